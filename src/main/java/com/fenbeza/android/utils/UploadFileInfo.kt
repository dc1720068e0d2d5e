/*
 * Describes a file chosen for upload by its name, split into base name and extension, together
 * with its URI, and can be passed between Android components as a Parcelable. The parcel
 * constructor reads the four strings in the same order writeToParcel writes them, and CREATOR
 * rebuilds instances through it. copyToFolder copies the URI's content into a folder under a name
 * that does not clash with existing files and returns the copy's file URI, or the original URI if
 * writing fails.
 */
package com.fenbeza.android.utils

import android.content.ContentResolver
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.fenbeza.android.log.Logger
import com.fenbeza.android.utils.FileUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class UploadFileInfo : Parcelable {
    /**
     * baseName can be changed after construction, and fileName and the copy's name follow it,
     * while fileNameWithExtension keeps the name given at construction.
     */
    var baseName: String
    val extension: String
    val fileNameWithExtension: String
    val uri: Uri

    constructor(fileNameWithExtension: String, uri: Uri) {
        baseName = FileUtils.stripExtension(fileNameWithExtension)
        extension = FileUtils.getExtension(fileNameWithExtension)
        this.fileNameWithExtension = fileNameWithExtension
        this.uri = uri
    }

    /**
     * The !! calls throw if a null string is read back, so the parcel must come from
     * writeToParcel.
     */
    private constructor(parcel: Parcel) {
        baseName = parcel.readString()!!
        extension = parcel.readString()!!
        fileNameWithExtension = parcel.readString()!!
        uri = Uri.parse(parcel.readString())
    }

    /**
     * An empty extension gives the base name with no trailing dot; for base "report" and extension
     * "pdf" the result is "report.pdf".
     */
    val fileName: String
        get() = if (extension.length == 0) baseName else "$baseName.$extension"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(baseName)
        dest.writeString(extension)
        dest.writeString(fileNameWithExtension)
        dest.writeString(uri.toString())
    }

    /**
     * Copies the content of the URI to the given folder and returns the URI of the copy,
     * or the original URI if copying fails
     * @param destinationFolder folder to copy to
     */
    fun copyToFolder(destinationFolder: String, contentResolver: ContentResolver): Uri {
        // If the file with this name exists, adds underscore and a series number to the name
        var destinationFile = File(destinationFolder, fileName)
        var seriesNumber = 0

        // Counts up until a free name is found: with report.pdf and report_1.pdf already present,
        // the copy is named report_2.pdf.
        while (destinationFile.exists()) {
            seriesNumber++
            val uniqueFileName = baseName + "_" + seriesNumber + if (extension.length == 0) "" else "." + extension
            destinationFile = File(destinationFolder, uniqueFileName)
        }

        val inputStream = try {
            // A null stream is turned into FileNotFoundException so both cases are logged and
            // rethrown; unlike a failed copy, an unreadable source is not answered with the
            // original URI.
            contentResolver.openInputStream(uri) ?: throw FileNotFoundException()
        } catch (e: FileNotFoundException) {
            Logger.warningException("UploadFileInfo", "Upload file failed. Can't open $uri", e)
            throw e
        }

        // On success the caller gets a file URI pointing at the copy inside destinationFolder.
        return try {
            org.apache.commons.io.FileUtils.copyInputStreamToFile(inputStream, destinationFile)
            Uri.fromFile(destinationFile)
        } catch (e: IOException) {
            // Safety valve, if copying fails keep the uri
            Logger.warning("UploadFileInfo", "Copying file to temp storage failed, will use content URI")
            uri
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UploadFileInfo> = object : Parcelable.Creator<UploadFileInfo> {
            override fun createFromParcel(parcel: Parcel): UploadFileInfo {
                return UploadFileInfo(parcel)
            }

            override fun newArray(size: Int): Array<UploadFileInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
