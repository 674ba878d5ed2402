/*
 * A static prop actor, drawn as a figure chosen by mode and the terrain's theme and highlighted
 * while selected. When a collider reports contact, handleHit triggers event 204 and returns 4. A
 * single static transform is shared by every instance and rebuilt on each render.
 */
package unnamed;

public final class ModelSprite extends Actor implements Collidable {

    private byte mode = 0;
    private byte enabled;
    private byte selected;
    public short rotationY;
    public short scaleX;
    public short scaleY;
    private static final Matrix transform = new Matrix();

    private static int lookupPart(int variant, int themeId) {
        // Part figures live in resource group 5, the same group that releaseParts unloads.
        return Resources.lookup(5, variant, themeId);
    }

    public static void releaseParts() {
        short[] ids = Resources.getIds(5);
        for (int i = 0; i < ids.length; i++) {
            Resources.unload(ids[i]);
        }
    }

    public final void setMode(int value) {
        // Values outside 0..1 are ignored, and the previous mode is kept.
        if (value < 0 || value >= 2) {
            return;
        }
        mode = (byte) value;
    }

    public final void setPosition(int x, int y, int z) {
        // The stored y is 256 below the requested one.
        super.setPosition(x, y - 256, z);
    }

    public final void setEnabled(boolean flag) {
        enabled = (byte) (flag ? 1 : 0);
    }

    public final boolean isEnabled() {
        return enabled == 1;
    }

    public final void setSelected(boolean flag) {
        selected = (byte) (flag ? 1 : 0);
    }

    private boolean isSelected() {
        return selected == 1;
    }

    public final void render(Terrain trackData) {
        transform.setIdentity();
        transform.translate(position.x, position.y, position.z);
        transform.rotate(0, rotationY, 0);
        // scaleX is used for both x and z, so the footprint scales uniformly.
        transform.scale(scaleX, scaleY, scaleX);
        FigureRenderer.setHighlight(isSelected());
        FigureRenderer.drawFigure(lookupPart(mode, trackData.themeId), transform);
        // The highlight is cleared after this draw so it does not carry over to later figures.
        FigureRenderer.setHighlight(false);
    }

    public final int handleHit(Collider collision) {
        int result = 0;
        if (collision.collides(this)) {
            result = 4;
        }
        if (result != 0) {
            Collider.trigger(204);
        }
        return result;
    }

    public final boolean isActive() {
        return true;
    }

    public final void onUpdate(Terrain trackData) {
        updateState();
    }
}
