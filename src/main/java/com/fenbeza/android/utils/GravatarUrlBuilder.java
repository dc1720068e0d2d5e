package com.fenbeza.android.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * The Gravatar picture URL of an email address: the MD5 of the trimmed, lower-case address; "d=404" makes
 * the service answer 404 when the address has no picture, so the caller keeps its initials.
 */
public class GravatarUrlBuilder {
    private final String email;

    public GravatarUrlBuilder(String email) {
        this.email = email;
    }

    public String build() {
        String normalized = email == null ? "" : email.trim().toLowerCase(Locale.US);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(normalized.getBytes(StandardCharsets.UTF_8));
            return String.format("https://www.gravatar.com/avatar/%032x?d=404", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
