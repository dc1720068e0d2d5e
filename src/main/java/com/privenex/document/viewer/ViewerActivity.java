/*
 * An Android activity that shows the viewer layout and hands out the document fragment placed in
 * it under R.id.fragment.
 */
package com.privenex.document.viewer;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.BaseDocumentActivity;
import com.privenex.polarisoffice6.R;

public class ViewerActivity extends BaseDocumentActivity {
	
	DocumentFragment documentFragment;
	
	@Override
	public DocumentFragment getDocumentFragment() {
		// The lookup is cached once it succeeds; a null result is tried again on the next call.
		if(documentFragment == null)
			documentFragment = (DocumentFragment)getFragmentManager().findFragmentById(R.id.fragment);
		return documentFragment;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_viewer_activity);
	}
}
