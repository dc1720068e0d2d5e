package com.fenbeza.android.imageloader

import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers

class AuthenticatedGlideUrl(url: String, headers: Headers) : GlideUrl(url, headers) {
    // Equality ignores the headers
    override fun equals(other: Any?): Boolean {
        return if (other is AuthenticatedGlideUrl)
            this.cacheKey == other.cacheKey
        else false
    }

    /**
     * Kept consistent with equals: both use only the cache key, so the headers never affect either.
     */
    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }
}
