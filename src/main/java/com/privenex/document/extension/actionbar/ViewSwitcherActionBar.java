/*
 * ViewSwitcher that can block touches to its children: while the flag is set, every touch is
 * intercepted and goes to this view's own touch handling instead.
 */
package com.privenex.document.extension.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewSwitcher;

public class ViewSwitcherActionBar extends ViewSwitcher {

	private boolean touchDisabled = false;

	public ViewSwitcherActionBar(Context context) {
		super(context);
	}

	public ViewSwitcherActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchDisable(boolean disabled) {
		touchDisabled = disabled;
	}

	@Override
	public boolean onInterceptTouchEvent (MotionEvent event) {
		//터치가 비활성화되면 이벤트를 가로채 자식 뷰로 전달하지 않는다.
		if ( touchDisabled )
			return true;
		return super.onInterceptTouchEvent(event);
	}
}
