/*
 * Declares the spreadsheet cell-formatting contract (fonts, number formats, borders, alignment,
 * merging, locking, hiding, row and column sizes, undo and redo) and hands out one shared
 * SheetCellApiImpl through getSheetCellInstance. Unlike ChartAPI and ShapeAPI, it extends
 * DocTypeBase directly, so it has none of ObjectAPI's object operations. State comes out in two
 * holders. SheetCellProperties is a flat set of ints, longs and strings, and SheetCellFormatInfo's
 * constructor makes every range field non-null. Three of the enums end in a _MAX constant whose
 * ordinal equals the count of real entries before it.
 */
package com.privenex.engine.api.property;

import app.share.DocTypeBase;
import app.sheet.control.CellRange;

public abstract class SheetCellAPI extends DocTypeBase{

	/**
	 * volatile, so a thread that skips the lock still sees a fully constructed SheetCellApiImpl.
	 */
	private static volatile SheetCellAPI sheetCellInstance = null;

	/**
	 * Package-private, limiting subclasses to this package.
	 */
	SheetCellAPI() {}

	/**
	 * The outer check avoids locking after the first call; the inner check, made while holding the
	 * class lock, keeps a second thread from replacing an instance another thread has just built.
	 */
	public static SheetCellAPI getSheetCellInstance() {
		if (sheetCellInstance == null)
			synchronized (SheetCellAPI.class) {
				if (sheetCellInstance == null) {
					sheetCellInstance = new SheetCellApiImpl();
				}
			}

		return sheetCellInstance;
	}

	/**
	 * SHEET_DATE_1 is ordinal 0, so SHEET_DATE_n has ordinal n - 1, and SHEET_DATE_MAX is 22, one
	 * past SHEET_DATE_22.
	 */
	public enum SheetDateFormatType {
        SHEET_DATE_1,
        SHEET_DATE_2,
        SHEET_DATE_3,
        SHEET_DATE_4,
        SHEET_DATE_5,
        SHEET_DATE_6,
        SHEET_DATE_7,
        SHEET_DATE_8,
        SHEET_DATE_9,
        SHEET_DATE_10,
        SHEET_DATE_11,
        SHEET_DATE_12,
        SHEET_DATE_13,
        SHEET_DATE_14,
        SHEET_DATE_15,
        SHEET_DATE_16,
        SHEET_DATE_17,
        SHEET_DATE_18,
        SHEET_DATE_19,
        SHEET_DATE_20,
        SHEET_DATE_21,
        SHEET_DATE_22,
        SHEET_DATE_MAX
	};

	public enum SheetFractionType
	{
		SHEET_FRACTION_UPTO_1_DIGIT,
	    SHEET_FRACTION_UPTO_2_DIGIT,
	    SHEET_FRACTION_UPTO_3_DIGIT,
	    SHEET_FRACTION_BY_2,
	    SHEET_FRACTION_BY_4,
	    SHEET_FRACTION_BY_8,
	    SHEET_FRACTION_BY_16,
	    SHEET_FRACTION_BY_10,
	    SHEET_FRACTION_BY_100
	};

	public enum SheetDateFormatTermType {
		SHEET_DATE_TERM_BC,
		SHEET_DATE_TERM_AC
	};

	/**
	 * SHEET_NEGATIVE_MAX has ordinal 5, the count of the five real styles before it.
	 */
	public enum SheetNumFormNegativeType {
		SHEET_NEGATIVE_BRACKETS_RED,
		SHEET_NEGATIVE_BRACKETS_BLACK,
		SHEET_NEGATIVE_RED,
		SHEET_NEGATIVE_SIGN_BLACK,
		SHEET_NEGATIVE_SIGN_RED,
		SHEET_NEGATIVE_MAX
	};

    /**
     * Has no _MAX entry; its 13 constants span ordinals 0 to 12.
     */
    public enum SheetTimeFormatType {
        SHEET_TIME_1,
        SHEET_TIME_2,
        SHEET_TIME_3,
        SHEET_TIME_4,
        SHEET_TIME_5,
        SHEET_TIME_6,
        SHEET_TIME_7,
        SHEET_TIME_8,
        SHEET_TIME_9,
        SHEET_TIME_10,
        SHEET_TIME_11,
        SHEET_TIME_12,
        SHEET_TIME_13
    };

	/**
	 * SHEET_FORMAT_MAX, at ordinal 12, follows the twelve real categories; getFormatCode takes
	 * this enum and getFormatType returns it.
	 */
	public enum SheetCellFormatType {
		SHEET_FORMAT_GENERAL,
		SHEET_FORMAT_NUMBER,
		SHEET_FORMAT_CURRENCY,
		SHEET_FORMAT_ACCOUNTING,
		SHEET_FORMAT_DATE,
		SHEET_FORMAT_TIME,
		SHEET_FORMAT_PERCENTAGE,
		SHEET_FORMAT_FRACTION,
		SHEET_FORMAT_SCIENTIFIC,
		SHEET_FORMAT_TEXT,
		SHEET_FORMAT_ETC,
		SHEET_FORMAT_USERCUSTOM,
		SHEET_FORMAT_MAX
	};

