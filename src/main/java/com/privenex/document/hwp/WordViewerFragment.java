/*
 * Drives the word-processor document screen. It builds the engine view and the edit function,
 * takes engine callbacks (drawing, events, core notifications, speech and spell check), and turns
 * menu commands, dialog results and activity results into engine or panel calls. Menu commands
 * arrive in handleMenuCommand. The option, layout and page-dividing dialogs report back through
 * messageHandler, which may call handleMenuCommand again to toggle memos or the ruler. The ruler,
 * the memo and trace panels, the TTS controller and the pending header/footer option are state
 * shared across these paths. The ruler choice is kept in the WORD_VIEW_MODE preferences so
 * onFirstDraw and canChangeMode can reopen it.
 */
package com.privenex.document.hwp;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.privenex.common.AppAuthor;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.panel.TextContentPanel;
import com.privenex.common.widget.PageInfoPopup;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.baseframe.control.DocumentViewController;
import com.privenex.document.docview.DocEditFunction;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ViewEditActionBar;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.word.BookmarkActivity;
import com.privenex.document.word.PageLayoutActivity;
import com.privenex.document.word.TraceSettingsActivity;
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
import com.privenex.office.util.InputMethodUtil;
import com.privenex.office.util.InflaterHelper;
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
import com.privenex.polarisoffice6.common.contextmenu.HwpMenu;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;

import app.log.AppLog;
import app.log.DialogHostFragment;
import app.config.FileUtils.FeatureFlags;
import app.util.DisplayUtil;

import java.util.ArrayList;

/**
 * Acts as the mode checker for the action bar and, through refreshEngine, as the engine's word
 * listener. Back presses, menu commands and engine events that are not handled here fall through
 * to the BaseEditorFragment versions.
 */
public class WordViewerFragment extends BaseEditorFragment implements ViewEditActionBar.ModeChecker, EvListener.EngineWordListener, E.EV_BOOKMARK_EDITOR_MODE, E.EV_CORENOTIFY2 {

    /* 현재 Doc의 RulerBar Object */
    /**
     * The document view as an EvBaseView (the same object as docView).
     */
    protected EvBaseView baseView;
    /**
     * Bound in onActivityCreated and detached and cleared in onDestroy, so most users check it for
     * null before use. Whether it is shown decides the ruler refresh in onDrawBitmap and the
     * toggle direction in toggleRuler.
     */
    private RulerView                   ruler;
    /* No Margin View 적용 여부. 적용 중에는 Ruler를 숨김 */
    private boolean                     noMarginView = false;
    /* Doc open 시 SoftInputMode를 한 번만 설정하기 위한 flag */
    private boolean                     softInputAdjusted = false;

    /**
     * The text panel that mainLayout attaches to and that receives the keyboard when a memo is
     * opened for editing. onDestroy clears its content before the fragment is torn down.
     */
    private TextContentPanel            contentPanel = null;
    /**
     * Shows and edits memos (see openMemo). Its button being shown counts as an open side panel
     * for back handling, and it also hides the scrollbar.
     */
    public WordMemoManager              bookmarkPanel = null;
    /**
     * Shows the tracked-changes panel. While its tracking button is shown, the panel is the second
     * one that closeSidePanels tries to close.
     */
    public TracePanelController         sectionPanel = null;       
    
    /**
     * Created only when a saved bookmark page exists after the full load, and dismissed in
     * onDestroy.
     */
    private PageInfoPopup               titlePopup = null;

    /**
     * Kept after showOptionDialog so that refreshReflowOption can enable its reflow item once
     * loading has finished.
     */
    private ViewSettingDialog optionsPanel = null;

    /**
     * Created lazily by startTts and reused afterwards. It stays null until text-to-speech is
     * first started, so every caller checks it first.
     */
    private TtsController				ttsController;
    
    /** 적용 대기 중인 Header Footer Option */
    EV.HEADER_FOOTER_OPTION headerFooterOption = null;
    
    /** 마지막 onDrawBitmap이 Page Layout 그리기였는지 여부 */
    private boolean inPageLayoutDraw = false;

    /**
     * Receives results from the three dialogs. The what values 47, 49 and 70 are the ids that
     * showOptionDialog, showLayoutDialog and showPageDividingDialog pass when they create their
     * dialogs.
     */
    private Handler messageHandler = new Handler()
    {
    	public void handleMessage(Message msg)
    	{
    		switch(msg.what)
    		{
    		// Each option is applied only when it is present and differs from the current state,
    		// so resending an unchanged bundle does nothing.
    		case 47:
    			Bundle bundle	= msg.getData();
    			Boolean memo	= (Boolean) bundle.get("MEMO") ;
    			Boolean ruler	= (Boolean) bundle.get("RULER") ;
    			Boolean spell	= (Boolean) bundle.get("SPELL_CHECK") ;
    			Boolean noView	= (Boolean) bundle.get("NO_MARGIN_VIEW") ;
    			Boolean reflow	= (Boolean) bundle.get("REFLOW_TEXT") ;
    			
    			// The memo setting is applied by going through menu command 8, which toggles memo
    			// display. It is therefore issued only when the wanted state differs from the
    			// current one.
    			if( memo != null && MemoAPI.getInstance().isShown() != memo ) 
    				handleMenuCommand( 8);
    			
    			// No-margin view and reflow are kept apart. Turning no-margin on while reflow is
    			// active first runs DOC_REFLOW to leave reflow. For example, with reflow on and
    			// NO_MARGIN_VIEW true, reflow is switched off and then no-margin is switched on.
    			if( noView != null && noMarginView != noView )
    			{
    				if( noView && isReflowMode() )
    					docFunction.executeCommand(CmdFunction.DOC_REFLOW);
    				toggleNoMarginView();
    			}

    			// This mirrors the no-margin case. Asking for reflow while no-margin is on first
    			// switches no-margin off, then DOC_REFLOW toggles reflow.
    			if( reflow != null && isReflowMode() != reflow )
    			{
    				if( reflow && noMarginView )	
    					toggleNoMarginView();
    				docFunction.executeCommand(CmdFunction.DOC_REFLOW);
    			}
    			
    			if( spell != null && spellCheckEnabled != spell )
    				toggleSpellCheck();
    			
    			// The local Boolean named ruler shadows the field, so the view is reached through
    			// WordViewerFragment.this.ruler. The same shadowing applies to the final locals in
    			// canChangeMode and onFirstDraw.
    			if( ruler != null && WordViewerFragment.this.ruler.isShown() != ruler )
    				handleMenuCommand( 98);
    			
    			// The ruler choice is persisted only outside viewer mode. onFirstDraw and
    			// canChangeMode read it back to reopen the ruler.
    			if(!isViewerMode() && ruler != null)
    			{
    				SharedPreferences.Editor saveMode = getPrefs("WORD_VIEW_MODE", 0).edit();
    				saveMode.putBoolean("RULER", ruler);
    				saveMode.apply();
    			}
    			break;
    		// arg1 is the item picked in the layout dialog, and the indexes match the ids that
    		// isLayoutItemEnabled checks. 0 inserts a page break with value 8, 2 opens the inline
    		// menu when notes are enabled, 3 opens bookmarks, and 4 and 5 set a reference note
    		// with 0 or 3.
    		case 49:
    			int nPaseDividing = msg.arg1;
    			switch(nPaseDividing){
    			case 0: PageLayoutAPI.getInstance().setPageBreak(8); break;
    			case 2: if( FeatureFlags.isNoteEnabled() )
    						handleMenuCommand( 16);
    				break;
    			case 3: openBookmark(); break;
    			// After the reference note is set, the caret position is updated in the IME
    			// processor.
    			case 4: setRefNote( 0);				getView2().getIMEProc().updateCaretPos(); break;
    			case 5: setRefNote( 3);				getView2().getIMEProc().updateCaretPos(); break;
    			}
    			// 49, 70 모두 PAGE_DIVDING 값을 적용
    		case 70:
        		Bundle bundlePage =	msg.getData();
        		// A missing PAGE_DIVDING key reads as 0, which leaves page breaks unchanged. Only
        		// a nonzero value is sent to the engine.
        		int pageDividing =	bundlePage.getInt("PAGE_DIVDING", 0) ;
        		if( pageDividing != 0 )
        		{
        			PageLayoutAPI.getInstance().setPageBreak(pageDividing);
        		}
    			break;
        	}
    	};
    };
    
