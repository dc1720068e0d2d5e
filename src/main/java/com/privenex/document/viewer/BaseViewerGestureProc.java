/*
 * Base gesture handler for the viewer screens, layered on OfficeGestureHandler. It lets the base
 * class change screens only while the owning fragment's canChangeScreen() allows it. On each touch
 * down it asks the fragment to refresh its current page before base touch handling runs.
 */
package com.privenex.document.viewer;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.baseframe.editgesture.OfficeGestureHandler;
import com.privenex.office.docview.view.DocSurfaceView;

public class BaseViewerGestureProc extends OfficeGestureHandler {
    /**
     * The same object given to super, kept here as DocumentFragment so it can be cast to
     * BaseViewerFragment for the screen and page calls below.
     */
    protected DocumentFragment fragment;

   // Constructor
  //////////////////////////////////////////////////////////////////////////
    public BaseViewerGestureProc(DocumentFragment fragment, DocSurfaceView view) {
        super(fragment, view);
        
        this.fragment = fragment;
    }

   // Override Methods
  //////////////////////////////////////////////////////////////////////////    
    @Override
    public void onViewportChanged(int x, int y, int width, int height) {
        super.onViewportChanged(x, y, width, height);
    }

    @Override
    protected void changeScreen(int nScreenID, int nPageID, int nFlipDirection) {
        // When the fragment refuses, the request is dropped outright rather than queued, so the
        // base class never sees it.
        if (((BaseViewerFragment) fragment).canChangeScreen()) {
            super.changeScreen(nScreenID, nPageID, nFlipDirection);
        }
    }
    
    @Override
    public boolean onTouchDown(MotionEvent event) {
        ((BaseViewerFragment)fragment).updateCurrentPage();
        return super.onTouchDown(event);
    }
    
}
