/*
 * Maps numeric sync point permission ids to constants and each constant to the app-wide
 * AccessPermission, with None as the fallback for unknown input.
 */
package com.fenbeza.android.webapi.models.syncp;

import com.fenbeza.android.log.Logger;
import com.fenbeza.android.utils.AccessPermission;

import java.util.EnumSet;
import java.util.Locale;

public enum FenbezaAccessPointPermission {
    None(0),
    ReadWrite(1),
    ReadOnly(3);

    public static FenbezaAccessPointPermission get(final int id) {
        // Scans every constant for a matching id; an unknown id such as 2 is logged and yields
        // None rather than null.
        for (final FenbezaAccessPointPermission s : EnumSet.allOf(FenbezaAccessPointPermission.class)) {
            if (s.id() == id) {
                return s;
            }
        }

        Logger.error("FenbezaAccessPointPermission#get",
                     String.format(Locale.ENGLISH, "Unknown syncpoint Permission: %d", Integer.valueOf(id)));
        return None;
    }

    private final int id_;

    FenbezaAccessPointPermission(final int id) {
        id_ = id;
    }

    public AccessPermission asAccessPermission() {
        // get(id_) resolves back to this same constant because the ids 0, 1 and 3 are distinct, so
        // ReadOnly ends as Read.
        switch (get(id_)) {
            case None:
                return AccessPermission.None;
            case ReadWrite:
                return AccessPermission.ReadWrite;
            case ReadOnly:
                return AccessPermission.Read;
            default:
                Logger.error("FenbezaAccessPointPermission#asAccessPermission",
                             String.format(Locale.ENGLISH, "Unknown Permission: %d", Integer.valueOf(id_)));
        }

        return AccessPermission.None;
    }

    public int id() {
        return id_;
    }
}
