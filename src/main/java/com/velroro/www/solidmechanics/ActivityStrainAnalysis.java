/*
 * Collects six strain components and a direction given by three cosines, checks each value against
 * its range and checks that the cosines form a unit vector, then passes both arrays to the strain
 * result screen. A dialog offers a second way to fill the direction: it takes a normal vector of
 * three values, scales it to unit length and writes the cosines back into the direction table. On
 * pause the table contents are saved to private preferences. They are written back on resume,
 * except on the first resume, which only clears the first-run flag.
 */
package com.velroro.www.solidmechanics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.velroro.www.solidmechanics.result.ActivityStrainAnalysisResult;
import com.velroro.www.solidmechanics.utilities.EigenAdLoader;
import com.velroro.www.solidmechanics.utilities.EigenMath;
import com.velroro.www.solidmechanics.utilities.EigenUtilities;
import com.velroro.www.solidmechanics.utilities.Keys;

import java.util.ArrayList;

public class ActivityStrainAnalysis extends ActivityBase {

    /**
     * Set in getViewReferences and read by the click listeners and the info menu item, so
     * getViewReferences has to run before any of them fires.
     */
    Context context;
    /**
     * Six strain values in the order the input table's text fields appear, row by row; a field
     * that fails its range check leaves its slot unchanged.
     */
    float[] inputStrain = new float[6];
    /**
     * Shared by both click paths: the calculate card fills it from the direction table, and the
     * dialog overwrites it with a normalized vector.
     */
    float[] directionCosines = new float[3];
    CardView calculateCard;
    ImageView buttonCalculateDC;
    TableLayout inputStrainLayout, directionLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strain_analysis);
        super.onCreateDrawer(savedInstanceState);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        EigenAdLoader.loadInterstitialAd(this);
        EigenAdLoader.loadBannerAd(this);

        // View references must be looked up before setCardListeners, which attaches listeners to
        // calculateCard and buttonCalculateDC.
        getViewReferences();
        setCardListeners();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Marks this screen's entry as checked in the navigation drawer menu.
        navigationView.getMenu().findItem(R.id.nav_strain_analysis).setChecked(true);
    }

    private void getViewReferences(){
        context = this;
        inputStrainLayout = (TableLayout)findViewById(R.id.input_strain_table);
        directionLayout = (TableLayout)findViewById(R.id.direction_table);
        calculateCard = (CardView)findViewById(R.id.calculate_card);
        buttonCalculateDC = (ImageView)findViewById(R.id.button_calculate_DC);
    }

    private void setCardListeners(){
        calculateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TableRow tableRow;
                View view;
                TextInputLayout inputLayout;

                // index walks inputStrain across all rows and advances for every text field, valid
                // or not, so each field keeps a fixed slot.
                int index = 0;
                //get strain input data
                ArrayList<Boolean> isInputOKList = new ArrayList<>();
                for (int i = 0; i < inputStrainLayout.getChildCount(); i++){
                    view = inputStrainLayout.getChildAt(i);
                    if (view instanceof TableRow){
                        tableRow = (TableRow)view;
                        for (int j = 0; j < tableRow.getChildCount(); j++){
                            view = tableRow.getChildAt(j);
                            if (view instanceof TextInputLayout){
                                inputLayout = (TextInputLayout)view;
                                // Each strain value must pass isValueInBounds with limits -10 and
                                // 10; a failure adds false to the list, so the launch is blocked
                                // later while the remaining fields are still read.
                                if (EigenUtilities.isValueInBounds(inputLayout, -10, 10)){
                                    inputStrain[index] = Float.parseFloat(inputLayout.getEditText().getText().toString());
                                    isInputOKList.add(true);
                                } else {
                                    isInputOKList.add(false);
                                }
                                index++;
                            }
                        }
                    }
                }

                //get direction cosines input data
                tableRow = (TableRow)directionLayout.getChildAt(0);
                index = 0;
                // Only the first row of the direction table is read, and only its first three
                // children.
                for (int j = 0; j <= 2; j++){
                    view = tableRow.getChildAt(j);
                    if (view instanceof TextInputLayout){
                        inputLayout = (TextInputLayout)view;
                        // Each cosine must lie within -1 and 1 before it is stored.
                        if (EigenUtilities.isValueInBounds(inputLayout, -1, 1)){
                            directionCosines[index] = Float.parseFloat(inputLayout.getEditText().getText().toString());
                            isInputOKList.add(true);
                        } else {
                            isInputOKList.add(false);
                        }
                        index++;
                    }
                }
                // The range checks alone would accept 1, 1, 1, whose length is about 1.73; this
                // test rejects such a vector, shows a toast and adds false to the list.
                if (isUnitVector(directionCosines)){
                    isInputOKList.add(true);
                } else {
                    Toast.makeText(context, "Direction cosines doesn't represent a unit vector.", Toast.LENGTH_LONG).show();
                    isInputOKList.add(false);
                }

                //if all inputs are OK
                if (EigenUtilities.areAllTrue(isInputOKList)) {
                    // The result screen starts only when every entry in the list is true;
                    // otherwise nothing happens beyond any toast shown above.
                    Intent intent = new Intent(context, ActivityStrainAnalysisResult.class);
                    Bundle bundle = new Bundle();
                    // The strain array is stored under the key named INPUT_STRESS, so the result
                    // screen must read it with that key.
                    bundle.putFloatArray(Keys.INPUT_STRESS, inputStrain);
                    bundle.putFloatArray(Keys.DIRECTION_COSINES, directionCosines);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

        // This button opens the normal-vector dialog instead of reading the tables.
        buttonCalculateDC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog(context);
            }
        });
    }

    /**
     * Takes the square root of the sum of squares and allows two percent either side of 1: 0.7,
     * 0.7, 0 has length about 0.990 and passes, while 0.5, 0.5, 0.5 has length about 0.866 and
     * fails.
     */
    private boolean isUnitVector(float[] _directionCosines){
        double magnitude = Math.pow(_directionCosines[0] * _directionCosines[0] +
                _directionCosines[1] * _directionCosines[1] + _directionCosines[2] * _directionCosines[2], 0.5);
        return (magnitude > 0.98 && magnitude < 1.02);
    }

    public void showInputDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_normal_vector, null);
        dialog.setContentView(dialogView);

        TextView setButton = (TextView)dialog.findViewById(R.id.set);
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TableRow row;
                // The dialog's own table is looked up from the dialog at click time, not from the
                // activity layout.
                TableLayout tableNormalVector = (TableLayout)dialog.findViewById(R.id.normal_vector_table);
                row = (TableRow)tableNormalVector.getChildAt(0);
                int index = 0;
                View view;
                TextInputLayout inputLayout;
                float[] normalVector = new float[3];
                ArrayList<Boolean> isInputOK = new ArrayList<>();
                for (int j = 0; j <= 2; j++){
                    view = row.getChildAt(j);
                    if (view instanceof TextInputLayout){
                        inputLayout = (TextInputLayout)view;
                        // Normal vector components are limited to 0 through 100, so this dialog
                        // cannot produce a negative cosine.
                        if (EigenUtilities.isValueInBounds(inputLayout, 0, 100)){
                            normalVector[index] = Float.parseFloat(inputLayout.getEditText().getText().toString());
                            isInputOK.add(true);
                        } else {
                            isInputOK.add(false);
                        }
                        index++;
                    }
                }
                if (EigenUtilities.areAllTrue(isInputOK)){
                    row = (TableRow)directionLayout.getChildAt(0);
                    index = 0;

                    // Normalizing divides by the magnitude; for 3, 4, 0 the magnitude is 5 and the
                    // cosines become 0.6, 0.8, 0. An all-zero vector has no direction, so the
                    // dialog stays open.
                    float magnitude = (float)Math.pow(normalVector[0] * normalVector[0] +
                            normalVector[1] * normalVector[1] + normalVector[2] * normalVector[2], 0.5);
                    if (magnitude == 0){
                        Toast.makeText(context, "Normal vector can't be zero.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    directionCosines[0] = normalVector[0]/magnitude;
                    directionCosines[1] = normalVector[1]/magnitude;
                    directionCosines[2] = normalVector[2]/magnitude;
                    // The array returned by EigenMath.round replaces the field, so the calculate
                    // card later sees the rounded values.
                    directionCosines = EigenMath.round(directionCosines, 7);

                    // Each of the first three children of the direction row is cast straight to
                    // TextInputLayout, so the row must hold the three fields at those positions.
                    for (int j = 0; j <= 2; j++){
                        view = row.getChildAt(j);
                        inputLayout = (TextInputLayout)view;
                        inputLayout.getEditText().setText(String.valueOf(directionCosines[index]));
                        index++;
                    }
                    // The dialog closes only after a valid, nonzero vector has been written; any
                    // failed check keeps it open for correction.
                    dialog.dismiss();
                }
            }
        });

        // The animation style is set before show so it applies when this dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Strain cells are saved from the (row, column) pairs (0,0), (1,1), (2,2) and (0,1),
        // (0,2), (1,2) of the input table, and the direction from the first row; commit writes
        // synchronously before onPause returns.
        SharedPreferences preferences = getSharedPreferences("prefStrainAnalysis", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Keys.SIGMA_XX, EigenUtilities.getStringFromTable(inputStrainLayout, 0, 0));
        editor.putString(Keys.SIGMA_YY, EigenUtilities.getStringFromTable(inputStrainLayout, 1, 1));
        editor.putString(Keys.SIGMA_ZZ, EigenUtilities.getStringFromTable(inputStrainLayout, 2, 2));
        editor.putString(Keys.SIGMA_XY, EigenUtilities.getStringFromTable(inputStrainLayout, 0, 1));
        editor.putString(Keys.SIGMA_XZ, EigenUtilities.getStringFromTable(inputStrainLayout, 0, 2));
        editor.putString(Keys.SIGMA_YZ, EigenUtilities.getStringFromTable(inputStrainLayout, 1, 2));
        editor.putString(Keys.N_X, EigenUtilities.getStringFromTable(directionLayout, 0, 0));
        editor.putString(Keys.N_Y, EigenUtilities.getStringFromTable(directionLayout, 0, 1));
        editor.putString(Keys.N_Z, EigenUtilities.getStringFromTable(directionLayout, 0, 2));
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = getSharedPreferences("prefStrainAnalysis", Context.MODE_PRIVATE);
        // On the very first resume only the flag is cleared, so the fields keep the layout's own
        // values; after that every field is refilled from preferences, with "0" for any key never
        // written.
        if (preferences.getBoolean(Keys.FIRST_RUN, true)) {
            preferences.edit().putBoolean(Keys.FIRST_RUN, false).commit();
        } else {
            if (preferences != null) {
                EigenUtilities.putStringToTable(inputStrainLayout, 0, 0, preferences.getString(Keys.SIGMA_XX, "0"));
                EigenUtilities.putStringToTable(inputStrainLayout, 1, 1, preferences.getString(Keys.SIGMA_YY, "0"));
                EigenUtilities.putStringToTable(inputStrainLayout, 2, 2, preferences.getString(Keys.SIGMA_ZZ, "0"));
                EigenUtilities.putStringToTable(inputStrainLayout, 0, 1, preferences.getString(Keys.SIGMA_XY, "0"));
                EigenUtilities.putStringToTable(inputStrainLayout, 0, 2, preferences.getString(Keys.SIGMA_XZ, "0"));
                EigenUtilities.putStringToTable(inputStrainLayout, 1, 2, preferences.getString(Keys.SIGMA_YZ, "0"));
                EigenUtilities.putStringToTable(directionLayout, 0, 0, preferences.getString(Keys.N_X, "0"));
                EigenUtilities.putStringToTable(directionLayout, 0, 1, preferences.getString(Keys.N_Y, "0"));
                EigenUtilities.putStringToTable(directionLayout, 0, 2, preferences.getString(Keys.N_Z, "0"));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.info_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The info item opens the chapter screen, passing the strain chapter's name and link as
        // extras.
        if (id == R.id.info) {
            Intent i = new Intent(context, ActivityChapterContent.class);
            Bundle bundle = new Bundle();
            bundle.putString("chapter_name", "Strain");
            bundle.putString("chapter_link", "chapter_5_strain");
            i.putExtras(bundle);
            context.startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Go Home Screen on back pressed
        moveTaskToBack(true);
    }
}
