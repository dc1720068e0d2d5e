/*
 * Draws the decorations around a selected object: an outline through corner handles 1–4, corner
 * and edge scale handles in pressed or normal bitmaps, smart guides while editing, and a centred
 * play button when the video status is 0. onDrawTop draws these only when the drag state width is
 * 2, and drawHandles draws the outline first, stopping there in view mode. playButtonBounds
 * records where the button was last drawn. It is cleared when the button no longer fits, or when
 * onStateChanged receives 0, which also stops the editor's video. onDrawOverlay separately draws
 * animation click-order number boxes down the left side of the object.
 */
package com.privenex.office.baseframe.editgesture;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.slide.SlideEffectHelper;
import com.privenex.document.slide.SlideShowCallback;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.docview.editobject.DragState;
import com.privenex.office.docview.editobject.EditObjectView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;

import app.util.DisplayUtil;

public class SelectionOverlay extends EditObjectView {
	
	// Where the video play button was last drawn; null while it is not shown.
	private Rect playButtonBounds;
	
	public SelectionOverlay(DocumentFragment docFragment) {
		super(docFragment.getActivity(), docFragment, docFragment.getDocView());
	}
	
	private void drawPlayButton(Canvas canvas, Resources resources, Point[] handles) {
		Bitmap rotationBitmap;
		// Only status 0 draws the button; every other status returns without drawing and leaves
		// playButtonBounds as it was.
		int videoStatus = getVideoStatus();
		switch(videoStatus) {
		case 0:
			rotationBitmap = BitmapFactory.decodeResource(resources, DrawableRes.btn_play_n);
			// The button is decoded and scaled to 27 dp square on every call, and recycled after
			// it is drawn.
			rotationBitmap = Bitmap.createScaledBitmap(rotationBitmap, DisplayUtil.dpToPx(context, 27), DisplayUtil.dpToPx(context, 27), true);
			break;
		case 3:
			return;
		default:
			return;
		}

		if(rotationBitmap == null)
			return;
		
		Rect rect = new Rect();
		
		int leftPosition = 0;
		int rightPosition = 0;
		int topPosition = 0;
		int bottomPosition = 0;
		// Handles 1 and 3 are opposite corners of the outline in either order, so each axis is
		// sorted to give left ≤ right and top ≤ bottom for centring.
		if(handles[1].x > handles[3].x) {
			rightPosition = handles[1].x;
			leftPosition = handles[3].x;
		}
		else {
			rightPosition = handles[3].x;
			leftPosition = handles[1].x;
		}
		
		if(handles[1].y > handles[3].y) {
			bottomPosition = handles[1].y;
			topPosition = handles[3].y;
		}
		else {
			bottomPosition = handles[3].y;
			topPosition = handles[1].y;
		}
		
		rect.set(leftPosition, topPosition, rightPosition, bottomPosition);
		
		int bitmapWidth = rotationBitmap.getWidth();
		int bitmapHeight = rotationBitmap.getHeight();
		double dx, dy, dlen;
		double diffX, diffY;
		// The lengths of the segments between handles 5–7 and 6–8 land in dlen and diffX, swapped
		// by the slope branch. Because both are then checked against the same bitmap diagonal, the
		// branch does not change the outcome.
		try
		{
			// integer division; throws when handles 5 and 9 share the same x
			if( (Math.abs(handles[9].y - handles[5].y) / Math.abs(handles[9].x - handles[5].x)) > 1.0 )
			{	
				dx = Math.abs(handles[5].x - handles[7].x);
				dy = Math.abs(handles[5].y - handles[7].y);
				dlen = Math.pow(dx, 2) + Math.pow(dy, 2);
				dlen = Math.sqrt(dlen);

				diffX = Math.abs(handles[8].x - handles[6].x);
				diffY = Math.abs(handles[8].y - handles[6].y);
				diffX = Math.pow(diffX, 2) + Math.pow(diffY, 2);
				diffX = Math.sqrt(diffX);
			}
			else
			{
				diffX = Math.abs(handles[5].x - handles[7].x);
				diffY = Math.abs(handles[5].y - handles[7].y);
				diffX = Math.pow(diffX, 2) + Math.pow(diffY, 2);
				diffX = Math.sqrt(diffX);
				
				dx = Math.abs(handles[8].x - handles[6].x);
				dy = Math.abs(handles[8].y - handles[6].y);
				dlen = Math.pow(dx, 2) + Math.pow(dy, 2);
				dlen = Math.sqrt(dlen);
			}
			
			// In this path both size limits are the bitmap diagonal: a 54 px square gives sqrt(54²
			// + 54²) ≈ 76.4 px, and each length must reach it.
			bitmapWidth = rotationBitmap.getWidth();
			bitmapHeight = rotationBitmap.getHeight();
			dx = Math.pow(bitmapWidth, 2) + Math.pow(bitmapHeight, 2);
			dx = Math.sqrt(dx);
			dy = dx;
		}
		catch(ArithmeticException e)
		{
			// When the slope division throws, the 5–7 length is checked against the bitmap width
			// and the 6–8 length against its height, rather than the diagonal.
			dx = Math.abs(handles[5].x - handles[7].x);
			dy = Math.abs(handles[5].y - handles[7].y);
			dlen = Math.pow(dx, 2) + Math.pow(dy, 2);
			dlen = Math.sqrt(dlen);
			
			diffX = Math.abs(handles[8].x - handles[6].x);
			diffY = Math.abs(handles[8].y - handles[6].y);
			diffX = Math.pow(diffX, 2) + Math.pow(diffY, 2);
			diffX = Math.sqrt(diffX);
			
			dx = rotationBitmap.getWidth();
			dy = rotationBitmap.getHeight();
		}
		
		// If the frame is too small in either direction, nothing is drawn and the bounds are
		// dropped, so onStateChanged then sees no button.
		if(dlen < dx) {
			playButtonBounds = null;
			return;
		}
		if( diffX < dy)
		{
			playButtonBounds = null;
			return;
		}
		
		if(rotationBitmap != null) {
			// Centres the bitmap in the sorted rectangle: with left 100, right 300 and width 54,
			// startLeft is 100 + 100 − 27 = 173.
			int startLeft = leftPosition + (rightPosition - leftPosition) / 2 - rotationBitmap.getWidth() / 2;
			int startTop = topPosition + (bottomPosition - topPosition) / 2 - rotationBitmap.getHeight() / 2;
			canvas.drawBitmap(rotationBitmap, startLeft, startTop, null);
			
			// The same Rect is reused across draws and set to exactly where the bitmap was placed.
			if(playButtonBounds == null)
				playButtonBounds = new Rect();
				playButtonBounds.set(startLeft, startTop, startLeft + rotationBitmap.getWidth(), startTop + rotationBitmap.getHeight());
			rotationBitmap.recycle();
		}
	}
	
