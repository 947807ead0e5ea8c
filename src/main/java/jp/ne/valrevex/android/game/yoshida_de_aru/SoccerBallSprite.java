/*
 * Ball image scaled to 50×50 that turns by 0.08 rad per move. When count reaches 40, a scored ball
 * creates an Orbiter at its position and plays "hit"; after that, move() keeps advancing the
 * Orbiter and paint draws only the Orbiter. A missed ball instead switches to speed (−2, 4).
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Graphics;
import framework.android.applet.base.core.Image;
import framework.android.applet.base.core.GameContext;

// サッカーボール シュート
public class SoccerBallSprite extends Actor {
  private Orbiter hitEffect; // めいちゅう
  private boolean scored;
  private double spinAngle; // 回転角度

  public SoccerBallSprite(int x, int y, boolean pScored) {
    super(x, y);
    scored = pScored;
    speedX = 2.0;
    speedY = -2.0;

    Image tmp = new Image(R.raw.succer_ball);
    image = tmp.scale(50, 50);
    tmp.recycle();
  }

  @Override
  public void move() {
    spinAngle = spinAngle + 0.08;
    if (count == 40) {
      if (scored) {
        hitEffect = new Orbiter(x, y);
        GameContext.getApplet().playSound("hit");
      } else {
        speedX = -2.0;
        speedY = 4.0;
      }
    }
    if (hitEffect != null) {
      hitEffect.advance();
    }
  }

  @Override
  public void paint(Graphics pG) {
    if (scored && hitEffect != null) {
      hitEffect.paint(pG);
      return;
    }
    // One half-size serves both axes because the image was scaled to a square.
    int w2 = image.getWidth() / 2;
    pG.saveTransform();
    pG.rotate(spinAngle, x, y); // かいてんさせる
    pG.drawImage(image, x - w2, y - w2);
    pG.restoreTransform();
  }
}
