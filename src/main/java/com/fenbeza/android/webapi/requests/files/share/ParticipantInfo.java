/*
 * Gson data object for one share participant as sent to the participants service; a caller sets
 * either user or group, and fields left null are left out of the JSON.
 */
package com.fenbeza.android.webapi.requests.files.share;

import com.google.gson.annotations.SerializedName;

public class ParticipantInfo {
    /**
     * A primitive int, so it is always written, as 0 if never set.
     */
    @SerializedName("Permission")
    public int permission;

    @SerializedName("User")
    public User user;

    // Group will be serialized only if it's not null.
    @SerializedName("Group")
    public Group group;

    @SerializedName("SyncPointId")
    Long syncPointId;

    @SerializedName("ResharingAllowed")
    Boolean resharingAllowed;

    @SerializedName("SharingInviteNote")
    public String sharingInviteNote;

    public static class User {
        @SerializedName("EmailAddress")
        String emailAddress;

        public User() {

        }

        public User(String emailAddress) {
            this.emailAddress = emailAddress;
        }
    }

    public static class Group {
        @SerializedName("Id")
        String id;

        public Group() {

        }

        public Group(String groupId) {
            this.id = groupId;
        }
    }
}
