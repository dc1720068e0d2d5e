/*
 * Converts the API's format, date, time, locale and fraction enums to the integer codes the engine
 * uses and back, and turns each cell command into one call on evInterface. The format setters all
 * follow one pattern: fetch a SHEET_FORMAT from the engine, set nFormat through getFormatCode plus
 * that format's own fields, set bUndo to 1 and pass it to ISheetFormat. The two getters copy
 * engine structs into the instance fields cellInfo and formatInfo, refilling and returning the
 * same object each time, so an earlier result changes when the getter runs again.
 */
package com.privenex.engine.api.property;

import app.sheet.control.CellRange;
import com.privenex.office.evengine.EV;

/**
 * 스프레드시트 셀 속성 API 접근용 구현 클래스
 *
 */
class SheetCellApiImpl extends SheetCellAPI {

    /**
     * Refilled by getCellLayout and returned by getCellStyle; it is assigned only here, at
     * construction, so it is never null in this class.
     */
    private SheetCellProperties formatInfo = new SheetCellProperties();

    @Override
    public int getFormatCode ( SheetCellFormatType cellFormatType )
    {
        int nResult ;

        switch ( cellFormatType ) {
            case SHEET_FORMAT_GENERAL : { nResult = 0; break; }
            case SHEET_FORMAT_NUMBER : { nResult = 1; break; }
            case SHEET_FORMAT_CURRENCY : { nResult = 2; break; }
            case SHEET_FORMAT_ACCOUNTING : { nResult = 3; break; }
            case SHEET_FORMAT_DATE : { nResult = 4; break; }
            case SHEET_FORMAT_TIME : { nResult = 5; break; }
            case SHEET_FORMAT_PERCENTAGE : { nResult = 6; break; }
            case SHEET_FORMAT_FRACTION : { nResult = 7; break; }
            case SHEET_FORMAT_SCIENTIFIC : { nResult = 8; break; }
            case SHEET_FORMAT_TEXT : { nResult = 9; break; }
            case SHEET_FORMAT_ETC : { nResult = 10; break; }
            case SHEET_FORMAT_USERCUSTOM : { nResult = 11; break; }
            case SHEET_FORMAT_MAX : { nResult = 12; break; }

            // Any constant not listed above gets -1 here.
            default : { nResult = -1 ;}
        }

        return nResult ;
    }

    @Override
    public int getDateFormatCode(SheetDateFormatType cellFormatType) {
        int nResult;

        switch ( cellFormatType ) {
            case SHEET_DATE_1 :
            { nResult = 0; break; }
            case SHEET_DATE_12 :
            { nResult = 11; break; }
            case SHEET_DATE_13 :
            { nResult = 12; break; }
            case SHEET_DATE_22 : { nResult = 21; break; }
            default : { nResult = -1; }
        }

        return nResult ;
    }

    /**
     * Only the Korean and US English codes are used in this class, chosen by localeFlag == 1 in
     * setRowHeight, setMerge and setCellAlign. Other locales give -1.
     */
    public int localeCode ( LocaleType localeType )
    {
        int nResult ;

        switch ( localeType ) {
            case LOCALE_KOREAN :
            { nResult = 1; break; }
            case LOCALE_US_ENGLISH :
            { nResult = 34; break; }
            case LOCALE_RUSSIAN :
            { nResult = 25; break; }
            case LOCALE_S_CHINESE :
            { nResult = 28; break; }

            default : { nResult = -1 ;}
        }

        return nResult ;
    }

    /**
     * Each mapped style gives its number minus one, so SHEET_TIME_9 is 8 and SHEET_TIME_13 is 12.
     * setMerge uses these two as its upper bounds for nTime.
     */
    public int timeFormatIndex ( SheetTimeFormatType cellFormatType )
    {
        int nResult ;

        switch ( cellFormatType ) {
            case SHEET_TIME_1 :
            { nResult = 0; break; }
            case SHEET_TIME_2 :
            { nResult = 1; break; }
            case SHEET_TIME_3 :
            { nResult = 2; break; }
            case SHEET_TIME_4 : { nResult = 3; break; }
            case SHEET_TIME_5 : { nResult = 4; break; }
            case SHEET_TIME_6 : { nResult = 5; break; }
            case SHEET_TIME_7 : { nResult = 6; break; }
            case SHEET_TIME_9 : { nResult = 8; break; }
            case SHEET_TIME_13 : { nResult = 12; break; }

            default : { nResult = -1 ;}
        }

        return nResult ;
    }

