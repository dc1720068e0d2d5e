/*
 * Converts shape formatting between the engine interface and a Hashtable whose keys are single-bit
 * selector values, and supplies preset tables for shadow, top bevel and 3D rotation settings.
 * getShapeInfo reads one part through EvInterface.getInterface() for each bit it recognises in a
 * selector and stores it under a key equal to that bit, so bit 0x10 lands under key 16.
 * setShapeInfo walks the same keys back, rebuilds the selector from the entries present and sends
 * all parts to ISetShapeProperty in one call, so a caller can read a table, edit it, then write
 * it. The three preset helpers change the object they are given and return that same object, so a
 * part taken from such a table can be filled in place before it is written back. Every member is
 * static and the class keeps no state of its own.
 */
package com.privenex.office.evengine;

import app.log.AppLog;

import java.util.Hashtable;

public class EvShapeInterfaceUtil implements E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_SHADOW_PRESET, E.EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET, E.EV_SHAPE_3DROTATION_PRESET {
    /**
     * Tag used by TraceLog for every line it writes; getDefault3DRotation logs under its own
     * literal tag instead.
     */
    private static final String LOG_TAG = "SHAPE";
    /**
     * Gate for TraceLog: getShapeInfo dumps the table it built only when this is true, and because
     * it is a static final constant, changing it takes a rebuild.
     */
    private static final boolean LOG_TRACE = false;

