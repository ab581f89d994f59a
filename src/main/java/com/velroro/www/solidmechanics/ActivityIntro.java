/*
 * A landing screen that maps each topic card to the activity it opens and lets a text link open a
 * web address in a browser. Every card gets its listener from one helper, which starts the target
 * activity with a custom open and close animation. The screen also creates a QueryInventory in
 * onCreate and destroys it in onDestroy. It starts EigenTimeManager's timer when it is created.
 */
package com.velroro.www.solidmechanics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.velroro.www.solidmechanics.utilities.EigenTimeManager;
import com.velroro.www.solidmechanics.utilities.QueryInventory;

public class ActivityIntro extends AppCompatActivity {
    /**
     * Created in onCreate and destroyed in onDestroy, so it lives exactly as long as this screen.
     */
    QueryInventory query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        CardView mohr_circle_stress = (CardView) findViewById(R.id.mohr_circle_plane_stress);
        CardView mohr_circle_strain = (CardView) findViewById(R.id.mohr_circle_plane_strain);
        CardView stress_analysis = (CardView) findViewById(R.id.intro_stress_analysis);
        CardView strain_analysis = (CardView) findViewById(R.id.intro_strain_analysis);
        CardView stress_strain_relation = (CardView) findViewById(R.id.intro_stress_strain);
        CardView failure_theories = (CardView) findViewById(R.id.intro_failure_theories);
        CardView theory = (CardView) findViewById(R.id.theory);
        TextView web_link = (TextView) findViewById(R.id.web_link);

        // Function call to set click listeners for the cards
        setCardClickListeners(mohr_circle_stress, ActivityMain.class, this);
        // Cards and targets are paired by position in these calls. Adding a topic needs a card in
        // the layout and a matching call here.
        setCardClickListeners(mohr_circle_strain, ActivityStrainCircle.class, this);
        setCardClickListeners(stress_analysis, ActivityStressAnalysis.class, this);
        setCardClickListeners(strain_analysis, ActivityStrainAnalysis.class, this);
        setCardClickListeners(stress_strain_relation, ActivityHooksLaw.class, this);
        setCardClickListeners(failure_theories, ActivityFailureTheories.class, this);
        setCardClickListeners(theory, ActivityTheory.class, this);

        // Open the website in a browser when the link is clicked
        web_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with CATEGORY_BROWSABLE asks the system for an app that can show the
                // address, normally a browser.
                Intent intent = new Intent ();
                intent.setAction (Intent.ACTION_VIEW);
                intent.addCategory (Intent.CATEGORY_BROWSABLE);
                intent.setData (Uri.parse ("https://www.mechanics-app.example"));
                startActivity (intent);
            }
        });
        query = new QueryInventory(this);
        EigenTimeManager.startTimer(this);
    }

    /**
     * Function to set up a click listener on a CardView to start the corresponding activity
     * @param c CardView object
     * @param activity Activity to be opened
     * @param context Current context of the calling activity
     */
    private void setCardClickListeners(CardView c, final Class activity, final Context context) {
        // activity and context are final so the anonymous listener can capture them. Each card
        // gets its own listener, bound to its own target.
        c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, activity));
                // Replaces the default transition with the open-translate animation for the new
                // screen and the close-scale animation for this one.
                overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases query after the superclass teardown, ending the object created in onCreate.
        query.destroy();
    }
}
