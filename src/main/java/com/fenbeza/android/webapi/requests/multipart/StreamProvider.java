/*
 * Supplies content streams; the parts here open one per write and close it themselves.
 */
package com.fenbeza.android.webapi.requests.multipart;

import java.io.IOException;
import java.io.InputStream;

public interface StreamProvider {
    InputStream open() throws IOException;
}
