/*
 * Activity that lets the user pick a new cell range for a conditional-format rule while the sheet
 * is drawn live in a surface view. On create it registers itself as the engine's sheet and draw
 * listener, sizes the engine screen to the view, shows either the grid or the named start range,
 * and records the active sheet index. Engine callbacks drive it: range rectangles go to the view
 * for highlighting, range text replaces scopeText, and draw events redraw the view. Confirming
 * returns the rule position and scopeText as an OK result, while back returns to the starting
 * sheet. The other listener methods do nothing or return null or empty values.
 */
package com.privenex.document.sheet.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.sheet.SheetEmptyGesture;
import com.privenex.document.sheet.functions.sheettabbar.PageTabBar;
import com.privenex.document.sheet.surfaceviews.SheetCFScopeChangeSurfaceView;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.TablePropertyApi;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import app.sheet.control.SheetControl;
import app.log.BitmapActivity;
import app.util.DisplayUtil;

/**
 * Serves as the engine's bitmap source through getBitmap and as the receiver of sheet, draw and
 * action bar events.
 */
public class SheetCFScopeChangeActivity extends BitmapActivity implements EvListener.EngineSheetListener, EvListener.EngineDrawListener, ActionBarMenuCallback.ActionBarEventListener
{
	/**
	 * Stays null until setupTabBar runs at the end of onCreate, which is why onDrawBitmap checks
	 * it.
	 */
	private PageTabBar tabBar = null;

	private SheetCFScopeChangeSurfaceView surfaceView;
	/**
	 * Null when no start scope was passed and no range has been reported; it is put into the
	 * result as it stands.
	 */
	private String scopeText = null;
	/**
	 * Read from the launching intent and sent back unchanged so the caller knows which rule the
	 * new scope belongs to.
	 */
	private int selectedItemPos;
	/**
	 * Zero-based sheet index active when the screen opened, used only by onBackPressed.
	 */
	private int initialPage;

    private void updateScreenSize()
    {
        // Posting defers the resize until the view is laid out, so getWidth and getHeight return
        // its real size; called directly from onCreate they would still be 0.
        surfaceView.post(new Runnable()
        {
            @Override
            public void run()
            {
                EvInterface.getInterface().IChangeScreen( 1, surfaceView.getWidth(), surfaceView.getHeight(), 0 );
            }
        });
    }

	@Override
	public void onActionSelected(int mode) {
		TablePropertyApi.getInstance().hideSelectedColumns();

		Intent intent = new Intent();
		// Uses the same key names that onCreate reads, so the caller reads back what it sent plus
		// the chosen scope. Unlike onBackPressed, this path does not restore the starting sheet.
		intent.putExtra("CFRuleManageSelectedItemPos", selectedItemPos);
		intent.putExtra("CFRuleManageChangeScope", scopeText);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean forDraw) {
		// The engine draws into the bitmap held by the surface view; forDraw is not used here.
		return surfaceView.ensureBitmap(width, height, config);
	}

	@Override
	protected void onDestroy() {
		TablePropertyApi.getInstance().hideSelectedColumns();

		// Both listener slots set in onCreate are cleared here.
		SheetControl.getInstance().setListeners(null, null, null);
		super.onDestroy();
	}

	protected void setupTabBar()
	{
		// Builds the tab bar only once, but reloads its tabs on every call.
		if(tabBar == null)
		{
			this.tabBar = new PageTabBar(this, this.surfaceView, false);
		}
		tabBar.reloadTabs();
	}

	@Override
	public void onBackPressed() {
		TablePropertyApi.getInstance().hideSelectedColumns();;
		// Compares against the index saved in onCreate so the sheet is switched only if the user
		// changed it while picking.
		int activePage = SheetControl.getInstance().getCurrentSheetIndex();
		if (initialPage != activePage) {
			// The +1 turns the zero-based index into the page number given to movePage: starting
			// on index 0 and backing out from index 2 sends page 1.
			EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, initialPage + 1);
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Applied before setContentView so the layout is inflated under these settings.
        DisplayUtil.applyDisplaySettings(this);

		setContentView(LayoutRes.sheet_conditional_format_scope_change);

		// Must be found before the gesture handler, updateScreenSize and setupTabBar, which all
		// use the view.
		surfaceView = (SheetCFScopeChangeSurfaceView) findViewById(IdRes.sheet_image);

		new SheetEmptyGesture(this, surfaceView);

        // actionBar 셋팅
        this.actionBarMenu = new DocumentActionBarManager(this, this, ActionBarDefine.ActionBarType.CF_SCOPE_CHANGE, GUIStyleInfo.StyleType.eSheet);
        // The manager was given this activity as listener, so its confirm action arrives in
        // onActionSelected.
        this.actionBarMenu.show();

        // Registered before updateScreenSize so the draw and range callbacks from the resized
        // screen reach this activity.
        SheetControl.getInstance().setListeners(this, this, null);

        updateScreenSize();

		Bundle extra = getIntent().getExtras();
		// Bundle.getInt returns 0 when the key is absent.
		selectedItemPos = extra.getInt("CFRuleManageSelectedItemPos");

        String startScope = getIntent().getStringExtra("CFRuleManageStartScope");
        // A null or empty start scope shows only the grid; otherwise the named range is
        // highlighted and seeds scopeText, so confirming without a new pick returns the start
        // scope.
        if (TextUtils.isEmpty(startScope)) {
			TablePropertyApi.getInstance().setGridVisible(true);
		} else {
			TablePropertyApi.getInstance().setNamedVisible(true, startScope);
			scopeText = startScope;
		}

		// Read after the start scope is shown; onBackPressed compares against it.
		initialPage = SheetControl.getInstance().getCurrentSheetIndex();

		// Last step, since the tab bar is built on the surface view found above.
		setupTabBar();
	}

