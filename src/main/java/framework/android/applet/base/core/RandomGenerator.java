/*
 * Wraps one java.util.Random for bounded integers and in-place shuffles.
 */
package framework.android.applet.base.core;

import java.util.Random;

public class RandomGenerator {
    private final Random random = new Random();

    public int nextInt(int bound) {
        return random.nextInt(bound);
    }

    /**
     * Shuffles the array in place and returns it.
     */
    public int[] shuffle(int[] values) {
        // Fisher-Yates: each position from the end swaps with a random index at or below it, so
        // every order is equally likely; arrays of length 0 or 1 stay as they are.
        for (int i = values.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int tmp = values[i];
            values[i] = values[j];
            values[j] = tmp;
        }
        return values;
    }
}
