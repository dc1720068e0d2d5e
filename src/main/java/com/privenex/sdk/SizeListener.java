/*
 * Callback told the new width and height after a size change.
 */
package com.privenex.sdk;

public interface SizeListener {
	void onSizeChanged(int width, int height);
}
