package com.fenbeza.android.sync.filesystem.models;

/**
 * Special item linked to filesystem items that are not present in API.
 */
public class VfsFakeItem implements VfsItem {


	private static final long serialVersionUID = 2150093634408365445L;

	/**
	 * Both ids are 0. isSameAs is false even against itself, and the description is null.
	 */
	@Override
	public long getAccessPointId() {
		return 0;
	}

	@Override
	public int getEndpointId() {
		return 0;
	}

	@Override
	public boolean isSameAs(VfsItem other) {
		return false;
	}

	@Override
	public String getObjectDescription() {
		return null;
	}

	@Override
	public boolean isCorrespondFilter(int filter) {
		return false;
	}
}
