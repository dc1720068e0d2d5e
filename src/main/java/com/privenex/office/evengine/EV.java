/*
 * Holds the plain data records that pass between the office screens and the engine, and each get
 * method at the end returns a freshly allocated record. Each inner class is a mutable record of
 * public fields, and a few carry a small helper. The inner classes are not static, so every record
 * is created through an EV instance and keeps a reference to it. Fields start at Java defaults (0,
 * false, null), so nested records and arrays stay null until a caller assigns them. The exceptions
 * are getSheetEditCF and getSheetAutoFilterContext, which allocate their sub-records before
 * returning. MEMO_CMD_DATA, PDF_BOOKMARK_LIST_ITEM and WORD_REVIEWER_INFO have clear() so that one
 * record can be reused.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * The engine's data structures: one inner class a structure, with the fields the office code reads
 * and writes (EvInterface.getInterface().EV().new CONFIG_INFO()), and getters that hand out a new one.
 */
public class EV {
    /**
     * getSheetEditCF allocates one of these for each rule, so a rule obtained there never has this
     * block null. Its colors are plain ints, unlike COLOR_INFO, whose nColor is a long.
     */
    public class ABOVE_AVERAGE_PROPERTY {
        public boolean bAboveAverage;
        public boolean bEqualAverage;
        public int nBorderColor;
        public int nFillColor;
        public int nStdDev;
        public int nTextColor;
    }

    /**
     * Wraps a single POINT that starts null, so reading point.x on a record nobody filled throws
     * NullPointerException.
     */
    public class ADJUST_HANDLE {
        public POINT point;
    }

    /**
     * nColorinfo starts null. Copying this record field by field shares that COLOR_INFO rather
     * than duplicating it, so a change through one copy shows in the other.
     */
    public class ANIMATION_INFO {
        public int nAngle;
        public COLOR_INFO nColorinfo;
        public int nDelay;
        public int nDuration;
        public int nFrameID;
        public int nFrameType;
        public int nOrder;
        public int nPageNum;
        public int nPresetClass;
        public int nPresetID;
        public int nScaleX;
        public int nScaleY;
        public int nSubType;
        public int nTimingType;
        public int nTransparency;
    }

    /**
     * nAnimationOrderCnt and ptAnimationOrder are set separately, and nothing in this class
     * derives one from the other. A loop that runs to the count therefore relies on whoever filled
     * the record to keep the count no larger than the array.
     */
    public class ANIMATION_OBJECT {
        public int nAnimationOrderCnt;
        public int nFrameId;
        public int[] ptAnimationOrder;
    }

    /**
     * All four members are ints. getShapeProperty does not allocate this record, and a
     * SHAPE_LINE_STYLE holds one only once stArrow is assigned.
     */
    public class ARROW {
        public int nBeginSize;
        public int nBeginType;
        public int nEndSize;
        public int nEndType;
    }

    public class BOOKMARK_INFO {
        public int nPage;
    }

    /**
     * WORDBORDER holds four of these, one per side. bExist is a boolean, while most b-prefixed
     * members in this file are ints.
     */
    public class BORDER_LINE {
        public boolean bExist;
        public int nColor;
        public int nLineStyle;
        public int nSpace;
        public int nWidthPrefix;
    }

    public class BULLET_ITEM_INFO {
        public int nBulletMode;
        public int nBulletType;
    }

    /**
     * BulletItemInfo starts null. Once an array is assigned, its slots are null too until each
     * BULLET_ITEM_INFO is created through an EV instance.
     */
    public class BULLET_TYPE {
        public BULLET_ITEM_INFO[] BulletItemInfo;
        public int nCurOutlineNumer;
    }

    /**
     * bReplacementAllowed is an int, so a yes or no test on it has to compare it with 0.
     */
    public class BWP_GRAP_ATTR_INFO {
        public int bReplacementAllowed;
        public int eObjectType;
        public int nShapeType;
    }

    /**
     * All four members are ints, with the status split across nStatusOP and nStatusOPEx.
     */
    public class BWP_OP_INFO {
        public int nCaretMode;
        public int nObjectType;
        public int nStatusOP;
        public int nStatusOPEx;
    }

    /**
     * bCaret is an int, not a boolean, so a true or false test has to compare it with 0. nX, nY,
     * nWidth and nHeight are separate ints with no checks between them.
     */
    public class CARET_INFO {
        public int bCaret;
        public int nDirection;
        public int nFrameType;
        public int nHeight;
        public int nWidth;
        public int nX;
        public int nY;
    }

    public class CARET_POS {
        public int nColPos;
        public int nParaPos;
    }

    /**
     * getSheetEditCF allocates all three custom-attribute blocks. A record created any other way
     * has all three null.
     */
    public class CELL_VALUE_BASE_PROPERTY {
        public COLOR_SCALE_CUSTOM_ATTR colorScaleCustomAttr;
        public DATABAR_CUSTOM_ATTR databarCustomAttr;
        public ICONSET_CUSTOM_ATTR iconsetCustomAttr;
    }

    /**
     * Several b-prefixed members here are char or char arrays, not booleans, while bAxesInfo is an
     * int array. All arrays start null.
     */
    public class CHART_AXES {
        public int[] bAxesInfo;
        public char[] bExistAxes;
        public char bHasMinusValue;
        public char[] bScaleInfo;
        public double[] dLogBase;
        public int[] nAlignment;
        public int nChart;
        public int[] nUnitIndex;
    }

    /**
     * One edited cell: nCol and nRow with its text in szValue. getChartBwpCellEditData hands out a
     * new one for each cell, of the type that CHART_BWP_SET_VALUE.pDataArray holds.
     */
    public class CHART_BWP_CELL_EDIT_DATA {
        public int nCol;
        public int nRow;
        public String szValue;
    }

    /**
     * pDataArray starts null, and a new array's slots are null too, so a caller sizes the array
     * and fills every slot before passing the record on.
     */
    public class CHART_BWP_SET_VALUE {
        public CHART_BWP_CELL_EDIT_DATA[] pDataArray;
    }

