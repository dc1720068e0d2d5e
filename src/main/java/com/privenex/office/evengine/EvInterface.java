/*
 * Routes the office code's calls into the engine through one shared EvInterface. getInterface
 * builds that instance lazily under the class lock and keeps it in the inherited static mInterface
 * slot, replacing anything there that is not already an EvInterface. Apart from the singleton
 * access, EV() and IGetSlideShowVideoInfo, each public method hands its arguments unchanged to the
 * Native static method of the same name and argument list and returns that method's value as is.
 * SetInterfaceHandleAddress is the exception to matching names: it calls
 * Native.ISetInterfaceHandle. The only state held here is the singleton slot and the single EV
 * object that EV() hands out.
 */
package com.privenex.office.evengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * The office code's door to the document engine: one instance (getInterface) holds the engine's
 * structures (EV) and the interface handles of the open documents (see EvInterfacePrev), and hands
 * each call to EvNative, which calls the listeners set here back.
 */
public class EvInterface extends EvInterfacePrev {

    /**
     * Created once with its EvInterface and never reassigned, so every caller of EV() on the same
     * instance gets the same object; a second EvInterface built by getInterface would bring its
     * own, separate EV.
     */
    private final EV mEV = new EV();

    /**
     * Protected, so code outside the package and its subclasses reaches the engine through
     * getInterface rather than creating further instances.
     */
    protected EvInterface() {
        // Passes null for both superclass constructor arguments; EvInterfacePrev decides what
        // those two slots mean and how it treats them being empty.
        super(null, null);
    }

    /**
     * The class lock keeps two threads from both seeing a non-EvInterface slot and each building
     * an instance, as long as every writer of mInterface goes through here.
     */
    public static synchronized EvInterface getInterface() {
        // The test fails on null and also on any other object held in the slot, such as a plain
        // EvInterfacePrev, so both cases end with a fresh EvInterface stored in the slot.
        if (!(mInterface instanceof EvInterface)) {
            mInterface = new EvInterface();
        }
        // The cast cannot fail here: the slot either already passed the instanceof test above or
        // was just assigned a new EvInterface while the lock is still held.
        return (EvInterface) mInterface;
    }

    /**
     * The Context is ignored and the same singleton comes back; a Context reaches the engine from
     * this class only through ISetAppInfo.
     */
    public static EvInterface getInterface(Context context) {
        return getInterface();
    }

    /** The engine's structures: EV().new CONFIG_INFO() and the EV getters. */
    public EV EV() {
        // Returns the field itself rather than a copy, so changes a caller makes to the returned
        // object are seen by every later caller of EV() on this instance.
        return mEV;
    }

    /**
     * Hands the long unchanged to Native.ISetInterfaceHandle, the one call here whose Native name
     * differs from its own.
     */
    public void SetInterfaceHandleAddress(long addr) {
        Native.ISetInterfaceHandle(addr);
    }

