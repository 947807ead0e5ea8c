/*
 * Draws the help page: the localized help title on a white page, then the help text split at each
 * newline into lines centred down the page.
 */
package framework.android.applet.base.core.component.screen;

import framework.android.applet.base.core.Font;
import framework.android.applet.base.core.GameContext;
import framework.android.applet.base.core.Graphics;
import framework.android.applet.base.core.StringTable;

/**
 * How to play: a title and the lines of the help text.
 */
public class HelpScreen extends Screen {
    @Override
    protected void onDraw(Graphics canvas) {
        StringTable strings = GameContext.getLangStrings();
        int w = GameContext.getApplet().getDrawWidth();
        drawPage(canvas, strings.get("help"));
        canvas.setFont(new Font(18));
        // Line i sits at y = 110 + 32·i, so the third line is at 174; an empty help text still
        // yields one empty line.
        String[] lines = strings.get("help_text").split("\n");
        for (int i = 0; i < lines.length; i++) {
            canvas.drawCenteredString(lines[i], w / 2, 110 + i * 32);
        }
    }
}
