/*
 * Carries out memo and comment work on the document engine. Most calls fill the engine's shared
 * MEMO_CMD_DATA record, issue IMemoCommand with a MemoCommandType ordinal as the command code, and
 * read results back from the same record, so getAuthor, getDate and getPageNum report whatever the
 * last command left there. Sheets (doc type 2) use separate sheet comment calls instead. The
 * current memo id is kept locally in currentId, apart from the engine's active id: setCurrentId
 * changes only the local field, while selectMemo and clearActiveId update both.
 */
package com.privenex.engine.api.memo;

import android.content.Context;

import com.privenex.common.AppAuthor;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;

class EvMemoAPI extends MemoAPI{
	
	@Override
	public void addComment(Context context, String text) {
		// doc type 2: sheet
		if(detectDocType() == 2){
			evInterface.ISheetInsertCommentText(text);
		} else {
			// Memo display is switched on before the add command, and one record serves both
			// commands.
			EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
			data.bShow = true;
			evInterface.IMemoCommand(MemoCommandType.SET_SHOW.ordinal(), data);
	
			// The author comes from the configured primary text when set, else from AppAuthor; a
			// null text is sent as an empty memo.
			String ptext = B2BConfig.getPrimaryText();
			if (ptext == null)	data.szAuthor = AppAuthor.getAuthor(context);
			else				data.szAuthor = ptext;
			data.strMemo	= (text == null) ? "" : text;
			evInterface.IMemoCommand(MemoCommandType.ADD.ordinal(), data);
		}
	}

	@Override
	public void selectLastComment() {
		evInterface.IGetLastCommentText();
	}

	@Override
	public String getMemoText(int nMemoId) {
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();

		// Sets the engine's active memo to nMemoId before GET_STRING and leaves it active
		// afterwards; currentId is not changed.
		data.nMemoId = nMemoId;
		evInterface.IMemoCommand(MemoCommandType.SET_ACTIVE_ID.ordinal(), data);

		evInterface.IMemoCommand(MemoCommandType.GET_STRING.ordinal(), data);
		
		return data.strMemo;
	}

	@Override
	public void selectFirstComment() {
		evInterface.IGetFirstCommentText();
	}

	@Override
	public void setMemoText(String text) {
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		data.strMemo	= text;
		// Writes to the id held in currentId, so setCurrentId or selectMemo must come first; -1 is
		// what the delete methods leave there.
		data.nMemoId = this.getCurrentId();
		evInterface.IMemoCommand(MemoCommandType.SET_STRING.ordinal(), data);
		data.clear();
	}
	
	@Override
	public void setCurrentId(int id) {
		this.currentId = id;
	}

	@Override
	public void clearActiveId() {
		// Unlike resetActiveId, this clears both the local id and the engine's active id, using -1
		// as the no-memo value.
		setCurrentId(-1);
		
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		
		data.nMemoId = -1;
		evInterface.IMemoCommand(MemoCommandType.SET_ACTIVE_ID.ordinal(), data);
		
		data.clear();
	}

	@Override
	public void deleteAllComments() {
		// Doc type 3 sends DELETE_ALL with page_num set to the DELETE_ALL_SLIDE ordinal; types 1
		// and 6 send it with the record as found; any other type, sheets included, deletes
		// nothing.
		if(detectDocType() == 3 ) {
			EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
			data.page_num = SlideMemoDeleteType.DELETE_ALL_SLIDE.ordinal();
			evInterface.IMemoCommand(MemoCommandType.DELETE_ALL.ordinal(), data);
			setCurrentId(-1);
		} else if(detectDocType() == 1 || detectDocType() == 6) {
			EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
			evInterface.IMemoCommand(MemoCommandType.DELETE_ALL.ordinal(), data);
			setCurrentId(-1);
		}
	}

	@Override
	public void deleteAllOnPage() {
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		// Takes the engine's current page as the page to clear, with no doc type check.
		data.page_num = EvInterface.getInterface().IGetConfig().nCurPage;
		evInterface.IMemoCommand(MemoCommandType.DELETE_ALL.ordinal(), data);
		setCurrentId(-1);
	}

	@Override
	public void deleteCurrent() {
		// The sheet path removes the selected comment and leaves currentId unchanged.
		if(detectDocType() == 2) {
			evInterface.ISheetDeleteCommentText();
		} else {
			EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
			data.nMemoId = this.getCurrentId();
			evInterface.IMemoCommand(MemoCommandType.DELETE.ordinal(), data);
			setCurrentId(-1);
		}
	}
	
	@Override
	public int getCurrentId() {
		return currentId;
	}
	
