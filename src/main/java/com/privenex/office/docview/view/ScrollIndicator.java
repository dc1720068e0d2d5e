/*
 * Computes rounded scroll-bar rectangles from the scroll offset and document size relative to the
 * surface size, and draws them on a canvas supplied by the caller. A bar whose document dimension
 * fits the view is set to the degenerate rectangle (-1,-1,-1,-1), and the horizontal bar is also
 * dropped in reflow state. The visible flag is static, so all instances share it.
 */
package com.privenex.office.docview.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

public class ScrollIndicator {

	private static boolean visible;
	
	private SurfaceView surfaceView;
	private RectF horizontalBar;
	private RectF verticalBar;
	
	
	public ScrollIndicator(SurfaceView view) {
		surfaceView = view;
		horizontalBar = new RectF();
		verticalBar = new RectF();
	}

	// scrollX, scrollY는 현재 screen의 좌측상단의 위치
	// docWidth, docHeight는 문서의 정상해상도시 크기
	public final void updateBars(float scrollX, float scrollY, float docWidth, float docHeight) {
		
		int vg		= 0; 
		int hg		= 0; 
		int barW	= 10;
		int barH	= 10;
		
		// 현재 보이고있는 영역 정보를 가져온다.
		RectF p = new RectF(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
		EV.CONFIG_INFO configInfo = EvInterface.getInterface().IGetConfig();
		
		if( docWidth <= p.width() || configInfo.nReflowState != 0 ) { // Reflow 모드에서는 Horizontal Indicator Bar 정보를 표시하지 않는다.
			horizontalBar.set(-1, -1, -1, -1);
		} else {
			RectF h = new RectF(4 + hg, 4, p.right - 4 - vg - barW, p.bottom - 4);
			
			// Position and length are proportional to the track. For example, on a 1000-px-wide
			// surface the track runs from 4 to 986 (982 px); with docWidth 2000 and scrollX 500
			// the bar starts at 4 + 500*982/2000 = 249.5 and is 1000*982/2000 = 491 px long.
			float hx = scrollX * h.width() / docWidth + h.left;
			float hy = h.bottom - barH;			
			float hw = p.width()* h.width() / docWidth;
			
			// Bars are kept at least 30 px long, and the start is pulled back so that a 30-px bar
			// would end at the track's end.
			if (hw < 30)
				hw = 30;
			if (hx + 30 > h.right)
				hx = h.right - 30;
			horizontalBar.set(hx, hy, hx + hw, hy + barH);
		}

		if ( docHeight <= p.height() ) {
			verticalBar.set(-1, -1, -1, -1);
		}
		else {
			RectF v = new RectF(4, 4, p.right - 4, p.bottom - 4 - hg - barH);
			
			float vx = v.right - barW;
			float vy = scrollY * v.height() / docHeight + v.top;
			
			
			float vh = p.height()* v.height() / docHeight;
			
			if (vh < 30)
				vh = 30;
			if (vy + 30 > v.bottom)
				vy = v.bottom - 30;
			verticalBar.set(vx, vy, vx + barW, vy + vh);
		}

	}

	
	public void draw(Canvas canvas) {
		
		Paint paint = new Paint();
		paint.setColor(0xFF444444);
		
		canvas.drawRoundRect(horizontalBar, 5, 5, paint);
		canvas.drawRoundRect(verticalBar, 5, 5, paint);
	}
	
	
	public boolean isVisible() {
		return visible;
	}
	
	public static void setVisible(boolean status) {
		visible = status;
	}
}
