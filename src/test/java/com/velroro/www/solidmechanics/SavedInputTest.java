/*
 * Checks that each of the four input screens keeps an entered value across instances. A value
 * typed into cell (1, 1) of a first instance must be read back from the same cell of a fresh one.
 * screens and tables are parallel arrays, so index i pairs a screen with its input table id.
 */
package com.velroro.www.solidmechanics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TableLayout;

import com.velroro.www.solidmechanics.utilities.EigenUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SavedInputTest {

    @Test
    public void enteredValuesComeBackOnTheNextStartOfEachInputScreen() {
        Class<?>[] screens = {ActivityStressAnalysis.class, ActivityStrainAnalysis.class,
                ActivityHooksLaw.class, ActivityFailureTheories.class};
        int[] tables = {R.id.input_stress_table, R.id.input_strain_table, R.id.input_stress_table, R.id.input_stress_table};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Class<Activity> screen = (Class<Activity>) screens[i];
            ActivityController<Activity> first = Robolectric.buildActivity(screen).setup();
            EigenUtilities.putStringToTable((TableLayout) first.get().findViewById(tables[i]), 1, 1, "7.5");
            // The first instance is paused before the second is built, and the check relies on the
            // value being stored by then.
            first.pause();

            Activity next = Robolectric.buildActivity(screen).setup().get();
            // The screen name is the failure message, so a failing run names the screen that lost
            // its value.
            assertEquals(screen.getSimpleName(), "7.5",
                    EigenUtilities.getStringFromTable((TableLayout) next.findViewById(tables[i]), 1, 1));
        }
    }
}
