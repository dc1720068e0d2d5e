/*
 * Declares the slide-show API: enums that name animation effects, directions, triggers,
 * transitions and playback moves; three inner data classes that carry animation, transition and
 * slide-show settings; and abstract operations for page effects, notes, animations and playback.
 * SlideApiImpl provides the implementation, and getInstance creates one shared instance on first
 * use. The data classes are non-static inner classes, so creating one needs an enclosing SlideAPI
 * object, such as the one getInstance returns.
 */
package com.privenex.engine.api.slide;

import app.share.DocTypeBase;
import com.privenex.office.evengine.EV;

public abstract class SlideAPI extends DocTypeBase
{
	//##############################################################################################################
	// TYPE DEFINITIONS
	//##############################################################################################################
	
	public enum ANIMATION_TYPE
	{
		NONE,
		APPEAR,
		FADE,
		FLY_IN,
		FLOAT_IN,
		BREAKS,
		WIPE,
		SHAPES,
		WHEEL,
		RANDOM_BARS,
		GROW_TURN,
		ZOOM,
		ROTATE,
		BOUNCE,
		PULSE,
		COLOR_PULSE,
		TEETER,
		GROW_SHRINK,
		DESATURATE,
		DARKEN,
		LIGHTEN,
		TRANSPARENCY,
		OBJECT_COLOR,
		COMPLEMENTARY_COLOR,
		LINE_COLOR,
		FILL_COLOR,
		BRUSH_COLOR,
		FONT_COLOR,
		UNDERLINE,
		BOLD_FLASH,
		BOLD_REVEAL,
		WAVES,
		BLINK,
		DISAPPEAR,
		FLY_OUT,
		FLOAT_OUT,
		SHRINK_TURN,
		LINEDOWN,
		OVALDOWN,
		ROTATEDOWN,
		REPEATHORIZONTALFIGU,
		BUZZSAW,
		NOT_SUPPORT,
	}
	
	/**
	 * Its 27 constants, from NONE at ordinal 0 to VERTICAL_OUT at 26, appear in the same order at
	 * the start of ANIMATION_EXT_PRESET_SUB_TYPE, so a shared name has the same ordinal in both.
	 */
	public enum ANIMATION_DIRECTION_TYPE
	{
		NONE,
		FROM_BOTTOM,
		FROM_LEFT,
		FROM_RIGHT,
		FROM_TOP,
		FROM_BOTTOMLEFT,
		FROM_BOTTOMRIGHT,
		FROM_TOPLEFT,
		FROM_TOPRIGHT,
		TO_BOTTOM,
		LEFT,
		RIGHT,
		TO_TOP,
		TO_BOTTOMLEFT,
		TO_DOWNRIGHT,
		TO_TOPLEFT,
		TO_TOPRIGHT,
		FLOAT_UP,
		FLOAT_DOWN,
		HORIZONTAL,
		VERTICAL,
		IN,
		OUT,	
		HORIZONTAL_IN,
		HORIZONTAL_OUT,
		VERTICAL_IN,
		VERTICAL_OUT
	}
	
	public enum ANIMATION_SHAPE_TYPE
	{
		NONE,
		CIRCLE,
		BOX,
		DIAMOND,
		PLUS
	}
	
	public enum ANIMATION_SPOKES_TYPE
	{
		NONE,
		SPOKES_1,
		SPOKES_2,
		SPOKES_3,
		SPOKES_4,
		SPOKES_8
	}
	
	public enum ANIMATION_VANISHING_POINT_TYPE
	{
		NONE,
		OBJECT_CENTER,
		SLIDE_CENTER
	}
	
	/**
	 * Has CUSTOM_PATH between PATH and VERB, which ANIMATION_EXT_PRESET_CLASS_TYPE lacks, so VERB
	 * is ordinal 7 here and 6 there.
	 */
	public enum ANIMATION_PRESET_TYPE
	{
		NONE,
		EMPHASIS,
		ENTERANCE,
		EXIT,
		MEDIACALL,
		PATH,
		CUSTOM_PATH,
		VERB
	}
	
	public enum ANIMATION_EXT_PRESET_CLASS_TYPE
	{
		NONE,
		EMPHASIS,
		ENTERANCE,
		EXIT,
		MEDIACALL,
		PATH,
		VERB
	}
	
