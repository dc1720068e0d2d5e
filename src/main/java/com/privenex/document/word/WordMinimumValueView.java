/*
 * Raises the parent's minimum zoom to at least 1000 on large screens. Example: a parent value of
 * 500 becomes 1000, while 1200 is kept.
 */
package com.privenex.document.word;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.editgesture.EditGestureProc;
import com.privenex.office.docview.view.DocSurfaceView;

import app.util.DisplayUtil;

public class WordMinimumValueView extends EditGestureProc{

	public WordMinimumValueView( DocumentFragment fragment, DocSurfaceView surfaceView ) {
		super( fragment, surfaceView );
	}

	@Override
	protected int getMinZoom() {
		int minimumValue = super.getMinZoom();

		if( DisplayUtil.isLargeScreen(activity) && minimumValue < 1000 )
			minimumValue = 1000;

		return minimumValue;
	}
}
