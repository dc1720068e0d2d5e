/*
 * Draws a colored pointer image at the touch position. Input comes through handleTouch, not
 * onTouchEvent, which always returns false. A tap (down then up with no move) shows the pointer at
 * the lift point for 300 ms before the handler clears it. A drag sets state 2 and moves the
 * pointer while the finger is down, and lifting hides it. setColor picks one of five preloaded
 * drawables keyed by color value, and updateDrawable centers the current drawable on touchPoint
 * and requests a redraw.
 */
package com.privenex.office.docview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.porting.B2BConfig;

public class PointerDrawView extends ImageView {

	private Paint paint = null;
	private Point touchPoint = null;
	private Drawable currentDrawable;

	private boolean pressed;

	/**
	 * 0 hides the pointer, 1 shows it after a tap, 2 shows it during a drag; onDraw draws only
	 * when the state is nonzero.
	 */
	private int state = 0;
	final private int Press = 2;

	/**
	 * Guards updateDrawable so that the state and bounds of the shared drawable are set together.
	 */
	private Object lock = new Object();
	
	
	/**
	 * Keyed by the color int resolved from the color resources, so setColor looks a drawable up by
	 * that exact value.
	 */
	private final SparseArray<Drawable> colorDrawables = new SparseArray<Drawable>();
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Press (2) arrives 300 ms after a tap's lift; it and reset (3) both hide the pointer.
			case Press:
				state = 0;
				PointerDrawView.this.invalidate();
				break;
			case 3: // reset
				state = 0;
				PointerDrawView.this.invalidate();
				break;
			}
		}
	};
	
	
	

	public PointerDrawView(Context context) {
		super(context);
		initialize();
	}

	public PointerDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	public PointerDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }
	
	public void reset() {
		handler.sendEmptyMessage(3);
	}
	
	
	private void initialize() {

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(3);
		touchPoint = new Point(0, 0);
		
		
		// 색상별 포인터 Drawable Map 구성
		colorDrawables.append(getContext().getResources().getColor(ColorRes.pointer_draw_color_red),getResources().getDrawable(DrawableRes.pointer_red));
		colorDrawables.append(getContext().getResources().getColor(ColorRes.pointer_draw_color_yellow),getResources().getDrawable(DrawableRes.pointer_yellow));
		colorDrawables.append(getContext().getResources().getColor(ColorRes.pointer_draw_color_green),getResources().getDrawable(DrawableRes.pointer_green));
		colorDrawables.append(getContext().getResources().getColor(ColorRes.pointer_draw_color_blue),getResources().getDrawable(DrawableRes.pointer_blue));
		colorDrawables.append(getContext().getResources().getColor(ColorRes.pointer_draw_color_purple),getResources().getDrawable(DrawableRes.pointer_purple));
		currentDrawable = colorDrawables.get(getContext().getResources().getColor(ColorRes.pointer_draw_color_red)); // default color 는 red
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		if ( state != 0)
			currentDrawable.draw(canvas);
	}

	public void setColor(int color) {
		paint.setColor(color);
		
		currentDrawable = colorDrawables.get(color);
	}

	public void handleTouch(MotionEvent event){
		float x = event.getX();
		float y = event.getY();

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			state = 0;
			pressed = true;
			updateDrawable();
			break;
		case MotionEvent.ACTION_MOVE:
			
			// Runs before the pressed check, so a refresh is requested on every move while a
			// session callback exists, even for moves that are otherwise ignored.
			if( B2BConfig.hasSessionCallback() == true )
				B2BConfig.requestRefresh();
			
			if (!pressed)
				return;
			state = 2;
			touchPoint.set((int)x, (int) y);
			updateDrawable();

			break;
		case MotionEvent.ACTION_UP:
			if (!pressed)
				return;
			
			
			pressed = false;

			// State 0 on lift means no move happened since the down, so the touch counts as a tap.
			if ( state == 0) {
				state = 1;// Move
				touchPoint.set((int)x, (int) y);
				updateDrawable();
				handler.sendEmptyMessageDelayed(Press, 300);
			} else if( state == 2) {
				touchPoint.set((int)x, (int) y);
				state = 0;
				updateDrawable();
			}

			break;
		}
	}
	
	public void updateDrawable() {
		try{
			synchronized (lock) {
				// Pressed picks the drawable's pressed variant. Bounds are the intrinsic size
				// centered on touchPoint; for example, a 40x40 image at (100, 60) gets bounds (80,
				// 40, 120, 80).
				currentDrawable.setState( (pressed ? PRESSED_ENABLED_STATE_SET : EMPTY_STATE_SET) );
				final int left = currentDrawable.getIntrinsicWidth() / 2;
				final int top = currentDrawable.getIntrinsicHeight() / 2;
				currentDrawable.setBounds(touchPoint.x - left, touchPoint.y - top, touchPoint.x + left, touchPoint.y + top);
				// postInvalidate lets this method be called off the UI thread.
				postInvalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
