package com.fenbeza.android.activities.tasks;

/**
 * Receives the outcome of a task that ends in a yes/no result, e.g. whether a shared link was deleted.
 */
public interface DecisionCallback {
    void onDecided(boolean result);
}
