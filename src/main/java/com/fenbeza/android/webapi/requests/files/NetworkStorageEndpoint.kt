/*
 * Holds one storage endpoint as read from JSON by Gson, with each property bound to a response key
 * through @SerializedName. Every property has an initializer, so the class has a no-argument
 * constructor, and keys missing from the response leave these defaults (null, false, 0 or 0.0) in
 * place. equals, hashCode and toString all walk the same twenty properties. equals and hashCode
 * must stay in step, so a property added to one has to be added to the other for instances to
 * behave correctly in sets or as map keys.
 */
package com.fenbeza.android.webapi.requests.files

import com.google.gson.annotations.SerializedName
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint
import com.fenbeza.android.webapi.models.syncp.StorageEndpointCompanyInfo

class NetworkStorageEndpoint {

    @SerializedName("Id")
    var endpointId: String? = null

    @SerializedName("Name")
    var name: String? = null

    @SerializedName("Description")
    var description: String? = null

    @SerializedName("CompanyId")
    var companyId: String? = null

    @SerializedName("Active")
    var active: Boolean = false

    /**
     * Compared element by element in equals, so list order matters and each entry is matched
     * through NetworkUrl.equals.
     */
    @SerializedName("Urls")
    var urls: List<NetworkUrl>? = null

    @SerializedName("Version")
    var version: Long = 0

    @SerializedName("SizeGb")
    var sizeGb: Long = 0

    @SerializedName("RequiresStorageAuthentication")
    var requiresStorageAuthentication: Boolean = false

    @SerializedName("UserHasStoragePassword")
    var userHasStoragePassword: Boolean = false

    @SerializedName("Company")
    var company: StorageEndpointCompanyInfo? = null

    @SerializedName("UserStoragePasswordStatus")
    var userStoragePasswordStatus: StorageEndpoint.UserStoragePasswordStatus? = null

    @SerializedName("Default")
    var isDefault: Boolean = false

    @SerializedName("IrmRmsOption")
    var irmRmsOption: Long = 0

    @SerializedName("ConsumedGb")
    var consumedGb: Long = 0

    @SerializedName("ProtocolVersion")
    var protocolVersion: Double = 0.0

    /**
     * Unlike the other flags this one is nullable, so an absent key stays null rather than false,
     * and equals treats null, false and true as three distinct states.
     */
    @SerializedName("SupportsWopi")
    var supportsWopi: Boolean? = null

    @SerializedName("WopiHostUrl")
    var wopiHostUrl: String? = null

    @SerializedName("Search")
    var search: NetworkSearchEndpoints? = null

    @SerializedName("SecuredSessionToken")
    var securedSessionToken: NetworkSecuredSessionToken? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NetworkStorageEndpoint) {
            return false
        }
        // protocolVersion is compared with compareTo rather than ==, so two NaN values count as
        // equal and 0.0 differs from -0.0; this matches Double.hashCode below, so equal objects
        // keep equal hashes.
        return endpointId == other.endpointId &&
                name == other.name &&
                description == other.description &&
                companyId == other.companyId &&
                active == other.active &&
                urls == other.urls &&
                version == other.version &&
                sizeGb == other.sizeGb &&
                requiresStorageAuthentication == other.requiresStorageAuthentication &&
                userHasStoragePassword == other.userHasStoragePassword &&
                company == other.company &&
                userStoragePasswordStatus == other.userStoragePasswordStatus &&
                isDefault == other.isDefault &&
                irmRmsOption == other.irmRmsOption &&
                consumedGb == other.consumedGb &&
                protocolVersion.compareTo(other.protocolVersion) == 0 &&
                supportsWopi == other.supportsWopi &&
                wopiHostUrl == other.wopiHostUrl &&
                search == other.search &&
                securedSessionToken == other.securedSessionToken
    }

    override fun hashCode(): Int {
        var result = endpointId?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (companyId?.hashCode() ?: 0)
        result = 31 * result + (if (active) 1 else 0)
        // Kotlin's hashCode on a nullable receiver returns 0 for null, so urls, company and
        // supportsWopi need no elvis here; a non-null list hashes from its NetworkUrl elements.
        result = 31 * result + urls.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + sizeGb.hashCode()
        result = 31 * result + (if (requiresStorageAuthentication) 1 else 0)
        result = 31 * result + (if (userHasStoragePassword) 1 else 0)
        result = 31 * result + company.hashCode()
        result = 31 * result + (userStoragePasswordStatus?.hashCode() ?: 0)
        result = 31 * result + (if (isDefault) 1 else 0)
        result = 31 * result + irmRmsOption.hashCode()
        result = 31 * result + consumedGb.hashCode()
        result = 31 * result + protocolVersion.hashCode()
        result = 31 * result + supportsWopi.hashCode()
        result = 31 * result + (wopiHostUrl?.hashCode() ?: 0)
        result = 31 * result + (search?.hashCode() ?: 0)
        result = 31 * result + (securedSessionToken?.hashCode() ?: 0)
        return result
    }

    /**
     * Labels mostly follow the property names, but endpointId, isDefault, consumedGb and search
     * print as id, default, consumeGb and networkSearchEndpoints.
     */
    override fun toString(): String {
        return "NetworkStorageEndpoint(id=$endpointId, name=$name, description=$description, companyId=$companyId" +
                ", active=$active, urls=$urls, version=$version, sizeGb=$sizeGb" +
                ", requiresStorageAuthentication=$requiresStorageAuthentication, userHasStoragePassword=$userHasStoragePassword, company=$company" +
                ", userStoragePasswordStatus=$userStoragePasswordStatus, default=$isDefault, irmRmsOption=$irmRmsOption, consumeGb=$consumedGb" +
                ", protocolVersion=$protocolVersion, supportsWopi=$supportsWopi, wopiHostUrl=$wopiHostUrl" +
                ", networkSearchEndpoints=$search, securedSessionToken=$securedSessionToken)"
    }
}
