package com.fenbeza.android.widgets.image

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/**
 * The photo viewer's image: pinch to zoom (1x to 5x over the fitted picture), drag to move a zoomed picture,
 * double tap to go back to the fitted picture, single tap told to [SingleTapListener] (shows or hides the bars).
 */
class ScalableImagedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ScalableImagedViewBase(context, attrs) {

    interface SingleTapListener {
        fun onSingleTap()
    }

    private var singleTapListener: SingleTapListener? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            userScale = (userScale * detector.scaleFactor).coerceIn(1f, 5f)
            if (userScale == 1f) {
                offsetX = 0f
                offsetY = 0f
            }
            applyMatrix()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            singleTapListener?.onSingleTap()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            resetScale()
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (userScale > 1f) {
                offsetX -= distanceX
                offsetY -= distanceY
                applyMatrix()
            }
            return true
        }
    })

    fun setSingleTapListener(listener: SingleTapListener?) {
        singleTapListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }
}
