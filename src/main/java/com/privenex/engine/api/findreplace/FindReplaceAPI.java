/*
 * Declares find and replace, and holds the search options and the last search state as protected
 * fields that the implementation reads and writes. getInstance lazily creates one
 * FindReplaceAPIImpl under a lock on a volatile field. The engine returns results as int codes
 * through handleSearchResult and handleReplaceResult. These are compared against SEARCH_TYPE codes
 * and reported through the two listener interfaces. SHEET_FIND_REPLACE_OPTION values are bit masks
 * combined into the single searchFlags word.
 */
package com.privenex.engine.api.findreplace;

import app.share.DocTypeBase;

public abstract class FindReplaceAPI extends DocTypeBase
{
    /**
     * Each constant carries its own code, so comparisons must use getOrdinal and not
     * Enum.ordinal(). For example, NO_PREV has ordinal() 9 but getOrdinal() 0x32.
     */
    protected enum SEARCH_TYPE
    {
        FAIL(0x0000),
        MOVE(0x0001),
        NO(0x0002),
        PROGRESS(0x0003),
        
        END(0x0010),
        CANCEL(0x0011),
        
        NEXTPAGE(0x0020),
        
        LAST(0x0030),
        REPLACE_ALL(0x0031),
        NO_PREV(0x0032),
        REPLACE(0x0033),
        
        RESULT(0x0040),
        RESULT_AND_GO_COMPLETE(0x0041),
        
        FILE_FILE_END_PART(0x0042),
        
        LIST_MAKE(0x0043),
        
        REPLACE_ALL_EXCEED_LIMIT( 0x0050 ),

        
        DOC_START( 0x0051 ),
        DOC_END( 0x0052 );

        private final int nNum;

        private SEARCH_TYPE( int nNum )
        {
            this.nNum = nNum;
        }
        
        protected int getOrdinal()
        {
            return nNum;
        }
    };
        
    // Instance
    protected int searchFlags = 0;
    protected boolean matchCase = false;
    protected boolean matchCells = false;
    protected boolean fullWidth = false;
    /**
     * These are plain ints compared with ordinal() of SHEET_RANGE_OPTION (CURRENT 0, WHOLE 1) and
     * SHEET_TYPE_OPTION (FORMULA 0, VALUE 1, MEMO 2).
     */
    protected int rangeOption = 0;
    protected int sheetTypeOption = 0;
    protected int count = 0;
    
    /**
     * Holds a SEARCH_TYPE code, not an ordinal. It starts at DOC_START (0x51), so isAtSearchStart
     * reports true before any result has arrived.
     */
    protected int searchType = SEARCH_TYPE.DOC_START.getOrdinal();

    // Singleton
    private static volatile FindReplaceAPI instance = null;

    public static FindReplaceAPI getInstance() {
        if (instance == null) {
            synchronized (FindReplaceAPI.class) {
                if (instance == null) {
                    instance = new FindReplaceAPIImpl();
                }
            }
        }
        return instance;
    }
	
	/**
	 * <p>지정한 옵션으로 문서를 검색<br></p>
	 * @param findWord 검색할 문자열
	 * @param isUp up, down search
	 */
    public abstract void findText(String findWord, boolean isUp);
	
	/**
	 * <p>지정한 옵션으로 문서를 변환<br></p>
	 * @param findWord 검색할 문자열
	 * @param replaceWord 변환할 문자열
	 * @param isAll 모두 변환하면 ture
	 */
	public abstract void replaceText( String findWord, String replaceWord, boolean isAll );
	
	/**
	 * Width 설정 <br>
	 * @param fullWidth
	 */
	public abstract void setFullWidth(boolean fullWidth);
	
	/**
	 * Case 설정 <br>
	 * @param matchCase
	 */
	public abstract void setMatchCase(boolean matchCase);
	
	/**
	 * Match 설정 <br>
	 * @param matchCells
	 */
	public abstract void setMatchCells(boolean matchCells);
	
	/**
	 * Range 설정 <br>
	 * @param rangeOption
	 */
	public abstract void setRangeOption(int rangeOption);
	
	public abstract void setSheetTypeOption(int sheetTypeOption);
	
	public abstract boolean isFullWidth();
	
	public abstract boolean isMatchCase();
	
	public abstract boolean isMatchCells();
	
	public abstract int getCount();
	
	public abstract int getRangeOption();
	
	public abstract int getSheetTypeOption();
	
	public abstract boolean isSearching();
	
	public abstract void stopSearch();
	
	public abstract boolean isAtSearchStart();
	
	public abstract void setSearchFromDocStart();
	
	public abstract boolean isProgress();
	
	public abstract void setMoveState();
	
	public abstract void setCount(int count);
	
	
	// listener 등록
	public abstract void setFindListener(FindResultListener listener);
	
	public abstract void setReplaceListener(ReplaceResultListener listener);
	
	public abstract void handleSearchResult(int result);
	public abstract void handleReplaceResult(int result, int count);
	
	/**
	 * Each callback matches one result code; onDocBoundary covers both DOC_START and DOC_END.
	 */
	public interface FindResultListener
	{
		void onProgress();
		void onNoMatch();
		void onNoPrev();
		void onMove();
		void onFail();
		void onDocBoundary();
	}
	
	public interface ReplaceResultListener
	{
		void onExceedLimit();
		void onReplaceAll();
		void onReplace();
	}
	
	/**
	 * Only ordinal() is used: ONE gives 1 and ALL gives 2 when handed to the engine's replace
	 * call.
	 */
	protected enum REPLACE_OPTION
	{
		NONE,
		ONE,
		ALL;
	}
	

	/**
	 * Bit masks OR-ed into searchFlags. IN_VALUES is 0x00, so choosing values sets no bit and
	 * gives the same word as choosing neither formulas nor memo.
	 */
	protected enum SHEET_FIND_REPLACE_OPTION 
	{
		IN_VALUES( 0x00 ),
		IN_FORMULAS( 0x01 ),
		MATCH_CASE( 0x02 ),
		MATCH_CELLS( 0x04 ),
		BACKWARD( 0x08 ),
		REPLACE_ALL( 0x10 ),
		REPLACE_ONE( 0x20 ),
		START_FIRST( 0x40 ),
		FIND_COL( 0x80 ),
		WHOLE_FIND( 0x100 ),
		MEMO( 0x200 ),
		FIND_ROW( 0x400 ),
		FULL_WITDH( 0x800 );
	
		private final int nNum;
	
		private SHEET_FIND_REPLACE_OPTION( int nNum ){
			this.nNum = nNum;
		}
		
		protected int getOrdinal(){
			return nNum;
		}
	}

	protected enum SHEET_RANGE_OPTION
	{
		CURRENT,
		WHOLE
	}
	
	protected enum SHEET_TYPE_OPTION
	{
		FORMULA,
		VALUE,
		MEMO
	}

}
