package com.fenbeza.android.webapi.t;

import com.fenbeza.android.webapi.WebApiResponse;

/**
 * Receives a web API response; the wildcard accepts any payload type.
 */
public interface ResponseCallback {
    void onGetResponse(WebApiResponse<?> response);
}
