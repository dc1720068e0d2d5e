/*
 * Assigns the widget's package-visible settings and policy fields, which its constructor reads
 * right after the inject call.
 */
package com.fenbeza.android.widgets.expandable3levellist;

import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.SyncConditionManager;

public final class DataTransferLimitWidgetInjector
{
    public static void setSettings(DataTransferLimitWidget injectionTarget, SyncConditionManager settings)
    {
        injectionTarget.settings = settings;
    }

    public static void setPolicy(DataTransferLimitWidget injectionTarget, PolicyManager policy)
    {
        injectionTarget.policy = policy;
    }
}
