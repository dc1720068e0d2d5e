/*
 * Acts on push messages and on token changes. process reads the notification type and branches on
 * it. Generic messages show a notification. Sync events may show a notification that opens the
 * news feed for the affected file, and they also start a sync of the named syncpoint. Remote-wipe
 * messages trigger the wipe, and other types are ignored. onTokenRefreshed compares the new token
 * with the one held by PushRegistration, may tell the user that push notifications are available,
 * turns mobile sync on when the token changed, and finally stores the new token.
 */
package com.fenbeza.android.push;

import android.content.Context;
import android.content.Intent;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.NewsFeedActivity;
import com.fenbeza.android.activities.NewsFeedViewModel;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.utils.WipeMaker;
import com.fenbeza.android.webapi.models.syncp.SharedSubfolder;

import java.io.Serializable;

/**
 * Handles received push messages and push token updates.
 */
public class PushNotificationProcessor {
    private final SynchronizationServiceHandler syncServiceHandler;
    private final EndpointManager endpointManager;
    private final FilesFoldersDatabaseManager fileRepository;
    private final InsightNotificationManager notificationPrefs;
    private final SyncConditionManager syncSettings;
    private final SynchronizationManager syncManager;
    private final AccessPointManager filesystem;
    private final WipeMaker wipeMaker;
    private final PushRegistration registration;
    private final Context context;

    public PushNotificationProcessor(Context context, PushRegistration registration, WipeMaker wipeMaker, InsightNotificationManager notificationPrefs,
                                     EndpointManager endpointManager,
                                     AccessPointManager filesystem, FilesFoldersDatabaseManager fileRepository,
                                     SynchronizationManager syncManager,
                                     SynchronizationServiceHandler syncServiceHandler,
                                     SyncConditionManager syncSettings) {
        this.context = context;
        this.registration = registration;
        this.wipeMaker = wipeMaker;
        this.notificationPrefs = notificationPrefs;
        this.endpointManager = endpointManager;
        this.filesystem = filesystem;
        this.fileRepository = fileRepository;
        this.syncManager = syncManager;
        this.syncServiceHandler = syncServiceHandler;
        this.syncSettings = syncSettings;
    }

    public void process(PushMessage msg) {
        PushMessage.NotificationType type;
        // NumberFormatException is an IllegalArgumentException, so a message whose type is missing
        // or non-numeric is logged and dropped here.
        try {
            type = msg.getNotificationType();
        } catch (IllegalArgumentException e) {
            Logger.info("PushNotificationProcessor", "Invalid push message type");
            return;
        }

        switch (type) {
            case Unknown:
                break;
            case Generic:
                // The alert serves as both the title and the text.
                notificationPrefs.showSyncNotification(msg.getAlert(), msg.getAlert(), null);
                break;
            case SyncEvent:
                String alert = msg.getAlert();
                // The notification is shown only for a non-blank alert; the sync launch further
                // down runs either way.
                if (alert != null && !alert.trim().equals("")) {
                    Long syncpointId = msg.getSyncpointId();
                    Long fileId = msg.getFileId();
                    // endpointId is set only inside the block below, where both ids are non-null.
                    // A non-null endpointId therefore also means syncpointId and fileId can be
                    // unboxed safely in the checks further down.
                    Integer endpointId = null;

                    VfsRealItem file = null;
                    Long parentSyncpointId = null;
                    Intent i = new Intent(context, NewsFeedActivity.class);

                    if (syncpointId != null && fileId != null) {
                        Integer rolId = msg.getRolId();
                        Endpoint endpoint;
                        // The role id picks the endpoint when it is present; otherwise the default
                        // endpoint is used.
                        if (rolId != null) {
                            endpoint = endpointManager.getEndpointByRolId(rolId);
                        } else {
                            endpoint = endpointManager.getDefaultEndpoint();
                        }

                        if (endpoint != null) {
                            try {
                                endpointId = endpoint.getEndpointId();
                                // file stays null when no local item matches. parentSyncpointId is
                                // set only when getSubFolder finds a shared subfolder for the
                                // syncpoint.
                                file = fileRepository.findItemByIds(endpointId, syncpointId, fileId);
                                SharedSubfolder subFolder = filesystem.getSubFolder(endpointId, syncpointId);
                                if (subFolder != null) {
                                    parentSyncpointId = subFolder.getParentSyncpointId();
                                }
                            } catch (EndpointNotValidException e) {
                                Logger.debugException("PushNotificationProcessor", "Endpoint not valid", e);
                            }
                        }
                    }

                    // A file known locally is passed to the news feed as a Serializable extra.
                    if (file instanceof com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile) {
                        i.putExtra("NEWS_FEED_ACTIVITY_FILE", (Serializable) file);
                        i.putExtra("ACTIVITY_TITLE", R.string.newsact_action_bar_label);
                    } else if (syncManager.getStatus() != SynchronizationManager.SynchronizationStatus.Disabled &&
                            endpointId != null && endpointId > 0 && syncpointId > 0 && fileId > 0 && file == null) {
                        i.putExtra("NEWS_FEED_ACTIVITY_SYNC_EVENT_FILE",
                                new NewsFeedViewModel.NewsFeedSyncEventFileInfo(endpointId,
                                        syncpointId, fileId, parentSyncpointId));
                        i.putExtra("ACTIVITY_TITLE", R.string.newsact_action_bar_label);
                    }

                    // The intent is passed even when neither branch gave it any file extras.
                    notificationPrefs.showSyncNotification(
                            msg.getAlert(),
                            msg.getAlert(),
                            context.getString(R.string.syncing_notification_tap_to_view),
                            i);
                }
                // The endpoint is resolved again here because the block above runs only for a
                // non-blank alert with both ids set.
                Integer rolId = msg.getRolId();
                Long syncpointId = msg.getSyncpointId();
                Endpoint endpoint;
                if (rolId != null) {
                    endpoint = endpointManager.getEndpointByRolId(rolId);
                } else {
                    endpoint = endpointManager.getDefaultEndpoint();
                }

                // A sync starts only for a positive syncpoint id on a found endpoint, whether or
                // not a notification was shown.
                if (endpoint != null && syncpointId != null && syncpointId > 0) {
                    syncServiceHandler.launchSyncpoint(endpoint.getEndpointId(), syncpointId);
                }
                break;
            case RemoteWipe:
                // The wipe starts as soon as such a message arrives, with no further check of its
                // extras.
                wipeMaker.wipe(420);
                break;
            case PolicyChange:
                break;
            default:
                break;
        }
    }

    public void onTokenRefreshed(String value) {
        Logger.info("PushNotificationProcessor", "Push token refreshed");
        // This is read before saveToken below, so it still holds the previous token. getToken also
        // copies any stored token into memory when none is cached.
        String oldToken = registration.getToken();
        // After that call, hasToken is false only when no non-empty token is stored either, so
        // this branch covers a logged-in user with no earlier token.
        if (endpointManager.isLoggedIn() && !registration.hasToken()) {
            if (syncSettings.isMobileSyncEnabled() && !registration.getSavedToken().equals(value)) {
                notificationPrefs.showFolderNotification(
                        context.getString(R.string.notification_push_notifications_available_message),
                        context.getString(R.string.notification_push_notifications_available_message),
                        context.getString(R.string.notification_push_notifications_available_details));
            }
        }
        // Any change of token turns mobile sync on.
        if (!oldToken.equals(value)) {
            syncSettings.setMobileSyncEnabled(true);
        }
        // Saved last so that the comparisons above see the old value.
        registration.saveToken(value);
    }
}
