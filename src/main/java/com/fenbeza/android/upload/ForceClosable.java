package com.fenbeza.android.upload;

/**
 * Lets another thread release a loader that is blocked waiting on a request.
 */
public interface ForceClosable {
    /**
     * Stops waiting for the pending request.
     */
    void cancel();
}
