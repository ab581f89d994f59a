/*
 * Draws an interactive Mohr's circle for plane stress or plane strain inputs held in the static
 * Constants fields, together with a rotated element view, two rotating cut faces with scaled
 * arrows, and a header of input values. surfaceChanged fixes the screen geometry,
 * findMohrCirclePoints maps the inputs onto a circle of fixed screen radius, and each touch event
 * becomes an angle that is snapped to special planes, stored back into Constants and turned into
 * solution points by calculateCoordinates. The draw methods take a canvas from their caller;
 * drawOnCanvas must run first in a frame because it computes the two plane results and the fresh
 * arc paths that drawBottomViews, drawRectangle and drawCircle then read. The render thread is
 * created when the surface appears and joined when it goes away, and a one-stream SoundPool plays
 * a click when a touch first snaps.
 */
package com.velroro.www.solidmechanics.customViews;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velroro.www.solidmechanics.R;
import com.velroro.www.solidmechanics.engines.FailureTheoryEngine;
import com.velroro.www.solidmechanics.utilities.Constants;

/**
 * Registers itself as its own SurfaceHolder callback, so surface creation, resizing and
 * destruction drive the render thread's life and the circle's screen geometry.
 */
public class CanvasView extends SurfaceView implements SurfaceHolder.Callback {

    // initialize variables
    public float canvasWidth;
    /**
     * Set only in surfaceChanged; every layout position below is a fraction of these sizes, so
     * they stay zero until the surface first reports its size.
     */
    public float canvasHeight;
    public SurfaceHolder mSurfaceHolder;
    /**
     * Created by startThread with the holder and this view, and set to null by stopThread.
     */
    public MohrThread mohrThread;
    Context context;
	/**
	 * Reused every frame by drawBottomViews through setData; drawRectangle builds its own separate
	 * engine instead.
	 */
	FailureTheoryEngine engine;

    // screen density
    float density;

    // mohr circle central point and radius
    float xCenterMainCircle;
    /**
     * Centre of the drawn circle in screen pixels, set in surfaceChanged to half the width and 3/7
     * of the height.
     */
    float yCenterMainCircle;
    /**
     * Screen radius the circle is always drawn at, 0.2 of the canvas height; the data circle is
     * fitted to it through scale.
     */
    public float radiusMainCircle;
    /**
     * Radius in data units; scale = radiusMainCircle / radiusMohrCircle converts data values to
     * pixels.
     */
    float radiusMohrCircle;
    float scale;

    /**
     * Each holds "POSITIVE" or "NEGATIVE"; drawLineWithArrow compares against these exact strings
     * to decide which end of an arrow gets the head.
     */
    String cPlaneShearDirection;
    String cPlaneNormalDirection;
    String dPlaneShearDirection;
    String dPlaneNormalDirection;

    /**
     * Copies of the inputs taken from Constants at the start of findMohrCirclePoints;
     * radiusOfAngleCurve is a third of boxSize.
     */
    float normal_x, normal_y, tangential, radiusOfAngleCurve;

    // arc angle for drawing angle curve
    float sweepAngle;

    // angles and coordinates on the Mohr Circle
    float actualAngleDegree;
    /**
     * Angles of the two input points on the screen circle, in degrees from 0 to 360 measured anti
     * clockwise from the positive x direction; bPlaneAngleDegree is the reference from which every
     * touch angle 2θ is counted.
     */
    float aPlaneAngleDegree;
    float bPlaneAngleDegree;
    /**
     * Before any snapping, thetaDegree is half of twoThetaDegree, which is wrapped into 0 to 360,
     * so θ runs from 0 up to just under 180.
     */
    float thetaDegree;
    float twoThetaDegree;
    /**
     * aPlane and bPlane are the screen positions of the two input points, mirror images through
     * the circle centre; midPointMohrCircleX is the scaled circle centre, subtracted so the centre
     * maps onto xCenterMainCircle.
     */
    float aPlaneX, aPlaneY, bPlaneX, bPlaneY, midPointMohrCircleX;

    // angles for the rectangle
    float majorPrincipalPlaneAngle;
    /**
     * Element rotations θ, in degrees, at which the rotated square reaches the principal and
     * maximum shear orientations; recomputed on every touch in calculateRectangleAngles.
     */
    float minorPrincipalPlaneAngle;
    float majorShearPlaneAngle;
    float minorShearPlaneAngle;
    /**
     * Largest absolute principal value and half the difference of the two principal values from
     * the engine; arrow lengths are fractions of these.
     */
    float max_normal, max_shear;

	// stress or strain flag and the results on the c and d planes
	Boolean isStress;
	/**
	 * Each is [normal, shear] from mohr: dPlaneResult at θ and cPlaneResult at θ + 90; both are
	 * null until drawOnCanvas first runs.
	 */
	float[] dPlaneResult, cPlaneResult;

    /**
     * Single buffer that cutPlaneCoordinates fills and returns on every call, so every caller gets
     * the same array object back.
     */
    float[][] coOrdinates = new float[6][2];

    // cPlaneNormalScale and dPlaneNormalScale are fractions which help in drawing the normal stresses
    // at appropriate position on c-d plane.
    float cPlaneNormalScale, dPlaneNormalScale;
    /**
     * Each multiplier is 0.7 × |value| / largest value, so the largest component draws at full
     * arrow length and smaller ones shrink in proportion.
     */
    float normal_C_multiplier, shear_C_multiplier;
    float normal_D_multiplier, shear_D_multiplier;
    float scale_normal, scale_shear;
    /**
     * Read at indexes 0 and 1 only.
     */
    float[] principalValues;

    // initialize paint variables
    public Paint mainCirclePaint;
    public Paint axisPaint;
    public Paint fillPaint;
    public Paint linePaint;
    public Paint projectionLinePaint;
    public Paint solutionLinePaint;
    public Paint dashedLinePaint;
    public Paint xLinePaint;
    public Paint yLinePaint;
    public Paint textPaint;
    public Paint smallTextPaint;
    public Paint headerTextPaint;
    public Paint bulletPaint;
    public Paint transformedRectFillPaint;
    public Paint shearTextPaint;
    public Paint normalTextPaint;
    public Paint arrowHeadPaint;

    /**
     * One bounding box reused for every arc; each arc sets it right before use.
     */
    final RectF oval = new RectF();

    public Path mPath;
    Path fillPath = new Path(); //the triangles which get filled on the canvas

    // paths for drawing curve for angle
    Path myPathC;
    /**
     * Recreated in drawOnCanvas each frame; arcs are appended to them later in the frame, so
     * without that reset the arcs of earlier frames would stay in the path.
     */
    Path myPathD;
    Path myPathMain;

    // fill paths for the cut faces of the square plane
    Path pathC;
    Path pathD;

	// point array for storing coordinates of square plane on c and d planes.
	float[][] point;
	/**
	 * Both fields hold the array returned by cutPlaneCoordinates, which is the same coOrdinates
	 * object, so after the d-plane call point shows the d-plane corners too.
	 */
	float[][] pointD;

    // variables to check whether anything is being touched on the canvas or not.
    boolean drawButtonOnTouch = false;
    /**
     * Cleared when a snap plays the click, and set again on finger lift or when a touch lands
     * outside every snap window.
     */
    boolean playSound; // prevents the click sound to play again and again.
    boolean setDefaultColor; // true when the touch did not snap to any special plane.

    // variables for sound
    public SoundPool soundPool;
    /**
     * A SoundPool sample id; it stays -1 until the delayed loader in surfaceCreated runs.
     */
    int clickSound = -1;

    public final Rect textBounds = new Rect();
    /**
     * Side of each bottom square, an eighth of the canvas height, set in drawOnCanvas.
     */
    float boxSize;
    /**
     * Centres of the two bottom squares, at a quarter and three quarters of the width and 0.8 of
     * the height.
     */
    float cPlaneXCenter , cPlaneYCenter, dPlaneXCenter, dPlaneYCenter;
    /**
     * Top-left corners of the two squares, half a box up and left of each centre.
     */
    float cPlaneXNode1, cPlaneYNode1, dPlaneXNode1, dPlaneYNode1;
    /**
     * Anchor points for each plane's arrows, 0.2 of a box from the square centre along that
     * plane's outward direction.
     */
    float cPlaneShearLineMidX, cPlaneShearLineMidY;
    float dPlaneShearLineMidX, dPlaneShearLineMidY;

    SharedPreferences preferences;
    public static final String TAG = "canvasLog";

    /**
     * All three constructors defer to initializeView, so setup added there applies whether the
     * view is built in code or inflated from a layout.
     */
    public CanvasView(Context _context) {
        super(_context);
        initializeView(_context);
    }

    public CanvasView(Context _context, AttributeSet _attrs) {
        super(_context, _attrs);
        initializeView(_context);
    }

    // constructor to initialize the view.
    public CanvasView(Context _context, AttributeSet _attrs, int _defStyle) {
        super(_context, _attrs, _defStyle);
        initializeView(_context);
    }

	/**
	 * Initializes the canvas view.
	 *
	 * @param _context   context of the given Activity
	 */
    public void initializeView(Context _context) {
        context = _context;
        // Pixels per density-independent pixel; every stroke width and text size below is a dp
        // value multiplied by it, so 3 * density is 9 pixels at density 3.
        density= context.getResources().getDisplayMetrics().density;
        // setPathAndPaint resolves colour resources through context, so context must be assigned
        // before this call.
        setPathAndPaint();
        mSurfaceHolder = getHolder();
        // Registering this view as the callback is what later triggers surfaceCreated,
        // surfaceChanged and surfaceDestroyed below.
        mSurfaceHolder.addCallback(this);
	    engine = new FailureTheoryEngine();
    }

	public void setRunning(Boolean isRunning) {
		mohrThread.setRunning(false);
	}

