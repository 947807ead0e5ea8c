package jp.ne.valrevex.android.game.yoshida_de_aru;

import gamelib.framework.app.base.core.GameGraphics;
import gamelib.framework.app.base.core.GameImage;

public class DogSprite extends Actor {
  private boolean autoStart;

  public DogSprite(int pX, int pY, boolean pAutoStart) {
    super(pX, pY);
    autoStart = pAutoStart;
    image = new GameImage(R.raw.dog);
    velocityX = 2.0;
    velocityY = -3.0;
  }

  @Override
  public void update() {
    // State 0 moves with the initial (2, -3) velocity until frame 60 and then stops. With
    // autoStart it then switches to the bobbing state 1.
    switch (state) {
      case 0:
        if (frame == 60) {
          velocityX = 0.0;
          velocityY = 0.0;
          if (autoStart) {
            state = 1;
            frame = 0;
          }
        }
        break;
      case 1: // 上下運動
        // This is a 30-frame cycle. 10 frames of (-4, 6) plus 20 frames of (2, -3) sum to (0, 0),
        // so each cycle ends where it started.
        int pa = (frame - 1) % 30;
        if (pa == 0) {
          velocityY = 6.0;
          velocityX = -4.0;
        } else if (pa == 10) {
          velocityY = -3.0;
          velocityX = 2.0;
        }
        break;
    }
  }

  @Override
  public void draw(GameGraphics pG) {
    int w2 = image.getWidth() / 2;
    int h2 = image.getHeight() / 2;
    pG.drawImage(image, x - w2, y - h2);
  }
}
