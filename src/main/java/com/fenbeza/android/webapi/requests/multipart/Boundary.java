/*
 * Holds a multipart boundary string and its ASCII opening and closing delimiter lines, and makes a
 * random value when none is given.
 */
package com.fenbeza.android.webapi.requests.multipart;

import android.text.TextUtils;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.util.Random;

class Boundary {
    private static final char[] ALPHABET = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final String value;
    private final byte[] openingBytes;
    private final byte[] closingBytes;

    Boundary(String value) {
        // Null or empty input gets a random value, so the delimiters are never built from an empty
        // value.
        if (TextUtils.isEmpty(value)) {
            value = generateValue();
        }

        this.value = value;

        String opening = "--" + value + "\r\n";
        // For value abc the lines are --abc followed by CRLF and --abc-- followed by CRLF.
        String closing = "--" + value + "--\r\n";

        openingBytes = EncodingUtils.getAsciiBytes(opening);
        closingBytes = EncodingUtils.getAsciiBytes(closing);
    }

    private static String generateValue() {
        Random random = new Random();

        // nextInt(11) yields 0 to 10, so the value has 30 to 40 characters, each drawn from the
        // 64-character alphabet.
        final int boundaryLength = random.nextInt(11) + 30; // a length of 30-40 chars

        StringBuilder builder = new StringBuilder(boundaryLength);

        for (int i = 0; i < boundaryLength; ++i) {
            builder.append(ALPHABET[random.nextInt(ALPHABET.length)]);
        }

        return builder.toString();
    }

    String getValue() {
        return value;
    }

    byte[] getClosingBytes() {
        return closingBytes;
    }

    byte[] getOpeningBytes() {
        return openingBytes;
    }
}
