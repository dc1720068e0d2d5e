/*
 * Turns a date into a short label relative to the present moment. The label is today, yesterday,
 * or otherwise a weekday name or a formatted time gap, depending on the method.
 */
package com.fenbeza.android.activities.helpers;

import android.content.Context;

import com.fenbeza.android.R;
import com.fenbeza.android.factories.DaggerInitializer;

import java.util.Date;

public class RelativeDateFormatter {
    public static String formatRelativeDate(Date date, Context context) {
        // The current time is read on each call, so the same date can get a different label after
        // midnight.
        Date today = new Date();
        if(DataViewHelper.isSameDay(date, today)){
            return context.getResources().getString(R.string.newsfeed_date_today);
        }
        else if(DataViewHelper.isYesterday(date)) {
            return context.getResources().getString(R.string.newsfeed_date_yesterday);
        }
        else {
            return DataViewHelper.getWeekdayName(date);
        }
    }

    public static String formatRelativeDateWithTime(Date date, Context context){
        Date today = new Date();
        if(DataViewHelper.isSameDay(date, today)){
            return context.getResources().getString(R.string.newsfeed_date_today);
        }
        else if(DataViewHelper.isYesterday(date)) {
            return context.getResources().getString(R.string.newsfeed_date_yesterday);
        }
        else {
            // Older dates fall back to the gap between the date and now, substituted into the
            // format string resource.
            String dateText = DaggerInitializer.getLegacyComponent().getDataViewHelper().formatTimeGap(date, today);
            return String.format(context.getResources().getString(R.string.newsfeed_date_format), dateText);
        }
    }
}
