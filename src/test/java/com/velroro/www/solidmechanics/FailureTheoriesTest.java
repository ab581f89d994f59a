/*
 * Runs the failure-theory screen end to end under Robolectric: input() fills a plane stress and
 * two yield strengths, the shared calculate() helper clicks calculate and opens the result screen
 * the click asked for, and each test reads the result labels. NATIVE graphics mode lets the
 * ductile test render the failure plot into a real bitmap and read pixel colours. The brittle test
 * switches the material by clicking its card before calculating, so the same result screen shows
 * the other pair of criteria.
 */
package com.velroro.www.solidmechanics;

import static com.velroro.www.solidmechanics.StressAnalysisTest.calculate;
import static com.velroro.www.solidmechanics.StressAnalysisTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TableLayout;

import com.velroro.www.solidmechanics.result.ActivityFailureTheoriesResult;
import com.velroro.www.solidmechanics.utilities.EigenUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FailureTheoriesTest {

    /**
     * Fills σxx = 100, σxy = 0 and σyy = -50, so the principal stresses are 100 and -50. The first
     * argument goes into yield cell (0, 0) and the second into (0, 1).
     */
    private static ActivityFailureTheories input(String compression, String tension) {
        ActivityFailureTheories input = Robolectric.buildActivity(ActivityFailureTheories.class).setup().get();
        TableLayout stress = input.findViewById(R.id.input_stress_table);
        EigenUtilities.putStringToTable(stress, 0, 0, "100");
        EigenUtilities.putStringToTable(stress, 0, 1, "0");
        EigenUtilities.putStringToTable(stress, 1, 1, "-50");
        TableLayout yield = input.findViewById(R.id.yield_strength_table);
        EigenUtilities.putStringToTable(yield, 0, 0, compression);
        EigenUtilities.putStringToTable(yield, 0, 1, tension);
        return input;
    }

    @Test
    public void aDuctileMaterialIsCheckedByTrescaAndVonMisesAndPlotted() {
        ActivityFailureTheoriesResult result = calculate(input("140", "140"), ActivityFailureTheoriesResult.class);
        assertEquals("100.0", text(result, R.id.principal_stress_1));
        assertEquals("-50.0", text(result, R.id.principal_stress_2));
        // With both yield strengths at 140, Tresca compares 100 - (-50) = 150 and fails, while von
        // Mises gives √(100² - 100·(-50) + 50²) ≈ 132.3 and passes.
        assertEquals("Failed", text(result, R.id.criterion_1_result));
        assertEquals("Safe", text(result, R.id.criterion_2_result));

        View plot = result.findViewById(R.id.failure_canvas);
        // createBitmap throws on a zero width or height, so this also needs the plot to be laid
        // out by setup().
        Bitmap bitmap = Bitmap.createBitmap(plot.getWidth(), plot.getHeight(), Bitmap.Config.ARGB_8888);
        plot.draw(new Canvas(bitmap));
        int failed = result.getColor(R.color.failed);
        // The corner pixel lies in the failed region of the plot.
        assertEquals(failed, bitmap.getPixel(2, 2));
        // The axes cross at the centre.
        assertNotEquals(failed, bitmap.getPixel(plot.getWidth() / 2, plot.getHeight() / 2));
    }

    @Test
    public void aBrittleMaterialIsCheckedByMaximumNormalStressAndMohr() {
        // Compression 200 and tension 120: maximum normal stress passes because 100 < 120 and 50 <
        // 200, but Mohr's sum 100/120 + 50/200 ≈ 1.08 exceeds 1.
        ActivityFailureTheories input = input("200", "120");
        input.findViewById(R.id.card_brittle).performClick();
        ActivityFailureTheoriesResult result = calculate(input, ActivityFailureTheoriesResult.class);
        assertEquals("Maximum normal stress", text(result, R.id.criterion_1_name));
        assertEquals("Safe", text(result, R.id.criterion_1_result));
        assertEquals("Failed", text(result, R.id.criterion_2_result));
    }

    @Test
    public void anEmptyYieldStrengthOpensNothing() {
        // A null return means the click started no activity.
        assertNull(calculate(input("", "140"), ActivityFailureTheoriesResult.class));
    }
}
