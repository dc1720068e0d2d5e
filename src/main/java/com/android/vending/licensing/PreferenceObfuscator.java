package com.android.vending.licensing;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.fenbeza.android.log.Logger;

/**
 * A wrapper around SharedPeferences Editors and SharedPreferences that
 * obfuscates and deobfuscates key-value pairs.
 */
public class PreferenceObfuscator {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private final Obfuscator obfuscator;

    /**
     * Constructor that saves the Obfuscator, shared preferences,
     * and shared preferences editor to private members. The editor
     * is initially {@code null}.
     *
     * @param sp The SharedPreferences where the values are stored.
     * @param o The obfuscator to use when transforming values.
     */
    public PreferenceObfuscator(SharedPreferences sp, Obfuscator o) {
        preferences = sp;
        obfuscator = o;
        editor = null;
    }

    /**
     * Stores a key-value pair.
     * @param key The key for the value to store.
     * @param value The value to store.
     */
    @SuppressLint("CommitPrefEdits")
    public PreferenceObfuscator putString(String key, String value) {
        // Edits accumulate in one editor until commit. Reads before commit still see the
        // previously stored values.
        if (editor == null) {
            editor = preferences.edit();
        }

        // Only the value is encrypted. The key is stored as plain text.
        String obfuscatedValue = obfuscator.encrypt(value);
        editor.putString(key, obfuscatedValue);
        return this;
    }

    /**
     * Retrieves the stored value for the key.
     * @param key The key that maps to the value to return.
     * @param defValue The value to return if theres an error.
     * @return Returns the stored value.
     */
    public String getString(String key, String defValue) {
        // A missing key and a value that fails decryption both yield defValue. Other runtime
        // errors propagate.
        String result = defValue;
        String value = preferences.getString(key, null);
        if (value != null) {
            try {
                result = obfuscator.decrypt(value);
            } catch (ValidationException e) {
                // Fall back to the default value
                Logger.warning("PreferenceObfuscator", "Validation error while reading preference: " + key);
            }
        }
        return result;
    }

    /**
     * Retrieves the stored value for the key.
     * @param key The key that maps to the value to return.
     * @return Returns the stored value.
     * @throws IllegalArgumentException when the preference is missing.
     */
    public String getString(String key) {
        String value = preferences.getString(key, null);
        if (value == null)
            throw new IllegalArgumentException("Invalid key: " + key);

        // Unlike the two-argument form, this does not catch ValidationException.
        return obfuscator.decrypt(value);
    }

    public void commit() {
        if (editor != null) {
            // apply writes to disk asynchronously. Clearing the editor makes the next putString
            // start a new one.
            editor.apply();
            editor = null;
        }
    }
}
