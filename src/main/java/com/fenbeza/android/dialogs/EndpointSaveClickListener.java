/*
 * Sends the confirmation code typed into an AuthorizationRequiredDialog to authenticate that
 * dialog's endpoint session, with the reply going to the given GetResponseListener.
 */
package com.fenbeza.android.dialogs;

import android.view.View;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.callback.GetResponseListener;

/**
 * Click listener for save button.
 */
class EndpointSaveClickListener implements View.OnClickListener {
	final AuthorizationRequiredDialog dialog;
	final GetResponseListener callback;

	EndpointSaveClickListener(AuthorizationRequiredDialog dialog, GetResponseListener callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		// Loading is switched on before the lookup and is not switched off here; if the endpoint
		// is not valid, the dialog is dismissed instead.
		dialog.setLoading(true);

		Endpoint endpoint;
		try {
			 endpoint = dialog.endpointManager.getEndpoint(dialog.endpointId);
			 endpoint.getSession().authenticate(dialog.accessPointId, dialog.confirmationCodeField.getEditableText().toString(), dialog.serverUrl, callback);
		} catch (EndpointNotValidException e) {
			dialog.dismiss();
		}
	}
}
