/*
 * Checks the theory chapters. Picking a row in the chapter list starts the chapter screen with a
 * name and an asset link as extras. That screen must render every title and description of the
 * matching JSON asset into its WebView. A tool screen's info menu item must send the same link
 * extra, and the toolbar's Up button must finish the chapter screen.
 */
package com.velroro.www.solidmechanics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TheoryTest {

    @Test
    public void aPickedChapterIsShownWithAllItsEntries() throws Exception {
        ActivityTheory theory = Robolectric.buildActivity(ActivityTheory.class).setup().get();
        // Position 1 is the second row of the list.
        shadowOf((ListView) theory.findViewById(R.id.chapter_list)).performItemClick(1);
        Intent intent = shadowOf(theory).getNextStartedActivity();
        assertEquals("Stress", intent.getStringExtra("chapter_name"));
        assertEquals("chapter_6_stress", intent.getStringExtra("chapter_link"));

        // The chapter screen is built from the intent the list started, so it receives the same
        // extras.
        ActivityChapterContent chapter = Robolectric.buildActivity(ActivityChapterContent.class, intent).setup().get();
        // The rendered HTML is read back from the last loadDataWithBaseURL call on the WebView.
        String page = shadowOf((WebView) chapter.findViewById(R.id.article)).getLastLoadDataWithBaseURL().data;
        JSONArray entries = new org.json.JSONObject(chapter.loadJSONFromAsset("chapter_6_stress.json")).getJSONArray("content");
        // Without a non-empty content array, the loop below would pass without checking anything.
        assertTrue(entries.length() > 0);
        for (int i = 0; i < entries.length(); i++) {
            assertTrue(page.contains(entries.getJSONObject(i).getString("title")));
            assertTrue(page.contains(entries.getJSONObject(i).getString("description")));
        }

        // The toolbar's Up button closes the chapter.
        ViewGroup toolbar = chapter.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(chapter.isFinishing());
    }

    @Test
    public void theInfoItemOfAToolOpensItsChapter() {
        ActivityHooksLaw hooksLaw = Robolectric.buildActivity(ActivityHooksLaw.class).setup().get();
        // clickMenuItem calls the options item handler for the info id directly.
        shadowOf(hooksLaw).clickMenuItem(R.id.info);
        Intent intent = shadowOf(hooksLaw).getNextStartedActivity();
        assertEquals(ActivityChapterContent.class.getName(), intent.getComponent().getClassName());
        assertEquals("chapter_11_hooks_law", intent.getStringExtra("chapter_link"));
    }
}
