/*
 * Defines the contract for the hyperlink screen's second tab. Subclasses supply the content view
 * id, accept search text and selections, report their text and OK state, and build the result
 * intent. The host registers state and delete listeners in the protected fields for subclasses to
 * call.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.content.Intent;

abstract public class HyperlinkTabContent {

	protected HyperlinkStateListener stateListener;

	protected HyperlinkDeleteListener deleteListener;

	abstract public int getContentId();

	abstract public void setSearchText(String text);

	abstract public void selectItem(int position);

	abstract public String getText();

	abstract public Intent createResult();

	abstract public boolean isOkEnabled();

	public void setStateListener(HyperlinkStateListener listener) {
		this.stateListener = listener;
	}

	public void setDeleteListener(HyperlinkDeleteListener listener) {
		this.deleteListener = listener;
	}

	public interface HyperlinkStateListener {
		public void onStateChanged();
	}

	public interface HyperlinkDeleteListener {
		public void onDelete();
	}

}
