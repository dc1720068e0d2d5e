/*
 * Describes one connector as an AccessProvider: its identity, address, names, access point and
 * management kinds, version, token and support issues. Identity is the guid alone, which drives
 * equals, hashCode and getName; it is either given or derived from the url and access point type
 * with the same name-based UUID scheme as ConnectorEndpoint.createId. Every other field can
 * change, and the version starts at the app's connector API version until setVersionInfo replaces
 * it. getVersionValue reports the lower of the connector's version and that API version.
 */
package com.fenbeza.android.endpoints;

import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.connector.ConnectorSupportInfo;
import com.fenbeza.android.webapi.models.connector.VersionNumber;
import com.fenbeza.android.webapi.models.syncp.AccessProvider;

import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class EndpointInfo implements AccessProvider {

    private final String guid;
    private final String name;
    private String url;
    private String description;
    private String displayName;
    private String serverName;
    private String accountName;
    private AccessPointType accessPointType;
    private ManagementType managementType;
    private String ownerId;
    private VersionNumber versionInfo;
    private String token;
    /**
     * A TreeSet keeps issues in enum declaration order with no duplicates; getSupportIssues
     * returns this set itself, so changes made by callers show here.
     */
    private final Set<ConnectorSupportInfo.SupportIssueType> supportIssues = new TreeSet<ConnectorSupportInfo.SupportIssueType>();
    
    public EndpointInfo(AccessPointType accessPointType, ManagementType managementType, final String uuid, final String url, final String name) {
        this.accessPointType = accessPointType;
        this.managementType = managementType;
        this.guid = uuid;
        this.url = url;
        this.name = name;
        // Starts from ApiHelper.CONNECTOR_API_VERSION, so a connector whose version was never set
        // counts as matching the app.
        this.versionInfo = new VersionNumber(ApiHelper.CONNECTOR_API_VERSION);
    }

    /**
     * Creates an endpoint info whose guid is derived from the url and the access point type.
     */
    public EndpointInfo(AccessPointType accessPointType, ManagementType managementType, final String url, final String name) {
        // Delegates so both constructors share one setup; the guid is computed before any field is
        // assigned.
        this(accessPointType, managementType, createUuid(url, accessPointType), url, name);
    }

    /**
     * For url "srv/a" with LEGACY_SHAREPOINT the bytes of "srv/a2" are hashed, so the same url
     * with SHAREPOINT gives a different guid, while equal url and type always give the same guid.
     */
    private static String createUuid(final String url, AccessPointType accessEndpointType) {
        return UUID.nameUUIDFromBytes((url + accessEndpointType.getValue()).getBytes()).toString();
    }
    
    public String getGuid() {
        return guid;
    }

    public VersionNumber getVersionInfo() {
    	return versionInfo;
    }
    
    public String getVersionName() {
        return versionInfo.getVersion();
    }
    
    public void setOwnerId(String ownerId) {
    	this.ownerId = ownerId;
    }
    
    public String getOwnerId() {	
        return ownerId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
    
    public String getAccountName() {
        return accountName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }
    
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
    
    public String getEndpointName() {
        return name;
    }
    
    public void setAccessPointType(AccessPointType accessPointType) {
        this.accessPointType = accessPointType;
    }

    public AccessPointType getAccessPointType() {
        return accessPointType;
    }
    
    public void setManagementType(ManagementType managementType) {
        this.managementType = managementType;
    }

    public ManagementType getManagementType() {
        return managementType;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
    
    public Set<ConnectorSupportInfo.SupportIssueType> getSupportIssues() {
        return supportIssues;
    }
    
    /**
     * Merges into the existing issues instead of replacing them; passing null throws
     * NullPointerException from addAll.
     */
    public void addSupportIssues(Set<ConnectorSupportInfo.SupportIssueType> supportIssues) {
        this.supportIssues.addAll(supportIssues);
    }
    
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setVersionInfo(VersionNumber versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Returns the guid, not the name field; getEndpointName gives the name.
     */
    @Override
    public String getName() {
        return guid;
    }

    /**
     * Takes the older of the two versions: a connector below CONNECTOR_API_VERSION reports its own
     * major and minor, while an equal or newer one is capped at the API's.
     */
    public String getVersionValue() {
        return versionInfo.compareTo(ApiHelper.CONNECTOR_API_VERSION) < 0
                ? versionInfo.getMajorMinorVersion()
                : ApiHelper.CONNECTOR_API_VERSION.getMajorMinorVersion();
    }

    public boolean isManagedByFenbeza() {
        return getManagementType() == ManagementType.MANAGED_BY_FENBEZA;
    }

    public boolean isNotManaged() {
        return getManagementType() == ManagementType.NOT_MANAGED;
    }

    /**
     * Both type checks switch on accessPointType, so it must be non-null; a switch on a null enum
     * throws NullPointerException.
     */
    public boolean isLegacySharePoint() {
        switch (accessPointType) {
            case LEGACY_SHAREPOINT:
                return true;
            default:
                return false;
        }
    }

    public boolean isSharePointType() {
        switch (accessPointType) {
            case SHAREPOINT:
            case LEGACY_SHAREPOINT:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof EndpointInfo)) {
            return false;
        }
        
        // Only guids are compared, null-safely: two infos with null guids are equal, and so are
        // infos that differ only in url or name.
        EndpointInfo endpointInfo = (EndpointInfo) obj;
        if (guid == null) {
            if (endpointInfo.guid != null) {
                return false;
            }
        } else if (!guid.equals(endpointInfo.guid)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null guid hashes to 31, otherwise 31 plus the guid's hash.
        return 31 + (guid == null ? 0 : guid.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("["); 
        builder.append("GIUD: ").append(guid);
        builder.append(" URL: ").append(url);
        builder.append(" Name: ").append(name);
        builder.append(" Type: ").append(accessPointType);
        // Reads versionInfo, so it requires a non-null version.
        builder.append(" Version: ").append(versionInfo.getVersion());
        builder.append("]");
        return builder.toString();
    }

    /**
     * The connector's stored secure token (kept in accountName), the credential a connector
     * sign-in sends; set once a sign-in has succeeded and cleared when both the connector and
     * access point sessions expire.
     */
    public String getCredentials() {
        return accountName;
    }

    /**
     * The access point's stored secure token (kept in ownerId), from which a new connector
     * session can be started without signing in again.
     */
    public String getSessionKey() {
        return ownerId;
    }
}
