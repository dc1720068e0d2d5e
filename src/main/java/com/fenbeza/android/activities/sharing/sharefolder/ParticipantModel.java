/*
 * Holds one folder participant as a serializable snapshot with final fields: the user, who invited
 * them, their effective permission and their resharing settings. The static factories build it
 * from a Participant. When an original-permission record is given, the permission comes from that
 * record, and otherwise from the participant itself. Role and resharing queries are computed from
 * the stored fields on each call, so their answers stay fixed after construction.
 */
package com.fenbeza.android.activities.sharing.sharefolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenbeza.android.webapi.models.syncp.CompanyUser;
import com.fenbeza.android.webapi.models.syncp.Participant;
import com.fenbeza.android.webapi.models.syncp.ParticipantOriginalPermission;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPermission;

import java.io.Serializable;

public class ParticipantModel implements Serializable {
    private final CompanyUser user_;
    private final CompanyUser inviter_;
    private final FenbezaAccessPointPermission permission_;
    private final ParticipantOriginalPermission participantOriginalPermission_;
    private final boolean isResharingAllowed_;
    private final Policy.SharedFolderResharingPolicy participantResharingPolicy_;

    public ParticipantModel(FenbezaAccessPointPermission permission, CompanyUser user, CompanyUser inviter, boolean isResharingAllowed, Policy.SharedFolderResharingPolicy participantResharingPolicy, ParticipantOriginalPermission participantOriginalPermission) {
        permission_ = permission;
        user_ = user;
        inviter_ = inviter;
        isResharingAllowed_ = isResharingAllowed;
        participantResharingPolicy_ = participantResharingPolicy;
        participantOriginalPermission_ = participantOriginalPermission;
    }

    @NonNull
    public static ParticipantModel fromParticipantIncludingOriginalPermission(@NonNull Participant participant, @Nullable ParticipantOriginalPermission participantOriginalPermission) {
        // An original-permission record overrides the participant's own permission. The record is
        // also kept, which is what hasOriginalPermission later reports on.
        FenbezaAccessPointPermission permission = participantOriginalPermission == null ?
                participant.getPermission() : participantOriginalPermission.getAccessPointPermission();

        // The participant itself is stored as the user, and that is what lets isGroup recognise it
        // as a Participant later.
        return new ParticipantModel(permission,
                participant,
                participant.getInviter(),
                participant.isResharingAllowed(),
                participant.getParticipantResharingPolicy(),
                participantOriginalPermission);
    }

    @NonNull
    public static ParticipantModel fromParticipantWithoutOriginalPermission(@NonNull Participant participant) {
        return fromParticipantIncludingOriginalPermission(participant, null);
    }

    public String getEmail() {
        return user_.getEmail();
    }

    public String getFirstName() {
        return user_.getFirstName();
    }

    public String getId() {
        return user_.getId();
    }

    public CompanyUser getInviter() {
        return inviter_;
    }

    public String getLastName() {
        return user_.getLastName();
    }

    @Nullable
    public ParticipantOriginalPermission getParticipantOriginalPermission() {
        return participantOriginalPermission_;
    }

    public Policy.SharedFolderResharingPolicy getParticipantResharingPolicy() {
        return participantResharingPolicy_;
    }

    public FenbezaAccessPointPermission getPermission() {
        return permission_;
    }

    public CompanyUser getUser() {
        return user_;
    }

    public String getVisibleName() {
        return user_.getVisibleName();
    }

    public boolean hasOriginalPermission() {
        return participantOriginalPermission_ != null;
    }

    /**
     * A null permission makes both isEditor and isReader false. Any permission other than
     * ReadWrite or ReadOnly does the same.
     */
    public boolean isEditor() {
        return permission_ == FenbezaAccessPointPermission.ReadWrite;
    }

    /**
     * Only a user stored as a Participant instance can be a group. A plain CompanyUser always
     * gives false here.
     */
    public boolean isGroup() {
        return user_ instanceof Participant && ((Participant) user_).isGroup();
    }

    /**
     * Ownership is inferred only from having no inviter. A model built with a null inviter counts
     * as owner whatever its permission.
     */
    public boolean isOwner() {
        return inviter_ == null;
    }

    public boolean isReader() {
        return permission_ == FenbezaAccessPointPermission.ReadOnly;
    }

    public boolean isResharingAllowed() {
        return isResharingAllowed_;
    }

    /**
     * Because && binds tighter than ||, this reads: AllowAll, or ExternalEditorOnly together with
     * ReadWrite. For example, ExternalEditorOnly with ReadOnly gives false, and any other policy
     * or a null policy also gives false.
     */
    public boolean isResharingPolicyAllowsResharing() {
        return participantResharingPolicy_ == Policy.SharedFolderResharingPolicy.AllowAll
                || participantResharingPolicy_ == Policy.SharedFolderResharingPolicy.ExternalEditorOnly && isEditor();
    }
}
