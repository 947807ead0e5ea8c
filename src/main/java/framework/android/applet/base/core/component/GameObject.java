/*
 * Base for stage objects, holding an integer position and size, fractional speeds, a phase, a
 * counter and a dead flag that kill sets and isDead reads. move and paint do nothing here, so any
 * motion or drawing comes from subclasses.
 */
package framework.android.applet.base.core.component;

import framework.android.applet.base.core.Graphics;

/**
 * A thing on the stage, with a position, a speed, a phase and a step count.
 */
public class GameObject {
    protected int x;
    protected int y;
    protected int count;
    protected int phase;
    protected int width;
    protected int height;
    protected double speedX;
    protected double speedY;
    private boolean dead;

    public GameObject(int x, int y, int phase) {
        this.x = x;
        this.y = y;
        this.phase = phase;
    }

    public void move() {
    }

    public void paint(Graphics canvas) {
    }

    public void kill() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }

    public void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }
}
