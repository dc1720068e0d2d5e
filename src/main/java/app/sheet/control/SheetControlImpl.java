/*
 * Implements the sheet operations by forwarding each call to the inherited evInterface and
 * converting between the engine's EV structures and the app's holder classes. Most methods are
 * one-line pass-throughs. The others take an engine structure from
 * EvInterface.getInterface().EV(), copy fields into it, make the call, and then copy the results
 * back or into a new CellRange, SheetInfo or SortState. The class has no fields of its own.
 */
package app.sheet.control;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;

/**
 * The class and its constructor are package-private, so outside this package it can only be
 * obtained through SheetControl.getInstance.
 */
class SheetControlImpl extends SheetControl {

    SheetControlImpl() {

	}

    @Override
    public void setListeners( EvListener.EngineSheetListener sheetListener, EvListener.EngineDrawListener drawListener,
            EvListener.EngineViewListener viewListener) {
        evInterface.ISetSheetListener(sheetListener, drawListener, viewListener);
    }

    @Override
    public void drawFormulaRange(boolean isFirst, boolean isFinish) {
        evInterface.ISheetDrawFormulaRange(isFirst, isFinish);
    }

    @Override
    public void setFormulaRangeColors(int[] color) {
        evInterface.ISheetSetFormulaRangeColor(color);
    }

    @Override
    public void setTextboxText( String text, int mode) {
        evInterface.ISheetSetTextboxText( text, mode);
    }

    @Override
    public void editCell( int mode, String text, int startRow, int startCol, int endRow, int endCol) {
        evInterface.ISheetEdit( mode, text, startRow, startCol, endRow, endCol, 0);
    }

    @Override
    public void charInput() {
        evInterface.ICharInput();
    }

    @Override
    public void setSheetProtected( boolean isProtect ) {
        // Reads the current protection options first, so only the flags set below change and every
        // other option goes back as the engine returned it.
        EV.SHEET_PROTECT_OPTION protectOption = evInterface.IGetSheetProtection();

        // Enabling also allows selecting both locked and unlocked cells. Disabling clears only
        // bSheet and leaves the two selection flags at the values that were read.
        if( isProtect ) {
            protectOption.bSheet = true;
            protectOption.bSelectLockedCells = true;
            protectOption.bSelectUnlockedCells = true;
        } else {
            protectOption.bSheet = false;
        }

        evInterface.ISetSheetProtection( protectOption );
    }

    @Override
    public void filter() {
        evInterface.ISheetFilter();
    }

    @Override
    public void dropDownInput( String text ) {
        evInterface.ISheetDataValidationDropDownInput( text );
    }

    @Override
    public void fixFrame() {
        evInterface.ISheetFixFrame();
    }

    @Override
    public void focus() {
        evInterface.ISheetFocus();
    }

    @Override
    public void calculateNow() {
        evInterface.ISheetCalculateNow();
    }

    @Override
    public void runFilterCommand( int filterType, int sheetIndex, boolean isAdd, String[] command) {
        // The count is taken from command.length, so a null command throws NullPointerException
        // before the engine is called, and an empty array passes a count of 0.
        evInterface.ISheetFilterCommand( filterType, sheetIndex, isAdd, command, command.length );
    }

    @Override
    public void setAutofilterButtonConfig(String[] paramArray) {
        evInterface.ISetAutofilterButtonConfigurationEx(paramArray);
    }

    /**
     * Example: type 2 or 7 reaches the engine as 0, while 5 passes through unchanged.
     */
    @Override
    public void setInputField(int type) {
        // Only the known input field types are passed through; anything else resets to 0
        if( type == 1 || type == 3 ||
                type == 4 || type == 5 ||
                type == 6 )
            evInterface.ISheetInputField( type );
        else
            evInterface.ISheetInputField(0);
    }

    @Override
    public void setAutoFormula(int type) {
        evInterface.ISheetSetAutoFormula( type );
    }

    @Override
    public void setColumnDefaultWidth(int width) {
        evInterface.ISheetSetColumnDefaultWidth( width );
    }

    @Override
    public int getColumnDefaultWidth() {
        return evInterface.ISheetGetColumnDefaultWidth();
    }

