package com.fenbeza.android.webapi.models.syncp;

/**
 * Implemented by AccessPointInfo and FenbezaAccessProvider; getName is all callers get.
 */
public interface AccessProvider {
    public String getName();
}
