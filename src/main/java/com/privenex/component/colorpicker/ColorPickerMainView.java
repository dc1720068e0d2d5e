/*
 * Shows a saturation/value square for the current hue and turns touches into saturation and value.
 * When the hue changes, setHsv rebuilds a 256-entry table of full-value colors, and
 * drawValueGradients paints each entry as a column fading to black into an offscreen bitmap.
 * onDraw copies that bitmap to the screen with a border and a cursor. onSizeChanged forces the
 * view square, recreates the bitmap and replays the last color, while dispatchTouchEvent clamps
 * the touch and reports saturation and value to the parent activity. init and setParent should run
 * first, because the gesture detector and parent are used without null checks.
 */
package com.privenex.component.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.polarisoffice6.DrawableRes;

import app.util.KeyboardUtils;

public class ColorPickerMainView extends View implements GestureDetector.OnGestureListener {

	private Point cursorPoint = new Point();
	/**
	 * Entry i is the current hue at full value with saturation i/255; column i of the square is
	 * drawn from it.
	 */
	private int  hsvColors[] = new int[256];
	
	/**
	 * init sets -1 to mean no hue yet, which blocks drawing the gradients until setHsv supplies
	 * one.
	 */
	private float hue;
	private float saturation;
	private float value;
	
	private Rect areaRect = new Rect();
	private Rect touchBounds = new Rect();			//커서를 그릴지 판단하기 위한 영역

	private Canvas bitmapCanvas = null;				//bitmap 에 그리기 위한 Canvas
	private Paint gradientPaint;					
	private Bitmap bitmap = null;					//해당 View 에 그려줄 Bitmap 변수
    
	private Bitmap pressedCursor = null;
	private Bitmap normalCursor = null;
	private Bitmap activeCursor = null;
	
    private Paint borderPaint = new Paint();
    
    private ColorPickerActivity parent = null;
    private GestureDetector gestureDetector = null;
    
	
	public ColorPickerMainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public ColorPickerMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ColorPickerMainView(Context context) {
		super(context);
	}
	
	/**
	 * Only the table is rebuilt here; the hue field itself is stored by setHsv.
	 */
	void updateHue(float newHue) {
        float[] hsv = new float[3];
        hsv[0] = newHue;
        hsv[2] = 1;
        for (int idx = 0; idx < 256; idx++) {
            hsv[1] = idx / 255f;
            hsvColors[idx] = Color.HSVToColor(hsv);
        }
        drawValueGradients();
	}
	
	private void drawValueGradients(){
		if( hue == -1f || bitmapCanvas == null || gradientPaint == null )
            return;

        // 256 columns span the width: a 255-pixel area gives columns 1.0 pixel wide, and a
        // 511-pixel area gives columns 2.0 pixels wide.
        float width = (float) (areaRect.width() + 1) / 256f;
        gradientPaint.setStrokeWidth(width);

        for (int i = 0; i < 256; i++) {
        	int shaderValue[] = new int[2];
        	shaderValue[0] = hsvColors[i];
        	shaderValue[1] = Color.BLACK;
        	
            // Each column runs from its saturation color at the top to black at the bottom, so
            // value falls with height.
            Shader shader = new LinearGradient(
            		0, 0, 0, areaRect.height(), 
                    shaderValue, 
                    null, 
                    Shader.TileMode.REPEAT);
            
            gradientPaint.setShader(shader);
            bitmapCanvas.drawLine(i * width, 0, i * width, areaRect.height(), gradientPaint);
        }
	}
	
	void setHsv(float h, float s, float v) {
        // The table and bitmap are rebuilt only when the hue changes; the first call after init
        // always rebuilds, because hue is -1.
        if (h != hue) {
            hue = h;
            updateHue(h);
        }
        hue = h;
        saturation = s;
        value = v;
        // Saturation maps left to right and value bottom to top; in a 200-pixel square at the
        // origin, s 0.5 and v 0.25 put the cursor at (100, 150).
        cursorPoint.x = (int) (areaRect.left + s * areaRect.width());
        cursorPoint.y = (int) (areaRect.top + areaRect.height()
                - v * areaRect.height());
        invalidate();    
	}
	
