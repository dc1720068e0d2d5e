/*
 * A MatrixCursor that carries loading, error and policy-disabled flags in an extras Bundle created
 * on first use. Without any flag set, getExtras falls back to the MatrixCursor default.
 */
package com.fenbeza.android.provider;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.DocumentsContract;

public class StatusCursor extends MatrixCursor {
    private Bundle extras;

    public StatusCursor(String[] projection) {
        super(projection);
    }

    public void setDisabledByPolicy(boolean disabledByPolicy) {
        if (extras == null) {
            extras = new Bundle();
        }

        extras.putBoolean("disabled by policy", disabledByPolicy);
    }

    public void setLoading(boolean loading) {
        if (extras == null) {
            extras = new Bundle();
        }
        // The loading and error flags use the DocumentsContract keys that clients read from cursor
        // extras.
        extras.putBoolean(DocumentsContract.EXTRA_LOADING, loading);
    }

    public void setError(String message) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString(DocumentsContract.EXTRA_ERROR, message);
    }

    @Override
    public Bundle getExtras() {
        if (extras == null) {
            return super.getExtras();
        }

        return extras;
    }
}
