/*
 * Lets tests assert on drawing as text by searching or counting entries in log, while colour and
 * fill calls leave no trace. The clip getters return the last setClip, starting from the full 176
 * by 220 screen, so code that saves and restores the clip sees its own values.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Test helper: a Graphics that logs the lines, images, digit frames and clips drawn, each entry
 * ending in ';'.
 */
final class RecordingGraphics extends Graphics {

    final StringBuffer log = new StringBuffer();
    private int clipX, clipY, clipWidth = 176, clipHeight = 220;

    int count(String entry) {
        int count = 0;
        // Counts each occurrence of the text anywhere in the log, resuming one character past each
        // hit. An empty log gives 0.
        for (int i = log.toString().indexOf(entry); i >= 0; i = log.toString().indexOf(entry, i + 1)) {
            count++;
        }
        return count;
    }

    public void setColor(int rgb) {
    }

    public void setColor(int red, int green, int blue) {
    }

    public void fillRect(int x, int y, int width, int height) {
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        log.append("line " + x1 + " " + y1 + " " + x2 + " " + y2 + ";");
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        log.append("image " + x + " " + y + ";");
    }

    public void drawRegion(Image image, int xSrc, int ySrc, int width, int height, int transform, int x, int y, int anchor) {
        // Digit strips are stacked vertically, so ySrc / height is the frame index: ySrc 36 with
        // height 12 logs f3.
        log.append("f" + ySrc / height + ";");
    }

    public void setClip(int x, int y, int width, int height) {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
        log.append("clip " + x + " " + y + " " + width + " " + height + ";");
    }

    public int getClipX() {
        return clipX;
    }

    public int getClipY() {
        return clipY;
    }

    public int getClipWidth() {
        return clipWidth;
    }

    public int getClipHeight() {
        return clipHeight;
    }
}
