/*
 * Helpers for input screens: checking a list of flags, validating that a TextInputLayout's text is
 * present and within bounds, and reading or writing a cell of a table whose cells are
 * TextInputLayouts.
 */
package com.velroro.www.solidmechanics.utilities;

import android.support.design.widget.TextInputLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;

public class EigenUtilities {
    /**
     * An empty list gives true; a null element throws a NullPointerException when it is unboxed.
     */
    public static boolean areAllTrue(ArrayList<Boolean> array){
        for (boolean val : array)
            if (!val) return false;
        return true;
    }
    public static boolean isValueNotNull(TextInputLayout textInputLayout){
        boolean answer = false;
        // Text made only of spaces counts as empty, so the field gets the error and the focus.
        if(textInputLayout.getEditText().getText().toString().trim().isEmpty()) {
            textInputLayout.setError("Null!");
            textInputLayout.getEditText().requestFocus();
        } else {
            // Clearing the error here also removes a bounds message left by an earlier
            // isValueInBounds call.
            textInputLayout.setErrorEnabled(false);
            answer = true;
        }
        return answer;
    }
    public static boolean isValueInBounds(TextInputLayout textInputLayout, float lowerBound, float upperBound){
        boolean answer = false;
        if(isValueNotNull(textInputLayout)){
            String value_string = textInputLayout.getEditText().getText().toString();
            // Empty input cannot reach this line. Text that is no number, such as a lone "-",
            // becomes NaN, which fails both bounds below and so gets the field's error.
            float value_float;
            try {
                value_float = Float.parseFloat(value_string);
            } catch (NumberFormatException e) {
                value_float = Float.NaN;
            }
            // Both bounds are inclusive: with bounds 0 and 1, "1" passes while "1.5" fails with
            // "Value should be between 0.0 and 1.0".
            if(value_float >= lowerBound && value_float <= upperBound){
                answer = true;
            } else {
                textInputLayout.setError("Value should be between " + lowerBound + " and " + upperBound);
                textInputLayout.getEditText().requestFocus();
            }
        }
        return answer;
    }
    public static String getStringFromTable(TableLayout tableLayout, int row_num, int col_num){
        // row_num picks a TableRow child and col_num a TextInputLayout inside it; any other child
        // type fails the casts.
        TableRow row = (TableRow)tableLayout.getChildAt(row_num);
        TextInputLayout textInputLayout = (TextInputLayout) row.getChildAt(col_num);
        return textInputLayout.getEditText().getText().toString();
    }
    public static void putStringToTable(TableLayout tableLayout, int row_num, int col_num, String _string){
        TableRow row = (TableRow)tableLayout.getChildAt(row_num);
        TextInputLayout textInputLayout = (TextInputLayout) row.getChildAt(col_num);
        textInputLayout.getEditText().setText(_string);
    }
}
