/*
 * Holds four ordinal-indexed tables that turn VfsItemView status constants into fixed case numbers
 * for switch statements: one for SyncConnectionStatus and three for VfsItemStatus. Each table
 * covers a different set of constants, so the same constant can have different numbers, and a case
 * number means something only with its own table. Constants a table leaves out read 0, which no
 * case uses because all numbers start at 1.
 */
package com.fenbeza.android.widgets;

/**
 * Ordinal lookup tables for switches over item and connection statuses.
 */
public final class VfsItemStatusSwitchMap {
    /**
     * Created in its initializer, which runs before the static block writes into it. None and
     * ReachedLimit are not listed here, so they read 0.
     */
    public static final int[] $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus = new int[VfsItemView.VfsItemStatus.values().length];
    /**
     * These three are blank finals: each must be assigned exactly once, and the static block
     * creates each array before filling it.
     */
    public static final int[] $SwitchMap$com$fenbeza$android$widgets$VfsItemView$SyncConnectionStatus;
    public static final int[] $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$;
    public static final int[] $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$$;

    static {
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus[VfsItemView.VfsItemStatus.Cached.ordinal()] = 1;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus[VfsItemView.VfsItemStatus.Syncing.ordinal()] = 2;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus[VfsItemView.VfsItemStatus.Queued.ordinal()] = 3;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus[VfsItemView.VfsItemStatus.Paused.ordinal()] = 4;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus[VfsItemView.VfsItemStatus.Warning.ordinal()] = 5;
        // Sized by SyncConnectionStatus.values().length, not by VfsItemStatus.
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$SyncConnectionStatus = new int[VfsItemView.SyncConnectionStatus.values().length];
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$SyncConnectionStatus[VfsItemView.SyncConnectionStatus.OffLine.ordinal()] = 1;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$SyncConnectionStatus[VfsItemView.SyncConnectionStatus.NeedWiFi.ordinal()] = 2;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$SyncConnectionStatus[VfsItemView.SyncConnectionStatus.Syncing.ordinal()] = 3;
        // Adds None at 1 and shifts the rest, so Warning is 5 in the first table and 6 here.
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$ = new int[VfsItemView.VfsItemStatus.values().length];
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$[VfsItemView.VfsItemStatus.None.ordinal()] = 1;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$[VfsItemView.VfsItemStatus.Cached.ordinal()] = 2;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$[VfsItemView.VfsItemStatus.Syncing.ordinal()] = 3;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$[VfsItemView.VfsItemStatus.Queued.ordinal()] = 4;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$[VfsItemView.VfsItemStatus.Paused.ordinal()] = 5;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$[VfsItemView.VfsItemStatus.Warning.ordinal()] = 6;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$$ = new int[VfsItemView.VfsItemStatus.values().length];
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$$[VfsItemView.VfsItemStatus.None.ordinal()] = 1;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$$[VfsItemView.VfsItemStatus.Cached.ordinal()] = 2;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$$[VfsItemView.VfsItemStatus.Syncing.ordinal()] = 3;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$$[VfsItemView.VfsItemStatus.Queued.ordinal()] = 4;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$$[VfsItemView.VfsItemStatus.Paused.ordinal()] = 5;
        // ReachedLimit gets a number only in this table, which pushes Warning to 7.
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$$[VfsItemView.VfsItemStatus.ReachedLimit.ordinal()] = 6;
        $SwitchMap$com$fenbeza$android$widgets$VfsItemView$VfsItemStatus$$[VfsItemView.VfsItemStatus.Warning.ordinal()] = 7;
    }
}
