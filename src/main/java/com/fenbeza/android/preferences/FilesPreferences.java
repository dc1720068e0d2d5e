/*
 * Persists and restores sort and visibility choices for four lists: owned files, all files, the
 * newsfeed and shared links. Each list has its own preferences file but the same "sort_order" and
 * "sort_by" key names, so their settings stay apart. Each load method reads stored ints and
 * booleans, turns the ints back into enums through their lookup methods and builds a new filter
 * object. Each save method writes the matching keys with apply(). A separate flag, held in the
 * all-files store, controls whether unencrypted files open.
 */
package com.fenbeza.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;

public class FilesPreferences {

    private final Context context;
    /**
     * Ids rather than enum values, so they can go straight into getInt as defaults: a list never
     * saved loads as ascending by name, and the shared-link list defaults to its Date filter.
     */
    private static final int defaultSortOrder = FilesAndFoldersFilterManager.SortOrder.Ascending.getId();
    private static final int defaultSortBy = FilesAndFoldersFilterManager.SortBy.ByName.getId();
    private static final int defaultSharedLinkSortBy = SharedLinkViewModel.SharedLinkFilter.Date.getId();

    public FilesPreferences(Context context) {
        this.context = context;
    }

    /**
     * Only the sort pair and one flag come from storage; the middle four FilterOptions arguments
     * are fixed at false, true, true, true, and the value read from
     * "is_show_only_chcked_out_files" (false if unset) goes into the last argument.
     */
    public static FilesAndFoldersFilterManager.FilterOptions loadOwnedFilesFilter(Context context) {
        SharedPreferences preferences = PreferenceStore.getPreferences(context, "files_and_folders_preferences_sp");
        boolean includeDeleted = preferences.getBoolean("is_show_only_chcked_out_files", false);
        FilesAndFoldersFilterManager.SortOrder sortOrder = FilesAndFoldersFilterManager.SortOrder.getSortOrder(preferences.getInt("sort_order", defaultSortOrder));
        FilesAndFoldersFilterManager.SortBy sortBy = FilesAndFoldersFilterManager.SortBy.getSortBy(preferences.getInt("sort_by", defaultSortBy));
        return new FilesAndFoldersFilterManager.FilterOptions(sortOrder, sortBy, false, true, true, true, includeDeleted);
    }

    /**
     * On a fresh install the four flags come out as false, true, true, true, the same values the
     * owned-files and newsfeed loaders fix as constants; the last FilterOptions argument is always
     * false here.
     */
    public static FilesAndFoldersFilterManager.FilterOptions loadAllFilesFilter(Context context) {
        SharedPreferences preferences = PreferenceStore.getPreferences(context, "files_and_folders_preferences");
        boolean includeFiles = preferences.getBoolean("is_deleted_files_visible", false);
        boolean includeFolders = preferences.getBoolean("is_show_private", true);
        boolean includeHidden = preferences.getBoolean("is_show_shared_by_me", true);
        boolean includeShared = preferences.getBoolean("is_show_shared_by_other", true);
        FilesAndFoldersFilterManager.SortOrder sortOrder = FilesAndFoldersFilterManager.SortOrder.getSortOrder(preferences.getInt("sort_order", defaultSortOrder));
        FilesAndFoldersFilterManager.SortBy sortBy = FilesAndFoldersFilterManager.SortBy.getSortBy(preferences.getInt("sort_by", defaultSortBy));
        return new FilesAndFoldersFilterManager.FilterOptions(sortOrder, sortBy, includeFiles, includeFolders, includeHidden, includeShared, false);
    }

    /**
     * Sort order uses the same enum and default as the file lists, but the sort field is a
     * SharedLinkFilter found by id through fromId, so a list never saved loads as ascending by
     * Date.
     */
    public static SharedLinkViewModel.SharedLinkFilterState loadSharedLinkFilter(Context context) {
        SharedPreferences preferences = PreferenceStore.getPreferences(context, "shared_link_preferences");
        FilesAndFoldersFilterManager.SortOrder sortOrder = FilesAndFoldersFilterManager.SortOrder.getSortOrder(preferences.getInt("sort_order", defaultSortOrder));
        SharedLinkViewModel.SharedLinkFilter sortBy = SharedLinkViewModel.SharedLinkFilter.Companion.fromId(preferences.getInt("sort_by", defaultSharedLinkSortBy));
        return new SharedLinkViewModel.SharedLinkFilterState(sortOrder, sortBy);
    }

