/*
 * Coordinates the app's sync state: it holds a single SynchronizationStatus, decides whether sync
 * or a given action may run, and reports status to UI listeners. System, network, storage,
 * action-queue and logout callbacks call refreshSyncState() or onIdle(), which change the status
 * through setStatus(). setStatus() notifies the status listeners, records whether sync is active
 * and logs timing. The same cached network, battery and data-limit state feeds
 * getSynchronizationError() for global blocking and getActionError() for per-action blocking. Byte
 * counters measured against the configured data limit decide whether transfers over a non-wifi
 * link may continue.
 */
package com.fenbeza.android.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import com.fenbeza.android.R;
import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.auth.logout.LogoutCallback;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.dialogs.ActiveDialogHolder;
import com.fenbeza.android.dialogs.presenter.BasePresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.connectivity.OnlineStateListener;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.receivers.SynchronizationConditionChangedReceiver;
import com.fenbeza.android.preferences.StickyPreferences;
import com.fenbeza.android.preferences.SyncStatsPreferences;
import com.fenbeza.android.preferences.SynchronizationSettings;
import com.fenbeza.android.sync.AndroidSynchronizationAction.Priority;
import com.fenbeza.android.sync.AndroidSynchronizationAction.Type;
import com.fenbeza.android.sync.DataTransferSettings.DataLimit;
import com.fenbeza.android.sync.SynchronizationException.SynchronizationErrorReason;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.sync.interfaces.Reloadable;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.sync.interfaces.SynchronizationStatusListener;
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder;
import com.fenbeza.android.utils.FileUtils;
import com.fenbeza.android.webapi.models.syncp.Policy.MobileSyncPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.WeakHashMap;

// TODO - Optimization: move all non-essential activities out of constructor as it should ideally block minimal.
public class SynchronizationManager implements ActionsQueueProcessor.Listener, SystemStateMonitor.SystemStateListener, SyncCallback, LogoutCallback, OnlineStateListener {

    private final SyncConditionManager syncPreferences;
    private final FilesFoldersDatabaseManager syncSettingsStore;
    private final VfsStorageManager fileStore;
    private final dagger.Lazy<SynchronizationServiceHandler> serviceHandlerProvider;
    private final VfsDatabase localStorageCleaner;
    private final SyncOptionsHolder networkMonitor;
    private final ActionsQueue actionsQueue;
    private final SynchronizedBytesCounter downloadBytesCounter;
    private final SynchronizedBytesCounter uploadBytesCounter;
    private final PolicyManager mobilePolicy;
    private final ActionsQueueProcessor actionProvider;
    private final AuthenticationManager authenticationManager;
    private final OnlineStateManager conditionNotifier;
    private final CacheManager syncRequestor;
    private final EndpointManager endpointManager;
    private final SynchronizationSettings syncConditionProvider;
    private final Context context;
    /**
     * Set from networkMonitor.isBackground() in updateNetworkConditions(). When false, transfers
     * count against the data limit in getActionError() and recordBytesTransferred().
     */
    private boolean wifiConnected;
    /**
     * Read from networkMonitor.getThreshold() as a fraction; getSynchronizationError() compares it
     * with 0.20.
     */
    private double batteryLevel;
    private boolean charging;
    private boolean roaming;
    private boolean sdCardMounted;
    /**
     * Rebuilt from the preferences on every refreshSyncState(). The constructor calls that method,
     * so the field is non-null once construction finishes.
     */
    private DataTransferSettings syncLimits;
    /**
     * Backed by a WeakHashMap, so the set does not keep listeners alive and callers must hold
     * their own reference. Adding, removing and iterating all lock the set itself.
     */
    private final Set<SynchronizationStatusListener> statusListeners = Collections
            .newSetFromMap(new WeakHashMap<>());
    private final Set<Reloadable> actionListeners = Collections
            .newSetFromMap(new WeakHashMap<>());
    /**
     * Stays -1 until the first status change, which is when the "Duration unknown!" warning is
     * logged. After that, setStatus() resets it to the current time on every change.
     */
    private long syncStartTime = -1;
    /**
     * Counts idle passes that found failed actions. onIdle() resets it when nothing has failed,
     * and setStatus() resets it when entering InProgress.
     */
    private int consecutiveErrorCount;
    private SynchronizationStatus status;
    private Date lastSyncDate;

