/*
 * Fetches a user's news feed, optionally narrowed by filters, and parses it into EventGroup
 * objects. getParams adds a query parameter only for each filter that is set, and getHeaders asks
 * for JSON. parseResponse walks the returned array and skips unsupported event types and sync
 * points of type 9. For each remaining entry it builds the access point, asks accessPointManager
 * whether that point is followed, and reads the acting user, the machine, and the file and folder
 * lists. Any JSON error aborts the whole parse with an HttpResponseException rather than returning
 * a partial list.
 */
package com.fenbeza.android.webapi.requests.newsfeed;

import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.EventGroup;
import com.fenbeza.android.webapi.models.syncp.EventGroupFileInfo;
import com.fenbeza.android.webapi.models.syncp.EventGroupFolderInfo;
import com.fenbeza.android.webapi.models.syncp.EventGroupMachineInfo;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.webapi.models.syncp.ResharingPermission;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPermission;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy;
import com.fenbeza.android.webapi.models.syncp.FenbezaPermissionInfo;
import com.fenbeza.android.webapi.models.syncp.UserInfo;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retrieves events from the user news feed
 */
public class GetUserNewsFeedRequest extends HttpGetRequest<List<EventGroup>> implements AuthSessionEnabledRequest {

    /**
     * Appended to the URL path. It is separate from the per-event user id that parseResponse reads
     * from each entry.
     */
    private final String userId;
    private final boolean includeAllEvents;
    /**
     * Boxed so that null means the include_my_events parameter is left out. includeAllEvents is
     * primitive, so it can only add its parameter when true.
     */
    private final Boolean includeMyEvents;
    private final int accountId;
    /**
     * Like the two dates, eventType, userEmailAddress and machineId, this is a filter that becomes
     * a query parameter only when non-null.
     */
    private final Long syncPointId;
    private final Date maxEventDate;
    private final Date minEventDate;
    private final EventGroup.EventType eventType;
    private final String userEmailAddress;
    /**
     * Consulted once for each kept event to decide the access point's subscribed flag.
     */
    private final AccessPointManager accessPointManager;
    private final String machineId;

    public GetUserNewsFeedRequest(Session apiSession, String userId, boolean includeAllEvents, Boolean includeMyEvents,
                                  int accountId, Long syncPointId, Date maxEventDate, Date minEventDate,
                                  EventGroup.EventType eventType, String userEmailAddress,
                                  AccessPointManager accessPointManager, ApiHelper apiHelper, String machineId) {
        super(apiSession, HttpRequest.RequestPriority.NORMAL, apiHelper);

        this.userId = userId;
        this.includeAllEvents = includeAllEvents;
        this.includeMyEvents = includeMyEvents;
        this.accountId = accountId;
        this.syncPointId = syncPointId;
        this.maxEventDate = maxEventDate;
        this.minEventDate = minEventDate;
        this.eventType = eventType;
        this.userEmailAddress = userEmailAddress;
        this.accessPointManager = accessPointManager;
        this.machineId = machineId;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getBaseHeaders();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // Builds the URL from the session base joined with "sync/newsfeed_user.svc/" and the user
        // id.
        return helper.joinPaths(getSession().getUrl(), "sync/newsfeed_user.svc/" + this.userId);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        // A false value sends nothing at all, rather than an explicit false.
        if (this.includeAllEvents) {
            params.put("include", "all-events");
        }
        if (this.includeMyEvents  != null) {
            params.put("include_my_events", String.valueOf(this.includeMyEvents));
        }
        if (this.maxEventDate != null) {
            // Dates are sent as epoch milliseconds from Date.getTime, so a Date at 1000 ms becomes
            // the string "1000".
            params.put("max_event_date", String.valueOf(this.maxEventDate.getTime()));
        }
        if (this.minEventDate != null) {
            params.put("min_event_date", String.valueOf(this.minEventDate.getTime()));
        }
        if (this.syncPointId != null) {
            params.put("syncpoint_id", String.valueOf(this.syncPointId));
        }
        if (this.eventType != null) {
            // The event type is sent by its numeric id, not by its enum name.
            params.put("event_type", String.valueOf(this.eventType.id()));
        }
        if (this.userEmailAddress != null) {
            params.put("user_email_address", this.userEmailAddress);
        }
        if (this.machineId != null) {
            params.put("machine_id", this.machineId);
        }

        return params;
    }