    /**
     * Defaults to true, so unencrypted files open unless turned off; reads through the instance
     * Context, while the setter below is static and takes its own Context.
     */
    public boolean isOpenUnencryptedFile() {
        return PreferenceStore.getPreferences(context, "files_and_folders_preferences").getBoolean("open_unencrypted_file", true);
    }

    public static void setOpenUnencryptedFile(Context context, boolean openUnencryptedFile) {
        PreferenceStore.getPreferences(context, "files_and_folders_preferences").edit().putBoolean("open_unencrypted_file", openUnencryptedFile).apply();
    }

    /**
     * Only order and field are stored; every visibility argument is a constant, so saving and
     * reloading keeps nothing else.
     */
    public static FilesAndFoldersFilterManager.FilterOptions loadNewsfeedFilter(Context context) {
        SharedPreferences preferences = PreferenceStore.getPreferences(context, "files_and_folders_preferences_ns");
        FilesAndFoldersFilterManager.SortOrder sortOrder = FilesAndFoldersFilterManager.SortOrder.getSortOrder(preferences.getInt("sort_order", defaultSortOrder));
        FilesAndFoldersFilterManager.SortBy sortBy = FilesAndFoldersFilterManager.SortBy.getSortBy(preferences.getInt("sort_by", defaultSortBy));
        return new FilesAndFoldersFilterManager.FilterOptions(sortOrder, sortBy, false, true, true, true, false);
    }

    /**
     * Any other values in the filter are dropped here, matching loadNewsfeedFilter, which reads
     * only these two keys.
     */
    public static void saveNewsfeedFilter(Context context, FilesAndFoldersFilterManager.FilterOptions filter) {
        PreferenceStore
            .getPreferences(context, "files_and_folders_preferences_ns")
            .edit()
            .putInt("sort_order", filter.getSortOrder().getId())
            .putInt("sort_by", filter.getSortBy().getId())
            .apply();
    }

    /**
     * The getters map to the keys loadAllFilesFilter reads, so after this save that loader returns
     * the same sort pair and the same four visibility flags; for example, Descending's id stored
     * under "sort_order" comes back through getSortOrder as the order.
     */
    public static void saveAllFilesFilter(Context context, FilesAndFoldersFilterManager.FilterOptions filter) {
        PreferenceStore
            .getPreferences(context, "files_and_folders_preferences")
            .edit()
            .putInt("sort_order", filter.getSortOrder().getId())
            .putInt("sort_by", filter.getSortBy().getId())
            .putBoolean("is_deleted_files_visible", filter.isIncludeFiles())
            .putBoolean("is_show_private", filter.isIncludeFolders())
            .putBoolean("is_show_shared_by_me", filter.isIncludeHidden())
            .putBoolean("is_show_shared_by_other", filter.isIncludeShared())
            .putBoolean("is_show_only_chcked_out_files", filter.isIncludeDeleted())
            .apply();
    }

    /**
     * Keeps the sort pair and the includeDeleted flag; loadOwnedFilesFilter rebuilds every other
     * flag as a constant, so the filter's other values are not stored.
     */
    public static void saveOwnedFilesFilter(Context context, FilesAndFoldersFilterManager.FilterOptions filter) {
        PreferenceStore
            .getPreferences(context, "files_and_folders_preferences_sp")
            .edit()
            .putInt("sort_order", filter.getSortOrder().getId())
            .putInt("sort_by", filter.getSortBy().getId())
            .putBoolean("is_show_only_chcked_out_files", filter.isIncludeDeleted())
            .apply();
    }

    /**
     * Each enum is stored by its id, the form loadSharedLinkFilter turns back into enums.
     */
    public static void saveSharedLinkFilter(Context context, SharedLinkViewModel.SharedLinkFilterState filter) {
        PreferenceStore
            .getPreferences(context, "shared_link_preferences")
            .edit()
            .putInt("sort_order", filter.getSortOrder().getId())
            .putInt("sort_by", filter.getSortBy().getId())
            .apply();
    }
}
