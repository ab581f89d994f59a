/*
 * Drives the Hooke's law screen. withConstants() fills Young's modulus and Poisson's ratio, the
 * shared typeTensor() and calculate() helpers enter a tensor and open the result, and cell() and
 * text() read it. The first test turns stress into strain and checks the derived elastic
 * constants. The second clicks the strain card first, so the same constants turn a strain into a
 * stress. The third checks that a blank constant blocks the result.
 */
package com.velroro.www.solidmechanics;

import static com.velroro.www.solidmechanics.StressAnalysisTest.calculate;
import static com.velroro.www.solidmechanics.StressAnalysisTest.cell;
import static com.velroro.www.solidmechanics.StressAnalysisTest.text;
import static com.velroro.www.solidmechanics.StressAnalysisTest.typeTensor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.design.widget.TextInputLayout;
import android.widget.TableLayout;

import com.velroro.www.solidmechanics.result.ActivityHooksLawResult;
import com.velroro.www.solidmechanics.utilities.EigenUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HooksLawTest {

    private static ActivityHooksLaw withConstants(String youngsModulus, String poissonsRatio) {
        ActivityHooksLaw input = Robolectric.buildActivity(ActivityHooksLaw.class).setup().get();
        TableLayout constants = input.findViewById(R.id.elastic_constants);
        EigenUtilities.putStringToTable(constants, 0, 0, youngsModulus);
        EigenUtilities.putStringToTable(constants, 0, 1, poissonsRatio);
        return input;
    }

    @Test
    public void stressGivesStrainAndTheElasticConstants() {
        ActivityHooksLaw input = withConstants("200", "0.25");
        typeTensor(input, R.id.input_stress_table, "100", "0", "0", "0", "0", "0");
        ActivityHooksLawResult result = calculate(input, ActivityHooksLawResult.class);
        // With E = 200, ν = 0.25 and σxx = 100, εxx = 100/200 = 0.5 and each lateral strain is
        // -0.25 · 0.5 = -0.125.
        assertEquals("0.5", cell(result, R.id.output_table, 0, 0));
        assertEquals("-0.125", cell(result, R.id.output_table, 1, 1));
        assertEquals("-0.125", cell(result, R.id.output_table, 2, 2));
        // G = E/(2(1+ν)) = 200/2.5 = 80, K = E/(3(1-2ν)) = 200/1.5 = 133.33 and λ =
        // Eν/((1+ν)(1-2ν)) = 50/0.625 = 80.
        assertEquals("80.0", text(result, R.id.shear_modulus));
        assertEquals("133.33", text(result, R.id.bulk_modulus));
        assertEquals("80.0", text(result, R.id.lame_constant));

        // A strain of 5000 is past the int range once scaled by 10^6 for rounding.
        input = withConstants("20", "0.25");
        typeTensor(input, R.id.input_stress_table, "100000", "0", "0", "0", "0", "0");
        // 100000/20 = 5000, and 5000 · 10^6 = 5·10^9, which is above the int limit of about
        // 2.1·10^9.
        assertEquals("5000.0", cell(calculate(input, ActivityHooksLawResult.class), R.id.output_table, 0, 0));
    }

    @Test
    public void strainGivesStress() {
        ActivityHooksLaw input = withConstants("200000", "0.3");
        input.findViewById(R.id.card_strain).performClick();
        typeTensor(input, R.id.input_strain_table, "0.001", "0", "0", "0", "0", "0");
        ActivityHooksLawResult result = calculate(input, ActivityHooksLawResult.class);
        assertEquals("Stress tensor", text(result, R.id.output_heading));
        // λ = 60000/0.52 ≈ 115385 and G = 200000/2.6 ≈ 76923, so σxx = (λ + 2G)·0.001 ≈ 269.23 and
        // σyy = σzz = λ·0.001 ≈ 115.38.
        assertEquals("269.23", cell(result, R.id.output_table, 0, 0));
        assertEquals("115.38", cell(result, R.id.output_table, 1, 1));
        assertEquals("115.38", cell(result, R.id.output_table, 2, 2));
    }

    @Test
    public void anEmptyYoungsModulusIsFlaggedAndOpensNothing() {
        ActivityHooksLaw input = withConstants("", "0.3");
        assertNull(calculate(input, ActivityHooksLawResult.class));
        // The screen both refuses to start the result and marks the blank field with an error.
        assertEquals("Null!", ((TextInputLayout) input.findViewById(R.id.youngs_modulus)).getError().toString());
    }
}
