/*
 * Hashes a string with MD5 or SHA-256 and returns the digest as lowercase hex. computeDigest maps
 * the enum to a JCA algorithm name, gets a new MessageDigest for each call, feeds it the string's
 * bytes and hex-encodes the result.
 */
package com.fenbeza.android.webapi.helpers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestMaker {
    public enum DigestType
    {
        Md5 ,
        Sha256 ;

        public String getAlgorithmName()
        {
            switch (this)
            {
                case Md5:
                    return "MD5";
                case Sha256:
                    return "SHA-256";
                default:
                    throw new IllegalStateException();
            }
        }
    }

    public static class DigestResult
    {
        public String hexDigest;
    }

    public static DigestResult computeDigest(DigestType digestType, String valueToDigest) throws NoSuchAlgorithmException {
        MessageDigest digest ;
        digest = MessageDigest.getInstance(digestType.getAlgorithmName());

        DigestResult result = new DigestResult();
        result.hexDigest = digestString(digest, valueToDigest);
        return result;
    }

    private static String digestString(MessageDigest digest, String value) {
        // getBytes() uses the platform default charset, so non-ASCII input can hash differently on
        // different devices.
        digest.update(value.getBytes());
        byte messageDigest[] = digest.digest();
        return toHexString(messageDigest);
    }

    public static String toHexString(byte[] bytes)
    {
        StringBuilder hexString = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xff maps a negative byte into 0..255, so -1 prints as "ff". %02x pads
            // 10 to "0a".
            hexString.append(String.format("%02x", aByte & 0xff));
        }
        return hexString.toString();
    }

}
