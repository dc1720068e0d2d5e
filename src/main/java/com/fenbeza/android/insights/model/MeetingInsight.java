/*
 * Insight of meeting type that carries calendar events and a location, and its type maps to the
 * common endpoint type. serialize writes both fields, so a location that cannot be Java-serialized
 * makes serialize return null.
 */
package com.fenbeza.android.insights.model;

import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.util.Date;
import java.util.List;

public class MeetingInsight extends Insight
{
    private static final long serialVersionUID = 5947397236071688533L;

    private final List<CalendarEvent> events_;
    private final FileFolderLocation location_;

    public MeetingInsight(Date date, String title, String message, boolean isNew,
                          List<CalendarEvent> events, FileFolderLocation location)
    {
        super(date, title, message, isNew);
        type_ = InsightTypes.INSIGHT_TYPE_MEETING;
        events_ = events;
        location_ = location;
    }

    public List<CalendarEvent> getEvents()
    {
        return events_;
    }

    public FileFolderLocation getLocation()
    {
        return location_;
    }
}
