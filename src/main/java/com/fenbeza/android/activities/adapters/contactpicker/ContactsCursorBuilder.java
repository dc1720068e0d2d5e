/*
 * Builds the cursor the contact picker lists: phone-book contacts that have email addresses, plus
 * matching company users. Each non-empty group is preceded by a one-row separator cursor carrying
 * its label, and the groups are joined in a MergeCursor. Empty results are closed instead of
 * merged; if no group has rows, a row-less cursor with only "_id" is returned.
 */
package com.fenbeza.android.activities.adapters.contactpicker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.text.TextUtils;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.tasks.contacts.ContactsFilter;
import com.fenbeza.android.companyusers.CompanyUsersManager;

import java.util.ArrayList;
import java.util.List;

public class ContactsCursorBuilder {

    public static final String SEPARATOR_COLUMN = "SEPARATOR_COLUMN";
    /**
     * The CONTACT_* names are columns of the Android email data table used in the phone-book
     * projection; the EMAIL_* names are what the adapter reads for other email rows.
     */
    public static final String CONTACT_ID_COLUMN = "contact_id";
    public static final String CONTACT_NAME_COLUMN = "display_name";
    public static final String CONTACT_EMAIL_COLUMN = "data1";
    public static final String EMAIL_COLUMN = "EMAIL";
    public static final String EMAIL_ID_COLUMN = "ID";
    public static final String EMAIL_FIRST_NAME_COLUMN = "FIRST_NAME";
    public static final String EMAIL_LAST_NAME_COLUMN = "LAST_NAME";
    public static final String EMAIL_NAME_COLUMN = "VISIBLE_NAME";

    private CompanyUsersManager companyUsers;


    public ContactsCursorBuilder(CompanyUsersManager companyUsers) {
        this.companyUsers = companyUsers;
    }


    /**
     * flags is a bit set: bit 1 adds phone-book contacts and bit 2 adds company users. For
     * example, 3 includes both and 2 includes only company users. The phone-book group also
     * requires the filter switch and READ_CONTACTS to be granted.
     */
    public Cursor buildCursor(Context context, ContactsFilter contactsFilter, CharSequence filter, int limitEmailContacts,
            int limitCompanyContacts, int flags) {
        boolean includeEmailCursors = (flags & 1) > 0;
        boolean includeCompanyCursors = (flags & 2) > 0;

        List<Cursor> cursors = new ArrayList<>();

        if (includeEmailCursors && contactsFilter.isAndroidContactsIncluded() && context.checkSelfPermission(Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED) {
            Cursor emailCursor = queryEmailContacts(context, filter, limitEmailContacts);
            if (emailCursor != null && emailCursor.getCount() > 0) {
                // "_id" comes first, so SEPARATOR_COLUMN sits at index 1, as the adapter's check
                // requires.
                MatrixCursor separator = new MatrixCursor(new String[]{"_id", SEPARATOR_COLUMN});
                separator.newRow().add(1L).add(context.getString(R.string.contact_picker_phone_book_contacts));
                cursors.add(separator);
                cursors.add(emailCursor);
            } else if (emailCursor != null) {
                emailCursor.close();
            }
        }

        if (includeCompanyCursors && contactsFilter.isCompanyContactsIncluded()) {
            Cursor companyCursor = companyUsers.getDao().queryUsersMatching(filter, limitCompanyContacts);
            if (companyCursor.getCount() > 0) {
                MatrixCursor separator = new MatrixCursor(new String[]{"_id", SEPARATOR_COLUMN});
                separator.newRow().add(2L).add(context.getString(R.string.contact_picker_company_contacts));
                cursors.add(separator);
                cursors.add(companyCursor);
            } else {
                companyCursor.close();
            }
        }

        if (cursors.isEmpty()) {
            return new MatrixCursor(new String[]{"_id"});
        } else {
            return new MergeCursor(cursors.toArray(new Cursor[cursors.size()]));
        }
    }


    private Cursor queryEmailContacts(Context context, CharSequence filter, int limit) {
        String[] projection = new String[]{Email._ID, CONTACT_ID_COLUMN, CONTACT_NAME_COLUMN, CONTACT_EMAIL_COLUMN};
        // Names without '@' sort first (key 1), ahead of address-like names (key 2), then by name
        // and address; the limit is appended to the sort string, e.g. 20 gives "LIMIT 20".
        String sortOrder = "CASE WHEN " + CONTACT_NAME_COLUMN + " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
                + CONTACT_NAME_COLUMN + ", " + CONTACT_EMAIL_COLUMN + " COLLATE LOCALIZED ASC LIMIT " + Integer.toString(limit);
        // Empty addresses are excluded. A filter such as "ann" is bound as "%ann%" and must match
        // either the address or the name.
        String whereCause = CONTACT_EMAIL_COLUMN + " NOT LIKE ''";
        String[] selectionArgs = null;
        if (!TextUtils.isEmpty(filter)) {
            whereCause += " AND (" + CONTACT_EMAIL_COLUMN + " LIKE ? OR " + CONTACT_NAME_COLUMN + " LIKE ?)";
            String pattern = "%" + filter + "%";
            selectionArgs = new String[]{pattern, pattern};
        }
        return context.getContentResolver().query(Email.CONTENT_URI, projection, whereCause, selectionArgs, sortOrder);
    }
}
