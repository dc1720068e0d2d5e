/*
 * Checks a file back in on a site-scoped location through the connector, using an HTTP POST with
 * no body. The action, comments, target type and site URL travel as headers on top of the session
 * headers. The URL is built by rebasing the file's virtual path against the site and prefixing
 * namespace. Any response that reaches parsing counts as success.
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

public class CheckInSPFileRequest extends HttpPostRequest<Boolean> implements AuthSessionEnabledRequest {

    private final String virtualPath;
    private final String fileName;
    private final String siteUrl;
    private final String checkinComments;

    public CheckInSPFileRequest(Session session, FileFolderLocation fileFolderLocation, String fileName, String checkinComments, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.virtualPath = fileFolderLocation.getVirtualPath();
        this.fileName = fileName;
        // The cast requires an SPFileFolderLocation; any other FileFolderLocation throws
        // ClassCastException at construction.
        this.siteUrl = ((SPFileFolderLocation)fileFolderLocation).getSiteUrl();
        this.checkinComments = checkinComments;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getBaseHeaders();
        headers.put("Date", DateTimeUtils.getHttpDateNow());
        headers.put("x-isi-ifs-target-type", "object");
        headers.put("x-isi-ifs-checkout-action", "checkin");
        // Each newline becomes the literal text %0A%0D because a header value cannot hold a raw
        // line break. checkinComments must be non-null.
        headers.put("x-isi-ifs-checkin-comments", checkinComments.replace("\n","%0A%0D"));
        headers.put("Content-Type", "application/json");
        headers.put("x-isi-ifs-site-url", siteUrl);

        return headers;
    }

    @Override
    protected HttpEntity getRequestEntity() {
        // No body is sent; all check-in data travels in the headers.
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
        // One trailing slash is dropped before namespace is prefixed, so "/Docs/a.txt/" becomes
        // "namespace/Docs/a.txt".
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
