/*
 * Checks the navigation drawer on the stress analysis screen. Its menu starts with the stress
 * analysis item checked and the drawer view starts GONE. A toolbar button makes it VISIBLE, and
 * clicking a row starts that row's tool and hides the drawer again.
 */
package com.velroro.www.solidmechanics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    @Test
    public void toolbarButtonOpensTheDrawerAndAPickOpensThatTool() {
        ActivityStressAnalysis activity = Robolectric.buildActivity(ActivityStressAnalysis.class).setup().get();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.nav_stress_analysis).isChecked());
        assertFalse(drawer.getMenu().findItem(R.id.nav_hooks_law).isChecked());
        assertEquals(View.GONE, drawer.getVisibility());

        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, the navigation button among them, so the
        // test needs no id for it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(View.VISIBLE, drawer.getVisibility());

        // The rows follow the drawer menu: the sixth is the failure theories tool.
        drawer.getChildAt(5).performClick();
        // getNextStartedActivity returns the intent that the row click started.
        assertEquals(ActivityFailureTheories.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, drawer.getVisibility());
    }
}
