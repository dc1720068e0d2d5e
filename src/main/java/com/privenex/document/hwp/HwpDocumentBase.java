/*
 * Subclass of the edit gesture processor that adds no behaviour of its own; the constructor hands
 * the fragment and surface view straight to the superclass.
 */
package com.privenex.document.hwp;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.editgesture.EditGestureProc;
import com.privenex.office.docview.view.DocSurfaceView;

public class HwpDocumentBase extends EditGestureProc {
	public HwpDocumentBase(DocumentFragment documentFragment, DocSurfaceView surfaceView) {
		super(documentFragment, surfaceView);
	}
}
