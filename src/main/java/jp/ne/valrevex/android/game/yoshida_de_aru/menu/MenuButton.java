/*
 * Button preset for menu controls: bold 18-point serif text unless another font is given, a 16 by
 * 8 margin, and a white rounded background with a visible frame. The caller positions it later.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru.menu;

import framework.android.applet.base.core.Button;
import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.Font;

public class MenuButton extends Button 
{
  private static final Font DEFAULT_FONT =
      new Font(Font.SERIF, Font.BOLD, 18);

  public MenuButton(String text) 
  {
    this(text, DEFAULT_FONT);
  }

  public MenuButton(String text, Font font) 
  {
    super(text, 0, 0, true, font);
    
    setMargin(16, 8);
    setFrameVisible(true);
    setBackgroundColor(Color.WHITE);
    setFrameColor(Color.FRAME);
    setRounded(true);
  }
}
