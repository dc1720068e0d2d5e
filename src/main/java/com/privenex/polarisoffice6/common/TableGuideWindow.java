/*
 * Configures a table popup inherited from TableMenuPopup: it picks icons and visibility for four
 * edge buttons and a center button, and maps button codes to table commands. updateButtons
 * switches between an insert set, whose edge visibility comes from the current cell and table
 * selection, and a delete set that shows only left and top. showAtLocation refreshes the
 * insert-mode visibility before each display, and every applied action sets the table guides to 0
 * and closes the popup.
 */
package com.privenex.polarisoffice6.common;

import android.view.View;

import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TablePropertyApi;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.polarisoffice6.DrawableRes;

public class TableGuideWindow extends TableMenuPopup {

	public TableGuideWindow( BaseViewerFragment frame ) {
		super( frame );
	}
	
	/**
	 * Tests the low two bits of tableInfo.count and compares the cell range with the table range.
	 * Left is always shown, and right whenever the end columns match. Top is hidden only when bit
	 * 1 is set and the start rows match, and that case takes precedence over bit 2. Bottom is
	 * shown for bit 2 only when the cell's start column is one before the table's, always in the
	 * isFixCol case, and nowhere else.
	 */
	private void updateGuideVisibility()
	{
		SheetCellAPI.SheetCellFormatInfo minfo = SheetCellAPI.getSheetCellInstance().getCellFormatInfo();
		TablePropertyApi.TableInfo tableInfo = TablePropertyApi.getInstance().getTableInfo();
		
		boolean isSelEntire = ((tableInfo.count & 1) != 0)?true:false;
		boolean isSelRect = ((tableInfo.count & 2) != 0)?true:false;
		boolean isFixRow = (minfo.rangeStart.startRow == tableInfo.range.startRow);
		boolean isFixCol = (minfo.rangeStart.startCol == tableInfo.range.startCol);
		boolean isFixLastCol = (minfo.rangeStart.startCol == tableInfo.range.startCol-1);
		boolean isFixDepth = (minfo.rangeStart.endCol == tableInfo.range.endCol);
		
		if ( isSelEntire && isFixRow ) 
		{
			leftButton.setVisibility(View.VISIBLE);
			topButton.setVisibility(View.INVISIBLE);
			if(isFixDepth)
			{
				rightButton.setVisibility(View.VISIBLE);
			}
			else
			{
				rightButton.setVisibility(View.INVISIBLE);
			}
			bottomButton.setVisibility(View.INVISIBLE);
		}
		else if (isSelRect) 
		{
			leftButton.setVisibility(View.VISIBLE);
			topButton.setVisibility(View.VISIBLE);
			if(isFixDepth)
			{
				rightButton.setVisibility(View.VISIBLE);
			}
			else
			{
				rightButton.setVisibility(View.INVISIBLE);
			}
			if(isFixLastCol)
			{
				bottomButton.setVisibility(View.VISIBLE);
			}
			else
			{
				bottomButton.setVisibility(View.INVISIBLE );
			}
		}
		else if (isFixCol) 
		{
			leftButton.setVisibility(View.VISIBLE);
			topButton.setVisibility(View.VISIBLE);
			if(isFixDepth)
			{
				rightButton.setVisibility(View.VISIBLE);
			}
			else
			{
				rightButton.setVisibility(View.INVISIBLE);
			}
			bottomButton.setVisibility(View.VISIBLE);
		}
		else
		{
			leftButton.setVisibility(View.VISIBLE);
			topButton.setVisibility(View.VISIBLE);
			if(isFixDepth)
			{
				rightButton.setVisibility(View.VISIBLE);
			}
			else
			{
				rightButton.setVisibility(View.INVISIBLE);
			}
			bottomButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Codes 1 and 2 insert rows, 3 and 4 insert columns, and 21 to 24 call setRowHeight with 1, 3,
	 * 0 and 2. Any other code skips the engine but still resets the guides and dismisses.
	 */
	@Override
	protected void applyAction( int button )
	{
		switch( button )
		{
		case 1:
		case 2:
			TablePropertyApi.getInstance().insertRowsAbove();
			break;
			
		case 3:
		case 4:
			TablePropertyApi.getInstance().insertColumnsLeft();
			break;
			
		case 21:
			TablePropertyApi.getInstance().setRowHeight(1);
			break;
		case 22:
			TablePropertyApi.getInstance().setRowHeight(3);
			break;	
		case 23:
			TablePropertyApi.getInstance().setRowHeight(0);
			break;
		case 24:
			TablePropertyApi.getInstance().setRowHeight(2);
			break;

		}
		
		editView.setTableGuides(0);
		
		dismiss();
	}

	@Override
	protected void updateButtons()
	{
		// Insert mode first makes right and bottom visible, then updateGuideVisibility overrides
		// them, so the selection decides what is finally shown; moving that call before the
		// setVisibility lines would let them overwrite its result.
		if( insertMode == true )
		{
			editView.setTableGuides(0);
			
			leftButton.setImageResource( DrawableRes.touch_table_insertcolumn_left );
			topButton.setImageResource( DrawableRes.touch_table_insertcolumn_top );
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource( DrawableRes.touch_table_insertcolumn_right );
			bottomButton.setVisibility(View.VISIBLE);
			bottomButton.setImageResource( DrawableRes.touch_table_insertcolumn_bottom );
			centerButton.setImageResource( DrawableRes.touch_table_center_minus );
			
			updateGuideVisibility();
		}
		else
		{
			editView.setTableGuides(1);
			
			leftButton.setImageResource( DrawableRes.touch_table_deletecell_row );
			topButton.setImageResource( DrawableRes.touch_table_deletecell_column );
			rightButton.setVisibility(View.INVISIBLE);
			rightButton.setImageResource( DrawableRes.touch_table_deletecell_row );
			bottomButton.setVisibility(View.INVISIBLE);
			bottomButton.setImageResource( DrawableRes.touch_table_deletecell_column );
			centerButton.setImageResource( DrawableRes.touch_table_center_plus );
		}
		// Refreshes the window after the icon and visibility changes and schedules the
		// auto-dismiss on every mode switch.
		update();
		scheduleAutoDismiss();
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y)
	{
		// In insert mode, visibility is recomputed before every show so the state from an earlier
		// selection is not displayed.
		if( insertMode == true )
			updateGuideVisibility();
		super.showAtLocation(parent, gravity, x, y);
	}
	
}
