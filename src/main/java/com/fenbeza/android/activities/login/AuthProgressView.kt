/*
 * Draws an indeterminate progress ring with a lock icon: a full track circle, a growing arc
 * starting at the top, and the icon scaled into the same square. onMeasure forces a square from
 * the smaller padded side and recomputes the arc bounds. onDraw paints from those bounds and the
 * current sweep. Attaching to a window starts a self-restarting animator that only grows the sweep
 * and invalidates.
 */
package com.fenbeza.android.activities.login

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.res.ResourcesCompat
import com.fenbeza.android.R
import com.fenbeza.android.utils.toBitmap

class AuthProgressView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attributeSet, defStyle) {

    private val strokeWidth = 16F

    private val movingArcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val arcBounds = RectF()
    /**
     * Canvas angles run clockwise from three o'clock, so 270 starts the arc at the top, and
     * nothing changes this value afterwards.
     */
    private var startAngle = 270F
    private var sweepAngle = 5F

    /**
     * Decoded on the first draw, not at construction.
     */
    private val iconLock by lazy {
        ResourcesCompat.getDrawable(resources, R.drawable.ic_auth_lock, null)!!.toBitmap()
    }

    private var iconSize = 0

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach starts a new animator chain.
        startSpinner()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawArc(arcBounds, 0f, 360f, false, trackPaint)
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, movingArcPaint)
        canvas.drawBitmap(iconLock, null, arcBounds, bitmapPaint)
    }

    init {
        movingArcPaint.color = ResourcesCompat.getColor(resources, R.color.auth_progress_move, null)
        movingArcPaint.style = Paint.Style.STROKE
        movingArcPaint.strokeWidth = strokeWidth
        movingArcPaint.strokeCap = Paint.Cap.BUTT

        trackPaint.color = ResourcesCompat.getColor(resources, R.color.auth_progress, null)
        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeWidth = strokeWidth
        trackPaint.strokeCap = Paint.Cap.BUTT
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val height = measuredHeight

        val horizontalPadding = paddingLeft + paddingRight
        val verticalPadding = paddingTop + paddingBottom

        // The smaller content side wins. A 200x150 view with 10 padding on every side compares 180
        // against 130, so iconSize is 130 and the view measures 150x150.
        iconSize = if (width - horizontalPadding < height - verticalPadding) {
            width - horizontalPadding
        } else {
            height - verticalPadding
        }

        setMeasuredDimension(iconSize + horizontalPadding, iconSize + verticalPadding)
        updateBounds()
    }

    private fun updateBounds() {
        // Insets the square by the full stroke width on each side. With iconSize 130 and padding
        // 10, the box runs from 26 to 124, and the icon bitmap is drawn into this same box.
        arcBounds.set(
            paddingLeft + strokeWidth,
            paddingTop + strokeWidth,
            iconSize + paddingLeft - strokeWidth,
            iconSize + paddingTop - strokeWidth
        )
    }

    private fun startSpinner() {
        val animator = ValueAnimator.ofFloat(0f, 360f)
        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // The sweep grows 5 degrees per frame whatever the animated value is: 355, then
                // 360, then 365 exceeds 360 and resets to 5.
                sweepAngle += SWEEP_INCREMENT
                if (sweepAngle > 360) {
                    sweepAngle = SWEEP_INCREMENT
                }
                invalidate()
            }
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                // Restarting on end keeps the spinner going. Each pass adds to the same
                // sweepAngle, so the arc continues from where it stopped.
                startSpinner()
            }
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationStart(animator: Animator) {}
        })
        animator.start()
    }

    companion object {
        private const val SWEEP_INCREMENT = 5F
    }
}
