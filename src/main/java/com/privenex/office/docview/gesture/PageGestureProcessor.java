/*
 * Page-based gesture processor that chooses which edit overlays to draw from the current action
 * mode and handles taps. drawOverlay treats document types 1, 2, 3 and 6 as page-type. It draws
 * docController's objects for them in normal-like modes, and in FIND and PEN_LASSO for most
 * documents. Only the listed modes go on to the base drawOverlay, which then skips pen modes.
 * onTapUp consumes every tap and shows the touch helper popup when docController's offset is 3.
 */
package com.privenex.office.docview.gesture;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.docview.view.DocSurfaceView;

public class PageGestureProcessor extends GestureProcessor {

	public PageGestureProcessor(DocSurfaceView view) {
		super(view);
	}

	@Override
	public void drawOverlay(Canvas c, DocSurfaceView view){
		boolean isPPT = false;

		if( this.view.getDocInfo().getDocType() == 2
				|| this.view.getDocInfo().getDocType() == 1
				|| this.view.getDocInfo().getDocType() == 3
				|| this.view.getDocInfo().getDocType() == 6)
		{
			isPPT = true;
		}

		switch( this.view.getActionMode() )
		{
			// Draws nothing of its own but, unlike the default case, reaches the base drawOverlay,
			// which returns at once for this pen mode.
			case PEN_PANNING:
				break;

			case NORMAL:
			case PAGE_MOVE:
    		case SHEET_CHART_DATA_RANGE:
    		case SHEET_RESIZE_TABLE:
			{
				// For type 3 with offset 16, only the top layer is drawn and object drawing is
				// skipped; any other offset resets the state to 0 first.
				if(docController != null && (this.view.getDocInfo().getDocType() == 3))
				{
					if(docController.getOffsetX() == 16)
					{
						docController.onDrawTop(c);
						break;
					}
					docController.onStateChanged(0);
				}

				if(isPPT && docController != null) {
					docController.drawObjects( c, view );
				}

				break;
			}

			case FIND:
			case PEN_LASSO:
			{
				// FIND draws no objects in type 2 documents.
				if ( this.view.getActionMode() == PhActionMode.FIND && this.view.getDocInfo().getDocType() == 2 ) {
					break;
				}
				if ( docController == null ) {
					break;
				}
				// Because the offset must also be 6 here, this skip applies only to page-type
				// documents in PEN_LASSO.
				if ( ( docController!=null&&docController.getOffsetX()==11
						|| docController.getOffsetX()==12
						|| isPPT )
						&& this.view.getActionMode() == PhActionMode.PEN_LASSO && docController.getOffsetX()==6 )
				{
					break;
				}
				docController.drawObjects( c, view );
				break;
			}

			// Other modes draw no overlay at all, not even the scroll indicator.
			default:
				return;
		}

		super.drawOverlay( c, view );
	}

	@Override
	public boolean onTapUp(MotionEvent e){
		// Pen, TTS and edit-panning taps are consumed with no action.
		if (view.getActionMode() == PhActionMode.PEN_DRAW
			|| view.getActionMode() == PhActionMode.PEN_HIGHLIGHT
			|| view.getActionMode() == PhActionMode.PEN_RULER
			|| view.getActionMode() == PhActionMode.PEN_LASSO
			|| view.getActionMode() == PhActionMode.PEN_EREASE
			|| view.getActionMode() == PhActionMode.TTS
			|| view.getActionMode() == PhActionMode.EDIT_PANNING)
			return true;

		// In FIND and PAGE_MOVE a tap can only show the touch helper, and only at offset 3.
		if (view.getActionMode() == PhActionMode.FIND
				|| view.getActionMode() == PhActionMode.PAGE_MOVE
				) {
				if (view.getActionMode() == PhActionMode.FIND
						|| view.getActionMode() == PhActionMode.PAGE_MOVE) {

					if (this.docController.getOffsetX() == 3){
						getTouchHelper().show();
					}

					return true;
				}
		}

		switch (this.docController.getOffsetX()) {
		case 3:
			getTouchHelper().show();
			break;
		}
		return true;
	}
}
