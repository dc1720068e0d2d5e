package com.privenex.document.slide;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log.BitmapActivity;

import com.privenex.document.extension.actionbar.DocumentActionBar5;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

import java.util.HashMap;

public class SlideTransitionActivity extends BitmapActivity implements EvListener.EngineDrawListener, EvListener.PptEditorListener, DocumentActionBar5.ActionListener
{
	// Engine
	private EvInterface 				evInterface 	= null;

	// View
	private ImageButton dynamicTabButton  		= null;
	private ImageButton stopButton 				= null;
	private ImageButton closeButton				= null;
	private ImageButton nextPageButton 			= null;
	private ImageButton prevPageButton 			= null;
	private ImageButton applyAllButton 			= null;
	private ImageButton previewButton 			= null;
	private ImageButton optionButton 			= null;
	private ImageButton soundButton				= null;
	private ImageButton firstOptionTabButton 	= null;
	private ImageButton transitionButton131     = null;
	private ImageButton pauseButton 			= null;
	private ImageButton transitionButton1 		= null;
	private ImageButton transitionButton2 		= null;
	private ImageButton transitionButton3 		= null;
	private ImageButton transitionButton4 		= null;
	private ImageButton transitionButton5 		= null;
	private ImageButton transitionButton6 		= null;
	private ImageButton transitionButton7 		= null;
	private ImageButton transitionButton8       = null;
	private ImageButton transitionButton9 		= null;
	private ImageButton transitionButton10		= null;
	private ImageButton transitionButton11		= null;
	private ImageButton transitionButton12		= null;
	private ImageButton transitionButton13		= null;
	private ImageButton transitionButton14		= null;
	private ImageButton transitionButton15		= null;
	private ImageButton transitionButton16		= null;
	private ImageButton transitionButton17		= null;
	private ImageButton transitionButton18		= null;
	private ImageButton transitionButton19		= null;
	private ImageButton transitionButton20		= null;
	private ImageButton transitionButton21		= null;
	private ImageButton transitionButton22		= null;
	private ImageButton transitionButton23		= null;
	private ImageButton firstPageHideButton		= null;
	private ImageButton lastPageHideButton		= null;


	protected TextView pageNumberText 			= null;
	private Button effectApplyButton 			= null;
	private Button basicButton 					= null;
	private Button advancedButton 				= null;
	private LinearLayout effectLayout1 				= null;
	private LinearLayout basicLayout 					= null;
	private LinearLayout advancedLayout 				= null;
	private LinearLayout effectLayout4				= null;
	private LinearLayout effectLayout5				= null;
	private LinearLayout effectLayout6				= null;
	private LinearLayout effectLayout7				= null;
	private LinearLayout effectLayout8				= null;
	private LinearLayout effectLayout9				= null;
	private LinearLayout effectLayout10				= null;
	private LinearLayout effectLayout11				= null;
	private LinearLayout effectLayout12				= null;
	private LinearLayout effectLayout13				= null;
	private LinearLayout effectLayout14				= null;
	private LinearLayout effectLayout15				= null;
	private LinearLayout effectLayout16				= null;
	private LinearLayout effectLayout17				= null;
	private LinearLayout effectLayout18				= null;
	private LinearLayout effectLayout19				= null;
	private LinearLayout effectLayout20				= null;
	private LinearLayout effectLayout21				= null;
	private LinearLayout effectLayout22				= null;
	private LinearLayout exciting11Layout			= null;
	private LinearLayout exciting12Layout			= null;
	private LinearLayout exciting13Layout			= null;
	private LinearLayout exciting14Layout			= null;
	private LinearLayout exciting15Layout			= null;
	private LinearLayout exciting16Layout			= null;
	private LinearLayout exciting17Layout			= null;
	private LinearLayout exciting18Layout			= null;
	private LinearLayout exciting20Layout			= null;
	private LinearLayout exciting24Layout			= null;
	private LinearLayout exciting25Layout			= null;
	private LinearLayout exciting26Layout			= null;
	private LinearLayout exciting27Layout			= null;
	private LinearLayout dynamic01Layout			= null;
	private LinearLayout dynamic02Layout			= null;
	private LinearLayout dynamic03Layout			= null;
	private LinearLayout dynamic04Layout			= null;
	private LinearLayout dynamic05Layout			= null;
	private LinearLayout dynamic06Layout			= null;
	private LinearLayout dynamic07Layout			= null;

