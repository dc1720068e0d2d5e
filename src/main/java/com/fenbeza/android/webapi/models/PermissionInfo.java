/*
 * Abstract holder of an AccessPermission. Subclasses supply the ACL and owner details. Equality
 * and hashing look only at the permission.
 */
package com.fenbeza.android.webapi.models;

import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.webapi.models.ran.RanACL;

import java.io.Serializable;

public abstract class PermissionInfo implements Serializable
{
    protected AccessPermission permission_;

    public PermissionInfo(AccessPermission permission)
    {
        permission_ = permission;
    }

    abstract public RanACL getRanACL();

    abstract public String getOwnerFullName();

    abstract public String getOwnerFirstName();

    abstract public String getOwnerSecondName();

    abstract public String getOwnerEmail();

    protected boolean canEqual(Object other)
    {
        return other instanceof PermissionInfo;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) {
            return true;
        }

        if (!(o instanceof PermissionInfo))
        {
            return false;
        }

        PermissionInfo that = (PermissionInfo) o;
        if (!that.canEqual(this)) {
            return false;
        }
        // Compares by reference, so two infos are equal only when they hold the same
        // AccessPermission instance or both hold null. Owner data is ignored.
        return !(permission_ != that.permission_);
    }

    public AccessPermission getPermission()
    {
        return permission_;
    }

    @Override
    public int hashCode()
    {
        // 527 is 17 times 31, the usual seed step; a null permission adds zero.
        return 527 + ((permission_ == null) ? 0 : permission_.hashCode());
    }
}
