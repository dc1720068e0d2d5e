/*
 * Keeps the hit and drag state of a rectangle edit frame in public fields and hands out the themed
 * images for its handles. Each image getter passes one fixed theme key to loadBitmap, which asks
 * the ThemeManager singleton using the caller's Resources. Normal and pressed images come in pairs
 * for scaling, rotation, transform, the magnetic guide and eight crop positions. The constructor
 * fills all four Point arrays so no slot is null. reset returns the drag and handle fields to
 * their start values but leaves every array except handles untouched.
 */
package com.privenex.office.docview.editobject;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.privenex.office.docview.theme.RectangleControlSet.RECTANGLE_CONTROL_THEME;
import com.privenex.office.docview.theme.ThemeManager;


public class RectangleControlRenderer {

    /**
     * startPoint and offset start at the origin, and reset returns both there.
     */
    public Point startPoint = new Point(0, 0);

    public Point offset = new Point(0, 0);

    public int selectedIndex = 0;

    /**
     * Ten points, each allocated in the constructor; reset zeroes them in place rather than
     * replacing them, so the same Point objects stay in the array.
     */
    public Point[] handles = new Point[10];


    /**
     * -1 is both the start value and the value reset restores, as it is for pressedHandle,
     * hoverHandle and lastHandle.
     */
    public int activeHandle = -1;

    /**
     * Twenty ints, all 0 at start; reset leaves them as they are.
     */
    public int[] handleIds = new int[20 * 1];

    /**
     * Twenty points allocated in the constructor together with handleCenters; reset leaves the
     * contents of both arrays unchanged.
     */
    public Point[] handlePoints = new Point[20 * 1];

    public Point[] handleCenters = new Point[20 * 1];

    public int pressedHandle = -1;

    public int hoverHandle = -1;

    public int lastHandle = -1;

    /**
     * lastX and lastY start at 0, and reset does not clear them.
     */
    public int lastX;

    public int lastY;

    /**
     * Ten points allocated in the constructor; reset clears neither them nor the ten gripIds
     * entries.
     */
    public Point[] gripPoints = new Point[10];

    public int[] gripIds = new int[10];

    /**
     * Set back to 0 by reset, like selectedIndex; pureImage below keeps its value.
     */
    public int pivotIndex = 0;

    public int pureImage = 0;

    /**
     * Set back to false by reset; pivot below is not reset.
     */
    public boolean dragging = false;

    public Point pivot = new Point(0, 0);

    /**
     * Fixed theme keys for the scale, rotation, transform and magnetic guide handles, one normal
     * and one pressed key each, fourteen in all; only the getters below read them.
     */
    private final RECTANGLE_CONTROL_THEME scaleUpDiagonalNormal = RECTANGLE_CONTROL_THEME.SCALE_UP_DIAGONAL_NORMAL;
    private final RECTANGLE_CONTROL_THEME scaleUpDiagonalPressed = RECTANGLE_CONTROL_THEME.SCALE_UP_DIAGONAL_PRESSED;
    private final RECTANGLE_CONTROL_THEME scaleDownDiagonalNormal = RECTANGLE_CONTROL_THEME.SCALE_DOWN_DIAGONAL_NORMAL;
    private final RECTANGLE_CONTROL_THEME scaleDownDiagonalPressed = RECTANGLE_CONTROL_THEME.SCALE_DOWN_DIAGONAL_PRESSED;
    private final RECTANGLE_CONTROL_THEME scaleVerticalNormal = RECTANGLE_CONTROL_THEME.SCALE_VERTICAL_NORMAL;
    private final RECTANGLE_CONTROL_THEME scaleVerticalPressed = RECTANGLE_CONTROL_THEME.SCALE_VERTICAL_PRESSED;
    private final RECTANGLE_CONTROL_THEME scaleHorizontalNormal = RECTANGLE_CONTROL_THEME.SCALE_HORIZONTAL_NORMAL;
    private final RECTANGLE_CONTROL_THEME scaleHorizontalPressed = RECTANGLE_CONTROL_THEME.SCALE_HORIZONTAL_PRESSED;
    private final RECTANGLE_CONTROL_THEME rotationNormal = RECTANGLE_CONTROL_THEME.ROTATION_NORMAL;
    private final RECTANGLE_CONTROL_THEME rotationPressed = RECTANGLE_CONTROL_THEME.ROTATION_PRESSED;
    private final RECTANGLE_CONTROL_THEME transformNormal = RECTANGLE_CONTROL_THEME.TRANSFORM_NORMAL;
    private final RECTANGLE_CONTROL_THEME transformPressed = RECTANGLE_CONTROL_THEME.TRANSFORM_PRESSED;
    private final RECTANGLE_CONTROL_THEME guideMagneticNormal  = RECTANGLE_CONTROL_THEME.GUIDE_MAGNETIC_NORMAL;
    private final RECTANGLE_CONTROL_THEME guideMagneticPressed = RECTANGLE_CONTROL_THEME.GUIDE_MAGNETIC_PRESSED;

