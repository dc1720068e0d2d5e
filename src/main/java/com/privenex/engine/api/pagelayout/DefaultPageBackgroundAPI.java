/*
 * Bridges the page background API to the engine's structures with a read-modify-write pattern.
 * Each setter first fetches the engine's current structure, overwrites the fields it owns and
 * hands the structure back, so any field it leaves alone keeps its engine value. Solid, gradient
 * and picture fills all share one SHAPE_FILL, read by IGetPageColor and written by
 * ISetWordBackgroundColor, and nFillSelector picks which of them applies. Getters copy into info
 * objects cached in fields and reuse them, so each call overwrites what the previous call
 * returned.
 */
package com.privenex.engine.api.pagelayout;

import com.privenex.office.evengine.EV;

class DefaultPageBackgroundAPI extends PageBackgroundAPI {

    /**
     * Created on the first getWatermark call and overwritten on every later one.
     */
    private WatermarkInfo watermarkCache;
    private GradientInfo gradientCache;
    /**
     * Shared by the TEXT and PARAGRAPH outline types; only PAGE uses pageBorderCache.
     */
    private BorderInfo paragraphBorderCache;
    private BorderInfo pageBorderCache;

    @Override
    public void setWatermark(WatermarkInfo watermarkInfo) {

        // Starts from the engine's current watermark, so fields not set here, such as the image
        // path for non-image types, keep their old values.
        EV.WATERMARK stWatermark = evInterface.IGetWatermark();

        // The selector numbers differ from the enum order: NONE is 0, IMAGE 1 and TEXT 2, matching
        // the decode in getWatermark. A null type throws NullPointerException in this switch.
        switch (watermarkInfo.type) {
            case NONE:
                stWatermark.nSelector = 0;
                break;
            case IMAGE:
                stWatermark.nSelector = 1;
                break;
            case TEXT:
                stWatermark.nSelector = 2;
                break;
        }

        // A null path or a non-image type leaves the engine's stored path as it was.
        if (watermarkInfo.imagePath != null && watermarkInfo.type == WATERMARK_TYPE.IMAGE) {
            stWatermark.strImagePath = watermarkInfo.imagePath;
        }

        stWatermark.bitmap = watermarkInfo.bitmap;
        stWatermark.nScale = watermarkInfo.scale;
        stWatermark.nTextSize = watermarkInfo.textSize;
        stWatermark.nColor.nColor = watermarkInfo.color;
        stWatermark.strFont = watermarkInfo.font;
        stWatermark.strText = watermarkInfo.text;
        stWatermark.bWashout = watermarkInfo.washout;
        stWatermark.bSemitransparent = watermarkInfo.semitransparent;
        stWatermark.bLayoutDiagonal = watermarkInfo.layoutDiagonal;

        evInterface.ISetWatermark(stWatermark);
    }

    @Override
    public void setPictureFill(String szPictureFilePath) {

        // Only the selectors and the path are changed; the rest of the current page fill is sent
        // back unchanged.
        EV.SHAPE_FILL stPicturefill = evInterface.IGetPageColor();
        // 3 = picture fill, 1 = picture taken from a file
        stPicturefill.nFillSelector = 3;
        stPicturefill.stPictureFill.stPictureTextureDetail.nPictureTextureSelector = 1;
        stPicturefill.stPictureFill.stPictureTextureDetail.szPictureFilePath = szPictureFilePath;

        evInterface.ISetWordBackgroundColor(stPicturefill);
    }

    @Override
    public long getSolidColor() {

        // The color is read whatever nFillSelector holds; after setSolidColor(0) clears the fill,
        // this returns 0.
        EV.SHAPE_FILL pageInfo = evInterface.IGetPageColor();

        return pageInfo.nSolidColor.nColor;
    }

    @Override
    public PAGE_BG_TYPE getFillType() {

        EV.SHAPE_FILL pageInfo = evInterface.IGetPageColor();

        PAGE_BG_TYPE fillType = PAGE_BG_TYPE.NONE;

        // Uses the same selector numbers the setters write: 1 from setSolidColor, 2 from
        // setGradient and 3 from setPictureFill. A 0 or any other value gives NONE.
        switch (pageInfo.nFillSelector) {
            case 1:
                fillType = PAGE_BG_TYPE.SOLID;
                break;
            case 2:
                fillType = PAGE_BG_TYPE.GRADIENT;
                break;
            case 3:
                fillType = PAGE_BG_TYPE.PICTURE;
                break;
        }

        return fillType;
    }

