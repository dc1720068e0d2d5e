/*
 * Shows a chart's data as an editable grid of TextViews and writes each edited cell back to the
 * chart through ChartAPI. onCreate loads the axis options and builds a lettered header row and a
 * grid of at least 8 by 8 plus two extra rows and columns. It then fills the grid from the chart's
 * series names. Each cell's view id encodes its position as 10000 + row*100 + column, and every
 * handler decodes it the same way, so rows and columns must stay below 100. A shared EditText
 * edits the selected cell; click, text-change and editor-action handlers commit its text, and the
 * done button closes the screen.
 */
package com.privenex.polarisoffice6.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.TrackedActivity;

import app.log.AppLog;
import app.config.FileUtils.FeatureFlags;
import app.util.DisplayUtil;

public class ChartDataActivity extends TrackedActivity {
	EditText cellEditor = null;
	TextView selectedCell = null;
	TextView cellInfo = null;

	TextView titleView = null;
	ImageButton doneButton = null;
	
	ScrollView2 scrollView = null; 
	
	int maxRow = -1;
	int maxColumn = -1;
	
	/**
	 * Indexed 0 for A through 25 for Z by columnName.
	 */
	char[] columnLetters;

	//pptx 파일 열었을 때의 차트편집인지 확인
	boolean pptChart; 
	
	/**
	 * Read once in loadChartInfo; maxValue sets the column count and minValue the row count used
	 * for the grid.
	 */
	ChartAPI.ChartAxisOptions chartInfo = null;
	
	/**
	 * Set by commitCell; applyAndClose resets the chart only when this is true.
	 */
	boolean dataChanged = false;
	/**
	 * Set by finish so cell clicks arriving afterwards are ignored.
	 */
	boolean finished = false;	
	
	public ChartDataActivity() {
		columnLetters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
		pptChart = true;
		
	}

	/**
	 * Handles taps on data cells and on the editor itself. Before switching, the previous cell is
	 * deselected and, if the editor text differs from it, committed, so pending typing lands in
	 * the old cell rather than the new one.
	 */
	View.OnClickListener cellClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			
			if(finished)
				return;
			
			// A tap on the editor only resets its text color and keeps the current selection.
			if(v.getId() == cellEditor.getId())
			{
				cellEditor.setTextColor(Color.BLACK);
				return;
			}
			
			v.setSelected(true);

			if (selectedCell == null || v.getId() == selectedCell.getId()) {

			} else {
				selectedCell.setSelected(false);

				if (selectedCell.getText().toString().compareTo(cellEditor.getText().toString()) != 0)
					commitCell();

			}

			TextView localSelectedCell = (TextView) v;

			String strCellText = localSelectedCell.getText().toString();		
			
			// Empty cells get a hint with their address, e.g. id 10305 gives column 5 and row
			// (10305/100)%100 = 3, so the hint is "(E3)".
			if (strCellText.length() == 0) {
				int nCol = v.getId() % 100;
				int nRow = (v.getId() / 100) % 100;
				String strCellInfo = ChartDataActivity.this.columnName(nCol);
				
				cellEditor.setHint("(" + strCellInfo + nRow + ")");
			}
			// selectedCell must change before setText below; otherwise the text watcher would see
			// a mismatch and copy the new cell's text into the old one.
			selectedCell = localSelectedCell;
			cellEditor.setText(selectedCell.getText());
			cellEditor.setSelection(0, cellEditor.getText().length());
			updateCellInfo();
			
			if(scrollView != null)
				scrollView.targetCell = selectedCell;
			
			int inputType = cellEditor.getInputType();
			
			// 첫 행과 첫 열은 텍스트, 그 외는 숫자 입력
			if( v.getId() >= 10102 && v.getId() < 10120 || v.getId()%100 == 1 )
			{
				inputType = InputType.TYPE_CLASS_TEXT ;
			}
			else
			{
				inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
			}
			cellEditor.setInputType(inputType);
				
			InputMethodUtil.forceShowInputMethod(cellEditor);

