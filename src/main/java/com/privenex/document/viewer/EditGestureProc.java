/*
 * Handles touch, scale, double-tap, long-press and key gestures for the document view, and drives
 * the engine through EvInterface. Taps read the fragment's action mode and
 * docController.getOffsetX() to choose between the toolbar popup, memo events, hyperlink opening
 * or an inset rect. A pinch in NORMAL mode zooms from the span ratio. In the pen modes a pinch
 * starts in CHANGE_SCALE_DOWN and after 200 ms becomes either zoom or two-finger pen panning. The
 * gestureEvent state set in onScaleBegin must be in place before onScale and onScaleEnd read it.
 * Ctrl and F1 keys are forwarded to the fragment as event 48.
 */
package com.privenex.document.viewer;

import com.privenex.office.docview.gesture.EngineBridge;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.log.AppLog;
import app.util.DisplayUtil;

import com.privenex.common.event.KeyListenerFactory;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.slide.SlideEditorFragment;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.gesture.CommonGesture.GestureEvent;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

/*****************************************************************************
 * EvEditGestureProc 객체의 레퍼런스를 가지고 있고 져스처 액션이 들어왔을 떄 호출 한다. 
 * - 에디팅 모드 일 때의 져스처 처리 클래스.
 * - ObjectView 클래스 사용. 
 ******************************************************************************/
public class EditGestureProc extends com.privenex.office.baseframe.editgesture.EditGestureProc  implements KeyListenerFactory.KeyAction {
	
	/**
	 * The event time at scale begin in pen modes. onScale compares against it to decide when the
	 * 200 ms wait has passed.
	 */
	private long lastScaleTime = 0;
	/**
	 * The finger span at scale begin in pen modes. onScale divides it by the current span, and
	 * onScaleEnd resets it to 0.
	 */
	private float initialSpan = 0;
	/**
	 * Set by onSingleTapConfirmed. isPenOrTextKey reads it, so it must be filled before that
	 * method runs.
	 */
	HyperLinkAPI.LinkInfo hyperLinkInfo = null;
	private View.OnKeyListener m_GestureProcKeyListener = null;
	private BaseViewerFragment officeFragment;
	private Activity _activity;
	
	/**
	 * 생성자 
	 * @param fragment Document와 연동하는 Fragment의 레퍼런스.
	 * @param view DocumentFragment에서 만들어진 DocSurfaceView의 레퍼런스.
	 */
	public EditGestureProc(DocumentFragment fragment, DocSurfaceView view) {
		super(fragment, view);
		
		EngineBridge.setEnabled(true);
		
		AppLog.logMessage( "EvEditGestureProc", "EvEditGestureProc(EvGestureCallback listener, View view)");
		this.officeFragment = (BaseViewerFragment)fragment;
		_activity = this.officeFragment.getActivity();
		
		EngineBridge.setEnabled(true);
		
		// With this listener on the doc view, key presses reach handleKeyEvent below.
		m_GestureProcKeyListener = officeFragment.getEventHelper().createOnKeyListener(this);
		this.documentFragment.getDocView().setOnKeyListener(m_GestureProcKeyListener);
	}
	
	/**
	 * Opens the link in hyperLinkInfo, which onSingleTapConfirmed sets just before calling this.
	 */
	protected void isPenOrTextKey() {		
		// URL 구조를 올바르게 해 주기 위해 replace를 이용한 변경
		String hyperlink = hyperLinkInfo.hyperLink;
		if (hyperlink.startsWith("HTTP") || hyperlink.startsWith("Http")) {
			hyperlink = hyperlink.replaceFirst("H(TTP|ttp)", "http");
		}
		// 하이퍼링크 클릭시 링크 클릭시 처리함.
		HyperLinkAPI.getInstance().openLink(_activity, hyperlink);
	}
	
	@Override
	public void drawOverlay(Canvas canvas, DocSurfaceView view) {
		// Selected objects are drawn only in lasso, normal and find modes. Every other mode skips
		// straight to the base overlay.
		switch(officeFragment.getActionMode()) {
		case PEN_LASSO:
		case NORMAL:
		case FIND:
			if(null != docController)
				docController.drawObjects(canvas, view);
			break;
		}
		
		// The base overlay is drawn after the objects, so it lands on top of them.
		super.drawOverlay(canvas, view);
	}

