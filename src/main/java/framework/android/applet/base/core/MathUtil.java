package framework.android.applet.base.core;

public final class MathUtil {
    public static int round(double value) {
        return (int) Math.round(value);
    }

    public static double cos(double rad) {
        return Math.cos(rad);
    }

    public static double sin(double rad) {
        return Math.sin(rad);
    }

    /**
     * The direction from (x1, y1) to (x2, y2) in radians.
     */
    public static double angle(int x1, int y1, int x2, int y2) {
        return Math.atan2(y2 - y1, x2 - x1);
    }
}
