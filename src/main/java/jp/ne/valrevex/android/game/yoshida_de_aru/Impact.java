/*
 * A shrinking burst circle that either lands on a stick figure or misses it, and never ends
 * itself. On a hit it spawns a Ripple at count 40, plays the hit sound and then follows the
 * target's position. On a miss it keeps shrinking and stops drawing. The Ripple is advanced and
 * painted through this actor, not on its own.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.GameContext;
import framework.android.applet.base.core.Graphics;

public class Impact extends Actor
{
  private StickFigure target;
  private boolean hit;
  private int radius;
  private Ripple ripple;
  
  public Impact(int x, int y, StickFigure target, boolean hit)
  {
    super(x, y);
    this.target = target;
    this.hit = hit;
    radius = 30;
  }
  
  /**
   * 一歩進めます
   *
   */
  @Override
  public void move()
  {
    // With count starting at 0, the radius drops one pixel on each even count, from 30 to 10 by
    // count 40.
    if (count < 40)
    {
      if (count % 2 == 0)
      {
        radius--;
      }
    }
    if ((count == 40) && (hit))
    {
      ripple = new Ripple(x, y);
      GameContext.getApplet().playSound("hit");
    }

    if (count >= 40)
    {
      if (hit)
      {
        setX(target.getPosX());
        setY(target.getPosY());
      }
      else
      {
        // Miss: shrinking resumes at one pixel per even count, and paint hides the circle once
        // count passes 50.
        if (count % 2 == 0)
        {
          radius--;
        }
      }
    }

    if (ripple != null)
    {
      ripple.advance();
    }
    
  }

  /**
   * 自分自身を現在の状態で描画します
   * @param canvas 描画先canvas
   */
  @Override
  public void paint(Graphics canvas)
  {
    if (hit)
    {
      ;
    }
    else if (50 < count)
    {
      return;    // 外れ時のダイレクト衝撃は消す
    }

    canvas.setColor(new Color(255, 255, 240));
    canvas.fillOval(x - radius, y - radius, radius * 2, radius * 2);
    canvas.setColor(Color.BLACK);
    canvas.drawOval(x - radius, y - radius, radius * 2, radius * 2);
    
    if (ripple != null)
    {
      ripple.paint(canvas);
    }
    
  }
}
