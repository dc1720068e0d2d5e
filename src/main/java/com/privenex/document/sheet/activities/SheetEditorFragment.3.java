package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.memo.MemoDialog;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBar;
import com.privenex.document.sheet.function.CurrencyIconController;
import com.privenex.document.sheet.functions.sheettabbar.SheetEditorTabBar;
import com.privenex.document.sheet.popup.AutoFilterPopup;
import com.privenex.document.sheet.popup.FunctionListPopup;
import com.privenex.document.sheet.popup.TotalsRowPopup;
import com.privenex.engine.api.conditionalfomat.ConditionalFormatAPI;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TablePropertyApi;
import com.privenex.office.DocInfo;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.baseframe.MainLinearLayout;
import com.privenex.office.common.SheetEngine;
import com.privenex.office.docview.ColOutLineView;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.polarisoffice6.AnimationIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.polarisoffice6.common.MemoView;
import com.privenex.porting.B2BConfig;

import app.sheet.control.CellRange;
import app.sheet.control.SheetControl;
import app.system.util.SysUtils;
import app.util.DisplayUtil;
import java.util.ArrayList;

public class SheetEditorFragment extends BaseEditorFragment implements DocumentActionBar.ModeChecker,
		EvListener.EngineSheetListener, KeyListenerFactory.KeyAction, SheetEngine
{
	// Colors used to draw the formula reference ranges.
	private static final int[] CELL_COLORS = new int[] {
		-10515219,
		-1352096,
		-7511614,
		-13789639,
		-4240239,
		-1867230,
		-13140066,
	};
	private boolean isModeFlagSet;
	private ImageButton fxToggleButton;
	private RelativeLayout fxToolbarLayout;
	private LinearLayout collapsedToolbar;
	private LinearLayout expandedToolbar;
	private LinearLayout cellEditLayout2;
	private LinearLayout cellEditLayout3;
	private LinearLayout formulaEditLayout;
	private Button inputOkButton;
	private LinearLayout functionListLayout;
	private ExEditText cellEditText;
	private ExEditText cellEditText2;
	protected ExEditText inputEditText;
	protected ImageButton expandButton;
	protected ImageButton collapseButton;
	protected ImageButton anchorButton;
	private SheetCellAPI.SheetCellFormatInfo cellInfo;
	private CurrencyIconController cellEditor;
	private AutoFilterPopup autoFilterMenu;
	private int currentSheetIndex;
	private String lastCellAddress;
	private SheetControl.AutoFilterRanges autoFilterContext = null;
	private SheetCellAPI.SheetCellProperties cellInfo2 = null;
	private AlertDialog alertDialog = null;
	protected FunctionListPopup cellPopup = null;
	private TotalsRowPopup mSheetAutoFillView = null;
	protected MemoView memoView = null;
	boolean formulaTextSet = false;
	private SheetEditorTabBar sheetTabBar = null;
	private mFxToolbar fxToolbarMode = mFxToolbar.FX_OPERATOR;
	private boolean fxToolbarEnabled = true;
	private boolean sheetProtected = false;
	private GestureDetector gestureDetector = null;
	private boolean formulaEditing = false;
	private int activeSheetIndex = -1;
	private boolean inlineEditActive = false;
	private boolean editPanelShown = false;
	private boolean mIsOutlineVisible = false;
	private boolean cellEditing = false;
	private boolean formulaEditable = false;
	private FormulaErrorPopup formulaErrorPopup = null;
	private LinearLayout chartDataRangeLayout = null;
	public MemoDialog memoDialog = null;
	boolean editingActive = false;
	private boolean hasCellEdit = false;
	private int gestureY = 0;
	private int gestureZ = 0;
	private RelativeLayout docViewLeftLayout = null;
	private RelativeLayout colButtonContainer = null;
	private View anchorView = null;
	private View mainView = null;
	private RowOutLineView mRowOutlineView = null;
	private ColOutLineView colOutLineView = null;
	private int rowButtonIds[] = { IdRes.row_btn_1, IdRes.row_btn_2, IdRes.row_btn_3, IdRes.row_btn_4, IdRes.row_btn_5, IdRes.row_btn_6, IdRes.row_btn_7, IdRes.row_btn_8 };
	private ArrayList<Button> rowButtons = new ArrayList<Button>();
	private ArrayList<Button> colButtons = new ArrayList<Button>();
	private int buttonSize = 0;
	
	////////////////////////////////////////////////////////////////////////////////
	// Listener 정의
	////////////////////////////////////////////////////////////////////////////////
	
	private View.OnClickListener doneClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			setKeypadFlags(4, false);
			
			toggleSoftKeyboard(true);
		}
	};
	
	private enum mFxToolbar {
		FX_NUMBER,
		FX_OPERATOR,
		FX_SIMBOL };
	
	//-----------------------------------------------------------------------
	///< 함수 popup list를 선택 했을 때 callback
	protected FunctionListPopup.OnFunctionSelectedListener formulaCallback = new FunctionListPopup.OnFunctionSelectedListener()
	{
		@Override
		public void onFunctionSelected(String function)
		{
			setMainEditText(function);
		}
	};

	//-----------------------------------------------------------------------
	private DialogInterface.OnClickListener clearConfirmListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Cells are locked only when the positive button is pressed.
			if (which == DialogInterface.BUTTON_POSITIVE)
				SheetCellAPI.getSheetCellInstance().lockCells();
		}
	};

	//-----------------------------------------------------------------------
	private DialogInterface.OnClickListener memoSaveListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if (which == DialogInterface.BUTTON_POSITIVE)
			{
				// On tablets the popup is refreshed in its current shown state; on phones it is
				// reopened with the defaults.
				if (DisplayUtil.isTablet(getActivity()))
				{
					MemoAPI.getInstance().saveMemo();
					showMemoPopup(isMemoShown(), false, 0);
				}
				else
				{
					MemoAPI.getInstance().saveMemo();
					showMemoPopup();
				}
			}
		}
	};
	
	//-----------------------------------------------------------------------
	private DialogInterface.OnClickListener memoDeleteListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if (which == DialogInterface.BUTTON_POSITIVE)
			{
				if (DisplayUtil.isTablet(getActivity()))
				{
					MemoAPI.getInstance().deleteMemo();
					showMemoPopup(isMemoShown(), false, 0);
				}
				else
				{
					MemoAPI.getInstance().deleteMemo();
					showMemoPopup();
				}
			}
		}
	};
	
	private boolean isFormulaPreview = false;
	private View.OnTouchListener fxToolbarTouchListener = new View.OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// gestureDetector starts as null, so it must be created before this listener is
			// attached to a view.
			return gestureDetector.onTouchEvent(event);
		}
	};
	
	private GestureDetector.SimpleOnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener()
	{
		// Fling event handler for swipe gestures.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			super.onFling(e1, e2, velocityX, velocityY);
			
			// Swipe motions.
			if (Math.abs(velocityX) > 50 && Math.abs(e2.getX()-e1.getX()) > 50)
			{
				Animation toolbar_in;
				Animation toolbar_out;
				
				// This flips on every accepted swipe in either direction, so the collapsed and
				// expanded toolbars simply alternate; the swipe direction only chooses the mode
				// and the animation.
				sheetProtected = !sheetProtected;
				
				// A right-to-left swipe steps NUMBER, OPERATOR, SIMBOL and back to NUMBER; the
				// else branch steps through the same cycle in reverse.
				if (e1.getX() > e2.getX())
				{
					// For AnimationListener.
					isModeFlagSet = true;
					
					if (fxToolbarMode == mFxToolbar.FX_NUMBER)
						fxToolbarMode = mFxToolbar.FX_OPERATOR;
					else if (fxToolbarMode == mFxToolbar.FX_OPERATOR)
						fxToolbarMode = mFxToolbar.FX_SIMBOL;
					else if (fxToolbarMode == mFxToolbar.FX_SIMBOL)
						fxToolbarMode = mFxToolbar.FX_NUMBER;
				}
				else
				{
					// For AnimationListener.
					isModeFlagSet = false;
					
					if (fxToolbarMode == mFxToolbar.FX_NUMBER)
						fxToolbarMode = mFxToolbar.FX_SIMBOL;
					else if (fxToolbarMode == mFxToolbar.FX_OPERATOR)
						fxToolbarMode = mFxToolbar.FX_NUMBER;
					else if (fxToolbarMode == mFxToolbar.FX_SIMBOL)
						fxToolbarMode = mFxToolbar.FX_OPERATOR;
				}
				
				changeFxToolbar(fxToolbarMode);
				
				// isModeFlagSet is true only for right-to-left swipes, so it chooses the
				// left-sliding animation pair.
				if (isModeFlagSet == true)
				{
					toolbar_in = AnimationUtils.loadAnimation(getActivity(), AnimationIds.actionbar_left_in);
					toolbar_out = AnimationUtils.loadAnimation(getActivity(), AnimationIds.actionbar_left_out);
				}
				else
				{
					toolbar_in = AnimationUtils.loadAnimation(getActivity(), AnimationIds.actionbar_right_in);
					toolbar_out = AnimationUtils.loadAnimation(getActivity(), AnimationIds.actionbar_right_out);
				}
				
				// Both animations share one listener, so toolbar buttons are made unclickable when
				// each one starts and clickable again when it ends.
				toolbar_out.setAnimationListener(animationListener);
				toolbar_in.setAnimationListener(animationListener);
				
				if (sheetProtected == true)
				{
					collapsedToolbar.startAnimation(toolbar_out);
					expandedToolbar.startAnimation(toolbar_in);
					collapsedToolbar.setVisibility(View.GONE);
					expandedToolbar.setVisibility(View.VISIBLE);
				}
				else
				{
					expandedToolbar.startAnimation(toolbar_out);
					collapsedToolbar.startAnimation(toolbar_in);
					expandedToolbar.setVisibility(View.GONE);
					collapsedToolbar.setVisibility(View.VISIBLE);
				}
				// Returning true consumes the fling so that it is not handled a second time.
				return true;
			}
			
			return false;
		}
	};
	
	private Animation.AnimationListener animationListener = new Animation.AnimationListener()
	{
		@Override
		public void onAnimationEnd(Animation animation)
		{
			// Enable FX toolbar buttons.
			setToolbarButtonsClickable(true);
		}
		@Override
		public void onAnimationStart(Animation animation)
		{
			// Disable FX toolbar buttons.
			setToolbarButtonsClickable(false);
		}
		@Override
		public void onAnimationRepeat(Animation animation)
		{
		}
	};
	
	private DialogInterface.OnClickListener dataValidationListener = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Negative sends 1 and positive sends 0 to the engine; any other button sends nothing.
			if (which == DialogInterface.BUTTON_NEGATIVE)
				evInterface.ISheetDataValidationAnswerError((short) 1);
			else if (which == DialogInterface.BUTTON_POSITIVE)
				evInterface.ISheetDataValidationAnswerError((short) 0);
		}
	};
	
	// Expands or collapses the row outline group of the clicked button.
	private View.OnClickListener rowOutlineClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// Outline clicks are ignored while the engine is busy.
			if (isBusy())
				return;
			
			Button button = null;
			if (rowButtons != null)
			{
				for (int i = 0; i < rowButtons.size(); i++)
				{
					if (rowButtons.get(i).getId() == view.getId())
					{
						button = rowButtons.get(i);
						break;
					}
				}
			}
			// A button labelled "+" asks for an expand; any other label, or no matching button,
			// asks for a collapse.
			boolean expand = button != null ? TextUtils.equals(button.getText().toString(), "+") : false;
			// The engine receives the vertical centre of the button, for example y 120 with
			// buttonSize 40 gives 140; true selects rows, and the column listener passes false.
			EvInterface.getInterface().ISheetHideShowOutlineGroup(1, (int) button.getY() + buttonSize / 2, 0, true, expand);
		}
	};
	
	// Expands or collapses the column outline group of the clicked button.
	private View.OnClickListener colOutlineClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			if (isBusy())
				return;
			
			Button button = null;
			if (colButtons != null)
			{
				for (int i = 0; i < colButtons.size(); i++)
				{
					if (colButtons.get(i).getId() == view.getId())
					{
						button = colButtons.get(i);
						break;
					}
				}
			}
			boolean expand = button != null ? TextUtils.equals(button.getText().toString(), "+") : false;
			// Same as the row case, but it uses the horizontal centre and false selects columns.
			EvInterface.getInterface().ISheetHideShowOutlineGroup(1, (int) button.getX() + buttonSize / 2, 0, false, expand);
		}
	};
	
	// Shows the row outline up to the level written on the button.
	private View.OnClickListener rowLevelClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			if (isBusy())
				return;
			
			// The level is read from the button label, so the label must be a plain integer or
			// parseInt throws.
			int level = Integer.parseInt(((Button) view).getText().toString());
			EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, level, true, false);
		}
	};
	
	// Shows the column outline up to the level written on the button.
	private View.OnClickListener colLevelClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			if (isBusy())
				return;
			
			int level = Integer.parseInt(((Button) view).getText().toString());
			EvInterface.getInterface().ISheetHideShowOutlineGroup(3, 0, level, false, false);
		}
	};
	
	private void updateFxToolbar()
	{
		// && binds tighter than ||, so this reads as (not read-only and no panel visible) or no
		// resize object.
		if (isReadOnly()==false && isPanelVisible()==false || showResizeObject()==false)
		{
			if (isReadOnly()==false && actionBar.isActionBarShown() == false && !isEditLocked() && showResizeObject())
			{
				actionBar.hideActionBar();
				setInputBarVisibility(View.GONE);
				expandButton.setVisibility(View.VISIBLE);
				collapseButton.setVisibility(View.GONE);
			}
		}
		else
		{
			if (DisplayUtil.isTablet(getActivity()))
				getActionBar().show(false);
			
			setInputBarVisibility(View.VISIBLE);
			expandButton.setVisibility(View.GONE);
			collapseButton.setVisibility(View.VISIBLE);
		}
		
		if (isCellSelectionActive() || isFormulaMode())
		{
			updateInputButtons();
		}
		else
		{
			updateInputEnabled();
		}
	}
	
	private void updateSheetProtectStatus()
	{
		// Any one of these conditions forces the protect status on; the branches below run only
		// when none of them holds.
		if (isCellSelectionActive() || document.isProtected() || isFormulaMode() || (!B2BConfig.isFormulaEditAllowed() && formulaEditable))
		{
			actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, new Object[]{ Boolean.valueOf(true) });
		}
		else if (!isFormulaText())
		{
			updateInputButtons();
		}
		else if (inputEditText != null && !inputEditText.isFocused())
		{
			if (cellEditText != null && !cellEditText.isFocused())
			{
				actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.SET_SHEET_PROTECT_STATUS, new Object[]{ Boolean.valueOf(false) });
				updateInputEnabled();
			}
		}
	}

	/** Show current data range in chart */
	private void showDataRangeMode() {
		onActionModeChanged(PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE);
		
		actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, new Object[]{ Integer.valueOf(261) });
		chartDataRangeLayout.setVisibility(View.VISIBLE);
		
		onSetDataRange(ChartAPI.getInstance().getSeriesData(false).dataRange);
		sendTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.HIDE);
	}
	
	private void openConditionalFormat() {
		SheetCFData data = new SheetCFData();
		data.setSheetIndex(0);
		data.setStartRow(-1);

		ConditionalFormatAPI.CondFormatRuleSet ruleSet = ConditionalFormatAPI.getInstance().getRuleSet();
		// The same value sets both the start and end column, so the range spans a single column.
		data.setStartCol((int) ruleSet.zoom);
		data.setEndCol((int) ruleSet.zoom);
		int docType = ((DocInfo) document).getDocType();
		
		Intent i = createIntent();
		i.putExtra("key_sheet_cf_data", data);
		i.putExtra("INTCMD", docType);
		// The result of the started activity comes back under request code 35.
		startActivityForResult(i, 35);
	}
	
	private void updateActionButtons()
	{
		if (isCellSelectionActive() == false)
		{
			actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE, new Object[]{});
		}
		
		if (getActionMode() == PhBaseDefine.PhActionMode.PAGE_MOVE && !isBusy())
		{
			sendTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);
		}
	}
	
	private void initMemoView()
	{
		memoView = (MemoView)findViewById(IdRes.memo_view);
		memoView.setOwner(this);
		
		// mainLayout may be null, and in that case the memo view is not registered with it.
		if( mainLayout != null )
			mainLayout.setMemoView(getActivity(), memoView);
		
		memoDialog = new MemoDialog(this, new MemoDialog.MemoDialogListener()
		{
			@Override
			public void onNext()
			{
				editingActive = true;
				memoDialog.dismiss();
				
				// The engine moves to the next memo before the popup is shown again, so the popup
				// shows that memo.
				MemoAPI.getInstance().moveNext();
				showMemoPopup();
			}
			
			@Override
			public void onPrevious()
			{
				editingActive = true;
				memoDialog.dismiss();
				
				MemoAPI.getInstance().movePrevious();
				showMemoPopup();
			}
			
			@Override
			public void onDismiss()
			{
				// The delete flag is reset here so that only this one dismissal skips the restore
				// and deleted text is not written back.
				if(memoDialog.isDeleteRequested())
				{
					memoDialog.setDeleteRequested( false );
				}
				else
				{
					restoreMemoText();
				}
			}
		});
	}
	
	private void initColorPalette()
	{
		SheetControl.getInstance().drawFormulaRange(true, false);
		SheetControl.getInstance().setFormulaRangeColors(CELL_COLORS);
	}
	
	private void showCellEditBar()
	{
		// The bar is updated only if it is laid out, the document is editable and one of the two
		// edit fields has focus.
		if( cellEditLayout2.getVisibility() == View.GONE )
			return;
		
		if(isReadOnly())
			return;
		
		if( cellEditText.isFocused() == false && inputEditText.isFocused() == false )
			return;
		
		sendTabBarCommand( SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON );
		
		cellInfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
		updateCellEditorLayout();
		updateSplitEnabled();
		
		// new Handler() binds to the calling thread's looper, so this must be called on the UI
		// thread; focus is checked again after the delay because it may change meanwhile.
		Handler handler = new Handler();
		handler.postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				if( (cellEditText.isFocused() || inputEditText.isFocused()) == false || isFormulaPreview() )
					cellEditLayout3.setVisibility( View.GONE );
				else
					cellEditLayout3.setVisibility( View.VISIBLE );
			}
		}, getDelayMillis() );
		
		cellEditLayout3.invalidate();
	}
	
	private void showFormulaEditBar()
	{
		if( canShowInputBar() == false )
			return;
		
		Handler handler = new Handler();
		handler.postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				updateInlineEditorLayout();
				cellEditText2.requestFocus();
				
				// The formula layout is shown only if requestFocus actually gave the field focus.
				if( cellEditText2.isFocused() )
					formulaEditLayout.setVisibility( View.VISIBLE );
			}
		}, getDelayMillis() );
		
		functionListLayout.invalidate();
	}
	
	private void restoreMemoText()
	{
		if (memoView == null || memoDialog == null)
			return;
		
		// An empty memo text is not saved, so memoView keeps its earlier content.
		if (memoDialog.getText().length() != 0)
		{
			memoView.saveMemo(memoDialog.getText());
		}
	}
	
	/**
	 * cellInfo2 starts as null, so it must be loaded before this runs; hasFlags() and
	 * isSelectionEditable() both read it.
	 */
	public boolean hasFlags()
	{
		long flags = cellInfo2.updateTime;
		long flag = 0x20;
		
		// Bit 0x20 must be set and -1 is excluded even though all its bits are set; for example
		// 0x21 gives true and -1 gives false.
		if ((flag&flags) != 0 && flags != -1L)
			return true;
		
		return false;
	}
	
	public void updateInputButtons()
	{
		// Read-only mode leaves collapseButton as it is; otherwise it is disabled and then enabled
		// again below only if a cell selection is active.
		if (isReadOnly()==false)
			collapseButton.setEnabled(false);
		
		anchorButton.setEnabled(false);
		
		if (isCellSelectionActive())
		{
			collapseButton.setEnabled(true);
			inputEditText.setEnabled(true);
		}
		else
		{
			expandButton.setEnabled(false);
			inputEditText.setEnabled(false);
		}
	}

	@Override
	public boolean isReadOnly()
	{
		return inlineEditActive;
	}
	
	public boolean isFormulaMode()
	{
		return editPanelShown;
	}

	public void updateInputEnabled()
	{
		// This can keep the anchor button enabled but never enable it, because it must already be
		// enabled.
		boolean anchorEnabled = isCurrentCellSelected() && anchorButton.isEnabled();
		anchorButton.setEnabled(anchorEnabled);
		expandButton.setEnabled(true);
		collapseButton.setEnabled(true);
		inputEditText.setEnabled(true);
	}
	
	public boolean isCellEditing()
	{
		return cellEditing;
	}
	
	public void updateMaxLines()
	{
		// The line limit changes only on Honeycomb tablets: line mode 1 allows 4 lines, and any
		// other mode allows 1.
		if (SysUtils.isHoneycombTablet())
		{
			if (getLineMode() == 1)
				inputEditText.setMaxLines(4);
			else
				inputEditText.setMaxLines(1);
		}
	}
	
	public boolean isToolbarShown()
	{
		return mIsOutlineVisible;
	}
	
	public void resetFormulaBar()
	{
		if (showResizeObject())
		{
			expandButton.setVisibility(View.GONE);
			collapseButton.setVisibility(View.VISIBLE);
			mEngineMsgHandler.sendEmptyMessage(256);
		}
		
		getActionBar().show(false);
		
		setInputBarVisibility(View.VISIBLE);
		setKeypadFlags(4, false);
	}
	
	public boolean isCellSelectionActive()
	{
		SheetControl.SheetInfo info = SheetControl.getInstance().getSheetInfo2();
		// The sheet info is pushed back only when no address is stored or the name differs,
		// ignoring case.
		if (lastCellAddress == null || lastCellAddress.equalsIgnoreCase(info.name) == false)
			SheetControl.getInstance().setSheetInfo(info);
		return info.state != 0;
	}
	
	public void focusInputAfterDismiss()
	{
		if (showResizeObject())
		{
			expandButton.setVisibility(View.GONE);
			collapseButton.setVisibility(View.VISIBLE);
			mEngineMsgHandler.sendEmptyMessage(256);
		}
		
		if (DisplayUtil.isTablet(getActivity()))
			getActionBar().show(false);
		
		setInputBarVisibility(View.VISIBLE);
		setKeypadFlags(4, false);
		
		// Posting runs the focus request on a later pass of the message queue, after the
		// visibility changes above.
		inputEditText.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (inputEditText.isFocused() == false)
					inputEditText.requestFocus();
			}
		});
	}
	
	public boolean isEditingCell()
	{
		return SheetControl.getInstance().isTextBox();
	}
	
	public boolean handleFormulaBack()
	{
		// Back is always consumed; while the engine is busy nothing else happens.
		if( isBusy() == true )
			return true;
		
		// Exit cell edit mode (state 1: text edit).
		if(documentView.getGestureProc().getStateInfo().state == 1)
		{
			if (showResizeObject())
			{
				expandButton.setVisibility(View.GONE);
				collapseButton.setVisibility(View.VISIBLE);
			}
			
			getActionBar().show(false);
			
			setInputBarVisibility(View.VISIBLE);
			inputEditText.requestFocus();
			SheetControl.getInstance().focus();
			setKeypadFlags(4, false);
			sendTabBarCommand(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
			refreshEditState(Boolean.valueOf(false));
		}
		else if( documentView.getGestureProc().getStateInfo().state != 6 &&
			getActionMode() == PhBaseDefine.PhActionMode.CROP )
		{
			refreshView();
		}
		
		return true;
	}
	
	public boolean isCurrentCellSelected()
	{
		CellRange range = cellInfo.rangeEnd;
		// A startRow of -1 always yields false; otherwise a single cell or a range for which
		// isSameRange() is true counts as selected.
		if (range.startRow != -1 &&
			(
				(range.endCol == range.startCol && range.endRow == range.startRow)
				||
				(cellInfo.isSameRange())
			))
			return true;
		
		return false;
	}
	
	public void loadSheetIndex()
	{
		currentSheetIndex = TablePropertyApi.getInstance().getTableInfo2().index;
	}
	
	public boolean isSelectionEditable()
	{
		// Both conditions are needed, and hasFlags() requires cellInfo2 to be loaded.
		return hasFlags() && cellInfo.isSameRange();
	}
	
	public void updateHeaderSize()
	{
		int currencyType = cellInfo2.outlineLevel;
		
		// A positive value selects and shows that currency icon; otherwise groupLevel 6 shows the
		// percent icon.
		if (currencyType > 0)
		{
			cellEditor.selectCurrencyIcon(currencyType);
			cellEditor.showCurrencyIcon();
		}
		else if (cellInfo2.groupLevel == 6)
		{
			cellEditor.selectCurrencyIcon(currencyType);
			cellEditor.showPercentIcon();
		}
	}
}
