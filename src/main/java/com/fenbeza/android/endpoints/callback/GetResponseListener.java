package com.fenbeza.android.endpoints.callback;

import com.fenbeza.android.webapi.WebApiResponse;

/**
 * Callback receiving the response of a get request
 */
public interface GetResponseListener {
    /**
     * The wildcard response type leaves payload checks to the implementer.
     */
    void onGetResponse(WebApiResponse<?> response);
}
