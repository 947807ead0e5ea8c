/*
 * Checks start-up: the layout holds the banner ad and then the game view, the game begins in phase
 * 0 on the title menu, and the title shows its first overlay text shortly after its 50th frame.
 */
package jp.ne.valrevex.android.game.yoshida_de_aru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

import framework.android.applet.base.core.FadeText;
import jp.ne.valrevex.android.game.yoshida_de_aru.menu.TitleMenuScene;

public class StartTest extends GameTestBase {
    @Test
    public void startsWithBannerAndGameViewAndRunsIntoTheIntro() {
        LinearLayout layout = activity.findViewById(R.id.main_layout);
        assertTrue(layout.getChildAt(0) instanceof AdView);
        assertEquals(0, phase());
        assertTrue(scene.getScreen() instanceof TitleMenuScene);

        // Runs single frames until the title screen has counted 50 updates.
        while ((int) get(title(), "count") < 50) {
            frames(1);
        }
        FadeText[] overlays = (FadeText[]) get(title(), "overlays");
        // The first overlay is still absent at count 50 and present two frames later.
        assertNull(overlays[0]);
        frames(2);
        assertNotNull(overlays[0]);
        // The game view has counted at least the 52 frames the title has seen.
        assertTrue((int) get(scene, "count") >= 52);
    }
}
