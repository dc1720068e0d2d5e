/*
 * Runs the word-processor editor screen on top of the shared editor fragment. It wires the
 * document engine's listener callbacks to on-screen parts: the ruler, the memo and change-tracking
 * panels, the text-to-speech bar, the caret popup and the action bar. Menu commands, engine editor
 * events and activity messages come in as integer codes and are routed through switch statements
 * to small private helpers. Option, layout and page-break dialogs send their results back through
 * a weak-referenced Handler into dispatchMessage. Activities started for a result are matched
 * again by request code in onActivityResult. Most helpers need onActivityCreated to have run
 * first, because that is where the ruler and the panels are created.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.log.AppLog;
import app.log.BaseFragment;
import app.config.FileUtils.FeatureFlags;
import app.util.DisplayUtil;

import com.privenex.common.AppAuthor;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.widget.PageInfoPopup;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.control.DocumentViewController;
import com.privenex.document.docview.DocEditFunction;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.document.extension.actionbar.ViewEditActionBar;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.word.controls.TracePanelController;
import com.privenex.document.word.controls.TtsController;
import com.privenex.document.word.controls.WordMemoManager;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.engine.api.property.ObjectFormatProperty;
import com.privenex.engine.api.trace.TraceAPI;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.office.PhBaseDefine.CmdType;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.editobject.DragState;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.util.InflaterHelper;
import app.util.KeyboardUtils;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.DialogFactory;
import com.privenex.polarisoffice6.common.LayoutDialog;
import com.privenex.polarisoffice6.common.PageDividingDialog;
import com.privenex.polarisoffice6.common.PopupManager;
import com.privenex.polarisoffice6.common.RulerView;
import com.privenex.polarisoffice6.common.ViewSettingDialog;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;
import com.privenex.polarisoffice6.common.contextmenu.CaretPopupMenu;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Serves as the engine's word listener (registered in refreshEngine) and as the mode checker the
 * view/edit action bar queries through canChangeMode.
 */
public class WordDocumentFragment extends BaseEditorFragment implements ViewEditActionBar.ModeChecker, EvListener.EngineWordListener, E.EV_BOOKMARK_EDITOR_MODE, E.EV_CORENOTIFY2{

    /**

     * The document view as an EvBaseView (the same object as docView).

     */

    protected EvBaseView editorView;

    /**
     * Local copy of the engine's no-margin state. toggleNoMarginView flips it, and showOptionPopup
     * reloads it from the engine (view option 4). While it is true, toggleRuler will not turn the
     * ruler on.
     */
    private boolean noMarginView = false;
    /**
     * Becomes true in onActivityCreated only when the document's command is 1. It only decides
     * whether the reflow item in the option popup is enabled, not whether reflow is active.
     */
    private boolean reflowEnabled = false;
    /**
     * One-shot guard for onEditorEvent type 5, so the window's soft-input mode is changed at most
     * once per fragment.
     */
    private boolean softInputAdjusted = false;
    /**
     * Created lazily by showTtsBar. It stays null until text-to-speech is first opened, so every
     * caller checks for null.
     */
    private TtsController ttsBar;
    private RulerView rulerView;
    /**
     * Created only when the saved bookmark page is above 0 after loading. It is dismissed and
     * cleared in onDestroy.
     */
    private PageInfoPopup notificationPopup;

    private TextContentPanel textContentPanel = null;
    /**
     * Created in onActivityCreated. onConfigurationChanged, onCoreNotify2 and scheduleCaretScroll
     * use it without a null check, so those paths need that setup to have completed.
     */
    public  WordMemoManager editPanel = null; // 메모 패널
    public  TracePanelController notePanel = null; // 변경사항 패널
    /**
     * Fetched from the engine on the first setHeaderFooterOption call, edited in place by later
     * calls, and sent back to the engine by requestCellEvent.
     */
    EV.HEADER_FOOTER_OPTION headerFooterOption = null; // 머릿글/바닥글 속성
    /**
     * Records whether the last onDrawBitmap had draw type 26. onDrawBlockBitmap uses it to decide
     * whether to update the quick scroll bar.
     */
    private boolean pendingBlockDraw = false;
    /**
     * Keeps the most recent option dialog so hideReflowOption can disable its reflow item after
     * the full load finishes.
     */
    private ViewSettingDialog optionPopup = null;

    /**
     * The single result handler handed to the option, layout and page-break dialogs. Every result
     * it receives goes to dispatchMessage.
     */
    private WordDocumentFragment.WordMessageHandler messageHandler = new WordDocumentFragment.WordMessageHandler(this);

    /**
     * Finds the engine view and keeps it in both docView and editorView. It then builds the
     * document's info, the edit function, the frame renderer and the print helper. initDocInfo
     * runs before the helpers are built, presumably because their constructors read document state
     * from this fragment.
     */
    @Override
    protected void loadDocument() {
        docView = (EvBaseView) findView(IdRes.EvBaseView);
        this.editorView = (EvBaseView) this.docView;
        initDocInfo();
        docFunction = new DocEditFunction(this); // 문서별 기능 생성
        frameRenderer = new DocumentViewController(this);
        printController = new PrintHelper(this);
    }

    @Override
    protected void prepareDocument() {
        // actionPanel is the panel returned by DocEditFunction.saveDocument(). closeSubBar and
        // hideKeyboard query that same call to check whether the formatting panel is showing.
        actionBar = new DocumentActionBarManager(this, docInfo.getFilePath());
        actionPanel = ((DocEditFunction)docFunction).saveDocument();
    }

