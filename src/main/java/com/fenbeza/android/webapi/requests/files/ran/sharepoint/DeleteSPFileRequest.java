/*
 * Deletes a single file on a site-scoped location by specialising the object delete request. The
 * headers inherited from the parent request gain the site URL. The URL is the file's virtual path
 * made relative to the site, combined with the file's own name and prefixed with namespace.
 */
package com.fenbeza.android.webapi.requests.files.ran.sharepoint;

import static com.fenbeza.android.sync.filesystem.VirtualPathHelper.PathType.ConnectorPath;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.requests.files.ran.DeleteRanFileRequest;

import java.util.Map;

public class DeleteSPFileRequest extends DeleteRanFileRequest {

    private final String fileName;
    private final String siteUrl;
    private final String virtualPath;

    public DeleteSPFileRequest(SessionConnector session, FileFolderLocation fileFolderLocation, ApiHelper helper) {
        super(session, helper);
        this.virtualPath = fileFolderLocation.getVirtualPath();
        // The name comes from the location itself rather than from a separate argument.
        this.fileName = fileFolderLocation.getName();
        // The cast requires an SPFileFolderLocation and throws ClassCastException for other
        // location types.
        this.siteUrl = ((SPFileFolderLocation)fileFolderLocation).getSiteUrl();
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Starts from the parent's headers, which already hold the session headers, the Date and
        // the object target type.
        Map<String, String> headers = super.getHeaders();
        headers.put("x-isi-ifs-site-url", siteUrl);
        return headers;
    }

    @Override
    protected String getUrl() {
        String spFilePath = VirtualPathHelper.getRelativePath(virtualPath, siteUrl.replaceAll("(?i)" + getSession().getUrl(), ""), ConnectorPath);
        // A leading slash is added only when the site URL equals the session URL, ignoring case.
        spFilePath = "namespace" + (siteUrl.equalsIgnoreCase(getSession().getUrl()) ? "/" + VirtualPathHelper.combinePath(spFilePath, fileName, ConnectorPath) : VirtualPathHelper.combinePath(spFilePath, fileName, ConnectorPath));
        return helper.joinPaths(((SessionConnector) getSession()).getConnectorUrl(), spFilePath);
    }
}
