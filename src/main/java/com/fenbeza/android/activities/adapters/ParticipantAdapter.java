/*
 * Shows one checkable row per distinct participant email gathered from calendar events, and tracks
 * which emails are checked. addParticipants fills two parallel lists, names and emails, whose
 * entries at the same index belong to the same person; getView reads both by position. Each row's
 * checkbox listener finds its person through the position stored in the checkbox tag, updates
 * selectedEmails and then reports the new count to the SelectionListener. getSelectedEmails hands
 * out the result.
 */
package com.fenbeza.android.activities.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenbeza.android.R;
import com.fenbeza.android.insights.model.CalendarEvent;
import com.fenbeza.android.widgets.image.SPAvatarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter listing the participants of calendar events with their names, contact photos and checkboxes
 * to select them.
 */

public class ParticipantAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Index i here and in participantEmails describe the same participant; the two lists are only
     * ever appended to together.
     */
    private final List<String> participantNames = new ArrayList<>();
    private final List<String> participantEmails = new ArrayList<>();
    /**
     * Holds no duplicates: an email is added only after a contains check, and unchecking removes
     * its single occurrence.
     */
    private final List<String> selectedEmails = new ArrayList<>();
    private SelectionListener selectionListener;

    public ParticipantAdapter(Context context, List<CalendarEvent> calendarEventList) {
        // This runs before context is set, which is harmless because addParticipants never uses
        // context.
        addParticipants(calendarEventList);
        this.context = context;
    }

    //Used to load participants from all calendar events into one list
    public void addParticipants(List<CalendarEvent> calendarEventList) {
        // The method can be called again to append more events. The loop length comes from each
        // event's name list, so its email list must be at least as long, since both are read at
        // index i.
        for (CalendarEvent event : calendarEventList) {
            for (int i = 0; i < event.getParticipantsName().size(); i++) {
                // Deduplication is by email, so the first name seen for an email is kept; a later
                // event with the same email but a different spelling of the name adds nothing.
                if (!participantEmails.contains(event.getParticipantsEmail().get(i))) {
                    participantNames.add(event.getParticipantsName().get(i));
                    participantEmails.add(event.getParticipantsEmail().get(i));
                }
            }
        }
    }

    @Override
    public int getCount() {
        return participantEmails.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are identified by email, which is what selection stores too.
        return participantEmails.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ParticipantViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_select_participients, parent, false);
            viewHolder = new ParticipantViewHolder();
            viewHolder.avatarView = (SPAvatarView) view.findViewById(R.id.contact_icon);
            viewHolder.nameView = (TextView) view.findViewById(R.id.contact_name);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            // This listener is attached only when a row is inflated. It reads the position from
            // the checkbox tag at the moment of the change, so the same listener serves whatever
            // position the recycled row now holds.
            viewHolder.checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b) {
                    int pos = (Integer) compoundButton.getTag();
                    if (!selectedEmails.contains(participantEmails.get(pos))) {
                        selectedEmails.add(participantEmails.get(pos));
                    }
                } else {
                    int pos = (Integer) compoundButton.getTag();
                    selectedEmails.remove(participantEmails.get(pos));
                }
                // It also fires when setChecked changes a recycled box during binding; that change
                // is a no-op on the list, so the reported count stays the same.
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(selectedEmails.size());
                }
            });
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ParticipantViewHolder) convertView.getTag();
        }

        // The tag is set before setChecked because setChecked can trigger the listener. If a row
        // moves from a checked position to an unchecked one and the tag still held the old
        // position, unchecking the box would drop the old person from the selection.
        viewHolder.checkBox.setTag(position);
        viewHolder.checkBox.setChecked(selectedEmails.contains(participantEmails.get(position)));
        // The size check guards the name lookup; a missing or empty name falls back to showing the
        // email.
        if (position < participantNames.size() && !TextUtils.isEmpty(participantNames.get(position))) {
            viewHolder.nameView.setText(participantNames.get(position));
            // Only the first two space-separated words reach the avatar. For example, "Ana Maria
            // Lopez" gives first name Ana and last name Maria, while a single word gives no last
            // name.
            String[] names = participantNames.get(position).split(" ");
            if (names.length > 1) {
                viewHolder.avatarView.setUser(names[0], names[1].trim(), participantEmails.get(position));
            } else {
                viewHolder.avatarView.setUser(names[0], null, participantEmails.get(position));
            }
        } else {
            viewHolder.nameView.setText(participantEmails.get(position));
            viewHolder.avatarView.setUser(participantEmails.get(position), null, participantEmails.get(position));
        }

        return view;
    }

    public List<String> getSelectedEmails() {
        // The live field is returned, not a copy, so later checks and unchecks show through it; an
        // empty selection yields null rather than an empty list.
        return selectedEmails.size() > 0 ? selectedEmails : null;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    private static class ParticipantViewHolder {
        SPAvatarView avatarView;
        TextView nameView;
        CheckBox checkBox;
    }
}
