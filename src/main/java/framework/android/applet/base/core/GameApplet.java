package framework.android.applet.base.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

import app.audio.playback.EffectManager;
import app.audio.playback.MusicManager;
import framework.android.applet.base.core.component.GameObject;
import framework.android.applet.base.core.component.Label;
import framework.android.applet.base.core.component.screen.Screen;

/**
 * A game view: a fixed draw area scaled to fit, a frame loop on the main looper, numbered phases
 * with hooks, one running screen, components, texts and stage objects.
 */
public class GameApplet extends View {
    /** The activity. */
    protected Activity D;
    /** Frames in this phase. */
    protected int x;
    /** The phase. */
    protected int q0;
    /** Problems played. */
    protected int r0;
    /** The resource strings. */
    protected StringTable A0;
    /** Text slots, updated and drawn every frame. */
    protected FadeText[] D0 = new FadeText[0];
    /** Stage objects. */
    protected ObjectList<GameObject> E0 = new ObjectList<>();
    /** Music. */
    protected MusicManager I;
    /** Sound effects. */
    protected EffectManager J;
    protected RandomGenerator P0 = new RandomGenerator();
    /** The last touch, in view coordinates. */
    protected double t;
    protected double u;
    /** A touch waits for C(). */
    protected boolean q_2;
    /** The label shown during play, and a label of the applet's own (none so far). */
    protected Label L0;
    protected Label M0;
    /** Components, drawn when visible. */
    protected ObjectList<Button> O0 = new ObjectList<>();

