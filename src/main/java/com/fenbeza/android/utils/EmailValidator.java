package com.fenbeza.android.utils;

import android.util.Patterns;

/**
 * Checks that a text typed by the user is an email address (login, sign up, feedback, support).
 */
public final class EmailValidator {

    private EmailValidator() {
    }

    /**
     * @param email the text to check, may be null
     * @return true if it is a whole email address, surrounding blanks not allowed
     */
    public static boolean isValid(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
