package framework.android.applet.base.core.component.screen;

import framework.android.applet.base.core.Graphics;

/**
 * A part of the game with its own phases; the applet updates, draws and touches the running one.
 */
public abstract class Screen {
    protected int phase;
    protected int count;
    protected boolean active;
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

    public void setActive(boolean active) {
        this.active = active;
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
