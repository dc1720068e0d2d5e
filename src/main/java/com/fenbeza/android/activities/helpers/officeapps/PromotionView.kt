/*
 * Draws a tinted overlay around one promoted list row, with the app icon and a tap-to-open label
 * beside the row, and reports back to its OfficeAppListener. Each draw re-reads the row's screen
 * position. If the row is detached, unplaced or not fully on screen, it calls onDismiss instead of
 * drawing. Taps call onConfirm.
 */
package com.fenbeza.android.activities.helpers.officeapps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.fenbeza.android.R

@SuppressLint("ViewConstructor")
class PromotionView(
    context: Context,
    private var officeApp: OfficeApp,
    private var promotedView: View,
    private var viewListener: OfficeAppListener
) : View(context) {

    private val backgroundPaint: Paint
    private val textPaint: Paint
    private var icon: Drawable?

    init {
        val backgroundPaint = Paint()
        backgroundPaint.style = Paint.Style.FILL
        backgroundPaint.color =
            ContextCompat.getColor(context, R.color.wopi_promotions)
        this.backgroundPaint = backgroundPaint

        icon = ContextCompat.getDrawable(context, officeApp.iconRes)

        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(context, R.color.white_text)
        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            14f, context.resources.displayMetrics
        )
        textPaint.typeface = Typeface.DEFAULT_BOLD
        this.textPaint = textPaint
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isClickable = true
        setOnClickListener { viewListener.onConfirm() }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Do not draw anything if we've lost connection to the items view
        if (promotedView.parent == null) {
            viewListener.onDismiss()
            return
        }

        // The screen coordinates read here are used directly as canvas coordinates below.
        promotedView.getLocationOnScreen(location)

        // Dismiss when the promoted view has no position on screen
        if (location[0] == 0 && location[1] == 0) {
            viewListener.onDismiss()
            return
        }


        val bottom = location[1] + promotedView.height
        promotedView.display.getSize(point)
        if (location[1] < 0
            || bottom > point.y
        ) {
            viewListener.onDismiss()
            return
        }

        // Three rectangles tint everything except the row from its left edge rightward: the band
        // above it, the strip to its left, and everything below it.
        val top = location[1]
        canvas.drawRect(0f, 0f, width.toFloat(), top.toFloat(), backgroundPaint)
        canvas.drawRect(
            0f,
            top.toFloat(),
            location[0].toFloat(),
            (top + promotedView.height).toFloat(),
            backgroundPaint
        )
        canvas.drawRect(
            0f,
            (top + promotedView.height).toFloat(),
            width.toFloat(),
            height.toFloat(),
            backgroundPaint
        )

        // Icon goes below the promoted view, or above it when the view is in the lower half
        var iconYPosition = top + promotedView.height
        // The icon is a square whose side equals the row height. Example: with overlay height
        // 1000, row top 600 and row height 100, 650 exceeds 500, so the icon spans 500 to 600
        // instead of 700 to 800.
        val iconHalfHeight = promotedView.height / 2
        if (top + iconHalfHeight > height / 2) {
            iconYPosition = top - promotedView.height
        }
        icon?.setBounds(
            location[0], iconYPosition, location[0] + promotedView.height,
            iconYPosition + promotedView.height
        )
        icon?.draw(canvas)

        val text = resources.getString(R.string.wopi_tap_to_open, officeApp.displayName)
        // The text starts right of the icon, with its baseline half the text size below the icon's
        // vertical middle.
        canvas.drawText(
            text, (location[0] + promotedView.height).toFloat(),
            (iconYPosition + textPaint.textSize / 2 + iconHalfHeight)
                .toFloat(), textPaint
        )
    }

    /**
     * Swaps the target app and row and reloads the icon; it requests no redraw.
     */
    fun update(
        app: OfficeApp,
        view: View
    ) {
        this.officeApp = app
        this.promotedView = view
        icon = ContextCompat.getDrawable(context, app.iconRes)
    }

    companion object {
        /**
         * Scratch buffers shared by every instance and overwritten on each onDraw.
         */
        private val location = intArrayOf(0, 0)
        private val point = Point()
    }
}
