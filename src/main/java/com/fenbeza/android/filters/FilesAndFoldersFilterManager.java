/*
 * Stores and serves file-list filter settings and tells registered listeners when they change. The
 * first endpoint from EndpointManager picks which of three stored filter sets applies: all-files,
 * newsfeed for a network share, or owned-files, each read and written through FilesPreferences. A
 * separate shared link filter is kept alongside. The setters load the previous value, save the new
 * one, and notify listeners only when selected fields differ.
 */
package com.fenbeza.android.filters;

import android.content.Context;

import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel;
import com.fenbeza.android.endpoints.AccessPointType;
import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.preferences.FilesPreferences;
import com.fenbeza.android.utils.Preconditions;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.WeakHashMap;

public class FilesAndFoldersFilterManager {

    /**
     * Listeners are held through a WeakHashMap, so the manager keeps no strong reference: a
     * listener that nothing else references may be collected and stop getting calls. Adding the
     * same listener twice returns false and it is still notified once.
     */
    private final Set<FilterChangeListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<FilterChangeListener, Boolean>());

    private final EndpointManager endpointManager;

    public FilesAndFoldersFilterManager(EndpointManager endpointManager) {
        this.endpointManager = endpointManager;
    }

    public boolean addListener(FilterChangeListener l) {
        Preconditions.requireNonNull(l);
        return listeners.add(l);
    }

    public SharedLinkViewModel.SharedLinkFilterState getSharedLinkOptions(Context context) {
        return FilesPreferences.loadSharedLinkFilter(context);
    }

    /**
     * Both notify methods call listeners on the caller's thread, in the set's iteration order,
     * which is not defined.
     */
    private void notifyFilterOptionsChanged(FilterOptions options) {
        for (FilterChangeListener listener : listeners) {
            listener.onFilterOptionsChanged(options);
        }
    }

    private void notifySharedLinkOptionsChanged(SharedLinkViewModel.SharedLinkFilterState state) {
        for (FilterChangeListener listener : listeners) {
            listener.onSharedLinkOptionsChanged(state);
        }
    }

    public FilterOptions getFilterOptions(Context context) {
        // Only the first endpoint decides the filter set; with no endpoints, connector is null and
        // the all-files filter applies.
        final Endpoint connector = endpointManager.hasEndpoints() ? (Endpoint) endpointManager.getEndpoints().get(0) : null;
        final boolean isConnector = connector != null && !connector.isFenbeza();
        // With no endpoint or a Fenbeza endpoint, the all-files filter is used. A network
        // share uses the newsfeed filter, and any other connector uses the owned-files filter.
        if (!isConnector) {
            return FilesPreferences.loadAllFilesFilter(context);
        } else {
            // The cast assumes every non-Fenbeza endpoint is a ConnectorEndpoint; any other
            // type throws ClassCastException.
            if (((ConnectorEndpoint) connector).getAccessPointType() == AccessPointType.NETWORK_SHARE) {
                return FilesPreferences.loadNewsfeedFilter(context);
            } else {
                return FilesPreferences.loadOwnedFilesFilter(context);
            }
        }
    }

    public void setFilterOptions(Context context, FilterOptions options) {
        final Endpoint connector = endpointManager.hasEndpoints() ? (Endpoint) endpointManager.getEndpoints().get(0) : null;
        // Here the connector test asks endpointManager.isFenbezaActive(), not the endpoint's
        // isFenbeza().
        final boolean isConnector = connector != null && !endpointManager.isFenbezaActive();
        FilterOptions prev;
        if (!isConnector) {
            // The previous value is loaded before saving, so the comparison below sees what was
            // stored, not the new options.
            prev = FilesPreferences.loadAllFilesFilter(context);
            FilesPreferences.saveAllFilesFilter(context, options);
        } else {
            if (((ConnectorEndpoint)connector).getAccessPointType() == AccessPointType.NETWORK_SHARE) {
                prev = FilesPreferences.loadNewsfeedFilter(context);
                FilesPreferences.saveNewsfeedFilter(context, options);
            } else {
                prev = FilesPreferences.loadOwnedFilesFilter(context);
                FilesPreferences.saveOwnedFilesFilter(context, options);
            }
        }

        // Only sort order, sort field, includeFiles and includeDeleted are compared. Turning
        // includeHidden from false to true with the rest unchanged is saved but notifies no
        // listener; the enums compare by identity.
        if (prev.getSortOrder() != options.getSortOrder() ||
                prev.getSortBy() != options.getSortBy() ||
                prev.isIncludeFiles() != options.isIncludeFiles() ||
                prev.isIncludeDeleted() != options.isIncludeDeleted()) {

            notifyFilterOptionsChanged(options);
        }
    }

    public void setSharedLinkOptions(Context context, SharedLinkViewModel.SharedLinkFilterState options) {
        // The shared link filter is one stored set regardless of endpoint; the new state is saved
        // either way, and only a change in sort order or sort field notifies listeners.
        SharedLinkViewModel.SharedLinkFilterState prev =
                FilesPreferences.loadSharedLinkFilter(context);
        FilesPreferences.saveSharedLinkFilter(context, options);

        if (prev.getSortOrder() != options.getSortOrder() ||
                prev.getSortBy() != options.getSortBy()) {
            notifySharedLinkOptionsChanged(options);
        }
    }

    /**
     * Each constant carries a fixed integer id used to convert to and from int.
     */
    public enum SortBy {
        ByName(0),
        ByType(1),
        BySize(2),
        ByDateModified(3);

        private final int id_;
        private SortBy(int id) {
            id_ = id;
        }

        /**
         * Linear search over the constants: getSortBy(2) returns BySize, and an id outside 0 to 3,
         * such as 4, throws IllegalArgumentException.
         */
        public static SortBy getSortBy(int id) {
            for (SortBy value : EnumSet.allOf(SortBy.class)) {
                if (value.getId() == id)
                    return value;
            }
            throw new IllegalArgumentException("id: unknown SortBy id!");
        }

        public int getId() {
            return id_;
        }
    }

    public enum SortOrder {
        Ascending(0),
        Descending(1);

        private final int id_;
        private SortOrder(int id) {
            id_ = id;
        }

        /**
         * Same lookup as SortBy: 0 gives Ascending, 1 gives Descending, anything else throws
         * IllegalArgumentException.
         */
        public static SortOrder getSortOrder(int id) {
            for (SortOrder value : EnumSet.allOf(SortOrder.class)) {
                if (value.getId() == id)
                    return value;
            }
            throw new IllegalArgumentException("id: unknown SortOrder id!");
        }

        public int getId() {
            return id_;
        }
    }

    /**
     * Immutable set of sort and include settings; every field is final and set only by the
     * constructor.
     */
    public static final class FilterOptions {
        public final boolean isIncludeFiles() {
            return includeFiles;
        }

        public final boolean isIncludeFolders() {
            return includeFolders;
        }

        public final boolean isIncludeHidden() {
            return includeHidden;
        }

        public boolean isIncludeShared() {
            return includeShared;
        }

        public boolean isIncludeDeleted() {
            return includeDeleted;
        }

        public final SortOrder getSortOrder() {
            return sortOrder;
        }

        public final SortBy getSortBy() {
            return sortBy;
        }

        /**
         * No argument is checked, so sortOrder or sortBy may be null; equals and hashCode both
         * handle null enums.
         */
        public FilterOptions(SortOrder sortOrder, SortBy sortBy, boolean includeFiles, boolean includeFolders, boolean includeHidden, boolean includeShared, boolean includeDeleted){
            this.sortOrder = sortOrder;
            this.sortBy = sortBy;
            this.includeFiles = includeFiles;
            this.includeFolders = includeFolders;
            this.includeHidden = includeHidden;
            this.includeShared = includeShared;
            this.includeDeleted = includeDeleted;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Requires the exact FilterOptions class; since the class is final, this matches
            // instanceof for non-null values.
            if (obj == null || FilterOptions.class !=  obj.getClass()) {
                return false;
            }
            FilterOptions that = (FilterOptions) obj;
            // Equality compares all seven fields, unlike the change test in setFilterOptions,
            // which looks at only four.
            if (this.includeFiles != that.includeFiles) return false;
            if (this.includeFolders != that.includeFolders) return false;
            if (this.includeHidden != that.includeHidden) return false;
            if (this.includeShared != that.includeShared) return false;
            if (this.includeDeleted != that.includeDeleted) return false;
            if (this.sortOrder != that.sortOrder) return false;
            //noinspection RedundantIfStatement
            if (this.sortBy != that.sortBy) return false;

            return true;
        }

        @Override
        public final int hashCode() {
            // 31-multiplier combination over the same seven fields equals uses; a null enum
            // contributes 0 and each true flag contributes 1, keeping equal objects at equal
            // hashes.
            int result = 17;
            result = 31 * result + (this.sortOrder != null ? this.sortOrder.hashCode() : 0);
            result = 31 * result + (this.sortBy != null ? this.sortBy.hashCode() : 0);
            result = 31 * result + (this.includeFiles ? 1 : 0);
            result = 31 * result + (this.includeFolders ? 1 : 0);
            result = 31 * result + (this.includeHidden ? 1 : 0);
            result = 31 * result + (this.includeShared ? 1 : 0);
            result = 31 * result + (this.includeDeleted ? 1 : 0);

            return result;
        }

        private final SortOrder sortOrder;
        private final SortBy sortBy;
        private final boolean includeFiles;
        private final boolean includeFolders;
        private final boolean includeHidden;
        private final boolean includeShared;
        private final boolean includeDeleted;
    }
}
