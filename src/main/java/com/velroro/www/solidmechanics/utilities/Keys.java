/*
 * Holds the string keys that the screens use for intent extras and preferences, so the sender and
 * the receiver agree on one spelling.
 */
package com.velroro.www.solidmechanics.utilities;

/**
 * Names of intent extras and saved preferences shared by the input and result screens.
 */
public class Keys {
    /**
     * Used for strains and Hooke's law input as well; the result screens read their tensor
     * components under this key.
     */
    public static final String INPUT_STRESS = "inputStress";
    public static final String DIRECTION_COSINES = "directionCosines";

    public static final String SIGMA_XX = "sigma_xx";
    public static final String SIGMA_YY = "sigma_yy";
    public static final String SIGMA_ZZ = "sigma_zz";
    public static final String SIGMA_XY = "sigma_xy";
    public static final String SIGMA_XZ = "sigma_xz";
    public static final String SIGMA_YZ = "sigma_yz";

    public static final String EPSILON_XX = "epsilon_xx";
    public static final String EPSILON_YY = "epsilon_yy";
    public static final String EPSILON_ZZ = "epsilon_zz";
    public static final String EPSILON_XY = "epsilon_xy";
    public static final String EPSILON_XZ = "epsilon_xz";
    public static final String EPSILON_YZ = "epsilon_yz";

    public static final String N_X = "n_x";
    public static final String N_Y = "n_y";
    public static final String N_Z = "n_z";

    public static final String YOUNGS_MODULUS = "youngs_modulus";
    public static final String POISSIONS_RATIO = "poissions_ratio";
    /**
     * The Hooke's law result screen reads this boolean to choose which way to convert; a missing
     * value reads as false.
     */
    public static final String IS_STRESS_TO_STRAIN = "is_stress_to_strain";
    /**
     * Same text as the first-run flag that ActivityMain writes as a literal.
     */
    public static final String FIRST_RUN = "firstRun";

    /** Step of the rating card's dialogue: MAIN_SCREEN, RATING_SCREEN or FEEDBACK_SCREEN. */
    public static String AR_SCREEN_ID = "MAIN_SCREEN";
}