    public SynchronizationManager(
            Context context,
            SyncConditionManager syncPreferences,
            FilesFoldersDatabaseManager syncSettingsStore,
            VfsStorageManager fileStore,
            dagger.Lazy<SynchronizationServiceHandler> serviceHandlerProvider,
            VfsDatabase localStorageCleaner,
            SyncOptionsHolder networkMonitor,
            ActionsQueue actionsQueue,
            SynchronizedBytesCounter downloadReceiver,
            SynchronizedBytesCounter uploadReceiver,
            PolicyManager mobilePolicy,
            ActionsQueueProcessor actionProvider,
            AuthenticationManager authenticationManager,
            OnlineStateManager conditionNotifier,
            CacheManager syncRequestor,
            EndpointManager endpointManager,
            SynchronizationSettings syncConditionProvider) {

        this.syncPreferences = syncPreferences;
        this.syncSettingsStore = syncSettingsStore;
        this.fileStore = fileStore;
        this.serviceHandlerProvider = serviceHandlerProvider;
        this.localStorageCleaner = localStorageCleaner;
        this.networkMonitor = networkMonitor;
        this.actionsQueue = actionsQueue;
        this.downloadBytesCounter = downloadReceiver;
        this.uploadBytesCounter = uploadReceiver;
        this.mobilePolicy = mobilePolicy;
        this.actionProvider = actionProvider;
        this.authenticationManager = authenticationManager;
        this.conditionNotifier = conditionNotifier;
        this.endpointManager = endpointManager;
        this.context = context;
        this.syncRequestor = syncRequestor;
        this.syncConditionProvider = syncConditionProvider;

        consecutiveErrorCount = 0;

        // The initial status must be set before refreshSyncState(), because its branches compare
        // against the current status.
        status = SynchronizationStatus.FullySynchronized;
        long lastSyncTime = SyncStatsPreferences.getLastSyncTime(context);
        // A stored time of 0 means no sync has been recorded, so the current time is used instead.
        this.lastSyncDate = lastSyncTime == 0 ? new Date() : new Date(lastSyncTime);

        // Listeners are registered before the first refresh, so any condition change reported
        // after construction triggers another refresh.
        this.registerListeners();
        this.refreshSyncState();
    }

    /**
     * Re-reads limits and device conditions, then moves the status. If the limits report
     * isWifiOnly(), a Paused status is resumed and a Disabled one is re-enabled. If they do not,
     * sync is disabled when the mobile policy is Disabled, and otherwise paused unless already
     * Paused. Listeners always receive onFinished(), even when nothing changed.
     */
    private void refreshSyncState() {

        // Both refreshes must run first, because the branches below read syncLimits.
        this.refreshDataLimits();
        this.updateNetworkConditions();

        if (this.status == SynchronizationStatus.Paused && this.syncLimits.isWifiOnly()) {
            this.setPaused(false);
        } else if (this.status == SynchronizationStatus.Disabled && this.syncLimits.isWifiOnly()) {
            this.setEnabled(true, true);
        } else if (!this.syncLimits.isWifiOnly()) {
            if (this.mobilePolicy.getMobileSyncPolicy() == MobileSyncPolicy.Disabled && this.status != SynchronizationStatus.Disabled) {
                this.setEnabled(false, true);
            } else if (this.status != SynchronizationStatus.Paused) {
                this.setPaused(true);
            }
        }

        //notify about changes
        this.notifyStatusListeners();
    }

