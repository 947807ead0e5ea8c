/*
 * Draws a 100 by 100 clock face whose hands show a time derived from count. The hour hand uses
 * timeOffset plus count, divided by ticksPerUnit; the minute hand uses count within the current
 * unit. move makes the clock run faster once count passes three units. The hour value is capped at
 * 25, where the minute hand snaps to zero.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.Font;
import framework.android.applet.base.core.Graphics;
import framework.android.applet.base.core.MathUtil;

public class ClockSprite extends Actor {
    private int timeOffset;
    private int ticksPerUnit;

    public ClockSprite(int x, int y, int timeOffset, int ticksPerUnit) {
        super(x, y);
        this.timeOffset = timeOffset;
        this.ticksPerUnit = ticksPerUnit;
        width = 100;
        height = 100;
    }

    @Override
    public void move() {
        // With ticksPerUnit 60, each move from count 181 onward adds 3 extra ticks.
        if (ticksPerUnit * 3 < count) {
            count += 3;
        }
    }

    @Override
    public void paint(Graphics graphics) {
        // 時計を表示
        int dialRadius;
        int hourHandLength;
        double hours;
        double minutes;
        graphics.setColor(Color.WHITE);
        graphics.fillRect(x - width / 2, y - height / 2, width, height);
        graphics.setColor(Color.BLACK);
        graphics.drawRect(x - width / 2, y - height / 2, width, height);
        dialRadius = width / 2 - 10;
        hourHandLength = width / 4;
        // Hours shown: with offset 0, 60 ticks per unit and count 90, hours is 1.5.
        hours = (double) (timeOffset + count) / ticksPerUnit;
        // With ticksPerUnit 60 and count 90, 90 % 60 = 30 gives 30 minutes, so the hand points
        // straight down.
        minutes = (count % ticksPerUnit) * 60.0 / ticksPerUnit;
        if (25.0 <= hours) {
            minutes = 0.0;
            hours = 25.0;
        }
        // Twelve hours make a full turn, so the capped value 25 is drawn in the same position as
        // 1.
        double hourAngle = hours * 2.0 * Math.PI / 12.0;
        double minuteAngle = minutes * 2.0 * Math.PI / 60.0;
        // Stroke and transform are saved and restored around each hand, so rotation and width do
        // not carry into later drawing.
        graphics.saveStroke();
        graphics.setStrokeWidth(2);
        graphics.saveTransform();
        // Rotating about the centre lets each hand be drawn as a vertical line pointing up, which
        // puts 12 o'clock at angle zero.
        graphics.rotate(minuteAngle, x, y);
        graphics.drawLine(x, y, x, y - dialRadius);
        graphics.restoreTransform();
        graphics.setStrokeWidth(3);
        graphics.saveTransform();
        graphics.rotate(hourAngle, x, y);
        graphics.drawLine(x, y, x, y - hourHandLength);
        graphics.restoreTransform();
        graphics.restoreStroke();
        graphics.setFont(new Font(20));
        // 文字盤の「1」の位置（300度）
        graphics.drawString("1", x + MathUtil.round(dialRadius * MathUtil.cos(5.235987755982989)), y + MathUtil.round(dialRadius * MathUtil.sin(5.235987755982989)));
    }
}
