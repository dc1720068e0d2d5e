/*
 * Callback interface told when an activity starts, stops or is destroyed, receiving that activity.
 */
package com.privenex.sdk;

import android.app.Activity;

public interface ActivityListener {
	void onActivityStart(Activity activity); 
	void onActivityStop(Activity activity);
	void onActivityDestroy(Activity activity); 
}
