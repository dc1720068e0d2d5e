package com.privenex.document.slide;

import android.widget.ImageButton;

import app.log.BitmapActivity;
import com.privenex.document.extension.actionbar.DocumentActionBar5;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;

/**
 * Activity for slide transitions. The part shown here highlights the option icon that matches the
 * current transition effect and option.
 */
public class SlideTransitionActivity extends BitmapActivity implements EvListener.EngineDrawListener, EvListener.PptEditorListener, DocumentActionBar5.ActionListener
{
	private ImageButton effectButton = null;
	private ImageButton optionButton2 = null;
	private ImageButton pauseButton = null;

	// Current transition effect and option, used to highlight the matching option icon
	private SlideAPI.TRANSITION_EFFECT_TYPE transitionEffectType = SlideAPI.TRANSITION_EFFECT_TYPE.NONE;
	/**
	 * With both fields at NONE, the outer switch takes the NONE case and no icon is highlighted.
	 */
	private SlideAPI.TRANSITION_OPTION_TYPE transitionOptionType = SlideAPI.TRANSITION_OPTION_TYPE.NONE;
	
	/**
	 * Maps the pair (transitionEffectType, transitionOptionType) to one option icon id and marks
	 * that button selected. A pair that no case lists leaves the id at 0, so nothing is selected.
	 * This method only ever sets the selected state to true. It never clears a highlight left on
	 * another button by an earlier call.
	 */
	private void selectTransitionOptionIcon(){
		ImageButton transitionOptionIconButton = null;
		// 0 marks "no icon found". Android resource ids are never 0, so no real icon id can be
		// mistaken for it.
		int transitionOptionIconButtonId = 0;
		// Switching on an enum throws NullPointerException when the value is null. Both type
		// fields must stay non-null, which their NONE initial values give until something assigns
		// them.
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
			// The icon suffix does not follow the case order. Here FROM_RIGHT is _01, FROM_TOP
			// _02, FROM_LEFT _03 and FROM_BOTTOM _04, and the diagonal options take _05 to _08.
			// UNCOVER and WIPE use the same numbering. Keep each id paired with its case rather
			// than renumbering by position.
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
			// CROP is the only effect here where option NONE still selects an icon (cut_01). For
			// every other effect, NONE falls through to id 0.
			case NONE:
				transitionOptionIconButtonId = IdRes.ico_ani_option_cut_01;	
				break;
			case THROUGH_BLACK:
				transitionOptionIconButtonId = IdRes.ico_ani_option_cut_02;	
				break;
			}
			break;
		// These are the same three ids the BLINDS case assigns for these options. Either effect
		// therefore highlights the same clock buttons.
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
			// The same option value picks different icons depending on the effect. THROUGH_BLACK
			// selects fade_02 here but cut_02 under CROP, so the outer effect always decides the
			// icon.
			case THROUGH_BLACK:
				transitionOptionIconButtonId = IdRes.ico_ani_option_fade_02;	
				break;
			}
			break;
		case PUSH:
			// PUSH numbers its icons in case order (BOTTOM _01 to TOP _04), unlike COVER and WIPE.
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
			// For GALLERY, CONVEYOR and FERRISWHEEL, FROM_RIGHT takes _01 and FROM_LEFT _02.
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
			// CUBE, BOX, ORBIT and ROTATE share one numbering: RIGHT _01, BOTTOM _02, LEFT _03,
			// TOP _04.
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
			// MAIZE uses yet another order: LEFT _01, TOP _02, RIGHT _03, BOTTOM _04.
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
			// Here LEFT takes _01 and RIGHT _02. That is the reverse of the other RIGHT/LEFT
			// effects such as FLIP, SWITCH and WIND.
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
		
		if ( transitionOptionIconButtonId != 0 ){
			// findViewById returns null when the id is not in the current content view, and the
			// next line would then throw. Every id assigned above must exist in this activity's
			// layout, and it must be an ImageButton or the cast throws ClassCastException.
			transitionOptionIconButton = (ImageButton)findViewById(transitionOptionIconButtonId);
			transitionOptionIconButton.setSelected(true);
		}
	}

}
