package com.privenex.document.slide;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import app.config.FeatureFlags;
import app.log.BitmapActivity;
import com.privenex.document.extension.actionbar.DocumentActionBar5;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_DIRECTION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_PRESET_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_ROTATE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SCALE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SHAPE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SPOKES_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRANSPARENT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRIGGER_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_VANISHING_POINT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.SLIDE_EFFECT_STOP_TYPE;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class SlideAnimationAddActivity extends BitmapActivity implements RadioGroup.OnCheckedChangeListener, EvListener.EngineDrawListener, EvListener.PptEditorListener, E.EV_SLIDESHOW_PLAY_TYPE, DocumentActionBar5.ActionListener
{
	private int slideIndex = 1;
	private EvInterface evInterface = null;

	private boolean autoStart = true;
	private int effectIndex = 0;   // 해당 효과의 인덱스..

	private ImageButton animationButton = null;	     // 애니메이션 버튼
	private ImageButton entrance08Button = null;
	private ImageButton boldFlashButton = null;
	private LinearLayout appealLayout = null;	// 어필 효과 레이아웃
	private LinearLayout emphasisLayout = null;
	private LinearLayout exitLayout = null;
	private LinearLayout layoutPath = null;

	private Button appealTab = null;
	private Button emphasisTab = null;
	private Button exitTab = null;
	private Button routeTab = null;

	private RadioButton clickEffectRadio = null;

	private ANIMATION_TYPE animationType = ANIMATION_TYPE.NONE;
	private ANIMATION_DIRECTION_TYPE directionType = ANIMATION_DIRECTION_TYPE.NONE;
	private ANIMATION_SHAPE_TYPE shapeType = ANIMATION_SHAPE_TYPE.NONE;
	private ANIMATION_SPOKES_TYPE spokesType = ANIMATION_SPOKES_TYPE.NONE;
	private ANIMATION_VANISHING_POINT_TYPE vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.NONE;
	private ANIMATION_PRESET_TYPE presetType = ANIMATION_PRESET_TYPE.NONE;
	private ANIMATION_EXT_PRESET_CLASS_TYPE extPresetClassType = ANIMATION_EXT_PRESET_CLASS_TYPE.NONE;
	private ANIMATION_EXT_PRESET_ID_TYPE extPresetIdType = ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	private ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
	private ANIMATION_TRIGGER_TYPE triggerType = ANIMATION_TRIGGER_TYPE.WITHEFFECT;		// 시작(트리거)..
	private int delayValue = 0;	                                            // 딜레이 값..
	private int delayValue2 = 0;
	private int color = 0;	
	private ANIMATION_TRANSPARENT_TYPE transparentType = ANIMATION_TRANSPARENT_TYPE.NONE;		// 투명한 정도..
	private ANIMATION_SCALE_TYPE scaleType = ANIMATION_SCALE_TYPE.NONE;		// 크기조절..
	private ANIMATION_SCALE_TYPE scaleY = ANIMATION_SCALE_TYPE.NONE;
	private ANIMATION_ROTATE_TYPE rotateType = ANIMATION_ROTATE_TYPE.NONE;		// 각도..

	private boolean isPreviewing = false;

    protected SlideShowSurfaceView slideShowSurface = null;
    protected SlideShowGLSurfaceView slideShowGLSurface = null;
    private boolean surfaceReady = true;    

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		int tabIndex = savedInstanceState.getInt("CURRENT_TAB", 0);
		if ( FeatureFlags.isExportEnabled() )
		{
			// values()[n] throws ArrayIndexOutOfBoundsException if the stored ordinal is out of
			// range. The ordinals come from onSaveInstanceState, so the enum order must match
			// between save and restore. In this mode the same keys hold the class and id types.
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
			// When the saved tab code equals the ordinal of the selected class, updateAllViews
			// rebuilds the screen. Otherwise only the tab is shown: 1, 3 and 5 select their tabs,
			// and any other code falls back to the appeal tab.
			if(tabIndex != extPresetClassType.ordinal() )
			{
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
			// This mode has no route branch, so a saved code of 5 restores the appeal tab.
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

		// This runs after onCreate, so the tab and layout fields are already bound when they are
		// used above.
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registers this activity in the middle listener slot on every resume, so the registration
		// holds after returning from another screen; the other slots get null.
		EvInterface.getInterface().ISetListener(null, this, null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState){
		if( FeatureFlags.isExportEnabled() )
		{
			// The initial 5 is always overwritten. Tab codes are emphasis 1, exit 3, route 5 and
			// appeal 4; restore sends any code other than 1, 3 or 5 to the appeal tab.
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

	public void onTabclick(View view)
	{
        // Stops any running effect preview before the tabs switch.
        SlideAPI.getInstance().stopSlideEffect(SLIDE_EFFECT_STOP_TYPE.NORMAL);


		appealLayout.setVisibility(View.GONE);
		emphasisLayout.setVisibility(View.GONE);
		exitLayout.setVisibility(View.GONE);
		layoutPath.setVisibility(View.GONE);

		appealTab.setSelected(false);
		emphasisTab.setSelected(false);
		exitTab.setSelected(false);
		routeTab.setSelected(false);

		// The detail panel is hidden first and shown again only when the opened tab matches the
		// class already chosen. The route tab never shows details. Outside export mode there is no
		// route branch, so that tab leaves every layout hidden.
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

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if(hasFocus){
			if(evInterface!=null){
				// Registers again when focus returns, but only once evInterface is set.
				evInterface.ISetListener(null, this, null);
			}
		}
	}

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
             // Before N the layout follows the reported orientation instead of the aspect ratio.
             int orientation = getResources().getConfiguration().orientation;
            if(orientation == 1)		//< ORIENTATION_PORTRAIT
            	setContentView(LayoutRes.slide_show_animation_add);
            else
            	setContentView(LayoutRes.slide_show_animation_add_landscape);
        }
    }

	/**
	 * Linear scan. An unknown id returns 0, the same as the first icon, so a caller cannot tell a
	 * miss from index 0.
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
	 * Same rule as findPresetIndex: a miss returns 0.
	 */
	private int findClassIndex(final int id){
		for(int i = 0; i < effectIcons.length; i++){
			if(effectIcons[i] == id){
				return i;
			}
		}
		return 0;
	}

	protected void setSlideShowVisible(final boolean visible){
		// Returns when the state already matches, so repeated calls neither sleep again nor
		// redraw.
		if(surfaceReady == visible){
			return;
		}

		// Assigns the new state and branches on it in one step: true hides slideShowSurface, false
		// shows it and draws a frame into it.
		if(surfaceReady = visible){
            // 첫 그리기 상태를 해제하고 잠시 대기
            if( slideShowGLSurface.isFirstDraw() )
            {
                // Clearing the first-draw flag is followed by a 200 ms sleep on the calling
                // thread; any exception is only printed, and the visibility change still happens.
                try
                {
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

	@Override
	public void applyAnimationAndFinish(int selectedTab)
	{
		// Stops the preview and swaps the surfaces before the result is built.
		if(slideShowGLSurface.getVisibility() == View.VISIBLE)	
		{
            SlideAPI.getInstance().stopSlideEffect(SLIDE_EFFECT_STOP_TYPE.NORMAL);
			setSlideShowVisible(false);
		}

		isPreviewing = true;

		Intent intent = new Intent();
		if( autoStart )
		{
			if ( FeatureFlags.isExportEnabled() )
			{
				// The receiver reads this array by position, so the order must not change. The
				// export layout has 12 entries and the other layout has 15. In both, element 0 is
				// slideIndex when autoStart is set and effectIndex otherwise.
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

		// The result is set before closeAndFinish, so the caller receives RESULT_OK with the
		// array.
		setResult(RESULT_OK, intent);
		closeAndFinish();
	}

	/**
	 * With all set, direction and the extended sub-type are also cleared; otherwise those two keep
	 * their values while the rest go back to NONE.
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
}
