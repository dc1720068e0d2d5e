/*
 * Main sheet context menu. It swaps in SheetCellContextMenu as its submenu. Unless the menu is
 * edit-locked or in FIND mode, it builds its own top-level buttons from the selected object type,
 * the clipboard and the drag-state width. In those two cases it defers button building to
 * SheetBaseContextMenu, and when edit-locked it also defers placement to it. finishEdit selects
 * everything and shows the menu again.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import android.graphics.Point;
import android.view.View;

import com.privenex.document.sheet.SheetTouchHandler;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.editobject.DragState;

/**
 * 
 * sheet 편집 화면에서 표시할 컨텍스트 메뉴에 해당 합니다.
 *
 */
public class SheetContextMenu extends SheetBaseContextMenu {
	/**
	 * The same object as frame, kept with its sheet type; the cast in the constructor requires
	 * frame to be a SheetEditorFragment.
	 */
	private SheetEditorFragment sheetFragment;

	public SheetContextMenu(BaseViewerFragment frame, View target) {
		super(frame, target);
		// Replaces the SheetActionMenu that the base constructor set as submenu.
		contentPopup = new SheetCellContextMenu(frame, this);
		
		sheetFragment = (SheetEditorFragment) frame;
		
		frame.getActivity();
		
	}

	@Override
	protected void finishEdit(){
		// Selects all content through the engine, then shows this menu again for the new
		// selection.
		EditAPI.getInstance().selectAll();
		show();
	}

	@Override
	public boolean canShow() {

		if(isEditLocked()){
			return super.canShow();
		}else {
			if (!(frame.getActionMode()==PhBaseDefine.PhActionMode.FIND) && frame.checkProtection()) {
				locked = false;
				return false;	
			}
			return true;
		}
	}

	@Override
	protected void onShow() {

		// When edit-locked or in FIND mode, the base class list is used, and it only considers
		// button 1.
		if(isEditLocked() ) {
			super.onShow();
			return;
		}

		if( sheetFragment.getActionMode()==PhBaseDefine.PhActionMode.FIND) {
			super.onShow();
			return;
		}
		
		// The keypad is hidden before the buttons are built.
		sheetFragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, new Object[] { 0 });
		
		if(!sheetFragment.isCellEditing() && !sheetFragment.isFormulaEditMode()) {
			
			boolean isMakeCopyMenu = true;
			
			int objectType = objectState.getOffsetX();			
			// Types 6, 113 and 196 get button 16 first. For type 113, any member of type 14 or 19
			// suppresses buttons 2 and 1.
			if(objectType == 6 || objectType == 113 || objectType == 196 ) {				
				addButton(16);
				if(objectType == 113 ) {
					// 다중 선택 항목 중 14, 19 타입이 있으면 잘라내기/복사 메뉴를 만들지 않음
					int count = objectState.getObjectInfo().count;
					for( int i = 0; i < count; i++ ) {
						int nObjectType = objectState.getObjectInfo().objects[i].nObjectType;
						if( nObjectType == 14 || nObjectType == 19) {
							isMakeCopyMenu = false;
							break;
						}
					}
				}
			}
			
			
			// Buttons 2 and then 1 are added unless the type is 14 or 19, or a multi-selection
			// contains one of those types.
			if(objectType != 14 && objectType != 19 && isMakeCopyMenu) {
				addButton(2);
				addButton(1);
			}
			
			// With selection mode (drag state width) not 1 and no FIND bar showing, paste button 4 is limited to the
			// listed types. Otherwise clipboard data alone decides.
			if (objectState.getDragState().width != 1
					&& (frame.getActionMode()!=PhBaseDefine.PhActionMode.FIND || !sheetFragment.isFindBarVisible())) {
				if(objectType == 7 || objectType == 6 || objectType == 8 || objectType == 5
						|| objectType == 196 || objectType == 512 || objectType == 18 || objectType == 10
						|| objectType == 113 || objectType == 9 || objectType == 15 || objectType == 96) {	
					if(sheetFragment.hasClipboardData() == true)
						addButton(4);
				}
			} else {
				if(sheetFragment.hasClipboardData())
					addButton(4);
			}
			// Button 3 needs a non-zero drag-state width.
			if (objectState.getDragState().width != 0){
				addButton(3);
			}
		} else {
			// While a cell or formula is being edited only button 1 can appear, and not when
			// the selection mode is 1.
			if (objectState.getDragState().width != 1)
				addButton(1);				
		}
	}

	@Override
	protected boolean shouldReposition() {		
		if(isEditLocked() == true)
			return super.shouldReposition();
		
		boolean formatMode = false;

		DragState dragState = objectState.getDragState();
		// These are the same placement rules as SheetBaseContextMenu.shouldReposition but without
		// its one-time locked path; edit-locked menus use the base version, which includes that
		// path.
		if (dragState.offsetX == 11 || dragState.offsetX == 12) {

			int x = ((SheetTouchHandler) frame.getView2().getGestureProc()).getLastTouchX();
			int y = ((SheetTouchHandler) frame.getView2().getGestureProc()).getLastTouchY();

			formatMode = calcPositionInRectBounds(x, y, x, y);
		}else {
						
			if (sheetFragment.getActionMode()==PhBaseDefine.PhActionMode.FIND) {
				int x = (sheetFragment.getFindCellInfo().cellRect.left + sheetFragment.getFindCellInfo().cellRect.right) / 2;
				int y = sheetFragment.getFindCellInfo().cellRect.bottom;

				formatMode = calcPositionInRectBounds(x, y, x, y);
			} else {
				Point from = dragState.origin;
				Point to = dragState.dragStart;

	        	if (calcPositionInRectBounds(from.x, from.y, to.x, to.y)) {
	        		formatMode = true;
	        	}
			}
		}
		return formatMode;
	}
	
}
