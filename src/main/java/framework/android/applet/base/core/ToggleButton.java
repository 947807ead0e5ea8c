/*
 * A button with a selected state that paints its background in the selected or normal colour each
 * time it is drawn; selecting it while it has a group also asks that group to select it.
 */
package framework.android.applet.base.core;

public class ToggleButton extends Button {
    private boolean selected;
    private String value;
    private Color normalColor = Color.WHITE;
    private Color selectedColor = Color.HIGHLIGHT;
    /**
     * Null when the button belongs to no group, and then setSelected changes only this button.
     */
    ButtonGroup group;

    public ToggleButton(String text, int x, int y, boolean visible, Font font) {
        super(text, x, y, visible, font);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected && group != null) {
            group.select(this);
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSelectionColors(Color normal, Color selected) {
        normalColor = normal;
        selectedColor = selected;
    }

    @Override
    public void draw(Graphics g) {
        setBackgroundColor(selected ? selectedColor : normalColor);
        super.draw(g);
    }
}
