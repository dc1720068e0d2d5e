/*
 * Stores a numeric passcode as the SHA-256 hexDigest of the salt and passcode joined as text,
 * along with the salt, the last-entry time and a failed-attempt count, all in one preferences
 * file. Passcode, salt and time go through PreferenceStore's encoded-string helpers; the attempt
 * count is a plain int. savePasscode makes a new salt, hashes, then stores salt and hash;
 * verifyPasscode hashes the entry again with the stored salt and compares. Saving and clearing
 * both ask DocProviderUtils to refresh the file picker.
 */
package com.fenbeza.android.preferences;

import android.annotation.SuppressLint;
import android.content.Context;

import com.fenbeza.android.log.Logger;
import com.fenbeza.android.provider.DocProviderUtils;
import com.fenbeza.android.webapi.helpers.DigestMaker;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class PasscodePreferences {

    private final Context context;
    private final DocProviderUtils docProviderUtils;

    public PasscodePreferences(Context context, DocProviderUtils docProviderUtils) {
        this.context = context;
        this.docProviderUtils = docProviderUtils;
    }

    @SuppressLint("TrulyRandom")
    private int generateSalt() {
        // nextInt(Integer.MAX_VALUE) yields 0 up to Integer.MAX_VALUE - 1, so a generated salt is
        // never negative and never equals the -1 fallback of getPasscodeSalt.
        SecureRandom random = new SecureRandom();
        return random.nextInt(Integer.MAX_VALUE);
    }

    public String hashPasscode(int passcode, int salt) {
        String digest = null;
        // Salt and passcode are joined as decimal text, salt first: salt 42 and passcode 1234 give
        // "421234".
        final String passcodeFull = "" + salt + passcode;
        try {
            digest = DigestMaker.computeDigest(DigestMaker.DigestType.Sha256, passcodeFull).hexDigest;
        } catch (NoSuchAlgorithmException e) {
            Logger.warning("PasscodePreferences", "Sha256 algorithm does not exist. " + e.getMessage());
        }
        // Null when SHA-256 is unavailable; savePasscode checks for this, and in verifyPasscode a
        // null hash just fails equals.
        return digest;

    }

    public boolean verifyPasscode(int passcode) {
        // equals on the stored string means a null hash counts as a mismatch rather than throwing.
        return getStoredPasscode().equals(hashPasscode(passcode, getPasscodeSalt()));
    }

    public String getStoredPasscode() {
        return PreferenceStore.getObfuscatedString(context, "passcode_preferences", "passcode", "-1");
    }

    public long getLastEnteredTime() {
        long lastEnteredTimeNullSave = 0;
        try {
            // A stored value that is not a number is swallowed and reads as 0, the same as no
            // value at all.
            lastEnteredTimeNullSave = Long.parseLong(PreferenceStore.getObfuscatedString(context, "passcode_preferences", "passcode_last_entered_time", String.valueOf(0L)));
        } catch (NumberFormatException numFormatEx) {

        }
        return lastEnteredTimeNullSave;
    }

    public int getPasscodeSalt() {
        int saltNullSave = -1;
        try {
            // Missing and unparseable salts both give -1, the same value getDefaultSalt returns as
            // text.
            saltNullSave = Integer.parseInt(PreferenceStore.getObfuscatedString(context, "passcode_preferences", "passcode_salt", String.valueOf(-1)));
        } catch (NumberFormatException numFormatEx) {

        }
        return saltNullSave;
    }

    public int getPasscodeSaltStrict() {
        // No fallback: a value that isn't an integer makes parseInt throw NumberFormatException to
        // the caller.
        return Integer.parseInt(PreferenceStore.getObfuscatedString(context, "passcode_preferences", "passcode_salt"));
    }

    public void clearPasscode() {
        // Only passcode and salt are removed; last-entered time and attempt count remain, and
        // hasPasscode turns false once the passcode key is gone.
        PreferenceStore.getPreferences(context, "passcode_preferences").edit().remove("passcode").apply();
        PreferenceStore.getPreferences(context, "passcode_preferences").edit().remove("passcode_salt").apply();
        docProviderUtils.refreshFilePicker();
    }

    public boolean hasPasscode() {
        // Checks only that the key exists, not that its value is a usable hash.
        return PreferenceStore.getPreferences(context, "passcode_preferences").contains("passcode");
    }

    public void setLastEnteredTime(long lastEnteredTime) {
        PreferenceStore.putObfuscatedString(context, "passcode_preferences", "passcode_last_entered_time", String.valueOf(lastEnteredTime));
    }

    /**
     * Stored as a plain int, not through the encoded helpers; getAttemptCount reads 0 until this
     * is called.
     */
    public void setAttemptCount(int attemptCount) {
        PreferenceStore
            .getPreferences(context, "passcode_preferences")
            .edit()
            .putInt("count_of_performed_attempts", attemptCount)
            .apply();
    }

    public int getAttemptCount() {
        return PreferenceStore
            .getPreferences(context, "passcode_preferences")
            .getInt("count_of_performed_attempts", 0);
    }

    /**
     * The salt used when none can be read: the value getPasscodeSalt falls back to, so a passcode
     * hashed without a stored salt still verifies.
     */
    public String getDefaultSalt() {
        return String.valueOf(-1);
    }

    public void setSalt(int salt) {
        PreferenceStore.putObfuscatedString(context, "passcode_preferences", "passcode_salt", String.valueOf(salt));
    }

    /**
     * Stores the passcode as its hash under a new salt, as hashPasscode and the checks read it.
     * False when no hash can be made; nothing is stored then.
     */
    public boolean savePasscode(int passcode) {
        int salt = generateSalt();
        String digest = hashPasscode(passcode, salt);
        if (digest == null) {
            return false;
        }
        setSalt(salt);
        PreferenceStore.putObfuscatedString(context, "passcode_preferences", "passcode", digest);
        docProviderUtils.refreshFilePicker();
        return true;
    }
}
