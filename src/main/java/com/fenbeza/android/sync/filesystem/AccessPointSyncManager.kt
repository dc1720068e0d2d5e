/*
 * Keeps the locally stored storage endpoints, access points and shared subfolders in step with
 * what the user's endpoint session reports. Each apply step diffs the remote list against the
 * stored one and writes only the additions, updates and removals. Storage endpoint changes are
 * written inside one database transaction. Access point changes also go to the registered
 * FileSystemCallback listeners on the main handler. Subfolder changes are stored without notifying
 * anyone.
 */
package com.fenbeza.android.sync.filesystem

import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.auth.sva.StorageEndpointToken
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.sync.filesystem.callbacks.FileSystemCallback
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.utils.MainHandler
import com.fenbeza.android.webapi.models.AccessPointList
import com.fenbeza.android.webapi.models.syncp.SharedSubfolder
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint

class AccessPointSyncManager(private val endpointManager: EndpointManager,
                             private val vfsDatabase: VfsDatabase,
                             private val accessPointsDatabaseManager: AccessPointManager,
                             private val handler: MainHandler,
                             private val svaAuthenticationHelper: SvaAuthIntentFactory) {

    /**
     * A LinkedHashSet notifies listeners in registration order, and registering the same listener
     * twice has no effect.
     */
    private val listeners: MutableSet<FileSystemCallback> = LinkedHashSet()

    /**
     * A null storage endpoint list is treated as empty, so every stored endpoint would then be
     * diffed as removed.
     */
    @Throws(java.net.ConnectException::class, cz.msebera.android.httpclient.client.HttpResponseException::class)
    fun refreshAccessPoints(userId: Int) =
            applyStorageEndpoints(userId, endpointManager.getEndpoint(userId).session.getStorageEndpoints().orEmpty())

    @Throws(java.net.ConnectException::class, cz.msebera.android.httpclient.client.HttpResponseException::class)
    fun refreshAccessPointsFromServer(userId: Int) {
        // storage endpoints are refreshed before the access point list
        if (endpointManager.getEndpoint(userId).isFenbeza) {
            refreshAccessPoints(userId)
        }
        endpointManager.getEndpoint(userId).session.getAccessPoints(userId)?.let { applyAccessPointList(userId, it) }
    }

    // returns access points list
    @Throws(java.net.ConnectException::class, cz.msebera.android.httpclient.client.HttpResponseException::class)
    fun getAccessPoints(userId: Int): List<VfsAccessPoint> {
        // Every call goes to the server before reading the database, so it can throw the declared
        // network exceptions even when data is already stored.
        refreshAccessPointsFromServer(userId)
        return accessPointsDatabaseManager.getAccessPoints(userId)
    }

    /**
     * Returns false when the listener is already registered.
     */
    fun addListener(listener: FileSystemCallback): Boolean = listeners.add(listener)
    fun removeListener(listener: FileSystemCallback): Boolean = listeners.remove(listener)

    private fun notifyListeners(diff: AccessPointDiff) {
        // Delivery is deferred to the main handler, so listeners run after the database writes
        // have finished and never on the calling thread.
        handler.post {
            for (l in listeners) {
                l.onFileEntry(diff)
            }
        }
    }

    fun getDecryptedStorageToken(userId: Int, accessPointId: Long): Map<String, String> {
        // Throws for an unknown id, and also for an access point that is not a
        // VfsFenbezaAccessPoint.
        val accessPoint = accessPointsDatabaseManager.getAccessPointOrThrow(
                userId, accessPointId) as VfsFenbezaAccessPoint
        // The authenticator is picked by the access point's protocol version and turns the
        // encrypted endpoint token into header name/value pairs.
        return svaAuthenticationHelper.createAuthenticator(accessPoint.protocolVersion).buildAuthHeaders(
                accessPoint.storageEndpointAuthInfo.encStorageEndpointToken)
    }

    /**
     * Access points are synced before subfolders. Listeners hear only about access point changes,
     * and the server list's timeStamp is stored along with them.
     */
    private fun applyAccessPointList(userId: Int, remoteList: AccessPointList) {
        val virtualList = accessPointsDatabaseManager.getAccessPoints(userId)
        val accessPointsDifferences = AccessPointListsDifferencesCalculator(remoteList, virtualList).diff()
        if (accessPointsDifferences.hasChanges()) {
            accessPointsDatabaseManager.syncAccessPoints(userId,
                    accessPointsDifferences.added,
                    accessPointsDifferences.updated,
                    accessPointsDifferences.removed,
                    remoteList.timeStamp)
            notifyListeners(accessPointsDifferences)
        }
        // Subfolders are diffed on every call, even when the access point list had no changes.
        val existingSubFolders = accessPointsDatabaseManager.getSubFoldersByEndpoint(
                userId)
        val subFolderDifferences = SubFolderDifferencesCalculator(remoteList.sharedSubFolders,
                existingSubFolders).diff()
        if (subFolderDifferences.hasChanges()) {
            accessPointsDatabaseManager.syncSubFolders(userId, subFolderDifferences.added,
                    subFolderDifferences.updated,
                    subFolderDifferences.removed)
        }
    }

    /**
     * The remote endpoints are matched to stored ones by id. The three loops then write every
     * added, updated and removed endpoint together: setTransactionSuccessful is reached only if no
     * call throws, and endTransaction in the finally block closes the transaction either way.
     */
    private fun applyStorageEndpoints(userId: Int, remoteList: List<StorageEndpoint>) {
        val storageEndpointRepository = endpointManager.getEndpoint(userId).fileSystem
        val existingStorageEndpoints = storageEndpointRepository.getAllFenbezaEndpoints()
        val endpointDifferences = ListDiffer(remoteList,
                existingStorageEndpoints,
                StorageEndpointComparator()).diff()
        // With no differences, no transaction is opened at all.
        if (!endpointDifferences.hasChanges()) return
        vfsDatabase.getDatabase().let {
            it.beginTransaction()
            try {
                for (addedEndpoint in endpointDifferences.added) {
                    // A newly seen endpoint is stored, then its company info is written with a
                    // fresh StorageEndpointToken.
                    storageEndpointRepository.storeStorageEndpoint(addedEndpoint)
                    storageEndpointRepository.storeCompanyInfo(addedEndpoint.id,
                            addedEndpoint.companyInfo,
                            StorageEndpointToken())
                    // URLs and search folders of an added endpoint are stored with type 5. The
                    // update path below passes 4 instead.
                    for (url in addedEndpoint.urls) {
                        storageEndpointRepository.storeStorageEndpointUrl(addedEndpoint.id, url,
                                5)
                    }
                    applyStorageFolders(storageEndpointRepository, addedEndpoint,
                            5)
                }
                for (updatedEndpoint in endpointDifferences.updated) {
                    storageEndpointRepository.updateStorageEndpoint(updatedEndpoint)
                    // When the update reports 0 rows, the company info is stored with a fresh
                    // token instead.
                    if (storageEndpointRepository.updateCompanyInfo(updatedEndpoint.id,
                                    updatedEndpoint.companyInfo) == 0) {
                        storageEndpointRepository.storeCompanyInfo(updatedEndpoint.id,
                                updatedEndpoint.companyInfo,
                                StorageEndpointToken())
                    }
                    // An updated endpoint's folders are deleted and its URLs stored again. Its
                    // search data is cleared by removeEndpointData before applyStorageFolders
                    // stores it afresh, because the reverse order would delete the new rows.
                    storageEndpointRepository.deleteStorageEndpointFolders(
                            updatedEndpoint.id
                    )
                    for (url in updatedEndpoint.urls) {
                        storageEndpointRepository.storeStorageEndpointUrl(updatedEndpoint.id, url,
                                4)
                    }
                    removeEndpointData(storageEndpointRepository,
                            updatedEndpoint.id)
                    applyStorageFolders(storageEndpointRepository, updatedEndpoint,
                            4)
                }
                // A removed endpoint loses its row, company info, folders and search data. Its
                // URLs are not deleted by a call here.
                for (deletedEndpoint in endpointDifferences.removed) {
                    storageEndpointRepository.deleteStorageEndpoint(deletedEndpoint.id)
                    storageEndpointRepository.deleteCompanyInfo(
                            deletedEndpoint.id
                    )
                    storageEndpointRepository.deleteStorageEndpointFolders(
                            deletedEndpoint.id
                    )
                    removeEndpointData(storageEndpointRepository,
                            deletedEndpoint.id)
                }
                it.setTransactionSuccessful()
            } finally {
                it.endTransaction()
            }
        }


    }

    /**
     * Returns true only after storing a token for a Fenbeza access point that needs storage
     * authentication. All other access points return false.
     */
    @Throws(java.net.ConnectException::class, cz.msebera.android.httpclient.client.HttpResponseException::class)
    fun reauthenticateIfRequired(userId: Int, accessPointId: Long): Boolean {
        // Throws when the id is unknown for this user.
        val accessPoint = accessPointsDatabaseManager.getAccessPointOrThrow(userId, accessPointId)
        // Only a VfsFenbezaAccessPoint whose auth info asks for storage authentication gets a
        // token stored. Every other access point returns false without any work.
        if (accessPoint is VfsFenbezaAccessPoint && accessPoint.storageEndpointAuthInfo.isStorageAuthenticationRequired) {
            storeStorageToken(accessPoint)
            return true
        }
        return false
    }

    private fun storeStorageToken(accessPoint: VfsFenbezaAccessPoint) {
        // The wrapped access point is cast to FenbezaAccessPoint to read its storageEndpointId. A
        // different wrapped type fails with ClassCastException.
        val svaAccessPoint = accessPoint.accessPoint as FenbezaAccessPoint
        val authenticator = svaAuthenticationHelper.createAuthenticator(accessPoint.protocolVersion)
        // The access point's endpointId is what gets passed to saveToken as the user id.
        val userId = accessPoint.endpointId
        val storageEndpointId = svaAccessPoint.storageEndpointId
        authenticator.saveToken(userId, storageEndpointId, accessPoint.storageEndpointAuthInfo.encStorageEndpointToken)
    }

    /**
     * Each search endpoint is stored first, then each of its URLs with its list position. For
     * example, the URLs [a, b] get positions 0 and 1. The type value is passed through unchanged
     * to every row.
     */
    private fun applyStorageFolders(storageEndpointRepository: VfsDatabaseRepository,
                                    endpoint: StorageEndpoint,
                                    type: Int) {
        for (searchEndpoint in endpoint.searchEndpoints) {
            storageEndpointRepository.storeSearchEndpoint(endpoint.id, searchEndpoint, type)
            searchEndpoint.urls.forEachIndexed { i, u ->
                storageEndpointRepository.storeSearchEndpointUrl(endpoint.id, searchEndpoint.id, u, i, type)
            }
        }
    }

    /**
     * Deletes the endpoint's search endpoints and then the other rows that deleteByEndpointId
     * removes for that id.
     */
    private fun removeEndpointData(storageEndpointRepository: VfsDatabaseRepository, endpointId: String) {
        storageEndpointRepository.deleteSearchEndpoints(endpointId)
        storageEndpointRepository.deleteByEndpointId(endpointId)
    }

    /**
     * Endpoints pair up by id alone, and any inequality under == between a paired remote and
     * stored endpoint marks it as updated.
     */
    private class StorageEndpointComparator : ListDiffer.DiffMatcher<StorageEndpoint, StorageEndpoint> {
        override fun isContentEqual(one: StorageEndpoint, another: StorageEndpoint): Boolean {
            return one == another
        }

        override fun matches(one: StorageEndpoint, another: StorageEndpoint): Boolean {
            return one.id == another.id
        }
    }

    /**
     * Shared subfolders pair up by accessPointId, and a paired subfolder is updated whenever the
     * two values differ under ==.
     */
    class SubFolderDifferencesCalculator(newSubFolders: List<SharedSubfolder?>,
                                         oldSubFolders: List<SharedSubfolder?>) : ListDiffer<SharedSubfolder, SharedSubfolder>(newSubFolders, oldSubFolders, object : ListDiffer.DiffMatcher<SharedSubfolder, SharedSubfolder> {
        override fun isContentEqual(one: SharedSubfolder, another: SharedSubfolder): Boolean {
            return one == another
        }

        override fun matches(one: SharedSubfolder, another: SharedSubfolder): Boolean {
            return one.accessPointId == another.accessPointId
        }
    }
    )

    /**
     * An endpoint's session was rebuilt (a connector signed in again): its access points are
     * stored again as that session now reports them. A connector session builds its one access
     * point without a request.
     */
    fun resetEndpoint(userId: Int) {
        // Unlike refreshAccessPointsFromServer, storage endpoints are not refreshed first, so only
        // the access point and subfolder lists are reapplied.
        endpointManager.getEndpoint(userId).session.getAccessPoints(userId)?.let { applyAccessPointList(userId, it) }
    }
}
