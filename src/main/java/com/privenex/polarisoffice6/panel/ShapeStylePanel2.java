/*
 * Shows a grid of 42 shape style buttons, keeps the highlighted one in step with the shape engine
 * and sends taps to it. createView tags each button with its 1-based style number, attaches the
 * click and key listeners and calls onContentReady. onContentReady clears every highlight, reads
 * the preset through getStyle and, unless it is 0, highlights that button and tells the optional
 * StyleChangeListener. A click moves the highlight, notifies the listener and applies the style
 * through setStyle. The Home and End keys move focus to the first or last button.
 */
package com.privenex.polarisoffice6.panel;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import app.log.AppLog;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.panel.InsertShapePanel.StyleChangeListener;

import java.util.ArrayList;

public class ShapeStylePanel2 extends EditPanel {
	private ArrayList<ImageButton> buttons;
	/**
	 * 0 means no style is highlighted; it stays 0 when the engine reports a preset of 0.
	 */
	private int selectedStyle = 0;
	private final int [] styleIds = {
			IdRes.style1,
			IdRes.style2,
			IdRes.style3,
			IdRes.style4,
			IdRes.style5,
			IdRes.style6,
			IdRes.style7,
			IdRes.style8,
			IdRes.style9,
			IdRes.style10,
			IdRes.style11,
			IdRes.style12,
			IdRes.style13,
			IdRes.style14,
			IdRes.style15,
			IdRes.style16,
			IdRes.style17,
			IdRes.style18,
			IdRes.style19,
			IdRes.style20,
			IdRes.style21,
			IdRes.style22,
			IdRes.style23,
			IdRes.style24,
			IdRes.style25,
			IdRes.style26,
			IdRes.style27,
			IdRes.style28,
			IdRes.style29,
			IdRes.style30,
			IdRes.style31,
			IdRes.style32,
			IdRes.style33,
			IdRes.style34,
			IdRes.style35,
			IdRes.style36,
			IdRes.style37,
			IdRes.style38,
			IdRes.style39,
			IdRes.style40,
			IdRes.style41,
			IdRes.style42
	};

	public ShapeStylePanel2( DocumentFragment base, EditPanelCommand command ) {
		super(base, command, LayoutRes.panel_edit_shape_style);
	}

	@Override
	protected void createView() {
		super.createView();

		this.buttons = new ArrayList<ImageButton>(styleIds.length);

		for( int i=0; i<styleIds.length; i++ ) {
			ImageButton button = (ImageButton) this.contentView.findViewById(styleIds[i]);
			// The tag is the 1-based style number that clickListener reads back; the last button
			// carries 42.
			button.setTag( i+1 );
			button.setOnClickListener(this.clickListener);
			// One key listener is shared by all buttons, so Home and End work from whichever
			// button has focus.
			button.setOnKeyListener( keyListener );
			this.buttons.add(i, button);
		}

	    this.onContentReady();
	}

	@Override
	protected void attachContent() {
		super.attachContent();
	}

	public int getStyle() {
		EvInterface.getInterface().EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 0;
		// The preset comes from element 1 of the list returned by getShapeInfo(1), after the frame
		// type in the engine's quick-style info is set to 0.
		int shapeThemePreset = ((EV.SHAPE_QUICK_STYLE) EvShapeInterfaceUtil.getShapeInfo(1).get(1)).nShapeThemePreset;
		AppLog.logMessage("#####", "getStyle " + shapeThemePreset);
		return shapeThemePreset;
	}

	public void setStyle( int type ) {
		// With no object selected (type 0) nothing is sent to the engine, although onClick has
		// already moved the highlight.
		if(((BaseViewerFragment)fragment).getView2().getSelectedObjectType() == 0)
		{
			return;
		}
		AppLog.logMessage("#####", "setStyle " + type);
		ShapeAPI.getShapeInstance().setShapeStyle(type);
	}

	@Override
	public void onContentReady() {
		if( !this.inflated ) return;

		for( int i=0; i<this.styleIds.length; i++) {
			buttons.get(i).setSelected(false);
		}

		this.selectedStyle = getStyle();
		// A preset of 0 leaves every button unselected and the listener is not notified, with no
		// default style chosen.
		if ( this.selectedStyle == 0 )
			return;

		if(this.styleListener != null)
			this.styleListener.setAllStyles(this.selectedStyle);

		// A preset of 5 selects the button at index 4.
		buttons.get(this.selectedStyle-1).setSelected(true);
	}

	View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only key-down acts, so one press moves focus once and not again on key-up.
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case 122: // KEYCODE_MOVE_HOME
					buttons.get(0).requestFocus();
					break;
				case 123: // KEYCODE_MOVE_END
					buttons.get(styleIds.length-1).requestFocus();
					break;
				}
			}
			// Returning false leaves the event unconsumed, so the default key handling still runs
			// after the focus jump.
			return false;
		}
	};

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// When selectedStyle is 0, onContentReady has already cleared every button, so the
			// loop is skipped.
			if( selectedStyle != 0 ) {
				for( ImageButton button : buttons ) {
					button.setSelected(false);
				}
			}

			// Tapping the tenth button gives 10 and highlights index 9.
			selectedStyle = (Integer) v.getTag();

			if(styleListener != null)
				styleListener.setAllStyles(selectedStyle);

			buttons.get(selectedStyle-1).setSelected(true);
			setStyle( selectedStyle );
		}
	};

	StyleChangeListener styleListener = null;
	/**
	 * Chains to the two-argument constructor, then stores the listener that onContentReady and
	 * clickListener notify when it is not null.
	 */
	public ShapeStylePanel2(DocumentFragment base, EditPanelCommand command, StyleChangeListener listener) {
		this(base, command);
		this.styleListener = listener;
	}
}
