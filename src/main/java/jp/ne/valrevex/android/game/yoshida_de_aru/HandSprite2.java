/*
 * Hand image that stays still until the inherited count passes 80. It then moves 8 px per call,
 * starting downward, and flips direction whenever count is a multiple of 4, so it shakes within a
 * 32 px band.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Graphics;
import framework.android.applet.base.core.Image;

public class HandSprite2 extends Actor {
  private boolean movingUp;

  public HandSprite2(int x, int y) {
    super(x, y);
    image = new Image("hand_omote.png");
  }

  @Override
  public void move() {
    if (count <= 80) {
      return;
    }
    if (movingUp) {
      y = y - 8;
    } else {
      y = y + 8;
    }
    if (count % 4 == 0) {
      movingUp = !movingUp;
    }
  }

  @Override
  public void paint(Graphics pG) {
    pG.drawImageCentered(image, x, y);
  }
}