	public enum LocaleType {
        LOCALE_KOREAN,
        LOCALE_RUSSIAN,
        LOCALE_S_CHINESE,
        LOCALE_US_ENGLISH
	};
	
	/**
	 * No constructor: every int and long starts at 0, and formulaText and commentText start null,
	 * so readers must null-check the strings.
	 */
	public class SheetCellProperties {
	    public int columnCount;
	    public long timeValue;
	    public int fontWeight;
	    public int fontSizeTwips;
	    public int fontColorIndex;
	    public int styleId;
	    public int formatId;
	    public int alignment;
	    public int indent;
	    public int rotation;
	    public int borderLeft;
	    public int borderRight;
	    public int borderTop;
	    public int borderBottom;
	    public int fillColor;
	    public int fillPattern;
	    public int lockedFlag;
	    public int hiddenFlag;
	    public int outlineLevel;
	    public int groupLevel;
	    public int zoomLevel;
	    public int spanStart;
	    public int spanEnd;
	    public int mergeWidth;
	    public int mergeHeight;
	    public String formulaText; 
	    public String commentText; 
	    public long dateValue;
	    public long serialValue;
	    public long updateTime;
	    public int rowIndex;
	    public int colIndex;
	    public int sheetIndex;
	    public int fontStyle;
	};
	
	/**
	 * This is an inner class. After construction, fontFormat, numberFormat, rangeStart, rangeEnd,
	 * borderInfo and rangeExtra are non-null.
	 */
	public class SheetCellFormatInfo {
	    public boolean wrapped;
	    public int alignFlags;
	    public int indentLevel;
	    public CellRange fontFormat;
	    public CellRange numberFormat;
	    public CellRange rangeStart;
	    public CellRange rangeEnd;
	    public SheetCellBorderInfo borderInfo;
	    public CellRange rangeExtra;
	    
	    public SheetCellFormatInfo() {
	        // fontFormat and numberFormat start as new ranges
	        fontFormat = new CellRange();
	        numberFormat = new CellRange();
	        rangeStart = new CellRange();
	        rangeEnd = new CellRange();
	        // borderInfo gets its own SheetCellBorderInfo, whose constructor in turn allocates
	        // borderColor, so the nested range is non-null as well.
	        borderInfo = new SheetCellBorderInfo();
	        rangeExtra = new CellRange();
	    }
	    
	    /**
	     * Returns false if either field has been set to null, which the public fields allow;
	     * otherwise it returns true only when startRow, endRow, startCol and endCol all match. For
	     * example, rows 2 to 5 and columns 1 to 3 in both ranges give true, while a differing
	     * endCol gives false.
	     */
	    public boolean isSameRange() {
    		if(rangeStart == null || rangeEnd == null)
    		{
    			return false;
    		}
	        return (rangeStart.startRow == rangeEnd.startRow) && 
	               (rangeStart.endRow == rangeEnd.endRow) && 
	               (rangeStart.startCol == rangeEnd.startCol) && 
	               (rangeStart.endCol == rangeEnd.endCol);
	    }
	    
	};
	
	/**
	 * borderColor is a CellRange created by the constructor, so it is non-null on a fresh object;
	 * borderStyle starts at 0.
	 */
	public class SheetCellBorderInfo {
	    public int borderStyle;
	    public CellRange borderColor;
	    
	    public SheetCellBorderInfo() {
	    	borderColor = new CellRange();
	    };
	    
	};
	// Cell 스타일 Preset설정시 필요.
	public enum SheetCellStylePreset
	{
		/**
		 * Blank lines do not affect ordinals: CELL_STYLE_STANDARD is 0, CELL_STYLE_NORMAL 23 and
		 * CELL_STYLE_INFO_TEXT 48, for 49 presets. Within each color group the order is 100, 20,
		 * 40, 60, so BLUE_EMPHA_100 is 24 and BLUE_EMPHA_20 is 25, and ordinal does not rise with
		 * the percentage.
		 */
		CELL_STYLE_STANDARD,
		CELL_STYLE_COMMA,
		CELL_STYLE_CURRENCY,
		CELL_STYLE_PERCENT,
		CELL_STYLE_COMMA_0,
		CELL_STYLE_CURRENCY_0,
		CELL_STYLE_FOLLOWRED_HYPERLINK,
		CELL_STYLE_HYPERLINK,

		CELL_STYLE_MEMO,
		CELL_STYLE_WARNNING,
		CELL_STYLE_TITLE,
		CELL_STYLE_TITLE1,
		CELL_STYLE_TITLE2,
		CELL_STYLE_TITLE3,
		CELL_STYLE_TITLE4,
		CELL_STYLE_INPUT,
		CELL_STYLE_OUTPUT,

