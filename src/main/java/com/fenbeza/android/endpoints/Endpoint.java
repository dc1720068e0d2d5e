package com.fenbeza.android.endpoints;

import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.webapi.models.SessionBase;
import com.fenbeza.android.webapi.models.syncp.AccessProvider;

/**
 * Base for every endpoint kind. This constructor leaves session, endpointType and fileSystem null,
 * so subclasses set the ones they use in their own constructors.
 */
public abstract class Endpoint implements Session.SessionListener {

	protected Session session;
    protected EndpointType endpointType;
    protected VfsDatabaseRepository fileSystem;
    protected EndpointManager manager;
    /**
     * The endpoint id.
     */
    private int endpointId;
    private String name;
    protected String url;
    
    protected Endpoint(int endpointId, String name, String url, EndpointManager manager) {
		this.endpointId = endpointId;
		this.name = name;
		this.url = url;
		this.manager = manager;
	}
    
	public enum EndpointType {
		ENDPOINT_FENBEZA, 
		ENDPOINT_FENBEZA_GLOBAL, 
		ENDPOINT_CONNECTOR,
    }
    
	/**
     * Gets access to the information associated with this endpoint type.
     */
    public abstract AccessProvider getInfo();
    
	public abstract VirtualPathHelper.PathType getPathType();

	@Override
	public void onAuthChanged() {
		manager.onEndpointAuthChanged(this);
	}

	/**
	 * Only the credentials are cleared. The session reference stays, so isConnected still consults
	 * its token.
	 */
	public void disconnect() {
        if (session != null) {
            session.clearCredentials();
        }
    }
	
	/**
	 * Credentials are cleared before pending messages are cancelled. With no session, both steps
	 * are skipped.
	 */
	public void close() {
		disconnect();
		if (session != null) {
			session.cancelPendingMessages();
		}
	}
	
	public int getEndpointId() {
		return endpointId;
	}

    public String getUrl() {
        return url;
    }
	
    public com.android.vending.licensing.Obfuscator getLicense() {
        return session.getObfuscator();
    }
    
	public VfsDatabaseRepository getFileSystem() {
		return fileSystem;
	}

	public Session getSession() {
		return session;
	}
	
	public EndpointType getEndpointType() {
		return endpointType;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * No session counts as not connected.
	 */
	public boolean isConnected() {
		return session != null ? session.isTokenValid() : false;
	}
	
    public boolean isConnector() {
        return endpointType == EndpointType.ENDPOINT_CONNECTOR;
    }
    
    public boolean isFenbeza() {
        return endpointType == EndpointType.ENDPOINT_FENBEZA;
    }

	/**
     * Return true if the access point id is pending.
     */
    public boolean isPendingId() {
        // Only the exact value -2 counts as pending.
        return endpointId == -2;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Needs both session and fileSystem to be non-null. The new id is pushed to the session and
     * then passed to fileSystem.setAccountId.
     */
    public void setEndpointId(int endpointId) {
		this.endpointId = endpointId;
		session.setAccountId(endpointId);
		fileSystem.setAccountId(endpointId);
	}
	
	/**
	 * The primary endpoint is the one the manager names: the Fenbeza account of the home region.
	 */
	public boolean isPrimary() {
		return manager != null && manager.getPrimaryEndpoint() == this;
	}

	/**
	 * The virtual path of this endpoint's root folder, by its path type.
	 */
	public String getRootFolderPath() {
		return VirtualPathHelper.getRootPath(getPathType());
	}

	/**
	 * The user's permission on one of this endpoint's access points, as stored with it; None when
	 * the access point is not known.
	 */
	public AccessPermission getAccessPointPermission(long accessPointId) {
		VfsAccessPoint accessPoint = fileSystem != null ? fileSystem.getAccessPoint(accessPointId) : null;
		return accessPoint != null ? accessPoint.getAccessPoint().getPermission() : AccessPermission.None;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void updateInfo(SessionBase syncpSessionProperties) {
		session.updateAuthInfo(syncpSessionProperties);
	}

}
