/*
 * Draws a hue bar as one line per pixel and maps touches along it to a hue in degrees. init picks
 * the axis and pointer bitmaps from the screen orientation. onSizeChanged fills the per-pixel
 * color table for that axis, and onDraw paints the table plus a pointer at the current hue.
 * Touches update the hue, swap between the pressed and normal pointer and report changes to the
 * parent activity, while setHue moves the pointer without reporting back. init must run before the
 * first size change and draw, because isVertical, paint and the pointers are set only there.
 */
package com.privenex.component.colorpicker;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.polarisoffice6.DrawableRes;

public class ColorPickerHueView extends View {

	private Paint paint;
	/**
	 * Holds one color per pixel along the bar, so its length equals the bar's width or height; it
	 * stays null until a nonzero size arrives, and while null onDraw paints nothing.
	 */
	private int [] hueColors = null;

	private float hue;      /** Hue [0....360] **/
	
	private Rect paddingRect = new Rect();
	private Rect hueBarRect = new Rect();
	
	/**
	 * True in portrait, where hue runs left to right and each color is a vertical line; false in
	 * landscape, where hue runs top to bottom.
	 */
	private boolean isVertical;

	/**
	 * Points at either the pressed or the normal bitmap; onTouchEvent switches it and onDraw
	 * paints it.
	 */
	private Bitmap currentPointer = null;
	private Bitmap pressedPointer = null;
	private Bitmap normalPointer = null;
	
	private ColorPickerActivity parent = null;
	
	public ColorPickerHueView(Context context) {
		super(context);
	}
	
	public ColorPickerHueView(Context context, AttributeSet attrs) {

		super(context, attrs);
	}
	public ColorPickerHueView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 배경색을 여섯 부분으로 나누어 hue color 를 부여한다.
	 * 여섯으로 나누고 남는 픽셀은 각 부분의 경계 지점 색으로 채운다.
	 */
	private void setHueBarColors(int gradientValue)
	{
		hueColors = null;
		
		if( gradientValue == 0 )
			return;
	
		// Every slot gets filled: six ramps of segment entries plus one boundary entry for each
		// leftover pixel (remain is at most 5), so cnt ends exactly at gradientValue.
		int [] colorsValue = new int[gradientValue];
		
		int segment = gradientValue/6;
		int remain = gradientValue%6;
		// For a 600-pixel bar, segment is 100 and step is 255/99, about 2.58, so each ramp climbs
		// from 0 at index 0 to about 255 at index 99 after the int cast.
		float step = 255f / (segment-1);
		
		int cnt=0;
		
		for( int idx=0; idx<segment; ++idx, ++cnt)
			colorsValue[cnt] = Color.argb( 255, 255, (int)(idx*step), 0 );
		if( remain > 0 )
			colorsValue[cnt++] = Color.argb( 255, 255, 255, 0 );		
		for( int idx=0; idx<segment; ++idx, ++cnt)
			colorsValue[cnt] = Color.argb( 255, 255-(int)(idx*step), 255, 0 );
		if( remain > 1 )
			colorsValue[cnt++] =Color.argb( 255, 0, 255, 0 );
		for( int idx=0; idx<segment; ++idx, ++cnt)
			colorsValue[cnt] =  Color.argb( 255, 0, 255, (int)(idx*step) );
		if( remain > 2 )
			colorsValue[cnt++] = Color.argb( 255, 0, 255, 255 );
		for( int idx=0; idx<segment; ++idx, ++cnt)
			colorsValue[cnt] = Color.argb( 255, 0, 255-(int)(idx*step), 255 );		
		if( remain > 3 )
			colorsValue[cnt++] = Color.argb( 255, 0, 0, 255 );
		for( int idx=0; idx<segment; ++idx, ++cnt)
			colorsValue[cnt] = Color.argb( 255, (int)(idx*step), 0, 255 );
		if( remain > 4 )
			colorsValue[cnt++] = Color.argb( 255, 255, 0, 255 );
		for( int idx=0; idx<segment; ++idx, ++cnt)
			colorsValue[cnt] = Color.argb( 255, 255, 0, 255-(int)(idx*step) ) ;

		hueColors = colorsValue;
	}
	
