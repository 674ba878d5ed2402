/*
 * Draws a rotated mini-map of the track around the player inside a 33x33 clip near the top of the
 * HUD. begin stores the Graphics, builds a rotation from the player heading plus 1024, records the
 * player position and saves the current clip, and end restores that clip, so drawing calls belong
 * between the two. Each drawing call subtracts the player position from a world x,z point, rotates
 * it, divides it by scale and adds the origin pixel. drawCenterMarker moves originY using its own
 * argument, which shifts every later draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MiniMap {
    private Graphics graphics;
    private Vector2 playerPosition;
    private int[] rotation;
    /**
     * originX and originY are the pixel where the player sits on the map; begin sets originX to
     * 21.
     */
    private int originX;
    private int originY;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    /**
     * scale is the number of world units per map pixel; begin resets it to 1500.
     */
    private int scale;
    private int top;

    public MiniMap() {
        scale = 0;
        top = 0;
        playerPosition = new Vector2();
        rotation = new int[4];
        top = GameUtil.hudTop + 2;
        scale = 1500;
    }

    public final void drawCenterMarker(Graphics g, int base) {
        // + binds tighter than >>, so this is (top + 2*base + 36) >> 1; top 2 and base 2 give 21.
        final int centerY = top + (base + base + 36) >> 1;
        originY = centerY;
        g.setColor(0x0000ff);
        g.drawLine(originX, originY - 1, originX, originY - 1);
        g.drawLine(originX - 1, originY, originX + 1, originY);
        g.drawLine(originX - 1, originY + 1, originX + 1, originY + 1);
        g.drawLine(originX - 2, originY + 2, originX + 2, originY + 2);
        g.drawLine(originX - 2, originY + 3, originX + 2, originY + 3);
    }

    public final void begin(Graphics g, VehicleState playerVehicle) {
        graphics = g;
        int angle = playerVehicle.body.getHeading() + 1024;

        GameUtil.setRotation(rotation, angle);
        playerPosition.set(playerVehicle.body.position.x, playerVehicle.body.position.z);

        final int mapHalfX = 21;
        // Evaluates to (2*top + 36) >> 1, which is top + 18.
        final int centerY = top + top + 36 >> 1;
        originX = mapHalfX;
        originY = centerY;
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipWidth = g.getClipWidth();
        clipHeight = g.getClipHeight();
        // The clip spans x 6..38 and y top+3..top+35; the previous clip saved just above is what
        // end restores.
        g.setClip(6, top + 3, 33, 33);
        this.graphics.setColor(0xffffff);
        scale = 1500;
    }

    public final void end() {
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Moves both waypoints into map space around the player. The edge is drawn only when showEdge
     * is true and selected is false; a checkpoint bar at next is drawn either way.
     */
    private void drawEdge(Waypoint curr, Waypoint next, boolean selected, boolean showEdge) {
        Vector2 currRotated = GameUtil.obtainVector2();
        Vector2 nextRotated = GameUtil.obtainVector2();

        currRotated.copyFrom(curr.position);
        currRotated.sub(playerPosition);
        // After rotation the player's heading points in a fixed screen direction.
        GameUtil.rotate(rotation, currRotated);

        nextRotated.copyFrom(next.position);
        nextRotated.sub(playerPosition);
        GameUtil.rotate(rotation, nextRotated);

        if (!selected && showEdge) {
            graphics.setColor(0xffffff);
            drawLineClipped(currRotated.x / scale + originX, currRotated.y / scale + originY, nextRotated.x / scale + originX, nextRotated.y / scale + originY);
        }

        if (next.isCheckpoint()) {
            graphics.setColor(0xffffff);
            // The bar runs across the edge: the unit perpendicular is added to and subtracted from
            // the checkpoint position.
            Vector2 direction = GameUtil.copyVector2(nextRotated);

            direction.sub(currRotated);
            direction.normalize();
            direction.perpendicular();

            // short bar across the checkpoint
            drawLineClipped(
                    (nextRotated.x << 12) / scale + ((originX) << 12) - ((direction.x << 12) / (scale / 2)) >> 12,

                    (nextRotated.y << 12) / scale + ((originY) << 12) - ((direction.y << 12) / (scale / 2)) >> 12,

                    (nextRotated.x << 12) / scale + ((originX) << 12) + ((direction.x << 12) / (scale / 2)) >> 12,

                    (nextRotated.y << 12) / scale + ((originY) << 12) + ((direction.y << 12) / (scale / 2)) >> 12
            );
            GameUtil.releaseVector2(direction);
        }


        GameUtil.releaseVector2(nextRotated);
        GameUtil.releaseVector2(currRotated);
    }

    public final void drawSegment(Vector2 v1, Vector2 v2) {
        Vector2 start = GameUtil.obtainVector2();
        Vector2 end = GameUtil.obtainVector2();

        start.copyFrom(v1);
        start.sub(playerPosition);
        GameUtil.rotate(rotation, start);
        end.copyFrom(v2);
        end.sub(playerPosition);
        GameUtil.rotate(rotation, end);
        // The offset by top is applied in world units before the divide by scale, so it moves the
        // point by top/scale pixels.
        start.translate(0, top);
        end.translate(0, top);

        graphics.setColor(0xffffff);
        drawLineClipped(start.x / scale + originX, start.y / scale + originY, end.x / scale + originX, end.y / scale + originY);

        GameUtil.releaseVector2(end);
        GameUtil.releaseVector2(start);
    }

    private void drawLineClipped(int x1, int y1, int x2, int y2) {
        // A line is drawn only when all four coordinates lie strictly between -200 and 500;
        // otherwise it is skipped rather than shortened, and the Graphics clip trims what is
        // drawn.
        if (x1 > -200 && x1 < -200 + 700 && x2 > -200 && x2 < -200 + 700 && y1 > -200 && y1 < -200 + 700 && y2 > -200 && y2 < -200 + 700) {
            graphics.drawLine(x1, y1, x2, y2);
        }
    }

    public final void drawDot(Vec3 vec) {
        Vector2 vec2 = GameUtil.obtainVector2();

        vec2.set(vec.x, vec.z);
        vec2.sub(playerPosition);
        GameUtil.rotate(rotation, vec2);
        vec2.translate(0, top);
        graphics.setColor(200, 10, 10);

        final int xd = 1;
        final int yd = 1;
        final int px = vec2.x / scale + originX;
        final int py = vec2.y / scale + originY;

        // A 2x2 block plus three one-pixel lines form a small red dot centred on the rotated
        // point.
        graphics.fillRect(px - xd, py - yd, xd << 1, yd << 1);
        graphics.drawLine(px, py - yd, px, py - yd);
        graphics.drawLine(px, py + yd, px, py + yd);
        graphics.drawLine(px - xd, py, px + xd, py);

        GameUtil.releaseVector2(vec2);
    }

    public final void drawPath(TrackPath trackPath, Waypoint currentWaypoint, boolean selected) {
        // In looping mode getWrapped lets indices run below zero and past the end; otherwise the
        // start is clamped to 0 and the loop stops at the first null waypoint.
        boolean looping = trackPath.loops > 0;
        int index = trackPath.indexOf(currentWaypoint);
        int rim = 3;
        int first = looping
                ? index - rim
                : Math.max(0, index - rim);

        // Edges run from i to i+1 for i from index-3 to index+2, reaching three waypoints on each
        // side of the current one.
        for (int i = first, end = index + rim; i < end; i++) {
            Waypoint node = looping
                    ? trackPath.getWrapped(i)
                    : trackPath.get(i);

            Waypoint nextNode = looping
                    ? trackPath.getWrapped(i + 1)
                    : trackPath.get(i + 1);

            if (node == null || nextNode == null) {
                break;
            }

            boolean showEdge = true;
            // On a non-looping path the first edge is hidden, though a checkpoint bar at its far
            // end is still drawn.
            if (i == first && trackPath.loops == 0) {
                showEdge = false;
            }

            drawEdge(node, nextNode, selected, showEdge);
        }

        // The player marker is drawn last, in green at the map origin, so it sits on top of the
        // path.
        graphics.setColor(0, 255, 0);
        final int xd = 1;
        final int yd = 1;

        graphics.fillRect(originX - xd, originY - yd, xd << 1, yd << 1);
        graphics.drawLine(originX, originY - yd, originX, originY - yd);
        graphics.drawLine(originX - xd, originY, originX + xd, originY);
        graphics.drawLine(originX - xd, originY + yd, originX + xd, originY + yd);
        graphics.drawLine(originX - xd - 1, originY + yd + 1, originX + xd + 1, originY + yd + 1);
        graphics.drawLine(originX - xd - 1, originY + yd + 2, originX + xd + 1, originY + yd + 2);
    }
}