    /**
     * Set fills nine of the sixteen fields. bExternData, bFrameBorder, bPlotBorder, bPlotVisOnly,
     * bTitleOverlay, szRange and tRange keep whatever they held, so a record reused for a second
     * chart carries those over.
     */
    public class CHART_DATA {
        public int bExternData;
        public int bFrameBorder;
        public char bPlaceHolder;
        public int bPlotBorder;
        public int bPlotVisOnly;
        public int bSeriesInRows;
        public int bTitleOverlay;
        public int nLegend;
        public int nMainType;
        public int nStyleID;
        public int nSubType;
        public String szRange;
        public String szTitle;
        public String szXAxisTitle;
        public String szYAxisTitle;
        public RANGE tRange;

        /** Fills the fields a chart is created or modified with (see InsertControllerImpl). */
        public void Set(int mainType, String title, String xAxisTitle, String yAxisTitle, int legend,
                        int seriesInRows, int subType, int styleId, boolean placeHolder) {
            nMainType = mainType;
            szTitle = title;
            szXAxisTitle = xAxisTitle;
            szYAxisTitle = yAxisTitle;
            nLegend = legend;
            // seriesInRows arrives as an int and is stored as is, while placeHolder arrives as a
            // boolean and is converted below.
            bSeriesInRows = seriesInRows;
            nSubType = subType;
            nStyleID = styleId;
            // true is stored as char 1 and false as char 0. For example, Set(…, true) leaves
            // bPlaceHolder equal to (char) 1, which compares equal to the int 1.
            bPlaceHolder = (char) (placeHolder ? 1 : 0);
        }
    }

    public class CHART_DATALABEL {
        public boolean bEnableNumFmt;
        public int nDecPlaces;
        public int nFlag;
        public int nLabelPos;
        public int nNegativeType;
        public int nSeperatePos;
        public int nShowOption;
    }

    public class CHART_FONT {
        public String fName;
        public float fRatio;
    }

    public class CHART_INFO {
    }

    public class CHART_RAW_DATA {
        public String strCellDataList;
    }

    public class CHART_RAW_DATA_SIZE {
        public int nLTCol;
        public int nLTRow;
        public int nRBCol;
        public int nRowCount;
    }

    /**
     * nChartStyleCnt and nChartStyleList are filled independently, and nothing here keeps the
     * count equal to the list's length.
     */
    public class CHART_STYLE_LIST_INFO {
        public int nChartStyleCnt;
        public int[] nChartStyleList;
    }

    public class CHART_TITLE {
        public int nModifyMask;
        public String szTitle;
    }

    /**
     * Same x and y layout as POINT, CLIP_START, EDITING_START, EDITING_END, START_POINT and
     * END_POINT, but a distinct type. One cannot be assigned where another is expected, so values
     * move between them field by field.
     */
    public class CLIP_END {
        public int x;
        public int y;
    }

    public class CLIP_START {
        public int x;
        public int y;
    }

    /**
     * nColor is a long, unlike the int color fields elsewhere in this file, so storing it into one
     * of those needs an explicit cast that keeps only the low 32 bits. bAutoColor is an int, while
     * bNoColor is a boolean.
     */
    public class COLOR_INFO {
        public int bAutoColor;
        public boolean bNoColor;
        public long nColor;
        public int nThemePaletteIndex;
    }

    public class COLOR_SCALE_CUSTOM_ATTR {
        public int nCfvoMaxType;
        public int nCfvoMidType;
        public int nCfvoMinType;
        public int nMaxColor;
        public int nMidColor;
        public int nMinColor;
        public String szCFRuleValueMax;
        public String szCFRuleValueMid;
        public String szCFRuleValueMin;
    }

    /**
     * getConfigInfo returns this with every field 0. The class does not check nCurPage against
     * nTotalPages, or nZoomRatio against nMinZoom and nMaxZoom.
     */
    public class CONFIG_INFO {
        public int nCurCenterPage;
        public int nCurPage;
        public int nFitToWidthZoomValue;
        public int nMaxZoom;
        public int nMinZoom;
        public int nReflowState;
        public int nTotalPages;
        public int nZoomRatio;
    }

    /**
     * Like ADJUST_HANDLE, its point starts null until a POINT is assigned.
     */
    public class CONNECTION_POINT {
        public POINT point;
    }

    public class CONTAIN_FORMAT_OPTION_PROPERTY {
        public int nBorderColor;
        public int nFillColor;
        public int nOperatorType;
        public int nTextColor;
        public String szCFRuleFormula1;
        public String szCFRuleFormula2;
        public String szCFRuleTimePeriod;
    }

    /**
     * Its positive and negative colors are separate ints. The two bSameAsPositive flags sit beside
     * them, and this class does not apply them to those values.
     */
    public class DATABAR_CUSTOM_ATTR {
        public boolean bDrawBorder;
        public boolean bGradiant;
        public boolean bRTL;
        public boolean bSameAsPositiveBorder;
        public boolean bSameAsPositiveFill;
        public boolean bShowValue;
        public int nAxisColor;
        public int nAxisType;
        public int nBorderColor;
        public int nCfvoMaxType;
        public int nCfvoMinType;
        public int nFillColor;
        public int nNegativeAxisColor;
        public int nNegativeBorderColor;
        public int nNegativeFillColor;
        public String szCFRuleValueMax;
        public String szCFRuleValueMin;
    }

    /**
     * Its three colors and lSelectedColor are longs like COLOR_INFO.nColor, so putting them into
     * int fields needs a narrowing cast.
     */
    public class DRAW_GRADIENTCOLOR_INFO {
        public boolean bBright;
        public boolean bSupport;
        public long lColor1;
        public long lColor2;
        public long lColor3;
        public long lSelectedColor;
    }

    public class DUALVIEW_POS {
        public int nPosX;
        public int nPosY;
    }