    /**
     * Dumps each part of a table built by getShapeInfo to AppLog, between warning-level START and
     * END banners that mark the block. A null table logs nothing. Each key is checked with get
     * before it is cast, and a value of the wrong type under a key throws ClassCastException
     * rather than being skipped. Keys 4096, 8192, 32768 and 65536 only log a label, without any
     * field values.
     */
    private static void TraceLog(Hashtable<Integer, Object> shapeInfo) {
        if (shapeInfo == null)
            return;

        AppLog.logWarning(LOG_TAG, "---------- [ShapeInfo] START ----------");

        if (shapeInfo.get(1) != null) {
            EV.SHAPE_QUICK_STYLE quickStyle = (EV.SHAPE_QUICK_STYLE)shapeInfo.get(1);
            AppLog.logMessage(LOG_TAG, "QuickStyleInfo [" + "nQuickStyleFrameType : " + quickStyle.nQuickStyleFrameType + " , nShapePreset : "
                        + quickStyle.nShapePreset + " , nLinePreset : " + quickStyle.nLinePreset + " , nPicturePreset : " + quickStyle.nPicturePreset + "]");
        }

        if (shapeInfo.get(2) != null) {
            EV.SHAPE_FILL fill = (EV.SHAPE_FILL)shapeInfo.get(2);
        }
        if (shapeInfo.get(4) != null) {
            EV.SHAPE_LINE_COLOR lineColor = (EV.SHAPE_LINE_COLOR)shapeInfo.get(4);
        }

        if (shapeInfo.get(8) != null) {
            EV.SHAPE_LINE_STYLE lineStyle = (EV.SHAPE_LINE_STYLE)shapeInfo.get(8);
            AppLog.logMessage(LOG_TAG, "LineStyleInfo [" + "nWidth : " + lineStyle.nWidth + " , nCompoundType : " + lineStyle.nCompoundType + " , nDashType : " + lineStyle.nDashType
                          + " , nCapType : "  + lineStyle.nCapType + " , nJoinType : " + lineStyle.nJoinType +  "]");
            AppLog.logMessage(LOG_TAG, "LineStyleInfo ArrowInfo [" + "nBeginType : " + lineStyle.stArrow.nBeginType + " , nEndType : " + lineStyle.stArrow.nEndType + " , nBeginSize : " + lineStyle.stArrow.nBeginSize
                             + " , nEndSize : "  + lineStyle.stArrow.nEndSize +  "]");
        }

        // Colors are printed with Long.toHexString of the nested nColor field, so the nested color
        // object must be non-null or building the message throws NullPointerException.
        if (shapeInfo.get(16) != null) {
            EV.SHAPE_SHADOW shadow = (EV.SHAPE_SHADOW)shapeInfo.get(16);
            AppLog.logMessage(LOG_TAG, "ShadowInfo [" + "bPreset : " + shadow.nPreset + " , nColor : " + Long.toHexString(shadow.nColor.nColor) + " , nTransparency : "  + shadow.nTransparency
                          + " , nSize : " + shadow.nSize + " , nBlur : " + shadow.nBlur + " , nAngle : " + shadow.nAngle + " , nDistance : " + shadow.nDistance + "]");
        }

        if (shapeInfo.get(32) != null) {
            EV.SHAPE_REFLECTION reflection = (EV.SHAPE_REFLECTION)shapeInfo.get(32);
            AppLog.logMessage(LOG_TAG, "ReflectionInfo [" + "bPreset : " + reflection.nPreset + " , nTransparency : "  + reflection.nTransparency
                          + " , nSize : " + reflection.nSize + " , nDistance : " + reflection.nDistance + " , nBlur : " + reflection.nBlur + "]");
        }

        if (shapeInfo.get(64) != null) {
            EV.SHAPE_GLOW glow  = (EV.SHAPE_GLOW)shapeInfo.get(64);
            AppLog.logMessage(LOG_TAG, "GlowInfo [" + "bPreset : " + glow.nPreset + " , nColor : " + Long.toHexString(glow.nColor.nColor) + " , nSize : "
                          + glow.nSize + " , nTransparency : " + glow.fTransparency + "]");
        }

        if (shapeInfo.get(128) != null) {
            EV.SHAPE_SOFTEDGE softEdge = (EV.SHAPE_SOFTEDGE)shapeInfo.get(128);
            AppLog.logMessage(LOG_TAG, "SoftEdgeInfo [" + "bPreset : " + softEdge.nPreset + " , nSize : " + softEdge.nSize + "]");
        }

        // The 3D format message reads both the nested depth color and contour color objects, so
        // each must be non-null here.
        if (shapeInfo.get(256) != null) {
            EV.SHAPE_3D_FORMAT format3d = (EV.SHAPE_3D_FORMAT)shapeInfo.get(256);
            AppLog.logMessage(LOG_TAG, "3DFormatInfo [" + "nBevelTopType : " + format3d.nBevelTopType + " , nBevelTopWidth : "  + format3d.nBevelTopWidth + " , nBevelTopHeight : "
                          + format3d.nBevelTopHeight + " , nBevelBottomType : " + format3d.nBevelBottomType + " , nBevelBottomWidth : " + format3d.nBevelBottomWidth
                          + " , nBevelBottomHeight : " + format3d.nBevelBottomHeight + " , nDepthColor : " + Long.toHexString(format3d.nDepthColor.nColor) + " , nBackDepth : " + format3d.nBackDepth
                          + " , nContourColor : " + Long.toHexString(format3d.nContourColor.nColor) + " , nContourSize : " + format3d.nContourSize + " , nSurfaceMaterial : " + format3d.nSurfaceMaterial
                          + " , nSurfaceLight : " + format3d.nSurfaceLight + " , nSurfaceAngle : " + format3d.nSurfaceAngle + "]");
        }

        if (shapeInfo.get(512) != null) {
            EV.SHAPE_3D_ROTATION rotation3d = (EV.SHAPE_3D_ROTATION)shapeInfo.get(512);
            AppLog.logMessage(LOG_TAG, "3DRotationInfo [" + "bPreset : " + rotation3d.nPreset + " , n3DCameraType : "  + rotation3d.n3DCameraType + " , nXRotation : "
                          + rotation3d.nXRotation + " , nYRotation : " + rotation3d.nYRotation + " , nZRotation : " + rotation3d.nZRotation + " , nPerspectiveAngle : " + rotation3d.nPerspectiveAngle
                          + " , nObjectPos : "  + rotation3d.nObjectPos + "]");
        }

        if (shapeInfo.get(1024)  != null) {
            EV.SHAPE_PICTURE_CORRECTION pictureCorrection = (EV.SHAPE_PICTURE_CORRECTION)shapeInfo.get(1024);
            AppLog.logMessage(LOG_TAG, "PictureCorrectionInfo [" + "nSoftenSharpen : " + pictureCorrection.nSoftenSharpen + " , nBrightness : " + pictureCorrection.nBrightness+ " , nContrast : " + pictureCorrection.nContrast+  "]");
        }

        if (shapeInfo.get(2048) != null) {
            EV.SHAPE_PICTURE_COLOR pictureColor = (EV.SHAPE_PICTURE_COLOR)shapeInfo.get(2048);
            AppLog.logMessage(LOG_TAG, "PictureColorInfo [" + "nSaturationPreset : " + pictureColor.nSaturationPreset + " , nColorScalePreset : " + pictureColor.nColorScalePreset+ " , nRecolorPreset : "
                          + pictureColor.nRecolorPreset+ " , nSaturation : " + pictureColor.nSaturation + " , nColorScale : " + pictureColor.nColorScale+ " , nRecolorInfo : " +  Long.toHexString(pictureColor.nRecolorInfo.nColor) +  "]");
        }

        // These parts are reported by presence alone; none of their fields are read.
        if (shapeInfo.get(4096) != null) {
            AppLog.logMessage(LOG_TAG, "ArtisticEffectInfo ");
        }

        if (shapeInfo.get(8192) != null) {
            AppLog.logMessage(LOG_TAG, "CroppingInfo ");
        }

        if (shapeInfo.get(16384) != null) {
            EV.SHAPE_SIZE size = (EV.SHAPE_SIZE)shapeInfo.get(16384);
            AppLog.logMessage(LOG_TAG, "SizeInfo [" +  "nWidth : " + size.nWidth + " , nHeight : "
                          + size.nHeight + " , bFlip : " + size.bFlip + " , bMirror : " + size.bMirror+ " , nRotation : " + size.nRotation +  "]");
        }

        if (shapeInfo.get(32768) != null) {
            AppLog.logMessage(LOG_TAG, "LocationInfo ");
        }

        if (shapeInfo.get(65536) != null) {
            AppLog.logMessage(LOG_TAG, "TextboxInfo ");
        }

        AppLog.logWarning(LOG_TAG, "---------- [ShapeInfo] END ----------");
    }

