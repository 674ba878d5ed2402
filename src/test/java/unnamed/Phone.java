package unnamed;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the game once on MicroEmulator's headless device, as its Headless runner
 * does, lets it run a few frames, then hands out fresh races that no thread runs.
 */
final class Phone {

    static RaceScreen booted;

    static RaceScreen newRace() throws InterruptedException {
        if (booted == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--appclassloader", "system", "unnamed.Game"});
            for (int i = 0; i < 200 && (Game.screen == null || ((RaceScreen) Game.screen).time < 200); i++) {
                Thread.sleep(50);
            }
            booted = (RaceScreen) Game.screen;
            booted.stop();
            Thread.sleep(100);
        }
        Game.screen = new RaceScreen((Game) MIDletBridge.getCurrentMIDlet());
        return (RaceScreen) Game.screen;
    }
}
