/*
 * Draws a repeating run of up to three growing "z" letters above and to the right of the actor;
 * when built as animated, it kills itself after a fixed time.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.Font;
import framework.android.applet.base.core.Graphics;

public class Sleeper extends Actor
{
  private boolean animated;
  
  public Sleeper(int x, int y, boolean animate)
  {
    super(x, y);
    animated = animate;
  }

  /**
   * animated のとき、一定時間後に終了させます
   *
   */
  @Override
  public void move()
  {
    if (!animated)
    {
      return;
    }

    // count is tested before advance() increments it, so the kill happens during the step that
    // raises count to 140.
    if (count == 139)
    {
      kill();
    }
  }

  @Override
  public void paint(Graphics canvas)
  {
    // Each 100-step cycle shows one z for 0-24, two for 25-49, three for 50-74 and none for 75-99.
    int ph = count % 100;
    canvas.setColor(Color.BLACK);
    
    if (ph < 75)
    {
      canvas.setFont(new Font(Font.SERIF, Font.BOLD, 16));
      canvas.drawString("z", x + 30, y - 80);
      if (ph >= 25)
      {
        canvas.setFont(new Font(Font.SERIF, Font.BOLD, 18));
        canvas.drawString("z", x + 40, y - 90);
      }
      if (ph >= 50)
      {
        canvas.setFont(new Font(Font.SERIF, Font.BOLD, 20));
        canvas.drawString("z", x + 50, y - 100);
      }
    }
    
  }
}
