package com.velroro.www.solidmechanics.utilities;

public class EigenMath {
    /**
     * For example, round(3.14159, 2) multiplies by 100, rounds to 314 and divides back to 3.14;
     * numOfDigits may be fractional because Math.pow accepts any exponent.
     */
    public static float round(float number, float numOfDigits){
        float answer = 0;
        double mult = Math.pow(10, numOfDigits);
        answer = (float)(Math.round(number * mult) / mult);
        return answer;
    }
    //rounds off the float array to the given number of decimal places
    public static float[] round(float[] array, float numOfDigits){
        int length = array.length;
        float[] answer = new float[length];
        //decimal point
        float dp = (float)Math.pow(10, numOfDigits);
        //use rounded values
        for(int i = 0; i < length; i++){
            // The product is widened to double, so Math.round returns a long and does not clamp
            // at Integer.MAX_VALUE.
            answer[i] = (float)Math.round((double) (array[i] * dp)) / dp;
        }
        return answer;
    }
    public static float[][] round(float[][] array, float numOfDigits){
        int length_x = array.length;
        // Assumes a rectangular, non-empty array; the width is taken from the first row only, and
        // an empty outer array throws.
        int length_y = array[0].length;
        float[][] answer = new float[length_x][length_y];
        //decimal point
        float dp = (float)Math.pow(10, numOfDigits);
        //use rounded values
        for(int i = 0; i < length_x; i++){
            for(int j = 0; j < length_y; j++){
                answer[i][j] = (float)Math.round((double) (array[i][j] * dp)) / dp;
            }
        }
        return answer;
    }
}
