package jp.ne.valrevex.android.game.yoshida_de_aru;

import gamelib.framework.app.base.core.GameColor;
import gamelib.framework.app.base.core.GameGraphics;

public class ShadowSprite extends Actor {
  private boolean longHole;

  public ShadowSprite(int x, int y, boolean large) {
    super(x, y);
    longHole = large;
  }

  @Override
  public void update() {
    // Rises 2 px per frame for the first 100 frames.
    if (frame < 100) {
      y = y - 2;
    }
  }

  @Override
  public void draw(GameGraphics pG) {
    pG.setColor(GameColor.BLACK);
    if (frame < 100) {
      // The line narrows from 100 px to 66 px at frame 99. This matches the 66 px width of both
      // final shapes.
      int w2 = (100 - frame / 3) / 2;
      pG.drawLine(x - w2, y, x + w2, y);
    } else if (longHole) {
      pG.fillOval(x - 33, y - 10, 66, 20);
    } else {
      pG.drawLine(x - 33, y, x + 33, y);
    }
  }
}
