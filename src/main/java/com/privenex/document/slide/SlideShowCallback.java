/*
 * Adds slide show queries, focus requests and a video stop hook to the document surface callbacks.
 */
package com.privenex.document.slide;

import com.privenex.office.docview.DocViewSurfaceCallback;

public interface SlideShowCallback extends DocViewSurfaceCallback{
	public boolean isSmartGuideEnabled();
	public void	requestDefaultFocus();
	public boolean isLastSlide();
	public boolean isDragActive();
	public boolean stopVideoIfPlaying();
}
