/*
 * Turns gestures reported by a GestureDetector into actions on one shared EditCtrl. Scroll and
 * fling move the text. A scroll while a selection handle is held moves that end of the selection
 * and auto-scrolls near the view edges. Long press and double tap select a word, and a confirmed
 * single tap places the cursor, shows a popup or asks for the soft keyboard. The only state kept
 * here is skipTap, which links onDown to onSingleTapConfirmed. Container view modes 2, 3 and 4 and
 * container modes 1 and 2 each turn off part of this behaviour.
 */
package com.privenex.document.text.control;

import android.graphics.Rect;
import android.text.Layout;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.privenex.porting.B2BConfig;

public class EditGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Set once by the constructor; every handler reads and changes selection, scroll and popup
     * state through it.
     */
    EditCtrl editCtrl = null;
    private boolean skipTap = false;

    public EditGestureListener(EditCtrl editCtrl) {
        this.editCtrl = editCtrl;
    }

    @Override
    public boolean onDown(MotionEvent e) {

        // Touching down during a scroll stops it and swallows the next confirmed single tap.
        // skipTap is reset on every touch down and cleared in onSingleTapConfirmed.
        skipTap = false;
        if( !editCtrl.isScrollFinishedNow() ) {
            editCtrl.stopScroll();
            skipTap = true;
        }

        // When a session callback is registered, every touch down asks for a refresh; onScroll
        // does the same, so a drag keeps asking while it moves.
        if (B2BConfig.hasSessionCallback()) {
            B2BConfig.requestRefresh();
        }

        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        editCtrl.dismissPopupsAndTts();

        // A fling only scrolls if the selection did not change during the gesture, so ending a
        // handle drag with a fling does not also scroll. Negating velocityY gives flingScroll a
        // positive value for an upward swipe.
        if( !editCtrl.isSelectionChanged() ) {
            editCtrl.flingScroll((int)-velocityY);
        }

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (B2BConfig.hasSessionCallback()) {
            B2BConfig.requestRefresh();
        }

        int endLine;
        int beginLine;

        // The scrolling flag is set before the null-layout check, so it is on even when the method
        // returns early.
        editCtrl.setIsScrolling( true );

        Layout layout = editCtrl.getLayout();
        if( layout == null)
            return false;

        if( editCtrl.getSelectEnd() - editCtrl.getSelectBegin() > 0 ) {    // select text.

            // In show modes 2 and 3 a selection cannot be changed by dragging, and no edge
            // auto-scroll happens.
            if ( ( editCtrl.getShowMode() == 2 ) || ( editCtrl.getShowMode() == 3 ) )
                return false;

            if ( editCtrl.isStartHandleDragging() ) {
                int index;

                beginLine = editCtrl.getSelectBegin();
                endLine = editCtrl.getSelectEnd();
                // The offset is probed 27 px plus half a line away from the finger so the line
                // under the handle is not hidden by it. It probes above when the selection starts
                // on the first line and below otherwise. For example, with lineHeight 40 and
                // finger y 300, the first line probes y 253 and other lines probe y 347.
                if( layout.getLineForOffset( editCtrl.getSelectBegin() ) == 0 ) {
                    index = editCtrl.getOffsetAt((int)e2.getX(), (int)e2.getY() - 27 - (editCtrl.getLineHeight()/2));
                } else {
                    index = editCtrl.getOffsetAt((int)e2.getX(), (int)e2.getY() + 27 + (editCtrl.getLineHeight()/2));
                }

                // Keeps the start strictly before the end. With end 20 and the finger mapping to
                // 25, the selection becomes (19, 20) and the handles swap roles.
                if( index >= endLine ) {
                    index = endLine - 1;

                    editCtrl.toggleSelectionHandles();
                }
                editCtrl.setSelection( index, endLine );

            } else if( editCtrl.isEndHandleDragging() ) {
                int index;

                beginLine = editCtrl.getSelectBegin();
                endLine = editCtrl.getSelectEnd();
                Rect r = new Rect();
                editCtrl.getDrawingRect(r);
                // The probe goes below the finger only when the end sits on one of the last two
                // lines, there is more than one line and the view is scrolled (top not 0);
                // otherwise it goes above.
                if( ( layout.getLineForOffset(editCtrl.getSelectionEnd()) == editCtrl.getLineCount()-1 || layout.getLineForOffset(editCtrl.getSelectionEnd()) == editCtrl.getLineCount()-2 ) && editCtrl.getLineCount() != 1 && r.top != 0 ) {
                    index = editCtrl.getOffsetAt((int)e2.getX(), (int)e2.getY() + 27 + (editCtrl.getLineHeight()/2));
                } else {
                    index = editCtrl.getOffsetAt((int)e2.getX(), (int)e2.getY() - 27 - (editCtrl.getLineHeight()/2));
                }

                // Keeps the end strictly after the start. With begin 10 and the finger mapping to
                // 8, the selection becomes (10, 11) and the handles swap.
                if( index <= beginLine ) {
                    index = beginLine+1;

                    editCtrl.toggleSelectionHandles();
                }
                editCtrl.setSelection( beginLine, index );
            }

        } else {    // not select text.

            // With no selection, getSelectBegin is the cursor offset. The end handle then acts as
            // the cursor handle and moves a collapsed selection.
            beginLine = editCtrl.getSelectBegin();

            if( editCtrl.isEndHandleDragging() ) {
                int offset;
                Rect r = new Rect();
                editCtrl.getDrawingRect(r);
                if( ( layout.getLineForOffset(beginLine) == editCtrl.getLineCount()-1 || layout.getLineForOffset(beginLine) == editCtrl.getLineCount()-2 ) && editCtrl.getLineCount() != 1 && r.top != 0 ) {
                    offset = editCtrl.getOffsetAt((int)e2.getX(), (int)e2.getY() + 27 + (editCtrl.getLineHeight()/2));
                } else {
                    offset = editCtrl.getOffsetAt((int)e2.getX(), (int)e2.getY() - 27 - (editCtrl.getLineHeight()/2));
                }
                editCtrl.setSelection( offset );
            }
        }

        Rect viewRect = new Rect();
        Rect r = new Rect();

        editCtrl.getGlobalVisibleRect(viewRect);

        // Auto-scroll by one line while dragging a handle near the top or bottom edge
        if ( editCtrl.getSelectEnd() != editCtrl.getSelectBegin() && ( editCtrl.isEndHandleDragging() || editCtrl.isStartHandleDragging() ) ) {

            // The edge zone is 90 px of the on-screen view rect, compared against raw screen Y.
            // Scrolling down needs the selection end not to be on the last line and one more line
            // to fit within getScrollHeight. Scrolling up needs the drawing rect to stay at or
            // below 0.
            if ( ( viewRect.bottom - 90 < e2.getRawY() ) && ( layout.getLineForOffset(editCtrl.getSelectEnd()) != editCtrl.getLineCount()-1) ) {

                editCtrl.getDrawingRect(r);

                if( (r.bottom + editCtrl.getLineHeight() ) <= editCtrl.getScrollHeight() )
                    editCtrl.scrollBy(0,editCtrl.getLineHeight());

            } else if( viewRect.top + 90 > e2.getRawY() ) {

                editCtrl.getDrawingRect(r);

                if( (r.top - editCtrl.getLineHeight() ) >= 0 )
                    editCtrl.scrollBy(0,-editCtrl.getLineHeight());
            }
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Long press does nothing in view modes 2, 3 and 4.
        if (  ( editCtrl.getEditorContainer().getViewMode() != 2)
           && ( editCtrl.getEditorContainer().getViewMode() != 3)
           && ( editCtrl.getEditorContainer().getViewMode() != 4)){

            editCtrl.setIsLongTapEvent(true);

            editCtrl.selectWord((int)e.getX(), (int)e.getY());

            // Toast state 1 means nothing was selected (an empty word) and state 0 means a word is
            // selected; the extra popup is scheduled only for a non-empty selection.
            if ( editCtrl.getSelectEnd() == editCtrl.getSelectBegin() ) {
                editCtrl.setToastPopupState(1);
            } else {
                editCtrl.setToastPopupState(0);
            }
            if ( editCtrl.getSelectEnd() - editCtrl.getSelectBegin() != 0 )
                editCtrl.scheduleMorePopup();
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {

        // In view mode 4 a double tap is consumed with no effect. In modes 2 and 3 no word is
        // selected, and an existing selection only resets the toast state to 0.
        if (editCtrl.getEditorContainer().getViewMode() == 4)
            return true;

        if (  ( editCtrl.getEditorContainer().getViewMode() != 2)
           && ( editCtrl.getEditorContainer().getViewMode() != 3)){

            editCtrl.selectWord((int) e.getX(), (int) e.getY());

            if (editCtrl.getSelectEnd() == editCtrl.getSelectBegin()) {
                editCtrl.setToastPopupState(1);
            } else {
                editCtrl.setToastPopupState(0);
            }

        } else {

            if (editCtrl.getSelectEnd() != editCtrl.getSelectBegin()) {
                editCtrl.setToastPopupState(0);
            }
        }

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // The popup is scheduled on the ACTION_UP of the second tap, so it runs after onDoubleTap
        // has made the selection.
        if( e.getAction() == MotionEvent.ACTION_UP ) {
            if ( editCtrl.getSelectEnd() - editCtrl.getSelectBegin() != 0 )
                editCtrl.scheduleMorePopup();
        }

        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Both flags are cleared on the first tap's up, before the detector decides whether it is
        // a single or a double tap.
        editCtrl.setFlingFlag(false);
        editCtrl.setComposingFlag(false);
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        if( skipTap ) {
            skipTap = false;
            return false;
        }

        // In view modes 2 and 3 a tap never moves the cursor; it only opens the popup when it
        // lands on a selection handle.
        if (  (editCtrl.getEditorContainer().getViewMode() == 2)
            ||(editCtrl.getEditorContainer().getViewMode() == 3)) {

            if( editCtrl.getSelectEnd() - editCtrl.getSelectBegin() > 0 ) {
                if( editCtrl.isTouchOnStartHandle((int)e.getX(), (int)e.getY()) == true
                    || editCtrl.isTouchOnEndHandle((int)e.getX(), (int)e.getY()) == true ) {
                    editCtrl.setToastPopupState(0);
                    editCtrl.showToastPopupAt(e.getX(),e.getY());
                }
            }

            return false;
        }

        // With a selection, a tap on a handle opens the popup at the tap point; any other tap
        // collapses the selection to the tapped offset.
        if( editCtrl.getSelectEnd() - editCtrl.getSelectBegin() > 0 ) {
            if (editCtrl.isTouchOnStartHandle((int) e.getX(), (int) e.getY())
                || editCtrl.isTouchOnEndHandle((int) e.getX(), (int) e.getY())) {

                editCtrl.setToastPopupState(0);
                editCtrl.showToastPopupAt(e.getX(), e.getY());
            }else{
                editCtrl.setSelection( editCtrl.getOffsetAt( (int)e.getX(), (int)e.getY() ) );
            }

            return false;
        }

        // Container modes 1 and 2 leave the cursor and keyboard untouched.
        if( editCtrl.getEditorContainer().getMode() != 1 && editCtrl.getEditorContainer().getMode() != 2 ) {

            if( !editCtrl.isTouchOnEndHandle( (int)e.getX(), (int)e.getY() ) ) {
                editCtrl.setSelection( editCtrl.getOffsetAt( (int)e.getX(), (int)e.getY() ) );
            }

            // If the more menu is shown and the cursor is visible, the tap opens the cursor popup
            // (state 1) and drops focus unless this is the editor container; a hidden cursor is
            // shown instead. Without the more menu, the soft keyboard is requested with no delay.
            if ( editCtrl.isMoreMenuShown())  {
                if( editCtrl.isCursorShown() ) {

                    editCtrl.setToastPopupState( 1 );
                    editCtrl.showToastPopupAt( e.getX(), e.getY() );
                    if ( !editCtrl.isEditorContainer() ) {
                        editCtrl.clearFocus();
                    }

                } else {
                    editCtrl.setShowCursor(true);
                    editCtrl.invalidate();
                }

            } else {
                editCtrl.showSoftInputDelayed(0);
            }
        }

        return false;
    }
}
