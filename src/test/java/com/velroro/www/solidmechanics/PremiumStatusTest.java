/*
 * Checks two values the app keeps in shared preferences. One is the premium flag written when the
 * intro launch asks the billing client what is owned. The other is the launch counter raised by
 * each tool screen. The @After step clears the owned items so a later test does not start as
 * premium.
 */
package com.velroro.www.solidmechanics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PremiumStatusTest {

    private static SharedPreferences preferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @After
    public void ownNothing() {
        BillingClient.setOwnedForTest();
    }

    @Test
    public void theStoreAnswerIsStoredAsThePremiumStatus() {
        ActivityIntroTest.launch();
        assertTrue(preferences("premium").contains("isAdsDisabled"));
        // The default of true makes this pass only if false was actually stored, and the contains
        // check above confirms that it was.
        assertFalse(preferences("premium").getBoolean("isAdsDisabled", true));

        BillingClient.setOwnedForTest("premium");
        ActivityIntroTest.launch();
        // Here the default is false, so passing proves that true was stored.
        assertTrue(preferences("premium").getBoolean("isAdsDisabled", false));
    }

    @Test
    public void eachToolScreenThatOpensCountsTowardsTheInterstitial() {
        Robolectric.buildActivity(ActivityStressAnalysis.class).setup();
        Robolectric.buildActivity(ActivityHooksLaw.class).setup();
        Robolectric.buildActivity(ActivityFailureTheories.class).setup();
        // Three different screens, each set up once, must give exactly 3; the default of 0 fails
        // the check if nothing was written.
        assertEquals(3, preferences("LAUNCH_COUNTER").getInt("launch_count", 0));
    }
}
