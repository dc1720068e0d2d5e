/*
 * Lists share links in an order chosen by a filter, Date or Downloads, and a sort direction,
 * optionally grouped under headers, and narrows them by name. updateLinks tags each link with the
 * filter, sorts the caller's list and copies it into a FilteredArrayList, which getCount, getItem
 * and getView all read. With headers on, bindHeader asks needsHeader whether a row starts a new
 * group. A group is a new calendar day for Date and a new first letter of the file name for any
 * other filter. Null entries may sit in the list; they sort to one end and are drawn as invisible
 * rows.
 */
package com.fenbeza.android.activities.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.RelativeDateFormatter;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.utils.DateTimeUtils;
import com.fenbeza.android.utils.FilteredArrayList;
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink;
import com.fenbeza.android.widgets.ShareableLinkOptionsListener;
import com.fenbeza.android.widgets.SharedLinkItemView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for Shared file view to be used inside Shared Link by Date or Downloads tabs
 */
public class SharedLinkAdapter extends BaseAdapter {

    /**
     * Read only in bindHeader when headers are off, where a non-null value puts a header on the
     * top row.
     */
    private String headerLabel;
    /**
     * All rows come from this list, and filterByName narrows what it exposes.
     */
    private final FilteredArrayList<DetailedShareableLink> filteredLinks;
    private final Context context;
    private boolean showOptions;
    private ShareableLinkOptionsListener optionsListener;
    /**
     * Date is the default until updateLinks sets the filter.
     */
    private SharedLinkViewModel.SharedLinkFilter filter = SharedLinkViewModel.SharedLinkFilter.Date;
    /**
     * Set first by the constructor, then recomputed by updateLinks: off for Downloads, on for any
     * other filter.
     */
    private Boolean showHeaders;
    /**
     * Non-null links compare with their own compareTo, and null sorts after any link, so [null, L]
     * becomes [L, null]. Wrapped in Collections.reverseOrder, the nulls move to the front instead.
     */
    private static final Comparator<DetailedShareableLink> NULLS_LAST_ORDER = (a, b) ->
            a == null ? (b == null ? 0 : 1) : (b == null ? -1 : a.compareTo(b));

    public SharedLinkAdapter(Context context, List<DetailedShareableLink> links, Boolean showHeaders, boolean showOptions) {
        this.showHeaders = showHeaders;
        this.filteredLinks = new FilteredArrayList<>();
        this.filteredLinks.addAll(links);
        this.context = context;
        this.showOptions = showOptions;
    }

    /**
     * Ascending means natural order for Downloads but reversed natural order for Date, and
     * descending means the opposite, so the two filters read the direction in opposite senses.
     */
    private void sortLinks(List<DetailedShareableLink> links, SharedLinkViewModel.SharedLinkFilter filter, FilesAndFoldersFilterManager.SortOrder order) {
        if (filter == SharedLinkViewModel.SharedLinkFilter.Downloads) {
            if (order == FilesAndFoldersFilterManager.SortOrder.Ascending) {
                Collections.sort(links, NULLS_LAST_ORDER);
            } else {
                Collections.sort(links, Collections.reverseOrder(NULLS_LAST_ORDER));
            }
        } else {
            if (order == FilesAndFoldersFilterManager.SortOrder.Ascending) {
                Collections.sort(links, Collections.reverseOrder(NULLS_LAST_ORDER));
            } else {
                Collections.sort(links, NULLS_LAST_ORDER);
            }
        }
    }

    public void updateLinks(List<DetailedShareableLink> links, SharedLinkViewModel.SharedLinkFilter filter,
                            FilesAndFoldersFilterManager.SortOrder order) {
        this.filter = filter;
        this.showHeaders = filter != SharedLinkViewModel.SharedLinkFilter.Downloads;
        // Emptied first; the sort then reorders the caller's list in place, and the sorted result
        // is copied in at the end.
        filteredLinks.clear();
        // Each non-null link is given the filter before the sort, so it is already set by the time
        // the comparator calls compareTo; nulls are skipped here and placed by the comparator.
        for (DetailedShareableLink sharedLink : links) {
            if (sharedLink != null) {
                sharedLink.setFilterOrder(filter);
            }
        }
        sortLinks(links, filter, order);

        filteredLinks.addAll(links);
    }

    @Override
    public int getCount() {
        return filteredLinks.size();
    }