	/**
	 * Overriding dispatch handles every touch here, and returning true claims the whole gesture.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        cursorPoint.set((int)x, (int)y);
	        
	    float oldValue = saturation;
	    float oldVal = value;
	        
	    // Clamping keeps the cursor on the bitmap, so saturation stays in [0, (width-1)/width] and
	    // value in [1/height, 1]; on a 200-pixel square the bottom row gives a value of 0.005.
	    if (x < areaRect.left)
	        cursorPoint.x = areaRect.left;
	    if (x >= areaRect.right)
	        cursorPoint.x = areaRect.right - 1;
	    if (y < areaRect.top)
	        cursorPoint.y = areaRect.top;
	    if (y >= areaRect.bottom)
	        cursorPoint.y = areaRect.bottom - 1;        
	        
	    saturation = (cursorPoint.x - areaRect.left) / (float) areaRect.width();
	    value = 1 - (cursorPoint.y - areaRect.top) / (float) (areaRect.height());

	    switch (event.getAction()) {
	    	case MotionEvent.ACTION_DOWN:
	    		activeCursor = pressedCursor;
	    		break;
	    	case MotionEvent.ACTION_UP:
	    		activeCursor = normalCursor;
	    		break;
	    	case MotionEvent.ACTION_MOVE:
	    		activeCursor = pressedCursor;
	    		break;
	    	case MotionEvent.ACTION_CANCEL:
	    	case MotionEvent.ACTION_OUTSIDE:
	    		activeCursor = normalCursor;
	    		break;
	    }

	    invalidate();
	    
	    // gestureDetector exists only after init.
	    gestureDetector.onTouchEvent(event); //제스쳐 기능
	    
	    // Changes of 0.001 or less in both saturation and value are not reported to the parent.
	    if (Math.abs(oldValue - saturation) > 0.001f || Math.abs(oldVal - value) > 0.001f ) {
            if (parent != null)
                parent.setSaturationValue(saturation, value);
        }
	        
	    // getContext must be an Activity here, or the cast throws.
	    KeyboardUtils.hideKeyboard((Activity) getContext(), getWindowToken());
	        
	    return true;
	}
	
	public float getS() { 
		return saturation; 
	}
	
	public float getV() { 
		return value; 
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		if( bitmap == null )
			return;
		// borderPaint fills by default, so this black rectangle, one pixel larger on each side,
		// shows as a one-pixel frame around the bitmap drawn over it.
		canvas.drawRect(areaRect.left - 1, areaRect.top - 1, areaRect.right + 1, areaRect.bottom + 1, borderPaint);
        canvas.drawBitmap(bitmap, areaRect.left, areaRect.top, null);        
       
        if( activeCursor == null )
        	return;
        
        // touchBounds is the area grown by 2 pixels; a cursor placed by setHsv with saturation 1
        // lands on areaRect.right and is pulled back one pixel before drawing.
        if( touchBounds.contains( cursorPoint.x, cursorPoint.y ) )
        {
        	if( cursorPoint.x >= areaRect.right )
        		cursorPoint.x = areaRect.right - 1;
            canvas.drawBitmap(activeCursor, cursorPoint.x - (int) (activeCursor.getWidth() / 2), cursorPoint.y - (int) (activeCursor.getHeight() / 2), null);
        }
		
        return;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		// A non-square view is made square: in landscape the width becomes the height, in portrait
		// the height becomes the width, and -1 (MATCH_PARENT) is used for the other side.
		if( h != w )
			if(parent.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				setLayoutSize( h, -1 );
			else
				setLayoutSize( -1, w );
        
		// The bitmap, its canvas and the gradients are recreated for every usable size, and setHsv
		// then moves the cursor to the new coordinates of the stored saturation and value.
		areaRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        touchBounds.set(areaRect.left - 2, areaRect.top - 2, areaRect.right + 2, areaRect.bottom + 2);

        if( areaRect.width() > 0 && areaRect.height() > 0  )
        {
        	bitmap = Bitmap.createBitmap(areaRect.width(), areaRect.height(), Bitmap.Config.ARGB_8888);
        	bitmapCanvas = new Canvas(bitmap);
        	drawValueGradients();
        }
		
        if (hue != -1f)
            setHsv(hue, saturation, value);
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	public void setParent( ColorPickerActivity parent )
	{
		this.parent = parent;
	}
	// 초기화에 대한 명시적 함수
	void init() {
		gestureDetector = new GestureDetector( getContext(), this );
        gradientPaint = new Paint();
        pressedCursor = BitmapFactory.decodeResource(this.getResources(), DrawableRes.colorpicker_point_p);
        normalCursor = BitmapFactory.decodeResource(this.getResources(), DrawableRes.colorpicker_point_n);
        activeCursor = normalCursor;
        // -1 marks no hue yet for drawValueGradients and setHsv.
        hue = -1;

        borderPaint.setColor(Color.BLACK);
        borderPaint.setStrokeWidth(1);
        return;
	}
	
	private void setLayoutSize( final int width, final int height )
	{
		
		 // The new layout params are applied in a posted runnable after the current size change;
		 // the cast requires the view to sit in a LinearLayout.
		 post(new Runnable()
         {
             @Override
             public void run()
             {
            	 LinearLayout.LayoutParams mainLp = (LinearLayout.LayoutParams) getLayoutParams();
            	 mainLp.width = width; mainLp.height = height;
                 setLayoutParams(mainLp);
             } 
         });
		
	}
	
	/**
	 * Every gesture callback returns false or does nothing, so feeding the detector changes no
	 * cursor or color state.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
}
