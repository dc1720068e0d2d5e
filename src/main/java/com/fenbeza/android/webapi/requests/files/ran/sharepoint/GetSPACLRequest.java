/*
 * Looks up the access list of a SharePoint site, document library or folder. Path handling comes
 * from the parent ACL request; this class only adds the target-type and site-URL headers that tell
 * the server which kind of SharePoint item the path names and on which site.
 */
package com.fenbeza.android.webapi.requests.files.ran.sharepoint;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.utils.DateTimeUtils;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;
import com.fenbeza.android.webapi.requests.files.ran.GetRanACLRequest;

import java.util.Map;

public class GetSPACLRequest extends GetRanACLRequest {
    private SharePointFolderType folderType;
    private final String siteUrl;

    public GetSPACLRequest(SessionConnector session, String setNamePath, SharePointFolderType folderType, String siteUrl, ApiHelper helper) {
        super(session, setNamePath, helper);
        this.siteUrl = siteUrl;
        this.folderType = folderType;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Starts from the session's request headers, then adds the Date and SharePoint headers to
        // that same map.
        Map<String, String> headers = getAuthHeaders();
        headers.put("Date", DateTimeUtils.getHttpDateNow());

        // SubSite maps to "site" and DocumentLibrary to "documentlibrary". Any other value,
        // including a null folder type, falls through to "container".
        if (folderType == SharePointFolderType.SubSite) {
            headers.put("x-isi-ifs-target-type", "site");
        } else if (folderType == SharePointFolderType.DocumentLibrary) {
            headers.put("x-isi-ifs-target-type", "documentlibrary");
        } else {
            headers.put("x-isi-ifs-target-type", "container");
        }

        headers.put("x-isi-ifs-site-url", siteUrl);

        return headers;
    }

    public Map<String, String> getAuthHeaders()
    {
        return getSession().getRequestHeaders();
    }
}
