/*
 * Lists the direct children of a SharePoint site, document library or folder and returns them as
 * an SPFolder node. The headers and URL depend on the folder's type and site URL. parseResponse
 * reads the "children" array and builds a RanFSItem from each known attribute. Folder,
 * document-library and site items become SPFolder children; other typed items become SPFile
 * children. All children get the listed folder's path as their parent path.
 */
package com.fenbeza.android.webapi.requests.files.ran.sharepoint;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.utils.DateTimeUtils;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.File;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.RanFSItem;
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFile;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFolder;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;
import com.fenbeza.android.webapi.requests.files.ran.GetRanFolderContentRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSPFolderContentRequest extends GetRanFolderContentRequest {

    private final String siteUrl;
    private final SPFolder folder;

    /**
     * The folder's location must be an SPFileFolderLocation, otherwise the cast throws
     * ClassCastException.
     */
    public GetSPFolderContentRequest(SessionConnector session, SPFolder folder, ApiHelper helper) {
        super(session, folder.getEndpointId(), folder.getAccessPointId(), folder.getLocation().getAccessPointName(), folder.getVirtualPath(), folder.getName(), helper);
        this.folder = folder;
        siteUrl = ((SPFileFolderLocation) folder.getLocation()).getSiteUrl();
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getBaseHeaders();
        headers.put("Date", DateTimeUtils.getHttpDateNow());

        // Subsites are sent as "site" and plain folders as "container". Document libraries get no
        // target-type header at all.
        if (folder.getFolderType() ==  SharePointFolderType.SubSite) {
            headers.put("x-isi-ifs-target-type", "site");
        } else if (folder.getFolderType() ==  SharePointFolderType.DocumentLibrary) {
            //do nothing, document library is dir by default
        } else {
            headers.put("x-isi-ifs-target-type", "container");
        }

        headers.put("x-isi-ifs-site-url", siteUrl);
        return headers;
    }

    @Override
    protected String getUrl() {
        // parentPath and name are inherited. The site's part of its URL, with the session URL
        // removed case-insensitively, is stripped from the parent path.
        String connectorVirtualPath = VirtualPathHelper.getRelativePath(parentPath,
        siteUrl.replaceAll("(?i)" + getSession().getUrl(), ""), VirtualPathHelper.PathType.ConnectorPath);
        String connectorPath = "";
        // A subsite is addressed at the connector root because the site-URL header already selects
        // the subsite. For other types, an empty name leaves the path empty, so the URL ends at
        // "namespace".
        if (folder.getFolderType() ==  SharePointFolderType.SubSite) {
            connectorPath = VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath);
        } else {
            if (!name.equals("")) {
                connectorPath = VirtualPathHelper.combinePath(connectorVirtualPath, name, VirtualPathHelper.PathType.ConnectorPath);
            }
        }

        connectorPath = "namespace" + connectorPath;

        return helper.joinPaths(((SessionConnector)getSession()).getUrl(), connectorPath);
    }

    @Override
    protected Folder parseResponse(String responseString, Header[] headers) throws HttpResponseException {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            JSONArray array = jsonObject.getJSONArray("children");
            List<Folder> folders = new ArrayList<>();
            List<File> files = new ArrayList<>();

            String itemPath;
            SharePointFolderType sharePointFolderType = folder.getFolderType();

            //Ran absolute paths always starts from root
            if (name.equals("")) {
                itemPath = VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath);
                sharePointFolderType = SharePointFolderType.SubSite;
            } else {
                // This is the listed folder's own full path, which every child gets as its parent
                // path.
                itemPath = VirtualPathHelper.combinePath(parentPath, name, VirtualPathHelper.PathType.ConnectorPath);
            }

            for (int j = 0; j < array.length(); j++) {
                JSONObject item = array.getJSONObject(j);
                RanFSItem ranItem = new RanFSItem();
                // Only non-empty attribute values are applied. buildItemByKey's return value
                // replaces ranItem, so each step must keep the result.
                for (String attrKey : RanFSItem.getItemAttributesKey()) {
                    String value = item.optString(attrKey);
                    if (!value.isEmpty()) {
                        ranItem = ranItem.buildItemByKey(attrKey, value);
                    }
                }

                String owner = ranItem.getOwner();
                String group = ranItem.getGroup();
                // The numeric mode is passed to RanACL as a decimal string.
                String mode = Integer.toString(ranItem.getMode());
                String fileName = ranItem.getItemName();
                String sharepointName = ranItem.getItemPath();
                // When the item does not carry its own force-checkout flag, it takes the listed
                // folder's flag.
                boolean isForceCheckout = ranItem.isForceCheckout() == null ? folder.isForceCheckout() :ranItem.isForceCheckout();
                long modificationTimeMillis = ranItem.getLastModifiedTimeInMillis();
                long fileSize = ranItem.getSize();
                RanFSItem.RanFSItemType itemType = ranItem.getType();

                // Reset for each item so that only a site child gets a different site URL.
                String curSiteUrl = siteUrl;
                // EnumSet.contains(null) is false, so items whose type could not be read are
                // skipped entirely.
                EnumSet set = EnumSet.allOf(RanFSItem.RanFSItemType.class);
                if (set.contains(itemType)) {
                    RanPermissionInfo permissionInfo = new RanPermissionInfo(new RanACL(owner, group, mode));
                    if (itemType == RanFSItem.RanFSItemType.folder ||
                        itemType == RanFSItem.RanFSItemType.documentlibrary ||
                        itemType == RanFSItem.RanFSItemType.site) {
                        SharePointFolderType childFolderType = SharePointFolderType.Default;
                        if (itemType == RanFSItem.RanFSItemType.site) {
                            childFolderType = SharePointFolderType.SubSite;
                            // The child site's URL is the current site's server root combined with
                            // the item's SharePoint path, so later requests for that child target
                            // the subsite.
                            curSiteUrl = VirtualPathHelper.combinePath(helper.getServerRoot(curSiteUrl),
                                    sharepointName,
                                    VirtualPathHelper.PathType.ConnectorPath);

                        } else if (itemType == RanFSItem.RanFSItemType.documentlibrary) {
                            childFolderType = SharePointFolderType.DocumentLibrary;
                        }
                        // depth, revisionId and folderId are inherited from the parent request and
                        // copied unchanged into each child's location.
                        SPFileFolderLocation loc = new SPFileFolderLocation(depth, revisionId, folderId, itemPath, fileName, curSiteUrl);
                        folders.add(new SPFolder(loc, false,
                                permissionInfo, childFolderType, isForceCheckout));
                    } else {
                        SPFileFolderLocation loc =  new SPFileFolderLocation(depth, revisionId, folderId, itemPath, fileName, curSiteUrl);
                        // Only files carry a modification time and size.
                        files.add(new SPFile(loc, modificationTimeMillis, fileSize,
                                false, permissionInfo, false, null, isForceCheckout));
                    }
                }
            }
            // The returned node keeps the listed folder's ACL, path, name, site URL and
            // force-checkout flag. Its type may have been forced to SubSite above.
            RanPermissionInfo permissionInfo = new RanPermissionInfo(folder.getRanACL());
            SPFileFolderLocation loc = new SPFileFolderLocation(depth, revisionId, folderId, parentPath, name, siteUrl);

            return new SPFolder(loc, false, folders, files, permissionInfo, sharePointFolderType, folder.isForceCheckout());
        }
        catch (JSONException e) {
            // Malformed JSON or a missing "children" array becomes an HttpResponseException with
            // status 0.
            throw new HttpResponseException(0, "Wrong server response during get folder content list!");
        }
    }
}
