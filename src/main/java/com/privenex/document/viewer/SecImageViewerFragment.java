/*
 * A viewer fragment whose loadDocument sets up its document view, save handler, renderer and print
 * helper, and whose prepareDocument builds the action bar from the document's file path. After the
 * activity is created, it watches the main layout so that a visible action bar is laid out again
 * whenever that layout's bounds change.
 */
package com.privenex.document.viewer;

import android.os.Bundle;
import android.view.View;

import com.privenex.document.baseframe.control.DefaultDocumentController;
import com.privenex.document.docview.DocumentSaveHandler;
import com.privenex.document.print.PrintHelper;
import com.privenex.document.actionbar.ActionBarFactory;
import com.privenex.office.docview.EvBaseView;
import com.privenex.polarisoffice6.R;

public class SecImageViewerFragment extends ViewerBaseFragment {
	View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right,
				int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
			
			// Only a real change in mainLayout's bounds counts; a layout pass with the same
			// bounds, for example 0,0,720,1280 both times, does nothing.
			if(v == mainLayout && mainLayout != null) {
				if(left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
					if(actionBar != null && actionBar.isShowing())
						actionBar.updateLayout();
				}
			}
		}
	};

	@Override
	protected void loadDocument() {
		evBaseView = (EvBaseView)(docView = (EvBaseView)findView(R.id.EvBaseView));
		initDocInfo();
		docFunction = new DocumentSaveHandler(this);
		frameRenderer = new DefaultDocumentController(this);
		printController = new PrintHelper(this);
	}

	@Override
	protected void prepareDocument() {
		actionBar = new ActionBarFactory(this, docInfo.getFilePath());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// When the host is finishing, no layout listener is attached.
		if(isHostFinishing())
			return;
		
		mainLayout.addOnLayoutChangeListener(layoutChangeListener);
	}
}
