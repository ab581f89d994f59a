/*
 * Runs the plane stress screen: a CanvasView drawn from the stress state in the shared Constants,
 * plus a drawer, a toolbar menu and an input dialog that change that state. onCreate sets the
 * layout, wires the drawer and marks the screen as stress. It then builds the canvas and toolbar
 * and loads the saved stress state into Constants; the canvas is attached a moment later.
 * showInputDialog is static and also serves the strain screen: it reads Constants.isStress to
 * choose its labels and preferences file, checks the four fields, and writes the result into
 * Constants and preferences. Menu items toggle animation and view mode through Constants, and
 * onPause stops and hides the canvas.
 */
package com.velroro.www.solidmechanics;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velroro.www.solidmechanics.customClasses.CustomEditText;
import com.velroro.www.solidmechanics.customViews.CanvasView;
import com.velroro.www.solidmechanics.utilities.Constants;
import com.velroro.www.solidmechanics.utilities.EigenAdLoader;

/**
 * Implements Stress Mohr's Circle Animation
 */
public class ActivityMain extends ActivityBase {

    /**
     * Created in setUpLayout before it is attached, so onPause and onResume always have a canvas
     * to work on, even before the delayed add below runs.
     */
    CanvasView canvasView;
    FrameLayout frameLayout;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Must follow setContentView, because onCreateDrawer looks up R.id.nav_view in this
        // layout.
        super.onCreateDrawer(savedInstanceState);
        // Set before the canvas is created: CanvasView and the input dialog read it.
        Constants.isStress = true;
        setUpLayout();

        EigenAdLoader.loadInterstitialAd(this);
        EigenAdLoader.loadBannerAd(this);

