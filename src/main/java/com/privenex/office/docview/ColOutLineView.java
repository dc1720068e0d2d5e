/*
 * Draws outline groups as horizontal bars and outline points as dots in row bands of height
 * rowHeight, and toggles a group through the engine when its bar is tapped. Group arrays are read
 * as [row, startX, endX] with 1-based rows; point arrays as [row, x], drawn one band lower than a
 * group with the same row number.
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

import java.util.ArrayList;

import app.util.DisplayUtil;

public class ColOutLineView extends View {
	ArrayList<int[]> outlineGroups = new ArrayList<int[]>();
	ArrayList<int[]> outlinePoints = new ArrayList<int[]>();
	/**
	 * Field initializers run after the View constructor, so getContext() is already available.
	 */
	int rowHeight = DisplayUtil.getRowHeight(getContext());
	public ColOutLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(Color.GRAY);
	}
	
	public void setOutlineData(ArrayList<int[]> outlineGroups, ArrayList<int[]> outlinePoints) {
		this.outlineGroups = outlineGroups;
		this.outlinePoints = outlinePoints;
	}

	@Override
	protected void onDraw(Canvas canvas) {	
		super.onDraw(canvas);
		drawOutline(canvas);
	}
	
	/**
	 * Returns true for every event, so the view consumes all touches even when blocked or when no
	 * bar is hit.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		if(!isSheetModeBlocked())
		{
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				for(int i=0; i<outlineGroups.size(); i++)
				{
					// The hit band for row r is y strictly between (r-1)*rowHeight and
					// r*rowHeight; with rowHeight 40 and r = 2 that is 40 to 80.
					if(x>outlineGroups.get(i)[1] && x<outlineGroups.get(i)[2]
							&& y>(outlineGroups.get(i)[0]-1)*rowHeight && y<(outlineGroups.get(i)[0])*rowHeight)
					{
						EvInterface.getInterface().ISheetHideShowOutlineGroup(1, outlineGroups.get(i)[2] , outlineGroups.get(i)[0] , false , false);
						return true;
					}
				}
			}
		}
		return true;
	}
		
	public void drawOutline(Canvas canvas)
	{
		Paint strokePaint = null;
		strokePaint = new Paint();
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStrokeWidth(5);
		canvas.drawColor(Color.LTGRAY);

		
		
		if(outlineGroups!=null)
			for(int i=0; i<outlineGroups.size(); i++)
			{
				// Groups with a zero start or end x are not drawn, though they can still be
				// tapped.
				if(outlineGroups.get(i)[1]!=0 && outlineGroups.get(i)[2]!=0)
					canvas.drawLine(	outlineGroups.get(i)[1]
									,	rowHeight * (outlineGroups.get(i)[0]-1) + rowHeight/2
									,	outlineGroups.get(i)[2]
									,	rowHeight * (outlineGroups.get(i)[0]-1) + rowHeight/2
									,	strokePaint);
			}
		if(outlinePoints!=null)
			for(int i=0; i<outlinePoints.size(); i++)
			{
				canvas.drawPoint(	outlinePoints.get(i)[1]
								,   outlinePoints.get(i)[0] * rowHeight + rowHeight/2
								,   strokePaint);
			}
		
	}
	
	/**
	 * Engine editor modes 0 and 13 block outline taps.
	 */
	protected boolean isSheetModeBlocked() {
		boolean result = false;
		
		int mode = EvInterface.getInterface().IGetSheetEditorMode();
		if(	mode == 0 || mode == 13)
			result = true;
		
		return result;
	}
}
