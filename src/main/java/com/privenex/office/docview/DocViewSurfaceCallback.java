/*
 * Extends the surface callback with requests to clear the selection and refresh the view.
 */
package com.privenex.office.docview;

public interface DocViewSurfaceCallback extends SurfaceCallback {

	public void clearSelection();
	
	public void refreshView();
}
