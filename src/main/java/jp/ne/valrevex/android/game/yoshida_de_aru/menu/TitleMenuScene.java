/*
 * Runs the game's front end as one screen that switches between phases: a startup credit fade, the
 * title with stick figures and buttons, language settings, a pause that applies a language change
 * and restarts, and help and donation sub-screens. Touches either change the phase at once or set
 * a pressed flag that onUpdate consumes on the next update. onPhaseChanged is where buttons are
 * shown or hidden, sub-screens activated, overlays cleared and figures rebuilt, and onLayout
 * positions everything from the current draw size.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru.menu;

import framework.android.applet.base.core.Button;
import framework.android.applet.base.core.ButtonGroup;
import framework.android.applet.base.core.Color;
import framework.android.applet.base.core.FadeText;
import framework.android.applet.base.core.Font;
import framework.android.applet.base.core.GameApplet;
import framework.android.applet.base.core.GameContext;
import framework.android.applet.base.core.Graphics;
import framework.android.applet.base.core.ObjectList;
import framework.android.applet.base.core.StringTable;
import framework.android.applet.base.core.ToggleButton;
import framework.android.applet.base.core.component.TextButton;
import framework.android.applet.base.core.component.screen.DonationScreen;
import framework.android.applet.base.core.component.screen.HelpScreen;
import framework.android.applet.base.core.component.screen.Screen;

import jp.ne.valrevex.android.game.yoshida_de_aru.DonationProducts;
import jp.ne.valrevex.android.game.yoshida_de_aru.R;
import jp.ne.valrevex.android.game.yoshida_de_aru.StickFigure;

public class TitleMenuScene extends Screen 
{
  // Phases
  private static final int PHASE_STARTUP = 0;
  private static final int PHASE_TITLE = 1;
  private static final int PHASE_SETTINGS = 2;
  private static final int PHASE_CHANGE_SETTINGS = 3;
  private static final int PHASE_HELP = 4;
  private static final int PHASE_DONATION = 5;

  // Buttons
  private TextButton startButton;
  private TextButton settingsButton;
  private TextButton helpButton;
  private TextButton donationButton;
  private MenuButton backButton;
  /**
   * One toggle per supported language, in getSupportedLangs order; each holds its language code as
   * its value.
   */
  private ToggleButton[] langButtons;
  /**
   * Rebuilt on every entry to the title phase, and null until then.
   */
  private StickFigure[] figures;

  // Sub screens
  private Screen helpScreen;
  private DonationScreen donationScreen;

  // Overlays
  private FadeText[] overlays;

  // States
  private String selectedLang;
  /**
   * These three flags are set by onTouch and cleared by onUpdate, which handles at most one of
   * them per update, in this order.
   */
  private boolean startPressed;
  private boolean settingsPressed;
  private boolean backPressed; // back to title

  public TitleMenuScene() 
  {
    init();
  }

  // =========================================================
  // Rendering
  // =========================================================

  private void drawBackground(Graphics c) 
  {
    c.setColor(Color.BLACK);
    c.fillRect(0, 0, GameContext.getApplet().getDrawWidth(), GameContext.getApplet().getDrawHeight());
  }

  /**
   * figures exist only after entering the title phase, which is the only phase that calls this.
   */
  private void drawTitle(Graphics c) 
  {
    GameApplet scene = GameContext.getApplet();
    int w = scene.getDrawWidth();
    int h = scene.getDrawHeight();
    StringTable strings = GameContext.getResourceStrings();
    
    c.setColor(Color.WHITE);
    c.fillRect(0, 0, w, h);
    
    // Title
    c.setFont(new Font(Font.SANS_SERIF, 40));
    String title = strings.fromResource(R.string.app_name);
    c.drawOutlinedCenteredString(title, w / 2, h / 6, Color.ACCENT, Color.BLACK);
    
    c.setFont(new Font(Font.SANS_SERIF, 24));
    c.setColor(Color.BLACK);
    c.drawCenteredString(strings.fromResource(R.string.subtitle), w / 2, h / 6 + 60);

    for (int cnt = 0; cnt < figures.length; cnt++)
    {
      // For figures 0 to 4, gray goes 75, 60, 45, 30, 15 and the scale goes 2.2, 4.4, 6.6, 8.8,
      // 11.0, so each later figure is darker and drawn at a larger factor.
      int gray = (5 - cnt) * 15;
      figures[cnt].setBodyColor(new Color(gray, gray, gray));
      figures[cnt].drawScaled(c, (cnt + 1) * 2.2);
    }
}

  private void drawSettings(Graphics c) 
  {
    int w = GameContext.getApplet().getDrawWidth();
    int h = GameContext.getApplet().getDrawHeight();
    StringTable strings = GameContext.getLangStrings();
    c.setColor(Color.BLACK);
    c.fillRect(0, 0, w, h);
    
    // Title
    c.setFont(new Font(Font.SANS_SERIF, 28));
    c.setColor(new Color(230, 230, 230));
    String title = strings.get("settings");
    c.drawCenteredString(title, w / 2, 40);
    
    // Language label
    Font langFont = new Font(Font.SANS_SERIF, 20);
    c.setColor(Color.WHITE);
    c.setFont(langFont);
    String langText = strings.get("language");
    int labelWidth = c.stringWidth(langText);
    // Right-aligns the label 50 pixels left of the language grid, whose left edge onLayout puts at
    // w / 2 - 100.
    c.drawString(langText, w / 2 - 100 - labelWidth - 50, 120);
  }

  private String currentLang() 
  {
    // Normalises the code to hyphen form, so that en_US, for example, becomes en-US; it is then
    // compared with the supported-language codes that the toggles hold as values.
    return GameContext.getLangStrings().get("lang").replace("_", "-");
  }

  private void drawChanging(Graphics c) 
  {
    // Translucent overlay
    drawSettings(c);
    int w = GameContext.getApplet().getDrawWidth();
    int h = GameContext.getApplet().getDrawHeight();
    // Dims the settings view with black at alpha 180 of 255 and centres the changing message over
    // it.
    c.setColor(new Color(0, 0, 0, 180));
    c.fillRect(0, 0, w, h);
    c.setColor(Color.WHITE);
    c.setFont(new Font(20));
    c.drawCenteredString(GameContext.getLangStrings().get("changing_settings"), w / 2, h / 2);
  }

  // =========================================================
  // Lifecycle
  // =========================================================

  @Override
  public void finish() 
  {
    // Removes every component onInit added, including the back button also handed to the donation
    // screen, then finishes both sub-screens before the base class.
    GameApplet scene = GameContext.getApplet();
    scene.removeComponent(startButton);
    scene.removeComponent(helpButton);
    scene.removeComponent(donationButton);
    scene.removeComponent(settingsButton);
    scene.removeComponent(backButton);
    for (int c = 0; c < langButtons.length; c++)
    {
      scene.removeComponent(langButtons[c]);
    }

    helpScreen.finish();
    donationScreen.finish();
    super.finish();
  }

  // =========================================================
  // Input
  // =========================================================

  @Override
  public boolean onTouch(double x, double y, int id) 
  {
    switch (phase) 
    {
      // Any touch during the intro sets backPressed, so the next update skips straight to the
      // title.
      case PHASE_STARTUP:
      {
        backPressed = true;
        break;
      }

      case PHASE_TITLE:
      {
        // Start and settings only set flags for onUpdate; help and donation switch phase here, and
        // donations are refreshed first.
        if (startButton.contains(x, y)) 
        {
          startPressed = true;
        }
        else if (settingsButton.contains(x, y)) 
        {
          settingsPressed = true;
        }
        else if (helpButton.contains(x, y)) 
        {
          setPhase(PHASE_HELP);
        }
        else if (donationButton.contains(x, y)) 
        {
          refreshDonations();
          setPhase(PHASE_DONATION);
        }
        break;
      }

      case PHASE_SETTINGS: 
      {
        if (backButton.contains(x, y)) 
        {
          // selectedLang was set to the current language on entering settings, so an unchanged
          // choice returns to the title. A changed one goes to the apply phase and returns before
          // the language buttons are checked.
          if (!selectedLang.equals(currentLang())) 
          {
            setPhase(PHASE_CHANGE_SETTINGS);
            return true;
          }
          backPressed = true;
          break;
        }

        // The first toggle that contains the point wins; its value becomes the pending selection,
        // which is applied only when back is pressed.
        for (int cnt = 0; cnt < langButtons.length; cnt++) 
        {
          if (langButtons[cnt].contains(x, y)) 
          {
            selectedLang = langButtons[cnt].getValue();
            break;
          }
        }
        break;
      }

      case PHASE_HELP:
      {
        if (backButton.contains(x, y)) 
        {
          setPhase(PHASE_TITLE);
          GameContext.getApplet().playSound("select");
        }
        else
        {
          helpScreen.onTouch(x, y, 0);
        }
        break;
      }

      case PHASE_DONATION:
      {
        if (backButton.contains(x, y)) 
        {
          setPhase(PHASE_TITLE);
          GameContext.getApplet().playSound("select");
        }
        else
        {
          donationScreen.onTouch(x, y, id);
        }
        break;
      }
    }

    // Every touch is reported as handled, including touches in the apply phase, which no case
    // handles.
    return true;
  }

  // =========================================================
  // Update
  // =========================================================

  @Override
  protected void onInit() 
  {
    GameApplet scene = GameContext.getApplet();
    StringTable strings = GameContext.getLangStrings();
    // Both arrays have 5 slots; only overlays[0] is ever filled, by the startup phase.
    overlays = new FadeText[5];
    figures = new StickFigure[5];
    
    // Title buttons
    Font font = new Font(Font.SANS_SERIF, 15);
    startButton = new TextButton(strings.get("start"), font);
    scene.addComponent(startButton);
    settingsButton = new TextButton(strings.get("settings"), font);
    scene.addComponent(settingsButton);
    helpButton = new TextButton(strings.get("help"), font);
    scene.addComponent(helpButton);
    donationButton = new TextButton(strings.get("donation"), font);
    scene.addComponent(donationButton);

    // Back button (shared)
    backButton = new MenuButton(strings.get("back"));
    scene.addComponent(backButton);

    // Language buttons
    ButtonGroup group = new ButtonGroup();
    // A toggle starts selected only if its code equals the current language, so currentLang must
    // return the same form that getSupportedLangs uses.
    String cur = currentLang();
    String[] langs = scene.getSupportedLangs();
    langButtons = new ToggleButton[langs.length];
    Font langBtnFont = new Font(18);

    for (int c = 0; c < langs.length; c++) 
    {
      langButtons[c] = new ToggleButton(strings.get("lang_" + langs[c]),
          0, 0, false, langBtnFont);
      langButtons[c].setSelected(cur.equals(langs[c]));
      langButtons[c].setValue(langs[c]);
      langButtons[c].setSelectionColors(Color.WHITE, Color.HIGHLIGHT);
      group.add(langButtons[c]);
      scene.addComponent(langButtons[c]);
    }
    Button.equalizeSizes(0, langButtons);

    // Sub screens
    helpScreen = new HelpScreen();
    int[] icons = {R.raw.donation_coffee_icon, R.raw.donation_tea_icon, R.raw.donation_green_tea_icon};
    boolean[] enabledItems = new boolean[3];
    boolean[] visibleItems = new boolean[3];
    // All three donation items start enabled and visible; each flag array has one entry per
    // product ID.
    for (int c = 2; c >= 0; c--)
    {
      enabledItems[c] = true;
      visibleItems[c] = true;
    }
    donationScreen = new DonationScreen(DonationProducts.productIds, icons, null, null,
        enabledItems, visibleItems, backButton);
    donationScreen.setTitle(strings.get("donation"));
    
    // These calls come after every button and sub-screen exists, because onLayout and
    // onPhaseChanged use them without null checks.
    layout();
    setPhase(PHASE_STARTUP);
  }

  @Override
  protected void onDraw(Graphics canvas) 
  {
    switch (phase) 
    {
      case PHASE_STARTUP:
        drawBackground(canvas);
        break;
      case PHASE_TITLE:
        drawTitle(canvas);
        break;
      case PHASE_SETTINGS:
        drawSettings(canvas);
        break;
      case PHASE_CHANGE_SETTINGS:
        drawChanging(canvas);
        break;
      case PHASE_HELP:
        helpScreen.draw(canvas);
        break;
      case PHASE_DONATION:
        donationScreen.draw(canvas);
        break;
    }

    // Overlays are drawn after the phase content, so the credit text sits on top.
    for (int cnt = 0; cnt < overlays.length; cnt++) 
    {
      if (overlays[cnt] != null) 
      {
        overlays[cnt].draw(canvas);
      }
    }
  }

  @Override
  protected void onUpdate() 
  {
   // Start ends this screen through finish(); settings and back switch phase here, so the change
   // happens during the update and not inside the touch handler.
   if (startPressed) 
   {
      startPressed = false;
      finish();
    }
    else if (settingsPressed)
    {
      settingsPressed = false;
      setPhase(PHASE_SETTINGS);
    }
    else if (backPressed)
    {
      backPressed = false;
      setPhase(PHASE_TITLE);
    }

    if (phase == PHASE_STARTUP) 
    {
      // Intro timeline: the credit text is created at count 50, told to fade back out at 269, and
      // the title is shown from 350 on; a touch skips ahead through backPressed.
      switch (count) 
      {
        case 50:
        {
          Font font = new Font(Font.SANS_SERIF, 28);
          GameApplet scene = GameContext.getApplet();
          overlays[0] = new FadeText(font, "Acme presents", 
              true, scene.getDrawWidth() / 2, scene.getDrawHeight() / 2);
          overlays[0].startFade(0, 0, 0, 255, 255, 255, 8, 8, 8);
          break;
        }
        case 269: 
        {
          overlays[0].fadeTo(0, 0, 0);
          break;
        }
      }
      if (count >= 350)
      {
        setPhase(PHASE_TITLE);
      }
    }
    else if (phase == PHASE_CHANGE_SETTINGS) 
    {
      // Waits 20 counts while the changing message is drawn, applies the language only if it still
      // differs, then restarts the applet; the return skips the overlay update.
      if (count == 20) 
      {
        if (!selectedLang.equals(currentLang())) 
        {
          GameContext.getApplet().changeLang(selectedLang);
        }
        GameContext.getApplet().restart();
        return;
      }
    }
    else if (phase == PHASE_HELP)
    {
      helpScreen.update();
    }
    else if (phase == PHASE_DONATION)
    {
      donationScreen.update();
    }

    for (int cnt = 0; cnt < overlays.length; cnt++) 
    {
      if (overlays[cnt] != null) 
      {
        overlays[cnt].update();
      }
    }
  }

  @Override
  protected void onPhaseChanged(int newPhase) 
  {
    // Overlays are dropped on every phase change, which ends the credit text when the intro is
    // left.
    for (int cnt = 0; cnt < overlays.length; cnt++) 
    {
      overlays[cnt] = null;
    }

    startButton.setVisible(newPhase == PHASE_TITLE);
    settingsButton.setVisible(newPhase == PHASE_TITLE);
    helpButton.setVisible(newPhase == PHASE_TITLE);
    donationButton.setVisible(newPhase == PHASE_TITLE);
      
    for (int cnt = 0; cnt < langButtons.length; cnt++) 
    {
      langButtons[cnt].setVisible(newPhase == PHASE_SETTINGS);
    }
    // Back is made visible here only for settings and help; the donation screen was given it in
    // onInit.
    backButton.setVisible(newPhase == PHASE_SETTINGS || newPhase == PHASE_HELP);
    helpScreen.setActive(newPhase == PHASE_HELP);
    donationScreen.setActive(newPhase == PHASE_DONATION);

    // Enter settings: remember current lang as baseline
    if (newPhase == PHASE_SETTINGS) 
    {
      selectedLang = currentLang();
    } 
    else if (newPhase == PHASE_TITLE)
    {
      // Tests phase, the phase being left, so the opening music starts only when the intro ends
      // and not on returns from settings, help or donation.
      if (phase == PHASE_STARTUP)
      {
        GameContext.getBgmPlayer().playLooped("opening", false);
      }
      int[][] titlePose = 
          {
          {-5, -3, 3, -7, -1, 0, 1, 4, -6, 2, 5}, 
          {20, 9, -4, -2, 2, -8, -13, -2, -4, 10, 20}
          };
      int w = GameContext.getApplet().getDrawWidth();
      int h = GameContext.getApplet().getDrawHeight();
      for (int c = 0; c < figures.length; c++)
      {
        // The spacing (c + 90) * c plus per-figure nudges gives x offsets from the centre of -195,
        // -129, -41, 54 and 181; each figure also sits 20 pixels lower than the one before.
        int x = w / 2 - 225 + (c + 10 + 80) * c;
        if (c == 0)
        {
          x += 30;
        }
        else if (c == 1)
        {
          x += 5;
        }
        else if (c == 4)
        {
          x += 30;
        }
        int y = h / 2 + 60 + c * 20;
        // New figures are made on every title entry, all sharing the same pose table.
        figures[c] = new StickFigure(0, x, y);
        figures[c].setPose(titlePose);
      }
    }
  }

  @Override
  protected void onResult(int value) 
  {
    // Results that arrive outside the donation phase are dropped.
    if (phase == PHASE_DONATION)
    {
      donationScreen.handleResult(value);
    }
  }

  @Override
  protected void onLayout() 
  {
    int w = GameContext.getApplet().getDrawWidth();
    int h = GameContext.getApplet().getDrawHeight();
    // Start is centred so its bottom edge is 100 pixels above the bottom; the other three share a
    // row whose vertical centre is set from the start button's height, 20 pixels above the bottom.
    startButton.setCenter(w / 2, h - 100 - startButton.getHeight() / 2);

    // Remaining title buttons: one centered row
    ObjectList<TextButton> row = new ObjectList<>();
    row.add(settingsButton);
    row.add(helpButton);
    row.add(donationButton);
    int rowY = h - 20 - startButton.getHeight() / 2;
    int rowW = 0;
    // Row width is the button widths plus 20-pixel gaps. For example, widths 80, 60 and 100 give
    // 280, so the row starts at (w - 280) / 2 and each button is centred half its width past the
    // running left edge.
    for (int cnt = 0; cnt < row.size(); cnt++)
    {
      rowW += row.get(cnt).getWidth();
      if (cnt != 0)
      {
        rowW += 20;
      }
    }
    int rowX = (w - rowW) / 2;
    for (int cnt = 0; cnt < row.size(); cnt++)
    {
      TextButton button = row.get(cnt);
      button.setCenter(button.getWidth() / 2 + rowX, rowY);
      rowX += button.getWidth() + 20;
    }

    // Language buttons: 3-column grid
    int btnW = 100;
    int btnH = 40;
    int cols = 3;
    int langY = 100;
    for (int c = 0; c < langButtons.length; c++) 
    {
      // Three columns of 100 by 40 cells starting at w / 2 - 100, filled row by row; the fifth
      // language (c = 4), for example, goes to column 1, row 1, at (w / 2, 140).
      int dx = c % cols * btnW;
      int dy  = c / cols * btnH;
      langButtons[c].setPosition(
          w / 2 - btnW + dx,
          langY + dy);
    }
    // Back uses a fixed y of 440 whatever the screen height.
    backButton.setCenter(w / 2, 440);
    helpScreen.layout();
    donationScreen.layout();
  }

  /**
   * onTouch calls this when the donation button is tapped, just before the donation phase is
   * entered.
   */
  public void refreshDonations()
  {
    donationScreen.refresh();
  }
}
