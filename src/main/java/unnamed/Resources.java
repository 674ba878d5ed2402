package unnamed;

import com.mascotcapsule.micro3d.v3.Figure;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Images and figures by the game's resource ids, loaded from the jar once and kept until unload.
 */
public final class Resources {

    /**
     * Ids by group. Group 5, the track parts, holds two variants per theme: theme 0 mode 0 and 1,
     * then theme 1 mode 0 and 1.
     */
    private static final short[][] GROUPS = {{}, {}, {}, {}, {}, {40, 41, 50, 51}};

    private static final Hashtable loaded = new Hashtable();

    public static int lookup(int group, int variant, int themeId) {
        return GROUPS[group][themeId * 2 + variant];
    }

    public static short[] getIds(int group) {
        return GROUPS[group];
    }

    public static Image getImage(int id) {
        return (Image) load(id, false);
    }

    public static Figure getFigure(int id) {
        return (Figure) load(id, true);
    }

    private static Object load(int id, boolean figure) {
        Object kept = loaded.get(new Integer(id));
        if (kept == null) {
            try {
                kept = figure ? new Figure("/" + id + ".mbac") : Image.createImage("/" + id + ".png");
            } catch (IOException e) {
                throw new RuntimeException("Missing resource " + id);
            }
            loaded.put(new Integer(id), kept);
        }
        return kept;
    }

    public static void unload(int id) {
        loaded.remove(new Integer(id));
    }
}
