package framework.android.applet.base.core.component;

import framework.android.applet.base.core.Button;
import framework.android.applet.base.core.Font;
import framework.android.applet.base.core.GameContext;

/**
 * A frameless text that performs its action when touched.
 */
public class Label extends Button {
    public Label(String text) {
        super(text, 0, 0, true, new Font(16));
        setFrameVisible(false);
        setBackgroundColor(null);
    }

    /**
     * Places the label in the top right corner, margin px in from both edges.
     */
    public void placeTopRight(int margin) {
        setPosition(GameContext.getApplet().getDrawWidth() - getWidth() - margin, margin);
    }
}
