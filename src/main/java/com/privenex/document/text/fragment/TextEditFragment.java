/*
 * Hosts a plain-text editor built on EditCtrl, which keeps the document in blocks.
 * onActivityCreated builds the views and wires the listeners, then reads at most 9000 bytes of the
 * file to detect its charset before EditCtrl opens it. setLocked switches the toolbar between the
 * main, find, replace and TTS bars or hides it, and uiMode records the last choice. Find, replace,
 * undo/redo, block reload and save run on short-lived threads that post results back through
 * uiHandler; the search* fields they share let each result handler tell a fresh hit from a wrap
 * back to the first one. Saving, sharing and closing follow the save kind set with setCursorPos,
 * many branches depend on B2BConfig and SdkSession settings, and KeyHandler adds hardware-key
 * focus movement and Ctrl shortcuts over the toolbar.
 */
package com.privenex.document.text.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.core.content.FileProvider;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.component.FileInfoEditActivity;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.main.PreferencesActivity;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.IProgressCallback;
import com.privenex.sdk.ISecureCallBack;
import com.privenex.sdk.IUserCustomActivity;
import com.privenex.sdk.IUserCustomMenu;
import com.privenex.sdk.IUserCustomMenuLeft;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for every toolbar and TTS button and as the touch listener for the
 * scroll thumb. EditCtrl, the popovers, the option popups and TtsReader are each attached or
 * constructed with this fragment as their listener.
 */
