/*
 * A callback with no arguments and no result, run by Button.performAction when a label is touched.
 */
package framework.android.applet.base.core;

public interface Action {
    void perform();
}
