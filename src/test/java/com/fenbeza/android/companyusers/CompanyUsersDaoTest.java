/*
 * Fills a company-user store, built on the application's database helper, with two people before
 * each test, then checks name and e-mail suggestions and e-mail lookups against them. Suggestions
 * come back as a cursor in name order, and e-mail checks trim the input and ignore case.
 */
package com.fenbeza.android.companyusers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.robolectric.RuntimeEnvironment;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company directory that recipient fields suggest from and check e-mails against (COMPANY_USERS.db). */
@RunWith(RobolectricTestRunner.class)
public class CompanyUsersDaoTest {
    private CompanyUsersDao dao;

    @Before
    public void fill() {
        dao = new CompanyUsersDao(new CompanyUsersDatabaseHelper(RuntimeEnvironment.getApplication()));
        // One compiled insert is reused for both rows, and add clears its bindings before each
        // row.
        SQLiteStatement insert = dao.compileInsertStatement();
        add(insert, "1", "Ann@Example.com", "Ann Lee");
        add(insert, "2", "bob@example.com", "Bob Stone");
    }

    /**
     * Binds id, e-mail, the first and second space-separated words of the name, and then the whole
     * name, in that order. A name with fewer than two words would throw at the second split index.
     */
    private static void add(SQLiteStatement insert, String id, String email, String name) {
        insert.clearBindings();
        insert.bindString(1, id);
        insert.bindString(2, email);
        insert.bindString(3, name.split(" ")[0]);
        insert.bindString(4, name.split(" ")[1]);
        insert.bindString(5, name);
        insert.executeInsert();
    }

    @Test
    public void suggestsByNameOrEmailInNameOrder() {
        // A lowercase query still matches the stored "Stone", and it matches only Bob's row.
        try (Cursor c = dao.queryUsersMatching("stone", 10)) {
            assertEquals(1, c.getCount());
        }
        // An empty query matches both rows, and Ann Lee sorts first.
        try (Cursor c = dao.queryUsersMatching("", 10)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("Ann Lee", c.getString(c.getColumnIndex(CompanyUsersSchema.Columns.VISIBLE_NAME)));
        }
    }

    @Test
    public void emailChecksIgnoreCase() {
        assertTrue(dao.containsEmail(" ann@example.com "));
        assertFalse(dao.containsEmail("carol@example.com"));
        // Unknown addresses come back lowercased. When none of them is unknown, the result is null
        // rather than an empty list.
        assertEquals(Arrays.asList("carol@example.com"),
                dao.filterUnknownEmails(Arrays.asList("BOB@example.com", "Carol@Example.com")));
        assertNull(dao.filterUnknownEmails(Arrays.asList("ann@example.com")));
    }
}
