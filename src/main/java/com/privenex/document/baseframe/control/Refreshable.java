/*
 * A single refresh callback; DocumentViewController implements it to reload its gesture
 * configuration.
 */
package com.privenex.document.baseframe.control;

public interface Refreshable {
	
	void refresh();
	
}
