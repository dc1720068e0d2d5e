/*
 * Wraps each Uri in an UploadUriContainer, building a new DefaultFileSourceResolver on the stored
 * context for every call.
 */
package com.fenbeza.android.sync

import android.content.Context
import android.net.Uri
import com.fenbeza.android.sync.upload.source.DefaultFileSourceResolver

class UploadUriContainerFactory(private val context: Context) {
    fun create(uri: Uri): UploadUriContainer {
        return UploadUriContainer(uri, DefaultFileSourceResolver(context))
    }
}
