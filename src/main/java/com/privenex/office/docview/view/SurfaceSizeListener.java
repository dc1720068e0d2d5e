/*
 * Receives the surface width and height from the first surfaceChanged call.
 */
package com.privenex.office.docview.view;

public interface SurfaceSizeListener {
	public void onSizeChanged(int width, int height);
}
