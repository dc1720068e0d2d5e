package com.fenbeza.android.activities

import com.fenbeza.android.activities.base.BaseActivityCallbacks
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * The video streaming screen as its view model sees it.
 */
interface VideoStreamingView : BaseActivityCallbacks {
    /** Shows a stream error to the user; the screen closes once it is acknowledged. */
    fun showTitle(message: String)

    /** Shows the player's video and controls; the controls act through controlDispatcher. */
    fun bindPlayer(player: SimpleExoPlayer, controlDispatcher: ControlDispatcher)
}
