/*
 * Image sprite that calls kill() when the inherited count equals removeFrame; −1 disables removal.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Graphics;
import framework.android.applet.base.core.Image;

// removeFrame に達したら消える画像
public class TimedSprite extends Actor {
  private int removeFrame;

  public TimedSprite(int pX, int pY, int pResourceId, int pRemoveFrame) {
    super(pX, pY);
    removeFrame = pRemoveFrame;
    image = new Image(pResourceId);
  }

  @Override
  public void move() {
    if (removeFrame != -1 && count == removeFrame) {
      kill();
    }
  }

  @Override
  public void paint(Graphics pG) {
    // The half-width is used for both offsets, so the image is centred only when it is square.
    int s2 = image.getWidth() / 2;
    pG.drawImage(image, x - s2, y - s2);
  }
}
