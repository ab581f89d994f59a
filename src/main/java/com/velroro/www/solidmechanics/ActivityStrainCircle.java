/*
 * Shows the plane-strain Mohr's circle by placing a CanvasView in the content frame, working
 * through static fields in Constants that this screen shares with other classes. It marks the
 * shared state as strain, then restores the last strain values and angle from private preferences
 * into Constants. Menu items toggle animation, open the input dialog and switch the view by
 * changing those shared fields. Pausing stops and hides the canvas; resuming shows it again.
 */
package com.velroro.www.solidmechanics;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.velroro.www.solidmechanics.customViews.CanvasView;
import com.velroro.www.solidmechanics.utilities.Constants;
import com.velroro.www.solidmechanics.utilities.EigenAdLoader;

/**
 * Implements Strain Mohr's Circle Animation
 */

public class ActivityStrainCircle extends ActivityBase {
    /**
     * Tag for the lifecycle log lines below.
     */
    private static final String TAG = "canvasLog-Strain";

    CanvasView canvasView;
    FrameLayout frameLayout;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_strain_circle);
        super.onCreateDrawer(savedInstanceState);
        // isStress is set to false before setUpLayout builds the CanvasView, so the shared flag
        // already says strain when the view is created.
        Constants.isStress = false;
        setUpLayout();

        EigenAdLoader.loadInterstitialAd(this);
        EigenAdLoader.loadBannerAd(this);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.getMenu().findItem(R.id.nav_plane_strain).setChecked(true);

    }

    private void setUpLayout(){
        canvasView = new CanvasView(this);
        frameLayout = (FrameLayout)findViewById(R.id.content_frame);

        //delay of 300 milliseconds to add canvas View
        Handler handler = new Handler();
        // The canvas is attached 300 milliseconds later on the main thread's looper; canvasView
        // itself exists at once, so onPause can act on it even before it is attached.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                frameLayout.addView(canvasView);
            }
        }, 300);

        Constants.navigation_item_id = "plane_strain";

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.BLACK);
        toolbar.setTitle("Plane Strain");
        setSupportActionBar(toolbar);

        // In this class these preferences are written only on the first run, storing the current
        // Constants values; every later launch loads them back into Constants, using "0" for any
        // missing key.
        preferences = getSharedPreferences("set_strain_state", MODE_PRIVATE);
        if (preferences.getBoolean("firstRun", true)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("normal_x", String.valueOf(Constants.normal_s_x));
            editor.putString("normal_y", String.valueOf(Constants.normal_s_y));
            editor.putString("tangential_xy", String.valueOf(Constants.tangential_s_xy));
            editor.putString("theta", String.valueOf(Constants.thetaDegree));
            editor.commit();
            // The flag is cleared in a second, separate commit after the values are written.
            preferences.edit().putBoolean("firstRun", false).commit();
        } else {

            if (preferences != null) {
                Constants.normal_s_x = Float.valueOf(ActivityMain.checkPrefData(preferences.getString("normal_x", "0")));
                Constants.normal_s_y = Float.valueOf(ActivityMain.checkPrefData(preferences.getString("normal_y", "0")));
                Constants.tangential_s_xy = Float.valueOf(ActivityMain.checkPrefData(preferences.getString("tangential_xy", "0")));
                Constants.thetaDegree = Float.valueOf(ActivityMain.checkPrefData(preferences.getString("theta", "0")));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.play) {
            // The play item flips the shared animation flag, showing the pause icon while
            // animation is on and the play icon while it is off.
            Constants.animation = !Constants.animation;
            if (Constants.animation) {
                item.setIcon(R.drawable.pause);
            } else {
                item.setIcon(R.drawable.play);
            }
        }

        if (id == R.id.input) {
            ActivityMain.showInputDialog(this);
        }
        if (id == R.id.switch_view) {
            // The switch_view item only flips the shared circle-view flag; no redraw is requested
            // here.
            Constants.isCircleViewOn = !Constants.isCircleViewOn;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        // The canvas is stopped and hidden while the screen is not in front; onResume only makes
        // it visible again and does not call setRunning.
        Constants.showMainView = false;
        canvasView.setRunning(false);
        canvasView.setVisibility(View.GONE);
        Log.d(TAG, "onPauseEnd");
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        canvasView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        // Go Home Screen on back pressed
        moveTaskToBack(true);
    }
}
