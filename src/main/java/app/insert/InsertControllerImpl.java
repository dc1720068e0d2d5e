/*
 * Carries out the insert operations by sending text, shapes, tables, charts, media and images to
 * the engine calls on the inherited evInterface. Most methods only forward their arguments; the
 * image paths do the real work. A file is first read for its size only, then checked against pixel
 * limits that depend on detectDocType(). It is then sub-sampled and scaled, converted to RGB_565
 * for some MIME types, turned by its EXIF tag and inserted inline or floating. A bitmap handed
 * over through SdkConfig.sharedObject goes through the same sizing without a decode, and an
 * Intent's bitmap extra is only scaled down to the limit.
 */
package app.insert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;

import app.log.AppLog;

import com.privenex.common.toast.ToastHelper;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkConfig;
import com.privenex.sdk.SdkSession;

import java.io.IOException;

/**
 * Package-private and without fields; each call acts on the engine through evInterface, so
 * InsertController.getInstance is how other packages reach it.
 */
class InsertControllerImpl extends InsertController implements EvConstants {



    InsertControllerImpl() {
        super();
    }


    /**
     * 커서위치 글자입력
     */
    public void inputChar(int code) {
        // When detectDocType() is 2, getCurrentDocType() picks the route: 1 types at the cursor, 6
        // appends to the text box, and any other value drops the character.
        if(detectDocType() == 2) {
            if (getCurrentDocType() == 1) {
                evInterface.IInputChar(code);
            } else if (getCurrentDocType() == 6) {
                //Textbox에 insert 할 경우
                String insert = evInterface.ISheetGetTextBoxText();
                // The text box is rewritten whole, as its current text plus the new character:
                // "ab" and code 0x63 give "abc" with length 3, and a null text starts from the
                // character alone. The (char) cast keeps only the low 16 bits of code.
                String textData;
                if(insert == null){
                    textData = String.valueOf((char)code);
                } else {
                    textData = insert + String.valueOf((char)code);
                }
                int length = textData.length();
                evInterface.ISheetSetTextboxText(textData, length);
            }
        } else {
            // Every other document type goes through ICharInsert with the code and zero for the
            // other arguments.
            evInterface.ICharInsert(0x00, code, 0, 0);
        }
    }

    /**
     * 도형 insert
     */
    public void insertShapeStyle(int type, int style) {
        evInterface.IInsertShapeStyle(type, style);
    }

    public void insertTextBox(boolean bVertical) {
        // The second engine flag is true only when detectDocType() returns 1.
        if (detectDocType() == 1) {
            evInterface.IInsertTextBox(bVertical, true);
        } else {
            evInterface.IInsertTextBox(bVertical, false);
        }
    }

    public void createTable(int x, int y, int width, int height, boolean arabicMode) {
        // Arguments are forwarded unchanged and in order, so the abstract column and row arrive
        // here as x and y.
        evInterface.ICreateTable(x, y, width, height, arabicMode);

    }

    public void insertTable(String repeatNumber, boolean isArabic, int direction) {
        evInterface.IInsertTable(repeatNumber, isArabic, direction);
    }

    /****** Chart ******/
    public void insertChart(int arrayListPosition, ChartAPI.ChartAxisOptions csh) {
        // Both insertChart and updateChart pass chart id -1 and differ only in the isCreate flag:
        // false here, true in updateChart.
        int chartId = -1;
        createChart(chartId, csh, false);
    }

    public void updateChart(int modifyId, ChartAPI.ChartAxisOptions csh) {
        createChart(-1, csh, true);
    }

    /**
     * Fills a fresh CHART_DATA from the engine singleton with the axis options and isCreate. It
     * then calls IChartCreateModify with the id, that data, true and the negated flag, so
     * insertChart sends true as the last argument and updateChart sends false.
     */
    private void createChart(int chartId, ChartAPI.ChartAxisOptions csh, boolean isCreate) {
        EV.CHART_DATA mInputData = com.privenex.office.evengine.EvInterface.getInterface().EV().getNewChartData();
        mInputData.Set(csh.axisId, csh.titleText, csh.subtitleText, csh.numberFormatText,
                csh.tickCount, csh.tickSpacing,csh.labelOffset, csh.labelRotation, isCreate);
        evInterface.IChartCreateModify(chartId, mInputData, true, !isCreate);
    }