    /**
     * Crop handle keys for eight positions, the four corners and the four edge midpoints, each
     * with a normal and a pressed key, sixteen in all.
     */
    private final RECTANGLE_CONTROL_THEME cropLeftTopNormal    = RECTANGLE_CONTROL_THEME.CROP_LEFT_TOP_NORMAL;
    private final RECTANGLE_CONTROL_THEME cropLeftTopPressed   = RECTANGLE_CONTROL_THEME.CROP_LEFT_TOP_PRESSED;
    private final RECTANGLE_CONTROL_THEME cropRightTopNormal   = RECTANGLE_CONTROL_THEME.CROP_RIGHT_TOP_NORMAL;
    private final RECTANGLE_CONTROL_THEME cropRightTopPressed  = RECTANGLE_CONTROL_THEME.CROP_RIGHT_TOP_PRESSED;
    private final RECTANGLE_CONTROL_THEME cropRightBottomNormal  = RECTANGLE_CONTROL_THEME.CROP_RIGHT_BOTTOM_NORMAL;
    private final RECTANGLE_CONTROL_THEME cropRightBottomPressed = RECTANGLE_CONTROL_THEME.CROP_RIGHT_BOTTOM_PRESSED;
    private final RECTANGLE_CONTROL_THEME cropLeftBottomNormal  = RECTANGLE_CONTROL_THEME.CROP_LEFT_BOTTOM_NORMAL;
    private final RECTANGLE_CONTROL_THEME cropLeftBottomPressed = RECTANGLE_CONTROL_THEME.CROP_LEFT_BOTTOM_PRESSED;
    private final RECTANGLE_CONTROL_THEME cropMiddleTopNormal  = RECTANGLE_CONTROL_THEME.CROP_MIDDLE_TOP_NORMAL;
    private final RECTANGLE_CONTROL_THEME cropMiddleTopPressed = RECTANGLE_CONTROL_THEME.CROP_MIDDLE_TOP_PRESSED;
    private final RECTANGLE_CONTROL_THEME cropRightMiddleNormal  = RECTANGLE_CONTROL_THEME.CROP_RIGHT_MIDDLE_NORMAL;
    private final RECTANGLE_CONTROL_THEME cropRightMiddlePressed = RECTANGLE_CONTROL_THEME.CROP_RIGHT_MIDDLE_PRESSED;
    private final RECTANGLE_CONTROL_THEME cropMiddleBottomNormal  = RECTANGLE_CONTROL_THEME.CROP_MIDDLE_BOTTOM_NORMAL;
    private final RECTANGLE_CONTROL_THEME cropMiddleBottomPressed = RECTANGLE_CONTROL_THEME.CROP_MIDDLE_BOTTOM_PRESSED;
    private final RECTANGLE_CONTROL_THEME cropLeftMiddleNormal  = RECTANGLE_CONTROL_THEME.CROP_LEFT_MIDDLE_NORMAL;
    private final RECTANGLE_CONTROL_THEME cropLeftMiddlePressed = RECTANGLE_CONTROL_THEME.CROP_LEFT_MIDDLE_PRESSED;

    /**
     * Fills handles, gripPoints, handlePoints and handleCenters with points at the origin;
     * handlePoints and handleCenters share one loop because both hold twenty entries.
     */
    public RectangleControlRenderer(){
        for (int i = 0; i < handles.length; i++) {
            handles[i] = new Point(0, 0);
        }
        for (int i = 0; i < gripPoints.length; i++) {
            gripPoints[i] = new Point(0, 0);
        }

        for (int i = 0; i < handlePoints.length; i++) {
            handlePoints[i] = new Point(0, 0);
            handleCenters[i] = new Point(0, 0);
        }
    }

    /**
     * Like every image getter here, each call goes through loadBitmap with one fixed key, and the
     * Resources argument is passed straight on.
     */
    public Bitmap getScaleVerticalPressedBitmap(Resources r) {
        return loadBitmap(r, scaleVerticalPressed);
    }

    public Bitmap getScaleHorizontalPressedBitmap(Resources r) {
        return loadBitmap(r, scaleHorizontalPressed);
    }

    public Bitmap getRotationNormalBitmap(Resources r) {
        return loadBitmap(r, rotationNormal);
    }

    public Bitmap getRotationPressedBitmap(Resources r) {
        return loadBitmap(r, rotationPressed);
    }

