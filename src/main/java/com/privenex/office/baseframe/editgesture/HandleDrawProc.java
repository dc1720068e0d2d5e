/*
 * Draws sheet-editing handles and a touch effect over the EditObjectView layer. drawObjects and
 * drawTextMarks let the superclass draw first and stop if it reports the pass handled, then read
 * inherited drag, gesture and offset state to choose what to draw. During a table, row or column
 * resize, drawRectObject stamps effect bitmaps between point pairs from scrollOffsets and
 * headerSizes; otherwise drawObjects clears those arrays so the effect stops.
 */
package com.privenex.office.baseframe.editgesture;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.editobject.EditObjectView;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.engine.SheetEngine;
import com.privenex.polarisoffice6.DrawableRes;

/**
 * Sheet 핸들러 드로잉 처리
 */
public class HandleDrawProc extends EditObjectView {
	
	
	/**
	 * Null when built from a Context, which suppresses the handle drawn at gestureState.offset.
	 */
	private DocumentFragment fragment;
	
	public HandleDrawProc(DocumentFragment cm) {
		super(cm.getActivity(), cm, cm.getDocView());
		fragment = cm;
	}
	
	/**
	 * A null editor leaves only the action-mode check; otherwise the editor is treated as a
	 * SheetEngine.
	 */
	private boolean isTableResizing() {
		boolean result = false;
		if(getActionMode() == PhBaseDefine.PhActionMode.SHEET_RESIZE_TABLE) {				// Table크기 변경중인 경우
			result = true;
		} else if(editor != null && (((SheetEngine)editor).isRowResizing() || ((SheetEngine)editor).isColumnResizing())) {
			result = true;
		}
		return result;
		
	}
	
	
	/**
	 * Each group of four ints in headerSizes is two points, and the same positions of
	 * scrollOffsets are read too, so scrollOffsets must be at least as long. The bitmap is centred
	 * on each midpoint: a 40x30 bitmap with points (100,50) and (140,90) gives centre (120,70) and
	 * is drawn at (100,55).
	 */
	private void drawRectObject(Canvas canvas, Resources resource) {
		Bitmap normalBitmap = null; 
		Bitmap pressedBitmap = null;		
		int scrollIndex = 0;
		int headerIndex = 0;
		for(int i = 0; i < headerSizes.length/4; i++)
		{
			// The effect image cycles through seven variants
			switch((scrollIndex / 4)%7)
			{
			// scrollIndex is 4*i here, so group i uses variant i % 7: i = 8 gives 32/4 = 8, 8 % 7
			// = 1, touch_fx_02.
			case 0:
				normalBitmap = BitmapFactory.decodeResource(resource, DrawableRes.touch_fx_01_n);
				pressedBitmap = BitmapFactory.decodeResource(resource, DrawableRes.touch_fx_01_p);
				break;
			case 1:
				normalBitmap = BitmapFactory.decodeResource(resource, DrawableRes.touch_fx_02_n);
				pressedBitmap = BitmapFactory.decodeResource(resource, DrawableRes.touch_fx_02_p);
				break;
			case 2:
				normalBitmap = BitmapFactory.decodeResource(resource, DrawableRes.touch_fx_03_n);
				pressedBitmap = BitmapFactory.decodeResource(resource, DrawableRes.touch_fx_03_p);
				break;
			case 3:
				normalBitmap = BitmapFactory.decodeResource(resource, DrawableRes.touch_fx_04_n);
				pressedBitmap = BitmapFactory.decodeResource(resource, DrawableRes.touch_fx_04_p);
				break;
			case 4:
				normalBitmap = BitmapFactory.decodeResource(resource, DrawableRes.touch_fx_05_n);
				pressedBitmap = BitmapFactory.decodeResource(resource, DrawableRes.touch_fx_05_p);
				break;
			case 5:
				normalBitmap = BitmapFactory.decodeResource(resource, DrawableRes.touch_fx_06_n);
				pressedBitmap = BitmapFactory.decodeResource(resource, DrawableRes.touch_fx_06_p);
				break;
			case 6:
				normalBitmap = BitmapFactory.decodeResource(resource, DrawableRes.touch_fx_07_n);
				pressedBitmap = BitmapFactory.decodeResource(resource, DrawableRes.touch_fx_07_p);
				break;
			}
			int point1_x = scrollOffsets[scrollIndex++];
			int point1_y = scrollOffsets[scrollIndex++];
			int point2_x = scrollOffsets[scrollIndex++];
			int point2_y = scrollOffsets[scrollIndex++];
			
			int pc_x = (point1_x + point2_x)/2;
			int pc_y = (point1_y + point2_y)/2;
			int normalWidth = normalBitmap.getWidth();
			int normalHeight = normalBitmap.getHeight();
			int width = normalWidth / 2;
			int height = normalHeight / 2;
			canvas.drawBitmap( normalBitmap, (pc_x - width), (pc_y - height), null);
			
			point1_x = headerSizes[headerIndex++];
			point1_y = headerSizes[headerIndex++];
			point2_x = headerSizes[headerIndex++];
			point2_y = headerSizes[headerIndex++];
			
			pc_x = (point1_x + point2_x)/2;
			pc_y = (point1_y + point2_y)/2;
			canvas.drawBitmap( normalBitmap, (pc_x - width), (pc_y - height), null);

			// Bitmaps are decoded and recycled per group, so none outlive one iteration.
			normalBitmap.recycle();
			pressedBitmap.recycle();
		}
	}
	