	/**
	 * @param	nXcount	X 좌표 갯수(영역의 갯수)
	 * @param	ptXis	X 좌표 배열
	 * @param	ptYis	Y 좌표 배열
	 */
	@Override
	public void onSheetDateRangeInputRect(int nXcount, int[] ptXis, int[] ptYis) {
		// A count of 0 always clears the highlight with null arrays, whatever arrays the engine
		// passed; for example a count of 2 passes two areas' coordinates on to the view.
		if (nXcount != 0) {
			surfaceView.updateContent(nXcount, ptXis, ptYis);
		} else {
			surfaceView.updateContent(0, null, null);
		}
	}

	@Override
	public void onDrawBitmap(int id, int left, int top, int right, int[] data) {
		surfaceView.redraw();
		// event type 11 also refreshes the sheet tab bar
		if (id == 11) {
			// Draw events can arrive before setupTabBar has created the tab bar.
			if (this.tabBar != null) {
				this.tabBar.reloadTabs();
			}
		}
	}
	
	/**
	 * Stores the range text selected in the sheet view.
	 */
	@Override
	public void onSetRangeInputFieldText(String changeScopeId)
	{
		// A range reported by the engine replaces the start scope, and this value is what
		// onActionSelected returns.
		scopeText = changeScopeId;
	}

	/**
	 * Only onSetRangeInputFieldText updates scopeText; this data-range text is ignored.
	 */
	@Override
	public void onSetDataRange(String strRange)
	{
	}
	
	@Override
	public void OnSheetInitComplete(int nCommand)
	{
	}
	
	@Override
	public void onSheetMemoNavigate(int bEnable)
	{
	}	
	
	@Override
	public void onSheetInsertTable(int nInsertTable)
	{
	}
	
	@Override
	public void onSheetSetHyperLinkResult(int nResult)
	{
	}	

	@Override
	public void onSheetPivotTableInDocument(boolean bTrue, boolean bAddInUndoStack)
	{
	}

	@Override
	public void onSheetPivotTableInDocumentPossible()
	{
	}
	
	@Override
	public void OnSheetInsertDeleteCellResult(int nResult)
	{
	}

	@Override
	public void onSheetDynamicLoading(int bEnable)
	{
	}	

	@Override
	public void OnDrawChartThumbnail(int nWidth, int nHeight, int nStep, Bitmap.Config config, byte[] pBuffer)
	{
	}
	
	@Override
	public Bitmap getChartThumbnailBitmap(int nWidth, int nHeight, int nStep)
	{
		// No chart thumbnails are drawn on this screen, so no bitmap is supplied.
		return null;
	}

	@Override
	public void OnReadEmbedChart(int nSheetIndex, int nEmbedChartIndex,	int nNotifyBegin, boolean bProcessEvent) {
	}	
	
	@Override
	public void onSheetFilterCommandResult(int nResult)
	{	
		
	}	
	
	@Override
	public void onSheetIncludeCustomXml()
	{
		
	}

	@Override
	public void onSheetAutoFilterMenu(int nXLocation, int nYLocation, String[] pstrMenu, boolean[] pbCheck, boolean[] pbEnable, int nMenuCount, int[] selectSize)
	{
	}	
	
	@Override
	public void onSheetAutoFilterStatusChanged(int nMode)
	{
		
	}	
	
	@Override
	public void onSheetAutoFilterStartStateCallBack(int nMode)
	{
		
	}	
	
	@Override
	public void OnSheetDataValidationMenu(String[] pstrMenu, int[] pnEnableCheckMark, int nMenuCount)
	{
	}
	