    /*
     * Create a set of paints with different styles and colours.
     */
    public void setPathAndPaint() {
        mPath = new Path();

        // paint for drawing the main mohr circle
        mainCirclePaint = new Paint();
        mainCirclePaint.setAntiAlias(true);
        mainCirclePaint.setColor(Color.WHITE);
        mainCirclePaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp wide; the CornerPathEffect rounds sharp path corners with a 3 dp
        // radius.
        mainCirclePaint.setStrokeWidth(3 * density);
        mainCirclePaint.setDither(true);
        mainCirclePaint.setStyle(Paint.Style.STROKE);
        mainCirclePaint.setStrokeJoin(Paint.Join.ROUND);
        mainCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        mainCirclePaint.setPathEffect(new CornerPathEffect(3 * density));
        mainCirclePaint.setAntiAlias(true);

        // paint for drawing the axes and angular curves
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(Color.WHITE);
        axisPaint.setStrokeJoin(Paint.Join.ROUND);
        axisPaint.setStrokeWidth(1.3f * density);
        axisPaint.setDither(true);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeJoin(Paint.Join.ROUND);
        axisPaint.setStrokeCap(Paint.Cap.ROUND);
        axisPaint.setPathEffect(new CornerPathEffect(3 * density));
        axisPaint.setAntiAlias(true);

        // paint for the arrow heads
        arrowHeadPaint = new Paint();
        arrowHeadPaint.setAntiAlias(true);
        arrowHeadPaint.setColor(Color.WHITE);
        arrowHeadPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        arrowHeadPaint.setStrokeWidth(3 * density);

        // paint for triangle filling area
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        // setAlpha must follow setColor because setColor replaces all four ARGB channels, alpha
        // included; 80 of 255 leaves the fill mostly transparent.
        fillPaint.setAlpha(80);

        transformedRectFillPaint = new Paint();
        transformedRectFillPaint.setAntiAlias(true);
        // ContextCompat.getColor resolves the colour resource on every API level; the alpha of 180
        // set next overrides the resource's own alpha.
        transformedRectFillPaint.setColor(ContextCompat.getColor(context, R.color.color5));
        transformedRectFillPaint.setStyle(Paint.Style.FILL);
        transformedRectFillPaint.setAlpha(180);

        // text for all points
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Text sizes are dp values scaled by density as well: 16 for point labels, 12 for small
        // values and 26 for header values.
        textPaint.setTextSize(16 * density);

        smallTextPaint = new Paint();
        smallTextPaint.setAntiAlias(true);
        smallTextPaint.setColor(Color.WHITE);
        smallTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        smallTextPaint.setTextSize(12 * density);

        // text for the header values
        headerTextPaint = new Paint();
        headerTextPaint.setAntiAlias(true);
        headerTextPaint.setColor(Color.WHITE);
        headerTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        headerTextPaint.setTextSize(26 * density);

        // line for the stress on X-plane
        xLinePaint = new Paint();
        xLinePaint.setAntiAlias(true);
        xLinePaint.setColor(ContextCompat.getColor(context, R.color.color4));
        xLinePaint.setStyle(Paint.Style.STROKE);
        xLinePaint.setStrokeJoin(Paint.Join.ROUND);
        xLinePaint.setStrokeWidth(3 * density);

        // line for the stress on Y-plane
        yLinePaint = new Paint();
        yLinePaint.setAntiAlias(true);
        yLinePaint.setColor(ContextCompat.getColor(context, R.color.color5));
        yLinePaint.setStyle(Paint.Style.STROKE);
        yLinePaint.setStrokeJoin(Paint.Join.ROUND);
        yLinePaint.setStrokeWidth(3 * density);

        // line on the mohr circle solution
        solutionLinePaint = new Paint();
        solutionLinePaint.setAntiAlias(true);
        solutionLinePaint.setColor(ContextCompat.getColor(context, R.color.white));
        solutionLinePaint.setStyle(Paint.Style.STROKE);
        solutionLinePaint.setStrokeJoin(Paint.Join.ROUND);
        solutionLinePaint.setStrokeWidth(2.66f * density);

        // line for the projection on mohr circle
        projectionLinePaint = new Paint();
        projectionLinePaint.setAntiAlias(true);
        projectionLinePaint.setColor(ContextCompat.getColor(context, R.color.white));
        projectionLinePaint.setStyle(Paint.Style.STROKE);
        projectionLinePaint.setStrokeJoin(Paint.Join.ROUND);
        projectionLinePaint.setStrokeWidth(1.33f * density);
        // Alpha 150 of 255 keeps the projection lines fainter than the solid solution line.
        projectionLinePaint.setAlpha(150);

        // remaining bullets on the canvas
        bulletPaint = new Paint();
        bulletPaint.setAntiAlias(true);
        bulletPaint.setColor(ContextCompat.getColor(context, R.color.white));
        bulletPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bulletPaint.setStrokeJoin(Paint.Join.ROUND);
        bulletPaint.setStrokeWidth(3f * density);

        // dashed lines for reference lines and angle curves
        dashedLinePaint = new Paint();
        dashedLinePaint.setAntiAlias(true);
        dashedLinePaint.setColor(ContextCompat.getColor(context, R.color.white));
        dashedLinePaint.setStyle(Paint.Style.STROKE);
        dashedLinePaint.setStrokeJoin(Paint.Join.ROUND);
        dashedLinePaint.setStrokeWidth(1.33f * density);
        // Dashes are 5 dp long with 3 dp gaps; a phase of 0 starts the pattern with a dash at the
        // path's start.
        dashedLinePaint.setPathEffect(new DashPathEffect(new float[]{5 * density, 3 * density}, 0));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setDither(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setPathEffect(new CornerPathEffect(3 * density));
        linePaint.setAntiAlias(true);

        shearTextPaint = new Paint();
        shearTextPaint.setAntiAlias(true);
        // Shear values and arrows use color5 and normal ones color4, the same colours as
        // yLinePaint and xLinePaint, so each value matches its segment on the circle.
        shearTextPaint.setColor(ContextCompat.getColor(context, R.color.color5));
        shearTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        shearTextPaint.setTextSize(12 * density);
        shearTextPaint.setStrokeWidth(3 * density);
        shearTextPaint.setDither(true);

        normalTextPaint = new Paint();
        normalTextPaint.setAntiAlias(true);
        normalTextPaint.setColor(ContextCompat.getColor(context, R.color.color4));
        normalTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        normalTextPaint.setTextSize(12 * density);
        normalTextPaint.setStrokeWidth(3 * density);
        normalTextPaint.setDither(true);
    }

    /**
     * It finds the coordinates of points A and B on the canvas.
     * It also finds the centre and radius of the Mohr Circle.
     * It scales the Mohr Circle to fit the size of the canvas.
     *
     */
    public void findMohrCirclePoints(Canvas canvas) {
        // Everything comes from Constants and the geometry set in surfaceChanged, and the results
        // land in fields that drawCircle and the two angle methods read.
        normal_x = Constants.normal_s_x;
        normal_y = Constants.normal_s_y;
        tangential = Constants.tangential_s_xy;
        // Only the two navigation ids are handled; any other id leaves every circle field as it
        // was.
        switch (Constants.navigation_item_id) {
            case "plane_stress":
                // Radius is sqrt(((σx − σy)/2)² + τ²); for σx = 80, σy = 20, τ = 40 it is sqrt(30²
                // + 40²) = 50, and with a radiusMainCircle of 100 the scale is 2 pixels per unit.
                radiusMohrCircle = (float) Math.sqrt(Math.pow((normal_x - normal_y) * 0.5f, 2) + Math.pow((tangential), 2));
                // A zero radius (σx = σy, τxy = 0) shrinks the circle to a point at the centre.
                scale = radiusMohrCircle == 0 ? 0 : radiusMainCircle / radiusMohrCircle;
                // In the example the midpoint is (80 + 20)/2 × 2 = 100; subtracting it from σx ×
                // scale = 160 leaves the 60 pixel offset of B to the right of the centre.
                midPointMohrCircleX = (normal_x + normal_y) * 0.5f * scale;
                bPlaneX = xCenterMainCircle + (normal_x * scale - midPointMohrCircleX);
                // B is drawn τ × scale pixels below the centre, 80 in the example, since screen y
                // grows downward; A is its mirror image through the centre at (−60, −80).
                bPlaneY = yCenterMainCircle + (tangential * scale);
                aPlaneX = xCenterMainCircle - (normal_x * scale - midPointMohrCircleX);
                aPlaneY = yCenterMainCircle - (tangential * scale);
                // atan2 is taken on screen offsets and negated so angles grow anti clockwise as
                // seen on screen; B at (60, 80) gives −53.13, wrapped to 306.87, while A at (−60,
                // −80) gives 126.87 directly.
                bPlaneAngleDegree = -1 * (float) Math.toDegrees(Math.atan2((bPlaneY - yCenterMainCircle), (bPlaneX - xCenterMainCircle)));
                if (bPlaneAngleDegree < 0) {
                    bPlaneAngleDegree = 360.0f + bPlaneAngleDegree;
                }
                // Only B's angle is shared through Constants; A's angle stays in this view.
                Constants.bPlaneAngle = bPlaneAngleDegree;
                aPlaneAngleDegree = -1 * (float) Math.toDegrees(Math.atan2((aPlaneY - yCenterMainCircle), (aPlaneX - xCenterMainCircle)));
                if (aPlaneAngleDegree < 0) {
                    aPlaneAngleDegree = 360.0f + aPlaneAngleDegree;
                }
                break;
            case "plane_strain":
                // The strain circle uses half the tangential value for both the radius and the
                // vertical offsets, so an input of 80 contributes 40, the same halving mohr
                // applies when isStress is false.
                radiusMohrCircle = (float) Math.sqrt(Math.pow((normal_x - normal_y) * 0.5f, 2) + Math.pow((tangential * 0.5f), 2));
                scale = radiusMohrCircle == 0 ? 0 : radiusMainCircle / radiusMohrCircle;
                midPointMohrCircleX = (normal_x + normal_y) * 0.5f * scale;
                bPlaneX = xCenterMainCircle + (normal_x * scale - midPointMohrCircleX);
                bPlaneY = yCenterMainCircle + (tangential * 0.5f * scale);
                aPlaneX = xCenterMainCircle - (normal_x * scale - midPointMohrCircleX);
                aPlaneY = yCenterMainCircle - (tangential * 0.5f * scale);
                bPlaneAngleDegree = -1 * (float) Math.toDegrees(Math.atan2((bPlaneY - yCenterMainCircle), (bPlaneX - xCenterMainCircle)));
                if (bPlaneAngleDegree < 0) {
                    bPlaneAngleDegree = 360.0f + bPlaneAngleDegree;
                }
                Constants.bPlaneAngle = bPlaneAngleDegree;
                aPlaneAngleDegree = -1 * (float) Math.toDegrees(Math.atan2((aPlaneY - yCenterMainCircle), (aPlaneX - xCenterMainCircle)));
                if (aPlaneAngleDegree < 0) {
                    aPlaneAngleDegree = 360.0f + aPlaneAngleDegree;
                }
                break;
        }
    }

    /**
     * Handles touches on the canvas and updates the selected angle.
     * @param event the motion event which triggered the touch
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Touch positions are kept in Constants, and the angle calculation below runs for every
        // event type, the initial press and the lift included.
        Constants.touched_x = event.getX();
        Constants.touched_y = event.getY();

        // The flag picks the snapping rules: circle mode snaps on positions around the circle,
        // rectangle mode on θ values of the rotated element.
        if (Constants.isCircleViewOn) {
            calculateCircleAngles();
        } else {
            calculateRectangleAngles();
        }
        final int action = event.getAction();

        switch (action) {

            // if there is finger on screen
            case MotionEvent.ACTION_DOWN:

                // This runs after the angle calculation above, so on a press the outline ends
                // white even when the touch snapped.
                mainCirclePaint.setColor(Color.WHITE);
                if (Constants.touched_y < (canvasHeight) / 7) {
                }
                break;

            // if there is no finger on screen
            case MotionEvent.ACTION_UP:

                // Lifting the finger re-arms the click and hides the touch ring that drawCircle
                // draws while drawButtonOnTouch is true.
                playSound = true;
                drawButtonOnTouch = false;
                break;

            // if the finger is moving on the screen
            case MotionEvent.ACTION_MOVE:
                drawButtonOnTouch = true;
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture's
        // move and up events coming to this view.
        return true;
    }

    /**
     * Calculate the angles of various special planes on the mohr circle and the angle between the planes.
     */
    public void calculateCircleAngles() {
        // setDefaultColor becomes false if any of the condition mentioned below is met.
        // it means that the touched position matched with certain condition.
        setDefaultColor = true;

        // angles are measured anti clock wise
        actualAngleDegree = -1 * (float) Math.toDegrees(Math.atan2(Constants.touched_y - yCenterMainCircle, Constants.touched_x - xCenterMainCircle));
        // atan2 returns −180 to 180; adding 360 to negatives puts the touch angle in 0 to 360, the
        // same range as the A and B angles.
        if (actualAngleDegree < 0) actualAngleDegree = 360 + actualAngleDegree;

        // condition for snap to the "A Plane"
        if (actualAngleDegree < bPlaneAngleDegree + 5 && actualAngleDegree > bPlaneAngleDegree - 5) {
            // Windows are ±5° and exclusive at both edges; the checks run in sequence on the
            // already snapped value, so when two targets lie within 5° of each other a later check
            // can move the angle again.
            actualAngleDegree = bPlaneAngleDegree;
            setDefaultColor = false;
            // The click plays only on the first snap after playSound was set, since it is cleared
            // here and set again only when the touch leaves every window or the finger lifts.
            if (playSound) {
                soundPool.play(clickSound, 1.0f, 1.0f, 1, 0, 1.0f);
                playSound = false;
            }
        }
        // condition for snap to the "B Plane"
        if (actualAngleDegree < aPlaneAngleDegree + 5 && actualAngleDegree > aPlaneAngleDegree - 5) {
            actualAngleDegree = aPlaneAngleDegree;
            setDefaultColor = false;
            if (playSound) {
                soundPool.play(clickSound, 1.0f, 1.0f, 1, 0, 1.0f);
                playSound = false;
            }
        }

        // condition for snap to the "Y Plane"
        if (actualAngleDegree < 5 || actualAngleDegree > 355) {
            // Both sides of 0/360 snap to 0, so 357 and 3 both become 0.
            actualAngleDegree = 0f;
            mainCirclePaint.setColor(ContextCompat.getColor(context, R.color.color4));
            setDefaultColor = false;
            if (playSound) {
                soundPool.play(clickSound, 1.0f, 1.0f, 1, 0, 1.0f);
                playSound = false;
            }
        }
        // condition for snap to the "X Plane"
        if (actualAngleDegree < 95 && actualAngleDegree > 85) {
            actualAngleDegree = 90f;
            mainCirclePaint.setColor(ContextCompat.getColor(context, R.color.color5));
            setDefaultColor = false;
            if (playSound) {
                soundPool.play(clickSound, 1.0f, 1.0f, 1, 0, 1.0f);
                playSound = false;
            }
        }
        // condition for snap to the "minor X Plane"
        if (actualAngleDegree < 185 && actualAngleDegree > 175) {
            actualAngleDegree = 180f;
            mainCirclePaint.setColor(ContextCompat.getColor(context, R.color.color4));
            setDefaultColor = false;
            if (playSound) {
                soundPool.play(clickSound, 1.0f, 1.0f, 1, 0, 1.0f);
                playSound = false;
            }
        }
        // condition for snap to the "minor Y Plane"
        if (actualAngleDegree < 275 && actualAngleDegree > 265) {
            actualAngleDegree = 270f;
            mainCirclePaint.setColor(ContextCompat.getColor(context, R.color.color5));
            setDefaultColor = false;
            if (playSound) {
                soundPool.play(clickSound, 1.0f, 1.0f, 1, 0, 1.0f);
                playSound = false;
            }
        }
        // No window matched: restore the white outline and allow the next snap to click.
        if (setDefaultColor) {
            mainCirclePaint.setColor(ContextCompat.getColor(context, R.color.white));
            playSound = true;
        }

        // find the angle between the A-plane and the touched point.
        twoThetaDegree = actualAngleDegree - bPlaneAngleDegree;
        if (twoThetaDegree < 0) twoThetaDegree = 360.0f + twoThetaDegree;
        thetaDegree = twoThetaDegree / 2;

        // angles from Mohr circle are stored here.
        Constants.actualAngleDegree = actualAngleDegree;
        Constants.twoThetaDegree = twoThetaDegree;
        Constants.thetaDegree = thetaDegree;
    }

    /**
     * calculate the angles of the square (or rectangle)
     */
    public void calculateRectangleAngles() {
        // setDefaultColor becomes false if any of the condition mentioned below is met.
        // it means that the touched position matched with certain condition.
        setDefaultColor = true;

        // angles are measured anti clock wise
        actualAngleDegree = -1 * (float) Math.toDegrees(Math.atan2(Constants.touched_y - yCenterMainCircle, Constants.touched_x - xCenterMainCircle));

        // The principal orientation is where 2θ carries B round to 360 on the horizontal axis, so
        // θ = (360 − B)/2; for B = 306.87 this gives 26.57, then 116.57 for the minor principal
        // plane and 71.57 and 161.57 for the two shear planes.
        majorPrincipalPlaneAngle = (360 - bPlaneAngleDegree) / 2;
        minorPrincipalPlaneAngle = majorPrincipalPlaneAngle + 90;
        majorShearPlaneAngle = majorPrincipalPlaneAngle + 45;
        minorShearPlaneAngle = minorPrincipalPlaneAngle + 45;

        // θ is half the angle swept from B, so one full trip around the circle turns the element
        // through 180°.
        if (actualAngleDegree < 0) actualAngleDegree = 360 + actualAngleDegree;
        twoThetaDegree = actualAngleDegree - bPlaneAngleDegree;
        if (twoThetaDegree < 0) twoThetaDegree = 360.0f + twoThetaDegree;
        thetaDegree = twoThetaDegree / 2;

        // snapping to the X-plane
        if (thetaDegree < 5) {
            thetaDegree = 0f;
            setDefaultColor = false;
            if (playSound) {
                soundPool.play(clickSound, 1.0f, 1.0f, 1, 0, 1.0f);
                playSound = false;
            }
        }
        // snapping to the Y-plane
        if (thetaDegree < 95 && thetaDegree > 85) {
            thetaDegree = 90f;
            setDefaultColor = false;
            if (playSound) {
                soundPool.play(clickSound, 1.0f, 1.0f, 1, 0, 1.0f);
                playSound = false;
            }
        }
        // snapping to the major principal plane
        if (thetaDegree < majorPrincipalPlaneAngle + 5 && thetaDegree > majorPrincipalPlaneAngle - 5) {
            thetaDegree = majorPrincipalPlaneAngle;
            mainCirclePaint.setColor(ContextCompat.getColor(context, R.color.color4));
            setDefaultColor = false;
            if (playSound) {
                soundPool.play(clickSound, 1.0f, 1.0f, 1, 0, 1.0f);
                playSound = false;
            }
        }
        // snapping to the minor principal plane
        if (thetaDegree < minorPrincipalPlaneAngle + 5 && thetaDegree > minorPrincipalPlaneAngle - 5) {
            thetaDegree = minorPrincipalPlaneAngle;
            mainCirclePaint.setColor(ContextCompat.getColor(context, R.color.color4));
            setDefaultColor = false;
            if (playSound) {
                soundPool.play(clickSound, 1.0f, 1.0f, 1, 0, 1.0f);
                playSound = false;
            }
        }
        // snapping to the major shear plane
        if (thetaDegree < majorShearPlaneAngle + 5 && thetaDegree > majorShearPlaneAngle - 5) {
            thetaDegree = majorShearPlaneAngle;
            mainCirclePaint.setColor(ContextCompat.getColor(context, R.color.color5));
            setDefaultColor = false;
            if (playSound) {
                soundPool.play(clickSound, 1.0f, 1.0f, 1, 0, 1.0f);
                playSound = false;
            }
        }
        // snapping to the minor shear plane
        if (thetaDegree < minorShearPlaneAngle + 5 && thetaDegree > minorShearPlaneAngle - 5) {
            thetaDegree = minorShearPlaneAngle;
            mainCirclePaint.setColor(ContextCompat.getColor(context, R.color.color5));
            setDefaultColor = false;
            if (playSound) {
                soundPool.play(clickSound, 1.0f, 1.0f, 1, 0, 1.0f);
                playSound = false;
            }
        }
        if (setDefaultColor) {
            mainCirclePaint.setColor(ContextCompat.getColor(context, R.color.white));
            playSound = true;
        }

        // angles which will be fetched by rectangle class
        Constants.actualAngleDegree = actualAngleDegree;
        Constants.twoThetaDegree = twoThetaDegree;
        Constants.thetaDegree = thetaDegree;
    }

    /**
     * Places the two solution points on the screen circle from Constants.thetaDegree, point 1 at
     * B's angle plus 2θ and point 2 diametrically opposite, writing them to Constants.pointX1 to
     * pointY2 for drawCircle.
     */
    public void calculateCoordinates() {

        thetaDegree = Constants.thetaDegree;
        // One subtraction brings sums above 360 back into range; with B = 306.87 and θ = 45 the
        // sum 396.87 becomes 36.87.
        angleOfPlane = bPlaneAngleDegree + (2 * thetaDegree);
        if (angleOfPlane > 360) angleOfPlane = angleOfPlane - 360;

        Constants.pointX1 = xCenterMainCircle + radiusMainCircle * (float) Math.cos(Math.toRadians(angleOfPlane));
        // Screen y grows downward, so the sine term is subtracted to put positive angles above the
        // centre; in the example point 1 lands at (xc + 0.8r, yc − 0.6r) and point 2 at (xc −
        // 0.8r, yc + 0.6r).
        Constants.pointY1 = yCenterMainCircle - radiusMainCircle * (float) Math.sin(Math.toRadians(angleOfPlane));
        Constants.pointX2 = xCenterMainCircle - radiusMainCircle * (float) Math.cos(Math.toRadians(angleOfPlane));
        Constants.pointY2 = yCenterMainCircle + radiusMainCircle * (float) Math.sin(Math.toRadians(angleOfPlane));
    }

    /**
     * Last plane angle from calculateCoordinates, kept as a field rather than a local.
     */
    float angleOfPlane;

    /**
     * Per-frame setup: computes both plane results, clears the background, refreshes θ and the
     * sizes from Constants and makes fresh arc paths; drawBottomViews, drawRectangle and
     * drawCircle read cPlaneResult, dPlaneResult, boxSize and these paths, so this must run first
     * in a frame.
     */
    public void drawOnCanvas(Canvas canvas) {

	    isStress = Constants.isStress;
	    // The d-plane is the face at θ and the c-plane the face at θ + 90; with σx = 80, σy = 20,
	    // τ = 40 and θ = 45, d gets normal 90 and shear −30 while c gets normal 10 and shear 30.
	    dPlaneResult = mohr(Constants.normal_s_x, Constants.normal_s_y, Constants.tangential_s_xy, Constants.thetaDegree, isStress);
	    cPlaneResult = mohr(Constants.normal_s_x, Constants.normal_s_y, Constants.tangential_s_xy, 90 + Constants.thetaDegree, isStress);

        // Painting the whole background first wipes whatever the surface held from the last frame.
        canvas.drawColor(ContextCompat.getColor(context, R.color.color1));

        twoThetaDegree = Constants.twoThetaDegree;
        thetaDegree = Constants.thetaDegree;
        // On a 1400 pixel tall canvas the boxes are 175 pixels and the angle arcs about 58 pixels
        // in radius.
        boxSize = (canvasHeight) / 8;
        radiusOfAngleCurve = boxSize / 3;
        // The arcs sweep θ, not 2θ, because they mark the element's rotation rather than the angle
        // on the circle.
        sweepAngle = thetaDegree;

        // arc drawing paths
        myPathC = new Path();
        myPathD = new Path();
        myPathMain = new Path();
    }

    /**
     * Draws the two rotating faces at the bottom of the screen with their arrows, values and
     * rotation arcs; needs drawOnCanvas to have run this frame.
     */
    public void drawBottomViews(Canvas canvas) {

	    cPlaneXCenter = (canvasWidth) * 1 / 4;
        // 5.6/7 puts both centres at 80% of the height, below the circle centred at 3/7.
        cPlaneYCenter = (canvasHeight) * 5.6f / 7;
        dPlaneXCenter = (canvasWidth) * 3 / 4;
        dPlaneYCenter = (canvasHeight) * 5.6f / 7;

        // drawing centre bullets on the two square faces
        canvas.drawCircle(cPlaneXCenter, cPlaneYCenter, 3.33f * density, bulletPaint);
        canvas.drawCircle(dPlaneXCenter, dPlaneYCenter, 3.33f * density, bulletPaint);

        // drawing horizontal lines from the centre of each plane
        canvas.drawLine(cPlaneXCenter, cPlaneYCenter, cPlaneXCenter + (boxSize / 2), cPlaneYCenter, dashedLinePaint);
        canvas.drawLine(dPlaneXCenter, dPlaneYCenter, dPlaneXCenter + (boxSize / 2), dPlaneYCenter, dashedLinePaint);

        // drawing vertical lines from the centre of each plane
        canvas.drawLine(cPlaneXCenter, cPlaneYCenter, cPlaneXCenter, cPlaneYCenter - (boxSize / 2), dashedLinePaint);
        canvas.drawLine(dPlaneXCenter, dPlaneYCenter, dPlaneXCenter, dPlaneYCenter - (boxSize / 2), dashedLinePaint);

        cPlaneXNode1 = cPlaneXCenter - (boxSize / 2);
        cPlaneYNode1 = cPlaneYCenter - (boxSize / 2);
        dPlaneXNode1 = dPlaneXCenter - (boxSize / 2);
        dPlaneYNode1 = dPlaneYCenter - (boxSize / 2);

        // drawing the cut faces of the square which rotate on touch
        point = cutPlaneCoordinates(cPlaneXNode1, cPlaneYNode1, boxSize, thetaDegree);
        canvas.drawLine(point[0][0], point[0][1], point[1][0], point[1][1], linePaint);
        canvas.drawLine(point[1][0], point[1][1], point[2][0], point[2][1], linePaint);
        canvas.drawLine(point[2][0], point[2][1], point[3][0], point[3][1], linePaint);
        canvas.drawLine(point[3][0], point[3][1], point[0][0], point[0][1], linePaint);

        pathC = new Path();
        pathC.moveTo(point[0][0], point[0][1]);
        pathC.lineTo(point[1][0], point[1][1]);
        pathC.lineTo(point[2][0], point[2][1]);
        pathC.lineTo(point[3][0], point[3][1]);
        pathC.lineTo(point[0][0], point[0][1]);
        pathC.close();
        // The translucent fill is drawn over the already stroked outline.
        canvas.drawPath(pathC, fillPaint);

        // Adding 270 turns the d face a quarter turn from the c face; cutPlaneCoordinates folds
        // sums of 360 or more back by one turn, so θ = 100 becomes 10.
        pointD = cutPlaneCoordinates(dPlaneXNode1, dPlaneYNode1, boxSize, thetaDegree + 270);
        canvas.drawLine(pointD[0][0], pointD[0][1], pointD[1][0], pointD[1][1], linePaint);
        canvas.drawLine(pointD[1][0], pointD[1][1], pointD[2][0], pointD[2][1], linePaint);
        canvas.drawLine(pointD[2][0], pointD[2][1], pointD[3][0], pointD[3][1], linePaint);
        canvas.drawLine(pointD[3][0], pointD[3][1], pointD[0][0], pointD[0][1], linePaint);

        pathD = new Path();
        pathD.moveTo(pointD[0][0], pointD[0][1]);
        pathD.lineTo(pointD[1][0], pointD[1][1]);
        pathD.lineTo(pointD[2][0], pointD[2][1]);
        pathD.lineTo(pointD[3][0], pointD[3][1]);
        pathD.lineTo(pointD[0][0], pointD[0][1]);
        pathD.close();
        canvas.drawPath(pathD, fillPaint);

        // drawing shear and normal arrows on the canvas

        // mid points of the shear lines, offset by 20% of the box size from the centre of the plane.
        cPlaneShearLineMidX = cPlaneXCenter + 0.2f * boxSize * (float) Math.sin(Math.toRadians(thetaDegree + 180));
        // sin and cos appear in swapped x and y order, so (sin(θ + 180), cos(θ + 180)) = (−sin θ,
        // −cos θ) points straight up at θ = 0, and the d offset (cos θ, −sin θ) points right; both
        // turn anti clockwise as θ grows.
        cPlaneShearLineMidY = cPlaneYCenter + 0.2f * boxSize * (float) Math.cos(Math.toRadians(thetaDegree + 180));

        dPlaneShearLineMidX = dPlaneXCenter + 0.2f * boxSize * (float) Math.sin(Math.toRadians(thetaDegree + 90));
        dPlaneShearLineMidY = dPlaneYCenter + 0.2f * boxSize * (float) Math.cos(Math.toRadians(thetaDegree + 90));

        // direction of the arrows

	    cPlaneShearDirection = cPlaneResult[1] < 0 ? "POSITIVE" : "NEGATIVE";
	    cPlaneNormalDirection = cPlaneResult[0] > 0 ? "POSITIVE" : "NEGATIVE";
	    dPlaneShearDirection = dPlaneResult[1] > 0 ? "POSITIVE" : "NEGATIVE";
	    dPlaneNormalDirection = dPlaneResult[0] > 0 ? "POSITIVE" : "NEGATIVE";

        // offsets the start of the normal arrows depending upon arrow direction.
        cPlaneNormalScale = cPlaneNormalDirection.equals("POSITIVE") ? 0 : 0.2f;
        dPlaneNormalScale = dPlaneNormalDirection.equals("POSITIVE") ? 0 : 0.2f;

	    // arrow lengths are scaled relative to the largest normal and shear values.
	    engine.setData(new float[]{Constants.normal_s_x, Constants.tangential_s_xy, Constants.normal_s_y}, 1, 1);
	    principalValues = engine.getPrincipalStress();
	    max_normal = Math.max(Math.abs(principalValues[0]), Math.abs(principalValues[1]));
	    max_shear = (principalValues[0] - principalValues[1]) / 2;

	    // scale_normal × |value| gives 0.7 for the largest normal value; with max_normal 100 a
	    // value of 50 gets 0.35 and draws half the full arrow.
	    scale_normal = 0.7f / max_normal;
	    scale_shear = 0.7f / max_shear;

        normal_C_multiplier = scale_normal * Math.abs(cPlaneResult[0]);
        shear_C_multiplier = scale_shear * Math.abs(cPlaneResult[1]);
        normal_D_multiplier = scale_normal * Math.abs(dPlaneResult[0]);
        shear_D_multiplier = scale_shear * Math.abs(dPlaneResult[1]);

        // c-plane normal
        drawLineWithArrow(canvas,
                cPlaneShearLineMidX + cPlaneNormalScale * boxSize * (float) Math.sin(Math.toRadians(thetaDegree + 180)),
                cPlaneShearLineMidY + cPlaneNormalScale * boxSize * (float) Math.cos(Math.toRadians(thetaDegree + 180)),
                cPlaneShearLineMidX + 0.7f * boxSize * (float) Math.sin(Math.toRadians(thetaDegree + 180)),
                cPlaneShearLineMidY + 0.7f * boxSize * (float) Math.cos(Math.toRadians(thetaDegree + 180)),
                Double.toString(round(cPlaneResult[0], 2)), "LEFT", cPlaneNormalDirection, normalTextPaint, normal_C_multiplier, true);

        // c-plane shear
        drawLineWithArrow(canvas,
                cPlaneShearLineMidX - boxSize / 2 * (float) Math.sin(Math.toRadians(thetaDegree + 90)),
                cPlaneShearLineMidY - boxSize / 2 * (float) Math.cos(Math.toRadians(thetaDegree + 90)),
                cPlaneShearLineMidX + boxSize / 2 * (float) Math.sin(Math.toRadians(thetaDegree + 90)),
                cPlaneShearLineMidY + boxSize / 2 * (float) Math.cos(Math.toRadians(thetaDegree + 90)),
                Double.toString(round(cPlaneResult[1], 2)), "LEFT", cPlaneShearDirection, shearTextPaint, shear_C_multiplier, false);

        // d-plane normal
        drawLineWithArrow(canvas,
                dPlaneShearLineMidX + dPlaneNormalScale * boxSize * (float) Math.sin(Math.toRadians(thetaDegree + 90)),
                dPlaneShearLineMidY + dPlaneNormalScale * boxSize * (float) Math.cos(Math.toRadians(thetaDegree + 90)),
                dPlaneShearLineMidX + 0.7f * boxSize * (float) Math.sin(Math.toRadians(thetaDegree + 90)),
                dPlaneShearLineMidY + 0.7f * boxSize * (float) Math.cos(Math.toRadians(thetaDegree + 90)),
                Double.toString(round(dPlaneResult[0], 2)), "RIGHT", dPlaneNormalDirection, normalTextPaint, normal_D_multiplier, true);

        //  d-plane shear
        drawLineWithArrow(canvas,
                dPlaneShearLineMidX - boxSize / 2 * (float) Math.sin(Math.toRadians(thetaDegree + 180)),
                dPlaneShearLineMidY - boxSize / 2 * (float) Math.cos(Math.toRadians(thetaDegree + 180)),
                dPlaneShearLineMidX + boxSize / 2 * (float) Math.sin(Math.toRadians(thetaDegree + 180)),
                dPlaneShearLineMidY + boxSize / 2 * (float) Math.cos(Math.toRadians(thetaDegree + 180)),
                Double.toString(round(dPlaneResult[1], 2)), "RIGHT", dPlaneShearDirection, shearTextPaint, shear_D_multiplier, false);

        // c-plane angle
        oval.set(cPlaneXCenter - (radiusOfAngleCurve), cPlaneYCenter - radiusOfAngleCurve,
                cPlaneXCenter + (radiusOfAngleCurve), cPlaneYCenter + (radiusOfAngleCurve));
        // Android sweeps clockwise for positive angles, so −θ sweeps anti clockwise; the c arc
        // starts at −90, straight up along the dashed vertical reference.
        myPathC.arcTo(oval, -90, -1 * sweepAngle, true);
        canvas.drawPath(myPathC, dashedLinePaint);

        // d-plane angle
        oval.set(dPlaneXCenter - (radiusOfAngleCurve), dPlaneYCenter - radiusOfAngleCurve,
                dPlaneXCenter + (radiusOfAngleCurve), dPlaneYCenter + (radiusOfAngleCurve));
        // The d arc starts at 0, along the dashed horizontal reference.
        myPathD.arcTo(oval, 0, -1 * sweepAngle, true);
        canvas.drawPath(myPathD, dashedLinePaint);
    }

    /**
     * Draws the element view in place of the circle: a fixed square, the same square rotated by θ,
     * double-headed X and Y axes and the four face arrows, recomputed in locals that shadow the
     * fields drawBottomViews sets.
     */
    public void drawRectangle(Canvas canvas) {

        // square making
        canvas.drawRect(xCenterMainCircle - radiusMainCircle / 2.5f, yCenterMainCircle - radiusMainCircle / 2.5f,
                xCenterMainCircle + radiusMainCircle / 2.5f, yCenterMainCircle + radiusMainCircle / 2.5f, fillPaint);

        // Half-side is r/2.5, 112 pixels when r = 280; the square is rebuilt as a closed path so
        // it can be rotated, which drawRect cannot do.
        Path transformedRectangle = new Path();
        transformedRectangle.moveTo(xCenterMainCircle - radiusMainCircle / 2.5f, yCenterMainCircle - radiusMainCircle / 2.5f);
        transformedRectangle.lineTo(xCenterMainCircle + radiusMainCircle / 2.5f, yCenterMainCircle - radiusMainCircle / 2.5f);
        transformedRectangle.lineTo(xCenterMainCircle + radiusMainCircle / 2.5f, yCenterMainCircle + radiusMainCircle / 2.5f);
        transformedRectangle.lineTo(xCenterMainCircle - radiusMainCircle / 2.5f, yCenterMainCircle + radiusMainCircle / 2.5f);
        transformedRectangle.lineTo(xCenterMainCircle - radiusMainCircle / 2.5f, yCenterMainCircle - radiusMainCircle / 2.5f);
        transformedRectangle.close();

        Matrix mMatrix = new Matrix();
        RectF bounds = new RectF();
        // Rotating about the bounds centre, which is the circle centre, keeps the square in place
        // while it turns.
        transformedRectangle.computeBounds(bounds, true);
        mMatrix.postRotate(-thetaDegree, bounds.centerX(), bounds.centerY()); // a negative angle rotates anti clock wise
        transformedRectangle.transform(mMatrix);
        canvas.drawPath(transformedRectangle, transformedRectFillPaint);

        // Changes the alpha on the shared outline paint; the next setColor on it replaces that
        // alpha along with the colour.
        mainCirclePaint.setAlpha(200);
        canvas.drawPath(transformedRectangle, mainCirclePaint);
        // Each axis is drawn twice with opposite directions: POSITIVE puts a head at the end point
        // and NEGATIVE at the start, so each axis gets a head at both ends, and 0.7 makes the line
        // full length.
        drawLineWithArrow(canvas, xCenterMainCircle, yCenterMainCircle - radiusMainCircle,
                xCenterMainCircle, yCenterMainCircle + radiusMainCircle, "", "", "POSITIVE", linePaint, 0.7f, true);
        drawLineWithArrow(canvas, xCenterMainCircle - radiusMainCircle, yCenterMainCircle,
                xCenterMainCircle + radiusMainCircle, yCenterMainCircle, "", "", "POSITIVE", linePaint, 0.7f, true);
        drawLineWithArrow(canvas, xCenterMainCircle, yCenterMainCircle - radiusMainCircle,
                xCenterMainCircle, yCenterMainCircle + radiusMainCircle, "", "", "NEGATIVE", linePaint, 0.7f, true);
        drawLineWithArrow(canvas, xCenterMainCircle - radiusMainCircle, yCenterMainCircle,
                xCenterMainCircle + radiusMainCircle, yCenterMainCircle, "", "", "NEGATIVE", linePaint, 0.7f, true);

        canvas.drawCircle(xCenterMainCircle, yCenterMainCircle, 3.33f * density, bulletPaint);
        // Labels sit 80 pixels beyond the axis ends; this offset is in raw pixels, not scaled by
        // density.
        drawTextCentred(canvas, textPaint, "Y", xCenterMainCircle, yCenterMainCircle - radiusMainCircle - 80);
        drawTextCentred(canvas, textPaint, "X", xCenterMainCircle + radiusMainCircle + 80, yCenterMainCircle);

        // 2.8 r; the arrow anchors sit 0.2 of this, 0.56 r, from the centre, outside the square's
        // half-side of 0.4 r, while arrow lengths still use boxSize.
        float squareSize = 7.0f * radiusMainCircle / 2.5f;

        float cPlaneShearLineMidX = xCenterMainCircle + 0.2f * squareSize * (float) Math.sin(Math.toRadians(thetaDegree + 180));
        float cPlaneShearLineMidY = yCenterMainCircle + 0.2f * squareSize * (float) Math.cos(Math.toRadians(thetaDegree + 180));

        float dPlaneShearLineMidX = xCenterMainCircle + 0.2f * squareSize * (float) Math.sin(Math.toRadians(thetaDegree + 90));
        float dPlaneShearLineMidY = yCenterMainCircle + 0.2f * squareSize * (float) Math.cos(Math.toRadians(thetaDegree + 90));

        // Same sign rules as drawBottomViews, repeated in locals.
        String cPlaneShearDirection = cPlaneResult[1] < 0 ? "POSITIVE" : "NEGATIVE";
        String cPlaneNormalDirection = cPlaneResult[0] > 0 ? "POSITIVE" : "NEGATIVE";

        String dPlaneShearDirection = dPlaneResult[1] > 0 ? "POSITIVE" : "NEGATIVE";
        String dPlaneNormalDirection = dPlaneResult[0] > 0 ? "POSITIVE" : "NEGATIVE";

        float cPlaneNormalScale = cPlaneNormalDirection.equals("POSITIVE") ? 0 : 0.2f;
        float dPlaneNormalScale = dPlaneNormalDirection.equals("POSITIVE") ? 0 : 0.2f;

	    // A fresh engine per call, filled in the same σx, τxy, σy order as the field engine.
	    FailureTheoryEngine engine = new FailureTheoryEngine( new float[]{Constants.normal_s_x, Constants.tangential_s_xy, Constants.normal_s_y}, 1, 1);
	    float[] principalValues = engine.getPrincipalStress();

	    float max_normal = Math.max(Math.abs(principalValues[0]), Math.abs(principalValues[1]));
	    float max_shear = (principalValues[0] - principalValues[1]) / 2;

	    float scale_normal = 0.7f / max_normal;
	    float scale_shear = 0.7f / max_shear;

        float normal_C_multiplier = scale_normal * Math.abs(cPlaneResult[0]);
        float shear_C_multiplier = scale_shear * Math.abs(cPlaneResult[1]);
        float normal_D_multiplier = scale_normal * Math.abs(dPlaneResult[0]);
        float shear_D_multiplier = scale_shear * Math.abs(dPlaneResult[1]);

        // c-plane normal

        drawLineWithArrow(canvas,
                cPlaneShearLineMidX + boxSize * cPlaneNormalScale * (float) Math.sin(Math.toRadians(thetaDegree + 180)),
                cPlaneShearLineMidY + boxSize * cPlaneNormalScale * (float) Math.cos(Math.toRadians(thetaDegree + 180)),
                cPlaneShearLineMidX + 0.7f * boxSize * (float) Math.sin(Math.toRadians(thetaDegree + 180)),
                cPlaneShearLineMidY + 0.7f * boxSize * (float) Math.cos(Math.toRadians(thetaDegree + 180)),
                Double.toString(round(cPlaneResult[0], 2)), "LEFT", cPlaneNormalDirection, normalTextPaint, normal_C_multiplier, true);

        // c-plane shear

        drawLineWithArrow(canvas,
                cPlaneShearLineMidX - boxSize / 2 * (float) Math.sin(Math.toRadians(thetaDegree + 90)),
                cPlaneShearLineMidY - boxSize / 2 * (float) Math.cos(Math.toRadians(thetaDegree + 90)),
                cPlaneShearLineMidX + boxSize / 2 * (float) Math.sin(Math.toRadians(thetaDegree + 90)),
                cPlaneShearLineMidY + boxSize / 2 * (float) Math.cos(Math.toRadians(thetaDegree + 90)),
                Double.toString(round(cPlaneResult[1], 2)), "LEFT", cPlaneShearDirection, shearTextPaint, shear_C_multiplier, false);

        // d-plane normal

        drawLineWithArrow(canvas,
                dPlaneShearLineMidX + boxSize * dPlaneNormalScale * (float) Math.sin(Math.toRadians(thetaDegree + 90)),
                dPlaneShearLineMidY + boxSize * dPlaneNormalScale * (float) Math.cos(Math.toRadians(thetaDegree + 90)),
                dPlaneShearLineMidX + 0.7f * boxSize * (float) Math.sin(Math.toRadians(thetaDegree + 90)),
                dPlaneShearLineMidY + 0.7f * boxSize * (float) Math.cos(Math.toRadians(thetaDegree + 90)),
                Double.toString(round(dPlaneResult[0], 2)), "RIGHT", dPlaneNormalDirection, normalTextPaint, normal_D_multiplier, true);

        // d-plane shear

        drawLineWithArrow(canvas,
                dPlaneShearLineMidX - boxSize / 2 * (float) Math.sin(Math.toRadians(thetaDegree + 180)),
                dPlaneShearLineMidY - boxSize / 2 * (float) Math.cos(Math.toRadians(thetaDegree + 180)),
                dPlaneShearLineMidX + boxSize / 2 * (float) Math.sin(Math.toRadians(thetaDegree + 180)),
                dPlaneShearLineMidY + boxSize / 2 * (float) Math.cos(Math.toRadians(thetaDegree + 180)),
                Double.toString(round(dPlaneResult[1], 2)), "RIGHT", dPlaneShearDirection, shearTextPaint, shear_D_multiplier, false);

        // center line

        canvas.drawLine(xCenterMainCircle, yCenterMainCircle,
                dPlaneShearLineMidX, dPlaneShearLineMidY, dashedLinePaint);

        // angular curve

        oval.set(xCenterMainCircle - (radiusOfAngleCurve * 3), yCenterMainCircle - radiusOfAngleCurve * 3,
                xCenterMainCircle + (radiusOfAngleCurve * 3), yCenterMainCircle + (radiusOfAngleCurve * 3));
        // The arc radius is 3 × boxSize/3, one full boxSize, starting on the X axis and sweeping θ
        // anti clockwise to meet the dashed line to the d anchor.
        myPathMain.arcTo(oval, 0, -1 * sweepAngle, true);
        canvas.drawPath(myPathMain, dashedLinePaint);

    }

    /**
     * Draws the circle view: axes with labels, the A–B diameter, the solution diameter from
     * Constants.pointX1 to pointY2 with its projections and shaded triangles, the 2θ arc and the
     * rounded c and d values beside the axes.
     */
    public void drawCircle(Canvas canvas) {

        // main circle
        canvas.drawCircle(xCenterMainCircle, yCenterMainCircle, radiusMainCircle, mainCirclePaint);

        canvas.drawLine(xCenterMainCircle, yCenterMainCircle - radiusMainCircle,
                xCenterMainCircle, yCenterMainCircle + radiusMainCircle, axisPaint);
        canvas.drawLine(xCenterMainCircle - radiusMainCircle, yCenterMainCircle,
                xCenterMainCircle + radiusMainCircle, yCenterMainCircle, axisPaint);

        String xLabel = "";
        String yLabel = "";
        // Axis labels follow the navigation id; any other id leaves them empty.
        switch (Constants.navigation_item_id) {
            case "plane_stress":
                xLabel = getResources().getString(R.string.normal_stress);
                yLabel = getResources().getString(R.string.tangential_stress);
                break;
            case "plane_strain":
                xLabel = getResources().getString(R.string.normal_strain);
                yLabel = getResources().getString(R.string.tangential_strain);
                break;
        }

        drawTextCentred(canvas, textPaint, yLabel, xCenterMainCircle, yCenterMainCircle - radiusMainCircle - 40);
        drawTextCentred(canvas, textPaint, xLabel, xCenterMainCircle + radiusMainCircle + 40, yCenterMainCircle);

        // line joining the A and B plane
        canvas.drawLine(aPlaneX, aPlaneY, bPlaneX, bPlaneY, dashedLinePaint);

        float pointX1 = Constants.pointX1;
        float pointY1 = Constants.pointY1;
        float pointX2 = Constants.pointX2;
        float pointY2 = Constants.pointY2;

        // Two triangles, from the centre to each point's foot on the horizontal axis and up to the
        // point, share the centre vertex and are filled in one path.
        fillPath = new Path();
        fillPath.moveTo(xCenterMainCircle, yCenterMainCircle);
        fillPath.lineTo(pointX1, yCenterMainCircle);
        fillPath.lineTo(pointX1, pointY1);
        fillPath.lineTo(xCenterMainCircle, yCenterMainCircle);
        fillPath.lineTo(pointX2, yCenterMainCircle);
        fillPath.lineTo(pointX2, pointY2);
        fillPath.lineTo(xCenterMainCircle, yCenterMainCircle);
        fillPath.close();
        canvas.drawPath(fillPath, fillPaint);

        // line joining the point on circle with the center of mohr circle
        canvas.drawLine(xCenterMainCircle, yCenterMainCircle, pointX1, pointY1, solutionLinePaint);
        canvas.drawLine(xCenterMainCircle, yCenterMainCircle, pointX2, pointY2, solutionLinePaint);

        // joining lines for showing projections on x and y axis
        canvas.drawLine(pointX1, yCenterMainCircle, pointX1, pointY1, projectionLinePaint);
        canvas.drawLine(xCenterMainCircle, pointY1, pointX1, pointY1, projectionLinePaint);
        canvas.drawLine(pointX2, yCenterMainCircle, pointX2, pointY2, projectionLinePaint);
        canvas.drawLine(xCenterMainCircle, pointY2, pointX2, pointY2, projectionLinePaint);

        // The horizontal segment spans the two normal values and the vertical one the two shear
        // values, in the same colours as the arrow paints.
        canvas.drawLine(pointX1, yCenterMainCircle, pointX2, yCenterMainCircle, xLinePaint);
        canvas.drawLine(xCenterMainCircle, pointY1, xCenterMainCircle, pointY2, yLinePaint);

        // The larger ring appears only while a finger moves, marking the point being dragged.
        if (drawButtonOnTouch) canvas.drawCircle(pointX1, pointY1, 13.33f * density, projectionLinePaint);

        canvas.drawCircle(pointX1, pointY1, 3.33f * density, bulletPaint);
        canvas.drawCircle(pointX2, pointY2, 3.33f * density, bulletPaint);
        canvas.drawCircle(xCenterMainCircle, yCenterMainCircle, 3.33f * density, bulletPaint);
        canvas.drawCircle(pointX2, yCenterMainCircle, 3.33f * density, bulletPaint);
        canvas.drawCircle(xCenterMainCircle, pointY2, 3.33f * density, bulletPaint);
        canvas.drawCircle(pointX1, yCenterMainCircle, 3.33f * density, bulletPaint);
        canvas.drawCircle(xCenterMainCircle, pointY1, 3.33f * density, bulletPaint);
        canvas.drawCircle(aPlaneX, aPlaneY, 3.33f * density, bulletPaint);
        canvas.drawCircle(bPlaneX, bPlaneY, 3.33f * density, bulletPaint);

        oval.set(xCenterMainCircle - (radiusOfAngleCurve), yCenterMainCircle - radiusOfAngleCurve,
                xCenterMainCircle + (radiusOfAngleCurve), yCenterMainCircle + (radiusOfAngleCurve));
        // The arc starts at B, negated to turn anti clockwise degrees into Android's clockwise
        // ones, and sweeps 2θ anti clockwise so it ends at point 1.
        myPathMain.arcTo(oval, -bPlaneAngleDegree, -thetaDegree * 2, true);
        canvas.drawPath(myPathMain, axisPaint);

        // The label B goes beyond the aPlane point and A beyond the bPlane point, 1.2 r from the
        // centre along each point's direction; C and D go 1.32 r out along point 1 and point 2.
        drawTextCentred(canvas, textPaint, "B",
                (float) (xCenterMainCircle + (radiusMainCircle * 1.2f * Math.cos(Math.atan2((aPlaneY - yCenterMainCircle), (aPlaneX - xCenterMainCircle))))),
                (float) (yCenterMainCircle + (radiusMainCircle * 1.2f * Math.sin(Math.atan2((aPlaneY - yCenterMainCircle), (aPlaneX - xCenterMainCircle))))));
        drawTextCentred(canvas, textPaint, "A",
                (float) (xCenterMainCircle + (radiusMainCircle * 1.2f * Math.cos(Math.atan2((bPlaneY - yCenterMainCircle), (bPlaneX - xCenterMainCircle))))),
                (float) (yCenterMainCircle + (radiusMainCircle * 1.2f * Math.sin(Math.atan2((bPlaneY - yCenterMainCircle), (bPlaneX - xCenterMainCircle))))));
        drawTextCentred(canvas, textPaint, "C",
                (float) (xCenterMainCircle + (radiusMainCircle * 1.32f * Math.cos(Math.atan2((pointY1 - yCenterMainCircle), (pointX1 - xCenterMainCircle))))),
                (float) (yCenterMainCircle + (radiusMainCircle * 1.32f * Math.sin(Math.atan2((pointY1 - yCenterMainCircle), (pointX1 - xCenterMainCircle))))));
        drawTextCentred(canvas, textPaint, "D",
                (float) (xCenterMainCircle + (radiusMainCircle * 1.32f * Math.cos(Math.atan2((pointY2 - yCenterMainCircle), (pointX2 - xCenterMainCircle))))),
                (float) (yCenterMainCircle + (radiusMainCircle * 1.32f * Math.sin(Math.atan2((pointY2 - yCenterMainCircle), (pointX2 - xCenterMainCircle))))));
        // Values are clamped to within 0.8 r of the centre so they stay readable when a point lies
        // near the circle's edge; the c values follow point 2 and the d values point 1.
        drawTextRight(canvas, shearTextPaint, Double.toString(round(cPlaneResult[1], 2)), xCenterMainCircle, checkTextExtentsY(pointY2));
        drawTextRight(canvas, shearTextPaint, Double.toString(round(dPlaneResult[1], 2)), xCenterMainCircle, checkTextExtentsY(pointY1));
        drawTextBottom(canvas, normalTextPaint, Double.toString(round(cPlaneResult[0], 2)), checkTextExtentsX(pointX2), yCenterMainCircle);
        drawTextBottom(canvas, normalTextPaint, Double.toString(round(dPlaneResult[0], 2)), checkTextExtentsX(pointX1), yCenterMainCircle);
    }

    /**
     * Writes the inputs and θ in four equal columns across the top seventh of the canvas, the
     * unit-dependent labels beneath them and the two plane titles near the bottom.
     */
    public void drawHeader(Canvas canvas) {

        float textBoundingBoxWidth = (canvasWidth) / 4;
        float textBoundingBoxHeight = (canvasHeight) / 7;

        // Column centres are at 1/8, 3/8, 5/8 and 7/8 of the width; values sit at half the top
        // seventh's height and labels at 0.9 of it.
        drawTextCentred(canvas, headerTextPaint, Float.toString(Constants.normal_s_x), textBoundingBoxWidth / 2, textBoundingBoxHeight / 2);
        drawTextCentred(canvas, headerTextPaint, Float.toString(Constants.normal_s_y), textBoundingBoxWidth * 3 / 2, textBoundingBoxHeight / 2);
        drawTextCentred(canvas, headerTextPaint, Float.toString(Constants.tangential_s_xy), textBoundingBoxWidth * 5 / 2, textBoundingBoxHeight / 2);
        drawTextCentred(canvas, headerTextPaint, Double.toString(round(thetaDegree, 1)), textBoundingBoxWidth * 7 / 2, textBoundingBoxHeight / 2);

        // At 6.65/7 of the height the titles sit below the squares; PLANE D is centred at a
        // quarter of the width, over the square drawn from the c-plane fields, and PLANE C at
        // three quarters.
        drawTextCentred(canvas, headerTextPaint, "PLANE D", textBoundingBoxWidth, textBoundingBoxHeight * 6.65f);
        drawTextCentred(canvas, headerTextPaint, "PLANE C", textBoundingBoxWidth * 3, textBoundingBoxHeight * 6.65f);

        switch (Constants.navigation_item_id) {
            case "plane_stress":
                drawTextCentred(canvas, textPaint, getResources().getString(R.string.normal_stress_x), textBoundingBoxWidth / 2, textBoundingBoxHeight * 0.9f);
                drawTextCentred(canvas, textPaint, getResources().getString(R.string.normal_stress_y), textBoundingBoxWidth * 3 / 2, textBoundingBoxHeight * 0.9f);
                drawTextCentred(canvas, textPaint, getResources().getString(R.string.tangential_stress_xy), textBoundingBoxWidth * 5 / 2, textBoundingBoxHeight * 0.9f);
                drawTextCentred(canvas, textPaint, getResources().getString(R.string.angle), textBoundingBoxWidth * 7 / 2, textBoundingBoxHeight * 0.9f);
                break;
            case "plane_strain":
                drawTextCentred(canvas, textPaint, getResources().getString(R.string.normal_strain_x), textBoundingBoxWidth / 2, textBoundingBoxHeight * 0.9f);
                drawTextCentred(canvas, textPaint, getResources().getString(R.string.normal_strain_y), textBoundingBoxWidth * 3 / 2, textBoundingBoxHeight * 0.9f);
                drawTextCentred(canvas, textPaint, getResources().getString(R.string.tangential_strain_xy), textBoundingBoxWidth * 5 / 2, textBoundingBoxHeight * 0.9f);
                drawTextCentred(canvas, textPaint, getResources().getString(R.string.angle), textBoundingBoxWidth * 7 / 2, textBoundingBoxHeight * 0.9f);
                break;
        }
    }

    /**
     * this method calculates the coordinates of the points of trapezoidal faces of the cube.
     * a cube's face can take 4 combinations in the c-d plane,
     * as the plane has to rotate like a solid cube on touch!
     *
     * The combinations are: 315-45 degree, 45-135 degree, 135-225 degree and 225-315 degree.
     * Accordingly 4 trapezoidal shapes are formed.
     * output = 6x2 matrix (includes the coordinates of 4 points + 2 dummy points)
     *
     * @param node1X x-coordinate of the top left corner of the square
     * @param node1Y y-coordinate of the top left corner of the square
     * @param boxSize length of the side of the square
     * @param angleOfPlane angle of the plane
     * @return 6x2 matrix containing 6 rows and 2 columns for storing x and y node coordinates on the canvas.
     */
    public float[][] cutPlaneCoordinates(float node1X, float node1Y, float boxSize, float angleOfPlane) {

        // Only one turn is removed; for θ below 180 the d face's θ + 270 lands under 90 after
        // this.
        if (angleOfPlane >= 360) angleOfPlane = angleOfPlane - 360;

        // In each branch the cut passes through the square's centre, its two ends moving by ± half
        // a side × tan of the angle from that branch's base, while the other two corners are box
        // corners on the kept side; at 0 the face is the lower half, at 45 the cut runs corner to
        // corner and the face is a triangle.
        if (angleOfPlane >= 315 || angleOfPlane <= 45) {
            coOrdinates[0][0] = node1X + boxSize;
            coOrdinates[0][1] = (boxSize / 2) + node1Y - boxSize / 2 * (float) Math.tan(Math.toRadians(angleOfPlane));
            coOrdinates[1][0] = node1X;
            coOrdinates[1][1] = (boxSize / 2) + node1Y + boxSize / 2 * (float) Math.tan(Math.toRadians(angleOfPlane));
            coOrdinates[2][0] = node1X;
            coOrdinates[2][1] = node1Y + boxSize;
            coOrdinates[3][0] = node1X + boxSize;
            coOrdinates[3][1] = node1Y + boxSize;
            coOrdinates[4][0] = coOrdinates[0][0];
            // Rows 4 and 5 are the two cut ends moved 30 pixels away from the kept side.
            coOrdinates[4][1] = coOrdinates[0][1] - 30;
            coOrdinates[5][0] = coOrdinates[1][0];
            coOrdinates[5][1] = coOrdinates[1][1] - 30;
        } else if (angleOfPlane > 45 && angleOfPlane < 135) {
            // Here the cut is near vertical, so the x values move with tan(angle − 90); at 90 the
            // face is exactly the right half.
            coOrdinates[0][0] = (boxSize / 2) + node1X - (boxSize / 2) * (float) Math.tan(Math.toRadians(angleOfPlane - 90.0));
            coOrdinates[0][1] = node1Y;
            coOrdinates[1][0] = (boxSize / 2) + node1X + (boxSize / 2) * (float) Math.tan(Math.toRadians(angleOfPlane - 90.0));
            coOrdinates[1][1] = node1Y + boxSize;
            coOrdinates[2][0] = node1X + boxSize;
            coOrdinates[2][1] = node1Y + boxSize;
            coOrdinates[3][0] = node1X + boxSize;
            coOrdinates[3][1] = node1Y;
            coOrdinates[4][0] = coOrdinates[0][0] - 30;
            coOrdinates[4][1] = coOrdinates[0][1];
            coOrdinates[5][0] = coOrdinates[1][0] - 30;
            coOrdinates[5][1] = coOrdinates[1][1];
        } else if (angleOfPlane >= 135 && angleOfPlane <= 225) {
            // At 180 the face is the top half; at the 135 and 225 edges both neighbouring branches
            // give the same triangle, so the inclusive bounds only pick which formula draws it.
            coOrdinates[0][0] = node1X;
            coOrdinates[0][1] = (boxSize / 2) + node1Y + (boxSize / 2) * (float) Math.tan(Math.toRadians(angleOfPlane - 180));
            coOrdinates[1][0] = node1X + boxSize;
            coOrdinates[1][1] = (boxSize / 2) + node1Y - (boxSize / 2) * (float) Math.tan(Math.toRadians(angleOfPlane - 180));
            coOrdinates[2][0] = node1X + boxSize;
            coOrdinates[2][1] = node1Y;
            coOrdinates[3][0] = node1X;
            coOrdinates[3][1] = node1Y;
            coOrdinates[4][0] = coOrdinates[0][0];
            coOrdinates[4][1] = coOrdinates[0][1] + 30;
            coOrdinates[5][0] = coOrdinates[1][0];
            coOrdinates[5][1] = coOrdinates[1][1] + 30;
        } else if (angleOfPlane > 225 && angleOfPlane < 315) {
            // At 270 the face is the left half.
            coOrdinates[0][0] = (boxSize / 2) + node1X + (boxSize / 2) * (float) Math.tan(Math.toRadians((angleOfPlane - 270)));
            coOrdinates[0][1] = node1Y + boxSize;
            coOrdinates[1][0] = (boxSize / 2) + node1X - ((boxSize / 2) * (float) Math.tan(Math.toRadians((angleOfPlane - 270))));
            coOrdinates[1][1] = node1Y;
            coOrdinates[2][0] = node1X;
            coOrdinates[2][1] = node1Y;
            coOrdinates[3][0] = node1X;
            coOrdinates[3][1] = node1Y + boxSize;
            coOrdinates[4][0] = coOrdinates[0][0] + 30;
            coOrdinates[4][1] = coOrdinates[0][1];
            coOrdinates[5][0] = coOrdinates[1][0] + 30;
            coOrdinates[5][1] = coOrdinates[1][1];
        }
        return coOrdinates;
    }

    /**
     * Clamps a screen y to within 0.8 r of the circle centre; with yc = 600 and r = 280 the band
     * is 376 to 824, so 300 returns 376 and 500 returns 500.
     */
    public float checkTextExtentsY(float value) {
        float answer = 0f;
        boolean noConditionMet = true;

        if (value < yCenterMainCircle - radiusMainCircle * 0.8f) {
            answer = yCenterMainCircle - radiusMainCircle * 0.8f;
            noConditionMet = false;
        }
        if (value > yCenterMainCircle + radiusMainCircle * 0.8f) {
            answer = yCenterMainCircle + radiusMainCircle * 0.8f;
            noConditionMet = false;
        }
        if (noConditionMet) {
            answer = value;
        }

        return answer;
    }

    /**
     * Horizontal counterpart, clamping to xc ± 0.8 r.
     */
    public float checkTextExtentsX(float value) {
        float answer = 0f;
        boolean noConditionMet = true;

        if (value > xCenterMainCircle + radiusMainCircle * 0.8f) {
            answer = xCenterMainCircle + radiusMainCircle * 0.8f;
            noConditionMet = false;
        }
        if (value < xCenterMainCircle - radiusMainCircle * 0.8f) {
            answer = xCenterMainCircle - radiusMainCircle * 0.8f;
            noConditionMet = false;
        }
        if (noConditionMet) {
            answer = value;
        }
        return answer;
    }

	/**
	 * Transforms the input state to a plane rotated by _angleDegree and returns [normal, shear];
	 * stress uses the tangential value as given and strain halves it. For σx = 80, σy = 20, τ = 40
	 * the result at 0° is [80, 40], the inputs themselves, and at 45° it is [90, −30].
	 */
	public float[] mohr(float _normal_x, float _normal_y, float _tangential, float _angleDegree, Boolean isStress) {

		float[] result = new float[2];

		if (isStress) {
			result[1] = (float) (-0.5f * (_normal_x - _normal_y) * Math.sin(Math.toRadians(2 * _angleDegree)) + (_tangential * Math.cos(Math.toRadians(2 * _angleDegree))));
			result[0] = (float) (0.5f * (_normal_x + _normal_y) + 0.5f * (_normal_x - _normal_y) * Math.cos(Math.toRadians(2 * _angleDegree)) +
					(_tangential * Math.sin(Math.toRadians(2 * _angleDegree))));
		} else {
			result[1] = (float) (-0.5f * (_normal_x - _normal_y) * Math.sin(Math.toRadians(2 * _angleDegree)) + 0.5f * _tangential * Math.cos(Math.toRadians(2 * _angleDegree)));
			result[0] = (float) (0.5f * (_normal_x + _normal_y) + 0.5f * (_normal_x - _normal_y) * Math.cos(Math.toRadians(2 * _angleDegree)) +
					0.5f * _tangential * Math.sin(Math.toRadians(2 * _angleDegree)));
		}

		return result;
	}

    /**
     * draw a line with an arrow head.
     * @param canvas canvas object created by the overridden onDraw method
     * @param _x0 x-coordinate of the point from where arrow should start
     * @param _y0 y-coordinate of the point from where arrow should start
     * @param _x1 x-coordinate of the point from where arrow should end
     * @param _y1 y-coordinate of the point from where arrow should end
     */
    public void drawLineWithArrow(Canvas canvas, float _x0, float _y0, float _x1, float _y1,
                                  String text, String textDirection, String lineDirection, Paint _paint, float _animationMultiplier, boolean isNormal) {

        // Normal arrows are a line from the start growing toward the end by multiplier/0.7 plus a
        // head; shear arrows are a line centred on the segment midpoint. For NEGATIVE the ends are
        // swapped and the head multiplier forced to 0.7, so a normal arrow's head lands on the
        // original start, pointing back at it.
        float x0, y0, x1, y1, animationMultiplier;

        animationMultiplier = _animationMultiplier;

        if (isNormal) {
	        // The normal line is drawn before the swap, so it always grows from _x0 whichever way
	        // the arrow points.
	        drawAnimatedLine(canvas, _x0, _y0, _x1, _y1, animationMultiplier, _paint);
	    }

        if (lineDirection.equals("POSITIVE") ) {
            x0 = _x0;
            y0 = _y0;
            x1 = _x1;
            y1 = _y1;
        } else {
            x0 = _x1;
            y0 = _y1;
            x1 = _x0;
            y1 = _y0;
            animationMultiplier = 0.7f;
        }

	    if (!isNormal) {
		    // The shear line gets the swapped ends and the caller's multiplier, so the swap only
		    // flips the end drawAnimatedLineShear puts its head on.
		    drawAnimatedLineShear(canvas, x0, y0, x1, y1, _animationMultiplier, _paint);
	    }

        // The style change persists on the shared paint, including for text drawn with it
        // afterwards.
        _paint.setStyle(Paint.Style.FILL);

        float length = (float) Math.sqrt(Math.pow((x1 - x0), 2) + Math.pow((y1 - y0), 2));
        float lineAngle = (float) Math.atan2((y1 - y0), (x1 - x0));

        float new_X = (float) (x0 + length / 0.7f * animationMultiplier * Math.cos(lineAngle));
        float new_Y = (float) (y0 + length / 0.7f * animationMultiplier * Math.sin(lineAngle));

        if (isNormal) {
            drawArrowHead(canvas, new_X, new_Y, lineAngle, _paint);
        }
        // Text placement uses the unswapped ends, so the label stays at the same end whichever way
        // the arrow points.
        drawArrowText(canvas, _x0, _y0, _x1, _y1, text, textDirection, _paint);
    }


    /**
     * Draws a filled arrowhead around (x0, y0) pointing along lineAngle: tip 3/4 of arrowSize
     * ahead, two wings half a size either side of a base 1/4 behind, and a back edge curving
     * toward a control point 1/3 ahead. At density 2 the size is 26.66, so the tip is 20 pixels
     * ahead and each wing 13.33 out.
     */
    public void drawArrowHead(Canvas canvas, float x0, float y0, float lineAngle, Paint _paint) {

        float arrowSize =  13.33f * density;
        _paint.setStyle(Paint.Style.FILL);

        float control_point_x = (float) (x0 + (arrowSize / 3) * Math.cos(lineAngle));
        float control_point_y = (float) (y0 + (arrowSize / 3) * Math.sin(lineAngle));

        float point_x_0 = (float) (x0 + -(arrowSize / 4) * Math.cos(lineAngle));
        float point_y_0 = (float) (y0 + -(arrowSize / 4) * Math.sin(lineAngle));
        float point_x_1 = (float) (x0 + 3 * (arrowSize / 4) * Math.cos(lineAngle));
        float point_y_1 = (float) (y0 + 3 * (arrowSize / 4) * Math.sin(lineAngle));


        float point_x_2 = (float) (point_x_0 - 0.5f * arrowSize * Math.cos(lineAngle + Math.PI / 2));
        float point_y_2 = (float) (point_y_0 - 0.5f * arrowSize * Math.sin(lineAngle + Math.PI / 2));

        float point_x_3 = (float) (point_x_0 + 0.5f * arrowSize * Math.cos(lineAngle + Math.PI / 2));
        float point_y_3 = (float) (point_y_0 + 0.5f * arrowSize * Math.sin(lineAngle + Math.PI / 2));

        Path arrow = new Path();
        arrow.setFillType(Path.FillType.EVEN_ODD);
        arrow.moveTo(point_x_1, point_y_1);
        arrow.lineTo(point_x_2, point_y_2);
        arrow.quadTo(control_point_x, control_point_y, point_x_3, point_y_3);
        arrow.lineTo(point_x_1, point_y_1);
        arrow.lineTo(point_x_1, point_y_1);
        arrow.close();

        canvas.drawPath(arrow, _paint);
    }

    /**
     * Draws from (x0, y0) along the segment for multiplier/0.7 of its length: 0.7 reaches (x1,
     * y1), 0.35 stops halfway and values above 0.7 run past the end.
     */
    public void drawAnimatedLine(Canvas canvas, float x0, float y0, float x1, float y1, float scaleMultiplier, Paint _paint) {

        float length = (float) Math.sqrt(Math.pow((x1 - x0), 2) + Math.pow((y1 - y0), 2));
        float lineAngle = (float) Math.atan2((y1 - y0), (x1 - x0));

        float new_X = (float) (x0 + length / 0.7f * scaleMultiplier * Math.cos(lineAngle));
        float new_Y = (float) (y0 + length / 0.7f * scaleMultiplier * Math.sin(lineAngle));

        canvas.drawLine(x0, y0, new_X, new_Y, _paint);
    }

    /**
     * Draws a line centred on the segment midpoint with total length length × multiplier/0.7, and
     * a head at the end toward (x1, y1) unless the multiplier is 0.01 or less, so a zero shear
     * gets no head.
     */
    public void drawAnimatedLineShear(Canvas canvas, float x0, float y0, float x1, float y1, float scaleMultiplier, Paint _paint) {

        float length = (float) Math.sqrt(Math.pow((x1 - x0), 2) + Math.pow((y1 - y0), 2));
        float lineAngle = (float) Math.atan2((y1 - y0), (x1 - x0));

        float cx = x0 + (x1 - x0) / 2;
        float cy = y0 + (y1 - y0) / 2;
        float new_X0 = (float) (cx + length / 2 / 0.7f * scaleMultiplier * Math.cos(lineAngle));
        float new_Y0 = (float) (cy + length / 2 / 0.7f * scaleMultiplier * Math.sin(lineAngle));
        float new_X1 = (float) (cx - length / 2 / 0.7f * scaleMultiplier * Math.cos(lineAngle));
        float new_Y1 = (float) (cy - length / 2 / 0.7f * scaleMultiplier * Math.sin(lineAngle));

        canvas.drawLine(new_X0, new_Y0, new_X1, new_Y1, _paint);
        if (scaleMultiplier > 0.01) {
            drawArrowHead(canvas, new_X0, new_Y0, lineAngle, _paint);
        }
    }

    /**
     * Places text a quarter arrowSize short of (x1, y1) along the segment, then two arrowSizes to
     * one side: LEFT subtracts the perpendicular offset and any other value adds it.
     */
    public void drawArrowText(Canvas canvas, float x0, float y0, float x1, float y1, String text, String textDirection, Paint _paint) {

        float arrowSize =  13.33f * density;
        float textSizeFactor = 1;

        float length = (float) Math.sqrt(Math.pow((x1 - x0), 2) + Math.pow((y1 - y0), 2));
        float lineAngle = (float) Math.atan2((y1 - y0), (x1 - x0));

        float point_x_0 = (float) (x0 + (length - (arrowSize / 4)) * Math.cos(lineAngle));
        float point_y_0 = (float) (y0 + (length - (arrowSize / 4)) * Math.sin(lineAngle));

        float point_x_2, point_y_2;
        if (textDirection.equals("LEFT")) {
            point_x_2 = (float) (point_x_0 - (2 / textSizeFactor * arrowSize) * Math.cos(lineAngle + Math.PI / 2));
            point_y_2 = (float) (point_y_0 - (2 / textSizeFactor * arrowSize) * Math.sin(lineAngle + Math.PI / 2));


        } else {
            point_x_2 = (float) (point_x_0 + (2 / textSizeFactor * arrowSize) * Math.cos(lineAngle + Math.PI / 2));
            point_y_2 = (float) (point_y_0 + (2 / textSizeFactor * arrowSize) * Math.sin(lineAngle + Math.PI / 2));
        }

        drawTextCentred(canvas, _paint, text, point_x_2, point_y_2);
    }

    /**
     * getTextBounds measures the ink box relative to the baseline origin; subtracting its exact
     * centre puts the text's visual centre on (cx, cy).
     */
    public void drawTextCentred(Canvas canvas, Paint paint, String text, float cx, float cy) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint);
    }

    /**
     * Starts the text 20 pixels right of cx with its baseline on cy.
     */
    public void drawTextRight(Canvas canvas, Paint paint, String text, float cx, float cy) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, cx + 20, cy, paint);
    }

    /**
     * Centres horizontally as drawTextCentred does, but puts the baseline 20 pixels above cy.
     */
    public void drawTextBottom(Canvas canvas, Paint paint, String text, float cx, float cy) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, cx - textBounds.exactCenterX(), cy - 20, paint);
    }

    /**
     * Multiplies by 10^places, rounds half up with Math.round and divides back: 12.3456 with 2
     * places gives 1234.56, then 1235, then 12.35; negative places throw.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        long tmp = Math.round(value * factor);
        return (double) tmp / factor;
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // start the thread here
        Log.d(TAG, "surfaceCreated");
        // The render thread object is created now; startThread itself delays the start by 10 ms.
        startThread();
        // The Handler posts to the calling thread's looper; soundPool stays null and clickSound -1
        // until this runnable runs 35 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // SoundPool.Builder exists from API 21; older devices use the constructor with one
                // stream on the music stream.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    soundPool = new SoundPool.Builder().setMaxStreams(1).build();
                } else {
                    soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
                }
                // load returns the sample id straight away, and that id is what every snap passes
                // to play.
                clickSound = soundPool.load(context, R.raw.click, 1);

            }
        }, 35);
        Log.d(TAG, "surfaceCreatedEnd");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // resize
	    Log.d(TAG, "surfaceChange");
	    // Each resize recomputes the layout: for an 800 × 1400 surface r = 0.7 × 1400 × 4/7 / 2 =
	    // 280 and the centre is (400, 600), so the circle spans heights 320 to 880.
	    canvasWidth = width;
        canvasHeight = height;
        radiusMainCircle = 0.7f * canvasHeight * 4.0f / 7 / 2;
        xCenterMainCircle = (canvasWidth) / 2;
        yCenterMainCircle = canvasHeight * 3.0f / 7;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // stop the thread here
        Log.d(TAG, "surfaceDestroyed");
        // The thread is stopped first; the null check covers a surface destroyed within 35 ms,
        // before the pool was created.
        stopThread();
        if (soundPool != null) soundPool.release();
        soundPool = null;
        Log.d(TAG, "surfaceDestroyedEnd");
    }

    /**
     * Clears the running flag, then interrupts and joins; an InterruptedException during join
     * leaves retry true, so the caller keeps joining, and stays blocked, until the thread has
     * ended.
     */
    public void stopThread() {
        boolean retry = true;
        mohrThread.setRunning(false);
        while (retry) {
            try {
                mohrThread.interrupt();
                mohrThread.join();
                retry = false;
            } catch (InterruptedException e) {
                // retry until the thread has finished
            }
        }
        // A later startThread builds a new instance, since a Thread cannot be started twice.
        mohrThread = null;
    }

    /**
     * Creates the thread now but sets it running and starts it 10 ms later on the calling thread's
     * looper, so mohrThread is non-null as soon as this returns while not yet running.
     */
    public void startThread() {
        mohrThread = new MohrThread(mSurfaceHolder, this);
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mohrThread.setRunning(true);
                mohrThread.start();
            }
        }, 10);
    }

}
