package com.fenbeza.android.utils

import android.content.ClipData
import android.net.Uri
import android.os.StatFs
import java.io.File
import java.io.FileFilter
import java.io.IOException

/**
 * File helpers of the client: file name parts, quiet deletes, what may be synced or uploaded.
 */
object FileUtils {

    /** The extension after the last dot of the name's last segment, or "" when there is none. */
    @JvmStatic
    fun getExtension(fileName: String?): String {
        if (fileName == null) {
            return ""
        }
        val name = fileName.substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot < 0) "" else name.substring(dot + 1)
    }

    /** The name without its extension and the dot before it. */
    @JvmStatic
    fun stripExtension(fileName: String): String {
        val slash = fileName.lastIndexOf('/')
        val dot = fileName.lastIndexOf('.')
        return if (dot <= slash) fileName else fileName.substring(0, dot)
    }

    @JvmStatic
    fun fileExists(file: File?): Boolean = file != null && file.exists()

    /** Deletes a file or a whole folder; failures are ignored. */
    @JvmStatic
    fun deleteQuietly(file: File?): Boolean {
        if (file == null) {
            return false
        }
        return try {
            file.deleteRecursively()
        } catch (e: SecurityException) {
            false
        }
    }

    /**
     * Deletes the files of a folder that the filter accepts (all when it is null), into subfolders
     * when recursive is true. The folder itself stays.
     */
    @JvmStatic
    fun deleteFilesMatching(dir: File?, recursive: Boolean, filter: FileFilter?) {
        val children = dir?.listFiles() ?: return
        for (child in children) {
            if (child.isDirectory) {
                if (recursive) {
                    deleteFilesMatching(child, true, filter)
                }
            } else if (filter == null || filter.accept(child)) {
                child.delete()
            }
        }
    }

    /** False for names a sync must skip: empty, hidden (".x") and office lock/temp files ("~$x", "x.tmp"). */
    @JvmStatic
    fun isSyncable(fileName: String?): Boolean {
        val name = fileName?.trimEnd('/')?.substringAfterLast('/')
        if (name.isNullOrEmpty()) {
            return false
        }
        return !name.startsWith(".") && !name.startsWith("~$") && !name.endsWith(".tmp", ignoreCase = true)
    }

    /** False for paths inside apps' private data, this app's own storage included. */
    @JvmStatic
    fun isAllowedPath(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        val canonical = try {
            File(path).canonicalPath
        } catch (e: IOException) {
            return false
        }
        return !canonical.startsWith("/data/data/") && !canonical.startsWith("/data/user/")
    }

    /** The uris of a multiple selection; empty when there is none. */
    @JvmStatic
    fun getClipUris(clipData: ClipData?): List<Uri> {
        val uris = ArrayList<Uri>()
        if (clipData != null) {
            for (i in 0 until clipData.itemCount) {
                clipData.getItemAt(i).uri?.let { uris.add(it) }
            }
        }
        return uris
    }

    object FileExistence {
        @JvmStatic
        fun exists(file: File?): Boolean = file != null && file.exists()

        @JvmStatic
        fun availableBytes(stat: StatFs): Long = stat.availableBlocksLong * stat.blockSizeLong
    }
}
