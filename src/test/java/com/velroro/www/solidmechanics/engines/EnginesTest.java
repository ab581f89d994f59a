package com.velroro.www.solidmechanics.engines;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EnginesTest {

    /** Principal stresses {s1, s2} as the engine's [xx, xy, yy] input with no shear. */
    private static FailureTheoryEngine failure(float s1, float s2, float tension, float compression) {
        // The constructor takes tension before compression. The checks return true for safe and
        // false for failure.
        return new FailureTheoryEngine(new float[]{s1, 0, s2}, tension, compression);
    }

    @Test
    public void brittleCriteriaTakeEachQuadrantsLimits() {
        // Both tensile: only the tension limit counts.
        assertFalse(failure(150, 50, 120, 200).checkNormalStressCriteria());
        assertFalse(failure(150, 50, 120, 200).checkMohrsCriteria());
        // Both compressive: only the compression limit counts.
        assertTrue(failure(-100, -150, 120, 200).checkMohrsCriteria());
        // 210 exceeds the compression limit of 200, while -150 stays within it.
        assertFalse(failure(-100, -210, 120, 200).checkNormalStressCriteria());
        // Mixed: Mohr's line is strict, so its end points' midpoint already fails.
        assertFalse(failure(60, -100, 120, 200).checkMohrsCriteria());
        assertTrue(failure(60, -100, 120, 200).checkNormalStressCriteria());
    }

    @Test
    public void trescaLimitsTheLargestPrincipalStressWhenBothHaveOneSign() {
        // Both stresses have the same sign, and the larger one, 100, is over 90.
        FailureTheoryEngine engine = failure(100, 80, 90, 90);
        assertFalse(engine.checkTrescaCriteria());
        // √(80² + 70² - 80·70) = √5700 ≈ 75.5, which is below 90.
        assertTrue(failure(80, 70, 90, 90).checkVonMisesCriteria());
    }

    @Test
    public void hookesLawBothWaysGivesTheInputBack() {
        // Table order xx, xy, xz, yy, yz, zz; the output comes as xx, yy, zz, xy, yz, zx.
        float[] stress = {100, 30, -20, -40, 10, 60};
        float[] strain = new HooksLawEngine(stress, 200, 0.3f, true).getOutput();
        // Reorders xx, yy, zz, xy, yz, zx back into table order for the reverse run.
        float[] strainTable = {strain[0], strain[3], strain[5], strain[1], strain[4], strain[2]};
        float[] back = new HooksLawEngine(strainTable, 200, 0.3f, false).getOutput();
        assertArrayEquals(new float[]{100, -40, 60, 30, 10, -20}, back, 0.001f);
    }

    @Test
    public void uniaxialStressSplitsIntoHydrostaticAndDeviatoricParts() {
        StressAnalysisEngine engine = new StressAnalysisEngine(
                new float[][]{{90, 0, 0}, {0, 0, 0}, {0, 0, 0}}, new float[]{1, 0, 0});
        // σoct = 90/3 = 30 and τoct = √(90² + 90²)/3 ≈ 42.43.
        assertArrayEquals(new float[]{30, 42.43f}, engine.getOctahedralStress(), 0.01f);
        assertEquals(30, engine.getHydrostaticStress()[1][1], 0.001f);
        assertEquals(0, engine.getHydrostaticStress()[0][1], 0f);
        // The deviatoric xx is 90 - 30 = 60.
        assertArrayEquals(new float[]{60, 0, 0}, engine.getDeviatoricStress()[0], 0.001f);
        assertArrayEquals(new float[]{90, 0, 0}, engine.getPrincipalStress(), 0.001f);
        // Rounding puts the cubic's cosine just past 1 here.
        assertArrayEquals(new float[]{55.5f, 0, 0}, new StressAnalysisEngine(new float[][]{{55.5f, 0, 0},
                {0, 0, 0}, {0, 0, 0}}, new float[]{1, 0, 0}).getPrincipalStress(), 0.001f);
        // In a hydrostatic state every plane is principal: its shear is zero, not NaN.
        float c = 0.5773503f;
        assertEquals(0, new StressAnalysisEngine(new float[][]{{50, 0, 0}, {0, 50, 0}, {0, 0, 50}},
                new float[]{c, c, c}).getResultantStress()[4], 0.001f);
    }
}
