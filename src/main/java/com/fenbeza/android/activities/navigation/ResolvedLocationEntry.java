/*
 * Location entry that looks up its access point and stored item through the legacy Dagger
 * component on every call, keeping no result.
 */
package com.fenbeza.android.activities.navigation;

import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;

public class ResolvedLocationEntry extends LocationEntry {

  public ResolvedLocationEntry(int endpointId,
      long accessPointId,
      String virtualPath,
      String name) {
    super(endpointId, accessPointId, virtualPath, name);
  }

  public VfsAccessPoint getAccessPoint() {
    return DaggerInitializer.getLegacyComponent().getAccessPointManager().getAccessPoint(getEndpointId(), getAccessPointId());
  }

  public VfsRealItem getRealItem() throws EndpointNotValidException {
    // Searches by endpoint id, access point id, virtual path and name; it can throw
    // EndpointNotValidException.
    return DaggerInitializer.getLegacyComponent().getFilesFoldersDatabaseManager().findItemByPath(getEndpointId(), getAccessPointId(), getVirtualPath(), getName());
  }
}
