/*
 * Switches and queries for scrolling, selection, zoom and the pan mode of gesture handling.
 */
package com.privenex.office.docview.gesture;

public interface GestureStateControl {
	
	boolean isScrollEnabled();
	void setScrollEnabled(boolean b);	
	void setPanMode(int mode);	
	boolean isSelectionEnabled();
	void setSelectionEnabled(boolean b);		
	void setZoomEnabled(boolean b);
	boolean isZoomEnabled();
}