    /**
     * Picks the action to show in the status text. It prefers the Second group's active action,
     * but falls back to the First group's action when the Second group has none or only a
     * SyncAction-priority one. It returns null when neither group has an active action.
     */
    private SynchronizationAction selectNextAction() {
        SynchronizationAction activeAction = this.actionProvider.getActiveAction(Type.ActionGroup.Second);
        SynchronizationAction pendingAction = this.actionProvider.getActiveAction(Type.ActionGroup.First);

        if ((activeAction == null || activeAction.getPriority() == Priority.SyncAction)
                && pendingAction != null) {
            // Prefer the pending action over slow sync action
            activeAction = pendingAction;
        }

        return activeAction;
    }

    /**
     * Uses a zero-byte request, so it reports true only when the counted bytes already exceed the
     * limit. For example, a limit of 1000 with 1000 counted still counts as within quota.
     */
    private boolean isDataLimitReached() {
        return !hasQuotaFor(0L);
    }

    private void notifyActionListeners() {
        synchronized (this.actionListeners) {
            for (Reloadable listener : this.actionListeners) {
                listener.reload();
            }
        }
    }

    /**
     * Calls onFinished(), not onStatusChanged(). It is used after refreshes and when the data
     * limit is reached, and it is not tied to a particular status change.
     */
    private void notifyStatusListeners() {
        synchronized (this.statusListeners) {
            for (SynchronizationStatusListener listener : this.statusListeners) {
                listener.onFinished();
            }
        }
    }

    private void updateNetworkConditions() {
        // Despite the field names, these values come straight from the corresponding
        // SyncOptionsHolder getters.
        this.wifiConnected = this.networkMonitor.isBackground();
        this.charging = this.networkMonitor.isEnabled();
        this.batteryLevel = this.networkMonitor.getThreshold();
        this.sdCardMounted = this.networkMonitor.isSdCardMounted();
        this.roaming = this.networkMonitor.isRoaming();
    }

    private void refreshDataLimits() {
        boolean syncOnMobile = this.syncPreferences.isMobileSyncEnabled();
        boolean dataLimitEnabled = this.syncPreferences.isLimitEnforced();
        long transferLimitGb = this.syncPreferences.getDataLimit();
        int billingDay = this.syncPreferences.getBillingResetDay();
        DataLimit dataLimit = dataLimitEnabled
                ? new DataLimit(transferLimitGb, billingDay)
                : DataLimit.UNLIMITED;

        // Without an enforced limit, DataLimit.UNLIMITED makes hasQuotaFor() return true before
        // any counter is read.
        this.syncLimits = new DataTransferSettings(syncOnMobile, dataLimit);
    }

    /**
     * Mirrors registerListeners(). It is called on logout so this instance stops reacting to
     * events.
     */
    private void unregisterListeners() {
        this.authenticationManager.removeLogoutListener(this);
        this.actionProvider.removeListener(this);
        this.networkMonitor.removeOption(this);
        this.syncPreferences.removeListener(this);
        this.conditionNotifier.removeListener(this);
    }

    public SynchronizationErrorReason getErrorReason(SynchronizationAction action) {
        return this.getActionError(action).getReason();
    }

    public boolean canSynchronize(SynchronizationAction action) {
        return SynchronizationErrorReason.None == this.getActionError(action).getReason();
    }

    /**
     * The checks run in a fixed order and the first that fails decides the reason. For example, a
     * paused sync at 15% battery while not charging reports SyncPaused, not
     * SyncBatteryChargeLevel. A null result never occurs; None is returned when nothing blocks.
     */
    public SynchronizationException getSynchronizationError() {

        if (this.syncLimits == null) {
            return this.createError(SynchronizationErrorReason.SyncNotInit);
        } else if (!this.networkMonitor.isMetered()) {
            return this.createError(SynchronizationErrorReason.SyncNoNetwork);
        } else if (!this.isSyncEnabled()) {
            return this.createError(SynchronizationErrorReason.SyncNotEnabled);
        } else if (this.status == SynchronizationStatus.Paused) {
            return this.createError(SynchronizationErrorReason.SyncPaused);
        } else if (!this.charging && this.batteryLevel < 0.20) {
            return this.createError(SynchronizationErrorReason.SyncBatteryChargeLevel);
        } else {
            return this.createError(SynchronizationErrorReason.None);
        }
    }

