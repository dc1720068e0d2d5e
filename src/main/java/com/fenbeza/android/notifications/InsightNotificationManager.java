/*
 * Posts and cancels the app's status-bar notifications: sync and folder notices, authorization
 * prompts, upload-success notices and grouped insight notifications. It listens to the actions
 * queue, which drives authorization prompts and upload notices, and to logout, after which it
 * unregisters and cancels everything it posted. Fixed ids are used as follows: 1100 for sync, 1400
 * shared by the folder, authorization and notifications-disabled notices, 1301 upward with one id
 * per insight type, and 13000 for the group summary. Upload notices get random ids recorded in
 * activeUploadNotifications. Each showInsights call regroups the insights into per-type lists, and
 * refreshInsights and the cancel methods read those same lists.
 */
package com.fenbeza.android.notifications;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.FolderNavigationActivity;
import com.fenbeza.android.activities.SplashActivity;
import com.fenbeza.android.activities.SvaAuthenticationViewModel;
import com.fenbeza.android.activities.base.BaseActivity2;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.auth.logout.LogoutCallback;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.insights.InsightsNotificationDeletedReceiver;
import com.fenbeza.android.insights.model.Insight;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.utils.SdkLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class InsightNotificationManager implements LogoutCallback, ActionsQueueProcessor.Listener {
    private static final String NOTIFICATION_GROUP_KEY = (InsightNotificationManager.class.getName() + ".insight_notification_group");
    private final AuthenticationManager authenticationManager;
    /**
     * Keyed by endpoint id, syncpoint id and virtual path, so repeated uploads to the same place
     * update a single notification and raise its count instead of posting new ones.
     */
    private final Map<InsightNotificationKey, UploadNotificationState> activeUploadNotifications = new HashMap<>(4);
    private final SvaAuthIntentFactory authIntentFactory;
    private ContextWrapper contextWrapper;
    // notification id (1300 + type ordinal + 1) -> insights shown in that notification
    private HashMap<Integer, List<Insight>> insightsByType;
    private NotificationManager notificationManager;
    private final SdkLevel prefs;
    private final ActionsQueueProcessor syncEventManager;
    private final SyncConditionManager syncSettings;
    private final IntentHelper uploadIntentFactory;

    /**
     * Value key for upload notices. Callers pass the endpoint id as type, the syncpoint id as
     * timestamp and the virtual path as key, and equality compares all three.
     */
    private static class InsightNotificationKey {
        private final String key;
        private final long timestamp;
        private final int type;

        InsightNotificationKey(int type, long timestamp, String key) {
            this.type = type;
            this.timestamp = timestamp;
            this.key = key;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof InsightNotificationKey)) {
                return false;
            }
            InsightNotificationKey other = (InsightNotificationKey) o;
            return other.type == this.type && other.timestamp == this.timestamp && this.key.equals(other.key);
        }

        @Override
        public int hashCode() {
            // The seed 527 is 17 * 31. The long is folded to an int by XOR-ing its high and low 32
            // bits before the path hash and the first field are mixed in with factor 31.
            return ((527 + (int) (this.timestamp ^ (this.timestamp >>> 32))) * 31 + this.key.hashCode()) * 31 + this.type;
        }
    }

    /**
     * The count is the number of uploads merged into one notice and feeds the plural title. The id
     * stays fixed while the entry exists, so reposting replaces the same notice.
     */
    private static class UploadNotificationState {
        int count;
        final int notificationId;

        UploadNotificationState(int count, int notificationId) {
            this.count = count;
            this.notificationId = notificationId;
        }
    }

    @SuppressLint("UseSparseArrays")
    public InsightNotificationManager(Context context, AuthenticationManager authenticationManager, SyncConditionManager syncSettings, ActionsQueueProcessor syncEventManager, SdkLevel prefs, IntentHelper uploadIntentFactory, SvaAuthIntentFactory authIntentFactory) {
        // Keeping only the application context means this long-lived object holds no activity.
        this.contextWrapper = new ContextWrapper(context.getApplicationContext());
        this.notificationManager = (NotificationManager) this.contextWrapper.getSystemService(Context.NOTIFICATION_SERVICE);
        this.authenticationManager = authenticationManager;
        this.syncSettings = syncSettings;
        this.syncEventManager = syncEventManager;
        this.prefs = prefs;
        this.uploadIntentFactory = uploadIntentFactory;
        this.authIntentFactory = authIntentFactory;
        this.insightsByType = new HashMap<>();
        // Every type gets an empty list up front, so each insight id from 1301 upward exists
        // before the first showInsights call and the cancel loops can reach all of them.
        for (InsightTypes type : InsightTypes.values()) {
            this.insightsByType.put(Integer.valueOf(1300 + (type.ordinal() + 1)), new ArrayList<>());
        }
        // Runs last, so that every map exists before listeners are registered; a logout callback
        // reaches clearAll, which iterates insightsByType.
        init();
    }

    /**
     * Cancels the fixed ids and every tracked upload notice, then forgets the upload state.
     * Passing 1300 takes the cancel-all branch of cancelInsightNotifications, which cancels each
     * insight id and empties its list.
     */
    private void clearAll() {
        if (this.notificationManager != null) {
            this.notificationManager.cancel(1400);
            this.notificationManager.cancel(1400);
            this.notificationManager.cancel(13000);
            this.notificationManager.cancel(1100);
            for (UploadNotificationState uploadNotificationState : this.activeUploadNotifications.values()) {
                this.notificationManager.cancel(uploadNotificationState.notificationId);
            }
            this.activeUploadNotifications.clear();
            cancelInsightNotifications(1300);
        }
    }

    /**
     * Channels exist only on Oreo and later. Every builder in this class posts to this "default"
     * channel id.
     */
    private void createDefaultChannel() {
        if (this.prefs.isAtLeastOreo()) {
            this.notificationManager.createNotificationChannel(new NotificationChannel("default", this.contextWrapper.getString(R.string.notification_channel_name_default), 2));
        }
    }

    @Deprecated
    public static synchronized InsightNotificationManager getInstance() {
        return DaggerInitializer.getLegacyComponent().getInsightNotificationManager();
    }

    private void unregisterListeners() {
        this.authenticationManager.removeLogoutListener(this);
        this.syncEventManager.removeListener(this);
    }

    /**
     * Builds the key exactly as showUploadProgress does, so only the same endpoint, syncpoint and
     * path triple matches. An unknown triple does nothing.
     */
    public void cancelUploadNotification(int endpointId, long syncpointId, String virtualPath) {
        InsightNotificationKey key = new InsightNotificationKey(endpointId, syncpointId, virtualPath);
        UploadNotificationState state = this.activeUploadNotifications.get(key);
        if (state != null) {
            this.notificationManager.cancel(state.notificationId);
            this.activeUploadNotifications.remove(key);
        }
    }

    public void showFolderNotification(String ticker, String title, String text) {
        // Uses id 1400, so it replaces any authorization or notifications-disabled notice. A
        // number of 0 shows no count.
        showNotification(1400, ticker, title, text, 0, new Intent(this.contextWrapper, FolderNavigationActivity.class));
    }

    public void cancelAuthNotification() {
        this.notificationManager.cancel(1400);
    }

    public synchronized void init() {
        // The channel is created before listeners are registered, so any notification posted from
        // a callback already has its channel.
        createDefaultChannel();
        registerListeners();
    }

    public void showNotificationsDisabledNotification() {
        showNotification(1400, this.contextWrapper.getString(R.string.event_notifications_were_not_enabled), this.contextWrapper.getString(R.string.event_notifications_were_not_enabled), this.contextWrapper.getString(R.string.login_set_notification_fail), 0, new Intent(this.contextWrapper, SplashActivity.class));
    }

    public void registerListeners() {
        this.authenticationManager.addLogoutListener(this);
        this.syncEventManager.addListener(this);
    }

    @Override
    public void finalize() throws Throwable {
        try {
            unregisterListeners();
        } finally {
            super.finalize();
        }
    }

    /**
     * Iterates a copy of the key set so that entries can be removed inside the loop without a
     * ConcurrentModificationException. It matches on the key's first field, which for upload keys
     * holds the endpoint id.
     */
    public void cancelInsightsByType(int type) {
        for (InsightNotificationKey key : new HashSet<>(this.activeUploadNotifications.keySet())) {
            if (key.type == type) {
                UploadNotificationState state = this.activeUploadNotifications.get(key);
                this.notificationManager.cancel(state.notificationId);
                this.activeUploadNotifications.remove(key);
            }
        }
    }

    public void showSyncCompletedNotification(String ticker, String title, String text) {
        // A number of 1 is not shown, because showNotification sets a count only when it is above
        // 1.
        showNotification(1100, ticker, title, text, 1, new Intent(this.contextWrapper, BaseActivity2.class));
    }

    @Override
    public void onActionPaused(SynchronizationAction action) {
        // The authorization check runs for every paused action. The upload notice appears only for
        // uploads the user started that are complete.
        handleAuthorization(action);
        if ((action instanceof AndroidSynchronizationAction.UploadFileAction) && action.isComplete() && action.isUserAction()) {
            showUploadProgress(action.getEndpointId(), action.getSyncpointId(), action.getVirtualPath(), action.getName());
        }
    }

    private void handleAuthorization(SynchronizationAction action) {
        // A prompt is posted only when authorization is needed, no authentication flow has already
        // started and the factory returned an intent. Otherwise nothing is shown.
        if (action.isUserAuthorizationRequired()) {
            Intent intent = this.authIntentFactory.createAuthIntent(action.getEndpointId(), action.getSyncpointId(), null);
            if (!SvaAuthenticationViewModel.Companion.isAuthStarted()) {
                if (intent != null) {
                    showAuthNotification(intent);
                }
            }
        }
    }

    public void cancelInsightNotifications(int id) {
        // Example: 1302 cancels only that notification and empties its list. Any id of 1300 or
        // below, such as the 1300 passed by clearAll, cancels all insight notifications and
        // empties every list.
        if (id > 1300) {
            this.notificationManager.cancel(id);
            for (Map.Entry<Integer, List<Insight>> entry : this.insightsByType.entrySet()) {
                if (entry.getKey().intValue() == id) {
                    entry.getValue().clear();
                }
            }
            return;
        }
        for (Map.Entry<Integer, List<Insight>> entry : this.insightsByType.entrySet()) {
            this.notificationManager.cancel(entry.getKey().intValue());
            entry.getValue().clear();
        }
    }

    @Override
    public void onActionStarted(SynchronizationAction syncAction) {
    }

    @Override
    public synchronized void onLogoutComplete() {
        unregisterListeners();
        clearAll();
    }

    @Override
    public void onActionChanged(SynchronizationAction syncAction) {
    }

    @Override
    public void onActionFailed(SynchronizationAction syncAction) {
    }

    @Override
    public void onActionAdded(SynchronizationAction syncAction) {
    }

    @Override
    public void onActionReset(SynchronizationAction syncAction) {
        // A reset action gets the same authorization check as a paused one, which can post the
        // prompt again.
        handleAuthorization(syncAction);
    }

    @Override
    public void onIdle() {
    }

    public void cancelAuthorizationNotification() {
        // Cancelling id 1400 also removes a folder or notifications-disabled notice if one
        // occupies that id.
        this.notificationManager.cancel(1400);
    }

    private void showNotification(int id, String ticker, String title, String text, int number, Intent intent) {
        showNotification(id, ticker, title, text, number, intent, false);
    }

    /**
     * Ongoing notices are not auto-cancelled, so they stay until cancelled in code. setWhen(0)
     * fixes the timestamp rather than using the posting time.
     */
    private void showNotification(int id, String ticker, String title, String text, int number, Intent intent, boolean ongoing) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.contextWrapper, "default");
        notificationBuilder.setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setTicker(ticker);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setWhen(0L);
        notificationBuilder.setAutoCancel(!ongoing);
        notificationBuilder.setOngoing(ongoing);
        if (number > 1) {
            notificationBuilder.setNumber(number);
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, a pending intent for the same target is
        // reused and its extras are replaced with the latest ones.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(this.contextWrapper, 0, intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT), PendingIntent.FLAG_UPDATE_CURRENT));
        this.notificationManager.notify(id, notificationBuilder.build());
    }

    @TargetApi(24)
    public void showInsights(List<Insight> insights, InsightTypes showTicker) {
        groupInsightsByType(insights);
        for (Map.Entry<Integer, List<Insight>> e : this.insightsByType.entrySet()) {
            Integer notificationId = e.getKey();
            List<Insight> insightsForType = e.getValue();
            int size = insightsForType.size();
            if (size == 0) {
                cancelInsightNotifications(notificationId.intValue());
            } else {
                Insight first = insightsForType.get(0);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this.contextWrapper, "default");
                // With no ticker type there is no ticker. The access-point type gives every group
                // a ticker, and any other type gives a ticker only to the group whose first
                // insight has that type.
                String tickerText = showTicker != null ? (showTicker == InsightTypes.INSIGHT_TYPE_ACCESS_POINT || showTicker == first.getType()) ? first.getMessage() : null : null;
                String title = first.getTitle();
                String contentText = first.getMessage();
                StringBuilder summaryTextBuilder = new StringBuilder();
                long[] insightIds = new long[size];
                int i = 0;
                while (i < size) {
                    Insight currentInsight = insightsForType.get(i);
                    insightIds[i] = currentInsight.getId();
                    summaryTextBuilder.append(this.contextWrapper.getResources().getString(R.string.insights_notificaiton_bix_text_style_format, new Object[]{currentInsight.getMessage()}));
                    i++;
                    // The newline goes only between entries, so the text never ends with a blank
                    // line.
                    if (i < size) {
                        summaryTextBuilder.append("\n");
                    }
                }
                NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
                bigText.bigText(summaryTextBuilder.toString());
                // With a single insight there is no count badge, and the expanded view keeps the
                // normal title.
                if (size > 1) {
                    bigText.setBigContentTitle(title);
                    builder.setNumber(size);
                }
                Intent launchIntent = new Intent(this.contextWrapper, SplashActivity.class);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.putExtra("NOTIFICATION_ID", 0);
                builder.setContentIntent(PendingIntent.getActivity(this.contextWrapper, 0, launchIntent, 0));
                builder.setSmallIcon(R.drawable.ic_notification);
                builder.setTicker(tickerText);
                builder.setContentTitle(title);
                builder.setAutoCancel(false);
                builder.setContentText(contentText);
                builder.setGroup(NOTIFICATION_GROUP_KEY);
                builder.setStyle(bigText);
                Intent intent = new Intent(this.contextWrapper, InsightsNotificationDeletedReceiver.class);
                // The delete action is chosen by the first insight's type, so the receiver knows
                // which kind was dismissed. The two access-point types share one action, and every
                // other type falls to the last action.
                switch (first.getType()) {
                    case INSIGHT_TYPE_ACCESS_POINT:
                    case INSIGHT_TYPE_SP_ACCESS_POINT:
                        intent.setAction("com.fenbeza.android.insights.InsightsNotificationDeletedReceiver.ACTION_INSIGHTS_NOTIFICATION_DELETED_SHARE_POINT");
                        break;
                    case INSIGHT_TYPE_NS_ACCESS_POINT:
                        intent.setAction("com.fenbeza.android.insights.InsightsNotificationDeletedReceiver.ACTION_INSIGHTS_NOTIFICATION_DELETED_NETWORK_SHARE");
                        break;
                    case INSIGHT_TYPE_USAGE:
                        intent.setAction("com.fenbeza.android.insights.InsightsNotificationDeletedReceiver.ACTION_INSIGHTS_NOTIFICATION_DELETED_USAGE");
                        break;
                    case INSIGHT_TYPE_SHARED_FOLDER:
                        intent.setAction("com.fenbeza.android.insights.InsightsNotificationDeletedReceiver.ACTION_INSIGHTS_NOTIFICATION_DELETED_SHARED_FOLDER");
                        break;
                    default:
                        intent.setAction("com.fenbeza.android.insights.InsightsNotificationDeletedReceiver.ACTION_INSIGHTS_NOTIFICATION_DELETED_SHARED_LINK");
                        break;
                }
                intent.putExtra("com.fenbeza.android.insights.InsightsNotificationDeletedReceiver.EXTRA_INSIGHTS_ID", insightIds);
                // Using the notification id as the request code gives each type its own broadcast.
                // FLAG_CANCEL_CURRENT makes sure the extras carry the current list of insight ids.
                builder.setDeleteIntent(PendingIntent.getBroadcast(this.contextWrapper, notificationId.intValue(), intent, PendingIntent.FLAG_CANCEL_CURRENT));
                this.notificationManager.notify(notificationId.intValue(), builder.build());
                // Grouping summaries are handled only on Nougat and later, and the summary is
                // re-evaluated after each posted type.
                if (this.prefs.isAtLeastNougat()) {
                    updateSummaryNotification(title);
                }
            }
        }
    }

    /**
     * Posts the insight notifications again from the insights held, without a ticker, so they
     * follow the current settings.
     */
    public void refreshInsights() {
        // A copy is required because groupInsightsByType clears these same lists before reading
        // its input, which would leave nothing to regroup. Only insights still marked new survive
        // the regrouping.
        List<Insight> held = new ArrayList<>();
        for (List<Insight> insights : this.insightsByType.values()) {
            held.addAll(insights);
        }
        showInsights(held, null);
    }

    private void updateSummaryNotification(String title) {
        // This counts every active notification the app has posted, including sync and upload
        // notices, minus the summary itself.
        StatusBarNotification[] insightNotifications = this.notificationManager.getActiveNotifications();
        int numberOfInsighNotifications = insightNotifications.length;
        // the group summary itself is not counted
        for (StatusBarNotification notification : insightNotifications) {
            if (notification.getId() == 13000) {
                numberOfInsighNotifications--;
                break;
            }
        }
        // Example: two active notifications besides the summary post or update summary 13000. One
        // or none cancels it.
        if (numberOfInsighNotifications > 1) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.contextWrapper, "default");
            builder.setSmallIcon(R.drawable.ic_notification);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            builder.setStyle(bigTextStyle);
            builder.setGroup(NOTIFICATION_GROUP_KEY);
            builder.setGroupSummary(true);
            this.notificationManager.notify(13000, builder.build());
            return;
        }
        this.notificationManager.cancel(13000);
    }

    /**
     * Every list is emptied first, so the result reflects only this call's input. Insights that
     * are not new, or whose type has no prepared id, are dropped.
     */
    private void groupInsightsByType(List<Insight> insights) {
        for (List<Insight> list : this.insightsByType.values()) {
            list.clear();
        }
        for (Insight insight : insights) {
            // Example: a type with ordinal 2 maps to 1300 + 3 = 1303.
            int insightKey = 1300 + (insight.getType().ordinal() + 1);
            if (insight.isNew() && this.insightsByType.containsKey(Integer.valueOf(insightKey))) {
                this.insightsByType.get(Integer.valueOf(insightKey)).add(insight);
            }
        }
    }

    public void showSyncNotification(String ticker, String title, String text) {
        showNotification(1100, ticker, title, text, 1, new Intent(this.contextWrapper, FolderNavigationActivity.class));
    }

    public void showSyncNotification(String ticker, String title, String text, Intent intent) {
        // Same as the overload above, but the caller supplies the tap target.
        showNotification(1100, ticker, title, text, 1, intent);
    }

    public void showAuthNotification(Intent returnIntent) {
        String auth_required = this.contextWrapper.getString(R.string.authorization_required_title);
        // Ongoing, so the prompt stays until it is cancelled. It uses id 1400, replacing any
        // folder or notifications-disabled notice.
        showNotification(1400, auth_required, auth_required, this.contextWrapper.getString(R.string.authentication_required_to_complete_action), 1, returnIntent, true);
    }

    private void showUploadProgress(int endpointId, long syncpointId, String virtualPath, String fileName) {
        // Nothing is posted unless mobile sync is allowed, and in that case the count is not
        // raised either.
        if (this.syncSettings.isMobileSyncAllowed()) {
            InsightNotificationKey key = new InsightNotificationKey(endpointId, syncpointId, virtualPath);
            UploadNotificationState state = this.activeUploadNotifications.get(key);
            if (state != null) {
                state.count++;
            } else {
                // nextInt returns 0 to 2147473647, so ids fall between 10000 and
                // Integer.MAX_VALUE.
                state = new UploadNotificationState(1, new Random().nextInt(2147473648) + 10000);
                this.activeUploadNotifications.put(key, state);
            }
            Intent intent = this.uploadIntentFactory.createFolderNavigationIntent(endpointId, syncpointId, virtualPath);
            PendingIntent contentIntent = PendingIntent.getActivity(this.contextWrapper, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
            String tickerText = this.contextWrapper.getString(R.string.upload_notification_ticker);
            // The plural form is chosen by the merged count, and both the count and the file name
            // fill the message.
            String title = this.contextWrapper.getResources().getQuantityString(R.plurals.upload_notification_success_message, state.count, new Object[]{Integer.valueOf(state.count), fileName});
            String text = this.contextWrapper.getString(R.string.upload_notification_success_additional_info);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.contextWrapper, "default");
            builder.setContentIntent(contentIntent);
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setTicker(tickerText);
            builder.setContentTitle(title);
            builder.setAutoCancel(true);
            builder.setContentText(text);
            this.notificationManager.notify(state.notificationId, builder.build());
        }
    }
}
