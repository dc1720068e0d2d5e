package com.android.ex.chips;

import java.io.Serializable;

/**
 * What a share request needs of one recipient chip: its id (address or group id), name, whether
 * it is a group and whether it was accepted, with the server's reason when it was not.
 */
public class RecipientDescription implements Serializable {

    private String id;
    private String displayName;
    private boolean valid;
    private boolean group;
    private String errorMessage;

    public RecipientDescription() {
    }

    public RecipientDescription(String id, boolean isValid, boolean isGroup) {
        this(id, null, isValid, isGroup, null);
    }

    public RecipientDescription(String id, String displayName, boolean isValid, boolean isGroup, String errorMessage) {
        this.id = id;
        this.displayName = displayName;
        this.valid = isValid;
        this.group = isGroup;
        this.errorMessage = errorMessage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The chip's name, or the id when there is none. */
    public String getDisplayName() {
        return displayName != null ? displayName : id;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isGroup() {
        return group;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
