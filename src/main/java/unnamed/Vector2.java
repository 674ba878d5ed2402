package unnamed;

/**
 * A 2D vector, the world's x and z on the mini-map.
 */
public final class Vector2 {
    public int x;
    public int y;

    public final void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void copyFrom(Vector2 v) {
        set(v.x, v.y);
    }

    public final void sub(Vector2 v) {
        set(x - v.x, y - v.y);
    }

    public final void translate(int dx, int dy) {
        set(x + dx, y + dy);
    }

    /**
     * Makes the vector 4096 long; a zero vector stays zero.
     */
    public final void normalize() {
        int length = (int) Math.sqrt((double) x * x + (double) y * y);
        if (length != 0) {
            set((int) (((long) x << 12) / length), (int) (((long) y << 12) / length));
        }
    }

    /**
     * Turns (x, y) into (-y, x).
     */
    public final void perpendicular() {
        set(-y, x);
    }
}
