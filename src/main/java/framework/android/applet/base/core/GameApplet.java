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
    protected Activity activity;
    /** Frames in this phase. */
    protected int count;
    /** The phase. */
    protected int phase;
    /** Problems played. */
    protected int problemsPlayed;
    /** The resource strings. */
    protected StringTable resourceStrings;
    /** Text slots, updated and drawn every frame. */
    protected FadeText[] texts = new FadeText[0];
    /** Stage objects. */
    protected ObjectList<GameObject> objects = new ObjectList<>();
    /** Music. */
    protected MusicManager bgmPlayer;
    /** Sound effects. */
    protected EffectManager effects;
    protected RandomGenerator random = new RandomGenerator();
    /** The last touch, in view coordinates. */
    protected double rawTouchX;
    protected double rawTouchY;
    /** A touch waits for onTap(). */
    protected boolean touchPending;
    /** The label shown during play, and a label of the applet's own (none so far). */
    protected Label playLabel;
    protected Label appletLabel;
    /** Components, drawn when visible. */
    protected ObjectList<Button> components = new ObjectList<>();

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
        this.activity = activity;
        this.drawWidth = drawWidth;
        this.drawHeight = drawHeight;
        GameContext.applet = this;
        bgmPlayer = new MusicManager(activity);
        effects = new EffectManager(activity);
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
        return bgmPlayer;
    }

    public Screen getScreen() {
        return screen;
    }

    public String getGameListUrl() {
        return "https://play.google.com/store/apps";
    }

    public void playSound(String name) {
        effects.play(name);
    }

    public void addComponent(Button button) {
        components.add(button);
    }

    public void removeComponent(Button button) {
        components.remove(button);
    }

    // ---- phases and screens

    /**
     * onPhaseChanged sees the new phase while phase still holds the old one.
     */
    public void setPhase(int phase) {
        onPhaseChanged(phase);
        this.phase = phase;
        count = 0;
        if (playLabel != null) {
            playLabel.setVisible(isPlayPhase(phase));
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
        load();
        create();
        String saved = preferences().getString("lang", null);
        changeLang(saved != null ? saved : new StringTable(activity.getResources()).get("lang"));
        newGame();
    }

    private SharedPreferences preferences() {
        return activity.getSharedPreferences(appId, Context.MODE_PRIVATE);
    }

    /**
     * Sets the activity's locale, the language strings, and keeps the choice for the next start.
     */
    public void changeLang(String language) {
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(Locale.forLanguageTag(language.replace('_', '-')));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        GameContext.langStrings = new StringTable(resources);
        preferences().edit().putString("lang", language).apply();
    }

    public void restart() {
        newGame();
    }

    public void prepareResume() {
        bgmPlayer.resume();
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
        bgmPlayer.pause();
    }

    public void destroy() {
        pause();
        bgmPlayer.dispose();
        effects.stopAll();
    }

    private void step() {
        if (nextPhase >= 0) {
            int phase = nextPhase;
            nextPhase = -1;
            setPhase(phase);
        }
        onTap();
        touchPending = false;
        if (screen != null) {
            Screen running = screen;
            running.update();
            // A screen that ends by itself leads on to the next phase.
            if (running.isFinished() && screen == running) {
                screen = null;
                setPhase(phase + 1);
            }
        }
        onFrame();
        switch (phase) {
            case 1: updateIntro(); break;
            case 2: updatePlay(); break;
            case 3: updateAnswer(); break;
            case 4: updateEnding(); break;
        }
        for (FadeText text : texts) {
            if (text != null) {
                text.update();
            }
        }
        count++;
        invalidate();
    }

    // ---- texts, objects, labels, sharing

    /**
     * Puts the text in the first free slot of texts; with none free it is not shown.
     */
    protected void addText(FadeText text) {
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] == null) {
                texts[i] = text;
                return;
            }
        }
    }

    protected void addObject(GameObject object) {
        objects.add(object);
    }

    /**
     * Clears the stage objects and the texts.
     */
    protected void clearStage() {
        objects.clear();
        for (int i = 0; i < texts.length; i++) {
            texts[i] = null;
        }
    }

    /**
     * Drops the waiting touch.
     */
    protected void dropTouch() {
        touchPending = false;
    }

    /**
     * Shows the label during play.
     */
    protected void setPlayLabel(Label label) {
        playLabel = label;
        label.setVisible(isPlayPhase(phase));
    }

    private static boolean isPlayPhase(int phase) {
        return 1 <= phase && phase <= 3;
    }

    protected void removeLabel(Label label) {
        removeComponent(label);
        if (playLabel == label) {
            playLabel = null;
        }
    }

    /**
     * Shares a text with another app.
     */
    protected void share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(intent);
    }

    public void openUrl(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    // ---- view: coordinates, touch and drawing

    /** View x to draw x. */
    protected double toDrawX(double viewX) {
        return (viewX - offsetX) / scale;
    }

    /** View y to draw y. */
    protected double toDrawY(double viewY) {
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
            rawTouchX = event.getX();
            rawTouchY = event.getY();
            touchPending = true;
            onTouch(toDrawX(rawTouchX), toDrawY(rawTouchY), event.getPointerId(0));
        }
        return true;
    }

    /**
     * A touch in draw coordinates: the running screen gets it, a touched toggle button is
     * selected and a touched label performs its action.
     */
    public boolean onTouch(double touchX, double touchY, int id) {
        if (screen != null) {
            screen.onTouch(touchX, touchY, id);
        }
        for (int i = 0; i < components.size(); i++) {
            Button button = components.get(i);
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
        drawBackground(g);
        if (phase == 1 || phase == 2) {
            drawPlay(g);
        } else if (phase == 3) {
            drawAnswer(g);
        } else if (phase == 4) {
            drawEnding(g);
        }
        drawMessage(g);
        for (FadeText text : texts) {
            if (text != null) {
                text.draw(g);
            }
        }
        if (screen != null) {
            screen.draw(g);
        }
        for (int i = 0; i < components.size(); i++) {
            if (components.get(i).isVisible()) {
                components.get(i).draw(g);
            }
        }
        canvas.restore();
        if (drawMarginAfter) {
            drawMargins(canvas);
        }
    }

    // ---- hooks

    /** Loads images and sounds. */
    protected void load() {
    }

    /** Creates the game's parts. */
    protected void create() {
    }

    /** Starts a new game. */
    public void newGame() {
    }

    /** Lays out the components. */
    protected void layoutComponents() {
    }

    /** The phase is changing to the given one. */
    protected void onPhaseChanged(int phase) {
    }

    /** A tap, once a frame while touchPending is set. */
    protected void onTap() {
    }

    /** Every frame. */
    protected void onFrame() {
    }

    /** Frames of phases 1, 2, 3 and 4. */
    protected void updateIntro() {
    }

    protected void updatePlay() {
    }

    protected void updateAnswer() {
    }

    protected void updateEnding() {
    }

    /** Background, phases 1 and 2, phase 3, phase 4 and the message. */
    protected void drawBackground(Graphics canvas) {
    }

    protected void drawPlay(Graphics canvas) {
    }

    protected void drawAnswer(Graphics canvas) {
    }

    protected void drawEnding(Graphics canvas) {
    }

    protected void drawMessage(Graphics canvas) {
    }
}
