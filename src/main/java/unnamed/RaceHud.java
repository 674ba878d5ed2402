/*
 * Draws the race HUD each frame through drawHud: a header image at the top centre, a throttle
 * gauge, speed, lap counter, elapsed time, soft-key icons and a rank pair. Digits are frames of
 * image 27, chosen out of 10 frames. The gauge value moves toward throttle*10 by at most 3 per
 * frame and stays within 0..100. The first instance created is kept in the static instance field.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RaceHud {

    public static RaceHud instance;

    public MiniMap miniMap;
    private Graphics graphics;
    public int throttle;
    private int leftIcon, rightIcon;

    private int gaugeValue = 0;

    public RaceHud() {
        // Only the first instance constructed is stored; later ones leave it unchanged.
        if (instance == null) {
            instance = this;
        }
        miniMap = new MiniMap();
        throttle = 0;
        gaugeValue = computeGaugeTarget();
    }

    public final void drawHud(int currentSpeed, int maxSpeed, int accel, long time, int currentLap, int lapCount, int rank, int rivalCount, boolean hasControl, boolean useDriftArrows, boolean gaugeEnabled) {
        graphics = GameUtil.getGraphics();

        GameUtil.drawImage(Resources.getImage(28), GameUtil.getScreenWidth() >> 1, GameUtil.hudTop + (Resources.getImage(28).getHeight() >> 1), Graphics.HCENTER | Graphics.VCENTER);

        // Passing true takes the clipped-image path in animateGauge, so the arc branch below does
        // not run.
        drawGauge(true);
        drawSpeed(currentSpeed);
        drawLaps(currentLap, lapCount);
        drawTime((int) time);
        drawIcons();
        drawPair(rank, rivalCount);
    }

    public final void resetGauge() {
        this.gaugeValue = 0;
    }

    private void drawSpeed(int speed) {
        drawNumber(speed);
    }

    private void drawGauge(boolean drawPower) {
        animateGauge(drawPower);
        if (!drawPower) {
            graphics.setClip(0, 0, GameUtil.getScreenWidth(), GameUtil.getScreenHeight());
            GameUtil.getGraphics().setColor(0xff636363);

            int y1 = GameUtil.hudTop + 43;
            GameUtil.getGraphics().fillArc(GameUtil.getScreenWidth() - 40, y1,
                    40, 40, -3, 233 - ((gaugeValue * 233) / 100));
        }
    }

    /**
     * Splits v into hundreds, tens and units, so 257 draws 2, 5, 7.
     */
    private static void drawNumber(int v) {
        int digitWidth = Resources.getImage(27).getWidth();
        int rowY = GameUtil.hudTop + 14;
        GameUtil.drawFrame(Resources.getImage(27), GameUtil.getScreenWidth() - 25 + digitWidth * 0, rowY, 0, v / 100, 10);
        int rest = v - v / 100 * 100;
        GameUtil.drawFrame(Resources.getImage(27), GameUtil.getScreenWidth() - 25 + digitWidth * 1, rowY, 0, rest / 10, 10);
        int units = rest - rest / 10 * 10;
        GameUtil.drawFrame(Resources.getImage(27), GameUtil.getScreenWidth() - 25 + digitWidth * 2, rowY, 0, units, 10);
    }

    private int computeGaugeTarget() {
        return throttle * 100 / 10;
    }

    /**
     * Steps at most 3 per call toward throttle*10: from 0 toward 10 it goes 3, 6, 9, 10.
     */
    private void animateGauge(boolean clip) {
        final int step = 3;
        final int targetGaugeValue = computeGaugeTarget();

        if (gaugeValue > targetGaugeValue) {
            gaugeValue = Math.max(gaugeValue - step, targetGaugeValue);
        } else if (gaugeValue < targetGaugeValue) {
            gaugeValue = Math.min(gaugeValue + step, targetGaugeValue);
        }

        if (gaugeValue > 100) {
            gaugeValue = 100;
        } else if (gaugeValue < 0) {
            gaugeValue = 0;
        }

        if (gaugeValue != 0) {
            if (clip) {
                int gaugeImgWidth = Resources.getImage(26).getWidth();
                // The clip width is proportional to the gauge, so only the left part of image 26
                // shows; the full-screen clip is restored right after.
                graphics.setClip(
                        GameUtil.getScreenWidth() - 45 - (gaugeImgWidth >> 1),
                        0,
                        ((gaugeImgWidth * gaugeValue) / 100),
                        GameUtil.getScreenHeight());
            }
            GameUtil.drawFrame(Resources.getImage(26), GameUtil.getScreenWidth() - 45, GameUtil.hudTop + 5, Graphics.HCENTER | Graphics.VCENTER, 0, 1);
            graphics.setClip(0, 0, GameUtil.getScreenWidth(), GameUtil.getScreenHeight());
        }
    }

    private static void drawPair(int first, int second) {
        final int digitWidth = Resources.getImage(27).getWidth();
        final int centerX = GameUtil.getScreenWidth() >> 1;

        int rowY = GameUtil.hudTop + 28;
        // Each value is drawn as a single digit frame, without being split into tens.
        GameUtil.drawFrame(Resources.getImage(27), centerX + 44 - digitWidth, rowY, 0, first, 10);
        GameUtil.drawFrame(Resources.getImage(27), centerX + 44 + (digitWidth >> 1), rowY, 0, second, 10);
    }

    private static void drawTime(int time) {
        if (time < 0) {
            time = 0;
        }

        int seconds = time / 1000;
        // Splits milliseconds into minutes, seconds and hundredths: 83456 gives 01, 23 and 45.
        int hundredths = (time - seconds * 1000) / 10;
        int minutes = seconds / 60;
        seconds -= minutes * 60;

        final int digitWidth;
        final int centerX;

        if (minutes > 99) {
            minutes = 99;
        }

        digitWidth = Resources.getImage(27).getWidth();
        centerX = GameUtil.getScreenWidth() >> 1;

        int rowY = GameUtil.hudTop + 14;
        GameUtil.drawFrame(Resources.getImage(27), centerX - 18 - (digitWidth >> 1), rowY, 0, minutes / 10, 10);
        GameUtil.drawFrame(Resources.getImage(27), centerX - 18 + (digitWidth >> 1), rowY, 0, minutes - minutes / 10 * 10, 10);
        GameUtil.drawFrame(Resources.getImage(27), centerX + 4 - (digitWidth >> 1), rowY, 0, seconds / 10, 10);
        GameUtil.drawFrame(Resources.getImage(27), centerX + 4 + (digitWidth >> 1), rowY, 0, seconds - seconds / 10 * 10, 10);
        GameUtil.drawFrame(Resources.getImage(27), centerX + 22 - (digitWidth >> 1), rowY, 0, hundredths / 10, 10);
        GameUtil.drawFrame(Resources.getImage(27), centerX + 22 + (digitWidth >> 1), rowY, 0, hundredths - hundredths / 10 * 10, 10);
    }

    private static void drawLaps(int currentLap, int lapCount) {
        if (lapCount == 0) {
            return;
        }

        if (lapCount > 9) {
            // Only one digit frame is available for the lap count.
            throw new IllegalArgumentException("More than 9 laps not supported.");
        }

        // Lap 0 is shown as 1.
        if (currentLap == 0) {
            currentLap = 1;
        }

        final Image image = Resources.getImage(27);
        final int digitWidth = image.getWidth();
        final int halfScreenWidth = GameUtil.getScreenWidth() >> 1;
        final int rowY = GameUtil.hudTop + 28;
        GameUtil.drawFrame(image, halfScreenWidth - digitWidth, rowY, 0, currentLap, 10);
        GameUtil.drawFrame(image, halfScreenWidth + (digitWidth >> 1), rowY, 0, lapCount, 10);
    }

    public final void resetIcons() {
        // The right icon is set to -1, and since only positive ids are drawn, nothing appears on
        // that side.
        setIcons(23, -1);
    }

    public final void setIcons(int left, int right) {
        leftIcon = left;
        rightIcon = right;
    }

    private void drawIcons() {
        if (leftIcon > 0) {
            Image imgLeft = Resources.getImage(leftIcon);
            // By default the left icon sits at the right edge; when soft keys are swapped it moves
            // to x 1, and the right icon mirrors this.
            GameUtil.drawImage(imgLeft, GameUtil.isSoftKeysSwapped()
                    ? 1
                    : GameUtil.getScreenWidth() - imgLeft.getWidth() - 1, GameUtil.getScreenHeight() - imgLeft.getHeight() - 1, Graphics.TOP | Graphics.LEFT);
        }
        if (rightIcon > 0) {
            Image imgRight = Resources.getImage(rightIcon);
            GameUtil.drawImage(imgRight, GameUtil.isSoftKeysSwapped()
                    ? GameUtil.getScreenWidth() - imgRight.getWidth() - 1
                    : 1, GameUtil.getScreenHeight() - imgRight.getHeight() - 1, Graphics.TOP | Graphics.LEFT);
        }
    }
}
