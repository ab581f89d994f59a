/*
 * Draws a failure diagram in the principal-stress plane, with σ1 running right and σ2 running up
 * from the view's centre. The safe region for the given yield limits is shaded and the current
 * stress state is marked as a ringed dot. setParameters stores the limits and the stress pair.
 * Each onDraw calls setBounds to get the centre and pixel scale from the current size, then draws
 * the criterion shapes, the axes, the stress point and the limit labels in that order, so later
 * items cover earlier ones. The draw steps share mPaintFill and change its colour, so each step
 * sets the colour it needs before using it.
 */
package com.velroro.www.solidmechanics.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.velroro.www.solidmechanics.R;

public class FailureCanvas extends View {

    private Bitmap mBitmap;
    private Path mPath;
    private Canvas mCanvas;
    private Paint mPaint;
    private Paint mPaintFill;
    private Paint textPaint;
    private float mX,mY;
    private int canvas_width, canvas_height;
    /**
     * The tension and compression limits are stored as positive magnitudes, while sigmaOne and
     * sigmaTwo keep their sign.
     */
    private float yieldStressCompression, yieldStressTension, sigmaOne, sigmaTwo;
    private float yieldStress;
    /**
     * setBounds sets this to yieldMargin/3 before any drawing uses it.
     */
    private float axisMargin=0.1f;
    /**
     * Fraction of the shorter side left empty on each side of the limit square.
     */
    private float yieldMargin=0.2f;
    float rectX1, rectX2, rectY1, rectY2;
    float axisX1, axisX2, axisY1, axisY2;
    /**
     * Pixels per stress unit, recomputed in setBounds.
     */
    float drawing_scale;
    Context context;
    boolean isDuctile;
    int canvasColor;
    float dimTextSize;
    float density;
    private final Rect textBounds = new Rect();


    public FailureCanvas(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.context=c;
        mPath = new Path();
        density = getResources().getDisplayMetrics().density;
        // Sizes here are given in dp and multiplied by density to get pixels, so the text is 16
        // dp.
        dimTextSize = 16 * density ;

        // setup the paint brush
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(2* density);


        mPaintFill = new Paint();
        mPaintFill.setAntiAlias(true);
        mPaintFill.setColor(Color.WHITE);
        // Alpha 120 of 255 makes the shapes translucent, so overlapping criterion shapes stay
        // visible through each other.
        mPaintFill.setAlpha(120);
        mPaintFill.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dimTextSize);

