package com.privenex.document.slide;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.view.DocSurfaceView;

/**
 * Slide editing gestures. Selection is limited to editable pages, and single taps refresh page
 * info first.
 */
public class SlideEditGestureListener extends SlideGestureProc {

	public SlideEditGestureListener(DocumentFragment documentFragment, DocSurfaceView docView) {
		super(documentFragment, docView);
        if (documentFragment instanceof SecSlideEditFragment) {
            SecSlideEditFragment editor = (SecSlideEditFragment) documentFragment;
        }
	}

	@Override
	public void  onViewportChanged(int screenWidth, int screenHeight, int pageWidth, int pageHeight) {
		super.onViewportChanged(screenWidth, screenHeight, pageWidth, pageHeight);
	}

	@Override
	protected void handleSelection(int xPos, int yPos, int action) {
		// The fragment must be a BaseViewerFragment or the cast throws. On non-editable pages,
		// selection input is ignored.
		if(((BaseViewerFragment)documentFragment).isPageEditable()) {
			super.handleSelection(xPos, yPos, action);
		}
	}

	@Override
	protected void	setTouchEnabled(boolean enabled) {
		super.setTouchEnabled(enabled);
    }

    @Override
	public void onLongPress(MotionEvent event) {
		super.onLongPress(event);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		((BaseViewerFragment)documentFragment).updateCurrentPage();
		return super.onSingleTapConfirmed(e);
	}
}
