/*
 * Changes the resharing permission of one share through the Fenbeza session in the background,
 * showing a progress dialog before the call and dismissing it afterwards. The background step
 * stores a connection or HTTP failure in a field instead of throwing. onPostExecute reads that
 * field to choose between notifying the listener and showing an error.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.ShareFolderOptionsDialog;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.FenbezaSession;
import com.fenbeza.android.webapi.models.syncp.ResharingPermission;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;

/**
 * Sets new resharing permission
 */
@AutoFactory
public class UpdateResharingPermissionTask
    extends EndpointAsyncTask<Void, Void, Void> {
  /**
   * Stays null on success; it is written in doInBackground and read in onPostExecute, carrying the
   * outcome between the two steps.
   */
  private Exception failure = null;
  @SuppressLint("StaticFieldLeak")
  private Context context;

  private ErrorMessagePresenter dialogs;
  private long shareId;
  private boolean enabled;
  private ResharingPermission resharingPermission;
  private ShareFolderOptionsDialog.ShareFolderOptionsListener listener;

  public UpdateResharingPermissionTask(Context context, ErrorMessagePresenter dialogs,
      Endpoint endpoint, long shareId, boolean enabled,
      ResharingPermission resharingPermission,
      ShareFolderOptionsDialog.ShareFolderOptionsListener listener) {
    super(endpoint);

    this.context = context;
    this.dialogs = dialogs;
    this.shareId = shareId;
    this.enabled = enabled;
    this.resharingPermission = resharingPermission;
    this.listener = listener;
  }

  @Override
  protected Void doInBackground(Void... params) {
    try {
      ((FenbezaSession) getSession())
          .setResharingPermission(shareId, enabled, resharingPermission);
    } catch (ConnectException | HttpResponseException e) {
      // Only connection and HTTP errors are captured here; other exceptions are not caught.
      failure = e;
    }
    return null;
  }

  @Override
  protected void onPreExecute() {
    dialogs.showProgress(context.getString(R.string.updating_progress), false);
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    dialogs.dismiss(false);

    if (failure == null) {
      if (listener != null) {
        // The listener receives whether the permission is AllowAll together with the enabled flag;
        // with a null listener a success produces no further call.
        listener.onChanged(resharingPermission == ResharingPermission.AllowAll, enabled);
      }
    } else {
      if (failure instanceof ConnectException) {
        // A connection failure shows a fixed unable-to-connect message with -1 as its code, while
        // HTTP failures go to showHttpError with the endpoint id.
        dialogs.showErrorCode(R.string.unable_to_connect_to_fenbeza, -1);
      } else if (failure instanceof HttpResponseException) {
        dialogs.showHttpError(getEndpointId(), (HttpResponseException) failure);
      }
    }
  }
}
