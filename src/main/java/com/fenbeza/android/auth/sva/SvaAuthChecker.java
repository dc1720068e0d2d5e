package com.fenbeza.android.auth.sva;

import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;

public final class SvaAuthChecker {

    public static final SvaAuthChecker INSTANCE = new SvaAuthChecker();

    private SvaAuthChecker() {
        // Private constructor to prevent creating new instances of
        // singleton.
    }

    /**
     * True only for a Fenbeza access point whose storage requires authentication and whose
     * token is stale. Any other access point type never needs re-auth.
     */
    public final boolean requiresReAuth(VfsAccessPoint accessPoint) {
        if (accessPoint instanceof VfsFenbezaAccessPoint) {
            VfsFenbezaAccessPoint vfs = (VfsFenbezaAccessPoint)
                    accessPoint;
            if (vfs.getStorageEndpointAuthInfo().isStorageAuthenticationRequired() && isTokenStale(vfs.getProtocolVersion(), vfs.getStorageEndpointAuthInfo().getEncStorageEndpointToken())) {
                return true;
            }
        }
        return false;
    }

    private boolean isTokenStale(Integer protocolVersion, StorageEndpointToken encStorageEndpointToken) {

        // Protocol version 18 and above judges the refresh token, as expired or invalid. A lower
        // or null version checks only the token itself. The null test also keeps a null Integer
        // from being unboxed.
        return protocolVersion != null && protocolVersion >= 18 ? encStorageEndpointToken.isRefreshTokenExpired() || encStorageEndpointToken.isRefreshTokenInvalid()
                : encStorageEndpointToken.isTokenInvalid();

    }

}
