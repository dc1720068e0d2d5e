/*
 * Something that draws itself onto the document canvas for OverlayController.
 */
package com.privenex.office.docview.view;

import android.graphics.Canvas;

public interface OverlayLayer {
	public void draw(Canvas canvas);
}
