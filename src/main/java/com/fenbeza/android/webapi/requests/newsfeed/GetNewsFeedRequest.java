/*
 * Fetches one account's sync news feed with a conditional GET and turns the JSON reply into a
 * SyncEventsList. getHeaders, getUrl and getParams build the request from the session, the account
 * id and the ifModifiedSince timestamp. parseResponse then takes a new timestamp from the response
 * headers and, when a body is present, maps each supported file or folder event to a SyncEvent.
 * toSyncEventType and isSupportedType together decide which server event types are kept. A null
 * result means either that no timestamp header was found or that the body or a date could not be
 * parsed.
 */
package com.fenbeza.android.webapi.requests.newsfeed;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.utils.DateTimeUtils;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.SyncEvent;
import com.fenbeza.android.webapi.models.syncp.EventGroup;
import com.fenbeza.android.webapi.models.syncp.SyncEventsList;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the list of sync events from the news feed
 */
public class GetNewsFeedRequest extends HttpGetRequest<SyncEventsList> implements AuthSessionEnabledRequest {

    /**
     * Used as the first argument of every FileFolderLocation built in parseResponse, whatever sync
     * point id the event itself carries.
     */
    private final int syncPointId;
    /**
     * Appears both as the last URL segment and in every SyncEventsList returned.
     */
    private final long accountId;
    /**
     * Only read by getHeaders, which formats it into the If-Modified-Since header.
     */
    private long ifModifiedSince;

    public GetNewsFeedRequest(Session apiSession, int syncPointId, long accountId, long ifModifiedSince,
                              ApiHelper apiHelper) {
        super(apiSession, HttpRequest.RequestPriority.NORMAL, apiHelper);

        this.syncPointId = syncPointId;
        this.accountId = accountId;
        this.ifModifiedSince = ifModifiedSince;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getBaseHeaders();
        headers.put("Accept", "application/json");
        // The pattern writes a literal "GMT" suffix after the formatted fields. Any time-zone
        // conversion is left to DateTimeUtils.formatWithPattern.
        headers.put("If-Modified-Since",
                DateTimeUtils.formatWithPattern(ifModifiedSince, "EEE, dd MMM yyyy HH:mm:ss 'GMT'"));
        return headers;
    }

    @Override
    protected String getUrl() {
        // Builds the URL from the session base joined with "sync/newsfeed.svc/" and the numeric
        // account id.
        return helper.joinPaths(getSession().getUrl(), "sync/newsfeed.svc/" + accountId);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("include", "all");
        return params;
    }

