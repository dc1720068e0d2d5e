/*
 * Contract for an object that holds SystemStateListener options, which callers add and remove, and
 * reports device conditions and a threshold value.
 */
package com.fenbeza.android.sync.interfaces;

import com.fenbeza.android.sync.SystemStateMonitor;

public interface SyncOptionsHolder {
    void addOption(SystemStateMonitor.SystemStateListener option);

    boolean isEnabled();

    void removeOption(SystemStateMonitor.SystemStateListener option);

    boolean isRoaming();

    boolean isSdCardMounted();

    boolean isCharging();

    double getThreshold();

    boolean isMetered();

    boolean isBackground();
}
