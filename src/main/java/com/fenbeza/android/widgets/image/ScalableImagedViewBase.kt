package com.fenbeza.android.widgets.image

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view of the photo viewer that places its picture by [displayType] and keeps the scale the user set
 * (see [ScalableImagedView]).
 */
open class ScalableImagedViewBase @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    enum class DisplayType {
        /** The picture is scaled to fit the view, up or down. */
        FIT_TO_SCREEN,
        /** Only a picture bigger than the view is scaled down to fit; a smaller one keeps its size. */
        FIT_IF_BIGGER
    }

    var displayType: DisplayType = DisplayType.FIT_TO_SCREEN
        set(value) {
            field = value
            resetScale()
        }

    /** The user's zoom on top of the fitted scale; 1 is the fitted picture. */
    protected var userScale = 1f
    protected var offsetX = 0f
    protected var offsetY = 0f

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        resetScale()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyMatrix()
    }

    protected fun resetScale() {
        userScale = 1f
        offsetX = 0f
        offsetY = 0f
        applyMatrix()
    }

    /** The scale that places the whole picture in the view under [displayType]. */
    protected fun fittedScale(): Float {
        val d = drawable ?: return 1f
        if (d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0 || width == 0 || height == 0) return 1f
        val fit = minOf(width.toFloat() / d.intrinsicWidth, height.toFloat() / d.intrinsicHeight)
        return if (displayType == DisplayType.FIT_IF_BIGGER) minOf(fit, 1f) else fit
    }

    protected fun applyMatrix() {
        val d = drawable ?: return
        val scale = fittedScale() * userScale
        val m = Matrix()
        m.postScale(scale, scale)
        m.postTranslate(
            (width - d.intrinsicWidth * scale) / 2f + offsetX,
            (height - d.intrinsicHeight * scale) / 2f + offsetY
        )
        imageMatrix = m
    }
}
