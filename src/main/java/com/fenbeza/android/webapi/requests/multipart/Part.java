/*
 * One multipart section: it reports its byte length and writes itself framed by a boundary.
 */
package com.fenbeza.android.webapi.requests.multipart;

import java.io.IOException;
import java.io.OutputStream;

public interface Part {

    long getLength(Boundary boundary);

    void writeTo(OutputStream outputStream, Boundary b) throws IOException;
}
