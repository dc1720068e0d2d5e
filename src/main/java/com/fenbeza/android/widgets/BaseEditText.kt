/*
 * Extends the AppCompat edit text so that every input connection it creates tells the keyboard it
 * accepts PNG, GIF, JPEG and WebP content. All three constructors forward straight to the
 * superclass.
 */
package com.fenbeza.android.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.appcompat.widget.AppCompatEditText

import androidx.core.view.inputmethod.EditorInfoCompat

open class BaseEditText : AppCompatEditText {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val imageMimeTypes: Array<String> = arrayOf(
        "image/png",
        "image/gif",
        "image/jpeg",
        "image/webp"
    )

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        // The superclass fills outAttrs first, the MIME types are then added on top, and the
        // connection itself is returned unchanged.
        val ic = super.onCreateInputConnection(outAttrs)
        // Declares the image content types the editor accepts
        EditorInfoCompat.setContentMimeTypes(outAttrs, imageMimeTypes)
        return ic
    }
}
