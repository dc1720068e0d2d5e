/*
 * Deletes a folder on a site-scoped location by specialising the container delete request, with a
 * flag that controls recursion. The inherited headers gain the site URL. The URL rebases the
 * folder's virtual path against the site and adds the folder name. It then ends the path with a
 * slash and appends a recursive query value.
 */
package com.fenbeza.android.webapi.requests.files.ran.sharepoint;

import static com.fenbeza.android.sync.filesystem.VirtualPathHelper.PathType.ConnectorPath;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.requests.files.ran.DeleteRanFolderRequest;

import java.util.Map;

public class DeleteSPFolderRequest extends DeleteRanFolderRequest {

    private final String fileName;
    /**
     * Written into the URL as the literal text true or false.
     */
    private final boolean recursive;
    private final String siteUrl;
    private final String virtualPath;

    public DeleteSPFolderRequest(SessionConnector session, FileFolderLocation fileFolderLocation, boolean recursive, ApiHelper helper) {
        super(session, helper);
        this.virtualPath = fileFolderLocation.getVirtualPath();
        this.fileName = fileFolderLocation.getName();
        this.recursive = recursive;
        // The cast requires an SPFileFolderLocation and throws ClassCastException otherwise.
        this.siteUrl = ((SPFileFolderLocation)fileFolderLocation).getSiteUrl();
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("x-isi-ifs-site-url", siteUrl);
        return headers;
    }

    @Override
    protected String getUrl() {
        // The session URL is stripped from the site URL by a case-insensitive regular-expression
        // match before the relative path is computed.
        String spFilePath = VirtualPathHelper.getRelativePath(virtualPath, siteUrl.replaceAll("(?i)" + getSession().getUrl(), ""), ConnectorPath);
        spFilePath = siteUrl.equalsIgnoreCase(getSession().getUrl()) ? "/" + VirtualPathHelper.combinePath( spFilePath, fileName, ConnectorPath) : VirtualPathHelper.combinePath(spFilePath, fileName,
                ConnectorPath);
        // Unlike the file requests, this one makes sure the path ends with a slash. With
        // "/Docs/Sub" and recursive true, the result is "namespace/Docs/Sub/?recursive=true", and
        // the query is part of the string passed to joinPaths.
        spFilePath = "namespace" + spFilePath + (!spFilePath.endsWith("/") ? "/" : "") + "?recursive=" + recursive;
        return helper.joinPaths(((SessionConnector)getSession()).getConnectorUrl(), spFilePath);
    }
}
