/*
 * Encrypts and decrypts bytes with AES in CBC mode, and handles strings as UTF-8 encoded in Base64
 * without line breaks. The AES key comes from the keystore when present. Otherwise it comes from
 * an RSA-encrypted copy in shared preferences, which the keystore's private key decrypts.
 * Encrypted output carries a text marker and a fresh random IV ahead of the ciphertext, and input
 * without the marker is read as ciphertext under a fixed built-in IV. The constructor loads the
 * keystore, so each instance can fetch keys straight away.
 */
package com.android.vending.licensing;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.fenbeza.android.log.Logger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KeyStoreObfuscator implements Obfuscator {

    private static final String TAG = "AndroidKeyStoreObfuscator";

    /**
     * Used only to decrypt input that lacks the marker; encrypt never uses it.
     */
    private static final byte[] defaultIv = new byte[]{
            16, 74, 71, -80, 32, 101, -47, 72, 117, -14, 0, -29, 70, 65, -12, 74
    };
    private SharedPreferences preferences;
    private KeyStoreManager keyStoreManager;
    private SecureRandom random;

    public KeyStoreObfuscator(Context context, KeyStoreManager keyStoreManager, SecureRandom random) {
        // Mode 0 is MODE_PRIVATE; this file is read only for the encrypted key copy.
        this.preferences = context.getSharedPreferences("master_prefs", 0);
        this.keyStoreManager = keyStoreManager;
        this.random = random;

        try {
            // A load failure is logged and rethrown unchecked, so no instance is created without a
            // loaded keystore.
            keyStoreManager.loadKeyStore();
        } catch (GeneralSecurityException | IOException e) {
            Logger.errorException(TAG, "Invalid Environment", e);
            throw new RuntimeException(e);
        }
    }

    private Key getSecretKey() throws FenbezaKeyStoreException, InvalidKeyException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableEntryException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // A keystore AES key takes priority over the copy in preferences.
        Key key = keyStoreManager.getKey();
        if (key != null)
            return key;

        String encrypted = preferences.getString("encrypted_key", null);

        // The Base64 text stored under "encrypted_key" holds the RSA-encrypted AES key; decrypting
        // it gives the raw key bytes.
        byte[] raw = Base64.decode(encrypted, Base64.NO_WRAP);
        byte[] keyBytes = rsaDecrypt(raw);

        return new SecretKeySpec(keyBytes, KeyProperties.KEY_ALGORITHM_AES);
    }

    public void createKeyIfMissing() {
        try {
            // A new keystore key is made only when neither the RSA entry nor an AES key exists, so
            // a device that has the RSA entry keeps using the encrypted key from preferences.
            if (!keyStoreManager.hasKey() && keyStoreManager.getKey() == null) {
                keyStoreManager.createKey();
            }
        } catch (GeneralSecurityException e) {
            Logger.errorException(TAG, "Unable to generate encryption key!", e);
            throw new RuntimeException(e);
        }
    }

    public boolean hasKey() {
        boolean ret = false;
        try {
            // True if either key source exists. An exception from getKey gives false without
            // checking the RSA entry.
            ret = keyStoreManager.getKey() != null || keyStoreManager.hasKey();
        } catch (GeneralSecurityException ignored) {
        }
        return ret;
    }

    @Override
    public String decrypt(String ciphered) {
        if (ciphered == null)
            return null;

        // Malformed Base64 throws IllegalArgumentException from Base64.decode, not
        // ValidationException.
        byte[] array = Base64.decode(ciphered, Base64.NO_WRAP);
        byte[] array2 = this.decrypt(array);
        return new String(array2, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] decrypt(byte[] obfuscated) {
        if (obfuscated == null) return null;
        try {
            String prefix = "Obfuscator-2|";
            byte[] prefixBytes = prefix.getBytes();
            boolean hasPrefix = true;

            for (int i = 0; i < prefixBytes.length; i++) {
                if (i >= obfuscated.length || prefixBytes[i] != obfuscated[i]) {
                    hasPrefix = false;
                    break;
                }
            }

            byte[] iv;
            byte[] content;

            if (hasPrefix) {
                // The marked layout is bytes 0-12 for the marker, 13-28 for the IV, and 29 onward
                // for the ciphertext.
                iv = Arrays.copyOfRange(obfuscated, prefixBytes.length, prefixBytes.length+16);
                content = Arrays.copyOfRange(obfuscated, prefixBytes.length + iv.length, obfuscated.length);
            } else {
                // Unmarked input is decrypted whole under the fixed IV.
                iv = defaultIv;
                content = obfuscated;
            }

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            try {
                cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), new IvParameterSpec(iv));
                byte[] decrypted = cipher.doFinal(content);
                if (decrypted == null) {
                    throw new ValidationException("doFinal() returns null");
                }
                return decrypted;
            } catch (GeneralSecurityException e) {
                Logger.errorException(TAG, "Error decrypting obfuscated data", e);
                throw new ValidationException(e.toString());
            }
        } catch (GeneralSecurityException e) {
            // Only Cipher.getInstance failures reach here, because the inner catch handles the
            // rest; a missing cipher is treated as fatal.
            Logger.errorException(TAG, "Fatal error decrypting obfuscated data", e);
            throw new RuntimeException(e);
        }
    }

    private byte[] rsaDecrypt(byte[] raw) throws FenbezaKeyStoreException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException  {

        Cipher privateCipher = keyStoreManager.getAsymmetricCipher2(Cipher.DECRYPT_MODE);
        // Decrypts with the private key from the RSA alias.
        return privateCipher.doFinal(raw);
    }

    @Override
    public String encrypt(String cleartext) {
        if (cleartext == null)
            return null;

        byte[] array = this.encrypt(cleartext.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(array, Base64.NO_WRAP);
    }

    @Override
    public byte[] encrypt(byte[] unobfuscated) {
        if (unobfuscated == null)
            return null;

        try {
            // Each call draws a fresh 16-byte IV and writes it into the output, so decrypt can
            // recover it.
            byte[] iv = random.generateSeed(16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(), new IvParameterSpec(iv));

            byte[] encrypted = cipher.doFinal(unobfuscated);
            String prefix = "Obfuscator-2|";
            byte[] prefixBytes = prefix.getBytes(StandardCharsets.UTF_8);
            // For example, 5 bytes of plaintext pad to one 16-byte block, giving 13 + 16 + 16 = 45
            // bytes, which Base64 turns into 60 characters.
            byte[] ciphered = new byte[16 + prefixBytes.length + encrypted.length];
            System.arraycopy(prefixBytes, 0, ciphered, 0, prefixBytes.length);
            System.arraycopy(iv, 0, ciphered, prefixBytes.length, 16);
            System.arraycopy(encrypted, 0, ciphered, prefixBytes.length + 16, encrypted.length);
            return ciphered;
        } catch (GeneralSecurityException e) {
            Logger.errorException(TAG, "Fatal error obfuscating data", e);
            throw new RuntimeException(e);
        }
    }
}
