package com.privenex.document.slide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import app.log.AppLog;
import app.log.BitmapActivity;
import com.privenex.document.extension.actionbar.DocumentActionBar5;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;

public class SlideTransitionActivity extends BitmapActivity implements EvListener.EngineDrawListener, EvListener.PptEditorListener, DocumentActionBar5.ActionListener
{
	private RadioButton effect01Radio = null;
	private RadioButton secondRadioButton = null;
	private Button applyAllButton2 = null;
	private Button elapsedTimeButton = null;
	private EvInterface evInterface = null;
	private ImageButton closeButton = null;
	private ImageButton applyAllButton = null;
	private Button effectApplyButton = null;
	private Button basicButton = null;
	private Button advancedButton = null;
	private LinearLayout effectLayout5 = null;
	private int durationValue = 0;
	private int advanceTime = 0;
	protected SlideShowSurfaceView slideShowSurface = null;
	protected SlideShowGLSurfaceView slideShowGLSurface = null;
	private volatile boolean slideShowActive = false;	
	private boolean autoStopEnabled = true;
				
	public void refreshRadioButtons()
	{
		// Resets every control first, then turns back on only the ones the current values select.
		effect01Radio.setChecked(false);
		secondRadioButton.setChecked(false);
		elapsedTimeButton.setEnabled(false);
		if(this.durationValue == 1)
		{
			effect01Radio.setChecked(true);
		}

		if(this.advanceTime==1)
		{
			secondRadioButton.setChecked(true);
			// The elapsed-time button is usable only while timed advance is on.
			elapsedTimeButton.setEnabled(true);
		}
		updateTimerText();
	}
	/**
	 * Maps a transition type ordinal to a category, which relies on the declaration order of
	 * TRANSITION_EFFECT_TYPE: up to BLINK gives 1, below GOTO gives 2, GOTO through FLYTHROUGH
	 * gives 3, and anything after gives 2.
	 */
	private int getEffectCategory(int nType)
	{
		if(nType <= SlideAPI.TRANSITION_EFFECT_TYPE.BLINK.ordinal())
		{
			return 1;
		}
		else if(nType <SlideAPI.TRANSITION_EFFECT_TYPE.GOTO.ordinal())
		{
			return 2;
		}
		else if(nType <=SlideAPI.TRANSITION_EFFECT_TYPE.FLYTHROUGH.ordinal())
		{
			return 3;
		}
		return 2;
	}
	
	protected void setSurfaceHidden(boolean hideFlag)
	{
		// autoStopEnabled holds the current hidden state, so a repeated request is ignored. It
		// starts true, so a first call with true does nothing.
		if(autoStopEnabled == hideFlag)
			return;

		autoStopEnabled = hideFlag;
		
		if(hideFlag)
			slideShowSurface.setVisibility(View.INVISIBLE);
		else 
		{
			// Redraws after making the surface visible again so it does not show stale content.
			slideShowSurface.setVisibility(View.VISIBLE);
			slideShowSurface.drawToSurface();
		}
	}	

	@Override
	public void onActionBarItemSelected(int id)
	{
		// A running GL effect is stopped and the normal surface restored before the activity
		// finishes.
		if(slideShowGLSurface.getVisibility()== View.VISIBLE)
		{
			SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
			setSurfaceHidden(false);
		}
		Intent i = new Intent();
		setResult(RESULT_OK,i);
		finishSlideShow();
	}
	
	@Override
	protected void onLocaleChanged(int nLocale)
	{
		int index = 0;
		// The id and title arrays are paired by index, so transitionTitleIds must be at least as
		// long as transitionIconTextIds.
		for (int transitionIconTextId : transitionIconTextIds)
		{
			TextView textView = (TextView) findViewById(transitionIconTextId);
			textView.setText(transitionTitleIds[index]);
			index++;
		}

		effectApplyButton.setText(StringRes.slide_show_transition_title);
		basicButton.setText(StringRes.slide_show_transition_title2);
		advancedButton.setText(StringRes.slide_show_transition_title3);
		effect01Radio.setText(StringRes.slide_ani_effect_01);
		secondRadioButton.setText(StringRes.slide_show_transition_effect_timing);
		applyAllButton2.setText(StringRes.slide_show_transition_effect_all);
		TextView successTextView = (TextView) findViewById(IdRes.ico_slide_transition_title_txt);
		// This title view may be absent from the layout, so it is only set when found.
		if (successTextView != null)
			successTextView.setText(StringRes.dm_word_pagebackground_outline_applies_to_options);

		super.onLocaleChanged(nLocale);
	}	
	
	private void setScreenForSlideShow(boolean slideshow)
	{
		AppLog.logMessage("SlideTransitionActivity", "changeScreenForSlideShow");
		
		// Does nothing unless a slide show is active. Syncing with true also clears the flag, so
		// later calls are ignored.
		if (slideShowActive)
		{
			evInterface.ISetPPTSlideGLSync(slideshow);
			if (slideshow)
			{
				slideShowActive = false;
			}
		}
	}

	@Override
	public void OnPptDrawMasterLayoutBitmap(int width, int height)
	{
	}

	@Override
	public int[] GetPageList()
	{
		// Reports no pages, which is consistent with GetPageListCount returning 0.
		return new int[0];
	}

	@Override
	public int GetPageListCount()
	{
		return 0;
	}

	@Override
	public void OnPptOnDrawSlidenote(int masterIndex)
	{
	}

	@Override
	public void OnPptDrawSlidesBitmap(int pageNum, int mode)
	{
	}

	@Override
	public void OnPptSlideAnimationPreview()
	{
	}

	@Override
	public void OnPptSlideShowDrawBitmap()
	{
	}

	@Override
	public void OnPptSlideDelete()
	{
	}

	@Override
	public void OnPptSlideexInsert()
	{
	}

	@Override
	public void OnPPTSlideHideCheck(boolean hideChk)
	{
	}

	@Override
	public Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight)
	{
		return null;
	}

	@Override
	public void OnPPTPreviewTimerStop()
	{
	}

	@Override
	public void OnPptSlideMoveNext()
	{
	}

	@Override
	public void OnPptSlideMovePrev()
	{
	}

	@Override
	public void OnPptSlidenoteStart()
	{
	}

	@Override
	public Bitmap OnPptGetSlidesBitmap(int nPageNum, int nType, int nWidth, int nHeight, boolean bIsPreview, String szPath)
	{
		return null;
	}

	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int pageNum, int mode)
	{
		return null;
	}

	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean itemView, int pageW, int pageH, int nOffsetX, int nOffsetY, int nType, boolean bIsPreview, String szPath)
	{
		return null;
	}

	@Override
	public void OnPptInsertchart(int pageNum)
	{
	}

	@Override
	public void OnPPTMasterFuncEvent(int type, boolean itemView)
	{
	}

	@Override
	public void OnSpuitColor(int extra1, long extra2)
	{
	}

	@Override
	public void OnSpellCheck(String word, int extra1, int extra2, int extra3, int extra4, int extra5, int extra6, int extra7, int extra8)
	{
	}

}
