/*
 * Root layout that guesses whether the soft keyboard is shown from measured heights and resizes a
 * memo view when its own size changes. attachViews must be called first, because until then
 * onMeasure only measures and the threshold stays at 150 px. onMeasure caches the screen height
 * once per orientation, skips the pass in which the orientation changes, then compares the new
 * height with screen height minus the threshold. onSizeChanged cancels any pending memo resize and
 * posts a new one 100 ms later.
 */
package com.privenex.office.baseframe;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.privenex.polarisoffice6.DimenIds;

import app.log.AppLog;
import app.util.DisplayUtil;

public class MainLinearLayout extends LinearLayout {

	private View memoView = null;

	Runnable restoreHeightTask = null;
	Runnable shrinkHeightTask = null;

	Activity activity = null;

	private boolean useSmallHeight = false;
    /**
     * Margin below the screen height under which the keyboard counts as shown; attachViews
     * replaces 150 px with 100.5 dp in pixels.
     */
    int thresholdPx = 150;

	private boolean keyboardVisible = false;
	private int lastOrientation = -1;
	/**
	 * Screen heights cached once per orientation, left at -1 until first measured in that
	 * orientation.
	 */
	private int portraitHeight = -1;
    private int landscapeHeight = -1;
	private Point screenSize = new Point();

	public MainLinearLayout(Context context) {
		super(context);
	}
	public MainLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	public MainLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		super.onMeasure(widthSpec, heightSpec);

		if (activity == null) return;

		Configuration cfg = getResources().getConfiguration();

		if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (portraitHeight == -1) {
				WindowManager wm = activity.getWindowManager();
				if (wm != null) {
					Display disp = wm.getDefaultDisplay();
					if (disp != null) {
						disp.getSize(this.screenSize);
						portraitHeight = this.screenSize.y;
					}
				}
			}
		} else if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (landscapeHeight == -1) {
				WindowManager wm = activity.getWindowManager();
				if (wm != null) {
					Display disp = wm.getDefaultDisplay();
					if (disp != null) {
						disp.getSize(this.screenSize);
						landscapeHeight = this.screenSize.y;
					}
				}
			}
		}

		// The first pass and a pass where the orientation flips only record it, since the current
		// height and the cached height may not match that orientation yet.
		if (lastOrientation == -1) {
			lastOrientation = cfg.orientation;
			return;
		} else if (lastOrientation != cfg.orientation) {
			lastOrientation = cfg.orientation;
			return;
		} else {
			lastOrientation = cfg.orientation;
		}

		int measuredH = MeasureSpec.getSize(heightSpec);
		int curH = this.getHeight();

		// Only a change in height updates the flag, and equal heights leave it as it was. Example:
		// portrait screen height 2000 and threshold 263 px; a measured height of 1200 is below
		// 1737, so the keyboard counts as shown, while 1900 clears the flag.
		if (curH > measuredH) {
			if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				keyboardVisible = !(measuredH >= landscapeHeight - thresholdPx);
			} else if (lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
				keyboardVisible = !(measuredH >= portraitHeight - thresholdPx);
			}
		} else if (curH < measuredH) {
			if (lastOrientation == Configuration.ORIENTATION_PORTRAIT) {
				keyboardVisible = !(measuredH >= portraitHeight - thresholdPx);
			} else if (lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				keyboardVisible = !(measuredH >= landscapeHeight - thresholdPx);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		AppLog.logDebug("[MainLinearLayout]", "[onSizeChanged]" + oldh +"->"+h);
		// Acts only on a real change to a positive height while the memo is shown.
		if (h > 0 && h != oldh && memoView != null && memoView.isShown()) {
			int curMemoH = this.memoView.getHeight();

			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// In landscape, a memo taller than 150.5 dp is shrunk to the memo layout height,
				// or to the small portrait height on small screens.
				if (curMemoH > DisplayUtil.dpToPx(this.getContext(), 150.5f)) {
					if (shrinkHeightTask == null) {
						shrinkHeightTask = new Runnable() {
							@Override
							public void run() {
								LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) memoView.getLayoutParams();
								params.height = MainLinearLayout.this.getResources().getDimensionPixelSize(DimenIds.memo_layout_height);

								if (DisplayUtil.isSmallScreen(activity)) {
									params.height = activity.getResources().getDimensionPixelSize(DimenIds.memo_small_layout_portrait_height);
								}

								memoView.setLayoutParams(params);
							}
						};
					}
					// Both tasks are removed before posting, so only the last resize within the
					// 100 ms window runs. The runnables are created once and then reused.
					this.removeCallbacks(this.shrinkHeightTask);
					this.removeCallbacks(this.restoreHeightTask);
					this.postDelayed(this.shrinkHeightTask, 100);
				}
			} else if (curMemoH < DisplayUtil.dpToPx(this.getContext(), 150.5f)) {
				if (restoreHeightTask == null) {
					restoreHeightTask = new Runnable() {
						@Override
						public void run() {
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) memoView.getLayoutParams();
							if (MainLinearLayout.this.useSmallHeight == false) {
								params.height = MainLinearLayout.this.getResources().getDimensionPixelSize(DimenIds.memo_layout_height);
							} else {
								params.height = MainLinearLayout.this.getResources().getDimensionPixelSize(DimenIds.memo_small_layout_portrait_height);
							}

							if (DisplayUtil.isSmallScreen(activity)) {
								params.height = activity.getResources().getDimensionPixelSize(DimenIds.memo_small_layout_portrait_height);
							}

							memoView.setLayoutParams(params);

						}
					};
				}
				this.removeCallbacks(this.shrinkHeightTask);
				this.removeCallbacks(this.restoreHeightTask);
				this.postDelayed(this.restoreHeightTask, 100);
			}
		}
	}

	public void attachViews(Activity activity, View memoView) {
		this.activity = activity;
		this.memoView = memoView;

        this.thresholdPx = DisplayUtil.dpToPx(this.getContext(), 100.5f);
	}

	/**
	 * From now on the restore task uses the small portrait memo height.
	 */
	public void markSmallHeight() {
		this.useSmallHeight = true;
	}

	/**
	 * Returns the last result of onMeasure, which stays false until a height change is seen.
	 */
	public boolean isKeyboardVisible() {
		return this.keyboardVisible;
	}
}
