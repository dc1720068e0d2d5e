/*
 * Stores the search options in the inherited fields and sends find and replace down one of two
 * engine paths, chosen by detectDocType(). When it returns 2, the options are folded into the
 * searchFlags bit word, sent with ISheetFindReplace and then cleared. Otherwise the options go as
 * separate arguments to ISearchStart or ISetReplace, and searching is set true. Results come back
 * through handleSearchResult and handleReplaceResult, which update searchType and call the
 * registered listener, so that listener must be set before a result arrives.
 */
package com.privenex.engine.api.findreplace;

import com.privenex.porting.B2BConfig;

public class FindReplaceAPIImpl extends FindReplaceAPI
{
	/**
	 * Set true only on the non-2 paths of findText and replaceText; in this class only stopSearch
	 * sets it back to false.
	 */
	private boolean searching = false;
	private ReplaceResultListener replaceListener = null;
	private FindResultListener findListener = null;
	
	@Override public void setFullWidth(boolean fullWidth)
	{ this.fullWidth = fullWidth; }

	@Override public void setMatchCase(boolean matchCase)
	{ this.matchCase = matchCase; }
	
	@Override public void setMatchCells(boolean matchCells)
	{ this.matchCells = matchCells; }
	
	@Override public void setRangeOption(int rangeOption)
	{ this.rangeOption = rangeOption; }

	@Override public void setSheetTypeOption(int sheetTypeOption)
	{ this.sheetTypeOption = sheetTypeOption; }

	@Override public boolean isMatchCase()
	{ return matchCase; }
	
	@Override public boolean isMatchCells()
	{ return matchCells; }
	
	@Override public boolean isSearching()
	{ return searching; }

	@Override public int getCount()
	{ return count;	}

	@Override public int getRangeOption()
	{ return rangeOption; }

	@Override public int getSheetTypeOption()
	{ return sheetTypeOption; }

	@Override
	public boolean isAtSearchStart()
	{
		// True before the first result, because searchType starts at DOC_START. It stays true
		// after any result except PROGRESS, because both handlers store MOVE first.
		return searchType == FindReplaceAPI.SEARCH_TYPE.MOVE.getOrdinal() ||
				searchType == FindReplaceAPI.SEARCH_TYPE.DOC_START.getOrdinal();
	}
	
	@Override
	public boolean isProgress()
	{ return searchType == FindReplaceAPI.SEARCH_TYPE.PROGRESS.getOrdinal(); }
	
	@Override
	public void setMoveState()
	{ searchType = FindReplaceAPI.SEARCH_TYPE.MOVE.getOrdinal(); }
	
	@Override
	public void stopSearch()
	{
		searching = false;
		evInterface.ISearchStop();
		
		// Clears the reading highlight with an empty string, removing the highlight that findText
		// sets when the same config flag is on.
		if( B2BConfig.isReadingHighlightEnabled() )
		{
			evInterface.ISetReadingHighlight( "", 0, 0, false, false, false );
		}
	}

	public void resetSearchFlags()
	{ searchFlags = 0; }
	
	@Override
	public void setCount(int count)
	{ this.count = count; }
	
	@Override
	public boolean isFullWidth()
	{ return fullWidth; }

	@Override
	public void findText(String text, boolean isUp)
	{
	    if( detectDocType() == 2 )
		{
			applySearchOptions( isUp );
			evInterface.ISheetFindReplace( text, null, searchFlags );
			// Flags are built with |=, so clearing them after the call keeps this search's bits
			// from carrying into the next one.
			resetSearchFlags();
		}
	    else
	    {
			// 하이라이트 설정
			if( B2BConfig.isReadingHighlightEnabled() ){
				// The highlight uses the same match-cells, case and width options as the search
				// started below.
				evInterface.ISetReadingHighlight(text, 1, 0xFFFF, isMatchCells(), isMatchCase(), isFullWidth());
			}
			
			searching = true;
			// isUp is passed as 1 for upward and 0 for downward.
			evInterface.ISearchStart( text, isMatchCase(), isMatchCells(), false, false, isFullWidth(), 0, isUp ? 1 : 0, 16 );
	    }
	}
	
	@Override
	public void handleSearchResult( int result )
	{
		// Stored before the branches, so every code, including unknown ones, leaves the state at
		// MOVE except PROGRESS, which overwrites it below. For example, result 0x03 leaves
		// searchType at PROGRESS and makes isProgress() true.
		searchType = SEARCH_TYPE.MOVE.getOrdinal();
		// findListener is called in each branch without a null check, so setFindListener must run
		// first.
		if( result == SEARCH_TYPE.FAIL.getOrdinal() )
			findListener.onFail();
		else if( result == SEARCH_TYPE.MOVE.getOrdinal() )
		{
			findListener.onMove();
		}
		else if( result == SEARCH_TYPE.NO.getOrdinal() )
		{
			findListener.onNoMatch();
		}
		else if( result == SEARCH_TYPE.PROGRESS.getOrdinal() )
		{
			searchType = SEARCH_TYPE.PROGRESS.getOrdinal();
			findListener.onProgress();
		}
		else if( result == SEARCH_TYPE.DOC_END.getOrdinal() || result == SEARCH_TYPE.DOC_START.getOrdinal() )
		{
			findListener.onDocBoundary();
		}
		else if( result == SEARCH_TYPE.NO_PREV.getOrdinal() )
		{
			findListener.onNoPrev();
		}
	}
	
