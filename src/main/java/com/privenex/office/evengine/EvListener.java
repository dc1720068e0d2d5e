/*
 * Declares the callback interfaces that callers implement so the engine can notify them and
 * request bitmaps, strings or arrays. Methods returning void are notifications. Methods returning
 * a value must answer the engine directly. EngineEditListener and EngineViewExtListener extend
 * EngineViewListener. EngineMobileViewListener, EngineWordListener and EngineSheetListener extend
 * EngineBaseListener. EngineSPLDrawListener extends EngineDrawListener. The other interfaces stand
 * alone, so an implementer of a subinterface must also implement every method of its parent.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import java.nio.ByteBuffer;

public interface EvListener {
	/**
	 * An implementer must provide all EngineViewListener methods as well, so an edit listener can
	 * be used wherever a view listener is expected.
	 */
	public interface EngineEditListener extends EngineViewListener {
		public void onNewDoc(int nDocType);
		public void onInsertFreeformShapes();
		public void onPptInsertChart(int graphicType);
		public void OnOLEFormatInfo(int nFormatNum, String strFormatType);
		public void onUndoOrRedo(boolean bIsUndo, int nUndoNum, int nNewPos, int nEndPos);

	}

	/**
	 * Every method here returns void, so implementations only react and never hand data back
	 * through this interface.
	 */
	public interface EngineViewListener {
		public void onLoadComplete(int nResult);
		public void GiveWarning(int nResult);
		public void onLoadFail(int nResult);
		public void onCloseDoc();
		/**
		 * PdfViewerListener declares the same method with the same parameters, so a class
		 * implementing both interfaces satisfies both with one method.
		 */
		public void onEditCopyCut(int bCutEx, int bPalette, int bMemo, String outString,
				String strHtml, int nNewMemoPageNum);
		public void onSaveDoc(int nResult);
		public void onTerminate();
		public void onPageMove(int nPageNum, int nReason, int nSubposition);
		public void onCoreNotify(int nResult);
		public void onTotalLoadComplete();
		public void onSearchMode(int nSearchMode, int nCurFindPage, int nTotalFindPage, int nReplaceCount);
		public void onObjectPoints(EV.EDITOR_OBJECT_POINTARRAY nPointArray);
	}

	/**
	 * Adds only a single page-number notification on top of EngineViewListener.
	 */
	public interface EngineViewExtListener extends EngineViewListener {
		public void onDrawGetPageThumbnail(int nPageNum);
	}

	/**
	 * Mixes notifications with requests. onGetResId must return a String for an int id, and
	 * getChartThumbnailBitmap must return a Bitmap for the given sizes.
	 */
	public interface EngineBaseListener {
		public String onGetResId(int nResId);
		public void onPrintedCount(int nCnt);
		public void onPrintMode(String sPrintJobTitle);
		/**
		 * A Bitmap.Config is passed together with the raw byte array for the same thumbnail call.
		 */
		public void OnDrawChartThumbnail(int nDocType, int nPageNum, int nRotate, Bitmap.Config emSrcRgbType, byte[] pByteData);
		public Bitmap getChartThumbnailBitmap(int width, int height, int thumbWidth);
		@Deprecated
		public void OnReadEmbedChart(int maxRow, int maxCol, int thumbWidth, boolean sync);
	}

	/**
	 * onDrawBitmap receives an int pixel array with a start and end row and column. getBitmap must
	 * return a Bitmap of the requested size and config, with a flag for full size.
	 */
	public interface EngineDrawListener {
		public void onDrawBitmap(int nStartRow, int nStartCol, int nEndRow, int nEndCol, int[] pPixel);
		public Bitmap getBitmap(int nWidth, int nHeight, Bitmap.Config mConfig, boolean bFullSize);
	}
	
	/**
	 * Besides the EngineBaseListener methods, adds a draw notification and a request for a Bitmap
	 * of a given width and height.
	 */
	public interface EngineMobileViewListener extends EngineBaseListener {
		public void OnDrawBitmapForMobileViewMode();
		public Bitmap getBitmapForMobileViewMode(int nWidth, int nHeight);
	}

	//------------------- Word Only
	public interface EngineWordListener extends EngineBaseListener {
		/**
		 * Several methods here differ from WordEditorListener's only in the case of their first
		 * letter, such as onCoreNotify2 and OnCoreNotify2. Java is case-sensitive, so a class
		 * implementing both interfaces needs both spellings. onRefNote matches exactly and is
		 * shared.
		 */
		public void onCoreNotify2(int nKey, int nErrorCode);
		public Bitmap onGetRulerBarBitmap(int nWidth, int nHeight);
		public void onPaperLayoutMode();
		public void onRefNote(int nRefType);
		public void onSpellCheck(String strWord, int nSelectionIndex, int nSelectionLength,
				int nRequestStartPoint, int nRequestEndPoint,
				int nScreenX, int nScreenY, int nScreenWidth, int nScreenHeight);
		public void onTextToSpeechString(String pTextString);
		public void onTrackReviewModeInfo(int nTrackInfo);
	}

	//------------------- Sheet Only
	public interface EngineSheetListener extends EngineBaseListener {
		/**
		 * These three are requests: the engine reads a String and two int arrays from the
		 * implementer. The onSet methods below push values the other way.
		 */
		public String onGetFormulaFieldText();
		public int[] onGetFormulaFieldSelection();
		public int[] onGetSheetScrollIInfo();
		public void onSetFormulaFieldText(String sData);
		public void onSetFormulaFieldSelection(int nStartPos, int nEndPos);
		public void onSetFormulaSelectionEnabled(int nSetEnable);
		public void onSetSheetScrollIInfo(int nMax, int nMin, int nPos, int nPage, int nSBCode);
		public void onSetRangeInputFieldText(String sData);
		public void onSetDataRange(String sData);
		/**
		 * Each of these two methods passes a rectangle count together with separate x and y int
		 * arrays.
		 */
		public void onSheetFormulaRangeRect(int nRectCount, int[] x, int[] y);
		public void onSheetDateRangeInputRect(int nRectCount, int[] x, int[] y);
		public void OnSheetInsertDeleteCellResult(int nResult);
		public void onSheetProtection(int nType);
		/**
		 * Passes several arrays, including String and boolean arrays, together with a Count
		 * argument and an id array. OnSheetPivotFilterMenu below uses the same arrays plus a field
		 * index and operator data.
		 */
		public void onSheetAutoFilterMenu(int uAnchorIdx, int iServiceType, String[] Items, boolean[] bIsCheckMark, boolean[] bIsEnableMenu, int Count, int[] bItemsId);
		public void onSheetAutoFilterContext(int[] objRectX, int[] objRectY, int[] menuRectX, int[] menuRectY);
		public	void OnSheetPivotFilterMenu( int nFieldIdx, String strOperNames, int nSelectedOperIdx, String[] Items, boolean[] bIsCheckMark, boolean[] bIsEnableMenu, int nCount, int[] bItemsId);
		public	void onSheetAutoFilterStartStateCallBack(int bShowSelect );
		public	void onSheetAutoFilterStatusChanged(int activeCell);
		public void onSheetFilterCommandResult(int nResult);
		public	void onSheetMemoNavigate(int cmd);
		public void onSheetFocus();
		public void onSheetEditBlock();
		public void onSheetPartialLoad(int nLoadedSheet);
		public void OnSheetDataValidationError(short nResourceId, String pstrTitle, String pstrMsg);
		public void onSheetFunction(int id, int flags, int dimension);
		public void onSheetCircularReferenceWarning();
		public void onSheetGoToCell(int nTotalSheetNum);
		public void onSheetChart(int nTotalSheetNum, int nSheetID);
		public void onSheetInputField(int nObjectID, int nType);
		public void OnSheetDataValidationMenu(String[] Items, int[] bItemsId, int Count);
		public void OnSheetDataValidationDropDownInput(int nCellWidth);
		public void OnSheetDataValidationAnswerError(int nResourceId);
		public void onSetNameBoxText(String sData);
		public void onSheetEdit(int nTotalSheetNum, int nSheetID);
		public void OnSheetInitComplete(int nTotalSheetNum);
		public void onSheetDynamicLoading(int nWidthForDynamicLoad);
		public void onSheetPivotTableInDocument( boolean pivot, boolean notSupportedPivot );
		public void onSheetPivotTableInDocumentPossible();
		public void onSheetInsertTable(int nTableID);
		public void onSheetSort(int nSheetID);
		public void onSheetResizeTable(int nSheetID);
		public void OnSheetTableTotalsRow(int nTableID);
		public void onSheetIncludeCustomXml();
		public void OnSheetDeleteTableRowCol(int nCellCount);
		public void OnSheetInsertTableRowCol(int nNewDataPos);
		public void onSheetPrevCommentSearchFinish();
		public void onSheetNextCommentSearchFinish();
		/**
		 * These must return formatted Strings built from the date or time parts given. Seconds
		 * arrive as a double.
		 */
		public String onGetSystemDate(int year, int month, int day);
		public String onGetSystemTime(int hour, int min, double sec);
		public void onSheetSetHyperLinkResult(int nResult);
		public void onFlick(int flickType);
		public void OnSheetTableTotalsRowMenu(Rect bmpInfo, int uTableId);
		/**
		 * Returns an array of EV.SHEET_CELL_MULTIFORMAT. The last three methods must each return a
		 * format String.
		 */
		public EV.SHEET_CELL_MULTIFORMAT[] onGetTextFontList();
		public String OnGetShortDateFormatString();
		public String OnGetLongDateFormatString();
		public String OnGetTimeFormatString();
	}
	//----------------- End

	//------------------- Ppt Edit Only
	public interface EngineSPLDrawListener extends EngineDrawListener {
		/**
		 * Returns a boolean to the engine. getExtBitmap and getBlockBitmap supply bitmaps, and
		 * releaseExtBitmap and releaseScreenBitBlock are the matching release notifications.
		 */
		public boolean updateBlockBitmap(int nPageNum, Point startPt, Point focusPt, Rect ViewRect, Rect EditRect);
		public void onDrawBlockBitmap(int nPageNum);
		public void onDrawRectBitmap(int nPageNum, boolean isNote, Rect src, Rect dst);
		public void releaseScreenBitBlock();
		public Bitmap getExtBitmap(int nWidth, int nHeight, int scale);
		public void releaseExtBitmap();
		public void onDrawExtBitmap(int nPageNum, boolean isNote, Rect src, Rect dst, int scale);
		public Bitmap getBlockBitmap(int nWidth, int nHeight, int nPageNum);
	}

	//------------------- Pdf Viewer 3rd party Listener define
	public interface PdfViewerListener {
		/**
		 * OnDrawThumbnailBitmap and GetThumbnailBitmap have the same signatures as in
		 * ThumbnailListener, so one class implementing both interfaces shares them.
		 */
		public void OnDrawThumbnailBitmap(int nPageNum);
		public Bitmap GetThumbnailBitmap(int nWidth, int nHeight, int nPageNum);
		public void OnPDFIdleStatus();
		public void OnReceiveAnnot();
		public void OnPDFCreateAnnotation(long nPageAddress, int nAnnotType, int nPageNum, int nAnnotPos, int nForeColor,
				int nIconType, String sLabel, String sContent, String sSubject, String sDate, int nTransparent,
				int nLineThickness, int nBorderColor, int nBackColor, float fRotateAngle, int nGroup, int nSubgroup,
				float screenSX, float screenSY, float ptsSX, float ptsSY);
		public void OnPDFMoveAnnotation(long nAnnotPageAdr, float nAnnotOrgX, float nAnnotOrgY, float nRight, float nBottom);
		public void OnPDFUndoRedoResult(int bUndo, int[] sendInfo);
		public void OnPDFRemoveAnnotation(boolean bResult);
		public void OnPDFRemoveAnnotations(boolean bResult, int[] next_num_info);
		public void OnSelectAnnots(int nAnnotIdx, int nSelectAnnotCount, int nInPage, int nContent, boolean bLock,
				float fRotate, boolean bRenderMode, int nPageNum, boolean bMoveMode, int nAnnotPageAdr, boolean bLockRotateSelectAnnot, float fTotalRotate);
		/**
		 * OnReceivePrevAnnot and OnReceiveNextAnnot take identical parameter lists, in the same
		 * order.
		 */
		public void OnReceivePrevAnnot(int nAnnotType, int pageNum, int totalAnnotCount, int annotIdx, String selectText,
									   float x, float y, float w, float h, long address, int nForeColor, int nTransparent);
		public void OnReceiveNextAnnot(int nAnnotType, int pageNum, int totalAnnotCount, int annotIdx, String selectText,
									   float x, float y, float w, float h, long address, int nForeColor, int nTransparent);
		public void OnSetPrevAnnot(int annotCount, int pageNum, int annotIdx, int annotType, float x, float y, float w, float h,
								   String selectText, long address, int nForeColor, float nLineThickness, int nLineStyle);
		/**
		 * Unlike OnSetPrevAnnot and OnSetNextAnnot, this method takes a color before the
		 * coordinates and a transparency after the address. Arguments must be matched by position,
		 * not by analogy with its neighbours.
		 */
		public void OnSetCurrAnnot(int annotCount, int pageNum, int annotIdx, int annotType, int nColor, float x, float y, float w, float h,
								   String selectText, long address, int nTransparent, float lineThickness, int nLineStyle);
		public void OnSetNextAnnot(int annotCount, int pageNum, int annotIdx, int annotType, float x, float y, float w, float h,
								   String selectText, long address, int nForeColor, float nLineThickness, int nLineStyle);

		public void onEditCopyCut(int bCutEx, int bPalette, int bMemo, String outString,
				String strHtml, int nNewMemoPageNum);
		public void OnPDFHyperLink(String strUrl, int nPageNum, int nPageType, int nHandle, int nViewerPageNum);
		public void OnSingleTap(int nPageViewerNum, int nAnnotNum);
		public void OnPDFCantThumbnail();
		public void OnChangeScreenEnd();


	}
	//------------------- Pdf Widget 3rd party Listener
	public interface PdfWidgetListener {
		public void OnPDFWidgetTxtAnnotation(EV.PDF_ANNOT_ITEM sItemInfo);
		public void OnPDFWidgetChoiceAnnotation(int nPageNum, EV.PDF_ANNOT_ITEM sItemInfo, int type, boolean bpressEnter);
	}

	//------------------- PDF Widget Annotation
	public interface PdfAnnotListener {
		public int OnPDFAnnotationCount(int nPageNum);		// page 번호에 해당하는 해당 PAGE 의 ANNOT INDEX값을 반환
	}

	//------------------- Cell Style Thumbnail Draw Listener
	public interface CellStyleThumbnailListener {
		/**
		 * OnDrawPreviewThumbnail and OnGetThumbnailPreviewBitmap are identical in
		 * ShapeStyleThumbnailListener. A class implementing both interfaces covers them with one
		 * pair of methods; only OnGetCellStyleText is extra here.
		 */
		public void OnDrawPreviewThumbnail(int nWidth, int nHeight, int nPageNum, int nRotate, Bitmap.Config mConfig, int nInvalidateMode, byte[] src);
		public Bitmap OnGetThumbnailPreviewBitmap(int nWidth, int nHeight, int nRotate, int nReviewMode);
		public String OnGetCellStyleText(int iCellStyleIdx);
	}

	//------------------- Shape Style Thumbnail Draw Listener
	public interface ShapeStyleThumbnailListener {
		public void OnDrawPreviewThumbnail(int nWidth, int nHeight, int nPageNum, int nRotate, Bitmap.Config mConfig, int nInvalidateMode, byte[] src);
		public Bitmap OnGetThumbnailPreviewBitmap(int nWidth, int nHeight, int nRotate, int nReviewMode);
	}

	//------------------- Preview Listener
	public interface PreviewListener {
		/**
		 * This is the type that EvInterfacePrev.ISetPreviewListener passes to the native bridge.
		 * OnGetPreviewBitmap must return a Bitmap of the given size.
		 */
		public void OnDrawPreviewBitmap();
		public Bitmap OnGetPreviewBitmap(int nWidth, int nHeight);
		public void OnExitPreviewMode(int nPPTPreview);
	}

	//----------------- Thumbnail Listener
	public interface ThumbnailListener {
		public void OnDrawThumbnailBitmap(int nPageNum);
		public Bitmap GetThumbnailBitmap(int nWidth, int nHeight, int nPageNum);
		/**
		 * Differs from EngineViewExtListener's onDrawGetPageThumbnail only in case, so a class
		 * implementing both needs two separate methods.
		 */
		public void OnDrawGetPageThumbnail(int nPageNum);
	}

	//-------------------- Activation Key Listener
	public interface LicenseKeyListener {
		/**
		 * The only callback here, delivering a single String.
		 */
		public void OnGetEncryptedData(String pKeyInfo);
	}

	//----------------- End

	//----------------- Docs Word Editor Listener
	public interface WordEditorListener {
		public Bitmap OnGetRulerbarBitmap(int nWidth, int nHeight);
		public void OnTrackReviewModeInfo(int nTrackInfo);
		public void OnWordCellInsertMode();
		public void OnWordCellDeleteMode();
		public void OnWordOneSelectCellMode();
		public void OnWordMultiSelectCellMode();
		public void OnTextToSpeachString(String pTextString);
		public void OnWordMemoViewMode(String pMemoString, int nSelection);
		public void OnPaperLayoutMode();
		public void onRefNote(int nRefType);
		public void OnCoreNotify2(int nKey, int nErrorCode);
	}

	//----------------- Docs Ppt Editor Listener
	public interface PptEditorListener {
		/**
		 * Has the same nine parameter types, in the same order, as EngineWordListener's
		 * onSpellCheck, but the name differs in case, so each needs its own implementation.
		 */
		public void OnSpellCheck(String pWord, int nSelectedIndex, int nSelectedLength,
				int nRequestedStartPoint, int nRequestedEndPoint,
				int nPointX, int nPointY, int nWidth, int nHeight);
		public void OnPPTMasterFuncEvent(int nEvent, boolean bactive);
		public void OnPPTSlideHideCheck(boolean bactive);
		public void OnSpuitColor(int nEvent, long color);
		public void OnPptOnDrawSlidenote(int nPageNum);
		public Bitmap OnPptGetSlidenoteBitmap(int nWidth, int nHeight);
		public void OnPptSlidenoteStart();
		public void OnPptSlideexInsert();
		public void OnPptSlideDelete();
		public void OnPptSlideMoveNext();
		public void OnPptSlideMovePrev();
		/**
		 * The page count and the page list are requested through two separate calls, both answered
		 * by the implementer.
		 */
		public int GetPageListCount();
		public int[] GetPageList();
		public void OnPptDrawSlidesBitmap(int pageNum, int option);
		public void OnPptDrawMasterLayoutBitmap(int pageNum, int option);
		public Bitmap OnPptGetSlidesBitmap(int pageNum, int nWidth, int nHeight, int option, boolean hasnote, String tempPath);
		/**
		 * Unlike OnPptGetSlidesBitmap, this takes extra hidden, max_page and force_update
		 * arguments ahead of and after the size. Both methods also receive a temporary path
		 * String.
		 */
		public Bitmap OnPptGetMasterLayoutBitmap(boolean hidden, int pageNum, int nWidth, int nHeight, int option, int max_page, boolean force_update, String tempPath);
		public void OnPptSlideAnimationPreview();
		public void OnPptSlideShowEffectEnd(int bEffeckEventKind);
		public void OnPptSlideShowDrawBitmap();
		public Bitmap OnPptSlideShowGetBitmap(int fix_width, int fix_height);
		public void OnPPTPreviewTimerStop();
		public void OnPptInsertchart(int nObjectId);
	}


	//----------------- Print Listener
	public interface PrintListener {
		/**
		 * Not the same method as EngineViewListener's onSaveDoc: the case differs and it also
		 * receives a ByteBuffer and a String.
		 */
		public void OnSaveDoc(int result, ByteBuffer myByteBuffer, String myString);
	}


}
