/*
 * Applies isotropic Hooke's law to a six-component vector, turning stress into strain or strain
 * into stress. The constructor reorders the input, stores E and nu, and builds both 6x6 matrices
 * and the derived constants; getOutput multiplies the matrix chosen by the flag with the reordered
 * vector.
 */
package com.velroro.www.solidmechanics.engines;

public class HooksLawEngine {
    //  field
    private float[] elasticConstants = new float[5];
    private float[] inputVector;
    private float E;
    private float nu;

    private float[][] complianceMatrix;
    private float[][] constitutiveMatrix;
    private Boolean isStressToStrain;

    //  constructor
    public HooksLawEngine(float[] _inputVector, float _E, float _nu, Boolean _isStressToStrain) {
        //  _inputVector = [xx, xy, zx, yy, yz, zz]
        inputVector = new float[]{_inputVector[0], _inputVector[3], _inputVector[5], _inputVector[1], _inputVector[4], _inputVector[2]};
        //  reordered to [xx, yy, zz, xy, yz, zx] for calculation usage
        E = _E;
        nu = _nu;
        isStressToStrain = _isStressToStrain;
        buildMatrices();
    }
    //  build compliance matrix and stiffness matrix
    private void buildMatrices() {
        // The two matrices are inverses; the shear diagonals become (1 + nu)/E here and E/(1 + nu)
        // = 2G below, so shear strain terms are half the engineering shear strain.
        complianceMatrix = new float[][]{
                {1, -nu, -nu, 0, 0, 0},
                {-nu, 1, -nu, 0, 0, 0},
                {-nu, -nu, 1, 0, 0, 0},
                {0, 0, 0, 1 + nu, 0, 0},
                {0, 0, 0, 0, 1 + nu, 0},
                {0, 0, 0, 0, 0, 1 + nu}
        };
        constitutiveMatrix = new float[][]{
                {1 - nu, nu, nu, 0, 0, 0},
                {nu, 1 - nu, nu, 0, 0, 0},
                {nu, nu, 1 - nu, 0, 0, 0},
                {0, 0, 0, 1 - 2 * nu, 0, 0},
                {0, 0, 0, 0, 1 - 2 * nu, 0},
                {0, 0, 0, 0, 0, 1 - 2 * nu}
        };
        for (int i = 0; i <= 5; i++) {
            for (int j = 0; j <= 5; j++) {
                // nu = 0.5 or nu = -1 divides by zero here, giving infinite or NaN floats rather
                // than an exception.
                constitutiveMatrix[i][j] = (E / (nu + 1) / (1 - 2 * nu)) * constitutiveMatrix[i][j];
                complianceMatrix[i][j] = (1 / E) * complianceMatrix[i][j];
            }
        }
        elasticConstants[0] = E;
        elasticConstants[1] = nu;
        // G, bulk modulus K and Lamé's lambda; E = 200, nu = 0.25 give 80, 133.33 and 80.
        elasticConstants[2] = E / (2 * (1 + nu));
        elasticConstants[3] = E / (3 * (1 - 2 * nu));
        elasticConstants[4] = (E * nu) / ((1 + nu) * (1 - 2 * nu));
    }

    //  get output vector
    public float[] getOutput() {
        // A null flag throws on unboxing; output keeps the reordered [xx, yy, zz, xy, yz, zx]
        // order.
        return (isStressToStrain) ? multiplyMatrix(complianceMatrix, inputVector) : multiplyMatrix(constitutiveMatrix, inputVector);
    }

    //  get elastic constants
    public float[] getElasticConstants() {
        return elasticConstants;
    }

    //  multiply matrix
    private float[] multiplyMatrix(float[][] _matrix, float[] _vector) {
        float[] answer = new float[6];
        for (int i = 0; i <= 5; i++) {
            for (int j = 0; j <= 5; j++) {
                answer[i] += _matrix[i][j] * _vector[j];
            }
        }
        return answer;
    }
}
