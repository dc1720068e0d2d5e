package com.fenbeza.android.webapi.models.syncp;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * The class represents a participant with its access permission.
 */
public class Participant extends CompanyUser implements Serializable {

    /**
     * Participant is Serializable. Incompatible field changes need a new value here, or instances
     * serialized earlier will fail to read.
     */
    private static final long serialVersionUID = 1L;

    private final FenbezaAccessPointPermission permission_;

    private final CompanyUser inviter_;

    private final boolean isResharingAllowed_;

    private final Policy.SharedFolderResharingPolicy participantResharingPolicy_;

    private final boolean isExplicit_;

    private final ParticipantOriginalPermission[] participantOriginalPermissions_;

    private final boolean isGroup_;

    /**
     * Creates an instance of the participant class.
     *
     * @param email_                       The e-mail address of the participant.
     * @param firstName_                   The first name of the participant.
     * @param lastName_                    The last name of the participant.
     * @param permission_                  The permission of the participant.
     * @param isResharingAllowed_          Is resharing allowed for the participant.
     * @param participantResharingPolicy_  The SharedFolderResharingPolicy of the participant.
     */
    public Participant(final String email_,
                       final String firstName_,
                       final String lastName_,
                       final FenbezaAccessPointPermission permission_,
                       final boolean isResharingAllowed_,
                       final Policy.SharedFolderResharingPolicy participantResharingPolicy_) {
        // No id, not a group and no inviter, so the result reports isOwner() true. isExplicit is
        // false and the original permissions are null.
        this(null, email_, firstName_, lastName_, permission_, isResharingAllowed_,
                participantResharingPolicy_, false, null);
    }

    /**
     * Creates an instance of the participant class.
     *
     * @param email_                       The e-mail address of the participant.
     * @param firstName_                   The first name of the participant.
     * @param lastName_                    The last name of the participant.
     * @param permission_                  The permission of the participant.
     * @param isResharingAllowed_          Is resharing allowed for the participant.
     * @param isGroup_                     Is the participant a group.
     * @param participantResharingPolicy_  The SharedFolderResharingPolicy of the participant.
     */
    public Participant(final String email_,
                       final String firstName_,
                       final String lastName_,
                       final FenbezaAccessPointPermission permission_,
                       final boolean isResharingAllowed_,
                       final boolean isGroup_,
                       final Policy.SharedFolderResharingPolicy participantResharingPolicy_) {
        // Same defaults as the constructor above apart from isGroup_. The result is still an owner
        // because the inviter is null.
        this(null, email_, firstName_, lastName_, permission_, isResharingAllowed_,
            participantResharingPolicy_, isGroup_, null);
    }

    /**
     * Creates an instance of the participant class.
     *
     * @param id_                          Id of the participant.
     * @param email_                       The e-mail address of the participant.
     * @param firstName_                   The first name of the participant.
     * @param lastName_                    The last name of the participant.
     * @param permission_                  The permission of the participant.
     * @param isResharingAllowed_          Is resharing allowed for the participant.
     * @param isGroup_                     Is the participant a group.
     * @param participantResharingPolicy_  The SharedFolderResharingPolicy of the participant.
     * @param inviter_                     The inviter of the participant.
     */
    public Participant(String id_,
                        final String email_,
                        final String firstName_,
                        final String lastName_,
                        final FenbezaAccessPointPermission permission_,
                        final boolean isResharingAllowed_,
                        final Policy.SharedFolderResharingPolicy participantResharingPolicy_,
                        final boolean isGroup_,
                        final CompanyUser inviter_) {
        // isExplicit is false and the original permissions array is null.
        this (id_, email_, firstName_, lastName_, permission_, isResharingAllowed_,
            participantResharingPolicy_, inviter_, false, isGroup_, null);
    }

    /**
     * Creates an instance of the participant class.
     *
     * @param id_                          Id of the participant.
     * @param email_                       The e-mail address of the participant.
     * @param firstName_                   The first name of the participant.
     * @param lastName_                    The last name of the participant.
     * @param permission_                  The permission of the participant.
     * @param isResharingAllowed_          Is resharing allowed for the participant.
     * @param isGroup_                     Is the participant a group.
     * @param participantResharingPolicy_  The SharedFolderResharingPolicy of the participant.
     * @param inviter_                     The inviter of the participant.
     * @param isExplicit_                  Is the participant explicit.
     * @param participantOriginalPermissions_ Original permissions of the participant.
     */
    public Participant(String id_,
                       final String email_,
                       final String firstName_,
                       final String lastName_,
                       final FenbezaAccessPointPermission permission_,
                       final boolean isResharingAllowed_,
                       final Policy.SharedFolderResharingPolicy participantResharingPolicy_,
                       final CompanyUser inviter_,
                       final boolean isExplicit_,
                       final boolean isGroup_,
                       final ParticipantOriginalPermission[] participantOriginalPermissions_) {
        // The permissions array is kept as given, not copied, and the getter returns that same
        // array. Changes made by either side are visible to the other.
        super(id_, email_, firstName_, lastName_);
        this.permission_ = permission_;
        this.inviter_ = inviter_;
        this.isResharingAllowed_ = isResharingAllowed_;
        this.participantResharingPolicy_ = participantResharingPolicy_;
        this.isExplicit_ = isExplicit_;
        this.participantOriginalPermissions_ = participantOriginalPermissions_;
        this.isGroup_ = isGroup_;
    }