	public int getVideoStatus() {
		// Reads the status from the editor's video frame; without a frame it reports 0, which is
		// the status drawPlayButton draws for.
		if(((BaseEditorFragment)editor).getVideoFrame() != null) {
			return ((BaseEditorFragment)editor).getVideoFrame().getVideoStatus();
		}
		return 0;
	}
	
	@Override
	public void onStateChanged(int newState) {
		// Only state 0 with a recorded button stops the editor's video and forgets the bounds;
		// other states, or a missing button, do nothing.
		if(newState == 0) {
			if(playButtonBounds != null) {
				((SlideShowCallback)editor).stopVideoIfPlaying();
				playButtonBounds.setEmpty();
				playButtonBounds = null;
			}
		}
	}
	
    @Override
	public void onDrawTop(Canvas canvas) {
		if(dragState.width == 2) {
			drawHandles(canvas);
		}
	}
	
	protected void drawHandles(Canvas canvas) {
		Resources resources = context.getResources();
		Point[] handles = rectControl.handles;
		// In view mode the outline call returns true, so no handles are drawn; the outline call
		// draws the play button there itself.
		if(drawFrameOutline(canvas, resources, handles))
			return;
		// Outside view mode, editing state 1 shows smart guides instead of any scale handles.
		if(isViewMode() == false) {
			if(getEditing() == 1)
				drawSmartGuides(canvas);
			else {
				drawCornerHandles(canvas, resources, handles);
				Bitmap verticalNormal = rectControl.getScaleVerticalNormalBitmap(resources);
				Bitmap horizontalNormal = rectControl.getScaleHorizontalNormalBitmap(resources);
				Bitmap verticalPressed = rectControl.getScaleVerticalPressedBitmap(resources);
				Bitmap horizontalPressed = rectControl.getScaleHorizontalPressedBitmap(resources);
				
				// Edge handles use the pressed bitmaps while the drag state height is 5–8 or
				// rectControl is dragging; corner handles apply the same switch for 1–4.
				if(dragState.height >= 5 && dragState.height <= 8 || rectControl.dragging == true)
					drawEdgeHandles(canvas, verticalPressed, horizontalPressed, resources, handles);
				else
					drawEdgeHandles(canvas, verticalNormal, horizontalNormal, resources, handles);
			}
		}
		
		if(getActionMode() != PhActionMode.MULTI_SELECT)
			drawPlayButton(canvas, resources, handles);
	}
	
