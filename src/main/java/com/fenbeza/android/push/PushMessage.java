/*
 * Base for incoming push messages: an alert text plus string extras, with typed readers for the
 * ids and the notification type carried in the extras. The id readers return null when a value is
 * missing or is not a number.
 */
package com.fenbeza.android.push;

import com.fenbeza.android.log.Logger;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;

abstract class PushMessage {
    enum NotificationType {
        Unknown(-1),
        Generic(0),
        SyncEvent(1),
        RemoteWipe(2),
        PolicyChange(3);

        /**
         * Linear search over all constants. An id with no match, such as 7, is logged and mapped
         * to Unknown rather than rejected.
         */
        static NotificationType get(int id) {
            for (NotificationType t : EnumSet.allOf(NotificationType.class)) {
                if (t.id() == id) return t;
            }
            Logger.error("PushMessage.NotificationType", String.format(Locale.ENGLISH, "Unknown event type: %d", id));
            return Unknown;
        }

        private final int id_;

        int id() {
            return id_;
        }

        NotificationType(int id) {
            id_ = id;
        }
    }

    protected String alert;

    protected Map<String, String> extras;

    String getAlert() {
        return alert;
    }

    Long getFileId() {
        try {
            // Long.parseLong throws NumberFormatException on null as well, so a missing key also
            // gives null.
            return Long.parseLong(extras.get("FileId"));
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    Integer getRolId() {
        try {
            return Integer.parseInt(extras.get("RolId"));
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    Long getSyncpointId() {
        try {
            return Long.parseLong(extras.get("SyncpointId"));
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    NotificationType getNotificationType() {
        // A missing or non-numeric "type" throws NumberFormatException instead of returning
        // Unknown.
        return NotificationType.get(Integer.parseInt(extras.get("type")));
    }

    @Override
    public String toString() {
        return "Type: " + getNotificationType().name() + ". Alert: " + alert + ". Extras: " + extras;
    }
}