    /**
     * Sets the top bevel type on the given object and returns that same object. Every nonzero
     * value, inside 1 to 12 or not, ends up stored unchanged as nBevelTopType, and any nonzero
     * type also resets the top bevel width and height to 10. Passing 5 gives type 5, width 10 and
     * height 10; passing 0 leaves the object untouched, so an existing bevel is not cleared.
     * Bottom bevel, depth, contour and surface fields are never changed. A null object comes back
     * as null for 0 and throws NullPointerException for any other value.
     */
    public static EV.SHAPE_3D_FORMAT getDefault3DFormat(EV.SHAPE_3D_FORMAT shape3DFormatInfo, int nBevelTopType) {
        switch (nBevelTopType) {
        case 0:
            break;

        case 1:
            shape3DFormatInfo.nBevelTopType = 1;
            break;

        case 2:
            shape3DFormatInfo.nBevelTopType = 2;
            break;

        case 3:
            shape3DFormatInfo.nBevelTopType = 3;
            break;

        case 4:
            shape3DFormatInfo.nBevelTopType = 4;
            break;

        case 5:
            shape3DFormatInfo.nBevelTopType = 5;
            break;

        case 6:
            shape3DFormatInfo.nBevelTopType = 6;
            break;

        case 7:
            shape3DFormatInfo.nBevelTopType = 7;
            break;

        case 8:
            shape3DFormatInfo.nBevelTopType = 8;
            break;

        case 9:
            shape3DFormatInfo.nBevelTopType = 9;
            break;

        case 10:
            shape3DFormatInfo.nBevelTopType = 10;
            break;

        case 11:
            shape3DFormatInfo.nBevelTopType = 11;
            break;

        case 12:
            shape3DFormatInfo.nBevelTopType = 12;
            break;

        // Values outside 1 to 12, negatives included, reach here and are stored as given with no
        // range check.
        default:
            shape3DFormatInfo.nBevelTopType = nBevelTopType;
            break;
        }

        // Width and height are applied after the switch so every nonzero type gets the same 10 by
        // 10 size, replacing any size the caller had set before.
        if (nBevelTopType != 0) {
            shape3DFormatInfo.nBevelTopWidth = 10;
            shape3DFormatInfo.nBevelTopHeight = 10;
        }

        return shape3DFormatInfo;
    }

