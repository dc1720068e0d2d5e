/*
 * Submenu of the sheet context menu. updateMenu chooses which numbered buttons to add from the
 * selected object type, the edit and protection state, the clipboard, and the find or replace
 * bars. onButtonClick runs the sheet commands for the ids it knows. Handled clicks reset and close
 * both this submenu and its parent, while unknown ids fall through to SheetActionMenu. Several
 * branches cast popup to SheetContextMenu to read or set its sheetSelected and cellSelected flags,
 * so the parent must be that class.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import app.sheet.control.SheetControl;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TablePropertyApi;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;

/**
 * 
 * sheet 컨텍스트 메뉴의 서브 메뉴에 해당 합니다.
 *
 */
public class SheetCellContextMenu extends SheetActionMenu {

	public SheetCellContextMenu(BaseViewerFragment frame, InlinePopupWindow parentMenu) {
		super(frame, parentMenu);
		// Marks this submenu with the sheet GUI style, set after the superclass constructor has
		// run.
		styleType = GUIStyleInfo.StyleType.eSheet;
	}

	/**
	 * 메뉴 커멘드 실행
	 * @param menuId 메뉴 ID
	 * @return 커맨드 처리 여부
	 */		
	@Override
	protected boolean onButtonClick(int menuId) {

		boolean handled = false;
		if(fragment != null) {
			// Every click first leaves MULTI_SELECT mode and unlocks the shape instance before the
			// command runs; this step is skipped when fragment is null.
			if(fragment.getActionMode()==PhBaseDefine.PhActionMode.MULTI_SELECT) {
				ShapeAPI.getShapeInstance().setLocked(false);
				fragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
			}
		}

		switch (menuId) {
		case 40:
		case 75:
			// Ids 40 and 75 insert cells. Object types 4 and 2 use table insertion. Other types
			// insert directly unless the sheet is locked, in which case the insert-cell dialog is
			// shown instead.
			int objectType = editObjectView.getOffsetX();
			if(objectType == 4 || objectType == 2) {
				sheetEditor.onInsertDeleteCell(SheetEditorFragment.InsertDeleteCellMode.TABLE_INSERT);
			}else {
				if(!sheetEditor.isSheetLocked()) {
					sheetEditor.onInsertDeleteCell(SheetEditorFragment.InsertDeleteCellMode.INSERT);	
				}else {
					sheetEditor.showInsertCellEventDialog();
				}
			}
			handled = true;
			break;
		case 47:
			// Paste (47) runs only when the parent recorded a type-1 copy and clipboard data
			// exists. Otherwise the click still counts as handled and just closes the menus.
			if(((SheetContextMenu) popup).isSheetSelected() && sheetEditor.hasClipboardData()) {
				sheetEditor.handleMenuCommand(47);
			}
			handled = true;
			break;
		case 50:
			sheetEditor.onInsertDeleteCell(SheetEditorFragment.InsertDeleteCellMode.DELETE);
			handled = true;
			break;
		case 67:
			// After a format paste the parent's cellSelected flag is set, which lets updateMenu
			// offer button 48 on the next build.
			EditAPI.getInstance().pasteFormat();
			((SheetContextMenu) popup).setCellSelected(true);
			handled = true;
			break;
		case 26:
		case 27:
		case 28:
			// Ids 26 to 28 redisplay the parent's buttons only if a link is enabled and link info
			// exists.
			if (linkEnabled && linkInfo != null) {
				popup.showButtons();
			}
			handled = true;
			break;
		case 76:
			// Id 76 is offered for whole-row selections of type 1 and for type 11, and 77 is
			// offered for type 12; each is forwarded as a cell command.
			sheetEditor.handleCellCommand(778, 1, 1);
			handled = true;
			break;
		case 77:
			sheetEditor.handleCellCommand(779, 1, 1);
			handled = true;
			break;
		case 78:
			// Ids 78 and 79 delete whole rows or whole columns; updateMenu lists them next to 76
			// and 77.
			sheetEditor.onInsertDeleteCell(SheetEditorFragment.InsertDeleteCellMode.DELETE_ROW);
			handled = true;
			break;
		case 79:
			sheetEditor.onInsertDeleteCell(SheetEditorFragment.InsertDeleteCellMode.DELETE_COL);
			handled = true;
			break;
		case 89:
			TablePropertyApi.getInstance().insertRowsAbove();
			handled = true;
			break;
		case 90:
			TablePropertyApi.getInstance().insertColumnsLeft();
			handled = true;
			break;
		case 91:
			objectType = editObjectView.getOffsetX();
			// The table selection dialog opens only for types 4, 1 and 2; other types just close
			// the menu.
			if(objectType == 4 || objectType == 1 || objectType == 2) {
				sheetEditor.showInsertCellBottomDialog();
			}
			handled = true;
			break;
		case 92:
			sheetEditor.enterResizeTableMode();
			handled = true;
			break;
		case 93:
			sheetEditor.clearContents();
			handled = true;
			break;
		default:
			break;
		}

		// Unknown ids go to SheetActionMenu. Handled ones reset state, close this submenu, and
		// close the parent if it is showing.
		if(handled == false)
			handled = super.onButtonClick(menuId);
		else {
			// The parent's state is reset before closing. This submenu is dismissed through the
			// superclass, and then the parent only if it is still showing.
			popup.resetState();
            super.dismiss();
            
            if(popup.isShowing())
            	popup.dismiss();
		}

		return handled;
	}

