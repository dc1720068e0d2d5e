/*
 * Single-method callback handed a WebApiResponse whose result has type TResult.
 */
package com.fenbeza.android.webapi;

public interface ResponseCallback<TResult> {

    void onResponse(WebApiResponse<TResult> response);
}
