/*
 * Checks whether a plane stress state stays within yield under four failure criteria. A
 * three-element stress array is reordered, its two principal stresses are computed once and cached
 * in principalStress, and each check compares that cached pair with the tension and compression
 * yield stresses. The no-argument constructor leaves every array null, so setData must run before
 * any check; setData refreshes the cache.
 */
package com.velroro.www.solidmechanics.engines;

public class FailureTheoryEngine {
    //  field
    private float[] inputStress;
    private float[] principalStress;
    private float yieldStressTension;
    private float yieldStressCompression;

    //  constructor
    public FailureTheoryEngine(float[] _inputStress, float _yieldStressTension, float _yieldStressCompression) {
        // The caller's index 1 lands in slot 2, which getPrincipalStress uses as the shear term,
        // and the caller's index 2 becomes the second normal term.
        inputStress = new float[]{_inputStress[0], _inputStress[2], _inputStress[1]};    // reformulate
        principalStress = getPrincipalStress();
        yieldStressTension = _yieldStressTension;
        yieldStressCompression = _yieldStressCompression;
    }
    public FailureTheoryEngine() {
    }
    public void setData(float[] _inputStress, float _yieldStressTension, float _yieldStressCompression) {
        inputStress = new float[]{_inputStress[0], _inputStress[2], _inputStress[1]};    // reformulate
        principalStress = getPrincipalStress();
        yieldStressTension = _yieldStressTension;
        yieldStressCompression = _yieldStressCompression;
    }

    //  get principal stress and sort descending, for output
    public float[] getPrincipalStress() {
        // Mohr's circle: centre c = (s0 + s1) / 2 and radius R = sqrt(((s0 - s1) / 2)^2 + t^2)
        // give c + R and c - R; for s0 = 80, s1 = 20, t = 40 this yields c = 50, R = 50, so {100,
        // 0}.
        float[] answer = new float[]{
                (inputStress[0] + inputStress[1]) / 2.0f + (float) Math.pow(Math.pow((inputStress[0] - inputStress[1]) / 2.0f, 2) + inputStress[2] * inputStress[2], 0.5),
                (inputStress[0] + inputStress[1]) / 2.0f - (float) Math.pow(Math.pow((inputStress[0] - inputStress[1]) / 2.0f, 2) + inputStress[2] * inputStress[2], 0.5)};
        float[] answerSorted = new float[]{Math.max(answer[1], answer[0]), Math.min(answer[1], answer[0])};
        return answerSorted;
    }

    //  Tresca Criteria
    public boolean checkTrescaCriteria() {
        // All three bounds are inclusive; the pair {100, 0} with yield 120 passes, since its
        // largest term is 100.
        return Math.abs(principalStress[0]) <= yieldStressTension && Math.abs(principalStress[1]) <= yieldStressTension && Math.abs(principalStress[0] - principalStress[1]) <= yieldStressTension;
    }

    //  Von-Mises Criteria
    public boolean checkVonMisesCriteria() {
        return (principalStress[0] * principalStress[0] - principalStress[0] * principalStress[1] + principalStress[1] * principalStress[1]) <= (yieldStressTension * yieldStressTension);
    }

    //  Maximum Normal Stress Criteria
    public boolean checkNormalStressCriteria() {
        boolean isQualified = false;
        // Each sign combination picks its own limits, with strict bounds; a NaN stress matches no
        // branch, so false is returned.
        if (principalStress[0] >= 0 && principalStress[1] >= 0) {
            isQualified = (principalStress[0] < yieldStressTension && principalStress[1] < yieldStressTension);
        } else if (principalStress[0] <= 0 && principalStress[1] <= 0) {
            isQualified = (principalStress[0] > -yieldStressCompression && principalStress[1] > -yieldStressCompression);
        } else if (principalStress[0] >= 0 && principalStress[1] <= 0) {
            isQualified = (principalStress[0] < yieldStressTension && principalStress[1] > -yieldStressCompression);
        } else if (principalStress[0] <= 0 && principalStress[1] >= 0) {
            isQualified = (principalStress[0] > -yieldStressCompression && principalStress[1] < yieldStressTension);
        }
        return isQualified;
    }

    //  Mohr's Criteria
    public boolean checkMohrsCriteria() {
        boolean isQualified = false;
        if (principalStress[0] >= 0 && principalStress[1] >= 0) {
            isQualified = (principalStress[0] < yieldStressTension && principalStress[1] < yieldStressTension);
        } else if (principalStress[0] <= 0 && principalStress[1] <= 0) {
            isQualified = (principalStress[0] > -yieldStressCompression && principalStress[1] > -yieldStressCompression);
        } else if (principalStress[0] >= 0 && principalStress[1] <= 0) {
            // Mixed signs use the line s1/St - s2/Sc < 1; s1 = 50, s2 = -100, St = 100, Sc = 200
            // gives 0.5 + 0.5 = 1, which is not below 1, so it fails.
            isQualified = (principalStress[0] / yieldStressTension + principalStress[1] / (-yieldStressCompression) < 1.0f);
        } else if (principalStress[0] <= 0 && principalStress[1] >= 0) {
            isQualified = (principalStress[0] / (-yieldStressCompression) + principalStress[1] / yieldStressTension < 1.0f);
        }
        return isQualified;
    }
}
