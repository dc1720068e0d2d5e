/*
 * Callback interfaces through which document views report view events, activity messages and
 * readiness to the hosting code.
 */
package com.privenex.office.docview;

import com.privenex.office.PhBaseDefine;

public interface DocViewListener {

	public void onViewEvent( int event );
	public void onActivityMessage( PhBaseDefine.ActivityMsg msg, int arg0, int arg1, int arg2, int arg3, Object... objs );

	public interface DocViewMarker {}

	public interface DocViewReadyListener extends DocViewListener {
		public void onReady();
	}
}
