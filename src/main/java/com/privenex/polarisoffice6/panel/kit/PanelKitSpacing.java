/*
 * Builds a paragraph spacing panel and keeps it in step with the editor engine. The panel has
 * wheels for space before and after a paragraph, a line spacing wheel, three preset multiple
 * buttons and a radio group of line spacing types. setup stores the fragment, then initViews loads
 * the engine's paragraph attributes into the wheels and applyStyles paints the controls, so
 * setStyleType must come before setup and setup before the first layout. User changes reach
 * TextAPI through the click and check listeners or through the handler that onLayout gives the
 * wheels. refreshFromEngine pulls engine state back into the controls with the radio listener
 * detached.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.common.WheelButtonColumnCustom;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.EditPanelCommand;

public class PanelKitSpacing extends LinearLayout implements E.EV_PARAGRAPH_MASK {

	/**
	 * Set only by setup; initViews and applyStyles both read its document type, so neither may run
	 * before setup.
	 */
	private DocumentFragment documentFragment = null;
	/**
	 * Read when initViews and applyStyles style the wheels and buttons, so a change after setup
	 * does not restyle controls already built.
	 */
	GUIStyleInfo.StyleType	styleType	= GUIStyleInfo.StyleType.eCOMMON;
	/**
	 * Snapshot of the engine's paragraph attributes, taken in initViews and replaced on each
	 * refreshFromEngine.
	 */
	private EV.PARAATT_INFO paraAttInfo;

	private WheelButton paraBeforeWheel;
	private WheelButton paraAfterWheel;
	private WheelButtonColumnCustom lineSpacingWheel;
	private Button singleSpaceButton, singleHalfSpaceButton,	doubleSpaceButton;
	private RadioGroup lineTypeGroup;
	
	private TextView  lineSpacingUnitView;
    private TextView lineTypeValuesView;

	public PanelKitSpacing(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.edit_panel_kit_spacing, this, true);
	}

	public PanelKitSpacing(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutRes.edit_panel_kit_spacing, this, true);
	}

	/**
	 * Shared by the three preset buttons, which pick a multiple of 1.0, 1.5 or 2.0 by view id. It
	 * disables the wheel, clears any checked type without firing lineTypeCheckListener, and marks
	 * the clicked button selected, the same state refreshFromEngine shows for these values.
	 */
	private OnClickListener singleClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			double lineSpaceValue = 0.0;
			int id = v.getId();
			if (id == IdRes.button_single)
				lineSpaceValue = 1.0;
			else if (id == IdRes.button_single_half)
				lineSpaceValue = 1.5;
			else if (id == IdRes.button_double)
				lineSpaceValue = 2.0d;

			lineSpacingWheel.setEnabled(false);

			resetLineTypeGroup();
			v.setSelected(true);
			TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.MULTIPLE, lineSpaceValue, true);
		}
	};

	/**
	 * Each type change first reloads the wheel range through applyLineSpaceType, using codes 1
	 * percentage, 3 at least, 2 fixed and 4 multiple. Only then does it read the wheel, so the
	 * engine gets the value the wheel holds under its new range; multiple is the one type sent as
	 * a float.
	 */
	private RadioGroup.OnCheckedChangeListener lineTypeCheckListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			clearButtonSelection();
			if (checkedId == IdRes.line_type_percentage) {
				applyLineSpaceType(1);
				TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.PERCENTAGE, lineSpacingWheel.getIntData(), true);
			} else if (checkedId == IdRes.line_type_min) {
				applyLineSpaceType(3);
				TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.ATLEAST, lineSpacingWheel.getIntData(), true);
			} else if (checkedId == IdRes.line_type_fix) {
				applyLineSpaceType(2);
				TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.FIX, lineSpacingWheel.getIntData(), true);
			} else if (checkedId == IdRes.line_type_multiple){
				applyLineSpaceType(4);
				TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.MULTIPLE, lineSpacingWheel.getFloatData().floatValue(), true);
			}
		}
	};

	/**
	 * Routes wheel messages by what: 0 line spacing, 1 space before, 2 space after, matching the
	 * registrations at the end of onLayout.
	 */
	Handler handler;
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// A new handler is built and registered on every layout pass; the wheel fields must
		// already be set by setup, or the registration calls below hit a null reference.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch( msg.what )
				{
				case 0: // line spacing
					// If no radio is checked, as after a preset button click, type stays NONE and
					// value stays 0.
					TextAPI.LINE_SPACING_TYPE type = TextAPI.LINE_SPACING_TYPE.NONE;
					float value = 0;
					if (lineTypeGroup.getCheckedRadioButtonId() == IdRes.line_type_percentage) {
						type = TextAPI.LINE_SPACING_TYPE.PERCENTAGE;
						value = lineSpacingWheel.getIntData();
					} else if (lineTypeGroup.getCheckedRadioButtonId() == IdRes.line_type_min) {
						type = TextAPI.LINE_SPACING_TYPE.ATLEAST;
						value = lineSpacingWheel.getIntData();
					} else if (lineTypeGroup.getCheckedRadioButtonId() == IdRes.line_type_fix) {
						type = TextAPI.LINE_SPACING_TYPE.FIX;
						value = lineSpacingWheel.getIntData();
					} else if (lineTypeGroup.getCheckedRadioButtonId() == IdRes.line_type_multiple) {
						type = TextAPI.LINE_SPACING_TYPE.MULTIPLE;
						value = lineSpacingWheel.getFloatData();
					}

					// Writes only when the wheel differs from the engine's current value, so a
					// message that leaves the value unchanged makes no engine call; the engine's
					// double is narrowed to float before Float.compare.
					if (Float.compare((float) EvInterface.getInterface().IGetParaAttInfo_Editor().a_LineSpaceValue, value) != 0) {
						TextAPI.getInstance().setLineSpacing(type, value, true);
					}
					break;

				case 1: // 문단 이전
					int topLen = paraBeforeWheel.getIntData();
					// Same guard as for line spacing: top spacing is sent only when the wheel
					// value differs from the engine's.
					if (EvInterface.getInterface().IGetParaAttInfo_Editor().a_ParaTopValue != topLen){
						TextAPI.getInstance().setParaTopSpacing(topLen);
					}
					break;

				case 2: // 문단 이후
					int bottomLen = paraAfterWheel.getIntData();
					if (EvInterface.getInterface().IGetParaAttInfo_Editor().a_ParaBottomValue != bottomLen){
						TextAPI.getInstance().setParaBottomSpacing(bottomLen);
					}
					break;
				}
			}
		};

		paraBeforeWheel.setMessageHandler(handler, 1);
		paraAfterWheel.setMessageHandler(handler, 2);
		lineSpacingWheel.setMessageHandler(handler, 0);
	}

	public void setStyleType(GUIStyleInfo.StyleType type)
	{
		styleType = type;
	}

	private void initViews() {

		paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();

		paraBeforeWheel = (WheelButton)findViewById(IdRes.fontParaSpacing_before);
		paraBeforeWheel.setStyleType(styleType);
		// The last argument, 9 here and 10 and 8 for the other wheels, matches the id that
		// setWheelValue maps to this wheel.
		paraBeforeWheel.setup(getContext(), 4, 9);
		paraBeforeWheel.setTitle(StringRes.dm_para_before_pt, 0);
		// Range 0 to 316 in steps of 1, hence 317 entries; in every setIntRangeDouble call here
		// the third argument equals max minus min plus one. The start value is the engine's
		// current top spacing.
		paraBeforeWheel.setIntRangeDouble(0, 316, 317,1, paraAttInfo.a_ParaTopValue, 5, StringRes.dm_para_before_pt, false);
				
		paraAfterWheel = (WheelButton)findViewById(IdRes.fontParaSpacing_after);
		paraAfterWheel.setStyleType(styleType);
		paraAfterWheel.setup(getContext(), 4, 10);
		paraAfterWheel.setTitle(StringRes.dm_para_after_pt, 0);
		// Same 0 to 316 range as the before wheel, starting at the engine's bottom spacing.
		paraAfterWheel.setIntRangeDouble(0,316,317,1,paraAttInfo.a_ParaBottomValue,5, StringRes.dm_para_after_pt, true);		

		lineSpacingUnitView = (TextView)findViewById(IdRes.line_spacing_uint_textview);

	    lineSpacingWheel = (WheelButtonColumnCustom)findViewById(IdRes.fontParaSpacing_linespacing);
	    lineSpacingWheel.setStyleType(styleType);
	    lineSpacingWheel.setup(getContext(), 4, 8);

	    singleSpaceButton = (Button)findViewById(IdRes.button_single);
	    singleSpaceButton.setOnClickListener(singleClickListener);
	    
		singleHalfSpaceButton = (Button)findViewById(IdRes.button_single_half);
		singleHalfSpaceButton.setOnClickListener(singleClickListener);
		
		doubleSpaceButton = (Button)findViewById(IdRes.button_double);
		doubleSpaceButton.setOnClickListener(singleClickListener);
	    
	    lineTypeGroup = (RadioGroup)findViewById(IdRes.rg_line_type);
	    lineTypeGroup.setOnCheckedChangeListener(lineTypeCheckListener);
	    
	    // hide the line spacing types the document type does not offer
	    if (documentFragment.getDocInfo().getDocType() == 3) {
	    	// The radios still shown keep their order; applyStyles gives the first of them the top
	    	// background for these same document types.
	    	findViewById( IdRes.line_type_percentage ).setVisibility(View.GONE);
	    	findViewById( IdRes.line_type_min ).setVisibility(View.GONE);
	    } else if (documentFragment.getDocInfo().getDocType() == 1) {
	    	findViewById( IdRes.line_type_percentage ).setVisibility(View.GONE);
	    }
	    
	    //set wheel range
	    lineSpacingWheel.initFloatRange(0.25f, 100.00f, 0.25f, 3.00f, StringRes.dm_para_line_spacing_percent);
        lineSpacingWheel.setTitleVisibility(GONE);

        lineTypeValuesView = (TextView) findViewById(IdRes.line_type_values);
	}

	public void setup(DocumentFragment fragment, EditPanelCommand editPanelCommand) {
		this.documentFragment = fragment;

		fragment.getActivity();
		initViews();
		applyStyles();
	}

	// 1: percentage, 2: fixed, 3: at least, 4: multiple
	private void applyLineSpaceType( int value ) {
		// Every type enables the wheel, undoing the disable a preset button applies.
		lineSpacingWheel.setEnabled(true);
		switch(value) {
		case 1:
			// Percentage: 0 to 500, 501 entries, starting at 160.
			lineSpacingWheel.setIntRangeDouble(0,500,501,1,160,1,StringRes.dm_para_line_spacing_percent, false);
	        lineSpacingWheel.setTitleVisibility(View.GONE);
			break;
		case 2:
			// Fixed: 1 to 200, 200 entries, starting at 12; it alone has no zero entry.
			lineSpacingWheel.setIntRangeDouble(1,200,200,1,12,1,StringRes.dm_para_line_spacing_percent, false);
	        lineSpacingWheel.setTitleVisibility(View.GONE);
			break;
		case 3:
			// At least: 0 to 200, 201 entries, starting at 12.
			lineSpacingWheel.setIntRangeDouble(0,200,201,1,12,1,StringRes.dm_para_line_spacing_percent, false);
	        lineSpacingWheel.setTitleVisibility(View.GONE);
			break;
		case 4:			
			// Multiple uses the float wheel from 0.25 to 100, the same setup initViews applies at
			// start.
			lineSpacingWheel.initFloatRange(0.25f, 100.00f, 0.25f, 3.00f, StringRes.dm_para_line_spacing_percent);
	        lineSpacingWheel.setTitleVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the check with the listener detached, since clearCheck would otherwise call
	 * lineTypeCheckListener and write to the engine.
	 */
	private void resetLineTypeGroup() {
		clearButtonSelection();
			
		lineTypeGroup.setOnCheckedChangeListener(null);
		lineTypeGroup.clearCheck();
		lineTypeGroup.setOnCheckedChangeListener(lineTypeCheckListener);
	}

	private void clearButtonSelection() {
		if (singleSpaceButton.isSelected())
			singleSpaceButton.setSelected(false);
		if (singleHalfSpaceButton.isSelected())
			singleHalfSpaceButton.setSelected(false);
		if (doubleSpaceButton.isSelected())
			doubleSpaceButton.setSelected(false);
	}

	public void refreshFromEngine() {
		// a_LineSpace uses the same codes as applyLineSpaceType: 1 percentage, 2 fixed, 3 at
		// least, 4 multiple. Any other code leaves every type unchecked.
		paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
		resetLineTypeGroup();
		// resetLineTypeGroup reattaches the listener, so it is detached again here to keep the
		// check calls below from writing to the engine; it is restored after the type branches.
		this.lineTypeGroup.setOnCheckedChangeListener(null);
		
		// Line Spacing Wheel
		if(paraAttInfo.a_LineSpace == 4) {
			// Exact values 1.0, 1.5 and 2.0 show as the matching preset button with the wheel
			// disabled and no type checked.
			if (paraAttInfo.a_LineSpaceValue == 1.0) {
				singleSpaceButton.setSelected(true);
				lineSpacingWheel.setEnabled(false);	
			} else if (paraAttInfo.a_LineSpaceValue == 1.5) {
				singleHalfSpaceButton.setSelected(true);
				lineSpacingWheel.setEnabled(false);
			} else if (paraAttInfo.a_LineSpaceValue == 2.0) {
				doubleSpaceButton.setSelected(true);
				lineSpacingWheel.setEnabled(false);
			} else {
		 		applyLineSpaceType(4);
				lineTypeGroup.check(IdRes.line_type_multiple);
				lineSpacingWheel.setFloatValue((float)paraAttInfo.a_LineSpaceValue);
				lineSpacingWheel.setEnabled(true);				
				// a value off the 0.25 steps is replaced by the wheel's value
				if((((int)(paraAttInfo.a_LineSpaceValue*100)) % 25) != 0) {
					// Example: a stored 1.1 gives (int)110, and 110 % 25 is 10, so the wheel's
					// value is written back with the last argument false. A stored 1.75 gives 175,
					// remainder 0, and nothing is sent.
					float value = lineSpacingWheel.getFloatData();
					TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.MULTIPLE, value, false );
				}
			}
		} else if(paraAttInfo.a_LineSpace == 3) {
			applyLineSpaceType(3);
			lineTypeGroup.check(IdRes.line_type_min);
			// These types hold whole numbers in the wheel, so a fractional engine value is
			// truncated for display only.
			lineSpacingWheel.setIntValue((int) paraAttInfo.a_LineSpaceValue,false);
		} else if(paraAttInfo.a_LineSpace == 2) {
			applyLineSpaceType(2);
			lineTypeGroup.check(IdRes.line_type_fix);
			lineSpacingWheel.setIntValue((int) paraAttInfo.a_LineSpaceValue,false);
		} else if(paraAttInfo.a_LineSpace == 1) {
			applyLineSpaceType(1);
			lineTypeGroup.check(IdRes.line_type_percentage);
			lineSpacingWheel.setIntValue((int) paraAttInfo.a_LineSpaceValue,false);
		}
		
		this.lineTypeGroup.setOnCheckedChangeListener(lineTypeCheckListener);
		
		// 문단이전, 이후 
		paraBeforeWheel.setIntValue(paraAttInfo.a_ParaTopValue, false);
		paraAfterWheel.setIntValue(paraAttInfo.a_ParaBottomValue, false);
	}

	/**
	 * Sets the two labels and the two wheel titles again from their string resources.
	 */
	public void updateLabels() {
		lineSpacingUnitView.setText(StringRes.dm_line_spacing);
        lineTypeValuesView.setText(StringRes.string_editpanel_value_line);
		paraBeforeWheel.setTitle(StringRes.dm_para_before_pt, 0);
		paraAfterWheel.setTitle(StringRes.dm_para_after_pt, 0);
	}

	public void release() {
		new Handler();
		// Resets each of the three wheels set up in initViews.
		paraBeforeWheel.reset();
		paraAfterWheel.reset();
		lineSpacingWheel.reset();
	}

	/**
	 * Sets a wheel by the id given at its setup. Id 8 updates only the line spacing wheel, while 9
	 * and 10 also send the value to the engine as top or bottom paragraph spacing; other ids are
	 * ignored.
	 */
	public void setWheelValue(int id, int value) {
		switch( id ) {
		case 8:
			lineSpacingWheel.setIntValue(value, false);
			break;
		case 9:
			paraBeforeWheel.setIntValue(value, false);
			TextAPI.getInstance().setParaTopSpacing(value);
			break;
		case 10:
			paraAfterWheel.setIntValue(value, false);
			TextAPI.getInstance().setParaBottomSpacing(value);
			break;
		default:
			break;
		}
	}

	protected void applyStyles(){


		// The preset buttons form a left, center, right strip.
		GUIStyleInfo.setMultiLeftBackground(singleSpaceButton, styleType);
		GUIStyleInfo.setMultiCenterBackground(singleHalfSpaceButton, styleType);
		GUIStyleInfo.setMultiRightBackground(doubleSpaceButton, styleType);

		RadioButton radioPercentage = (RadioButton)findViewById(IdRes.line_type_percentage);
		RadioButton radioMin 		= (RadioButton)findViewById(IdRes.line_type_min);
		RadioButton radioFix 		= (RadioButton)findViewById(IdRes.line_type_fix);
		RadioButton radioMultiple 	= (RadioButton)findViewById(IdRes.line_type_multiple);

		// By default the radios form a top, middle, middle, bottom strip.
		GUIStyleInfo.setMultiTopBackground(radioPercentage, styleType);
		GUIStyleInfo.setMultiMiddleBackground(radioMin, styleType);
		GUIStyleInfo.setMultiMiddleBackground(radioFix, styleType);
		GUIStyleInfo.setMultiBottomBackground(radioMultiple, styleType);

		// When initViews hides leading radios, the first one still shown gets the top background:
		// fixed for type 3, at least for type 1.
		if (documentFragment.getDocInfo().getDocType() == 3) {
			GUIStyleInfo.setMultiTopBackground(radioFix, styleType);
		} else if (documentFragment.getDocInfo().getDocType() == 1) {
			GUIStyleInfo.setMultiTopBackground(radioMin, styleType);
		}

		// Each radio shows the same style-specific selector drawable on its left.
		int radioSelector = GUIStyleInfo.getRadioSelector(styleType);
		radioPercentage.setCompoundDrawablesWithIntrinsicBounds(radioSelector, 0, 0, 0);
		radioMin.setCompoundDrawablesWithIntrinsicBounds(radioSelector, 0, 0, 0);
		radioFix.setCompoundDrawablesWithIntrinsicBounds(radioSelector, 0, 0, 0);
		radioMultiple.setCompoundDrawablesWithIntrinsicBounds(radioSelector, 0, 0, 0);
	}

}
