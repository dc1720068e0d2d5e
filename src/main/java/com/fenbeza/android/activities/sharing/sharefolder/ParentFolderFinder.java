/*
 * Resolves, for a path inside a shared subfolder, which folder, permission and access point id an
 * operation should target. findParentFolder looks up the subfolder for an endpoint and sync point,
 * then matches the parent folder name taken from the path against sibling subfolders and finally
 * against the access point's own root. getPermission, getFolderId and resolveFolderAndPath share
 * one rule: the direct parent from the AccessPointFinder wins when it is writable, or when the
 * endpoint's permission for the parent sync point is read-only; otherwise the parent sync point
 * itself is used. Invalid endpoints are logged rather than thrown.
 */
package com.fenbeza.android.activities.sharing.sharefolder;

import android.text.TextUtils;
import android.util.Pair;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.webapi.models.syncp.SharedSubfolder;

public class ParentFolderFinder {
	private static final String LOG_TAG = "ParentFolderFinder";
	private final AccessPointManager accessPointManager;
	private final FilesFoldersDatabaseManager vfsFolders;
	private final EndpointManager endpointManager;
	private final ShareFolderHelper displayNames;
	private final AccessPointFinder parentResolver;

	public ParentFolderFinder(AccessPointManager fileSystem,
		FilesFoldersDatabaseManager vfsFolders,
		EndpointManager endpointManager,
		ShareFolderHelper pathFinder,
		AccessPointFinder parentResolver) {

		// The constructor parameters are named differently from these fields: fileSystem fills
		// accessPointManager and pathFinder fills displayNames.
		accessPointManager = fileSystem;
		this.vfsFolders = vfsFolders;
		this.endpointManager = endpointManager;
		this.displayNames = pathFinder;
		this.parentResolver = parentResolver;
	}

	/**
	 * Returns null when the sync point has no subfolder, when no name matches, or when a lookup
	 * throws EndpointNotValidException, which is logged.
	 */
	public VfsFenbezaFolder findParentFolder(String path, int endpointId, long syncPointId) {
		try {
			SharedSubfolder sharedFolder = accessPointManager.getSubFolder(endpointId,
				syncPointId);
			if (sharedFolder != null) {
				String folderName = displayNames.getParentFolderName(path);

				VfsAccessPoint accessPoint = accessPointManager.getAccessPointOrThrow(
					endpointId,
					sharedFolder.getParentSyncpointId()
				);

				// Only siblings, meaning subfolders with the same parent sync point, are
				// considered, and the first whose name equals the parent folder name wins; the
				// subfolder itself is among them. TextUtils.equals treats two nulls as equal.
				for (SharedSubfolder vsf : accessPointManager.getSubFoldersByEndpoint(endpointId)) {
					if (vsf.getParentSyncpointId() == sharedFolder.getParentSyncpointId()) {
						if (TextUtils.equals(vsf.getName(), folderName)) {
							// The sibling's path to root is split into two parts, which go with
							// the parent's access point id to the database name lookup; the result
							// is cast, so it must be a VfsFenbezaFolder.
							String[] pathOut = VirtualPathHelper
								.splitPath(vsf.getPathToRoot(),
									VirtualPathHelper.PathType.FenbezaPath);
							return (VfsFenbezaFolder) vfsFolders.findItemByName(endpointId, accessPoint.getAccessPointId(), pathOut[0], pathOut[1]);
						}
					}
				}
				// No sibling matched, so the parent folder may be the access point's root,
				// recognised by its name.
				if (TextUtils.equals(accessPoint.getAccessPoint().getName(),
					folderName)) {
					return (VfsFenbezaFolder) accessPoint.getRootFolder();
				}
			}
		} catch (EndpointNotValidException e) {
			Logger.errorException(LOG_TAG, "Cannot obtain parent folder from path", e);
		}
		return null;
	}

	public AccessPermission getPermission(String path, int endpointId, long parentSyncpointId) {
		SharedSubfolder directParent = parentResolver.findAccessPoint(path, endpointId, parentSyncpointId);

		// A writable direct parent takes priority over the endpoint's view of the parent sync
		// point.
		if (directParent != null && !directParent.getFenbezaAccessPoint()
			.getPermission().isReadOnly()) {
			return directParent.getFenbezaAccessPoint().getPermission();
		}
		AccessPermission permission = null;
		try {
			permission = endpointManager.getEndpoint(endpointId).getAccessPointPermission(parentSyncpointId);

			// Example: a read-only direct parent with a read-only endpoint permission gives the
			// direct parent's permission, which is itself read-only; with no direct parent the
			// endpoint permission is returned as is.
			if (permission.isReadOnly() && directParent != null) {
				return directParent
					.getFenbezaAccessPoint().getPermission();
			}

		} catch (EndpointNotValidException e) {
			Logger.errorException(LOG_TAG, "Invalid endpoint", e);
			permission = AccessPermission.None;
		}
		return permission;
	}

	/**
	 * Follows the same choice as getPermission but returns an id. It falls back to
	 * parentSyncpointId, also when the endpoint is invalid.
	 */
	public long getFolderId(String path, int endpointId, long parentSyncpointId) {
		SharedSubfolder directParent = parentResolver.findAccessPoint(path, endpointId, parentSyncpointId);

		if (directParent != null && !directParent.getFenbezaAccessPoint()
			.getPermission().isReadOnly()) {
			return directParent.getAccessPointId();
		}
		long id = parentSyncpointId;
		try {
			AccessPermission permission = endpointManager.getEndpoint(endpointId).getAccessPointPermission(parentSyncpointId);

			if (permission.isReadOnly() && directParent != null) {
				id = directParent.getAccessPointId();
			}
		} catch (EndpointNotValidException e) {
			Logger.errorException(LOG_TAG, "Invalid endpoint", e);
		}
		return id;
	}

	public Pair<Long, String> resolveFolderAndPath(String path, int endpointId, long parentSyncpointId) {
		SharedSubfolder directParent = parentResolver.findAccessPoint(path, endpointId, parentSyncpointId);

		if (directParent != null && !directParent.getFenbezaAccessPoint()
			.getPermission().isReadOnly()) {
			// String.replace removes every occurrence of the direct parent's root path, so path
			// /A/B/c.txt with root /A/B becomes /c.txt.
			return Pair.create(directParent.getAccessPointId(), path.replace(directParent.getPathToRoot(), ""));
		}

		try {
			AccessPermission permission = endpointManager.getEndpoint(endpointId).getAccessPointPermission(parentSyncpointId);

			// A null permission is treated like read-only here.
			if ((permission == null || permission.isReadOnly()) && directParent != null) {
				return Pair.create(directParent.getAccessPointId(), path.replace(directParent.getPathToRoot(), ""));
			}

			return Pair.create(parentSyncpointId, path);
		} catch (EndpointNotValidException e) {
			Logger.errorException(LOG_TAG, "Invalid endpoint", e);
		}
		return Pair.create(parentSyncpointId, path);
	}
}
