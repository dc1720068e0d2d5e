/*
 * Wraps FileProvider.getUriForFile so callers can get a content Uri for a file through an
 * instance.
 */
package com.fenbeza.android.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

class FileUriHelper {
    fun getUriForFile(context: Context, authority: String, file: File): Uri {
        return FileProvider.getUriForFile(context, authority, file)
    }
}