    public SynchronizationStatus getStatus() {
        return this.status;
    }

    /**
     * Returns an empty string when no action is active. Otherwise it fills the
     * syncing_inprogress_short template with a prefix and the action name, then trims it.
     */
    String getCurrentActionText() {
        SynchronizationAction action = this.selectNextAction();
        if (action == null) {
            return "";
        }
        String pri = this.context.getString(R.string.syncing);
        // don't show Syncing for user-initiated actions. show the action-specific phrase.
        if (action.getPriority() == Priority.UserAction) {
            pri = action.getType().toShortString(this.context);
        }
        return this.context.getString(R.string.syncing_inprogress_short, pri, action.getName()).trim();
    }

    public boolean isPaused() {
        return this.status == SynchronizationStatus.Paused;
    }

    @SuppressWarnings("RedundantIfStatement")
    public boolean isSyncEnabled() {
        if (this.syncLimits == null) {
            return false;
        }
        if (!this.syncLimits.isWifiOnly()) {
            return false;
        }
        if (this.mobilePolicy.getMobileSyncPolicy() == MobileSyncPolicy.Disabled) {
            return false;
        }
        return true;
    }

    public boolean canSyncNow() {
        return SynchronizationErrorReason.None == this.getSynchronizationError().getReason();
    }

    /**
     * Only Pending triggers a refresh; every other status is left as it is.
     */
    public void resumeIfPending() {
        if (this.getStatus() == SynchronizationStatus.Pending) {
            this.refreshSyncState();
        }
    }

    public void onSyncError() {
        this.setStatus(SynchronizationStatus.Error, true);
    }

    public void registerListeners() {

        this.authenticationManager.addLogoutListener(this);
        this.actionProvider.addListener(this);
        this.networkMonitor.addOption(this);
        this.syncPreferences.addListener(this);
        this.conditionNotifier.addListener(this);
    }

    /**
     * Runs when the action processor goes idle. The first idle pass with failed actions retries
     * them once and raises the counter to 1. A later pass that still finds failures without a
     * reset moves the status to Error. With no failures, an empty queue stores the last sync time
     * and reports FullySynchronized unless sync is Disabled. Remaining pending actions report
     * Pending unless sync is paused.
     */
    @Override
    public void onIdle() {
        if (this.actionsQueue.hasFailedActions()) {
            if (this.consecutiveErrorCount == 0) {
                this.consecutiveErrorCount++;
                // first time. reset
                this.actionsQueue.retryFailedActions();
            } else {
                this.consecutiveErrorCount++;
                this.setStatus(SynchronizationStatus.Error, true);
            }
        } else {
            this.consecutiveErrorCount = 0;
            boolean notifyStatus = true;
            if (this.actionsQueue.isEmpty()) {
                this.lastSyncDate = new Date(System.currentTimeMillis());
                SyncStatsPreferences.setLastSyncTime(this.context, this.lastSyncDate.getTime());
                // A Disabled status is kept even after the queue empties, so an empty queue alone
                // cannot re-enable sync.
                notifyStatus = this.getStatus() != SynchronizationStatus.Disabled;
                if (notifyStatus) {
                    this.setStatus(SynchronizationStatus.FullySynchronized, true);
                }
            } else if (this.actionsQueue.hasPendingActions() && !this.isPaused()) {
                this.setStatus(SynchronizationStatus.Pending, true);
            }
        }
    }