    public class DUP_UNIQUE_PROPERTY {
        public int nBorderColor;
        public int nFillColor;
        public int nTextColor;
    }

    public class EDITING_END {
        public int x;
        public int y;
    }

    public class EDITING_START {
        public int x;
        public int y;
    }

    /**
     * Each count sits beside an array of similar name, such as nObjPointCnt beside ptObjPoint. No
     * code here ties a count to its array's length, and every array, and ptObjRange, start null.
     */
    public class EDITOR_OBJECT_POINTARRAY {
        public int nAnimationCount;
        public int nAnimationOrderCnt;
        public int nConnectionPointCnt;
        public int nMultiObj;
        public int nObjPointCnt;
        public int nSmartGuidesCnt;
        public ADJUST_HANDLE[] ptAdjustHandle;
        public int ptAdjustHandleCnt;
        public int[] ptAnimationOrder;
        public CONNECTION_POINT[] ptConnectionPoint;
        public OBJ_POINT[] ptObjPoint;
        public RANGE ptObjRange;
        public SMART_GUIDES_TYPE[] ptSmartGuidesType;
    }

    public class END_POINT {
        public int x;
        public int y;
    }

    public class EXPRESSION_PROPERTY {
        public int nBorderColor;
        public int nFillColor;
        public int nTextColor;
        public String szCFRuleExpression;
    }

    /**
     * fFSize is a float, while nWidth and nHeight are ints. nFColor is an int color, and stFColor
     * is a COLOR_INFO reference that starts null; nothing here keeps the two in step. The same
     * holds for stBColor and stUColor.
     */
    public class FONT_ATT {
        public float fFSize;
        public int nFColor;
        public int nFontAtt;
        public int nHeight;
        public int nMaskFontAtt;
        public int nMaskFontAttEx;
        public int nUNum;
        public int nWidth;
        public COLOR_INFO stBColor;
        public COLOR_INFO stFColor;
        public COLOR_INFO stUColor;
        public String szEngFontName;
        public String szFontName;
    }

    /**
     * fontAtt starts null, so a FONT_INFO from ev.new FONT_INFO() needs a FONT_ATT assigned before
     * any attribute can be written through it.
     */
    public class FONT_INFO {
        public boolean bUndo;
        public FONT_ATT fontAtt;
    }

    public class FRAME_DETECTION_AREA {
        public float m_dDeviceDIP;
        public int m_nAdjustHandleDetectionMargin;
        public int m_nCtrlBoxMargin;
        public int m_nFrameDetectionMargin;
        public int m_nRotCtrlBoxHeight;
        public int m_nSheetDetectionMargin;
        public int m_nVMLShapeHandlePosMargin;
    }

    public class GRADIENT_FILL {
    }

    public class GRADIENT_STOP {
        public COLOR_INFO nGradientStopColor;
        public int nGradientStopLocation;
        public int nGradientStopTranparency;
    }

    public class GRAP_ATT {
        public int is2007DocxVML;
        public int is3D;
        public int is3DBevel;
        public int isDML;
        public int isODTFrame;
        public int isSupport3D;
        public int isSupport3DBevel;
        public int isSupportArtisticEffects;
        public int isSupportBgFillStyle;
        public int isSupportPerspectiveShadowForPPT;
        public int isSupportTxt3DRotate;
    }

    /**
     * nBorderLeftColor and nCellColor are COLOR_INFO references that start null, while the mask,
     * style and width members are plain ints.
     */
    public class GUI_BORDER_EVENT {
        public int bBorderOutlineEnabled;
        public COLOR_INFO nBorderLeftColor;
        public int nBorderMask;
        public int nBorderStyle;
        public int nBorderWidth;
        public COLOR_INFO nCellColor;
        public int nColorMask;
    }

    public class HEADER_FOOTER_OPTION {
        public boolean bFooterLinkedToPreviousSection;
        public boolean bHeaderLinkedToPreviousSection;
        public boolean bOptionDifferentFirstPage;
        public boolean bOptionDifferentOddEvenPage;
    }

    /**
     * getHyperLinkEditor returns one with bUse and bAutoHyper false, every int 0 and all three
     * strings null, so a reader has to allow for null text.
     */
    public class HYPER_LINK_EDITOR {
        public boolean bAutoHyper;
        public boolean bUse;
        public int nLinkType;
        public int nLinkTypeMouseOver;
        public int nPageNum;
        public int nRunType;
        public int nSheet;
        public String szHyperCell;
        public String szHyperLink;
        public String szHyperText;
    }

    public class ICONSET_CUSTOM_ATTR {
        public boolean bIconsetGte1;
        public boolean bIconsetGte2;
        public boolean bIconsetGte3;
        public boolean bIconsetGte4;
        public boolean bIconsetReverse;
        public boolean bShowValue;
        public int nCfvoType1;
        public int nCfvoType2;
        public int nCfvoType3;
        public int nCfvoType4;
        public int nIconType;
        public String szCFRuleValue1;
        public String szCFRuleValue2;
        public String szCFRuleValue3;
        public String szCFRuleValue4;
    }

    public class MEDIA_INFO {
        public boolean bLoop;
    }

    public class MEMO_CMD_DATA {
        public boolean bShow;
        public int nMemoId;
        public int page_num;
        public String strMemo;
        public String szAuthor;
        public String szDate;

        /** Empties the fields for the next command. */
        public void clear() {
            bShow = false;
            nMemoId = 0;
            page_num = 0;
            // Strings go back to null, not to an empty string, so a reader after clear() sees null
            // for strMemo, szAuthor and szDate.
            strMemo = null;
            szAuthor = null;
            szDate = null;
        }
    }

    /**
     * point starts null, so nObjectType can be set while the position is still missing.
     */
    public class OBJ_POINT {
        public int nObjectType;
        public POINT point;
    }

