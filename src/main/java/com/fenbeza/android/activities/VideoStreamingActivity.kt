/*
 * Plays a streamed file in a player view with separate playback controls. launch puts the file in
 * the intent. onCreate injects dependencies, binds the layout, hides the action bar, saves the
 * initial system UI flags and passes the file to the view model. bindPlayer attaches the player
 * and control dispatcher to both views. The full-screen button hides the system bars, zooms the
 * video and hides the controls. When the system reports that the full-screen flag has cleared, the
 * saved flags, fit mode, button and controls all return. Errors appear in a dialog that cannot be
 * cancelled and that closes the activity.
 */
package com.fenbeza.android.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.exoplayer2.ControlDispatcher
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.databinding.AbstractVideoStreamingBinding
import com.fenbeza.android.dialogs.BaseDialog
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.log.Logger
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile

/**
 * The Video Streaming Activity class.
 */
class VideoStreamingActivity : BaseActivity<AbstractVideoStreamingBinding, VideoStreamingViewModel>(), VideoStreamingView {

    /**
     * Starts the Video Streaming Activity.
     */
    companion object VideoStreamingLauncher {
        /** The logging tag. */
        private const val TAG = "VideoStreamingActivity"

        /**
         * Gates every Logger.debug call in this class; with false, none of them run.
         */
        private val DEBUG_LOGGING = false

        /**
         * The launcher method.
         *
         * @param activity The calling activity.
         * @param vfsFile  The video streaming file.
         */
        fun launch(activity: Activity, vfsFile: VfsFenbezaFile) {
            val intent: Intent = Intent(activity, VideoStreamingActivity::class.java)
            // onCreate reads this back with getSerializableExtra; if the value does not come back
            // as a VfsFenbezaFile, streamFile is null.
            intent.putExtra("STREAMING_FILE_KEY", vfsFile)
            activity.startActivity(intent)
        }
    }

    /**
     * System UI flags as they were in onCreate, before any change; restoreSystemUi writes them
     * back.
     */
    @Suppress("DEPRECATION")
    private var savedSystemUiVisibility: Int = 0

    @Suppress("DEPRECATION")
    private val systemUiListener: View.OnSystemUiVisibilityChangeListener = object : View.OnSystemUiVisibilityChangeListener {
        // Any change that clears the full-screen flag, such as the user revealing the bars,
        // restores the normal layout; while the flag is set, the change is only logged.
        override fun onSystemUiVisibilityChange(visibility: Int) {
            // Leaving full screen brings back the normal layout
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN != 0) {
                if (DEBUG_LOGGING) {
                    Logger.debug(TAG, "full screen")
                }
            } else {
                if (DEBUG_LOGGING) {
                    Logger.debug(TAG, "fit screen")
                }
                restoreUiChrome()
            }
        }
    }

    /** Toggles the playback controls when the video surface is clicked. */
    private val controlsClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            if (binding.playerControlView.isVisible) {
                binding.playerControlView.hide()
            } else {
                binding.playerControlView.show()
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun applyImmersiveFlags() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    @Suppress("DEPRECATION")
    private fun restoreSystemUi() {
        window.decorView.systemUiVisibility = savedSystemUiVisibility
        binding.playerControlView.show()
    }

    /**
     * Normal state: saved flags, shown controls, video fitted inside the view, and the full-screen
     * button visible.
     */
    private fun restoreUiChrome() {
        restoreSystemUi()
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        binding.fullScreenButton.visibility = View.VISIBLE
    }

    /**
     * Full-screen state: zoom fills the view and crops the video, and INVISIBLE keeps the button's
     * layout space while hiding it.
     */
    private fun hideUiChrome() {
        applyImmersiveFlags()
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        binding.fullScreenButton.visibility = View.INVISIBLE
        binding.playerControlView.hide()
    }


    /**
     * Shows the message as an error dialog; it cannot be cancelled, so only the positive button
     * closes it, and that button finishes the activity.
     */
    override fun showTitle(message: String) {
        if (DEBUG_LOGGING) {
            Logger.debug(TAG, "onPlayerError: $message")
        }

        BaseDialog.newBuilderForContext(this)
                .setTitle(resources.getString(R.string.video_streaming_error_dialog_title))
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        finish()
                    }
                })
                .setCancelable(false)
                .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInitializer.buildComponent().inject(this)

        setUpBinding(R.layout.ac_video_streaming, savedInstanceState)

        super.onCreate(savedInstanceState)

        helper.setupActionBar(false, false)

        supportActionBar?.hide()

        // Saved before restoreUiChrome below, so the first restore writes back the original flags.
        savedSystemUiVisibility = window.decorView.systemUiVisibility

        binding.playerView.setOnSystemUiVisibilityChangeListener(systemUiListener)

        binding.fullScreenButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideUiChrome()
            }
        })

        // Starts in the normal state, with the controls shown and the video fitted.
        restoreUiChrome()

        viewModel.streamFile = intent.getSerializableExtra("STREAMING_FILE_KEY") as? VfsFenbezaFile

        if (DEBUG_LOGGING) {
            Logger.debug(TAG, "onCreate")
        }
    }

    override fun bindPlayer(player: SimpleExoPlayer, controlDispatcher: ControlDispatcher) {
        // Bind the player to the view.
        binding.playerView.player = player
        binding.playerControlView.player = player
        binding.playerControlView.setControlDispatcher(controlDispatcher)

        // Taps on the video surface toggle the controls; with no surface view, no tap handler is
        // set.
        val sv = binding.playerView.videoSurfaceView
        if (sv != null) {
            sv.setOnClickListener(controlsClickListener)
        }
    }
}
