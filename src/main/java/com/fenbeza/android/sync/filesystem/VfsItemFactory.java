/*
 * Builds a SharePointVfsDatabase for a given SyncRequestFactory. The VfsDatabase comes from the
 * injected provider, which is asked again on each create call.
 */
package com.fenbeza.android.sync.filesystem;

import com.fenbeza.android.sync.filesystem.factory.SyncRequestFactory;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import javax.inject.Provider;

public final class VfsItemFactory {

	private final Provider<VfsDatabase> databaseProvider;

	/**
	 * The provider is only queried inside create, so building this factory fetches no database.
	 */
	public VfsItemFactory(Provider<VfsDatabase> databaseProvider) {
		this.databaseProvider = databaseProvider;
	}

	public SharePointVfsDatabase create(SyncRequestFactory syncRequestFactory) {
		return new SharePointVfsDatabase(syncRequestFactory, this.databaseProvider.get());
	}
}