    /**
     * The bookmark screen is told whether the caret is on screen, which is only checked outside
     * viewer mode with an engine present. Its result comes back as request code 8 to
     * onBookmarkResult.
     */
    private void openBookmark()
    {
    	boolean hasCaret = false;
    	if(evInterface != null && !isViewerMode())
        	hasCaret = isCaretInView();
    	
        int intCMD = ((DocInfo) docInfo).getCommand();
        Intent intent = new Intent(getActivity(), BookmarkActivity.class);
        
        intent.putExtra("bookmarkState", hasCaret);
        intent.putExtra("INTCMD", intCMD);
        startActivityForResult(intent, 8);
    }

    /**
     * Flips the local flag before asking the engine to toggle. While the ruler is in ruler mode,
     * its balloon is hidden for no-margin view and shown again when leaving it.
     */
    private void toggleNoMarginView()
    {
        noMarginView = !noMarginView;
        
		if( ruler != null && ruler.isRulerMode() )
		{
			if( noMarginView )
				ruler.hideBalloon();
			else
				ruler.showBalloon();
		}
    	EvInterface.getInterface().INoMarginView();
    }
    
	private void showPageDividingDialog()
	{
    	PageDividingDialog pageDividingDialog = DialogFactory.getInstance().createOptionDialog(this, 70);
    	pageDividingDialog.setResultHandler(messageHandler);
    	pageDividingDialog.show();
	}

	/**
	 * Builds one enabled flag per layout item, indexed by item id. Index 1 is fixed to false and
	 * the rest come from isLayoutItemEnabled. The dialog reports back to messageHandler with what
	 * 49.
	 */
	private void showLayoutDialog()
	{
        ArrayList<Boolean> aryState = new ArrayList<Boolean>(6);
        aryState.add(0, isLayoutItemEnabled( 0)	);
        aryState.add(1, false	);
        aryState.add(2, isLayoutItemEnabled( 2)	);
        aryState.add(3, isLayoutItemEnabled( 3)	);
        aryState.add(4, isLayoutItemEnabled( 4)	);
        aryState.add(5, isLayoutItemEnabled( 5)	);
        LayoutDialog layoutDialog = DialogFactory.getInstance().createLayoutDialog(this, 49, aryState );
        layoutDialog.setHandler(messageHandler);
        layoutDialog.show();
	}

    private void showOptionDialog()
    {
    	// Fills the dialog from live state. The reflow item is enabled only after the full load.
    	optionsPanel = DialogFactory.getInstance().createStyledDialog(this, 47);
    	optionsPanel.setOption("MEMO", MemoAPI.getInstance().isShown());
		optionsPanel.setReflowEnabled("REFLOW_TEXT", totalLoadComplete);
    	// This assignment also resyncs noMarginView from the engine, where view option 4 counts as
    	// no-margin. That keeps the comparison in messageHandler case 47 correct if the engine
    	// changed the view by itself.
    	optionsPanel.setOption("NO_MARGIN_VIEW", noMarginView = evInterface.IGetViewOption() == 4 );
		optionsPanel.setOption("REFLOW_TEXT", isReflowMode());
		optionsPanel.setOption("SPELL_CHECK", spellCheckEnabled );
    	optionsPanel.setOption("RULER", ruler.isShown());
    	optionsPanel.setHandler(messageHandler);
    	optionsPanel.show();
    }
    
    /**
     * Passes the open command and document type code. The page layout screen is started with
     * request code 33.
     */
    private void openPageLayout()
    {
        int intCMD = ((DocInfo) docInfo).getCommand();
        Intent intent = new Intent(getActivity(), PageLayoutActivity.class);
        intent.putExtra("INTCMD", intCMD);
        intent.putExtra("key_filename", ((DocInfo) docInfo).getDocTypeCode());
        
        startActivityForResult(intent, 33);
    }
    
	@Override
	public void handleBack()
	{
		// Back presses are handled in priority order, and each step that acts consumes the press.
		// First TTS is released, then the touch helper is dismissed, then one side panel is
		// closed. Only when none applies does the base back handling run. In TTS mode with no
		// controller yet, this step is skipped.
		if( getActionMode() == PhActionMode.TTS)
		{
			if(ttsController != null)
			{
				ttsController.release();
				return;
			}
		}
    	if( getView2().getGestureProc().getTouchHelper().isShowing() )
    	{
    		getView2().getGestureProc().getTouchHelper().dismiss();
    		return;
    	}
		if(closeSidePanels())
			return;
		
		super.handleBack();
	}

