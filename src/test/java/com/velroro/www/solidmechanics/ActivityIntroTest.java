/*
 * Checks in Robolectric that the app's launcher activity is ActivityIntro, and that its cards and
 * web link start the expected screens. Each click is checked through the shadow's queue of started
 * intents, read right after that click.
 */
package com.velroro.www.solidmechanics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityIntroTest {

    /**
     * Fails at once if the manifest's launcher is not ActivityIntro, so the tests run against the
     * entry screen.
     */
    static ActivityIntro launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActivityIntro.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityIntro.class, launcher).setup().get();
    }

    @Test
    public void eachCardOpensItsToolAndTheLinkOpensTheSite() {
        ActivityIntro intro = launch();
        // cards and tools are parallel arrays: the card at each index must open the tool at the
        // same index.
        int[] cards = {R.id.mohr_circle_plane_stress, R.id.mohr_circle_plane_strain, R.id.intro_stress_analysis,
                R.id.intro_strain_analysis, R.id.intro_stress_strain, R.id.intro_failure_theories, R.id.theory};
        Class<?>[] tools = {ActivityMain.class, ActivityStrainCircle.class, ActivityStressAnalysis.class,
                ActivityStrainAnalysis.class, ActivityHooksLaw.class, ActivityFailureTheories.class, ActivityTheory.class};
        for (int i = 0; i < cards.length; i++) {
            intro.findViewById(cards[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each loop step sees only
            // the intent from its own click.
            assertEquals(tools[i].getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        }

        intro.findViewById(R.id.web_link).performClick();
        Intent link = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://www.mechanics-app.example"), link.getData());
    }
}
