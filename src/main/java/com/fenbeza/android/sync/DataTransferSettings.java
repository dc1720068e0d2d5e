/*
 * Bundles a Wi-Fi-only flag with a required DataLimit. The DataLimit is either the shared
 * UNLIMITED sentinel, whose two fields stay at -1, or a validated byte limit paired with a billing
 * reset day.
 */
package com.fenbeza.android.sync;

/**
 * Container class which represent data transfer settings.
 */
public class DataTransferSettings {

    private final boolean wifiOnly;
    private DataLimit dataLimit;

    public DataTransferSettings(boolean wifiOnly, DataLimit dataLimit) {
        this.wifiOnly = wifiOnly;
        // A null limit is rejected, so a caller wanting no cap passes DataLimit.UNLIMITED instead.
        if (dataLimit == null) {
            throw new IllegalArgumentException("Wrong data transfer limit value!");
        }
        this.dataLimit = dataLimit;
    }

    public DataLimit getDataLimit() {
        return dataLimit;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    /**
     * Container class which represents data transfer limit for the mobile network and relative billing cycle.
     */
    public static class DataLimit {

        /**
         * The only instance built by the private constructor. Both getters return -1 on it, and
         * equality is by reference.
         */
        public static final DataLimit UNLIMITED = new DataLimit();

        private long bytesLimit = -1;
        private int billingResetDay = -1;

        private DataLimit() {
            // used only for the UNLIMITED instance
        }

        /**
         * bytesLimit is checked first, so a call with both values invalid reports the limit
         * message. Zero bytes is accepted. Only reset days 1 to 31 pass: 31 is kept, while 0 or 32
         * throws.
         */
        public DataLimit(long bytesLimit, int billingResetDay) {
            if (bytesLimit < 0) {
                throw new IllegalArgumentException("Wrong data transfer limit value!");
            }
            this.bytesLimit = bytesLimit;
            if (billingResetDay <= 0 || billingResetDay > 31) {
                throw new IllegalArgumentException("Wrong billing cycle reset day value!");
            }
            this.billingResetDay = billingResetDay;
        }


        public int getBillingResetDay() {
            return billingResetDay;
        }

        public long getBytesLimit() {
            return bytesLimit;
        }
    }
}
