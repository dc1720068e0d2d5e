/*
 * Declares the insert operations for text, shapes, tables, charts, media and images. getInstance
 * hands out one shared InsertControllerImpl, created on first use.
 */
package app.insert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.privenex.engine.api.property.ChartAPI;

import app.share.DocTypeBase;

public abstract class InsertController extends DocTypeBase {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile InsertController instance;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    InsertController() {
    }

    public static InsertController getInstance() {
        if (instance == null) {
            synchronized (InsertController.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new InsertControllerImpl();
                }
            }
        }
        return instance;
    }

    /*
     * -------------------------------------------------------------------------------
     * Abstract
     * -------------------------------------------------------------------------------
     */
    public abstract void inputChar(int code);
    public abstract void insertShapeStyle(int shapeType, int shapeStyle);
    public abstract void insertTextBox(boolean isVerticalType);
    public abstract void createTable(int column, int row, int width, int height, boolean isLeft);
    public abstract void insertTable(String rect, boolean isF4, int direction);

    public abstract void insertChart(int chartType, ChartAPI.ChartAxisOptions chartOptions);
    public abstract void updateChart(int modifyId, ChartAPI.ChartAxisOptions chartOptions);
    public abstract void modifyChart(ChartAPI.ChartSeriesData seriesData);

    public abstract void insertMedia(Bitmap bmp, boolean isAudio, String path, boolean is3D);

    /**
     * In the implementation the floating and inline variants differ only in a placement flag, and
     * isDeleteSource removes the file only after the image has been inserted.
     */
    public abstract void insertFloatingImageFromPath(Context context, String path, boolean isDeleteSource);
    public abstract void insertImageFromPath(Context context, String path, boolean isDeleteSource);

    public abstract void insertFloatingImageFromIntent(Context context, Intent data);
    public abstract void insertImageFromIntent(Context context, Intent data);

}
