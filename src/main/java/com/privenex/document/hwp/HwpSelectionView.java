/*
 * Document view that lets the viewer fragment veto zoom-driven screen changes and refreshes the
 * current page before each touch-down is handled.
 */
package com.privenex.document.hwp;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.view.DocSurfaceView;

public class HwpSelectionView extends HwpDocumentView {
	
	public HwpSelectionView(DocumentFragment documentFragment, DocSurfaceView surfaceView) {
		super(documentFragment, surfaceView);
	}
	
	@Override
	protected void changeScreen(int nOldScale, int nNewScale, int nCurrentScaleType) {
		// When the fragment refuses, the scale change is dropped and the inherited screen update
		// never runs.
		if (((BaseViewerFragment) documentFragment).canChangeScreen())
			super.changeScreen(nOldScale, nNewScale, nCurrentScaleType);
	}
	
	/**
	 * The page refresh happens before the inherited touch-down handling, so that handling sees the
	 * updated page.
	 */
	@Override
	public boolean onTouchDown(MotionEvent event) {
		((BaseViewerFragment) documentFragment).updateCurrentPage();
		return super.onTouchDown(event);
	}

	
}