			cellEditor.requestFocus();			
		}
	};
	
	View.OnClickListener doneClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			if (v.getId() == IdRes.activie_done_button)
			{
				applyAndClose();
			}
		}
	};
	
	/**
	 * Commits on every edit that leaves the editor different from the selected cell, so the chart
	 * is updated as the user types, not only on Enter.
	 */
	private class ChartTextWatcher implements TextWatcher{

		public void afterTextChanged(Editable s) {}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (selectedCell == null)
				return;

			if (ChartDataActivity.this.selectedCell.getText().toString().compareTo(cellEditor.getText().toString()) != 0) {

			//텍스트가 다를 때만 commit
				ChartDataActivity.this.commitCell();     
			}
			
		}
		
	}
	
	/**
	 * Copies the editor text into the selected cell and into the chart. The id decodes to a
	 * 1-based row and column, and the chart gets 0-based indexes: id 10203 gives row 2, column 3
	 * and setSeriesName(1, 2, text). maxRow and maxColumn keep the highest 0-based indexes
	 * written.
	 */
	private void commitCell() {

		if (selectedCell == null)
			return;
		
		selectedCell.setText(cellEditor.getText().toString());

		selectedCell.setGravity(Gravity.LEFT);
		selectedCell.setGravity(Gravity.CENTER);		
		
		int nCellId = (selectedCell.getId() - 10000);
		int nRow = nCellId / 100;
		int nColumn = nCellId % 100;

		if (maxRow < nRow - 1)
			maxRow = nRow - 1;
		if (maxColumn < nColumn - 1)
			maxColumn = nColumn - 1;

			ChartAPI chartAPI = ChartAPI.getChartInstance();
			chartAPI.setSeriesName(nRow - 1, nColumn - 1, cellEditor.getText().toString());	

		
		dataChanged = true;
	}

	/**
	 * Shows the selected cell's address in cellInfo, e.g. id 10203 gives " (C2)".
	 */
	private void updateCellInfo() {

		int nCellId = (selectedCell.getId() - 10000);
		int nRow = nCellId / 100;
		int nColumn = nCellId % 100;

		String strCellInfo = " (" + columnName(nColumn);
		strCellInfo += nRow;
		strCellInfo += ")";

		cellInfo.setText(strCellInfo);
	}
	
	/**
	 * Converts a 1-based column number to spreadsheet letters; nCol must be at least 1. Up to 26
	 * it is one letter; above that (nCol-1)/26 picks the leading letter and (nCol-1)%26 the last,
	 * e.g. 28 gives 27/26 = 1 and 27%26 = 1, so "AB".
	 */
	private String columnName(int nCol) {
		if (nCol < 27) {
			return "" + columnLetters[nCol - 1];
		}

		int nIndex0 = nCol - 1;
		int nIndex1 = nIndex0 / 26;
		int nIndex2 = nIndex0 % 26;

		String retValue = "";
		if (nIndex1 / 26 > 0) {
			retValue = "" + columnName(nIndex1);
		} else {
			retValue += columnLetters[nIndex1 - 1];
		}

		retValue += columnLetters[nIndex2];

		return retValue;
	}

	/**
	 * The data grid and the header row both size their columns from maxValue.
	 */
	private int getColumnCount() {
        return chartInfo.maxValue;
	}
	
	private int getHeaderColumnCount() {
		return chartInfo.maxValue;
	}
	
	/**
	 * The row count is taken from minValue.
	 */
	private int getRowCount() {
        return chartInfo.minValue;
	}

    private void loadChartInfo() {
        ChartAPI chartAPI = ChartAPI.getChartInstance();
        chartInfo = chartAPI.getAxisOptions();
    }

	/**
	 * Chart row i maps to grid row i+1 and entry j to column j+1, the inverse of commitCell's
	 * decoding. Ids with no view are skipped; null entries and the empty-cell marker show as
	 * blank. getSeriesNames must return at least getColumnCount entries per row, and selectedCell
	 * from buildRows must already exist to seed the editor.
	 */
	private void fillCells() {

		int nRowCount = getRowCount();
		int nColumnCount = getColumnCount();

		for (int i = 0; i < nRowCount; ++i) {
			
			ChartAPI chartAPI = ChartAPI.getChartInstance();
			String[] seiresNames = chartAPI.getSeriesNames(0, i);

			for (int j = 0; j < nColumnCount; ++j) {

				TextView v = (TextView) findViewById((i + 1) * 100 + 10000 + j + 1);
				if (v != null)
				{					
					if (seiresNames[j] != null && !seiresNames[j].equals("#PoEmpty!Cell"))
						v.setText(seiresNames[j]);
					else
						v.setText("");
				}
			}

		}

		cellEditor.setText(selectedCell.getText());
		
		cellEditor.setSelection(0, cellEditor.getText().length());
	}
	
	@SuppressLint("NewApi")
   @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// DisplayUtil is applied only when saving is disabled, while onDestroy releases it
		// whenever a window exists.
		if(FeatureFlags.isSaveDisabled())
		    DisplayUtil.apply(this);
		
		setContentView(LayoutRes.chart_data);

		scrollView = (ScrollView2) findViewById(IdRes.scrollChartView);

		titleView = (TextView) findViewById(IdRes.data_sheet_title);
		
		cellEditor = (EditText) findViewById(IdRes.editText1);
		cellInfo = (TextView) findViewById(IdRes.data_sheet_cellinfo);
		
		doneButton = (ImageButton) findViewById(IdRes.activie_done_button);

		doneButton.setEnabled(true);
		doneButton.setOnClickListener(doneClickListener);
		
		cellEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					
			// Done, Next or a hardware Enter commits a changed cell, moves the selection one row
			// down and refreshes the address; on the last row the selection stays and only the
			// address refreshes. Returning true consumes the action.
			public boolean onEditorAction(TextView v, int actionId, KeyEvent ev) {

				if (actionId == EditorInfo.IME_ACTION_DONE //소프트 키보드
						|| actionId == EditorInfo.IME_ACTION_NEXT
						|| (ev != null && ev.getAction() == KeyEvent.ACTION_DOWN && ev.getKeyCode() == KeyEvent.KEYCODE_ENTER) //하드웨어 키보드
						)
				{

					if (selectedCell != null && ChartDataActivity.this.selectedCell.getText().toString()
							.compareTo(cellEditor.getText().toString()) != 0)
						ChartDataActivity.this.commitCell();

						selectNextCell();
						updateCellInfo();
					
					return true;
				}

				return false;
			}
		});

		Intent intent = getIntent();

		// Defaults to false when PPT_CHART is absent; here it only changes the action bar
		// background.
		pptChart = intent.getBooleanExtra("PPT_CHART", false);
		
		if(pptChart)
		{
			LinearLayout actionBar = (LinearLayout)findViewById(IdRes.data_sheet_actionbar);

            actionBar.setBackground(getResources().getDrawable( DrawableRes.title_bg_pptx));
		}
		
		TableLayout grid = (TableLayout) findViewById(IdRes.TableGrid);

        // Must run before the grid is built, since addHeaderRow, buildRows and fillCells all size
        // themselves from chartInfo.
        loadChartInfo();
		
		addHeaderRow(grid);
		// buildRows also sets selectedCell to cell 10102, which fillCells needs.
		buildRows(grid);
		fillCells();

		int inputType = cellEditor.getInputType();
		inputType = inputType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL;
		cellEditor.setInputType(inputType);

		
		cellInfo.requestFocus();
		
		// The watcher is attached after the initial fill, so loading the grid does not pass
		// through it.
		cellEditor.addTextChangedListener(new ChartTextWatcher());
	
		cellEditor.setOnClickListener(cellClickListener);
	}
	
	@Override
    protected void onDestroy() {
   	 if(getWindow() != null)        
   		 DisplayUtil.release(getWindow().getDecorView());
        super.onDestroy();
    }    
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return super.onKeyDown(keyCode, msg);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		   // Hides the soft keyboard from whichever view holds focus when the screen pauses.
		   if(getWindow().getCurrentFocus() != null)
		   {
	        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        inputManager.hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(), 0);
		   }
	}

	/**
	 * Drops chartInfo and scrollView and sets finished, so later cell clicks are ignored.
	 */
	@Override
	public void finish() {
		super.finish();
		chartInfo = null;
		scrollView = null;
		
		finished = true;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
			titleView.setText(StringRes.dm_data_sheet);
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * resetChart runs only when axis options were loaded and at least one cell was committed;
	 * otherwise the screen just closes.
	 */
	private void applyAndClose() {

		if (chartInfo != null && dataChanged) {
        		ChartAPI chartAPI = ChartAPI.getChartInstance();
				chartAPI.resetChart();        
			
		}
		finish();
	}
	
	/**
	 * Uses the chart's row and column counts, each raised to at least 8, then adds 2. For example,
	 * 5 rows and 3 columns give 10 rows of 10 views each. The first view in each row is a narrow
	 * row-number label with no click handler; the rest are clickable cells.
	 */
	private void buildRows( TableLayout grid ) {
		int nRowCount = getRowCount();
		int nColumnCount = getHeaderColumnCount();

		int nMinRowCount = 8;
		int nMinColumnCount = 8;

		// 기본 셀 수보다 더 있으면 갯수만큼 생성
		if (nMinRowCount < nRowCount)
			nRowCount = getRowCount();
		else
			nRowCount = nMinRowCount;

		if (nMinColumnCount < nColumnCount)
			nColumnCount = getHeaderColumnCount();
		else
			nColumnCount = nMinColumnCount;

		nRowCount += 2;
		nColumnCount += 2;

		for (int nFirstIndex = 0; nFirstIndex < nRowCount; ++nFirstIndex) {

			TableRow r = new TableRow(this);
			r.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			r.setBackgroundColor(getResources().getColor(ColorRes.officeview_chart_data_row_column_background_color));

			for (int nSecondIndex = 0; nSecondIndex < nColumnCount; ++nSecondIndex) {

				int nRowIndex = nFirstIndex + 1;
				TextView v = new TextView(this);

				// Row counts from 1 and column from 0, so row 1, column 2 gets 10102.
				v.setId(nRowIndex * 100 + 10000 + nSecondIndex);
                
				v.setGravity(Gravity.CENTER);
				
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 1, 1);
				v.setLayoutParams(params);
				    
				if (nSecondIndex == 0) {
					v.setTextColor(getResources().getColor(
							ColorRes.officeview_chart_data_row_column_first_text_color));

					v.setBackgroundColor(getResources().getColor(
							ColorRes.officeview_chart_data_row_column_first_background_color));

					v.setText(Integer.toString(nRowIndex));
					
	                v.setWidth(dpToPx(23.33f));
				} else {
					v.setTextColor(getResources().getColor(
							ColorRes.officeview_chart_data_text_color));

					v.setBackgroundResource(DrawableRes.chart_textview_selector);
					v.setOnClickListener(cellClickListener);
					
	                v.setWidth(dpToPx(73.33f));					
					v.setFocusable(true);
					v.setClickable(true);
				}

				v.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
	            v.setSingleLine(true);
	            
	            v.setHeight(dpToPx(24));
				r.addView(v);
			}
	          
	          grid.addView(r, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		//첫번째 셀 비활성화
		TextView v = (TextView) findViewById( 10101 );
		v.setEnabled(false);
        selectedCell = (TextView) findViewById( 10102 );
        selectedCell.setSelected(true);
	}

    /**
     * Converts density-independent pixels to whole pixels, truncating; 24dp at density 2.0 gives
     * 48.
     */
    private int dpToPx(float dp)
    {
        return (int)TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp,	getResources().getDisplayMetrics());
    }
	
	/**
	 * Builds the letter header with the same column count as buildRows, so each header sits over
	 * its column: view 0 is a blank corner and view i shows columnName(i), e.g. 1 gives "A".
	 */
	private void addHeaderRow( TableLayout grid ) {
	
		TableRow r = new TableRow(this);

		int nColumnCount = getHeaderColumnCount();

		int nMinColumnCount = 8;

		if (nMinColumnCount < nColumnCount)
			nColumnCount = getHeaderColumnCount();
		else
			nColumnCount = nMinColumnCount;

		nColumnCount += 2;

		for (int i = 0; i < nColumnCount; ++i) {
			
			TextView v = new TextView(this);
			v.setWidth(dpToPx(50.0f));

			if (i == 0) {

				v.setWidth(dpToPx(30.0f));
			} else {
				String strCelName = columnName(i);

				AppLog.logInfo("TEST", "[initHeader] header : " + strCelName);

				v.setText(strCelName);
			}

			v.setGravity(Gravity.CENTER);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			v.setLayoutParams(params);
	
			v.setBackgroundResource(DrawableRes.sheet_base_column_bar_bg);

			v.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);

			v.setTextColor(getResources().getColor(
					ColorRes.officeview_chart_data_row_column_first_text_color));

			r.addView(v);
		}

		grid.addView(r, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}	
	
	/**
	 * Moves the selection one row down by adding 100 to the id; on the last row no view has that
	 * id and nothing changes. As in the click handler, selectedCell is reassigned before the
	 * editor text is set so the watcher does not commit into the previous cell.
	 */
	void selectNextCell() {

        TextView nextCell =  (TextView) findViewById( selectedCell.getId() + 100 );

		if(nextCell == null)
			return;
		
		if (nextCell.getText().toString().length() == 0) {
			int nCol = nextCell.getId() % 100;
			int nRow = (nextCell.getId() / 100) % 100;
			String strCellInfo = ChartDataActivity.this.columnName(nCol);
			
			cellEditor.setHint("(" + strCellInfo + nRow + ")");
		}

		
		selectedCell.setSelected(false);
		selectedCell = nextCell;
		selectedCell.setSelected(true);

		cellEditor.setText(selectedCell.getText());
		cellEditor.setSelection(0, cellEditor.getText().length());
		
		// 첫 행과 첫 열은 텍스트, 그 외는 숫자 입력
		int nId = selectedCell.getId();
		if( nId >= 10102 && nId < 10120 || nId%100 == 1 )
			cellEditor.setInputType(InputType.TYPE_CLASS_TEXT);
		else
			cellEditor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
		
		// Points scrollView at the new cell and asks it to scroll there.
		if(scrollView != null)
		{
			scrollView.targetCell = selectedCell;
			scrollView.scrollToTarget();
		}
    }
}
