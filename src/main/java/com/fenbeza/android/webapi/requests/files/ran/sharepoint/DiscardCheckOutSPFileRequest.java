/*
 * Discards a pending checkout of a file on a site-scoped location, using an HTTP POST with no
 * body. The discardcheckout action, target type, JSON content type and site URL are set as headers
 * over the session headers. The URL rebases the file's virtual path against the site, joins it
 * with the file name, trims one trailing slash and prefixes namespace. Any response that reaches
 * parsing counts as success.
 */
package com.fenbeza.android.webapi.requests.files.ran.sharepoint;

import static com.fenbeza.android.sync.filesystem.VirtualPathHelper.PathType.ConnectorPath;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.utils.DateTimeUtils;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPostRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.Map;

public class DiscardCheckOutSPFileRequest extends HttpPostRequest<Boolean> implements AuthSessionEnabledRequest {

    private final String virtualPath;
    private final String fileName;
    private final String siteUrl;

    public DiscardCheckOutSPFileRequest(Session session, FileFolderLocation fileFolderLocation, String fileName, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.virtualPath = fileFolderLocation.getVirtualPath();
        this.fileName = fileName;
        // The location must be an SPFileFolderLocation; any other type throws ClassCastException
        // here.
        this.siteUrl = ((SPFileFolderLocation)fileFolderLocation).getSiteUrl();
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getBaseHeaders();
        headers.put("Date", DateTimeUtils.getHttpDateNow());
        headers.put("x-isi-ifs-target-type", "object");
        // Only this action value differs from the checkout and check-in requests, which send the
        // same target type, content type and site URL.
        headers.put("x-isi-ifs-checkout-action", "discardcheckout");
        headers.put("Content-Type", "application/json");
        headers.put("x-isi-ifs-site-url", siteUrl);

        return headers;
    }

    @Override
    protected HttpEntity getRequestEntity() {
        // The request has no body; the action travels in the headers.
        return null;
    }

    @Override
    protected String getUrl() {
        String spFilePath = VirtualPathHelper.getRelativePath(virtualPath, siteUrl.replaceAll("(?i)"+getSession().getUrl(), ""), ConnectorPath);
        // A leading slash is added only when the site URL equals the session URL, ignoring case.
        if (siteUrl.equalsIgnoreCase(getSession().getUrl())) {
            spFilePath = "/" + VirtualPathHelper.combinePath(spFilePath, fileName, ConnectorPath);
        } else {
            spFilePath = VirtualPathHelper.combinePath(spFilePath, fileName, ConnectorPath);
        }
        // One trailing slash is trimmed before namespace is prefixed, so "/Docs/c.txt/" yields
        // "namespace/Docs/c.txt".
        String spFileUrl = "namespace" + (spFilePath.endsWith("/") ? spFilePath.substring(0, spFilePath.length() - 1) : spFilePath);
        return helper.joinPaths(((SessionConnector)getSession()).getConnectorUrl(), spFileUrl);
    }

    public Map<String, String> getBaseHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(String responseString, Header[] responseHeaders) {
        return Boolean.TRUE;
    }
}
