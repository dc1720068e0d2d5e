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
import app.config.FeatureFlags;
import app.log.BitmapActivity;
import com.privenex.document.extension.actionbar.ActionBarCallbacks;
import com.privenex.document.extension.actionbar.ActionBarDefine$ActionBarCmd;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;

public class SlideAnimationAddActivity extends BitmapActivity implements RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, ActionBarCallbacks.ActionListener
{
	interface AnimationDefaults {
		/**
		 * Matches the initial value of triggerType.
		 */
		SlideAPI.ANIMATION_TRIGGER_TYPE defaultTrigger = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
	}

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
	 * The rotate_03 to rotate_06 and scale_04 to scale_07 ids are also in effectIcons, so an id
	 * alone does not tell which array it came from.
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

	private AnimationOptionPopup optionPopup;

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

	private ImageButton selectedButton = null;
	private ImageButton secondaryOptionButton = null;
	private ImageButton primaryOptionButton = null;

	/**
	 * One button per icon entry: 49 for effectIcons and 12 for shapeIcons, so adding an icon grows
	 * the array.
	 */
	private ImageButton[] effectButtons = new ImageButton[effectIcons.length];
	private ImageButton[] detailButtons = new ImageButton[shapeIcons.length];
	
	private LinearLayout appealLayout = null;
	private LinearLayout emphasisLayout = null;
	private LinearLayout exitLayout = null;
	private LinearLayout layoutPath = null;
	
	private Button appealTab = null;
	private Button emphasisTab = null;
	private Button exitTab = null;
	private Button routeTab = null;
	
	
	/**
	 * Slot 0 holds the shown detail layout that applyPresetFromLayout() compares against.
	 */
	private LinearLayout[] categoryLayouts = new LinearLayout[2];
	
	// Detail Layout
	private LinearLayout detailLayout = null;

	private TextView directionText = null;
	private TextView diagramText = null;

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

	private SlideAnimationAddColorPalette colorPalette = null;

	private RadioGroup effectTriggerGroup = null;
	private RadioButton clickEffectRadio = null;
	private RadioButton radioButton2 = null;
	private RadioButton afterEffectRadio = null;
	private int slideIndex = 1;
	private EvInterface evInterface = null;
	private boolean autoStart = true;
	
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
	 * Same as AnimationDefaults.defaultTrigger.
	 */
	private SlideAPI.ANIMATION_TRIGGER_TYPE triggerType = SlideAPI.ANIMATION_TRIGGER_TYPE.WITHEFFECT;
	private int animationCategory = 0;
	private int delayValue = 0;
	private int delayValue2 = 0;
	private int effectIndex = 0;
	private int color = 0;
	private SlideAPI.ANIMATION_TRANSPARENT_TYPE transparentType = SlideAPI.ANIMATION_TRANSPARENT_TYPE.NONE;
	private SlideAPI.ANIMATION_SCALE_TYPE scaleType = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
	private SlideAPI.ANIMATION_SCALE_TYPE scaleY = SlideAPI.ANIMATION_SCALE_TYPE.NONE;
	private SlideAPI.ANIMATION_ROTATE_TYPE rotateType = SlideAPI.ANIMATION_ROTATE_TYPE.NONE;

	private boolean isPreviewing = false;

	protected SlideShowSurfaceView slideShowSurface = null;
	protected SlideShowGLSurfaceView slideShowGLSurface = null;
	private boolean surfaceReady = true;
	private boolean drawPending = false;

