/*
 * Runs the slide transition editor: three category panels of effect icons, a row of direction or
 * variant buttons for each effect that has them, two timing radio buttons and a live preview of
 * the current slide. A tap on an effect icon (onClicks) or a variant (OptionClicks) writes the
 * whole per-page TransitionInfo through SlideAPI, reads it back with loadTransitionSettings and
 * replays the page through startSlideShow. The preview stacks two views: a GL surface that plays
 * the transition and a plain surface drawn over it once the effect ends, and setSurfaceHidden with
 * the autoStopEnabled flag tracks which one shows. Engine and renderer callbacks do their UI work
 * by posting numbered messages to messageHandler, which refreshes the tabs, the page label and the
 * page arrows. initLayout must run after the content view is set and before any of the update
 * methods, because they all dereference the views it binds.
 */
package com.privenex.document.slide;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import app.log.BitmapActivity;
import com.privenex.document.extension.actionbar.CommandActionBar;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.privenex.engine.api.slide.SlideAPI;
import java.util.HashMap;
import android.content.res.Configuration;
import android.os.Build;
import com.privenex.common.dialog.DialogEditType;
import com.privenex.polarisoffice6.LayoutRes;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import android.graphics.Bitmap;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.polarisoffice6.R;
import android.content.Intent;
import android.os.Bundle;
import app.util.DisplayUtil;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback.ActionListener;
import com.privenex.engine.api.slide.SlideAPI.TRANSITION_OPTION_TYPE;
import com.privenex.office.evengine.EvListener.EngineDrawListener;
import com.privenex.office.evengine.EvListener.PptEditorListener;
import app.log.AppLog;

/**
 * Implements the engine's draw listener (onDrawBitmap), its PPT editor listener
 * (OnPptSlideShowEffectEnd plus many empty callbacks) and the action bar listener
 * (onActionSelected). initLayout registers the first two with EvInterface, and onResume and
 * onWindowFocusChanged register the editor listener again. The static arrays below are indexed in
 * parallel: transitionIconIds by TRANSITION_EFFECT_TYPE ordinal, and transitionIconTextIds
 * together with transitionTitleIds by position, 47 entries each. An entry added to one array must
 * go in at the same index in its partner.
 */
public class SlideTransitionActivity extends BitmapActivity implements EvListener.EngineDrawListener, EvListener.PptEditorListener, CommandActionBar.ActionListener
{
	// transition icon resource ids
	static final int[] transitionIconIds =
	{
		// subtle
				IdRes.ico_slide_subtle_01,
				IdRes.ico_slide_subtle_02,
				IdRes.ico_slide_subtle_03,
				IdRes.ico_slide_subtle_04,
				IdRes.ico_slide_subtle_05,
				IdRes.ico_slide_subtle_06,
				IdRes.ico_slide_subtle_07,
				IdRes.ico_slide_subtle_08,
				IdRes.ico_slide_subtle_09,
				IdRes.ico_slide_subtle_10,
				IdRes.ico_slide_subtle_11,
				IdRes.ico_slide_subtle_12,

				// exciting
				IdRes.ico_slide_exciting_01,
				IdRes.ico_slide_exciting_02,
				IdRes.ico_slide_exciting_03,
				IdRes.ico_slide_exciting_04,
				IdRes.ico_slide_exciting_05,
				IdRes.ico_slide_exciting_06,
				IdRes.ico_slide_exciting_07,
				IdRes.ico_slide_exciting_08,
				IdRes.ico_slide_exciting_09,
				IdRes.ico_slide_exciting_10,
				IdRes.ico_slide_exciting_11,
				IdRes.ico_slide_exciting_12,
				IdRes.ico_slide_exciting_13,
				IdRes.ico_slide_exciting_14,
				IdRes.ico_slide_exciting_15,
				IdRes.ico_slide_exciting_16,

				// dynamic
				IdRes.ico_slide_dynamic_01,
				IdRes.ico_slide_dynamic_02,
				IdRes.ico_slide_dynamic_03,
				IdRes.ico_slide_dynamic_04,
				IdRes.ico_slide_dynamic_05,
				IdRes.ico_slide_dynamic_06,
				IdRes.ico_slide_dynamic_07,

				// exciting
				IdRes.ico_slide_exciting_17,
				IdRes.ico_slide_exciting_18,
				IdRes.ico_slide_exciting_19,
				IdRes.ico_slide_exciting_20,
				IdRes.ico_slide_exciting_21,
				IdRes.ico_slide_exciting_22,
				IdRes.ico_slide_exciting_23,
				IdRes.ico_slide_exciting_24,
				IdRes.ico_slide_exciting_25,
				IdRes.ico_slide_exciting_26,
				IdRes.ico_slide_exciting_27, };

	// animation option layout ids
	static final int[] animationOptionLayoutIds =
	{
				IdRes.ico_ani_option_fade_layout,
				IdRes.ico_ani_option_push_layout,
				IdRes.ico_ani_option_wipe_layout,
				IdRes.ico_ani_option_split_layout,
				IdRes.ico_ani_option_reveal_layout,
				IdRes.ico_ani_option_randombar_layout,
				IdRes.ico_ani_option_shape_layout,
				IdRes.ico_ani_option_uncover_layout,
				IdRes.ico_ani_option_cover_layout,
				IdRes.ico_ani_option_checkerboard_layout,
				IdRes.ico_ani_option_blinds_layout,
				IdRes.ico_ani_option_clock_layout,
				IdRes.ico_ani_option_ripple_layout,
				IdRes.ico_ani_option_glitter_layout,
				IdRes.ico_ani_option_vortex_layout,
				IdRes.ico_ani_option_shred_layout,
				IdRes.ico_ani_option_switch_layout,
				IdRes.ico_ani_option_flip_layout,
				IdRes.ico_ani_option_gallery_layout,
				IdRes.ico_ani_option_cut_layout,
				IdRes.ico_ani_option_doors_layout,
				IdRes.ico_ani_option_box_layout,
				IdRes.ico_ani_option_zoom_layout,
				IdRes.ico_ani_option_pan_layout,
				IdRes.ico_ani_option_ferriswheel_layout,
				IdRes.ico_ani_option_conveyor_layout,
				IdRes.ico_ani_option_rotate_layout,
				IdRes.ico_ani_option_window_layout,
				IdRes.ico_ani_option_orbit_layout,
				IdRes.ico_ani_option_flythrough_layout,
				IdRes.ico_ani_option_fall_layout,
				IdRes.ico_ani_option_increased_layout,
				IdRes.ico_ani_option_wind_layout,
				IdRes.ico_ani_option_peel_layout,
				IdRes.ico_ani_option_page_layout,
				IdRes.ico_ani_option_airplane_layout,
				IdRes.ico_ani_option_origami_layout, };

	// transition icon text resource ids
	static final int[] transitionIconTextIds =
	{
		// subtle
				IdRes.ico_slide_subtle_01_txt,
				IdRes.ico_slide_subtle_02_txt,
				IdRes.ico_slide_subtle_03_txt,
				IdRes.ico_slide_subtle_04_txt,
				IdRes.ico_slide_subtle_05_txt,
				IdRes.ico_slide_subtle_06_txt,
				IdRes.ico_slide_subtle_07_txt,
				IdRes.ico_slide_subtle_08_txt,
				IdRes.ico_slide_subtle_09_txt,
				IdRes.ico_slide_subtle_10_txt,
				IdRes.ico_slide_subtle_11_txt,
				IdRes.ico_slide_subtle_12_txt,

				// exciting
				IdRes.ico_slide_exciting_01_txt,
				IdRes.ico_slide_exciting_02_txt,
				IdRes.ico_slide_exciting_03_txt,
				IdRes.ico_slide_exciting_04_txt,
				IdRes.ico_slide_exciting_05_txt,
				IdRes.ico_slide_exciting_06_txt,
				IdRes.ico_slide_exciting_07_txt,
				IdRes.ico_slide_exciting_08_txt,
				IdRes.ico_slide_exciting_09_txt,
				IdRes.ico_slide_exciting_10_txt,
				IdRes.ico_slide_exciting_11_txt,
				IdRes.ico_slide_exciting_12_txt,
				IdRes.ico_slide_exciting_13_txt,
				IdRes.ico_slide_exciting_14_txt,
				IdRes.ico_slide_exciting_15_txt,
				IdRes.ico_slide_exciting_16_txt,
				IdRes.ico_slide_exciting_17_txt,
				IdRes.ico_slide_exciting_18_txt,
				IdRes.ico_slide_exciting_19_txt,
				IdRes.ico_slide_exciting_20_txt,
				IdRes.ico_slide_exciting_21_txt,
				IdRes.ico_slide_exciting_22_txt,
				IdRes.ico_slide_exciting_23_txt,
				IdRes.ico_slide_exciting_24_txt,
				IdRes.ico_slide_exciting_25_txt,
				IdRes.ico_slide_exciting_26_txt,
				IdRes.ico_slide_exciting_27_txt,

				// dynamic
				IdRes.ico_slide_dynamic_01_txt,
				IdRes.ico_slide_dynamic_02_txt,
				IdRes.ico_slide_dynamic_03_txt,
				IdRes.ico_slide_dynamic_04_txt,
				IdRes.ico_slide_dynamic_05_txt,
				IdRes.ico_slide_dynamic_06_txt,
				IdRes.ico_slide_dynamic_07_txt,
				IdRes.ico_slide_transition_title_txt4,
	};

	// transition title string ids
	static final int[] transitionTitleIds =
	{
			StringRes.dm_none,
			StringRes.dm_cut,
			StringRes.slide_ani_ico_entrance_02,
			StringRes.slide_show_transition_subtle_txt4,
			StringRes.slide_ani_ico_entrance_06,
			StringRes.dm_word_pagelayout_dividing,
			StringRes.slide_ani_ico_entrance_01,
			StringRes.slide_ani_ico_entrance_09,
			StringRes.slide_ani_ico_entrance_07,
			StringRes.slide_show_transition_subtle_txt10,
			StringRes.slide_show_transition_subtle_txt11,
			StringRes.slide_show_transition_subtle_txt12,

			StringRes.slide_show_transition_exciting_txt1,
			StringRes.slide_show_transition_exciting_txt2,
			StringRes.slide_show_transition_exciting_txt3,
			StringRes.slide_show_transition_exciting_txt4,
			StringRes.slide_show_transition_exciting_txt5,
			StringRes.slide_show_transition_exciting_txt6,
			StringRes.slide_show_transition_exciting_txt7,
			StringRes.slide_show_transition_exciting_txt8,
			StringRes.slide_show_transition_exciting_txt9,
			StringRes.slide_show_transition_exciting_txt10,
			StringRes.slide_show_transition_exciting_txt11,
			StringRes.dm_insert_gallery,
			StringRes.slide_ani_frame_cube,
			StringRes.slide_show_transition_exciting_txt14,
			StringRes.dm_box,
			StringRes.dm_zoom,
			StringRes.slide_show_transition_exciting_txt17,
			StringRes.slide_show_transition_exciting_txt18,
			StringRes.slide_show_transition_exciting_txt19,
			StringRes.slide_show_transition_exciting_txt20,
			StringRes.slide_show_transition_exciting_txt21,
			StringRes.slide_show_transition_exciting_txt22,
			StringRes.slide_show_transition_exciting_txt23,
			StringRes.slide_show_transition_exciting_txt24,
			StringRes.slide_show_transition_exciting_txt25,
			StringRes.slide_show_transition_exciting_txt26,
			StringRes.slide_show_transition_exciting_txt27,
			StringRes.slide_show_transition_dynamic_txt1,
			StringRes.slide_show_transition_dynamic_txt2,
			StringRes.slide_show_transition_dynamic_txt3,
			StringRes.dm_rotate,
			StringRes.slide_show_transition_dynamic_txt5,
			StringRes.slide_show_transition_dynamic_txt6,
			StringRes.slide_show_transition_dynamic_txt7,
			StringRes.dm_slide_show_timepicker_title };

	/**
	 * Timing controls at the bottom of the screen: effect01Radio mirrors durationValue == 1,
	 * secondRadioButton mirrors advanceTime == 1, and elapsedTimeButton shows the formatted
	 * elapsedMillis and is enabled only while advanceTime is 1 (see refreshRadioButtons and
	 * onChecked).
	 */
	private RadioButton effect01Radio = null;
	private RadioButton secondRadioButton = null;
	private Button applyAllButton2 = null;
	private Button elapsedTimeButton = null;

	/**
	 * Cached in initLayout from EvInterface.getInterface() and null until then, which is why
	 * onWindowFocusChanged checks it; the other users run only after initLayout has set it.
	 */
	private EvInterface evInterface = null;
	/**
	 * Bound in initLayout to the ico_slide_exciting_01 icon, which setEffectType maps to DISSOLVE.
	 * Like the other role-named fields here, what it holds is set by its lookup in initLayout, not
	 * by its name.
	 */
	private ImageButton closeButton = null;

	/**
	 * These four are option variant buttons: shape_04, shape_05, uncover_01 and cover_02, in
	 * initLayout order. clearTransitionSelection clears them together with the numbered option
	 * buttons.
	 */
	private ImageButton previewButton = null;
	private ImageButton optionButton = null;
	private ImageButton optionButton2 = null;
	private ImageButton soundButton = null;

	/**
	 * noneTabButton, basicTabButton and advancedTabButton hold the three "no effect" icons
	 * (subtle_01, exciting_none, dynamic_none). While NONE is stored, whichever of them is
	 * selected tells updateTransitionTabs which category panel to keep open.
	 */
	private ImageButton noneTabButton = null;
	/**
	 * These hold subtle icons 08, 09 and 10 (RANDOMBARS, SHAPES and UNCOVER in setEffectType), not
	 * the category tabs; the tabs are effectApplyButton, basicButton and advancedButton.
	 */
	private ImageButton subtleTabButton = null;
	private ImageButton excitingTabButton = null;
	private ImageButton dynamicTabButton = null;
	private ImageButton advancedTabButton = null;

	/**
	 * nextPageButton, prevPageButton, effectButton and applyAllButton are exciting icons 10 to 13,
	 * stopButton is subtle icon 11 and pauseButton is the box_03 option. The page arrows actually
	 * shown are firstPageHideButton and lastPageHideButton.
	 */
	private ImageButton nextPageButton = null;
	private ImageButton prevPageButton = null;
	private ImageButton stopButton = null;
	private ImageButton effectButton = null;
	private ImageButton pauseButton = null;
	private ImageButton applyAllButton = null;

	/**
	 * The numbered fields up to 048 are panel icons cleared by updateSelectedTransition; from 049
	 * on, and the 1 to 23 series, they are option buttons cleared by clearTransitionSelection.
	 */
	private ImageButton transitionButton002 = null;
	private ImageButton transitionButton003 = null;
	private ImageButton transitionButton004 = null;
	private ImageButton transitionButton005 = null;
	private ImageButton transitionButton006 = null;
	private ImageButton transitionButton007 = null;
	private ImageButton transitionButton009 = null;
	private ImageButton transitionButton010 = null;
	private ImageButton transitionButton011 = null;
	private ImageButton transitionButton012 = null;

	private ImageButton basicTabButton = null;

