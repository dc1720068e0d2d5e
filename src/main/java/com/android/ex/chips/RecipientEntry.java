package com.android.ex.chips;

import android.text.TextUtils;

/**
 * One recipient of a share: a person's address or a group, with the name shown on its chip and
 * whether it may receive the share. Validity changes when the server's answer arrives.
 */
public class RecipientEntry {

    /** Contact id of an entry made from an address (typed, picked or suggested by the server). */
    public static final int GENERATED_CONTACT = -2;
    /** Contact id of a group entry; its destination is the group id. */
    public static final int GROUP_CONTACT = -3;

    private final String displayName;
    private final String destination;
    private final long contactId;
    private boolean valid;
    private String errorMessage;

    private RecipientEntry(String displayName, String destination, long contactId, boolean valid) {
        this.displayName = TextUtils.isEmpty(displayName) ? destination : displayName;
        this.destination = destination;
        this.contactId = contactId;
        this.valid = valid;
    }

    public static RecipientEntry constructGeneratedEntry(String displayName, String address, boolean isValid) {
        return new RecipientEntry(displayName, address, GENERATED_CONTACT, isValid);
    }

    public static RecipientEntry constructGroupEntry(String groupName, String groupId, boolean isValid) {
        return new RecipientEntry(groupName, groupId, GROUP_CONTACT, isValid);
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The address of a person or the id of a group. */
    public String getDestination() {
        return destination;
    }

    public long getContactId() {
        return contactId;
    }

    /** Entries here come from the server, never from a contacts data row. */
    public long getDataId() {
        return -1;
    }

    public boolean isGroup() {
        return contactId == GROUP_CONTACT;
    }

    public boolean isValid() {
        return valid;
    }

    /** The server's reason when the recipient was refused, else null. */
    public String getErrorMessage() {
        return errorMessage;
    }

    void setValidation(boolean valid, String errorMessage) {
        this.valid = valid;
        this.errorMessage = errorMessage;
    }
}
