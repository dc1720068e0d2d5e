/*
 * Creates a sub folder, inheriting CreateAccessPointRequest's POST URL, JSON headers and
 * first-element AccessPoint parsing, and overriding only the body. The body is a Gson-serialized
 * one-element array holding a RequestBody with the name, root folder id, parent id and participant
 * invitations. Each Participant becomes a ParticipantInfo keyed by email as either a group or a
 * user. Each one also gets its permission id and an optional invite note.
 */
package com.fenbeza.android.webapi.requests.files;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.Participant;
import com.fenbeza.android.webapi.requests.files.share.ParticipantInfo;

import cz.msebera.android.httpclient.HttpEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request to create a sub folder.
 */
public class CreateSubFolderRequest extends CreateAccessPointRequest {
    /**
     * Gson turns this into JSON, with SerializedName giving the keys; id is never assigned here,
     * and Gson by default leaves null fields out of the output.
     */
    private static class RequestBody {
        /** The Id of the sub folder being created. */
        @SerializedName("Id") String id;

        /** The name of the sub folder being created */
        @SerializedName("Name") String name;

        /** The id of the sub folder's root folder. */
        @SerializedName("RootFolderId") Long rootFolderId;

        /** The Id of the parent folder. */
        @SerializedName("Parent") Map<String, Long> parent;

        /** Participants to be invited to the sub folder */
        @SerializedName("Participants") List<ParticipantInfo> participants;
    }

    private final String name;
    private final long parentId;
    private final long rootFolderId;
    /**
     * Must not be null, because getRequestEntity calls size() on it; an empty list sends an empty
     * "Participants" array.
     */
    private List<Participant> participants;
    /**
     * Optional invite note copied onto every participant when it has text.
     */
    private String message;

    public CreateSubFolderRequest(final Session session,
                                  final String name,
                                  final long parentId,
                                  final long rootFolderId,
                                  final List<Participant> participants,
                                  final String message,
                                  ApiHelper helper) {
        // The name also goes to the parent as its access point name, though this class builds its
        // own body and does not use the parent's.
        super(session, name, helper);
        this.name = name;
        this.parentId = parentId;
        this.rootFolderId = rootFolderId;
        this.participants = participants;
        this.message = message;
    }

    @Override
    protected HttpEntity getRequestEntity() {
        final RequestBody rb = new RequestBody();

        rb.name = name;
        rb.rootFolderId = rootFolderId;
        // The parent is nested as an object {"Id": parentId} instead of a bare number.
        rb.parent = new HashMap<>();
        rb.parent.put("Id", parentId);

        // One ParticipantInfo per Participant, in the same order, with the list presized to that
        // count.
        final List<ParticipantInfo> piList = new ArrayList<>(participants.size());
        for (final Participant o : participants) {
            final ParticipantInfo pi = new ParticipantInfo();
            piList.add(pi);

            // Exactly one of group or user is set per entry, each built from the participant's
            // email.
            if (o.isGroup()) {
                pi.group = new ParticipantInfo.Group(o.getEmail());
            } else {
                pi.user = new ParticipantInfo.User(o.getEmail());
            }

            pi.permission = o.getPermission().id();

            // TextUtils.isEmpty is true for both null and "", so the note is added only when
            // message has characters.
            if (!TextUtils.isEmpty(message)) {
                pi.sharingInviteNote = message;
            }
        }

        rb.participants = piList;

        // Example shape:
        // [{"Name":"Docs","RootFolderId":7,"Parent":{"Id":3},"Participants":[{...}]}], wrapped in
        // a list to match the array the endpoint takes.
        final String json = new Gson().toJson(Arrays.asList(rb));
        return createStringEntity(json);
    }
}