    public class PAGE_DISPLAY_INFO {
        public int nPageFooterBoundaryHeight;
        public int nPageHeaderBoundaryHeight;
        public int nPageHeight;
        public int nPageNum;
        public int nPageWidth;
        public int nScreenPagePosX;
        public int nScreenPagePosY;

        /** The engine filled in a page: it has a size. */
        public boolean isValidInfo() {
            // Both sizes must be positive. A width of 800 with a height of 0 gives false, as does
            // a fresh ev.new PAGE_DISPLAY_INFO(), where both are 0. The page number and screen
            // position are not checked.
            return nPageWidth > 0 && nPageHeight > 0;
        }
    }

    /**
     * nColSpace and nColWid are arrays held apart from nColNum. getPaperInfo returns them null,
     * and nothing here sizes them to the column count.
     */
    public class PAPER_INFO {
        public boolean bEqualWidth;
        public int eColumnLineStyle;
        public int eColumnType;
        public int eMenuType;
        public int ePaperApply;
        public int ePaperMargin;
        public int nBottom;
        public int nColNum;
        public int[] nColSpace;
        public int[] nColWid;
        public int nColumnLineColor;
        public int nColumnLineThickness;
        public int nLeft;
        public int nPageDirection;
        public int nPaperMask;
        public int nPaperSize;
        public int nPaperWidth;
        public int nRight;
        public int nTop;
    }

    /**
     * a_LineSpaceValue is the only double; every other member is an int.
     */
    public class PARAATT_INFO {
        public int a_Bidi;
        public int a_FirstLineType;
        public int a_FirstLineValue;
        public int a_Flow;
        public int a_HAlign;
        public int a_LeftMargineValue;
        public int a_LineSpace;
        public double a_LineSpaceValue;
        public int a_MaskAtt;
        public int a_ParaBottomValue;
        public int a_ParaTopValue;
        public int a_RightMarginValue;
        public int a_Undo;
        public int a_VAlign;
    }

    /**
     * The bounds left, top, right and bottom are floats, while nPageNum and nIndex are ints.
     * pAnnot is a long number, not a Java object reference.
     */
    public class PDF_ANNOT_ITEM {
        public float bottom;
        public boolean formTextMultiLine;
        public float left;
        public int nEditTextType;
        public int nEditTextType_ex;
        public int nIndex;
        public int nPageNum;
        public int nSubType;
        public int nType;
        public long pAnnot;
        public String pText;
        public float right;
        public int style;
        public String szContents;
        public String szEditTextFormat;
        public int time;
        public float top;
    }

    public class PDF_BOOKMARK_LIST_ITEM {
        public int BookmarkType;
        public boolean HasKids;
        public float[] color;
        public int font_style;
        public long item;
        public int left;
        public int nPageNum;
        public int nTitleLen;
        public int nURLLen;
        public String szTitle;
        public String szURL;
        public int top;

        /** Empties the fields before the item is filled again. */
        public void clear() {
            BookmarkType = 0;
            HasKids = false;
            // color is dropped to null rather than zero-filled, so an array a caller still holds
            // from before clear() keeps its values.
            color = null;
            font_style = 0;
            item = 0;
            left = 0;
            nPageNum = 0;
            nTitleLen = 0;
            nURLLen = 0;
            szTitle = null;
            szURL = null;
            top = 0;
        }
    }

    public class POINT {
        public int x;
        public int y;
    }

    /**
     * Uses android.graphics.Point for its corners, unlike RANGE, whose corners are EV's own
     * START_POINT, END_POINT, EDITING_START and EDITING_END types. All four Point members start
     * null here.
     */
    public class POINT_INFO {
        public int bGroupEnabled;
        public int bRotationEnabled;
        public Point endPoint;
        public int nEditingAngle;
        public int nObjectType;
        public int nRotateAngle;
        public Point ptEditingEnd;
        public Point ptEditingStart;
        public Point startPoint;
    }

    public class PPTSLIDE_PAGE_LIST {
    }

    public class PPT_PAPER_INFO {
        public int nPageDirection;
    }

    /**
     * Holds only nCurPosY and nHeight, while SCROLLINFO_EDITOR also has the X position and width,
     * so the two records are not interchangeable.
     */
    public class PPT_SCROLLINFO_EDITOR {
        public int nCurPosY;
        public int nHeight;
    }

    /**
     * nStartPage and nEndPage are independent ints, and nothing here orders them or checks them
     * against a page count. The path strings start null.
     */
    public class PRINT_INFO {
        public boolean bShowBorder;
        public boolean bWithDraw;
        public int nEndPage;
        public int nMargin;
        public int nPaperSize;
        public int nPrintOptions;
        public int nPrintRes;
        public int nStartPage;
        public String szFilePath;
        public String szOutputFilename;
        public String szOutputPath;
        public String szPageBoundary;
    }

    public class PROPERTIES {
        public int byPageEdgeWidth;
        public int dwBgColor;
        public int dwEdgeColor;
        public int dwOutlineColor;
        public int nMakeThumbnailPages;
    }

    /**
     * Alongside its int members, RANGE has eight object members: GrapAtt, endPoint, ptClipEnd,
     * ptClipStart, ptEditingEnd, ptEditingStart, sObjectSize and startPoint. All eight are null
     * from getRange(). getSheetEditCF and getSheetAutoFilterContext allocate RANGE records but not
     * these members.
     */
    public class RANGE {
        public GRAP_ATT GrapAtt;
        public int bClipEnabled;
        public int bGroupEnabled;
        public int bPureImage;
        public int bRotationEnabled;
        public int eEditing;
        public int endMarkDirection;
        public END_POINT endPoint;
        public int nBottom;
        public int nCol1;
        public int nCol2;
        public int nEditingAngle;
        public int nFrameID;
        public int nIsLineEndPointLock;
        public int nIsLineStartPointLock;
        public int nLeft;
        public int nMarkingRectCount;
        public int nObjectEditInfo;
        public int nObjectType;
        public int nRight;
        public int nRotateAngle;
        public int nRow1;
        public int nRow2;
        public int nTop;
        public CLIP_END ptClipEnd;
        public CLIP_START ptClipStart;
        public EDITING_END ptEditingEnd;
        public EDITING_START ptEditingStart;
        public POINT sObjectSize;
        public int startMarkDirection;
        public START_POINT startPoint;
    }

