package com.fenbeza.android.webapi.models.syncp;

import com.fenbeza.android.log.Logger;

import java.util.Locale;

/**
 * Resharing permissions.
 */
public enum ResharingPermission {
    /**
     * Resharing is not allowed.
     */
    None(0),
    AllowAll(1),
    AllowIntended(2)
    ;

    private final int id_;

    private ResharingPermission(final int id_) {
        this.id_ = id_;
    }

    /**
     * Returns the ResharingPermission; unknown values map to None.
     *
     * @param permission The integer representation of the resharing permission
     */
    public static ResharingPermission get(final int permission) {
        // Looks up by ordinal, not id_. This holds only while ids equal declaration order 0, 1, 2.
        // Out-of-range values are logged and give None.
        ResharingPermission[] resharingValues = values();
        if (permission < 0 || permission >= resharingValues.length) {
            Logger.error("ResharingPermission#get",
                    String.format(Locale.ENGLISH, "Unknown resharing permission: %d", permission));
            return None;
        }
        return resharingValues[permission];
    }

    /**
     * Returns whether this permission is AllowAll.
     */
    public Boolean getAllowAllEnabled() {
        // Returns a boxed Boolean that is never null.
        return this.equals(AllowAll);
    }

    public int getId() {
        return id_;
    }
}
