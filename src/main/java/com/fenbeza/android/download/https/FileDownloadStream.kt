/*
 * Pairs an output stream, wrapped by ProgressReporter, with its source URL and expected length.
 */
package com.fenbeza.android.download.https

import com.fenbeza.android.loading.download.ProgressReporter
import java.io.OutputStream
import java.net.URL

class FileDownloadStream(
    fileStream: OutputStream,
    val url: URL,
    val length: Long
) : ProgressReporter(fileStream)
