package com.fenbeza.android.utils;

/**
 * Access rights on an item, as read (4), write (2) and execute (1) bits. The id is what the
 * databases store and the server reports.
 */
public enum AccessPermission {
    None(0),
    Execute(1),
    Write(2),
    WriteExecute(3),
    Read(4),
    ReadExecute(5),
    ReadWrite(6),
    ReadWriteExecute(7);

    private final int id;

    AccessPermission(int id) {
        this.id = id;
    }

    public int id() {
        return id;
    }

    /**
     * Whether these rights include every right of the given one (e.g. ReadWrite has Read).
     */
    public boolean hasPermission(AccessPermission permission) {
        return (id & permission.id) == permission.id;
    }

    /**
     * Whether these rights allow no writing.
     */
    public boolean isReadOnly() {
        return !hasPermission(Write);
    }

    /**
     * The constant of a stored id; an unknown id gives None.
     */
    public static AccessPermission get(int id) {
        for (AccessPermission permission : values()) {
            if (permission.id == id) {
                return permission;
            }
        }
        return None;
    }

    /**
     * The owner's rights of a Unix access mode, given as octal digits ("750") or as letters
     * ("rwxr-x---", optionally after a type letter). An empty or unreadable mode gives None.
     */
    public static AccessPermission getOwnerPermission(String accessMode) {
        if (accessMode == null) {
            return None;
        }
        String mode = accessMode.trim();
        if (mode.matches("[0-7]{3,4}")) {
            return get(mode.charAt(mode.length() - 3) - '0');
        }
        if (mode.length() < 9) {
            return None;
        }
        String owner = mode.substring(mode.length() - 9, mode.length() - 6);
        int bits = (owner.charAt(0) == 'r' ? 4 : 0) | (owner.charAt(1) == 'w' ? 2 : 0)
                | (owner.charAt(2) == 'x' || owner.charAt(2) == 's' ? 1 : 0);
        return get(bits);
    }
}
