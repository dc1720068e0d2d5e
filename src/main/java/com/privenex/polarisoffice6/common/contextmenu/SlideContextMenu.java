/*
 * Builds the slide editor's content popup buttons from the engine's edit object type, treating a
 * visible caret in caret mode 6 as the text type 0. Each case of updateMenu adds numbered buttons.
 * Helpers add hyperlink buttons 23 and 24 and animation button 72, and clearItems adds caret- and
 * memo-based buttons from the statusOp and cell status bits. onButtonClick first leaves
 * multi-select mode, then either handles 100, 80 or 23 itself and dismisses, or passes the id to
 * the base class. While the edit lock is held, updateMenu and clearItems defer to the base class.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideManagerAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import app.config.FileUtils.FeatureFlags;
import app.share.IntentActions;

public class SlideContextMenu extends SlideMenuBase
{
	public SlideContextMenu(BaseViewerFragment docFragment, InlinePopupWindow popup) 
	{
		super(docFragment, popup);

		styleType = GUIStyleInfo.StyleType.eSlide;
	}

	private void addHyperLinkCommands()
	{
		// Nothing is added once links are disabled; otherwise link info is loaded lazily and an
		// unused link yields no buttons.
		if(!linkEnabled)
			return ;

		if(linkInfo == null) {
			linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
			linkEnabled = true;
		}

		if(linkInfo == null || linkInfo.isUsed == false)
			return ;

		// Lowercasing makes the scheme checks case-insensitive; http, https, file and mailto add
		// 23, ftp adds only 24, and any other scheme with "://" adds 23 when URL opening is
		// allowed; 24 always requires a link that was not created automatically.
		String url = linkInfo.hyperLink.toLowerCase();
		if(url.length() > 0) {
			if(url.startsWith("http:") ||
					url.startsWith("https:") ||
					url.startsWith("file:") ||
					url.startsWith("mailto:")) {
				addButton(23);
				if(!linkInfo.autoHyper)
					addButton(24);

			} else if(url.startsWith("ftp:")) {
				if(!linkInfo.autoHyper)
					addButton(24);

			} else if(B2BConfig.isUrlOpenAllowed() && url.contains("://")) {
				addButton(23);
				if(!linkInfo.autoHyper)
					addButton(24);
			}

		} else if(isPageLinkType()) {
			addButton(23);
			if(!linkInfo.autoHyper)
				addButton(24);
		}
	}

	private void addAnimationItem()
	{
		// Button 72 appears only when the current frame has at least one animation.
		if(SlideAPI.getInstance().getAnimationCount(SlideAPI.ANIMATION_COUNT_TYPE.FRAME, 0) > 0)
			addButton(72);
	}

	@Override
	protected boolean onButtonClick(int id)
	{
		boolean done = true;

		// Multi-select is left before the switch, so even ids handed to the base class run in
		// normal mode.
		if(fragment != null && fragment.getActionMode() == PhActionMode.MULTI_SELECT ) {
			ShapeAPI.getShapeInstance().setMultiSelect(false);
			fragment.setActionMode(PhActionMode.NORMAL);
		}

		switch(id) {
		case 100:
			SlideManagerAPI.getInstance().hideSlide();
			break ;
		case 80:
			// Passes null as the second argument, then posts event 15 carrying 80, the same
			// sequence the document menu uses for button 19.
			MemoAPI.getInstance().addComment(activity, null);
			eventCallback.onEvent(15, 0, 0, 0, 0, 80);
			break ;

		case 23:
			fragment.showSearchMenuIfNeeded(id);
			break ;
		default:
			done = false;
			break;
		}

		if(!done)
			done = super.onButtonClick(id);
		else {
			clearButtons();
			super.dismiss();
			if(popup.isShowing()) {
				popup.dismiss();
			}
		}

		return done;
	}

	@Override
	void updateMenu(int selector)
	{
		if(isEditLocked() == true) {
			super.updateMenu(selector);
			return ;
		}

		EV.BWP_GRAP_ATTR_INFO grapAttrInfo = evInterface.IGetBWPGrapAttrInfo_Editor();
		int actionType = editObjectView.getOffsetX();

		EV.BWP_OP_INFO opInfo = EvInterface.getInterface().IGetBWPOpInfo_Editor();
		EV.CARET_INFO caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
		// A visible caret in caret mode 6 folds every type except 4 to 0; for example type 6 with
		// nCaretMode 6 and bCaret 1 is handled as text.
		if(actionType != 4 && opInfo.nCaretMode == 6 && caretInfo.bCaret == 1) {
			actionType = 0;
		}

		switch(actionType) {
			case 6:
			case 7:
			case 9:
			case 18:
			case 96:
			case 196:
				if(fragment.getActionMode() != PhActionMode.MULTI_SELECT && evInterface.IGetTextWrapType() != 1)
				{
					// Reads the raw object type, so only type 6 in this group can offer hiding the
					// slide.
					if(6 == editObjectView.getOffsetX() && SlideManagerAPI.getInstance().canHideSlide() == true )
						addButton(100);

					addButton(60);
				}

				addButton(71);
				addAnimationItem();
				addButton(80);
				addHyperLinkCommands();
				// Gesture mode 9 suppresses button 34.
				if(fragment.getView2().getGestureMode() != 9 ) {
					addButton(34);
				}

				if(editObjectView.getShapeInfo().pivotIndex != 0 )
				{
					addButton(35);
				}
				break;

			case 5:
			case 25:
				if(SlideManagerAPI.getInstance().canHideSlide() == true)
					addButton(100);

				if(fragment.getActionMode() != PhActionMode.MULTI_SELECT)
					addButton(60);

				addButton(71);
				addAnimationItem();
				addHyperLinkCommands();
				// Button 33 needs replacement allowed by the graphic attributes and a layout mode
				// outside the special set.
				if(grapAttrInfo.bReplacementAllowed != 0 && !isSpecialAction(popup.layoutMode))
					addButton(33);
				addButton(34);
				if(editObjectView.getShapeInfo().pivotIndex != 0)
					addButton(35);
				addButton(36);
				addButton(80);
				addButton(94);
				break;

			case 4:
			case 27:
				if(SlideManagerAPI.getInstance().canHideSlide() == true)
					addButton(100);

				if(!isSpecialAction(popup.layoutMode)) {
					addButton(60);
					addButton(34);
				}

				if((evInterface.IGetBWPCellStatusInfo() & 0x400) != 0)
					addButton(39);
				addButton(80);
				break;

			case 113:
				if(SlideManagerAPI.getInstance().canHideSlide() == true)
					addButton(100);

				if(editObjectView.isGroupEditable())
					addButton(45);

				if(editObjectView.getObjectInfo().isAllGroupItems())
					addButton(46);
				else if(editObjectView.getObjectInfo().isAllGroupItems())
					addButton(46);

				addButton(80);
				if(editObjectView.isRotatable())
					addButton(35);
				break;

			case 0:
				// clearItems adds the caret-based buttons first; then 80 follows only in caret
				// mode 1, and multi-select is reset to normal.
				clearItems();
				editObjectView.getShapeInfo();
				if(EditAPI.getInstance().getCaretInfo().caretMode == 1)
					addButton(80);
				addHyperLinkCommands();
				if(fragment.getActionMode() == PhActionMode.MULTI_SELECT)
					fragment.setActionMode(PhActionMode.NORMAL);
				break;

			case 1:
			{
				int cellStatus = evInterface.IGetBWPCellStatusInfo();
				// Without bit 0x20 in the cell status this case adds no buttons; bits 0x20000000
				// and 0x40000000 add 42 and 43, and layout modes 1 and 3 add 19.
				if((cellStatus & 0x20) != 0) {
					if(SlideManagerAPI.getInstance().canHideSlide() == true)
						addButton(100);

					addButton(40);
					addButton(41);
					if((cellStatus & 0x20000000) != 0)
						addButton(42);
					if((cellStatus & 0x40000000) != 0)
						addButton(43);
					if((cellStatus & 0x400) != 0)
						addButton(39);
					if(popup.layoutMode == 1 || popup.layoutMode == 3)
						addButton(19);
					addButton(80);
				}
				break;
			}

			case 2:
			{
				// Special layout modes get only buttons 42, 43 and 39, gated by their cell status
				// bits.
				if(isSpecialAction(popup.layoutMode)) {
					int cellStatus = evInterface.IGetBWPCellStatusInfo();
					if((cellStatus & 0x20000000) != 0)
						addButton(42);
					if((cellStatus & 0x40000000) != 0)
						addButton(43);
					if((cellStatus & 0x400) != 0)
						addButton(39);
					break;
				}

				if(SlideManagerAPI.getInstance().canHideSlide() == true)
					addButton(100);

				int cellStatus = evInterface.IGetBWPCellStatusInfo();
				if((cellStatus & 0x2000) != 0)
					addButton(38);
				if((cellStatus & 0x4000) != 0)
					addButton(37);
				addButton(40);
				// Bit 0x100 chooses 44 instead of 41, so exactly one of them is added.
				if((cellStatus & 0x100) != 0)
					addButton(44);
				else
					addButton(41);
				if((cellStatus & 0x80) != 0)
					addButton(85);
				if((cellStatus & 0x40) != 0)
					addButton(86);
				if((cellStatus & 0x20000000) != 0)
					addButton(42);
				if((cellStatus & 0x40000000) != 0)
					addButton(43);
				if((cellStatus & 0x400) != 0)
					addButton(39);
				addButton(80);
				break;
			}

			case 3:
				// In FIND mode 30 and 81 are always added, and 68 is added when the proof check at
				// the selection's top-left corner returns text, which is kept in pendingText.
				if(fragment.getActionMode() == PhActionMode.FIND) {
					addButton(30);
					addButton(81);
					if(FeatureFlags.isProofEnabled()) {
						rect = editObjectView.getSelectionRect();
						if(rect != null) {
							pendingText = IntentActions.getInstance().getWrongSpell(rect.left, rect.top);
							if(pendingText != null)
								addButton(68);
						}
					}
					break;
				}

				clearItems();
				addButton(80);
				addHyperLinkCommands();

				// Outside FIND mode, 30 and 81 appear only when a non-empty marked string exists.
				String strFindText = EditAPI.getInstance().getMarkString();
				if(strFindText != null && strFindText.length() > 0) {
					addButton(30);
					addButton(81);
				}

				if(FeatureFlags.isProofEnabled()) {
					rect = editObjectView.getSelectionRect();
					if(rect != null) {
						pendingText = IntentActions.getInstance().getWrongSpell(rect.left, rect.top);
						if(pendingText != null)
							addButton(68);
					}
				}
				break;

			case 8:
				if(SlideManagerAPI.getInstance().canHideSlide() == true)
					addButton(100);

				if(fragment.getActionMode() != PhActionMode.MULTI_SELECT)
					addButton(60);

				addButton(71);
				addAnimationItem();
				addButton(70);
				addButton(80);
				addHyperLinkCommands();
				addButton(34);
				break;

			case 10:
				if(SlideManagerAPI.getInstance().canHideSlide() == true)
					addButton(100);

				if(fragment.getActionMode() != PhActionMode.MULTI_SELECT)
				{
					addButton(60);
					if(editObjectView.isRotatable())
					{
						addButton(35);
					}
					addButton(71);
					addAnimationItem();
				}

				// Wrap type 1 skips the group button.
				if( evInterface.IGetTextWrapType() != 1)
				{
					if(editObjectView.getObjectInfo().isAllGroupItems())
						addButton(46);
					else if(editObjectView.getObjectInfo().isAllGroupItems())
						addButton(46);
				}
				addButton(80);
				break;

			case 13:
				addButton(71);
				addAnimationItem();
				addButton(80);
				addButton(34);
				break;

			case 14:
				addButton(34);
				break;

			case 15:
				if(fragment.getActionMode() != PhActionMode.MULTI_SELECT && evInterface.IGetTextWrapType() != 1)
					addButton(60);

				addButton(71);
				addAnimationItem();
				addButton(34);
				if(editObjectView.getShapeInfo().pivotIndex != 0)
					addButton(35);
				break;

			case 16:
				if(SlideManagerAPI.getInstance().canHideSlide() == true)
					addButton(100);

				addButton(60);
				addButton(71);
				addAnimationItem();
				addButton(34);
				addButton(80);
				break;

			default:
				// Unlisted types add no buttons.
				return ;
		}
	}

	@Override
	protected void clearItems()
	{
		if(isEditLocked() == true) {
			super.clearItems();
			return ;
		}

		// Bit 0x20 of the cell status adds 87; in statusOp, 0x8000 adds 20 and 19 outside view
		// mode, 0x10000 adds 21, and 0x40000 adds 80 only while document functions are not loaded.
		int loc = EditAPI.getInstance().getCaretInfo().statusOp;
		int cellStatus = evInterface.IGetBWPCellStatusInfo();

		if((cellStatus & 0x20) != 0)
			addButton(87);

		if((loc & 0x8000) == 0x8000 && !fragment.isViewMode())
			addButton(20);

		if((loc & 0x10000) == 0x10000)
			addButton(21);

		if((loc & 0x8000) == 0x8000 && !fragment.isViewMode())
			addButton(19);

		if(!fragment.isDocFunctionLoaded() && (loc & 0x40000) == 0x40000)
			addButton(80);

		MemoAPI memoAPI = MemoAPI.getInstance();
		// A visible memo adds 22 last.
		if(memoAPI.hasVisibleMemo())
			addButton(22);
	}
}
