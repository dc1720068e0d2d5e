/*
 * Declares the spreadsheet operations the app can request as abstract methods, with three mutable
 * holder classes for sheet attributes, sort settings and autofilter ranges. getInstance always
 * creates a SheetControlImpl, so every caller shares that one object.
 */
package app.sheet.control;

import com.privenex.office.evengine.EvListener;

import app.share.DocTypeBase;

public abstract class SheetControl extends DocTypeBase {


	/**
	 * Being a non-static inner class, each instance needs an enclosing SheetControl, so code
	 * outside the class creates one through an instance, for example getInstance().new
	 * SheetInfo(). The int flags are copied to and from the engine's structure unchanged.
	 */
	public class SheetInfo {
		public String sheetName = "";
		public int protectedSheet;
		public int frozen;
		public int pageBreak;
		public int arabic;
	}

	public class SortState {
		public int handle;
		public boolean caseSensitive;
		public boolean columnSort;
		public int[] keyArray;
	}

	/**
	 * Each range starts as its own new CellRange, so no field is null even before the
	 * implementation replaces it.
	 */
	public class AutoFilterRanges {
		public CellRange filterRange = new CellRange();
		public CellRange indexRange = new CellRange();
		public CellRange dataRange = new CellRange();
		public CellRange startRange = new CellRange();
	}


	public abstract void runFilterCommand( int filterType, int sheetIndex, boolean isAdd, String[] command);
	public abstract void setAutofilterButtonConfig(String[] paramArray);
	public abstract void setInputField(int type);
	public abstract void setAutoFormula(int type);
	public abstract void setTextboxEditMode(int editMode);
	public abstract void setColumnDefaultWidth(int width);
	public abstract void setTextboxText( String text, int mode);
	public abstract void setSheetInfo( SheetInfo SheetInfo );
	public abstract void setSheetProtected( boolean isProtect );
	public abstract void setListeners( EvListener.EngineSheetListener sheetListener, EvListener.EngineDrawListener drawListener,
			EvListener.EngineViewListener viewListener);

	public abstract void editCell( int mode, String text, int startRow, int startCol, int endRow, int endCol);
	public abstract void charInput();
	public abstract void filter();
	public abstract void dropDownInput( String text );
	public abstract void fixFrame();
	public abstract void focus();
	public abstract void calculateNow();
	public abstract void runFunction( int function );
	public abstract void goToCell( String cell, boolean isAdd );
	public abstract void drawFormulaRange(boolean isFirst, boolean isFinish);
	public abstract void sortRange(boolean isColumn, int[] keyArray, int keyCount);
	public abstract void setFormulaRangeColors(int[] color);

	public abstract AutoFilterRanges getAutoFilterRanges();

	public abstract int[] getTextboxRect();
	public abstract SheetInfo getSheetInfo();

	public abstract CellRange getSortRange();
	public abstract String getTextboxText();
	public abstract String[] getSheetNameList();
	public abstract int getSheetCount();
	public abstract int getCurrentSheetIndex();
	public abstract int getColumnDefaultWidth();
	public abstract SortState getSortSettings();

	public abstract boolean isWholeCols();
	public abstract boolean isWholeRows();
	public abstract boolean isTextBox();
	public abstract boolean isFilterRunning();
	public abstract boolean isFilterStateExist();

	public abstract void applySheetInfo(int sheetIndex, SheetInfo sheetInfo);


	/**
	 * volatile so that a thread which reads a non-null reference outside the lock also sees the
	 * fully constructed object.
	 */
	private static volatile SheetControl instance = null;
	/**
	 * Double-checked locking: the unlocked check keeps later calls cheap. The second check inside
	 * the lock stops two threads that both saw null from creating two instances.
	 */
	public static SheetControl getInstance() {
		if( null == instance) {
			synchronized (SheetControl.class) {

				if( null == instance)
					instance = new SheetControlImpl();
            }
        }
		return instance;
	}
}
