package com.fenbeza.android.dialogs.presenter;

import cz.msebera.android.httpclient.client.HttpResponseException;

/**
 * Abstraction of UI operations related to errors.
 */
public interface HttpErrorPresenter {
  
  /**
   * Dismisses any visible error dialogs
   */
  void hideErrors();

	/**
	 * Presents an error based on the error code only
	 *
	 * @param method    the method identifier
	 * @param errorCode the error code
	 */
	void showErrorCode(int method, int errorCode);
	
	/**
	 * Presents an Http error
	 *
	 * @param ex the http exception
	 */
	void showHttpException(HttpResponseException ex);

	/**
	 * Presents an Http error with the given error code
	 *
	 * @param errorCode the error code to use when resolving the error UI prompt
	 * @param ex        the http exception
	 */
	void showHttpError(int errorCode, HttpResponseException ex);
	
	/**
	 * Alert the user to a connection being lost.
	 *
	 * @param title   the prompt title
	 * @param message the message explaining the issue
	 */
	void showConnectionLostDialog(String title, String message);
	
	/**
	 * Presents an error message
	 *
	 * @param title       the prompt title
	 * @param message     the message explaining the issue
	 */
	void showErrorMessage(String title, String message);
	
	final class Defaults {
		/**
		 * Bit 2 of the mask i marks the message as not supplied, so it is passed as null. For
		 * example, i = 2 or 3 drops the message, while i = 0 or 1 keeps it. The title is never
		 * replaced. A non-null o is rejected.
		 */
		public static void showConnectionLostDialog(HttpErrorPresenter httpErrorPresenter, String title, String message, int i, Object o) {
			if (o != null)
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showConnectionLostDialog");
			if ((i & 2) != 0) {
				message = null;
			}
			httpErrorPresenter.showConnectionLostDialog(title, message);
		}
	}
}
