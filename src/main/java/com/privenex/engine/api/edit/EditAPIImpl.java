/*
 * Turns each edit request into an evInterface call that passes fixed numeric codes to pick the
 * operation. Several methods branch on whether detectDocType() returns 2, and deleteSelection
 * switches on getCurrentDocType(), so the same request can reach different engine calls depending
 * on the open document. getCaretInfo copies engine state into a single reused CaretInfo object.
 */
package com.privenex.engine.api.edit;

import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;

/*
 * Edit API<br>
 * - 편집 기능 API
 */
class EditAPIImpl extends EditAPI implements E.EV_EDIT_OBJECT_TYPE
{
    EditAPIImpl() { }
	
	/**
	 * Shared by every getCaretInfo call. Each call overwrites its fields, so a result a caller is
	 * holding changes on the next call.
	 */
	CaretInfo caretInfo = new CaretInfo();
	
	/**
	 * insertText, insertTextMode1 and insertTextMode2 all send code 2 and differ only in the
	 * second argument (0, 1, 2). insertTextMode3 sends code 3 and insertTextAtEnd sends code 6.
	 */
	@Override public void insertText( String text, int characterCount )
    {
        evInterface.IEditDocument( 2, 0, text, characterCount );
    }
    
    /**
     * When detectDocType() returns 2, formatKey and formatMode go to IEditDocument. Otherwise both
     * are ignored and ISetFormCopyPaste(1, 0) is called.
     */
    @Override public void pasteSpecial( String formatKey, int formatMode )
    {
        if( detectDocType() == 2 )
        {
            evInterface.IEditDocument( 4, 0, formatKey, formatMode );
        }
        else 
        {
            evInterface.ISetFormCopyPaste( 1, 0 );
        }
    }
    
    @Override public void insertTextAtEnd(String text, int characterCount)
    {
        evInterface.IEditDocument( 6, 0, text, characterCount );
    }
	
	/**
	 * undo sends code 1 and redo sends code 0; neither carries text.
	 */
	@Override public void undo()
	{
	    evInterface.IEditDocument( 1, 0, null, 0 );
	}
	
	@Override public void redo()
	{
	    evInterface.IEditDocument( 0, 0, null, 0 );
	}

	@Override public void insertTextMode1(String text, int characterCount) {
        evInterface.IEditDocument( 2, 1, text, characterCount );		
	}
	
	@Override public void insertTextMode2(String text, int characterCount) {
        evInterface.IEditDocument( 2, 2, text, characterCount );		
	}
	
	@Override public void insertTextMode3(String text, int characterCount) {
        evInterface.IEditDocument( 3, 0, text, characterCount );
	}

	@Override public void clearAllFormat()
	{
	    evInterface.IClearAllFormat();
	}
	
	@Override public void pasteFormat()
	{
        if( detectDocType() == 2 ){
            evInterface.IEditDocument( 20, 0, null, 0 );
        }
        else{
            evInterface.ISetFormCopyPaste( 0, 3 ); 
        }
	}
	
	@Override public CaretInfo getCaretInfo()
	{
		EV.BWP_OP_INFO opInfo = evInterface.IGetBWPOpInfo_Editor();
		// Returns null when the engine gives no info, so callers must check the result before
		// reading its fields.
		if( opInfo != null )
		{
			caretInfo.caretMode = opInfo.nCaretMode;
			caretInfo.statusOp = opInfo.nStatusOP;
			caretInfo.objectType = opInfo.nObjectType;
			caretInfo.statusOpEx = opInfo.nStatusOPEx;
			return caretInfo;
		}
		return null;
	}
	
	@Override public long getEditStatus()
	{
		return evInterface.IGetEditStauts_Editor();
	}
	
	@Override
	public String getMarkString()
	{
	    return evInterface.IGetMarkString();
	}
	
	@Override
	public boolean isDocumentModified()
	{
	    return evInterface.IDocumentModified_Editor();
	}
	
	@Override public void selectAll()
	{
	    // For any type other than 2, the frame set is cleared before everything is selected.
	    if( detectDocType() != 2 )
	        evInterface.IClearFrameSet();
	
	    evInterface.ISelectAll();
	}

	@Override public void movePage( EditAPI.PAGE_MOVE_TYPE eMoveType, int nPageNumber )
	{
	    // 엔진의 페이지 이동 코드로 변환
	    int nMoveType;
	    // FIRST has no case and falls to default, which gives 0. For example, NEXT maps to 3 and
	    // SETPAGE to 6, and nPageNumber is passed along for every move type.
	    switch( eMoveType )
	    {
	        case PREV :     nMoveType = 1;     break;
	        case NEXT :     nMoveType = 3;     break;
	        case LAST :     nMoveType = 5;     break;
	        case SETPAGE :  nMoveType = 6;     break;
	        default : nMoveType = 0; break   ;
	    }
        evInterface.IMovePage( nMoveType, nPageNumber );
	}

	@Override public void deleteSelection() {
		
	    // 문서 종류에 따라 셀 지우기, 문자 삭제 또는 개체 삭제
	    int nDocType = getCurrentDocType();
	    // Types 2 and 8 send ICharInsert with 46, and type 3 sends it with 8. The long case list
	    // deletes the selected object in lasso view mode and otherwise also sends 8. Unlisted
	    // types do nothing.
	    switch( nDocType )
	    {
            case 1:
            {
                evInterface.ISheetClear(0);
                break;
            }

            case 2:
            case 8:
            {
                evInterface.ICharInsert( 2, 46, 1, 0 );
                break;
            }

            case 3:
            {
                evInterface.ICharInsert( 2, 8, 0, 0 );
                break;
            }

            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 25:
            case 26:
            case 27:
            case 96:
            case 113:
            case 196:
            case 512:
            case 768:
            case 769:
            case 770:
            {
            	if(evInterface.IsLassoViewMode_Editor())
            	{
            		evInterface.ISetObjDelete();
            	}
            	else
            	{
            		evInterface.ICharInsert( 2, 8, 0, 0 );
            	}
            	break;
            }

            default:
                break;
	    }
	}

	@Override public void clearSheet( int nClearType )
	{
	    // Remaps the caller's value: 0 becomes 2, 1 becomes 0 and 2 becomes 1. Any other value
	    // clears nothing.
	    switch( nClearType )
	    {
	        case 0:             evInterface.ISheetClear(2);         break;
	        case 1:             evInterface.ISheetClear(0);         break;
	        case 2:             evInterface.ISheetClear(1);         break;
	    }
	}
}
