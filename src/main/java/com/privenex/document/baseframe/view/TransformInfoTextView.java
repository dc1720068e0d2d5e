/*
 * Draws up to two strings side by side, centred horizontally, over a background sized to fit them.
 * draw measures both strings, sets the background bounds from the measured widths and padding, and
 * then calls onDraw. onDraw centres the text block vertically and draws each string at its x
 * offset. onDraw reads the widths stored by measureTexts, so it depends on draw having measured
 * first.
 */
package com.privenex.document.baseframe.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util.DisplayUtil;

public class TransformInfoTextView extends TextView {

	private CharSequence primaryText, secondaryText;
	/**
	 * Pixel widths set by measureTexts; secondaryGap equals spacing only when there is secondary
	 * text, and is 0 otherwise.
	 */
	private int primaryWidth, secondaryWidth, secondaryGap;
	
	/**
	 * The 11dp gap between the two strings, converted to pixels.
	 */
	private int spacing = DisplayUtil.dpToPx(getContext(), 11); 
	
	public TransformInfoTextView(Context context) {
		super(context);
	}
	
	public TransformInfoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}
	
	public TransformInfoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}

	private void measureTexts() {
		// The widths are reset on every call, so an emptied string contributes 0.
		this.primaryWidth = this.secondaryWidth = this.secondaryGap = 0;
		
		if ( this.primaryText != null && this.primaryText.length() > 0) {
			// getLayout() must be non-null here, so measuring works only after the TextView has
			// built its layout.
			this.primaryWidth = (int) this.getLayout().getPaint().measureText(this.primaryText, 0, this.primaryText.length());
		}
		if ( this.secondaryText != null && this.secondaryText.length() > 0) {
			this.secondaryGap = this.spacing;
			this.secondaryWidth = (int) this.getLayout().getPaint().measureText(this.secondaryText, 0, this.secondaryText.length());
		}
	}

	/**
	 * Draws the background centred horizontally and sized to the measured texts, then draws the texts on top.
	 */
	@SuppressLint({ "NewApi", "WrongCall" }) 
	@Override
	public void draw(final Canvas canvas) {
		super.draw(canvas);
		canvas.save();
		
		this.measureTexts();
		
		final Drawable background = this.getBackground();
		
		if(background != null){
			// Background width is the two text widths plus the gap and the horizontal padding,
			// raised to at least the minimum width.
			int right = this.primaryWidth + this.secondaryGap + this.secondaryWidth + this.getPaddingLeft() + this.getPaddingRight();
			if ( right < this.getMinWidth() ) {
				right = this.getMinWidth();
			}
			// Centres that width on the midpoint of getLeft and getRight: with left 0, right 300
			// and a width of 100, the bounds become 100 to 200.
			int left = (this.getRight()+this.getLeft() - right) >> 1;
			right += left;
			background.setBounds(left, 0, right, this.getBottom() - this.getTop());
		    background.draw(canvas);
		}
		onDraw(canvas);
	    canvas.restore();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int h =  this.getLayout().getLineTop(1) - this.getLayout().getLineDescent(1);
		// Offset that centres the layout within the padded height: height 60, paddings of 10 and
		// 10 and a layout height of 20 give 10, so the canvas moves down by 20.
		int o = (this.getHeight() - (this.getExtendedPaddingTop() + this.getExtendedPaddingBottom()) - this.getLayout().getHeight()) >> 1;
		
		canvas.translate(0, this.getExtendedPaddingTop() + o);

		int p = this.primaryWidth + this.secondaryGap + this.secondaryWidth;
		// Clears the lowest bit, rounding the total width down to an even number; for example, 101
		// becomes 100.
		p &= ~1;
		
		// Addition and subtraction bind tighter than >>, so this is (right + left - p) halved and
		// rounded down.
		int x = this.getRight()+ this.getLeft() - p >> 1;
		
		TextPaint textPaint = this.getPaint();
    	textPaint.setColor(this.getCurrentTextColor());
		
		if ( this.primaryText != null && this.primaryText.length() > 0) {
			canvas.drawText(this.primaryText, 0, this.primaryText.length(), x, h, textPaint);
		}
		if ( this.secondaryText != null && this.secondaryText.length() > 0) {
			// The second string starts after the first string's width plus the gap.
			canvas.drawText(this.secondaryText, 0, this.secondaryText.length(), x + this.primaryWidth + this.secondaryGap, h, textPaint);
		}
	}
	
}
