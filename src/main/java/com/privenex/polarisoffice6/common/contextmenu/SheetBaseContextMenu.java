/*
 * Base inline popup for the sheet editor. It installs a SheetActionMenu as its submenu. When
 * shown, it hides the soft keypad and may add copy button 1. It opens hyperlinks according to
 * their link type, and it places itself from the drag state, the last touch point or the FIND
 * result cell. The sheetSelected and cellSelected flags are set by a copy and by outside callers,
 * read by submenus through the getters, and cleared together in release. onShow and the link cases
 * cast frame to SheetEditorFragment, so the menu must be attached to that fragment.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import android.graphics.Point;
import android.view.View;

import app.share.IntentActions;
import com.privenex.document.sheet.SheetTouchHandler;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.editobject.DragState;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;

/**
 * 
 * sheet 편집 화면 컨텍스트 메뉴의 기본 클래스에 해당 합니다.
 *
 */
public class SheetBaseContextMenu extends InlinePopupWindow {
	
	/**
	 * Set by onAfterCopy when the copied object's type is 1. Submenus read it through
	 * isSheetSelected to decide whether to offer paste buttons. Cleared in release.
	 */
	private boolean sheetSelected = false;
	/**
	 * Set only from outside through setCellSelected; SheetCellContextMenu sets it after a format
	 * paste. Cleared in release.
	 */
	private boolean cellSelected = false;
	
	public SheetBaseContextMenu(BaseViewerFragment frame, View target) {
		super(frame, target);
		// The submenu gets this popup as its parent; subclasses may replace contentPopup after
		// this constructor returns.
		contentPopup = new SheetActionMenu(frame, this);		
	}

	public void setCellSelected(boolean bSet){
		cellSelected = bSet;
	}

	@Override
	protected void beforeAction(){
		// Before any action, multi-select mode is left: the shape instance is unlocked first, then
		// the mode returns to NORMAL.
		if(frame.getActionMode()==PhBaseDefine.PhActionMode.MULTI_SELECT) {
			ShapeAPI.getShapeInstance().setLocked(false);
			frame.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
		}
	}

	@Override
	protected void onAfterCopy(){
		if(objectState.getObjectType() == 1)
			sheetSelected = true;
	}

	@Override
	protected void openHyperlink(){
		// With no link info nothing is opened; NONE and unlisted link types also do nothing.
		HyperLinkAPI.LinkInfo linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
        if( linkInfo != null ) {
			HyperLinkAPI.SHEET_LINKTYPE nSheetLinkType = linkInfo.sheetLinkType;
            switch (nSheetLinkType) {
                case NONE :
                    break;
                case MAIL :
                    IntentActions.getInstance().sendEmail( activity, linkInfo.hyperLink );
                    break;
                case PHONE :
                    IntentActions.getInstance().sendSms( activity, linkInfo.hyperLink );
                    break;
                case URL :
                    HyperLinkAPI.getInstance().openLink( activity, linkInfo.hyperLink );
                    break;
				case SHEETCELL :
	                // After the engine jumps to the linked cell, the sheet tab bar is told to
	                // refresh.
	                HyperLinkAPI.getInstance().runSheetLink();
					((SheetEditorFragment)frame).onSheetTabBarCommand( SheetTabBarDefine.SheetTabBarCmd.REFRESH );
					break;
				case CURBOOK:
					((SheetEditorFragment)frame).onEditorEvent( 46, 0, 0, 0, 0, linkInfo );
					break;
				default:
					break;
			}            
        }
	}

	@Override
	public void release() {
		// Both flags are cleared before the superclass release, so a reused menu starts with
		// nothing selected.
		sheetSelected = false;
		cellSelected = false;
		super.release();
	}

	@Override
	public boolean canShow() {
		// Outside FIND mode a protected sheet blocks the menu. locked is also cleared, so the next
		// shouldReposition does not take its one-time locked path.
		if (!(frame.getActionMode()==PhBaseDefine.PhActionMode.FIND) && frame.checkProtection()) {
			locked = false;
			return false;
		}
		return true;
	}

	@Override
	protected void onShow() {
		SheetEditorFragment sheet = (SheetEditorFragment) frame;
		// The object type is read from getOffsetX of the object state. For type 113, getObjectInfo
		// lists several objects, and each one is checked below.
		int objectType = objectState.getOffsetX();
		
		// The keypad is hidden before any button is added.
		sheet.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, new Object[] { 0 });
		
		boolean isMakeCopyMenu = true;
		if(objectType == 113 ) {
			// 다중 선택 항목 중 14, 19 타입이 있으면 잘라내기 메뉴를 만들지 않음
			int count = objectState.getObjectInfo().count;
			for( int i = 0; i < count; i++ ) {
				int nObjectType = objectState.getObjectInfo().objects[i].nObjectType;
				if( nObjectType == 14 || nObjectType == 19) {
					isMakeCopyMenu = false;
					break;
				}
			}			
		}

		// Types 14 and 19 never get button 1, which matches the per-object check made for type
		// 113.
		if(objectType != 14 && objectType != 19) {
			// Outside cell or formula editing only the type checks apply. During editing,
			// the selection mode (drag state width) must also not be 1.
			if(!sheet.isCellEditing() && !sheet.isFormulaEditMode()) {
				if(isMakeCopyMenu){
					addButton(1);
				}
			}else {
				if (objectState.getDragState().width != 1 && isMakeCopyMenu) {
					addButton(1);
				}
			}
		}
	}

	@Override
	protected boolean shouldReposition() {	
		// A locked menu places itself once from the drag origin to the drag start and then
		// unlocks, so later calls use the rules below.
		if(locked) {
			DragState dragState = objectState.getDragState();
			Point from = dragState.origin;
			Point to = dragState.dragStart;

        	boolean needReposition = calcPositionInRectBounds(from.x, from.y, to.x, to.y);
			locked = false;

			return needReposition;
		}
		
		boolean formatMode = false;

		DragState dragState = objectState.getDragState();
		// Drag offsetX 11 or 12 anchors the menu at the last touch point, passed as a zero-size
		// span; this needs the gesture processor to be a SheetTouchHandler.
		if (dragState.offsetX == 11 || dragState.offsetX == 12) {

			int x = ((SheetTouchHandler) frame.getView2().getGestureProc()).getLastTouchX();
			int y = ((SheetTouchHandler) frame.getView2().getGestureProc()).getLastTouchY();

			formatMode = calcPositionInRectBounds(x, y, x, y);
		}else {
						
			if (frame.getActionMode()==PhBaseDefine.PhActionMode.FIND) {
				// In FIND mode the anchor is the bottom centre of the found cell; for example,
				// left 100, right 300 and bottom 50 give the point (200, 50).
				int x = (((SheetEditorFragment)frame).getFindCellInfo().cellRect.left + ((SheetEditorFragment)frame).getFindCellInfo().cellRect.right) / 2;
				int y = ((SheetEditorFragment)frame).getFindCellInfo().cellRect.bottom;

				formatMode = calcPositionInRectBounds(x, y, x, y);
			} else {
				// Otherwise the span from the drag origin to the drag start is used, and the
				// result of calcPositionInRectBounds becomes the return value.
				Point from = dragState.origin;
				Point to = dragState.dragStart;

	        	if (calcPositionInRectBounds(from.x, from.y, to.x, to.y)) {
	        		formatMode = true;
	        	}
			}
		}
		return formatMode;
	}
	
	public boolean isSheetSelected() {
		return sheetSelected;
	}
	
	public boolean isCellSelected() {
		return cellSelected;
	}	

	@Override
	protected void resumeKeyInput() { }
}
