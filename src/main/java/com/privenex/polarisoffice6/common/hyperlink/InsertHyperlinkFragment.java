/*
 * Drives the insert/edit hyperlink screen, which has a URL tab and a document-specific bookmark
 * tab supplied by a HyperlinkTabContent subclass chosen from the document type. initFragment reads
 * the launch extras, builds both tabs, fills and watches the text and address fields, and picks
 * the starting tab. Text watchers, tab changes and the tab's state callback all feed setOkEnabled.
 * On tablets the screen runs in its own activity with an action bar and returns through setResult
 * and finish. On phones it sits in a dialog, needs setIntent and setDialog first, and hands the
 * result to the document fragment or the hosting activity under the stored request code.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import app.config.FileUtils;
import app.log.BitmapActivity;
import app.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback.ActionListener;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.word.BaseDocumentActivity;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.IntegerRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.hyperlink.HyperlinkTabContent.HyperlinkDeleteListener;
import com.privenex.polarisoffice6.common.hyperlink.HyperlinkTabContent.HyperlinkStateListener;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.TrackedFragment;

public class InsertHyperlinkFragment extends TrackedFragment implements HyperlinkStateListener, ActionListener,
		HyperlinkDeleteListener {
	protected ActionBarManager actionBar;
	private EditText textEdit;
	private EditText addressEdit;
	private TextView urlTabView;
	private TextView bookmarkTabView;
	private HyperlinkTabContent tabContent;
	private Button deleteButton;
	private LinearLayout textContainer;
	/**
	 * Index of the visible tab, kept in step by the tab-change listener: 0 for the URL tab and 1
	 * for the bookmark tab; onActionSelected and focusInitialField branch on it.
	 */
	private int currentTab = 0;
	/**
	 * Length from an integer resource; once text reaches it, checkTextLength shows a toast instead
	 * of revalidating.
	 */
	private int maxLength;
	private int docType;
	private int objectType;
	/**
	 * Launch mode from the extras: 0 and 1 get the plain title and no delete button, 3 and 4 get
	 * the edit title, and 0 and 3 also show and watch the link text field.
	 */
	private int mode;
	private String initialText;

	/**
	 * Stays eCOMMON unless initFragment switches it to eSheet for docType 2 or eSlide for docType
	 * 3.
	 */
	private GUIStyleInfo.StyleType styleType  = GUIStyleInfo.StyleType.eCOMMON;
	private int requestCode;
	/**
	 * Phone-only dialog whose positive button mirrors the OK state; null until setDialog is
	 * called.
	 */
	private AlertDialog dialog = null;
	protected Intent intent = null;
	/**
	 * Lets the tablet path build the views only once, although onStart runs on every return to the
	 * foreground.
	 */
	public boolean initialized = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick leaves the current bookmark selection untouched.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case 1:
			// A missing extra selects item 0 under request code 1, but -1 under request code 2.
			int selected = data.getIntExtra("bookmark_select_list_int_selected_position", 0);
			tabContent.selectItem(selected);
			break;
		case 2:
			int selectedPosition = data.getIntExtra("bookmark_select_list_int_selected_position", -1);
			tabContent.selectItem(selectedPosition);
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LayoutRes.insert_hyperlink_fragment, container, false);
	}

	@Override
	public void onPause() {
		if (textEdit != null)
			InputMethodUtil.hideSoftInput(getActivity(), textEdit.getWindowToken());
		if (addressEdit != null)
			InputMethodUtil.hideSoftInput(getActivity(), addressEdit.getWindowToken());

		super.onPause();
	}

	@Override
	public void onResume() {
		// On tablets the initial focus is set again on every resume; focusInitialField returns
		// early unless the URL tab is showing.
		if (DisplayUtil.isTablet(getActivity()))
			focusInitialField();

		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Tablets build the screen here from the activity intent.
		if (DisplayUtil.isTablet(getActivity())) {
			if (initialized == false)
				initFragment();
		}
	}

	/**
	 * Needs the fragment's view to exist, because every widget is looked up through getView(). On
	 * phones it reads the intent given to setIntent, so that must be set first.
	 */
	public void initFragment() {
		initialized = true;

		Intent i;

		if (DisplayUtil.isTablet(getActivity()))
			i = getActivity().getIntent();
		else
			i = intent;

		// Intent로부터 필요한 변수 추출
		docType = i.getIntExtra("hyperlink_int_doctype", 0);
		// A value of 29 hides the tab strip further down, leaving only whichever tab is chosen at
		// start.
		int exttype = i.getIntExtra("hyperlink_int_exttype", 2);

		objectType = i.getIntExtra("hyperlink_int_object_type", 0);
		mode = i.getIntExtra("hyperlink_int_mode", 0);
		initialText = i.getStringExtra("hyperlink_string_text");
		String initialUrl = i.getStringExtra("hyperlink_string_url");
		int initialPage = i.getIntExtra("hyperlink_int_bookmark_info_1", 0);
		String initialBookmark = i.getStringExtra("hyperlink_string_bookmark_info_2");
		int initialBookmarkType = i.getIntExtra("hyperlink_int_hyperlink_type", 0);
		boolean isAuto = i.getBooleanExtra("hyperlink_boolean_auto", false);
		int slideType = i.getIntExtra("hyperlink_int_slide_num", 0);

		// 탭 내용에 전달할 인자
		String[] args = { Integer.toString(mode), initialText, Integer.toString(initialPage), initialBookmark,
			Integer.toString(initialBookmarkType), Integer.toString(slideType) };

		// Tab 초기화
		ViewGroup root = (ViewGroup) getView().findViewById(android.R.id.tabcontent);

		// Document type 1 or 6 gives WordBookmarkTab, 2 gives SheetBookmarkTab with sheet styling,
		// and 3 gives SlideHyperlinkTab with slide styling.
		switch (docType) {
		case 1:
		case 6:
			tabContent = new WordBookmarkTab(getActivity(), root, args);
			break;
		case 2:
			tabContent = new SheetBookmarkTab(getActivity(), root, args);
			styleType = GUIStyleInfo.StyleType.eSheet;
			break;
		case 3:
			tabContent = new SlideHyperlinkTab(getActivity(), root, args);
			styleType = GUIStyleInfo.StyleType.eSlide;
			break;
		}

		// The tab's own changes reach the OK button through onStateChanged, and its delete action
		// runs onDelete.
		tabContent.setStateListener(this);
		tabContent.setDeleteListener(this);
		
		// View 초기화
		this.textContainer = (LinearLayout) getView().findViewById(IdRes.if_insert_text_hyperlink);
		this.textEdit = (EditText) getView().findViewById(IdRes.text_showing_edittext);
		this.addressEdit = (EditText) getView().findViewById(IdRes.address_edittext);
		this.deleteButton = (Button) getView().findViewById(IdRes.hyperlink_delete_button);
		this.maxLength = getResources().getInteger(IntegerRes.dm_hyperlink_max);

		// Returning true consumes every long press, so the fields' default long-press text actions
		// never start; it is attached only for one configured company type.
		View.OnLongClickListener clickListener = new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		};
		if( B2BConfig.companyType == B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE ){
			if( textEdit != null )
				textEdit.setOnLongClickListener(clickListener);
			if( addressEdit != null )
				addressEdit.setOnLongClickListener(clickListener);
		}
		
		// 태블릿의 경우 ActionBar를 사용.
		if (DisplayUtil.isTablet(getActivity())) {
			actionBar = new DocumentActionBarManager(getActivity(), this, ActionBarType.INSERT_HYPERLINK, styleType);

			// The OK button starts disabled until setOkEnabled sees valid input.
			actionBar.dispatchCommand(ActionBarCmd.SET_BTN_DISABLE);

			if (mode == 0 || mode == 1) {
				actionBar.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringRes.dm_hyperlink);
			} else if (mode == 3 || mode == 4) {
				actionBar.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, StringRes.dm_edit_hyperlink);
			}

			actionBar.show();
		}

		if(mode == 0 || mode == 1) {
			deleteButton.setVisibility(View.GONE);
		}

		// Tab 설정.
		TabHost tabHost = (TabHost) getView().findViewById(android.R.id.tabhost);
		TabWidget tabWidget = (TabWidget) getView().findViewById(android.R.id.tabs);
		// setup must run before addTab when the TabHost is found by id rather than hosted by a
		// TabActivity.
		tabHost.setup();

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View leftTabView = inflater.inflate(LayoutRes.insert_hyperlink_tab_left, null);
		this.urlTabView = (TextView) leftTabView.findViewById(IdRes.hyperlink_tab_url);
		View rightTabView = inflater.inflate(LayoutRes.insert_hyperlink_tab_right, null);
		this.bookmarkTabView = (TextView) rightTabView.findViewById(IdRes.hyperlink_tab_bookmark);

		if( exttype == 29){
			tabWidget.setVisibility(View.GONE);
		}
		// The tag strings are compared in onTabChanged, so renaming one means renaming both
		// places.
		TabHost.TabSpec urlTab = tabHost.newTabSpec("input_url_tab").setContent(IdRes.insert_hyperlink_tab_url).setIndicator(leftTabView);
		TabHost.TabSpec bookmarkTab = tabHost.newTabSpec("bookmark_tab").setContent(tabContent.getContentId())
				.setIndicator(rightTabView);

		
		tabHost.addTab(urlTab);
		tabHost.addTab(bookmarkTab);
		// The listener is registered before the starting tab is chosen below, so setCurrentTab(1)
		// there also runs it and sets currentTab.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("input_url_tab")) {
					currentTab = 0;
					// Switching to the URL tab copies any text the bookmark tab produced into the
					// link text field, then revalidates the address.
					String content = tabContent.getText();
					if (!TextUtils.isEmpty(content)) {
						textEdit.setText(content);
					}
					setOkEnabled(isInputValid());
				} else if (tabId.equals("bookmark_tab")) {
					currentTab = 1;
					if (textEdit != null) {
						// Switching to the bookmark tab hands non-empty link text to it as search
						// text; the OK state then comes from the tab itself.
						String text = textEdit.getText().toString();
						if (!TextUtils.isEmpty(text))
							tabContent.setSearchText(text);
					}
					setOkEnabled(tabContent.isOkEnabled());
				}
			}
		});

		// Auto links keep a disabled delete button with no click listener.
		if (isAuto) { // auto link mode: disable delete button
			this.deleteButton.setEnabled(false);
		} else {
			this.deleteButton.setOnClickListener(this.deleteClickListener);
		}

		// 주소 입력란 초기값 설정. URL이 없으면 http://
		if (mode != 0 && mode != 3) {
			if (initialUrl != null)
				addressEdit.setText(initialUrl);
			else
				addressEdit.setText("http://");
			addressEdit.addTextChangedListener(this.urlTextWatcher);
			textContainer.setVisibility(View.GONE);
		} else {
			if (initialUrl != null && !initialUrl.startsWith("tel:"))
				addressEdit.setText(initialUrl);
			else
				addressEdit.setText("http://");
			addressEdit.addTextChangedListener(this.urlTextWatcher);
			textEdit.addTextChangedListener(this.textEditWatcher);
		}

		// 시작 시 URL 탭과 북마크 탭 중 어느 곳을 보여줘야 하는가 결정.
		switch (docType) {
		// Slides open on the bookmark tab for bookmark types 5 to 9, sheets when a bookmark name
		// was given, and other documents when the bookmark type is 1.
		case 3:
			if (isAnimatedSlideType(initialBookmarkType)) {
				tabHost.setCurrentTab(1);
			}
			break;
		case 2:
			if (initialBookmark != null) {
				tabHost.setCurrentTab(1);
			}
			break;
		default:
			if (initialBookmarkType == 1) {
				tabHost.setCurrentTab(1);
			}
			break;
		}

		// 각 컴포넌트 Theme 설정.
		applyStyle();
	}


	public void focusInitialField() {
		if (currentTab != 0)
			return;

		// 처음 띄우는 순간에 TextEdit, AddressEdit 중 어떤 곳에 focus가 가야하는가?
		if (initialText != null) {
			// Existing link text is filled in and selected so typing replaces it; an empty string
			// only gets the cursor.
			if (initialText.length() > 0) {
				// TextEdit에 텍스트가 선택된 상태로 포커스.
				textEdit.setText(initialText);
				textEdit.requestFocus();
				textEdit.selectAll();
			} else if (textEdit.toString() != null) {
				// TextEdit에 커서만 있는 상태로 포커스.
				textEdit.requestFocus();
			}

			// 링크 텍스트가 비어 있으면 텍스트 수정 금지
			HyperLinkAPI.LinkInfo info = HyperLinkAPI.getInstance().getLinkInfo();

			// When the editor caret info reports 2 and the current link has empty hyper text, the
			// text field is locked and greyed and focus moves to the address. returnUrlResult
			// tests the same condition.
			if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 2 && info != null && TextUtils.isEmpty(info.hyperText)) {
				textEdit.setEnabled(false);
				textEdit.setTextColor(getResources().getColor(ColorRes.te_textmain_textcolorhint));
				addressEdit.requestFocus();
			}
		} else {
			// With no initial text, modes 1 and 4 focus the address with its contents selected.
			if (mode == 1 || mode == 4) {
				// AddressEdit에 텍스트가 선택된 상태로 포커스.
				addressEdit.requestFocus();
				addressEdit.selectAll();
			}
		}
	}


	@Override
	public void onStateChanged() {
		setOkEnabled(tabContent.isOkEnabled());
	}

	/**
	 * Tablets toggle the action bar button; phones toggle the dialog's positive button and do
	 * nothing until a dialog with that button exists.
	 */
	private void setOkEnabled(boolean enabled) {
		if (DisplayUtil.isTablet(getActivity())) {
			if (enabled)
				actionBar.dispatchCommand(ActionBarCmd.SET_BTN_ENABLE);
			else
				actionBar.dispatchCommand(ActionBarCmd.SET_BTN_DISABLE);
		} else {
			if (dialog != null) {
				if (dialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
			}
		}
	}


	/**
	 * 입력값이 유효한지 여부를 판단한다.
	 */
	private boolean isInputValid() {
		// Returns false until initFragment has found the address field.
		if (addressEdit == null)
			return false;

		String url =  addressEdit.getText().toString();

		boolean isUrlValidate = false;
		
		if (this.objectType == 0 || this.objectType == 2 || this.objectType == 3) {
			
			isUrlValidate = url.length() != 0 && ( isValidUrl(url));

			if (textContainer.getVisibility() == View.VISIBLE && textEdit != null
					&& textEdit.getText().toString().matches("^\\s*$")) { // 공백만 있는 텍스트
				isUrlValidate = false; 
			}
		} else {

			if (addressEdit.length() > 0) {
				if (isValidUrl(url)) {
					isUrlValidate = true;
				}
			}

		}
		return isUrlValidate;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	/**
	 * 현재 탭에 따라 결과를 돌려준다.
	 */
	@Override
	public void onActionSelected(int buttonId) {
		// buttonId is ignored; the kind of result depends only on which tab is showing.
		switch (this.currentTab) {
		case 0:
			returnUrlResult();
			break;
		case 1:
			returnBookmarkResult();
			break;
		}
	}

	
	private boolean isValidUrl( String url){
		String urlRegEx = "^((https?|ftp|file|mailto)://|(mailto:)|(www|ftp)\\.)?[\\w-]+(\\.[\\w-]{2,})+([/?].+)?$";
		boolean bCheck = url.toLowerCase().matches(urlRegEx);

		if( B2BConfig.isManagedApp()){
			if( bCheck == false) {
				bCheck = true;
				if(url.contains("://") == false)
					bCheck = false;
			}
		}
		return bCheck;
	}
	
	
	private void returnUrlResult() {
		// 삽입될 URL을 intent 객체에 담는다.
		Intent result = new Intent();
		
		String strRealURL = addressEdit.getText().toString();

		String strURL = strRealURL.toLowerCase();
		if( strURL.startsWith( "http:" ) == true ){
			strURL = "http" + strRealURL.substring( 4 );
		}else if( strURL.startsWith( "https:" ) == true ){
			strURL = "https" + strRealURL.substring( 5 );
		}else if( strURL.startsWith( "mailto://" ) == true ){
			strURL = "mailto:" + strRealURL.substring( 7 );
		}else if( strURL.startsWith( "mailto:" ) == true ){
			strURL = "mailto" + strRealURL.substring( 6 );
		}else if( strURL.startsWith( "file:" ) == true ){
			strURL = "file" + strRealURL.substring( 4 );
		}else if( strURL.startsWith( "ftp:" ) == true ){
			strURL = "ftp" + strRealURL.substring( 3 );
		}else {
			strURL = "http://" + strRealURL;
		}
		
		// Only modes 0 and 3, which show the link text field, send link text back.
		if (this.mode == 0 || this.mode == 3) {
			HyperLinkAPI.LinkInfo info = HyperLinkAPI.getInstance().getLinkInfo();
			int caret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;

			String text = textEdit.getText().toString();
			// In the locked-text case set up by focusInitialField, the link's own empty hyper text
			// is sent instead of the field contents.
			if (caret == 2 && info != null && TextUtils.isEmpty(info.hyperText)) {
				result.putExtra("hyperlink_string_text", info.hyperText);
			} else {
				result.putExtra("hyperlink_string_text", text);
			}
		}
		result.putExtra("hyperlink_string_url", strURL);
		// URL results carry hyperlink type 0; deletes send -1, or 3 for docType 3.
		result.putExtra("hyperlink_int_hyperlink_type", 0);

		if (DisplayUtil.isTablet(getActivity())) {
			getActivity().setResult(Activity.RESULT_OK, result);
			getActivity().finish();
		} else {
			// On phones the intent goes straight to the document fragment's onActivityResult under
			// the stored request code. If no fragment is found, it goes to the hosting activity's
			// onDialogResult.
			DocumentFragment fragment;
			if(getActivity() instanceof BaseDocumentActivity){
				fragment = ((BaseDocumentActivity)getActivity()).getDocumentFragment();
			}
			else{
				fragment = (DocumentFragment) getActivity().getFragmentManager().findFragmentByTag("office");
			}
			if (fragment != null) {
				fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, result);
			} else {				
				((BitmapActivity)getActivity()).onDialogResult(getRequestCode(), Activity.RESULT_OK, result);
			}
		}
	}

	/**
	 * Delivers the tab's createResult intent the same two ways as returnUrlResult. On phones a
	 * company feature flag decides whether the document fragment is found by view id or taken from
	 * the document activity.
	 */
	private void returnBookmarkResult() {
		if (DisplayUtil.isTablet(getActivity())) {
			getActivity().setResult(Activity.RESULT_OK, this.tabContent.createResult());
			getActivity().finish();
		} else {
			DocumentFragment fragment;
			if (FileUtils.FeatureFlags.isCompanyEnabled())
				fragment = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
			else
				fragment = ((BaseDocumentActivity)getActivity()).getDocumentFragment();
			if (fragment != null) {
				fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, this.tabContent.createResult());
			} else {
				((BitmapActivity)getActivity()).onDialogResult(getRequestCode(), Activity.RESULT_OK, this.tabContent.createResult());
			}
		}
	}

	/**
	 * 하이퍼링크 제거를 처리한다.
	 */
	@Override
	public void onDelete() {
		returnDeleteResult();
	}

	/**
	 * 하이퍼링크 제거를 처리한다.
	 */
	private void returnDeleteResult() {
		// 삭제 결과를 intent 객체에 담는다.
		Intent result = new Intent();

		if (docType == 3)
			result.putExtra("hyperlink_int_hyperlink_type", 3);
		else
			result.putExtra("hyperlink_int_hyperlink_type", -1);


		// The current link text is kept, while the URL and bookmark extras are cleared.
		if( textEdit != null ){	
			String text = textEdit.getText().toString();
			result.putExtra("hyperlink_string_text", text);
		}else{
			result.putExtra("hyperlink_string_text", "");
		}

		result.putExtra("hyperlink_string_url", "");	
		result.putExtra("hyperlink_int_bookmark_info_1", 0);		
		result.putExtra("hyperlink_string_bookmark_info_2", "");		

		if (DisplayUtil.isTablet(getActivity())) {
			getActivity().setResult(Activity.RESULT_OK, result);
			getActivity().finish();
		} else {
			DocumentFragment fragment;
			if (FileUtils.FeatureFlags.isCompanyEnabled())
				fragment = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
			else
				fragment = ((BaseDocumentActivity)getActivity()).getDocumentFragment();
			if (fragment != null) {
				fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, result);
			} else {
				((BitmapActivity)getActivity()).onDialogResult(getRequestCode(), Activity.RESULT_OK, result);
			}
			// Phones dismiss the dialog after delivery; tablets close by finishing the activity
			// instead.
			dialog.dismiss();
		}
	}

	/**
	 * Ignores clicks from any view other than the delete button.
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == IdRes.hyperlink_delete_button) {
				returnDeleteResult();
			}
		}
	};

	private TextWatcher urlTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			checkTextLength(addressEdit);
		}
	};

	private TextWatcher textEditWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			checkTextLength(textEdit);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	};

	/**
	 * At or above maxLength it shows a toast with the limit and leaves the OK state as it was;
	 * below it, validity is recomputed. With a limit of 10, a 10-character entry only shows the
	 * toast.
	 */
	private void checkTextLength(EditText edit) {
		if (edit == null)
			return;

		String text = edit.getText().toString();
		if (text.length() >= maxLength) {
			String msg = String.format(getResources().getString(StringRes.dm_edittext_maxlength), maxLength);
			ToastUtil.show(getActivity(), msg);
		} else {
			setOkEnabled(isInputValid());
		}
	}

	/**
	 * Runs last in initFragment, because it needs every view found and styleType chosen.
	 */
	protected void applyStyle() {
		// 현재 표시 컴포넌트 텍스트 필드
		int textFieldSelector = GUIStyleInfo.getTextFieldSelector(styleType);
		textEdit.setBackgroundResource(textFieldSelector);
		textEdit.setPadding(getResources().getDimensionPixelSize(DimenIds.common_text_left_padding), 0, getResources().getDimensionPixelSize(DimenIds.common_text_left_padding), 0);

		// 주소 표시 컴포넌트 텍스트 필드
		addressEdit.setBackgroundResource(textFieldSelector);
		addressEdit.setPadding(getResources().getDimensionPixelSize(DimenIds.common_text_left_padding), 0, getResources().getDimensionPixelSize(DimenIds.common_text_left_padding), 0);
		// 탭 텍스트 색상
		int textColorSelector = GUIStyleInfo.getPanelTabTextColorSelector(styleType);
		ColorStateList colorStateList = getResources().getColorStateList(textColorSelector);
		this.urlTabView.setTextColor(colorStateList);
		this.bookmarkTabView.setTextColor(colorStateList);

		// 삭제 버튼
		int buttonSelector = GUIStyleInfo.getDefaultButtonSelector(styleType);
		deleteButton.setBackgroundResource(buttonSelector);
	}

	/**
	 * Used on the phone path only; tablets read the activity intent instead.
	 */
	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	/**
	 * Phone dialog whose positive button setOkEnabled drives and which returnDeleteResult
	 * dismisses.
	 */
	public void setDialog(AlertDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * True for bookmark types 5 through 9, which make slides open on the bookmark tab.
	 */
	private boolean isAnimatedSlideType(int slideType) {
		switch (slideType) {
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			return true;
		}
		return false;
	}
}
