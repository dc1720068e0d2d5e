/*
 * Downloads one file version from an access point's server URLs into encrypted chunk files under
 * cacheFile, and on completion merges them into one encrypted file moved to localFile. getUrls
 * supplies request URLs, and each openOutputStream call writes to the next free chunk file,
 * optionally teeing the plain bytes into tempFile. Chunks are named itemId_accessPointId_versionId
 * with an optional _n suffix, and listChunkFiles, findFreeChunkFile, deleteTempChunks and
 * compileChunks all depend on that scheme. Cancel or failure resets progress and deletes the
 * chunks, and opening a stream at zero progress also clears leftovers.
 */
package com.fenbeza.android.download.https

import android.content.Context
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.baseloader.BaseLoadingItem
import com.fenbeza.android.loading.FileItem
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.log.Logger
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.LocalFileManager
import com.fenbeza.android.sync.filesystem.LocalFileManager.TemporaryFileManager
import com.fenbeza.android.sync.filesystem.VfsStore
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.utils.EncryptionUtils
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.syncp.DasScanResult
import org.apache.commons.io.IOUtils
import org.apache.commons.io.output.TeeOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.MalformedURLException
import java.net.URL
import java.util.Comparator
import java.util.Date

/**
 * Loading item that downloads file content from the SVA servers of an access point in encrypted chunks.
 * 'file' and 'scanResult' may be null.
 */
