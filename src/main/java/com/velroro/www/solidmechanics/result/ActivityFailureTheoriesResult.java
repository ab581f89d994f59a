/*
 * Reads the stress, both yield strengths and the material type from the intent.
 * FailureTheoryEngine computes the principal stresses and the two criterion checks, and the screen
 * shows them. Each result label reads Safe or Failed on a matching color. The canvas gets the
 * unrounded principal stresses and is colored safe only when both checks pass.
 */
package com.velroro.www.solidmechanics.result;

import android.os.Bundle;
import android.widget.TextView;

import com.velroro.www.solidmechanics.ActivityFailureTheories;
import com.velroro.www.solidmechanics.R;
import com.velroro.www.solidmechanics.customViews.FailureCanvas;
import com.velroro.www.solidmechanics.engines.FailureTheoryEngine;
import com.velroro.www.solidmechanics.utilities.EigenMath;
import com.velroro.www.solidmechanics.utilities.Keys;

/**
 * Checks a plane stress state against two failure theories, Tresca and von Mises for a ductile
 * material or maximum normal stress and Mohr for a brittle one, and plots it on their envelope.
 */
public class ActivityFailureTheoriesResult extends ActivityResultBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_failure_theories_result, "Failure Theories", ActivityFailureTheories.class);

        Bundle extras = getIntent().getExtras();
        // [xx, xy, yy]
        float[] inputStress = extras.getFloatArray(Keys.INPUT_STRESS);
        // getFloat gives 0 for a missing key. The engine takes the two yields in the other order:
        // tension first, then compression.
        float yieldCompression = extras.getFloat("yield_compression");
        float yieldTension = extras.getFloat("yield_tension");
        boolean isDuctile = extras.getBoolean("is_ductile");

        FailureTheoryEngine engine = new FailureTheoryEngine(inputStress, yieldTension, yieldCompression);
        float[] principalStress = engine.getPrincipalStress();
        // This rounded copy is only for the text views; the canvas below gets the unrounded
        // principal stresses.
        float[] shown = EigenMath.round(principalStress, 2f);
        ((TextView) findViewById(R.id.principal_stress_1)).setText(String.valueOf(shown[0]));
        ((TextView) findViewById(R.id.principal_stress_2)).setText(String.valueOf(shown[1]));

        String[] names = isDuctile
                ? new String[]{"Maximum shear stress (Tresca)", "Distortion energy (von Mises)"}
                : new String[]{"Maximum normal stress", "Mohr"};
        // Both checks of the chosen pair always run, and indices 0 and 1 line up with names,
        // nameViews and resultViews.
        boolean[] isSafe = isDuctile
                ? new boolean[]{engine.checkTrescaCriteria(), engine.checkVonMisesCriteria()}
                : new boolean[]{engine.checkNormalStressCriteria(), engine.checkMohrsCriteria()};
        int[] nameViews = {R.id.criterion_1_name, R.id.criterion_2_name};
        int[] resultViews = {R.id.criterion_1_result, R.id.criterion_2_result};
        for (int i = 0; i < 2; i++) {
            ((TextView) findViewById(nameViews[i])).setText(names[i]);
            TextView result = (TextView) findViewById(resultViews[i]);
            result.setText(isSafe[i] ? "Safe" : "Failed");
            result.setBackgroundColor(getColor(isSafe[i] ? R.color.safe : R.color.failed));
        }

        FailureCanvas failureCanvas = (FailureCanvas) findViewById(R.id.failure_canvas);
        failureCanvas.setParameters(yieldTension, yieldCompression, principalStress[0], principalStress[1], isDuctile);
        // The plot is colored safe only when both criteria pass; a single failure colors it as
        // failed.
        failureCanvas.setColor(isSafe[0] && isSafe[1] ? R.color.safe : R.color.failed);
    }
}
