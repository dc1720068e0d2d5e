/*
 * Draws overlay layers over the document and runs a short timed redraw cycle after a view change.
 * draw restarts the timer, asks the frame controller to schedule a text update, draws each layer
 * in list order and resets the action type to 0xFFFF. startTimer classifies the page from the
 * action type set with setActionType. A nonzero result shows the scroll indicator and starts a 50
 * ms timer, whose task asks the document to redraw from 650 ms and ends the cycle at 1500 ms.
 * initFrameController must run before draw, startTimer or the moving setters, which use the frame
 * controller without a null check.
 */
package com.privenex.office.docview.view;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Handler;

import com.privenex.office.DocumentEditor;
import com.privenex.office.PhBaseDefine;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class OverlayController implements OverlayLayer {
	// Handler
	Handler handler = new Handler();
	// Container & Operator
	private List<OverlayLayer> overlays;
	private PageZoomInfo frameController;
	private Timer timer;

	// Activity Related
	protected Activity activity;
	protected DocumentEditor openInfo;

	private int currentActionType;
	
	// Constructor & initializer & release Method
	public OverlayController(Activity activity, DocumentEditor infoInterface) {
		this.activity = activity;
		this.openInfo = infoInterface;
		
		this.overlays = new ArrayList<OverlayLayer>();
	}
		
	public void stopTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}
	
	/**
	 * Clears the layers, stops the timer and then releases the frame controller, so no task can
	 * use it afterwards.
	 */
	public void release() {
		this.overlays.clear();
		
		this.stopTimer();
		
		if (this.frameController != null) {
			this.frameController.release();
			this.frameController = null;
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		this.startTimer();
		this.frameController.scheduleTextUpdate();
			
		for (OverlayLayer layer : this.overlays) {
			layer.draw(canvas);	
		}
		// After a draw, the next classification uses 0xFFFF unless setActionType is called again
		// first.
		this.currentActionType = 0xFFFF;
	}

	/**
	 * Cancelling any running timer first means elapsed time is counted from this call.
	 */
	public void startTimer() {
		int viewMode = this.frameController.classifyPage(this.currentActionType);

		if (viewMode != 0) {
			if (this.timer != null) {
				this.timer.cancel();
				this.timer = null;
			}
			ScrollIndicator.setVisible(true);
			this.frameController.setViewMode(viewMode);
			
			if (this.timer == null) {
				this.timer = new Timer();
				try {					
					// Zero delay and a 50 ms period; scheduling on an already cancelled timer
					// throws IllegalStateException, which just ends the call.
					this.timer.schedule(new RedrawTimerTask(System.currentTimeMillis()), 0, 50);
				} catch (IllegalStateException e) {
					return;
				}
			}
		}
	}

	/**
	 * Acts only when the page classifies as 0: it resets the view mode and starts a new cycle, but
	 * leaves the scroll indicator alone.
	 */
	public void restartTimer() {
		if (this.frameController == null) {
			return;
		}
		int viewMode = this.frameController.classifyPage(this.currentActionType);

		if (viewMode == 0) {
			if (this.timer != null) {
				this.timer.cancel();
				this.timer = null;
			}
			this.frameController.setViewMode(viewMode);

			if (this.timer == null) {
				this.timer = new Timer();
				this.timer.schedule(new RedrawTimerTask(System.currentTimeMillis()), 0, 50);
			}
		}
	}
	
	/**
	 * Builds the frame controller once, for the open document's type, and only when document info
	 * is available.
	 */
	public void initFrameController() {
		if (this.frameController == null && this.openInfo != null && this.openInfo.getDocInfo() != null) {			
			this.frameController = new PageZoomInfo(this.activity, this.openInfo.getDocInfo().getDocType());			
		}
	}

	public void setActionType(int type) {
		this.currentActionType = type;
	}

	public void setObjectMoving(boolean bMove) {
		this.frameController.setZoomSuppressed(bMove);
	}

	public void setMemoMoving(boolean bMove) {
		this.frameController.setScrollSuppressed(bMove);
	}

    /**
     * TimerTask
     */
    class RedrawTimerTask extends TimerTask {
        long startTime;

        RedrawTimerTask(long time) {
                startTime = time;
        }

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                	long currentTime = System.currentTimeMillis();
                    long elapsed_time = currentTime - startTime;
                    // For example, ticks before 650 ms do nothing, and from 650 ms to just under
                    // 1500 ms each tick (roughly 17 of them) requests a redraw.
                    if (elapsed_time >= 650) {
                    	// At 1500 ms the timer stops, the indicator is hidden and the view mode
                    	// goes back to 0.
                    	if (elapsed_time >= 1500) {	// All finished.
                    		if (timer != null) {
                        		timer.cancel();
                        		timer = null;
                    		}
                    		ScrollIndicator.setVisible(false);
                    		try {
                    			frameController.setViewMode(0);
                    		} catch (NullPointerException e) {
                    			// do nothing.
                    		}
                    	} else if (elapsed_time > 650
                    			&& elapsed_time < 850) {
                    		try {
                    			openInfo.onActivityMessage(PhBaseDefine.ActivityMsg.eOnNeedToRedraw, 0, 0, 0, 0);
                    		} catch (NullPointerException e) {
                    			// If the document cannot be reached, the cycle stops instead of
                    			// failing on every tick.
                    			if (timer != null) {
                            		timer.cancel();
                            		timer = null;
                            	}
                    		}
                    	} else {
                    		try {
                    			openInfo.onActivityMessage(PhBaseDefine.ActivityMsg.eOnNeedToRedraw, 0, 0, 0, 0);
                    		} catch (NullPointerException e) {
                    			if (timer != null) {
                            		timer.cancel();
                            		timer = null;
                            	}
                    		}
                    	}
                    }
                }
            });
        }
    }
}
