/*
 * Paints a radio button's background itself, then lets RadioButton draw its own content on top.
 * When no color is set, each draw decodes the bitmap for the current orientation and stretches it
 * over the view; otherwise it fills the view with the color and, when unchecked, adds a thin dark
 * outline. While checked, pressed or selected, a nine-patch from DrawableRes.color_p is drawn over
 * the same rectangle. setBitmapResIds and setColor supply the state that draw reads, and state or
 * size changes trigger a redraw.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.privenex.polarisoffice6.DrawableRes;

import app.util.DisplayUtil;

public class CommonImageRadioButton extends RadioButton  {

    /**
     * Fill color for the button; 0 means draw the resource bitmap instead, so a fully transparent
     * color can never be shown as a fill. It changes only through setColor.
     */
    private int	mColor = 0;
    /**
     * -1 means unset; draw uses the portrait id in landscape when the landscape id is still -1.
     */
    private int mPortraitResId = -1;
    private int mLandscapeResId = -1;

    public CommonImageRadioButton( Context context, AttributeSet attrs ) {
		super(context, attrs);
        init();
	}

	public CommonImageRadioButton( Context context ) {
		super(context);
        init();
	}
	
	public CommonImageRadioButton( Context context, AttributeSet attrs, int defStyle ) {
		super( context, attrs, defStyle );
        init();
	}
	
    /**
     * Empty hook run at the end of every constructor, after the RadioButton is set up.
     */
    protected void init() {
    }

    /**
     * resource를 설정
     * @param portraitResId portrait resource id
     * @param landscapeResId landscape resource id
     */
    public void setBitmapResIds(int portraitResId, int landscapeResId) {
        // Only stores the ids; nothing is decoded until the next draw, and this method does not
        // invalidate.
        mPortraitResId = portraitResId;
        mLandscapeResId = landscapeResId;
    }

    @Override
    public void draw(Canvas canvas) {
        // Orientation is read on every draw, so a rotation switches bitmaps with no extra call;
        // any value other than portrait is treated as landscape.
        int orientation = getResources().getConfiguration().orientation;
        boolean isVertical = orientation == Configuration.ORIENTATION_PORTRAIT;

        DisplayUtil.dipToPx(getContext(), 1.0F);
        float width = getWidth();
        float height = getHeight();
        // Both bitmaps are decoded fresh on each draw and recycled at its end, so none lives past
        // one call.
        Bitmap buttonBms = null;
        Bitmap ninePathBmp = null;

        if (mColor == 0) {
            Resources resource = getResources();
            if (isVertical) {
                buttonBms = BitmapFactory.decodeResource(resource, mPortraitResId);
            } else {
                if (mLandscapeResId != -1) {
                    buttonBms = BitmapFactory.decodeResource(resource, mLandscapeResId);
                } else {
                    buttonBms = BitmapFactory.decodeResource(resource, mPortraitResId);
                }
            }
        }
        
        if (isChecked() || isPressed() || isSelected()) {
            RectF ninePathRect = new RectF();
            // If mColor is 0 but no bitmap was decoded, this falls to the color branch and fills
            // with color 0.
            if(mColor == 0 && buttonBms != null) {
                ninePathRect.set(0, 0, width - 0, height - 0);
                Rect bitmapRect = new Rect();
                bitmapRect.set(0, 0, buttonBms.getWidth(), buttonBms.getHeight());
                canvas.drawBitmap(buttonBms, bitmapRect, ninePathRect, null);
            }
            else
            {
                ninePathRect.set(0, 0, width, height);
                Paint buttonPaint = new Paint();
                buttonPaint.setStyle(Style.FILL);
                buttonPaint.setColor(mColor);
                canvas.drawRect(ninePathRect, buttonPaint);
            }
            
            // The overlay goes into the same rectangle after the fill or bitmap, so it covers the
            // whole view in every highlighted state.
            ninePathBmp = BitmapFactory.decodeResource(getResources(), DrawableRes.color_p);
            NinePatch ninePathTemp = new NinePatch(ninePathBmp, ninePathBmp.getNinePatchChunk(), "");   
            ninePathTemp.draw(canvas, ninePathRect);
        }
        else
        {
            RectF ninePathRect = new RectF();
            if (mColor == 0 && buttonBms != null) {
                // font
                ninePathRect.set(0, 0, width - 0, height - 0);
                Rect bitmapRect = new Rect();
                bitmapRect.set(0, 0, buttonBms.getWidth(), buttonBms.getHeight());
                canvas.drawBitmap(buttonBms, bitmapRect, ninePathRect, null);
            }
            else
            {
                // color
                Paint rectPaint = new Paint();
                rectPaint.setStyle(Style.FILL);
                rectPaint.setColor(mColor);
                ninePathRect.set(0, 0, width, height);                
                canvas.drawRect(ninePathRect, rectPaint);
                
                // outline
                rectPaint.setStyle(Style.STROKE);
                // One-pixel opaque dark gray border; the lines stop at width-1 and height-1 so the
                // stroke stays inside the view, e.g. a 40x40 view gets its right edge on column 39
                // and bottom edge on row 39.
                rectPaint.setARGB(255, 60, 60, 60);
                rectPaint.setStrokeWidth(1);
                canvas.drawLine(0, 0, width-1, 0, rectPaint);    
                canvas.drawLine(width-1, 0, width-1, height-1, rectPaint);    
                canvas.drawLine(0, height-1, width, height-1, rectPaint);
                canvas.drawLine(0, 0, 0, height-1, rectPaint);
            }
        }

        // The background is drawn first so the button drawable and text land on top; recycling
        // waits until this call has used the canvas.
        super.draw(canvas);

        if (ninePathBmp != null)
            ninePathBmp.recycle();
        if (buttonBms != null)
            buttonBms.recycle();
    }
	
	@Override
	protected void drawableStateChanged()
	{
		super.drawableStateChanged();
		// draw picks its background from the checked, pressed and selected states, so any state
		// change needs a redraw.
		invalidate();
	}

	int getColor()
	{
		return mColor;
	}
	
	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		super.onSizeChanged( w, h, oldw, oldh );
        invalidate();
	}
	
	/**
	 * A nonzero color replaces the bitmap with a solid fill on the next draw, which invalidate
	 * schedules.
	 */
	void setColor(int color)
	{
		mColor = color;
        invalidate();
	}
}
