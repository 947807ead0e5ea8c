/*
 * Draws a rectangular text button through Graphics, with its width and height measured from the
 * text using the font's Paint metrics plus twice the margins. The size is measured again whenever
 * the margins change, but the position never is. GameApplet's touch handling hit-tests with
 * contains in draw coordinates and runs the attached Action through performAction. equalizeSizes
 * overwrites the measured sizes so that a set of buttons line up.
 */
package framework.android.applet.base.core;

import android.graphics.Paint;

/**
 * A text in a box; its size follows the text and the margins.
 */
public class Button {
    private final String text;
    private final Font font;
    private int x;
    private int y;
    private int width;
    private int height;
    private int marginX = 10;
    private int marginY = 6;
    private boolean visible;
    private boolean frameVisible = true;
    private Color backgroundColor = Color.WHITE;
    private Color frameColor = Color.BLACK;
    private boolean rounded;
    private Action action;

    public Button(String text, int x, int y, boolean visible, Font font) {
        this.text = text;
        this.font = font;
        this.x = x;
        this.y = y;
        this.visible = visible;
        fitSize();
    }

    private void fitSize() {
        Paint paint = new Paint();
        paint.setTypeface(font.getTypeface());
        paint.setTextSize(font.getSize());
        Paint.FontMetrics m = paint.getFontMetrics();
        // Width is the rounded text advance plus marginX on each side; a 60-pixel text with the
        // default margin of 10 gives 80.
        width = MathUtil.round(paint.measureText(text)) + marginX * 2;
        // Ascent is negative, so descent minus ascent is the full line height; marginY is then
        // added above and below.
        height = MathUtil.round(m.descent - m.ascent) + marginY * 2;
    }

    public void setMargin(int marginX, int marginY) {
        this.marginX = marginX;
        this.marginY = marginY;
        // Measuring again here discards any size that equalizeSizes set earlier.
        fitSize();
    }

    public void setFrameVisible(boolean frameVisible) {
        this.frameVisible = frameVisible;
    }

    public void setBackgroundColor(Color color) {
        backgroundColor = color;
    }

    public void setFrameColor(Color color) {
        frameColor = color;
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
    }

    public boolean contains(double px, double py) {
        // The test is half-open: the left and top edges count as inside, but x + width and y +
        // height do not.
        return x <= px && px < x + width && y <= py && py < y + height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setCenter(int cx, int cy) {
        // This uses the current size, so call it after the final margins or equalizeSizes. Integer
        // halving puts an odd width half a pixel left: width 81 at cx 100 gives x 60.
        setPosition(cx - width / 2, cy - height / 2);
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void performAction() {
        if (action != null) {
            action.perform();
        }
    }

    public void draw(Graphics g) {
        // The corner radius is 8 when rounded; 0 draws square corners.
        int r = rounded ? 8 : 0;
        // A null background skips the fill and leaves whatever lies beneath visible.
        if (backgroundColor != null) {
            g.setColor(backgroundColor);
            g.fillRoundRect(x, y, width, height, r, r);
        }
        if (frameVisible) {
            g.setColor(frameColor);
            g.drawRoundRect(x, y, width, height, r, r);
        }
        // Text is always black, whatever the background and frame colours are.
        g.setColor(Color.BLACK);
        g.setFont(font);
        g.drawCenteredString(text, x + width / 2, y + height / 2);
    }

    /**
     * Gives every button the size of the largest, and at least minWidth.
     */
    public static void equalizeSizes(int minWidth, Button... buttons) {
        // Starting from minWidth makes it the floor for the width; the height has no floor apart
        // from the tallest button.
        int w = minWidth;
        int h = 0;
        for (Button b : buttons) {
            w = Math.max(w, b.width);
            h = Math.max(h, b.height);
        }
        for (Button b : buttons) {
            b.width = w;
            b.height = h;
        }
    }
}
