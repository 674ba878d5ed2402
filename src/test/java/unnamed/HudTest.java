/*
 * Calls RaceHud.drawHud into a RecordingGraphics and matches the logged frame, image and clip
 * entries. drawHud takes no Graphics, so frames points the shared GameUtil.graphics at a fresh
 * recorder before each call.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class HudTest {

    /**
     * Each call gets a new log, and every argument except speed, time and laps stays fixed.
     */
    private static String frames(RaceHud hud, int speed, long time, int lap, int laps) {
        RecordingGraphics g = new RecordingGraphics();
        GameUtil.graphics = g;
        hud.drawHud(speed, Engine.MAX_SPEED, 0, time, lap, laps, 1, 1, true, false, true);
        return g.log.toString();
    }

    @Test
    public void drawsSpeedTimeLapsRankAndIcons() throws Exception {
        RaceScreen race = Phone.newRace();
        RecordingGraphics g = new RecordingGraphics();
        race.draw(g);
        // Speed 000, lap 1 of 3, time 00 00 00, rank 1 of 1, then the soft-key icon at the bottom right.
        assertTrue(g.log.toString(), g.log.toString().indexOf("f0;f0;f0;f1;f3;f0;f0;f0;f0;f0;f0;image 159 209;f1;f1;") >= 0);
        // softKeysSwapped is static and shared with later tests, so it is cleared as soon as the
        // frame is drawn.
        GameUtil.softKeysSwapped = true;
        String swapped = frames(race.hud, 0, 0, 1, 3);
        GameUtil.softKeysSwapped = false;
        assertTrue(swapped.indexOf("image 1 209;") >= 0);
        // With both icons set to -1, no image entry follows the digits, so the log ends with the
        // rank frames.
        race.hud.setIcons(-1, -1);
        assertTrue(frames(race.hud, 0, 0, 1, 3).endsWith("f0;f0;f0;f0;f0;f0;f1;f1;"));
    }

    @Test
    public void digitsFollowTheCommentedExamples() throws Exception {
        RaceHud hud = Phone.newRace().hud;
        // Speed 137 gives f1 f3 f7 and lap 2 of 3 gives f2 f3. The time 83456 ms is 1 min 23.45 s,
        // which gives f0 f1 f2 f3 f4 f5.
        assertTrue(frames(hud, 137, 83456, 2, 3).endsWith("f1;f3;f7;f2;f3;f0;f1;f2;f3;f4;f5;image 159 209;f1;f1;"));
        // A negative time prints as zeros, and 100 minutes prints its minutes as 99.
        assertTrue(frames(hud, 0, -5, 1, 3).indexOf("f1;f3;f0;f0;f0;f0;f0;f0;") >= 0);
        assertTrue(frames(hud, 0, 100 * 60000L, 1, 3).indexOf("f1;f3;f9;f9;f0;f0;f0;f0;") >= 0);
        assertTrue("lap 0 shows as 1", frames(hud, 0, 0, 0, 3).indexOf("f0;f0;f0;f1;f3;") >= 0);
        assertTrue("no laps, no lap digits", frames(hud, 0, 0, 0, 0).startsWith("image 88 20;f0;f0;f0;f0;f0;f0;f0;f0;f0;image"));
        try {
            frames(hud, 0, 0, 1, 10);
            fail("more than 9 laps");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void gaugeMovesAtMostThreeACall() throws Exception {
        RaceHud hud = Phone.newRace().hud;
        hud.throttle = 10;
        // The 40 px gauge image shows gaugeValue percent of its width: 3, 6, then 30 after ten calls.
        assertTrue(frames(hud, 0, 0, 1, 3).startsWith("image 88 20;clip 111 0 1 220;"));
        assertTrue(frames(hud, 0, 0, 1, 3).startsWith("image 88 20;clip 111 0 2 220;"));
        for (int i = 0; i < 7; i++) {
            frames(hud, 0, 0, 1, 3);
        }
        assertTrue(frames(hud, 0, 0, 1, 3).startsWith("image 88 20;clip 111 0 12 220;"));
        hud.throttle = 0;
        hud.resetGauge();
        assertEquals(-1, frames(hud, 0, 0, 1, 3).indexOf("clip 111"));
    }
}
