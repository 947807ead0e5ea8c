package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.game.base.common.Graphics;
import framework.android.game.base.common.Image;
import framework.android.game.base.common.Screen;

/**
 * ボールクラス
 */
public class BallSprite extends Sprite {
    private boolean bounce; // はねとばすか

    /**
     * Starts moving 3 right and 4 down per update.
     */
    public BallSprite(int x, int y, boolean bounce) {
        super(x, y);
        this.bounce = bounce;
        image = new Image(R.raw.ball);
        vx = 3;
        vy = 4;
    }

    @Override
    public void update() {
        // ボールとされたら
        if (bounce && (180 < y)) {
            // A bouncing ball is knocked up and sideways once, the first time y passes 180. After
            // that it only falls.
            vy = -4;
            vx = 2;
            state = 1;  // 落下状態にする
            bounce = false;
        }

        // 落下の場合
        if (state == 1) {
            // Gravity adds 0.2 to vy per update while falling.
            vy += 0.2;
        }

        // 画面から消えたら
        if (Screen.getInstance().getDrawHeight() < y) {
            remove();
        }
    }

    @Override
    public void draw(Graphics graphics) {
        // Half the width is used for both offsets to center the image on x, y.
        int w = image.getWidth() / 2;
        // ボール
        graphics.drawImage(image, x - w, y - w);
    }
}
