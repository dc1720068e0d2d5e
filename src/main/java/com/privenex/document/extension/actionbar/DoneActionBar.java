/*
 * Inflates a done/save action bar into a LinearLayout of the activity and controls its title,
 * visibility, height and button tooltips. After inflating, initViews finds the child views by id
 * through the activity, so the inflated layout must supply those ids. The bar stays hidden until
 * show is called. Key events on the text button reach onKey through a KeyForwarder, and long
 * presses on either button show a tooltip.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.event.KeyForwarder;
import com.privenex.common.event.KeyForwarder.KeyCallback;
import com.privenex.polarisoffice6.R;

import app.util.ActionBarTooltip;
import app.util.DisplayUtil;

public class DoneActionBar extends ActionBarBase implements KeyCallback {
	
	private View rootView = null;
	private TextView titleView = null;
	private Button textButton = null;
	private ImageButton imageButton = null;
	/**
	 * Chooses the image-button tooltip: any nonzero value shows the save text, and 0 shows the
	 * done text.
	 */
	private int saveMode = 0;
	private Activity activity = null;
	private LinearLayout layout = null;
	private int titleResId = 0;
	
	public DoneActionBar(Activity activity, int id) {
		this.activity = activity;
		
		LinearLayout lo = (LinearLayout)activity.findViewById(id);
		// With a non-null parent, inflate attaches the layout to lo and returns lo itself, so
		// rootView is the container that initViews hides and show reveals.
		rootView = this.activity.getLayoutInflater().inflate(R.layout.actionbar_done, lo);
		
		initViews();
	}

	private View.OnKeyListener keyListener = null;

	@Override
	public boolean onKey(View w, int keyCode, KeyEvent e) {
		if (e.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		} else if(keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK) {
			textButton.clearFocus();
			return false;
		} else if(keyCode == KeyEvent.KEYCODE_ENTER) {
			return false;
		} else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
				  keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
			return false;
		} else {
			return true;
		}
	}
	private void initViews(){
		
		KeyForwarder keyForwarder = new KeyForwarder(this);
		keyListener = keyForwarder.getKeyListener();
		
		// The layout whose height updateHeight changes; it is looked up by id in the whole
		// activity.
		layout = (LinearLayout)activity.findViewById(R.id.common_actionbar_layout);
		rootView.setVisibility(View.GONE);
		titleView = (TextView)activity.findViewById(R.id.common_actionbar_title);
		textButton = (Button)activity.findViewById(R.id.common_actionbar_text_button);
		textButton.setOnKeyListener(keyListener);
		textButton.setOnLongClickListener(longClickListener);
		
	   	imageButton = (ImageButton)activity.findViewById(R.id.common_actionbar_image_button);
	   	imageButton.setOnLongClickListener(longClickListener);
	   	imageButton.setContentDescription(activity.getString(R.string.cm_btn_done));
	   	ImageButton imageButton2 = (ImageButton)activity.findViewById(R.id.common_actionbar_image_button2);
	}

	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			
			int id = v.getId();
			if(id == R.id.common_actionbar_image_button) {
				
				if(saveMode != 0)
					ActionBarTooltip.show(activity, rootView, imageButton, R.string.dm_save);
				else
					ActionBarTooltip.show(activity, rootView, imageButton, R.string.cm_btn_done);
				return true;
			}
			else if(id == R.id.common_actionbar_text_button) {
				ActionBarTooltip.show(activity, rootView, textButton, R.string.cm_btn_done);
				return true;
			}
			return false;
		}
	};
	
	@Override
	public void setTitle(int id) {
		this.titleResId = id;
		titleView.setText(id);
	}

	@Override
	public void show() {
		rootView.setVisibility(View.VISIBLE);
	}

	@Override
	public void updateHeight() {
		// Landscape sets a height of 40dp and any other orientation 48dp, each converted to pixels
		// for the current display before layout is requested again.
		if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout.getLayoutParams();
			param.height = DisplayUtil.dipToPx(activity, 40.0F);
			layout.setLayoutParams(param);
			layout.requestLayout();
		} else {
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) layout.getLayoutParams();
			param.height = DisplayUtil.dipToPx(activity, 48.0F);
			layout.setLayoutParams(param);
			layout.requestLayout();
		}
	}
}
