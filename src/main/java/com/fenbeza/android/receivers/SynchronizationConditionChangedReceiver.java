package com.fenbeza.android.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.sync.SynchronizationManager;

import java.util.Calendar;

import javax.inject.Inject;

/**
 * Handles the monthly billing reset alarm, which resumes pending synchronization.
 */
public class SynchronizationConditionChangedReceiver extends BroadcastReceiver {
    @Inject
    SynchronizationManager synchronizationManager;
    @Inject
    SyncConditionManager conditionSettings;

    /**
     * Rescheduling goes through cancelResetAlarm, which also resets the data usage tracker. So
     * every call zeroes the tracked usage.
     */
    public static void scheduleResetDay(Context context, int resetDay) {
        // Cancel any previously set reset alarm
        cancelResetAlarm(context);

        // Determine whether we should reset on the given day this month or next month
        Calendar calendar = Calendar.getInstance();
        final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // A reset day equal to today counts as passed. On the 15th, day 15 fires next month and
        // day 20 fires this month. December plus one rolls into January of the next year.
        if (Math.min(resetDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) <= currentDay) {
            // Reset day already passed, so we'll reset next month.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
        }

        // Set day in Calendar to the day on which we should reset, capped at the month's last day
        calendar.set(Calendar.DAY_OF_MONTH,
                Math.min(resetDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Set time to 00:00
        calendar.set(Calendar.AM_PM, Calendar.AM);
        // With AM set, hour 0 is midnight. Seconds and milliseconds keep the current time's
        // values.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);

        // Acquire Pending Intent that should be sent to Alarm
        final PendingIntent pendingResetIntent = createResetIntent(context);
        // Set Alarm for that date
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires once; onReceive re-arms it for the following month.
        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingResetIntent);
    }

    private static PendingIntent createResetIntent(Context context) {
        Intent intent = new Intent(context, SynchronizationConditionChangedReceiver.class);
        intent.setAction("ACTION_RESET_DAY_ALARM");
        // Setting and cancelling build the same intent with request code 0, so cancel matches the
        // armed alarm. FLAG_CANCEL_CURRENT replaces any existing one.
        return PendingIntent.getBroadcast(
                context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The system creates a new receiver for each broadcast, so the fields must be injected on
        // every call.
        DaggerInitializer.buildComponent().inject(this);
        final String action = intent.getAction();
        if (action.equals("ACTION_RESET_DAY_ALARM")) {
            // Reset day reached: try to resume synchronization
            synchronizationManager.resumeIfPending();
            // re-arm the alarm for the next month
            if (conditionSettings.isLimitEnforced()) {
                // The alarm is not re-armed once the limit is no longer enforced.
                scheduleResetDay(context, conditionSettings.getBillingResetDay());
            }
        }
    }

    public static void cancelResetAlarm(Context context) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createResetIntent(context));
        DaggerInitializer.getLegacyComponent().getDataUsageTracker().reset();
    }
}
