/*
 * Extends the viewer fragment for sheet documents: once loading completes it creates and shows a
 * sheet tab bar, and it defers screen change events until the next bitmap draw. onEvent stores the
 * position and zoom carried by event 70, and onDrawBitmap sends them to the engine through
 * IChangeScreen before passing the draw to the base class. onDestroy releases the tab bar before
 * the base teardown.
 */
package com.privenex.office.ole;

import com.privenex.office.evengine.EvInterface;

public class OleSheetViewerFragment extends OleViewerFragment {
    /**
     * Created lazily by showSheetTabs and stays null if loading never completes, which is why
     * onDestroy checks it.
     */
    private SheetTabManager sheetTabs = null;
    private boolean  mIsScreenChangePending = false;
    private int    pendingScreenY = 0;
    private int    pendingScreenZoom = 0;
    private int    pendingScreenX = 0;

    @Override
    public int onEvent(int nEvent, int nParam1, int nParam2, int nParam3, int nParam4, Object osParam) {
        switch (nEvent) {
            case 70:
                // The screen change is applied on the next bitmap draw.
                mIsScreenChangePending = true;
                pendingScreenX = nParam1;
                pendingScreenY = nParam2;
                pendingScreenZoom = nParam3;
                return 1;
            default:
                return super.onEvent(nEvent, nParam1, nParam2, nParam3, nParam4, osParam);
        }
    }

    @Override
    protected void onLoadComplete() {
        showSheetTabs();
    }

    protected void showSheetTabs() {
        if (sheetTabs == null) {
            sheetTabs = new SheetTabManager(this);
        }
        sheetTabs.setTabBarVisible(true);
    }

    @Override
    public void onDestroy() {
        if (sheetTabs != null) {
            sheetTabs.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDrawBitmap(int type, int width, int height, int size, int[] bitmap) {
        if (type == 2 || type == 3 || getDocInfo().getDocType() == 1) {
            docView.invalidate();
        }
        if (mIsScreenChangePending) {
            // The flag is cleared before the engine call so one pending change is applied only
            // once, even across many draws.
            mIsScreenChangePending = false;
            EvInterface.getInterface().IChangeScreen(pendingScreenX, pendingScreenY, pendingScreenZoom, 0);
        }

        super.onDrawBitmap(type, width, height, size, bitmap);
    }
}
