/*
 * Shows a small popup near a given point holding a change text and apply, cancel, previous and
 * next buttons, and forwards each press to a TraceBubbleListener. show builds a new PopupWindow
 * from the layout on every call, stores the anchor point and calls reposition. reposition clamps
 * the anchor with computePosition so the popup fits inside docViewLayout, adds that view's screen
 * location, and then either moves the open popup or shows it over mainLayout.
 */
package com.privenex.document.word.controls;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.ViewIds;

public class TraceBubblePopup implements View.OnClickListener
{

	public PopupWindow popup;
	protected LinearLayout layout;
	private ImageButton applyButton;
	private ImageButton cancelButton;
	private ImageButton prevButton;
	private ImageButton nextButton;
	public TextView textView;
	private int anchorX;
	private int anchorY;
	com.privenex.office.baseframe.BaseViewerFragment frame = null;
	private Activity activity = null;
	public TraceBubbleListener listener;
	
	public TraceBubblePopup(BaseViewerFragment frame, TraceBubbleListener _listener)
	{
		this.frame = frame;
		this.activity = frame.getActivity();
		EvInterface.getInterface();
		listener = _listener; 
	}
	
	public boolean show(String changeText, int x, int y, int deviceWidth , int deviceHeight)
	{
		// 전체 Layout base 설정
		layout = (LinearLayout)View.inflate(this.activity, LayoutRes.frame_dialog_trace, null);
		// A new PopupWindow is made on every show, so dismiss closes only the one from the latest
		// call.
		popup = new PopupWindow(layout);
		popup.setFocusable(true);
		popup.setTouchable(true);
		// Focusable and outside-touchable let the popup take key input and react to touches
		// outside it; the background is a BitmapDrawable with no bitmap, so nothing is drawn
		// behind the layout.
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new BitmapDrawable(activity.getResources(),(Bitmap)null));
		
		applyButton = (ImageButton)layout.findViewById(ViewIds.trace_apply_btn);
		cancelButton = (ImageButton)layout.findViewById(ViewIds.trace_cancel_btn);
		prevButton = (ImageButton)layout.findViewById(ViewIds.trace_prev_btn);
		nextButton = (ImageButton)layout.findViewById(ViewIds.trace_next_btn);
								
		applyButton.setOnClickListener( this );
		cancelButton.setOnClickListener( this );
		prevButton.setOnClickListener( this );
		nextButton.setOnClickListener( this );
		
		textView = (TextView)layout.findViewById(ViewIds.dialog_trace_text);
		textView.setText(changeText);
		
		anchorX = x;
		anchorY = y;
		
	
		// Returns reposition's result, which is always true.
		return reposition();
	}
	
	public void dismiss()
	{
		if ( popup != null )
			popup.dismiss();
	}
	
	public boolean reposition()
	{
		Point pop_position = computePosition();
		LinearLayout mainLayout = (LinearLayout)activity.findViewById(ViewIds.mainLayout);
				
		RelativeLayout layout = (RelativeLayout)activity.findViewById(ViewIds.docViewLayout);
		
		// Holds docViewLayout's on-screen x and y, which are added to the clamped position so the
		// popup lands relative to that view.
		int statusHeightLocation [] = new int [2];
		layout.getLocationOnScreen(statusHeightLocation);
		
		// Width and height come from the same dimension resources computePosition uses, so the
		// clamping matches the size shown.
		popup.setWidth( (int)( activity.getResources().getDimension(DimenIds.dialog_memo_width)));
		popup.setHeight( (int)( activity.getResources().getDimension(DimenIds.dialog_memo_height)));
				
		// An open popup is moved and resized with update; otherwise it is first shown over
		// mainLayout at absolute coordinates.
		if ( popup.isShowing() )
			popup.update(pop_position.x + statusHeightLocation[0], pop_position.y + statusHeightLocation[1], popup.getWidth(), popup.getHeight());
		else
			popup.showAtLocation(mainLayout, Gravity.NO_GRAVITY, pop_position.x + statusHeightLocation[0] , pop_position.y + statusHeightLocation[1]);
		
		return true;
	}

	@Override
	public void onClick(View v)
	{
		// Dialog 버튼
		if(v.getId() == ViewIds.trace_apply_btn)
		{
			// listener is called without a null check, so the popup must be made with a non-null
			// listener before its buttons are pressed.
			listener.onApply();
		}
		else if(v.getId() == ViewIds.trace_cancel_btn)
		{
			listener.onCancel();
		}
		else if(v.getId() == ViewIds.trace_prev_btn)
		{
			listener.onPrev();
		}
		else if(v.getId() == ViewIds.trace_next_btn)
		{
			listener.onNext();
		}
		
	}
	
	public Point computePosition()
	{
		Point result = new Point();
		RelativeLayout layout = (RelativeLayout)activity.findViewById(ViewIds.docViewLayout);
		final int dialogWidth = (int)(activity.getResources().getDimension(DimenIds.dialog_memo_width));
		final int dialogHeight = (int)(activity.getResources().getDimension(DimenIds.dialog_memo_height));
		
		//x 값 계산
		result.x = anchorX;
		// Example: with anchorX 700, a width of 300 and the layout's right edge at 900,
		// anchorRight is 1000, so x becomes 900 - 300 = 600.
		int anchorRight = anchorX + dialogWidth;
		if ( anchorRight > layout.getRight() )
		{
			result.x = layout.getRight() - dialogWidth;
		}
		
		//y 값 계산
		result.y = anchorY;
		int anchorBottom = anchorY + dialogHeight;
		if ( anchorBottom > layout.getBottom() )
		{
			result.y = layout.getBottom() - dialogHeight;
		}
		
		
		//예외처리
		if ( result.x < 10 )
		{
			result.x = 10;
		}
		
		if ( result.y < 10 )
		{
			result.y = 10;
		}
		
		// A popup ending exactly at the layout's right edge, as after the right clamp, moves 10
		// pixels left; one ending short of the edge is not shifted.
		if ( result.x + dialogWidth == layout.getRight() )
		{
			result.x -= 10;
		}
		
		return result;		
	}
	
	/**
	 * Receives the four button presses; which method runs depends only on the clicked view's id.
	 */
	public interface TraceBubbleListener
	{
		public void onNext();
		public void onPrev();
		public void onApply();
		public void onCancel();
	}
}
