/*
 * A radio button that paints a color swatch. It fills the view with color, or stretches a "none"
 * bitmap over it when color is Color.TRANSPARENT. It then draws a nine-patch outline that switches
 * when checked, pressed or selected and depends on grayOutline, and finally the normal RadioButton
 * drawing on top. All bitmaps come from a BitmapProvider, taken from the Context when it is a
 * BitmapActivity or set later through setCommonInterface. When the provider or a needed bitmap is
 * missing, draw only runs super.draw. setColor triggers a redraw; setLineType and setGrayOutline
 * take effect on the next draw.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RadioButton;

import app.log.BitmapActivity;
import app.log.BitmapProvider;
import app.util.DisplayUtil;

/** 
 *   color picker button
 */
public class CommonColorRadioButton extends RadioButton{
	
	private boolean lineType = false;
	private boolean grayOutline = false;
	/**
	 * White by default, so a solid fill is drawn until setColor is called.
	 */
	private int color = Color.WHITE;
	
	public CommonColorRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(context instanceof BitmapActivity)
		{
			// Cached here; for other contexts it stays null until setCommonInterface is called.
			commonInterface = (BitmapProvider)((BitmapActivity)context);
		}
		init();
	}
	
	public CommonColorRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(context instanceof BitmapActivity)
		{
			commonInterface = (BitmapProvider)((BitmapActivity)context);
		}
		init();
	}
	
	public CommonColorRadioButton(Context context) {
		super(context);
		if(context instanceof BitmapActivity)
		{
			commonInterface = (BitmapProvider)((BitmapActivity)context);
		}
		init();
	}

	/**
	 * Has no initializer, so the value assigned in the constructors is kept.
	 */
	private BitmapProvider commonInterface;
	
	/**
	 * Empty hook run at the end of every constructor.
	 */
	protected void init() {}
	
	/**
	 *  Draw border line image
	 */
	@Override
	public void draw(Canvas canvas) {
		Bitmap selector = null;
		Bitmap none = null;
		boolean isLandscape =false;
		
		// In portrait the flag is true, which picks getBitmapLineNone or getBitmapNone. Any other
		// orientation picks getBitmapLineNoneLand in both the line and non-line cases.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			isLandscape = true;
		}else
			isLandscape = false;

		DisplayUtil.dipToPixel(getContext(), 1.0f);
		float width = getWidth();
		float height = getHeight();
		// Any of the three states switches to the pressed outline bitmaps.
		boolean pressed = isChecked() || isPressed() || isSelected();
		
		// Only the exact transparent value uses a bitmap; any other color, including
		// semi-transparent ones, is painted as a fill.
		if( this.color == Color.TRANSPARENT){
			if(this.lineType){
				if(isLandscape){
					if(commonInterface == null || commonInterface.getBitmapLineNone() == null){
						super.draw(canvas);
						return;
					}
					none =  commonInterface.getBitmapLineNone();
				}else{
					if(commonInterface == null || commonInterface.getBitmapLineNoneLand() == null){
						super.draw(canvas);
						return;
					}
					none =  commonInterface.getBitmapLineNoneLand();
				}
					
			}else {
				if(isLandscape){
					if(commonInterface == null || commonInterface.getBitmapNone() == null){
						super.draw(canvas);
						return;
					}
						
					none = commonInterface.getBitmapNone();			
				}else{
					if(commonInterface == null || commonInterface.getBitmapLineNoneLand() == null){
						super.draw(canvas);
						return;
					}
					none =  commonInterface.getBitmapLineNoneLand();
				}
			}
		}

		if(pressed) {
			RectF rect = new RectF();

			if(this.color == Color.TRANSPARENT)
			{
				if(none != null)
				{
					rect.set(0, 0, width, height);
					Rect src = new Rect();
					// The source covers the whole bitmap, so it is scaled to the view's current
					// size.
					src.set(0, 0, none.getWidth(), none.getHeight());
					
					canvas.drawBitmap(none, src, rect, null);		
				}
			}
			else{
				rect.set(0, 0, width, height);
				
				Paint tpaint = new Paint();
				tpaint.setStyle(Paint.Style.FILL);
				tpaint.setColor(color);
				canvas.drawRect(rect, tpaint);
			}
			
			rect.set(0, 0, width, height);
			// grayOutline chooses the option-style pressed bitmap over the panel-style one.
			if (grayOutline)
			{
				if(commonInterface == null || commonInterface.getBitmapPressedOption() == null){
					super.draw(canvas);
					return;
				}
				selector = commonInterface.getBitmapPressedOption();
			}
			else
			{
				if(commonInterface == null || commonInterface.getBitmapPressedPanel() == null){
					super.draw(canvas);
					return;
				}
				selector = commonInterface.getBitmapPressedPanel();		
			}
			// The nine-patch chunk stored in the provider's bitmap lets the border stretch to the
			// view's size without distortion.
			NinePatch patch = new NinePatch( selector, selector.getNinePatchChunk(), "" );
			patch.draw(canvas, rect);
		}
		else {
			RectF rect = new RectF();

			if(this.color == Color.TRANSPARENT)
			{
				if(none != null)
				{
					rect.set(0, 0, width, height);
					Rect src = new Rect();
					src.set(0, 0, none.getWidth(), none.getHeight());
					
					canvas.drawBitmap(none, src, rect, null);		
				}
			}
			else
			{
				Paint p = new Paint();
				p.setStyle(Paint.Style.FILL);
				p.setColor(color);
				rect.set(0, 0, width, height);
				canvas.drawRect(rect, p);
			}
			rect.set(0, 0, width, height);

			// Unpressed state: same choice as above, between the option and plain outline bitmaps.
			if (grayOutline)
			{
				if(commonInterface == null || commonInterface.getBitmapOutlineOption() == null){
					super.draw(canvas);
					return;
				}
				selector = commonInterface.getBitmapOutlineOption();
			}
			else
			{
				if(commonInterface == null || commonInterface.getBitmapOutline() == null){
					super.draw(canvas);
					return;
				}
				selector = commonInterface.getBitmapOutline();
			}
			
			NinePatch patch = new NinePatch( selector, selector.getNinePatchChunk(), "" );
			patch.draw(canvas, rect);
		}
		// Draws the button's own drawables and text over the swatch and outline.
		super.draw(canvas);
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Redraws so that a change in checked, pressed or selected state swaps the outline bitmap.
		invalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		invalidate();
	}
	
	void setLineType(boolean b){
		// No invalidate here; the new choice of "none" bitmap shows on the next draw.
		this.lineType = b;
	}

	void setGrayOutline(boolean b){
		this.grayOutline = b;
	}
	
	public int getColor(){
		return this.color;
	}
	
	public void setColor(int color){
		this.color = color;
		// Redraws at once so the new fill or "none" bitmap appears.
		invalidate();
	}
	
	public void setCommonInterface(BitmapProvider interfaceobj){
		this.commonInterface = interfaceobj;
	}
}
