/*
 * Describes a storage endpoint: its URLs, auth and WOPI settings, company info, search endpoints
 * and protocol version. It is a plain class whose hand-written equals, hashCode and toString cover
 * all fourteen properties, so two instances with equal fields compare equal and hash alike. The
 * nested enums carry Gson names and look up constants by numeric id. The urls list is copied when
 * the object is built.
 */
package com.fenbeza.android.webapi.models.syncp

import com.google.gson.annotations.SerializedName

class StorageEndpoint(
    val id: String,
    val name: String,
    val description: String?,
    @get:JvmName("isActive")
    val active: Boolean,
    @get:JvmName("isStorageAuthRequired")
    val isStorageAuthRequired: Boolean,
    urls: List<String>,
    val auths: List<Any>,
    val companyInfo: StorageEndpointCompanyInfo,
    val userStoragePasswordStatus: UserStoragePasswordStatus,
    @get:JvmName("isSupportsWopi")
    val isSupportsWopi: Boolean,
    val wopiHostUrl: String,
    val encSecuredSessionToken: String?,
    val searchEndpoints: List<StorageEndpointSearchEndpoint>,
    val protocolVersion: Int
) {

    enum class UserStoragePasswordStatus(val id: Int) {
        @SerializedName("0") RequiresConfirmationCode(0),
        @SerializedName("1") HasConfirmationCode(1),
        @SerializedName("2") HasStoragePassword(2);

        companion object {
            /**
             * first throws NoSuchElementException when no constant has the id, for example
             * fromId(5).
             */
            fun fromId(id: Int): UserStoragePasswordStatus {
                return values().first { it.id == id }
            }
        }
    }

    /**
     * Only ids 2 and 3 exist here, so fromId(1) throws in the same way.
     */
    enum class SearchEndpointType(val id: Int) {
        @SerializedName("2") Metadata(2),
        @SerializedName("3") ContentAndMetadata(3);

        companion object {
            fun fromId(id: Int): SearchEndpointType {
                return values().first { it.id == id }
            }
        }
    }

    /**
     * toList copies the caller's list, so later changes to that list don't alter this endpoint's
     * urls, equality or hash.
     */
    val urls: List<String> = urls.toList()


    /**
     * Every property takes part, so a new property must also be added here, in hashCode and in
     * toString.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StorageEndpoint) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (active != other.active) return false
        if (isStorageAuthRequired != other.isStorageAuthRequired) return false
        if (urls != other.urls) return false
        if (auths != other.auths) return false
        if (companyInfo != other.companyInfo) return false
        if (userStoragePasswordStatus != other.userStoragePasswordStatus) return false
        if (isSupportsWopi != other.isSupportsWopi) return false
        if (wopiHostUrl != other.wopiHostUrl) return false
        if (encSecuredSessionToken != other.encSecuredSessionToken) return false
        if (searchEndpoints != other.searchEndpoints) return false
        if (protocolVersion != other.protocolVersion) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier hash over the same fields as equals; booleans add 1 or 0 and
     * null strings add 0, so equal objects hash equal.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (if (active) 1 else 0)
        result = 31 * result + (if (isStorageAuthRequired) 1 else 0)
        result = 31 * result + urls.hashCode()
        result = 31 * result + auths.hashCode()
        result = 31 * result + companyInfo.hashCode()
        result = 31 * result + userStoragePasswordStatus.hashCode()
        result = 31 * result + (if (isSupportsWopi) 1 else 0)
        result = 31 * result + wopiHostUrl.hashCode()
        result = 31 * result + (encSecuredSessionToken?.hashCode() ?: 0)
        result = 31 * result + searchEndpoints.hashCode()
        result = 31 * result + protocolVersion
        return result
    }

    /**
     * Prints every property; active is labelled isActive to match its Java getter.
     */
    override fun toString(): String {
        return "StorageEndpoint(id=$id, name=$name, description=$description, isActive=$active, isStorageAuthRequired=$isStorageAuthRequired, urls=$urls, auths=$auths, companyInfo=$companyInfo, userStoragePasswordStatus=$userStoragePasswordStatus, isSupportsWopi=$isSupportsWopi, wopiHostUrl=$wopiHostUrl, encSecuredSessionToken=$encSecuredSessionToken, searchEndpoints=$searchEndpoints, protocolVersion=$protocolVersion)"
    }
}
