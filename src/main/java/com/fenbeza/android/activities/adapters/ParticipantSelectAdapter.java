/*
 * Lists participants with a name, an avatar and a checkbox, and keeps the checked users in a
 * separate list that survives view recycling. Each checkbox change adds or removes the row's user
 * and reports the new count to an optional SelectionListener. getSelectedUsers hands the result
 * back.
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
import com.fenbeza.android.webapi.models.syncp.UserInfo;
import com.fenbeza.android.widgets.image.SPAvatarView;

import java.util.ArrayList;
import java.util.List;

public class ParticipantSelectAdapter extends BaseAdapter {

    private final Context context;

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    private SelectionListener listener;

    /**
     * Checked users in the order they were checked, with no repeats because add is guarded by
     * contains.
     */
    private final List<UserInfo> selectedUsers;
    private final List<UserInfo> users;

    public ParticipantSelectAdapter(Context context, List<UserInfo> participants) {

        this.users = participants;

        this.context = context;
        selectedUsers = new ArrayList<UserInfo>();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserInfo getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParticipantViewHolder viewHolder;
        final UserInfo item = users.get(position);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_select_participients, parent, false);

            viewHolder = new ParticipantViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.contact_name);
            viewHolder.avatarView = (SPAvatarView) convertView.findViewById(R.id.contact_icon);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            // Attached once per inflated row. The row's current position is read from the checkbox
            // tag, since the same checkbox serves different positions as views are recycled.
            viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                int rowPosition = (Integer) buttonView.getTag();
                if (isChecked) {
                    if (!selectedUsers.contains(users.get(rowPosition))) {
                        selectedUsers.add(users.get(rowPosition));
                    }
                } else {
                    selectedUsers.remove(users.get(rowPosition));
                }
                if (listener != null) {
                    listener.onSelectionChanged(selectedUsers.size());
                }
            });
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ParticipantViewHolder) convertView.getTag();
        }
        // The tag must be set before setChecked, because setChecked can fire the listener, which
        // then acts on this position's user. The new state mirrors selectedUsers, so that call
        // leaves the list unchanged but still notifies the listener.
        viewHolder.checkBox.setTag(position);
        viewHolder.checkBox.setChecked(selectedUsers.contains(users.get(position)));

        viewHolder.nameText.setText(users.get(position).getFullName());

        // With a first name, the avatar gets first and last name. Otherwise the full name stands
        // in as the first name, with no last name.
        if (!TextUtils.isEmpty(item.getFirstName())) {
            viewHolder.avatarView.setUserDetails(item.getFirstName(), item.getLastName(), item.getEmail());
        } else {
            viewHolder.avatarView.setUserDetails(item.getFullName(), null, item.getEmail());
        }

        return convertView;
    }

    private static class ParticipantViewHolder {
        TextView nameText;
        SPAvatarView avatarView;
        CheckBox checkBox;
    }

    /**
     * Returns null rather than an empty list when nothing is checked; otherwise it returns the
     * adapter's own live list.
     */
    public List<UserInfo> getSelectedUsers() {
        return selectedUsers.size() > 0 ? selectedUsers : null;
    }

    public interface SelectionListener {
        void onSelectionChanged(int selectedCount);
    }
}
