/*
 * Adds no behavior of its own: the constructor hands the document fragment and surface view
 * straight to EditGestureProc.
 */
package com.privenex.document.slide;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.editgesture.EditGestureProc;
import com.privenex.office.docview.view.DocSurfaceView;

public class SlideBaseFrame extends EditGestureProc
{
	public SlideBaseFrame(DocumentFragment docFrag, DocSurfaceView docSurface)
	{
		super(docFrag, docSurface);
	}
}
