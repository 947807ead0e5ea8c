/*
 * Drives the title menu through its sub-screens: the intro, start, settings with a language
 * change, help and donation. Each check reads the title screen's phase, and the constants below
 * name the phase values compared against.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaPlayer;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;

import framework.android.applet.base.core.Button;
import framework.android.applet.base.core.GameContext;
import framework.android.applet.base.core.ToggleButton;
import framework.android.applet.base.core.component.screen.Screen;

public class TitleMenuTest extends GameTestBase {
    private static final int TITLE = 1;
    private static final int SETTINGS = 2;
    private static final int CHANGE_SETTINGS = 3;
    private static final int HELP = 4;
    private static final int DONATION = 5;

    private MediaPlayer music() {
        return (MediaPlayer) get(get(scene.getBgmPlayer(), "musicPlayer"), "mediaPlayer");
    }

    private Button button(String name) {
        return (Button) get(title(), name);
    }

    @Test
    public void introGivesWayToTheTitleWithTheOpeningMusic() {
        // The intro is still running after 300 frames and has ended in the title by 360.
        frames(300);
        assertEquals(0, screenPhase());
        frames(60);
        assertEquals(TITLE, screenPhase());
        assertTrue(music().isPlaying());
        assertTrue(button("startButton").isVisible());
        draw();
    }

    @Test
    public void startEndsTheTitleAndTheGameGoesOnToPhaseOne() {
        toTitle();
        assertEquals(TITLE, screenPhase());
        assertTrue(music().isPlaying());
        tap(button("startButton"));
        frames(2);
        assertEquals(1, phase());
        // Start moves the game to phase 1, stops the title screen and releases its music.
        assertFalse(scene.isScreenRunning());
        assertNull(music());
    }

    @Test
    public void aNewLanguageRestartsTheTitleInItAndIsKept() {
        toTitle();
        tap(button("settingsButton"));
        frames(1);
        assertEquals(SETTINGS, screenPhase());
        draw();
        tap(button("backButton"));
        frames(1);
        assertEquals(TITLE, screenPhase());

        tap(button("settingsButton"));
        frames(1);
        ToggleButton[] langs = (ToggleButton[]) get(title(), "langButtons");
        tap(langs[0]);
        // The language buttons select exclusively: picking the first clears the second.
        assertTrue((boolean) get(langs[0], "selected"));
        assertFalse((boolean) get(langs[1], "selected"));
        tap(button("backButton"));
        frames(1);
        // Leaving settings after a change goes to CHANGE_SETTINGS instead of straight back to the
        // title.
        assertEquals(CHANGE_SETTINGS, screenPhase());
        draw();
        Screen old = title();
        frames(21);
        // Within 21 frames a new title screen replaces the old one and the game is back in phase
        // 0.
        assertNotSame(old, title());
        assertEquals(0, phase());
        assertEquals("ja", GameContext.getLangStrings().get("lang"));
        assertEquals(activity.getString(R.string.start), get(button("startButton"), "text"));
        // The chosen language is "ja" and is stored under "lang" in the yoshida_de_aru
        // preferences.
        assertEquals("ja", activity.getSharedPreferences("yoshida_de_aru", Context.MODE_PRIVATE)
                .getString("lang", null));
    }

    @Test
    public void helpBackReturnsToTheTitleWithTheSelectSound() {
        toTitle();
        tap(button("helpButton"));
        // Help opens at once, with no frame run, and shows the back button.
        assertEquals(HELP, screenPhase());
        assertTrue(button("backButton").isVisible());
        draw();
        tap(button("backButton"));
        assertEquals(TITLE, screenPhase());
        assertTrue(soundPlayed(R.raw.select));
    }

    @Test
    public void donationAsksTheStoreAndShowsItsAnswer() {
        toTitle();
        tap(button("donationButton"));
        assertEquals(DONATION, screenPhase());
        assertTrue(button("backButton").isVisible());
        Object donation = get(title(), "donationScreen");
        // With a draw width of 800, item 0 is centred at 400 − 160 = 240; an unpaid attempt shows
        // the failure text and leaves it not owned.
        tap(400 - 160, 250);
        assertEquals(activity.getString(R.string.donation_failed), get(donation, "message"));
        assertFalse(((boolean[]) get(donation, "owned"))[0]);

        // Once a purchase is paid, the same tap shows thanks and marks only item 0 owned.
        BillingClient.setPaidForTest(true);
        tap(400 - 160, 250);
        assertEquals(activity.getString(R.string.donation_thanks), get(donation, "message"));
        assertTrue(((boolean[]) get(donation, "owned"))[0]);
        assertFalse(((boolean[]) get(donation, "owned"))[1]);
        draw();

        tap(button("backButton"));
        assertEquals(TITLE, screenPhase());
        // A language change builds a new title; the store still holds the purchase.
        tap(button("settingsButton"));
        frames(1);
        tap(((ToggleButton[]) get(title(), "langButtons"))[0]);
        tap(button("backButton"));
        frames(22);
        // Frames run after the language change have replaced the donation screen with a new one.
        assertNotSame(donation, get(title(), "donationScreen"));
        toTitle();
        tap(button("donationButton"));
        // The new screen shows item 0 as owned once opened, so ownership comes from the store, not
        // from the old screen's array.
        assertTrue(((boolean[]) get(get(title(), "donationScreen"), "owned"))[0]);
    }
}
