/*
 * Firebase service entry point. Messages that arrive while no user is logged in are dropped. Other
 * messages are wrapped in FcmPushMessage and handed to PushNotificationProcessor, and new tokens
 * are forwarded to the processor as well.
 */
package com.fenbeza.android.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;

import javax.inject.Inject;

public class PushReceiverService extends FirebaseMessagingService {

    /**
     * The fields are package-visible so that field injection and PushServiceInjector can set them.
     */
    @Inject
    PushNotificationProcessor processor;
    @Inject
    EndpointManager endpointManager;

    @Override
    public void onCreate() {
        // Injection happens in onCreate, so both fields are set before the message callbacks use
        // them.
        DaggerInitializer.buildComponent().inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.info("PushReceiverService", "Received background push message");
        if (!endpointManager.isLoggedIn()) {
            return;
        }
        // Map FCM message to internal push message
        final FcmPushMessage existing = new FcmPushMessage(remoteMessage);
        processor.process(existing);
    }

    @Override
    public void onNewToken(String s) {
        processor.onTokenRefreshed(s);
    }
}
