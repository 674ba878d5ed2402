package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts. It reads the device settings Soft-Keys-Swapped and Low-Camera
 * ("true" turns one on) once, then shows the race.
 */
public final class Game extends MIDlet {

    /**
     * The current screen.
     */
    public static Displayable screen;

    protected final void startApp() {
        if (screen == null) {
            GameUtil.softKeysSwapped = "true".equals(getAppProperty("Soft-Keys-Swapped"));
            GameUtil.lowCamera = "true".equals(getAppProperty("Low-Camera"));
            screen = new RaceScreen(this);
        }
        Display.getDisplay(this).setCurrent(screen);
        ((RaceScreen) screen).start();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        ((RaceScreen) screen).stop();
        ModelSprite.releaseParts();
    }
}
