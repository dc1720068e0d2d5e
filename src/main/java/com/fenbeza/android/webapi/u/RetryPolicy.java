/*
 * Decides retries from a count: isRateLimited always returns false, so shouldRetry is true only
 * when retryCount is 20 or more.
 */
package com.fenbeza.android.webapi.u;

public final class RetryPolicy {
    public static final boolean isRateLimited() {
        return false;
    }

    public static final boolean shouldRetry(int retryCount) {
        if (isRateLimited()) {
            return true;
        }
        if (retryCount < 20) {
            return false;
        }
        return true;
    }
}
