package com.fenbeza.android.webapi.requests;

/**
 * Marker interface.
 */

public interface ApiPointRequest {
}
