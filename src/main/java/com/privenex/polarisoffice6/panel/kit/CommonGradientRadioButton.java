/*
 * A radio button whose face previews a gradient from startColor to endColor. gradientType picks
 * linear (0), radial (1) or rectangular (2), and gradientDirection picks where the gradient
 * starts. After the fill, draw decodes a nine-patch outline from resources (pressed style when
 * checked, pressed or selected), adds a focus overlay when focused, and runs super.draw. It then
 * recycles the bitmaps it decoded. A type and direction pair missing from the switches paints no
 * fill, only the outline. Both colors are 0 until setGradientColors is called.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.privenex.polarisoffice6.DrawableRes;

public class CommonGradientRadioButton extends RadioButton {

	private int startColor = 0;
	private int endColor = 0;
	private int gradientType = 0;
	private int gradientDirection = 0;
	
	public CommonGradientRadioButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Default is a linear gradient with direction 4, running from the left edge to the right
		// edge.
		setGradientType(0, 4);
	}
	
	public CommonGradientRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGradientType(0, 4);
	}
	
	public CommonGradientRadioButton(Context context) {
		super(context);
		setGradientType(0, 4);
	}
	
	void setGradientColors(int sColor, int eColor){
		this.startColor = sColor;
		this.endColor = eColor;
		// Redraws at once; setGradientType below does not, so its change shows on the next draw.
		invalidate();
	}
	
	/**
	 *  Set up style values
	 * @param gradientType  0:linear 1:Radial 2:Rectangular
	 * @param directionId  direction of the gradient
	 */
	public void setGradientType(int gradientType, int directionId){
		this.gradientType = gradientType;
		this.gradientDirection = directionId;
	}
	
	@Override
	public void draw(Canvas canvas) {
		Bitmap selector = null;
		Bitmap common = null;
		Bitmap focus = null;
		
		int width = getWidth();
		int height = getHeight();
		// Length of the view's diagonal, sqrt(w² + h²). Example: 30×40 gives 50. A radial gradient
		// centred on one corner with this radius reaches the opposite corner.
		float diagnal = (float)Math.pow((Math.pow(width, 2) + Math.pow(height, 2)), 0.5);
		
		RectF colorRect =new RectF();
		colorRect.set(0, 0, width, height);
	
		Paint mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		
		int startCol = this.startColor;
		int endCol = this.endColor;
		
		mPaint.setAntiAlias(true);
		
		// Each linear case runs from startColor at the first point to endColor at the second.
		// MIRROR only affects pixels outside that span.
		if(this.gradientType == 0 ){	//linear
			int type = this.gradientDirection;
			switch(type){
			case 1 :				// up
				// Direction 1 starts at the top edge and ends at the bottom; direction 2 reverses
				// it.
				mPaint.setShader(new LinearGradient(0, 0, 0, height, startCol , endCol, Shader.TileMode.MIRROR));
				canvas.drawRect(colorRect, mPaint);
				break;
			case 2 :				// down
				mPaint.setShader(new LinearGradient(0, height, 0, 0, startCol , endCol, Shader.TileMode.MIRROR));
				canvas.drawRect(colorRect, mPaint);
				break;
			case 3 :				// left
				mPaint.setShader(new LinearGradient(width, 0, 0, 0, startCol , endCol, Shader.TileMode.MIRROR));
				canvas.drawRect(colorRect, mPaint);
				break;
			case 4 :				// right
				mPaint.setShader(new LinearGradient(0, 0, width, 0, startCol , endCol, Shader.TileMode.MIRROR));
				canvas.drawRect(colorRect, mPaint);
				break;
			case 5 :				//northwest
				// Corner-to-corner cases: 5 runs from top-left to bottom-right, and 6 to 8 start
				// from the other three corners.
				mPaint.setShader(new LinearGradient(0, 0, width, height, startCol , endCol, Shader.TileMode.MIRROR));
				canvas.drawRect(colorRect, mPaint);
				break;
			case 6 :				//northeast
				mPaint.setShader(new LinearGradient(width, 0, 0, height, startCol , endCol, Shader.TileMode.MIRROR));
				canvas.drawRect(colorRect, mPaint);
				break;
			case 7 :				//southwest
				mPaint.setShader(new LinearGradient(0, height, width, 0, startCol , endCol, Shader.TileMode.MIRROR));
				canvas.drawRect(colorRect, mPaint);
				break;
			case 8 :				//southeast
				mPaint.setShader(new LinearGradient(width, height, 0, 0, startCol , endCol, Shader.TileMode.MIRROR));
				canvas.drawRect(colorRect, mPaint);
				break;
			}
		}else if(this.gradientType == 1){		//radial
			int type = this.gradientDirection;
			switch(type){
			case 5 :				// northwest
				mPaint.setShader(new RadialGradient( 0, 0,  diagnal, startCol , endCol, Shader.TileMode.MIRROR));
				canvas.drawRect(colorRect, mPaint);
				break;
			case 6 :				// northeast
				mPaint.setShader(new RadialGradient( width, 0,  diagnal, startCol , endCol, Shader.TileMode.MIRROR));
				canvas.drawRect(colorRect, mPaint);
				break;
			case 7 :				// southwest
				mPaint.setShader(new RadialGradient( 0, height,  diagnal, startCol , endCol, Shader.TileMode.MIRROR));
				canvas.drawRect(colorRect, mPaint);
				break;
			case 8 :				// southeast
				mPaint.setShader(new RadialGradient( width, height,  diagnal, startCol , endCol, Shader.TileMode.MIRROR));
				canvas.drawRect(colorRect, mPaint);
				break;
			case 9 :				// center
				// The centre radius is half the diagonal, the distance to each corner. Example:
				// for 30×40 the centre is (15,20) and the radius is 25.
				mPaint.setShader(new RadialGradient( width/2, height/2,  diagnal/2, startCol , endCol, Shader.TileMode.MIRROR));
				canvas.drawRect(colorRect, mPaint);
				
			}
		}else if(this.gradientType == 2){		//rectangular	
			Path p = new Path();

			int type = this.gradientDirection;
			switch(type){
			case 5 :				// northwest
				// First piece: the upper-right triangle above the (0,0)–(w,h) diagonal, shaded
				// along that diagonal. The second piece below shades the lower-left triangle
				// vertically.
				mPaint.setShader(new LinearGradient( 0, 0, width, height, startCol , endCol, Shader.TileMode.MIRROR));
				p.moveTo(0, 0);
				p.lineTo(width, 0);
				p.lineTo(width, height+1);
				p.lineTo(0,1);
				p.close();
				canvas.drawPath(p,mPaint);
				// Clears the path so the next triangle can reuse the same object.
				p.reset();
				
				mPaint.setShader(new LinearGradient( 0, 0, 0, height, startCol , endCol, Shader.TileMode.MIRROR));
				p.moveTo(0,0);
				p.lineTo(width, height);
				p.lineTo(0, height);
				p.close();
				canvas.drawPath(p,mPaint);
				break;
			case 6 :				// northeast
				mPaint.setShader(new LinearGradient( width, 0, 0, 0, startCol , endCol, Shader.TileMode.MIRROR));
				p.moveTo(width,0);
				p.lineTo(width,1);
				p.lineTo(0,height+1);
				p.lineTo(0,0);
				p.close();
				canvas.drawPath(p,mPaint);
				p.reset();
				
				// Northeast mirrors northwest: the first piece is shaded from right to left and
				// the second from top to bottom, both starting at the top-right corner.
				mPaint.setShader(new LinearGradient( width, 0, width, height, startCol , endCol, Shader.TileMode.MIRROR));
				p.moveTo(width,0);
				p.lineTo(width, height);
				p.lineTo(0,height);
				p.close();
				canvas.drawPath(p,mPaint);
				break;
			case 7 :				// southwest
				mPaint.setShader(new LinearGradient( 0, height, 0, 0, startCol , endCol, Shader.TileMode.MIRROR));
				p.moveTo(0, height);
				p.lineTo(0,0);
				p.lineTo(width,0);
				p.lineTo(width,1);
				p.lineTo(0,height+1);
				p.close();
				canvas.drawPath(p,mPaint);
				p.reset();
				
				mPaint.setShader(new LinearGradient( 0, height, width, height, startCol , endCol, Shader.TileMode.MIRROR));
				p.moveTo(0, height);
				p.lineTo(width,0);
				p.lineTo(width, height);
				p.close();
				canvas.drawPath(p,mPaint);
				break;
			case 8 :				// southeast
				mPaint.setShader(new LinearGradient( width, height, width, 0, startCol , endCol, Shader.TileMode.MIRROR));
				p.moveTo(width, height);
				p.lineTo(width,height+1);
				p.lineTo(0,1);
				p.lineTo(0,0);
				p.lineTo(width,0);
				p.close();
				canvas.drawPath(p,mPaint);
				p.reset();
				
				mPaint.setShader(new LinearGradient( width, height, 0, height, startCol , endCol, Shader.TileMode.MIRROR));
				p.moveTo(width, height);
				p.lineTo(0, height);
				p.lineTo(0, 0);
				p.close();
				canvas.drawPath(p,mPaint);
				break;
			case 9 :				// center
				// Centre case: four triangles meet at (width/2, height/2), integer-divided, so 31
				// px gives 15. Each starts at startColor on the centre line and fades outward: up,
				// down, left and right in turn.
				mPaint.setShader(new LinearGradient( 0, height/2, 0, 0, startCol , endCol, Shader.TileMode.MIRROR));
				p.moveTo( width/2,height/2 + 1);
				p.lineTo(0,1);
				p.lineTo(0,0);
				p.lineTo(width,0);
				p.lineTo(width,1);
				p.close();
				canvas.drawPath(p,mPaint);
				p.reset();

				mPaint.setShader(new LinearGradient( 0, height/2, 0, height, startCol , endCol, Shader.TileMode.MIRROR));
				p.moveTo( width/2,height/2 );
				p.lineTo(width, height);
				p.lineTo(0, height);
				p.close();
				canvas.drawPath(p,mPaint);
				p.reset();

				mPaint.setShader(new LinearGradient(width / 2, 0, 0, 0, startCol , endCol, Shader.TileMode.MIRROR));
				p.moveTo( width/2,height/2 );
				p.lineTo(width/2, height/2+1);
				p.lineTo(0, height+1);
				p.lineTo(0, 0);
				p.close();
				canvas.drawPath(p,mPaint);
				p.reset();
				
				mPaint.setShader(new LinearGradient( width/2, 0, width, 0, startCol , endCol, Shader.TileMode.MIRROR));
				p.moveTo( width/2,height/2 );
				p.lineTo(width, 0);
				p.lineTo(width, height+1);
				p.lineTo(width/2, height/2 + 1);
				p.close();
				canvas.drawPath(p,mPaint);
			}
		}
		
		
		if(this.isChecked() || this.isPressed() || this.isSelected()){
			// Resource bitmaps are decoded on every draw and recycled at the end of this method.
			selector = BitmapFactory.decodeResource(getResources(), DrawableRes.color_p);
			NinePatch patch = new NinePatch( selector, selector.getNinePatchChunk(), "" );
			patch.draw(canvas, colorRect);
		}else{
			common = BitmapFactory.decodeResource(getResources(), DrawableRes.color_outline);
			NinePatch patch = new NinePatch( common, common.getNinePatchChunk(), "" );
			patch.draw(canvas, colorRect);
		}
		
		// The focus overlay is drawn over the outline using the same rectangle.
		if(this.isFocused()){
			focus = BitmapFactory.decodeResource(getResources(), DrawableRes.common_common_f);
			NinePatch patch = new NinePatch( focus, focus.getNinePatchChunk(), "" );
			patch.draw(canvas, colorRect);
		}
		
		super.draw(canvas);
		
		// Recycled after super.draw, since the nine-patches built from them are no longer used;
		// the next draw decodes them again.
		if(selector != null)
			selector.recycle();
		if(common != null)
			common.recycle();
		if(focus != null)
			focus.recycle();
	}
	
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		invalidate();
	}
}
