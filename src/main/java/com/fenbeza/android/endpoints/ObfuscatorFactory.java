package com.fenbeza.android.endpoints;

import android.content.Context;
import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.Obfuscator;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.utils.SdkLevel;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class ObfuscatorFactory {
    private final Map<String, Obfuscator> obfuscatorCache = new HashMap<>();
    private Context context;

    // Keystore obfuscator shared by all instances
    private static volatile com.android.vending.licensing.KeyStoreObfuscator keystoreObfuscator;
    /**
     * Constructor.
     * @param context context
     */
    public ObfuscatorFactory(Context context) {
        // Double-checked locking on the volatile field. The key check below runs only in a
        // constructor that found the field null, not on every construction.
        if (keystoreObfuscator == null) {
            synchronized (ObfuscatorFactory.class) {
                if (keystoreObfuscator == null) {
                    keystoreObfuscator = new com.android.vending.licensing.KeyStoreObfuscator(context,
                            new com.android.vending.licensing.KeyStoreManager(), new SecureRandom());
                }

                // Create the keystore key when it is missing
                if (new SdkLevel().isAtLeastNougat() && !keystoreObfuscator.hasKey()) {
                    Logger.info("ObfuscatorFactory", "Generating new encryption key");
                    keystoreObfuscator.createKeyIfMissing();
                }
            }
        }

        this.context = context;
    }

    /**
     * Obfuscator factory
     * @param appId appId
     * @return created obfuscator
     */
    public Obfuscator createObfuscator(String appId) {
        return new AESObfuscator(appId.getBytes(), context.getPackageName(),
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * Searching for cache key
     * @param obfuscator obfuscator
     * @return key
     */
    public String findCacheKey(Obfuscator obfuscator) {
        for (String key : obfuscatorCache.keySet()) {
            Obfuscator current = obfuscatorCache.get(key);
            if (current == obfuscator) {
                return key;
            }
        }
        return null;
    }

    /**
     * Keyed get item
     * @param appId appId
     * @return Returns the obfuscator
     */
    public Obfuscator getObfuscator(String appId) {
        Obfuscator obfuscator = obfuscatorCache.get(appId);
        if (obfuscator == null) {
            Obfuscator aesObfuscator = createObfuscator(appId);

            Obfuscator main;
            Obfuscator backup;
            if (new SdkLevel().isAtLeastNougat()) {
                Logger.info("ObfuscatorFactory", "Use Android keystore obfuscator as main, " +
                        "AESObfuscator as backup");
                main = keystoreObfuscator;
                backup = aesObfuscator;
            } else {
                // Before Nougat no key is created by this class, so the keystore backup is used
                // only if a key already exists.
                boolean hasKeyForBackupObfuscator = keystoreObfuscator.hasKey();
                Logger.info("ObfuscatorFactory", "Use AESObfuscator as main obfuscator "
                        + (hasKeyForBackupObfuscator
                                ? "Android keystore as backup"
                                : "no backup")
                );
                main = aesObfuscator;
                backup = hasKeyForBackupObfuscator ? keystoreObfuscator : null;
            }

            obfuscator = new com.android.vending.licensing.FallbackObfuscator(this, main, backup);
            obfuscatorCache.put(appId, obfuscator);
        }
        return obfuscator;
    }
}
