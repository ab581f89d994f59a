/*
 * Lists the theory chapters and opens the chosen one in ActivityChapterContent. The chapter's
 * display name and link key travel as intent extras. The toolbar's Up button finishes this screen.
 */
package com.velroro.www.solidmechanics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the theory chapters; a pick opens the chapter in ActivityChapterContent.
 */
public class ActivityTheory extends AppCompatActivity {

    static final String[] CHAPTER_NAMES = {"Strain", "Stress", "Hooks Law", "Failure Theories"};
    /**
     * Parallel to CHAPTER_NAMES: one index gives a chapter's name and its link key, so both arrays
     * must keep the same order and length.
     */
    static final String[] CHAPTER_LINKS = {"chapter_5_strain", "chapter_6_stress", "chapter_11_hooks_law", "chapter_12_failure_theories"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theory);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.BLACK);
        toolbar.setTitle("Theory");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView chapters = (ListView) findViewById(R.id.chapter_list);
        chapters.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, CHAPTER_NAMES));
        chapters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityTheory.this, ActivityChapterContent.class);
                // position indexes both arrays; it stays in range because the adapter holds
                // exactly CHAPTER_NAMES.
                intent.putExtra("chapter_name", CHAPTER_NAMES[position]);
                intent.putExtra("chapter_link", CHAPTER_LINKS[position]);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to the screen that started this one rather than opening a new one.
        finish();
        return true;
    }
}
