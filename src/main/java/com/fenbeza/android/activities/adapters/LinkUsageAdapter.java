/*
 * Shows share-link download records in a list, newest download first, with a date header above the
 * first row of each calendar day. The constructor injects the PolicyManager and then hands the
 * list to setLinks, which reads the geolocation policy once and sorts the caller's list in place.
 * getView reuses rows through ViewHolder. It calls updateHeader, which asks needsDateHeader about
 * the row above, and then fills in the name, avatar, download count, last-download time and, when
 * allowed, the location. Every optional part is shown or hidden on each bind because rows are
 * recycled.
 */
package com.fenbeza.android.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.RelativeDateFormatter;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.utils.DateTimeUtils;
import com.fenbeza.android.webapi.models.syncp.LinkUsageInfo;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.widgets.image.SPAvatarView;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LinkUsageAdapter extends BaseAdapter {

    /**
     * Filled by the Dagger injection in the constructor, or from outside through
     * LinkUsageAdapterBinder, which is why it is package-private; it must be non-null before
     * setLinks runs.
     */
    PolicyManager policy;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Stays null if a null list is passed; getCount then reports 0, so getView, which reads this
     * list without a null check, is never asked for a row.
     */
    private List<LinkUsageInfo> links = null;
    /**
     * Cached only in setLinks, which only the constructor calls, so a policy change after
     * construction does not reach the rows.
     */
    private boolean geoEnabled = false;

    public LinkUsageAdapter(Context context, List<LinkUsageInfo> links) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Injection has to come before setLinks, because setLinks reads policy at once; with the
        // two lines swapped, policy would still be null there.
        DaggerInitializer.buildComponent().inject(this);
        setLinks(links);
    }

    private void setLinks(List<LinkUsageInfo> links) {
        geoEnabled = policy.getShareLinkGeoLocationPolicy() != Policy.ShareLinkGeoLocationPolicy.Disabled;
        // The caller's list itself is reordered, newest last download first; a null list or one
        // with a single element is left alone. This order lets needsDateHeader group days by
        // comparing each row only with the one above it.
        if (links != null && links.size() > 1) {
            Collections.sort(links, (l, r) -> r.getLastDownloadDate().compareTo(l.getLastDownloadDate()));
        }
        this.links = links;
        // Nothing observes the adapter yet while it is still being constructed, so this call only
        // matters if setLinks is reused later.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (links == null) ? 0 : links.size();
    }

    @Override
    public LinkUsageInfo getItem(int position) {
        return (links != null) ? links.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot and not a particular record.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view;
        final ViewHolder holder;
        // A fresh row is inflated and its child views are cached in a ViewHolder kept in the row's
        // tag; a recycled row reuses that holder and skips findViewById.
        if (convertView == null) {
            view = inflater.inflate(R.layout.wdgt_shared_link_downloads_list_item, parent, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.list_item_header_title);
            holder.dateView = (TextView) view.findViewById(R.id.list_item_header_date);
            holder.nameView = (TextView) view.findViewById(R.id.user_name);
            holder.lastDownloadView = (TextView) view.findViewById(R.id.last_download_time);
            holder.downloadsCountView = (TextView) view.findViewById(R.id.downloads_count);
            holder.locationView = (TextView) view.findViewById(R.id.location);
            holder.headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
            holder.avatarView = (SPAvatarView) view.findViewById(R.id.icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // The header is set before the row body, and on every bind, so a recycled row never keeps
        // the header of the row it showed before.
        updateHeader(position, holder);

        LinkUsageInfo info = links.get(position);
        // The count is used twice: once to pick the plural form and once as the format argument.
        // In English, 1 picks the singular form and 5 the plural one.
        holder.downloadsCountView.setText(context.getResources().getQuantityString(R.plurals.downloads, info.getNumDownloads(), info.getNumDownloads()));

        // Both names have to be non-empty. A user with only a first name is also shown as
        // anonymous, and the avatar then gets just that label, with no last name and no email.
        if (info.getUser().getFirstName() == null || info.getUser().getFirstName().length() <= 0
                || info.getUser().getLastName() == null || info.getUser().getLastName().length() <= 0) {
            String text = context.getString(R.string.anonymous_user);
            holder.avatarView.setUser(text, null, null);
            holder.nameView.setText(text);
        } else {
            holder.avatarView.setUser(info.getUser().getFirstName(), info.getUser().getLastName(), info.getUser().getEmail());
            holder.nameView.setText(String.format(context.getString(R.string.user_name),
                    info.getUser().getFirstName(), info.getUser().getLastName()));
        }

        // last download time
        holder.lastDownloadView.setText(String.format(context.getString(R.string.last_downloaded),
                RelativeDateFormatter.formatRelativeDateWithTime(info.getLastDownloadDate(), context)));

        // A location needs the policy to allow it, a non-null city and a non-empty country;
        // otherwise the line is hidden.
        if (geoEnabled && info.getCity() != null && info.getCountry() != null && info.getCountry().length() > 0) {
            // location
            holder.locationView.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append(context.getString(R.string.at_location));
            sb.append(" ");
            // An empty city drops both the city and its comma. For example, city "" with country
            // "France" gives the at-location label, a space, then "France".
            if (info.getCity().length() > 0) {
                sb.append(info.getCity());
                sb.append(", ");
            }
            sb.append(info.getCountry());
            holder.locationView.setText(sb.toString());
        } else {
            // GONE must be set explicitly, because a recycled row may still show the previous
            // record's location.
            holder.locationView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * The header title is the relative date and the subtitle is the full date and time of this
     * row's last download; the layout is made visible or gone on every call.
     */
    private void updateHeader(int position, ViewHolder holder) {
        if (needsDateHeader(position)) {
            LinkUsageInfo info = links.get(position);
            holder.titleView.setText(RelativeDateFormatter.formatRelativeDateWithTime(info.getLastDownloadDate(), context));
            holder.dateView.setText(DateTimeUtils.formatDateAndTime(context, info.getLastDownloadDate().getTime()));
            holder.headerLayout.setVisibility(View.VISIBLE);
        } else {
            holder.headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Date.getDate is the day of the month, 1 to 31. A header is added only when this row falls on
     * a different calendar day from the previous row's: 3 after 28 gives true, 3 after 3 gives
     * false. A null date on either row gives no header.
     */
    private boolean needsDateHeader(int position) {
        // The top row always starts a group.
        if (position == 0) return true;

        Date date = links.get(position).getLastDownloadDate();
        Date prevDesc = links.get(position - 1).getLastDownloadDate();

        // The deprecated Date getters read day, month and year in the default time zone, so group
        // boundaries follow the device's zone.
        if (date == null || prevDesc == null || (date.getDate() == prevDesc.getDate()
                && date.getMonth() == prevDesc.getMonth() && date.getYear() == prevDesc.getYear())) {
            return false;
        }

        return true;
    }

    /**
     * Holds a row's child views so they are looked up only once per inflated row.
     */
    private static class ViewHolder {
        TextView titleView = null;
        TextView dateView = null;
        TextView nameView = null;
        TextView lastDownloadView = null;
        TextView downloadsCountView = null;
        TextView locationView = null;
        LinearLayout headerLayout = null;
        SPAvatarView avatarView = null;
    }
}
