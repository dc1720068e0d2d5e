/*
 * Moves page setup (margins, paper size and orientation, column layout and column separator line)
 * between PageLayoutInfo and the engine's PAPER_INFO structure, logging key column fields on each
 * transfer. setPageLayout copies an info object into a PAPER_INFO obtained from the EV instance
 * and passes it with a separate mask to ISetPaperInfo. getPageLayout has IGetPaperInfo fill one
 * and copies it back into the single layoutInfo created by the constructor. Page breaks and
 * section info are forwarded straight to evInterface.
 */
package com.privenex.engine.api.pagelayout;

import com.privenex.office.evengine.EV;

import app.log.AppLog;

class DefaultPageLayoutAPI extends PageLayoutAPI {

    /**
     * Returned by every getPageLayout call and overwritten by the next one.
     */
    private PageLayoutInfo layoutInfo;

    DefaultPageLayoutAPI() {
        layoutInfo = new PageLayoutInfo();
    }

    @Override
    public void setPageLayout(int mask, PageLayoutInfo pageLayoutInfo) {

        // Reaches the EV object through the EvInterface singleton only to obtain a PAPER_INFO to
        // fill.
        EV    ev    = com.privenex.office.evengine.EvInterface.getInterface().EV();
        EV.PAPER_INFO stPaperInfo = ev.getPaperInfo();

        // headerDistance, footerDistance, columnLineOnTop, paperWidth and hasPageBorder are not
        // copied to the engine.
        stPaperInfo.nBottom	= pageLayoutInfo.bottomMargin;
        stPaperInfo.nLeft	= pageLayoutInfo.leftMargin;
        stPaperInfo.ePaperMargin = pageLayoutInfo.paperMargin;
        stPaperInfo.nPageDirection = pageLayoutInfo.pageDirection;
        stPaperInfo.nRight	= pageLayoutInfo.rightMargin;
        stPaperInfo.nPaperSize = pageLayoutInfo.paperSize;
        stPaperInfo.nTop	= pageLayoutInfo.topMargin;
        stPaperInfo.ePaperApply = pageLayoutInfo.paperApply;
        stPaperInfo.nPaperMask = pageLayoutInfo.paperMask;

        stPaperInfo.nColNum = pageLayoutInfo.columnCount;
        stPaperInfo.bEqualWidth = pageLayoutInfo.equalWidth;
        // Assigns the array references, so the structure and the caller's info share the same
        // column arrays.
        stPaperInfo.nColWid = pageLayoutInfo.columnWidths;
        stPaperInfo.nColSpace = pageLayoutInfo.columnSpaces;

        stPaperInfo.eColumnLineStyle = pageLayoutInfo.columnLineStyle;
        stPaperInfo.nColumnLineColor = pageLayoutInfo.columnLineColor;
        stPaperInfo.nColumnLineThickness = pageLayoutInfo.columnLineThickness;
        stPaperInfo.eColumnType = pageLayoutInfo.columnType;
        stPaperInfo.eMenuType = pageLayoutInfo.menuType;

        // Indexes nColWid at 0 and 1 and nColSpace at 0, so these arrays need at least two
        // elements; the PageLayoutInfo defaults have 45.
        AppLog.logMessage("PageLayoutlmpl - Set", "nPaperMask : " + mask + "\toPaper.nPaperMask : " + stPaperInfo.nPaperMask +
                            "\teMenuType : " + stPaperInfo.eMenuType + "\tbEqualWidth : " + stPaperInfo.bEqualWidth +
                            "\teColumnType : " + stPaperInfo.eColumnType + "\tnColNum : " + stPaperInfo.nColNum +
                            "\tnColWid[0] : " + stPaperInfo.nColWid[0] + "\tnColWid[1] : " + stPaperInfo.nColWid[1] +
                            "\tnColSpace[0] : " + stPaperInfo.nColSpace[0] +
                            "\tnColumnLineThickness  : " + stPaperInfo.nColumnLineThickness);

        // mask travels separately from the info's own paperMask; both are logged above.
        evInterface.ISetPaperInfo(mask, stPaperInfo);
    }

    @Override
    public void setPageBreak(int beakType) {
        evInterface.ISetPageBreakEvent(beakType);
    }

    @Override
    public int getSectionInfo() {
        return evInterface.IGetSectionDocumentInfo();
    }

    @Override
    public PageLayoutInfo getPageLayout() {
        EV	  ev     = com.privenex.office.evengine.EvInterface.getInterface().EV();
        EV.PAPER_INFO stPaperInfo= ev.getPaperInfo();

        // IGetPaperInfo fills the structure passed in, which is then copied field by field below.
        evInterface.IGetPaperInfo(stPaperInfo);

        layoutInfo.bottomMargin	= stPaperInfo.nBottom;
        layoutInfo.leftMargin = stPaperInfo.nLeft;

        layoutInfo.paperMargin = stPaperInfo.ePaperMargin;
        layoutInfo.pageDirection = stPaperInfo.nPageDirection;
        layoutInfo.rightMargin	= stPaperInfo.nRight;
        layoutInfo.paperSize = stPaperInfo.nPaperSize;
        layoutInfo.topMargin = stPaperInfo.nTop;
        layoutInfo.paperApply= stPaperInfo.ePaperApply;
        layoutInfo.paperMask = stPaperInfo.nPaperMask;

        layoutInfo.columnCount = stPaperInfo.nColNum;
        layoutInfo.equalWidth = stPaperInfo.bEqualWidth;
        // From here on, layoutInfo shares the structure's arrays instead of its own 45-element
        // ones.
        layoutInfo.columnWidths = stPaperInfo.nColWid;
        layoutInfo.columnSpaces = stPaperInfo.nColSpace;

        layoutInfo.paperMask= stPaperInfo.nPaperMask;
        layoutInfo.paperWidth = stPaperInfo.nPaperWidth;
        layoutInfo.columnLineStyle = stPaperInfo.eColumnLineStyle;
        layoutInfo.columnLineColor = stPaperInfo.nColumnLineColor;
        layoutInfo.columnLineThickness = stPaperInfo.nColumnLineThickness;
        // Derived from the column line style: style 0 gives false, and any other value gives true.
        layoutInfo.hasPageBorder = stPaperInfo.eColumnLineStyle != 0;
        layoutInfo.columnType = stPaperInfo.eColumnType;
        layoutInfo.menuType = stPaperInfo.eMenuType;

        // The first two logged values are both layoutInfo.paperMask.
        AppLog.logMessage("PageLayoutlmpl - Get", "nPaperMask : " + layoutInfo.paperMask +
                        "\toPaper.nPaperMask : " + layoutInfo.paperMask + "\teMenuType : " + layoutInfo.menuType +
                        "\tbEqualWidth : " + layoutInfo.equalWidth + "\teColumnType : " + layoutInfo.columnType +
                        "\tnColNum : " + layoutInfo.columnCount + "\tnColWid[0] : " + layoutInfo.columnWidths[0] +
                        "\tnColWid[1] : " + layoutInfo.columnWidths[1] + "\tnColSpace[0] : " + layoutInfo.columnSpaces[0] +
                        "\tnColumnLineThickness  : " + layoutInfo.columnLineThickness);

        return layoutInfo;
    }
}
