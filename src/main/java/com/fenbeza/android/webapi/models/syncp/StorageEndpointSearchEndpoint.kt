/*
 * Describes a search endpoint by its id, its type and its list of URLs, with value equality over
 * all three fields.
 */
package com.fenbeza.android.webapi.models.syncp

class StorageEndpointSearchEndpoint(val id: String,
                                    val type: StorageEndpoint.SearchEndpointType,
                                    val urls: List<String>) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StorageEndpointSearchEndpoint) return false

        if (id != other.id) return false
        if (type != other.type) return false
        // List equality depends on order, so the same URLs in another order make the endpoints
        // unequal.
        if (urls != other.urls) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        // The hash follows equals, so the list hash also depends on URL order.
        result = 31 * result + urls.hashCode()
        return result
    }

    override fun toString(): String {
        return "StorageEndpointSearchEndpoint(id=$id, type=$type, urls=$urls)"
    }


}
