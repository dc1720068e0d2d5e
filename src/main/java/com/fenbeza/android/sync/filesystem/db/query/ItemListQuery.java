/*
 * Base for queries over a list of location entries. The where clause repeats one subclass-supplied
 * item clause for each entry, joined by OR. The selection args are what addItemArgs adds for each
 * entry, in list order. Both depend on the same list, so each entry's placeholders and args must
 * line up.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import com.fenbeza.android.sync.filesystem.LocationEntry;
import com.fenbeza.android.sync.filesystem.factory.BaseQuery;
import com.fenbeza.android.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListQuery extends BaseQuery {

    protected ItemListQuery(final List<LocationEntry> items) {
        Preconditions.requireNonNull(items);
        this.items = items;
    }

    @Override
    protected final String getWhereClause() {
        // For three entries and an item clause "(A=? AND B=?)", this builds "(A=? AND B=?) OR (A=?
        // AND B=?) OR (A=? AND B=?)". An empty list gives an empty string.
        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < items.size(); i++) {
            sb.append(getItemWhereClause());
            if (i != items.size() - 1) {
                sb.append(" OR ");
            }
        }

        return sb.toString();
    }

    @Override
    protected final String[] getSelectionArgs() {
        final List<String> selectionArgs = new ArrayList<>();
        for (final LocationEntry item : items) {
            addItemArgs(selectionArgs, item);
        }

        // each item may contribute at most five selection arguments
        if (selectionArgs.size() > items.size() * 5) {
            throw new IllegalStateException("MAX_NUM_SQL_VARIABLES_PER_FILE has to be increased");
        }

        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    /**
     * For each item, this must add as many args as getItemWhereClause has placeholders, and in the
     * same order.
     */
    protected abstract void addItemArgs(final List<String> selectionArgs, final LocationEntry item);

    protected abstract String getItemWhereClause();

    private final List<LocationEntry> items;
}