    @Override
    public GradientInfo getGradient() {

        if (gradientCache == null) {
            gradientCache = new GradientInfo();
        }

        EV.SHAPE_FILL pageInfo = evInterface.IGetPageColor();

        // The loop indexes the 10-slot colors and locations arrays, so stop counts up to 10 fit.
        gradientCache.stopCount = pageInfo.stGradientFill.nGradientStopNumbers;

        for (int i = 0; i < pageInfo.stGradientFill.nGradientStopNumbers; i++) {

            gradientCache.colors[i] = (int) pageInfo.stGradientFill.stGradientStop[i].nGradientStopColor.nColor;
            gradientCache.locations[i] = pageInfo.stGradientFill.stGradientStop[i].nGradientStopLocation;
            // Direction and type are copied inside the loop, so with zero stops they keep the
            // values from the previous call.
            gradientCache.direction = pageInfo.stGradientFill.nGradientDirection;
            gradientCache.type = pageInfo.stGradientFill.nGradientType;
        }

        return gradientCache;
    }

    @Override
    public WatermarkInfo getWatermark() {

        EV.WATERMARK stWatermark = evInterface.IGetWatermark();

        if (watermarkCache == null) {
            watermarkCache = new WatermarkInfo();
        }

        // An unknown selector leaves type as the previous call set it, or null on the first call.
        switch (stWatermark.nSelector) {
            case 0:
                watermarkCache.type = WATERMARK_TYPE.NONE;
                break;
            case 1:
                watermarkCache.type = WATERMARK_TYPE.IMAGE;
                break;
            case 2:
                watermarkCache.type = WATERMARK_TYPE.TEXT;
                break;
        }

        watermarkCache.imagePath =  stWatermark.strImagePath;
        watermarkCache.bitmap = stWatermark.bitmap;
        watermarkCache.scale =      stWatermark.nScale;
        watermarkCache.textSize =   stWatermark.nTextSize;
        watermarkCache.color =      stWatermark.nColor.nColor;
        watermarkCache.font =       stWatermark.strFont;
        watermarkCache.text =       stWatermark.strText;
        watermarkCache.washout =    stWatermark.bWashout;
        watermarkCache.semitransparent = stWatermark.bSemitransparent;
        watermarkCache.layoutDiagonal = stWatermark.bLayoutDiagonal;

        return watermarkCache;
    }


    @Override
    public BorderInfo getBorderInfo(OUTLINE_TYPE outlineType) {
        // Reading PARAGRAPH after TEXT returns the same object, now holding the paragraph values.
        BorderInfo borderInfo = null;
        int OUTLINE = 0;

        if( outlineType == OUTLINE_TYPE.PAGE ) {
            if( pageBorderCache == null )
                pageBorderCache = new BorderInfo();
            borderInfo = pageBorderCache;
        } else {
            if( paragraphBorderCache == null )
                paragraphBorderCache = new BorderInfo();
            borderInfo = paragraphBorderCache;
        }

        // Maps to the engine outline index: TEXT is 0, PARAGRAPH 1 and PAGE 2, the same mapping
        // setBorderInfo uses.
        switch(outlineType) {
            case TEXT:          OUTLINE = 0;    break;
            case PARAGRAPH:     OUTLINE = 1;    break;
            case PAGE:          OUTLINE = 2;    break;
        }
        EV.WORDBORDER stBorder = evInterface.IGetWordBorder(OUTLINE);

        // Border Type
        borderInfo.outlineType = outlineType;
        borderInfo.borderType = stBorder.nBorderType;

        // top, left, right와 bottom은 선 형태만 동일하고 지정은 top만 하면된다.
        borderInfo.lineStyle = stBorder.stTopBorder.nLineStyle;

        // A -1 from the engine is reported as line style 0.
        if( borderInfo.lineStyle == -1 ) {
            borderInfo.lineStyle = 0;
        }

        borderInfo.widthPrefix = stBorder.stTopBorder.nWidthPrefix;
        borderInfo.color = stBorder.stTopBorder.nColor;
        borderInfo.topSpace = stBorder.stTopBorder.nSpace;
        // Spacing is read per side, unlike style, width and color.
        borderInfo.leftSpace = stBorder.stLeftBorder.nSpace;
        borderInfo.rightSpace = stBorder.stRightBorder.nSpace;
        borderInfo.bottomSpace = stBorder.stBottomBorder.nSpace;
        borderInfo.offsetFrom = stBorder.nOffsetFrom;

        return borderInfo;
    }

