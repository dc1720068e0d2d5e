package com.fenbeza.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.vending.licensing.ValidationException;

import java.io.File;
import java.util.Map;

/**
 * A preferences file that older builds kept, with obfuscated values. An upgrade either restores
 * its keys or deletes the file.
 */
public class LegacyPreferences {

    private final Context context;
    private final String name;

    public LegacyPreferences(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * Stores every value again under the current obfuscation key. A value that reads back only
     * through the backup obfuscator is kept this way; one that no longer reads at all is removed,
     * so its owner falls back to the default.
     */
    public void restoreKeys() {
        SharedPreferences preferences = PreferenceStore.getPreferences(context, name);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (!(entry.getValue() instanceof String)) {
                continue;
            }
            try {
                String value = PreferenceStore.getObfuscatedString(context, name, entry.getKey());
                PreferenceStore.putObfuscatedString(context, name, entry.getKey(), value);
            } catch (ValidationException e) {
                preferences.edit().remove(entry.getKey()).commit();
            }
        }
    }

    /**
     * The XML file the preferences are kept in.
     */
    public File getFile() {
        return new File(new File(context.getApplicationInfo().dataDir, "shared_prefs"), name + ".xml");
    }

    public void clear() {
        PreferenceStore.getPreferences(context, name).edit().clear().apply();
    }
}
