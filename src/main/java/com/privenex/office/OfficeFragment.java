package com.privenex.office;

import android.content.Intent;
import android.os.Handler;

/**
 * A document screen kept in one of the application's slots that is not a DocumentEditor: the
 * launcher asks it to reopen its document or hands it a Save As result, and it answers through
 * the launcher's handler.
 */
public interface OfficeFragment {

	void openWithHandler(int index, Handler handler);

	void handleSaveAsResult(Intent data, Handler handler);
}
