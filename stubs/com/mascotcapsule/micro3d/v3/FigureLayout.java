/* Stand-in for the phone's built-in MascotCapsule Micro3D v3 renderer, which no registry serves. */
package com.mascotcapsule.micro3d.v3;

/**
 * Keeps the projection, screen centre and view matrix it is given; a parallel size of 0 means
 * perspective.
 */
public class FigureLayout {
    private int parallelWidth, parallelHeight;
    private int near, far, fieldOfView;
    private int centerX, centerY;
    private AffineTrans affine;

    public void setPerspective(int near, int far, int fieldOfView) {
        this.near = near;
        this.far = far;
        this.fieldOfView = fieldOfView;
        parallelWidth = 0;
        parallelHeight = 0;
    }

    public void setParallelSize(int width, int height) {
        parallelWidth = width;
        parallelHeight = height;
    }

    public void setCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    public void setAffineTrans(AffineTrans affine) {
        this.affine = affine;
    }

    public AffineTrans getAffineTrans() {
        return affine;
    }

    public int getParallelWidth() {
        return parallelWidth;
    }

    public int getFieldOfView() {
        return fieldOfView;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }
}
