package com.fenbeza.android.activities.base;

/**
 *The interface to indicate the navigate up event 
 */
public interface NavigationListener {

	/**
	 * BaseActivity2 marks the viewModel not visible; onEditorLaunched reuses this.
	 */
	void onStartingExternalActivity();
}
