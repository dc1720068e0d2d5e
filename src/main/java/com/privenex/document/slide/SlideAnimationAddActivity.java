/*
 * Lets the user choose an animation for a slide object and previews it through the slide engine.
 * The choice is an entrance, emphasis, exit or path preset plus its direction, shape, spokes, zoom
 * point, rotation, scale, opacity, color and trigger. Effect-button taps go through onClicks and
 * selectAnimation, which store the choice in fields and show the matching option row. Option taps
 * go through OptionClicks or Option2Clicks into updateAnimationOption, and applySettings then
 * passes the fields to SlideAPI for a preview. FeatureFlags.isExportEnabled() chooses between two
 * parallel field sets, the ext preset class/id/subtype or the older preset/type/direction fields,
 * and onActionSelected returns the result as an int array.
 */
package com.privenex.document.slide;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import app.config.FileUtils.FeatureFlags;
import app.log.BitmapActivity;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.document.extension.actionbar.CommandActionBar;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_DIRECTION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_ROTATE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SCALE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SHAPE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SPOKES_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRANSPARENT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_VANISHING_POINT_TYPE;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import com.privenex.polarisoffice6.R;
import android.graphics.Bitmap;
import android.graphics.Color;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import app.util.DisplayUtil;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_PRESET_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRIGGER_TYPE;
import com.privenex.engine.api.slide.SlideAPI.SLIDE_EFFECT_STOP_TYPE;
import com.privenex.polarisoffice6.LayoutRes;
import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

/**
 * Implements the engine draw and PPT editor listener interfaces so the engine can ask for preview
 * bitmaps and report the end of an effect. Most of the PPT editor callbacks at the end of the
 * class have empty bodies or return null, and the radio group listener and action bar listener are
 * implemented by this class as well.
 */
public class SlideAnimationAddActivity extends BitmapActivity implements RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, ActionBarMenuCallback.ActionListener
{
	/**
	 * Holds the trigger that applySettings sends with every preview. It is fixed at WITHEFFECT
	 * whatever the radio buttons show, so the user's triggerType does not reach SlideAPI during
	 * preview and leaves this screen only in the onActionSelected result array.
	 */
	interface AnimationDefaults {
		SlideAPI.ANIMATION_TRIGGER_TYPE defaultTrigger = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
	}

	/**
	 * View ids of the secondary option buttons, in the order effectButtons mirrors: 8-way fly at
	 * 0-7, float at 8-9, 4-way fly at 10-13, split at 14-17, shape in/out at 18-19, wheel at
	 * 20-24, random bars at 25-26, zoom at 27-28, rotate at 29-34, scale at 35-41, opacity at
	 * 42-45 and sequence at 46-48, 49 entries in all. findClassIndex maps an id back to its
	 * position; for example wheel_01 gives 8+2+4+4+2 = 20.
	 */
	static final int[] effectIcons = {
			IdRes.ico_ani_option_8_fly_01,
			IdRes.ico_ani_option_8_fly_02,
			IdRes.ico_ani_option_8_fly_03,
			IdRes.ico_ani_option_8_fly_04,
			IdRes.ico_ani_option_8_fly_05,
			IdRes.ico_ani_option_8_fly_06,
			IdRes.ico_ani_option_8_fly_07,
			IdRes.ico_ani_option_8_fly_08,
			IdRes.ico_ani_option_2_fly_01,
			IdRes.ico_ani_option_2_fly_02,
			IdRes.ico_ani_option_4_fly_01,
			IdRes.ico_ani_option_4_fly_02,
			IdRes.ico_ani_option_4_fly_03,
			IdRes.ico_ani_option_4_fly_04,
			IdRes.ico_ani_option_split_01,
			IdRes.ico_ani_option_split_02,
			IdRes.ico_ani_option_split_03,
			IdRes.ico_ani_option_split_04,
			IdRes.ico_ani_option_shape_01,
			IdRes.ico_ani_option_shape_02,
			IdRes.ico_ani_option_wheel_01,
			IdRes.ico_ani_option_wheel_02,
			IdRes.ico_ani_option_wheel_03,
			IdRes.ico_ani_option_wheel_04,
			IdRes.ico_ani_option_wheel_05,
			IdRes.ico_ani_option_randombar_01,
			IdRes.ico_ani_option_randombar_02,
			IdRes.ico_ani_option_zoom_01,
			IdRes.ico_ani_option_zoom_02,
			IdRes.ico_ani_option_rotate_01,
			IdRes.ico_ani_option_rotate_02,
			IdRes.ico_ani_option_rotate_03,
			IdRes.ico_ani_option_rotate_04,
			IdRes.ico_ani_option_rotate_05,
			IdRes.ico_ani_option_rotate_06,
			IdRes.ico_ani_option_scale_01,
			IdRes.ico_ani_option_scale_02,
			IdRes.ico_ani_option_scale_03,
			IdRes.ico_ani_option_scale_04,
			IdRes.ico_ani_option_scale_05,
			IdRes.ico_ani_option_scale_06,
			IdRes.ico_ani_option_scale_07,
			IdRes.ico_ani_option_opacity_01,
			IdRes.ico_ani_option_opacity_02,
			IdRes.ico_ani_option_opacity_03,
			IdRes.ico_ani_option_opacity_04,
			IdRes.ico_ani_option_sequence_01,
			IdRes.ico_ani_option_sequence_02,
			IdRes.ico_ani_option_sequence_03};

	/**
	 * View ids of the primary buttons mirrored by detailButtons: the four shapes at 0-3, rotate
	 * amounts rotate_03 to rotate_06 at 4-7 and scale amounts scale_04 to scale_07 at 8-11, 12
	 * entries. The rotate and scale ids also appear in effectIcons, so the same view is reachable
	 * through both button arrays. findPresetIndex maps an id back, for example rotate_05 gives 6.
	 */
	static final int[] shapeIcons = {
			IdRes.ico_ani_option_shape_03,
			IdRes.ico_ani_option_shape_04,
			IdRes.ico_ani_option_shape_05,
			IdRes.ico_ani_option_shape_06,
			IdRes.ico_ani_option_rotate_03,
			IdRes.ico_ani_option_rotate_04,
			IdRes.ico_ani_option_rotate_05,
			IdRes.ico_ani_option_rotate_06,
			IdRes.ico_ani_option_scale_04,
			IdRes.ico_ani_option_scale_05,
			IdRes.ico_ani_option_scale_06,
			IdRes.ico_ani_option_scale_07};

	/**
	 * Popup built once per initView call; clickListener, defined there, clears the highlight on
	 * each child of its contentLayout and reads the clicked view's id as an enum ordinal.
	 */
	private ScrollablePopupWindow optionPopup;

	/**
	 * One field per effect button, bound by view id in initView; the icon a field holds is the one
	 * assigned there, for example buttonBottom holds ico_ani_emphasis_01.
	 * updateSelectedAnimationButton maps a loaded preset back to one of these fields, and several
	 * presets share a field, such as the four shapes mapping to entrance07Button or exit07Button.
	 */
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
	private ImageButton brushColorButton = null;
	private ImageButton closeButton = null;
	private ImageButton buttonPrev = null;
	private ImageButton boldFlashButton = null;
	private ImageButton boldRevealButton = null;
	private ImageButton buttonPreview = null;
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

	/**
	 * The effect button currently chosen. isNotEffectId and isSpecialEffectId call getId on it
	 * without a null check, so both need it to be set first; onClicks sets it on every tap and
	 * updateSelectedAnimationButton sets it when a stored preset matches.
	 */
	private ImageButton selectedButton = null;
	/**
	 * The highlighted button on the secondary row (direction, in/out or axis).
	 * updateAnimationOption reads its id when a rotate or scale amount is tapped, so a direction
	 * or axis must be recorded here before an amount can be combined with it.
	 */
	private ImageButton secondaryOptionButton = null;
	/**
	 * The highlighted button on the primary row (shape, rotation amount or scale amount).
	 * updateAnimationOption reads it when a rotate or scale direction is tapped; selectAnimation
	 * pre-selects one for the shape, rotate and scale effects so that read has a value.
	 */
	private ImageButton primaryOptionButton = null;

	/**
	 * Filled in initView in the same order as effectIcons, so an index returned by findClassIndex
	 * selects the matching view; the array length comes from the icon table and so stays in step
	 * with it.
	 */
	private ImageButton[] effectButtons = new ImageButton[effectIcons.length];
	private ImageButton[] detailButtons = new ImageButton[shapeIcons.length];
	
	/**
	 * The four preset tab pages; updatePresetTabs, onTabclick and onRestoreInstanceState hide all
	 * of them and then show exactly one.
	 */
	private LinearLayout appealLayout = null;
	private LinearLayout emphasisLayout = null;
	private LinearLayout exitLayout = null;
	private LinearLayout layoutPath = null;
	
	/**
	 * Tab buttons above the preset pages. onSaveInstanceState derives the saved tab number from
	 * which of them is selected, so their selected state has to track the visible page.
	 */
	private Button appealTab = null;
	private Button emphasisTab = null;
	private Button exitTab = null;
	private Button routeTab = null;
	
	
	/**
	 * The option row currently shown for the chosen effect. selectAnimation writes only slot 0,
	 * and applyPresetFromLayout and selectCurrentOptions compare slot 0 by reference with the row
	 * fields to decide which defaults and highlights apply. setDetailVisible skips null slots, and
	 * clearLayouts sets every slot back to null.
	 */
	private LinearLayout[] categoryLayouts = new LinearLayout[2];
	
	// Detail Layout
	private LinearLayout detailLayout = null;

	/**
	 * Labels above the option rows; updateOptionLabels hides both and then shows one or both with
	 * text chosen from animationCategory.
	 */
	private TextView directionText = null;
	private TextView diagramText = null;

	/**
	 * Option rows for each effect family. Each is made visible by selectAnimation for its effect
	 * and then identified by reference through categoryLayouts[0], so the fields must hold the
	 * same view objects that selectAnimation stores.
	 */
	private LinearLayout flyLayout = null;
	private LinearLayout floatLayout = null;
	private LinearLayout fly4Layout = null;	
	private LinearLayout splitLayout = null;	
	private LinearLayout shapeLayout = null;
	private LinearLayout wheelLayout = null;
	private LinearLayout randomBarLayout = null;
	private LinearLayout zoomLayout = null;
	private LinearLayout rotateLayout = null;
	private LinearLayout scaleLayout = null;
	private LinearLayout opacityLayout = null;
	private LinearLayout colorLayout = null;

	/**
	 * Color picker for the color effects. Its change callback, set in initView, copies the color,
	 * stops the running effect, disables the palette and previews; OnPptSlideAnimationPreview
	 * enables it again.
	 */
	private SlideAnimationAddColorPalette colorPalette = null;

	/**
	 * Trigger radios. In both onChecked and onCheckedChanged, clickEffectRadio maps to
	 * CLICKEFFECT, radioButton2 to WITHEFFECT and afterEffectRadio to AFTETEFFECT, and
	 * updateTriggerRadio maps the other way.
	 */
	private RadioGroup effectTriggerGroup = null;
	private RadioButton clickEffectRadio = null;
	private RadioButton radioButton2 = null;
	private RadioButton afterEffectRadio = null;
	/**
	 * Current page from IGetConfig().nCurPage, read again in onCreate and onConfigurationChanged.
	 * It is the page the preview plays, the nPresetFlag value in applySettings and the first
	 * result entry when adding.
	 */
	private int slideIndex = 1;
	private EvInterface evInterface = null;
	/**
	 * Read from the CREATE_MODE extra, default true. True adds a new animation; false edits the
	 * one at effectIndex, which switches the action bar type, shows the timing layout, loads the
	 * stored info and puts effectIndex first in the result instead of slideIndex.
	 */
	private boolean autoStart = true;
	
	/**
	 * Older field set, used when FeatureFlags.isExportEnabled() is false. Each starts at NONE, and
	 * onRestart and onConfigurationChanged treat animationType NONE as nothing chosen yet and skip
	 * the preview replay.
	 */
	private SlideAPI.ANIMATION_TYPE animationType = SlideAPI.ANIMATION_TYPE.NONE;
	private SlideAPI.ANIMATION_DIRECTION_TYPE directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.NONE;
	private SlideAPI.ANIMATION_SHAPE_TYPE shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.NONE;
	private SlideAPI.ANIMATION_SPOKES_TYPE spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.NONE;
	private SlideAPI.ANIMATION_VANISHING_POINT_TYPE vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.NONE;
	private SlideAPI.ANIMATION_PRESET_TYPE presetType = SlideAPI.ANIMATION_PRESET_TYPE.NONE;
	/**
	 * Ext preset field set, used when isExportEnabled() is true; an extPresetIdType of NONE
	 * likewise counts as nothing chosen in onRestart and onConfigurationChanged.
	 */
	private SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	private SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
	/**
	 * Trigger picked with the radios or loaded in edit mode; it goes out only in the
	 * onActionSelected result, since previews use AnimationDefaults.defaultTrigger.
	 */
	private SlideAPI.ANIMATION_TRIGGER_TYPE triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
	/**
	 * Option group number set by selectAnimation: 1 for direction-only rows, 2 shapes, 3 wheel, 4
	 * zoom, 5 color, 7 opacity, 0 rotate and scale. It drives the popup's enum decoding,
	 * updateOptionLabels and the white color default, and clickListener resets it to 0 after a
	 * pick.
	 */
	private int animationCategory = 0;
	/**
	 * Delay and duration copied from the stored animation by loadAnimationInfo in edit mode; in
	 * add mode both stay 0. Both go into the result array unchanged but are not used by
	 * applySettings.
	 */
	private int delayValue = 0;
	private int delayValue2 = 0;
	/**
	 * Index of the animation being edited, from the ANIMATION_INDEX extra (default 1); it is also
	 * the index loadAnimationInfo reads, and stays 0 in add mode.
	 */
	private int effectIndex = 0;
	/**
	 * ARGB color for the color effects, taken from the palette; sent by applySettings and placed
	 * in the result array.
	 */
	private int color = 0;
	private SlideAPI.ANIMATION_TRANSPARENT_TYPE transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
	private SlideAPI.ANIMATION_SCALE_TYPE scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
	/**
	 * Scale amount for the second axis, paired with scaleType. NORMAL on one axis and an amount on
	 * the other means only that axis scales, while equal amounts on both mean a uniform scale.
	 */
	private SlideAPI.ANIMATION_SCALE_TYPE scaleY = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
	private SlideAPI.ANIMATION_ROTATE_TYPE rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;

	/**
	 * Set true just before the screen closes, in onBackPressed and onActionSelected; playSlide
	 * then returns without starting another play.
	 */
	private boolean isPreviewing = false;

	/**
	 * Two preview surfaces: the GL view renders the playing effect, and the plain surface view is
	 * shown over it with a drawn frame when the GL view should not be visible; setSlideShowVisible
	 * switches between them.
	 */
	protected SlideShowSurfaceView slideShowSurface = null;
	protected SlideShowGLSurfaceView slideShowGLSurface = null;
	/**
	 * True while the GL surface is the active preview. setSlideShowVisible returns early when
	 * asked for the state it already has, and onDrawBitmap uses the flag to pick requestRender or
	 * drawToSurface.
	 */
	private boolean surfaceReady = true;
	/**
	 * Becomes true once the renderer reports onSlideShowStart; until then getBitmap hands the
	 * engine null and onDrawBitmap draws nothing.
	 */
	private boolean drawPending = false;

	// True unless the selected effect is one of those without detail options.
	private boolean isNotEffectId() {
		int id = selectedButton.getId();
		// Lists the effects that have no option row. updateSelectedAnimationButton calls
		// selectAnimation only when this returns true, so a new effect with options must stay out
		// of this list and one without options must be added to it.
		return  id != IdRes.ico_ani_entrance_01 &&
				id != IdRes.ico_ani_entrance_02 &&
				id != IdRes.ico_ani_entrance_10 &&
				id != IdRes.ico_ani_entrance_12 &&
				id != IdRes.ico_ani_entrance_13 &&
				id != IdRes.ico_ani_emphasis_01 &&
				id != IdRes.ico_ani_emphasis_03 &&
				id != IdRes.ico_ani_emphasis_06 &&
				id != IdRes.ico_ani_emphasis_07 &&
				id != IdRes.ico_ani_emphasis_08 &&
				id != IdRes.ico_ani_emphasis_11 &&
				id != IdRes.ico_ani_exit_01 &&
				id != IdRes.ico_ani_exit_02 &&
				id != IdRes.ico_ani_exit_10 &&
				id != IdRes.ico_ani_exit_12 &&
				id != IdRes.ico_ani_exit_13;
	}

