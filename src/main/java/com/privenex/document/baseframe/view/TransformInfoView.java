/*
 * Fills the activity's transform info FrameLayout with the inflated transform info layout on
 * construction, and empties it again in detach. The panel object it creates depends on the
 * document type: type 5 gets the slide variant, and any other type gets the default one.
 */
package com.privenex.document.baseframe.view;

import android.app.Activity;
import android.widget.FrameLayout;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class TransformInfoView {

	private FrameLayout infoLayout;
    private Activity activity;
    private DocumentFragment fragment;

	public TransformInfoView(DocumentFragment fragment) {
		this.fragment = fragment;
		this.activity = this.fragment.getActivity();
		// The activity's current layout must contain this FrameLayout, because the inflated views
		// are attached to it.
		this.infoLayout = (FrameLayout)activity.findViewById(IdRes.transform_info);
		
		this.activity.getLayoutInflater().inflate(LayoutRes.transform_info_layout, this.infoLayout);
		
		TransformInfoTextView textView = (TransformInfoTextView)this.infoLayout.findViewById(IdRes.transform_info_textview);
		
		if (fragment.getDocInfo().getDocType() == 5) {
			new SlideTransformPanel();
		} else {
			new DefaultTransformPanel();
		}
	}
	
	public void detach() {
		this.activity = null;
		// Removes the inflated views; infoLayout is null afterwards, so detach can run only once.
		this.infoLayout.removeAllViews();
		this.infoLayout = null;
	}
	
	private class SlideTransformPanel {
		
	}
	
	private class DefaultTransformPanel {
		
	}

}