    /**
     * Reverses fraction ids 0 to 8. Any other id, including a negative one, gives null instead of
     * throwing.
     */
    public SheetFractionType toFractionType(int id) {
        SheetFractionType eRet;

        switch(id) {
            case 0: eRet = SheetFractionType.SHEET_FRACTION_UPTO_1_DIGIT; break;
            case 1: eRet = SheetFractionType.SHEET_FRACTION_UPTO_2_DIGIT; break;
            case 2: eRet = SheetFractionType.SHEET_FRACTION_UPTO_3_DIGIT; break;
            case 3: eRet = SheetFractionType.SHEET_FRACTION_BY_2 ; break;
            case 4: eRet = SheetFractionType.SHEET_FRACTION_BY_4 ; break;
            case 5: eRet = SheetFractionType.SHEET_FRACTION_BY_8 ; break;
            case 6: eRet = SheetFractionType.SHEET_FRACTION_BY_16 ; break;
            case 7: eRet = SheetFractionType.SHEET_FRACTION_BY_10 ; break;
            case 8: eRet = SheetFractionType.SHEET_FRACTION_BY_100 ; break;
            default: eRet = null;
        }

        return eRet;
    }

    @Override
    public SheetCellFormatType getFormatType(int id) {
        SheetCellFormatType eRet;

        switch(id) {
            case 0: eRet = SheetCellFormatType.SHEET_FORMAT_GENERAL; break;
            case 1: eRet = SheetCellFormatType.SHEET_FORMAT_NUMBER; break;
            case 2: eRet = SheetCellFormatType.SHEET_FORMAT_CURRENCY; break;
            case 3: eRet = SheetCellFormatType.SHEET_FORMAT_ACCOUNTING; break;
            case 4: eRet = SheetCellFormatType.SHEET_FORMAT_DATE; break;
            case 5: eRet = SheetCellFormatType.SHEET_FORMAT_TIME; break;
            case 6: eRet = SheetCellFormatType.SHEET_FORMAT_PERCENTAGE; break;
            case 7: eRet = SheetCellFormatType.SHEET_FORMAT_FRACTION; break;
            case 8: eRet = SheetCellFormatType.SHEET_FORMAT_SCIENTIFIC; break;
            case 9: eRet = SheetCellFormatType.SHEET_FORMAT_TEXT; break;
            case 10: eRet = SheetCellFormatType.SHEET_FORMAT_ETC; break;
            case 11: eRet = SheetCellFormatType.SHEET_FORMAT_USERCUSTOM; break;
            case 12: eRet = SheetCellFormatType.SHEET_FORMAT_MAX; break;
            default: eRet = null;
        }

        return eRet;
    }

    /**
     * Refilled by every getCellFormatInfo call, which returns this same instance.
     */
    private SheetCellFormatInfo cellInfo = new SheetCellFormatInfo();

    /**
     * The error type goes into borderStyle, and the indicator position, converted by toRange, goes
     * into borderColor.
     */
    private SheetCellBorderInfo toFormulaErr(EV.SHEET_FORMULA_ERR_INFO sInfo) {
        SheetCellBorderInfo sFormulaErrInfo = new SheetCellBorderInfo();

        sFormulaErrInfo.borderStyle = sInfo.nErrorType;
        sFormulaErrInfo.borderColor = toRange(sInfo.tIndicatorPos);

        return sFormulaErrInfo;
    }

    /**
     * Copies fields one to one: row/col pair 1 becomes start and pair 2 becomes end. Nothing is
     * reordered, so a range with nRow1 > nRow2 stays that way. A null sRange throws
     * NullPointerException.
     */
    private CellRange toRange(EV.RANGE sRange) {
        CellRange sResult = new CellRange();
        sResult.startRow = sRange.nRow1;
        sResult.startCol = sRange.nCol1;
        sResult.endRow = sRange.nRow2;
        sResult.endCol = sRange.nCol2;

        sResult.left  = sRange.nLeft;
        sResult.top   = sRange.nTop;
        sResult.right = sRange.nRight;
        sResult.bottom= sRange.nBottom;
        return sResult;
    }