	/**
	 * True for the shape and the rotate and scale effects, the ones with a second row of primary
	 * buttons. selectAnimation then pre-selects a default among detailButtons before
	 * updateAnimationOption reads primaryOptionButton.
	 */
	private boolean isSpecialEffectId() {
		int id = selectedButton.getId();
		return  id == IdRes.ico_ani_entrance_07 ||
				id == IdRes.ico_ani_emphasis_04 ||
				id == IdRes.ico_ani_emphasis_05 ||
				id == IdRes.ico_ani_exit_07;
	}

	/**
	 * Runs engine-triggered UI work on the thread whose Looper was current when the activity was
	 * built: 1 hides the GL preview, 2 shows it, 3 reveals the software surface, 4 replays the
	 * current slide, 8 re-sends the preview settings and 9 enables the action bar button.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 1:
					setSlideShowVisible(false);
					break;
				case 2:
					setSlideShowVisible(true);
					break;
				case 3:
					// Shows the software surface without a redraw; posted 500 ms after onRestart
					// or a configuration change when no effect is chosen yet.
					slideShowSurface.setVisibility(View.VISIBLE);
					break;
				case 4:
					// Requests play mode 2 for slideIndex, switches the preview to the GL surface,
					// then asks for a frame so the effect starts drawing.
					slideShowGLSurface.renderer.requestPlayMode(2, slideIndex);
					setSlideShowVisible(true);
					slideShowGLSurface.requestRender();					
					break;
				case 8:
					// Posted 500 ms after a configuration change when an effect is chosen, so the
					// rebuilt screen previews the same choice again.
					applySettings();
					break;
				case 9:
					// Posted from OnPPTPreviewTimerStop so the engine callback does not touch the
					// action bar from its own thread.
					actionBarMenu.sendCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE, new Object[0]);
					break;
			}
		}
    };

	/**
	 * When the GL surface is created it tells the engine the surface size with IChangeScreen,
	 * starts the renderer's slide show at that size and requests the first frame; resize and
	 * destroy are not acted on.
	 */
	private SlideShowGLSurfaceView.GLSurfaceListener glSurfaceListener = new SlideShowGLSurfaceView.GLSurfaceListener() {
		@Override
		public void onSurfaceCreated(int width, int height) {
			evInterface.IChangeScreen(1, width, height, 0);
			slideShowGLSurface.renderer.startSlideShow(width, height);
			slideShowGLSurface.requestRender();
		}

		@Override
		public void onSurfaceResized(int width, int height) {
		}

		@Override
		public void onSurfaceDestroyed() {

		}
	};

	/**
	 * The software surface only reports resizes, passing the new size to IChangeScreen with the
	 * same arguments the GL listener uses on creation.
	 */
	private SlideShowSurfaceView.SurfaceListener surfaceListener = new SlideShowSurfaceView.SurfaceListener() {

		@Override
		public void onSurfaceCreated(int width, int height) {
		}

		@Override
		public void onSurfaceResized(int width, int height) {
			evInterface.IChangeScreen(1, width, height, 0);
		}

		@Override
		public void onSurfaceDestroyed() {
		}
	};

	/**
	 * Slide bounds fetched from the engine on the first slide show start and kept for the life of
	 * the activity.
	 */
	private Rect slideArea = null;

	/**
	 * Renderer callbacks registered in initView; they mark drawing as ready, describe the preview
	 * frame, replay the slide and reset the engine state on refresh.
	 */
	private SlideShowRenderer.SlideShowCallback playListener = new SlideShowRenderer.SlideShowCallback() {

		@Override
		public void onSlideShowStart(int width, int height) {
			// From here on getBitmap returns a bitmap and onDrawBitmap draws; before the first
			// start both do nothing.
			drawPending = true;
			
			// Describes the preview frame: the surface's full size, the current slide, no offset,
			// effect type 2 and a forced redraw.
			SlideAPI.SlideEffectInfo slideEffectInfo = SlideAPI.getInstance().newSlideInfo();
			slideEffectInfo.width = width;
			slideEffectInfo.height = height;
			slideEffectInfo.pageNum = slideIndex;
			slideEffectInfo.offsetX = 0;
			slideEffectInfo.offsetY = 0;
			slideEffectInfo.effectType = 2;
			slideEffectInfo.redraw = true;
			
			SlideAPI.getInstance().updateSlideInfo(slideEffectInfo);

			// Queried only while slideArea is null, so later starts reuse the rectangle from the
			// first one.
			if( slideArea == null ) {
				slideArea = new Rect();
				evInterface.IGetSlideAreaForSlideShow(slideArea);
			}
		}

		@Override
		public void playSlide(int duration, int currentPage) {
			// Only a duration of 2 replays the slide. While isPreviewing is set the screen is
			// closing, so no new play is started.
			if( duration == 2 ) {
				if( isPreviewing )
					return;

				SlideAPI.getInstance().slideShowPlay(2, currentPage, -1, false);
				messageHandler.sendEmptyMessage(5);
			}
		}

		@Override
		public void onPageChanged() {
		}

		@Override
		public void onSlideShowRefresh() {
			// Clears the SlideAPI state whenever the renderer asks for a refresh.
			SlideAPI.getInstance().reset();
		}
	};
	
	/**
	 * Shared exit path: disables the software surface, queues a final slide-info update on the GL
	 * thread, which blocks the caller for 500 ms, then finishes. Callers set the activity result
	 * before calling.
	 */
	private void closeAndFinish() {
		slideShowSurface.disable();
		queueSlideRender();
		finish();
	}
	
	/**
	 * Removes the highlight from both option selections but keeps the references; callers assign
	 * new buttons right after.
	 */
	private void clearSelectedButtons() {
		if (secondaryOptionButton != null) {
			secondaryOptionButton.setSelected(false);
		}
		
		if (primaryOptionButton != null) {
			primaryOptionButton.setSelected(false);
		}
	}
	
	/**
	 * Same steps as message 4 but in a different order, play request and render before the surface
	 * switch; run by refreshHandler.
	 */
	private void redrawSlideShow() {
		slideShowGLSurface.renderer.requestPlayMode(2, slideIndex);
		slideShowGLSurface.requestRender();
		setSlideShowVisible(true);
	}	
	
	private View.OnClickListener clickListener = null;

	/**
	 * Forgets which option rows are shown without hiding them; selectAnimation hides them first
	 * with setDetailVisible(false), since afterwards setDetailVisible can no longer reach them.
	 */
	private void clearLayouts() {
		for (int i = 0; i < categoryLayouts.length; ++i) {
			categoryLayouts[i] = null;
		}	
	}
	
	/**
	 * Pushes the color field into the palette, used after a stored or restored color so the
	 * palette matches it.
	 */
	private void applyColor() {
		colorPalette.setColor(color);
	}
	
	// Sets the default option for the detail layout currently shown.
	private void applyPresetFromLayout() {
		// Writes the default option for the row in categoryLayouts[0], the only slot examined.
		// Both branches pick the same defaults but store them in different fields, for example the
		// shape row sets ext subtype IN with id CIRCLE, or direction IN with shape CIRCLE.
		if ( FeatureFlags.isExportEnabled() ) {
			// The fly default depends on the travel direction: FROM_BOTTOM for fly in and TO_TOP
			// for fly out. Any other animationType leaves directionType unchanged.
			if (categoryLayouts[0] == flyLayout) {
				if (animationType == SlideAPI.ANIMATION_TYPE.FLY_IN) {
					directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
				} else if (animationType == SlideAPI.ANIMATION_TYPE.FLY_OUT) {
					directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOP;
				}
			} else if (categoryLayouts[0] == floatLayout) {
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
			} else if (categoryLayouts[0] == fly4Layout) {
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
			} else if (categoryLayouts[0] == splitLayout) {
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;
			} else if (categoryLayouts[0] == shapeLayout) {
				// Shapes need two values, the in/out direction and the shape; in the ext model the
				// shape is the preset id itself.
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.IN;
				extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;
			} else if (categoryLayouts[0] == wheelLayout) {
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1;
			} else if (categoryLayouts[0] == randomBarLayout) {
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;
			} else if (categoryLayouts[0] == zoomLayout) {
				extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;
			} else if (categoryLayouts[0] == rotateLayout) {
				rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
			} else if (categoryLayouts[0] == scaleLayout) {
				// The scale default grows the X axis by SNIPPETY and keeps Y NORMAL, which
				// selectCurrentOptions shows as the pair scale_01 and scale_04.
				scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
				scaleY = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
			} else if (categoryLayouts[0] == opacityLayout) {
				// Opacity defaults to QUARTER, the first opacity button.
				transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.QUARTER;
			}			
		} else {
			if (categoryLayouts[0] == flyLayout) {
				if (animationType == SlideAPI.ANIMATION_TYPE.FLY_IN) {
					directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
				} else if (animationType == SlideAPI.ANIMATION_TYPE.FLY_OUT) {
					directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.TO_TOP;
				}
			} else if (categoryLayouts[0] == floatLayout) {
				directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.FLOAT_UP;
			} else if (categoryLayouts[0] == fly4Layout) {
				directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;
			} else if (categoryLayouts[0] == splitLayout) {
				directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN;
			} else if (categoryLayouts[0] == shapeLayout) {
				directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.IN;
				shapeType = SlideAPI.ANIMATION_SHAPE_TYPE.CIRCLE;
			} else if (categoryLayouts[0] == wheelLayout) {
				spokesType = SlideAPI.ANIMATION_SPOKES_TYPE.SPOKES_1;
			} else if (categoryLayouts[0] == randomBarLayout) {
				directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.HORIZONTAL;
			} else if (categoryLayouts[0] == zoomLayout) {
				vanishingPointType = SlideAPI.ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;
			} else if (categoryLayouts[0] == rotateLayout) {
				rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
			} else if (categoryLayouts[0] == scaleLayout) {
				scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
				scaleY = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
			} else if (categoryLayouts[0] == opacityLayout) {
				transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.QUARTER;
			}			
		}
	}
	
	/**
	 * Any message redraws the GL preview; OnPptSlideAnimationPreview posts to it so the redraw
	 * runs on the handler's thread instead of the engine's.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			redrawSlideShow();
		}
	};
	
	/**
	 * Add mode starts on the entrance page with its tab selected.
	 */
	private void showDefaultOption() {
		appealTab.setSelected(true);
		appealLayout.setVisibility(View.VISIBLE);		
	}

    // Shows the option labels that fit the current animation category.
    private void updateOptionLabels() { 
        
        // Both labels start hidden and each case below shows what its row needs.
        this.directionText.setVisibility(View.GONE);
        this.diagramText.setVisibility(View.GONE);
        
        // Examples: shapes (2) show the direction label and the shape label; color (5) shows only
        // the sequence label; opacity (7) shows the amount label; wheel (3), zoom (4) and
        // rotate/scale (0) fall to the default with only the direction label.
        switch(this.animationCategory) {
        case 2:
        case 8:
        case 9:
            this.directionText.setVisibility(View.VISIBLE);
            this.diagramText.setVisibility(View.VISIBLE);
            if (this.animationCategory == 2) {
                this.directionText.setText(StringRes.dm_sort_direction);
                this.diagramText.setText(StringRes.slide_ani_ico_entrance_07);
            } else if (this.animationCategory == 8) {
                this.directionText.setText(StringRes.dm_sort_direction);
                this.diagramText.setText(StringRes.slide_ani_option_amount);
            } else if (this.animationCategory == 9) {
                this.directionText.setText(StringRes.dm_sort_direction);
                this.diagramText.setText(StringRes.dm_size);
            }
            break;

        case 5:
        case 6:
            this.directionText.setVisibility(View.VISIBLE);
            this.directionText.setText(StringRes.slide_ani_option_sequence);
            break;

        case 7:
            this.directionText.setVisibility(View.VISIBLE);
            this.directionText.setText(StringRes.slide_ani_option_amount);
            break;

        default:                
            this.directionText.setVisibility(View.VISIBLE);
            this.directionText.setText(StringRes.dm_sort_direction);
            break;
        }        
    }
      
