/*
 * Base gesture processor for a DocSurfaceView that adds scroll-indicator drawing, keyboard paging
 * and pen-mode switching on top of DocViewGesture. drawOverlay draws the inherited scrollHelper
 * only when it is visible, the quick scroll is hidden and no pen mode is in use. Most command and
 * input hooks and document queries here are empty or fixed answers (origin 0,0, page 0 of 0, no
 * pen helper) unless a subclass overrides them. Accessors hand out the inherited docController,
 * toolbarPopup and the last touch point kept by touchListener.
 */
package com.privenex.office.docview.gesture;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.KeyEvent;

import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.docview.editobject.DragState;
import com.privenex.office.docview.editobject.EditObjectView;
import com.privenex.office.docview.editobject.ObjectGroupInfo;
import com.privenex.office.docview.popup.PopupController;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.EvConstants;
import com.privenex.office.evengine.EvInterface;

public class GestureProcessor extends DocViewGesture
	implements
		EvConstants,
		EvConstants.EV_EDIT_OBJECT_TYPE,
		EvConstants.EV_EDIT_OBJECT_POINT_TYPE,
		EvConstants.EV_ZOOM_TYPE,
		EvConstants.EV_KEY_TYPE,
		EvConstants.EV_SCROLL_COMMAND_TYPE,
		EvConstants.EV_SCROLL_FACTOR_TYPE,
		EvConstants.EV_HID_ACTION,
		EvConstants.EV_CHAR_INPUT,
		EvConstants.EV_VKEYS,
		EvConstants.EV_GUI_EVENT
	{

    protected PointerDrawView pointerView = null;

    public GestureProcessor(DocSurfaceView view) {
        super(view);

    }

    /**
     * Covers eight modes, three more than AdvanceGestureDetector's pen check: PEN_OPTION,
     * PEN_EREASE_ALL and PEN_PANNING also count here.
     */
    private boolean isPenActionMode(PhActionMode mode){
    	boolean isPenMode = false;

    	switch( mode )
    	{
    	case PEN_DRAW:
    	case PEN_HIGHLIGHT:
    	case PEN_RULER:
    	case PEN_OPTION:
    	case PEN_LASSO:
    	case PEN_EREASE:
    	case PEN_EREASE_ALL:
    	case PEN_PANNING:
    		isPenMode = true;
    		break;
    	default:
    		break;
    	}

    	return isPenMode;
    }

    public void drawOverlay(Canvas c, DocSurfaceView view)
    {
    	// A null quick-scroll view counts as hidden.
    	boolean bShowQuickScroll = this.view.getQuickScroll()!=null?this.view.getQuickScroll().isShown():false;
    	if( scrollHelper.isVisible() && bShowQuickScroll == false )
    	{
    		// The indicator stays hidden in any pen action mode, even while the scroll helper is
    		// visible.
    		if( isPenActionMode( this.view.getActionMode() ) )
    			return;

    		// nothing is drawn while the engine reports an active pen type
    		if( EvInterface.getInterface().IGetPenType() > 0 &&
    			EvInterface.getInterface().IGetPenType() < 18 )
    			return;

    		syncScrollInfo();
    		scrollHelper.draw(c);
    	}
    }

	/**
	 * Command and input hooks do nothing at this level.
	 */
	public void onZoomCommand(int zoom_command, int[] args) {}
	public void onEditObjectPoints(int point_command, int[] arg1, int[] arg2){};
	public void onObjectPoints(int point_command, int[] arg1, int[] arg2){};
	public void onKeyCommand(int key_command) {}
	public void onTextInput(CharSequence text){;}
	public void onCharInput(boolean composition, CharSequence text, int cursorPos, int begin, int end){;}
	@Override
	public void setToolbarVisible(boolean isVisible, boolean forceFocus){};

	/**
	 * A new Point on each call, so callers may change it.
	 */
	public Point getOrigin() {
        return new Point(0, 0);
    }

	/**
	 * Comes from docController, not from the scrollHelper field that drawOverlay draws.
	 */
	public DragState getScrollHelper() {
		return docController.getDragState();
	}

	/**
	 * Fresh PointF copy of touchListener's last touch coordinates.
	 */
	public PointF getLastTouchPoint() {
        PointF p = new PointF();
        p.x = touchListener.getLastTouchX();
        p.y= touchListener.getLastTouchY();
        return p;
    }

    public EditObjectView getOverlayRenderer(){
		return docController;
	}

    public PopupController getTouchHelper() {
        return toolbarPopup;
    }

    @Override
    public boolean isSheetLayout() {
        return false;
    }

	public ObjectGroupInfo getPenHelper() {
		return null;
	}

	/**
	 * Page queries report page 0 of 0 at this level.
	 */
	public int getCurrentPage(){
		return 0;
	}

	public int getPageCount(){
		return 0;
	}

	public boolean isReadOnly(){
		return false;
	}

	/**
	 * Ignores its argument and always answers true.
	 */
	public boolean allowSelection( boolean allow ){
		return true;
	}

	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// Only key-down actions are handled and consumed. Ctrl with DPAD up sends command 62, and
		// Page Up and Page Down scroll through the engine.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.isCtrlPressed() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				this.view.getGestureCallback().onCommand(62, 0, 0, 0, 0, null);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_PAGE_UP){
				EvInterface.getInterface().IScroll(0, -2, 0,0 ,0);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
				EvInterface.getInterface().IScroll(1, -2, 0,0 ,0);
				return true;
			}
        }

        return false;
    }

    @Deprecated
    public void setPenMode(PhActionMode mode){

        this.view.setActionMode(mode);

        flingEnabled = true;
        gestureEnabled = true;

        switch( view.getActionMode() ) {
        // PEN_DRAW turns off the platform detector, so moves go straight to onDragScroll.
        case PEN_DRAW:
            touchListener.setDetectorDisabled(true);
            break;
        // Freeform shape insertion disables fling and gestures and leaves the detector's disabled
        // flag as it was.
        case INSERT_FREEFORM_SHAPES:
        	flingEnabled = false;
	        gestureEnabled = false;
	        break;
        default:
            touchListener.setDetectorDisabled(false);
            break;
        }
    }
}
