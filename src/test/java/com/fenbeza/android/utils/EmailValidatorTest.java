/*
 * Checks which strings the e-mail validator accepts as a whole address.
 */
package com.fenbeza.android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The email rule that login, sign up, feedback and support rest on. */
@RunWith(RobolectricTestRunner.class)
public class EmailValidatorTest {

    @Test
    public void acceptsWholeAddressesOnly() {
        assertTrue(EmailValidator.isValid("jane.doe@example.com"));
        // A plus tag and a subdomain are both accepted.
        assertTrue(EmailValidator.isValid("a+tag@sub.example.org"));

        // Null and empty input give false rather than throwing.
        assertFalse(EmailValidator.isValid(null));
        assertFalse(EmailValidator.isValid(""));
        assertFalse(EmailValidator.isValid("jane.doe"));
        assertFalse(EmailValidator.isValid("jane@"));
        assertFalse(EmailValidator.isValid("@example.com"));
        // Surrounding whitespace is not trimmed, and a space inside the local part is also
        // rejected.
        assertFalse(EmailValidator.isValid(" jane@example.com"));
        assertFalse(EmailValidator.isValid("jane doe@example.com"));
    }
}
