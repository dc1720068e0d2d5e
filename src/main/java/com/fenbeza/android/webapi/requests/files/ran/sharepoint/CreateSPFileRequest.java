/*
 * Uploads a new file into a site-scoped folder by specialising the streaming PUT request. The
 * constructor takes the parent path from the folder itself and the file name from the upload
 * source. The headers add a Date, the object target type, a MIME type derived from the file name,
 * the site URL and an access-control value. The URL rebases the parent path against the site
 * before namespace is prefixed.
 */
package com.fenbeza.android.webapi.requests.files.ran.sharepoint;

import static com.fenbeza.android.sync.filesystem.VirtualPathHelper.PathType.ConnectorPath;

import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.uploader.ran.UploadSource;
import com.fenbeza.android.utils.DateTimeUtils;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFolder;
import com.fenbeza.android.webapi.requests.files.ran.CreateRanFileRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class CreateSPFileRequest extends CreateRanFileRequest {

    private final String siteUrl;

    public CreateSPFileRequest(SessionConnector session, SPFolder folder, UploadSource uploadSource, ApiHelper helper) {
        // The parent path is the folder's virtual path combined with the folder's own name, so the
        // file lands inside that folder. The file name is taken from the upload source.
        super(session,
                folder.getLocation().getAccessPointName(),
                VirtualPathHelper.combinePath(folder.getVirtualPath(), folder.getName(), ConnectorPath),
                uploadSource.getName(),
                uploadSource,
                helper);
        // The folder's location must be an SPFileFolderLocation, otherwise this cast throws
        // ClassCastException.
        this.siteUrl = ((SPFileFolderLocation)folder.getLocation()).getSiteUrl();
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getBaseHeaders();
        headers.put("Date", DateTimeUtils.getHttpDateNow());
        headers.put("x-isi-ifs-target-type", "object");
        try {
            // The name is URL-encoded with spaces written as %20 instead of +, so "my report.pdf"
            // is looked up as "my%20report.pdf". Java always supports UTF-8, so the catch is not
            // reached in practice.
            headers.put("Content-Type", helper.getMimeType(URLEncoder.encode(fileName, "UTF-8").replace("+", "%20")));
        } catch (UnsupportedEncodingException e) {
            // Content-Type is left unset.
        }
        headers.put("x-isi-ifs-site-url", siteUrl);
        headers.put("x-isi-ifs-access-control", "0600");

        return headers;
    }

    @Override
    protected String getUrl() {
        // The session URL is removed from the site URL by a case-insensitive regular-expression
        // match, and the remaining site path is the base against which parentPath is made
        // relative.
        String spFilePath = VirtualPathHelper.getRelativePath(parentPath, siteUrl.replaceAll("(?i)"+getSession().getUrl(), ""), ConnectorPath);
        // The leading slash is added only when the site URL equals the session URL, ignoring case.
        // Unlike check-in, no trailing slash is trimmed here.
        spFilePath = "namespace" + (siteUrl.equalsIgnoreCase(getSession().getUrl()) ? "/" + VirtualPathHelper.combinePath(spFilePath, fileName, ConnectorPath) : VirtualPathHelper.combinePath(spFilePath, fileName, ConnectorPath));
        return helper.joinPaths(((SessionConnector)getSession()).getConnectorUrl(), spFilePath);
    }
}
