/*
 * Pairs an upload source, built by the base class from a stream provider, file name and size, with
 * a ConnectorKey that getConnectorKey returns.
 */
package com.fenbeza.android.webapi.models.connector;

import com.fenbeza.android.uploader.ran.UploadSource;
import com.fenbeza.android.webapi.requests.multipart.StreamProvider;

public class ConnectorUpload extends UploadSource {

    private final ConnectorKey connectorKey;

    public ConnectorUpload(StreamProvider streamProvider, String fileName, long fileSize, ConnectorKey connectorKey) {
        super(streamProvider, fileName, fileSize);
        this.connectorKey = connectorKey;
    }

    public ConnectorKey getConnectorKey() {
        return connectorKey;
    }
}
