package jp.ne.valrevex.android.game.yoshida_de_aru;

import gamelib.framework.app.base.core.GameGraphics;
import gamelib.framework.app.base.core.GameImage;

// removeFrame に達したら消える画像
public class TimedSprite extends Actor {
  private int removeFrame;

  public TimedSprite(int pX, int pY, int pResourceId, int pRemoveFrame) {
    super(pX, pY);
    removeFrame = pRemoveFrame;
    image = new GameImage(pResourceId);
  }

  @Override
  public void update() {
    // A removeFrame of -1 keeps the sprite forever. Because this is an equality test, removal
    // happens only on that exact frame.
    if (removeFrame != -1 && frame == removeFrame) {
      finish();
    }
  }

  @Override
  public void draw(GameGraphics pG) {
    int s2 = image.getWidth();
    pG.drawImage(image, x - s2, y - s2);
  }
}
