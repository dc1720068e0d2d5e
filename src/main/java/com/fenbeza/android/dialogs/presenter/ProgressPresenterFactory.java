/*
 * Returns a new ProgressPresenterImpl for the given activity on every call.
 */
package com.fenbeza.android.dialogs.presenter;

import android.app.Activity;

public class ProgressPresenterFactory {
	public ProgressPresenterImpl create(Activity activity) {
		return new ProgressPresenterImpl(activity);
	}
}