    public void modifyChart(ChartAPI.ChartSeriesData data) {
        int referenceStyle = 1;
        // The value index is 2 unless seriesIndex is 2 and the format range lies in one row across
        // several columns, which switches it to 0. For example, startRow = endRow = 3 with
        // startCol 1 and endCol 4 gives 0. The caller's object is changed in place.
        data.valueIndex = 2;
        if (data.seriesIndex == 2) {
            if ((data.formatInfo.startRow == data.formatInfo.endRow) && (data.formatInfo.startCol != data.formatInfo.endCol)) {
                data.valueIndex = 0;
            }
        }
        // The range sent is the current cell selection from IGetCellInfo, not one taken from data.
        // visible becomes 1 or 0, and referenceStyle is passed as char 1.
        EV.SHEET_CELL_INFO cellInfo = evInterface.IGetCellInfo();
        evInterface.IChartCreateModify(data.seriesIndex, data.pointCount, cellInfo.tSelectedRange, data.valueIndex, null, null, null, data.colorIndex, data.markerIndex, data.visible?1:0, (char)(referenceStyle), -1, false, true);
    }

    /****** multimedia ******/
    public void insertMedia(Bitmap bitmap, boolean bAudio, String playTime, boolean bShape) {
        // Forwards to IMediaInsert with a null first argument, zero offsets and a false last flag;
        // the string parameter is passed as given.
        evInterface.IMediaInsert(null, bitmap, 0, 0, bAudio, playTime, bShape, false);
    }

