/*
 * Shows the full analysis of a 3D stress state whose six independent components and three
 * direction cosines arrive as intent extras. onCreate rebuilds the symmetric 3×3 tensor and passes
 * it, with the unrounded cosines, to StressAnalysisEngine. It then rounds every result for display
 * and writes it into tables and text views whose rows and cells must already exist in the layout.
 * onResume lets the app-rater card decide whether to appear, and both the home button and the back
 * key start the input screen again.
 */
package com.velroro.www.solidmechanics.result;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velroro.www.solidmechanics.ActivityStressAnalysis;
import com.velroro.www.solidmechanics.R;
import com.velroro.www.solidmechanics.engines.StressAnalysisEngine;
import com.velroro.www.solidmechanics.utilities.EigenAdLoader;
import com.velroro.www.solidmechanics.utilities.EigenAppRater;
import com.velroro.www.solidmechanics.utilities.EigenMath;

public class ActivityStressAnalysisResult extends AppCompatActivity{
    /**
     * Each table is read by child index: the input, hydrostatic and deviatoric tables need three
     * TableRows of three TextViews each, and the angle and cosine tables need one such row.
     */
    TableLayout
            inputStressTable,
            angleTable,
            directionCosineTable,
            hydrostaticStressTable,
            deviatoricStressTable;
    TextView
            normalStress,
            shearStress,
            resultantStress,
            principalStress1,
            principalStress2,
            principalStress3,
            octNormalStress,
            octShearStress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must also hold the toolbar, the ad view and the app-rater card, because the
        // banner loader and EigenAppRater look them up by id in this activity.
        setContentView(R.layout.activity_stress_analysis_result);

        //setting up custom toolbar
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Stress Analysis");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //load AdMob Banner
        EigenAdLoader.loadBannerAd(ActivityStressAnalysisResult.this);

        //casting table elements
        inputStressTable = (TableLayout) findViewById(R.id.input_stress_table);
        angleTable = (TableLayout)findViewById(R.id.angle_table);
        directionCosineTable = (TableLayout)findViewById(R.id.direction_cosine_table);
        normalStress = (TextView)findViewById(R.id.normal_stress);
        shearStress = (TextView)findViewById(R.id.shear_stress);
        resultantStress = (TextView)findViewById(R.id.resultant_stress);
        principalStress1 = (TextView)findViewById(R.id.principal_stress_1);
        principalStress2 = (TextView)findViewById(R.id.principal_stress_2);
        principalStress3 = (TextView)findViewById(R.id.principal_stress_3);
        octNormalStress = (TextView)findViewById(R.id.oct_normal_stress);
        octShearStress = (TextView)findViewById(R.id.oct_shear_stress);
        hydrostaticStressTable = (TableLayout)findViewById(R.id.hydrostatic_stress_table);
        deviatoricStressTable = (TableLayout)findViewById(R.id.deviatoric_stress_table);


        //get data from intent extras
        Bundle extras = getIntent().getExtras();

        //initialize input data
        float[] inputStressVector; //contains only the essentials
        float[][] inputStress = new float[3][3]; //full array
        float[] directionCosines; //direction cosines
        float[] angleDegreeVector; //containing angles in degree

        //store data in associated variables
        inputStressVector = extras.getFloatArray("inputStress");
        // Both extras must be present, or a null array or bundle fails below with a
        // NullPointerException; inputStress needs at least six floats and directionCosines at
        // least three.
        directionCosines = extras.getFloatArray("directionCosines");

        // Each angle is the acos of its cosine in degrees, rounded to two places, so 0.577 gives
        // 54.76. A cosine outside -1..1 makes acos return NaN, and EigenMath.round turns that into
        // 0.0 because Math.round of NaN is 0.
        angleDegreeVector = new float[]{
                EigenMath.round((float)Math.toDegrees(Math.acos(directionCosines[0])), 2f),
                EigenMath.round((float)Math.toDegrees(Math.acos(directionCosines[1])), 2f),
                EigenMath.round((float)Math.toDegrees(Math.acos(directionCosines[2])), 2f)
        };
        // The six values are the upper triangle read row by row and mirrored below the diagonal,
        // so {1,2,3,4,5,6} becomes rows {1,2,3}, {2,4,5}, {3,5,6}.
        inputStress[0] = new float[]{
                inputStressVector[0],inputStressVector[1],inputStressVector[2]
        };
        inputStress[1] = new float[]{
                inputStressVector[1],inputStressVector[3],inputStressVector[4]
        };
        inputStress[2] = new float[]{
                inputStressVector[2],inputStressVector[4],inputStressVector[5]
        };