    @Override
    public void hideCells() {
        evInterface.ISetViewMode(5);
    }

    @Override
    public void unmergeCells() {
        // unmergeCells, unlockCells, clearSelection and selectAllCells each send one of the four
        // 0/1 pairs as the first two values of ISheetShowHideRowCol, with 0 third. unhideColumns
        // and unhideRows repeat two of these pairs.
        evInterface.ISheetShowHideRowCol(0, 1, 0);
    }

    @Override
    public void lockCells() {
        evInterface.ISheetMerge();
    }

    @Override
    public void unlockCells() {
        evInterface.ISheetShowHideRowCol(1, 1, 0);
    }

    @Override
    public void clearSelection() {
        evInterface.ISheetShowHideRowCol(0, 0, 0);
    }

    @Override
    public void selectAllCells() {
        evInterface.ISheetShowHideRowCol(1, 0, 0);
    }

    @Override
    public void clearCell(int clearType) {
        // The -1 sentinel means any clearType outside 0 to 3 skips the engine call, so
        // clearCell(5) does nothing. Values 0 to 3 pass through unchanged as the second argument.
        int nActionType = -1 ;

        switch ( clearType ) {
            case 0 : { nActionType = 0; break; }
            case 1 : { nActionType = 1; break; }
            case 2 : { nActionType = 2; break; }
            case 3 : { nActionType = 3; break; }
        }
        if ( nActionType != -1 ) evInterface.ISheetInsertCell(0, nActionType);
    }

    @Override
    public void clearAll() {
        // ISheetInsertColumns is shared with setIndent, which sends 1 first and the level second.
        evInterface.ISheetInsertColumns(0, 1, 0);
    }

    @Override
    public void undoCellEdit() {
        // ISheetSetRowColSize is shared by undoCellEdit (1,0,1), applyAutoFit (0,0,1),
        // setBorderStyle and setLocaleType (1,v,0), and setHorizontalAlign (0,v,0). Only the two
        // fixed-argument calls pass 1 as the last value.
        evInterface.ISheetSetRowColSize(1, 0, 1);
    }

    @Override
    public void redoCellEdit() {
        evInterface.ISheetInsertRows(0, 1, 0);
    }

    @Override
    public void applyAutoFit() {
        evInterface.ISheetSetRowColSize(0, 0, 1);
    }

    @Override
    public void setFontColor(int red) {
        // Same engine call as clearCell, but with 1 as the first value, and the argument is not
        // range-checked.
        evInterface.ISheetInsertCell(1, red);
    }

    @Override
    public void setBorderStyle(int borderType) {
        evInterface.ISheetSetRowColSize(1, borderType, 0);
    }

    @Override
    public void setHorizontalAlign(int alignIndex) {
        evInterface.ISheetSetRowColSize(0, alignIndex, 0);
    }

    @Override
    public String[] getColumnValues(int formatIndex) {
        // The engine's array is returned as given, with no copy and no null check.
        return evInterface.IGetSheetTimeFormatCodeList(formatIndex);
    }

    @Override
    public String[] getRowValues(int formatIndex, int useBool) {
        return evInterface.IGetSheetDateFormatCodeList(formatIndex, useBool);
    }

    @Override
    public void setNumberFormat(int negativeType) {
        // Shares ISheetInsertRows with redoCellEdit, which sends (0, 1, 0). Here the first value
        // is 1, and negativeType passes through unchecked.
        evInterface.ISheetInsertRows(1, negativeType, 0);

    }

    @Override
    public void setNegativeFormat(int flags) {
        evInterface.ICellStyle(flags);
    }

    @Override
    public void setIndent(int level) {
        evInterface.ISheetInsertColumns(1, level, 0);
    }

    @Override
    public boolean isProtected() {
        return evInterface.IIsPossibleToDeleteRow();
    }

