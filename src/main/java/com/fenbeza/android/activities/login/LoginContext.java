/*
 * Parcelable holder for one login attempt: credentials, domain, referral code, base and redirect
 * URLs, three flags, a retry counter and the access point type, so it can be written to a Parcel
 * and rebuilt from one. Setters and getters store and return fields directly, except setBaseUrl,
 * which trims a trailing slash. writeToParcel packs the fields into a boolean array, a String
 * array and an int array. The private Parcel constructor unpacks them by the same positions, so
 * the two must change together.
 */
package com.fenbeza.android.activities.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbeza.android.endpoints.AccessPointType;

public class LoginContext implements Parcelable {
    private String username;
    private String password;
    private String domain;
    private String referralCode;
    private String baseUrl;
    private String redirectUrl;

    /**
     * All three flags start false. loggedIn is only ever set true, by markLoggedIn or
     * unparcelling; nothing here resets it to false.
     */
    private boolean autoLogin = false;
    private boolean loggedIn = false;
    private boolean enabled = false;

    /**
     * incrementRetryCount adds one and resetRetryCount returns the counter to 0; no upper bound is
     * checked.
     */
    private int retryCount = 0;

    /**
     * Defaults to DEFAULT so writeToParcel can call getValue(); if setAccessPointType stores null,
     * writing throws NullPointerException.
     */
    private AccessPointType accessPointType = AccessPointType.DEFAULT;

    public LoginContext() {
        domain = null;
    }

    public void setAccessPointType(AccessPointType type) {
        accessPointType = type;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    /**
     * Removes at most one trailing slash: "a/b/" becomes "a/b", while "a/b//" becomes "a/b/". A
     * null argument throws NullPointerException from endsWith.
     */
    public void setBaseUrl(String baseUrl) {
        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }

        this.baseUrl = baseUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void incrementRetryCount() {
        retryCount++;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void resetRetryCount() {
        retryCount = 0;
    }

    public void markLoggedIn() {
        loggedIn = true;
    }

    /**
     * Returning 0 declares that the written contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The position in each array is the wire format. Flags are loggedIn, enabled, autoLogin;
        // strings are username, password, domain, referralCode, baseUrl, redirectUrl; ints are
        // retryCount, then the access point value.
        boolean[] flags_array = {loggedIn, enabled, autoLogin};
        String[] string_array = {username, password, domain, referralCode, baseUrl, redirectUrl};
        // The enum is written as its getValue() int and read back through AccessPointType.getType,
        // so those two methods must map each other's values.
        int[] int_array = {retryCount, accessPointType.getValue()};

        dest.writeBooleanArray(flags_array);
        dest.writeStringArray(string_array);
        dest.writeIntArray(int_array);
    }

    /**
     * Unparcelling looks up this static CREATOR field; createFromParcel hands the Parcel to the
     * private constructor.
     */
    public static final Creator<LoginContext> CREATOR = new Creator<LoginContext>() {
        @Override
        public LoginContext createFromParcel(Parcel in) {
            return new LoginContext(in);
        }

        @Override
        public LoginContext[] newArray(int size) {
            return new LoginContext[size];
        }
    };

    public int getRetryCount() {
        return retryCount;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getDomain() {
        return domain;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public AccessPointType getAccessPointType() {
        return accessPointType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Reads back in exactly the order written. The array sizes 3, 6 and 2 must equal the lengths
     * writeToParcel wrote, or the Parcel array reads throw.
     */
    private LoginContext(Parcel in) {
        boolean[] flags = new boolean[3];
        in.readBooleanArray(flags);

        loggedIn = flags[0];
        enabled = flags[1];
        autoLogin = flags[2];

        String[] strings = new String[6];
        in.readStringArray(strings);

        username = strings[0];
        password = strings[1];
        domain = strings[2];
        referralCode = strings[3];
        baseUrl = strings[4];
        redirectUrl = strings[5];

        int[] ints = new int[2];
        in.readIntArray(ints);

        retryCount = ints[0];
        accessPointType = AccessPointType.getType(ints[1]);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
