/*
 * Checked security exception that carries another exception as its cause.
 */
package com.android.vending.licensing;

import java.security.GeneralSecurityException;

public class FenbezaKeyStoreException extends GeneralSecurityException {
    public FenbezaKeyStoreException(Exception e) {
        super(e);
    }
}
