/*
 * A GridView that, when expanded, measures itself at the full height of all its rows instead of
 * scrolling. It can also shrink its width to fit its columns, which suits a symbol grid placed
 * inside another scrolling container.
 */
package com.privenex.polarisoffice6.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SymbolGridView extends GridView 
{
	
	/**
	 * Starts true, so the full-height measuring applies unless setExpanded(false) is called before
	 * the next layout.
	 */
	boolean expanded = true ;
	
	public SymbolGridView( Context context )
	{
		super( context );
	}
	
	public SymbolGridView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}
	
	public SymbolGridView( Context context, AttributeSet attrs, int defStyle ) 
	{
		super( context, attrs, defStyle );
	}
	
	public boolean isExpanded() {

		return expanded;
	}
	
	@Override
	@SuppressLint( "NewApi" )
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) 
	{ 
		if( true == isExpanded() ) 
		{ 
			if( getStretchMode() == NO_STRETCH || getLayoutParams().width == LayoutParams.WRAP_CONTENT )
			{
				int numColumns = getNumColumns();
				int columnWidth = getColumnWidth();
				
				// The exact width of the columns plus the spaces between them plus the list
				// padding. For example, 4 columns of 50 with spacing 10 and padding 8+8 give
				// 200+30+16=246.
				int gridItemWidth = (numColumns * columnWidth) + (getHorizontalSpacing() * (numColumns - 1)) + (getListPaddingLeft() + getListPaddingRight());
				if( gridItemWidth < MeasureSpec.getSize(widthMeasureSpec) )
				{
					// The width is only narrowed, never widened: with 246 against an offered 400,
					// the spec becomes AT_MOST 246.
					widthMeasureSpec = MeasureSpec.makeMeasureSpec( gridItemWidth, MeasureSpec.AT_MOST);
				}
			}
		
			// Calculate entire height by providing a very large height hint.
			int expandSpec = MeasureSpec.makeMeasureSpec( (Integer.MAX_VALUE>>2), MeasureSpec.AT_MOST );
			// The size is shifted right by two because MeasureSpec keeps the mode in the top two
			// bits.
			super.onMeasure( widthMeasureSpec, expandSpec );
		}
		else 
			super.onMeasure( widthMeasureSpec, heightMeasureSpec ); 
	} 
	
	public void setExpanded(boolean expanded) {
		
		this.expanded = expanded;
	}

}
