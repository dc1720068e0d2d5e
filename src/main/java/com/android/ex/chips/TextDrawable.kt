/*
 * Draws a single line of text over a filled circle, as a compact drawable in place of a text view.
 * The circle and the text both take their position from the canvas size, not from the drawable's
 * bounds. The two paints are built lazily from the constructor colours and size. Alpha and colour
 * filter changes reach only the text paint, never the background circle.
 */
package com.android.ex.chips

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * This class provides a simple TextView similar alternative to display one line of text only.
 */
internal class TextDrawable(private val text: String, textColor: Int, backgroundColor: Int, textSize: Float) : Drawable() {
    private val bounds: Rect = Rect()
    private val textPaint: Paint by lazy {
        Paint().apply {
            color = textColor

            this.textSize = textSize
            isAntiAlias = true
            isFakeBoldText = true
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
        }

    }
    private val backgroundPaint: Paint by lazy {
        Paint().apply {
            color = backgroundColor
        }
    }

    override fun draw(canvas: Canvas) {
        // Centre and radius all come from the canvas width, so the circle fills a square as wide
        // as the canvas, starting at its top edge.
        canvas.drawCircle(canvas.width / 2f, canvas.width / 2f, canvas.width / 2f, backgroundPaint)
        textPaint.getTextBounds(text, 0, text.length, bounds)
        // The baseline sits half the measured text height below the canvas middle, so the glyphs
        // look vertically centred; a canvas height of 100 with text bounds 20 high puts the
        // baseline at 60.
        canvas.drawText(text, canvas.width / 2f, canvas.height / 2f + bounds.height() / 2f, textPaint)
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        textPaint.colorFilter = cf
    }
}
