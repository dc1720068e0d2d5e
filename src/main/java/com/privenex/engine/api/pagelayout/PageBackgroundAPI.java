/*
 * Declares the page background API: enums for fill, watermark and outline kinds, three mutable
 * info holders passed to and from it, and the abstract operations. getInstance lazily creates one
 * shared DefaultPageBackgroundAPI and returns it on every call.
 */
package com.privenex.engine.api.pagelayout;

import android.graphics.Bitmap;

import app.share.DocTypeBase;

public abstract class PageBackgroundAPI extends DocTypeBase {
    
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile PageBackgroundAPI instance;
    
    public enum PAGE_BG_TYPE {
        NONE, SOLID, GRADIENT, PICTURE
    }
    
    public enum WATERMARK_TYPE {
        /**
         * The engine's selector numbers differ from this order, so DefaultPageBackgroundAPI maps
         * them explicitly.
         */
        NONE, TEXT, IMAGE
    }
    
    public enum OUTLINE_TYPE {
        TEXT, PARAGRAPH, PAGE
    }
    
    /**
     * These are inner, non-static classes, so creating one needs an enclosing instance, as in
     * getInstance().new WatermarkInfo().
     */
    public class WatermarkInfo {
        public WATERMARK_TYPE type;
        public String imagePath;
        public Bitmap bitmap;
        public int scale;
        public int textSize;
        public long color;
        public String font;
        public String text;
        public boolean washout;
        public boolean semitransparent;
        public boolean layoutDiagonal;
    }
    
    public class GradientInfo {
        public int stopCount;
        /**
         * Fixed at 10 slots each; stopCount says how many are in use.
         */
        public int[] colors = new int[10];
        public int[] locations = new int[10];
        public int direction;
        public int type;
        public int angle;
    }
    
    public class BorderInfo {
        public OUTLINE_TYPE outlineType;
        public int borderType;
        public int lineStyle;
        public int widthPrefix;
        public int color;
        public int topSpace;
        public int leftSpace;
        public int rightSpace;
        public int bottomSpace;
        public int offsetFrom;
    }
    
    /**
     * Package-private, so only classes in this package can subclass it.
     */
    PageBackgroundAPI() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static PageBackgroundAPI getInstance() {
        
        if(instance == null) {
            synchronized (PageBackgroundAPI.class) {
                if(instance == null) {
                    instance = new DefaultPageBackgroundAPI();
                }
            }
        }
    
        return instance;
    }
    
    public abstract void setWatermark(WatermarkInfo watermarkInfo);
    
    public abstract void setPictureFill(String szPictureFilePath);
    
    public abstract void setSolidColor(long color);
    public abstract long getSolidColor();
    
    public abstract void setGradient(GradientInfo gradientInfo);
    public abstract GradientInfo getGradient();
    
    public abstract PAGE_BG_TYPE getFillType();
    public abstract WatermarkInfo getWatermark();
    public abstract BorderInfo getBorderInfo(OUTLINE_TYPE outlineType);
    public abstract void setBorderInfo(BorderInfo borderInfo);
}
