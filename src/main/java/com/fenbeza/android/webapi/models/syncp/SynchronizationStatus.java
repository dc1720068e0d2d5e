/*
 * Names the include or exclude synchronization state, each with a fixed numeric id.
 */
package com.fenbeza.android.webapi.models.syncp;

public enum SynchronizationStatus {
    Include(0),
    Exclude(1);

    private final int id_;

    SynchronizationStatus(int id) {
        id_ = id;
    }

    public int id() {
        return id_;
    }
}
