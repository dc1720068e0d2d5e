package com.fenbeza.android.activities

import androidx.annotation.StringRes
import com.fenbeza.android.activities.base.BaseActivityCallbacks
import com.fenbeza.android.endpoints.Endpoint

/**
 * The feedback screen as its view model sees it.
 */
interface FeedbackView : BaseActivityCallbacks {
    fun showErrorMessage(@StringRes messageId: Int)

    /** Returns true when the screen handled the change of the current endpoint itself. */
    fun onCurrentEndpointChanged(currentEndpoint: Endpoint): Boolean
}
