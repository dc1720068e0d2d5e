package com.fenbeza.android.sync;

import static org.junit.Assert.assertEquals;

import com.fenbeza.android.utils.MainHandler;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data-limit count: only the days of the current billing cycle add up, and counts outlive the counter. */
@RunWith(RobolectricTestRunner.class)
public class SynchronizedBytesCounterTest {

    private static Date day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth, 12, 0);
        return calendar.getTime();
    }

    private static SynchronizedBytesCounter counter() {
        return new SynchronizedBytesCounter(RuntimeEnvironment.getApplication(),
                SynchronizedBytesCounter.ConnectionType.All, new MainHandler(), true);
    }

    @Test
    public void onlyTheCurrentBillingCycleCounts() {
        SynchronizedBytesCounter counter = counter();
        counter.addBytes(day(2026, Calendar.JANUARY, 14), 100);
        counter.addBytes(day(2026, Calendar.JANUARY, 15), 20);
        counter.addBytes(day(2026, Calendar.FEBRUARY, 3), 3);

        // Reset on the 15th: on February 3rd the cycle began on January 15th.
        assertEquals(23, counter().getBytesForDays(day(2026, Calendar.FEBRUARY, 3), 15));
        // Reset on the 31st falls on February's last day.
        counter.addBytes(day(2026, Calendar.FEBRUARY, 28), 5);
        assertEquals(5, counter.getBytesForDays(day(2026, Calendar.FEBRUARY, 28), 31));
    }
}
