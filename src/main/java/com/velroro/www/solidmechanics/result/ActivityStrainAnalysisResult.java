package com.velroro.www.solidmechanics.result;

import android.os.Bundle;
import android.widget.TextView;

import com.velroro.www.solidmechanics.ActivityStrainAnalysis;
import com.velroro.www.solidmechanics.R;
import com.velroro.www.solidmechanics.engines.StressAnalysisEngine;
import com.velroro.www.solidmechanics.utilities.EigenMath;
import com.velroro.www.solidmechanics.utilities.Keys;

/**
 * Shows the results of a 3D strain analysis computed from the strain components and direction
 * cosines passed in the launching intent's extras; the strain twin of ActivityStressAnalysisResult.
 */
public class ActivityStrainAnalysisResult extends ActivityResultBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_strain_analysis_result, "Strain Analysis", ActivityStrainAnalysis.class);

        Bundle extras = getIntent().getExtras();
        // Six strains in table order xx, xy, xz, yy, yz, zz rebuild the symmetric tensor.
        float[] inputStrainVector = extras.getFloatArray(Keys.INPUT_STRESS);
        float[] directionCosines = extras.getFloatArray(Keys.DIRECTION_COSINES);
        float[][] inputStrain = symmetricTensor(inputStrainVector);

        float[] angleDegree = new float[3];
        for (int i = 0; i < 3; i++) {
            // Angle is the arccosine in degrees, for example 0.5 gives 60.0 and 1 gives 0.0; a
            // cosine outside [-1, 1] gives NaN.
            angleDegree[i] = EigenMath.round((float) Math.toDegrees(Math.acos(directionCosines[i])), 2f);
        }

        // The stress engine is reused for strain, so every getter named for stress returns strain
        // values here.
        StressAnalysisEngine analyser = new StressAnalysisEngine(inputStrain, directionCosines);
        float[] resultant = EigenMath.round(analyser.getResultantStress(), 6f);
        float[] principal = EigenMath.round(analyser.getPrincipalStress(), 6f);
        float[] octahedral = EigenMath.round(analyser.getOctahedralStress(), 6f);

        fillTable(R.id.input_stress_table, inputStrain);
        // A single row of three angles.
        fillTable(R.id.angle_table, new float[][]{angleDegree});
        // Rounded only for display; the engine got the unrounded cosines.
        fillTable(R.id.direction_cosine_table, new float[][]{EigenMath.round(directionCosines, 3f)});
        fillTable(R.id.hydrostatic_stress_table, EigenMath.round(analyser.getHydrostaticStress(), 6f));
        fillTable(R.id.deviatoric_stress_table, EigenMath.round(analyser.getDeviatoricStress(), 6f));

        // Indices 3, 4 and 5 hold normal, shear and resultant strain on the plane.
        setValue(R.id.normal_stress, resultant[3]);
        setValue(R.id.shear_stress, resultant[4]);
        setValue(R.id.resultant_stress, resultant[5]);
        setValue(R.id.principal_stress_1, principal[0]);
        setValue(R.id.principal_stress_2, principal[1]);
        setValue(R.id.principal_stress_3, principal[2]);
        setValue(R.id.oct_normal_stress, octahedral[0]);
        setValue(R.id.oct_shear_stress, octahedral[1]);
    }

    private void setValue(int id, float value) {
        ((TextView) findViewById(id)).setText(String.valueOf(value));
    }
}
