/*
 * Implements the table property API by routing each call to one of three places: a TableProperty
 * for borders, back color, flags, alignment and the PDF check; a TableStyleHandler for applying
 * and resetting table styles; or the inherited evInterface engine calls. Methods that act on a
 * whole table first ask the engine for the current table through IGetTableInfo and use its nID, so
 * they target whatever table the engine reports at that moment. getTableInfo copies that same
 * engine struct into a TableInfo with a CellRange for callers.
 */
package com.privenex.engine.api.property;

import app.sheet.control.CellRange;
import com.privenex.office.evengine.EV;

class TablePropertyImpl extends TablePropertyApi {

	//##############################################################################################################
	// PRIVATE FIELDS
	//##############################################################################################################
	private TableProperty		tableEdit;
	private	TableStyleHandler	tableStyle;	
	
	//##############################################################################################################
	// CONSTRUCTOR
	//##############################################################################################################
	TablePropertyImpl()
	{
		// Both helpers are created once with the instance and are not reassigned anywhere in this
		// class.
		this.tableEdit  = new TableProperty();
		this.tableStyle = new TableStyleHandler();
	}
	
	//##############################################################################################################
	// PUBLIC METHODS
	//##############################################################################################################
	
	@Override
	public boolean isPdfCompatible()
	{
		return this.tableEdit.isPdfCompatible();
	}
	
	@Override
	public void setGridVisible( boolean bVisible ) 
	{
		// Starts engine range input with the visibility flag; hideSelectedColumns ends it with
		// IRangeInputStop.
		evInterface.IRangeInputStart(bVisible);
	}

	@Override
	public void setNamedVisible( boolean bVisible, String strRange ) 
	{
		evInterface.IRangeInputStartSetRange( bVisible, strRange );
	}
	
	@Override	
	public void setCellBorder( int anBdrIndex, int nWeight, long rgbColor, int nLineStyle )
	{
		tableEdit.setCellBorder(anBdrIndex, nWeight, rgbColor, nLineStyle);
	}
	
	@Override
	public void setCellText( int nTableID, String name )
	{
		// Passes the table id and name straight to the engine's resize call; setNamedValue reuses
		// this method.
		evInterface.IResizeTable( nTableID, name );
	}
	
	/** Same engine call as setCellText: resizes the table to the named range. */
	@Override
	public void setNamedValue( int nTableID, String name )
	{
		setCellText( nTableID, name );
	}

	@Override
	public void setCellSize( int idx, int val )
	{
		evInterface.ICellEdit( idx, val );
	}
	
	@Override
	public void setCellColor(long rgbColor) {
		tableEdit.setBackColor(rgbColor);
	}

	@Override
	public void setRowHeight(int type) {
		// The struct comes from the engine's factory and is filled by IGetTableInfo, and only its
		// nID is used after that.
		EV.TABLE_INFO tableInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getTableInfo();
		evInterface.IGetTableInfo(tableInfo);
		int nTableID = tableInfo.nID;
		// maps the requested position to the engine's insert mode
		switch(type){
		// A type outside 0 to 3 matches no case, so nothing is inserted.
		case 0:
			evInterface.IInsertTableRowCol(nTableID, 2);
			break;
		case 1:
			evInterface.IInsertTableRowCol(nTableID, 0);
			break;
		case 2:
			evInterface.IInsertTableRowCol(nTableID, 3);
			break;
		case 3:
			evInterface.IInsertTableRowCol(nTableID, 1);
			break;
		}
	}

	@Override
	public void setColumnWidth(int type) {
		// Types 0, 1 and 2 become the second selection argument unchanged, each with 0 as the
		// first argument; any other type selects nothing.
		switch(type){
		case 0:
			evInterface.ISetTableSelection(0, 0);
			break;
		case 1:
			evInterface.ISetTableSelection(0, 1);
			break;
		case 2:
			evInterface.ISetTableSelection(0, 2);
			break;
		}
	}
	
	@Override
	public void setDateFormat(int nWeight)
	{
		// setDateFormat forwards its value as table flags, and setTimeFormat forwards its value as
		// table alignment.
		this.tableEdit.setTableFlags(nWeight);
	}
	
	@Override
	public void setTimeFormat(int nWeight)
	{
		this.tableEdit.setTableAlign(nWeight);
	}
	
	@Override
	public int getSelectionType()
	{
		return evInterface.IGetTableCntInSelection();
	}
	
	@Override
	public TableInfo getTableInfo()
	{
		TableInfo info = new TableInfo();
		
		EV.TABLE_INFO tableInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getTableInfo();
		// enabled holds what IGetTableInfo returns, and the fields below are copied from the
		// struct whatever that result was.
		info.enabled = evInterface.IGetTableInfo( tableInfo );
		// type gets the table id, index gets the style id and count gets the style attribute
		// value.
		info.type  = tableInfo.nID;
		info.index = tableInfo.nTableStyleID;
		info.count = tableInfo.nTableStyleAtt;
		// A new CellRange takes both the row and column bounds and the left, top, right and bottom
		// edges of the table range.
		info.range = new CellRange();
		info.range.startRow = tableInfo.tableRange.nRow1;
		info.range.startCol = tableInfo.tableRange.nCol1;
		info.range.endRow = tableInfo.tableRange.nRow2;
		info.range.endCol = tableInfo.tableRange.nCol2;
		info.range.left = tableInfo.tableRange.nLeft;
		info.range.top = tableInfo.tableRange.nTop;
		info.range.right = tableInfo.tableRange.nRight;
		info.range.bottom = tableInfo.tableRange.nBottom;
		
		return info;
	}
	
	@Override
	public void hideSelectedRows() 
	{
		tableStyle.resetTableStyle();
	}

	@Override
	public void hideSelectedColumns() 
	{
		evInterface.IRangeInputStop();
	}

	@Override
	public void insertRowsAbove() 
	{
		EV.TABLE_INFO tableInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getTableInfo();
		evInterface.IGetTableInfo( tableInfo );
		// Calls IDeleteTableRowCol on the current table with mode 1; insertColumnsLeft makes the
		// same call with mode 0.
		evInterface.IDeleteTableRowCol(tableInfo.nID, 1);
	}

	@Override
	public void insertColumnsLeft() 
	{
		EV.TABLE_INFO tableInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getTableInfo();
		evInterface.IGetTableInfo( tableInfo );
		evInterface.IDeleteTableRowCol(tableInfo.nID, 0);
	}

	@Override
	public void setCellAlign(int vAlign, int hAlign, int FMT_ALIGN) 
	{
		// The three values reach applyTableStyle in this order, and that method treats them as
		// attribute id, value and flags.
		tableStyle.applyTableStyle(vAlign, hAlign, FMT_ALIGN);
	}
}
