package com.fenbeza.android.sync;

import java.io.Serializable;

/**
 * How an item is kept offline: the condition under which it is synchronized, whether the item
 * itself was chosen (or inherits from a synchronized folder, named here) and whether it is the
 * top-most synchronized item of its branch.
 */
public class VfsItemSynchronizationSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored by id in the SYNCHRONIZATION_CONDITION columns and the preferences.
     */
    public enum SynchronizationCondition {
        WifiOnly(0),
        WifiAndCellular(1);

        private final int id;

        SynchronizationCondition(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public static SynchronizationCondition getSynchronizationCondition(int id) {
            for (SynchronizationCondition condition : values()) {
                if (condition.id == id) {
                    return condition;
                }
            }
            throw new IllegalArgumentException("Unknown synchronization condition " + id);
        }
    }

    private final SynchronizationCondition synchronizationCondition;
    private final boolean directlySynchronized;
    private final String directlySynchronizingFolderName;
    private final boolean topMost;

    public VfsItemSynchronizationSettings(SynchronizationCondition synchronizationCondition,
                                          boolean directlySynchronized, String directlySynchronizingFolderName,
                                          boolean topMost) {
        this.synchronizationCondition = synchronizationCondition;
        this.directlySynchronized = directlySynchronized;
        this.directlySynchronizingFolderName = directlySynchronizingFolderName;
        this.topMost = topMost;
    }

    public SynchronizationCondition getSynchronizationCondition() {
        return synchronizationCondition;
    }

    public boolean isDirectlySynchronized() {
        return directlySynchronized;
    }

    public String getDirectlySynchronizingFolderName() {
        return directlySynchronizingFolderName;
    }

    public boolean isTopMost() {
        return topMost;
    }
}