        // Checks this screen's own entry, so the drawer shows which tool is open.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.getMenu().findItem(R.id.nav_plane_stress).setChecked(true);
    }

    private void setUpLayout() {
        canvasView = new CanvasView(this);
        frameLayout = (FrameLayout) findViewById(R.id.content_frame);

        //delay of 300 milliseconds to add canvas View
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                frameLayout.addView(canvasView);
            }
        }, 300);

        Constants.navigation_item_id = "plane_stress";

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.BLACK);
        toolbar.setTitle("Plane Stress");
        setSupportActionBar(toolbar);

        // This is the same file name that showInputDialog writes when isStress is true, so values
        // set in the dialog come back on the next start of this screen.
        preferences = getSharedPreferences("set_stress_state", MODE_PRIVATE);
        // The first run saves the current Constants; later runs load the saved state back.
        if (preferences.getBoolean("firstRun", true)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("normal_x", String.valueOf(Constants.normal_s_x));
            editor.putString("normal_y", String.valueOf(Constants.normal_s_y));
            editor.putString("tangential_xy", String.valueOf(Constants.tangential_s_xy));
            editor.putString("theta", String.valueOf(Constants.thetaDegree));
            editor.commit();
            // firstRun is cleared only after the values are written, so a fresh install stores the
            // current defaults once. They are stored as strings, the same form the dialog uses.
            preferences.edit().putBoolean("firstRun", false).commit();
        } else {
            // Each stored string goes through checkPrefData, so an empty value reads as 0. Text
            // that is not a number would still make Float.valueOf throw NumberFormatException.
            Constants.normal_s_x = Float.valueOf(checkPrefData(preferences.getString("normal_x", "0")));
            Constants.normal_s_y = Float.valueOf(checkPrefData(preferences.getString("normal_y", "0")));
            Constants.tangential_s_xy = Float.valueOf(checkPrefData(preferences.getString("tangential_xy", "0")));
            Constants.thetaDegree = Float.valueOf(checkPrefData(preferences.getString("theta", "0")));
        }
    }

    /**
     * Gives the saved text back, or "0" when nothing was saved.
     */
    public static String checkPrefData(String data) {
        // Examples: null, "" and "  " all give "0", while " 5" is returned untrimmed as " 5".
        return (data == null || data.trim().isEmpty()) ? "0" : data;
    }

    /**
     * Dialog for σx, σy, τxy and θ (εx, εy, γxy and θ on the strain screen); OK takes the values
     * only when every field is valid, and saves them for the next start of that screen.
     */
    public static void showInputDialog(final Activity activity) {
        // Read once when the dialog opens, so OK saves into the file of the screen that opened it
        // even if Constants.isStress changes while the dialog is up.
        final boolean isStress = Constants.isStress;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_input);

        // fields, names, labels and values share one index order: x normal, y normal, shear, then
        // angle, so index 3 is always θ.
        final EditText[] fields = {
                (EditText) dialog.findViewById(R.id.input_normal_x),
                (EditText) dialog.findViewById(R.id.input_normal_y),
                (EditText) dialog.findViewById(R.id.input_tangential_xy),
                (EditText) dialog.findViewById(R.id.input_theta)};
        final String[] names = {
                activity.getString(isStress ? R.string.normal_stress_x : R.string.normal_strain_x),
                activity.getString(isStress ? R.string.normal_stress_y : R.string.normal_strain_y),
                activity.getString(isStress ? R.string.tangential_stress_xy : R.string.tangential_strain_xy),
                activity.getString(R.string.angle)};
        final int[] labels = {R.id.label_normal_x, R.id.label_normal_y, R.id.label_tangential_xy, R.id.label_theta};
        // A snapshot of the current values; it fills the fields and is handed to each
        // CustomEditText as its starting value.
        final float[] values = {Constants.normal_s_x, Constants.normal_s_y, Constants.tangential_s_xy, Constants.thetaDegree};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) dialog.findViewById(labels[i])).setText(names[i]);
            fields[i].setText(String.valueOf(values[i]));
        }

        dialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomEditText[] inputs = new CustomEditText[fields.length];
                boolean isInputOK = true;
                for (int i = 0; i < fields.length; i++) {
                    // θ runs over half a turn; the components share one wide range.
                    float min = (i == 3) ? 0f : -100000f;
                    float max = (i == 3) ? 180f : 100000f;
                    inputs[i] = new CustomEditText(fields[i], values[i], min, max, names[i], "", activity);
                    // isValueOK is called before the &&, so every field is checked even after an
                    // earlier one fails.
                    isInputOK = inputs[i].isValueOK() && isInputOK;
                }
                // Any invalid field keeps the dialog open and leaves Constants unchanged.
                if (!isInputOK) return;

                Constants.normal_s_x = inputs[0].getFloatValue();
                Constants.normal_s_y = inputs[1].getFloatValue();
                Constants.tangential_s_xy = inputs[2].getFloatValue();
                Constants.thetaDegree = inputs[3].getFloatValue();
                // The doubled angle is kept in step with θ; for example, θ = 30 gives 60.
                Constants.twoThetaDegree = 2 * Constants.thetaDegree;

                // commit writes to storage synchronously, so the values are saved before the
                // dialog closes.
                SharedPreferences.Editor editor = activity.getSharedPreferences(
                        isStress ? "set_stress_state" : "set_strain_state", MODE_PRIVATE).edit();
                editor.putString("normal_x", String.valueOf(Constants.normal_s_x));
                editor.putString("normal_y", String.valueOf(Constants.normal_s_y));
                editor.putString("tangential_xy", String.valueOf(Constants.tangential_s_xy));
                editor.putString("theta", String.valueOf(Constants.thetaDegree));
                editor.commit();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.play) {
            // The icon shows the action that the next tap will perform.
            Constants.animation = !Constants.animation;
            item.setIcon(Constants.animation ? R.drawable.pause : R.drawable.play);
        }
        if (id == R.id.input) {
            showInputDialog(this);
        }
        if (id == R.id.switch_view) {
            Constants.isCircleViewOn = !Constants.isCircleViewOn;
        }
        // Every item, handled here or not, also goes to ActivityBase, which handles the home
        // button's drawer toggle.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume only makes the canvas visible again; it does not reset this flag or the
        // canvas's running state.
        Constants.showMainView = false;
        canvasView.setRunning(false);
        canvasView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        canvasView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Go Home Screen on back pressed
        moveTaskToBack(true);
    }
}
