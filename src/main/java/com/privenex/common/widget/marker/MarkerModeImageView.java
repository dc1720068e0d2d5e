/*
 * Draws its image and, while the marker flag is set, a thin filled bar over it inside a 36 dp
 * square centred in the view. The bar spans 6 to 32 dp across and 29.33 to 30.67 dp down in that
 * square, and onSizeChanged recomputes it for each new size. setColor and setMarker do not redraw,
 * so their changes show only at the next invalidate.
 */
package com.privenex.common.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.privenex.polarisoffice6.ColorRes;

import app.util.DisplayUtil;

public class MarkerModeImageView extends ImageView {
    public MarkerModeImageView(Context context) {
        super(context);
        this.setUp();
    }

    public MarkerModeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setUp();
    }

    public MarkerModeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setUp();
    }

    /**
     * Until the first size change, the bar sits relative to the view's top-left corner with no
     * centring offset.
     */
    private void setUp(){
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getContext().getResources().getColor(ColorRes.market_mode_image_color_red));

        mRect = new Rect();
        mRect.set((int)DisplayUtil.dipToPx(getContext(), 6.0f)
                , (int)DisplayUtil.dipToPx(getContext(), 29.33f)
                , (int)DisplayUtil.dipToPx(getContext(), 32.0f)
                , (int)DisplayUtil.dipToPx(getContext(), 30.67f)
                );
    }

    private Paint mPaint = null;
    private Rect mRect = null;
    private boolean mIsFocus = false;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bar is drawn after the image, so it lies on top of it.
        if( mIsFocus ){
            canvas.drawRect(mRect, mPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rect is rebuilt and re-centred for every new size.
        if ( mRect != null )
        {
            // At density 1.0 in a 48 x 48 view, absLeft and absTop are both 6, and the bar becomes
            // (12, 35, 38, 36), one pixel tall after truncation. A view under 36 dp gives negative
            // offsets.
            int absLength = (int)DisplayUtil.dipToPx(getContext(), 36.0f);
            int absLeft = Math.round((float)(w-absLength)/2f);
            int absTop = Math.round((float)(h-absLength)/2f);

            // Resetting before the offset stops offsets from piling up across size changes.
            mRect.set((int)DisplayUtil.dipToPx(getContext(), 6.0f)
                    , (int)DisplayUtil.dipToPx(getContext(), 29.33f)
                    , (int)DisplayUtil.dipToPx(getContext(), 32.0f)
                    , (int)DisplayUtil.dipToPx(getContext(), 30.67f)
            );
            mRect.offset(absLeft, absTop);
        }
    }

    public void setColor(int argb) {
        mPaint.setColor(argb);
    }

    public void	setMarker( boolean value ){
        mIsFocus = value;
    }
}
