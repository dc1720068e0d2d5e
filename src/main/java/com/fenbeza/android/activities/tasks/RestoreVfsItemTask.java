/*
 * restore() is the entry point: it needs a ready session and read-write permission, then takes one
 * of two paths. A Fenbeza file goes to an inner background task that fetches the file's versions,
 * reverts to one of them and reports through a toast and the callback in onPostExecute. A Fenbeza
 * folder is sent to the session's setVirtualPath with this object as the response listener.
 * onGetResponse then updates the local file system, shows a toast and calls the callback. On every
 * path a null callback is skipped.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.FenbezaSession;
import com.fenbeza.android.endpoints.callback.GetResponseListener;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.webapi.WebApiResponse;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.FileVersion;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.Collections;
import java.util.List;

/**
 * Restores a file or folder and notifies the callback of the result.
 */
@AutoFactory(allowSubclasses = true)
public class RestoreVfsItemTask extends PersonalEndpointTask2
    implements GetResponseListener {
  private final VfsRealItem item;
  private final ItemUpdateListener callback;

  private final VirtualFileSystemManager fileSystemManager;
  private final ParentFolderFinder shareFolderHelper;
  private final Context context;
  /**
   * In the shown code it only turns connection and HTTP errors into user-facing messages.
   */
  private final ApiHelper errorMessageHelper;

  RestoreVfsItemTask(Endpoint endpoint, VfsRealItem item, Context context,
      ItemUpdateListener callback,
      @Provided VirtualFileSystemManager fileSystemManager,
      @Provided ParentFolderFinder shareFolderHelper,
      @Provided ApiHelper errorMessageHelper) {
    super(endpoint);

    this.item = item;
    this.context = context;
    this.callback = callback;
    this.fileSystemManager = fileSystemManager;
    this.shareFolderHelper = shareFolderHelper;
    this.errorMessageHelper = errorMessageHelper;
  }

  @Override
  public void onGetResponse(WebApiResponse<?> response) {
    boolean success = false;
    try {
      // Throws on a failed response, so the local update and success toast below run only after a
      // successful reply.
      response.getOrThrow();
      // A successful folder restore is applied locally through handleItemRemoval for the item's
      // access point, path and name.
      fileSystemManager.handleItemRemoval(getEndpointId(), item.getAccessPointId(),
          item.getVirtualPath(), item.getName());
      Toast.makeText(context, R.string.files_and_folders_restored, Toast.LENGTH_LONG).show();
      success = true;
    } catch (ConnectException e) {
      success = false;
      Toast.makeText(context, errorMessageHelper.getConnectionErrorMessage(e,
          context.getString(R.string.could_not_restore_folder_in_offline_mode)),
          Toast.LENGTH_LONG).show();
    } catch (HttpResponseException e) {
      success = false;
      Toast.makeText(context,
          errorMessageHelper.getEndpointErrorMessage(getEndpointId(), e), Toast.LENGTH_LONG)
          .show();
    } catch (EndpointNotValidException e) {
      // Unlike the other failures, this one shows no toast; success stays false and the callback
      // is still told the restore failed.
      Logger.warning("RestoreVfsItemTask", "Restore item task failed. " + e.getMessage());
    }
    if (callback != null) {
      callback.onItemUpdated(success, item);
    }
  }

  @SuppressLint("StaticFieldLeak")
  private void restoreFile(final VfsFenbezaFile file) {
    // doInBackground returns null on success and an error message on failure, and onPostExecute
    // turns that into the toast and the callback result.
    new EndpointAsyncTask<Void, Void, String>(getEndpoint()) {
      @Override
      protected String doInBackground(Void... params) {
        if (!isSessionReady()) {
          cancel(true);
          return null;
        }

        try {
          List<FileVersion> fileVersions =
              ((FenbezaSession) getSession()).getFileVersions(file.getAccessPointId(),
                  file.getServerFileVersionId());
          // Reversing and taking index 0 picks the last element of the returned list: for versions
          // [v1, v2, v3] the reversed list is [v3, v2, v1], and v3's id is used.
          Collections.reverse(fileVersions);
          // The revert uses getNearestAccessPointId, while the version lookup above used
          // getAccessPointId.
          long versionId = fileVersions.get(0).getVersionId();
          ((FenbezaSession) getSession())
              .revertFileVersion(file.getNearestAccessPointId(), file.getFileId(), versionId);

          fileSystemManager
              .isItemPresent(getEndpointId(), file.getAccessPointId(), file.getVirtualPath(),
                  file.getName());
          return null;
        } catch (ConnectException e) {
          return errorMessageHelper.getConnectionErrorMessage(e,
              context.getString(R.string.could_not_restore_file_in_offline_mode));
        } catch (HttpResponseException e) {
          return errorMessageHelper.getEndpointErrorMessage(
              RestoreVfsItemTask.this.getEndpointId(), e);
        } catch (EndpointNotValidException exception) {
          Logger.warning("RestoreVfsItemTask", "Restore item task failed. " + exception.getMessage());
          // An invalid endpoint cancels this inner task and returns null without building a
          // message.
          cancel(true);
          return null;
        }
      }

      @Override
      protected void onPostExecute(String errorMessage) {
        boolean success = false;
        // A null message is read as success, which selects the restored toast and a true callback
        // result.
        if (errorMessage == null) {
          Toast.makeText(context, R.string.files_and_folders_restored, Toast.LENGTH_LONG)
              .show();
          success = true;
        } else {
          Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
        if (callback != null) {
          callback.onItemUpdated(success, item);
        }
      }
    }.execute();
  }

  /**
   * Returns with no toast and no callback when the session is not ready. After the permission
   * check, items that are neither a Fenbeza file nor a folder are ignored in the same way.
   */
  public void restore() {
    if (!isSessionReady()) {
      return;
    }

    AccessPermission permission =
        shareFolderHelper
            .getPermission(item.getVirtualPath(), getEndpointId(), item.getAccessPointId());
    boolean hasPermission = permission.hasPermission(AccessPermission.ReadWrite);
    // Only an exact Read permission selects the read-only message; every other insufficient
    // permission gets the generic not-enough-permissions text.
    boolean readOnlyFile = (permission == AccessPermission.Read);

    if (!hasPermission) {
      int errorMessage = readOnlyFile
          ? R.string.files_and_folders_readonly_permissions
          : R.string.files_and_folders_you_have_not_enough_permissions;
      Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
      if (callback != null) {
        callback.onItemUpdated(false, item);
      }
      return;
    }
    if (item instanceof VfsFenbezaFile) {
      restoreFile((VfsFenbezaFile) item);
    } else if (item instanceof VfsFenbezaFolder) {

      // This object is passed as the listener, so the folder result arrives in onGetResponse
      // rather than here.
      getSession().setVirtualPath(
          item.getAccessPointId(),
          ((VfsFenbezaFolder) item).getFolderId(),
          item.getVirtualPath(), this);
    }
  }
}
