/*
 * Applies file, folder and subsite icons to ImageViews. File icons come from a case-insensitive
 * extension map with a generic fallback. Folder and subsite setters first reset the view, then set
 * the small drawable directly and store its large counterpart under the TAG_LARGE_ICON tag for
 * whoever reads that tag. File icons, thumbnails, contact photos and Uri or URL loads are
 * delegated to the layer instead, so views loaded that way keep whatever tag, padding and
 * background they already had.
 */
package com.fenbeza.android.imageloader

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import com.fenbeza.android.R
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.utils.AccessPermission
import com.fenbeza.android.utils.FileUtils

import java.util.Locale

/**
 * Picks file, folder and share icons for ImageViews. All image loading and cache clearing is
 * forwarded to the given GlideImageHelper.
 */
class FileIconLoader(
    imageLoaderLayer: GlideImageHelper,
    dataViewHelper: DataViewHelper
) {

    /**
     * Every network, contact-photo and resource load and every cache clear goes through this
     * object.
     */
    private val layer = imageLoaderLayer

    companion object IconLookup {
        /**
         * Keys are lowercase and have no leading dot. Both jpg and jpeg map to the jpeg icon, and
         * both tif and tiff map to the tiff icon.
         */
        private val extensionIcons = mapOf(
            "ai" to R.drawable.ic_file_ai,
            "bmp" to R.drawable.ic_file_bmp,
            "css" to R.drawable.ic_file_css,
            "dat" to R.drawable.ic_file_dat,
            "dll" to R.drawable.ic_file_dll,
            "doc" to R.drawable.ic_file_doc,
            "docx" to R.drawable.ic_file_docx,
            "dwg" to R.drawable.ic_file_dwg,
            "dws" to R.drawable.ic_file_dws,
            "exe" to R.drawable.ic_file_exe,
            "fw" to R.drawable.ic_file_fw,
            "gif" to R.drawable.ic_file_gif,
            "html" to R.drawable.ic_file_html,
            "ico" to R.drawable.ic_file_ico,
            "id" to R.drawable.ic_file_id,
            "java" to R.drawable.ic_file_java,
            "jpeg" to R.drawable.ic_file_jpeg,
            "jpg" to R.drawable.ic_file_jpeg,
            "mov" to R.drawable.ic_file_mov,
            "mp3" to R.drawable.ic_file_mp3,
            "mp4" to R.drawable.ic_file_mp4,
            "mso" to R.drawable.ic_file_mso,
            "pdf" to R.drawable.ic_file_pdf,
            "php" to R.drawable.ic_file_php,
            "png" to R.drawable.ic_file_png,
            "ppt" to R.drawable.ic_file_ppt,
            "pptx" to R.drawable.ic_file_pptx,
            "psd" to R.drawable.ic_file_psd,
            "rtf" to R.drawable.ic_file_rtf,
            "swf" to R.drawable.ic_file_swf,
            "tif" to R.drawable.ic_file_tiff,
            "tiff" to R.drawable.ic_file_tiff,
            "txt" to R.drawable.ic_file_txt,
            "xls" to R.drawable.ic_file_xls,
            "xlsx" to R.drawable.ic_file_xlsx,
            "xlsm" to R.drawable.ic_file_xlsm,
            "xml" to R.drawable.ic_file_xml,
            "url" to R.drawable.ic_file_url,
            "zip" to R.drawable.ic_file_zip,
            "pot" to R.drawable.ic_file_pot,
            "potx" to R.drawable.ic_file_potx,
            "dot" to R.drawable.ic_file_dot,
            "dotx" to R.drawable.ic_file_dotx,
            "xlt" to R.drawable.ic_file_xlt,
            "xltx" to R.drawable.ic_file_xltx,
            "pps" to R.drawable.ic_file_pps,
            "ppsx" to R.drawable.ic_file_ppsx,
            "csv" to R.drawable.ic_file_csv,
            "hwp" to R.drawable.ic_file_hwp,
            "3gp" to R.drawable.ic_file_3gp,
        )

        /**
         * Keyed the same way as extensionIcons, with the same entries except 3gp.
         */
        private val largeExtensionIcons = mapOf(
            "ai" to R.drawable.ic_file_ai_large,
            "bmp" to R.drawable.ic_file_bmp_large,
            "css" to R.drawable.ic_file_css_large,
            "dat" to R.drawable.ic_file_dat_large,
            "dll" to R.drawable.ic_file_dll_large,
            "doc" to R.drawable.ic_file_doc_large,
            "docx" to R.drawable.ic_file_docx_large,
            "dwg" to R.drawable.ic_file_dwg_large,
            "dws" to R.drawable.ic_file_dws_large,
            "exe" to R.drawable.ic_file_exe_large,
            "fw" to R.drawable.ic_file_fw_large,
            "gif" to R.drawable.ic_file_gif_large,
            "html" to R.drawable.ic_file_html_large,
            "ico" to R.drawable.ic_file_ico_large,
            "id" to R.drawable.ic_file_id_large,
            "java" to R.drawable.ic_file_java_large,
            "jpeg" to R.drawable.ic_file_jpeg_large,
            "jpg" to R.drawable.ic_file_jpeg_large,
            "mov" to R.drawable.ic_file_mov_large,
            "mp3" to R.drawable.ic_file_mp3_large,
            "mp4" to R.drawable.ic_file_mp4_large,
            "mso" to R.drawable.ic_file_mso_large,
            "pdf" to R.drawable.ic_file_pdf_large,
            "php" to R.drawable.ic_file_php_large,
            "png" to R.drawable.ic_file_png_large,
            "ppt" to R.drawable.ic_file_ppt_large,
            "pptx" to R.drawable.ic_file_pptx_large,
            "psd" to R.drawable.ic_file_psd_large,
            "rtf" to R.drawable.ic_file_rtf_large,
            "swf" to R.drawable.ic_file_swf_large,
            "tif" to R.drawable.ic_file_tiff_large,
            "tiff" to R.drawable.ic_file_tiff_large,
            "txt" to R.drawable.ic_file_txt_large,
            "xls" to R.drawable.ic_file_xls_large,
            "xlsx" to R.drawable.ic_file_xlsx_large,
            "xlsm" to R.drawable.ic_file_xlsm_large,
            "xml" to R.drawable.ic_file_xml_large,
            "url" to R.drawable.ic_file_url_large,
            "zip" to R.drawable.ic_file_zip_large,
            "pot" to R.drawable.ic_file_pot_large,
            "potx" to R.drawable.ic_file_potx_large,
            "dot" to R.drawable.ic_file_dot_large,
            "dotx" to R.drawable.ic_file_dotx_large,
            "xlt" to R.drawable.ic_file_xlt_large,
            "xltx" to R.drawable.ic_file_xltx_large,
            "pps" to R.drawable.ic_file_pps_large,
            "ppsx" to R.drawable.ic_file_ppsx_large,
            "csv" to R.drawable.ic_file_csv_large,
            "hwp" to R.drawable.ic_file_hwp_large,
        )

        /**
         * The !! throws if getDrawable returns null for the chosen resource, so the result is
         * never null.
         */
        fun getFileIcon(context: Context, fileExtension: String) =
            context.getDrawable(getFileIconRes(fileExtension))!!

        /**
         * The extension is lowercased with Locale.ROOT so that case rules of the device locale
         * cannot change the key. For example, "PDF" and "Pdf" both give ic_file_pdf, while an
         * unknown or empty extension gives ic_file_generic.
         */
        fun getFileIconRes(fileExtension: String) =
            extensionIcons[fileExtension.lowercase(Locale.ROOT)]
                ?: R.drawable.ic_file_generic
    }

    /**
     * The view is cleared of any layer-managed image, stale large-icon tag, background and
     * padding. This makes a recycled view carry nothing from its previous bind before a static
     * icon is set.
     */
    private fun resetView(view: ImageView) {
        layer.clearImage(view)
        view.setTag(R.id.TAG_LARGE_ICON, null)
        view.background = null
        view.setPadding(0, 0, 0, 0)
    }

    /**
     * The small icon is shown and the matching large drawable id is stored in the tag.
     * setFolderIcon follows the same order.
     */
    fun setSubsiteIcon(imageView: ImageView) {
        resetView(imageView)
        imageView.setImageResource(R.drawable.ic_subsite)
        imageView.setTag(R.id.TAG_LARGE_ICON, R.drawable.ic_subsite_large)
    }

    fun setFolderIcon(imageView: ImageView) {
        resetView(imageView)
        imageView.setImageResource(R.drawable.ic_folder_plain)
        imageView.setTag(R.id.TAG_LARGE_ICON, R.drawable.ic_folder_plain_large)
    }

    fun clearDiskCache(ctx: Context) {
        layer.clearMemoryCache(ctx)
    }

    /**
     * When isShared is false, the plain folder icon is set through setFolderIcon. A shared folder
     * with ReadWrite or ReadWriteExecute shows the owner icon when ownerName equals userName
     * ignoring case, and the shared-with-me icon otherwise. Read and ReadExecute also show
     * shared-with-me. isDirectShare only switches the small drawable to its "directly" variant,
     * never the large tag. For example, ReadWrite with owner "ADMIN" and user "admin" gives the
     * owner icon.
     */
    fun setFolderIconWithPermission(
        userName: String?,
        imageView: ImageView,
        isShared: Boolean,
        isDirectShare: Boolean,
        permission: AccessPermission?,
        ownerName: String?
    ) {
        if (isShared) {
            resetView(imageView)
            when (permission) {
                AccessPermission.ReadWrite,
                AccessPermission.ReadWriteExecute -> {
                    // A null ownerName makes this expression null, which is not true. A null
                    // userName makes equals return false. Either way the shared-with-me icon is
                    // used.
                    if (ownerName?.equals(userName, true) == true) {
                        imageView.setImageResource(if (isDirectShare) R.drawable.ic_folder_owner_directly else R.drawable.ic_folder_owner)
                        imageView.setTag(R.id.TAG_LARGE_ICON, R.drawable.ic_folder_owner_large)
                    } else {
                        imageView.setImageResource(if (isDirectShare) R.drawable.ic_folder_shared_with_me_directly else R.drawable.ic_folder_shared_with_me)
                        imageView.setTag(R.id.TAG_LARGE_ICON, R.drawable.ic_folder_shared_with_me_large)
                    }
                }
                AccessPermission.Read,
                AccessPermission.ReadExecute -> {
                    imageView.setImageResource(if (isDirectShare) R.drawable.ic_folder_shared_with_me_directly else R.drawable.ic_folder_shared_with_me)
                    imageView.setTag(R.id.TAG_LARGE_ICON, R.drawable.ic_folder_shared_with_me_large)
                }
                AccessPermission.None -> {
                    imageView.setImageResource(R.drawable.ic_folder_plain)
                    imageView.setTag(R.id.TAG_LARGE_ICON, R.drawable.ic_folder_plain_large)
                }
                else -> {
                    // Reached for a null permission or any value not listed above, with the same
                    // result as None.
                    imageView.setImageResource(R.drawable.ic_folder_plain)
                    imageView.setTag(R.id.TAG_LARGE_ICON, R.drawable.ic_folder_plain_large)
                }
            }
        } else {
            setFolderIcon(imageView)
        }
    }

    /**
     * Unlike the folder setters, this method does not call resetView.
     */
    fun setFileIcon(imageView: ImageView, fileName: String) {
        val iconId = IconLookup.getFileIconRes(FileUtils.getExtension(fileName))
        layer.loadResource(imageView, iconId)
    }

    fun loadFileThumbnail(
        imageView: ImageView,
        fileName: String,
        thumbnailUrl: String,
        headers: Map<String, () -> String?>
    ) {
        // The fallback icon is resolved right away from the file name's extension and passed to
        // the layer with the URL. Header values are lambdas, so each one is produced only when
        // invoked, and it may be null.
        val defaultIcon = IconLookup.getFileIcon(
            imageView.context,
            FileUtils.getExtension(fileName)
        )
        layer.loadUrlWithHeaders(imageView, thumbnailUrl, defaultIcon, headers)
    }

    fun setIconResource(imageView: ImageView, resId: Int) {
        // This bypasses both the layer and resetView, so a load already started through the layer
        // on this view is not cleared here.
        imageView.setImageDrawable(imageView.context.getDrawable(resId))
    }

    fun showDummyImage(
        imageView: ImageView,
        dummyImage: Drawable,
        contactId: Long
    ) {
        layer.loadContactPhoto(imageView, dummyImage, contactId)
    }

    fun loadImage(context: Context, imageView: ImageView, url: Uri) {
        // The load runs only for an Activity that is not destroyed. Any other Context, such as an
        // application context, does nothing.
        if (context is Activity && !context.isDestroyed) {
            layer.loadUri(context, imageView, url)
        }
    }

    /**
     * Success and error callbacks are separate single-method interfaces, so a caller can pass one
     * object that implements both or two different objects.
     */
    interface ImageLoadListener {
        fun onSuccess()
    }

    interface ImageLoadErrorListener {
        fun onError()
    }

    fun loadUrl(
        imageView: ImageView,
        url: String,
        listener: ImageLoadListener,
        errorListener: ImageLoadErrorListener
    ) {
        layer.loadUrlWithListeners(imageView, url, listener, errorListener)
    }

    fun clearCache(ctx: Context) {
        layer.clearDiskCache(ctx)
    }
}
