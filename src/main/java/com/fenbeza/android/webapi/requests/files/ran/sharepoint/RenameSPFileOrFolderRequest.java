/*
 * Base POST request that renames a SharePoint item. The URL is built from the item's current path
 * and name. The new name travels in the set-name header together with the site URL, and the
 * request has no body. Any response that reaches parseResponse is read as success. Subclasses add
 * the target-type header that marks the item as a file or a folder.
 */
package com.fenbeza.android.webapi.requests.files.ran.sharepoint;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.utils.DateTimeUtils;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPostRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.Map;

public abstract class RenameSPFileOrFolderRequest extends HttpPostRequest<Boolean> implements AuthSessionEnabledRequest {
    private final String setName;
    private final String siteUrl;
    private final String setNamePath;
    private final String name;

    /**
     * name is the item's current name and is used in the URL. setName is the new name and is sent
     * only as a header.
     */
    public RenameSPFileOrFolderRequest(SessionConnector session, String setNamePath, String name, String setName, String siteUrl, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.setNamePath = setNamePath;
        this.name = name;
        this.setName = setName;
        this.siteUrl = siteUrl;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getAuthHeaders();
        headers.put("x-isi-ifs-set-name", setName);
        headers.put("x-isi-ifs-site-url", siteUrl);
        headers.put("Date", DateTimeUtils.getHttpDateNow());

        return headers;
    }

    @Override
    protected String getUrl() {
        // Built like the attributes request: the site's part of its URL is stripped from the path,
        // and only the root site gets a leading slash. No trailing slash is trimmed.
        String connectorVirtualPath = VirtualPathHelper.getRelativePath(setNamePath,
            siteUrl.replaceAll("(?i)" + getSession().getUrl(), ""), VirtualPathHelper.PathType.ConnectorPath);
        String connectorPathToFile;
        if (siteUrl.equalsIgnoreCase(getSession().getUrl())) {
            connectorPathToFile = "/" + VirtualPathHelper.combinePath(connectorVirtualPath, name, VirtualPathHelper.PathType.ConnectorPath);
        } else {
            connectorPathToFile = VirtualPathHelper.combinePath(connectorVirtualPath, name, VirtualPathHelper.PathType.ConnectorPath);
        }
        connectorPathToFile = "namespace" + connectorPathToFile;

        return helper.joinPaths(((SessionConnector)getSession()).getUrl(), connectorPathToFile);
    }

    @Override
    protected HttpEntity getRequestEntity() {
        // A null entity makes this a body-less POST, because the rename is carried entirely by the
        // headers.
        return null;
    }

    @Override
    protected Boolean parseResponse(String responseString, Header[] headers) {
        // Always yields true. Neither the response text nor the headers are read.
        return true;
    }

    public Map<String, String> getAuthHeaders()
    {
        return getSession().getRequestHeaders();
    }
}
