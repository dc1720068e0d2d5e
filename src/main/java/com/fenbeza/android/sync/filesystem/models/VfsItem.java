/*
 * Base contract for virtual-filesystem entries: each reports its access point and endpoint, can be
 * compared with another entry, and is Serializable and describable.
 */
package com.fenbeza.android.sync.filesystem.models;

import com.fenbeza.android.utils.ObjectDescribable;

import java.io.Serializable;

public interface VfsItem extends ObjectDescribable, Serializable {

	enum SynchronizationState {
		OnWifiAndCellular,
		OnWifiOnly,
		Excluded,
		NotSyncing
	}

	long getAccessPointId();

	int getEndpointId();

	boolean isSameAs(VfsItem other);
}