	/**
	 * 비디오 재생 터치 처리.
	 * @param x 터치 포인트의 x 좌표.
	 * @param y 터치 포인트의 y 좌표.
	 */
	@Override
	public boolean onVideoTap(int x, int y) {
		Rect rect = getSelectionRect();
		// The status stays 0 when the fragment has no video frame. That makes a tap inside the
		// selection try to start playback.
		int nStatus = 0;
		if(((SlideEditorFragment)officeFragment).getVideoFrame()!= null){
			nStatus = ((SlideEditorFragment)officeFragment).getVideoFrame().getVideoStatus();
		}
		
		AppLog.logInfo("EvEditGestureProc", "onPlayVideo Status " + nStatus);
		// 동영상이 있는 객체를 선택했을 경우 rect가 있다.
		if(null == rect) {
			return true;
		}
		
		// 선택된 객체내부 & 처음 시작 또는 Replay 일 때만
		if(rect.contains(x, y) && nStatus == 0) {
			// Playback is tried only for a tap inside the selected object while the status is 0. A
			// failed start puts the status back to 0, so the next tap tries again.
			if (!((SlideEditorFragment)officeFragment).playVideo(x, y)) {
				((SlideEditorFragment)officeFragment).getVideoFrame().setVideoStatus(0);
			}
		}
		return true;
	}

	/**
	 * Pen modes ignore the tap-up entirely. Every path reports the event as consumed.
	 */
	@Override
	public boolean onTapUp(MotionEvent event) {

		// PENDRAW_MODE 일 경유엔 LONGPRESS와 POINTINFO 무시 한다.
		switch(officeFragment.getActionMode())
		{
		case PEN_DRAW:
		case PEN_HIGHLIGHT:
		case PEN_RULER:
		case PEN_LASSO:
		case PEN_EREASE:
			break;
		default:
			// For this offset value the tap only shows the toolbar popup, and no inset rect is
			// set.
			if(docController.getOffsetX() == 3) {
				toolbarPopup.show();
				return true;
			}
			// A zero-size rect at the tap point. A tap at (120.7, 45.2) gives Rect(120, 45, 120,
			// 45).
			Rect rect = new Rect((int)event.getX(), (int)event.getY(), (int)event.getX(), (int)event.getY());
			officeFragment.setInsetRect(rect);
		}
		return true;
	}
	
