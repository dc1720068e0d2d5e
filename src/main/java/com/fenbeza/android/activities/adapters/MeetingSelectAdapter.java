/*
 * Backs a list of calendar events where each row shows the event name, a short time and a check
 * box, and tracks which events the user has ticked. setEvents rebuilds a name list and a date list
 * that run parallel to the events list by index, and getView reads all three by position. Ticking
 * a box adds the event to, or removes it from, a selection list that setEvents does not clear.
 * Each change reports the new count to the optional SelectionListener.
 */
package com.fenbeza.android.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenbeza.android.R;
import com.fenbeza.android.insights.model.CalendarEvent;
import com.fenbeza.android.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeetingSelectAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> eventNames;
    private final List<Date> eventDates;
    /**
     * Events ticked by the user, in tick order, with no duplicates added.
     */
    private final List<CalendarEvent> selectedEvents;
    private List<CalendarEvent> events;
    private SelectionListener selectionListener;

    public interface SelectionListener {
        void onSelectionCountChanged(int selectedCount);
    }

    public MeetingSelectAdapter(Context context, List<CalendarEvent> events) {
        this.context = context;
        eventNames = new ArrayList<>();
        eventDates = new ArrayList<>();
        selectedEvents = new ArrayList<>();
        setEvents(events);
    }

    /**
     * Refills eventNames and eventDates in the same order as events, so index i in all three lists
     * refers to the same event; the selection is kept as it is.
     */
    public void setEvents(List<CalendarEvent> events)
    {
        this.events = events;
        eventNames.clear();
        eventDates.clear();
        for (CalendarEvent event : events) {
            eventNames.add(event.getEventName());
            eventDates.add(event.getEventDate());
        }
    }

    @Override
    public int getCount() {
        // The row count comes from the name list, which has one entry per event after setEvents.
        return eventNames.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the event's name string, not the CalendarEvent.
        return eventNames.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MeetingViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new MeetingViewHolder();
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.item_select_meeting, parent, false);
            holder.meetingName = v.findViewById(R.id.meeting);
            holder.meetingTime = v.findViewById(R.id.meetingtime);
            holder.checkBox = v.findViewById(R.id.checkbox);
            // The listener is attached once per inflated row, so it reads the row's current
            // position from the check box tag rather than capturing it, because recycled rows
            // change position.
            holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                int getPosition = (Integer) buttonView.getTag();
                if (isChecked) {
                    // The contains check keeps a repeated tick from adding the same event twice.
                    if (!selectedEvents.contains(events.get(getPosition))) {
                        selectedEvents.add(events.get(getPosition));
                    }
                } else {
                    selectedEvents.remove(events.get(getPosition));
                }
                if (selectionListener != null) {
                    selectionListener.onSelectionCountChanged(selectedEvents.size());
                }
            });
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (MeetingViewHolder) v.getTag();
        }

        // The tag must be set before setChecked, because setChecked fires the listener when the
        // state changes and the listener reads this tag to pick the event; for a recycled row the
        // list already matches, so only the count callback has an effect.
        holder.checkBox.setTag(position);
        holder.checkBox.setChecked(selectedEvents.contains(events.get(position)));
        holder.meetingName.setText(eventNames.get(position));
        String eventTime = DateTimeUtils.formatTimeShort(eventDates.get(position).getTime());
        // One leading zero is dropped, so a formatted "09:30" would show as "9:30".
        eventTime = eventTime.startsWith("0") ? eventTime.substring(1) : eventTime;
        holder.meetingTime.setText(eventTime);

        return v;
    }

    public List<CalendarEvent> getSelectedEvents() {
        // Returns the live selection list, or null rather than an empty list when nothing is
        // ticked.
        return selectedEvents.size() > 0 ? selectedEvents : null;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    private static class MeetingViewHolder {
        TextView meetingName;
        TextView meetingTime;
        CheckBox checkBox;
    }
}
