/*
 * Downloads the content of a SharePoint file. Progress reporting and the download target come from
 * the parent file-content request. This class only changes the headers, to an object target on the
 * given site, and builds the URL from the inherited parent path and file name relative to that
 * site.
 */
package com.fenbeza.android.webapi.requests.files.ran.sharepoint;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.loading.download.ProgressReporter;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.utils.DateTimeUtils;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.requests.files.ran.GetRanFileContentRequest;

import java.util.Map;

public class GetSPFileContentRequest extends GetRanFileContentRequest {
    private String siteUrl;

    public GetSPFileContentRequest(SessionConnector session, ProgressReporter progressReporter, String setNamePath, String name,
                                   String downloadTarget, String siteUrl, ApiHelper helper) {
        super(session, progressReporter, setNamePath, name, downloadTarget, helper);
        this.siteUrl = siteUrl;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Starts from the parent's base headers. The object target type plus the site URL tell the
        // server which site the file path belongs to.
        Map<String, String> headers = getBaseHeaders();
        headers.put("Date", DateTimeUtils.getHttpDateNow());
        headers.put("x-isi-ifs-target-type", "object");
        headers.put("x-isi-ifs-site-url", siteUrl);

        return headers;
    }

    @Override
    protected String getUrl() {
        // parentPath and fileName are inherited fields. The site's part of its URL, with the
        // session URL removed case-insensitively, is taken off the parent path.
        String connectorVirtualPath = VirtualPathHelper.getRelativePath(parentPath,
                siteUrl.replaceAll("(?i)" + getSession().getUrl(), ""), VirtualPathHelper.PathType.ConnectorPath);
        String connectorPathToFile;
        // Only the root site, whose URL equals the session URL, gets a leading slash.
        if (siteUrl.equalsIgnoreCase(getSession().getUrl())) {
            connectorPathToFile = "/" + VirtualPathHelper.combinePath(connectorVirtualPath, fileName, VirtualPathHelper.PathType.ConnectorPath);
        } else {
            connectorPathToFile = VirtualPathHelper.combinePath(connectorVirtualPath, fileName, VirtualPathHelper.PathType.ConnectorPath);
        }
        // Unlike the attributes request, no trailing slash is trimmed here before the "namespace"
        // prefix.
        connectorPathToFile = "namespace" + connectorPathToFile;

        return helper.joinPaths(((SessionConnector)getSession()).getUrl(), connectorPathToFile);
    }
}