    /**
     * Restores the start values of the drag and handle fields and zeroes the ten handles in place;
     * handleIds, handlePoints, handleCenters, gripPoints, gripIds, lastX, lastY, pureImage and
     * pivot keep their values.
     */
    public void reset() {
        startPoint.set(0, 0);
        offset.set(0, 0);
        selectedIndex = 0;
        pivotIndex = 0;
        dragging = false;

        for (int i = 0; i < handles.length; i++) {
            handles[i].set(0, 0);
        }

        lastHandle = -1;
        hoverHandle = -1;
        activeHandle = -1;
        pressedHandle = -1;
    }

    /**
     * Pressed image of the transform handle; its normal counterpart is
     * getTransformNormalBitmapForResources further down.
     */
    public Bitmap getTransformPressedBitmap(Resources r) {
        return loadBitmap(r, transformPressed);
    }

    public Bitmap getGuideMagneticNormalBitmap(Resources r) {
        return loadBitmap(r, guideMagneticNormal);
    }

    public Bitmap getGuideMagneticPressedBitmap(Resources r) {
        return loadBitmap(r, guideMagneticPressed);
    }

    /**
     * The crop getters follow one pattern for each position, normal then pressed, matching the
     * paired keys above.
     */
    public Bitmap getCropLeftTopNormalBitmap(Resources r) {
        return loadBitmap(r, cropLeftTopNormal);
    }

    public Bitmap getCropLeftTopPressedBitmap(Resources r) {
        return loadBitmap(r, cropLeftTopPressed);
    }

    public Bitmap getCropRightTopNormalBitmap(Resources r) {
        return loadBitmap(r, cropRightTopNormal);
    }

    public Bitmap getCropRightTopPressedBitmap(Resources r) {
        return loadBitmap(r, cropRightTopPressed);
    }

    public Bitmap getCropRightBottomNormalBitmap(Resources r) {
        return loadBitmap(r, cropRightBottomNormal);
    }

    public Bitmap getCropRightBottomPressedBitmap(Resources r) {
        return loadBitmap(r, cropRightBottomPressed);
    }

    public Bitmap getCropLeftBottomNormalBitmap(Resources r) {
        return loadBitmap(r, cropLeftBottomNormal);
    }

    public Bitmap getCropLeftBottomPressedBitmap(Resources r) {
        return loadBitmap(r, cropLeftBottomPressed);
    }

    public Bitmap getCropMiddleTopNormalBitmap(Resources r) {
        return loadBitmap(r, cropMiddleTopNormal);
    }

    public Bitmap getCropMiddleTopPressedBitmap(Resources r) {
        return loadBitmap(r, cropMiddleTopPressed);
    }

    public Bitmap getCropRightMiddleNormalBitmap(Resources r) {
        return loadBitmap(r, cropRightMiddleNormal);
    }

    public Bitmap getCropRightMiddlePressedBitmap(Resources r) {
        return loadBitmap(r, cropRightMiddlePressed);
    }

    public Bitmap getCropMiddleBottomNormalBitmap(Resources r) {
        return loadBitmap(r, cropMiddleBottomNormal);
    }

    public Bitmap getCropMiddleBottomPressedBitmap(Resources r) {
        return loadBitmap(r, cropMiddleBottomPressed);
    }

    public Bitmap getCropLeftMiddleNormalBitmap(Resources r) {
        return loadBitmap(r, cropLeftMiddleNormal);
    }

    public Bitmap getCropLeftMiddlePressedBitmap(Resources r) {
        return loadBitmap(r, cropLeftMiddlePressed);
    }

    /**
     * The diagonal scale getters come in up and down variants, each in a normal and a pressed
     * form.
     */
    public Bitmap getScaleUpDiagonalNormalBitmap(Resources r) {
        return loadBitmap(r, scaleUpDiagonalNormal);
    }

    public Bitmap getScaleDownDiagonalNormalBitmap(Resources r) {
        return loadBitmap(r, scaleDownDiagonalNormal);
    }

    public Bitmap getScaleUpDiagonalPressedBitmap(Resources r) {
        return loadBitmap(r, scaleUpDiagonalPressed);
    }

    public Bitmap getScaleDownDiagonalPressedBitmap(Resources r) {
        return loadBitmap(r, scaleDownDiagonalPressed);
    }

    public Bitmap getScaleVerticalNormalBitmap(Resources r) {
        return loadBitmap(r, scaleVerticalNormal);
    }

    public Bitmap getScaleHorizontalNormalBitmap(Resources r) {
        return loadBitmap(r, scaleHorizontalNormal);
    }

    /**
     * Normal image of the transform handle, paired with getTransformPressedBitmap.
     */
    public Bitmap getTransformNormalBitmapForResources(Resources r) {
        return loadBitmap(r, transformNormal);
    }

    /**
     * The single place where theme keys become bitmaps; whether repeated calls reuse an image
     * already loaded depends on ThemeManager.getInstance().getBitmap.
     */
    public Bitmap loadBitmap(Resources r, RECTANGLE_CONTROL_THEME resId) {
        return ThemeManager.getInstance().getBitmap( r, resId );
    }
}
