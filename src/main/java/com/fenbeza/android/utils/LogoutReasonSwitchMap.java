/*
 * Maps logout reasons, by their enum ordinal, to fixed case numbers 1 to 6 that code can switch
 * on.
 */
package com.fenbeza.android.utils;

import com.fenbeza.android.auth.logout.LogoutInfo;

public final class LogoutReasonSwitchMap {
    /**
     * Sized to the current number of reasons; any reason without an entry in the static block
     * keeps 0, which matches none of the numbers 1 to 6.
     */
    public static final int[] $SwitchMap$com$fenbeza$android$auth$logout$LogoutInfo$LogoutReason = new int[LogoutInfo.LogoutReason.values().length];

    static {
        $SwitchMap$com$fenbeza$android$auth$logout$LogoutInfo$LogoutReason[LogoutInfo.LogoutReason.RemoteWipe.ordinal()] = 1;
        $SwitchMap$com$fenbeza$android$auth$logout$LogoutInfo$LogoutReason[LogoutInfo.LogoutReason.LocalWipe.ordinal()] = 2;
        $SwitchMap$com$fenbeza$android$auth$logout$LogoutInfo$LogoutReason[LogoutInfo.LogoutReason.ManualLogout.ordinal()] = 3;
        $SwitchMap$com$fenbeza$android$auth$logout$LogoutInfo$LogoutReason[LogoutInfo.LogoutReason.AccessProhibited.ordinal()] = 4;
        $SwitchMap$com$fenbeza$android$auth$logout$LogoutInfo$LogoutReason[LogoutInfo.LogoutReason.PaymentRequired.ordinal()] = 5;
        $SwitchMap$com$fenbeza$android$auth$logout$LogoutInfo$LogoutReason[LogoutInfo.LogoutReason.LoginCleanup.ordinal()] = 6;
    }
}