    @Override
    public int getCurrentSheetIndex( ) {
        return evInterface.IGetCurrentSheetIndex();
    }

    @Override
    public void runFunction( int function ) {
        evInterface.ISheetFunction( function );
    }

    @Override
    public void setTextboxEditMode(int editMode) {
        evInterface.ISheetSetTextboxEditMode( editMode );
    }

    @Override
    public void setSheetInfo( SheetInfo sheetInfo ) {
        // Copies the caller's fields into the engine structure and passes it with the current
        // sheet index. It then writes every field back into the same caller object, so the caller
        // sees whatever the structure holds after the call.
        EV.SHEET_INFO info = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetInfo();
        info.szSheetName = sheetInfo.sheetName;
        info.bProtectSheet = sheetInfo.protectedSheet;
        info.bFreeze = sheetInfo.frozen;
        info.bPageBreak = sheetInfo.pageBreak;
        info.bArabic = sheetInfo.arabic;

        evInterface.IGetSheetInfo( info, getCurrentSheetIndex() );

        sheetInfo.sheetName = info.szSheetName;
        sheetInfo.protectedSheet = info.bProtectSheet;
        sheetInfo.frozen = info.bFreeze;
        sheetInfo.pageBreak = info.bPageBreak;
        sheetInfo.arabic = info.bArabic;
    }

    @Override
    public void applySheetInfo( int sheetIndex, SheetInfo sheetInfo ) {

        // Follows the same copy-in, call, copy-out sequence as setSheetInfo, but for the sheet at
        // sheetIndex instead of the current one. The caller's object is updated in place.
        EV.SHEET_INFO info = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetInfo();
        info.szSheetName = sheetInfo.sheetName;
        info.bProtectSheet = sheetInfo.protectedSheet;
        info.bFreeze = sheetInfo.frozen;
        info.bPageBreak = sheetInfo.pageBreak;
        info.bArabic = sheetInfo.arabic;

        evInterface.IGetSheetInfo( info, sheetIndex );

        sheetInfo.sheetName = info.szSheetName;
        sheetInfo.protectedSheet = info.bProtectSheet;
        sheetInfo.frozen = info.bFreeze;
        sheetInfo.pageBreak = info.bPageBreak;
        sheetInfo.arabic = info.bArabic;
    }

    @Override
    public int getSheetCount() {
        return evInterface.IGetSheetCount();
    }

    @Override
    public SheetInfo getSheetInfo() {

        // Nothing from the caller is sent. The structure's fields are copied into a fresh
        // SheetInfo, so later changes to the returned object do not reach the engine.
        EV.SHEET_INFO mrlt_info = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetInfo();
        evInterface.IGetSheetInfo(mrlt_info, getCurrentSheetIndex());

        SheetInfo info = new SheetInfo();
        info.sheetName = mrlt_info.szSheetName;
        info.protectedSheet = mrlt_info.bProtectSheet;
        info.frozen = mrlt_info.bFreeze;
        info.pageBreak = mrlt_info.bPageBreak;
        info.arabic = mrlt_info.bArabic;

        return info;
    }

    @Override
    public String[] getSheetNameList() {
        return evInterface.IGetSheetNameList();
    }

    @Override
    public int[] getTextboxRect() {
        // The engine call receives a new four-element array, which is returned as is. Any element
        // the call does not write stays 0.
        int[] rectArray = new int[4];
        evInterface.IGetSheetTextboxRectInfo(rectArray);
        return rectArray;
    }

    @Override
    public CellRange getSortRange() {
        // Passes a fixed second argument of 0. Then maps nRow1/nCol1 to the start cell,
        // nRow2/nCol2 to the end cell, and copies the four edge values, the same mapping that
        // toCellRange performs.
        EV.RANGE range = com.privenex.office.evengine.EvInterface.getInterface().EV().getRange();
        evInterface.IGetSortRange( range, 0 );

        CellRange cellRange = new CellRange();
        cellRange.startRow = range.nRow1;
        cellRange.startCol = range.nCol1;
        cellRange.endRow = range.nRow2;
        cellRange.endCol = range.nCol2;
        cellRange.left = range.nLeft;
        cellRange.top = range.nTop;
        cellRange.right = range.nRight;
        cellRange.bottom = range.nBottom;

        return cellRange;
    }