	/**
	 * Lists the ANIMATION_TYPE names without SHAPES and then appends the four shape names. From
	 * WHEEL on, each shared name therefore sits one ordinal lower than in ANIMATION_TYPE: WHEEL is
	 * 8 there and 7 here.
	 */
	public enum ANIMATION_EXT_PRESET_ID_TYPE
	{
		NONE,
		APPEAR,
		FADE,
		FLY_IN,
		FLOAT_IN,
		BREAKS,
		WIPE,
		WHEEL,
		RANDOM_BARS,
		GROW_TURN,
		ZOOM,
		ROTATE,
		BOUNCE,
		PULSE,
		COLOR_PULSE,
		TEETER,
		GROW_SHRINK,
		DESATURATE,
		DARKEN,
		LIGHTEN,
		TRANSPARENCY,
		OBJECT_COLOR,
		COMPLEMENTARY_COLOR,
		LINE_COLOR,
		FILL_COLOR,
		BRUSH_COLOR,
		FONT_COLOR,
		UNDERLINE,
		BOLD_FLASH,
		BOLD_REVEAL,
		WAVES,
		BLINK,
		DISAPPEAR,
		FLY_OUT,
		FLOAT_OUT,
		SHRINK_TURN,
		LINEDOWN,
		OVALDOWN,
		ROTATEDOWN,
		REPEATHORIZONTALFIGU,
		BUZZSAW,
		NOT_SUPPORT,
		CIRCLE,
		BOX,
		DIAMOND,
		PLUS
	}
	
	/**
	 * The 27 direction names are followed by the spoke counts at ordinals 27 to 31 and the two
	 * vanishing points at 32 and 33.
	 */
	public enum ANIMATION_EXT_PRESET_SUB_TYPE
	{
		NONE,
		FROM_BOTTOM,
		FROM_LEFT,
		FROM_RIGHT,
		FROM_TOP,
		FROM_BOTTOMLEFT,
		FROM_BOTTOMRIGHT,
		FROM_TOPLEFT,
		FROM_TOPRIGHT,
		TO_BOTTOM,
		LEFT,
		RIGHT,
		TO_TOP,
		TO_BOTTOMLEFT,
		TO_DOWNRIGHT,
		TO_TOPLEFT,
		TO_TOPRIGHT,
		FLOAT_UP,
		FLOAT_DOWN,
		HORIZONTAL,
		VERTICAL,
		IN,
		OUT,	
		HORIZONTAL_IN,
		HORIZONTAL_OUT,
		VERTICAL_IN,
		VERTICAL_OUT,
		SPOKES_1,
		SPOKES_2,
		SPOKES_3,
		SPOKES_4,
		SPOKES_8,
		OBJECT_CENTER,
		SLIDE_CENTER,
	}

	/**
	 * Unlike most enums here it has no NONE, so CLICKEFFECT is ordinal 0.
	 */
	public enum ANIMATION_TRIGGER_TYPE
	{
		CLICKEFFECT,
		WITHEFFECT,
		AFTETEFFECT, 		
	}

	public enum ANIMATION_TRANSPARENT_TYPE
	{
		NONE,
		QUARTER,
		HALF,
		THREE_QUARTER,
		FULL
	}

	public enum ANIMATION_SCALE_TYPE
	{
		NONE,
		SNIPPETY,
		SMALL,
		NORMAL,
		LARGE,
		HUGE
	}
	
	public enum ANIMATION_ROTATE_TYPE
	{
		NONE,
		CLOCKWISE_90,
		CLOCKWISE_180,
		CLOCKWISE_360,
		CLOCKWISE_720,
		COUNTERCLOCKWISE_90,
		COUNTERCLOCKWISE_180,
		COUNTERCLOCKWISE_360,
		COUNTERCLOCKWISE_720
	}	
	public enum ANIMATION_COUNT_TYPE
	{
		LIST,
		FRAME,
		FRAME_INDEX,
	}
	public enum SLIDE_EFFECT_STOP_TYPE
	{
		NORMAL,
		NEXT_WAITING,
		PREV_WAITING,
		END_WAITING,
	}	
	
