package com.fenbeza.android.webapi.requests.files;

import com.google.gson.Gson;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.File;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.DasType;
import com.fenbeza.android.webapi.models.syncp.FileLock;
import com.fenbeza.android.webapi.models.syncp.FileStatus;
import com.fenbeza.android.webapi.models.syncp.FolderStatus;
import com.fenbeza.android.webapi.models.syncp.FenbezaFile;
import com.fenbeza.android.webapi.models.syncp.FenbezaFolder;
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
 * HttpRequest request for retrieving folder content
 */
public class GetFenbezaFolderContentRequest extends HttpGetRequest<Folder> implements AuthSessionEnabledRequest {
    private final int accountId;
    private final long syncpointId;
    private final long folderId;
    private final boolean includeDeleted;

    public GetFenbezaFolderContentRequest(Session session, int accountId, long syncpointId,
                                              long folderId, boolean includeDeleted, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.accountId = accountId;
        this.syncpointId = syncpointId;
        this.folderId = folderId;
        this.includeDeleted = includeDeleted;
    }

    /**
     * Returns null when there is no FileLock. StartDateUtc and ExpiresAtUtc are required, while
     * OwnerUser and OwnerApp are optional. The result holds epoch milliseconds.
     */
    private FileLock parseFileLock(JSONObject jsonObject) throws HttpResponseException, JSONException {
        if (!jsonObject.has("FileLock")) {
            return null;
        }
        JSONObject fileLockObject = jsonObject.getJSONObject("FileLock");
        String startDateUtc = fileLockObject.getString("StartDateUtc");
        String expiresAtUtc = fileLockObject.getString("ExpiresAtUtc");

        String ownerId = null;
        if (fileLockObject.has("OwnerUser")) {
            ownerId = fileLockObject.getJSONObject("OwnerUser").getString("Id");
        }

        boolean isOfficeOnline = false;
        if (fileLockObject.has("OwnerApp")) {
            // Case-sensitive exact match. Any other app name leaves isOfficeOnline false.
            isOfficeOnline = fileLockObject.getJSONObject("OwnerApp").getString("Name").equals("Office Online");
        }

        // The suffix check runs before parsing, so only times ending in Z are accepted. Offset
        // forms are rejected even when the offset is zero.
        if (!startDateUtc.endsWith("Z"))
            throw new HttpResponseException(0, "StartDateUtc given not in UTC: " + startDateUtc);

        if (!expiresAtUtc.endsWith("Z"))
            throw new HttpResponseException(0, "ExpiresAtUtc given not in UTC: " + expiresAtUtc);

        try {
            long startDate = DataViewHelper.parseIsoDate(startDateUtc).getTime();
            long expiresAt = DataViewHelper.parseIsoDate(expiresAtUtc).getTime();
            return new FileLock(startDate, expiresAt, ownerId, isOfficeOnline);
        } catch (ParseException e) {
            Logger.errorException("Fenbeza", "File lock time given in wrong format: " + e.getMessage(), e);
            throw new HttpResponseException(0, "Wrong format of server response!");
        }
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getSessionHeaders();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // Locale.ENGLISH keeps the ids as ASCII digits.
        return helper.joinPaths(getSession().getUrl(), String.format(Locale.ENGLISH, "%s%d/folder/%d", "sync/folder.svc/", syncpointId, folderId));
    }