    @Override
    public DetailedShareableLink getItem(final int position) {
        return filteredLinks.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final SharedLinkItemView itemView = (convertView == null) ?
                new SharedLinkItemView(context) : (SharedLinkItemView) convertView;

        // Clears any header a recycled row carried, so bindHeader only has to show one where a
        // group starts.
        if (showHeaders) {
            itemView.hideHeader();
        }

        bindHeader(position, itemView);

        final DetailedShareableLink file = filteredLinks.get(position);
        // A null entry makes the row INVISIBLE, so it keeps its height while drawing nothing.
        if (file != null) {
            itemView.setVisibility(View.VISIBLE);
            itemView.bindSharedLink(file);
            // The listener and the button visibility are set again on every bind because the row
            // may have been showing another link.
            itemView.setOnOptionsClickListener(this.optionsListener);
            itemView.setOptionsButtonVisible(showOptions);
            // Without the options button, the first row's divider is also hidden.
            if (!showOptions && position == 0) {
                itemView.hideRowDivider();
            }
        } else {
            itemView.setVisibility(View.INVISIBLE);
        }
        return itemView;
    }

    private void bindHeader(int position, SharedLinkItemView itemView) {
        if (showHeaders) {
            // The bounds and null checks come first because needsHeader and the code below read
            // this row's file.
            if (position < filteredLinks.size() && filteredLinks.get(position) != null && needsHeader(position)) {

                DetailedShareableLink file = filteredLinks.get(position);
                if (filter == SharedLinkViewModel.SharedLinkFilter.Date) {

                    String shortDate = DateTimeUtils.formatDateAndTime(context, file.getSharedDate().getTime());
                    itemView.showHeader(RelativeDateFormatter.formatRelativeDate(file.getSharedDate(), context), shortDate);
                } else {
                    // The file name is uppercased in the default locale and its first character
                    // becomes the header. For example, "report.pdf" gives "R", while an empty name
                    // gives a blank header.
                    String fileName = file.getFile().getFileName().toUpperCase(Locale.getDefault());
                    if (fileName.length() > 0) {
                        itemView.showHeader(String.valueOf(fileName.charAt(0)), "");
                    } else {
                        itemView.showHeader("", "");
                    }
                }
            }
        } else {

            // hide headers if sort is by downloads.
            if (headerLabel != null && position == 0) {
                // Date.toString begins with "EEE MMM dd", so characters 4 to 10 are the month and
                // the day, for example "Jan 05".
                String shortDate = filteredLinks.get(position).getSharedDate().toString().substring(4, 10);
                itemView.showHeader(headerLabel, shortDate);
            } else {
                itemView.hideHeader();
            }
        }
    }

    /**
     * The caller has already checked that this row's link is non-null.
     */
    private Boolean needsHeader(int position) {
        if (position == 0) {
            return true;
        }


        DetailedShareableLink folderSummary = filteredLinks.get(position);
        DetailedShareableLink prevFolderSummary = filteredLinks.get(position - 1);
        // A null previous row cannot be compared, so this row gets a header.
        if (prevFolderSummary == null) {
            return true;
        }
        if (filter == SharedLinkViewModel.SharedLinkFilter.Date) {
            return !DataViewHelper.isSameDay(folderSummary.getSharedDate(), prevFolderSummary.getSharedDate());
        } else {
            // Only first characters are compared. For example, "apple" after "Avocado" gets no
            // header, while "Banana" after either does; an empty name on either side gives no
            // header.
            String firstChar = folderSummary.getFile().getFileName().toUpperCase(Locale.getDefault());
            String prevFirstChar = prevFolderSummary.getFile().getFileName().toUpperCase(Locale.getDefault());
            if (firstChar.length() > 0 && prevFirstChar.length() > 0) {
                return (firstChar.charAt(0) != prevFirstChar.charAt(0));
            } else {
                return false;
            }
        }
    }

    /**
     * Narrowing is handled entirely by FilteredArrayList, which getCount and getItem read.
     */
    public void filterByName(String query) {
        if (filteredLinks != null) {
            this.filteredLinks.setFilter(query);
        }
    }

    /**
     * Takes effect as rows are next bound in getView.
     */
    public void setOptionsListener(ShareableLinkOptionsListener options) {
        this.optionsListener = options;
    }
}
