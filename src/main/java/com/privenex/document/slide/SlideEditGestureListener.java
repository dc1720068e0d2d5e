package com.privenex.document.slide;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.view.DocSurfaceView;

/**
 * Slide editing gestures. Screen changes follow the fragment's canChangeScreen, and single taps
 * refresh page info first.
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
	protected void changeScreen(int orientation, int width, int height) {
		// The fragment must be a BaseViewerFragment or the cast throws. While the fragment
		// disallows screen changes, they are dropped.
		if(((BaseViewerFragment)documentFragment).canChangeScreen()) {
			super.changeScreen(orientation, width, height);
		}
	}

	@Override
	protected void	updateKeyboard(boolean enabled) {
		super.updateKeyboard(enabled);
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
