/*
 * A ball that falls at 5 per step until it passes y 150, then bounces on that line a set number of
 * times under 0.2 gravity. After that it drops past the bottom of the drawing area and kills
 * itself. phase 0 is the first straight fall, and phase 1 covers every arc after the first bounce.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.GameContext;
import framework.android.applet.base.core.Graphics;
import framework.android.applet.base.core.Image;

/**
 * サッカーボールです
 */
public class SoccerBall extends Actor
{
  private static final double GRAVITY_ACCEL = 0.2;
  private static final double BOUNCE_SPEED = 4.0;
  private static final int FLOOR_THRESHOLD = 150;
  private static final int BOUNCE_BOOST = 4;
  private int bounces;

  /**
   * コンストラクタ
   * @param x オブジェクトのX座標
   * @param y オブジェクトのY座標
   * @param bounces 跳ね回る回数
   */
  public SoccerBall(int x, int y, int bounces) {
    super(x, y);
    this.bounces = bounces;
    image = new Image(R.raw.succer_ball);
    speedY = 5.0;
  }

  /**
   * 次の位置に移動させます
   *
   */
  @Override
  public void move()
  {
    if (phase == 0)
    {
      if ((bounces != 0) && (FLOOR_THRESHOLD < y))
      {
        bounces--;
        phase = 1;  // 上昇モード
        speedY = -BOUNCE_SPEED;
        y -= BOUNCE_BOOST;
      }
    }
    else if (phase == 1)
    {
      speedY += GRAVITY_ACCEL;
      // A -4 launch slowed by 0.2 per step turns back after 20 steps. Because bounces is compared
      // with != 0, a start value of 0 never bounces and a negative one never runs out.
      if ((bounces != 0) && (FLOOR_THRESHOLD < y))
      {
        bounces--;
        speedY = -BOUNCE_SPEED;
      }
    }

    if (GameContext.getApplet().getDrawHeight() < y)
    {
      kill();
    }
  }

  /**
   * 自分自身を現在の状態で描画します
   * @param canvas 描画先canvas
   */
  @Override
  public void paint(Graphics canvas)
  {
    int radius = image.getHeight() / 2;
    canvas.drawImage(image, x - radius, y - radius);
  }
}
