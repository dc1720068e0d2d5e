/*
 * Builds a VfsDatabaseRepository for a given SyncRequestFactory. The database comes from the
 * injected provider, which is asked again on each create call.
 */
package com.fenbeza.android.sync.filesystem;

import com.fenbeza.android.sync.filesystem.factory.SyncRequestFactory;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import javax.inject.Provider;

public final class VfsDatabaseHelperFactory {

	private final Provider<VfsDatabase> databaseProvider;

	/**
	 * The provider is stored and read only inside create, so no database is fetched when the
	 * factory is constructed.
	 */
	public VfsDatabaseHelperFactory(Provider<VfsDatabase> databaseProvider) {
		this.databaseProvider = databaseProvider;
	}

	public VfsDatabaseRepository create(SyncRequestFactory syncRequestFactory) {
		return new VfsDatabaseRepository(syncRequestFactory, this.databaseProvider.get());
	}
}