	// True unless the selected effect is one of those without detail options.
	private boolean isNotEffectId() {
		// selectedButton must be set before calling; a null button throws here.
		int id = selectedButton.getId();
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
	 * True for four effects only; like isNotEffectId(), it needs selectedButton set.
	 */
	private boolean isSpecialEffectId() {
		int id = selectedButton.getId();
		return  id == IdRes.ico_ani_entrance_07 ||
				id == IdRes.ico_ani_emphasis_04 ||
				id == IdRes.ico_ani_emphasis_05 ||
				id == IdRes.ico_ani_exit_07;
	}

	/**
	 * Without a Looper argument this Handler runs messages on the thread that created the
	 * activity. Message codes without a case here are ignored.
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
					// Shows only the non-GL surface and leaves the GL surface as it is.
					slideShowSurface.setVisibility(View.VISIBLE);
					break;
				case 4:
					// Same steps as redrawSlideShow(), except the surface is made visible before
					// the render request.
					slideShowGLSurface.renderer.requestPlayMode(2, slideIndex);
					setSlideShowVisible(true);
					slideShowGLSurface.requestRender();					
					break;
				case 8:
					applySettings();
					break;
				case 9:
					actionBarMenu.sendCommand(ActionBarDefine$ActionBarCmd.SET_BTN_ENABLE, new Object[0]);
					break;
			}
		}
    };

	private SlideShowGLSurfaceView.GLSurfaceListener glSurfaceListener = new SlideShowGLSurfaceView.GLSurfaceListener() {
		@Override
		public void onSurfaceCreated(int width, int height) {
			// The engine gets the new screen size before the renderer starts at the same width and
			// height, then one render is requested to draw the first frame.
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

	private SlideShowSurfaceView.SurfaceListener surfaceListener = new SlideShowSurfaceView.SurfaceListener() {

		@Override
		public void onSurfaceCreated(int width, int height) {
		}

		@Override
		public void onSurfaceResized(int width, int height) {
			// This surface reports its size to the engine only on resize, not on creation.
			evInterface.IChangeScreen(1, width, height, 0);
		}

		@Override
		public void onSurfaceDestroyed() {
		}
	};

	private Rect slideArea = null;

	private SlideShowPlayer.SlideShowCallback playListener = new SlideShowPlayer.SlideShowCallback() {

		@Override
		public void onSlideShowStart(int width, int height) {
			// The effect info always uses play mode 2, zero offsets and the current slideIndex.
			drawPending = true;
			
			SlideAPI.SlideEffectInfo slideEffectInfo = SlideAPI.getInstance().newEffectInfo();
			slideEffectInfo.width = width;
			slideEffectInfo.height = height;
			slideEffectInfo.slideIndex = slideIndex;
			slideEffectInfo.offsetX = 0;
			slideEffectInfo.offsetY = 0;
			slideEffectInfo.playMode = 2;
			slideEffectInfo.enabled = true;
			
			SlideAPI.getInstance().setEffectInfo(slideEffectInfo);

			// The slide area is read once and cached, so later starts reuse the first rectangle
			// even if the width and height passed in differ.
			if( slideArea == null ) {
				slideArea = new Rect();
				evInterface.IGetSlideAreaForSlideShow(slideArea);
			}
		}

		@Override
		public void playSlide(int duration, int currentPage) {
			// Only duration 2 starts playback, and nothing is requested while isPreviewing is set.
			if( duration == 2 ) {
				if( isPreviewing )
					return;

				SlideAPI.getInstance().requestPlay(2, currentPage, -1, false);
				messageHandler.sendEmptyMessage(5);
			}
		}

		@Override
		public void onPageChanged() {
		}

		@Override
		public void onSlideShowRefresh() {
			SlideAPI.getInstance().stopSlideShow();
		}
	};
	
	private void closeAndFinish() {
		// The surface is disabled and a render queued before finish().
		slideShowSurface.disable();
		queueSlideRender();
		finish();
	}
	
	/**
	 * Only the two option buttons are cleared; selectedButton keeps its state, and either button
	 * may still be null.
	 */
	private void clearSelectedButtons() {
		if (secondaryOptionButton != null) {
			secondaryOptionButton.setSelected(false);
		}
		
		if (primaryOptionButton != null) {
			primaryOptionButton.setSelected(false);
		}
	}
	
	private void redrawSlideShow() {
		// The play mode and slide index must be set before the render request so that frame draws
		// the chosen slide.
		slideShowGLSurface.renderer.requestPlayMode(2, slideIndex);
		slideShowGLSurface.requestRender();
		setSlideShowVisible(true);
	}	
	
	private View.OnClickListener clickListener = null;

	private void clearLayouts() {
		for (int i = 0; i < categoryLayouts.length; ++i) {
			categoryLayouts[i] = null;
		}	
	}
	
	private void applyColor() {
		colorPalette.setColor(color);
	}
	
	// Sets the default option for the detail layout currently shown.
	private void applyPresetFromLayout() {
		// The detail layout is matched by reference on categoryLayouts[0], so after clearLayouts()
		// no branch matches and every option field keeps its value. With the export flag on,
		// defaults go into the ext preset sub and id types; otherwise the same choices go into
		// direction, shape, spokes or vanishing point. Rotate, scale and opacity get the same
		// defaults either way.
		if ( FeatureFlags.isExportEnabled() ) {
			// For the fly layout, only FLY_IN and FLY_OUT set a direction; any other animation
			// type leaves directionType as it was.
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
				scaleType = SlideAPI.ANIMATION_SCALE_TYPE.SNIPPETY;
				scaleY = SlideAPI.ANIMATION_SCALE_TYPE.NORMAL;
			} else if (categoryLayouts[0] == opacityLayout) {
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
	 * Every message redraws, whatever its what code.
	 */
	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			redrawSlideShow();
		}
	};
	
	private void showDefaultOption() {
		// Selects the appeal tab and shows its layout; the other category layouts are left
		// untouched.
		appealTab.setSelected(true);
		appealLayout.setVisibility(View.VISIBLE);		
	}
}
