/*
 * Fetches one SharePoint connector folder's listing and rebuilds it as an SPFolder holding the
 * folder's direct children. getUrl and getHeaders shape the GET call from the folder and the
 * session's decrypted token. parseResponse then reads the JSON body, turning each Files entry into
 * an SPFile and each Folders entry into an SPFolder, and attaches both lists to a new SPFolder
 * describing the requested folder itself. Every child copies the endpoint, access point and,
 * except for sub-sites, the site URL of the requested folder's location. A malformed field or
 * timestamp aborts the whole parse with an HttpResponseException of status 0.
 */
package com.fenbeza.android.webapi.requests.files.connector;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.helpers.ApiUrls;
import com.fenbeza.android.webapi.models.File;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.RanFSItem;
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFile;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFolder;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the files and subfolders of a SharePoint connector folder.
 */
public class GetConnectorFolderContentRequest extends HttpGetRequest<Folder> implements AuthSessionEnabledRequest {

    /**
     * The folder being listed; its location supplies the ids, path and site URL copied into every
     * child and into the result.
     */
    private final SPFolder folder;
    /**
     * Connector taken from the session at construction and used only to build the URL.
     */
    private final EndpointInfo endpoint;

    public GetConnectorFolderContentRequest(SessionConnector session, SPFolder folder, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.folder = folder;
        this.endpoint = session.getConnector();
    }

    @Override
    protected Map<String, String> getHeaders() {
        // A new map holding just these three headers; nothing from the session's default request
        // headers is included.
        Map<String, String> headers = new HashMap<String, String>();
        SessionConnector sess = (SessionConnector) getSession();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        headers.put("Authorization", withTokenPrefix(sess.getDecryptedToken()));
        return headers;
    }

    @Override
    protected String getUrl() {
        final SessionConnector sess = (SessionConnector) getSession();
        return ApiUrls.getFolderUrl(endpoint, sess, folder);
    }