	public enum TRANSITION_EFFECT_TYPE
	{
		NONE,
		CROP,
		FADE,
		PUSH,
		WIPE,
		BREAKS,
		APPEAR,
		RANDOMBARS,		
		SHAPES,
		UNCOVER,
		COVER,
		BLINK,
		DISSOLVE,
		CHECKERBOARD,
		BLINDS,
		CLOCK,
		WATER,
		HONEYCOMB,
		GLITTER,
		MAIZE,
		SHRED,				
		SWITCH,
		FLIP,
		GALLERY,
		CUBE,
		DOORS,
		BOX,
		ZOOM,
		GOTO,				
		FERRISWHEEL,
		CONVEYOR,
		ROTATE,
		WINDOW,
		ORBIT,
		FLYTHROUGH,
		FALLOVER,	
		DRAPE,		
		CURTAINS,
		WIND,
		PRESTIGE,
		FRACTURE,
		CRUSH,
		PEELOFF,
		PAGECURL,	
		AIRPLANE,		
		ORIGAMI,
		COMB,
		RANDOM,
		ETC, 
	}	
	public enum TRANSITION_OPTION_TYPE
	{
		NONE,
		SOFTEN,
		THROUGH_BLACK,
		FROM_RIGHT,
		FROM_TOP,
		FROM_LEFT,
		FROM_BOTTOM,
		FROM_TOPRIGHT,
		FROM_TOPLEFT,
		FROM_BOTTOMLEFT,
		FROM_BOTTOMRIGHT,
		CENTER,
		RIGHT,
		LEFT,
		SMOOTHLY_FROM_RIGHT,
		SMOOTHLY_FROM_LEFT,
		THROUGH_BLACK_FROM_RIGHT,
		THROUGH_BLACK_FROM_LEFT,
		HEXAGONS_FROM_RIGHT,
		HEXAGONS_FROM_TOP,			
		HEXAGONS_FROM_BOTTOM,
		HEXAGONS_FROM_LEFT,
		DIAMONDS_FROM_RIGHT,
		DIAMONDS_FROM_TOP,
		DIAMONDS_FROM_BOTTOM,
		DIAMONDS_FROM_LEFT,
		VERTICAL,
		HORIZONTAL,
		VERTICAL_IN,
		VERTICAL_OUT,
		HORIZONTAL_IN,
		HORIZONTAL_OUT,					
		STRIPS_IN,
		STRIPS_OUT,				
		PARTICLES_IN,
		PARTICLES_OUT,	
		IN,
		OUT,					
		IN_WITH_BOUNCE,	
		OUT_WITH_BOUNCE,			
		CIRCLE,
		DIAMOND,	
		PLUS,	
 		CLOCKWISE,
 		COUNTER_CLOCKWISE,
 		WEDGE,
		PAGECURLDOUBLE_LEFT,
		PAGECURLDOUBLE_RIGHT,
		PAGECURLSINGLE_LEFT,
		PAGECURLSINGLE_RIGHT,
	}	

	/**
	 * isNoneEffect takes this enum, while slideShowPlay takes its play type as an int.
	 */
	public enum SLIDE_SHOW_PLAY_TYPE
	{
		PREV,
		NEXT,
		FIRST,
		LAST,
		PAGE,
	}	

	/**
	 * Non-static inner class, so outside SlideAPI it is created with instance.new AnimationInfo()
	 * on a SlideAPI object. Fields that are never set keep Java defaults: the enum fields read as
	 * null and the numbers as 0.
	 */
	public class AnimationInfo
	{
		public ANIMATION_TYPE		type;
		public ANIMATION_DIRECTION_TYPE direction;
		public ANIMATION_SHAPE_TYPE shape;
		public ANIMATION_SPOKES_TYPE spokes;
		public ANIMATION_VANISHING_POINT_TYPE vanishingPoint;
		public ANIMATION_PRESET_TYPE presetType;
		public ANIMATION_EXT_PRESET_CLASS_TYPE	extPresetClass;
		public ANIMATION_EXT_PRESET_ID_TYPE		extPresetId;
		public ANIMATION_EXT_PRESET_SUB_TYPE	extPresetSubType;
		public ANIMATION_TRANSPARENT_TYPE transparent;
		public ANIMATION_TRIGGER_TYPE trigger;
		public ANIMATION_SCALE_TYPE scaleX;
		public ANIMATION_SCALE_TYPE scaleY;
		public ANIMATION_ROTATE_TYPE rotate;
		public int		nPresetFlag;
		public int 		delay;
		public int 		duration;
		public int 		speed;
		public int 		repeat;
		public int 		order;		
		public long 	soundId;
		public int		pageNum;
		public long		color;
		public int		frameType;
		public int		frameId;

