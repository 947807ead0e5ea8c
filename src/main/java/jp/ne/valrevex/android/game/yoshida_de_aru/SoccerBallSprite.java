package jp.ne.valrevex.android.game.yoshida_de_aru;

import gamelib.framework.app.base.core.GameGraphics;
import gamelib.framework.app.base.core.GameImage;
import gamelib.framework.app.base.core.GameManager;

// サッカーボール シュート
public class SoccerBallSprite extends Actor {
  private Orbiter hitEffect; // めいちゅう
  private boolean scored;
  private double spinAngle; // 回転角度

  public SoccerBallSprite(int x, int y, boolean pScored) {
    super(x, y);
    scored = pScored;
    velocityX = 2.0;
    velocityY = -2.0;

    // Scaled to 50x50. The unscaled source is disposed right after scaling.
    GameImage tmp = new GameImage(R.raw.succer_ball);
    image = tmp.scale(50, 50);
    tmp.dispose();
  }

  @Override
  public void update() {
    // Spins 0.08 rad per frame.
    spinAngle = spinAngle + 0.08;
    // At frame 40 the shot resolves. A scored shot spawns the hit effect and plays a sound. A miss
    // bounces back with (-2, 4).
    if (frame == 40) {
      if (scored) {
        hitEffect = new Orbiter(x, y);
        GameManager.getInstance().playSound("hit");
      } else {
        velocityX = -2.0;
        velocityY = 4.0;
      }
    }
    if (hitEffect != null) {
      hitEffect.advance();
    }
  }

  @Override
  public void draw(GameGraphics pG) {
    // Once the hit effect exists, it replaces the ball entirely.
    if (scored && hitEffect != null) {
      hitEffect.draw(pG);
      return;
    }
    int w2 = image.getWidth() / 2;
    pG.pushMatrix();
    pG.rotate(spinAngle, x, y); // かいてんさせる
    pG.drawImage(image, x - w2, y - w2);
    pG.popMatrix();
  }
}
