/*
 * Maps gestures from SlideGestureDetector onto slideshow actions, according to a mode value set by
 * the activity. In modes 1 and 9, a tap first tries a hyperlink, then a video at the tapped point,
 * and otherwise advances the slide; a fling turns pages. Mode 2 passes touches to a
 * PointerDrawView, and modes 4 and 6 send pen strokes to the engine through EvInterface as HID
 * actions or batches of pen positions. gestureState carries the current gesture across callbacks,
 * so moves and ups act only after an accepted down. A tapped video moves through three states
 * (frame shown with a button, playing, none), and network URLs open in an external viewer.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.privenex.common.toast.ToastHelper;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.sdk.SdkSession;
import app.config.FileUtils.FeatureFlags;
import app.log.AppLog;
import app.util.DisplayUtil;

public class SlideShowGestureProcessor implements SlideGestureDetector.GestureListener, E.EV_HID_ACTION, E.EV_SLIDESHOW_PLAY_TYPE
{
	/**
	 * getVideoPathAt fills outScreenRect with the video's screen area; an empty or null path means
	 * no video at that point.
	 */
	public static abstract interface SlideShowListener
	{
		public abstract void onNextPage();

		public abstract void onPreviousPage();
		public abstract void onDoubleTapAction();
		
		public abstract String getVideoPathAt(int x, int y, Rect outScreenRect);
	}

	private SlideShowActivity activity;
	private SlideShowListener listener = null;
	private boolean usesPrimaryView = false;
	private View primaryView = null;
	private View secondaryView = null;
	private PointerDrawView pointerView = null;
	/**
	 * Values acted on here: 1 and 9 present slides, 2 drives the pointer view, 4 and 6 draw with
	 * the pen, and 7 returns to mode 1 on a tap or fling.
	 */
	private int mode = 0;
	// 0 idle, 1 touch down, 2 fling, 3 double tap
	private int gestureState = 0;
	/**
	 * One move batch of samples at a time; index 0 also holds the down point. A batch fills at
	 * most 100 entries, because larger ones are reduced to the current point.
	 */
	private int[] historyX = new int[256];
	private int[] historyY = new int[256];
	private int[] historyTime = new int[256];
	private int[] historyPressure = new int[256];
	private int historyCount = 0;
	
	private RelativeLayout videoFrame = null;
	private ImageView videoButton = null;
	private String videoPath = null;
	private VideoView videoView = null;
	private int videoState = VIDEO_STATE_NONE;
	/**
	 * Decides whether a path is a network URL and whether the current page advances on a click.
	 */
	private SlideEffectHelper videoChecker = new SlideEffectHelper();
	private boolean videoLoop = false;
	
	/**
	 * Set by finishPenStroke; the next down in mode 4 clears it and resets a touch-down state left
	 * hanging.
	 */
	private boolean pendingFinish = false;
	/**
	 * True from the pen down until the pen up.
	 */
	private boolean penDrawing = false;
	
	private EvInterface evInterface = EvInterface.getInterface();

	/**
	 * The detector is built with double tap turned off. It listens on the primary view when OpenGL
	 * is used and on the secondary view otherwise.
	 */
	SlideShowGestureProcessor(Activity activity, SlideShowListener listener, View primaryView, View secondaryView, PointerDrawView pointerView, boolean usesOpenGL)
	{
		gestureDetector = new SlideGestureDetector(activity, this, false);
		this.activity = (SlideShowActivity) activity;
		this.listener = listener;
		usesPrimaryView = usesOpenGL;
		this.primaryView = primaryView;
		this.secondaryView = secondaryView;

		if (usesOpenGL)
			this.primaryView.setOnTouchListener(gestureDetector);
		else
			this.secondaryView.setOnTouchListener(gestureDetector);

		this.pointerView = pointerView;
	}

	
	public boolean onDoubleTapConfirmed(MotionEvent e)
	{
		AppLog.logMessage("SlideShowGestureProc", "onDoubleTapConfirmed");
		
		// Returns false whatever the listener does.
		listener.onDoubleTapAction();

		
		return false;
	}
	
	public boolean onDoubleTap(MotionEvent paramMotionEvent)
	{
		AppLog.logMessage("SlideShowGestureProc", "onDoubleTap");
		
		// State 3 makes onTouchDown ignore downs until an up clears it.
		gestureState = 3;
		return false;
	}

	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY)
	{
		AppLog.logMessage("SlideShowGestureProc", "onFling");
		
		// Only the dominant axis counts; a vertical fling turns pages only under one B2B company
		// setting.
		switch (this.mode)
		{
		case 1:
		case 9:
			if (Math.abs(velocityX) > Math.abs(velocityY))
			{
				// State 2 lets the next onTouchDown start a new gesture and stops onTouchUp from
				// clearing it.
				gestureState = 2;
				
				if (videoView != null)										// 재생중이던 미디어 종료 
					stopVideo();	
				
				// If the page does not advance on a click, the fling is consumed without a page
				// change.
				if(videoChecker.isAdvanceOnClick(evInterface.IGetConfig().nCurPage) == true){
					
				
					// A positive velocity means a swipe right (or down), which goes back a page.
					if (velocityX > 0.0f)
						listener.onPreviousPage();
					else
						listener.onNextPage();
				}
			}
			else if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER && Math.abs(velocityX) < Math.abs(velocityY))
			{
				gestureState = 2;
				
				if(videoChecker.isAdvanceOnClick(evInterface.IGetConfig().nCurPage)==true){
				
					if (velocityY > 0.0f)
						listener.onPreviousPage();
					else
						listener.onNextPage();
				}
				
			}
			
			break;
		case 7:
			// In mode 7, any fling or tap returns the activity to mode 1.
			activity.changeMode(1);
			break;
		}

		return true;
	}

	public boolean onSingleTapConfirmed(MotionEvent event)
	{
		AppLog.logMessage("SlideShowGestureProc", "onSingleTapConfirmed");
		// A tap that still finds the fling state is swallowed and clears it.
		if (gestureState == 2)
		{
			gestureState = 0;
			return false;
		}

		switch (this.mode)
		{
		case 1:
		case 9:
			int tapX = (int) event.getX();
			int tapY = (int) event.getY();

			// The order matters: a hyperlink wins over a video, and only a tap that hits neither
			// stops playback and advances.
			if (handleHyperLink(tapX, tapY))
				return false;

			if (handleVideoTap(tapX, tapY))
				return false;

			if (videoView != null)
				stopVideo();

			if(videoChecker.isAdvanceOnClick(evInterface.IGetConfig().nCurPage)==true){
				listener.onNextPage();
			}
			break;
		case 7:
			activity.changeMode(1);
			break;
		}

		gestureState = 0;
		return false;
	}
	
	

	/**
	 * Mode 4 disables double tap in the detector, which puts every down outside the tap region, so
	 * pen moves reach onTouchMove at once and no tap is confirmed.
	 */
	void setMode(int mode)
	{
		this.mode = mode;
		gestureDetector.setDoubleTapDisabled(mode == 4);
	}


	public boolean onTouchDown(MotionEvent event)
	{
		AppLog.logMessage("SlideShowGestureProc", "onTouchDown");
		
		// Clears what finishPenStroke left: if that stroke's touch-down state is still 1, it is
		// reset so this down is accepted.
		if (pendingFinish && this.mode == 4)
		{
			pendingFinish = false;

			if (gestureState == 1)
				gestureState = 0;
		}

		// A down during state 1 or 3 is ignored.
		if (gestureState != 0 && gestureState != 2)
			return true;

		gestureState = 1;

		switch (mode)
		{
		case 2:
			activity.setPageButtonsEnabled(false);
			pointerView.handleTouch(event);
			break;
		case 4:
		case 6:
			// The tool type picks the pen mode. With a stylus, pen type 2 sets mode 1 and type 5
			// sets mode 4; with any other tool, type 1 sets mode 2 and type 4 sets mode 5. Other
			// types leave the mode as it is.
			int penType = evInterface.IGetPenType();

			if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS)
			{
				switch (penType)
				{
				case 2:
					evInterface.ISetPenMode(1, true);
					break;
				case 5:
					evInterface.ISetPenMode(4, true);
					break;
				}
			}
			else
			{
				switch (penType)
				{
				case 1:
					evInterface.ISetPenMode(2, true);
					break;
				case 4:
					evInterface.ISetPenMode(5, true);
				}
			}

			activity.setPageButtonsEnabled(false);
			evInterface.IStopSlideEffect();
			// The down point is stored as sample 0, so finishPenStroke can end the stroke there if
			// no move arrives; action 0 starts the stroke.
			historyX[0] = (int) event.getX();
			historyY[0] = (int) event.getY();
			historyTime[0] = (int) event.getEventTime();
			historyPressure[0] = DisplayUtil.getPenPressure(event, -1);
			historyCount = 1;
			sendHidAction(0, (int) event.getX(), (int) event.getY(), (int) event.getEventTime(), DisplayUtil.getPenPressure(event, -1));
			penDrawing = true;
		}

		return true;
	}

	/**
	 * Hides the frame and button only if the button was found, and resets the state either way;
	 * playback itself is not stopped.
	 */
	void stopVideoFrame()
	{
		if (videoButton != null)
		{
			videoFrame.setVisibility(View.GONE);
			videoButton.setVisibility(View.GONE);
		}

		videoState = VIDEO_STATE_NONE;
	}


	public boolean onTouchUp(MotionEvent event)
	{
		AppLog.logMessage("SlideShowGestureProc", "onTouchUp");
		
		// Only a gesture whose down was accepted ends a pointer or pen stroke; action 2 is the
		// stroke's end.
		if (gestureState == 1)
		{
			switch (mode)
			{
			case 2:
				activity.setPageButtonsEnabled(true);
				pointerView.handleTouch(event);
				break;
			case 4:
			case 6:
				activity.setPageButtonsEnabled(true);
				sendHidAction(2, (int) event.getX(), (int) event.getY(), (int) event.getEventTime(), DisplayUtil.getPenPressure(event, -1));
				penDrawing = false;
			}
		}

		// A fling state survives the up so the next gesture can see it.
		if (gestureState != 2)
			gestureState = 0;

		return true;
	}


	public boolean onTouchMove(MotionEvent event1, MotionEvent event, float disX, float disY)
	{
		AppLog.logMessage("SlideShowGestureProc", "onTouchMove");
		
		// Moves count only inside an accepted touch-down; after finishPenStroke the state is 0, so
		// later moves are dropped.
		if (gestureState != 1)
			return true;

		switch (mode)
		{
		case 2:
			pointerView.handleTouch(event);
			break;
		case 4:
			int count = event.getHistorySize();
			int i;
			
			// With 3 historical samples, indices 0 to 2 take them, index 3 takes the current
			// point, and count becomes 4. A batch with 0 samples, or 100 or more, sends only the
			// current point.
			if ((count > 0) && (count < 100))
			{
				for (i = 0; i < count; ++i)
				{
					historyX[i] = (int)event.getHistoricalX(i);
					historyY[i] = (int)event.getHistoricalY(i);
					historyTime[i] = (int)event.getHistoricalEventTime(i);
					historyPressure[i] = DisplayUtil.getPenPressure(event, i);
				}
				historyX[count] = (int)event.getX();
				historyY[count] = (int)event.getY();
				historyTime[count] = (int)event.getEventTime();
				historyPressure[count] = DisplayUtil.getPenPressure(event, -1);
				count++;
			}
			else
			{
				count = 1;
				historyX[0] = (int)event.getX();
				historyY[0] = (int)event.getY();
				historyTime[0] = (int)event.getEventTime();
				historyPressure[0] = DisplayUtil.getPenPressure(event, -1);
			}
			
			historyCount = count;
			sendPenPositions(historyX, historyY, historyTime, historyPressure, count);
			
			break;
		case 6:
			// Mode 6 sends each move as a single HID action 1 instead of a batch.
			sendHidAction(1, (int) event.getX(), (int) event.getY(), (int) event.getEventTime(), DisplayUtil.getPenPressure(event, -1));
		}

		return true;
	}

	/**
	 * A network URL goes to an external viewer and the state returns to none. A local file plays
	 * in the VideoView sized to the video's rect, and when looping is on it restarts on
	 * completion.
	 */
	private void playVideoView(Rect screenRect, final String path)
	{
		videoButton.setVisibility(View.INVISIBLE);

		boolean handleInternally = videoChecker.isNetworkUrl(path);

		if (handleInternally)
		{
			videoState = VIDEO_STATE_NONE;
			openVideoExternal(path);
		}
		else
		{
			this.videoView = (VideoView) activity.findViewById(IdRes.videoview);
			this.videoView.setVideoPath(path);
			this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mediaPlayer)
				{
					if (videoLoop)
					{
						videoView.post(new Runnable()
						{
							@Override
							public void run()
							{
								videoView.setVideoPath(path);
								videoView.start();
							}
						});
					}
					else
						stopVideo();
				}
			});

			// The layout params are changed in place; the frame's requestLayout below applies the
			// new size.
			ViewGroup.LayoutParams params = this.videoView.getLayoutParams();
			params.width = screenRect.width();
			params.height = screenRect.height();

			this.videoFrame.setBackgroundColor(0xFF000000);
			this.videoFrame.requestLayout();

			this.videoView.setVisibility(View.VISIBLE);
			this.videoView.start();

			this.videoState = VIDEO_STATE_PLAYING;
		}
	}

	

	/**
	 * The third coordinate is always 0, and the activity is told after every HID action.
	 */
	private void sendHidAction(int action, int x, int y, int time, int pressure)
	{
		evInterface.IHIDAction(action, x, y, 0, time, pressure);
		activity.onHidActionSent();
	}
	
	private void sendPenPositions(int[] x, int[] y, int[] time, int[] pen, int count)
	{
		evInterface.ISetPenPosition(x, y, time, pen, count);
	}

	/**
	 * Always marks a finish as pending, but ends the stroke only while drawing in mode 4, using
	 * the last stored sample: with historyCount 4, index 3.
	 */
	void finishPenStroke()
	{
		pendingFinish = true;

		if (!penDrawing || mode != 4)
			return;

		int lastX = historyCount - 1;
		int lastY = historyCount - 1;
		int lastTime = historyCount - 1;
		int lastPen = historyCount - 1;

		activity.setPageButtonsEnabled(true);
		sendHidAction(2, historyX[lastX], historyY[lastY], historyTime[lastTime], historyPressure[lastPen]);
		// With the state at 0, the coming up sends no second end action.
		gestureState = 0;
	}

	private void showVideoFrame(Rect screenRect, String videoPath)
	{
		// Under one B2B company setting, video is refused while a secure file is open.
		if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.FASOO && SdkSession.getInstance().hasSecureFile())
		{
			ToastHelper.instance.show(activity, activity.getString(StringRes.string_not_support_playing_video));
			return;
		}
		
		boolean handleInternally = videoChecker.isNetworkUrl(videoPath);

		// A local video already playing is stopped before the frame moves.
		if (!handleInternally && this.videoView != null)
			stopVideo();

		this.videoFrame = ((RelativeLayout) this.activity.findViewById(IdRes.videoframelayout));
		this.videoButton = ((ImageView) this.activity.findViewById(IdRes.slide_video_btn));

		RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) this.videoFrame.getLayoutParams();
		frameParams.width = screenRect.width();
		frameParams.height = screenRect.height();
		// The frame takes the video's rect with a transparent background; playVideoView turns it
		// black when playback starts.
		this.videoFrame.setX(screenRect.left);
		this.videoFrame.setY(screenRect.top);
		this.videoFrame.setBackgroundColor(0);
		this.videoFrame.requestLayout();
		this.videoFrame.setVisibility(View.VISIBLE);
		this.videoButton.setVisibility(View.VISIBLE);
		this.videoState = VIDEO_STATE_IDLE;
	}

	private void openVideoExternal(String path)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(path), "video/*");
		activity.startActivity(intent);
	}

	/**
	 * Returns true when the tap was used by a video. Successive taps on one video show the frame,
	 * then play, then pause or resume; a different path stops the old playback first.
	 */
	private boolean handleVideoTap(int tapX, int tapY)
	{
		Rect outScreenRect = new Rect();
		String path = null;

		if (listener != null)
			path = listener.getVideoPathAt(tapX, tapY, outScreenRect);

		if (TextUtils.isEmpty(path))
			return false;

		if (!checkVideoFile(path))
			return false;

		if (!path.equals(videoPath))
		{
			videoPath = path;

			if (this.videoView != null)
				stopVideo();
		}
		
		// The loop flag is read from the engine on every tap, so the completion listener sees the
		// latest value.
		videoLoop = evInterface.IGetSlideShowVideoInfo().bLoop;

		switch (videoState)
		{
		case VIDEO_STATE_NONE:
			showVideoFrame(outScreenRect, videoPath);
			break;
		case VIDEO_STATE_IDLE:
			playVideoView(outScreenRect, videoPath);
			break;
		case VIDEO_STATE_PLAYING:
			if (videoChecker.isNetworkUrl(videoPath))
			{
				// Returning false lets the tap fall through to page advance.
				return false;
			}
			else if (this.videoView.isPlaying() && this.videoView.canPause())
			{
				this.videoView.pause();
			}
			else
			{
				// A video that cannot be paused is stopped instead of resumed.
				if (!this.videoView.canPause())
					stopVideo();
				else
					this.videoView.start();
			}
			break;
		default:
			return false;
		}

		return true;
	}

	void stopVideo()
	{
		// A network URL never used the VideoView, so only the frame and button are hidden.
		boolean handleInternally = videoChecker.isNetworkUrl(videoPath);

		if (!handleInternally)
		{
			if (this.videoView == null)
				return;
			
			if (this.videoView.isPlaying())
				this.videoView.stopPlayback();

			this.videoView.setOnCompletionListener(null);
			this.videoView.setVisibility(View.GONE);
		}

		this.videoFrame.setVisibility(View.GONE);
		this.videoButton.setVisibility(View.GONE);

		this.videoState = VIDEO_STATE_NONE;
	}

	/**
	 * Network URLs are accepted unchecked; a local path must exist, and otherwise a toast says
	 * why, naming the secure-file case separately.
	 */
	private boolean checkVideoFile(String path)
	{
		if (videoChecker.isNetworkUrl(path))
			return true;
		
		PLFile file = new PLFile(path);
		
		if (file.exists())
			return true;

		int msgID = SdkSession.getInstance().hasSecureFile() ? StringRes.string_not_support_playing_video : StringRes.string_video_cannot_find_file;
		
		ToastHelper.instance.show(activity, msgID);
		
		return false;
	}
	
	private boolean handleHyperLink(int tapX, int tapY)
	{
		// Queried before the flag check, but when FeatureFlags.isUnrestricted() is true every tap
		// counts as handled, so none reaches video or page advance.
		EV.HYPER_LINK_EDITOR linkInfo = evInterface.IGetHyperLinkInfo(true, tapX, tapY);

		if (FeatureFlags.isUnrestricted())
			return true;
		
		// A link with a target string opens through ACTION_VIEW.
		if (linkInfo != null && linkInfo.bUse && !TextUtils.isEmpty(linkInfo.szHyperLink))
		{
			Uri uri = Uri.parse(linkInfo.szHyperLink);
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			return true;
		}
		
		// Any link in use consumes the tap, even when its type is none of those listed.
		if (linkInfo != null && linkInfo.bUse)
		{
			switch (linkInfo.nLinkType)
			{
			case 5: // first slide
				EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.FIRST, 0);
				break;
			case 6: // last slide
				EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.LAST, 0);
				break;
			case 7: // next slide
				EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.NEXT, 0);
				break;
			case 8: // previous slide
				EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.PREV, 0);
				break;
			case 9: // given slide
				EditAPI.getInstance().movePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, linkInfo.nPageNum);
				break;
			}
			
			return true;
		}
		
		return false;
	}

	/**
	 * NONE: nothing shown; IDLE: frame and button shown, waiting for a tap; PLAYING: VideoView
	 * started.
	 */
	private final static int VIDEO_STATE_NONE    = 0;
	private final static int VIDEO_STATE_IDLE    = 1;
	private final static int VIDEO_STATE_PLAYING = 2;
	
	/**
	 * Assigned in the constructor; field initializers run before the constructor body, so this
	 * null does not overwrite it.
	 */
	private SlideGestureDetector gestureDetector = null;
}
