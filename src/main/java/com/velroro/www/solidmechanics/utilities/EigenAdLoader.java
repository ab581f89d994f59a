/*
 * Loads three kinds of ads into the calling screen, each only when the "isAdsDisabled" flag in the
 * "premium" preferences is not set. The native and banner loaders cast the context to Activity,
 * hide the view with id adView, and show it only after an ad arrives. The interstitial loader
 * counts its calls in the "LAUNCH_COUNTER" preferences. From the fifth call on, it fetches a
 * full-screen ad that shows only if EigenTimeManager reports more than a minute since its timer
 * started.
 */
package com.velroro.www.solidmechanics.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.velroro.www.solidmechanics.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class EigenAdLoader {
    /**
     * The layout's adView must be a NativeExpressAdView, or the cast fails.
     */
    public static void loadNativeAd(final Context context){
        //get premium status
        Boolean isAdsDisabled = false;
        SharedPreferences pref_premium = context.getSharedPreferences("premium", Context.MODE_PRIVATE);
        if(pref_premium != null){
            isAdsDisabled = pref_premium.getBoolean("isAdsDisabled", false);
        }

        //loading native ad
        final NativeExpressAdView adView = (NativeExpressAdView) ((Activity)context).findViewById(R.id.adView);
        //set default visibility as gone
        adView.setVisibility(View.GONE);
        // The view is hidden before the premium check, so premium users never see the empty slot.
        if(!isAdsDisabled){
            // Devices whose ids are listed in these string resources receive test ads instead of
            // live ones.
            final AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(context.getResources().getString(R.string.one_X_2))
                    .addTestDevice(context.getResources().getString(R.string.samsung))
                    .addTestDevice(context.getResources().getString(R.string.one_X))
                    .addTestDevice(context.getResources().getString(R.string.one_one))
                    .addTestDevice(context.getResources().getString(R.string.one_one_2))
                    .build();
            adView.loadAd(adRequest);
            // The listener is attached after loadAd; a failed load keeps the view hidden.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);
                }
            });
        }
    }
    public static void loadInterstitialAd(final Context context){
        //track number of launches
        //until 5 launches, no interstitial ad will be shown
        SharedPreferences preferences = context.getSharedPreferences("LAUNCH_COUNTER", Context.MODE_PRIVATE);
        // Every call adds one to launch_count and saves it before the premium check, so the count
        // grows for premium users too.
        final SharedPreferences.Editor editor = preferences.edit();
        int launch_count = preferences.getInt("launch_count", 0);
        launch_count = (launch_count + 1);
        editor.putInt("launch_count", launch_count);
        editor.apply();
        // The count reaches 5 on the fifth call, so calls 1 to 4 never request an ad. It only
        // drops back to 0 when an ad is actually shown, so after that point every call requests
        // one.
        Boolean launch = launch_count >= 5;

        //preload interstitial ad
        //get premium status
        Boolean isAdsDisabled = false;
        SharedPreferences pref_premium = context.getSharedPreferences("premium", Context.MODE_PRIVATE);
        if(pref_premium != null){
            isAdsDisabled = pref_premium.getBoolean("isAdsDisabled", false);
        }
        if(!isAdsDisabled){
            if(launch){
                // A new ad object is created on each qualifying call.
                final InterstitialAd mInterstitialAd = new InterstitialAd(context);
                mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_full_screen));
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(context.getResources().getString(R.string.one_X_2))
                        .addTestDevice(context.getResources().getString(R.string.samsung))
                        .addTestDevice(context.getResources().getString(R.string.one_X))
                        .addTestDevice(context.getResources().getString(R.string.one_one))
                        .addTestDevice(context.getResources().getString(R.string.one_one_2))
                        .build();
                mInterstitialAd.loadAd(adRequest);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The ad shows only once it is loaded and more than 60 seconds after
                        // EigenTimeManager.startTimer last ran, and & evaluates both sides. If the
                        // timer check fails, the loaded ad is not shown and the count keeps
                        // growing.
                        if(mInterstitialAd.isLoaded() & EigenTimeManager.checkTimer(context)){
                            mInterstitialAd.show();
                            // commit writes the reset synchronously through the editor created at
                            // the start of this call.
                            editor.putInt("launch_count", 0).commit();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                    }

                    @Override
                    public void onAdClosed() {

                    }
                });
            }
        }
    }
    /**
     * Works like loadNativeAd but expects adView to be a plain banner AdView; again the view is
     * hidden before the premium flag is read.
     */
    public static void loadBannerAd(final Context context){
        final AdView adView = (AdView) ((Activity)context).findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        //get premium status
        Boolean isAdsDisabled = false;
        SharedPreferences pref_premium = context.getSharedPreferences("premium", Context.MODE_PRIVATE);
        if(pref_premium != null){
            isAdsDisabled = pref_premium.getBoolean("isAdsDisabled", false);
        }
        if(!isAdsDisabled){
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(context.getResources().getString(R.string.one_X_2))
                    .addTestDevice(context.getResources().getString(R.string.samsung))
                    .addTestDevice(context.getResources().getString(R.string.one_X))
                    .addTestDevice(context.getResources().getString(R.string.one_one))
                    .addTestDevice(context.getResources().getString(R.string.one_one_2))
                    .build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    adView.setVisibility(View.GONE);
                }
            });
        }
    }
}
