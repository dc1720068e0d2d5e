/*
 * Turns a Firebase message into a PushMessage. The data map becomes the extras, and its "alert"
 * entry is taken out to become the alert text.
 */
package com.fenbeza.android.push;

import android.text.TextUtils;

import com.google.firebase.messaging.RemoteMessage;
import com.fenbeza.android.log.Logger;

public class FcmPushMessage extends PushMessage {
    public FcmPushMessage(RemoteMessage message) {
        extras = message.getData();
        alert = extras.remove("alert");
        // Validating inner fields of the message
        if (TextUtils.isEmpty(alert) && extras.size() == 0) {
            Logger.error("FcmPushMessage", "Push message does not contain payload: Alert and/or Extras!");
        }
    }

}
