/*
 * Builds a closed Android Path through the given vertices; Graphics uses it for polygon outlines
 * and clip areas.
 */
package framework.android.applet.base.core;

import android.graphics.Path;

public class PolygonShape {
    private final Path path = new Path();

    public PolygonShape(int[] xs, int[] ys) {
        // Needs at least one vertex, and ys must be at least as long as xs.
        path.moveTo(xs[0], ys[0]);
        for (int i = 1; i < xs.length; i++) {
            path.lineTo(xs[i], ys[i]);
        }
        path.close();
    }

    Path getPath() {
        return path;
    }
}