	@Override
	public void release() {

		super.release();
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent event) {
	
		// In any mode other than normal or freeform-shape insertion, a double tap turns off
		// selection and stops there. onLongPress relies on this too.
		if(officeFragment.getActionMode() != PhActionMode.NORMAL && officeFragment.getActionMode() != PhActionMode.INSERT_FREEFORM_SHAPES) {
			allowSelection(false);
			return true;
		}
		
		// This offset value turns the double tap into fragment event 14 and skips the HID event.
		if(docController.getOffsetX() == 8) {
			documentFragment.onEvent(14, 0, 0, 0, 0, null);
			return true;
		}
		
		if(docController.getOffsetX() == 16 || docController.getOffsetX() == 14) {
			toolbarPopup.show();
		}
		// 더블 탭 HID 이벤트 전달
		sendHidAction(3, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), DisplayUtil.getPointerId(event, -1));
		// The gesture state is recorded after the HID event is sent. The return value of false
		// leaves the double tap unconsumed.
		gestureEvent = GestureEvent.DOUBLE_TAP;
		if(docController.getOffsetX() == 3)
			toolbarPopup.show();
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		switch(officeFragment.getActionMode())
		{
		case PEN_DRAW:
		case PEN_EREASE:
		case POINTER_DRAW:
			return true;
		default:
			// When no offset drag is in progress and the controller can start editing, the fling
			// is swallowed so the view does not scroll.
			if(!offsetDrag && docController.canStartEdit()) {
				return true;
			}
			
			// For doc type 3 the fragment is treated as a SlideEditorFragment, and any playing
			// video stops before the fling scrolls.
			if(officeFragment.getDocInfo().getDocType() == 3)
				((SlideEditorFragment)officeFragment).stopVideoIfPlaying();
			
			return super.onFling(e1, e2, velocityX, velocityY);
		}
	}
	
	/**
	 * Sends HID type 2 and then runs onDoubleTap. In normal mode that also sends HID type 3. In
	 * other modes it turns selection off.
	 */
	@Override
	public void onLongPress(MotionEvent event) {
		
		AppLog.logMessage("EvEditGestureProc", "onLongPress");
		
		// 롱 프레스 HID 이벤트 전달
		sendHidAction(2, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), DisplayUtil.getPointerId(event, -1));
		
		onDoubleTap(event);
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		AppLog.logMessage("EvEditGestureProc", "onScale");
		
		float currentSpan;
		// Pinch handling is skipped when gestures are disabled.
		if(!gestureEnabled) {
			return false;
		}
		
		if(gestureEvent == GestureEvent.CHANGE_SCALE) {
			
			currentSpan = detector.getCurrentSpan();
			// Spans of 10 pixels or less are ignored, which keeps the ratio below from collapsing
			// the zoom.
			if(currentSpan <= 10) {
				return true;
			}
			PointF scrPt = new PointF(detector.getFocusX(), detector.getFocusY());
			// The zoom scales with the span ratio since scale begin. With baseZoomRatio 100,
			// baseSpan 200 and currentSpan 300 it gives 150, which is then clamped to the
			// configured min and max.
			int nScale = (int) (baseZoomRatio * (currentSpan / baseSpan));
			nScale = clampZoom(nScale, configInfo.nMinZoom, configInfo.nMaxZoom);
			// The engine is called only when the zoom actually changes, and it zooms around the
			// pinch focus point.
			if(configInfo.nZoomRatio != nScale) {
				EvInterface.getInterface().ISetZoom(0, nScale, 0, 0, 0, 0, 1, 0, 1,(int)scrPt.x, (int)scrPt.y);
			}
			AppLog.logMessage("EvEditGestureProc", "onScale nScale = " + nScale);
			return true;
		}
		else if(gestureEvent == GestureEvent.CHANGE_SCALE_DOWN) {
			
			// The gesture is decided only once 200 ms have passed since scale begin. Until then
			// each event is consumed with no effect.
			if(detector.getEventTime() - lastScaleTime > 200) {
				double scale = initialSpan / detector.getCurrentSpan();
				// A ratio close to 1 means the fingers kept their distance, so the gesture becomes
				// pen panning. An initial span of 300 with a current span of 295 gives 1.017,
				// which is panning. A current span of 250 gives 1.2, which is zoom.
				if(scale < 1.0464 && scale > 0.99789) {
					gestureEvent = GestureEvent.PEN_PANNING;
				}
				else {
					gestureEvent = GestureEvent.CHANGE_SCALE;
				}
			}
			return true;
		}
		else if(gestureEvent == GestureEvent.PEN_PANNING) {
			// Each panning step sends the focus point to the engine as HID type 1.
			PointF scrPt = new PointF(detector.getFocusX(), detector.getFocusY());
			// 펜 패닝 HID 이벤트 전달
			sendHidAction(1, (int)scrPt.x, (int)(scrPt.y), 0, (int)detector.getEventTime(), 0);
			return true;
		}

		return false;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		
		AppLog.logMessage("EvEditGestureProc", "onScaleBegin");
		
		// In TTS mode, or with gestures disabled, false is returned, so the detector drops this
		// scale gesture.
		if(officeFragment.getActionMode() == PhActionMode.TTS) {
			return false;
		}
		
		if(!gestureEnabled)
			return false;
		
		// DOWN 상태에서 스케일이 시작되면 DRAG로 간주한다.
		if(gestureEvent == GestureEvent.DOWN) {
			gestureEvent = GestureEvent.DRAG;
		}
		if(gestureEvent == GestureEvent.DRAG) {
			focusPoint.set(detector.getFocusX(), detector.getFocusY());
			// The span and zoom are captured here as the base for the ratio in onScale.
			baseSpan = detector.getCurrentSpan();
			baseZoomRatio = configInfo.nZoomRatio;
			gestureEvent = GestureEvent.CHANGE_SCALE;
			
			if(officeFragment.getActionMode() == PhActionMode.PEN_DRAW 
				|| officeFragment.getActionMode() == PhActionMode.PEN_HIGHLIGHT
				|| officeFragment.getActionMode() == PhActionMode.PEN_RULER
				|| officeFragment.getActionMode() == PhActionMode.PEN_LASSO
				|| officeFragment.getActionMode() == PhActionMode.PEN_EREASE ) {
				// Pen modes do not zoom right away. They wait in CHANGE_SCALE_DOWN so that onScale
				// can pick panning or zoom, and the engine pen draw mode goes to 3 until
				// onScaleEnd sets it back to 1.
				gestureEvent = GestureEvent.CHANGE_SCALE_DOWN;
				
				lastScaleTime = detector.getEventTime();
				initialSpan = detector.getCurrentSpan();
				
				if(officeFragment.getDocInfo().getDocType() == 2) {
					EvInterface.getInterface().ISetInfraPenDrawMode( 3);
					// 터치 다운 HID 이벤트 전달
					sendHidAction(0, (int)detector.getFocusX(), (int)detector.getFocusY(), 0, (int)lastScaleTime, 255);
				} else {
					EvInterface.getInterface().ISetInfraPenDrawMode( 3);
				}
			}
			return true;
		}
		return false;
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		
		// The span and zoom bases are reset so that a later gesture starts from the current zoom.
		baseSpan = 1;
		baseZoomRatio = configInfo.nZoomRatio;
		
		initialSpan = 0;
		
		// Pen draw mode 1 is restored for every pen mode that switched it at scale begin.
		if(officeFragment.getActionMode() == PhActionMode.PEN_DRAW 
			|| officeFragment.getActionMode() == PhActionMode.PEN_HIGHLIGHT
			|| officeFragment.getActionMode() == PhActionMode.PEN_RULER
			|| officeFragment.getActionMode() == PhActionMode.PEN_LASSO 
			|| officeFragment.getActionMode() == PhActionMode.PEN_EREASE ) {
			// Draw mode 1 is set for the same five pen modes named in onScaleBegin, whether or not
			// this gesture switched it.
			EvInterface.getInterface().ISetInfraPenDrawMode( 1);
		}
		
		// Only a real zoom gesture commits its final zoom to the engine. Panning and undecided pen
		// gestures skip this step.
		if(gestureEvent == GestureEvent.CHANGE_SCALE ) {
			gestureEvent = GestureEvent.DRAG;
			EvInterface.getInterface().ISetZoom(0, configInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
			gestureEvent = GestureEvent.CHANGE_SCALE_END;
		} 
		
		// Every path leaves the state at CHANGE_SCALE_END.
		gestureEvent = GestureEvent.CHANGE_SCALE_END;
	}
	
	@Override
	public  boolean onSingleTapConfirmed(MotionEvent event) {
		
		AppLog.logMessage("EvEditGestureProc", "onSingleTapConfirmed");
		
		// With no activity or engine there is nothing to act on, and the tap is still consumed.
		if (_activity == null) {
			return true;
		}
		if (EvInterface.getInterface() == null) {
			return true;
		}
		
		// In find mode with this offset value the tap only shows the toolbar popup.
		if(officeFragment.getActionMode() == PhActionMode.FIND)
		{
			if(docController.getOffsetX() == 3)
			{
				toolbarPopup.show();
				return true;
			}
		}
		
		// 메모 선택 여부
		int nPointInfo = 0;
		
		// 현재 문서의 타입을 알아낸다.
		int nDocType = officeFragment.getDocInfo().getDocType();

		// 메모 선택 되었는지 여부 체크
		if( EvInterface.getInterface()!= null )
		{
			// A visible memo blocks selection and marks the tap as a memo tap. Without one, event
			// 15 is sent to the fragment.
			if( MemoAPI.getInstance().hasVisibleMemo() )
			{
				allowSelection(false);
				nPointInfo = 1;
			}
			else
				documentFragment.onEvent(15, 0, 0, 0, 0, 0);
		}
		
		// 도형 삽입 모드에서는 팝업을 처리하지 않는다.
		if(officeFragment.getActionMode() == PhActionMode.INSERT_FREEFORM_SHAPES) {
			// In freeform-shape insertion the popup logic below is skipped, though the memo check
			// above has already run.
			return true;
		}
		
		//point_info 조사해서 좌표값이면, 팝업 처리 한다.
		if( docController != null
				&& EvInterface.getInterface() != null){
			
			// The popup is hidden first. It becomes visible again only for a caret or an object
			// tap below.
			toolbarPopup.setVisible(false);
			
			switch(docController.getOffsetX())
			{
			// Offset value 0 shows the popup only when the engine reports a caret of positive
			// height.
			case 0:
				EV.CARET_INFO info = EvInterface.getInterface().IGetCaretInfo_Editor();
				if(1 == info.bCaret && info.nHeight > 0) {
					toolbarPopup.setVisible(true);
				}
				break;
			// Offset value 2 shows the popup only when the tap falls inside the selected object's
			// bounds.
			case 2:
				if( docController.isInObjectBounds((int)event.getX(), (int)event.getY()) )
				{
					toolbarPopup.setVisible(true);
				}
				break;
			}
			
			// 하이퍼링크 선택 되었는지 여부 체크
			boolean closedHyperLink = false;
			// Hyperlinks are checked only in normal mode. The info read here is what
			// isPenOrTextKey opens later.
			if(officeFragment.getActionMode() == PhActionMode.NORMAL && _activity!= null && EvInterface.getInterface() != null) {
				hyperLinkInfo = HyperLinkAPI.getInstance().getLinkInfo();
				
				if(hyperLinkInfo!= null && hyperLinkInfo.isUsed)
					closedHyperLink = true;
			}
			
			// 메모 처리
			if(nPointInfo > 0 && closedHyperLink) {
				
				// A memo tap that also hits a used link keeps the popup up, and the link is not
				// opened.
				toolbarPopup.setVisible(true);
				toolbarPopup.setEnabled(true);
			
			} else if (nPointInfo > 0) {
				
				// 문서 종류에 따라 탭 확인 이벤트를 보낸 뒤 팝업을 없앤다.
				if(nDocType == 1 || nDocType == 6) {
					
					// Doc types 1, 2 and 6 send event 15. Other types send nothing, and the popup
					// is hidden either way.
					documentFragment.onEvent(15, 0, 0, 0, 0, 0);
					
				} else if (nDocType == 2) {
					
					documentFragment.onEvent(15, 0, 0, 0, 0, 0);
					
				}
				
				toolbarPopup.setVisible(false);
				
			} else if(closedHyperLink) {
				
				// The link opens only when no memo was hit, and the popup is then hidden.
				isPenOrTextKey();

				toolbarPopup.setVisible(false);
				
			}
			
			// The popup is shown only when it is enabled, the mode is not multi-select and it is
			// not already on screen.
			if(toolbarPopup.isEnabled() &&
				officeFragment.getActionMode() != PhActionMode.MULTI_SELECT ) {
				if(!toolbarPopup.isShowing())
					toolbarPopup.show();
			}
			
			// The edit panel is hidden after every tap that reached this block.
			officeFragment.sendActivityMsg(PhBaseDefine.ActivityMsg.eOnHideEditPanel, 0, 0, 0, 0, new Object[]{ 0 });
		}
		
		return true;
	}
	
	@Override
	public int getCaretState() {
		
		// The caret state comes straight from the controller's getRotateAngle value.
		return docController.getRotateAngle();
	}
	
	@Override
	public boolean onDragScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The base scroll always runs, and the event is always reported as handled, whatever super
		// returned.
		super.onDragScroll(e1, e2, distanceX, distanceY);
		return true;
	}
	
	@Override
	public boolean onTouchUp(MotionEvent event) {
		super.onTouchUp(event);
		return true;
	}
	
	//$ KeyAction (implements) start ----------------
	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {		
		// Only key-down events are handled here. Key-up events go to the base class.
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// With Shift also held, these Ctrl shortcuts do not match and fall through to the
			// checks below.
			if(event.isCtrlPressed() && !event.isShiftPressed()) {
				if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					officeFragment.getDocActionBar().sendCommand(ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
					return true;
				} else if(keyCode == KeyEvent.KEYCODE_A || keyCode == KeyEvent.KEYCODE_C || keyCode == KeyEvent.KEYCODE_F) {
					// 문서에 키 이벤트 전달
					documentFragment.onEvent(48, 0, 0, 0, 0, event);
					return true;
				}
			} 
			// Either Alt key sends focus to the action bar. DocumentActionBar then focuses its
			// menu button when that button is shown.
			if(keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
					officeFragment.getDocActionBar().sendCommand(ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
					return true;
			} else if(keyCode == KeyEvent.KEYCODE_F1) {
				// F1 and Ctrl+A, C or F are forwarded as event 48. ViewerFragment.onEvent passes
				// that event to its handleKeyEvent.
				documentFragment.onEvent(48, 0, 0, 0, 0, event);
				return true;
			}
		} //if(event.getAction() == KeyEvent.ACTION_DOWN)
		
		// Keys not handled above, and all non-down actions, go to the base handler.
		return super.handleKeyEvent(keyCode, event);
	}
	//$ KeyAction (implements) end ------------------
	
	
	@Override
	public boolean handleKey(View v, int keyCode, KeyEvent event) {
		// Every key is reported as unhandled through this path.
		return false;
	}
	
	@Override
	public boolean onTouchDown(MotionEvent event) {
		// The base runs first, and the touch is then always consumed. ViewerGestureProc's
		// onTouchDown returns this result.
		super.onTouchDown(event);
		return true;
	}
	
	@Override
	public void sendHidAction(int hidActionType, int x, int y, int state, int eventTime, int pointerId) {
		// Every HID action goes through here, so a subclass can override this one method to
		// redirect all of them.
		EvInterface.getInterface().IHIDAction(hidActionType, x, y, state, eventTime, pointerId);
	}
}
