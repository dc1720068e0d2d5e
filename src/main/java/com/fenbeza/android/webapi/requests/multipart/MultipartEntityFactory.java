/*
 * Returns a new, separate MultipartEntity on every create call.
 */
package com.fenbeza.android.webapi.requests.multipart;

public class MultipartEntityFactory {
    public MultipartEntity create() {
        return new MultipartEntity();
    }
}
