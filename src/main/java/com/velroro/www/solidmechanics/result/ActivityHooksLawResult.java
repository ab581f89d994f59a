package com.velroro.www.solidmechanics.result;

import android.os.Bundle;
import android.widget.TextView;

import com.velroro.www.solidmechanics.ActivityHooksLaw;
import com.velroro.www.solidmechanics.R;
import com.velroro.www.solidmechanics.engines.HooksLawEngine;
import com.velroro.www.solidmechanics.utilities.EigenMath;
import com.velroro.www.solidmechanics.utilities.Keys;

/**
 * Shows the strain tensor for a given stress tensor, or the stress tensor for a given strain
 * tensor, by Hooke's law, together with the elastic constants.
 */
public class ActivityHooksLawResult extends ActivityResultBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpScreen(R.layout.activity_hooks_law_result, "Stress-Strain Relation", ActivityHooksLaw.class);

        Bundle extras = getIntent().getExtras();
        // Six components in table order xx, xy, xz, yy, yz, zz.
        float[] input = extras.getFloatArray(Keys.INPUT_STRESS);
        boolean isStressToStrain = extras.getBoolean(Keys.IS_STRESS_TO_STRAIN);
        HooksLawEngine engine = new HooksLawEngine(input, extras.getFloat(Keys.YOUNGS_MODULUS),
                extras.getFloat(Keys.POISSIONS_RATIO), isStressToStrain);

        // The output comes in the order xx, yy, zz, xy, yz, zx; strains keep more decimals.
        float[] output = EigenMath.round(engine.getOutput(), isStressToStrain ? 6f : 2f);
        // The five views below take the first five constants in this order: E, ν, shear modulus,
        // bulk modulus and Lamé constant.
        float[] constants = EigenMath.round(engine.getElasticConstants(), 2f);

        ((TextView) findViewById(R.id.input_heading)).setText(isStressToStrain ? "Stress tensor" : "Strain tensor");
        ((TextView) findViewById(R.id.output_heading)).setText(isStressToStrain ? "Strain tensor" : "Stress tensor");
        fillTable(R.id.input_table, symmetricTensor(input));
        // This maps the output order to a symmetric tensor, for example row x is xx [0], xy [3]
        // and zx [5].
        fillTable(R.id.output_table, new float[][]{
                {output[0], output[3], output[5]}, {output[3], output[1], output[4]}, {output[5], output[4], output[2]}});

        int[] constantViews = {R.id.youngs_modulus_value, R.id.poissions_ratio_value, R.id.shear_modulus,
                R.id.bulk_modulus, R.id.lame_constant};
        for (int i = 0; i < constantViews.length; i++) {
            ((TextView) findViewById(constantViews[i])).setText(String.valueOf(constants[i]));
        }
    }
}
