/*
 * Groups toggle buttons radio-style: add links each button back to this group, and select clears
 * the selected flag of every other member while leaving chosen untouched.
 */
package framework.android.applet.base.core;

/**
 * Keeps one of its toggle buttons selected.
 */
public class ButtonGroup {
    private final ObjectList<ToggleButton> buttons = new ObjectList<>();

    public void add(ToggleButton button) {
        buttons.add(button);
        button.group = this;
    }

    void select(ToggleButton chosen) {
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i) != chosen) {
                buttons.get(i).setSelected(false);
            }
        }
    }
}
