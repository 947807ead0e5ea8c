package jp.ne.valrevex.android.game.yoshida_de_aru;

import gamelib.framework.app.base.core.GameGraphics;
import gamelib.framework.app.base.core.GameImage;

public class HandSprite2 extends Actor {
  private boolean movingDown;

  public HandSprite2(int x, int y) {
    super(x, y);
    image = new GameImage("hand_omote.png");
  }

  @Override
  public void update() {
    // Holds still for the first 80 frames.
    if (frame <= 80) {
      return;
    }
    if (movingDown) {
      y = y - 8;
    } else {
      y = y + 8;
    }
    // Moves 8 px per frame and flips direction every 4 frames, so it shakes over a span of about
    // 32 px.
    if (frame % 4 == 0) {
      movingDown = !movingDown;
    }
  }

  @Override
  public void draw(GameGraphics pG) {
    pG.drawImageCentered(image, x, y);
  }
}
