/*
 * Plays the quiz through its phases: 1 shows a problem, 2 plays a stage and waits for a pick, 3
 * shows the outcome, and 4 gives the rank. Picks are taps on character slots, and the bottom-left
 * tap at (10, 480) moves past a shown problem or result. Some cases force state with setPhase or
 * by writing private fields, then check the counters, elapsed time, ending code, sounds and ending
 * buttons.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import framework.android.applet.base.core.Button;
import framework.android.applet.base.core.component.Label;
import jp.ne.valrevex.android.game.yoshida_de_aru.menu.TitleMenuScene;

public class QuizTest extends GameTestBase {
    private int slotOf(int type) {
        // characterOrder maps slot index to character type; a type missing from it fails the test.
        int[] order = (int[]) get(scene, "characterOrder");
        for (int i = 0; i < order.length; i++) {
            if (order[i] == type) {
                return i;
            }
        }
        throw new AssertionError();
    }

    private void pick(int type) {
        // Slot centres lie 110 px apart from x = 180 at y = 250, so slot 2 is tapped at (400,
        // 250); one frame lets the pick take effect.
        tap(180 + 110 * slotOf(type), 250);
        frames(1);
    }

    @Test
    public void aProblemIsShownPlayedPickedAndFollowedByTheNext() {
        toFirstProblem();
        // The first problem is stage 0 in phase 1.
        assertEquals(1, phase());
        assertEquals(0, get(scene, "stage"));
        frames(4);
        assertTrue(soundPlayed(R.raw.tm2_quiz004));
        frames(30);
        // After 34 frames the bottom-left tap moves the problem on into phase 2.
        tap(10, 480);
        frames(2);
        assertEquals(2, phase());
        frames(62);
        StickFigure[] figures = (StickFigure[]) get(scene, "characters");
        // After 62 more frames the figure of type 0 is speaking.
        assertNotNull(get(figures[slotOf(0)], "speechText"));
        draw();

        pick(0);
        // Type 0 is the right pick here: the phase becomes 3 and correctCount becomes 1.
        assertEquals(3, phase());
        assertEquals(1, get(scene, "correctCount"));
        frames(3);
        assertTrue(soundPlayed(R.raw.tm2_quiz000good));
        draw();
        frames(40);
        tap(10, 480);
        frames(2);
        // After the result, the same bottom-left tap brings the next problem in phase 1, with one
        // problem played.
        assertEquals(1, phase());
        assertEquals(1, get(scene, "problemsPlayed"));
        int stage = (int) get(scene, "stage");
        // The next stage must be none of the four stages asserted against: 0, which was just
        // played, or 5, 9 or 32.
        assertTrue(stage != 0 && stage != 5 && stage != 9 && stage != 32);

        set(scene, "stage", 15);
        scene.setPhase(1);
        // With stage forced to 15, starting a new problem selects stage 32.
        assertEquals(32, get(scene, "stage"));
    }

    @Test
    public void aRightPickAddsTheTimeAWrongOneHundredSecondsAndTypeFourABonus() {
        toFirstProblem();
        frames(31);
        tap(10, 480);
        frames(2 + 61 + 30);
        pick(0);
        long time = (long) get(scene, "elapsedTime");
        // The right pick adds the measured answer time, which must fall between 400 and 600 ms
        // after the frames run here.
        assertTrue(400 <= time && time <= 600);

        scene.setPhase(1);
        // Restarting the problem with no frames in between lets almost no time pass before the
        // next pick.
        scene.setPhase(2);
        pick(4);
        // Picking type 4 adds exactly 100000 ms as a wrong pick and raises bonusCount, while
        // correctCount stays 1.
        assertEquals(time + 100000, get(scene, "elapsedTime"));
        assertEquals(1, get(scene, "bonusCount"));
        assertEquals(1, get(scene, "correctCount"));
    }

    @Test
    public void everyStagePlaysItsActAndStartsTheTimer() {
        toFirstProblem();
        // Walks stages 0 to 40, leaving out 5 and 9, forcing each one by writing the field between
        // phase 1 and phase 2.
        for (int stage = 0; stage <= 40; stage++) {
            if (stage == 5 || stage == 9) {
                continue;
            }
            scene.setPhase(1);
            set(scene, "stage", stage);
            scene.setPhase(2);
            // Polls in steps of 50 frames, at most 600 frames, until the stage's act starts the
            // answer timer, drawing at each step so each act's drawing runs.
            for (int i = 0; i < 12 && !(boolean) get(scene, "answerTimerRunning"); i++) {
                frames(50);
                draw();
            }
            assertTrue("stage " + stage, (boolean) get(scene, "answerTimerRunning"));
            frames(400);
            draw();
            pick(0);
            draw();
        }
    }

    @Test
    public void theRankFollowsTheCorrectPicksTheBonusAndTheTime() {
        toFirstProblem();
        // Rows give correct picks, bonus count, ms and expected rank. 10 correct with 10 bonuses
        // and 5000 ms gives SS, 19999 ms gives S and 20000 ms gives A; 9 correct gives B, 7 C, 5 D
        // and 4 E.
        Object[][] cases = {
            {10, 10, 5000L, "SS"}, {10, 0, 19999L, "S"}, {10, 0, 20000L, "A"}, {9, 0, 0L, "B"},
            {7, 0, 0L, "C"}, {5, 0, 0L, "D"}, {4, 0, 0L, "E"},
        };
        for (Object[] c : cases) {
            set(scene, "correctCount", c[0]);
            set(scene, "bonusCount", c[1]);
            set(scene, "elapsedTime", c[2]);
            scene.setPhase(4);
            assertEquals(c[3], get(scene, "endingCode"));
        }
        frames(4);
        // The last case, rank E, plays the gaan sound.
        assertTrue(soundPlayed(R.raw.gaan));
        draw();
        scene.setPhase(4);
        set(scene, "endingCode", "A");
        frames(4);
        assertTrue(soundPlayed(R.raw.hito_ge_hakusyu02));
    }

    @Test
    public void tenProblemsEndInTheRank() {
        toFirstProblem();
        // Each round forces phase 2, picks type 1 and then runs 181 frames so the result moves on
        // by itself.
        for (int i = 0; i < 10; i++) {
            assertEquals(1, phase());
            scene.setPhase(2);
            pick(1);
            frames(181);
        }
        assertEquals(4, phase());
        // Ten rounds of type-1 picks end in phase 4 with rank E.
        assertEquals("E", get(scene, "endingCode"));
    }

    @Test
    public void endingButtonsShareOpenTheGameListAndReset() {
        toFirstProblem();
        scene.setPhase(4);
        frames(1);
        // Share starts an ACTION_SEND intent whose text contains the ending string.
        tap((Button) get(scene, "shareButton"));
        frames(1);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.ending)));

        tap((Button) get(scene, "otherGamesButton"));
        frames(1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The other-games button opens the game list URL with ACTION_VIEW.
        assertEquals(scene.getGameListUrl(), view.getDataString());

        tap((Button) get(scene, "resetButton"));
        frames(1);
        assertEquals(0, phase());
        assertTrue(scene.getScreen() instanceof TitleMenuScene);
        // Reset returns to phase 0 with the title menu, and the interstitial ad field is null.
        assertEquals(null, get(activity, "interstitialAd"));
    }

    @Test
    public void theResetLabelRestartsDuringPlay() {
        toFirstProblem();
        scene.setPhase(2);
        Label label = (Label) get(scene, "resetLabel");
        assertTrue(label.isVisible());
        // No frame runs after the tap, so the reset and the hiding of the label happen while the
        // touch is handled.
        tap(label);
        assertEquals(0, phase());
        assertTrue(scene.getScreen() instanceof TitleMenuScene);
        assertFalse(label.isVisible());
    }
}