    @Override
    public void sortRange(boolean isColumn, int[] keyArray, int keyCount) {
        EV.SORTING_INFO sortingInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getSortingInfo();
        // Case sensitivity is always set to true, because the signature offers no way to choose
        // it. The key array is handed over as the same reference, and keyCount is passed as given
        // rather than taken from the array's length.
        sortingInfo.bCaseSensitive = true;
        sortingInfo.bColumnSort = isColumn;
        sortingInfo.nKeyArray = keyArray;
        sortingInfo.nKeyCount = keyCount;

        evInterface.ISheetSortExtend( sortingInfo );
    }

    @Override
    public SortState getSortSettings() {
        EV.SORTING_INFO sortingInfo = com.privenex.office.evengine.EvInterface.getInterface().EV().getSortingInfo();
        SortState sortingState = new SortState();

        // caseSensitive comes from the call's boolean return value. The other fields are read from
        // the structure after the call.
        sortingState.caseSensitive = evInterface.ISheetGetSortKeyInfoExtend( sortingInfo );

        sortingState.handle = sortingInfo.nHandle;
        boolean caseSensitive = sortingInfo.bCaseSensitive;
        sortingState.columnSort = sortingInfo.bColumnSort;
        int keyCount = sortingInfo.nKeyCount;
        int[] keyArray = sortingInfo.nKeyArray;
        // Copying the key array means the returned SortState shares no array with the engine
        // structure. If the structure holds no array, keyArray stays null.
        if( null != keyArray ) {
            sortingState.keyArray = new int[keyArray.length];
            System.arraycopy( keyArray, 0, sortingState.keyArray, 0, keyArray.length );
        }
        return sortingState;
    }

    @Override
    public String getTextboxText() {
        return evInterface.ISheetGetTextBoxText();
    }

    @Override
    public void goToCell( String cell, boolean isAdd ) {
        evInterface.ISheetGoToCell( cell, isAdd );
    }

    @Override
    public boolean isWholeCols() {
        return evInterface.ISheetIsWholeCols();
    }

    @Override
    public boolean isFilterStateExist() {
        return evInterface.ISheetIsExistFilterState();
    }

    @Override
    public boolean isWholeRows() {
        return evInterface.ISheetIsWholeRows();
    }

    @Override
    public boolean isTextBox() {
        return evInterface.ISheetIsTextBox();
    }

    @Override
    public AutoFilterRanges getAutoFilterRanges() {
        AutoFilterRanges autoFilterRanges = new AutoFilterRanges();
        // Each of the four context ranges goes through toCellRange, so every returned range is a
        // new CellRange that replaces the default the AutoFilterRanges constructor created.
        EV.SHEET_AUTOFILTER_CONTEXT autofilterContext = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetAutoFilterContext();
        autoFilterRanges.filterRange = toCellRange(autofilterContext.tFilterRange);
        autoFilterRanges.indexRange = toCellRange(autofilterContext.tIndexRange);
        autoFilterRanges.dataRange = toCellRange(autofilterContext.tDataRange);
        autoFilterRanges.startRange = toCellRange(autofilterContext.tStartRange);

        return autoFilterRanges;
    }

    /**
     * Copies an engine range field by field: nRow1/nCol1 become the start cell, nRow2/nCol2 become
     * the end cell, and the four edge values carry over. A null argument throws
     * NullPointerException.
     */
    private CellRange toCellRange(EV.RANGE mrltRange) {

        CellRange range = new CellRange();
        range.startRow = mrltRange.nRow1;
        range.startCol = mrltRange.nCol1;
        range.endRow = mrltRange.nRow2;
        range.endCol = mrltRange.nCol2;
        range.left = mrltRange.nLeft;
        range.top = mrltRange.nTop;
        range.right = mrltRange.nRight;
        range.bottom = mrltRange.nBottom;

        return range;
    }

    @Override
    public boolean isFilterRunning() {
        return evInterface.ISheetFilterIsRunning();
    }
}
