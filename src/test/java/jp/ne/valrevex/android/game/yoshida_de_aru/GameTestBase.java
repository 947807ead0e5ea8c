/*
 * Base for the app tests. Before each test it prepares Robolectric's media and background-task
 * shadows, builds and resumes MainActivity and keeps its game view. Helpers then advance time in
 * 16 ms frames, tap draw coordinates mapped onto the view, and read or write private fields by
 * reflection. Tests reach game states through these helpers, for example toTitle before tapping
 * title buttons.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import framework.android.applet.base.core.Button;
import framework.android.applet.base.core.component.screen.Screen;

/**
 * Starts MainActivity as the app does and drives its frames and touches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected YoshidaScene scene;

    @Before
    public void startApp() {
        // Gives every media source a 1000 ms duration and no preparation delay, so the shadow
        // MediaPlayer can prepare music tracks.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Background tasks run inline on the calling thread and finish at once; a test can swap in
        // a paused executor to hold them back.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        BillingClient.resetForTest();
        // setup() creates, starts, resumes and shows the activity, so the game loop is already
        // running when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        LinearLayout layout = activity.findViewById(R.id.main_layout);
        // The game view is the layout's second child; the first is the banner ad.
        scene = (YoshidaScene) layout.getChildAt(1);
    }

    /** Runs n frames of 60 fps. */
    protected void frames(int n) {
        // Advances the paused main looper's clock by 16 ms per frame and runs whatever becomes
        // due, so frames(60) covers 960 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * n));
    }

    /** Draws the view as the screen would show it. */
    protected void draw() {
        Bitmap bitmap = Bitmap.createBitmap(scene.getWidth(), scene.getHeight(),
                Bitmap.Config.ARGB_8888);
        scene.draw(new Canvas(bitmap));
    }

    /** Touches the view where the draw point (x, y) is shown. */
    protected void tap(double x, double y) {
        // The 800×500 draw area is scaled evenly to fit the view and centred. For a 1600×1200
        // view, scale = min(2, 2.4) = 2, vx = 2x and vy = 100 + 2y, so (400, 250) lands on (800,
        // 600).
        float scale = Math.min(scene.getWidth() / 800f, scene.getHeight() / 500f);
        float vx = (scene.getWidth() - 800 * scale) / 2 + (float) x * scale;
        float vy = (scene.getHeight() - 500 * scale) / 2 + (float) y * scale;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no matching up event, so the view must act on the press
        // itself.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, vx, vy, 0);
        scene.dispatchTouchEvent(down);
        // The event is recycled after dispatch and must not be kept.
        down.recycle();
    }

    protected void tap(Button button) {
        // Taps the button's centre, read from its private x and y fields plus half its size.
        tap((int) get(button, "x") + button.getWidth() / 2.0,
                (int) get(button, "y") + button.getHeight() / 2.0);
    }

    protected int phase() {
        // Reads the game view's own phase field, not the phase of the running screen.
        return (int) get(scene, "phase");
    }

    protected int screenPhase() {
        return (int) get(scene.getScreen(), "phase");
    }

    protected Screen title() {
        return scene.getScreen();
    }

    /** The title menu after a touch skips the intro. */
    protected void toTitle() {
        // Two frames let the intro start, a tap at the centre skips it, and two more frames settle
        // the title menu.
        frames(2);
        tap(400, 250);
        frames(2);
    }

    /** The first problem, after Start. */
    protected void toFirstProblem() {
        toTitle();
        tap((Button) get(title(), "startButton"));
        frames(2);
    }

    protected boolean soundPlayed(int resId) {
        // Walks view → effects → effectPlayer → soundPool, then asks the SoundPool shadow whether
        // that resource id has been played.
        Object effects = get(get(scene, "effects"), "effectPlayer");
        return shadowOf((SoundPool) get(effects, "soundPool")).wasResourcePlayed(resId);
    }

    protected static Object get(Object target, String name) {
        try {
            // Reflection failures surface as AssertionError, so a wrong field name fails the test
            // instead of returning null.
            return field(target.getClass(), name).get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    protected static void set(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) {
        // Searches the class and then its superclasses, so the field declared nearest the runtime
        // class wins over one of the same name higher up; setAccessible makes private fields
        // readable.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // No class in the chain declares the name.
        throw new AssertionError("no field " + name);
    }
}
