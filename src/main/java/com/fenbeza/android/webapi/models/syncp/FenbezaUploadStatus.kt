/*
 * Holds an upload status reply: a status code, reason text, and the etag, chunk size and range,
 * the last three kept as strings and left mutable. Equality and hashing use all five fields.
 */
package com.fenbeza.android.webapi.models.syncp

class FenbezaUploadStatus constructor(val statusCode: Int? = 0,
                                          val reason: String? = null,
                                          var etag: String? = null,
                                          var chunkSize: String? = null,
                                          var range: String? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FenbezaUploadStatus) return false

        if (statusCode != other.statusCode) return false
        if (reason != other.reason) return false
        if (etag != other.etag) return false
        if (chunkSize != other.chunkSize) return false
        if (range != other.range) return false

        return true
    }

    /**
     * A null field adds 0, and so does a statusCode of 0, so null and 0 hash alike though equals
     * tells them apart. Since etag, chunkSize and range are var and feed the hash, changing one
     * changes the hash code.
     */
    override fun hashCode(): Int {
        var result = statusCode?.hashCode() ?: 0
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + (etag?.hashCode() ?: 0)
        result = 31 * result + (chunkSize?.hashCode() ?: 0)
        result = 31 * result + (range?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FenbezaUploadStatus(statusCode=$statusCode, reason=$reason, etag=$etag, chunkSize=$chunkSize, range=$range)"
    }

}
