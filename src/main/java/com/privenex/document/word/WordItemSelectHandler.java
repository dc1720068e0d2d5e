/*
 * Adapts a find/replace bar for word documents by filling its hooks. Popup sizing goes to
 * layoutPopup, selections toggle an option item, refreshing rebuilds the option list, and the
 * delay is one second.
 */
package com.privenex.document.word;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.document.extension.actionbar.FindReplaceBar;
import com.privenex.office.baseframe.BaseViewerFragment;

public class WordItemSelectHandler extends FindReplaceBar{

	public WordItemSelectHandler( BaseViewerFragment viewerFragment ) {
		super( viewerFragment );
	}

	@Override
	protected void setPopupSize(int w, int h) {
		layoutPopup(w, h);
	}

	@Override
	protected long getDelayMillis() {
		return 1000;
	}

	@Override
	protected void onOptionSelected(AdapterView<?> parent, View view, int position, long id) {
		toggleOptionItem(parent, view, position, id);
	}

	@Override
	protected void refreshOptions(){
		buildOptionItems();
	}
}
