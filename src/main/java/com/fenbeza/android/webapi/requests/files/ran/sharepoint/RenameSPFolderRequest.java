/*
 * Renames a SharePoint folder. It adds the "container" target type to the base rename headers; the
 * URL, the empty body and the result handling come from the base class.
 */
package com.fenbeza.android.webapi.requests.files.ran.sharepoint;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import java.util.Map;

public class RenameSPFolderRequest extends RenameSPFileOrFolderRequest {
    public RenameSPFolderRequest(SessionConnector session, String setNamePath, String name, String setName, String siteUrl, ApiHelper helper) {
        super(session, setNamePath, name, setName, siteUrl, helper);
    }

    @Override
    protected Map<String, String> getHeaders() {
        // The base map already holds the auth, set-name, site-URL and Date headers.
        Map<String, String> headers = super.getHeaders();
        headers.put("x-isi-ifs-target-type", "container");

        return headers;
    }
}
