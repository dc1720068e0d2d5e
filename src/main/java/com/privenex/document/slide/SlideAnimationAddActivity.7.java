package com.privenex.document.slide;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import app.config.FeatureFlags;
import app.log.BitmapActivity;
import app.util.DisplayUtil;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.listener.ActionListener;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;

public class SlideAnimationAddActivity extends BitmapActivity implements RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, ActionListener
{

	private int slideIndex = 1;
	private EvInterface evInterface = null;
	private boolean autoStart = true;
	private int effectIndex = 0;

	private ImageButton appearButton = null;
	private ImageButton animationButton = null;

	private ImageButton entrance08Button = null;
	private ImageButton complementaryColorButton = null;
	private ImageButton emphasis12Button = null;
	private ImageButton buttonPrev = null;
	private ImageButton boldFlashButton = null;
	private ImageButton selectedButton = null;

	private LinearLayout colorLayout = null;

	private RadioGroup effectTriggerGroup = null; // 트리거 그룹
	private RadioButton clickEffectRadio = null; // 트리거 라디오 - 클릭할 때
	private RadioButton radioButton2 = null; // 트리거 라디오  - 이전 효과와 함께
	private RadioButton afterEffectRadio = null; // 트리거 라디오 - 이전 효과 다음에

	private SlideAPI.ANIMATION_TYPE animationType = SlideAPI.ANIMATION_TYPE.NONE;
	private SlideAPI.ANIMATION_PRESET_TYPE presetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	private SlideAPI.ANIMATION_TRIGGER_TYPE triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;

	private int animationCategory = 0;

	private boolean isPreviewing = false;

	protected SlideShowSurfaceView slideShowSurface = null;
	protected SlideShowGLSurfaceView slideShowGLSurface = null;

	/**
	 * Chooses the render path in onDrawBitmap: true uses GL requestFrame, false uses the plain
	 * surface's drawFrame.
	 */
	private boolean surfaceReady = true;
	private boolean drawPending = false;

	public void queueSlideRender()
	{
		// create the runnable ready to be executed on GLThread
		if (slideShowGLSurface != null)
		{
			// The runnable runs later on the GL thread, so the width and height it reads are the
			// surface size at that moment, not at queue time. Nothing is queued when the GL
			// surface is null.
			slideShowGLSurface.queueEvent(new Runnable()
			{
				@Override
				public void run()
				{					
					// updating values after changing UI
					SlideAPI.SlideEffectInfo effect = SlideAPI.getInstance().getEffectInfo();
					effect.width = slideShowGLSurface.getWidth();
					effect.height = slideShowGLSurface.getHeight();
					effect.offsetX = 0;
					effect.offsetY = 0;
					effect.rotation = 0;
					effect.playType = 2;
					effect.redraw = true;
					
					SlideAPI.getInstance().setEffectInfo(effect);
				}
			});

			try
			{
				// The calling thread blocks for 500 ms after queuing the runnable; an interrupt
				// ends the wait early and is swallowed, so callers get no signal that it was cut
				// short.
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		// Any result for request 45, whatever its result code, closes this screen with RESULT_OK.
		case 45:
			setResult(RESULT_OK);
			closeAndFinish();
			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Playback is stopped only while the GL surface is visible. Both surfaces are then hidden
		// whether or not anything was playing.
		if (slideShowGLSurface.getVisibility() == View.VISIBLE)
		{
			SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
			setSlideShowVisible(false);
		}

		slideShowSurface.setVisibility(View.GONE);
		slideShowGLSurface.setVisibility(View.GONE);
		isPreviewing = true;

		setResult(RESULT_OK, new Intent());
		closeAndFinish();

		super.onBackPressed();
	}

	/**
	 * v must be a RadioButton, or the cast throws. An unknown id leaves triggerType unchanged but
	 * still checks v and enables the action bar button.
	 */
	public void onChecked(View v)
	{
		int clickId = v.getId();
		if (R.id.slide_ani_effec1 == clickId)
			triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
		else if (R.id.slide_ani_effec2 == clickId)
			triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
		else if (R.id.slide_ani_effec3 == clickId)
			triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT;

		((RadioButton) v).setChecked(true);
		
		this.actionBarMenu.executeCommand(ActionBarCmd.SET_BTN_ENABLE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Only the trigger group is handled. Calling setChecked on an already checked button does
		// not fire this listener again, so there is no loop.
		if (group == effectTriggerGroup)
		{
			if (checkedId == R.id.slide_ani_effec1)
			{
				triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
				clickEffectRadio.setChecked(true);
			}
			else if (checkedId == R.id.slide_ani_effec2)
			{
				triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
				radioButton2.setChecked(true);
			}
			else if (checkedId == R.id.slide_ani_effec3)
			{
				triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT;
				afterEffectRadio.setChecked(true);
			}
		}
	}

	
	public void onClicks(View v)
	{
		// A running preview is stopped and hidden before the selection changes, so the next
		// applySettings starts from a stopped state.
		if (slideShowGLSurface.getVisibility() == View.VISIBLE)
		{
			SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
			setSlideShowVisible(false);
		}

		resetEffectProperties(true);
		hideOptionViews();
		animationCategory = 0;

		int clickId = v.getId();
		// v must be an ImageButton, or the cast throws. It is kept as the current selection.
		selectedButton = (ImageButton) v;
		selectedButton.setSelected(true);

		// The flag decides which pair of fields a click fills: the ext preset class and id, or the
		// preset and animation type. onRestart and onConfigurationChanged test the pair that
		// matches the same flag, so both places must agree on it.
		if ( FeatureFlags.isExportEnabled() )
		{
			// 나타내기
			if (R.id.ico_ani_entrance_01 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.APPEAR;
			} else if (R.id.ico_ani_entrance_02 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE;
			} else if (R.id.ico_ani_entrance_10 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_TURN;
			} else if (R.id.ico_ani_entrance_12 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
			} else if (R.id.ico_ani_entrance_13 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
			}

			// 강조하기
			else if (R.id.ico_ani_emphasis_01 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PULSE;
			} else if (R.id.ico_ani_emphasis_03 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TEETER;
			} else if (R.id.ico_ani_emphasis_06 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DESATURATE;
			} else if (R.id.ico_ani_emphasis_07 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DARKEN;
			} else if (R.id.ico_ani_emphasis_08 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LIGHTEN;
			} else if (R.id.ico_ani_emphasis_11 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COMPLEMENTARY_COLOR;
			}

			// 사라지기
			else if (R.id.ico_ani_exit_01 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DISAPPEAR;
			} else if (R.id.ico_ani_exit_02 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE;
			} else if (R.id.ico_ani_exit_10 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.SHRINK_TURN;
			} else if (R.id.ico_ani_exit_12 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
			} else if (R.id.ico_ani_exit_13 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE;
			}

			else if (R.id.ico_ani_route_01 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LINEDOWN;
			} else if (R.id.ico_ani_route_02 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.OVALDOWN;
			} else if (R.id.ico_ani_route_03 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATEDOWN;
			} else if (R.id.ico_ani_route_04 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BUZZSAW;
			} else if (R.id.ico_ani_route_05 == clickId) {
				extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.REPEATHORIZONTALFIGU;
			} else
				selectAnimation(v.getId(), true);
		} else {
			// 나타내기
			if (R.id.ico_ani_entrance_01 == clickId) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = SlideAPI.ANIMATION_TYPE.APPEAR;
			} else if (R.id.ico_ani_entrance_02 == clickId) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = SlideAPI.ANIMATION_TYPE.FADE;
			} else if (R.id.ico_ani_entrance_10 == clickId) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = SlideAPI.ANIMATION_TYPE.GROW_TURN;
			} else if (R.id.ico_ani_entrance_12 == clickId) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = SlideAPI.ANIMATION_TYPE.ROTATE;
			} else if (R.id.ico_ani_entrance_13 == clickId) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
				animationType = SlideAPI.ANIMATION_TYPE.BOUNCE;
			}

