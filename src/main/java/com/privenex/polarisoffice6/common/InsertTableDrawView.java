/*
 * A view that previews a table of rows by cols. It draws a nine-patch tile over only the part of
 * the view that the chosen cells cover, with a background grid image at one of three densities.
 * setTableSize stores rows and cols, chooses sizeMode and its background image, and calls
 * invalidate. draw then scales the tile rectangle using the edge table for the current sizeMode.
 * setBGPresedColor swaps the tile bitmap.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.privenex.polarisoffice6.DrawableRes;

public class InsertTableDrawView extends View {
    
    /**
     * The default tile resource, which the constructors decode into the nine-patch.
     */
    private int bgResId = DrawableRes.bg01_p;
    
    /**
     * The right edge of each column and bottom edge of each row, in units where the full grid
     * spans 0..425. Each density has its own pair of tables.
     */
    final int[] smallColumnEdges = {108, 213, 318, 425};
    final int[] smallRowEdges = {73, 143, 213, 283, 353, 425};

    final int[] mediumColumnEdges = {45, 87, 129, 171, 213, 255, 297, 339, 381, 425};
    final int[] mediumRowEdges = {31, 59, 87, 115, 143, 171, 199, 227, 255, 283, 311, 339, 367, 395, 425};
    
    final int[] largeColumnEdges = {24, 45, 66, 87, 108, 129, 150, 171, 192, 213, 234, 255, 276, 297, 318, 339, 360, 381, 402, 425};
    final int[] largeRowEdges = {17, 31, 45, 59, 73, 87, 101, 115, 129, 143, 157, 171, 185, 199, 213, 227, 241, 255, 269, 283, 297, 311, 325, 339, 353, 367, 381, 395, 409, 425};

    NinePatch ninePatch = null;
    /**
     * Chooses which table pair draw uses and which background is shown. It changes only when
     * setTableSize is called with chageSize true.
     */
    int sizeMode = 0; // 0:small, 1:medium, 2:large
    private int rows = 2;
    private int cols = 2;

    public InsertTableDrawView(Context context) {
        super(context, null);
        Bitmap bitmap  = BitmapFactory.decodeResource(getResources(), bgResId);
        this.ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
    }

    public InsertTableDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Bitmap bitmap  = BitmapFactory.decodeResource(getResources(), bgResId);
        this.ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
    }

    public void setTableSize( int row, int col, boolean chageSize)
    {
        rows = row;
        cols = col;

        if(chageSize)
        {
            // Small holds up to 4x6 and medium up to 10x15. Reaching the last column or row of a
            // grid moves to the next denser one; for example, 3 rows by 4 cols selects medium.
            // Past 10x15 the grid is large, and the background is set only when the mode was not
            // already large.
            if(cols <= 4 && rows <= 6 )
            {
                if(cols == 4 || rows ==6 )
                {
                    this.setBackgroundResource(DrawableRes.insert_table_preview_02);
                    sizeMode = 1;
                }
                else
                {
                    this.setBackgroundResource(DrawableRes.insert_table_preview_01);
                    sizeMode = 0;
                }
            } 
            else if (cols <= 10 && rows <= 15 )
            {
                if(cols == 10 || rows ==15 )
                {
                    this.setBackgroundResource(DrawableRes.insert_table_preview_03);
                    sizeMode = 2;
                }
                else
                {
                    this.setBackgroundResource(DrawableRes.insert_table_preview_02);
                    sizeMode = 1;
                }
            }
            else
            {
                if(sizeMode != 2)
                {
                    this.setBackgroundResource(DrawableRes.insert_table_preview_03);
                    sizeMode = 2;                    
                }
            }
        }      
        this.invalidate();
    }    
    
    @Override
    public void draw( Canvas canvas ) {

        // 뷰의 가로 세로 크기에 맞추어 이미지의 비율이 변화하도록 Rect를 new하라고 입력한다.
        int newWidth = this.getWidth();
        int newHeight = this.getHeight();
        
        Rect imageRect = new Rect();
        // 0,0 에서 width(), height()의 크기로 이미지가 표시되도록 한다.        
        if(sizeMode == 0)
        {
            if(cols<=3)
                newWidth =  Math.round((float)(smallColumnEdges[cols-1]+1) * newWidth / (smallColumnEdges[3]+1));
            if(rows<=5)
                newHeight =  Math.round((float)(smallRowEdges[rows-1]+1) * newHeight / (smallRowEdges[5]+1));
        }
        else if(sizeMode == 1)
        {
            if(cols<=9)
                newWidth =  Math.round((float)(mediumColumnEdges[cols-1]+1) * newWidth / (mediumColumnEdges[9]+1));
            if(rows<=14)
                newHeight =  Math.round((float)(mediumRowEdges[rows-1]+1) * newHeight / (mediumRowEdges[14]+1));
        }
        else
        {
            if(cols<=19)
                newWidth =  Math.round((float)(largeColumnEdges[cols-1]+1) * newWidth / (largeColumnEdges[19]+1));
            if(rows<=29)
                newHeight =  Math.round((float)(largeRowEdges[rows-1]+1) * newHeight / (largeRowEdges[29]+1));
        }
        
        imageRect.set(0, 0, newWidth, newHeight);
        // The tile is drawn before super.draw, which paints the background, so the grid image lies
        // on top of the tile.
        ninePatch.draw(canvas, imageRect);
        super.draw(canvas);
    }

    public int getDrawingCol()
    {
        // Returns sizeMode (0, 1 or 2), not a column count.
        return sizeMode;
    }

    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    
    
    /**
     * bg01_p 타일을 다른 아이콘으로 변경하고 싶을때 사용.
     */
    public void setBGPresedColor(int bgResId) {
        // Only the tile is replaced, without invalidate, so the new tile appears on the next
        // redraw, such as the one setTableSize requests.
        Bitmap bitmap  = BitmapFactory.decodeResource(getResources(), bgResId);
        this.ninePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), "");
        
    }
}