	/**
	 * Returns true only when the superclass consumed the pass; this method's own drawing always
	 * returns false.
	 */
	@Override
	public boolean drawObjects(Canvas canvas, DocSurfaceView runnable) {
		if ( super.drawObjects( canvas, runnable ) == true )
			return true;
		
		Resources resource = context.getResources();
	
		if (dragState.width != 1
				|| drawSuppressed == true
				|| headerSizes == null
				|| scrollOffsets == null
				|| getOffsetX2() <= 0)
			return false;
		
		
		if (isTableResizing()) {
			drawRectObject(canvas, resource);
		} else {
			// Clearing these makes later passes exit at the checks above until new arrays and a
			// positive offset arrive.
			setHeaderSizes( null );
			setScrollOffsets( null );
			setOffsetX( 0 );
		}
		return false;
	}
	
	/**
	 * Same effect without the drag-state, suppression and resize checks, and it never clears the
	 * arrays.
	 */
	public void drawTouchFx(Canvas canvas) {
		Resources resource = context.getResources();
		if (headerSizes == null
				|| scrollOffsets == null
				|| getOffsetX2() <= 0)
			return;
		
		drawRectObject(canvas, resource);
	}

	public HandleDrawProc(Context context) {
		super(context, null, null);
	}

	
	/**
	 * dragState.offsetX selects the handle: 1 draws a handle at two gesture points, 11 and 12 one
	 * handle each; other values draw nothing.
	 */
	@Override
	protected boolean drawTextMarks( Canvas canvas, Resources resource, DocSurfaceView runnable )
	{
		if ( super.drawTextMarks(canvas, resource, runnable ) == true ) {
			return true;
		}
		
		int[] sheetHeaderSizes = getHeaderSizes();
		Bitmap bitmap = null;
		Point p;
		
		switch( dragState.offsetX )
		{
			case 1:
			{
				// Height 3 or 4 picks autofill or scale, anything else the selection bitmap; an
				// enabled or locked gesture picks the pressed form.
				if(dragState.height == 3 || dragState.height == 4)
				{
					if(gestureState.enabled || gestureState.locked)
					{
						bitmap = getThemeBitmaps().getAutofillPressed(resource);
					}
					else
					{
						bitmap = getThemeBitmaps().getScalePressed(resource);
					}
				}
				else
				{
					if(gestureState.enabled || gestureState.locked)
					{
						bitmap = getThemeBitmaps().getSelectionPressed(resource);
					}
					else
					{
						bitmap = getThemeBitmaps().getSelectionNormal(resource);
					}
				}
				
				// A handle is skipped at or left of x = 47 or at or above y = 44; this one also
				// needs a home-mode fragment not blocking back. gestureState.mode is subtracted
				// from both coordinates.
				if(bitmap != null &&
					gestureState.offset.x > 47 &&
					gestureState.offset.y > 44 &&
					fragment != null &&
					((BaseViewerFragment)fragment).isHomeMode() &&
					fragment.isBackBlocked() == false)
				{
					canvas.drawBitmap( bitmap, gestureState.offset.x - gestureState.mode, gestureState.offset.y - gestureState.mode, null );
				}
				
				if(bitmap != null &&
					gestureState.lastPoint.x > 47 &&
					gestureState.lastPoint.y > 44)
				{
					canvas.drawBitmap( bitmap, gestureState.lastPoint.x - gestureState.mode, gestureState.lastPoint.y - gestureState.mode, null );
				}
				
				break;
			}
			
			case 11:
			{
				EvBaseView evView = (EvBaseView)docView;
				int nMergeCont = ((SheetEngine)editor).getRangeInfo().mergeCellCount;
				// Drawn only when the current range has no merged cells, and only below
				// sheetHeaderSizes[1].
				if(nMergeCont<=0) {
					p = gestureState.endPoint;
					if(p.y>sheetHeaderSizes[1]) {
						if(dragState.height == 2) {
							bitmap = getThemeBitmaps().getSheetHeightPressed(resource);
						} else {
							bitmap = getThemeBitmaps().getSheetHeightNormal(resource);
						}
					}
					if(bitmap != null) {
						canvas.drawBitmap(bitmap, p.x - gestureState.mode, p.y - gestureState.mode, null);
					}
				}
			}
			break;
			
			case 12:
			{
				EvBaseView evView = (EvBaseView)docView;
				int nMergeCont = ((SheetEngine)editor).getRangeInfo().mergeCellCount;
				if(nMergeCont<=0) {
					p = gestureState.currentPoint;
					// Mirrors case 11 on the x axis against sheetHeaderSizes[0]; height 1 gives
					// the pressed width bitmap, otherwise the normal autofill bitmap.
					if(p.x > sheetHeaderSizes[0]) {
						if(dragState.height == 1) {
							bitmap = getThemeBitmaps().getSheetWidthPressed(resource);
						} else {
							bitmap = getThemeBitmaps().getAutofillNormal(resource);
						}
					}
					if(bitmap != null) {
						canvas.drawBitmap(bitmap, p.x - gestureState.mode, p.y - gestureState.mode, null);
					}
				}
			}
			break;

			default:
			break;
		}
	
		return false;
	}
	
}
