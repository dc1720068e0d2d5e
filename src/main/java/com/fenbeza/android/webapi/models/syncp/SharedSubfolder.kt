/*
 * Describes a subfolder shared through an access point, with its endpoint, path to the root and
 * parent syncpoint. The id, root folder id and name are read from the wrapped FenbezaAccessPoint.
 * Sorting goes by access point id and then path, while equality compares all four stored fields.
 */
package com.fenbeza.android.webapi.models.syncp

class SharedSubfolder(val endpointId: Int,
                               val pathToRoot: String,
                               val parentSyncpointId: Long,
                               val fenbezaAccessPoint: FenbezaAccessPoint) : Comparable<SharedSubfolder> {


    val accessPointId: Long
        get() = fenbezaAccessPoint.accessPointId

    /**
     * Throws if the access point has no root folder id.
     */
    val rootFolderId: Long
        get() = fenbezaAccessPoint.rootFolderId!!

    val name: String
        get() = fenbezaAccessPoint.name

    /**
     * Ids 5 and 3 give 1. Equal ids fall back to a lexicographic path compare, so a result of 0
     * does not mean equals is true.
     */
    override fun compareTo(other: SharedSubfolder): Int = if (accessPointId != other.accessPointId) {
        if (accessPointId > other.accessPointId) {
            1
        } else {
            -1
        }
    } else {
        pathToRoot.compareTo(other.pathToRoot)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SharedSubfolder) return false

        if (endpointId != other.endpointId) return false
        if (pathToRoot != other.pathToRoot) return false
        if (parentSyncpointId != other.parentSyncpointId) return false
        if (fenbezaAccessPoint != other.fenbezaAccessPoint) return false

        return true
    }

    override fun hashCode(): Int {
        var result = endpointId
        result = 31 * result + pathToRoot.hashCode()
        result = 31 * result + parentSyncpointId.hashCode()
        result = 31 * result + fenbezaAccessPoint.hashCode()
        return result
    }

    override fun toString(): String {
        return "SharedSubfolder(endpointId=$endpointId, pathToRoot=$pathToRoot, parentSyncpointId=$parentSyncpointId, fenbezaAccessPoint=$fenbezaAccessPoint)"
    }


}
