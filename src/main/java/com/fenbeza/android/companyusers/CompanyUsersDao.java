/*
 * Reads and writes the company users table through the helper's databases, for listing, substring
 * search and email lookups. Email lookups ignore case by lowering both sides: LOWER() in SQL and
 * Locale.US in Java. Callers add rows through the compiled insert statement. Rows are removed
 * either by clearTable, inside a transaction, or by deleteAll, without one.
 */
package com.fenbeza.android.companyusers;

import static com.fenbeza.android.companyusers.CompanyUsersSchema.TABLE_NAME;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.fenbeza.android.DatabaseHolder;
import com.fenbeza.android.companyusers.CompanyUsersSchema.Columns;
import com.fenbeza.android.utils.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CompanyUsersDao extends DatabaseHolder {
  CompanyUsersDao(SQLiteOpenHelper helper) {
    super(helper);
  }

  /**
   * Returns at most limit rows with every column, sorted by visible name; the limit is passed to
   * SQLite as text.
   */
  public Cursor queryUsers(final int limit) {
    return getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, Columns.VISIBLE_NAME, Integer.toString(limit));
  }

  public void clearTable() {
    CompanyUsersSchema.clearTable(getWritableDatabase());
  }

  public void deleteAll() {
    getWritableDatabase().delete(TABLE_NAME, null, null);
  }

  /**
   * The five placeholders fill the columns in the order CompanyUsersSchema creates them: ID,
   * EMAIL, FIRST_NAME, LAST_NAME, VISIBLE_NAME. The caller binds, executes and closes the returned
   * statement.
   */
  public SQLiteStatement compileInsertStatement() {
    return getWritableDatabase().compileStatement(
        "INSERT INTO " + TABLE_NAME + "  VALUES (?, ?, ?, ?, ?);");
  }

  public Cursor queryUsersMatching(final CharSequence filter, final int limit) {
    // A null or empty filter lists users just as queryUsers does. Otherwise the filter must appear
    // anywhere in the email or the visible name, so "ann" matches both "joanna@x" and "Ann Lee".
    if (TextUtils.isEmpty(filter)) {
      return queryUsers(limit);
    } else {
      return getReadableDatabase().query(TABLE_NAME, null, Columns.EMAIL + " LIKE ? OR " + Columns.VISIBLE_NAME + " LIKE ?",
          new String[]{"%" + filter + "%", "%" + filter + "%"},
          null, null, Columns.VISIBLE_NAME, Integer.toString(limit));
    }
  }


  public boolean containsEmail(final String email) {
    // A null or empty email returns false without a query. Otherwise the trimmed, lowered email is
    // counted against LOWER(EMAIL), so " Bob@X " matches a stored "bob@x".
    return !TextUtils.isEmpty(email) && DatabaseUtils.queryNumEntries(
        getReadableDatabase(), TABLE_NAME, "LOWER(" + Columns.EMAIL + ")=?",
        new String[]{email.trim().toLowerCase(Locale.US)}) > 0;
  }

  public List<String> filterUnknownEmails(final List<String> emails) {
    if (emails != null && !emails.isEmpty()) {
      // Works on a copy so the caller's list is left unaltered.
      List<String> knownEmails = new ArrayList<>(emails);
      ListUtils.toLowerCaseAll(knownEmails);
      String[] mask = new String[knownEmails.size()];
      // One placeholder per email, so three emails give "IN (?,?,?)".
      Arrays.fill(mask, "?");
      Cursor c = getReadableDatabase().query(TABLE_NAME, new String[]{Columns.EMAIL},
          "LOWER(" + Columns.EMAIL + ") IN (" + TextUtils.join(",", mask) + ")",
          knownEmails.toArray(new String[knownEmails.size()]), null, null, null);
      while (c.moveToNext()) {
        final int index = c.getColumnIndex(Columns.EMAIL);
        // Each matched row removes one equal entry from the copy; for example, input [a@x, b@x]
        // with only a@x stored leaves [b@x].
        knownEmails.remove(c.getString(index).toLowerCase(Locale.US));
      }
      c.close();
      // Null means every email was found, so callers test for null rather than for an empty list.
      return knownEmails.isEmpty() ? null : knownEmails;
    }
    // A null or empty input also yields null, the same result as when every email is known.
    return null;
  }
}
