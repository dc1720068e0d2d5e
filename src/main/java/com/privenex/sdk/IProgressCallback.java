/*
 * Progress callback told when an operation of a given kind starts or ends.
 */
package com.privenex.sdk;

public interface IProgressCallback {
	public enum CALLBACK_PROGRESS_TYPE {
		OPEN, ETC
	}

	public void onProgress(CALLBACK_PROGRESS_TYPE type, boolean isStart);
}