	@Override
	public void hideKeyboard()
	{
		super.hideKeyboard();
		closeSidePanels();
		// Hides the save panel as well if it is still open after the keyboard and side panels have
		// been closed.
		if( ((DocEditFunction)docFunction).saveDocument().isShowing() )
			((DocEditFunction)docFunction).saveDocument().hidePanel();
	}
	
	@Override
	public boolean canChangeMode( boolean askCancel)
	{
		// Mode change is refused in three cases: for a new document when asked with askCancel, for
		// an OLE document, and while the action panel is showing.
		if(docInfo.isNewDocument() && askCancel)
			return false;
		
		if( ((DocInfo)docInfo).isOle() )
			return false;
		
	    if( actionPanel != null && actionPanel.isShowing() )
			return false;

		// Without askCancel, the saved ruler choice is read back and applied on the next UI pass,
		// outside viewer mode only. With askCancel, ruler mode and its balloon are turned off.
		if( !askCancel )
		{
			SharedPreferences preference = getPrefs("WORD_VIEW_MODE", 0);
        	final boolean ruler	= preference.getBoolean("RULER", false);
					
			uiHandler.post(new Runnable()
			{
				public void run()
				{
					if( ruler && !isViewerMode() )
						handleMenuCommand( 98);

				}});
    	}
		else
		{
			if(ruler.isRulerMode())
			{
				ruler.hideBalloon();
				ruler.setRulerMode(false);
			}
		}

        // Any crop in progress is ended, and the mode is set back to normal, before the mode
        // change goes ahead.
        if( getActionMode() == PhActionMode.CROP)
        {
            onActionModeChanged(PhActionMode.NORMAL);
            ObjectFormatProperty.getInstance().setCropping( 0, 1);
        }
        
		closeSidePanels();
		
		return true;
	}

	public boolean isDocumentModified()
	{
		return EditAPI.getInstance().isDocumentModified();
	}
	
	@Override
	protected void loadDocument()
	{
		// baseView and docView are set from a single lookup.
		baseView = (EvBaseView) (docView = (EvBaseView)findView(IdRes.EvBaseView));
		
		initDocInfo();

		// docFunction must be a DocEditFunction, because prepareDocument and several other methods
		// cast it to reach saveDocument. prepareDocument therefore depends on this having run
		// first.
		docFunction = new DocEditFunction(this);		

	    frameRenderer = new DocumentViewController(this);
		printController = new PrintHelper(this);
	}

	@Override
	protected void prepareDocument()
	{
		actionBar = new DocumentActionBarManager( this, docInfo.getFilePath() );
		// The action panel is the save panel owned by the edit function.
		actionPanel = ((DocEditFunction)docFunction).saveDocument();
	}
	
	@Override
	protected void onFirstDraw()
	{	
		super.onFirstDraw();
		
		int intCMD = ((DocInfo) docInfo).getCommand();    		    		
		// Open command 1 switches the engine to view mode 1 at first draw. The same command marks
		// totalLoadComplete early in onActivityCreated and enables the soft-input adjustment in
		// onEvent.
		if( intCMD == 1) 
			EvInterface.getInterface().ISetViewMode( 1 );
		
		docFunction.executeCommand(CmdFunction.GET_PAGE_THUMBNAIL);
		
		// Page navigation is set up only for a document that is neither OLE nor new.
		if(!((DocInfo) docInfo).isOle() && !docInfo.isNewDocument() )
			actionBar.dispatchCommand(ActionBarCmd.NAVI_SCREEN);
		
		uiHandler.post(new Runnable(){
			@Override
			public void run() {
				actionBar.dispatchCommand(ActionBarCmd.CHANGE_SCREEN_FIRST);
			}});
		
		// The ruler saved from the options dialog is reopened through menu command 98 on a later
		// UI pass, and only outside viewer mode.
		SharedPreferences preference = getPrefs("WORD_VIEW_MODE", 0);
		
    	final boolean ruler	= preference.getBoolean("RULER", false);
		uiHandler.post(new Runnable()
		{
			public void run()
			{
				if( ruler && !isViewerMode() )
					handleMenuCommand( 98);

			}});
	}
	
	@Override
	protected void onTotalLoadCompleted()
	{
		super.onTotalLoadCompleted();
		
		// REFLOW_TEXT
		refreshReflowOption();	
		// The saved bookmark page is also stored in scrollState. The title popup appears only for
		// a page above 0 and sits below the status bar, the action bar and a fixed margin. For
		// example, 24 + 56 + 8 gives a top padding of 88 px.
		final int PAGE_NUMBER = scrollState = EvInterface.getInterface().IBookmarkInfo().nPage;
		if( PAGE_NUMBER > 0 )
		{
			String fileName = getLaunchIntent().getStringExtra("key_filename");
			int paddingTop = DisplayUtil.getStatusBarHeight(getHostWindow()) + actionBar.getHeight();
			paddingTop += getResources().getDimensionPixelSize(DimenIds.common_notification_top_margin);
			
			titlePopup = new PageInfoPopup(getActivity(), fileName, paddingTop, getDocInfo().getCommand());
			titlePopup.showPopup();
		}
	}
		
	@Override
	protected void releaseResources() {
		// Clears the listener set by refreshEngine so the engine stops calling back into this
		// fragment.
		EvInterface.getInterface().ISetWordListener(null, null, null);
	}
	
	@Override
	public void refreshEngine() {
		EvInterface.getInterface().ISetWordListener(this, this, docFunction);
	}

	@Override
	protected boolean isScrollbarVisible() {
		// The scrollbar is hidden while the memo panel button is shown, and otherwise follows the
		// base rule.
		return (bookmarkPanel == null || !bookmarkPanel.isButtonShown()) && super.isScrollbarVisible();
	}
	
	@Override
	public InlinePopupWindow getInlinePopup() {
		// The HWP context menu is created once, on first request, and then reused.
		if (optionsPopup == null)
			optionsPopup = new HwpMenu(this, baseView);
		
		return optionsPopup;
	}
	
