/*
 * Previews a marker stroke over the image. For most pen styles this is a smooth curve through
 * eight control points given in dp, built into a Path as a polyline; pen style 3 gives a straight
 * line instead. The curve is split into five segments of four consecutive points, each sampled at
 * ten positions by weighting the points with one row of kParamMatrix. The color, thickness and
 * transparency setters change the shared paint and redraw. setPenStyle rebuilds the path, and for
 * style 2 onDraw rebuilds and paints it in tapering passes.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.privenex.polarisoffice6.ColorRes;

import app.util.DisplayUtil;

public class MarkerPreviewImageView extends ImageView {
    private Paint mPaint = null;
    private Path mPath = null;
    private int mPenStyle = 0;
    public MarkerPreviewImageView(Context context) {
        super(context);
        // Set before init, which reads it to choose the vertical offset.
        mContext = context;
        this.init();
    }

    public MarkerPreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.init();
    }

    public MarkerPreviewImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        this.init();
    }

    private Context mContext = null;
    private void init() {
        float defaultThickness = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        
        // This width is in raw pixels, not converted from dp; setThickness replaces it later.
        mPaint.setStrokeWidth( 10.0f );
        mPaint.setColor(getContext().getResources().getColor(ColorRes.officeview_marker_preview_image_color));
        // Alpha 40 of 255 is about 16% opacity, and setColor keeps it.
        mPaint.setAlpha(40);
        
        // the slide show lifts the preview curve slightly
        float fOffsetY = 0;
        // The host is matched by its fully qualified class name, so only that exact class gets the
        // -4 dp shift.
        if( mContext.getClass().getName().equals( "com.privenex.document.slide.SlideShowActivity") )
        	fOffsetY = -4;
        
        // fX[0] lies left of the view and only shapes the start of the first segment.
        fX[0] = DisplayUtil.dipToPx(getContext(), -36.0f);
        fY[0] = DisplayUtil.dipToPx(getContext(), 43.0f);
        
        fX[1] = DisplayUtil.dipToPx(getContext(), 22.0f);
        fY[1] = DisplayUtil.dipToPx(getContext(), 27.0f);
        
        fX[2] = DisplayUtil.dipToPx(getContext(), 55.0f);
        fY[2] = DisplayUtil.dipToPx(getContext(), 18.0f);
        
        fX[3] = DisplayUtil.dipToPx(getContext(), 88.0f);
        fY[3] = DisplayUtil.dipToPx(getContext(), 18.0f);

        fX[4] = DisplayUtil.dipToPx(getContext(), 155.0f);
        fY[4] = DisplayUtil.dipToPx(getContext(), 35.0f);
        
        fX[5] = DisplayUtil.dipToPx(getContext(), 188.0f);
        fY[5] = DisplayUtil.dipToPx(getContext(), 35.0f);
        
        fX[6] = DisplayUtil.dipToPx(getContext(), 222.0f);
        fY[6] = DisplayUtil.dipToPx(getContext(), 22.5f);
        
        fX[7] = DisplayUtil.dipToPx(getContext(), 255.0f);
        fY[7] = DisplayUtil.dipToPx(getContext(), 10.0f);
        
        mPath = new Path();
        
        fPnt[0] = new PointF();
        fPnt[1] = new PointF();
        fPnt[2] = new PointF();
        fPnt[3] = new PointF();

        mPath.moveTo(fX[1], fY[1] + DisplayUtil.dipToPx(getContext(), fOffsetY) );

		// Segment i uses points i to i+3, so eight points yield five segments of ten samples: 50
		// line points after the start.
		for (int i=0; i<5; i++) {
			for (int j=0; j<4; j++) {
				fPnt[j].x = fX[i+j];
				fPnt[j].y = fY[i+j] + DisplayUtil.dipToPx(getContext(), fOffsetY);
			}
			appendSegment(fPnt);
		}
		  
      	mPenStyle = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // pen style 2 draws a stroke that thins out along the curve
        if( mPenStyle == 2 ){
        	// Style 2 rebuilds the path on every draw, and drawSegment extends it sample by
        	// sample.
        	mPath.reset();
            float initThickness = mPaint.getStrokeWidth();  //현재의 펜의 굵기를 저장해둔다.
           
            mPath.moveTo(fX[1], fY[1]);
            for (int i=0; i<5; i++) {
                for (int j=0; j<4; j++) {
                    fPnt[j].x = fX[i+j];
                    fPnt[j].y = fY[i+j];
                }
                drawSegment( canvas, mPaint, fPnt, true);
            }
            
            // drawSegment shrinks the paint's width; without this restore, each redraw would start
            // thinner than the last.
            mPaint.setStrokeWidth(initThickness);
        } else {
        	canvas.drawPath(mPath, mPaint);
        }
    }

    public void setColor(int color) {
        // The incoming color's own alpha is replaced by the current one, so transparency survives
        // a color change.
        int alpha = mPaint.getAlpha();
        mPaint.setColor( color );
        mPaint.setAlpha( alpha );
        invalidate();
    }

    public void setPenStyle(int penStyle) {

        // This does not invalidate, so the new path shows at the next redraw. Only 3 gives a
        // straight line; every other value builds the curve.
        mPath.reset();
        if( penStyle == 3 ){ // straight line
            mPath.moveTo(DisplayUtil.dipToPx(getContext(), 22.0f), DisplayUtil.dipToPx(getContext(), 26.0f));
            mPath.lineTo(DisplayUtil.dipToPx(getContext(), 222.0f), DisplayUtil.dipToPx(getContext(), 25.0f));
        }
        else {  // curved marker stroke
            mPath.moveTo(fX[1], fY[1]);
            for (int i=0; i<5; i++) {
                for (int j=0; j<4; j++) {
                    fPnt[j].x = fX[i+j];
                    fPnt[j].y = fY[i+j];
                }
                appendSegment(fPnt);
            }
        }
        mPenStyle = penStyle;
    }

    public void setThickness( int thickness ) {
        mPaint.setStrokeWidth( thickness );
        invalidate();
    }

    public void setTransparency(int transparency) {
        mPaint.setAlpha( transparency );
        invalidate();
    }
    
    // private variables
    private float[] fX = new float[8];
    /**
     * Like fX above, these are created by field initializers, which run before any constructor
     * body, so init can fill them.
     */
    private float[] fY = new float[8];
    private PointF[] fPnt = new PointF[4];
    
    /**
     * The table has ten rows of four weights, and each row sums to 1. The rows are the uniform
     * cubic B-spline basis at t = 0.1 to 1.0: the first row holds 0.9^3/6 = 0.1215 and 0.1^3/6 =
     * 0.000167, and the last row is (0, 1/6, 2/3, 1/6).
     */
    private float[] kParamMatrix = new float[]
    		{
    			0.1215F, 0.65716666F, 0.22116667F, 0.000166667F,
    			0.08533333F, 0.6306667F, 0.28266665F, 0.001333333F,
    			0.057166666F, 0.5901667F, 0.34816667F, 0.0045F,
    			0.036F, 0.53866667F, 0.41466665F, 0.010666667F,
    			0.020833332F, 0.47916666F, 0.47916666F, 0.020833332F,
    			0.010666666F, 0.41466665F, 0.53866667F, 0.036F,
    			0.0045F, 0.34816667F, 0.5901667F, 0.057166666F,
    			0.001333333F, 0.28266665F, 0.6306667F, 0.08533333F,
    			0.000166667F, 0.22116667F, 0.65716666F, 0.1215F,
    			0.0F, 0.16666667F, 0.6666667F, 0.16666667F
    		};
    
    /**
     * Adds ten line points to mPath, one per matrix row, each a weighted sum of the four control
     * points.
     */
    private void appendSegment(PointF[] p) {
        int i;
        PointF pnt = new PointF();

        for (i=0; i<10; i++) {
            pnt.x = kParamMatrix[4*i+0]*p[0].x +
                kParamMatrix[4*i+1]*p[1].x +
                kParamMatrix[4*i+2]*p[2].x +
                kParamMatrix[4*i+3]*p[3].x;
            pnt.y = kParamMatrix[4*i+0]*p[0].y +
                kParamMatrix[4*i+1]*p[1].y +
                kParamMatrix[4*i+2]*p[2].y +
                kParamMatrix[4*i+3]*p[3].y;
            mPath.lineTo(pnt.x, pnt.y);
        }
    }

    private void drawSegment(Canvas canvas, Paint paint, PointF[] p, boolean smoothing) {
        int i;
        PointF pnt = new PointF();

        for (i = 0; i < 10; i++) {
            pnt.x = kParamMatrix[4 * i + 0] * p[0].x +
                    kParamMatrix[4 * i + 1] * p[1].x +
                    kParamMatrix[4 * i + 2] * p[2].x +
                    kParamMatrix[4 * i + 3] * p[3].x;


            pnt.y = kParamMatrix[4 * i + 0] * p[0].y +
                    kParamMatrix[4 * i + 1] * p[1].y +
                    kParamMatrix[4 * i + 2] * p[2].y +
                    kParamMatrix[4 * i + 3] * p[3].y;

            mPath.lineTo(pnt.x, pnt.y);

            if (smoothing) {
                // Samples 1, 2, 4, 5, 7 and 8 draw, six per segment, so five segments make 30
                // passes, each 2% thinner. A width of 10 ends near 10 × 0.98^30 ≈ 5.45.
                if (i % 3 != 0) {
                    float fTempStroke = (float) (paint.getStrokeWidth() * 0.98);
                    paint.setStrokeWidth(fTempStroke);
                    // Each pass redraws the whole path so far, so the start of the curve keeps its
                    // earlier, wider strokes and the end gets only the thinner ones.
                    canvas.drawPath(mPath, paint);
                }
            }
        }
    }

}
