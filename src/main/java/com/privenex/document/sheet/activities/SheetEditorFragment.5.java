package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.memo.MemoDialog;
import com.privenex.document.docview.DocEditFunction;
import com.privenex.document.extension.actionbar.DocumentActionBar2;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.sheet.functions.sheettabbar.SheetEditorTabBar;
import com.privenex.document.sheet.functionhint.FunctionAssist;
import com.privenex.document.sheet.popup.AutoFilterPopup;
import com.privenex.document.sheet.popup.DataValidationPopup;
import com.privenex.document.sheet.popup.FunctionListPopup;
import com.privenex.document.sheet.popup.SheetFragmentPopupBase;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TablePropertyApi;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.docview.ColOutLineView;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.engine.SheetEngine;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine$SheetTabBarCmd;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;
import com.privenex.polarisoffice6.common.contextmenu.SheetContextMenu;
import com.privenex.polarisoffice6.panel.EditPanel2;
import app.log.AppLog;
import app.sheet.control.SheetControl;
import java.util.ArrayList;

/*
 * Spreadsheet editor fragment: cell editor, formula bar and row/column outline handling.
 */
public class SheetEditorFragment extends BaseEditorFragment implements DocumentActionBar2.ModeChecker, EvListener.EngineSheetListener
																	, KeyListenerFactory.KeyAction, SheetEngine
{
	private boolean editStarted;

	private ImageButton formulaToggleButton;

	private RelativeLayout cellEditLayout;
	private LinearLayout cellEditLayout2;
	private LinearLayout cellEditLayout3;
	private LinearLayout formulaEditLayout;
	private LinearLayout functionListLayout;

	private ExEditText cellEditText;
	private ExEditText focusEditText;
	private ExEditText cellEditText2;
	protected ExEditText inputEditText;
	protected ImageButton expandButton;
	protected ImageButton collapseButton;
	protected ImageButton anchorButton;
	private FrameLayout chartContainer;

	private Button fxToolbarButton07;
	private Button fxToolbarButton08;
	private Button actionButton;
	private Button confirmButton;

	private Button altKey1;
	private Button altKey2;
	private Button altKey3;
	private Button altKey4;
	private Button altKey5;
	private Button altKey6;
	private Button altKey7;
	private Button altKey8;
	private Button actionButton2;
	private Button altKey0;

	private SheetCellAPI.SheetCellFormatInfo cellInfo;
	private AutoFilterPopup autoFilterMenu;
	private DataValidationPopup dataValidationPopup;
	private InputMethodManager inputMethodManager;
	private ArrayList<Integer> indexList;

	private SheetControl autoFilterContext = null;
	private SheetCellAPI.CellProperties cellInfo2 = null;

	private int selectionStart = 0;
	private int selectionEnd = 0;

	private int focusFlags = 0;
	private String dataString = "";
	private String tempString = "";

	protected SheetFragmentPopupBase floatingPanel = null;
	protected FunctionListPopup cellPopup = null;
	private FunctionAssist cellRangeSelector = null;
	private boolean autoFilterPending = false;

	private SheetEditorTabBar sheetTabBar = null;

	private boolean sheetProtected = false;

	private boolean formulaEditable = true;

	private boolean formulaEditing = false;
	private boolean mIsSheetProtected = false;

	private boolean focusHandled = false;
	private int activeSheetIndex = -1;

	private boolean htmlViewMode = false;
	
	private boolean inlineEditActive = false;
	private boolean editPanelShown = false;

	private boolean isModeFlagSet = false;
	private boolean mIsOutlineVisible = false;

	private FormulaErrorPopup formulaErrorPopup = null;

	private LinearLayout chartDataRangeLayout = null;

	public MemoDialog memoDialog = null;
	private boolean hasCellEdit = false;

	private int gestureY = 0;

	private RelativeLayout docViewLeftLayout = null;
	private RelativeLayout colButtonContainer = null;
	private View anchorView = null;
	private View anchorView2 = null;
	private RowOutLineView mRowOutlineView = null;
	private ColOutLineView colOutLineView = null;

 	/**
 	 * Eight ids per direction cap the outline depth that can show level buttons.
 	 */
 	private int[] rowButtonIds = {IdRes.row_btn_1, IdRes.row_btn_2, IdRes.row_btn_3, IdRes.row_btn_4, IdRes.row_btn_5, IdRes.row_btn_6,
 			IdRes.row_btn_7, IdRes.row_btn_8};
 	private int[] colButtonIds = {IdRes.col_btn_1, IdRes.col_btn_2, IdRes.col_btn_3, IdRes.col_btn_4, IdRes.col_btn_5, IdRes.col_btn_6,
 			IdRes.col_btn_7, IdRes.col_btn_8};

 	private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE fullLineRenderingStart = null;
 	private EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE fullLineRenderingEnd = null;
 	private EV.SHEET_OUTLINE_GRP_RENDERING_DOT dotRenderingStart = null;
 	private EV.SHEET_OUTLINE_GRP_RENDERING_DOT dotRenderingEnd = null;

	private ArrayList<Button> rowButtons = new ArrayList<Button>();
	private ArrayList<Button> colButtons = new ArrayList<Button>();

	private int buttonSize = 0;

	private View.OnClickListener doneClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The keypad flag is cleared before the keyboard is toggled.
			setKeypadFlags(4, false);
			toggleSoftKeyboard(true);
		}
	};

	private boolean outlineButtonsReady = false;

	private View.OnClickListener rowNumberClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Outline level buttons do nothing in viewer mode.
			if (isViewerMode())
			{
				return;
			}

			// The button label is the outline level number. parseInt throws if the label is not
			// numeric.
			String no = ((Button)v).getText().toString();
			int rowNo = Integer.parseInt(no);

			// The fourth argument picks the direction: true for rows here, false for columns in
			// the column listener.
			EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, rowNo, true, false);
		}
	};

	private View.OnClickListener colNumberClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (isViewerMode())
			{
				return;
			}
			String no = ((Button)v).getText().toString();
			int colNo = Integer.parseInt(no);

			EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, colNo, false, false);
		}
	};

	public void showFormulaBar()
	{
		int mode = getViewController().getInputMode();

		// 선택 모드가 아니고 단순 커서 이동일 경우에만 입력바 동작.
		if(mode != 10 && mode != 113 && isEditingCell() && checkEditable(0) == false)
		{
			sendActivityMessage(PhBaseDefine$ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
			onUndoRedoResult(true);

			// 현재 위치 상태의 cell값을 읽어와 셋팅 한다.
			String cellReference = SheetControl.getInstance().getTextboxText();
			// A null textbox text clears the bar. Otherwise the cursor is placed after the last
			// character.
			if(cellReference != null)
			{
				cellEditText2.setText(cellReference);
				cellEditText2.setSelection(cellReference.length());
			}
			else
			{
				cellEditText2.setText("");
			}

			cellEditText2.requestFocus();

			formulaEditLayout.setVisibility(View.VISIBLE);
			// The edit panel, memo and context menu are closed so they do not overlap the formula
			// bar.
			if ((editPanel != null) && editPanel.isShowing()) {
				editPanel.hidePanel();
			}

			if(isMemoShown())
			{
				showRotateObject();
			}

			if (getContextMenu().isShowing()) {
				getContextMenu().dismiss();
			}	
		}
	}

	public void hideSheetCells()
	{
		SheetCellAPI.getSheetCellInstance().hideCells();
	}

	@Override
	protected void removeEngineListeners()
	{
		SheetControl.getInstance().setListeners(null, null, null);
	}

	public void updateCellEditPosition()
	{
		int col;
		int row;
		
		if(cellInfo.rangeStart.left > 1 && cellInfo.rangeStart.top > 1)
		{
			// 두셀 이상이면
			col = cellInfo.rangeExtra.left;
			row = cellInfo.rangeExtra.top;
		}
		else
		{
			//한셀이면
			col = cellInfo.rangeEnd.left;
			row = cellInfo.rangeEnd.top;
		}
		
		int gridSize = 0;
		gridSize = getRowGroupSize();
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cellEditLayout3.getLayoutParams();
		// The group size is subtracted only when the coordinate is larger than it, so the margin
		// never goes negative. For example, col 120 with size 40 gives 80, while col 30 stays 30.
		params.leftMargin = col > gridSize ? col - gridSize : col;
		params.topMargin = row > gridSize ? row - gridSize : row;
		
		cellEditLayout3.setLayoutParams(params);

		// The padding uses the column group size, while the margins above used the row group size.
		gridSize = getColGroupSize();
		
		cellEditLayout3.setPadding(gridSize, gridSize, gridSize, gridSize);
	}

	@Override
	public void addEngineListeners()
	{
		SheetControl.getInstance().setListeners(this, this, documentFunction);
	}

	public void closeCellEditor()
	{
		// The text is kept only while a formula is being typed; otherwise dataString keeps its
		// earlier value.
		if (isEditingFormula() == true) 
		{
			// 수식 입력중일 경우 데이터만 백업한다.
			dataString = inputEditText.getText().toString();
		}
		
		// This is cleared before the keyboard and input field are reset, so editability checks
		// made during teardown already see the editor as closed.
		formulaEditable = false;

		toggleSoftKeyboard(false);
		
		SheetControl.getInstance().setInputField(0);
		documentView.requestFocus();
		setKeypadFlags(1, true);

		keypadController.reset();
		setInputBarVisibility(View.GONE);

		collapseButton.setVisibility(View.GONE);
		expandButton.setVisibility(View.VISIBLE);
		mEngineMsgHandler.sendEmptyMessage(256);
		// add tab
		cellEditLayout3.setVisibility(View.GONE);
		// The add-tab button is re-enabled and the tabs reloaded before the tab bar is shown
		// again.
		sendTabBarCommand(SheetTabBarDefine$SheetTabBarCmd.ENABLE_ADD_BUTTON);
		sheetTabBar.reloadTabs();
		sheetTabBar.setTabBarVisible(true);
		updateActionButtons();
	}

	public void applyFormulaBarText()
	{
		String data = cellEditText2.getText().toString();
		// The cursor goes to the end of the text, which is 0 for an empty bar.
		int cursor = data.length();
		
		if(cursor == 0)
		{
			data = "";
		}
		
		// The text is written while textbox edit mode is 1, and the mode is always set back to 0
		// afterwards. IReDraw then shows the change.
		SheetControl.getInstance().setTextboxEditMode(1);
		SheetControl.getInstance().setTextboxText(data, cursor);
		SheetControl.getInstance().setTextboxEditMode(0);

		EvInterface.getInterface().IReDraw();
	}

	@Override
	protected boolean isEditable()
	{
		// Formula mode blocks editing even when the base class would allow it.
		return isFormulaMode() == false && super.isEditable() == true;
	}

	public void startCellInput()
	{
		int useState = evInterface.ICheckSelectionBeforeDataValidation();
		// When a selection is active or the validation check returns non-zero, the typed text is
		// stashed in tempString and the editor closes. getInputText returns dataString, not this
		// stash.
		if(isCellSelectionActive() == true 
				|| useState != 0 )
		{
			// validation 이 설정되면 local 에서만 사용 가능하게.
			tempString = inputEditText.getText().toString();
			closeCellEditor();
		}
		else
		{
			// Text and selection are saved before focus moves to the engine, so they can be
			// restored later.
			dataString = inputEditText.getText().toString();
			selectionStart = inputEditText.getSelectionStart();
			selectionEnd = inputEditText.getSelectionEnd();
			SheetControl.getInstance().setInputField(0);
			inputEditText.requestFocus();
			SheetControl.getInstance().focus();
		}
		
	}

	@Override
	public boolean isEditDenied()
	{
		// Bit 0x40 of focusFlags alone decides whether editing is denied.
		return (focusFlags & 0x40) != 0;
	}

	public void closeFormulaBar()
	{
		// 입력 포커스를 잃었을때, 엔진과 동기화
		updateActionButtons();

		toggleSoftKeyboard(false);

		setKeypadFlags(1, true);

		cellEditText2.getText().clear();
		focusEditText.requestFocus();

		formulaEditLayout.setVisibility(View.GONE);
		SheetControl.getInstance().setTextboxEditMode(0);

		// 차트 데이터 범위 편집 중이 아닐 때만 탭바 표시.
		if(!chartDataRangeLayout.isShown()) {
			if(null != sheetTabBar) sheetTabBar.setTabBarVisible(true);
		}
	}

	public void cancelInputIfFilterIdle()
	{
		// Input is cancelled only while no filter is running.
		if(SheetControl.getInstance().isFilterRunning() == false)
		{
			getViewController().cancelInput();
		}
	}

	public void applyFormulaBarFont() 
	{
		if(cellEditText2 == null)
		{
			return;
		}

		try
		{
			// Clearing all paint flags first stops styles from the previous cell carrying over;
			// anti-aliasing is cleared too and is added back below.
			cellEditText2.setPaintFlags(0);
			cellEditText2.setImeOptions(cellEditText2.getImeOptions());
			
			TextAPI.FontAttributes attribute = TextAPI.getInstance().getFontAttributes();

			int fontSize = (int)attribute.fontSize;
			// Forcing the top byte to 0xFF makes the color fully opaque, so an engine color with
			// no alpha set does not draw as invisible text.
			int fontColor = (int)attribute.fontColor.nColor | 0xFF000000;
			int fontAttr = attribute.fontAttFlags;
	
			// Engine font flags are mapped as: 0x200 italic, 0x400 bold, 0x100 underline, 0x80
			// strikethrough.
			if ((fontAttr & 0x200) != 0)
			{
				cellEditText2.setTypeface(cellEditText2.getTypeface(), Typeface.ITALIC);
			}
			else
			{
				cellEditText2.setTypeface(null, Typeface.NORMAL);
			}
	
			if ((fontAttr & 0x400) != 0)
			{
				cellEditText2.setPaintFlags(cellEditText2.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			}
	
			if ((fontAttr & 0x100) != 0)
			{
				cellEditText2.setPaintFlags(cellEditText2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			}
	
			if ((fontAttr & 0x80) != 0)
			{
				cellEditText2.setPaintFlags(cellEditText2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
	
			cellEditText2.setPaintFlags(cellEditText2.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
	
			cellEditText2.setTextColor(fontColor);

			// The int cast truncates the scaled size, and the trailing +1 keeps the text size at
			// least 1 whenever the scaled value is non-negative.
			int textSize = (int)((fontSize*20) * (EvInterface.getInterface().IGetConfig().nZoomRatio / 100) * 200 / 144000 /getResources().getDisplayMetrics().density) + 1;
	
			cellEditText2.setTextSize(textSize);
	
			cellEditText2.setBackgroundColor(Color.WHITE);

			updateInlineEditorLayout();
		}
		catch(NullPointerException e)
		{
			AppLog.e("SheetEditorFragment", "NullPointerException");
			AppLog.logStackTrace(new Throwable().getStackTrace());
		}
	}

	@Override
	public InlinePopupWindow getContextMenu()
	{
		// The context menu is created lazily on first use and then reused.
		if (contextMenu == null) 
		{
			contextMenu = new SheetContextMenu(this, documentView);
		}

		return contextMenu;
	}

	// cell editor
	protected void applyCellEditorFormat()
	{
		// cellInfo must be non-null to enter, even though it is re-read inside. A
		// NullPointerException from any field is caught and logged, and the styling applied before
		// the throw stays.
		if(cellInfo != null && cellEditText != null)
		{
			try
			{
				cellInfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();

				cellEditText.setPaintFlags(0);
				cellEditText.setImeOptions(cellEditText.getImeOptions());

				if(cellInfo2.rowIndex > 0)
				{
					cellEditText.setTypeface(cellEditText.getTypeface(), Typeface.ITALIC);
				}
				else if(cellInfo2.rowIndex == 0)
				{
					cellEditText.setTypeface(null, Typeface.NORMAL);
				}

				if(cellInfo2.zoomLevel > 0)
				{
					cellEditText.setPaintFlags(cellEditText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
				}

				if(cellInfo2.spanStart > 0)
				{
					cellEditText.setPaintFlags(cellEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				}

				if(cellInfo2.mergeWidth > 0)
				{
					cellEditText.setPaintFlags(cellEditText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}

				cellEditText.setPaintFlags(cellEditText.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);

				cellEditText.setTextColor((int)cellInfo2.dateValue);

				// A zero value means no fill, so the themed white is used; any other value is used
				// directly as the background color.
				if(cellInfo2.timeValue == 0L)
				{
					cellEditText.setBackgroundColor(getActivity().getResources().getColor(ColorRes.officeview_color_white));
				}
				else
				{
					cellEditText.setBackgroundColor((int)cellInfo2.timeValue);
				}

				updateCellEditorLayout();

				updateCellEditPosition();
				cellEditText.setPadding(5, 0, 0, 1);
			}
			catch(NullPointerException e)
			{
				AppLog.e("SheetEditorFragment", "NullPointerException");
				AppLog.logStackTrace(new Throwable().getStackTrace());
			}
		}
	}

	public boolean requestInlineInput()
	{
		// Inline input is taken only during formula editing, outside viewer mode and with no cell
		// selection.
		if(!isEditingFormula() || isViewerMode() || isCellSelectionActive())
		{
			return false;
		}

		// This returns true only in edit mode 1 on a writable document with the current cell
		// selected.
		if((isReadOnly() == false) && (getViewController().getEditModeInfo().mode == 1) && isCurrentCellSelected())
		{
			inputEditText.requestFocus();

			resetFormulaBar();

			return true;
		}
		// Modes other than 0 and 1 hide the keypad, but the call still returns false.
		if((getViewController().getEditModeInfo().mode != 1) && (getViewController().getEditModeInfo().mode != 0))
		{
			sendActivityMessage(PhBaseDefine$ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		}

		return false;
	}

	public void dismissAutoFilterPopup()
	{
		if(autoFilterMenu != null && autoFilterMenu.isPopupShowing())
		{
			autoFilterMenu.dismissPopup();
		}
	}

 	public void updateOutlineGroups()
 	{
 		fullLineRenderingStart = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingFullLine();
 		fullLineRenderingEnd = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingFullLine();
 		dotRenderingStart = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingDot();
 		dotRenderingEnd = EvInterface.getInterface().EV().getSheetOutlineGrpRenderingDot();
 		
 		// The engine fills the four structures in place. The Start pair is used for rows and the
 		// End pair for columns.
 		EvInterface.getInterface().IGetOutlineGroupInfo(fullLineRenderingStart, fullLineRenderingEnd, dotRenderingStart, dotRenderingEnd);
 		
 		ArrayList<int[]> rowBtnPosList = new ArrayList<int[]>();
 		ArrayList<int[]> colBtnPosList = new ArrayList<int[]>();
 		ArrayList<int[]> rowLinePosList = new ArrayList<int[]>();
 		ArrayList<int[]> colLinePosList = new ArrayList<int[]>();
 		
 		// 가로(Row), 세로(Col) 아웃라인을 그리지 않아도 되는 상황의 경우 
 		// 1. 화면상 아웃라인이 포함되지 않을때
 		// 2. 아웃라인이 해제된 상황일 경우
 		if(fullLineRenderingEnd.nSize == 0 && fullLineRenderingStart.nSize == 0)
 		{
 			docViewLeftLayout.setVisibility(View.GONE); 
 			colButtonContainer.setVisibility(View.GONE);
 			return;
 		}
 		else
 		{
 			// Outline levels start at 0, so the button count is the highest level plus one; for
 			// example, a highest level of 2 gives 3 level buttons. The count indexes the
 			// eight-entry id arrays, so it must not go above 8.
 			int rowCount = fullLineRenderingStart.nHighestOutlineLv + 1; 	// NOTE: lv이 0부터 시작
 			int colCount = fullLineRenderingEnd.nHighestOutlineLv + 1; 	// NOTE: lv이 0부터 시작
 			if(fullLineRenderingEnd.nSize != 0)
 			{
 				colLinePosList.clear();
 				colBtnPosList.clear();
 				
 				// Buttons from the previous pass are removed before new ones are added, so
 				// repeated refreshes do not stack duplicates.
 				if(colButtons != null)
 				{
 					for(int i = 0; i < colButtons.size(); i++)
 					{
 						colButtonContainer.removeView(colButtons.get(i));
 					}
 				}
 				
 				colButtons.clear();
 				
 				for(int i = 0; i < colCount; i++)
 				{
 					((Button)anchorView2.findViewById(colButtonIds[i])).setVisibility(View.VISIBLE);
 					((Button)anchorView2.findViewById(colButtonIds[i])).setOnClickListener(colNumberClickListener);
 					// Only levels below nSize have line and button data; higher levels get just
 					// their number button.
 					if(fullLineRenderingEnd.nSize > i)
 					{
 						if(fullLineRenderingEnd.bRenderLine[i])
 						{
 							colLinePosList.add(new int[]{fullLineRenderingEnd.nOutlineLv[i], fullLineRenderingEnd.nStartPos[i], fullLineRenderingEnd.nEndPos[i]});
 						}
 						if(fullLineRenderingEnd.bRenderButton[i])
 						{
 							addKeypadButton(i, false, fullLineRenderingEnd.bPlus[i], fullLineRenderingEnd.nOutlineLv[i], fullLineRenderingEnd.nEndPos[i]);
 						}
 					}
 				}

 				for(int i = 0; i < dotRenderingEnd.nSize; i++)
 				{
 					colBtnPosList.add(new int[]{ dotRenderingEnd.nOutlineLv[i], dotRenderingEnd.nPos[i] });
 				}
 			}
 			
 			if(fullLineRenderingStart.nSize != 0)
 			{
 				rowBtnPosList.clear();
 				rowLinePosList.clear();
 				
 				if(rowButtons != null)
 				{
 					for(int i = 0; i < rowButtons.size(); i++)
 					{
 						docViewLeftLayout.removeView(rowButtons.get(i));
 					}
 				}

 				rowButtons.clear();

 				for(int i=0; i < rowCount; i++)
 				{
 					((Button)anchorView.findViewById(rowButtonIds[i])).setVisibility(View.VISIBLE);
 					((Button)anchorView.findViewById(rowButtonIds[i])).setOnClickListener(rowNumberClickListener);
 					
 					if(fullLineRenderingStart.nSize > i)
 					{
 						if(fullLineRenderingStart.bRenderLine[i])
 						{
 							rowLinePosList.add(new int[]{ fullLineRenderingStart.nOutlineLv[i], fullLineRenderingStart.nStartPos[i], fullLineRenderingStart.nEndPos[i] });
 						}
 						
 						if(fullLineRenderingStart.bRenderButton[i])
 						{
 							addKeypadButton(i, true, fullLineRenderingStart.bPlus[i], fullLineRenderingStart.nOutlineLv[i], fullLineRenderingStart.nEndPos[i]);
 						}
 					}
 				}
 			
 				for(int i = 0; i < dotRenderingStart.nSize; i++)
 				{
 					rowBtnPosList.add(new int[]{ dotRenderingStart.nOutlineLv[i],dotRenderingStart.nPos[i] });
 				}
 			}
 			
			mRowOutlineView.setOutlineData(rowLinePosList, rowBtnPosList);
			colOutLineView.setOutlineData(colLinePosList, colBtnPosList);

			// The column strip is one button tall per level. The row strip is pushed down by the
			// same height so the two do not overlap; for example, buttonSize 30 with 3 column
			// levels gives a height of 90 and a top margin of 90.
			LinearLayout.LayoutParams colContainerParam = (LinearLayout.LayoutParams)colButtonContainer.getLayoutParams();
			colContainerParam.height = buttonSize * colCount;
			colButtonContainer.setLayoutParams(colContainerParam); 			
			colButtonContainer.setVisibility(View.VISIBLE);

			LinearLayout.LayoutParams rowLayoutParam = (LinearLayout.LayoutParams)docViewLeftLayout.getLayoutParams();
			rowLayoutParam.width = rowCount * buttonSize;
			rowLayoutParam.topMargin = buttonSize * colCount; 
			docViewLeftLayout.setLayoutParams(rowLayoutParam);
			docViewLeftLayout.setVisibility(View.VISIBLE);
 		}
 	}

	public SheetCellAPI.SheetCellFormatInfo getCurrentCellInfo()
	{
		return cellInfo;
	}

	public boolean isAutoFilterPending()
	{
		return autoFilterPending;
	}

	public FormulaErrorPopup getFormulaErrorPopup()
	{
		return formulaErrorPopup;
	}

	public ImageButton getAnchorButton()
	{
		return anchorButton;
	}

	public InputMethodManager getInputMethodManager()
	{
		return inputMethodManager;
	}

	@Override
	public boolean hasCellRange()
	{
		// Any positive coordinate in rangeStart counts as a range. A null cellInfo means no range.
		return cellInfo != null
			&& (cellInfo.rangeStart.left > 0
				|| cellInfo.rangeStart.top > 0
				|| cellInfo.rangeStart.right > 0
				|| cellInfo.rangeStart.bottom > 0);
	}

	protected DocumentActionBar3 createActionBar()
	{
		return new DocumentActionBar3(this, actionBarController.getActionBarView());
	}

	protected Intent createSheetCFIntent()
	{
		return new Intent(getActivity(), SheetCFActivity.class);
	}

	public LinearLayout getCellEditLayout()
	{
		return cellEditLayout3;
	}

	@Override
	public String getInputText()
	{
		return dataString;
	}

	public int getEditAreaVisibility()
	{
		int visibility = View.GONE;
		// The edit area counts as visible if either the cell editor or the chart container is
		// shown.
		if(cellEditLayout2.getVisibility() == View.VISIBLE || chartContainer.getVisibility() == View.VISIBLE)
		{
			visibility = View.VISIBLE;
		}

		return visibility;
	}

	public boolean isDocumentEditing()
	{
		return ((DocEditFunction)documentFunction).isEditing();
	}

	protected void initSheetTabBar()
	{
		// The tab bar is created once and reused on later calls.
		if (null == sheetTabBar) {
			sheetTabBar = new SheetEditorTabBar(this);
		}
		sheetTabBar.setTabBarVisible(true);
	}

	public boolean isFindAvailable()
	{
		// Find is off in action bar mode 3 and whenever a table or object selection type is
		// active. Otherwise only edit modes 1, 2, 11 and 12 allow it.
		if(actionBarController.getMode() == 3)
		{
			return false;
		}
		else if(TablePropertyApi.getInstance().getSelectionType() > 0)
		{
			return false;
		}

		int editMode = getViewController().getEditModeInfo().mode;
		return ( editMode == 1 || editMode == 2 || editMode == 11 || editMode == 12);
	}

	public boolean hasFontColorIndex()
	{
		// This is true only when the index is exactly 1.
		return (SheetCellAPI.getSheetCellInstance().getCellLayout().fontColorIndex == 1);
	}
}