		public AnimationInfo()
		{
			nPresetFlag = 0;
		}
	}
	/**
	 * Also a non-static inner class; its two enum fields start as null and its numeric fields as 0
	 * until they are set.
	 */
	public class TransitionInfo
	{
		public TRANSITION_EFFECT_TYPE effectType;
		public TRANSITION_OPTION_TYPE optionType;		

		public int speed;
		public int duration;		
		public int advanceTime;
		public int flags;		
		public int soundType;
		public int elapsedTime;
	}
	/**
	 * A non-static inner class: the slide-show surface size, the page shown, the drawing offset,
	 * the effect (play) type and whether to redraw, in the order ISlideShowStart takes them.
	 */
	public class SlideEffectInfo
	{
		public int width;
		public int height;
		public int pageNum;
		public int offsetX;
		public int offsetY;
		public int effectType;
		public boolean redraw;	
	}

	
	//##############################################################################################################
	// PUBLIC METHODS
	//##############################################################################################################

	public abstract SlideEffectInfo 	newSlideInfo(); 
	public abstract void				addSlideInfo(SlideEffectInfo sInfo);
	public abstract void				updateSlideInfo(SlideEffectInfo sInfo);
	public abstract void				setPageEffect(int nPageNum, TransitionInfo tInfo);
	public abstract TransitionInfo		getPageEffect(int nPageNum);
	public abstract void				reset();
	public abstract void				setSlideNote(String text); 
	public abstract String				getSlideNote(int nPageNum); 
	

	/**
	 * Takes the engine's EV.ANIMATION_INFO struct and returns it as this API's AnimationInfo type.
	 */
	public abstract AnimationInfo 		convertAnimationInfo(EV.ANIMATION_INFO sInfo); 
	
	public abstract AnimationInfo		getAnimationInfo(int nIndex);
	public abstract int 				getAnimationCount(ANIMATION_COUNT_TYPE lType, int nIndex);
	public abstract void				addAnimationInfo(AnimationInfo sInfo);
	public abstract void 				setAnimationInfo(AnimationInfo sInfo, boolean add);	
	public abstract void 				selectObject(int nFrameId);
	
	/**
	 * applyEffect and clearEffect take the same four arguments: a number, the previous and next
	 * effect numbers, and a preview flag.
	 */
	public abstract void				applyEffect(int nNum, int nPrevEffectNum, int nNextEffectNum, boolean preview);
	public abstract void				clearEffect(int nNum, int nPrevEffectNum, int nNextEffectNum, boolean preview);
	public abstract void 				stopEffect(SLIDE_EFFECT_STOP_TYPE sType);
	public abstract boolean				isNoneEffect(SLIDE_SHOW_PLAY_TYPE pType, int nIndex);
	public abstract boolean				hasAnimation(boolean add);	
	public abstract boolean				isNextEffect();
	/** Plays the show: a play type (E.EV_SLIDESHOW_PLAY_TYPE), a page, an effect and whether it is a preview. */
	public abstract void				slideShowPlay(int playType, int page, int effect, boolean preview);
	
	/**
	 * The constructor is package-private, so only classes in this package can subclass SlideAPI.
	 */
	SlideAPI(){}
	
	public static SlideAPI getInstance() {
		// The first check runs without locking, so calls return quickly once the instance exists.
		if( instance == null )
		{
			synchronized( SlideAPI.class )
			{
				// The second check runs under the lock and stops two threads that both saw null
				// from each creating an instance.
				if( instance == null )
				{
					instance = new SlideApiImpl();
				}
			}
		}
		return instance;
	}
	
	/**
	 * volatile lets the double-checked locking in getInstance hand other threads a fully built
	 * instance rather than a partly constructed one.
	 */
	private static volatile SlideAPI instance;	
}
