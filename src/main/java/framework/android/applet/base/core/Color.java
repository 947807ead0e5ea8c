/*
 * An immutable colour packed once into an Android ARGB int, which Graphics passes to Paint; the
 * named constants are shared instances.
 */
package framework.android.applet.base.core;

public class Color {
    public static final Color BLACK = new Color(0, 0, 0);
    public static final Color WHITE = new Color(255, 255, 255);
    public static final Color RED = new Color(255, 0, 0);
    public static final Color BLUE = new Color(0, 0, 255);
    public static final Color GRAY = new Color(128, 128, 128);
    public static final Color ACCENT = new Color(255, 140, 0);
    public static final Color FRAME = new Color(96, 96, 96);
    public static final Color HIGHLIGHT = new Color(255, 210, 60);

    private final int argb;

    /**
     * Opaque by default: alpha is 255.
     */
    public Color(int r, int g, int b) {
        this(r, g, b, 255);
    }

    public Color(int r, int g, int b, int a) {
        // The platform's argb takes alpha first, so the arguments are reordered from r, g, b, a.
        argb = android.graphics.Color.argb(a, r, g, b);
    }

    public int getArgb() {
        return argb;
    }
}