	private ImageButton transitionButton015 = null;
	private ImageButton transitionButton016 = null;
	private ImageButton transitionButton014 = null;
	private ImageButton transitionButton018 = null;
	private ImageButton transitionButton019 = null;
	private ImageButton transitionButton020 = null;
	private ImageButton transitionButton021 = null;
	private ImageButton transitionButton022 = null;
	private ImageButton transitionButton027 = null;
	private ImageButton transitionButton028 = null;
	private ImageButton transitionButton029 = null;
	private ImageButton transitionButton030 = null;
	private ImageButton transitionButton031 = null;
	private ImageButton transitionButton032 = null;
	private ImageButton transitionButton033 = null;
	private ImageButton transitionButton034 = null;
	private ImageButton transitionButton035 = null;
	private ImageButton transitionButton036 = null;
	private ImageButton transitionButton037 = null;
	private ImageButton transitionButton038 = null;
	private ImageButton transitionButton039 = null;
	private ImageButton transitionButton040 = null;
	private ImageButton transitionButton042 = null;
	private ImageButton transitionButton043 = null;
	private ImageButton transitionButton044 = null;
	private ImageButton transitionButton045 = null;
	private ImageButton transitionButton046 = null;
	private ImageButton transitionButton047 = null;
	private ImageButton transitionButton048 = null;
	private ImageButton transitionButton049 = null;
	private ImageButton transitionButton050 = null;
	private ImageButton transitionButton051 = null;
	private ImageButton transitionButton052 = null;
	private ImageButton transitionButton053 = null;
	private ImageButton transitionButton054 = null;
	private ImageButton transitionButton055 = null;
	private ImageButton transitionButton056 = null;
	private ImageButton transitionButton057 = null;
	private ImageButton transitionButton058 = null;
	private ImageButton transitionButton059 = null;
	private ImageButton transitionButton060 = null;
	private ImageButton transitionButton061 = null;
	private ImageButton transitionButton062 = null;
	private ImageButton transitionButton063 = null;
	private ImageButton transitionButton064 = null;
	private ImageButton transitionButton065 = null;
	private ImageButton transitionButton066 = null;
	private ImageButton transitionButton067 = null;
	private ImageButton transitionButton068 = null;
	private ImageButton transitionButton069 = null;
	private ImageButton transitionButton070 = null;
	private ImageButton transitionButton071 = null;
	private ImageButton transitionButton072 = null;
	private ImageButton transitionButton073 = null;
	private ImageButton transitionButton074 = null;
	private ImageButton transitionButton075 = null;
	private ImageButton transitionButton076 = null;
	private ImageButton transitionButton077 = null;
	private ImageButton transitionButton081 = null;
	private ImageButton transitionButton082 = null;
	private ImageButton transitionButton083 = null;
	private ImageButton transitionButton084 = null;
	private ImageButton transitionButton085 = null;
	private ImageButton transitionButton087 = null;
	private ImageButton transitionButton088 = null;
	private ImageButton transitionButton090 = null;
	private ImageButton transitionButton091 = null;
	private ImageButton transitionButton092 = null;
	private ImageButton transitionButton093 = null;
	private ImageButton transitionButton094 = null;
	private ImageButton transitionButton095 = null;
	private ImageButton transitionButton096 = null;
	private ImageButton transitionButton097 = null;
	private ImageButton transitionButton098 = null;
	private ImageButton transitionButton099 = null;
	private ImageButton transitionButton100 = null;
	private ImageButton transitionButton101 = null;
	private ImageButton transitionButton102 = null;
	private ImageButton transitionButton103 = null;
	private ImageButton transitionButton104 = null;
	private ImageButton transitionButton105 = null;
	private ImageButton transitionButton106 = null;
	private ImageButton transitionButton107 = null;
	private ImageButton transitionButton108 = null;
	private ImageButton transitionButton109 = null;
	private ImageButton transitionButton110 = null;
	private ImageButton transitionButton111 = null;
	private ImageButton transitionButton112 = null;
	private ImageButton transitionButton113 = null;
	private ImageButton transitionButton114 = null;
	private ImageButton transitionButton115 = null;
	private ImageButton transitionButton116 = null;
	private ImageButton transitionButton117 = null;
	private ImageButton transitionButton118 = null;
	private ImageButton transitionButton119 = null;
	private ImageButton transitionButton120 = null;
	private ImageButton transitionButton121 = null;
	private ImageButton transitionButton122 = null;
	private ImageButton transitionButton123 = null;
	private ImageButton transitionButton124 = null;
	private ImageButton transitionButton125 = null;
	private ImageButton transitionButton126 = null;
	private ImageButton transitionButton127 = null;
	private ImageButton transitionButton128 = null;
	private ImageButton transitionButton129 = null;
	private ImageButton transitionButton130 = null;
	private ImageButton transitionButton131 = null;
	private ImageButton transitionButton132 = null;
	private ImageButton transitionButton133 = null;
	private ImageButton transitionButton134 = null;
	private ImageButton transitionButton135 = null;
	private ImageButton transitionButton136 = null;
	private ImageButton transitionButton137 = null;
	private ImageButton transitionButton139 = null;
	private ImageButton transitionButton140 = null;
	private ImageButton transitionButton141 = null;
	private ImageButton transitionButton142 = null;
	private ImageButton transitionButton143 = null;
	private ImageButton transitionButton144 = null;
	private ImageButton transitionButton145 = null;
	private ImageButton transitionButton146 = null;
	private ImageButton transitionButton147 = null;
	private ImageButton transitionButton148 = null;
	private ImageButton transitionButton149 = null;
	private ImageButton transitionButton150 = null;
	private ImageButton transitionButton151 = null;
	private ImageButton transitionButton152 = null;
	private ImageButton transitionButton153 = null;
	private ImageButton transitionButton154 = null;

	/** The option buttons of the transitions that take a direction or variant. */
	private ImageButton origamiOptionButton01 = null;
	private ImageButton origamiOptionButton02 = null;
	/**
	 * Page count read from the engine config in initLayout and copied into lastShownPage, which
	 * pageClicks and updatePageButtons use as the upper page bound.
	 */
	private int totalPages = 0;
	/**
	 * Holds the uncover_07 option button, not a tab; it is cleared with the other option buttons.
	 */
	private ImageButton firstOptionTabButton 	= null;
	/**
	 * The 1 to 23 series holds window_02, the orbit, flythrough, fall, increased, wind, peel and
	 * page rows, and both airplane buttons, in that lookup order.
	 */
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
	/**
	 * Bound to slide_next_btn; updatePageButtons hides it when the engine's page equals
	 * lastShownPage.
	 */
	private ImageButton firstPageHideButton		= null;
	/**
	 * Bound to slide_previous_btn; updatePageButtons hides it on page 1.
	 */
	private ImageButton lastPageHideButton		= null;


	/**
	 * Shows currentPage as a plain number. It stays INVISIBLE from initLayout until message 6 runs
	 * updatePageNumberLabel for the first time.
	 */
	protected TextView pageNumberText 			= null;
	/**
	 * The three category tab buttons (subtle, exciting, dynamic). updateTransitionTabs and
	 * onTabclck clear all three and then select the one for the panel they open, and
	 * updateSelectedTransition reads that selection to decide which "none" icon to mark.
	 */
	private Button effectApplyButton 			= null;
	private Button basicButton 					= null;
	private Button advancedButton 				= null;
	/**
	 * effectLayout1, basicLayout and advancedLayout are the subtle, exciting and dynamic icon
	 * panels; after updateTransitionTabs exactly one of them is VISIBLE.
	 */
	private LinearLayout effectLayout1 				= null;
	private LinearLayout basicLayout 					= null;
	private LinearLayout advancedLayout 				= null;
	/**
	 * Shared container for the option rows. showEffectOptionLayout makes it VISIBLE and hides it
	 * again when the effect has no row, and onTabclck hides it when the opened panel is not the
	 * stored effect's category.
	 */
	private LinearLayout optionLayout				= null;
	/**
	 * One row of variant buttons for each effect that has options. showEffectOptionLayout sets
	 * every row GONE and then reopens the single row whose icon matches the stored effect; each
	 * row's first child acts as its default variant (see onClicks).
	 */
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

	/**
	 * The transition being edited for currentPage, mirrored from the engine's TransitionInfo by
	 * loadTransitionSettings and written back on each edit. The option only has meaning together
	 * with the effect: FROM_RIGHT selects cover_01 under COVER but box_01 under BOX.
	 */
	private SlideAPI.TRANSITION_EFFECT_TYPE 	transitionEffectType  		= SlideAPI.TRANSITION_EFFECT_TYPE.NONE;
	private SlideAPI.TRANSITION_OPTION_TYPE 	transitionOptionType  		= SlideAPI.TRANSITION_OPTION_TYPE.NONE;

	/**
	 * durationValue and advanceTime are used as 0/1 flags toggled by onChecked; elapsedMillis is
	 * TransitionInfo.elapsedTime in milliseconds, set through the time dialog and formatted by
	 * updateTimerText.
	 */
	private int durationValue 					= 0;
	private int advanceTime 					= 0;
	private int elapsedMillis 					= 0;

	/**
	 * Page being edited, counted from 1: pageClicks keeps it between 1 and lastShownPage, and
	 * onDrawBitmap overwrites it with the engine's nCurPage.
	 */
	private int currentPage 					= 0;
	private int lastShownPage 					= 0;
	/**
	 * Starts at -1, which differs from any page number, so the first onDrawBitmap after setup
	 * always records the page.
	 */
	private int pendingPage 					= -1;
	
	/**
	 * The selected child of the option row that showEffectOptionLayout last opened; onClicks
	 * passes it to setOptionType as the default variant. It keeps its old value when no row
	 * applies or no child is selected.
	 */
	private View overlayView 					= null;
	/**
	 * Null until the first onSlideShowStart, which fills it from the engine and sends message 6 to
	 * make the page label visible; later starts send only message 7. Nothing here resets it, so
	 * message 6 is sent at most once per activity instance.
	 */
	private Rect slideArea 						= null;

	/**
	 * Two stacked preview views: slideShowGLSurface plays the transition, and slideShowSurface
	 * shows the still page drawn by drawToSurface and sits above the GL view as a media overlay
	 * (see initLayout).
	 */
	protected SlideShowSurfaceView slideShowSurface 			= null;
	protected SlideShowGLSurfaceView slideShowGLSurface 			= null;
	
	/**
	 * Set by the GL surface's onSurfaceResized and cleared by setScreenForSlideShow(true); while
	 * it is set, setScreenForSlideShow forwards the GL sync flag to the engine. It is volatile so
	 * a write from the surface callback is seen by whichever thread reads it next.
	 */
	private volatile boolean slideShowActive				= false;
	/**
	 * True while slideShowSurface is hidden and the GL view is the one to render. setSurfaceHidden
	 * is its only writer, and onDrawBitmap and onClicks branch on it. It starts true to match
	 * initLayout setting the still surface INVISIBLE.
	 */
	private boolean autoStopEnabled 						= true;
	/**
	 * Gate for onDrawBitmap: false until the renderer reports onSlideShowStart, so any draw
	 * callback before that is ignored.
	 */
	private boolean slideAreaReady 						= false;
	
	/**
	 * Set once by finishSlideShow; it blocks a second finish and makes playSlide return without
	 * starting playback while the screen closes.
	 */
	private boolean finishing							= false;
	
	// message Handler
	private Handler messageHandler = new Handler()
	{
		// Message codes used within this class: 1 shows the still surface after an effect ends, 2
		// hides it, 3 only makes it visible, 5 reloads the page's settings and replays it, 6 and 7
		// refresh the page label, and 8 refreshes the page arrows. The Handler was created without
		// a Looper, so it runs on the thread that constructed the activity.
		@Override
		public void handleMessage(Message msg)
		{
			switch ( msg.what )
			{
				case 1:
					setSurfaceHidden( false );
					break;
				case 2 :
					setSurfaceHidden( true );
					break;
				case 3 :
					// Only the visibility changes: autoStopEnabled keeps its value and nothing is
					// drawn. onConfigurationChanged and onRestart send this after 500 ms when the
					// page has no effect.
					slideShowSurface.setVisibility( View.VISIBLE );
					break;
				case 5:
					// Sent by startSlideShow after slideShowPlay. The order matters, because
					// updateTransitionTabs and refreshRadioButtons read the fields that
					// loadTransitionSettings has just filled.
					loadTransitionSettings();
					updateTransitionTabs();
					refreshRadioButtons();
					// A page with an effect is replayed on the GL view: play mode 5 is requested
					// for currentPage, the still surface is hidden so the animation is visible,
					// and a render is requested. A page with no effect keeps the still surface.
					if( !SlideAPI.getInstance().isNoneEffect( SlideAPI.SLIDE_SHOW_PLAY_TYPE.PAGE, currentPage ) )
					{
						slideShowGLSurface.renderer.requestPlayMode( 5, currentPage );
						setSurfaceHidden( true );
						slideShowGLSurface.requestRender();
					}
					// falls through to refresh the page number
				case 6 :
					// Case 6 posts the visibility change and the text update to the label and then
					// falls into case 7, which also sets the text right away.
					updatePageNumberLabel();
				case 7 :
					pageNumberText.setText( Integer.toString( currentPage ) );
					break;
				case 8 :
					// Sent from onDrawBitmap, so the arrow visibility is changed through the
					// handler rather than inside the draw callback.
					updatePageButtons();
					break;

			}
		}

	};
	/**
	 * Receives the result of the transition time dialog opened by showTransitionTimeDialog. The
	 * value arrives as a long under the "millisecond" key of the message data, and a missing key
	 * reads as 0.
	 */
	private Handler transitionSaveHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage( msg );
			long at= msg.getData().getLong("millisecond");
			SlideAPI.TransitionInfo info = SlideAPI.getInstance().getPageEffect( currentPage );

			// Save the transition settings of the current page
			info.effectType = transitionEffectType;
			info.optionType = transitionOptionType;
			info.duration = durationValue;
			// Every write to TransitionInfo in this class sets soundType to 0.
			info.soundType = 0;

			// The long is narrowed to int here, so values above Integer.MAX_VALUE milliseconds
			// (about 24.8 days) would wrap.
			info.elapsedTime = (int) at;
			info.advanceTime = (int)advanceTime;