    /**
     * Only the compare-and-set is synchronized. Callers that pass the current status return early
     * without notifying listeners, logging or resetting the start time.
     */
    private void setStatus(SynchronizationStatus status, boolean removeUploadingTags) {
        synchronized (this) {
            if (this.status != status) {
                this.status = status;
            } else {
                return;
            }
        }

        // Disabling clears the queued sync actions. When removeUploadingTags is true it also calls
        // localStorageCleaner.initialize().
        if (status == SynchronizationStatus.Disabled) {
            this.serviceHandlerProvider.get().hasPendingWork();
            this.actionsQueue.clearSyncActions();
            if (removeUploadingTags) {
                this.localStorageCleaner.initialize();
            }
        }

        this.notifyStatusChanged(this.status);

        boolean syncActive = status == SynchronizationStatus.InProgress;
        // Records true only for InProgress, so any other status clears the flag.
        StickyPreferences.setSyncWasActive(this.context, syncActive);

        long now = System.currentTimeMillis();
        switch (this.status) {
            case Error:
                Logger.debug("SynchronizationManager", "Sync failed at: " + new Date(now));
                if (this.syncStartTime >= 0) {
                    // The elapsed time runs from the previous status change, not from the start of
                    // a whole sync. For example, 125000 ms gives 125 s, which logs as "2m 5s".
                    long duration = (now - this.syncStartTime) / 1000;
                    Logger.debug("SynchronizationManager", "Duration: " + duration / 60 + "m " + duration % 60 + "s");
                } else {
                    Logger.warning("SynchronizationManager", "Duration unknown!");
                }
                break;
            case Paused:
            case Pending:
                Logger.debug("SynchronizationManager", "Sync paused at: " + new Date(now));
                if (this.syncStartTime >= 0) {
                    long duration = (now - this.syncStartTime) / 1000;
                    Logger.debug("SynchronizationManager", "Duration: " + duration / 60 + "m " + duration % 60 + "s");
                } else {
                    Logger.warning("SynchronizationManager", "Duration unknown!");
                }
                break;
            case FullySynchronized:
                Logger.debug("SynchronizationManager", "Sync finished at: " + new Date(now));
                if (this.syncStartTime >= 0) {
                    long duration = (now - this.syncStartTime) / 1000;
                    Logger.debug("SynchronizationManager", "Duration: " + duration / 60 + "m " + duration % 60 + "s");
                } else {
                    Logger.warning("SynchronizationManager", "Duration unknown!");
                }
                break;
            case InProgress:
                this.consecutiveErrorCount = 0;
                Logger.debug("SynchronizationManager", "Sync started at: " + new Date(now));
                break;
            case Disabled:
                Logger.debug("SynchronizationManager", "Sync disabled at: " + new Date(now));
                break;
        }
        // Every change restarts the timer, so the next duration log measures time spent in this
        // status.
        this.syncStartTime = now;

        android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
        android.app.ActivityManager activityManager =
                (android.app.ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // The battery figure is the threshold fraction times 100, cast to int. For example, 0.456
        // logs as 45%.
        Logger.debug("SynchronizationManager", "Sync stats. AVAIL MEM: " + (mi.availMem / 1024) + "kb. BATTERY: " + (int) (this.networkMonitor.getThreshold() * 100) + "%");
    }

    // TODO: if the status is set to enabled and sync is error, choose the right status??
    public void setEnabled(boolean isEnabled, boolean removeUploadingTags) {
        // Disabling always applies. Enabling only leaves Disabled for FullySynchronized, and any
        // other status is left untouched.
        if (!isEnabled) {
            this.setStatus(SynchronizationStatus.Disabled, removeUploadingTags);
        } else if (this.status == SynchronizationStatus.Disabled) {
            this.setStatus(SynchronizationStatus.FullySynchronized, removeUploadingTags);
        }
    }

    /**
     * Runs on an AsyncTask, which Android requires to be executed from the main thread. The dialog
     * presenter is captured when the task is created. The progress UI is shown before the
     * background work and dismissed afterwards, and then the cache clear is requested.
     */
    public void clearSyncSettings() {

        new AsyncTask<Void, Void, Void>() {
            private final BasePresenter presenter;

            {
                this.presenter = ActiveDialogHolder.getCurrent();
            }

            @Override
            protected Void doInBackground(Void... args) {
                SynchronizationManager.this.actionsQueue.clearSyncActions();

                java.util.List<Endpoint> endpoints = SynchronizationManager.this.endpointManager.getEndpoints();
                // A failing endpoint is logged and skipped, so the remaining endpoints are still
                // reset.
                for (Endpoint endpoint : endpoints) {
                    try {
                        SynchronizationManager.this.fileStore.resetDatabase(endpoint.getEndpointId());
                        SynchronizationManager.this.syncSettingsStore.resetDatabase(endpoint.getEndpointId());
                    } catch (EndpointNotValidException e) {
                        Logger.warningException("SynchronizationManager", "Clear sync settings failed. " + e.getMessage(), e);
                    }
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                if (this.presenter != null) {
                    this.presenter.showProgress(SynchronizationManager.this.context.getString(R.string.clearing_sync_settings), false);
                }
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread after the reset, so Reloadable listeners can reload from
                // the cleared databases.
                SynchronizationManager.this.notifyActionListeners();

                if (this.presenter != null) {
                    this.presenter.dismiss(true);
                }

                SynchronizationManager.this.syncRequestor.clearCache(false, () -> {});

                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Checks per-action conditions in order: SD card, free space for downloads, local-only types,
     * the data limit when not on wifi, missing settings, and then the default condition with the
     * mobile policy. For example, a 500 MB download with 300 MB free returns
     * SyncNotEnoughFreeSpace before any network check.
     */
    SynchronizationException getActionError(SynchronizationAction action) {

        if (!this.sdCardMounted) {
            return this.createError(SynchronizationErrorReason.SyncSdCardNotMounted);
        }

        if (action.getType() == Type.DownloadFile) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long available = FileUtils.FileExistence.availableBytes(stat);
            if (action.getFileLength() > available) {
                return this.createError(SynchronizationErrorReason.SyncNotEnoughFreeSpace);
            }
        }

        // Local action types need no network, so they pass once the storage checks are done.
        if (action.getType().isLocal()) {
            return this.createError(SynchronizationErrorReason.None);
        }

        boolean wiredOnly = !this.wifiConnected;
        // The action's file length is added to the counted bytes. For example, with a 1000-byte
        // limit, 900 counted and a 200-byte file, the total of 1100 exceeds the limit.
        if (wiredOnly && !this.hasQuotaFor(action.getFileLength())) {
            return this.createError(SynchronizationErrorReason.SyncDataTransferLimit);
        }

        if (action.getSynchronizationSettings() == null) {
            return this.createError(SynchronizationErrorReason.None);
        }

        VfsItemSynchronizationSettings.SynchronizationCondition condition = this.syncConditionProvider.getDefaultCondition();

        switch (condition) {
            case WifiOnly:
                if (!this.wifiConnected) {
                    return this.createError(SynchronizationErrorReason.SyncPendingConnectToWifi);
                }
                break;
            case WifiAndCellular:
                // For WifiAndCellular, a WiFiOnly policy still requires wifi. An ExceptRoaming
                // policy blocks only while roaming, and other policies allow the action.
                if (this.mobilePolicy.getMobileSyncPolicy() == MobileSyncPolicy.WiFiOnly) {
                    if (!this.wifiConnected) {
                        return this.createError(SynchronizationErrorReason.SyncPendingConnectToWifi);
                    }
                } else if (this.mobilePolicy.getMobileSyncPolicy() == MobileSyncPolicy.ExceptRoaming
                        && this.roaming) {
                    return this.createError(SynchronizationErrorReason.SyncOnRoamingRestricted);
                }
                break;
            default:
                // Any condition value other than the two handled above ends here as an exception,
                // not as a blocking reason.
                throw new IllegalArgumentException("Unknown sync condition: " + condition);
        }

        return this.createError(SynchronizationErrorReason.None);
    }

    @Deprecated
    public void setPaused(boolean isPaused) {
        if (isPaused) {
            if (this.status != SynchronizationStatus.Paused) {
                this.setStatus(SynchronizationStatus.Paused, true);
                return;
            }
        }
        if (this.status == SynchronizationStatus.Paused) {
            this.setStatus(SynchronizationStatus.FullySynchronized, true);
        }
    }

    public int getQueueSize() {
        // InProgress, Pending and Paused add one for the action that is running or held. For
        // example, 3 tracked actions while Pending report 4.
        int queueSize = this.actionsQueue.getTrackedCount();
        switch (this.status) {
            case InProgress:
            case Pending:
            case Paused:
                return queueSize + 1;
        }

        return queueSize;
    }

    public String getCurrentActionName() {
        SynchronizationAction action = this.actionProvider.getActiveAction(null);
        return action != null ? action.getName() : "";
    }

    /**
     * Returns a blocking reason only if a pending action exists. A global reason takes precedence
     * over the action's own reason, and an empty string means nothing blocks.
     */
    public String getShortBlockedReason() {
        // Try to get pending action
        SynchronizationAction action = this.actionsQueue.findPendingAction();
        if (action == null) {
            return "";
        }

        SynchronizationException reason = this.getSynchronizationError();
        if (reason.getReason() != SynchronizationErrorReason.None) {
            return reason.getShortTextReason(this.context);
        }

        reason = this.getActionError(action);
        if (reason.getReason() != SynchronizationErrorReason.None) {
            return reason.getShortTextReason(this.context);
        }

        return "";
    }

    public String getStatusText() {

        switch (this.status) {
            case Disabled:
                // A Disabled status reuses the same paused text as Paused.
                return this.context.getString(R.string.syncing_paused);
            case FullySynchronized:
                return "";
            case InProgress:
                return this.getCurrentActionText();
            case Error:
                return this.context.getString(R.string.syncing_error_short);
            case Pending:
                String format = this.context.getString(R.string.syncing_pending);
                return String.format(format, this.getCurrentActionName());
            case Paused:
                // A Paused status shows the low-battery text only when the global check currently
                // reports the battery reason.
                SynchronizationErrorReason status = this.getSynchronizationError().getReason();
                if (status == SynchronizationErrorReason.SyncBatteryChargeLevel) {
                    return this.context.getString(R.string.syncing_paused_battery_low);
                }
                return this.context.getString(R.string.syncing_paused);
        }
        return "UNKNOWN";
    }

    private void recordDownloadBytes(long bytesDownloaded) {
        this.downloadBytesCounter.addBytes(new Date(), bytesDownloaded);
    }

    public void removeStatusListener(SynchronizationStatusListener listener) {
        synchronized (this.statusListeners) {
            this.statusListeners.remove(listener);
        }
    }

    @Override
    public void onStorageChanged(boolean state) {
        this.refreshSyncState();
    }

    /**
     * Returns the upload counter's total over the days derived from the billing reset day.
     * hasQuotaFor() compares this total with the byte limit. It requires syncLimits, which is set
     * during construction.
     */
    public long getUploadQuotaRemaining() {
        return this.uploadBytesCounter.getBytesForDays(new Date(), this.syncLimits.getDataLimit().getBillingResetDay());
    }

    public void removeActionListener(Reloadable listener) {
        synchronized (this.actionListeners) {
            this.actionListeners.remove(listener);
        }
    }

    /**
     * Returns true without reading any counter when the limit is UNLIMITED. Otherwise it returns
     * false only when counted bytes plus the request exceed the limit, so exactly reaching the
     * limit is still allowed.
     */
    public boolean hasQuotaFor(long bytes) {
        DataLimit dataLimit = this.syncLimits.getDataLimit();

        if (dataLimit == DataLimit.UNLIMITED) {
            return true;
        }

        long remaining = this.getUploadQuotaRemaining();
        if ((remaining + bytes) > dataLimit.getBytesLimit()) {
            return false;
        }

        return true;
    }

    @Override
    public void onActionStarted(SynchronizationAction action) {
        // No implementation required
    }

    @Override
    public void onActionPaused(SynchronizationAction action) {
        // No implementation required
    }

    /**
     * A failure while not paused sets InProgress. That change also resets the consecutive error
     * counter used by onIdle().
     */
    @Override
    public void onActionFailed(SynchronizationAction action) {
        if (!this.isPaused()) {
            this.setStatus(SynchronizationStatus.InProgress, true);
        }
    }

    @Override
    public void onActionChanged(SynchronizationAction action) {
        // No implementation required
    }

    @Override
    public void onChargingChanged(boolean charging) {
        this.refreshSyncState();
    }

    @Override
    public void onActionAdded(SynchronizationAction action) {
        // No implementation required
    }

    @Override
    public void onActionReset(SynchronizationAction action) {
        // No implementation required
    }

    //region LogoutCallback Members

    @Override
    public synchronized void onLogoutComplete() {
        // Listeners are removed here and not re-added by this class. A later session needs
        // registerListeners() to be called again.
        SynchronizationConditionChangedReceiver.cancelResetAlarm(this.context);

        // Stop listening for changes.
        this.unregisterListeners();
    }
    //endregion

    //region SynchronizationManager Callback Members

    public long getDownloadQuotaRemaining() {
        // Reads the download counter over the same billing-day window as the upload total.
        return this.downloadBytesCounter.getBytesForDays(new Date(), this.syncLimits.getDataLimit().getBillingResetDay());
    }

    private void recordUploadBytes(long bytesUploaded) {
        this.uploadBytesCounter.addBytes(new Date(), bytesUploaded);
    }

    @Override
    public void onOnlineStateChanged(boolean online) {
        // Failed actions are retried when the connection comes back only if sync is in Error.
        if (SynchronizationStatus.Error == this.getStatus()) {
            if (online) {
                this.actionsQueue.retryFailedActions();
            }
        }
        // Folder processing is triggered on every transition to online, whatever the current
        // status.
        if (online) {
            // Force immediate processing of unsynced folders
            this.serviceHandlerProvider.get().launchUnsyncedFoldersProcessing();
        }
    }

    public void addStatusListener(SynchronizationStatusListener listener) {
        synchronized (this.statusListeners) {
            this.statusListeners.add(listener);
        }
    }

    public void addActionListener(Reloadable listener) {
        synchronized (this.actionListeners) {
            this.actionListeners.add(listener);
        }
    }

    private void notifyStatusChanged(SynchronizationStatus status) {
        synchronized (this.statusListeners) {
            for (SynchronizationStatusListener listener : this.statusListeners) {
                listener.onStatusChanged(status);
            }
        }
    }

    /**
     * Every transfer adds to the download counter. When wifiConnected is false it also adds to the
     * upload counter that the limit checks read, and it notifies listeners once the limit is
     * exceeded.
     */
    public void recordBytesTransferred(long bytesTransferred) {
        this.recordDownloadBytes(bytesTransferred);

        boolean wiredOnly = !this.wifiConnected;

        if (wiredOnly) {
            this.recordUploadBytes(bytesTransferred);

            if (this.isDataLimitReached()) {
                this.notifyStatusListeners();
            }
        }
    }
    //endregion

    //region SystemStateMonitor.SystemStateListener Members

    @Override
    public void onBatteryLevelChanged(double batteryLevel) {
        this.refreshSyncState();
    }

    @Override
    public void onWifiChanged(boolean connected) {
        this.refreshSyncState();
    }

    @Override
    public void onNetworkChanged(boolean connected, boolean metered) {
        this.refreshSyncState();
    }

    @Override
    public void onComplete() {
        this.refreshSyncState();
    }
    //endregion

    private SynchronizationException createError(SynchronizationErrorReason reason) {
        // Each error carries the current policy and limits together with the reason.
        return new SynchronizationException(this.mobilePolicy, this.syncLimits, reason);
    }

    /**
     * An enum for sync status of the application
     */
    public enum SynchronizationStatus {
        /**
         * The initial status. It is also reached when the queue empties while sync is not
         * disabled, on re-enabling, and on unpausing.
         */
        FullySynchronized,
        InProgress,
        Paused,
        Pending,
        Error,
        Disabled
    }

}
