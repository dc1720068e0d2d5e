/*
 * Encrypts strings and byte arrays with AES in CBC mode with PKCS5 padding, under a 256-bit key
 * that PBKDF2 with HMAC-SHA1 derives in 1024 rounds from the application id joined to the device
 * id, with the given salt. A fixed text header is put before each plaintext, and decryption strips
 * it again, throwing ValidationException when it is absent, so data written under another key or
 * altered surfaces as that exception. The String methods wrap the byte methods with UTF-8 and
 * Base64 without line breaks. Each method returns null for null input.
 */
package com.android.vending.licensing;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The key-store-less obfuscator: AES/CBC under a key derived (PBKDF2) from the package name and
 * the device id with the given salt. A check header is encrypted with the data, so a value written
 * under another key or tampered with fails with ValidationException.
 */
public class AESObfuscator implements Obfuscator {
    private static final String HEADER = "com.android.vending.licensing.AESObfuscator-1|";
    private static final byte[] IV = {
            16, 74, 71, -80, 32, 101, -47, 72, 117, -14, 0, -29, 70, 65, -12, 74
    };

    /**
     * Both ciphers are built once and reused, so the byte methods are synchronized; doFinal
     * returns each cipher to its initialized state for the next call.
     */
    private final Cipher encryptor;
    private final Cipher decryptor;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // The password is applicationId followed by deviceId, so a change to either gives
            // another key and older stored values then fail the header check.
            PBEKeySpec spec = new PBEKeySpec((applicationId + deviceId).toCharArray(), salt, 1024, 256);
            SecretKey secret = new SecretKeySpec(factory.generateSecret(spec).getEncoded(), "AES");
            encryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            encryptor.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(IV));
            decryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptor.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(IV));
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    @Override
    public String encrypt(String plaintext) {
        if (plaintext == null) {
            return null;
        }
        return Base64.encodeToString(encrypt(plaintext.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Override
    public synchronized byte[] encrypt(byte[] plaintext) {
        if (plaintext == null) {
            return null;
        }
        byte[] header = HEADER.getBytes(StandardCharsets.UTF_8);
        // The buffer holds the header, then the plaintext; a 3-byte plaintext gives header.length
        // + 3 bytes, which PKCS5 pads up to the next multiple of 16.
        byte[] all = Arrays.copyOf(header, header.length + plaintext.length);
        System.arraycopy(plaintext, 0, all, header.length, plaintext.length);
        try {
            return encryptor.doFinal(all);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    @Override
    public String decrypt(String ciphertext) {
        if (ciphertext == null) {
            return null;
        }
        byte[] raw;
        try {
            raw = Base64.decode(ciphertext, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Malformed Base64 is reported like a wrong key, so callers handle one exception type.
            throw new ValidationException(e.getMessage() + ":" + ciphertext);
        }
        return new String(decrypt(raw), StandardCharsets.UTF_8);
    }

    @Override
    public synchronized byte[] decrypt(byte[] ciphertext) throws ValidationException {
        if (ciphertext == null) {
            return null;
        }
        byte[] all;
        try {
            all = decryptor.doFinal(ciphertext);
        } catch (GeneralSecurityException e) {
            // A padding or block-size failure from the cipher becomes ValidationException.
            throw new ValidationException(e.getMessage());
        }
        byte[] header = HEADER.getBytes(StandardCharsets.UTF_8);
        // A result shorter than the header cannot carry it and is refused before the bytes are
        // compared.
        if (all.length < header.length || !Arrays.equals(header, Arrays.copyOf(all, header.length))) {
            throw new ValidationException("Header not found (invalid data or key)");
        }
        return Arrays.copyOfRange(all, header.length, all.length);
    }
}