			// Reading the page back puts the dialog's value into elapsedMillis, which
			// updateTimerText then formats; the field is not assigned directly in this handler.
			SlideAPI.getInstance().setPageEffect( currentPage, info );
			loadTransitionSettings();
			updateTimerText();
		}
	};
	
	private SlideShowGLSurfaceView.GLSurfaceListener glSurfaceListener = new SlideShowGLSurfaceView.GLSurfaceListener()
	{
		// Passes the new surface size to the engine with IChangeScreen, starts the renderer at the
		// same size and asks for the first frame.
		@Override
		public void onSurfaceCreated(int x, int y)
		{
			evInterface.IChangeScreen( 1, x, y, 0 );
			slideShowGLSurface.renderer.startSlideShow( x, y );
			slideShowGLSurface.requestRender();
		}

		// Marks the GL path active so the next setScreenForSlideShow call reaches the engine, and
		// tells the renderer to skip its next resize. If the still surface is not showing, the
		// running effect is stopped in END_WAITING mode.
		@Override
		public void onSurfaceResized(int x, int y)
		{
			slideShowActive			= true;
			slideShowGLSurface.renderer.setSkipNextResize( true );


			if( slideShowSurface.getVisibility() != View.VISIBLE )
				SlideAPI.getInstance().stopEffect( SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING );
		}

		@Override
		public void onSurfaceDestroyed() {}
	};

	private SlideShowSurfaceView.SurfaceListener surfaceListener = new SlideShowSurfaceView.SurfaceListener()
	{
		@Override
		public void onSurfaceCreated(int x, int y) {}

		// For the still surface only the resize does any work: the engine is told the new size,
		// while create and destroy do nothing.
		@Override
		public void onSurfaceResized(int x, int y)
		{
			evInterface.IChangeScreen( 1, x, y, 0 );
		}

		@Override
		public void onSurfaceDestroyed(){}
	};

	private SlideShowRenderer.SlideShowCallback slideShowListener = new SlideShowRenderer.SlideShowCallback()
	{
		// Only image type 5 is handled. While finishing is set it returns at once, so no playback
		// starts during teardown; otherwise the GL sync is switched on (if slideShowActive) and
		// the engine plays the requested page.
		@Override
		public void playSlide(int evImageType, int page)
		{
			if( evImageType == 5 )
			{
				if( finishing == true )
					return;
				setScreenForSlideShow(true);
				SlideAPI.getInstance().slideShowPlay(5, page, -1, false);
			}
		}

		@Override
		public void onPageChanged(){}

		@Override
		public void onSlideShowRefresh()
		{
			SlideAPI.getInstance().reset();
		}

		// First point where draws are accepted, since slideAreaReady lets onDrawBitmap proceed.
		// The engine gets the renderer's width and height for currentPage, with zero offsets,
		// effect type 1 and a redraw request.
		@Override
		public void onSlideShowStart(int width, int height)
		{
			slideAreaReady		= true;

			SlideAPI.SlideEffectInfo value = SlideAPI.getInstance().newSlideInfo();
			value.width = width;
			value.height = height;
			value.pageNum = currentPage;
			value.offsetX = 0;
			value.offsetY = 0;
			value.effectType = 1;
			value.redraw = true;
			SlideAPI.getInstance().updateSlideInfo(value);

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



	/**
	 * Reads the engine's nCurPage rather than currentPage. With lastShownPage 5: page 1 hides the
	 * previous arrow and shows next, page 5 shows previous and hides next, and page 3 shows both;
	 * with a single page both stay hidden. Visibility is set only when it differs from the current
	 * state.
	 */
	private void updatePageButtons()
	{
		int nCurPage							= EvInterface.getInterface().IGetConfig().nCurPage;
		int firstVisibility						= View.GONE;
		int lastVisibility						= View.GONE;

		if( nCurPage == 1 )
			lastVisibility						= View.GONE;
		else
			lastVisibility						= View.VISIBLE;

		if( nCurPage == lastShownPage )
			firstVisibility						= View.GONE;
		else
			firstVisibility						= View.VISIBLE;

		if( firstPageHideButton.getVisibility() != firstVisibility )
			firstPageHideButton.setVisibility( firstVisibility );

		if( lastPageHideButton.getVisibility() != lastVisibility )
			lastPageHideButton.setVisibility( lastVisibility );
	}
	
	/**
	 * The finishing flag makes this run once. The surface bitmap is released and the effect info
	 * reset on the GL thread before the activity finishes.
	 */
	private void finishSlideShow()
	{
		if( finishing == true )
			return;
		
		finishing	= true;
		System.gc();
		slideShowSurface.recycleBitmap();
		// The caller blocks for the 500 ms sleep inside applySurfaceWidth before super.finish
		// runs; the queued update itself is not waited on.
		applySurfaceWidth();
		
		super.finish();
	}
	
	/**
	 * Posts to the label so the change runs on the UI thread whenever this is called; the first
	 * call turns the label from initLayout's INVISIBLE to visible. currentPage is read when the
	 * runnable runs, not when it is posted.
	 */
	private void updatePageNumberLabel()
	{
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
	
	/**
	 * Restores advanceTime from the map that onRetainNonConfigurationInstance returned for the
	 * previous instance; on a first start there is no map and the engine value stays. Callers run
	 * this after loadTransitionSettings so the retained value wins, and before
	 * refreshRadioButtons, which shows it.
	 */
	private void restoreAdvanceTime()
	{
		Object lastData		= getLastNonConfigurationInstance();
		if( lastData != null )
			advanceTime		= (Integer)((HashMap<String, Object>) lastData).get( "bAdvTime" );
	}
	
	/**
	 * Inverse of setOptionType: maps the stored effect and option back to the one option button to
	 * mark selected. For example, COVER with FROM_RIGHT selects cover_01, which setOptionType
	 * turns back into FROM_RIGHT. Combinations with no case, NONE included, select nothing. It
	 * runs last in updateTransitionTabs, after clearTransitionSelection has cleared the option
	 * buttons.
	 */
	private void selectTransitionOptionIcon(){
		ImageButton transitionOptionIconButton = null;
		int transitionOptionIconButtonId = 0;
		switch ( transitionEffectType )
		{
		case NONE:
			break;
		case BLINDS:
			switch ( transitionOptionType )
			{
			case VERTICAL:
				transitionOptionIconButtonId = IdRes.ico_ani_option_blinds_01;	
				break;
			case HORIZONTAL:
				transitionOptionIconButtonId = IdRes.ico_ani_option_blinds_02;	
				break;
			// Blinds also picks up the clock option icons
			case CLOCKWISE:
				transitionOptionIconButtonId = IdRes.ico_ani_option_clock_01;	
				break;
			case COUNTER_CLOCKWISE:
				transitionOptionIconButtonId = IdRes.ico_ani_option_clock_02;	
				break;
			case WEDGE:
				transitionOptionIconButtonId = IdRes.ico_ani_option_clock_03;	
				break;
			}
			break;
		case CHECKERBOARD:
			switch ( transitionOptionType )
			{
			case FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_checkerboard_01;	
				break;
			case FROM_TOP:
				transitionOptionIconButtonId = IdRes.ico_ani_option_checkerboard_02;	
				break;
			}
			break;
		case COVER:
			switch ( transitionOptionType )
			{
			case FROM_BOTTOM:
				transitionOptionIconButtonId = IdRes.ico_ani_option_cover_04;	
				break;
			case FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_cover_03;	
				break;
			case FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_cover_01;	
				break;
			case FROM_TOP:
				transitionOptionIconButtonId = IdRes.ico_ani_option_cover_02;	
				break;
			case FROM_TOPRIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_cover_05;	
				break;
			case FROM_BOTTOMRIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_cover_06;	
				break;
			case FROM_TOPLEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_cover_07;	
				break;
			case FROM_BOTTOMLEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_cover_08;
				break;
			}
			break;
		case UNCOVER:
			switch ( transitionOptionType )
			{
			case FROM_BOTTOM:
				transitionOptionIconButtonId = IdRes.ico_ani_option_uncover_04;	
				break;
			case FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_uncover_03;	
				break;
			case FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_uncover_01;	
				break;
			case FROM_TOP:
				transitionOptionIconButtonId = IdRes.ico_ani_option_uncover_02;		
				break;
			case FROM_TOPRIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_uncover_05;	
				break;
			case FROM_BOTTOMRIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_uncover_06;	
				break;
			case FROM_TOPLEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_uncover_07;	
				break;
			case FROM_BOTTOMLEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_uncover_08;	
				break;
			}
			break;
		case RANDOMBARS:
			switch ( transitionOptionType )
			{
			case VERTICAL:
				transitionOptionIconButtonId = IdRes.ico_ani_option_randombar_01;	
				break;
			case HORIZONTAL:
				transitionOptionIconButtonId = IdRes.ico_ani_option_randombar_02;	
				break;
			}
			break;
		case SHAPES:
			switch ( transitionOptionType )
			{
			case CIRCLE:
				transitionOptionIconButtonId = IdRes.ico_ani_option_shape_01;	
				break;
			case DIAMOND:
				transitionOptionIconButtonId = IdRes.ico_ani_option_shape_02;	
				break;
			case PLUS:
				transitionOptionIconButtonId = IdRes.ico_ani_option_shape_03;	
				break;
			case IN:
				transitionOptionIconButtonId = IdRes.ico_ani_option_shape_04;	
				break;
			case OUT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_shape_05;	
				break;
			}
			break;
		case APPEAR:
			switch ( transitionOptionType )
			{
			case SMOOTHLY_FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_reveal_01;	
				break;
			case SMOOTHLY_FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_reveal_02;	
				break;
			case THROUGH_BLACK_FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_reveal_03;	
				break;
			case THROUGH_BLACK_FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_reveal_04;	
				break;
			}
			break;
		case CROP:
			switch ( transitionOptionType )
			{
			case NONE:
				transitionOptionIconButtonId = IdRes.ico_ani_option_cut_01;	
				break;
			case THROUGH_BLACK:
				transitionOptionIconButtonId = IdRes.ico_ani_option_cut_02;	
				break;
			}
			break;
		case CLOCK:
			switch ( transitionOptionType )
			{
			case CLOCKWISE:
				transitionOptionIconButtonId = IdRes.ico_ani_option_clock_01;	
				break;
			case COUNTER_CLOCKWISE:
				transitionOptionIconButtonId = IdRes.ico_ani_option_clock_02;	
				break;
			case WEDGE:
				transitionOptionIconButtonId = IdRes.ico_ani_option_clock_03;	
				break;
			}
			break;
		case FADE:
			switch ( transitionOptionType )
			{
			case SOFTEN:
				transitionOptionIconButtonId = IdRes.ico_ani_option_fade_01;	
				break;
			case THROUGH_BLACK:
				transitionOptionIconButtonId = IdRes.ico_ani_option_fade_02;	
				break;
			}
			break;
		case PUSH:
			switch ( transitionOptionType )
			{
			case FROM_BOTTOM:
				transitionOptionIconButtonId = IdRes.ico_ani_option_push_01;	
				break;
			case FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_push_02;	
				break;
			case FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_push_03;	
				break;
			case FROM_TOP:
				transitionOptionIconButtonId = IdRes.ico_ani_option_push_04;	
				break;
			}
			break;
		case SHRED:
			switch ( transitionOptionType )
			{
			case STRIPS_IN:
				transitionOptionIconButtonId = IdRes.ico_ani_option_shred_01;	
				break;
			case STRIPS_OUT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_shred_02;	
				break;
			case PARTICLES_IN:
				transitionOptionIconButtonId = IdRes.ico_ani_option_shred_03;	
				break;
			case PARTICLES_OUT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_shred_04;	
				break;
			}
			break;
		case BREAKS:
			switch ( transitionOptionType )
			{
			case VERTICAL_OUT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_spilt_01;	
				break;
			case HORIZONTAL_IN:
				transitionOptionIconButtonId = IdRes.ico_ani_option_spilt_02;	
				break;
			case HORIZONTAL_OUT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_spilt_03;	
				break;
			case VERTICAL_IN:
				transitionOptionIconButtonId = IdRes.ico_ani_option_spilt_04;	
				break;
			}
			break;
		case WIPE:
			switch ( transitionOptionType )
			{
			case FROM_BOTTOM:
				transitionOptionIconButtonId = IdRes.ico_ani_option_wipe_04;	
				break;
			case FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_wipe_03;	
				break;
			case FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_wipe_01;	
				break;
			case FROM_TOP:
				transitionOptionIconButtonId = IdRes.ico_ani_option_wipe_02;	
				break;
			case FROM_TOPRIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_wipe_05;	
				break;
			case FROM_BOTTOMRIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_wipe_06;	
				break;
			case FROM_TOPLEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_wipe_07;	
				break;
			case FROM_BOTTOMLEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_wipe_08;	
				break;
			}
			break;
		case ZOOM:
			switch ( transitionOptionType )
			{
			case IN:
				transitionOptionIconButtonId = IdRes.ico_ani_option_zoom_01;	
				break;
			case OUT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_zoom_02;	
				break;
			}
			break;
		case GOTO:
			switch ( transitionOptionType )
			{
			case FROM_BOTTOM:
				transitionOptionIconButtonId = IdRes.ico_ani_option_pan_01;	
				break;
			case FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_pan_02;	
				break;
			case FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_pan_03;	
				break;
			case FROM_TOP:
				transitionOptionIconButtonId = IdRes.ico_ani_option_pan_04;	
				break;
			}
			break;
		case GALLERY:
			switch ( transitionOptionType )
			{
			case FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_gallery_02;	
				break;
			case FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_gallery_01;	
				break;
			}
			break;
		case CUBE:
			switch ( transitionOptionType )
			{
			case FROM_BOTTOM:
				transitionOptionIconButtonId = IdRes.ico_ani_option_cube_02;		
				break;
			case FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_cube_03;	
				break;
			case FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_cube_01;	
				break;
			case FROM_TOP:
				transitionOptionIconButtonId = IdRes.ico_ani_option_cube_04;	
				break;
			}
			break;
		case DOORS:
			switch ( transitionOptionType )
			{
			case VERTICAL:
				transitionOptionIconButtonId = IdRes.ico_ani_option_doors_01;	
				break;
			case HORIZONTAL:
				transitionOptionIconButtonId = IdRes.ico_ani_option_doors_02;		
				break;
			}
			break;
		case BOX:
			switch ( transitionOptionType )
			{
			case FROM_BOTTOM:
				transitionOptionIconButtonId = IdRes.ico_ani_option_box_02;		
				break;
			case FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_box_03;	
				break;
			case FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_box_01;	
				break;
			case FROM_TOP:
				transitionOptionIconButtonId = IdRes.ico_ani_option_box_04;		
				break;
			}
			break;
		case ORBIT:
			switch ( transitionOptionType )
			{
			case FROM_BOTTOM:
				transitionOptionIconButtonId = IdRes.ico_ani_option_orbit_02;		
				break;
			case FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_orbit_03;	
				break;
			case FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_orbit_01;	
				break;
			case FROM_TOP:
				transitionOptionIconButtonId = IdRes.ico_ani_option_orbit_04;		
				break;
			}
			break;
		case ROTATE:
			switch ( transitionOptionType )
			{
			case FROM_BOTTOM:
				transitionOptionIconButtonId = IdRes.ico_ani_option_rotate_02;		
				break;
			case FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_rotate_03;	
				break;
			case FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_rotate_01;	
				break;
			case FROM_TOP:
				transitionOptionIconButtonId = IdRes.ico_ani_option_rotate_04;		
				break;
			}
			break;
		case WINDOW:
			switch ( transitionOptionType )
			{
			case VERTICAL:
				transitionOptionIconButtonId = IdRes.ico_ani_option_window_01;	
				break;
			case HORIZONTAL:
				transitionOptionIconButtonId = IdRes.ico_ani_option_window_02;		
				break;
			}
			break;
		case AIRPLANE:
			switch ( transitionOptionType )
			{
			case RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_airplane_01;	
				break;
			case LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_airplane_02;		
				break;
			}
			break;
		case CONVEYOR:
			switch ( transitionOptionType )
			{
			case FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_conveyor_02;	
				break;
			case FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_conveyor_01;		
				break;
			}
			break;
		case DRAPE:
			switch ( transitionOptionType )
			{
			case RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_increased_01;	
				break;
			case LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_increased_02;		
				break;
			}
			break;
		case FALLOVER:
			switch ( transitionOptionType )
			{
			case RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_fall_01;		
				break;
			case LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_fall_02;		
				break;
			}
			break;
		case FERRISWHEEL:
			switch ( transitionOptionType )
			{
			case FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_ferriswheel_02;	
				break;
			case FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_ferriswheel_01;		
				break;
			}
			break;
		case FLIP:
			switch ( transitionOptionType )
			{
			case RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_flip_01;	
				break;
			case LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_flip_02;		
				break;
			}
			break;
		case FLYTHROUGH:
			switch ( transitionOptionType )
			{
			case IN:
				transitionOptionIconButtonId = IdRes.ico_ani_option_flythrough_01;	
				break;
			case OUT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_flythrough_02;		
				break;
			case IN_WITH_BOUNCE:
				transitionOptionIconButtonId = IdRes.ico_ani_option_flythrough_03;	
				break;
			case OUT_WITH_BOUNCE:
				transitionOptionIconButtonId = IdRes.ico_ani_option_flythrough_04;		
				break;
			}
			break;
		case GLITTER:
			switch ( transitionOptionType )
			{
			case HEXAGONS_FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_glitter_01;	
				break;
			case HEXAGONS_FROM_TOP:
				transitionOptionIconButtonId = IdRes.ico_ani_option_glitter_02;		
				break;
			case HEXAGONS_FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_glitter_03;	
				break;
			case HEXAGONS_FROM_BOTTOM:
				transitionOptionIconButtonId = IdRes.ico_ani_option_glitter_04;		
				break;
			case DIAMONDS_FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_glitter_05;		
				break;
			case DIAMONDS_FROM_TOP:
				transitionOptionIconButtonId = IdRes.ico_ani_option_glitter_06;	
				break;
			case DIAMONDS_FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_glitter_07;		
				break;
			case DIAMONDS_FROM_BOTTOM:
				transitionOptionIconButtonId = IdRes.ico_ani_option_glitter_08;		
				break;
			}
			break;
		case MAIZE:
			switch ( transitionOptionType )
			{
			case FROM_BOTTOM:
				transitionOptionIconButtonId = IdRes.ico_ani_option_vortex_04;	
				break;
			case FROM_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_vortex_01;		
				break;
			case FROM_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_vortex_03;	
				break;
			case FROM_TOP:
				transitionOptionIconButtonId = IdRes.ico_ani_option_vortex_02;		
				break;
			}
			break;
		case ORIGAMI:
			switch ( transitionOptionType )
			{
			case RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_origami_01;	
				break;
			case LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_origami_02;		
				break;
			}
			break;
		case PAGECURL:
			switch ( transitionOptionType )
			{
			case PAGECURLDOUBLE_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_page_01;	
				break;
			case PAGECURLDOUBLE_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_page_02;		
				break;
			case PAGECURLSINGLE_LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_page_03;	
				break;
			case PAGECURLSINGLE_RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_page_04;		
				break;
			}
			break;
		case PEELOFF:
			switch ( transitionOptionType )
			{
			case RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_peel_02;	
				break;
			case LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_peel_01;		
				break;
			}
			break;
		case WATER:
			// ripple options are matched by the option's ordinal
			switch ( transitionOptionType.ordinal() )
			{
			// Ordinals 7 to 11 each pick one ripple button. They must stay in step with the ripple
			// branches of setOptionType, which use named option constants.
			case 11:
				transitionOptionIconButtonId = IdRes.ico_ani_option_ripple_01;	
				break;
			case 10:
				transitionOptionIconButtonId = IdRes.ico_ani_option_ripple_03;		
				break;
			case 9:
				transitionOptionIconButtonId = IdRes.ico_ani_option_ripple_02;	
				break;
			case 7:
				transitionOptionIconButtonId = IdRes.ico_ani_option_ripple_04;		
				break;
			case 8:
				transitionOptionIconButtonId = IdRes.ico_ani_option_ripple_05;		
				break;
			}
			break;
		case SWITCH:
			switch ( transitionOptionType )
			{
			case RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_switch_01;	
				break;
			case LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_switch_02;		
				break;
			}
			break;
		case WIND:
			switch ( transitionOptionType )
			{
			case RIGHT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_wind_01;	
				break;
			case LEFT:
				transitionOptionIconButtonId = IdRes.ico_ani_option_wind_02;		
				break;
			}
			break;
		}
		
		// Zero means no case matched. Otherwise the id must exist in the current layout, because
		// the result of the lookup is dereferenced at once.
		if ( transitionOptionIconButtonId != 0 ){
			transitionOptionIconButton = (ImageButton)findViewById(transitionOptionIconButtonId);
			transitionOptionIconButton.setSelected(true);
		}
	}
	/**
	 * Declared here but bound in initLayout to ico_slide_exciting_04 (CLOCK in setEffectType) and
	 * cleared in updateSelectedTransition with the other icons.
	 */
	private ImageButton transitionButton017 = null;
	// Shows the time as minutes : seconds : hundredths
	private void updateTimerText() {
		// Whole hours are dropped by subtracting them from the minutes. For example, 75230 ms
		// gives 1 minute, 75 - 60 = 15 seconds and (75230 - 75000) / 10 = 23 hundredths, shown as
		// "01 : 15 : 23"; 3,661,000 ms shows "01 : 01 : 00".
		String elapsedTimeText = String.format(
				Locale.getDefault(),
			"%02d : %02d : %02d",
			TimeUnit.MILLISECONDS.toMinutes(elapsedMillis) -
			TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(elapsedMillis)),
			TimeUnit.MILLISECONDS.toSeconds(elapsedMillis) -
			TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedMillis)),
			(TimeUnit.MILLISECONDS.toMillis(elapsedMillis) -
			TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(elapsedMillis))) / 10
	);
		this.elapsedTimeButton.setText(elapsedTimeText);
	}
	/**
	 * Opens the shared dialog of type SLIDE_TRANSITION_TIME starting at elapsedMillis; its result
	 * comes back through transitionSaveHandler. onRestoreInstanceState also calls this to reopen
	 * the dialog.
	 */
	private void showTransitionTimeDialog() {
		showCommonDialog(DialogEditType.SLIDE_TRANSITION_TIME, this.elapsedMillis, this.transitionSaveHandler);
	}

	/**
	 * Clears every icon in the three panels (the 48 fields bound from subtle_01 to dynamic_07,
	 * whatever their names) and selects the one for the stored effect. With NONE, the "none" icon
	 * of the open tab is chosen, falling back to subtle's; with ETC nothing is selected. Otherwise
	 * transitionIconIds[ordinal] is looked up, selected and focused, and skipped if the ordinal is
	 * past the array's 46 entries.
	 */
	public void updateSelectedTransition() {
		this.noneTabButton.setSelected(false);
		this.transitionButton002.setSelected(false);
		this.transitionButton003.setSelected(false);
		this.transitionButton004.setSelected(false);
		this.transitionButton005.setSelected(false);
		this.transitionButton006.setSelected(false);
		this.transitionButton007.setSelected(false);
		this.subtleTabButton.setSelected(false);
		this.excitingTabButton.setSelected(false);
		this.dynamicTabButton.setSelected(false);
		this.stopButton.setSelected(false);
		this.transitionButton012.setSelected(false);
		this.basicTabButton.setSelected(false);
		this.closeButton.setSelected(false);
		this.transitionButton015.setSelected(false);
		this.transitionButton016.setSelected(false);
		this.transitionButton017.setSelected(false);
		this.transitionButton018.setSelected(false);
		this.transitionButton019.setSelected(false);
		this.transitionButton020.setSelected(false);
		this.transitionButton021.setSelected(false);
		this.transitionButton022.setSelected(false);
		this.nextPageButton.setSelected(false);
		this.prevPageButton.setSelected(false);
		this.effectButton.setSelected(false);
		this.applyAllButton.setSelected(false);
		this.transitionButton027.setSelected(false);
		this.transitionButton028.setSelected(false);
		this.transitionButton029.setSelected(false);
		this.transitionButton030.setSelected(false);
		this.transitionButton031.setSelected(false);
		this.transitionButton032.setSelected(false);
		this.transitionButton033.setSelected(false);
		this.transitionButton034.setSelected(false);
		this.transitionButton035.setSelected(false);
		this.transitionButton036.setSelected(false);
		this.transitionButton037.setSelected(false);
		this.transitionButton038.setSelected(false);
		this.transitionButton039.setSelected(false);
		this.transitionButton040.setSelected(false);
		this.advancedTabButton.setSelected(false);
		this.transitionButton042.setSelected(false);
		this.transitionButton043.setSelected(false);
		this.transitionButton044.setSelected(false);
		this.transitionButton045.setSelected(false);
		this.transitionButton046.setSelected(false);
		this.transitionButton047.setSelected(false);
		this.transitionButton048.setSelected(false);
		if (this.transitionEffectType == SlideAPI.TRANSITION_EFFECT_TYPE.NONE) {
			// No effect: select the first button of the currently chosen category
			if (this.effectApplyButton.isSelected()) {
				this.noneTabButton.setSelected(true);
			} else if (this.basicButton.isSelected()) {
				this.basicTabButton.setSelected(true);
			} else if (this.advancedButton.isSelected()) {
				this.advancedTabButton.setSelected(true);
			} else {			
				this.noneTabButton.setSelected(true);
			}
		} else if (this.transitionEffectType != SlideAPI.TRANSITION_EFFECT_TYPE.ETC) {
			if (transitionIconIds.length > transitionEffectType.ordinal()) {
				// For the tapped icon to be the one selected, each effect's ordinal must equal its
				// icon's index here: exciting_16 (ZOOM) is index 27, dynamic_01 (GOTO) is 28 and
				// exciting_17 (FALLOVER) is 35.
				ImageButton itemButton = (ImageButton) this.findViewById(transitionIconIds[transitionEffectType.ordinal()]);
				itemButton.setSelected(true);
				itemButton.requestFocus();
			}
		}
	}

	/**
	 * Picks the layout. From API 24 the test uses the screen's dp size: a width below 1.5 times
	 * the height takes the portrait layout, so 800×600 dp (800 < 900) is portrait and 1000×600 is
	 * landscape. Older versions use the orientation setting. This must run before initLayout,
	 * which looks up ids in whichever layout was set.
	 */
	public void applyOrientationLayout() {
		boolean isTablet;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			// Portrait layout unless the screen is at least 1.5 times as wide as it is high
			int deviceWidth = getResources().getConfiguration().screenWidthDp;
			int deviceHeight = getResources().getConfiguration().screenHeightDp;
			isTablet = deviceWidth < (deviceHeight * 1.5);
		} else {
			isTablet = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		}

		if(isTablet) {
			this.setContentView(LayoutRes.slide_show_transition);
		} else {
			this.setContentView(LayoutRes.slide_show_transition_landscape);
		}
	}
	/**
	 * Clears the option variant buttons bound in initLayout from cut_01 to airplane_02, including
	 * those under role names such as previewButton and pauseButton. updateTransitionTabs and
	 * onClicks call it after showEffectOptionLayout has read the default selection, and
	 * OptionClicks calls it before marking the tapped button.
	 */
	public void clearTransitionSelection() {
		this.transitionButton049.setSelected(false);
		this.transitionButton050.setSelected(false);
		this.transitionButton051.setSelected(false);
		this.transitionButton052.setSelected(false);
		this.transitionButton053.setSelected(false);
		this.transitionButton054.setSelected(false);
		this.transitionButton055.setSelected(false);
		this.transitionButton056.setSelected(false);
		this.transitionButton057.setSelected(false);
		this.transitionButton058.setSelected(false);
		this.transitionButton059.setSelected(false);
		this.transitionButton060.setSelected(false);
		this.transitionButton061.setSelected(false);
		this.transitionButton062.setSelected(false);
		this.transitionButton063.setSelected(false);
		this.transitionButton064.setSelected(false);
		this.transitionButton065.setSelected(false);
		this.transitionButton066.setSelected(false);
		this.transitionButton067.setSelected(false);
		this.transitionButton068.setSelected(false);
		this.transitionButton069.setSelected(false);
		this.transitionButton070.setSelected(false);
		this.transitionButton071.setSelected(false);
		this.transitionButton072.setSelected(false);
		this.transitionButton073.setSelected(false);
		this.transitionButton074.setSelected(false);
		this.transitionButton075.setSelected(false);
		this.transitionButton076.setSelected(false);
		this.transitionButton077.setSelected(false);
		this.previewButton.setSelected(false);
		this.optionButton.setSelected(false);
		this.soundButton.setSelected(false);
		this.transitionButton081.setSelected(false);
		this.transitionButton082.setSelected(false);
		this.transitionButton083.setSelected(false);
		this.transitionButton084.setSelected(false);
		this.transitionButton085.setSelected(false);
		this.firstOptionTabButton.setSelected(false);
		this.transitionButton087.setSelected(false);
		this.transitionButton088.setSelected(false);
		this.optionButton2.setSelected(false);
		this.transitionButton090.setSelected(false);
		this.transitionButton091.setSelected(false);
		this.transitionButton092.setSelected(false);
		this.transitionButton093.setSelected(false);
		this.transitionButton094.setSelected(false);
		this.transitionButton095.setSelected(false);
		this.transitionButton096.setSelected(false);
		this.transitionButton097.setSelected(false);
		this.transitionButton098.setSelected(false);
		this.transitionButton099.setSelected(false);
		this.transitionButton100.setSelected(false);
		this.transitionButton101.setSelected(false);
		this.transitionButton102.setSelected(false);
		this.transitionButton103.setSelected(false);
		this.transitionButton104.setSelected(false);
		this.transitionButton105.setSelected(false);
		this.transitionButton106.setSelected(false);
		this.transitionButton107.setSelected(false);
		this.transitionButton108.setSelected(false);
		this.transitionButton109.setSelected(false);
		this.transitionButton110.setSelected(false);
		this.transitionButton111.setSelected(false);
		this.transitionButton112.setSelected(false);
		this.transitionButton113.setSelected(false);
		this.transitionButton114.setSelected(false);
		this.transitionButton115.setSelected(false);
		this.transitionButton116.setSelected(false);
		this.transitionButton117.setSelected(false);
		this.transitionButton118.setSelected(false);
		this.transitionButton119.setSelected(false);
		this.transitionButton120.setSelected(false);
		this.transitionButton121.setSelected(false);
		this.transitionButton122.setSelected(false);
		this.transitionButton123.setSelected(false);
		this.transitionButton124.setSelected(false);
		this.transitionButton125.setSelected(false);
		this.transitionButton126.setSelected(false);
		this.transitionButton127.setSelected(false);
		this.transitionButton128.setSelected(false);
		this.transitionButton129.setSelected(false);
		this.transitionButton130.setSelected(false);
		this.transitionButton131.setSelected(false);
		this.transitionButton132.setSelected(false);
		this.transitionButton133.setSelected(false);
		this.transitionButton134.setSelected(false);
		this.transitionButton135.setSelected(false);
		this.transitionButton136.setSelected(false);
		this.transitionButton137.setSelected(false);
		this.pauseButton.setSelected(false);
		this.transitionButton139.setSelected(false);
		this.transitionButton140.setSelected(false);
		this.transitionButton141.setSelected(false);
		this.transitionButton142.setSelected(false);
		this.transitionButton143.setSelected(false);
		this.transitionButton144.setSelected(false);
		this.transitionButton145.setSelected(false);
		this.transitionButton146.setSelected(false);
		this.transitionButton147.setSelected(false);
		this.transitionButton148.setSelected(false);
		this.transitionButton149.setSelected(false);
		this.transitionButton150.setSelected(false);
		this.transitionButton151.setSelected(false);
		this.transitionButton152.setSelected(false);
		this.transitionButton153.setSelected(false);
		this.transitionButton154.setSelected(false);
		this.transitionButton1.setSelected(false);
		this.transitionButton2.setSelected(false);
		this.transitionButton3.setSelected(false);
		this.transitionButton4.setSelected(false);
		this.transitionButton5.setSelected(false);
		this.transitionButton6.setSelected(false);
		this.transitionButton7.setSelected(false);
		this.transitionButton8.setSelected(false);
		this.transitionButton9.setSelected(false);
		this.transitionButton10.setSelected(false);
		this.transitionButton11.setSelected(false);
		this.transitionButton12.setSelected(false);
		this.transitionButton13.setSelected(false);
		this.transitionButton14.setSelected(false);
		this.transitionButton15.setSelected(false);
		this.transitionButton16.setSelected(false);
		this.transitionButton17.setSelected(false);
		this.transitionButton18.setSelected(false);
		this.transitionButton19.setSelected(false);
		this.transitionButton20.setSelected(false);
		this.transitionButton21.setSelected(false);
		this.transitionButton22.setSelected(false);
		this.transitionButton23.setSelected(false);
	}
	
	/**
	 * Checked by OptionClicks together with GL visibility before stopping the preview; it starts
	 * true.
	 */
	private boolean bStopSurfaceView = true;
	/**
	 * Set at the end of initLayout; getBitmap returns null until then.
	 */
	private boolean bSetupCompleted = false;

	/**
	 * Opens the option row of the stored effect and records its selected child in overlayView.
	 * Every row is hidden first, and the effect's icon id from transitionIconIds picks the row, so
	 * the CROP icon subtle_02 opens effectLayout5, the cut row. Icons without a row (subtle_01 and
	 * 12, exciting 01, 06, 19 and 21 to 23) and ETC hide optionLayout instead and leave
	 * overlayView unchanged.
	 */
	public void showEffectOptionLayout()
	{
		boolean isETC = false;

		optionLayout.setVisibility(View.VISIBLE);
		effectLayout5.setVisibility(View.GONE);
		effectLayout6.setVisibility(View.GONE);
		effectLayout7.setVisibility(View.GONE);
		effectLayout8.setVisibility(View.GONE);
		effectLayout9.setVisibility(View.GONE);
		effectLayout10.setVisibility(View.GONE);
		effectLayout11.setVisibility(View.GONE);
		effectLayout12.setVisibility(View.GONE);
		effectLayout13.setVisibility(View.GONE);
		effectLayout14.setVisibility(View.GONE);
		effectLayout15.setVisibility(View.GONE);
		effectLayout16.setVisibility(View.GONE);
		effectLayout17.setVisibility(View.GONE);
		effectLayout18.setVisibility(View.GONE);
		effectLayout19.setVisibility(View.GONE);
		effectLayout20.setVisibility(View.GONE);
		effectLayout21.setVisibility(View.GONE);
		effectLayout22.setVisibility(View.GONE);
		exciting11Layout.setVisibility(View.GONE);
		exciting12Layout.setVisibility(View.GONE);
		exciting13Layout.setVisibility(View.GONE);
		exciting14Layout.setVisibility(View.GONE);
		exciting15Layout.setVisibility(View.GONE);
		exciting16Layout.setVisibility(View.GONE);
		exciting17Layout.setVisibility(View.GONE);
		exciting18Layout.setVisibility(View.GONE);
		exciting20Layout.setVisibility(View.GONE);
		exciting24Layout.setVisibility(View.GONE);
		exciting25Layout.setVisibility(View.GONE);
		exciting26Layout.setVisibility(View.GONE);
		exciting27Layout.setVisibility(View.GONE);
		dynamic01Layout.setVisibility(View.GONE);
		dynamic02Layout.setVisibility(View.GONE);
		dynamic03Layout.setVisibility(View.GONE);
		dynamic04Layout.setVisibility(View.GONE);
		dynamic05Layout.setVisibility(View.GONE);
		dynamic06Layout.setVisibility(View.GONE);
		dynamic07Layout.setVisibility(View.GONE);
		
		LinearLayout layout = null;

		if (this.transitionEffectType != SlideAPI.TRANSITION_EFFECT_TYPE.ETC) // 고급이 아닌 경우
		{
			int resId = 0;

			if (transitionIconIds.length > this.transitionEffectType.ordinal())
				resId = transitionIconIds[this.transitionEffectType.ordinal()];

			if (resId == IdRes.ico_slide_subtle_02)
			{
				layout = effectLayout5;
				effectLayout5.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_03)
			{
				layout = effectLayout6;
				effectLayout6.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_04)
			{
				layout = effectLayout7;
				effectLayout7.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_05)
			{
				layout = effectLayout8;
				effectLayout8.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_06)
			{
				layout = effectLayout9;
				effectLayout9.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_07)
			{
				layout = effectLayout10;
				effectLayout10.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_08)
			{
				layout = effectLayout11;
				effectLayout11.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_09)
			{
				layout = effectLayout12;
				effectLayout12.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_10)
			{
				layout = effectLayout13;
				effectLayout13.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_subtle_11)
			{
				layout = effectLayout14;
				effectLayout14.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_02)
			{
				layout = effectLayout15;
				effectLayout15.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_03)
			{
				layout = effectLayout16;
				effectLayout16.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_04)
			{
				layout = effectLayout17;
				effectLayout17.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_05)
			{
				layout = effectLayout18;
				effectLayout18.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_07)
			{
				layout = effectLayout19;
				effectLayout19.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_08)
			{
				layout = effectLayout20;
				effectLayout20.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_09)
			{
				layout = effectLayout21;
				effectLayout21.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_10)
			{
				layout = effectLayout22;
				effectLayout22.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_11)
			{
				layout = exciting11Layout;
				exciting11Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_12)
			{
				layout = exciting12Layout;
				exciting12Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_13)
			{
				layout = exciting13Layout;
				exciting13Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_14)
			{
				layout = exciting14Layout;
				exciting14Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_15)
			{
				layout = exciting15Layout;
				exciting15Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_16)
			{
				layout = exciting16Layout;
				exciting16Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_17)
			{
				layout = exciting17Layout;
				exciting17Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_18)
			{
				layout = exciting18Layout;
				exciting18Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_20)
			{
				layout = exciting20Layout;
				exciting20Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_24)
			{
				layout = exciting24Layout;
				exciting24Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_25)
			{
				layout = exciting25Layout;
				exciting25Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_26)
			{
				layout = exciting26Layout;
				exciting26Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_exciting_27)
			{
				layout = exciting27Layout;
				exciting27Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_dynamic_01)
			{
				layout = dynamic01Layout;
				dynamic01Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_dynamic_02)
			{
				layout = dynamic02Layout;
				dynamic02Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_dynamic_03)
			{
				layout = dynamic03Layout;
				dynamic03Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_dynamic_04)
			{
				layout = dynamic04Layout;
				dynamic04Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_dynamic_05)
			{
				layout = dynamic05Layout;
				dynamic05Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_dynamic_06)
			{
				layout = dynamic06Layout;
				dynamic06Layout.setVisibility(View.VISIBLE);
			}
			else if (resId == IdRes.ico_slide_dynamic_07)
			{
				layout = dynamic07Layout;
				dynamic07Layout.setVisibility(View.VISIBLE);
			}
			else // 옵션 레이아웃이 없는 효과
			{
				this.optionLayout.setVisibility(View.GONE);
				isETC = true;
			}
		}
		else
		{
			this.optionLayout.setVisibility(View.GONE);
			isETC = true;
		}

		if (false == isETC) // 옵션 레이아웃이 있는 경우 선택된 항목을 기억
		{
			// Takes the first selected child. updateTransitionTabs and onClicks select child 0 of
			// every row just before calling, so for them it yields the row's first child; from
			// onTabclck it yields whatever is selected at that moment.
			for (int inx = 0; inx < layout.getChildCount(); inx++)
			{
				if (layout.getChildAt(inx).isSelected())
				{
					overlayView = layout.getChildAt(inx);
					break;
				}
			}
		}
	}

	/**
	 * Rebuilds the selection state from the stored effect and option: it opens the right category
	 * panel and tab, selects the effect icon, opens the option row and marks the stored variant.
	 * NONE keeps the tab whose "none" icon is selected. Ordinals up to BLINK, and ETC, open
	 * subtle; ordinals above ZOOM that are below FALLOVER or above ORIGAMI open dynamic; the rest
	 * open exciting.
	 */
	public void updateTransitionTabs()
	{
		effectLayout1.setVisibility(View.GONE);
		basicLayout.setVisibility(View.GONE);
		advancedLayout.setVisibility(View.GONE);
		
		effectApplyButton.setSelected(false);
		basicButton.setSelected(false);
		advancedButton.setSelected(false);
		
		if (this.transitionEffectType == SlideAPI.TRANSITION_EFFECT_TYPE.NONE ) // 효과 없음: 선택된 탭을 유지
		{	
			if( noneTabButton.isSelected() )
			{
				effectLayout1.setVisibility(View.VISIBLE);
				effectApplyButton.setSelected(true);
			}
			else if( basicTabButton.isSelected() )
			{
				basicLayout.setVisibility(View.VISIBLE);
				basicButton.setSelected(true);
			}
			else if( advancedTabButton.isSelected() )
			{
				advancedLayout.setVisibility(View.VISIBLE);
				advancedButton.setSelected(true);
			}
			else
			{
				effectLayout1.setVisibility(View.VISIBLE);
				effectApplyButton.setSelected(true);
			}
		}
		else if ( this.transitionEffectType.ordinal() <= SlideAPI.TRANSITION_EFFECT_TYPE.BLINK.ordinal() )
		{
			effectLayout1.setVisibility(View.VISIBLE);
			effectApplyButton.setSelected(true);
		}
		else if ( this.transitionEffectType == SlideAPI.TRANSITION_EFFECT_TYPE.ETC ) // 고급 설정이 있는 경우
		{
			effectLayout1.setVisibility(View.VISIBLE);
			effectApplyButton.setSelected(true);
		}
		else if ( this.transitionEffectType.ordinal() > SlideAPI.TRANSITION_EFFECT_TYPE.ZOOM.ordinal() &&
							(this.transitionEffectType.ordinal() < SlideAPI.TRANSITION_EFFECT_TYPE.FALLOVER.ordinal() ||
							 this.transitionEffectType.ordinal() > SlideAPI.TRANSITION_EFFECT_TYPE.ORIGAMI.ordinal()))
		{
			advancedLayout.setVisibility(View.VISIBLE);
			advancedButton.setSelected(true);
		}
		else // 나머지 표준
		{
			basicLayout.setVisibility(View.VISIBLE);
			basicButton.setSelected(true);
		}

		// These steps run in this order: child 0 of each row is selected only so
		// showEffectOptionLayout finds a selected child, then clearTransitionSelection removes
		// those defaults and selectTransitionOptionIcon marks the stored option.
		updateSelectedTransition();
		
		for ( int id : animationOptionLayoutIds )
			((LinearLayout)findViewById(id)).getChildAt(0).setSelected(true);
		
		showEffectOptionLayout();
		
		clearTransitionSelection();
		
		selectTransitionOptionIcon();
	}
	
	/**
	 * Engine callback when a preview effect ends. It is routed through messageHandler so the
	 * surface swap runs on the handler's thread; onConfigurationChanged also calls it with 0 to
	 * bring back the still view.
	 */
	@Override
	public void OnPptSlideShowEffectEnd(int page)
	{
		// 1: transition effect finished
		if( page == 0 ) 
			messageHandler.sendEmptyMessage( 1 );
	}
	
	/**
	 * Tap on an option variant button. It stops any running preview, stores the tapped variant as
	 * the option, marks only that button, writes the full transition to the engine for
	 * currentPage, reads it back and replays the page. The effect type is left as it is, so the
	 * variant is interpreted under the stored effect.
	 */
	public void OptionClicks( View view )
	{
		if ( slideShowGLSurface.getVisibility() == View.VISIBLE && bStopSurfaceView )
		{
			SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
			setSurfaceHidden( false );
		}
		
		// setOptionType leaves the option unchanged if the view's id is not an option button id.
		setOptionType(view);
				
		clearTransitionSelection();
		ImageButton btn = (ImageButton) findViewById( view.getId() );
		btn.setSelected(true);
		
		SlideAPI.TransitionInfo info = SlideAPI.getInstance().getPageEffect( currentPage );
		
		info.effectType = this.transitionEffectType;
		info.optionType = this.transitionOptionType;
		info.duration = this.durationValue;
		info.soundType = 0;
		info.elapsedTime = this.elapsedMillis;
		info.advanceTime = this.advanceTime;
		
		SlideAPI.getInstance().setPageEffect( currentPage, info );
		
		loadTransitionSettings();
		
		startSlideShow();
	}
	
	/**
	 * Returns the surface bitmap once setup is completed, otherwise null.
	 */
	@Override
	public Bitmap getBitmap(int dstWidth, int dstHeight, Bitmap.Config config,
			boolean createMipMap) 
	{
		// Keeps callers from reaching slideShowSurface before initLayout has bound it; dstWidth,
		// dstHeight and config are passed on to the surface.
		if ( bSetupCompleted )
			return slideShowSurface.getOrCreateBitmap( dstWidth, dstHeight, config );
		else
			return null;
	}


	/**
	 * Binds every view of the transition screen and wires the engine and preview listeners. The
	 * content view holding all these ids must already be set. findViewById returns null for a
	 * missing id, and the first dereference below would then throw a NullPointerException:
	 * lastPageHideButton.setVisibility, slideShowSurface.setZOrderMediaOverlay or the listener calls.
	 * The GL view's renderer field is read directly near the end, so it must already be non-null
	 * when this runs.
	 */
	protected void initLayout()
	{
		
		// Built anew on every initLayout call, including the one from onConfigurationChanged, with
		// this activity passed in as the second argument.
		actionBarMenu = new DocumentActionBarManager( SlideTransitionActivity.this , this, ActionBarDefine.ActionBarType.SLIDE_TRANSITION, GUIStyleInfo.StyleType.eSlide);

		actionBarMenu.show(); 
		
		// evInterface caches the interface for later use. The next two calls make this activity
		// the engine's draw listener and PPT editor listener, so from here on those callbacks
		// reach this activity.
		evInterface 		= EvInterface.getInterface();
		EvInterface.getInterface().ISetEngineListener(null, SlideTransitionActivity.this, null);
		EvInterface.getInterface().ISetListener(null, SlideTransitionActivity.this, null);

		
		// initLayout also runs on configuration changes, so the page being edited is reset to the
		// engine's nCurPage each time.
		this.currentPage = EvInterface.getInterface().IGetConfig().nCurPage;
		this.totalPages = EvInterface.getInterface().IGetConfig().nTotalPages;
		this.lastShownPage = this.totalPages;
		
		LinearLayout rootView = (LinearLayout)findViewById(R.id.root_view);
		
		
		// Category tabs for the subtle, exciting and dynamic panels bound further down as
		// effectLayout1, basicLayout and advancedLayout.
		effectApplyButton = (Button)findViewById( R.id.slide_transition_subtle);
		basicButton = (Button)findViewById( R.id.slide_transition_exciting);
		advancedButton = (Button)findViewById( R.id.slide_transition_dynamic);
		
		// The transition buttons are numbered in the order they are looked up here (the named
		// ones, such as noneTabButton, hold their place in that count). Adding an icon means adding
		// the field, the id in the layout XML and a lookup here.
		noneTabButton = (ImageButton)findViewById( R.id.ico_slide_subtle_01 );
		transitionButton002 = (ImageButton)findViewById( R.id.ico_slide_subtle_02 );
		transitionButton003 = (ImageButton)findViewById( R.id.ico_slide_subtle_03 );
		transitionButton004 = (ImageButton)findViewById( R.id.ico_slide_subtle_04 );
		transitionButton005 = (ImageButton)findViewById( R.id.ico_slide_subtle_05 );
		transitionButton006 = (ImageButton)findViewById( R.id.ico_slide_subtle_06 );
		transitionButton007 = (ImageButton)findViewById( R.id.ico_slide_subtle_07 );
		subtleTabButton = (ImageButton)findViewById( R.id.ico_slide_subtle_08 );
		excitingTabButton = (ImageButton)findViewById( R.id.ico_slide_subtle_09 );
		dynamicTabButton = (ImageButton)findViewById( R.id.ico_slide_subtle_10 );
		stopButton = (ImageButton)findViewById( R.id.ico_slide_subtle_11 );
		transitionButton012 = (ImageButton)findViewById( R.id.ico_slide_subtle_12 );
		
		basicTabButton = (ImageButton)findViewById( R.id.ico_slide_exciting_none );
		closeButton = (ImageButton)findViewById( R.id.ico_slide_exciting_01 );
		transitionButton015 = (ImageButton)findViewById( R.id.ico_slide_exciting_02 );
		transitionButton016 = (ImageButton)findViewById( R.id.ico_slide_exciting_03 );
		transitionButton017 = (ImageButton)findViewById( R.id.ico_slide_exciting_04 );
		transitionButton018 = (ImageButton)findViewById( R.id.ico_slide_exciting_05 );
		transitionButton019 = (ImageButton)findViewById( R.id.ico_slide_exciting_06 );
		transitionButton020 = (ImageButton)findViewById( R.id.ico_slide_exciting_07 );
		transitionButton021 = (ImageButton)findViewById( R.id.ico_slide_exciting_08 );
		transitionButton022 = (ImageButton)findViewById( R.id.ico_slide_exciting_09 );
		nextPageButton = (ImageButton)findViewById( R.id.ico_slide_exciting_10 );
		prevPageButton = (ImageButton)findViewById( R.id.ico_slide_exciting_11 );
		effectButton = (ImageButton)findViewById( R.id.ico_slide_exciting_12 );
		applyAllButton = (ImageButton)findViewById( R.id.ico_slide_exciting_13 );
		transitionButton027 = (ImageButton)findViewById( R.id.ico_slide_exciting_14 );
		transitionButton028 = (ImageButton)findViewById( R.id.ico_slide_exciting_15 );
		transitionButton029 = (ImageButton)findViewById( R.id.ico_slide_exciting_16 );
		transitionButton030 = (ImageButton)findViewById( R.id.ico_slide_exciting_17 );
		transitionButton031 = (ImageButton)findViewById( R.id.ico_slide_exciting_18 );
		transitionButton032 = (ImageButton)findViewById( R.id.ico_slide_exciting_19 );
		transitionButton033 = (ImageButton)findViewById( R.id.ico_slide_exciting_20 );
		transitionButton034 = (ImageButton)findViewById( R.id.ico_slide_exciting_21 );
		transitionButton035 = (ImageButton)findViewById( R.id.ico_slide_exciting_22 );
		transitionButton036 = (ImageButton)findViewById( R.id.ico_slide_exciting_23 );
		transitionButton037 = (ImageButton)findViewById( R.id.ico_slide_exciting_24 );
		transitionButton038 = (ImageButton)findViewById( R.id.ico_slide_exciting_25 );
		transitionButton039 = (ImageButton)findViewById( R.id.ico_slide_exciting_26 );
		transitionButton040 = (ImageButton)findViewById( R.id.ico_slide_exciting_27 );
		
		advancedTabButton = (ImageButton)findViewById( R.id.ico_slide_dynamic_none );
		transitionButton042 = (ImageButton)findViewById( R.id.ico_slide_dynamic_01 );
		transitionButton043 = (ImageButton)findViewById( R.id.ico_slide_dynamic_02 );
		transitionButton044 = (ImageButton)findViewById( R.id.ico_slide_dynamic_03 );
		transitionButton045 = (ImageButton)findViewById( R.id.ico_slide_dynamic_04 );
		transitionButton046 = (ImageButton)findViewById( R.id.ico_slide_dynamic_05 );
		transitionButton047 = (ImageButton)findViewById( R.id.ico_slide_dynamic_06 );
		transitionButton048 = (ImageButton)findViewById( R.id.ico_slide_dynamic_07 );
		
		// Each effect has its own row of variant buttons, between 2 and 8 per effect: cut has 2,
		// clock 3, push 4, shape 5 and wipe 8. The numbering goes on from the icons, 049 to 154 and
		// then 1 to 23; the two origami options keep their own fields.
		transitionButton049 = (ImageButton)findViewById( R.id.ico_ani_option_cut_01 );
		transitionButton050 = (ImageButton)findViewById( R.id.ico_ani_option_cut_02 );
		transitionButton051 = (ImageButton)findViewById( R.id.ico_ani_option_fade_01 );
		transitionButton052 = (ImageButton)findViewById( R.id.ico_ani_option_fade_02 );
		transitionButton053 = (ImageButton)findViewById( R.id.ico_ani_option_push_01 );
		transitionButton054 = (ImageButton)findViewById( R.id.ico_ani_option_push_02 );
		transitionButton055 = (ImageButton)findViewById( R.id.ico_ani_option_push_03 );
		transitionButton056 = (ImageButton)findViewById( R.id.ico_ani_option_push_04 );
		transitionButton057 = (ImageButton)findViewById( R.id.ico_ani_option_wipe_01 );
		transitionButton058 = (ImageButton)findViewById( R.id.ico_ani_option_wipe_02 );
		transitionButton059 = (ImageButton)findViewById( R.id.ico_ani_option_wipe_03 );
		transitionButton060 = (ImageButton)findViewById( R.id.ico_ani_option_wipe_04 );
		transitionButton061 = (ImageButton)findViewById( R.id.ico_ani_option_wipe_05 );
		transitionButton062 = (ImageButton)findViewById( R.id.ico_ani_option_wipe_06 );
		transitionButton063 = (ImageButton)findViewById( R.id.ico_ani_option_wipe_07 );
		transitionButton064 = (ImageButton)findViewById( R.id.ico_ani_option_wipe_08 );
		// The split option ids are spelled "spilt", while the split row bound to effectLayout9 uses
		// "split". Each must match its XML id exactly as spelled, so renaming one side alone makes
		// that lookup return null.
		transitionButton065 = (ImageButton)findViewById( R.id.ico_ani_option_spilt_01 );
		transitionButton066 = (ImageButton)findViewById( R.id.ico_ani_option_spilt_02 );
		transitionButton067 = (ImageButton)findViewById( R.id.ico_ani_option_spilt_03 );
		transitionButton068 = (ImageButton)findViewById( R.id.ico_ani_option_spilt_04 );
		transitionButton069 = (ImageButton)findViewById( R.id.ico_ani_option_reveal_01 );
		transitionButton070 = (ImageButton)findViewById( R.id.ico_ani_option_reveal_02 );
		transitionButton071 = (ImageButton)findViewById( R.id.ico_ani_option_reveal_03 );
		transitionButton072 = (ImageButton)findViewById( R.id.ico_ani_option_reveal_04 );
		transitionButton073 = (ImageButton)findViewById( R.id.ico_ani_option_randombar_01 );
		transitionButton074 = (ImageButton)findViewById( R.id.ico_ani_option_randombar_02 );
		transitionButton075 = (ImageButton)findViewById( R.id.ico_ani_option_shape_01 );
		transitionButton076 = (ImageButton)findViewById( R.id.ico_ani_option_shape_02 );
		transitionButton077 = (ImageButton)findViewById( R.id.ico_ani_option_shape_03 );
		previewButton = (ImageButton)findViewById( R.id.ico_ani_option_shape_04 );
		optionButton = (ImageButton)findViewById( R.id.ico_ani_option_shape_05 );
		soundButton = (ImageButton)findViewById( R.id.ico_ani_option_uncover_01 );
		transitionButton081 = (ImageButton)findViewById( R.id.ico_ani_option_uncover_02 );
		transitionButton082 = (ImageButton)findViewById( R.id.ico_ani_option_uncover_03 );
		transitionButton083 = (ImageButton)findViewById( R.id.ico_ani_option_uncover_04 );
		transitionButton084 = (ImageButton)findViewById( R.id.ico_ani_option_uncover_05 );
		transitionButton085 = (ImageButton)findViewById( R.id.ico_ani_option_uncover_06 );
		firstOptionTabButton = (ImageButton)findViewById( R.id.ico_ani_option_uncover_07 );
		transitionButton087 = (ImageButton)findViewById( R.id.ico_ani_option_uncover_08 );
		transitionButton088 = (ImageButton)findViewById( R.id.ico_ani_option_cover_01 );
		optionButton2 = (ImageButton)findViewById( R.id.ico_ani_option_cover_02 );
		transitionButton090 = (ImageButton)findViewById( R.id.ico_ani_option_cover_03 );
		transitionButton091 = (ImageButton)findViewById( R.id.ico_ani_option_cover_04 );
		transitionButton092 = (ImageButton)findViewById( R.id.ico_ani_option_cover_05 );
		transitionButton093 = (ImageButton)findViewById( R.id.ico_ani_option_cover_06 );
		transitionButton094 = (ImageButton)findViewById( R.id.ico_ani_option_cover_07 );
		transitionButton095 = (ImageButton)findViewById( R.id.ico_ani_option_cover_08 );
		transitionButton096 = (ImageButton)findViewById( R.id.ico_ani_option_checkerboard_01 );
		transitionButton097 = (ImageButton)findViewById( R.id.ico_ani_option_checkerboard_02 );
		transitionButton098 = (ImageButton)findViewById( R.id.ico_ani_option_blinds_01 );
		transitionButton099 = (ImageButton)findViewById( R.id.ico_ani_option_blinds_02 );
		transitionButton100 = (ImageButton)findViewById( R.id.ico_ani_option_clock_01 );
		transitionButton101 = (ImageButton)findViewById( R.id.ico_ani_option_clock_02 );
		transitionButton102 = (ImageButton)findViewById( R.id.ico_ani_option_clock_03 );
		transitionButton103 = (ImageButton)findViewById( R.id.ico_ani_option_ripple_01 );
		transitionButton104 = (ImageButton)findViewById( R.id.ico_ani_option_ripple_02 );
		transitionButton105 = (ImageButton)findViewById( R.id.ico_ani_option_ripple_03 );
		transitionButton106 = (ImageButton)findViewById( R.id.ico_ani_option_ripple_04 );
		transitionButton107 = (ImageButton)findViewById( R.id.ico_ani_option_ripple_05 );
		transitionButton108 = (ImageButton)findViewById( R.id.ico_ani_option_glitter_01 );
		transitionButton109 = (ImageButton)findViewById( R.id.ico_ani_option_glitter_02 );
		transitionButton110 = (ImageButton)findViewById( R.id.ico_ani_option_glitter_03 );
		transitionButton111 = (ImageButton)findViewById( R.id.ico_ani_option_glitter_04 );
		transitionButton112 = (ImageButton)findViewById( R.id.ico_ani_option_glitter_05 );
		transitionButton113 = (ImageButton)findViewById( R.id.ico_ani_option_glitter_06 );
		transitionButton114 = (ImageButton)findViewById( R.id.ico_ani_option_glitter_07 );
		transitionButton115 = (ImageButton)findViewById( R.id.ico_ani_option_glitter_08 );
		transitionButton116 = (ImageButton)findViewById( R.id.ico_ani_option_vortex_01 );
		transitionButton117 = (ImageButton)findViewById( R.id.ico_ani_option_vortex_02 );
		transitionButton118 = (ImageButton)findViewById( R.id.ico_ani_option_vortex_03 );
		transitionButton119 = (ImageButton)findViewById( R.id.ico_ani_option_vortex_04 );
		transitionButton120 = (ImageButton)findViewById( R.id.ico_ani_option_shred_01 );
		transitionButton121 = (ImageButton)findViewById( R.id.ico_ani_option_shred_02 );
		transitionButton122 = (ImageButton)findViewById( R.id.ico_ani_option_shred_03 );
		transitionButton123 = (ImageButton)findViewById( R.id.ico_ani_option_shred_04 );
		transitionButton124 = (ImageButton)findViewById( R.id.ico_ani_option_switch_01 );
		transitionButton125 = (ImageButton)findViewById( R.id.ico_ani_option_switch_02 );
		transitionButton126 = (ImageButton)findViewById( R.id.ico_ani_option_flip_01 );
		transitionButton127 = (ImageButton)findViewById( R.id.ico_ani_option_flip_02 );
		transitionButton128 = (ImageButton)findViewById( R.id.ico_ani_option_gallery_01 );
		transitionButton129 = (ImageButton)findViewById( R.id.ico_ani_option_gallery_02 );
		transitionButton130 = (ImageButton)findViewById( R.id.ico_ani_option_cube_01 );
		transitionButton131 = (ImageButton)findViewById( R.id.ico_ani_option_cube_02 );
		transitionButton132 = (ImageButton)findViewById( R.id.ico_ani_option_cube_03 );
		transitionButton133 = (ImageButton)findViewById( R.id.ico_ani_option_cube_04 );
		transitionButton134 = (ImageButton)findViewById( R.id.ico_ani_option_doors_01 );
		transitionButton135 = (ImageButton)findViewById( R.id.ico_ani_option_doors_02 );
		transitionButton136 = (ImageButton)findViewById( R.id.ico_ani_option_box_01 );
		transitionButton137 = (ImageButton)findViewById( R.id.ico_ani_option_box_02 );
		pauseButton = (ImageButton)findViewById( R.id.ico_ani_option_box_03 );
		transitionButton139 = (ImageButton)findViewById( R.id.ico_ani_option_box_04 );
		transitionButton140 = (ImageButton)findViewById( R.id.ico_ani_option_zoom_01 );
		transitionButton141 = (ImageButton)findViewById( R.id.ico_ani_option_zoom_02 );
		transitionButton142 = (ImageButton)findViewById( R.id.ico_ani_option_pan_01 );
		transitionButton143 = (ImageButton)findViewById( R.id.ico_ani_option_pan_02 );
		transitionButton144 = (ImageButton)findViewById( R.id.ico_ani_option_pan_03 );
		transitionButton145 = (ImageButton)findViewById( R.id.ico_ani_option_pan_04 );
		transitionButton146 = (ImageButton)findViewById( R.id.ico_ani_option_ferriswheel_01 );
		transitionButton147 = (ImageButton)findViewById( R.id.ico_ani_option_ferriswheel_02 );
		transitionButton148 = (ImageButton)findViewById( R.id.ico_ani_option_conveyor_01 );
		transitionButton149 = (ImageButton)findViewById( R.id.ico_ani_option_conveyor_02 );
		transitionButton150 = (ImageButton)findViewById( R.id.ico_ani_option_rotate_01 );
		transitionButton151 = (ImageButton)findViewById( R.id.ico_ani_option_rotate_02 );
		transitionButton152 = (ImageButton)findViewById( R.id.ico_ani_option_rotate_03 );
		transitionButton153 = (ImageButton)findViewById( R.id.ico_ani_option_rotate_04 );
		transitionButton154 = (ImageButton)findViewById( R.id.ico_ani_option_window_01 );
		transitionButton1 = (ImageButton)findViewById( R.id.ico_ani_option_window_02 );
		transitionButton2 = (ImageButton)findViewById( R.id.ico_ani_option_orbit_01 );
		transitionButton3 = (ImageButton)findViewById( R.id.ico_ani_option_orbit_02 );
		transitionButton4 = (ImageButton)findViewById( R.id.ico_ani_option_orbit_03 );
		transitionButton5 = (ImageButton)findViewById( R.id.ico_ani_option_orbit_04 );
		transitionButton6 = (ImageButton)findViewById( R.id.ico_ani_option_flythrough_01 );
		transitionButton7 = (ImageButton)findViewById( R.id.ico_ani_option_flythrough_02 );
		transitionButton8 = (ImageButton)findViewById( R.id.ico_ani_option_flythrough_03 );
		transitionButton9 = (ImageButton)findViewById( R.id.ico_ani_option_flythrough_04 );
		transitionButton10 = (ImageButton)findViewById( R.id.ico_ani_option_fall_01 );
		transitionButton11 = (ImageButton)findViewById( R.id.ico_ani_option_fall_02 );
		transitionButton12 = (ImageButton)findViewById( R.id.ico_ani_option_increased_01 );
		transitionButton13 = (ImageButton)findViewById( R.id.ico_ani_option_increased_02 );
		transitionButton14 = (ImageButton)findViewById( R.id.ico_ani_option_wind_01 );
		transitionButton15 = (ImageButton)findViewById( R.id.ico_ani_option_wind_02 );
		transitionButton16 = (ImageButton)findViewById( R.id.ico_ani_option_peel_01 );
		transitionButton17 = (ImageButton)findViewById( R.id.ico_ani_option_peel_02 );
		transitionButton18 = (ImageButton)findViewById( R.id.ico_ani_option_page_01 );
		transitionButton19 = (ImageButton)findViewById( R.id.ico_ani_option_page_02 );
		transitionButton20 = (ImageButton)findViewById( R.id.ico_ani_option_page_03 );
		transitionButton21 = (ImageButton)findViewById( R.id.ico_ani_option_page_04 );
		transitionButton22 = (ImageButton)findViewById( R.id.ico_ani_option_airplane_01 );
		transitionButton23 = (ImageButton)findViewById( R.id.ico_ani_option_airplane_02 );
		origamiOptionButton01 = (ImageButton)findViewById( R.id.ico_ani_option_origami_01 );
		origamiOptionButton02 = (ImageButton)findViewById( R.id.ico_ani_option_origami_02 );
		
		firstPageHideButton = (ImageButton)findViewById( R.id.slide_next_btn );
		lastPageHideButton = (ImageButton)findViewById( R.id.slide_previous_btn );
		
		pageNumberText = (TextView)findViewById(R.id.slide_preview_pagenum);
		
		
		// Both arrows start GONE and appear only once onDrawBitmap sends message 8 and
		// updatePageButtons decides.
		lastPageHideButton.setVisibility(View.GONE);
		firstPageHideButton.setVisibility(View.GONE);
		
		
		
		// Two transition radio buttons, the apply-to-all button and the elapsed-time button, looked up by the
		// slide_transition_effec ids.
		effect01Radio = (RadioButton)findViewById(R.id.slide_transition_effec1);
		secondRadioButton = (RadioButton)findViewById(R.id.slide_transition_effec2);
		applyAllButton2 = (Button)findViewById(R.id.slide_transition_effec_all);
		elapsedTimeButton = (Button)findViewById(R.id.slide_transition_effec2_button);
		
		effectApplyButton = (Button)findViewById( R.id.slide_transition_subtle);
		basicButton = (Button)findViewById( R.id.slide_transition_exciting);
		advancedButton = (Button)findViewById( R.id.slide_transition_dynamic);
		
		// effectLayout1, basicLayout and advancedLayout are the three category panels matching the
		// three tabs. optionLayout is the shared option container, and the per-effect option rows
		// follow: cut to switch (effectLayout5 to 22), then the exciting effects from flip to origami
		// and the dynamic ones from pan to flythrough, each named after its icon.
		effectLayout1 = (LinearLayout)findViewById(R.id.slide_subtle_layout);
		basicLayout = (LinearLayout)findViewById(R.id.slide_exciting_layout);
		advancedLayout = (LinearLayout)findViewById(R.id.slide_dynamic_layout);		
		optionLayout = (LinearLayout)findViewById(R.id.slide_transition_option_layout);
		effectLayout5 = (LinearLayout)findViewById(R.id.ico_ani_option_cut_layout);
		effectLayout6 = (LinearLayout)findViewById(R.id.ico_ani_option_fade_layout);
		effectLayout7 = (LinearLayout)findViewById(R.id.ico_ani_option_push_layout);
		effectLayout8 = (LinearLayout)findViewById(R.id.ico_ani_option_wipe_layout);
		effectLayout9 = (LinearLayout)findViewById(R.id.ico_ani_option_split_layout);
		effectLayout10 = (LinearLayout)findViewById(R.id.ico_ani_option_reveal_layout);
		effectLayout11 = (LinearLayout)findViewById(R.id.ico_ani_option_randombar_layout);
		effectLayout12 = (LinearLayout)findViewById(R.id.ico_ani_option_shape_layout);
		effectLayout13 = (LinearLayout)findViewById(R.id.ico_ani_option_uncover_layout);
		effectLayout14 = (LinearLayout)findViewById(R.id.ico_ani_option_cover_layout);
		effectLayout15 = (LinearLayout)findViewById(R.id.ico_ani_option_checkerboard_layout);
		effectLayout16 = (LinearLayout)findViewById(R.id.ico_ani_option_blinds_layout);
		effectLayout17 = (LinearLayout)findViewById(R.id.ico_ani_option_clock_layout);
		effectLayout18 = (LinearLayout)findViewById(R.id.ico_ani_option_ripple_layout);
		effectLayout19 = (LinearLayout)findViewById(R.id.ico_ani_option_glitter_layout);
		effectLayout20 = (LinearLayout)findViewById(R.id.ico_ani_option_vortex_layout);
		effectLayout21 = (LinearLayout)findViewById(R.id.ico_ani_option_shred_layout);
		effectLayout22 = (LinearLayout)findViewById(R.id.ico_ani_option_switch_layout);
		exciting11Layout = (LinearLayout)findViewById(R.id.ico_ani_option_flip_layout);
		exciting12Layout = (LinearLayout)findViewById(R.id.ico_ani_option_gallery_layout);
		exciting13Layout = (LinearLayout)findViewById(R.id.ico_ani_option_cube_layout);
		exciting14Layout = (LinearLayout)findViewById(R.id.ico_ani_option_doors_layout);
		exciting15Layout = (LinearLayout)findViewById(R.id.ico_ani_option_box_layout);
		exciting16Layout = (LinearLayout)findViewById(R.id.ico_ani_option_zoom_layout);
		
		exciting17Layout = (LinearLayout)findViewById(R.id.ico_ani_option_fall_layout);
		exciting18Layout = (LinearLayout)findViewById(R.id.ico_ani_option_increased_layout);
		exciting20Layout = (LinearLayout)findViewById(R.id.ico_ani_option_wind_layout);
		exciting24Layout = (LinearLayout)findViewById(R.id.ico_ani_option_peel_layout);
		exciting25Layout = (LinearLayout)findViewById(R.id.ico_ani_option_page_layout);
		exciting26Layout = (LinearLayout)findViewById(R.id.ico_ani_option_airplane_layout);
		exciting27Layout = (LinearLayout)findViewById(R.id.ico_ani_option_origami_layout);
		
		dynamic01Layout = (LinearLayout)findViewById(R.id.ico_ani_option_pan_layout);
		dynamic02Layout = (LinearLayout)findViewById(R.id.ico_ani_option_ferriswheel_layout);
		dynamic03Layout = (LinearLayout)findViewById(R.id.ico_ani_option_conveyor_layout);
		dynamic04Layout = (LinearLayout)findViewById(R.id.ico_ani_option_rotate_layout);
		dynamic05Layout= (LinearLayout)findViewById(R.id.ico_ani_option_window_layout);
		dynamic06Layout = (LinearLayout)findViewById(R.id.ico_ani_option_orbit_layout);
		dynamic07Layout = (LinearLayout)findViewById(R.id.ico_ani_option_flythrough_layout);
		
		// get gl surface view
		slideShowGLSurface = (SlideShowGLSurfaceView)findViewById(R.id.slide_preview_gl_image);
				
		// get surface view
		this.slideShowSurface = (SlideShowSurfaceView)findViewById(
				R.id.slide_preview_image);
		
		// Places the still surface above the GL surface in the window, so showing it covers the
		// animation. It starts INVISIBLE, matching autoStopEnabled's initial value.
		slideShowSurface.setZOrderMediaOverlay(true);
		slideShowSurface.setVisibility(View.INVISIBLE);
		
		// set surface view listener.
		slideShowGLSurface.setSlideShowSurfaceViewListener(
				this.glSurfaceListener);
		
		// set surface view listener.
		this.slideShowSurface.setSlideShowSurfaceViewListener(this.surfaceListener);
		
		// set slide show listener
		slideShowGLSurface.renderer.setCallback(this.slideShowListener);		
		
		// The page label stays hidden until message 6. bSetupCompleted is set last, so getBitmap
		// only ever sees fully bound views.
		pageNumberText.setVisibility(View.INVISIBLE);
		bSetupCompleted = true;

		
	}


    // Reads the current page's transition settings and returns the option type's ordinal.
    public int loadTransitionSettings() {

        // Overwrites all five edit fields, so any value changed locally but not yet written with
        // setPageEffect is lost; callers write first and read back afterwards.
        SlideAPI slideAPI = SlideAPI.getInstance();
        SlideAPI.TransitionInfo transitionInfo = slideAPI.getPageEffect(currentPage);

        transitionEffectType = transitionInfo.effectType;
        transitionOptionType = transitionInfo.optionType;
        durationValue = transitionInfo.duration;
        elapsedMillis = transitionInfo.elapsedTime;
        advanceTime = transitionInfo.advanceTime;

        return transitionOptionType.ordinal();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 45 closes this screen with RESULT_OK whatever its result code was; other
        // request codes do nothing here.
        if (requestCode == 45) {
            setResult(RESULT_OK, new Intent());
            finishSlideShow();
        }
    }

    @Override
    public void onBackPressed() {

        // Stops a running preview and brings back the still view, then finishes with RESULT_OK.
        // finishSlideShow runs first and sets finishing, so playSlide ignores late play requests;
        // super.onBackPressed runs after it.
        if (slideShowGLSurface.getVisibility() == View.VISIBLE) {
            SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
            setSurfaceHidden(false);
        }

        setResult(RESULT_OK, new Intent());
        finishSlideShow();
        super.onBackPressed();
    }

    public void onChecked(View view){

        // Shared click handler for the two timing radio buttons, the apply-to-all button and the
        // time button, told apart by view id. The info is filled from all current fields first, so
        // each write stores the whole transition.
        if (slideShowGLSurface.getVisibility() == View.VISIBLE) {
            SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
            setSurfaceHidden(false);
        }

        SlideAPI slideAPI = SlideAPI.getInstance();
        SlideAPI.TransitionInfo transitionInfo = slideAPI.getPageEffect(currentPage);
        transitionInfo.effectType = transitionEffectType;
        transitionInfo.optionType = transitionOptionType;
        transitionInfo.duration = durationValue;
        transitionInfo.soundType = 0;
        transitionInfo.elapsedTime = elapsedMillis;
        transitionInfo.advanceTime = advanceTime;

        int id = view.getId();
        // The first radio is a 0/1 toggle of durationValue, and its checked state is set
        // explicitly in both directions, so a second tap clears it. For example, durationValue 1
        // leaves it unchecked, and 0 is stored for currentPage.
        if(id == IdRes.slide_transition_effec1){
            if(durationValue==1){
                effect01Radio.setChecked(false);
                durationValue = 0;
            }else{
                effect01Radio.setChecked(true);
                durationValue = 1;
            }
            transitionInfo.duration = durationValue;
            slideAPI.setPageEffect(currentPage,transitionInfo);

        }  else if(id == IdRes.slide_transition_effec2){

            // The same toggle for advanceTime: the time button is enabled and focused only while
            // the value is 1, and elapsedMillis is stored unchanged.
            if(advanceTime==1){
                secondRadioButton.setChecked(false);
                elapsedTimeButton.setEnabled(false);
                advanceTime = 0;
            }else{
                secondRadioButton.setChecked(true);
                elapsedTimeButton.setEnabled(true);
                elapsedTimeButton.requestFocus();
                advanceTime = 1;
            }
            transitionInfo.elapsedTime = elapsedMillis;
            transitionInfo.advanceTime = advanceTime;
            slideAPI.setPageEffect(currentPage,transitionInfo);
        }  else if(id == IdRes.slide_transition_effec_all){
            // Hands the info to setPageEffect with page 0 rather than currentPage; this is the
            // only call in the class that does so.
            slideAPI.setPageEffect(0,transitionInfo);
        } else if (id == IdRes.slide_transition_effec2_button) {
            // This path writes nothing here; the value is saved when transitionSaveHandler
            // receives the dialog's result.
            showTransitionTimeDialog();
        }
    }

    /**
     * 전환 효과 아이콘 클릭 시
     * */
    public void onClicks(View view){

        // A running preview is stopped only while the still surface is hidden (autoStopEnabled
        // true), so a tap while the still page shows sends no stop.
        if (slideShowGLSurface.getVisibility() == View.VISIBLE) {
            if (autoStopEnabled) {
                SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
                setSurfaceHidden(false);
            }
        }

        // setEffectType maps the icon id to an effect; any id it does not know becomes ETC.
        setEffectType(view);

        updateSelectedTransition();

        clearTransitionSelection();

        // Selecting child 0 of every row and then opening the effect's row makes overlayView that
        // row's first child, and its id becomes the default option. If the push row's first child
        // is push_01, tapping the PUSH icon stores FROM_BOTTOM.
        for(int id: animationOptionLayoutIds){
            LinearLayout linearLayout = (LinearLayout)findViewById(id);
            linearLayout.getChildAt(0).setSelected(true);
        }
        showEffectOptionLayout();

        if(overlayView!=null){
            setOptionType(overlayView);

            clearTransitionSelection();

            // The lookup by the tapped view's id returns the tapped icon itself; this local
            // effectButton is not the field of the same name.
            ImageButton effectButton = (ImageButton)findViewById(view.getId());
            effectButton.setSelected(true);
        }

        // The whole transition is written for currentPage and read back, then startSlideShow
        // replays it and message 5 rebuilds the tabs and the option selection.
        SlideAPI slideAPI = SlideAPI.getInstance();
        SlideAPI.TransitionInfo transitionInfo = slideAPI.getPageEffect(currentPage);
        transitionInfo.effectType = transitionEffectType;
        transitionInfo.optionType = transitionOptionType;
        transitionInfo.duration = durationValue;
        transitionInfo.soundType = 0;
        transitionInfo.elapsedTime = elapsedMillis;
        transitionInfo.advanceTime = advanceTime;
        slideAPI.setPageEffect(currentPage ,transitionInfo);
        loadTransitionSettings();
        startSlideShow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only for configuration changes the activity handles itself. On every version it
        // stops the preview, queues the still view (message 1), closes the time dialog and
        // refreshes the number popup.
        SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        OnPptSlideShowEffectEnd(0);
        dismissDialogs();
        CommonNumberInputPopupWindow.refreshInstance();

        super.onConfigurationChanged(newConfig);
        // Below API 26 the existing views are kept. From 26 on, the layout is rebuilt in the same
        // order as onCreate: orientation layout, fresh view binding and listeners, settings, tabs,
        // retained advanceTime and timing controls.
        if(Build.VERSION.SDK_INT < 26){
            return;
        }
        applyOrientationLayout();
        initLayout();

        loadTransitionSettings();
        updateTransitionTabs();
        restoreAdvanceTime();
        refreshRadioButtons();

        // When the engine reports animation, it gets slide info with zero size and offsets, page
        // 0, effect type 1 and a redraw request, as in onCreate.
        if(SlideAPI.getInstance().hasAnimation(true)) {
            SlideAPI.SlideEffectInfo effectInfo = SlideAPI.getInstance().newSlideInfo();
            effectInfo.width = 0;
            effectInfo.height = 0;
            effectInfo.pageNum = 0;
            effectInfo.offsetX = 0;
            effectInfo.offsetY = 0;
            effectInfo.effectType = 1;
            effectInfo.redraw = true;
            SlideAPI.getInstance().updateSlideInfo(effectInfo);
        }

        // Restarts the preview: if the still surface shows, it is kept shown; a page with NONE
        // makes the still surface visible after 500 ms through message 3; any other page is
        // replayed.
        if (slideShowSurface.getVisibility() == View.VISIBLE) {
            setSurfaceHidden(false);
        } else {
            if (SlideTransitionActivity.this.transitionEffectType == SlideAPI.TRANSITION_EFFECT_TYPE.NONE) {
                messageHandler.sendEmptyMessageDelayed(3, 500);
            } else {
                startSlideShow();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the content view must exist before initLayout binds ids, the fields must
        // be loaded before updateTransitionTabs reads them, restoreAdvanceTime must follow the
        // load it overrides, and refreshRadioButtons shows the final values.
        super.onCreate(savedInstanceState);
        applyOrientationLayout();
        initLayout();
        loadTransitionSettings();
        updateTransitionTabs();
        restoreAdvanceTime();
        refreshRadioButtons();

        SlideAPI slideAPI = SlideAPI.getInstance();
        if(slideAPI.hasAnimation(true)) {
            SlideAPI.SlideEffectInfo effectInfo = slideAPI.newSlideInfo();
            effectInfo.width = 0;
            effectInfo.height = 0;
            effectInfo.pageNum = 0;
            effectInfo.offsetX = 0;
            effectInfo.offsetY = 0;
            effectInfo.effectType = 1;
            effectInfo.redraw = true;
            slideAPI.updateSlideInfo(effectInfo);
        }
    }

    @Override
    protected void onDestroy() {
        // effectApplyButton is null only if initLayout never ran; otherwise its root view is used
        // to hide the soft keyboard.
        if (effectApplyButton != null) {
            DisplayUtil.hideSoftKeyboard(effectApplyButton.getRootView());
        }
        super.onDestroy();
    }

    @Override
    public void onDrawBitmap(int thumb_width, int thumb_height, int w, int h, int[] background) {
        // Does nothing before onSlideShowStart. After that it syncs currentPage from the engine,
        // sends message 8 for the page arrows, and draws through the GL view while the still
        // surface is hidden, otherwise straight to the still surface.
        if (slideAreaReady) {
            EvInterface iface = EvInterface.getInterface();
            currentPage = iface.IGetConfig().nCurPage;

            messageHandler.sendEmptyMessage(8);

            if (pendingPage != currentPage) {
                pendingPage = currentPage;
            }

            slideShowGLSurface.drawAllContents();
            if (autoStopEnabled) {
                slideShowGLSurface.requestRender();
            } else {
                slideShowSurface.drawToSurface();
            }
        }
    }

    @Override
    protected void onRestart() {
        // Stops the preview and restarts it in the same three ways as onConfigurationChanged,
        // except that a page with an effect is replayed on the GL view directly (play mode 5,
        // still surface hidden, render) rather than through startSlideShow.
        SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
        if (slideShowSurface.getVisibility() == View.VISIBLE) {
            setSurfaceHidden(false);
        } else {
            if (SlideTransitionActivity.this.transitionEffectType == SlideAPI.TRANSITION_EFFECT_TYPE.NONE) {
                messageHandler.sendEmptyMessageDelayed(3, 500);
            } else {
                slideShowGLSurface.renderer.requestPlayMode(5, currentPage);
                setSurfaceHidden(true);
                slideShowGLSurface.requestRender();
            }
        }
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reopens the time dialog that onSaveInstanceState dismissed. The key must match the
        // spelling "RESOTRE_TIME_DIALOG" used there exactly, and a missing key reads as false.
        super.onRestoreInstanceState(savedInstanceState);
        boolean hasTimeDialog = savedInstanceState.getBoolean("RESOTRE_TIME_DIALOG");
        if (hasTimeDialog) {
            showTransitionTimeDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the editor-listener registration from initLayout on every resume, with the same
        // null first and third arguments.
        evInterface.ISetListener(null, this, null);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Carries advanceTime, boxed as an Integer under "bAdvTime", over to the next instance
        // after a recreate. restoreAdvanceTime unboxes it, so the key and the value type must stay
        // the same on both sides.
        HashMap data = new HashMap();
        data.put("bAdvTime", advanceTime);
        return data;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A dialog that is showing is dismissed before state is saved, and a flag is stored so
        // onRestoreInstanceState can open it again.
        if (currentDialog != null && currentDialog.getDialog() != null) {
            if (currentDialog.getDialog().isShowing()) {
                currentDialog.dismiss();
                outState.putBoolean("RESOTRE_TIME_DIALOG", true);
            }
        }
        super.onSaveInstanceState(outState);
    }

    public void onTabclck(View view) {
        // Tab tap: opens the tapped category panel without changing the stored transition. The
        // option row stays open only when getEffectCategory of the stored effect matches the tab
        // (1 subtle, 2 exciting, 3 dynamic); otherwise optionLayout is hidden.
        effectLayout1.setVisibility(View.GONE);
        basicLayout.setVisibility(View.GONE);
        advancedLayout.setVisibility(View.GONE);
        effectApplyButton.setSelected(false);
        basicButton.setSelected(false);
        advancedButton.setSelected(false);

        int id = view.getId();
        if(id == IdRes.slide_transition_subtle){
            int effectCategory = getEffectCategory(this.transitionEffectType.ordinal());
            if(effectCategory != 1){
                optionLayout.setVisibility(View.GONE);
            }else{
                showEffectOptionLayout();
            }
            effectLayout1.setVisibility(View.VISIBLE);
            effectApplyButton.setSelected(true);

        } else if(id == IdRes.slide_transition_exciting){
            int effectCategory = getEffectCategory(this.transitionEffectType.ordinal());
            if(effectCategory != 2){
                optionLayout.setVisibility(View.GONE);
            }else{
                showEffectOptionLayout();
            }
            basicLayout.setVisibility(View.VISIBLE);
            basicButton.setSelected(true);

        } else if(id == IdRes.slide_transition_dynamic){
            int effectCategory = getEffectCategory(this.transitionEffectType.ordinal());
            if(effectCategory != 3){
                optionLayout.setVisibility(View.GONE);
            }else{
                showEffectOptionLayout();
            }
            advancedLayout.setVisibility(View.VISIBLE);
            advancedButton.setSelected(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Registers the editor listener again on gaining focus; evInterface is null until
        // initLayout has run.
        if (hasFocus && this.evInterface != null) {
            this.evInterface.ISetListener(null, this, null);
        }
    }


    /**
     * Replays currentPage: the GL sync flag is sent as false (only while slideShowActive), the
     * engine plays the page, message 7 updates the label and message 5 reloads the settings and
     * starts the GL replay. Both messages run after this returns, in the order sent.
     */
    public void startSlideShow() {
        setScreenForSlideShow(false);
        SlideAPI.getInstance().slideShowPlay(5, currentPage, -1, false);
        messageHandler.sendEmptyMessage(7);
        messageHandler.sendEmptyMessage(5);
    }

    /**
     * Moves one page within 1..lastShownPage; at either end the page stays the same and is
     * replayed anyway. With 5 pages, next on page 5 stays 5 and previous on page 1 stays 1.
     * updatePageButtons reads the engine's nCurPage, not currentPage, so the arrows follow the
     * engine's page.
     */
    public void pageClicks(View view){
        int id = view.getId();

        if(id == IdRes.slide_previous_btn){
            if(currentPage != 1){
                currentPage--;
            }
        }else if(id == IdRes.slide_next_btn){
            if(currentPage != lastShownPage){
                currentPage++;
            }
        }

        updatePageButtons();
        startSlideShow();
    }

    public void applySurfaceWidth() {

        // Queues a slide info update on slideShowGLSurface with queueEvent: the width is the GL
        // view's width, the height is the literal 1024, with page 0, zero offsets and redraw set.
        // The 500 ms sleep on the calling thread gives the queued runnable time to run, but does
        // not wait for it. Nothing happens if the GL view was never bound.
        if (slideShowGLSurface != null) {
            slideShowGLSurface.queueEvent(new Runnable() {
                @Override public void run() {
                    SlideAPI.SlideEffectInfo effectInfo = SlideAPI.getInstance().newSlideInfo();
                    effectInfo.width = slideShowGLSurface.getWidth();
                    effectInfo.height = (int) 1024.0f;
                    effectInfo.pageNum = 0;
                    effectInfo.offsetX = 0;
                    effectInfo.offsetY = 0;
                    effectInfo.effectType = 1;
                    effectInfo.redraw = true;
                    SlideAPI.getInstance().updateSlideInfo(effectInfo);
                }
            });
            try {
                Thread.sleep(500l);
            } catch (InterruptedException ignore) {}
        }
    }

    public void setEffectType(View view){
        // Maps an icon id to an effect type. The three "none" icons give NONE, every other listed
        // icon gives one type, and any other id gives ETC. This table and transitionIconIds must
        // agree by ordinal (see updateSelectedTransition).
        int layoutID = view.getId();
        if (layoutID == IdRes.ico_slide_subtle_01
                || layoutID == IdRes.ico_slide_exciting_none
                || layoutID == IdRes.ico_slide_dynamic_none) {
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.NONE;                 //NONE

        } else if(layoutID == IdRes.ico_slide_subtle_02){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.CROP;                 //CROP

        } else if(layoutID == IdRes.ico_slide_subtle_03){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.FADE;                 //FADE

        } else if(layoutID == IdRes.ico_slide_subtle_04){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.PUSH;                 //PUSH

        } else if(layoutID == IdRes.ico_slide_subtle_05){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.WIPE;                 //WIPE

        } else if(layoutID == IdRes.ico_slide_subtle_06){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.BREAKS;               //BREAKS

        } else if(layoutID == IdRes.ico_slide_subtle_07){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.APPEAR;               //APPEAR

        } else if(layoutID == IdRes.ico_slide_subtle_08){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.RANDOMBARS;           //RANDOMBARS

        } else if(layoutID == IdRes.ico_slide_subtle_09){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.SHAPES;               //SHAPES

        } else if(layoutID == IdRes.ico_slide_subtle_10){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.UNCOVER;              //UNCOVER

        } else if(layoutID == IdRes.ico_slide_subtle_11){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.COVER;                //COVER

        } else if(layoutID == IdRes.ico_slide_subtle_12){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.BLINK;                //BLINK

        } else if(layoutID == IdRes.ico_slide_exciting_01) {
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.DISSOLVE;             //DISSOLVE

        } else if(layoutID == IdRes.ico_slide_exciting_02){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.CHECKERBOARD;         //CHECKERBOARD

        } else if(layoutID == IdRes.ico_slide_exciting_03){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.BLINDS;               //BLINDS

        } else if(layoutID == IdRes.ico_slide_exciting_04){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.CLOCK;                //CLOCK

        } else if(layoutID == IdRes.ico_slide_exciting_05){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.WATER;                //WATER

        } else if(layoutID == IdRes.ico_slide_exciting_06){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.HONEYCOMB;            //HONEYCOMB

        } else if(layoutID == IdRes.ico_slide_exciting_07){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.GLITTER;              //GLITTER

        } else if(layoutID == IdRes.ico_slide_exciting_08){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.MAIZE;                //MAIZE

        } else if(layoutID == IdRes.ico_slide_exciting_09){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.SHRED;                //SHRED

        } else if(layoutID == IdRes.ico_slide_exciting_10){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.SWITCH;               //SWITCH

        } else if(layoutID == IdRes.ico_slide_exciting_11){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.FLIP;                 //FLIP

        } else if(layoutID == IdRes.ico_slide_exciting_12){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.GALLERY;              //GALLERY

        } else if(layoutID == IdRes.ico_slide_exciting_13){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.CUBE;                 //CUBE

        } else if(layoutID == IdRes.ico_slide_exciting_14){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.DOORS;                //DOORS

        } else if(layoutID == IdRes.ico_slide_exciting_15){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.BOX;                  //BOX

        } else if(layoutID == IdRes.ico_slide_exciting_16){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.ZOOM;                 //ZOOM

        } else if(layoutID == IdRes.ico_slide_exciting_17){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.FALLOVER;             //FALLOVER

        } else if(layoutID == IdRes.ico_slide_exciting_18){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.DRAPE;                //DRAPE

        } else if(layoutID == IdRes.ico_slide_exciting_19){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.CURTAINS;             //CURTAINS

        } else if(layoutID == IdRes.ico_slide_exciting_20){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.WIND;                 //WIND

        } else if(layoutID == IdRes.ico_slide_exciting_21){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.PRESTIGE;             //PRESTIGE

        } else if(layoutID == IdRes.ico_slide_exciting_22){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.FRACTURE;             //FRACTURE

        } else if(layoutID == IdRes.ico_slide_exciting_23){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.CRUSH;                //CRUSH

        } else if(layoutID == IdRes.ico_slide_exciting_24){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.PEELOFF;              //PEELOFF

        } else if (layoutID == IdRes.ico_slide_exciting_25) {
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.PAGECURL;             //PAGECURL

        } else if(layoutID == IdRes.ico_slide_exciting_26){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.AIRPLANE;             //AIRPLANE

        } else if(layoutID == IdRes.ico_slide_exciting_27){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.ORIGAMI;              //ORIGAMI

        } else if(layoutID == IdRes.ico_slide_dynamic_01) {
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.GOTO;                 //GOTO

        } else if(layoutID == IdRes.ico_slide_dynamic_02){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.FERRISWHEEL;          //FERRISWHEEL

        } else if(layoutID == IdRes.ico_slide_dynamic_03){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.CONVEYOR;             //CONVEYOR

        } else if(layoutID == IdRes.ico_slide_dynamic_04){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.ROTATE;               //ROTATE

        } else if(layoutID == IdRes.ico_slide_dynamic_05){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.WINDOW;               //WINDOW

        } else if(layoutID == IdRes.ico_slide_dynamic_06){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.ORBIT;                //ORBIT

        } else if(layoutID == IdRes.ico_slide_dynamic_07){
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.FLYTHROUGH;           //FLYTHROUGH

        } else {
            transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.ETC;                  //ETC
        }
    }

    /**
     * Scratch value for setOptionType; it always equals transitionOptionType once that method
     * returns.
     */
    private TRANSITION_OPTION_TYPE mTransitionOptionType = TRANSITION_OPTION_TYPE.NONE;

    public void setOptionType(View view) {
        // Maps an option button id to an option type, starting from the current option, so an id
        // that matches nothing leaves it unchanged. Ids from different rows share values (wipe_01,
        // cover_01 and box_01 all give FROM_RIGHT), and the effect decides what the value means.
        // This must stay the inverse of selectTransitionOptionIcon.
        int id = view.getId();
        mTransitionOptionType = transitionOptionType;

        // cut_01 maps to NONE, and selectTransitionOptionIcon maps CROP with NONE back to cut_01.
        if (id == IdRes.ico_ani_option_cut_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.NONE;
        } else if (id == IdRes.ico_ani_option_cut_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.THROUGH_BLACK;
        } else if (id == IdRes.ico_ani_option_fade_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.SOFTEN;
        } else if (id == IdRes.ico_ani_option_fade_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.THROUGH_BLACK;
        } else if (id == IdRes.ico_ani_option_push_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_push_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_push_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_push_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_wipe_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_wipe_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_wipe_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_wipe_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_wipe_05) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOPRIGHT;
        } else if (id == IdRes.ico_ani_option_wipe_06) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMRIGHT;
        } else if (id == IdRes.ico_ani_option_wipe_07) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOPLEFT;
        } else if (id == IdRes.ico_ani_option_wipe_08) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMLEFT;
        } else if (id == IdRes.ico_ani_option_spilt_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.VERTICAL_OUT;
        } else if (id == IdRes.ico_ani_option_spilt_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL_IN;
        } else if (id == IdRes.ico_ani_option_spilt_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL_OUT;
        } else if (id == IdRes.ico_ani_option_spilt_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.VERTICAL_IN;
        } else if (id == IdRes.ico_ani_option_reveal_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.SMOOTHLY_FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_reveal_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.SMOOTHLY_FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_reveal_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.THROUGH_BLACK_FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_reveal_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.THROUGH_BLACK_FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_randombar_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.VERTICAL;
        } else if (id == IdRes.ico_ani_option_randombar_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL;
        } else if (id == IdRes.ico_ani_option_shape_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.CIRCLE;
        } else if (id == IdRes.ico_ani_option_shape_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.DIAMOND;
        } else if (id == IdRes.ico_ani_option_shape_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.PLUS;
        } else if (id == IdRes.ico_ani_option_shape_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.IN;
        } else if (id == IdRes.ico_ani_option_shape_05) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.OUT;
        } else if (id == IdRes.ico_ani_option_uncover_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_uncover_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_uncover_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_uncover_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_uncover_05) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOPRIGHT;
        } else if (id == IdRes.ico_ani_option_uncover_06) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMRIGHT;
        } else if (id == IdRes.ico_ani_option_uncover_07) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOPLEFT;
        } else if (id == IdRes.ico_ani_option_uncover_08) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMLEFT;
        } else if (id == IdRes.ico_ani_option_cover_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_cover_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_cover_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_cover_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_cover_05) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOPRIGHT;
        } else if (id == IdRes.ico_ani_option_cover_06) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMRIGHT;
        } else if (id == IdRes.ico_ani_option_cover_07) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOPLEFT;
        } else if (id == IdRes.ico_ani_option_cover_08) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMLEFT;
        } else if (id == IdRes.ico_ani_option_checkerboard_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_checkerboard_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_blinds_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.VERTICAL;
        } else if (id == IdRes.ico_ani_option_blinds_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL;
        } else if (id == IdRes.ico_ani_option_clock_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.CLOCKWISE;
        } else if (id == IdRes.ico_ani_option_clock_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.COUNTER_CLOCKWISE;
        } else if (id == IdRes.ico_ani_option_clock_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.WEDGE;
        } else if (id == IdRes.ico_ani_option_ripple_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.CENTER;
        } else if (id == IdRes.ico_ani_option_ripple_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMLEFT;
        } else if (id == IdRes.ico_ani_option_ripple_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOMRIGHT;
        } else if (id == IdRes.ico_ani_option_ripple_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOPRIGHT;
        } else if (id == IdRes.ico_ani_option_ripple_05) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOPLEFT;
        } else if (id == IdRes.ico_ani_option_glitter_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HEXAGONS_FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_glitter_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HEXAGONS_FROM_TOP;
        } else if (id == IdRes.ico_ani_option_glitter_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HEXAGONS_FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_glitter_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HEXAGONS_FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_glitter_05) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.DIAMONDS_FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_glitter_06) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.DIAMONDS_FROM_TOP;
        } else if (id == IdRes.ico_ani_option_glitter_07) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.DIAMONDS_FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_glitter_08) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.DIAMONDS_FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_vortex_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_vortex_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_vortex_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_vortex_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_shred_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.STRIPS_IN;
        } else if (id == IdRes.ico_ani_option_shred_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.STRIPS_OUT;
        } else if (id == IdRes.ico_ani_option_shred_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.PARTICLES_IN;
        } else if (id == IdRes.ico_ani_option_shred_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.PARTICLES_OUT;
        } else if (id == IdRes.ico_ani_option_switch_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        } else if (id == IdRes.ico_ani_option_switch_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.LEFT;
        } else if (id == IdRes.ico_ani_option_flip_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        } else if (id == IdRes.ico_ani_option_flip_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.LEFT;
        } else if (id == IdRes.ico_ani_option_gallery_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_gallery_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_cube_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_cube_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_cube_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_cube_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_doors_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.VERTICAL;
        } else if (id == IdRes.ico_ani_option_doors_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL;
        } else if (id == IdRes.ico_ani_option_box_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_box_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_box_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_box_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_zoom_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.IN;
        } else if (id == IdRes.ico_ani_option_zoom_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.OUT;
        } else if (id == IdRes.ico_ani_option_pan_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_pan_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_pan_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_pan_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_ferriswheel_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_ferriswheel_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_conveyor_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_conveyor_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_rotate_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_rotate_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_rotate_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_rotate_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_window_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.VERTICAL;
        } else if (id == IdRes.ico_ani_option_window_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.HORIZONTAL;
        } else if (id == IdRes.ico_ani_option_orbit_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_RIGHT;
        } else if (id == IdRes.ico_ani_option_orbit_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_BOTTOM;
        } else if (id == IdRes.ico_ani_option_orbit_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_LEFT;
        } else if (id == IdRes.ico_ani_option_orbit_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.FROM_TOP;
        } else if (id == IdRes.ico_ani_option_flythrough_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.IN;
        } else if (id == IdRes.ico_ani_option_flythrough_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.OUT;
        } else if (id == IdRes.ico_ani_option_flythrough_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.IN_WITH_BOUNCE;
        } else if (id == IdRes.ico_ani_option_flythrough_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.OUT_WITH_BOUNCE;
        } else if (id == IdRes.ico_ani_option_fall_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        } else if (id == IdRes.ico_ani_option_fall_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.LEFT;
        } else if (id == IdRes.ico_ani_option_increased_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        } else if (id == IdRes.ico_ani_option_increased_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.LEFT;
        } else if (id == IdRes.ico_ani_option_wind_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        } else if (id == IdRes.ico_ani_option_wind_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.LEFT;
        } else if (id == IdRes.ico_ani_option_peel_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.LEFT;
        } else if (id == IdRes.ico_ani_option_peel_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        } else if (id == IdRes.ico_ani_option_page_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.PAGECURLDOUBLE_LEFT;
        } else if (id == IdRes.ico_ani_option_page_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.PAGECURLDOUBLE_RIGHT;
        } else if (id == IdRes.ico_ani_option_page_03) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.PAGECURLSINGLE_LEFT;
        } else if (id == IdRes.ico_ani_option_page_04) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.PAGECURLSINGLE_RIGHT;
        } else if (id == IdRes.ico_ani_option_airplane_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        } else if (id == IdRes.ico_ani_option_airplane_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.LEFT;
        } else if (id == IdRes.ico_ani_option_origami_01) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.RIGHT;
        } else if (id == IdRes.ico_ani_option_origami_02) {
            mTransitionOptionType = TRANSITION_OPTION_TYPE.LEFT;
        }
        transitionOptionType = mTransitionOptionType;
    }
				
	public void refreshRadioButtons()
	{
		// Both radios are unchecked and the time button disabled first, then each is checked or
		// enabled when its value equals 1; any other value, 0 included, leaves it off. It finishes
		// by reformatting elapsedMillis.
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
			elapsedTimeButton.setEnabled(true);
		}
		updateTimerText();
	}
	private int getEffectCategory(int nType)
	{
		// Category of an effect ordinal: 1 up to BLINK, 2 below GOTO, 3 from GOTO up to
		// FLYTHROUGH, and 2 for every later ordinal. For example, GOTO's own ordinal fails the
		// first two tests and passes the third, giving 3.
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
		// Swaps which preview shows. It returns at once if autoStopEnabled already records the
		// requested state; otherwise it records it and either hides the still surface or shows it
		// and redraws it with drawToSurface.
		if(autoStopEnabled == hideFlag)
			return;

		autoStopEnabled = hideFlag;
		
		if(hideFlag)
			slideShowSurface.setVisibility(View.INVISIBLE);
		else 
		{
			slideShowSurface.setVisibility(View.VISIBLE);
			slideShowSurface.drawToSurface();
		}
	}	

	@Override
	public void onActionSelected(int id)
	{
		// Every action id closes the screen the same way as back: stop the preview, show the still
		// view, set RESULT_OK and call finishSlideShow.
		if(slideShowGLSurface.getVisibility()== View.VISIBLE)
		{
			SlideAPI.getInstance().stopEffect(SlideAPI.SLIDE_EFFECT_STOP_TYPE.END_WAITING);
			setSurfaceHidden(false);
		}
		Intent i = new Intent();
		setResult(RESULT_OK,i);
		finishSlideShow();
	}
	
	@Override
	protected void onLocaleChanged(int nLocale)
	{
		// transitionIconTextIds and transitionTitleIds are walked together by index, so they must
		// keep the same length and order. Every text id must exist in the current layout, because
		// each lookup is used at once.
		int index = 0;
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
		if (successTextView != null)
			successTextView.setText(StringRes.dm_word_pagebackground_outline_applies_to_options);

		super.onLocaleChanged(nLocale);
	}	
	
	private void setScreenForSlideShow(boolean slideshow)
	{
		AppLog.logMessage("SlideTransitionActivity", "changeScreenForSlideShow");
		
		// The GL sync flag reaches the engine only while slideShowActive is set. A value of true
		// also clears the flag, so after playSlide turns sync on, later calls do nothing until the
		// GL surface resizes again; startSlideShow's false leaves the flag set.
		if (slideShowActive)
		{
			evInterface.ISetPPTSlideGLSync(slideshow);
			if (slideshow)
			{
				slideShowActive = false;
			}
		}
	}

	/**
	 * The remaining editor callbacks do no work on this screen: they are empty or return null, an
	 * empty page list or a count of 0.
	 */
	@Override
	public void OnPptDrawMasterLayoutBitmap(int width, int height)
	{
	}

	@Override
	public int[] GetPageList()
	{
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

	/**
	 * Closes the dialog opened through showCommonDialog (the transition time dialog) if it is
	 * still showing, so it does not outlive a configuration change.
	 */
	private void dismissDialogs()
	{
		// dismissAllowingStateLoss lets the close go through even when it happens after the state
		// has been saved.
		if (currentDialog != null && currentDialog.getDialog() != null && currentDialog.getDialog().isShowing())
			currentDialog.dismissAllowingStateLoss();
	}
}