    /**
     * Maps an index from 0 to 10 onto a rotation preset code and its X, Y and Z angles, writes
     * them into the given object and returns it. The stored nPreset is not the index: index 1
     * stores preset 9 with angles 26, 18, 0, and index 3 stores preset 2 with 45, 35, 0. Index 0
     * resets the preset and all three angles to 0. Any other index, such as 11 or -1, falls to
     * default and returns the object unchanged. Camera type, perspective angle and object position
     * are never written here.
     */
    public static EV.SHAPE_3D_ROTATION getDefault3DRotation(EV.SHAPE_3D_ROTATION shape3DRotationInfo, int bPreset) {
    	// Logs every call, out-of-range indices included, before the switch runs.
    	AppLog.logMessage("EvShapeInterfaceUtil", "3DRoatation bPreset " + bPreset);
        // 3D 회전 프리셋 중 10개만 제공한다.
        switch (bPreset) {
        case 0:
        	shape3DRotationInfo.nPreset = 0;
        	shape3DRotationInfo.nXRotation = 0.0f;
            shape3DRotationInfo.nYRotation = 0.0f;
            shape3DRotationInfo.nZRotation = 0.0f;
            break;

        case 1:
        	shape3DRotationInfo.nPreset = 9;
        	shape3DRotationInfo.nXRotation = 26.0f;
            shape3DRotationInfo.nYRotation = 18.0f;
            shape3DRotationInfo.nZRotation = 0.0f;
            break;

        // X here is 334, which is 360 minus the 26 used by index 1, while Y stays at 18.
        case 2:
        	shape3DRotationInfo.nPreset = 7;
        	shape3DRotationInfo.nXRotation = 334.0f;
            shape3DRotationInfo.nYRotation = 18.0f;
            shape3DRotationInfo.nZRotation = 0.0f;
            break;

        case 3:
        	shape3DRotationInfo.nPreset = 2;
        	shape3DRotationInfo.nXRotation = 45.0f;
            shape3DRotationInfo.nYRotation = 35.0f;
            shape3DRotationInfo.nZRotation = 0.0f;
            break;

        case 4:
        	shape3DRotationInfo.nPreset = 3;
        	shape3DRotationInfo.nXRotation = 315.0f;
            shape3DRotationInfo.nYRotation = 35.0f;
            shape3DRotationInfo.nZRotation = 0.0f;
            break;

        case 5:
        	shape3DRotationInfo.nPreset = 6;
        	shape3DRotationInfo.nXRotation = 64.0f;
            shape3DRotationInfo.nYRotation = 18.0f;
            shape3DRotationInfo.nZRotation = 0.0f;
            break;

        case 6:
        	shape3DRotationInfo.nPreset = 10;
        	shape3DRotationInfo.nXRotation = 296.0f;
            shape3DRotationInfo.nYRotation = 18.0f;
            shape3DRotationInfo.nZRotation = 0.0f;
            break;

        // Indices 7 to 10 are the only ones that set a nonzero Z angle; index 7 gives X 314, Y 324
        // and Z 60.
        case 7:
        	shape3DRotationInfo.nPreset = 4;
        	shape3DRotationInfo.nXRotation = 314.0f;
            shape3DRotationInfo.nYRotation = 324.0f;
            shape3DRotationInfo.nZRotation = 60.0f;
            break;

        case 8:
        	shape3DRotationInfo.nPreset = 5;
        	shape3DRotationInfo.nXRotation = 314.0f;
            shape3DRotationInfo.nYRotation = 35.0f;
            shape3DRotationInfo.nZRotation = 299.0f;
            break;

        case 9:
        	shape3DRotationInfo.nPreset = 11;
        	shape3DRotationInfo.nXRotation = 53.0f;
            shape3DRotationInfo.nYRotation = 301.0f;
            shape3DRotationInfo.nZRotation = 302.0f;
            break;

        case 10:
        	shape3DRotationInfo.nPreset = 8;
        	shape3DRotationInfo.nXRotation = 306.0f;
            shape3DRotationInfo.nYRotation = 301.0f;
            shape3DRotationInfo.nZRotation = 57.0f;
            break;

        // Out-of-range indices leave every field as it was; this is the only path on which a null
        // object does not throw, since all other cases write fields.
        default:
            break;
        }

        // The same instance that came in is returned, so callers may ignore the result or chain on
        // it.
        return shape3DRotationInfo;
    }

