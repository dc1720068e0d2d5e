/*
 * Models an access point as a VFS item whose identity comes from the endpoint id and the wrapped
 * AccessPoint, with rootFolder standing for it in location comparisons. Visibility filtering
 * classifies the access point as private, shared by the current user or shared by another user,
 * using the first registered endpoint's session email. That class is then tested against a bit
 * mask built from the SHOW_ constants. equals, canEqual and hashCode use the same five fields, so
 * equal instances hash alike. StorageType maps stored integer ids back to enum values.
 */
package com.fenbeza.android.sync.filesystem.models

import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.webapi.models.AccessPoint
import com.fenbeza.android.webapi.models.Folder

/**
 * Wraps Access Points
 */
abstract class VfsAccessPoint(private val endpointIdValue: Int, // Endpoint Id
                                       val accessPoint: AccessPoint,
                                       val rootFolder: VfsRealItem,
                                       val lastCheckTime: Long,
                                       val storageType: StorageType) : VfsItem {

    override fun getEndpointId(): Int = endpointIdValue

    override fun getAccessPointId(): Long = accessPoint.accessPointId

    override fun getObjectDescription(): String = accessPoint.name

    open val isReadOnly: Boolean = false

    /**
     * The infix and binds tighter than ==, so each return is a mask test. With filter 6 (shared by
     * me or shared by other), a point owned by the user gives 2 and 6 = 2, which matches, while a
     * private point gives 1 and 6 = 0, which fails.
     */
    override fun isCorrespondFilter(filter: Int): Boolean {
        if (accessPoint.isShared) {
            val manager: EndpointManager = DaggerInitializer.getLegacyComponent().endpointManager
            // With no endpoints the owner cannot be determined, so a shared access point matches
            // no filter.
            if (manager.hasEndpoints()) {
                val endpoint: Endpoint = manager.endpoints[0]
                val email = endpoint.session.userEmail
                // Ownership is a case-insensitive email match; a null session email falls through
                // to shared by other.
                if (email != null && email.equals(accessPoint.permissionInfo.ownerEmail, ignoreCase = true)) {
                    return SHOW_SHARED_BY_ME and filter == SHOW_SHARED_BY_ME
                }
                return SHOW_SHARED_BY_OTHER and filter == SHOW_SHARED_BY_OTHER
            }
            return false
        } else
            return SHOW_PRIVATE and filter == SHOW_PRIVATE
    }

    /**
     * Storage types of an access point
     */
    enum class StorageType(val id: Int) {
        Encrypted(1),
        NotEncrypted(2);

        companion object {
            /**
             * Gets storage type by its id
             * @param id storage type id
             * @return StorageType Value
             */
            fun fromId(id: Int): StorageType {
                // Linear scan over values; an id with no entry, such as 3, throws
                // IllegalArgumentException instead of returning null.
                for (entry in StorageType.values()) {
                    if (entry.id == id) {
                        return entry
                    }
                }
                throw IllegalArgumentException("unknown StorageType id: $id")
            }
        }
    }

    /**
     * Determines if one VfsItem is same as another
     * @param another
     * Another item
     * @return true if two items are the same, false if not
     */
    override fun isSameAs(another: VfsItem): Boolean {
        // A plain Folder is compared by location against this root folder's location, so an access
        // point and its own root folder count as the same item.
        return if (another is Folder) {
            rootFolder.location == another.location
        } else if (another is VfsAccessPoint) {
            rootFolder.location == another.rootFolder.location
        } else {
            false
        }
    }

    /**
     * Set followed
     * @param followed Value
     */
    fun setFollowed(followed: Boolean) {
        // Delegates to the wrapped AccessPoint; this wrapper keeps no followed state of its own.
        accessPoint.setFollowed(followed)
    }

    override fun toString(): String {
        return "VfsAccessPoint{endpoint ID=" + endpointId + ", access point ID=" + accessPointId + ", name=" + accessPoint.name + '}'.toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is VfsAccessPoint) {
            return false
        } else {
            // canEqual is called on the other object so that a subclass overriding it can refuse
            // equality with a base instance, which keeps equals symmetric.
            return other.canEqual(this) && this.endpointId == other.endpointId &&
                    this.lastCheckTime == other.lastCheckTime &&
                    this.accessPoint == other.accessPoint &&
                    this.rootFolder == other.rootFolder &&
                    this.storageType == other.storageType
        }
    }

    open fun canEqual(o: Any) = o is VfsAccessPoint

    override fun hashCode(): Int {
        // Starts from 17 * 31 = 527 plus endpointId and folds in each further field with
        // multiplier 31.
        var result = 17 * 31 + this.endpointId
        result = result * 31 + this.accessPoint.hashCode()
        result = result * 31 + this.rootFolder.hashCode()
        val time = this.lastCheckTime
        // Folds the 64-bit time into 32 bits by xoring the high half into the low half:
        // 4294967297, which has 1 in each half, becomes 0.
        result = result * 31 + (time xor (time ushr 32)).toInt()
        result = result * 31 + this.storageType.hashCode()
        return result
    }

    companion object {
        /**
         * Distinct bit values, so filters can be combined with or, as isCorrespondFilter expects.
         */
        const val SHOW_PRIVATE = 1
        const val SHOW_SHARED_BY_ME = 2
        const val SHOW_SHARED_BY_OTHER = 4

        private const val serialVersionUID = 2L
    }
}
