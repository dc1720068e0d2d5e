/*
 * Round-trips two saved searches through an in-memory SQLite table shaped like the app's
 * SEARCH_HISTORY table. One search has both ids and every filter set, and the other has null ids
 * and the default filter. Each test gets a fresh database, so rows never carry over between tests.
 */
package com.fenbeza.android.activities.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search job's history: a saved search comes back with its query, place and every filter. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {
    private SQLiteDatabase db;

    @Before
    public void openDatabase() {
        // create(null) opens an in-memory database, so every test starts from an empty table.
        db = SQLiteDatabase.create(null);
        // the table as the VFS database schema creates it
        db.execSQL("CREATE TABLE IF NOT EXISTS SEARCH_HISTORY (SEARCH_HISTORY_ID INTEGER PRIMARY KEY, ENDPOINT_ID INTEGER,"
                + " SYNCPOINT_ID INTEGER, SEARCH_HISTORY_QUERY_TITLE TEXT NOT NULL UNIQUE, SEARCH_HISTORY_QUERY TEXT NOT NULL,"
                + " SEARCH_FILTER_TYPE INTEGER NOT NULL, SEARCH_FILTER_SIZE INTEGER NOT NULL,"
                + " SEARCH_FILTER_DATE_MODIFIED INTEGER NOT NULL, SEARCH_FILTER_OWNER INTEGER NOT NULL)");
    }

    @After
    public void closeDatabase() {
        // Closing the in-memory database discards its rows.
        db.close();
    }

    @Test
    public void savedSearchesComeBackWithTheirFiltersByTitle() {
        SelectedSearchFilter filter = new SelectedSearchFilter(SelectedSearchType.PDF, SelectedSearchSize.LARGE,
                SelectedSearchDateModified.QUARTER, SelectedSearchOwner.ME);
        new SearchHistoryValues("report", "report", 3, 42L, filter).execute(db);
        // The two titles differ, so the UNIQUE title column accepts both rows.
        new SearchHistoryValues("budget", "budget 2026", null, null, new SelectedSearchFilter()).execute(db);

        List<? extends SearchHistoryEntry> entries = new SearchHistoryLoader().select(db);

        assertEquals(2, entries.size());
        // budget is at index 0 even though it was inserted second, because the loader's order puts
        // title "budget" before "report".
        SearchHistoryEntry budget = entries.get(0);
        assertEquals("budget 2026", budget.getQuery());
        // Ids saved as null must come back as null, not 0.
        assertNull(budget.getEndpointId());
        assertNull(budget.getSyncpointId());
        assertEquals(new SelectedSearchFilter(), budget.getFilter());

        SearchHistoryEntry report = entries.get(1);
        assertEquals("report", report.getQueryTitle());
        assertEquals(Integer.valueOf(3), report.getEndpointId());
        assertEquals(Long.valueOf(42L), report.getSyncpointId());
        assertEquals(filter, report.getFilter());
    }
}
