/*
 * Eight circles pushed outward from the centre while they shrink; Impact uses it as the splash
 * after a hit. Nothing ends it; it simply stops drawing once radius reaches zero.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.Graphics;

class Ripple extends Actor
{
  private int radius;
  private int offset;
  
  public Ripple(int x, int y)
  {
    super(x, y);
    radius = 10;
    offset = 5;
  }

  /**
   * 次の位置に移動させます
   *
   */
  @Override
  public void move()
  {
    // With count starting at 0, radius 10 loses one pixel on each even count and reaches 0 at
    // count 18, while offset grows by 3 every step.
    if (count %2 == 0)
    {
      radius--;
    }
    offset += 3;
    
  }

  /**
   * 自分自身を現在の状態で描画します
   * @param canvas 描画先canvas
   */
  @Override
  public void paint(Graphics canvas)
  {
    if (radius > 0)
    {
      for (int cnt = 0; cnt < 8; cnt ++)
      {
        double rad = cnt * 45 * Math.PI / 180;
        int dx = (int)(offset * Math.cos(rad));
        int dy = (int)(offset * Math.sin(rad));
        canvas.setColor(new Color(255, 255, 240));
        canvas.fillOval(x - radius + dx, y - radius + dy, radius * 2, radius * 2);
        canvas.setColor(Color.BLACK);
        canvas.drawOval(x - radius + dx, y - radius + dy, radius * 2, radius * 2);
      }
    }
  }
}