	private SlideAPI.TRANSITION_EFFECT_TYPE 	transitionEffectType  		= SlideAPI.TRANSITION_EFFECT_TYPE.NONE;
	private SlideAPI.TRANSITION_OPTION_TYPE 	transitionOptionType  		= SlideAPI.TRANSITION_OPTION_TYPE.NONE;

	private int durationValue 					= 0;
	private int advanceTime 					= 0;
	private int elapsedMillis 					= 0;

	private int currentPage 					= 0;
	private int lastShownPage 					= 0;
	private int pendingPage 					= -1;
	
	private View overlayView 					= null;
	private Rect slideArea 						= null;

	protected SlideShowSurfaceView slideShowSurface 			= null;
	protected SlideShowGLSurfaceView slideShowGLSurface 			= null;
	
	/**
	 * Volatile so that writes from the surface callbacks are seen by other threads.
	 */
	private volatile boolean slideShowActive				= false;
	private boolean autoStopEnabled 						= true;
	private boolean slideAreaReady 						= false;
	
	private boolean finishing							= false;
	
	// message Handler
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// What values 1 and 2 do depends on setSurfaceHidden; 3 shows the plain surface and 8
			// refreshes the page buttons.
			switch ( msg.what )
			{
				case 1:
					setSurfaceHidden( false );
					break;
				case 2 :
					setSurfaceHidden( true );
					break;
				case 3 :
					slideShowSurface.setVisibility( View.VISIBLE );
					break;
				case 5:
					refreshCurrentSlide();
					updateTransitionTabs();
					refreshRadioButtons();
					// When the engine does not play the page itself, the GL renderer plays effect
					// type 5 for the current page and the plain surface is hidden before the
					// render request.
					if( !SlideAPI.getInstance().playSlideShow( SlideAPI.SLIDE_SHOW_PLAY_TYPE.PAGE, currentPage ) )
					{
						slideShowGLSurface.renderer.playEffect( 5, currentPage );
						setSurfaceHidden( true );
						slideShowGLSurface.requestRender();
					}
					// falls through to refresh the page number
				case 6 :
					updatePageNumberLabel();
				case 7 :
					pageNumberText.setText( Integer.toString( currentPage ) );
					break;
				case 8 :
					updatePageButtons();
					break;

			}
		}

	};
	private Handler transitionSaveHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage( msg );
			// A message without "millisecond" reads as 0. The long is narrowed to int, so values
			// beyond the int range wrap.
			long at= msg.getData().getLong("millisecond");
			// This saves to the page current when the message is handled, not when it was sent.
			SlideAPI.TransitionInfo info = SlideAPI.getInstance().getTransitionInfo( currentPage );

			// Save the transition settings of the current page
			info.effectType = transitionEffectType;
			info.optionType = transitionOptionType;
			info.duration = durationValue;
			// The sound type is always reset to 0 on save.
			info.soundType = 0;

			info.advanceMillis = (int) at;
			info.advanceTime = (int)advanceTime;

			SlideAPI.getInstance().setTransitionInfo( currentPage, info );
			refreshCurrentSlide();
			updateTimerText();
		}
	};
	
	private SlideShowGLSurfaceView.GLSurfaceListener glSurfaceListener = new SlideShowGLSurfaceView.GLSurfaceListener()
	{
		@Override
		public void onSurfaceCreated(int x, int y)
		{
			// The engine is told the new screen size before the renderer, then a frame is
			// requested.
			evInterface.IChangeScreen( 1, x, y, 0 );
			slideShowGLSurface.renderer.setSurfaceSize( x, y );
			slideShowGLSurface.requestRender();
		}

		@Override
		public void onSurfaceResized(int x, int y)
		{
			// Marks the show active once the GL surface has a size. The slide effect is ended here
			// only while the plain surface is not visible.
			slideShowActive			= true;
			slideShowGLSurface.renderer.setSurfaceReady( true );


			if( slideShowSurface.getVisibility() != View.VISIBLE )
				SlideAPI.getInstance().stopSlideEffect( SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING );
		}

		@Override
		public void onSurfaceDestroyed() {}
	};

	private SlideShowSurfaceView.SurfaceListener surfaceListener = new SlideShowSurfaceView.SurfaceListener()
	{
		@Override
		public void onSurfaceCreated(int x, int y) {}

		@Override
		public void onSurfaceResized(int x, int y)
		{
			evInterface.IChangeScreen( 1, x, y, 0 );
		}

		@Override
		public void onSurfaceDestroyed(){}
	};

	/**
	 * Only image type 5 is acted on. Once finishing is set, no further effects are started.
	 */
	private SlideShowPlayer.SlideShowCallback slideShowListener = new SlideShowPlayer.SlideShowCallback()
	{
		@Override
		public void playSlide(int evImageType, int page)
		{
			if( evImageType == 5 )
			{
				if( finishing == true )
					return;
				setScreenForSlideShow(true);
				SlideAPI.getInstance().playSlideEffect(5, page, -1, false);
			}
		}

		@Override
		public void onPageChanged(){}

		@Override
		public void onSlideShowRefresh()
		{
			SlideAPI.getInstance().refreshSlideShow();
		}

		@Override
		public void onSlideShowStart(int width, int height)
		{
			slideAreaReady		= true;

			SlideAPI.SlideShowInfo value = SlideAPI.getInstance().getSlideShowInfo();
			value.width = width;
			value.height = height;
			value.startPage = currentPage;
			value.offsetX = 0;
			value.offsetY = 0;
			// The show starts on the current page at zoom 1 with no offset, fitted to the screen.
			value.zoomRatio = 1;
			value.fitToScreen = true;
			SlideAPI.getInstance().setSlideShowInfo(value);

			// The slide area is fetched from the engine only on the first start. That start sends
			// 6, which also makes the label visible; later starts send 7, which only sets the
			// text.
			if( slideArea == null )
			{
				slideArea	= new Rect();
				evInterface.IGetSlideAreaForSlideShow( slideArea );

				messageHandler.sendEmptyMessage( 6 );	// Page number view
			}
			else
				messageHandler.sendEmptyMessage( 7 );
		}
	};



	private void updatePageButtons()
	{
		int nCurPage							= EvInterface.getInterface().IGetConfig().nCurPage;
		int firstVisibility						= View.GONE;
		int lastVisibility						= View.GONE;

		// On page 1 lastPageHideButton is hidden. firstPageHideButton is hidden when the page
		// equals lastShownPage.
		if( nCurPage == 1 )
			lastVisibility						= View.GONE;
		else
			lastVisibility						= View.VISIBLE;

		if( nCurPage == lastShownPage )
			firstVisibility						= View.GONE;
		else
			firstVisibility						= View.VISIBLE;

		// Visibility is set only when it changes.
		if( firstPageHideButton.getVisibility() != firstVisibility )
			firstPageHideButton.setVisibility( firstVisibility );

		if( lastPageHideButton.getVisibility() != lastVisibility )
			lastPageHideButton.setVisibility( lastVisibility );
	}
	
	/**
	 * The finishing flag makes this run once. The surface is released before the other resources
	 * and before the activity finishes.
	 */
	private void finishSlideShow()
	{
		if( finishing == true )
			return;
		
		finishing	= true;
		System.gc();
		slideShowSurface.release();
		releaseResources();
		
		super.finish();
	}
	
	private void updatePageNumberLabel()
	{
		// Posted to the view's queue, so it runs on the UI thread after the current message. Only
		// INVISIBLE is turned to VISIBLE; a GONE label stays hidden.
		pageNumberText.post( new Runnable()
		{
			@Override
			public void run()
			{
				if( pageNumberText.getVisibility() == View.INVISIBLE )
					pageNumberText.setVisibility( View.VISIBLE );
				pageNumberText.setText( Integer.toString( currentPage ) );
			}
		});
	}
	
	private void restoreAdvanceTime()
	{
		// The retained object must be a HashMap holding an Integer under "bAdvTime". If that key
		// is absent, unboxing null throws.
		Object lastData		= getLastNonConfigurationInstance();
		if( lastData != null )
			advanceTime		= (Integer)((HashMap<String, Object>) lastData).get( "bAdvTime" );
	}
}
