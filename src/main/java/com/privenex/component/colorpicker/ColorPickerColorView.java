/*
 * Shows the live color in the top half of its area and the original color in the bottom half, so
 * the user can compare them while picking.
 */
package com.privenex.component.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerColorView extends View
{
    private int color = 0;
    private int orgColor = 0;
    
    public ColorPickerColorView(Context context)
    {
        super(context);
    }
    
    public ColorPickerColorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public ColorPickerColorView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas)
    {
        int width = getWidth();
        int height = getHeight();

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        // The division is done in integers before the float conversion, so a height of 101 splits
        // at 50 and the bottom band gets the extra pixel.
        float height_half = height/2;
        float width_f = width;
        canvas.drawRect(0, 0, width_f, height_half, paint);
        
        paint.setColor(orgColor);
        canvas.drawRect(0, height_half, width_f, height, paint);
        
        super.draw(canvas);
    }

    public int getColor()
    {
        return color;
    }

    public void setColor(int color)
    {
        this.color = color;
        invalidate();
    }

    public void setOrgColor(int color)
    {
        // Unlike setColor, this does not invalidate, so the change appears on the next redraw; the
        // picker sets it just before applyColor, whose setColor triggers a redraw.
        this.orgColor = color;
    }
}