	void init()
	{

		paint = new Paint();
		paint.setStrokeWidth(1);
		
		// Orientation decides both the axis and which pointer images are loaded.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isVertical = false;
			pressedPointer = BitmapFactory.decodeResource(getResources(),DrawableRes.colorpicker_hue_point_land_p);
			normalPointer = BitmapFactory.decodeResource(getResources(),DrawableRes.colorpicker_hue_point_land_n);
		} else {
			isVertical = true;
			pressedPointer = BitmapFactory.decodeResource(getResources(),DrawableRes.colorpicker_hue_point_p);
			normalPointer = BitmapFactory.decodeResource(getResources(),DrawableRes.colorpicker_hue_point_n);
		}
		currentPointer = normalPointer;
		
	}
	
	public float getH()
	{
		return hue;
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
	
		if( paint == null || hueColors == null )
			return;

		if (isVertical) {

			for (int idx = 0; idx < hueColors.length; idx++) {
				paint.setColor(hueColors[idx]);

				canvas.drawLine(hueBarRect.left + idx,
						hueBarRect.top,
						hueBarRect.left + idx,
						hueBarRect.bottom, paint);
			}

			// The pointer's x is the hue's share of the width: hue 180 on a 600-pixel bar puts it
			// 300 pixels from the left, centered on that column and vertically centered in the
			// view.
			int x = hueBarRect.left + (int)( hue / 360f * hueBarRect.width() );
			canvas.drawBitmap(currentPointer,
					x - (int)(currentPointer.getWidth() / 2),
					(int)(( getHeight() - currentPointer.getHeight() ) / 2 ),
					null);
			
		} else {
			for (int idx = 0; idx < hueColors.length; idx++) {
				paint.setColor(hueColors[idx]);
				canvas.drawLine(hueBarRect.left,
						hueBarRect.top + idx,
						hueBarRect.right, hueBarRect.top + idx, paint);
			}

			int y = hueBarRect.top + (int)( hue / 360f * hueBarRect.height() );
			canvas.drawBitmap(currentPointer,
					(int)(( getWidth() - currentPointer.getWidth() ) / 2),
					y - (int)(currentPointer.getHeight() / 2),
					null);
		}
			
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A zero size is skipped and leaves the previous table in place.
		if( w > 0 && h > 0 )
		{
			if( isVertical )
			{
				paddingRect.set( this.getPaddingLeft(), this.getPaddingTop(), w - this.getPaddingRight(), h - this.getPaddingBottom() );
				hueBarRect.set( paddingRect );
				setHueBarColors( hueBarRect.width() );
			}
			else
			{
				paddingRect.set( this.getPaddingLeft(), this.getPaddingTop(), w - this.getPaddingRight(), h - this.getPaddingBottom() );
				hueBarRect.set( paddingRect );
				setHueBarColors( hueBarRect.height() );
			}
		}
		
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Kept so that the parent is told only when the hue really moves.
		float oldHue = hue;
		if (isVertical) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Clamping to [left, right-1] keeps hue in [0, 360) even when the finger leaves
				// the bar; on a 600-pixel bar the right edge gives 359.4.
				int x = Math.min(Math.max((int) event.getX(), hueBarRect.left),
						hueBarRect.right - 1);
				hue = (x - hueBarRect.left) * 360f / hueBarRect.width();
				currentPointer = pressedPointer;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
				x = Math.min(Math.max((int) event.getX(), hueBarRect.left),
						hueBarRect.right - 1);
				hue = (x - hueBarRect.left) * 360f / hueBarRect.width();
				currentPointer = normalPointer;
				break;
			// Other actions, such as cancel, restore the normal pointer and keep the hue.
			default:
				currentPointer = normalPointer;
				break;
			}
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				int y = Math.min(Math.max((int) event.getY(), hueBarRect.top),
						hueBarRect.bottom - 1);
				hue = (y - hueBarRect.top) * 360f / hueBarRect.height();
				currentPointer = pressedPointer;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE:
				y = Math.min(Math.max((int) event.getY(), hueBarRect.top),
						hueBarRect.bottom - 1);
				hue = (y - hueBarRect.top) * 360f / hueBarRect.height();
				currentPointer = normalPointer;
				break;
			default:
				currentPointer = normalPointer;
				break;
			}
		}

		// Changes of 0.1 degrees or less are not passed to the parent, but the view is still
		// redrawn so that the pointer image changes.
		if (Math.abs(oldHue - hue) > 0.1) {
			if (parent != null)
				parent.setHue(hue);
		}

		invalidate();

		// Returning true keeps the move and up events coming after the down.
		return true;
	}
	
	/**
	 * Moves the pointer from outside without calling parent.setHue.
	 */
	public void setHue( float hue)
	{
		this.hue = hue;
		invalidate();
	}
	
	public void setParent( ColorPickerActivity parent )
	{
		this.parent = parent;
	}

}