	@Override
	protected boolean isDrawEnabled() {
		// Smart guide drawing follows the editor's SlideShowCallback setting.
		return ((SlideShowCallback)editor).isSmartGuideEnabled();
	}
	
	private void drawCornerHandles(Canvas canvas, Resources resources, Point[] handles) {
		Bitmap diagonalNormalRight = rectControl.getScaleUpDiagonalNormalBitmap(resources);
		Bitmap diagonalNormalLeft = rectControl.getScaleDownDiagonalNormalBitmap(resources);
		Bitmap diagonalPressedRight = rectControl.getScaleUpDiagonalPressedBitmap(resources);
		Bitmap diagonalPressedLeft = rectControl.getScaleDownDiagonalPressedBitmap(resources);
		
		// Each corner bitmap is placed half of rectControl.pivot up and left of its handle point.
		// Handles 1 and 3 get the down-diagonal bitmap, and 2 and 4 get the up-diagonal one.
		int halfBoxWidth = rectControl.pivot.x / 2;
		int halfBoxHeight = rectControl.pivot.y / 2;
		if((dragState.height >= 1 && dragState.height <= 4) || rectControl.dragging) {
			drawRotatedBitmap(canvas, diagonalPressedLeft, handles[1].x - halfBoxWidth, handles[1].y - halfBoxHeight, null, rectControl.selectedIndex, handles[1].x, handles[1].y);
			drawRotatedBitmap(canvas, diagonalPressedRight, handles[2].x - halfBoxWidth, handles[2].y - halfBoxHeight, null, rectControl.selectedIndex, handles[2].x, handles[2].y);
			drawRotatedBitmap(canvas, diagonalPressedLeft, handles[3].x - halfBoxWidth, handles[3].y - halfBoxHeight, null, rectControl.selectedIndex, handles[3].x, handles[3].y);
			drawRotatedBitmap(canvas, diagonalPressedRight, handles[4].x - halfBoxWidth, handles[4].y - halfBoxHeight, null, rectControl.selectedIndex, handles[4].x, handles[4].y);
		}
		else {
			drawRotatedBitmap(canvas, diagonalNormalLeft, handles[1].x - halfBoxWidth, handles[1].y - halfBoxHeight, null, rectControl.selectedIndex, handles[1].x, handles[1].y);
			drawRotatedBitmap(canvas, diagonalNormalRight, handles[2].x - halfBoxWidth, handles[2].y - halfBoxHeight, null, rectControl.selectedIndex, handles[2].x, handles[2].y);
			drawRotatedBitmap(canvas, diagonalNormalLeft, handles[3].x - halfBoxWidth, handles[3].y - halfBoxHeight, null, rectControl.selectedIndex, handles[3].x, handles[3].y);
			drawRotatedBitmap(canvas, diagonalNormalRight, handles[4].x - halfBoxWidth, handles[4].y - halfBoxHeight, null, rectControl.selectedIndex, handles[4].x, handles[4].y);
		}
	}
	
