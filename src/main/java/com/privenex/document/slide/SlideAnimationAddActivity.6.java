package com.privenex.document.slide;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.log.BitmapActivity;
import app.config.FeatureFlags;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarMenu;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;

/**
 * Screen for choosing a slide animation effect and its options. Every option change stops any
 * preview that is still playing and calls applySettings to preview again.
 */
public class SlideAnimationAddActivity extends BitmapActivity
		implements RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener,
			EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, ActionBarMenu.ActionListener {

	private ScrollablePopupWindow optionPopup;

	/**
	 * true selects the add action bar, and false selects the edit one.
	 */
	private boolean autoStart = true;

	/**
	 * Index passed to the engine when loading existing animation info.
	 */
	private int effectIndex = 0;

	private ImageButton appearButton = null;
	private ImageButton entrance02Button = null;
	private ImageButton entrance03Button = null;
	private ImageButton animationButton = null;
	private ImageButton breaksInButton = null;
	private ImageButton entrance06Button = null;
	private ImageButton entrance07Button = null;
	private ImageButton entrance08Button = null;
	private ImageButton emphasisButton = null;
	private ImageButton entrance10Button = null;
	private ImageButton entrance11Button = null;
	private ImageButton entrance12Button = null;
	private ImageButton bounceInButton = null;
	private ImageButton buttonBottom = null;
	private ImageButton colorPulseButton = null;
	private ImageButton emphasis03Button = null;
	private ImageButton emphasis04Button = null;
	private ImageButton emphasis05Button = null;
	private ImageButton desaturateButton = null;
	private ImageButton darkenButton = null;
	private ImageButton emphasis08Button = null;
	private ImageButton emphasis09Button = null;
	private ImageButton emphasis10Button = null;
	private ImageButton complementaryColorButton = null;
	private ImageButton emphasis12Button = null;
	private ImageButton buttonNext = null;
	private ImageButton buttonPrev = null;
	private ImageButton disappearButton = null;
	private ImageButton exit02Button = null;
	private ImageButton exit03Button = null;
	private ImageButton exit04Button = null;
	private ImageButton breaksOutButton = null;
	private ImageButton exit06Button = null;
	private ImageButton exit07Button = null;
	private ImageButton exit08Button = null;
	private ImageButton exit09Button = null;
	private ImageButton exit10Button = null;
	private ImageButton exit11Button = null;
	private ImageButton exit12Button = null;
	private ImageButton bounceOutButton = null;
	private ImageButton lineDownButton = null;
	private ImageButton optionButton47 = null;
	private ImageButton optionButton48 = null;
	private ImageButton buzzsawButton = null;
	private ImageButton optionButton50 = null;

	private ImageButton selectedButton = null;

	private ImageButton secondaryOptionButton = null;
	private ImageButton primaryOptionButton = null;

	/**
	 * Sized from the static icon tables and filled in initView in the same order, so index i of
	 * effectButtons matches effectIcons[i].
	 */
	private ImageButton[] effectButtons = new ImageButton[SlideAnimationAddActivity.effectIcons.length];
	/**
	 * Index k matches shapeIcons[k], filled the same way.
	 */
	private ImageButton[] detailButtons = new ImageButton[SlideAnimationAddActivity.shapeIcons.length];

	private LinearLayout appealLayout = null;
	private LinearLayout emphasisLayout = null;
	private LinearLayout exitLayout = null;
	private LinearLayout layoutPath = null;

	private Button appealTab = null;
	private Button emphasisTab = null;
	private Button exitTab = null;
	private Button routeTab = null;

	private LinearLayout detailLayout = null;
	private TextView directionText = null;
	private TextView diagramText = null;

	private LinearLayout flyLayout = null;
	private LinearLayout floatLayout = null;
	private LinearLayout fly4Layout = null;
	private LinearLayout splitLayout = null;

	private LinearLayout colorLayout = null;
	private SlideAnimationAddColorPalette colorPalette = null;

	private SlideAPI.ANIMATION_TYPE animationType = SlideAPI.ANIMATION_TYPE.NONE;
	private SlideAPI.ANIMATION_DIRECTION_TYPE directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
	private SlideAPI.ANIMATION_SHAPE_TYPE shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
	private SlideAPI.ANIMATION_SPOKES_TYPE spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
	private SlideAPI.ANIMATION_VANISHING_POINT_TYPE vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
	private SlideAPI.ANIMATION_PRESET_TYPE presetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
	/**
	 * Starts as WITHEFFECT until loadAnimationInfo replaces it with the engine's trigger.
	 */
	private SlideAPI.ANIMATION_TRIGGER_TYPE	triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;

	private int delayValue = 0;
	private int delayValue2 = 0;
	private int color = 0;

	private SlideAPI.ANIMATION_TRANSPARENT_TYPE transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
	private SlideAPI.ANIMATION_SCALE_TYPE scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
	private SlideAPI.ANIMATION_SCALE_TYPE scaleY = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
	private SlideAPI.ANIMATION_ROTATE_TYPE rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;

	protected SlideShowSurfaceView slideShowSurface = null;
	protected SlideShowGLSurfaceView slideShowGLSurface = null; 	// GlRendering

	/**
	 * Gates getBitmap; while false, no bitmap is handed out.
	 */
	private boolean drawPending = false;

	/**
	 * Created with no Looper, this Handler runs on the thread that builds the activity. Engine
	 * callbacks post here, so redrawSlideShow runs on that thread and not on the caller's.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			redrawSlideShow();
		}
	};

	/**
	 * Hides both option panes and clears the highlight. selectedButton keeps its reference.
	 */
	private void hideOptionViews() {
		detailLayout.setVisibility(View.GONE);
		colorLayout.setVisibility(View.GONE);

		if (selectedButton != null) {
			selectedButton.setSelected(false);
		}
	}

	/**
	 * Overwrites every local animation field with the engine's values for effectIndex, which drops
	 * any choice made before the call.
	 */
	private void loadAnimationInfo() {
		// get animation addition
		SlideAPI.AnimationInfo animationInfo = SlideAPI.getInstance().getAnimationInfo(effectIndex);

		// set animation category type
		extPresetClassType = animationInfo.extPresetClass;
		extPresetIdType = animationInfo.extPresetId;
		extPresetSubType = animationInfo.extPresetSub;

		// get animation info
		animationType = animationInfo.type;
		directionType = animationInfo.direction;
		shapeType = animationInfo.shape;
		spokesType = animationInfo.spokes;
		vanishingPointType = animationInfo.vanishingPoint;
		presetType = animationInfo.preset;
		triggerType = animationInfo.trigger;

		color = (int) animationInfo.color;
		transparentType = animationInfo.transparent;
		scaleType = animationInfo.scaleX;

		scaleY = animationInfo.scaleY;
		delayValue = animationInfo.delayValue;
		delayValue2 = animationInfo.delayValue2;

		rotateType = animationInfo.rotate;

	}

	@Override
	public void OnPPTPreviewTimerStop() {
		messageHandler.sendEmptyMessage(9);
	}

	@Override
	public void OnPptSlideAnimationPreview() {
		// Re-enables the palette that the color-change handler disabled when it started this
		// preview.
		colorPalette.setEnabled(true);
		refreshHandler.sendEmptyMessage(0);
	}

	@Override
	public void OnPptSlideShowEffectEnd(int state) {
		// Only state 0 is forwarded. Other end states are ignored.
		if (state == 0)
			messageHandler.sendEmptyMessage(1);
	}

	/**
	 * Handler for primary option buttons. The view's id picks the option.
	 */
	public void Option2Clicks(View v) {
		// 어닝메이션 preview 중단
		if (slideShowGLSurface.getVisibility() == View.VISIBLE) { // Animation played. Stop effect.
			SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
			setSlideShowVisible(false);
		}

		// Only one primary option is selected at a time, so clear the previous one before marking
		// the clicked view.
		if (primaryOptionButton != null) {
			primaryOptionButton.setSelected(false);
		}

		v.setSelected(true);
		primaryOptionButton = (ImageButton) v;

		int nID = primaryOptionButton.getId();
		selectOption(nID);

		// The action bar buttons start disabled in initView and are enabled only once an option is
		// chosen.
		actionBarMenu.sendCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE, new Object[0]);

		// effect preview.
		applySettings();
	}

	/**
	 * Handler for sub option buttons, kept apart from the primary selection.
	 */
	public void OptionClicks(View v) { // sub option

		if (slideShowGLSurface.getVisibility() == View.VISIBLE) {
			SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
			setSlideShowVisible(false);
		}

		// Same single-selection rule for the sub option button. It is kept apart from
		// primaryOptionButton, so one of each can be selected.
		if (secondaryOptionButton != null)
			secondaryOptionButton.setSelected(false);

		v.setSelected(true);
		secondaryOptionButton = (ImageButton) v;

		int nID = secondaryOptionButton.getId();
		selectOption(nID);

		actionBarMenu.sendCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE, new Object[0]);

		applySettings();
	}

	@Override
	public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean isFull) {

		Bitmap rtn = null;
		// Returns null unless a draw is pending, so callers must handle a null bitmap.
		if (drawPending) {
			rtn = slideShowSurface.getOrCreateBitmap(width, height, config);
		}
		return rtn;
	}

	protected void initView() {

		ActionBarDefine.ActionBarType barType = ActionBarDefine.ActionBarType.SLIDE_ANIMATION_ADD;
		// autoStart false opens the edit variant of the action bar, and true opens the add
		// variant.
		if (!autoStart) {
			barType = ActionBarDefine.ActionBarType.SLIDE_ANIMATION_EDIT;
		}
		actionBarMenu = new DocumentActionBar3(this, this, barType, GUIStyleInfo.StyleType.eSlide);
		actionBarMenu.initialize();
		// Buttons stay disabled until an option click enables them.
		actionBarMenu.sendCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE, new Object[0]);

		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i;
				// Deselect every popup item first, so only the clicked one is left selected.
				for (i = 0; i < optionPopup.contentLayout.getChildCount(); i++) {
					optionPopup.contentLayout.getChildAt(i).setSelected(false);
				}
				// check option; the view id is the ordinal of the chosen value
				if (FeatureFlags.isExportEnabled()) {
					switch (animationCategory) {
						case 1:
							// The view id doubles as the enum ordinal; an id at or past
							// values().length throws ArrayIndexOutOfBoundsException, so popup
							// items must be created with ids inside the enum's range.
							extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
							break;
						case 2:
							// Category 2 puts two enums in one popup: ids equal to the IN or OUT
							// ordinal set the sub type, and every other id is read as a preset id.
							if (v.getId() == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN.ordinal() ||
									v.getId() == SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OUT.ordinal()) {
								extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
							} else {
								extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.values()[v.getId()];
							}
							break;
						case 3:
							extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
							break;
						case 4:
							extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
							break;
					}
				} else {
					switch (animationCategory) {
						case 1:
							directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[v.getId()];
							break;
						case 2:
							// Same split as the exported branch: the IN and OUT ordinals set the
							// direction, and any other id is read as a shape ordinal.
							if (v.getId() == SlideAPI.ANIMATION_DIRECTION_TYPE.IN.ordinal() ||
									v.getId() == SlideAPI.ANIMATION_DIRECTION_TYPE.OUT.ordinal()) {
								directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[v.getId()];
							} else {
								shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.values()[v.getId()];
							}
							break;
						case 3:
							spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.values()[v.getId()];
							break;
						case 4:
							vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.values()[v.getId()];
							break;
					}
				}
				v.setSelected(true);
				// close popup
				animationCategory = 0;
				optionPopup.dismiss();
			}
		};

		LinearLayout linearLayout = (LinearLayout) findViewById(IdRes.root_view);

		// Appearance
		appearButton = (ImageButton) findViewById(IdRes.ico_ani_entrance_01);
		entrance02Button = (ImageButton) findViewById(IdRes.ico_ani_entrance_02);
		entrance03Button = (ImageButton) findViewById(IdRes.ico_ani_entrance_03);
		animationButton = (ImageButton) findViewById(IdRes.ico_ani_entrance_04);
		breaksInButton = (ImageButton) findViewById(IdRes.ico_ani_entrance_05);
		entrance06Button = (ImageButton) findViewById(IdRes.ico_ani_entrance_06);
		entrance07Button = (ImageButton) findViewById(IdRes.ico_ani_entrance_07);
		entrance08Button = (ImageButton) findViewById(IdRes.ico_ani_entrance_08);
		emphasisButton = (ImageButton) findViewById(IdRes.ico_ani_entrance_09);
		entrance10Button = (ImageButton) findViewById(IdRes.ico_ani_entrance_10);
		entrance11Button = (ImageButton) findViewById(IdRes.ico_ani_entrance_11);
		entrance12Button = (ImageButton) findViewById(IdRes.ico_ani_entrance_12);
		bounceInButton = (ImageButton) findViewById(IdRes.ico_ani_entrance_13);

		// Emphasis
		buttonBottom = (ImageButton) findViewById(IdRes.ico_ani_emphasis_01);
		colorPulseButton = (ImageButton) findViewById(IdRes.ico_ani_emphasis_02);
		emphasis03Button = (ImageButton) findViewById(IdRes.ico_ani_emphasis_03);
		emphasis04Button = (ImageButton) findViewById(IdRes.ico_ani_emphasis_04);
		emphasis05Button = (ImageButton) findViewById(IdRes.ico_ani_emphasis_05);
		desaturateButton = (ImageButton) findViewById(IdRes.ico_ani_emphasis_06);
		darkenButton = (ImageButton) findViewById(IdRes.ico_ani_emphasis_07);
		emphasis08Button = (ImageButton) findViewById(IdRes.ico_ani_emphasis_08);
		emphasis09Button = (ImageButton) findViewById(IdRes.ico_ani_emphasis_09);
		emphasis10Button = (ImageButton) findViewById(IdRes.ico_ani_emphasis_10);
		complementaryColorButton = (ImageButton) findViewById(IdRes.ico_ani_emphasis_11);
		emphasis12Button = (ImageButton) findViewById(IdRes.ico_ani_emphasis_12);
		buttonNext = (ImageButton) findViewById(IdRes.ico_ani_emphasis_13);

		// Exits
		disappearButton = (ImageButton) findViewById(IdRes.ico_ani_exit_01);
		exit02Button = (ImageButton) findViewById(IdRes.ico_ani_exit_02);
		exit03Button = (ImageButton) findViewById(IdRes.ico_ani_exit_03);
		exit04Button = (ImageButton) findViewById(IdRes.ico_ani_exit_04);
		breaksOutButton = (ImageButton) findViewById(IdRes.ico_ani_exit_05);
		exit06Button = (ImageButton) findViewById(IdRes.ico_ani_exit_06);
		exit07Button = (ImageButton) findViewById(IdRes.ico_ani_exit_07);
		exit08Button = (ImageButton) findViewById(IdRes.ico_ani_exit_08);
		exit09Button = (ImageButton) findViewById(IdRes.ico_ani_exit_09);
		exit10Button = (ImageButton) findViewById(IdRes.ico_ani_exit_10);
		exit11Button = (ImageButton) findViewById(IdRes.ico_ani_exit_11);
		exit12Button = (ImageButton) findViewById(IdRes.ico_ani_exit_12);
		bounceOutButton = (ImageButton) findViewById(IdRes.ico_ani_exit_13);

		// Paths
		lineDownButton = (ImageButton) findViewById(IdRes.ico_ani_route_01);
		optionButton47 = (ImageButton) findViewById(IdRes.ico_ani_route_02);
		optionButton48 = (ImageButton) findViewById(IdRes.ico_ani_route_03);
		buzzsawButton = (ImageButton) findViewById(IdRes.ico_ani_route_04);
		optionButton50 = (ImageButton) findViewById(IdRes.ico_ani_route_05);

		appealLayout = (LinearLayout) findViewById(IdRes.slide_animation_appeal_layout);
		emphasisLayout = (LinearLayout) findViewById(IdRes.slide_animation_emphasis_layout);
		exitLayout = (LinearLayout) findViewById(IdRes.slide_animation_exit_layout);
		layoutPath = (LinearLayout) findViewById(IdRes.slide_animation_route_layout);

		appealTab = (Button) findViewById(IdRes.slide_animation_appeal);
		emphasisTab = (Button) findViewById(IdRes.slide_animation_emphasis);
		exitTab = (Button) findViewById(IdRes.slide_animation_exit);
		routeTab = (Button) findViewById(IdRes.slide_animation_route);

		// Color Layout
		colorLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_colorpicker_layout);
		colorPalette = (SlideAnimationAddColorPalette) findViewById(IdRes.slide_animation_color_palette);
		colorPalette.setCommonInterface(this);

		detailLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_direction_layout);

		flyLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_8_fly_layout);
		floatLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_2_fly_layout);
		fly4Layout = (LinearLayout) findViewById(IdRes.ico_ani_option_4_fly_layout);
		splitLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_split_layout);

		shapeLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_shape_layout);
		wheelLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_wheel_layout);
		randomBarLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_randombar_layout);
		zoomLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_zoom_layout);
		rotateLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_rotate_layout);
		scaleLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_scale_layout);
		opacityLayout = (LinearLayout) findViewById(IdRes.ico_ani_option_opacity_layout);

		directionText = (TextView) findViewById(IdRes.ico_slide_animation_option_direction_txt);
		diagramText = (TextView) findViewById(IdRes.ico_slide_animation_option_diagram_txt);

		clickEffectRadio = (RadioButton) findViewById(IdRes.slide_ani_effec1);
		radioButton2 = (RadioButton) findViewById(IdRes.slide_ani_effec2);
		afterEffectRadio = (RadioButton) findViewById(IdRes.slide_ani_effec3);
		effectTriggerGroup = (RadioGroup) findViewById(IdRes.slide_ani_group);
		effectTriggerGroup.setOnCheckedChangeListener(this);

		// Each slot may be null if its id isn't in the inflated layout.
		for (int i = 0; i < effectIcons.length; i++) {
			effectButtons[i] = (ImageButton) findViewById(effectIcons[i]);
		}
		for (int k = 0; k < shapeIcons.length; k++) {
			detailButtons[k] = (ImageButton) findViewById(shapeIcons[k]);
		}

		colorPalette.setOnChangeColorHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// apply color!
				color = colorPalette.getColor();
				// Stop the running preview before applying the new color. The palette stays
				// disabled until OnPptSlideAnimationPreview enables it again, so another pick
				// can't start a second preview over the first.
				SlideAPI.getInstance().stopSlideEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
				colorPalette.setEnabled(false);
				applySettings();
				return true;
			}
		});
		colorPalette.setColor(Color.WHITE);

		// Takes clickListener, so the listener has to be assigned before this line.
		optionPopup = new ScrollablePopupWindow(this, 0, clickListener);
		slideShowGLSurface = (SlideShowGLSurfaceView) findViewById(IdRes.slide_preview_gl_image);

		slideShowSurface = (SlideShowSurfaceView) findViewById(IdRes.slide_preview_image);
		// Puts this SurfaceView above other SurfaceViews in the window, such as the GL preview,
		// while it stays behind the window's normal views. It starts hidden.
		slideShowSurface.setZOrderMediaOverlay(true);
		slideShowSurface.setVisibility(View.INVISIBLE);

		slideShowGLSurface.setSlideShowSurfaceViewListener(glSurfaceListener);
		slideShowSurface.setSlideShowSurfaceViewListener(surfaceListener);

		// The GL renderer reports playback through playListener.
		slideShowGLSurface.renderer.setCallback(playListener);
	}
}
