/*
 * Adds ContactPhotoLoader's factory to Glide's registry as one more way to turn a Uri model into
 * an InputStream.
 */
package com.fenbeza.android.imageloader

import android.content.Context
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream

@GlideModule
class FenbezaGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Because this uses append rather than prepend, the factory is placed after Glide's
        // built-in Uri loaders.
        registry.append(Uri::class.java, InputStream::class.java,
                ContactPhotoLoader.ContactPhotoLoaderFactory(context))
    }
}