public class TextEditFragment extends TextEditorFragment implements View.OnClickListener, View.OnTouchListener,
		com.privenex.common.event.ActionListener, com.privenex.office.ActivityIntentListener, com.privenex.document.edit.EditUi
{
	/**
	 * Block and offset where the current search series began. findNext and findPrevious reset them
	 * whenever the query, the case option, the whole-word option or the direction differs from the
	 * previous call. The result handlers put the caret back here when a search fails or wraps
	 * around.
	 */
	private int searchStartBlock;
	private int searchStartOffset;
	/**
	 * Absolute offset of the first hit of the series (line start of the current block plus the
	 * in-block index), or -1 until one is found. Meeting it again while searchFound is true is how
	 * the result handlers detect that the search has gone all the way round.
	 */
	private int searchFirstHit;
	/**
	 * Block that the latest find or replace result lies in. The search methods write it on the
	 * worker thread, and the runnables they post switch EditCtrl to this block.
	 */
	private int searchBlockIndex;
	/**
	 * Options of the previous findNext or findPrevious call, compared on each call to decide
	 * whether a new search series starts.
	 */
	private boolean searchCaseSensitive;
	private boolean searchWholeWord;
	private boolean searchForward;
	/**
	 * Thumb offset from the top of the track, in pixels. updateScrollThumb derives it from the
	 * scroll position; a drag sets it directly and clamps it to 0 through scrollThumbMaxY -
	 * quickScrollHeight.
	 */
	private int scrollThumbY;
	/**
	 * Editor height captured during a drag. The range passed to scrollToFraction is this value
	 * minus the thumb height, so the thumb's lowest position maps to the end of the document.
	 */
	private int scrollThumbMaxY;
	/**
	 * Both are created on first use by scheduleThumbUpdate. The runnable scrolls the editor to the
	 * thumb position only while the thumb is still pressed, so an update queued just before
	 * release does nothing.
	 */
	private Runnable thumbUpdateRunnable;
	private Handler thumbUpdateHandler;
	/**
	 * Created in onActivityCreated after initViews. Its constructor installs key listeners on the
	 * toolbar views, so those views must already exist.
	 */
	private KeyHandler overlayKeyHandler;

	/**
	 * View that holds the document in blocks. Loading, searching, replacing, undo and saving all
	 * go through it.
	 */
	protected EditCtrl editCtrl;
	/**
	 * Holds every view of the action, find, replace and TTS bars; it is created and filled in
	 * initViews before any other code here touches a toolbar view.
	 */
	protected com.privenex.document.text.control.FindReplaceActionBar toolbarHolder;
	private LinearLayout actionBarParent;
	protected ScrollView editScrollView;
	/**
	 * Eight-pixel-wide view inside editScrollView. setMode sets its height to the editor's full
	 * scroll height, which gives the ScrollView a scroll range that matches the whole document
	 * rather than the loaded block.
	 */
	protected View scrollSpacer;
	/**
	 * The thumb position is carried by this container's layout height; updateScrollThumb and a
	 * drag both set that height to scrollThumbY.
	 */
	protected FrameLayout scrollThumbContainer;
	protected ImageButton scrollThumb;
	/**
	 * Dialog last opened by showDialog; onDestroy drops the reference.
	 */
	protected com.privenex.common.dialog.BaseDialogFragment currentDialog;
	/**
	 * File menu: createFileMenuPopup inflates the view and creates the window, buildFileMenu fills
	 * the list, and closePopups dismisses the window.
	 */
	private ListView fileMenuListView;
	private PopupWindow fileMenuPopup;
	private View fileMenuView;
	/**
	 * Set in onActivityCreated; printDocument passes the editor and the current path to it.
	 */
	private com.privenex.polarisoffice6.panel2.PrintTaskManager panelManager;

	/**
	 * sendToTarget state: whether a temporary copy has to be written before handing the file over,
	 * and the real path and name to restore afterwards.
	 */
	private boolean needsTempSave;
	private String savedPath;
	private String savedFileName;

	/**
	 * Text-to-speech reader created in initViews with this fragment as its callback.
	 */
	protected com.privenex.document.edit2.TtsReader ttsReader;
	/**
	 * TTS reading mode last passed to setZoomLevel; the callers shown pass 1 or 2, and
	 * toggleTtsMode switches between them.
	 */
	private int ttsMode;
	private boolean isTablet = true;
	/**
	 * Name of the open file as shown in the title.
	 */
	private String displayName;
	/**
	 * Bar mode set by setLocked: 1 action bar, 2 find, 3 replace, 4 TTS, 5 hidden.
	 */
	private int uiMode = 1;
	/**
	 * Encoding list index last applied (0 detects the charset).
	 */
	private int encodingIndex = 0;

	/**
	 * Created lazily by hideKeyboard. The runnable hides the scroll thumb unless the user is
	 * pressing it.
	 */
	protected Handler thumbHideHandler = null;
	protected Runnable thumbHideRunnable = null;
	/**
	 * Touch Y at ACTION_DOWN on the thumb. During a move the distance from it is added to the
	 * thumb's top, so the thumb keeps the same offset under the finger.
	 */
	protected int scrollDragStartY = 0;

	/**
	 * Created on the UI thread in initViews. Worker threads post their view updates through it, so
	 * any use before onActivityCreated finds it null.
	 */
	protected Handler uiHandler = null;

	protected com.privenex.document.text.control.PopupWindowHelper popupHelper = null;
	/**
	 * Popover types passed to createPopover: 0 is the main menu opened by btnMenu, 1 is the file
	 * popover whose saveItem, saveAsItem, sendItem and printItem states buildFileMenu copies, and
	 * 4 is the additional menu, built only when B2BConfig.hasAdditionalMenu() is true.
	 */
	protected com.privenex.document.text.control.PopoverMenu popoverMenu = null;
	protected com.privenex.document.text.control.PopoverMenu replacePopover = null;
	protected com.privenex.document.text.control.PopoverMenu extraPopover = null;

	/**
	 * Match-case and whole-word popups for the find bar (type 2) and the replace bar (type 3).
	 * setViewAt ids 9 to 12 toggle the options they share.
	 */
	protected com.privenex.document.text.control.SearchOptionPopup findOptionPopup = null;
	protected com.privenex.document.text.control.SearchOptionPopup replaceOptionPopup = null;
	/**
	 * Registered for MEDIA_UNMOUNTED with the file scheme in setupTextListeners and removed in
	 * onDestroy.
	 */
	protected com.privenex.common.event.ActionReceiver actionReceiver = null;

	/**
	 * Text and caret of the find and replace fields, captured before super.onConfigurationChanged
	 * and written back after it.
	 */
	private String savedFindText = "";
	private int savedFindSelection = 0;
	private String savedReplaceText = "";
	private int savedReplaceSelection = 0;
	private String savedReplaceWith = "";
	private int savedReplaceWithSelection = 0;
	/**
	 * Becomes true once a file is read or saved under a real path. While it is false, save() opens
	 * Save As instead of saving in place.
	 */
	private boolean hasLoadedFile = false;
	/**
	 * Search options shared by find next, find previous, replace and replace all; setViewAt
	 * toggles them, and FindThread can clear wholeWordOn.
	 */
	private boolean matchCaseOn = false;
	private boolean wholeWordOn = false;
	/**
	 * Whether replaceFindEditText holds text. That field's onTextChanged sets it, and its
	 * afterTextChanged uses it to enable or disable the three replace buttons.
	 */
	private boolean findTextNotEmpty = false;
	/**
	 * Whether findEditText holds text. It drives the enabled and focusable state of the find bar's
	 * previous and next buttons.
	 */
	private boolean replaceTextNotEmpty = false;
	/**
	 * True while the last search step selected a hit. Together with searchFirstHit it separates a
	 * fresh hit from a wrap; any miss clears it.
	 */
	private boolean searchFound = false;
	/**
	 * Set in beforeTextChanged after the removed range has already been reported to EditCtrl, so
	 * the following onTextChanged reports the inserted count with nothing removed.
	 */
	private boolean ignoreNextInsert = false;
	private String lastSearchText = "";
	/**
	 * Text that findTextHandler message 0 writes into the find field.
	 */
	private String lastFoundText = "";
	/**
	 * Replacements made by the last replaceAll run, capped at 100. A value of 100 or more makes
	 * the next run continue from where the previous one stopped; setLocked(3) resets it to 0.
	 */
	private int replaceCount = 0;
	/**
	 * Locale id compared in onConfigurationChanged to detect a language change.
	 */
	private int localeId = 0;
	/**
	 * Thumb height in pixels, read from the thumb drawable by loadThumbHeight, with 98 as the
	 * fallback.
	 */
	private int quickScrollHeight = 98;
	/**
	 * Application context cached by hideRuler when the feature flag branch runs.
	 */
	private Context appContext = null;

	/**
	 * Fling detector shared by the toolbar views; setupGestures creates all three objects.
	 */
	protected GestureDetector.SimpleOnGestureListener gestureListener = null;
	protected GestureDetector gestureDetector = null;
	protected View.OnTouchListener touchListener = null;
	protected ViewSwitcher toolbarSwitcher = null;

	/**
	 * Selection end stored by openPreferences. redo() moves the caret there after restoring the
	 * saved block.
	 */
	private int savedSelectEnd = 0;
	/**
	 * True once showFindNextResult has selected any hit. A miss without retry then shows no
	 * failure toast.
	 */
	private boolean anyMatchFound = false;
	/**
	 * Set when the save confirmation goes through the custom save activity, so that the request 12
	 * result saves with kind 1 and the editor closes afterwards.
	 */
	private boolean saveRequested = false;
	/**
	 * Set by handleCommand before it calls release(), so that release keeps the files directory.
	 */
	private boolean closingRequested = false;
	/**
	 * Caller's handler from save, handleIntent or handleCommand. A save sends it message 1, and
	 * onDestroy sends message 2 after 300 ms and then drops it.
	 */
	private Handler finishHandler = null;
	/**
	 * Set by release(). onDestroy checks it so that the app slot is cleared only once.
	 */
	private boolean exiting = false;

	/**
	 * Icon and label resource pairs. The row index is the item kind that buildFileMenu tests: 0
	 * the close icon row, 1 save, 2 save as, 3 share, 4 print, 5 information and 6 exit. The click
	 * listener identifies an item by comparing its label with these strings, not by its position
	 * in the list.
	 */
	private final int[][] fileMenuItemIds = new int[][] {
			{ com.privenex.polarisoffice6.R.drawable.filemenu_ico_close_selector, com.privenex.polarisoffice6.R.string.no_string_empty },
			{ com.privenex.polarisoffice6.R.drawable.filemenu_ico_save_selector, com.privenex.polarisoffice6.R.string.dm_save },
			{ com.privenex.polarisoffice6.R.drawable.filemenu_ico_saveas_selector, com.privenex.polarisoffice6.R.string.dm_save_as },
			{ com.privenex.polarisoffice6.R.drawable.filemenu_ico_share_selector, com.privenex.polarisoffice6.R.string.cm_btn_send },
			{ com.privenex.polarisoffice6.R.drawable.filemenu_ico_print_selector, com.privenex.polarisoffice6.R.string.dm_print },
			{ com.privenex.polarisoffice6.R.drawable.filemenu_ico_info_selector, com.privenex.polarisoffice6.R.string.cm_information },
			{ com.privenex.polarisoffice6.R.drawable.filemenu_ico_exit_selector, com.privenex.polarisoffice6.R.string.bc_tooltip_close },
	};

	/**
	 * Set by SaveAsyncTask before it calls sendToTarget a second time, so that the second pass
	 * skips the save decision and only hands over the copy.
	 */
	private boolean skipSave = false;
	/**
	 * First non-empty target given to sendToTarget. It is kept across both passes and cleared at
	 * the end.
	 */
	private String pendingShareTarget = null;
	/**
	 * Status poller started by startScrollTimer when B2BConfig.hasDInfo() is true; onDestroy
	 * cancels it.
	 */
	private TimerTask scrollTimerTask = null;
	/**
	 * Last status the poller reported: true after onOffline was posted, false after onOnline. Each
	 * change is therefore reported only once.
	 */
	private boolean thumbHidden = false;
	/**
	 * SdkSession update time read in onCreate. onDestroy resets the session only while it still
	 * matches, so a session that was replaced in the meantime is left alone.
	 */
	private long sessionId = 0L;

	/**
	 * Keeps the main popover attached to its anchor when the editor's layout changes, and hides
	 * the soft keyboard while the popover is up.
	 */
	View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right,
				int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

			if (popoverMenu != null && popoverMenu.isPopoverShowing()) {
				popoverMenu.updatePopover();
				getEditCtrl().hideSoftInput();
			}
		}
	};

	/**
	 * Bound to the looper of the thread that creates the fragment. Message 0 copies lastFoundText
	 * into the find field and puts the cursor at its end; other code also posts runnables here to
	 * reach that thread.
	 */
	Handler findTextHandler = new Handler()
	{
		@Override
		public void handleMessage(Message message)
		{
			if (message.what == 0)
			{
				int savedLength = lastFoundText.length();
				toolbarHolder.findEditText.setText(lastFoundText);
				toolbarHolder.findEditText.setSelection(savedLength);
			}
		}
	};

	/**
	 * Additional-menu item waiting for a save to finish. SaveThread runs it after the save and
	 * then clears it.
	 */
	private String pendingFilePath = null;

	/**
	 * Result callback for the Save As dialog used on non-tablet devices. Only an OK result for
	 * request 12 continues, by saving to the chosen path through handleIntent.
	 */
	private com.privenex.common.dialog.BaseDialogFragment.ActivityResultListener activityResultListener = new com.privenex.common.dialog.BaseDialogFragment.ActivityResultListener()
	{
		@Override
		public void onResult(int requestCode, int resultCode, Intent data)
		{
			if (resultCode == Activity.RESULT_OK && requestCode == 12)
			{
				TextEditFragment.this.handleIntent(data, null);
				if (B2BConfig.isManagedApp()) {
					B2BConfig.runFinishCallback();
					B2BConfig.setFlag56(false);
				}
			}
		}
	};

	/**
	 * Polls ActivityTracker every second on the Timer thread, starting after 500 ms. Listener
	 * calls are posted to findTextHandler so they run on that handler's thread. The task is
	 * created only once, however often this method is called.
	 */
	private void startScrollTimer()
	{
		if(scrollTimerTask == null)
		{
			scrollTimerTask = new TimerTask() {

				@Override
				public void run()
				{
					if (com.privenex.porting.ActivityTracker.getInstance().getTrackedCount() >= 1)
					{
						if(thumbHidden)
						{
							findTextHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									if (com.privenex.sdk.SdkSession.getInstance().getConfig().statusListener != null)
										com.privenex.sdk.SdkSession.getInstance().getConfig().statusListener.onOnline();
								}
							});
							thumbHidden = false;
						}
					}
					else
					{
						if(!thumbHidden)
						{
							findTextHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									if (com.privenex.sdk.SdkSession.getInstance().getConfig().statusListener != null)
										com.privenex.sdk.SdkSession.getInstance().getConfig().statusListener.onOffline();
								}
							});
							thumbHidden = true;
						}
					}
				}
			};

			Timer timer = new Timer();
			timer.schedule(scrollTimerTask, 500, 1000);
		}
	}

	private void openFileInfo()
	{
		Intent intent;
		// Where app.util.DisplayUtil.i is true the info screen is an activity; elsewhere it is a dialog.
		if(app.util.DisplayUtil.isTablet(getAppContext()))
		{
			intent = new Intent(getActivity(), FileInfoEditActivity.class);
		}
		else
		{
			intent = new Intent(getActivity(), com.privenex.common.dialog.FileInfoEditDialog.class);
		}

		// The info screen receives the path, an open-info flag and the launch command; only the
		// screen type differs between the two branches.
		intent.putExtra("key_current_file", fileName);
		intent.putExtra("key_doc_open_info", true);
		intent.putExtra("INTCMD", intCmd);
		if(app.util.DisplayUtil.isTablet(getAppContext()))
		{
			startActivity(intent);
		}
		else
		{
			showDialog(DialogViewType.FILE_INFO_EDIT, intent, new Object[]{"fileinfoedit"});
		}
	}

	private void initViews()
	{
		// toolbarHolder has to exist before anything below reads a toolbar view, and the popovers
		// created further down take this fragment as their listener.
		toolbarSwitcher = (ViewSwitcher) findView(com.privenex.polarisoffice6.R.id.te_actionbar_switcher);
		toolbarHolder = new com.privenex.document.text.control.FindReplaceActionBar(getActivity(), this);
		toolbarHolder.findViews();

		actionBarParent = (LinearLayout) findView(com.privenex.polarisoffice6.R.id.te_actionbar_parent);
		editCtrl = (EditCtrl) findView(com.privenex.polarisoffice6.R.id.edtTextEdit);
		// EditCtrl gets its activity and this fragment through attach before init runs.
		editCtrl.attach(getActivity(), this);
		editCtrl.init();
		// setFilters replaces whatever filters EditCtrl had with the single filter from
		// DisplayUtil.
		editCtrl.setFilters(new InputFilter[]{
				app.util.DisplayUtil.getInputFilter()
		});

		editScrollView = (ScrollView) findView(com.privenex.polarisoffice6.R.id.svEdit);
		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// editScrollView holds only this container and the spacer inside it, so its scrollable
		// height equals the spacer height that setMode sets.
		LinearLayout scrollContainer = new LinearLayout(getActivity());
		scrollContainer.setLayoutParams(scrollParams);
		editScrollView.addView(scrollContainer);
		// Not focusable, so keyboard focus stays with the editor instead of the scroll view.
		editScrollView.setFocusable(false);

		scrollSpacer = new View(getActivity());
		scrollSpacer.setBackgroundColor(getActivity().getResources().getColor(com.privenex.polarisoffice6.R.color.officeview_scroll_background_color));

		LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(8, ViewGroup.LayoutParams.WRAP_CONTENT);
		scrollSpacer.setLayoutParams(spacerParams);
		scrollContainer.addView(scrollSpacer);

		// The numbers 0 to 4 select the popover or option-popup variant inside those classes.
		popoverMenu = createPopover(0);
		replacePopover = createPopover(1);
		findOptionPopup = createOptionPopup(2);
		replaceOptionPopup = createOptionPopup(3);

		if (B2BConfig.hasAdditionalMenu()) {
			extraPopover = createPopover(4);
		}

		scrollThumbContainer = (FrameLayout) findView(com.privenex.polarisoffice6.R.id.flScrollPos);
		scrollThumb = (ImageButton) findView(com.privenex.polarisoffice6.R.id.ibScrollThumb);

		uiHandler = new Handler();

		ttsReader = new com.privenex.document.edit2.TtsReader(getActivity(), this);

		// TTS bar views: tts_prev is held in prevImageView, tts_play_pause in nextImageButton and
		// tts_next in undoImageView. onClick and setReadOnly use the fields with this mapping.
		bottomLayout = (LinearLayout) findView(com.privenex.polarisoffice6.R.id.tts_bar);
		prevImageView = (ImageView) findView(com.privenex.polarisoffice6.R.id.tts_prev);
		nextImageButton = (ImageButton) findView(com.privenex.polarisoffice6.R.id.tts_play_pause);
		undoImageView = (ImageView) findView(com.privenex.polarisoffice6.R.id.tts_next);
	}

	/**
	 * Preferences 21, 22 and 23 hold font size (default 10), theme (default 0) and encoding
	 * (default 0). The inherited pageLimit and rowLimit keep the font size and encoding for
	 * openPreferences and loadFile.
	 */
	private void applyEditorSettings()
	{
		int fontSize = com.privenex.common.settings.AppPreferences.getInstance().getInt(getActivity(), 21, 10);
		int theme = com.privenex.common.settings.AppPreferences.getInstance().getInt(getActivity(), 22, 0);
		pageLimit = fontSize;
		rowLimit = com.privenex.common.settings.AppPreferences.getInstance().getInt(getActivity(), 23, 0);

		editCtrl.setFontSize(fontSize);
		editCtrl.setFontPoolSync(fontSize);
		// The theme value is applied both as the font colour and as the background theme.
		editCtrl.setFontColor(theme);
		editCtrl.setBackgroundTheme(theme);
	}

	/**
	 * Runs after each save when preference 12 is set and the saved file exists.
	 */
	private void backupFile()
	{
		if (com.privenex.common.settings.AppPreferences.getInstance().getBoolean(getActivity(), 12, false))
		{
			PLFile srcFile = new PLFile(fileName);

			if (srcFile.exists() == false)
				return;

			// The backup name gets "_backup" before an extension of 1 to 4 characters, otherwise
			// ".bak" is appended. For "/docs/report.txt" (length 16, dot at 12, and 12 > 10) the
			// backup is "/docs/report_backup.txt"; "/docs/notes.backup1" has 7 characters after
			// the dot and becomes "/docs/notes.backup1.bak".
			int index = fileName.lastIndexOf('.');
			String backupName;
			if (index > 0 && index > fileName.length() - 6 && index != fileName.length() - 1)
				backupName = fileName.substring(0, index) + "_backup." + fileName.substring(index + 1);
			else
				backupName = fileName + ".bak";

			backupFile(srcFile, new PLFile(backupName));
		}
	}

	private void saveDocument()
	{
		// When the host's stringFilter accepts fileName the save waits for com.privenex.porting.SavePathConfirm to run the runnable.
		// Otherwise it starts at once.
		if (com.privenex.sdk.SdkSession.getInstance().getConfig().stringFilter.accept(fileName))
		{
			Runnable runnable = new Runnable() {

				@Override
				public void run()
				{
					new SaveThread(0).start();
				}
			};

			com.privenex.porting.SavePathConfirm.show(getActivity(), fileName, runnable);
		}
		else
		{
			new SaveThread(0).start();
		}
	}

	/**
	 * Positions the thumb from the editor's scroll state; setMode calls it after each scroll.
	 */
	private void updateScrollThumb()
	{
		int viewHeight = editCtrl.getHeight();
		int scrollPos = editCtrl.getScrollPos();
		int scrollHeight = editCtrl.getScrollHeight();

		// Fraction of the scrollable distance already covered, capped at 1. With view height 1000,
		// scroll height 3000 and position 1000 the fraction is 0.5, and with a 98-pixel thumb the
		// offset becomes (1000 - 98) * 0.5 = 451.
		float ratio = (float) scrollPos / (float) (scrollHeight - viewHeight);

		if (ratio > 1.0f)
			ratio = 1.0f;

		scrollThumbY = (int) ((float) (viewHeight - quickScrollHeight) * ratio);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollThumbContainer.getLayoutParams();

		params.height = scrollThumbY;
		scrollThumbContainer.setLayoutParams(params);
	}

	/**
	 * Shares the document through a system chooser, first writing a copy when the text has unsaved
	 * changes or a context listener is configured.
	 */
	private void shareFile()
	{
		boolean saved;

		// Managed apps hand the file over through sendFileAsAttachment and skip everything below.
		if (B2BConfig.isManagedApp())
		{
			sendFileAsAttachment();
			return;
		}
		String originalPath = fileName;
		String originalName = displayName;
		// When editCtrl.isChanged() is true, or r() holds with empty text, the document is first saved to
		// a temporary copy and that copy is shared.
		saved = editCtrl.isChanged();
		if (editCtrl.isNewFile() && editCtrl.getText().toString().equals(""))
			saved = true;
		if(saved || B2BConfig.hasContextListener())
		{
			// The temporary folder is emptied first, so it holds only the copy about to be
			// written.
			String saveDir = app.config.AppPaths.Folders.tempDirectory + "/tempsave";
			File sdCard = new PLFile(saveDir);
			if(sdCard.exists())
			{
				String files[] = sdCard.list();
				for(String file : files)
				{
					new PLFile(saveDir + "/" + file).delete();
				}
			}
			else
			{
				sdCard.mkdirs();
			}
			// y points at the copy while it is saved and shared. y and k_2 are put back once the
			// copy has been reported or shared.
			fileName = app.config.AppPaths.Folders.tempDirectory + "/tempsave/" + displayName;
			if (com.privenex.sdk.SdkSession.getInstance().getConfig().userConfig.customStoragePath != null)
				fileName = com.privenex.sdk.SdkSession.getInstance().getConfig().userConfig.customStoragePath + "/" + displayName;

			// Save kind 3 makes SaveThread write with its copy flags and makes onFileSaved leave
			// fileName and displayName alone.
			setCursorPos(3);
			// The copy is written on this thread, so it exists before it is reported or shared.
			new SaveThread(3).run();
			if (B2BConfig.hasContextListener())
			{
				com.privenex.sdk.SdkSession.getInstance().getConfig().contextListener.reportPath(fileName);
			}
		}
		if (B2BConfig.hasContextListener())
		{
			displayName = originalName;
			fileName = originalPath;
			return;
		}
		PLFile f  = new PLFile(fileName);
		// Content URI from the FileProvider with the authority packageName + ".fileprovider", so
		// receiving apps can read the file.
		Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", f);
		int i = fileName.lastIndexOf('.');
		String mime = app.util.FileUtil.getMimeType(fileName.substring(i + 1).toLowerCase());

		List<Intent> targetShareIntents = new ArrayList<Intent>();
		// An email-type intent is used only to discover candidate packages. Each package found
		// then gets its own ACTION_SEND carrying the file's real MIME type and the stream.
		Intent testIntent = new Intent(Intent.ACTION_SEND);
		testIntent.setType("message/rfc822");
		testIntent.putExtra(Intent.EXTRA_STREAM, uri);
		List<ResolveInfo> resolvedApps = getActivity().getPackageManager().
				queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if(!resolvedApps.isEmpty()) {
			for (ResolveInfo resolveInfo : resolvedApps) {
				String packageName = resolveInfo.activityInfo.packageName;
				// Packages whose name contains the filtered substring are left out of the chooser.
				if(packageName.contains("evernote")) continue;
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType(mime);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				shareIntent.setPackage(packageName);
				targetShareIntents.add(shareIntent);
			}

			// The first package's intent becomes the chooser's main target and the rest go in
			// EXTRA_INITIAL_INTENTS. If no package answers the email query, no chooser opens.
			Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), null);

			Parcelable[] otherOptions = targetShareIntents.toArray(new Parcelable[0]);
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, otherOptions);

			chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(chooserIntent);
		}
		// Puts back the real path and name after a copy was shared.
		if (saved)
		{
			displayName = originalName;
			fileName = originalPath;
		}
	}

	private void sendFileAsAttachment()
	{
		Uri uri = Uri.fromFile(new PLFile(fileName));
		int i = fileName.lastIndexOf('.');
		String ext = fileName.substring(i + 1);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		String lowerExt = ext.toLowerCase();
		// A four-letter extension ending in 'x' is shortened before the MIME lookup, so "docx" is
		// looked up as "doc". If the lookup returns null the type becomes "application/" plus the
		// full lower-case extension.
		if (lowerExt.length() == 4 && lowerExt.charAt(3) == 'x')
		{
			lowerExt = lowerExt.substring(0, 3);
		}

		String mime = app.util.FileUtil.getMimeType(lowerExt);
		if (mime == null)
		{
			mime = "application/" + ext.toLowerCase();
		}

		intent.setType(mime);
		intent.putExtra(Intent.EXTRA_STREAM, uri);

		String title = getString(com.privenex.polarisoffice6.R.string.dm_send_file);

		// Managed apps take the sendToTarget route with the secondary text as the target instead
		// of showing a chooser.
		if (B2BConfig.isManagedApp())
		{
			skipSave = false;
			sendToTarget(B2BConfig.getSecondaryText());
		}
		else
		{
			startActivity(Intent.createChooser(intent, title));
		}
	}

	/**
	 * Called from onResume and undone by clearToolbarClickListeners in onPause, so the buttons
	 * react only while the fragment is resumed.
	 */
	private void registerToolbarClickListeners() {
		if(toolbarHolder.findCompletionLayout != null)	toolbarHolder.findCompletionLayout.setOnClickListener(this);
		toolbarHolder.undoButton.setOnClickListener(this);
		toolbarHolder.redoButton.setOnClickListener(this);
		toolbarHolder.findButton.setOnClickListener(this);
		toolbarHolder.fullButton.setOnClickListener(this);
		toolbarHolder.propertiesButton.setOnClickListener(this);
		toolbarHolder.menuButton.setOnClickListener(this);
		toolbarHolder.findOptionButton.setOnClickListener(this);
		toolbarHolder.findPrevButton.setOnClickListener(this);
		toolbarHolder.findNextButton.setOnClickListener(this);
		if(toolbarHolder.replaceCompletionLayout != null)	toolbarHolder.replaceCompletionLayout.setOnClickListener(this);
		toolbarHolder.replaceOptionButton.setOnClickListener(this);
		toolbarHolder.replaceNextButton.setOnClickListener(this);
		toolbarHolder.replaceButton.setOnClickListener(this);
		toolbarHolder.replaceAllButton.setOnClickListener(this);
		toolbarHolder.ttsButton.setOnClickListener(this);
		toolbarHolder.doneButton.setOnClickListener(this);
		undoImageView.setOnClickListener(this);
		nextImageButton.setOnClickListener(this);
		prevImageView.setOnClickListener(this);
		toolbarHolder.formatIcon.setOnClickListener(this);
	}

	/**
	 * decodeResource returns null when the drawable cannot be decoded; the resulting null
	 * dereference is caught and the height falls back to 98 pixels.
	 */
	private void loadThumbHeight() {
		Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(),
				com.privenex.polarisoffice6.R.drawable.quick_scroll_n);
		try {
			quickScrollHeight = thumbBitmap.getHeight();
		} catch (java.lang.NullPointerException ex) {
			quickScrollHeight = 98;
		}
	}

	/**
	 * Wires the text watchers, IME actions, touch, long-press and receiver hooks;
	 * onActivityCreated calls it after initViews, because every listener here needs the views.
	 */
	private void setupTextListeners() {
		toolbarHolder.limitInputLength();
		if (B2BConfig.hasAdditionalMenu())
			toolbarHolder.userMenuButton.setOnClickListener(this);

		// Reports every edit to EditCtrl so its block buffer follows the visible text;
		// afterTextChanged refreshes the undo and redo buttons.
		editCtrl.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				resetState();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// While the IME is composing, the whole change is reported later in onTextChanged.
				if(editCtrl.getComposingFlag()){
					return;
				}

				// When insertion is enabled and at least as many characters are removed as added,
				// the removal is reported first as (removed count, 0) and ignoreNextInsert makes
				// onTextChanged report the insertion with 0 removed. Replacing 3 characters with 2
				// yields (3, 0) here and then (0, 2).
				if (editCtrl.getEnableInsert() && count >= after)
				{
					ignoreNextInsert = true;
					editCtrl.handleTextChanged(s, start, count, 0);
				}
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (ignoreNextInsert)
				{
					try
					{
						int beforeLength;
						// While composing, onTextChanged still passes the real removed count.
						if(editCtrl.getComposingFlag()) {
							beforeLength = before;
						} else {
							beforeLength = 0;
						}
						editCtrl.handleTextChanged(s, start, beforeLength, count);
					}
					catch (StringIndexOutOfBoundsException ex)
					{
						// A range error from EditCtrl is logged and this edit is not reported
						// further; the finally block clears the flag either way.
						app.log.AppLog.logStackTrace(new Throwable().getStackTrace());
						return;
					}
					finally
					{
						ignoreNextInsert = false;
					}
				}
				else
				{
					try {
						editCtrl.handleTextChanged(s, start, before, count);
					} catch (StringIndexOutOfBoundsException ex) {
						app.log.AppLog.logStackTrace(new Throwable().getStackTrace());
						return;
					}
				}
				// Each edit also asks the host session for a refresh when a session callback is
				// configured.
				if (B2BConfig.hasSessionCallback())
					B2BConfig.requestRefresh();
			}
		});

		// Replace, Replace All and Replace Next are enabled only while the replace search field is
		// not empty.
		toolbarHolder.replaceFindEditText.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				if (findTextNotEmpty) {
					toolbarHolder.replaceButton.setEnabled(true);
					toolbarHolder.replaceAllButton.setEnabled(true);
					toolbarHolder.replaceNextButton.setEnabled(true);
				} else {
					toolbarHolder.replaceButton.setEnabled(false);
					toolbarHolder.replaceAllButton.setEnabled(false);
					toolbarHolder.replaceNextButton.setEnabled(false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				findTextNotEmpty = s.length() != 0;
			}
		});

		// The find bar's previous and next buttons are enabled and focusable only while the find
		// field holds text.
		toolbarHolder.findEditText.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				if (replaceTextNotEmpty) {
					toolbarHolder.findPrevButton.setEnabled(true);
					toolbarHolder.findPrevButton.setFocusable(true);
					toolbarHolder.findNextButton.setEnabled(true);
					toolbarHolder.findNextButton.setFocusable(true);
				} else {
					toolbarHolder.findPrevButton.setEnabled(false);
					toolbarHolder.findPrevButton.setFocusable(false);
					toolbarHolder.findNextButton.setEnabled(false);
					toolbarHolder.findNextButton.setFocusable(false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				replaceTextNotEmpty = s.length() != 0;
			}
		});

		TextView.OnEditorActionListener examine = new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// IME action 3 is Search and starts FindThread(0). Action 5 is Next and moves
				// focus to toolbarHolder.replaceEditText. Both search fields share this listener.
				if (actionId == 3) {
					new FindThread(0).start();
					return true;
				} else if (actionId == 5) {
					toolbarHolder.replaceEditText.requestFocus();
					return true;
				}
				return false;
			}
		};

		toolbarHolder.findEditText.setOnEditorActionListener(examine);

		toolbarHolder.replaceFindEditText.setOnEditorActionListener(examine);

		scrollThumb.setOnTouchListener(this);

		setupGestures();
		setupTouchListeners();

		actionReceiver = new com.privenex.common.event.ActionReceiver();
		actionReceiver.setListener(this);
		// The receiver forwards MEDIA_UNMOUNTED to onAction with this fragment as its listener.
		registerReceiver(actionReceiver, createMediaUnmountFilter());

		// Installed after setupTouchListeners, so this listener takes the place of the shared one
		// on actionBarLayout. A touch that the gesture detector does not consume lowers the
		// changed flag for 2 seconds.
		toolbarHolder.actionBarLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (gestureDetector.onTouchEvent(event))
					return true;

				if (editCtrl.isChanged()) {
					editCtrl.setChanged(false);
					// re-enable change tracking shortly after the touch
					new Timer().schedule(new TimerTask() {

						@Override
						public void run() {
							uiHandler.post(new Runnable() {

								@Override
								public void run() {
									editCtrl.setChanged(true);
								}
							});
						}
					}, 2000);
				}
				return false;
			}
		});

		// Returning true for every event keeps the click listener on this button from running,
		// which is why onClick ignores btnTTS; the mode toggles on ACTION_UP instead.
		toolbarHolder.ttsButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					toolbarHolder.ttsButton.setBackgroundResource(com.privenex.polarisoffice6.R.drawable.bg_pressed);
					break;
				case MotionEvent.ACTION_UP:
					toolbarHolder.ttsButton.setBackgroundColor(getResources().getColor(com.privenex.polarisoffice6.R.color.officeview_transparent));
					toggleTtsMode();
					break;
				}
				return true;
			}
		});

		// One long-press listener shows a tooltip for each toolbar or TTS button, anchored to the
		// bar that holds it; the play/pause tooltip depends on whether the reader is speaking.
		View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				int viewId = v.getId();

				if (viewId == com.privenex.polarisoffice6.R.id.tvFormatIcon) {
					app.util.ActionBarTooltip.show(getActivity(), toolbarHolder.actionBarLayout, v, com.privenex.polarisoffice6.R.string.dm_file);
					return true;
				} else if (viewId == com.privenex.polarisoffice6.R.id.btnUndo) {
					app.util.ActionBarTooltip.show(getActivity(), toolbarHolder.actionBarLayout, v, com.privenex.polarisoffice6.R.string.dm_undo);
					return true;
				} else if (viewId == com.privenex.polarisoffice6.R.id.btnRedo) {
					app.util.ActionBarTooltip.show(getActivity(), toolbarHolder.actionBarLayout, v, com.privenex.polarisoffice6.R.string.dm_redo);
					return true;
				} else if (viewId == com.privenex.polarisoffice6.R.id.btnFind) {
					app.util.ActionBarTooltip.show(getActivity(), toolbarHolder.actionBarLayout, v, com.privenex.polarisoffice6.R.string.cm_action_bar_find_replace);
					return true;
				} else if (viewId == com.privenex.polarisoffice6.R.id.btnFull) {
					app.util.ActionBarTooltip.show(getActivity(), toolbarHolder.actionBarLayout, v, com.privenex.polarisoffice6.R.string.cm_action_bar_fullview);
					return true;
				} else if (viewId == com.privenex.polarisoffice6.R.id.btnProperties) {
					app.util.ActionBarTooltip.show(getActivity(), toolbarHolder.actionBarLayout, v, com.privenex.polarisoffice6.R.string.te_preferences);
					return true;
				} else if (viewId == com.privenex.polarisoffice6.R.id.btnMenu) {
					app.util.ActionBarTooltip.show(getActivity(), toolbarHolder.actionBarLayout, v, com.privenex.polarisoffice6.R.string.cm_action_bar_menu);
					return true;
				} else if (viewId == com.privenex.polarisoffice6.R.id.btnFindOption) {
					app.util.ActionBarTooltip.show(getActivity(), toolbarHolder.findLayout, v, com.privenex.polarisoffice6.R.string.find_match_button);
					return true;
				} else if (viewId == com.privenex.polarisoffice6.R.id.btnReplaceOption) {
					app.util.ActionBarTooltip.show(getActivity(), toolbarHolder.findLayout, v, com.privenex.polarisoffice6.R.string.dm_word_pagebackground_outline_applies_to_options);
					return true;
				} else if (viewId == com.privenex.polarisoffice6.R.id.btnFindNextFind) {
					app.util.ActionBarTooltip.show(getActivity(), toolbarHolder.findLayout, v, com.privenex.polarisoffice6.R.string.cm_action_bar_next_find);
					return true;
				} else if (viewId == com.privenex.polarisoffice6.R.id.btnFindPrevFind) {
					app.util.ActionBarTooltip.show(getActivity(), toolbarHolder.findLayout, v, com.privenex.polarisoffice6.R.string.cm_action_bar_prev_find);
					return true;
				} else if (viewId == com.privenex.polarisoffice6.R.id.btnReplaceNextFind) {
					app.util.ActionBarTooltip.show(getActivity(), toolbarHolder.replaceLayout, v, com.privenex.polarisoffice6.R.string.cm_action_bar_next_find);
					return true;
				} else if (viewId == com.privenex.polarisoffice6.R.id.btnReplace) {
					app.util.ActionBarTooltip.show(getActivity(), toolbarHolder.replaceLayout, v, com.privenex.polarisoffice6.R.string.dm_replace);
					return true;
				} else if (viewId == com.privenex.polarisoffice6.R.id.btnReplaceAll) {
					app.util.ActionBarTooltip.show(getActivity(), toolbarHolder.replaceLayout, v, com.privenex.polarisoffice6.R.string.dm_replaceall);
					return true;
				} else if (viewId == com.privenex.polarisoffice6.R.id.btnDone) {
					app.util.ActionBarTooltip.show(getActivity(), toolbarHolder.doneButton, v, com.privenex.polarisoffice6.R.string.cm_btn_done);
					return true;
				} else if (viewId == com.privenex.polarisoffice6.R.id.tts_prev) {
					app.util.ActionBarTooltip.showAlt(getActivity(), bottomLayout, v, com.privenex.polarisoffice6.R.string.cm_btn_tts_previous);
					return true;
				} else if (viewId == com.privenex.polarisoffice6.R.id.tts_play_pause) {
					// The play/pause tooltip names the action the button would take now.
					if (ttsReader.isSpeaking()) {
						app.util.ActionBarTooltip.showAlt(getActivity(), bottomLayout, v, com.privenex.polarisoffice6.R.string.cm_btn_tts_pause);
					} else {
						app.util.ActionBarTooltip.showAlt(getActivity(), bottomLayout, v, com.privenex.polarisoffice6.R.string.cm_btn_tts_start);
					}

					return true;

				} else if (viewId == com.privenex.polarisoffice6.R.id.tts_next) {
					app.util.ActionBarTooltip.showAlt(getActivity(), bottomLayout, v, com.privenex.polarisoffice6.R.string.cm_btn_tts_next);
					return true;
				}

				return false;
			}
		};

		toolbarHolder.replaceOptionButton.setOnLongClickListener(onLongClickListener);
		toolbarHolder.findOptionButton.setOnLongClickListener(onLongClickListener);
		toolbarHolder.formatIcon.setOnLongClickListener(onLongClickListener);
		toolbarHolder.undoButton.setOnLongClickListener(onLongClickListener);
		toolbarHolder.redoButton.setOnLongClickListener(onLongClickListener);
		toolbarHolder.findButton.setOnLongClickListener(onLongClickListener);
		toolbarHolder.propertiesButton.setOnLongClickListener(onLongClickListener);
		toolbarHolder.menuButton.setOnLongClickListener(onLongClickListener);
		toolbarHolder.findNextButton.setOnLongClickListener(onLongClickListener);
		toolbarHolder.findPrevButton.setOnLongClickListener(onLongClickListener);
		toolbarHolder.replaceNextButton.setOnLongClickListener(onLongClickListener);
		toolbarHolder.replaceButton.setOnLongClickListener(onLongClickListener);
		toolbarHolder.replaceAllButton.setOnLongClickListener(onLongClickListener);

		toolbarHolder.doneButton.setOnLongClickListener(onLongClickListener);

		toolbarHolder.fullButton.setOnLongClickListener(onLongClickListener);

		prevImageView.setOnLongClickListener(onLongClickListener);
		nextImageButton.setOnLongClickListener(onLongClickListener);
		undoImageView.setOnLongClickListener(onLongClickListener);

		// Without isMenuAvailable() the file button loses its long press. onClick also ignores it in that case.
		if (!B2BConfig.isMenuAvailable())
		{
			toolbarHolder.formatIcon.setLongClickable(false);
		}
	}

	private void setupGestures() {
		this.touchListener = new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Views whose toString contains "textview" consume the touch regardless of the
				// detector; for all other views the detector's result decides.
				if (v.toString().toLowerCase().contains("textview")) {
					gestureDetector.onTouchEvent(event);
					return true;
				} else {
					return gestureDetector.onTouchEvent(event);
				}
			}
		};

		this.gestureListener = new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				if (B2BConfig.isViewerType())
					return false;

				// Flings act only while getMode() is -99, t() is false and isViewerType() is false. Both
				// horizontal speed and horizontal travel must exceed 50.
				if (getMode() != -99) {
					return false;
				}

				if(isLargeFile())
				{
					return false;
				}

				if (Math.abs(velocityX) > 50.0F && Math.abs(e2.getX() - e1.getX()) > 50.0F) {
					if (getMode() != 1 && getMode() != 2) {
						setOpenMode(1);
					} else {
						setOpenMode(0);
					}
				}
				return false;
			}
		};

		gestureDetector = new GestureDetector(getActivity(), gestureListener);

		// Long press is turned off in the detector so the views' own long-click tooltips still
		// fire.
		gestureDetector.setIsLongpressEnabled(false);
	}

	private void setupTouchListeners() {
		// Only the main bar views get the shared listener, and the user menu button only when the
		// additional menu exists.
		if (touchListener != null) {
			toolbarHolder.actionBarLayout.setOnTouchListener(touchListener);
			toolbarHolder.formatIcon.setOnTouchListener(touchListener);
			toolbarHolder.titleText.setOnTouchListener(touchListener);
			toolbarHolder.findButton.setOnTouchListener(touchListener);
			toolbarHolder.propertiesButton.setOnTouchListener(touchListener);
			toolbarHolder.menuButton.setOnTouchListener(touchListener);
			toolbarHolder.undoButton.setOnTouchListener(touchListener);
			toolbarHolder.redoButton.setOnTouchListener(touchListener);
			if (B2BConfig.hasAdditionalMenu())
				toolbarHolder.userMenuButton.setOnTouchListener(touchListener);
		}
	}

	/**
	 * Shown by loadFile for a file without write permission. Done hides the keyboard and the
	 * cursor; the dialog cannot be cancelled and ignores touches outside it.
	 */
	private void showPasswordDialog() {
		com.privenex.common.dialog.StyledAlertDialog.StyledBuilder builder = new com.privenex.common.dialog.StyledAlertDialog.StyledBuilder(
				getActivity(), com.privenex.common.dialog.StyledAlertDialog.getDialogStyle());
		builder.setMessage(getResources().getString(
				com.privenex.polarisoffice6.R.string.string_indicate_write_doc_password));
		builder.setPositiveButton(
				getResources().getString(com.privenex.polarisoffice6.R.string.cm_btn_done),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						getHostWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						editCtrl.setCursorVisible(false);
					}
				});
		AlertDialog dialog = builder.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Opens the preferences screen as request 1; onActivityResult applies the result through
	 * applyPreferences and, for unchanged saved files, applyEncoding.
	 */
	private void openPreferences() {
		editCtrl.hideSoftInput();

		Intent intent = new Intent(getActivity().getBaseContext(),
				PreferencesActivity.class);
		int fontSize = pageLimit;
		int theme = com.privenex.common.settings.AppPreferences.getInstance().getInt(getActivity(), 22, 0);
		int encoding = rowLimit;

		intent.putExtra("FontSize", fontSize);
		intent.putExtra("Theme", theme);
		intent.putExtra("Encoding", encoding);
		// The "UTF-8" extra is added only when isAscii() reports true.
		if (isAscii())
			intent.putExtra("UTF-8", "UTF-8");

		// The caret is saved with showRuler() and savedSelectEnd is kept before leaving. redo() uses both to
		// put the caret back.
		showRuler();
		if (editCtrl.isChanged())
			intent.putExtra("changed", true);

		savedSelectEnd = editCtrl.getSelectEnd();

		intent.putExtra("INTCMD", intCmd);
		startActivityForResult(intent, 1);
	}

	private void clearToolbarClickListeners() {
		if(toolbarHolder.findCompletionLayout!=null)	toolbarHolder.findCompletionLayout.setOnClickListener(null);
		toolbarHolder.undoButton.setOnClickListener(null);
		toolbarHolder.redoButton.setOnClickListener(null);
		toolbarHolder.findButton.setOnClickListener(null);
		toolbarHolder.fullButton.setOnClickListener(null);
		toolbarHolder.propertiesButton.setOnClickListener(null);
		toolbarHolder.menuButton.setOnClickListener(null);
		toolbarHolder.findOptionButton.setOnClickListener(null);
		toolbarHolder.findPrevButton.setOnClickListener(null);
		toolbarHolder.findNextButton.setOnClickListener(null);
		if(toolbarHolder.replaceCompletionLayout != null)	toolbarHolder.replaceCompletionLayout.setOnClickListener(null);
		toolbarHolder.replaceOptionButton.setOnClickListener(null);
		toolbarHolder.replaceNextButton.setOnClickListener(null);
		toolbarHolder.replaceButton.setOnClickListener(null);
		toolbarHolder.replaceAllButton.setOnClickListener(null);
		toolbarHolder.ttsButton.setOnClickListener(null);
		toolbarHolder.doneButton.setOnClickListener(null);
		undoImageView.setOnClickListener(null);
		nextImageButton.setOnClickListener(null);
		prevImageView.setOnClickListener(null);
		toolbarHolder.formatIcon.setOnClickListener(null);
	}

	/**
	 * Removing any queued runnable first keeps at most one pending scroll update; the thumb is
	 * shown before the update runs.
	 */
	private void scheduleThumbUpdate()
	{
		if(thumbUpdateRunnable == null)
		{
			thumbUpdateRunnable = new Runnable() {

				public void run()
				{
					if (scrollThumb.isPressed())
						editCtrl.scrollToFraction(scrollThumbY, scrollThumbMaxY - quickScrollHeight);
				}
			};
		}
		if(thumbUpdateHandler == null)
		{
			thumbUpdateHandler = new Handler();
		}
		else
		{
			thumbUpdateHandler.removeCallbacks(thumbUpdateRunnable);
		}

		showScrollThumb();
		thumbUpdateHandler.post(thumbUpdateRunnable);
	}

	private void toggleTtsMode() {
		// TTS mode 1 switches to 2 with a notice, and 2 switches back to 1. Other values do nothing.
		switch(ttsMode) {
		case 1 :
			toolbarHolder.ttsButton.setImageResource(com.privenex.polarisoffice6.R.drawable.title_ico_startpoint);
			com.privenex.common.toast.ToastHelper.ToastUtil.show(this, com.privenex.polarisoffice6.R.string.dm_msg_tts_modechange);
			setZoomLevel(2);
			break;
		case 2 :
			toolbarHolder.ttsButton.setImageResource(com.privenex.polarisoffice6.R.drawable.title_ico_tts);
			setZoomLevel(1);
			break;
		}
	}

	/**
	 * Shows the scroll thumb at once for multi-block documents and hides it 2 seconds later unless
	 * it is pressed. Each call removes the pending hide first, so the countdown restarts.
	 */
	@Override
	public void hideKeyboard()
	{
		if(thumbHideRunnable == null)
		{
			thumbHideRunnable = new Runnable() {

				public void run() {
					if (!scrollThumb.isPressed())
					{
						hideScrollThumb();
					}
				}
			};
		}
		if(thumbHideHandler == null)
		{
			thumbHideHandler = new Handler();
		}
		else
		{
			thumbHideHandler.removeCallbacks(thumbHideRunnable);
		}
		if(this.editCtrl.isMultiBlock())
		{
			showScrollThumb();
		}
		thumbHideHandler.postDelayed(thumbHideRunnable, 2000);
	}

	/**
	 * Returns to the main bar; if the bar's parent is hidden, mode 5 is applied as well, so uiMode
	 * ends at 5 and the bar stays hidden.
	 */
	@Override
	public void finishEditing()
	{
		setLocked(1);
		if(actionBarParent.getVisibility() != View.VISIBLE)
		{
			setLocked(5);
		}
	}

	/**
	 * isDirty is set in onActivityCreated when an existing file opens with a searchKey. The first
	 * call then opens the find bar, fills in the key and searches once.
	 */
	@Override
	public void showToolbar()
	{
		if (isDirty)
		{
			setLocked(2);
			toolbarHolder.findEditText.setText(searchKey);
			isDirty = false;
			new FindThread(0).start();
		}
	}

	@Override
	public com.privenex.document.edit2.TtsReader getPageView()
	{
		return ttsReader;
	}

	@Override
	public void release()
	{
		isDirty = false;
		exiting = true;
		// Skipped when the close came through handleCommand(int, Handler).
		if (!closingRequested && B2BConfig.clearsFilesOnClose() && !B2BConfig.useDefaultFlag)
			app.util.FileUtil.clearDirectory(getFilesDir(), false);
		// The app slot stored in onActivityCreated is cleared here, and the exiting flag stops
		// onDestroy from clearing it again.
		if (!B2BConfig.useDefaultFlag)
			((app.core.CoreApplication) getHostApplication()).storeSlot(null, 0L, intCmd);
		if (B2BConfig.hasSdkMenuNotification())
			B2BConfig.notifyEditCheck(com.privenex.porting.EditState.documentModified);
		// The modified flag is reported to the SDK first and reset afterwards.
		if (com.privenex.porting.EditState.documentModified)
			com.privenex.porting.EditState.documentModified = false;
		super.release();
	}

	/**
	 * Both popovers close first; printing starts only when the KitKat-or-later flag is set,
	 * otherwise nothing happens.
	 */
	void printDocument() {

		if (popoverMenu != null && popoverMenu.isPopoverShowing()) {
			popoverMenu.dismissPopover();
		}

		if (replacePopover != null && replacePopover.isPopoverShowing()) {
			replacePopover.dismissPopover();
		}

		if (app.config.FileUtils.FeatureFlags.isKitKatOrLater())
		{
			panelManager.startTextPrint(getActivity(), editCtrl, fileName);
		}
	}

	/**
	 * Protected, so a subclass can return another activity; showSaveAs falls back to it when no
	 * custom intent applies.
	 */
	protected Intent createSaveAsIntent() {
		return new Intent(getActivity(), SaveAsEditActivity.class);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The order matters: the views must exist before setupTextListeners wires them, and
		// loadFile reads the encoding that applyEditorSettings stores in rowLimit.
		loadThumbHeight();
		createWorkFolders();
		initViews();
		initCommon();

		// The same timestamp suffix goes on all four work paths, so each editor instance gets its
		// own buffer and print files.
		long curTime = System.currentTimeMillis();
		textBufferPath = textBufferPath + "_" + curTime;
		textBufferTempPath = textBufferTempPath + "_" + curTime;
		printImagePath = printImagePath + "_" + curTime;
		printLineListPath = printLineListPath + "_" + curTime;
		setupTextListeners();
		applyEditorSettings();
		loadFile(fileName);

		// A search key is kept for showToolbar only when an existing file was opened.
		if (!editCtrl.isNewFile() && searchKey != null)
		{
			isDirty = true;
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		overlayKeyHandler = new KeyHandler();

		// Clears the temporary folder that shareFile also uses for its tempsave copies.
		app.util.FileUtil.cleanDirectory(app.config.AppPaths.Folders.tempDirectory, false, getActivity());

		// Registers this fragment in the app slot under the launch command; release or onDestroy
		// clears the slot.
		if (!B2BConfig.useDefaultFlag)
			((app.core.CoreApplication) getHostApplication()).storeSlot(this, 123456789L, intCmd);

		editCtrl.addOnLayoutChangeListener(layoutChangeListener);

		panelManager = com.privenex.polarisoffice6.panel2.PrintTaskManager.getInstance();

		// initState runs last, after the file has been loaded.
		initState(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A screen that returns SdCardUnMounted is treated as a media unmount even when its result
		// is not OK.
		if (data != null && data.getBooleanExtra("SdCardUnMounted", false)) {
			onAction("android.intent.action.MEDIA_UNMOUNTED");
		}

		if (resultCode == Activity.RESULT_OK) {
			// Request 1 is preferences, 12 is Save As and 15 is print; request 50 is sync and is
			// handled whatever the result code.
			if (requestCode == 1) {
				applyPreferences(data);
				setLocked(1);

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					setLocked(false);
				}
				hideRuler();

				// A new encoding is applied only when editCtrl.isChanged() and r() are both false.
				if(!editCtrl.isChanged() && !editCtrl.isNewFile()) {
					applyEncoding(data);
				}
			} else if (requestCode == 12) {
				// After the confirmation dialog's save, kind 1 closes the editor once the save
				// succeeds; otherwise kind 0 keeps it open.
				if (saveRequested) {
					saveRequested = false;
					setCursorPos(1);
				} else {
					setCursorPos(0);
				}
				handleIntent(data, null);
			} else if (requestCode == 15) {
				printDocument();
			}
		} else if(requestCode == 50) {
			handleSyncResult(resultCode, data);
		}
	}

	@Override
	public void onClick(final View v) {
		int viewId = v.getId();

		if (viewId == com.privenex.polarisoffice6.R.id.btnUndo)
		{
			// Undo and redo run on UndoRedoThread, which shows a progress dialog and restores the
			// caret when done.
			new UndoRedoThread(true).start();
		} else if (viewId == com.privenex.polarisoffice6.R.id.btnRedo)
		{
			new UndoRedoThread(false).start();
		} else if (viewId == com.privenex.polarisoffice6.R.id.btnFind)
		{
			setLocked(2);
		} else if (viewId == com.privenex.polarisoffice6.R.id.btnFull)
		{
			setLocked(5);
			editCtrl.hideSoftInput();
		} else if (viewId == com.privenex.polarisoffice6.R.id.btnProperties)
		{
			openPreferences();
		} else if (viewId == com.privenex.polarisoffice6.R.id.btnMenu)
		{
			// The menu does not open while ttsReader.getState() is non-zero.
			if (ttsReader.getState() != 0)
				return;

			getEditCtrl().hideSoftInput();
			getEditCtrl().clearHandles();
			toolbarHolder.menuButton.setSelected(true);
			popoverMenu.showPopover();
		} else if (viewId == com.privenex.polarisoffice6.R.id.btnFindOption)
		{
			refreshView();
			getEditCtrl().hideSoftInput();
			getEditCtrl().clearHandles();
			toolbarHolder.findOptionButton.setSelected(true);
			findOptionPopup.show(v);
			findOptionPopup.setMatchCaseOption(matchCaseOn);
			findOptionPopup.setWholeWordOption(wholeWordOn);
		} else if (viewId == com.privenex.polarisoffice6.R.id.btnFindPrevFind)
		{
			// FindThread mode 1 searches backwards, modes 0 and 2 forwards; mode 2 reads the
			// replace bar's search field.
			new FindThread(1).start();
		} else if (viewId == com.privenex.polarisoffice6.R.id.btnFindNextFind)
		{
			new FindThread(0).start();
		} else if (viewId == com.privenex.polarisoffice6.R.id.btnReplaceOption)
		{
			getEditCtrl().hideSoftInput();
			getEditCtrl().clearHandles();
			toolbarHolder.replaceOptionButton.setSelected(true);
			replaceOptionPopup.show(v);
			replaceOptionPopup.setMatchCaseOption(matchCaseOn);
			replaceOptionPopup.setWholeWordOption(wholeWordOn);
		} else if (viewId == com.privenex.polarisoffice6.R.id.btnReplaceNextFind)
		{
			new FindThread(2).start();
		} else if (viewId == com.privenex.polarisoffice6.R.id.btnReplace)
		{
			new ReplaceThread().start();
		} else if (viewId == com.privenex.polarisoffice6.R.id.btnReplaceAll)
		{
			new ReplaceAllThread().start();
		} else if (viewId == com.privenex.polarisoffice6.R.id.btnTTS)
		{
			// handled by the touch listener
		} else if (viewId == com.privenex.polarisoffice6.R.id.btnDone)
		{
			// Done stops the reader if it is running.
			ttsReader.stopIfRunning();
		} else if (viewId == com.privenex.polarisoffice6.R.id.tts_prev)
		{
			// The previous and next TTS buttons move the reader, then setReadOnly(false) shows the
			// pause icon and marks it as speaking; the middle button toggles play and pause
			// through dismissPopups.
			ttsReader.resume();
			setReadOnly(false);
		} else if (viewId == com.privenex.polarisoffice6.R.id.tts_play_pause)
		{
			dismissPopups();
		} else if (viewId == com.privenex.polarisoffice6.R.id.tts_next)
		{
			ttsReader.continueSpeaking();
			setReadOnly(false);
		} else if (viewId == com.privenex.polarisoffice6.R.id.tvFormatIcon)
		{
			if (B2BConfig.isMenuAvailable() == false)
			{
				return;
			}

			// With isManagedApp() set, the file button closes the document instead of opening the menu. It
			// asks to save when editCtrl.isChanged() is true in mode 0, and otherwise posts release().
			if (B2BConfig.isManagedApp())
			{
				if (editCtrl.isChanged() && getMode() == 0)
				{
					showSaveConfirmDialog();
				}
				else
				{
					Runnable runnable = new Runnable() {

						@Override
						public void run() {
							release();
						}
					};

					findTextHandler.post(runnable);
				}
				return;
			}

			getEditCtrl().hideSoftInput();
			getEditCtrl().clearHandles();
			toolbarHolder.formatIcon.setSelected(true);
			replacePopover.showPopover();

			createFileMenuPopup();
			buildFileMenu();
			// The file list opens 50 ms after the popover, shifted up by the action bar height so
			// that it covers the bar.
			findTextHandler.postDelayed(new Runnable() {

				public void run() {
					if (fileMenuPopup != null) {
						fileMenuPopup.showAsDropDown(v, 0, -toolbarHolder.actionBarLayout.getHeight());
					}
				}
			}, 50);

		} else if (viewId == com.privenex.polarisoffice6.R.id.find_completion
				|| viewId == com.privenex.polarisoffice6.R.id.replace_completion) {
			getEditCtrl().hideSoftInput();
			getEditCtrl().clearHandles();
			// The completion buttons return to the main bar; phones in landscape then hide the
			// action bar again.
			setLocked(1);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !isTablet) {
				toolbarHolder.setActionBarVisibility(View.GONE);
			}
		} else {
			// Any other id is the user menu button, which has this listener only when the
			// additional menu exists.
			if (B2BConfig.hasAdditionalMenu()) {
				getEditCtrl().hideSoftInput();
				getEditCtrl().clearHandles();
				toolbarHolder.userMenuButton.setSelected(true);
				extraPopover.showPopover();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Field texts and carets are captured before super.onConfigurationChanged and written back
		// after it.
		if (getViewMode() == 2) {
			savedFindText = toolbarHolder.findEditText.getText().toString();
			savedFindSelection = toolbarHolder.findEditText.getSelectionEnd();
		}
		if (getViewMode() == 3) {
			savedReplaceText = toolbarHolder.replaceFindEditText.getText().toString();
			savedReplaceSelection = toolbarHolder.replaceFindEditText.getSelectionEnd();
			savedReplaceWith = toolbarHolder.replaceEditText.getText().toString();
			savedReplaceWithSelection = toolbarHolder.replaceEditText.getSelectionEnd();
		}

		int start = 0;
		int end = 0;
		// A selection is carried over only in find or replace mode and only when it is not empty.
		boolean findReplace = getViewMode() == 2 || getViewMode() == 3;
		if (findReplace) {
			start = editCtrl.getSelectBegin();
			end = editCtrl.getSelectEnd();

			findReplace = start != end;
		}

		int newLocale = app.util.DisplayUtil.getLocaleId(newConfig.locale);
		// A locale change closes every popup. When getMode() is 0 the editor gets focus back.
		if (localeId != newLocale) {
			localeId = newLocale;

			closePopups();
			if (getMode() == 0) {
				editCtrl.requestFocus();
				editCtrl.showSoftInput();
			}
		}

		super.onConfigurationChanged(newConfig);

		// When the font scale has not changed, the three fields get the list-item text style
		// again, in black.
		if (newConfig.fontScale == getResources().getConfiguration().fontScale && (getViewMode() == 3 || getViewMode() == 2)) {
			Resources.Theme theme = getActivity().getTheme();
			TypedValue outValue = new TypedValue();
			if (theme.resolveAttribute(android.R.attr.textAppearanceListItemSmall, outValue, true)) {
				toolbarHolder.replaceFindEditText.setTextAppearance(getActivity(), outValue.resourceId);
				toolbarHolder.replaceFindEditText.setTextColor(Color.BLACK);

				toolbarHolder.replaceEditText.setTextAppearance(getActivity(), outValue.resourceId);
				toolbarHolder.replaceEditText.setTextColor(Color.BLACK);

				toolbarHolder.findEditText.setTextAppearance(getActivity(), outValue.resourceId);
				toolbarHolder.findEditText.setTextColor(Color.BLACK);
			}
		}

		// Every popup is dismissed on any configuration change.
		findOptionPopup.dismiss();
		replaceOptionPopup.dismiss();

		if (popupHelper != null) {
			popupHelper.dismissDelayed();
		}

		if (popoverMenu != null) {
			popoverMenu.dismissPopover();
		}

		if (B2BConfig.hasAdditionalMenu()) {
			if (extraPopover != null) {
				extraPopover.dismissPopover();
			}
		}

		if (replacePopover != null) {
			replacePopover.dismissPopover();
		}

		if (getViewMode() == 2) {
			toolbarHolder.findEditText.setText(savedFindText);
			toolbarHolder.findEditText.setSelection(savedFindSelection);
		}
		if (getViewMode() == 3) {
			toolbarHolder.replaceFindEditText.setText(savedReplaceText);
			toolbarHolder.replaceFindEditText.setSelection(savedReplaceSelection);
			toolbarHolder.replaceEditText.setText(savedReplaceWith);
			toolbarHolder.replaceEditText.setSelection(savedReplaceWithSelection);
		}
		if ((getViewMode() == 2 || getViewMode() == 3) && findReplace) {
			editCtrl.setSelection(start, end);
		}

		if (editCtrl != null) {
			editCtrl.scheduleMorePopup();
		}

		// In main-bar mode a selection collapses to its end. On tablets the title hides at 0 and
		// 180 degrees when the document has changed and shows at 90 and 270.
		if (getViewMode() == 1) {
			editCtrl.setFlingFlag(false);
			if (editCtrl.getSelectionEnd() - editCtrl.getSelectionStart() > 0) {
				editCtrl.setSelection(editCtrl.getSelectionEnd());
			}

			if(app.util.DisplayUtil.isTablet(getActivity())) {
				int currentRotation = getHostWindowManager().getDefaultDisplay().getRotation();
				switch (currentRotation) {
					case Surface.ROTATION_0 :
						if(!editCtrl.isChanged()) {
							toolbarHolder.titleText.setVisibility(View.VISIBLE);
						} else {
							toolbarHolder.titleText.setVisibility(View.GONE);
						}
						break;
					case Surface.ROTATION_90:
						toolbarHolder.titleText.setVisibility(View.VISIBLE);
						break;
					case Surface.ROTATION_180:
						if(!editCtrl.isChanged()) {
							toolbarHolder.titleText.setVisibility(View.VISIBLE);
						} else {
							toolbarHolder.titleText.setVisibility(View.GONE);
						}
						break;
					case Surface.ROTATION_270:
						toolbarHolder.titleText.setVisibility(View.VISIBLE);
						break;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The session time is captured before super.onCreate so that onDestroy can compare it.
		if(!B2BConfig.isManagedApp())
			sessionId = com.privenex.sdk.SdkSession.getInstance().getLastUpdateTime();

		super.onCreate(savedInstanceState);

		if(B2BConfig.hasDInfo())
			startScrollTimer();
		localeId = app.util.DisplayUtil.getLocaleId(getResources());
		com.privenex.porting.ActivityTracker.getInstance().setMainFragment((Object)this);

		initWindow();

		// Open progress is reported to the SDK progress callback with false when hasAInfo() is
		// set.
		if (B2BConfig.hasAInfo())
			com.privenex.sdk.SdkSession.getInstance().getConfig().progressCallback.onProgress(IProgressCallback.CALLBACK_PROGRESS_TYPE.OPEN, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(com.privenex.polarisoffice6.R.layout.te_textmain, container, false);
	}

	@Override
	public void onDestroy()
	{
		currentDialog = null;
		// saveFile is called with the current path and flags false, true, false, the same call the
		// Discard button makes before release().
		editCtrl.setFilePath(fileName);
		editCtrl.saveFile(fileName, false, true, false);

		if (actionReceiver != null)
			removeReceiver(actionReceiver);

		if (ttsReader != null) ttsReader.unregisterHeadset();

		com.privenex.document.edit.PathRegistry.removePath(fileName);

		// The print image file made for this instance is deleted.
		File tempFile = new PLFile(printImagePath);

		if(tempFile.exists())
			tempFile.delete();

		// With a secure file, the native file manager is released and the native handle that
		// loadFile created is deleted and set to 0.
		if (com.privenex.sdk.SdkSession.getInstance().hasSecureFile())
		{
			EvInterface.getInterface().IReleaseMFileManager();

			EvInterface evInterface = EvInterface.getInterface();
			long interfaceHandle = evInterface.getNativeInterfaceHandle();
			if (interfaceHandle != 0L)
			{
				evInterface.deleteInterfaceHandle(interfaceHandle);
				evInterface.setNativeInterfaceHandle(0L);
			}
		}

		if(B2BConfig.hasDInfo())
		{
			if(scrollTimerTask != null)
				scrollTimerTask.cancel();
		}
		if(B2BConfig.useDefaultFlag)
		{
			long currentSession = com.privenex.sdk.SdkSession.getInstance().getLastUpdateTime();
			if(sessionId == currentSession)
			{
				com.privenex.sdk.SdkSession.reset();
			}
		}

		super.onDestroy();

		// Font size and encoding go back to preferences 21 and 23 only when the inherited limit
		// flags are set.
		if (isPageLimited)
			com.privenex.common.settings.AppPreferences.getInstance().setInt(getActivity(), 21, pageLimit);

		if (isRowLimited)
			com.privenex.common.settings.AppPreferences.getInstance().setInt(getActivity(), 23, rowLimit);

		// exiting is set by release(), which already made this call. This branch covers teardown that
		// did not go through release().
		if (!B2BConfig.useDefaultFlag && !exiting)
			((app.core.CoreApplication) getHostApplication()).storeSlot(null, 0L, intCmd);

		// The caller's handler receives message 2 after 300 ms and is then dropped.
		if (finishHandler != null)
		{
			finishHandler.sendEmptyMessageDelayed(2, 300L);
			finishHandler = null;
		}

		if (B2BConfig.isManagedApp())
		{
			B2BConfig.runFinishCallback();
		}
		com.privenex.porting.ActivityTracker.getInstance().setMainFragment((Object)null);
	}

	@Override
	public void onPause()
	{
		if(!B2BConfig.alwaysDisabled())
			editCtrl.backupClipboardText();
		// Click listeners stay removed until onResume registers them again.
		clearToolbarClickListeners();

		// In find mode the query is saved under "findtext", where closePopups reads it back.
		if (getViewMode() == 2)
		{
			SharedPreferences.Editor editor = getPrefs("findtext", Context.MODE_PRIVATE).edit();
			editor.putString("findtext", toolbarHolder.findEditText.getText().toString());
			editor.apply();
		}

		if (popoverMenu != null) {
			popoverMenu.dismissPopover();
		}

		if (popupHelper != null) {
			popupHelper.dismissDelayed();
		}

		if (replacePopover != null) {
			replacePopover.dismissPopover();
		}
		super.onPause();
	}

	@Override
	public void onResume()
	{
		if(!B2BConfig.alwaysDisabled())
			editCtrl.restoreClipboardText();

		registerToolbarClickListeners();

		// When the editor has focus and the TTS bar is hidden, the keyboard follows the mode:
		// shown in mode 0, hidden otherwise.
		if (editCtrl.hasFocus() && toolbarHolder.ttsLayout.getVisibility() != View.VISIBLE) {
			if (getMode() == 0) {
				editCtrl.showSoftInput();
			} else {
				editCtrl.hideSoftInput();
			}
		} else if (toolbarHolder.findEditText.isFocused()) {
			new app.util.SoftKeyboard(getActivity()).showWithDelay();
		}
		super.onResume();
		// After super.onResume, focus goes back to the replace or find field if the editor has
		// taken it.
		if (getViewMode() == 3 && editCtrl.hasFocus()) {
			toolbarHolder.replaceFindEditText.requestFocus();
		}
		if (getViewMode() == 2 && editCtrl.hasFocus()) {
			toolbarHolder.findEditText.requestFocus();
		}

		if (fileName != null) {
			editCtrl.setOpenDialog(fileName);
		}
	}

	@Override
	public void onStop()
	{
		PowerManager pm = (PowerManager) getSystemService("power");

		// ttsReader.stopIfRunning() runs only while the screen is on.
		if(pm.isScreenOn())
		{
			ttsReader.stopIfRunning();
		}

		super.onStop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int touchY = (int) event.getY();

		if (v.getId() == com.privenex.polarisoffice6.R.id.ibScrollThumb)
		{
			// When the buffer has changed, a background reload of the block starts unless one is
			// already running, and this touch is not used for dragging.
			if (editCtrl.getBufferChanged())
			{
				if (!editCtrl.getLoadingProgress())
					new BufferLoadThread().start();
				return false;
			}

			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				{
					// ACTION_DOWN and ACTION_MOVE both queue a scroll update and keep the thumb
					// pressed.
					scheduleThumbUpdate();
					v.setPressed(true);
					scrollDragStartY = touchY;
					break;
				}
			case MotionEvent.ACTION_MOVE:
				{
					scheduleThumbUpdate();
					if(v.isPressed() == false)
						v.setPressed(true);

					// With the thumb's top at 200, a down at Y 30 and a move to Y 80, the new
					// offset is 200 + 80 - 30 = 250. With an editor height of 1000 and a 98-pixel
					// thumb the offset is capped at 902.
					scrollThumbY = v.getTop() + touchY - scrollDragStartY;

					if(scrollThumbY < 0)
						scrollThumbY = 0;

					scrollThumbMaxY = editCtrl.getHeight();
					if (scrollThumbY + quickScrollHeight > scrollThumbMaxY)
						scrollThumbY = scrollThumbMaxY - quickScrollHeight;

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)scrollThumbContainer.getLayoutParams();
					params.height = scrollThumbY;
					scrollThumbContainer.setLayoutParams(params);

					break;
				}
			case MotionEvent.ACTION_UP:
				{
					scrollThumbMaxY = editCtrl.getHeight();
					// On release the final position is sent using the same range as during the
					// drag. hideKeyboard() then starts the 2-second hide countdown.
					editCtrl.scrollToFraction(scrollThumbY, scrollThumbMaxY - quickScrollHeight);
					hideKeyboard();
					break;
				}
			}
		}
		// Returning false leaves the event to the view as well.
		return false;
	}

	public IntentFilter createMediaUnmountFilter() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		iFilter.addDataScheme("file");
		return iFilter;
	}

	public void hideScrollThumb() {
		scrollThumbContainer.setVisibility(View.GONE);
		scrollThumb.setVisibility(View.GONE);
	}

	protected void createFileMenuPopup() {
		DisplayMetrics metrics = new DisplayMetrics();
		getHostWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The window's density is copied into the resource metrics before the menu width is read,
		// so the dimension converts with the display's current density.
		getResources().getDisplayMetrics().density = metrics.density;
		int menuWidth = getResources()
				.getDimensionPixelSize(com.privenex.polarisoffice6.R.dimen.actionbar_file_sliding_menu_width);
		fileMenuView = getActivity().getLayoutInflater().inflate(com.privenex.polarisoffice6.R.layout.actionbar_file_popupwindow, null);
		fileMenuPopup = new PopupWindow(fileMenuView, menuWidth, ViewGroup.LayoutParams.MATCH_PARENT);
		fileMenuPopup.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		fileMenuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		fileMenuPopup.setFocusable(true);
		fileMenuPopup.setAnimationStyle(com.privenex.polarisoffice6.R.style.sliding_animation);
	}

	public boolean isModifiedInEditMode() {
		return editCtrl.isChanged() && getMode() == 0;
	}

	public boolean isNewFileCommand() {
		// An INTCMD of 1 in the launch intent marks a new file; loadFile then opens an empty
		// document without reading from disk.
		return getLaunchIntent().getIntExtra("INTCMD", 0) == 1;
	}

	/**
	 * Runs when the locale changes: closes or refreshes every popup and relabels the toolbar.
	 */
	public void closePopups() {
		if (fileMenuPopup != null && fileMenuPopup.isShowing()) {
			fileMenuPopup.dismiss();
		}
		// In find mode the text that onPause saved is written back through findTextHandler message
		// 0; an empty stored string sets the hint instead.
		if (getViewMode() == 2) {
			String savedText = getPrefs("findtext", Context.MODE_PRIVATE).getString("findtext", "0");
			if (savedText.length() != 0) {
				lastFoundText = savedText;
				findTextHandler.sendEmptyMessage(0);
			} else {
				toolbarHolder.findEditText.setHint(com.privenex.polarisoffice6.R.string.cm_action_bar_find);
			}
		}
		if (popoverMenu.isPopoverShowing()) {
			popoverMenu.showPopover();
		}
		if (replacePopover.isPopoverShowing()) {
			replacePopover.showPopover();
		}
		if (findOptionPopup.isShowing()) {
			findOptionPopup.dismiss();
		}
		if (replaceOptionPopup.isShowing()) {
			replaceOptionPopup.dismiss();
		}
		if (toolbarHolder != null) {
			toolbarHolder.refreshLocalizedText();
		}
		// An open inherited dialog is dismissed and the email dialog is shown again.
		if (dialog != null) {
			dialog.dismiss();
			showSendEmailDialog();
		}
		editCtrl.dismissPopups();
	}

	protected void buildFileMenu() {
		ArrayList<Integer> icons = new ArrayList<>();
		ArrayList<String> labels = new ArrayList<>();
		final ArrayList<Boolean> enabled = new ArrayList<>();
		// The three lists stay parallel, one entry per visible row. Hidden items shift later rows
		// up, so a position is not an index into fileMenuItemIds; with save and save as hidden,
		// share sits at position 1.
		for (int i = 0; i < fileMenuItemIds.length; i++) {
			boolean itemEnabled = true;
			if (i == 0) {
				labels.add(getResources().getString(fileMenuItemIds[i][1]));
				icons.add(fileMenuItemIds[i][0]);
				enabled.add(true);
			} else if (i == 1 && B2BConfig.isSaveAllowed() && !B2BConfig.isViewerType() && app.config.FileUtils.FeatureFlags.isFileWriteSupported()) {
				if (B2BConfig.isManagedApp() && B2BConfig.isSaveBackEnabled()) {
					labels.add(getResources().getString(com.privenex.polarisoffice6.R.string.dm_save_back));
				} else {
					labels.add(getResources().getString(fileMenuItemIds[i][1]));
				}
				icons.add(fileMenuItemIds[i][0]);
				// Save is disabled unless saving is forced or the file popover's save item is
				// enabled.
				if ((!B2BConfig.isSaveForced()) && !replacePopover.saveItem.isEnabled()) {
					itemEnabled = false;
				}
				enabled.add(itemEnabled);
			} else if (i == 2 && B2BConfig.isSaveAsAllowed() && app.config.FileUtils.FeatureFlags.isFileWriteSupported()) {
				labels.add(getResources().getString(fileMenuItemIds[i][1]));
				icons.add(fileMenuItemIds[i][0]);
				enabled.add(replacePopover.saveAsItem.isEnabled());
			} else if (i == 3 && B2BConfig.isShareAllowed()) {
				labels.add(getResources().getString(fileMenuItemIds[i][1]));
				icons.add(fileMenuItemIds[i][0]);
				// Share is disabled when isManagedApp() is set and B2BConfig.getShareTargetCount(getAppContext()) is below 1.
				if (B2BConfig.isManagedApp() && B2BConfig.getShareTargetCount(getAppContext()) < 1) {
					enabled.add(false);
				} else {
					enabled.add(replacePopover.sendItem.isEnabled());
				}
			} else if (i == 4 && app.config.FileUtils.FeatureFlags.isPrintSupported()) {
				labels.add(getResources().getString(fileMenuItemIds[i][1]));
				icons.add(fileMenuItemIds[i][0]);
				enabled.add(replacePopover.printItem.isEnabled());
			} else if (i == 5 && B2BConfig.isFeatureAvailable()) {
				labels.add(getResources().getString(fileMenuItemIds[i][1]));
				icons.add(fileMenuItemIds[i][0]);
				enabled.add(true);
			} else if (i == 6) {
				// Custom left-menu items are inserted just above the exit row.
				if (B2BConfig.hasAccountInfo()) {
					ArrayList<IUserCustomMenuLeft.LeftMenuItem> customItems = com.privenex.sdk.SdkSession.getInstance().getConfig().customMenuLeft.getItems();
					if (customItems != null) {
						for (IUserCustomMenuLeft.LeftMenuItem item : customItems) {
							labels.add(item.getTitle());
							icons.add(item.getMenuId());
							enabled.add(true);
						}
					}
				}
				labels.add(getResources().getString(fileMenuItemIds[i][1]));
				icons.add(fileMenuItemIds[i][0]);
				enabled.add(true);
			}
		}
		fileMenuListView = (ListView) fileMenuView.findViewById(com.privenex.polarisoffice6.R.id.actionbar_file_listview);
		fileMenuListView.setDividerHeight(0);
		fileMenuListView.setFadingEdgeLength(0);
		com.privenex.polarisoffice6.common.MenuListAdapter adapter = new com.privenex.polarisoffice6.common.MenuListAdapter(getActivity(), icons, labels,
				enabled);
		fileMenuListView.setAdapter(adapter);
		fileMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Disabled rows are ignored. The chosen row is matched by label against the fixed
				// strings first and then against the custom item titles.
				String label = fileMenuListView.getItemAtPosition(position).toString();
				if (!enabled.get(position)) {
					return;
				}
				if (fileMenuPopup != null) {
					fileMenuPopup.dismiss();
				}
				if (label.equalsIgnoreCase(getResources().getString(fileMenuItemIds[1][1]))) {
					setCursorPos(0);
					save(null);
				} else if (label.equalsIgnoreCase(getResources().getString(fileMenuItemIds[2][1]))) {
					showSaveAs(1);
				} else if (label.equalsIgnoreCase(getResources().getString(fileMenuItemIds[3][1]))) {
					shareFile();
				} else if (label.equalsIgnoreCase(getResources().getString(fileMenuItemIds[4][1]))) {
					printDocument();
				} else if (label.equalsIgnoreCase(getResources().getString(fileMenuItemIds[5][1]))) {
					openFileInfo();
				} else if (label.equalsIgnoreCase(getResources().getString(fileMenuItemIds[6][1]))) {
					// Exit saves or asks when the document has changed in mode 0, and otherwise
					// releases at once.
					if (editCtrl.isChanged() && getMode() == 0) {
						if (fileMenuPopup != null) {
							fileMenuPopup.dismiss();
						}
						if (B2BConfig.hasSdkNotification() && B2BConfig.sendBackKeyNotification() || B2BConfig.isSaveOnBackEnabled()) {
							setCursorPos(1);
							save(null);
						} else {
							showSaveConfirmDialog();
						}
					} else {
						release();
					}
				}
				if (B2BConfig.hasAccountInfo()) {
					ArrayList<IUserCustomMenuLeft.LeftMenuItem> customItems = com.privenex.sdk.SdkSession.getInstance().getConfig().customMenuLeft.getItems();
					if (customItems != null) {
						for (IUserCustomMenuLeft.LeftMenuItem item : customItems) {
							if (label.equalsIgnoreCase(item.getTitle())) {
								com.privenex.sdk.SdkSession.getInstance().getConfig().customMenuLeft.showMenu(getActivity(), item.getTitle());
								break;
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void redo() {
		// Reads the "selection|block" entry written by showRuler(), keyed by the Base64 of app.util.DisplayUtil.a(y).
		// A missing entry comes back as the string "null" and nothing is restored. For example,
		// "120|3" is selection 120 in block 3.
		String string = getAppContext().getSharedPreferences("textinfo", 0)
				.getString(Base64.encodeToString(app.util.DisplayUtil.toPreferenceKey(fileName).getBytes(), Base64.DEFAULT), "null");
		if (string.equals("null")) {
			return;
		}
		StringTokenizer tokenizer = new StringTokenizer(string, "|");
		int selection = Integer.parseInt(tokenizer.nextToken());
		int block = Integer.parseInt(tokenizer.nextToken());
		if (selection == -1) {
			return;
		}
		// The stored block is used only while it still exists. The caret is set to the stored
		// selection and then to savedSelectEnd, so it ends at savedSelectEnd; an out-of-range
		// offset falls back to offset 0 of block 0.
		if (block != -1 && block < editCtrl.getBlockCount()) {
			if (block != editCtrl.getCurBlock()) {
				editCtrl.switchToBlock(block, true);
			}
			if (selection == editCtrl.getSelectionStart()) {
				return;
			}
			try {
				editCtrl.setSelection(selection);
				editCtrl.setSelection(savedSelectEnd);
			} catch (IndexOutOfBoundsException ex) {
				editCtrl.switchToBlock(0, true);
				editCtrl.setSelection(0);
			}
		}
	}

	public void showSaveConfirmDialog() {
		// Save goes through the custom save activity when hasSaveAction() is set, otherwise it
		// saves with kind 1 so the editor closes afterwards. Discard calls saveFile with flags
		// false, true, false and then release(); touches outside the dialog are ignored.
		com.privenex.common.dialog.StyledAlertDialog.StyledBuilder builder = new com.privenex.common.dialog.StyledAlertDialog.StyledBuilder(getActivity(),
				com.privenex.common.dialog.StyledAlertDialog.getDialogStyle());
		builder.setTitleText(getResources().getString(com.privenex.polarisoffice6.R.string.dm_save));
		builder.setMessage(com.privenex.polarisoffice6.R.string.dm_save_changes_confirm)
				.setPositiveButton(com.privenex.polarisoffice6.R.string.dm_save, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (B2BConfig.hasSaveAction()) {
					if (editCtrl.isChanged()) {
						com.privenex.porting.EditState.documentModified = true;
					}
					saveRequested = true;
					showSaveAs(0);
				} else {
					setCursorPos(1);
					save(null);
				}
			}
		}).setNeutralButton(com.privenex.polarisoffice6.R.string.dm_discard, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				editCtrl.saveFile(fileName, false, true, false);
				release();
			}
		}).setNegativeButton(com.privenex.polarisoffice6.R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).show().setCanceledOnTouchOutside(false);
	}

	@Override
	public void hideRuler() {
		// Builds a PNG thumbnail of the editor for thumbnailStore, only when isThumbnailEnabled() is set.
		if (!B2BConfig.isThumbnailEnabled()) {
			return;
		}
		// The cursor is hidden so it is not captured, and it is shown again at the end in mode 0.
		editCtrl.hideCursor();
		float viewHeight = editCtrl.getHeight();
		app.thumbnail.ThumbnailManager thumbnailStore = null;
		if (app.config.FileUtils.FeatureFlags.isEnabled()) {
			if (getActivity() != null && getActivity().getApplicationContext() != null) {
				appContext = getActivity().getApplicationContext();
			}
			Context context = appContext;
			if (context != null) {
				thumbnailStore = app.thumbnail.ThumbnailManager.getInstance(context);
			}
		} else {
			thumbnailStore = app.thumbnail.ThumbnailManager.getInstance(getActivity().getApplicationContext());
		}
		editCtrl.buildDrawingCache();
		try {
			Bitmap drawingCache = editCtrl.getDrawingCache();
			// The thumbnail height is the editor height, capped by app.util.DisplayUtil.a(this, 212).
			float thumbHeight = Math.min(viewHeight, app.util.DisplayUtil.dpToPx(getActivity(), 212.0F));
			float thumbWidth = thumbHeight * 0.6855346F;
			Bitmap cropped;
			// The crop keeps the thumbnail's width-to-height factor of 0.6855346. In portrait a
			// 720-pixel-wide capture is cropped to 493 by 720; in landscape a 1000-pixel-high
			// capture to 685 by 1000. A crop that does not fit inside the capture falls back to
			// the whole bitmap.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				int cropWidth = (int) (drawingCache.getWidth() * 0.6855346F);
				int cropHeight = drawingCache.getWidth();
				cropped = cropWidth <= drawingCache.getWidth() && cropHeight <= drawingCache.getHeight()
						? Bitmap.createBitmap(drawingCache, 0, 0, cropWidth, cropHeight)
						: Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight());
			} else {
				int cropWidth = (int) (drawingCache.getHeight() * 0.6855346F);
				int cropHeight = drawingCache.getHeight();
				cropped = cropWidth <= drawingCache.getWidth() && cropHeight <= drawingCache.getHeight()
						? Bitmap.createBitmap(drawingCache, 0, 0, cropWidth, cropHeight)
						: Bitmap.createBitmap(drawingCache, 0, 0, drawingCache.getWidth(), drawingCache.getHeight());
			}
			// Scaled to the thumbnail size and stored as a PNG at quality 100.
			Bitmap scaled = Bitmap.createScaledBitmap(cropped, (int) thumbWidth, (int) thumbHeight, true);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			scaled.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] pngBytes = stream.toByteArray();
			if (thumbnailStore != null) {
				thumbnailStore.saveThumbnail(fileName, pngBytes, "", "", "", 0, 0);
			}
		} catch (OutOfMemoryError ex) {
			// Running out of memory shows a toast; any other error is logged and no thumbnail is
			// stored.
			com.privenex.common.toast.ToastHelper.ToastUtil.show(this, com.privenex.polarisoffice6.R.string.cm_not_enough_memory);
		} catch (Exception ex) {
			app.log.AppLog.logStackTrace(new Throwable().getStackTrace());
		}
		if (getMode() == 0) {
			editCtrl.setCursorVisible(true);
		}
	}

	public void showScrollThumb() {
		// The thumb appears only when the content is taller than the editor, outside view mode 4,
		// and not for a new file with a single line.
		if (editCtrl.getHeight() >= editCtrl.getScrollHeight()) {
			return;
		}
		if ((!editCtrl.isNewFile() || editCtrl.getLineCount() > 1) && getViewMode() != 4) {
			scrollThumbContainer.setVisibility(View.VISIBLE);
			scrollThumb.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showRuler() {
		int selectBegin = editCtrl.getSelectBegin();
		int curBlock = editCtrl.getCurBlock();
		SharedPreferences.Editor editor = getAppContext().getSharedPreferences("textinfo", 0).edit();
		// Stored as selectBegin|curBlock, for example "120|3", under the same key that redo() reads.
		editor.putString(Base64.encodeToString(app.util.DisplayUtil.toPreferenceKey(fileName).getBytes(), Base64.DEFAULT), selectBegin + "|" + curBlock);
		editor.apply();
	}

	@Override
	public void resetState() {
		// The undo and redo buttons mirror canUndo and canRedo; KeyHandler's Ctrl+Z and Ctrl+Y
		// read the same enabled states.
		if (editCtrl.canUndo()) {
			toolbarHolder.undoButton.setEnabled(true);
		} else {
			toolbarHolder.undoButton.setEnabled(false);
		}
		if (editCtrl.canRedo()) {
			toolbarHolder.redoButton.setEnabled(true);
		} else {
			toolbarHolder.redoButton.setEnabled(false);
		}
		toolbarHolder.undoButton.invalidate();
		toolbarHolder.redoButton.invalidate();
	}

	/**
	 * Works in two passes. The first decides whether a temporary copy is needed and, if so, starts
	 * SaveAsyncTask and returns. SaveAsyncTask then sets skipSave and calls again with a null
	 * target, and that second pass registers the context and restores the real path.
	 */
	private void sendToTarget(String target)
	{
		if (TextUtils.isEmpty(pendingShareTarget) && TextUtils.isEmpty(target) == false)
			pendingShareTarget = target;

		if (!skipSave)
		{
			needsTempSave = false;

			savedPath = fileName;
			savedFileName = displayName;

			// An unchanged file that is not an empty new file is paired with the target under its
			// own path; anything else gets a copy first.
			if (!editCtrl.isChanged() && (!editCtrl.isNewFile() || !editCtrl.getText().toString().equals("")))
			{
				B2BConfig.setStringPair(fileName, pendingShareTarget);
			}
			else
			{
				needsTempSave = true;
			}
		}

		if (needsTempSave && !skipSave)
		{
			// The copy goes to "/cache" plus the display name and is written by SaveAsyncTask with
			// save kind 3.
			app.util.FileUtil.resolvePath("office", true, getActivity().getApplicationContext());

			File tempFile = new PLFile("/cache");

			if (tempFile.exists() == false)
			{
				tempFile.mkdir();
			}

			fileName = tempFile.getAbsolutePath();
			if (fileName.endsWith("/") == false)
				fileName += "/";
			fileName += displayName;

			setCursorPos(3);
			B2BConfig.setStringPair(fileName, pendingShareTarget);
			new SaveAsyncTask().execute();
			return;
		}

		if (B2BConfig.isManagedApp())
			B2BConfig.registerContext(getActivity());

		// needsTempSave is still true on the second pass, so the real path and name are restored
		// there.
		if (needsTempSave)
		{
			displayName = savedFileName;
			fileName = savedPath;
		}

		pendingShareTarget = null;
	}

	private void loadFile(String path)
	{
		// A new-file command never reads from disk. The name comes from the key_new_file extra,
		// and clearSelection() runs only when that name is non-null.
		if (isNewFileCommand())
		{
			editCtrl.setIsNewFile(true);
			if ((displayName = app.util.FileUtil.getFileName(getLaunchIntent().getStringExtra("key_new_file"))) != null)
				clearSelection();
			editCtrl.requestFocus();
			return;
		}

		InputStream stream = null;
		try
		{
			// The encoding starts as rowLimit; the secure branch reads preference 23 again.
			int encoding = rowLimit;
			PLFile file = new PLFile(path);
			byte[] buffer;
			// Secure files are read through EvInterface, which creates the native handle on first
			// use and points its temporary path at the custom storage or temp folder.
			if (com.privenex.sdk.SdkSession.getInstance().hasSecureFile())
			{
				EvInterface evInterface = EvInterface.getInterface();
				long interfaceHandle = evInterface.getNativeInterfaceHandle();
				if (evInterface.getNativeInterfaceHandle() == 0L)
				{
					interfaceHandle = evInterface.IInitInterfaceHandleAddress();
					evInterface.setNativeInterfaceHandle(interfaceHandle);
					evInterface.SetInterfaceHandleAddress(evInterface.getNativeInterfaceHandle());
				}
				Point point = new Point();
				((WindowManager) getSystemService("window")).getDefaultDisplay().getSize(point);
				evInterface.IInitialize(point.x, point.y, 200);
				evInterface.ISetTempPath(com.privenex.sdk.SdkSession.getInstance().getConfig().userConfig.customStoragePath != null
						? app.util.FileUtil.resolvePath(com.privenex.sdk.SdkSession.getInstance().getConfig().userConfig.customStoragePath, app.config.AppPaths.Folders.tempDirectory, app.config.AppPaths.Folders.tempDirectory, appContext)
						: app.util.FileUtil.resolvePath(app.config.AppPaths.Folders.tempDirectory, app.config.AppPaths.Folders.tempDirectory, app.config.AppPaths.Folders.tempDirectory, appContext), interfaceHandle);
				evInterface.ILoadMFileData(path);
				long fileHandle = evInterface.IOpenMFile(path, "r");
				int length = evInterface.IGetLengthMFile(fileHandle);
				// Both branches read at most 9000 bytes, a sample used only for charset detection.
				buffer = new byte[length > 9000 ? 9000 : length];
				evInterface.IReadMFile(fileHandle, buffer);
				encoding = com.privenex.common.settings.AppPreferences.getInstance().getInt(getActivity(), 23, 0);
				evInterface.ICloseMFile(fileHandle);
				if (B2BConfig.hasStringConsumer())
				{
					com.privenex.sdk.SdkSession.getInstance().getConfig().stringConsumer.receive("normal");
				}
			}
			else
			{
				stream = new com.privenex.porting.FileCopyInputStream(file);
				if (file.isDirectory())
				{
					stream.close();
					throw new IOException();
				}
				if (file.length() > Integer.MAX_VALUE)
				{
					stream.close();
					throw new Exception();
				}
				boolean canRead = file.canRead();
				boolean canWrite = file.canWrite();
				if (!canRead)
				{
					throw new IOException();
				}
				// A file that cannot be written still loads. In that case the code only calls setOpenMode(2)
				// and shows the dialog from showPasswordDialog.
				if (!canWrite)
				{
					setOpenMode(2);
					showPasswordDialog();
				}
				// only a leading sample of the file is read here
				int sampleSize = (int) (file.length() <= 9000L ? file.length() : 9000L);
				buffer = new byte[sampleSize];
				int offset;
				int read;
				// The loop reads until the sample is full. An early end of stream leaves offset
				// short and raises an IOException naming the file.
				for (offset = 0; offset < sampleSize; offset += read)
				{
					read = stream.read(buffer, offset, sampleSize - offset);
					if (read < 0)
					{
						break;
					}
				}
				if (offset < sampleSize)
				{
					stream.close();
					throw new IOException("Could not completely read file " + file.getName());
				}
				stream.close();
			}

			String text;
			// An empty file passes an empty buffer to detectCharset.
			if (buffer.length == 0)
			{
				text = detectCharset(buffer, encoding);
			}
			else
			{
				// fill a fixed-size sample by repeating the bytes read
				byte[] sample = new byte[9000];
				int count;
				// For a 4000-byte file the copies are 4000, 4000 and 1000 bytes, filling all 9000.
				for (int pos = 0; pos < 9000; pos += count)
				{
					count = 9000 - pos;
					if (buffer.length < count)
					{
						count = buffer.length;
					}
					System.arraycopy(buffer, 0, sample, pos, count);
				}
				text = detectCharset(sample, encoding);
			}
			editCtrl.openFileAt(path, text);
			editCtrl.requestFocus();
			// fileName and displayName change only after openFileAt returns, so a failed load
			// leaves the previous path in place.
			fileName = path;
			displayName = file.getName();
			hasLoadedFile = true;
			// This runs after editCtrl.openFileAt(path, text), so that call cannot leave the changed flag
			// raised.
			editCtrl.setChanged(false);
			clearSelection();
		}
		catch (FileNotFoundException ex)
		{
			// A missing file and any other failure each show a toast with the file name; the
			// finally block closes the stream if it is still open.
			String message = String.format("%s%s", app.util.FileUtil.getFileName(path), "cannot found.");
			com.privenex.common.toast.ToastHelper.ToastUtil.show(getActivity(), message);
		}
		catch (Exception ex)
		{
			String message = String.format("%s%s", app.util.FileUtil.getFileName(path), "cannot Read.");
			com.privenex.common.toast.ToastHelper.ToastUtil.show(getActivity(), message);
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException ex)
				{
					app.log.AppLog.logStackTrace(new Throwable().getStackTrace());
				}
			}
		}
	}

	private void handleExtraMenu(final String item)
	{
		// Unchanged documents run the item at once. Changed ones save first when the menu requires
		// it, or ask: OK saves and leaves the item in pendingFilePath for SaveThread, No runs it
		// without saving.
		if (editCtrl.isChanged())
		{
			if (com.privenex.sdk.SdkSession.getInstance().getConfig().additionalMenu.isSaveRequired())
			{
				pendingFilePath = item;
				save(null);
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

				builder.setMessage(com.privenex.sdk.SdkSession.getInstance().getConfig().additionalMenu.getSaveMessage(item));

				builder.setPositiveButton(com.privenex.polarisoffice6.R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pendingFilePath = item;
						dialog.dismiss();
						save(null);
					}
				});

				builder.setNegativeButton(com.privenex.polarisoffice6.R.string.cm_btn_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						runExtraMenu(item);
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
		}
		else
			runExtraMenu(item);
	}

	private void onFileSaved(String path)
	{
		// Called on SaveThread's worker thread after a successful write and from
		// SaveAsyncTask.onPreExecute, so its view work goes through runOnUiThread.
		try
		{
			File file = new PLFile(path);
			// For non-secure files, an existing read-only file or a missing file in a read-only
			// folder shows an access-denied toast, the SD card variant when the path starts with
			// the default path string, and the path fields stay unchanged.
			if (!com.privenex.sdk.SdkSession.getInstance().hasSecureFile()
					&& (file.exists() && !file.canWrite() || !file.exists() && !file.getParentFile().canWrite()))
			{
				if (path.indexOf(getString(com.privenex.polarisoffice6.R.string.te_dlgDefaultPath)) == 0)
				{
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							com.privenex.common.toast.ToastHelper.ToastUtil.show(getActivity(),
									com.privenex.polarisoffice6.R.string.te_dlgAccessDeniedSDcard);
						}
					});
				}
				else
				{
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							com.privenex.common.toast.ToastHelper.ToastUtil.show(getActivity(),
									com.privenex.polarisoffice6.R.string.te_dlgAccessDenied);
						}
					});
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						editCtrl.requestFocus();
					}
				});
				return;
			}
			// When getCursorPos() is 3 only a copy is saved, and the current path and name are kept.
			if (getCursorPos() != 3)
			{
				// The editor path, fileName, displayName and hasLoadedFile follow the saved path;
				// the changed flag is cleared unless alwaysDisabled() is true, and the title is
				// refreshed on the UI thread.
				editCtrl.setFilePath(path);
				fileName = path;
				displayName = file.getName();
				hasLoadedFile = true;
				editCtrl.isChanged();
				if (!B2BConfig.alwaysDisabled())
				{
					editCtrl.setChanged(false);
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						clearSelection();
					}
				});
			}
		}
		catch (Exception ex)
		{
			// An exception picks the SD card toast when the path starts with the default path
			// string and companyType is not the constant compared here.
			if (B2BConfig.companyType != B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE
					&& path.indexOf(getString(com.privenex.polarisoffice6.R.string.te_dlgDefaultPath)) == 0)
			{
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						com.privenex.common.toast.ToastHelper.ToastUtil.show(getActivity(),
								com.privenex.polarisoffice6.R.string.te_dlgAccessDeniedSDcard);
					}
				});
			}
			else
			{
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						com.privenex.common.toast.ToastHelper.ToastUtil.show(getActivity(),
								com.privenex.polarisoffice6.R.string.te_dlgAccessDenied);
					}
				});
			}
		}
		// Each path through this method ends by asking for editor focus on the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				editCtrl.requestFocus();
			}
		});
	}

	@Override
	public LinearLayout getContentView() {
		return bottomLayout;
	}

	@Override
	public void dismissPopups() {
		// Acts only in TTS mode: while speaking it shows the play icon and cancels the reader,
		// otherwise it resumes and shows the pause icon.
		if (uiMode == 4) {
			if (ttsReader.isSpeaking()) {
				setReadOnly(true);
				ttsReader.cancel();
			} else {
				setReadOnly(false);
				ttsReader.resume();
			}
		}
	}

	@Override
	protected void setOpenMode(int mode) {
		// Mode 0 shows the cursor and keyboard with resize; modes 1 and 2 hide both; any other
		// non-zero mode only updates sourceType and the toolbar. The SDK hears about entering or
		// leaving view mode when hasSdkNotification() is set.
		sourceType = mode;
		toolbarHolder.applyViewMode(mode);
		if (mode != 0) {
			if (mode == 1 || mode == 2) {
				if (editCtrl != null) {
					editCtrl.setCursorVisible(false);
					getHostWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					editCtrl.hideSoftInput();
				}
				if (B2BConfig.hasSdkNotification()) {
					B2BConfig.notifyViewModeChange(true);
				}
			}
		} else {
			if (editCtrl != null) {
				editCtrl.setCursorVisible(true);
				editCtrl.setFocusable(true);
				getHostWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}
			if (B2BConfig.hasSdkNotification()) {
				B2BConfig.notifyViewModeChange(false);
			}
		}
	}

	protected com.privenex.document.text.control.SearchOptionPopup createOptionPopup(int type) {
		return new com.privenex.document.text.control.SearchOptionPopup(getActivity(), this, type);
	}

	protected com.privenex.document.text.control.PopoverMenu createPopover(int type) {
		return new com.privenex.document.text.control.PopoverMenu(getActivity(), this, type);
	}

	public void showSaveAs(int saveMode) {
		Intent intent;
		// saveMode 0 is the call made while saving and 1 is Save As. A custom SAVE intent applies
		// only to mode 0, a custom SAVEAS intent to either, and createSaveAsIntent covers the
		// rest.
		if (saveMode == 0 && B2BConfig.hasSaveAction()) {
			intent = com.privenex.sdk.SdkSession.getInstance().getConfig().customActivity.createCustomIntent(IUserCustomActivity.CUSTOM_TYPE.SAVE);
		} else if (B2BConfig.hasSaveAsAction()) {
			intent = com.privenex.sdk.SdkSession.getInstance().getConfig().customActivity.createCustomIntent(IUserCustomActivity.CUSTOM_TYPE.SAVEAS);
		} else {
			intent = null;
		}
		if (intent == null) {
			intent = createSaveAsIntent();
		}
		String currentFile = fileName;
		// When app.util.FileUtil.n fails for the current path and r() is set, the name is proposed in the
		// folder from preference 15. That folder defaults to app.config.AppPaths.Folders.documentsPublicDir when isManagedApp() is set,
		// otherwise to external storage.
		if (!app.util.FileUtil.isWritablePath(currentFile) && B2BConfig.isLocalStorageAllowed()) {
			String storagePath = Environment.getExternalStorageDirectory().toString();
			String defaultDir = B2BConfig.isManagedApp() ? app.config.AppPaths.Folders.documentsPublicDir : storagePath;
			currentFile = com.privenex.common.settings.AppPreferences.getInstance().getString(getActivity(), 15, defaultDir) + "/" + app.util.FileUtil.getFileName(fileName);
		}
		intent.putExtra("key_filename", 19);
		intent.putExtra("key_current_file", currentFile);
		intent.putExtra("key_content_mode", 8);
		intent.putExtra("key_save_mode", saveMode);
		intent.putExtra("INTCMD", intCmd);
		if (intent != null) {
			// Shown as a dialog when app.util.DisplayUtil.isTablet(getAppContext()) is false and no custom save activity
			// applies. Either way the result arrives as request 12, through activityResultListener
			// or onActivityResult.
			if (!app.util.DisplayUtil.isTablet(getAppContext()) && !B2BConfig.hasSaveAction() && !B2BConfig.hasSaveAsAction()) {
				showDialog(DialogViewType.SAVE_AS_EDIT, intent, 12, new Object[]{"save_as_edit", activityResultListener});
			} else {
				startActivityForResult(intent, 12);
			}
		}
	}

	@Override
	public void undo() {
		// Moves focus to the TTS play/pause button.
		nextImageButton.requestFocus();
	}

	private void applyPreferences(Intent intent) {
		// The font size goes through setLineLimit, the theme into preference 22 and the encoding
		// through setRowLimit, and then all are applied to the editor.
		int fontSize = intent.getIntExtra("FontSize", 10);
		int theme = intent.getIntExtra("Theme", 0);
		int encoding = intent.getIntExtra("Encoding", 0);
		setLineLimit(fontSize);
		com.privenex.common.settings.AppPreferences.getInstance().setInt(getActivity(), 22, theme);
		setRowLimit(encoding);
		editCtrl.setFontSize(fontSize);
		editCtrl.setFontPoolSync(fontSize);
		editCtrl.setBackgroundTheme(theme);
		// When the encoding is unchanged, redo() is posted to restore the caret after the current
		// message.
		if (encodingIndex == encoding) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					redo();
				}
			});
		}
	}

	@Override
	public void setReadOnly(boolean playing) {
		// true shows the play icon and marks the reader as not speaking; false shows the pause
		// icon and marks it as speaking.
		if (playing) {
			nextImageButton.setImageResource(com.privenex.polarisoffice6.R.drawable.btn_tts_play);
			ttsReader.setSpeaking(false);
		} else {
			nextImageButton.setImageResource(com.privenex.polarisoffice6.R.drawable.btn_tts_pause);
			ttsReader.setSpeaking(true);
		}
	}

	public void runExtraMenu(String item) {
		com.privenex.sdk.SdkSession.getInstance().getConfig().additionalMenu.onMenuSelected(getActivity(), item, fileName);
	}

	/**
	 * Switches the toolbar: 1 is the main bar, 2 the find bar, 3 the replace bar, 4 the TTS bar,
	 * and 5 hides the action bar. uiMode is assigned only at the end, so the checks inside still see
	 * the previous value.
	 */
	@Override
	public void setLocked(int mode) {
		// Editor popups and selection handles are cleared before any mode change.
		if (editCtrl.isToastPopupShowing() || editCtrl.isMorePopupShowing()) {
			editCtrl.dismissPopups();
		}
		editCtrl.clearHandles();
		if (mode == 1) {
			if (popupHelper != null && popupHelper.isShowing()) {
				popupHelper.dismissDelayed();
			}
			if (getViewMode() == 5) {
				actionBarParent.setVisibility(View.VISIBLE);
			}
			if (getMode() == 0) {
				editCtrl.setCursorVisible(true);
			} else {
				editCtrl.setCursorVisible(false);
			}
			// Entering the main bar empties the find field and its saved copy.
			toolbarHolder.findEditText.setText("");
			savedFindText = "";
			// Phones in landscape hide every bar in the main mode.
			if (!isTablet && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				toolbarHolder.actionBarLayout.setVisibility(View.GONE);
				toolbarHolder.findLayout.setVisibility(View.GONE);
				toolbarHolder.replaceLayout.setVisibility(View.GONE);
				toolbarHolder.ttsLayout.setVisibility(View.GONE);
			} else {
				toolbarHolder.actionBarLayout.setVisibility(View.VISIBLE);
				toolbarHolder.findLayout.setVisibility(View.GONE);
				toolbarHolder.replaceLayout.setVisibility(View.GONE);
				toolbarHolder.titleText.setVisibility(View.VISIBLE);
				toolbarHolder.undoButton.setVisibility(View.GONE);
				toolbarHolder.redoButton.setVisibility(View.GONE);
				toolbarHolder.ttsLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				// Coming from find or replace, the selection collapses to its end.
				if (uiMode == 2 || uiMode == 3) {
					editCtrl.setSelection(editCtrl.getSelectEnd());
				}
				// With editCtrl.isChanged() true and getMode() not 1 or 2, undo and redo are shown. Where
				// app.util.DisplayUtil.i holds, the title hides at 0 and 180 degrees and shows at 90 and 270.
				if (getMode() != 1 && getMode() != 2 && editCtrl.isChanged()) {
					if (app.util.DisplayUtil.isTablet(getActivity())) {
						int rotation = getHostWindowManager().getDefaultDisplay().getRotation();
						if (rotation == Surface.ROTATION_0) {
							toolbarHolder.titleText.setVisibility(View.GONE);
						} else if (rotation == Surface.ROTATION_90) {
							toolbarHolder.titleText.setVisibility(View.VISIBLE);
						} else if (rotation == Surface.ROTATION_180) {
							toolbarHolder.titleText.setVisibility(View.GONE);
						} else if (rotation == Surface.ROTATION_270) {
							toolbarHolder.titleText.setVisibility(View.VISIBLE);
						}
					}
					toolbarHolder.undoButton.setVisibility(View.VISIBLE);
					toolbarHolder.redoButton.setVisibility(View.VISIBLE);
					toolbarHolder.ttsLayout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
				}
			}
		} else if (mode == 2) {
			// The selection collapses to its end, so the next search starts after the current hit,
			// and focus and keyboard move to the find field.
			editCtrl.setCursorVisible(false);
			toolbarHolder.actionBarLayout.setVisibility(View.GONE);
			toolbarHolder.findLayout.setVisibility(View.VISIBLE);
			toolbarHolder.replaceLayout.setVisibility(View.GONE);
			toolbarHolder.ttsLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			editCtrl.hideSoftInput();
			editCtrl.setSelection(editCtrl.getSelectEnd());
			toolbarHolder.findEditText.requestFocus();
			editCtrl.showSoftInput();
		} else if (mode == 3) {
			editCtrl.setCursorVisible(false);
			toolbarHolder.actionBarLayout.setVisibility(View.GONE);
			toolbarHolder.findLayout.setVisibility(View.GONE);
			toolbarHolder.replaceLayout.setVisibility(View.VISIBLE);
			toolbarHolder.ttsLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			editCtrl.hideSoftInput();
			if (toolbarHolder.replaceFindEditText != null) {
				// The replace bar starts with the find field's text as its query, an empty
				// replacement and replaceCount reset to 0.
				toolbarHolder.replaceFindEditText.setText(toolbarHolder.findEditText.getText());
			}
			if (toolbarHolder.replaceEditText != null) {
				toolbarHolder.replaceEditText.setText("");
			}
			replaceCount = 0;
			toolbarHolder.replaceFindEditText.requestFocus();
			toolbarHolder.replaceFindEditText.setSelection(toolbarHolder.replaceFindEditText.getText().length());
			editCtrl.showSoftInput();
		} else if (mode == 4) {
			editCtrl.hideSoftInput();
			editCtrl.setCursorVisible(false);
			toolbarHolder.actionBarLayout.setVisibility(View.GONE);
			toolbarHolder.findLayout.setVisibility(View.GONE);
			toolbarHolder.replaceLayout.setVisibility(View.GONE);
			toolbarHolder.ttsLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			if (getFocusedView() == null) {
				toolbarHolder.ttsLayout.requestFocus();
			}
			// setEditable(false) makes the toolbar buttons non-focusable and the editor focusable
			// again.
			setEditable(false);
		} else if (mode == 5) {
			actionBarParent.setVisibility(View.GONE);
		}
		this.uiMode = mode;
	}

	private void applyEncoding(Intent intent) {
		int encoding = intent.getIntExtra("Encoding", 0);
		// Only a different encoding triggers a reload. The position is saved with showRuler(), the caret
		// moves to block 0 and preference 23 is updated. Encoding 0 reloads through loadFile, and
		// any other value through editCtrl.a(y, encoding).
		if (encodingIndex != encoding) {
			encodingIndex = encoding;
			editCtrl.setCurBlock(0);
			editCtrl.setSelection(0);
			editCtrl.invalidate();
			showRuler();
			com.privenex.common.settings.AppPreferences.getInstance().setInt(getActivity(), 23, encoding);
			editCtrl.initBlockBuffer();
			if (encoding == 0) {
				loadFile(fileName);
			} else {
				editCtrl.openFileWithEncoding(fileName, encoding);
			}
		}
	}

	protected void initState(Bundle savedInstanceState) {
		// Runs at the end of onActivityCreated; the freshly loaded document starts out unchanged.
		editCtrl.setChanged(false);
		if (!isTablet) {
			int[] size = getScreenSize();
			// On phones the value passed to toolbarHolder.findLayout depends on whether D() reports its
			// first size below its second.
			if (size[0] < size[1]) {
				toolbarHolder.setActionBarVisibility(View.VISIBLE);
			} else {
				toolbarHolder.setActionBarVisibility(View.GONE);
			}
		}
		// When preference 23 has never been written, the -1 default differs from any non-negative
		// encoding, so the first encoding the preferences screen returns triggers a reload in
		// applyEncoding.
		encodingIndex = com.privenex.common.settings.AppPreferences.getInstance().getInt(getActivity(), 23, -1);
		hideKeyboard();
		if (editCtrl.isNewFile()) {
			editCtrl.setBackgroundTheme(0);
		}
		// After 100 ms, editable documents switch the toolbar switcher to its next child, scroll
		// by 1 pixel and focus the editor.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isLargeFile() && !B2BConfig.isViewerType() && app.config.FileUtils.FeatureFlags.isFileWriteSupported()) {
					toolbarSwitcher.showNext();
					editCtrl.scrollBy(0, 1);
					editCtrl.requestFocus();
				}
			}
		}, 100L);
	}

	@Override
	public void setSpellCheck(boolean selected) {
		toolbarHolder.replaceOptionButton.setSelected(selected);
	}

	@Override
	public void handleCommand(int command, Handler handler)
	{
		// Broadcasts CLOSE with the command and releases; closingRequested keeps release() from
		// clearing the files directory.
		finishHandler = handler;

		Intent intent = new Intent();
		intent.setAction("com.privenex.polarisoffice7.CLOSE");
		intent.putExtra("INTCMD", command);
		sendIntent(intent);
		closingRequested = true;
		release();
	}

	@Override
	public ImageView getImageView() {
		return toolbarHolder.menuButton;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key asks the host session for a refresh when a session callback is configured.
		if (B2BConfig.hasSessionCallback()) {
			B2BConfig.requestRefresh();
		}
		boolean ctrlPressed = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			// Ctrl+A is swallowed when editCtrl.canSelectAll() is false.
			if (keyCode == KeyEvent.KEYCODE_A && ctrlPressed && !editCtrl.canSelectAll()) {
				return true;
			}
		} else {
			// Back closes one thing per press, in this order: popupHelper, mode 5, replacePopover,
			// popoverMenu, the two option popups, extraPopover, editCtrl's A()/getRootLayout() state, the find
			// or replace bar, and the TTS bar. Only after all of these does it deal with saving.
			if (popupHelper != null && popupHelper.isShowing()) {
				popupHelper.dismissDelayed();
				return true;
			}
			if (getViewMode() == 5) {
				setLocked(1);
				return true;
			}
			if (replacePopover != null && replacePopover.isPopoverShowing()) {
				replacePopover.dismissPopover();
				return true;
			}
			if (popoverMenu != null && popoverMenu.isPopoverShowing()) {
				popoverMenu.dismissPopover();
				return true;
			}
			if (findOptionPopup != null && findOptionPopup.isShowing()) {
				findOptionPopup.dismiss();
				return true;
			}
			if (replaceOptionPopup != null && replaceOptionPopup.isShowing()) {
				replaceOptionPopup.dismiss();
				return true;
			}
			if (B2BConfig.hasAdditionalMenu()) {
				if (extraPopover != null && extraPopover.isPopoverShowing()) {
					extraPopover.dismissPopover();
					return true;
				}
			}
			if (editCtrl.isToastPopupShowing() || editCtrl.isMorePopupShowing()) {
				editCtrl.dismissPopups();
				return true;
			}
			if (uiMode == 2 || uiMode == 3) {
				setLocked(1);
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !isTablet) {
					toolbarHolder.setActionBarVisibility(View.GONE);
				}
				return true;
			}
			if (uiMode == 4) {
				ttsReader.stopIfRunning();
				return true;
			}
			// With unsaved changes in mode 0, Back saves and closes when back-key notification or
			// save-on-back is configured, opens the custom BACK screen as request 12 when one is
			// supplied, and otherwise asks through the confirmation dialog if saving is allowed.
			if (editCtrl.isChanged() && getMode() == 0) {
				if (B2BConfig.hasSdkNotification() && B2BConfig.sendBackKeyNotification() || B2BConfig.isSaveOnBackEnabled()) {
					setCursorPos(1);
					save(null);
				} else {
					if (B2BConfig.hasBackCustomAction()) {
						Intent intent = com.privenex.sdk.SdkSession.getInstance().getConfig().customActivity.createCustomIntent(IUserCustomActivity.CUSTOM_TYPE.BACK);
						if (intent != null) {
							if (!app.util.DisplayUtil.isTablet(getAppContext()) && !B2BConfig.hasBackCustomAction()) {
								return false;
							}
							startActivityForResult(intent, 12);
							return false;
						}
					}
					if (B2BConfig.isSaveAllowed()) {
						showSaveConfirmDialog();
					}
				}
			} else if (editCtrl.isMoreMenuShown()) {
				editCtrl.hideSoftInput();
			}
		}
		// false lets the host activity process the key as well.
		return false;
	}

	@Override
	public void setAutoSave(boolean selected) {
		if (B2BConfig.hasAdditionalMenu()) {
			toolbarHolder.userMenuButton.setSelected(selected);
		}
	}

	@Override
	public void setMode(int block) {
		// Resizes the spacer to the editor's scroll height, scrolls the editor to the given
		// offset, and moves the ScrollView and thumb unless the scroll position is -1.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollSpacer.getLayoutParams();
		editCtrl.updateScrollHeight();
		layoutParams.height = editCtrl.getScrollHeight();
		scrollSpacer.setLayoutParams(layoutParams);
		editCtrl.scrollToOffset(block);
		int scrollPos = editCtrl.getScrollPos();
		if (scrollPos != -1) {
			editScrollView.scrollTo(0, scrollPos);
			updateScrollThumb();
		}
	}

	private void handleSyncResult(int resultCode, Intent intent) {
		int messageId = 0;
		// 4098 stores the synced file's details in the inherited sync fields and adds a
		// recent-file entry; 4099 and 4100 show the cancelled and unknown-error toasts; other
		// codes do nothing.
		switch (resultCode) {
			case 4098:
				{
					syncCurrentFile = intent.getStringExtra("key_sync_current_file");
					intent.getStringExtra("key_sync_file_path");
					syncTargetId = intent.getStringExtra("key_sync_target_id");
					syncFileId = intent.getStringExtra("key_sync_file_id");
					syncStorageId = intent.getStringExtra("key_sync_storage_id");
					contentSrc = intent.getStringExtra("key_contentsrc");
					syncServiceType = intent.getIntExtra("key_sync_service_type", -1);
					syncUpdateTime = intent.getLongExtra("key_sync_updatetime", 0L);
					syncSize = intent.getLongExtra("key_sync_size", 0L);
					com.privenex.filemanager.recent.RecentFileMgr.getInstance().addFileEntry(getActivity(), syncCurrentFile, syncSize, syncUpdateTime, syncServiceType, syncStorageId, syncFileId, syncTargetId, contentSrc);
					break;
				}
			case 4099:
				messageId = com.privenex.polarisoffice6.R.string.fm_err_canceled_by_user;
				break;
			case 4100:
				messageId = com.privenex.polarisoffice6.R.string.fm_err_unknown;
				break;
			default:
				break;
		}
		if (messageId > 0) {
			com.privenex.common.toast.ToastHelper.ToastUtil.show(this, messageId);
		}
	}

	@Override
	public void setMenuVisible(boolean selected) {
		toolbarHolder.formatIcon.setSelected(selected);
	}

	@Override
	public EditCtrl getEditCtrl() {
		return editCtrl;
	}

	@Override
	public RelativeLayout getRootLayout() {
		return toolbarHolder.actionBarLayout;
	}

	@Override
	public void clearSelection() {
		// Puts the display name into the title. With the additional menu the title is blanked,
		// sized to 75 dp with a 5 dp margin and given the configured background.
		String fileName = displayName;
		hideKeyboard();
		toolbarHolder.titleText.setText(fileName);
		if (B2BConfig.hasAdditionalMenu()) {
			toolbarHolder.titleText.setText("");
			styleTitleView(toolbarHolder.titleText);
			B2BConfig.applyBackground(toolbarHolder.titleText);
		}
	}

	@Override
	public void setToolbarVisible(boolean selected) {
		toolbarHolder.findOptionButton.setSelected(selected);
	}

	@Override
	public void setZoomLevel(int ttsMode) {
		// 1 titles the TTS bar for the whole text and 2 for the selection; other values keep the
		// old title. The reader gets the same state.
		this.ttsMode = ttsMode;
		if (ttsMode != 1) {
			if (ttsMode == 2) {
				toolbarHolder.ttsTitleText.setText(com.privenex.polarisoffice6.R.string.te_tts_title_selected);
			}
		} else {
			toolbarHolder.ttsTitleText.setText(com.privenex.polarisoffice6.R.string.te_tts_title_whole);
		}
		ttsReader.setState(ttsMode);
	}

	public synchronized int findPrevious(String findText, boolean matchCase, boolean wholeWord, boolean forward) {
		// Searches backwards from the caret through the blocks and returns the in-block index of
		// the hit, or -1. searchBlockIndex receives the hit's block.
		int index = -1;
		try {
			String text = editCtrl.getText().toString();
			if (text.length() <= 0 && editCtrl.getBlockCount() == 1) {
				searchBlockIndex = 0;
				searchFound = false;
				return -1;
			}
			// Backward searches start one before the selection start. If the selection holds
			// something other than the query (compared without case), the search starts at its end
			// instead, so the selected text is searched too.
			int startPos = editCtrl.getSelectBegin() - 1;
			String selected = text.substring(editCtrl.getSelectBegin(), editCtrl.getSelectEnd());
			if (selected.length() != 0 && selected.compareToIgnoreCase(findText) != 0) {
				startPos = editCtrl.getSelectEnd();
			}
			// A changed query, option or direction starts a new series from the current position
			// and forgets the first hit.
			if (findText.compareTo(lastSearchText) != 0 || matchCase != searchCaseSensitive
					|| wholeWord != searchWholeWord || searchForward != forward) {
				searchForward = forward;
				lastSearchText = findText;
				searchCaseSensitive = matchCase;
				searchWholeWord = wholeWord;
				searchStartOffset = startPos + 1;
				searchStartBlock = editCtrl.getCurBlock();
				searchFirstHit = -1;
			}
			if (!matchCase) {
				findText = findText.toLowerCase();
				text = text.toLowerCase();
			}
			// lastIndexOf finds a match starting at or before startPos; with whole word on,
			// findWordIndexBefore refines that result.
			index = text.lastIndexOf(findText, startPos);
			if (wholeWord && index != -1) {
				index = findWordIndexBefore(text, findText, index, startPos);
			}
			int curBlock = editCtrl.getCurBlock();
			// walk the blocks backwards, wrapping around, until a match or the start block
			do {
				if (index != -1) {
					break;
				}
				if (isFlagSaved()) {
					setFlagSaved(false);
					index = -1;
					break;
				}
				String blockText;
				// Each step moves one block back, wrapping from block 0 to the last block, until a
				// hit is found or the start block comes round again.
				if (curBlock != 0) {
					curBlock--;
					blockText = editCtrl.getBlockContent(curBlock);
				} else {
					curBlock = editCtrl.getBlockCount() - 1;
					blockText = editCtrl.getBlockContent(curBlock);
				}
				// The start point is the sum of the lengths of this block and the next one; in the
				// last block it is the end of its content.
				int searchFrom = editCtrl.getBlockLength(curBlock) + editCtrl.getBlockLength(curBlock + 1);
				if (curBlock == editCtrl.getBlockCount() - 1) {
					searchFrom = blockText.length();
				}
				if (!matchCase) {
					findText = findText.toLowerCase();
					blockText = blockText.toLowerCase();
				}
				index = blockText.lastIndexOf(findText, searchFrom);
				if (wholeWord) {
					index = findWordIndexBefore(blockText, findText, index, searchFrom);
				}
			} while (searchStartBlock != curBlock);

			// The hit is placed by where it ends. With lengths 100 for the previous block and 200
			// for the current one, a 5-character hit at 50 stays 50 in the previous block, one at
			// 150 becomes 50 in the current block, and one at 310 becomes 10 in the next.
			if (curBlock != 0 && index != -1) {
				int prevBlock = curBlock - 1;
				int combined = editCtrl.getBlockLength(prevBlock) + editCtrl.getBlockLength(curBlock);
				if (findText.length() + index <= editCtrl.getBlockLength(prevBlock)) {
					curBlock--;
				} else if (findText.length() + index <= combined) {
					index -= editCtrl.getBlockLength(prevBlock);
				} else {
					curBlock++;
					index -= combined;
				}
			} else if (index == -1) {
				searchFound = false;
			}
			if (index != -1) {
				searchBlockIndex = curBlock;
			}
			return index;
		} catch (Exception ex) {
			// Any exception is printed and the index found so far is returned.
			ex.printStackTrace();
			return index;
		}
	}

	private void styleTitleView(View view) {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParams.width = app.util.DisplayUtil.dpToPx(getActivity(), 75.0F);
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.leftMargin = app.util.DisplayUtil.dpToPx(getActivity(), 5.0F);
		layoutParams.weight = 0.0F;
		view.setLayoutParams(layoutParams);
		view.setBackgroundColor(-5601144);
	}

	public synchronized int findNext(String findText, boolean matchCase, boolean wholeWord, boolean forward) {
		int index = -1;
		try {
			String text = editCtrl.getText().toString();
			if (text.length() <= 0 && editCtrl.getBlockCount() == 1) {
				searchBlockIndex = 0;
				searchFound = false;
				return -1;
			}
			// Forward searches start at the selection end. A selection holding something other
			// than the query starts the search at its beginning instead.
			int startPos = editCtrl.getSelectEnd();
			String selected = text.substring(editCtrl.getSelectBegin(), editCtrl.getSelectEnd());
			if (selected.length() != 0 && selected.compareToIgnoreCase(findText) != 0) {
				startPos = editCtrl.getSelectBegin();
			}
			if (findText.compareTo(lastSearchText) != 0 || matchCase != searchCaseSensitive
					|| wholeWord != searchWholeWord || searchForward != forward) {
				searchForward = forward;
				lastSearchText = findText;
				searchCaseSensitive = matchCase;
				searchWholeWord = wholeWord;
				searchStartOffset = startPos;
				searchStartBlock = editCtrl.getCurBlock();
				searchFirstHit = -1;
			}
			if (!matchCase) {
				findText = findText.toLowerCase();
				text = text.toLowerCase();
			}
			// With whole word on, findWordIndex's result takes the place of the plain indexOf hit.
			index = text.indexOf(findText, startPos);
			if (wholeWord) {
				index = findWordIndex(text, findText, startPos);
			}
			int curBlock = editCtrl.getCurBlock();
			// walk the blocks forwards, wrapping around, until a match or the start block
			do {
				if (index != -1) {
					break;
				}
				// isFlagSaved() is checked once per block step, so this exit can only happen between
				// blocks.
				if (isFlagSaved()) {
					setFlagSaved(false);
					index = -1;
					break;
				}
				String blockText;
				// Each step moves one block forward, wrapping from the last block to block 0;
				// block 0 is searched from 0, other blocks from the previous block's length.
				if (curBlock != editCtrl.getBlockCount() - 1) {
					curBlock++;
					blockText = editCtrl.getBlockContent(curBlock);
				} else {
					blockText = editCtrl.getBlockContent(0);
					curBlock = 0;
				}
				int searchFrom;
				if (curBlock == 0) {
					searchFrom = 0;
				} else {
					searchFrom = editCtrl.getBlockLength(curBlock - 1);
				}
				if (!matchCase) {
					findText = findText.toLowerCase();
					blockText = blockText.toLowerCase();
				}
				index = blockText.indexOf(findText, searchFrom);
				if (wholeWord) {
					index = findWordIndex(blockText, findText, searchFrom);
				}
			} while (searchStartBlock != curBlock);

			// Maps the hit back to the block it falls in. With h(prevBlock) = 100 and h(curBlock)
			// = 200, index 150 becomes 50 in curBlock, index 320 becomes 20 in curBlock + 1, and
			// an index below 100 is left as is. In block 0, only an index past setToolbarVisible(0) moves to block
			// 1.
			if (curBlock == 0) {
				if (index > editCtrl.getBlockLength(curBlock)) {
					index -= editCtrl.getBlockLength(curBlock);
					curBlock++;
				}
			} else {
				int prevBlock = curBlock - 1;
				int combined = editCtrl.getBlockLength(prevBlock) + editCtrl.getBlockLength(curBlock);
				if (index <= combined) {
					if (index >= editCtrl.getBlockLength(prevBlock)) {
						index -= editCtrl.getBlockLength(prevBlock);
					}
				} else {
					index -= combined;
					curBlock++;
				}
			}
			// searchBlockIndex is set even on a miss, so the UI switches to the block where the
			// loop stopped.
			if (index == -1) {
				searchFound = false;
			}
			searchBlockIndex = curBlock;
			return index;
		} catch (Throwable ex) {
			ex.printStackTrace();
			return index;
		}
	}

	@Override
	public void setLocked(boolean visible) {
		// true shows the action bar; false hides it only on phones.
		if (visible) {
			toolbarHolder.actionBarLayout.setVisibility(View.VISIBLE);
		} else if (!isTablet) {
			toolbarHolder.actionBarLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void setShowGrid(boolean selected) {
		toolbarHolder.menuButton.setSelected(selected);
	}

	public synchronized void showFindPreviousResult(String findText, int index) {
		// On a miss the failure toast appears unless a hit was already selected in this series,
		// and the caret returns to the start block and offset, or to 0 when that offset is out of
		// range.
		if (index == -1) {
			if (!searchFound) {
				com.privenex.common.toast.ToastHelper.ToastUtil.show(this, com.privenex.polarisoffice6.R.string.dm_result_search_fail);
			}
			if (editCtrl.getCurBlock() != searchStartBlock) {
				editCtrl.switchToBlock(searchStartBlock, false);
			}
			try {
				editCtrl.setSelection(searchStartOffset);
			} catch (IndexOutOfBoundsException ex) {
				editCtrl.setSelection(0);
			}
			searchFound = false;
		} else {
			int absolute = editCtrl.getLineStartOffset(editCtrl.getCurBlock()) + index;
			// Reaching the first hit again means the search has wrapped: the caret goes back to
			// the start and the search runs once more. searchFound is now false, so that second
			// result is selected instead of being treated as another wrap.
			if (searchFound && absolute == searchFirstHit) {
				if (editCtrl.getCurBlock() != searchStartBlock) {
					editCtrl.switchToBlock(searchStartBlock, false);
				}
				try {
					editCtrl.setSelection(searchStartOffset);
				} catch (IndexOutOfBoundsException ex) {
					editCtrl.setSelection(0);
				}
				searchFound = false;
				int retry = findPrevious(toolbarHolder.findEditText.getText().toString(), matchCaseOn, wholeWordOn, false);
				showFindPreviousResult(toolbarHolder.findEditText.getText().toString(), retry);
			} else {
				if (searchFirstHit == -1) {
					searchFirstHit = absolute;
				}
				// The in-block index is turned into an editor offset with getBlockStartOffset, and
				// the query's length is selected.
				int start = index + editCtrl.getBlockStartOffset();
				editCtrl.setSelection(start, findText.length() + start);
				searchFound = true;
			}
		}
	}

	@Override
	public void refreshView() {
		if (popoverMenu != null) {
			popoverMenu.dismissPopover();
		}
		if (B2BConfig.hasAdditionalMenu()) {
			if (extraPopover != null) {
				extraPopover.dismissPopover();
			}
		}
	}

	public void setClipboardText(String text) {
		editCtrl.setClipboardText(text);
	}

	public synchronized boolean replaceSelection(String findText, String replaceText, boolean matchCase, boolean wholeWord) {
		// Replaces only when the selection equals the query, compared in lower case without match
		// case. The delete and insert are wrapped in setUndoOneAction, so one undo reverts both.
		int selectBegin = editCtrl.getSelectBegin();
		int selectEnd = editCtrl.getSelectEnd();
		String selected = editCtrl.getText().toString().substring(selectBegin, selectEnd);
		if (!matchCase) {
			findText = findText.toLowerCase();
			selected = selected.toLowerCase();
		}
		if (selected.equals(findText)) {
			editCtrl.setUndoOneAction(true);
			editCtrl.getText().delete(selectBegin, selectEnd);
			editCtrl.getText().insert(selectBegin, replaceText);
			editCtrl.setUndoOneAction(false);
			editCtrl.setChanged(true);
			return true;
		}
		return false;
	}

	public synchronized void showFindNextResult(int mode, String findText, int index, boolean retry) {
		int length = editCtrl.getText().toString().length();
		// FindThread passes retry as true, so a miss from there always shows the failure toast.
		// The caret goes back to the start offset, capped at the text length.
		if (index == -1) {
			if (!searchFound && !anyMatchFound) {
				com.privenex.common.toast.ToastHelper.ToastUtil.show(this, com.privenex.polarisoffice6.R.string.dm_result_search_fail);
			} else if (retry) {
				com.privenex.common.toast.ToastHelper.ToastUtil.show(this, com.privenex.polarisoffice6.R.string.dm_result_search_fail);
				anyMatchFound = false;
			}
			if (editCtrl.getCurBlock() != searchStartBlock) {
				editCtrl.switchToBlock(searchStartBlock, false);
			}
			if (searchStartOffset < length) {
				editCtrl.setSelection(searchStartOffset);
			} else {
				editCtrl.setSelection(length);
			}
			searchFound = false;
		} else {
			int absolute = editCtrl.getLineStartOffset(editCtrl.getCurBlock()) + index;
			// A wrap back to the first hit resets the caret and searches once more from the field
			// for this mode; the nested call selects its hit because searchFound is now false.
			if (searchFound && absolute == searchFirstHit && retry) {
				if (editCtrl.getCurBlock() != searchStartBlock) {
					editCtrl.switchToBlock(searchStartBlock, false);
				}
				if (searchStartOffset < length) {
					editCtrl.setSelection(searchStartOffset);
				} else {
					editCtrl.setSelection(length);
				}
				searchFound = false;
				String text = "";
				// Mode 0 reads toolbarHolder.findEditText and mode 2 reads toolbarHolder.replaceFindEditText.
				if (mode != 0) {
					if (mode == 2) {
						text = toolbarHolder.replaceFindEditText.getText().toString();
					}
				} else {
					text = toolbarHolder.findEditText.getText().toString();
				}
				showFindNextResult(mode, text, findNext(text, matchCaseOn, wholeWordOn, true), true);
			} else {
				if (searchFirstHit == -1) {
					searchFirstHit = absolute;
				}
				try {
					int start = index + editCtrl.getBlockStartOffset();
					editCtrl.setSelection(start, findText.length() + start);
				} catch (IndexOutOfBoundsException ex) {
					editCtrl.setSelection(0);
				}
				searchFound = true;
				anyMatchFound = true;
			}
		}
	}

	public synchronized void showReplaceFindResult(String findText, int index, boolean allowNext, boolean replaced) {
		// ReplaceThread passes allowNext as false. On a miss with no hit in this series, the toast
		// says the search has ended when a replacement was just made and that nothing was found
		// otherwise; Replace Next is enabled again and the caret returns to the start.
		if (index == -1) {
			toolbarHolder.replaceNextButton.setEnabled(false);
			if (searchFound) {
				if (allowNext) {
					toolbarHolder.replaceNextButton.setEnabled(true);
				}
			} else {
				if (replaced) {
					Toast.makeText(getActivity(), com.privenex.polarisoffice6.R.string.dm_result_search_end, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), com.privenex.polarisoffice6.R.string.dm_result_search_fail, Toast.LENGTH_SHORT).show();
				}
				toolbarHolder.replaceNextButton.setEnabled(true);
			}
			moveToBlockPosition(searchStartBlock, searchStartOffset);
			searchFound = false;
		} else {
			int start = index + editCtrl.getBlockStartOffset();
			editCtrl.setSelection(start, findText.length() + start);
			searchFound = true;
		}
	}

	private void moveToBlockPosition(int block, int offset) {
		// A block past the count switches to the block numbered getBlockCount() and moves to the
		// text end; an offset past the length also moves to the end.
		if (block > editCtrl.getBlockCount()) {
			editCtrl.switchToBlock(editCtrl.getBlockCount(), false);
			editCtrl.setSelection(editCtrl.length());
		} else {
			if (editCtrl.getCurBlock() != block) {
				editCtrl.switchToBlock(block, false);
			}
			if (offset > editCtrl.length()) {
				editCtrl.setSelection(editCtrl.length());
			} else {
				editCtrl.setSelection(offset);
			}
		}
	}

	public synchronized int findNextForReplaceAll(String findText, boolean matchCase, boolean wholeWord) {
		// searchStartOffset arrives as an editor offset and is split into a block (getBlockIndex)
		// and an in-block offset (getOffsetInBlock). The block's text with its neighbours is
		// searched from that offset plus the previous block's length.
		int block = editCtrl.getBlockIndex(searchStartOffset);
		if (block != searchBlockIndex) {
			searchBlockIndex = block;
		}
		String text = editCtrl.getBlockTextWithNeighbors(searchBlockIndex);
		int offsetBlock = editCtrl.getBlockIndex(searchStartOffset);
		if (offsetBlock != searchBlockIndex) {
			searchBlockIndex = offsetBlock;
			text = editCtrl.getBlockTextWithNeighbors(offsetBlock);
		}
		searchStartOffset = editCtrl.getOffsetInBlock(searchStartOffset);
		if (text.length() <= 0 && editCtrl.getBlockCount() == 1) {
			searchBlockIndex = 0;
			return -1;
		}
		int startPos = searchStartOffset;
		if (searchBlockIndex > 0) {
			startPos += editCtrl.getBlockLength(searchBlockIndex - 1);
		}
		if (!matchCase) {
			findText = findText.toLowerCase();
			text = text.toLowerCase();
		}
		int index = text.indexOf(findText, startPos);
		if (wholeWord) {
			index = findWordIndex(text, findText, startPos);
		}
		int curBlock = searchBlockIndex;
		// The search only moves forward and stops after the last block, without wrapping; the hit
		// is then mapped to its block as in findNext.
		while (index == -1 && curBlock != editCtrl.getBlockCount() - 1) {
			curBlock++;
			String blockText = editCtrl.getBlockTextWithNeighbors(curBlock);
			int searchFrom = editCtrl.getBlockLength(curBlock - 1);
			if (!matchCase) {
				findText = findText.toLowerCase();
				blockText = blockText.toLowerCase();
			}
			index = blockText.indexOf(findText, searchFrom);
			if (wholeWord) {
				index = findWordIndex(blockText, findText, searchFrom);
			}
		}
		if (curBlock == 0) {
			if (index > editCtrl.getBlockLength(curBlock)) {
				index -= editCtrl.getBlockLength(curBlock);
				curBlock++;
			}
		} else {
			int prevBlock = curBlock - 1;
			int combined = editCtrl.getBlockLength(prevBlock) + editCtrl.getBlockLength(curBlock);
			if (index >= combined) {
				curBlock++;
				index -= combined;
			} else if (index >= editCtrl.getBlockLength(prevBlock)) {
				index -= editCtrl.getBlockLength(prevBlock);
			}
		}
		searchBlockIndex = curBlock;
		return index;
	}

	public synchronized void replaceAll(String findText, String replaceText, boolean matchCase, boolean wholeWord) {
		// A previous run that stopped at the cap of 100 continues where it stopped; otherwise the
		// run starts at block 0, offset 0. With 250 matches, three runs replace 100, 100 and then
		// 50.
		if (replaceCount < 100) {
			searchBlockIndex = 0;
			searchStartOffset = 0;
		}
		replaceCount = 0;
		// All replacements of one run form a single undo step.
		editCtrl.setUndoOneAction(true);
		// replacements per run are capped at 100
		while (true) {
			int index = findNextForReplaceAll(findText, matchCase, wholeWord);
			if (index == -1 || replaceCount >= 100) {
				break;
			}
			replaceCount++;
			editCtrl.replaceRange(searchBlockIndex, index, findText.length() + index, replaceText);
			// The next search starts after the inserted text, so a replacement that contains the
			// query is not matched again.
			searchStartOffset = editCtrl.getLineStartOffset(searchBlockIndex) + index + replaceText.length();
		}
		editCtrl.setUndoOneAction(false);
	}

	public void save(Handler handler) {
		finishHandler = handler;
		if (editCtrl.isChanged()) {
			com.privenex.porting.EditState.documentModified = true;
		}
		// Saving in place needs a loaded file and one of app.util.FileUtil.isWritablePath(y), app.util.FileUtil.isSdCardMounted() or H; otherwise
		// Save As opens. When getCursorPos() is 1 the save goes through SaveThread(1), which calls release() after
		// success. Other non-zero values start nothing.
		if (hasLoadedFile && (app.util.FileUtil.isWritablePath(fileName) || app.util.FileUtil.isSdCardMounted() || isModified)) {
			int saveMode = getCursorPos();
			// With save kind 0, managed apps with save-back hand the file to sendToTarget, forced
			// saves go through saveDocument's confirmation, and the rest start SaveThread(0).
			if (saveMode != 0) {
				if (saveMode == 1) {
					new SaveThread(1).start();
				}
			} else if (B2BConfig.isManagedApp() && B2BConfig.isSaveBackEnabled()) {
				skipSave = false;
				sendToTarget(B2BConfig.getSecondaryText());
			} else if (B2BConfig.isSaveForced()) {
				saveDocument();
			} else {
				new SaveThread(0).start();
			}
		} else {
			showSaveAs(0);
		}
	}

	@Override
	public void setViewAt(int id, View view)
	{
		// Every menu choice first closes the popovers.
		popoverMenu.dismissPopover();
		replacePopover.dismissPopover();

		if (B2BConfig.hasAdditionalMenu())
		{
			if (extraPopover != null)
			{
				extraPopover.dismissPopover();
			}
		}

		switch (id)
		{
		case 0:
			setCursorPos(0);
			save(null);
			break;

		case 1:
			showSaveAs(1);
			break;

		case 2:
			// Reading starts at the caret in whole-text mode after any selection collapses to its
			// start.
			if(editCtrl.getSelectEnd() - editCtrl.getSelectBegin() != 0) {
				editCtrl.setSelection(editCtrl.getSelectBegin());
			}
			setZoomLevel(1);
			editCtrl.dismissPopups();
			ttsReader.start();
			break;

		case 3:
			printDocument();
			break;

		case 5:
		case 6:
			break;

		case 8:
			openFileInfo();
			break;

		case 9:
		case 10:
			// Ids 9 and 10 toggle the shared match-case option from the find or replace popup; 11
			// and 12 do the same for whole word.
			matchCaseOn = !matchCaseOn;

			if (id == 9) {
				findOptionPopup.setMatchCaseOption(matchCaseOn);
			} else {
				replaceOptionPopup.setMatchCaseOption(matchCaseOn);
			}

			app.util.DisplayUtil.updateLayout(view);
			break;

		case 11:
		case 12:
			wholeWordOn = !wholeWordOn;

			if (id == 11) {
				findOptionPopup.setWholeWordOption(wholeWordOn);
			} else {
				replaceOptionPopup.setWholeWordOption(wholeWordOn);
			}

			app.util.DisplayUtil.updateLayout(view);
			break;

		// Id 13 switches from the find bar to the replace bar and 14 switches back.
		case 13:
			findOptionPopup.dismiss();
			setLocked(3);
			break;

		case 14:
			replaceOptionPopup.dismiss();
			setLocked(2);
			break;

		case 15:
			shareFile();
			break;

		default:
			// Ids 4096 to 4128 index the additional menu titles from 0, and ids 1280 to 1296 the
			// custom menu items.
			if (B2BConfig.hasAdditionalMenu() && id >= 4096 && id <= 4128) {
				handleExtraMenu((String) com.privenex.sdk.SdkSession.getInstance().getConfig().additionalMenu.getMenuTitles().get(id - 4096));
			}
			if (B2BConfig.useUserCustomMenu() && id >= 1280 && id <= 1296) {
				String item = com.privenex.sdk.SdkSession.getInstance().getConfig().customMenu.getItems().get(id - 1280).getTitle();
				com.privenex.sdk.SdkSession.getInstance().getConfig().customMenu.showMenu(getActivity(), item);
			}
			break;
		}
	}

	@Override
	public void setEditable(boolean focusable)
	{
		// true also moves focus onto the menu button when the view is not in touch mode.
		overlayKeyHandler.setToolbarFocusable(focusable);

		if(focusable && toolbarHolder.menuButton.isInTouchMode() == false) toolbarHolder.menuButton.requestFocusFromTouch();
	}

	@Override
	public void handleIntent(Intent intent, Handler handler)
	{
		finishHandler = handler;

		// Arguments are evaluated left to right, so replacePath receives the old path first and
		// fileName is then set to key_new_file.
		com.privenex.document.edit.PathRegistry.replacePath(fileName, fileName = intent.getStringExtra("key_new_file"));
		// A sync path marks the file as sync-backed and sets isModified, which lets save() save in
		// place; without one the sync fields are cleared.
		if(intent.getStringExtra("key_sync_file_path") != null)
		{
			intent.getStringExtra("key_sync_file_path");
			syncTargetId = intent.getStringExtra("key_sync_target_id");
			syncStorageId = intent.getStringExtra("key_sync_storage_id");
			syncServiceType = intent.getIntExtra("key_sync_service_type", -1);
			isModified = true;
		}
		else
		{
			syncCurrentFile = null;
			syncTargetId = null;
			syncFileId = null;
			syncStorageId = null;
			contentSrc = null;
			syncServiceType = 1;
			isModified = false;
		}

		if (syncServiceType == -1)
			com.privenex.filemanager.recent.RecentFileMgr.getInstance().addRecentFile(getActivity(), fileName);

		com.privenex.filemanager.recent.RecentFileMgr.getInstance().addRecentFile(getActivity(), fileName);
		// SaveThread(1) is used only when r() holds and getCursorPos() is 1. It calls release() after a successful
		// save.
		if (editCtrl.isNewFile() && getCursorPos() == 1)
			new SaveThread(1).start();
		else
			new SaveThread(0).start();
	}

	public void showDialog(com.privenex.common.dialog.DialogViewType type, Intent intent, int requestCode, Object... args)
	{
		// The dialog is created and shown before its intent and request code are set.
		currentDialog = com.privenex.common.dialog.DialogFactory.create(type, args);
		currentDialog.show(getFragmentManager(), type.getString());
		currentDialog.setIntent(intent);
		currentDialog.setRequestCode(requestCode);
	}

	public void showDialog(com.privenex.common.dialog.DialogViewType type, Intent intent, Object... args)
	{
		currentDialog = com.privenex.common.dialog.DialogFactory.create(type, args);
		currentDialog.show(getFragmentManager(), type.getString());
		currentDialog.setIntent(intent);
	}

	/**
	 * Key-down events move focus and key-up events run Enter and Ctrl shortcuts. A FocusAction is
	 * chosen for the focused view; true consumes the key and stops the default focus move, false
	 * lets Android move focus.
	 */
	private class KeyHandler
	{
		/**
		 * Replaced on each key event by updateFocusAction; a view id that matches no branch keeps
		 * the previous action.
		 */
		private FocusAction focusAction;

		private View.OnKeyListener keyListener = new View.OnKeyListener() {

			private boolean handleNavigationKey(View v, int keyCode, KeyEvent event)
			{
				boolean ctrlPressed = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
				boolean handled = false;

				updateFocusAction(v);
				// Alt leaves toolbar navigation without consuming the key.
				if (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT)
				{
					setToolbarFocusable(false);
					return handled;
				}
				if (keyCode != KeyEvent.KEYCODE_ENTER)
				{
					switch (keyCode)
					{
					case KeyEvent.KEYCODE_DPAD_UP:
						return focusAction.moveUp();
					case KeyEvent.KEYCODE_DPAD_DOWN:
						{
							// Down with Ctrl or from device id 0 leaves toolbar navigation and
							// consumes the key. Otherwise focus on a toolbar button jumps to the
							// editor, and elsewhere the action decides.
							boolean virtualDevice = event.getDeviceId() == 0;
							if (!ctrlPressed && !virtualDevice)
							{
								if (hasToolbarFocus())
								{
									setToolbarFocusable(false);
									editCtrl.requestFocus();
									return true;
								}
								return focusAction.moveDown();
							}
							setToolbarFocusable(false);
							return true;
						}
					case KeyEvent.KEYCODE_DPAD_LEFT:
						return focusAction.moveLeft();
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						return focusAction.moveRight();
					// Center falls through to onEnter, the same as Enter.
					case KeyEvent.KEYCODE_DPAD_CENTER:
						break;
					default:
						return handled;
					}
				}
				handled = focusAction.onEnter(keyCode, event.getAction());
				return handled;
			}

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if(event.getAction() == KeyEvent.ACTION_DOWN)
					return handleNavigationKey(v, keyCode, event);
				else if(event.getAction() == KeyEvent.ACTION_UP)
					return handleShortcutKey(v, keyCode, event);
				return false;
			}
		};

		public KeyHandler()
		{
			toolbarHolder.formatIcon.setOnKeyListener(keyListener);
			toolbarHolder.undoButton.setOnKeyListener(keyListener);
			toolbarHolder.redoButton.setOnKeyListener(keyListener);
			toolbarHolder.findButton.setOnKeyListener(keyListener);
			toolbarHolder.propertiesButton.setOnKeyListener(keyListener);
			toolbarHolder.fullButton.setOnKeyListener(keyListener);
			toolbarHolder.menuButton.setOnKeyListener(keyListener);
			toolbarHolder.findOptionButton.setOnKeyListener(keyListener);
			toolbarHolder.findEditText.setOnKeyListener(keyListener);
			toolbarHolder.findNextButton.setOnKeyListener(keyListener);
			toolbarHolder.replaceOptionButton.setOnKeyListener(keyListener);
			toolbarHolder.replaceNextButton.setOnKeyListener(keyListener);
			toolbarHolder.replaceFindEditText.setOnKeyListener(keyListener);
			toolbarHolder.replaceButton.setOnKeyListener(keyListener);
			toolbarHolder.replaceEditText.setOnKeyListener(keyListener);
			toolbarHolder.replaceAllButton.setOnKeyListener(keyListener);
		}

		public void setToolbarFocusable(boolean focusable)
		{
			// The toolbar buttons and the editor switch focusability in opposite directions; the
			// editor cursor shows only while the toolbar is not focusable.
			toolbarHolder.findButton.setFocusable(focusable);
			toolbarHolder.propertiesButton.setFocusable(focusable);
			toolbarHolder.fullButton.setFocusable(focusable);
			toolbarHolder.menuButton.setFocusable(focusable);
			toolbarHolder.findOptionButton.setFocusable(focusable);
			toolbarHolder.findPrevButton.setFocusable(focusable);
			toolbarHolder.findNextButton.setFocusable(focusable);
			toolbarHolder.undoButton.setFocusable(focusable);
			toolbarHolder.redoButton.setFocusable(focusable);
			toolbarHolder.formatIcon.setFocusable(focusable);
			if(focusable)
			{
				editCtrl.setCursorVisible(false);
				editCtrl.setFocusable(false);
			}
			else
			{
				editCtrl.setCursorVisible(true);
				editCtrl.setFocusable(true);
			}
		}

		public boolean hasToolbarFocus()
		{
			return toolbarHolder.findButton.isFocused() || toolbarHolder.propertiesButton.isFocused() || toolbarHolder.fullButton.isFocused() || toolbarHolder.menuButton.isFocused() || toolbarHolder.findOptionButton.isFocused()
					|| toolbarHolder.findPrevButton.isFocused() || toolbarHolder.findNextButton.isFocused() || toolbarHolder.undoButton.isFocused() || toolbarHolder.redoButton.isFocused() || toolbarHolder.formatIcon.isFocused();
		}

		private void updateFocusAction(View v)
		{
			int viewId = v.getId();

			if (viewId == com.privenex.polarisoffice6.R.id.btnUndo)
			{
				focusAction = new UndoAction();
			} else if (viewId == com.privenex.polarisoffice6.R.id.btnRedo)
			{
				focusAction = new RedoAction();
			} else if (viewId == com.privenex.polarisoffice6.R.id.btnFind)
			{
				focusAction = new FindAction();
			} else if (viewId == com.privenex.polarisoffice6.R.id.btnProperties)
			{
				focusAction = new PropertiesAction();
			} else if (viewId == com.privenex.polarisoffice6.R.id.btnFull)
			{
				focusAction = new FullAction();
			} else if (viewId == com.privenex.polarisoffice6.R.id.btnMenu)
			{
				focusAction = new MenuAction();
			} else if (viewId == com.privenex.polarisoffice6.R.id.tvFormatIcon)
			{
				focusAction = new FocusAction();
			} else if (viewId == com.privenex.polarisoffice6.R.id.btnFindOption)
			{
				focusAction = new FindOptionAction();
			} else if (viewId == com.privenex.polarisoffice6.R.id.edtFind)
			{
				focusAction = new FindEditAction();
			} else if (viewId == com.privenex.polarisoffice6.R.id.btnFindNextFind)
			{
				focusAction = new FindNextAction();
			} else if (viewId == com.privenex.polarisoffice6.R.id.btnReplaceOption)
			{
				focusAction = new ReplaceOptionAction();
			} else if (viewId == com.privenex.polarisoffice6.R.id.edtReplaceFind)
			{
				focusAction = new ReplaceFindAction();
			} else if (viewId == com.privenex.polarisoffice6.R.id.btnReplaceNextFind)
			{
				focusAction = new ReplaceNextAction();
			} else if (viewId == com.privenex.polarisoffice6.R.id.btnReplace)
			{
				focusAction = new ReplaceAction();
			} else if (viewId == com.privenex.polarisoffice6.R.id.edtReplace)
			{
				focusAction = new ReplaceEditAction();
			} else if (viewId == com.privenex.polarisoffice6.R.id.btnReplaceAll)
			{
				focusAction = new ReplaceAllAction();
			}
		}

		private boolean handleShortcutKey(View v, int keyCode, KeyEvent event)
		{
			// Ctrl+A selects all, C copies, X cuts, V pastes, F opens find, H replace, P prints
			// and S saves when there are changes; comma and period with Ctrl or Shift shrink or
			// enlarge the font; F10 opens the popup at the top left and F12 opens Save As. Only
			// Enter and Center can report the key as handled.
			boolean handled = false;
			boolean ctrlPressed = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
			boolean shiftPressed = (event.getMetaState() & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON;

			updateFocusAction(v);

			switch(keyCode)
			{
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				handled = focusAction.onEnter(keyCode, event.getAction());
				break;

			case KeyEvent.KEYCODE_A:
				if (ctrlPressed && editCtrl.canSelectAll())
				{
					editCtrl.setSelection(0, editCtrl.getText().length());
				}
				break;

			case KeyEvent.KEYCODE_C:
				if (ctrlPressed && editCtrl.canCopy())
				{
					editCtrl.copySelection();
				}
				break;

			case KeyEvent.KEYCODE_F:
				if (ctrlPressed)
					setLocked(2);
				break;

			case KeyEvent.KEYCODE_H:
				if (ctrlPressed)
					setLocked(3);
				break;

			case KeyEvent.KEYCODE_P:
				if (ctrlPressed)
					printDocument();
				break;

			// Ctrl+S saves only when editCtrl.isChanged() is true.
			case KeyEvent.KEYCODE_S:
				if (ctrlPressed && editCtrl.isChanged())
					save(null);
				break;

			case KeyEvent.KEYCODE_V:
				if (ctrlPressed)
					editCtrl.startPaste();
				break;

			case KeyEvent.KEYCODE_F10:
				editCtrl.showToastPopupAt(0.0F, 0.0F);
				break;

			case KeyEvent.KEYCODE_F12:
				showSaveAs(1);
				break;

			case KeyEvent.KEYCODE_X:
				if (ctrlPressed && editCtrl.canCopy())
				{
					editCtrl.cutSelection();
				}
				break;

			// Ctrl+Y and Ctrl+Z follow the enabled state of toolbarHolder.redoButton and toolbarHolder.undoButton.
			case KeyEvent.KEYCODE_Y:
				if (ctrlPressed && toolbarHolder.redoButton.isEnabled())
					new UndoRedoThread(false).start();
				break;

			case KeyEvent.KEYCODE_Z:
				if (ctrlPressed && toolbarHolder.undoButton.isEnabled())
					new UndoRedoThread(true).start();
				break;

			case KeyEvent.KEYCODE_COMMA:
				if (ctrlPressed || shiftPressed)
					editCtrl.adjustFontSize(false);
				break;

			case KeyEvent.KEYCODE_PERIOD:
				if (ctrlPressed || shiftPressed)
					editCtrl.adjustFontSize(true);
				break;

			default:
				break;
			}

			return handled;
		}

		/**
		 * Default behaviour: up and down are consumed so focus stays in the bar, and left and
		 * right pass to Android.
		 */
		private class FocusAction
		{
			protected boolean moveDown()
			{
				return true;
			}

			protected boolean onEnter(int keyCode, int action)
			{
				return false;
			}

			protected boolean moveLeft()
			{
				return false;
			}

			protected boolean moveRight()
			{
				return false;
			}

			protected boolean moveUp()
			{
				return true;
			}
		}

		/**
		 * Right is consumed on this last button, and up passes to Android.
		 */
		private class ReplaceAllAction extends FocusAction
		{
			@Override
			protected boolean moveRight()
			{
				return true;
			}

			@Override
			protected boolean moveUp()
			{
				return false;
			}
		}

		/**
		 * Left and right are consumed while the neighbouring Replace or Replace All button is
		 * disabled; Enter is consumed and up passes.
		 */
		private class ReplaceEditAction extends FocusAction
		{
			@Override
			protected boolean moveLeft()
			{
				return !toolbarHolder.replaceButton.isEnabled();
			}

			@Override
			protected boolean moveRight()
			{
				return !toolbarHolder.replaceAllButton.isEnabled();
			}

			@Override
			protected boolean onEnter(int keyCode, int action)
			{
				return true;
			}

			@Override
			protected boolean moveUp()
			{
				return false;
			}
		}

		private class ReplaceAction extends FocusAction
		{
			@Override
			protected boolean moveLeft()
			{
				return true;
			}

			@Override
			protected boolean moveUp()
			{
				return false;
			}
		}

		/**
		 * Down is consumed while Replace All is disabled, and right is always consumed.
		 */
		private class ReplaceNextAction extends FocusAction
		{
			@Override
			protected boolean moveDown()
			{
				return !toolbarHolder.replaceAllButton.isEnabled();
			}

			@Override
			protected boolean moveRight()
			{
				return true;
			}
		}

		/**
		 * Right is consumed while Replace Next is disabled; down passes and Enter is consumed.
		 */
		private class ReplaceFindAction extends FocusAction
		{
			@Override
			protected boolean moveRight()
			{
				return !toolbarHolder.replaceNextButton.isEnabled();
			}

			@Override
			protected boolean moveDown()
			{
				return false;
			}

			@Override
			protected boolean onEnter(int keyCode, int action)
			{
				return true;
			}
		}

		/**
		 * Down is consumed while Replace is disabled.
		 */
		private class ReplaceOptionAction extends FocusAction
		{
			@Override
			protected boolean moveDown()
			{
				return !toolbarHolder.replaceButton.isEnabled();
			}
		}

		private class FindNextAction extends FocusAction
		{
			@Override
			protected boolean moveRight()
			{
				return true;
			}
		}

		/**
		 * Right passes to Android while Previous is enabled; otherwise focus goes to Next when it
		 * is enabled, and the key is consumed.
		 */
		private class FindEditAction extends FocusAction
		{
			@Override
			protected boolean moveRight()
			{
				if (toolbarHolder.findPrevButton.isEnabled())
				{
					return false;
				}

				if (toolbarHolder.findNextButton.isEnabled())
					toolbarHolder.findNextButton.requestFocus();
				return true;
			}

			@Override
			protected boolean onEnter(int keyCode, int action)
			{
				return true;
			}
		}

		private class FindOptionAction extends FocusAction
		{
		}

		/**
		 * Left is consumed while Undo is disabled.
		 */
		private class RedoAction extends FocusAction
		{
			@Override
			protected boolean moveLeft()
			{
				return !toolbarHolder.undoButton.isEnabled();
			}
		}

		/**
		 * Right passes to Android while Redo is enabled; otherwise focus jumps to the find button.
		 */
		private class UndoAction extends FocusAction
		{
			@Override
			protected boolean moveRight()
			{
				if (toolbarHolder.redoButton.isEnabled())
					return false;

				toolbarHolder.findButton.requestFocus();
				return true;
			}
		}

		/**
		 * Left goes to the file icon when both undo and redo are disabled, passes to Android when
		 * redo is enabled, and goes to undo when only undo is enabled.
		 */
		private class FindAction extends FocusAction
		{
			@Override
			protected boolean moveLeft()
			{
				if(!toolbarHolder.redoButton.isEnabled() && !toolbarHolder.undoButton.isEnabled())
				{
					toolbarHolder.formatIcon.requestFocus();
				}
				else if (toolbarHolder.redoButton.isEnabled())
					return false;
				else if(toolbarHolder.undoButton.isEnabled())
				{
					toolbarHolder.undoButton.requestFocus();
				}

				return true;
			}

			@Override
			protected boolean moveRight()
			{
				toolbarHolder.propertiesButton.requestFocus();
				return true;
			}
		}

		/**
		 * Left and right move focus explicitly along find, properties, full and menu; MenuAction
		 * only moves left.
		 */
		private class PropertiesAction extends FocusAction
		{
			@Override
			protected boolean moveLeft()
			{
				toolbarHolder.findButton.requestFocus();
				return true;
			}

			@Override
			protected boolean moveRight()
			{
				toolbarHolder.fullButton.requestFocus();
				return true;
			}
		}

		private class FullAction extends FocusAction
		{
			@Override
			protected boolean moveLeft()
			{
				toolbarHolder.propertiesButton.requestFocus();
				return true;
			}

			@Override
			protected boolean moveRight()
			{
				toolbarHolder.menuButton.requestFocus();
				return true;
			}
		}

		private class MenuAction extends FocusAction
		{
			@Override
			protected boolean moveLeft()
			{
				toolbarHolder.fullButton.requestFocus();
				return true;
			}
		}
	}

	/**
	 * The constructor runs on the caller's thread, showing the dialog and setting the loading
	 * flag; run reloads the block on the worker and posts the dismissal to uiHandler.
	 */
	private class BufferLoadThread extends Thread {
		private ProgressDialog progress = null;

		BufferLoadThread() {
			progress = com.privenex.polarisoffice6.common.DialogFactory.getInstance().createProgressDialog((Context) getActivity(),
					ProgressDialog.STYLE_SPINNER,
					com.privenex.polarisoffice6.R.string.dm_progress_loading);
			progress.setCancelable(false);
			progress.setCanceledOnTouchOutside(false);
			progress.show();
			editCtrl.setLoadingProgress(true);
		}

		@Override
		public void run() {
			editCtrl.reloadCurrentBlock();
			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					progress.dismiss();
					editCtrl.setLoadingProgress(false);
				}
			});
		}
	}

	/**
	 * The constructor runs on the caller's thread. saveFile's flags come from getCursorPos(), not
	 * from saveMode: saveMode 1 releases after a successful save and saveMode 3 keeps the current
	 * bar. shareFile calls run() directly, so the copy is written on its thread while the posted
	 * runnables run later.
	 */
	private class SaveThread extends Thread
	{
		private ProgressDialog progress = null;
		private int saveMode = 0;

		SaveThread(int mode)
		{
			saveMode = mode;

			// A progress dialog is shown (B2BConfig.alwaysEnabled()). Dismissing it calls hideRuler(), which stores a
			// new thumbnail.
			if (B2BConfig.alwaysEnabled())
			{
				progress = com.privenex.polarisoffice6.common.DialogFactory.getInstance().createProgressDialog((Context) getActivity(), ProgressDialog.STYLE_SPINNER, com.privenex.polarisoffice6.R.string.dm_progress_saving);

				progress.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog)
					{
						hideRuler();
					}
				});
				progress.setCancelable(false);
				progress.setCanceledOnTouchOutside(false);
				progress.show();
			}

			// The current path is passed to the media scanner at once or 300 ms later, depending
			// on the feature flag.
			if (B2BConfig.alwaysEnabled())
			{
				if (app.config.FileUtils.FeatureFlags.isEnabled())
				{
					notifyMediaScanner(fileName);
				}
				else
				{
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run()
						{
							notifyMediaScanner(fileName);
						}
					}, 300);
				}
			}

			if (B2BConfig.alwaysEnabled())
				editCtrl.setLoadingProgress(true);
		}

		@Override
		public void run()
		{
			boolean isSaved = true;

			// Kinds 0 and 2 use the same flags; kind 1 sets the third flag and kind 3 the fourth.
			switch (getCursorPos())
			{
				case 0:
					isSaved = editCtrl.saveFile(fileName, true, false, false);
					break;
				case 1:
					isSaved = editCtrl.saveFile(fileName, true, true, false);
					break;
				case 2:
					isSaved = editCtrl.saveFile(fileName, true, false, false);
					break;
				case 3:
					isSaved = editCtrl.saveFile(fileName, true, false, true);
					break;
			}

			// onFileSaved runs here on the worker thread.
			if (isSaved)
				onFileSaved(fileName);

			final boolean success = isSaved;

			// On the UI thread, in order: dismiss the progress dialog, return to the main bar
			// unless this is a copy, clear the loading flag, make the backup, release for a
			// successful kind 1 save, then send message 1 to the caller.
			uiHandler.post(new Runnable() {
				public void run()
				{
					if (B2BConfig.alwaysEnabled())
					{
						progress.dismiss();
					}
					if (saveMode != 3)
					{
						setLocked(1);
					}

					if (B2BConfig.alwaysEnabled())
					{
						editCtrl.setLoadingProgress(false);
					}

					backupFile();

					if (success && saveMode == 1)
					{
						if (B2BConfig.isManagedApp())
						{
							B2BConfig.runFinishCallback();
						}
						release();
					}

					if (finishHandler != null)
					{
						finishHandler.sendEmptyMessage(1);
					}

					// The new-file launch command is cleared once the file is no longer new.
					if (!editCtrl.isNewFile() && intCmd == 1)
					{
						intCmd = 0;
					}

					PLFile plFile = new PLFile(fileName);

					if (plFile.exists())
					{
						// The size limit is in MB from getEditSizeLimitMb(), or 5 when it returns -1. A file of
						// 5 * 1024 * 1024 = 5242880 bytes or more triggers setOpenMode(2) and setReadOnly2(true).
						int limitSize = B2BConfig.getEditSizeLimitMb();
						if(limitSize == -1)
							limitSize = 5;
						if(plFile.length() >= (limitSize*1024*1024)) {
							setOpenMode(2);
							setReadOnly2(true);
						} else {
							if (B2BConfig.isViewerType())
								setOpenMode(2);
						}
					}

					// A menu item that waited for this save runs now.
					if (B2BConfig.hasAdditionalMenu() && pendingFilePath != null)
					{
						runExtraMenu(pendingFilePath);
						pendingFilePath = null;
					}
				}
			});
			// The SDK callbacks are queued on findTextHandler. getCursorPos() 3 is reported as OPEN_IN and
			// every other value as SAVE.
			findTextHandler.post(new Runnable() {
				public void run()
				{
					if (B2BConfig.isExternalStorageEnabled())
					{
						com.privenex.sdk.SdkSession.getInstance().getConfig().storageListener.onFileSaved(fileName);
					}

					if (B2BConfig.hasSecureCallBack())
					{
						if (getCursorPos() == 3)
						{
							com.privenex.sdk.SdkSession.getInstance().getConfig().secureCallBack.onCallback(ISecureCallBack.CALLBACK_TYPE.OPEN_IN);
						}
						else
						{
							com.privenex.sdk.SdkSession.getInstance().getConfig().secureCallBack.onCallback(ISecureCallBack.CALLBACK_TYPE.SAVE);
						}
					}
				}
			});
		}
	}

	/**
	 * The caret end is recorded before undo or redo; a result of -1 leaves the selection as is,
	 * otherwise EditCtrl selects from caretPos and the result. The buttons are refreshed
	 * afterwards.
	 */
	private class UndoRedoThread extends Thread {
		private int result;
		private int caretPos;
		private ProgressDialog progress = null;
		private boolean undo;

		UndoRedoThread(boolean undo) {
			this.undo = undo;
			progress = com.privenex.polarisoffice6.common.DialogFactory.getInstance().createProgressDialog((Context) getActivity(),
					ProgressDialog.STYLE_SPINNER, com.privenex.polarisoffice6.R.string.dm_undo);
			progress.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progress.setCancelable(false);
			progress.setCanceledOnTouchOutside(false);
			if (undo)
				progress.setMessage(getResources().getString(
						com.privenex.polarisoffice6.R.string.dm_undo));
			else
				progress.setMessage(getResources().getString(
						com.privenex.polarisoffice6.R.string.dm_redo));
			progress.show();
			editCtrl.setLoadingProgress(true);
		}

		@Override
		public void run() {
			// Read on the worker thread before the undo or redo changes the text.
			caretPos = editCtrl.getSelectEnd();
			if (undo)
				result = editCtrl.undo();
			else
				result = editCtrl.redo();

			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					if (result != -1)
						editCtrl.selectBlockOffset(caretPos, result);
					resetState();
					progress.dismiss();
					editCtrl.setLoadingProgress(false);
				}
			});
		}
	}

	/**
	 * The constructor runs on the UI thread; replaceAll runs on the worker and the outcome is
	 * shown through uiHandler.
	 */
	private class ReplaceAllThread extends Thread {
		private ProgressDialog progress = null;

		ReplaceAllThread() {
			progress = com.privenex.polarisoffice6.common.DialogFactory.getInstance().createProgressDialog((Context) getActivity(),
					ProgressDialog.STYLE_SPINNER, com.privenex.polarisoffice6.R.string.dm_replace);
			progress.setCancelable(false);
			progress.setCanceledOnTouchOutside(false);
			progress.show();
			editCtrl.setLoadingProgress(true);

			editCtrl.requestFocus();
			editCtrl.hideSoftInput();
		}

		@Override
		public void run() {
			replaceAll(toolbarHolder.replaceFindEditText.getText().toString(), toolbarHolder.replaceEditText
					.getText().toString(), matchCaseOn, wholeWordOn);
			uiHandler.post(new Runnable() {
				public void run()
				{
					// At the cap the caret goes to where the run stopped and the limit toast
					// appears. Otherwise the view returns to block 0 and shows either the failure
					// toast or the count, so 7 replacements put 7 into the completion message.
					if (replaceCount >= 100)
					{
						editCtrl.switchToBlock(searchBlockIndex, false);
						editCtrl.setSelection(searchStartOffset);
						com.privenex.common.toast.ToastHelper.ToastUtil.show(getActivity(),
								com.privenex.polarisoffice6.R.string.dm_replaceall_limit);
					}
					else
					{
						editCtrl.switchToBlock(0, false);
						if (replaceCount == 0)
							com.privenex.common.toast.ToastHelper.ToastUtil.show(getActivity(),
									com.privenex.polarisoffice6.R.string.dm_result_search_fail);
						else
						{
							String successMessage =
									String.format(
									getResources().getString(com.privenex.polarisoffice6.R.string.te_replacementcompleted),
									replaceCount);

							com.privenex.common.toast.ToastHelper.ToastUtil.show(getActivity(), successMessage);
						}
					}
					progress.dismiss();
					editCtrl.setLoadingProgress(false);
				}
			});
		}
	}

	/**
	 * Replaces the current hit, then looks for the next one on a worker thread.
	 */
	private class ReplaceThread extends Thread {
		private ProgressDialog progress = null;
		private int result = -1;
		private boolean replaced = false;

		ReplaceThread() {
			progress = com.privenex.polarisoffice6.common.DialogFactory.getInstance().createProgressDialog((Context) getActivity(),
					ProgressDialog.STYLE_SPINNER, com.privenex.polarisoffice6.R.string.dm_replace);
			progress.setCancelable(false);
			progress.setCanceledOnTouchOutside(false);
			progress.show();

			editCtrl.requestFocus();
			editCtrl.hideSoftInput();
			// replaceSelection runs in the constructor on the UI thread, before the worker
			// searches for the next hit.
			replaced = replaceSelection(toolbarHolder.replaceFindEditText.getText().toString(),
					toolbarHolder.replaceEditText.getText().toString(),
					matchCaseOn, wholeWordOn);
			editCtrl.setLoadingProgress(true);
		}

		@Override
		public void run() {
			result = findNext(toolbarHolder.replaceFindEditText.getText().toString(),
					matchCaseOn, wholeWordOn, true);
			// replaced stays true only when no further match exists, which makes
			// showReplaceFindResult show the search-end toast.
			if (replaced && result != -1)
				replaced = false;
			uiHandler.post(new Runnable() {
				public void run()
				{
					// A hit in another block is turned into an editor offset with that block's
					// line start; the buffer is reloaded there and the offset split back into
					// block and in-block offset before switching.
					if (editCtrl.getCurBlock() != searchBlockIndex)
					{
						result = editCtrl.getLineStartOffset(searchBlockIndex) + result;
						editCtrl.setCurBlock(searchBlockIndex);
						editCtrl.reloadCurrentBlock();
						int block = editCtrl.getBlockIndex(result);
						if (block != searchBlockIndex)
						{
							searchBlockIndex = block;
						}
						result = editCtrl.getOffsetInBlock(result);
						editCtrl.switchToBlock(searchBlockIndex, false);
					}
					if (B2BConfig.hasSessionCallback())
						B2BConfig.requestRefresh();
				}
			});

			// Posted after the block switch, so the result is shown against the right block.
			uiHandler.post(new Runnable() {
				public void run()
				{
					showReplaceFindResult(toolbarHolder.replaceFindEditText.getText().toString(),
						result, false,
						replaced);
					progress.dismiss();
					editCtrl.setLoadingProgress(false);
				}
			});
		}
	}

	/**
	 * mode 0 finds next from the find field, 1 finds previous, 2 finds next from the replace bar's
	 * search field.
	 */
	private class FindThread extends Thread
	{
		private ProgressDialog progress = null;
		private int result = -1;
		private int mode;

		FindThread(int mode)
		{
			this.mode = mode;
			progress = com.privenex.polarisoffice6.common.DialogFactory.getInstance().createProgressDialog((Context) getActivity(), ProgressDialog.STYLE_SPINNER, com.privenex.polarisoffice6.R.string.dm_progress_searching);
			// Only this progress dialog can be cancelled, and cancelling calls setFlagSaved(true).
			progress.setCancelable(true);
			progress.setCanceledOnTouchOutside(false);
			progress.show();

			editCtrl.setFlingFlag(false);
			// The current block is reloaded before the search reads any block content.
			editCtrl.reloadCurrentBlock();
			progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog)
				{
					setFlagSaved(true);
				}
			});

			editCtrl.setLoadingProgress(true);

			editCtrl.requestFocus();
			editCtrl.hideSoftInput();
		}

		@Override
		public void run() {

			// When the query holds a special character, wholeWordOn itself is cleared. Whole-word
			// matching stays off for later searches too, not just this one.
			if (containsSpecialChar(toolbarHolder.findEditText.getText().toString()))
				wholeWordOn = false;

			// The search runs on the worker; its result lands in the result field that the posted
			// runnables read.
			switch (mode) {
			case 0:
				result = findNext(toolbarHolder.findEditText.getText().toString(), matchCaseOn, wholeWordOn, true);
				break;
			case 1:
				result = findPrevious(toolbarHolder.findEditText.getText().toString(), matchCaseOn, wholeWordOn, false);
				break;
			case 2:
				result = findNext(toolbarHolder.replaceFindEditText.getText().toString(), matchCaseOn, wholeWordOn, true);
				break;
			}

			uiHandler.post(new Runnable()
			{
				public void run()
				{
					if (editCtrl.getCurBlock() != searchBlockIndex)
					{
						editCtrl.switchToBlock(searchBlockIndex, false);
					}
					if (B2BConfig.hasSessionCallback())
						B2BConfig.requestRefresh();
				}
			});

			// The result is shown 500 ms later, after the block switch that was queued first.
			uiHandler.postDelayed(new Runnable() {
				public void run()
				{
					switch (mode) {
					case 0:
						showFindNextResult(mode, toolbarHolder.findEditText.getText().toString(), result, true);
						break;
					case 1:
						showFindPreviousResult(toolbarHolder.findEditText.getText().toString(), result);
						break;
					case 2:
						showFindNextResult(mode, toolbarHolder.replaceFindEditText.getText().toString(), result, true);
						break;
					}

					progress.dismiss();
					editCtrl.setLoadingProgress(false);
				}
			}, 500);
		}
	}

	/**
	 * Used only by sendToTarget. onPreExecute calls onFileSaved before saving, and save kind 3
	 * keeps the path unchanged there. doInBackground writes the copy with the same flags as
	 * SaveThread kind 3, and onPostExecute runs sendToTarget's second pass.
	 */
	private class SaveAsyncTask extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog progress = null;

		@Override
		protected void onPreExecute()
		{
			progress = new ProgressDialog(getActivity(), com.privenex.common.dialog.StyledAlertDialog.getDialogStyle());

			progress.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog)
				{
					hideRuler();
				}
			});
			progress.setCancelable(false);
			progress.setCanceledOnTouchOutside(false);
			progress.setMessage(getResources().getString(com.privenex.polarisoffice6.R.string.dm_progress_saving));
			progress.show();
			onFileSaved(fileName);

			editCtrl.setLoadingProgress(true);

			super.onPreExecute();
		}

		@SuppressLint("WrongThread")
		@Override
		protected Void doInBackground(Void... params)
		{
			// Writes the copy to the temporary path that sendToTarget put in fileName.
			editCtrl.saveFile(fileName, true, false, true);
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// skipSave makes the second pass skip straight to the hand-over and the path restore.
			skipSave = true;
			sendToTarget(null);

			uiHandler.post(new Runnable()
			{
				public void run()
				{
					progress.dismiss();
					editCtrl.setLoadingProgress(false);

					backupFile();

					if (finishHandler != null)
						finishHandler.sendEmptyMessage(1);

					if (!editCtrl.isNewFile() && intCmd == 1)
					{
						intCmd = 0;
					}
					PLFile plFile = new PLFile(fileName);

					int limitSize = B2BConfig.getEditSizeLimitMb();

					if (limitSize == -1)
						limitSize = 5;

					// A file larger than the limit (5 MB when getEditSizeLimitMb() returns -1)
					// switches to read-only view and shows the not-supported dialog; viewer builds
					// switch to view mode regardless of size.
					if (plFile.exists() && plFile.length() > (limitSize*1024*1024)) {
						setOpenMode(2);
						setReadOnly2(true);
						showNotSupportedEditingDialog();
					} else if (B2BConfig.isViewerType()) {
						setOpenMode(2);
					}
				}
			});
			super.onPostExecute(result);
		}
	}

	/**
	 * Device window settings for the host activity, as the text editor activity applies them in
	 * its onCreate.
	 */
	private void initWindow() {
		if (app.config.FileUtils.FeatureFlags.isSaveDisabled()) {
			app.util.DisplayUtil.applyToActivity(getActivity());
		}
	}
}
