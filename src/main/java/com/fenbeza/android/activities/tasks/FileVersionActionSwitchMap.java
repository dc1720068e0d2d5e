/*
 * Gives each listed FileVersion.Action a case number from 1 to 6, indexed by the constant's
 * ordinal, so a switch can map constants to fixed cases.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.webapi.models.syncp.FileVersion;

/**
 * Ordinal lookup table used by switch statements over {@link FileVersion.Action}.
 */
public final class FileVersionActionSwitchMap {
    /**
     * Sized from values() when the class loads. Any Action constant not assigned below keeps
     * Java's default of 0, which matches none of these case numbers.
     */
    public static final int[] $SwitchMap$com$fenbeza$android$webapi$models$syncp$FileVersion$Action = new int[FileVersion.Action.values().length];

    static {
        $SwitchMap$com$fenbeza$android$webapi$models$syncp$FileVersion$Action[FileVersion.Action.Branched.ordinal()] = 1;
        $SwitchMap$com$fenbeza$android$webapi$models$syncp$FileVersion$Action[FileVersion.Action.Created.ordinal()] = 2;
        $SwitchMap$com$fenbeza$android$webapi$models$syncp$FileVersion$Action[FileVersion.Action.Removed.ordinal()] = 3;
        $SwitchMap$com$fenbeza$android$webapi$models$syncp$FileVersion$Action[FileVersion.Action.Renamed.ordinal()] = 4;
        $SwitchMap$com$fenbeza$android$webapi$models$syncp$FileVersion$Action[FileVersion.Action.Reverted.ordinal()] = 5;
        $SwitchMap$com$fenbeza$android$webapi$models$syncp$FileVersion$Action[FileVersion.Action.Updated.ordinal()] = 6;
    }
}
