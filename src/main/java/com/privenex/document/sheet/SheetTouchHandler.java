/*
 * Routes sheet editor gestures among the more button drawn on the document, cell editing, action
 * modes and hyperlinks. Down and up events store the last touch point and pass through
 * handleTouchInObject, which tracks the more button's pressed state and redraws; a hit there ends
 * handling early. Taps are sorted first by whether the document function is ready, then by the
 * engine mode from getMode and the fragment's action mode, and several outcomes are forwarded as
 * onEditorEvent calls. onDoubleTap records DOUBLE_TAP in gestureEvent, which onDragScroll reads to
 * block scrolling while a cell is edited.
 */
package com.privenex.document.sheet;

import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.docview.gesture.EngineBridge;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.contextmenu.InlinePopupWindow;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine.SheetTabBarCmd;
import com.privenex.porting.B2BConfig;
import app.share.IntentActions;
import app.util.DisplayUtil;

/**
 * SheetEditor Touch Handler
 */
public class SheetTouchHandler extends SheetEditorGestureBase
{
	/**
	 * Last down or up point, truncated to int. An up inside the more button leaves it unchanged.
	 */
	private int lastTouchX = 0;
	private int lastTouchY = 0;
	
	public SheetTouchHandler(DocumentFragment baseFrame, DocSurfaceView surfaceView)
	{
		super(baseFrame, surfaceView);
		
		EngineBridge.setEnabled(true);
	}
	
	public int getLastTouchX()
	{
		return lastTouchX;
	}
	
	public int getLastTouchY()
	{
		return lastTouchY;
	}
	
	/** The last handle the engine reported for the selected shape, -1 when there is none. */
	protected int getLastIndex()
	{
		return docController.getShapeInfo().lastHandle;
	}
	
	@Override
	public boolean onDragScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// No scrolling while a cell is edited after a double tap
		if(sheetFragment.isCellEditing() && gestureEvent == CommonGesture.GestureEvent.DOUBLE_TAP)
			return false;
		
