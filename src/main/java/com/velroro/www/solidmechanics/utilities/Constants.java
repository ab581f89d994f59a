/*
 * Holds app-wide mutable static state that screens read and write directly: touch and drawing
 * points, default plane-stress inputs, angles, view flags and default triaxial direction cosines.
 */
package com.velroro.www.solidmechanics.utilities;

public class Constants {
    /**
     * Nothing here is persisted, so each process start begins again from the values written here.
     */
    public static float touched_x = 0, touched_y = 0;
    public static float pointX1 = 0, pointY1 = 0, pointX2 = 0, pointY2 = 0;

    public static boolean animation = false;

    public static float
            //normal stress in x direction
            normal_s_x = -10f,
            //normal stress in y direction
            normal_s_y =  50f,
            //tangential stress along xy direction
            tangential_s_xy = 40f;

    public static float actualAngleDegree = 0,
            twoThetaDegree = 0,
            thetaDegree = 0;
    public static boolean isCircleViewOn = true;
    public static float bPlaneAngle = 0;
    public static float rectangleTheta = 0;
    public static String navigation_item_id = "plane_stress";
    public static boolean isStress = true;
    public static boolean appRaterIsFirstClickDone = false;
    //constants for triaxial stress
    public static float
            n_x = 0.577f,
            n_y = 0.577f,
            n_z = 0.577f;
    public static boolean isItemSelected = false;
    public static boolean showMainView = false;

}
