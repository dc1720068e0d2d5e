/*
 * Base fragment that records orientation and locale type at creation and calls hooks when a
 * configuration change alters either. It also owns a ViewUpdater that holds text labels registered
 * by subclasses. Any change in locale type reapplies those label updates, so they are redrawn in
 * the new language.
 */
package com.privenex.document.word.pagebackground;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.DisplayUtil;
import com.privenex.document.word.controls.ViewUpdater;
import com.privenex.porting.TrackedFragment;

public class OrientationAwareFragment extends TrackedFragment {

	private int localeType;
	protected int orientation;
	protected ViewUpdater pageWatermarkHelper;
	
	/**
	 * viewRes and ids are parallel arrays: entry i of ids is the text for view i, so ids must be
	 * at least as long as viewRes. The helper exists only after onCreate.
	 */
	protected void addWatermarkItems(View rootView, int[] viewRes, int[] ids) {
		for (int i = 0; i < viewRes.length; ++i) {
			TextView tv = (TextView)rootView.findViewById(viewRes[i]);
			int nText = ids[i];
			ViewUpdater.UpdateItem item = new ViewUpdater.UpdateItem(1, tv, nText);
			pageWatermarkHelper.addItem(item);
		}
	}
	
	protected void onLocaleChanged(int newType) {
		// Guards against a change arriving before onCreate has created the helper.
		if (pageWatermarkHelper != null) {
			pageWatermarkHelper.applyUpdates();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The orientation hook runs before the locale check, and both run before the superclass
		// handles the change.
		if (orientation != newConfig.orientation) {
			orientation = newConfig.orientation;
			onOrientationChanged(orientation);
		}
		
		int newType = DisplayUtil.getLocaleType(newConfig.locale);
		if (localeType != newType) {
			localeType = newType;
			onLocaleChanged(newType);
		}
		
		super.onConfigurationChanged(newConfig);
	}
	
	protected void onOrientationChanged(int orientation) {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both values are captured before super.onCreate, so later changes are compared against
		// the configuration at creation.
		localeType = DisplayUtil.getResourcesLocaleType(getResources());
		orientation = getResources().getConfiguration().orientation;
		super.onCreate(savedInstanceState);
		pageWatermarkHelper = new ViewUpdater();
	}

}