    /**
     * This call, CheckOpenedFileList and DeleteOpenedFileList share a String first argument, so
     * the same string has to be passed to each of the three when they are meant to act on one
     * entry.
     */
    public void AddOpendFileList(String a1, int a2) { Native.AddOpendFileList(a1, a2); }
    public boolean CheckOpenedFileList(String a1) { return Native.CheckOpenedFileList(a1); }
    public void DeleteOpenedFileList(String a1) { Native.DeleteOpenedFileList(a1); }
    /**
     * The type returned here is the same one IMemoCommand takes as its second argument, so a
     * caller can read this value, change it and pass it back.
     */
    public EV.MEMO_CMD_DATA getMemoCmdData() { return Native.getMemoCmdData(); }
    public void IAnnotationShow(boolean a1) { Native.IAnnotationShow(a1); }
    public void IBookmarkEditor(int a1, String a2) { Native.IBookmarkEditor(a1, a2); }
    public EV.BOOKMARK_INFO IBookmarkInfo() { return Native.IBookmarkInfo(); }
    public int IBrGetFlag(int a1) { return Native.IBrGetFlag(a1); }
    /**
     * Seven plain ints with nothing checked or named at this layer; the order must match
     * Native.IBulletNumbering exactly, since swapping two ints still compiles.
     */
    public void IBulletNumbering(int a1, int a2, int a3, int a4, int a5, int a6, int a7) { Native.IBulletNumbering(a1, a2, a3, a4, a5, a6, a7); }
    public void ICancel() { Native.ICancel(); }
    public void ICaretMark(int a1, int a2) { Native.ICaretMark(a1, a2); }
    public void ICaretMove(int a1, int a2) { Native.ICaretMove(a1, a2); }
    public void ICellEdit(int a1, int a2) { Native.ICellEdit(a1, a2); }
    public void ICellEqualWidthHeight(int a1) { Native.ICellEqualWidthHeight(a1); }
    public void ICellInsertDelete(int a1, int a2) { Native.ICellInsertDelete(a1, a2); }
    public void ICellMergeSeparate(int a1, int a2, int a3) { Native.ICellMergeSeparate(a1, a2, a3); }
    public void ICellStyle(int a1) { Native.ICellStyle(a1); }
    public void IChangeCase(int a1) { Native.IChangeCase(a1); }
    /**
     * Two overloads, with three or four ints, each forwarding to the Native overload of the same
     * arity, so choosing one here chooses the matching one in Native.
     */
    public void IChangeScreen(int a1, int a2, int a3) { Native.IChangeScreen(a1, a2, a3); }
    public void IChangeScreen(int a1, int a2, int a3, int a4) { Native.IChangeScreen(a1, a2, a3, a4); }
    public void IChangeViewMode(int a1, int a2, int a3, int a4, int a5, int a6) { Native.IChangeViewMode(a1, a2, a3, a4, a5, a6); }
    public void ICharInput() { Native.ICharInput(); }
    public void ICharInsert(int a1, int a2, int a3, int a4) { Native.ICharInsert(a1, a2, a3, a4); }
    /**
     * The char, int and double arrays are the caller's own objects passed by reference and are not
     * copied here, so anything Native writes into them is visible to the caller afterwards.
     */
    public int IChartAxesModify(int a1, char[] a2, int[] a3, int[] a4, char[] a5, double[] a6, int[] a7, char a8) { return Native.IChartAxesModify(a1, a2, a3, a4, a5, a6, a7, a8); }
    /**
     * One overload takes a prepared EV.CHART_DATA; the one below spells the chart out as fourteen
     * separate arguments, and each forwards to the Native overload with the same parameter list.
     */
    public void IChartCreateModify(int a1, EV.CHART_DATA a2, boolean a3, boolean a4) { Native.IChartCreateModify(a1, a2, a3, a4); }
    public void IChartCreateModify(int a1, int a2, EV.RANGE a3, int a4, String a5, String a6, String a7, int a8, int a9, int a10, char a11, int a12, boolean a13, boolean a14) { Native.IChartCreateModify(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14); }
    public void IChartDataLabelModify(int a1, int a2, int a3, int a4, int a5, int a6, int a7) { Native.IChartDataLabelModify(a1, a2, a3, a4, a5, a6, a7); }
    public void IChartFontModify(String a1, float a2) { Native.IChartFontModify(a1, a2); }
    public EV.RANGE IChartGetDataRegion() { return Native.IChartGetDataRegion(); }
    public int IChartPlotVisModify(boolean a1) { return Native.IChartPlotVisModify(a1); }
    public boolean IChartReadEmbededSheet() { return Native.IChartReadEmbededSheet(); }
    public int IChartRowColChange() { return Native.IChartRowColChange(); }
    public int IChartStyleModify(int a1) { return Native.IChartStyleModify(a1); }
    public int IChartThumbnail(int a1, int a2, int a3) { return Native.IChartThumbnail(a1, a2, a3); }
    public int IChartTitleModify(EV.CHART_TITLE a1) { return Native.IChartTitleModify(a1); }
    public int ICheckLicense(String a1) { return Native.ICheckLicense(a1); }
    public int ICheckSelectionBeforeDataValidation() { return Native.ICheckSelectionBeforeDataValidation(); }
    public void IClearAllFormat() { Native.IClearAllFormat(); }
    public void IClearFrameSet() { Native.IClearFrameSet(); }
    /**
     * IClose, IFinalize and IInitialize are plain pass-throughs with no state kept here, so this
     * class neither enforces nor records any order among them.
     */
    public void IClose() { Native.IClose(); }
    /**
     * The long passed to ICloseMFile has the same type as the value IOpenMFile returns and as the
     * first argument of the other MFile calls.
     */
    public void ICloseMFile(long a1) { Native.ICloseMFile(a1); }
    public void ICreatePDFStickyNote(int a1, int a2) { Native.ICreatePDFStickyNote(a1, a2); }
    public void ICreateTable(int a1, int a2, int a3, int a4, boolean a5) { Native.ICreateTable(a1, a2, a3, a4, a5); }
    public int ICryptoSaveAs(String a1, String a2, String a3, String a4) { return Native.ICryptoSaveAs(a1, a2, a3, a4); }
    public void IDefineSheetColorSet(int a1, int a2, int a3, int a4, int a5) { Native.IDefineSheetColorSet(a1, a2, a3, a4, a5); }
    public void IDeletePenDataForSlideShow() { Native.IDeletePenDataForSlideShow(); }
    public void IDeleteTableRowCol(int a1, int a2) { Native.IDeleteTableRowCol(a1, a2); }
    public boolean IDocumentModified_Editor() { return Native.IDocumentModified_Editor(); }
    public void IEditDocument(int a1, int a2, String a3, int a4) { Native.IEditDocument(a1, a2, a3, a4); }
    public void IEditPageRedrawBitmap() { Native.IEditPageRedrawBitmap(); }
    public boolean IExistPenDataForViewTogether() { return Native.IExistPenDataForViewTogether(); }
    /**
     * The int array is handed over as is, so its length and contents have to fit what
     * Native.IExportPDF expects; nothing here checks it against the other int arguments.
     */
    public void IExportPDF(String a1, int a2, int[] a3, int a4, int a5) { Native.IExportPDF(a1, a2, a3, a4, a5); }
    public void IFinalize() { Native.IFinalize(); }
    public void IFlick(int a1, int a2) { Native.IFlick(a1, a2); }
    public String IFrameToImageFile(String a1, String a2) { return Native.IFrameToImageFile(a1, a2); }
    public EV.ANIMATION_INFO IGetAnimationExtInfo(int a1) { return Native.IGetAnimationExtInfo(a1); }
    public EV.SLIDE_ANIMATION_INFO IGetAnimationInfo(int a1) { return Native.IGetAnimationInfo(a1); }
    public EV.ANIMATION_INFO[] IGetAnimationList(int a1) { return Native.IGetAnimationList(a1); }
    public int IGetAnimationSeqCount() { return Native.IGetAnimationSeqCount(); }
    public int IGetAnimationSeqTotalCount() { return Native.IGetAnimationSeqTotalCount(); }
    public int IGetBookmarkCount_Editor() { return Native.IGetBookmarkCount_Editor(); }
    public String IGetBookmarkInfo_Editor(int a1) { return Native.IGetBookmarkInfo_Editor(a1); }
    public EV.GUI_BORDER_EVENT IGetBorderProperty() { return Native.IGetBorderProperty(); }
    public EV.BULLET_TYPE IGetBulletType_Editor() { return Native.IGetBulletType_Editor(); }
    public int IGetBWPCellStatusInfo() { return Native.IGetBWPCellStatusInfo(); }
    public EV.BWP_GRAP_ATTR_INFO IGetBWPGrapAttrInfo_Editor() { return Native.IGetBWPGrapAttrInfo_Editor(); }
    public EV.BWP_OP_INFO IGetBWPOpInfo_Editor() { return Native.IGetBWPOpInfo_Editor(); }
    public int IGetBWPProtectStatusInfo() { return Native.IGetBWPProtectStatusInfo(); }
    public String IGetCaretAfterString(int a1) { return Native.IGetCaretAfterString(a1); }
    public String IGetCaretBeforeString(int a1) { return Native.IGetCaretBeforeString(a1); }
    public EV.CARET_INFO IGetCaretInfo_Editor() { return Native.IGetCaretInfo_Editor(); }
    public EV.CARET_POS IGetCaretPos() { return Native.IGetCaretPos(); }
    public EV.SHEET_CELL_INFO IGetCellInfo() { return Native.IGetCellInfo(); }
    /**
     * The caller's short array and int go straight to Native, and the int result comes back
     * untouched; any relation between the array length and the int is left to Native.
     */
    public int IGetCellMarkRectInfo(short[] a1, int a2) { return Native.IGetCellMarkRectInfo(a1, a2); }
    public int IGetCellType() { return Native.IGetCellType(); }
    public EV.WORD_CHANGES_DATA IGetChangesContentInfo(int a1) { return Native.IGetChangesContentInfo(a1); }
    public EV.CHART_DATA IGetChartInfo(boolean a1) { return Native.IGetChartInfo(a1); }
    public EV.CHART_TITLE IGetChartTitleInfo() { return Native.IGetChartTitleInfo(); }
    public EV.CHART_AXES IGetChartAxesInfo() { return Native.IGetChartAxesInfo(); }
    public EV.CHART_DATALABEL IGetChartDataLabelInfo() { return Native.IGetChartDataLabelInfo(); }
    public EV.CHART_FONT IGetChartFontData() { return Native.IGetChartFontData(); }
    public EV.CHART_RAW_DATA IGetChartRawData(int a1, int a2) { return Native.IGetChartRawData(a1, a2); }
    public EV.CHART_RAW_DATA_SIZE IGetChartRawDataSize() { return Native.IGetChartRawDataSize(); }
    public int IGetChartStyleInfo() { return Native.IGetChartStyleInfo(); }
    public EV.CHART_STYLE_LIST_INFO IGetChartStyleListInfo() { return Native.IGetChartStyleListInfo(); }
    public void IChartBWPSetValueEx(EV.CHART_BWP_SET_VALUE a1) { Native.IChartBWPSetValueEx(a1); }
    public void IChartDataRangeEnd() { Native.IChartDataRangeEnd(); }
    public void IChartDataRangeModify(boolean a1) { Native.IChartDataRangeModify(a1); }
    public String IGetCommentText() { return Native.IGetCommentText(); }
    public int IGetCompatibilityModeVersion() { return Native.IGetCompatibilityModeVersion(); }
    public EV.CONFIG_INFO IGetConfig() { return Native.IGetConfig(); }
    public boolean IGetCroppingMode() { return Native.IGetCroppingMode(); }
    public int IGetCurrentSheetIndex() { return Native.IGetCurrentSheetIndex(); }
    /**
     * Returns void and takes an int array, so the only object this call shares with its caller is
     * that array.
     */
    public void IGetCurrentTableMaxRowColInfo_Editor(int[] a1) { Native.IGetCurrentTableMaxRowColInfo_Editor(a1); }
    public int IGetDocType() { return Native.IGetDocType(); }
    public EV.DUALVIEW_POS IGetDualViewPosForSlideShow(int a1, int a2) { return Native.IGetDualViewPosForSlideShow(a1, a2); }
    public int IGetEditorMode() { return Native.IGetEditorMode(); }
    public int IGetEditorMode_Editor() { return Native.IGetEditorMode_Editor(); }
    public int IGetEditStauts_Editor() { return Native.IGetEditStauts_Editor(); }
    public String IGetEncryptedData() { return Native.IGetEncryptedData(); }
    /**
     * IGetFirstCommentText, IGetLastCommentText, IGetNextCommentText and IGetPrevCommentText all
     * return void, so no text reaches the caller from these calls themselves; IGetCommentText is
     * the one that returns a String.
     */
    public void IGetFirstCommentText() { Native.IGetFirstCommentText(); }
    public EV.FONT_INFO IGetFontAttInfo_Editor() { return Native.IGetFontAttInfo_Editor(); }
    public EV.SHEET_FORMAT_INFO IGetFormatInfo() { return Native.IGetFormatInfo(); }
    public int IGetFrameAnimation_Count() { return Native.IGetFrameAnimation_Count(); }
    public int IGetFrameAnimation_Index(int a1, int a2, int a3) { return Native.IGetFrameAnimation_Index(a1, a2, a3); }
    public void IGetFrameAnimationInfo(int a1, EV.ANIMATION_OBJECT a2) { Native.IGetFrameAnimationInfo(a1, a2); }
    public EV.FRAME_DETECTION_AREA IGetFrameDetectionArea() { return Native.IGetFrameDetectionArea(); }
    /**
     * Takes and returns the same type; whether the returned object is the one passed in is decided
     * by Native, so callers should use the return value.
     */
    public EV.DRAW_GRADIENTCOLOR_INFO IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO a1) { return Native.IGetGradientDrawColorInfo(a1); }
    public EV.HEADER_FOOTER_OPTION IGetHeaderFooterOption(int a1) { return Native.IGetHeaderFooterOption(a1); }
    public EV.HYPER_LINK_EDITOR IGetHyperLinkInfo(boolean a1, int a2, int a3) { return Native.IGetHyperLinkInfo(a1, a2, a3); }
    public int IGetInfraPenDrawMode() { return Native.IGetInfraPenDrawMode(); }
    public boolean IGetIsSlideHide(int a1) { return Native.IGetIsSlideHide(a1); }
    public void IGetLastCommentText() { Native.IGetLastCommentText(); }
    public int IGetLengthMFile(long a1) { return Native.IGetLengthMFile(a1); }
    public String IGetMarkString() { return Native.IGetMarkString(); }
    public EV.MEDIA_INFO IGetMediaInfo() { return Native.IGetMediaInfo(); }
    public int[] IGetMemoIDArray() { return Native.IGetMemoIDArray(); }
    public EV.POINT_INFO[] IGetMultiSelectPointInfoEx() { return Native.IGetMultiSelectPointInfoEx(); }
    public void IGetNextCommentText() { Native.IGetNextCommentText(); }
    /**
     * The four structures are passed straight through in order, two of each type; since the paired
     * arguments share a type, swapping them still compiles.
     */
    public void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE a1, EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE a2, EV.SHEET_OUTLINE_GRP_RENDERING_DOT a3, EV.SHEET_OUTLINE_GRP_RENDERING_DOT a4) { Native.IGetOutlineGroupInfo(a1, a2, a3, a4); }
    public EV.SHAPE_FILL IGetPageColor() { return Native.IGetPageColor(); }
    public EV.PAGE_DISPLAY_INFO[] IGetPageDisplayInfo() { return Native.IGetPageDisplayInfo(); }
    public void IGetPageThumbnail(int a1, int a2, int a3, int a4, String a5) { Native.IGetPageThumbnail(a1, a2, a3, a4, a5); }
    public void IGetPaperInfo(EV.PAPER_INFO a1) { Native.IGetPaperInfo(a1); }
    public EV.PARAATT_INFO IGetParaAttInfo_Editor() { return Native.IGetParaAttInfo_Editor(); }
    /**
     * Returns void although IGetPDFAnnotCountForSlide, its per-slide neighbour, returns an int, so
     * this call hands back no count here.
     */
    public void IGetPDFAnnotationCount() { Native.IGetPDFAnnotationCount(); }
    public void IGetPDFAnnotationListItem(int a1, EV.PDF_ANNOT_ITEM a2) { Native.IGetPDFAnnotationListItem(a1, a2); }
    public boolean IGetPDFAnnotationShow() { return Native.IGetPDFAnnotationShow(); }
    public int IGetPDFAnnotCountForSlide(int a1) { return Native.IGetPDFAnnotCountForSlide(a1); }
    public String IGetPDFAuthor() { return Native.IGetPDFAuthor(); }
    public int IGetPDFBookmarkCount(long a1) { return Native.IGetPDFBookmarkCount(a1); }
    /**
     * The array and the int count go to Native together; IGetPDFBookmarkCount takes the same long
     * first argument and returns an int of the kind this call takes as its second.
     */
    public void IGetPDFBookmarkList(long a1, int a2, EV.PDF_BOOKMARK_LIST_ITEM[] a3) { Native.IGetPDFBookmarkList(a1, a2, a3); }
    public String IGetPDFListWidgetString(long a1, int a2) { return Native.IGetPDFListWidgetString(a1, a2); }
    public String IGetPDFTitle() { return Native.IGetPDFTitle(); }
    public int IGetPenType() { return Native.IGetPenType(); }
    public void IGetPolygonAnnotInfo(short[] a1, int a2) { Native.IGetPolygonAnnotInfo(a1, a2); }
    public int IGetPPTLayoutCount(int a1) { return Native.IGetPPTLayoutCount(a1); }
    public void IGetPPTLayoutPageInfo(int a1, int a2, int a3, int a4) { Native.IGetPPTLayoutPageInfo(a1, a2, a3, a4); }
    public int IGetPPTMasterCount() { return Native.IGetPPTMasterCount(); }
    public int IGetPPTMasterPageElement() { return Native.IGetPPTMasterPageElement(); }
    public int IGetPPTMasterPageInfo(int a1, int a2, int a3) { return Native.IGetPPTMasterPageInfo(a1, a2, a3); }
    public EV.PPT_PAPER_INFO IGetPPTPaperInfo() { return Native.IGetPPTPaperInfo(); }
    public void IGetPPTScrollInfo_Editor(EV.PPT_SCROLLINFO_EDITOR a1) { Native.IGetPPTScrollInfo_Editor(a1); }
    public void IGetPrevCommentText() { Native.IGetPrevCommentText(); }
    public EV.PROPERTIES IGetProperties() { return Native.IGetProperties(); }
    public boolean IGetReviewerInfo(int a1, EV.WORD_REVIEWER_INFO a2) { return Native.IGetReviewerInfo(a1, a2); }
    public void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO a1) { Native.IGetRulerbarPgInfo(a1); }
    public EV.SCREEN_POS IGetScreenPos() { return Native.IGetScreenPos(); }
    public EV.SCROLLINFO_EDITOR IGetScrollInfo_Editor() { return Native.IGetScrollInfo_Editor(); }
    public int IGetSectionDocumentInfo() { return Native.IGetSectionDocumentInfo(); }
    public EV.SECTION_INFO IGetSectionInfo(int a1) { return Native.IGetSectionInfo(a1); }
    public EV.SHAPE_3D_FORMAT IGetShape3DFormatInfo() { return Native.IGetShape3DFormatInfo(); }
    public EV.SHAPE_3D_ROTATION IGetShape3DRotationInfo() { return Native.IGetShape3DRotationInfo(); }
    public EV.SHAPE_FILL IGetShapeFillInfo() { return Native.IGetShapeFillInfo(); }
    public EV.SHAPE_GLOW IGetShapeGlowInfo() { return Native.IGetShapeGlowInfo(); }
    public EV.SHAPE_LINE_COLOR IGetShapeLineColorInfo() { return Native.IGetShapeLineColorInfo(); }
    public EV.SHAPE_LINE_STYLE IGetShapeLineStyleInfo() { return Native.IGetShapeLineStyleInfo(); }
    public EV.SHAPE_PICTURE_COLOR IGetShapePictureColorInfo() { return Native.IGetShapePictureColorInfo(); }
    public EV.SHAPE_PICTURE_CORRECTION IGetShapePictureCorrectionInfo() { return Native.IGetShapePictureCorrectionInfo(); }
    public EV.SHAPE_QUICK_STYLE IGetShapeQuickStyleInfo() { return Native.IGetShapeQuickStyleInfo(); }
    public EV.SHAPE_REFLECTION IGetShapeReflectionInfo() { return Native.IGetShapeReflectionInfo(); }
    public EV.SHAPE_SHADOW IGetShapeShadowInfo() { return Native.IGetShapeShadowInfo(); }
    public EV.SHAPE_SIZE IGetShapeSizeInfo() { return Native.IGetShapeSizeInfo(); }
    public EV.SHAPE_SOFTEDGE IGetShapeSoftEdgeInfo() { return Native.IGetShapeSoftEdgeInfo(); }
    public EV.SHAPE_TEXTBOX IGetShapeTextBoxInfo() { return Native.IGetShapeTextBoxInfo(); }
    public int IGetSheetCount() { return Native.IGetSheetCount(); }
    public int IGetSheetDateFormatCodeCount(int a1, int a2) { return Native.IGetSheetDateFormatCodeCount(a1, a2); }
    public String[] IGetSheetDateFormatCodeList(int a1, int a2) { return Native.IGetSheetDateFormatCodeList(a1, a2); }
    public EV.SHEET_EDIT_CFS_INFO IGetSheetEditCF() { return Native.IGetSheetEditCF(); }
    public int IGetSheetEditorMode() { return Native.IGetSheetEditorMode(); }
    public EV.HYPER_LINK_EDITOR IGetSheetHyperLinkInfo() { return Native.IGetSheetHyperLinkInfo(); }
    public void IGetSheetInfo(EV.SHEET_INFO a1, int a2) { Native.IGetSheetInfo(a1, a2); }
    public String[] IGetSheetNameList() { return Native.IGetSheetNameList(); }
    public EV.SHEET_PROTECT_OPTION IGetSheetProtection() { return Native.IGetSheetProtection(); }
    public void IGetSheetScrollInfo_Editor(EV.SHEET_SCROLLINFO_EDITOR a1) { Native.IGetSheetScrollInfo_Editor(a1); }
    public void IGetSheetTextboxRectInfo(int[] a1) { Native.IGetSheetTextboxRectInfo(a1); }
    public int IGetSheetTimeFormatCodeCount(int a1) { return Native.IGetSheetTimeFormatCodeCount(a1); }
    public String[] IGetSheetTimeFormatCodeList(int a1) { return Native.IGetSheetTimeFormatCodeList(a1); }
    public int IGetSlideAnimationList_Count() { return Native.IGetSlideAnimationList_Count(); }
    /**
     * The caller's Rect is passed by reference and nothing comes back through the return value, so
     * any area Native reports has to be read from that Rect.
     */
    public void IGetSlideAreaForSlideShow(Rect a1) { Native.IGetSlideAreaForSlideShow(a1); }
    public int IGetSlideBackgroundColor(int a1) { return Native.IGetSlideBackgroundColor(a1); }
    public int IGetSlideFrameAnimation_Count() { return Native.IGetSlideFrameAnimation_Count(); }
    public int IGetSlideFrameAnimation_Index(int a1) { return Native.IGetSlideFrameAnimation_Index(a1); }
    public void IGetSlideLayout(int a1) { Native.IGetSlideLayout(a1); }
    public String IGetSlideNoteString_Editor(int a1) { return Native.IGetSlideNoteString_Editor(a1); }
    public EV.SLIDE_SHOW_EFFECT IGetSlideShowEffect(int a1) { return Native.IGetSlideShowEffect(a1); }
    public EV.SLIDE_SHOW_SETTING IGetSlideShowSetting() { return Native.IGetSlideShowSetting(); }
    public EV.SLIDE_SHOW_VIDEO_INFO IGetSlideShowVideoInfo() { return Native.IGetSlideShowVideoInfo(); }
    public void IGetSortRange(EV.RANGE a1, int a2) { Native.IGetSortRange(a1, a2); }
    public int IGetStyleTypeIndex() { return Native.IGetStyleTypeIndex(); }
    public EV.SUMMARY_DATA IGetSummaryData() { return Native.IGetSummaryData(); }
    public String[] IGetSystemFontNames() { return Native.IGetSystemFontNames(); }
    public EV.TABLE_ATT IGetTableAtt() { return Native.IGetTableAtt(); }
    public int IGetTableCntInSelection() { return Native.IGetTableCntInSelection(); }
    public EV.TABLE_GUIDES IGetTableGuides() { return Native.IGetTableGuides(); }
    public boolean IGetTableInfo(EV.TABLE_INFO a1) { return Native.IGetTableInfo(a1); }
    public EV.TABLE_STYLE_INFO IGetTableStyleInfo() { return Native.IGetTableStyleInfo(); }
    public EV.TEXT_FLOW IGetTextFlowInfo() { return Native.IGetTextFlowInfo(); }
    public int IGetTextMarkRectInfo(short[] a1, int a2) { return Native.IGetTextMarkRectInfo(a1, a2); }
    public int IGetTextToSpeachString(int a1) { return Native.IGetTextToSpeachString(a1); }
    public int IGetTextWrapType() { return Native.IGetTextWrapType(); }
    public int IGetThemeFormat() { return Native.IGetThemeFormat(); }
    public int IGetTopRedoDataInfo() { return Native.IGetTopRedoDataInfo(); }
    public int IGetTopUndoDataInfo() { return Native.IGetTopUndoDataInfo(); }
    public int IGetTotalReviewerNameCount() { return Native.IGetTotalReviewerNameCount(); }
    public EV.TRACK_CHANGES_MODE_INFO IGetTrackChangesModeInfo() { return Native.IGetTrackChangesModeInfo(); }
    public int IGetTrackMarkupShowState(int a1) { return Native.IGetTrackMarkupShowState(a1); }
    public String[] IGetUseFontNames() { return Native.IGetUseFontNames(); }
    /**
     * Also used by IGetSlideShowVideoInfo, which calls it only after a hit test on the video
     * rectangle succeeds.
     */
    public String IGetVideoPath(boolean a1) { return Native.IGetVideoPath(a1); }
    /**
     * Used by IGetSlideShowVideoInfo to fill its area argument before testing the point, so the
     * Rect must already exist when it is passed in.
     */
    public void IGetVideoRect(Rect a1) { Native.IGetVideoRect(a1); }
    public int IGetViewOption() { return Native.IGetViewOption(); }
    public boolean IGetViewTogetherMode() { return Native.IGetViewTogetherMode(); }
    public EV.WATERMARK IGetWatermark() { return Native.IGetWatermark(); }
    public EV.WORDBORDER IGetWordBorder(int a1) { return Native.IGetWordBorder(a1); }
    public EV.WORD_COUNT_STATISTICS IGetWordCountStatistics(boolean a1) { return Native.IGetWordCountStatistics(a1); }
    public EV.WORD_SHADING_INFO IGetWordShadingInfo(int a1) { return Native.IGetWordShadingInfo(a1); }
    public String IGetWrongSpell(int a1, int a2) { return Native.IGetWrongSpell(a1, a2); }
    public void IGotoAnnotation(int a1, int a2, int a3, int a4, float a5, float a6, float a7, float a8, boolean a9) { Native.IGotoAnnotation(a1, a2, a3, a4, a5, a6, a7, a8, a9); }
    public void IGotoPDFBookmark(long a1) { Native.IGotoPDFBookmark(a1); }
    public boolean IHasPDFAnnotsForPage(int a1) { return Native.IHasPDFAnnotsForPage(a1); }
    public void IHIDAction(int a1, int a2, int a3, int a4, int a5, int a6) { Native.IHIDAction(a1, a2, a3, a4, a5, a6); }
    /**
     * The first parameter is declared as Object, so the compiler accepts any type there; what
     * Native does with it is not limited by this layer.
     */
    public void IImageInsert(Object a1, Bitmap a2, int a3, int a4, boolean a5, boolean a6, int a7, int a8) { Native.IImageInsert(a1, a2, a3, a4, a5, a6, a7, a8); }
    public void IIndentation(int a1) { Native.IIndentation(a1); }
    public void IInfraPenAllErase(boolean a1) { Native.IInfraPenAllErase(a1); }
    /**
     * Three ints passed unchanged; nothing here records whether initialization has run, so other
     * calls are not guarded by it.
     */
    public void IInitialize(int a1, int a2, int a3) { Native.IInitialize(a1, a2, a3); }
    public void IInputChar(int a1) { Native.IInputChar(a1); }
    public void IInsertShapeStyle(int a1, int a2) { Native.IInsertShapeStyle(a1, a2); }
    public void IInsertString(String a1, int a2, int a3) { Native.IInsertString(a1, a2, a3); }
    public void IInsertTable(String a1, boolean a2, int a3) { Native.IInsertTable(a1, a2, a3); }
    public void IInsertTableRowCol(int a1, int a2) { Native.IInsertTableRowCol(a1, a2); }
    public void IInsertTextBox(boolean a1, boolean a2) { Native.IInsertTextBox(a1, a2); }
    public int IIsContinuePageView_Editor() { return Native.IIsContinuePageView_Editor(); }
    public boolean IIsExtractPDFEmbeddedFiles(String a1) { return Native.IIsExtractPDFEmbeddedFiles(a1); }
    public int IIsItalicAttr() { return Native.IIsItalicAttr(); }
    public int IIsLastSlideShow(boolean a1) { return Native.IIsLastSlideShow(a1); }
    public boolean IIsMasterLayoutPageModified(int a1, int a2) { return Native.IIsMasterLayoutPageModified(a1, a2); }
    public boolean IIsNextEffect() { return Native.IIsNextEffect(); }
    public boolean IIsNoneEffect(int a1, int a2) { return Native.IIsNoneEffect(a1, a2); }
    public boolean IIsPDFAddnoteAble() { return Native.IIsPDFAddnoteAble(); }
    public boolean IIsPDFPrintAble() { return Native.IIsPDFPrintAble(); }
    public boolean IIsPDFSaveAble() { return Native.IIsPDFSaveAble(); }
    public int IIsPenDataForFreeDraw() { return Native.IIsPenDataForFreeDraw(); }
    public int IIsPenDataForSlideShow() { return Native.IIsPenDataForSlideShow(); }
    public int IIsPenDataForSlideShow(int a1) { return Native.IIsPenDataForSlideShow(a1); }
    public boolean IIsPossibleToDeleteRow() { return Native.IIsPossibleToDeleteRow(); }
    public boolean IIsPPTMasterMode() { return Native.IIsPPTMasterMode(); }
    public int IIsSlideAnimation(int a1) { return Native.IIsSlideAnimation(a1); }
    public boolean IIsSlideShow() { return Native.IIsSlideShow(); }
    public boolean IIsSlideShowing() { return Native.IIsSlideShowing(); }
    public boolean IIsUsedLayoutPage(int a1, int a2) { return Native.IIsUsedLayoutPage(a1, a2); }
    public boolean IIsWaiting() { return Native.IIsWaiting(); }
    public boolean IIsWaitingStatus() { return Native.IIsWaitingStatus(); }
    public void ILoadMFileData(String a1) { Native.ILoadMFileData(a1); }
    public int ILoadThumbnailPreview(EV.THUMBNAIL_DATA a1) { return Native.ILoadThumbnailPreview(a1); }
    /**
     * Like IImageInsert it takes an Object and a Bitmap first, and it also takes a String in sixth
     * place; all eight arguments go to Native in the same order.
     */
    public void IMediaInsert(Object a1, Bitmap a2, int a3, int a4, boolean a5, String a6, boolean a7, boolean a8) { Native.IMediaInsert(a1, a2, a3, a4, a5, a6, a7, a8); }
    public void IMemoCommand(int a1, EV.MEMO_CMD_DATA a2) { Native.IMemoCommand(a1, a2); }
    public void IModifyPDFAnnotation(long a1, String a2, long a3, long a4) { Native.IModifyPDFAnnotation(a1, a2, a3, a4); }
    public void IMovePage(int a1, int a2) { Native.IMovePage(a1, a2); }
    /**
     * Thirteen arguments mixing ints, Strings and a boolean, forwarded by position; two Strings
     * sit next to each other, so a swapped pair would still compile.
     */
    public void INewDocument(String a1, int a2, int a3, int a4, int a5, int a6, int a7, String a8, String a9, boolean a10, int a11, int a12, int a13) { Native.INewDocument(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13); }
    public void INoMarginView() { Native.INoMarginView(); }
    public void INumberingSetValue(boolean a1, boolean a2, boolean a3, int a4) { Native.INumberingSetValue(a1, a2, a3, a4); }
    /**
     * IOpen and IOpenEx take different argument lists and forward to separate Native methods;
     * neither returns a value here.
     */
    public void IOpen(String a1, int a2, int a3, int a4, int a5, int a6, String a7, String a8) { Native.IOpen(a1, a2, a3, a4, a5, a6, a7, a8); }
    public void IOpenEx(String a1, String a2, Object a3, int a4, String a5, boolean a6, boolean a7) { Native.IOpenEx(a1, a2, a3, a4, a5, a6, a7); }
    /**
     * The only call here that returns a long besides none other; that long matches the first
     * parameter of the read, write, seek, tell, truncate, length and close MFile calls below.
     */
    public long IOpenMFile(String a1, String a2) { return Native.IOpenMFile(a1, a2); }
    public boolean IPageModified_Editor(int a1) { return Native.IPageModified_Editor(a1); }
    public void IParagraphAlign(int a1) { Native.IParagraphAlign(a1); }
    public void IPDFApplySlideAnnot() { Native.IPDFApplySlideAnnot(); }
    public void IPDFBmkCmd(int a1, long a2, Object a3, long a4) { Native.IPDFBmkCmd(a1, a2, a3, a4); }
    public void IPDFMapRectToView(int a1, int a2, int a3, int a4, int a5, int a6, int[] a7) { Native.IPDFMapRectToView(a1, a2, a3, a4, a5, a6, a7); }
    public void IPDFMapRectToViewEX(long a1, int[] a2) { Native.IPDFMapRectToViewEX(a1, a2); }
    public boolean IPDFUpdated() { return Native.IPDFUpdated(); }
    public void IPivotScreen(int a1, int a2, int a3) { Native.IPivotScreen(a1, a2, a3); }
    public void IRangeInputStart(boolean a1) { Native.IRangeInputStart(a1); }
    public void IRangeInputStartSetRange(boolean a1, String a2) { Native.IRangeInputStartSetRange(a1, a2); }
    public void IRangeInputStop() { Native.IRangeInputStop(); }
    /**
     * The byte array is the caller's buffer passed by reference, not copied, and the int result is
     * returned unchanged.
     */
    public int IReadMFile(long a1, byte[] a2) { return Native.IReadMFile(a1, a2); }
    public void IRedoUndo(int a1) { Native.IRedoUndo(a1); }
    public void IReDraw() { Native.IReDraw(); }
    public void IReleaseMFileManager() { Native.IReleaseMFileManager(); }
    public void IRemoveAllPDFAnnotationForSlide(int a1) { Native.IRemoveAllPDFAnnotationForSlide(a1); }
    public void IRemoveMFile(String a1) { Native.IRemoveMFile(a1); }
    public void IRemovePDFAnnotation(long a1) { Native.IRemovePDFAnnotation(a1); }
    public void IRemovePDFAnnotations(long[] a1, int a2) { Native.IRemovePDFAnnotations(a1, a2); }
    public void IReplaceWrongSpell(String a1, String a2) { Native.IReplaceWrongSpell(a1, a2); }
    public void IResizeTable(int a1, String a2) { Native.IResizeTable(a1, a2); }
    public void ISaveDocument(String a1, int a2) { Native.ISaveDocument(a1, a2); }
    public void ISaveMFile(String a1, boolean a2) { Native.ISaveMFile(a1, a2); }
    public void IScroll(int a1, int a2, int a3, int a4, int a5) { Native.IScroll(a1, a2, a3, a4, a5); }
    public void ISearchStart(String a1, boolean a2, boolean a3, boolean a4, boolean a5, boolean a6, int a7, int a8, int a9) { Native.ISearchStart(a1, a2, a3, a4, a5, a6, a7, a8, a9); }
    public void ISearchStop() { Native.ISearchStop(); }
    /**
     * A long followed by two ints, passed in that order; ITellMFile takes the same kind of long
     * and returns an int.
     */
    public void ISeekMFile(long a1, int a2, int a3) { Native.ISeekMFile(a1, a2, a3); }
    public void ISelectAll() { Native.ISelectAll(); }
    public void ISelectAnimationMode(boolean a1) { Native.ISelectAnimationMode(a1); }
    /**
     * The only method here that forwards a Context to Native, since getInterface(Context) drops
     * its argument.
     */
    public void ISetAppInfo(Context a1, boolean a2, int a3, int a4) { Native.ISetAppInfo(a1, a2, a3, a4); }
    public void ISetAutofilterButtonConfigurationEx(String[] a1) { Native.ISetAutofilterButtonConfigurationEx(a1); }
    public void ISetCellProperty(int a1, int a2, int a3, long a4, int a5, boolean a6) { Native.ISetCellProperty(a1, a2, a3, a4, a5, a6); }
    /**
     * One of several listener setters, each passing the caller's listener object straight to
     * Native; this class keeps no reference of its own to any listener.
     */
    public void ISetCellStyleThumbnailListener(EvListener.CellStyleThumbnailListener a1) { Native.ISetCellStyleThumbnailListener(a1); }
    public void ISetChartBorder(int a1, boolean a2, boolean a3) { Native.ISetChartBorder(a1, a2, a3); }
    public int ISetCroppingMode(int a1, int a2) { return Native.ISetCroppingMode(a1, a2); }
    public void ISetDocAuthor(String a1) { Native.ISetDocAuthor(a1); }
    /**
     * The second parameter is typed Object, so any value compiles there; the password String and
     * that object are passed in this order.
     */
    public void ISetDocumentPassword(String a1, Object a2) { Native.ISetDocumentPassword(a1, a2); }
    /**
     * ISetEngineListener, ISetSheetListener and ISetWordListener all take an EngineDrawListener
     * and an EngineViewListener in second and third place; only their first listener type differs.
     */
    public void ISetEngineListener(EvListener.EngineBaseListener a1, EvListener.EngineDrawListener a2, EvListener.EngineViewListener a3) { Native.ISetEngineListener(a1, a2, a3); }
    public void ISetFillColor(int a1) { Native.ISetFillColor(a1); }
    public void ISetFontAttribute(EV.FONT_INFO a1) { Native.ISetFontAttribute(a1); }
    public void ISetFontStyle(int a1) { Native.ISetFontStyle(a1); }
    public void ISetForceDocumentModified(boolean a1) { Native.ISetForceDocumentModified(a1); }
    public void ISetFormCopyPaste(int a1, int a2) { Native.ISetFormCopyPaste(a1, a2); }
    public void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA a1) { Native.ISetFrameDetectionArea(a1); }
    public void ISetFrameGroup(int a1) { Native.ISetFrameGroup(a1); }
    public void ISetGuides(boolean a1) { Native.ISetGuides(a1); }
    public void ISetHeaderFooterNavigation(int a1) { Native.ISetHeaderFooterNavigation(a1); }
    public void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION a1) { Native.ISetHeaderFooterOption(a1); }
    public void ISetHeaderFooterTemplate(int a1, int a2, int a3) { Native.ISetHeaderFooterTemplate(a1, a2, a3); }
    /**
     * The int goes to Native unchanged; no range or unit is checked at this layer.
     */
    public void ISetHeapSize(int a1) { Native.ISetHeapSize(a1); }
    public void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR a1) { Native.ISetHyperLinkInfo(a1); }
    public void ISetInfraPenDrawMode(int a1) { Native.ISetInfraPenDrawMode(a1); }
    public void ISetInfraPenShow(boolean a1) { Native.ISetInfraPenShow(a1); }
    public void ISetInfraPenShow(int a1, int a2) { Native.ISetInfraPenShow(a1, a2); }
    public void ISetInsertPlaceHolderType(int a1, int a2, int a3, int a4, int a5) { Native.ISetInsertPlaceHolderType(a1, a2, a3, a4, a5); }
    /**
     * Three listener objects of different interface types, so the compiler rejects a wrong order
     * here, unlike the int-only calls.
     */
    public void ISetListener(EvListener.WordEditorListener a1, EvListener.PptEditorListener a2, EvListener.PdfViewerListener a3) { Native.ISetListener(a1, a2, a3); }
    public void ISetLocale(int a1) { Native.ISetLocale(a1); }
    public void ISetMasterLayoutFunc(int a1, int a2) { Native.ISetMasterLayoutFunc(a1, a2); }
    public void ISetMasterLayoutMode() { Native.ISetMasterLayoutMode(); }
    public void ISetMediaInfo(EV.MEDIA_INFO a1) { Native.ISetMediaInfo(a1); }
    public void ISetMemoIconSize(int a1) { Native.ISetMemoIconSize(a1); }
    public void ISetMultiObjectAlign(int a1, int a2) { Native.ISetMultiObjectAlign(a1, a2); }
    public void ISetMultiSelect(int a1) { Native.ISetMultiSelect(a1); }
    public void ISetObjDelete() { Native.ISetObjDelete(); }
    public void ISetObjPos(int a1) { Native.ISetObjPos(a1); }
    public void ISetObjResize(int a1, int a2) { Native.ISetObjResize(a1, a2); }
    public void ISetPageBreakEvent(int a1) { Native.ISetPageBreakEvent(a1); }
    public void ISetPageMode(int a1) { Native.ISetPageMode(a1); }
    public void ISetPaperInfo(int a1, EV.PAPER_INFO a2) { Native.ISetPaperInfo(a1, a2); }
    public void ISetParaAttribute(EV.PARAATT_INFO a1) { Native.ISetParaAttribute(a1); }
    public void ISetPdfAnnotListener(EvListener.PdfAnnotListener a1) { Native.ISetPdfAnnotListener(a1); }
    public void ISetPDFListWidgetAnnotation(long a1, int a2) { Native.ISetPDFListWidgetAnnotation(a1, a2); }
    public void ISetPdfWidgetListener(EvListener.PdfWidgetListener a1) { Native.ISetPdfWidgetListener(a1); }
    public void ISetPDFWidgetOnOff(boolean a1) { Native.ISetPDFWidgetOnOff(a1); }
    public void ISetPenColor(int a1) { Native.ISetPenColor(a1); }
    public void ISetPenColor(int a1, int a2, int a3) { Native.ISetPenColor(a1, a2, a3); }
    public void ISetPenMode(int a1, boolean a2) { Native.ISetPenMode(a1, a2); }
    /**
     * Four int arrays and an int are passed by reference and unchecked; any link between the array
     * lengths and the final int is left to Native.
     */
    public void ISetPenPosition(int[] a1, int[] a2, int[] a3, int[] a4, int a5) { Native.ISetPenPosition(a1, a2, a3, a4, a5); }
    public void ISetPenSize(int a1) { Native.ISetPenSize(a1); }
    public void ISetPenTransparency(int a1) { Native.ISetPenTransparency(a1); }
    public void ISetPPTSlideGLSync(boolean a1) { Native.ISetPPTSlideGLSync(a1); }
    public void ISetPrintEx(EV.PRINT_INFO a1) { Native.ISetPrintEx(a1); }
    public void ISetPrintMode() { Native.ISetPrintMode(); }
    public void ISetProperties(EV.PROPERTIES a1) { Native.ISetProperties(a1); }
    public void ISetReadingHighlight(String a1, int a2, int a3, boolean a4, boolean a5, boolean a6) { Native.ISetReadingHighlight(a1, a2, a3, a4, a5, a6); }
    public void ISetRefNote(int a1, int a2) { Native.ISetRefNote(a1, a2); }
    public void ISetReplace(String a1, int a2, int a3, int a4, String a5, int a6, int a7, int a8, int a9) { Native.ISetReplace(a1, a2, a3, a4, a5, a6, a7, a8, a9); }
    public void ISetResetUndoData() { Native.ISetResetUndoData(); }
    public void ISetReviewerShowState(int[] a1, int a2) { Native.ISetReviewerShowState(a1, a2); }
    public void ISetRevisionState(int a1, int a2) { Native.ISetRevisionState(a1, a2); }
    public void ISetScreenMode(int a1) { Native.ISetScreenMode(a1); }
    public void ISetShadowStyle(int a1) { Native.ISetShadowStyle(a1); }
    public void ISetShapeProperty(int a1, boolean a2, EV.SHAPE_PROPERTY a3) { Native.ISetShapeProperty(a1, a2, a3); }
    public void ISetShapeStyleThumbnailListener(EvListener.ShapeStyleThumbnailListener a1) { Native.ISetShapeStyleThumbnailListener(a1); }
    public void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO a1) { Native.ISetSheetEditCF(a1); }
    public void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR a1) { Native.ISetSheetHyperLinkInfo(a1); }
    public void ISetSheetListener(EvListener.EngineSheetListener a1, EvListener.EngineDrawListener a2, EvListener.EngineViewListener a3) { Native.ISetSheetListener(a1, a2, a3); }
    public void ISetSheetProtection(EV.SHEET_PROTECT_OPTION a1) { Native.ISetSheetProtection(a1); }
    /**
     * Overloaded with twelve and fifteen ints, each forwarding to the Native overload of the same
     * arity; ISetSlideAnimationAdd has the same two shapes.
     */
    public void ISetSlideAnimation(int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12) { Native.ISetSlideAnimation(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12); }
    public void ISetSlideAnimation(int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12, int a13, int a14, int a15) { Native.ISetSlideAnimation(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14, a15); }
    public void ISetSlideAnimationAdd(int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12) { Native.ISetSlideAnimationAdd(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12); }
    public void ISetSlideAnimationAdd(int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12, int a13, int a14, int a15) { Native.ISetSlideAnimationAdd(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14, a15); }
    public void ISetSlideAnimationDelete(int a1) { Native.ISetSlideAnimationDelete(a1); }
    public void ISetSlideAnimationFrameSelect(int a1) { Native.ISetSlideAnimationFrameSelect(a1); }
    public void ISetSlideAnimationMove(int a1, int a2) { Native.ISetSlideAnimationMove(a1, a2); }
    /**
     * Thirteen ints then a long; the long in last place is the one argument whose type sets it
     * apart from the rest.
     */
    public void ISetSlideAnimationPreview(int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11, int a12, int a13, long a14) { Native.ISetSlideAnimationPreview(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14); }
    public void ISetSlideBackgroundColor(int a1) { Native.ISetSlideBackgroundColor(a1); }
    public void ISetSlideHide(int a1, boolean a2) { Native.ISetSlideHide(a1, a2); }
    public void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING a1) { Native.ISetSlideShowSetting(a1); }
    public void ISetSummaryData(int a1, Object a2, String a3, String a4) { Native.ISetSummaryData(a1, a2, a3, a4); }
    public void ISetTableAtt(EV.TABLE_ATT a1) { Native.ISetTableAtt(a1); }
    public void ISetTableInfo(int a1, String a2, int a3, int a4) { Native.ISetTableInfo(a1, a2, a3, a4); }
    public void ISetTableProperty(int a1, int a2, int a3, int a4, long a5, long a6, int a7, boolean a8) { Native.ISetTableProperty(a1, a2, a3, a4, a5, a6, a7, a8); }
    public void ISetTableSelection(int a1, int a2) { Native.ISetTableSelection(a1, a2); }
    public void ISetTableStyleInfo(int a1, int a2, int a3) { Native.ISetTableStyleInfo(a1, a2, a3); }
    /**
     * A String and a long passed in that order with no check on either at this layer.
     */
    public void ISetTempPath(String a1, long a2) { Native.ISetTempPath(a1, a2); }
    public void ISetTextFlow(int a1, int a2, int a3) { Native.ISetTextFlow(a1, a2, a3); }
    public void ISetTextWrapType(int a1) { Native.ISetTextWrapType(a1); }
    public void ISetThumbnailListener(EvListener.ThumbnailListener a1) { Native.ISetThumbnailListener(a1); }
    public void ISetTrackChangesMode(boolean a1, int a2) { Native.ISetTrackChangesMode(a1, a2); }
    public void ISetTrackMarkupShowState(boolean a1, int a2) { Native.ISetTrackMarkupShowState(a1, a2); }
    public void ISetViewMode(int a1) { Native.ISetViewMode(a1); }
    public void ISetViewTogether(boolean a1, boolean a2) { Native.ISetViewTogether(a1, a2); }
    public void ISetWatermark(EV.WATERMARK a1) { Native.ISetWatermark(a1); }
    public void ISetWebMode() { Native.ISetWebMode(); }
    public void ISetWordBackgroundColor(EV.SHAPE_FILL a1) { Native.ISetWordBackgroundColor(a1); }
    public void ISetWordBorder(EV.WORDBORDER a1) { Native.ISetWordBorder(a1); }
    public void ISetWordListener(EvListener.EngineWordListener a1, EvListener.EngineDrawListener a2, EvListener.EngineViewListener a3) { Native.ISetWordListener(a1, a2, a3); }
    public void ISetZipPassword(String a1, String a2) { Native.ISetZipPassword(a1, a2); }
    /**
     * Eleven ints forwarded by position; none is named or checked here, so an argument placed in
     * the wrong slot still compiles and reaches Native.
     */
    public void ISetZoom(int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10, int a11) { Native.ISetZoom(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11); }
    public void ISheetCalculateNow() { Native.ISheetCalculateNow(); }
    public int ISheetClear(int a1) { return Native.ISheetClear(a1); }
    /**
     * Takes a short rather than an int, so a caller holding an int must narrow it explicitly,
     * which drops its upper bits.
     */
    public void ISheetDataValidationAnswerError(short a1) { Native.ISheetDataValidationAnswerError(a1); }
    public void ISheetDataValidationDropDownInput(String a1) { Native.ISheetDataValidationDropDownInput(a1); }
    public void ISheetDeleteCommentText() { Native.ISheetDeleteCommentText(); }
    public void ISheetDrawFormulaRange(boolean a1, boolean a2) { Native.ISheetDrawFormulaRange(a1, a2); }
    public void ISheetEdit(int a1, String a2, int a3, int a4, int a5, int a6, int a7) { Native.ISheetEdit(a1, a2, a3, a4, a5, a6, a7); }
    public void ISheetFilter() { Native.ISheetFilter(); }
    public void ISheetFilterCommand(int a1, int a2, boolean a3, String[] a4, int a5) { Native.ISheetFilterCommand(a1, a2, a3, a4, a5); }
    public boolean ISheetFilterIsRunning() { return Native.ISheetFilterIsRunning(); }
    public boolean ISheetFilterStateIsChangedByCommand() { return Native.ISheetFilterStateIsChangedByCommand(); }
    public void ISheetFindReplace(String a1, String a2, int a3) { Native.ISheetFindReplace(a1, a2, a3); }
    public void ISheetFixFrame() { Native.ISheetFixFrame(); }
    public void ISheetFocus() { Native.ISheetFocus(); }
    public void ISheetFormat(EV.SHEET_FORMAT a1) { Native.ISheetFormat(a1); }
    public void ISheetFunction(int a1) { Native.ISheetFunction(a1); }
    public int ISheetGetColumnDefaultWidth() { return Native.ISheetGetColumnDefaultWidth(); }
    public int ISheetGetPrintTotalPage(int a1) { return Native.ISheetGetPrintTotalPage(a1); }
    public boolean ISheetGetSortKeyInfoExtend(EV.SORTING_INFO a1) { return Native.ISheetGetSortKeyInfoExtend(a1); }
    public String ISheetGetTextBoxText() { return Native.ISheetGetTextBoxText(); }
    public void ISheetGoToCell(String a1, boolean a2) { Native.ISheetGoToCell(a1, a2); }
    public void ISheetHideShowOutlineGroup(int a1, int a2, int a3, boolean a4, boolean a5) { Native.ISheetHideShowOutlineGroup(a1, a2, a3, a4, a5); }
    public void ISheetHyperLinkRun() { Native.ISheetHyperLinkRun(); }
    public void ISheetInputField(int a1) { Native.ISheetInputField(a1); }
    public void ISheetInsertCell(int a1, int a2) { Native.ISheetInsertCell(a1, a2); }
    public void ISheetInsertColumns(int a1, int a2, int a3) { Native.ISheetInsertColumns(a1, a2, a3); }
    public void ISheetInsertCommentText(String a1) { Native.ISheetInsertCommentText(a1); }
    public void ISheetInsertRows(int a1, int a2, int a3) { Native.ISheetInsertRows(a1, a2, a3); }
    public boolean ISheetIsExistFilterState() { return Native.ISheetIsExistFilterState(); }
    public boolean ISheetIsObjClicked() { return Native.ISheetIsObjClicked(); }
    public boolean ISheetIsTextBox() { return Native.ISheetIsTextBox(); }
    public boolean ISheetIsWholeCols() { return Native.ISheetIsWholeCols(); }
    public boolean ISheetIsWholeRows() { return Native.ISheetIsWholeRows(); }
    public void ISheetMerge() { Native.ISheetMerge(); }
    public void ISheetRemoveHyperlink(short a1) { Native.ISheetRemoveHyperlink(a1); }
    public void ISheetSetAlignment(int a1, int a2, int a3, boolean a4) { Native.ISheetSetAlignment(a1, a2, a3, a4); }
    public void ISheetSetAutoFormula(int a1) { Native.ISheetSetAutoFormula(a1); }
    public void ISheetSetColor(long a1, boolean a2) { Native.ISheetSetColor(a1, a2); }
    public void ISheetSetColumnDefaultWidth(int a1) { Native.ISheetSetColumnDefaultWidth(a1); }
    public void ISheetSetFormulaRangeColor(int[] a1) { Native.ISheetSetFormulaRangeColor(a1); }
    public void ISheetSetRowColSize(int a1, int a2, int a3) { Native.ISheetSetRowColSize(a1, a2, a3); }
    public void ISheetSetTextboxEditMode(int a1) { Native.ISheetSetTextboxEditMode(a1); }
    public void ISheetSetTextboxText(String a1, int a2) { Native.ISheetSetTextboxText(a1, a2); }
    public void ISheetShowHideRowCol(int a1, int a2, int a3) { Native.ISheetShowHideRowCol(a1, a2, a3); }
    public void ISheetSortExtend(EV.SORTING_INFO a1) { Native.ISheetSortExtend(a1); }
    public void ISheetTableTotalsRow(int a1) { Native.ISheetTableTotalsRow(a1); }
    public void ISheetWrap(boolean a1) { Native.ISheetWrap(a1); }
    public boolean IsLassoViewMode_Editor() { return Native.IsLassoViewMode_Editor(); }
    public void ISlideManage(int a1, int a2, int a3, int a4, int a5, EV.PPTSLIDE_PAGE_LIST a6) { Native.ISlideManage(a1, a2, a3, a4, a5, a6); }
    public void ISlideNoteInput(int a1, String a2, int a3) { Native.ISlideNoteInput(a1, a2, a3); }
    public int ISlideObjStartEx(int a1, int a2, float a3, int a4) { return Native.ISlideObjStartEx(a1, a2, a3, a4); }
    public void ISlideShowContinue() { Native.ISlideShowContinue(); }
    public void ISlideShowEnd(int a1, int a2, int a3, int a4, int a5, int a6, int a7) { Native.ISlideShowEnd(a1, a2, a3, a4, a5, a6, a7); }
    public void ISlideShowPlay(int a1) { Native.ISlideShowPlay(a1); }
    public void ISlideShowPlay(int a1, int a2, int a3, boolean a4) { Native.ISlideShowPlay(a1, a2, a3, a4); }
    public void ISlideShowPlayAsync(int a1, int a2, int a3, boolean a4) { Native.ISlideShowPlayAsync(a1, a2, a3, a4); }
    public void ISlideShowStart(int a1, int a2, int a3, int a4, int a5, int a6, int a7) { Native.ISlideShowStart(a1, a2, a3, a4, a5, a6, a7); }
    public void ISpellCheckScreen(boolean a1) { Native.ISpellCheckScreen(a1); }
    /**
     * Eight arrays and two ints, all passed by reference or value with no copying or length checks
     * here.
     */
    public void ISpellCheckWrongList(String[] a1, int[] a2, int[] a3, int[] a4, int[] a5, int[] a6, int[] a7, int[] a8, int a9, int a10) { Native.ISpellCheckWrongList(a1, a2, a3, a4, a5, a6, a7, a8, a9, a10); }
    public boolean IsPenDrawFrameShow() { return Native.IsPenDrawFrameShow(); }
    public int IsStartOfSentence_Editor() { return Native.IsStartOfSentence_Editor(); }
    public void IStopFlicking() { Native.IStopFlicking(); }
    public void IStopSlideEffect() { Native.IStopSlideEffect(); }
    public void IStopSlideEffect(int a1) { Native.IStopSlideEffect(a1); }
    public int IsWebMode() { return Native.IsWebMode(); }
    public int ITellMFile(long a1) { return Native.ITellMFile(a1); }
    /**
     * ITransferFromMFile and ITransferToMFile take their longs and ints in different orders,
     * long-long-int-int versus long-int-int-long, so the two cannot share an argument list.
     */
    public void ITransferFromMFile(long a1, long a2, int a3, int a4) { Native.ITransferFromMFile(a1, a2, a3, a4); }
    public void ITransferToMFile(long a1, int a2, int a3, long a4) { Native.ITransferToMFile(a1, a2, a3, a4); }
    public void ITruncateMFile(long a1, int a2) { Native.ITruncateMFile(a1, a2); }
    /**
     * The caller's byte array and an int go to Native together; no check here ties the int to the
     * array length.
     */
    public void IWriteMFile(long a1, byte[] a2, int a3) { Native.IWriteMFile(a1, a2, a3); }
    /**
     * One of two lowercase-named pass-throughs; like the others it forwards the boolean unchanged
     * to the Native method of the same name.
     */
    public void setFocusActiveCell(boolean a1) { Native.setFocusActiveCell(a1); }
    public void setUseExtBitmap(boolean a1) { Native.setUseExtBitmap(a1); }

    /**
     * Slide-show video hit test: the path of the current slide's video when (x, y) falls inside
     * it, with the video's screen rectangle written to area; null when the point misses it.
     * external picks the external video path, as in IGetVideoPath.
     */
    public String IGetSlideShowVideoInfo(int x, int y, Rect area, boolean external) {
        // Runs first so that area holds the video rectangle before the test below; area must not
        // be null, since isEmpty is then called on it.
        IGetVideoRect(area);
        // An empty rectangle returns null at once; otherwise Android's Rect.contains counts the
        // left and top edges as inside and the right and bottom as outside, so with area (100, 50,
        // 300, 200) the point (299, 199) hits and (300, 100) misses.
        if (area.isEmpty() || !area.contains(x, y))
            return null;
        // Reached only on a hit, so IGetVideoPath is never called for a missed point; area keeps
        // the rectangle from IGetVideoRect whichever way the method returns.
        return IGetVideoPath(external);
    }
}
