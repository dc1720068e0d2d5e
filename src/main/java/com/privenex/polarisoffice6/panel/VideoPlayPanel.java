/*
 * Shows a single repeat checkbox for video playback that mirrors and sets the engine's loop
 * property through PropertyManagerAPI. createView binds the text anchor, adds it to the scroll
 * view and sets up the checkbox; onContentReady re-reads the loop state.
 */
package com.privenex.polarisoffice6.panel;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.PropertyManagerAPI;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

public class VideoPlayPanel extends EditPanel {

	/**
	 * Null until createView calls initRepeatCheckBox.
	 */
	CheckBox repeatCheckBox = null;
	
	public VideoPlayPanel(DocumentFragment fragment, EditPanelCommand listener, int controllerType) {
		super(fragment, listener, LayoutRes.panel_edit_video_play);
	}

	/**
	 * Writes the checked state straight to the engine's loop setting.
	 */
	private CompoundButton.OnCheckedChangeListener repeatListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked) {
				PropertyManagerAPI.getInstance().setLoop(true);
			} else {
				PropertyManagerAPI.getInstance().setLoop(false);
			}
		}
	};

	public void initRepeatCheckBox(Activity _activity, EditPanelCommand _cmd) {		
		repeatCheckBox = (CheckBox) contentView.findViewById( IdRes.checkbox_repeat_video );
		
		int checkboxSelector = GUIStyleInfo.getCheckboxSelector(styleType); 
		// The selector is placed as the right-hand drawable.
		repeatCheckBox.setCompoundDrawablesWithIntrinsicBounds( 0, 0, checkboxSelector, 0 );
		
		repeatCheckBox.setEnabled( true );		
		repeatCheckBox.setOnCheckedChangeListener(repeatListener);
		
		// The listener is attached before this call, so when the loop state differs from the box's
		// current state the listener fires and writes that same value back through setLoop.
		repeatCheckBox.setChecked( ( PropertyManagerAPI.getInstance().isLoop() ) ? true : false );
	}

	@Override
	protected void createView() {
		super.createView();	
		super.bindTextViews(	IdRes.anchor_video_play,
								0,	0, 0, 0 );
		super.setTextResIds( 	StringRes.dm_repeat_video, 
								0, 0, 0, 0 );
		
		scrollView.addPanelView( contentView.findViewById( IdRes.anchor_video_play ) );	
		
		// Must follow super.createView, since it looks up the checkbox in contentView.
		initRepeatCheckBox(activity, command);		
	}

	@Override
	protected void attachContent() {
		
		super.attachContent();	
	}	
	
	@Override
	public void onContentReady() {
		if(!this.inflated) return; // view not created yet
		
		// As in initRepeatCheckBox, a state change here triggers repeatListener, which writes the
		// same loop value back.
		repeatCheckBox.setChecked( (PropertyManagerAPI.getInstance().isLoop()) ? true : false );
	}
}
