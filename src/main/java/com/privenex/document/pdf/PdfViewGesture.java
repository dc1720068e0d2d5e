/*
 * Adds gating and setup to the base PDF gesture handling. Screen changes run only while the viewer
 * fragment allows them. Each touch-down first refreshes the fragment's current page, and a long
 * press logs the controller's object type and drag points, then turns off external bitmap use
 * before the base handler runs. Both overrides cast the fragment to BaseViewerFragment, so it must
 * be one.
 */
package com.privenex.document.pdf;

import android.view.MotionEvent;

import app.log.AppLog;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.viewer.PdfGestureProc;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EvInterface;

public class PdfViewGesture extends PdfGestureProc {

    public PdfViewGesture(DocumentFragment docObj, DocSurfaceView view) {
        super(docObj, view);
    }

    @Override
    public void onViewportChanged(int x, int y, int width, int height) {
        super.onViewportChanged(x, y, width, height);
    }
 
	@Override
	protected void changeScreen(int nPageNum ,int x ,int y) {

        BaseViewerFragment viewFrag = (BaseViewerFragment)fragment;
        // When canChangeScreen is false, the page change and move are dropped with no other
        // action.
        if( viewFrag.canChangeScreen() )
        	super.changeScreen(nPageNum, x, y );
	}

    @Override
    public void onLongPress(MotionEvent e) {

        AppLog.logDebug("SecPdfViewGesture", "onDoubleTap");

        float fCurX = e.getX();
        float fCurY = e.getY();

        AppLog.logDebug("EvEditGestureProc", " mEvObjectProc.GetObjCtrlType() = " + docController.getObjectType());
        AppLog.logDebug("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + docController.getDragState().origin.x + " y: " + docController.getDragState().origin.y);
        AppLog.logDebug("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + docController.getDragState().dragStart.x + " y: " + docController.getDragState().dragStart.y);

        // Turned off before the base long-press handling, so that handling runs with external
        // bitmap use disabled.
        EvInterface.getInterface().setUseExtBitmap(false);
        super.onLongPress(e);
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {

        BaseViewerFragment viewerFragment = (BaseViewerFragment)fragment;
        // The current page is refreshed before the base class reacts to the touch.
        viewerFragment.updateCurrentPage();

        return super.onTouchDown(e);
    }

}
