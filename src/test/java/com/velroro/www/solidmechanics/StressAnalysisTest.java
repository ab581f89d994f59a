/*
 * Tests the stress and strain analysis screens and holds helpers that the other screen tests
 * import statically. typeTensor() fills the upper triangle of a symmetric tensor table.
 * calculate() clicks the calculate card, checks which result activity the click asked for and
 * builds that activity from the same intent. text() and cell() read the result labels. A null from
 * calculate() means no activity was started, which is how the invalid-input test detects an entry
 * rejected through a toast or a field error.
 */
package com.velroro.www.solidmechanics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velroro.www.solidmechanics.result.ActivityStrainAnalysisResult;
import com.velroro.www.solidmechanics.result.ActivityStressAnalysisResult;
import com.velroro.www.solidmechanics.utilities.EigenUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StressAnalysisTest {

    /** Types the upper triangle xx, xy, xz, yy, yz, zz into a tensor table. */
    static void typeTensor(Activity activity, int tableId, String... values) {
        // values needs at least six entries in the order of cells, and the lower triangle is never
        // written.
        TableLayout table = activity.findViewById(tableId);
        int[][] cells = {{0, 0}, {0, 1}, {0, 2}, {1, 1}, {1, 2}, {2, 2}};
        for (int i = 0; i < cells.length; i++) {
            EigenUtilities.putStringToTable(table, cells[i][0], cells[i][1], values[i]);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String cell(Activity activity, int tableId, int row, int column) {
        // Each row must be a TableRow and each cell a TextView; any other child type ends in a
        // ClassCastException.
        TableRow tableRow = (TableRow) ((TableLayout) activity.findViewById(tableId)).getChildAt(row);
        return ((TextView) tableRow.getChildAt(column)).getText().toString();
    }

    /** Clicks calculate and starts the result screen it asks for, or returns null. */
    static <T extends Activity> T calculate(Activity input, Class<T> result) {
        input.findViewById(R.id.calculate_card).performClick();
        // Robolectric removes the intent it returns here, so a second calculate() on the same
        // screen sees only the intent from its own click.
        Intent intent = shadowOf(input).getNextStartedActivity();
        if (intent == null) return null;
        // The class name is compared first, so a wrong target fails with a clear message instead
        // of building the wrong screen.
        assertEquals(result.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(result, intent).setup().get();
    }

    @Test
    public void stressOnThePlaneOfANormalVectorEnteredInTheDialog() {
        ActivityStressAnalysis input = Robolectric.buildActivity(ActivityStressAnalysis.class).setup().get();
        typeTensor(input, R.id.input_stress_table, "120", "30", "-20", "-40", "10", "60");
        input.findViewById(R.id.button_calculate_DC).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TableLayout normal = dialog.findViewById(R.id.normal_vector_table);
        // The vector (1, 1, 1) is typed without normalising, and the result shows 0.577 ≈ 1/√3 for
        // each cosine.
        for (int j = 0; j < 3; j++) EigenUtilities.putStringToTable(normal, 0, j, "1");
        dialog.findViewById(R.id.set).performClick();

        ActivityStressAnalysisResult result = calculate(input, ActivityStressAnalysisResult.class);
        assertEquals("0.577", cell(result, R.id.direction_cosine_table, 0, 2));
        // The three principal stresses sum to 140, the trace 120 - 40 + 60.
        assertEquals("130.08", text(result, R.id.principal_stress_1));
        assertEquals("57.07", text(result, R.id.principal_stress_2));
        assertEquals("-47.15", text(result, R.id.principal_stress_3));
        // With n = (1, 1, 1)/√3, σ·n = (130, 0, 50)/√3, so the normal stress is 180/3 = 60 and the
        // resultant is √(130² + 50²)/√3 ≈ 80.42.
        assertEquals("60.0", text(result, R.id.normal_stress));
        // Shear is √(80.42² - 60²) ≈ 53.54.
        assertEquals("53.54", text(result, R.id.shear_stress));
        assertEquals("80.42", text(result, R.id.resultant_stress));
    }

    @Test
    public void pureShearHasPrincipalStressesOfPlusAndMinusTheShear() {
        ActivityStressAnalysis input = Robolectric.buildActivity(ActivityStressAnalysis.class).setup().get();
        typeTensor(input, R.id.input_stress_table, "0", "30", "0", "0", "0", "0");
        ActivityStressAnalysisResult result = calculate(input, ActivityStressAnalysisResult.class);
        // σxy = 30 on its own gives eigenvalues of 30, 0 and -30.
        assertEquals("30.0", text(result, R.id.principal_stress_1));
        assertEquals("0.0", text(result, R.id.principal_stress_2));
        assertEquals("-30.0", text(result, R.id.principal_stress_3));

        // A hydrostatic state has three equal principal stresses.
        typeTensor(input, R.id.input_stress_table, "50", "0", "0", "50", "0", "50");
        // The same input screen is reused, and calculate() reads only the new intent.
        result = calculate(input, ActivityStressAnalysisResult.class);
        assertEquals("50.0", text(result, R.id.principal_stress_1));
        assertEquals("50.0", text(result, R.id.principal_stress_3));
    }

    @Test
    public void strainOnAPlaneIsShownAndBackLeadsToItsInputScreen() {
        ActivityStrainAnalysis input = Robolectric.buildActivity(ActivityStrainAnalysis.class).setup().get();
        typeTensor(input, R.id.input_strain_table, "0.001", "0.0004", "0", "-0.0005", "0.0002", "0.0003");
        TableLayout direction = input.findViewById(R.id.direction_table);
        String[] cosines = {"0.6", "0.8", "0"};
        for (int j = 0; j < 3; j++) EigenUtilities.putStringToTable(direction, 0, j, cosines[j]);

        ActivityStrainAnalysisResult result = calculate(input, ActivityStrainAnalysisResult.class);
        // n·ε·n = 0.001·0.36 + 2·0.0004·0.48 - 0.0005·0.64 = 0.000424.
        assertEquals("4.24E-4", text(result, R.id.normal_stress));
        // ε·n = (0.00092, -0.00016, 0.00016), and √(|ε·n|² - 0.000424²) ≈ 8.47E-4.
        assertEquals("8.47E-4", text(result, R.id.shear_stress));
        assertEquals("0.001103", text(result, R.id.principal_stress_1));
        // arccos 0.6 = 53.13°, the angle from the first cosine.
        assertEquals("53.13", cell(result, R.id.angle_table, 0, 0));

        // Back on the result screen starts its input screen, which getNextStartedActivity then
        // returns.
        result.onBackPressed();
        assertEquals(ActivityStrainAnalysis.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDirectionThatIsNoUnitVectorOrAFieldOutOfBoundsOpensNothing() {
        ActivityStressAnalysis input = Robolectric.buildActivity(ActivityStressAnalysis.class).setup().get();
        TableLayout direction = input.findViewById(R.id.direction_table);
        for (int j = 0; j < 3; j++) EigenUtilities.putStringToTable(direction, 0, j, "0.5");
        // Three cosines of 0.5 give squares summing to 0.75, not 1.
        assertNull(calculate(input, ActivityStressAnalysisResult.class));
        assertEquals("Direction cosines doesn't represent a unit vector.", ShadowToast.getTextOfLatestToast());

        // Cosines of 0.577 give squares summing to 0.9988. The checks that follow are on stress
        // cell (1, 1), first left empty and then holding a lone minus sign.
        for (int j = 0; j < 3; j++) EigenUtilities.putStringToTable(direction, 0, j, "0.577");
        EigenUtilities.putStringToTable((TableLayout) input.findViewById(R.id.input_stress_table), 1, 1, "");
        assertNull(calculate(input, ActivityStressAnalysisResult.class));
        TableRow row = (TableRow) ((TableLayout) input.findViewById(R.id.input_stress_table)).getChildAt(1);
        assertEquals("Null!", ((TextInputLayout) row.getChildAt(1)).getError().toString());
        EigenUtilities.putStringToTable((TableLayout) input.findViewById(R.id.input_stress_table), 1, 1, "-");
        assertNull(calculate(input, ActivityStressAnalysisResult.class));
        // A lone "-" is not empty, so it gets the range message rather than "Null!".
        assertEquals("Value should be between -100000.0 and 100000.0", ((TextInputLayout) row.getChildAt(1)).getError().toString());

        ActivityStrainAnalysis strain = Robolectric.buildActivity(ActivityStrainAnalysis.class).setup().get();
        typeTensor(strain, R.id.input_strain_table, "20", "0", "0", "0", "0", "0");
        // Strain has a narrower range than stress, ±10 against ±100000, so 20 is refused.
        assertNull(calculate(strain, ActivityStrainAnalysisResult.class));
        row = (TableRow) ((TableLayout) strain.findViewById(R.id.input_strain_table)).getChildAt(0);
        assertEquals("Value should be between -10.0 and 10.0", ((TextInputLayout) row.getChildAt(0)).getError().toString());
    }
}
