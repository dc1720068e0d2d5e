/*
 * Key for any document found through the virtual file system. After the type id it carries the
 * endpoint id, access point id, virtual path, name and path type. childrenUri writes these five
 * parts in a fixed order, and the string-array constructor reads them back in the same order. The
 * path type is stored as its separator and mapped back through getPathTypeBySeparator.
 */
package com.fenbeza.android.provider.documents.keys;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper.PathType;

/**
 * Represents any document which can be identified through VFS
 */
public class VfsDocumentKey extends AbstractDocumentKey {
    private int endpointId;
    private long accessPointId;
    private String virtualPath;
    private String name;
    private PathType pathType;

    public VfsDocumentKey(int endpointId, long accessPointId, String virtualPath, String name, PathType pathType, String type) {
        super(type);
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        this.virtualPath = virtualPath;
        this.name = name;
        this.pathType = pathType;
    }

    /**
     * params must hold at least five parts in the order childrenUri writes them. Non-numeric ids
     * throw NumberFormatException.
     */
    public VfsDocumentKey(String[] params, String type) {
        super(type);
        this.endpointId = Integer.parseInt(params[0]);
        this.accessPointId = Long.parseLong(params[1]);
        this.virtualPath = params[2];
        this.name = params[3];
        this.pathType = VirtualPathHelper.getPathTypeBySeparator(params[4]);
    }

    @Override
    protected String[] childrenUri() {
        // The ids are written in decimal so that the parsing constructor can read them back with
        // parseInt and parseLong.
        return new String[] {"" + endpointId, "" + accessPointId, virtualPath, name, VirtualPathHelper.getSeparator(pathType)};
    }

    public long getAccessPointId() {
        return accessPointId;
    }

    public int getEndpointId() {
        return endpointId;
    }

    public String getName() {
        return name;
    }

    public PathType getPathType() {
        return pathType;
    }

    public String getVirtualPath() {
        return virtualPath;
    }
}
