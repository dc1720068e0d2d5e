package com.privenex.sdk;

import android.content.Intent;

/**
 * Interface for implementing a custom activity.
 * 
 *
 */

public interface IUserCustomActivity {

	enum CUSTOM_TYPE {
		SAVEAS, SAVE, PDFEXPORT, ETC, BACK
	}

	/**
	 * Builds an Intent for the given custom action type.
	 */
	public Intent createCustomIntent(CUSTOM_TYPE ct);
}
