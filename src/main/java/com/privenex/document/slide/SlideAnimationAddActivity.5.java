package com.privenex.document.slide;

import android.widget.ImageButton;
import android.widget.RadioGroup;
import app.log.BitmapActivity;
import app.config.FeatureFlags;
import com.privenex.document.extension.actionbar.DocumentActionBar5;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_DIRECTION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_ROTATE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SCALE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SHAPE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SPOKES_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRANSPARENT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_VANISHING_POINT_TYPE;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;

/**
 * Slide animation picker screen. Option buttons update the pending animation settings held in the
 * fields below. Which fields get written depends on the export flag checked in
 * updateAnimationOption.
 */
public class SlideAnimationAddActivity extends BitmapActivity implements
			RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE,
			DocumentActionBar5.ActionListener
	{
	
	private ImageButton animationButton 		= null;	// 애니메이션 버튼
	/**
	 * Holds the selected direction or axis button of a two-part option: rotate_01/rotate_02, or
	 * scale_01 to scale_03. The amount branches read its id, so it must be non-null when an amount
	 * button is picked.
	 */
	private ImageButton secondaryOptionButton 		= null;	// 보조 option 버튼
	/**
	 * Holds the selected amount button of a two-part option: rotate_03 to rotate_06, or scale_04
	 * to scale_07. The direction and axis branches read its id. Only the export-path rotate_01 and
	 * scale_01 branches handle null.
	 */
	private ImageButton primaryOptionButton 		= null;	// 주 option 버튼
	
	// Option set
	private ANIMATION_TYPE 			animationType 		= ANIMATION_TYPE.NONE;
	/**
	 * Written only when the export flag is off. The export path keeps direction in
	 * extPresetSubType instead.
	 */
	private ANIMATION_DIRECTION_TYPE 	directionType 		= ANIMATION_DIRECTION_TYPE.NONE;
	private ANIMATION_SHAPE_TYPE 		shapeType 			= ANIMATION_SHAPE_TYPE.NONE;
	private ANIMATION_SPOKES_TYPE 	spokesType 			= ANIMATION_SPOKES_TYPE.NONE;
	private ANIMATION_VANISHING_POINT_TYPE 	vanishingPointType	= ANIMATION_VANISHING_POINT_TYPE.NONE;
	private ANIMATION_TRANSPARENT_TYPE transparentType	= ANIMATION_TRANSPARENT_TYPE.NONE;
	private ANIMATION_SCALE_TYPE 		scaleType 			= ANIMATION_SCALE_TYPE.NONE;
	/**
	 * scaleType acts as the horizontal scale and scaleY as the vertical one. Every branch that
	 * sets one also sets the other, so a pair such as LARGE/NORMAL stretches one axis only.
	 */
	private ANIMATION_SCALE_TYPE 		scaleY				= ANIMATION_SCALE_TYPE.NONE;
	private ANIMATION_ROTATE_TYPE		rotateType	 		= ANIMATION_ROTATE_TYPE.NONE;
	/**
	 * The export-path eight-way fly branches read this to choose between the entry side and the
	 * opposite side.
	 */
	private ANIMATION_EXT_PRESET_ID_TYPE 	extPresetIdType 	= ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	private ANIMATION_EXT_PRESET_SUB_TYPE 	extPresetSubType 	= ANIMATION_EXT_PRESET_SUB_TYPE.NONE;


	/**
	 * option 버튼에대한 애니메이션 적용 설정
	 * @param nSelectOptionId 선택한 애니메이션 option 버튼 id
	 */
	private void updateAnimationOption(int nSelectOptionId)
	{
		// The flag selects one of two parallel mappings. When it is set, direction, shape, spoke
		// and zoom choices go into the ext preset id and sub type. Otherwise they go into the
		// separate legacy fields. Both paths write rotateType, scaleType, scaleY and
		// transparentType the same way. Within one path each id matches at most one branch, and an
		// id that matches none changes nothing.
		if(FeatureFlags.isExportEnabled())		// ext preset 타입으로 설정
		{
			// 8방향 Fly
			if( nSelectOptionId == R.id.ico_ani_option_8_fly_01 )
			{
				// With FLY_IN, the button names the side the object enters from. For any other
				// preset id the opposite side is stored. For example, fly_01 gives FROM_BOTTOM for
				// FLY_IN and FROM_TOP otherwise. Buttons pair as opposites: 01/05, 02/06, 03/07
				// and 04/08.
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
				// Four-way fly ignores the preset id: each button always stores the same FROM_
				// side.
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
				// Float only has up and down, with no dependence on the preset id.
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP;
			}
			else if( nSelectOptionId == R.id.ico_ani_option_2_fly_02 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN;
			}
			
			// split 애니메이션
			else if( nSelectOptionId == R.id.ico_ani_option_split_01 )
			{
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
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.IN;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_shape_02 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.OUT;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_shape_03 )
			{
				// Shape buttons 03 to 06 replace the preset id itself, not the sub type. After one
				// of them, the eight-way fly branches compare against the shape id rather than
				// FLY_IN, so they take the non-FLY_IN side.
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
				// Wheel buttons 01 to 05 map to 1, 2, 3, 4 and 8 spokes.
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
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_randombar_02 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL;			
			}				
			
			// zoom 애니메이션
			else if( nSelectOptionId == R.id.ico_ani_option_zoom_01 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_zoom_02 )
			{
				extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER;		
			}
			
			// rotate 애니메이션
			else if(nSelectOptionId == R.id.ico_ani_option_rotate_01)
			{
				// Rotation combines a direction with an amount. rotate_01 is clockwise and
				// rotate_02 counterclockwise. The amount comes from the primary button: 03, 04, 05
				// and 06 give 90, 180, 360 and 720 degrees. For example, rotate_01 with rotate_05
				// as the primary button stores CLOCKWISE_360. With no primary button yet,
				// CLOCKWISE_90 is used.
				if(primaryOptionButton == null)
				{
					rotateType = ANIMATION_ROTATE_TYPE.CLOCKWISE_90;
				}
				else
				{
					// A primary id outside rotate_03 to rotate_06 leaves rotateType unchanged.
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
				// Only rotate_01 checks for null, so primaryOptionButton must already be set when
				// rotate_02 is picked.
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
				// Amount buttons keep the current direction from the secondary button. For
				// example, picking rotate_04 while rotate_02 is selected stores
				// COUNTERCLOCKWISE_180. Any other secondary id leaves rotateType unchanged, and
				// the secondary button must be non-null here.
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
				// With no amount button set yet, picking scale_01 leaves both scale fields
				// unchanged, unlike rotate_01, which falls back to a default.
				if(primaryOptionButton != null)
				{
					// Axis buttons work as follows. scale_01 scales horizontally: scaleType gets
					// the amount and scaleY stays NORMAL. scale_02 scales vertically and scale_03
					// scales both axes. Amount ids 04, 05, 06 and 07 map to SNIPPETY, SMALL, LARGE
					// and HUGE.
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
				// scale_02 and scale_03 read primaryOptionButton without a null check, so it must
				// be set before either axis is picked.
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
					// The chained assignment gives both axes the same amount for uniform scaling.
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
				// When an amount is picked, the axis comes from the secondary button. For example,
				// scale_06 with scale_02 selected gives NORMAL width and LARGE height. A secondary
				// id outside scale_01 to scale_03 leaves both fields unchanged.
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
				// Opacity buttons 01 to 04 map to QUARTER, HALF, THREE_QUARTER and FULL. The same
				// field and values are used in both paths.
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
				// The legacy path keys on animationType instead of the preset id. FLY_IN stores
				// the FROM_ side named by the button, and any other type stores an exit toward the
				// opposite side. For example, fly_01 stores FROM_BOTTOM for FLY_IN and TO_TOP
				// otherwise. The horizontal exits use RIGHT and LEFT, and the down-right exit uses
				// TO_DOWNRIGHT.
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
				// As in the export path, four-way fly does not depend on the animation type.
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
				directionType = ANIMATION_DIRECTION_TYPE.FLOAT_UP;
			}
			else if( nSelectOptionId == R.id.ico_ani_option_2_fly_02 )
			{
				directionType = ANIMATION_DIRECTION_TYPE.FLOAT_DOWN;
			}
			
			// split 애니메이션
			else if( nSelectOptionId == R.id.ico_ani_option_split_01 )
			{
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
				// In/out goes into directionType while the shape kind goes into shapeType, so both
				// are kept at once. The export path stores the shape in the preset id instead.
				directionType = ANIMATION_DIRECTION_TYPE.IN;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_shape_02 )
			{
				directionType = ANIMATION_DIRECTION_TYPE.OUT;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_shape_03 )
			{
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
				// Spoke counts go into their own field here rather than into the direction.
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
				directionType = ANIMATION_DIRECTION_TYPE.HORIZONTAL;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_randombar_02 )
			{
				directionType = ANIMATION_DIRECTION_TYPE.VERTICAL;			
			}				
			
			// zoom 애니메이션
			else if( nSelectOptionId == R.id.ico_ani_option_zoom_01 )
			{
				// Zoom origin goes into vanishingPointType, leaving directionType untouched.
				vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER;		
			}
			else if( nSelectOptionId == R.id.ico_ani_option_zoom_02 )
			{
				vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER;		
			}
			
			// rotate 애니메이션
			else if(nSelectOptionId == R.id.ico_ani_option_rotate_01)
			{
				// This path has no null fallback, so primaryOptionButton must be set before either
				// rotation direction is picked.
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
				// The direction comes from the secondary button, which must be non-null. Other ids
				// leave rotateType unchanged.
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
				// In this path scale_01 also reads primaryOptionButton unguarded. An amount id
				// outside scale_04 to scale_07 leaves both fields unchanged.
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
				// The axis comes from the secondary button, which must be set before an amount is
				// picked.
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
}
