package com.privenex.document.slide;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.log.BitmapActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBar3;
import com.privenex.document.extension.actionbar.DocumentActionBar5;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;

/**
 * Screen for choosing slide transition effects. It receives engine draw callbacks, PPT editor
 * callbacks and action bar events.
 */
public class SlideTransitionActivity extends BitmapActivity implements EvListener.EngineDrawListener,
		EvListener.PptEditorListener, DocumentActionBar5.ActionListener
{
	/**
	 * The two radio buttons and two apply buttons are bound in initLayout to
	 * slide_transition_effec1, effec2, effec_all and effec2_button. All four stay null until
	 * initLayout runs.
	 */
	private RadioButton transitionRadio1 = null;
	private RadioButton transitionRadio2 = null;
	private Button applyAllButton = null;
	private Button applyAllButton2 = null;
	/**
	 * Set from EvInterface.getInterface() in initLayout; null before that.
	 */
	private 	EvInterface				mEvInterface		= null;

	/**
	 * Subtle category icons 01 to 12, bound in initLayout.
	 */
	private ImageButton subtleButton01 = null;
	private ImageButton subtleButton02 = null;
	private ImageButton subtleButton03 = null;
	private ImageButton subtleButton04 = null;
	private ImageButton subtleButton05 = null;
	private ImageButton subtleButton06 = null;
	private ImageButton subtleButton07 = null;
	private ImageButton subtleButton08 = null;
	private ImageButton subtleButton09 = null;
	private ImageButton subtleButton10 = null;
	private ImageButton subtleButton11 = null;
	private ImageButton subtleButton12 = null;
	/**
	 * Exciting category: a none entry plus icons 01 to 27.
	 */
	private ImageButton excitingNoneButton = null;
	private ImageButton excitingButton01 = null;
	private ImageButton excitingButton02 = null;
	private ImageButton excitingButton03 = null;
	private ImageButton excitingButton04 = null;
	private ImageButton excitingButton05 = null;
	private ImageButton excitingButton06 = null;
	private ImageButton excitingButton07 = null;
	private ImageButton excitingButton08 = null;
	private ImageButton excitingButton09 = null;
	private ImageButton excitingButton10 = null;
	private ImageButton excitingButton11 = null;
	private ImageButton excitingButton12 = null;
	private ImageButton excitingButton13 = null;
	private ImageButton excitingButton14 = null;
	private ImageButton excitingButton15 = null;
	private ImageButton excitingButton16 = null;
	private ImageButton excitingButton17 = null;
	private ImageButton excitingButton18 = null;
	private ImageButton excitingButton19 = null;
	private ImageButton excitingButton20 = null;
	private ImageButton excitingButton21 = null;
	private ImageButton excitingButton22 = null;
	private ImageButton excitingButton23 = null;
	private ImageButton excitingButton24 = null;
	private ImageButton excitingButton25 = null;
	private ImageButton excitingButton26 = null;
	private ImageButton excitingButton27 = null;
	/**
	 * Dynamic category: a none entry plus icons 01 to 07.
	 */
	private ImageButton dynamicNoneButton = null;
	private ImageButton dynamicButton01 = null;
	private ImageButton dynamicButton02 = null;
	private ImageButton dynamicButton03 = null;
	private ImageButton dynamicButton04 = null;
	private ImageButton dynamicButton05 = null;
	private ImageButton dynamicButton06 = null;
	private ImageButton dynamicButton07 = null;
	/**
	 * Per-effect variant buttons, grouped by effect name and numbered from 01 within each effect.
	 */
	private ImageButton cutOptionButton01 = null;
	private ImageButton cutOptionButton02 = null;
	private ImageButton fadeOptionButton01 = null;
	private ImageButton fadeOptionButton02 = null;
	private ImageButton pushOptionButton01 = null;
	private ImageButton pushOptionButton02 = null;
	private ImageButton pushOptionButton03 = null;
	private ImageButton pushOptionButton04 = null;
	private ImageButton wipeOptionButton01 = null;
	private ImageButton wipeOptionButton02 = null;
	private ImageButton wipeOptionButton03 = null;
	private ImageButton wipeOptionButton04 = null;
	private ImageButton wipeOptionButton05 = null;
	private ImageButton wipeOptionButton06 = null;
	private ImageButton wipeOptionButton07 = null;
	private ImageButton wipeOptionButton08 = null;
	private ImageButton splitOptionButton01 = null;
	private ImageButton splitOptionButton02 = null;
	private ImageButton splitOptionButton03 = null;
	private ImageButton splitOptionButton04 = null;
	private ImageButton revealOptionButton01 = null;
	private ImageButton revealOptionButton02 = null;
	private ImageButton revealOptionButton03 = null;
	private ImageButton revealOptionButton04 = null;
	private ImageButton randomBarOptionButton01 = null;
	private ImageButton randomBarOptionButton02 = null;
	private ImageButton shapeOptionButton01 = null;
	private ImageButton shapeOptionButton02 = null;
	private ImageButton shapeOptionButton03 = null;
	private ImageButton shapeOptionButton04 = null;
	private ImageButton shapeOptionButton05 = null;
	private ImageButton uncoverOptionButton01 = null;
	private ImageButton uncoverOptionButton02 = null;
	private ImageButton uncoverOptionButton03 = null;
	private ImageButton uncoverOptionButton04 = null;
	private ImageButton uncoverOptionButton05 = null;
	private ImageButton uncoverOptionButton06 = null;
	private ImageButton uncoverOptionButton07 = null;
	private ImageButton uncoverOptionButton08 = null;
	private ImageButton coverOptionButton01 = null;
	private ImageButton coverOptionButton02 = null;
	private ImageButton coverOptionButton03 = null;
	private ImageButton coverOptionButton04 = null;
	private ImageButton coverOptionButton05 = null;
	private ImageButton coverOptionButton06 = null;
	private ImageButton coverOptionButton07 = null;
	private ImageButton coverOptionButton08 = null;
	private ImageButton checkerboardOptionButton01 = null;
	private ImageButton checkerboardOptionButton02 = null;
	private ImageButton blindsOptionButton01 = null;
	private ImageButton blindsOptionButton02 = null;
	private ImageButton clockOptionButton01 = null;
	private ImageButton clockOptionButton02 = null;
	private ImageButton clockOptionButton03 = null;
	private ImageButton rippleOptionButton01 = null;
	private ImageButton rippleOptionButton02 = null;
	private ImageButton rippleOptionButton03 = null;
	private ImageButton rippleOptionButton04 = null;
	private ImageButton rippleOptionButton05 = null;
	private ImageButton glitterOptionButton01 = null;
	private ImageButton glitterOptionButton02 = null;
	private ImageButton glitterOptionButton03 = null;
	private ImageButton glitterOptionButton04 = null;
	private ImageButton glitterOptionButton05 = null;
	private ImageButton glitterOptionButton06 = null;
	private ImageButton glitterOptionButton07 = null;
	private ImageButton glitterOptionButton08 = null;
	private ImageButton vortexOptionButton01 = null;
	private ImageButton vortexOptionButton02 = null;
	private ImageButton vortexOptionButton03 = null;
	private ImageButton vortexOptionButton04 = null;
	private ImageButton shredOptionButton01 = null;
	private ImageButton shredOptionButton02 = null;
	private ImageButton shredOptionButton03 = null;
	private ImageButton shredOptionButton04 = null;
	private ImageButton switchOptionButton01 = null;
	private ImageButton switchOptionButton02 = null;
	private ImageButton flipOptionButton01 = null;
	private ImageButton flipOptionButton02 = null;
	private ImageButton galleryOptionButton01 = null;
	private ImageButton galleryOptionButton02 = null;
	private ImageButton cubeOptionButton01 = null;
	private ImageButton cubeOptionButton02 = null;
	private ImageButton cubeOptionButton03 = null;
	private ImageButton cubeOptionButton04 = null;
	private ImageButton doorsOptionButton01 = null;
	private ImageButton doorsOptionButton02 = null;
	private ImageButton boxOptionButton01 = null;
	private ImageButton boxOptionButton02 = null;
	private ImageButton boxOptionButton03 = null;
	private ImageButton boxOptionButton04 = null;
	private ImageButton zoomOptionButton01 = null;
	private ImageButton zoomOptionButton02 = null;

	/**
	 * Binds every view of the transition screen and wires the engine and preview listeners. The
	 * content view holding all these ids must already be set. findViewById returns null for a
	 * missing id, and the first dereference below would then throw a NullPointerException:
	 * prevImageButton.setVisibility, slideShowSurface.setZOrderMediaOverlay or the listener calls.
	 * The GL view's renderer field is read directly near the end, so it must already be non-null
	 * when this runs.
	 */
	protected void initLayout()
	{
		
		// The action bar is built with the SLIDE_TRANSITION type and the slide style. It is shown
		// before any views in the content are bound.
		actionBarMenu = new DocumentActionBar3( SlideTransitionActivity.this , this, ActionBarDefine.ActionBarType.SLIDE_TRANSITION, GUIStyleInfo.StyleType.eSlide);

		actionBarMenu.show(); 
		
		// mEvInterface caches the interface for later use. The next two calls make this activity
		// the engine's draw listener and PPT editor listener, so from here on those callbacks
		// reach this activity.
		mEvInterface 		= EvInterface.getInterface();
		EvInterface.getInterface().ISetEngineListener(null, SlideTransitionActivity.this, null);
		EvInterface.getInterface().ISetListener(null, SlideTransitionActivity.this, null);

		
		// The page index and page total are snapshots taken once from the engine config. Nothing
		// here refreshes them, so they reflect the document as it was when initLayout ran. Each
		// line fetches the config separately.
		this.currentPage = EvInterface.getInterface().IGetConfig().nCurPage;
		this.totalPages = EvInterface.getInterface().IGetConfig().nTotalPages;
		
		LinearLayout rootView = (LinearLayout)findViewById(R.id.root_view);
		
		
		// Category tabs for the subtle, exciting and dynamic panels bound further down as layout1
		// to layout3.
		AnimationTab1 = (Button)findViewById( R.id.slide_transition_subtle);
		AnimationTab2 = (Button)findViewById( R.id.slide_transition_exciting);
		AnimationTab3 = (Button)findViewById( R.id.slide_transition_dynamic);
		
		// Field number NN maps to id ico_slide_subtle_NN. Adding an icon means adding the field,
		// the id in the layout XML and a lookup here.
		subtleButton01 = (ImageButton)findViewById( R.id.ico_slide_subtle_01 );
		subtleButton02 = (ImageButton)findViewById( R.id.ico_slide_subtle_02 );
		subtleButton03 = (ImageButton)findViewById( R.id.ico_slide_subtle_03 );
		subtleButton04 = (ImageButton)findViewById( R.id.ico_slide_subtle_04 );
		subtleButton05 = (ImageButton)findViewById( R.id.ico_slide_subtle_05 );
		subtleButton06 = (ImageButton)findViewById( R.id.ico_slide_subtle_06 );
		subtleButton07 = (ImageButton)findViewById( R.id.ico_slide_subtle_07 );
		subtleButton08 = (ImageButton)findViewById( R.id.ico_slide_subtle_08 );
		subtleButton09 = (ImageButton)findViewById( R.id.ico_slide_subtle_09 );
		subtleButton10 = (ImageButton)findViewById( R.id.ico_slide_subtle_10 );
		subtleButton11 = (ImageButton)findViewById( R.id.ico_slide_subtle_11 );
		subtleButton12 = (ImageButton)findViewById( R.id.ico_slide_subtle_12 );
		
		// The exciting category starts with a "none" entry followed by 01 to 27, 28 buttons in
		// all. Dynamic below has none plus 01 to 07, 8 in all. Subtle above has no none entry,
		// only 01 to 12.
		excitingNoneButton = (ImageButton)findViewById( R.id.ico_slide_exciting_none );
		excitingButton01 = (ImageButton)findViewById( R.id.ico_slide_exciting_01 );
		excitingButton02 = (ImageButton)findViewById( R.id.ico_slide_exciting_02 );
		excitingButton03 = (ImageButton)findViewById( R.id.ico_slide_exciting_03 );
		excitingButton04 = (ImageButton)findViewById( R.id.ico_slide_exciting_04 );
		excitingButton05 = (ImageButton)findViewById( R.id.ico_slide_exciting_05 );
		excitingButton06 = (ImageButton)findViewById( R.id.ico_slide_exciting_06 );
		excitingButton07 = (ImageButton)findViewById( R.id.ico_slide_exciting_07 );
		excitingButton08 = (ImageButton)findViewById( R.id.ico_slide_exciting_08 );
		excitingButton09 = (ImageButton)findViewById( R.id.ico_slide_exciting_09 );
		excitingButton10 = (ImageButton)findViewById( R.id.ico_slide_exciting_10 );
		excitingButton11 = (ImageButton)findViewById( R.id.ico_slide_exciting_11 );
		excitingButton12 = (ImageButton)findViewById( R.id.ico_slide_exciting_12 );
		excitingButton13 = (ImageButton)findViewById( R.id.ico_slide_exciting_13 );
		excitingButton14 = (ImageButton)findViewById( R.id.ico_slide_exciting_14 );
		excitingButton15 = (ImageButton)findViewById( R.id.ico_slide_exciting_15 );
		excitingButton16 = (ImageButton)findViewById( R.id.ico_slide_exciting_16 );
		excitingButton17 = (ImageButton)findViewById( R.id.ico_slide_exciting_17 );
		excitingButton18 = (ImageButton)findViewById( R.id.ico_slide_exciting_18 );
		excitingButton19 = (ImageButton)findViewById( R.id.ico_slide_exciting_19 );
		excitingButton20 = (ImageButton)findViewById( R.id.ico_slide_exciting_20 );
		excitingButton21 = (ImageButton)findViewById( R.id.ico_slide_exciting_21 );
		excitingButton22 = (ImageButton)findViewById( R.id.ico_slide_exciting_22 );
		excitingButton23 = (ImageButton)findViewById( R.id.ico_slide_exciting_23 );
		excitingButton24 = (ImageButton)findViewById( R.id.ico_slide_exciting_24 );
		excitingButton25 = (ImageButton)findViewById( R.id.ico_slide_exciting_25 );
		excitingButton26 = (ImageButton)findViewById( R.id.ico_slide_exciting_26 );
		excitingButton27 = (ImageButton)findViewById( R.id.ico_slide_exciting_27 );
		
		dynamicNoneButton = (ImageButton)findViewById( R.id.ico_slide_dynamic_none );
		dynamicButton01 = (ImageButton)findViewById( R.id.ico_slide_dynamic_01 );
		dynamicButton02 = (ImageButton)findViewById( R.id.ico_slide_dynamic_02 );
		dynamicButton03 = (ImageButton)findViewById( R.id.ico_slide_dynamic_03 );
		dynamicButton04 = (ImageButton)findViewById( R.id.ico_slide_dynamic_04 );
		dynamicButton05 = (ImageButton)findViewById( R.id.ico_slide_dynamic_05 );
		dynamicButton06 = (ImageButton)findViewById( R.id.ico_slide_dynamic_06 );
		dynamicButton07 = (ImageButton)findViewById( R.id.ico_slide_dynamic_07 );
		
		// Each effect has its own row of variant buttons, between 2 and 8 per effect: cut has 2,
		// clock 3, push 4, shape 5 and wipe 8. Field suffixes follow the NN suffix of the ids
		// ico_ani_option_<effect>_NN.
		cutOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_cut_01 );
		cutOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_cut_02 );
		fadeOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_fade_01 );
		fadeOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_fade_02 );
		pushOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_push_01 );
		pushOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_push_02 );
		pushOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_push_03 );
		pushOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_push_04 );
		wipeOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_wipe_01 );
		wipeOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_wipe_02 );
		wipeOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_wipe_03 );
		wipeOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_wipe_04 );
		wipeOptionButton05 = (ImageButton)findViewById( R.id.ico_ani_option_wipe_05 );
		wipeOptionButton06 = (ImageButton)findViewById( R.id.ico_ani_option_wipe_06 );
		wipeOptionButton07 = (ImageButton)findViewById( R.id.ico_ani_option_wipe_07 );
		wipeOptionButton08 = (ImageButton)findViewById( R.id.ico_ani_option_wipe_08 );
		// The split option ids are spelled "spilt", while the split row bound to layout9 uses
		// "split". Each must match its XML id exactly as spelled, so renaming one side alone makes
		// that lookup return null.
		splitOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_spilt_01 );
		splitOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_spilt_02 );
		splitOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_spilt_03 );
		splitOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_spilt_04 );
		revealOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_reveal_01 );
		revealOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_reveal_02 );
		revealOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_reveal_03 );
		revealOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_reveal_04 );
		randomBarOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_randombar_01 );
		randomBarOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_randombar_02 );
		shapeOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_shape_01 );
		shapeOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_shape_02 );
		shapeOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_shape_03 );
		shapeOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_shape_04 );
		shapeOptionButton05 = (ImageButton)findViewById( R.id.ico_ani_option_shape_05 );
		uncoverOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_uncover_01 );
		uncoverOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_uncover_02 );
		uncoverOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_uncover_03 );
		uncoverOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_uncover_04 );
		uncoverOptionButton05 = (ImageButton)findViewById( R.id.ico_ani_option_uncover_05 );
		uncoverOptionButton06 = (ImageButton)findViewById( R.id.ico_ani_option_uncover_06 );
		uncoverOptionButton07 = (ImageButton)findViewById( R.id.ico_ani_option_uncover_07 );
		uncoverOptionButton08 = (ImageButton)findViewById( R.id.ico_ani_option_uncover_08 );
		coverOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_cover_01 );
		coverOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_cover_02 );
		coverOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_cover_03 );
		coverOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_cover_04 );
		coverOptionButton05 = (ImageButton)findViewById( R.id.ico_ani_option_cover_05 );
		coverOptionButton06 = (ImageButton)findViewById( R.id.ico_ani_option_cover_06 );
		coverOptionButton07 = (ImageButton)findViewById( R.id.ico_ani_option_cover_07 );
		coverOptionButton08 = (ImageButton)findViewById( R.id.ico_ani_option_cover_08 );
		checkerboardOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_checkerboard_01 );
		checkerboardOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_checkerboard_02 );
		blindsOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_blinds_01 );
		blindsOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_blinds_02 );
		clockOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_clock_01 );
		clockOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_clock_02 );
		clockOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_clock_03 );
		rippleOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_ripple_01 );
		rippleOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_ripple_02 );
		rippleOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_ripple_03 );
		rippleOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_ripple_04 );
		rippleOptionButton05 = (ImageButton)findViewById( R.id.ico_ani_option_ripple_05 );
		glitterOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_glitter_01 );
		glitterOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_glitter_02 );
		glitterOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_glitter_03 );
		glitterOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_glitter_04 );
		glitterOptionButton05 = (ImageButton)findViewById( R.id.ico_ani_option_glitter_05 );
		glitterOptionButton06 = (ImageButton)findViewById( R.id.ico_ani_option_glitter_06 );
		glitterOptionButton07 = (ImageButton)findViewById( R.id.ico_ani_option_glitter_07 );
		glitterOptionButton08 = (ImageButton)findViewById( R.id.ico_ani_option_glitter_08 );
		vortexOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_vortex_01 );
		vortexOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_vortex_02 );
		vortexOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_vortex_03 );
		vortexOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_vortex_04 );
		shredOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_shred_01 );
		shredOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_shred_02 );
		shredOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_shred_03 );
		shredOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_shred_04 );
		switchOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_switch_01 );
		switchOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_switch_02 );
		flipOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_flip_01 );
		flipOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_flip_02 );
		galleryOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_gallery_01 );
		galleryOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_gallery_02 );
		cubeOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_cube_01 );
		cubeOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_cube_02 );
		cubeOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_cube_03 );
		cubeOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_cube_04 );
		doorsOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_doors_01 );
		doorsOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_doors_02 );
		boxOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_box_01 );
		boxOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_box_02 );
		boxOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_box_03 );
		boxOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_box_04 );
		zoomOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_zoom_01 );
		zoomOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_zoom_02 );
		panOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_pan_01 );
		panOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_pan_02 );
		panOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_pan_03 );
		panOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_pan_04 );
		ferrisWheelOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_ferriswheel_01 );
		ferrisWheelOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_ferriswheel_02 );
		conveyorOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_conveyor_01 );
		conveyorOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_conveyor_02 );
		rotateOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_rotate_01 );
		rotateOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_rotate_02 );
		rotateOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_rotate_03 );
		rotateOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_rotate_04 );
		windowOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_window_01 );
		windowOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_window_02 );
		orbitOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_orbit_01 );
		orbitOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_orbit_02 );
		orbitOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_orbit_03 );
		orbitOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_orbit_04 );
		flyThroughOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_flythrough_01 );
		flyThroughOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_flythrough_02 );
		flyThroughOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_flythrough_03 );
		flyThroughOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_flythrough_04 );
		fallOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_fall_01 );
		fallOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_fall_02 );
		increasedOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_increased_01 );
		increasedOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_increased_02 );
		windOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_wind_01 );
		windOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_wind_02 );
		peelOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_peel_01 );
		peelOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_peel_02 );
		pageOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_page_01 );
		pageOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_page_02 );
		pageOptionButton03 = (ImageButton)findViewById( R.id.ico_ani_option_page_03 );
		pageOptionButton04 = (ImageButton)findViewById( R.id.ico_ani_option_page_04 );
		airplaneOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_airplane_01 );
		airplaneOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_airplane_02 );
		origamiOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_origami_01 );
		origamiOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_origami_02 );
		
		nextImageButton = (ImageButton)findViewById( R.id.slide_next_btn );
		prevImageButton = (ImageButton)findViewById( R.id.slide_previous_btn );
		
		pageNumberText = (TextView)findViewById(R.id.slide_preview_pagenum);
		
		
		// GONE takes the previous and next buttons out of the layout entirely, so they reserve no
		// space around the preview. This screen does not show them for page stepping.
		prevImageButton.setVisibility(View.GONE);
		nextImageButton.setVisibility(View.GONE);
		
		
		
		// Two transition radio buttons and their two apply buttons, looked up by the
		// slide_transition_effec ids.
		transitionRadio1 = (RadioButton)findViewById(R.id.slide_transition_effec1);
		transitionRadio2 = (RadioButton)findViewById(R.id.slide_transition_effec2);
		applyAllButton = (Button)findViewById(R.id.slide_transition_effec_all);
		applyAllButton2 = (Button)findViewById(R.id.slide_transition_effec2_button);
		
		AnimationTab1 = (Button)findViewById( R.id.slide_transition_subtle);
		AnimationTab2 = (Button)findViewById( R.id.slide_transition_exciting);
		AnimationTab3 = (Button)findViewById( R.id.slide_transition_dynamic);
		
		// layout1 to layout3 are the three category panels matching AnimationTab1 to
		// AnimationTab3. layout4 is the shared option container, and layout5 onward are the
		// per-effect option rows. layout5 to layout28 run cut through zoom in the same order as
		// the option buttons above. After that the numbering departs from the button order: pan to
		// flythrough are looked up first among the remaining buttons, yet they are layout36 to
		// layout42, while fall to origami are layout29 to layout35.
		layout1 = (LinearLayout)findViewById(R.id.slide_subtle_layout);
		layout2 = (LinearLayout)findViewById(R.id.slide_exciting_layout);
		layout3 = (LinearLayout)findViewById(R.id.slide_dynamic_layout);		
		layout4 = (LinearLayout)findViewById(R.id.slide_transition_option_layout);
		layout5 = (LinearLayout)findViewById(R.id.ico_ani_option_cut_layout);
		layout6 = (LinearLayout)findViewById(R.id.ico_ani_option_fade_layout);
		layout7 = (LinearLayout)findViewById(R.id.ico_ani_option_push_layout);
		layout8 = (LinearLayout)findViewById(R.id.ico_ani_option_wipe_layout);
		layout9 = (LinearLayout)findViewById(R.id.ico_ani_option_split_layout);
		layout10 = (LinearLayout)findViewById(R.id.ico_ani_option_reveal_layout);
		layout11 = (LinearLayout)findViewById(R.id.ico_ani_option_randombar_layout);
		layout12 = (LinearLayout)findViewById(R.id.ico_ani_option_shape_layout);
		layout13 = (LinearLayout)findViewById(R.id.ico_ani_option_uncover_layout);
		layout14 = (LinearLayout)findViewById(R.id.ico_ani_option_cover_layout);
		layout15 = (LinearLayout)findViewById(R.id.ico_ani_option_checkerboard_layout);
		layout16 = (LinearLayout)findViewById(R.id.ico_ani_option_blinds_layout);
		layout17 = (LinearLayout)findViewById(R.id.ico_ani_option_clock_layout);
		layout18 = (LinearLayout)findViewById(R.id.ico_ani_option_ripple_layout);
		layout19 = (LinearLayout)findViewById(R.id.ico_ani_option_glitter_layout);
		layout20 = (LinearLayout)findViewById(R.id.ico_ani_option_vortex_layout);
		layout21 = (LinearLayout)findViewById(R.id.ico_ani_option_shred_layout);
		layout22 = (LinearLayout)findViewById(R.id.ico_ani_option_switch_layout);
		layout23 = (LinearLayout)findViewById(R.id.ico_ani_option_flip_layout);
		layout24 = (LinearLayout)findViewById(R.id.ico_ani_option_gallery_layout);
		layout25 = (LinearLayout)findViewById(R.id.ico_ani_option_cube_layout);
		layout26 = (LinearLayout)findViewById(R.id.ico_ani_option_doors_layout);
		layout27 = (LinearLayout)findViewById(R.id.ico_ani_option_box_layout);
		layout28 = (LinearLayout)findViewById(R.id.ico_ani_option_zoom_layout);
		
		layout29 = (LinearLayout)findViewById(R.id.ico_ani_option_fall_layout);
		layout30 = (LinearLayout)findViewById(R.id.ico_ani_option_increased_layout);
		layout31 = (LinearLayout)findViewById(R.id.ico_ani_option_wind_layout);
		layout32 = (LinearLayout)findViewById(R.id.ico_ani_option_peel_layout);
		layout33 = (LinearLayout)findViewById(R.id.ico_ani_option_page_layout);
		layout34 = (LinearLayout)findViewById(R.id.ico_ani_option_airplane_layout);
		layout35 = (LinearLayout)findViewById(R.id.ico_ani_option_origami_layout);
		
		layout36 = (LinearLayout)findViewById(R.id.ico_ani_option_pan_layout);
		layout37 = (LinearLayout)findViewById(R.id.ico_ani_option_ferriswheel_layout);
		layout38 = (LinearLayout)findViewById(R.id.ico_ani_option_conveyor_layout);
		layout39 = (LinearLayout)findViewById(R.id.ico_ani_option_rotate_layout);
		layout40= (LinearLayout)findViewById(R.id.ico_ani_option_window_layout);
		layout41 = (LinearLayout)findViewById(R.id.ico_ani_option_orbit_layout);
		layout42 = (LinearLayout)findViewById(R.id.ico_ani_option_flythrough_layout);
		
		// get gl surface view
		slideShowGLSurface = (SlideShowGLSurfaceView)findViewById(R.id.slide_preview_gl_image);
				
		// get surface view
		this.slideShowSurface = (SlideShowSurfaceView)findViewById(
				R.id.slide_preview_image);
		
		// Putting the preview surface in the media-overlay layer places it above the GL preview
		// surface while keeping it behind the window's own views. The flag only takes effect if it
		// is set before the surface's window is attached, so it has to stay in setup code like
		// this and not move to a later callback.
		slideShowSurface.setZOrderMediaOverlay(true);
		// INVISIBLE keeps the plain surface laid out at its full size while hidden, so showing it
		// later needs no relayout. The GL surface is the one visible at first.
		slideShowSurface.setVisibility(View.INVISIBLE);
		
		// set surface view listener.
		slideShowGLSurface.setSlideShowSurfaceViewListener(
				this.glSurfaceListener);
		
		// set surface view listener.
		this.slideShowSurface.setSlideShowSurfaceViewListener(this.surfaceListener);
		
		// set slide show listener
		slideShowGLSurface.renderer.setListener(this.slideShowListener);		
		
		// The page number is hidden with INVISIBLE rather than GONE. It therefore still reserves
		// its space in the layout, unlike the previous and next buttons.
		pageNumberText.setVisibility(View.INVISIBLE);

		
	}

	
	
}