    @Override
    public void setCellFormat(int nDecimalPlaces, int nCurrency, int nNegative) {
        // Any field this method does not assign is sent with the value getSheetFormat() supplied.
        EV.SHEET_FORMAT sFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
        sFormat.nFormat = getFormatCode(SheetCellFormatType.SHEET_FORMAT_CURRENCY);
        sFormat.nDecimalPlaces = nDecimalPlaces;
        sFormat.nCurrency = nCurrency;
        sFormat.nNegative = nNegative;
        sFormat.bUndo = 1;
        evInterface.ISheetFormat(sFormat);
    }

    @Override
    public void setDecimalFormat(int nDecimalPlaces, int bSeparate, int nNegative) {
        EV.SHEET_FORMAT sFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
        sFormat.nFormat = getFormatCode(SheetCellFormatType.SHEET_FORMAT_NUMBER);
        sFormat.nDecimalPlaces = nDecimalPlaces;
        sFormat.bSeparate = bSeparate;
        sFormat.nNegative = nNegative;
        sFormat.bUndo = 1;
        evInterface.ISheetFormat(sFormat);
    }

    @Override
    public void setColumnWidth(int nDecimalPlaces, int nAccounting) {
        EV.SHEET_FORMAT sFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
        sFormat.nFormat = getFormatCode(SheetCellFormatType.SHEET_FORMAT_ACCOUNTING);
        sFormat.nDecimalPlaces = nDecimalPlaces;
        sFormat.nAccounting = nAccounting;
        sFormat.bUndo = 1;
        evInterface.ISheetFormat(sFormat);

    }

    @Override
    public void setRowHeight(int nDate, int localeFlag) {
        EV.SHEET_FORMAT sFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
        sFormat.nFormat = getFormatCode(SheetCellFormatType.SHEET_FORMAT_DATE);

        int nTermFlag = 0;
        if ( localeFlag == 1 ) {
            sFormat.nLanguage = localeCode(LocaleType.LOCALE_KOREAN);
            nTermFlag = 0;
        }
        else {
            sFormat.nLanguage = localeCode(LocaleType.LOCALE_US_ENGLISH);
            nTermFlag = 0;
        }
        sFormat.nDateTerm = nTermFlag ;
        // nDate is applied only from 0 to 21. For example, 21 is set, while 22 or -1 leaves nDate
        // as getSheetFormat() returned it, and the format is still written.
        if ( nDate >= getDateFormatCode(SheetDateFormatType.SHEET_DATE_1) && nDate <= getDateFormatCode(SheetDateFormatType
                .SHEET_DATE_22) ) {
            sFormat.nDate = nDate ;
        }
        sFormat.bUndo = 1;
        evInterface.ISheetFormat(sFormat);
    }

    @Override
    public void setMerge(int nTime, int localeFlag) {
        EV.SHEET_FORMAT sFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
        sFormat.nFormat = getFormatCode(SheetCellFormatType.SHEET_FORMAT_TIME);

        if ( localeFlag == 1 ) sFormat.nLanguage = localeCode(LocaleType.LOCALE_KOREAN);
        else sFormat.nLanguage = localeCode(LocaleType.LOCALE_US_ENGLISH);
        // The upper bound depends on the locale: 12 when localeFlag is 1, otherwise 8. So nTime 10
        // is applied for Korean but ignored for US English, and the format is sent either way.
        if ( nTime >= timeFormatIndex(SheetTimeFormatType.SHEET_TIME_1) && nTime <= ((localeFlag == 1) ? timeFormatIndex(SheetTimeFormatType
                .SHEET_TIME_13) : timeFormatIndex(SheetTimeFormatType.SHEET_TIME_9)) ) {
            sFormat.nTime = nTime ;
        }
        sFormat.nDateTerm = 0;
        sFormat.bUndo = 1;
        evInterface.ISheetFormat(sFormat);
    }

    @Override
    public void setTextFormat(int nDecimalPlaces) {
        EV.SHEET_FORMAT sFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
        sFormat.nFormat = getFormatCode(SheetCellFormatType.SHEET_FORMAT_SCIENTIFIC);
        sFormat.nDecimalPlaces = nDecimalPlaces;
        sFormat.bUndo = 1;
        evInterface.ISheetFormat(sFormat);
    }

