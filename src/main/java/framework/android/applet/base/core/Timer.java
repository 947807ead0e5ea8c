package framework.android.applet.base.core;

import android.os.SystemClock;

/**
 * Measures milliseconds from start(); getTime() gives the value of the last update().
 */
public class Timer {
    private long startTime;
    private long time;
    private boolean running;

    public long getTime() {
        return time;
    }

    public void reset() {
        time = 0;
        running = false;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        running = true;
    }

    public void update() {
        if (running) {
            time = SystemClock.uptimeMillis() - startTime;
        }
    }
}
