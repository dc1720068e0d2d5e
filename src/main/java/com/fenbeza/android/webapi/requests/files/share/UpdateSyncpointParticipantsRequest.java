/*
 * Builds an authenticated POST that adds or updates participants of one sync point, using the same
 * participants URL as removal. Each Participant becomes a ParticipantInfo with the sync point id
 * and that participant's own permission, named by group id or user email. The invite note and the
 * resharing flag come from the constructor and apply to the whole request. They only decide which
 * optional fields reach the JSON. The response body is ignored.
 */
package com.fenbeza.android.webapi.requests.files.share;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.Participant;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpPostRequest;
import com.fenbeza.android.webapi.requests.HttpRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UpdateSyncpointParticipantsRequest extends HttpPostRequest<Boolean> implements AuthSessionEnabledRequest {
    private final long syncPointId;
    private final List<Participant> participants;
    private final String sharingInviteNote;
    private final boolean resharingAllowed;


    public UpdateSyncpointParticipantsRequest(Session session, long syncPointId, List<Participant> participants, String sharingInviteNote, boolean resharingAllowed,
            ApiHelper apiHelper) {
        super(session, HttpRequest.RequestPriority.NORMAL, apiHelper);
        this.syncPointId = syncPointId;
        this.participants = participants;
        this.sharingInviteNote = sharingInviteNote;
        this.resharingAllowed = resharingAllowed;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Session headers plus the JSON content type and accept headers; put replaces any session
        // values with the same names.
        final Map<String, String> headers = getDefaultHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        return headers;
    }

    @Override
    protected String getUrl() {
        return helper.joinPaths(getSession().getUrl(), String.format(Locale.ENGLISH, "syncpoint/syncpoint_participants.svc/%d/participants", syncPointId));
    }

    @Override
    protected HttpEntity getRequestEntity() {
        List<ParticipantInfo> participantsData = new ArrayList<>();
        for (Participant participant : participants) {
            final ParticipantInfo participantInfo = new ParticipantInfo();
            participantsData.add(participantInfo);

            if (participant.isGroup()) {
                participantInfo.group = new ParticipantInfo.Group(participant.getId());
            } else {
                participantInfo.user = new ParticipantInfo.User(participant.getEmail());
            }

            // syncPointId and resharingAllowed are package-private fields, reachable because this
            // class is in the same package as ParticipantInfo.
            participantInfo.syncPointId = syncPointId;

            participantInfo.permission = participant.getPermission().id();

            // When the request-wide flag is false the field stays null and is left out, rather
            // than sent as false; when true, each participant's own value is sent.
            if (resharingAllowed) {
                participantInfo.resharingAllowed = participant.isResharingAllowed();
            }

            // A null or empty note is not sent at all; otherwise the same note is copied onto
            // every entry.
            if (!TextUtils.isEmpty(sharingInviteNote)) {
                participantInfo.sharingInviteNote = sharingInviteNote;
            }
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
