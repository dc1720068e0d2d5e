/*
 * Builds and drives a tabbed panel that edits effects on the current shape: shadow, reflection, a
 * color-and-size tab, 3D bevel format and 3D rotation. initialize must run first; it inflates the
 * outer layout into this view, binds the tab headers that suit viewMode and fullMode, and builds
 * the first tab. Each tab's contents come from a ViewStub plus a second layout, and are built
 * once, on first display. Showing a tab reads the shape's current values through ShapeAPI and
 * marks the matching buttons; clicks and wheel messages write values back through ShapeAPI,
 * ObjectFormatProperty or PropertyManagerAPI. The "none" checkboxes share one listener, which is
 * detached whenever code changes their check state itself.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ObjectAPI.Object3dFormat;
import com.privenex.engine.api.property.ObjectAPI.Object3dRotation;
import com.privenex.engine.api.property.ObjectAPI.ObjectGeometryInfo;
import com.privenex.engine.api.property.ObjectAPI.ObjectReflection;
import com.privenex.engine.api.property.ObjectAPI.ObjectScaleInfo;
import com.privenex.engine.api.property.ObjectAPI.ObjectShadow;
import com.privenex.engine.api.property.ObjectFormatProperty;
import com.privenex.engine.api.property.PropertyManagerAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.baseframe.editgesture.EditGestureProc;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.EditPanelCommand;

import java.util.ArrayList;

/**
 * The class implements the EvConstants interfaces only to bring their members into scope
 * unqualified; it is a LinearLayout that becomes the parent of the inflated panel layout.
 */
public class ShapeEffectButton extends LinearLayout implements EvConstants.EV_SHAPE_FORMAT_SELECTOR, EvConstants.EV_SHAPE_SHADOW_PRESET, EvConstants.EV_SHAPE_REFLECTION_PRESET, EvConstants.EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET, EvConstants.EV_SHAPE_3DROTATION_PRESET
{
	/**
	 * Callback for a host that must react to effect changes. It fires after a "none" checkbox
	 * toggles and after the solid or rotation tab re-reads its state from the shape.
	 */
	public interface PanelEffectButtonListener {
		void onChanged();
	}

	/**
	 * The constructor stores this context, and the inflate methods cast it to Activity to get a
	 * layout inflater, so the panel must be created with an Activity context.
	 */
	private Context context;
	/**
	 * Null until initialize runs. Many methods read its document type, category or view without a
	 * null check, so initialize must come before any tab work.
	 */
	private DocumentFragment fragment = null;

	/**
	 * Null until initHandler runs. Each wheel receives this reference when its tab is inflated, so
	 * a wheel built before initHandler keeps a null handler.
	 */
	Handler handler;
	
	// Header Buttons
	private LinearLayout tab1Header = null;
	/**
	 * Tab headers stay null until bindTabListeners runs. Which of them get assigned depends on
	 * viewMode and fullMode, so tabs 4 and 5 can stay null for the panel's whole life.
	 */
	private LinearLayout tab2Header = null;
	private LinearLayout tab3Header = null;
	private LinearLayout tab4Header = null;
	private LinearLayout tab5Header = null;

	/*************************************************************************************
	 *	Shadow
	 *************************************************************************************/
	private LinearLayout shadowPanel = null;
	/**
	 * Container of the shadow preset buttons; its alpha drops to 0.3 while the shadow "none" box
	 * is checked and returns to 1 when a preset is active.
	 */
	private LinearLayout shadowMain = null;
	/**
	 * Checking this box removes the shadow; unchecking it applies the first outer preset. Code
	 * that sets its state detaches checkedChangeListener first so the engine is not written again.
	 */
	private CheckBox shadowNoneCheck = null;
	
	/**
	 * Holds only the outer buttons that the chosen layout contains, each tagged 1 to 9; the tag
	 * equals the index that shadowForIndex turns into a shadow value.
	 */
	private ArrayList<ImageButton> shadowOuterButtons = null;
	/**
	 * Starts true, and updateShadowFlags can only clear it; while false, the inner list is never
	 * built and no code touches it.
	 */
	private boolean showShadowIn = true;
	private ArrayList<ImageButton> shadowInnerButtons = null;
	/**
	 * Tagged 19 to 23 when present; stays null when perspectiveCount is 0, which is why loops over
	 * it run by perspectiveCount.
	 */
	private ArrayList<ImageButton> perspectiveButtons = null;
	/**
	 * Loop bound for disableShadowButtons, reset to 9, 8 or 4 by inflateShadowTab to match the
	 * chosen layout. It must not exceed the number of outer buttons found, or get(i) throws.
	 */
	private int shadowCount = 9;
	/**
	 * 5, 4 or 0 depending on the layout; used as the loop bound in disableShadowButtons and
	 * highlightShadow instead of the list size.
	 */
	private int perspectiveCount = 5;
	
	/*************************************************************************************
	 *	Reflection
	 *************************************************************************************/
	private LinearLayout reflectionPanel = null;
	/**
	 * Wrapper around the reflection controls; updateWheelValues sets it back to full alpha.
	 */
	private LinearLayout reflectMain = null;
	/**
	 * Shown only when viewMode is 16; hidden for every other mode when the reflection tab is
	 * built.
	 */
	private LinearLayout reflectOptionList = null;
	/**
	 * Six preset buttons tagged 1 to 6; reflectionForIndex maps the same numbers to reflection
	 * styles.
	 */
	private ArrayList<ImageButton> reflectionButtons = null;
	/**
	 * Wheel with id 16 and handler message 1; its values run 0 to 100 in 101 steps.
	 */
	private WheelButton reflectTransparencyWheel = null;
	/**
	 * Wheel with id 17 and handler message 2; its values run 0 to 100 in 101 steps.
	 */
	private WheelButton reflectSizeWheel = null;
	/**
	 * Only used as the initial capacity of reflectionButtons; the list holds however many buttons
	 * the layout provides.
	 */
	private int reflectionCount = 6;
	
	/*************************************************************************************
	 *	Neon
	 *************************************************************************************/
	private LinearLayout neonPanel = null;
	/**
	 * Color picker set to type 16; updateNeonColor highlights a color only when the caller's
	 * handle type equals that type.
	 */
	private CommonPanelColor neonColor = null;
	/**
	 * Wheel with id 18 and handler message 4, ranging 1 to 100. The color callback disables it
	 * when the chosen color is 0.
	 */
	private WheelButton neonSizeWheel = null;
	
	/*************************************************************************************
	 *	Solid
	 *************************************************************************************/
	private LinearLayout solidPanel = null;
	private LinearLayout solidMain = null;
	/**
	 * Checking it sets 3D format NONE and disables the twelve bevel buttons; unchecking it
	 * restores solidFormat.
	 */
	private CheckBox solidNoneCheck = null;
	/**
	 * Twelve buttons in solid1..solid12 order; the selected one is found at solidFormat.ordinal()
	 * - 1.
	 */
	private ArrayList<ImageButton> solidButtons = null;
	/**
	 * Last bevel chosen or read from the shape. It keeps its value while "none" is checked, so
	 * unchecking restores the previous bevel instead of a default.
	 */
	private Object3dFormat solidFormat = Object3dFormat.NONE;
	/**
	 * Wheel with id 32 and handler message 5, ranging 0 to 200 and starting at 0.
	 */
	private WheelButton solidDepthWheel = null;
	
	/*************************************************************************************
	 *	Rotation
	 *************************************************************************************/
	private LinearLayout rotationPanel = null;
	private LinearLayout rotationMain = null;
	/**
	 * Checking it sets rotation NONE and disables the ten rotation buttons; unchecking it restores
	 * the rotation field.
	 */
	private CheckBox rotationNoneCheck = null;
	/**
	 * Ten buttons in ddde1..ddde10 order, the same order get3DRotationButtonIndex returns.
	 */
	private ArrayList<ImageButton> rotationButtons = null;
	/**
	 * Last rotation chosen or read from the shape; it survives while "none" is checked so that
	 * unchecking can restore it.
	 */
	private Object3dRotation rotation = Object3dRotation.NONE;

	/*************************************************************************************
	 * 	Variables.
	 *************************************************************************************/
	private int viewMode = 0;
	/**
	 * Holds a header view id, not a position. It starts on the first tab, and only
	 * tabClickListener changes it after initialize.
	 */
	private int currentTab =  IdRes.effrect_tab1;
	/**
	 * When false, only the shadow tab is bound, the header row is hidden and the smaller shadow
	 * layouts are used.
	 */
	private boolean fullMode = true;
	PanelEffectButtonListener panelListener = null;

	/**
	 * Applied to wheels and button backgrounds while a tab is inflated, so setStyleType must be
	 * called before the tabs are built to have any effect.
	 */
	protected StyleType styleType = StyleType.eCOMMON;
	
