/*
 * Static holders for the current applet and its string tables. The GameApplet constructor sets
 * applet, changeLang replaces langStrings, and resourceStrings changes only through its setter.
 */
package framework.android.applet.base.core;

import app.audio.playback.MusicManager;

/**
 * The running applet and its string tables.
 */
public final class GameContext {
    static GameApplet applet;
    static StringTable langStrings;
    private static StringTable resourceStrings;

    public static GameApplet getApplet() {
        return applet;
    }

    public static StringTable getLangStrings() {
        return langStrings;
    }

    public static StringTable getResourceStrings() {
        return resourceStrings;
    }

    public static void setResourceStrings(StringTable strings) {
        resourceStrings = strings;
    }

    public static MusicManager getBgmPlayer() {
        // This needs an applet to have been constructed first; otherwise it throws a
        // NullPointerException.
        return applet.getBgmPlayer();
    }
}
