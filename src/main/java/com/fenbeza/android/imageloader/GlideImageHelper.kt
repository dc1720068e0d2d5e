/*
 * Wraps Glide calls that fill an ImageView from a resource, a URL with request headers, a URL with
 * success and error callbacks, a contact id or a Uri, and clears requests and caches. Each load
 * builds one Glide request that ends with into(imageView), which replaces any request already
 * running on that view. No state is kept between calls.
 */
package com.fenbeza.android.imageloader

import android.content.ContentUris
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.ContactsContract
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class GlideImageHelper {
    fun loadResource(imageView: ImageView, resId: Int) {
        // A null model makes Glide skip fetching, and with no fallback or error drawable set, the
        // placeholder resource is what ends up in the view.
        var callBuilder = Glide.with(imageView)
                .load(null as Uri?)
        callBuilder = callBuilder.placeholder(resId)
        callBuilder.into(imageView)
    }

    fun clearMemoryCache(context: Context) {
        // Only the in-memory cache is cleared, and Glide expects this call on the main thread.
        Glide.get(context).clearMemory()
    }

    fun loadUrlWithHeaders(imageView: ImageView, imageUrl: String, dummyImage: Drawable,
                           headers: Map<String, () -> String?>) {
        val headerBuilder = LazyHeaders.Builder()
        for ((key, value) in headers) {
            headerBuilder.addHeader(key, value)
        }
        val urlHeaders = headerBuilder.build()
        // AuthenticatedGlideUrl compares by cache key only, so two loads of the same URL with
        // different header values count as the same model.
        val glideUrl = AuthenticatedGlideUrl(imageUrl, urlHeaders)
        Glide.with(imageView)
                .load(glideUrl)
                .placeholder(dummyImage)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
    }

    fun loadUrlWithListeners(imageView: ImageView, imageUrl: String,
                             listener: FileIconLoader.ImageLoadListener,
                             errorListener: FileIconLoader.ImageLoadErrorListener) {
        Glide.with(imageView)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .set(ContactPhotoLoader.ignoreOption, true)
                .listener(ImageLoadListener(errorListener, listener))
                .into(imageView)
    }

    fun loadContactPhoto(imageView: ImageView, dummyImage: Drawable, contactId: Long) {
        // Appends contactId to the contacts content Uri, so id 42 gives a Uri ending in /42. That
        // Uri model is offered to Glide's Uri loaders, among them the one added in
        // FenbezaGlideModule.
        val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
        Glide.with(imageView)
                .load(contactUri)
                .placeholder(dummyImage)
                .into(imageView)
    }

    fun loadUri(context: Context, imageView: ImageView, uri: Uri) {
        // Unlike the other loads, this request is tied to the given context rather than to the
        // view.
        Glide.with(context)
                .load(uri)
                .into(imageView)
    }

    fun clearImage(imageView: ImageView) {
        Glide.with(imageView).clear(imageView)
    }

    fun clearDiskCache(context: Context) {
        // Glide requires disk cache clearing to run off the main thread.
        Glide.get(context).clearDiskCache()
    }

    /**
     * Forwards the outcome of a Glide request to the two FileIconLoader callbacks.
     */
    class ImageLoadListener(private val errorListener: FileIconLoader.ImageLoadErrorListener,
                            private val listener: FileIconLoader.ImageLoadListener) : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            errorListener.onError()
            // Returning false lets Glide still apply its own error handling to the target.
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            listener.onSuccess()
            // Returning false lets Glide set the drawable on the view itself, with the cross-fade.
            return false
        }
    }
}
