package com.privenex.polarisoffice6.panel2;

import android.app.Activity;

import com.privenex.document.baseframe.DocumentFragment;

/**
 * Print job that PrintTaskManager attaches to a document fragment or an activity.
 */
public interface PrintTask
{
	void attachFragment(DocumentFragment fragment);
	void attachActivity(Activity activity);
	boolean isActive();
	void release();
}
