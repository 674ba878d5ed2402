/*
 * Keeps every key as one bit of a single int, at the bit numbered by its id, so ids run 0 to 31.
 */
package unnamed;

/**
 * The keys held down, by id.
 */
public final class Input {

    public static final int UP = 0, DOWN = 1, LEFT = 2, RIGHT = 3;
    public static final int LOOK_BACK = 16, LOOK_LEFT = 17, LOOK_RIGHT = 18;

    private static int held;

    public static boolean isKeyDown(int key) {
        return (held >> key & 1) != 0;
    }

    public static void setKey(int key, boolean down) {
        held = down ? held | 1 << key : held & ~(1 << key);
    }
}
