/*
 * Represents the global endpoint: no url, no info and an Unknown path type, with a WebApiSession
 * built directly on the web API manager and main handler. No file system is assigned, so
 * getFileSystem returns null and getAccessPointPermission yields None.
 */
package com.fenbeza.android.endpoints;

import android.os.Handler;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.UnsupportedRequestFactory;
import com.fenbeza.android.webapi.models.syncp.AccessProvider;

@AutoFactory
public class GlobalEndpoint extends Endpoint {
	
    public GlobalEndpoint(int endpointId, String endpointName, Handler mainHandler, EndpointManager manager, 
            @Provided WebApiManager webApiManager, @Provided UnsupportedRequestFactory apiFactory) {
        super(endpointId, endpointName, null, manager);
		session = new WebApiSession(endpointId, endpointName, webApiManager, apiFactory, mainHandler);
		endpointType = EndpointType.ENDPOINT_FENBEZA_GLOBAL;
    }

	@Override
	public void onExpired(Session.ExpirationReason reason) {
	
	}
	
	@Override
	public AccessProvider getInfo() {
		// Callers of getInfo must handle null for this endpoint.
		return null;
	}

	@Override
	public VirtualPathHelper.PathType getPathType() {
		return VirtualPathHelper.PathType.Unknown;
	}

}
