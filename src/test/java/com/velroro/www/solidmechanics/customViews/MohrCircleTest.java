/*
 * Tests the Mohr circle canvas for plane stress and plane strain. The dialog opened from the input
 * menu writes σx, σy, τxy and θ into static fields of Constants, the canvas reads them when
 * drawing, and touches on the canvas write θ back. Because of this shared state, defaultState()
 * restores those fields before and after each test. drawFrame() repeats the drawing thread's
 * calls, which fills dPlaneResult, cPlaneResult and principalValues for the tests to compare. The
 * canvas exists only after the main looper has run for 300 ms, which canvasOf() waits for.
 */
package com.velroro.www.solidmechanics.customViews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velroro.www.solidmechanics.ActivityMain;
import com.velroro.www.solidmechanics.ActivityStrainCircle;
import com.velroro.www.solidmechanics.R;
import com.velroro.www.solidmechanics.utilities.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MohrCircleTest {

    @Before
    @After
    public void defaultState() {
        // With these defaults the centre is (-10 + 50)/2 = 20 and the radius is √(30² + 40²) = 50,
        // so the principal stresses are 70 and -30.
        Constants.normal_s_x = -10f;
        Constants.normal_s_y = 50f;
        Constants.tangential_s_xy = 40f;
        Constants.thetaDegree = 0f;
        Constants.twoThetaDegree = 0f;
        Constants.isCircleViewOn = true;
        Constants.animation = false;
    }

    /** The activity's canvas, added 300 ms after start. */
    private static CanvasView canvasOf(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The canvas is taken as the first child of content_frame.
        return (CanvasView) ((FrameLayout) activity.findViewById(R.id.content_frame)).getChildAt(0);
    }

    /** One frame, drawn as MohrThread draws it. */
    private static Bitmap drawFrame(CanvasView view) {
        Bitmap bitmap = Bitmap.createBitmap(720, 1120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // surfaceChanged gives the view a 720 × 1120 surface matching the bitmap, and the touch
        // coordinates in the tests assume that size.
        view.surfaceChanged(view.getHolder(), 0, 720, 1120);
        view.calculateCoordinates();
        // The plane results that the tests read are available once this call has run on the frame.
        view.findMohrCirclePoints(canvas);
        view.drawOnCanvas(canvas);
        if (Constants.isCircleViewOn) view.drawCircle(canvas);
        else view.drawRectangle(canvas);
        view.drawHeader(canvas);
        view.drawBottomViews(canvas);
        return bitmap;
    }

    private static Dialog enter(Activity activity, String... values) {
        shadowOf(activity).clickMenuItem(R.id.input);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fields are filled in this order, so values are σx, σy, τxy (γxy on the strain screen)
        // and θ.
        int[] fields = {R.id.input_normal_x, R.id.input_normal_y, R.id.input_tangential_xy, R.id.input_theta};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(fields[i])).setText(values[i]);
        }
        dialog.findViewById(R.id.set).performClick();
        return dialog;
    }

    @Test
    public void planeStressFromTheDialogIsDrawnAndRestoredOnTheNextStart() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        CanvasView view = canvasOf(main);
        // A valid entry closes the dialog.
        assertFalse(enter(main, "80", "20", "40", "0").isShowing());
        drawFrame(view);
        // At θ = 0 the two plane points are (σx, τxy) = (80, 40) and (σy, -τxy) = (20, -40).
        assertArrayEquals(new float[]{80, 40}, view.dPlaneResult, 0.01f);
        assertArrayEquals(new float[]{20, -40}, view.cPlaneResult, 0.01f);
        // A touch right of the circle's centre (3/7 of the height) is at 0°, which snaps.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360 + 200, 480, 0));
        // Here the centre is 50 and the radius is √(30² + 40²) = 50. The principal plane is at 2θ
        // = atan(40/30) = 53.13°, so θ = 26.57°.
        assertEquals(26.57f, Constants.thetaDegree, 0.01f);

        defaultState();
        // Constants were just reset to the defaults, so the values read back can only come from
        // what the first start kept.
        Robolectric.buildActivity(ActivityMain.class).setup();
        assertEquals(80f, Constants.normal_s_x, 0f);
        assertEquals(20f, Constants.normal_s_y, 0f);
        assertEquals(40f, Constants.tangential_s_xy, 0f);

        // Equal normal stresses and no shear shrink the Mohr circle to a point.
        enter(main, "30", "30", "0", "0");
        drawFrame(view);
        // This touch lies straight above the centre, a quarter turn from the earlier one, and is
        // expected to give θ = 45°.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 480 - 200, 0));
        assertEquals(45f, Constants.thetaDegree, 0.01f);
        drawFrame(view);
        // A zero radius puts the point at (30, 0) at any angle.
        assertArrayEquals(new float[]{30, 0}, view.dPlaneResult, 0.01f);
    }

    @Test
    public void planeStrainPlotsHalfTheShearStrain() {
        ActivityStrainCircle strain = Robolectric.buildActivity(ActivityStrainCircle.class).setup().get();
        CanvasView view = canvasOf(strain);
        Dialog dialog = enter(strain, "80", "20", "40", "0");
        assertEquals("γxy", ((TextView) dialog.findViewById(R.id.label_tangential_xy)).getText().toString());
        drawFrame(view);
        // The test expects γxy = 40 to be plotted as 40/2 = 20 on the shear axis.
        assertArrayEquals(new float[]{80, 20}, view.dPlaneResult, 0.01f);
    }

    @Test
    public void anEmptyOrOutOfRangeFieldIsWarnedAboutAndNothingIsTaken() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Dialog dialog = enter(main, "", "20", "40", "0");
        // The dialog stays open and the alert names the bad field.
        assertTrue(dialog.isShowing());
        assertEquals("Value is not valid for σx",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Neither value was taken, although σy held a valid 20.
        assertEquals(-10f, Constants.normal_s_x, 0f);
        assertEquals(50f, Constants.normal_s_y, 0f);

        enter(main, "80", "20", "40", "200");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .endsWith("Maximum value permissible is 180.0 "));
        enter(main, "80", "20", "40", "-5");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .endsWith("Minimum value permissible is 0.0 "));
        // θ keeps its default after both refused entries.
        assertEquals(0f, Constants.thetaDegree, 0f);
    }

    @Test
    public void arrowsAreScaledByThePrincipalStresses() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        CanvasView view = canvasOf(main);
        drawFrame(view);
        // principalValues holds the larger principal stress first, then the smaller.
        assertArrayEquals(new float[]{70, -30}, view.principalValues, 0.01f);
    }

    @Test
    public void theMenuSwitchesToTheSquareViewWhichDrawsAndTakesTouches() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        CanvasView view = canvasOf(main);
        enter(main, "80", "20", "40", "0");
        shadowOf(main).clickMenuItem(R.id.switch_view);
        // The menu item clears the shared flag that drawFrame checks to draw the rectangle instead
        // of the circle.
        assertFalse(Constants.isCircleViewOn);

        Bitmap frame = drawFrame(view);
        int background = main.getColor(R.color.color1);
        // Pixel (5, 300) lies near the left edge, away from the square.
        assertEquals(background, frame.getPixel(5, 300));
        // The rotated square fills the centre of the main circle.
        assertNotEquals(background, frame.getPixel(360 + 30, 480 + 30));

        // A touch along x from the centre, near the major principal plane (2θ = 53.13°), snaps
        // onto it.
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360 + 200, 480 - 10, 0));
        assertEquals(26.57f, Constants.thetaDegree, 0.01f);
        drawFrame(view);
        // At the principal plane the point is (50 + 50, 0) = (100, 0), the major principal stress
        // with no shear.
        assertArrayEquals(new float[]{100, 0}, view.dPlaneResult, 0.01f);
    }
}
