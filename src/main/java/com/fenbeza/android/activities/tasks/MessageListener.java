/*
 * Receives one message string per call.
 */
package com.fenbeza.android.activities.tasks;

public interface MessageListener {
    void onMessage(final String message);
}
