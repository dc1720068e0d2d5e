@file:JvmName("ContextGuard")

package com.fenbeza.android.webapi

import android.content.Context

// Currently a no-op.
fun checkContext(context: Context) {
}
