/*
 * Shows and edits the options of one slide animation: it reads the animation of the page given by
 * the INDEX_NUM intent extra from SlideAPI, builds a list of option rows for that animation's
 * kind, and marks the row that matches the stored value. FeatureFlags.isExportEnabled() picks one
 * of two parallel paths throughout: the extended preset id and sub type, or the type, direction,
 * shape, spokes and vanishing point fields. addOption fills five parallel option arrays, and
 * addOptionViews turns them into AnimationOptionView rows. Each row's view id is the ordinal of
 * the enum value it stands for, so the click listener gets the value back with values()[id].
 * presetMode, set while filling, tells that listener which field a click updates, and a separate
 * radio group keeps one of three trigger buttons checked.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import app.config.FileUtils.FeatureFlags;
import app.log.BitmapActivity;
import app.util.DisplayUtil;

import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback.ActionListener;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_DIRECTION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_CLASS_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_ID_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_EXT_PRESET_SUB_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SHAPE_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_SPOKES_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TRIGGER_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_TYPE;
import com.privenex.engine.api.slide.SlideAPI.ANIMATION_VANISHING_POINT_TYPE;
import com.privenex.engine.api.slide.SlideAPI.AnimationInfo;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

/**
 * ppt 에서 animation 옵션 설정 액티비티.
 *
 */
public class SlideAnimationEffectActivity extends BitmapActivity implements OnCheckedChangeListener, ActionListener{
	
	/**
	 * Number of used slots in the five parallel option arrays below; slot i of each array
	 * describes the same option row.
	 */
	private int optionCount = 0;
	/**
	 * Enum ordinal of each option; it becomes the row's view id and is what the click listener and
	 * the label lookups index enum values() with.
	 */
	private int[] optionIds = new int[20];
	/**
	 * Selects which enum the label lookup reads the ordinal as: 0 direction or sub type, 1 shape
	 * or preset id, 2 spokes, 3 vanishing point.
	 */
	private int[] optionExtras = new int[20];
	/**
	 * Passed to each row's constructor; the rows built here start with false in this slot and in
	 * optionChecked.
	 */
	private boolean[] optionSelected = new boolean[20];
	private boolean[] optionChecked = new boolean[20];
	/**
	 * Drawable resource for each row's leading image; 0 hides the image in AnimationOptionView.
	 */
	private int[] optionIconIds = new int[20];
	/**
	 * Set to this activity in onCreate and used only to reach Resources in the two label lookups.
	 */
	Context context;

	/**
	 * Page index read from the intent (default 1) and handed to SlideAPI.getAnimationInfo.
	 */
	private int menuIndex = 0;
	
	/**
	 * Holds the option rows; the click listener walks its children to clear their selection, and
	 * onDestroy recycles its view tree.
	 */
	private LinearLayout optionListLayout = null;

	/**
	 * Trigger radio group; onCheckedChanged ignores events from any other group by comparing
	 * against this reference.
	 */
	private RadioGroup triggerGroup = null;
	private RadioButton effect1Radio = null;
	private RadioButton effect2Radio = null;
	private RadioButton effect3Radio = null;
	
	// Slide Animation info.
	private ANIMATION_TYPE animationType = ANIMATION_TYPE.NONE;
	/**
	 * The four fields below are read from AnimationInfo only when the export flag is off; each
	 * defaults to NONE, and addOptionViews compares every row id against all four ordinals.
	 */
	private ANIMATION_DIRECTION_TYPE directionType = ANIMATION_DIRECTION_TYPE.NONE;
	private ANIMATION_SHAPE_TYPE shapeType = ANIMATION_SHAPE_TYPE.NONE;
	private ANIMATION_SPOKES_TYPE spokesType = ANIMATION_SPOKES_TYPE.NONE;
	private ANIMATION_VANISHING_POINT_TYPE vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.NONE;
	/**
	 * Filled only on the export path, where extPresetId chooses the option set and
	 * extPresetSubType marks and receives the chosen row.
	 */
	private ANIMATION_EXT_PRESET_ID_TYPE extPresetId = ANIMATION_EXT_PRESET_ID_TYPE.NONE;
	private ANIMATION_EXT_PRESET_SUB_TYPE extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.NONE;
	
	/**
	 * Option family of the current list: 1 direction, 2 in/out shape, 3 spokes, 4 vanishing point,
	 * 0 when the animation kind matched no case so clicks change no field.
	 */
	private int presetMode = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // context must be set before initLayout, because the label lookups that run inside it read
        // resources through this field.
        super.onCreate(savedInstanceState);
        context = this;
        
