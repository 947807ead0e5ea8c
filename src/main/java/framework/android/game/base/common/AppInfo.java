/*
 * Holds one process-wide package name; getPackageName returns null until setPackageName is called.
 */
package framework.android.game.base.common;

public final class AppInfo {
    private static String packageName;

    public static void setPackageName(String name) {
        packageName = name;
    }

    public static String getPackageName() {
        return packageName;
    }
}
