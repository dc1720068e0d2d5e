/*
 * Wraps streams in AES/CBC/PKCS5Padding encryption or decryption whose key is derived from a file
 * header string and a byte offset. Both stream openers go through createCipher, which derives the
 * key with deriveKey and then initializes the cipher with initCipher. Data only round-trips if
 * both sides supply the same header, offset and IV.
 */
package com.fenbeza.android.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils {

    public OutputStream openEncryptingStream(OutputStream out, String fileHeader, long offset, byte[] ivBytes) {
        Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, fileHeader, offset, ivBytes);
        return new CipherOutputStream(out, cipher);
    }

    public InputStream openDecryptingStream(InputStream in, String fileHeader, long offset, byte[] ivBytes) {
        Cipher cipher = createCipher(Cipher.DECRYPT_MODE, fileHeader, offset, ivBytes);
        return new CipherInputStream(in, cipher);
    }

    private Cipher createCipher(int mode, String fileHeader, long offset, byte[] ivBytes) {
        SecretKey aesSecretKey = deriveKey(fileHeader, offset);
        return initCipher(mode, aesSecretKey, ivBytes);
    }

    public SecretKey deriveKey(String fileHeader, long offset) {

        // The offset's absolute value is zero-padded to twelve digits, so offsets -42 and 42 both
        // append 000000000042 and yield the same key. getBytes uses the platform default charset.
        String appendedKeySource = fileHeader + String.format(Locale.ENGLISH, "%012d", Math.abs(offset));
        byte[] appendedKeySourceBytes = appendedKeySource.getBytes();

        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // MD5 yields 16 bytes, which SecretKeySpec uses as an AES-128 key.
            return new SecretKeySpec(digest.digest(appendedKeySourceBytes), "AES");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("SecretKey cannot be generated!", e);
        }
    }

    public Cipher initCipher(int mode, SecretKey aesSecretKey, byte[] ivBytes) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // A null IV falls back to a built-in constant IV, so encryption and decryption both
            // called with null still match.
            if (ivBytes == null) {
                ivBytes = new byte[] {0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F};
            }
            final IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            cipher.init(mode, aesSecretKey, ivSpec);

            return cipher;
        } catch (Throwable e) {
            throw new RuntimeException("Output/input stream with enabled encryption/decryption cannot be created!", e);
        }
    }
}
