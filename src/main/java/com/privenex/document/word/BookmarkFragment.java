/*
 * Lets the user list, add, open and delete the document's bookmarks through the editor engine
 * reached by EvInterface. Each onStart runs initView, which reads the launch intent, sets up the
 * name field and add button, asks the engine for the bookmarks and binds them to a MultiAdapter
 * over the shared bookmarks list. Adding or deleting calls IBookmarkEditor, then clears and
 * refills that list from the engine so list and engine agree. Picking a row returns its name to
 * the caller and finishes the activity, and the mIsDeleting flag keeps add and delete from
 * overlapping.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import app.log.AppLog;

import com.privenex.common.CharLengthFilters;
import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiAdapterItem;
import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.common.toast.ToastHelper;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.R;
import com.privenex.porting.TrackedFragment;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class BookmarkFragment extends TrackedFragment implements E.EV_EDIT_CURSOR_MODE, E.EV_BOOKMARK_EDITOR_MODE
{
	private EvInterface mEvInterface = null;
	private EditText mBookmarkEdit = null;
	private MultiAdapter mAdapter = null;
	private ImageButton mAddButton = null;

	/**
	 * Index into bookmarks of the row whose delete button was pressed; the confirm button reads it
	 * again when the dialog closes.
	 */
	private int mPos = 0;
	/**
	 * True while a delete dialog is open or an add is under way; add clicks and delete messages
	 * are ignored while it is set. Every dialog exit resets it, while a successful add leaves it
	 * set because the activity finishes.
	 */
	private boolean mIsDeleting = false;

	private CharLengthFilters mLengthFilter = null;

	/**
	 * Starts true and is only cleared in initView when the engine reports editor mode 0; it
	 * decides whether the input bar shows and how rows are built.
	 */
	private boolean mbEditMode = true;

	/**
	 * Comes from the bookmarkState intent extra, default true; when true the field is prefilled
	 * with a fresh default name and, with a caret, left editable.
	 */
	private boolean mBookmarkState = true;

	/**
	 * Shared with the adapter by reference, so it is cleared and refilled in place and then
	 * notifyDataSetChanged is called; it is null after onStop until the next initView.
	 */
	ArrayList<MultiAdapterItem> bookmarks = null;


	protected Intent intent;

	protected DocumentActionBarManager actionBar;

	View.OnClickListener mAddClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!mIsDeleting) {
				addBookmark();
			}
		}
	};

	/**
	 * Receives row button events from the MultiAdapter, which is given this handler in initView;
	 * only a message with LIST_RIGHT_BTN true and a BUTTON_POS of 0 or more opens the delete
	 * confirmation.
	 */
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Bundle bundle = msg.getData();
			boolean bIsDeleteBtn = bundle.getBoolean("LIST_RIGHT_BTN", false);
			if(mIsDeleting)
				return;
			if(true == bIsDeleteBtn) {
				mPos = bundle.getInt("BUTTON_POS",-1);
				if(mPos < 0)
					return;
				// Set before the dialog is built, so a second tap is dropped by the check above
				// while this dialog is open.
				mIsDeleting = true;
				MultiAdapterItem item = bookmarks.get(mPos);

				// Both message templates take the bookmark name and are joined into one dialog
				// message.
				String deleteMsg = String.format(getResources().getString(R.string.dm_msg_confirm_delete_bookmark1), item.getText());
				String deleteMsg2 = String.format(getResources().getString(R.string.dm_msg_confirm_delete_bookmark), item.getText());

				StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(getActivity(), StyledAlertDialog.getDialogStyle());
				builder.setTitle(R.string.dm_bookmark_remove);
				builder.setMessage(deleteMsg+deleteMsg2);
				builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Swallows the menu and search keys while the dialog is up; back still
						// cancels, and the cancel listener clears the flag.
						if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH)
							return true;
						return false;
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						mIsDeleting = false;
					}
				});
				builder.setPositiveButton(R.string.cm_btn_done, new DialogInterface.OnClickListener() {
					// Yes
					public void onClick(DialogInterface dialog, int which) {
						AppLog.logMessage("BookmarkActivity", "messageHandler  BtnPos= " + mPos);
						MultiAdapterItem item = bookmarks.get(mPos);
						if (item != null) {
							// The engine deletes by name, so only the text at mPos matters to the
							// call.
							mEvInterface.IBookmarkEditor(2, bookmarks.get(mPos).getText());	// Delete Bookmark
							// The list is rebuilt from the engine instead of removing one row,
							// which also re-sorts it and recomputes the default name shown in the
							// field.
							bookmarks.clear();
							refreshBookmarks();
							updateEmptyView();
							mAdapter.notifyDataSetChanged();
						}
						mIsDeleting = false;
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
					// No
					public void onClick(DialogInterface dialog, int which) {
						mIsDeleting = false;
						dialog.dismiss();
					}
				});
				AlertDialog alertDialog = builder.show();
				// Touches outside do nothing, so the dialog closes only by a button or back, each
				// of which clears mIsDeleting.
				alertDialog.setCanceledOnTouchOutside(false);
			}
		}
	};

	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable editable) {
		}


		@Override
		public void beforeTextChanged(CharSequence s, int start, int before, int count) {			
		}

		// Enables add only if the text has a byte other than a space: an empty field or "   "
		// disables it, " a" enables it. The bytes come from getBytes in the platform default
		// charset.
		@Override
		public void onTextChanged(CharSequence textViewText, int start, int before, int count) {
			String editText = mBookmarkEdit.getText().toString();
			boolean enableAdd = false;
			byte[] b_str = editText.getBytes();
			AppLog.logMessage("BookmarkActivity", "DEVELOPER bookmarkTxt.length() = " + editText.length());	
			for (int i = 0 ; i < b_str.length ; i++)
			{
				if (b_str[i] != ' ')
					enableAdd = true;
			}
			mAddButton.setEnabled(enableAdd);
		}
	};

	/**
	 * A name equal to an existing one ignoring case, e.g. "note" when "Note" exists, gets an alert
	 * and no engine call. Otherwise it adds through the engine, refreshes the list, shows a toast
	 * and finishes the activity.
	 */
	private void addBookmark()
	{
		String bookmarkTxt = mBookmarkEdit.getText().toString();
		AppLog.logMessage("BookmarkActivity", "AddBookmark return =" + bookmarkTxt);
		for (int i = 0 ; i < bookmarks.size() ; i++)
		{
			if (bookmarks.get(i).getText().equalsIgnoreCase(bookmarkTxt))
			{
				StyledAlertDialog.StyledBuilder oAlert = new StyledAlertDialog.StyledBuilder(getActivity(), StyledAlertDialog.getDialogStyle());

				oAlert.setTitle("");
				oAlert.setMessage(R.string.dm_book_mark_exists);
				oAlert.setPositiveButton(R.string.cm_btn_ok, null);

				AlertDialog alertDialog = oAlert.show();
				alertDialog.setCanceledOnTouchOutside(false);
						
				mIsDeleting = false;
				return;
			}
		}

		// Blocks further adds and delete messages for the time left before the activity finishes.
		mIsDeleting = true;
		mEvInterface.IBookmarkEditor(0, bookmarkTxt);	// Add Bookmark
		bookmarks.clear();
		refreshBookmarks();
		mAdapter.notifyDataSetChanged();
		
		ToastHelper.show(this, R.string.dm_result_bookmarkaddd);
		
		getActivity().finish();
	}

	/**
	 * Exact, case-sensitive match against the loaded names; it only picks the default name, so a
	 * name that differs just in case counts as free here.
	 */
	private boolean isNameAvailable(String name)
	{
		for(int i = 0; i < bookmarks.size(); ++i)
		{
			if(bookmarks.get(i).getText().compareTo(name) == 0)
				return false;
		}
		return true;
	}

	/**
	 * BookMark 데이터를 ListAdapter에 저장 후 가장 앞쪽의 숫자가 없는 BookMark 이름을 생성한다.
	 */
	private void refreshBookmarks()
	{
		// Appends to bookmarks, so callers clear it first; the default name is this resource
		// string plus a two-digit suffix.
		String defaultName = getResources().getString(R.string.dm_bookmark);

		int nRet = mEvInterface.IGetBookmarkCount_Editor();
		AppLog.logMessage("BookmarkActivity", "IGetBookmarkCount nRet = " + nRet);
		if( nRet > 0)
		{
			MultiAdapterItem item = null;
			String szBookmark = "";
			// Reads each name by index from the engine; every row gets the delete icon and the
			// current edit-mode flag.
			for(int i=0;i<nRet;i++)
			{
				szBookmark = mEvInterface.IGetBookmarkInfo_Editor(i);		// BookMark 리스트 생성을 위해 정보 요청
				item = new MultiAdapterItem( MultiAdapter.ITEM_TYPE.LIST_TYPE_02, szBookmark, R.drawable.ico_delete, 0 ,mbEditMode );
				bookmarks.add(item);
			}

			String sNumber = "%02d";

			// Takes the first unused suffix from 01 to 99: with X01 and X02 present, where X is
			// the resource string, the result is X03. If all 99 are taken, the bare resource
			// string is kept.
			for(int i = 1; i < 100; ++i)	// TODO 99개를 넘기면 이름이 중복될 수 있음.
			{
				// Formatting uses the default locale, which decides the digits of the suffix.
				String currentName = defaultName + String.format(Locale.getDefault(), sNumber, i);
				if(isNameAvailable(currentName) == true)	// 숫자가 붙은 BookMark 이름이 없으면 그 이름으로 지정.
				{
					defaultName = currentName;
					break;
				}
			}
		}
		else		// BookMark가 없을 경우 처음으로 생성된 BookMark 이름을 지정.
		{
			String sNumber = "%02d";
			defaultName = defaultName + String.format(Locale.getDefault(), sNumber, 1);
		}

		if (mBookmarkState)
		{
			// Selecting the whole default name lets the first keystroke replace it.
			mBookmarkEdit.setText(defaultName);
			mBookmarkEdit.setSelection(0, defaultName.length());
		}

		// Sorted after the default name is picked; the adapter shows this order, and delete and
		// click positions index into it.
		Collections.sort(bookmarks, textComparator);
	}	

	/**
	 * Runs on every onStart. The action bar and header view are created once, but the list and
	 * adapter are made anew each time.
	 */
	public void initView()
	{
		// Read on every start, so the intent extra decides prefill and input state each time.
		mBookmarkState = getActivity().getIntent().getBooleanExtra("bookmarkState", true);
		// Header Actionbar 초기화
		if( actionBar == null )
		{
			actionBar = new DocumentActionBarManager(getActivity(), null, ActionBarDefine.ActionBarType.BOOKMARK);
			actionBar.show();
		}
		
		// A new list each start, because onStop nulls the old one; the adapter made below wraps
		// this instance.
		bookmarks = new ArrayList<MultiAdapterItem>();

		mEvInterface = EvInterface.getInterface();

		mBookmarkEdit = (EditText)getView().findViewById(R.id.bookclip_edit);
		mLengthFilter = new CharLengthFilters(getActivity());
		mLengthFilter.setMaxLength(40);
		mBookmarkEdit.setFilters(mLengthFilter.getFilters());

		mAddButton = (ImageButton)getView().findViewById(R.id.bookclip_add_button);
		mAddButton.setOnClickListener(mAddClickListener);

		// Editor mode 0 means view-only: the input bar is hidden and rows are built without edit
		// mode.
		if(mEvInterface.IGetEditorMode_Editor() == 0)
			mbEditMode = false;

		int nCaretState = mEvInterface.IGetCaretInfo_Editor().bCaret;

		// With a prefill request and caret state 1 or 2 the field is editable; otherwise, in edit
		// mode, input is disabled and a toast asks for a caret. In view-only mode neither branch
		// runs and the input bar stays hidden.
		if (mBookmarkState && ( nCaretState == 1 || nCaretState == 2))
		{
			mAddButton.setEnabled(true);
			mBookmarkEdit.setEnabled(true);
			mBookmarkEdit.addTextChangedListener(textWatcher);
		}
		else if (mbEditMode)
		{
			mAddButton.setEnabled(false);
			mAddButton.setFocusable(false);
			mBookmarkEdit.setEnabled(false);
			mBookmarkEdit.setFocusable(false);
			
			ToastHelper.show(this, R.string.toastpopup_caret_marking);
		}
		AppLog.logMessage("DEVELOPER","BookClip mbEditMode= " + mbEditMode);
		// Uses the engine's count, not the list, so it can run before refreshBookmarks fills the
		// list.
		updateEmptyView();

		refreshBookmarks();	

		ListView lv = (ListView) getView().findViewById(R.id.BookClipListView);
		mAdapter = new MultiAdapter(getActivity(), bookmarks, messageHandler);
		// The empty header shifts adapter positions by one, and the count check keeps repeated
		// starts from adding more headers to the same ListView.
		if (lv.getHeaderViewsCount() == 0)
			lv.addHeaderView(new View(getActivity()), null, true);
		lv.setAdapter(mAdapter);
		lv.setDividerHeight(1);
		lv.setSelector(R.drawable.cm_list_item_pressed_selector_common);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header; position n maps to bookmarks index n-1, e.g. position
				// 3 opens the third name.
				if (position < 1) return;
				InputMethodUtil.hideSoftKeyboard(getActivity(), mBookmarkEdit.getWindowToken());

				MultiAdapterItem item = bookmarks.get(position - 1);
				AppLog.logMessage("BookmarkActivity", "List Click position  = " + position + "String = " + item.getText());
				Intent intent = getActivity().getIntent();
				// Returns the chosen name on the launching intent with BOOKMARKMODE 1 and
				// RESULT_OK.
				intent.putExtra("BOOKMARKMODE", 1);
				intent.putExtra("BOOKMAKRNAME", item.getText());
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		});

		// The keyboard is forced open only in edit mode with a prefill request.
		if (mbEditMode && mBookmarkState)
		{
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
	                 | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			InputMethodUtil.showSoftKeyboard(mBookmarkEdit);
		}
	}
	/**
	 * Orders names with a default-locale Collator made once for the class, so sorting follows
	 * language rules rather than raw character codes.
	 */
	private static final Comparator<MultiAdapterItem> textComparator = new Comparator<MultiAdapterItem>() {
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(MultiAdapterItem item1, MultiAdapterItem item2) {
			return collator.compare(item1.getText(), item2.getText());
		}
	};
	
	public void updateEmptyView()
	{
		// The input bar shows only in edit mode; the empty placeholder and the list swap on the
		// engine's bookmark count.
		getView().findViewById(R.id.RInputBar).setVisibility(mbEditMode ? View.VISIBLE : View.GONE);
		if(mEvInterface.IGetBookmarkCount_Editor() == 0) {
			getView().findViewById(R.id.bookmark_ll_empty).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.BookClipListView).setVisibility(View.GONE);
		} else {
			getView().findViewById(R.id.bookmark_ll_empty).setVisibility(View.GONE);
			getView().findViewById(R.id.BookClipListView).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.bookclip_fragment, container, false);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// initView runs here rather than in onCreateView, so the list and adapter are rebuilt
		// after every stop.
		initView();
	}
	
	@Override
	public void onStop()
	{
		// Clears the shared list and drops the reference; initView makes a fresh one on the next
		// start.
		ArrayList<MultiAdapterItem> bookmarks = this.bookmarks;
		
		if(null != bookmarks)
		{
			bookmarks.clear();
			this.bookmarks = null;
		}
		
		mLengthFilter = null;
		super.onStop();
	}

	public void setIntent(Intent intent)
	{
		this.intent = intent;
	}
}
