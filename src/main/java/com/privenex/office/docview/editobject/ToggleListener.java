/*
 * Callback that takes a single boolean flag value.
 */
package com.privenex.office.docview.editobject;

public interface ToggleListener {
		public void onFlagChanged(boolean enabled);
}