    public class RULERBAR_PAGE_INFO {
        public int nPageLeftLogical;
        public int nPageRightLogical;
        public int nPageRightPos;
        public int nReturn;
        public int nTextLeftPos;
        public int nTextRightPos;
    }

    public class SCREEN_POS {
        public int nHeight;
        public int nWidth;
        public int nX;
        public int nY;
    }

    public class SCROLLINFO_EDITOR {
        public int nCurPosX;
        public int nCurPosY;
        public int nHeight;
        public int nWidth;
    }

    public class SECTION_INFO {
        public boolean bSectionEvenPage;
        public boolean bSectionFirstPage;
        public boolean bSectionOddPage;
        public int nSectionNum;
        public int nTotalSectionNum;
    }

    /**
     * nBackDepth is a float and the bevel members are ints. nContourColor and nDepthColor are
     * COLOR_INFO references that start null.
     */
    public class SHAPE_3D_FORMAT {
        public float nBackDepth;
        public int nBevelBottomHeight;
        public int nBevelBottomType;
        public int nBevelBottomWidth;
        public int nBevelTopHeight;
        public int nBevelTopType;
        public int nBevelTopWidth;
        public COLOR_INFO nContourColor;
        public int nContourSize;
        public COLOR_INFO nDepthColor;
        public int nSurfaceAngle;
        public int nSurfaceLight;
        public int nSurfaceMaterial;
    }

    public class SHAPE_3D_ROTATION {
        public int n3DCameraType;
        public int nObjectPos;
        public int nPerspectiveAngle;
        public int nPreset;
        public float nXRotation;
        public float nYRotation;
        public float nZRotation;
    }

    public class SHAPE_ARTISTIC_EFFECT {
    }

    public class SHAPE_CROPPING {
    }

    public class SHAPE_EDIT {
        public int nEditShapeSelector;
        public int nShapeID;
    }

    /**
     * stGradientFill and stPictureFill start null, and so do SHAPE_PICTURE's own
     * stPictureTextureDetail and stPictureTiling. A picture fill therefore needs three levels
     * allocated before its tiling can be set.
     */
    public class SHAPE_FILL {
        public int nFillSelector;
        public COLOR_INFO nSolidColor;
        public int nSolidTransparency;
        public SHAPE_GRADIENT stGradientFill;
        public SHAPE_PICTURE stPictureFill;
    }

    /**
     * pBitmapData holds a reference to the Bitmap; this record neither copies it nor recycles it.
     */
    public class SHAPE_FILL_PICTURE_TEXTURE_DETAIL {
        public int nPictureTextureSelector;
        public int nPictureTextureType;
        public Bitmap pBitmapData;
        public String szPictureFilePath;
    }

    public class SHAPE_GLOW {
        public float fTransparency;
        public COLOR_INFO nColor;
        public int nPreset;
        public float nSize;
    }

    /**
     * nGradientStopNumbers sits beside stGradientStop, which starts null, and its length is not
     * tied to that number here.
     */
    public class SHAPE_GRADIENT {
        public float fGradientAngle;
        public int nGBlur;
        public int nGBlurCenter;
        public int nGradientDirection;
        public int nGradientStopNumbers;
        public int nGradientType;
        public int nPreset;
        public int nXOffset;
        public int nYOffset;
        public GRADIENT_STOP[] stGradientStop;
    }

    public class SHAPE_LINE_COLOR {
        public int nLineColorSelector;
        public COLOR_INFO nSolidColor;
        public int nSolidTransparency;
    }

    /**
     * stArrow starts null, so the arrow sizes and types cannot be written until an ARROW is
     * assigned.
     */
    public class SHAPE_LINE_STYLE {
        public int nCapType;
        public int nCompoundType;
        public int nDashType;
        public int nJoinType;
        public int nWidth;
        public ARROW stArrow;
    }

    public class SHAPE_LOCATION {
    }

    public class SHAPE_PICTURE {
        public boolean bPictureAsTile;
        public boolean bPictureRotateWithShape;
        public int nPictureTransparency;
        public SHAPE_FILL_PICTURE_TEXTURE_DETAIL stPictureTextureDetail;
        public SHAPE_TILING stPictureTiling;
    }

    public class SHAPE_PICTURE_COLOR {
        public int nColorScale;
        public int nColorScalePreset;
        public COLOR_INFO nRecolorInfo;
        public int nRecolorPreset;
        public int nSaturation;
        public int nSaturationPreset;
    }

    public class SHAPE_PICTURE_CORRECTION {
        public int nBrightness;
        public int nBrightnessContrastPreset;
        public int nContrast;
        public int nSoftenSharpen;
    }

    /**
     * getShapeProperty returns this with nFormatSelector 0 and all eighteen sub-records null.
     * Writing through one before assigning it throws NullPointerException.
     */
    public class SHAPE_PROPERTY {
        public int nFormatSelector;
        public SHAPE_3D_FORMAT shape3DFormatInfo;
        public SHAPE_3D_ROTATION shape3DRotationInfo;
        public SHAPE_ARTISTIC_EFFECT shapeArtisticEffectInfo;
        public SHAPE_CROPPING shapeCroppingInfo;
        public SHAPE_EDIT shapeEditInfo;
        public SHAPE_FILL shapeFillInfo;
        public SHAPE_GLOW shapeGlowInfo;
        public SHAPE_LINE_COLOR shapeLineColorInfo;
        public SHAPE_LINE_STYLE shapeLineStyleInfo;
        public SHAPE_LOCATION shapeLocationInfo;
        public SHAPE_PICTURE_COLOR shapePictureColorInfo;
        public SHAPE_PICTURE_CORRECTION shapePictureCorrectionInfo;
        public SHAPE_QUICK_STYLE shapeQuickStyleInfo;
        public SHAPE_REFLECTION shapeReflectionInfo;
        public SHAPE_SHADOW shapeShadowInfo;
        public SHAPE_SIZE shapeSizeInfo;
        public SHAPE_SOFTEDGE shapeSoftEdgeInfo;
        public SHAPE_TEXTBOX shapeTextboxInfo;
    }

