/*
 * A document editor fragment that adds nothing of its own; onActivityCreated only calls the base
 * implementation.
 */
package com.privenex.document.viewer;

import android.os.Bundle;

import com.privenex.document.view.DocumentEditorFragment;

public class SecViewerFragment extends DocumentEditorFragment {
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
