/*
 * Unchecked exception for an endpoint id that has no endpoint; the id appears in the message and
 * stays available through getEndpointId.
 */
package com.fenbeza.android.endpoints;

public class EndpointNotValidException extends RuntimeException {

    private static final long serialVersionUID = 7228338567346541933L;
    private final int endpointId_;

    public EndpointNotValidException(final int endpointId) {
        super("Endpoint " + endpointId + " doesn't exist.");
        this.endpointId_ = endpointId;
    }

    public int getEndpointId() {
        return endpointId_;
    }
}
