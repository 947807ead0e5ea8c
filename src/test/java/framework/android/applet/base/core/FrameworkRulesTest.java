/*
 * Checks two framework rules: FadeText steps each colour channel toward its target and holds it
 * there, and RandomGenerator.shuffle returns a permutation of its input.
 */
package framework.android.applet.base.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class FrameworkRulesTest {
    @Test
    public void fadeTextStepsToItsTargetAndStopsThere() {
        FadeText text = new FadeText(null, "t", true, 0, 0);
        // Red fades 0 to 255 in steps of 8, so 31 updates give 248; the next steps would overshoot
        // and are held at 255.
        text.startFade(0, 0, 0, 255, 255, 255, 8, 8, 8);
        for (int i = 0; i < 31; i++) {
            text.update();
        }
        assertEquals(248, text.getRed());
        text.update();
        text.update();
        assertEquals(255, text.getRed());
        text.fadeTo(0, 0, 0);
        text.update();
        // A new target of 0 moves down by one step: 255 − 8 = 247.
        assertEquals(247, text.getRed());
        text.setFading(false);
        text.update();
        assertEquals(247, text.getRed());
        // count rises on all 35 updates (31 + 2 + 1 + 1), including the one made with fading off,
        // which left the colour alone.
        assertEquals(35, text.count);
    }

    @Test
    public void shuffleKeepsEveryCharacterTypeOnce() {
        RandomGenerator random = new RandomGenerator();
        for (int n = 0; n < 50; n++) {
            int[] order = random.shuffle(new int[] {0, 1, 2, 3, 4});
            // Sorting makes the check independent of order, so every value must appear exactly
            // once after each of the 50 shuffles.
            Arrays.sort(order);
            assertArrayEquals(new int[] {0, 1, 2, 3, 4}, order);
        }
    }
}
