/*
 * Collects a plane stress state, the yield strengths in compression and tension, and a ductile or
 * brittle choice, then sends them to ActivityFailureTheoriesResult. setUp makes the two material
 * cards act as a toggle stored in isDuctile, and the calculate card reads and bounds-checks every
 * TextInputLayout before it starts the result screen. onPause saves the fields and the material
 * choice to the "prefFailureTheories" preferences, and onResume restores them on every run after
 * the first. The info menu opens ActivityChapterContent on the failure-theories chapter, and Back
 * sends the task to the background.
 */
package com.velroro.www.solidmechanics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.velroro.www.solidmechanics.result.ActivityFailureTheoriesResult;
import com.velroro.www.solidmechanics.utilities.EigenAdLoader;
import com.velroro.www.solidmechanics.utilities.EigenUtilities;
import com.velroro.www.solidmechanics.utilities.Keys;

import java.util.ArrayList;

/**
 * ActivityBase supplies onCreateDrawer and the context field used by the listeners and the menu
 * handler.
 */
public class ActivityFailureTheories extends ActivityBase {

    TableLayout inputStressTable;
    TableLayout yieldStrengthTable;
    CardView cardBrittle;
    CardView cardDuctile;
    TextInputLayout yieldTensionLayout, yieldCompressionLayout;
    CardView cardCalculate;
    /**
     * Only the card listeners set this. setUp's performClick makes it true at start, and onResume
     * may change it.
     */
    Boolean isDuctile = true;

    //Input data
    float[] input = new float[3];
    /**
     * input has three slots, so inputStressTable may hold at most three TextInputLayouts, or the
     * fill loop runs past the array. The yield values are filled from their own layouts.
     */
    float yieldCompression, yieldTension;

    /**@onCreate override**********************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_failure_theories);
        super.onCreateDrawer(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Inits
        EigenAdLoader.loadInterstitialAd(this);
        EigenAdLoader.loadBannerAd(this);
        // Must run before setUp, which attaches listeners to the card fields found here.
        getViewReferences();
        setUp();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        Menu menu = navigationView.getMenu();
        // Marks this screen's entry as selected in the navigation drawer.
        menu.findItem(R.id.nav_failure_theories).setChecked(true);
    }

    /**@private void**********************************************************************************************************/
    private void getViewReferences() {
        inputStressTable = findViewById(R.id.input_stress_table);
        yieldStrengthTable = findViewById(R.id.yield_strength_table);
        cardBrittle = findViewById(R.id.card_brittle);
        cardDuctile = findViewById(R.id.card_ductile);
        yieldTensionLayout = findViewById(R.id.yield_tension);
        yieldCompressionLayout = findViewById(R.id.yield_compression);
        cardCalculate = findViewById(R.id.calculate_card);
    }