        canvasColor = ContextCompat.getColor(context, R.color.color5);
    }

    /**
     * Math.abs means either sign may be passed. A ductile material ignores the compression
     * argument and uses the tension limit for both. Nothing is redrawn here; the values take
     * effect at the next onDraw.
     */
    public void setParameters(float _yieldStressTension, float _yieldStressCompression, float _sigmaOne, float _sigmaTwo, boolean _isDuctile){
        yieldStressTension = Math.abs(_yieldStressTension);
        yieldStressCompression = _isDuctile? yieldStressTension:Math.abs(_yieldStressCompression);
        sigmaOne = _sigmaOne;
        sigmaTwo = _sigmaTwo;
        yieldStress = Math.max(yieldStressCompression,yieldStressTension); // larger limit sets the drawing scale
        isDuctile = _isDuctile;
    }

    /**
     * id is a colour resource, resolved to a colour int and used as the background from the next
     * draw.
     */
    public void setColor(int id){
        canvasColor = ContextCompat.getColor(context, id);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        canvas_width=w;
        canvas_height = h;
        // Bitmap.createBitmap throws for a zero width or height, which a view can report before
        // layout.
        if(w>0 && h>0){
            mBitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(canvasColor);

        // Runs on every frame so that a new size or new parameters are picked up.
        setBounds();
        if(isDuctile){
            drawMises(canvas);
            drawTresca(canvas);
        }else{
            drawNormal(canvas); //rectangle around the failure curves to show the effect of different limit values in tension and compression
            drawMohr(canvas); //Mohr Failure curve
        }
        drawAxis(canvas);
        drawStressPoint(canvas);
        drawLabels(canvas);
    }

    /**
     * Fits the limit square to the shorter side, spanning yieldMargin to 1−yieldMargin of it, with
     * the larger limit mapped to half that span. For 1000×600 px and margin 0.2, rectY is
     * 120..480. With yieldStress 250 the scale is 180/250 = 0.72 px per unit and rectX is
     * 320..680. The scale divides by yieldStress, so setParameters needs a nonzero limit before
     * the first draw.
     */
    private void setBounds(){

        mX=(float) canvas_width/2;
        mY = (float) canvas_height/2;

        if(canvas_width>canvas_height){
            rectY1 = canvas_height*yieldMargin;
            rectY2 = canvas_height*(1-yieldMargin);

            drawing_scale = (rectY2-rectY1)/2/yieldStress;

            rectX1 = mX - yieldStress*drawing_scale;
            rectX2 = mX + yieldStress*drawing_scale;
        }else{
            rectX1 = canvas_width*yieldMargin;
            rectX2 = canvas_width*(1-yieldMargin);

            drawing_scale = (rectX2-rectX1)/2/yieldStress;

            rectY1 = mY - yieldStress*drawing_scale;
            rectY2 = mY + yieldStress*drawing_scale;
        }
        // With yieldMargin 0.2 the axes end about 6.7% in from each edge, outside the limit
        // square; in the 1000 px wide example they run from 66.7 to 933.3.
        axisMargin = yieldMargin/3; //different margins for building the axes
        axisX1 = canvas_width*axisMargin;
        axisX2 = canvas_width*(1-axisMargin);
        axisY1 = canvas_height*axisMargin;
        axisY2 = canvas_height*(1-axisMargin);

    }


    private void drawAxis(Canvas canvas) {

        //draw axis
        mPaint.setStrokeWidth(2* density);
        drawDimLine(mPaint, canvas, mX, axisY1, mX, axisY2);
        drawDimLine(mPaint, canvas, axisX1, mY, axisX2, mY);

        drawTextLeftTopAligned(canvas, textPaint, "\u03c32",mX+5 * density, axisY1);
        drawTextRightAligned(canvas, textPaint, "\u03c31",axisX2, mY- 5 * density);

    }

    /**
     * Requests a redraw; onDraw paints everything again from the stored parameters.
     */
    public void clearCanvas() {
        mPath.reset();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The bitmap stays null if the view never had a positive size.
        if(mBitmap!=null&&!mBitmap.isRecycled()){
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Draws the segment plus a short bar across each end, perpendicular to the line. (−sin, cos)
     * of the line angle is the unit normal, so each bar reaches arrowHeight to either side of the
     * endpoint. For a horizontal line the angle is 0, so the bars are vertical and 6 dp long.
     */
    private void drawDimLine(Paint paint, Canvas canvas, float from_x, float from_y, float to_x, float to_y) {
        float arrowHeight = 3* density;

        float lineangle=(float)Math.atan2(to_y-from_y,to_x-from_x);
        canvas.drawLine(from_x,from_y,to_x,to_y,paint);
        Path path=new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        path.moveTo(to_x,to_y);
        path.lineTo((float)(to_x-arrowHeight*Math.sin(lineangle)), (float)(to_y+arrowHeight*Math.cos(lineangle))); //Arrow on top
        path.lineTo((float) (to_x+arrowHeight * Math.sin(lineangle)),(float)(to_y-arrowHeight*Math.cos(lineangle)));

        path.moveTo(from_x,from_y);
        path.lineTo((float)(from_x-arrowHeight*Math.sin(lineangle)), (float)(from_y+arrowHeight*Math.cos(lineangle))); //Arrow on bottom
        path.lineTo((float) (from_x+arrowHeight * Math.sin(lineangle)),(float)(from_y-arrowHeight*Math.cos(lineangle)));

        canvas.drawPath(path,paint);

    }
    /**
     * Draws a hexagon through (−C,0), (0,T), (T,T), (T,0), (0,−C), (−C,−C), where C and T are the
     * limits and y is flipped because screen y grows downward. The mixed-sign quadrants are cut by
     * straight lines between the axis intercepts, while the same-sign corners stay square. The
     * fill is drawn first so the outline is stroked over it.
     */
    private void drawMohr(Canvas canvas){

        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(mX-yieldStressCompression*drawing_scale,mY);
        path.lineTo(mX, mY-yieldStressTension*drawing_scale);
        path.lineTo(mX+yieldStressTension*drawing_scale, mY-yieldStressTension*drawing_scale);
        path.lineTo(mX+yieldStressTension*drawing_scale,mY);
        path.lineTo(mX,mY+yieldStressCompression*drawing_scale);
        path.lineTo(mX-yieldStressCompression*drawing_scale,mY+yieldStressCompression*drawing_scale);
        path.lineTo(mX-yieldStressCompression*drawing_scale,mY);
        // setColor takes the alpha from the resource colour, so the earlier alpha of 120 is not
        // kept here.
        mPaintFill.setColor(ContextCompat.getColor(context, R.color.color6)); //background of the failure shape
        canvas.drawPath(path, mPaintFill);
        canvas.drawPath(path, mPaint);
    }

    /**
     * Draws a rectangle from −C to T on both axes, so each principal stress is limited on its own.
     */
    private void drawNormal(Canvas canvas){
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);

        path.moveTo(mX-yieldStressCompression*drawing_scale,mY);
        path.lineTo(mX-yieldStressCompression*drawing_scale,mY-yieldStressTension*drawing_scale);
        path.lineTo(mX+yieldStressTension*drawing_scale,mY-yieldStressTension*drawing_scale);
        path.lineTo(mX+yieldStressTension*drawing_scale,mY);
        path.lineTo(mX+yieldStressTension*drawing_scale,mY+yieldStressCompression*drawing_scale);
        path.lineTo(mX-yieldStressCompression*drawing_scale,mY+yieldStressCompression*drawing_scale);
        path.lineTo(mX-yieldStressCompression*drawing_scale,mY);
        mPaintFill.setColor(Color.WHITE);
        mPaintFill.setAlpha(120);
        canvas.drawPath(path, mPaintFill);
        canvas.drawPath(path, mPaint);

    }

    /**
     * Same hexagon as drawMohr but with T on both sides, since ductile input sets both limits
     * equal anyway.
     */
    private void drawTresca(Canvas canvas){
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(mX-yieldStressTension*drawing_scale,mY);
        path.lineTo(mX, mY-yieldStressTension*drawing_scale);
        path.lineTo(mX+yieldStressTension*drawing_scale, mY-yieldStressTension*drawing_scale);
        path.lineTo(mX+yieldStressTension*drawing_scale,mY);
        path.lineTo(mX,mY+yieldStressTension*drawing_scale);
        path.lineTo(mX-yieldStressTension*drawing_scale,mY+yieldStressTension*drawing_scale);
        path.lineTo(mX-yieldStressTension*drawing_scale,mY);
        mPaintFill.setColor(ContextCompat.getColor(context, R.color.color6));
        canvas.drawPath(path, mPaintFill);
        canvas.drawPath(path, mPaint);
    }

    /**
     * Setting WHITE resets alpha to 255, so the four intercept dots are opaque. The ±20 text
     * offsets are raw pixels and are not scaled by density.
     */
    private void drawLabels(Canvas canvas){

        //label axis
        mPaintFill.setColor(Color.WHITE);
        canvas.drawCircle(mX - yieldStressCompression*drawing_scale, mY, density*4, mPaintFill);
        canvas.drawCircle(mX+yieldStressTension*drawing_scale, mY, density*4, mPaintFill);
        canvas.drawCircle(mX, mY-yieldStressTension*drawing_scale, density*4, mPaintFill);
        canvas.drawCircle(mX, mY+yieldStressCompression*drawing_scale, density*4, mPaintFill);


        drawTextRightAligned(canvas, textPaint, String.valueOf(yieldStressCompression), mX - yieldStressCompression*drawing_scale-20,  mY-20);
        drawTextLeftTopAligned(canvas, textPaint, String.valueOf(yieldStressTension), mX+yieldStressTension*drawing_scale+20, mY+20);
        drawTextRightAligned(canvas, textPaint, String.valueOf(yieldStressTension), mX - 20,  mY - yieldStressTension*drawing_scale-20);
        drawTextLeftTopAligned(canvas, textPaint, String.valueOf(yieldStressCompression), mX+20, mY+yieldStressCompression*drawing_scale+20);

    }


    /**
     * The ellipse σ1² − σ1σ2 + σ2² = σy² has semi-axes √2·σy along σ1 = σ2 and √(2/3)·σy along σ1
     * = −σ2, which gives 1.4142135 and 0.8164966. The rect is built axis-aligned, and the canvas
     * is turned −45° about the centre so the long axis lies along the σ1 = σ2 diagonal.
     * save/restore keeps that rotation out of later drawing.
     */
    private void drawMises(Canvas canvas){

        mPaintFill.setColor(Color.WHITE);
        mPaintFill.setAlpha(120);
        RectF rect = new RectF(mX-yieldStressTension* 1.4142135f *drawing_scale,mY-yieldStressTension*.8164966f*drawing_scale, mX+yieldStressTension* 1.4142135f *drawing_scale,mY+yieldStressTension*.8164966f*drawing_scale);
        canvas.save();
        canvas.rotate(-45f, mX, mY); //rotate rectangle
        canvas.drawOval(rect, mPaintFill);
        canvas.drawOval(rect, mPaint);
        canvas.restore();

    }

    private void drawStressPoint(Canvas canvas){

        // σ2 is subtracted because screen y grows downward. For example, σ1 = 100 and σ2 = 50 at
        // scale 0.72 lands 72 px right of and 36 px above the centre.
        float pointX = mX + sigmaOne*drawing_scale;
        float pointY = mY - sigmaTwo*drawing_scale;

        mPaintFill.setColor(Color.WHITE);
        mPaintFill.setAlpha(120);
        // Draws a translucent ring with an outline, then a small black dot at the exact stress
        // point.
        canvas.drawCircle(pointX,pointY, density*13.33f,mPaintFill);
        canvas.drawCircle(pointX,pointY, density*13.33f,mPaint);
        mPaintFill.setColor(Color.BLACK);
        canvas.drawCircle(pointX,pointY, 3.33f* density,mPaintFill);

    }

    /**
     * With CENTER alignment drawText centres the text on x, so moving x left by half the measured
     * width makes the text end near cx; cy stays the baseline.
     */
    public void drawTextRightAligned(Canvas canvas, Paint paint, String text, float cx, float cy){
        paint.getTextBounds(text,0,text.length(),textBounds);
        canvas.drawText(text,cx-textBounds.exactCenterX(),cy,paint);
    }
    /**
     * Moving x right by half the width makes the text start near cx. exactCenterY is negative
     * because bounds are measured upward from the baseline, so subtracting twice its value lowers
     * the baseline by about the text height and puts the top near cy.
     */
    public void drawTextLeftTopAligned(Canvas canvas, Paint paint, String text, float cx, float cy){
        paint.getTextBounds(text,0,text.length(),textBounds);
        canvas.drawText(text,cx+textBounds.exactCenterX(),cy-2*textBounds.exactCenterY(),paint);
    }



}
