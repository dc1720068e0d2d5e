/*
 * Maps a raw checkout status string to one of three constants by exact, case-sensitive match, and
 * tells whether a constant means checked out.
 */
package com.fenbeza.android.webapi.models.ran.sharepoint;

public enum SPCheckOutStatus {
    SP_CHECK_OUT_STATUS_ONLINE("Online"),
    SP_CHECK_OUT_STATUS_OFFLINE("Offline"),
    SP_CHECK_OUT_STATUS_NONE("None");

    private final String status_;

    SPCheckOutStatus(String status) {
        status_ = status;
    }

    /**
     * Null, "online" or any other unmatched text gives NONE, never an exception.
     */
    public static SPCheckOutStatus getCheckoutStatus(final String status) {
        if (SP_CHECK_OUT_STATUS_ONLINE.isStatus(status)) {
            return SP_CHECK_OUT_STATUS_ONLINE;
        } else if (SP_CHECK_OUT_STATUS_OFFLINE.isStatus(status)) {
            return SP_CHECK_OUT_STATUS_OFFLINE;
        }
        return SP_CHECK_OUT_STATUS_NONE;
    }

    private boolean isStatus(final String status) {
        return status_.equals(status);
    }

    /**
     * True only for ONLINE, whose text is "Online".
     */
    public boolean isCheckout() {
        return this.isStatus("Online");
    }
}