    /*
     * -------------------------------------------------------------------------------
     * Image
     * -------------------------------------------------------------------------------
     */
    public void insertFloatingImageFromPath(Context context, String path, boolean isDelete) {
        insertImageFile(context, path, true, isDelete);
    }
    public void insertImageFromPath(Context context, String path, boolean isDelete) {
        insertImageFile(context, path, false, isDelete);
    }
    /**
     * nPosType true means a floating insert and false an inline one. Every early return happens
     * before the delete step, so isDelete never removes the file when nothing was inserted.
     */
    private void insertImageFile(Context context, String imgPath, boolean nPosType, boolean isDelete) {
        // In partner-picker mode a bitmap already in SdkConfig.sharedObject takes priority, and
        // imgPath is ignored.
        if (B2BConfig.usesPartnerPicker() && SdkConfig.sharedObject != null) {
            insertCachedImage(context, nPosType, isDelete);
            return;
        }
        // Without a path or a context, only partner-picker mode tries the shared bitmap; otherwise
        // nothing is inserted and no message is shown.
        if (imgPath == null || context == null)
        {
            if (B2BConfig.usesPartnerPicker()) {
                insertCachedImage(context, nPosType, isDelete);
            }
            return;
        }

        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. An
        // unreadable file leaves them at -1, which fails the getMinSize check of 1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        if (options.outWidth < getMinSize() || options.outHeight < getMinSize())
            return;

        Bitmap orientationBitmap = null;

        // For EXIF rotations of 90 or 270 the stored width and height are swapped, so the sizes
        // below describe the image as it will look after rotateBitmap.
        int exifOrientation = getExifRotation(imgPath);
        int saveVertical = options.outHeight;
        int saveHozontal = options.outWidth;
        if(exifOrientation == 90 || exifOrientation == 270 ) {
            saveHozontal = saveVertical;
            saveVertical = options.outWidth;
        }

        Point saveImageSize = new Point();
        saveImageSize.set(unitsToMm(saveHozontal), unitsToMm(saveVertical));

        Point newImageSize = new Point(saveImageSize);
        boolean isArabic = false;
        // detectDocType() of 2 sets isArabic. That switches every limit below from getMaxSize
        // (1024) to getSmallMaxSize (640) and changes the sizes sent to the engine.
        if(detectDocType() == 2) {
            isArabic = true;
        }
        if( (options.outWidth > getMaxSize() || options.outHeight > getMaxSize()) && !isArabic) {
            if(newImageSize.x >= newImageSize.y) {
                newImageSize.set(unitsToMm(getMaxSize()), unitsToMm(getMaxSize()*options.outHeight/options.outWidth));
            } else {
                newImageSize.set(unitsToMm(getMaxSize()*options.outWidth/options.outHeight), mmToUnits(getMaxSize()));
            }
        }
        if( (options.outWidth > getSmallMaxSize() || options.outHeight > getSmallMaxSize()) && isArabic) {
            if(newImageSize.x >= newImageSize.y) {
                newImageSize.set(unitsToMm(getSmallMaxSize()), unitsToMm(getSmallMaxSize()*options.outHeight/options.outWidth));
            } else {
                newImageSize.set(unitsToMm(getSmallMaxSize()*options.outWidth/options.outHeight), unitsToMm(getSmallMaxSize()));
            }
        }
        // 기본사이즈 640 * 640
        Point PointI_DEFAULT = new Point(mmToUnits(Integer.parseInt("640")), mmToUnits(Integer.parseInt("640")));
        // The size goes through unitsToMm and back through mmToUnits and can lose pixels: a width
        // of 1025 becomes 130 and then 1023, so it takes the full-size decode branch below.
        Point PointI_SAVE = new Point(mmToUnits(saveImageSize.x), mmToUnits(saveImageSize.y));
        Point PointI_NEW = new Point(PointI_SAVE);

        //bitmap_make_start
        Bitmap newBitmap = null;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPurgeable = true;
        bitmapOptions.inDither = true;
        // Images within the limit are decoded at full size. Larger ones are sub-sampled by
        // calcSampleSize and then scaled so their longer side equals the limit.
        if( (PointI_SAVE.x <= getMaxSize() && PointI_SAVE.y <= getMaxSize() && isArabic == false) ||
                (PointI_SAVE.x <= getSmallMaxSize() && PointI_SAVE.y <= getSmallMaxSize() && isArabic == true)) {
            // Outside partner-picker mode the file is decoded; in it the shared bitmap is used
            // when present. An OutOfMemoryError shows a toast and leaves bitmap null, so the null
            // check below ends the method.
            try {
                if (!B2BConfig.usesPartnerPicker()) {
                    bitmap = BitmapFactory.decodeFile(imgPath, bitmapOptions);
                }
                else {
                    if (SdkConfig.sharedObject != null) {
                        bitmap = (Bitmap)SdkConfig.sharedObject;
                    }
                    else {
                        bitmap = BitmapFactory.decodeFile(imgPath, bitmapOptions);
                    }
                }
            } catch(OutOfMemoryError oe) {
                ToastHelper.showToast(context, StringRes.cm_not_enough_memory);
            }
        } else {
            bitmapOptions.inJustDecodeBounds = false;
            int saveBitmapWidth = 1;
            // The longer side picks both the power-of-two sample size and the target. A 3000 x
            // 2000 image without isArabic gives calcSampleSize = 4, a decode of about 750 x 500
            // and a target of about 1024 x 682, so createScaledBitmap enlarges the decode to the
            // target.
            if(PointI_SAVE.x >= PointI_SAVE.y) {
                saveBitmapWidth = calcSampleSize(PointI_SAVE.x);

                if(isArabic) {
                    PointI_NEW.set(getSmallMaxSize(), getSmallMaxSize()*PointI_SAVE.y/PointI_SAVE.x);
                } else {
                    PointI_NEW.set(getMaxSize(), getMaxSize()*PointI_SAVE.y/PointI_SAVE.x);
                }
            } else {
                saveBitmapWidth = calcSampleSize(PointI_SAVE.y);
                if(isArabic) {
                    PointI_NEW.set(getSmallMaxSize()*PointI_SAVE.x/PointI_SAVE.y, getSmallMaxSize());
                } else {
                    PointI_NEW.set(getMaxSize()*PointI_SAVE.x/PointI_SAVE.y, getMaxSize());
                }
            }
            bitmapOptions.inSampleSize = saveBitmapWidth;
            AppLog.logInfo("size", "[setImgPath] inSampleSize : " + bitmapOptions.inSampleSize);
            try {
                if (!B2BConfig.usesPartnerPicker() ) {
                    bitmap = BitmapFactory.decodeFile(imgPath, bitmapOptions);
                }
                else {
                    if (SdkConfig.sharedObject != null) {
                        bitmap = (Bitmap)SdkConfig.sharedObject;
                    }
                    else {
                        bitmap = BitmapFactory.decodeFile(imgPath, bitmapOptions);
                    }
                }
            } catch(OutOfMemoryError oe) {
                ToastHelper.showToast(context, StringRes.cm_not_enough_memory);
            }
            if (bitmap != null) {
                try {
                    newBitmap = Bitmap.createScaledBitmap(bitmap, PointI_NEW.x, PointI_NEW.y, true);
                } catch(OutOfMemoryError eoome) {
                    ToastHelper.showToast(context, StringRes.cm_not_enough_memory);
                }

                // createScaledBitmap can return its source when no resize is needed, so the source
                // is recycled only when the hash codes differ.
                if(newBitmap != null && bitmap.hashCode() != newBitmap.hashCode()) {
                    try {
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
                // bitmap now holds the scaled copy, or null when scaling ran out of memory.
                bitmap = newBitmap;
            }
        }
        //bitmap_make_end
        if(bitmap == null) {
            // Reached after any failed decode or scale, including a decoder that returns null
            // without throwing.
            ToastHelper.showToast(context, StringRes.cm_not_enough_memory);
            return;
        }

        // outMimeType is set only by a decode that used bitmapOptions, so a shared partner-picker
        // bitmap skips this step. For the listed types, a bitmap not in RGB_565 is copied to
        // RGB_565 and the original is recycled; running out of memory aborts the insert.
        if(bitmapOptions.outMimeType != null) {
            if( bitmapOptions.outMimeType.equalsIgnoreCase("image/gif") ||
                    bitmapOptions.outMimeType.equalsIgnoreCase("image/vnd.wap.wbmp") ||
                    bitmapOptions.outMimeType.equalsIgnoreCase("image/image/tiff") ||
                    bitmapOptions.outMimeType.equalsIgnoreCase("image/image/tiff-fx")) {
                if(bitmap.getConfig() != Bitmap.Config.RGB_565) {
                    try	{
                        orientationBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                        bitmap.recycle();
                        bitmap = orientationBitmap;
                    } catch (OutOfMemoryError e) {
                        bitmap.recycle();
                        bitmap = null;
                        ToastHelper.showToast(context, StringRes.cm_not_enough_memory);
                        return;
                    }
                }
            }
        }

        // rotateBitmap returns the same object for rotation 0; otherwise it returns a rotated copy
        // and recycles its input.
        orientationBitmap = rotateBitmap(bitmap, exifOrientation);
        // Inline size comes from PointI_NEW when isArabic and over 640, otherwise from
        // PointI_SAVE, converted with unitsToMm. The longer side is then capped at 558 keeping the
        // ratio: 762 x 508 becomes 558 x 372, which mmToUnits sends as 4393 x 2929.
        if(!nPosType) {
            int nWidth = 1;
            int nHeight = 1;
            if(isArabic && (PointI_SAVE.x > getSmallMaxSize() || PointI_SAVE.y > getSmallMaxSize())) {
                nWidth = unitsToMm(PointI_NEW.x);
                nHeight = unitsToMm(PointI_NEW.y);
            } else {
                nWidth = unitsToMm(PointI_SAVE.x);
                nHeight = unitsToMm(PointI_SAVE.y);
            }
            if (nHeight > nWidth) {
                nWidth = (int) ((nWidth * Math.min(558, nHeight)) / (float) nHeight);
                nHeight = Math.min(558, nHeight);
            } else {
                nHeight = (int) ((nHeight * Math.min(558, nWidth)) / (float) nWidth);
                nWidth = Math.min(558, nWidth);
            }

            evInterface.IImageInsert(null, orientationBitmap, mmToUnits(nWidth), mmToUnits(nHeight), false, false, 0, 0);
            if(isDelete) {
                PLFile oFile = new PLFile(imgPath);
                oFile.delete();
            }
        } else {
            // Floating images take PointI_SAVE when isArabic. Otherwise they take the fixed
            // PointI_DEFAULT of mmToUnits(640) = 5039 on each side, whatever the image's shape.
            evInterface.IImageInsert(null, orientationBitmap, isArabic?PointI_SAVE.x:PointI_DEFAULT.x, isArabic?PointI_SAVE.y:PointI_DEFAULT.y, true, false, 0, 0);
            if(isDelete) {
                PLFile oFile = new PLFile(imgPath);
                oFile.delete();
            }
        }

        // Bitmaps are recycled only after IImageInsert has returned.
        bitmap.recycle();
        orientationBitmap.recycle();
        if(newBitmap != null)
            newBitmap.recycle();
    }
    /**
     * Maps the EXIF orientation tag to clockwise degrees: 6 to 90, 3 to 180 and 8 to 270. A
     * missing tag (read as -1), a mirrored value or an unreadable file all give 0.
     */
    public int getExifRotation(String imgPath) {
        androidx.exifinterface.media.ExifInterface exif = null;
        try {
            exif = new androidx.exifinterface.media.ExifInterface(imgPath);
        } catch (IOException e) {
            AppLog.logStackTrace(e.getStackTrace());
        }

        int exifRotation = 0;
        if(exif != null){
            // EXIF orientation tag values
            int exifOrientation = exif.getAttributeInt("Orientation", -1);
            switch(exifOrientation){
                case 6:
                    exifRotation = 90;
                    break;
                case 3:
                    exifRotation = 180;
                    break;
                case 8:
                    exifRotation = 270;
                    break;
                default:
                    exifRotation = 0;
                    break;
            }
        }
        return exifRotation;
    }
    public void insertFloatingImageFromIntent(Context context, Intent data) {
        insertIntentImage(context, data, true);
    }
    public void insertImageFromIntent(Context context, Intent data) {
        insertIntentImage(context, data, false);
    }
    /**
     * Reads the bitmap extra under the key "data"; a missing intent, context, extras or bitmap
     * ends the call silently.
     */
    private void insertIntentImage(Context context, Intent data, boolean nPosType) {
        if(data == null || context == null)
            return;
        Bitmap bm = data.getExtras() == null ? null : (Bitmap)data.getExtras().get("data");
        if(bm == null)
            return;
        // A mutable RGB_565 copy replaces the extra. Bitmap.copy returns null when the conversion
        // fails, which leads to the memory toast.
        bm = bm.copy(Bitmap.Config.RGB_565, true);

        if(bm == null) {
            ToastHelper.showToast(context, StringRes.cm_not_enough_memory);
            return;
        }
        int nNewWidth = 0;
        int nNewHeight = 0;
        int nMaxSize = getMaxSize();
        boolean isArabic = false;
        if(detectDocType() == 2) {
            isArabic = true;
        }
        // only an image larger than the max size is scaled
        if(((bm.getWidth() > nMaxSize || bm.getHeight() > nMaxSize) && !isArabic)
                || ((bm.getWidth() > getSmallMaxSize() || bm.getHeight() > getSmallMaxSize()) && isArabic)) {
            // Scaling keeps the ratio and puts the longer side at the limit: 2048 x 1536 becomes
            // 1024 x 768, or 640 x 480 when isArabic.
            Bitmap newImage = null;
            int nWidth = 1;
            int nHeight = 1;
            if(isArabic) {
                if(bm.getWidth() >= bm.getHeight()) {
                    nWidth = getSmallMaxSize();
                    nHeight = (bm.getHeight()*getSmallMaxSize())/bm.getWidth();
                } else {
                    nWidth = (bm.getWidth()*getSmallMaxSize())/bm.getHeight();
                    nHeight = getSmallMaxSize();
                }
            }
            else if (bm.getWidth() >= bm.getHeight()) {
                nWidth = nMaxSize;
                nHeight = (bm.getHeight()*nWidth)/bm.getWidth();
            } else {
                nHeight = nMaxSize;
                nWidth = (bm.getWidth()*nHeight)/bm.getHeight();
            }
            newImage = Bitmap.createScaledBitmap(bm, nWidth, nHeight, true);
            bm.recycle();
            bm = newImage;
            if(bm == null) {
                ToastHelper.showToast(context, StringRes.cm_not_enough_memory);
                return;
            }
        }
        // nNewWidth and nNewHeight are never changed, so both paths pass 0 as width and height.
        if (nPosType) {
            insertFloatingImage(bm, nNewWidth, nNewHeight);
        } else {
            insertImage(bm, nNewWidth, nNewHeight);
        }
        bm.recycle();
    }
    /**
     * Pixel limits shared by the image paths: getMaxSize is 1024, getSmallMaxSize is 640 and used
     * when detectDocType() is 2, and getMinSize of 1 is the smallest accepted side.
     */
    protected int getMaxSize() {
        return 1024;
    }

    protected int getSmallMaxSize() {
        return 640;
    }

    protected int getMinSize() {
        return 1;
    }
    /**
     * Image를 Insert한다.
     */
    public void insertImage(Bitmap bm, int width, int height) {
        // Differs from insertFloatingImage only in passing false instead of true as the fifth
        // argument.
        evInterface.IImageInsert(null, bm, width, height,
                false, false, 0, 0);
    }

    /**
     * Floating Image를 Insert한다.
     */
    public void insertFloatingImage(Bitmap bm, int width, int height) {
        evInterface.IImageInsert(null, bm, width, height,
                true, false, 0, 0);

    }

    public Bitmap rotateBitmap(Bitmap bitmap, int rotate) {
        final Matrix m = new Matrix();
        if(rotate == 0 || bitmap == null) {
            return bitmap;
        }
        // Rotation is about the centre. createBitmap with this matrix sizes the result to the
        // rotated bounds, so 90 and 270 swap width and height.
        m.setRotate(rotate, ((float) bitmap.getWidth()) / 2, ((float) bitmap.getHeight()) / 2);

        Bitmap newBitmap = null;
        try {
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), m, true);

            if (bitmap != newBitmap) {
                bitmap.recycle();
                bitmap = newBitmap;
            }
        } catch (OutOfMemoryError e) {
            newBitmap = null;
        }
        return bitmap;
    }

