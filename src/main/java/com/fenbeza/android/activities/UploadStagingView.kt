package com.fenbeza.android.activities

import com.fenbeza.android.activities.base.BaseActivityCallbacks

/**
 * The upload staging screen (a file shared in from another app, or chosen for upload) as its
 * view model sees it.
 */
interface UploadStagingView : BaseActivityCallbacks {
    /** Tells the user that a file cannot be uploaded without a name. */
    fun showEmptyFileNameError()

    /** Limits the length of the file name the user can type. */
    fun setFileNameMaxLength(maxLength: Int)

    /** The destination changed: its label is scrolled back to the start. */
    fun resetDestinationScroll()
}
