/*
 * Base for listing a folder's contents with an HTTP GET that returns a Folder. It fixes the query
 * parameters: detail is set to RanFSItem's attribute keys, limit to -1 and hidden to false. The
 * session headers are exposed as the base header set. The URL and response parsing are left to
 * subclasses, along with the stored path, name, depth, revision and id.
 */
package com.fenbeza.android.webapi.requests.files.ran;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.ran.RanFSItem;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class GetRanFolderContentRequest extends HttpGetRequest<Folder> implements AuthSessionEnabledRequest {

    protected final String parentPath;
    protected final String name;
    protected final int depth;
    protected final Long revisionId;
    protected final String folderId;

    protected GetRanFolderContentRequest(SessionConnector session, int depth, Long revisionId, String folderId, String parentPath, String folderName, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.parentPath = parentPath;
        this.name = folderName;
        this.depth = depth;
        this.revisionId = revisionId;
        this.folderId = folderId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();

        // Strips whitespace and square brackets from the string form of the key list, so a string
        // form such as "[name, size]" becomes "name,size".
        String attrs = RanFSItem.getItemAttributesKey().toString().replaceAll("[\\s\\]\\[]","");

        params.put("detail", attrs);
        params.put("limit", "-1");
        params.put("hidden", "false");

        return params;
    }

    public Map<String, String> getBaseHeaders() {
        return getSession().getRequestHeaders();
    }
}
