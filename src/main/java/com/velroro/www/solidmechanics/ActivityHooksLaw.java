/*
 * A screen that collects either six stress or six strain components, plus Young's modulus and
 * Poisson's ratio, checks each value against fixed bounds, and hands them to
 * ActivityHooksLawResult. Two mode cards switch which input table is visible and set
 * isStressToStrain. The calculate listener reads that flag to pick the table and its bounds.
 * Values are parsed into the shared input, E and nu fields and are sent only when every check
 * passes. Text in all three tables is written to the prefStressStrain preferences on pause and put
 * back into the tables on resume, so entries survive leaving the screen.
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

import com.velroro.www.solidmechanics.result.ActivityHooksLawResult;
import com.velroro.www.solidmechanics.utilities.EigenAdLoader;
import com.velroro.www.solidmechanics.utilities.EigenUtilities;
import com.velroro.www.solidmechanics.utilities.Keys;

import java.util.ArrayList;

public class ActivityHooksLaw extends ActivityBase {
    TableLayout inputStressLayout;
    TableLayout inputStrainLayout;
    TableLayout elasticConstants;
    TextInputLayout youngsModulus;
    TextInputLayout poissionsRatio;
    CardView cardStress, cardStrain, cardInputStress, cardInputStrain, cardCalculate;
    /**
     * Holds the six parsed components in the order their fields appear in the visible table, row
     * by row and left to right. It is reused between presses, so a field that fails its check
     * keeps its old value, but in that case nothing is sent.
     */
    float[] input = new float[6];
    float E, nu;
    Context context;
    /**
     * True while the stress card is selected. It decides which table is read and which bounds
     * apply, and it tells the result screen how to read the values.
     */
    Boolean isStressToStrain = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stress_strain);
        super.onCreateDrawer(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Stress-Strain Relation");
        setSupportActionBar(toolbar);
        EigenAdLoader.loadInterstitialAd(this);
        EigenAdLoader.loadBannerAd(this);
        // View references must be looked up before setUp, because its listeners and its
        // performClick call use these fields and context.
        getViewReferences();
        setUp();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Marks this screen's entry as checked in the navigation drawer menu.
        navigationView.getMenu().findItem(R.id.nav_hooks_law).setChecked(true);
    }

    /**
     * Function to get view references
     */
    private void getViewReferences() {
        // context is kept for the listeners, because inside an anonymous listener this refers to
        // the listener, not the activity.
        context = this;
        cardStress = (CardView) findViewById(R.id.card_stress);
        cardStrain = (CardView) findViewById(R.id.card_strain);
        cardInputStress = (CardView) findViewById(R.id.card_stress_input);
        cardInputStrain = (CardView) findViewById(R.id.card_strain_input);
        cardCalculate = (CardView) findViewById(R.id.calculate_card);
        inputStressLayout = (TableLayout) findViewById(R.id.input_stress_table);
        inputStrainLayout = (TableLayout) findViewById(R.id.input_strain_table);
        elasticConstants = (TableLayout) findViewById(R.id.elastic_constants);
        youngsModulus = (TextInputLayout) findViewById(R.id.youngs_modulus);
        poissionsRatio = (TextInputLayout) findViewById(R.id.poissions_ratio);
    }

    /**
     * Function to setup views
     */
    private void setUp() {
        // Selecting the stress card highlights it, shows only the stress input card and switches
        // to stress-to-strain mode. The strain card below does the mirror image.
        cardStress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardStress.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                cardStrain.setCardBackgroundColor(ContextCompat.getColor(context, R.color.background_medium));
                cardInputStress.setVisibility(View.VISIBLE);
                cardInputStrain.setVisibility(View.GONE);
                isStressToStrain = true;
            }
        });

        cardStrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardStress.setCardBackgroundColor(ContextCompat.getColor(context, R.color.background_medium));
                cardStrain.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                cardInputStress.setVisibility(View.GONE);
                cardInputStrain.setVisibility(View.VISIBLE);
                isStressToStrain = false;
            }
        });
        // Runs the stress listener once so the screen opens in stress mode with its card
        // highlighted. This must come after the listeners are attached, or the click would do
        // nothing.
        cardStress.performClick();
        setCardListeners();
    }

    /**
     * Function to set the click listener of the calculate button
     */
    private void setCardListeners() {
        cardCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // counter advances once for each text field found, whether or not the field
                // passes, so each field keeps a fixed slot in input.
                int counter = 0;
                ArrayList<Boolean> isInputOKList = new ArrayList<>();
                TableLayout inputTable;
                float upperLimit, lowerLimit;
                // Stress entries must lie within ±100000 and strain entries within ±10. For
                // example, 150000 fails in stress mode, while 5 passes in strain mode.
                if (isStressToStrain) {
                    inputTable = inputStressLayout;
                    upperLimit = 100000f;
                    lowerLimit = -100000f;
                } else {
                    inputTable = inputStrainLayout;
                    upperLimit = 10f;
                    lowerLimit = -10f;
                }

                // Verify user inputs
                for (int i = 0; i < inputTable.getChildCount(); i++) {
                    View child = inputTable.getChildAt(i);
                    // Only TableRow children are scanned, and within them only TextInputLayout
                    // cells, so labels and other views in the table are skipped.
                    if (child instanceof TableRow) {
                        TableRow row = (TableRow) child;
                        for (int j = 0; j < row.getChildCount(); j++) {
                            View view = row.getChildAt(j);
                            if (view instanceof TextInputLayout) {
                                TextInputLayout textInputLayout = (TextInputLayout) view;
                                if (EigenUtilities.isValueInBounds(textInputLayout, lowerLimit, upperLimit)) {
                                    // The field's text is parsed only after isValueInBounds has
                                    // accepted it.
                                    input[counter] = Float.parseFloat((textInputLayout).getEditText().getText().toString());
                                    isInputOKList.add(true);
                                } else {
                                    isInputOKList.add(false);
                                }
                                counter++;
                            }
                        }
                    }
                }

                // Young's modulus is checked against ±1000000 and Poisson's ratio against ±1. Both
                // checks run even if a component failed, so every field is checked on each press.
                if (EigenUtilities.isValueInBounds(youngsModulus, -1000000f, 1000000f)) {
                    E = Float.parseFloat(youngsModulus.getEditText().getText().toString());
                    isInputOKList.add(true);
                } else {
                    isInputOKList.add(false);
                }
                if (EigenUtilities.isValueInBounds(poissionsRatio, -1f, 1f)) {
                    nu = Float.parseFloat(poissionsRatio.getEditText().getText().toString());
                    isInputOKList.add(true);
                } else {
                    isInputOKList.add(false);
                }

                // A single false in the list blocks navigation, and nothing else happens here on
                // failure.
                if (EigenUtilities.areAllTrue(isInputOKList)) {
                    Intent resultIntent = new Intent(context, ActivityHooksLawResult.class);
                    Bundle extras = new Bundle();
                    // Both modes send their six values under the INPUT_STRESS key. The
                    // IS_STRESS_TO_STRAIN flag is what tells the result screen whether they are
                    // stresses or strains.
                    extras.putFloatArray(Keys.INPUT_STRESS, input);
                    extras.putFloat(Keys.YOUNGS_MODULUS, E);
                    extras.putFloat(Keys.POISSIONS_RATIO, nu);
                    extras.putBoolean(Keys.IS_STRESS_TO_STRAIN, isStressToStrain);
                    resultIntent.putExtras(extras);
                    startActivity(resultIntent);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences preferences;
        // Both tables are saved whatever the current mode, so switching modes later still finds
        // the other table's entries.
        preferences = getSharedPreferences("prefStressStrain", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Cells are addressed by (row, column): the normal components sit on the diagonal at
        // (0,0), (1,1) and (2,2), and the shear components in the upper triangle at (0,1), (0,2)
        // and (1,2). onResume must read the same positions.
        editor.putString(Keys.SIGMA_XX, EigenUtilities.getStringFromTable(inputStressLayout, 0, 0));
        editor.putString(Keys.SIGMA_YY, EigenUtilities.getStringFromTable(inputStressLayout, 1, 1));
        editor.putString(Keys.SIGMA_ZZ, EigenUtilities.getStringFromTable(inputStressLayout, 2, 2));
        editor.putString(Keys.SIGMA_XY, EigenUtilities.getStringFromTable(inputStressLayout, 0, 1));
        editor.putString(Keys.SIGMA_XZ, EigenUtilities.getStringFromTable(inputStressLayout, 0, 2));
        editor.putString(Keys.SIGMA_YZ, EigenUtilities.getStringFromTable(inputStressLayout, 1, 2));

        editor.putString(Keys.EPSILON_XX, EigenUtilities.getStringFromTable(inputStrainLayout, 0, 0));
        editor.putString(Keys.EPSILON_YY, EigenUtilities.getStringFromTable(inputStrainLayout, 1, 1));
        editor.putString(Keys.EPSILON_ZZ, EigenUtilities.getStringFromTable(inputStrainLayout, 2, 2));
        editor.putString(Keys.EPSILON_XY, EigenUtilities.getStringFromTable(inputStrainLayout, 0, 1));
        editor.putString(Keys.EPSILON_XZ, EigenUtilities.getStringFromTable(inputStrainLayout, 0, 2));
        editor.putString(Keys.EPSILON_YZ, EigenUtilities.getStringFromTable(inputStrainLayout, 1, 2));

        // Young's modulus and Poisson's ratio share row 0 of the elastic constants table, in
        // columns 0 and 1.
        editor.putString(Keys.YOUNGS_MODULUS, EigenUtilities.getStringFromTable(elasticConstants, 0, 0));
        editor.putString(Keys.POISSIONS_RATIO, EigenUtilities.getStringFromTable(elasticConstants, 0, 1));
        // commit writes synchronously, so the values are stored before onPause returns.
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = getSharedPreferences("prefStressStrain", Context.MODE_PRIVATE);
        // On the first resume FIRST_RUN is absent, so it is only stored as false and the tables
        // keep their layout values. Every later resume writes the saved text back into the tables.
        if (preferences.getBoolean(Keys.FIRST_RUN, true)) {
            preferences.edit().putBoolean(Keys.FIRST_RUN, false).commit();
        } else {
            if (preferences != null) {
                // A key that was never saved falls back to "0".
                EigenUtilities.putStringToTable(
                        inputStressLayout, 0, 0, preferences.getString(Keys.SIGMA_XX, "0"));
                EigenUtilities.putStringToTable(
                        inputStressLayout, 1, 1, preferences.getString(Keys.SIGMA_YY, "0"));
                EigenUtilities.putStringToTable(
                        inputStressLayout, 2, 2, preferences.getString(Keys.SIGMA_ZZ, "0"));
                EigenUtilities.putStringToTable(
                        inputStressLayout, 0, 1, preferences.getString(Keys.SIGMA_XY, "0"));
                EigenUtilities.putStringToTable(
                        inputStressLayout, 0, 2, preferences.getString(Keys.SIGMA_XZ, "0"));
                EigenUtilities.putStringToTable(
                        inputStressLayout, 1, 2, preferences.getString(Keys.SIGMA_YZ, "0"));


                EigenUtilities.putStringToTable(
                        inputStrainLayout, 0, 0, preferences.getString(Keys.EPSILON_XX, "0"));
                EigenUtilities.putStringToTable(
                        inputStrainLayout, 1, 1, preferences.getString(Keys.EPSILON_YY, "0"));
                EigenUtilities.putStringToTable(
                        inputStrainLayout, 2, 2, preferences.getString(Keys.EPSILON_ZZ, "0"));
                EigenUtilities.putStringToTable(
                        inputStrainLayout, 0, 1, preferences.getString(Keys.EPSILON_XY, "0"));
                EigenUtilities.putStringToTable(
                        inputStrainLayout, 0, 2, preferences.getString(Keys.EPSILON_XZ, "0"));
                EigenUtilities.putStringToTable(
                        inputStrainLayout, 1, 2, preferences.getString(Keys.EPSILON_YZ, "0"));

                EigenUtilities.putStringToTable(
                        elasticConstants, 0, 0, preferences.getString(Keys.YOUNGS_MODULUS, "0"));
                EigenUtilities.putStringToTable(
                        elasticConstants, 0, 1, preferences.getString(Keys.POISSIONS_RATIO, "0"));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.info_menu, menu);
        // Returning true makes the inflated info menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.info) {
            // The info item opens ActivityChapterContent with this topic's chapter name and link
            // key. Every item, including this one, is then also passed to the base class.
            Intent i = new Intent(context, ActivityChapterContent.class);
            Bundle extras = new Bundle();
            extras.putString("chapter_name", "Hooks Law");
            extras.putString("chapter_link", "chapter_11_hooks_law");
            i.putExtras(extras);
            context.startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity, so the
        // screen and its inputs stay as they are.
        this.moveTaskToBack(true);
    }
}
