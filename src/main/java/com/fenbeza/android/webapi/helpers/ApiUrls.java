/*
 * Builds the REST URLs for connector endpoints and reads server error bodies. getApiUrl makes the
 * versioned API base and, when an access point is given, adds a SharePoint or SMB access-point
 * segment. getFileUrl and the two getFolderUrl overloads all go through buildFolderUrl, which
 * works out a Folder('...') path and joins it onto getApiUrl's result using the web API helper.
 * parseErrorInfo turns a JSON error body into an ErrorInfo, or null when it cannot.
 */
package com.fenbeza.android.webapi.helpers;

import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.webapi.models.ErrorInfo;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFolder;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiUrls
{
    /**
     * Result always starts with the connector URL ending in the ConnectorPath separator. A null
     * accessPointUrl gives the plain versioned API root. Example: for base B without a trailing
     * separator, version value V and a SHAREPOINT access point S, the result is B + separator +
     * "api/V/sharepoint/AccessPoint('S')/".
     */
    public static String getApiUrl(EndpointInfo connector, String accessPointUrl)
    {
        StringBuilder url = new StringBuilder(connector.getUrl().endsWith(VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.ConnectorPath))
                        ? connector.getUrl()
                        :  connector.getUrl() +
                        VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.ConnectorPath));

        // A null access point skips the type switch, so even a LEGACY_SHAREPOINT connector gets a
        // URL here instead of an exception.
        if (accessPointUrl == null)
        {
            //api call
            url.append(String.format("api/%s/", connector.getVersionValue()));
            return url.toString();
        }

        switch (connector.getAccessPointType())
        {
            case SHAREPOINT:
                url.append(String.format("api/%s/sharepoint/", connector.getVersionValue()));
                url.append(String.format("AccessPoint('%s')" + "/", accessPointUrl));
                break;

            case NETWORK_SHARE:
                url.append(String.format("api/%s/smb/", connector.getVersionValue()));
                url.append(String.format("AccessPoint('%s')" + "/", accessPointUrl));
                break;

            case LEGACY_SHAREPOINT:
                throw new IllegalStateException("GetApiUrl doesn't support Legacy Sharepoint connectors");

            // Any other access point type ignores accessPointUrl and gives the same root as the
            // null case.
            default:
                url.append(String.format("api/%s/", connector.getVersionValue()));
                break;
        }

        return url.toString();
    }

    public static String getFileUrl(EndpointInfo connector, SessionConnector sessionConnector, SPFileFolderLocation fileLcation)
    {
        // Only the first two elements of the split are used, as the current path and the folder
        // name, so the split must give at least two elements.
        String[] folders = VirtualPathHelper.splitPath(fileLcation.getVirtualPath(), VirtualPathHelper.PathType.ConnectorPath);
        String folderApiUrl = buildFolderUrl(connector, sessionConnector,
                                             folders[0], folders[1], fileLcation.getSiteUrl(), SharePointFolderType.Default);
        String fileUrl = DaggerInitializer.getLegacyComponent().getWebApiHelper().joinPaths(folderApiUrl,
                                                                                 String.format("File('%s')" , fileLcation.getName()));
        return fileUrl;
    }

    public static String getFolderUrl(EndpointInfo connector, SessionConnector sessionConnector, SPFolder sharePointFolder)
    {
        // The folder's location must be an SPFileFolderLocation, or the cast throws
        // ClassCastException.
        return getFolderUrl(connector, sessionConnector, (SPFileFolderLocation)sharePointFolder.getLocation(), sharePointFolder.getFolderType());
    }

    public static String getFolderUrl(EndpointInfo connector, SessionConnector sessionConnector, SPFileFolderLocation location, SharePointFolderType folderType)
    {
        // The location's virtual path and name become currentPath and folderName, so the folder
        // path is virtualPath + name.
        return buildFolderUrl(connector, sessionConnector, location.getVirtualPath(),
                              location.getName(), location.getSiteUrl(), folderType);
    }

    private static String buildFolderUrl(EndpointInfo connector, SessionConnector sessionConnector,
                                     String currentPath, String folderName, String siteUrl, SharePointFolderType type)
    {
        String path;
        switch (type)
        {
            // A sub-site folder always points at the connector root separator, whatever its path
            // or name.
            case SubSite:
                path = VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.ConnectorPath);
                break;

            default:
                // The two parts are joined with no separator, so any separator between them must
                // already be at the end of currentPath.
                path = currentPath + folderName;
                if (connector.isSharePointType())
                {
                    // Removes the session's connector GUID from siteUrl, ignoring case, and takes
                    // what remains relative to the root. For SharePoint-type connectors, siteUrl
                    // must not be null on this branch.
                    String relativePath = VirtualPathHelper.getRelativePath(VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.ConnectorPath),
                                                                            siteUrl.replaceAll("(?i)" + sessionConnector.getConnectorGuid(), ""),
                                                                            VirtualPathHelper.PathType.ConnectorPath);
                    if (!relativePath.isEmpty())
                    {
                        path = VirtualPathHelper.combinePath(path, relativePath, VirtualPathHelper.PathType.ConnectorPath);
                    }
                }
                break;
        }

        // siteUrl serves as the access point URL. A null siteUrl gives the plain API root, and a
        // legacy SharePoint connector throws.
        String folderApiUrl = getApiUrl(connector, siteUrl);
        return DaggerInitializer.getLegacyComponent().getWebApiHelper().joinPaths(folderApiUrl, String.format("Folder('%s')", path));
    }

    public static ErrorInfo parseErrorInfo(String response)
    {
        // A null response gives null without any parsing.
        if (response == null)
        {
            return null;
        }

        try
        {
            // Expects a body like {"Errors":{"Code":"FILE_EXISTS","Message":"..."}}. A missing
            // object or key, or text that is not JSON, raises JSONException and leads to null.
            JSONObject errorInfo = (new JSONObject(response)).getJSONObject("Errors");
            String errorCode = errorInfo.getString("Code");
            String detailMessage = errorInfo.getString("Message");
            return new ErrorInfo(errorCode, detailMessage);
        }
        catch (JSONException e)
        {
            // The specified value is not a valid JSON structure. Ignore it.
            return null;
        }
    }
}