        // Both orientation branches inflate the same layout resource.
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            this.setContentView(LayoutRes.slide_show_animation_effect);
        } else {
            this.setContentView(LayoutRes.slide_show_animation_effect);
        }
        
        // initLayout needs the content view to be set first, since it looks up the option list and
        // radio buttons by id.
        initLayout();
    }
    
    @Override
    protected void onDestroy() {

		// The layout is null only if initLayout never ran; otherwise every view under its root is
		// passed to DisplayUtil.recycleViews before the activity is torn down.
		if (optionListLayout != null)
			DisplayUtil.recycleViews(optionListLayout.getRootView());
		
        super.onDestroy();
    }


    /**
     * Builds the screen in a fixed order: action bar, click listener, the stored animation, the
     * option arrays, the row views, then the trigger radio group. The listener must exist before
     * addOptionViews attaches it to each row, and loadAnimation must run before filling, because
     * filling switches on the fields it sets.
     */
    private void initLayout() {
        // This activity is passed as the ActionListener, so every action bar command arrives in
        // onActionSelected.
        actionBarMenu = new DocumentActionBarManager(this, this, ActionBarType.SLIDE_ANIMATION_EFFECT, StyleType.eSlide);
        actionBarMenu.show();
        
        // Shared by every option row: it stores the clicked row's value into the field chosen by
        // presetMode, then moves the selected state to that row alone.
        optionClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the export path all four preset modes do the same thing: the view id, which
				// is a sub type ordinal, becomes extPresetSubType. A click while presetMode is 0
				// skips the switch and only changes the selection.
				if (FeatureFlags.isExportEnabled()) {
	        		switch(presetMode) {
	        	    case 1:
	        	    	// The id comes from aOptionView.setId(optionIds[i]), so values()[id]
	        	    	// yields the enum constant whose ordinal was stored in addOption. For
	        	    	// example, the FLY_IN row built from FROM_LEFT.ordinal() gives FROM_LEFT
	        	    	// back.
	        	    	extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
	        	        break;
	        	    case 2:
	        	    	extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
	        	        break;
	        	    case 3:
	        	    	extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
	        	        break;
	        	    case 4:
	        	    	extPresetSubType = ANIMATION_EXT_PRESET_SUB_TYPE.values()[v.getId()];
	        	        break;
	        		}
	        	} else {
	        		// Without the flag the field depends on the family: modes 1 and 2 both set
	        		// directionType, because the SHAPES options IN and OUT are direction values,
	        		// while 3 sets spokesType and 4 sets vanishingPointType.
	        		switch(presetMode) {
	        	    case 1:
	        	    	directionType = ANIMATION_DIRECTION_TYPE.values()[v.getId()];
	        	        break;
	        	    case 2:
	        	    	directionType = ANIMATION_DIRECTION_TYPE.values()[v.getId()];
	        	        break;
	        	    case 3:
	        	    	spokesType = ANIMATION_SPOKES_TYPE.values()[v.getId()];
	        	        break;
	        	    case 4:
	        	    	vanishingPointType = ANIMATION_VANISHING_POINT_TYPE.values()[v.getId()];
	        	        break;
	        		}
	        	}
	        	// 	optionListLayout 에 들어있는 view 를 모두 deselect 시키고 
				int size = optionListLayout.getChildCount();
				// Clearing every child first leaves exactly one row selected after the click, even
				// when addOptionViews marked more than one at build time.
				for(int tmp =0; tmp < size; tmp++)
	        		optionListLayout.getChildAt(tmp).setSelected(false);
				// 클릭한 곳만 selected 한다
	        	v.setSelected(true);
			}
		};
		// getIntent으로 인덱스를 받아온다
        menuIndex = getIntent().getIntExtra("INDEX_NUM", 1);     
        // option-section 의 컬럼들을 붙일 레이아웃
        optionListLayout = (LinearLayout)findViewById(IdRes.slide_ani_option_list);
        // Starting from an empty container keeps rows defined in the layout from mixing with the
        // generated rows.
        optionListLayout.removeAllViews();
        // Fills the animation fields from the engine before the option set is chosen from them.
        loadAnimation(menuIndex);
        
        // The same flag picks the enum family here, in loadAnimation, in the click listener and in
        // the label lookup, so all four steps read the option ids the same way.
        if (FeatureFlags.isExportEnabled()) {
        	fillOptionsByPresetId(extPresetId);
        } else {
        	fillOptionsByType(animationType);
        }
        
        // Builds one row per filled slot; with zero options the container stays empty.
        addOptionViews();

        // These three buttons are checked by hand in onCheckedChanged, so they must be looked up
        // before the listener is registered.
        effect1Radio = (RadioButton)findViewById(IdRes.slide_ani_effec1);
        effect2Radio = (RadioButton)findViewById(IdRes.slide_ani_effec2);
        effect3Radio = (RadioButton)findViewById(IdRes.slide_ani_effec3);
        
        // The listener is attached last, after the buttons it touches are bound.
        triggerGroup = (RadioGroup)findViewById(IdRes.slide_ani_group);
        triggerGroup.setOnCheckedChangeListener(this);
    }

	@Override
	public void onActionSelected(int command) {
		/* Actionbar button click listener */
        switch (command) {
		// Every action bar command closes the screen.
		default:
			finish();
			break;

        }
	}

	/**
	 * Copies one page's animation settings from the SlideAPI singleton into this activity's
	 * fields. With the export flag only the preset id and sub type are kept; without it the type
	 * and the four option fields are kept. The fields of the path not taken keep their NONE
	 * defaults.
	 */
	public void loadAnimation(int pageNumber) {
		AnimationInfo animInfo = SlideAPI.getInstance().getAnimationInfo(pageNumber);
		if (FeatureFlags.isExportEnabled()) {
			ANIMATION_EXT_PRESET_CLASS_TYPE presetClass = animInfo.extPresetClass;
			extPresetId = animInfo.extPresetId;
			extPresetSubType = animInfo.extPresetSubType;
		} else {
			// animationType drives fillOptionsByType, and the other four feed the row selection
			// test in addOptionViews.
			animationType = animInfo.type;
			directionType = animInfo.direction;
			shapeType = animInfo.shape;
			spokesType = animInfo.spokes;
			vanishingPointType = animInfo.vanishingPoint;
		}
		ANIMATION_TRIGGER_TYPE triggerType = animInfo.trigger;
}
	/**
	 * Assigned in initLayout before any row exists; a row built while this is still null would get
	 * no click handling.
	 */
	private View.OnClickListener optionClickListener = null;

	/**
	 * Resets only the slots in use, which is enough because addOption overwrites slots from 0
	 * upward and reads go no further than optionCount.
	 */
	public void clearOptions() {
		for(int i=0; i<optionCount; i++) {
			optionIds[i] = 0;
			optionSelected[i] = false;
			optionChecked[i] = false;
			optionIconIds[i] = 0;
			optionExtras[i] = 0;
		}
		// With the count back at 0, the next addOption writes to slot 0 again.
		optionCount = 0;
	}

	
	/**
	 * Turns each filled slot into an AnimationOptionView, gives it the option ordinal as its view
	 * id, marks it selected when it matches the stored animation, and appends it to the option
	 * list.
	 */
	public void addOptionViews() {

		// Returns early on an empty list, which happens when the animation kind matched no case in
		// either fill method.
		if (optionCount == 0) {
			return;
		}
		
		for(int i=0; i<optionCount; i++) {
			
			LinearLayout	aOptionView = null;
			 
			// The label lookup has to match the enum family used to fill the ids, or the ordinal
			// would be read as the wrong enum.
			if (FeatureFlags.isExportEnabled()) {
				aOptionView = new AnimationOptionView(
						 this,
						 optionIds[i], 
						 optionIconIds[i],
						 getExtPresetLabel(optionIds[i], optionExtras[i]),
						 optionSelected[i], 
						 optionChecked[i]);
			} else {
				aOptionView = new AnimationOptionView(
						 this,
						 optionIds[i], 
						 optionIconIds[i],
						 getOptionLabel(optionIds[i], optionExtras[i]),
						 optionSelected[i], 
						 optionChecked[i]);
			}
			
			
			/* 기본적으로 ID는 임의로 붙일 수 있으나 메뉴아이템을 구분할 수 있도록
			 * ID를 정해 놓았으므로 해당 ID대로 부여해 주기로 한다 */
			aOptionView.setId(optionIds[i]);
			 
			
			// On the export path only the stored sub type decides which row starts selected.
			if (FeatureFlags.isExportEnabled()) {
				 if(optionIds[i] == extPresetSubType.ordinal()){
				 aOptionView.setSelected(true);
				 }
			} else {
				 // A row is selected when its id equals the ordinal of any of the four stored
				 // values. Ordinals from different enums are compared as plain ints here, so an
				 // unrelated field whose ordinal happens to equal a row id also selects that row.
				 if( optionIds[i] == directionType.ordinal() ||
				 	 optionIds[i] == vanishingPointType.ordinal() ||
				 	 optionIds[i] == spokesType.ordinal() ||
				 	 optionIds[i] == shapeType.ordinal()){
				 	 aOptionView.setSelected(true);
				 }				
			}
		
			// The default button background gives each row its pressed and selected look.
			aOptionView.setBackgroundResource(DrawableRes.common_default_btn);
			aOptionView.setOnClickListener(optionClickListener);
			
			// Rows are appended in fill order, so the list shows options in the order addOption
			// received them.
			optionListLayout.addView(aOptionView);
		}
	}
	
	/**
	 * One row of the option list: an optional image, a text label and a check image, inflated from
	 * a list item layout into this LinearLayout itself.
	 */
	public class AnimationOptionView extends LinearLayout {
		TextView middleText = null;
		ImageView beforeImage = null;
		ImageView afterCheck = null;
		int menuId = 0;
		
		/**
		 * The selected and checked arguments are accepted but not applied here; addOptionViews
		 * sets the selected state after construction.
		 */
		public AnimationOptionView(Activity parent,
					int menuId,
				 	int imageResId,
				 	String text,  
				 	boolean selected,
				 	boolean checked)
		{
			super(parent);
			LayoutInflater inflator = parent.getLayoutInflater();
			// Attaching to this view means findViewById below searches the inflated children of
			// this row.
			inflator.inflate(LayoutRes.slide_show_animation_effect_list_item, this, true);
			
			beforeImage = (ImageView)findViewById(IdRes.before_image);
			afterCheck = (ImageView)findViewById(IdRes.after_check);
			middleText = (TextView)findViewById(IdRes.middle_text);
			
			
			this.menuId = menuId;
			// A zero resource id means the option has no icon, so the image is removed from layout
			// instead of showing an empty space.
			if(imageResId == 0)
				beforeImage.setVisibility(View.GONE);
			else
				beforeImage.setImageResource(imageResId);
			
			middleText.setText(text);
			
			setClickable(true);
		}
		
		/**
		 * Returns the option ordinal given at construction, the same value addOptionViews sets as
		 * the view id.
		 */
		int getMenuId() {
			return menuId;
		}
		
		/**
		 * Enable/disable view
		 */
		@Override
		public void setEnabled(boolean enabled) {
			// The children are enabled or disabled along with the row, so the image, check mark
			// and text all show the same state.
			super.setEnabled(enabled);
			
			beforeImage.setEnabled(enabled);
			afterCheck.setEnabled(enabled);
			middleText.setEnabled(enabled);
		}		 
	}

	/**
	 * Stores one option in the next free slot and advances the count. Calls past the 20th are
	 * dropped, since every array holds 20 slots; the largest set filled here, FLY_IN or FLY_OUT,
	 * adds 8.
	 */
	public void addOption(int nId, int nIconId, int nExtra, boolean bSelected, boolean bChecked) {
		
		if(optionCount < 20) {
			
			optionIds[optionCount] = nId;
			optionSelected[optionCount] = bSelected;
			optionChecked[optionCount] = bChecked;
			optionIconIds[optionCount] = nIconId;
			optionExtras[optionCount] = nExtra;
			
			optionCount++;
		}
	}
	
	@Override
	public void onBackPressed() {
		// finish() runs before the default back handling, so the screen closes on back.
		finish();
		super.onBackPressed();
	}
	
	 /**
	  * Makes the clicked trigger button the only checked one of the three. A change from any other
	  * group is ignored.
	  */
	 @Override
	    public void onCheckedChanged(RadioGroup group, int checkedId) {
		 
		 /* 트리거 라디오 그룹에 대해서만 처리한다 */
		 if(group != triggerGroup)
			 return;

		 // All three are unchecked first, so exactly one is left checked even if an earlier state
		 // had more.
		 effect3Radio.setChecked(false);
		 effect2Radio.setChecked(false);
		 effect1Radio.setChecked(false);
		 
		 // Each branch chooses the trigger type matching its button and checks that button again.
		 if(checkedId == IdRes.slide_ani_effec1){
			 ANIMATION_TRIGGER_TYPE triggerType = ANIMATION_TRIGGER_TYPE.CLICKEFFECT;
			 effect1Radio.setChecked(true);
		 }
		 else if(checkedId == IdRes.slide_ani_effec2){
			 ANIMATION_TRIGGER_TYPE triggerType = ANIMATION_TRIGGER_TYPE.WITHEFFECT;
			 effect2Radio.setChecked(true);
		 }
		 else if(checkedId == IdRes.slide_ani_effec3){
			 ANIMATION_TRIGGER_TYPE triggerType = ANIMATION_TRIGGER_TYPE.AFTETEFFECT;
			 effect3Radio.setChecked(true);
		 }
	 }
	 
	 /**
	  * Resets the option arrays and refills them with the choices that make sense for a legacy
	  * animation type, setting presetMode to the family those choices belong to. A type with no
	  * case leaves the list empty and presetMode unchanged.
	  */
	 private void fillOptionsByType(ANIMATION_TYPE type) {
			
			clearOptions();
			
			// The extra value passed to addOption must agree with the enum the ids come from: 0
			// for direction ordinals, 2 for spokes, 3 for vanishing point. getOptionLabel relies
			// on it to read the id back.
			switch(type) {
			case FLOAT_IN:
				addOption(ANIMATION_DIRECTION_TYPE.FLOAT_UP.ordinal(), DrawableRes.ico_ani_option_animation_fly_01, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.FLOAT_DOWN.ordinal(), DrawableRes.ico_ani_option_animation_fly_05, 0, false, true);
				// FLOAT_IN, FLY_IN, FLY_OUT, FLOAT_OUT, RANDOM_BARS, WIPE and BREAKS all offer
				// direction values, so they share mode 1 and a click writes directionType.
				presetMode = 1;
				break;
			case FLY_IN:
				addOption(ANIMATION_DIRECTION_TYPE.FROM_BOTTOM.ordinal(), DrawableRes.ico_ani_option_animation_fly_01, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.FROM_BOTTOMLEFT.ordinal(), DrawableRes.ico_ani_option_animation_fly_02, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.FROM_LEFT.ordinal(), DrawableRes.ico_ani_option_animation_fly_03, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.FROM_TOPLEFT.ordinal(), DrawableRes.ico_ani_option_animation_fly_04, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.FROM_TOP.ordinal(), DrawableRes.ico_ani_option_animation_fly_05, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.FROM_TOPRIGHT.ordinal(), DrawableRes.ico_ani_option_animation_fly_06, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.FROM_RIGHT.ordinal(), DrawableRes.ico_ani_option_animation_fly_07, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.FROM_BOTTOMRIGHT.ordinal(), DrawableRes.ico_ani_option_animation_fly_08, 0, false, true);
				presetMode = 1;
				break;
			case FLY_OUT:
				addOption(ANIMATION_DIRECTION_TYPE.TO_BOTTOM.ordinal(), DrawableRes.ico_ani_option_animation_fly_01, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.TO_BOTTOMLEFT.ordinal(), DrawableRes.ico_ani_option_animation_fly_02, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.LEFT.ordinal(), DrawableRes.ico_ani_option_animation_fly_03, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.TO_TOPLEFT.ordinal(), DrawableRes.ico_ani_option_animation_fly_04, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.TO_TOP.ordinal(), DrawableRes.ico_ani_option_animation_fly_05, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.TO_TOPRIGHT.ordinal(), DrawableRes.ico_ani_option_animation_fly_06, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.RIGHT.ordinal(), DrawableRes.ico_ani_option_animation_fly_07, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.TO_DOWNRIGHT.ordinal(), DrawableRes.ico_ani_option_animation_fly_08, 0, false, true);
				presetMode = 1;
				break;
			case FLOAT_OUT:
				addOption(ANIMATION_DIRECTION_TYPE.FLOAT_UP.ordinal(), DrawableRes.ico_ani_option_animation_fly_01, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.FLOAT_DOWN.ordinal(), DrawableRes.ico_ani_option_animation_fly_05, 0, false, true);
				presetMode = 1;
				break;
			case WHEEL:
				// Wheel options are spokes ordinals, marked by extra 2 and mode 3 so both the
				// label and the click use ANIMATION_SPOKES_TYPE.
				addOption(ANIMATION_SPOKES_TYPE.SPOKES_1.ordinal(), DrawableRes.ico_ani_option_animation_wheel_01, 2, false, true);
				addOption(ANIMATION_SPOKES_TYPE.SPOKES_2.ordinal(), DrawableRes.ico_ani_option_animation_wheel_02, 2, false, true);
				addOption(ANIMATION_SPOKES_TYPE.SPOKES_3.ordinal(), DrawableRes.ico_ani_option_animation_wheel_03, 2, false, true);
				addOption(ANIMATION_SPOKES_TYPE.SPOKES_4.ordinal(), DrawableRes.ico_ani_option_animation_wheel_04, 2, false, true);
				addOption(ANIMATION_SPOKES_TYPE.SPOKES_8.ordinal(), DrawableRes.ico_ani_option_animation_wheel_05, 2, false, true);
				presetMode = 3;
				break;
			// IN and OUT are direction values here, so their extra is 0 while presetMode is 2.
			case SHAPES:
				addOption(ANIMATION_DIRECTION_TYPE.IN.ordinal(), DrawableRes.ico_ani_option_animation_shape_01, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.OUT.ordinal(), DrawableRes.ico_ani_option_animation_shape_02, 0, false, true);
				presetMode = 2;
				break;
			case ZOOM:
				// Zoom options are vanishing point ordinals, marked by extra 3 and mode 4.
				addOption(ANIMATION_VANISHING_POINT_TYPE.OBJECT_CENTER.ordinal(), DrawableRes.ico_ani_option_animation_zoom_01, 3, false, true);
				addOption(ANIMATION_VANISHING_POINT_TYPE.SLIDE_CENTER.ordinal(), DrawableRes.ico_ani_option_animation_zoom_02, 3, false, true);
				presetMode = 4;
				break;
			case RANDOM_BARS:
				addOption(ANIMATION_DIRECTION_TYPE.HORIZONTAL.ordinal(), DrawableRes.ico_ani_option_animation_randombar_01, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.VERTICAL.ordinal(), DrawableRes.ico_ani_option_animation_randombar_02, 0, false, true);
				presetMode = 1;
				break;
			case WIPE:
				addOption(ANIMATION_DIRECTION_TYPE.FROM_BOTTOM.ordinal(), DrawableRes.ico_ani_option_animation_fly_01, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.FROM_LEFT.ordinal(), DrawableRes.ico_ani_option_animation_fly_03, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.FROM_TOP.ordinal(), DrawableRes.ico_ani_option_animation_fly_05, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.FROM_RIGHT.ordinal(), DrawableRes.ico_ani_option_animation_fly_07, 0, false, true);
				presetMode = 1;
				break;
			case BREAKS:
				addOption(ANIMATION_DIRECTION_TYPE.HORIZONTAL_IN.ordinal(), DrawableRes.ico_ani_option_animation_split_01, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.HORIZONTAL_OUT.ordinal(), DrawableRes.ico_ani_option_animation_split_02, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.VERTICAL_IN.ordinal(), DrawableRes.ico_ani_option_animation_split_03, 0, false, true);
				addOption(ANIMATION_DIRECTION_TYPE.VERTICAL_OUT.ordinal(), DrawableRes.ico_ani_option_animation_split_04, 0, false, true);
				presetMode = 1;
				break;
			}
		}
	 
	 /**
	  * Mirrors fillOptionsByType for the extended preset id, but every option id is an
	  * ANIMATION_EXT_PRESET_SUB_TYPE ordinal, so the presetMode value only tells the families
	  * apart and any click writes extPresetSubType.
	  */
	 private void fillOptionsByPresetId(ANIMATION_EXT_PRESET_ID_TYPE type) {
			
			clearOptions();
			
			switch(type) {
			case FLOAT_IN:
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP.ordinal(), DrawableRes.ico_ani_option_animation_fly_01, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN.ordinal(), DrawableRes.ico_ani_option_animation_fly_05, 0, false, true);
				presetMode = 1;
				break;
			case FLY_IN:
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM.ordinal(), DrawableRes.ico_ani_option_animation_fly_01, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMLEFT.ordinal(), DrawableRes.ico_ani_option_animation_fly_02, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT.ordinal(), DrawableRes.ico_ani_option_animation_fly_03, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPLEFT.ordinal(), DrawableRes.ico_ani_option_animation_fly_04, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP.ordinal(), DrawableRes.ico_ani_option_animation_fly_05, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOPRIGHT.ordinal(), DrawableRes.ico_ani_option_animation_fly_06, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT.ordinal(), DrawableRes.ico_ani_option_animation_fly_07, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOMRIGHT.ordinal(), DrawableRes.ico_ani_option_animation_fly_08, 0, false, true);
				presetMode = 1;
				break;
			case FLY_OUT:
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOM.ordinal(), DrawableRes.ico_ani_option_animation_fly_01, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.TO_BOTTOMLEFT.ordinal(), DrawableRes.ico_ani_option_animation_fly_02, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.LEFT.ordinal(), DrawableRes.ico_ani_option_animation_fly_03, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPLEFT.ordinal(), DrawableRes.ico_ani_option_animation_fly_04, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOP.ordinal(), DrawableRes.ico_ani_option_animation_fly_05, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.TO_TOPRIGHT.ordinal(), DrawableRes.ico_ani_option_animation_fly_06, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.RIGHT.ordinal(), DrawableRes.ico_ani_option_animation_fly_07, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.TO_DOWNRIGHT.ordinal(), DrawableRes.ico_ani_option_animation_fly_08, 0, false, true);
				presetMode = 1;
				break;
			case FLOAT_OUT:
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_UP.ordinal(), DrawableRes.ico_ani_option_animation_fly_01, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.FLOAT_DOWN.ordinal(), DrawableRes.ico_ani_option_animation_fly_05, 0, false, true);
				presetMode = 1;
				break;
			case WHEEL:
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_1.ordinal(), DrawableRes.ico_ani_option_animation_wheel_01, 2, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_2.ordinal(), DrawableRes.ico_ani_option_animation_wheel_02, 2, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_3.ordinal(), DrawableRes.ico_ani_option_animation_wheel_03, 2, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_4.ordinal(), DrawableRes.ico_ani_option_animation_wheel_04, 2, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.SPOKES_8.ordinal(), DrawableRes.ico_ani_option_animation_wheel_05, 2, false, true);
				presetMode = 3;
				break;
			// The four shape presets share the same in and out choices.
			case CIRCLE:
			case PLUS:
			case BOX:
			case DIAMOND:
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.IN.ordinal(), DrawableRes.ico_ani_option_animation_shape_01, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.OUT.ordinal(), DrawableRes.ico_ani_option_animation_shape_02, 0, false, true);
				presetMode = 2;
				break;
			case ZOOM:
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.OBJECT_CENTER.ordinal(), DrawableRes.ico_ani_option_animation_zoom_01, 3, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.SLIDE_CENTER.ordinal(), DrawableRes.ico_ani_option_animation_zoom_02, 3, false, true);
				presetMode = 4;
				break;
			case RANDOM_BARS:
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL.ordinal(), DrawableRes.ico_ani_option_animation_randombar_01, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL.ordinal(), DrawableRes.ico_ani_option_animation_randombar_02, 0, false, true);
				presetMode = 1;
				break;
			case WIPE:
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_BOTTOM.ordinal(), DrawableRes.ico_ani_option_animation_fly_01, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_LEFT.ordinal(), DrawableRes.ico_ani_option_animation_fly_03, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_TOP.ordinal(), DrawableRes.ico_ani_option_animation_fly_05, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.FROM_RIGHT.ordinal(), DrawableRes.ico_ani_option_animation_fly_07, 0, false, true);
				presetMode = 1;
				break;
			case BREAKS:
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_IN.ordinal(), DrawableRes.ico_ani_option_animation_split_01, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.HORIZONTAL_OUT.ordinal(), DrawableRes.ico_ani_option_animation_split_02, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_IN.ordinal(), DrawableRes.ico_ani_option_animation_split_03, 0, false, true);
				addOption(ANIMATION_EXT_PRESET_SUB_TYPE.VERTICAL_OUT.ordinal(), DrawableRes.ico_ani_option_animation_split_04, 0, false, true);
				presetMode = 1;
				break;
			}
		}
	
	 /**
	  * Returns the display text for a legacy option. nExtra says which enum the ordinal belongs
	  * to: 0 direction, 1 shape, 2 spokes, 3 vanishing point. For example, a WHEEL row with id
	  * SPOKES_3.ordinal() and extra 2 resolves to the three-spoke string.
	  */
	 private String getOptionLabel(int nOptionId, int nExtra) {
			
			Resources r = context.getResources();
			int res = 0;
			
			// Each switch gives unlisted values the generic none string, so only an nExtra outside
			// 0 to 3 leaves res at 0.
			if(nExtra == 0) {
				switch(ANIMATION_DIRECTION_TYPE.values()[nOptionId]) {
				case FROM_BOTTOM:	res = StringRes.slide_ani_menu_from_down;		break;
				case FROM_LEFT:		res = StringRes.slide_ani_menu_from_left;		break;
				case FROM_TOP:		res = StringRes.slide_ani_menu_from_up;			break;
				case FROM_RIGHT:	res = StringRes.slide_ani_menu_from_right;		break;
				case TO_BOTTOM:		res = StringRes.slide_ani_menu_up;		break;
				case TO_TOP:		res = StringRes.slide_ani_menu_up;				break;
				case FROM_BOTTOMLEFT:	res = StringRes.slide_ani_menu_from_left_down;	break;
				case FROM_BOTTOMRIGHT:	res = StringRes.slide_ani_menu_from_right_down;	break;
				case FROM_TOPLEFT:		res = StringRes.slide_ani_menu_from_left_up;		break;
				case FROM_TOPRIGHT:		res = StringRes.slide_ani_menu_from_right_up;	break;
				case TO_BOTTOMLEFT:	res = StringRes.slide_ani_menu_left_down;		break;
				case TO_TOPLEFT:	res = StringRes.slide_ani_menu_left_up;			break;
				case TO_TOPRIGHT:	res = StringRes.slide_ani_menu_right_up;			break;
				case TO_DOWNRIGHT:	res = StringRes.slide_ani_menu_right_down;		break;
				case FLOAT_UP:	res = StringRes.slide_ani_menu_float_up;		break;
				case FLOAT_DOWN:		res = StringRes.slide_ani_menu_float_down;	break;
				case VERTICAL:		res = StringRes.dm_direction_vertical;			break;
				case HORIZONTAL:	res = StringRes.dm_direction_horizontal;			break;
				case LEFT:			res = StringRes.cm_action_bar_hori_left;	break;
				case RIGHT:		res = StringRes.cm_action_bar_hori_right;	break;
				case VERTICAL_IN:		res = StringRes.slide_ani_menu_vertical_in;		break;
				case VERTICAL_OUT:		res = StringRes.slide_ani_menu_vertical_out;		break;
				case HORIZONTAL_IN:		res = StringRes.slide_ani_menu_horizonal_in;		break;
				case HORIZONTAL_OUT:		res = StringRes.slide_ani_menu_horizonal_out;		break;
				case IN:			res = StringRes.slide_ani_menu_in;				break;
				case OUT:			res = StringRes.slide_ani_menu_out;				break;
				default:			res = StringRes.dm_none;							break;
				}
			}
			else if(nExtra == 1)
			{
				// No fill method in this activity adds options with extra 1, so this shape branch
				// is reached only through other callers.
				switch(ANIMATION_SHAPE_TYPE.values()[nOptionId]) {
				case BOX:	res = StringRes.slide_show_transition_exciting_txt14;	break;
				case CIRCLE:	res = StringRes.slide_ani_menu_round;	break;
				case DIAMOND:	res = StringRes.slide_ani_frame_diamond;	break;
				case PLUS:	res = StringRes.slide_ani_menu_shape_plus;	break;
				default:			res = StringRes.dm_none;						break;
				}
			}
			else if(nExtra == 2)
			{
				switch(ANIMATION_SPOKES_TYPE.values()[nOptionId]) {
				case SPOKES_1:  res = StringRes.slide_ani_menu_spoke_1;	break;
				case SPOKES_2:  res = StringRes.slide_ani_menu_spoke_2;	break;
				case SPOKES_3:  res = StringRes.slide_ani_menu_spoke_3;	break;
				case SPOKES_4:  res = StringRes.slide_ani_menu_spoke_4;	break;
				case SPOKES_8:  res = StringRes.slide_ani_menu_spoke_8;	break;
				default:			res = StringRes.dm_none;							break;
				}
			}
			else if(nExtra == 3)
			{
				switch(ANIMATION_VANISHING_POINT_TYPE.values()[nOptionId]) {
				case OBJECT_CENTER:   
					res = StringRes.slide_ani_menu_vashing_object;	
					break;
				case SLIDE_CENTER: 
					res = StringRes.slide_ani_menu_vashing_slide;							
					break;
				default:			
					res = StringRes.dm_none;		
					break;
				}
			}
			
			// A null label is handed to the row, which then shows no text.
			if(res == 0)
				return null;
			
			return r.getString(res);
		}
	 
	 /**
	  * Returns the display text for an extended preset option, with the same nExtra scheme as
	  * getOptionLabel but reading ordinals as ANIMATION_EXT_PRESET_SUB_TYPE in branches 0, 2 and
	  * 3.
	  */
	 private String getExtPresetLabel(int nOptionId, int nExtra) {
			
			Resources r = context.getResources();
			int res = 0;
			
			if(nExtra == 0) {
				// TO_BOTTOM and TO_TOP map to the same string here, as they do in getOptionLabel.
				switch(ANIMATION_EXT_PRESET_SUB_TYPE.values()[nOptionId]) {
				case FROM_BOTTOM:	res = StringRes.slide_ani_menu_from_down;	break;
				case FLOAT_UP:		res = StringRes.slide_ani_menu_float_up;		break;
				case FROM_TOP:		res = StringRes.slide_ani_menu_from_up;		break;
				case FLOAT_DOWN:	res = StringRes.slide_ani_menu_float_down;	break;
				case FROM_LEFT:		res = StringRes.slide_ani_menu_from_left;	break;
				case FROM_RIGHT:	res = StringRes.slide_ani_menu_from_right;	break;
				case TO_BOTTOM:		res = StringRes.slide_ani_menu_up;			break;
				case TO_TOP:		res = StringRes.slide_ani_menu_up;			break;
				case FROM_BOTTOMLEFT:	res = StringRes.slide_ani_menu_from_left_down;	break;
				case FROM_BOTTOMRIGHT:	res = StringRes.slide_ani_menu_from_right_down;	break;
				case FROM_TOPLEFT:		res = StringRes.slide_ani_menu_from_left_up;		break;
				case FROM_TOPRIGHT:		res = StringRes.slide_ani_menu_from_right_up;	break;
				case TO_BOTTOMLEFT:	res = StringRes.slide_ani_menu_left_down;		break;
				case TO_TOPLEFT:	res = StringRes.slide_ani_menu_left_up;			break;
				case TO_TOPRIGHT:	res = StringRes.slide_ani_menu_right_up;			break;
				case TO_DOWNRIGHT:	res = StringRes.slide_ani_menu_right_down;		break;
				case VERTICAL:		res = StringRes.dm_direction_vertical;			break;
				case HORIZONTAL:	res = StringRes.dm_direction_horizontal;			break;
				case LEFT:			res = StringRes.cm_action_bar_hori_left;			break;
				case RIGHT:			res = StringRes.cm_action_bar_hori_right;		break;
				case VERTICAL_IN:		res = StringRes.slide_ani_menu_vertical_in;	break;
				case VERTICAL_OUT:		res = StringRes.slide_ani_menu_vertical_out;	break;
				case HORIZONTAL_IN:		res = StringRes.slide_ani_menu_horizonal_in;	break;
				case HORIZONTAL_OUT:	res = StringRes.slide_ani_menu_horizonal_out;break;
				case IN:			res = StringRes.slide_ani_menu_in;			break;
				case OUT:			res = StringRes.slide_ani_menu_out;			break;
				default:			res = StringRes.dm_none;						break;
				}
			}
			else if(nExtra == 1)
			{
				// Unlike the other branches, extra 1 reads the ordinal as a preset id, not a sub
				// type.
				switch(ANIMATION_EXT_PRESET_ID_TYPE.values()[nOptionId]) {
				case BOX:		res = StringRes.slide_show_transition_exciting_txt14; break;
				case CIRCLE:	res = StringRes.slide_ani_menu_round;	break;
				case DIAMOND:	res = StringRes.slide_ani_frame_diamond;	break;
				case PLUS:		res = StringRes.slide_ani_menu_shape_plus;	break;
				default:			res = StringRes.dm_none;						break;
				}
			}
			else if(nExtra == 2)
			{
				switch(ANIMATION_EXT_PRESET_SUB_TYPE.values()[nOptionId]) {
				case SPOKES_1:  res = StringRes.slide_ani_menu_spoke_1;	break;
				case SPOKES_2:  res = StringRes.slide_ani_menu_spoke_2;	break;
				case SPOKES_3:  res = StringRes.slide_ani_menu_spoke_3;	break;
				case SPOKES_4:  res = StringRes.slide_ani_menu_spoke_4;	break;
				case SPOKES_8:  res = StringRes.slide_ani_menu_spoke_8;	break;
				default:			res = StringRes.dm_none;							break;
				}
			}
			else if(nExtra == 3)
			{
				// Zoom rows are added with extra 3, so OBJECT_CENTER and SLIDE_CENTER are looked
				// up here as sub types.
				switch(ANIMATION_EXT_PRESET_SUB_TYPE.values()[nOptionId]) {
				case OBJECT_CENTER:
					res = StringRes.slide_ani_menu_vashing_object;	
					break;
				case SLIDE_CENTER:
					res = StringRes.slide_ani_menu_vashing_slide;							
					break;
				default:
					res = StringRes.dm_none;		
					break;
				}
			}
			
			// As in getOptionLabel, only an nExtra outside 0 to 3 leaves res at 0 and gives a null
			// label.
			if(res == 0)
				return null;
			
			return r.getString(res);
	 }
}
