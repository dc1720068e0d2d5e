/*
 * Keeps the data for one chip, taken from a recipient entry. The constructor copies the name, the
 * trimmed address and the IDs once, while the selection state and display text can change later.
 * Both span classes forward their chip accessors to one instance of it.
 */
package com.android.ex.chips.span;

import android.text.TextUtils;

import com.android.ex.chips.RecipientEntry;

class ChipData {

    private final CharSequence displayName;
    private final CharSequence address;
    private final long contactId;
    private final long dataId;
    private boolean selected = false;
    private final RecipientEntry entry;
    private CharSequence displayText;

    public ChipData(RecipientEntry entry) {
        this.displayName = entry.getDisplayName();
        // The address is trimmed here, but getDisplayText falls back to the untrimmed destination
        // read from the entry.
        this.address = entry.getDestination().trim();
        this.contactId = entry.getContactId();
        this.dataId = entry.getDataId();
        this.entry = entry;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getDataId() {
        return dataId;
    }

    public CharSequence getDisplayName() {
        return displayName;
    }

    public RecipientEntry getEntry() {
        return entry;
    }

    public CharSequence getDisplayText() {
        // Null or empty display text yields the entry's destination, which is read fresh on each
        // call.
        return !TextUtils.isEmpty(displayText) ? displayText : entry.getDestination();
    }

    public CharSequence getAddress() {
        return address;
    }

    public boolean isValid() {
        return entry.isValid();
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        return displayName + " <" + address + ">";
    }

    public long getContactId() {
        return contactId;
    }

    public void setDisplayText(String displayText) {
        // Null and empty strings are stored as given, and any other value is trimmed, so "  Ann "
        // becomes "Ann". An all-space value becomes empty after trimming, and getDisplayText then
        // returns the destination.
        if (TextUtils.isEmpty(displayText)) {
            this.displayText = displayText;
        } else {
            this.displayText = displayText.trim();
        }
    }
}
