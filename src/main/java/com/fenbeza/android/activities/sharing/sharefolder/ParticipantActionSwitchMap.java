/*
 * Holds two lookup tables indexed by enum ordinal, one for PermissionFilter and one for
 * UpdateParticipantTask.Action, each giving the case number that a switch jumps to.
 */
package com.fenbeza.android.activities.sharing.sharefolder;

import com.fenbeza.android.activities.tasks.UpdateParticipantTask;

// Maps permission filter and participant action values to switch case indices.
public final class ParticipantActionSwitchMap {
    /**
     * Only Editor (1) and Reader (2) are filled; any other filter ordinal, such as All, keeps the
     * array default 0. These numbers differ from those in PermissionFilterSwitchMap.
     */
    public static final int[] $SwitchMap$com$fenbeza$android$activities$sharing$sharefolder$SharedFolderManageParticipantsViewModel$PermissionFilter = new int[SharedFolderManageParticipantsViewModel.PermissionFilter.values().length];
    public static final int[] $SwitchMap$com$fenbeza$android$activities$tasks$UpdateParticipantTask$Action;

    static {
        $SwitchMap$com$fenbeza$android$activities$sharing$sharefolder$SharedFolderManageParticipantsViewModel$PermissionFilter[SharedFolderManageParticipantsViewModel.PermissionFilter.Editor.ordinal()] = 1;
        $SwitchMap$com$fenbeza$android$activities$sharing$sharefolder$SharedFolderManageParticipantsViewModel$PermissionFilter[SharedFolderManageParticipantsViewModel.PermissionFilter.Reader.ordinal()] = 2;
        // Sized from the enum when the class loads, before the writes below; Remove maps to 1 and
        // Update to 2.
        $SwitchMap$com$fenbeza$android$activities$tasks$UpdateParticipantTask$Action = new int[UpdateParticipantTask.Action.values().length];
        $SwitchMap$com$fenbeza$android$activities$tasks$UpdateParticipantTask$Action[UpdateParticipantTask.Action.Remove.ordinal()] = 1;
        $SwitchMap$com$fenbeza$android$activities$tasks$UpdateParticipantTask$Action[UpdateParticipantTask.Action.Update.ordinal()] = 2;
    }
}