    @Override
    protected Folder parseResponse(String response, Header[] headers) throws HttpResponseException {
        // The cast requires the folder's location to be a SharePoint location; any other type
        // fails here with ClassCastException before parsing starts.
        final SPFileFolderLocation location = (SPFileFolderLocation) folder.getLocation();
        final List<Folder> folders = new ArrayList<Folder>();
        final List<File> files = new ArrayList<File>();
        try {
            final JSONObject root = new JSONObject(response);
            // These four keys are required: if Mode, Type, Files or Folders is missing,
            // JSONException is raised and ends in the catch at the bottom.
            final String mode = root.getString("Mode");
            final SharePointFolderType type = parseFolderType(root.getString("Type"));
            final JSONArray jFiles = root.getJSONArray("Files");
            final JSONArray jfolders = root.getJSONArray("Folders");
            // Set while walking the files and read only afterwards, so the files loop must run
            // before the folders loop or subfolders would all get false.
            boolean childesAreCheckedOut = false;
            for (int i = 0; i < jFiles.length(); ++i) {
                final JSONObject jFile = jFiles.getJSONObject(i);
                final String fName = jFile.getString("Name");
                // The child path is the requested folder's virtual path combined with its name,
                // the same value for every entry; the child's own name is stored separately in its
                // location.
                final String fpath = VirtualPathHelper.combinePath(
                        location.getVirtualPath(),
                        location.getName(),
                        VirtualPathHelper.PathType.ConnectorPath);

                final long fSize = jFile.getLong("Size");
                final String fMode = jFile.getString("Mode");
                final String modTime = jFile.getString("LastModifiedTime");
                long lClientModificationTime;
                try {
                    // Becomes milliseconds through getTime; a timestamp that parseIsoDate rejects
                    // fails the whole listing, not just this one file.
                    lClientModificationTime = DataViewHelper.parseIsoDate(modTime).getTime();
                } catch (ParseException e) {
                    Logger.errorException("Fenbeza", "File time given in wrong format: " + e.getMessage(), e);
                    throw new HttpResponseException(0, "Wrong format of server response!");
                }
                final String status = jFile.isNull("CheckOutStatus")
                        ? null
                        : jFile.getString("CheckOutStatus");

                // Only a real status counts: JSON null, the text "null" and "None" in any case all
                // mean not checked out, so "CheckedOut" gives true while "NONE" gives false.
                final boolean isCheckedOut = status != null
                    && !status.equalsIgnoreCase("null")
                    && !status.equalsIgnoreCase("None");

                // The placeholder "N/A" in any case is turned into null, the same as a JSON null.
                final String checkOutBy = (jFile.isNull("CheckedOutBy")
                    || jFile.getString("CheckedOutBy").equalsIgnoreCase("N/A"))
                        ? null
                        : jFile.getString("CheckedOutBy");

                // Optional key: when it is absent the value is false, while a present value that
                // is not a boolean throws JSONException.
                final boolean forceCheckOut = jFile.has("ForceCheckOut") && jFile.getBoolean("ForceCheckOut");
                // Turns true as soon as any one file is checked out and never resets within this
                // response.
                childesAreCheckedOut |= isCheckedOut;
                files.add(new SPFile(
                    new SPFileFolderLocation(
                        location.getEndpointId(),
                        location.getAccessPointId(),
                        location.getAccessPointName(),
                        fpath,
                        fName,
                        location.getSiteUrl()),
                    lClientModificationTime,
                    fSize,
                    false,
                    new RanPermissionInfo(new RanACL(null, null, fMode)),
                    isCheckedOut,
                    checkOutBy,
                    forceCheckOut));
            }
            for (int i = 0; i < jfolders.length(); ++i) {
                final JSONObject jfolder = jfolders.getJSONObject(i);
                final SharePointFolderType fType = parseFolderType(jfolder.getString("Type"));
                final String fName = jfolder.getString("Name");
                String siteUrl;
                // Only sub-sites get their own site URL: the server root of the session URL joined
                // with the entry's Path, lower-cased with Locale.US so the result does not depend
                // on the device locale. Every other type reuses the parent's site URL.
                switch (fType) {
                    case SubSite:
                        final String url = getSession().getUrl();
                        siteUrl = helper.joinPaths(helper.getServerRoot(url), jfolder.getString("Path"))
                                .toLowerCase(Locale.US);
                        break;
                    default:
                        siteUrl = location.getSiteUrl();
                }

                final String fpath = VirtualPathHelper.combinePath(
                        location.getVirtualPath(),
                        location.getName(),
                        VirtualPathHelper.PathType.ConnectorPath);
                final String fMode = jfolder.getString("Mode");
                // Each subfolder carries the combined check-out state of the requested folder's
                // files, not of its own contents.
                folders.add(new SPFolder(
                    new SPFileFolderLocation(
                        location.getEndpointId(),
                        location.getAccessPointId(),
                        location.getAccessPointName(),
                        fpath,
                        fName,
                        siteUrl),
                    false,
                    new RanPermissionInfo(new RanACL(null, null, fMode)),
                    fType,
                    childesAreCheckedOut));
            }

            // The result describes the requested folder again, rebuilt with the top-level Mode and
            // Type from the response rather than the values held in the folder field.
            final Folder retVal = new SPFolder(
                new SPFileFolderLocation(
                    location.getEndpointId(),
                    location.getAccessPointId(),
                    location.getAccessPointName(),
                    location.getVirtualPath(),
                    location.getName(),
                    location.getSiteUrl()),
                false,
                new RanPermissionInfo(new RanACL(null, null, mode)),
                type,
                childesAreCheckedOut);

            retVal.setFiles(files);
            retVal.setFolders(folders);
            return retVal;
        } catch (JSONException e) {
            // JSON errors append the parser's message, unlike the timestamp failure above; both
            // use status 0, which is not an HTTP code.
            throw new HttpResponseException(0, "Wrong format of server response!" + e.getMessage());
        }
    }

    /**
     * Lower-cases the server's type with Locale.US and looks it up in RanFSItemType, using folder
     * for any value it does not recognise, then maps the result to a SharePoint folder type.
     */
    private SharePointFolderType parseFolderType(String type) {
        RanFSItem.RanFSItemType fsType = RanFSItem.RanFSItemType.getId(type.toLowerCase(Locale.US));
        if (fsType == null) {
            fsType = RanFSItem.RanFSItemType.folder;
        }
        return SharePointFolderType.getSPAccessPointType(fsType);
    }

    @Override
    protected Map<String, String> getParams() {
        // Returns null; the folder is identified through getUrl alone.
        return null;
    }
}
