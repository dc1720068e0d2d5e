/*
 * Shows a row of marker color swatches inflated from a layout: eleven fixed colors loaded from
 * color resources plus a twelfth picker swatch that shows a bitmap instead of a color. One shared
 * click listener leaves exactly one swatch selected, stores the clicked swatch's color in
 * selectedColor and reports the swatch index and color to the registered OnColorSelectedListener.
 * setSelectedColor lets callers highlight a swatch by color value without firing the listener.
 * Lookups from a color to a swatch compare integer values in a fixed order, so the first swatch
 * with an equal value wins.
 */
package com.privenex.polarisoffice6.common.marker;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class MarkerColorPalette extends LinearLayout
{
	/**
	 * Receives the swatch position, 0 to 10 for the fixed colors and 11 for the picker, together
	 * with a color; the picker always reports 0 as its color.
	 */
	public interface OnColorSelectedListener
	{
		void onColorSelected(int selectedIndex, int selectedColor);
	}
	
	/**
	 * Swatches 01 to 11 map to listener indices 0 to 10 and colorPickerView to 11, the order used
	 * by each lookup chain below.
	 */
	private MarkerColorImageView colorView01, colorView02, colorView03, colorView04, colorView05, colorView06;
	private MarkerColorImageView colorView07, colorView08, colorView09, colorView10, colorView11, colorPickerView;
	
	/**
	 * Color of the last clicked swatch, -1 until the first click. Only the click listener writes
	 * it; setSelectedColor leaves it unchanged.
	 */
	private int selectedColor = -1;
	private OnColorSelectedListener colorListener = null;
	
	public MarkerColorPalette(Context context)
	{
		super(context);
		
		LayoutInflater inflater = LayoutInflater.from( getContext() );
		// Inflated without a parent, so the layout root's own layout_ attributes are not applied;
		// it is then added as a child of this palette.
		LinearLayout view = (LinearLayout)inflater.inflate( LayoutRes.marker_colorpalette, null );
		addView( view );
		
		// Each cast assumes the layout holds a MarkerColorImageView under this id; otherwise the
		// cast or the following setOnClickListener call throws.
		colorView01 = (MarkerColorImageView)view.findViewById( IdRes.marker_color01 );
		colorView01.setOnClickListener(colorClickListener);
		
		colorView02 = (MarkerColorImageView)view.findViewById( IdRes.marker_color02 );
		colorView02.setOnClickListener(colorClickListener);
		
		colorView03 = (MarkerColorImageView)view.findViewById( IdRes.marker_color03 );
		colorView03.setOnClickListener(colorClickListener);
		
		colorView04 = (MarkerColorImageView)view.findViewById( IdRes.marker_color04 );
		colorView04.setOnClickListener(colorClickListener);
		
		colorView05 = (MarkerColorImageView)view.findViewById( IdRes.marker_color05 );
		colorView05.setOnClickListener(colorClickListener);
		
		colorView06 = (MarkerColorImageView)view.findViewById( IdRes.marker_color06 );
		colorView06.setOnClickListener(colorClickListener);
		
		colorView07 = (MarkerColorImageView)view.findViewById( IdRes.marker_color07 );
		colorView07.setOnClickListener(colorClickListener);
		
		colorView08 = (MarkerColorImageView)view.findViewById( IdRes.marker_color08 );
		colorView08.setOnClickListener(colorClickListener);
		
		colorView09 = (MarkerColorImageView)view.findViewById( IdRes.marker_color09 );
		colorView09.setOnClickListener(colorClickListener);
		
		colorView10 = (MarkerColorImageView)view.findViewById( IdRes.marker_color10 );
		colorView10.setOnClickListener(colorClickListener);
		
		colorView11 = (MarkerColorImageView)view.findViewById( IdRes.marker_color11 );
		colorView11.setOnClickListener(colorClickListener);
		
		
		colorPickerView = (MarkerColorImageView)view.findViewById( IdRes.marker_color12 );
		colorPickerView.setOnClickListener(colorClickListener);
		
		colorView01.applyColor( getResources().getColor(ColorRes.marker_color01) );
		colorView02.applyColor( getResources().getColor(ColorRes.marker_color02) );
		colorView03.applyColor( getResources().getColor(ColorRes.marker_color03) );
		colorView04.applyColor( getResources().getColor(ColorRes.marker_color04) );
		colorView05.applyColor( getResources().getColor(ColorRes.marker_color05) );
		colorView06.applyColor( getResources().getColor(ColorRes.marker_color06) );
		colorView07.applyColor( getResources().getColor(ColorRes.marker_color07) );
		colorView08.applyColor( getResources().getColor(ColorRes.marker_color08) );
		colorView09.applyColor( getResources().getColor(ColorRes.marker_color09) );
		colorView10.applyColor( getResources().getColor(ColorRes.marker_color10) );
		colorView11.applyColor( getResources().getColor(ColorRes.marker_color11) );

		// The picker gets a bitmap rather than a color resource, unlike the eleven swatches above.
		colorPickerView.applyBitmap( (BitmapDrawable)getResources().getDrawable(DrawableRes.img_color_picker) );
	}
	
	/**
	 * Checks swatches in layout order against selectedColor and returns the first one whose color
	 * is equal, or null when none matches.
	 */
	private MarkerColorImageView getCurrentSelectedColorView()
	{
		if(selectedColor == colorView01.getColor())
			return colorView01;
		
		if(selectedColor == colorView02.getColor())
			return colorView02;
		
		if(selectedColor == colorView03.getColor())
			return colorView03;
		
		if(selectedColor == colorView04.getColor())
			return colorView04;
		
		if(selectedColor == colorView05.getColor())
			return colorView05;
		
		if(selectedColor == colorView06.getColor())
			return colorView06;
		
		if(selectedColor == colorView07.getColor())
			return colorView07;
		
		if(selectedColor == colorView08.getColor())
			return colorView08;
		
		if(selectedColor == colorView09.getColor())
			return colorView09;
		
		if(selectedColor == colorView10.getColor())
			return colorView10;
		
		if(selectedColor == colorView11.getColor())
			return colorView11;
		
		if(selectedColor == colorPickerView.getColor())
			return colorPickerView;
		
		return null;
	}

	private OnClickListener colorClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View event)
		{
			// Clears the swatch found by color, then clears all twelve, so after the click only
			// the clicked view is selected, whichever stored color matched none or several
			// swatches.
			View currentSelectedView = getCurrentSelectedColorView( );
			if( currentSelectedView != null )
				currentSelectedView.setSelected(false);
			for( View swatch : new View[]{ colorView01, colorView02, colorView03, colorView04, colorView05, colorView06, colorView07, colorView08, colorView09, colorView10, colorView11, colorPickerView } )
				swatch.setSelected(false);
			
			// The cast holds because this listener is attached only to the twelve swatches in the
			// constructor.
			event.setSelected( true );
			selectedColor = ((MarkerColorImageView)event).getColor();
			
			// Selection and selectedColor are updated even with no listener registered; only the
			// callback is skipped.
			if( colorListener == null )
				return;
			
			// The index comes from which field the clicked view is, not from its color; a click on
			// colorView03 reports 2 with that swatch's color.
			if(event.equals(colorView01)) 		colorListener.onColorSelected(0, selectedColor);
			else if(event.equals(colorView02))	colorListener.onColorSelected(1, selectedColor);
			else if(event.equals(colorView03))	colorListener.onColorSelected(2, selectedColor);
			else if(event.equals(colorView04))	colorListener.onColorSelected(3, selectedColor);
			else if(event.equals(colorView05))	colorListener.onColorSelected(4, selectedColor);
			else if(event.equals(colorView06))	colorListener.onColorSelected(5, selectedColor);
			else if(event.equals(colorView07))	colorListener.onColorSelected(6, selectedColor);
			else if(event.equals(colorView08))	colorListener.onColorSelected(7, selectedColor);
			else if(event.equals(colorView09))	colorListener.onColorSelected(8, selectedColor);
			else if(event.equals(colorView10))	colorListener.onColorSelected(9, selectedColor);
			else if(event.equals(colorView11))	colorListener.onColorSelected(10, selectedColor);
			else if(event.equals(colorPickerView))
			{
				// Reports 0 as the color even though selectedColor now holds the picker's getColor
				// value.
				colorListener.onColorSelected(11, 0);
			}
		}
	};
	
	/**
	 * Overloads View.setOnClickListener by parameter type: it only stores the color callback and
	 * does not change click handling of the palette view itself. Passing null stops callbacks.
	 */
	public void setOnClickListener(OnColorSelectedListener colorLister)
	{
		this.colorListener = colorLister;
	}
	
	/**
	 * Highlights a swatch by color without calling the listener. -1 is tested before any
	 * comparison and selects colorView07; a color matching no fixed swatch selects the picker; a
	 * color equal to colorView05's value selects only colorView05.
	 */
	public void setSelectedColor( int color )
	{
		colorView01.setSelected(false);
		colorView02.setSelected(false);
		colorView03.setSelected(false);
		colorView04.setSelected(false);
		colorView05.setSelected(false);
		colorView06.setSelected(false);
		colorView07.setSelected(false);
		colorView08.setSelected(false);
		colorView09.setSelected(false);
		colorView10.setSelected(false);
		colorView11.setSelected(false);
		colorPickerView.setSelected(false);
		
		if( color == -1 )// default color
		{
			colorView07.setSelected( true );
		}
		else if(color == colorView01.getColor())		colorView01.setSelected( true );
		else if(color == colorView02.getColor())		colorView02.setSelected( true );
		else if(color == colorView03.getColor())		colorView03.setSelected( true );
		else if(color == colorView04.getColor())		colorView04.setSelected( true );
		else if(color == colorView05.getColor())		colorView05.setSelected( true );
		else if(color == colorView06.getColor())		colorView06.setSelected( true );
		else if(color == colorView07.getColor())		colorView07.setSelected( true );
		else if(color == colorView08.getColor())		colorView08.setSelected( true );
		else if(color == colorView09.getColor())		colorView09.setSelected( true );
		else if(color == colorView10.getColor())		colorView10.setSelected( true );
		else if(color == colorView11.getColor())		colorView11.setSelected( true );
		else											colorPickerView.setSelected( true );
		
	}
}