    private final int drawWidth;
    private final int drawHeight;
    private int fps = 30;
    private boolean drawMarginAfter;
    private String[] supportedLangs;
    private String appId;
    private final Timer timer = new Timer();
    private Screen screen;
    private int nextPhase = -1;
    private boolean running;
    private float scale = 1;
    private float offsetX;
    private float offsetY;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                step();
                handler.postDelayed(this, 1000 / fps);
            }
        }
    };

    public GameApplet(Activity activity, int drawWidth, int drawHeight) {
        super(activity);
        D = activity;
        this.drawWidth = drawWidth;
        this.drawHeight = drawHeight;
        GameContext.applet = this;
        I = new MusicManager(activity);
        J = new EffectManager(activity);
    }

    public void setRunFps(int fps) {
        this.fps = fps;
    }

    public void setDrawMarginAfter(boolean after) {
        drawMarginAfter = after;
    }

    public void setSupportedLangs(String[] langs) {
        supportedLangs = langs;
    }

    public String[] getSupportedLangs() {
        return supportedLangs;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getDrawWidth() {
        return drawWidth;
    }

    public int getDrawHeight() {
        return drawHeight;
    }

    public Timer getTimer() {
        return timer;
    }

    public MusicManager getBgmPlayer() {
        return I;
    }

    public Screen getScreen() {
        return screen;
    }

    public String getGameListUrl() {
        return "https://play.google.com/store/apps";
    }

    public void playSound(String name) {
        J.play(name);
    }

    public void addComponent(Button button) {
        O0.add(button);
    }

    public void removeComponent(Button button) {
        O0.remove(button);
    }

    // ---- phases and screens

    /**
     * T0 sees the new phase while q0 still holds the old one.
     */
    public void setPhase(int phase) {
        T0(phase);
        q0 = phase;
        x = 0;
        if (L0 != null) {
            L0.setVisible(isPlayPhase(phase));
        }
    }

    /**
     * The phase is changed at the start of the next frame.
     */
    public void setNextPhase(int phase) {
        nextPhase = phase;
    }

    /**
     * Finishes the screen it replaces.
     */
    public void startScreen(Screen newScreen) {
        if (screen != null && screen != newScreen) {
            screen.finish();
        }
        screen = newScreen;
    }

    public boolean isScreenRunning() {
        return screen != null;
    }

    // ---- life cycle

    public void init() {
        z();
        K();
        String saved = preferences().getString("lang", null);
        changeLang(saved != null ? saved : new StringTable(D.getResources()).get("lang"));
        d0();
    }

    private SharedPreferences preferences() {
        return D.getSharedPreferences(appId, Context.MODE_PRIVATE);
    }

    /**
     * Sets the activity's locale, the language strings, and keeps the choice for the next start.
     */
    public void changeLang(String language) {
        Resources resources = D.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(Locale.forLanguageTag(language.replace('_', '-')));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        GameContext.langStrings = new StringTable(resources);
        preferences().edit().putString("lang", language).apply();
    }

    public void restart() {
        d0();
    }

    public void prepareResume() {
        I.resume();
    }

    public void resume() {
        if (!running) {
            running = true;
            handler.postDelayed(frame, 1000 / fps);
        }
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(frame);
        I.pause();
    }

    public void destroy() {
        pause();
        I.dispose();
        J.stopAll();
    }

    private void step() {
        if (nextPhase >= 0) {
            int phase = nextPhase;
            nextPhase = -1;
            setPhase(phase);
        }
        C();
        q_2 = false;
        if (screen != null) {
            Screen running = screen;
            running.update();
            // A screen that ends by itself leads on to the next phase.
            if (running.isFinished() && screen == running) {
                screen = null;
                setPhase(q0 + 1);
            }
        }
        n1();
        switch (q0) {
            case 1: v1(); break;
            case 2: q1(); break;
            case 3: u1(); break;
            case 4: p1(); break;
        }
        for (FadeText text : D0) {
            if (text != null) {
                text.update();
            }
        }
        x++;
        invalidate();
    }

    // ---- texts, objects, labels, sharing

    /**
     * Puts the text in the first free slot of D0; with none free it is not shown.
     */
    protected void A0(FadeText text) {
        for (int i = 0; i < D0.length; i++) {
            if (D0[i] == null) {
                D0[i] = text;
                return;
            }
        }
    }

    protected void B0(GameObject object) {
        E0.add(object);
    }

    /**
     * Clears the stage objects and the texts.
     */
    protected void J0() {
        E0.clear();
        for (int i = 0; i < D0.length; i++) {
            D0[i] = null;
        }
    }

    /**
     * Drops the waiting touch.
     */
    protected void q0() {
        q_2 = false;
    }

    /**
     * Shows the label during play.
     */
    protected void z0(Label label) {
        L0 = label;
        label.setVisible(isPlayPhase(q0));
    }

    private static boolean isPlayPhase(int phase) {
        return 1 <= phase && phase <= 3;
    }

    protected void m1(Label label) {
        removeComponent(label);
        if (L0 == label) {
            L0 = null;
        }
    }

    /**
     * Shares a text with another app.
     */
    protected void l0(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        D.startActivity(intent);
    }

    public void openUrl(String url) {
        D.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // ---- view: coordinates, touch and drawing

    /** View x to draw x. */
    protected double t(double viewX) {
        return (viewX - offsetX) / scale;
    }

    /** View y to draw y. */
    protected double v(double viewY) {
        return (viewY - offsetY) / scale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        scale = Math.min((float) w / drawWidth, (float) h / drawHeight);
        offsetX = (w - drawWidth * scale) / 2;
        offsetY = (h - drawHeight * scale) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            t = event.getX();
            u = event.getY();
            q_2 = true;
            Q0(t(t), v(u), event.getPointerId(0));
        }
        return true;
    }

    /**
     * A touch in draw coordinates: the running screen gets it, a touched toggle button is
     * selected and a touched label performs its action.
     */
    public boolean Q0(double touchX, double touchY, int id) {
        if (screen != null) {
            screen.onTouch(touchX, touchY, id);
        }
        for (int i = 0; i < O0.size(); i++) {
            Button button = O0.get(i);
            if (button.isVisible() && button.contains(touchX, touchY)) {
                if (button instanceof ToggleButton) {
                    ((ToggleButton) button).setSelected(true);
                } else if (button instanceof Label) {
                    button.performAction();
                    return true;
                }
            }
        }
        return true;
    }

    private void drawMargins(Canvas canvas) {
        canvas.save();
        canvas.clipOutRect(offsetX, offsetY, offsetX + drawWidth * scale,
                offsetY + drawHeight * scale);
        canvas.drawColor(android.graphics.Color.BLACK);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!drawMarginAfter) {
            drawMargins(canvas);
        }
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        canvas.clipRect(0, 0, drawWidth, drawHeight);
        Graphics g = new Graphics(canvas);
        d1(g);
        if (q0 == 1 || q0 == 2) {
            b1(g);
        } else if (q0 == 3) {
            i1(g);
        } else if (q0 == 4) {
            X0(g);
        }
        k1(g);
        for (FadeText text : D0) {
            if (text != null) {
                text.draw(g);
            }
        }
        if (screen != null) {
            screen.draw(g);
        }
        for (int i = 0; i < O0.size(); i++) {
            if (O0.get(i).isVisible()) {
                O0.get(i).draw(g);
            }
        }
        canvas.restore();
        if (drawMarginAfter) {
            drawMargins(canvas);
        }
    }

    // ---- hooks

    /** Loads images and sounds. */
    protected void z() {
    }

    /** Creates the game's parts. */
    protected void K() {
    }

    /** Starts a new game. */
    public void d0() {
    }

    /** Lays out the components. */
    protected void w0() {
    }

    /** The phase is changing to the given one. */
    protected void T0(int phase) {
    }

    /** A tap, once a frame while q_2 is set. */
    protected void C() {
    }

    /** Every frame. */
    protected void n1() {
    }

    /** Frames of phases 1, 2, 3 and 4. */
    protected void v1() {
    }

    protected void q1() {
    }

    protected void u1() {
    }

    protected void p1() {
    }

    /** Background, phases 1 and 2, phase 3, phase 4 and the message. */
    protected void d1(Graphics canvas) {
    }

    protected void b1(Graphics canvas) {
    }

    protected void i1(Graphics canvas) {
    }

    protected void X0(Graphics canvas) {
    }

    protected void k1(Graphics canvas) {
    }
}