	/**
	 * Only stores the context; no layout exists until initialize inflates it.
	 */
	public ShapeEffectButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);			
		this.context = context;
	}

	/**
	 * Reads the shape's shadow and converts it to the button index used for the tags: 1-9 outer,
	 * 10-18 inner, 19-23 perspective, and 0 for NONE or any other value. For example, INSIDE_TOP
	 * becomes 11, and highlightShadow(11) selects the button tagged 11. This is the inverse of
	 * shadowForIndex.
	 */
	private void updateShadowState() {
		ObjectShadow style = ShapeAPI.getShapeInstance().getShadow();
		
		int buttonIndex = 0;
		switch (style)
		{
			case OFFSET_LEFT_TOP:
				buttonIndex = 1;
				break;
				
			case OFFSET_TOP:
				buttonIndex = 2;
				break;
				
			case OFFSET_RIGHT_TOP:
				buttonIndex = 3;
				break;
				
			case OFFSET_LEFT:
				buttonIndex = 4;
				break;
				
			case OFFSET_CENTER:
				buttonIndex = 5;
				break;
				
			case OFFSET_RIGHT:
				buttonIndex = 6;
				break;
				
			case OFFSET_LEFT_BOTTOM:
				buttonIndex = 7;
				break;
				
			case OFFSET_BOTTOM:
				buttonIndex = 8;
				break;
				
			case OFFSET_RIGHT_BOTTOM:
				buttonIndex = 9;
				break;
			
			case INSIDE_LEFT_TOP:
				buttonIndex = 10;
				break;
				
			case INSIDE_TOP:
				buttonIndex = 11;
				break;
				
			case INSIDE_RIGHT_TOP:
				buttonIndex = 12;
				break;
				
			case INSIDE_LEFT:
				buttonIndex = 13;
				break;
				
			case INSIDE_CENTER:
				buttonIndex = 14;
				break;
				
			case INSIDE_RIGHT:
				buttonIndex = 15;
				break;
				
			case INSIDE_LEFT_BOTTOM:
				buttonIndex = 16;
				break;
				
			case INSIDE_BOTTOM:
				buttonIndex = 17;
				break;
				
			case INSIDE_RIGHT_BOTTOM:
				buttonIndex = 18;
				break;
			
			case PERSPECTIVE_UPPER_LEFT:
				buttonIndex = 19;
				break;
				
			case PERSPECTIVE_UPPER_RIGHT:
				buttonIndex = 20;
				break;
				
			case PERSPECTIVE_BOTTOM:
				buttonIndex = 21;
				break;
				
			case PERSPECTIVE_LOWER_LEFT:
				buttonIndex = 22;
				break;
				
			case PERSPECTIVE_LOWER_RIGHT:
				buttonIndex = 23;
				break;
				
			case NONE:
			default:
				buttonIndex = 0;
				break;
		}
		
		// Does nothing until the shadow tab exists, because shadowNoneCheck is assigned only when
		// that tab is inflated.
		if(shadowNoneCheck != null && checkedChangeListener != null)			
		{	// Detach the listener so changing the check state does not fire it
			shadowNoneCheck.setOnCheckedChangeListener( null );
			
			// Index 0 means the shape has no shadow: the preset area is dimmed and disabled. Any
			// other index enables the area and selects exactly one button.
			if(buttonIndex == 0) {
				disableShadowButtons();
			}
			else {
				highlightShadow(buttonIndex);
			}			
			
			shadowNoneCheck.setOnCheckedChangeListener( checkedChangeListener );
		}			
	}
	
	/**
	 * Checks "none", dims the area, and deselects and disables every preset. The loops run by
	 * shadowCount, a fixed 9 and perspectiveCount rather than by list sizes, so each count must
	 * match what inflateShadowTab found. When called from the checked branch of the listener, the
	 * box is already checked, so setChecked does not fire again.
	 */
	private void disableShadowButtons() {
		shadowNoneCheck.setChecked(true);
		shadowMain.setAlpha( .3f );
		for (int i = 0; i < shadowCount; i++) {
			shadowOuterButtons.get(i).setSelected(false);
			shadowOuterButtons.get(i).setEnabled(false);				
		}	
		// The inner list is only built while showShadowIn is true, so this guard keeps the loop
		// away from a null list.
		if (showShadowIn == true){
			for (int i = 0; i < 9; i++) {
				shadowInnerButtons.get(i).setSelected(false);
				shadowInnerButtons.get(i).setEnabled(false);
			}
		}
		for (int i = 0; i < perspectiveCount; i++) {
			perspectiveButtons.get(i).setSelected(false);
			perspectiveButtons.get(i).setEnabled(false);
		}		
	}

	/**
	 * Each of three conditions turns the inner shadow row off: viewMode 16, a non-full panel, or
	 * document type 29. It never sets the flag back to true. It must run before inflateShadowTab
	 * decides whether to collect inner buttons.
	 */
	private void updateShadowFlags() {			

		if( viewMode == 16)				
			showShadowIn = false;					
		
		if(fullMode == false)
			showShadowIn = false;
		
		if(fragment.getDocInfo().getDocType() == 29)
			showShadowIn = false;
				
	}
	
	/**
	 * Called after a reflection wheel changes, so no preset stays highlighted once the values have
	 * been edited by hand.
	 */
	private void clearReflectionSelection() {	
		if (reflectionButtons != null) {
			for (int i = 0; i < reflectionButtons.size(); i++) {
				reflectionButtons.get(i).setSelected(false); 		
			}
		}
	}			
	
	/**
	 * Gives rotation's position in rotationButtons, in the same order as the ddde1..ddde10 ids in
	 * rotationClickListener. NONE and unlisted values fall to 0, the same as AXIS_2_LEFT, so
	 * callers only use it when rotation is not NONE.
	 */
	private int get3DRotationButtonIndex() {
		int buttonIndex = 0;
		switch (rotation) {
			case AXIS_2_LEFT:
				buttonIndex = 0;
				break;
			case AXIS_1_RIGHT:
				buttonIndex = 1;
				break;
			case ISOMETRIC_LEFT_DOWN:
				buttonIndex = 2;
				break;
			case ISOMETRIC_RIGHT_UP:
				buttonIndex = 3;
				break;
			case AXIS_1_LEFT:
				buttonIndex = 4;
				break;
			case AXIS_2_RIGHT:
				buttonIndex = 5;
				break;
			case ISOMETRIC_TOP_UP:
				buttonIndex = 6;
				break;
			case ISOMETRIC_BOTTOM_DOWN:
				buttonIndex = 7;
				break;
			case AXIS_2_TOP:
				buttonIndex = 8;
				break;
			case AXIS_1_TOP:
				buttonIndex = 9;
				break;
				
			default:
				break;
		}
		return buttonIndex;
	}


	/**
	 * Shared by the three "none" checkboxes and told apart by view id. Checking turns the effect
	 * off; unchecking applies the remembered or default value. Either way, enable states are
	 * refreshed and the host listener is notified.
	 */
	private OnCheckedChangeListener checkedChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
			
			if(isChecked)
			{
				int id = buttonView.getId();
				
				if(id == IdRes.shadowNone)
				{			
					// The shadow goes through ObjectFormatProperty, while the solid and rotation
					// branches go through ShapeAPI.
					ObjectFormatProperty.getInstance().setShadow( ObjectShadow.NONE );
					disableShadowButtons();
				}
				else if(id == IdRes.solidNone)
				{
					ShapeAPI.getShapeInstance().set3dFormat(Object3dFormat.NONE);				
					updateSolidEnabled( false );
				}
				else if(id == IdRes.rotationNone)
				{
					ShapeAPI.getShapeInstance().set3dRotation(Object3dRotation.NONE);	
					// Clearing rotation here means the next uncheck falls back to AXIS_2_LEFT. The
					// solid branch keeps solidFormat, so that tab brings back the last bevel.
					rotation = Object3dRotation.NONE;
					updateRotationSelection();
				}
			}
			else
			{
				int id = buttonView.getId();
				
				if(id == IdRes.shadowNone)
				{
					// Unchecking always applies the first outer preset, index 1;
					// highlightShadow(1) then selects the button tagged 1.
					ObjectFormatProperty.getInstance().setShadow( ObjectShadow.OFFSET_LEFT_TOP );
					highlightShadow(1);
				}
				else if(id == IdRes.solidNone)
				{
					// Restores the remembered bevel; with none remembered it falls back to CIRCLE,
					// the same format the solid1 button applies.
					if( solidFormat == Object3dFormat.NONE )
						solidFormat = Object3dFormat.CIRCLE;
					
					ShapeAPI.getShapeInstance().set3dFormat(solidFormat);						
					updateSolidEnabled( true );
				}
				else if(id == IdRes.rotationNone)
				{		
					// With no remembered rotation it falls back to AXIS_2_LEFT, the ddde1 button
					// and index 0 in get3DRotationButtonIndex.
					if( rotation == Object3dRotation.NONE )
						rotation = Object3dRotation.AXIS_2_LEFT;

					ShapeAPI.getShapeInstance().set3dRotation(rotation);	
					updateRotationSelection();
				}
			}
			
			// Runs after every toggle; it can still disable the solid and rotation controls when
			// the gesture processor does not allow 3D effects.
			refreshEnabled();
			
			// Panel Event Report.
			if( panelListener != null )
				panelListener.onChanged();
		}
	};

	/**
	 * Converts the clicked view id to the 1-23 index used in the button tags (ids it does not know
	 * give 0, which shadowForIndex turns into NONE). It then clears the selection in all three
	 * groups, marks the clicked button, clears "none" and applies the shadow.
	 */
	private OnClickListener shadowClickListener =  new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();			
			
			int shadowId = 0;
			if (id == IdRes.shadowOut1) {
				shadowId = 1;
			} else if (id == IdRes.shadowOut2) {
				shadowId = 2;
			} else if (id == IdRes.shadowOut3) {
				shadowId = 3;
			} else if (id == IdRes.shadowOut4) {
				shadowId = 4;
			} else if (id == IdRes.shadowOut5) {
				shadowId = 5;
			} else if (id == IdRes.shadowOut6) {
				shadowId = 6;
			} else if (id == IdRes.shadowOut7) {
				shadowId = 7;
			} else if (id == IdRes.shadowOut8) {
				shadowId = 8;
			} else if (id == IdRes.shadowOut9) {
				shadowId = 9;
			} else if (id == IdRes.shadowIn1) {
				shadowId = 10;
			} else if (id == IdRes.shadowIn2) {
				shadowId = 11;
			} else if (id == IdRes.shadowIn3) {
				shadowId = 12;
			} else if (id == IdRes.shadowIn4) {
				shadowId = 13;
			} else if (id == IdRes.shadowIn5) {
				shadowId = 14;
			} else if (id == IdRes.shadowIn6) {
				shadowId = 15;
			} else if (id == IdRes.shadowIn7) {
				shadowId = 16;
			} else if (id == IdRes.shadowIn8) {
				shadowId = 17;
			} else if (id == IdRes.shadowIn9) {
				shadowId = 18;
			} else if (id == IdRes.pers1) {
				shadowId = 19;
			} else if (id == IdRes.pers2) {
				shadowId = 20;
			} else if (id == IdRes.pers3) {
				shadowId = 21;
			} else if (id == IdRes.pers4) {
				shadowId = 22;
			} else if (id == IdRes.pers5) {
				shadowId = 23;
			}
			
			if (shadowOuterButtons != null) {											
				for (int i = 0; i < shadowOuterButtons.size(); i++) {
					shadowOuterButtons.get(i).setSelected(false); 		
				}				
			}
			
			if (showShadowIn && shadowInnerButtons != null) {											
				for (int i = 0; i < shadowInnerButtons.size(); i++) {
					shadowInnerButtons.get(i).setSelected(false); 		
				}				
			}
			if (perspectiveButtons != null) {											
				for (int i = 0; i < perspectiveButtons.size(); i++) {
					perspectiveButtons.get(i).setSelected(false); 		
				}				
			}
			v.setSelected(true);
			// The listener stays attached here, so if "none" was checked this call also runs the
			// listener's unchecked branch. The setShadow call below runs afterwards, so the engine
			// ends up with the clicked preset.
			shadowNoneCheck.setChecked(false);				
			shadowMain.setAlpha( 1f );	
			ObjectFormatProperty.getInstance().setShadow( shadowForIndex(shadowId) );
		}
	};

	
	/**
	 * Maps reflectoption1..6 to 1-6, marks only the clicked button and applies the style. It then
	 * calls onTabSelected for the reflection tab, which re-reads the shape so the selection and
	 * wheels show what the engine now holds.
	 */
	private OnClickListener reflectionClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			int reflectId = 0;
			if (id == IdRes.reflectoption1) {
				reflectId = 1;
			} else if (id == IdRes.reflectoption2) {
				reflectId = 2;
			} else if (id == IdRes.reflectoption3) {
				reflectId = 3;
			} else if (id == IdRes.reflectoption4) {
				reflectId = 4;
			} else if (id == IdRes.reflectoption5) {
				reflectId = 5;
			} else if (id == IdRes.reflectoption6) {
				reflectId = 6;
			}
			
			if (reflectionButtons != null) {
				for (int i = 0; i < reflectionButtons.size(); i++) {
					reflectionButtons.get(i).setSelected(false); 		
				}
			}
			
			v.setSelected(true);
			
			PropertyManagerAPI.getInstance().setReflection(reflectionForIndex(reflectId));			
			onTabSelected(IdRes.effrect_tab2);
		}
	};

	/**
	 * Sets solidFormat from the clicked id; an id it does not know leaves the previous format in
	 * place. resetSolidSelection clears "none" without firing its listener before the new bevel is
	 * marked and applied.
	 */
	private OnClickListener solidClickListener =  new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (id == IdRes.solid1) {
				solidFormat = Object3dFormat.CIRCLE;
			} else if (id == IdRes.solid2) {
				solidFormat = Object3dFormat.RELAXED_INSERT;
			} else if (id == IdRes.solid3) {
				solidFormat = Object3dFormat.CROSS;
			} else if (id == IdRes.solid4) {
				solidFormat = Object3dFormat.COOL_SLANT;
			} else if (id == IdRes.solid5) {
				solidFormat = Object3dFormat.ANGLE;
			} else if (id == IdRes.solid6) {
				solidFormat = Object3dFormat.SOFT_ROUND;
			} else if (id == IdRes.solid7) {
				solidFormat = Object3dFormat.CONVEX;
			} else if (id == IdRes.solid8) {
				solidFormat = Object3dFormat.SLOPE;
			} else if (id == IdRes.solid9) {
				solidFormat = Object3dFormat.DIVOT;
			} else if (id == IdRes.solid10) {
				solidFormat = Object3dFormat.RIBLET;
			} else if (id == IdRes.solid11) {
				solidFormat = Object3dFormat.HARD_EDGE;
			} else if (id == IdRes.solid12) {
				solidFormat = Object3dFormat.ART_DECO;
			}
			
			resetSolidSelection();							
			v.setSelected(true);							
			ShapeAPI.getShapeInstance().set3dFormat(solidFormat);				
		}
	};		
	    	
	/**
	 * Same pattern as the solid listener: set the rotation field from the id, clear "none"
	 * silently, mark the clicked button and apply.
	 */
	private OnClickListener rotationClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			if (id == IdRes.ddde1) {
				rotation = Object3dRotation.AXIS_2_LEFT;
			} else if (id == IdRes.ddde2) {
				rotation = Object3dRotation.AXIS_1_RIGHT;
			} else if (id == IdRes.ddde3) {
				rotation = Object3dRotation.ISOMETRIC_LEFT_DOWN;
			} else if (id == IdRes.ddde4) {
				rotation = Object3dRotation.ISOMETRIC_RIGHT_UP;
			} else if (id == IdRes.ddde5) {
				rotation = Object3dRotation.AXIS_1_LEFT;
			} else if (id == IdRes.ddde6) {
				rotation = Object3dRotation.AXIS_2_RIGHT;
			} else if (id == IdRes.ddde7) {
				rotation = Object3dRotation.ISOMETRIC_TOP_UP;
			} else if (id == IdRes.ddde8) {
				rotation = Object3dRotation.ISOMETRIC_BOTTOM_DOWN;
			} else if (id == IdRes.ddde9) {
				rotation = Object3dRotation.AXIS_2_TOP;
			} else if (id == IdRes.ddde10) {
				rotation = Object3dRotation.AXIS_1_TOP;
			}				
			
			resetRotationSelection();
			v.setSelected(true);
			ShapeAPI.getShapeInstance().set3dRotation(rotation);
		}
	};			
	    
	/**
	 * showTab runs only when the header differs from currentTab, so clicking the open tab skips
	 * building the layout but still re-syncs its values from the shape.
	 */
	private OnClickListener tabClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if(currentTab!=v.getId()){		
				showTab(v.getId());
			}				
			currentTab = v.getId();	
			updateTabSelection();
			onTabSelected(currentTab);								
		}
	};


	/**
	 * Builds the shadow tab once and returns false on later calls. Layout and counts depend on
	 * mode. Full panel: viewMode 16 takes the video layout with 9/5 buttons; document type 29
	 * takes the odt layout with 8/4; any other mode takes the default layout with 9/5. Non-full
	 * panel: type 29 gives 8 outer buttons, anything else the 2003 layout with 4. Perspective
	 * count is 4, or 0 in viewMode 16 or 2.
	 */
	private boolean inflateShadowTab() {
		if (shadowPanel != null)
			return false;

		// After a ViewStub has inflated, it is removed from the hierarchy and findViewById returns
		// null, hence the null check.
		ViewStub stub1 = (ViewStub) findViewById(IdRes.stub_tab1_contents);
		if( stub1 != null )
			stub1.inflate();
		shadowPanel = (LinearLayout) findViewById(IdRes.tab1_contents);
		
		// Must run before the inner-button block below, since that block depends on showShadowIn.
		updateShadowFlags();		

		shadowCount = 9;
		perspectiveCount = 5;	
		if(fullMode)
		{
			if (viewMode == 16) {
				((Activity) context).getLayoutInflater().inflate(LayoutRes.edit_panel_kit_shape_effect_video_shadow, shadowPanel, true);
			} else if (fragment.getDocInfo().getDocType() == 29) {
				((Activity) context).getLayoutInflater().inflate(LayoutRes.edit_panel_kit_shape_effect_odt_shadow, shadowPanel, true);		
				shadowCount = 8;
				perspectiveCount = 4;
			} else {
				((Activity) context).getLayoutInflater().inflate(LayoutRes.edit_panel_kit_shape_effect_shadow, shadowPanel, true);
			}
		}
		else
		{		
			if (fragment.getDocInfo().getDocType() == 29) {
				((Activity) context).getLayoutInflater().inflate(LayoutRes.edit_panel_kit_shape_effect_odt_shadow, shadowPanel, true);
				shadowCount = 8;
			} else {
				((Activity) context).getLayoutInflater().inflate(LayoutRes.edit_panel_kit_shape_effect_2003_shadow, shadowPanel, true);
				shadowCount = 4;
			}
			perspectiveCount = 4;			
			if (viewMode == 16 ||  viewMode == 2)			
			{
				perspectiveCount = 0;	
			}
		}
		
		shadowMain = (LinearLayout)shadowPanel.findViewById(IdRes.shadowMain);			
		
		shadowNoneCheck = (CheckBox) shadowPanel.findViewById(IdRes.shadowNone);
		GUIStyleInfo.setCheckboxCompoundDrawable(shadowNoneCheck, fragment.getDocInfo().getCategory());
		
		shadowNoneCheck.setOnCheckedChangeListener( checkedChangeListener );
		// The size is only a capacity hint; the list ends up holding however many of the nine ids
		// the chosen layout contains.
		shadowOuterButtons = new ArrayList<ImageButton>( shadowCount );
		
		ImageButton shadowOut1 = (ImageButton) shadowPanel.findViewById(IdRes.shadowOut1);
		// The tags, not the list positions, tie each button to its shadow index; highlightShadow
		// compares them with the index it is given.
		if( shadowOut1 != null  ){ shadowOut1.setTag( 1 );	shadowOuterButtons.add( shadowOut1 ); }
		ImageButton shadowOut2 = (ImageButton) shadowPanel.findViewById(IdRes.shadowOut2);
		if( shadowOut2 != null  ){ shadowOut2.setTag( 2 );	shadowOuterButtons.add( shadowOut2 ); }
		ImageButton shadowOut3 = (ImageButton) shadowPanel.findViewById(IdRes.shadowOut3);
		if( shadowOut3 != null  ){ shadowOut3.setTag( 3 );	shadowOuterButtons.add( shadowOut3 ); }
		ImageButton shadowOut4 = (ImageButton) shadowPanel.findViewById(IdRes.shadowOut4);
		if( shadowOut4 != null  ){ shadowOut4.setTag( 4 );	shadowOuterButtons.add( shadowOut4 ); }
		ImageButton shadowOut5 = (ImageButton) shadowPanel.findViewById(IdRes.shadowOut5);
		if( shadowOut5 != null  ){ shadowOut5.setTag( 5 );	shadowOuterButtons.add( shadowOut5 ); }
		ImageButton shadowOut6 = (ImageButton) shadowPanel.findViewById(IdRes.shadowOut6);
		if( shadowOut6 != null  ){ shadowOut6.setTag( 6 );	shadowOuterButtons.add( shadowOut6 ); }
		ImageButton shadowOut7 = (ImageButton) shadowPanel.findViewById(IdRes.shadowOut7);
		if( shadowOut7 != null  ){ shadowOut7.setTag( 7 );	shadowOuterButtons.add( shadowOut7 ); }
		ImageButton shadowOut8 = (ImageButton) shadowPanel.findViewById(IdRes.shadowOut8);
		if( shadowOut8 != null  ){ shadowOut8.setTag( 8 );	shadowOuterButtons.add( shadowOut8 ); }
		ImageButton shadowOut9 = (ImageButton) shadowPanel.findViewById(IdRes.shadowOut9);
		if( shadowOut9 != null  ){ shadowOut9.setTag( 9 );	shadowOuterButtons.add( shadowOut9 ); }

		for (int i = 0; i < shadowOuterButtons.size(); i++)
			shadowOuterButtons.get(i).setOnClickListener( shadowClickListener );
			
		// Inner buttons are tagged 10-18. Each of the 9 ids must exist while showShadowIn is true,
		// because disableShadowButtons loops a fixed 9 times.
		if (showShadowIn) {
			shadowInnerButtons = new ArrayList<ImageButton>( 9 );			
			ImageButton shadowIn1 = (ImageButton) shadowPanel.findViewById(IdRes.shadowIn1);
			if( shadowIn1 != null  ){ shadowIn1.setTag( 10 );	shadowInnerButtons.add( shadowIn1 ); }
			ImageButton shadowIn2 = (ImageButton) shadowPanel.findViewById(IdRes.shadowIn2);
			if( shadowIn2 != null  ){ shadowIn2.setTag( 11 );	shadowInnerButtons.add( shadowIn2 ); }
			ImageButton shadowIn3 = (ImageButton) shadowPanel.findViewById(IdRes.shadowIn3);
			if( shadowIn3 != null  ){ shadowIn3.setTag( 12 );	shadowInnerButtons.add( shadowIn3 ); }
			ImageButton shadowIn4 = (ImageButton) shadowPanel.findViewById(IdRes.shadowIn4);
			if( shadowIn4 != null  ){ shadowIn4.setTag( 13 );	shadowInnerButtons.add( shadowIn4 ); }
			ImageButton shadowIn5 = (ImageButton) shadowPanel.findViewById(IdRes.shadowIn5);
			if( shadowIn5 != null  ){ shadowIn5.setTag( 14 );	shadowInnerButtons.add( shadowIn5 ); }
			ImageButton shadowIn6 = (ImageButton) shadowPanel.findViewById(IdRes.shadowIn6);
			if( shadowIn6 != null  ){ shadowIn6.setTag( 15 );	shadowInnerButtons.add( shadowIn6 ); }
			ImageButton shadowIn7 = (ImageButton) shadowPanel.findViewById(IdRes.shadowIn7);
			if( shadowIn7 != null  ){ shadowIn7.setTag( 16 );	shadowInnerButtons.add( shadowIn7 ); }
			ImageButton shadowIn8 = (ImageButton) shadowPanel.findViewById(IdRes.shadowIn8);
			if( shadowIn8 != null  ){ shadowIn8.setTag( 17 );	shadowInnerButtons.add( shadowIn8 ); }
			ImageButton shadowIn9 = (ImageButton) shadowPanel.findViewById(IdRes.shadowIn9);
			if( shadowIn9 != null  ){ shadowIn9.setTag( 18 );	shadowInnerButtons.add( shadowIn9 ); }
			
			for (int i = 0; i < shadowInnerButtons.size(); i++)
				shadowInnerButtons.get(i).setOnClickListener( shadowClickListener );
		}
		
		// Hide the perspective shadow section when there are no perspective buttons
		if (perspectiveCount == 0) {
			TextView pers_tv = (TextView) shadowPanel.findViewById(IdRes.perspective_tv);
			if( pers_tv != null )
				pers_tv.setVisibility(View.GONE);
			
			LinearLayout pers_layout = (LinearLayout) shadowPanel.findViewById(IdRes.perspective_shadow_2003);
			if( pers_layout != null )
				pers_layout.setVisibility(View.GONE);
		} else {
			// Perspective buttons are tagged 19-23. A layout with four of them adds four, matching
			// perspectiveCount 4.
			perspectiveButtons = new ArrayList<ImageButton>( perspectiveCount );
			
			ImageButton pers1 = (ImageButton) shadowPanel.findViewById(IdRes.pers1);
			if( pers1 != null ) { pers1.setTag( 19 ); perspectiveButtons.add( pers1 ); }
			ImageButton pers2 = (ImageButton) shadowPanel.findViewById(IdRes.pers2);
			if( pers2 != null ) { pers2.setTag( 20 ); perspectiveButtons.add( pers2 ); }
			ImageButton pers3 = (ImageButton) shadowPanel.findViewById(IdRes.pers3);
			if( pers3 != null ) { pers3.setTag( 21 ); perspectiveButtons.add( pers3 ); }
			ImageButton pers4 = (ImageButton) shadowPanel.findViewById(IdRes.pers4);
			if( pers4 != null ) { pers4.setTag( 22 ); perspectiveButtons.add( pers4 ); }
			ImageButton pers5 = (ImageButton) shadowPanel.findViewById(IdRes.pers5);
			if( pers5 != null ) { pers5.setTag( 23 ); perspectiveButtons.add( pers5 ); }
				
			for (int i = 0; i < perspectiveButtons.size(); i++)
				perspectiveButtons.get(i).setOnClickListener( shadowClickListener );						
		}
		
		// Styles only the buttons that were found; the lists that are still null are skipped.
		updateShadowBackgrounds();
		return true;
	}

	/**
	 * Builds the reflection tab once. It sets up both wheels with the current handler and style,
	 * then collects the six preset buttons and wires them to reflectionClickListener.
	 */
	private boolean inflateReflectionTab() {
		if (reflectionPanel != null)
			return false;

		ViewStub stub2 = (ViewStub) findViewById(IdRes.stub_tab2_contents);
		if( stub2 != null )
			stub2.inflate();
		
		reflectionPanel = (LinearLayout) findViewById(IdRes.tab2_contents);
		((Activity) context).getLayoutInflater().inflate(LayoutRes.edit_panel_kit_shape_effect_reflect, reflectionPanel, true);		
		
		
		
		reflectOptionList = (LinearLayout)reflectionPanel.findViewById(IdRes.reflectoptionlist);
		reflectMain = (LinearLayout)reflectionPanel.findViewById(IdRes.reflectMain);
		
			
		if(viewMode == 16 ){
			reflectOptionList.setVisibility(View.VISIBLE);
		}else{
			reflectOptionList.setVisibility(View.GONE);
		}
		
		
		
		reflectTransparencyWheel = (WheelButton) reflectionPanel.findViewById(IdRes.reflectTrans);
		reflectTransparencyWheel.setStyleType(styleType);
		// The wheel id 16 passed here is the same number setWheelValue uses for this wheel.
		reflectTransparencyWheel.setup(getContext(), 4, 16);
		reflectTransparencyWheel.setIntRangeWithTitle(0, 100, 101, 1, 0, 10, StringRes.dm_opaticy_per );
		// Wheel changes arrive as message 1, which the handler from initHandler turns into
		// setAnchor. If initHandler has not run yet, the wheel is given null.
		reflectTransparencyWheel.setMessageHandler(handler, 1);
		reflectTransparencyWheel.reset();
		
		reflectSizeWheel = (WheelButton) reflectionPanel.findViewById(IdRes.reflectSize);
		reflectSizeWheel.setStyleType(styleType);
		reflectSizeWheel.setup(getContext(), 4, 17);
		// Wheel id 17; changes arrive as message 2, which the handler applies with setGroupIndex.
		reflectSizeWheel.setIntRangeDouble(0, 100, 101, 1, 0.0, 10, StringRes.dm_size_per, true );
		reflectSizeWheel.setMessageHandler(handler, 2);
		reflectSizeWheel.reset();
					
		reflectionButtons = new ArrayList<ImageButton>( reflectionCount );
		
		ImageButton reflectoption1 = (ImageButton) reflectionPanel.findViewById(IdRes.reflectoption1);
		if( reflectoption1 != null ){ reflectoption1.setTag( 1 ); reflectionButtons.add( reflectoption1 ); }
		ImageButton reflectoption2 = (ImageButton) reflectionPanel.findViewById(IdRes.reflectoption2);
		if( reflectoption2 != null ){ reflectoption2.setTag( 2 ); reflectionButtons.add( reflectoption2 ); }
		ImageButton reflectoption3 = (ImageButton) reflectionPanel.findViewById(IdRes.reflectoption3);
		if( reflectoption3 != null ){ reflectoption3.setTag( 3 ); reflectionButtons.add( reflectoption3 ); }
		ImageButton reflectoption4 = (ImageButton) reflectionPanel.findViewById(IdRes.reflectoption4);
		if( reflectoption4 != null ){ reflectoption4.setTag( 4 ); reflectionButtons.add( reflectoption4 ); }
		ImageButton reflectoption5 = (ImageButton) reflectionPanel.findViewById(IdRes.reflectoption5);
		if( reflectoption5 != null ){ reflectoption5.setTag( 5 ); reflectionButtons.add( reflectoption5 ); }
		ImageButton reflectoption6 = (ImageButton) reflectionPanel.findViewById(IdRes.reflectoption6);
		if( reflectoption6 != null ){ reflectoption6.setTag( 6 ); reflectionButtons.add( reflectoption6 ); }
		
		for (int i = 0; i < reflectionButtons.size(); i++)
			reflectionButtons.get(i).setOnClickListener( reflectionClickListener );
			
		// Gives the reflection buttons the panel item background for the current styleType.
		updateReflectionBackgrounds();
		return true;
	}
			    
	/**
	 * Builds the color-and-size tab once. The color picker's callback and the size wheel depend on
	 * each other: the callback enables or disables the wheel, and wheel changes reach the engine
	 * through handler message 4.
	 */
	private boolean inflateNeonTab() {
		if (neonPanel != null)
			return false;

		ViewStub stub3 = (ViewStub) findViewById(IdRes.stub_tab3_contents);
		if( stub3 != null )
			stub3.inflate();
		
		
		neonPanel = (LinearLayout) findViewById(IdRes.tab3_contents);
		((Activity) context).getLayoutInflater().inflate(LayoutRes.edit_panel_kit_shape_effect_neon, neonPanel, true);
		
		LinearLayout neonMain = (LinearLayout)neonPanel.findViewById(IdRes.neonMain);	
		
		// CommonPanelColor
		neonColor = (CommonPanelColor)neonPanel.findViewById(IdRes.neonColor);
		neonColor.setFragment(fragment);
		neonColor.setType( 16 );
		// Starts with no color selected (-1); updateNeonTab later selects the shape's color.
		neonColor.selectColor(-1L, false);
		neonColor.setStyleType(styleType);
		// On a color change: color 0 resets the size wheel to 1 and disables it; any other color
		// enables the wheel and applies its value as the margin. In both cases msg.arg1 is written
		// as the border width. The callback reads neonSizeWheel only when a change arrives, by
		// which time the wheel below is assigned.
		neonColor.setOnChangeColorHandler( new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {	
				int borderColor = neonColor.getColor();
				if(borderColor == 0)
				{
					neonSizeWheel.setIntValue(1, false);
					neonSizeWheel.setUIEnable( false );
				}
				else
				{
					neonSizeWheel.setUIEnable(true);
					ObjectFormatProperty.getInstance().setMargin( neonSizeWheel.getIntData() );
				}			
				
				ObjectFormatProperty.getInstance().setBorderWidth( msg.arg1 );	
				
				return true;
			}
		});
		
		neonSizeWheel = (WheelButton) neonPanel.findViewById(IdRes.neonSize);
		neonSizeWheel.setStyleType(styleType);
		neonSizeWheel.setup(getContext(), 4, 18);			
		// Range 1 to 100 in 100 steps, so the wheel cannot go to 0. Wheel id 18 matches
		// setWheelValue.
		neonSizeWheel.setIntRangeDouble(1, 100, 100, 1, 1.0, 10, StringRes.dm_size_pt, true );
		neonSizeWheel.setMessageHandler(handler, 4);			
		neonSizeWheel.reset();
															
		return true;
	}
			    
	/**
	 * Builds the bevel tab once. All twelve buttons are added without null checks, and the
	 * listener loop runs a fixed 12 times, so the solid layout must contain every id.
	 */
	private boolean inflateSolidTab() {
		if (solidPanel != null)
			return false;

		ViewStub stub4 = (ViewStub) findViewById(IdRes.stub_tab4_contents);
		if( stub4 != null )
			stub4.inflate();
		
		solidPanel = (LinearLayout) findViewById(IdRes.tab4_contents);
		((Activity) context).getLayoutInflater().inflate(LayoutRes.edit_panel_kit_shape_effect_solid, solidPanel, true);
		
		solidMain = (LinearLayout)solidPanel.findViewById(IdRes.solidMain);	

		solidNoneCheck = (CheckBox) solidPanel.findViewById(IdRes.solidNone);
		// The shared listener is attached here; the update methods detach it around their own
		// setChecked calls.
		solidNoneCheck.setOnCheckedChangeListener( checkedChangeListener );
		solidButtons = new ArrayList<ImageButton>( 12 );
		solidButtons.add( (ImageButton) solidPanel.findViewById(IdRes.solid1) );
		solidButtons.add( (ImageButton) solidPanel.findViewById(IdRes.solid2) );
		solidButtons.add( (ImageButton) solidPanel.findViewById(IdRes.solid3) );
		solidButtons.add( (ImageButton) solidPanel.findViewById(IdRes.solid4) );
		solidButtons.add( (ImageButton) solidPanel.findViewById(IdRes.solid5) );
		solidButtons.add( (ImageButton) solidPanel.findViewById(IdRes.solid6) );
		solidButtons.add( (ImageButton) solidPanel.findViewById(IdRes.solid7) );
		solidButtons.add( (ImageButton) solidPanel.findViewById(IdRes.solid8) );
		solidButtons.add( (ImageButton) solidPanel.findViewById(IdRes.solid9) );
		solidButtons.add( (ImageButton) solidPanel.findViewById(IdRes.solid10) );
		solidButtons.add( (ImageButton) solidPanel.findViewById(IdRes.solid11) );
		solidButtons.add( (ImageButton) solidPanel.findViewById(IdRes.solid12) );
		
		for (int i = 0; i < 12; i++)
			solidButtons.get(i).setOnClickListener( solidClickListener );
				
		solidDepthWheel = (WheelButton) solidPanel.findViewById(IdRes.solid_depth);
		solidDepthWheel.setStyleType(styleType);
		solidDepthWheel.setup(getContext(), 4, 32);			
		// Depth runs 0 to 200 in 201 steps and is sent as message 5; it starts at 0 until
		// updateSolidTab loads the shape's value.
		solidDepthWheel.setIntRangeDouble(0, 200, 201, 1, 5.0, 10, StringRes.dm_depth_pt, true );
		solidDepthWheel.setMessageHandler(handler, 5);	
		solidDepthWheel.reset();		
		solidDepthWheel.setIntValue(0, false);						

		updateSolidBackgrounds();		
		return true;
	}
			    
	/**
	 * Builds the rotation tab once. It collects the ten ddde buttons in the order
	 * get3DRotationButtonIndex expects and wires them to rotationClickListener.
	 */
	private boolean inflateRotationTab() {
		if (rotationPanel != null)
			return false;

		ViewStub stub5 = (ViewStub) findViewById(IdRes.stub_tab5_contents);
		if( stub5 != null )
			stub5.inflate();		
				
		rotationPanel = (LinearLayout) findViewById(IdRes.tab5_contents);
		((Activity) context).getLayoutInflater().inflate(LayoutRes.edit_panel_kit_shape_effect_rotation, rotationPanel, true);
		
		rotationMain = (LinearLayout)rotationPanel.findViewById(IdRes.rotationMain);	
		
		rotationNoneCheck = (CheckBox) rotationPanel.findViewById(IdRes.rotationNone);
		rotationNoneCheck.setOnCheckedChangeListener( checkedChangeListener );			
		
		rotationButtons = new ArrayList<ImageButton>( 10 );		
		rotationButtons.add( (ImageButton) rotationPanel.findViewById(IdRes.ddde1) );
		rotationButtons.add( (ImageButton) rotationPanel.findViewById(IdRes.ddde2) );
		rotationButtons.add( (ImageButton) rotationPanel.findViewById(IdRes.ddde3) );
		rotationButtons.add( (ImageButton) rotationPanel.findViewById(IdRes.ddde4) );
		rotationButtons.add( (ImageButton) rotationPanel.findViewById(IdRes.ddde5) );
		rotationButtons.add( (ImageButton) rotationPanel.findViewById(IdRes.ddde6) );
		rotationButtons.add( (ImageButton) rotationPanel.findViewById(IdRes.ddde7) );
		rotationButtons.add( (ImageButton) rotationPanel.findViewById(IdRes.ddde8) );
		rotationButtons.add( (ImageButton) rotationPanel.findViewById(IdRes.ddde9) );
		rotationButtons.add( (ImageButton) rotationPanel.findViewById(IdRes.ddde10) );
		
		for (int i = 0; i < 10; i++) 
			rotationButtons.get(i).setOnClickListener( rotationClickListener );
					
		updateRotationBackgrounds();
		return true;
	}
		
	/**
	 * Enables or disables the bevel and rotation tabs according to the gesture processor. If 3D
	 * rotation cannot be applied, or the document type is 29, both tabs are deselected, disabled
	 * and dimmed. Otherwise rotation is enabled, and bevel follows canApply3dFormat. The main
	 * areas regain full alpha only while their "none" box is unchecked. Any exception, such as a
	 * failed cast of the fragment or gesture processor, is printed and swallowed.
	 */
	public void refreshEnabledState()
	{ 
		try
		{
			if ( false == ( (EditGestureProc)((BaseViewerFragment)fragment).getView2().getGestureProc() ).canApply3dRotation() ||
				 fragment.getDocInfo().getDocType() == 29)
			{			
				if( tab5Header != null )
				{
					if(tab5Header.isSelected())
						tab5Header.setSelected(false);
					
					tab5Header.setEnabled(false);
					
					if(rotationNoneCheck != null)
					{
						rotationNoneCheck.setEnabled(false);					
						rotationNoneCheck.setAlpha(0.3f);
						// rotationMain is assigned together with rotationNoneCheck in
						// inflateRotationTab, so checking one for null covers both.
						rotationMain.setEnabled(false);
						rotationMain.setAlpha(0.3f);
					}						
				}
				
				if( tab4Header != null )
				{
					if(tab4Header.isSelected())
						tab4Header.setSelected(false);
					
					tab4Header.setEnabled(false);
					
					if(solidNoneCheck != null)
					{
						solidNoneCheck.setEnabled(false);
						solidNoneCheck.setAlpha(0.3f);
						solidMain.setEnabled(false);
						solidMain.setAlpha(0.3f);
						solidDepthWheel.setUIEnable(false);
					}
				}
			}
			else
			{	
				if( tab5Header != null )
				{					
					tab5Header.setEnabled(true);
					tab5Header.setAlpha(1f);
					
					if(rotationNoneCheck != null)
					{
						rotationNoneCheck.setEnabled(true);
						rotationNoneCheck.setAlpha(1f);
						
						// A checked "none" keeps the button area disabled and dimmed even when
						// rotation is allowed.
						if(rotationNoneCheck.isChecked() == false)
						{
							rotationMain.setEnabled(true);
							rotationMain.setAlpha(1f);
						}						
					}						
				}
				
				if ( ((EditGestureProc)((BaseViewerFragment)fragment).getView2().getGestureProc()).canApply3dFormat() )
				{
					if( tab4Header != null )
					{
						tab4Header.setEnabled(true);
						tab4Header.setAlpha(1f);
						
						if(solidNoneCheck != null)
						{
							solidNoneCheck.setEnabled(true);
							solidNoneCheck.setAlpha(1f);
							
							// The depth wheel follows the "none" box: it is usable only while a
							// bevel is active.
							if(solidNoneCheck.isChecked() == false)
							{
								solidMain.setEnabled(true);
								solidMain.setAlpha(1f);
								solidDepthWheel.setUIEnable(true);
							}							
							else
							{
								solidDepthWheel.setUIEnable(false);
							}
							
						}
					}
				}
				else	
				{
					// Bevel is blocked even though rotation is allowed; the same disabling as the
					// first branch applies to the bevel tab alone.
					if( tab4Header != null )
					{
						if(tab4Header.isSelected())
							tab4Header.setSelected(false);
						
						tab4Header.setEnabled(false);
						
						if(solidNoneCheck != null)
						{
							solidNoneCheck.setEnabled(false);
							solidNoneCheck.setAlpha(0.3f);
							solidMain.setEnabled(false);
							solidMain.setAlpha(0.3f);
							solidDepthWheel.setUIEnable(false);
						}
					}
				}			
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
		}
	}
	

	/**
	 * In viewMode 9 the enable state is never recalculated, so controls keep whatever state they
	 * were built or last set with.
	 */
	public void refreshEnabled() {
		if(viewMode == 9)
			return;
		
		
		refreshEnabledState();	
	}
	

	
	/**
	 * Re-reads the shape's values for the current tab, for use when the selection changes outside
	 * this panel.
	 */
	public void refreshSelectedTab()
	{
		onTabSelected(currentTab);		
	}
	

	/**
	 * Re-applies label strings and refreshes the wheels, whose titles come from string resources.
	 * shadowMain is used without a null check, so the shadow tab must already exist. Controls in
	 * tabs not yet built are skipped.
	 */
	public void updateTextLabels() {		
		TextView shadowTxt = (TextView) findViewById(IdRes.effrect_tab1_text);
		if( shadowTxt != null )
			shadowTxt.setText( StringRes.dm_shadow );
		
		if (shadowNoneCheck != null)
			shadowNoneCheck.setText(StringRes.dm_shadow_none);
		
		TextView shadowOutterTxt = (TextView)shadowMain.findViewById(IdRes.outter_tv);
		if( shadowOutterTxt != null )
			shadowOutterTxt.setText(StringRes.dm_outter);
		
		TextView shadowInnerTxt = (TextView)shadowMain.findViewById(IdRes.inner_tv);
		if( shadowInnerTxt != null )
			shadowInnerTxt.setText(StringRes.dm_inner);
		
		TextView shadowPerspectiveTxt = (TextView)shadowMain.findViewById(IdRes.perspective_tv);
		if( shadowPerspectiveTxt != null )
			shadowPerspectiveTxt.setText(StringRes.dm_perspective);

		TextView reflectTxt = (TextView) findViewById(IdRes.effrect_tab2_text);
		if( reflectTxt != null )
			reflectTxt.setText( StringRes.dm_reflect );
		
		if(reflectTransparencyWheel!=null)
			reflectTransparencyWheel.refresh();		
		if( reflectSizeWheel != null )
			reflectSizeWheel.refresh();
		
		TextView neonTxt = (TextView) findViewById(IdRes.effrect_tab3_text);
		if( neonTxt != null )
			neonTxt.setText( StringRes.dm_neon );			
		
		if( neonSizeWheel != null )
			neonSizeWheel.refresh();
		
		TextView solidTxt = (TextView) findViewById(IdRes.effrect_tab4_text);
		if( solidTxt != null )
			solidTxt.setText( StringRes.dm_solid );
				
		if (solidNoneCheck != null)
			solidNoneCheck.setText(StringRes.dm_solid_none);			
		
		if( solidDepthWheel != null )
			solidDepthWheel.refresh();
		
		TextView rotationTxt = (TextView) findViewById(IdRes.effrect_tab5_text);
		if( rotationTxt != null )
			rotationTxt.setText( StringRes.dm_3d_rotate );
				
		if (rotationNoneCheck != null)
			rotationNoneCheck.setText(StringRes.dm_3drotation_none);		
	}

	/**
	 * updateNeonColor
	 * @param isReset
	 * @param nHandleType
	 */
	public void updateNeonColor(boolean isReset, int nHandleType, int highlight ){
		
		// Has no effect until the color tab exists. isReset refreshes the recent colors, and a
		// color is highlighted only when nHandleType equals the picker's type, which
		// inflateNeonTab sets to 16.
		if(neonColor != null){	
			
			if(isReset)
				neonColor.updateRecentColors();
			
			if( nHandleType == neonColor.getType() )
				neonColor.selectColor(highlight, true);			
		}		
	}
		
	/**
	 * Creates the handler that wheel change messages are sent to. Call it before any wheel tab is
	 * built, because each wheel keeps the reference it is given. The no-argument Handler
	 * constructor binds to the calling thread's Looper, so call this on the UI thread.
	 */
	public void initHandler() {
		handler = new Handler() {			
			@Override
			public void handleMessage(Message msg) {				
				// Wheel message ids: 1 reflection transparency, 2 reflection size, 4 neon size, 5 solid depth
				switch (msg.what) {
					case 1:
						// The transparency value is written as the anchor property, and the preset
						// highlight is cleared because the values are now custom.
						ObjectFormatProperty.getInstance().setAnchor( msg.arg1 );						
						clearReflectionSelection();
						break;
						
					case 2:
						ObjectFormatProperty.getInstance().setGroupIndex( msg.arg1 );
						clearReflectionSelection();
						break;
						
					case 4:
						ObjectFormatProperty.getInstance().setMargin( msg.arg1 );						
						// Re-reads the shape so the color and size controls show the applied
						// value.
						onTabSelected(IdRes.effrect_tab3);						
						break;
			
					case 5:
						// Depth is passed to setRotation, the same call setWheelValue makes for
						// wheel 32, and the bevel tab is then re-synced.
						ShapeAPI.getShapeInstance().setRotation( msg.arg1 );					
						onTabSelected(IdRes.effrect_tab4);
						break;
									
					default:
						break;
				}
			}
		};
	}

	/**
	 * Clears the header selection and hides the panel for tabs 1, 2, 3 and 5 where both header and
	 * panel exist, then shows the tab named by currentTab. That tab's header and panel must
	 * already exist; showTab, which runs before this in tabClickListener, builds them.
	 */
	public void updateTabSelection() {	
		if(tab1Header != null && shadowPanel != null)
		{
			tab1Header.setSelected( false );
			shadowPanel.setVisibility( View.GONE );
		}
		if(tab2Header != null && reflectionPanel != null)
		{
			tab2Header.setSelected( false );
			reflectionPanel.setVisibility( View.GONE );
		}
		if(tab3Header != null && neonPanel != null)
		{
			tab3Header.setSelected( false );
			neonPanel.setVisibility( View.GONE );
		}
		if(tab5Header != null && rotationPanel != null)
		{
			tab5Header.setSelected( false );
			rotationPanel.setVisibility( View.GONE );
		}
			
		if( currentTab == IdRes.effrect_tab1){
			tab1Header.setSelected( true );
			shadowPanel.setVisibility( View.VISIBLE );
		}
		else if( currentTab == IdRes.effrect_tab2){
			tab2Header.setSelected( true );
			reflectionPanel.setVisibility( View.VISIBLE );				
		}
		else if( currentTab == IdRes.effrect_tab3){
			tab3Header.setSelected( true );
			neonPanel.setVisibility( View.VISIBLE );				
		}
		else if( currentTab == IdRes.effrect_tab4){
			tab4Header.setSelected( true );
			solidPanel.setVisibility( View.VISIBLE );			
		}	
		else if( currentTab == IdRes.effrect_tab5){
			tab5Header.setSelected( true );
			rotationPanel.setVisibility( View.VISIBLE );			
		}	
		
		refreshEnabled();
	}
	


	/**
	 * Binds headers by viewMode. Modes 3, 4 and 10 bind all five tabs. Modes 9 and 16 bind three
	 * and hide tabs 4 and 5. Modes 2 and 19 bind tabs 1, 2, 3 and 5 and hide tab 4. Any other mode
	 * binds nothing and leaves every header null. The first header gets the left background, the
	 * last one the right, and the ones between get the center background.
	 */
	public void setupTabButtons() {
		switch( viewMode ) {
        	case 3:
        	case 4:
        	case 10:
        		tab1Header = (LinearLayout)findViewById(IdRes.effrect_tab1);  
    			GUIStyleInfo.setMultiLeftBackground(tab1Header, styleType);    			
    			tab1Header.setOnClickListener( tabClickListener );

    			tab2Header = (LinearLayout)findViewById(IdRes.effrect_tab2);
    			GUIStyleInfo.setMultiCenterBackground(tab2Header, styleType);    			
    			tab2Header.setOnClickListener( tabClickListener );

    			tab3Header = (LinearLayout)findViewById(IdRes.effrect_tab3);
    			GUIStyleInfo.setMultiCenterBackground(tab3Header, styleType);    	
    			tab3Header.setOnClickListener( tabClickListener );
    			
    			tab4Header = (LinearLayout)findViewById(IdRes.effrect_tab4);
    			GUIStyleInfo.setMultiCenterBackground(tab4Header, styleType);
    			tab4Header.setOnClickListener( tabClickListener ); 

    			tab5Header = (LinearLayout)findViewById(IdRes.effrect_tab5);
    			GUIStyleInfo.setMultiRightBackground(tab5Header, styleType);    			
    			tab5Header.setOnClickListener( tabClickListener );    			
    			
    			break;	        		

        	case 9:
        	case 16:
        		tab1Header = (LinearLayout)findViewById(IdRes.effrect_tab1);
    			GUIStyleInfo.setMultiLeftBackground(tab1Header, styleType);    			
    			tab1Header.setOnClickListener( tabClickListener );

    			tab2Header = (LinearLayout)findViewById(IdRes.effrect_tab2);
    			GUIStyleInfo.setMultiCenterBackground(tab2Header, styleType);    			
    			tab2Header.setOnClickListener( tabClickListener );
    			
    			tab3Header = (LinearLayout)findViewById(IdRes.effrect_tab3);
    			GUIStyleInfo.setMultiRightBackground(tab3Header, styleType);    			
    			tab3Header.setOnClickListener( tabClickListener );
    			
    			findViewById(IdRes.effrect_tab4).setVisibility(View.GONE);
    			findViewById(IdRes.effrect_tab5).setVisibility(View.GONE);
        		break;
        		
        	case 2:
        	case 19:        		
        		tab1Header = (LinearLayout)findViewById(IdRes.effrect_tab1);
    			GUIStyleInfo.setMultiLeftBackground(tab1Header, styleType);    			
    			tab1Header.setOnClickListener( tabClickListener );
    			
    			tab2Header = (LinearLayout)findViewById(IdRes.effrect_tab2);
    			GUIStyleInfo.setMultiCenterBackground(tab2Header, styleType);    			
    			tab2Header.setOnClickListener( tabClickListener );
    			
    			tab3Header = (LinearLayout)findViewById(IdRes.effrect_tab3);
    			GUIStyleInfo.setMultiCenterBackground(tab3Header, styleType);    			
    			tab3Header.setOnClickListener( tabClickListener );
    			
    			findViewById(IdRes.effrect_tab4).setVisibility(View.GONE);

    			tab5Header = (LinearLayout)findViewById(IdRes.effrect_tab5);
    			GUIStyleInfo.setMultiRightBackground(tab5Header, styleType);    			
    			tab5Header.setOnClickListener( tabClickListener );
        		break;
        }
	}

	/**
	 * 
	 * @param anchor
	 * @param groupIndex
	 */
	private void updateWheelValues(int anchor, int groupIndex){
		// Loads the shape's reflection values into both wheels and enables them. Called only from
		// updateReflectionTab, with the scale mode and the truncated scale value.
		reflectMain.setAlpha(1f);		
		reflectTransparencyWheel.setIntValue(anchor, false);
		reflectSizeWheel.setIntValue(groupIndex, false);
		reflectTransparencyWheel.setEnabled(true);
		reflectSizeWheel.setEnabled(true);
	}

	/**
	 * Used by initialize to open the starting tab. It deselects each bound header, hides panels
	 * already built and builds missing ones as needed, then refreshes the requested tab from the
	 * shape and shows it. Unlike tabClickListener, it sets currentTab itself.
	 */
	private void selectTab(int tabId) {
		currentTab = tabId;
		if( tab1Header != null )
	    {	
	    	tab1Header.setSelected( false );
			if( shadowPanel != null )
	    		shadowPanel.setVisibility( View.GONE );
			else if (tabId == IdRes.effrect_tab1)
				inflateShadowTab();
	    }
	    
	    if( tab3Header != null )
	    {
	    	tab3Header.setSelected( false );
			if( neonPanel != null )
	    		neonPanel.setVisibility( View.GONE );
			else if (tabId == IdRes.effrect_tab2)
				inflateNeonTab();
	    }
		
		if( tab2Header != null )
		{						
	    	tab2Header.setSelected( false );
			if( reflectionPanel != null )
	    		reflectionPanel.setVisibility( View.GONE );
			else if (tabId == IdRes.effrect_tab3)
				inflateReflectionTab();
		}
	    
	    if( tab4Header != null )
	    {
	    	tab4Header.setSelected( false );
			if( solidPanel != null )
	    		solidPanel.setVisibility( View.GONE );
			else if (tabId == IdRes.effrect_tab4)
				inflateSolidTab();
	    }
		
	    if( tab5Header != null )
	    {				
	    	tab5Header.setSelected( false );
			if( rotationPanel != null )
	    		rotationPanel.setVisibility( View.GONE );
			else if (tabId == IdRes.effrect_tab5)
				inflateRotationTab();
	    }

		        	
	    // Tabs 4 and 5 call refreshEnabled again after showing, because their controls depend on
	    // the gesture processor.
	    if (tabId == IdRes.effrect_tab1) {		    	
	    	updateShadowState();
            tab1Header.setSelected( true );
            shadowPanel.setVisibility( View.VISIBLE );
	    } else if (tabId == IdRes.effrect_tab2) {	    	
	    	updateReflectionTab();
	    	tab2Header.setSelected( true );
	    	reflectionPanel.setVisibility( View.VISIBLE );
	    } else if (tabId == IdRes.effrect_tab3) {	    	
	    	updateNeonTab();
	    	tab3Header.setSelected( true );
	    	neonPanel.setVisibility( View.VISIBLE );
	    } else if (tabId == IdRes.effrect_tab4) {	    	
	    	updateSolidTab();
	    	tab4Header.setSelected( true );
	    	solidPanel.setVisibility( View.VISIBLE );
	    	refreshEnabled();
	    } else if (tabId == IdRes.effrect_tab5) {	    	
	    	updateRotationTab();
	    	tab5Header.setSelected( true );
	    	rotationPanel.setVisibility( View.VISIBLE );
	    	refreshEnabled();
	    }
	}

	/**
	 * Maps 1-6 to reflection styles 1-6; any other index, including the 0 that an unknown button
	 * id produces, returns null.
	 */
	private ObjectReflection reflectionForIndex(int index) {
		ObjectReflection reflection = null;
		switch (index) {
			case 1:
				reflection = ObjectReflection.SHAPE_REFLECT_STYLE1;
				break;
				
			case 2:
				reflection = ObjectReflection.SHAPE_REFLECT_STYLE2;
				break;
				
			case 3:
				reflection = ObjectReflection.SHAPE_REFLECT_STYLE3;
				break;
				
			case 4:
				reflection = ObjectReflection.SHAPE_REFLECT_STYLE4;
				break;
				
			case 5:
				reflection = ObjectReflection.SHAPE_REFLECT_STYLE5;
				break;
				
			case 6:
				reflection = ObjectReflection.SHAPE_REFLECT_STYLE6;
				break;
				
			default:
				break;
		}
	
		return reflection;
	}

	/**
	 * Maps the button index to a shadow: 1-9 outer, 10-18 inside, 19-23 perspective. For example,
	 * 20 gives PERSPECTIVE_UPPER_RIGHT. Every other value, including 0, gives NONE.
	 */
	private ObjectShadow shadowForIndex(int index) {				
		ObjectShadow shadow = ObjectShadow.NONE;
		
		switch (index) {
			case 1:
				shadow = ObjectShadow.OFFSET_LEFT_TOP;
				break;
				
			case 2:
				shadow = ObjectShadow.OFFSET_TOP;
				break;
				
			case 3:
				shadow = ObjectShadow.OFFSET_RIGHT_TOP;
				break;
				
			case 4:
				shadow = ObjectShadow.OFFSET_LEFT;
				break;
				
			case 5:
				shadow = ObjectShadow.OFFSET_CENTER;
				break;
				
			case 6:
				shadow = ObjectShadow.OFFSET_RIGHT;
				break;
				
			case 7:
				shadow = ObjectShadow.OFFSET_LEFT_BOTTOM;
				break;
				
			case 8:
				shadow = ObjectShadow.OFFSET_BOTTOM;
				break;
				
			case 9:
				shadow = ObjectShadow.OFFSET_RIGHT_BOTTOM;
				break;
				
			case 10:
				shadow = ObjectShadow.INSIDE_LEFT_TOP;
				break;
				
			case 11:
				shadow = ObjectShadow.INSIDE_TOP;
				break;
				
			case 12:
				shadow = ObjectShadow.INSIDE_RIGHT_TOP;
				break;
				
			case 13:
				shadow = ObjectShadow.INSIDE_LEFT;
				break;
				
			case 14:
				shadow = ObjectShadow.INSIDE_CENTER;
				break;
				
			case 15:
				shadow = ObjectShadow.INSIDE_RIGHT;
				break;
				
			case 16:
				shadow = ObjectShadow.INSIDE_LEFT_BOTTOM;
				break;
				
			case 17:
				shadow = ObjectShadow.INSIDE_BOTTOM;
				break;
				
			case 18:
				shadow = ObjectShadow.INSIDE_RIGHT_BOTTOM;
				break;
				
			case 19:
				shadow = ObjectShadow.PERSPECTIVE_UPPER_LEFT;
				break;
				
			case 20:
				shadow = ObjectShadow.PERSPECTIVE_UPPER_RIGHT;
				break;
				
			case 21:
				shadow = ObjectShadow.PERSPECTIVE_BOTTOM;
				break;
				
			case 22:
				shadow = ObjectShadow.PERSPECTIVE_LOWER_LEFT;
				break;
				
			case 23:
				shadow = ObjectShadow.PERSPECTIVE_LOWER_RIGHT;
				break;		
		}
		
		return shadow;
	}

	/**
	 * A full panel binds headers by view mode. A reduced panel binds only the shadow header and
	 * hides the other four, so only the shadow tab can be opened.
	 */
	public void bindTabListeners() {
		if(fullMode)
			setupTabButtons();
		else {
			tab1Header = (LinearLayout)findViewById(IdRes.effrect_tab1);
			tab1Header.setOnClickListener( tabClickListener );
			findViewById(IdRes.effrect_tab2).setVisibility(View.GONE);
			findViewById(IdRes.effrect_tab3).setVisibility(View.GONE);
			findViewById(IdRes.effrect_tab4).setVisibility(View.GONE);
			findViewById(IdRes.effrect_tab5).setVisibility(View.GONE);
		}
	}

	/**
	 * Clears "none", restores full alpha, enables every shadow button and selects the one whose
	 * tag equals index. For example, index 14 selects shadowIn5, tagged 14. Callers have detached
	 * the checkbox listener or already hold the box unchecked, so setChecked(false) does not write
	 * a shadow again.
	 */
	private void highlightShadow(int index)
	{	
		shadowNoneCheck.setChecked(false);		
		shadowMain.setAlpha( 1f );
		
		for (int i = 0; i < shadowOuterButtons.size(); i++) {			
			ImageButton btn = shadowOuterButtons.get(i);
			btn.setSelected(false); 
			btn.setEnabled(true);
			
			if(btn.getTag() != null && btn.getTag() instanceof Integer)
			{
				int tag = (int)btn.getTag();
				
				if(tag==index)
				{
					btn.setSelected(true); 
				}
			}
		}
		if (showShadowIn == true){
			for (int i = 0; i < shadowInnerButtons.size(); i++) {
				ImageButton btn = shadowInnerButtons.get(i);
				shadowInnerButtons.get(i).setSelected(false); 
				shadowInnerButtons.get(i).setEnabled(true);
				
				if(btn.getTag() != null && btn.getTag() instanceof Integer)
				{
					int tag = (int)btn.getTag();
					
					if(tag==index)
					{
						btn.setSelected(true); 
					}
				}
			}
		}
		// Loops by perspectiveCount, so when it is 0 the null perspective list is never touched.
		for (int i = 0; i <perspectiveCount; i++) {
			ImageButton btn = perspectiveButtons.get(i);
			btn.setSelected(false); 
			btn.setEnabled(true);
			
			if(btn.getTag() != null && btn.getTag() instanceof Integer)
			{
				int tag = (int)btn.getTag();				
				
				if(tag==index)
				{
					btn.setSelected(true); 
				}
			}			
		}
	}			
		
	/**
	 * Call order matters: fragment, viewMode and fullMode are stored first, because binding and
	 * building the first tab read them. Then the outer layout is inflated into this view, headers
	 * are bound and the starting tab is built and synced. Afterwards the header row is hidden for
	 * a reduced panel, and the first three headers are disabled for document type 29.
	 */
	public void initialize( DocumentFragment fragment, EditPanelCommand command, int viewMode, boolean full ) 
	{
		this.fragment = fragment;
		fragment.getActivity();
		this.viewMode = viewMode;
		this.fullMode = full;

		/* UI preparing */
		final LayoutInflater inflater =	(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates with attach set to true, so the panel's views become children of this
		// LinearLayout and later findViewById calls on this view find them.
		inflater.inflate(LayoutRes.edit_panel_kit_shape_effect, this, true);

		// Bind Tabs.
		bindTabListeners();
		
		// Select Tab.
		selectTab( currentTab );
			
		// If ShapeEffectButton use some Panel, must not show Tab.
		if( fullMode == false )
		{
			findViewById(IdRes.effrect_head).setVisibility(View.GONE);					
		}
				
		refreshEnabledStateSolidHeader();
	}
	

	/**
	 * Hides every panel built so far, deselects every header, builds the requested tab if needed
	 * and shows it. It does not change currentTab or re-read values; tabClickListener does both
	 * after calling it.
	 */
	public void showTab( int tabId ) 
	{
		if( shadowPanel != null )
			shadowPanel.setVisibility( View.GONE );
		if( reflectionPanel != null )
			reflectionPanel.setVisibility( View.GONE );
		if( neonPanel != null )
			neonPanel.setVisibility( View.GONE );
		if( solidPanel != null )
			solidPanel.setVisibility( View.GONE );
		if( rotationPanel != null )
			rotationPanel.setVisibility( View.GONE );
		
		if( tab1Header != null )
			tab1Header.setSelected( false );
		if( tab2Header != null )
			tab2Header.setSelected( false );		
        if( tab3Header != null )
        	tab3Header.setSelected( false );        
        if( tab4Header != null )
        	tab4Header.setSelected( false );
        if( tab5Header != null )
        	tab5Header.setSelected( false );
        
        if (tabId == IdRes.effrect_tab1) {
        	if( shadowPanel == null )
        		inflateShadowTab();  
        	tab1Header.setSelected( true );
        	shadowPanel.setVisibility( View.VISIBLE );            
        } else if (tabId == IdRes.effrect_tab2) {
        	if( reflectionPanel == null )
        		inflateReflectionTab();
        	tab2Header.setSelected( true );        	
        	reflectionPanel.setVisibility( View.VISIBLE );
        } else if (tabId == IdRes.effrect_tab3) {
        	if( neonPanel == null )
        		inflateNeonTab();
        	tab3Header.setSelected( true );
        	neonPanel.setVisibility( View.VISIBLE );
        } else if (tabId == IdRes.effrect_tab4) {
        	if( solidPanel == null )
        		inflateSolidTab();
        	tab4Header.setSelected( true );            
        	solidPanel.setVisibility( View.VISIBLE );
        } else if (tabId == IdRes.effrect_tab5) {
        	if( rotationPanel == null )
        		inflateRotationTab();
        	tab5Header.setSelected( true );
        	rotationPanel.setVisibility( View.VISIBLE );        
        }
        refreshEnabled();
	}

	/**
	 * Gives every collected shadow button the panel item background for styleType; lists that were
	 * never built are skipped.
	 */
	protected void updateShadowBackgrounds() {
		int resGroup = GUIStyleInfo.getPanelItemBgSelector(styleType);
		
		if(shadowOuterButtons != null)
		{
			for (final ImageButton button : shadowOuterButtons)
				button.setBackgroundResource(resGroup);
		}			
		
		if(shadowInnerButtons != null)
		{
			for (final ImageButton button : shadowInnerButtons)
				button.setBackgroundResource(resGroup);
		}			
		
		if(perspectiveButtons != null)
		{
			for (final ImageButton button : perspectiveButtons)
				button.setBackgroundResource(resGroup);
		}			
	}
	
	/**
	 * reflectionButtons is iterated without a null check, so this must only run after
	 * inflateReflectionTab has built the list.
	 */
	protected void updateReflectionBackgrounds() {
		int resGroup = GUIStyleInfo.getPanelItemBgSelector(styleType);
		
		for (final ImageButton button : reflectionButtons)
			button.setBackgroundResource(resGroup);			
	}				
	
	
	/**
	 * Puts the styled checkbox drawable on the left of the "none" box, then styles the twelve
	 * bevel buttons.
	 */
	protected void updateSolidBackgrounds() {
		int solid = GUIStyleInfo.getCheckboxSelector(styleType);
		solidNoneCheck.setCompoundDrawablesWithIntrinsicBounds(solid, 0, 0, 0);	
		
		int resGroup = GUIStyleInfo.getPanelItemBgSelector(styleType);
		
		for(ImageButton tmpButton : solidButtons)
			tmpButton.setBackgroundResource(resGroup);			
	}
	
	/**
	 * Same styling as the bevel tab, applied to the rotation "none" box and its ten buttons.
	 */
	protected void updateRotationBackgrounds() {

		
		int rotation = GUIStyleInfo.getCheckboxSelector(styleType);
		rotationNoneCheck.setCompoundDrawablesWithIntrinsicBounds(rotation, 0, 0, 0);	
		
		int resGroup = GUIStyleInfo.getPanelItemBgSelector(styleType);
		
		for(ImageButton tmpButton : rotationButtons)			
			tmpButton.setBackgroundResource(resGroup);			
	}

	/**
	 * Re-reads the shape's values for the given tab. The tab is marked and made visible only when
	 * it is also currentTab, so a call from a handler message or click listener for another tab
	 * just refreshes data. The tab must already be built, because its update method uses its
	 * controls without null checks.
	 */
	public void onTabSelected(int tabId) {
		if (tabId == IdRes.effrect_tab1) {
			updateShadowState();
			if(currentTab==tabId){				
				tab1Header.setSelected( true );
	            shadowPanel.setVisibility( View.VISIBLE );
			}			
		} else if (tabId == IdRes.effrect_tab2) {
			updateReflectionTab();
			if(currentTab==tabId){			
				tab2Header.setSelected( true );
				reflectionPanel.setVisibility( View.VISIBLE );			
			}	
		} else if (tabId == IdRes.effrect_tab3) {
			updateNeonTab();
			if(currentTab==tabId){			
				tab3Header.setSelected( true );
				neonPanel.setVisibility( View.VISIBLE );				
			}
		} else if (tabId == IdRes.effrect_tab4) {
			updateSolidTab();
			if(currentTab==tabId){			
				tab4Header.setSelected( true );
				solidPanel.setVisibility( View.VISIBLE );		
			}	
		} else if (tabId == IdRes.effrect_tab5) {
			updateRotationTab();
			if(currentTab==tabId){					
				tab5Header.setSelected( true );
				rotationPanel.setVisibility( View.VISIBLE );		
			}	
		}
		
		refreshEnabled();
	}


	
	/**
	 * Unchecks "none" without firing the shared listener, restores full alpha and deselects all
	 * twelve buttons; enable states are left unchanged.
	 */
	private void resetSolidSelection() {
		solidNoneCheck.setOnCheckedChangeListener( null );	
		solidNoneCheck.setChecked(false);
		solidNoneCheck.setOnCheckedChangeListener( checkedChangeListener );	
		
		solidMain.setAlpha( 1f );	
		for (int i = 0; i < 12; i++) {
			solidButtons.get(i).setSelected(false); 							
		}						
	}

	/**
	 * Rotation counterpart of resetSolidSelection: a silent uncheck, full alpha and all ten
	 * buttons deselected.
	 */
	private void resetRotationSelection() {

		rotationNoneCheck.setOnCheckedChangeListener( null );		
		rotationNoneCheck.setChecked(false);			
		rotationNoneCheck.setOnCheckedChangeListener( checkedChangeListener );		
		
		rotationMain.setAlpha( 1f );	
		for (int i = 0; i < 10; i++) {
			rotationButtons.get(i).setSelected(false); 						
		}
	}
	
	/**
	 * false checks "none" and disables every bevel button; the listener calls this only after the
	 * box is already checked, so nothing fires again. true does nothing while solidFormat is NONE.
	 * Otherwise it enables the buttons and selects the one at ordinal() - 1, which relies on the
	 * format enum's order after NONE matching solid1..solid12.
	 */
	private void updateSolidEnabled(boolean isSelect) {
		if( isSelect == false ) {
			solidNoneCheck.setChecked(true);
			solidMain.setAlpha( .3f );
			for (int i = 0; i < 12; i++) {
				solidButtons.get(i).setSelected(false);
				solidButtons.get(i).setEnabled(false);						
			}
		} else {				
			if(solidFormat != Object3dFormat.NONE)
			{			
				solidNoneCheck.setChecked(false);
				solidMain.setAlpha( 1f );	
				for (int i = 0; i < 12; i++) {
					solidButtons.get(i).setEnabled(true);						
				}
				solidButtons.get(solidFormat.ordinal()-1).setSelected( true );
			}
		}
	}

	/**
	 * Same outcome as updateSolidEnabled but driven by solidFormat itself. updateSolidTab detaches
	 * the listener first, because setChecked here would otherwise write the format back to the
	 * engine.
	 */
	private void updateSolidSelection() {
		if (solidFormat == Object3dFormat.NONE) {				
			solidNoneCheck.setChecked(true);
			solidMain.setAlpha( .3f );
			for (int i = 0; i < 12; i++) {
				solidButtons.get(i).setSelected(false);
				solidButtons.get(i).setEnabled(false);						
			}												
		} else {
			solidNoneCheck.setChecked(false);
			solidMain.setAlpha( 1f );	
			for (int i = 0; i < 12; i++) {
				solidButtons.get(i).setEnabled(true);						
			}
			solidButtons.get(solidFormat.ordinal()-1).setSelected( true );	
		}
	}		
	
	/**
	 * Disables all buttons for NONE; otherwise enables them and selects the index from
	 * get3DRotationButtonIndex. It always marks the rotation header selected and reattaches the
	 * shared listener at the end, so callers that detached it get it back even on the NONE path.
	 */
	private void updateRotationSelection() {
		if (rotation == Object3dRotation.NONE) {				
			rotationNoneCheck.setChecked(true);
			rotationMain.setAlpha( .3f );
			for (int i = 0; i < 10; i++) {
				rotationButtons.get(i).setSelected(false);
				rotationButtons.get(i).setEnabled(false);						
			}												
		} else {
			for (int i = 0; i < 10; i++) {
				rotationButtons.get(i).setEnabled(true);						
			}
			rotationButtons.get(get3DRotationButtonIndex()).setSelected(true);
			rotationMain.setAlpha( 1f );	
		}		
		
		tab5Header.setSelected(true);
		rotationNoneCheck.setOnCheckedChangeListener( checkedChangeListener );		
	}
	
	/**
	 * A geometry flags value of 0 means no effect: the size is shown as 0, the wheel is disabled
	 * and color 0 is selected. Otherwise the wheel shows the ratio truncated to int and the color
	 * picker selects handleId.
	 */
	private void updateNeonTab() {
		ObjectGeometryInfo geometry = ShapeAPI.getShapeInstance().getGeometryInfo();
		
		if( geometry.flags == 0 ){
			neonSizeWheel.setIntValue( 0, false );
			neonSizeWheel.setUIEnable( false );			
			neonColor.selectColor(0L, false);			
		}		
		else{
			neonSizeWheel.setUIEnable(true);
			neonSizeWheel.setIntValue((int)geometry.ratio, false);
			neonColor.selectColor( (int)geometry.handleId, false);
		}
	}

	/**
	 * Skipped entirely in viewMode 2 and 19, where the bevel header is hidden. It clears the
	 * selection, makes the depth wheel always report, loads the format and the truncated scale
	 * from the shape, and syncs the buttons with the listener detached. It then refreshes enable
	 * states, notifies the host and reattaches the listener.
	 */
	private void updateSolidTab() {
		if( viewMode != 2 && viewMode != 19 )
		{
			solidFormat = Object3dFormat.NONE;		
			resetSolidSelection();	
			
			if( solidDepthWheel != null )
				solidDepthWheel.setAlwaysReport(true);
			
			solidFormat = ShapeAPI.getShapeInstance().get3dFormat();
			
			if( solidDepthWheel != null )
				solidDepthWheel.setIntValue( (int)ShapeAPI.getShapeInstance().getScale(), false);
			
			solidNoneCheck.setOnCheckedChangeListener(null);
			updateSolidSelection();
			
			refreshEnabled();
			
			// Panel Event Report.
			if( panelListener != null )
				panelListener.onChanged();
				
			solidNoneCheck.setOnCheckedChangeListener(checkedChangeListener);
		}
	}
	
	/**
	 * Loads the shape's rotation, clears the buttons, then syncs them with the shared listener
	 * detached so no write goes back to the engine. It refreshes enable states, notifies the host
	 * and finally reattaches the listener, which updateRotationSelection has already done.
	 */
	private void updateRotationTab() {
		rotation = ShapeAPI.getShapeInstance().get3dRotation();						
		resetRotationSelection();
		
		rotationNoneCheck.setOnCheckedChangeListener(null);
		updateRotationSelection();
		
		refreshEnabled();
		
		// Panel Event Report.
		if( panelListener != null )
			panelListener.onChanged();
			
		rotationNoneCheck.setOnCheckedChangeListener( checkedChangeListener );
	}

	/**
	 * Finds the preset button whose id matches the shape's reflection style and selects only that
	 * one. For an unlisted style, id stays 0 and the current selection is left as it is. The
	 * wheels are then loaded from the shape's scale info.
	 */
	private void updateReflectionTab() {
		int id = 0;
		
		ObjectReflection reflection = ShapeAPI.getShapeInstance().getReflection();
		
		switch (reflection)
		{
			case SHAPE_REFLECT_STYLE1:
				id = IdRes.reflectoption1;
				break;
				
			case SHAPE_REFLECT_STYLE2:
				id = IdRes.reflectoption2;
				break;
				
			case SHAPE_REFLECT_STYLE3:
				id = IdRes.reflectoption3;
				break;
				
			case SHAPE_REFLECT_STYLE4:
				id = IdRes.reflectoption4;
				break;
				
			case SHAPE_REFLECT_STYLE5:
				id = IdRes.reflectoption5;
				break;
				
			case SHAPE_REFLECT_STYLE6:
				id = IdRes.reflectoption6;
				break;

			default:
				id = 0;
				break;
		}
		
		if (id != 0 && reflectionButtons != null) 
		{
			for (int i = 0; i < reflectionButtons.size(); i++) {					
				ImageButton button = reflectionButtons.get(i);
				
				if (button.getId() == id)
					button.setSelected(true);	
				else
					button.setSelected(false);	
			}
		}
		
		ObjectScaleInfo scaleInfo = ShapeAPI.getShapeInstance().getScaleInfo();
		
		updateWheelValues(scaleInfo.scaleMode, (int)scaleInfo.scaleValue);			
	}

	/**
	 * Tells the host whether the inner shadow row is in use; the value is final only after
	 * updateShadowFlags has run during shadow tab creation.
	 */
	public boolean getShowShadowIn()
	{
		return showShadowIn;
	}

	/**
	 * Listener Setter.
	 * @param listener
	 */
	public void setPanelEffectButtonListener( PanelEffectButtonListener listener )
	{
		panelListener = listener;
	}
	/**
	 * Only controls built after this call pick up the style; tabs already built keep their
	 * backgrounds.
	 */
	public void setStyleType(StyleType type) {
		styleType = type;
	}
	
	
	/**
	 * For document type 29, disables the first three headers; refreshEnabledState disables the
	 * other two for the same type, so every tab header ends up disabled.
	 */
	private void refreshEnabledStateSolidHeader()
	{	
		if (fragment.getDocInfo().getDocType() == 29) {
			if (tab1Header != null) 
				tab1Header.setEnabled(false);
			
			if (tab2Header != null) 
				tab2Header.setEnabled(false);
			
			if (tab3Header != null) 
				tab3Header.setEnabled(false);			
		}
	}	

	/**
	 * Sets a wheel value and applies it to the shape.
	 * @param wheelId 16 reflection transparency, 17 reflection size, 18 neon size, 32 solid depth
	 * @param value
	 */
	public void setWheelValue(int wheelId, int value)
	{
		// Sets the wheel without reporting and writes the value straight through ShapeAPI,
		// bypassing the handler. For example, wheelId 17 with value 40 sets the size wheel to 40
		// and calls setGroupIndex(40). The wheel's tab must already be built, or its field is
		// still null.
		switch (wheelId) {
			case 32:
				solidDepthWheel.setIntValue(value, false);
				ShapeAPI.getShapeInstance().setRotation(value);
				break;

			case 16:
				reflectTransparencyWheel.setIntValue(value, false);
				ShapeAPI.getShapeInstance().setAnchor(value);
				break;

			case 17:
				reflectSizeWheel.setIntValue(value, false);
				ShapeAPI.getShapeInstance().setGroupIndex(value);
				break;

			case 18:
				neonSizeWheel.setIntValue(value, false);
				ShapeAPI.getShapeInstance().setMargin(value);
				break;

			default:
				break;
		}
	}
	
}