    @Override
    public void setBorderInfo(BorderInfo borderInfo) {

        int OUTLINE = 0;

        switch(borderInfo.outlineType) {
            case TEXT:          OUTLINE = 0;    break;
            case PARAGRAPH:     OUTLINE = 1;    break;
            case PAGE:          OUTLINE = 2;    break;
        }
        // Fetching the current border first keeps any field not set below; nSelector then carries
        // the same outline index that was used to fetch it.
        EV.WORDBORDER stBorder = evInterface.IGetWordBorder(OUTLINE);
        stBorder.nSelector = OUTLINE;
        stBorder.nBorderType = borderInfo.borderType;

        // The single style, width and color in BorderInfo are copied to all four sides, mirroring
        // getBorderInfo, which reads them from the top side only.
        stBorder.stTopBorder.nLineStyle = borderInfo.lineStyle;
        stBorder.stTopBorder.nWidthPrefix = borderInfo.widthPrefix;
        stBorder.stTopBorder.nColor = borderInfo.color;

        stBorder.stLeftBorder.nLineStyle = borderInfo.lineStyle;
        stBorder.stLeftBorder.nWidthPrefix = borderInfo.widthPrefix;
        stBorder.stLeftBorder.nColor = borderInfo.color;

        stBorder.stRightBorder.nLineStyle = borderInfo.lineStyle;
        stBorder.stRightBorder.nWidthPrefix = borderInfo.widthPrefix;
        stBorder.stRightBorder.nColor = borderInfo.color;

        stBorder.stBottomBorder.nLineStyle = borderInfo.lineStyle;
        stBorder.stBottomBorder.nWidthPrefix = borderInfo.widthPrefix;
        stBorder.stBottomBorder.nColor = borderInfo.color;

        stBorder.stTopBorder.nSpace = borderInfo.topSpace;
        stBorder.stLeftBorder.nSpace = borderInfo.leftSpace;
        stBorder.stRightBorder.nSpace = borderInfo.rightSpace;
        stBorder.stBottomBorder.nSpace = borderInfo.bottomSpace;

        // 상 하 좌 우 모두 사용한다.
        stBorder.stTopBorder.bExist = true;
        stBorder.stLeftBorder.bExist = true;
        stBorder.stRightBorder.bExist = true;
        stBorder.stBottomBorder.bExist = true;

        stBorder.nOffsetFrom = borderInfo.offsetFrom;

        evInterface.ISetWordBorder(stBorder);
    }

    @Override
    public void setSolidColor(long color) {

        EV.SHAPE_FILL solidColor = evInterface.IGetPageColor();

        // Skips the engine call when the page already has this solid color.
        if (solidColor.nFillSelector == 1 && solidColor.nSolidColor.nColor == color) {
            return;
        }

        // Colors 0 and -1 clear the fill; any other color sets a solid fill
        if (color != 0 && color != -1)
            solidColor.nFillSelector = 1;
        else {
            // Clearing a page that has no fill does nothing, while clearing a gradient or picture
            // fill sets selector 0. For example, color -1 on selector 2 becomes selector 0, and -1
            // is still written as the stored color below.
            if (solidColor.nFillSelector == 0)
                return;
            else
                solidColor.nFillSelector = 0;
        }

        solidColor.nSolidColor.nColor = color;
        // The palette index is reset to 0 on both the solid path and the clearing path.
        solidColor.nSolidColor.nThemePaletteIndex = 0;

        evInterface.ISetWordBackgroundColor(solidColor);
    }

    @Override
    public void setGradient(GradientInfo info) {

        EV.SHAPE_FILL pageInfo = evInterface.IGetPageColor();

        // Switches the page to a gradient, selector 2 as decoded by getFillType; the blur values
        // 255 and 50 are fixed here rather than taken from info.
        pageInfo.nFillSelector = 2;
        pageInfo.stGradientFill.nGBlur = 255;
        pageInfo.stGradientFill.nGBlurCenter = 50;
        pageInfo.stGradientFill.nGradientStopNumbers = info.stopCount;

        // Reads colors[i] and locations[i] for each stop, so info.stopCount must not exceed those
        // arrays' length, 10 by default. Direction, type and angle are written inside the loop, so
        // with zero stops the engine's previous values stay.
        for (int i = 0; i < info.stopCount; i++) {

            pageInfo.stGradientFill.stGradientStop[i].nGradientStopColor.nColor = info.colors[i];
            pageInfo.stGradientFill.stGradientStop[i].nGradientStopLocation = info.locations[i];
            pageInfo.stGradientFill.nGradientDirection = info.direction;
            pageInfo.stGradientFill.nGradientType = info.type;
            pageInfo.stGradientFill.fGradientAngle = info.angle;
        }

        evInterface.ISetWordBackgroundColor(pageInfo);
    }
}
