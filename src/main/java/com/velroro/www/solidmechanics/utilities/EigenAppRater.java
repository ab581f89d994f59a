/*
 * Decides on each launch whether to show a rating card, and drives its three-screen dialogue.
 * appLaunched keeps a launch counter and a first-launch time in the "apprater" preferences. When
 * the thresholds pass, it calls loadRateCard, which shows the card only while a network is
 * connected and wires its Yes and No buttons. The current screen lives in the static
 * Keys.AR_SCREEN_ID, which both listeners switch on. Each decline subtracts DECREMENT_LAUNCHES
 * from the stored counter, while agreeing to rate sets "dontshowagain" and ends all later prompts.
 */
package com.velroro.www.solidmechanics.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.velroro.www.solidmechanics.R;

public class EigenAppRater {
    /**
     * With both thresholds at zero, any non-negative counter after the increment lets the card be
     * considered.
     */
    private final static int DAYS_UNTIL_PROMPT = 0;
    private final static int LAUNCHES_UNTIL_PROMPT = 0;
    /**
     * A counter at 0 drops to -30 after one decline, so 30 more launches pass before it is back at
     * 0 and the card can show again.
     */
    private static final int DECREMENT_LAUNCHES = 30;
    /**
     * These are cached from resources on each appLaunched so the click listeners can build their
     * URIs later.
     */
    private static String app_link;
    private static String app_name;

    public static void appLaunched(Context context){
        app_name = context.getResources().getString(R.string.app_name);
        app_link = context.getResources().getString(R.string.app_link);
        //make App Rater view invisible by default
        CardView cardView = (CardView)((Activity)context).findViewById(R.id.card_app_rater);
        // The card starts hidden on every call, so it stays hidden whenever this method returns
        // early or loadRateCard finds no network.
        cardView.setVisibility(View.GONE);

        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        Keys.AR_SCREEN_ID = "MAIN_SCREEN";
        if (prefs.getBoolean("dontshowagain", false)) { return ; }
        SharedPreferences.Editor editor = prefs.edit();
        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // 0 means no first launch was recorded yet, so the current time is stored only once.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // With DAYS_UNTIL_PROMPT at 0, this holds as long as the clock has not moved back
            // before the stored first launch.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                // The counter is reset before the card is shown, so the next round of counting
                // starts from 0.
                launch_count = 0;
                editor.putLong("launch_count", launch_count);
                loadRateCard(context, editor);
            }
        }
        // This commit runs after loadRateCard returns and saves the reset together with the
        // increment; the listeners write later through their own commits.
        editor.commit();
    }
    /**
     * Requires the activity to hold the four rater views. The editor passed in is the one
     * appLaunched commits, and the rating path reuses it.
     */
    public static void loadRateCard(final Context context, final SharedPreferences.Editor editor){
        final TextView appRaterText = (TextView)((Activity)context).findViewById(R.id.app_rater_text);
        final TextView appRaterYes = (TextView)((Activity)context).findViewById(R.id.app_rater_yes);
        final TextView appRaterNo = (TextView)((Activity)context).findViewById(R.id.app_rater_no);
        final CardView rateCard = (CardView)((Activity)context).findViewById(R.id.card_app_rater);

        appRaterText.setText("Are these calculations correct?");
        appRaterYes.setText("Yes");
        appRaterNo.setText("No");
        final Animation slideOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_right);
        // The card is hidden only when the slide-out ends, so it stays visible while it animates.
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                rateCard.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if(isNetworkAvailable(context)){
            rateCard.setVisibility(View.VISIBLE);
            //screen navigation for app rater
            //navigate rater in each screen
            appRaterYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Yes moves the main question to the rating offer. On the rating offer it sets
                    // dontshowagain and opens the store page, and on the feedback offer it counts
                    // as a decline and opens a mail app.
                    switch (Keys.AR_SCREEN_ID) {
                        case "MAIN_SCREEN":
                            appRaterText.setText("Great! How about a rating on the app store, then?");
                            appRaterYes.setText("Rate Now!");
                            appRaterNo.setText("Later");
                            Keys.AR_SCREEN_ID = "RATING_SCREEN";
                            break;
                        case "RATING_SCREEN":
                            Keys.AR_SCREEN_ID = "MAIN_SCREEN";
                            rateCard.setVisibility(View.GONE);
                            // Setting dontshowagain makes every later appLaunched return right
                            // after hiding the card.
                            if (editor != null) {
                                editor.putBoolean("dontshowagain", true);
                                editor.commit();
                            }
                            // If no app handles the market scheme, the catch shows a toast instead
                            // of crashing.
                            try {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_link)));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, "No app store found.", Toast.LENGTH_LONG).show();
                            }
                            break;
                        case "FEEDBACK_SCREEN":
                            decrementLaunchCount(context);
                            Keys.AR_SCREEN_ID = "MAIN_SCREEN";
                            rateCard.setVisibility(View.GONE);
                            Intent emailIntent = new Intent();
                            emailIntent.setAction(Intent.ACTION_VIEW);
                            emailIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            emailIntent.setData(Uri.parse("mailto:feedback@support.example?subject=" + app_name + " Feedback"));
                            try {
                                context.startActivity(emailIntent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, "No mail app found.", Toast.LENGTH_LONG).show();
                            }
                            break;
                    }
                }
            });

            //navigate rater in each screen
            appRaterNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No on the main question declines and moves to the feedback offer; on either
                    // offer it declines and slides the card away. Declining twice, for example No
                    // then Later, subtracts 60 in all.
                    switch (Keys.AR_SCREEN_ID) {
                        case "MAIN_SCREEN":
                            decrementLaunchCount(context);
                            appRaterText.setText("Would you mind giving us some feedback?");
                            appRaterYes.setText("Contact");
                            appRaterNo.setText("Later");
                            Keys.AR_SCREEN_ID = "FEEDBACK_SCREEN";
                            break;
                        case "RATING_SCREEN":
                            decrementLaunchCount(context);
                            Keys.AR_SCREEN_ID = "MAIN_SCREEN";
                            rateCard.startAnimation(slideOut);
                            break;
                        case "FEEDBACK_SCREEN":
                            decrementLaunchCount(context);
                            Keys.AR_SCREEN_ID = "MAIN_SCREEN";
                            rateCard.startAnimation(slideOut);
                            break;
                    }
                }
            });
        }
    }
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Reads and writes the stored counter through its own editor, apart from appLaunched's, and
     * the result can go negative: 0 - 30 = -30.
     */
    private static void decrementLaunchCount(Context context){
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        long launch_count = prefs.getLong("launch_count", 0) - DECREMENT_LAUNCHES;
        editor.putLong("launch_count", launch_count);
        editor.commit();
    }
}
