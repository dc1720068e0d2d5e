/*
 * Feeds a spinner that shows the current folder path for quick navigation. updateFromBreadcrumbs
 * rebuilds its strings from a navigation stack with the deepest location first and an "all files"
 * or "all favorites" label last. getView and getDropDownView bind the same strings into the text1
 * view of their layouts.
 */
package com.fenbeza.android.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.navigation.FolderEntry;
import com.fenbeza.android.activities.navigation.LocationEntry;
import com.fenbeza.android.activities.navigation.NavigationEntry;
import com.fenbeza.android.activities.navigation.NavigationStack;
import com.fenbeza.android.activities.navigation.RemoteFolderEntry;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.log.Logger;

import java.util.ArrayList;

public class QuickNavigationSpinnerAdapter extends ArrayAdapter<String> {

    private final int itemLayout;
    private final int dropDownLayout;
    private final Context context;
    private ArrayList<String> items;
    private final String allItemsLabel;
    private final EndpointManager endpointManager;

    public QuickNavigationSpinnerAdapter(Context context, int resource, int dropDownViewResId,
                                         ArrayList<String> objects, boolean favoritesMode, EndpointManager endpointManager) {
        super(context, resource, objects);

        this.itemLayout = resource;
        this.dropDownLayout = dropDownViewResId;
        this.context = context;
        this.items = objects;
        this.endpointManager = endpointManager;

        // The label depends only on favoritesMode; the other constructor takes it ready-made.
        allItemsLabel = context.getString(
                favoritesMode
                        ? R.string.quick_navigation_all_favorites
                        : R.string.quick_navigation_all_files
        );

        // An empty list gets the label as its only item, and a null list is replaced by a new list
        // holding just the label. A non-empty list is used as given.
        if (this.items != null && this.items.isEmpty()) {
            this.items.add(0, allItemsLabel);
        }
        else if (this.items == null) {
            this.items = new ArrayList<String>();
            this.items.add(0, allItemsLabel);
        }
    }


    /**
     * Same as the constructor above, except the label is passed in.
     */
    public QuickNavigationSpinnerAdapter(Context context, int resource, int dropDownViewResId,
                                         ArrayList<String> objects, String allItemsLabel, EndpointManager endpointManager) {
        super(context, resource, objects);

        this.itemLayout = resource;
        this.dropDownLayout = dropDownViewResId;
        this.context = context;
        this.items = objects;
        this.allItemsLabel = allItemsLabel;
        this.endpointManager = endpointManager;

        if (this.items != null && this.items.isEmpty()) {
            this.items.add(0, allItemsLabel);
        }
        else if (this.items == null) {
            this.items = new ArrayList<String>();
            this.items.add(0, allItemsLabel);
        }
    }

    /**
     * An empty stack leaves the items untouched. Otherwise the list is rebuilt: the label goes in
     * first, entry 0 is skipped, and each later entry's title is inserted at the front, so a stack
     * of root, A, B yields B, A, label. No change notification is sent here.
     */
    public void updateFromBreadcrumbs(NavigationStack breadcrumbs) {
        if (breadcrumbs.getSize() == 0) return;

        items.clear();
        items.add(0, allItemsLabel);
        String title = null;
        Endpoint endpoint = null;
        for (int i = 1; i < breadcrumbs.getSize(); i++) {
            NavigationEntry entry = breadcrumbs.getEntry(i);
            // Remote folders show their virtual path.
            if (entry instanceof RemoteFolderEntry) {
                title = ((RemoteFolderEntry) entry).getVirtualPath();
            } else if (entry instanceof FolderEntry) {
                // Set to -1 first so the error log always has a value to print.
                int endpointId = -1;
                try {
                    endpointId = ((FolderEntry)entry).getEndpointId();
                    endpoint = endpointManager.getEndpoint(endpointId);
                    // Connector endpoints show only the last part of their name, read as a URL for
                    // SharePoint-type connectors and as a Windows path otherwise. Other endpoints
                    // show the entry's remote path.
                    if (endpoint.isConnector()) {
                        if (((SessionConnector) endpoint.getSession()).getConnector().isSharePointType()) {
                            title = DataViewHelper.getFileNameFromUrl(endpoint.getName());
                        }
                        else {
                            title = DataViewHelper.getFileNameFromWindowsPath(endpoint.getName());
                        }
                    } else {
                        title = ((FolderEntry)entry).getRemotePath();
                    }
                } catch (EndpointNotValidException e) {
                    Logger.error("QuickNavigationSpinnerAdapter", "Endpoint is not valid, endpoint id: "
                            + endpointId);
                }
            } else if (entry instanceof LocationEntry) {
                title = ((LocationEntry) entry).getName();
            }
            // Null titles are never added.
            if (title != null) {
                items.add(0, title);
            }
        }
    }

    /**
     * Drop-down rows are inflated from itemLayout, the layout passed as resource.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(itemLayout, parent, false);

            holder = new TextViewHolder();
            holder.textView = (TextView) convertView.findViewById(android.R.id.text1);

            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }

        holder.textView.setText(items.get(position));

        return convertView;
    }

    /**
     * The closed spinner's row is inflated from dropDownLayout, the dropDownViewResId argument.
     * Both layouts must contain android.R.id.text1.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(dropDownLayout, parent, false);

            holder = new TextViewHolder();
            holder.textView = (TextView) convertView.findViewById(android.R.id.text1);

            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }

        // Text comes from the items field, indexed by position.
        holder.textView.setText(items.get(position));

        return convertView;
    }

    /**
     * Caches the text view of a row, stored as the row's tag.
     */
    private class TextViewHolder {
        TextView textView;
    }
}
