package com.privenex.polarisoffice6.common.contextmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import app.config.FileUtils.FeatureFlags;
import app.share.IntentActions;
import app.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.DocViewSurfaceCallback;
import com.privenex.office.docview.editobject.EditObjectView;
import com.privenex.office.docview.view.EventCallback;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.PopupManager;
import com.privenex.porting.B2BConfig;

/**
 * Abstract popup that lists up to 15 action buttons. Subclasses choose the buttons in updateMenu
 * by calling addButton, and this class builds, sizes and dispatches them.
 */
public abstract class ActionContextMenu extends PopupWindow implements E.EV_EDIT_OBJECT_TYPE, E.EV_EDIT_CURSOR_MODE, E.EV_STATUS, E.EV_DOCTYPE, KeyListenerFactory.KeyAction {

	// ============================================================================
	//
	//	Member Variable
	//
	// ============================================================================

	private int[] 							buttonIds 							= new int[15];
	/**
	 * Parallel arrays indexed by slot, from 0 to buttonCount - 1. Their length of 15 is the cap
	 * that both addButton overloads check.
	 */
	private boolean[] 						buttonDisabled 						= new boolean[15];
	private View[]							buttons								= new View[15];
	protected InlinePopupWindow 			popup;

	protected Rect 							rect;

	protected int 							docType;

	HyperLinkAPI.LinkInfo 						linkInfo;

	Activity 									activity 							= null;
	BaseViewerFragment 							fragment 							= null;
	EvInterface 								evInterface 						= null;

	FrameLayout                                 rootFrame                           = null;
	LinearLayout 								buttonLayout 						= null;
	ScrollView 									scrollView 							= null;

	protected EventCallback 					eventCallback 						= null;
	protected boolean 							linkEnabled 						= false;

	public int 									buttonCount 						= 0;
	protected EditObjectView 					editObjectView 						= null;
	protected PopupManager						popupManager						= null;

	protected String 							pendingText                         = null;

	private View.OnKeyListener		keyListener				= null;

	// ============================================================================
	//
	//	Member Functions
	//
	// ============================================================================

	protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
	/**
	 * The content tree is rootFrame, then scrollView, then buttonLayout. The window is focusable
	 * so that key events reach the listener attached to buttonLayout and to each button.
	 */
	public ActionContextMenu(BaseViewerFragment f, InlinePopupWindow popup) {
		super(f.getActivity());
		this.popup = popup;
		this.fragment = f;
		this.docType= fragment.getDocInfo().getDocType();
		activity = this.fragment.getActivity();
		eventCallback = fragment;
		evInterface = EvInterface.getInterface();

		setOutsideTouchable(true);
		setFocusable(true);

		scrollView = new ScrollView(activity);
		scrollView.setVerticalScrollBarEnabled(false);
		FrameLayout.LayoutParams scrollParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollView.setLayoutParams(scrollParam);

		buttonLayout = new LinearLayout(activity);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonLayout.setLayoutParams(param);

		rootFrame = new FrameLayout(activity);
		FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootFrame.setLayoutParams(frameParam);
		rootFrame.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
	                int y = (int) event.getY();

	                // A down touch outside the window's width and height closes the menu.
	                // Returning false leaves the event free to reach the buttons.
	                if (x < 0 || y < 0 || x > ActionContextMenu.this.getWidth() || y > ActionContextMenu.this.getHeight())
	                	ActionContextMenu.this.dismiss();
				}
				return false;
			}
		});
		rootFrame.addView(scrollView);

		scrollView.addView(buttonLayout);

		scrollView.setBackgroundResource(R.drawable.inlinepopup_bg_more_n);

		setOutsideTouchable(true);
		setBackgroundDrawable(null);
		setContentView(rootFrame);

		keyListener = fragment.getEventHelper().createOnKeyListener(this);
		buttonLayout.setFocusableInTouchMode(true);
		buttonLayout.requestFocusFromTouch();
		buttonLayout.setOnKeyListener(keyListener);

		rootFrame.setContentDescription(" ");
		scrollView.setContentDescription(" ");
		buttonLayout.setContentDescription(" ");
	}

	/**
	 * Width and height are reset to 0 first. If updateMenu adds no buttons, the method returns
	 * with a zero-sized window instead of keeping the previous size.
	 */
	public void show(EditObjectView objectView, int linkType) {
		setWidth(0);
		setHeight(0);

		// After release() activity is null, so the method stops here.
		if (activity == null)
			return;

		editObjectView = objectView;

		if (isShowing()) {
			dismiss();
		}

		clearButtons();

		linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
		// For docType 2 a link counts only when sheetLinkType is not NONE. For any other type,
		// isUsed decides. linkEnabled guards every use of linkInfo in onButtonClick.
		if( docType != 2 ){
			linkEnabled = linkInfo == null || linkInfo.isUsed == false ? false : true;
		} else {
			linkEnabled = (linkInfo == null || linkInfo.sheetLinkType == HyperLinkAPI.SHEET_LINKTYPE.NONE) ? false : true;
		}

		updateMenu(linkType);
		if (buttonCount == 0)
			return;

		buildButtons();
	}

	public void release() {
		scrollView.removeAllViews();
		rootFrame.removeAllViews();
		buttonLayout = null;
		scrollView = null;
		rootFrame = null;
		activity = null;
		evInterface = null;
		buttonIds = null;
		editObjectView = null;
		keyListener = null;
	}

	protected void addDefaultButtons() {
		// The insert-comment button (80) appears only outside viewer mode and when caret flag bit
		// 0x40000 is set.
		int caretFlags = EditAPI.getInstance().getCaretInfo().statusOp;
		if (!fragment.isViewMode() && (caretFlags & 0x40000) == 0x40000)
			addButton(80);
		if (MemoAPI.getInstance().hasVisibleMemo()) {
			addButton(22);
		}
	}

	protected boolean isEditLocked() {
		return popup.locked;
	}

	@Override
	public void dismiss() {
		clearButtons();
		super.dismiss();
	}

	/**
	 * Sizes are given in dp and scaled to pixels. At scale 2.0, maxWidth is 438.66 and minWidth is
	 * 264.66, which the int casts below turn into 438 and 264.
	 */
	@SuppressLint("NewApi") void buildButtons() {
		float scale = DisplayUtil.dipToPixel(activity, 1.0f);
        float maxWidth = 219.33f*scale;
        float minWidth = 132.33f*scale;
        float topPadding = 12.0f*scale;
        float centerHeight = 42.67f*scale;
        float othersHeight = 43.33f*scale;
		Resources resource = activity.getResources();
		int focusRes = GUIStyleInfo.getFocusDefaultSelector(styleType);

		for (int i=0; i<buttonCount; i++) {
			int id = buttonIds[i];
			String str = getButtonLabel(id);

			Button button = new Button(activity);
			buttons[i] = button;
			button.setText(str);
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			button.setId(id);
			button.setEnabled(true);
			float buttonHeight = othersHeight;
			// The first and last buttons, or a single button, use othersHeight. Buttons in between
			// use the slightly smaller centerHeight.
			if (buttonCount == 1 || i == 0 || i == (buttonCount - 1))
				buttonHeight = othersHeight;
			else
				buttonHeight = centerHeight;

			if (focusRes != 0) {
				button.setBackgroundResource(focusRes);
			} else {
				// View.setBackground needs API 16, which is why the method carries
				// @SuppressLint("NewApi").
				button.setBackground(null);
			}

			// Every button is first enabled, then disabled here if its slot was added with
			// isDisabled set.
			if (buttonDisabled[i])
				button.setEnabled(false);

		    button.setTextColor(activity.getResources().getColorStateList(R.color.inlinepopup_tcolor_selector));
			button.setSingleLine(false);
			button.setPadding((int)topPadding, (int)topPadding, (int)topPadding, (int)topPadding);
			button.setHeight((int)buttonHeight);
	        button.setMaxWidth((int)maxWidth);
	        button.setMinWidth((int)minWidth);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			button.setLayoutParams(param);
			button.setClickable(true);
			int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			// Labels align to the right in RTL locales and to the left otherwise.
			if (DisplayUtil.isRtlLocale(resource.getConfiguration().locale)) {
				gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			}
			button.setGravity(gravity);

			button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view id is the button id set by setId above. That is how a click maps
                    // back to the action in onButtonClick.
                    int id = v.getId();
                    onButtonClick(id);
                }
            });
			button.setOnKeyListener(keyListener);
			buttonLayout.addView(button);
		}

		// The window size is the unconstrained measured size of the buttons plus the scroll view's
		// padding. For example, 300x200 buttons with 10 px padding on each side give a 320x220
		// window.
		buttonLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int buttonLayoutWidth = buttonLayout.getMeasuredWidth();
		int buttonLayoutHeight = buttonLayout.getMeasuredHeight();
		int scrollWidth = scrollView.getPaddingLeft() + scrollView.getPaddingRight();
		int scrollHeight = scrollView.getPaddingTop() + scrollView.getPaddingBottom();
		int width = buttonLayoutWidth + scrollWidth;
		int height = buttonLayoutHeight + scrollHeight;
		setWidth(width);
		setHeight(height);

		// Keeps the window zero-sized when there are no buttons to show.
		if (buttonCount == 0)
		{
			setHeight(0);
			setWidth(0);
		}

	}

	// Caret 상태 체크.
	boolean checkCaretState() {
		long nStatus_Editor = EditAPI.getInstance().getEditStatus();

		boolean isReadOnlyMode = false;

		// The editor counts as writable when bit 0x10000000 or any bit from 31 upward is set.
		// Otherwise it is read-only.
		if( (nStatus_Editor & 0x10000000L) != 0 || (nStatus_Editor & ~0x7fffffffL) != 0 )

			isReadOnlyMode = false;
		else

			isReadOnlyMode = true;

		long nStatusOP = evInterface.IGetBWPOpInfo_Editor().nStatusOP;
		boolean isShapeOperation = (nStatusOP & 0x4000000L) == 0x4000000L ||
									(nStatusOP & 0x8000000L) == 0x8000000L;

		long summaryData = 0;
		EV.SUMMARY_DATA summaryInfo = evInterface.IGetSummaryData();

		// caret text 가 있는지 검색.
		String tempCaretString = EvInterface.getInterface().IGetCaretAfterString(10);
		// A null or empty string means there is no text after the caret.
		boolean isExistCaretStr = true;

		if( tempCaretString == null || tempCaretString.length() == 0) {
			isExistCaretStr = false;
		}

		summaryData = summaryInfo.nWords;

		// True only when the editor is writable, text follows the caret, no shape operation is
		// active and the word count is non-zero.
		return !isReadOnlyMode && isExistCaretStr && !isShapeOperation && summaryData != 0;
	}

    private String getButtonLabel(int id) {
        Resources resource = activity.getResources();

        switch (id) {
            case 19:
                return resource.getString(R.string.dm_clear_formats);
            case 20:
            case 67:
                return resource.getString(R.string.dm_copy_format);
            case 21:
            case 48:
                return resource.getString(R.string.dm_format_paste);
            case 22:
                return resource.getString(R.string.dm_comment_edit);
            case 23:
            case 62:
                return resource.getString(R.string.dm_run_hyperlink);
            case 24:
                return resource.getString(R.string.dm_edit_hyperlink);
            case 25:
                return resource.getString(R.string.dm_remove_hyperlink);
            case 26:
                return resource.getString(R.string.dm_call);
            case 27:
                return resource.getString(R.string.dm_sms);
            case 28:
                return resource.getString(R.string.dm_add_contact);
            case 29:
            	return resource.getString(R.string.te_tts_title_selected);
            case 30:
            case 94:
            	return resource.getString(R.string.cm_btn_send);
            case 31:
            	return resource.getString(R.string.dm_google_search);
            case 32:
            	return resource.getString(R.string.dm_wikipedia_search);
            case 33:
                return resource.getString(R.string.dm_replace);
            case 34:
                return resource.getString(R.string.dm_size);
            case 35:
                return resource.getString(R.string.dm_rotate);
            case 36:
                return resource.getString(R.string.dm_crop);
            case 37:
                return resource.getString(R.string.dm_distribute_rows);
            case 38:
                return resource.getString(R.string.dm_distribute_columns);
            case 39:
                return resource.getString(R.string.dm_select_all_cells);
            case 40:
                return resource.getString(R.string.dm_insert);
            case 41:
                return resource.getString(R.string.dm_split);
            case 42:
                return resource.getString(R.string.dm_select_row);
            case 43:
                return resource.getString(R.string.dm_select_column);
            case 44:
                return resource.getString(R.string.dm_merge);
            case 45:
                return resource.getString(R.string.dm_group);
            case 46:
                return resource.getString(R.string.dm_ungroup);
            case 47:
                return resource.getString(R.string.dm_paste_value);
            case 49:
                return resource.getString(R.string.dm_filter);
            case 50:
                return resource.getString(R.string.dm_delete_cells);
            case 51:
                return resource.getString(R.string.dm_clear);
            case 52:
                return resource.getString(R.string.dm_hide_columns);
            case 53:
                return resource.getString(R.string.dm_autofit_columns_width);
            case 54:
                return resource.getString(R.string.dm_column_width);
            case 55:
                return resource.getString(R.string.dm_hide_rows);
            case 56:
                return resource.getString(R.string.dm_autofit_rows_height);
            case 57:
                return resource.getString(R.string.dm_row_height);
            case 58:
                return resource.getString(R.string.dm_unhide_columns);
            case 59:
                return resource.getString(R.string.dm_unhide_rows);
            case 60:
            	return resource.getString(R.string.dm_multi_selection);
            case 65:
                return resource.getString(R.string.dm_conditional_format);
            case 68:
                return resource.getString(R.string.dm_spell_sugestions);
            case 70:
            	return resource.getString(R.string.dm_data_sheet);
            case 71:
            	return resource.getString(R.string.slide_ani_action_bar_02);
            case 72:
            	return resource.getString(R.string.dm_animation_edit_title);
            case 74:
                return resource.getString(R.string.dm_paste_formula);
            case 75:
                return resource.getString(R.string.dm_insert_cells);
            case 76:
                return resource.getString(R.string.dm_insert_row);
            case 77:
                return resource.getString(R.string.dm_insert_col);
            case 78:
            case 85:
            case 89:
                return resource.getString(R.string.dm_delete_rows);
            case 79:
            case 86:
            case 90:
                return resource.getString(R.string.dm_delete_columns);
            case 80:
                return resource.getString(R.string.dm_comment_insert);
            case 81:
                return resource.getString(R.string.string_filemanager_search_hint);
            case 82:
            	return resource.getString(R.string.dm_chart_data_range);
            case 83:
            	return resource.getString(R.string.dm_pdf_note_title);
            case 84:
            	return resource.getString(R.string.po_menu_item_property);
            case 87:
                return resource.getString(R.string.dm_select_cells);
            case 88:
                return resource.getString(R.string.dm_memo_on);
            case 91:
                return resource.getString(R.string.cm_btn_select);
            case 92:
            	return resource.getString(R.string.sheet_more_popup_resize_table);
            case 93:
            	return resource.getString(R.string.common_more_popup_show_selected_area);
            case 95: //Track Changes
            	return resource.getString(R.string.word_trace_inline_menu);
            case 100:
            	return resource.getString(R.string.dm_duplicate_slide);
            default:
            	return "";
        }
	}

	/**
	 * Every id, including those with no action, ends by clearing the buttons, closing this window
	 * and closing the owning inline popup if it is showing. The result is always false.
	 */
	protected boolean onButtonClick(int id) {
		switch (id)
		{
		case 19:
			eventCallback.onEvent(60, 0, 0, 0, 0, 0);
			break;
		case 20:
			eventCallback.onEvent(16, 0, 0, 0, 0, 0);
			break;
		case 21:
			eventCallback.onEvent(17, 0, 0, 0, 0, 0);
			break;
		case 22:
		case 88:
			eventCallback.onEvent(15, 0, 0, 0, 0, 22);
			break;
		case 23:
			if(linkEnabled && activity != null){
				String strLink = linkInfo.hyperLink;
				String strLowerCaseLink = strLink.toLowerCase();

				if (strLowerCaseLink.startsWith("http:")) {
					strLink = "http"+strLink.substring(4);
				}
				else if (strLowerCaseLink.startsWith("https:")) {
					strLink = "https"+strLink.substring(5);
				}
				else if (strLowerCaseLink.startsWith("mailto://")) {
					strLink = "mailto"+":"+strLink.substring(9);
				}
				else if (strLowerCaseLink.startsWith("mailto:")) {
					strLink = "mailto"+strLink.substring(6);
				}
				else if (strLowerCaseLink.startsWith("file:")) {
					strLink = "file"+strLink.substring(4);
				}

				HyperLinkAPI.getInstance().openLink(activity, strLink);
			}
			break;
		case 24:
			if (null != activity)
			{
				fragment.showSearchMenuIfNeeded(id);
			}
			break;
		case 25:
			if (linkEnabled && activity != null)
			{
				HyperLinkAPI.getInstance().removeLink();
			}
			break;
		case 26:
			if (linkEnabled && activity != null)
			{
				IntentActions.getInstance().dialPhone(activity, linkInfo.hyperLink);
			}
			break;
		case 27:
			if(linkEnabled && activity != null)
				IntentActions.getInstance().sendSms(activity, linkInfo.hyperLink);
			break;
		case 28:
			if(linkEnabled && activity != null)
				IntentActions.getInstance().addContact(activity, linkInfo.hyperLink);
			break;
		case 29:
			eventCallback.onEvent(42, 0, 0, 0, 0, 0);
			break;
		case 30:
			{
				// For docType 2 the text passed on comes from getLicenseKey() instead of the
				// marked string. The same rule applies to ids 31, 32 and 81.
				String s = fragment.getDocInfo().getDocType() == 2 ? fragment.getLicenseKey() : EditAPI.getInstance().getMarkString();
				IntentActions.getInstance().shareText(activity, s);
			}
			break;
		case 31:
			{
				String s = fragment.getDocInfo().getDocType() == 2 ? fragment.getLicenseKey() : EditAPI.getInstance().getMarkString();
				IntentActions.getInstance().webSearch(activity, s);
			}
			break;
		case 32:
			{
				String s = fragment.getDocInfo().getDocType() == 2 ? fragment.getLicenseKey() : EditAPI.getInstance().getMarkString();
				IntentActions.getInstance().openWikipedia(activity, s);
			}
			break;
		case 34:
			eventCallback.onEvent(34, 0, 0, 0, 0, 0);
			break;
		case 35:
			eventCallback.onEvent(37, 0, 0, 0, 0, 0);
			break;
		case 36:
			eventCallback.onEvent(41, 0, 0, 0, 0, 0);
			break;
		case 37:
			eventCallback.onEvent(26, 0, 0, 0, 0, 0);
			break;
		case 38:
			eventCallback.onEvent(27, 0, 0, 0, 0, 0);
			break;
		case 39:
			eventCallback.onEvent(28, 0, 0, 0, 0, 0);
			break;
		case 40:
			eventCallback.onEvent(40, 0, 0, 0, 0, 0);
			break;
		case 41:
			eventCallback.onEvent(29, 0, 0, 0, 0, 0);
			break;
		case 42:
			eventCallback.onEvent(32, 0, 0, 0, 0, 0);
			break;
		case 43:
			eventCallback.onEvent(31, 0, 0, 0, 0, 0);
			break;
		case 44:
			eventCallback.onEvent(25, 0, 0, 0, 0, 0);
			break;
		case 45:
			eventCallback.onEvent(38, 0, 0, 0, 0, 0);
			break;
		case 46:
			eventCallback.onEvent(39, 0, 0, 0, 0, 0);
			break;
		// These ids do nothing here but still close the menu below.
		case 49:
		case 89:
		case 90:
		case 92:
		case 93:
			break;
		case 50:
		case 78:
		case 79:
			eventCallback.onEvent(18, 0, 0, 0, 0, 0);
			break;
		case 51:
			eventCallback.onEvent(30, 0, 0, 0, 0, 0);
			break;
		case 52:
			eventCallback.onEvent(23, 0, 0, 0, 0, 0);
			break;
		case 53:
			eventCallback.onEvent(21, 0, 0, 0, 0, 0);
			break;
		case 54:
			eventCallback.onEvent(20, 0, 0, 0, 0, 0);
			break;
		case 55:
			eventCallback.onEvent(24, 0, 0, 0, 0, 0);
			break;
		case 56:
			eventCallback.onEvent(22, 0, 0, 0, 0, 0);
			break;
		case 57:
			eventCallback.onEvent(19, 0, 0, 0, 0, 0);
			break;
		case 58:
			eventCallback.onEvent(35, 0, 0, 0, 0, 0);
			break;
		case 59:
			eventCallback.onEvent(36, 0, 0, 0, 0, 0);
			break;
		case 60:
			ShapeAPI.getShapeInstance().setMultiSelect(true);
			fragment.setActionMode(PhBaseDefine.PhActionMode.MULTI_SELECT);
			break;
		case 65:
			eventCallback.onEditorEvent(50, 0, 0, 0, 0, 0);
			break;
		case 68:
			popupManager = PopupManager.getInstance();
			popupManager.setActivity(activity);
			popupManager.setDocView(fragment);
			// pendingText is handed to the popup manager once and then cleared, so a second click
			// sends null.
			popupManager.enqueue(pendingText, 0, 0, 0, 0, 0, 0, 0, 1);
			popupManager.setAnchorRect(rect);
			popupManager.postMessage(1);
			pendingText = null;
			break;
		case 70:
			((DocViewSurfaceCallback)fragment).clearSelection();
			break;
		case 71:
			eventCallback.onEditorEvent(53, 0, 0, 0, 0, 0);
			break;
		case 72:
			eventCallback.onEditorEvent(61, 0, 0, 0, 0, 0);
			break;
		case 80:
			eventCallback.onEvent(15, 0, 0, 0, 0, 80);
			break;
		case 81:
			// For one configured company this button runs a web search instead of opening the
			// search dialog.
			if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) {
				String s = fragment.getDocInfo().getDocType() == 2 ? fragment.getLicenseKey() : EditAPI.getInstance().getMarkString();
				IntentActions.getInstance().webSearch(activity, s);
				break;
			}
			fragment.showDialog(DialogViewType.SEARCH_MENU, Integer.valueOf(docType), fragment);
			break;
		case 82:
			eventCallback.onEvent(56, 0, 0, 0, 0, 0);
			break;
		case 85:
			evInterface.ICellInsertDelete(1, 0);
			break;
		case 86:
			evInterface.ICellInsertDelete(1, 1);
			break;
		case 87:
			evInterface.ICaretMark(2, 0);
			// The keyboard is hidden only when some view has focus, because its window token is
			// needed.
			if (null != activity.getCurrentFocus()){
				InputMethodUtil.hideKeyboard(activity, activity.getCurrentFocus().getWindowToken());
			}
			break;
		case 94:
			if (null != activity) {
				IntentActions.getInstance().shareImage(activity);
			}
			break;
		// Ids not handled above are passed to the fragment.
		default:
			fragment.showSearchMenuIfNeeded(id);
			break;
		}

		clearButtons();
		super.dismiss();
		if(popup.isShowing())
			popup.dismiss();
		return false;
	}

	/**
	 * Filters run in this order: feature and company flags, then the edit restriction, then the
	 * 15-button cap, then the operation status. A rejected id is dropped silently and buttonCount
	 * does not change. Duplicate ids are not checked.
	 */
	public void addButton(int id) {

		if (!B2BConfig.isTtsEnabled() && id == 29) {
			return;
		}
		if(id == 30 || id == 94){
			if(!B2BConfig.isShareAllowed()){
				return;
			}
		}
		if(id == 33) {
			if(!FeatureFlags.isD2Supported() && !FeatureFlags.isFeatureA2())
				return;
		}
		if( (id == 23 || id == 62) && FeatureFlags.isLinkRunDisabled()){
			return;
		}
		if (id == 81 && !B2BConfig.isSearchEnabled() ) {
			return;
		}
		if( !FeatureFlags.isNoteEnabled() || !B2BConfig.isLinkEnabled() ){
			switch(id){
				case 24:
				case 23:
				case 25:
					return;
			}
		}
		if( id == 88 || id == 22 || id == 80){
			if( !B2BConfig.isSyncOrKbFlag() )
				return;
		}
		if(evInterface.IsLassoViewMode_Editor() && id == 60){
			return;
		}
		if(!isAllowed(id))
			return;

		if (buttonCount == 15)
			return;

		// This is an exact match on the status value, not a bit test. In either of these two
		// states the search button (81) is left out.
		if (evInterface.IGetBWPOpInfo_Editor() != null && (evInterface.IGetBWPOpInfo_Editor().nStatusOP == 0x4000000 || evInterface.IGetBWPOpInfo_Editor().nStatusOP == 0x8000000)){
			if (id == 81){
				return;
			}
		}
		buttonIds[buttonCount] = id;
		buttonDisabled[buttonCount] = false;
		buttonCount ++;
	}

	/**
	 * This overload skips the flag checks and applies only the edit restriction and the cap. It
	 * lets a caller add a button that is shown but disabled.
	 */
	public void addButton(int id, boolean isDisabled) {
		if(!isAllowed(id))
			return;

		if (buttonCount == 15)
			return;

		buttonIds[buttonCount] = id;
		buttonDisabled[buttonCount] = isDisabled;
		buttonCount ++;
	}

	/**
	 * Only the count and the child views are reset. The ids, disabled flags and buttons array keep
	 * their old contents until they are overwritten.
	 */
	public void clearButtons() {
		buttonCount = 0;
		buttonLayout.removeAllViews();
	}

	@Override
	public boolean handleKey(View v, int keyCode, KeyEvent keyEvent) {
		// Back and Escape close the menu on both key down and key up, and the key is consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE){
			dismiss();
			return true;
		}
		else if( (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN) ){

			// A DPAD press that arrives on the container moves focus to the first button. On a
			// button, the event is left to default focus handling.
			if(v == buttonLayout){
				View childView = buttonLayout.getChildAt(0);

				if(childView != null){
					childView.requestFocus();
				}
				return true;
			}
		}
		return false;
	}

	// Editing actions are not offered while the document is edit-restricted.
	private boolean isAllowed(int keyType){
		// Ids not listed here stay allowed. When the document is not edit-restricted, every id is
		// allowed.
		if (fragment.getDocInfo().isLocked()) {
			switch(keyType){
				case 19:
				case 21:
				case 22:
				case 24:
				case 25:
				case 33:
				case 34:
				case 35:
				case 36:
				case 37:
				case 38:
				case 40:
				case 41:
				case 44:
				case 45:
				case 46:
				case 47:
				case 48:
				case 49:
				case 50:
				case 51:
				case 52:
				case 53:
				case 54:
				case 55:
				case 56:
				case 57:
				case 58:
				case 59:
				case 60:
				case 62:
				case 67:
				case 71:
				case 72:
				case 74:
				case 76:
				case 77:
				case 78:
				case 79:
				case 80:
					return false;
				default:
					return true;
			}
		}
		return true;
	}

	/**
	 * True only for type 7.
	 */
	protected boolean isSpecialAction(int type) {
		return type == 7;
	}

	abstract void updateMenu(int linkType);
}
