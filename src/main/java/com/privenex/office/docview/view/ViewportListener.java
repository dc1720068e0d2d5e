/*
 * Callback interface that receives the new viewport bounds as left, top, right and bottom.
 */
package com.privenex.office.docview.view;

public interface ViewportListener {
	void onViewportChanged(int left, int top, int right, int bottom);
}