	@Override
	public int getFirstId() {
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		evInterface.IMemoCommand(MemoCommandType.GET_FIRST_ID.ordinal(), data);
		return data.nMemoId;
	}

	@Override
	public int getLastId() {
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		evInterface.IMemoCommand(MemoCommandType.GET_LAST_ID.ordinal(), data);
		return data.nMemoId;
	}

	@Override
	public String getCommentText() {
		if(detectDocType() == 2) {
			return evInterface.IGetCommentText();
		}
		return null;
	}

	@Override
	public String getAuthor() {
		return evInterface.getMemoCmdData().szAuthor;
	}
	
	@Override
	public String getDate() {
		return evInterface.getMemoCmdData().szDate;
	}

	@Override
	public int getId() {
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		evInterface.IMemoCommand(MemoCommandType.GET_ID.ordinal(), data);
		return data.nMemoId;
	}

	@Override
	public int getPageNum() {
		return evInterface.getMemoCmdData().page_num;
	}

	@Override
	public int getNextId() {
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		// Asks for the memo after currentId, with page_num 0, and returns the engine's answer
		// without changing currentId; getPrevId mirrors this with GET_PREV.
		data.nMemoId = this.getCurrentId(); 
		data.page_num = 0;
		evInterface.IMemoCommand(MemoCommandType.GET_NEXT.ordinal(), data);
		
		return data.nMemoId;
	}

	@Override
	public int getPrevId() {
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		data.nMemoId = this.getCurrentId(); 
		data.page_num = 0;
		evInterface.IMemoCommand(MemoCommandType.GET_PREV.ordinal(), data);
		return data.nMemoId;
	}

	@Override
	public int[] getIdArray() {
		return evInterface.IGetMemoIDArray();
	}

	@Override
	public int getFlag() {
		int nMemoFlag = 0;
		
		// Non-sheet documents always report 0; sheets ask the engine for flag 256.
		if(detectDocType() == 2) {
			nMemoFlag = evInterface.IBrGetFlag(256);
		}
		
		return nMemoFlag;
	}

	@Override
	public void resetActiveId() {
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		
		data.nMemoId = -1;
		evInterface.IMemoCommand(MemoCommandType.SET_ACTIVE_ID.ordinal(), data);
		data.clear();
	}

	@Override
	public boolean hasVisibleMemo() {
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		
		evInterface.IMemoCommand(MemoCommandType.IS_SHOW.ordinal(), data);
		// True only when memos are shown and the engine reports an id other than -1; GET_ID reuses
		// the record that IS_SHOW filled.
		if(data.bShow){
			evInterface.IMemoCommand(MemoCommandType.GET_ID.ordinal(), data);
			if(data.nMemoId != -1){
				return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean isShown() {
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		evInterface.IMemoCommand(MemoCommandType.IS_SHOW.ordinal(), data);
		return data.bShow;
	}

	@Override
	public void gotoNextMemo() {
		if(detectDocType() == 2) {
			evInterface.IGetNextCommentText();
		} else {
			// Outside sheets, sends GOTO_MEMO for the id held as current by the MemoAPI singleton;
			// no direction is passed, and gotoPrevMemo sends the same command.
			evInterface.getMemoCmdData().nMemoId = MemoAPI.getInstance().getCurrentId();
			evInterface.IMemoCommand(MemoCommandType.GOTO_MEMO.ordinal(), evInterface.getMemoCmdData());
		}
	}

	@Override
	public void gotoPrevMemo() {
		if(detectDocType() == 2) {
			evInterface.IGetPrevCommentText();
		} else {
			evInterface.getMemoCmdData().nMemoId = MemoAPI.getInstance().getCurrentId();
			evInterface.IMemoCommand(MemoCommandType.GOTO_MEMO.ordinal(), evInterface.getMemoCmdData());
		}
	}

	@Override
	public void toggleShow() {
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		evInterface.IMemoCommand(MemoCommandType.IS_SHOW.ordinal(), data);
		// Reads the visibility from the engine first, so the flip starts from the engine's state
		// rather than a cached flag.
		data.bShow = (data.bShow) ? false : true;
		evInterface.IMemoCommand(MemoCommandType.SET_SHOW.ordinal(), data);
	}
	

	@Override
	public void selectMemo(int id) {
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		
		// Updates the engine's active id and the local currentId together, so later delete and
		// set-text calls act on this memo.
		data.nMemoId = id;
		evInterface.IMemoCommand(MemoCommandType.SET_ACTIVE_ID.ordinal(), data);
		
		setCurrentId(id);
	}
}
