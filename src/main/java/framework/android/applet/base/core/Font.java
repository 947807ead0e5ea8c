/*
 * Pairs an Android Typeface, created once from a family and a style, with a text size that
 * Graphics and Button apply to their Paint.
 */
package framework.android.applet.base.core;

import android.graphics.Typeface;

public class Font {
    /**
     * Aliases of the platform families and the bold style, for use as the family and style
     * arguments below.
     */
    public static final Typeface SERIF = Typeface.SERIF;
    public static final Typeface SANS_SERIF = Typeface.SANS_SERIF;
    public static final int BOLD = Typeface.BOLD;

    private final Typeface typeface;
    private final int size;

    public Font(int size) {
        this(Typeface.DEFAULT, Typeface.NORMAL, size);
    }

    public Font(Typeface family, int size) {
        this(family, Typeface.NORMAL, size);
    }

    public Font(int style, int size) {
        this(Typeface.DEFAULT, style, size);
    }

    public Font(Typeface family, int style, int size) {
        // Typeface.create derives the styled face from the family, so BOLD with SERIF gives bold
        // serif.
        this.typeface = Typeface.create(family, style);
        this.size = size;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public int getSize() {
        return size;
    }
}
