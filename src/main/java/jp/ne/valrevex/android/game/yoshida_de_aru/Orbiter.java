/*
 * A ring of seven white dots with black outlines whose radius grows each step from the actor's
 * position; the actor kills itself on its 31st step.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.Graphics;

class Orbiter extends Actor
{
  /**
   * 中心からの距離です
   */
  private int radius;

  public Orbiter(int x, int y)
  {
    super(x, y);
  }

 /**
   * {@inheritDoc}
   */
  @Override
  public void move()
  {
    // radius grows 4 px per step. By the step at count 30 it has reached 124.
    radius += 4;
    if (count == 30)
    {
      kill();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void paint(Graphics canvas)
  {
    for (int cnt = 0; cnt < 7; cnt++)
    {
      // Angles step by 51 degrees, so the dots sit at 0, 51, 102 and so on up to 306 degrees.
      double rad = cnt * 51 * Math.PI / 180;
      double x = this.x + (radius * Math.cos(rad));
      double y = this.y + (radius * Math.sin(rad));
      canvas.setColor(Color.WHITE);
      canvas.fillOval((int)x - 5, (int)y - 5, 10, 10);
      canvas.setColor(Color.BLACK);
      canvas.drawOval((int)x - 5, (int)y - 5, 10, 10);
    }
  }
}