	/* Inline Menu 선택 시 Word 전용 이벤트를 처리 */
	@Override
	public void showSearchMenuIfNeeded(int eventId) {
		// Events 4 and 33 go to the edit function unchanged, 95 opens the trace panel, and 24 also
		// passes the gesture mode, a fixed 1 and the document type. Any other id goes to the base
		// handling.
		switch (eventId) {
		case 4:
		case 33:
			docFunction.dispatchEvent(CmdType.INLINEMENU_EVENT, eventId);
			break;
		case 95:
			showTracePanel();
			break;
		case 24:
			docFunction.dispatchEvent(CmdType.INLINEMENU_EVENT, 24, getView2().getGestureMode(), 1, docInfo.getDocType());
			break;
		default:
			super.showSearchMenuIfNeeded(eventId);
		}
	}
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		// If base initialisation fails, the fragment releases itself and returns before any views
		// are bound. Later code that uses ruler or bookmarkPanel without a check depends on this
		// method having finished.
		try
		{
			super.onActivityCreated(savedInstanceState);
		}
		catch (DocumentFragment.InitException e)
		{
			release();
			return;
		}
		
		this.ruler = (RulerView)findView(IdRes.ruler_view);
		// The ruler is attached to the document view so it can follow it.
		this.ruler.attach(getActivity(), getView2());

		this.contentPanel = (TextContentPanel)findView(IdRes.text_content_view);
		this.bookmarkPanel = new WordMemoManager(this);
		this.sectionPanel = new TracePanelController(this);
		
		if( mainLayout != null )
		{
			mainLayout.attachViews(getActivity(), contentPanel);
			
			// A split layout marks the main layout as short before the memo panel picks its layout
			// for the current orientation.
			if (DisplayUtil.useSplitLayout(this))
				mainLayout.markSmallHeight();
		}
		bookmarkPanel.applyLayoutMode(getResources().getConfiguration().orientation);
				
		// The document view takes focus both normally and in touch mode so keys and touches reach
		// it.
		baseView.requestFocus();
		baseView.requestFocusFromTouch();

