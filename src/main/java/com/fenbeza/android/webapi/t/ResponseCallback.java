/*
 * Listener type extending GetResponseListener that redeclares onGetResponse, which receives a
 * WebApiResponse with any payload type.
 */
package com.fenbeza.android.webapi.t;

import com.fenbeza.android.endpoints.callback.GetResponseListener;
import com.fenbeza.android.webapi.WebApiResponse;

public interface ResponseCallback extends GetResponseListener {
    @Override
    void onGetResponse(WebApiResponse<?> response);
}
