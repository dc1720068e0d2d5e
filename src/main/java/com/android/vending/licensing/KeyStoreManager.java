package com.android.vending.licensing;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.fenbeza.android.log.Logger;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

public class KeyStoreManager {

    /**
     * Null until loadKeyStore runs; createKey does not use it.
     */
    private KeyStore keyStore;

    public void createKey() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            NoSuchProviderException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // AES-256 key for CBC with PKCS7 under alias FenbezaKey. That alias differs from
        // FenbezaAlias, which holds the RSA entry.
        keyGenerator.init(new KeyGenParameterSpec.Builder("FenbezaKey",
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setRandomizedEncryptionRequired(false) // allows caller-supplied IVs
                .setKeySize(256)
                .build());

        // The key is saved in the keystore under its alias. The returned object is not kept, and
        // getKey reads the key back.
        keyGenerator.generateKey();
    }

    public Key getKey() throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
        // Keystore entries need no password; returns null when the alias holds no key.
        return keyStore.getKey("FenbezaKey", null);
    }

    public boolean hasKey() {
        boolean ret = false;
        try {
            // Checks only the RSA alias, and any lookup failure counts as no key.
            ret = keyStore.getEntry("FenbezaAlias", null) != null;
        } catch (NoSuchAlgorithmException | UnrecoverableEntryException | KeyStoreException ignore) {
        }
        return ret;
    }

    public void loadKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        keyStore = KeyStore.getInstance("AndroidKeyStore");
        // AndroidKeyStore takes a null load parameter, and it must be loaded before any entry can
        // be read.
        keyStore.load(null);
    }

    public Cipher getAsymmetricCipher2(int mode) throws FenbezaKeyStoreException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
            UnrecoverableEntryException, NoSuchPaddingException {

        KeyStore.PrivateKeyEntry privateKeyEntry;

        try {
            // Only runtime failures, such as a missing entry (null) or an entry of another type,
            // are wrapped in FenbezaKeyStoreException. Checked exceptions propagate unchanged.
            privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("FenbezaAlias", null);

            // ENCRYPT_MODE uses the certificate's public key; any other mode, such as
            // DECRYPT_MODE, gets the private key.
            Key asymmetricKey = mode == Cipher.ENCRYPT_MODE ?
                    privateKeyEntry.getCertificate().getPublicKey() : privateKeyEntry.getPrivateKey();

            // PKCS#1 v1.5 padding caps the input at the key size in bytes minus 11. For example, a
            // 2048-bit key accepts at most 245 bytes per doFinal.
            Cipher asymmetricCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            asymmetricCipher.init(mode, asymmetricKey);

            return asymmetricCipher;
        } catch (RuntimeException e) {
            Logger.errorException("KeyStoreManager", "Exception getAsymmetricCipher()", e);
            throw new FenbezaKeyStoreException(e);
        }
    }
}
