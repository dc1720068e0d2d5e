/*
 * Builds an upload preview for an external file from the generic icon for its file extension,
 * never from the file's content.
 */
package com.fenbeza.android.sync.upload

import android.content.Context
import android.graphics.Bitmap
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.imageloader.FileIconLoader
import com.fenbeza.android.sync.upload.source.ExternalFileSource
import com.fenbeza.android.utils.toBitmap
import org.apache.commons.io.FilenameUtils

internal class GeneralExternalFile(externalFileSource: ExternalFileSource) : AbstractExternalFile(externalFileSource) {

    override fun createPreview(context: Context, width: Int, height: Int, scaleType: DataViewHelper.ScaleType): Bitmap? {
        val fileName = this.fileName
        // Without a name there is no extension to pick an icon by.
        if (fileName.isNullOrEmpty()) {
            return null
        }
        // For "report.pdf" the extension is "pdf"; a name with no dot gives an empty extension.
        return FileIconLoader.getFileIcon(context, FilenameUtils.getExtension(fileName)).toBitmap()
    }
}