		return super.onDragScroll(e1, e2, distanceX, distanceY);
	}
	
	@Override
	public boolean onTouchDown(MotionEvent e)
	{
		lastTouchX = (int)e.getX();
		lastTouchY = (int)e.getY();
		
		// Open popups are dismissed while input is active. When a cell is selected or edited, its
		// handles and touch state are cleared before the more button check and the base handling
		// see the event.
		if (sheetFragment.isInputActive())
				sheetFragment.dismissPopups();
		
		if (sheetFragment.isCellSelectionActive() || sheetFragment.isCellEditing())
		{
			sheetFragment.clearSelectionHandles();
			sheetFragment.resetTouchState();
		}
		
		// handleTouchInObject runs first, and a down inside the more button skips the base
		// onTouchDown through short-circuit evaluation.
		if(handleTouchInObject(e, false) || super.onTouchDown(e) == true)
			return true;
				
		
		return false;
	}


	@Override
	public boolean onTapUp(MotionEvent e)
	{
		/*********************************
		 *        Single Click
		 *********************************/
		if (sheetFragment.isDocFunctionReady())
			return super.onTapUp(e);
			
		// Engine modes 9 and 113 skip all sheet handling below and still consume the tap.
		switch(getMode())
		{
		case 9:
		case 113:
			break;

		default:
			// These action modes consume the tap with no action. Freeform shape insertion commits
			// the shape and redraws after the base tap, and panning and find hand the tap entirely
			// to the base.
			switch(sheetFragment.getActionMode())
			{
			case SHEET_RESIZE_TABLE:
			case PAGE_MOVE:
			case MULTI_SELECT:
			case EDIT_LASSO:
				return true;
				
			case INSERT_FREEFORM_SHAPES:
				{
					super.onTapUp(e);
					sheetFragment.commitFreeformShape();
					sheetFragment.getDocView().drawFrame();
				}
				return true;
				
			case PEN_PANNING:
			case EDIT_PANNING:
			case FIND:
				return super.onTapUp(e);
				
			default:
				break;
			}
			
			if(getMode() == 96)
				return true;

			// For modes other than 6 and 7: when the mode is not 0 or 1 and the sheet is unlocked,
			// event 51 is sent and the tap ends. Otherwise, unless the inline popup shows, the
			// active cell is focused and event 1 is sent, and the more button is released. Modes 6
			// and 7 send event 51 when no popup shows.
			if(getMode() != 7 && getMode() != 6)
			{
				if(getMode() != 0 && getMode() != 1 && sheetFragment.isSheetLocked() == false)
				{
					sheetFragment.onEditorEvent(51, 0, 0, 0, 0, null);
					return true;
				}
				
				if(getPopup().isShowing() == false)
				{
					EvInterface.getInterface().setFocusActiveCell(true);
					sheetFragment.onEditorEvent(1, 0, 0, 0, 0, null);
				}
				
				docController.setMoreButtonPressed(false);
			}
			else
			{
				if (getPopup().isShowing() == false)
				{
					EvInterface.getInterface().setFocusActiveCell(true);
					sheetFragment.onEditorEvent(51, 0, 0, 0, 0, null);
				}
			}
			return true;
		}
		
		return true;
	}
	
	
	/**
	 * Called after an up while a shape is selected. Except during freeform shape insertion, it
	 * ends by hiding the edit panel, and it returns true on every path.
	 */
	public boolean handlePointerDraw(MotionEvent e)
	{
		if (sheetFragment.isDocFunctionReady() == true)
		{
			if(getPopup() != null)
			{
				// The popup is considered only when no pen action mode is active, and it is shown
				// only when the comment text is non-empty and a link is also found.
				if (sheetFragment.getActionMode() != PhActionMode.PEN_DRAW &&
					sheetFragment.getActionMode() != PhActionMode.PEN_HIGHLIGHT &&
					sheetFragment.getActionMode() != PhActionMode.PEN_RULER &&
					sheetFragment.getActionMode() != PhActionMode.PEN_LASSO &&
					sheetFragment.getActionMode() != PhActionMode.PEN_EREASE)
				{
					String text = MemoAPI.getInstance().getCommentText();
					boolean isMemo = false;
					
					if (text != null)
						if (text.length() > 0)
							isMemo = true;
					
					boolean isLink = false;
					
					if (sheetFragment.isLinkSuppressed() == false)
					{
						sheetFragment.prepareLinkState();
						
						// Stores the looked-up link in the inherited hyperLink field. The lookup
						// is skipped while links are suppressed, which leaves isLink false.
						hyperLink = HyperLinkAPI.getInstance().getLinkInfo();
						
						if (hyperLink != null && hyperLink.sheetLinkType != HyperLinkAPI.SHEET_LINKTYPE.NONE)
							isLink = true;
					}
					
					if (isMemo && isLink)
					{
						getPopup().setVisible(true);
						getPopup().show();
					}
				}
			}
		}
		
		if(sheetFragment.getActionMode() == PhActionMode.INSERT_FREEFORM_SHAPES)
			return true;
			
		sheetFragment.onActivityMessage(ActivityMsg.eOnHideEditPanel, 0, 0, 0, 0, new Object[]{0});
		
		return true;	
	}

	@Override	
	public boolean onDoubleTap(MotionEvent e)
	{
		// In normal mode a HID action with code 3 is sent at the tap point before the event is
		// recorded, and the event time is cast from long to int. Page move consumes the tap
		// without recording it. Freeform insertion and panning use the base handling, also without
		// recording.
		switch(sheetFragment.getActionMode())
		{
		case NORMAL:
			sendHidAction(3, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), DisplayUtil.getPointerId(e, -1));
			break;
			
		case PAGE_MOVE:
			return true;
			
		case INSERT_FREEFORM_SHAPES:
		case PEN_PANNING:
		case EDIT_PANNING:
			return super.onDoubleTap(e);
			
		default:
			break;
		}
		
		
		gestureEvent = CommonGesture.GestureEvent.DOUBLE_TAP;
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e)
	{
		switch(sheetFragment.getActionMode())
		{
		case SHEET_RESIZE_TABLE:
			break;
			
		default:
			// By Java precedence this reads as (not ready and mode 1) or mode 11 or mode 12 or
			// (mode 0 and getLastIndex() is -1). Example: ready with mode 11 sends event 4, while
			// ready with mode 1 falls through to the base long press.
			if(!sheetFragment.isDocFunctionReady() && getMode() == 1 || getMode() == 11 ||
				getMode() == 12 || getMode() == 0 && getLastIndex() == -1)
			{
				sheetFragment.onEditorEvent(4, (int)e.getX(), (int)e.getY(), (int)e.getEventTime(), DisplayUtil.getPointerId(e, -1), null);
				
				if (sheetFragment.isSheetLocked())
				{
					// The menu is anchored at the midpoint of the drag start and end points, using integer
					// division: start (100,40) and end (301,80) give (200,60).
					Point start = docController.getDragState().dragStart;
					Point end = docController.getDragState().dragEnd;
					((BaseEditorFragment)sheetFragment).showTableGuideArea(sheetFragment.getDocView(), (start.x+end.x)/2, (start.y+end.y)/2, true);
				}
				
				return;
			}
			
			super.onLongPress(e);
			break;	
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		// While the document function is ready, the handler returns at once when the fragment has
		// no link target. Links open only when the up missed the rect checked in onTouchUp and the
		// app runs as a managed app. A link starting with file:, matched case-insensitively, is
		// dropped when file links are blocked.
		if(sheetFragment.isDocFunctionReady())
		{
			if (sheetFragment.getLinkTarget() == null)
				return true;
			
			if(objectTouched == false && B2BConfig.isManagedApp() == true)
			{
				HyperLinkAPI.LinkInfo linkInfo = HyperLinkAPI.getInstance().getLinkInfo();
				
				if(DisplayUtil.isFileLinkBlocked() && linkInfo != null && linkInfo.hyperLink.regionMatches(true, 0, "file:", 0, 5))
					return true;
				
				if(linkInfo != null && linkInfo.sheetLinkType != HyperLinkAPI.SHEET_LINKTYPE.NONE)
				{
					// SHEETCELL runs the sheet link and then refreshes the sheet tab bar; CURBOOK
					// goes to the fragment as event 46 with the link info attached.
					switch(linkInfo.sheetLinkType)
					{
					case MAIL : IntentActions.getInstance().sendEmail(sheetFragment.getActivity(), linkInfo.hyperLink); break;
					case SHEETCELL :
						HyperLinkAPI.getInstance().runSheetLink();
						sheetFragment.onSheetTabBarCommand(SheetTabBarCmd.REFRESH);
						break;
					case URL : HyperLinkAPI.getInstance().openLink(sheetFragment.getActivity(), linkInfo.hyperLink); break;
					case PHONE : IntentActions.getInstance().sendSms(sheetFragment.getActivity(), linkInfo.hyperLink); break;
					case CURBOOK :
						sheetFragment.onEditorEvent(46, 0, 0, 0, 0, linkInfo);
						break;
					default :
						break;
					}
				}
			}
		}
		
		if(sheetFragment.getActionMode() == PhActionMode.FIND)
			return super.onSingleTapConfirmed(e);
		
		// handleTouchInObject has already released the more button because isSingleTapConfirmed is
		// true; the release below repeats it after the popup is shown.
		if(handleTouchInObject(e, true))
		{
			int height = 0;
			int bottomPadding = 0;

			if(sheetFragment.getOrientation() == 1)
			{
				height = sheetFragment.getToolbarView().getHeight();
				bottomPadding = DisplayUtil.getSystemBarHeight(sheetFragment.getNavBarHeight());
			}
			else
				height = sheetFragment.getToolbarView().getHeight();

			// The popup goes at the more button's left edge (index 0), below its bottom edge (index
			// 3) plus toolbar height. In portrait (orientation 1) the system bar is added too: bottom 500,
			// toolbar 120, bar 48 gives y 668.
			sheetFragment.showErrorPopup(sheetFragment, docController.getMoreButtonBounds()[0], docController.getMoreButtonBounds()[3] + height + bottomPadding);
			docController.setMoreButtonPressed(false);
		}	
		
		return true;
	}

	@Override
	public boolean onTouchUp(MotionEvent e)
	{
		// An up inside the more button is fully consumed: the base handling, the protect status
		// update and the shape handling are all skipped.
		if(handleTouchInObject(e, false) == true)
			return true;
		
		lastTouchX = (int)e.getX();
		lastTouchY = (int)e.getY();

		// The base result is ignored; every path through this method returns true.
		super.onTouchUp(e);
		sheetFragment.updateSheetProtectStatus();

		if (ShapeAPI.getShapeInstance().isSelected() == true)
			handlePointerDraw(e);
		
		// A drag text box insert ends on any up: engine mode 7 also commits the shape, and the
		// action mode always returns to NORMAL.
		if (sheetFragment.getActionMode() == PhActionMode.INSERT_DRAG_TEXTBOX)
		{
			if (getMode() == 7)
				sheetFragment.commitFreeformShape();
			
			sheetFragment.onActionModeChanged(PhActionMode.NORMAL);
		}
		
		return true;
	}
	
	@Override
	public void changeScreen(int x,int y,int scale)
	{
		// Requires sheetFragment to be a BaseViewerFragment; the cast throws otherwise.
		BaseViewerFragment fragment =(BaseViewerFragment) sheetFragment;
		// When the fragment refuses the change, the position and scale request is dropped.
		if( fragment.canChangeScreen() )
			super.changeScreen(x, y, scale);
	}
	
	
	/**
	 * The more button is pressed only while a down or move lands inside it. It is cleared outside, on
	 * up and on a confirmed single tap. Returns whether the point is inside.
	 */
	protected boolean handleTouchInObject(MotionEvent e, boolean isSingleTapConfirmed)
	{
		boolean contains = docController.isInMoreButton((int)e.getX(), (int)e.getY());
		
		if(contains)
		{
			if(e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE)
			{
				docController.setMoreButtonPressed(true);
			}
		}
		else
			docController.setMoreButtonPressed(false);
		
		if(e.getAction() == MotionEvent.ACTION_UP)
			docController.setMoreButtonPressed(false);
		
		if(isSingleTapConfirmed)
			docController.setMoreButtonPressed(false);
		
		// The more button area is redrawn on every call, whether or not its state changed.
		sheetFragment.onDrawBitmap(-1,0,0,0,new int[]{0,0,0,0});
		
		return contains;
	}
	
	@Override
	public boolean handleKeyEvent(int keyStroke, KeyEvent event)
	{
		// Enter on key down goes to the fragment only while the document view has focus. Every
		// other key, and Enter on key up or without focus, goes to the view's input key processor.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			if (keyStroke == KeyEvent.KEYCODE_ENTER)
				if (sheetFragment.getDocView().hasFocus() == true)
					return sheetFragment.handleEnterKey();
		
		return sheetFragment.getDocView().getInputOnKeyProc().handleKeyEvent(keyStroke, event);
	}
	
	@Override
	protected void initKeyProc(DocumentFragment baseFrame, SurfaceView surfaceView)
	{
		// The cast requires baseFrame to be a BaseViewerFragment.
		keyProc = new com.privenex.office.baseframe.keys.SheetKeyHandler(this, (BaseViewerFragment)baseFrame, surfaceView);
	}

	/** The sheet editor's inline context menu. */
	private InlinePopupWindow getPopup() {
		return sheetFragment.getInlinePopup();
	}
}