    /**
     * Overwrites every shadow field of the given object from a preset table and returns that
     * object. Values are computed into locals first and written together at the end, so each field
     * is set even for an unknown preset. Presets 0 to 25 and 47 have entries; preset 7, for
     * example, yields transparency 60, distance 3, angle 45, blur 4 and size 100. An unknown
     * preset such as 30 keeps every local at zero, so the object ends up with that preset number,
     * color 0 and zero size, blur, angle and distance. The object and its nested nColor must be
     * non-null.
     */
    public static EV.SHAPE_SHADOW getShadowInfo(EV.SHAPE_SHADOW shadowInfo, int nPreset) {
        // These zero defaults are exactly what an unlisted preset writes into the object.
        long nShadowColor = 0;
        int nShadowTransparency = 0;
        float fShadowSize = 0;
        float fShadowBlur = 0;
        float fShadowDistance = 0;
        float fShadowAngle = 0;
        switch (nPreset) {
        // Presets 0 and 47 both give an all-zero shadow that keeps color 0xFF000000, unlike the
        // color 0 an unknown preset gets.
        case 0:
            nShadowTransparency = 0;
            nShadowColor = 0xFF000000;
            fShadowDistance = 0;
            fShadowAngle = 0;
            fShadowBlur = 0;
            fShadowSize = 0;
            break;
        case 1:
            nShadowTransparency = 57;
            nShadowColor = 0xFF000000;
            fShadowDistance = 4;
            fShadowAngle = 90;
            fShadowBlur = 4;
            fShadowSize = 100;
            break;
        case 2:
            nShadowTransparency = 50;
            nShadowColor = 0xFF000000;
            fShadowDistance = 9;
            fShadowAngle = 0;
            fShadowBlur = 9;
            fShadowSize = 0;
            break;
        // Presets 3 to 10 share transparency 60, distance 3, blur 4 and size 100 and differ only
        // in angle, stepping through 180, 0, 270, 90, 45, 135, 315 and 225.
        case 3:
            nShadowTransparency = 60;
            nShadowColor = 0xFF000000;
            fShadowDistance = 3;
            fShadowAngle = 180;
            fShadowBlur = 4;
            fShadowSize = 100;
            break;
        case 4:
            nShadowTransparency = 60;
            nShadowColor = 0xFF000000;
            fShadowDistance = 3;
            fShadowAngle = 0;
            fShadowBlur = 4;
            fShadowSize = 100;
            break;
        case 5:
            nShadowTransparency = 60;
            nShadowColor = 0xFF000000;
            fShadowDistance = 3;
            fShadowAngle = 270;
            fShadowBlur = 4;
            fShadowSize = 100;
            break;
        case 6:
            nShadowTransparency = 60;
            nShadowColor = 0xFF000000;
            fShadowDistance = 3;
            fShadowAngle = 90;
            fShadowBlur = 4;
            fShadowSize = 100;
            break;
        case 7:
            nShadowTransparency = 60;
            nShadowColor = 0xFF000000;
            fShadowDistance = 3;
            fShadowAngle = 45;
            fShadowBlur = 4;
            fShadowSize = 100;
            break;
        case 8:
            nShadowTransparency = 60;
            nShadowColor = 0xFF000000;
            fShadowDistance = 3;
            fShadowAngle = 135;
            fShadowBlur = 4;
            fShadowSize = 100;
            break;
        case 9:
            nShadowTransparency = 60;
            nShadowColor = 0xFF000000;
            fShadowDistance = 3;
            fShadowAngle = 315;
            fShadowBlur = 4;
            fShadowSize = 100;
            break;
        case 10:
            nShadowTransparency = 60;
            nShadowColor = 0xFF000000;
            fShadowDistance = 3;
            fShadowAngle = 225;
            fShadowBlur = 4;
            fShadowSize = 100;
            break;
        // Preset 11 is the only one with size 102, and with distance 0 its shadow has no offset.
        case 11:
            nShadowTransparency = 60;
            nShadowColor = 0xFF000000;
            fShadowDistance = 0;
            fShadowAngle = 0;
            fShadowBlur = 5;
            fShadowSize = 102;
            break;
        // Presets 12 to 19 repeat the same eight angles in the same order as presets 3 to 10, but
        // with transparency 50, distance 4, blur 5 and size 0.
        case 12:
            nShadowTransparency = 50;
            nShadowColor = 0xFF000000;
            fShadowDistance = 4;
            fShadowAngle = 180;
            fShadowBlur = 5;
            fShadowSize = 0;
            break;
        case 13:
            nShadowTransparency = 50;
            nShadowColor = 0xFF000000;
            fShadowDistance = 4;
            fShadowAngle = 0;
            fShadowBlur = 5;
            fShadowSize = 0;
            break;
        case 14:
            nShadowTransparency = 50;
            nShadowColor = 0xFF000000;
            fShadowDistance = 4;
            fShadowAngle = 270;
            fShadowBlur = 5;
            fShadowSize = 0;
            break;
        case 15:
            nShadowTransparency = 50;
            nShadowColor = 0xFF000000;
            fShadowDistance = 4;
            fShadowAngle = 90;
            fShadowBlur = 5;
            fShadowSize = 0;
            break;
        case 16:
            nShadowTransparency = 50;
            nShadowColor = 0xFF000000;
            fShadowDistance = 4;
            fShadowAngle = 45;
            fShadowBlur = 5;
            fShadowSize = 0;
            break;
        case 17:
            nShadowTransparency = 50;
            nShadowColor = 0xFF000000;
            fShadowDistance = 4;
            fShadowAngle = 135;
            fShadowBlur = 5;
            fShadowSize = 0;
            break;
        case 18:
            nShadowTransparency = 50;
            nShadowColor = 0xFF000000;
            fShadowDistance = 4;
            fShadowAngle = 315;
            fShadowBlur = 5;
            fShadowSize = 0;
            break;
        case 19:
            nShadowTransparency = 50;
            nShadowColor = 0xFF000000;
            fShadowDistance = 4;
            fShadowAngle = 225;
            fShadowBlur = 5;
            fShadowSize = 0;
            break;
        // Presets 20 to 25 follow no single pattern; 23 is the only one with distance 25 and blur
        // 12, and 20 has transparency 0 with blur 9.
        case 20:
            nShadowTransparency = 0;
            nShadowColor = 0xFF000000;
            fShadowDistance = 0;
            fShadowAngle = 0;
            fShadowBlur = 9;
            fShadowSize = 0;
            break;
        case 21:
            nShadowTransparency = 80;
            nShadowColor = 0xFF000000;
            fShadowDistance = 0;
            fShadowAngle = 225;
            fShadowBlur = 6;
            fShadowSize = 100;
            break;
        case 22:
            nShadowTransparency = 80;
            nShadowColor = 0xFF000000;
            fShadowDistance = 0;
            fShadowAngle = 315;
            fShadowBlur = 6;
            fShadowSize = 100;
            break;
        case 23:
            nShadowTransparency = 85;
            nShadowColor = 0xFF000000;
            fShadowDistance = 25;
            fShadowAngle = 90;
            fShadowBlur = 12;
            fShadowSize = 90;
            break;
        case 24:
            nShadowTransparency = 80;
            nShadowColor = 0xFF000000;
            fShadowDistance = 1;
            fShadowAngle = 135;
            fShadowBlur = 6;
            fShadowSize = 100;
            break;
        case 25:
            nShadowTransparency = 80;
            nShadowColor = 0xFF000000;
            fShadowDistance = 1;
            fShadowAngle = 45;
            fShadowBlur = 6;
            fShadowSize = 100;
            break;
        case 47:
            nShadowTransparency = 0;
            nShadowColor = 0xFF000000;
            fShadowDistance = 0;
            fShadowAngle = 0;
            fShadowBlur = 0;
            fShadowSize = 0;
            break;
        // Unlisted presets, 26 to 46 among them, skip every assignment and keep the zero defaults
        // from the top.
        default:
            break;
        }
        // The requested number is stored even when it had no table entry, so a later read of
        // nPreset reports it as given.
        shadowInfo.nPreset = nPreset;
        shadowInfo.nColor.nColor = nShadowColor;
        shadowInfo.nTransparency = nShadowTransparency;
        shadowInfo.nSize = fShadowSize;
        shadowInfo.nBlur = fShadowBlur;
        shadowInfo.nAngle = fShadowAngle;
        shadowInfo.nDistance = fShadowDistance;

        return shadowInfo;
    }