    public int unitsToMm(int nUnits) {
        // Converts with 25.4 / 200, truncates and never returns less than 1: 1024 gives 130 and 5
        // gives 1. This floor means mmToUnits of its result is at least 7, so later divisions by
        // these sizes never divide by zero.
        return Math.max((int) (nUnits * 25.4 / 200.0), 1);
    }

    public int mmToUnits(int nMM) {
        // Converts the other way and truncates: 130 gives 1023 and 640 gives 5039.
        return (int) (nMM * 200 / 25.4);
    }
    /**
     * Uses the same sizing, conversion and insert steps as insertImageFile, but the pixels come
     * from SdkConfig.sharedObject instead of a file. The EXIF rotation is fixed at 0 and no file
     * is deleted.
     */
    private void insertCachedImage(Context context, boolean isFloating, boolean bDeleteSource) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

        Bitmap bitmap = (Bitmap) SdkConfig.sharedObject;
        Bitmap orientationBitmap = null;
        // With no shared bitmap the sizes stay 0, so the getMinSize check returns at once.
        if (bitmap != null) {
            bitmapOptions.outWidth = bitmap.getWidth();
            bitmapOptions.outHeight = bitmap.getHeight();
        }
        if(bitmapOptions.outWidth < getMinSize() || bitmapOptions.outHeight < getMinSize())
            return;
        int exifOrientation = 0;
        int saveVertical = bitmapOptions.outHeight;
        int saveHozontal = bitmapOptions.outWidth;
        Point saveImageSize = new Point();
        saveImageSize.set(unitsToMm(saveHozontal), unitsToMm(saveVertical));
        Point newImageSize = new Point(saveImageSize);
        boolean isArabic = false;
        if (detectDocType() == 2) {
            isArabic = true;
        }
        if( (bitmapOptions.outWidth > getMaxSize() || bitmapOptions.outHeight > getMaxSize()) && !isArabic) {
            if(newImageSize.x >= newImageSize.y) {
                newImageSize.set(unitsToMm(getMaxSize()), unitsToMm(getMaxSize()*bitmapOptions.outHeight/bitmapOptions.outWidth));
            } else {
                newImageSize.set(unitsToMm(getMaxSize()*bitmapOptions.outWidth/bitmapOptions.outHeight), mmToUnits(getMaxSize()));
            }
        }
        if( (bitmapOptions.outWidth > getSmallMaxSize() || bitmapOptions.outHeight > getSmallMaxSize()) && isArabic) {
            if(newImageSize.x >= newImageSize.y) {
                newImageSize.set(unitsToMm(getSmallMaxSize()), unitsToMm(getSmallMaxSize()*bitmapOptions.outHeight/bitmapOptions.outWidth));
            } else {
                newImageSize.set(unitsToMm(getSmallMaxSize()*bitmapOptions.outWidth/bitmapOptions.outHeight), unitsToMm(getSmallMaxSize()));
            }
        }
        // 기본사이즈 640 * 640
        Point PointI_DEFAULT = new Point(mmToUnits(Integer.parseInt("640")), mmToUnits(Integer.parseInt("640")));
        Point PointI_SAVE = new Point(mmToUnits(saveImageSize.x), mmToUnits(saveImageSize.y));
        Point PointI_NEW = new Point(PointI_SAVE);

