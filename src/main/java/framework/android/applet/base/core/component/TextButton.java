/*
 * A text button that starts visible at the origin, using a 16-size font when no font is given.
 */
package framework.android.applet.base.core.component;

import framework.android.applet.base.core.Button;
import framework.android.applet.base.core.Font;

public class TextButton extends Button {
    public TextButton(String text, Font font) {
        super(text, 0, 0, true, font);
    }

    public TextButton(String text) {
        this(text, new Font(16));
    }
}
