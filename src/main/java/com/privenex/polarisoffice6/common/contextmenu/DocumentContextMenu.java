/*
 * Builds the slide editor's document context popup from the engine's caret state and decides
 * whether the nested slide content popup is shown with it. onShow reads caretMode, the statusOp
 * bit field and statusOpEx from EditAPI and adds numbered buttons. When forceShow is set, onShow
 * takes the reduced addSelectionItems path instead. measurePopup then shows the content popup only
 * if measured is still true or a nonzero action type is passed. While the edit lock is held,
 * canShow, onShow and shouldReposition defer to the base class.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import android.view.View;

import com.privenex.document.slide.SlideEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;

public class DocumentContextMenu extends DocumentMenuBase
{
	/**
	 * The constructor's fragment cast to the slide editor type, so the constructor throws
	 * ClassCastException for any other fragment type.
	 */
	private SlideEditorFragment slideEditor;

	/**
	 * Set only through setForceShow; when true, onShow runs addSelectionItems, and measurePopup
	 * clears the content popup's buttons before showing it.
	 */
	private boolean forceShow = false;

	public DocumentContextMenu(BaseViewerFragment docFragment, View anchor)
	{
		super(docFragment, anchor);

		// Passing this as the content popup's InlinePopupWindow makes the nested slide menu
		// dismiss through this popup.
		this.contentPopup = new SlideContextMenu(docFragment, this);
		slideEditor = (SlideEditorFragment)docFragment;
	}

	private void closeMemoView()
	{
		// Passes null as the second argument; button 19 calls this only after the popup is
		// dismissed.
		MemoAPI.getInstance().addComment(activity, null);
	}

	/** 선택한 항목에 따른 메뉴를 추가한다. */
	private void addSelectionItems()
	{
		// The statusOp bits gate buttons the same way in every branch: 0x800000 adds 2, 0x400000
		// adds 1, and 0x200 adds 4 when editing is enabled; for example loc 0x800200 in caret mode
		// 1 yields buttons 2 and 4.
		int caretMode = EditAPI.getInstance().getCaretInfo().caretMode;
		int loc = EditAPI.getInstance().getCaretInfo().statusOp;
		int cellStatus = EditAPI.getInstance().getCaretInfo().statusOpEx;

		if(caretMode == 1) {
			if((loc & 0x800000) != 0)
				addButton(2);

			if((loc & 0x400000) != 0)
				addButton(1);

			if((loc & 0x200) != 0 && slideEditor.isEditEnabled())
				addButton(4);
		} else if(caretMode == 2) {
			// In FIND mode button 1 is always added, while 2 and 4 also require that the frame is
			// not in view mode.
			if(frame.getActionMode() == PhActionMode.FIND) {
				if(!frame.isViewMode() && ((loc & 0x800000) != 0))
					addButton(2);

				addButton(1);

				if(!frame.isViewMode() && (loc & 0x200) != 0 && slideEditor.isEditEnabled())
					addButton(4);

			} else {
				// Button 16 needs a document type other than 3, bit 0x400 in statusOp and a clear
				// low bit in statusOpEx.
				if(docType != 3 && (loc & 0x400) != 0 && (cellStatus & 1) != 1)
					addButton(16);

				if((loc & 0x800000) != 0)
					addButton(2);

				if((loc & 0x400000) != 0)
					addButton(1);

				if((loc & 0x200) != 0 && slideEditor.isEditEnabled())
					addButton(4);
			}
		} else if(caretMode == 4) {
			if((loc & 0x800000) != 0)
				addButton(2);

			if((loc & 0x400000) != 0)
				addButton(1);
			addButton(3);
		} else if(objectState.getOffsetX() == 2) {
			if((loc & 0x800000) != 0)
				addButton(2);

			if((loc & 0x400000) != 0)
				addButton(1);

			if(slideEditor.isEditEnabled())
				addButton(4);

			addButton(3);
		} else if(caretMode == 6) {
			int actionType = objectState.getOffsetX();

			if(EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
				if(slideEditor.isEditEnabled())
					addButton(4);
			} else {
				// Object types 14 and 19 get none of buttons 2, 1 or 4.
				if(actionType != 14 && actionType != 19) {
					if((loc & 0x800000) != 0)
						addButton(2);
					if((loc & 0x400000) != 0)
						addButton(1);

					if((loc & 0x200) != 0)
						addButton(4);
				}

				if(actionType != 0)
					addButton(3);

				// Clears measured for any action type other than 0, 8 and 17 in a writable
				// document, unless type 10 is wrapped with wrap type 1 at pivot 0; measurePopup
				// then relies on the nonzero action type.
				if(actionType != 8 && actionType != 17 &&
						!(objectState.getOffsetX() == 10 &&
								EvInterface.getInterface().IGetTextWrapType() == 1 &&
								objectState.getShapeInfo().pivotIndex == 0) &&
								actionType != 0 &&
								!frame.getDocInfo().isReadOnly() == true)
					measured = false;
			}
		}
	}

	@Override
	protected void onButtonClick(int id)
	{
		switch(id) {
		case 19:
			// Dismisses before closing the memo view, then posts event 15 carrying 80 as its last
			// argument.
			dismiss();
			closeMemoView();
			frame.onEvent(15, 0, 0, 0, 0, 80);	break;

		default:
			super.onButtonClick(id);
			break;
		}
	}

	@Override
	protected InlinePopupWindow.PopupSize measurePopup(int actionType)
	{
		InlinePopupWindow.PopupSize size = new InlinePopupWindow.PopupSize();

		if (forceShow == true)
			contentPopup.clearButtons();

		// With measured false and action type 0 the content popup stays hidden and the size is
		// returned as freshly constructed.
		if(measured == true || actionType != 0) {
			contentPopup.show(objectState, actionType);
			size.width = contentPopup.getWidth();
			size.height = contentPopup.getHeight();
		}

		return size;
	}

	@Override
	protected void resumeKeyInput()
	{
		if(frame.getView2().getInputOnKeyProc() != null)
			frame.getView2().getInputOnKeyProc().updateCaretPos(true, true);
	}

	@Override
	protected void finishEdit()
	{
		EditAPI.getInstance().getCaretInfo();
		show();
	}

	@Override
	public boolean canShow()
	{
		// Outside FIND mode a protected document hides the popup and refuses to show it; otherwise
		// showing is always allowed.
		if(isEditLocked() == true)
			return super.canShow();

		if(frame.getActionMode() != PhActionMode.FIND && frame.checkProtection() == true) {
			setVisible(false);
			return false;
		}

		return true;
	}

	@Override
	protected void onShow()
	{
		if(isEditLocked() == true) {
			super.onShow();
			return ;
		}

		if (forceShow == true)
		{
			addSelectionItems();
			// Clearing measured here means the forced path shows the content popup only for a
			// nonzero action type.
			measured = false;
			return ;
		}

		int		caretMode = EditAPI.getInstance().getCaretInfo().caretMode;
		int		loc = EditAPI.getInstance().getCaretInfo().statusOp;
		int		cellStatus = EditAPI.getInstance().getCaretInfo().statusOpEx;

		if(caretMode == 1) {
			if(docType != 3 && (loc & 0x400) != 0 && (cellStatus & 1) != 1)
				addButton(16);

			if((loc & 0x800000) != 0)
				addButton(2);

			if((loc & 0x400000) != 0)
				addButton(1);

			// Because && binds tighter than ||, a selected object adds button 4 even without bit
			// 0x200 or edit permission.
			if((loc & 0x200) != 0 && slideEditor.isEditEnabled() || slideEditor.isObjectSelected())
				addButton(4);
		} else if(caretMode == 2) {
			if(frame.getActionMode() == PhActionMode.FIND) {
				if(!frame.isViewMode() && ((loc & 0x800000) != 0))
					addButton(2);

				addButton(1);

				if(!frame.isViewMode() && (loc & 0x200) != 0 && slideEditor.isEditEnabled())
					addButton(4);

			} else {
				if(docType != 3 && (loc & 0x400) != 0 && (cellStatus & 1) != 1)
					addButton(16);

				if((loc & 0x800000) != 0)
					addButton(2);

				if((loc & 0x400000) != 0)
					addButton(1);

				if((loc & 0x200) != 0 && slideEditor.isEditEnabled())
					addButton(4);
			}
		} else if(caretMode == 4) {
			if((loc & 0x800000) != 0)
				addButton(2);
			if((loc & 0x400000) != 0)
				addButton(1);
			addButton(3);
		} else if(objectState.getOffsetX() == 2) {
			if((loc & 0x800000) != 0)
				addButton(2);

			if((loc & 0x400000) != 0)
				addButton(1);

			if(slideEditor.isEditEnabled())
				addButton(4);

			addButton(3);
		} else if(caretMode == 6) {
			int actionType = objectState.getOffsetX();

			if(EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
				if(slideEditor.isEditEnabled())
					addButton(4);
				return ;
			}

			// Action types 128 and 144 end with no buttons.
			if(isSpecialAction(actionType))
				return ;

			// Type 20 gets button 19, plus button 17 when a memo is visible.
			if(actionType == 20) {
				addButton(19);

				if(MemoAPI.getInstance().hasVisibleMemo())
					addButton(17);
				return ;
			}

			boolean segeletionEnabled = true;

			if(actionType == 0 || actionType == 6 || actionType == 113 || actionType == 196) {
				if((loc & 0x400) != 0 && (cellStatus & 1) != 1)
					addButton(16);

				// For a multi-selection, any object of type 14 or 19 disables buttons 2 and 1;
				// with three objects whose second has type 19, the loop stops at index 1.
				if(actionType == 113) {
					int count = objectState.getObjectInfo().count;
					for(int i = 0; i < count; i++) {
						int objectType = objectState.getObjectInfo().objects[i].nObjectType;
						if(objectType == 14 || objectType == 19) {
							segeletionEnabled = false;
							break;
						}
					}
				}
			}

			if(actionType != 14 && actionType != 19) {
				if(segeletionEnabled) {
					if((loc & 0x800000) != 0)
						addButton(2);

					if((loc & 0x400000) != 0)
						addButton(1);
				}

				// With editing enabled, an anchor and an action type outside 6, 15, 9 and 96,
				// button 4 follows the watermark user setting if a watermark is configured, or
				// else bit 0x200 or action type 0.
				if(slideEditor.isEditEnabled() && anchorView != null && actionType != 6 &&
						actionType != 15 && actionType != 9 && actionType != 96) {
					if(B2BConfig.hasWaterMark()) {
						if(SdkSession.getInstance().getConfig().userConfig.watermarkEnabled)
							addButton(4);
					}
					else {
						if((loc & 0x200) != 0)
							addButton(4);
						else if(actionType == 0)
							addButton(4);
					}
				} else if((loc & 0x200) != 0 && slideEditor.isEditEnabled())
					addButton(4);
			}

			// Exactly one of button 19 (type 0) or button 3 (any other type) is added.
			if(actionType == 0)
				addButton(19);

			if(actionType != 0)
				addButton(3);

			if(actionType != 8 && actionType != 17 &&
					!(objectState.getOffsetX() == 10 &&
							EvInterface.getInterface().IGetTextWrapType() == 1 &&
							objectState.getShapeInfo().pivotIndex == 0) &&
							actionType != 0 &&
							!frame.getDocInfo().isReadOnly() == true)
				measured = false;
		}
	}

	@Override
	protected boolean shouldReposition()
	{
		if(isEditLocked() == true)
			return super.shouldReposition();

		boolean result = super.shouldReposition();

		int caretMode = EditAPI.getInstance().getCaretInfo().caretMode;

		// Caret mode 0 pins the popup to the anchor's center; a 200 by 100 anchor passes (100, 50)
		// as both corners, and the result is forced true.
		if(caretMode == 0)
			if(anchorView != null) {
				int w = anchorView.getWidth();
				int h = anchorView.getHeight();
				int x = w / 2;
				int y = h / 2;
				calcPositionInRectBounds(x, y, x, y);
				result = true;
			}

		return result;
	}

	public void setForceShow(boolean true_false)
	{
		forceShow = true_false;
	}

	private boolean isSpecialAction(int actionType)
	{
		return actionType == 128 || actionType == 144;
	}
}
