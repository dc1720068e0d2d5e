/*
 * Shows the slide layout templates and returns the chosen one. It either launches PPTActivity with
 * the template number, or puts TEMPLATE_TYPE on the calling intent as the result. onCreate reads
 * INTCMD to pick between those two modes, then calls setupLayout. setupLayout inflates one of four
 * layouts, chosen by extensionType and screen shape, and wires the shared touch listener to each
 * template view. Unless useDefaultFlag or the company feature is set, onCreate picks a default
 * template right away, passes it on in PPT mode, and finishes. When B2BConfig.hasDInfo() is true,
 * a timer polls ActivityTracker and reports offline or online to the SDK status listener until
 * onDestroy cancels it.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.office.evengine.E;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.api.OfficeView;
import com.privenex.porting.ActivityTracker;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;
import app.log.BitmapActivity;
import app.config.FileUtils.FeatureFlags;
import app.util.DisplayUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SlideLayoutActivity extends BitmapActivity implements E.EV_SLIDE_TEMPLATE_TYPE
{
	/**
	 * Set only in onCreate when INTCMD is 1. onClick and onCreate use it to choose between
	 * launching PPTActivity and returning a result to the caller.
	 */
	protected boolean startPptMode = false;

	///< Layout Type 별 Inflate를 위한 분기
	private int extensionType;

	/**
	 * template03, 05, 08 and 09 are looked up only when extensionType is 6 and otherwise stay
	 * null. Any code touching them must check extensionType first, as setTemplatesEnabled does.
	 */
	private SlideLayoutImageView template01 = null;
	private SlideLayoutImageView template02 = null;
	private SlideLayoutImageView template03 = null;
	private SlideLayoutImageView template04 = null;
	private SlideLayoutImageView template05 = null;
	private SlideLayoutImageView template06 = null;
	private SlideLayoutImageView template07 = null;
	private SlideLayoutImageView template08 = null;
	private SlideLayoutImageView template09 = null;
	private SlideLayoutImageView template10 = null;
	private SlideLayoutImageView template11 = null;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity. The
	 * timer thread uses it to run listener calls there.
	 */
	private Handler handler = new Handler();
	private TimerTask pollTask = null;
	private Timer pollTimer = null;
	/**
	 * True once offline has been reported. It is read and written only on the timer thread, so
	 * each online or offline transition is reported once rather than on every tick.
	 */
	private boolean overlayShown = false;

	/**
	 * Needs setupLayout to have run first, since it dereferences the template fields without null
	 * checks.
	 */
	private void setTemplatesEnabled(boolean enabled) {
		template01.setEnable(enabled);
		template02.setEnable(enabled);
		template04.setEnable(enabled);
		template06.setEnable(enabled);
		template07.setEnable(enabled);
		template10.setEnable(enabled);
		template11.setEnable(enabled);

		// Mirrors setupLayout: these four views exist only for type 6, so touching them otherwise
		// would dereference null.
		if(extensionType == 6) {
			template03.setEnable(enabled);
			template05.setEnable(enabled);
			template08.setEnable(enabled);
			template09.setEnable(enabled);
		}
	}

	// While one template is pressed the others are disabled; they are enabled again on release outside or cancel
	private View.OnTouchListener touchListener = new View.OnTouchListener()
	{
		
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// On press, every template is disabled and then the pressed view alone is re-enabled.
			// Returning false keeps the view's own press and click handling going.
			if( event.getAction() == MotionEvent.ACTION_DOWN )
			{
				setTemplatesEnabled(false);
				v.setEnabled(true);
				return false;
			}
			else
			if( event.getAction() == MotionEvent.ACTION_UP )
			{	
				// getDrawingRect and event.getX/getY both use the view's own coordinates. A
				// release inside the view keeps the others disabled, and only a release outside
				// restores them.
				Rect viewRect = new Rect();
				v.getDrawingRect(viewRect);

				if(viewRect.contains((int)event.getX(), (int)event.getY()))
					return false;

				setTemplatesEnabled(true);

				return false;
			}
			else if( event.getAction() == MotionEvent.ACTION_CANCEL )
			{
				setTemplatesEnabled(true);
			}
			return false;
		}
	};
	
	// Notifies the SDK listener when no tracked activity remains and when one comes back
	private void startPolling()
	{
		// Creates at most one task and timer per activity; a later call does nothing once pollTask
		// exists.
		if(pollTask == null)
		{
			pollTask = new TimerTask()
			{
				@Override
				public void run()
				{
					// Runs on the Timer thread. One or more tracked activities counts as online.
					// The listener is re-read inside each posted Runnable, so a listener cleared
					// in between is skipped rather than called.
					if(ActivityTracker.getInstance().getTrackedCount() >= 1)
					{
						if(overlayShown)
						{
							handler.post(new Runnable()
							{
								@Override
								public void run()
								{
									if(SdkSession.getInstance().getConfig().statusListener != null)
										SdkSession.getInstance().getConfig().statusListener.onOnline();
								}
							});
							overlayShown = false;
						}
					}
					else
					{
						if(!overlayShown)
						{
							handler.post(new Runnable()
							{
								@Override
								public void run()
								{
									if(SdkSession.getInstance().getConfig().statusListener != null)
										SdkSession.getInstance().getConfig().statusListener.onOffline();
								}
							});
							overlayShown = true;
						}
					}
				}
			};
			pollTimer = new Timer();
			// First check after 500 ms, then every 1000 ms.
			pollTimer.schedule(pollTask, 500, 1000);
		}
	}
	
	private void setupLayout()
	{
		// Defaults to 6 when the extra is absent. A value of 5 selects the _ppt layouts, and any
		// other value the regular ones.
		extensionType = getIntent().getIntExtra("EV_DOCEXTENSION_TYPE", 6);

		int dpWidthPhone = getResources().getConfiguration().screenWidthDp;
		int dpHeightPhone = getResources().getConfiguration().screenHeightDp;
		// Portrait unless width is at least 1.5 times height. For example, 600 x 500 dp gives 600
		// < 750, which is portrait, while 800 x 500 gives 800 < 750 false, which is landscape.
		boolean isPortrait = (dpWidthPhone < dpHeightPhone * 1.5);

		if(extensionType == 5)
		{
			// From Android N the dp ratio decides; on older versions the configuration orientation
			// decides.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
			{
				if (isPortrait)
				{
					setContentView(LayoutRes.slide_layout_portrait_ppt);
				}
				else
				{
					setContentView(LayoutRes.slide_layout_landscape_ppt);
				}
			}
			else
			{
				int dispOrientation = getResources().getConfiguration().orientation;
				if( dispOrientation == Configuration.ORIENTATION_LANDSCAPE )
				{
					setContentView(LayoutRes.slide_layout_landscape_ppt);
				}
				else
				{
					setContentView(LayoutRes.slide_layout_portrait_ppt);
				}
			}
		}
		else
		{
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
			{
				if (isPortrait)
				{
					setContentView(LayoutRes.slide_layout_portrait);
				}
				else
				{
					setContentView(LayoutRes.slide_layout_landscape);
				}
			}
			else
			{
				int dispOrientation = getResources().getConfiguration().orientation;
				if( dispOrientation == Configuration.ORIENTATION_LANDSCAPE )
				{
					setContentView(LayoutRes.slide_layout_landscape);
				}
				else
				{
					setContentView(LayoutRes.slide_layout_portrait);
				}
			}
		}
		
		// A new action bar manager is created and shown on every setupLayout call, including each
		// one from applyOrientation.
		actionBarMenu = new DocumentActionBarManager(SlideLayoutActivity.this, null, ActionBarType.SLIDE_LAYOUT, StyleType.eSlide );
		actionBarMenu.show();

		template01 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template01);
		template02 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template02);
		template04 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template04);
		template06 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template06);
		template07 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template07);
		template10 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template10);
		template11 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template11);

		template01.setOnTouchListener(touchListener);
		template02.setOnTouchListener(touchListener);
		template04.setOnTouchListener(touchListener);
		template06.setOnTouchListener(touchListener);
		template07.setOnTouchListener(touchListener);
		template10.setOnTouchListener(touchListener);
		template11.setOnTouchListener(touchListener);
		
		// Only layout type 6 has these four extra templates.
		if(extensionType == 6)
		{
			template03 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template03);
			template05 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template05);
			template08 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template08);
			template09 = (SlideLayoutImageView) findViewById(IdRes.slide_layout_template09);

			template03.setOnTouchListener(touchListener);
			template05.setOnTouchListener(touchListener);
			template08.setOnTouchListener(touchListener);
			template09.setOnTouchListener(touchListener);
		}

		// Initial focus goes to the first template, which exists in every layout.
		template01.requestFocus();
	}

	///////////////////////////////////////////////////////////////////////////
	//	Orientation 변화시 처리 함수
	@Override
	public void applyOrientation(int orientation)
	{
		// The whole layout is re-inflated before the superclass runs. Views, listeners and enabled
		// states are therefore rebuilt from scratch.
		setupLayout();
		super.applyOrientation(orientation);
	}
	
	///////////////////////////////////////////////////////////////////////////
	//	Activity Life Cycle 관련 함수
	
	@Override
	public void onBackPressed() 
	{
		// The superclass handles back first. Then, with the company feature on, OfficeView's
		// finish listener is notified if one is registered.
		super.onBackPressed();

		if (FeatureFlags.isCompanyEnabled())
		{
			if (OfficeView.instance != null && OfficeView.instance.getOnFinishOfficeListener() != null)
				OfficeView.instance.getOnFinishOfficeListener().onFinish();
		}
	}

	/**
	 * Maps the view id to a template number from 1 to 11; an unlisted id leaves 0. Either launches
	 * PPTActivity or returns the number as the result, then always finishes.
	 */
	public void onClick(View v)
	{
		int layoutTemp = 0;
		int temp = v.getId();

		if( temp == IdRes.slide_layout_template01)
		{
			layoutTemp = 1;
		}
		else if( temp == IdRes.slide_layout_template02)
		{
			layoutTemp = 2;
		}
		else if( temp == IdRes.slide_layout_template03)
		{
			layoutTemp = 3;
		}
		else if( temp == IdRes.slide_layout_template04)
		{
			layoutTemp = 4;
		}
		else if( temp == IdRes.slide_layout_template05)
		{
			layoutTemp = 5;
		}
		else if( temp == IdRes.slide_layout_template06)
		{
			layoutTemp = 6;
		}
		else if( temp == IdRes.slide_layout_template07)
		{
			layoutTemp = 7;
		}
		else if( temp == IdRes.slide_layout_template08)
		{
			layoutTemp = 8;
		}
		else if( temp == IdRes.slide_layout_template09)
		{
			layoutTemp = 9;
		}
		else if( temp == IdRes.slide_layout_template10)
		{
			layoutTemp = 10;
		}
		else if( temp == IdRes.slide_layout_template11)
		{
			layoutTemp = 11;
		}
		
		if( startPptMode )
		{
			// CLEAR_TOP together with no animation and overridePendingTransition(0, 0) switches to
			// PPTActivity without a visible transition. INTCMD and the file name are forwarded.
			Intent intent = new Intent(this, PPTActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("INTCMD", 1);
			intent.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
			intent.putExtra("key_ppt_template", layoutTemp);
			startActivity(intent);

			overridePendingTransition(0, 0);
		}
		else
		{
			// The incoming intent is reused as the result, so the caller gets its own extras back
			// plus TEMPLATE_TYPE.
			Intent intent = getIntent();
			intent.putExtra("TEMPLATE_TYPE", layoutTemp);
			setResult( RESULT_OK, intent );
		}

		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Polling starts before the layout is set up and runs for the activity's lifetime.
		if(B2BConfig.hasDInfo())
			startPolling();
		
		int nIntCmd = getIntent().getIntExtra("INTCMD", -1);
		if(nIntCmd == 1)
		{
			startPptMode = true;
		}
		
		setupLayout();

		// Returning here leaves the picker on screen for the user. Otherwise a default template is
		// applied without any input.
		if(B2BConfig.useDefaultFlag || FeatureFlags.isCompanyEnabled())
			return;

		int temp = 1;
		// Template 7 for FENBEZA, 1 for every other company type.
		if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.FENBEZA)
			temp = 7;

		if( startPptMode )
		{
			Intent intent = new Intent(this, PPTActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("INTCMD", 1);
			intent.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
			intent.putExtra("key_ppt_template", temp);
			startActivity(intent);

			overridePendingTransition(0, 0);
		}
		
		// Outside PPT mode this finishes without setResult, so the caller receives the activity's
		// default RESULT_CANCELED.
		finish();
	}
	
	@Override
	protected void onDestroy()
	{
		// The root of the template01 view reaches the whole tree for drawable unbinding. The null
		// check covers a layout that was never set.
		View rView = findViewById(IdRes.slide_layout_template01);
		if( rView != null )
		{
			DisplayUtil.unbindDrawables(rView.getRootView());			
		}

		if(B2BConfig.hasDInfo())
		{
			// pollTimer is assigned together with pollTask in startPolling, so it is non-null
			// here.
			if(pollTask != null)
			{
				pollTask.cancel();
				pollTimer.cancel();
			}
		}
		
		super.onDestroy();
	}

}
