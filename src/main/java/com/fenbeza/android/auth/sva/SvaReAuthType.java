/*
 * Lists the operations that can lead to storage re-authentication.
 */
package com.fenbeza.android.auth.sva;

public enum SvaReAuthType {
    UPLOADING,
    DOWNLOADING,
    AUTH_SHARED_LINK,
    SHARE_SYNCPOINT
}
