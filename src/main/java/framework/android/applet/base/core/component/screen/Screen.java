package framework.android.applet.base.core.component.screen;

import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.Font;
import framework.android.applet.base.core.GameApplet;
import framework.android.applet.base.core.GameContext;
import framework.android.applet.base.core.Graphics;

/**
 * A part of the game with its own phases; the applet updates, draws and touches the running one.
 */
public abstract class Screen {
    protected int phase;
    protected int count;
    private boolean finished;

    public void init() {
        onInit();
    }

    /**
     * onPhaseChanged sees the new phase as its argument while phase still holds the old one.
     */
    protected void setPhase(int newPhase) {
        onPhaseChanged(newPhase);
        phase = newPhase;
        count = 0;
    }

    public void update() {
        onUpdate();
        count++;
    }

    public void draw(Graphics canvas) {
        onDraw(canvas);
    }

    public void layout() {
        onLayout();
    }

    public boolean onTouch(double x, double y, int id) {
        return false;
    }

    public void finish() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * A sub-screen is told whether it is the one showing.
     */
    public void setActive(boolean active) {
    }

    /**
     * A white page with the title at its top, the text colour left black.
     */
    static void drawPage(Graphics canvas, String title) {
        GameApplet applet = GameContext.getApplet();
        canvas.setColor(Color.WHITE);
        canvas.fillRect(0, 0, applet.getDrawWidth(), applet.getDrawHeight());
        canvas.setColor(Color.BLACK);
        canvas.setFont(new Font(Font.SANS_SERIF, 28));
        canvas.drawCenteredString(title, applet.getDrawWidth() / 2, 40);
    }

    protected void onInit() {
    }

    protected void onDraw(Graphics canvas) {
    }

    protected void onUpdate() {
    }

    protected void onPhaseChanged(int newPhase) {
    }

    protected void onResult(int value) {
    }

    protected void onLayout() {
    }
}
