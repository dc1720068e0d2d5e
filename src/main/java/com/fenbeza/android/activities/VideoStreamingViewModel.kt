/*
 * Streams one remote video file through an ExoPlayer and ties playback to the screen's lifecycle,
 * audio focus and screen on/off broadcasts. terminateActivity builds the player and registers for
 * focus and screen events, onActivityCreate starts or resumes playback, onActivityPause pauses and
 * records whether to resume, and onActivityStop tears everything down, so that call order is
 * required. The media URL comes from getStreamUrl and request headers from getHeaders, and both
 * read streamFile. Play and seek taps pass through a control dispatcher that may hold them until
 * onItemChosen applies them. The flags sleeping, wasPlaying and started and the saved positions
 * coordinate pausing and resuming.
 */
package com.fenbeza.android.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.Util
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.RemoteWipeLogoutListener
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.AccessPointTokenCache
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.log.Logger
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.SdkLevel
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.streaming.AuthHeaderDataSourceFactory
import com.fenbeza.android.webapi.u.HeaderProvider
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Acts as the HeaderProvider for its own stream requests; most constructor arguments only pass
 * through to FenbezaViewModel, and the ones kept as properties serve URL building, header lookup
 * and authenticator creation.
 */
class VideoStreamingViewModel(
    private val context: Context,
    private val endpointManager: EndpointManager,
    logoutManager: LogoutManager,
    logoutMaker: LogoutMaker,
    onlineStateManager: OnlineStateManager,
    policyManager: PolicyManager,
    private val accessPointsDatabaseManager: AccessPointManager,
    filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    actionsQueue: ActionsQueue,
    actionsQueueProcessor: ActionsQueueProcessor,
    androidSynchronizationActionFactory: SynchronizationActionFactory,
    passcodeLocker: PasscodeLock,
    passcodeLauncher: PasscodeEnforcer,
    clock: Clock,
    endpointsToggler: EndpointSwitcher,
    intentHelper: IntentHelper,
    private val apiRequestHelper: ApiHelper,
    fileOpenHelperFactory: FileOpenHelperFactory,
    bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
    vfsItemRemoverFactory: VfsItemRemoverFactory,
    downloadDialogHelperFactory: FragmentDialogControllerFactory,
    fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
    progressDialogHelperFactory: MessagePresenterFactory,
    polarisSDK: UploadController,
    mixPanelManager: MixPanelManager,
    decryptedStorageFileObserver: DecryptedFileWatcher,
    private val svaAuthenticationHelper: SvaAuthIntentFactory,
    notificationManager: InsightNotificationManager,
    activityFinisher: ActivityFinisher,
    cookiesCleaner: RemoteWipeLogoutListener,
    private val storageEndpointAuthProvider: AccessPointTokenCache
):
    FenbezaViewModel<VideoStreamingView>(context,
        endpointManager,
        logoutManager,
        logoutMaker,
        onlineStateManager,
        policyManager,
        accessPointsDatabaseManager,
        filesFoldersDatabaseManager,
        actionsQueue,
        actionsQueueProcessor,
        androidSynchronizationActionFactory,
        passcodeLocker,
        passcodeLauncher,
        clock,
        endpointsToggler,
        intentHelper,
        apiRequestHelper,
        fileOpenHelperFactory,
        bookmarkLoginHelperFactory,
        vfsItemRemoverFactory,
        downloadDialogHelperFactory,
        fullscreenProgressDialogHelperFactory,
        progressDialogHelperFactory,
        polarisSDK,
        mixPanelManager,
        decryptedStorageFileObserver,
        svaAuthenticationHelper,
        notificationManager,
        activityFinisher,
        cookiesCleaner
    ),
    HeaderProvider {

    // Members here belong to the class, not to an instance, so lockSeekMs outlives a single view
    // model and is read by the next one created in the same process.
    companion object {
        /**
         * Gates every debug log in this class; errors are logged through Logger.error regardless.
         */
        private const val DEBUG = false
        // position to restore after the screen was turned off while playing
        private var lockSeekMs = 0L
        private const val TAG = "VideoStreamingViewModel"
    }

    // Created in terminateActivity and released in onActivityStop; every other method that touches
    // it needs terminateActivity to have run first, or the lateinit access throws.
    private lateinit var player: SimpleExoPlayer
    // Must be set before playback starts: getStreamUrl, getHeaders and both dispatch methods read
    // its location and ids.
    var streamFile: VfsFenbezaFile? = null
    // True from sleep until an awakePlayback that passes its started check; it makes repeated
    // sleep calls return early and tells getBookmarkLoginHelper to resume rather than prepare a
    // new source.
    private var sleeping = false
    // Set by sleep when playback was active, then consumed and cleared by awakePlayback, which
    // resumes only when it is true.
    private var wasPlaying = false
    // Becomes true on the first actual playback and nothing in this class clears it; onPlayerError
    // uses it to tell a failure before any playback from a later one.
    private var hasPlayed = false
    private var savedState: Bundle? = null
    // Seek held back by dispatchSeekTo until onItemChosen replays it; given the dispatcher's
    // checks, it and playOrderPending are never both set.
    private var seekOrder: SeekOrder? = null
    // Play request held back by dispatchSetPlayWhenReady until onItemChosen applies it.
    private var playOrderPending = false
    // True only between onActivityCreate and onActivityPause; awakePlayback does nothing while it
    // is false, so a focus gain in the background cannot restart playback.
    private var started = false
    // Position captured by sleep when it paused active playback; the screen-off receiver copies it
    // into lockSeekMs, and getBookmarkLoginHelper resets it to 0.
    private var sleepPos = 0L

    // Assigned only on the isAtLeastOreo branch of terminateActivity, and onActivityStop reads it
    // only on that same branch, which keeps the lateinit read valid.
    private lateinit var audioFocusRequest: AudioFocusRequest

    private val focusHelper = SdkLevel()

    // Only onIsPlayingChanged and onPlayerError add behaviour; every other override just defers to
    // the interface default.
    private val playerListener: Player.EventListener = object : Player.EventListener {
        override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
            super.onTimelineChanged(timeline, manifest, reason)
        }

        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
            super.onTracksChanged(trackGroups, trackSelections)
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            super.onLoadingChanged(isLoading)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (DEBUG) Logger.debug(TAG, "onIsPlayingChanged isPlaying: " + isPlaying)
            if (isPlaying) hasPlayed = true
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            super.onRepeatModeChanged(repeatMode)
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            super.onShuffleModeEnabledChanged(shuffleModeEnabled)
        }

        // Picks one of three messages: a connection failure wins, otherwise an error before any
        // playback counts as an unsupported format, otherwise the generic message is used. For
        // example, an error without the connect text that arrives after the video has played once
        // shows the generic message.
        override fun onPlayerError(error: ExoPlaybackException) {
            var message = context.resources.getString(R.string.video_streaming_error_dialog_message)

            // Upper-casing with Locale.ROOT matches the text regardless of its case and the device
            // locale; a null message falls through to the other checks.
            if (error.message?.uppercase(Locale.ROOT)?.contains("UNABLE TO CONNECT") == true) {
                message = context.resources.getString(R.string.video_streaming_error_unable_to_connect)
            } else if (!hasPlayed) {
                message = context.resources.getString(R.string.video_streaming_error_unsupported_format)
            }

            view.showTitle(message)
        }

        override fun onPositionDiscontinuity(reason: Int) {
            super.onPositionDiscontinuity(reason)
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            super.onPlaybackParametersChanged(playbackParameters)
        }

        override fun onSeekProcessed() {
            super.onSeekProcessed()
        }
    }

    // Sits between the player controls and the player: play and seek taps are deferred when
    // tryOpenVfsIntent returns true for streamFile, and onItemChosen replays them later. Both
    // methods return true whether the action ran or was deferred.
    private val controlDispatcher = object: DefaultControlDispatcher() {
        override fun dispatchSetPlayWhenReady(player: Player, playWhenReady: Boolean): Boolean {
            if (DEBUG) Logger.debug(TAG, "dispatchSetPlayWhenReady: " + playWhenReady)
            // Only a play request with no seek already held is checked; pauses, and plays while a
            // seek waits, go straight to the player.
            if (playWhenReady && seekOrder == null) {
                if (tryOpenVfsIntent(streamFile as VfsItem)) {
                    if (DEBUG) Logger.debug(TAG, "checkForStorageAuthAndLaunchUi playWhenReady: " + playWhenReady)
                    playOrderPending = true
                    return true
                }
            }

            player.playWhenReady = playWhenReady

            return true
        }

        override fun dispatchSeekTo(player: Player, windowIndex: Int, positionMs: Long): Boolean {
            if (DEBUG) Logger.debug(TAG, "dispatchSeekTo: " + positionMs)
            // While a play is held, the seek is applied at once; otherwise a true result stores it
            // and replaces any earlier held seek, so the latest position wins.
            if (!playOrderPending && tryOpenVfsIntent(streamFile as VfsItem)) {
                if (DEBUG) Logger.debug(TAG, "checkForStorageAuthAndLaunchUi positionMs: " + positionMs)
                seekOrder = SeekOrder(windowIndex = windowIndex, positionMs = positionMs)
                return true
            }

            player.seekTo(windowIndex, positionMs)

            return true
        }
    }

    // Any change other than a full AUDIOFOCUS_GAIN, including transient loss and ducking, pauses
    // through sleep; regaining focus resumes through awakePlayback.
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { foccusChange ->
        if (foccusChange == AudioManager.AUDIOFOCUS_GAIN) {
            if (DEBUG) Logger.debug(TAG, "audio focus gained");
            awakePlayback()
        } else {
            if (DEBUG) Logger.debug(TAG, "audio focus lost");
            sleep()
        }
    }

    // Registered in terminateActivity and unregistered in onActivityStop; screen-on is only
    // logged.
    private val screenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == Intent.ACTION_SCREEN_OFF) {
                // Takes whatever sleepPos holds: the position from the last sleep that paused
                // active playback since getBookmarkLoginHelper reset it, or 0. For example, a
                // sleep at 42000 ms while playing followed by screen off gives lockSeekMs 42000.
                lockSeekMs = sleepPos
                if (DEBUG) Logger.debug(TAG, " * screen OFF: " + lockSeekMs)
            } else if (intent.action == Intent.ACTION_SCREEN_ON) {
                if (DEBUG) Logger.debug(TAG, " * screen ON")
            }
        }
    }

    // Resumes after a sleep, but only while started; on that early return the sleeping flag stays
    // set, so the next getBookmarkLoginHelper comes back here.
    private fun awakePlayback() {
        if (DEBUG) Logger.debug(TAG, "awakePlayback enter")
        if (!started) return
        sleeping = false
        if (wasPlaying) {
            if (DEBUG) Logger.debug(TAG, "awakePlayback wasPlaying")
            wasPlaying = false
            // Playback restarts 999 ms later on the main thread rather than at once;
            // getBookmarkLoginHelper's lock restore waits 1998 ms, so it finds the player already
            // playing and skips its seek when this resume succeeded.
            MainScope().launch {
                if (DEBUG) Logger.debug(TAG, "awakePlayback playWhenReady = true")
                delay(999)
                player.playWhenReady = true
            }
        }
    }

    // Detaches the listener before stopping and releasing, so no callback reaches this view model
    // during teardown; the player cannot be used afterwards.
    private fun deletePlayer() {
        if (DEBUG) Logger.debug(TAG, "deletePlayer enter")
        player.removeListener(playerListener)
        player.stop()
        player.release()
    }

    // Pauses and records whether to resume; a second call before waking returns early, so a focus
    // loss after onActivityPause cannot overwrite the saved wasPlaying.
    private fun sleep() {
        if (DEBUG) Logger.debug(TAG, "sleep enter")
        if (sleeping) {
            return
        }
        sleeping = true
        // A player that is set to play and buffering past the start counts as playing, so it is
        // resumed on wake.
        wasPlaying = player.isPlaying || (player.playWhenReady && player.isLoading && player.currentPosition > 0)
        // Clearing lockSeekMs drops any restore left from an earlier screen-off; the new position
        // waits in sleepPos, for example 42000 when paused 42 s in, until the next screen-off
        // copies it.
        if (wasPlaying) {
            lockSeekMs = 0
            sleepPos = player.currentPosition
            if (DEBUG) Logger.debug(TAG, "sleep " + "sleepPos: " + sleepPos)
        }
        player.playWhenReady = false
    }

    // Prepares a fresh progressive media source from getStreamUrl and starts it, passing this view
    // model to AuthHeaderDataSourceFactory as its HeaderProvider.
    private fun startPlayback() {
        if (DEBUG) Logger.debug(TAG, "startPlayback enter")
        // get streamUrl from auth
        val streamUrl = getStreamUrl()
        // enable auth in headers
        val dataSourceFactory: DataSource.Factory = AuthHeaderDataSourceFactory(this, Util.getUserAgent(context, "AcmeStreamPlayer")
        )
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(streamUrl))
        player.prepare(mediaSource)
        player.playWhenReady = true
        if (DEBUG) Logger.debug(TAG, "startPlayback leave")
    }

    // Stops playback and clears lockSeekMs before the default back handling, so leaving the screen
    // leaves no position to restore on the next open.
    override fun handleBackPressed(): Boolean {
        if (DEBUG) Logger.debug(TAG, "onBackPressed enter")
        player.stop()
        lockSeekMs = 0
        return super.handleBackPressed()
    }

    // After the base call, builds a new player bound to the view with the deferring dispatcher,
    // requests audio focus and registers the screen on/off receiver; onActivityStop undoes each of
    // these.
    override fun terminateActivity() {
        if (DEBUG) Logger.debug(TAG, "onCreate enter v2")
        super.terminateActivity()
        player = SimpleExoPlayer.Builder(context).build()
        player.addListener(playerListener)
        view.bindPlayer(player, controlDispatcher)

        // audio focus
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // AudioFocusRequest exists only from API 26, so the other branch uses the stream-type
        // request with the same listener.
        if (focusHelper.isAtLeastOreo()) {
            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setOnAudioFocusChangeListener(audioFocusListener).setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).build()
            val requestAudioFocus = audioManager.requestAudioFocus(audioFocusRequest)
            if (DEBUG) Logger.debug(TAG, "requestAudioFocus result: " + requestAudioFocus)
        } else {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }

        // screen on/off
        val phoneStateFilter = IntentFilter(Intent.ACTION_SCREEN_ON)
        phoneStateFilter.addAction(Intent.ACTION_SCREEN_OFF)
        context.registerReceiver(screenReceiver, phoneStateFilter)
    }

    // Reverses terminateActivity; unregistering needs the earlier registerReceiver, since
    // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
    // registered.
    override fun onActivityStop() {
        if (DEBUG) Logger.debug(TAG, "onDestroy enter")
        context.unregisterReceiver(screenReceiver)
        deletePlayer()

        // audio focus
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (focusHelper.isAtLeastOreo()) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest)
        } else {
            audioManager.abandonAudioFocus(audioFocusListener)
        }

        super.onActivityStop()
    }

    // started is set before getBookmarkLoginHelper so that the awakePlayback call inside it passes
    // its guard.
    override fun onActivityCreate(): Boolean {
        if (DEBUG) Logger.debug(TAG, "onStart enter")
        started = true
        getBookmarkLoginHelper()

        return super.onActivityCreate()
    }

    // started is cleared before sleep, so later focus gains cannot resume playback while the
    // screen is paused; sleep records whether the next onActivityCreate should resume.
    override fun onActivityPause() {
        if (DEBUG) Logger.debug(TAG, "onStop enter")
        started = false
        sleep()

        super.onActivityPause()
    }

    // Joins the first server URL of the file's access point with the authenticator's session key
    // followed by "/files" and a syncpoint and file version query, for example
    // "/files?syncpoint_id=7&file_version_id=3" for access point 7 and version 3. Any failure,
    // including a missing endpoint or access point id, is logged and yields an empty string.
    fun getStreamUrl(): String {
        var streamUrl = ""
        try {
            val accessPointId = streamFile?.location?.accessPointId
            val endPointId = streamFile?.location?.endpointId
            val fileVersionId = streamFile?.serverFileVersionId
            // Throwing here routes missing ids into the same catch as every other failure.
            if (accessPointId == null || endPointId == null) throw NullPointerException()
            val accessPoint = accessPointsDatabaseManager.getAccessPointOrThrow(endPointId, accessPointId) as VfsFenbezaAccessPoint
            val authenticator = svaAuthenticationHelper.createAuthenticator(accessPoint!!.protocolVersion)
            val endPoint = endpointManager.getEndpoint(endPointId)
            // Refreshes the endpoint session's auth info when its token is invalid, before the
            // server URLs are read.
            refreshSessionIfInvalid(endPoint.session)
            val connectors = endPoint.fileSystem.getServerUrls(accessPointId)
            streamUrl = apiRequestHelper.joinPaths(connectors[0], authenticator.sessionKey + "/files" + "?syncpoint_id=" + accessPointId + "&file_version_id=" + fileVersionId)
        } catch (ex: Exception) {
            Logger.error(TAG, "Error getting the stream url: " + ex.message)
            streamUrl = ""
        }
        if (DEBUG) Logger.debug(TAG, " * connector url: " + streamUrl)
        return streamUrl
    }

    // Runs from onActivityCreate: resumes when a sleep is pending, otherwise prepares a new
    // source, then schedules the screen-lock position restore if one was recorded.
    fun getBookmarkLoginHelper() {
        if (DEBUG) Logger.debug(TAG, "play enter")
        if (sleeping) {
            awakePlayback()
        } else {
            startPlayback()
        }
        // special case where we are waking up from lock and user has not tapped
        sleepPos = 0
        // lockSeekMs is cleared once the restore is scheduled, so it runs at most once per lock.
        if (lockSeekMs > 0) {
            if (DEBUG) Logger.debug(TAG, "play lockSeek > 0 : " + lockSeekMs)
            val seekMs = lockSeekMs
            lockSeekMs = 0
            MainScope().launch {
                // After 1998 ms the restore runs only if the player is still not playing. For
                // example, lockSeekMs 42000 with a stalled player gives playWhenReady true and a
                // seek to 42000 ms, while a player already resumed by awakePlayback is left alone.
                delay(1998)
                if (DEBUG) Logger.debug(TAG, "play lockSeek > 0 check for playing")
                if (!player.isPlaying) {
                    if (DEBUG) Logger.debug(TAG, "play lockSeek > 0 not playing")
                    player.playWhenReady = true
                    player.seekTo(seekMs)
                    if (DEBUG) Logger.debug(TAG, " * play playWhenReady lockSeek")
                }
            }
        }
    }

    // Replays the action the dispatcher held back; a held play is checked first, and since the two
    // are never held together, at most one is applied per call.
    override fun onItemChosen(item: VfsItem?) {
        if (DEBUG) Logger.debug(TAG, "handleSvaAuthentication enter")
        if (playOrderPending) {
            if (DEBUG) Logger.debug(TAG, "playOrder")
            player.playWhenReady = true
            playOrderPending = false
        } else {
            seekOrder?.let { seek ->
                if (DEBUG) Logger.debug(TAG, "seekOrder != null")
                player.seekTo(seek.windowIndex, seek.positionMs)
                seekOrder = null
            }
        }
    }

    // A null session is skipped; only an invalid token triggers loadAuthInfo, and anything it
    // throws reaches getStreamUrl's catch.
    private fun refreshSessionIfInvalid(session: Session?) {
        if (session == null) {
            return
        }

        if (!session.isTokenValid) {
            Logger.debug(TAG, "Session is invalid. Try to refresh token.")
            session.loadAuthInfo()
        }
    }

    // Keeps the restored bundle after the base class attaches the view.
    override fun attachView(view: VideoStreamingView, savedState: Bundle?) {
        if (DEBUG) Logger.debug(TAG, "setAndInitView enter")
        super.attachView(view, savedState)
        this.savedState = savedState
    }

    override fun getHeaders(): Map<String, String>? {
        var headers: MutableMap<String, String>? = null
        try {
            val streamStorageEndpointId = streamFile?.location?.endpointId ?: throw NullPointerException()
            val streamAccessPointId: Long = streamFile!!.location?.accessPointId!!
            val endPoint = endpointManager.getEndpoint(streamStorageEndpointId)
            headers = mutableMapOf<String, String>(
                "Authorization" to storageEndpointAuthProvider.getAccessPointToken(endPoint.session!!, streamAccessPointId)!!
            )
            // putAll runs after Authorization is set, so a syncpoint token with the same key
            // replaces it; Accept is written last and overrides any Accept among them.
            headers.putAll(storageEndpointAuthProvider.getSyncpointTokens(endPoint.session!!, streamAccessPointId))
            headers["Accept"] = "*/*"
            if (DEBUG) Logger.debug(TAG, "getHeaders() >")
        } catch (ex: Exception) {
            Logger.error(TAG, "Error getting the headers: " + ex.message)
            headers = null
        }
        return headers
    }

    // Window index and position of a seek held by dispatchSeekTo until onItemChosen applies it.
    data class SeekOrder(val windowIndex: Int, val positionMs: Long)
}