    /**
     * @return  Is the participant group
     */
    public boolean isGroup() {
        return isGroup_;
    }

    /**
     * @return  The inviter of this participant.
     */
    public CompanyUser getInviter() {
        return inviter_;
    }

    /**
     * @return  Returns an array of original permissions of this participant.
     */
    public ParticipantOriginalPermission [] getParticipantOriginalPermissions() {
        return participantOriginalPermissions_;
    }

    /**
     * @return  Returns the SharedFolderResharingPolicy of this participant.
     */
    public Policy.SharedFolderResharingPolicy getParticipantResharingPolicy() {
        return participantResharingPolicy_;
    }

    /**
     * @return Returns the access point permission of this participant.
     */
    public FenbezaAccessPointPermission getPermission() {
        return permission_;
    }

    /**
     * @return  True if participant is explicit.
     */
    public boolean isExplicit() {
        return isExplicit_;
    }

    /**
     * @return  True if resharing is allowed for this participant.
     */
    public boolean isResharingAllowed() {
        return isResharingAllowed_;
    }

    /**
     * Lists only the identity fields; permission, inviter and the flags are left out.
     */
    @Override
    public String toString() {
        return "Participant{"
                + "email: "
                + getEmail()
                + " First: "
                + getFirstName()
                + " Last: "
                + getLastName()
                + " ID: "
                + getId()
                +
                "}";
    }

    /**
     * @return  True if this participant is editor.
     */
    public boolean isEditor() {
        // Only ReadWrite counts; any other permission, or null, gives false.
        return permission_ == FenbezaAccessPointPermission.ReadWrite;
    }

    /**
     * @return  True if this participant is reader.
     */
    public boolean isReader() {
        // Only ReadOnly counts, so a participant can be neither editor nor reader.
        return permission_ == FenbezaAccessPointPermission.ReadOnly;
    }

    /**
     * @return  True if this participant is the owner.
     *
     * The owner has no inviter.
     */
    public boolean isOwner() {
        // Depends only on the inviter being null, so every participant built without an inviter
        // reports as owner.
        return inviter_ == null;
    }

    /**
     * final, so subclasses cannot change it. super.equals checks the inherited fields first.
     * other.canEqual(this) lets the other object decline, which keeps equality symmetric with
     * types that narrow canEqual.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Participant)) {
            return false;
        }
        boolean result = super.equals(obj);
        if (!result) {
            return false;
        }
        Participant other = (Participant) obj;
        if (!other.canEqual(this)) {
            return false;
        }
        if (isResharingAllowed_ != other.isResharingAllowed_) {
            return false;
        }
        if (isExplicit_ != other.isExplicit_) {
            return false;
        }
        if (permission_ != other.permission_) {
            return false;
        }
        if (!Objects.equals(inviter_, other.inviter_)) {
            return false;
        }
        if (participantResharingPolicy_ != other.participantResharingPolicy_) {
            return false;
        }
        if (isGroup_ != other.isGroup_) {
            return false;
        }

        // Arrays compare by content and order. Two null arrays are equal; null never equals a
        // non-null array.
        return Arrays.equals(participantOriginalPermissions_, other.participantOriginalPermissions_);
    }

    @Override
    public final int hashCode() {
        int temp;
        // permission_ must be non-null here, although equals accepts a null permission.
        temp = 31 * super.hashCode() + permission_.hashCode();
        temp = 31 * temp + (inviter_ != null ? inviter_.hashCode() : 0);
        temp = 31 * temp + (isResharingAllowed_ ? 1 : 0);
        temp = 31 * temp + (participantResharingPolicy_ != null
                ? participantResharingPolicy_.hashCode() : 0);
        temp = 31 * temp + (isExplicit_ ? 1 : 0);
        temp = 31 * temp + (isGroup_ ? 1 : 0);
        // Content-based, matching Arrays.equals above; a null array hashes to 0.
        temp = 31 * temp + Arrays.hashCode(participantOriginalPermissions_);
        return temp;
    }

    /**
     * Accepts any Participant, subclasses included.
     */
    @Override
    public boolean canEqual(Object other) {
        return other instanceof Participant;
    }
}
