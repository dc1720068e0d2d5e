/*
 * Builds an authenticated DELETE that removes the given users and groups from one sync point. The
 * body is a JSON array with one ParticipantInfo per model. Each entry names a group by id or a
 * user by email and gets the None permission. syncPointId, resharingAllowed and the invite note
 * stay null, so they are omitted. The response body is ignored.
 */
package com.fenbeza.android.webapi.requests.files.share;

import com.google.gson.Gson;
import com.fenbeza.android.activities.sharing.sharefolder.ParticipantModel;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPermission;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpDeleteRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RemoveSyncpointParticipantsRequest extends HttpDeleteRequest<Boolean> implements AuthSessionEnabledRequest {
    private final long syncPointId;
    private final List<ParticipantModel> participants;

    public RemoveSyncpointParticipantsRequest(Session session, long syncPointId, List<ParticipantModel> participants, ApiHelper apiHelper) {
        super(session, HttpRequest.RequestPriority.NORMAL, apiHelper);
        this.syncPointId = syncPointId;
        this.participants = participants;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Starts from the session's request headers, then adds or replaces the JSON content type
        // and accept headers.
        final Map<String, String> headers = getDefaultHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        // Locale.ENGLISH keeps %d in ASCII digits; for syncPointId 42 the path under the session
        // URL ends in syncpoint_participants.svc/42/participants.
        return helper.joinPaths(getSession().getUrl(), String.format(Locale.ENGLISH, "syncpoint/syncpoint_participants.svc/%d/participants", syncPointId));
    }

    @Override
    protected HttpEntity getRequestEntity() {
        List<ParticipantInfo> participantsData = new ArrayList<>();
        for (ParticipantModel participant : participants) {
            final ParticipantInfo participantInfo = new ParticipantInfo();
            participantsData.add(participantInfo);

            // Exactly one of group or user is set per entry, so the other stays null and Gson
            // leaves it out.
            if (participant.isGroup()) {
                participantInfo.group = new ParticipantInfo.Group(participant.getId());
            } else {
                participantInfo.user = new ParticipantInfo.User(participant.getEmail());
            }

            participantInfo.permission = FenbezaAccessPointPermission.None.id();
        }
        return createStringEntity(new Gson().toJson(participantsData));
    }

    public Map<String, String> getDefaultHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Boolean parseResponse(String response, Header[] headers) {
        return true;
    }
}
