/*
 * Side strip that draws row outline groups as vertical lines plus single point marks, and asks the
 * engine to hide or show a group when its line is touched. Each groupRanges entry holds a column
 * index, a top y and a bottom y; each pointMarks entry holds a column index and a y. Column x
 * positions are multiples of cellWidth. Touches do nothing, but are still consumed, while the
 * sheet editor mode is 0 or 13.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.office.evengine.EvInterface;

import app.util.DisplayUtil;

import java.util.ArrayList;

public class RowOutLineView extends View {

	/**
	 * Width in pixels of one outline column. Field initialisers run after the View constructor, so
	 * getContext already returns the context.
	 */
	int cellWidth = DisplayUtil.getCellSize( getContext() );
	ArrayList<int[]> groupRanges = new ArrayList<int[]>();
	ArrayList<int[]> pointMarks = new ArrayList<int[]>();
	
	public RowOutLineView(Context context, AttributeSet attrs) {
		super( context, attrs );

		setBackgroundColor( Color.GRAY );
	}
	
	/**
	 * The lists are stored as given; drawOutline skips null lists, and no redraw is requested
	 * here.
	 */
	public void setOutlineData(ArrayList<int[]> groupRanges, ArrayList<int[]> pointMarks) {
		this.groupRanges = groupRanges;
		this.pointMarks = pointMarks;
	}
	
	@Override
	protected void onDraw( Canvas canvas ) {
		super.onDraw( canvas );
		
		drawOutline( canvas );
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Every event is consumed. On ACTION_DOWN, the first group whose column and y range
		// strictly contain the touch is sent to ISheetHideShowOutlineGroup with its bottom y and
		// column index. For example, with cellWidth 30 and entry {2, 100, 400}, a touch at (45,
		// 250) hits, but one at (30, 250) does not.
		int nXpos = (int)event.getX();
		int nYpos = (int)event.getY();
		
		if ( true == isSheetEditModeBlocked() )
			return true;
		
		if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
			
			for ( int i = 0; i < groupRanges.size(); i++ ) {
				
				// セルガイドにタッチした場合
				if ( nYpos > groupRanges.get(i)[1] && nYpos < groupRanges.get(i)[2]
						&& nXpos > ( groupRanges.get(i)[0] - 1 ) * cellWidth && nXpos < groupRanges.get(i)[0] * cellWidth ) {
					
					EvInterface.getInterface().ISheetHideShowOutlineGroup( 1, groupRanges.get(i)[2], groupRanges.get(i)[0], true, false );
					return true;
				}
			}
			return true;
		}
		else
			return true;
	}
	
	public void drawOutline( Canvas canvas ) {

		Paint paint = new Paint();
		paint.setColor( Color.BLACK );
		paint.setStrokeWidth( 5 );
		
		canvas.drawColor( Color.LTGRAY );
		
		int i = 0;
		
		// グループ線を描く
		if ( groupRanges != null && groupRanges.size() > 0 ) {
			
			for ( i = 0; i < groupRanges.size(); i++ ) {
					
				if ( groupRanges.get(i)[1] != 0 && groupRanges.get(i)[2] != 0 )
					canvas.drawLine( 
							( groupRanges.get(i)[0] - 1 ) * cellWidth + cellWidth / 2,
							groupRanges.get(i)[1],
							( groupRanges.get(i)[0] - 1 ) * cellWidth + cellWidth / 2,
							groupRanges.get(i)[2], 
							paint );
			}			
		}

		// 点だけの場合		
		if ( pointMarks != null && pointMarks.size() > 0 ) {	
			
			for ( i = 0; i < pointMarks.size(); i++ ) {	
				
				canvas.drawPoint( 
						pointMarks.get(i)[0] * cellWidth + cellWidth / 2, 
						pointMarks.get(i)[1], 
						paint );	
			}	
		}
	}
	
	/**
	 * Returns true for sheet editor modes 0 and 13, which makes onTouchEvent consume touches
	 * without acting.
	 */
	protected boolean isSheetEditModeBlocked()
	{
		switch ( EvInterface.getInterface().IGetSheetEditorMode() )
		{
		case 0:
		case 13:
			return true;
		}
		return false;		
	}	
	
	
}
