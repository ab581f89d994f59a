/*
 * Tests the rating card on ActivityStressAnalysisResult in Robolectric. Each test builds a fresh
 * result screen from a small input and clicks through the card's buttons, checking the intents
 * they start and the card's visibility. Whether the card shows again is checked on a newly built
 * screen, so the card's state must outlast a single activity.
 */
package com.velroro.www.solidmechanics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.velroro.www.solidmechanics.result.ActivityStressAnalysisResult;
import com.velroro.www.solidmechanics.utilities.Keys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    private static ActivityStressAnalysisResult result() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStressAnalysisResult.class);
        // One nonzero component and a unit direction along x are enough to build the screen.
        intent.putExtra(Keys.INPUT_STRESS, new float[]{10, 0, 0, 0, 0, 0});
        intent.putExtra(Keys.DIRECTION_COSINES, new float[]{1, 0, 0});
        return Robolectric.buildActivity(ActivityStressAnalysisResult.class, intent).setup().get();
    }

    private static int cardVisibility(ActivityStressAnalysisResult activity) {
        return activity.findViewById(R.id.card_app_rater).getVisibility();
    }

    @Test
    public void yesThenRateOpensTheStoreAndEndsTheCard() {
        ActivityStressAnalysisResult activity = result();
        assertEquals(View.VISIBLE, cardVisibility(activity));
        // The first Yes moves the card to its next step, which relabels this same button.
        activity.findViewById(R.id.app_rater_yes).performClick();
        assertEquals("Rate Now!", StressAnalysisTest.text(activity, R.id.app_rater_yes));
        activity.findViewById(R.id.app_rater_yes).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.velroro.www.solidmechanics"), store.getData());

        // A newly built screen no longer shows the card, so the choice persists beyond the
        // activity.
        assertEquals(View.GONE, cardVisibility(result()));
    }

    @Test
    public void noThenContactOpensAMail() {
        ActivityStressAnalysisResult activity = result();
        activity.findViewById(R.id.app_rater_no).performClick();
        // After No, the same button starts the contact action: a mailto intent, after which the
        // card is hidden at once.
        activity.findViewById(R.id.app_rater_yes).performClick();
        assertEquals("mailto", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        assertEquals(View.GONE, cardVisibility(activity));
    }

    @Test
    public void withoutANetworkTheCardStaysHidden() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the card is hidden from the start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(View.GONE, cardVisibility(result()));
    }
}