	/**
	 * 메뉴 업데이트(메뉴 항목 설정)
	 * @param x
	 */
	@Override
	void updateMenu(int x) {
		
		// When hidden or in FIND mode, the buttons come from SheetActionMenu. During cell or
		// formula editing no button is added.
		if(isEditLocked() || (sheetEditor.getActionMode()==PhBaseDefine.PhActionMode.FIND))
			super.updateMenu(x);
		else if(sheetEditor.isCellEditing() || sheetEditor.isFormulaEditMode())
			return;
		else {
			// Buttons are appended in the order listed for each object type; types not listed add
			// nothing.
			int objectType = editObjectView.getOffsetX();
			switch(objectType)
			{
			case 0:
				if(fragment.getActionMode()==PhBaseDefine.PhActionMode.FIND)
				{
					if(sheetEditor.isFindBarVisible()) {
						if(sheetEditor.getSearchText().length() > 0) {
							addButton(30);
							addButton(81);
						}
					}
				}
				break;
			case 1:
				// Type 1 has two lists: a locked sheet gets 40 and 89 to 92, while an unlocked one
				// gets insert and delete choices, filter buttons, 56 and 53.
				if(sheetEditor.isSheetLocked()) {
					// Paste buttons 47 and 74 need both clipboard data and the parent's
					// sheetSelected flag, which a copy of a type-1 object sets.
					if(sheetEditor.hasClipboardData() && ((SheetContextMenu) popup).isSheetSelected()) {
						addButton(47);
						addButton(74);
					}
					addButton(67);
					// Button 48 appears only after a format paste (67) has set the parent's
					// cellSelected flag.
					if(((SheetContextMenu) popup).isCellSelected())
						addButton(48);
					addButton(40);
					// The two-argument addButton receives false for 89 when the sheet cell API
					// reports protection.
					addButton(89, !SheetCellAPI.getSheetCellInstance().isProtected());
					addButton(90);
					addButton(91);
					addButton(51);
					addButton(92);
					addButton(93);
					// Button 65 is left out when the document type is 3.
					if(fragment.getDocInfo().getDocType() != 3)		
						addButton(65);
					// Sheet items and link buttons follow the type-specific items. Find buttons 30
					// and 81 come last, and only when a find or replace bar shows with a non-empty
					// search text.
					updateSheetItems();
					if (linkEnabled == true)
						addLinkCommands(false);
					
					if((sheetEditor.isFindBarVisible() || sheetEditor.isReplaceBarVisible())) {
						if(!sheetEditor.getSearchText().equals("")) {
							addButton(30);
							addButton(81);
						}
					}
				}else {
					if(sheetEditor.hasClipboardData() && ((SheetContextMenu) popup).isSheetSelected()) {
						addButton(47);
						addButton(74);
					}
					addButton(67);
					if(((SheetContextMenu) popup).isCellSelected())
						addButton(48);
					// Whole-row selections replace 75 and 50 with 76 and 78.
					if(!SheetControl.getInstance().isWholeRows()) {
						addButton(75);
						addButton(50);
					}else {
						addButton(76);
						addButton(78);
					}
					addButton(51);
					// While the sheet is filtering, 41 is offered if auto filter can be used.
					// Otherwise 44 is added, with a second argument that is true only for a
					// non-zero selection type.
					if(sheetEditor.isSheetFiltering()) {
					    if(sheetEditor.canUseAutoFilter()) {
	    					addButton(41);
					    }
					}else {
						if(sheetEditor.canUseAutoFilter() == true)
							addButton(44, TablePropertyApi.getInstance().getSelectionType() != 0);					
					}
					addButton(93);
					addButton(56);
					addButton(53);
					if(fragment.getDocInfo().getDocType() != 3)		
						addButton(65);
					updateSheetItems();
					if (linkEnabled == true)
						addLinkCommands(false);
					
					if((sheetEditor.isFindBarVisible() || sheetEditor.isReplaceBarVisible())) {
						if(!sheetEditor.getSearchText().equals("")) {
							addButton(30);
							addButton(81);
						}
					}
				}
				break;
			case 2:
				// Type 2 gets the same list as a locked type 1, except that it inserts with 75
				// instead of 40.
				if(sheetEditor.hasClipboardData() && ((SheetContextMenu) popup).isSheetSelected()) {
					addButton(47);
					addButton(74);
				}
				addButton(67);
				if(((SheetContextMenu) popup).isCellSelected())
					addButton(48);
				addButton(75);
				addButton(89, !SheetCellAPI.getSheetCellInstance().isProtected());
				addButton(90);
				addButton(91);
				addButton(51);
				addButton(92);
				addButton(93);
				if(fragment.getDocInfo().getDocType() != 3)		
					addButton(65);
				updateSheetItems();
				if (linkEnabled == true)
					addLinkCommands(false);
				
				if((sheetEditor.isFindBarVisible() || sheetEditor.isReplaceBarVisible())) {
					if(!sheetEditor.getSearchText().equals("")) {
						addButton(30);
						addButton(81);
					}
				}
				break;
			case 15:
				// Type 15 gets 34, plus 35 when the shape's pivot index is non-zero.
				addButton(34);
				if(editObjectView.getShapeInfo().pivotIndex!=0)
		    		addButton(35);
				break;
			case 6:
			case 7:
			case 9:
			case 18:
			case 96:
			case 196:
				// These types add 60 and the link buttons before 34 and the pivot-dependent 35.
				addButton(60);
				if (linkEnabled == true)
					addLinkCommands(false);
				addButton(34);
				if(editObjectView.getShapeInfo().pivotIndex!=0)
		    		addButton(35);
				break;
			case 113:
				// Type 113 offers 45 when the group is editable, 46 when the object info reports
				// that all items are group items, and 35 when the selection is rotatable.
				if(editObjectView.isGroupEditable())
					addButton(45);
				if(editObjectView.getObjectInfo().isAllGroupItems())
					addButton(46);
				else if (editObjectView.getObjectInfo().isAllGroupItems())
					addButton(46);
				if(editObjectView.isRotatable())
					addButton(35);
				break;
			case 5:
				// Type 5 builds the list above with 33 and 36 added around 34 and 35.
				addButton(60);
				if (linkEnabled == true)
					addLinkCommands(false);
				addButton(33);
				addButton(34);
				if(editObjectView.getShapeInfo().pivotIndex!=0)
		    		addButton(35);
				addButton(36);
				break;
			case 8:
				// For type 8, button 60 is suppressed in MULTI_SELECT mode; 82, the link buttons
				// and 34 are added in either mode.
				if(fragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT)
					addButton(60);
				addButton(82);
				if (linkEnabled == true)
					addLinkCommands(false);
		    	addButton(34);
		    	break;
			case 10:
				// In MULTI_SELECT mode type 10 gets no buttons at all.
				if(fragment.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT) {
					addButton(60);
					if(editObjectView.getObjectInfo().isAllGroupItems())
						addButton(46);
					else if (editObjectView.getObjectInfo().isAllGroupItems())
						addButton(46);
					if(editObjectView.isRotatable())
						addButton(35);
				}
				break;
			case 11:
				// Type 11 gets row items: 76, and 78 whose second argument is false on protected
				// cells. It also gets 55 when canFreezePanes allows and 59 when rows are hidden.
				if(sheetEditor.hasClipboardData() && ((SheetContextMenu) popup).isSheetSelected()) {
					addButton(47);
					addButton(74);
				}
				addButton(67);
				if(((SheetContextMenu) popup).isCellSelected())
					addButton(48);
				addButton(76);
				addButton(78, !SheetCellAPI.getSheetCellInstance().isProtected());
				addButton(51);
				if(sheetEditor.isSheetFiltering()) {
				    if(sheetEditor.canUseAutoFilter()) {
    					addButton(41);
				    }
				}else {
					if(sheetEditor.canUseAutoFilter())
						addButton(44, TablePropertyApi.getInstance().getSelectionType() != 0);					
				}
				addButton(93);
				addButton(56);
				if(sheetEditor.canFreezePanes()) {
					addButton(55);
				}
				if(sheetEditor.hasHiddenRows()) {
					addButton(59);
				}
				addButton(57);
				if(fragment.getDocInfo().getDocType() != 3)		
					addButton(65);
				break;
			case 12:
				// Type 12 mirrors type 11 for columns: 77, 79 and 53, then 52 when panes can be
				// frozen, 58 when columns are hidden, and 54.
				if(sheetEditor.hasClipboardData() && ((SheetContextMenu) popup).isSheetSelected()) {
					addButton(47);
					addButton(74);
				}
				addButton(67);
				if(((SheetContextMenu) popup).isCellSelected())
					addButton(48);
				addButton(77);
				addButton(79);
				addButton(51);
				if(sheetEditor.isSheetFiltering()) {
				    if(sheetEditor.canUseAutoFilter()) {
    					addButton(41);
				    }
				}else {
					if(sheetEditor.canUseAutoFilter())
						addButton(44, TablePropertyApi.getInstance().getSelectionType() != 0);					
				}
				addButton(93);
				addButton(53);
				if(sheetEditor.canFreezePanes()) {
					addButton(52);
				}
				if(sheetEditor.hasHiddenColumns()) {
					addButton(58);
				}
				addButton(54);
				if(fragment.getDocInfo().getDocType() != 3)		
					addButton(65);
				break;
			case 13:
		    	// Type 13 gets only 34.
		    	addButton(34);
		    	break;
			default:
				break;
			}
		}
	}
}
