/*
 * Swaps two factory results of the word edit action bar: popups become button action bars built on
 * the document fragment, the anchor view and the inherited menu item click listener, and the
 * helper becomes an accessible action bar given the fragment twice and this bar.
 */
package com.privenex.document.word;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarListener;
import com.privenex.document.extension.actionbar.ActionBarPopup;
import com.privenex.document.extension.actionbar.ViewEditActionBar;
import com.privenex.document.actionbar.AccessibleActionBar;
import com.privenex.document.actionbar.ButtonActionBar;

public class AccessibleWordActionBar extends WordEditActionBar
{
	public AccessibleWordActionBar(WordDocumentFragment docFr, ActionBarListener listener, String title)
	{
		super(docFr, listener, title);
	}

	@Override
	protected ActionBarPopup createPopup(View view)
	{
		return new ButtonActionBar(documentFragment, view, menuItemClickListener);
	}

	@Override
	protected ViewEditActionBar createActionBarHelper(WordDocumentFragment docFr) {
		return new AccessibleActionBar(docFr, docFr, this);
	}
}
