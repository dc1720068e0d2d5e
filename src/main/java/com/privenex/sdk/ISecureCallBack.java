package com.privenex.sdk;

// Callback for secure save and open events
public interface ISecureCallBack {
	public enum CALLBACK_TYPE {
		SAVE, OPEN_IN
	}

	/**
	 * Called with SAVE or OPEN_IN to report which secure event happened.
	 */
	public void onCallback(CALLBACK_TYPE type);
}
