package unnamed;

import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Light;
import com.mascotcapsule.micro3d.v3.Vector3D;

/**
 * Renders figures into the current frame through the race camera. Highlighted figures get a
 * brighter light.
 */
public final class FigureRenderer {

    static final Graphics3D graphics3D = new Graphics3D();
    static final Effect3D plain = new Effect3D();
    static final Effect3D bright = new Effect3D();
    private static final Matrix placed = new Matrix();
    private static boolean highlight;

    static {
        Vector3D direction = new Vector3D();
        direction.y = -4096;
        plain.setLight(new Light(direction, 3072, 1024));
        bright.setLight(new Light(direction, 4096, 3072));
    }

    public static void setHighlight(boolean flag) {
        highlight = flag;
    }

    /**
     * Places the figure by the camera's view matrix times transform, then puts the camera's own
     * matrix back on its layout.
     */
    public static void drawFigure(int id, Matrix transform) {
        ChaseCamera camera = ((RaceScreen) Game.screen).camera;
        Matrix view = camera.getMatrix();
        placed.multiply(view, transform);
        camera.layout.setAffineTrans(placed.affine);
        graphics3D.bind(GameUtil.getGraphics());
        graphics3D.renderFigure(Resources.getFigure(id), 0, 0, camera.layout, highlight ? bright : plain);
        graphics3D.flush();
        graphics3D.release(GameUtil.getGraphics());
        camera.layout.setAffineTrans(view.affine);
    }
}