        //bitmap_make_start
        Bitmap newBitmap=null;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPurgeable = true;
        decodeOptions.inDither = true;
        if( (PointI_SAVE.x <= getMaxSize() && PointI_SAVE.y <= getMaxSize() && isArabic == false) ||
                (PointI_SAVE.x <= getSmallMaxSize() && PointI_SAVE.y <= getSmallMaxSize() && isArabic == true)) {
            try {

                // Both size branches take their pixels from sharedObject, so the only resize is
                // createScaledBitmap to PointI_NEW.
                if (B2BConfig.usesPartnerPicker() || B2BConfig.usesPartnerPicker()) {
                    if (SdkConfig.sharedObject != null) {
                        bitmap = (Bitmap) SdkConfig.sharedObject;
                    }
                    else {
                        bitmap = null;
                    }
                }
                else {
                    bitmap = null;
                }
            } catch(OutOfMemoryError oe) {
                ToastHelper.showToast(context, StringRes.cm_not_enough_memory);
                bitmap = null;
            }
        } else {
            decodeOptions.inJustDecodeBounds = false;
            int saveBitmapWidth = 1;
            if(PointI_SAVE.x >= PointI_SAVE.y) {
                saveBitmapWidth = calcSampleSize(PointI_SAVE.x);
                if(isArabic) {
                    PointI_NEW.set(getSmallMaxSize(), getSmallMaxSize()*PointI_SAVE.y/PointI_SAVE.x);
                } else {
                    PointI_NEW.set(getMaxSize(), getMaxSize()*PointI_SAVE.y/PointI_SAVE.x);
                }
            } else {
                saveBitmapWidth = calcSampleSize(PointI_SAVE.y);
                if(isArabic) {
                    PointI_NEW.set(getSmallMaxSize()*PointI_SAVE.x/PointI_SAVE.y, getSmallMaxSize());
                } else {
                    PointI_NEW.set(getMaxSize()*PointI_SAVE.x/PointI_SAVE.y, getMaxSize());
                }
            }
            decodeOptions.inSampleSize = saveBitmapWidth;
            AppLog.logInfo("size", "[setImgPath] inSampleSize : " + decodeOptions.inSampleSize);
            try {
                if (B2BConfig.usesPartnerPicker() || B2BConfig.usesPartnerPicker()) {
                    if (SdkConfig.sharedObject != null) {
                        bitmap = (Bitmap)SdkConfig.sharedObject;
                    }
                    else {
                        bitmap = null;
                    }
                }
                else {
                    bitmap = null;
                }
            } catch(OutOfMemoryError oe) {
                ToastHelper.showToast(context, StringRes.cm_not_enough_memory);
                bitmap = null;
            }
            if (bitmap != null) {
                try {
                    newBitmap = Bitmap.createScaledBitmap(bitmap, PointI_NEW.x, PointI_NEW.y, true);
                } catch(OutOfMemoryError eoome) {
                    ToastHelper.showToast(context, StringRes.cm_not_enough_memory);
                }
                if(newBitmap != null && bitmap.hashCode() != newBitmap.hashCode()) {
                    try {
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.getStackTrace();
                    }
                }
                bitmap = newBitmap;
            }
        }
        //bitmap_make_end
        if(bitmap == null) {
            ToastHelper.showToast(context, StringRes.cm_not_enough_memory);
            return;
        }

