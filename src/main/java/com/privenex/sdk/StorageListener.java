package com.privenex.sdk;

import android.content.Context;

/**
 * Told by the office screens when a document was written to a path, so the host can take the
 * file (e.g. upload it).
 */
public interface StorageListener {

	void onFileSaved(String path);

	default void onFileSaved(Context context, String path) {
		onFileSaved(path);
	}
}
