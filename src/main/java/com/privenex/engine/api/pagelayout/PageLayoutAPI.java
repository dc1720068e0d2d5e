/*
 * Declares the page layout API, its PageLayoutInfo holder for margins, paper and columns, and the
 * abstract operations. getInstance lazily creates one shared DefaultPageLayoutAPI with
 * double-checked locking and returns it on every call.
 */
package com.privenex.engine.api.pagelayout;

import app.share.DocTypeBase;

public abstract class PageLayoutAPI extends DocTypeBase {
    
    /**
     * volatile pairs with the double-checked locking in getInstance so that no thread sees a
     * half-built instance.
     */
    private static volatile PageLayoutAPI instance;

    /**
     * This is an inner class, so each instance needs an enclosing PageLayoutAPI.
     */
    public class PageLayoutInfo {
        public int paperSize;
        public int leftMargin;
        public int rightMargin;
        public int topMargin;
        public int bottomMargin;
        public int paperMargin;
        public int headerDistance;
        public int footerDistance;
        public int paperMask;
        public int pageDirection;
        public int paperWidth;
        public int paperApply;
        public int menuType;
        public boolean equalWidth;
        public boolean hasPageBorder;
        public int columnCount;
        public int columnLineOnTop;
        public int columnLineStyle;
        public int columnLineColor;
        public int columnLineThickness;
        public int columnType;
        
        /**
         * Holds 45 slots each; DefaultPageLayoutAPI logs indexes 0 and 1, so the arrays must keep
         * at least two.
         */
        public int[] columnWidths = new int[45];
        public int[] columnSpaces = new int[45];
    }

    PageLayoutAPI() {
    }
    
    public static PageLayoutAPI getInstance() {
        
        if(instance == null) {
            synchronized (PageLayoutAPI.class) {
                if(instance == null) {
                    instance = new DefaultPageLayoutAPI();
                }
            }
        }
    
        return instance;
    }
    
    /**
     * mask goes to the engine alongside the info's own paperMask.
     */
    public abstract void setPageLayout(int mask, PageLayoutInfo info);

    public abstract void setPageBreak(int breakType);
    public abstract int getSectionInfo();
    public abstract PageLayoutInfo getPageLayout();
}