        if(decodeOptions.outMimeType != null) {
            if( decodeOptions.outMimeType.equalsIgnoreCase("image/gif") ||
                    decodeOptions.outMimeType.equalsIgnoreCase("image/vnd.wap.wbmp") ||
                    decodeOptions.outMimeType.equalsIgnoreCase("image/image/tiff") ||
                    decodeOptions.outMimeType.equalsIgnoreCase("image/image/tiff-fx")) {
                if(bitmap.getConfig() != Bitmap.Config.RGB_565) {
                    try	{
                        orientationBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                        bitmap.recycle();
                        bitmap = orientationBitmap;
                    } catch (OutOfMemoryError e) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            }
        }

        orientationBitmap = rotateBitmap(bitmap, exifOrientation);
        if(!isFloating) {
            int nWidth = 1;
            int nHeight = 1;
            if(isArabic && (PointI_SAVE.x > getSmallMaxSize() || PointI_SAVE.y > getSmallMaxSize())) {
                nWidth = unitsToMm(PointI_NEW.x);
                nHeight = unitsToMm(PointI_NEW.y);
            } else {
                nWidth = unitsToMm(PointI_SAVE.x);
                nHeight = unitsToMm(PointI_SAVE.y);
            }
            if (nHeight > nWidth) {
                nWidth = (int) ((nWidth * Math.min(558, nHeight)) / (float) nHeight);
                nHeight = Math.min(558, nHeight);
            } else {
                nHeight = (int) ((nHeight * Math.min(558, nWidth)) / (float) nWidth);
                nWidth = Math.min(558, nWidth);
            }
            evInterface.IImageInsert(null, orientationBitmap, mmToUnits(nWidth), mmToUnits(nHeight), false, false, 0, 0);
        } else {
            evInterface.IImageInsert(null, orientationBitmap, isArabic?PointI_SAVE.x:PointI_DEFAULT.x, isArabic?PointI_SAVE.y:PointI_DEFAULT.y, true, false, 0, 0);
        }

        bitmap.recycle();
        orientationBitmap.recycle();

        // sharedObject is cleared only here, after the insert; early returns leave it set for the
        // next call.
        SdkConfig.sharedObject = null;
    }

    /**
     * Halves fromSize until it fits the limit, doubling the divisor each time, so the result is a
     * power of two. 3000 against 1024 returns 4, and against 640 (detectDocType() of 2) returns 8;
     * values at or below the limit return 1.
     */
    private int calcSampleSize(int fromSize) {
        int divideNum = 1;
        int toSize = getMaxSize();
        if (detectDocType() == 2) {
            toSize = getSmallMaxSize();
        }

        while (fromSize > toSize) {
            fromSize /= 2;
            divideNum *= 2;
        }

        return divideNum;
    }
}