    public class SHAPE_QUICK_STYLE {
        public int nImageStylePreset;
        public int nLinePreset;
        public int nLineThemePreset;
        public int nPicturePreset;
        public int nQuickStyleFrameType;
        public int nShapePreset;
        public int nShapeThemePreset;
    }

    public class SHAPE_REFLECTION {
        public float nBlur;
        public float nDistance;
        public int nPreset;
        public float nSize;
        public int nTransparency;
    }

    public class SHAPE_SHADOW {
        public float nAngle;
        public float nBlur;
        public COLOR_INFO nColor;
        public float nDistance;
        public int nPreset;
        public float nSize;
        public int nTransparency;
    }

    public class SHAPE_SIZE {
        public boolean bFlip;
        public boolean bMirror;
        public boolean bNoChangeAspect;
        public int nChangedSizeType;
        public int nHeight;
        public int nRotation;
        public int nRotationPreset;
        public int nUseMask;
        public int nWidth;
    }

    public class SHAPE_SOFTEDGE {
        public int nPreset;
        public float nSize;
    }

    public class SHAPE_TEXTBOX {
        public int nModifyMask;
        public int nVertiAlign;
    }

    public class SHAPE_TILING {
        public int nAlignment;
        public int nMirrorType;
        public int nOffsetX;
        public int nOffsetY;
        public int nScaleX;
        public int nScaleY;
    }

    /**
     * Created through getSheetAutoFilterContext, all four ranges exist; created through ev.new
     * SHEET_AUTOFILTER_CONTEXT(), all four are null.
     */
    public class SHEET_AUTOFILTER_CONTEXT {
        public RANGE tDataRange;
        public RANGE tFilterRange;
        public RANGE tIndexRange;
        public RANGE tStartRange;
    }

    /**
     * Its five RANGE members and oFormulaErrInfo start null, and no get method in this class
     * allocates this record.
     */
    public class SHEET_CELL_INFO {
        public boolean bProtectedRange;
        public SHEET_FORMULA_ERR_INFO oFormulaErrInfo;
        public RANGE tActiveRange;
        public RANGE tColumnHeader;
        public RANGE tEditTextRange;
        public RANGE tRowHeader;
        public RANGE tSelectedRange;
        public int wColWidth;
        public int wRowHeight;
    }

    public class SHEET_CELL_MULTIFORMAT {
    }

    /**
     * nCfListSize is set apart from pCFList. getSheetEditCFSInfo returns the list null, and rules
     * for it come one at a time from getSheetEditCF.
     */
    public class SHEET_EDIT_CFS_INFO {
        public boolean bDisplayRuleInfoByWholeSheet;
        public int nAverageValue;
        public int nCfListSize;
        public int nDeleteRuleIndex;
        public int nEditOption;
        public SHEET_EDIT_C_F[] pCFList;
    }

    /**
     * Even from getSheetEditCF, pRangeText stays null, bStopIfTrue false and eRuleType 0. Only the
     * property blocks and tCFtargetRuleRange are allocated.
     */
    public class SHEET_EDIT_C_F {
        public ABOVE_AVERAGE_PROPERTY aboveAverageProperty;
        public boolean bStopIfTrue;
        public CELL_VALUE_BASE_PROPERTY cellValueBaseProperty;
        public CONTAIN_FORMAT_OPTION_PROPERTY containFormatOptionProperty;
        public DUP_UNIQUE_PROPERTY dupUniqueProperty;
        public int eRuleType;
        public EXPRESSION_PROPERTY expressionProperty;
        public String pRangeText;
        public RANGE tCFtargetRuleRange;
        public TOP10_PROPERTY top10Property;
    }

    public class SHEET_FORMAT {
        public int bSeparate;
        public int bUndo;
        public int nAccounting;
        public int nCurrency;
        public int nDate;
        public int nDateTerm;
        public int nDecimalPlaces;
        public int nFormat;
        public int nFraction;
        public int nLanguage;
        public int nNegative;
        public int nTime;
    }

    public class SHEET_FORMAT_INFO {
        public int bBold;
        public int bDoubleUnderLine;
        public int bItalic;
        public int bProtectionLocked;
        public int bSeparate;
        public int bStrikeout;
        public int bSubScript;
        public int bSuperScript;
        public int bUnderLine;
        public int bWrap;
        public int dwCellType;
        public int dwFillColor;
        public int dwFontColor;
        public int dwFontMask;
        public int nFontSize;
        public String szFontName;
        public String szFormatCode;
        public int wAccounting;
        public int wCurrency;
        public int wDate;
        public int wDateTerm;
        public int wDecimalPlaces;
        public int wEtc;
        public int wFormat;
        public int wFraction;
        public int wHorizontalAlignment;
        public int wLanguage;
        public int wNegative;
        public int wTime;
        public int wUserCustom;
        public int wVerticalAlignment;
    }

    /**
     * tIndicatorPos starts null, so nErrorType can be read on its own even when no position is
     * attached.
     */
    public class SHEET_FORMULA_ERR_INFO {
        public int nErrorType;
        public RANGE tIndicatorPos;
    }

    public class SHEET_INFO {
        public int bArabic;
        public int bFreeze;
        public int bPageBreak;
        public int bProtectSheet;
        public String szSheetName;
    }

    /**
     * nSize is separate from the two arrays. getSheetOutlineGrpRenderingDot returns them null, and
     * nothing here ties their length to nSize.
     */
    public class SHEET_OUTLINE_GRP_RENDERING_DOT {
        public int[] nOutlineLv;
        public int[] nPos;
        public int nSize;
    }

