package com.privenex.document.pdf;

import android.graphics.Bitmap;

/**
 * It contains the information(bitmap, dirty) for each page of PDF.
 */
public class PageBitmap {
    
    /**
     * Dirty means the page data changed since the bitmap was made. The flag is only stored here;
     * callers decide when to redraw and clear it. Neither field is validated, so the bitmap may be
     * null.
     */
    private boolean dirty = false;
    private Bitmap bitmap = null;
    
    /**
     * Initialize class.
     * @param dirty It's whether page data is changed.
     * @param bitmap Bitmap object of PDF page data.
     */
    public PageBitmap(boolean dirty, Bitmap bitmap) {
        this.dirty = dirty;
        this.bitmap = bitmap;
    }
    
    /**
     * Set the bitmap.
     * @param bitmap Bitmap object will be set to class object.
     */
    public void setBitmap(Bitmap bitmap){
        // Replacing the bitmap does not reset dirty; call setDirty separately.
        this.bitmap = bitmap;
    }
    
    /**
     * Get the Bitmap object.
     * @return Bitmap object
     */
    public Bitmap getBitmap() { 
        return this.bitmap;
    }
    
    /**
     * Whether the page data has changed.
     * @return if it was changed, return true.
     */
    public boolean isDirty() { 
        return this.dirty;
    }
    
    /**
     * Set the dirty value.
     * @param dirty It's whether page data is changed.
     */
    public void setDirty(boolean dirty) { 
        this.dirty = dirty;
    }
}
