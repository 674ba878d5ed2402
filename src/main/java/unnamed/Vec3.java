package unnamed;

import com.mascotcapsule.micro3d.v3.Vector3D;

/**
 * A 3D vector in fixed point (4096 is 1.0). Lengths and dot products go through long and double
 * so world-size coordinates do not overflow.
 */
public final class Vec3 extends Vector3D {

    public Vec3() {
    }

    public Vec3(Vec3 v) {
        copyFrom(v);
    }

    public final void set(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void copyFrom(Vec3 v) {
        set(v.x, v.y, v.z);
    }

    public final void add(Vec3 v) {
        set(x + v.x, y + v.y, z + v.z);
    }

    public final void sub(Vec3 v) {
        set(x - v.x, y - v.y, z - v.z);
    }

    public final void negate() {
        set(-x, -y, -z);
    }

    /**
     * Multiplies each part by s/4096.
     */
    public final void scale(int s) {
        set((int) ((long) x * s >> 12), (int) ((long) y * s >> 12), (int) ((long) z * s >> 12));
    }

    public final void shiftRight(int n) {
        set(x >> n, y >> n, z >> n);
    }

    /**
     * Makes the vector 4096 long; a zero vector stays zero.
     */
    public final void unit() {
        int length = length();
        if (length != 0) {
            set((int) (((long) x << 12) / length), (int) (((long) y << 12) / length), (int) (((long) z << 12) / length));
        }
    }

    public final int length() {
        return (int) Math.sqrt((double) x * x + (double) y * y + (double) z * z);
    }

    /**
     * Sets this to a × b shifted right by 12, so two unit vectors give a unit-scale result.
     */
    public final void cross(Vec3 a, Vec3 b) {
        set((int) ((long) a.y * b.z - (long) a.z * b.y >> 12), (int) ((long) a.z * b.x - (long) a.x * b.z >> 12), (int) ((long) a.x * b.y - (long) a.y * b.x >> 12));
    }

    /**
     * The dot product shifted right by 12, so two unit vectors give a 12-bit cosine.
     */
    public final int dot(Vec3 v) {
        return (int) ((long) x * v.x + (long) y * v.y + (long) z * v.z >> 12);
    }
}