	@Override
	public void OnSheetDataValidationError(short dwKey, String strTitle, String strMessage)
	{
	}
	
	@Override
	public void OnSheetDataValidationAnswerError(int nResult)
	{
	}	
	
	@Override
	public void OnSheetDataValidationDropDownInput(int nColumnIndex)
	{
	}	
	
	@Override
	public void onSheetResizeTable(int nResult)
	{
		
	}
	
	@Override
	public void onSheetInputField(int nX, int nY)
	{
	}
	
	@Override
	public void onFlick(int nFlick)
	{
	}	
	
	@Override
	public void onSheetFocus()
	{
	}	
	
	@Override
	public void onPrintMode(String titleStr)
	{
	}
	@Override
	public String onGetFormulaFieldText()			//get formula field text
	{
		// With no formula field here, there is no text to give the engine.
		return null;
	}

	@Override
	public int[] onGetFormulaFieldSelection()		//get formula field current selection
	{
		// An empty array is returned rather than null, so there is no selection to report.
		return new int[0];
	}

	@Override
	public void onSheetFormulaRangeRect(int nColorCount, int[] ptColorXis, int[] ptColorYis)
	{
		
	}

	@Override
	public void onSheetNextCommentSearchFinish()
	{
		
	}	
	
	@Override
	public void onSheetPrevCommentSearchFinish()
	{
		
	}	
	
	@Override
	public void onSheetSort(int nStart)
	{
		
	}	
	
	@Override
	public void OnSheetDeleteTableRowCol(int nCommand)
	{
		
	}	
	
	@Override
	public void OnSheetInsertTableRowCol(int nCommand)
	{
		
	}	
	
	@Override
	public void OnSheetTableTotalsRow(int p)
	{
		
	}	
	
	@Override
	public void OnSheetTableTotalsRowMenu(Rect rect, int p)
	{
		
	}
	
	@Override
	public void OnSheetPivotFilterMenu(int nColumnStartPos, String szCaption, int nIgnoreRowStart, String[] pstrAllData, boolean[] pbCheckState, boolean[] pbEnableState, int nCount, int[] pnMergeIndex)
	{
		
	}	
	
	@Override
	public void onSheetProtection(int nMode)
	{
	}	

	@Override
	public void onSheetEdit(int eventType, int enable)
	{
		
	}	
	
	@Override
	public void onSheetEditBlock()
	{
		
	}
	
	@Override
	public void onSetNameBoxText(String strRangeName)
	{
		
	}	
	
	@Override
	public String onGetResId(int nResId)
	{
		return null;
	}
	
	@Override
	public EV.SHEET_CELL_MULTIFORMAT[] onGetTextFontList()
	{
		// An empty font list is returned rather than null.
		return new EV.SHEET_CELL_MULTIFORMAT[0];
	}	
	
	@Override
	public void onSetFormulaFieldText(String strText)
	{
		
	}	
	
	@Override
	public void	onSetFormulaFieldSelection(int nFromCharPos, int nToCharPos)		//set formula field current selection
	{
		
	}	
	
	@Override
	public void onSheetCircularReferenceWarning()
	{
		
	}	
	
	@Override
	public void onSheetFunction(int bAutoSumMenu, int nWidth, int nHeight)
	{
		
	}
	
	@Override
	public void onSheetChart(int mode, int nDetail)
	{
		
	}	
	

	@Override
	public void	onSetFormulaSelectionEnabled(int bEnable)
	{
		
	}	
	
	@Override
	public void onSheetGoToCell(int nFindCount)
	{
		
	}	
	
	@Override
	public void onSheetAutoFilterContext(int[] pTypes, int[] pFilterIndex, int[] pDateType, int[] pDateIndex)
	{
		
	}
	
	@Override
	public void onSheetPartialLoad(int bEnable)
	{
		
	}

    @Override
    public String OnGetLongDateFormatString()
    {
        return null;
    }

    @Override
    public String OnGetShortDateFormatString()
    {
        return null;
    }

    @Override
    public String OnGetTimeFormatString()
    {
        return null;
    }

    @Override
    public String onGetSystemDate( int year, int month, int day )
    {
        return null;
    }

    @Override
    public String onGetSystemTime( int hour, int minute, double second )
    {
        return null;
    }

    @Override
    public void onPrintedCount(int printedCnt)
    {
        
    }

    @Override
    public int[] onGetSheetScrollIInfo()
    {
        // Scroll information is not tracked here, so an empty array is returned.
        return new int[0];
    }
    
    @Override
    public void onSetSheetScrollIInfo(int total_row, int curr_row, int total_col, int curr_col, int showtabNo)
    {
    }
    
}
