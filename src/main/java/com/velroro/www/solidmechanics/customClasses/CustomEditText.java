/*
 * Wraps an EditText together with a default value, a permitted range, a field name and a unit, and
 * checks its text on demand. Each public getter reruns checkValue. That method parses the text,
 * replaces an unparsable or out-of-range number with the default, shows a warning dialog naming
 * the field, and records whether the input was acceptable. Because every getter repeats the check,
 * calling two getters on a bad value shows the warning twice.
 */
package com.velroro.www.solidmechanics.customClasses;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

public class CustomEditText {

    EditText editText;
    float defaultValue, minValue, maxValue, valueFloat;
    String fieldName, unit, valueText;
    Context context;
    /**
     * Starts true and is overwritten by each check, so it reflects only the most recent call.
     */
    boolean isOK = true;

    /**
     * Leaves editText and context null, so the getters can only be used on an instance built with
     * the full constructor.
     */
    public CustomEditText() {

    }

    public CustomEditText(EditText _editText, float _defaultValue, float _minValue, float _maxValue,
                          String _fieldName, String _unit, Context _context) {

        editText = _editText;
        defaultValue = _defaultValue;
        minValue = _minValue;
        maxValue = _maxValue;
        fieldName = _fieldName;
        unit = _unit;
        context = _context;

    }

    /**
     * Returns the parsed number, or the default when the text failed any check.
     */
    public float getFloatValue() {
        checkValue();
        return valueFloat;
    }

    /**
     * Returns the checked number as text, so a rejected entry comes back as the default's string
     * form rather than what the user typed.
     */
    public String getStringValue() {
        checkValue();
        return valueText;
    }

    public Boolean isValueOK() {
        checkValue();
        return isOK;
    }

    /**
     * Example with a range of 0 to 10 and a default of 5: "12" parses and sets isOK true, then
     * fails the maximum test, so the value becomes 5, a warning appears and isOK ends false. "abc"
     * goes to the catch block and ends with the same value and flag.
     */
    private void checkValue() {
        valueText = editText.getText().toString();
        valueFloat = 0f;
        if (valueText != null) {
            try {
                valueFloat = Float.parseFloat(valueText);
                // isOK is reset to true only here, after a successful parse; the range checks
                // below can still clear it.
                isOK = true;
            } catch (Exception e) {
                valueFloat = defaultValue;
                new AlertDialog.Builder(context)
                        .setTitle("Warning!")
                        .setMessage("Value is not valid for " + fieldName)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        editText.requestFocus();
                                    }
                                }
                        ).show();
                isOK = false;
            }
        } else {
            valueFloat = defaultValue;
            new AlertDialog.Builder(context)
                    .setTitle("Warning!")
                    .setMessage("Value is not valid for " + fieldName)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    editText.requestFocus();
                                }
                            }
                    ).show();
            isOK = false;
        }
        // The range checks run after a fallback too, so a default outside the range triggers a
        // further warning.
        if (valueFloat < minValue) {
            valueFloat = defaultValue;
            new AlertDialog.Builder(context)
                    .setTitle("Warning!")
                    .setMessage("Value is not valid for " + fieldName + ". Minimum value permissible is " + String.valueOf(minValue) + " " + unit)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    editText.requestFocus();
                                }
                            }
                    ).show();
            isOK = false;
        }
        if (valueFloat > maxValue) {
            valueFloat = defaultValue;
            new AlertDialog.Builder(context)
                    .setTitle("Warning!")
                    .setMessage("Value is not valid for " + fieldName + ". Maximum value permissible is " + String.valueOf(maxValue) + " " + unit)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    editText.requestFocus();
                                }
                            }
                    ).show();
            isOK = false;
        }
        // valueText is rebuilt from the final number, so it is normalized: "3" becomes "3.0".
        valueText = String.valueOf(valueFloat);
    }

}
