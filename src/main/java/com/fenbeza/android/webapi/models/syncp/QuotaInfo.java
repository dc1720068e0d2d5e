/*
 * Immutable pair of byte counts, active and available, with value equality, a matching hash and a
 * readable toString.
 */
package com.fenbeza.android.webapi.models.syncp;

public final class QuotaInfo {
    private final long activeBytes;
    private final long availableBytes;

    public QuotaInfo(long activeBytes, long availableBytes) {
        this.activeBytes = activeBytes;
        this.availableBytes = availableBytes;
    }

    public final long getActiveBytes() {
        return this.activeBytes;
    }

    public final long getAvailableBytes() {
        return this.availableBytes;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance is equal at once. Otherwise the result is true only for another
        // QuotaInfo with both counts equal, so null and other types give false.
        if (this != other) {
            if (other instanceof QuotaInfo) {
                QuotaInfo quotaInfo = (QuotaInfo)other;
                if (this.activeBytes == quotaInfo.activeBytes && this.availableBytes == quotaInfo.availableBytes) {
                    return true;
                }

            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Example: activeBytes 2 and availableBytes 5 give Long.hashCode values 2 and 5, so the
        // result is 2*31+5 = 67.
        return Long.hashCode(this.activeBytes) * 31 + Long.hashCode(this.availableBytes);
    }

    @Override
    public String toString() {
        return "QuotaInfo(activeBytes=" + this.activeBytes + ", availableBytes=" + this.availableBytes + ")";
    }
}
