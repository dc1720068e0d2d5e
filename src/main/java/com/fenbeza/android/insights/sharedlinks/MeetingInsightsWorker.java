/*
 * Builds a meeting insight when a file upload happens while calendar events are in progress. On
 * the worker thread, processEvent takes the current time and loadCalendarEvents queries the
 * calendar provider for events around it. For each event it runs a second query for that event's
 * attendees, and only events with attendees are kept. A non-empty result becomes one
 * MeetingInsight that carries the upload location; an empty result goes to notifyEmpty.
 */
package com.fenbeza.android.insights.sharedlinks;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.text.format.DateUtils;

import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.insights.model.CalendarEvent;
import com.fenbeza.android.insights.model.Insight;
import com.fenbeza.android.insights.model.InsightsCallback;
import com.fenbeza.android.insights.model.MeetingInsight;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeetingInsightsWorker extends BaseInsightsWorker {
    public MeetingInsightsWorker(Context context) {
        super(context);
    }

    @Override
    public InsightTypes getInsightType() {
        return InsightTypes.INSIGHT_TYPE_MEETING;
    }

    @SuppressLint("NewApi")
    private List<CalendarEvent> loadCalendarEvents(long time) {
        // Without the READ_CALENDAR grant no query is made and an empty list is returned, which
        // processEvent reports through notifyEmpty.
        if(context.checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return new ArrayList<>();
        }
        String[] eventProjection;
        eventProjection = new String[] {
                CalendarContract.Events._ID,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DTEND
        };
        String[] attendeeProjection = new String[] {
                CalendarContract.Attendees.ATTENDEE_NAME,
                CalendarContract.Attendees.ATTENDEE_EMAIL
        };
        final List<CalendarEvent> events = new ArrayList<>();

        // Matches events that started at or before time and end no earlier than 15 minutes before
        // it, so both running meetings and ones that just ended qualify; for time 10:00 an event
        // from 9:00 to 9:50 matches, one from 9:00 to 9:40 does not.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                eventProjection, "dtstart<=? AND dtend>=?", new String[]{String.valueOf(time), String.valueOf(time - DateUtils.MINUTE_IN_MILLIS*15)}, null);
        if(cursor != null) {
            try {
                int idIndex = cursor.getColumnIndex(CalendarContract.Events._ID);
                int startTimeIndex = cursor.getColumnIndex(CalendarContract.Events.DTSTART);
                int titleIndex = cursor.getColumnIndex(CalendarContract.Events.TITLE);
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idIndex);
                    long startTime = cursor.getLong(startTimeIndex);
                    String title = cursor.getString(titleIndex);
                    // One attendee query per event row, filtered by that event's id; its cursor is
                    // closed in the finally below even if reading fails.
                    Cursor attendeesCursor = context.getContentResolver().query(
                            CalendarContract.Attendees.CONTENT_URI, attendeeProjection,
                            CalendarContract.Attendees.EVENT_ID + "=?", new String[]{String.valueOf(id)}, null);
                    if (attendeesCursor != null) {
                        int attendeeNameIndex = attendeesCursor.getColumnIndex(CalendarContract.Attendees.ATTENDEE_NAME);
                        int attendeeEmailIndex = attendeesCursor.getColumnIndex(CalendarContract.Attendees.ATTENDEE_EMAIL);
                        List<String> attendeeNames = new ArrayList<>();
                        List<String> attendeeEmails = new ArrayList<>();
                        try {
                            while (attendeesCursor.moveToNext()) {
                                attendeeNames.add(attendeesCursor.getString(attendeeNameIndex));
                                attendeeEmails.add(attendeesCursor.getString(attendeeEmailIndex));
                            }
                        } finally {
                            attendeesCursor.close();
                        }
                        // Names and emails are added in pairs, so both sizes are always equal; an
                        // event with no attendee rows is dropped, and so is one whose attendee
                        // query returned a null cursor.
                        if (attendeeNames.size() > 0 && attendeeEmails.size() > 0)
                            events.add(new CalendarEvent(title, new Date(startTime), attendeeNames, attendeeEmails));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return events;
    }
    @Override
    protected void processEvent(InsightsService.InsightAppEvent event, Object data, InsightsCallback callback) {
        switch (event) {
            case INSIGHTS_APP_EVENT_FILE_UPLOAD:
                // Only an upload event is handled; any other event returns without calling the
                // callback at all.
                List<CalendarEvent> events = loadCalendarEvents(System.currentTimeMillis());
                if (events.size() > 0) {
                    List<Insight> insightList = new ArrayList<>();
                    // All matching events go into a single insight, and data must be the upload's
                    // FileFolderLocation or the cast throws ClassCastException.
                    insightList.add(new MeetingInsight(new Date(), "", "", true, events, (FileFolderLocation)data));
                    notifyInsights(insightList, callback);
                } else {
                    notifyEmpty(callback);
                }
                break;
            default:
                break;
        }
    }
}
