/*
 * Hosts the PDF document screen. onCreate inflates the PDF layout, and getDocumentFragment looks
 * the fragment up in that layout by id, caching it after the first non-null result.
 */
package com.privenex.document.pdf;

import android.os.Bundle;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.word.BaseDocumentActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class PdfActivity extends BaseDocumentActivity{
	DocumentFragment fragment;
	
	@Override
	public DocumentFragment getDocumentFragment() {
		// A null lookup is not cached, so a call made before the layout is inflated tries again on
		// the next call.
		if(fragment==null)
			fragment = ((DocumentFragment)getFragmentManager().findFragmentById(IdRes.fragment));
		
		return fragment;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.main_pdf_activity);
	}
}
