/*
 * Maps management kinds to codes 0 to 2 and back, with sets for filtering; each set method returns
 * a new EnumSet.
 */
package com.fenbeza.android.endpoints;

import java.util.EnumSet;

public enum ManagementType {
    NOT_MANAGED(0),
    MANAGED_BY_FENBEZA(1),
    MANAGED_BY_CONNECTOR(2);

    private final int value_;
    
    private ManagementType(int value) {
        value_ = value;
    }

    public int getValue() {
        return value_;
    }

    /**
     * Unknown codes fall back to NOT_MANAGED, so getType(7) or getType(-1) gives NOT_MANAGED
     * rather than failing.
     */
    public static ManagementType getType(int value) {
        for (ManagementType type : ManagementType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return ManagementType.NOT_MANAGED;
    }
    
    /**
     * Both MANAGED_BY_ kinds count as managed; NOT_MANAGED is the only unmanaged kind.
     */
    public static EnumSet<ManagementType> getManagedTypes() {
        return EnumSet.of(ManagementType.MANAGED_BY_CONNECTOR, ManagementType.MANAGED_BY_FENBEZA);
    }

    public static EnumSet<ManagementType> getNotManagedTypes() {
        return EnumSet.of(ManagementType.NOT_MANAGED);
    }
    
    public static EnumSet<ManagementType> getAllTypes() {
        return EnumSet.of(ManagementType.MANAGED_BY_CONNECTOR, ManagementType.MANAGED_BY_FENBEZA,
                ManagementType.NOT_MANAGED);
    }
}
