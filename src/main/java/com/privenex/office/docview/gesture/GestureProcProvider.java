/*
 * Supplies the GestureProcessor that handles a view's gestures.
 */
package com.privenex.office.docview.gesture;

public interface GestureProcProvider {
	
	GestureProcessor getGestureProc();
}
