/*
 * Builds RefreshEndpointTask instances from the four caller arguments alone; with no fields or
 * injected dependencies, one factory instance can serve any number of calls.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.endpoints.FenbezaEndpoint;

public final class RefreshEndpointTaskFactory {
  public RefreshEndpointTask create(Context context, FenbezaEndpoint session, ErrorMessagePresenter progressDialog,
      RefreshEndpointTask.Callback callback) {
    return new RefreshEndpointTask(context, session, progressDialog, callback);
  }
}
