/*
 * Runs a surface render loop for as long as isRunning holds. Each pass locks the holder's canvas,
 * may advance the shared animation angles in Constants, has the CanvasView compute and draw one
 * frame, posts it, and then sleeps 10 ms. setRunning(false) from another thread ends the loop
 * after the current pass.
 */
package com.velroro.www.solidmechanics.customViews;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

import com.velroro.www.solidmechanics.utilities.Constants;

public class MohrThread extends Thread {

	private boolean showMainView=false;

	public MohrThread(SurfaceHolder _holder, CanvasView _canvasView) {
		mSurfaceHolder = _holder;
		canvasView = _canvasView;
		isRunning = false;
	}

	public void setRunning(boolean _isRunning) {
		isRunning = _isRunning;
	}

    @Override
    final public void run(){
		// isRunning is volatile, so a setRunning(false) from another thread is seen here at once.
		while (isRunning) {
			canvas = null;

			showMainView = Constants.showMainView;

			// try locking the canvas for exclusive pixel editing on the surface
			try {
				canvas = mSurfaceHolder.lockCanvas();
				// Drawing happens while holding the holder's monitor, so code synchronizing on the
				// same holder cannot interleave with a frame.
				synchronized (mSurfaceHolder) {
					if (canvas != null) {
						// update the canvas with the new circle position
						// and size

						if (Constants.animation) {
							// Angles step 0.25° per frame and wrap to 0: at 360 they are set to
							// −0.25, which the increment turns into 0. thetaDegree follows at half
							// of twoThetaDegree, so it moves 0.125° per frame.
							if (Constants.actualAngleDegree >= 360) {
								Constants.actualAngleDegree = -0.25f;
							}
							if (Constants.twoThetaDegree >= 360) {
								Constants.twoThetaDegree = -0.25f;
							}
							Constants.actualAngleDegree += 0.25f;
							Constants.twoThetaDegree += 0.25f;
							Constants.thetaDegree= Constants.twoThetaDegree/2;
						}

						canvasView.calculateCoordinates();
						canvasView.findMohrCirclePoints(canvas);
						canvasView.drawOnCanvas(canvas);
						if(Constants.isCircleViewOn){
							canvasView.drawCircle(canvas);
						}else{
							canvasView.drawRectangle(canvas);
						}
						canvasView.drawHeader(canvas);
						canvasView.drawBottomViews(canvas);

					}
				}
				if (canvas != null) {
					mSurfaceHolder.unlockCanvasAndPost(canvas);
				}

			} catch (Exception e) {
				Log.e("MohrThread", "frame failed", e);
				if (canvas != null) {
					mSurfaceHolder.unlockCanvasAndPost(canvas);
				}
			} catch (Throwable e) {
				Log.e("MohrThread", "frame failed", e);
				if (canvas != null) {
					mSurfaceHolder.unlockCanvasAndPost(canvas);
				}

			}

			try {
				// The 10 ms pause caps the loop near 100 frames per second, minus the drawing
				// time.
				Thread.sleep(10);
			} catch (Exception e) {
			}
		}
    }

    private final SurfaceHolder mSurfaceHolder;
	private final CanvasView canvasView;
	private volatile boolean isRunning;
	Canvas canvas;
	
}
