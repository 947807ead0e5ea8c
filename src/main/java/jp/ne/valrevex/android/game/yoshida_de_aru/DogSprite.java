/*
 * Dog image that starts with speed (2, −3) and stops when the inherited count reaches 60 in phase
 * 0. Only when built with autoStart does it then enter phase 1, with count reset, for a repeating
 * 30-step motion; paint centres the image on x, y.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Graphics;
import framework.android.applet.base.core.Image;

public class DogSprite extends Actor {
  private boolean autoStart;

  public DogSprite(int pX, int pY, boolean pAutoStart) {
    super(pX, pY);
    autoStart = pAutoStart;
    image = new Image(R.raw.dog);
    speedX = 2.0;
    speedY = -3.0;
  }

  @Override
  public void move() {
    switch (phase) {
      case 0:
        if (count == 60) {
          speedX = 0.0;
          speedY = 0.0;
          if (autoStart) {
            phase = 1;
            count = 0;
          }
        }
        break;
      case 1: // 上下運動
        // Subtracting 1 sets (−4, 6) at count 1, 31, 61… and (2, −3) at 11, 41…; at count 0 the
        // Java remainder is −1, so neither branch runs.
        int cycleFrame = (count - 1) % 30;
        if (cycleFrame == 0) {
          speedY = 6.0;
          speedX = -4.0;
        } else if (cycleFrame == 10) {
          speedY = -3.0;
          speedX = 2.0;
        }
        break;
    }
  }

  @Override
  public void paint(Graphics pG) {
    int w2 = image.getWidth() / 2;
    int h2 = image.getHeight() / 2;
    pG.drawImage(image, x - w2, y - h2);
  }
}
