package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Fixed-point maths (4096 is 1.0 and a full turn), pooled vectors, and drawing into the current
 * frame's Graphics.
 */
public final class GameUtil {

    public static final Vec3 upAxis = new Vec3();
    /**
     * Yaw 0 looks along -z.
     */
    public static final Vec3 forwardAxis = new Vec3();
    public static int hudTop = 0;

    static Graphics graphics;
    static boolean softKeysSwapped, lowCamera;

    private static final Vec3[] vec3Pool = new Vec3[8];
    private static final Vector2[] vector2Pool = new Vector2[8];
    private static int vec3Count, vector2Count;

    static {
        upAxis.set(0, 4096, 0);
        forwardAxis.set(0, 0, -4096);
        for (int i = 0; i < 8; i++) {
            vec3Pool[i] = new Vec3();
            vector2Pool[i] = new Vector2();
        }
    }

    public static int sin(int angle) {
        return (int) Math.floor(Math.sin(angle * Math.PI / 2048) * 4096 + 0.5);
    }

    public static int cos(int angle) {
        return sin(angle + 1024);
    }

    /**
     * The angle 0..2048 whose cosine is v (-4096..4096), found by halving the interval.
     */
    public static int acos(int v) {
        int low = 0, high = 2048;
        while (low < high) {
            int mid = (low + high) >> 1;
            if (cos(mid) > v) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }

    public static int sqrt(int n) {
        return (int) Math.sqrt(n);
    }

    /**
     * The heading of the level direction (dx, dz): 0 along -z, positive toward +x.
     */
    public static int heading(int dx, int dz) {
        Vec3 direction = obtainVec3();
        direction.set(dx, 0, dz);
        direction.unit();
        int angle = acos(-direction.z);
        releaseVec3(direction);
        return dx < 0 ? -angle : angle;
    }

    /**
     * Sets out to the unit vector from from to to.
     */
    public static void computeDirection(Vec3 out, Vec3 to, Vec3 from) {
        out.copyFrom(to);
        out.sub(from);
        out.unit();
    }

    /**
     * Vectors are taken from and given back to the pool in stack order.
     */
    public static Vec3 obtainVec3() {
        return vec3Pool[vec3Count++];
    }

    public static void releaseVec3(Vec3 v) {
        vec3Count--;
    }

    public static Vec3 copyVec3(Vec3 v) {
        Vec3 copy = obtainVec3();
        copy.copyFrom(v);
        return copy;
    }

    public static Vector2 obtainVector2() {
        return vector2Pool[vector2Count++];
    }

    public static void releaseVector2(Vector2 v) {
        vector2Count--;
    }

    public static Vector2 copyVector2(Vector2 v) {
        Vector2 copy = obtainVector2();
        copy.copyFrom(v);
        return copy;
    }

    /**
     * rotate then turns a vector by 1024 - angle, so a heading plus 1024 turns that heading's
     * direction to -y, up on the screen.
     */
    public static void setRotation(int[] rotation, int angle) {
        rotation[0] = sin(angle);
        rotation[1] = -cos(angle);
        rotation[2] = cos(angle);
        rotation[3] = sin(angle);
    }

    public static void rotate(int[] rotation, Vector2 v) {
        v.set((int) ((long) rotation[0] * v.x + (long) rotation[1] * v.y >> 12), (int) ((long) rotation[2] * v.x + (long) rotation[3] * v.y >> 12));
    }

    public static Graphics getGraphics() {
        return graphics;
    }

    public static int getScreenWidth() {
        return Game.screen.getWidth();
    }

    public static int getScreenHeight() {
        return Game.screen.getHeight();
    }

    public static void drawImage(Image image, int x, int y, int anchor) {
        graphics.drawImage(image, x, y, anchor);
    }

    /**
     * Draws frame number frame of an image made of frameCount frames stacked top to bottom.
     */
    public static void drawFrame(Image image, int x, int y, int anchor, int frame, int frameCount) {
        int height = image.getHeight() / frameCount;
        graphics.drawRegion(image, 0, frame * height, image.getWidth(), height, Sprite.TRANS_NONE, x, y, anchor);
    }

    public static boolean isSoftKeysSwapped() {
        return softKeysSwapped;
    }

    public static boolean isLowCamera() {
        return lowCamera;
    }
}
