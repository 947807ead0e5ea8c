/*
 * Draws a black note glyph that rocks every 30 steps: for counts 0-29 of each 60 it is tilted 30
 * degrees one way and raised 20 pixels, then tilted the other way at its base position.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.Font;
import framework.android.applet.base.core.Graphics;

/**
 * 音符アイコン
 */
public class NoteIcon extends Actor
{
  /**
   * コンストラクタ
   * @param x オブジェクトのX座標
   * @param y オブジェクトのY座標
   */
  public NoteIcon(int x, int y) {
    super(x, y);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void paint(Graphics canvas) 
  {
    boolean leftToRight = (count % 60 < 30);
    int sign = leftToRight? 1:-1;
    double deg = sign * 30;
    double rad = deg * Math.PI / 180;
    int dy = leftToRight? -20:0;

    // The transform is saved and restored so the rotation does not leak into later drawing.
    canvas.saveTransform();
    canvas.rotate(rad, x, y + dy);
    canvas.setColor(Color.BLACK);
    canvas.setFont(new Font(Font.SANS_SERIF, 24));
    canvas.drawCenteredString("♪", x, y + dy);
    canvas.restoreTransform();
  }
}
