package com.privenex.document.slide;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import app.log.BitmapActivity;
import com.privenex.document.extension.actionbar.DocumentActionBar5;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.StringRes;

/**
 * Activity holding the slide transition picker. It takes engine draw and PPT editor callbacks,
 * plus action bar actions, through the listener interfaces it implements. The static tables are
 * parallel lists of resource ids, so their order matters. transitionIconIds has 46 entries in the
 * order subtle 01-12, exciting 01-16, dynamic 01-07, exciting 17-27. transitionIconTextIds and
 * transitionTitleIds have 47 entries each, in the order subtle, exciting 01-27, dynamic, then one
 * extra entry. The dynamic and later exciting entries sit at different positions in the icon table
 * than in the two text tables. Reordering or inserting an entry in one table shifts the position
 * of every later entry in that table only.
 */
public class SlideTransitionActivity extends BitmapActivity implements EvListener.EngineDrawListener, EvListener.PptEditorListener, DocumentActionBar5.ActionListener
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
	 * The view fields below all start as null and hold nothing until they are looked up from the
	 * layout. Each one must be assigned before first use.
	 */
	private RadioButton effect01Radio = null;
	private RadioButton secondRadioButton = null;
	/**
	 * This field is separate from applyAllButton, which is an ImageButton. Setting up one does
	 * nothing to the other.
	 */
	private Button applyAllButton2 = null;
	private Button elapsedTimeButton = null;

	/**
	 * Engine interface for this screen. The explicit null matches Java's default for a field, so
	 * it stays null until assigned. Any call through it before then throws NullPointerException.
	 */
	private EvInterface evInterface = null;
	private ImageButton closeButton = null;

	private ImageButton previewButton = null;
	private ImageButton optionButton = null;
	private ImageButton optionButton2 = null;
	private ImageButton soundButton = null;

	/**
	 * Category tab buttons. The tab names match the subtle, exciting and dynamic groups in the
	 * static tables.
	 */
	private ImageButton noneTabButton = null;
	private ImageButton subtleTabButton = null;
	private ImageButton excitingTabButton = null;
	private ImageButton dynamicTabButton = null;
	private ImageButton advancedTabButton = null;

	private ImageButton nextPageButton = null;
	private ImageButton prevPageButton = null;
	private ImageButton stopButton = null;
	private ImageButton effectButton = null;
	private ImageButton pauseButton = null;
	/**
	 * This is a distinct field from applyAllButton2, which is a plain Button.
	 */
	private ImageButton applyAllButton = null;

	/**
	 * The numeric suffixes are not continuous. For example, 001, 008, 013, 017 and 023-026 have no
	 * field. So a suffix cannot be used as an index into the static tables.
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

	/**
	 * This tab button is declared apart from the other tabs but is set up like any other view
	 * field.
	 */
	private ImageButton basicTabButton = null;

	private ImageButton transitionButton015 = null;
	private ImageButton transitionButton016 = null;
	/**
	 * The field for 014 is declared after 015 and 016. None of these fields has an initializer
	 * that reads another, so declaration order has no effect.
	 */
	private ImageButton transitionButton014 = null;
	private ImageButton transitionButton018 = null;
	private ImageButton transitionButton019 = null;
	private ImageButton transitionButton020 = null;
	private ImageButton transitionButton021 = null;
	private ImageButton transitionButton022 = null;
	/**
	 * The suffix jumps from 022 to 027.
	 */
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
	/**
	 * The suffix jumps from 040 to 042.
	 */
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
	/**
	 * The suffix jumps from 077 to 081.
	 */
	private ImageButton transitionButton081 = null;
	private ImageButton transitionButton082 = null;
	private ImageButton transitionButton083 = null;
	private ImageButton transitionButton084 = null;
	private ImageButton transitionButton085 = null;
	/**
	 * The suffixes skip 086 here and 089 below.
	 */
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
	/**
	 * The suffix jumps from 137 to 139.
	 */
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
	/**
	 * This is the last numbered button, 154. Adding a transition means adding a field here and
	 * keeping the static tables' order in step.
	 */
	private ImageButton transitionButton154 = null;
}
