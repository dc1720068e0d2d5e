package com.fenbeza.android.sync.filesystem;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.utils.ListUtils;

import java.util.List;

/**
 * Incapsulates storage for VFS columns per file.
 */
public class VfsStore {

	private EndpointManager endpointManager;

	public VfsStore(EndpointManager endpointManager) {
		this.endpointManager = endpointManager;
	}

	/**
	 * Read vfs item bytes data
	 * @param endpointId      endpointId id for endpoint where file is located
	 * @param vfsItem         vfs item to read data for
	 * @return json as byte[] or null if not found
	 */
	public byte[] readVfsItemData(final int endpointId, final VfsRealItem vfsItem) {
		return endpointManager.getEndpoint(endpointId).getFileSystem().getFileIv(vfsItem);
	}

	/**
	 * Tries to find a file's revision in corresponding database.
	 * @param endpointId endpointId id for endpoint where file is located
	 * @param vfsItem    vfs item to get version for
	 * @return file's revision fileId or null if nothing was found
	 */
	@Nullable
	public Long getVfsItemVersion(final int endpointId, final VfsRealItem vfsItem) {
		return endpointManager.getEndpoint(endpointId).getFileSystem().getEncryptedFileSize(vfsItem);
	}

	/**
	 * Update stored data of the item provided
	 *
	 * @param endpointId     endpointId id where items are stored
	 * @param real           vfs real item to update
	 * @param versionId      version to update
	 * @param dataBytes      json representation of vfs item
	 * @param lastSyncedDate last synced date associated with item
	 */
	@SuppressWarnings("UnusedReturnValue")
	/* package */ void writeVfsItemData(final int endpointId,
	                                    final VfsRealItem real,
	                                    final long versionId,
	                                    final byte[] dataBytes,
	                                    final long lastSyncedDate) {
		endpointManager.getEndpoint(endpointId).getFileSystem().storeSecureFileInfo(real, versionId, dataBytes, lastSyncedDate);
	}

	/**
	 * All batches share one transaction. Any exception rolls back every batch and propagates, so
	 * this never returns false. For example, 450 entries run as batches of 199, 199 and 52.
	 */
	boolean updateLocationsInBatches(final int endpointId,
	                                 final List<LocationEntry> mappings) {
		final VfsDatabaseRepository repository = endpointManager.getEndpoint(endpointId).getFileSystem();
		final SQLiteDatabase db = repository.getWritableDatabase();
		try {
			db.beginTransaction();

			// update in batches of 199 entries
			List<List<LocationEntry>> batches = ListUtils.partition(mappings, 199);
			for (List<LocationEntry> batch : batches) {
				repository.updateSecureFilesInfo(batch);
			}

			// Reached only when every batch ran without throwing; endTransaction then commits.
			db.setTransactionSuccessful();

			return true; // We must have thrown an exception if something went wrong
		} finally {
			db.endTransaction();
		}
	}
}
