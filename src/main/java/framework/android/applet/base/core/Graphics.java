/*
 * Wraps a Canvas for one draw pass using a single anti-aliased Paint, whose colour, font, style
 * and stroke width carry over between calls. Each fill or draw method sets the paint's style just
 * before it is used. Bitmaps use a separate filtering paint, so image drawing does not depend on
 * the current colour. Canvas saves are tracked in two ways: a stack for saveTransform and
 * restoreTransform, which must be called in pairs, and one slot shared by setClip and clearClip.
 */
package framework.android.applet.base.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayDeque;

/**
 * Drawing on an android Canvas with one current colour, font and stroke width.
 */
public class Graphics {
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ArrayDeque<Integer> saved = new ArrayDeque<>();
    private final ArrayDeque<Float> strokes = new ArrayDeque<>();
    /**
     * The value -1 means no clip is active. Only one save count is held, so setClip calls are not
     * stacked.
     */
    private int clipSave = -1;

    public Graphics(Canvas canvas) {
        this.canvas = canvas;
        paint.setTextSize(16);
    }

    public void setColor(Color color) {
        paint.setColor(color.getArgb());
    }

    public void setFont(Font font) {
        paint.setTypeface(font.getTypeface());
        paint.setTextSize(font.getSize());
    }

    private Paint fill() {
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    private Paint stroke() {
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    public void fillRect(int x, int y, int w, int h) {
        // Canvas takes the right and bottom edges, so the width and height are added to the
        // corner.
        canvas.drawRect(x, y, x + w, y + h, fill());
    }

    public void drawRect(int x, int y, int w, int h) {
        canvas.drawRect(x, y, x + w, y + h, stroke());
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        canvas.drawLine(x1, y1, x2, y2, stroke());
    }

    public void fillOval(int x, int y, int w, int h) {
        canvas.drawOval(x, y, x + w, y + h, fill());
    }

    public void drawOval(int x, int y, int w, int h) {
        canvas.drawOval(x, y, x + w, y + h, stroke());
    }

    /**
     * Angles in degrees, counter-clockwise from three o'clock.
     */
    public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
        // Canvas angles run clockwise with y pointing down, so both angles are negated. Start 0
        // with arc 90 becomes a sweep of -90, the quarter from three to twelve o'clock. useCenter
        // true fills a pie wedge.
        canvas.drawArc(new RectF(x, y, x + w, y + h), -startAngle, -arcAngle, true, fill());
    }

    public void fillRoundRect(int x, int y, int w, int h, int rx, int ry) {
        canvas.drawRoundRect(x, y, x + w, y + h, rx, ry, fill());
    }

    public void drawRoundRect(int x, int y, int w, int h, int rx, int ry) {
        canvas.drawRoundRect(x, y, x + w, y + h, rx, ry, stroke());
    }

    public void drawPolygon(int[] xs, int[] ys) {
        canvas.drawPath(new PolygonShape(xs, ys).getPath(), stroke());
    }

    public void setClip(PolygonShape shape) {
        clipSave = canvas.save();
        canvas.clipPath(shape.getPath());
    }

    public void clearClip() {
        if (clipSave >= 0) {
            // This restores every save made since setClip, including transforms saved after it.
            canvas.restoreToCount(clipSave);
            clipSave = -1;
        }
    }

    /**
     * Text from x on, with its baseline at y.
     */
    public void drawString(String text, int x, int y) {
        canvas.drawText(text, x, y, fill());
    }

    /**
     * Text centred on (x, y).
     */
    public void drawCenteredString(String text, int x, int y) {
        // The left edge is moved back by half the width measured in the current font, so setFont
        // must come first.
        canvas.drawText(text, x - paint.measureText(text) / 2, centredBaseline(y), fill());
    }

    public void drawOutlinedCenteredString(String text, int x, int y, Color fill, Color outline) {
        float left = x - paint.measureText(text) / 2;
        float baseline = centredBaseline(y);
        float width = paint.getStrokeWidth();
        paint.setColor(outline.getArgb());
        // The outline is stroked first at width 2, and the fill drawn over it covers its inner
        // half. The stroke width is then put back, but the paint keeps the fill colour.
        paint.setStrokeWidth(2);
        canvas.drawText(text, left, baseline, stroke());
        paint.setStrokeWidth(width);
        paint.setColor(fill.getArgb());
        canvas.drawText(text, left, baseline, fill());
    }

    private float centredBaseline(int y) {
        Paint.FontMetrics m = paint.getFontMetrics();
        // Ascent is negative and descent positive. With ascent -30 and descent 10 this returns y +
        // 10, so the text spans y - 20 to y + 20.
        return y - (m.ascent + m.descent) / 2;
    }

    public int stringWidth(String text) {
        return MathUtil.round(paint.measureText(text));
    }

    public void drawImage(Image image, int x, int y) {
        canvas.drawBitmap(image.getBitmap(), x, y, imagePaint);
    }

    public void drawImageCentered(Image image, int x, int y) {
        drawImage(image, x - image.getWidth() / 2, y - image.getHeight() / 2);
    }

    public void rotate(double rad, double cx, double cy) {
        // Radians are converted to degrees; positive angles turn clockwise on screen around (cx,
        // cy).
        canvas.rotate((float) Math.toDegrees(rad), (float) cx, (float) cy);
    }

    public void saveTransform() {
        saved.push(canvas.save());
    }

    public void restoreTransform() {
        // This pops the latest saveTransform; an unmatched call throws because the deque is empty,
        // and the same holds for restoreStroke.
        canvas.restoreToCount(saved.pop());
    }

    public void saveStroke() {
        strokes.push(paint.getStrokeWidth());
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void restoreStroke() {
        paint.setStrokeWidth(strokes.pop());
    }
}
