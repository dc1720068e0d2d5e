/*
 * Shows paragraph indentation controls: wheels for left margin, right margin and first-line
 * indent, plus buttons to decrease or increase the indent. bindFragment must run first, because it
 * reads the document type and the selected object type, inflates the layout, takes a snapshot of
 * the engine's paragraph attributes and seeds the wheels from it. Each layout pass installs a
 * handler for wheel messages 1, 2 and 3. That handler pushes a changed value to TextAPI and calls
 * scheduleRefresh, which reads the engine's value back into the wheel 20 ms later on a per-field
 * handler. initHandlers creates those per-field handlers, so it must run before any wheel message
 * or applyValue call.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.panel.EditPanelCommand;

public class PanelKitIndent extends LinearLayout implements E.EV_PARAGRAPH_MASK, E.EV_INDENTATION, E.EV_EDIT_OBJECT_TYPE  {

	/**
	 * Snapshot of the engine's paragraph attributes, replaced on every refresh; it is only read,
	 * never written back.
	 */
	private EV.PARAATT_INFO paraAttInfo;
	private WheelButton leftMarginButton;
	private WheelButton firstLineButton;
	private WheelButton rightMarginButton;
	/**
	 * Set in bindFragment; the indent buttons and applyValue send their edits through it.
	 */
	private EditPanelCommand panelCommand = null;
	
	/**
	 * Document type; value 3 hides the right-margin wheel, both at setup and in refreshValues.
	 */
	private int docType;
	
	Handler firstLineHandler;
	Handler messageHandler;
	Handler rightMarginHandler;
	Handler leftMarginHandler;
	/**
	 * Selected object type read in bindFragment; setupViews uses it to decide whether the indent
	 * buttons appear.
	 */
	private int docMode;
	protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
	
	public PanelKitIndent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PanelKitIndent(Context context) {
		super(context);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A new handler is built on every layout pass and rebound to all three wheels, so the
		// wheels must already exist from bindFragment. Message codes 1, 2 and 3 are the ones
		// registered at the end of this method.
		messageHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch(msg.what) {
					case 1: {
						int newLeftMargin = leftMarginButton.getIntData();
						// Compares against a fresh engine read rather than paraAttInfo, so a wheel
						// message that lands on the engine's current value sends no edit.
						if(EvInterface.getInterface().IGetParaAttInfo_Editor().a_LeftMargineValue != newLeftMargin) {
							TextAPI.getInstance().setLeftMargin(newLeftMargin);
						}
						break;
					}
					case 2: {
						int newRightMargin = rightMarginButton.getIntData();
						if(EvInterface.getInterface().IGetParaAttInfo_Editor().a_RightMarginValue != newRightMargin){
							TextAPI.getInstance().setRightMargin(newRightMargin);
						}
						break;
					}
					case 3: {
						int newFirstLine = firstLineButton.getIntData();
						if(EvInterface.getInterface().IGetParaAttInfo_Editor().a_FirstLineValue != newFirstLine) {
							TextAPI.getInstance().setFirstLineIndent(newFirstLine);
						}
						break;
					}
				}
				// Runs even when no edit was sent, so the wheel is always re-synced with the
				// engine; codes other than 1 to 3 are ignored by scheduleRefresh.
				scheduleRefresh(msg.what);
			}
		};
		leftMarginButton.setMessageHandler(messageHandler, 1);
		rightMarginButton.setMessageHandler(messageHandler, 2);
		firstLineButton.setMessageHandler(messageHandler, 3);
	}
	
	public void setStyleType(GUIStyleInfo.StyleType style_type) {
		styleType = style_type;
	}
	
	private void setupViews() {
		// Indent buttons are hidden for these document modes
		if( 1 == docMode || 2 == docMode || 7 == docMode ) {
			findViewById(IdRes.indent_layout).setVisibility(View.GONE);
		} else {
			ImageButton decBtn = (ImageButton)findViewById(IdRes.decreaseIndent);
			ImageButton incBtn = (ImageButton)findViewById(IdRes.increaseIndent);
			
			// Reads styleType here, so setStyleType only affects these buttons and the wheels if
			// it is called before bindFragment.
			int idRes = GUIStyleInfo.getDefaultButtonSelector(styleType);
			decBtn.setBackgroundResource(idRes);
			incBtn.setBackgroundResource(idRes);
			
			decBtn.setOnClickListener(indentClickListener);
			incBtn.setOnClickListener(indentClickListener);
		}
		
		leftMarginButton = (WheelButton)findViewById(IdRes.fontParaIndent02);
		leftMarginButton.setStyleType(styleType);
		leftMarginButton.setup(getContext(), 4, 11);
		leftMarginButton.setTitle(StringRes.dm_para_left_pt, 0);
		// The wheel starts at the left margin from the snapshot taken in bindFragment just before
		// setupViews.
		leftMarginButton.setIntRangeDouble(0, 136, 137, 1, paraAttInfo.a_LeftMargineValue, 5, StringRes.dm_para_left_pt, false);
				
		rightMarginButton = (WheelButton)findViewById(IdRes.fontParaIndent03);
		// The field is still assigned when the wheel is hidden, which is why refreshValues also
		// checks docType before showing it again.
		if( docType == 3 ) {
			rightMarginButton.setVisibility(View.GONE);
		} else {
			rightMarginButton.setStyleType(styleType);
			rightMarginButton.setup(getContext(), 4, 12);
			rightMarginButton.setTitle(StringRes.dm_para_right_pt, 0);
			rightMarginButton.setIntRangeDouble(0, 136, 137, 1, paraAttInfo.a_RightMarginValue, 5, StringRes.dm_para_right_pt, false);
		}
			
		firstLineButton = (WheelButton)findViewById(IdRes.fontParaIndent04);
		firstLineButton.setStyleType(styleType);
		firstLineButton.setup(getContext(), 4, 13);
		firstLineButton.setTitle(StringRes.dm_para_fristline_pt, 0);
		firstLineButton.setIntRangeDouble(0, 316, 317, 1, paraAttInfo.a_FirstLineValue, 5, StringRes.dm_para_fristline_pt, false);
		
	}
	
	/**
	 * Each wheel is null-checked, so this can be called before bindFragment has created them.
	 */
	public void releaseWheels() {
		if( leftMarginButton != null )
			leftMarginButton.refresh();
		if( firstLineButton != null )
			firstLineButton.refresh();
		if( rightMarginButton != null )
			rightMarginButton.refresh();
	}
	
	/**
	 * Must run after bindFragment, because it resets the wheels found there.
	 */
	public void initHandlers() {
		firstLineHandler = new Handler();
		new Handler();
		leftMarginHandler = new Handler();
		rightMarginHandler = new Handler();
		
		leftMarginButton.reset();
		rightMarginButton.reset();
		firstLineButton.reset();
	}
	
	public void bindFragment(DocumentFragment fragment, EditPanelCommand command) {
		panelCommand = command;
		
		// docType and docMode have to be read before setupViews, which branches on both; the
		// fragment must be a BaseViewerFragment or the cast fails.
		docType = fragment.getDocInfo().getDocType();
		docMode = ((BaseViewerFragment)fragment).getView2().getSelectedObjectType();
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflation must come before setupViews, since every findViewById there looks up a view
		// from this layout.
		inflater.inflate(LayoutRes.edit_panel_kit_indent, this, true);
		
		paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
		
		setupViews();
	}
	
	/**
	 * Reloads all three wheels from one engine read without changing their visibility.
	 */
	Runnable refreshValuesRunnable = new Runnable() {
		
		@Override
		public void run() {
			paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
			leftMarginButton.setIntValue(paraAttInfo.a_LeftMargineValue, false);
			firstLineButton.setIntValue(paraAttInfo.a_FirstLineValue, false);
			if(rightMarginButton != null) {
				rightMarginButton.setIntValue(paraAttInfo.a_RightMarginValue, false);
			}
		}
	};
	
	public void refreshValues() {
		// Example: a mark of "ab\ncd" hides all three wheels, while an empty mark or "abc" shows
		// them and reloads their values.
		String mark = EditAPI.getInstance().getMarkString();
		// Wheels are hidden while the selection spans several paragraphs
		if(!TextUtils.isEmpty(mark) && mark.contains("\n")) {
			leftMarginButton.setVisibility(View.GONE);
			firstLineButton.setVisibility(View.GONE);
			rightMarginButton.setVisibility(View.GONE);
		} else {
			paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
			leftMarginButton.setVisibility(View.VISIBLE);
			leftMarginButton.setIntValue(paraAttInfo.a_LeftMargineValue, false);
			firstLineButton.setVisibility(View.VISIBLE);
			firstLineButton.setIntValue(paraAttInfo.a_FirstLineValue, false);
			// The right wheel is only shown again when the document type allows it, matching
			// setupViews.
			if(rightMarginButton != null && docType != 3) {
				rightMarginButton.setVisibility(View.VISIBLE);
				rightMarginButton.setIntValue(paraAttInfo.a_RightMarginValue, false);
			}
		}
	}
	
	/**
	 * Each single-field runnable rereads the whole attribute set but updates only its own wheel.
	 */
	Runnable refreshFirstLineRunnable = new Runnable() {
		@Override
		public void run() {
			paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
			firstLineButton.setIntValue(paraAttInfo.a_FirstLineValue, false);
		}
	};
	
	Runnable refreshLeftMarginRunnable = new Runnable() {
		@Override
		public void run() {
			paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
			leftMarginButton.setIntValue(paraAttInfo.a_LeftMargineValue, false);
		}
	};
	
	Runnable refreshRightMarginRunnable = new Runnable() {
		@Override
		public void run() {
			paraAttInfo = EvInterface.getInterface().IGetParaAttInfo_Editor();
			if( rightMarginButton != null)
				rightMarginButton.setIntValue(paraAttInfo.a_RightMarginValue, false);
		}
	};
	
	/**
	 * Removing before posting coalesces bursts. If wheel messages for the left margin arrive 5 ms
	 * apart, each one cancels the pending read, and only one read runs, 20 ms after the last
	 * message. Each field cancels only its own pending read.
	 */
	public void scheduleRefresh(int what) {
		switch(what) {
			case 1:
				leftMarginHandler.removeCallbacks(refreshLeftMarginRunnable);
				leftMarginHandler.postDelayed(refreshLeftMarginRunnable, 20L);
				break;
			case 2:
				rightMarginHandler.removeCallbacks(refreshRightMarginRunnable);
				rightMarginHandler.postDelayed(refreshRightMarginRunnable, 20L);
				break;
			case 3:
				firstLineHandler.removeCallbacks(refreshFirstLineRunnable);
				firstLineHandler.postDelayed(refreshFirstLineRunnable, 20L);
				break;
		}
	}
	
	OnClickListener indentClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Both buttons send the same first argument, with 1 for decrease and 0 for increase,
			// then reload the wheels at once to show the engine's new indent.
			if(id == IdRes.decreaseIndent) {
				panelCommand.applyTextSetting(23, 1);
				refreshValues();
			} else if(id == IdRes.increaseIndent) {
				panelCommand.applyTextSetting(23, 0);
				refreshValues();
			}
		}
	};

	/**
	 * Cases 11, 12 and 13 match the third argument each wheel gets in setup. Each field puts
	 * newValue in a different argument slot of setParagraphAttributes, then schedules the matching 1, 2
	 * or 3 refresh to read back what the engine kept. Other values are ignored.
	 */
	public void applyValue(int what, int newValue) {
		switch(what) {
			case 11:
				// The wheel shows newValue straight away; the delayed refresh then replaces it
				// with whatever value the engine actually kept.
				leftMarginButton.setIntValue(newValue, false);
				this.panelCommand.setParagraphAttributes(22, 64, 0, 0, newValue, 0, 0, 0, 0, 0.0, 0, 0, 0, 0);
				scheduleRefresh(1);
				break;
				
			case 12:
				// Without a right-margin wheel, nothing is sent to the engine.
				if( rightMarginButton == null ) {
					break;
				}
				
				rightMarginButton.setIntValue(newValue, false);
				this.panelCommand.setParagraphAttributes(21, 128, 0, 0, 0, newValue, 0, 0, 0, 0.0, 0, 0, 0, 0);
				scheduleRefresh(2);
				break;
				
			case 13:
				firstLineButton.setIntValue(newValue, false);
				this.panelCommand.setParagraphAttributes(20, 32, 0, 0, 0, 0, 0, newValue, 0, 0.0, 0, 0, 0, 0);
				scheduleRefresh(3);
				break;
		}
	}
}
