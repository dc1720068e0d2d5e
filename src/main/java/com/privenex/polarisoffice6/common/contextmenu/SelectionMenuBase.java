/*
 * Text-selection popup that picks its buttons and placement from the engine's caret info. onShow
 * adds item 1, and item 16 for a multi-selection, based on caret mode, status flags and the object
 * state from getOffsetX. shouldReposition builds a bounding rectangle for the caret, the drag
 * range or the selected shape and passes it to calcPositionInRectBounds, setting layoutMode to 1
 * when a caret fits or 2 for a shape with a pivot. The constructor installs a TextMenu as content
 * popup, which subclasses replace.
 */
package com.privenex.polarisoffice6.common.contextmenu;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.editobject.DragState;
import com.privenex.office.docview.editobject.EditObjectView;
import com.privenex.office.docview.editobject.RectangleControlRenderer;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class SelectionMenuBase extends InlinePopupWindow {

	public SelectionMenuBase(BaseViewerFragment frame, View anchor) {
		super(frame, anchor);
		contentPopup = new TextMenu(frame, this);
	}

	@Override
	protected void openHyperlink() {
		HyperLinkAPI.LinkInfo linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
		if(linkInfo != null && linkInfo.isUsed) {

			String link = linkInfo.hyperLink;

			if(link.startsWith("HTTP") || link.startsWith("Http")) {
				String pattern = "H(TTP|ttp)";
				link = link.replaceFirst(pattern, "http");
			}

			HyperLinkAPI.getInstance().openLink(activity, link);
		}
	}

	@Override
	public boolean canShow() {
		return true;
	}

	@Override
	protected void onShow() {

		int editType  = EditAPI.getInstance().getCaretInfo ().caretMode;
		int flags = EditAPI.getInstance().getCaretInfo ().statusOp;
		int flagsex = EditAPI.getInstance().getCaretInfo ().statusOpEx;

		if (editType  ==  1) {
			if ((flags & 0x400000) != 0 ) addButton(1);
		}
		else if (editType  ==  2)
		{	if (frame.getActionMode() == PhActionMode.FIND) {
				addButton(1);
			}
			else if ((flags & 0x400000) != 0 ) addButton(1);
		}
		else if (editType  ==  4)
		{
			if ((flags & 0x400000) != 0 ) addButton(1);
		}
		else if(objectState.getOffsetX() == 2 )
		{
			if ((flags & 0x400000) != 0 ) addButton(1);
		}
		else if (editType  == 6) {
			int state = objectState.getOffsetX();
			// States 128 and 144 add no buttons and leave measured as it is.
			if (state != 128 && state != 144) {
				// a multi-selection that holds an object of type 14 or 6 gets no item 1
				boolean canEdit = true;
				if (state == 113) {
					// Only state 113 can add item 16 here, using the same bit tests as the word
					// menu.
					if ((flags & 0x400) != 0 && (flagsex & 1) != 1) addButton(16);
					int count = objectState.getObjectInfo().count;
					for (int i = 0; i < count; i++) {
						int type = objectState.getObjectInfo().objects[i].nObjectType;
						if (type == 14 || type == 6) {
							canEdit = false;
							break;
						}
					}
				}
				// Item 1 needs state other than 14 or 6, no blocking object in a multi-selection,
				// and bit 0x400000.
				if (state != 14 && state != 6 && canEdit && (flags & 0x400000) != 0) addButton(1);
				if (state != 0 && state != 8) {
					if (state == 10) {
						if (EvInterface.getInterface().IGetTextWrapType() == 1 && objectState.getShapeInfo().pivotIndex == 0)
							return;
					}
					else if (state == 17) {
						return;
					}
					if(frame.getDocInfo().isReadOnly())
					{	measured = false;
					}
				}
			}
		}
	}

	@Override
	protected void beforeAction() {
	}

	@Override
	protected boolean shouldReposition() {

		boolean shown = false;

		int editType  = EditAPI.getInstance().getCaretInfo().caretMode;

		if(editType  ==  1) {

			// The caret spans (nX, nY) to (nX+nWidth, nY+nHeight); a zero-height caret is not
			// passed to the object view.
			EV.CARET_INFO info = EvInterface.getInterface().IGetCaretInfo_Editor();
			shown = calcPositionInRectBounds(info.nX, info.nY, info.nX+info.nWidth, info.nY+info.nHeight);
			if(shown)
				layoutMode = 1;
			if(info.nHeight > 0)
				objectState.updateCaret(info);

			// Repaints a band 30 units either side of the caret, 1 above and 50 below; a caret at
			// (100, 200) with height 20 gives Rect(70, 199, 130, 270).
			anchorView.invalidate ( new Rect(info.nX - 30, info.nY - 1, info.nX + 30, info.nY + info.nHeight + 50) );

		}
		else if(editType  == 2 || editType  == 4 )
		{
			DragState drag = objectState.getDragState();
			// The drag origin and dragStart serve as the two corners of the selected range.
			Point dragMin = drag.origin;
			Point dragMax = drag.dragStart;
			shown = calcPositionInRectBounds(dragMin.x, dragMin.y, dragMax.x, dragMax.y);
		}
		else if(objectState.getOffsetX() == 2 )
		{
			{	DragState drag = objectState.getDragState();
				Point dragMin = drag.origin;
				Point dragMax = drag.dragStart;
				shown = calcPositionInRectBounds(dragMin.x, dragMin.y, dragMax.x, dragMax.y);
			}

		}
		else if(editType  == 6) {
			DragState drag = objectState.getDragState();
			Point dragMax;
			Point dragMin;
			Rect objectBounds = new Rect();
			// drag.width selects the bounds: 2 uses the shape rectangle, 5 the selection bounds,
			// any other value the drag corners or the view centre.
			if (drag.width == 2) {
				RectangleControlRenderer rt = objectState.getShapeInfo();
				if(rt.selectedIndex != 0) {
					// bounds of the rotated rectangle and its handle
					PointF center = new PointF((rt.startPoint.x + rt.offset.x) / 2.0F, (rt.startPoint.y + rt.offset.y) / 2.0F);
					PointF left = new PointF(rt.startPoint);
					PointF top = new PointF(rt.offset.x, rt.startPoint.y);
					PointF right = new PointF(rt.offset);
					PointF bottom = new PointF(rt.startPoint.x, rt.offset.y);
					// The handle point sits 55 units above the middle of the top edge and is
					// rotated together with the corners.
					PointF move = new PointF((top.x + left.x) / 2, top.y - 55.0F);

					left = EditObjectView.rotatePoint(left, center, rt.selectedIndex);
					top = EditObjectView.rotatePoint(top, center, rt.selectedIndex);
					right = EditObjectView.rotatePoint(right, center, rt.selectedIndex);
					bottom = EditObjectView.rotatePoint(bottom, center, rt.selectedIndex);
					move = EditObjectView.rotatePoint(move, center, rt.selectedIndex);

					// Axis-aligned box around the four rotated corners; the handle widens it only
					// when pivotIndex is non-zero.
					int maxX = (int) Math.max(Math.max(left.x, top.x), Math.max(right.x, bottom.x));
					int minX = (int) Math.min(Math.min(left.x, top.x), Math.min(right.x, bottom.x));
					int maxY = (int) Math.max(Math.max(left.y, top.y), Math.max(right.y, bottom.y));
					int minY = (int) Math.min(Math.min(left.y, top.y), Math.min(right.y, bottom.y));

					if (rt.pivotIndex != 0) {
						if (move.x > maxX) {
							maxX = (int) move.x;
						}
						if (move.y > maxY) {
							maxY = (int) move.y;
						}
						if (move.x < minX) {
							minX = (int) move.x;
						}
						if (move.y < minY) {
							minY = (int) move.y;
						}
					}

					objectBounds.set(minX, minY, maxX, maxY);
				} else if (rt.pivotIndex != 0) {
					// Unrotated shape with a handle: the top edge is raised 55 units to include
					// it.
					objectBounds.set(rt.startPoint.x, rt.startPoint.y - 55,
							 rt.offset.x, rt.offset.y);
					}
				else {
					objectBounds.set(rt.startPoint.x, rt.startPoint.y,
							(int) rt.offset.x, (int) rt.offset.y);
				}
				if (rt.pivotIndex != 0)
					layoutMode = 2;
			} else if(drag.width == 5){
				objectBounds.set(objectState.getSelectionBounds());
			}
			else {
				// For state 0 both corners collapse to the anchor view's centre, so a 1080 by 1920
				// view gives (540, 960).
				if (objectState.getOffsetX() == 0) {
					int cx = anchorView.getWidth() / 2;
					int cy = anchorView.getHeight() / 2;
					dragMax = dragMin = new Point(cx, cy);

				} else {
					dragMin = drag.origin;
					dragMax = drag.dragStart;
				}
				objectBounds.set(dragMin.x, dragMin.y, dragMax.x, dragMax.y);
			}

			shown = calcPositionInRectBounds(objectBounds.left, objectBounds.top, objectBounds.right, objectBounds.bottom);

		}
		return shown;
	}
}