		CELL_STYLE_CALC,
		CELL_STYLE_CELL_CONFIRM,
		CELL_STYLE_LINKED_CELL,
		CELL_STYLE_SUMMARY,

		CELL_STYLE_GOOD,
		CELL_STYLE_BAD,
		CELL_STYLE_NORMAL,

		CELL_STYLE_BLUE_EMPHA_100,
		CELL_STYLE_BLUE_EMPHA_20,
		CELL_STYLE_BLUE_EMPHA_40,
		CELL_STYLE_BLUE_EMPHA_60,

		CELL_STYLE_RED_EMPHA_100,
		CELL_STYLE_RED_EMPHA_20,
		CELL_STYLE_RED_EMPHA_40,
		CELL_STYLE_RED_EMPHA_60,

		CELL_STYLE_PURPLE_EMPHA_100,
		CELL_STYLE_PURPLE_EMPHA_20,
		CELL_STYLE_PURPLE_EMPHA_40,
		CELL_STYLE_PURPLE_EMPHA_60,

		CELL_STYLE_ORANGE_EMPHA_100,
		CELL_STYLE_ORANGE_EMPHA_20,
		CELL_STYLE_ORANGE_EMPHA_40,
		CELL_STYLE_ORANGE_EMPHA_60,

		CELL_STYLE_SKY_EMPHA_100,
		CELL_STYLE_SKY_EMPHA_20,
		CELL_STYLE_SKY_EMPHA_40,
		CELL_STYLE_SKY_EMPHA_60,

		CELL_STYLE_GREEN_EMPHA_100,
		CELL_STYLE_GREEN_EMPHA_20,
		CELL_STYLE_GREEN_EMPHA_40,
		CELL_STYLE_GREEN_EMPHA_60,

		CELL_STYLE_INFO_TEXT
	};
	
	/**
	 * Calls reached through getSheetCellInstance run SheetCellApiImpl's versions of the abstract
	 * methods below.
	 */
	abstract public void setFontSize(int size);
	abstract public void setFontColor(int color);            
	abstract public void setNumberFormat(int type);
	abstract public void setLocaleType(int locale);
	abstract public void setBorderStyle(int kindsOfBorder);
	abstract public void setCellAlign(int hAlign, int vAlign);

	abstract public void setCellFormat(int nDecimalPlaces, int nCurrency, int nNegative);
	abstract public void setColumnWidth(int width, int origin);
	abstract public void setRowHeight(int height, int origin);

	abstract public void setMerge(int nTime, int localeFlag);
	abstract public void unmergeCells();
	abstract public void unlockCells();
	abstract public void lockCells();
    abstract public void hideCells();
    abstract public void undoCellEdit();
    abstract public void redoCellEdit();

	abstract public SheetCellProperties getCellStyle();
	abstract public SheetCellFormatInfo getCellFormatInfo();

	/**
	 * Both map an enum choice to an int code chosen by the implementation.
	 */
	abstract public int getFormatCode(SheetCellFormatType fmttype);
	abstract public int getDateFormatCode(SheetDateFormatType datefmt);
	abstract public boolean isProtected();

	// common
	abstract public int getCellFormatId(int sheet, int pos);
	/**
	 * Returns the same SheetCellProperties holder type as getCellStyle, with its strings possibly
	 * null.
	 */
	abstract public SheetCellProperties getCellLayout();
    abstract public String[] getRowValues(int sheet, int row);
	abstract public String[] getColumnValues(int sheet);
	abstract public void applyCellAttribute(int sheetIndex, int pos, int value);

	abstract public void clearAll();

	abstract public void selectAllCells();
	abstract public void setBorders(int mask, int style, int color);
	abstract public void setFontTypeface(int typeface);
	abstract public void setFontBold(int typeface);
	abstract public void setCellBackgroundColor(int color);

	abstract public void clearCell(int position);

	abstract public int getRowHeight(int sheet);
	abstract public SheetCellFormatType getFormatType(int sheetIndex);

	abstract public void applyAutoFit(); //선택열자동맞춤.
	abstract public int  getSelectionCount();

	abstract public void closeNumFormView();

	// hide rows, column width, cell style, indent and the number formats (see SheetCellApiImpl)
	abstract public void clearSelection();
	abstract public void setHorizontalAlign(int alignIndex);
	abstract public void setNegativeFormat(int flags);
	abstract public void setIndent(int level);
	abstract public void setDecimalFormat(int nDecimalPlaces, int bSeparate, int nNegative);
	abstract public void setTextFormat(int nDecimalPlaces);
	abstract public void setPercentFormat(int nDecimalPlaces);
	abstract public void applyFormat(int nFormat);
	abstract public void unhideColumns();	// 숨긴 열 표시
	abstract public void unhideRows();	// 숨긴 행 표시
}
