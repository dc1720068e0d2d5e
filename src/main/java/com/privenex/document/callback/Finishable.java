/*
 * A single finish callback for objects that can be told to finish.
 */
package com.privenex.document.callback;

public interface Finishable {
	void finish();
}
