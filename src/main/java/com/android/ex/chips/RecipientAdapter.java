/*
 * Supplies the recipient drop-down: its filter queries the user provider and then the group
 * provider on a worker thread and publishes the merged list on the main thread. A typed text
 * matching the email pattern is added as a generated entry when external recipients are allowed
 * and no suggestion already has that destination. The entry validator and validation context are
 * stored only for the field, which reads them back through package-private getters to check chips.
 * Providers, validator and context are all optional and are set after construction.
 */
package com.android.ex.chips;

import android.content.Context;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Drop-down of a recipient field: company users and groups matching the typed text, plus the typed
 * address itself where external recipients are allowed. Also holds the validator and the share
 * context the field checks its chips with.
 */
public class RecipientAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    /**
     * Most results asked of the user provider per query; groupLimit does the same for groups.
     */
    private final int userLimit;
    private final int groupLimit;
    private boolean internalOnly;
    private RecipientProvider userProvider;
    private RecipientProvider groupProvider;
    private RecipientEntryValidator entryValidator;
    private RecipientValidationContext validationContext;
    /**
     * Starts empty and is replaced as a whole by publishResults, never changed in place.
     */
    private List<RecipientEntry> entries = Collections.emptyList();

    public RecipientAdapter(Context context, int userLimit, int groupLimit) {
        this.context = context;
        this.userLimit = userLimit;
        this.groupLimit = groupLimit;
    }

    /** Only company users may be added: a typed address is then not offered. */
    public void setInternalOnly(boolean internalOnly) {
        this.internalOnly = internalOnly;
    }

    public void setUserProvider(RecipientProvider userProvider) {
        this.userProvider = userProvider;
    }

    public void setGroupProvider(RecipientProvider groupProvider) {
        this.groupProvider = groupProvider;
    }

    public void setEntryValidator(RecipientEntryValidator entryValidator) {
        this.entryValidator = entryValidator;
    }

    public void setValidationContext(RecipientValidationContext validationContext) {
        this.validationContext = validationContext;
    }

    RecipientEntryValidator getEntryValidator() {
        return entryValidator;
    }

    RecipientValidationContext getValidationContext() {
        return validationContext;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public RecipientEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids change with each filtering.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // simple_list_item_2 supplies the text1 and text2 rows; a recycled view is reused as it
        // is.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        RecipientEntry entry = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(entry.getDisplayName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(entry.isGroup() ? "" : entry.getDestination());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread, so the providers may block on the network.
                List<RecipientEntry> found = new ArrayList<>();
                // Blank or whitespace-only text yields an empty list, which clears the drop-down.
                if (constraint != null && constraint.toString().trim().length() > 0) {
                    String query = constraint.toString().trim();
                    // Users come before groups in the list, each capped by its own limit.
                    found.addAll(query(userProvider, query, userLimit));
                    found.addAll(query(groupProvider, query, groupLimit));
                    if (!internalOnly && Patterns.EMAIL_ADDRESS.matcher(query).matches() && !contains(found, query)) {
                        found.add(RecipientEntry.constructGeneratedEntry(query, query, true));
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null values field reads as an empty list.
                entries = results.values != null ? (List<RecipientEntry>) results.values : Collections.<RecipientEntry>emptyList();
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Picking a suggestion puts its destination, not its display name, into the field.
                return ((RecipientEntry) resultValue).getDestination();
            }
        };
    }

    /**
     * With no provider set, that kind of suggestion is simply absent.
     */
    private static List<RecipientEntry> query(RecipientProvider provider, String query, int limit) {
        if (provider == null) {
            return Collections.emptyList();
        }
        try {
            // blockingGet waits on the filter thread for the provider's answer; a failed Single
            // surfaces as a RuntimeException, caught here.
            return provider.query(query, limit).blockingGet();
        } catch (RuntimeException e) {
            // An unreachable server gives no suggestions; typing goes on.
            return Collections.emptyList();
        }
    }

    private static boolean contains(List<RecipientEntry> entries, String destination) {
        for (RecipientEntry entry : entries) {
            if (destination.equalsIgnoreCase(entry.getDestination())) {
                return true;
            }
        }
        return false;
    }
}
