/*
 * Base activity that blocks screenshots when the configuration forbids them. When useDefaultFlag
 * is set, it reports create, resume and pause to the SDK session handler. It also registers itself
 * with ActivityTracker.
 */
package com.privenex.porting;

import android.os.Bundle;
import android.view.WindowManager;

import com.privenex.sdk.SdkSession;

public class TrackedActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before subclasses call setContentView, so the whole window is excluded from
		// screenshots.
		if(!B2BConfig.isScreenshotAllowed())
		{
			this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE );
		}

		if(B2BConfig.useDefaultFlag) {
			if(SdkSession.getInstance().getConfig().sessionHandler != null) {
				SdkSession.getInstance().getConfig().sessionHandler.onActivityCreated(this);
			}

		}

		ActivityTracker.getInstance().trackActivity(this);

	}
	
	@Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

	@Override
	protected void onDestroy() {
		ActivityTracker.getInstance().untrackActivity(this);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(B2BConfig.useDefaultFlag) {
			if(SdkSession.getInstance().getConfig().sessionHandler != null) {
				SdkSession.getInstance().getConfig().sessionHandler.onActivityPaused(this);
			}
		}
		ActivityTracker.getInstance().untrackPausedActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(B2BConfig.useDefaultFlag) {
			if(SdkSession.getInstance().getConfig().sessionHandler != null) {
				SdkSession.getInstance().getConfig().sessionHandler.onActivityResumed(this);
			}
		}
		// Despite the method name, this adds the activity to pausedActivities while it is resumed,
		// and onPause takes it out again, so getTrackedCount counts activities between onResume
		// and onPause.
		ActivityTracker.getInstance().trackPausedActivity(this);
	}
}
