/*
 * Holds a static table that gives each AccessPermission constant a fixed case number from 1 to 5,
 * indexed by the constant's ordinal.
 */
package com.fenbeza.android.imageloader;

import com.fenbeza.android.utils.AccessPermission;

// Ordinal lookup table used by switches over AccessPermission.
public final class AccessPermissionSwitchMap {
    /**
     * Sized from values() so every ordinal has a slot. Any constant not assigned below keeps the
     * default 0.
     */
    public static final int[] $SwitchMap$com$fenbeza$android$utils$AccessPermission = new int[AccessPermission.values().length];

    static {
        // Case numbers follow the order of these lines rather than the ordinals. For example,
        // ReadWriteExecute always maps to 2 wherever it sits in the enum.
        $SwitchMap$com$fenbeza$android$utils$AccessPermission[AccessPermission.ReadWrite.ordinal()] = 1;
        $SwitchMap$com$fenbeza$android$utils$AccessPermission[AccessPermission.ReadWriteExecute.ordinal()] = 2;
        $SwitchMap$com$fenbeza$android$utils$AccessPermission[AccessPermission.ReadExecute.ordinal()] = 3;
        $SwitchMap$com$fenbeza$android$utils$AccessPermission[AccessPermission.Read.ordinal()] = 4;
        $SwitchMap$com$fenbeza$android$utils$AccessPermission[AccessPermission.None.ordinal()] = 5;
    }
}
