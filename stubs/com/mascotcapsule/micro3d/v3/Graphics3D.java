/* Stand-in for the phone's built-in MascotCapsule Micro3D v3 renderer, which no registry serves. */
package com.mascotcapsule.micro3d.v3;

import javax.microedition.lcdui.Graphics;

/**
 * Renders figures into a bound Graphics. The stand-in draws nothing; it keeps the last figure and
 * effect it was given.
 */
public class Graphics3D {
    public Figure lastFigure;
    public Effect3D lastEffect;

    public void bind(Graphics graphics) {
    }

    public void renderFigure(Figure figure, int x, int y, FigureLayout layout, Effect3D effect) {
        lastFigure = figure;
        lastEffect = effect;
    }

    public void flush() {
    }

    public void release(Graphics graphics) {
    }
}
