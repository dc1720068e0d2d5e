/*
 * Plays a video embedded in a document inside a black holder frame placed over the video's
 * rectangle, as reported by the document engine. One of two backends is built at construction from
 * B2BConfig.isMediaPlayerMode(): a MediaPlayer drawing on a SurfaceView, or a VideoView. Most
 * methods branch on that same flag. playVideo drives the flow: loadVideoInfo fetches the path and
 * rectangle, checkVideoFileExists checks the file, the holder is sized and shown, setupListeners
 * wires the callbacks, and the source is set; onPrepared then resizes and starts playback. The
 * active flag and playCount are shared with posted runnables so stale work is skipped, and the
 * engine's forced-modified flag is cleared during playback and restored from forceModified on
 * hide.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.common.toast.ToastHelper;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSession;

import app.log.AppLog;
import app.log.FragmentHolder;
import app.util.DisplayUtil;

import java.io.File;
import java.io.IOException;

/**
 * Implements FragmentHolder so the host can hand over the fragment that receives the
 * recovery-timer message, and SurfaceHolder.Callback so the MediaPlayer's display follows the
 * SurfaceView's surface.
 */
public class VideoFrameLayout extends FrameLayout implements FragmentHolder, SurfaceHolder.Callback
{
	private Activity			 activity = null;
	private BaseViewerFragment fragment = null;

	private FrameLayout	holderLayout = null;
	private VideoView		videoView = null;
	private ImageView		playButton = null;

	/**
	 * Rectangle in this layout's coordinates, filled by loadVideoInfo. It becomes the holder's
	 * size and margins and is the hit area in onTouchEvent. It is null until loadVideoInfo first
	 * runs.
	 */
	public Rect	videoRect = null;

	private String	videoPath = null;
	/**
	 * Document-modified state captured when playback starts; the deferred hide in
	 * removeVideoControl writes it back to the engine.
	 */
	public	boolean	forceModified = false;

	// 0 stopped, 1 preparing, 2 playing, 3 paused
	private int status = 0;

	/**
	 * True from playVideo until removeVideoControl resets it. Every callback checks it so events
	 * arriving after a stop are ignored.
	 */
	private boolean active;
	/**
	 * Incremented on each playVideo; removeVideoControl captures it so a deferred hide skips
	 * itself when a newer playback has started.
	 */
	private int playCount = 0;

	/**
	 * Intrinsic video size set in onPrepared; resizeVideo divides by these, so they must be
	 * nonzero when it runs.
	 */
	private int		videoWidth;
	private int		videoHeight;

	/**
	 * Total size of the video files accepted so far, limited to 50 MB.
	 */
	private long totalBytes = 0;
	public ProgressDialog progressDialog = null;
	private boolean repeat = false;

	/**
	 * Position of the last ACTION_DOWN; (-100,-100) is the reset value, which lies outside the
	 * 20-pixel box around any on-screen touch, so an UP without a fresh DOWN counts as a drag.
	 */
	Point touchPoint = new Point(-100, -100);

	private MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;

    /**
     * The context is cast to Activity, so any other context type throws ClassCastException. Only
     * the backend chosen by the mode flag is created; the others stay null.
     */
    public VideoFrameLayout(Context context)
    {
        super(context);
        holderLayout = new FrameLayout(context);
		activity = (Activity) context;
		if(B2BConfig.isMediaPlayerMode()){
			mediaPlayer = new MediaPlayer();
			surfaceView = new SurfaceView(context);
		}else{
			videoView = new VideoView(context);
		}
        initViews();
    }