	@Override
	public void onDrawOverlay(Canvas canvas) {
		// Nothing is drawn without a handle control, or when lastHandle is below 1.
		if(rectControl == null)
			return;
		
		if(rectControl.lastHandle < 1)
			return;
		
		EV.ANIMATION_OBJECT animObject = EvInterface.getInterface().EV().getAnimationObject();
		int clickCount = 0;
		// Scans frame animation info for each index below lastHandle until the frame id equals
		// pressedHandle. On a match, animObject keeps that frame's info, which recordClicks reads
		// below, and clickCount takes its order count.
		for(int index = 0; index < rectControl.lastHandle; ++index)	{
			EvInterface.getInterface().IGetFrameAnimationInfo(index, animObject);
			if (animObject.nFrameId == rectControl.pressedHandle)	{
				clickCount = animObject.nAnimationOrderCnt;
				break;
			}
		}

		// No matching frame, or a frame with no animation order, draws no number boxes.
		if (clickCount == 0)
			return;
		
		Resources resources = context.getResources();
		// Both box bitmaps are decoded on every draw and recycled at the end of the method.
		Bitmap numberBoxBitmap = BitmapFactory.decodeResource(resources, DrawableRes.box_number_n);
		Bitmap lastNumberBoxBitmap = BitmapFactory.decodeResource(resources, DrawableRes.box_number_last);
		
		Rect rect = new Rect();
		
		DragState dragState = getDragState();
		
		// origin and dragStart are sorted per axis so the rectangle has left ≤ right and top ≤
		// bottom.
		int leftPosition = dragState.origin.x;
		int rightPosition = dragState.dragStart.x;
		if (leftPosition > rightPosition) {
			int temp = leftPosition;
			leftPosition = rightPosition;
			rightPosition = temp;
		}
		
		int topPosition = dragState.origin.y;
		int bottomPosition = dragState.dragStart.y;
		if (topPosition > bottomPosition) {
			int temp = topPosition;
			topPosition = bottomPosition;
			bottomPosition = temp;
		}
		
		rect.set(leftPosition, topPosition, rightPosition, bottomPosition);
		
		int bitmapWidth = numberBoxBitmap.getWidth();
		int bitmapHeight = numberBoxBitmap.getHeight();
		
		bitmapWidth = numberBoxBitmap.getWidth();
		bitmapHeight = numberBoxBitmap.getHeight();
		
		SlideEffectHelper slideEffectHelper = new SlideEffectHelper();
		slideEffectHelper.recordClicks(animObject.ptAnimationOrder);
		
		int realHeight = rect.bottom - rect.top;	// 실제 object의 세로크기(pixel단위)
		// Each box takes a 25 dp row: a 160 px tall object at 50 px per 25 dp gives rowCount 3.
		int rowCount = realHeight / DisplayUtil.dpToPx(context, 25);
		int count = 0;
		int lastCount = 0;
		
		// at most 100 number boxes
		if(rowCount > 100) {
			// The cap leaves lastCount at 0, so none of the capped boxes uses the last-box bitmap
			// on count alone.
			count = 100;
			lastCount = 0;
		} else {
			// With more clicks than rows, for example 5 clicks and 3 rows, 3 boxes are drawn and
			// the third uses the last-box bitmap. With 0 rows one box is still drawn, in last-box
			// style only when there is more than one click. Otherwise count stays at rowCount and
			// the break in the loop can stop earlier.
			if(clickCount > rowCount && clickCount - rowCount > 0) {
				// more click numbers than fit beside the object
				if(rowCount != 0) {
					count = rowCount;
					lastCount = 1;
				} else {
					if(clickCount == 1)	{
						count = 1;
						lastCount = 0;
					} else {
						count = 1;
						lastCount = 1;
					}
				}
			} else {
				count = rowCount;
				lastCount = 0;
			}
		}
		
		int offset;
		for(int index=0; index < count; index++)
		{
			if(numberBoxBitmap != null && lastNumberBoxBitmap != null) {
				
				offset = DisplayUtil.dpToPx(context, 6.0F);
				// Boxes end 6 dp left of the object and step down 25 dp per index from its top.
				int left =  leftPosition - offset - bitmapWidth;
				int top = topPosition + DisplayUtil.dpToPx(context, 25.0F) * index;
				
				int numberOfClicks = slideEffectHelper.getClickCount(index);
				if(numberOfClicks == -1)	// error
					break;
				
				boolean isMultipleClicks = slideEffectHelper.hasMultipleClicks(index);
				int displayClickCount = slideEffectHelper.getDisplayClickCount(index); // 현재 Index에 표시해야하는 Number Box의 갯수.
				// 마지막 근처에서만 마지막 Number Box가 그려져야 함.
				if( ( (count == index+1) && lastCount != 0 ) || isMultipleClicks) {
					if(!lastNumberBoxBitmap.isRecycled()) {
						Paint paint = new Paint();
						paint.setTextSize(DisplayUtil.spToPx(context, 12.0F));
						// offset is reused here as the width of the number at 12 sp; the text is
						// centred horizontally and pushed down by half that width.
						offset = (int) paint.measureText(Integer.toString(numberOfClicks));
						canvas.drawBitmap(lastNumberBoxBitmap, left, top, null);
						canvas.drawText(Integer.toString(numberOfClicks), left + (bitmapWidth/2) - (offset/2), top + (bitmapHeight/2) + (offset/2), paint);
					}
				}
				else {
					if(!numberBoxBitmap.isRecycled()) {
						Paint paint = new Paint();
						paint.setTextSize(DisplayUtil.spToPx(context, 12.0F));
						offset = (int) paint.measureText(Integer.toString(numberOfClicks));
						canvas.drawBitmap(numberBoxBitmap, left, top, null);
						canvas.drawText(Integer.toString(numberOfClicks), left + (bitmapWidth/2) - (offset/2), top + (bitmapHeight/2) + (offset/2), paint);						
					}
				}
				
				// Stops once index plus the helper's display count for it reaches clickCount.
				if(clickCount <= index + displayClickCount)
					break;
			}
		}
		numberBoxBitmap.recycle();
		lastNumberBoxBitmap.recycle();
	}
	
