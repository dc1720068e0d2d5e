package com.privenex.engine.api.edit;

import app.share.DocTypeBase;

/**
 * <p>
 * Edit API<br>
 * - Cut, Copy, Paste, Undo, Redo 등 문서 편집 기능
 * </p>
 */
public abstract class EditAPI extends DocTypeBase
{
    // Instance
	EditAPI() {}
    
    private static volatile EditAPI instance = null;

    /**
     * Lazily creates the single EditAPIImpl. The second null check inside the lock stops two
     * threads from each creating one.
     */
    public static EditAPI getInstance()
    {
        if( instance == null )
        {
            synchronized( EditAPI.class )
            {
                if( instance == null )
                {
                	instance = new EditAPIImpl();
                }
            }
        }
        return instance;
    }
    
	// ----------------------------------------------------------------------------------------------------
	// 	interface
	// ----------------------------------------------------------------------------------------------------
    /**
     * 지정한 텍스트를 현재 캐럿 위치에 삽입
     * @param text 삽입할 유니코드 형태의 텍스트
     * @param characterCount 삽입할 텍스트의 길이
     */
    public abstract void insertText( String text, int characterCount );
    
    /**
     * 편집 작업 Undo
     */
    public abstract void undo();
    
    /**
     * 편집 작업 Redo
     */
    public abstract void redo();

    /**
     * 클립보드의 내용을 문서에 삽입
     * @param formatKey 클립보드 데이터 포맷
     */
    public abstract void pasteSpecial( String formatKey, int formatMode );
    
    public abstract boolean isDocumentModified();

    public abstract void movePage( EditAPI.PAGE_MOVE_TYPE eMoveType, int nPageNumber );

    public abstract void selectAll();

    public abstract void deleteSelection();

    public abstract void insertTextAtEnd(String text, int characterCount);

    public abstract void insertTextMode1(String text, int characterCount);

    public abstract void insertTextMode2(String text, int characterCount);

    public abstract void insertTextMode3(String text, int characterCount);

    public abstract void clearAllFormat();

    public abstract void pasteFormat();

    /**
     * Only 0, 1 and 2 are acted on; any other value does nothing.
     */
    public abstract void clearSheet( int nClearType );
    
    /**
     * Returns null when the engine gives no operation info. Otherwise it returns one shared object
     * that the next call overwrites.
     */
    public abstract EditAPI.CaretInfo getCaretInfo();
    public abstract long getEditStatus();
    
    /**
     * 선택된 부분의 문자열을 가져옴.
     * @return 선택 문자열
     */
    public abstract String getMarkString();
    
    // ----------------------------------------------------------------------------------------------------
    // 	Internal type
    // ----------------------------------------------------------------------------------------------------
	public class CaretInfo
	{
		public int caretMode;
		public int statusOp;
		public int objectType;
		public int statusOpEx;
	}
	
	/**
	 * Java order is not sent to the engine. movePage maps each value to its own code, and FIRST
	 * takes the default.
	 */
	public enum PAGE_MOVE_TYPE
	{
		FIRST,
		PREV,
		NEXT,
		LAST,
		SETPAGE
	}
}