    @Override
    public void setCellAlign(int nFraction, int localeFlag) {
        EV.SHEET_FORMAT sFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
        sFormat.nFormat = getFormatCode(SheetCellFormatType.SHEET_FORMAT_FRACTION);
        sFormat.nLanguage = localeCode(( localeFlag == 1 ? LocaleType.LOCALE_KOREAN : LocaleType.LOCALE_US_ENGLISH));
        // An nFraction outside 0 to 8 makes toFractionType return null, and switching on that null
        // throws NullPointerException before the engine is called.
        switch(toFractionType(nFraction)){
            case SHEET_FRACTION_UPTO_1_DIGIT:
            case SHEET_FRACTION_UPTO_2_DIGIT:
            case SHEET_FRACTION_UPTO_3_DIGIT:
            case SHEET_FRACTION_BY_2:
            case SHEET_FRACTION_BY_4:
            case SHEET_FRACTION_BY_8:
            case SHEET_FRACTION_BY_16:
            case SHEET_FRACTION_BY_10:
            case SHEET_FRACTION_BY_100:
                // Every non-null result reaches this line, so the raw id 0 to 8 is stored, not the
                // enum.
                sFormat.nFraction = nFraction ;
                break;
            default: break;
        }
        sFormat.bUndo = 1;
        evInterface.ISheetFormat(sFormat);
    }

    @Override
    public SheetCellFormatInfo getCellFormatInfo() {
        EV.SHEET_CELL_INFO Info = evInterface.IGetCellInfo();

        cellInfo.numberFormat = toRange(Info.tRowHeader);
        cellInfo.fontFormat = toRange(Info.tColumnHeader);
        cellInfo.alignFlags = Info.wRowHeight;
        cellInfo.indentLevel = Info.wColWidth;
        cellInfo.wrapped = Info.bProtectedRange;
        cellInfo.rangeStart = toRange(Info.tActiveRange);
        cellInfo.rangeEnd = toRange(Info.tSelectedRange);
        cellInfo.rangeExtra = toRange(Info.tEditTextRange);
        cellInfo.borderInfo = toFormulaErr(Info.oFormulaErrInfo);

        return cellInfo;
    }

    @Override
    public int getSelectionCount() {
        return evInterface.IGetCellType();
    }

    @Override
    public void setPercentFormat(int nDecimalPlaces) {
        EV.SHEET_FORMAT sFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
        sFormat.nFormat = getFormatCode(SheetCellFormatType.SHEET_FORMAT_PERCENTAGE);
        sFormat.nDecimalPlaces = nDecimalPlaces;
        sFormat.bUndo = 1;
        evInterface.ISheetFormat(sFormat);
    }

    @Override
    public int getCellFormatId(int count, int x) {
        return evInterface.IGetSheetDateFormatCodeCount(count,  x);
    }

    @Override
    public int getRowHeight(int flag) {
        return evInterface.IGetSheetTimeFormatCodeCount(flag);
    }

    @Override
    public void applyFormat(int nFormat) {
        EV.SHEET_FORMAT sFormat = com.privenex.office.evengine.EvInterface.getInterface().EV().getSheetFormat();
        sFormat.nFormat = nFormat;
        sFormat.bUndo = 1;
        evInterface.ISheetFormat(sFormat);
    }

