/*
 * Plain factory that builds a new InputStreamPart on each call, passing every argument straight to
 * the constructor.
 */
package com.fenbeza.android.webapi.requests.multipart;

public class InputStreamPartFactory {
    public InputStreamPart create(String name, StreamProvider streamProvider, String fileName,
            long contentLength, String contentType) {
        return new InputStreamPart(name, streamProvider, fileName, contentLength, contentType);
    }
}
