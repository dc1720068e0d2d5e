/*
 * Checks how a Unix mode string maps to the owner's rights, and that stored permission ids
 * round-trip.
 */
package com.fenbeza.android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Rights of connector items: the owner's part of a Unix access mode and the stored ids. */
public class AccessPermissionTest {
    @Test
    public void ownerRightsComeFromTheFirstTriple() {
        assertEquals(AccessPermission.ReadWriteExecute, AccessPermission.getOwnerPermission("rwxr-x---"));
        // In the ten-character form the first character is skipped, so the owner triple is r--.
        assertEquals(AccessPermission.Read, AccessPermission.getOwnerPermission("-r--rw-rw-"));
        // In octal form the first digit, 6, is 4 (read) plus 2 (write).
        assertEquals(AccessPermission.ReadWrite, AccessPermission.getOwnerPermission("640"));
        assertEquals(AccessPermission.None, AccessPermission.getOwnerPermission(""));
        assertEquals(AccessPermission.None, AccessPermission.getOwnerPermission(null));
    }

    @Test
    public void storedIdsMapBackAndUnknownIdsGiveNone() {
        // Every value's id maps back to that value; an id that no value has, such as 42, gives
        // None.
        for (AccessPermission permission : AccessPermission.values()) {
            assertEquals(permission, AccessPermission.get(permission.id()));
        }
        assertEquals(AccessPermission.None, AccessPermission.get(42));
    }
}