    /**
     * The six arrays and nSize are set independently, and getSheetOutlineGrpRenderingFullLine
     * returns every array null.
     */
    public class SHEET_OUTLINE_GRP_RENDERING_FULL_LINE {
        public boolean[] bPlus;
        public boolean[] bRenderButton;
        public boolean[] bRenderLine;
        public int[] nEndPos;
        public int nHighestOutlineLv;
        public int[] nOutlineLv;
        public int nSize;
        public int[] nStartPos;
    }

    public class SHEET_PROTECT_OPTION {
        public boolean bSelectLockedCells;
        public boolean bSelectUnlockedCells;
        public boolean bSheet;
    }

    public class SHEET_SCROLLINFO_EDITOR {
        public int nColHdrSize;
        public int nCurPosY;
        public int nRowHdrSize;
    }

    public class SLIDE_ANIMATION_INFO {
        public int nAngle;
        public int nAnimationType;
        public COLOR_INFO nColorinfo;
        public int nDelay;
        public int nDirectionType;
        public int nDuration;
        public int nFrameID;
        public int nFrameType;
        public int nOrder;
        public int nPageNum;
        public int nPresetType;
        public int nScaleX;
        public int nScaleY;
        public int nShapesType;
        public int nSpokesType;
        public int nTransparency;
        public int nTriggerType;
        public int nVanishingPointType;
    }

    public class SLIDE_SHOW_EFFECT {
        public int bAdvClick;
        public int nEffectType;
    }

    public class SLIDE_SHOW_SETTING {
        public int nEndpage;
        public int nStartPage;
    }

    public class SLIDE_SHOW_VIDEO_INFO {
        public boolean bLoop;
    }

    /**
     * startPoint and endPoint are EV POINT records that start null.
     */
    public class SMART_GUIDES_TYPE {
        public POINT endPoint;
        public int nSmartGuideType;
        public POINT startPoint;
    }

    /**
     * nKeyCount and nKeyArray are set separately. getSortingInfo returns the array null, with the
     * count 0.
     */
    public class SORTING_INFO {
        public boolean bCaseSensitive;
        public boolean bColumnSort;
        public int nHandle;
        public int[] nKeyArray;
        public int nKeyCount;
    }

    public class START_POINT {
        public int x;
        public int y;
    }

    public class SUMMARY_DATA {
        public int nPage;
        public int nWords;
        public String szAuthor;
        public String szModifiedBy;
        public String szTitle;
    }

    public class TABLE_ATT {
        public int bAlign;
        public int nMask;
    }

    public class TABLE_GUIDES {
        public int a_col_bottom;
        public int a_col_left;
        public int a_col_right;
        public int a_col_top;
        public int a_row_bottom;
        public int a_row_left;
        public int a_row_right;
        public int a_row_top;
    }

    /**
     * tableRange starts null, and getTableInfo does not allocate it.
     */
    public class TABLE_INFO {
        public int nID;
        public int nTableStyleAtt;
        public int nTableStyleID;
        public String szTableName;
        public RANGE tableRange;
    }

    public class TABLE_STYLE_INFO {
        public int nID;
        public int nOption;
    }

    public class TEXT_FLOW {
        public int nTextFlow;
    }

    public class THUMBNAIL_DATA {
        public int eStartTableStyle;
        public int eThumbnailType;
        public int nHeight;
        public int nTableOption;
        public int nThemeFormatSchemeType;
        public int nThumbnailCnt;
        public int nThumbnailDpi;
        public int nThumbnailIdx;
        public int nWidth;
    }

    public class TOP10_PROPERTY {
        public boolean bBottom;
        public boolean bPercent;
        public int nBorderColor;
        public int nFillColor;
        public int nRank;
        public int nTextColor;
    }

    public class TRACK_CHANGES_MODE_INFO {
        public boolean bTrackEnabled;
        public int nReviewMode;
    }

    /**
     * bitmap holds a reference to the caller's Bitmap without copying it. nColor is a COLOR_INFO
     * that starts null, and all three strings start null.
     */
    public class WATERMARK {
        public boolean bLayoutDiagonal;
        public boolean bSemitransparent;
        public boolean bWashout;
        public Bitmap bitmap;
        public COLOR_INFO nColor;
        public int nScale;
        public int nSelector;
        public int nTextSize;
        public String strFont;
        public String strImagePath;
        public String strText;
    }

    /**
     * The four BORDER_LINE sides start null, and no get method here allocates this record.
     */
    public class WORDBORDER {
        public int nBorderType;
        public int nOffsetFrom;
        public int nSelector;
        public BORDER_LINE stBottomBorder;
        public BORDER_LINE stLeftBorder;
        public BORDER_LINE stRightBorder;
        public BORDER_LINE stTopBorder;
    }

    public class WORD_CHANGES_DATA {
        public int nChangesType;
        public String szAuthor;
        public String szChangesContent;
    }

    /**
     * All counts are ints, and nothing here relates one to another, for example
     * nCharWithoutSpaceCnt to nCharCnt.
     */
    public class WORD_COUNT_STATISTICS {
        public int nCharCnt;
        public int nCharWithoutSpaceCnt;
        public int nLineCnt;
        public int nParaCnt;
        public int nWordCnt;
    }

    public class WORD_REVIEWER_INFO {
        public boolean bShow;
        public String szReviewerName;

        /** Empties the fields before the next query. */
        public void clear() {
            bShow = false;
            // As in MEMO_CMD_DATA.clear, the name becomes null, not an empty string.
            szReviewerName = null;
        }
    }

    public class WORD_SHADING_INFO {
        public int lShadingFillColor;
    }

