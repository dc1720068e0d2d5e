/*
 * Holds one calendar event, with its name, date and participant names and emails, in a form that
 * travels both by Java serialization and as an Android Parcel. Writing and reading a Parcel must
 * use the same field order.
 */
package com.fenbeza.android.insights.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CalendarEvent implements Serializable, Parcelable
{
    private static final long serialVersionUID = 3369727711486154323L;

    private final String eventName_;
    private final Date eventDate_;
    private final List<String> participantsName_;
    private final List<String> participantsEmail_;

    public Date getEventDate()
    {
        return eventDate_;
    }

    public String getEventName()
    {
        return eventName_;
    }

    public List<String> getParticipantsEmail()
    {
        return participantsEmail_;
    }

    public List<String> getParticipantsName()
    {
        return participantsName_;
    }

    /**
     * No special contents are written, so this reports 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is name, date in milliseconds, names, then emails, and the Parcel constructor
     * reads them back in that order. A null date throws here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventName_);
        dest.writeLong(eventDate_.getTime());
        dest.writeStringList(participantsName_);
        dest.writeStringList(participantsEmail_);
    }

    /**
     * A null name becomes the empty string. The date and both lists are stored as given, not
     * copied.
     */
    public CalendarEvent(String eventName, Date eventDate, List<String> participantsName,
                         List<String> participantsEmail)
    {
        eventName_ = eventName == null ? "" : eventName;
        eventDate_ = eventDate;
        participantsName_ = participantsName;
        participantsEmail_ = participantsEmail;
    }

    // creator
    public static final Parcelable.Creator<CalendarEvent> CREATOR
            = new Parcelable.Creator<CalendarEvent>() {
        public CalendarEvent createFromParcel(Parcel in) {
            return new CalendarEvent(in);
        }

        public CalendarEvent[] newArray(int size) {
            return new CalendarEvent[size];
        }
    };

    // de-parcel object
    private CalendarEvent(Parcel in) {
        eventName_ = in.readString();
        eventDate_ = new Date(in.readLong());
        // Each list comes back as a new ArrayList filled by readStringList.
        participantsName_ = new ArrayList<>();
        in.readStringList(participantsName_);
        participantsEmail_ = new ArrayList<>();
        in.readStringList(participantsEmail_);
    }
}
