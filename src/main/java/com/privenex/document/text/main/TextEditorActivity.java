/*
 * Edits a text document on Android. The activity builds the editor, a toolbar with find, replace
 * and TTS bars, and a draggable scroll thumb, and it reads at most the first 9000 bytes of the
 * file, only to choose a charset, before EditCtrl opens the file and holds the text in blocks.
 * Find, replace, replace all, undo, redo, loading and saving run on Thread subclasses that show a
 * progress dialog and post their UI work back through uiHandler. setLocked(int) picks the toolbar
 * layout and records it in viewMode after its switch, while setViewMode sets mode and the editor's
 * cursor and keyboard behaviour. The search fields are shared: findNext, findPrevious and
 * findForReplaceAll leave matchBlock and the session start behind, and the result methods and
 * replaceAll read them, so each search step in the threads is followed by its result step. Key
 * events on toolbar views go through KeyNavigator, and onCreate builds the views before the
 * watchers, font settings, file load and KeyNavigator that use them.
 */
package com.privenex.document.text.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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

import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.FileInfoEditDialog;
import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.common.event.ActionListener;
import com.privenex.common.event.ActionReceiver;
import com.privenex.common.settings.AppPreferences;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.component.FileInfoEditActivity;
import com.privenex.document.edit.EditUi;
import com.privenex.document.edit.PathRegistry;
import com.privenex.document.edit2.TtsReader;
import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.FindReplaceActionBar;
import com.privenex.document.text.control.PopoverMenu;
import com.privenex.document.text.control.PopupWindowHelper;
import com.privenex.document.text.control.SearchOptionPopup;
import com.privenex.filemanager.recent.RecentFileMgr;
import com.privenex.office.ActivityIntentListener;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.StyleRes;
import com.privenex.polarisoffice6.common.MenuListAdapter;
import com.privenex.polarisoffice6.panel2.PrintTaskManager;
import com.privenex.porting.ActivityTracker;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.EditState;
import com.privenex.porting.FileCopyInputStream;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSession;
import app.core.CoreApplication;
import app.config.FileUtils.FeatureFlags;
import app.config.AppPaths;
import app.log.AppLog;
import app.thumbnail.ThumbnailManager;
import app.util.ActionBarTooltip;
import app.util.DisplayUtil;
import app.util.FileUtil;
import app.util.SoftKeyboard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class TextEditorActivity extends com.privenex.document.edit.TextEditorActivity implements View.OnClickListener,
        View.OnTouchListener, ActionListener, ActivityIntentListener, EditUi {
    /**
     * The EditCtrl from the layout, which initViews attaches to this activity. The search,
     * replace, save and undo paths all read and change its text, its selection and its current
     * block.
     */
    protected EditCtrl editor;
    /**
     * Wraps the action bar, find, replace and TTS layouts. initViews calls findViews right after
     * construction, before any of its view fields are read.
     */
    protected FindReplaceActionBar toolbar;
    /**
     * Its only child is a layout that holds scrollSpacer. setMode sizes that spacer to the
     * editor's scroll height and scrolls this view to the editor's scroll position.
     */
    protected ScrollView editScrollView;
    private LinearLayout actionBarParent;
    /**
     * Eight pixels wide, with its height set by setMode to editor.getScrollHeight().
     */
    protected View scrollSpacer;

    /**
     * Taken from PrintTaskManager.getInstance() at the end of onCreate. showSourceNotDefinedDialog
     * starts text printing through it.
     */
    protected PrintTaskManager panelManager;

    /**
     * Reads the text aloud. The TTS bar buttons, dismissPopups and setReadOnly drive it, and
     * onStop and the Done button stop it.
     */
    protected TtsReader ttsController;
    /**
     * Spacer above the thumb. updateThumbHeight and the drag code set its layout height to
     * thumbTop, which pushes scrollThumb down by that many pixels.
     */
    protected FrameLayout scrollThumbFrame;
    protected ImageButton scrollThumb;
    /**
     * thumbHeight is the height of the thumb bitmap, or 98 when the bitmap cannot be decoded.
     * thumbTop is the thumb's top within the editor height, and viewHeight is the editor height
     * cached during a drag.
     */
    private int thumbHeight = 98, thumbTop, viewHeight;
    /**
     * Built once in startScrollThumbUpdate and posted again on each drag event.
     */
    private Runnable scrollThumbRunnable;
    private Handler scrollThumbHandler;
    /**
     * Starts true. While it stays true, landscape does not hide the action bar in setLocked,
     * onClick, onKeyDown or setLocked(boolean).
     */
    private boolean tabletLayout = true;

    /**
     * Together with scrollHideRunnable, hides the scroll thumb 2 seconds after the last
     * hideKeyboard call.
     */
    protected Handler scrollHideHandler = null;
    private KeyNavigator keyNavigator;
    protected Runnable scrollHideRunnable = null;

    /**
     * Y of the ACTION_DOWN on the thumb. Each ACTION_MOVE shifts the thumb by the distance from
     * this point.
     */
    protected int touchStartY = 0;
    /**
     * Set by showDialogFragment and cleared in onDestroy.
     */
    protected BaseDialogFragment activeDialogFragment;

    /**
     * Created in initViews on the UI thread. Worker threads post their view updates through it,
     * and runnables posted from one thread run in posting order.
     */
    protected Handler uiHandler = null;

    /**
     * Checked for null before each use. When it is showing, the back key and setLocked(1) dismiss
     * it.
     */
    protected PopupWindowHelper popupHelper = null;
    /**
     * findPanel (mode 0) is the popover opened by the menu button. replacePanel (mode 1) is the
     * one opened by the format icon, and its save, save-as, send and print items decide which
     * file-menu rows are enabled.
     */
    protected PopoverMenu findPanel = null;
    protected PopoverMenu replacePanel = null;
    /**
     * Match-case and whole-word popups for the find bar (mode 2) and the replace bar (mode 3).
     * Both show the shared matchCaseOption and wholeWordOption.
     */
    protected SearchOptionPopup findOptionPanel = null;
    protected SearchOptionPopup replaceOptionPanel = null;

    /**
     * Registered in initTextWatchers with createMediaReceiverFilter() and unregistered in
     * onDestroy. Its events come back through onAction.
     */
    protected ActionReceiver screenStateReceiver = null;

    // find text / replace text 저장용
    private String findTextSaved = "", replaceFindSaved = "", replaceSaved = "";
    /**
     * Cursor positions paired with the saved texts above. onConfigurationChanged fills them before
     * the locale refresh and the super call, and writes them back afterwards. setLocked(1) clears
     * findTextSaved, and setLocked(2) puts it back into the find field.
     */
    private int findCursorSaved = 0, replaceFindCursorSaved = 0, replaceCursorSaved = 0;

    /**
     * Set only by a successful loadFile or afterSave. While it is false, saveDocument goes to
     * saveAs instead of saving in place.
     */
    private boolean fileLoaded = false;
    /**
     * Name of the open file as shown in the title.
     */
    private String displayName;
    /**
     * TTS range chosen in the more popup: 1 whole text, 2 selection.
     */
    private int ttsMode;
    /**
     * matchBlock is the block of the latest match; the search methods write it, and the posted UI
     * runnables read it to switch blocks. findStartBlock and findStartOffset mark where the
     * current search session began, and results return there when nothing is found; replace all
     * uses findStartOffset as an absolute offset instead. lastMatchOffset is the absolute offset
     * of the session's first match, or -1 until one is shown.
     */
    private int matchBlock, findStartBlock, findStartOffset, lastMatchOffset;
    /**
     * Toggled by setViewAt codes 9 to 12 and passed to every search. FindThread clears
     * wholeWordOption when the search text has special characters.
     */
    private boolean matchCaseOption = false, wholeWordOption = false;
    /**
     * Options of the current search session. findNext and findPrevious start a new session when
     * any of these, or the search text, differs from the call's arguments.
     */
    private boolean wrapAround, matchCase, wholeWord;
    /**
     * The two HasText flags are set in onTextChanged and read in afterTextChanged to enable the
     * matching buttons. searchHit means a match is currently shown, and searchFound that one was
     * found since the last not-found toast. inputPending carries a deletion from beforeTextChanged
     * to onTextChanged. closingFlag marks a close through handleCommand, and finishedFlag marks
     * that finish ran.
     */
    private boolean replaceFieldHasText = false, findFieldHasText = false, searchHit = false, inputPending = false,
            searchFound = false, closingFlag = false, finishedFlag = false;
    /**
     * lastFindText is the search text of the current session. pendingFindText is what
     * findTextHandler puts into the find field.
     */
    private String lastFindText = "", pendingFindText = "";
    /**
     * Number of replacements made by the last replaceAll, at most 100. setLocked(3) resets it to
     * 0.
     */
    private int replaceCount = 0;
    /**
     * Locale id taken in onCreate. onConfigurationChanged compares the new locale against it to
     * detect a locale change.
     */
    private int localeId2 = 0;

    /**
     * Handler passed to saveDocument, handleCommand or handleIntent. SaveThread sends it message 1
     * after saving, and onDestroy sends it message 2 after 300 ms and then drops it.
     */
    private Handler closeHandler = null;
    protected GestureDetector.SimpleOnGestureListener gestureListener = null;
    protected GestureDetector gestureDetector = null;
    protected View.OnTouchListener editTouchListener = null;

    /**
     * onPostCreate calls showNext on it once, 100 ms after creation, unless the file is large.
     */
    protected ViewSwitcher viewSwitcher = null;
    /**
     * Selection end taken by openPreferences. redo puts the caret there when it restores the saved
     * position.
     */
    private int savedSelectEnd = 0;

    // 파일 메뉴
    private ListView fileListView;
    /**
     * Rebuilt on every format-icon tap by initFilePopup and filled by populateFileMenu.
     */
    private PopupWindow filePopup;
    private View filePopupView;
    /**
     * Rows of {icon, label} in menu order: close, save, save as, send, print, info, exit.
     * populateFileMenu builds the menu from these rows and identifies a tapped row by comparing
     * its label with the label at each index, so this order must match the enabled list and the
     * branches there.
     */
    private final int fileMenuItems[][] = new int[][]{
            {DrawableRes.filemenu_ico_close_selector,		StringRes.no_string_empty            },
            {DrawableRes.filemenu_ico_save_selector, 		StringRes.dm_save      	    },
            {DrawableRes.filemenu_ico_saveas_selector, 		StringRes.dm_save_as  				},
            {DrawableRes.filemenu_ico_share_selector, 		StringRes.cm_btn_send  			},
            {DrawableRes.filemenu_ico_print_selector, 		StringRes.dm_print   			},
            {DrawableRes.filemenu_ico_info_selector, 		StringRes.cm_information   		},
            {DrawableRes.filemenu_ico_exit_selector, 		StringRes.bc_tooltip_close   	}
    };

    /**
     * Calls updatePopover to reposition the menu popover when the editor's layout changes, and
     * hides the soft keyboard while that popover is showing.
     */
    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v,
		    int left, int top, int right, int bottom,
		    int oldLeft, int oldTop, int oldRight, int oldBottom) {
			    if(findPanel != null && findPanel.isPopoverShowing() ) {
				    findPanel.updatePopover();
				    getEditCtrl().hideSoftInput();
			    }
            }
    };

    /**
     * Message 0 copies pendingFindText into the find field and moves the cursor to its end.
     * refreshAfterLocaleChange sends it, so the text is set on a later pass of the message queue.
     */
    Handler findTextHandler = new Handler () {
            @Override
            public void handleMessage(Message msg) {
            if (msg.what == 0) {
                    int length = pendingFindText.length();
                    toolbar.findEditText.setText(pendingFindText);
                    toolbar.findEditText.setSelection(length);
            }
            }
    };

    /**
     * Runs one scroll step for the thumb: while the thumb is pressed, scrollThumbRunnable passes
     * thumbTop and the thumb's travel range to editor.scrollToFraction. With an editor 1000 px
     * high and a 98 px thumb at thumbTop 451, the call is scrollToFraction(451, 902).
     */
    private void startScrollThumbUpdate() {
    if(scrollThumbRunnable == null) {
        scrollThumbRunnable = new Runnable() {
            @Override
            public void run() {
                if(scrollThumb.isPressed()) {
                    editor.scrollToFraction(thumbTop, viewHeight - thumbHeight);
                }
            }
        };
    }
    if(scrollThumbHandler == null) {
        scrollThumbHandler = new Handler();
    } else {
        // A step still queued from the previous drag event is removed, so only the newest position
        // is applied.
        scrollThumbHandler.removeCallbacks(scrollThumbRunnable);
    }
    // Makes the thumb visible before the step runs, if the content is taller than the editor.
    updateScrollThumbVisibility();
    scrollThumbHandler.post(scrollThumbRunnable);
}

    /**
     * Called on ACTION_UP of the TTS button. getPageCount() 1 switches to the start-point icon,
     * shows the mode-change toast and selects TTS mode 2, the selected-text title. 2 switches back
     * to the TTS icon and mode 1, the whole-text title. Other values leave everything unchanged.
     */
    private void toggleTtsMode() {
        switch(getPageCount()) {
            case 1:
                    toolbar.ttsButton.setImageResource(DrawableRes.title_ico_startpoint);
                    ToastUtil.show(this, StringRes.dm_msg_tts_modechange);
                    setZoomLevel(2);
                    break;
            case 2:
                    toolbar.ttsButton.setImageResource(DrawableRes.title_ico_tts);
                    setZoomLevel(1);
                    break;
        }
    }

    /**
     * Both device types get the same extras: the current path, the open-info flag and
     * intentCommand. Tablets start FileInfoEditActivity, and phones show the FILE_INFO_EDIT dialog
     * fragment carrying the intent instead.
     */
    private void showFileInfo() {
        Intent intent;

        if(DisplayUtil.isTablet(getApplicationContext())) {
                intent = new Intent(this, FileInfoEditActivity.class);
        } else {
                intent = new Intent(this, FileInfoEditDialog.class);
        }
        intent.putExtra ("key_current_file", fileName);
        intent.putExtra("key_doc_open_info", true);

        intent.putExtra("INTCMD", intentCommand);

        if(DisplayUtil.isTablet(getApplicationContext())) {
                startActivity (intent);
        } else {
                showDialogFragment(DialogViewType.FILE_INFO_EDIT, intent, new Object[]{"fileinfoedit"});
        }
    }

    /**
     * Finds and wires the views in the order later code needs them: the toolbar wrapper, the
     * attached editor, the scroll view with its spacer, the four popups, the scroll thumb,
     * uiHandler, and the TTS controller with its bar.
     */
    private void initViews() {
        viewSwitcher = (ViewSwitcher)findViewById(IdRes.te_actionbar_switcher);

        toolbar = new FindReplaceActionBar(this, this);
        toolbar.findViews();

        actionBarParent = (LinearLayout)findViewById(IdRes.te_actionbar_parent);
        editor = (EditCtrl)findViewById(IdRes.edtTextEdit);
        editor.attach(this, this);
        editor.init();
        editScrollView = (ScrollView)findViewById(IdRes.svEdit);
        // The scroll view gets a wrap-content LinearLayout holding only scrollSpacer, so its
        // scroll range follows the spacer height that setMode sets.
        FrameLayout.LayoutParams lparamsScrollView = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout scrollViewLayout = new LinearLayout(this);
        scrollViewLayout.setLayoutParams(lparamsScrollView);
        editScrollView.addView(scrollViewLayout);
        // Kept unfocusable, so focus and key events stay with the editor.
        editScrollView.setFocusable(false);
        scrollSpacer = new View(this);
        scrollSpacer.setBackgroundColor(getResources().getColor(ColorRes.officeview_scroll_background_color));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(8, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollSpacer.setLayoutParams(params);
        scrollViewLayout.addView(scrollSpacer);

        // The numbers are the modes passed to the PopoverMenu and SearchOptionPopup constructors.
        // All four popups must exist before refreshAfterLocaleChange, onConfigurationChanged and
        // populateFileMenu run, since those methods call them without a null check.
        findPanel = createPopoverMenu(0);
        replacePanel = createPopoverMenu(1);
        findOptionPanel = createOptionPopup(2);
        replaceOptionPanel = createOptionPopup(3);
        scrollThumbFrame = (FrameLayout)findViewById(IdRes.flScrollPos);
        scrollThumb = (ImageButton)findViewById(IdRes.ibScrollThumb);
        uiHandler = new Handler();

        ttsController = new TtsReader(this, this);
        // The TTS bar views: undoImage is tts_prev, saveButton is tts_play_pause and redoImage is
        // tts_next. onClick and the long-click tooltips select on those ids.
        bottomBar = (LinearLayout)findViewById(IdRes.tts_bar);
        undoImage = (ImageView)findViewById(IdRes.tts_prev);
        saveButton = (ImageButton)findViewById(IdRes.tts_play_pause);
        redoImage = (ImageView)findViewById(IdRes.tts_next);
    }

    /**
     * Preference 21 (default 10) becomes lineLimit and the font size. Preference 22 (default 0) is
     * passed to both setFontColor and setBackgroundTheme. Preference 23 (default 0) becomes
     * pageLimit, which loadFile later passes to resolveCharset, so onCreate calls this method
     * before loadFile.
     */
    private void applyFontSettings() {
        lineLimit = AppPreferences.getInstance().getInt(this, 21, 10);
        int backgroundTheme = AppPreferences.getInstance().getInt(this, 22, 0);
        pageLimit = AppPreferences.getInstance().getInt(this, 23, 0);
        editor.setFontSize(lineLimit);
        editor.setFontPoolSync(lineLimit);
        editor.setFontColor(backgroundTheme);
        editor.setBackgroundTheme(backgroundTheme);
    }

  /**
   * Runs after each save when boolean preference 12 is true, and copies the saved file to a backup
   * beside it.
   */
  private void createBackupFile() {
      if (AppPreferences.getInstance().getBoolean(this, 12, false)) {
          PLFile sourceFile = new PLFile(fileName);
          int index = fileName.lastIndexOf('.');
          String backupPath;
          // "_backup" goes before the extension only when the dot is past the first character,
          // within the last five, and not the last character, so an extension has one to four
          // characters. "notes.txt" gives "notes_backup.txt". "README" gives "README.bak",
          // ".bashrc" gives ".bashrc.bak" and "archive.backup" gives "archive.backup.bak".
          if (index > 0 && index > fileName.length() - 6
                  && index != fileName.length() - 1) {
              backupPath = fileName.substring(0, index)
                      + "_backup."
                      + fileName.substring(index + 1);
          } else {
              backupPath = fileName + ".bak";
          }
          copyFileWithBackup(sourceFile, new PLFile(backupPath));
      }
    }

    /**
     * Places the thumb to match the editor's scroll position: the ratio of scroll position to
     * scrollable distance, capped at 1, times the thumb's travel range. With height 1000, scroll
     * height 5000, position 2000 and a 98 px thumb, the ratio is 0.5 and thumbTop is 451.
     */
    private void updateThumbHeight() {
        // A local that shadows the viewHeight field, so the field keeps the value from the last
        // drag.
        int viewHeight = editor.getHeight();
        float thumbPos = (float) editor.getScrollPos();
        int editHeight = editor.getScrollHeight();
        // This is float division. When the scroll height equals the view height, a nonzero
        // position gives infinity, which is capped to 1 below, and position 0 gives NaN, which the
        // int cast turns into 0.
        float thumbRatio = thumbPos / (editHeight - viewHeight);
        if (thumbRatio > 1) {
                thumbRatio = 1;
        }
        thumbTop = (int) ((viewHeight - thumbHeight) * thumbRatio);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)scrollThumbFrame.getLayoutParams();
        params.height = thumbTop;
        scrollThumbFrame.setLayoutParams(params);
    }

    /**
     * Shares the file through a chooser with ACTION_SEND, with the file Uri as EXTRA_STREAM and a
     * MIME type looked up from the extension.
     */
    private void sendFile(){
        Uri uri = Uri.fromFile(new PLFile(fileName));
        int pos = fileName.lastIndexOf('.');
        // With no dot, lastIndexOf gives -1, and the whole name is used as the extension.
        String extension = fileName.substring(pos + 1);
        Intent share = new Intent(Intent.ACTION_SEND);
        String lowerExtension = extension.toLowerCase();
        // A four-letter extension ending in x is looked up by its first three letters, so "DOCX"
        // is looked up as "doc".
        if (lowerExtension.length() == 4 && lowerExtension.charAt(3) == 'x') {
                lowerExtension = lowerExtension.substring(0, 3);
        }
        String mimeType = FileUtil.getMimeType(lowerExtension);

        // The fallback uses the full lower-cased extension, so an unmatched "report.DOCX" gets
        // "application/docx".
        if(mimeType == null){
                mimeType = "application/"+extension.toLowerCase();
        }
        share.setType(mimeType);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share,getString(StringRes.dm_send_file)));
    }

    /**
     * onResume calls this and onPause undoes it with unbindToolbarClicks, so toolbar and TTS-bar
     * taps reach onClick only while the activity is resumed. The completion layouts may be absent
     * and are bound only when present.
     */
    private void bindToolbarClicks() {
        if(toolbar.findCompletionLayout != null) {
                toolbar.findCompletionLayout.setOnClickListener(this);
        }
        toolbar.undoButton.setOnClickListener(this);
        toolbar.redoButton.setOnClickListener(this);
        toolbar.findButton.setOnClickListener(this);
        toolbar.fullButton.setOnClickListener(this);
        toolbar.propertiesButton.setOnClickListener(this);
        toolbar.menuButton.setOnClickListener(this);
        toolbar.findOptionButton.setOnClickListener(this);
        toolbar.findPrevButton.setOnClickListener(this);
        toolbar.findNextButton.setOnClickListener(this);
        if(toolbar.replaceCompletionLayout != null) {
                toolbar.replaceCompletionLayout.setOnClickListener(this);
        }
        toolbar.replaceOptionButton.setOnClickListener(this);
        toolbar.replaceNextButton.setOnClickListener(this);
        toolbar.replaceButton.setOnClickListener(this);
        toolbar.replaceAllButton.setOnClickListener(this);
        toolbar.ttsButton.setOnClickListener(this);
        toolbar.doneButton.setOnClickListener(this);
        redoImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        undoImage.setOnClickListener(this);
        toolbar.formatIcon.setOnClickListener(this);
    }

    /**
     * decodeResource returns null when the drawable cannot be decoded. The NullPointerException
     * from getHeight then keeps the default of 98.
     */
    private void loadThumbHeight() {
        Bitmap smallScrollBub = BitmapFactory.decodeResource(this.getResources(), DrawableRes.quick_scroll_n);
        try {
                thumbHeight = smallScrollBub.getHeight();
        } catch (NullPointerException e) {
                thumbHeight = 98;
        }
    }

    /**
     * Sets up the text listeners, editor-action handling, the thumb touch listener, gestures, the
     * screen-state receiver, toolbar touch handling and long-press tooltips. It uses views created
     * by initViews, so onCreate calls it afterwards.
     */
    private void initTextWatchers() {
        toolbar.limitInputLength();

        // Listener 설정.
        editor.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit may change what can be undone or redone, so the undo and redo buttons
                // are refreshed here.
                resetState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    // During IME composition the change is reported by onTextChanged alone.
                    if (editor.getComposingFlag())
                            return;
                    // For a deletion or same-length replacement (count >= after) with insertion
                    // enabled, the removed span is reported here with zero inserted characters.
                    // inputPending then tells onTextChanged to report only the inserted part.
                    if (editor.getEnableInsert() == true && count >= after) {
                            inputPending = true;
                            editor.handleTextChanged(s, start, count, 0);
                    }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (inputPending) {
                            try {
                                            // Outside composition the removed count is forced to
                                            // 0, because beforeTextChanged already reported it;
                                            // while composing, the full change is passed. When
                                            // "abc" at 0 is replaced by "x", the calls are (s, 0,
                                            // 3, 0) and then (s, 0, 0, 1).
                                            if (editor.getComposingFlag() == false) {
                                                    before = 0;
                                            }
                                            editor.handleTextChanged(s, start, before, count);
                                    } catch (StringIndexOutOfBoundsException e) {
                                    AppLog.logStackTrace(new Throwable().getStackTrace());
                            } finally {
                                    inputPending = false;
                            }
                    } else {
                            // Plain insertions, which beforeTextChanged did not report, pass the
                            // change through unchanged.
                            try {
                                    editor.handleTextChanged(s, start, before, count);
                            } catch (StringIndexOutOfBoundsException e) {
                                    AppLog.logStackTrace(new Throwable().getStackTrace());
                            }
                    }
            }
        });
        // The replace bar's search field enables Replace, Replace All and Replace Next only while
        // it holds text. onTextChanged records whether it is empty, and afterTextChanged applies
        // that.
        toolbar.replaceFindEditText.addTextChangedListener(new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            if (replaceFieldHasText == true) {
                toolbar.replaceButton.setEnabled(true);
                toolbar.replaceAllButton.setEnabled(true);
                toolbar.replaceNextButton.setEnabled(true);
            } else {
                toolbar.replaceButton.setEnabled(false);
                toolbar.replaceAllButton.setEnabled(false);
                toolbar.replaceNextButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {	}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            replaceFieldHasText = true;
            if (s.length() == 0) {
                replaceFieldHasText = false;
            }
        }

        });

        // The same rule for the find field's Previous and Next buttons, which also lose
        // focusability when disabled, so D-pad focus skips them.
        toolbar.findEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (findFieldHasText) {
                    toolbar.findPrevButton.setEnabled(true);
                    toolbar.findPrevButton.setFocusable(true);
                    toolbar.findNextButton.setEnabled(true);
                    toolbar.findNextButton.setFocusable(true);
                } else {
                    toolbar.findPrevButton.setEnabled(false);
                    toolbar.findPrevButton.setFocusable(false);
                    toolbar.findNextButton.setEnabled(false);
                    toolbar.findNextButton.setFocusable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {	}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                findFieldHasText = true;
                if (s.length() == 0) {
                        findFieldHasText = false;
                }
            }
        });

    	    // Shared by the find field and the replace bar's search field. The IME search action
    	    // runs a forward search with the find field's text (FindThread 0), and the IME next
    	    // action moves focus to the replacement field. Other actions are left to default
    	    // handling.
    	    TextView.OnEditorActionListener findListener = new TextView.OnEditorActionListener(){

    	    	@Override
    	    	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
    					new FindThread(0).start();
    					return true;
    				} else if (actionId == EditorInfo.IME_ACTION_NEXT) {
    					toolbar.replaceEditText.requestFocus();
    					return true;
    				} else {
    					return false;
    				}
    			}
    	    };

    	    toolbar.findEditText.setOnEditorActionListener(findListener);
    	    toolbar.replaceFindEditText.setOnEditorActionListener(findListener);

        // this.onTouch handles the thumb drag.
        scrollThumb.setOnTouchListener(this);
        // initGestures must run first, because applyEditTouchListeners installs editTouchListener
        // only when it is not null.
        initGestures();
        applyEditTouchListeners();

    // The receiver reports to this activity's onAction.
    screenStateReceiver = new ActionReceiver();
    screenStateReceiver.setListener(this);
    this.registerReceiver(screenStateReceiver, createMediaReceiverFilter());
    // Replaces the editTouchListener set just above on the action bar, since a view keeps only one
    // touch listener. When the detector does not consume a touch, the editor's change flag is
    // cleared, and a Timer sets it back after 2 seconds. The Timer thread posts through uiHandler,
    // so the editor is changed on the UI thread. Returning false lets the touch continue.
    toolbar.actionBarLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                if (editor.isChanged()) {
                    editor.setChanged(false);
                    new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                    uiHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                            editor.setChanged(true);
                                            }
                                    });
                            }
                    } , 2000);
                }
                return false;
            }
    });

    // Gives the TTS button its own pressed look and switches the TTS mode on release. Returning
    // true consumes every event, so the click listener from bindToolbarClicks does not fire for
    // this button.
    toolbar.ttsButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                            toolbar.ttsButton.setBackgroundResource(DrawableRes.bg_pressed);
                            break;
                    case MotionEvent.ACTION_UP:
                            toolbar.ttsButton.setBackgroundColor(getResources().getColor(ColorRes.officeview_transparent));
                            toggleTtsMode();
                            break;
                }
                return true;
            }
    });

    // Shows a tooltip with the button's name on long press, anchored to the bar that holds the
    // button: the action bar, the find bar, the replace bar, the Done button, or the TTS bar
    // through showAlt. Unknown views return false, so normal long-press handling continues.
    View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
                int id = v.getId();
                if (id == IdRes.tvFormatIcon) {
                        ActionBarTooltip.show(TextEditorActivity.this, toolbar.actionBarLayout, v, StringRes.dm_file);
                        return true;

                } else if (id == IdRes.btnUndo) {
                        ActionBarTooltip.show(TextEditorActivity.this, toolbar.actionBarLayout, v, StringRes.dm_undo);
                        return true;

                } else if (id == IdRes.btnRedo) {
                        ActionBarTooltip.show(TextEditorActivity.this, toolbar.actionBarLayout, v, StringRes.dm_redo);
                        return true;

                } else if (id == IdRes.btnFind) {
                        ActionBarTooltip.show(TextEditorActivity.this, toolbar.actionBarLayout, v, StringRes.cm_action_bar_find_replace);
                        return true;

                } else if (id == IdRes.btnFull) {
                        ActionBarTooltip.show(TextEditorActivity.this, toolbar.actionBarLayout, v, StringRes.cm_action_bar_fullview);
                        return true;

                } else if (id == IdRes.btnProperties) {
                        ActionBarTooltip.show(TextEditorActivity.this, toolbar.actionBarLayout, v, StringRes.te_preferences);
                        return true;

                } else if (id == IdRes.btnMenu) {
                        ActionBarTooltip.show(TextEditorActivity.this, toolbar.actionBarLayout, v, StringRes.cm_action_bar_menu);
                        return true;

                } else if (id == IdRes.btnFindOption) {
                        ActionBarTooltip.show(TextEditorActivity.this, toolbar.findLayout, v, StringRes.find_match_button);
                        return true;

                } else if (id == IdRes.btnReplaceOption) {
                        ActionBarTooltip.show(TextEditorActivity.this, toolbar.findLayout, v, StringRes.dm_word_pagebackground_outline_applies_to_options);
                        return true;

                } else if (id == IdRes.btnFindNextFind) {
                        ActionBarTooltip.show(TextEditorActivity.this, toolbar.findLayout, v, StringRes.cm_action_bar_next_find);
                        return true;

                } else if (id == IdRes.btnFindPrevFind) {
                        ActionBarTooltip.show(TextEditorActivity.this, toolbar.findLayout, v, StringRes.cm_action_bar_prev_find);
                        return true;

                } else if (id == IdRes.btnReplaceNextFind) {
                        ActionBarTooltip.show(TextEditorActivity.this, toolbar.replaceLayout, v, StringRes.cm_action_bar_next_find);
                        return true;

                } else if (id == IdRes.btnReplace) {
                        ActionBarTooltip.show(TextEditorActivity.this, toolbar.replaceLayout, v, StringRes.dm_replace);
                        return true;

                }else if (id == IdRes.btnReplaceAll) {
                        ActionBarTooltip.show(TextEditorActivity.this, toolbar.replaceLayout, v, StringRes.dm_replaceall);
                        return true;

                }else if (id == IdRes.btnDone) {
                        ActionBarTooltip.show(TextEditorActivity.this, toolbar.doneButton, v, StringRes.cm_btn_done);
                        return true;

                } else if (id == IdRes.tts_prev) {
                        ActionBarTooltip.showAlt(TextEditorActivity.this, bottomBar, v, StringRes.cm_btn_tts_previous);
                        return true;

                } else if (id == IdRes.tts_play_pause) {
                        // The tooltip text follows the speaking state: pause while speaking, start
                        // otherwise.
                        if (ttsController.isSpeaking()) {
                                ActionBarTooltip.showAlt(TextEditorActivity.this, bottomBar, v, StringRes.cm_btn_tts_pause);
                        } else {
                                ActionBarTooltip.showAlt(TextEditorActivity.this, bottomBar, v, StringRes.cm_btn_tts_start);
                        }
                        return true;

                }  else if (id == IdRes.tts_next) {
                        ActionBarTooltip.showAlt(TextEditorActivity.this, bottomBar, v, StringRes.cm_btn_tts_next);
                        return true;

                }else {
                        return false;
                }
        }
    };

    toolbar.replaceOptionButton.setOnLongClickListener(longClickListener);
    toolbar.findOptionButton.setOnLongClickListener(longClickListener);
    toolbar.formatIcon.setOnLongClickListener(longClickListener);

    toolbar.undoButton.setOnLongClickListener(longClickListener);
    toolbar.redoButton.setOnLongClickListener(longClickListener);

    toolbar.findButton.setOnLongClickListener(longClickListener);

    toolbar.propertiesButton.setOnLongClickListener(longClickListener);
    toolbar.menuButton.setOnLongClickListener(longClickListener);
    toolbar.findNextButton.setOnLongClickListener(longClickListener);
    toolbar.findPrevButton.setOnLongClickListener(longClickListener);
    toolbar.replaceNextButton.setOnLongClickListener(longClickListener);
    toolbar.replaceButton.setOnLongClickListener(longClickListener);
    toolbar.replaceAllButton.setOnLongClickListener(longClickListener);
    toolbar.doneButton.setOnLongClickListener(longClickListener);
    toolbar.fullButton.setOnLongClickListener(longClickListener);

    undoImage.setOnLongClickListener(longClickListener);
    saveButton.setOnLongClickListener(longClickListener);
    redoImage.setOnLongClickListener(longClickListener);
	}

    /**
     * Builds the touch listener shared by the main toolbar views and the fling detector behind it.
     */
    private void initGestures() {
	    editTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Views whose toString contains "textview" always consume the touch after the
                // detector sees it. Other views consume it only when the detector does.
                if(v.toString().toLowerCase().contains("textview")) {
                gestureDetector.onTouchEvent(event);
                    return true;
                }
                return gestureDetector.onTouchEvent(event);
            }

        };

    	    gestureListener = new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2,  float velocityX, float velocityY) {
                    // Flings act only in mode -99 and never on a large file.
                    if(getMode() != -99) {
                        return false;
                    }
                    // Too large file : fling blocking
                    if(isLargeFile()) {
                            return false;
                    }

                    // A fling counts only when both the horizontal speed and the horizontal travel
                    // exceed 50, so a 40 px swipe is ignored at any speed. The method returns
                    // false either way, so the detector never reports the fling as consumed.
                    if (Math.abs(velocityX) > 50.0F && Math.abs(e2.getX() - e1.getX()) > 50.0F) {
                            if( getMode() != 1 && getMode() != 2 ) {
                                    setViewMode(1);
                            } else {
                                    setViewMode(0);
                            }
                    }
                    return false;
                }
            };

        gestureDetector = new GestureDetector(this, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
	}

    /**
     * Routes touches on the action bar, the title and the main buttons through the gesture
     * detector. Does nothing until initGestures has built the listener.
     */
    private void applyEditTouchListeners() {
        if (editTouchListener != null) {
                toolbar.actionBarLayout.setOnTouchListener(editTouchListener);
                toolbar.formatIcon.setOnTouchListener(editTouchListener);
                toolbar.titleText.setOnTouchListener(editTouchListener);
                toolbar.findButton.setOnTouchListener(editTouchListener);
                toolbar.propertiesButton.setOnTouchListener(editTouchListener);
                toolbar.menuButton.setOnTouchListener(editTouchListener);
                toolbar.undoButton.setOnTouchListener(editTouchListener);
                toolbar.redoButton.setOnTouchListener(editTouchListener);
        }
    }

    /**
     * Shown by loadFile when the file is not writable, after it sets view mode 2. The dialog
     * cannot be cancelled, and Done keeps the keyboard hidden for the window and hides the editor
     * cursor.
     */
    private void showPasswordDialog() {
        StyledAlertDialog.Builder builder = new StyledAlertDialog.Builder(this, StyledAlertDialog.getDialogStyle());
        builder.setMessage(getResources().getString(StringRes.string_indicate_write_doc_password));
        builder.setPositiveButton(getResources().getString(StringRes.cm_btn_done), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                           getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                           editor.setCursorVisible(false);
                   }
        });
        final AlertDialog alert = builder.show();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
    }

    /**
     * Opens the preferences screen with the current font size, theme preference 22 and encoding.
     * The result comes back to onActivityResult as request 1.
     */
    private void openPreferences() {
        editor.hideSoftInput();
        Intent intent =	new Intent(getBaseContext(), PreferencesActivity.class);
        int fontSize = lineLimit;
        int backgroundTheme = AppPreferences.getInstance().getInt(this, 22, 0);
        int encoding = pageLimit;
        intent.putExtra("FontSize", fontSize);
        intent.putExtra("Theme", backgroundTheme);
        intent.putExtra("Encoding", encoding);
        // The "UTF-8" extra is added only when isAscii() is true.
        if (isAscii()) {
                intent.putExtra("UTF-8", "UTF-8");
        }
        // Stores the caret position and block, so redo can restore the selection when the result
        // comes back.
        showRuler();
        if (editor.isChanged()) {
                intent.putExtra("changed", true);
        }
        // Paired with showRuler above: redo puts the caret at this end offset.
        savedSelectEnd = editor.getSelectEnd();
        intent.putExtra("INTCMD", intentCommand);
        startActivityForResult(intent, 1);
    }

    /**
     * Save sets last error 1 and saves, so SaveThread(1) finishes the activity once the save
     * succeeds. Discard calls editor.saveFile with the same flags onDestroy uses and finishes at
     * once. Cancel only closes the dialog, and tapping outside does not dismiss it.
     */
    private void confirmSaveOnExit() {
        StyledAlertDialog.StyledBuilder alert = new StyledAlertDialog.StyledBuilder(this, StyledAlertDialog.getDialogStyle());
        alert.setTitle(getResources().getString(StringRes.dm_save));
        alert.setMessage(StringRes.dm_save_changes_confirm)
             .setPositiveButton(StringRes.dm_save, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                     setLastError(1);
                     saveDocument((Handler)null);
                 }
             })
             .setNeutralButton(StringRes.dm_discard, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                     editor.saveFile(fileName, false, true, false);
                     finish();
                 }
             })
             .setNegativeButton(StringRes.cm_btn_cancel, new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int which) {
                     dialog.cancel();
                 }
             })
             .show().setCanceledOnTouchOutside(false);
    }


	/**
	 * Mirror of bindToolbarClicks, called from onPause.
	 */
	private void unbindToolbarClicks() {
        if(toolbar.findCompletionLayout != null) {
                toolbar.findCompletionLayout.setOnClickListener(null);
        }
        toolbar.undoButton.setOnClickListener(null);
        toolbar.redoButton.setOnClickListener(null);
        toolbar.findButton.setOnClickListener(null);
        toolbar.fullButton.setOnClickListener(null);
        toolbar.propertiesButton.setOnClickListener(null);
        toolbar.menuButton.setOnClickListener(null);
        toolbar.findOptionButton.setOnClickListener(null);
        toolbar.findPrevButton.setOnClickListener(null);
        toolbar.findNextButton.setOnClickListener(null);
        if(toolbar.replaceCompletionLayout != null) {
                toolbar.replaceCompletionLayout.setOnClickListener(null);
        }
        toolbar.replaceOptionButton.setOnClickListener(null);
        toolbar.replaceNextButton.setOnClickListener(null);
        toolbar.replaceButton.setOnClickListener(null);
        toolbar.replaceAllButton.setOnClickListener(null);
        toolbar.ttsButton.setOnClickListener(null);
        toolbar.doneButton.setOnClickListener(null);
        redoImage.setOnClickListener(null);
        saveButton.setOnClickListener(null);
        undoImage.setOnClickListener(null);
        toolbar.formatIcon.setOnClickListener(null);
    }

    /**
     * Both popovers are closed before printing starts. Printing starts only when isKitKatOrLater()
     * is true; otherwise nothing further happens.
     */
    void showSourceNotDefinedDialog() {
            // if popover is on - close
            if(findPanel != null && findPanel.isPopoverShowing() ) {
                    findPanel.dismissPopover();
            }
            if(replacePanel != null && replacePanel.isPopoverShowing() ) {
                    replacePanel.dismissPopover();
            }
            if(FeatureFlags.isKitKatOrLater()) {
                    panelManager.startTextPrint(this, editor, fileName);
            }
    }

    /**
     * Subclasses can return a different save-as screen; saveAs fills in the extras.
     */
    protected Intent createSaveAsIntent() {
        return new Intent(this, SaveAsEditActivity.class);
    }

    /**
     * Hides the thumb and its spacer frame together. updateScrollThumbVisibility shows them again.
     */
    public void hideScrollThumb() {
        scrollThumbFrame.setVisibility(View.GONE);
        scrollThumb.setVisibility(View.GONE);
    }

    /**
     * Builds a new file-menu popup on each call. The display density is copied from the window's
     * metrics into the resources, the width comes from a dimension, and the height is -1 (match
     * parent). An empty BitmapDrawable background together with outside-touchable and focusable
     * lets the popup close on outside taps and the back key.
     */
    protected void initFilePopup() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getResources().getDisplayMetrics().density = metrics.density;

        int pWidth=getResources().getDimensionPixelSize(DimenIds.actionbar_file_sliding_menu_width);

        filePopupView = getLayoutInflater().inflate(LayoutRes.actionbar_file_popupwindow, null);
        filePopup = new PopupWindow(filePopupView, pWidth, -1);

        filePopup.setOutsideTouchable(true);
        filePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap)null));
        filePopup.setFocusable(true);
        filePopup.setAnimationStyle(StyleRes.sliding_animation);
    }

	/**
	 * True when the launching intent carries INTCMD 1. loadFile then starts an empty document
	 * instead of reading a file.
	 */
	public boolean isNewFileIntent() {
        return getIntent().getIntExtra("INTCMD", 0 ) == 1;
    }

    /**
     * Runs the find that onCreate scheduled through autoWrap. It switches to find mode, puts
     * searchKey into the find field, clears the flag so this happens only once, and starts a
     * forward search.
     */
    @Override
    public void showToolbar() {
            if(autoWrap) {
					setLocked(2);
					toolbar.findEditText.setText(searchKey);
                    autoWrap = false;
                    (new FindThread(0)).start();
            }
    }

    @Override
    public TtsReader getPageView() {
		return ttsController;
    }

    /**
     * Refreshes text after a locale change. In find mode the field is refilled through
     * findTextHandler from the "findtext" entry that onPause saves.
     */
    public void refreshAfterLocaleChange() {
        if (getViewMode() == 2) {
                SharedPreferences preference = getSharedPreferences("findtext", MODE_PRIVATE);
                String oldSearch = preference.getString("findtext", "0");
                // The default "0" used when no entry exists is also non-empty and takes the
                // handler path; only an empty stored string falls back to the hint.
                if (oldSearch.length() != 0) {
                	pendingFindText = oldSearch;
                	findTextHandler.sendEmptyMessage(0);
                } else {
                	toolbar.findEditText.setHint(getResources().getString(StringRes.cm_action_bar_find));
                }
        }

        // Popovers that are showing are shown again so they pick up the new strings, while the
        // option popups are closed.
        PopoverMenu p = findPanel ;
        if(p.isPopoverShowing() )	p.showPopover();
        p = replacePanel ;
        if(p.isPopoverShowing() ) 	p.showPopover();
        if(findOptionPanel.isShowing()) findOptionPanel.dismiss();
        if(replaceOptionPanel.isShowing()) replaceOptionPanel.dismiss();

        if(toolbar.findEditText != null) {
                toolbar.findEditText.setHint(getResources().getString(StringRes.cm_action_bar_find));
        }
        if(toolbar.replaceFindEditText != null) {
                toolbar.replaceFindEditText.setHint(getResources().getString(StringRes.cm_action_bar_find));
        }
        if(toolbar.replaceEditText != null) {
                toolbar.replaceEditText.setHint(getResources().getString(StringRes.dm_replace));
        }
        if(toolbar.ttsTitleText != null) {
                toolbar.ttsTitleText.setText(getResources().getString(StringRes.dm_tts));
        }
        // An open alert dialog is closed, and the send-email dialog is shown again in its place.
        if(alertDialog != null) {
            alertDialog.dismiss();
            // 오픈 다이얼로그 Next 버튼 여부 조정
                    showSendEmailDialog();
            }
            editor.dismissPopups();
    }

    /**
     * Subclasses can supply a different layout. onCreate calls this before initViews looks up the
     * views.
     */
    protected void setEditorLayout() {
        setContentView(LayoutRes.te_textmain);
    }

    /**
     * Fills the file-menu popup from fileMenuItems. Save, save as, send and print follow the
     * enabled state of replacePanel's matching items, while close, info and exit are always
     * enabled.
     */
    protected void populateFileMenu() {
        ArrayList<Integer> icon;
        ArrayList<String> label;
        final ArrayList<Boolean> menuEnabled;
        menuEnabled = new ArrayList<Boolean>();

        // close, save, save as, send, print, info, exit
        menuEnabled.add(true);
        menuEnabled.add(replacePanel.saveItem.isEnabled());
        menuEnabled.add(replacePanel.saveAsItem.isEnabled());
        menuEnabled.add(replacePanel.sendItem.isEnabled());
        menuEnabled.add(replacePanel.printItem.isEnabled());
        menuEnabled.add(true);
        menuEnabled.add(true);
        icon = new ArrayList<Integer>();
        label = new ArrayList<String>();
        for(int[] n : fileMenuItems) {
            icon.add(n[0]);
            label.add(getResources().getString(n[1]));
        }

        fileListView=(ListView)filePopupView.findViewById(IdRes.actionbar_file_listview);
        fileListView.setDividerHeight(1);
        fileListView.setFadingEdgeLength(0);
        final ArrayList<String> allMenuItemsLabel = label;

        MenuListAdapter file_adapter = new MenuListAdapter(this, icon, allMenuItemsLabel, menuEnabled);
        fileListView.setAdapter(file_adapter);

        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterv, View view, int select_pos, long id) {
                        String select_item = fileListView.getItemAtPosition(select_pos).toString();
                        // Taps on disabled rows are ignored and leave the popup open.
                        if(!menuEnabled.get(select_pos)){
                                return;
                        }

                        if(filePopup != null) {
                            filePopup.dismiss();
                        }

                        // Rows are identified by label with equalsIgnoreCase, in index order. The
                        // close row (index 0) only dismisses the popup.
                        if(!allMenuItemsLabel.get(0).equalsIgnoreCase(select_item)) {
                        if(allMenuItemsLabel.get(1).equalsIgnoreCase(select_item)) {
                                // Last error 0 makes saveDocument start SaveThread(0), which saves
                                // without finishing.
                                setLastError(0);
                                saveDocument((Handler)null);
                        } else if(allMenuItemsLabel.get(2).equalsIgnoreCase(select_item)) {
                                saveAs(1);
                        } else if(allMenuItemsLabel.get(3).equalsIgnoreCase(select_item)) {
                                sendFile();
                        } else if(allMenuItemsLabel.get(4).equalsIgnoreCase(select_item)) {
                                showSourceNotDefinedDialog();
                        } else if(allMenuItemsLabel.get(5).equalsIgnoreCase(select_item)) {
                                showFileInfo();
                        } else if(allMenuItemsLabel.get(6).equalsIgnoreCase(select_item)) {
                                // Exiting with unsaved changes in mode 0 asks first; otherwise the
                                // activity finishes at once.
                                if (editor.isChanged() && getMode()==0) {
                                        if(filePopup != null) {
                                            filePopup.dismiss();
                                        }

                                        confirmSaveOnExit();
                                } else {
                                        finish();
                                }
                        }
                        }
                }
        });


    }

    /**
     * Shows the thumb only when the content is taller than the editor, the document is not a new
     * one-line file, and the view mode is not 4 (TTS). It never hides the thumb; hideScrollThumb
     * does that.
     */
    public void updateScrollThumbVisibility() {
        if(editor.getHeight() >= editor.getScrollHeight() ) {
                return;
        }

        if( !editor.isNewFile() || editor.getLineCount() > 1 ) {
                if (getViewMode() != 4) {
                        scrollThumbFrame.setVisibility(View.VISIBLE);
                        scrollThumb.setVisibility(View.VISIBLE);
                }
        }
    }

    /**
     * Runs cleanup before super.finish(). finishedFlag tells onDestroy that this cleanup already
     * happened.
     */
    @Override
    public void finish() {
        autoWrap = false;
        finishedFlag = true;

        // The files directory is cleared when B2BConfig asks for it, except when handleCommand
        // started the close (closingFlag) or useDefaultFlag is set.
        if( !closingFlag && B2BConfig.clearsFilesOnClose() && !B2BConfig.useDefaultFlag) {
                FileUtil.clearDirectory(new PLFile(getFilesDir().getAbsolutePath()), false);
        }

        if(!B2BConfig.useDefaultFlag) {
                ((CoreApplication)getApplication()).storeSlot(null, 0L, intentCommand);
        }

        // EditState.documentModified is reported and then reset, so the next document starts
        // unmarked.
        if( B2BConfig.hasSdkMenuNotification() ) {
                B2BConfig.notifyEditCheck(EditState.documentModified);
        }
        if (EditState.documentModified) {
                EditState.documentModified = false;
        }

        super.finish();
    }

    /**
     * Handles results from preferences (1), save as (12), print (15) and sync (50).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // An SD-card-unmounted flag is acted on for any result, before the result code is checked.
        if( intent != null  && intent.getBooleanExtra("SdCardUnMounted", false) ) {
                onAction("android.intent.action.MEDIA_UNMOUNTED");
        }

        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            case 1:
                    // Applies font, theme and encoding from the preferences result and returns to
                    // mode 1. In landscape it calls setLocked(false), which hides the action bar
                    // when tabletLayout is false. It then writes a thumbnail through hideRuler.
                    applyPreferences(intent);
                    setLocked(1);
                    if (getResources().getConfiguration().orientation ==
                            Configuration.ORIENTATION_LANDSCAPE){
                        setLocked(false);
                    }
                    hideRuler();
                    // The encoding is applied only to an unchanged, existing file, because
                    // applyEncoding reopens the file from its path.
                    if (!editor.isChanged() && !editor.isNewFile())
                    {
                            applyEncoding(intent);
                    }
                    break;

            case 12:
                // On phones, results with code 12 arrive through onDialogResult instead.
                handleIntent(intent, null);
                break;

            case 15:
                showSourceNotDefinedDialog();
                break;
            default:
                break;
            }
        }
        else if(requestCode == 50){
                handleSyncResultCode(resultCode, intent);
        }

    }

    /**
     * Dispatches toolbar and TTS-bar taps by view id. Undo, redo, find, replace and replace all
     * run on worker threads that show a progress dialog; the other branches change the layout mode
     * or open popups.
     */
    @Override
    public void onClick(View v) {
        final int viewId = v.getId ();

        if (viewId == IdRes.btnUndo) 				// 실행 취소
        {
                new UndoRedoThread(true).start();
        }
        else if (viewId == IdRes.btnRedo) 			// 다시 실행
        {
                new UndoRedoThread(false).start();
        }
        else if (viewId == IdRes.btnFind)
        {
                // Mode 2 is the find bar, and mode 5, below, hides the whole action bar.
                setLocked(2);
        }
        else if (viewId == IdRes.btnFull) 			// fullmode
        {
                setLocked(5);
                editor.hideSoftInput();
        }

        else if (viewId == IdRes.btnProperties) 	// 설정창
        {
                openPreferences();
        }

        else if (viewId == IdRes.btnMenu) 			// menu
        {
                // The menu button opens findPanel, the mode 0 popover, after hiding the keyboard
                // and the selection handles.
                getEditCtrl().hideSoftInput();
                getEditCtrl().clearHandles();
                toolbar.menuButton.setSelected(true);
                findPanel.showPopover();
        }else if(viewId == IdRes.btnFindOption) {
                // refreshView closes the menu popover before the option popup opens. The options
                // are applied after show, so the popup reflects the shared flags.
                refreshView();
                getEditCtrl().hideSoftInput();
                getEditCtrl().clearHandles();
                toolbar.findOptionButton.setSelected(true);
                findOptionPanel.show(v);
                findOptionPanel.setMatchCaseOption(matchCaseOption);
                findOptionPanel.setWholeWordOption(wholeWordOption);
        }
        else if (viewId == IdRes.btnFindPrevFind) {
        // FindThread 1 searches backwards, 0 forwards with the find field, and 2 forwards with the
        // replace bar's search field.
        new FindThread(1).start();
        }
        else if (viewId == IdRes.btnFindNextFind) {
        new FindThread(0).start();
		}


		else if(viewId == IdRes.btnReplaceOption) {
		getEditCtrl().hideSoftInput();
		getEditCtrl().clearHandles();
		toolbar.replaceOptionButton.setSelected(true);
		replaceOptionPanel.show(v);
			replaceOptionPanel.setMatchCaseOption(matchCaseOption);
			replaceOptionPanel.setWholeWordOption(wholeWordOption);
		} else if (viewId == IdRes.btnReplaceNextFind) {
		new FindThread(2).start();
		} else if(viewId == IdRes.btnReplace) {		// 바꾸기
		new ReplaceThread().start();
		} else if(viewId == IdRes.btnReplaceAll){
			new ReplaceAllThread().start();
		}else if( viewId == IdRes.btnDone ) {
                // Done stops TTS through the controller.
                ttsController.stopIfRunning();
        }else if( viewId == IdRes.tts_prev ) {
                // tts_prev resumes speech and sets the play/pause icon to pause.
                ttsController.resume();
                setReadOnly(false);
        } else if( viewId == IdRes.tts_play_pause ) {
                // The play/pause button goes through dismissPopups, which toggles speaking while
                // in TTS mode.
                dismissPopups();
        } else if( viewId == IdRes.tts_next ) {
                ttsController.continueSpeaking();
                setReadOnly(false);
        } else if (viewId == IdRes.tvFormatIcon) {
                getEditCtrl().hideSoftInput();
                getEditCtrl().clearHandles();
                toolbar.formatIcon.setSelected(true);
                // The format icon opens replacePanel and a new file-menu popup, which drops down
                // raised by the action bar's height.
                replacePanel.showPopover();
                initFilePopup();
                populateFileMenu();
                if(filePopup != null) {
                    filePopup.showAsDropDown(v, 0, -toolbar.actionBarLayout.getHeight());
                }
        } else if (viewId == IdRes.find_completion
                || viewId == IdRes.replace_completion) {
                // The completion views leave find or replace mode for mode 1. In landscape they
                // also hide the action bar when tabletLayout is false.
                getEditCtrl().hideSoftInput();
                getEditCtrl().clearHandles();
                setLocked(1);
                if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !tabletLayout) {
                        toolbar.setActionBarVisibility(View.GONE);
                }
        }
}


    /**
     * Carries the find and replace fields, their cursors and the editor selection across a
     * configuration change. It also refreshes strings when the locale changed, closes popups and
     * sets the title for mode 1.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The field text and cursors are read before the locale refresh and the super call, and
        // written back after the popups close. Whatever those steps do to the fields, the user's
        // input is what remains.
        if( getViewMode() == 2 ) {
                findTextSaved = toolbar.findEditText.getText().toString();
                findCursorSaved = toolbar.findEditText.getSelectionEnd();
        }

        if( getViewMode() == 3 ) {
                replaceFindSaved = toolbar.replaceFindEditText.getText().toString();
                replaceFindCursorSaved = toolbar.replaceFindEditText.getSelectionEnd();

                replaceSaved = toolbar.replaceEditText.getText().toString();
                replaceCursorSaved = toolbar.replaceEditText.getSelectionEnd();

        }

        int selectBegin=0, selectEnd=0;
        boolean validSel = false;
        // Only a non-empty selection is saved. It is restored after the fields, so the editor
        // keeps the current match selected.
        if ( getViewMode() == 2 || getViewMode() == 3 ){
                selectBegin = editor.getSelectBegin();
                selectEnd = editor.getSelectEnd();
                validSel = selectBegin != selectEnd ? true : false;
        }

        // A locale id different from localeId2 counts as a locale change, and the new id is stored
        // before the refresh.
        int nowLocale = DisplayUtil.getLocaleId( newConfig.locale );
        boolean bLocaleChange = localeId2 != nowLocale;
        if(bLocaleChange)
        {
            localeId2 = nowLocale;	//refresh locale
            refreshAfterLocaleChange();
            if (getMode() == 0)
            {
                // In mode 0 the editor gets focus and the keyboard back after the refresh.
                editor.requestFocus();
                editor.showSoftInput();
            }
        }

        super.onConfigurationChanged(newConfig);
        // When the font scale did not change, the find and replace fields in modes 2 and 3 get the
        // theme's small list-item text appearance and black text again.
        if (newConfig.fontScale == getResources().getConfiguration().fontScale) {
            if (getViewMode() == 3 || getViewMode() == 2) {
                Resources.Theme theme = getTheme();
                TypedValue tv = new TypedValue();
                if (theme.resolveAttribute(android.R.attr.textAppearanceListItemSmall, tv, true)) {
                        toolbar.replaceFindEditText.setTextAppearance(this, tv.resourceId);
                        toolbar.replaceFindEditText.setTextColor(0xff000000);
                        toolbar.replaceEditText.setTextAppearance(this, tv.resourceId);
                        toolbar.replaceEditText.setTextColor(0xff000000);
                        toolbar.findEditText.setTextAppearance(this, tv.resourceId);
                        toolbar.findEditText.setTextColor(0xff000000);
                    }
            }
        }
        // Both option popups and both popovers are closed unconditionally, so none stays anchored
        // to a layout from before the change.
        findOptionPanel.dismiss();
        replaceOptionPanel.dismiss();
        if(popupHelper != null)        popupHelper.dismissDelayed();
        if(findPanel != null)          findPanel.dismissPopover();
        if(replacePanel != null)       replacePanel.dismissPopover();

        if( getViewMode() == 2 ) {
                toolbar.findEditText.setText(findTextSaved);
                toolbar.findEditText.setSelection(findCursorSaved);
        }

        if( getViewMode() == 3 ) {
                toolbar.replaceFindEditText.setText(replaceFindSaved);
                toolbar.replaceFindEditText.setSelection(replaceFindCursorSaved);

                toolbar.replaceEditText.setText(replaceSaved);
                toolbar.replaceEditText.setSelection(replaceCursorSaved);
        }

        if( ( getViewMode() == 2 || getViewMode() == 3 ) && validSel)
        {
            editor.setSelection(selectBegin, selectEnd);
        }


        if(editor != null)
                editor.updateScrollHeight();

        // In mode 1 any selection collapses to its end. On tablets the title hides in rotations 0
        // and 180 when there are unsaved changes and shows in 90 and 270, the same rule
        // setLocked(1) applies.
        if (getViewMode() == 1)
        {
                editor.setFlingFlag(false);
                if (editor.getSelectionEnd()-editor.getSelectionStart() > 0){
                    editor.setSelection(editor.getSelectionEnd());
                }
                if(DisplayUtil.isTablet(this)){
                    switch (getWindowManager().getDefaultDisplay().getRotation()) {
                        case Surface.ROTATION_0:
                            if (editor.isChanged()){
                                    toolbar.titleText.setVisibility(View.GONE);
                            } else {
                                    toolbar.titleText.setVisibility(View.VISIBLE);
                            }
                            break;
                        case Surface.ROTATION_90:
                            toolbar.titleText.setVisibility(View.VISIBLE);

                            break;
                        case Surface.ROTATION_180:
                            if (editor.isChanged()){
                                    toolbar.titleText.setVisibility(View.GONE);
                            } else {
                                    toolbar.titleText.setVisibility(View.VISIBLE);
                            }
                            break;
                        case Surface.ROTATION_270:
                            toolbar.titleText.setVisibility(View.VISIBLE);

                            break;
                    }
                }
        }
    }

    /**
     * Creation order matters. Window setup and requestWindowFeature come before setContentView,
     * and initViews comes before everything that uses views. applyFontSettings comes before
     * loadFile, and KeyNavigator is built only after the toolbar views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(FeatureFlags.shouldLockOrientation()) {
                DisplayUtil.lockOrientation(this);
        }
        // Seeds localeId2, so the first configuration change compares against the creation locale.
        localeId2= DisplayUtil.getLocaleId(this.getResources());
        initWindow();
        // requestWindowFeature must precede setContentView, which setEditorLayout calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setEditorLayout();

        // thumb 관련 작업
        loadThumbHeight();

        createWorkFolders();

        initViews();

        initCommon();

        long time = System.currentTimeMillis();

        // The creation time is appended to the four work paths, so each instance gets its own
        // files. onDestroy deletes the print image file.
        textBufferPath += "_" + time;
        tempTextBufferPath += "_" + time;
        printImagePath += "_" + time;
        printLinePath += "_" + time;

        // initialize TextWatchers
        initTextWatchers();

        applyFontSettings();


        // 텍스트 File Open
        loadFile(fileName);
        // A search key on an existing file arms autoWrap, and showToolbar later runs that search
        // once.
        if(!editor.isNewFile()) {
                if(searchKey != null) {
            autoWrap = true;
                }
        }
         IntentFilter filter = new IntentFilter();
         filter.addAction(Intent.ACTION_SCREEN_OFF);
         filter.addAction(Intent.ACTION_SCREEN_ON);

         this.keyNavigator = new KeyNavigator();

         FileUtil.cleanDirectory(AppPaths.Folders.tempDirectory, false, this);

         // Unless useDefaultFlag is set, registers this activity with the application under
         // intentCommand. finish, or onDestroy without finish, clears the slot.
         if( !B2BConfig.useDefaultFlag ) {
                 ((CoreApplication)getApplication()).storeSlot(this, 123456789L, intentCommand);
         }

         editor.addOnLayoutChangeListener(layoutChangeListener);
         panelManager = PrintTaskManager.getInstance();

         ActivityTracker.getInstance().setMainFragment((Object) this);
    }

    /**
     * Saves through editor.saveFile with the same flags as Discard, releases the receiver and
     * registrations, and deletes the print image. After super it stores the limits and, if finish
     * never ran, clears the slot there.
     */
    @Override
    protected void onDestroy () {
        this.activeDialogFragment = null;
        editor.setFilePath(fileName);
        editor.saveFile(fileName, false, true, false);
        if ( screenStateReceiver != null ) {
                unregisterReceiver (screenStateReceiver);
        }
        if ( ttsController != null ) {
                ttsController.unregisterHeadset();
        }
        PathRegistry.removePath(fileName);
        ActivityTracker.getInstance().setMainFragment((Object) null);
        File f = new PLFile(printImagePath);
        if (f.exists()){
                f.delete();
        }
        if (SdkSession.getInstance().hasSecureFile()) {
                EvInterface.getInterface().IReleaseMFileManager();
        }
        super.onDestroy();

        if(hasLineLimit) {
                AppPreferences.getInstance().setInt(this, 21, lineLimit);
        }
        if(hasPageLimit) {
                AppPreferences.getInstance().setInt(this, 23, pageLimit);
        }
        // When the activity was destroyed without finish(), the application slot and the main
        // fragment are cleared here instead.
        if(!finishedFlag) {
                if(!B2BConfig.useDefaultFlag) {
                        ((CoreApplication)getApplication()).storeSlot(null, 0L, intentCommand);
                }
                ActivityTracker.getInstance().setMainFragment((Object) null);
        }
        if( closeHandler != null ) {
                // closeHandler gets message 2 after 300 ms and is dropped, so it is not used
                // again.
                closeHandler.sendEmptyMessageDelayed(2, 300L);
                closeHandler = null;
        }

        if( B2BConfig.isBlackberryFamily() ) 	B2BConfig.resetConfig();
    }

    /**
     * Back closes the topmost layer first: the popup helper, the hidden action bar (mode 5), the
     * popovers, the option popups, the editor popups, the find or replace bar, then TTS. Next it
     * asks to save unsaved mode-0 changes, and only when none of these applies does the key reach
     * the super handler. Ctrl+A is swallowed when selecting all is not allowed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isControlKey = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                if(popupHelper != null && popupHelper.isShowing()) {
                    popupHelper.dismissDelayed();
                    return true;
                }
                if(getViewMode() == 5) {
                    setLocked(1);
                    return true;
                }
                if(replacePanel != null && replacePanel.isPopoverShowing() ) {
                    replacePanel.dismissPopover();
                    return true;
                }

                if(findPanel != null && findPanel.isPopoverShowing() ) {
                    findPanel.dismissPopover();
                    return true;
                }

                if(findOptionPanel != null && findOptionPanel.isShowing()) {
                    findOptionPanel.dismiss();
                    return true;
                }

                if(replaceOptionPanel != null && replaceOptionPanel.isShowing()) {
                    replaceOptionPanel.dismiss();
                    return true;
                }

                if (editor.isToastPopupShowing() || editor.isMorePopupShowing()) {
                    editor.dismissPopups();
                    return true;
                } if( viewMode == 2 || viewMode == 3 ) {
                    setLocked(1);
                    if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !tabletLayout) {
                            toolbar.setActionBarVisibility(View.GONE);
                    }
                    return true;
                } else if( viewMode == 4 ) {
                    ttsController.stopIfRunning();			// tts 모드 종료
                    return true;
                } else if (editor.isChanged() && getMode() == 0) {
                    confirmSaveOnExit();
                    return true;
                } else if (editor.isMoreMenuShown()) {
                    editor.hideSoftInput();
                }
                break;

            case KeyEvent.KEYCODE_A:
                if (isControlKey && !editor.canSelectAll()) {
                    return true;
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unbinds clicks and closes popovers before super. In find mode the find text is stored under
     * "findtext", which refreshAfterLocaleChange reads back.
     */
    @Override
    protected void onPause() {
        unbindToolbarClicks();
        if( getViewMode() == 2 ) {
            SharedPreferences preference = getSharedPreferences("findtext", MODE_PRIVATE);
            SharedPreferences.Editor edit = preference.edit();
            edit.putString("findtext", toolbar.findEditText.getText().toString() );
            edit.apply();
        }
        if(findPanel != null)
            findPanel.dismissPopover();

        if(popupHelper != null)
            popupHelper.dismissDelayed();

        if(replacePanel != null)
            replacePanel.dismissPopover();

        super.onPause();
    }

    /**
     * After creation: clears the change flag, sets the action bar by orientation when tabletLayout
     * is false, reads zoomFactor and schedules thumb hiding. 100 ms later it switches the view and
     * focuses the editor.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        editor.setChanged(false);
        if (!tabletLayout) {
            // When tabletLayout is false, the action bar shows only when the screen is narrower
            // than it is tall.
            int[] realSize = getScreenSize();
            if (realSize[0] < realSize[1]) {
                toolbar.setActionBarVisibility(View.VISIBLE);
            } else {
                toolbar.setActionBarVisibility(View.GONE);
            }
        }

        // zoomFactor mirrors preference 23, the stored encoding, with -1 when no value is stored.
        // applyPreferences and applyEncoding compare the new encoding with it.
        zoomFactor = AppPreferences.getInstance().getInt(this, 23, -1);

        // hideKeyboard here only schedules hiding of the scroll thumb.
        hideKeyboard();

		if (editor.isNewFile()) {
			editor.setBackgroundTheme(0);
		}

		// Runs 100 ms after creation. Large files keep the first view of the switcher and skip the
		// scroll nudge and focus.
		uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isLargeFile()) {
					viewSwitcher.showNext();
					editor.scrollBy(0, 1);
					editor.requestFocus();
				}
			}
		}, 100L);

    }

    @Override
    protected void onResume() {

        // Clicks are bound before super.onResume and unbound again in onPause.
        bindToolbarClicks();

        // The keyboard follows focus. With the editor focused outside TTS, it shows only in mode
        // 0. The find field gets it through SoftKeyboard.
        if (editor.hasFocus() && toolbar.ttsLayout.getVisibility() != View.VISIBLE) {
            if (getMode() == 0) {
                editor.showSoftInput();
            } else {
                editor.hideSoftInput();
            }
        }
        else if( toolbar.findEditText.isFocused() ) {
            new SoftKeyboard(this).showWithDelay();
        }

        super.onResume();

        // In find or replace mode, a focused editor hands focus to that bar's search field.
        if (getViewMode() == 3 && editor.hasFocus()) {
            toolbar.replaceFindEditText.requestFocus();
        }

        if (getViewMode() == 2 && editor.hasFocus()) {
            toolbar.findEditText.requestFocus();
                }

        if(fileName != null) {
            editor.setOpenDialog(fileName);
        }
    }

    @Override
    protected void onStop() {
		// A stop while the screen is off leaves speech running, as the check below shows.
		PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);

		// A stop that happens while the screen is off skips ttsController.stopIfRunning().
		if( powerManager.isScreenOn() )	{
		    ttsController.stopIfRunning();
		}

        super.onStop();
	}

    /**
     * Handles the scroll thumb only. Any other view passes through with false, so default handling
     * continues.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int touchY = (int) event.getY();
        final int id = v.getId ();

        if (id == IdRes.ibScrollThumb) {
            // When the editor buffer changed, the current block is reloaded on a LoadingThread,
            // unless loading is already in progress, and this event does not move the thumb.
            if (editor.getBufferChanged()) {
            if (editor.getLoadingProgress() == false) {
                new LoadingThread().start();
            }
        } else {
        final int action = event.getAction ();
        // ACTION_DOWN starts scroll steps and records where the finger landed.
        if (action == MotionEvent.ACTION_DOWN) {
            startScrollThumbUpdate();
            v.setPressed(true);
            touchStartY = touchY;
        } else if (action == MotionEvent.ACTION_MOVE) {
            startScrollThumbUpdate();
            if (!v.isPressed()) {
                v.setPressed(true);
            }

            // The thumb moves by the finger's distance from the ACTION_DOWN point, clamped to [0,
            // viewHeight - thumbHeight]. A thumb at top 200 that went down at y 40 and is now at y
            // 90 moves to 250. In a 1000 px editor with a 98 px thumb, a top of 950 becomes 902.
            thumbTop = v.getTop() + touchY - touchStartY;

            if (thumbTop < 0) {
                thumbTop = 0;
            }
            viewHeight = editor.getHeight();

            if (thumbTop+thumbHeight > viewHeight) {
                thumbTop = viewHeight-thumbHeight;
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)scrollThumbFrame.getLayoutParams();
            params.height = thumbTop;
            scrollThumbFrame.setLayoutParams(params);
        } else if (action == MotionEvent.ACTION_UP) {
            viewHeight = editor.getHeight();
            editor.scrollToFraction(thumbTop, viewHeight - thumbHeight);
            hideKeyboard();
        }
            }
        }
        return false;
    }

    /**
     * Opens a document. A new-file intent only marks the editor as new and takes the title from
     * key_new_file. Otherwise at most the first 9000 bytes are read to pick a charset, and the
     * editor opens the path itself with that charset. Failures show a toast and leave fileLoaded
     * false.
     */
    private void loadFile(String fileName) {
		if (isNewFileIntent()) {
            editor.setIsNewFile(true);
    	    displayName = FileUtil.getFileName(getIntent().getStringExtra("key_new_file"));
    	    if( displayName != null ) {
    	        clearSelection();
    	    }
            return;
		}
		InputStream copyFileStream = null;
		try {
    		// For secure files the type is read from preference 23 directly, the same preference
    		// that fills pageLimit.
    		int type = pageLimit;
			PLFile file = new PLFile(fileName);
			byte buffer[];
			// Secure files are read through EvInterface: load, open for reading, read up to 9000
			// bytes, close.
			if( SdkSession.getInstance().hasSecureFile() ) {
				EvInterface ev = EvInterface.getInterface();
				ev.ILoadMFileData(fileName);
				long fd = ev.IOpenMFile(fileName, "r");
				int length = ev.IGetLengthMFile(fd);
				buffer = new byte[length > 9000 ? 9000 : length];
				ev.IReadMFile(fd, buffer);
				type = AppPreferences.getInstance().getInt(this, 23, 0);
				ev.ICloseMFile(fd);
			} else {
			    copyFileStream = new FileCopyInputStream(file);
				// Directories, files longer than Integer.MAX_VALUE bytes and unreadable files end
				// in the generic catch and its "cannot Read." toast.
				if ( file.isDirectory() ) {
					copyFileStream.close();
					throw new IOException();
				}
				if ( file.length() > Integer.MAX_VALUE ) {
					copyFileStream.close();
					throw new Exception();
				}

				boolean canRead = file.canRead();
		        boolean canWrite = file.canWrite();
	            if ( !canRead ) {
					throw new IOException();
				}
				// A file that cannot be written still loads, but in view mode 2 and with the
				// notice from showPasswordDialog, which cannot be cancelled.
				if ( !canWrite ) {
					setViewMode(2);
					showPasswordDialog();
				}

            	// Reads until the buffer is full or the stream ends: a 20,000-byte file fills 9000
            	// bytes, and a 500-byte file fills 500. Ending short of the count throws, which
            	// also lands in the generic catch.
            	int count = (int)(file.length() <= 9000L ? file.length() : 9000L);
            	buffer = new byte[count];
            	int offset = 0;

            	int read = 0;
            	while ( offset < count ) {
            		read = copyFileStream.read(buffer, offset, count - offset);
            		if (read < 0) {
            			break;
            		}
            		offset += read;
            	}
            	if ( offset < count ) {
            		copyFileStream.close();
            		throw new IOException("Could not completely read file "
            				+ file.getName());
            	}
				copyFileStream.close();
			}

            // code detection, buffer가 이미 읽혀있음
            String charset = resolveCharset(buffer, type);

            // The editor opens the file from its path; the buffer served only for charset
            // detection.
            editor.openFileAt(fileName, charset);
            editor.requestFocus();

            // Path, title and fileLoaded are updated and the change flag is cleared only after the
            // editor opened the file.
            this.fileName = fileName;
            displayName = file.getName();
            fileLoaded = true;
            editor.setChanged(false);
            clearSelection();
		} catch (FileNotFoundException e) {
			String warning = String.format("%s%s", FileUtil.getFileName(fileName), "cannot found.");
      	    ToastUtil.show(this, warning);
		} catch (Exception e) {
			String warning = String.format("%s%s", FileUtil.getFileName(fileName), "cannot Read.");
      	    ToastUtil.show(this, warning);
		} finally {
			// Any IOException from closing the stream here is logged and does not replace the
			// earlier outcome.
			if (copyFileStream != null ) {
				try {
					copyFileStream.close();
				}catch (IOException e) {
					AppLog.logStackTrace(new Throwable().getStackTrace());
				}
			}
		}
    }

    // Called after saving: checks write access and takes over the saved file.
    private void afterSave(final String fileName) {
        // Runs on SaveThread's worker thread, so every toast goes through runOnUiThread. An
        // existing file that cannot be written, or a missing file in a folder that cannot be
        // written, only shows an access-denied toast. Otherwise the saved path becomes the current
        // file, unless the last error is 3.
        try {
            final File file=new PLFile(fileName);
            if( file.exists() && !file.canWrite() ) {
                    // A path beginning with the te_dlgDefaultPath string gets the SD-card wording;
                    // any other path gets the general one.
                    if (fileName.indexOf(getString(StringRes.te_dlgDefaultPath)) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                ToastUtil.show(TextEditorActivity.this, StringRes.te_dlgAccessDeniedSDcard);
                        }
                    });
                    } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                ToastUtil.show(TextEditorActivity.this, StringRes.te_dlgAccessDenied);
                        }
                    });
                    }
                    editor.requestFocus();
                    return;
            } else if( !file.exists() && !file.getParentFile().canWrite() ) {
                    if (fileName.indexOf(getString(StringRes.te_dlgDefaultPath)) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                ToastUtil.show(TextEditorActivity.this, StringRes.te_dlgAccessDeniedSDcard);
                        }
                    });
                    } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                ToastUtil.show(TextEditorActivity.this, StringRes.te_dlgAccessDenied);
                        }
                    });
                    }
                    editor.requestFocus();
                    return;
            }

            // With last error 3 the save happened, but the activity keeps its current file and
            // title.
            if ( getLastError() != 3 ) {
                    editor.setFilePath(fileName);
            this.fileName = fileName;
            displayName = file.getName();
            fileLoaded = true;
            editor.isChanged();
            editor.setChanged(false);
            runOnUiThread(new Runnable () {
                @Override
                public void run() {
                    clearSelection();
                }
            });
             }


        }  catch(Exception e) {
            // Any exception here shows the same access-denied toasts as the checks above.
            if (fileName.indexOf(getString(StringRes.te_dlgDefaultPath)) == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            ToastUtil.show(TextEditorActivity.this, StringRes.te_dlgAccessDeniedSDcard);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                            ToastUtil.show(TextEditorActivity.this, StringRes.te_dlgAccessDenied);
                    }
                });
            }
        }

        editor.requestFocus();

    }

    /**
     * Schedules hiding of the scroll thumb 2 seconds later. Each call cancels the pending hide, so
     * the thumb hides 2 seconds after the last call, and a thumb that is pressed at that time
     * stays. While the editor is scrolling, the thumb is shown first.
     */
    @Override
    public void hideKeyboard() {
        if(scrollHideRunnable == null) {
                scrollHideRunnable = new Runnable() {
                    @Override
                    public void run() {
                    if( !scrollThumb.isPressed() ) {
                            hideScrollThumb();
                    }
                }
            };
        }
        if(scrollHideHandler == null) {
                scrollHideHandler = new Handler();
        } else {
            scrollHideHandler.removeCallbacks(scrollHideRunnable);
        }
        if(editor.isScrollingFlag()) {
                updateScrollThumbVisibility();
        }
        scrollHideHandler.postDelayed(scrollHideRunnable, 2000);
    }

    /**
     * Returns to mode 1. If the action bar parent is still hidden afterwards (setLocked(1) shows
     * it only when leaving mode 5), the bar is hidden again with mode 5.
     */
    @Override
    public void finishEditing() {
                        setLocked(1);
                        if(actionBarParent.getVisibility()!= View.VISIBLE) {
                                setLocked(5);
                        }
    }

    @Override
    public LinearLayout getContentView() {
                return bottomBar;
    }

    /**
     * Switches toolbar layouts: 1 action bar, 2 find bar, 3 replace bar, 4 TTS bar, 5 action bar
     * hidden. For every mode, editor popups and selection handles are cleared first.
     */
    @Override
    public void setLocked(final int newMode) {

        if (editor.isToastPopupShowing() || editor.isMorePopupShowing()) {
            editor.dismissPopups();
        }
        editor.clearHandles();
        switch(newMode) {
        	case 1:
		                        if( popupHelper != null && popupHelper.isShowing() ) {
		                                popupHelper.dismissDelayed();
		                        }
		                        // Leaving mode 5 brings the action bar parent back.
		                        if( getViewMode() == 5 ) {
		                                actionBarParent.setVisibility(View.VISIBLE);
		                        }
		                        if(getMode() == 0)
		                        {
		                            editor.setCursorVisible(true);
		                        }
		                        else
		                        {
		                            editor.setCursorVisible(false);
		                        }
		                        // Mode 1 empties the find field and findTextSaved, so the next
		                        // find bar opens empty.
		                        toolbar.findEditText.setText("");
		                        findTextSaved = "";
		                        // With tabletLayout true, or outside landscape, the action bar
		                        // shows its title with undo and redo hidden. Otherwise every bar
		                        // is hidden.
		                        if( tabletLayout || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
		                                toolbar.actionBarLayout.setVisibility(View.VISIBLE);
		                                toolbar.findLayout.setVisibility(View.GONE);
		                                toolbar.replaceLayout.setVisibility(View.GONE);
		                                toolbar.titleText.setVisibility(View.VISIBLE);
		                                toolbar.undoButton.setVisibility(View.GONE);
		                                toolbar.redoButton.setVisibility(View.GONE);

		                                toolbar.ttsLayout.setVisibility(View.GONE);
		                                bottomBar.setVisibility(View.GONE);

		                                // Leaving find or replace mode collapses the match
		                                // selection to its end.
		                                if (viewMode == 2 || viewMode == 3) {
		                                        editor.setSelection(editor.getSelectEnd());
		                                }

		                                // With unsaved changes outside modes 1 and 2, undo and
		                                // redo are shown, and tablets hide the title in rotations
		                                // 0 and 180.
		                                if (getMode() != 1 && getMode() != 2 && editor.isChanged()) {
		                                                if(DisplayUtil.isTablet(this)){
		                                                        switch (getWindowManager().getDefaultDisplay().getRotation()) {
		                                                            case Surface.ROTATION_0:
		                                                                    toolbar.titleText.setVisibility(View.GONE);
		                                                                    break;
		                                                            case Surface.ROTATION_90:
		                                                                    toolbar.titleText.setVisibility(View.VISIBLE);
		                                                                    break;
		                                                            case Surface.ROTATION_180:
		                                                                    toolbar.titleText.setVisibility(View.GONE);
		                                                                    break;
		                                                            case Surface.ROTATION_270:
		                                                                    toolbar.titleText.setVisibility(View.VISIBLE);
		                                                                    break;
		                                                        }
		                                                }
		                                                toolbar.undoButton.setVisibility(View.VISIBLE);
		                                                toolbar.redoButton.setVisibility(View.VISIBLE);

		                                                toolbar.ttsLayout.setVisibility(View.GONE);
		                                                bottomBar.setVisibility(View.GONE);
		                                }
		                        } else {
		                                toolbar.actionBarLayout.setVisibility(View.GONE);
		                                toolbar.findLayout.setVisibility(View.GONE);
		                                toolbar.replaceLayout.setVisibility(View.GONE);

		                                toolbar.ttsLayout.setVisibility(View.GONE);
		                        }
		                        break;
		                case 2:
		                        editor.setCursorVisible(false);
		                        toolbar.actionBarLayout.setVisibility(View.GONE);
		                        toolbar.findLayout.setVisibility(View.VISIBLE);
		                        toolbar.replaceLayout.setVisibility(View.GONE);

		                        toolbar.ttsLayout.setVisibility(View.GONE);
		                        bottomBar.setVisibility(View.GONE);
		                        editor.hideSoftInput();

		                        // The find field gets back the text held in findTextSaved.
		                        if( findTextSaved != null ) {
		                                toolbar.findEditText.setText (findTextSaved);
		                        }

		                        // The selection collapses to its end, focus moves to the find
		                        // field, and the keyboard is then requested.
		                        editor.setSelection(editor.getSelectEnd());
		                        toolbar.findEditText.requestFocus();
		                        editor.showSoftInput();

		                        break;
		                case 3:
		                        editor.setCursorVisible(false);
		                        toolbar.actionBarLayout.setVisibility(View.GONE);
		                        toolbar.findLayout.setVisibility(View.GONE);
		                        toolbar.replaceLayout.setVisibility(View.VISIBLE);

		                        toolbar.ttsLayout.setVisibility(View.GONE);
		                        bottomBar.setVisibility(View.GONE);
		                        editor.hideSoftInput();

		                        // The replace bar starts with the find bar's text as its search
		                        // text, an empty replacement and a zero replace count, with the
		                        // cursor at the end of the search text.
		                        if (toolbar.replaceFindEditText != null)
		                            toolbar.replaceFindEditText.setText(toolbar.findEditText.getText());

		                        // Reset replace count
		                        if (toolbar.replaceEditText != null) {
		                            toolbar.replaceEditText.setText("");
		                        }
		                        replaceCount = 0;

		                        toolbar.replaceFindEditText.requestFocus();
		                        toolbar.replaceFindEditText.setSelection(toolbar.replaceFindEditText.getText().length());
		                        editor.showSoftInput();
		                        break;
        			case 4:
		                    editor.hideSoftInput();
		                    editor.setCursorVisible(false);
		                        toolbar.actionBarLayout.setVisibility(View.GONE);
		                        toolbar.findLayout.setVisibility(View.GONE);
		                        toolbar.replaceLayout.setVisibility(View.GONE);

		                        toolbar.ttsLayout.setVisibility(View.VISIBLE);
		                        bottomBar.setVisibility(View.VISIBLE);

		                        // Focus goes to the TTS layout when nothing else holds it.
		                        if (this.getCurrentFocus() == null) {
		                                toolbar.ttsLayout.requestFocus();
		                        }

		                        // setEditable(false) makes the toolbar buttons unfocusable through
		                        // KeyNavigator.
		                        setEditable(false);
		                    break;
			case 5:
		                    actionBarParent.setVisibility(View.GONE);
            break;
        }
        // viewMode is assigned only after the switch, so the checks of viewMode inside case 1 see
        // the mode being left.
        viewMode = newMode;
    }

    /**
     * Only changes the find option button's selected state.
     */
    @Override
    public void setToolbarVisible(boolean visible) {
        toolbar.findOptionButton.setSelected(visible);
    }

    /**
     * Only changes the menu button's selected state.
     */
    @Override
    public void setShowGrid(boolean visible) {
        toolbar.menuButton.setSelected(visible);
    }

    /**
     * In TTS mode this toggles speech: while speaking it shows the play icon and cancels,
     * otherwise it shows the pause icon and resumes. In other modes it does nothing.
     */
    @Override
    public void dismissPopups() {
        if( viewMode == 4 ) {
            if (ttsController.isSpeaking() ) {
                    setReadOnly(true);
                    ttsController.cancel();
            } else {
                    setReadOnly(false);
                    ttsController.resume();
            }
        }
    }

    /**
     * Stores the mode, updates the toolbar, then sets editor behaviour. Mode 0 shows the cursor,
     * makes the editor focusable and keeps the keyboard visible with resizing. Modes 1 and 2 hide
     * the cursor and keep the keyboard hidden, and other values change only the stored mode and
     * the toolbar.
     */
    @Override
    protected void setViewMode(int mode) {
        this.mode = mode;
        toolbar.applyViewMode(mode);
        switch(mode) {
            case 0:
                if(editor != null) {
                    editor.setCursorVisible(true);
                    editor.setFocusable(true);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                break;
            case 1:
            case 2:
                if(editor != null) {
                    editor.setCursorVisible(false);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    editor.hideSoftInput();
                }
                break;
            default:
            break;
        }
    }

    /**
     * Subclasses can supply their own option popup; initViews calls this with modes 2 and 3.
     */
    protected SearchOptionPopup createOptionPopup(int mode) {
        return new SearchOptionPopup(this, this, mode);
    }

    /**
     * Subclasses can supply their own popover; initViews calls this with modes 0 and 1.
     */
    protected PopoverMenu createPopoverMenu(int mode) {

        return new PopoverMenu(this, this, mode);

    }

    /**
     * Opens the save-as screen for the current file. Tablets get an activity started for result
     * 12, and phones get the SAVE_AS_EDIT dialog fragment with request code 12.
     */
    public void saveAs(int nSaveReq) {
        Intent intent = createSaveAsIntent();

        String filePath = fileName;

        // A path outside internal storage is replaced by the directory in preference 15 plus the
        // file name. The default directory is external storage, or AppPaths.Folders.documentsPublicDir
        // when B2BConfig.isBlackberryFamily().
        if (!FileUtil.isInternalPath(filePath)) {
            String storePath = Environment.getExternalStorageDirectory().toString();
            String defaultPath = B2BConfig.isBlackberryFamily() ? AppPaths.Folders.documentsPublicDir : storePath;
            filePath = AppPreferences.getInstance().getString(this, 15, defaultPath) + "/" + FileUtil.getFileName(fileName);
        }

        // An SDK-configured default save path wins when it is non-empty, writable and internal,
        // and the file name is resolved inside it.
        String defFilePath = SdkSession.getInstance().getConfig().userConfig.defaultSavePath;
        if (!TextUtils.isEmpty(defFilePath) && FileUtil.isWritablePath(defFilePath) && FileUtil.isInternalPath(defFilePath)) {
            filePath = FileUtil.resolveFilePath(defFilePath, fileName);
        }
        // nSaveReq is passed through as key_save_mode.
        intent.putExtra("key_filename", 19);
        intent.putExtra("key_current_file", filePath);
        intent.putExtra("key_content_mode", 8);
        intent.putExtra("key_save_mode", nSaveReq);
        intent.putExtra("INTCMD", intentCommand);

        // Request code 12 comes back through onActivityResult on tablets and through
        // onDialogResult from the phone dialog; both call handleSyncResult.
        if (DisplayUtil.isTablet(getApplicationContext())) {
            startActivityForResult(intent, 12);
        } else {
            showDialogFragment(DialogViewType.SAVE_AS_EDIT, intent, 12, new Object[]{"save_as_edit"});
        }
    }

    @Override
    public RelativeLayout getRootLayout() {
		return toolbar.actionBarLayout;
    }

    /**
     * Only moves focus to the TTS play/pause button.
     */
    @Override
    public void undo() {
        saveButton.requestFocus();
    }

    /**
     * Restores the caret saved by showRuler. The "textinfo" entry for this file holds
     * "begin|block", and the default "null" means nothing was saved.
     */
    @Override
    public void redo() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("textinfo", MODE_PRIVATE);
        String prefValue = pref.getString(fileName, "null");
        boolean empty = prefValue.equals("null");
        if(empty)	return;

        StringTokenizer st = new StringTokenizer(prefValue, "|");
        // For "120|3", selIndex is 120 and selBlock is 3.
        int selIndex = Integer.parseInt(st.nextToken());//selectBegin
        int selBlock = Integer.parseInt(st.nextToken());//current block

        if (selIndex == -1)		return; // no selection

        // A saved block outside the current block count is ignored.
        if (selBlock != -1 && selBlock < editor.getBlockCount())
        {
                if (selBlock != editor.getCurBlock()) {
                        editor.switchToBlock(selBlock, true);
                }
            // Nothing is done when the selection already starts at the saved begin.
            if(selIndex == editor.getSelectionStart())
                return;
            try {
                // The second call replaces the first, so the caret ends at savedSelectEnd.
                editor.setSelection(selIndex);
                editor.setSelection(savedSelectEnd);
            } catch (IndexOutOfBoundsException e) {
                editor.switchToBlock(0, true);
                editor.setSelection(0);
            }
        }
    }

    /**
     * Saves a thumbnail of the visible editor text for this file. The cursor is hidden while the
     * drawing cache is taken and shown again in mode 0.
     */
    @Override
    public void hideRuler() {
		  editor.hideCursor();
		  float editorHeight = editor.getHeight();
		  ThumbnailManager impl = ThumbnailManager.getInstance(getApplicationContext());

		  Bitmap img;
        int width, height;
		  editor.buildDrawingCache();
        try {
			Bitmap cache = editor.getDrawingCache();
			// The thumbnail is H high and H × 0.6855346 wide, where H is the smaller of the editor
			// height and 212 dp.
			float DEF_SMALL_BMP_HEIGHT = Math.min(editorHeight, DisplayUtil.dpToPx(this, 212.0F));
			final float SMALL_BMP_WIDTH_RATIO = 0.6855346f;
			float DEF_SMALL_BMP_WIDTH = DEF_SMALL_BMP_HEIGHT * SMALL_BMP_WIDTH_RATIO ;

            // A top-left crop with the same width-to-height ratio is cut from the cache; its
            // height is the cache width in portrait and the cache height in landscape. A crop that
            // would not fit takes the whole cache instead. A portrait cache of 1080 × 1800 gives a
            // 740 × 1080 crop, and at density 3, where 212 dp is 636 px, the thumbnail is 436 ×
            // 636.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                width = (int)(cache.getWidth()*SMALL_BMP_WIDTH_RATIO);
                height = cache.getWidth();
                if (width > cache.getWidth() || height > cache.getHeight()) {
                    img = Bitmap.createBitmap(cache, 0, 0, cache.getWidth(), cache.getHeight());
                } else {
                    img = Bitmap.createBitmap(cache, 0, 0, width, height);
                }
            } else {
                    width = (int)(cache.getHeight()*SMALL_BMP_WIDTH_RATIO);
                    height = cache.getHeight();

                if (width > cache.getWidth() || height > cache.getHeight()) {
                        img = Bitmap.createBitmap(cache, 0, 0, cache.getWidth(), cache.getHeight());
                } else {
                        img = Bitmap.createBitmap(cache, 0, 0, width, height);
                }
            }

			Bitmap thumbnail = Bitmap.createScaledBitmap(img, (int)DEF_SMALL_BMP_WIDTH, (int)DEF_SMALL_BMP_HEIGHT, true);
	        ByteArrayOutputStream stream = new ByteArrayOutputStream();
	        thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            impl.saveThumbnail(fileName, byteArray, "", "", "", 0, 0);

		} catch (OutOfMemoryError e) {
			// Running out of memory while scaling or compressing shows a toast, and no thumbnail
			// is saved.
			ToastUtil.show(this, StringRes.cm_not_enough_memory);
        } catch (Exception e) {
            // Other exceptions, such as a missing drawing cache, are logged, and no thumbnail is
            // saved.
            AppLog.logStackTrace(new Throwable().getStackTrace());
        }

        if (getMode() == 0)
          {
              editor.setCursorVisible(true);
          }
    }

    /**
     * Stores the selection begin and the current block as "begin|block" under the file path in the
     * "textinfo" preferences, for example "120|3", and redo reads it back. apply writes it
     * asynchronously.
     */
    @Override
    public void showRuler() {
        int line	 = editor.getSelectBegin();
        int block = editor.getCurBlock();

        SharedPreferences pref = getApplicationContext().getSharedPreferences("textinfo", MODE_PRIVATE);

        SharedPreferences.Editor edit = pref.edit();
        String prefValue = line + "|" + block;
        edit.putString(fileName, prefValue);
        edit.apply();

    }

    /**
     * Enables undo and redo to match the editor and redraws both buttons. Called after every edit
     * and every undo or redo.
     */
    @Override
    public void resetState() {
        if( editor.canUndo() ) {
            toolbar.undoButton.setEnabled(true);
        } else {
            toolbar.undoButton.setEnabled(false);
            }

        if( editor.canRedo() ) {
            toolbar.redoButton.setEnabled(true);
        } else {
            toolbar.redoButton.setEnabled(false);
        }

        toolbar.undoButton.invalidate();
        toolbar.redoButton.invalidate();
    }

    /**
     * Sizes scrollSpacer to the editor's scroll height and passes mode to editor.flingScroll.
     * Unless the editor's scroll position is -1, it then mirrors that position on editScrollView
     * and the thumb.
     */
    @Override
    public void setMode(int mode) {
        // 백그라운드 색 조절
        LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams)scrollSpacer.getLayoutParams();
        editor.updateScrollHeight();
        int height = editor.getScrollHeight();
        viewParams.height = height;
        scrollSpacer.setLayoutParams(viewParams);
        editor.flingScroll(mode);
        int nScrollPos = editor.getScrollPos();
        if(nScrollPos != -1) {
                editScrollView.scrollTo(0, nScrollPos);
                updateThumbHeight();
        }
    }

    @Override
    public void setMenuVisible(boolean visible){

        toolbar.formatIcon.setSelected(visible);
    }

    /**
     * Reads the preferences result, with defaults 10, 0 and 0. When the encoding equals
     * zoomFactor, nothing will be reloaded, so redo restores the caret saved by openPreferences;
     * it is posted to run after the current message.
     */
    private void applyPreferences(Intent intent) {
        int fontSize = intent.getIntExtra("FontSize", 10);
        final int theme = intent.getIntExtra("Theme", 0);
        int encoding = intent.getIntExtra("Encoding", 0);
        setLineLimit(fontSize);
        // The theme is stored as preference 22 here, while font size and encoding go through
        // setLineLimit and setPageLimit.
        AppPreferences.getInstance().setInt(this, 22, theme);
        setPageLimit(encoding);
        editor.setFontSize(fontSize);
        editor.setFontPoolSync(fontSize);
        editor.setBackgroundTheme(theme);
		if (zoomFactor == encoding) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					redo();
				}
			});
		}
    }

    /**
     * Close request from outside: stores the handler, broadcasts the CLOSE action with the
     * command, and finishes.
     */
    @Override
    public void handleCommand(int intentCmd, Handler handler) {
        closeHandler = handler;
        Intent intent = new Intent();
        intent.setAction("com.privenex.polarisoffice7.CLOSE");
        intent.putExtra("INTCMD", intentCmd);
        sendBroadcast(intent);

        // closingFlag keeps finish from clearing the files directory.
        closingFlag = true;
        finish();
    }

    @Override
    public EditCtrl getEditCtrl() {
        return editor;
    }

    /**
     * Acts only on a new encoding. The caret and block reset to 0, showRuler stores that reset
     * position, preference 23 and zoomFactor take the new value, and the block buffer is
     * reinitialised before reopening.
     */
    private void applyEncoding(Intent intent) {
        int encoding = intent.getIntExtra("Encoding", 0);
        if (zoomFactor != encoding) {
            zoomFactor = encoding;
            editor.setCurBlock(0);
            editor.setSelection(0);
            editor.invalidate();
            showRuler();
            AppPreferences.getInstance().setInt(this, 23, encoding);
            editor.initBlockBuffer();
            // Encoding 0 reopens through loadFile, which detects the charset; other values open
            // the file with that encoding.
            if (encoding == 0) {
                loadFile(fileName);
            } else {
                editor.openFileWithEncoding(fileName, encoding);
            }
        }
    }

    /**
     * Sets the title to displayName and schedules the thumb to hide; the editor selection itself
     * is untouched.
     */
    @Override
    public void clearSelection() {
        String title = displayName;
        hideKeyboard();
        toolbar.titleText.setText(title);
    }

    /**
     * Stores the TTS range and passes it to the controller. 1 shows the whole-text title and 2 the
     * selected-text title, while other values keep the current title.
     */
    @Override
    public void setZoomLevel(int ttsMode) {
        this.ttsMode = ttsMode;
        if (ttsMode == 1) {
            toolbar.ttsTitleText.setText(StringRes.te_tts_title_whole);
        } else if (ttsMode == 2) {
            toolbar.ttsTitleText.setText(StringRes.te_tts_title_selected);
        }
        ttsController.setState(ttsMode);
    }

    @Override
    public void setSpellCheck(boolean selected) {
        toolbar.replaceOptionButton.setSelected(selected);
    }

    @Override
    public ImageView getImageView() {
        return toolbar.menuButton;
    }

    /**
     * 4098 records the sync details and adds a recent-file entry. 4099 (cancelled by user) and
     * 4100 (unknown error) show a toast, and other codes are ignored.
     */
    private void handleSyncResultCode(int resultCode, Intent intent) {
        int messageId = 0;
        switch (resultCode) {
            case 4098:
                syncCurrentFile = intent.getStringExtra("key_sync_current_file");
                intent.getStringExtra("key_sync_file_path");
                syncTargetId = intent.getStringExtra("key_sync_target_id");
                syncFileId = intent.getStringExtra("key_sync_file_id");
                syncStorageId = intent.getStringExtra("key_sync_storage_id");
                contentSource = intent.getStringExtra("key_contentsrc");
                syncServiceType = intent.getIntExtra("key_sync_service_type", -1);
                syncUpdateTime = intent.getLongExtra("key_sync_updatetime", 0L);
                syncSize = intent.getLongExtra("key_sync_size", 0L);
                RecentFileMgr.getInstance().addFileEntry(this, syncCurrentFile, syncSize, syncUpdateTime,
                        syncServiceType, syncStorageId, syncFileId, syncTargetId, contentSource);
                break;
            case 4099:
                messageId = StringRes.fm_err_canceled_by_user;
                break;
            case 4100:
                messageId = StringRes.fm_err_unknown;
                break;
            default:
                break;
        }
        // messageId stays 0 when no toast is due.
        if (messageId > 0) {
            ToastUtil.show(this, messageId);
        }
    }


    /**
     * Replace step. The constructor runs on the caller's thread, which is the UI thread for the
     * Replace button, and replaces the current selection if it matches. run() then finds the next
     * match and posts the block switch and the result to uiHandler, in that order.
     */
    private class ReplaceThread extends Thread {
        private ProgressDialog progressDialog=null;
        private int matchIndex = -1;
        private boolean hasReplaced = false;

        ReplaceThread(){
            progressDialog=com.privenex.polarisoffice6.common.DialogFactory.getInstance().createProgressDialog(TextEditorActivity.this, 0, StringRes.dm_replace, false);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show ();
            editor.requestFocus();
            editor.hideSoftInput();
            // 바로 앞서 선택된 "바꿀단어"를 바꿔쓴다.
            hasReplaced = replaceSelection(toolbar.replaceFindEditText.getText().toString(),
            toolbar.replaceEditText.getText().toString(),
            matchCaseOption, wholeWordOption);
            // The loading flag stays set while the worker runs and is cleared in the last posted
            // runnable.
            editor.setLoadingProgress(true);
        }

        @Override
        public void run(){

            matchIndex = findNext(toolbar.replaceFindEditText.getText().toString(), matchCaseOption, wholeWordOption, true);
            // After a replacement, a further match clears hasReplaced so the result selects that
            // match. With no further match it stays true, and the toast reads "end" rather than
            // "not found".
            if (hasReplaced) {
                if (matchIndex != -1) {
                    hasReplaced = false;
                }
            }
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
					// When the match is in another block, its offset is made absolute with the
					// line start of matchBlock and the block is loaded. The offset is then mapped
					// back, so matchBlock and matchIndex agree with the reloaded blocks.
					if (editor.getCurBlock() != matchBlock) {
						matchIndex = editor.getLineStartOffset(matchBlock) + matchIndex;
						editor.setCurBlock(matchBlock);
						editor.reloadCurrentBlock();

						int i = editor.getBlockIndex(matchIndex);
                        if(i != matchBlock) {
                            matchBlock = i;
                        }
                        matchIndex = editor.getOffsetInBlock(matchIndex);
						editor.switchToBlock(matchBlock, false);
                    }
                }
            });

            // Posted after the block switch, so the selection is set in the match's block.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    showReplaceResult(toolbar.replaceFindEditText.getText().toString(), matchIndex, false, hasReplaced);
                    // 다이얼로그 종료
                    progressDialog.dismiss();
                    editor.setLoadingProgress(false);
                }
            });
        }
    }

    /**
     * Find panel 처리를 위한 쓰레드
     */
    private class FindThread extends Thread{
        /**
         * Search step. The constructor shows a cancelable progress dialog and reloads the current
         * block on the caller's thread. run() searches off the UI thread, then posts the block
         * switch and, 200 ms later, the result.
         */
        private ProgressDialog progressDialog=null;
        private int findProcess;
        private int searchDirection = -1;

        FindThread(int process){

            findProcess = process;
            progressDialog=com.privenex.polarisoffice6.common.DialogFactory.getInstance().createProgressDialog(TextEditorActivity.this,0, StringRes.dm_progress_searching,false);
            progressDialog.setCancelable (true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show ();
		    editor.setFlingFlag(false);
		    editor.reloadCurrentBlock();
            // Cancelling calls setModified(true). The block loops in findNext and findPrevious
            // stop at their next isModified() check and clear the flag.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                        setModified(true);
                }
            });
            editor.setLoadingProgress(true);
            editor.requestFocus();
            editor.hideSoftInput();
        }

        @Override
        public void run(){
            // A special character in the search text switches whole-word matching off. The shared
            // option stays off for later searches until it is toggled.
            if (hasSpecialCharacter((findProcess == 2 ? toolbar.replaceFindEditText.getText() : toolbar.findEditText.getText()).toString()) == true) {
                wholeWordOption = false;
            }

            // 0 find next, 1 find previous, 2 find in the replace panel
            switch (findProcess) {
                case 0:
                    searchDirection = findNext(toolbar.findEditText.getText().toString(), matchCaseOption, wholeWordOption, true);
                    break;
                case 1:
                    // Backward searches pass wrap as false and forward ones as true. A change of
                    // wrap starts a new search session in the search methods.
                    searchDirection = findPrevious(toolbar.findEditText.getText().toString(), matchCaseOption, wholeWordOption, false);
                    break;
                case 2:
                    searchDirection = findNext(toolbar.replaceFindEditText.getText().toString(), matchCaseOption, wholeWordOption, true);
                    break;
            }

            // Switching to matchBlock first lets the result code compute absolute offsets from the
            // current block.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (editor.getCurBlock() != matchBlock) {
                        editor.switchToBlock(matchBlock, false);
                    }
                }
            });

             uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                           switch (findProcess) {
                            case 0:
                                    showFindResult(findProcess, toolbar.findEditText.getText().toString(), searchDirection, true);
                                    break;
                            case 1:
                                    showPrevFindResult(toolbar.findEditText.getText().toString(), searchDirection);
                                    break;
                            case 2:
                                    showFindResult(findProcess,
                                                     toolbar.replaceFindEditText.getText().toString(),
                                                     searchDirection,
                                                     true);
                                    break;
                            }
                           progressDialog.dismiss();
                            editor.setLoadingProgress(false);
                            }
            }, 200L);
        }
    }

    /**
     * Reloads the current block off the UI thread behind a dialog that cannot be cancelled. The
     * thumb drag starts it when the editor buffer changed.
     */
    private class LoadingThread extends Thread{

        private ProgressDialog progressDialog = null;

        LoadingThread() {
            progressDialog=com.privenex.polarisoffice6.common.DialogFactory.getInstance().createProgressDialog((Context) TextEditorActivity.this, 0, StringRes.dm_progress_loading);
            progressDialog.setCancelable (false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show ();
            editor.setLoadingProgress(true);

        }

        @Override
        public void run() {
            editor.reloadCurrentBlock();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    editor.setLoadingProgress(false);
                }
            });
        }
    }
    /**
     * Save를 위한 Thread.
     */
    private class SaveThread extends Thread{
        private ProgressDialog progressDialog=null;
        private int saveType =0;

        SaveThread(int userswitch){
            saveType = userswitch;
            progressDialog=com.privenex.polarisoffice6.common.DialogFactory.getInstance().createProgressDialog((Context) TextEditorActivity.this, 0, StringRes.dm_progress_saving);
            // Dismissing the dialog writes a new thumbnail through hideRuler.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

    			@Override
    			public void onDismiss(DialogInterface dialog) {
    				hideRuler();
    			}});
            progressDialog.setCancelable (false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show ();
            // The media scanner is notified 300 ms after the save starts, through a Handler on the
            // thread that built this object.
            new Handler().postDelayed(new Runnable(){

                @Override
                public void run() {
                    notifyMediaScanner(fileName);
                }
            }, 300L);
            editor.setLoadingProgress(true);

        }

        @Override
        public void run(){
            boolean done = true;
            // Last errors 0 and 2 use the same flags, and 1 and 3 differ. Any other value skips
            // the save and counts as done.
            switch (getLastError()) {
                case 0:
                    done = editor.saveFile(fileName, true, false, false);
                    break;
                case 1:
                    done = editor.saveFile(fileName, true, true, false);
                    break;
                case 2:
                    done = editor.saveFile(fileName, true, false, false);
                    break;
                case 3:
                    done = editor.saveFile(fileName, true, false, true);
                    break;
                default:
            }

            // afterSave takes over the path only when saveFile reported success.
            if( done ) {
                afterSave(fileName);
            }

            final boolean saved = done;
            uiHandler.post(new Runnable(){
                @Override
                public void run() {
                    // UI follow-up, in order: close the dialog, return to mode 1 unless saveType
                    // is 3, clear the loading flag and write the backup. It then finishes if
                    // requested, notifies closeHandler with message 1, clears the new-file command
                    // and checks the file size.
                    progressDialog.dismiss();
                    if (saveType !=3 ) {
                        setLocked(1);
                    }
                    editor.setLoadingProgress(false);
                    createBackupFile();
                    if (saved && saveType == 1) {
                        finish();
                    }
                    if( closeHandler != null)
                    {
                        closeHandler.sendEmptyMessage(1);
                    }

                    // Once the file is no longer new, intentCommand 1 becomes 0.
                    if (!editor.isNewFile() && intentCommand == 1) {
                        intentCommand = 0;
                    }
                    // 저장후 5mb 이상의 파일에 대한 안내
                    final File file = new PLFile(fileName);
                    // 5 × 1024 × 1024 = 5,242,880 bytes or more switches to view mode 2, marks the
                    // file large and shows the not-supported notice.
                    if (file.exists() && file.length() >= 5 * 1024 * 1024) {
                        setViewMode(2);
                        setLargeFile(true);
                        showNotSupportedEditingDialog();
                    }


                }
            });
        }
    }



    /**
     * Undo or redo off the UI thread. The selection end is read first, and the editor's undo or
     * redo returns an offset. The UI step selects from that end to the offset unless it is -1,
     * then refreshes the buttons.
     */
    private class UndoRedoThread extends Thread{
        private ProgressDialog progressDialog = null;
        private boolean isUndo = false;
        private int resultOffset;
        private int selectEnd;

        UndoRedoThread(boolean isUndo) {
            this.isUndo = isUndo;
            progressDialog = com.privenex.polarisoffice6.common.DialogFactory.getInstance().createProgressDialog((Context) TextEditorActivity.this, 0, StringRes.dm_undo);
            progressDialog.setCancelable (false);
            progressDialog.setCanceledOnTouchOutside(false);
            if( isUndo ) {
                progressDialog.setMessage(getResources().getString(StringRes.dm_undo));
            } else {
                progressDialog.setMessage(getResources().getString(StringRes.dm_redo));
            }
            progressDialog.show ();
            editor.setLoadingProgress(true);
        }

        @Override
        public void run() {
            selectEnd = editor.getSelectEnd();
            if( isUndo ) {
                resultOffset = editor.undo();
            } else {
                resultOffset = editor.redo();
            }

            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (resultOffset != -1) {
                        editor.selectBlockOffset(selectEnd, resultOffset);
                    }
                    resetState();
                    progressDialog.dismiss();
                    editor.setLoadingProgress(false);
                }
            });
        }
    }



    /**
     * 전체 바꾸기를 위한 쓰레드
     */
    private class ReplaceAllThread extends Thread{
        private ProgressDialog progressDialog=null;

        ReplaceAllThread(){
            progressDialog = com.privenex.polarisoffice6.common.DialogFactory.getInstance().createProgressDialog((Context) TextEditorActivity.this, 0, StringRes.dm_replace);

            progressDialog.setCancelable (false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show ();
            editor.setLoadingProgress(true);
            editor.requestFocus();
            editor.hideSoftInput();
        }

        @Override
        public void run(){

            replaceAll(toolbar.replaceFindEditText.getText().toString(), toolbar.replaceEditText.getText().toString(),matchCaseOption, wholeWordOption);

            uiHandler.post (new Runnable(){
                @Override
                public void run() {
                    if(replaceCount >= 100){
                        editor.switchToBlock(matchBlock, false);
                        editor.setSelection(findStartOffset);
                        ToastUtil.show(TextEditorActivity.this, StringRes.dm_replaceall_limit);
                    }else{
                        editor.switchToBlock(0, false);
                     if(replaceCount == 0){
                         ToastUtil.show(TextEditorActivity.this, StringRes.dm_result_search_fail);
                     }else{
                         String strMsg = String.format(getResources().getString(StringRes.te_replacementcompleted), Integer.valueOf(replaceCount));
                         ToastUtil.show(TextEditorActivity.this, strMsg);
                     }
                    }
                    progressDialog.dismiss();
                    editor.setLoadingProgress(false);
                }

            });

        }
    }

    /**
     * Searches backwards from the current selection, wrapping over the blocks.
     * @return offset of the match inside its block, or -1
     */
    public synchronized int findPrevious(String searchText, boolean matchCase, boolean wholeWord, boolean wrap) {
        // Backward search; the return value is an offset inside matchBlock, or -1.
        int i=0,j=0;
        int findOffset = 0;
        String text = editor.getText().toString();

        if ((text.length() <= 0) && (editor.getBlockCount() == 1)){
            matchBlock = 0;
            searchHit = false;
            return -1;
        }

        // The search starts one character before the selection begin. When a non-empty selection
        // differs from the search text, it starts from the selection end instead.
        findOffset = editor.getSelectBegin() - 1;
        String selTxt = text.substring(editor.getSelectBegin(), editor.getSelectEnd());
        if (selTxt.length() != 0 && selTxt.compareToIgnoreCase(searchText) != 0){
            findOffset = editor.getSelectEnd();
        }

        // A new search text, option or wrap value starts a new session: the start point is stored
        // for the result methods, and lastMatchOffset resets to -1.
        if (searchText.compareTo(lastFindText) != 0 || matchCase != this.matchCase || wholeWord != this.wholeWord || wrap != wrapAround) {
            wrapAround = wrap;
            lastFindText = searchText;

            this.matchCase = matchCase;
            this.wholeWord = wholeWord;
            findStartOffset = findOffset + 1;
            findStartBlock = editor.getCurBlock();
            lastMatchOffset = -1;
        }

        // Case-insensitive matching lowercases both sides.
        if (!matchCase) {
                searchText = searchText.toLowerCase();
                text = text.toLowerCase();
        }
        i = text.lastIndexOf(searchText, findOffset);

        // Whole-word matching replaces the plain hit with findWordIndexBefore's result.
        if (wholeWord == true && i != -1) {
            i = findWordIndexBefore(text, searchText, i, findOffset);
        }

        j = editor.getCurBlock();

        // While nothing is found, earlier blocks are searched, wrapping from block 0 to the last.
        // The loop ends at the session's start block, or when a cancel sets the modified flag.
        while (i == -1) {
                if(isModified()){
                setModified(false);
                    i = -1;
                    break;
                }
                if (j != 0) {
                        text = editor.getBlockContent(j - 1);
                        j--;
                } else {
                        j = editor.getBlockCount() - 1;
                        text = editor.getBlockContent(j);
                }
                // The search starts past blocks j and j+1 of the returned content, and the last
                // block is searched from its end.
                findOffset = editor.getBlockLength(j) + editor.getBlockLength(j + 1);
                if (j == editor.getBlockCount() - 1) {
                        findOffset = text.length();
                }
                if (!matchCase) {
                        searchText = searchText.toLowerCase();
                        text = text.toLowerCase();
                }
                i = text.lastIndexOf(searchText, findOffset);
                if(wholeWord == true) {
                        i = findWordIndexBefore(text, searchText, i, findOffset);
                }
                // Break if we circled back
                if (findStartBlock == j) {
                        break;
                }
        }

        // When j is not 0, a hit is mapped by where it ends. Inside block j-1 it keeps its offset
        // there, inside j-1 plus j it becomes an offset in j, and beyond that it lands in j+1.
        // With blocks of 1000 and j 2, a five-letter hit at 1500 becomes 500 in block 2, and one
        // at 2300 becomes 300 in block 3.
        if (j != 0 && i != -1) {
                int combinedLength = editor.getBlockLength(j-1)+editor.getBlockLength(j);
                if (i + searchText.length() <= editor.getBlockLength(j-1)) {
                        j--;
                } else if (i + searchText.length() <= combinedLength) {
                        i -= editor.getBlockLength(j-1);
                } else {
                        j++;
                        i -= combinedLength;
                }
        }
        else {
                if (i == -1) {
                        searchHit = false;
                }
        }

        // matchBlock changes only on a hit.
        if (i != -1) {
                matchBlock = j;
        }
        return i;
    }

    /**
     * Searches forwards from the current selection, wrapping over the blocks.
     * @return offset of the match inside its block, or -1
     */
    public synchronized int findNext(String searchText, boolean matchCase, boolean wholeWord, boolean wrap) {
        // Forward search; the return value is an offset inside matchBlock, or -1.
        int i=0,j=0;
        int findOffset = 0;
        String text = editor.getText().toString();
        if ((text.length() <= 0) && (editor.getBlockCount() == 1)){
            matchBlock = 0;
            searchHit = false;
            return -1;
        }
        // The search starts at the selection end. When a non-empty selection differs from the
        // search text, it starts from the selection begin instead.
        findOffset = editor.getSelectEnd();
        String selTxt = text.substring(editor.getSelectBegin(), editor.getSelectEnd());
        if (selTxt.length() != 0 && selTxt.compareToIgnoreCase(searchText) != 0){
            findOffset = editor.getSelectBegin();
        }
        // Same session rule as findPrevious; here findStartOffset is the start offset itself.
        if (searchText.compareTo(lastFindText) != 0 || matchCase != this.matchCase || wholeWord != this.wholeWord || wrap != wrapAround) {
            wrapAround = wrap;
            lastFindText = searchText;

            this.matchCase = matchCase;
            this.wholeWord = wholeWord;
            findStartOffset = findOffset;
            findStartBlock = editor.getCurBlock();
            lastMatchOffset = -1;
        }
        if (!matchCase) {
                searchText = searchText.toLowerCase();
                text = text.toLowerCase();
        }
        // Whole-word matching then replaces the plain index with findWordIndex's result.
        i = text.indexOf(searchText, findOffset);
        if(wholeWord == true) {
                i = findWordIndex(text, searchText, findOffset);
        }
        j = editor.getCurBlock();
        // While nothing is found, later blocks are searched, wrapping from the last block to block
        // 0. The loop ends at the session's start block, or when a cancel sets the modified flag.
        while(i == -1){
                if(isModified()){
                setModified(false);
                    i = -1;
                    break;
                }
                if (j != (editor.getBlockCount() - 1)) {
                        text = editor.getBlockContent(++j);
                } else {
                        text = editor.getBlockContent(0);
                        j = 0;
                }
                // Each block is searched from past the part that belongs to the preceding block,
                // or from 0 for block 0.
                if (j == 0) {
                        findOffset = 0;
                } else {
                        findOffset = editor.getBlockLength(j - 1);
                }
                if (!matchCase) {
                        searchText = searchText.toLowerCase();
                        text = text.toLowerCase();
                }
                i = text.indexOf(searchText, findOffset);
                if(wholeWord == true) {
                        i = findWordIndex(text, searchText, findOffset);
                }
                // Break if we circled back
                if (findStartBlock == j) {
                        break;
                }
        }
        // In block 0, a hit beyond block 0's length moves to block 1. Elsewhere, a hit beyond j-1
        // plus j moves to j+1, and one at or beyond j-1's length becomes an offset in j. With
        // blocks of 1000 and j 2, 1200 becomes 200 in block 2 and 2100 becomes 100 in block 3,
        // while -1 passes through unchanged.
        if (j == 0) {
                if(i > editor.getBlockLength(j)){
                        i -= editor.getBlockLength(j);
                        j++;
                }
        } else {
                if (i > editor.getBlockLength(j-1)+editor.getBlockLength(j)) {
                        i -= editor.getBlockLength(j-1)+editor.getBlockLength(j);
                        j++;
                } else if (i >= editor.getBlockLength(j-1)) {
                        i -= editor.getBlockLength(j-1);
                }
        }
        if (i == -1) {
                searchHit = false;
        }
        // Unlike findPrevious, this sets matchBlock even when nothing is found.
        matchBlock = j;
        return i;
    }

    /**
     * Key handling for toolbar views. On each key event the view's id picks a fresh
     * NavigationState. Its methods return true to consume a D-pad or Enter key, and false to let
     * the default focus search handle it.
     */
    private class KeyNavigator {
        private NavigationState currentState;

        /**
         * Defaults: up and down are consumed, so focus stays in place; left, right and Enter go to
         * default handling.
         */
        private class NavigationState {


            protected boolean onDown() {
                    return true;
            }

            protected boolean onLeft() {
                    return false;
            }

            protected boolean onRight() {
                    return false;
            }

            protected boolean onUp() {
                    return true;
            }

            protected boolean onEnter(int keyCode, int keyAction) {
                    return false;
            }
        }

        /**
         * Left goes to properties and right goes to menu.
         */
        private class FullViewState extends NavigationState {

            @Override
            protected boolean onLeft() {
                    toolbar.propertiesButton.requestFocus();
                    return true;
            }

            @Override
            protected boolean onRight() {
                    toolbar.menuButton.requestFocus();
                    return true;
            }

        }

        /**
         * Left goes to the full-view button; right uses the default.
         */
        private class MenuState extends NavigationState {

            @Override
            protected boolean onLeft() {
                    toolbar.fullButton.requestFocus();
                    return true;
            }
        }

        /**
         * Left is consumed when undo is disabled, and left to default focus search otherwise.
         */
        private class RedoState extends NavigationState {

            @Override
            protected boolean onLeft() {
                    return !toolbar.undoButton.isEnabled();
            }

        }

        /**
         * Right uses default focus search when redo is enabled; otherwise it jumps to find.
         */
        private class UndoState extends NavigationState {

            @Override
            protected boolean onRight() {
                    if(toolbar.redoButton.isEnabled()) {
                            return false;
                    }
                    toolbar.findButton.requestFocus();
                    return true;
            }
        }


        /**
         * Left goes to the format icon when undo and redo are both disabled, and to undo when only
         * undo is enabled. It goes to default handling when redo is enabled, and right goes to
         * properties.
         */
        private class FindState extends NavigationState {

            @Override
            protected boolean onLeft() {
                    if(!toolbar.redoButton.isEnabled() && !toolbar.undoButton.isEnabled()) {
                            toolbar.formatIcon.requestFocus();
                    } else if (toolbar.redoButton.isEnabled()) {
                            return false;
                    } else if (toolbar.undoButton.isEnabled()) {
                            toolbar.undoButton.requestFocus();
                    }
                    return true;

            }

            @Override
            protected boolean onRight() {
                    toolbar.propertiesButton.requestFocus();
                    return true;
            }

        }

        /**
         * Moves between find on the left and full view on the right.
         */
        private class PropertiesState extends NavigationState {

            @Override
            protected boolean onLeft() {
                    toolbar.findButton.requestFocus();
                    return true;
            }
            @Override
            protected boolean onRight() {
                    toolbar.fullButton.requestFocus();
                    return true;
            }

        }

        /**
         * Right is consumed.
         */
        private class FindNextFocusState extends NavigationState {

            @Override
            protected boolean onRight() {
                    return true;
            }

        }

        /**
         * Uses all the defaults.
         */
        private class FindOptionState extends NavigationState {
        }

        /**
         * Right is default while Previous is enabled; otherwise it moves to Next when Next is
         * enabled, and the key is consumed either way. Enter is consumed.
         */
        private class FindFieldState extends NavigationState {

            @Override
            protected boolean onRight() {
                    if(toolbar.findPrevButton.isEnabled()) {
                            return false;
                    } else if (toolbar.findNextButton.isEnabled()){
                            toolbar.findNextButton.requestFocus();
                    }
                    return true;
            }

            @Override
            protected boolean onEnter(int keyCode, int keyAction) {
                    return true;
            }

        }

        /**
         * Right is consumed and up uses the default.
         */
        private class ReplaceAllFocusState extends NavigationState {


            @Override
            protected boolean onRight() {
            return true;
            }

            @Override
            protected boolean onUp() {
                return false;
            }
        }

        /**
         * Left is consumed while Replace is disabled and right while Replace All is disabled.
         * Enter is consumed and up uses the default.
         */
        private class ReplaceFieldFocusState extends NavigationState {

            @Override
            protected boolean onLeft() {
                    return !toolbar.replaceButton.isEnabled();
            }

            @Override
            protected boolean onRight() {
                    return !toolbar.replaceAllButton.isEnabled();
            }

            @Override
            protected boolean onEnter(int keyCode, int keyAction) {
                    return true;
            }

            @Override
            protected boolean onUp() {
                return false;
            }
        }

        /**
         * Left is consumed and up uses the default.
         */
        private class ReplaceButtonFocusState extends NavigationState {

            @Override
            protected boolean onLeft() {
                return true;
            }

            @Override
            protected boolean onUp() {
                return false;
            }

        }

        /**
         * Down is consumed while Replace All is disabled, and right is consumed.
         */
        private class ReplaceNextFocusState extends NavigationState {

            @Override
            protected boolean onDown() {
                    return !toolbar.replaceAllButton.isEnabled();
            }
            @Override
            protected boolean onRight() {
            return true;
            }

        }

        /**
         * Down is consumed while Replace is disabled.
         */
        private class ReplaceOptionState extends NavigationState {

            @Override
            protected boolean onDown() {
                    return !toolbar.replaceButton.isEnabled();
            }
        }

        /**
         * Down uses the default, right is consumed while Replace Next is disabled, and Enter is
         * consumed.
         */
        private class FindReplaceFieldState extends NavigationState {

            @Override
            protected boolean onDown() {
                return false;
            }

            @Override
            protected boolean onRight() {
                    return !toolbar.replaceNextButton.isEnabled();
            }

            @Override
            protected boolean onEnter(int keyCode, int keyAction) {
                    return true;
            }
        }


        /**
         * Down events go to onHardKeyDown and up events to onHardKeyUp; other actions are not
         * consumed.
         */
        View.OnKeyListener keyListener = new View.OnKeyListener() {
                private boolean onHardKeyDown(View v, int keyCode, KeyEvent event) {

                    boolean isControlKey = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
                    boolean handled = false;
                    updateState(v);
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ALT_LEFT:
                        case KeyEvent.KEYCODE_ALT_RIGHT:
                            // Alt turns toolbar focus off, which makes the editor focusable with a
                            // visible cursor, and leaves the key unconsumed.
                            setToolbarFocusable(false);
                            break;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            handled = currentState.onEnter(keyCode, event.getAction());
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            return currentState.onUp();

                        case KeyEvent.KEYCODE_DPAD_DOWN:
                                // Down with Ctrl, or from device id 0, turns toolbar focus off and
                                // is consumed. From a focused toolbar view it also moves focus to
                                // the editor; otherwise the state decides.
                                int deviceId = event.getDeviceId();
                                boolean isBuiltInKeyboard = deviceId == 0;
                                if (isControlKey || isBuiltInKeyboard) {
                                    setToolbarFocusable(false);
                                    return true;
                                }else if (isToolbarFocused()) {
                                    setToolbarFocusable(false);
                                    editor.requestFocus();
                                    return true;
                                }
                                return currentState.onDown();
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            return currentState.onLeft();
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return currentState.onRight();

                        default:
                    }
                    return handled;
                }

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            return onHardKeyDown(v, keyCode, event);
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                            return onHardKeyUp(v, keyCode, event);
                    }
                    return false;
            }
        };

        /**
         * Switches focusability of the ten main toolbar views and of the editor in opposite
         * directions. true makes the toolbar focusable and the editor unfocusable without a
         * cursor, and false does the reverse.
         */
        public void setToolbarFocusable(boolean state) {
                toolbar.findButton.setFocusable(state);
                toolbar.propertiesButton.setFocusable(state);
                toolbar.fullButton.setFocusable(state);
                toolbar.menuButton.setFocusable(state);
                toolbar.findOptionButton.setFocusable(state);
                toolbar.findPrevButton.setFocusable(state);
                toolbar.findNextButton.setFocusable(state);
                toolbar.undoButton.setFocusable(state);
                toolbar.redoButton.setFocusable(state);
            toolbar.formatIcon.setFocusable(state);
                if( state ) {
                	editor.setCursorVisible(false);
                	editor.setFocusable(false);
                } else {
                	editor.setCursorVisible(true);
                	editor.setFocusable(true);
                }
            }

        /**
         * True when any of the same ten views has focus.
         */
        public boolean isToolbarFocused() {
                return (toolbar.findButton.isFocused() || toolbar.propertiesButton.isFocused() || toolbar.fullButton.isFocused() || toolbar.menuButton.isFocused()
                                || toolbar.findOptionButton.isFocused() || toolbar.findPrevButton.isFocused() || toolbar.findNextButton.isFocused()
                                || toolbar.undoButton.isFocused() || toolbar.redoButton.isFocused() || toolbar.formatIcon.isFocused());
            }


        /**
         * Attaches the key listener to sixteen toolbar and field views. It reads toolbar fields,
         * so onCreate builds it after initViews.
         */
        public KeyNavigator() {
                toolbar.formatIcon.setOnKeyListener(keyListener);
                toolbar.undoButton.setOnKeyListener(keyListener);
                toolbar.redoButton.setOnKeyListener(keyListener);
                toolbar.findButton.setOnKeyListener(keyListener);
                toolbar.propertiesButton.setOnKeyListener(keyListener);
                toolbar.fullButton.setOnKeyListener(keyListener);
                toolbar.menuButton.setOnKeyListener(keyListener);
                toolbar.findOptionButton.setOnKeyListener(keyListener);
                toolbar.findEditText.setOnKeyListener(keyListener);
                toolbar.findNextButton.setOnKeyListener(keyListener);
                toolbar.replaceOptionButton.setOnKeyListener(keyListener);
                toolbar.replaceNextButton.setOnKeyListener(keyListener);
                toolbar.replaceFindEditText.setOnKeyListener(keyListener);
                toolbar.replaceButton.setOnKeyListener(keyListener);
                toolbar.replaceEditText.setOnKeyListener(keyListener);
                toolbar.replaceAllButton.setOnKeyListener(keyListener);
        }

        /**
         * An id not listed here keeps the previous state.
         */
        private void updateState (View v) {
            final int eventViewId = v.getId();
            if(eventViewId == IdRes.btnUndo) {
                    currentState = new UndoState();

            }else if(eventViewId == IdRes.btnRedo) {
                    currentState = new RedoState();

            }else if (eventViewId == IdRes.btnFind) {
                    currentState = new FindState();

            }else if(eventViewId == IdRes.btnProperties) {
                    currentState = new PropertiesState();

            }else if(eventViewId == IdRes.btnFull) {
                    currentState = new FullViewState();

            }else if(eventViewId == IdRes.btnMenu) {
                    currentState = new MenuState();

            }else if (eventViewId == IdRes.tvFormatIcon) {
                    currentState = new NavigationState();

            }else if(eventViewId == IdRes.btnFindOption) {
                    currentState = new FindOptionState();

            }else if(eventViewId == IdRes.edtFind) {
                    currentState = new FindFieldState();

            }else if(eventViewId == IdRes.btnFindNextFind) {
                    currentState = new FindNextFocusState();

            }else if (eventViewId == IdRes.btnReplaceOption) {
                    currentState = new ReplaceOptionState();

            }else if(eventViewId == IdRes.edtReplaceFind) {
                    currentState = new FindReplaceFieldState();

            }else if(eventViewId == IdRes.btnReplaceNextFind) {
                    currentState = new ReplaceNextFocusState();

            }else if(eventViewId == IdRes.btnReplace) {
                    currentState = new ReplaceButtonFocusState();

            }else if(eventViewId == IdRes.edtReplace) {
                    currentState = new ReplaceFieldFocusState();

            }else if(eventViewId == IdRes.btnReplaceAll) {
                    currentState = new ReplaceAllFocusState();

            }
        }


        /**
         * Shortcuts act on key release: Ctrl with A, C, X, V, F, H, P, S, Y or Z, F10 and F12
         * without a modifier, and Ctrl or Shift with comma or period to shrink or grow the font.
         * Only the Enter result is returned, so every shortcut key still reaches default handling.
         */
        private boolean onHardKeyUp(View v, int keyCode, KeyEvent event) {

           boolean isControlKey = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
            boolean handled = false;
            boolean isShiftKey = (event.getMetaState() & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON;
            updateState(v);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    handled = currentState.onEnter(keyCode, event.getAction());
                    break;
                case KeyEvent.KEYCODE_A:
                    if (isControlKey && editor.canSelectAll()) {
						editor.setSelection(0, editor.getText().length());
					}
				    break;
                case KeyEvent.KEYCODE_C:
                    if (isControlKey && editor.canCopy()) {
                            editor.copySelection();
                    }
                    break;
                case KeyEvent.KEYCODE_F:
                    if(isControlKey) {
                            setLocked(2);
                    }
                    break;
                case KeyEvent.KEYCODE_H:
                    if(isControlKey) {
                            setLocked(3);
                    }
                    break;
                case KeyEvent.KEYCODE_P:
                    if(isControlKey) {
                    showSourceNotDefinedDialog();
                    }
                    break;
                case KeyEvent.KEYCODE_S:
                    // Ctrl+S saves only when there are unsaved changes.
                    if(isControlKey && editor.isChanged()) {
            saveDocument((Handler)null);
                    }
                    break;
                case KeyEvent.KEYCODE_V:
                    if (isControlKey) {
                        editor.startPaste();
                    }
                    break;
                case KeyEvent.KEYCODE_F10:
				    editor.showToastPopupAt(0.0F, 0.0F);
				    break;
                case KeyEvent.KEYCODE_F12:
                    // F12 opens save as with request 1.
                    saveAs(1);
                    break;
                case KeyEvent.KEYCODE_X:
                    // Cut is gated on canCopy, the same check as copy.
                    if (isControlKey && editor.canCopy()) {
                        editor.cutSelection();
                    }
                    break;
                case KeyEvent.KEYCODE_Y:
                    // Ctrl+Y and Ctrl+Z follow the enabled state of the redo and undo buttons.
                    if(isControlKey && toolbar.redoButton.isEnabled()) {
                        new UndoRedoThread(false).start();
                    }
                    break;
                case KeyEvent.KEYCODE_Z:
                    if (isControlKey && toolbar.undoButton.isEnabled()) {
                        new UndoRedoThread(true).start();
                    }
                    break;
			    case KeyEvent.KEYCODE_COMMA:
			        if (isControlKey || isShiftKey) {
				        editor.adjustFontSize(false);
			        }
				    break;
			    case KeyEvent.KEYCODE_PERIOD:
			        if (isControlKey || isShiftKey) {
				        editor.adjustFontSize(true);
			        }
				    break;
                default:
            }

            return handled;
        }
    }



    /**
     * true shows the play icon and marks the controller as not speaking; false shows the pause
     * icon and marks it as speaking.
     */
    @Override
    public void setReadOnly(boolean bPlaying){
        if( bPlaying ) {
                saveButton.setImageResource(DrawableRes.btn_tts_play);
                ttsController.setSpeaking(false);
        } else {
                saveButton.setImageResource(DrawableRes.btn_tts_pause);
                ttsController.setSpeaking(true);
        }
    }


    /**
     * 바꿀 내에 찾을 내용에 따른 대체(replace)처리를 위한 메서드.
     * @return whether the selected text was replaced
     */
    public synchronized boolean replaceSelection(String searchText, String replaceText, boolean matchCase, boolean wholeWord) {
        // Replaces the selection only when it equals the search text, compared in lower case
        // unless matchCase. The delete and insert form one undo action and mark the document
        // changed. An empty selection matches only an empty search text.
        boolean replaced = false;

        int iCurrent = editor.getSelectBegin();
        int jCurrent = editor.getSelectEnd();

        String sChecks = editor.getText().toString().substring(iCurrent, jCurrent);
        if (!matchCase){
            searchText = searchText.toLowerCase();
            sChecks = sChecks.toLowerCase();
        }
        if(sChecks.equals(searchText)){
            editor.setUndoOneAction(true);
            replaced = true;
            editor.getText().delete(iCurrent, jCurrent);
            editor.getText().insert(iCurrent, replaceText);
            editor.setUndoOneAction(false);
            editor.setChanged(true);
        }
        return replaced;
    }

    /**
     * Find Next의 결과를 처리한다.
     * @param searchText 찾을 내용
     * @param position Find 처리 결과의 Index 위치.
     */
    public synchronized void showFindResult(int process, String searchText, int position, boolean wrap){
        // Applies a forward search result. FindThread switches to matchBlock before posting this,
        // so the current block is the match's block. pageSize, the length of the editor's loaded
        // text, caps the position the caret returns to.
        int pageSize = editor.getText().toString().length();
        // Not found: the toast shows when nothing was found in this session, or when wrap is set.
        // The caret returns to the session start, clamped to pageSize.
        if (position == -1) { // not found
            if (searchHit == false && searchFound == false)
            {
                ToastUtil.show(this, StringRes.dm_result_search_fail);
            }
            else if (wrap == true)
            {
                ToastUtil.show(this, StringRes.dm_result_search_fail);
                searchFound = false;
            }
            if (editor.getCurBlock() != findStartBlock) {
                editor.switchToBlock(findStartBlock, false);
            }
            if (findStartOffset < pageSize)
                editor.setSelection(findStartOffset);
            else
                editor.setSelection(pageSize);

            searchHit = false;
        } else {
            // Absolute offset of the hit, compared against the session's first match.
            int currentOffset = editor.getLineStartOffset(editor.getCurBlock()) + position;

            // Meeting the first match again means the search went all the way around, so the caret
            // returns to the start and the search runs once more from there. searchHit is cleared
            // first, so the nested call cannot take this branch again.
            if ((searchHit == true) && (currentOffset == lastMatchOffset) && (wrap == true))
            {
                // Back at the first match: restart from the start position
                if (editor.getCurBlock() != findStartBlock) {
                    editor.switchToBlock(findStartBlock, false);
                }
                if (findStartOffset < pageSize)
                    editor.setSelection(findStartOffset);
                else
                    editor.setSelection(pageSize);
                searchHit = false;
                String strTemp = process == 0 ? toolbar.findEditText.getText().toString() : (process == 2 ? toolbar.replaceFindEditText.getText().toString() : "");
                showFindResult(process,
                        strTemp,
                    findNext(strTemp, matchCaseOption, wholeWordOption, true), true);
            } else {
                // The first match of a session is recorded for that comparison.
                if (lastMatchOffset == -1) {
                    lastMatchOffset = currentOffset;
                }
                try {
                    // The match is selected at its in-block position plus the block start; an
                    // out-of-range selection puts the caret at 0 instead.
                    int off = position + editor.getBlockStartOffset();
                    editor.setSelection(off, off + searchText.length());
                } catch (IndexOutOfBoundsException ex) {
                    editor.setSelection(0);
                }
                searchHit = true;
                searchFound = true;
            }
        }
    }

    /**
     * Find Previous의 결과를 처리한다.
     * @param searchText 찾을 내용
     * @param position Find 처리 결과의 Index 위치.
     */
    public synchronized void showPrevFindResult(String searchText, int position) {
        // The same handling for a backward search, without the searchFound and wrap conditions;
        // the repeated search uses findPrevious with wrap false.
        if (position == -1) {
            if (!searchHit) {
                ToastUtil.show(this, StringRes.dm_result_search_fail);
            }
            if (editor.getCurBlock() != findStartBlock) {
                editor.switchToBlock(findStartBlock, false);
            }
            try {
                editor.setSelection(findStartOffset);
            } catch (IndexOutOfBoundsException ex) {
                editor.setSelection(0);
            }
            searchHit = false;
        } else {
            int currentOffset = editor.getLineStartOffset(editor.getCurBlock()) + position;
            if (searchHit && currentOffset == lastMatchOffset) {
                if (editor.getCurBlock() != findStartBlock) {
                    editor.switchToBlock(findStartBlock, false);
                }
                try {
                    editor.setSelection(findStartOffset);
                } catch (IndexOutOfBoundsException ex) {
                    editor.setSelection(0);
                }
                searchHit = false;
                int previous = findPrevious(toolbar.findEditText.getText().toString(), matchCaseOption, wholeWordOption, false);
                showPrevFindResult(toolbar.findEditText.getText().toString(), previous);
            } else {
                if (lastMatchOffset == -1) {
                    lastMatchOffset = currentOffset;
                }
                int off = position + editor.getBlockStartOffset();
                editor.setSelection(off, off + searchText.length());
                searchHit = true;
            }
        }
    }


    /**
     * 검색 및 대체 결과를 처리한다.
     * @param searchText 검색할 단어
     * @param position 검색 결과의 블록 내 index
     * @param wrap 검색 결과가 없을 때 다음 찾기 버튼을 다시 켤지 여부
     * @param hasReplaced 바로 앞에서 대체가 이루어졌는지 여부
     */
    public synchronized void showReplaceResult(String searchText, int position, boolean wrap, boolean hasReplaced){
        // Not found disables Replace Next. If a match was showing, it stays disabled unless wrap
        // is set, and ReplaceThread passes false. Otherwise a toast reports the end (after a
        // replacement) or not found, and the button is enabled again. The caret returns to the
        // session start.
        if (position == -1) {
            toolbar.replaceNextButton.setEnabled(false);
            if (searchHit == true) {
                if (wrap == true) {
                    toolbar.replaceNextButton.setEnabled(true);
                }
            } else {
                if(hasReplaced){
                    Toast.makeText(this, StringRes.dm_result_search_end, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this, StringRes.dm_result_search_fail, Toast.LENGTH_SHORT).show();
                }
                toolbar.replaceNextButton.setEnabled(true);
            }
            // update search mark
            moveToPosition(findStartBlock, findStartOffset);
            searchHit = false;
        } else {
            // A found match is selected at its in-block position plus the block start.
            int off = position + editor.getBlockStartOffset();
            editor.setSelection(off, off+searchText.length());
            searchHit = true;
        }
    }

    /**
     * A block above the block count switches to block getBlockCount() with the caret at the end.
     * Otherwise it switches block if needed and clamps the caret to the text length.
     */
    private void moveToPosition(int block, int pos) {
        if( block > editor.getBlockCount() ) {
            editor.switchToBlock(editor.getBlockCount(), false);
        editor.setSelection(editor.length());
        } else {

    		if (editor.getCurBlock() != block) {
    			editor.switchToBlock(block, false);
    		}

            if( pos > editor.length() ) {
                editor.setSelection(editor.length());
            } else {
                editor.setSelection(pos);
            }

        }
    }

    /**
     * Finds the next occurrence for "replace all", continuing from findStartOffset.
     * @return offset of the match inside its block, or -1
     */
    public synchronized int findForReplaceAll(String searchText, boolean matchCase, boolean wholeWord) {
        // findStartOffset arrives as an absolute offset: 0 at the start of replaceAll, or just
        // past the last replacement. It is turned into the block that holds it and an offset
        // inside that block, overwriting the field.
        int startBlock = editor.getBlockIndex(findStartOffset);
        if (startBlock != matchBlock) {
            matchBlock = startBlock;
        }
        String text = editor.getBlockContent(matchBlock);
        int currentBlock = editor.getBlockIndex(findStartOffset);
        if (currentBlock != matchBlock) {
            matchBlock = currentBlock;
            text = editor.getBlockContent(currentBlock);
        }
        findStartOffset = editor.getOffsetInBlock(findStartOffset);
        if (text.length() <= 0 && editor.getBlockCount() == 1) {
            matchBlock = 0;
            return -1;
        }
        int findOffset = findStartOffset;
        // The block content is counted from the start of the preceding block, so that block's
        // length is added to the in-block offset.
        if (matchBlock > 0) {
            findOffset += editor.getBlockLength(matchBlock - 1);
        }
        if (!matchCase) {
            searchText = searchText.toLowerCase();
            text = text.toLowerCase();
        }
        int index = text.indexOf(searchText, findOffset);
        if (wholeWord) {
            index = findWordIndex(text, searchText, findOffset);
        }
        int block = matchBlock;
        // Only later blocks are searched, without wrapping, and each is searched from past its
        // preceding block's part.
        while (index == -1 && block != editor.getBlockCount() - 1) {
            block++;
            String blockText = editor.getBlockContent(block);
            int blockStart = editor.getBlockLength(block - 1);
            if (!matchCase) {
                searchText = searchText.toLowerCase();
                blockText = blockText.toLowerCase();
            }
            index = blockText.indexOf(searchText, blockStart);
            if (wholeWord) {
                index = findWordIndex(blockText, searchText, blockStart);
            }
        }
        // Mapped as in findNext, except that an index equal to the combined length already moves
        // to the next block; -1 stays -1.
        if (block == 0) {
            if (index > editor.getBlockLength(block)) {
                index -= editor.getBlockLength(block);
                block++;
            }
        } else {
            int combinedLength = editor.getBlockLength(block - 1) + editor.getBlockLength(block);
            if (index >= combinedLength) {
                block++;
                index -= combinedLength;
            } else if (index >= editor.getBlockLength(block - 1)) {
                index -= editor.getBlockLength(block - 1);
            }
        }
        matchBlock = block;
        return index;
    }

    /**
     * 모두 바꾸기를 처리할 메서드. 최대 100개까지 대체한다.
     * @param searchText 기존단어
     * @param replaceText 바꿀단어
     * @param matchCase 대소문자구분
     */
    public synchronized void replaceAll(String searchText, String replaceText, boolean matchCase, boolean wholeWord){
        // A run that stopped below 100 makes the next one start from block 0, offset 0. A run that
        // reached the limit leaves matchBlock and findStartOffset where it stopped, so the next
        // Replace All continues from there. All replacements form one undo action.
        if(replaceCount < 100){
            matchBlock=0;
            findStartOffset=0;
        }
        replaceCount = 0;
        editor.setUndoOneAction(true);
        int startIndex = -1;
        while((startIndex = findForReplaceAll(searchText, matchCase, wholeWord)) != -1){
            // The limit is checked after the next match is found, so replaceCount stops at 100.
            if(replaceCount >= 100) {
                break;
                }
            replaceCount++;

            editor.replaceRange(matchBlock, startIndex, startIndex + searchText.length(), replaceText);
            // The next search starts right after the inserted text. Replacing "cat" found at 40,
            // in a block that starts at 2000, with "cats" gives 2044, so the "cat" inside "cats"
            // is not matched again.
            findStartOffset = editor.getLineStartOffset(matchBlock) + startIndex+ replaceText.length() ;
        }
        editor.setUndoOneAction(false);
    }

    /**
     * Saves in place when the file was loaded and its storage is usable: an internal path, a
     * mounted SD card, or a pending sync save. getLastError() 0 or 1 becomes the SaveThread type,
     * and any other value saves nothing. Otherwise, for example for a new document, save as opens
     * with request 0.
     */
    public void saveDocument(Handler handler) {
        closeHandler = handler;
        if (editor.isChanged()) {
                EditState.documentModified = true;
        }
        if((fileLoaded && (FileUtil.isInternalPath(fileName) || FileUtil.isSdCardMounted() || pendingSave))) {
            int type = getLastError();
            switch ( type ) {
                case 0:
                    (new SaveThread(0)).start();
                    break;
                case 1:
                    (new SaveThread(1)).start();
                    break;
                default:
                    break;
            }
        }else{
            saveAs(0);
        }
    }

    /**
     * Handles menu and popup commands after closing both popovers. 0 saves, 1 opens save as, 2
     * reads the whole text aloud from the selection begin, 3 prints and 8 shows file info. 9/10
     * toggle match case, 11/12 toggle whole word, 13/14 switch between the find and replace bars,
     * and 15 sends the file.
     */
    @Override
    public void setViewAt(int nSaveAsReq, View v) {
        findPanel.dismissPopover();
        replacePanel.dismissPopover();

        switch(nSaveAsReq) {
            case 0:
                setLastError(0);
                saveDocument((Handler)null);
                break;
            case 1:
                saveAs(1);
                break;
            case 2:
                // A selection collapses to its begin before whole-text reading starts.
                if( editor.getSelectEnd() - editor.getSelectBegin() != 0 ) {
                    editor.setSelection ( editor.getSelectBegin() );
                }

                setZoomLevel(1);
                editor.dismissPopups();
                ttsController.start();
                break;
            case 3:
                showSourceNotDefinedDialog();
                break;
            case 8:
                showFileInfo();
                break;
            case 9:
            case 10:
                 // One flag is shared by both bars. The code only picks which popup shows the
                 // change (9 and 11 the find popup, 10 and 12 the replace popup), and the other
                 // popup shows it the next time onClick opens it.
                 matchCaseOption = !matchCaseOption;
                 if(nSaveAsReq==9)
                     findOptionPanel.setMatchCaseOption(matchCaseOption);
                 else
                     replaceOptionPanel.setMatchCaseOption(matchCaseOption);
                 DisplayUtil.updateLayout(v);
                 break;
            case 11:
            case 12:
                wholeWordOption = !wholeWordOption;
                 if(nSaveAsReq==11)
                     findOptionPanel.setWholeWordOption(wholeWordOption);
                 else replaceOptionPanel.setWholeWordOption(wholeWordOption);
                 DisplayUtil.updateLayout(v);
                 break;
            case 13:
                findOptionPanel.dismiss();
                setLocked(3);
                break;
            case 14:
                replaceOptionPanel.dismiss();
                setLocked(2);
                break;
            case 15:
                sendFile();
                break;
            default:
                break;
        }
    }

    /**
     * true makes the toolbar focusable and, outside touch mode, puts focus on the menu button;
     * false returns focus ability to the editor.
     */
    @Override
    public void setEditable(boolean flag) {
        keyNavigator.setToolbarFocusable(flag);
        if( flag && !toolbar.menuButton.isInTouchMode() ) {
                toolbar.menuButton.requestFocusFromTouch();
        }
    }

    /**
     * Takes over the path chosen in save as, updates PathRegistry and the recent list, and saves
     * there. A sync path in the result sets pendingSave, which lets saveDocument save in place
     * without a mounted SD card. Without one, the sync fields are cleared and the service type
     * becomes 1.
     */
    @Override
    public void handleIntent(Intent intent, Handler handler) {
        closeHandler = handler;
        String oldFileName = fileName;
        fileName = intent.getStringExtra("key_new_file");
        PathRegistry.replacePath(oldFileName, fileName);

        if(intent.getStringExtra("key_sync_file_path") != null) {
                intent.getStringExtra("key_sync_file_path");
                syncTargetId = intent.getStringExtra("key_sync_target_id");
                syncStorageId =   intent.getStringExtra("key_sync_storage_id");
                syncServiceType = intent.getIntExtra("key_sync_service_type", -1);
                pendingSave = true;
        } else {
                syncCurrentFile =  null;
                syncTargetId =     null;
                syncFileId =       null;
                syncStorageId =    null;
                contentSource =    null;
                syncServiceType =  1;
                pendingSave = false;
        }

        if(syncServiceType==-1)
        {
            RecentFileMgr.getInstance().addRecentFile(this, fileName);
        }

        RecentFileMgr.getInstance().addRecentFile(this, fileName);


        // A new document whose last error is 1 saves with SaveThread(1) and finishes on success;
        // everything else stays open with SaveThread(0).
        if(editor.isNewFile() && getLastError() == 1) {
                new SaveThread(1).start();
        } else {
                new SaveThread(0).start();
        }

    }
    /**
     * Creates the fragment and shows it under the type's string tag, then attaches the intent and
     * the request code; onDialogResult receives the code back.
     */
    public void showDialogFragment (DialogFactory.DialogType type, Intent intent, int requestCode, Object... args) {
        this.activeDialogFragment = DialogFactory.create(type, args);
        this.activeDialogFragment.show(getFragmentManager(), type.getString());
        this.activeDialogFragment.setIntent(intent);
        this.activeDialogFragment.setRequestCode(requestCode);
    }

    /**
     * Same as above, without a request code.
     */
    public void showDialogFragment (DialogFactory.DialogType type, Intent intent, Object... args) {
        this.activeDialogFragment = DialogFactory.create(type, args);
        this.activeDialogFragment.show(getFragmentManager(), type.getString());
        this.activeDialogFragment.setIntent(intent);
    }

    /**
     * Phone counterpart of onActivityResult for request 12.
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 12) {
                a_handleSaveAsResult(data);
        }
    }

    private void a_handleSaveAsResult(Intent data) {
        handleIntent(data, null);
    }

    /**
     * The user menu button is marked only when B2BConfig.hasAdditionalMenu() is true.
     */
    @Override
    public void setAutoSave(boolean selected) {
        if (B2BConfig.hasAdditionalMenu()) {
            toolbar.userMenuButton.setSelected(selected);
        }
    }

    /**
     * true shows the action bar; false hides it only when tabletLayout is false.
     */
    @Override
    public void setLocked(boolean visible) {
        if (visible) {
            toolbar.actionBarLayout.setVisibility(View.VISIBLE);
        } else if (!tabletLayout) {
            toolbar.actionBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the menu popover if it exists.
     */
    @Override
    public void refreshView() {
        if (findPanel != null) {
            findPanel.dismissPopover();
        }
    }

    /**
     * Device window settings, applied before the title feature is requested, as
     * PreferencesActivity does.
     */
    private void initWindow() {
        // The device adjustment runs only when isSaveDisabled() is true.
        if (FeatureFlags.isSaveDisabled()) {
            DisplayUtil.adjustForDevice(this);
        }
    }
}