			// 강조하기
			else if (R.id.ico_ani_emphasis_01 == clickId) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = SlideAPI.ANIMATION_TYPE.PULSE;
			} else if (R.id.ico_ani_emphasis_03 == clickId) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = SlideAPI.ANIMATION_TYPE.TEETER;
			} else if (R.id.ico_ani_emphasis_06 == clickId) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = SlideAPI.ANIMATION_TYPE.DESATURATE;
			} else if (R.id.ico_ani_emphasis_07 == clickId) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = SlideAPI.ANIMATION_TYPE.DARKEN;
			} else if (R.id.ico_ani_emphasis_08 == clickId) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = SlideAPI.ANIMATION_TYPE.LIGHTEN;
			} else if (R.id.ico_ani_emphasis_11 == clickId) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
				animationType = SlideAPI.ANIMATION_TYPE.COMPLEMENTARY_COLOR;
			}

			// 사라지기
			else if (R.id.ico_ani_exit_01 == clickId) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
				animationType = SlideAPI.ANIMATION_TYPE.DISAPPEAR;
			} else if (R.id.ico_ani_exit_02 == clickId) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
				animationType = SlideAPI.ANIMATION_TYPE.FADE;
			} else if (R.id.ico_ani_exit_10 == clickId) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
				animationType = SlideAPI.ANIMATION_TYPE.SHRINK_TURN;
			} else if (R.id.ico_ani_exit_12 == clickId) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
				animationType = SlideAPI.ANIMATION_TYPE.ROTATE;
			} else if (R.id.ico_ani_exit_13 == clickId) {
				presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
				animationType = SlideAPI.ANIMATION_TYPE.BOUNCE;
			}

			else
				selectAnimation(v.getId(), true);
		}
		
		// The action bar button is disabled before applySettings runs for the new selection.
		this.actionBarMenu.executeCommand(ActionBarCmd.SET_BTN_DISABLE);

		applySettings();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// The effect is stopped and the end callback is run with 0 before super, so the preview is
		// torn down before the layout is rebuilt.
		SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
		OnPptSlideShowEffectEnd(0);

		CommonNumberInputPopupWindow.refreshInstance();
		super.onConfigurationChanged(newConfig);
		// Only on Android O and later is the layout rebuilt and the engine listener and current
		// page reloaded here. On older versions only the stop and popup refresh run.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			setLayoutForScreen();
			evInterface = EvInterface.getInterface();
			EvInterface.getInterface().ISetEngineListener(null, this, null);
			slideIndex = evInterface.IGetConfig().nCurPage;

			initView();
			updateAllViews();

			if (SlideAPI.getInstance().prepareSlideShow(true))
			{					
				SlideAPI.SlideEffectInfo effect = SlideAPI.getInstance().getEffectInfo();
				// Here the size is written as 0 × 0, unlike queueSlideRender, which writes the GL
				// surface's real width and height.
				effect.width = 0;
				effect.height = 0;
				effect.offsetX = 0;
				effect.offsetY = 0;
				effect.rotation = 0;
				effect.playType = 2; 
				effect.redraw = true;

				SlideAPI.getInstance().setEffectInfo(effect);
			}
			if (slideShowSurface.getVisibility() == View.VISIBLE)
				setSlideShowVisible(false);
            else {
                if (FeatureFlags.isExportEnabled()) {
                    // Message 3 is posted when no preset is chosen and message 8 when one is, each
                    // after 500 ms, so the rebuilt views can settle first.
                    if (extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE)
                        messageHandler.sendEmptyMessageDelayed(3, 500);
                    else
                        messageHandler.sendEmptyMessageDelayed(8, 500);
                } else {
                    if (animationType == SlideAPI.ANIMATION_TYPE.NONE)
                        messageHandler.sendEmptyMessageDelayed(3, 500);
                    else
                        messageHandler.sendEmptyMessageDelayed(8, 500);
                }
            }
		}
	}

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setLayoutForScreen();

		this.evInterface = EvInterface.getInterface();
		EvInterface.getInterface().ISetEngineListener(null, this, null);
		// evInterface must be set before the current page is read from its config, which replaces
		// the default slideIndex of 1.
		this.slideIndex = evInterface.IGetConfig().nCurPage;

		Intent intent = getIntent();
		// CREATE_MODE defaults to true (adding). When false, this is edit mode: the effect index
		// is read with a default of 1, and the timing layout is shown before initView runs.
		this.autoStart = intent.getBooleanExtra("CREATE_MODE", true);
		if (this.autoStart == false)
		{
			this.effectIndex = intent.getIntExtra("ANIMATION_INDEX", 1);
			findViewById(R.id.ani_timing_layout).setVisibility(View.VISIBLE);
		}

		this.initView();
		// Edit mode loads the existing animation into the views. Create mode shows defaults and
		// selects the click trigger, overriding the WITHEFFECT field default.
		if (this.autoStart == false)
		{
			this.loadAnimationInfo();
			this.updateAllViews();
		}
		else
		{
			this.showDefaultOption();
			this.selectClickTrigger();
		}

		// If prepareSlideShow returns false, the effect info is left untouched.
		if (SlideAPI.getInstance().prepareSlideShow(true))
		{
			SlideAPI.SlideEffectInfo effect = SlideAPI.getInstance().getEffectInfo();
			effect.width = 0;
			effect.height = 0;
			effect.offsetX = 0;
			effect.offsetY = 0;
			effect.rotation = 0;
			effect.playType = 2; 
			effect.redraw = true;

			SlideAPI.getInstance().setEffectInfo(effect);
		}
	}

	@Override
	protected void onDestroy()
	{
		// appearButton is used only to reach the root view for release. The release is skipped
		// when it was never assigned.
		if (appearButton != null)
			DisplayUtil.releaseViews(appearButton.getRootView());
		super.onDestroy();
	}

	@Override
	public void onDrawBitmap(int view, int InstanceID, int color, int summaryMode, int[] pixels)
	{
		// Frames are pushed only while drawPending is set. updateFrame always goes to the GL
		// surface, and surfaceReady then picks GL requestFrame or the plain surface's drawFrame.
		if (drawPending)
		{              				
			slideShowGLSurface.updateFrame();                		

			if (surfaceReady)
				slideShowGLSurface.requestFrame();
			else
				slideShowSurface.drawFrame();
		}
	}

	@Override
	protected void onRestart()
	{
		// The effect is always stopped first, whichever of the three paths follows.
		SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);

		if (slideShowSurface.getVisibility() == View.VISIBLE) // 재생중에 백그라운드를 보내는 경우 초기화 처리
			setSlideShowVisible(false);
		else if ((FeatureFlags.isExportEnabled() && extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE )
                || (!FeatureFlags.isExportEnabled() && animationType == SlideAPI.ANIMATION_TYPE.NONE))
			messageHandler.sendEmptyMessageDelayed(3, 500);
		else
		{
			// Resumes playback of the current slide with the same play type value that is written
			// into the effect info elsewhere.
			slideShowGLSurface.renderer.startPlay(2, slideIndex);
			setSlideShowVisible(true);
			slideShowGLSurface.requestRender();
		}

		super.onRestart();
	}

}
