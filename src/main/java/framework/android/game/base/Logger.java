/*
 * Writes debug and error messages to the Android log under one shared tag, "game" unless setTag
 * has changed it for all later calls.
 */
package framework.android.game.base;

import android.util.Log;

public final class Logger {
    private static String tag = "game";

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void debug(String message) {
        Log.d(tag, message);
    }

    public static void error(String message) {
        Log.e(tag, message);
    }
}
