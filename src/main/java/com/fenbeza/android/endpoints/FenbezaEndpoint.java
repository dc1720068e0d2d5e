/*
 * Represents a storage account as an Endpoint. The constructor has LegacyEndpointFactory create
 * the session with this object as listener, builds the file system from VfsDatabaseHelperFactory
 * for this endpoint id, and keeps the injected FenbezaAccessProvider as the value of getInfo.
 * Owner, storage, root path, shared and remote flags are plain mutable fields; the role code is
 * stored as the url and the sort order is the storage id, so their setters change those values
 * too. Auth changes reach the manager, and also its remote handler while remote access is on.
 */
package com.fenbeza.android.endpoints;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.sync.filesystem.VfsDatabaseHelperFactory;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.factory.ContextVfsItemFactoryProvider;
import com.fenbeza.android.webapi.models.SessionBase;
import com.fenbeza.android.webapi.models.syncp.AccessProvider;
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessProvider;

@AutoFactory(allowSubclasses = true)
public class FenbezaEndpoint extends Endpoint {
	
    private final FenbezaAccessProvider info;
    private String ownerEmail;
    private String ownerName;
    private boolean remoteEnabled;
    private boolean shared;
    private int storageId;
    private String rootPath;
    
	public FenbezaEndpoint(int endpointId,
                               String endpointName,
                               int storageId, 
                               String rootPath, 
                               boolean remoteEnabled,
                               String email, 
                               String ownerName, 
                               boolean shared,
                               String connectorUrl,
                               String userName,
                               ObfuscatedToken obfuscatedToken,
                               String url, 
                               SessionBase syncpSessionProperties,
                               com.android.vending.licensing.Obfuscator license,
                               EndpointManager manager,
                               @Provided LegacyEndpointFactory endpointFactory,
                               @Provided VfsDatabaseHelperFactory legacySyncFactory,
                               @Provided ContextVfsItemFactoryProvider legacySyncProviderFactory,
                               @Provided FenbezaAccessProvider info) {
    	    // connectorUrl, userName, the token and syncpSessionProperties go only to the session;
    	    // the endpoint itself keeps just the url through the base class.
    	    super(endpointId, endpointName, url, manager);
		    session = endpointFactory.createFenbezaSession(endpointId,
                    endpointName,
                    connectorUrl,
                    userName,
                    obfuscatedToken,
                    this,
                    syncpSessionProperties,
                    license);
		    fileSystem = legacySyncFactory.create(legacySyncProviderFactory.create(endpointId));
		    endpointType = EndpointType.ENDPOINT_FENBEZA;
		    this.storageId = storageId;
		    this.rootPath = rootPath;
		    this.remoteEnabled = remoteEnabled;
		    this.ownerEmail = email;
		    this.ownerName = ownerName;
		    // getInfo returns this injected object as is; nothing in this class updates it.
		    this.info = info;
		    this.shared = shared;
    }
    
	@Override
	public void onAuthChanged() {
		super.onAuthChanged();
		// Checked when the change arrives, so setRemoteEnabled takes effect for later auth changes
		// without rebuilding the endpoint.
		if (isRemoteEnabled()) {
			manager.onRemoteEndpointAuthChanged();
		}
	}

	@Override
	public void onExpired(Session.ExpirationReason reason) {
	
	}
	
    /**
     * Also changes getSortOrder, which returns this same field.
     */
    public void setStorageId(int storageId) {
        this.storageId = storageId;
    }
    
    public void setOwnerEmail(String ownerMail) {
        this.ownerEmail = ownerMail;
    }
    
    @Override
    public AccessProvider getInfo() {
        return info;
    }
    
	public void setOwnerName(String onwerName) {
        this.ownerName = onwerName;
    }
    
    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }
    
    public String getOwnerEmail() {
        return ownerEmail;
    }
    
    public String getOwnerName() {
        return ownerName;
    }
    
    public int getStorageId() {
        return storageId;
    }
    
    public String getRootPath() {
        return rootPath;
    }
    
    @Override
    public VirtualPathHelper.PathType getPathType() {
        return VirtualPathHelper.PathType.FenbezaPath;
    }
    
    public boolean isShared() {
        return shared;
    }
    
    public boolean isRemoteEnabled() {
        return remoteEnabled;
    }
    
    public void setRemoteEnabled(boolean remoteEnabled) {
        this.remoteEnabled = remoteEnabled;
    }
    
    /**
     * The ROL's code is its XML url, which is this endpoint's url.
     */
    public String getRoleCode() {
        return getUrl();
    }

    /**
     * Writes the url, so getUrl and getRoleCode always return the same value.
     */
    public void setRoleCode(String roleCode) {
        setUrl(roleCode);
    }

    /**
     * Regions are ordered by their ROL id (kept as the storage id).
     */
    public int getSortOrder() {
        return storageId;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }
}
