package com.privenex.document.slide;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import app.config.FeatureFlags;
import app.log.BitmapActivity;
import com.privenex.document.extension.actionbar.ActionBarController;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_DIRECTION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_ROTATE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SCALE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SHAPE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SPOKES_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRANSPARENT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_VANISHING_POINT_TYPE;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.ResourceIds;

/**
 * The activity keeps the effect and detail option buttons together with the current animation
 * settings, and reflects those settings in which buttons show as selected.
 */
public class SlideAnimationAddActivity extends BitmapActivity implements RadioGroup.OnCheckedChangeListener,
		EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE,
		ActionBarController.Callback
{
	// UI
	private ImageButton			animationButton = null;
	private ImageButton			closeButton= null;
	/**
	 * secondaryOptionButton holds the effectButtons entry that selectCurrentOptions last marked
	 * selected. It stays null until some branch matches.
	 */
	private ImageButton			secondaryOptionButton = null;
	/**
	 * primaryOptionButton holds the detailButtons entry last marked selected. Only the shape,
	 * rotate and scale blocks set it.
	 */
	private ImageButton			primaryOptionButton = null;
	/**
	 * The length follows CLASS_OPTION_IDS, and the indexes returned by findClassIndex are applied
	 * to this array directly.
	 */
	private ImageButton[]       effectButtons = new ImageButton[CLASS_OPTION_IDS.length];
	/**
	 * The length follows PRESET_OPTION_IDS, and the indexes returned by findPresetIndex are
	 * applied to this array directly.
	 */
	private ImageButton[]	    detailButtons = new ImageButton[PRESET_OPTION_IDS.length];
	/**
	 * The array has two slots. Only slot 0 is read in selectCurrentOptions, where it decides which
	 * category's buttons get selected.
	 */
	private LinearLayout[]		categoryLayouts = new LinearLayout[2];
	/**
	 * These layouts are matched against categoryLayouts[0] by identity. Assigning a new object to
	 * one of these fields, without also assigning it to the array, breaks that match.
	 */
	private LinearLayout		flyLayout = null;
	private LinearLayout		floatLayout = null;
	private LinearLayout		fly4Layout = null;
	private LinearLayout		splitLayout = null;
	private LinearLayout		shapeLayout = null;
	private LinearLayout		wheelLayout = null;
	private LinearLayout		randomBarLayout = null;
	private LinearLayout		zoomLayout = null;
	private LinearLayout		rotateLayout = null;
	private LinearLayout		scaleLayout = null;
	private LinearLayout		opacityLayout = null;
	
	
	// animation data
	private ANIMATION_DIRECTION_TYPE 			directionType = ANIMATION_DIRECTION_TYPE.NONE;
	private ANIMATION_SHAPE_TYPE 				shapeType = ANIMATION_SHAPE_TYPE.NONE;
	private ANIMATION_SPOKES_TYPE 				spokesType = ANIMATION_SPOKES_TYPE.NONE;
	private ANIMATION_VANISHING_POINT_TYPE 		vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.NONE;
	private ANIMATION_EXT_PRESET_ID_TYPE		extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	private ANIMATION_EXT_PRESET_SUB_TYPE		extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
	private ANIMATION_TRANSPARENT_TYPE			transparentType = ANIMATION_TRANSPARENT_TYPE.NONE;
	private ANIMATION_SCALE_TYPE				scaleType = ANIMATION_SCALE_TYPE.NONE;
	/**
	 * scaleY is always read together with scaleType. The pair decides both scale buttons, and
	 * neither field alone is enough.
	 */
	private ANIMATION_SCALE_TYPE				scaleY = ANIMATION_SCALE_TYPE.NONE;
	private ANIMATION_ROTATE_TYPE				rotateType = ANIMATION_ROTATE_TYPE.NONE;
		
	
	// Marks the option buttons that match the current animation settings as selected.
	private void selectCurrentOptions ()
	{
		// The feature flag decides which fields describe the chosen effect. When it is on, fly,
		// float, fly4, split, shape, wheel, random bar and zoom read extPresetSubType and
		// extPresetIdType. When it is off they read directionType, shapeType, spokesType and
		// vanishingPointType. Rotate, scale and opacity read the same fields in both branches, so
		// those three blocks exist twice and the two copies have to be kept in step.
		if ( FeatureFlags.isExportEnabled() )
		{
			// Only categoryLayouts[0] is consulted, and it is compared by reference, so it must be
			// the very object held in one of the layout fields. If it matches none of them, or the
			// stored value matches no branch, nothing is selected and secondaryOptionButton and
			// primaryOptionButton keep whatever they held before. Selection is only ever set to
			// true in this method, never cleared.
			if ( categoryLayouts[0] == flyLayout )
			{
				// Each of the eight fly buttons stands for two sub types. For example, FROM_BOTTOM
				// and TO_TOP both select fly_01, and FROM_TOPRIGHT and TO_BOTTOMLEFT both select
				// fly_06.
				if(this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM || this.extPresetSubType == ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOP)  
				{
					// The returned index is used without a range check. For this id it has to lie
					// between 0 and effectButtons.length - 1, and that slot must already hold a
					// button. Otherwise the line throws ArrayIndexOutOfBoundsException or
					// NullPointerException.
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
				// FLOAT_UP selects 2_fly_01 and FLOAT_DOWN selects 2_fly_02. Other values leave
				// this block unselected.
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
				// The four-direction fly matches FROM_ values only. A TO_ value leaves no button
				// selected in this block.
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
				// HORIZONTAL_IN, HORIZONTAL_OUT, VERTICAL_IN and VERTICAL_OUT map to split_01
				// through split_04 in that order.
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
				// Shape makes two independent selections. IN or OUT chooses the effect button, and
				// the preset id below chooses the detail button. Either can match while the other
				// does not.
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
				
				// This is a separate if chain, so the detail button is chosen even when neither IN
				// nor OUT matched above.
				if (this.extPresetIdType == ANIMATION_EXT_PRESET_ID_TYPE.CIRCLE)
				{
					// Shape presets use detailButtons through findPresetIndex. CIRCLE, BOX,
					// DIAMOND and PLUS map to shape_03 through shape_06 in that order.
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
				// SPOKES_8 takes wheel_05, directly after SPOKES_4, so the button number is not
				// the spoke count.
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
				// HORIZONTAL selects randombar_01 and VERTICAL selects randombar_02.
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
				// OBJECT_CENTER selects zoom_01 and SLIDE_CENTER selects zoom_02.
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
				// Rotate also selects two buttons. The direction picks the effect button:
				// rotate_01 for clockwise and rotate_02 for counterclockwise. The angle picks the
				// detail button: 90 gives rotate_03, 180 gives rotate_04, 360 gives rotate_05 and
				// 720 gives rotate_06. COUNTERCLOCKWISE_360, for example, selects rotate_02 and
				// rotate_05.
				if( this.rotateType == ANIMATION_ROTATE_TYPE.CLOCKWISE_90 )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_rotate_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					// index is reused here for the second lookup. This lookup goes through
					// findPresetIndex and detailButtons. Pairing findClassIndex with
					// detailButtons, or the reverse, would index the wrong array.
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
				// Scale selects two buttons from the pair scaleType and scaleY. The effect button
				// says which side varies: scale_01 when only scaleType differs from NORMAL,
				// scale_02 when only scaleY does, and scale_03 when both hold the same non-NORMAL
				// value. The detail button gives the size: SNIPPETY takes scale_04, SMALL
				// scale_05, LARGE scale_06 and HUGE scale_07. For example, scaleType NORMAL with
				// scaleY LARGE selects scale_02 and scale_06. Both NORMAL, or two different
				// non-NORMAL values such as SMALL with LARGE, match no branch and select nothing.
				if( this.scaleType == ANIMATION_SCALE_TYPE.SNIPPETY && scaleY == ANIMATION_SCALE_TYPE.NORMAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_04);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.SMALL && scaleY == ANIMATION_SCALE_TYPE.NORMAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_05);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.LARGE && scaleY == ANIMATION_SCALE_TYPE.NORMAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_06);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.HUGE && scaleY == ANIMATION_SCALE_TYPE.NORMAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_07);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.NORMAL && scaleY == ANIMATION_SCALE_TYPE.SNIPPETY )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_04);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.NORMAL && scaleY == ANIMATION_SCALE_TYPE.SMALL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_05);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.NORMAL && scaleY == ANIMATION_SCALE_TYPE.LARGE )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_06);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.NORMAL && scaleY == ANIMATION_SCALE_TYPE.HUGE )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_07);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.SNIPPETY && scaleY == ANIMATION_SCALE_TYPE.SNIPPETY )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_04);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.SMALL && scaleY == ANIMATION_SCALE_TYPE.SMALL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_05);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.LARGE && scaleY == ANIMATION_SCALE_TYPE.LARGE )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_06);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.HUGE && scaleY == ANIMATION_SCALE_TYPE.HUGE )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_07);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
			}
			else if ( categoryLayouts[0] == opacityLayout )
			{
				// QUARTER, HALF, THREE_QUARTER and FULL map to opacity_01 through opacity_04 in
				// that order. Any other value, including NONE, selects nothing.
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
			// With the flag off, the same layouts are matched against different fields.
			// directionType covers fly, float, fly4, split, random bar and shape in/out. shapeType
			// covers the shape preset, spokesType covers wheel and vanishingPointType covers zoom.
			if ( categoryLayouts[0] == flyLayout )
			{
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
				// In/out comes from directionType here and the shape from shapeType. These two
				// values are checked in separate chains, just as in the flag-on branch.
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
				// Wheel reads spokesType in this branch, while the flag-on branch reads the
				// SPOKES_ values from extPresetSubType.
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
				// Random bar reads HORIZONTAL and VERTICAL from directionType in this branch.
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
				// Zoom reads vanishingPointType in this branch, while the flag-on branch reads
				// OBJECT_CENTER and SLIDE_CENTER from extPresetSubType.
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
				// This is the same rotate mapping as the flag-on branch, and it reads the same
				// rotateType field.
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
				// This is the same scale mapping as the flag-on branch, and it reads the same
				// scaleType and scaleY pair.
				if( this.scaleType == ANIMATION_SCALE_TYPE.SNIPPETY && scaleY == ANIMATION_SCALE_TYPE.NORMAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_04);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.SMALL && scaleY == ANIMATION_SCALE_TYPE.NORMAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_05);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.LARGE && scaleY == ANIMATION_SCALE_TYPE.NORMAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_06);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.HUGE && scaleY == ANIMATION_SCALE_TYPE.NORMAL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_01);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_07);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.NORMAL && scaleY == ANIMATION_SCALE_TYPE.SNIPPETY )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_04);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.NORMAL && scaleY == ANIMATION_SCALE_TYPE.SMALL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_05);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.NORMAL && scaleY == ANIMATION_SCALE_TYPE.LARGE )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_06);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.NORMAL && scaleY == ANIMATION_SCALE_TYPE.HUGE )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_02);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_07);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.SNIPPETY && scaleY == ANIMATION_SCALE_TYPE.SNIPPETY )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_04);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.SMALL && scaleY == ANIMATION_SCALE_TYPE.SMALL )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_05);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.LARGE && scaleY == ANIMATION_SCALE_TYPE.LARGE )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_06);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
				else if( this.scaleType == ANIMATION_SCALE_TYPE.HUGE && scaleY == ANIMATION_SCALE_TYPE.HUGE )
				{
					int index = findClassIndex(ResourceIds.ico_ani_option_scale_03);
					effectButtons[index].setSelected(true);
					secondaryOptionButton = effectButtons[index];
					int index2 = findPresetIndex(ResourceIds.ico_ani_option_scale_07);
					detailButtons[index2].setSelected(true);
					primaryOptionButton = detailButtons[index2];
				}
			}
			else if ( categoryLayouts[0] == opacityLayout )
			{
				// This is the same opacity mapping as the flag-on branch, and it reads the same
				// transparentType field.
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

}
