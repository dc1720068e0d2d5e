/*
 * Handles touch gestures on the slide editor surface on top of SlideBaseFrame and installs a
 * presentation key handler. A touch-up after dragging out a text box sends engine message 55 and
 * enables selection when the engine reports a caret; dragPending, set in setPenMode, carries that
 * case across a mode change made before the touch-up. Flings reach the base only when message 45
 * returns 1. Single taps on an empty slide template start gallery, camera, movie, video, table or
 * chart insertion when the matching feature is enabled.
 */
package com.privenex.document.slide;

import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.common.toast.ToastHelper;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.baseframe.keys.PresentationKeyHandler;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.docview.gesture.EngineBridge;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;

/**
 *
 * GestureProc for PPT
 *
 */
public class SlideGestureProc extends SlideBaseFrame
{
	/**
	 * Set once the action mode is changed while in text-box drag mode. The next touch-up takes
	 * the caret path and clears it.
	 */
	private boolean dragPending = false;

	public SlideGestureProc(DocumentFragment activity, DocSurfaceView surfaceView)
	{
		super(activity, surfaceView);
		// Enables the engine bridge in the constructor, before any touch arrives.
		EngineBridge.setEnabled(true);
		AppLog.logMessage("EvPptGestureProc", "EvPptGestureProc");
	}

	@Override
	protected void initKeyProc(DocumentFragment activity, SurfaceView surface)
	{
		keyProc = new PresentationKeyHandler(this, (BaseViewerFragment)activity, surface);
	}

	/**
	 * The base handling runs first. In text-box drag mode, message 55 is sent and the keyboard
	 * is shown only when the engine reports a caret. The touch is then reported as handled.
	 */
	@Override
	public boolean onTouchUp(MotionEvent event)
	{
		boolean bDrawnPopup = false;

		bDrawnPopup = super.onTouchUp(event);

		// The flag is cleared first, so one pending flag affects only one touch-up.
		if (documentFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX || dragPending)
		{
			dragPending = false;
			((BaseEditorFragment)documentFragment).onEvent(55, 0, 0, 0, 0, null);
			// Read after message 55 is sent; a value of 1 means a caret is present.
			boolean bCaret = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1;

			if( bCaret )
				allowSelection(true);

			// Reported as handled even when no caret appeared.
			bDrawnPopup = true;
		}

		return bDrawnPopup;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// Any result other than 1 consumes the fling without base handling.
		if( documentFragment.onEvent(45, 0, 0, 0, 0, null) == 1 )
			return super.onFling(e1, e2, velocityX, velocityY);
		else
			return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event)
	{
		// Template hits are checked only while isDocFunctionReady is false; afterwards the tap
		// goes to the base handler unless an early return below fires.
		if (documentFragment.isDocFunctionReady() == false)
		{
			int docType = docController.getOffsetX();

			switch (docType)
			{
			case 18:	// draw template
			{
				// getHandleAt maps the tap to a template button: 1 gallery, 2 camera, 3 movie, 4
				// video capture, 5 table, 6 chart; other values do nothing here.
				int type = docController.getHandleAt((int)event.getX(), (int)event.getY());
				switch (type)
				{
				case 1:
				{
					if(FeatureFlags.isGalleryAvailable()){
						documentFragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY, 0, 0, 0, 0, new Object[] { true });
					}else{
						ToastHelper.show(documentFragment, StringRes.toastpopup_cannot_picture_import);
					}
					break;
				}
				case 2:
				{
					if( FeatureFlags.isCameraAvailable()){
						documentFragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CAMERA, 0, 0, 0, 0, new Object[] { true });
					}else{
						ToastHelper.show(documentFragment, StringRes.toastpopup_cannot_camera);
					}
					break;
				}
				case 3:
				{
					// Movie insertion needs both the gallery feature and the B2B image-insert
					// setting.
					if(FeatureFlags.isGalleryAvailable() && B2BConfig.isInsertImageEnabled()){
						documentFragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_MOVIE, 0, 0, 0, 0, new Object[] { true });
					}else{
						ToastHelper.show(documentFragment, StringRes.toastpopup_cannot_video_import);
					}
					break;
				}
				case 4:
				{
					if(FeatureFlags.isVideoCaptureAvailable()){
						documentFragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_VIDEO, 0, 0, 0, 0, new Object[] { true });
					}else{
						ToastHelper.show(documentFragment, StringRes.toastpopup_cannot_camera);
					}
					break;
				}
				case 5:
				{
					documentFragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE, 0, 0, 0, 0, new Object[] { true });
					break;
				}
				case 6:
				{
					documentFragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART, 0, 0, 0, 0, new Object[] { true });
					break;
				}
				}
				break;
			}
			case 17:	// picture template
			{
				int pictureTemplete = docController.getHandleAt((int)event.getX(), (int)event.getY());
				switch(pictureTemplete)
				{
				case 1:
				{
					if(FeatureFlags.isGalleryAvailable()){
						documentFragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY, 0, 0, 0, 0, new Object[] { true });
					}else{
						ToastHelper.show(documentFragment, StringRes.toastpopup_cannot_picture_import);
						// Unlike the draw template, this path returns without passing the tap to
						// the base handler.
						return true;
					}
					break;
				}
				}
				break;
			}
			default:
				break;
			}
		}

		return super.onSingleTapConfirmed(event);
	}

	@Override
	@Deprecated
	public void setPenMode(PhBaseDefine.PhActionMode mode)
	{
		if (documentFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX)
		{
			// Recorded before super.setPenMode, so the drag case is remembered even if the base
			// changes the action mode.
			dragPending = true;
		}

		super.setPenMode(mode);
	}
}
