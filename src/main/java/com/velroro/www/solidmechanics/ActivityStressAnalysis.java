/*
 * Collects a 3D stress state and a plane direction from two input tables, checks them, and passes
 * both to the result screen. Tapping the calculate card reads six stress fields and three
 * direction cosines, tests each against a range, and tests that the cosines form a unit vector. It
 * then starts ActivityStressAnalysisResult with both arrays in a bundle. A dialog also lets the
 * user type a normal vector of any length, which is normalized and written into the direction
 * fields. The text of every field is saved to private preferences on pause and restored on resume,
 * except on the very first resume.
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

import com.velroro.www.solidmechanics.result.ActivityStressAnalysisResult;
import com.velroro.www.solidmechanics.utilities.EigenAdLoader;
import com.velroro.www.solidmechanics.utilities.EigenMath;
import com.velroro.www.solidmechanics.utilities.EigenUtilities;
import com.velroro.www.solidmechanics.utilities.Keys;

import java.util.ArrayList;

public class ActivityStressAnalysis extends ActivityBase {

    TableLayout inputStressLayout;
    TableLayout directionLayout;
    CardView calculateCard;
    ImageView buttonCalculateDC;

    /**
     * Filled in place by the calculate listener. A field that fails its bounds check leaves the
     * slot holding its earlier value, but the false entry it adds blocks the launch.
     */
    float[] inputStress = new float[6];
    /**
     * Shared by the calculate listener and the normal-vector dialog. The dialog writes both this
     * array and the direction fields, and the listener parses the fields again on its next tap.
     */
    float[] directionCosines = new float[3];

    /**
     * Set in getViewReferences and used by the click listeners and the options menu, so it must be
     * assigned before any of them runs.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before onCreateDrawer and the findViewById calls, because both
        // look up views in it.
        setContentView(R.layout.activity_stress_analysis);
        super.onCreateDrawer(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        EigenAdLoader.loadInterstitialAd(this);
        EigenAdLoader.loadBannerAd(this);

        // View references are fetched first because setCardListeners dereferences calculateCard
        // and buttonCalculateDC.
        getViewReferences();
        setCardListeners();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Marks this screen's entry as checked in the drawer menu.
        navigationView.getMenu().findItem(R.id.nav_stress_analysis).setChecked(true);
    }

    private void getViewReferences() {
        context = this;
        inputStressLayout = (TableLayout) findViewById(R.id.input_stress_table);
        directionLayout = (TableLayout) findViewById(R.id.direction_table);
        calculateCard = (CardView) findViewById(R.id.calculate_card);
        buttonCalculateDC = (ImageView) findViewById(R.id.button_calculate_DC);

    }

    private void setCardListeners() {
        calculateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View card) {
                // index counts every TextInputLayout across all rows in order, so the table must
                // hold at most six such fields or the write to inputStress throws.
                int index = 0;
                // Each field adds one entry, so a single failure makes the final check fail, while
                // the remaining fields are still read.
                ArrayList<Boolean> isInputOKList = new ArrayList<>();

                for (int i = 0; i < inputStressLayout.getChildCount(); i++) {
                    View parentRow = inputStressLayout.getChildAt(i);
                    // Children that are not rows are skipped, and within a row only
                    // TextInputLayout cells count.
                    if (parentRow instanceof TableRow) {
                        TableRow row = (TableRow) parentRow;
                        for (int j = 0; j < row.getChildCount(); j++) {
                            View view = row.getChildAt(j);
                            if (view instanceof TextInputLayout) {
                                TextInputLayout textInputLayout = (TextInputLayout) view;
                                if(EigenUtilities.isValueInBounds(textInputLayout, -100000f, 100000f)) {
                                    inputStress[index] = Float.parseFloat(textInputLayout.getEditText().getText().toString());
                                    isInputOKList.add(true);
                                }
                                else {
                                    isInputOKList.add(false);
                                }
                                index++;
                            }
                        }
                    }
                }

                // Only the first row of the direction table is read, and only its first three
                // children.
                TableRow row = (TableRow) directionLayout.getChildAt(0);

                // index restarts so the direction fields fill directionCosines from slot 0.
                index = 0;
                for (int j = 0; j <=2; j++) {
                    View view = row.getChildAt(j);
                    if (view instanceof TextInputLayout) {
                        TextInputLayout textInputLayout = (TextInputLayout) view;
                        if(EigenUtilities.isValueInBounds(textInputLayout, -1f, 1f)) {
                            directionCosines[index] = Float.parseFloat(textInputLayout.getEditText().getText().toString());
                            isInputOKList.add(true);
                        }
                        else {
                            isInputOKList.add(false);
                        }
                        index++;
                    }
                }
                // Runs even when a direction field failed its bounds check, in which case that
                // slot still holds its earlier value. The false entry already added keeps the
                // launch blocked either way.
                if (isUnitVector(directionCosines)) {
                    isInputOKList.add(true);
                } else {
                    Toast.makeText(context, "Direction cosines doesn't represent a unit vector.", Toast.LENGTH_LONG).show();
                    isInputOKList.add(false);
                }

                // The result screen opens only when every field and the unit-vector test passed;
                // otherwise this screen stays as it is.
                if (EigenUtilities.areAllTrue(isInputOKList)) {
                    Intent intent = new Intent(context, ActivityStressAnalysisResult.class);
                    Bundle bundle = new Bundle();
                    bundle.putFloatArray(Keys.INPUT_STRESS, inputStress);
                    bundle.putFloatArray(Keys.DIRECTION_COSINES, directionCosines);

                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });

        buttonCalculateDC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputDialog(context);
            }
        });

    }

    /**
     * Accepts a magnitude within 2% of one. Example: (0.57, 0.57, 0.57) gives about 0.987 and
     * passes, while (0.5, 0.5, 0.5) gives about 0.866 and fails.
     */
    private boolean isUnitVector(float directionCosines[]) {

        double magnitude = Math.pow(directionCosines[0]*directionCosines[0] + directionCosines[1]*directionCosines[1] +
                directionCosines[2]*directionCosines[2], 0.5);

        // allow a small tolerance for rounded user input
        return magnitude > 0.98 && magnitude < 1.02;

    }

    /**
     * Shows a dialog whose Set button reads three components, turns them into direction cosines
     * and writes those into directionCosines and the direction fields. The dialog is dismissed
     * only when this succeeds.
     */
    public void showInputDialog(Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_normal_vector, null);

        dialog.setContentView(dialogView);

        TextView setButton  = (TextView) dialog.findViewById(R.id.set);
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TableLayout tableNormalVector = (TableLayout) dialog.findViewById(R.id.normal_vector_table);
                TableRow row = (TableRow) tableNormalVector.getChildAt(0);

                int index = 0;
                float[] normalVector = new float[3];
                ArrayList<Boolean> isInputOK = new ArrayList<>();

                for (int j = 0; j <=2; j++) {
                    View view = row.getChildAt(j);
                    if (view instanceof TextInputLayout) {
                        TextInputLayout textInputLayout = (TextInputLayout) view;
                        // Each component must lie between 0 and 100, so the derived cosines are
                        // never negative.
                        if(EigenUtilities.isValueInBounds(textInputLayout, 0f, 100f)) {
                            normalVector[index] = Float.parseFloat(textInputLayout.getEditText().getText().toString());
                            isInputOK.add(true);
                        }
                        else {
                            isInputOK.add(false);
                        }
                        index++;
                    }
                }

                if (EigenUtilities.areAllTrue(isInputOK)) {
                    TableRow row2 = (TableRow) directionLayout.getChildAt(0);
                    index = 0;
                    // Example: (3, 0, 4) gives magnitude 5 and cosines (0.6, 0, 0.8). An all-zero
                    // vector passes the bounds check but has no direction, so the dialog stays open.
                    float magnitude = (float) Math.pow(normalVector[0]*normalVector[0] + normalVector[1]*normalVector[1] +
                            normalVector[2]*normalVector[2], 0.5);
                    if (magnitude == 0) {
                        Toast.makeText(context, "Normal vector can't be zero.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Dividing each component by the vector's length gives a unit vector whose
                    // components are the direction cosines.
                    directionCosines[0] = normalVector[0] / magnitude;
                    directionCosines[1] = normalVector[1] / magnitude;
                    directionCosines[2] = normalVector[2] / magnitude;

                    // The field now refers to the array EigenMath.round returns, so the text
                    // written below and any later use see the rounded values.
                    directionCosines = EigenMath.round(directionCosines, 7f);

                    // Fills the first three cells of the direction row, which the calculate
                    // listener parses on its next tap.
                    for (int j = 0; j <=2; j++) {
                        View view = row2.getChildAt(j);
                            TextInputLayout textInputLayout = (TextInputLayout) view;
                            textInputLayout.getEditText().setText(String.valueOf(directionCosines[index]));
                            index++;
                    }
                    // Reached only after valid input, so bad or zero input leaves the dialog open
                    // for correction.
                    dialog.dismiss();
                }
            }
        });

        // The animation style is set on the window attributes before show, so it applies when the
        // dialog appears.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Writes the raw text of all nine fields to the same private preferences file that
        // onResume reads, so entries survive leaving the screen.
        SharedPreferences settings = getSharedPreferences("prefStressAnalysis", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Each key is paired with a table and two indices that must match the putStringToTable
        // calls in onResume, so saving and restoring stay in step.
        editor.putString(Keys.SIGMA_XX, EigenUtilities.getStringFromTable(inputStressLayout, 0, 0));
        editor.putString(Keys.SIGMA_YY, EigenUtilities.getStringFromTable(inputStressLayout, 1, 1));
        editor.putString(Keys.SIGMA_ZZ, EigenUtilities.getStringFromTable(inputStressLayout, 2, 2));
        editor.putString(Keys.SIGMA_XY, EigenUtilities.getStringFromTable(inputStressLayout, 0, 1));
        editor.putString(Keys.SIGMA_XZ, EigenUtilities.getStringFromTable(inputStressLayout, 0, 2));
        editor.putString(Keys.SIGMA_YZ, EigenUtilities.getStringFromTable(inputStressLayout, 1, 2));
        editor.putString(Keys.N_X, EigenUtilities.getStringFromTable(directionLayout, 0, 0));
        editor.putString(Keys.N_Y, EigenUtilities.getStringFromTable(directionLayout, 0, 1));
        editor.putString(Keys.N_Z, EigenUtilities.getStringFromTable(directionLayout, 0, 2));

        // commit writes synchronously, so the values are stored before this method returns.
        editor.commit();

    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences settings = getSharedPreferences("prefStressAnalysis", Context.MODE_PRIVATE);
        // On the very first resume the flag is cleared and the layout's own defaults stay. Every
        // later resume restores the saved text, using "0" for any missing key.
        if (settings.getBoolean("firstRun",true)) {
            settings.edit().putBoolean("firstRun",false).commit();
        }
        else {
            if(settings != null){
                EigenUtilities.putStringToTable(inputStressLayout, 0,0, settings.getString(Keys.SIGMA_XX, "0"));
                EigenUtilities.putStringToTable(inputStressLayout, 1,1, settings.getString(Keys.SIGMA_YY, "0"));
                EigenUtilities.putStringToTable(inputStressLayout, 2,2, settings.getString(Keys.SIGMA_ZZ, "0"));
                EigenUtilities.putStringToTable(inputStressLayout, 0,1, settings.getString(Keys.SIGMA_XY, "0"));
                EigenUtilities.putStringToTable(inputStressLayout, 0,2, settings.getString(Keys.SIGMA_XZ, "0"));
                EigenUtilities.putStringToTable(inputStressLayout, 1,2, settings.getString(Keys.SIGMA_YZ, "0"));
                EigenUtilities.putStringToTable(directionLayout, 0,0, settings.getString(Keys.N_X, "0"));
                EigenUtilities.putStringToTable(directionLayout, 0,1, settings.getString(Keys.N_Y, "0"));
                EigenUtilities.putStringToTable(directionLayout, 0,2, settings.getString(Keys.N_Z, "0"));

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
        // Handle item selection
        int i = item.getItemId();
        // The info item opens the stress chapter in ActivityChapterContent, and the item is still
        // passed to the superclass afterwards.
        if (i == R.id.info) {
            Intent intent = new Intent(context, ActivityChapterContent.class);
            Bundle bundle = new Bundle();
            bundle.putString("chapter_name", "Stress");
            bundle.putString("chapter_link", "chapter_6_stress");
            intent.putExtras(bundle);
            context.startActivity(intent);

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back moves the whole task to the background instead of finishing this activity.
        moveTaskToBack(true);
    }

}
