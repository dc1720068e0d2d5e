/*
 * Callback interface that receives a context with a type string, and reported path strings.
 */
package com.privenex.sdk;

import android.content.Context;

public interface ContextListener {
	public void bindContext( Context context, String type); 
	public void reportPath(String path);
}
