/*
 * Drives the PDF viewer's inline popup. Each show method first calls dismissContent and
 * resetState, then adds the buttons for one situation: annotation, cursor, range or selection. It
 * then sets the state that measurePopup sizes by, positions the popup against the given rectangle,
 * and shows it only if prepareButtons agrees. addButton drops buttons 12, 14 and 20 unless the
 * engine allows notes and the app is not read-only. Clicks on those three close the popup and hand
 * off to the PdfEditorFragment. onShow and shouldReposition both key on a drag offset of 3 while
 * text is marked or find mode is on.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import android.view.View;

import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.editobject.DragState;
import com.privenex.office.docview.editobject.TextSelectionInfo;
import com.privenex.office.evengine.EvInterface;

import app.config.FileUtils.FeatureFlags;

public class PdfContextMenu extends InlinePopupWindow {

    public PdfContextMenu(BaseViewerFragment frame, View parent) { super(frame, parent); contentPopup = new PdfTextContextMenu(frame, this); }

    @Override
    protected void addButton(int action) {
        // Example: when notes cannot be added, addButton(14) is dropped while addButton(16) still
        // goes through; any id other than 12, 14 and 20 always passes.
        boolean canAddNote = EvInterface.getInterface().IIsPDFAddnoteAble() && FeatureFlags.isNotReadOnly();

        if(canAddNote || (action != 12 && action != 14 && action != 20))
            super.addButton(action);
    }

    @Override
    protected void beforeAction() {
    }

    @Override
    protected void onButtonClick(int action) {
        // The base handler runs first for every action, and the switch then covers the PDF-only
        // ids, dismissing before calling the fragment.
        super.onButtonClick(action);
        switch(action) {
        case 20:
            dismiss();
            ((PdfEditorFragment)frame).addBookmark();
            break;

        case 14:
            dismiss();
            ((PdfEditorFragment)frame).insertStickyNote();
            break;

        case 12:
            dismiss();
            ((PdfEditorFragment)frame).removeCurrentAnnot();
            break;
        }
    }

    @Override
    protected void openHyperlink() {
        ((PdfEditorFragment)frame).openPendingLink();
    }

    @Override
    public boolean canShow() {
        return true;
    }

    public void showAnnotMenu(int left, int top, int right, int bottom) {
        dismissContent();
        // Every show method starts with the same dismissContent and resetState pair before any
        // button is added.
        resetState();

        addButton(14);
        state = 3;
        calcPositionInRectBounds(left, top, right, bottom);

        // measurePopup must see the final state value, so state is set before this call; if
        // prepareButtons returns false nothing is shown.
        popupSize = measurePopup(state);
        if(!prepareButtons()) {
            return;
        }
        showButtons();
    }

    public void showCursorMenu(int x, int y, boolean isOnNote) {
        dismissContent();
        resetState();

        // Button 12 is offered only when the cursor is on a note, and 12 and 20 still pass through
        // the addButton filter.
        addButton(16);

        if(isOnNote) {
            addButton(12);
        }

        addButton(20);

        // A point is passed as a zero-size rectangle (x, y, x, y).
        calcPositionInRectBounds(x, y, x, y);

        // This method never sets state, so it measures with whatever value resetState left.
        popupSize = measurePopup(state);
        if(!prepareButtons()) {
            return;
        }
        showButtons();
    }

    public void showRangeMenu(int left, int top, int right, int bottom) {
        dismissContent();
        resetState();

        addButton(18);
        calcPositionInRectBounds(left, top, right, bottom);

        popupSize = measurePopup(state);
        if(!prepareButtons()) {
            return;
        }
        showButtons();
    }

    public void showSelectionMenu(int left, int top, int right, int bottom, boolean isOnNote) {
        dismissContent();
        resetState();
        // State 1 is a plain selection and is raised to 2 when the selection lies on a note;
        // measurePopup sizes the popup from this value.
        state = 1;

        addButton(14);
        if(isOnNote) {
            state = 2;
        }

        calcPositionInRectBounds(left, top, right, bottom);

        popupSize = measurePopup(state);
        if(!prepareButtons()) {
            return;
        }
        showButtons();
    }

    @Override
    protected void onShow() {
        DragState dragState = objectState.getDragState();
        TextSelectionInfo textSelectionInfo = objectState.getTextMarkInfo();

        // Button 1 is added only for drag offset 3 while text is marked or find mode is active.
        if(dragState.offsetX == 3) {
            if(textSelectionInfo.enabled || frame.getActionMode() == PhActionMode.FIND) {
                addButton(1);
            }
        }
    }

    @Override
    protected boolean shouldReposition() {
        DragState dragState = objectState.getDragState();
        TextSelectionInfo textSelectionInfo = objectState.getTextMarkInfo();

        // Uses the same test as onShow and repositions against the rectangle spanned by the drag
        // origin and drag start, returning true only when calcPositionInRectBounds does.
        if(dragState.offsetX == 3) {
            if(textSelectionInfo.enabled || frame.getActionMode() == PhActionMode.FIND) {
                int x = dragState.origin.x;
                int y = dragState.origin.y;
                int x2 = dragState.dragStart.x;
                int y2 = dragState.dragStart.y;

                if(calcPositionInRectBounds(x,y,x2,y2)) {
                    return true;
                }
            }
        }
        return false;
    }
}
