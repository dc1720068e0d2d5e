/*
 * Deletes a file some time after use by handing its path to a one-time WorkManager job delayed 24
 * hours. The job runs FileSystemService, which passes its input Data back to deleteTempFile, so
 * both sides must agree on the FILE_TO_DELETE_FROM_TEMP_STORAGE key.
 */
package com.fenbeza.android.services

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.webapi.models.FileFolderLocation
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class FileDeletionScheduler @Inject constructor(private val context: Context) {

    fun scheduleDeletion(file: File) {
        val absoluteFilePath = file.absolutePath
        val data = Data.Builder()
                .putString(FILE_TO_DELETE_FROM_TEMP_STORAGE, absoluteFilePath)
                .build()

        val request = OneTimeWorkRequest.Builder(FileSystemService::class.java)
                .setInitialDelay(24, TimeUnit.HOURS)
                .setInputData(data)
                .build()
        // The unique name embeds the path and uses REPLACE, so rescheduling the same file drops
        // the pending job and restarts the 24-hour delay. For example, /x/a.pdf gets the name
        // "decryptedFileDeletion:/x/a.pdf".
        WorkManager.getInstance(context).enqueueUniqueWork("$WORK_TAG_DECRYPTED_FILE_DELETION:$absoluteFilePath", ExistingWorkPolicy.REPLACE, request)
    }

    fun deleteTempFile(inputData: Data) {
        val fileToDelete: String? = inputData.getString(FILE_TO_DELETE_FROM_TEMP_STORAGE)
        // If the input has no path, nothing is deleted. deleteQuietly swallows failures and also
        // removes directories recursively.
        fileToDelete?.let {
            org.apache.commons.io.FileUtils.deleteQuietly(File(it))
        }
    }

    companion object FileDeletionSchedulerCompanion {
        const val FILE_TO_DELETE_FROM_TEMP_STORAGE = "file_to_delete_from_temp_storage"
        const val WORK_TAG_DECRYPTED_FILE_DELETION = "decryptedFileDeletion"
    }

    @Throws(EndpointNotValidException::class)
    fun onReset() {}

    fun onFileLocationChanged(file: File?, fileLocation: FileFolderLocation) {}

    fun onFileTransfer(direction: Int, transferStatus: Long, file: File, fileLocation: FileFolderLocation) {}

    fun onFileDeleted(file: File?) {}

    fun onFileSaved(transferDirection: Int, file: File?, status: Long) {}
}