    public Map<String, String> getBaseHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected List<EventGroup> parseResponse(String response, Header[] responseHeaders) throws HttpResponseException
    {
        try {

            // The body must be a JSON array; anything else throws a JSONException that is
            // converted at the end.
            JSONArray array = new JSONArray(response);

            List<EventGroup> eventGroups = new ArrayList<>();

            for (int i = 0; i < array.length(); i++)
            {
                JSONObject eventJson = array.getJSONObject(i);

                int type = eventJson.getInt("Type");
                if (!EventGroup.EventType.isTypeSupported(type)) { // filter supported event types
                    Logger.debug("GetUserNewsFeedRequest", "Ignoring unsupported type: " + type);
                    continue;
                }
                EventGroup.EventType eventType = EventGroup.EventType.get(type);
                Date eventDate = new Date(eventJson.getLong("EventDate")); // java timestamp

                // sync points of type 9 are skipped
                JSONObject syncPointObj = eventJson.getJSONObject("SyncPoint");
                // optInt gives 0 when the sync point has no Type, so such entries are kept. Only
                // an explicit type 9 drops the whole event group.
                if ( syncPointObj.optInt("Type") != 9 ) {

                    // Id and Name are required; if either is missing, the entire response fails to
                    // parse.
                    long syncPointId = syncPointObj.getLong("Id");
                    String syncPointName = syncPointObj.getString("Name");

                    Long rootFolderId = null;
                    if (syncPointObj.has("RootFolderId")) {
                        rootFolderId = syncPointObj.getLong("RootFolderId");
                    }

                    boolean shared = syncPointObj.optBoolean("Shared", false);
                    // A missing Permission falls back to FenbezaAccessPointPermission.None, so
                    // asAccessPermission below is never called on null.
                    FenbezaAccessPointPermission permission = null;
                    if ( syncPointObj.has("Permission") ) {
                        permission = FenbezaAccessPointPermission.get(syncPointObj.getInt("Permission"));
                    } else {
                        permission = FenbezaAccessPointPermission.None;
                    }

                    String storageEndpoint = null;
                    if ( syncPointObj.has("StorageEndpointId") ) {
                        storageEndpoint = syncPointObj.getString("StorageEndpointId");
                    }

                    // Each owner field stays null unless both the Owner object and that field are
                    // present.
                    String ownerEmail = null;
                    String ownerFirstName = null;
                    String ownerLastName  = null;
                    if (syncPointObj.has("Owner")) {
                        JSONObject ownerObj = syncPointObj.getJSONObject("Owner");
                        if (ownerObj.has("EmailAddress"))
                            ownerEmail = ownerObj.getString("EmailAddress");
                        if (ownerObj.has("FirstName")) {
                            ownerFirstName  = ownerObj.getString("FirstName");
                        }
                        if (ownerObj.has("LastName")) {
                            ownerLastName  = ownerObj.getString("LastName");
                        }
                    }

                    boolean isSubscribed;
                    try{
                          // An EndpointNotValidException counts as "not followed" instead of
                          // failing the parse.
                          isSubscribed = this.accessPointManager.isAccessPointFollowed(this.accountId, syncPointId);
                    } catch (EndpointNotValidException e){
                        isSubscribed = false;
                    }

                    // we don't get information about security policies etc. from webapi -> create dummy policy
                    FenbezaAccessPointPolicy webPolicy = new FenbezaAccessPointPolicy(
                            Policy.RemoteWipeSyncpointPolicy.Unknown,
                            Policy.ShareLinkPolicy.Unknown,
                            Policy.ShareLinkPasswordProtectedPolicy.Unknown,
                            Policy.ShareLinkPasswordComplexityPolicy.Unknown,
                            Policy.Companion.getUNKNOWN_MIN_SHARE_LINK_PASSWORD_LENGTH(),
                            Policy.ShareLinkExpirationPolicy.Unknown,
                            Policy.Companion.getUNKNOWN_SHARE_LINK_EXPIRE_IN_DAYS(),
                            Policy.SharedFolderResharingPolicy.Unknown,
                            Policy.StoragePasswordPolicy.Unknown,
                            Policy.StoragePasswordComplexityPolicy.Unknown,
                            Policy.PasswordComplexityOptions.Unknown.getId(),
                            Policy.Companion.getUNKNOWN_MIN_SHARE_LINK_PASSWORD_LENGTH(),
                            Policy.Companion.getUNKNOWN_MIN_SHARE_LINK_PASSWORD_LENGTH(),
                            Policy.WopiPolicy.Unknown);

                    FenbezaAccessPoint accessPoint = new FenbezaAccessPoint(syncPointId, syncPointName, rootFolderId,
                            shared, isSubscribed, storageEndpoint,
                            new FenbezaPermissionInfo(ownerEmail, ownerFirstName, ownerLastName,
                                                          permission.asAccessPermission()),
                            webPolicy, false, ResharingPermission.None);


                    // *** parse UserInfo
                    JSONObject userJson = eventJson.getJSONObject("User");
                    // The User object itself is required, but each of its fields is optional and
                    // falls back to null.
                    String userId = userJson.optString("Id", null);
                    String userFirstName = userJson.optString("FirstName", null);
                    String userLastName = userJson.optString("LastName", null);
                    String userEmail = userJson.optString("EmailAddress", null);
                    String userCompanyId = null;
                    String userCompanyName = null;
                    // Company id and name are filled only when Company is a JSON object. A missing
                    // or non-object value leaves both null.
                    if (userJson.optJSONObject("Company") != null) {
                        JSONObject companyJson = userJson.optJSONObject("Company");
                        userCompanyId = companyJson.optString("Id");
                        userCompanyName = companyJson.optString("Name");
                    }
                    UserInfo userInfo = new UserInfo(userId, userFirstName, userLastName, userEmail, userCompanyId, userCompanyName);

                    // *** parse MachineInfo
                    List<EventGroupFileInfo> files;
                    List<EventGroupFolderInfo> folders;

                    JSONObject machineJson = eventJson.getJSONObject("Machine");
                    // Machine, with its Id and Name, is required for every kept event.
                    String machineId = machineJson.getString("Id");
                    String machineName = machineJson.getString("Name");
                    EventGroupMachineInfo machineInfo = new EventGroupMachineInfo(machineId, machineName);
                    // *** parse Files and Folders info

                    JSONArray filesJson = eventJson.getJSONArray("Files");
                    // The Files key is required. An empty array yields a null list rather than an
                    // empty one, and Folders below follows the same rule.
                    if (filesJson.length() > 0) {
                        files = new ArrayList<>();
                        for (int j = 0; j < filesJson.length(); j++) {
                            JSONObject fileObj = filesJson.getJSONObject(j);
                            String fVirtualPath = fileObj.optString("VirtualPath");
                            String fName = fileObj.getString("Filename");
                            long fLength = fileObj.getLong("Length");
                            // LatestVersionId and HasThumbnail are optional and default to 0 and
                            // false, while Filename and Length are required.
                            long fLastVersionId = fileObj.optLong("LatestVersionId");
                            boolean fHasThumbnail = fileObj.optBoolean("HasThumbnail");
                            // Every file in the group shares the group's eventType and the same
                            // UserInfo instance.
                            files.add(new EventGroupFileInfo(eventType, fVirtualPath, fName, fLength, fLastVersionId, fHasThumbnail, userInfo));
                        }
                    } else {
                        files = null;
                    }

                    JSONArray foldersJson = eventJson.getJSONArray("Folders");
                    if (foldersJson.length() > 0) {
                        folders = new ArrayList<>();
                        for (int j = 0; j < foldersJson.length(); j++) {
                            JSONObject folderObj = foldersJson.getJSONObject(j);
                            String fVirtualPath = folderObj.optString("VirtualPath");
                            // The separator is appended so that the name can be matched against
                            // the path's tail. For example, with a "/" separator, the path "a/b/"
                            // and name "b" give fName "b/" and the path "a/".
                            String fName = folderObj.getString("Name") + VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.FenbezaPath);
                            // strip the folder's own name from its path
                            if (fVirtualPath.endsWith(fName))
                                fVirtualPath = fVirtualPath.substring(0, fVirtualPath.length() - fName.length());

                            // The first OldFolders entry is read again for every folder, so all
                            // folders in one group get the same previous name. It stays empty when
                            // OldFolders is absent or empty.
                            String prevFolderName = "";
                            if ( eventJson.has("OldFolders") ) {
                                JSONArray oldFoldersJson = eventJson.getJSONArray("OldFolders");
                                if ( oldFoldersJson.length() > 0 ) {
                                    prevFolderName = oldFoldersJson.getJSONObject(0).getString("Name");
                                }
                            }

                            folders.add(new EventGroupFolderInfo(eventType, fVirtualPath, fName, prevFolderName));
                        }
                    } else {
                        folders = null;
                    }
                    // EventsLeftOutCount is required and is passed through unchanged to the
                    // EventGroup.
                    int eventsLeftOutCount = eventJson.getInt("EventsLeftOutCount");

                    EventGroup newEvent = new EventGroup(eventDate, this.accountId, accessPoint, userInfo, machineInfo, files, folders, eventsLeftOutCount);

                    eventGroups.add(newEvent);
                }
            }
            // Groups keep server order. The list is empty rather than null when every entry was
            // filtered out.
            return eventGroups;
        } catch (JSONException e) {
            // The JSON error becomes an HttpResponseException with status code 0 and a fixed
            // message, and the original exception is not attached.
            throw new HttpResponseException(0, "Wrong format of server response!");
        }
    }
}
