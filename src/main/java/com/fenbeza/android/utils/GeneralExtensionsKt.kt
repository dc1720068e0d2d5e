package com.fenbeza.android.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.util.Random
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren

/**
 * Swaps each position with a random index from the whole array. Returns a new string and leaves
 * the receiver unchanged.
 */
fun String.shuffleString(random: Random): String {
    val source: CharArray = this.toCharArray()
    for (i in source.indices) {
        val j = random.nextInt(source.size)
        val temp = source[i]
        source[i] = source[j]
        source[j] = temp
    }
    return String(source)
}

/**
 * The empty string, as String.Empty().
 */
@Suppress("FunctionName")
fun String.Companion.Empty(): String = ""

/**
 * If [this] doesn't have [oldSuffix] string at the end it returns string without any modifications.
 */
fun String.replaceSuffix(oldSuffix: String, newSuffix: String) = if (this.endsWith(oldSuffix)) {
    this.removeSuffix(oldSuffix) + newSuffix
} else {
    this
}

/**
 * A BitmapDrawable's own bitmap is returned directly; other drawables are drawn at their intrinsic
 * size, or at 1 pixel in a dimension that has no intrinsic size.
 */
fun Drawable.toBitmap(): Bitmap {
    if (this is BitmapDrawable) {
        return this.bitmap
    }

    val bitmap: Bitmap = Bitmap.createBitmap(this.intrinsicWidth.coerceAtLeast(1), this.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)

    val canvas = Canvas(bitmap)
    this.setBounds(0, 0, canvas.width, canvas.height)
    this.draw(canvas)

    return bitmap
}

/**
 * Cancels the scope's child jobs but not the scope itself. Does nothing if the context has no Job.
 */
fun CoroutineScope.cancelChildren(cause: CancellationException? = null) {
    coroutineContext[Job].apply {
        this?.let {
            it.cancelChildren(cause)
        }
    }
}

fun String.Companion.emptyString() = ""
