/*
 * Draws a 28-pixel horizontal line centred on the actor's position in the accent colour, three
 * pixels thick.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.Graphics;

/**
 * 横棒
 */
public class Bar  extends Actor
{
  /**
   * コンストラクタ
   * @param x オブジェクトのX座標
   * @param y オブジェクトのY座標
   */
  public Bar(int x, int y) {
    super(x, y);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void paint(Graphics canvas) 
  {
    canvas.setColor(Color.ACCENT);
    // The stroke is saved and restored so later drawing keeps its own width.
    canvas.saveStroke();
    canvas.setStrokeWidth(3.0F);
    canvas.drawLine(x - 14, y, x + 14, y);
    canvas.restoreStroke();  
  }
}