@AutoFactory
class FenbezaFileDownloadingItem constructor(
        itemId: Int,
        location: FileFolderLocation,
        private val fileId: Long,
        private val fileVersionId: Long,
        destinationEncrypted: File,
        file: File?,
        listener: BaseLoadingItem.ItemListener,
        private val scanResult: DasScanResult?,

        @Provided context: Context,
        @Provided private val accessPointsDatabaseManager: AccessPointManager,
        @Provided private val svaAuthenticationHelper: SvaAuthIntentFactory,
        @Provided private val endpointManager: EndpointManager,
        @Provided private val temporaryDecryptedStorage: TemporaryFileManager,
        @Provided private val secureStorageFilesManager: VfsStore,
        @Provided private val virtualFileSystemManager: VirtualFileSystemManager,
        @Provided localPathsHelper: LocalFileManager,
        @Provided private val encryptionUtils: EncryptionUtils,
        @Provided private val apiRequestHelper: ApiHelper)
    : FileItem(context, itemId, location, destinationEncrypted, file, listener, localPathsHelper) {

    /**
     * Builds one URL per server address by joining it with the session key, the files path and a
     * query carrying accessPointId and fileVersionId. Malformed results are dropped, so the list
     * can be empty.
     */
    override fun getUrls(): List<URL> {
        val accessPoint: VfsFenbezaAccessPoint = accessPointsDatabaseManager.getAccessPointOrThrow(itemId, accessPointId) as VfsFenbezaAccessPoint
        val svaAuthenticator = svaAuthenticationHelper!!.createAuthenticator(accessPoint.protocolVersion)
        val svas = endpointManager.getEndpoint(itemId).fileSystem.getServerUrls(accessPointId)
        val r = ArrayList<URL>()

        for (sva in svas) {
            var url: URL? = null
            try {
                // Example: session key "k", accessPointId 7 and fileVersionId 42 give
                // "k/files?syncpoint_id=7&file_version_id=42", joined onto the server address.
                val tempUrl = apiRequestHelper.joinPaths(sva, svaAuthenticator.getSessionKey() + "/files?syncpoint_id=" + accessPointId + "&file_version_id=" + fileVersionId)
                url = URL(tempUrl)
            } catch (e: MalformedURLException) {
            }

            if (url != null)
                r.add(url)
        }
        return r
    }

    /**
     * Only the location, id and version vary here. getEncryptionKeyId and getIv use the result as
     * the lookup key into secureStorageFilesManager.
     */
    private fun buildVfsFile(id: Long, versionId: Long): VfsFenbezaFile {
        return VfsFenbezaFile(FileFolderLocation(itemId, accessPointId, null, virtualPath, name), id, versionId,
                -1, -1, -1, -1, versionId, false, false, null)
    }

    /**
     * Example: itemId 3, accessPointId 7 and versionId 42 give "3_7_42" for index 0 and "3_7_42_2"
     * for index 2.
     */
    private fun chunkFileName(accessPointId: Long, versionId: Long, index: Int): String {
        // the first chunk has no index suffix
        if (index == 0) return "${itemId}_${accessPointId}_$versionId"
        return "${itemId}_${accessPointId}_${versionId}_$index"
    }

    /**
     * If no key id is stored yet, the item's identity is assigned and the lookup is tried once
     * more. The result can still be null, and both callers apply !! to it.
     */
    private fun getEncryptionKeyId(id: Long, versionId: Long): Long? {
        val vfsFile = buildVfsFile(id, versionId)
        var keyId = secureStorageFilesManager.getVfsItemVersion(itemId, vfsFile)
        if (keyId == null) {
            virtualFileSystemManager.assignItemIdentity(itemId, vfsFile)
            keyId = secureStorageFilesManager.getVfsItemVersion(itemId, vfsFile)
        }
        return keyId
    }

    private fun getIv(id: Long, versionId: Long): ByteArray {
        val vfsFile = buildVfsFile(id, versionId)
        return secureStorageFilesManager.readVfsItemData(itemId, vfsFile)
    }

    /**
     * Each call opens a new chunk rather than reopening the last one, so a resumed transfer adds a
     * chunk after the ones already written.
     */
    override fun openOutputStream(): OutputStream {
        if (progress == 0L) deleteTempChunks() // starting from scratch; drop chunks left from earlier attempts
        cacheFile.mkdirs() // the loaders' start (and logout) may have removed the download folder

        // The raw file stream is opened before the key lookup, so the catch below closes it if the
        // key, IV or encrypting stream cannot be obtained.
        val destination = FileOutputStream(findFreeChunkFile(cacheFile, accessPointId, fileVersionId))
        var ret: OutputStream
        try {
            val securityKey = getEncryptionKeyId(fileId, fileVersionId)
            val iv = getIv(fileId, fileVersionId)
            // the key DecryptFileTask reads the app's encrypted/ copies with (the session's cache key)
            val seedData = endpointManager.getEndpoint(itemId).session.cacheKey
            ret = encryptionUtils!!.openEncryptingStream(destination, seedData, securityKey!!, iv)
        } catch (e: Exception) {
            destination.close()
            throw e
        }

        // When tempFile is set, TeeOutputStream writes every byte to both the encrypted chunk and
        // the plain temp file. If the temp file cannot be opened, the encrypting stream is closed
        // before rethrowing.
        if (tempFile != null) {
            val temp: OutputStream
            try {
                temp = openUnencryptedOutputStream() // may throw FileNotFoundException
            } catch (e: FileNotFoundException) {
                ret.close()
                throw e
            }

            ret = TeeOutputStream(ret, temp)
        }

        return ret
    }

    override fun openInputStream(): InputStream? {
        return null
    }

    fun getScanResult(): DasScanResult? {
        return scanResult
    }

    /**
     * Canceled or Failed resets progress and removes the chunks, so the next openOutputStream
     * starts again at chunk 0. On Complete, an IOException or EndpointNotValidException calls fail
     * and returns before the listener call below. Every other status goes straight to the
     * listener.
     */
    override fun onStatusChanged(status: BaseLoadingItem.Status) {
        if (status == BaseLoadingItem.Status.Canceled || status == BaseLoadingItem.Status.Failed) {
            progress = 0
            deleteTempChunks()
        }

        if (status == BaseLoadingItem.Status.Complete) {
            try {
                onDateSet(Date())
                localFile!!.parentFile!!.mkdirs() // local destination for compiling the file

                try {
                    // Produces either the single chunk itself or a merged "_compiled" file, which
                    // is then renamed to localFile.
                    val resultFile = compileChunks(cacheFile, accessPointId, fileId, fileVersionId)
                    resultFile.renameTo(localFile!!)

                    if (tempFile != null) temporaryDecryptedStorage.requestCleanup()
                } catch (e: IOException) {
                    Logger.errorException(TAG, "Error during compiling file chunks", e)
                    fail(e)
                    return
                }
            } catch (e: EndpointNotValidException) {
                Logger.warning(TAG, "Could not download file. " + e.message)
                fail(e)
                return
            }

        }

        listener?.onFileLoading(this)
    }

    private fun deleteTempChunks() {
        for (file in listChunkFiles(cacheFile, accessPointId, fileVersionId))
            file.delete()
    }

    /**
     * Example: if "3_7_42" holds data and "3_7_42_1" is missing, this returns "3_7_42_1". An
     * existing but empty chunk is reused.
     */
    private fun findFreeChunkFile(cacheFolder: File, accessPointId: Long, versionId: Long): File {
        var file = File(cacheFolder, chunkFileName(accessPointId, versionId, 0))
        var i = 1
        while (file.exists() && file.length() > 0) { // File length 0 means that the overwriting of empty file is OK
            file = File(cacheFolder, chunkFileName(accessPointId, versionId, i))
            i++
        }
        return file
    }

    /**
     * A single chunk is returned as is, without being re-encrypted or deleted. Otherwise each
     * chunk is decrypted in index order and re-encrypted into one file with the same key, IV and
     * seed, and the chunks are deleted afterwards. With no chunks, the loop writes nothing into
     * the result.
     */
    private fun compileChunks(cacheFolder: File, accessPointId: Long, fileId: Long, versionId: Long): File {
        val files = listChunkFiles(cacheFolder, accessPointId, versionId)
        if (files.size == 1) return files[0]

        val firstChunkTimestamp = Date()
        val result = File(cacheFolder, "${itemId}_${accessPointId}_${versionId}_compiled")

        // Orders chunks by the numeric index in their names, so "_10" comes after "_2".
        val comparator = ChunkOrderComparator()
        val sortedFiles = files.sortedWith(comparator)

        val securityKey = getEncryptionKeyId(fileId, versionId)!!
        val iv = getIv(fileId, versionId)
        val seedData = endpointManager.getEndpoint(itemId).session.cacheKey
        encryptionUtils!!.openEncryptingStream(FileOutputStream(result), seedData, securityKey, iv).use { stream ->
            var chunk: InputStream? = null
            try {
                // writing chunks to one file
                val buf = ByteArray(8096)
                for (chunkFile in sortedFiles) {
                    chunk = encryptionUtils.openDecryptingStream(FileInputStream(chunkFile), seedData, securityKey, iv)

                    var len: Int = chunk.read(buf)
                    // read returns -1 at the end of a chunk. Stopping at any value up to 0 also
                    // ends the chunk on a zero-length read.
                    while (len > 0) {
                        stream.write(buf, 0, len)
                        len = chunk.read(buf)
                    }

                    IOUtils.closeQuietly(chunk)
                }
            } catch (e: IOException) {
                // A partly written merge is removed so that no truncated result is left in the
                // cache folder.
                result.delete()
                throw e
            } finally {
                // Closes the chunk that was open when an exception left the loop. Closing it again
                // after a normal pass is ignored by closeQuietly.
                IOUtils.closeQuietly(chunk)
            }
        }

        // Runs only after the merge stream has been closed by use, so the chunks are removed only
        // once their content is in the result.
        deleteTempChunks()

        val end = Date()
        Logger.debug("FileCompilation", "File length: " + result.length() + " bytes; compilation time: " + (end.time - firstChunkTimestamp.time) + " ms")
        return result
    }

    private fun listChunkFiles(cacheFolder: File, accessPointId: Long, versionId: Long): List<File> {
        // chunk files are named itemId_accessPointId_versionId, then itemId_accessPointId_versionId_1, _2 and so on
        // until the first missing one
        val filesTree = ArrayList<File>()
        // Counting stops at the first missing index. If "_1" is absent, any "_2" or later chunk is
        // ignored and will not be merged or deleted.
        var chunkId = 0
        var chunk = File(cacheFolder, chunkFileName(accessPointId, versionId, chunkId))

        while (chunk.exists()) {
            filesTree.add(chunk)
            chunkId++
            chunk = File(cacheFolder, chunkFileName(accessPointId, versionId, chunkId))
        }
        return filesTree
    }

    /**
     * Creates missing parent folders. FileOutputStream truncates an existing tempFile, so each
     * call starts the plain copy empty.
     */
    private fun openUnencryptedOutputStream(): OutputStream {
        val file = tempFile!!
        file.parentFile?.let {
            if (!it.exists())
                it.mkdirs()
        }
        return FileOutputStream(file) // may throw FileNotFoundException
    }

    /**
     * Reads the fourth underscore-separated field as the chunk index, and names with three fields
     * count as 0. Example: "3_7_42_2" gives 2 and "3_7_42" gives 0.
     */
    private class ChunkOrderComparator : Comparator<File> {
        override fun compare(lhs: File, rhs: File): Int {
            val o1Params = lhs.name.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val o2Params = rhs.name.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

            val chunkId1 = if (o1Params.size > 3) Integer.parseInt(o1Params[3]) else 0
            val chunkId2 = if (o2Params.size > 3) Integer.parseInt(o2Params[3]) else 0

            return chunkId1 - chunkId2
        }
    }

    companion object {
        private const val TAG = "FenbezaFileDownloadingItem"
    }
}
