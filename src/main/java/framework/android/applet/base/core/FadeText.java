/*
 * A text whose position moves by a fixed velocity on each update and whose RGB channels step
 * toward a target colour. update advances the position, the colour and count once per call. draw
 * rounds the position and builds a Color from the current channels and alpha. startFade sets the
 * start colour, the steps and the target. fadeTo changes only the target and keeps the previous
 * steps.
 */
package framework.android.applet.base.core;

/**
 * A text whose colour moves step by step towards a target colour, and which may drift.
 */
public class FadeText {
    /**
     * Updates so far.
     */
    public int count;

    private final Font font;
    private final String text;
    private final boolean centred;
    private double x;
    private double y;
    private double speedX;
    private double speedY;
    /**
     * The current channels start at black.
     */
    private final int[] rgb = {0, 0, 0};
    private int alpha = 255;
    private final int[] target = new int[3];
    /**
     * The amount each channel moves per update. It stays zero until startFade sets it, so fadeTo
     * alone leaves the colour unchanged.
     */
    private final int[] step = new int[3];
    private boolean fading;
    private Color outline;

    public FadeText(Font font, String text, boolean centred, int x, int y) {
        this.font = font;
        this.text = text;
        this.centred = centred;
        this.x = x;
        this.y = y;
    }

    public void startFade(int fromR, int fromG, int fromB, int toR, int toG, int toB,
                          int stepR, int stepG, int stepB) {
        rgb[0] = fromR;
        rgb[1] = fromG;
        rgb[2] = fromB;
        step[0] = stepR;
        step[1] = stepG;
        step[2] = stepB;
        fadeTo(toR, toG, toB);
    }

    public void fadeTo(int toR, int toG, int toB) {
        target[0] = toR;
        target[1] = toG;
        target[2] = toB;
        fading = true;
    }

    public void setVelocity(double vx, double vy) {
        speedX = vx;
        speedY = vy;
    }

    /**
     * The current red level, 0 to 255.
     */
    public int getRed() {
        return rgb[0];
    }

    public void setColor(int r, int g, int b, int a) {
        rgb[0] = r;
        rgb[1] = g;
        rgb[2] = b;
        alpha = a;
    }

    public void setFading(boolean fading) {
        this.fading = fading;
    }

    public void setOutlineColor(Color color) {
        outline = color;
    }

    public void update() {
        x += speedX;
        y += speedY;
        if (fading) {
            for (int i = 0; i < 3; i++) {
                if (rgb[i] < target[i]) {
                    // The result is clamped so it never overshoots: from 200 toward 255 with step
                    // 40 the channel goes to 240, then 255, then stays there.
                    rgb[i] = Math.min(target[i], rgb[i] + step[i]);
                } else {
                    // This branch is also taken when the channel already equals the target, and
                    // max then keeps it there.
                    rgb[i] = Math.max(target[i], rgb[i] - step[i]);
                }
            }
        }
        // count rises on every update, whether or not anything moved or faded.
        count++;
    }

    public void draw(Graphics g) {
        g.setFont(font);
        Color color = new Color(rgb[0], rgb[1], rgb[2], alpha);
        int px = MathUtil.round(x);
        int py = MathUtil.round(y);
        if (outline != null) {
            // An outlined text is always drawn centred, whatever the centred flag says.
            g.drawOutlinedCenteredString(text, px, py, color, outline);
        } else {
            g.setColor(color);
            if (centred) {
                g.drawCenteredString(text, px, py);
            } else {
                g.drawString(text, px, py);
            }
        }
    }
}
