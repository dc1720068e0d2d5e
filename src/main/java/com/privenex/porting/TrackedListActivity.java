/*
 * ListActivity base that forwards create, resume and pause to the SDK session handler when
 * useDefaultFlag is set and a handler exists. Unlike TrackedActivity, it sets no secure flag and
 * does not register with ActivityTracker.
 */
package com.privenex.porting;

import android.os.Bundle;

import com.privenex.sdk.SdkSession;

public class TrackedListActivity extends BaseListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each callback reads the handler from SdkSession again, so a handler set later is
		// notified on the next lifecycle event.
		if(B2BConfig.useDefaultFlag) {
			if(SdkSession.getInstance().getConfig().sessionHandler != null) {
				SdkSession.getInstance().getConfig().sessionHandler.onActivityCreated(this);
			}
		}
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
	protected void onPause() {
		super.onPause();
		if(B2BConfig.useDefaultFlag) {
			if(SdkSession.getInstance().getConfig().sessionHandler != null) {
				SdkSession.getInstance().getConfig().sessionHandler.onActivityPaused(this);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(B2BConfig.useDefaultFlag) {
			if(SdkSession.getInstance().getConfig().sessionHandler != null) {
				SdkSession.getInstance().getConfig().sessionHandler.onActivityResumed(this);
			}
		}
	}
}
