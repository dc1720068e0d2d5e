/*
 * Carries what one file upload needs. The stream provider, file name and size go to the
 * UploadSource base class. The other fields give the target URI, the owning and root syncpoint, an
 * optional etag, whether only the status is checked, the bytes already loaded, the chunk size and
 * the listener told of progress.
 */
package com.fenbeza.android.webapi.models.syncp

import com.fenbeza.android.uploader.factory.UploadProgressListener
import com.fenbeza.android.uploader.ran.UploadSource
import com.fenbeza.android.webapi.requests.multipart.StreamProvider
import java.net.URI

class FenbezaFileUploadContext(
        fileStreamProvider: StreamProvider,
        fileName: String,
        size: Long,
        val url: URI, //The url for the upload command
        val syncpointId: Long, //Ref to the parent syncpoint
        val rootSyncpointId: Long, //Id of the parent root syncpoint
        val etag: String?,
        val justCheckStatus: Boolean,
        val bytesLoaded: Long,
        val chunkSize: Long, //Chunk size for splitting file
        val onFileUploadProgressListener: UploadProgressListener) : UploadSource(fileStreamProvider, fileName, size) {

    /**
     * Prints only the fields declared here, not the stream, name, size or listener.
     */
    override fun toString(): String = "FenbezaFileUploadContext{" +
            "url=" + url +
            ", syncpointId=" + syncpointId +
            ", rootSyncpointId=" + rootSyncpointId +
            ", etag=" + etag +
            ", justCheckStatus=" + justCheckStatus +
            ", bytesLoaded=" + bytesLoaded +
            ", chunkSize=" + chunkSize +
            '}'.toString()
}