	private void drawEdgeHandles(Canvas canvas, Bitmap verticalScaleHandle, Bitmap horizontalScaleHandle, Resources resources, Point[] handles) {
		Rect rect = new Rect();
		// The rect is built from handles 1 and 3 without sorting, so a negative width or height
		// never exceeds the limits below.
		rect.set(handles[1].x, handles[1].y, handles[3].x, handles[3].y);
		int rectWidth = rect.width();
		int rectHeight = rect.height();
		Bitmap diagonalBitmap = rectControl.getScaleUpDiagonalNormalBitmap(resources);
		Bitmap verticalBitmap = rectControl.getScaleVerticalNormalBitmap(resources);
		// The limit in each direction is a diagonal bitmap plus a vertical bitmap, for example 40
		// + 30 = 70. A frame 60 wide and 200 tall then gets only the horizontal handles at 6 and
		// 8, and a frame under both limits gets no edge handles.
		int handleWidth = diagonalBitmap.getWidth() + verticalBitmap.getWidth();
		int handleHeight = diagonalBitmap.getHeight() + verticalBitmap.getHeight();
		// Both kinds of edge handle are offset by half the size of the vertical handle bitmap.
		int halfBitmapWidth = verticalScaleHandle.getWidth() / 2;
		int halfBitmapHeight = verticalScaleHandle.getHeight() / 2;
		if(rectWidth > handleWidth || rectHeight > handleHeight) {
			if(rectWidth <= handleWidth) {
				drawRotatedBitmap(canvas, horizontalScaleHandle, handles[6].x - halfBitmapWidth, handles[6].y - halfBitmapHeight, null, rectControl.selectedIndex, handles[6].x, handles[6].y);
				drawRotatedBitmap(canvas, horizontalScaleHandle, handles[8].x - halfBitmapWidth, handles[8].y - halfBitmapHeight, null, rectControl.selectedIndex, handles[8].x, handles[8].y);
			}
			else {
				if(rectHeight <= handleHeight) {
					drawRotatedBitmap(canvas, verticalScaleHandle, handles[5].x - halfBitmapWidth, handles[5].y - halfBitmapHeight, null, rectControl.selectedIndex, handles[5].x, handles[5].y);
					drawRotatedBitmap(canvas, verticalScaleHandle, handles[7].x - halfBitmapWidth, handles[7].y - halfBitmapHeight, null, rectControl.selectedIndex, handles[7].x, handles[7].y);
				}
				else {
					drawRotatedBitmap(canvas, verticalScaleHandle, handles[5].x - halfBitmapWidth, handles[5].y - halfBitmapHeight, null, rectControl.selectedIndex, handles[5].x, handles[5].y);
					drawRotatedBitmap(canvas, horizontalScaleHandle, handles[6].x - halfBitmapWidth, handles[6].y - halfBitmapHeight, null, rectControl.selectedIndex, handles[6].x, handles[6].y);
					drawRotatedBitmap(canvas, verticalScaleHandle, handles[7].x - halfBitmapWidth, handles[7].y - halfBitmapHeight, null, rectControl.selectedIndex, handles[7].x, handles[7].y);
					drawRotatedBitmap(canvas, horizontalScaleHandle, handles[8].x - halfBitmapWidth, handles[8].y - halfBitmapHeight, null, rectControl.selectedIndex, handles[8].x, handles[8].y);
				}
			}
		}
	}
	
