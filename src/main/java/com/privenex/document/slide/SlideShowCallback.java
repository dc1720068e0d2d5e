package com.privenex.document.slide;

import com.privenex.office.docview.DocViewSurfaceCallback;

/**
 * Adds slide show, selection and edit state queries to the document surface callback.
 */
public interface SlideShowCallback extends DocViewSurfaceCallback{
	public boolean isShowing2();
	public void	refresh();
	public boolean isSelected();
	public boolean isEditable();
	public boolean isSlideShowMode();
}
