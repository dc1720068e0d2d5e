/*
 * Holds a lookup table from PermissionFilter ordinal to the case number that a switch uses.
 */
package com.fenbeza.android.activities.sharing.sharefolder;

// Maps permission filter values to switch case indices.
public final class PermissionFilterSwitchMap {
    /**
     * All gives 1, Reader 2 and Editor 3; any other ordinal keeps the default 0. The numbers
     * differ from the ParticipantActionSwitchMap table for the same enum, so each table fits only
     * the switch that reads it.
     */
    public static final int[] $SwitchMap$com$fenbeza$android$activities$sharing$sharefolder$SharedFolderManageParticipantsViewModel$PermissionFilter = new int[SharedFolderManageParticipantsViewModel.PermissionFilter.values().length];

    static {
        $SwitchMap$com$fenbeza$android$activities$sharing$sharefolder$SharedFolderManageParticipantsViewModel$PermissionFilter[SharedFolderManageParticipantsViewModel.PermissionFilter.All.ordinal()] = 1;
        $SwitchMap$com$fenbeza$android$activities$sharing$sharefolder$SharedFolderManageParticipantsViewModel$PermissionFilter[SharedFolderManageParticipantsViewModel.PermissionFilter.Reader.ordinal()] = 2;
        $SwitchMap$com$fenbeza$android$activities$sharing$sharefolder$SharedFolderManageParticipantsViewModel$PermissionFilter[SharedFolderManageParticipantsViewModel.PermissionFilter.Editor.ordinal()] = 3;
    }
}