        //creating the Stress Analysis Engine object
        StressAnalysisEngine analyser = new StressAnalysisEngine(inputStress, directionCosines);

        //objective variables
        directionCosines = EigenMath.round(directionCosines, 3f);
        // The engine was built before the cosines were rounded to three places, so it works with
        // the exact values; the rounded copy only feeds the cosine table. Every result is rounded
        // to two places for display only.
        float[] resultantStressValue = EigenMath.round(analyser.getResultantStress(), 2f);
        float[] principalStress = EigenMath.round(analyser.getPrincipalStress(), 2f);
        float[] octahedralStress = EigenMath.round(analyser.getOctahedralStress(), 2f);
        float[][] hydrostaticStress = EigenMath.round(analyser.getHydrostaticStress(), 2f);
        float[][] deviatoricStress = EigenMath.round(analyser.getDeviatoricStress(), 2f);

        //typecast data into TextViews
        //input stress table
        TableRow row;
        TextView textView;

        //setting input stress values in the table
        for(int i = 0; i <= 2; i++){
            // Row i of the table shows row i of the rebuilt tensor, so each off-diagonal value
            // appears twice.
            row = (TableRow) inputStressTable.getChildAt(i);
            for(int j = 0; j <= 2; j++){
                textView = (TextView) row.getChildAt(j);
                textView.setText(String.valueOf(inputStress[i][j]));
            }
        }
        //angle table
        //setting angle values in each cells of the table
        row = (TableRow) angleTable.getChildAt(0);
        for(int j = 0; j <= 2; j++){
            textView = (TextView) row.getChildAt(j);
            textView.setText(String.valueOf(angleDegreeVector[j]));
        }
        //direction cosine table
        //setting values of direction cosines in each cells of the table
        row = (TableRow) directionCosineTable.getChildAt(0);
        for(int j = 0; j <= 2; j++){
            textView = (TextView) row.getChildAt(j);
            textView.setText(String.valueOf(directionCosines[j]));
        }

        //setting normal, shear, and resultant stress values
        normalStress.setText(String.valueOf(resultantStressValue[3]));
        shearStress.setText(String.valueOf(resultantStressValue[4]));
        resultantStress.setText(String.valueOf(resultantStressValue[5]));

        //setting principal stress values
        principalStress1.setText(String.valueOf(principalStress[0]));
        principalStress2.setText(String.valueOf(principalStress[1]));
        principalStress3.setText(String.valueOf(principalStress[2]));

        //setting oct stress values
        octNormalStress.setText(String.valueOf(octahedralStress[0]));
        octShearStress.setText(String.valueOf(octahedralStress[1]));

        //setting hydrostatic stress values in the table
        for(int i = 0; i <= 2; i++){
            row = (TableRow) hydrostaticStressTable.getChildAt(i);
            for(int j = 0; j <= 2; j++){
                textView = (TextView) row.getChildAt(j);
                textView.setText(String.valueOf(hydrostaticStress[i][j]));
            }
        }
        //setting deviatoric stress values in the table
        for(int i = 0; i <= 2; i++){
            row = (TableRow) deviatoricStressTable.getChildAt(i);
            for(int j = 0; j <= 2; j++){
                textView = (TextView) row.getChildAt(j);
                textView.setText(String.valueOf(deviatoricStress[i][j]));
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Every resume counts as a launch for the rater, so coming back from another app or
        // recreating the screen also advances its counter.
        EigenAppRater.appLaunched(ActivityStressAnalysisResult.this);
    }
    //ActionBar home button and MainActivity transition
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean handled;
        switch (item.getItemId()) {
            // Home starts a new input activity with no intent flags and does not finish this one.
            case android.R.id.home:
                startActivity(new Intent(ActivityStressAnalysisResult.this, ActivityStressAnalysis.class));
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
    @Override
    public void onBackPressed(){
        // super is not called, so the back key does not finish this screen; it opens a new input
        // screen on top of it instead.
        startActivity(new Intent(ActivityStressAnalysisResult.this, ActivityStressAnalysis.class));
    }
}
