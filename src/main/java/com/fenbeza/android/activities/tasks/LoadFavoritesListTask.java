/*
 * Loads the favorites view for one or more endpoints in the background and hands each endpoint's
 * result to a FileListView. For every endpoint it can first refresh access points and folders from
 * the server. It then caches access points by id, reads offline and root items from the local
 * database, swaps empty-named offline items for their access points and passes the combined list
 * to openItems. The scroll flag that each openItems call returns is carried into the next
 * endpoint's call. Between steps the task stops when cancelled and cancels itself when any
 * endpoint is not ready.
 */
package com.fenbeza.android.activities.tasks;

import android.util.LongSparseArray;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.activities.navigation.NavigationEntry;
import com.fenbeza.android.activities.tasks.LoadFolderContentTask.LoadContentMode;
import com.fenbeza.android.activities.tasks.LoadFolderContentTask.NeedScroll;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper.PathType;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * Async task with possibly multiple endpoints that loads favorites list from multiple endpoints.
 */
@AutoFactory
public class LoadFavoritesListTask extends BaseAccessPointListTask {
  private final FileListView fileListView;

  private final LoadContentMode loadMode;

  /**
   * Not final: it starts as true exactly when the caller passes NeedScroll.No, and is then
   * replaced by the value each openItems call returns.
   */
  private boolean scrollPending;

  private final FilesFoldersDatabaseManager fileSystemReader;

  private final VirtualFileSystemManager fileSystemManager;

  private final AccessPointManager accessPointRepository;

  private final AccessPointSyncManager fileSystemSync;

  /**
   * Filled in doInBackground and read when empty-named offline items are swapped; it is never
   * cleared, so entries from earlier endpoints remain while later endpoints are processed.
   */
  private final LongSparseArray<VfsAccessPoint> accessPointsById = new LongSparseArray<>();

  LoadFavoritesListTask(List<Endpoint> endpoints,
      FileListView listener,
      LoadContentMode loadMode, NeedScroll scrollPending, NavigationEntry historyEntry,
      @Provided FilesFoldersDatabaseManager fileSystemReader,
      @Provided VirtualFileSystemManager fileSystemManager,
      @Provided AccessPointManager accessPointRepository,
      @Provided AccessPointSyncManager fileSystemSync) {
    super(endpoints, historyEntry);

    this.fileListView = listener;
    this.loadMode = loadMode;
    this.scrollPending = scrollPending == NeedScroll.No;

    this.fileSystemReader = fileSystemReader;
    this.fileSystemManager = fileSystemManager;
    this.accessPointRepository = accessPointRepository;
    this.fileSystemSync = fileSystemSync;
  }

  @Override
  protected Void doInBackground(Void... params) {
    if (isCancelled()) {
      return null;
    }
    // An endpoint that is not ready cancels the whole task instead of being skipped; the same
    // check follows every step below so work stops early.
    if (!areAllEndpointsReady()) {
      cancel(true);
      return null;
    }
    try {
      for (Endpoint endpoint : getEndpoints()) {
        if (loadMode == LoadContentMode.LoadFromServer) {
          // Connection and HTTP failures are swallowed, so loading goes on with whatever access
          // points are already stored locally.
          try {
            fileSystemSync.refreshAccessPointsFromServer(endpoint.getEndpointId());
          } catch (ConnectException | HttpResponseException e) {
            //ignore
          }
        }
        if (isCancelled()) {
          return null;
        }
        if (!areAllEndpointsReady()) {
          cancel(true);
          return null;
        }

        // Only server loads refresh folders; offline and root items are read again further down
        // after this refresh, so the list handed to the view reflects it.
        if (loadMode == LoadContentMode.LoadFromServer) {
          List<VfsRealItem> offlineItems =
              fileSystemReader.getOfflineItems(endpoint.getEndpointId());
          loadLocations(endpoint, offlineItems,
              fileSystemReader.getRootItems(endpoint.getEndpointId()));
        }
        if (isCancelled()) {
          return null;
        }
        if (!areAllEndpointsReady()) {
          cancel(true);
          return null;
        }

        // Must run before the loop below, otherwise every empty-named item would find no entry and
        // get would return null.
        for (VfsAccessPoint accessPoint : accessPointRepository
            .getAccessPoints(endpoint.getEndpointId())) {
          accessPointsById.put(accessPoint.getAccessPointId(), accessPoint);
        }
        if (isCancelled()) {
          return null;
        }
        if (!areAllEndpointsReady()) {
          cancel(true);
          return null;
        }

        List<VfsRealItem> offlineItems = fileSystemReader.getOfflineItems(endpoint.getEndpointId());
        // Holds both access points and real items
        List vfsItems = new ArrayList<>();
        for (VfsRealItem item : offlineItems) {
          // An offline item with an empty name is replaced by the cached access point with the
          // same id; if that id is not cached, get returns null and null is added.
          if (item.getName().equals("")) {
            vfsItems.add(accessPointsById.get(item.getAccessPointId()));
          } else {
            vfsItems.add(item);
          }
        }
        // Root items are appended after the offline entries and no de-duplication is done between
        // the two lists.
        vfsItems.addAll(fileSystemReader.
                getRootItems(endpoint.getEndpointId()));

        scrollPending =
            fileListView.openItems(endpoint.getEndpointId(), vfsItems, this.listener, scrollPending);
      }
    } catch (EndpointNotValidException exception) {
      Logger.warning("LoadFavoritesListTask",
          "Load favorites list task failed. " + exception.getMessage());
      cancel(true);
    }
    return null;
  }