    @Override
    public SheetCellProperties getCellLayout() {
        EV.SHEET_FORMAT_INFO pFormat = evInterface.IGetFormatInfo();

        formatInfo.styleId = pFormat.wFormat;
        formatInfo.formatId = pFormat.wDecimalPlaces;
        formatInfo.alignment = pFormat.bSeparate;
        formatInfo.indent = pFormat.wCurrency;
        formatInfo.rotation = pFormat.wNegative;
        formatInfo.borderLeft = pFormat.wAccounting;
        formatInfo.borderRight = pFormat.wDate;
        formatInfo.borderTop = pFormat.wTime;
        formatInfo.borderBottom = pFormat.wFraction;
        formatInfo.fillColor = pFormat.wEtc ;
        formatInfo.fillPattern = pFormat.wLanguage;
        formatInfo.lockedFlag = pFormat.wUserCustom;
        formatInfo.hiddenFlag = pFormat.wDateTerm;
        formatInfo.formulaText = pFormat.szFormatCode ;
        formatInfo.commentText = pFormat.szFontName;
        formatInfo.updateTime = pFormat.dwCellType ;
        formatInfo.rowIndex = pFormat.bItalic ;
        formatInfo.colIndex = pFormat.wHorizontalAlignment;
        formatInfo.sheetIndex = pFormat.wVerticalAlignment;
        // Must come after borderLeft and styleId are assigned above, because outlineLevel and
        // groupLevel copy those new values, wAccounting and wFormat.
        formatInfo.outlineLevel = formatInfo.borderLeft;
        formatInfo.groupLevel = formatInfo.styleId;
        formatInfo.zoomLevel = pFormat.bBold;
        formatInfo.spanStart = pFormat.bUnderLine;
        formatInfo.spanEnd = pFormat.bDoubleUnderLine ;
        formatInfo.mergeWidth = pFormat.bStrikeout;
        formatInfo.mergeHeight = pFormat.bSuperScript;
        formatInfo.columnCount = pFormat.bSubScript;
        formatInfo.dateValue = pFormat.dwFontColor;
        formatInfo.timeValue = pFormat.dwFillColor;
        formatInfo.fontStyle = pFormat.nFontSize;
        formatInfo.fontWeight = pFormat.bWrap;
        formatInfo.serialValue = pFormat.dwFontMask;
        formatInfo.fontSizeTwips = 1;
        formatInfo.fontColorIndex = pFormat.bProtectionLocked;

        return formatInfo;
    }

    @Override
    public SheetCellProperties getCellStyle() {
        // formatInfo is never null, so this branch is always taken and the engine is not queried.
        // Before any getCellLayout call, the fields still hold SheetCellProperties' initial
        // values.
        if ( formatInfo != null ) {
            return formatInfo;
        } else {
            return getCellLayout();
        }
    }

    /** Row height: the row flag of the engine's row/column size call, as setBorderStyle sends it. */
    @Override
    public void setLocaleType(int height) {
        evInterface.ISheetSetRowColSize(1, height, 0);
    }

    @Override
    public void setFontSize(int size) {
        // The three font setters delegate to the TextAPI singleton instead of evInterface.
        com.privenex.engine.api.text.TextAPI.getInstance().setFontSize(size);
    }

    @Override
    public void setFontBold(int bold) {
        // Any non-zero value counts as bold, e.g. 2 gives true.
        com.privenex.engine.api.text.TextAPI.getInstance().setBold(bold != 0);
    }

    @Override
    public void setFontTypeface(int typeface) {
        com.privenex.engine.api.text.TextAPI.getInstance().setFontStyle(typeface);
    }

    @Override
    public void setCellBackgroundColor(int color) {
        // Passes true as the second argument, as TableProperty.setBackColor does for documents of
        // type 2.
        evInterface.ISheetSetColor(color, true);
    }

    @Override
    public void setBorders(int mask, int style, int color) {
        // Forwards to the TablePropertyApi singleton in the order (mask, style, color, 1),
        // widening the int color to long.
        TablePropertyApi.getInstance().setCellBorder(mask, style, color, 1);
    }

    /** The engine formats the selected cells, so the sheet and position select nothing more. */
    @Override
    public void applyCellAttribute(int sheetIndex, int pos, int value) {
        applyFormat(value);
    }

    /** Gives the focus back to the sheet once the number-format view is closed. */
    @Override
    public void closeNumFormView() {
        evInterface.ISheetFocus();
    }

    /**
     * ISheetShowHideRowCol(hide, rows, 0): the sheet's hide-columns command sends (1, 0, 0) and
     * hide-rows (1, 1, 0), so showing them again sends 0 as the first value.
     */
    @Override
    public void unhideColumns() {
        // The same call that clearSelection makes.
        evInterface.ISheetShowHideRowCol(0, 0, 0);
    }

    @Override
    public void unhideRows() {
        // The same call that unmergeCells makes.
        evInterface.ISheetShowHideRowCol(0, 1, 0);
    }
}
