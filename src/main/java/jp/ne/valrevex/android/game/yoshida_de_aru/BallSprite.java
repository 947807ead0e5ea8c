/*
 * Draws a ball sprite centred on its position. A ball built to bounce turns upward once it passes
 * y 180 and then falls with growing downward speed. The ball removes itself once it goes below the
 * drawable height.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Graphics;
import framework.android.applet.base.core.Image;
import framework.android.applet.base.core.GameContext;

/**
 * ボールクラス
 */
public class BallSprite extends Actor {
    private boolean bounce; // はねとばすか

    public BallSprite(int x, int y, boolean bounce) {
        super(x, y);
        this.bounce = bounce;
        image = new Image(R.raw.ball);
        speedX = 3;
        speedY = 4;
    }

    @Override
    public void move() {
        // ボールとされたら
        if (bounce && (180 < y)) {
            // Runs only once, because bounce is cleared below.
            speedY = -4;
            speedX = 2;
            phase = 1;  // 落下状態にする
            bounce = false;
        }

        // 落下の場合
        if (phase == 1) {
            speedY += 0.2;
        }

        // 画面から消えたら
        if (GameContext.getApplet().getDrawHeight() < y) {
            kill();
        }
    }

    @Override
    public void paint(Graphics graphics) {
        // Half the width is used to offset both axes.
        int w = image.getWidth() / 2;
        // ボール
        graphics.drawImage(image, x - w, y - w);
    }
}
