package com.android.vending.licensing;

/**
 * A class that implements this interface can obfuscate strings that are
 * stored in Android's SharedPreferences.
 */
public interface Obfuscator {

    /**
     * Obfuscates a string that is to be stored in shared preferences.
     * Assume {@code plaintext != null}.
     * @param plaintext Data to be stored.
     * @return Encrypted and ASCII-armored data
     */
    public String encrypt(String plaintext);

    /**
     * Binary encrypt
     * @param plaintext input data to encrypy
     * @return raw encryption in array of bytes
     */
    public byte[] encrypt(byte[] plaintext);

    /**
     * Deobfuscates a string read from shared preferences.
     * Assume {@code ciphertext != null}.
     * @param ciphertext Encrypted and ASCII-armored data.
     * @return Decrypted data.
     * @throws ValidationException If the data cannot be decrypted.
     */
    public String decrypt(String ciphertext);

    public byte[] decrypt(byte[] ciphertext) throws ValidationException;
}