		int intCMD = ((DocInfo) docInfo).getCommand();    		
		if( intCMD == 1) 
			totalLoadComplete = true;
	}

	@Override
	public void onActivityMessage(ActivityMsg msg, int arg1, int arg2, int page, int subPage, Object...object)
	{
		// Edit-panel messages are turned into the matching DOC_PANEL commands with the same
		// arguments. Ruler messages only hide or restore the balloon while ruler mode is on, and
		// unknown messages go to the base handling.
		switch (msg)
		{
		case eOnTemplateDocument:
			break;
		case eOnHideEditPanel:
            docFunction.executeCommand(CmdFunction.DOC_PANEL_HIDE , arg1);
            break;
        case eOnHideComponentEditPanel:
            docFunction.executeCommand(CmdFunction.DOC_PANEL_HIDE_COMPONENT, arg1);
            break;
		case eOnShowEditPanel:
			docFunction.executeCommand(CmdFunction.DOC_PANEL_SHOW, arg1);
			break;
		case eOnLocaleChangedEditPanel:
			docFunction.executeCommand(CmdFunction.DOC_PANEL_ONOCALECHANGED);
			break;
		case eOnSetFontStyleEditPanel:
			docFunction.executeCommand(CmdFunction.DOC_PANEL_SETFONTSTYLE, arg1, arg2);
			break;
		case eOnSetFontSizeEditPanel:
			docFunction.executeCommand(CmdFunction.DOC_PANEL_SETFONTSIZE, arg1);
			break;
		case eOnSetPAlignEditPanel:
			docFunction.executeCommand(CmdFunction.DOC_PANEL_SETPALIGN, arg1);
			break;
		case eOnHidePPTCheckEditPanel:
			docFunction.executeCommand(CmdFunction.DOC_PANEL_HIDE_PPT_CHECK);
			break;
		case eOnNeedToCursorDraw:
			// The cursor is redrawn only while the document view has focus.
			if( docView.isFocused() )
				docView.drawFrame();
			break;
		case ON_HIDE_RULER:
    		if(ruler.isRulerMode())
    			ruler.hideBalloon();
			break;
		case ON_SHOW_RULER_RESTORE:
    		if(ruler.isRulerMode())
    			ruler.showBalloon();
			break;
		case ON_LOAD_COMPLETE:
			onLoadComplete( arg1);
			break;
		default:
			super.onActivityMessage(msg, arg1, arg2, page, subPage, object);
			break;
		}
	}
 
	/**
	 * When the build uses a configured author, the SDK's author name is stored first, so the
	 * engine receives that name rather than an earlier one. The load time is then logged from
	 * openStartTime.
	 */
	private void onLoadComplete( int open){ 
		if (B2BConfig.useConfiguredAuthor() ) {
			String strEditorName = SdkSession.getInstance().getConfig().userConfig.authorName;
			AppAuthor.setAuthor(getActivity(), strEditorName);
		}
		EvInterface.getInterface().ISetDocAuthor( AppAuthor.getAuthor( getActivity()));
		AppLog.logTiming("onLoadComplete",openStartTime);
	}
	
	private void openMemo( int contID)
	{
		closeSidePanels();
		// The memo id is read now, before the delay, and -1 means there is no memo to open. After
		// 300 ms the inline popup is dismissed and the memo is shown. In edit mode the memo is
		// made editable and the keyboard is opened on the content panel.
		final int MEMO_ID = MemoAPI.getInstance().getId();
			
		if(MEMO_ID == -1)
			return;
		
		uiHandler.postDelayed(new Runnable(){@Override public void run(){
			getInlinePopup().dismiss();
			
			bookmarkPanel.onBackgroundChanged();
   			bookmarkPanel.showMemo(MEMO_ID, contID);
   			bookmarkPanel.setEditable(!isViewerMode(), contID);
   			
   			if( !isViewerMode() )
   				InputMethodUtil.showKeyboardForPanel(contentPanel, getView2() );
   	}}, 300);  	
	}

	/**
	 * The || stops at the first panel closed, so one call closes at most one panel. The memo panel
	 * comes before the trace panel, and the result tells back handling whether anything was
	 * closed.
	 */
	private boolean closeSidePanels()
	{
		return hideBookmarkPanel() || hideSectionPanel();
	}
	
	private boolean hideBookmarkPanel()
	{
        // Returns true only when the memo panel button was shown and setEditTitle was called.
        if( bookmarkPanel != null && bookmarkPanel.isButtonShown())
        {
        	bookmarkPanel.setEditTitle();
        	return true;
        }
        
        return false;
	}

	private boolean hideSectionPanel()
	{
		// Returns true only when the trace panel was showing its tracking button and has been
		// hidden.
		if(sectionPanel != null && sectionPanel.isTrackingButtonShown())
		{
			sectionPanel.hideTrace();
			return true;
		}
		
		
		return false;
	}
	
	/**
	 * Item ids follow showLayoutDialog and messageHandler case 49. Ids 0, 4 and 5 need edit-status
	 * bit 268435456 and caret state 1 or 2. Id 2 needs any caret plus the note and link flags. Id
	 * 3 needs a bookmark, or caret state 1 or 2 with the caret on screen. Any other id returns
	 * false.
	 */
	private boolean isLayoutItemEnabled( int eventId){
        boolean hasExist = false;
        int nCaret = evInterface.IGetCaretInfo_Editor().bCaret;
        
        switch(eventId){
        case 0 :
        	hasExist = (evInterface.IGetEditStauts_Editor() & 268435456) != 0 
       			    && (nCaret == 1 || nCaret == 2); 
        	break;
        case 2: 
        	hasExist = nCaret != 0 && FeatureFlags.isNoteEnabled() && B2BConfig.isLinkEnabled(); 
        	break;
        case 3: 
        	hasExist = evInterface.IGetBookmarkCount_Editor() != 0 ||
                     ((nCaret == 1 || nCaret == 2) && (hasExist = isCaretInView()));
        	break;
        case 4:
        case 5: 
        	hasExist = (evInterface.IGetEditStauts_Editor() & 268435456) != 0  
      			    && (nCaret == 1 || nCaret == 2);
        	break;
        }
        
        return hasExist;
    }
	/**
	 * The visible rectangle is moved to the origin so it is compared in the view's own
	 * coordinates. For caret state 1 the caret point must lie inside it. For state 2 with gesture
	 * mode 3, the vertical band from the selection origin to the drag start must overlap it. Any
	 * other state returns false.
	 */
	private boolean isCaretInView() {
    	Rect visibleRect = new Rect();
        baseView.getGlobalVisibleRect(visibleRect);
        visibleRect.offsetTo(0, 0);

        EV.CARET_INFO caret = evInterface.IGetCaretInfo_Editor();
        if(caret.bCaret == 1)
        {
        	return (visibleRect.contains(caret.nX, caret.nY));
        }
        else if(caret.bCaret == 2 && baseView.getGestureMode() == 3)
        {
        	DragState ds = baseView.getGestureSelection();
        	return (visibleRect.intersect(new Rect(0, ds.origin.y, visibleRect.right, ds.dragStart.y)));
        }

        return false;
    }
	
	private void setRefNote( int Ctrl)
	{
		evInterface.ISetRefNote(Ctrl, 0);
	}	
	
	private void startTts(boolean showReadingView) {
		// The controller is built once, and its callbacks reach back into this fragment. stopAll
		// restores action bar 66 and normal mode, focusBar focuses the action bar, and dismissBar
		// returns focus to the document view.
		if(ttsController == null)
			ttsController = new TtsController(getAppContext(), findView(IdRes.tts_bar), new TtsController.TtsCallback() {
				@Override
				public PhActionMode getActionMode() {
					return WordViewerFragment.this.getActionMode();
				}
				
				@Override
				public void stopAll() {
		        	actionBar.dispatchCommand(ActionBarCmd.CHANGE_ACTIONBAR, 66);
					baseView.setActionModeDeprecated(PhActionMode.NORMAL);
				}
				
				@Override
				public void focusBar() {
					actionBar.dispatchCommand(ActionBarCmd.SET_ACTIONBAR_FOCUS, true);        					
				}

				@Override
				public void dismissBar() {
					getView2().requestFocus();
					getView2().requestFocusFromTouch();
				}
			});
		
		ttsController.show(showReadingView);
		// With the reading view, the title is te_tts_title_selected and action bar 343 is used.
		// Without it, the title is dm_tts_speech and bar 7 is used. Any open sheet is hidden
		// before the bar is switched, and the TTS action mode is set last.
		actionBar.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, showReadingView ? StringRes.te_tts_title_selected : StringRes.dm_tts_speech);
		
		if( actionBar.isShowingAny() )
			actionBar.hideSheet();
		
		actionBar.dispatchCommand(ActionBarCmd.CHANGE_ACTIONBAR, showReadingView ? 343 : 7);
		baseView.setActionModeDeprecated(PhActionMode.TTS);
	}
	
	@Override
	public Bitmap onGetRulerBarBitmap( int xyType, int pos){ 
		if( ruler != null )
			return ruler.obtainBuffer(xyType, pos);
		return null;
	}
	
	@Override
	public void onSpellCheck( String strWord, int left, int right, int top, int bottom, int scale, int caretHeight, int mode, int originalTag) {
		// Spell-check words are queued for the popup only while spell check is on. The original
		// tag argument is replaced by 0.
		if( spellCheckEnabled )
		{
			popupHelper = PopupManager.getInstance();
			popupHelper.setActivity(getActivity());
			popupHelper.enqueue(strWord, left, right, top, bottom, scale, caretHeight, mode, 0);
		}
	}
	
	@Override
	public int onEvent( int Msg, int page, int nSubPage, int lParam1, int lParam2, Object pParam) {

		// Cases handled here return 1. A few also pass the event to the base handling first, and
		// the default returns the base result.
		switch( Msg )
		{
		case 5:
			// Only for open command 1, and only once: if the visible window frame ends above the
			// display height, the soft-input mode is changed and softInputAdjusted stops later
			// checks.
			if( ((DocInfo)docInfo).getCommand() == 1 && !softInputAdjusted )
			{
				Rect r = new Rect();
				getHostWindow().getDecorView().getWindowVisibleDisplayFrame(r);
	
				Point displaySize = new Point();
				((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(displaySize);
				if( r.bottom != displaySize.y )
				{
					softInputAdjusted = true;
					getHostWindow().setSoftInputMode(531);
				}
			}
			
			// During speech outside reflow, the engine is held in view mode 1 on every event 5.
			if( getActionMode() == PhActionMode.TTS && !isReflowMode() )
				EvInterface.getInterface().ISetViewMode(1);
			
			super.onEvent( Msg, page, nSubPage, lParam1, lParam2, pParam);
			break;
		case 41:
			// Event 41 is passed on only for page 0 and is dropped otherwise.
			if( page == 0 )
				super.onEvent( Msg, page, nSubPage, lParam1, lParam2, pParam);
			break;

		case 54:
			hideBookmarkPanel();
			break;
		case 12:
			if( getActionMode() == PhActionMode.TTS && isReflowMode() ) 
			{
				// In reflow speech, playback pauses when the two pairs compare in opposite
				// directions. For example, page 3 against subpage 1 is greater, while lParam 2
				// against 5 is not, so TTS pauses.
				if( (page > nSubPage) != (lParam1 > lParam2) )
				{
					if( ttsController != null )
					{
						ttsController.pause();
					}
				}
			}
			super.onEvent( Msg, page, nSubPage, lParam1, lParam2, pParam);
			break;

		case 9:
			// The action panel is hidden, the keyboard-to-panel flag is set and the touch helper
			// is dismissed, but only when an action bar exists.
			if( actionBar != null )
			{
				actionPanel.hidePanel();
				getView2().setChangekeyboradtoPanel(true);
				if( getView2().getGestureProc().getTouchHelper().isShowing() )
				{
					getView2().getGestureProc().getTouchHelper().dismiss();
				}
			}
			super.onEvent( Msg, page, nSubPage, lParam1, lParam2, pParam);
			break;
		case 15:
			// pParam must be a non-null Integer holding the memo content id, because it is unboxed
			// here.
			openMemo((Integer) pParam);
			break;
		case 49:
			// Handled only when getOrientation() is not 2. In the three pen modes the view is
			// always relaid out and unfocused. In other modes this happens only outside find mode
			// and when an action bar exists.
			if( getOrientation() != 2 )
			{
				if( getActionMode() != PhActionMode.PEN_DRAW
						&& getActionMode() != PhActionMode.PEN_HIGHLIGHT
						&& getActionMode() != PhActionMode.PEN_RULER )
				{
					if( getActionMode() != PhActionMode.FIND && actionBar != null )
					{
						baseView.requestLayout();
						baseView.clearFocus();
					}
				}
				else
				{
					baseView.requestLayout();
					baseView.clearFocus();
				}
			}
			break;
		case 42:
			// Before speech starts with the reading view, the keyboard is hidden in edit mode and
			// an open memo panel is closed. Speech is skipped when TTS is restricted.
			if( !isViewerMode() )
				getView2().getIMEProc().setVisible(false);
			
			if( bookmarkPanel != null && bookmarkPanel.isButtonShown() )
				closeSidePanels();
			
			if( !DisplayUtil.isTtsRestricted(getAppContext()) )
				startTts(true);
			break;
		default :
			return super.onEvent(Msg, page, nSubPage, lParam1, lParam2, pParam);
		}
		
		return 1;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	LayoutInflater ll = InflaterHelper.getInflater(inflater, this);
    	
    	// The root must be an OfficeRootFrameLayout so touch dispatch reaches this fragment. Any
    	// other root makes view creation fail at once.
    	View v = ll.inflate(LayoutRes.main_viewer, container, false);
    	if( v instanceof OfficeRootFrameLayout )
    		((OfficeRootFrameLayout)v).setOnDispatchTouchEvent(this);
    	else
    		throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
        return v;
    }
    
    @Override
	public void onDestroy()
	{
    	// The content panel, ruler, title popup and TTS controller are released before the base
    	// teardown. The first three are cleared so later null checks see them as gone.
    	if(this.contentPanel != null)
    	{
    		this.contentPanel.clearContent();
    		this.contentPanel = null;
    	}
    	
    	if(ruler != null)
    	{
    		ruler.detach();
			ruler = null;
    	}     	

		if(titlePopup != null)
		{
			titlePopup.dismiss();
			titlePopup = null;
		}
		
		if( ttsController != null )
			ttsController.release();
		
		super.onDestroy();
	}
     
    @Override
    public void onStop()
    {
    	if( getActionMode() == PhActionMode.TTS)
		{
    		// Speech is paused on stop only while the screen is on. When the screen is off, it is
    		// left as it is.
    		if(((PowerManager)getSystemService(Context.POWER_SERVICE)).isScreenOn())
    		{
    			if( ttsController != null )
    				ttsController.pause();
    		}
		}
    	super.onStop();
    	
    }

	@Override
    public void handleMenuCommand( int nMenuCmd)
    {
    	// Commands handled here either toggle state (8 memos, 98 ruler), open a screen or dialog,
    	// or forward to the edit function. 18 and 19 also pass false. Unknown commands go to the
    	// base handling.
    	switch(nMenuCmd){
    	case 6:
    		evInterface.ISetViewMode( 1);
    		break;
		case 9:
			openPageLayout();
			break;
		case 133:
			showLayoutDialog();
			break;
		case 53 :
			openBookmark();
			break;
		case 121:
			showOptionDialog();
			break;
		case 7:
			// A TTS restriction makes command 7 return without touching the action bar or mode.
			if(DisplayUtil.isTtsRestricted(getAppContext()))
				return;

			startTts( false );
			break;
		case 8:
			toggleMemoView();
			break;
		case 98:
			toggleRuler();
			break;
		case 66:
			if(ttsController != null)
				ttsController.pause();
			break;
		case 352:
			showPageDividingDialog();
			break;
		case 320:
			enableTracking();
			break;
		case 321:
			disableTracking();
			break;
		case 322:
			openTraceSettings();
			break;
        case 18:
        case 19:
        	docFunction.dispatchEvent(CmdType.ACTIONBAR_EVENT, nMenuCmd, false);
        	break;
        case 329:
        	docFunction.dispatchEvent(CmdType.ACTIONBAR_EVENT, nMenuCmd);
        	break;
        case 16:
        	if(FeatureFlags.isNoteEnabled())
    			showInlineMenu();
        	break;
    	case 292:
    		// Command 292 hides the keyboard.
    		imeProc.setVisible(false);
    		break;
    	case 132:
    		// Crop is finished first, so the keyboard does not open over an active crop.
    		if( getActionMode() == PhActionMode.CROP )
    			ObjectFormatProperty.getInstance().setCropping( 0, 1);
    		imeProc.setVisible(true);
    		break;
    	default:
    		super.handleMenuCommand( nMenuCmd);
    	}
    }

	@Override
	public void onEditModeChanged(boolean isEdit)
	{
		// After the base mode change, side panels are closed, the memo panel is hidden, the save
		// panel is hidden when leaving edit mode, and an active crop is ended.
		super.onEditModeChanged(isEdit);
		closeSidePanels();
		hideBookmarkPanel();
		
		if( !isEdit && ((DocEditFunction)docFunction).saveDocument().isShowing() )
			((DocEditFunction)docFunction).saveDocument().hidePanel();
		
        if( getActionMode() == PhActionMode.CROP)
        {
            onActionModeChanged(PhActionMode.NORMAL);
            ObjectFormatProperty.getInstance().setCropping( 0, 1);
        }
	}

	/**
	 * Showing the ruler is refused while no-margin view is on, so the ruler and no-margin view do
	 * not show together. Hiding the ruler is always allowed.
	 */
	private void toggleRuler()
	{
		if(ruler == null)
    		return;

		if(!ruler.isShown())
		{
			if(!noMarginView)
			{
				ruler.showBalloon();
				ruler.setRulerMode(true);
			}
		}
		else
		{
			ruler.hideBalloon();
			ruler.setRulerMode(false);
		}
	}

	/**
	 * The trace panel opens with its content disabled, after any other side panel is closed.
	 */
	private void showTracePanel()
	{
		closeSidePanels();
		sectionPanel.showTrace();
		sectionPanel.setContentEnabled(false);
	}
	
	private void toggleMemoView()
	{
		// The engine flips memo display. messageHandler compares MemoAPI.isShown before calling
		// this so the toggle reaches the wanted state.
		MemoAPI.getInstance().toggleShow();
	}

	private void openTraceSettings()
	{
		// The result comes back as request code 64 to onTraceSettingsResult.
		startActivityForResult(new Intent(getActivity(), TraceSettingsActivity.class), 64);
	}
	private void disableTracking()
	{
		// Only the tracking flag is turned off, and the trace mode is left unchanged.
		TraceAPI.getInstance().setTrackingEnabled(false);
	}
	private void enableTracking()
	{
		// Tracking never starts in a mode without visible markup. For example, SOURCE or NO_MARKUP
		// becomes ALL_MARKUP, while any other mode is kept.
		final TraceAPI.TRACE_MODE currentMode = TraceAPI.getInstance().getTraceMode();
		final TraceAPI.TRACE_MODE tempMode = currentMode == TraceAPI.TRACE_MODE.SOURCE || currentMode == TraceAPI.TRACE_MODE.NO_MARKUP ? TraceAPI.TRACE_MODE.ALL_MARKUP : currentMode;
		
		TraceAPI.getInstance().setTrackingEnabled(true);
		TraceAPI.getInstance().setTraceMode(tempMode);
	}
	private void refreshReflowOption()
	{
		// Does nothing until the options dialog has been shown once.
		if( optionsPanel != null )
			optionsPanel.enableItem("REFLOW_TEXT");
	}


	@Override
	protected void argsKey( int key)
	{
		super.argsKey(key);
		
		// After the base handling, an open memo panel is released and an open trace panel is
		// refreshed.
		if(this.bookmarkPanel != null && this.bookmarkPanel.isButtonShown())
    	{
    		this.bookmarkPanel.release();
    	}
    	
    	if(this.sectionPanel != null && this.sectionPanel.isTrackingButtonShown())
    	{
    		this.sectionPanel.refreshAll();
    	}
	}
	
	@Override
	protected void dialogKey( int key )
	{
    	// In ruler mode, key 1 shows the balloon. Any other key hides it while the action panel is
    	// showing and shows it otherwise.
    	if( ruler != null && ruler.isRulerMode() )
		{
			if( key== 1 )
				ruler.showBalloon();
			else
				if( actionPanel.isShowing() )
					ruler.hideBalloon();
				else
					ruler.showBalloon();
		}
     	
		super.dialogKey(key);
	}
	
	@Override
	public void OnReadEmbedChart(final int sessionId, final int Size, final int type, final boolean forLoading)
	{
		
	}
	
	@Override
	public String onGetResId( int nResId) {
		// Engine resource ids are mapped to localised strings: 4 for text input, 521 to 527 for
		// break and section labels, and 350 to 353 for chart labels. Other ids go to the base
		// lookup.
		switch (nResId)
		{
		case 4:
			return getResources().getString(StringRes.dm_text_input);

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
		case 350:
			return getResources().getString(StringRes.dm_chart_layout_title);
		case 351:
			return getResources().getString(StringRes.dm_chart_layout_axis_title);
		case 352:
			return getResources().getString(StringRes.string_chart_data_ver_column);
		case 353:
			return getResources().getString(StringRes.dm_etc);
			
		default :
			return super.onGetResId( nResId);
		}		
	}
	

    @Override
	public void onDrawBlockBitmap(int nGUICallee) {
    	// For block callees 27 and 61, when the previous onDrawBitmap drew row 26 and the action
    	// bar is showing, the quick scrollbar is moved using the document view height.
    	if( (nGUICallee == 27 || nGUICallee == 61) && inPageLayoutDraw && actionBar.isShowing() )
    		quickScrollBar.onDocumentScroll(docView.getHeight());
    	
		super.onDrawBlockBitmap(nGUICallee);
	}
    
    @Override
    public void onDrawBitmap(final int ROW, final int COL, final int COLSPAN, final int ROWSPAN, final int[] pixels) {
    	// Row 2 ticks the frame counter while it runs, and column 0 refreshes a shown ruler from
    	// the editor.
    	if( ROW == 2 && docView.getFPS().running )
			docView.getFPS().tick(System.currentTimeMillis());

		if(COL == 0 && ruler != null && ruler.isShown())
			ruler.refreshFromEditor();
		
		inPageLayoutDraw = (ROW == 26);

		super.onDrawBitmap(ROW, COL, COLSPAN, ROWSPAN, pixels);
	
		// The edit status is read after the base draw. Any of bits 0x1, 0x2 or 0x10 updates the
		// undo and redo buttons, and bit 0x4000000 or 0x8000000 updates the whole action bar. Both
		// updates can happen on the same draw.
		long editStatus = EditAPI.getInstance().getEditStatus();
		if( (editStatus & 0x2L) == 0x2L
		|| (editStatus & 0x1L) == 0x1L
		|| (editStatus & 0x10L) != 0L)
		{
			actionBar.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR_UNDOREDO);
		}
		
		if( (editStatus & 0x4000000L) == 0x4000000L
		||  (editStatus & 0x8000000L) == 0x8000000L)
		{
			actionBar.dispatchCommand(ActionBarCmd.UPDATE_ACTIONBAR);
		}
	}

    @Override
    public void onPaperLayoutMode()
    {
		// After 700 ms, dialog 44 is shown through the dialog factory, and this fragment acts as
		// its host.
		uiHandler.postDelayed(new Runnable(){
			@Override
			public void run(){ 
				DialogFactory.getInstance().showDialog((DialogHostFragment) WordViewerFragment.this, 44);
			}}, 700);
    }
    
	@Override
	public void onRefNote(int EREF_NOTE_FLAG) {
		// Flags 0 and 3 are the values setRefNote passes from layout items 4 and 5. For those, the
		// keyboard is reopened after 200 ms.
		if( EREF_NOTE_FLAG == 0 || EREF_NOTE_FLAG == 3)
			uiHandler.postDelayed(new Runnable() {
				public void run() {
					baseView.getIMEProc().setVisible(true);
				}
			}, 200);
	}
	
	@Override
	public void onTextToSpeechString(final String strSpeak) {
		// Text from the engine is dropped if speech was never started.
		if( ttsController != null)
			ttsController.speak(strSpeak);
	}
	
	@Override
	public void onTrackReviewModeInfo(int ReviewMode) {
		TraceAPI.getInstance().setReviewMode(ReviewMode);
	}

	private void onBookmarkResult(Intent data) {
		// Only bookmark mode 1 is sent to the engine. A missing mode reads as -1 and is ignored.
		int bookmarkMode = data.getIntExtra("BOOKMARKMODE", -1);
		String bookmarkName = data.getStringExtra("BOOKMAKRNAME");
		if( bookmarkMode == 1 )
			evInterface.IBookmarkEditor(bookmarkMode, bookmarkName);
	}

	private void onTraceSettingsResult(Intent data) {
		// REVIEW_MODE is the ordinal of a TRACE_MODE, and the mode is set only when it differs
		// from the current one. A missing extra reads as 0, the first mode. Markup visibility is
		// applied either way.
		int reviewMode = data.getIntExtra("REVIEW_MODE", 0);
		if( TraceAPI.getInstance().getTraceMode().ordinal() != reviewMode )
			TraceAPI.getInstance().setTraceMode(TraceAPI.TRACE_MODE.values()[reviewMode]);
		
		boolean showMemo = data.getBooleanExtra("MEMO_SHOW", false);
		boolean showInsertDelete = data.getBooleanExtra("INSERT_AND_DELETE", false);
		TraceAPI.getInstance().setMarkupVisibility(showMemo, showInsertDelete);
	}
	
	private void onHeaderFooterResult(Intent data) {
		final int type = data.getIntExtra("HF_TYPE", 0);
		final int action = data.getIntExtra("HF_ACTION", 0);
		final int templateNum = data.getIntExtra("HF_TEMPLATE_NUM", 0);
		
		// Reflow is left before the template is applied. In edit mode, with caret state 1 or 2,
		// the keyboard opens after 100 ms if the view still exists.
		if( docFunction.isReflowMode() )
			docFunction.executeCommand(CmdFunction.DOC_REFLOW);
		
		EvInterface.getInterface().ISetHeaderFooterTemplate(type, action, templateNum);
		
		int bCaret = evInterface.IGetCaretInfo_Editor().bCaret;

	    if( (bCaret == 1 || bCaret == 2) && !isViewerMode() )
	    {	            
	    	uiHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(baseView != null)
						InputMethodUtil.showKeyboard(baseView);
				}
			}, 100);
	    }
	}
	
	/**
	 * On the first call, the engine's current option for index 0 is fetched and then edited in
	 * place. Later calls keep earlier edits because the object is not cleared here. Positions 288
	 * to 291 set one flag each, and any other position changes nothing. Nothing reaches the engine
	 * until applyHeaderFooterOption.
	 */
	public void setHeaderFooterOption(int pos, boolean is) {
		
		if(headerFooterOption == null)
			headerFooterOption = evInterface.IGetHeaderFooterOption(0);
		
		switch( pos)
		{
		case 288:		
			headerFooterOption.bOptionDifferentFirstPage 		= is;
			break;
		case 289:
			headerFooterOption.bOptionDifferentOddEvenPage 		= is;
			break;
		case 290:
			headerFooterOption.bHeaderLinkedToPreviousSection 	= is;
			break;
		case 291:
			headerFooterOption.bFooterLinkedToPreviousSection 	= is;
			break;
		}
	}
	
	public void applyHeaderFooterOption()
	{
		// Returns without effect when setHeaderFooterOption was never called.
		if( headerFooterOption == null )
			return;

		evInterface.ISetHeaderFooterOption( headerFooterOption);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class sees every result. Only RESULT_OK results are handled here: 8, 39 and 64
		// by local handlers, and the listed codes by passing them to the edit function.
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode != Activity.RESULT_OK)
			return;
		
		switch (requestCode) {
			case 8:
				onBookmarkResult(data);
				return;
			case 39:
				onHeaderFooterResult(data);
				return;
			case 64:
				onTraceSettingsResult(data);
				return;
				
			case 5:
			case 21:
			case 23:
			case 26:
			case 29:
			case 67:
			case 17:
			case 18:
			case 63:
				docFunction.dispatchEvent(CmdType.ACTIVITY_RESULT, requestCode, resultCode, data);
				return;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(actionBar != null)
		{
			// When the new orientation is portrait and the text panel is shown, the action bar is
			// shown. With the panel shown and any other orientation, the action bar is disabled.
			boolean isLand = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;

			if(contentPanel != null && contentPanel.isShown())
			{
				if(isLand)
					actionBar.show();
				else
					actionBar.setEnabled(false);
			}
		}

		// The memo panel layout is updated from the current resource configuration before the base
		// handling.
		bookmarkPanel.applyLayoutMode(getResources().getConfiguration().orientation);
		super.onConfigurationChanged(newConfig);
	}
	
	/** True when the selected object can be cropped. */
	public boolean startCrop() {
		// Reads the cropping flag of the property info held by the gesture overlay. Nothing is
		// started here.
		return getDocView().getGestureProc().getOverlayRenderer().getPropertyInfo().isCropping();
	}

	@Override
	public void onCoreNotify2(int notifyID, int retValue) {
		// Notify 1 resizes the memo panel to retValue. Notify 12 does the same and then opens the
		// current memo with content id 0.
		switch(notifyID)
		{
		case 1:
			bookmarkPanel.updateLayoutHeight(retValue);
			break;
		case 12:
			bookmarkPanel.updateLayoutHeight(retValue);
			openMemo(0);
			break;
		}
	}
}