	/**
	 * Adds bits to searchFlags without clearing it first, so callers reset it after use. For
	 * example, up true, WHOLE range (1), FORMULA type (0) and match case give 0x08 | 0x100 | 0x01
	 * | 0x02 = 0x10B.
	 */
	public void applySearchOptions( boolean up )
	{
		if( up )
			searchFlags |= SHEET_FIND_REPLACE_OPTION.BACKWARD.getOrdinal();
		
    	// CURRENT adds no bit and WHOLE adds WHOLE_FIND; any other value is ignored.
    	if( rangeOption == SHEET_RANGE_OPTION.CURRENT.ordinal() )
    	{
    	} else if (rangeOption == SHEET_RANGE_OPTION.WHOLE.ordinal())
    		searchFlags |= SHEET_FIND_REPLACE_OPTION.WHOLE_FIND.getOrdinal();
    	
    	// 계산식, 값, 메모
    	if( sheetTypeOption == SHEET_TYPE_OPTION.FORMULA.ordinal() )
    		searchFlags |= SHEET_FIND_REPLACE_OPTION.IN_FORMULAS.getOrdinal();
    	else if( sheetTypeOption == SHEET_TYPE_OPTION.VALUE.ordinal() )
    		searchFlags |= SHEET_FIND_REPLACE_OPTION.IN_VALUES.getOrdinal();
    	else if( sheetTypeOption == SHEET_TYPE_OPTION.MEMO.ordinal() )
    		searchFlags |= SHEET_FIND_REPLACE_OPTION.MEMO.getOrdinal();
    	
    	// 대소문자 구분
    	if( isMatchCase() )
    		searchFlags |= SHEET_FIND_REPLACE_OPTION.MATCH_CASE.getOrdinal();
    	
    	if( isMatchCells() )
    		searchFlags |= SHEET_FIND_REPLACE_OPTION.MATCH_CELLS.getOrdinal();
    	
    	// 전/반각설정
    	if( isFullWidth() )
    		searchFlags |= SHEET_FIND_REPLACE_OPTION.FULL_WITDH.getOrdinal();
	}

	@Override
	public void replaceText(String findWord, String replaceWord, boolean isAll)
	{
		
	    if( detectDocType() == 2 )
		{
			// A replace always searches forward, then adds REPLACE_ALL (0x10) or REPLACE_ONE
			// (0x20) on top of the search bits.
			applySearchOptions( false );
			applyReplaceOptions( isAll );
			evInterface.ISheetFindReplace( findWord, replaceWord, searchFlags );
			resetSearchFlags();
	    }
	    else
		{
			searching = true;
			// Each boolean becomes 1 or 0, and the replace mode is REPLACE_OPTION's ordinal: 2 for
			// all, 1 for one.
			evInterface.ISetReplace( findWord, isMatchCells() ? 1 : 0, isMatchCase() ? 1 : 0, 0, replaceWord, (isAll ? REPLACE_OPTION.ALL : REPLACE_OPTION.ONE).ordinal(), isFullWidth() ? 1 : 0, 0, 0 );
	    }
	}
	
	public void applyReplaceOptions(boolean isAll)
	{
		if( isAll )
			searchFlags |= SHEET_FIND_REPLACE_OPTION.REPLACE_ALL.getOrdinal();
		else
			searchFlags |= SHEET_FIND_REPLACE_OPTION.REPLACE_ONE.getOrdinal();
	}

	@Override
	public void setSearchFromDocStart()
	{
		searchType = FindReplaceAPI.SEARCH_TYPE.DOC_START.getOrdinal();
	}
	
	@Override
	public void setFindListener(FindResultListener listener)
	{
		findListener = listener;
		
	}
	
	@Override
	public void setReplaceListener(ReplaceResultListener listener)
	{
		replaceListener = listener;
	}
	
	@Override
	public void handleReplaceResult( int result, int count )
	{
		// Only three codes reach replaceListener, which must already be set; any other code just
		// resets the state to MOVE.
		searchType = SEARCH_TYPE.MOVE.getOrdinal();
		if( result == SEARCH_TYPE.REPLACE_ALL_EXCEED_LIMIT.getOrdinal() )
			replaceListener.onExceedLimit();
		else if( result == SEARCH_TYPE.REPLACE_ALL.getOrdinal() )
			replaceListener.onReplaceAll();
		else if( result == SEARCH_TYPE.REPLACE.getOrdinal() )
			replaceListener.onReplace();
	}
}
