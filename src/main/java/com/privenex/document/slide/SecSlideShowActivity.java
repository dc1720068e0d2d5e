/*
 * Slide show activity tied to one native engine interface handle. onCreate stores the handle taken
 * from the base class. changeScreen drops resize requests while the engine points at a different
 * handle. On regaining window focus, the stored handle is made current again, the listener is
 * reset and the screen is resized to the surface view.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.os.Bundle;

import app.log.AppLog;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.engine.api.slide.SlideAPI;

public class SecSlideShowActivity extends SlideShowActivity{

	/**
	 * Stays 0 until onCreate copies the base class handle; changeScreen compares the engine's
	 * current handle against it.
	 */
	private long interfaceHandle = 0L;

	public SecSlideShowActivity() {
		new SlideShowSurfaceView.SurfaceListener() {

			@Override
			public void onSurfaceResized(int width, int height) {
				AppLog.logMessage("SlideShowActivity", "SlideShowSurfaceViewListener::onSurfaceChanged() width = " + width + "height = " + height);

				if(finishing) 	// 종료시 처리
					return;

	            if( SlideAPI.getInstance().hasAnimation(true) ) {
	                handler.sendEmptyMessage(6);
	            }

				if(isInterfaceHandleCurrent()) {
					changeScreen(1, width, height );
				}

				glSyncPending = true;
			}

			@Override
			public void onSurfaceCreated(int width, int height) {
				AppLog.logMessage("SlideShowActivity", "SlideShowSurfaceViewListener::onSurfaceCreated() width = " + width + "height = " + height);
				if(finishing) 	// 종료시 처리
					return;

				handler.sendEmptyMessage(3);

				if( SlideAPI.getInstance().hasAnimation(true) ) {
				    handler.sendEmptyMessage(6);
				}
			}

			@Override
			public void onSurfaceDestroyed() {
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    interfaceHandle = getInterfaceHandle();
	}

	@Override
	protected Intent createSaveIntent() {
	    return new Intent(this, SaveAsEditActivity.class);
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	}

	public boolean isInterfaceHandleCurrent() {
	    // This local shadows the field and is compared with getInterfaceHandle(), not with the
	    // value stored in onCreate.
	    long interfaceHandle = engineInterface.getJNIInterfaceHandleValue();
        return ( interfaceHandle == getInterfaceHandle() );
	}

	@Override
	protected void changeScreen( int nViewMode, int nWidth, int nHeight ) {
	    long interfaceHandle = engineInterface.getJNIInterfaceHandleValue();
	    // The resize is skipped unless the engine's current handle equals the stored one; for
	    // example, a stored 0 from before onCreate rejects any nonzero current handle.
	    if ( interfaceHandle != this.interfaceHandle ) {
	        return;
	    }
	    super.changeScreen( nViewMode, nWidth, nHeight );
	}

	@Override
    protected void onResume() {
        super.onResume();
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    // The handle is made current first, so the ISetListener and IChangeScreen calls that
	    // follow act on this show's engine state.
	    if ( hasFocus ) {
	        engineInterface.SetInterfaceHandleAddress( interfaceHandle );
	        engineInterface.ISetListener(null, this, null);
	        engineInterface.IChangeScreen(1, slideSurfaceView.getWidth(), slideSurfaceView.getHeight(), 0);
	    }
	    super.onWindowFocusChanged( hasFocus );
	}
}
