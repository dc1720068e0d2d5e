/*
 * Adapts a cursor of separator rows, phone-book contact rows and other email rows into one list,
 * with every row using the contact_item layout. The row type comes from which marker column the
 * current sub-cursor exposes. So bindView, isEnabled and getEmailAt all depend on the cursor first
 * being moved to the row. Separator rows show only a header and are disabled, contact rows get a
 * stock picture, and email rows start a Gravatar load once per id, with avatarUrls recording
 * whether it succeeded.
 */
package com.fenbeza.android.activities.adapters.contactpicker;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.fenbeza.android.R;
import com.fenbeza.android.imageloader.FileIconLoader;
import com.fenbeza.android.utils.GravatarUrlBuilder;
import com.fenbeza.android.widgets.image.SPAvatarView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ContactsAdapter extends CursorAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Maps an email row id to its avatar URL. An absent key means no load was started, null means
     * one was started but has not succeeded, and a non-empty value means the load succeeded. The
     * synchronized wrapper makes each get and put synchronized.
     */
    private Map<String, String> avatarUrls;

    public ContactsAdapter(Context context, Cursor c) {
        super(context, c, 0);
        this.context = context;
        inflater = LayoutInflater.from(context);
        avatarUrls = Collections.synchronizedMap(new HashMap<String, String>());
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // All row types share one layout, so a recycled view can change type; that is why every
        // bind sets both the body and the header visibility.
        ContactViewHolder holder = (ContactViewHolder) view.getTag();
        // The checks run in this order: separator, then contact, then email. A cursor matching
        // none of them fails fast.
        if (isSeparatorCursor()) {
            bindSeparator(holder, cursor);
        } else if (isContactCursor()) {
            bindContact(holder, cursor);
        } else if (isEmailCursor()) {
            bindEmail(holder, cursor);
        } else {
            throw new IllegalArgumentException("Unknown bind view type for the cursor: " + getCursor());
        }
    }


    @Override
    public boolean isEnabled(int position) {
        // Moving the shared cursor lets the type check see this row; the cursor stays at that
        // position afterwards.
        getCursor().moveToPosition(position);
        return !isSeparatorCursor();
    }


    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.contact_item, parent, false);
        view.setTag(new ContactViewHolder(view));
        return view;
    }


    /**
     * Separator positions throw here, so callers should pass only enabled positions.
     */
    public String getEmailAt(int position) {
        getCursor().moveToPosition(position);

        if (isContactCursor()) {
            return getCursor().getString(getCursor().getColumnIndex(Email.ADDRESS));
        } else if (isEmailCursor()) {
            return getCursor().getString(getCursor().getColumnIndex(ContactsCursorBuilder.EMAIL_COLUMN));
        } else {
            throw new IllegalArgumentException("Can't get email for the cursor: " + getCursor());
        }
    }


    /**
     * A marker column found at index 0 does not count, so it must follow the first column, as
     * SEPARATOR_COLUMN follows "_id". The contact and email checks below follow the same rule.
     */
    private boolean isSeparatorCursor() {
        return getCursor().getColumnIndex(ContactsCursorBuilder.SEPARATOR_COLUMN) > 0;
    }


    private boolean isContactCursor() {
        return getCursor().getColumnIndex(ContactsCursorBuilder.CONTACT_ID_COLUMN) > 0;
    }


    private void bindContact(ContactViewHolder holder, Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(ContactsCursorBuilder.CONTACT_ID_COLUMN));
        String name = cursor.getString(cursor.getColumnIndex(ContactsCursorBuilder.CONTACT_NAME_COLUMN));
        String email = cursor.getString(cursor.getColumnIndex(ContactsCursorBuilder.CONTACT_EMAIL_COLUMN));

        holder.body.setVisibility(View.VISIBLE);
        holder.headerView.setVisibility(View.GONE);

        holder.nameView.setText(name);
        holder.emailView.setText(email);

        // Contact rows always get the stock contact picture, with the numeric contact id passed as
        // a string, e.g. 42 becomes "42".
        holder.icon.setAvatar(context.getResources().getDrawable(R.drawable.ic_contact_picture), String.valueOf(id));
    }


    private void bindEmail(ContactViewHolder holder, Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex(ContactsCursorBuilder.EMAIL_ID_COLUMN));
        String email = cursor.getString(cursor.getColumnIndex(ContactsCursorBuilder.EMAIL_COLUMN));
        String firstName = cursor.getString(cursor.getColumnIndex(ContactsCursorBuilder.EMAIL_FIRST_NAME_COLUMN));
        String lastName = cursor.getString(cursor.getColumnIndex(ContactsCursorBuilder.EMAIL_LAST_NAME_COLUMN));
        String name = cursor.getString(cursor.getColumnIndex(ContactsCursorBuilder.EMAIL_NAME_COLUMN));

        holder.body.setVisibility(View.VISIBLE);
        holder.headerView.setVisibility(View.GONE);

        holder.nameView.setText(name);
        holder.emailView.setText(email);

        // On the first bind of an id, a load starts with a callback that stores the URL on
        // success, and the id is then marked as started with null. Example: binding "7" gives
        // {"7": null}; after onSuccess the map holds {"7": url}, and later binds pass that URL
        // with no listeners.
        if (!avatarUrls.containsKey(id)) {
            String url = new GravatarUrlBuilder(email).build();
            AvatarLoadCallback listener = new AvatarLoadCallback(id, url);
            holder.icon.setAvatar(firstName, lastName, email, url, listener, listener);
            avatarUrls.put(id, null);
        } else {
            String url = avatarUrls.get(id);
            // A null entry (pending or failed) passes only the names and email, with no URL, and
            // starts no new load.
            if (TextUtils.isEmpty(url)) {
                holder.icon.setAvatar(firstName, lastName, email);
            } else {
                holder.icon.setAvatar(firstName, lastName, email, url, null, null);
            }
        }
    }


    private boolean isEmailCursor() {
        return getCursor().getColumnIndex(ContactsCursorBuilder.EMAIL_COLUMN) > 0;
    }


    private void bindSeparator(ContactViewHolder holder, Cursor cursor) {
        holder.body.setVisibility(View.GONE);
        holder.headerView.setVisibility(View.VISIBLE);
        holder.headerView.setText(cursor.getString(cursor.getColumnIndex(ContactsCursorBuilder.SEPARATOR_COLUMN)));
    }


    private class AvatarLoadCallback implements FileIconLoader.ImageLoadListener, FileIconLoader.ImageLoadErrorListener {

        private final String key;
        private final String url;


        public AvatarLoadCallback(String key, String url) {
            this.key = key;
            this.url = url;
        }


        @Override
        public void onSuccess() {
            avatarUrls.put(key, url);
        }


        /**
         * The entry stays null, so later binds show the avatar without a URL and never retry.
         */
        @Override
        public void onError() {
            // no-op
        }

    }


    private class ContactViewHolder {

        View body;
        TextView headerView;
        SPAvatarView icon;
        TextView nameView;
        TextView emailView;


        public ContactViewHolder(View view) {
            body = view.findViewById(R.id.contact_body);
            icon = (SPAvatarView) view.findViewById(R.id.contact_icon);
            nameView = (TextView) view.findViewById(R.id.contact_name);
            emailView = (TextView) view.findViewById(R.id.contact_email);
            headerView = (TextView) view.findViewById(R.id.contact_header);
        }
    }
}
