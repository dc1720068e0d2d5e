/*
 * Contract for a document surface: it receives file actions with a rectangle, an action name and
 * reasons, and it exposes its surface view.
 */
package com.privenex.office.docview;

import android.graphics.Rect;

import com.privenex.office.docview.view.DocSurfaceView;

public interface SurfaceCallback {

	public void onFileAction(Rect rect, String what, String[] reason);

    public DocSurfaceView getView2();

}
