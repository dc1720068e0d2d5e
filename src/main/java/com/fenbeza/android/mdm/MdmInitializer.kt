@file:JvmName("MdmInitializer")

package com.fenbeza.android.mdm

import android.content.Context

// Does nothing: MDM is not supported.
fun init(appContext: Context, mdmManager: MdmManager) {
}
