/*
 * Describes one version of a file: its version id, user, action, modification time, date string
 * and scan result. The class is marked for AutoFactory, so the generated factory supplies the
 * @Provided DataViewHelper and callers pass the remaining values. formatTimeAgo is the only user
 * of that helper; it turns the date string into a relative-time phrase. The nested Action enum
 * converts integer codes to actions and falls back to Unknown.
 */
package com.fenbeza.android.webapi.models.syncp;

import android.content.Context;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.log.Logger;

import java.text.ParseException;
import java.util.EnumSet;
import java.util.Locale;

@AutoFactory
public class FileVersion {

    public enum Action {
        Unknown(-1),

        Created(0),

        Updated(1),

        Removed(2),

        Branched(3),

        Renamed(4),

        Reverted(5);

        private final int id_;

        Action(int id) {
            id_ = id;
        }

        /**
         * Scans every constant for the id. For example, get(4) returns Renamed, while get(7) logs
         * an error and returns Unknown rather than throwing.
         */
        public static Action get(int id) {
            EnumSet<Action> actions = EnumSet.allOf(Action.class);
            for (Action action : actions) {
                if (action.id() == id) {
                    return action;
                }
            }
            Logger.error("FileVersion.Action", String.format(Locale.ENGLISH, "Unknown file version action: %d", id));
            return Unknown;
        }

        public int id() {
            return id_;
        }
    }

    private final long versionId;

    /**
     * This is the one mutable field, replaceable through setUser after construction.
     */
    private UserInfo user;

    private final Action action;

    private final long modifiedTime;

    private final String dateString;

    private final DasScanResult scanResult;

    private final DataViewHelper dataViewHelper;

    public FileVersion(

            final long id,
            final long versionId_,
            final UserInfo user_,
            final String latestVersionId,
            final Action action_,
            final long modifiedTime_,
            final String dateString_,
            final DasScanResult scanResult_,
            @Provided final DataViewHelper dataViewHelper_) {
        versionId = versionId_;
        user = user_;
        action = action_;
        modifiedTime = modifiedTime_;
        dateString = dateString_;
        scanResult = scanResult_;
        dataViewHelper = dataViewHelper_;
    }

    public void setUser(UserInfo user_) {
        user = user_;
    }

    public long getVersionId() {
        return versionId;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getDateString() {
        return dateString;
    }

    public DasScanResult getScanResult() {
        return scanResult;
    }

    public UserInfo getUser() {
        return user;
    }

    /**
     * Calls into user directly, so it needs a non-null user.
     */
    public String getUserFullName() {
        return user.getFullName();
    }

    public Action getAction() {
        return action;
    }

    /**
     * Places the helper's formatted time span into a localized format string. If the helper cannot
     * parse dateString, the raw dateString is returned unchanged.
     */
    public String formatTimeAgo(final Context context) {
        try {
            return String.format(
                    context.getString(R.string.version_time_dimension_time_ago_format),
                    dataViewHelper.formatTimeDimension(dateString));
        } catch (final ParseException e) {
            return dateString;
        }
    }
}
