/*
 * Assigns case numbers 1 to 5 to five VfsItemType constants, indexed by each constant's ordinal.
 */
package com.fenbeza.android.activities.tasks;

/**
 * Ordinal lookup table used by switch statements over {@link VfsItemType}.
 */
public final class VfsItemTypeSwitchMap {
    /**
     * The array length follows VfsItemType.values(), so any constant not set below reads 0 and
     * matches none of the case numbers.
     */
    public static final int[] $SwitchMap$com$fenbeza$android$activities$tasks$VfsItemType = new int[VfsItemType.values().length];

    static {
        $SwitchMap$com$fenbeza$android$activities$tasks$VfsItemType[VfsItemType.FenbezaFile.ordinal()] = 1;
        $SwitchMap$com$fenbeza$android$activities$tasks$VfsItemType[VfsItemType.RanFile.ordinal()] = 2;
        $SwitchMap$com$fenbeza$android$activities$tasks$VfsItemType[VfsItemType.FenbezaFolder.ordinal()] = 3;
        $SwitchMap$com$fenbeza$android$activities$tasks$VfsItemType[VfsItemType.RanFolder.ordinal()] = 4;
        $SwitchMap$com$fenbeza$android$activities$tasks$VfsItemType[VfsItemType.SPFolder.ordinal()] = 5;
    }
}
