/*
 * Wraps a MascotCapsule FigureLayout. Projection mode 1 uses a parallel projection of the given
 * size, and any other mode uses a perspective with near 64, far 32767 and 512. The centre is half
 * the size, offset by x and y in setViewport. setMatrix hands the matrix's affine to the layout
 * and keeps the reference that getMatrix returns and that subclasses may override.
 */
package unnamed;

import com.mascotcapsule.micro3d.v3.FigureLayout;

public class Viewport {
    public FigureLayout layout;
    private Matrix matrix;
    public int centerX;
    public int centerY;
    public int projectionMode;

    public Viewport(int width, int height, int projectionMode) {
        this.projectionMode = projectionMode;
        layout = new FigureLayout();
        if (projectionMode == 1) {
            layout.setParallelSize(width, height);
        } else {
            layout.setPerspective(64, 32767, 512);
        }
        centerX = width >> 1;
        centerY = height >> 1;
        layout.setCenter(centerX, centerY);
    }

    public final void setSize(int width, int height) {
        setViewport(0, 0, width, height);
    }

    public final void setViewport(int x, int y, int width, int height) {
        // This resets the perspective to its defaults, replacing any earlier setPerspective
        // values.
        if (projectionMode == 1) {
            layout.setParallelSize(width, height);
        } else {
            layout.setPerspective(64, 32767, 512);
        }
        centerX = x + (width >> 1);
        centerY = y + (height >> 1);
        layout.setCenter(centerX, centerY);
    }

    public final void setPerspective(int nearClip, int farClip, int fieldOfView) {
        layout.setPerspective(nearClip, farClip, fieldOfView);
    }

    public final void setMatrix(Matrix matrix) {
        layout.setAffineTrans(matrix.affine);
        this.matrix = matrix;
    }

    public Matrix getMatrix() {
        return matrix;
    }
}
