/*
 * Boots the game through Phone and checks that the booted race is the current displayable and that
 * it ran until its clock reached 200.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest {

    @Test
    public void theMidletStartsTheRace() throws Exception {
        Phone.newRace();
        assertTrue(Phone.booted.time >= 200);
        assertSame(Phone.booted, Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent());
    }
}