    public Map<String, String> getBaseHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected SyncEventsList parseResponse(String response, Header[] headers) {

        // Zero is the "no timestamp" sentinel checked below. A header that parses to exactly 0 is
        // therefore treated the same as a missing one.
        long lastModified = 0;

        try {
            // A null body is read as "not modified". The response Date header then becomes the new
            // timestamp; otherwise Last-Modified is used. Only the first matching header counts,
            // and names are compared case-insensitively.
            if(response == null){
                for (Header h : headers) {
                    if (h.getName().equalsIgnoreCase("Date")) {           // get the date
                        String date = h.getValue();
                        long newLastModified = DateTimeUtils.parseHttpDate(date);
                        Logger.debug("Fenbeza", "Date is:" + date);

                        lastModified = newLastModified;
                        break;
                    }
                }
            } else {
                for (Header h : headers) {
                    if (h.getName().equalsIgnoreCase("Last-Modified")) {           // get the Last-Modified date
                        String lastModifiedString = h.getValue();
                        long newLastModified = DateTimeUtils.parseHttpDate(lastModifiedString);
                        Logger.debug("Fenbeza", "Last-Modified is:" + lastModifiedString);

                        lastModified = newLastModified;
                        break;
                    }
                }
            }

            // Returning null here also drops a non-null body, so events are never delivered
            // without a timestamp.
            if (lastModified == 0) { // if date was not found -> we cannot create events list object
                return null;
            } else if (response == null) { // nothing was modified
                // The not-modified result carries only the account and the new timestamp, with no
                // event list.
                return new SyncEventsList(this.accountId, lastModified);
            }

            List<SyncEvent> newSyncEvents = new ArrayList<>();

            // there was some content in the response
            JSONArray array = new JSONArray(response);
            // Unsupported types are skipped before mapping, so toSyncEventType on the next lines
            // never yields null for a kept event.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = array.getJSONObject(i);
                int type = jsonObj.getInt("Type");
                if (!isSupportedType(type)) { // filter out all unsupported event types
                    Logger.debug("GetNewsFeedRequest", "Ignoring unsupported type: " + type);
                    continue;
                }
                SyncEvent.Type eventType = toSyncEventType(EventGroup.EventType.get(type));
                // EventDate is required. If it is missing, the JSONException aborts the whole
                // parse and the method returns null.
                long eventDate = jsonObj.getLong("EventDate"); // java timestamp

                // location stays null when the event has neither a File nor a Folder object, and
                // the event is then dropped at the add below.
                FileFolderLocation location = null;
                long payloadId = -1;
                long versionId = -1;
                String virtualPath;
                String fileName;
                long fileSize = -1;
                long folderId = -1;

                // Here -1 marks a missing field. Any missing or empty required field skips just
                // this event, and a genuine value of -1 is skipped the same way.
                if (jsonObj.has("File")) {
                    JSONObject fileObj = jsonObj.getJSONObject("File");
                    payloadId = fileObj.optLong("FileId", -1);
                    versionId = fileObj.optLong("LatestVersionId", -1);
                    virtualPath = fileObj.optString("VirtualPath", null);
                    fileName = fileObj.optString("Filename", null);
                    fileSize = fileObj.optLong("Length", -1);
                    folderId = fileObj.optLong("FolderId", -1);
                    if (payloadId == -1 || versionId ==-1 || virtualPath == null || virtualPath.isEmpty()
                            || fileName == null || fileName.isEmpty() || fileSize == -1 || folderId == -1) {
                        continue;   // some required fields were not found -> skip this item
                    }
                    // SyncpointId is not checked above; if it is missing, the whole feed parse
                    // fails instead of just this event.
                    long accessPointId = fileObj.getLong("SyncpointId");
                    // VirtualPath is read again with getString, which is non-null after the check
                    // above, and is normalized to FenbezaPath form.
                    virtualPath = VirtualPathHelper.normalizePath(fileObj.getString("VirtualPath"),
                            VirtualPathHelper.PathType.FenbezaPath);

                    location = new FileFolderLocation(this.syncPointId, accessPointId, null, virtualPath, fileName);
                } else if (jsonObj.has("Folder")) {
                    JSONObject folderObj = jsonObj.getJSONObject("Folder");
                    folderId = folderObj.optLong("FolderId", -1);
                    virtualPath = folderObj.optString("VirtualPath", null);
                    fileName = folderObj.optString("Name", null);

                    if (folderId == -1 || virtualPath == null || virtualPath.isEmpty() || fileName == null || fileName.isEmpty()){
                        continue;
                    }
                    long accessPointId = folderObj.getLong("SyncpointId");

                    // The stored path is element 0 of the array that splitPath returns for the
                    // normalized path, while the folder name is kept separately in fileName.
                    virtualPath = VirtualPathHelper.splitPath(
                            VirtualPathHelper.normalizePath(folderObj.getString("VirtualPath"),
                                                            VirtualPathHelper.PathType.FenbezaPath),
                            VirtualPathHelper.PathType.FenbezaPath)[0];

                    location = new FileFolderLocation(this.syncPointId, accessPointId, null, virtualPath, fileName);

                    // folder events carry the folder id as payload id, the remaining values are zero
                    payloadId = folderId;
                    versionId = 0;
                    fileSize = 0;
                    folderId = 0;
                }
                // This is reached only by events with a File or Folder object that passed its
                // field checks.
                if (location != null) {
                    newSyncEvents.add(new SyncEvent(eventType, location, eventDate, payloadId, versionId, fileSize,
                                                    folderId));
                }
            }

            return new SyncEventsList(this.accountId, lastModified, newSyncEvents);
        } catch (JSONException|ParseException e) {
            Logger.errorException("GetNewsFeedRequest", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns corresponding Fenbeza sync event type to event type from WebAPI
     *
     * @param webApiType The event type
     * @return The Fenbeza sync event type, or null if there is none
     */
    private SyncEvent.Type toSyncEventType(EventGroup.EventType webApiType) {
        // DirCreated and DirRecreated both map to FolderCreated, and likewise FileCreated and
        // FileRecreated map to FileCreated. Every other type returns null, and isSupportedType
        // relies on that null to filter.
        switch (webApiType) {
            case DirCreated:
            case DirRecreated:
                return SyncEvent.Type.FolderCreated;
            case DirRestored:
                return SyncEvent.Type.FolderRestored;
            case DirDeleted:
                return SyncEvent.Type.FolderDeleted;
            case FolderRenamed:
                return SyncEvent.Type.FolderRenamed;
            case FileCreated:
            case FileRecreated:
                return SyncEvent.Type.FileCreated;
            case FileUpdated:
                return SyncEvent.Type.FileUpdated;
            case FileRestored:
                return SyncEvent.Type.FileRestored;
            case FileDeleted:
                return SyncEvent.Type.FileDeleted;
            default:
                return null;
        }
    }

    /**
     * Returns whether the event type is supported.
     */
    private boolean isSupportedType(int type) {
        // Both checks are needed: a type the enum accepts as supported is still rejected when it
        // has no SyncEvent mapping.
        return EventGroup.EventType.isTypeSupported(type) && toSyncEventType(EventGroup.EventType.get(type)) != null;
    }
}