    @Override
    protected Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();
        // Only the includeDeleted flag changes the request; it adds "deleted" to the include list.
        if (includeDeleted)
            params.put("include", "active,scanresult,deleted,lock");
        else
            params.put("include", "active,scanresult,lock");
        return params;
    }

    public Map<String, String> getSessionHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    public FenbezaFolder parseResponse(String response, Header[] headers) throws HttpResponseException {
        final FenbezaFolder folder;
        try {
            final JSONObject folderObj = new JSONObject(response);

            long foundSyncpointId = folderObj.getLong("SyncpointId");

            String folderPath = folderObj.getString("VirtualPath");
            folderPath = VirtualPathHelper.normalizePath(folderPath, VirtualPathHelper.PathType.FenbezaPath);
            // Index 0 is used as the parent path and index 1 as the folder's own name. The
            // location stores the two separately.
            String parentFolderPath[] = VirtualPathHelper.splitPath(folderPath, VirtualPathHelper.PathType.FenbezaPath);
            folderPath = parentFolderPath[0];
            String folderName = parentFolderPath[1];

            long foundFolderId = folderObj.getLong("FolderId");

            String currentFolderVirtualPath;
            // An empty name is treated as the root. The current path is then the parent path alone
            // rather than a combination with an empty segment.
            if (folderName.equals(""))
                currentFolderVirtualPath = folderPath;
            else
                currentFolderVirtualPath = VirtualPathHelper.combinePath(folderPath, folderName, VirtualPathHelper.PathType.FenbezaPath);

            final List<Folder> subfolders = new ArrayList<>();
            if (folderObj.has("Folders")) {
                final JSONArray subfoldersArray = folderObj.getJSONArray("Folders");
                for (int i = 0; i < subfoldersArray.length(); i++) {
                    addSubfolder(foundSyncpointId, currentFolderVirtualPath, subfolders, subfoldersArray, i);
                }
            }

            final List<File> files = new ArrayList<>();
            if (folderObj.has("Files")) {
                addFiles(folderObj, foundSyncpointId, currentFolderVirtualPath, files);
            }

            // Folder Status is required, unlike file Status.
            final boolean isDeleted = FolderStatus.getFolderStatusById(folderObj.getInt("Status")) == FolderStatus.Removed;
            DasScanResult folderScanResult = parseScanResult(folderObj);
            FileFolderLocation foundLocation = new FileFolderLocation(accountId, foundSyncpointId, null, folderPath, folderName);
            folder = new FenbezaFolder(foundLocation, foundFolderId, isDeleted, subfolders, files, folderScanResult);
        } catch (JSONException e) {
            throw new HttpResponseException(0, "Wrong format of server response!");
        }

        return folder;
    }

    /**
     * Subfolders get null subfolder and file lists, so only one level is loaded. Each subfolder is
     * located under currentFolderVirtualPath.
     */
    private void addSubfolder(long syncpointId, String currentFolderVirtualPath, List<Folder> subfolders, JSONArray subfoldersArray, int i) throws JSONException {
        final JSONObject folderObj = subfoldersArray.getJSONObject(i);
        final String name = folderObj.getString("Name");
        final long id = folderObj.getLong("FolderId");
        final boolean isDeleted = FolderStatus.getFolderStatusById(folderObj.getInt("Status")) == FolderStatus.Removed;
        DasScanResult folderScanResult = parseScanResult(folderObj);

        FileFolderLocation subfolderLocation = new FileFolderLocation(accountId, syncpointId, null, currentFolderVirtualPath, name);
        final FenbezaFolder subfolder = new FenbezaFolder(subfolderLocation, id, isDeleted, null, null, folderScanResult);
        subfolders.add(subfolder);
    }

    /**
     * Duplicate file names are compared case-insensitively: the first entry wins and later ones
     * are dropped. Each check scans the list built so far, so the cost grows with the square of
     * the file count.
     */
    private void addFiles(JSONObject folder, long foundSyncpointId, String folderPath, List<File> result) throws HttpResponseException, JSONException {
        JSONArray filesArray = folder.getJSONArray("Files");
        for (int i = 0; i < filesArray.length(); i++) {
            JSONObject fileObj = filesArray.getJSONObject(i);
            String fileName = fileObj.getString("Filename");
            if (!containsFileNamed(result, fileName)) {
                long id = fileObj.getLong("FileId");

                long latestVersionId = fileObj.getLong("LatestVersionId");

                long fileLength = fileObj.getLong("Length");

                // Stays 0 when LastWriteTimeUtc is absent.
                long lastWriteTime = 0;
                if (fileObj.has("LastWriteTimeUtc")) {
                    String lastWriteTimeUtc = fileObj.getString("LastWriteTimeUtc");
                    if (!lastWriteTimeUtc.endsWith("Z"))
                        throw new IllegalArgumentException("LastWriteTimeUtc given not in UTC: " + lastWriteTimeUtc);
                    try {
                        lastWriteTime = DataViewHelper.parseIsoDate(lastWriteTimeUtc).getTime();
                    } catch (ParseException e) {
                        Logger.errorException("Fenbeza", "File time given in wrong format: " + e.getMessage(), e);
                        throw new HttpResponseException(0, "Wrong format of server response!");
                    }
                }

                // A missing Status gives a null status, which counts as not deleted.
                final FileStatus fileStatus = fileObj.has("Status") ? FileStatus.getFileStatusById(fileObj.getInt("Status")) : null;
                final boolean isDeleted = fileStatus == FileStatus.Removed;

                // A missing HasThumbnail gives false.
                boolean hasThumbnail = fileObj.optBoolean("HasThumbnail");

                DasScanResult scanResult = parseScanResult(fileObj);
                FileLock fileLock = parseFileLock(fileObj);
                FileFolderLocation fileLocation = new FileFolderLocation(accountId, foundSyncpointId, null, folderPath, fileName);
                FenbezaFile file = new FenbezaFile(fileLocation, id, latestVersionId, lastWriteTime, fileLength, isDeleted, hasThumbnail, scanResult, fileLock);
                result.add(file);
            }
        }
    }

    private boolean containsFileNamed(List<File> files, String fileName) {
        for (File file : files) {
            if (file.getName().equalsIgnoreCase(fileName))
                return true;
        }
        return false;
    }

    /**
     * Returns the first scan result whose type is Dlp. Returns null when DasScanResults is absent
     * or holds no Dlp entry.
     */
    private DasScanResult parseScanResult(JSONObject folderOrFileObj) throws JSONException {
        if (folderOrFileObj.has("DasScanResults")) {
            final JSONArray scanResultsArray = folderOrFileObj.getJSONArray("DasScanResults");
            DasScanResult[] scanResults = new Gson().fromJson(scanResultsArray.toString(), DasScanResult[].class);
            for (DasScanResult scanResult : scanResults) {
                if (scanResult.getDasTypeId() == DasType.Dlp) {
                    return scanResult;
                }
            }
        }
        return null;
    }

}
