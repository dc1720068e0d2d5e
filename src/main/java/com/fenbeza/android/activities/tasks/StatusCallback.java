package com.fenbeza.android.activities.tasks;

/**
 * Told when a task that changes a folder (e.g. creating a folder) finished on an endpoint.
 */
public interface StatusCallback {
    /**
     * @param endpointId the endpoint the task worked on
     * @param folderName the name of the folder it created or changed
     */
    void onStatus(int endpointId, String folderName);
}