    /**
     * Each get method builds a new record on every call, so two calls never share one and a caller
     * may keep or change what it receives.
     */
    public ANIMATION_OBJECT getAnimationObject() {
        return new ANIMATION_OBJECT();
    }
    public CHART_BWP_CELL_EDIT_DATA getChartBwpCellEditData() {
        return new CHART_BWP_CELL_EDIT_DATA();
    }
    public CHART_BWP_SET_VALUE getChartBwpSetValue() {
        return new CHART_BWP_SET_VALUE();
    }
    public CONFIG_INFO getConfigInfo() {
        return new CONFIG_INFO();
    }
    public PAPER_INFO getPaperInfo() {
        return new PAPER_INFO();
    }
    public PDF_ANNOT_ITEM getPdfAnnotationListItem() {
        return new PDF_ANNOT_ITEM();
    }
    public PDF_BOOKMARK_LIST_ITEM getPdfBookmarkListItem() {
        return new PDF_BOOKMARK_LIST_ITEM();
    }
    public PPT_SCROLLINFO_EDITOR getPptScrollinfoEditor() {
        return new PPT_SCROLLINFO_EDITOR();
    }
    public PPTSLIDE_PAGE_LIST getPptslidePageList() {
        return new PPTSLIDE_PAGE_LIST();
    }
    public PRINT_INFO getPrintInfo() {
        return new PRINT_INFO();
    }
    public RULERBAR_PAGE_INFO getRulerbarPgInfo() {
        return new RULERBAR_PAGE_INFO();
    }
    public SHAPE_QUICK_STYLE getShapeQuickStyleInfo() {
        return new SHAPE_QUICK_STYLE();
    }
    public SHEET_OUTLINE_GRP_RENDERING_DOT getSheetOutlineGrpRenderingDot() {
        return new SHEET_OUTLINE_GRP_RENDERING_DOT();
    }
    public SHEET_OUTLINE_GRP_RENDERING_FULL_LINE getSheetOutlineGrpRenderingFullLine() {
        return new SHEET_OUTLINE_GRP_RENDERING_FULL_LINE();
    }
    public SHEET_SCROLLINFO_EDITOR getSheetScrollInfo() {
        return new SHEET_SCROLLINFO_EDITOR();
    }
    public SLIDE_SHOW_SETTING getSlideShowSetting() {
        return new SLIDE_SHOW_SETTING();
    }
    /**
     * A new CHART_DATA with bPlaceHolder (char) 0 and tRange null. Set fills the chart fields on
     * it.
     */
    public CHART_DATA getNewChartData() {
        return new CHART_DATA();
    }
    public DRAW_GRADIENTCOLOR_INFO getGradientDrawInfo() {
        return new DRAW_GRADIENTCOLOR_INFO();
    }
    public HYPER_LINK_EDITOR getHyperLinkEditor() {
        return new HYPER_LINK_EDITOR();
    }
    /** A rule with each of its property blocks allocated, as the conditional format editor fills them in place. */
    public SHEET_EDIT_C_F getSheetEditCF() {
        SHEET_EDIT_C_F rule = new SHEET_EDIT_C_F();
        // tCFtargetRuleRange is allocated, but its own point members stay null, as from
        // getRange().
        rule.tCFtargetRuleRange = new RANGE();
        rule.aboveAverageProperty = new ABOVE_AVERAGE_PROPERTY();
        rule.cellValueBaseProperty = new CELL_VALUE_BASE_PROPERTY();
        // cellValueBaseProperty has to be assigned on the line above before these three, since
        // they are written through it.
        rule.cellValueBaseProperty.colorScaleCustomAttr = new COLOR_SCALE_CUSTOM_ATTR();
        rule.cellValueBaseProperty.databarCustomAttr = new DATABAR_CUSTOM_ATTR();
        rule.cellValueBaseProperty.iconsetCustomAttr = new ICONSET_CUSTOM_ATTR();
        rule.containFormatOptionProperty = new CONTAIN_FORMAT_OPTION_PROPERTY();
        rule.dupUniqueProperty = new DUP_UNIQUE_PROPERTY();
        rule.expressionProperty = new EXPRESSION_PROPERTY();
        rule.top10Property = new TOP10_PROPERTY();
        return rule;
    }
    public SHEET_EDIT_C_F getNewSheetCF() {
        // Same result as getSheetEditCF: a new, fully allocated rule on each call.
        return getSheetEditCF();
    }
    public SHEET_EDIT_CFS_INFO getSheetEditCFSInfo() {
        return new SHEET_EDIT_CFS_INFO();
    }
    public SHAPE_EDIT getShapeEdit() {
        return new SHAPE_EDIT();
    }
    public SHEET_FORMAT getSheetFormat() {
        return new SHEET_FORMAT();
    }
    public SHEET_INFO getSheetInfo() {
        return new SHEET_INFO();
    }
    public RANGE getRange() {
        return new RANGE();
    }
    public SORTING_INFO getSortingInfo() {
        return new SORTING_INFO();
    }
    /** A context with its four ranges allocated, as SheetControlImpl copies each of them. */
    public SHEET_AUTOFILTER_CONTEXT getSheetAutoFilterContext() {
        SHEET_AUTOFILTER_CONTEXT context = new SHEET_AUTOFILTER_CONTEXT();
        // Each of the four is a distinct RANGE, so changing tDataRange leaves tFilterRange and the
        // others untouched.
        context.tDataRange = new RANGE();
        context.tFilterRange = new RANGE();
        context.tIndexRange = new RANGE();
        context.tStartRange = new RANGE();
        return context;
    }
    public TABLE_INFO getTableInfo() {
        return new TABLE_INFO();
    }
    public THUMBNAIL_DATA getThumbnailData() {
        return new THUMBNAIL_DATA();
    }
    public WATERMARK getWatermark() {
        return new WATERMARK();
    }
    public WORD_REVIEWER_INFO getWordReviewerInfo() {
        return new WORD_REVIEWER_INFO();
    }
    public SHAPE_PROPERTY getShapeProperty() {
        // Unlike getSheetEditCF, allocates no sub-records, so every member of the returned
        // SHAPE_PROPERTY is null or 0.
        return new SHAPE_PROPERTY();
    }
}
