/*
 * Renders one shared link row with a thumbnail, an ellipsized file name, the download count with
 * the shared date, a follow icon, and an optional header with a title and date. The view injects
 * its thumbnail loader and inflates its layout in init, hiding the header and divider outside edit
 * mode. bindSharedLink stores the link, and onMeasure and the options click listener read that
 * stored link later. The public helpers toggle the visibility of the header, divider and options
 * button.
 */
package com.fenbeza.android.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenbeza.android.R
import com.fenbeza.android.ViewIds
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.activities.helpers.RelativeDateFormatter
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.imageloader.ThumbnailLoader
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink
import javax.inject.Inject

class SharedLinkItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    @Inject
    lateinit var thumbnailLoader: ThumbnailLoader
    /**
     * Set by bindSharedLink and null until then, in which case the options listener receives null
     * and onMeasure passes a null name.
     */
    private var sharedLink: DetailedShareableLink? = null

    /**
     * Injection comes first, so thumbnailLoader is ready before bindSharedLink can run.
     * isInEditMode is true in the layout editor, where the header views stay as inflated.
     */
    init {
        DaggerInitializer.buildComponent().inject(this)
        LayoutInflater.from(context).inflate(R.layout.wdgt_shared_link_item, this, true)
        if (!isInEditMode) {
            findViewById<TextView>(ViewIds.list_header_title).visibility = View.GONE
            findViewById<TextView>(ViewIds.list_header_date).visibility = View.GONE
            findViewById<View>(ViewIds.row_divider).visibility = View.GONE
        }
    }

    private fun getSharedDateText(link: DetailedShareableLink): String {
        return RelativeDateFormatter.formatRelativeDateWithTime(link.sharedDate, context)
    }

    private fun getDownloadCountText(link: DetailedShareableLink): String {
        // numDownloads picks the plural form and is also the format argument, so 1 and 5 each get
        // their own wording.
        return resources.getQuantityString(R.plurals.downloads, link.numDownloads, link.numDownloads)
    }

    /**
     * Re-applies the ellipsized name after each measurement, so the truncation follows the
     * measured width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val fileName = sharedLink?.file?.fileName
        DataViewHelper.setEllipsizedText(fileName, findViewById<TextView>(ViewIds.shared_link_name))
    }

    fun setOnOptionsClickListener(listener: ShareableLinkOptionsListener?) {
        // The click hands back whichever link is bound at click time, not the one bound at
        // registration.
        findViewById<ImageView>(ViewIds.shared_link_options_button_image).setOnClickListener { listener?.onShareableLinkUpdated(sharedLink) }
    }

    fun bindSharedLink(link: DetailedShareableLink) {
        sharedLink = link
        val syncpointId = link.shareableLink.syncpointId
        // Without a syncpoint id no thumbnail is requested, and the icon is left untouched.
        if (syncpointId != null) {
            thumbnailLoader.loadThumbnailByFileName(findViewById<ImageView>(ViewIds.icon), link.file.fileName, link.endpointId, syncpointId, link.file.latestVersionId, link.file.hasThumbnail)
        }

        DataViewHelper.setEllipsizedText(link.file.fileName, findViewById<TextView>(ViewIds.shared_link_name))

        // The download count and the relative shared date are combined by one format string.
        findViewById<TextView>(ViewIds.shared_link_data).text = resources.getString(R.string.shared_link_data_format, getDownloadCountText(link), getSharedDateText(link))
        findViewById<ImageView>(ViewIds.shared_link_follow_icon).visibility = if (link.isFollowed) View.VISIBLE else View.GONE
    }

    fun hideHeader() {
        setHeaderVisible(false)
    }

    /**
     * Showing the header hides the row divider, and hiding the header shows it, so the two are
     * never visible together.
     */
    private fun setHeaderVisible(isVisible: Boolean) {
        findViewById<View>(ViewIds.row_divider).visibility = if (isVisible) View.GONE else View.VISIBLE
        findViewById<TextView>(ViewIds.list_header_title).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.list_header_date).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setOptionsButtonVisible(isVisible: Boolean) {
        // INVISIBLE, unlike GONE, keeps the button's space, so the row layout does not shift.
        findViewById<ImageView>(ViewIds.shared_link_options_button_image).visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Hides only the divider; a later setHeaderVisible(false) shows it again.
     */
    fun hideRowDivider() {
        findViewById<View>(ViewIds.row_divider).visibility = View.GONE
    }

    fun showHeader(title: String, date: String) {
        setHeaderVisible(true)

        findViewById<TextView>(ViewIds.list_header_title).text = title
        findViewById<TextView>(ViewIds.list_header_date).text = date
    }
}
