package com.fenbeza.android.webapi.requests.files;

import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.CompanyUser;
import com.fenbeza.android.webapi.models.syncp.Participant;
import com.fenbeza.android.webapi.models.syncp.ParticipantOriginalPermission;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPermission;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFenbezaAccessPointParticipantsRequest extends HttpGetRequest<List<Participant>> implements AuthSessionEnabledRequest {
    private final long accessPointId;

    public GetFenbezaAccessPointParticipantsRequest(Session session, long accessPointId, ApiHelper helper) {
        super(session, HttpRequest.RequestPriority.NORMAL, helper);
        this.accessPointId = accessPointId;
    }

    @Override
    protected Map<String, String> getHeaders() {
        final Map<String, String> headers = getSessionHeaders();
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // Locale.ENGLISH keeps the id as ASCII digits whatever the device locale.
        return helper.joinPaths(getSession().getUrl(), String.format(Locale.ENGLISH, "syncpoint/syncpoint.svc/%d", accessPointId));
    }

    @Override
    protected Map<String, String> getParams() {
        final Map<String, String> params = new HashMap<>();
        params.put("include", "participants");
        return params;
    }

    public Map<String, String> getSessionHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected ArrayList<Participant> parseResponse(String response, Header[] headers) throws HttpResponseException {
        final ArrayList<Participant> participants;
        try {
            final JSONObject syncpointObj = new JSONObject(response);
            participants = parseParticipants(syncpointObj);
        } catch (JSONException e) {
            throw new HttpResponseException(0, "Wrong format of server response: " + e.getMessage());
        }
        return participants;
    }

    /**
     * Returns an empty list when Participants is absent. Entries with neither User nor Group are
     * dropped silently.
     */
    private ArrayList<Participant> parseParticipants(JSONObject jsonObject) throws JSONException {
        final ArrayList<Participant> participants = new ArrayList<>();

        if (jsonObject.has("Participants")) {
            final JSONArray participantsArray = jsonObject.getJSONArray("Participants");
            for (int i = 0; i < participantsArray.length(); i++) {
                final JSONObject participantObject = participantsArray.getJSONObject(i);
                // A missing Permission maps to None, and so does each missing folder Permission
                // below.
                final FenbezaAccessPointPermission permissionValue = FenbezaAccessPointPermission.get(participantObject.optInt("Permission", FenbezaAccessPointPermission.None.id()));
                // Only the text "True", in any case, gives true. A JSON boolean true also passes
                // because optString renders it as "true". A missing or any other value gives
                // false.
                final boolean isExplicit = "True".equalsIgnoreCase(participantObject.optString("IsExplicit", ""));

                final List<ParticipantOriginalPermission> originalPermissions = new ArrayList<>();
                if (participantObject.has("OriginalPermissions")) {
                    final JSONArray originalPermissionsArray = participantObject.optJSONArray("OriginalPermissions");
                    for (int j = 0; j < originalPermissionsArray.length(); j++) {
                        final JSONObject originalPermissionObject = originalPermissionsArray.getJSONObject(j);
                        // ParentFolderPath is required, and a missing one fails the whole
                        // response.
                        final String folderPath = originalPermissionObject.getString("ParentFolderPath");
                        final FenbezaAccessPointPermission folderPermission = FenbezaAccessPointPermission.get(originalPermissionObject.optInt("Permission", FenbezaAccessPointPermission.None.id()));
                        originalPermissions.add(new ParticipantOriginalPermission(folderPath, folderPermission));
                    }
                }

                if (participantObject.has("User") || participantObject.has("Group")) {
                    // id and emailAddress stay null unless the User or Group block fills them. The
                    // names default to empty.
                    String id = null;
                    String emailAddress = null;
                    String firstName = "";
                    String lastName = "";
                    if (participantObject.has("User")) {
                        final JSONObject userJsonObject = participantObject.getJSONObject("User");
                        id = userJsonObject.optString("Id", "");
                        // Without a default, a missing EmailAddress comes back as an empty string,
                        // not null.
                        emailAddress = userJsonObject.optString("EmailAddress");
                        firstName = userJsonObject.optString("FirstName", "");
                        lastName = userJsonObject.optString("LastName", "");
                    }

                    // When both User and Group are present, Group wins for id and emailAddress.
                    // The first and last names keep the User values. For groups the email field
                    // carries the group Name.
                    final boolean isGroup = participantObject.has("Group");
                    if (participantObject.has("Group")) {
                        final JSONObject groupJsonObject = participantObject.getJSONObject("Group");
                        id = groupJsonObject.optString("Id", "");
                        emailAddress = groupJsonObject.optString("Name");
                    }

                    final boolean resharingAllowed = participantObject.optBoolean("ResharingAllowed", false);
                    // A missing ParticipantResharingPolicy passes 0 to fromId.
                    final Policy.SharedFolderResharingPolicy resharePolicy = Policy.SharedFolderResharingPolicy.Companion.fromId(participantObject.optInt("ParticipantResharingPolicy", 0));
                    final JSONObject inviterObj = participantObject.optJSONObject("Inviter");
                    final CompanyUser inviter;
                    if (inviterObj != null) {
                        // Inviter is optional, but when present its Id and EmailAddress are
                        // required. A missing one fails the whole response.
                        final String inviterId = inviterObj.getString("Id");
                        final String inviterEmailAddress = inviterObj.getString("EmailAddress");
                        final String inviterFirstName = inviterObj.optString("FirstName", "");
                        final String inviterLastName = inviterObj.optString("LastName", "");
                        inviter = new CompanyUser(inviterId, inviterEmailAddress, inviterFirstName, inviterLastName);
                    } else {
                        inviter = null;
                    }

                    final Participant participant = new Participant(id, emailAddress, firstName, lastName, permissionValue,
                            resharingAllowed, resharePolicy, inviter, isExplicit, isGroup,
                            originalPermissions.isEmpty() ? null : originalPermissions.toArray(new ParticipantOriginalPermission[0])
                    );
                    participants.add(participant);
                }
            }
            return participants;
        }
        return participants;
    }

}
