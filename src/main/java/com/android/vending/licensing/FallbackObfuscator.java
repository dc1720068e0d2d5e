package com.android.vending.licensing;

import com.fenbeza.android.endpoints.ObfuscatorFactory;
import com.fenbeza.android.log.Logger;

public class FallbackObfuscator implements Obfuscator {

    private static final String TAG = "AndroidWrapperObfuscator";

    /**
     * Not final because a failed AES decrypt replaces it.
     */
    private Obfuscator primary;
    private final Obfuscator fallback;
    private final ObfuscatorFactory provider;

    public FallbackObfuscator(ObfuscatorFactory provider, Obfuscator primary, Obfuscator fallback) {
        this.provider = provider;
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public String encrypt(String unobfuscated) {
        return primary.encrypt(unobfuscated);
    }

    @Override
    public String decrypt(String obfuscated) {

        if ("".equals(obfuscated))
            return "";

        try {
            return primary.decrypt(obfuscated);
        } catch (ValidationException e) {
            // A primary that is an AESObfuscator is replaced by a new one from the factory and
            // retried once. The replacement stays in use for later calls.
            if (primary instanceof AESObfuscator) {
                primary = provider.createObfuscator(provider.findCacheKey(this));
                try {
                    return primary.decrypt(obfuscated);
                } catch (ValidationException e2) {
                    return decryptWithFallback(obfuscated, e2);
                }
            }
            return decryptWithFallback(obfuscated, e);
        }
    }

    @Override
    public byte[] encrypt(byte[] unobfuscated) {
        return primary.encrypt(unobfuscated);
    }

    /**
     * Rethrows the given exception when there is no fallback or the fallback also fails, so the
     * caller sees the primary's error, not the fallback's.
     */
    private String decryptWithFallback(String obfuscated, ValidationException e) {
        if (fallback == null)
            throw e;

        try {
            return fallback.decrypt(obfuscated);
        } catch (ValidationException e2) {
            Logger.errorException(TAG, "Fallback obfuscator exception", e2);
            throw e;
        }
    }

    private byte[] decryptWithFallback(byte[] obfuscated, ValidationException e) throws ValidationException {
        if (fallback == null)
            throw e;

        try {
            return fallback.decrypt(obfuscated);
        } catch (ValidationException e2) {
            Logger.errorException(TAG, "Fallback obfuscator exception", e2);
            throw e;
        }
    }

    @Override
    public byte[] decrypt(byte[] obfuscated) throws ValidationException {
        try {
            return primary.decrypt(obfuscated);
        } catch (ValidationException e) {
            if (primary instanceof AESObfuscator) {
                // Same replace-and-retry as the String decrypt, but empty arrays are not
                // short-circuited and go straight to the primary.
                primary = provider.createObfuscator(provider.findCacheKey(this));
                try {
                    return primary.decrypt(obfuscated);
                } catch (ValidationException e2) {
                    return decryptWithFallback(obfuscated, e2);
                }
            }
            return decryptWithFallback(obfuscated, e);
        }
    }
}
