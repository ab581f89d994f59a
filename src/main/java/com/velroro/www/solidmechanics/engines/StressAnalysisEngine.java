package com.velroro.www.solidmechanics.engines;

import java.util.Arrays;

public class StressAnalysisEngine {

    //  field
    private float[][] inputStress;
    private float[]   directionCosines;
    float[]           stressInvariants;

    //  constructor
    public StressAnalysisEngine(float[][] _inputStress, float[] _directionCosines) {
        // Both arrays are kept by reference. The invariants are computed only once here, while the
        // traction and deviatoric methods read the live inputStress.
        inputStress        = _inputStress;
        directionCosines   = _directionCosines;
        stressInvariants   = getStressInvariants();
    }


    //  get stress invariants
    public float[] getStressInvariants() {
        // Only the upper-triangle shear terms are read, so a symmetric tensor is assumed. For
        // example, uniaxial xx=100 gives I1=100, I2=0 and I3=0.
        float[] stressInvariants = new float[] {
                //  I_1 is the linear invariant
                inputStress[0][0] + inputStress[1][1] + inputStress[2][2],
                //  I_2 is the quadratic invariant
                inputStress[0][0] * inputStress[1][1] + inputStress[1][1] * inputStress[2][2] + inputStress[2][2] * inputStress[0][0] - inputStress[0][1] * inputStress[0][1] - inputStress[1][2] * inputStress[1][2] - inputStress[0][2] * inputStress[0][2],
                //  I_3 is the cubic invariant
                inputStress[0][0] * inputStress[1][1] * inputStress[2][2] + 2 * inputStress[0][1] * inputStress[1][2] * inputStress[0][2] - inputStress[0][0] * inputStress[1][2] * inputStress[1][2] - inputStress[1][1] * inputStress[0][2] * inputStress[0][2] - inputStress[2][2] * inputStress[0][1] * inputStress[0][1]
        };
        return  stressInvariants;
    }

    //  get resultant stress
    public float[] getResultantStress() {
        float[] resultantStressArray = new float[6];
        float resultantStressX;
        float resultantStressY;
        float resultantStressZ;
        float resultantStress;
        float normalStress;
        float shearStress;
        //  traction components on the plane
        resultantStressX = inputStress[0][0] * directionCosines[0] + inputStress[0][1] * directionCosines[1] + inputStress[0][2] * directionCosines[2];
        resultantStressY = inputStress[1][0] * directionCosines[0] + inputStress[1][1] * directionCosines[1] + inputStress[1][2] * directionCosines[2];
        resultantStressZ = inputStress[2][0] * directionCosines[0] + inputStress[2][1] * directionCosines[1] + inputStress[2][2] * directionCosines[2];
        //  magnitude, normal and shear components
        resultantStress  = (float) Math.pow((resultantStressX * resultantStressX + resultantStressY * resultantStressY + resultantStressZ * resultantStressZ), 0.5);
        normalStress     = directionCosines[0] * resultantStressX + directionCosines[1] * resultantStressY + directionCosines[2] * resultantStressZ;
        // Shear follows from |t|² = normal² + shear².
        // Rounding can make the difference slightly negative when the traction is along the normal.
        shearStress      = (float) Math.pow(Math.max(0.0f, resultantStress * resultantStress - normalStress * normalStress), 0.5);
        //  output
        resultantStressArray[0] = resultantStressX;
        resultantStressArray[1] = resultantStressY;
        resultantStressArray[2] = resultantStressZ;
        resultantStressArray[3] = normalStress;
        resultantStressArray[4] = shearStress;
        resultantStressArray[5] = resultantStress;
        return resultantStressArray;
    }

    //  get principal stress and sort descending, for output
    //  calculate principal stress
    public float[] getPrincipalStress() {
        //  how to solve a cubic function x^3 + bx^2 + cx + d = 0
        //  I_1 I_2 I_3 are already known
        //  x is the principal stress(s) required
        //  assume exactly 3 real roots
        float p = -stressInvariants[0];
        float q =  stressInvariants[1];
        float r = -stressInvariants[2];
        //  calculate principal stress
        // a = -(I_1^2 - 3 I_2) / 3 is never positive; rounding can push it just above zero.
        float a = Math.min(0.0f, 1.0f / 3.0f * (3.0f * q - p * p));
        float b = 1.0f / 27.0f * (2.0f * (p * p * p) - 9.0f * p * q + 27 * r);
        float cos_phi = (-b) / (2.0f * (float) Math.pow(-(a * a * a) / 27.0f, 0.5));
        // Rounding can push cos_phi past ±1, and three equal roots (a = 0) give 0/0.
        double phi = Math.acos(Float.isNaN(cos_phi) ? 1.0f : Math.max(-1.0f, Math.min(1.0f, cos_phi)));
        double phi_degree = Math.toDegrees(phi);
        float y_1;
        float y_2;
        float y_3;
        // Trigonometric solution: y = g·cos(phi/3 + k·120°) for k = 0, 1, 2, with g =
        // 2·sqrt(-a/3).
        float g = 2.0f * (float) Math.pow(-a / 3.0f, 0.5);
        y_1 = (float) Math.cos(Math.toRadians(phi_degree / 3)) * g;
        y_2 = (float) Math.cos(Math.toRadians(phi_degree / 3 + 120)) * g;
        y_3 = (float) Math.cos(Math.toRadians(phi_degree / 3 + 240)) * g;
        //  sort output
        float[] principalStress = new float[]{y_1 - p / 3.0f, y_2 - p / 3.0f, y_3 - p / 3.0f};
        // Arrays.sort is ascending, so the next line reverses it to give s1 ≥ s2 ≥ s3.
        Arrays.sort(principalStress);
        float[] principalStressDecending = new float[]{principalStress[2], principalStress[1], principalStress[0]};
        return principalStressDecending;
    }

    //  get octahedral stress
    public float[] getOctahedralStress() {
        //  octahedral normal stress I_1/3 and octahedral shear stress (sqrt(2)/3) * (I_1^2 - 3 * I_2)^0.5
        float[] octahedralStress = new float[] {
                stressInvariants[0] / 3.0f ,
                0.47140452f * (float)Math.pow(Math.max(0.0f, stressInvariants[0] * stressInvariants[0] - stressInvariants[1] * 3.0f), 0.5)
        };
        return octahedralStress;
    }

    public float[][] getHydrostaticStress() {
        // The mean normal stress I1/3 goes on the diagonal only.
        float p = stressInvariants[0] / 3.0f;
        float[][] hydrostaticStress = new float[3][3];
        for (int i = 0; i <= 2; i++) {
            for (int j = 0; j<= 2; j++) {
                if (i == j) {
                    hydrostaticStress[i][j] = p;
                } else {
                    hydrostaticStress[i][j] = 0.0f;
                }
            }
        }
        return hydrostaticStress;
    }

    public float[][] getDeviatoricStress() {
        // Subtracting I1/3 from each diagonal term makes the trace zero, while the shear terms
        // pass through unchanged.
        float p = stressInvariants[0] / 3.0f;
        float[][] deviatoricStress = new float[3][3];
        for (int i = 0; i <= 2; i++) {
            for (int j = 0; j<= 2; j++) {
                if (i == j) {
                    deviatoricStress[i][j] = inputStress[i][j] - p;
                } else {
                    deviatoricStress[i][j] = inputStress[i][j];
                }
            }
        }
        return deviatoricStress;
    }
}
