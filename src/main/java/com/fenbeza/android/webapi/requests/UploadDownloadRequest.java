package com.fenbeza.android.webapi.requests;

/**
 * Declares no methods; implementing it only tags the request type.
 */
public interface UploadDownloadRequest {

    // Marker interface for upload and download requests.

}
