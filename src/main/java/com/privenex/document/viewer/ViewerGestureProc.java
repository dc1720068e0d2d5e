/*
 * Viewer gesture handler that keeps every gesture of this package's EditGestureProc. Like
 * BaseViewerGestureProc, it gates screen changes on the fragment's canChangeScreen() and refreshes
 * the fragment's current page at each touch down.
 */
package com.privenex.document.viewer;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.view.DocSurfaceView;

public class ViewerGestureProc extends EditGestureProc {

    public ViewerGestureProc(DocumentFragment fragment, DocSurfaceView view) {
        super(fragment, view);
    }

    @Override
    public void onViewportChanged(int x, int y, int width, int height) {
        super.onViewportChanged(x, y, width, height);
    }

    @Override
    protected void changeScreen(int nScreenID, int nPageID, int nFlipDirection) {
        // A refused screen change is dropped, and EditGestureProc never receives it.
        if (((BaseViewerFragment) documentFragment).canChangeScreen()) {
            super.changeScreen(nScreenID, nPageID, nFlipDirection);
        }
    }
    
    @Override
    public boolean onTouchDown(MotionEvent event) {
        ((BaseViewerFragment)documentFragment).updateCurrentPage();
        // The page update happens first. EditGestureProc.onTouchDown always returns true, so the
        // touch is consumed.
        return super.onTouchDown(event);
    }
    
}