    /**
     * Reads formatting from EvInterface.getInterface() for each recognised bit of nFormatSelector
     * and returns the parts in a new Hashtable keyed by that bit's value. A selector of 0 returns
     * null rather than an empty table, but a selector holding only unread bits, such as 0x1000
     * alone, returns an empty table. For example 0x12 calls IGetShapeFillInfo and
     * IGetShapeShadowInfo and yields keys 2 and 16. Each fetched part must be non-null, because
     * Hashtable.put throws NullPointerException on a null value.
     */
    public static Hashtable<Integer, Object> getShapeInfo(int nFormatSelector) {
        if (nFormatSelector == 0)
            return null;

        // A new table is built per call, so a caller can add or remove entries before passing it
        // to setShapeInfo; the part objects put into it are the ones the interface returns, not
        // copies made here.
        Hashtable<Integer, Object> shapeInfo = new Hashtable<Integer, Object>();
        // 도형 정보 채우기
        if ((nFormatSelector & 1) > 0) {
            // Bits are tested independently, so any combination may be requested, and the fetches
            // run in ascending bit order.
            EV.SHAPE_QUICK_STYLE quickStyleInfo = EvInterface.getInterface().IGetShapeQuickStyleInfo();
            shapeInfo.put(1, quickStyleInfo);
        }

        if ((nFormatSelector & 2) > 0) {
            EV.SHAPE_FILL shapeFillInfo = EvInterface.getInterface().IGetShapeFillInfo();
            shapeInfo.put(2, shapeFillInfo);
        }

        if ((nFormatSelector & 4) > 0) {
            EV.SHAPE_LINE_COLOR shapeLineColorInfo = EvInterface.getInterface().IGetShapeLineColorInfo();
            shapeInfo.put(4, shapeLineColorInfo);
        }

        if ((nFormatSelector & 8) > 0) {
            EV.SHAPE_LINE_STYLE shapeLineStyleInfo = EvInterface.getInterface().IGetShapeLineStyleInfo();
            shapeInfo.put(8, shapeLineStyleInfo);
        }

        if ((nFormatSelector & 0x10) > 0) {
            EV.SHAPE_SHADOW shapeShadowInfo = EvInterface.getInterface().IGetShapeShadowInfo();
            shapeInfo.put(16, shapeShadowInfo);
        }

        if ((nFormatSelector & 0x20) > 0) {
            EV.SHAPE_REFLECTION shapeReflectionInfo = EvInterface.getInterface().IGetShapeReflectionInfo();
            shapeInfo.put(32, shapeReflectionInfo);
        }

        if ((nFormatSelector & 0x40) > 0) {
            EV.SHAPE_GLOW shapeGlowInfo = EvInterface.getInterface().IGetShapeGlowInfo();
            shapeInfo.put(64, shapeGlowInfo);
        }

        if ((nFormatSelector & 0x80) > 0) {
            EV.SHAPE_SOFTEDGE shapeSoftEdgeInfo = EvInterface.getInterface().IGetShapeSoftEdgeInfo();
            shapeInfo.put(128, shapeSoftEdgeInfo);
        }

        if ((nFormatSelector & 0x100) > 0) {
            EV.SHAPE_3D_FORMAT shape3DFormatInfo =
                    EvInterface.getInterface().IGetShape3DFormatInfo();
            shapeInfo.put(256, shape3DFormatInfo);
        }

        if ((nFormatSelector & 0x200) > 0) {
            EV.SHAPE_3D_ROTATION shape3DRotationInfo =
                    EvInterface.getInterface().IGetShape3DRotationInfo();
            shapeInfo.put(512, shape3DRotationInfo);
        }

        if ((nFormatSelector & 0x400) > 0) {
            EV.SHAPE_PICTURE_CORRECTION shapePictureCorrectionInfo = EvInterface.getInterface().IGetShapePictureCorrectionInfo();
            shapeInfo.put(1024, shapePictureCorrectionInfo);
        }

        if ((nFormatSelector & 0x800) > 0) {
            EV.SHAPE_PICTURE_COLOR shapePictureColorInfo = EvInterface.getInterface().IGetShapePictureColorInfo();
            shapeInfo.put(2048, shapePictureColorInfo);
        }

        // Bits 0x1000 and 0x2000 are not read here, so tables from this method never hold keys
        // 4096 or 8192.
        if ((nFormatSelector & 0x4000) > 0) {
            EV.SHAPE_SIZE shapeSizeInfo = EvInterface.getInterface().IGetShapeSizeInfo();
            shapeInfo.put(16384, shapeSizeInfo);
        }

        // Bit 0x8000 is likewise not read, so key 32768 never appears in the result.
        if ((nFormatSelector & 0x10000) > 0) {
            EV.SHAPE_TEXTBOX shapeTextboxInfo = EvInterface.getInterface().IGetShapeTextBoxInfo();
            shapeInfo.put(65536, shapeTextboxInfo);
        }

        if ((nFormatSelector & 0x20000) > 0) {
            // The edit part comes through EV().getShapeEdit rather than an IGet call. Its key 131072
            // is 0x20000.
            EV.SHAPE_EDIT shapeEditInfo = EvInterface.getInterface().EV().getShapeEdit();
            shapeInfo.put(131072, shapeEditInfo);
        }

        // Tracing runs after every requested part is in the table, so the dump shows the final
        // result.
        if (LOG_TRACE) {
            TraceLog(shapeInfo);
        }

        return shapeInfo;
    }

