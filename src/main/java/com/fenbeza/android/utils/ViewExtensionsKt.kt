/*
 * Helpers that set an ImageView's drawable resource and switch a View between VISIBLE and GONE.
 */
@file:JvmName("ViewExtensionsKt")

package com.fenbeza.android.utils

import android.view.View
import android.widget.ImageView

fun setImageResId(view: ImageView, resId: Int) {
    view.setImageResource(resId)
}

fun View.setVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
