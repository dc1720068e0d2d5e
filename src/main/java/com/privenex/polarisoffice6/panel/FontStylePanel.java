/*
 * Lets the user pick a font style from a list and writes the choice to the text engine through
 * TextAPI. createView binds the list, attachContent routes the list's messages to setStyle, and
 * onContentReady highlights the engine's current style index.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.polarisoffice6.ArrayRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.panel.kit.PanelList;

public class FontStylePanel extends EditPanel {

	private PanelList styleList = null;
	Handler messageHandler;
	
	public FontStylePanel(DocumentFragment fragment, EditPanelCommand listener) {
		super(fragment, listener, LayoutRes.panel_edit_style);
	}
	
	@Override
	public void onContentReady() {
		if(!this.inflated) return; // view not created yet
		
		styleList.setSelection(getStyle());
	}
	
	@Override
	protected void createView() {
		super.createView();
		
		// styleList stays null until this runs, so attachContent and onContentReady depend on
		// createView having run first.
		this.bindScrollView();
	}
	
	@Override
	public void applyTexts() {
		if(!this.inflated) return; // view not created yet
		
		super.applyTexts();
		styleList.refreshView();
	}
	
	@Override
	public void attachContent() {
		super.attachContent();
		
		// Only messages whose what is 1 are handled, which is the code registered with the list
		// below; the new style index is read from arg1.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what)
				{				
					case 1:
						int nStyle = ( Integer )msg.arg1;
						setStyle( nStyle );						
						break;
				}
			}
		};
		
		styleList.setMessageHandler( messageHandler, 1 );
	}

	public int getStyle() {
		return TextAPI.getInstance().getFontStyleIndex();
	}
	
	public void bindScrollView() {
		styleList = (PanelList) contentView.findViewById(IdRes.fontStyleList);
		styleList.setStyleType(this.styleType);
		styleList.setupWithStringArray( 16, ArrayRes.font_style );
	}
	
	public void setStyle( int nResultValue ) {		
		TextAPI.getInstance().setFontStyle(nResultValue);
	}
}
