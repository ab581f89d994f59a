/*
 * Stores a start time in whole seconds in the "LAUNCH_COUNTER" preferences and reports whether
 * more than 60 seconds have passed since then.
 */
package com.velroro.www.solidmechanics.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class EigenTimeManager {
    public static void startTimer(Context context){
        SharedPreferences preferences = context.getSharedPreferences("LAUNCH_COUNTER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        long seconds = System.currentTimeMillis()/1000l;
        editor.putLong("start_time", seconds);
        editor.apply();
    }
    public static Boolean checkTimer(Context context){
        SharedPreferences preferences = context.getSharedPreferences("LAUNCH_COUNTER", Context.MODE_PRIVATE);
        long start_seconds = preferences.getLong("start_time", 0);
        long current_seconds = System.currentTimeMillis()/1000l;
        // A start of 1000 gives false at 1060 and true at 1061; with no stored start, the default
        // 0 makes this true.
        return (current_seconds > (start_seconds + 60));
    }
}
