/*
 * Paints a color swatch: either a solid color in a rounded rectangle with a thin stroked border,
 * or a bitmap stretched into the same inset area. Over that it draws a nine-patch frame: the
 * selected look while pressed or selected, the normal look otherwise, plus a focus frame when
 * focused. applyColor and applyBitmap each load the frames and border paint and clear the other
 * source, so onDraw never draws both. onSizeChanged derives the inset rectangles from the border
 * width, and onTouchEvent keeps the pressed flag that onDraw reads.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;

import app.log.AppLog;

public class MarkerColorImageView extends ImageView {
	private Paint paintFill							= null;
	private BitmapDrawable bitmapDrawable 			= null;
	/**
	 * Returned by getColor; applyColor sets it together with the fill paint, but setColor changes
	 * only this value.
	 */
	private int color								= 0;
	/**
	 * True from a touch down until the finger moves outside the view, lifts, or the gesture is
	 * cancelled.
	 */
	private boolean bPressed						= false;
	private NinePatchDrawable selectDrawable		= null;
	private NinePatchDrawable normalDrawable		= null;
	private NinePatchDrawable focusDrawable			= null;
	private Paint paintBorder 						= null;
	private int a_nBorderWidth						= 0;
	private Rect a_BorderRect;
	private RectF a_RoundRect;

    public MarkerColorImageView(Context context) {
        super(context);
    }

    public MarkerColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkerColorImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	/**
	 * Neither this nor applyBitmap calls invalidate, so the new look shows at the next redraw.
	 */
	public void applyColor (int color)
	{
		selectDrawable = (NinePatchDrawable)getResources().getDrawable(DrawableRes.color_p);
		normalDrawable = (NinePatchDrawable)getResources().getDrawable(DrawableRes.color_outline);
		focusDrawable = (NinePatchDrawable)getResources().getDrawable(DrawableRes.common_common_f);

		// 0.5 dp is truncated to whole pixels: at density 3.0 it gives 1.5, stored as 1, and at
		// density 1.0 it becomes 0.
		a_nBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
		paintBorder = new Paint();
		paintBorder.setColor(getResources().getColor(ColorRes.slide_marker_color_imageview_border));
		paintBorder.setStyle(Paint.Style.STROKE);
		paintBorder.setStrokeWidth(a_nBorderWidth);

		paintFill = new Paint();
		paintFill.setStyle(Paint.Style.FILL);
		paintFill.setColor(color);
		this.color = color;

		// Clearing the bitmap leaves paintFill as the only source, so onDraw draws the rounded
		// fill.
		bitmapDrawable = null;
	}
	public void applyBitmap (BitmapDrawable bitmapDrawable)
	{
		this.bitmapDrawable = bitmapDrawable;

		selectDrawable = (NinePatchDrawable)getResources().getDrawable(DrawableRes.color_p);
		normalDrawable = (NinePatchDrawable)getResources().getDrawable(DrawableRes.color_outline);
		focusDrawable = (NinePatchDrawable)getResources().getDrawable(DrawableRes.common_common_f);

		a_nBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
		paintBorder = new Paint();
		paintBorder.setColor(getResources().getColor(ColorRes.slide_marker_color_imageview_border));
		paintBorder.setStyle(Paint.Style.STROKE);
		paintBorder.setStrokeWidth(a_nBorderWidth);

		paintFill = null;
	}
	public int getColor()
	{
		return this.color;
	}
	/**
	 * Does not touch paintFill, so the drawn color stays as applyColor set it.
	 */
	public void setColor(int color)
	{
		this.color = color;
	}
	@Override
    protected void onDraw(Canvas canvas) {
		if( bitmapDrawable != null && paintFill == null ) {
			// A null source rectangle takes the whole bitmap, scaled to the inset border
			// rectangle.
			canvas.drawBitmap(bitmapDrawable.getBitmap(),  null, a_BorderRect, null);
		}
		if( paintFill != null && bitmapDrawable == null )
		{
			// The fill goes first and the border stroke second on the same 3-pixel-radius
			// rectangle, so the outline sits on top.
			canvas.drawRoundRect(a_RoundRect, 3, 3, paintFill);
			canvas.drawRoundRect(a_RoundRect, 3, 3, paintBorder);
		}
        try {
            if( (isSelected() || true == bPressed) )
            {
    			selectDrawable.setBounds(0, 0, getWidth (), getHeight ());
    			selectDrawable.draw(canvas);
            }
            else
            {
   				normalDrawable.setBounds(0, 0, getWidth (), getHeight ());
    			normalDrawable.draw(canvas);
            }

            if( isFocused() )
            {
            	focusDrawable.setBounds(0, 0, getWidth (), getHeight ());
            	focusDrawable.draw(canvas);
            }
        } catch(Exception e) {
            // An exception from the frame drawing is logged, and the remaining frames for this
            // pass are skipped.
            AppLog.logStackTrace(e.getStackTrace());
        }
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero size keeps the rectangles from the last non-zero size.
		if ( w > 0 && h > 0 )
		{
			// Every edge is inset by the border width: a 100 x 40 view with a 1-pixel border gives
			// (1, 1, 99, 39).
			a_BorderRect =  new Rect(a_nBorderWidth, a_nBorderWidth, getWidth() - a_nBorderWidth, getHeight() - a_nBorderWidth);
			a_RoundRect = new RectF(a_BorderRect);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch( action )
		{
		case MotionEvent.ACTION_DOWN:
			bPressed = true;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
		{
			Rect rect = new Rect( 0, 0, this.getWidth(), this.getHeight());
			// Leaving the bounds clears the pressed look; moving back inside does not restore it.
			if ( false == rect.contains((int)event.getX(),  (int)event.getY()) )
			{
				bPressed = false;
				invalidate();
			}
		}
			break;
		case MotionEvent.ACTION_UP:
			bPressed = false;
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			bPressed = false;
			invalidate();
			break;
		}
		// Passing the event on keeps the ImageView's own click and press handling.
		return super.onTouchEvent(event);
	}
}
