/*
 * Fetches the shareable links of one sync point with their download history, turns each record
 * into a DetailedShareableLink and reconciles the result with the link state kept in a
 * SharedLinkRepository. parseResponse reads the stored state first. For each record it then builds
 * the link, the file, the recipient list and the per-user usage entries, merging repeated
 * downloads through the inner map class. After the loop it deletes stored links missing from the
 * reply, saves changed download counts and stores links seen for the first time, so each parse
 * also writes to the repository.
 */
package com.fenbeza.android.webapi.requests.shareablelinks;

import com.fenbeza.android.FenbezaApplication;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.preferences.NewsfeedPreferences;
import com.fenbeza.android.sync.filesystem.SharedLinkRepository;
import com.fenbeza.android.sync.filesystem.models.EndpointState;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink;
import com.fenbeza.android.webapi.models.syncp.FileInfo;
import com.fenbeza.android.webapi.models.syncp.LinkUsageInfo;
import com.fenbeza.android.webapi.models.syncp.ShareableLink;
import com.fenbeza.android.webapi.models.syncp.UserInfo;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class GetListOfShareableLinkRequest extends HttpGetRequest<List<DetailedShareableLink>> implements AuthSessionEnabledRequest {

    /**
     * Used as the key for the repository lookups and stored on each result; the SyncPointId parsed
     * inside the loop is a separate local that shadows this field.
     */
    private final int syncPointId;
    private final SharedLinkRepository linkStateStore;

    public GetListOfShareableLinkRequest(final int syncPointId, final Session session, final ApiHelper apiHelper, SharedLinkRepository linkStateStore) {
        super(session, HttpRequest.RequestPriority.NORMAL, apiHelper);
        this.syncPointId = syncPointId;
        this.linkStateStore = linkStateStore;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = getDefaultHeaders();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        return helper.joinPaths(getSession().getUrl(), "syncpoint/links.svc/");
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // This parameter goes with every listing request, and parseResponse requires a Downloads
        // array in each record.
        params.put("include", "downloadHistory");
        return params;
    }

    public Map<String, String> getDefaultHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected List<DetailedShareableLink> parseResponse(String responseBody, Header[] responseHeaders) throws HttpResponseException {
        try {
            final List<DetailedShareableLink> result = new ArrayList<>();
            final JSONArray data = new JSONArray(responseBody);

            // Holds the known links of this sync point, keyed by token. Entries are removed as
            // their tokens are matched, so whatever remains after the loop is a stored link that
            // was absent from this reply.
            final Map<String, EndpointState> sharedLinksState = linkStateStore.getSharedLinksMap(syncPointId);
            List<DetailedShareableLink> updateSharedLinksState = new ArrayList<>();
            List<DetailedShareableLink> newSharedLinksState = new ArrayList<>();

            for (int index = 0; index < data.length(); ++index) {
                final JSONObject record = data.getJSONObject(index);

                final String token = record.getString("Token");
                final String landingPageUrl = record.getString("LandingPageUrl");
                final String downloadUrl = record.getString("DownloadUrl");
                // This local shadows the syncPointId field and is null when the key is absent.
                final Long syncPointId = record.has("SyncPointId") ? record.getLong("SyncPointId") : null;
                final String virtualPath = record.has("VirtualPath") ? record.getString("VirtualPath") : null;
                final ShareableLink link = new ShareableLink(token, landingPageUrl, downloadUrl, syncPointId, virtualPath);

                // The policy ids and the message are optional and default to 0 and null.
                final int shareLinkPolicy = record.has("ShareLinkPolicy") ? record.getInt("ShareLinkPolicy") : 0;
                final int passwordProtectPolicy = record.has("PasswordProtectPolicy") ? record.getInt("PasswordProtectPolicy") : 0;

                final String message = record.has("Message") ? record.getString("Message") : null;

                String sharedDateUtc = record.getString("SharedDateUtc");
                // Accepts both a plain millisecond number and the "/Date(ms)/" form. Example:
                // "/Date(1000)/" is stripped to "1000" and read as 1000 ms after the epoch.
                if (sharedDateUtc.contains("Date")) {
                    sharedDateUtc = sharedDateUtc.replace("/Date(", "").replace(")/", "");
                }
                final Date sharedDateTime = new Date(Long.parseLong(sharedDateUtc));
                final int numDownloads = record.has("NumDownloads") ? record.getInt("NumDownloads") : 0;

                final JSONObject fileRecord = record.getJSONObject("File");
                final String fileName = fileRecord.getString("Filename");
                final long fileId = fileRecord.getLong("FileId");
                final long latestVersionId = fileRecord.getLong("LatestVersionId");
                // optBoolean makes HasThumbnail false when it is absent, while Filename, FileId
                // and LatestVersionId are required.
                final boolean hasThumbnail = fileRecord.optBoolean("HasThumbnail");
                final FileInfo file = new FileInfo(fileName, fileId, latestVersionId, hasThumbnail);


                final List<UserInfo> recipients = new ArrayList<>();
                // Users is required, even if empty. Each entry keeps null for a missing id, name
                // or email, and its company fields stay null unless a Company object is present.
                final JSONArray usersExpand = record.getJSONArray("Users");
                for (int usersIndex = 0; usersIndex < usersExpand.length(); ++usersIndex) {
                    final JSONObject userRecord = usersExpand.getJSONObject(usersIndex);

                    final String id = userRecord.optString("Id", null);
                    final String firstName = userRecord.optString("FirstName", null);
                    final String lastName = userRecord.optString("LastName", null);
                    final String emailAddress = userRecord.optString("EmailAddress", null);
                    String companyId = null;
                    String companyName = null;
                    // optString without a fallback gives "" for a missing company Id or Name,
                    // unlike the null fallbacks used for the user fields.
                    if (userRecord.optJSONObject("Company") != null) {
                        final JSONObject company = userRecord.optJSONObject("Company");
                        companyId = company.optString("Id");
                        companyName = company.optString("Name");
                    }
                    recipients.add(new UserInfo(id, firstName, lastName, emailAddress, companyId, companyName));
                }

                // use map internal class and initialize it with values from Downloads
                LinkUsageByUserIdCollection linkUsageByUserInfoData = new LinkUsageByUserIdCollection();
                // Each download record becomes one usage entry with count 1, keyed by its user's
                // Id. A record with no User object, or with no Id, goes in unkeyed and stays
                // separate.
                final JSONArray downloadsExpand = record.getJSONArray("Downloads");
                for (int downloadsIndex = 0; downloadsIndex < downloadsExpand.length(); ++downloadsIndex) {

                    LinkUsageInfo lsiRecord;
                    final JSONObject downloadsRecord = downloadsExpand.getJSONObject(downloadsIndex);
                    String emptyUserKey = null;
                    String id = null;
                    String firstName = null;
                    String lastName = null;
                    String emailAddress = null;
                    if (downloadsRecord.optJSONObject("User") != null) {
                        final JSONObject user = downloadsRecord.optJSONObject("User");
                        id = user.optString("Id", null);
                        firstName = user.optString("FirstName", null);
                        lastName = user.optString("LastName", null);
                        emailAddress = user.optString("EmailAddress", null);
                        // Holds the same value as id and serves as the merge key, so two downloads
                        // by one user collapse into one entry.
                        emptyUserKey = user.optString("Id", null);
                    }

                    String companyId = null;
                    String companyName = null;
                    if (downloadsRecord.optJSONObject("Company") != null) {
                        final JSONObject company = downloadsRecord.optJSONObject("Company");
                        companyId = company.optString("Id");
                        companyName = company.optString("Name");
                    }

                    UserInfo recipient = new UserInfo(id, firstName, lastName, emailAddress, companyId, companyName);

                    String downloadUtcDate = downloadsRecord.getString("DownloadDateUtc");
                    if (downloadUtcDate.contains("Date")) {
                        downloadUtcDate = downloadUtcDate.replace("/Date(", "").replace(")/", "");
                    }
                    // Uses the same plain-or-"/Date(ms)/" handling as SharedDateUtc above.
                    Date lastDownloadDate = new Date(Long.parseLong(downloadUtcDate));

                    String city = "";
                    String country = "";
                    // A missing GeoLocation leaves city and country as empty strings, while the
                    // anonymous remainder entry below uses null for both.
                    if (downloadsRecord.has("GeoLocation")) {
                        final JSONObject geoLocation = downloadsRecord.optJSONObject("GeoLocation");
                        city = geoLocation.optString("City");
                        country = geoLocation.optString("Country");
                    }
                    lsiRecord = new LinkUsageInfo(recipient, 1, lastDownloadDate, country, city);
                    linkUsageByUserInfoData.put(emptyUserKey, lsiRecord);
                }

                // compare downloads array and number of downloads
                if (downloadsExpand.length() < numDownloads) {
                    // The unattributed remainder becomes one anonymous entry dated at the share
                    // time. Example: NumDownloads 5 with two download records gives an anonymous
                    // count of 3.
                    LinkUsageInfo anonymousLinkUsageInfo = new LinkUsageInfo(
                            new UserInfo(null, "", "", "", "", ""), numDownloads - downloadsExpand.length(), sharedDateTime, null, null);
                    linkUsageByUserInfoData.put(null, anonymousLinkUsageInfo);
                }

                // The list holds keyed entries in HashMap order followed by unkeyed entries in
                // insertion order, so it does not follow the server's order.
                List<LinkUsageInfo> linkUsageData = linkUsageByUserInfoData.toList();

                // The explicit this.syncPointId picks the int field rather than the parsed local,
                // and the follow-all preference is read once for each record.
                final DetailedShareableLink value = new DetailedShareableLink(link, this.syncPointId, numDownloads, sharedDateTime,
                        message, file, shareLinkPolicy, passwordProtectPolicy, recipients, linkUsageData,
                        NewsfeedPreferences.isFollowAllState(FenbezaApplication.getAppContext()));
                result.add(value);
                // check if notification has already generated -> update database if needed
                if (!sharedLinksState.isEmpty()) {
                    if (sharedLinksState.containsKey(link.getToken())) {
                        // The stored state value is compared with numDownloads. Example: stored 2
                        // and now 3 queues an update, while stored 3 and now 3 does not.
                        if (numDownloads != sharedLinksState.get(link.getToken()).getState()) {
                            updateSharedLinksState.add(value);
                        }
                        value.setFollowedFlag(sharedLinksState.get(link.getToken()).getEnabled());
                        sharedLinksState.remove(link.getToken());
                    } else {
                        newSharedLinksState.add(value);
                    }
                } else {
                    newSharedLinksState.add(value);
                }
            }

            // Runs after the loop, so every removal made there is already done. The repository
            // calls run in the order delete, update, insert, each only when its set is non-empty.
            if (!sharedLinksState.isEmpty()) {
                this.linkStateStore.deleteSharedLinks(syncPointId, sharedLinksState.keySet());
            }
            if (!updateSharedLinksState.isEmpty()) {
                this.linkStateStore.saveSharedLinksCounting(updateSharedLinksState);
            }
            if (!newSharedLinksState.isEmpty()) {
                this.linkStateStore.saveSharedLinks(newSharedLinksState);
            }

            return result;
        } catch (JSONException e) {
            // A malformed body, or a missing or mistyped required field, becomes an
            // HttpResponseException with status 0.
            throw new HttpResponseException(0, "Unable to retrieve shared link information.");
        }
    }

    /**
     * Merges download usage by user Id. Keyed entries live in the map itself, and unkeyed ones
     * live in a side list that toList appends after them.
     */
    private class LinkUsageByUserIdCollection extends HashMap<String, LinkUsageInfo> {
        private static final long serialVersionUID = -8456396342074775679L;

        /**
         * Holds the entries put with a null or empty key, one element for each put and never
         * merged.
         */
        private final LinkedList<LinkUsageInfo> anonymousLinkUsageList_ = new LinkedList<>();

        public LinkUsageByUserIdCollection() {

        }

        @Override
        public int size() {
            // Counts keyed and anonymous entries together. This is the number of merged entries,
            // not of download records.
            return super.size() + anonymousLinkUsageList_.size();
        }

        public List<LinkUsageInfo> toList() {
            ArrayList<LinkUsageInfo> linkUsageList = new ArrayList<LinkUsageInfo>(super.values());
            linkUsageList.addAll(anonymousLinkUsageList_);
            return linkUsageList;
        }

        @Override
        public synchronized LinkUsageInfo put(String key, LinkUsageInfo value) {
            // A null or "" key bypasses the map and is appended to the side list, so each
            // anonymous download keeps its own entry; null is returned because there is no
            // previous value.
            if (key == null || key.equals("")) {
                anonymousLinkUsageList_.add(value);
                return null;
            }
            LinkUsageInfo previousValue = get(key);
            if (previousValue == null) {
                super.put(key, value);
                return null;
            }
            // On a repeated key the counts are summed, and whichever entry has the later download
            // date is kept with the sum. Example: stored count 1 dated T1 and new count 1 dated
            // T2, later than T1, stores the new entry with count 2 and returns the old one. When
            // the dates are equal, the new entry wins.
            int numDownloads = value.getNumDownloads() + previousValue.getNumDownloads();
            if (!previousValue.getLastDownloadDate().after(value.getLastDownloadDate())) {
                value.setNumDownloads(numDownloads);
                super.put(key, value);
                return previousValue;
            }
            // The stored entry is newer, so it stays in place with the summed count and is
            // returned, and the new value is dropped.
            previousValue.setNumDownloads(numDownloads);
            return previousValue;
        }
    }
}
