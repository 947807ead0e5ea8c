/*
 * Black shadow that rises 2 px per call while count is under 100. After that it is a fixed 66 px
 * line, or a filled 66×20 oval when built with hole.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.Graphics;

public class ShadowSprite extends Actor {
  private boolean hole;

  public ShadowSprite(int x, int y, boolean hole) {
    super(x, y);
    this.hole = hole;
  }

  @Override
  public void move() {
    if (count < 100) {
      y = y - 2;
    }
  }

  @Override
  public void paint(Graphics pG) {
    pG.setColor(Color.BLACK);
    if (count < 100) {
      // The width shrinks from 100 px at count 0 to 66 px at count 99, since (100 − 33) / 2 = 33,
      // matching the later fixed size.
      int w2 = (100 - count / 3) / 2;
      pG.drawLine(x - w2, y, x + w2, y);
    } else if (hole) {
      pG.fillOval(x - 33, y - 10, 66, 20);
    } else {
      pG.drawLine(x - 33, y, x + 33, y);
    }
  }
}