    /**
     * Writes the formatting parts in a table, such as one from getShapeInfo, back through
     * ISetShapeProperty in a single call. The selector is rebuilt from the keys that hold values,
     * so only parts present in the table are flagged, and bProcessDirectly is passed through
     * unchanged. A table with keys 2 and 16 sends selector 0x12 with only the fill and shadow
     * parts set. A value of the wrong type under a known key throws ClassCastException.
     */
    public static void setShapeInfo(Hashtable<Integer, Object> shapeInfo, boolean bProcessDirectly) {
        // A null or empty table returns before the interface is touched at all.
        if (shapeInfo == null || shapeInfo.isEmpty())
            return;

        // Collects one bit per recognised key; each key equals its bit, so key 16 adds 0x10 and
        // key 131072 adds 0x20000.
        int nFormatSelecor = 0;

        // Every part starts null so that any absent key is written as null onto the property
        // object below.
        EV.SHAPE_QUICK_STYLE quickStyleInfo = null;
        EV.SHAPE_FILL shapeFillInfo = null;
        EV.SHAPE_LINE_COLOR shapeLineColorInfo = null;
        EV.SHAPE_LINE_STYLE shapeLineStyleInfo = null;
        EV.SHAPE_SHADOW shapeShadowInfo = null;
        EV.SHAPE_REFLECTION shapeReflectionInfo = null;
        EV.SHAPE_GLOW shapeGlowInfo = null;
        EV.SHAPE_SOFTEDGE shapeSoftEdgeInfo = null;
        EV.SHAPE_3D_FORMAT shape3DFormatInfo = null;
        EV.SHAPE_3D_ROTATION shape3DRotationInfo = null;
        EV.SHAPE_PICTURE_CORRECTION shapePictureCorrectionInfo = null;
        EV.SHAPE_PICTURE_COLOR shapePictureColorInfo = null;
        EV.SHAPE_ARTISTIC_EFFECT shapeArtisticEffectInfo = null;
        EV.SHAPE_CROPPING shapeCroppingInfo = null;
        EV.SHAPE_SIZE shapeSizeInfo = null;
        EV.SHAPE_LOCATION shaspeLocationInfo = null;
        EV.SHAPE_TEXTBOX shapeTextBoxInfo = null;
        EV.SHAPE_EDIT shapeEditInfo = null;

        if (shapeInfo.get(1) != null) {
            nFormatSelecor |= 1;
            quickStyleInfo = (EV.SHAPE_QUICK_STYLE)shapeInfo.get(1);
        }

        if (shapeInfo.get(2) != null) {
            nFormatSelecor |= 2;
            shapeFillInfo = (EV.SHAPE_FILL)shapeInfo.get(2);
        }

        if (shapeInfo.get(4) != null) {
            nFormatSelecor |= 4;
            shapeLineColorInfo = (EV.SHAPE_LINE_COLOR)shapeInfo.get(4);
        }

        if (shapeInfo.get(8) != null) {
            nFormatSelecor |= 8;
            shapeLineStyleInfo = (EV.SHAPE_LINE_STYLE)shapeInfo.get(8);
        }

        if (shapeInfo.get(16) != null){
            nFormatSelecor |= 0x10;
            shapeShadowInfo = (EV.SHAPE_SHADOW)shapeInfo.get(16);
        }

        if (shapeInfo.get(32) != null) {
            nFormatSelecor |= 0x20;
            shapeReflectionInfo = (EV.SHAPE_REFLECTION)shapeInfo.get(32);
        }

        if (shapeInfo.get(64) != null) {
            nFormatSelecor |= 0x40;
            shapeGlowInfo = (EV.SHAPE_GLOW)shapeInfo.get(64);
        }

        if (shapeInfo.get(128) != null) {
            nFormatSelecor |= 0x80;
            shapeSoftEdgeInfo = (EV.SHAPE_SOFTEDGE)shapeInfo.get(128);
        }

        if (shapeInfo.get(256) != null) {
            nFormatSelecor |= 0x100;
            shape3DFormatInfo = (EV.SHAPE_3D_FORMAT)shapeInfo.get(256);
        }

        if (shapeInfo.get(512) != null) {
            nFormatSelecor |= 0x200;
            shape3DRotationInfo = (EV.SHAPE_3D_ROTATION)shapeInfo.get(512);
        }

        if (shapeInfo.get(1024) != null) {
            nFormatSelecor |= 0x400;
            shapePictureCorrectionInfo = (EV.SHAPE_PICTURE_CORRECTION)shapeInfo.get(1024);
        }

        if (shapeInfo.get(2048) != null) {
            nFormatSelecor |= 0x800;
            shapePictureColorInfo = (EV.SHAPE_PICTURE_COLOR)shapeInfo.get(2048);
        }

        if (shapeInfo.get(4096) != null) {
            nFormatSelecor |= 0x1000;
            shapeArtisticEffectInfo = (EV.SHAPE_ARTISTIC_EFFECT)shapeInfo.get(4096);
        }

        if (shapeInfo.get(8192) != null) {
            nFormatSelecor |= 0x2000;
            shapeCroppingInfo = (EV.SHAPE_CROPPING)shapeInfo.get(8192);
        }

        if (shapeInfo.get(16384) != null) {
            nFormatSelecor |= 0x4000;
            shapeSizeInfo = (EV.SHAPE_SIZE)shapeInfo.get(16384);
        }

        if (shapeInfo.get(32768)  != null) {
            nFormatSelecor |= 0x8000;
            shaspeLocationInfo = (EV.SHAPE_LOCATION)shapeInfo.get(32768);
        }

        if (shapeInfo.get(65536) != null) {
            nFormatSelecor |= 0x10000;
            shapeTextBoxInfo = (EV.SHAPE_TEXTBOX)shapeInfo.get(65536);
        }

        // Keys other than the eighteen checked here are ignored and add no bit.
        if (shapeInfo.get(131072) != null) {
            nFormatSelecor |= 0x20000;
            shapeEditInfo = (EV.SHAPE_EDIT)shapeInfo.get(131072);
        }
        // Reached when the table is non-empty but holds only unrecognised keys, for example just
        // key 3; nothing is sent in that case.
        if (nFormatSelecor == 0) {
            return;
        }

        // The property object is obtained from getShapeProperty() instead of being created here,
        // and every field is assigned below, nulls included, so no part set on it before this call
        // carries over into this write.
        EV.SHAPE_PROPERTY shapeProperty = EvInterface.getInterface().EV().getShapeProperty();

        shapeProperty.nFormatSelector = nFormatSelecor;
        shapeProperty.shapeQuickStyleInfo= quickStyleInfo;
        shapeProperty.shapeFillInfo = shapeFillInfo;
        shapeProperty.shapeLineColorInfo = shapeLineColorInfo;
        shapeProperty.shapeLineStyleInfo = shapeLineStyleInfo;
        shapeProperty.shapeShadowInfo = shapeShadowInfo;
        shapeProperty.shapeReflectionInfo = shapeReflectionInfo;
        shapeProperty.shapeGlowInfo = shapeGlowInfo;
        shapeProperty.shapeSoftEdgeInfo = shapeSoftEdgeInfo;
        shapeProperty.shape3DFormatInfo = shape3DFormatInfo;
        shapeProperty.shape3DRotationInfo = shape3DRotationInfo;
        shapeProperty.shapePictureCorrectionInfo = shapePictureCorrectionInfo;
        shapeProperty.shapePictureColorInfo = shapePictureColorInfo;
        shapeProperty.shapeArtisticEffectInfo = shapeArtisticEffectInfo;
        shapeProperty.shapeCroppingInfo = shapeCroppingInfo;
        shapeProperty.shapeSizeInfo = shapeSizeInfo;
        shapeProperty.shapeLocationInfo = shaspeLocationInfo;
        shapeProperty.shapeTextboxInfo = shapeTextBoxInfo;
        shapeProperty.shapeEditInfo = shapeEditInfo;

        // The rebuilt selector goes out twice, as the first argument and in the nFormatSelector
        // field set above, and both hold the same value.
        EvInterface.getInterface().ISetShapeProperty(nFormatSelecor, bProcessDirectly, shapeProperty);
    }
}