	private boolean drawFrameOutline(Canvas canvas, Resources resources, Point[] handles) {
		Paint paint = new Paint();
		paint.setColor(context.getResources().getColor( ColorRes.officeview_ppt_object_blue_edge_color ));
		
		// Edges 1–2 and 3–4 use the width from getStrokeWidthForAngle with false, and edges 2–3
		// and 4–1 the width with true, both for rectControl.selectedIndex.
		int verticalThickness = getStrokeWidthForAngle(rectControl.selectedIndex, false);
		int horizontalThickness = getStrokeWidthForAngle(rectControl.selectedIndex, true);
		
		paint.setStrokeWidth(verticalThickness);
		canvas.drawLine(handles[1].x, handles[1].y, handles[2].x, handles[2].y, paint);
		canvas.drawLine(handles[3].x, handles[3].y, handles[4].x, handles[4].y, paint);
		paint.setStrokeWidth(horizontalThickness);
		canvas.drawLine(handles[2].x, handles[2].y, handles[3].x, handles[3].y, paint);
		canvas.drawLine(handles[4].x, handles[4].y, handles[1].x, handles[1].y, paint);
		
		// View mode 5 falls through to the edit-mode drawing; in other view modes the button is
		// drawn only when the drag state offsetX is 16.
		if(isViewMode() && viewMode != 5) {
			if(dragState.offsetX == 16) {
				drawPlayButton(canvas, resources, handles);
			}
			return true;
		}
		return false;
	}
}
