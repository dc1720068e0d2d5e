/*
 * Shows a grid of 72 shape quick-style buttons, keeps the highlighted one in step with the shape
 * engine and sends taps to it. createView tags each button with its 1-based style number and then
 * calls onContentReady. onContentReady reads the current preset through getStyle, highlights that
 * button and passes the number to the optional StyleChangeListener. A click moves the highlight,
 * notifies the listener and applies the style through setStyle. The field selectedStyle is shared
 * by onContentReady and the click listener and holds the 1-based number, so the button index is
 * selectedStyle minus 1.
 */
package com.privenex.polarisoffice6.panel;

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

public class ShapeStyle2007Panel extends EditPanel {

	private ArrayList<ImageButton> buttons;
	/**
	 * Style highlighted when the engine reports a preset of 0; style 50 is the button at index 49.
	 */
	private int	selectedStyle = 50;
	/**
	 * Order matters: entry i becomes style number i+1 through the button tag, so style1 is style 1
	 * and style72 is style 72.
	 */
	private final int[] styleIds = {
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
			IdRes.style42,
			IdRes.style43,
			IdRes.style44,
			IdRes.style45,
			IdRes.style46,
			IdRes.style47,
			IdRes.style48,
			IdRes.style49,
			IdRes.style50,
			IdRes.style51,
			IdRes.style52,
			IdRes.style53,
			IdRes.style54,
			IdRes.style55,
			IdRes.style56,
			IdRes.style57,
			IdRes.style58,
			IdRes.style59,
			IdRes.style60,
			IdRes.style61,
			IdRes.style62,
			IdRes.style63,
			IdRes.style64,
			IdRes.style65,
			IdRes.style66,
			IdRes.style67,
			IdRes.style68,
			IdRes.style69,
			IdRes.style70,
			IdRes.style71,
			IdRes.style72
	};

	public ShapeStyle2007Panel( DocumentFragment base, EditPanelCommand command ) {
		super(base, command, LayoutRes.panel_edit_shape_style_2007);
	}

	@Override
	protected void createView() {
		super.createView();

		this.buttons = new ArrayList<ImageButton>(styleIds.length);

		for( int i=0; i<styleIds.length; i++ ) {
			ImageButton button = (ImageButton) this.contentView.findViewById(styleIds[i]);
			// The tag is the 1-based style number that clickListener reads back; with i = 0 the
			// first button carries 1.
			button.setTag( i+1 );
			button.setOnClickListener(this.clickListener);
			this.buttons.add(i, button);
		}

	    // Runs only after the loop because onContentReady indexes into the buttons list built
	    // here.
	    this.onContentReady();
	}

	@Override
	protected void attachContent() {
		super.attachContent();
	}

	public int getStyle() {
		// Sets the frame type in the engine's quick-style info to 0 before the preset is read.
		EvInterface.getInterface().EV().getShapeQuickStyleInfo().nQuickStyleFrameType = 0;
		// The preset comes from element 1 of the list returned by getShapeInfo(1), cast to the
		// quick-style record, and callers treat it as a 1-based button number.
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
		// Before inflation the buttons list has not been built, so there is nothing to highlight.
		if( !this.inflated ) return;

		for( int i=0; i<this.styleIds.length; i++) {
			buttons.get(i).setSelected(false);
		}

		// no preset reported: fall back to the default style
		this.selectedStyle = getStyle();
		if ( this.selectedStyle == 0 )
			this.selectedStyle = 50;

		if(this.styleListener != null)
			this.styleListener.setAllStyles(this.selectedStyle);

		// A preset of 7 selects the button at index 6; a preset of 0 has become 50 and selects
		// index 49.
		buttons.get(this.selectedStyle-1).setSelected(true);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if( selectedStyle != 0 ) {
				for( ImageButton button : buttons ) {
					button.setSelected(false);
				}
			}

			// Reads the tag set in createView; tapping the third button gives 3 and highlights
			// index 2.
			selectedStyle = (Integer) v.getTag();

			if(styleListener != null)
				styleListener.setAllStyles(selectedStyle);

			buttons.get(selectedStyle-1).setSelected(true);
			// The engine is called last, after the listener and the highlight are updated.
			setStyle( selectedStyle );
		}
	};

	StyleChangeListener styleListener = null;
	/**
	 * Chains to the two-argument constructor, then stores the listener that onContentReady and
	 * clickListener notify when it is not null.
	 */
	public ShapeStyle2007Panel(DocumentFragment base, EditPanelCommand command, StyleChangeListener listener) {
		this(base, command);
		this.styleListener = listener;
	}
}
