/*
 * Animates a hand that first rests and then repeatedly swings and strikes. Phase 0 waits until
 * count reaches 80, then switches to phase 1 and restarts count. In phase 1, paint runs a 40-frame
 * loop: strike lines, the hand raised on the left with the front image, mirrored strike lines,
 * then the back image on the right.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.Graphics;
import framework.android.applet.base.core.Image;

public class HandSprite extends Actor {
    private Image backImage;

    public HandSprite(int x, int y) {
        super(x, y);
        image = new Image(R.raw.hand_omote);
        backImage = new Image(R.raw.hand_ura);
    }

    @Override
    public void move() {
        if (phase == 0) {
            // Only the exact value 80 triggers the switch.
            if (count == 80) {
                phase = 1;
                count = 0;
            }
        }
    }

    @Override
    public void paint(Graphics graphics) {
        int ix = image.getWidth() / 2;
        int iy = image.getHeight() / 2;

        Image shownImage = backImage;
        int dx = x + 60;
        if (phase != 0) {
            // For example, count 45 gives 5, which shows the raised hand; count 62 gives 22, which
            // shows the mirrored strike.
            int cycleFrame = count % 40;
            if (cycleFrame < 4) {
                // たたく
                graphics.setColor(Color.ACCENT);
                graphics.drawLine(x + 0, y - 65, x + 50, y - 65);
                graphics.drawLine(x + 5, y - 57, x + 55, y - 57);
                graphics.drawLine(x - 10, y - 50, x + 50, y - 50);
                graphics.drawLine(x - 15, y - 43, x + 45, y - 43);
                graphics.drawLine(x - 20, y - 35, x + 40, y - 35);
                // Strike frames draw only lines and no hand image.
                return;
            } else if (cycleFrame < 20) {
                // 手が上がってる状態
                dx = x - 60;
                shownImage = image;
            } else if (cycleFrame < 24) {
                // たたく（反対向き）
                graphics.setColor(Color.ACCENT);
                graphics.drawLine(x + 0, y - 65, x - 50, y - 65);
                graphics.drawLine(x - 5, y - 57, x - 55, y - 57);
                graphics.drawLine(x + 10, y - 50, x - 50, y - 50);
                graphics.drawLine(x + 15, y - 43, x - 45, y - 43);
                graphics.drawLine(x + 20, y - 35, x - 40, y - 35);
                return;
            }
        }
        // Reached in phase 0 and in frames 24 to 39, which draw the back image 60 right of x, and
        // in frames 4 to 19, which draw the front image 60 left of x; both are centred 50 above y.
        graphics.drawImage(shownImage, dx - ix, y - 50 - iy);
    }

    @Override
    public void finalize() {
        super.finalize();
        if (backImage != null) {
            backImage.recycle();
        }
    }
}
