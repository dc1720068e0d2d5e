/*
 * Represents one connector account as an Endpoint whose session is built in the constructor with
 * this object as its listener. The session holds the connector info, access point id and access
 * point type, and the accessors for those read or write through it instead of keeping copies. The
 * endpoint itself keeps the connector id, which alone decides equality and hash, plus management
 * type, keep-local and synced flags that callers set.
 */
package com.fenbeza.android.endpoints;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.sync.filesystem.VfsItemFactory;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.factory.VfsItemFactoryProvider;
import com.fenbeza.android.webapi.models.SessionBase;
import com.fenbeza.android.webapi.models.syncp.AccessProvider;

import java.util.Objects;
import java.util.UUID;

@AutoFactory(allowSubclasses = true)
public class ConnectorEndpoint extends Endpoint {

	private final String connectorId;
    private ManagementType managementType;
    private boolean keepLocal;
    private boolean synced = false;

	public ConnectorEndpoint(int endpointId,
                             String endpointName,
                             String connectorId,
                             String connectorUrl,
                             String userName,
                             String url,
                             SessionBase syncpSessionProperties,
			                 ManagementType managementType,
                             String token,
                             long accessPointId,
                             AccessPointType accessPointType,
                             boolean keepLocal,
                             com.android.vending.licensing.Obfuscator license,
                             EndpointManager manager,
                             @Provided EndpointFactory endpointFactory,
                             @Provided VfsItemFactory fileSystemFactory,
                             @Provided VfsItemFactoryProvider contextFactoryProvider) {
    	    super(endpointId, endpointName, url, manager);
		    endpointType = EndpointType.ENDPOINT_CONNECTOR;
    	    this.connectorId = connectorId;
    	    // The session receives this endpoint as its listener along with the connector id,
    	    // access point id and type; getSyncToken, getAccessPointType and getEndpointInfo later
    	    // read them back from it.
    	    session = endpointFactory.createSessionConnector(endpointId,
                    endpointName,
                    connectorUrl,
                    userName,
                    null,
                    this,
                    syncpSessionProperties,
                    token,
                    connectorId,
                    accessPointId,
                    accessPointType,
                    license);
    	    // The file system is built for this endpoint id; Endpoint.setEndpointId later pushes
    	    // any new id to it.
    	    fileSystem = fileSystemFactory.create(contextFactoryProvider.create(endpointId));
		    this.managementType = managementType;
		    this.keepLocal = keepLocal;
    }
    
    /**
     * Deterministic name-based UUID of the guid text followed by the type code: for guid "abc"
     * with SHAREPOINT the bytes of "abc3" are hashed, so the same guid gives different ids for
     * LEGACY_SHAREPOINT and SHAREPOINT, and equal inputs always give the same id.
     */
    public static String createId(String guid, AccessPointType accessPointType) {
    	return UUID.nameUUIDFromBytes((guid + accessPointType.getValue()).getBytes()).toString();
    }

    private boolean isManagedByFenbeza() {
        return getManagementType() == ManagementType.MANAGED_BY_FENBEZA;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
    
	@Override
	public AccessProvider getInfo() {
		return getEndpointInfo();
	}
	
	/**
	 * Only connectorId counts, so two endpoints for the same connector are equal whatever their
	 * management type, flags or session; hashCode uses the same field to stay consistent.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ConnectorEndpoint)) {
			return false;
		}
		ConnectorEndpoint other = (ConnectorEndpoint) obj;
		return Objects.equals(connectorId, other.connectorId);
	}
	
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With a null connectorId the result is 31.
        result = prime * result + ((connectorId == null) ? 0 : connectorId.hashCode());
        return result;
    }

	@Override
    public void onExpired(Session.ExpirationReason reason) {
    
    }

	@Override
	public VirtualPathHelper.PathType getPathType() {
		return VirtualPathHelper.PathType.ConnectorPath;
	}

    /**
     * These session accessors cast session to SessionConnector and depend on it being one;
     * otherwise the cast throws ClassCastException. The sync token is simply the session's access
     * point id.
     */
    public long getSyncToken() {
    	return ((SessionConnector)session).getAccessPointId();
    }
    
    public AccessPointType getAccessPointType() {
        return ((SessionConnector)session).getAccessPointType();
    }

    public EndpointInfo getEndpointInfo() {
        return ((SessionConnector)session).getConnector();
    }

    public String getConnectorId() {
        return connectorId;
    }
    
    public ManagementType getManagementType() {
        return managementType;
    }
    
    /**
     * For example, connector info MANAGED_BY_CONNECTOR gives false whatever this endpoint's own
     * management type is.
     */
    public boolean isManaged() {
    	// Managed if the connector is managed by Fenbeza, or if the connector is not managed
    	// and this endpoint is managed by Fenbeza
    	return getEndpointInfo().isManagedByFenbeza()
    			|| (getEndpointInfo().isNotManaged() && isManagedByFenbeza());
    }

    public boolean isKeepLocal() {
        return keepLocal;
    }

	public boolean isSynced() {
        return synced;
    }
	
    public boolean isSharePoint() {
        return getEndpointInfo().isSharePointType();
    }
	
	public void setManagementType(ManagementType managementType) {
		this.managementType = managementType;
	}

    public void setSyncToken(long accessPointId) {
        ((SessionConnector)session).setAccessPointId(accessPointId);
    }
    
    public void setKeepLocal(boolean keepLocal) {
        this.keepLocal = keepLocal;
    }
    
    /**
     * The base call notifies the manager about this endpoint first; the connector's info is
     * reported second.
     */
    @Override
    public void onAuthChanged() {
    	super.onAuthChanged();
    	manager.onConnectorAuthChanged(getEndpointInfo());
    }

    /**
     * Equal types match, and any two SharePoint kinds match each other: LEGACY_SHAREPOINT against
     * SHAREPOINT is true, NETWORK_SHARE against DEFAULT is false.
     */
    public boolean matchesAccessPointType(AccessPointType accessPointType) {
        return getAccessPointType() == accessPointType ||
        (getAccessPointType() == AccessPointType.LEGACY_SHAREPOINT || getAccessPointType() == AccessPointType.SHAREPOINT) 
        	&& (accessPointType == AccessPointType.LEGACY_SHAREPOINT || accessPointType == AccessPointType.SHAREPOINT);
    }
}