  @Override
  protected void onCancelled() {
    // onCancelled and onPostExecute both pass the task to showDialog, so the view gets the same
    // call whether the task finished or was cancelled.
    fileListView.showDialog(this);
  }

  @Override
  protected void onPreExecute() {
    fileListView.onDataLoaded();
  }

  @Override
  protected void onPostExecute(Void aVoid) {
    fileListView.showDialog(this);
  }

  @Override
  public boolean cancelLoading(boolean flag) {
    return super.cancel(flag);
  }

  /**
   * Collects every location needed by the offline and root items, inserting ancestors ahead of
   * each location, then refreshes them in that parent-first order. For example, if splitPath turns
   * "/a/b/c" into "/a/b" and "c", and splitting further gives "b", then "a", then a location with
   * an empty name, the list holds the empty-named location, then "a", "b" and "c". Duplicates are
   * skipped by contains, which relies on FileFolderLocation equality.
   */
  private void loadLocations(Endpoint endpoint, List<VfsRealItem> offlineItems,
      List<VfsRealItem> rootItems) throws EndpointNotValidException {
    PathType pathType = endpoint.getPathType();
    List<FileFolderLocation> locations = new ArrayList<>();
    for (VfsRealItem item : offlineItems) {
      FileFolderLocation location =
          buildLocation(item.getEndpointId(), item.getAccessPointId(), item.getVirtualPath(),
              pathType);
      if (!locations.contains(location)) {
        addParentLocations(location, locations, pathType);
        locations.add(location);
      }
    }
    for (VfsRealItem item : rootItems) {
      FileFolderLocation location =
          buildLocation(item.getEndpointId(), item.getAccessPointId(), item.getVirtualPath(),
              pathType);
      if (!locations.contains(location)) {
        addParentLocations(location, locations, pathType);
        locations.add(location);
      }
    }

    // Checked once before refreshing, so no server call starts after a cancel or after an endpoint
    // becomes unready.
    if (!areAllEndpointsReady()) {
      cancel(true);
      return;
    }
    if (isCancelled()) {
      return;
    }

    for (FileFolderLocation location : locations) {
      createFolder(endpoint, location);

      if (!areAllEndpointsReady()) {
        cancel(true);
        return;
      }
      if (isCancelled()) {
        return;
      }
    }
  }

  private void createFolder(Endpoint endpoint, FileFolderLocation location)
      throws EndpointNotValidException {
    // Looks the location up by access point, parent path and name; a location with no local item
    // is skipped with no server call.
    VfsRealItem item =
        fileSystemReader.findItemByName(endpoint.getEndpointId(), location.getAccessPointId(),
            location.getVirtualPath(), location.getName());

    if (item != null) {
      try {
        // The cast requires the found item to be a Folder; network and HTTP errors leave that
        // folder unrefreshed and the loop continues with the next location.
        fileSystemManager.refreshFolderAndSync(endpoint.getEndpointId(), (Folder) item);
      } catch (ConnectException | HttpResponseException e) {
        //ignore
      }
    }
  }

  private void addParentLocations(FileFolderLocation location, List<FileFolderLocation> locations,
      PathType pathType) {
    // An empty name ends the recursion, so the empty-named location is added but no parent is
    // built for it.
    if (!location.getName().equals("")) {
      FileFolderLocation parentLocation =
          buildLocation(location.getEndpointId(), location.getAccessPointId(),
              location.getVirtualPath(), pathType);
      // Recursing before adding keeps ancestors earlier in the list than their descendants; a
      // parent already in the list stops the climb, because its own ancestors were added along
      // with it.
      if (!locations.contains(parentLocation)) {
        addParentLocations(parentLocation, locations, pathType);
        locations.add(parentLocation);
      }
    }
  }

  /**
   * splitPath must return at least two entries: the parent path and the last name. Fenbeza
   * paths produce a FileFolderLocation, and every other path type an SPFileFolderLocation.
   */
  private FileFolderLocation buildLocation(int endpointId, long accessPointId,
      String virtualPath, PathType pathType) {
    String[] locationAsSplit = VirtualPathHelper.splitPath(virtualPath, pathType);
    String path = locationAsSplit[0];
    String name = locationAsSplit[1];
    return pathType == PathType.FenbezaPath
        ? new FileFolderLocation(endpointId, accessPointId, null, path, name)
        : new SPFileFolderLocation(endpointId, accessPointId, null, path, name, null);
  }
}