    private void setUp() {

        cardBrittle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected card gets the primary colour and the other card the medium
                // background, so the pair reads as a two-way choice.
                cardBrittle.setCardBackgroundColor(ContextCompat.getColor(context,R.color.colorPrimary));
                cardDuctile.setCardBackgroundColor(ContextCompat.getColor(context,R.color.background_medium));
                isDuctile = false;
            }
        });


        cardDuctile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDuctile.setCardBackgroundColor(ContextCompat.getColor(context,R.color.colorPrimary));
                cardBrittle.setCardBackgroundColor(ContextCompat.getColor(context,R.color.background_medium));
                isDuctile = true;
            }
        });

        // Firing the listener, rather than only setting the flag, makes the colours and isDuctile
        // agree from the start.
        cardDuctile.performClick();

        setCardListeners();
    }

    private void setCardListeners() {
        cardCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View card) {
                int inputIndex = 0;
                ArrayList<Boolean> isInputOKList = new ArrayList<>();
                // Stress inputs must lie within ±100e3. The yield strengths below get a wider
                // range.
                float upperLimitInput = 100e3f;
                float lowerLimitInput = -100e3f;
                // Walks the table's children in layout order and skips any child that is not a
                // TableRow. Each TextInputLayout found takes the next slot of input.
                for (int i = 0; i < inputStressTable.getChildCount(); i++) {
                    View parentRow = inputStressTable.getChildAt(i);
                    if (parentRow instanceof TableRow) {//Only table rows hold inputs
                        TableRow row = (TableRow) parentRow;
                        for (int j = 0; j < row.getChildCount(); j++) {
                            View view = row.getChildAt(j);

                            if (view instanceof TextInputLayout) {
                                TextInputLayout textInputLayout = (TextInputLayout) view;
                                if (EigenUtilities.isValueInBounds(textInputLayout, lowerLimitInput, upperLimitInput)) {
                                    // Parsed only after the bounds check passes. A failed field
                                    // leaves its slot holding the previous value.
                                    input[inputIndex] = Float.parseFloat(textInputLayout.getEditText().getText().toString());
                                    isInputOKList.add(true);
                                } else {
                                    isInputOKList.add(false);
                                }
                                // Advances for failed fields too, so each field always maps to the
                                // same slot.
                                inputIndex++;
                            }
                        }
                    }
                }

                //Get Yield Strength data
                upperLimitInput = 1000e3f;
                // Both yield strengths must lie within ±1000e3.
                lowerLimitInput = -1000e3f;
                if (EigenUtilities.isValueInBounds(yieldCompressionLayout, lowerLimitInput, upperLimitInput)) {
                    yieldCompression = Float.parseFloat(yieldCompressionLayout.getEditText().getText().toString());
                    isInputOKList.add(true);
                } else
                    isInputOKList.add(false);

                if (EigenUtilities.isValueInBounds(yieldTensionLayout, lowerLimitInput, upperLimitInput)) {
                    yieldTension = Float.parseFloat(yieldTensionLayout.getEditText().getText().toString());
                    isInputOKList.add(true);
                } else
                    isInputOKList.add(false);

                // The result screen starts only when every check passed; otherwise nothing happens
                // here. The result activity must read the same mix of Keys constants and literal
                // keys written below.
                if (EigenUtilities.areAllTrue(isInputOKList)) {
                    Intent intent = new Intent(context, ActivityFailureTheoriesResult.class);
                    Bundle bundle = new Bundle();
                    bundle.putFloatArray(Keys.INPUT_STRESS, input);
                    bundle.putFloat("yield_compression", yieldCompression);
                    bundle.putFloat("yield_tension", yieldTension);
                    bundle.putBoolean("is_ductile", isDuctile);

                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

        });

    }

    //Saves the user input to Shared Preferences
    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same preferences name as onResume, so both methods work on the same saved data.
        SharedPreferences sharedPref = this.getSharedPreferences("prefFailureTheories", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Each key is saved from the same table coordinates that onResume writes back to, which
        // keeps saved and restored fields aligned.
        editor.putString(Keys.SIGMA_XX, EigenUtilities.getStringFromTable(inputStressTable, 0, 0));
        editor.putString(Keys.SIGMA_YY, EigenUtilities.getStringFromTable(inputStressTable, 1, 1));
        editor.putString(Keys.SIGMA_XY, EigenUtilities.getStringFromTable(inputStressTable, 0, 1));
        editor.putString("yield_compression", EigenUtilities.getStringFromTable(yieldStrengthTable, 0, 0));
        editor.putString("yield_tension", EigenUtilities.getStringFromTable(yieldStrengthTable, 0, 1));
        editor.putBoolean("is_ductile",isDuctile);
        // commit writes synchronously, so the values are stored before onPause returns.
        editor.commit();
    }

    //Repopulates the previous data from Shared Preferences
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPref = this.getSharedPreferences("prefFailureTheories", Context.MODE_PRIVATE);
        // FIRST_RUN defaults to true. On the very first resume onPause has not yet saved anything,
        // so the flag is only cleared and the layout's own values stay.
        final Boolean run = sharedPref.getBoolean(Keys.FIRST_RUN, true);
        if (run) {
            sharedPref.edit().putBoolean(Keys.FIRST_RUN, false).commit();
        } else if (sharedPref != null) {
            EigenUtilities.putStringToTable(inputStressTable,0,0, sharedPref.getString(Keys.SIGMA_XX, "0"));
            EigenUtilities.putStringToTable(inputStressTable,1,1, sharedPref.getString(Keys.SIGMA_YY, "0"));
            EigenUtilities.putStringToTable(inputStressTable,0,1, sharedPref.getString(Keys.SIGMA_XY, "0"));
            EigenUtilities.putStringToTable(yieldStrengthTable,0,0, sharedPref.getString("yield_compression", "0"));
            EigenUtilities.putStringToTable(yieldStrengthTable,0,1, sharedPref.getString("yield_tension", "0"));

            // Restores the choice through the card listeners, so colours and isDuctile stay in
            // sync.
            if (sharedPref.getBoolean("is_ductile",false))
                cardDuctile.performClick();
            else cardBrittle.performClick();



        }
    }

    /**@Override**********************************************************************************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.info_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.info) {

            // ActivityChapterContent appends ".json" to the link, so this opens the asset
            // chapter_12_failure_theories.json.
            Intent i = new Intent(context, ActivityChapterContent.class);

            // Add the bundle to the intent.
            Bundle bundle = new Bundle();
            bundle.putString("chapter_name", "Failure Theories");
            bundle.putString("chapter_link", "chapter_12_failure_theories");

            i.putExtras(bundle);
            //start the other activity
            context.startActivity(i);
        }

        // Runs for every item, the info item included.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Moves the whole task to the background instead of finishing, so this activity and its
        // inputs stay alive.
        moveTaskToBack(true);
    }
}
