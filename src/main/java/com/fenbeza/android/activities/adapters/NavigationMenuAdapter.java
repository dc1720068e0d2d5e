/*
 * Binds the navigation menu: each row shows a screen entry's title and icon, with a divider only
 * under the last entry. Once the endpoint manager is initialized, the entry matching the hosting
 * activity is drawn selected, marking the current screen.
 */
package com.fenbeza.android.activities.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.FolderNavigationActivity;
import com.fenbeza.android.activities.NewsFeedActivity;
import com.fenbeza.android.activities.ScreenEntry;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkActivity;
import com.fenbeza.android.endpoints.EndpointManager;

public class NavigationMenuAdapter extends ArrayAdapter<ScreenEntry> {

    private final int itemLayout;
    private final Context context;
    private ScreenEntry[] items;
    private final EndpointManager endpointManager;

    public NavigationMenuAdapter(Context context, int itemViewResId,
                                 ScreenEntry[] items, EndpointManager endpointManager) {
        // The same array goes to ArrayAdapter, which supplies the count, and is kept here for
        // direct indexing in getView.
        super(context, itemViewResId, items);
        this.itemLayout = itemViewResId;
        this.context = context;
        this.items = items;
        this.endpointManager = endpointManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;

        if (convertView == null) {
            // The context must be an Activity. It is cast here for its inflater and again below to
            // identify the current screen.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(itemLayout, parent, false);

            viewHolder = new ItemViewHolder();
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.img_icon);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.txt_title);
            viewHolder.dividerView = convertView.findViewById(R.id.bottom_divider_left_item);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Only the last row, at items.length - 1, shows the bottom divider. Every other row hides
        // it, including recycled rows that showed it before.
        if (position == items.length - 1) {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.GONE);
        }

        final ScreenEntry currentItem = items[position];
        viewHolder.titleView.setText(currentItem.getTitle());
        // Selection is cleared on every bind because rows are recycled. The switch below sets it
        // again only for the current screen.
        viewHolder.titleView.setSelected(false);

        // The icon image comes from getTitleResId.
        viewHolder.iconView.setImageResource(currentItem.getTitleResId());
        viewHolder.iconView.setSelected(false);

        // Before the endpoint manager is initialized, no row is marked selected.
        if (endpointManager.isInitialized()) {

            Activity activity = (Activity) context;

            // Screen types with no case here are never marked selected.
            switch (items[position].getScreenType()) {
                case ACTIVITY_FEED:
                    if (activity instanceof NewsFeedActivity) {
                        viewHolder.titleView.setSelected(true);
                        viewHolder.iconView.setSelected(true);
                    }
                    break;
                // FILES and FAVORITES share FolderNavigationActivity and are told apart by
                // isFavoritesMode, so only one of them can be selected on that screen.
                case FILES:
                    if (activity instanceof FolderNavigationActivity
                            && !((FolderNavigationActivity) activity).isFavoritesMode()) {
                        viewHolder.titleView.setSelected(true);
                        viewHolder.iconView.setSelected(true);
                    }
                    break;
                case FAVORITES:
                    if (activity instanceof FolderNavigationActivity
                            && ((FolderNavigationActivity) activity).isFavoritesMode()) {
                        viewHolder.titleView.setSelected(true);
                        viewHolder.iconView.setSelected(true);
                    }
                    break;
                case SHARED_LINKS:
                    if (activity instanceof SharedLinkActivity) {
                        viewHolder.titleView.setSelected(true);
                        viewHolder.iconView.setSelected(true);
                    }
                    break;
            }
        }

        return convertView;
    }

    /**
     * Cached row views, stored as each row's tag.
     */
    static class ItemViewHolder {
        ImageView iconView;
        TextView titleView;
        View dividerView;
    }

}
