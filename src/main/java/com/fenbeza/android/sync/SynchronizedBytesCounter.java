package com.fenbeza.android.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenbeza.android.utils.MainHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Counts the bytes synchronization moves per day, for the mobile data limit: with Cellular only
 * transfers made over a mobile network count. getBytesForDays sums the days of the current billing
 * cycle, which starts on the billing reset day of the month.
 */
public class SynchronizedBytesCounter {

    public enum ConnectionType {
        All,
        Cellular
    }

    private static final String DAY_FORMAT = "yyyyMMdd";

    private final Context context;
    private final ConnectionType connectionType;
    /**
     * Counts are kept in preferences (and outlive the process) when true, in memory otherwise.
     */
    private final boolean persistent;
    private final Map<String, Long> memoryCounts = new HashMap<>();

    /**
     * The main handler is taken as the module passes it; counting needs no thread of its own.
     */
    public SynchronizedBytesCounter(Context context, ConnectionType connectionType, MainHandler mainHandler,
                                    boolean persistent) {
        this.context = context;
        this.connectionType = connectionType;
        this.persistent = persistent;
    }

    public synchronized void addBytes(Date date, long bytes) {
        if (bytes <= 0 || !counts()) {
            return;
        }
        final String day = dayKey(date);
        if (persistent) {
            final SharedPreferences preferences = getPreferences();
            preferences.edit().putLong(day, preferences.getLong(day, 0) + bytes).apply();
        } else {
            final Long current = memoryCounts.get(day);
            memoryCounts.put(day, (current == null ? 0 : current) + bytes);
        }
    }

    /**
     * Bytes counted from the start of the billing cycle that contains now, up to now.
     */
    public synchronized long getBytesForDays(Date now, int billingResetDay) {
        final String first = dayKey(getCycleStart(now, billingResetDay));
        final String last = dayKey(now);
        final Map<String, ?> counts = persistent ? getPreferences().getAll() : memoryCounts;
        long total = 0;
        for (Map.Entry<String, ?> entry : counts.entrySet()) {
            final String day = entry.getKey();
            if (day.compareTo(first) >= 0 && day.compareTo(last) <= 0 && entry.getValue() instanceof Long) {
                total += (Long) entry.getValue();
            }
        }
        return total;
    }

    /**
     * The last billing reset day on or before now; a reset day past the end of a month falls on
     * that month's last day.
     */
    private static Date getCycleStart(Date now, int billingResetDay) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        final int today = calendar.get(Calendar.DAY_OF_MONTH);
        int resetDay = Math.min(Math.max(billingResetDay, 1), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (today < resetDay) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, -1);
            resetDay = Math.min(Math.max(billingResetDay, 1), calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        calendar.set(Calendar.DAY_OF_MONTH, resetDay);
        return calendar.getTime();
    }

    private boolean counts() {
        if (connectionType == ConnectionType.All) {
            return true;
        }
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences("synchronized_bytes_" + connectionType.name(), Context.MODE_PRIVATE);
    }

    private static String dayKey(Date date) {
        return new SimpleDateFormat(DAY_FORMAT, Locale.US).format(date);
    }
}