    /**
     * Maps the stored preset back to its effect button, using the ext id in ext mode and
     * animationType otherwise. In ext mode the four shapes CIRCLE, BOX, DIAMOND and PLUS resolve
     * to one shapes button. An unmatched value leaves selectedButton unchanged.
     */
    private void updateSelectedAnimationButton() {
        if(FeatureFlags.isExportEnabled()) {
            if (this.extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE) {
                if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.APPEAR)
                    this.selectedButton = appearButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE)
                    this.selectedButton = entrance02Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN)
                    this.selectedButton = entrance03Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN)
                    this.selectedButton = animationButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS)
                    this.selectedButton = breaksInButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE)
                    this.selectedButton = entrance06Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE)
                    this.selectedButton = entrance07Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX)
                    this.selectedButton = entrance07Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND)
                    this.selectedButton = entrance07Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS)
                    this.selectedButton = entrance07Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL)
                    this.selectedButton = entrance08Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS)
                    this.selectedButton = emphasisButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_TURN)
                    this.selectedButton = entrance10Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM)
                    this.selectedButton = entrance11Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE)
                    this.selectedButton = entrance12Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE)
                    this.selectedButton = bounceInButton;
            }
            else if (this.extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS) {
                // Emphasis ids map one to one onto the emphasis button fields bound in initView.
                if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PULSE)
                    this.selectedButton = buttonBottom;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE)
                    this.selectedButton = colorPulseButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TEETER)
                    this.selectedButton = emphasis03Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE)
                    this.selectedButton = emphasis04Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_SHRINK)
                    this.selectedButton = emphasis05Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DESATURATE)
                    this.selectedButton = desaturateButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DARKEN)
                    this.selectedButton = darkenButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LIGHTEN)
                    this.selectedButton = emphasis08Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TRANSPARENCY)
                    this.selectedButton = emphasis09Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.OBJECT_COLOR)
                    this.selectedButton = emphasis10Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COMPLEMENTARY_COLOR)
                    this.selectedButton = complementaryColorButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LINE_COLOR)
                    this.selectedButton = emphasis12Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FILL_COLOR)
                    this.selectedButton = buttonNext;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BRUSH_COLOR)
                    this.selectedButton = brushColorButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FONT_COLOR)
                    this.selectedButton = closeButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.UNDERLINE)
                    this.selectedButton = buttonPrev;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOLD_FLASH)
                    this.selectedButton = boldFlashButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOLD_REVEAL)
                    this.selectedButton = boldRevealButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WAVES)
                    this.selectedButton = buttonPreview;
            }
            else if (this.extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT) {
                // Exit mirrors entrance, with SHRINK_TURN in place of GROW_TURN and the exit
                // shapes resolving to exit07Button.
                if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DISAPPEAR)
                    this.selectedButton = disappearButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FADE)
                    this.selectedButton = exit02Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT)
                    this.selectedButton = exit03Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT)
                    this.selectedButton = exit04Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS)
                    this.selectedButton = breaksOutButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE)
                    this.selectedButton = exit06Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE)
                    this.selectedButton = exit07Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOX)
                    this.selectedButton = exit07Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND)
                    this.selectedButton = exit07Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.PLUS)
                    this.selectedButton = exit07Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL)
                    this.selectedButton = exit08Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS)
                    this.selectedButton = exit09Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.SHRINK_TURN)
                    this.selectedButton = exit10Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM)
                    this.selectedButton = exit11Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE)
                    this.selectedButton = exit12Button;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BOUNCE)
                    this.selectedButton = bounceOutButton;
            }
            else if (this.extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH) {
                // Path presets exist only in the ext model; the older branch below has its own
                // path check on animationType.
                if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LINEDOWN)
                    this.selectedButton = lineDownButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.OVALDOWN)
                    this.selectedButton = optionButton47;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATEDOWN)
                    this.selectedButton = optionButton48;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BUZZSAW)
                    this.selectedButton = buzzsawButton;
                else if(this.extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.REPEATHORIZONTALFIGU)
                    this.selectedButton = optionButton50;
            }
        }
        else {
            // Older model: the preset type picks the page and animationType picks the button;
            // SHAPES covers all shapes here.
            if (this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE) {
                if(this.animationType == SlideAPI.ANIMATION_TYPE.APPEAR)
                    this.selectedButton = appearButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.FADE)
                    this.selectedButton = entrance02Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.FLY_IN)
                    this.selectedButton = entrance03Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.FLOAT_IN)
                    this.selectedButton = animationButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.BREAKS)
                    this.selectedButton = breaksInButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.WIPE)
                    this.selectedButton = entrance06Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.SHAPES)
                    this.selectedButton = entrance07Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.WHEEL)
                    this.selectedButton = entrance08Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.RANDOM_BARS)
                    this.selectedButton = emphasisButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.GROW_TURN)
                    this.selectedButton = entrance10Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.ZOOM)
                    this.selectedButton = entrance11Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.ROTATE)
                    this.selectedButton = entrance12Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.BOUNCE)
                    this.selectedButton = bounceInButton;
            }
            else if (this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS) {
                if(this.animationType == SlideAPI.ANIMATION_TYPE.PULSE)
                    this.selectedButton = buttonBottom;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.COLOR_PULSE)
                    this.selectedButton = colorPulseButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.TEETER)
                    this.selectedButton = emphasis03Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.ROTATE)
                    this.selectedButton = emphasis04Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.GROW_SHRINK)
                    this.selectedButton = emphasis05Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.DESATURATE)
                    this.selectedButton = desaturateButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.DARKEN)
                    this.selectedButton = darkenButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.LIGHTEN)
                    this.selectedButton = emphasis08Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.TRANSPARENCY)
                    this.selectedButton = emphasis09Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.OBJECT_COLOR)
                    this.selectedButton = emphasis10Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.COMPLEMENTARY_COLOR)
                    this.selectedButton = complementaryColorButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.LINE_COLOR)
                    this.selectedButton = emphasis12Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.FILL_COLOR)
                    this.selectedButton = buttonNext;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.BRUSH_COLOR)
                    this.selectedButton = brushColorButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.FONT_COLOR)
                    this.selectedButton = closeButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.UNDERLINE)
                    this.selectedButton = buttonPrev;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.BOLD_FLASH)
                    this.selectedButton = boldFlashButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.BOLD_REVEAL)
                    this.selectedButton = boldRevealButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.WAVES)
                    this.selectedButton = buttonPreview;
            }
            else if (this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.EXIT) {
                if(this.animationType == SlideAPI.ANIMATION_TYPE.DISAPPEAR)
                    this.selectedButton = disappearButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.FADE)
                    this.selectedButton = exit02Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.FLY_OUT)
                    this.selectedButton = exit03Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.FLOAT_OUT)
                    this.selectedButton = exit04Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.BREAKS)
                    this.selectedButton = breaksOutButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.WIPE)
                    this.selectedButton = exit06Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.SHAPES)
                    this.selectedButton = exit07Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.WHEEL)
                    this.selectedButton = exit08Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.RANDOM_BARS)
                    this.selectedButton = exit09Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.SHRINK_TURN)
                    this.selectedButton = exit10Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.ZOOM)
                    this.selectedButton = exit11Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.ROTATE)
                    this.selectedButton = exit12Button;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.BOUNCE)
                    this.selectedButton = bounceOutButton;
            }
            else if (this.presetType == SlideAPI.ANIMATION_PRESET_TYPE.PATH) {
                if(this.animationType == SlideAPI.ANIMATION_TYPE.LINEDOWN)
                    this.selectedButton = lineDownButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.OVALDOWN)
                    this.selectedButton = optionButton47;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.ROTATEDOWN)
                    this.selectedButton = optionButton48;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.BUZZSAW)
                    this.selectedButton = buzzsawButton;
                else if(this.animationType == SlideAPI.ANIMATION_TYPE.REPEATHORIZONTALFIGU)
                    this.selectedButton = optionButton50;
            }
        }

        // A button with options gets its row rebuilt through selectAnimation(id, false), which
        // highlights the stored options instead of applying defaults.
        if (this.selectedButton != null) {
            this.selectedButton.setSelected(true);
            if ( this.isNotEffectId() == true )
                this.selectAnimation(this.selectedButton.getId(), false);
        }
    }

    /**
     * Default trigger for a new animation. Checking the radio also fires onCheckedChanged through
     * the radio group listener set in initView, which writes the same value.
     */
    private void selectClickTrigger() {
        this.triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
        this.clickEffectRadio.setChecked(true);
    }
		
	
	// Marks the option buttons that match the current animation settings as selected.
	private void selectCurrentOptions ()
	{
		// The reverse of updateAnimationOption: reads the stored fields and highlights the
		// matching secondary button in effectButtons and, for shapes, rotate and scale, the
		// primary button in detailButtons, recording both. A lookup that fails to find an id
		// returns index 0, the first button.
		if ( FeatureFlags.isExportEnabled() )
		{
			// Only categoryLayouts[0] is compared, so selectAnimation must have stored the row
			// first.
			if ( categoryLayouts[0] == flyLayout )
			{
				// Fly-in and fly-out values that share a screen edge share one button; for example
				// FROM_BOTTOM and TO_TOP both highlight 8_fly_01.
				if(this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOP)  
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_8_fly_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if(this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPRIGHT)  
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_8_fly_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if(this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.RIGHT)  
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_8_fly_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if(this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_DOWNRIGHT)  
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_8_fly_04);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if(this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOM)  
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_8_fly_05);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if(this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOMLEFT)  
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_8_fly_06);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if(this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.LEFT)  
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_8_fly_07);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if(this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPLEFT)  
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_8_fly_08);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
			}
			else if ( categoryLayouts[0] == floatLayout )
			{
				// Float has two buttons, up and down.
				if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_2_fly_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_2_fly_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
			}
			else if ( categoryLayouts[0] == fly4Layout )
			{
				// The 4-way row uses only FROM_ values.
				if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_4_fly_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_4_fly_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_4_fly_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_4_fly_04);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
			}
			else if ( categoryLayouts[0] == splitLayout )
			{
				// Split options map in order to horizontal in, horizontal out, vertical in and
				// vertical out.
				if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_split_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT )
				{	
					int index = findClassIndex(ResourceIds.ico_ani_option_split_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_split_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT )
				{	
					int index = findClassIndex(ResourceIds.ico_ani_option_split_04);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
			}
			else if ( categoryLayouts[0] == shapeLayout )
			{
				// Shapes keep two selections: in or out on the secondary row.
				if ( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.IN )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_shape_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if ( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.OUT )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_shape_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				
				// The shape is highlighted separately on the primary row, from the ext preset id.
				if (this.extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE)
				{
					int index = findPresetIndex(ResourceIds.ico_ani_option_shape_03);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if (this.extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.BOX)
				{
					int index = findPresetIndex(ResourceIds.ico_ani_option_shape_04);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if (this.extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND)
				{
					int index = findPresetIndex(ResourceIds.ico_ani_option_shape_05);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if (this.extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.PLUS)
				{
					int index = findPresetIndex(ResourceIds.ico_ani_option_shape_06);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
			}
			else if ( categoryLayouts[0] == wheelLayout )
			{
				// Wheel spoke counts 1, 2, 3, 4 and 8 map to wheel_01 through wheel_05.
				if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_wheel_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_wheel_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_wheel_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_wheel_04);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_wheel_05);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
			}
			else if ( categoryLayouts[0] == randomBarLayout )
			{
				// Random bars: horizontal or vertical.
				if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_randombar_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_randombar_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
			}
			else if ( categoryLayouts[0] == zoomLayout )
			{
				// Zoom: centered on the object or on the slide.
				if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_zoom_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_zoom_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
			}
			else if ( categoryLayouts[0] == rotateLayout )
			{
				// Rotation splits into direction and amount: clockwise values highlight rotate_01,
				// counterclockwise rotate_02, and 90, 180, 360 and 720 highlight rotate_03 to
				// rotate_06.
				if( this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_90 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					index = findPresetIndex(ResourceIds.ico_ani_option_rotate_03);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if( this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_180 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					index = findPresetIndex(ResourceIds.ico_ani_option_rotate_04);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if( this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_360 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					index = findPresetIndex(ResourceIds.ico_ani_option_rotate_05);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if( this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_720 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					index = findPresetIndex(ResourceIds.ico_ani_option_rotate_06);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if( this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					index = findPresetIndex(ResourceIds.ico_ani_option_rotate_03);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if( this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					index = findPresetIndex(ResourceIds.ico_ani_option_rotate_04);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if( this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					index = findPresetIndex(ResourceIds.ico_ani_option_rotate_05);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if( this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					index = findPresetIndex(ResourceIds.ico_ani_option_rotate_06);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
			}
			else if ( categoryLayouts[0] == scaleLayout )
			{
				// Scale pairs encode the axis: X only (Y NORMAL) highlights scale_01, Y only (X
				// NORMAL) scale_02, both equal scale_03; the amount SNIPPETY, SMALL, LARGE or HUGE
				// highlights scale_04 to scale_07. For example LARGE with NORMAL highlights
				// scale_01 and scale_06; a pair fitting none of these highlights nothing.
				if( this.scaleType == ANIMATION_SCALE_TYPE.SNIPPETY && scaleY == ANIMATION_SCALE_TYPE.NORMAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_04);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.SMALL && scaleY == ANIMATION_SCALE_TYPE.NORMAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_05);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.LARGE && scaleY == ANIMATION_SCALE_TYPE.NORMAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_06);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.HUGE && scaleY == ANIMATION_SCALE_TYPE.NORMAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_07);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.NORMAL && scaleY == ANIMATION_SCALE_TYPE.SNIPPETY )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_04);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.NORMAL && scaleY == ANIMATION_SCALE_TYPE.SMALL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_05);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.NORMAL && scaleY == ANIMATION_SCALE_TYPE.LARGE )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_06);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.NORMAL && scaleY == ANIMATION_SCALE_TYPE.HUGE )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_07);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.SNIPPETY && scaleY == ANIMATION_SCALE_TYPE.SNIPPETY )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_04);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.SMALL && scaleY == ANIMATION_SCALE_TYPE.SMALL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_05);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.LARGE && scaleY == ANIMATION_SCALE_TYPE.LARGE )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_06);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.HUGE && scaleY == ANIMATION_SCALE_TYPE.HUGE )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_07);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
			}
			else if ( categoryLayouts[0] == opacityLayout )
			{
				// Opacity QUARTER, HALF, THREE_QUARTER and FULL map to opacity_01 through
				// opacity_04.
				if( this.transparentType == ANIMATION_TRANSPARENT_TYPE.QUARTER )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_opacity_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.transparentType == ANIMATION_TRANSPARENT_TYPE.HALF )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_opacity_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.transparentType == ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_opacity_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.transparentType == ANIMATION_TRANSPARENT_TYPE.FULL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_opacity_04);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
			}
		}
		else
		{
			// Same mapping on the older fields: directionType, shapeType, spokesType and
			// vanishingPointType take the place of the ext subtype and id.
			if ( categoryLayouts[0] == flyLayout )
			{
				// As in ext mode, a fly-in value and its opposite fly-out value share a button.
				if(this.directionType == ANIMATION_DIRECTION_TYPE.FROM_BOTTOM || this.directionType == ANIMATION_DIRECTION_TYPE.TO_TOP)  
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_8_fly_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if(this.directionType == ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT || this.directionType == ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT)  
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_8_fly_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if(this.directionType == ANIMATION_DIRECTION_TYPE.FROM_LEFT || this.directionType == ANIMATION_DIRECTION_TYPE.RIGHT)  
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_8_fly_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if(this.directionType == ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT || this.directionType == ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT)  
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_8_fly_04);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if(this.directionType == ANIMATION_DIRECTION_TYPE.FROM_TOP || this.directionType == ANIMATION_DIRECTION_TYPE.TO_BOTTOM)  
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_8_fly_05);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if(this.directionType == ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT || this.directionType == ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT)  
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_8_fly_06);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if(this.directionType == ANIMATION_DIRECTION_TYPE.FROM_RIGHT || this.directionType == ANIMATION_DIRECTION_TYPE.LEFT)  
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_8_fly_07);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if(this.directionType == ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT || this.directionType == ANIMATION_DIRECTION_TYPE.TO_TOPLEFT)  
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_8_fly_08);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
			}
			else if ( categoryLayouts[0] == floatLayout )
			{
				if( this.directionType == ANIMATION_DIRECTION_TYPE.FLOAT_UP )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_2_fly_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.directionType == ANIMATION_DIRECTION_TYPE.FLOAT_DOWN )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_2_fly_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
			}
			else if ( categoryLayouts[0] == fly4Layout )
			{
				if( this.directionType == ANIMATION_DIRECTION_TYPE.FROM_BOTTOM )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_4_fly_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.directionType == ANIMATION_DIRECTION_TYPE.FROM_LEFT )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_4_fly_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.directionType == ANIMATION_DIRECTION_TYPE.FROM_RIGHT )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_4_fly_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.directionType == ANIMATION_DIRECTION_TYPE.FROM_TOP )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_4_fly_04);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
			}
			else if ( categoryLayouts[0] == splitLayout )
			{
				if( this.directionType == ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_split_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.directionType == ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT )
				{	
					int index = findClassIndex(ResourceIds.ico_ani_option_split_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.directionType == ANIMATION_DIRECTION_TYPE.VERTICAL_IN )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_split_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.directionType == ANIMATION_DIRECTION_TYPE.VERTICAL_OUT )
				{	
					int index = findClassIndex(ResourceIds.ico_ani_option_split_04);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
			}
			else if ( categoryLayouts[0] == shapeLayout )
			{
				if ( this.directionType == ANIMATION_DIRECTION_TYPE.IN )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_shape_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if ( this.directionType == ANIMATION_DIRECTION_TYPE.OUT )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_shape_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				
				// Here the shape comes from shapeType rather than a preset id.
				if (this.shapeType == ANIMATION_SHAPE_TYPE.CIRCLE)
				{
					int index = findPresetIndex(ResourceIds.ico_ani_option_shape_03);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if (this.shapeType == ANIMATION_SHAPE_TYPE.BOX)
				{
					int index = findPresetIndex(ResourceIds.ico_ani_option_shape_04);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if (this.shapeType == ANIMATION_SHAPE_TYPE.DIAMOND)
				{
					int index = findPresetIndex(ResourceIds.ico_ani_option_shape_05);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if (this.shapeType == ANIMATION_SHAPE_TYPE.PLUS)
				{
					int index = findPresetIndex(ResourceIds.ico_ani_option_shape_06);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
			}
			else if ( categoryLayouts[0] == wheelLayout )
			{
				// Spoke counts come from spokesType in this model.
				if( this.spokesType == ANIMATION_SPOKES_TYPE.SPOKES_1 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_wheel_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.spokesType == ANIMATION_SPOKES_TYPE.SPOKES_2 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_wheel_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.spokesType == ANIMATION_SPOKES_TYPE.SPOKES_3 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_wheel_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.spokesType == ANIMATION_SPOKES_TYPE.SPOKES_4 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_wheel_04);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.spokesType == ANIMATION_SPOKES_TYPE.SPOKES_8 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_wheel_05);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
			}
			else if ( categoryLayouts[0] == randomBarLayout )
			{
				if( this.directionType == ANIMATION_DIRECTION_TYPE.HORIZONTAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_randombar_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.directionType == ANIMATION_DIRECTION_TYPE.VERTICAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_randombar_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
			}
			else if ( categoryLayouts[0] == zoomLayout )
			{
				// The zoom centre comes from vanishingPointType in this model.
				if( this.vanishingPointType == ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_zoom_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.vanishingPointType == ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_zoom_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
			}
			else if ( categoryLayouts[0] == rotateLayout )
			{
				// Rotation and scale read the same fields in both models, so these blocks match
				// the ext ones.
				if( this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_90 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					index = findPresetIndex(ResourceIds.ico_ani_option_rotate_03);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if( this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_180 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					index = findPresetIndex(ResourceIds.ico_ani_option_rotate_04);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if( this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_360 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					index = findPresetIndex(ResourceIds.ico_ani_option_rotate_05);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if( this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_720 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					index = findPresetIndex(ResourceIds.ico_ani_option_rotate_06);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if( this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					index = findPresetIndex(ResourceIds.ico_ani_option_rotate_03);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if( this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					index = findPresetIndex(ResourceIds.ico_ani_option_rotate_04);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if( this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					index = findPresetIndex(ResourceIds.ico_ani_option_rotate_05);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
				else if( this.rotateType == ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					index = findPresetIndex(ResourceIds.ico_ani_option_rotate_06);
					detailButtons[index].setSelected(true);
					primaryOptionButton = detailButtons[index];
				}
			}
			else if ( categoryLayouts[0] == scaleLayout )
			{
				// Same axis and amount encoding as the ext scale block.
				if( this.scaleType == ANIMATION_SCALE_TYPE.SNIPPETY && scaleY == ANIMATION_SCALE_TYPE.NORMAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_04);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.SMALL && scaleY == ANIMATION_SCALE_TYPE.NORMAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_05);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.LARGE && scaleY == ANIMATION_SCALE_TYPE.NORMAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_06);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.HUGE && scaleY == ANIMATION_SCALE_TYPE.NORMAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_07);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.NORMAL && scaleY == ANIMATION_SCALE_TYPE.SNIPPETY )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_04);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.NORMAL && scaleY == ANIMATION_SCALE_TYPE.SMALL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_05);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.NORMAL && scaleY == ANIMATION_SCALE_TYPE.LARGE )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_06);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.NORMAL && scaleY == ANIMATION_SCALE_TYPE.HUGE )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_07);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.SNIPPETY && scaleY == ANIMATION_SCALE_TYPE.SNIPPETY )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_04);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.SMALL && scaleY == ANIMATION_SCALE_TYPE.SMALL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_05);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.LARGE && scaleY == ANIMATION_SCALE_TYPE.LARGE )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_06);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.HUGE && scaleY == ANIMATION_SCALE_TYPE.HUGE )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int presetIndex = findPresetIndex(ResourceIds.ico_ani_option_scale_07);
					detailButtons[presetIndex].setSelected(true);
					primaryOptionButton = detailButtons[presetIndex];
				}
			}
			else if ( categoryLayouts[0] == opacityLayout )
			{
				// Same opacity mapping as in ext mode.
				if( this.transparentType == ANIMATION_TRANSPARENT_TYPE.QUARTER )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_opacity_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.transparentType == ANIMATION_TRANSPARENT_TYPE.HALF )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_opacity_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.transparentType == ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_opacity_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
				else if( this.transparentType == ANIMATION_TRANSPARENT_TYPE.FULL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_opacity_04);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
				}
			}
		}
	}

	/**
	 * Sends the current choice to the engine for preview: starts from getAnimationInfo(0),
	 * overwrites the fields of the active model and the shared ones, and passes the result to
	 * addAnimationInfo. It runs after every effect, option or color change.
	 */
	private void applySettings() {

		// The preview trigger is the fixed default, not triggerType.
		SlideAPI.ANIMATION_TRIGGER_TYPE trigger = AnimationDefaults.defaultTrigger;
		SlideAPI.AnimationInfo info = SlideAPI.getInstance().getAnimationInfo(0);

		// Only the active model's fields are written; the other model's fields keep whatever
		// getAnimationInfo(0) returned.
		if (FeatureFlags.isExportEnabled()) {
			info.extPresetClass = extPresetClassType;
			info.extPresetId = extPresetIdType;
			info.extPresetSubType = extPresetSubType;
		} else {
			info.type = animationType;
			info.direction = directionType;
			info.shape = shapeType;
			info.spokes = spokesType;
			info.vanishingPoint = vanishingPointType;
			info.presetType = presetType;
		}

		// nPresetFlag carries the current slide index.
		info.nPresetFlag = slideIndex;
		info.trigger = trigger;
		// Preview speed is fixed at 1000 and delay at 0; delayValue and delayValue2 are not used
		// here.
		info.speed = 1000;
		info.delay = 0;

		// Transparency, scale, rotation and color are written in both models, so
		// resetEffectProperties has to clear them when the effect changes or the previous effect's
		// values would go out with the new one.
		info.transparent = transparentType;

		info.scaleX = scaleType;
		info.scaleY = scaleY;

		info.rotate = rotateType;
		info.color = color;

		SlideAPI.getInstance().addAnimationInfo(info);

	}

	/**
	 * Order matters: tabs first, then the effect button, whose selectAnimation(id, false) rebuilds
	 * the option row from the loaded fields; palette color and trigger radio last.
	 */
	private void updateAllViews() {
		updatePresetTabs();
		updateSelectedAnimationButton();
		applyColor();
		updateTriggerRadio();
	}

	/**
	 * Hides the four preset pages, then shows and selects the tab for the stored class; anything
	 * unmatched falls back to entrance. Other tabs' selected state is not cleared here.
	 */
	private void updatePresetTabs() {
		appealLayout.setVisibility(View.GONE);
		emphasisLayout.setVisibility(View.GONE);
		exitLayout.setVisibility(View.GONE);
		layoutPath.setVisibility(View.GONE);

		if (FeatureFlags.isExportEnabled()) {
			if (extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS) {
				emphasisTab.setSelected(true);
				emphasisLayout.setVisibility(View.VISIBLE);
			} else if (extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT) {
				exitTab.setSelected(true);
				exitLayout.setVisibility(View.VISIBLE);
			} else if (extPresetClassType == SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.PATH) {
				routeTab.setSelected(true);
				layoutPath.setVisibility(View.VISIBLE);
			} else {
				appealTab.setSelected(true);
				appealLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// The older model has no path branch, so a path preset shows the entrance page.
			if (presetType == SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS) {
				emphasisTab.setSelected(true);
				emphasisLayout.setVisibility(View.VISIBLE);
			} else if (presetType == SlideAPI.ANIMATION_PRESET_TYPE.EXIT) {
				exitTab.setSelected(true);
				exitLayout.setVisibility(View.VISIBLE);
			} else {
				appealTab.setSelected(true);
				appealLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Any trigger other than WITHEFFECT or AFTETEFFECT checks the click radio.
	 */
	private void updateTriggerRadio() {
		if (triggerType == SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT) {
			radioButton2.setChecked(true);
		} else if (triggerType == SlideAPI.ANIMATION_TRIGGER_TYPE.AFTETEFFECT) {
			afterEffectRadio.setChecked(true);
		} else {
			clickEffectRadio.setChecked(true);
		}
	}

	/**
	 * Toggles detailLayout together with each non-null option row. With all slots null nothing
	 * changes, detailLayout included.
	 */
	private void setDetailVisible(boolean visible) {
		for (LinearLayout layout : categoryLayouts) {
			if (layout != null) {
				if (visible) {
					detailLayout.setVisibility(View.VISIBLE);
					layout.setVisibility(View.VISIBLE);
				} else {
					detailLayout.setVisibility(View.GONE);
					layout.setVisibility(View.GONE);
				}
			}
		}
	}


	/**
	 * option 버튼에대한 애니메이션 적용 설정
	 * @param nSelectOptionId 선택한 애니메이션 option 버튼 id
	 */
	private void updateAnimationOption(int nSelectOptionId)
	{
		// Translates an option button id into field values for the active model. Simple rows set
		// one field; rotate and scale combine the tapped id with the selection on the other row,
		// so callers record the tapped button first. Ids that match none of the branches leave
		// every field unchanged.
		if(FeatureFlags.isExportEnabled())		// ext preset 타입으로 설정
		{
			// 8방향 Fly
			if( nSelectOptionId == R.id.ico_ani_option_8_fly_01 )
			{
				// Ext fly direction depends on extPresetIdType: FLY_IN gets the edge the button
				// shows, any other id gets the opposite edge, for example 8_fly_01 gives
				// FROM_BOTTOM for fly in and FROM_TOP otherwise.
				if( extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN )
				{
					extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;		// 아래
				}
				else
				{
					extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;		
				}				
			}
			else if( nSelectOptionId == R.id.ico_ani_option_8_fly_02 )
			{
				if( extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN )
				{
					extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT;		// 좌 하단 
				}
				else
				{
					extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT;
				}				
			}
			else if( nSelectOptionId == R.id.ico_ani_option_8_fly_03 )
			{
				if( extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN )
				{
					extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;		// 좌 
				}
				else
				{
					extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;
				}					
			}
			else if( nSelectOptionId == R.id.ico_ani_option_8_fly_04 )
			{
				if( extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN )
				{
					extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT;		// 좌상단 
				}
				else
				{
					extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT;
				}						
			}
			else if( nSelectOptionId == R.id.ico_ani_option_8_fly_05 )
			{
				if( extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN )
				{
					extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;		// 위 
				}
				else
				{
					extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;
				}					
			}
			else if( nSelectOptionId == R.id.ico_ani_option_8_fly_06 )
			{
				if( extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN )
				{
					extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT;		// 우 상단 
				}
				else
				{
					extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT;
				}						
			}
			else if( nSelectOptionId == R.id.ico_ani_option_8_fly_07 )
			{
				if( extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN )
				{
					extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;		// 우
				}
				else
				{
					extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;
				}					
			}
			else if( nSelectOptionId == R.id.ico_ani_option_8_fly_08 )
			{
				if( extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN )
				{
					extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT;		//우 하단
				}
				else
				{
					extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT;
				}							
			}
			
			// 4방향 Fly
			else if( nSelectOptionId == R.id.ico_ani_option_4_fly_01 )			// 하단애니메이션
			{
				// The 4-way row has no fly-out variant and always stores a FROM_ value.
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM;		// 하단
			}
			else if( nSelectOptionId == R.id.ico_ani_option_4_fly_02 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT;		// 좌 
			}
			else if( nSelectOptionId == R.id.ico_ani_option_4_fly_03 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT;		// 우
			}
			else if( nSelectOptionId == R.id.ico_ani_option_4_fly_04 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP;		// 상
			}			
			
			// float 애니메이션
			else if( nSelectOptionId == R.id.ico_ani_option_2_fly_01 )
			{
				// Float up and down are stored as ext subtypes.
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
			}
			else if( nSelectOptionId == R.id.ico_ani_option_2_fly_02 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN;
			}
			
			// split 애니메이션
			else if( nSelectOptionId == R.id.ico_ani_option_split_01 )
			{
				// Split buttons map in order to horizontal in, horizontal out, vertical in and
				// vertical out.
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_split_02 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT;	
			}				
			else if( nSelectOptionId == R.id.ico_ani_option_split_03 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_split_04 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT;		
			}
			
			// shape 애니메이션
			else if( nSelectOptionId == R.id.ico_ani_option_shape_01 )
			{
				// shape_01 and shape_02 set in or out as the subtype.
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.IN;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_shape_02 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.OUT;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_shape_03 )
			{
				// Shape buttons change the preset id itself, because in the ext model the shape is
				// part of the id, not a subtype.
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_shape_04 )
			{
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.BOX;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_shape_05 )
			{
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.DIAMOND;			
			}	
			else if( nSelectOptionId == R.id.ico_ani_option_shape_06 )
			{
				extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.PLUS;		
			}	
			
			// wheel애니메이션
			else if( nSelectOptionId == R.id.ico_ani_option_wheel_01 )
			{
				// Wheel buttons map to 1, 2, 3, 4 and 8 spokes.
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1;
			}
			else if( nSelectOptionId == R.id.ico_ani_option_wheel_02 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2;
			}				
			else if( nSelectOptionId == R.id.ico_ani_option_wheel_03 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_wheel_04 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4;
			}
			else if( nSelectOptionId == R.id.ico_ani_option_wheel_05 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8;		
			}
			
			// randombar애니메이션
			else if( nSelectOptionId == R.id.ico_ani_option_randombar_01 )
			{
				// Random bars keep their direction in the subtype.
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_randombar_02 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL;			
			}				
			
			// zoom 애니메이션
			else if( nSelectOptionId == R.id.ico_ani_option_zoom_01 )
			{
				// Zoom centre is also a subtype in the ext model.
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_zoom_02 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER;		
			}
			
			// rotate 애니메이션
			else if(nSelectOptionId == R.id.ico_ani_option_rotate_01)
			{
				// With no amount chosen yet, clockwise defaults to 90 degrees; otherwise the
				// amount button gives 90, 180, 360 or 720.
				if(primaryOptionButton == null)
				{
					rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
				}
				else
				{
					if ( primaryOptionButton.getId() == R.id.ico_ani_option_rotate_03 )
						rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
					else if ( primaryOptionButton.getId() == R.id.ico_ani_option_rotate_04 )
						rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
					else if ( primaryOptionButton.getId() == R.id.ico_ani_option_rotate_05 )
						rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
					else if ( primaryOptionButton.getId() == R.id.ico_ani_option_rotate_06 )
						rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
				}
			}
			else if(nSelectOptionId == R.id.ico_ani_option_rotate_02)
			{
				// Counterclockwise reads primaryOptionButton without a null check, so an amount
				// must already be highlighted; selectAnimation sets one for rotate before any tap
				// can reach here.
				if ( primaryOptionButton.getId() == R.id.ico_ani_option_rotate_03 )
					rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_rotate_04 )
					rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_rotate_05 )
					rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_rotate_06 )
					rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
			}
			else if(nSelectOptionId == R.id.ico_ani_option_rotate_03)
			{
				// Amount buttons take the direction from secondaryOptionButton, for example
				// rotate_02 highlighted and rotate_04 tapped gives COUNTERCLOCKWISE_180. A
				// secondary other than rotate_01 or rotate_02 leaves rotateType unchanged.
				if ( secondaryOptionButton.getId() == R.id.ico_ani_option_rotate_01 )
					rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_rotate_02 )
					rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
			}
			else if(nSelectOptionId == R.id.ico_ani_option_rotate_04)
			{
				if ( secondaryOptionButton.getId() == R.id.ico_ani_option_rotate_01 )
					rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_rotate_02 )
					rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
			}
			else if(nSelectOptionId == R.id.ico_ani_option_rotate_05)
			{
				if ( secondaryOptionButton.getId() == R.id.ico_ani_option_rotate_01 )
					rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_rotate_02 )
					rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
			}
			else if(nSelectOptionId == R.id.ico_ani_option_rotate_06)
			{
				if ( secondaryOptionButton.getId() == R.id.ico_ani_option_rotate_01 )
					rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_rotate_02 )
					rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
			}
			// 크기 / 스크린크기
			else if(nSelectOptionId == R.id.ico_ani_option_scale_01)
			{				
				// scale_01 scales X only and keeps Y NORMAL, with the amount from the primary
				// button, for example scale_06 gives LARGE and NORMAL. Here a null primary leaves
				// both values unchanged.
				if(primaryOptionButton != null)
				{
					if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_04  )
					{
						scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
						scaleY = ANIMATION_SCALE_TYPE.NORMAL;
					}
					else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_05  )
					{
						scaleType = ANIMATION_SCALE_TYPE.SMALL;
						scaleY = ANIMATION_SCALE_TYPE.NORMAL;
					}
					else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_06  )
					{
						scaleType = ANIMATION_SCALE_TYPE.LARGE;
						scaleY = ANIMATION_SCALE_TYPE.NORMAL;
					}
					else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_07  )
					{
						scaleType = ANIMATION_SCALE_TYPE.HUGE;
						scaleY = ANIMATION_SCALE_TYPE.NORMAL;
					}
				}
			}
			else if(nSelectOptionId == R.id.ico_ani_option_scale_02 )
			{
				// scale_02 scales Y only, and it reads primaryOptionButton without a null check.
				if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_04 )
				{
					scaleType = ANIMATION_SCALE_TYPE.NORMAL;
					scaleY = ANIMATION_SCALE_TYPE.SNIPPETY;
				}
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_05 )
				{
					scaleType = ANIMATION_SCALE_TYPE.NORMAL;
					scaleY = ANIMATION_SCALE_TYPE.SMALL;
				}
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_06 )
				{
					scaleType = ANIMATION_SCALE_TYPE.NORMAL;
					scaleY = ANIMATION_SCALE_TYPE.LARGE;
				}
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_07 )
				{
					scaleType = ANIMATION_SCALE_TYPE.NORMAL;
					scaleY = ANIMATION_SCALE_TYPE.HUGE;
				}
			}
			else if(nSelectOptionId == R.id.ico_ani_option_scale_03 )
			{
				// scale_03 gives both axes the same amount through one chained assignment.
				if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_04 )
				{
					scaleY = scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
				}
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_05 )
				{
					scaleY = scaleType = ANIMATION_SCALE_TYPE.SMALL;
				}
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_06 )
				{
					scaleY = scaleType = ANIMATION_SCALE_TYPE.LARGE;
				}
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_07 )
				{
					scaleY = scaleType = ANIMATION_SCALE_TYPE.HUGE;
				}
			}
			else if(nSelectOptionId == R.id.ico_ani_option_scale_04)
			{
				// Amount buttons combine with the axis on the secondary row: scale_01 with
				// scale_04 gives SNIPPETY/NORMAL, scale_02 with it gives NORMAL/SNIPPETY, and
				// scale_03 gives SNIPPETY on both axes.
				if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_01 )
				{
					scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
					scaleY = ANIMATION_SCALE_TYPE.NORMAL;
				}
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_02 )
				{
					scaleType = ANIMATION_SCALE_TYPE.NORMAL;
					scaleY = ANIMATION_SCALE_TYPE.SNIPPETY;
				}
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_03 )
				{
					scaleY = scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
				}
			}
			else if(nSelectOptionId == R.id.ico_ani_option_scale_05)
			{
				if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_01 )
				{
					scaleType = ANIMATION_SCALE_TYPE.SMALL;
					scaleY = ANIMATION_SCALE_TYPE.NORMAL;
				}
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_02 )
				{
					scaleType = ANIMATION_SCALE_TYPE.NORMAL;
					scaleY = ANIMATION_SCALE_TYPE.SMALL;
				}
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_03 )
				{
					scaleY = scaleType = ANIMATION_SCALE_TYPE.SMALL;
				}
			}
			else if(nSelectOptionId == R.id.ico_ani_option_scale_06)
			{
				if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_01 )
				{
					scaleType = ANIMATION_SCALE_TYPE.LARGE;
					scaleY = ANIMATION_SCALE_TYPE.NORMAL;
				}
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_02 )
				{
					scaleType = ANIMATION_SCALE_TYPE.NORMAL;
					scaleY = ANIMATION_SCALE_TYPE.LARGE;
				}
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_03 )
				{
					scaleY = scaleType = ANIMATION_SCALE_TYPE.LARGE;
				}
			}
			else if(nSelectOptionId == R.id.ico_ani_option_scale_07)
			{
				if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_01 )
				{
					scaleType = ANIMATION_SCALE_TYPE.HUGE;
					scaleY = ANIMATION_SCALE_TYPE.NORMAL;
				}
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_02 )
				{
					scaleType = ANIMATION_SCALE_TYPE.NORMAL;
					scaleY = ANIMATION_SCALE_TYPE.HUGE;
				}
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_03 )
				{
					scaleY = scaleType = ANIMATION_SCALE_TYPE.HUGE;
				}
			}
			// 투명도
			else if(nSelectOptionId == R.id.ico_ani_option_opacity_01)
			{
				// Opacity buttons map in order to QUARTER, HALF, THREE_QUARTER and FULL.
				transparentType = ANIMATION_TRANSPARENT_TYPE.QUARTER;
			}
			else if(nSelectOptionId == R.id.ico_ani_option_opacity_02)
			{
				transparentType = ANIMATION_TRANSPARENT_TYPE.HALF;
			}
			else if(nSelectOptionId == R.id.ico_ani_option_opacity_03)
			{
				transparentType = ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER;
			}
			else if(nSelectOptionId == R.id.ico_ani_option_opacity_04)
			{
				transparentType = ANIMATION_TRANSPARENT_TYPE.FULL;
			}			
		}
		else
		{
			// 8방향 Fly
			if( nSelectOptionId == R.id.ico_ani_option_8_fly_01 )
			{
				// Older fly direction: FLY_IN gets the FROM_ value, any other animationType the
				// value toward the opposite side, for example 8_fly_03 gives FROM_LEFT for fly in
				// or RIGHT otherwise.
				if( animationType == ANIMATION_TYPE.FLY_IN )
				{
					directionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;		// 아래
				}
				else
				{
					directionType = ANIMATION_DIRECTION_TYPE.TO_TOP;		
				}				
			}
			else if( nSelectOptionId == R.id.ico_ani_option_8_fly_02 )
			{
				if( animationType == ANIMATION_TYPE.FLY_IN )
				{
					directionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT;		// 좌 하단 
				}
				else
				{
					directionType = ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT;
				}				
			}
			else if( nSelectOptionId == R.id.ico_ani_option_8_fly_03 )
			{
				if( animationType == ANIMATION_TYPE.FLY_IN )
				{
					directionType = ANIMATION_DIRECTION_TYPE.FROM_LEFT;		// 좌
				}
				else
				{
					directionType = ANIMATION_DIRECTION_TYPE.RIGHT;
				}					
			}
			else if( nSelectOptionId == R.id.ico_ani_option_8_fly_04 )
			{
				if( animationType == ANIMATION_TYPE.FLY_IN )
				{
					directionType = ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT;		// 좌상단 
				}
				else
				{
					directionType = ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT;
				}						
			}
			else if( nSelectOptionId == R.id.ico_ani_option_8_fly_05 )
			{
				if( animationType == ANIMATION_TYPE.FLY_IN )
				{
					directionType = ANIMATION_DIRECTION_TYPE.FROM_TOP;		// 위 
				}
				else
				{
					directionType = ANIMATION_DIRECTION_TYPE.TO_BOTTOM;
				}					
			}
			else if( nSelectOptionId == R.id.ico_ani_option_8_fly_06 )
			{
				if( animationType == ANIMATION_TYPE.FLY_IN )
				{
					directionType = ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT;		// 우 상단 
				}
				else
				{
					directionType = ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT;
				}						
			}
			else if( nSelectOptionId == R.id.ico_ani_option_8_fly_07 )
			{
				if( animationType == ANIMATION_TYPE.FLY_IN )
				{
					directionType = ANIMATION_DIRECTION_TYPE.FROM_RIGHT;		// 우
				}
				else
				{
					directionType = ANIMATION_DIRECTION_TYPE.LEFT;
				}					
			}
			else if( nSelectOptionId == R.id.ico_ani_option_8_fly_08 )
			{
				if( animationType == ANIMATION_TYPE.FLY_IN )
				{
					directionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT;		//우 하단
				}
				else
				{
					directionType = ANIMATION_DIRECTION_TYPE.TO_TOPLEFT;
				}							
			}
			
			// 4방향 Fly
			else if( nSelectOptionId == R.id.ico_ani_option_4_fly_01 )			// 하단애니메이션
			{
				// The 4-way row stores FROM_ directions only.
				directionType = ANIMATION_DIRECTION_TYPE.FROM_BOTTOM;		// 하단
			}
			else if( nSelectOptionId == R.id.ico_ani_option_4_fly_02 )
			{
				directionType = ANIMATION_DIRECTION_TYPE.FROM_LEFT;		// 좌 
			}
			else if( nSelectOptionId == R.id.ico_ani_option_4_fly_03 )
			{
				directionType = ANIMATION_DIRECTION_TYPE.FROM_RIGHT;		// 우
			}
			else if( nSelectOptionId == R.id.ico_ani_option_4_fly_04 )
			{
				directionType = ANIMATION_DIRECTION_TYPE.FROM_TOP;		// 상
			}			
			
			// float 애니메이션
			else if( nSelectOptionId == R.id.ico_ani_option_2_fly_01 )
			{
				// Float direction goes into directionType in this model.
				directionType = ANIMATION_DIRECTION_TYPE.FLOAT_UP;
			}
			else if( nSelectOptionId == R.id.ico_ani_option_2_fly_02 )
			{
				directionType = ANIMATION_DIRECTION_TYPE.FLOAT_DOWN;
			}
			
			// split 애니메이션
			else if( nSelectOptionId == R.id.ico_ani_option_split_01 )
			{
				// Split directions also go into directionType here.
				directionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_split_02 )
			{
				directionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT;	
			}				
			else if( nSelectOptionId == R.id.ico_ani_option_split_03 )
			{
				directionType = ANIMATION_DIRECTION_TYPE.VERTICAL_IN;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_split_04 )
			{
				directionType = ANIMATION_DIRECTION_TYPE.VERTICAL_OUT;		
			}
			
			// shape 애니메이션
			else if( nSelectOptionId == R.id.ico_ani_option_shape_01 )
			{
				// In/out for shapes is stored as directionType.
				directionType = ANIMATION_DIRECTION_TYPE.IN;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_shape_02 )
			{
				directionType = ANIMATION_DIRECTION_TYPE.OUT;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_shape_03 )
			{
				// The shape goes into shapeType instead of the preset id.
				shapeType = ANIMATION_SHAPE_TYPE.CIRCLE;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_shape_04 )
			{
				shapeType = ANIMATION_SHAPE_TYPE.BOX;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_shape_05 )
			{
				shapeType = ANIMATION_SHAPE_TYPE.DIAMOND;			
			}	
			else if( nSelectOptionId == R.id.ico_ani_option_shape_06 )
			{
				shapeType = ANIMATION_SHAPE_TYPE.PLUS;		
			}	
			
			// wheel애니메이션
			else if( nSelectOptionId == R.id.ico_ani_option_wheel_01 )
			{
				// Spoke counts go into spokesType.
				spokesType = ANIMATION_SPOKES_TYPE.SPOKES_1;
			}
			else if( nSelectOptionId == R.id.ico_ani_option_wheel_02 )
			{
				spokesType = ANIMATION_SPOKES_TYPE.SPOKES_2;
			}				
			else if( nSelectOptionId == R.id.ico_ani_option_wheel_03 )
			{
				spokesType = ANIMATION_SPOKES_TYPE.SPOKES_3;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_wheel_04 )
			{
				spokesType = ANIMATION_SPOKES_TYPE.SPOKES_4;
			}
			else if( nSelectOptionId == R.id.ico_ani_option_wheel_05 )
			{
				spokesType = ANIMATION_SPOKES_TYPE.SPOKES_8;		
			}
			
			// randombar애니메이션
			else if( nSelectOptionId == R.id.ico_ani_option_randombar_01 )
			{
				// Random bar direction shares directionType with the other rows.
				directionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_randombar_02 )
			{
				directionType = ANIMATION_DIRECTION_TYPE.VERTICAL;			
			}				
			
			// zoom 애니메이션
			else if( nSelectOptionId == R.id.ico_ani_option_zoom_01 )
			{
				// The zoom centre goes into vanishingPointType.
				vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_zoom_02 )
			{
				vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER;		
			}
			
			// rotate 애니메이션
			else if(nSelectOptionId == R.id.ico_ani_option_rotate_01)
			{
				// Unlike the ext branch, clockwise here reads primaryOptionButton without a null
				// check.
				if ( primaryOptionButton.getId() == R.id.ico_ani_option_rotate_03 )
					rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_rotate_04 )
					rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_rotate_05 )
					rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_rotate_06 )
					rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
			}
			else if(nSelectOptionId == R.id.ico_ani_option_rotate_02)
			{
				if ( primaryOptionButton.getId() == R.id.ico_ani_option_rotate_03 )
					rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_rotate_04 )
					rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_rotate_05 )
					rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_rotate_06 )
					rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
			}
			else if(nSelectOptionId == R.id.ico_ani_option_rotate_03)
			{
				// Amount taps take the direction from secondaryOptionButton, as in ext mode.
				if ( secondaryOptionButton.getId() == R.id.ico_ani_option_rotate_01 )
					rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_rotate_02 )
					rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_90;
			}
			else if(nSelectOptionId == R.id.ico_ani_option_rotate_04)
			{
				if ( secondaryOptionButton.getId() == R.id.ico_ani_option_rotate_01 )
					rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_180;
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_rotate_02 )
					rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_180;
			}
			else if(nSelectOptionId == R.id.ico_ani_option_rotate_05)
			{
				if ( secondaryOptionButton.getId() == R.id.ico_ani_option_rotate_01 )
					rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_360;
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_rotate_02 )
					rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_360;
			}
			else if(nSelectOptionId == R.id.ico_ani_option_rotate_06)
			{
				if ( secondaryOptionButton.getId() == R.id.ico_ani_option_rotate_01 )
					rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_720;
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_rotate_02 )
					rotateType = ANIMATION_ROTATE_TYPE.COUNTERCLOCKWISE_720;
			}
			
			// 크기 / 스크린크기
			else if(nSelectOptionId == R.id.ico_ani_option_scale_01)
			{				
				// This scale_01 branch reads primaryOptionButton without the null check the ext
				// branch has.
				if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_04  )
				{
					scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
					scaleY = ANIMATION_SCALE_TYPE.NORMAL;
				}
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_05  )
				{
					scaleType = ANIMATION_SCALE_TYPE.SMALL;
					scaleY = ANIMATION_SCALE_TYPE.NORMAL;
				}
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_06  )
				{
					scaleType = ANIMATION_SCALE_TYPE.LARGE;
					scaleY = ANIMATION_SCALE_TYPE.NORMAL;
				}
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_07  )
				{
					scaleType = ANIMATION_SCALE_TYPE.HUGE;
					scaleY = ANIMATION_SCALE_TYPE.NORMAL;
				}
			}
			else if(nSelectOptionId == R.id.ico_ani_option_scale_02 )
			{
				// Y only: X stays NORMAL and Y takes the primary amount.
				if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_04 )
				{
					scaleType = ANIMATION_SCALE_TYPE.NORMAL;
					scaleY = ANIMATION_SCALE_TYPE.SNIPPETY;
				}
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_05 )
				{
					scaleType = ANIMATION_SCALE_TYPE.NORMAL;
					scaleY = ANIMATION_SCALE_TYPE.SMALL;
				}
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_06 )
				{
					scaleType = ANIMATION_SCALE_TYPE.NORMAL;
					scaleY = ANIMATION_SCALE_TYPE.LARGE;
				}
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_07 )
				{
					scaleType = ANIMATION_SCALE_TYPE.NORMAL;
					scaleY = ANIMATION_SCALE_TYPE.HUGE;
				}
			}
			else if(nSelectOptionId == R.id.ico_ani_option_scale_03 )
			{
				if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_04 )
				{
					scaleY = scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
				}
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_05 )
				{
					scaleY = scaleType = ANIMATION_SCALE_TYPE.SMALL;
				}
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_06 )
				{
					scaleY = scaleType = ANIMATION_SCALE_TYPE.LARGE;
				}
				else if ( primaryOptionButton.getId() == R.id.ico_ani_option_scale_07 )
				{
					scaleY = scaleType = ANIMATION_SCALE_TYPE.HUGE;
				}
			}
			else if(nSelectOptionId == R.id.ico_ani_option_scale_04)
			{
				// Same pairing of amount and axis as the ext scale_04 to scale_07 branches.
				if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_01 )
				{
					scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
					scaleY = ANIMATION_SCALE_TYPE.NORMAL;
				}
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_02 )
				{
					scaleType = ANIMATION_SCALE_TYPE.NORMAL;
					scaleY = ANIMATION_SCALE_TYPE.SNIPPETY;
				}
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_03 )
				{
					scaleY = scaleType = ANIMATION_SCALE_TYPE.SNIPPETY;
				}
			}
			else if(nSelectOptionId == R.id.ico_ani_option_scale_05)
			{
				if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_01 )
				{
					scaleType = ANIMATION_SCALE_TYPE.SMALL;
					scaleY = ANIMATION_SCALE_TYPE.NORMAL;
				}
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_02 )
				{
					scaleType = ANIMATION_SCALE_TYPE.NORMAL;
					scaleY = ANIMATION_SCALE_TYPE.SMALL;
				}
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_03 )
				{
					scaleY = scaleType = ANIMATION_SCALE_TYPE.SMALL;
				}
			}
			else if(nSelectOptionId == R.id.ico_ani_option_scale_06)
			{
				if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_01 )
				{
					scaleType = ANIMATION_SCALE_TYPE.LARGE;
					scaleY = ANIMATION_SCALE_TYPE.NORMAL;
				}
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_02 )
				{
					scaleType = ANIMATION_SCALE_TYPE.NORMAL;
					scaleY = ANIMATION_SCALE_TYPE.LARGE;
				}
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_03 )
				{
					scaleY = scaleType = ANIMATION_SCALE_TYPE.LARGE;
				}
			}
			else if(nSelectOptionId == R.id.ico_ani_option_scale_07)
			{
				if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_01 )
				{
					scaleType = ANIMATION_SCALE_TYPE.HUGE;
					scaleY = ANIMATION_SCALE_TYPE.NORMAL;
				}
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_02 )
				{
					scaleType = ANIMATION_SCALE_TYPE.NORMAL;
					scaleY = ANIMATION_SCALE_TYPE.HUGE;
				}
				else if ( secondaryOptionButton.getId() == R.id.ico_ani_option_scale_03 )
				{
					scaleY = scaleType = ANIMATION_SCALE_TYPE.HUGE;
				}
			}
			// 투명도
			else if(nSelectOptionId == R.id.ico_ani_option_opacity_01)
			{
				// Same opacity mapping as in ext mode.
				transparentType = ANIMATION_TRANSPARENT_TYPE.QUARTER;
			}
			else if(nSelectOptionId == R.id.ico_ani_option_opacity_02)
			{
				transparentType = ANIMATION_TRANSPARENT_TYPE.HALF;
			}
			else if(nSelectOptionId == R.id.ico_ani_option_opacity_03)
			{
				transparentType = ANIMATION_TRANSPARENT_TYPE.THREE_QUARTER;
			}
			else if(nSelectOptionId == R.id.ico_ani_option_opacity_04)
			{
				transparentType = ANIMATION_TRANSPARENT_TYPE.FULL;
			}
		}
	}

	/**
	 * Hides both option containers and removes the highlight from the previous effect button
	 * before onClicks picks a new one; the individual option rows stay as they are until
	 * setDetailVisible(false).
	 */
	private void hideOptionViews() {
		detailLayout.setVisibility(View.GONE);
		colorLayout.setVisibility(View.GONE);

		if (selectedButton != null) {
			selectedButton.setSelected(false);
		}
	}

	/**
	 * Edit mode: copies both models' fields from the animation at effectIndex, so whichever branch
	 * runs later finds its values. The color is narrowed to int, and the stored duration lands in
	 * delayValue2.
	 */
	private void loadAnimationInfo() {
		// get animation addition
		SlideAPI.AnimationInfo animationInfo = SlideAPI.getInstance().getAnimationInfo(effectIndex);

		// set animation category type
		extPresetClassType = animationInfo.extPresetClass;
		extPresetIdType = animationInfo.extPresetId;
		extPresetSubType = animationInfo.extPresetSubType;

		// get animation info
		animationType = animationInfo.type;
		directionType = animationInfo.direction;
		shapeType = animationInfo.shape;
		spokesType = animationInfo.spokes;
		vanishingPointType = animationInfo.vanishingPoint;
		presetType = animationInfo.presetType;
		triggerType = animationInfo.trigger;

		// Transparency, scale and rotation are stored the same way in both models.
		color = (int) animationInfo.color;
		transparentType = animationInfo.transparent;
		scaleType = animationInfo.scaleX;

		scaleY = animationInfo.scaleY;
		delayValue = animationInfo.delay;
		delayValue2 = animationInfo.duration;

		rotateType = animationInfo.rotate;

	}

	/**
	 * Engine callback; posts code 9 so the action bar button is enabled on the handler's thread.
	 */
	@Override
	public void OnPPTPreviewTimerStop() {
		messageHandler.sendEmptyMessage(9);
	}

	/**
	 * Enables the palette that the color callback disabled and posts a redraw through
	 * refreshHandler.
	 */
	@Override
	public void OnPptSlideAnimationPreview() {
		colorPalette.setEnabled(true);
		refreshHandler.sendEmptyMessage(0);
	}

	/**
	 * Only state 0 triggers the switch to the software surface, through code 1;
	 * onConfigurationChanged calls this directly for the same switch.
	 */
	@Override
	public void OnPptSlideShowEffectEnd(int state) {
		if (state == 0)
			messageHandler.sendEmptyMessage(1);
	}

	/**
	 * Primary-row tap (shape, rotation amount or scale amount): stops a playing preview, moves the
	 * highlight and primaryOptionButton to the tapped view, updates the fields, enables the action
	 * bar button and previews.
	 */
	public void Option2Clicks(View v) {
		// 어닝메이션 preview 중단
		if (slideShowGLSurface.getVisibility() == View.VISIBLE) { // Animation played. Stop effect.
			// NORMAL stop before the new option is applied, so the old effect does not keep
			// playing under the new preview.
			SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
			setSlideShowVisible(false);
		}

		if (primaryOptionButton != null) {
			primaryOptionButton.setSelected(false);
		}

		v.setSelected(true);
		// Recorded before updateAnimationOption so later taps on the secondary row combine with
		// this amount.
		primaryOptionButton = (ImageButton) v;

		int nID = primaryOptionButton.getId();
		updateAnimationOption(nID);

		// A changed option makes the choice confirmable.
		actionBarMenu.sendCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE, new Object[0]);

		// effect preview.
		applySettings();
	}

	/**
	 * Secondary-row tap (direction, in/out or axis); same steps as Option2Clicks but records
	 * secondaryOptionButton, which later amount taps read.
	 */
	public void OptionClicks(View v) { // sub option

		if (slideShowGLSurface.getVisibility() == View.VISIBLE) {
			SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
			setSlideShowVisible(false);
		}

		if (secondaryOptionButton != null)
			secondaryOptionButton.setSelected(false);

		v.setSelected(true);
		// Must be set before updateAnimationOption and before any later primary tap, which reads
		// this button's id.
		secondaryOptionButton = (ImageButton) v;

		int nID = secondaryOptionButton.getId();
		updateAnimationOption(nID);

		actionBarMenu.sendCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE, new Object[0]);

		applySettings();
	}

	/**
	 * Hands the engine a bitmap from the software surface only after the slide show has started;
	 * before that it returns null.
	 */
	@Override
	public Bitmap getBitmap(int width, int height, Bitmap.Config config, boolean isFull) {

		Bitmap rtn = null;
		if (drawPending) {
			rtn = slideShowSurface.getOrCreateBitmap(width, height, config);
		}
		return rtn;
	}

	/**
	 * Binds the views and listeners. onConfigurationChanged calls it again after setContentView,
	 * so every view field is reassigned from the new layout. The action bar button starts
	 * disabled.
	 */
	protected void initView() {

		ActionBarDefine.ActionBarType barType = ActionBarDefine.ActionBarType.SLIDE_ANIMATION_ADD;
		// Edit mode uses its own action bar type.
		if (!autoStart) {
			barType = ActionBarDefine.ActionBarType.SLIDE_ANIMATION_EDIT;
		}
		actionBarMenu = new DocumentActionBarManager(this, this, barType, GUIStyleInfo.StyleType.eSlide);
		actionBarMenu.show();
		actionBarMenu.sendCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE, new Object[0]);

		// Popup pick handler: clears each popup highlight, decodes the tapped view's id as an enum
		// ordinal for the current animationCategory, highlights the pick, resets animationCategory
		// to 0 and dismisses. It does not call applySettings.
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int i;
				for (i = 0; i < optionPopup.contentLayout.getChildCount(); i++) {
					optionPopup.contentLayout.getChildAt(i).setSelected(false);
				}
				// check option; the view id is the ordinal of the chosen value
				if (FeatureFlags.isExportEnabled()) {
					// Categories 1, 3 and 4 all store the ordinal as an ext subtype; category 2
					// chooses between subtype and preset id.
					switch (animationCategory) {
						case 1:
							extPresetSubType = SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
							break;
						case 2:
							// Shapes put two enums in one popup: ids equal to the IN or OUT
							// ordinal set the subtype or direction, any other id is read as a
							// preset id or shape ordinal. values()[id] throws for an id outside
							// the enum.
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
					// The older model spreads the same categories over directionType, shapeType,
					// spokesType and vanishingPointType.
					switch (animationCategory) {
						case 1:
							directionType = SlideAPI.ANIMATION_DIRECTION_TYPE.values()[v.getId()];
							break;
						case 2:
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
				// animationCategory is cleared above, so updateOptionLabels or a later popup sees
				// group 0 until selectAnimation runs again.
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
		// The palette receives this activity as its common interface.
		colorPalette = (SlideAnimationAddColorPalette) findViewById(IdRes.slide_animation_color_palette);
		colorPalette.setCommonInterface(this);

		// The direction layout id holds the container for all option rows.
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
		// Radio group changes update triggerType through onCheckedChanged.
		effectTriggerGroup.setOnCheckedChangeListener(this);

		// Resolves both button arrays in icon order; a view missing from the current layout leaves
		// a null slot.
		for (int i = 0; i < effectIcons.length; i++) {
			effectButtons[i] = (ImageButton) findViewById(effectIcons[i]);
		}
		for (int k = 0; k < shapeIcons.length; k++) {
			detailButtons[k] = (ImageButton) findViewById(shapeIcons[k]);
		}

		// Palette change callback: copies the color, stops the running effect with END_WAITING,
		// disables the palette until OnPptSlideAnimationPreview and previews the new color.
		colorPalette.setOnChangeColorHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// apply color!
				color = colorPalette.getColor();
				SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
				colorPalette.setEnabled(false);
				applySettings();
				return true;
			}
		});
		// The palette starts white; the color field keeps its value until a pick or a color-effect
		// default.
		colorPalette.setColor(Color.WHITE);

		optionPopup = new ScrollablePopupWindow(this, 0, clickListener);
		// Bound after the popup, so the surfaces below come from the layout set just before
		// initView.
		slideShowGLSurface = (SlideShowGLSurfaceView) findViewById(IdRes.slide_preview_gl_image);

		slideShowSurface = (SlideShowSurfaceView) findViewById(IdRes.slide_preview_image);
		// Placed as a media overlay so it can sit over the GL view while visible; it starts
		// invisible, leaving the GL view shown.
		slideShowSurface.setZOrderMediaOverlay(true);
		slideShowSurface.setVisibility(View.INVISIBLE);

		slideShowGLSurface.setSlideShowSurfaceViewListener(glSurfaceListener);
		slideShowSurface.setSlideShowSurfaceViewListener(surfaceListener);

		// Renderer events go to playListener.
		slideShowGLSurface.renderer.setCallback(playListener);
	}

	/**
	 * Queues a slide-info refresh on the GL thread with the view's current size, page 0, no offset
	 * and effect type 2, then blocks the calling thread for 500 ms. An interrupt ends the wait
	 * early and is otherwise ignored; nothing happens when the GL view is null.
	 */
	public void queueSlideRender()
	{
		// create the runnable ready to be executed on GLThread
		if (slideShowGLSurface != null)
		{
			slideShowGLSurface.queueEvent(new Runnable()
			{
				@Override
				public void run()
				{					
					// updating values after changing UI
					SlideAPI.SlideEffectInfo effect = SlideAPI.getInstance().newSlideInfo();
					effect.width = slideShowGLSurface.getWidth();
					effect.height = slideShowGLSurface.getHeight();
					effect.offsetX = 0;
					effect.offsetY = 0;
					effect.pageNum = 0;
					effect.effectType = 2;
					effect.redraw = true;
					
					SlideAPI.getInstance().updateSlideInfo(effect);
				}
			});

			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{

			}
		}
	}

	/**
	 * Request 45 closes this screen with RESULT_OK whatever resultCode came back; other request
	 * codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		case 45:
			setResult(RESULT_OK);
			closeAndFinish();
			break;
		}
	}

	/**
	 * Stops any preview, hides both surfaces and sets isPreviewing so playSlide stops replaying,
	 * then returns RESULT_OK with an empty intent, so no animation_effect extra, before the
	 * default back handling.
	 */
	@Override
	public void onBackPressed()
	{
		if (slideShowGLSurface.getVisibility() == View.VISIBLE)
		{
			SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
			setSlideShowVisible(false);
		}

		slideShowSurface.setVisibility(View.GONE);
		slideShowGLSurface.setVisibility(View.GONE);
		// Blocks the renderer's replay for the rest of the activity's life.
		isPreviewing = true;

		setResult(RESULT_OK, new Intent());
		closeAndFinish();

		super.onBackPressed();
	}

	/**
	 * Radio tap handler: maps the tapped radio to a trigger, checks it and enables the action bar
	 * button; a trigger change alone makes the choice confirmable.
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
		
		this.actionBarMenu.dispatchCommand(ActionBarCmd.SET_BTN_ENABLE);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Only the trigger group is handled; setChecked on the already-checked radio changes
		// nothing.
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

	
	/**
	 * Effect-button tap. Stops a playing preview, clears the option fields, hides option views and
	 * highlights the tapped button. Effects without options set their preset directly; the rest,
	 * including the path buttons in the older model, go to selectAnimation(id, true). The action
	 * bar button is then disabled and the choice previewed.
	 */
	public void onClicks(View v)
	{
		if (slideShowGLSurface.getVisibility() == View.VISIBLE)
		{
			SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);
			setSlideShowVisible(false);
		}

		// Clears direction, subtype, shape, spokes, zoom point, opacity, rotation and scale so the
		// previous effect's values are not sent with the new one; the preset fields are
		// overwritten below.
		resetEffectProperties(true);
		// Runs before selectedButton is reassigned, so it removes the highlight from the previous
		// effect button.
		hideOptionViews();
		// Category 0 until selectAnimation sets the new one; effects without options keep 0.
		animationCategory = 0;

		int clickId = v.getId();
		selectedButton = (ImageButton) v;
		selectedButton.setSelected(true);

		// The ext branch also handles the five path buttons; ids outside the lists fall through to
		// selectAnimation with defaults.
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
		
		// Disabled after a new effect; an option tap, radio tap or message 9 enables it again.
		this.actionBarMenu.dispatchCommand(ActionBarCmd.SET_BTN_DISABLE);

		// Previews the new effect with its defaults.
		applySettings();
	}

	/**
	 * Stops the preview and posts the switch to the software surface. From API 26 it then rebuilds
	 * the screen for the new configuration and, unless the software surface is showing, after 500
	 * ms posts code 3 if nothing is chosen or code 8 to preview again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
		OnPptSlideShowEffectEnd(0);

		// Refreshes the shared number input popup for the new configuration.
		CommonNumberInputPopupWindow.refreshInstance();
		super.onConfigurationChanged(newConfig);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// Picks the layout for the new screen shape, after which initView rebinds every view.
			setLayoutForScreen();
			evInterface = EvInterface.getInterface();
			EvInterface.getInterface().ISetEngineListener(null, this, null);
			// The current page is read again after the rebuild.
			slideIndex = evInterface.IGetConfig().nCurPage;

			initView();
			updateAllViews();

			// Same zero-size slide-info update as onCreate, done only when the slide already has
			// animations.
			if (SlideAPI.getInstance().hasAnimation(true))
			{					
				SlideAPI.SlideEffectInfo effect = SlideAPI.getInstance().newSlideInfo();
				effect.width = 0;
				effect.height = 0;
				effect.offsetX = 0;
				effect.offsetY = 0;
				effect.pageNum = 0;
				effect.effectType = 2; 
				effect.redraw = true;

				SlideAPI.getInstance().updateSlideInfo(effect);
			}
			if (slideShowSurface.getVisibility() == View.VISIBLE)
				setSlideShowVisible(false);
            else {
                if (FeatureFlags.isExportEnabled()) {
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

    /**
     * Entry point: picks the layout, registers with the engine, reads the page and mode, binds
     * views, then loads the edited animation or sets add-mode defaults.
     */
    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// setLayoutForScreen must run before initView, which finds views in that layout.
		this.setLayoutForScreen();

		this.evInterface = EvInterface.getInterface();
		EvInterface.getInterface().ISetEngineListener(null, this, null);
		this.slideIndex = evInterface.IGetConfig().nCurPage;

		Intent intent = getIntent();
		// CREATE_MODE defaults to true (add); in edit mode ANIMATION_INDEX defaults to 1 and the
		// timing layout is shown.
		this.autoStart = intent.getBooleanExtra("CREATE_MODE", true);
		if (this.autoStart == false)
		{
			this.effectIndex = intent.getIntExtra("ANIMATION_INDEX", 1);
			findViewById(R.id.ani_timing_layout).setVisibility(View.VISIBLE);
		}

		// Runs before loadAnimationInfo and updateAllViews because both touch the views it binds.
		this.initView();
		if (this.autoStart == false)
		{
			this.loadAnimationInfo();
			this.updateAllViews();
		}
		else
		{
			// Add mode shows the entrance page and the click trigger.
			this.showDefaultOption();
			this.selectClickTrigger();
		}

		// If hasAnimation returns false, the effect info is left untouched.
		if (SlideAPI.getInstance().hasAnimation(true))
		{
			SlideAPI.SlideEffectInfo effect = SlideAPI.getInstance().newSlideInfo();
			effect.width = 0;
			effect.height = 0;
			effect.offsetX = 0;
			effect.offsetY = 0;
			effect.pageNum = 0;
			effect.effectType = 2; 
			effect.redraw = true;

			SlideAPI.getInstance().updateSlideInfo(effect);
		}
	}

	/**
	 * Releases the view tree through appearButton's root when initView has bound it.
	 */
	@Override
	protected void onDestroy()
	{
		if (appearButton != null)
			DisplayUtil.releaseViews(appearButton.getRootView());
		super.onDestroy();
	}

	/**
	 * Engine draw callback: ignored until the slide show starts, then draws all content into the
	 * GL view and pushes it as a GL frame or onto the software surface, depending on which one is
	 * active.
	 */
	@Override
	public void onDrawBitmap(int view, int InstanceID, int color, int summaryMode, int[] pixels)
	{
		if (drawPending)
		{              				
			slideShowGLSurface.drawAllContents();                		

			if (surfaceReady)
				slideShowGLSurface.requestRender();
			else
				slideShowSurface.drawToSurface();
		}
	}

	/**
	 * Back from the background: stops any effect; if the software surface shows, switches state to
	 * it; if nothing is chosen yet, reveals it after 500 ms; otherwise replays slideIndex on the
	 * GL surface.
	 */
	@Override
	protected void onRestart()
	{
		SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.NORMAL);

		if (slideShowSurface.getVisibility() == View.VISIBLE) // 재생중에 백그라운드를 보내는 경우 초기화 처리
			setSlideShowVisible(false);
		else if ((FeatureFlags.isExportEnabled() && extPresetIdType == SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.NONE )
                || (!FeatureFlags.isExportEnabled() && animationType == SlideAPI.ANIMATION_TYPE.NONE))
			messageHandler.sendEmptyMessageDelayed(3, 500);
		else
		{
			slideShowGLSurface.renderer.requestPlayMode(2, slideIndex);
			setSlideShowVisible(true);
			slideShowGLSurface.requestRender();
		}

		super.onRestart();
	}    

	/**
	 * Restores class or preset, id or type and trigger from ordinals, each 0 when missing, and
	 * re-selects a tab. When the saved tab number equals the class ordinal, updateAllViews
	 * restores everything; otherwise only the page is shown.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		int tabIndex = savedInstanceState.getInt("CURRENT_TAB", 0);
		if ( FeatureFlags.isExportEnabled() )
		{
			extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.values()[savedInstanceState.getInt("CURRENT_PRESET_TYPE",0)];
			extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.values()[savedInstanceState.getInt("CURRENT_ANIMATION_TYPE", 0)];
			triggerType = ANIMATION_TRIGGER_TYPE.values()[savedInstanceState.getInt("CURRENT_TRIGGER_TYPE", 0)];
		}
		else
		{
			presetType = ANIMATION_PRESET_TYPE.values()[savedInstanceState.getInt("CURRENT_PRESET_TYPE",0)];
			animationType = ANIMATION_TYPE.values()[savedInstanceState.getInt("CURRENT_ANIMATION_TYPE", 0)];
			triggerType = ANIMATION_TRIGGER_TYPE.values()[savedInstanceState.getInt("CURRENT_TRIGGER_TYPE", 0)];
		}

		// All four tabs and pages are reset before one is shown.
		appealTab.setSelected(false);
		emphasisTab.setSelected(false);
		exitTab.setSelected(false);
		routeTab.setSelected(false);

		appealLayout.setVisibility(View.GONE);
		emphasisLayout.setVisibility(View.GONE);
		exitLayout.setVisibility(View.GONE);
		layoutPath.setVisibility(View.GONE);

		if ( FeatureFlags.isExportEnabled() )
		{
			if(tabIndex != extPresetClassType.ordinal() )
			{
				// Saved tab numbers 1, 3 and 5 pick emphasis, exit and path; anything else,
				// including the 4 saved for entrance, picks entrance.
				if(tabIndex == 1)		//< ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS
				{
					emphasisTab.setSelected(true);
					emphasisLayout.setVisibility(View.VISIBLE);
				}
				else if(tabIndex == 3)	//< ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT
				{
					exitTab.setSelected(true);
					exitLayout.setVisibility(View.VISIBLE);
				}
				else if(tabIndex == 5)	//< ANIMATION_EXT_PRESET_CLASS_TYPE.PATH
				{
					routeTab.setSelected(true);
					layoutPath.setVisibility(View.VISIBLE);
				}
				else					//< ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE	
				{
					appealTab.setSelected(true);
					appealLayout.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				updateAllViews();
			}

		}
		else
		{
			// Same rule for the older model, which has no path page.
			if(tabIndex != presetType.ordinal())
			{
				if(tabIndex == 1)		//< ANIMATION_PRESET_TYPE.EMPHASIS
				{
					emphasisTab.setSelected(true);
					emphasisLayout.setVisibility(View.VISIBLE);
				}
				else if(tabIndex == 3)	//< ANIMATION_PRESET_TYPE.EXIT
				{
					exitTab.setSelected(true);
					exitLayout.setVisibility(View.VISIBLE);
				}
				else					//< ANIMATION_PRESET_TYPE.ENTERANCE
				{
					appealTab.setSelected(true);
					appealLayout.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				updateAllViews();
			}
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registers again as the engine listener each time the activity resumes.
		EvInterface.getInterface().ISetListener(null, this, null);
	}

	/**
	 * Saves the visible tab as 1 (emphasis), 3 (exit), 5 (path) or 4 (entrance), plus the ordinals
	 * of the active model's class or preset, id or type and trigger. For example an exit tab in
	 * ext mode saves CURRENT_TAB 3. Direction and option fields are not saved.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState){
		if( FeatureFlags.isExportEnabled() )
		{
			int tabIndex = 5;
			if ( emphasisTab.isSelected() )	tabIndex = 1;	//< ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
			else if ( exitTab.isSelected() ) tabIndex = 3;	//< ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
			else if ( routeTab.isSelected() )	tabIndex = 5;	//< ANIMATION_EXT_PRESET_CLASS_TYPE.PATH;
			else tabIndex = 4;	//< ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
			outState.putInt("CURRENT_TAB", tabIndex);
			outState.putInt("CURRENT_PRESET_TYPE",extPresetClassType.ordinal());
			outState.putInt("CURRENT_ANIMATION_TYPE",extPresetIdType.ordinal());
			outState.putInt("CURRENT_TRIGGER_TYPE",triggerType.ordinal());
		}
		else
		{
			int tabIndex = 5;
			if ( emphasisTab.isSelected() )	tabIndex = 1;	//< ANIMATION_PRESET_TYPE.EMPHASIS
			else if ( exitTab.isSelected() ) tabIndex = 3;	//< ANIMATION_PRESET_TYPE.EXIT
			else if ( routeTab.isSelected() )	tabIndex = 5;	//< ANIMATION_PRESET_TYPE.PATH
			else tabIndex = 4;	//< ANIMATION_PRESET_TYPE.ENTERANCE
			outState.putInt("CURRENT_TAB", tabIndex);
			outState.putInt("CURRENT_PRESET_TYPE",presetType.ordinal());
			outState.putInt("CURRENT_ANIMATION_TYPE",animationType.ordinal());
			outState.putInt("CURRENT_TRIGGER_TYPE",triggerType.ordinal());
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Stops the effect, hides every page, tab and option row, then shows the tapped tab's page.
	 * Option rows come back only when the stored preset belongs to that tab, so switching away and
	 * back restores them; the path tab never shows them.
	 */
	public void onTabclick(View view)
	{
        SlideAPI.getInstance().stopEffect(SLIDE_EFFECT_STOP_TYPE.NORMAL);


		appealLayout.setVisibility(View.GONE);
		emphasisLayout.setVisibility(View.GONE);
		exitLayout.setVisibility(View.GONE);
		layoutPath.setVisibility(View.GONE);

		appealTab.setSelected(false);
		emphasisTab.setSelected(false);
		exitTab.setSelected(false);
		routeTab.setSelected(false);

		// Hides the current option rows; the slots keep their references so they can be shown
		// again.
		this.setDetailVisible(false);

		int id = view.getId();
		if ( FeatureFlags.isExportEnabled() )
		{
			if (id == IdRes.slide_animation_appeal)
			{
				appealLayout.setVisibility(View.VISIBLE);
				appealTab.setSelected(true);
				if( extPresetClassType == ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE )
					this.setDetailVisible(true);

			}
			else if (id == IdRes.slide_animation_emphasis)
			{
				emphasisLayout.setVisibility(View.VISIBLE);
				emphasisTab.setSelected(true);
				if( extPresetClassType == ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS )
					this.setDetailVisible(true);
			}
			else if (id == IdRes.slide_animation_exit)
			{
				exitLayout.setVisibility(View.VISIBLE);
				exitTab.setSelected(true);
				if( extPresetClassType == ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT )
					this.setDetailVisible(true);
			}
			else if (id == IdRes.slide_animation_route)
			{
				layoutPath.setVisibility(View.VISIBLE);
				routeTab.setSelected(true);
			}
		}
		else
		{
			if (id == IdRes.slide_animation_appeal)
			{
				appealLayout.setVisibility(View.VISIBLE);
				appealTab.setSelected(true);
				if( presetType == ANIMATION_PRESET_TYPE.ENTERANCE )
					this.setDetailVisible(true);

			}
			else if (id == IdRes.slide_animation_emphasis)
			{
				emphasisLayout.setVisibility(View.VISIBLE);
				emphasisTab.setSelected(true);
				if( presetType == ANIMATION_PRESET_TYPE.EMPHASIS )
					this.setDetailVisible(true);
			}
			else if (id == IdRes.slide_animation_exit)
			{
				exitLayout.setVisibility(View.VISIBLE);
				exitTab.setSelected(true);
				if( presetType == ANIMATION_PRESET_TYPE.EXIT )
					this.setDetailVisible(true);
			}

		}

	}

	/**
	 * Registers again as the engine listener whenever the window regains focus and evInterface is
	 * set.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if(hasFocus){
			if(evInterface!=null){
				evInterface.ISetListener(null, this, null);
			}
		}
	}

    /**
     * Chooses the portrait or landscape layout. From API 24 a screen counts as phone-shaped when
     * its dp width is under 1.5 times its height: 411x731 gives 411 < 1096.5, portrait layout;
     * 1280x800 gives 1280 >= 1200, landscape layout. Earlier versions use the orientation, 1 being
     * portrait.
     */
    public void setLayoutForScreen()
    {
        // 폰이냐 태블릿이냐 구분
        boolean isPhone = (getResources().getConfiguration().screenWidthDp < (getResources().getConfiguration().screenHeightDp * 1.5));

        // N 이상에서 폰일때 세로 태블릿일때 가로 작성
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
        {
            if ( isPhone ) setContentView(LayoutRes.slide_show_animation_add);
            else setContentView(LayoutRes.slide_show_animation_add_landscape);
        }
        else
        {
             int orientation = getResources().getConfiguration().orientation;
            if(orientation == 1)		//< ORIENTATION_PORTRAIT
            	setContentView(LayoutRes.slide_show_animation_add);
            else
            	setContentView(LayoutRes.slide_show_animation_add_landscape);
        }
    }

	/**
	 * Linear search in shapeIcons returning the slot of id. An absent id returns 0, so it selects
	 * the first shape button instead of failing; for example scale_06 gives 10.
	 */
	private int findPresetIndex(final int id){
		for(int i = 0; i < shapeIcons.length; i++){
			if(shapeIcons[i] == id){
				return i;
			}
		}
		return 0;
	}

	/**
	 * Same search over effectIcons; for example opacity_02 gives 43, and an absent id or 0 gives
	 * 0.
	 */
	private int findClassIndex(final int id){
		for(int i = 0; i < effectIcons.length; i++){
			if(effectIcons[i] == id){
				return i;
			}
		}
		return 0;
	}

	/**
	 * True makes the GL surface the visible preview by hiding the software surface; false shows
	 * the software surface over it and draws its frame. A call asking for the current state does
	 * nothing.
	 */
	protected void setSlideShowVisible(final boolean visible){
		if(surfaceReady == visible){
			return;
		}

		// Assigns the new state and branches on it in one step.
		if(surfaceReady = visible){
            // 첫 그리기 상태를 해제하고 잠시 대기
            if( slideShowGLSurface.isFirstDraw() )
            {
                try
                {
                    // On the first switch to GL the first-draw flag is cleared and the calling
                    // thread waits 200 ms.
                    slideShowGLSurface.setFirstDraw(false);
                    Thread.sleep(200);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
			slideShowSurface.setVisibility(View.INVISIBLE);
		}else{
			slideShowSurface.setVisibility(View.VISIBLE);
			slideShowSurface.drawToSurface();
		}
	}

	/**
	 * Action bar confirm: stops the preview, blocks further replays and returns the choice in the
	 * int array extra animation_effect. Ext layout, 12 values: index, class, id, subtype, trigger,
	 * delay, duration, color, transparency, scaleX, scaleY, rotation. Older layout, 15 values:
	 * index, type, direction, shape, spokes, zoom point, preset, trigger, then the same seven
	 * trailing values.
	 */
	@Override
	public void onActionSelected(int selectedTab)
	{
		if(slideShowGLSurface.getVisibility() == View.VISIBLE)	
		{
            SlideAPI.getInstance().stopEffect(SLIDE_EFFECT_STOP_TYPE.NORMAL);
			setSlideShowVisible(false);
		}

		isPreviewing = true;

		Intent intent = new Intent();
		// The first value is slideIndex when adding and effectIndex when editing; enums go as
		// ordinals.
		if( autoStart )
		{
			if ( FeatureFlags.isExportEnabled() )
			{
				int[] valueList = {slideIndex, extPresetClassType.ordinal(), extPresetIdType.ordinal(), extPresetSubType.ordinal(), triggerType.ordinal(), delayValue, delayValue2, color, transparentType.ordinal(), scaleType.ordinal(), scaleY.ordinal(), rotateType.ordinal()};
				intent.putExtra("animation_effect", valueList);
			}
			else
			{
				int[] valueList = {slideIndex, animationType.ordinal(), directionType.ordinal(), shapeType.ordinal(), spokesType.ordinal(), vanishingPointType.ordinal(), presetType.ordinal(), triggerType.ordinal(), delayValue, delayValue2, color, transparentType.ordinal(), scaleType.ordinal(), scaleY.ordinal(), rotateType.ordinal()};
				intent.putExtra("animation_effect", valueList);
			}
		}
		else
		{
			if ( FeatureFlags.isExportEnabled() )
			{
				int[] valueList = {effectIndex, extPresetClassType.ordinal(), extPresetIdType.ordinal(), extPresetSubType.ordinal(), triggerType.ordinal(), delayValue, delayValue2, color, transparentType.ordinal(), scaleType.ordinal(), scaleY.ordinal(), rotateType.ordinal()};
				intent.putExtra("animation_effect", valueList);
			}
			else
			{
				int[] valueList = {effectIndex, animationType.ordinal(), directionType.ordinal(), shapeType.ordinal(), spokesType.ordinal(), vanishingPointType.ordinal(), presetType.ordinal(), triggerType.ordinal(), delayValue, delayValue2, color, transparentType.ordinal(), scaleType.ordinal(), scaleY.ordinal(), rotateType.ordinal()};
				intent.putExtra("animation_effect", valueList);
			}
		}

		setResult(RESULT_OK, intent);
		closeAndFinish();
	}

	/**
	 * Sets option fields to NONE; with all true it also clears direction and ext subtype. Preset
	 * class, id, type and color are left to the caller.
	 */
	private void resetEffectProperties(boolean all){
		if( all ){
			this.directionType = ANIMATION_DIRECTION_TYPE.NONE;
            this.extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
		}
		this.shapeType = ANIMATION_SHAPE_TYPE.NONE;
		this.spokesType = ANIMATION_SPOKES_TYPE.NONE;
		this.vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.NONE;
		this.transparentType = ANIMATION_TRANSPARENT_TYPE.NONE;
		this.rotateType = ANIMATION_ROTATE_TYPE.NONE;
		this.scaleType = ANIMATION_SCALE_TYPE.NONE;
		this.scaleY = ANIMATION_SCALE_TYPE.NONE;
	}
    private ImageButton applyButton = null;
    private ImageButton previewButton = null;
    private ImageButton entranceTabButton = null;
    private ImageButton emphasisTabButton = null;
    private ImageButton exitTabButton = null;
    private ImageButton optionTabButton = null;

    // Shows the option layout for the chosen effect and records its preset; with isSpecialAnimation
    // the default option buttons are selected as well.
    private void selectAnimation(int animationOption, boolean isSpecialAnimation) {

        // index stays 0, so every branch below writes slot 0 of categoryLayouts.
        int index = 0;
        int mainAnimationOption = 0;
        int subAnimationOption = 0;

        // Hides and forgets the previous option row before showing the new one.
        if ( categoryLayouts != null ) {
            setDetailVisible(false);
            clearLayouts();
        }

        // Shown by default; the color branches hide it again and show colorLayout.
        detailLayout.setVisibility(View.VISIBLE);

        // Each branch shows one row, stores it in slot 0, records the preset, sets
        // mainAnimationOption (default secondary button), subAnimationOption (default primary, for
        // shapes, rotate and scale) and animationCategory. The ext shape branches leave the preset
        // id to the CIRCLE default set later.
        if (FeatureFlags.isExportEnabled()) {
            if (animationOption == IdRes.ico_ani_entrance_03) {
                flyLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = flyLayout;
                mainAnimationOption = IdRes.ico_ani_option_8_fly_01;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_IN;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_04) {
                floatLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = floatLayout;
                mainAnimationOption = IdRes.ico_ani_option_2_fly_01;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_IN;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_05) {
                splitLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = splitLayout;
                mainAnimationOption = IdRes.ico_ani_option_split_01;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_06) {
                fly4Layout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = fly4Layout;
                mainAnimationOption = IdRes.ico_ani_option_4_fly_01;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_07) {
                shapeLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = shapeLayout;
                mainAnimationOption = IdRes.ico_ani_option_shape_01;
                subAnimationOption = IdRes.ico_ani_option_shape_03;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                animationCategory = 2;
            } else if (animationOption == IdRes.ico_ani_entrance_08) {
                wheelLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = wheelLayout;
                mainAnimationOption = IdRes.ico_ani_option_wheel_01;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
                animationCategory = 3;
            } else if (animationOption == IdRes.ico_ani_entrance_09) {
                randomBarLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = randomBarLayout;
                mainAnimationOption = IdRes.ico_ani_option_randombar_01;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_11) {
                zoomLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = zoomLayout;
                mainAnimationOption = IdRes.ico_ani_option_zoom_01;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.ENTERANCE;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                animationCategory = 4;
            } else if (animationOption == IdRes.ico_ani_emphasis_02) {
                // Color effects have no direction row: detailLayout is hidden, colorLayout shown
                // and no default option ids are set.
                detailLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = colorLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.COLOR_PULSE;
                animationCategory = 5;
            } else if (animationOption == IdRes.ico_ani_emphasis_04) {
                // Rotate and scale use category 0 and need both a direction and an amount default.
                rotateLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = rotateLayout;
                mainAnimationOption = IdRes.ico_ani_option_rotate_01;
                subAnimationOption = IdRes.ico_ani_option_rotate_03;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ROTATE;
                animationCategory = 0;
            } else if (animationOption == IdRes.ico_ani_emphasis_05) {
                scaleLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = scaleLayout;
                mainAnimationOption = IdRes.ico_ani_option_scale_01;
                subAnimationOption = IdRes.ico_ani_option_scale_04;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.GROW_SHRINK;
                animationCategory = 0;
            } else if (animationOption == IdRes.ico_ani_emphasis_09) {
                // Opacity is category 7, which updateOptionLabels labels as an amount.
                opacityLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = opacityLayout;
                mainAnimationOption = IdRes.ico_ani_option_opacity_01;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.TRANSPARENCY;
                animationCategory = 7;
            } else if (animationOption == IdRes.ico_ani_emphasis_10) {
                detailLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = colorLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.OBJECT_COLOR;
                animationCategory = 5;
            } else if (animationOption == IdRes.ico_ani_emphasis_12) {
                detailLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = colorLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.LINE_COLOR;
                animationCategory = 5;
            } else if (animationOption == IdRes.ico_ani_emphasis_13) {
                detailLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = colorLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EMPHASIS;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FILL_COLOR;
                animationCategory = 5;
            } else if (animationOption == IdRes.ico_ani_exit_03) {
                flyLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = flyLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLY_OUT;
                mainAnimationOption = IdRes.ico_ani_option_8_fly_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_04) {
                floatLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = floatLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.FLOAT_OUT;
                mainAnimationOption = IdRes.ico_ani_option_2_fly_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_05) {
                splitLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = splitLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.BREAKS;
                mainAnimationOption = IdRes.ico_ani_option_split_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_06) {
                fly4Layout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = fly4Layout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WIPE;
                mainAnimationOption = IdRes.ico_ani_option_4_fly_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_07) {
                shapeLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = shapeLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                mainAnimationOption = IdRes.ico_ani_option_shape_01;
                subAnimationOption = IdRes.ico_ani_option_shape_03;
                animationCategory = 2;
            } else if (animationOption == IdRes.ico_ani_exit_08) {
                wheelLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = wheelLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.WHEEL;
                mainAnimationOption = IdRes.ico_ani_option_wheel_01;
                animationCategory = 3;
            } else if (animationOption == IdRes.ico_ani_exit_09) {
                randomBarLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = randomBarLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.RANDOM_BARS;
                mainAnimationOption = IdRes.ico_ani_option_randombar_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_11) {
                zoomLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = zoomLayout;
                extPresetClassType = SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE.EXIT;
                extPresetIdType = SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE.ZOOM;
                mainAnimationOption = IdRes.ico_ani_option_zoom_01;
                animationCategory = 4;
            }
        } else {
            // Older model: the same rows and categories, with the preset stored in presetType and
            // animationType.
            if (animationOption == IdRes.ico_ani_entrance_03) {
                flyLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = flyLayout;
                mainAnimationOption = IdRes.ico_ani_option_8_fly_01;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.FLY_IN;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_04) {
                floatLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = floatLayout;
                mainAnimationOption = IdRes.ico_ani_option_2_fly_01;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.FLOAT_IN;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_05) {
                splitLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = splitLayout;
                mainAnimationOption = IdRes.ico_ani_option_split_01;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.BREAKS;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_06) {
                fly4Layout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = fly4Layout;
                mainAnimationOption = IdRes.ico_ani_option_4_fly_01;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.WIPE;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_07) {
                shapeLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = shapeLayout;
                mainAnimationOption = IdRes.ico_ani_option_shape_01;
                subAnimationOption = IdRes.ico_ani_option_shape_03;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.SHAPES;
                animationCategory = 2;
            } else if (animationOption == IdRes.ico_ani_entrance_08) {
                wheelLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = wheelLayout;
                mainAnimationOption = IdRes.ico_ani_option_wheel_01;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.WHEEL;
                animationCategory = 3;
            } else if (animationOption == IdRes.ico_ani_entrance_09) {
                randomBarLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = randomBarLayout;
                mainAnimationOption = IdRes.ico_ani_option_randombar_01;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.RANDOM_BARS;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_entrance_11) {
                zoomLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = zoomLayout;
                mainAnimationOption = IdRes.ico_ani_option_zoom_01;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.ENTERANCE;
                animationType = SlideAPI.ANIMATION_TYPE.ZOOM;
                animationCategory = 4;
            } else if (animationOption == IdRes.ico_ani_emphasis_02) {
                detailLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = colorLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.COLOR_PULSE;
                animationCategory = 5;
            } else if (animationOption == IdRes.ico_ani_emphasis_04) {
                rotateLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = rotateLayout;
                mainAnimationOption = IdRes.ico_ani_option_rotate_01;
                subAnimationOption = IdRes.ico_ani_option_rotate_03;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.ROTATE;
                animationCategory = 0;
            } else if (animationOption == IdRes.ico_ani_emphasis_05) {
                scaleLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = scaleLayout;
                mainAnimationOption = IdRes.ico_ani_option_scale_01;
                subAnimationOption = IdRes.ico_ani_option_scale_04;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.GROW_SHRINK;
                animationCategory = 0;
            } else if (animationOption == IdRes.ico_ani_emphasis_09) {
                opacityLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = opacityLayout;
                mainAnimationOption = IdRes.ico_ani_option_opacity_01;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.TRANSPARENCY;
                animationCategory = 7;
            } else if (animationOption == IdRes.ico_ani_emphasis_10) {
                detailLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = colorLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.OBJECT_COLOR;
                animationCategory = 5;
            } else if (animationOption == IdRes.ico_ani_emphasis_12) {
                detailLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = colorLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.LINE_COLOR;
                animationCategory = 5;
            } else if (animationOption == IdRes.ico_ani_emphasis_13) {
                detailLayout.setVisibility(View.GONE);
                colorLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = colorLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EMPHASIS;
                animationType = SlideAPI.ANIMATION_TYPE.FILL_COLOR;
                animationCategory = 5;
            } else if (animationOption == IdRes.ico_ani_exit_03) {
                flyLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = flyLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.FLY_OUT;
                mainAnimationOption = IdRes.ico_ani_option_8_fly_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_04) {
                floatLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = floatLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.FLOAT_OUT;
                mainAnimationOption = IdRes.ico_ani_option_2_fly_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_05) {
                splitLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = splitLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.BREAKS;
                mainAnimationOption = IdRes.ico_ani_option_split_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_06) {
                fly4Layout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = fly4Layout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.WIPE;
                mainAnimationOption = IdRes.ico_ani_option_4_fly_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_07) {
                shapeLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = shapeLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.SHAPES;
                mainAnimationOption = IdRes.ico_ani_option_shape_01;
                subAnimationOption = IdRes.ico_ani_option_shape_03;
                animationCategory = 2;
            } else if (animationOption == IdRes.ico_ani_exit_08) {
                wheelLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = wheelLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.WHEEL;
                mainAnimationOption = IdRes.ico_ani_option_wheel_01;
                animationCategory = 3;
            } else if (animationOption == IdRes.ico_ani_exit_09) {
                randomBarLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = randomBarLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.RANDOM_BARS;
                mainAnimationOption = IdRes.ico_ani_option_randombar_01;
                animationCategory = 1;
            } else if (animationOption == IdRes.ico_ani_exit_11) {
                zoomLayout.setVisibility(View.VISIBLE);
                categoryLayouts[index] = zoomLayout;
                presetType = SlideAPI.ANIMATION_PRESET_TYPE.EXIT;
                animationType = SlideAPI.ANIMATION_TYPE.ZOOM;
                mainAnimationOption = IdRes.ico_ani_option_zoom_01;
                animationCategory = 4;
            }
        }

        // True applies defaults for a freshly tapped effect; false, from
        // updateSelectedAnimationButton, only highlights options that match the stored fields.
        if (isSpecialAnimation) {
            int category = this.animationCategory;
            // Color effects start white; -1 is opaque white as an ARGB int.
            if (category == 5 || category == 6) {
                colorPalette.setColor(-1);
                color = colorPalette.getColor();
            }

            // With mainAnimationOption 0, as for the color effects, this lookup falls back to
            // index 0.
            int classIdx = findClassIndex(mainAnimationOption);
            // Writes the row's default values before the buttons are highlighted.
            applyPresetFromLayout();
            clearSelectedButtons();
            effectButtons[classIdx].setSelected(true);
            ImageButton[] buttons = effectButtons;
            // secondaryOptionButton must point at the same button that was just selected, because
            // updateAnimationOption is given that button's id.
            secondaryOptionButton = buttons[classIdx];
            // The primary default is applied before updateAnimationOption, which reads it for the
            // rotate and scale amounts. presetIdx indexes detailButtons, so it must lie within
            // DETAIL_BUTTON_IDS.length.
            if (isSpecialEffectId()) {
                int presetIdx = findPresetIndex(subAnimationOption);
                detailButtons[presetIdx].setSelected(true);
                primaryOptionButton = detailButtons[presetIdx];
            }
            // Sends the default secondary id through the same path as a tap, so the fields hold a
            // complete combination for the first preview.
            updateAnimationOption(buttons[classIdx].getId());
        } else {
            // Its result is not used.
            findClassIndex(mainAnimationOption);
            clearSelectedButtons();
            // Any exception from the highlighting is caught and leaves the options unhighlighted.
            try {
                selectCurrentOptions();
                if (animationCategory == 5 || animationCategory == 6) {
                    applyColor();
                }
            } catch (Exception e) {}
        }

        // Runs for both modes so the labels match the new category.
        updateOptionLabels();
    }

    /**
     * Popup whose content is a vertical LinearLayout inside a ScrollView inside a root
     * LinearLayout; options are added to contentLayout. It closes on a touch outside and does not
     * take focus.
     */
    public class ScrollablePopupWindow extends PopupWindow
    {
        private ScrollView scrollView = null;
        private LinearLayout contentLayout;
        private LinearLayout rootLayout = null;

        public ScrollablePopupWindow(final Activity context, final int width, final View.OnClickListener listener)
        {
            super(context);
            scrollView = new ScrollView(context);
            scrollView.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT) );

            // contentLayout 생성 및 배경 설정
            contentLayout = new LinearLayout(context);


            // Sets the background before the content is attached; the width argument is passed on
            // unchanged.
            applyBackground(width);

            // 스크롤 뷰 안에 들어가는 LinearLayout 설정
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setLayoutParams( new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT) );
            scrollView.addView(contentLayout);

            // 스크롤 되는 뷰를 최상위 레이아웃에 넣음
            rootLayout = new LinearLayout(context);
            rootLayout.setLayoutParams( new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT) );
            rootLayout.addView(scrollView);

            // 세팅된 콘텐츠 뷰를 팝업윈도우에 넣음
            setContentView(rootLayout);

            // 콘텐츠 바깥영역 터치 시 팝업윈도우 자동으로 닫기 처리
            rootLayout.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent event)
                {
                    // ACTION_OUTSIDE arrives because the popup is outside-touchable; returning
                    // false lets the touch continue.
                    if( event.getAction() == MotionEvent.ACTION_OUTSIDE ) ScrollablePopupWindow.this.dismiss();
                    return false;
                }
            });

            // 팝업윈도우 설정
            setOutsideTouchable(true);
            setFocusable(false);
        }

        /**
         * Puts the popover background on the scroll view and clears the window's own background
         * drawable.
         */
        public void applyBackground(int width)
        {
            scrollView.setBackgroundResource(com.privenex.polarisoffice6.DrawableRes.popover_bg);
            setBackgroundDrawable(null);
        }
    }

    /**
     * The PPT editor callbacks from here on have empty bodies, and the bitmap getters among them
     * return null.
     */
    @Override
    public void OnPPTMasterFuncEvent(int type, boolean enable)
    {

    }

    @Override
    public void OnSpellCheck(String string, int dwStartPos, int dwEndPos, int selectType, int dwId1, int dwId2, int wrongSpell, int UILocation, int typeGrammar)
    {

    }

    @Override
    public void OnSpuitColor(int color, long width)
    {

    }

    @Override
    public void OnPptOnDrawSlidenote(int nDirection)
    {
    }

    @Override
    public void OnPptDrawSlidesBitmap(int nWidth, int nHeight)
    {
    }

    @Override
    public void OnPptDrawMasterLayoutBitmap(int nLayoutWidth, int nLayoutHeight)
    {
    }

    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean bDrawLayout, int nWidth, int nHeight, int nOffset,
            int nLayoutWidth, int nViewLeft, boolean nViewBottom, String csLayoutName)
    {
        return null;
    }

    @Override
    public Bitmap OnPptGetSlidesBitmap(int dwSlideNo, int nWidth, int nHeight, int nIndex,
            boolean berase, String csLayoutName)
    {
        return null;
    }

    @Override
    public void OnPptSlideShowDrawBitmap()
    {
    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int nWidth, int nHeight)
    {
        return null;
    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight)
    {
        return null;
    }

    @Override
    public void OnPptSlidenoteStart()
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
    public void OnPptInsertchart(int dwSlideNo)
    {
    }

    /**
     * SlideAnimationAddActivity(this) Return Pagelist
     */
    @Override
    public int[] GetPageList()
    {
        // Reports no pages to the engine.
        return new int[0];
    }

    /**
     * SlideAnimationAddActivity(this) Return Pagelist Count
     */
    @Override
    public int GetPageListCount()
    {
        // Reports a page count of zero, matching the empty list above.
        return 0;
    }

    @Override
    public void OnPPTSlideHideCheck(boolean isHide)
    {
    }

    @Override
    public void OnPptSlideMovePrev()
    {
    }

    @Override
    public void OnPptSlideMoveNext()
    {
    }
}