    /**
     * Runs after the first frame is drawn. Command 1 switches the engine to view mode 1. A page
     * thumbnail is requested. The navigation screen is offered only when the document is neither
     * locked nor read-only. The action-bar change and the ruler restore are posted, so they run
     * after this callback has returned.
     */
    @Override
    protected void onFirstDraw() {
        super.onFirstDraw();

        if (((DocInfo) docInfo).getCommand() == 1) {
            EvInterface.getInterface().ISetViewMode(1);
        }

        docFunction.executeCommand(CmdFunction.GET_PAGE_THUMBNAIL);
        if( !((DocInfo) docInfo).isLocked() && !docInfo.isReadOnly() ) {
            actionBar.sendCommand( ActionBarDefine.ActionBarCmd.NAVI_SCREEN );
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                actionBar.sendCommand( ActionBarDefine.ActionBarCmd.CHANGE_SCREEN_FIRST );
            }
        });

        // The saved ruler preference is read now but applied later in the posted task. Because
        // menu command 98 toggles the ruler rather than setting it, it turns the ruler on only if
        // the ruler is not already showing.
        final boolean rulerOn = getPrefs("WORD_VIEW_MODE", Context.MODE_PRIVATE).getBoolean("RULER", false);

        handler.post(new Runnable() {
            @Override
            public void run() {
                if ( rulerOn == true && isViewMode() == false) {
                    handleMenuCommand(98);
                }
            }
        });
    }

    /**
     * After the full load, the reflow option is disabled in any open option dialog, and the
     * engine's bookmark page is stored as the scroll state. A page above 0 opens a popup below the
     * status bar and the action bar. The popup's top offset is the sum of the status bar height,
     * the action bar height and the notification margin resource.
     */
    @Override
    protected void onTotalLoadCompleted() {
        super.onTotalLoadCompleted();

        hideReflowOption();
        scrollState = EvInterface.getInterface().IBookmarkInfo().nPage;
        if (scrollState > 0) {
            String fileName = getLaunchIntent().getStringExtra("key_filename");
            int topMargin = DisplayUtil.getStatusBarHeight(getHostWindow()) + actionBar.getHeight() + getResources().getDimensionPixelSize(DimenIds.common_notification_top_margin);
            notificationPopup = new PageInfoPopup(getActivity(), fileName, topMargin, getDocInfo().getCommand());
            notificationPopup.showPopup();
        }
    }

    /**
     * Clears the three-part engine listener registration that refreshEngine sets, so the engine
     * stops calling back into this fragment.
     */
    @Override
    protected void releaseResources() {
        EvInterface.getInterface().ISetWordListener(null, null, null);
    }

    /**
     * Registers this fragment as two of the listener roles and the edit function as the third.
     */
    @Override
    public void refreshEngine() {
        EvInterface.getInterface().ISetWordListener(this, this, docFunction);
    }

    /**
     * The scrollbar is hidden while the memo panel's button is showing. Otherwise the base class
     * decides.
     */
    @Override
    protected boolean isScrollbarVisible() {
        if((editPanel != null && editPanel.isButtonShown() == true)) {
            return false;
        }
        return super.isScrollbarVisible();
    }

    /**
     * Created on first request and reused afterwards. The caret popup is bound to the engine view.
     */
    @Override
    public InlinePopupWindow getInlinePopup() {

        if ( this.optionsPopup == null) {
            this.optionsPopup = new CaretPopupMenu( this, this.editorView);
        }

        return this.optionsPopup;
    }

    /**
     * Always closes the memo and trace panels, and then the memo panel a second time on its own.
     * The formatting panel is hidden only when isOptionBar is true. Leaving the sub bar in crop
     * mode returns to NORMAL and sends setCropping(0, 1) to the engine.
     */
    @Override
    public void closeSubBar(boolean isOptionBar)
    {
        super.closeSubBar(isOptionBar);

        this.closeAnyPanel();
        this.closeEditPanel();

        // 서식도구 모음창 닫기
        if (isOptionBar && ((DocEditFunction)this.docFunction).saveDocument().isShowing()) {
            ((DocEditFunction)this.docFunction).saveDocument().hidePanel();
        }

        if (getActionMode() == PhActionMode.CROP) {
            this.setActionMode(PhActionMode.NORMAL);
            ObjectFormatProperty.getInstance().setCropping(0, 1);
        }
    }

    /**
     * After the base handling, a shown memo panel is released and a shown tracking panel is
     * refreshed.
     */
    @Override
    protected void argsKey(int theEvent)
    {
        super.argsKey(theEvent);

        if( this.editPanel != null && this.editPanel.isButtonShown() == true ) {
            this.editPanel.release();
        }

        if(this.notePanel != null && this.notePanel.isTrackingButtonShown() == true) {
            this.notePanel.refreshAll();
        }
    }

    /**
     * State 1 always shows the ruler balloon. Any other state hides the balloon only while the
     * formatting panel is showing, and otherwise shows it. None of this happens unless the ruler
     * is in ruler mode. The base handling runs last.
     */
    @Override
    protected void dialogKey(int state)
    {
        // 팝업 다이얼로그를 열고 닫을 경우 Ruler 상태 설정
        if (rulerView != null && rulerView.isRulerMode() == true) {
            if(state == 1) {
                rulerView.showBalloon();
            } else if(this.actionPanel.isShowing() == true) {
                rulerView.hideBalloon();
            } else {
                rulerView.showBalloon();
            }
        }

        super.dialogKey(state);
    }

    /**
     * Document type codes 7 and 8 are always forced into view mode, whatever the caller asks for.
     */
    @Override
    public void setViewMode(boolean viewMode) {

        if(((docInfo.getDocTypeCode() == 7 ) || (docInfo.getDocTypeCode() == 8) )){
            super.setViewMode(true);
        } else {
            super.setViewMode(viewMode);
        }
    }

    /**
     * Popup types 4 and 33 go to the edit function as inline-menu events. Type 24 also passes the
     * gesture mode, the constant 1 and the document type code. Type 95 only closes the panels. Any
     * other type is left to the base class.
     */
    @Override
    public void showSearchMenuIfNeeded(int evPopupType) {
        if( evPopupType == 4 || evPopupType == 33 ) {
            docFunction.dispatchEvent(CmdType.INLINEMENU_EVENT, evPopupType);
        } else if (evPopupType == 24) {
            docFunction.dispatchEvent(CmdType.INLINEMENU_EVENT, evPopupType, getView2().getGestureMode(), 1, docInfo.getDocTypeCode());
        } else if (evPopupType == 95) {
            closeTransientPanels();
        } else {
            super.showSearchMenuIfNeeded(evPopupType);
        }
    }

    /**
     * Uses notePanel without a null check, so this needs onActivityCreated to have created it.
     */
    private void closeTransientPanels() {
        closeAnyPanel();
        notePanel.clear();
        notePanel.hideTrace();
    }

    /**
     * Does nothing until setHeaderFooterOption has fetched the option object at least once.
     */
    public void requestCellEvent() {
        if (headerFooterOption == null) return;
        evInterface.ISetHeaderFooterOption(headerFooterOption);
    }

    /**
     * If base initialisation throws InitException, the fragment releases itself and returns early.
     * The ruler, the panels and the reflow flag then stay unset, so later methods that dereference
     * them would fail. The ruler is attached before the panels are built, and the memo panel's
     * layout is set from the current orientation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        try {
            super.onActivityCreated(savedInstanceState);
        } catch (DocumentFragment.InitException e) {
            release();
            return;
        }

        this.rulerView = (RulerView) findView(IdRes.ruler_view);
        this.rulerView.attach(getActivity(), getView2());

        this.textContentPanel = (TextContentPanel) findView(IdRes.text_content_view);
        this.editPanel = new WordMemoManager(this);
        this.notePanel = new TracePanelController(this);

        // mainLayout may be absent. The small-height marker applies only to wide layouts.
        if(this.mainLayout != null) {
            this.mainLayout.attachViews(this.getActivity(), this.textContentPanel);

            if (DisplayUtil.isWideLayout(this)) {
                this.mainLayout.markSmallHeight();
            }
        }

        this.editPanel.applyLayoutMode(getResources().getConfiguration().orientation);
        editorView.requestFocus();
        editorView.requestFocusFromTouch();

        if (((DocInfo)this.docInfo).getCommand() == 1) {
            reflowEnabled = true;
        }

    }

    /**
     * Only RESULT_OK results are handled after the base class has seen them. Request 8 comes from
     * openBookmark, 39 from showResizeObject and 64 from openTraceSettings. The listed codes are
     * passed to the edit function unchanged. Any other code is ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 8:
                applyPageLayout(data);
                break;
            case 39:
                applyHeaderFooter(data);
                break;

            case 64:
                applyShapeRotation(data);
                break;

            case 5:
            case 17:
            case 18:
            case 21:
            case 23:
            case 26:
            case 29:
            case 63:
            case 67:
                docFunction.dispatchEvent(CmdType.ACTIVITY_RESULT, requestCode, resultCode, data );
                break;
        }
    }

    /**
     * While the text content panel is visible, portrait shows the action bar and landscape
     * disables it. The memo panel is then laid out again for the current orientation. editPanel
     * must already exist.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        if ( this.actionBar != null) {
            boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;

            if(this.textContentPanel != null && this.textContentPanel.isShown() == true) {
                if ( isPortrait) {
                    this.actionBar.show();
                } else {
                    this.actionBar.setEnabled( false);
                }
            }
        }

        this.editPanel.applyLayoutMode(getResources().getConfiguration().orientation);

        super.onConfigurationChanged( newConfig);
    }

    /**
     * Both notifications resize the memo panel to nParam. Message 4 also schedules showing the
     * memo for that page, with page start 0.
     */
    @Override
    public void onCoreNotify2(int nMessage, int nParam) {

        switch(nMessage) {
            case 0:
                this.editPanel.updateLayoutHeight(nParam);
                break;
            case 4:
                this.editPanel.updateLayoutHeight(nParam);
                scheduleCaretScroll(0, nParam);
                break;
        }
    }

    /**
     * Inflates the word layout with the themed inflater. The root must be an
     * OfficeRootFrameLayout, because this fragment registers itself on it for touch dispatch. Any
     * other root throws IllegalArgumentException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater themeInflater = InflaterHelper.getThemedInflater(inflater, this);

        View rootView = themeInflater.inflate(LayoutRes.main_word , container, false);

        if (!(rootView instanceof OfficeRootFrameLayout)) {
            throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        }

        OfficeRootFrameLayout officeRootView = (OfficeRootFrameLayout) rootView;
        officeRootView.setOnDispatchTouchEvent(this);

        return officeRootView;
    }

    /**
     * Releases views that hold content or window resources before the base teardown. ttsBar is
     * released but keeps its reference.
     */
    @Override
    public void onDestroy()
    {
        if ( this.textContentPanel != null) {
            this.textContentPanel.clearContent();
            this.textContentPanel = null;
        }

        if ( this.rulerView != null) {
            this.rulerView.detach();
            this.rulerView = null;
        }

        if (this.notificationPopup != null) {
            this.notificationPopup.dismiss();
            this.notificationPopup = null;
        }

        if(this.ttsBar != null) {
            this.ttsBar.release();
        }

        super.onDestroy();
    }

    /**
     * Draw type 2 advances the frames-per-second counter while it is running. A draw starting at
     * the left edge redraws a visible ruler. After the base draw, the engine's edit status bits
     * are checked. Bits 0, 1 or 4 refresh the undo/redo state, and bits 26 or 27 refresh the whole
     * action bar. For example, a status of 0x3 only triggers the undo/redo update.
     */
    @Override
    public void onDrawBitmap(int isFullDraw, int nLeft, int nTop, int nWidth, int[] pBits) {

        if (isFullDraw == 2) {
            if (docView.getFPS().running) {
                docView.getFPS().tick(System.currentTimeMillis());
            }
        }

        if (nLeft == 0 && rulerView != null && rulerView.isShown() == true) {
            rulerView.refreshFromEditor();
        }

        pendingBlockDraw = ( isFullDraw == 26 );
        super.onDrawBitmap( isFullDraw, nLeft, nTop, nWidth, pBits);

        long nNotifyType = EditAPI.getInstance().getEditStatus();
        boolean isCanUndo	= (nNotifyType & 1L) == 1L;
        boolean isCanRedo	= (nNotifyType & 2L) == 2L;
        boolean rowChanged	= (nNotifyType & 0x10L) == 0x10L;

        if (isCanRedo == true || isCanUndo == true || rowChanged == true) {
            this.actionBar.sendCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO );
        }

        boolean isChanged	= (nNotifyType & 0x4000000L) == 0x4000000L;
        boolean isReDraw	= (nNotifyType & 0x8000000L) == 0x8000000L;

        if (isChanged == true || isReDraw == true) {
            this.actionBar.sendCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR );
        }

    }

    /**
     * A block draw of type 27 or 61 updates the quick scroll bar to the view height, but only when
     * the preceding bitmap draw had type 26 and the action bar is showing.
     */
    @Override
    public void onDrawBlockBitmap( int isFullDraw) {

        if ((isFullDraw == 27 || isFullDraw == 61) && pendingBlockDraw) {
            if ( actionBar.isShowing() ) {
                this.quickScrollBar.onDocumentScroll(docView.getHeight());
            }
        }

        super.onDrawBlockBitmap( isFullDraw);
    }

    /**
     * Maps the engine's numeric resource requests to localized strings. Codes 521 to 527 cover
     * break and section labels, 4 the text input label, and 350 to 353 chart labels. Any other
     * code goes to the base class.
     */
    @Override
    public String onGetResId(int resId) {
        switch (resId) {
            case 521:
                return getResources().getString(StringRes.str_word_pagebreak);
            case 522:
                return getResources().getString(StringRes.str_word_columbreak);
            case 523:
                return getResources().getString(StringRes.str_word_sectionbreak_nextpage);
            case 524:
                return getResources().getString(StringRes.str_word_sectionbreak_continuous);
            case 525:
                return getResources().getString(StringRes.str_word_sectionbreak_evenpage);
            case 526:
                return getResources().getString(StringRes.str_word_sectionbreak_oddpage);
            case 527:
                return getResources().getString(StringRes.str_word_end_of_section);
            case 4:
                return getResources().getString(StringRes.dm_text_input);
            case 350:
                return getResources().getString(StringRes.dm_chart_layout_title);
            case 351:
                return getResources().getString(StringRes.dm_chart_layout_axis_title);
            case 352:
                return getResources().getString(StringRes.string_chart_data_ver_column);
            case 353:
                return getResources().getString(StringRes.dm_etc);
            default:
                return super.onGetResId(resId);
        }
    }

    /**
     * Returns null when there is no ruler, for example after onDestroy.
     */
    @Override
    public Bitmap onGetRulerBarBitmap(int nWidth, int nHeight) {
        return rulerView != null ? rulerView.obtainBuffer(nWidth, nHeight) : null;
    }

    /**
     * Opens dialog 44 after a 700 ms delay rather than immediately.
     */
    @Override
    public void onPaperLayoutMode() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogFactory.getInstance().showDialog((BaseFragment) WordDocumentFragment.this, 44);
            }
        }, 700);
    }

    /**
     * For conditions 0 and 3, the input method is shown after 200 ms. Other conditions do nothing.
     */
    @Override
    public void onRefNote(int condition) {
        switch(condition) {
            case 0:
            case 3:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editorView.getIMEProc().setVisible(true);
                    }
                }, 200);
                break;
        }
    }

    /**
     * Spell-check results are dropped while spell checking is off. Otherwise they are queued on
     * the shared popup manager, after it has been bound to the current activity.
     */
    @Override
    public void onSpellCheck(String sTitle, int nCmd0, int nCmd1, int nCmd2, int nCmd3, int nCmd4, int nCmd5, int nCmd6, int nCmd7) {
        if ( !spellCheckEnabled )
            return;

        popupHelper = PopupManager.getInstance();
        popupHelper.setActivity( this.getActivity() );
        popupHelper.enqueue( sTitle, nCmd0, nCmd1, nCmd2, nCmd3, nCmd4, nCmd5, nCmd6, 0);
    }


    /**
     * When the fragment stops in TTS mode with the screen still on, the speech bar's pause state
     * is toggled. Because it toggles, the result depends on the bar's current state.
     */
    @Override
    public void onStop() {
        if (getActionMode() == PhActionMode.TTS) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if(powerManager.isScreenOn() == true && this.ttsBar != null) {
                this.ttsBar.togglePause();
            }
        }

        super.onStop();
    }

    /**
     * Speech is posted to the handler, so the engine callback returns at once. ttsBar is checked
     * when the text arrives, not when the posted task runs.
     */
    @Override
    public void onTextToSpeechString(final String strText) {
        if ( ttsBar != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ttsBar.speak(strText);
                }
            });
    }

    @Override
    public void onTrackReviewModeInfo(int value) {
        TraceAPI.getInstance().setReviewMode(value);    // 변경사항 모드 통지
    }

    /**
     * Reports whether the overlay renderer's property info shows a crop in progress. It starts
     * nothing.
     */
    public boolean startCrop(){
        return getDocView().getGestureProc().getOverlayRenderer().getPropertyInfo().isCropping();
    }

    /**
     * The document command goes with the intent as INTCMD. The result returns as request 39 and is
     * applied by applyHeaderFooter.
     */
    public void showResizeObject() {
        int fileType = ((DocInfo) docInfo).getCommand();
        Intent intent = new Intent(getActivity(), HeaderFooterActivity.class);
        intent.putExtra("INTCMD", fileType);
        startActivityForResult(intent, 39);
    }

    /**
     * The result of request 8 is sent to the bookmark editor only when BOOKMARKMODE is 1. A
     * missing extra reads as -1 and is ignored. The name extra is passed on as read, which may be
     * null.
     */
    private void applyPageLayout(final Intent data) {
        final int markMode = data.getIntExtra("BOOKMARKMODE", -1);
        final String markName = data.getStringExtra("BOOKMAKRNAME");
        if(markMode == 1) {
            evInterface.IBookmarkEditor(markMode, markName);
        }
    }

    /**
     * REVIEW_MODE is read as an ordinal of TraceAPI.TRACE_MODE and applied only when it differs
     * from the current mode. An ordinal outside the enum's range makes values()[...] throw
     * ArrayIndexOutOfBoundsException. Memo and insert/delete markup visibility are then set from
     * the two boolean extras, which default to false.
     */
    private void applyShapeRotation(Intent data) {
        int reviewMode = data.getIntExtra("REVIEW_MODE", 0);
        TraceAPI.TRACE_MODE trackReview = TraceAPI.getInstance().getTraceMode();

        if (trackReview.ordinal()!= reviewMode) {
            TraceAPI.getInstance().setTraceMode(TraceAPI.TRACE_MODE.values()[reviewMode]);
        }

        boolean showMemo = data.getBooleanExtra("MEMO_SHOW", false);
        boolean moveDelete = data.getBooleanExtra("INSERT_AND_DELETE", false);
        // 설정된값으로 set
        TraceAPI.getInstance().setMarkupVisibility(showMemo, moveDelete);
    }

    /**
     * Edit-panel messages become edit-function commands that carry the first parameter where
     * needed. The cursor is redrawn only while the view has focus. The ruler balloon follows the
     * hide and restore messages only while ruler mode is on. eOnTemplateDocument is consumed
     * without any action, and unlisted messages go to the base class.
     */
    @Override
    public void onActivityMessage(ActivityMsg activityMsg, int param1, int param2, int param3, int param4, Object... object) {
        switch (activityMsg) {

            case eOnTemplateDocument :
                break;
            case eOnHideEditPanel :
                docFunction.executeCommand(CmdFunction.DOC_PANEL_HIDE, param1 );
                break;
            case eOnHideComponentEditPanel :
                docFunction.executeCommand(CmdFunction.DOC_PANEL_HIDE_COMPONENT, param1 );
                break;
            case eOnShowEditPanel :
                docFunction.executeCommand(CmdFunction.DOC_PANEL_SHOW, param1 );
                break;
            case eOnLocaleChangedEditPanel :
                docFunction.executeCommand(CmdFunction.DOC_PANEL_ONOCALECHANGED );
                break;
            case eOnSetFontStyleEditPanel :
                docFunction.executeCommand(CmdFunction.DOC_PANEL_SETFONTSTYLE, param1, param2 );
                break;
            case eOnSetFontSizeEditPanel :
                docFunction.executeCommand(CmdFunction.DOC_PANEL_SETFONTSIZE, param1 );
                break;
            case eOnSetPAlignEditPanel :
                docFunction.executeCommand(CmdFunction.DOC_PANEL_SETPALIGN, param1 );
                break;
            case eOnHidePPTCheckEditPanel :
                docFunction.executeCommand(CmdFunction.DOC_PANEL_HIDE_PPT_CHECK );
                break;
            case eOnNeedToCursorDraw:
                if( docView.isFocused() == true ) {
                    docView.drawFrame();
                }
                break;

            case ON_HIDE_RULER:
                if (rulerView.isRulerMode() == true) {
                    rulerView.hideBalloon();
                }
                break;
            case ON_SHOW_RULER_RESTORE:
                if ( rulerView.isRulerMode() == true) {
                    rulerView.showBalloon();
                }
                break;
            case ON_LOAD_COMPLETE:
                handleLoadComplete(param1);
                break;
            default :
                super.onActivityMessage(activityMsg, param1, param2, param3, param4, object);
                break;
        }
    }


    /**
     * Receives the results of three dialogs. what 49 comes from the layout panel, whose arg1
     * selects an action. what 70 carries a page-break code. what 47 carries the view options as
     * Boolean extras.
     */
    public void dispatchMessage(Message msg) {

        int nCmd = msg.what;
        switch (nCmd) {
            // Page-break option 8 is sent straight to the engine. Option 2 needs the feature flag.
            case 49:
                int arg = msg.arg1;
                switch (arg) {
                    case 0:
                        PageLayoutAPI.getInstance().setPageBreak(8);
                        break;
                    case 1:
                        showResizeObject();
                        break;
                    case 2:
                        if( FeatureFlags.isSupported() ) {
                            handleMenuCommand( 16 );
                        }
                        break;
                    case 3:
                        openBookmark();
                        break;
                    // Options 4 and 5 send reference-note category 0 or 3 and show the keyboard.
                    // 350 ms later they move the caret with engine command 5, giving the keyboard
                    // and the note time to appear first.
                    case 4:
                        buildSaveDialog(0);
                        getView2().getIMEProc().showKeyboard();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EV.CARET_INFO caretInfo = evInterface.IGetCaretInfo_Editor();
                                int nY = caretInfo.nY;
                                evInterface.ICaretMove(5, 0);
                            }
                        }, 350);
                        break;
                    case 5:
                        buildSaveDialog(3);
                        getView2().getIMEProc().showKeyboard();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EV.CARET_INFO caretInfo = evInterface.IGetCaretInfo_Editor();
                                int nY = caretInfo.nY;
                                evInterface.ICaretMove(5, 0);
                            }
                        }, 350);
                        break;
                    default:
                        break;
                }
                // 페이지 나누기 값은 아래에서 함께 처리한다.

            case 70:
                int code = msg.getData().getInt("PAGE_DIVDING", 0);
                if(code != 0) {
                    PageLayoutAPI.getInstance().setPageBreak(code);
                }
                break;

            // A null Boolean means the dialog did not send that option, and the setting is
            // skipped. Only options that differ from the current state are toggled. The order
            // matters. Turning no-margin on while reflow is active runs the reflow command first,
            // and turning reflow on while no-margin is active turns no-margin off.
            case 47:
                Bundle bundle = msg.getData();
                Boolean memoVisible = (Boolean) bundle.get("MEMO");
                Boolean rulerVisible = (Boolean) bundle.get("RULER");
                Boolean spellCheckState = (Boolean) bundle.get("SPELL_CHECK");
                Boolean noMarginViewState = (Boolean) bundle.get("NO_MARGIN_VIEW");
                Boolean reflowState = (Boolean) bundle.get("REFLOW_TEXT");

                if (memoVisible != null && MemoAPI.getInstance().isShown() != memoVisible) {
                    handleMenuCommand(8);
                }

                if(noMarginViewState != null) {
                    if(noMarginView != noMarginViewState) {
                        if ((noMarginViewState && this.isReflowMode())) {
                            docFunction.executeCommand(CmdFunction.DOC_REFLOW);
                        }
                        toggleNoMarginView();
                    }
                }

                if(rulerVisible != null) {
                    if(this.rulerView.isShown() != rulerVisible) {
                        handleMenuCommand(98);
                    }
                }

                if (reflowState != null) {
                    if (this.isReflowMode() != reflowState) {
                        if (reflowState && noMarginView) {
                            toggleNoMarginView();
                        }

                        // This reads the ruler state after the ruler toggle above. With the ruler
                        // showing, the reflow command is delayed by 500 ms.
                        if(this.rulerView.isShown() == true) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    docFunction.executeCommand(CmdFunction.DOC_REFLOW);
                                }
                            }, 500);

                        }
                        else {
                            docFunction.executeCommand(CmdFunction.DOC_REFLOW);
                        }
                    }
                }

                if (spellCheckState != null)
                    if(spellCheckEnabled != spellCheckState)
                        toggleSpellCheck();
                // The ruler choice is saved to preferences only in edit mode, so onFirstDraw and
                // canChangeMode can restore it later.
                if(isViewMode() == false && rulerVisible != null) {
                    SharedPreferences pref = getPrefs("WORD_VIEW_MODE", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("RULER", rulerVisible);
                    editor.apply();
                }
                break;
        }
    }

    /**
     * Holds the fragment only weakly, so queued dialog results do not keep a destroyed fragment in
     * memory. Messages that arrive after the fragment has been collected are dropped.
     */
    private static class WordMessageHandler extends Handler {

        private final WeakReference<WordDocumentFragment> fragmentRef;

        private WordMessageHandler(WordDocumentFragment fragment) {
            fragmentRef = new WeakReference<WordDocumentFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            WordDocumentFragment fragment = fragmentRef.get();
            if ( fragment != null ) {
                fragment.dispatchMessage(msg);
            }
        }
    }

    /**
     * Sends a reference-note request with the given category and a second argument of 0.
     * dispatchMessage uses categories 0 and 3.
     */
    private void buildSaveDialog(int category)
    {
        evInterface.ISetRefNote(category, 0);
    }

    /**
     * Refuses the switch when entering edit on a read-only document, when the document is locked,
     * or while the formatting panel is showing. On acceptance it also does work: leaving edit
     * restores the saved ruler in a posted task, entering edit turns ruler mode off, crop mode
     * ends, and the memo and trace panels close.
     */
    @Override
    public boolean canChangeMode(boolean onEdit) {
        if(docInfo.isReadOnly() == true && onEdit)
            return false;

        if(((DocInfo) docInfo).isLocked()  == true)
            return false;

        if( actionPanel != null && actionPanel.isShowing() == true )
            return false;

        if(onEdit == false) {
            final boolean rulerOn = getPrefs("WORD_VIEW_MODE", Context.MODE_PRIVATE).getBoolean("RULER", false);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if ( rulerOn == true && isViewMode() == false) {
                        handleMenuCommand(98);
                    }
                }
            });
        } else {
            if (rulerView.isRulerMode() == true) {
                rulerView.hideBalloon();
                rulerView.setRulerMode(false);
            }
        }

        if (getActionMode() == PhActionMode.CROP) {
            setActionMode(PhActionMode.NORMAL);
            ObjectFormatProperty.getInstance().setCropping(0, 1);
        }

        this.closeAnyPanel();
        return true;
    }

    /**
     * Handles the word-specific menu codes and passes the rest to the base class. Code 7 does
     * nothing when accessibility is enabled. Codes 132 and 292 show and hide the input method, and
     * 132 also sends setCropping(0, 1) when it is used in crop mode. Codes 18, 19 and 329 go to
     * the edit function as action-bar events.
     */
    @Override
    public void handleMenuCommand(final int nCmd) {
        switch( nCmd ) {
            case 6:
                evInterface.ISetViewMode(1);
                break;
            case 7:
                if (DisplayUtil.isAccessibilityEnabled(getAppContext())) {
                    break;
                }
                showTtsBar(false);
                break;
            case 8:
                openMemo();
                break;
            case 9:
                openPageLayout();
                break;
            case 16:
                if (FeatureFlags.isSupported()) {
                    showInlineMenu();
                }
                break;
            case 18:
            case 19:
            case 329:
                docFunction.dispatchEvent(CmdType.ACTIONBAR_EVENT, nCmd, false );
                break;
            case 53:
                openBookmark();
                break;
            case 66:
                if( this.ttsBar != null ) {
                    this.ttsBar.togglePause();
                }
                break;
            case 98:
                toggleRuler();
                break;
            case 121:
                showOptionPopup();
                break;
            case 132:
                if (getActionMode() == PhActionMode.CROP) {
                    ObjectFormatProperty.getInstance().setCropping(0, 1);
                }
                imeProc.setVisible(true);
                break;
            case 133:
                showOptionsPanel();
                break;
            case 292:
                imeProc.setVisible(false);
                break;
            case 320:
                toggleTraceMode();
                break;
            case 321:
                disableTrace();
                break;
            case 322:
                openTraceSettings();
                break;
            case 352:
                showSelectionPopup();
                break;
            default:
                super.handleMenuCommand(nCmd);
                break;
        }
    }

    /**
     * Opens page-break dialog 70. Its result reaches dispatchMessage through messageHandler.
     */
    private void showSelectionPopup() {
        PageDividingDialog dialog = DialogFactory.getInstance().createOptionDialog(this, 70);
        dialog.setResultHandler(messageHandler);
        dialog.show();
    }

    /**
     * Builds six enable flags for layout dialog 49. Entry i is isActionEnabled(i), except entry 1,
     * which is always true. Each add uses the next free index, so the calls simply append in
     * order.
     */
    private void showOptionsPanel() {
        ArrayList<Boolean> list = new ArrayList<>(6);
        list.add(0, isActionEnabled(0));
        list.add(1, true);
        list.add(2, isActionEnabled(2));
        list.add(3, isActionEnabled(3));
        list.add(4, isActionEnabled(4));
        list.add(5, isActionEnabled(5));

        LayoutDialog dialog = DialogFactory.getInstance().createLayoutDialog(this, 49, list);
        dialog.setHandler(messageHandler);
        dialog.show();
    }

    /**
     * Before the dialog opens, noMarginView is reloaded from the engine, so the dialog and the
     * later toggle logic in dispatchMessage start from the engine's actual state.
     */
    private void showOptionPopup(){
        optionPopup = DialogFactory.getInstance().createStyledDialog(this, 47);
        optionPopup.setOption("MEMO" ,MemoAPI.getInstance().isShown());
        optionPopup.setReflowEnabled("REFLOW_TEXT", reflowEnabled);
        noMarginView = evInterface.IGetViewOption() == 4;
        optionPopup.setOption("NO_MARGIN_VIEW", noMarginView);
        optionPopup.setOption("REFLOW_TEXT", this.isReflowMode());
        optionPopup.setOption("SPELL_CHECK", spellCheckEnabled);
        optionPopup.setOption("RULER", rulerView.isShown());
        optionPopup.setHandler(messageHandler);
        optionPopup.show();
    }

    /**
     * bookmarkState can be true only in edit mode, and only when showRotateObject finds the caret
     * or selection on screen. The result returns as request 8.
     */
    private void openBookmark() {
        boolean bookmarkState = false;
        if (evInterface != null && (!isViewMode())) {
            bookmarkState = showRotateObject();
        }

        final int fileType = ((DocInfo) docInfo).getCommand();
        Intent intent = new Intent(getActivity(), BookmarkActivity.class);
        intent.putExtra("bookmarkState", bookmarkState);
        intent.putExtra("INTCMD", fileType);
        startActivityForResult(intent, 8);
    }

    /**
     * Passes the document command and type code. The result returns as request 33.
     */
    private void openPageLayout() {
        final int fileType = ((DocInfo) docInfo).getCommand();
        Intent intent = new Intent(getActivity(), PageLayoutActivity.class);
        intent.putExtra("INTCMD", fileType);
        intent.putExtra("docexttype", docInfo.getDocTypeCode());
        startActivityForResult(intent, 33);
    }

    /**
     * The result returns as request 64 and is applied by applyShapeRotation.
     */
    private void openTraceSettings() {
        startActivityForResult(new Intent(getActivity(), TraceSettingsActivity.class), 64);
    }

    /**
     * Creates the speech bar on first use. Its callback can restore the action bar and NORMAL mode
     * when speech stops. isVisible chooses the title and the action-bar layout (343 versus 7). Any
     * open action-bar sheet is hidden, and the editor always enters TTS mode. Menu code 7 calls
     * this with false, and editor event 42 with true.
     */
    private void showTtsBar(final boolean isVisible)
    {
        if(this.ttsBar == null) {
            this.ttsBar = new TtsController(getAppContext(), findView(IdRes.tts_bar), new TtsController.TtsCallback() {
                @Override
                public PhActionMode getActionMode() {
                    return WordDocumentFragment.this.getActionMode();
                }

                @Override
                public void stopAll() {
                    actionBar.sendCommand( ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 66);
                    editorView.setActionModeDeprecated(PhActionMode.NORMAL);
                }

                @Override
                public void focusBar() {
                    actionBar.sendCommand( ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, true );
                }

                @Override
                public void dismissBar() {
                }
            });
        }

        this.ttsBar.show(isVisible);

        this.actionBar.sendCommand(ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, isVisible ? StringRes.te_tts_title_selected : StringRes.dm_tts_speech);

        if(this.actionBar.isShowingAny() == true) {
            this.actionBar.hideSheet();
        }

        this.actionBar.sendCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, isVisible ? 343 : 7);
        this.editorView.setActionModeDeprecated(PhActionMode.TTS);
    }

    /**
     * Returns 1 for every type handled here, including those that also call the base class, and
     * returns the base result for all other types.
     */
    @Override
    public int onEditorEvent(int nType, int param1, int param2, int param3, int param4, Object object)
    {
        switch (nType) {
            // For command 1, the soft-input mode changes once when the visible window frame stops
            // short of the display height. For example, with a frame bottom of 1500 and a display
            // height of 2400, the keyboard is taken to be covering part of the screen. In TTS mode
            // outside reflow, the engine is switched to view mode 1.
            case 5:
                if (((DocInfo)this.docInfo).getCommand() == 1) {
                    if(softInputAdjusted == false) {
                        Rect visibleFullSize = new Rect();
                        getHostWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFullSize);

                        Point size = new Point();
                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        Display display = wm.getDefaultDisplay();
                        display.getSize(size);

                        if(visibleFullSize.bottom != size.y) {
                            softInputAdjusted = true;
                            getHostWindow().setSoftInputMode(531);
                        }
                    }
                }

                if (getActionMode() == PhActionMode.TTS) {
                    if (!isReflowMode()) {
                        EvInterface.getInterface().ISetViewMode(1);
                    }
                }

                super.onEditorEvent(nType, param1, param2, param3, param4, object);
                break;

            // Hides the formatting panel, marks the keyboard as switched to the panel, and
            // dismisses the caret popup when it is open.
            case 9:
                if (actionBar != null) {
                    this.actionPanel.hidePanel();
                    getView2().setChangekeyboradtoPanel(true);
                    if (this.getInlinePopup().isShowing()) {
                        getInlinePopup().dismissContent();
                    }
                }
                super.onEditorEvent(nType, param1, param2, param3, param4, object);
                break;

            // In TTS with reflow, speech is toggled when the two comparisons disagree. For
            // example, 10 > 5 is true and 3 > 8 is false, so the pause state flips.
            case 12:
                if (getActionMode() == PhActionMode.TTS && isReflowMode()) {
                    boolean res1 = (param1 > param2) ? true : false;
                    boolean res2 = (param3 > param4) ? true : false;

                    if (res1 != res2) {
                        if (ttsBar != null)
                            ttsBar.togglePause();
                    }
                }
                super.onEditorEvent(nType, param1, param2, param3, param4, object);
                break;

            // object must be a non-null Integer, or the cast and unboxing fail. In both branches
            // the page comes from the memo API, and page start 22 also resizes the memo panel
            // first.
            case 15: {

                Integer pageStart = (Integer) object;

                int pageNum;
                if (pageStart.intValue() == 22) {
                    pageNum = MemoAPI.getInstance().getPageNum();
                    editPanel.updateLayoutHeight(pageNum);
                } else {
                    pageNum = MemoAPI.getInstance().getPageNum();
                }

                scheduleCaretScroll(pageStart.intValue(), pageNum);
                break;
            }

            // Only param1 0 is passed to the base class. Other values are consumed here.
            case 41:
                if (param1 == 0)
                    super.onEditorEvent(nType, param1, param2, param3, param4, object);
                break;

            // Hides the input method in edit mode and closes open panels. Unless accessibility is
            // enabled, it opens the speech bar in its selected-text form.
            case 42:
                if (!isViewMode()) {
                    getView2().getIMEProc().setVisible(false);
                }
                if (editPanel != null && editPanel.isButtonShown()) {
                    closeAnyPanel();
                }
                if (!DisplayUtil.isAccessibilityEnabled(getAppContext())) {
                    showTtsBar(true);
                }
                break;

            // Ignored when getOrientation() is 2. In pen modes the editor is always laid out again
            // and loses focus. In other modes this happens only outside FIND mode and when the
            // action bar exists.
            case 49:
                if (getOrientation() != 2) {
                    if (getActionMode() != PhActionMode.PEN_DRAW
                            && getActionMode() != PhActionMode.PEN_HIGHLIGHT
                            && getActionMode() != PhActionMode.PEN_RULER) {
                        if (getActionMode() != PhActionMode.FIND && actionBar != null) {
                            editorView.requestLayout();
                            editorView.clearFocus();
                        }
                    } else {
                        editorView.requestLayout();
                        editorView.clearFocus();
                    }
                }
                break;

            case 54:
                closeEditPanel();
                break;
            default:
                return super.onEditorEvent(nType, param1, param2, param3, param4, object);
        }
        return 1;
    }

    /**
     * Panels close first, even when the page is -1, which returns at once with nothing shown.
     * Otherwise the memo for the page is shown 300 ms later, editable only in edit mode, and the
     * keyboard is raised for the text panel in edit mode.
     */
    private void scheduleCaretScroll(final int pageStart, final int page) {

        closeAnyPanel();
        if (page == -1) {
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getInlinePopup().dismissContent();
                editPanel.onBackgroundChanged();
                editPanel.showMemo(page, pageStart);
                editPanel.setEditable(!isViewMode(), pageStart);
                if (!isViewMode()) {
                    InputMethodUtil.showKeyboardForPanel(textContentPanel, getView2());
                }
            }
        }, 300);

    }

    private void disableTrace() {
        TraceAPI.getInstance().setTrackingEnabled(false);
    }

    /**
     * Turns tracking on. Any mode that would hide the changes (SOURCE or NO_MARKUP) is replaced
     * with ALL_MARKUP. Every other mode is kept.
     */
    private void toggleTraceMode() {
        TraceAPI.TRACE_MODE trackReview = TraceAPI.getInstance().getTraceMode();

        if (trackReview == TraceAPI.TRACE_MODE.SOURCE || trackReview == TraceAPI.TRACE_MODE.NO_MARKUP) {
            trackReview = TraceAPI.TRACE_MODE.ALL_MARKUP;
        }

        TraceAPI.getInstance().setTrackingEnabled(true);
        TraceAPI.getInstance().setTraceMode(trackReview);
    }

    /**
     * Only affects a dialog that has already been created. A dialog created later sets its reflow
     * item from reflowEnabled again.
     */
    private void hideReflowOption() {
        if (optionPopup != null) {
            optionPopup.setReflowEnabled("REFLOW_TEXT", false);
        }
    }

    /**
     * Items 0, 4 and 5 need edit status bit 28 and a caret state of 1 or 2. Item 2 needs a caret,
     * the feature flag and link support. Item 3 is enabled when any bookmark exists, or when the
     * caret or selection is on screen. Any other id returns false.
     */
    private boolean isActionEnabled(int id) {
        boolean result = false;
        int caret = evInterface.IGetCaretInfo_Editor().bCaret;

        switch (id) {
            case 0:
            case 4:
            case 5:
                if ((evInterface.IGetEditStauts_Editor() & 0x10000000L) != 0L && (caret == 1 || caret == 2)) {
                    result = true;
                }
                break;
            case 2:
                if(caret != 0 && FeatureFlags.isSupported() && B2BConfig.isLinkEnabled()) {
                    result = true;
                }
                break;
            case 3:
                final int bookmarkCount = evInterface.IGetBookmarkCount_Editor();

                if (bookmarkCount != 0 ) {
                    result = true;
                } else if((caret == 1 || caret == 2) && showRotateObject()) {
                    result = true;
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The view's visible rectangle is moved to the origin so it is in view-local coordinates.
     * Caret state 1 tests the caret point. Caret state 2 in gesture mode 3 tests the full-width
     * band between the selection origin and the drag-start y. intersect also shrinks the local
     * rect, which does not matter because it is not used afterwards.
     */
    private boolean showRotateObject() {
        Rect rect = new Rect();
        editorView.getGlobalVisibleRect(rect);
        rect.offsetTo(0, 0);
        EV.CARET_INFO caretInfo = evInterface.IGetCaretInfo_Editor();
        int caret = caretInfo.bCaret;
        if (caret == 1) {
            return rect.contains(caretInfo.nX, caretInfo.nY);
        }
        if (caret == 2 && editorView.getGestureMode() == 3) {
            DragState dragState = editorView.getGestureSelection();
            return rect.intersect(new Rect(0, dragState.origin.y, rect.right, dragState.dragStart.y));
        }
        return false;
    }

    /**
     * When shown, the ruler is hidden and ruler mode is turned off. When hidden, it is turned on
     * only if no-margin view is off.
     */
    private void toggleRuler() {
        if (rulerView == null) {
            return;
        } else if (rulerView.isShown() == true) {
            rulerView.hideBalloon();
            rulerView.setRulerMode(false);
        } else if (!noMarginView) {
            rulerView.showBalloon();
            rulerView.setRulerMode(true);
        }
    }

    /**
     * Flips the local flag first, so the balloon follows the new state: hidden when no-margin
     * turns on, shown when it turns off, and only while ruler mode is on. The engine call takes no
     * argument, so it toggles as well, and the two must stay in step.
     */
    private void toggleNoMarginView() {
        noMarginView = !noMarginView;

        if ((this.rulerView != null) && (this.rulerView.isRulerMode() == true)) {
            if(noMarginView == true) {
                rulerView.hideBalloon();
            } else {
                rulerView.showBalloon();
            }
        }
        EvInterface.getInterface().INoMarginView();
    }

    private void openMemo() {
        MemoAPI.getInstance().toggleShow();
    }

    /**
     * Short-circuits. The trace panel is closed only when the memo panel was not open, so one call
     * closes at most one panel, and the result tells whether anything closed.
     */
    private boolean closeAnyPanel() {
        return closeEditPanel() || closeNotePanel();
    }

    /**
     * For an open memo panel, closing is done through setEditTitle. The return value tells whether
     * a panel was open.
     */
    private boolean closeEditPanel() {
        if(this.editPanel != null && this.editPanel.isButtonShown() == true) {
            this.editPanel.setEditTitle();
            return true;
        }
        return false;
    }

    private boolean closeNotePanel() {
        if(this.notePanel != null && this.notePanel.isTrackingButtonShown() == true) {
            this.notePanel.hideTrace();
            return true;
        }
        return false;
    }

    /**
     * When the configuration asks for it, the SDK user's author name is saved first. In every case
     * the stored author is then sent to the engine, and the load time is logged from the open
     * start time.
     */
    private void handleLoadComplete(int nLoadMode) {

        if(B2BConfig.useConfiguredAuthor()) {
            String author = SdkSession.getInstance().getConfig().userConfig.authorName;
            AppAuthor.setAuthor(getActivity(), author);
        }

        EvInterface.getInterface().ISetDocAuthor(AppAuthor.getAuthor(getActivity()));
        AppLog.logTiming("onLoadComplete", this.openStartTime);
    }

    /**
     * Back is handled in priority order: release the speech bar in TTS mode, dismiss the touch
     * helper, then close one panel. Only when none of these applies does the base class handle it.
     */
    @Override
    public void handleBack() {
        if (getActionMode() == PhActionMode.TTS && ttsBar != null) {
            ttsBar.release();
        } else if (getView2().getGestureProc().getTouchHelper().isShowing()) {
            getView2().getGestureProc().getTouchHelper().dismiss();
        } else if (closeAnyPanel() == false) {
            super.handleBack();
        }
    }

    /**
     * After hiding the keyboard, it closes a panel and the formatting panel, so no panel stays up
     * waiting for input.
     */
    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        closeAnyPanel();
        // 서식도구 모음창 닫기
        if (((DocEditFunction)this.docFunction).saveDocument().isShowing()) {
            ((DocEditFunction)this.docFunction).saveDocument().hidePanel();
        }
    }

    /**
     * Type codes 288 to 291 set the first-page, odd/even and the two linked-to-previous flags.
     * Other codes are ignored. The changes stay local until requestCellEvent sends them to the
     * engine.
     */
    public void setHeaderFooterOption(int docType, boolean check) {
        if (headerFooterOption == null) {
            headerFooterOption = evInterface.IGetHeaderFooterOption(0);
        }
        switch(docType) {
            case 288:
                headerFooterOption.bOptionDifferentFirstPage = check;
                break;
            case 289:
                headerFooterOption.bOptionDifferentOddEvenPage = check;
                break;
            case 290:
                headerFooterOption.bHeaderLinkedToPreviousSection = check;
                break;
            case 291:
                headerFooterOption.bFooterLinkedToPreviousSection = check;
                break;
            default:
                break;
        }
    }

    @Override
    public void OnReadEmbedChart(int nType, int nEditCellLeft, int nEditCellTop, boolean bReDraw) {
    }

    /**
     * Reads the header/footer type, action and template index, each defaulting to 0. When the edit
     * function reports reflow mode, the reflow command runs before the template is applied. With a
     * caret state of 1 or 2 in edit mode, the keyboard is shown 100 ms later, if the view still
     * exists.
     */
    private void applyHeaderFooter(final Intent data) {
        final int opt = data.getIntExtra("HF_TYPE", 0);
        final int type = data.getIntExtra("HF_ACTION", 0);
        final int tempIdx = data.getIntExtra("HF_TEMPLATE_NUM", 0);

        if( docFunction.isReflowMode() ) {
            docFunction.executeCommand(CmdFunction.DOC_REFLOW);
        }

        EvInterface.getInterface().ISetHeaderFooterTemplate(opt, type, tempIdx);

        int caret = evInterface.IGetCaretInfo_Editor().bCaret;
        if ((caret == 1 || caret == 2) && !isViewMode()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (editorView != null) {
                        KeyboardUtils.showKeyboard(editorView);
                    }
                }
            }, 100);
        }
    }

    /** Ctrl+3 opens the page break popup, the item after page layout (Ctrl+2) in the edit menu. */
    public void handleCtrl3Shortcut() {
        // Command 352 leads to showSelectionPopup.
        handleMenuCommand(352);
    }
}
