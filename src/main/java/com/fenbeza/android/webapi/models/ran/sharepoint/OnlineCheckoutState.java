/*
 * Reads a raw status string and a raw checkout-state string to decide whether an item is online
 * and either checked out or not. Both answers are false unless the status is exactly "Online".
 */
package com.fenbeza.android.webapi.models.ran.sharepoint;

public class OnlineCheckoutState {
    private final String status;
    private final String checkoutState;

    public OnlineCheckoutState(final String status, final String checkoutState) {
        this.status = status;
        this.checkoutState = checkoutState;
    }

    private boolean isOnline() {
        final String ONLINE_STATE = "Online";
        return ONLINE_STATE.equals(status);
    }

    public final String getStatus() {
        return status;
    }

    public boolean isOnlineCheckedOut() {
        final String CHECKOUT_STATE = "Checkout";
        return isOnline() && CHECKOUT_STATE.equals(checkoutState);
    }

    /**
     * Matching is case-sensitive, and a null checkoutState makes this method true for an online
     * item.
     */
    public boolean isOnlineNotCheckedOut() {
        final String CHECKOUT_STATE = "Checkout";
        return isOnline() && !CHECKOUT_STATE.equals(checkoutState);
    }

}
