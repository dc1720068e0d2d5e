/*
 * Serves a contact or file Uri to Glide as an InputStream. buildLoadData hands the Uri to a
 * ContactPhotoFetcher unless the ignore option is set. On loadData, the fetcher picks a source: a
 * Uri that matches the contacts pattern is read from ContactsContract, and any other Uri is
 * rendered as a preview bitmap at the requested size and re-encoded as PNG in memory. The fetcher
 * keeps the stream so that cleanup can close it.
 */
package com.fenbeza.android.imageloader

import android.content.Context
import android.content.UriMatcher
import android.graphics.Bitmap
import android.net.Uri
import android.provider.ContactsContract

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.sync.AndroidBitmapDecoder
import com.fenbeza.android.sync.upload.ExternalFileFactory
import com.fenbeza.android.sync.upload.source.DefaultFileSourceResolver

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

class ContactPhotoLoader(ctx: Context) : ModelLoader<Uri, InputStream> {

	private val appContext = ctx

	/**
	 * Если запрос всё-таки дошёл до стандарнтых обработчиков
	 * - нужно указать это в опции и ничего не делать
	 */
	override fun buildLoadData(model: Uri, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
		// Returning null tells Glide this loader has no data for the request.
		return if (options.get(ignoreOption) == true) null else ModelLoader.LoadData(
			ObjectKey(model),
			ContactPhotoFetcher(model, width, height)
		)
	}

	/**
	 * Every Uri is accepted, so setting ignoreOption is the only way to make this loader step
	 * aside.
	 */
	override fun handles(model: Uri): Boolean = true

	companion object {
		private val uriMatcher = UriMatcher(-1).apply {
			addURI("com.android.contacts", "contacts/#", 1)
		}

		/**
		 * A memory option, default false, so it is not written into the disk cache key.
		 */
		val ignoreOption = Option.memory("com.fenbeza.android.imageLoader.FenbezaUriLoader.Ignore", false)
	}

	private inner class ContactPhotoFetcher(
		private val uri: Uri,
		private val width: Int,
		private val height: Int
	) : DataFetcher<InputStream> {

		/**
		 * Kept so that cleanup can close whichever stream loadData created.
		 */
		private var stream: InputStream? = null

		override fun getDataClass(): Class<InputStream> = InputStream::class.java

		/**
		 * Cancelling does nothing, so a started loadData always runs to completion.
		 */
		override fun cancel() {}

		override fun cleanup() { stream?.close() }

		override fun getDataSource(): DataSource = DataSource.LOCAL

		override fun loadData(
			priority: Priority,
			callback: DataFetcher.DataCallback<in InputStream>
		) {
			stream = if (uriMatcher.match(uri) == 1) {
				// The true flag asks for the high-resolution photo where one exists. The result
				// can be null when the contact has no photo, and that null is passed to the
				// callback unchanged.
				ContactsContract.Contacts.openContactPhotoInputStream(appContext.contentResolver, uri, true)
			} else {
				val sourceResolver = DefaultFileSourceResolver(appContext)
				val bmp = ExternalFileFactory(sourceResolver, AndroidBitmapDecoder())
					.resolve(uri)
					.createPreview(appContext, width, height, DataViewHelper.ScaleType.Crop)

				// The PNG bytes are copied into a ByteArrayInputStream, and use closes the output
				// stream. PNG is lossless, so the quality value of 100 has no effect.
				ByteArrayOutputStream().use {
					bmp.compress(Bitmap.CompressFormat.PNG, 100, it)

					ByteArrayInputStream(it.toByteArray())
				}
			}

			callback.onDataReady(stream)
		}
	}

	class ContactPhotoLoaderFactory(ctx: Context) : ModelLoaderFactory<Uri, InputStream> {
		private val context = ctx

		override fun build(multiFactory: MultiModelLoaderFactory): ContactPhotoLoader {
			return ContactPhotoLoader(context)
		}

		override fun teardown() {}
	}
}