    public VideoFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        holderLayout = new FrameLayout(context, attrs);
		activity = (Activity) context;
		if(B2BConfig.isMediaPlayerMode()){
			mediaPlayer = new MediaPlayer();
			surfaceView = new SurfaceView(context, attrs);
		}else{
			videoView = new VideoView(context, attrs);
		}
        initViews();
    }

    public VideoFrameLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        holderLayout = new FrameLayout(context, attrs, defStyle);
		activity = (Activity) context;
		if(B2BConfig.isMediaPlayerMode()){
			mediaPlayer = new MediaPlayer();
			surfaceView = new SurfaceView(context, attrs, defStyle);
		}else{
			videoView = new VideoView(context, attrs, defStyle);
		}
        initViews();
    }

    public String getVideoRealPath()
    {
        if (videoPath == null)
            return null;
        return videoPath;
    }

	public int getVideoStatus()
	{
		return status;
	}

	@Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only acts with the VideoView backend, since videoView is null in MediaPlayer mode, and
        // only while active.
        if(holderLayout != null && videoView != null)
        {
			if(!active)
				return false;

			int x = (int) event.getX();
			int y = (int) event.getY();

			Rect	focusedRect = new Rect();

			switch(event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					touchPoint.set(x,y);
					break;
				case MotionEvent.ACTION_UP:
					// A tap means the UP lands within 10 px of the DOWN: DOWN (100,100) and UP
					// (105,95) give box (95,90,115,110), which contains the DOWN point; UP
					// (120,100) gives (110,90,130,110), which does not, so it stops.
					focusedRect.set(x-10, y-10, x+10, y+10);
					if(focusedRect.contains(touchPoint.x, touchPoint.y ) == false)
					{
						stopVideo();
						touchPoint.set(-100,-100);
						return true;
					}
					// A tap inside the video toggles playback; a tap elsewhere stops it.
					if(videoRect.contains(x,y ))
					{
						togglePlayback();
					}
					else
					{
						stopVideo();
						touchPoint.set(-100,-100);
						return true;
					}
					return true;
				case MotionEvent.ACTION_MOVE:
					break;
				// Any other action, such as a cancel, stops the video.
				default:
					stopVideo();
					touchPoint.set(-100,-100);
					return true;
			}
			return false;
        }
        return false;
    }

    @Override
    public void setFragment(Fragment fragment)
    {
        this.fragment = (BaseViewerFragment) fragment;
    }

	public void setRepeatition(boolean repeat){
		this.repeat = repeat;
	}

	public void setVideoStatus(int status)
	{
		this.status = status;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
		// Each time the surface is created or changed it is attached to the player, and it is
		// detached on destroy, so the player is not left drawing to a destroyed surface.
		if(mediaPlayer != null){
			mediaPlayer.setDisplay(surfaceHolder);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		if(mediaPlayer != null){
			mediaPlayer.setDisplay(surfaceHolder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		if(mediaPlayer != null){
			mediaPlayer.setDisplay(null);
		}
	}

	/**
	 * In MediaPlayer mode this stops and releases the player and frees the surface. Afterwards the
	 * view and player fields are null, so stopVideo returns early on its null checks.
	 */
	public void releasePlayer(){
		if(B2BConfig.isMediaPlayerMode()){
			mediaPlayer.stop();
			mediaPlayer.release();

			surfaceView.getHolder().removeCallback(this);
			surfaceView.getHolder().getSurface().release();
			holderLayout.removeView(surfaceView);
			this.mediaPlayer = null;
			this.surfaceView = null;
		}
		this.holderLayout = null;
		this.videoView = null;
		this.progressDialog = null;
	}

    /**
     * Does nothing while the view is hidden. Pausing sets status 3 and shows the play button;
     * resuming sets status 2 and hides it. In VideoView mode, a view that is not playing and
     * cannot pause is torn down instead of started.
     */
    public void togglePlayback()
    {
		if(B2BConfig.isMediaPlayerMode()){
			if(surfaceView.getVisibility() != VISIBLE)
				return;
			if(mediaPlayer.isPlaying())
			{
				mediaPlayer.pause();
				setVideoStatus(3);
				playButton.setVisibility(View.VISIBLE);
			}
			else
			{
				mediaPlayer.start();
				setVideoStatus(2);
				playButton.setVisibility(View.GONE);
			}
		}else {
			if (videoView.getVisibility() != VISIBLE)
				return;
			if (videoView.isPlaying()) {
				if (videoView.canPause()) {
					videoView.pause();
					setVideoStatus(3);
					playButton.setVisibility(View.VISIBLE);
				}
			} else {
				if (!videoView.canPause()) {
					removeVideoControl();
				} else {
					videoView.start();
					setVideoStatus(2);
					playButton.setVisibility(View.GONE);
				}
			}
		}
    }

    /**
     * Acts only when the backend exists, the layout is active and the status is 2 or 3; with
     * status 0 or 1 it returns without change.
     */
    public void stopVideo()
    {
		AppLog.logInfo("VideoFrameLayout","onStopVideo");

		if(B2BConfig.isMediaPlayerMode()){
			if(mediaPlayer == null){
				return;
			}
		}else{
			if (videoView == null) {
				return;
			}
		}

		if(!active){
			return;
		}

		int playStatus = status;

		if( playStatus == 2 || playStatus == 3)
			removeVideoControl();
    }

    public void removeVideoControl()
    {
		AppLog.logInfo("VideoFrameLayout","removeVideoCtrl");

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// In VideoView mode, an inactive layout or a null holder falls to the second test, where
		// mediaPlayer is always null, so the method only resets the state. In MediaPlayer mode the
		// test is just whether the player and surface still exist.
		if((active && holderLayout != null && !B2BConfig.isMediaPlayerMode()) ? videoView == null : (mediaPlayer == null || surfaceView == null)){
			active = false;
			setVideoStatus(0);
			return;
		}

		// Playback stops at once; hiding the views is deferred below.
		if(B2BConfig.isMediaPlayerMode()){
			if(mediaPlayer.isPlaying())
				mediaPlayer.stop();
		}else{
			if(videoView.isPlaying())
				videoView.stopPlayback();
		}

		// Hiding is posted to run after the current event. It rechecks active and the play count,
		// so it does nothing if the layout was already deactivated or another video was started.
		final int removedPlay = playCount;
		new Handler().post(new Runnable()
		{
			@Override
			public void run()
			{
				if(active && removedPlay == playCount)
				{
					if(B2BConfig.isMediaPlayerMode()){
						surfaceView.setVisibility(View.GONE);
					}else{
						videoView.setVisibility(View.GONE);
					}
					holderLayout.setVisibility(View.GONE);
					active = false;
					setVideoStatus(0);
					// Restores the engine's forced-modified flag; if the document was modified,
					// the fragment is also asked to reset its recovery timer.
					if(activity != null && EvInterface.getInterface() != null)
					{
						{
							EvInterface.getInterface().ISetForceDocumentModified(forceModified);
							if(forceModified)
								fragment.onActivityMessage(PhBaseDefine.ActivityMsg.ON_RECOVERY_RESET_TIMER, 0, 0, 0, 0);
						}
					}
				}
			}
		});
		// Listeners are cleared synchronously, so the stopped player's prepared or completion
		// callbacks cannot restart anything; setupListeners installs them again on the next
		// playVideo.
		if(B2BConfig.isMediaPlayerMode()){
			surfaceView.setOnClickListener(null);
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnPreparedListener(null);
		}else {
			videoView.setOnClickListener(null);
			videoView.setOnCompletionListener(null);
			videoView.setOnPreparedListener(null);
		}
    }

    /**
     * Fits the video inside videoRect while keeping its aspect ratio. For a 400x300 rect and
     * 1920x1080 video, 1080*400=432000 is not above 1920*300=576000, so height becomes
     * 1080*400/1920=225, giving 400x225 centered by gravity. Integer division truncates.
     */
    public void resizeVideo()
    {
        int newWidth = videoRect.width();
        int newHeight = videoRect.height();

        // Fit the video into the frame while keeping its aspect ratio
        if (videoHeight * newWidth > videoWidth * newHeight) {
            newWidth = videoWidth * newHeight / videoHeight;
        } else {
            newHeight = videoHeight * newWidth / videoWidth;
        }

		final ViewGroup.LayoutParams params;
		if(B2BConfig.isMediaPlayerMode()){
			params = surfaceView.getLayoutParams();
		}else{
			params = videoView.getLayoutParams();
		}
        // The view's own params object is changed in place; the posted setLayoutParams applies it
        // and requests layout only if still active.
        params.width = newWidth;
        params.height = newHeight;

		new Handler().post(new Runnable()
		{
			@Override
			public void run()
			{
				if(active)
				{
					if(B2BConfig.isMediaPlayerMode()){
						surfaceView.setLayoutParams(params);
					}else{
						videoView.setLayoutParams(params);
					}
				}
			}
		});
    }

    /**
     * Stops a current playback first, then sets status 1 and shows the progress dialog before
     * querying the engine. On a false return the dialog is still showing, so the caller must
     * dismiss it, as playVideo does. Returns false when the engine is absent, the path is null or
     * empty, or the rectangle is empty.
     */
    public boolean loadVideoInfo()
    {
        AppLog.logMessage("VideoFrameLayout","setSelectedVideoInfo");

        if( active )
        {
			if(B2BConfig.isMediaPlayerMode()){
				if(mediaPlayer != null && mediaPlayer.isPlaying()){
					removeVideoControl();
				}
			}else{
				if( videoView != null && (videoView.isPlaying() || !videoView.canPause()) ) {
					removeVideoControl();
				}
			}
	  }


		setVideoStatus(1);
		showProgress(true);

        if (EvInterface.getInterface() == null)
            return false;

        boolean b0_tmp = B2BConfig.useNetworkVideoPath();
        videoPath = EvInterface.getInterface().IGetVideoPath(b0_tmp);
        if (videoPath == null)
            return false;

        if (videoPath.length() == 0)
            return false;

        AppLog.logInfo("VideoFrameLayout","EngineGetVideoPath" + videoPath);

        videoRect = new Rect();
        EvInterface.getInterface().IGetVideoRect(videoRect);
        if (videoRect.isEmpty())
            return false;

        if (videoRect.height() == 0 || videoRect.width() == 0)
            return false;

        AppLog.logInfo("VideoFrameLayout","mRcVideo L " + videoRect.left + "T " + videoRect.top + "R " + videoRect.right + "B " + videoRect.bottom);

        return true;
    }

    /**
     * Returns false without wiring anything unless the backend exists and active is already true,
     * which is why playVideo sets active first. Every call replaces the previous listeners.
     */
    public boolean setupListeners()
    {
		if(B2BConfig.isMediaPlayerMode()){
			if(surfaceView == null || mediaPlayer == null)
				return false;
		}else{
			if (videoView == null)
				return false;
		}

        if(!active)
            return false;

		if(B2BConfig.isMediaPlayerMode()){
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(final MediaPlayer mp) {
					AppLog.logInfo("VideoFrameLayout", "onPrepared");

					// The progress dialog is dismissed before the active check, so it is not left
					// open after a stop.
					showProgress(false);

					if (!active)
						return;

					videoWidth = mp.getVideoWidth();
					videoHeight = mp.getVideoHeight();

					// With zero dimensions the video is not started and the status stays 1.
					if ((videoWidth != 0) && (videoHeight != 0)) {
						resizeVideo();
						setVideoStatus(2);
						mediaPlayer.start();

						if(activity != null && EvInterface.getInterface() != null)
							{
								// Saves whether the document was modified and clears the engine's
								// forced flag; the deferred hide in removeVideoControl writes the
								// saved value back.
								forceModified = EditAPI.getInstance().isDocumentModified();
								EvInterface.getInterface().ISetForceDocumentModified(false);
							}
						}
					}
			});

			surfaceView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean b) {

				}
			});

			// Consumes every touch on the surface and toggles playback on ACTION_UP.
			surfaceView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (surfaceView.getVisibility() != VISIBLE)
						return true;
					if (event.getAction() == MotionEvent.ACTION_UP) {
						togglePlayback();
					}
					return true;
				}
			});

			// Any drag event over the video stops playback; returning false declines the drag.
			surfaceView.setOnDragListener(new View.OnDragListener() {
				@Override
				public boolean onDrag(View v, DragEvent event) {
					removeVideoControl();
					return false;
				}
			});

			surfaceView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
		        }
			});

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// With repeat set, the same path is reset, loaded and prepared again;
					// otherwise playback ends and the views are hidden.
					if (repeat) {
						mediaPlayer.reset();
						prepareMediaPlayer(new Runnable() {
							@Override
							public void run() {
								if (active) {
									try {
										mediaPlayer.setDataSource(videoPath);
									} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
										e.printStackTrace();
									}
								}
							}
						});

					} else {
						removeVideoControl();
					}
				}
			});

			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					AppLog.logInfo("VideoFrameLayout", "onError");
					// Returning true marks the error handled, so MediaPlayer does not also call
					// the completion listener.
					if (!active)
						return true;

					removeVideoControl();
					StyledAlertDialog.StyledBuilder dialog = new StyledAlertDialog.StyledBuilder(activity, StyledAlertDialog.getDialogStyle());
					dialog.setTitle(activity.getString(StringRes.dialog_video_title));
					dialog.setIcon(android.R.drawable.ic_dialog_alert);
					dialog.setMessage(activity.getString(StringRes.string_video_play_error));
					dialog.setNegativeButton(activity.getString(StringRes.cm_btn_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.show();
					return true;
				}
			});
		}else{
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{
				@Override
				public void onPrepared(final MediaPlayer mp)
				{
					AppLog.logInfo("VideoFrameLayout","onPrepared");

					if(!active)
						return;

					videoWidth = mp.getVideoWidth();
					videoHeight = mp.getVideoHeight();

					// Zero dimensions hide the progress but leave the video unstarted.
					if ((videoWidth == 0) || (videoHeight == 0))
					{
						showProgress(false);
						return;
					}

					resizeVideo();
					showProgress(false);

					videoView.start();
					if(activity != null && EvInterface.getInterface() != null)
					{
						{
							forceModified = EditAPI.getInstance().isDocumentModified();
							EvInterface.getInterface().ISetForceDocumentModified(false);
							// Status 2 is set only inside the engine check, so without an activity
							// or engine the status stays 1 while the video plays.
							setVideoStatus(2);
						}
					}
				}
			});

		videoView.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View view, boolean b)
			{

			}
		});

		videoView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (videoView.getVisibility() != VISIBLE)
					return true;
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					togglePlayback();
				}
				return true;
			}
		});

		videoView.setOnDragListener(new View.OnDragListener()
		{
			@Override
			public boolean onDrag(View v, DragEvent event)
			{
				removeVideoControl();
				return false;
			}
		});

		videoView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});

			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					if(repeat)
					{
						// Repeat reloads the path on the view's thread; setVideoPath prepares
						// again and the prepared listener restarts playback.
						videoView.post(new Runnable()
						{
							@Override
							public void run()
							{ 						if(active)
								videoView.setVideoPath(videoPath);
							}
						});
					}
					else
					{
						removeVideoControl();
					}
				}
			});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				AppLog.logInfo("VideoFrameLayout","onError");
				// Returns true after an inactive error too, so no completion callback follows.
				if(!active)
					return true;

				removeVideoControl();
				StyledAlertDialog.StyledBuilder dialog = new StyledAlertDialog.StyledBuilder(activity, StyledAlertDialog.getDialogStyle());
				dialog.setTitle(activity.getString(StringRes.dialog_video_title));
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.setMessage(activity.getString(StringRes.string_video_play_error));
				dialog.setNegativeButton(activity.getString(StringRes.cm_btn_ok), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				dialog.show();
				return true;
			}
		});

		}
        return true;
    }

    /**
     * The holder starts as a 1x1 black frame at index 0, behind other children; playVideo later
     * gives it the video's size and position. The 27 dp play button is added last, so it draws
     * over the video.
     */
    public void initViews()
    {
        if(holderLayout == null)
            return;

        holderLayout.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
        holderLayout.setBackgroundColor(Color.BLACK);
        addView(holderLayout, 0);
		if(B2BConfig.isMediaPlayerMode()){
			surfaceView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			surfaceView.setZOrderMediaOverlay(true);
			holderLayout.addView(surfaceView, 0);
			surfaceView.getHolder().addCallback(this);
		}else{
			if(videoView != null){
				videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
				videoView.setZOrderMediaOverlay(true);
				holderLayout.addView(videoView, 0);
			}
		}

        playButton = new ImageView(activity);
        playButton.setBackgroundResource(DrawableRes.btn_play_n);
        playButton.setVisibility(View.GONE);
        playButton.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dpToPx( getContext(), 27.0f), DisplayUtil.dpToPx( getContext(), 27.0f), Gravity.CENTER));
        holderLayout.addView(playButton);
    }


	public void showProgress(boolean isShow)
	{
		// One dialog is created lazily and reused; cancelling it calls stopVideo before
		// dismissing.
		if(progressDialog == null)
		{
			progressDialog = DialogFactory.getInstance().createProgressDialog( activity, 0, StringRes.dm_progress_loading );
			progressDialog.setIndeterminate(true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					stopVideo();
					dialog.dismiss();
				}
			});
		}

        if(progressDialog == null)
			return;

		if(isShow)
		{
			if(!progressDialog.isShowing())
				progressDialog.show();
		}
		else
		{
			progressDialog.dismiss();
		}
	}

	/**
	 * Expects videoPath from a successful loadVideoInfo. On a missing file it dismisses the
	 * progress and shows a toast whose text depends on whether the session has a secure file.
	 */
	public boolean checkVideoFileExists()
	{
		File file = new PLFile(videoPath);
		boolean isExist = file.exists();

		if( !isExist )
		{
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (SdkSession.getInstance().hasSecureFile() == true) {
				ToastHelper.show(activity, StringRes.string_not_support_playing_video);
			} else {
				ToastHelper.show(activity, StringRes.string_video_cannot_find_file);
			}
		}

		return isExist;
	}

	/**
	 * Returns false on failure after showing a toast; on success the source is set but playback
	 * only starts once onPrepared fires. The page and replay arguments are not read.
	 */
	public boolean playVideo(int currentPage, int currentReplayStatus)
	{
		AppLog.logInfo("VideoFrameLayout","onPlayVideo");

		boolean success = loadVideoInfo();
		if( !success )
		{
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (SdkSession.getInstance().hasSecureFile()) {
				ToastHelper.show(activity, StringRes.string_not_support_playing_video);
			} else {
				ToastHelper.show(activity, StringRes.string_video_cannot_find_file);
			}
			return false;
		}

		success = checkVideoFileExists();
		if( !success )
			return false;

		this.forceModified = EditAPI.getInstance().isDocumentModified();


		// The cast holds because initViews gave the holder FrameLayout params; the margins put its
		// top-left at the video rect's corner.
		FrameLayout.LayoutParams holderLp = (FrameLayout.LayoutParams) holderLayout.getLayoutParams();
		holderLp.width = videoRect.width();
		holderLp.height = videoRect.height();

		holderLp.leftMargin = videoRect.left;
		holderLp.topMargin = videoRect.top;
		AppLog.logInfo("VideoFrameLayout","Holder W " + holderLp.width + " Holder H " + holderLp.height);
		AppLog.logInfo("VideoFrameLayout","Holder X " + holderLayout.getX() + " Holder Y " + holderLayout.getY());
		holderLayout.setLayoutParams(holderLp);

		if(B2BConfig.isMediaPlayerMode()){
			surfaceView.setVisibility(View.VISIBLE);
		}else{
			videoView.setVisibility(View.VISIBLE);
		}
		holderLayout.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);

		playButton.setVisibility(View.GONE);

		// Set before setupListeners, which refuses to run while inactive, and before the source is
		// set, because the runnables check it.
		this.active = true;
		playCount++;

		setupListeners();

		// In MediaPlayer mode the source is set and prepared synchronously here; in VideoView mode
		// setVideoPath is posted to the view's queue.
		if(B2BConfig.isMediaPlayerMode()){
			mediaPlayer.reset();
			prepareMediaPlayer(new Runnable() {
				@Override
				public void run() {
					if(active) {
						try {
							mediaPlayer.setDataSource(videoPath);
						} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}else {
			videoView.post(new Runnable() {
				@Override
				public void run() {
					if (active) {
						videoView.setVideoPath(videoPath);
					}
				}
			});
		}
		return true;
	}

	/**
	 * Order matters: reset, set the data source via the runnable, set the stream type (MediaPlayer
	 * requires this before prepare), then prepare synchronously. Exceptions are logged and, while
	 * active, end playback with an error message.
	 */
	private void prepareMediaPlayer(Runnable runnable) {
		try {
			mediaPlayer.reset();
			// setDataSource errors are only printed inside the runnable, and an inactive runnable
			// sets no source at all; the player then has no source and prepare throws
			// IllegalStateException into the catch.
			runnable.run();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();
		} catch (IllegalStateException | IOException e) {
			e.printStackTrace();
			if (active) {
				showProgress(false);
				removeVideoControl();
				StyledAlertDialog.StyledBuilder dialog = new StyledAlertDialog.StyledBuilder(activity, StyledAlertDialog.getDialogStyle());
				dialog.setTitle(activity.getString(StringRes.dialog_video_title));
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.setMessage(activity.getString(StringRes.string_video_play_error));
				dialog.setNegativeButton(activity.getString(StringRes.cm_btn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}

    /**
     * Returns true if the file is 50 MB or larger, or its size cannot be added to the total limit.
     * @param bytes media file size
     * @param path file path
     * @return whether the size limit is exceeded
     */
    public boolean exceedsSizeLimit(long bytes, String path){
        // The limit is 1024*1024*50 = 52,428,800 bytes, which fits in an int. A file under it is
        // still reported as exceeding when reserveFileSize cannot add it to the total.
        if(bytes < (1024 * 1024) * 50){
            return !reserveFileSize(path);
        } else {
			return true;
		}
    }

    // Adds the file's size to the running total if the total stays under 50 MB
    public boolean reserveFileSize(String path){
        // The size comes from the file on disk, not from the caller's byte count; a missing file
        // is refused, so exceedsSizeLimit reports it as exceeding.
        PLFile file = new PLFile(path);
        if(file.exists() == false)
            return false;
        long bytes = file.length();

        // With 25 MB already reserved, a 30 MB file gives 55 MB, which is not under the limit, so
        // the total stays unchanged and false is returned.
        if(totalBytes + bytes < (1024 * 1024) * 50){
            totalBytes = totalBytes + bytes;
            return true;
        }
        return false;
    }
}
