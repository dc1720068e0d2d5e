/*
 * Holds the changes found by FileSystemAnalyzer. Its lookups match by item identity (endpoint id,
 * access point id, virtual path and name) instead of by FileSystemChange.equals. take finds and
 * removes the change for an item, so a caller can consume each change once.
 */
package com.fenbeza.android.sync;

import com.fenbeza.android.sync.filesystem.models.VfsRealItem;

import java.util.HashSet;

class FileSystemChangesSet extends HashSet<FileSystemAnalyzer.FileSystemChange> {
	private static final long serialVersionUID = -552571416336103661L;

	private FileSystemAnalyzer.FileSystemChange get(VfsRealItem item) {
		return get(item.getEndpointId(), item.getAccessPointId(), item.getVirtualPath(), item.getName());
	}

	boolean contains(VfsRealItem item) {
		return contains(item.getEndpointId(), item.getAccessPointId(), item.getVirtualPath(), item.getName());
	}

	FileSystemAnalyzer.FileSystemChange take(VfsRealItem item) {
		final FileSystemAnalyzer.FileSystemChange fileSystemChange = get(item);
		if (fileSystemChange != null) {
			remove(fileSystemChange);
		}
		return fileSystemChange;
	}

	private boolean contains(int endpointId, long accessPointId, String virtualPath, String name) {
		return get(endpointId, accessPointId, virtualPath, name) != null;
	}

	/**
	 * Scans the whole set on every lookup, so cost grows with its size. When several changes share
	 * one item, which one matches first depends on HashSet iteration order.
	 */
	private FileSystemAnalyzer.FileSystemChange get(int endpointId, long accessPointId, String virtualPath, String name) {
		for (final FileSystemAnalyzer.FileSystemChange c : this) {
			if (c.item.getEndpointId() == endpointId &&
					c.item.getAccessPointId() == accessPointId &&
					c.item.getVirtualPath().equals(virtualPath) &&
					c.item.getName().equals(name)) {
				return c;
			}
		}
		return null;
	}

	@Override
	public boolean add(FileSystemAnalyzer.FileSystemChange e) {
		// Do not add already existing items with the same change type
		final FileSystemAnalyzer.FileSystemChange existing = get(e.item);
		// Add, if it does not exists or state has changed
		if (existing == null || existing.changeType != e.changeType) {
			// Only the single change found by get is compared. An item can therefore hold entries
			// of different types; e.g. adding FileDeleted while FileCreated is present keeps both.
			return super.add(e);
		}
		// Stop adding, no change
		return false;
	}
}
