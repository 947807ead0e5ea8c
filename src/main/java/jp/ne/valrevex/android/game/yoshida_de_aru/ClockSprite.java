package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.Font;
import framework.android.applet.base.core.Graphics;
import framework.android.applet.base.core.MathUtil;

public class ClockSprite extends Actor {
    private int timeOffset;
    private int ticksPerUnit;

    public ClockSprite(int x, int y, int ofs, int tpu) {
        super(x, y);
        timeOffset = ofs;
        ticksPerUnit = tpu;
        width = 100;
        height = 100;
    }

    @Override
    public void move() {
        // After three units, count gains 3 more per update so the hands speed up.
        if (ticksPerUnit * 3 < count) {
            count += 3;
        }
    }

    @Override
    public void paint(Graphics graphics) {
        // 時計を表示
        int dh;
        int hand;
        double deg;
        double angle;
        graphics.setColor(Color.WHITE);
        graphics.fillRect(x - width / 2, y - height / 2, width, height);
        graphics.setColor(Color.BLACK);
        graphics.drawRect(x - width / 2, y - height / 2, width, height);
        dh = width / 2 - 10;
        hand = width / 4;
        // Hours shown: with offset 0, 60 ticks per unit and count 90, deg is 1.5.
        deg = (double) (timeOffset + count) / (double) ticksPerUnit;
        // Minute position within the current unit: count 90 at 60 per unit gives 30, the half
        // hour.
        angle = ((double) (count % ticksPerUnit)) * 60.0 / (double) ticksPerUnit;
        // Stops at 25 with the minute hand at 12. At 25 hours the hour hand points at 1.
        if (25.0 <= deg) {
            angle = 0.0f;
            deg = 25f;
        }
        // The hour hand turns 30 degrees per hour and the minute hand 6 degrees per minute.
        double h = deg * 2.0 * Math.PI / 12.0;
        double m = angle * 2.0 * Math.PI / 60.0;
        // Line width and matrix are saved and restored so the rotations and widths do not affect
        // later drawing.
        graphics.saveStroke();
        graphics.setStrokeWidth(2);
        graphics.saveTransform();
        graphics.rotate(m, x, y);
        graphics.drawLine(x, y, x, y - dh);
        graphics.restoreTransform();
        graphics.setStrokeWidth(3);
        graphics.saveTransform();
        graphics.rotate(h, x, y);
        graphics.drawLine(x, y, x, y - hand);
        graphics.restoreTransform();
        graphics.restoreStroke();
        graphics.setFont(new Font(20));
        // 文字盤の「1」の位置（300度）
        double angle2 = MathUtil.cos(5.235987755982989);
        graphics.drawString("1", x + MathUtil.round(dh * angle2), y + MathUtil.round(dh * MathUtil.sin(5.235987755982989)));
    }
}
