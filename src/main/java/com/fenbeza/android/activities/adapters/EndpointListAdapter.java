/*
 * Feeds an expandable list with the user's endpoints sorted into groups, plus a hide-accounts
 * switch that decides where hidden endpoints go. refresh() rebuilds the groups field from
 * EndpointManager through buildGroups(). getGroupCount(), getGroup() and getChildrenCount() then
 * derive the visible groups from that field again on each call, by trimming it to its first three
 * lists and dropping some empty ones. The trimmed-off lists hold hidden endpoints and are read
 * only through getFallbackGroup(), which decides whether an empty group is dropped or kept with a
 * placeholder row. The Fenbeza group's rows come from a NavigationMenuAdapter instead of from
 * endpoints.
 */
package com.fenbeza.android.activities.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.ScreenEntry;
import com.fenbeza.android.activities.base.ScreenType;
import com.fenbeza.android.endpoints.AccessPointType;
import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.ManagementType;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.preferences.HiddenAccountsPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EndpointListAdapter extends BaseExpandableListAdapter {
	private final LayoutInflater inflater;
	private final EndpointManager endpointManager;
	private final HiddenAccountsPreferences preferences;
	private final NavigationMenuAdapter leftMenuAdapter;

	/**
	 * Shared by both sorts in buildGroups(); it holds no state, so one instance serves every
	 * refresh.
	 */
	private final EndpointComparator endpointComparator = new EndpointComparator();

    /**
     * When false, group headers collapse to a zero-height blank view and child names get extra
     * left padding; set through setExpandedStyle().
     */
    private boolean showGroupHeaders = true;
	/**
	 * True means buildGroups() diverts hidden endpoints into the hidden lists instead of the
	 * visible ones; kept in step with the stored preference and with the switch, whose checked
	 * state is its inverse.
	 */
	private boolean hideAccounts;
	private final TextView hideButton;
	private final Context context;
	private final EndpointActionListener listener;
	/**
	 * The hide container's own params object; refresh() changes its height and sets it back, so
	 * the same instance is reused each time.
	 */
	private final ViewGroup.LayoutParams containerLayoutParams;
	private final RelativeLayout hideContainer;
	private final View dividerView;
	private final View hideSection;
	private final SwitchCompat hideSwitch;
	/**
	 * Built by buildGroups() as either one list, [cloud], when connector login is not allowed, or
	 * five lists: [cloud, networkShares, sharePoints, hiddenNetworkShares, hiddenSharePoints]. The
	 * inner lists are held by reference because getFallbackGroup() matches a group by identity.
	 */
	private ArrayList<ArrayList<Endpoint>> groups;

	public EndpointListAdapter(Context context, EndpointManager endpointManager, EndpointActionListener listener,
	                           View hideSection, RelativeLayout hideContainer, View dividerView, HiddenAccountsPreferences preferences) {
		this.context = context;
		this.endpointManager = endpointManager;
		this.preferences = preferences;
		// The preference value becomes hideAccounts as read; it has to be set before refresh()
		// below, since buildGroups() reads it.
		this.hideAccounts = this.preferences.isHiddenAccountsNameVisible(this.context);
		this.leftMenuAdapter = createLeftMenu(context);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		this.hideButton = (TextView)hideSection.findViewById(R.id.hide_button);
		this.hideContainer = hideContainer;
		this.containerLayoutParams = this.hideContainer.getLayoutParams();
		this.dividerView = dividerView;
		this.hideSection = hideSection;
		this.hideSwitch = (SwitchCompat)hideSection.findViewById(R.id.switchHideAccount);
		// A checked switch means hidden accounts are shown, so the adapter's flag is the inverse.
		// The listener is installed before refresh(), whose setChecked() calls reach
		// setHideAccounts() with the current value and so return without work.
		this.hideSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> setHideAccounts(!isChecked));
		// Runs last because it uses hideButton, hideSwitch, the container params and
		// leftMenuAdapter, all assigned above.
		refresh();
    }

    /**
     * Example: groups [cloud, [], [a], [], []] trims to [cloud, [], [a]]; the empty network-share
     * group has an empty fallback and is removed, giving [cloud, [a]]. If hiddenNetworkShares held
     * one entry instead, the empty group would stay and show a placeholder.
     */
    private ArrayList<ArrayList<Endpoint>> getVisibleGroups() {
        ArrayList<ArrayList<Endpoint>> groups = copyGroupsTrimmed();
        // Walks backwards so removing index i does not shift the indexes still to visit.
        for (int i = groups.size() - 1; i >= 0; i--) {
            ArrayList<Endpoint> group = groups.get(i);
            if (group.isEmpty() && hasNoFallbackGroup(group)) {
                groups.remove(i);
            }
        }
        return groups;
    }

    /**
     * Shallow copy: the inner lists are the same objects as in groups, which getFallbackGroup()
     * relies on when it matches by identity.
     */
    private ArrayList<ArrayList<Endpoint>> copyGroupsTrimmed() {
        //Clone new array of groups
        ArrayList<ArrayList<Endpoint>> result = new ArrayList<>(this.groups);

        //Trim to 3 groups
        if (result.size() > 3) {
            // Index 4 goes before index 3 so the second removal still hits the intended list;
            // buildGroups() makes one or five lists, so only the five-list case gets here, and it
            // leaves three.
            result.remove(4);
            result.remove(3);
        }
        return result;
    }

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// In the Fenbeza group the children are navigation menu entries, not endpoints. An
		// empty group yields null.
		ArrayList<Endpoint> endpoints = getGroup(groupPosition);
		if (endpoints.isEmpty()) {
            return null;
        }
		// Only the first endpoint decides whether the whole group is treated as the Fenbeza group.
		boolean isSyncp = endpoints.get(0).isFenbeza();
        //Return bookmark
        return isSyncp
				? leftMenuAdapter.getItem(childPosition)
				: endpoints.get(childPosition);
	}

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
	    // A group that is empty yet still visible (its fallback is missing or has entries, for
	    // example when every network share is hidden) shows one placeholder row;
	    // getChildrenCount() returns 1 for it.
	    if(getGroup(groupPosition).isEmpty() && !hasNoFallbackGroup(getGroup(groupPosition))) {
            view = inflater.inflate(R.layout.all_bookmarks_are_hidden_text_layout, parent, false);
            View divider = view.findViewById(R.id.bottom_divider_endpoint_item);
            // With three visible groups, position 1 is the middle one, so its placeholder draws
            // the divider that separates it from the last group.
            if (groupPosition == 1 && getGroupCount() == 3) {
                divider.setVisibility(View.VISIBLE);
            }
        }
        else {
		    view = inflater.inflate(R.layout.endpoint_item, parent, false);
			View divider = view.findViewById(R.id.bottom_divider_endpoint_item);

			ImageView icon = (ImageView) view.findViewById(R.id.account_icon);
			ImageButton info = (ImageButton) view.findViewById(R.id.info_button);
			TextView name = (TextView) view.findViewById(R.id.name_textview);
			ImageView warningIcon = (ImageView) view.findViewById(R.id.warning_icon);
			ImageView notLoginIcon = (ImageView) view.findViewById(R.id.not_login_icon);

			ArrayList<Endpoint> endpoints = getGroup(groupPosition);
            // Clamped to the last endpoint so a child index past the list still maps to an entry.
            // The Fenbeza group counts menu entries, not endpoints.
            final Endpoint endpoint = endpoints.get(Math.min(endpoints.size() - 1, childPosition));

            // Created on every bind; endpoint rows use the light face, while group headers use the
            // regular one.
            Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
            name.setTypeface(typeface);

            if (endpoint.isFenbeza()) {
                // Fenbeza children are drawn by the navigation menu adapter, and the row
                // inflated above is dropped.
                view = leftMenuAdapter.getView(childPosition, null, null);
                return view;
            }

            name.setText(endpoint.getUrl());
            // buildGroups casts every non-Fenbeza endpoint it keeps to ConnectorEndpoint, so
            // the same cast holds here.
            ConnectorEndpoint connectorEndpoint = (ConnectorEndpoint) endpoint;
            if (connectorEndpoint.getAccessPointType() == AccessPointType.NETWORK_SHARE) {
                // Only the last network-share row of a group that has another group below it shows
                // the bottom divider; with three groups, the last child of group 1 gets one and
                // that of group 2 does not.
                if (childPosition == getChildrenCount(groupPosition) - 1 && groupPosition < getGroupCount() - 1) {
                    divider.setVisibility(View.VISIBLE);
                }

                //Home endpoint
                if (connectorEndpoint.getConnectorId().equals("11111111-1111-1111-1111-111111111111")) {
                    // The active endpoint is drawn in the accent colour, every other one in gray.
                    if (endpointManager.isActiveEndpoint(endpoint.getEndpointId())) {
                        icon.setImageDrawable(context.getDrawable(R.drawable.network_share_home_endpoint_icon_activated));
                        name.setTextColor(ContextCompat.getColor(context, R.color.accent));
                    } else {
                        icon.setImageDrawable(context.getDrawable(R.drawable.network_share_home_endpoint_icon));
                        name.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
                    }
                }
                //Another network share
                else {
                    icon.setImageDrawable(context.getDrawable(R.drawable.ic_network_share));
                    if (endpointManager.isActiveEndpoint(endpoint.getEndpointId())) {
                        icon.setColorFilter(context.getColor(R.color.accent));
                        name.setTextColor(ContextCompat.getColor(context, R.color.accent));
                    } else {
                        icon.setColorFilter(context.getColor(R.color.gray_text));
                        name.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
                    }
                }
            } else {
                icon.setImageDrawable(context.getDrawable(R.drawable.ic_sharepoint_endpoint));
                if (endpointManager.isActiveEndpoint(endpoint.getEndpointId())) {
                    icon.setColorFilter(context.getColor(R.color.accent));
                    name.setTextColor(ContextCompat.getColor(context, R.color.accent));
                } else {
                    icon.setColorFilter(context.getColor(R.color.gray_text));
                    name.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
                }
            }

            // Shared by the info, warning and not-logged-in icons; it reports the child position,
            // while the header's info button reports the group position.
            final View.OnClickListener onClick = clickListener -> {
                if (listener != null) {
                    listener.onInfoClicked(endpoint, childPosition);
                }
            };

            if (endpoint.getSession().isLoggedIn()) {
                // Either a valid session token or, for connector endpoints, a valid access-point
                // session counts. Fenbeza endpoints already returned above, so the
                // SessionConnector cast is evaluated only for connector rows, and only when the
                // token is not valid.
                boolean accessPointOrFederationTokenIsValid = endpoint.getSession().isTokenValid() || (!endpoint.isFenbeza() && ((SessionConnector) endpoint.getSession()).isApSessionValid());
                notLoginIcon.setVisibility(View.GONE);

                // Info shows when the session is usable and the warning takes its place otherwise,
                // so exactly one of the two is visible.
                info.setVisibility(accessPointOrFederationTokenIsValid
                        ? View.VISIBLE
                        : View.INVISIBLE);

                warningIcon.setVisibility(accessPointOrFederationTokenIsValid
                        ? View.INVISIBLE
                        : View.VISIBLE);

                info.setOnClickListener(onClick);
                warningIcon.setOnClickListener(onClick);

                // Made non-focusable so the icons inside the row do not take focus away from the
                // list row.
                info.setFocusable(false);
                warningIcon.setFocusable(false);
            } else {
                // INVISIBLE rather than GONE keeps the icons' space, so the row layout stays the
                // same whether the user is logged in or not.
                info.setVisibility(View.INVISIBLE);

                warningIcon.setVisibility(View.INVISIBLE);
                notLoginIcon.setVisibility(View.VISIBLE);
                notLoginIcon.setOnClickListener(onClick);
            }
            // Keep-local connector endpoints are drawn at 0.6 alpha, everything else fully opaque.
            if (endpoint.isConnector() && connectorEndpoint.isKeepLocal()) {
                view.setAlpha(0.6f);
            } else {
                view.setAlpha(1);
            }
            if (!showGroupHeaders) {
                // The values are pixels, not dp, and they replace all four paddings the layout
                // gave the name.
                name.setPadding(20, 0, 0, 0);
            }
        }
        return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// When isUserNotByFenbeza() is true, group 0 counts navigation menu entries.
		if (groupPosition == 0 && endpointManager.isUserNotByFenbeza()) {
            return leftMenuAdapter.getCount();
        } else if (this.getGroupCount() > 0) {
            // Repeats the trim-and-drop steps of getVisibleGroups(), so groupPosition indexes the
            // same visible list that getGroup() uses.
            ArrayList<ArrayList<Endpoint>> groups = copyGroupsTrimmed();
            for (int i = groups.size() - 1; i >= 0; i--) {
                ArrayList<Endpoint> group = groups.get(i);
                if (group.isEmpty() && hasNoFallbackGroup(group)) {
                    groups.remove(i);
                }
            }
            // An empty group that survived the filter has one child, the placeholder row drawn by
            // getChildView().
            if(groups.get(groupPosition).isEmpty() && !hasNoFallbackGroup(groups.get(groupPosition))) {
                return 1;
            }
            //Return bookmarks
			return groups.get(groupPosition).size();
        }
		// No visible groups means no children.
		return 0;
	}

    @Override
    public int getGroupCount() {
        return getVisibleGroups().size();
    }

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Example: group 2, child 5 gives id 2005. Ids stay distinct while every group has fewer
		// than 1000 children, and they follow positions, not endpoints.
		return childPosition + groupPosition * 1000;
	}

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflated up front in both branches; the blank branch reads its width and then replaces
        // it.
        View view = inflater.inflate(R.layout.endpoint_item, parent, false);
        if (!showGroupHeaders) {
            int width = view.getWidth();
            view = inflater.inflate(R.layout.expandable_list_blank_group_header, parent, false);
            // Zero height hides the header but keeps a group row, so children still sit under a
            // real group position.
            view.setLayoutParams(new AbsListView.LayoutParams(width, 0));
        } else {
            ImageView icon = (ImageView) view.findViewById(R.id.account_icon);
            ImageButton info = (ImageButton) view.findViewById(R.id.info_button);
            TextView name = (TextView) view.findViewById(R.id.name_textview);
            ImageView warningIcon = (ImageView) view.findViewById(R.id.warning_icon);
            ImageView notLoginIcon = (ImageView) view.findViewById(R.id.not_login_icon);
            info.setVisibility(View.INVISIBLE);
            warningIcon.setVisibility(View.INVISIBLE);
            notLoginIcon.setVisibility(View.INVISIBLE);
            // The background colour follows the expanded state that the list passes in.
            if (isExpanded) {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.endpoint_expanded_color));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.endpoint_not_expanded_color));
            }
            Typeface typeface = Typeface.create("sans-serif", Typeface.NORMAL);
            name.setTypeface(typeface);
            ArrayList<Endpoint> endpoints = getGroup(groupPosition);
            // The header is chosen from a representative endpoint: the group's first, or, for an
            // empty group, the first entry of its fallback (hidden) list.
            Endpoint endpoint = null;
            if (endpoints.isEmpty()) {
                ArrayList<Endpoint> fallback = getFallbackGroup(endpoints);
                if(fallback != null && !fallback.isEmpty()) {
                    endpoint = fallback.get(0);
                }
            }
            else {
                endpoint = endpoints.get(0);
            }
            // A null endpoint (empty cloud group, or empty fallback) gets the Fenbeza header.
            if (endpoint != null && !endpoint.isFenbeza()) {
                // Non-Fenbeza endpoints are cast to ConnectorEndpoint, as in getChildView(); the
                // access-point type of this one endpoint names the whole group.
                ConnectorEndpoint connectorEndpoint = (ConnectorEndpoint) endpoint;
                if (connectorEndpoint.getAccessPointType() == AccessPointType.NETWORK_SHARE) {
                    icon.setImageResource(R.drawable.ic_network_share);
                    name.setText(R.string.menu_networkshare);
                } else {
                    icon.setImageResource(R.drawable.ic_sharepoint_endpoint);
                    name.setText(R.string.menu_sharepoint);
                }
            } else {
                icon.setImageResource(R.drawable.syncp_logo);
                name.setText(this.context.getResources().getString(R.string.app_name));
                info.setVisibility(View.VISIBLE);
                // Can be null when the group and its fallback are both empty; it is passed to the
                // listener as is, together with the group position.
                final Endpoint infoEndpoint = endpoint;
                info.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onInfoClicked(infoEndpoint, groupPosition);
                    }
                });
                info.setFocusable(false);
            }
        }
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // The ids from getGroupId() and getChildId() are computed from positions.
        return true;
    }

    @SuppressWarnings("unchecked")
	@Override
	public ArrayList<Endpoint> getGroup(int groupPosition) {
		// Recomputed on every call from groups, so positions reflect the latest refresh(); a
		// position outside the visible list makes ArrayList.get throw IndexOutOfBoundsException.
		return getVisibleGroups().get(groupPosition);
	}

    /**
     * True only when a fallback list exists and is empty; a group without a fallback, such as the
     * cloud group, gives false.
     */
    private boolean hasNoFallbackGroup(ArrayList<Endpoint> group) {
        ArrayList<Endpoint> fallback = getFallbackGroup(group);
        return fallback != null && fallback.isEmpty();
    }

    private ArrayList<Endpoint> getFallbackGroup(ArrayList<Endpoint> group) {
        int groupNumber = -1;
        // Starts at 1, so the cloud group at index 0 never has a fallback, and compares by
        // reference, so an equal but distinct list is not found.
        for (int i = 1; i < this.groups.size(); i++) {
            if (this.groups.get(i) == group) {
                groupNumber = i;
                break;
            }
        }
        if (groupNumber == -1) {
            return null;
        }
        // Each visible list's hidden counterpart sits two places later: networkShares at 1 pairs
        // with hiddenNetworkShares at 3, and sharePoints at 2 with hiddenSharePoints at 4. Indexes
        // 3 and 4 would map to 5 and 6, which never exist, so they give null.
        int fallbackGroupNumber = groupNumber + 2;
        return this.groups.size() > fallbackGroupNumber ? this.groups.get(fallbackGroupNumber) : null;
    }

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private ArrayList<ArrayList<Endpoint>> buildGroups() {
		//Cloud
		ArrayList<Endpoint> cloudEndpoints = new ArrayList<>();

		//Shared
		ArrayList<Endpoint> sharePoints = new ArrayList<>();
		ArrayList<Endpoint> networkShares = new ArrayList<>();
		ArrayList<Endpoint> hiddenSharePoints = new ArrayList<>();
		ArrayList<Endpoint> hiddenNetworkShares = new ArrayList<>();

		List<Endpoint> endpoints = endpointManager.getEndpoints();
		boolean userNotBySyncp = endpointManager.isUserNotByFenbeza();

		final ArrayList<ArrayList<Endpoint>> newEndpoints = new ArrayList<>();

		for (Endpoint endpoint : endpoints) {
			// Fenbeza-type endpoints always go to the cloud group, ahead of the pending, hidden
			// and management checks.
			if (endpoint.getEndpointType() == Endpoint.EndpointType.ENDPOINT_FENBEZA) {
				cloudEndpoints.add(endpoint);
				continue;
			} else if (endpoint.isPendingId()) {
				continue;
			} else {
				ConnectorEndpoint ep = (ConnectorEndpoint) endpoint;
				// Hidden endpoints are diverted only while hideAccounts is true, and diverted ones
				// skip the management filter; otherwise they go through that filter like any other
				// endpoint.
				if (hideAccounts && EndpointManager.isHidden(endpoint)) {
					if (ep.getAccessPointType() == AccessPointType.NETWORK_SHARE) {
						hiddenNetworkShares.add(endpoint);
					} else {
						hiddenSharePoints.add(endpoint);
					}
					continue;
				}

                //If userNotBySyncp -> show all endpoints
                //Else -> show endpoints which wasn't migrated or all not "Manage by Syncp" (AP managed by other connector and NetworkShare)
                if ((ep.getEndpointInfo().getManagementType() != ManagementType.NOT_MANAGED && !userNotBySyncp)
						||
                        (       ep.getEndpointInfo().getManagementType() == ManagementType.NOT_MANAGED
								&&
								ep.getManagementType() == ManagementType.MANAGED_BY_FENBEZA
								&&
								!userNotBySyncp)) {
                    // With isUserNotByFenbeza() false, only endpoints whose info is
                    // NOT_MANAGED and which are not themselves MANAGED_BY_FENBEZA get past
                    // this.
                    continue;
                }

                if (ep.getAccessPointType() == AccessPointType.NETWORK_SHARE) {
                    networkShares.add(endpoint);
                } else {
                    sharePoints.add(endpoint);
                }
			}
		}

		//Flat list
        newEndpoints.add(cloudEndpoints);
		// Without connector login the result is just the cloud group, and the network shares and
		// sharePoints collected above are dropped.
		if (!endpointManager.isConnectorLoginAllowed()) {
			return newEndpoints;
		}

		if (networkShares.size() > 0) {
			// Collections.sort is stable, so endpoints the comparator ranks equal keep the order
			// getEndpoints() returned.
			Collections.sort(networkShares, this.endpointComparator);
		}
		// Added even when empty, so the five-list layout that getFallbackGroup() indexes into is
		// always complete.
		newEndpoints.add(networkShares);

		if (sharePoints.size() > 0) {
			Collections.sort(sharePoints, this.endpointComparator);
		}
		newEndpoints.add(sharePoints);

		//Hidden
		newEndpoints.add(hiddenNetworkShares);
		newEndpoints.add(hiddenSharePoints);

		return newEndpoints;
	}

	/**
	 * These entries are the children of the Fenbeza group.
	 */
	private NavigationMenuAdapter createLeftMenu(Context context) {
		// The order here is the child order of the Fenbeza group, so childPosition n in getChild()
		// and getChildView() is entry n.
		ScreenEntry[] entries = new ScreenEntry[] {
				new ScreenEntry(R.drawable.ic_activity, context.getResources().getString(R.string.menu_act_feed), ScreenType.ACTIVITY_FEED),
				new ScreenEntry(R.drawable.ic_favorites, context.getString(R.string.menu_favorites), ScreenType.FAVORITES),
				new ScreenEntry(R.drawable.ic_files, context.getString(R.string.menu_files), ScreenType.FILES),
				new ScreenEntry(R.drawable.ic_shared_links, context.getResources().getString(R.string.menu_shared_links), ScreenType.SHARED_LINKS)};

		return new NavigationMenuAdapter(context, R.layout.left_menu_item, entries, endpointManager);
	}
	/**
	 * Rebuilds groups and brings the hide section in line with them, but does not notify the list;
	 * setHideAccounts() calls notifyDataSetChanged() right after. All view work is skipped when
	 * the section has no hide button.
	 */
	public void refresh() {
        this.groups = buildGroups();

        if (hideButton != null) {
            if (endpointManager.hasHiddenAccounts()) {
                if (hideAccounts) {
					// The switch shows the inverse of hideAccounts; setting it fires the change
					// listener, which finds the value unchanged and returns.
					this.hideSwitch.setChecked(false);
                } else {
					this.hideSwitch.setChecked(true);
                }
                hideButton.setText(context.getString(R.string.show_hidden_accounts_button));
                hideSection.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                // Converts 82dp to pixels with rounding: at density 2.0, 82 × 2.0 + 0.5 = 164.5,
                // and the cast gives 164.
                containerLayoutParams.height = (int)(82 * (context.getResources().getDisplayMetrics().density) + 0.5f);
                hideContainer.setLayoutParams(containerLayoutParams);
            } else {
                if (!hideAccounts) {
                    // With nothing hidden, hideAccounts is forced to true and stored, so the
                    // switch starts unchecked once hidden accounts appear.
                    hideAccounts = true;
					preferences.setHiddenAccountsNameVisible(context, true);
                }
                hideSection.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                // A shorter container, 51dp converted the same way, because the hide section is
                // gone.
                containerLayoutParams.height = (int)(51 * (context.getResources().getDisplayMetrics().density) + 0.5f);
                hideContainer.setLayoutParams(containerLayoutParams);
            }
        }
	}

	/**
	 * Only stores the flag; it takes effect when the list next asks for views, and nothing here
	 * notifies the list.
	 */
	public void setExpandedStyle(boolean expanded) {
		this.showGroupHeaders = expanded;
	}

	private void setHideAccounts(boolean hide) {
		// The guard stops the repeat call that refresh()'s setChecked() would cause, and skips the
		// work when the switch is set to its current state.
		if (hideAccounts != hide) {
			hideAccounts = hide;
			// Order: store the preference, rebuild groups, notify the list, then tell the
			// listener, so the listener sees the updated adapter.
			preferences.setHiddenAccountsNameVisible(context, hide);
			refresh();
			notifyDataSetChanged();

			if (listener != null) {
				listener.onHideToggled();
			}
		}
	}

	private class EndpointComparator implements Comparator<Endpoint> {
        public int compare(Endpoint e1, Endpoint e2) {
            int res = 0;
            // Home endpoints, marked by the fixed connector id, sort first, and two homes compare
            // equal; a null connector id on either side skips this step and falls through to URL
            // order.
            if (e1 instanceof ConnectorEndpoint && e2 instanceof ConnectorEndpoint) {
                String id1 = ((ConnectorEndpoint)e1).getConnectorId();
                String id2 = ((ConnectorEndpoint)e2).getConnectorId();
                if (id1 != null && id2 != null) {
                    //Home endpoint goes first
                    if (id1.equals("11111111-1111-1111-1111-111111111111") && !id2.equals("11111111-1111-1111-1111-111111111111")) {
                        return -1;
                    }
                    else if (id2.equals("11111111-1111-1111-1111-111111111111") && !id1.equals("11111111-1111-1111-1111-111111111111"))
                    {
                        return 1;
                    }
                    else if (id1.equals("11111111-1111-1111-1111-111111111111") && id2.equals("11111111-1111-1111-1111-111111111111"))
                    {
                        return 0;
                    }
                }
            }

            // Trimmed, so leading or trailing spaces do not affect the order.
            String endpoint1Url = e1.getUrl().trim();
            String endpoint2Url = e2.getUrl().trim();
            // Compares growing prefixes of the trimmed URLs, from one character up to the
            // shorter length, and stops at the first difference. Prefixes that differ
            // only in case use case-sensitive order, so "Alpha" sorts before "alpha" because 'A' <
            // 'a'.
            for (int n = 1; res == 0 && n <= Math.min(endpoint2Url.length(), endpoint1Url.length()); n++) {
                String left = endpoint1Url.substring(0, n);
                String right = endpoint2Url.substring(0, n);
                res = left.equalsIgnoreCase(right) ? left.compareTo(right) : left.compareToIgnoreCase(right);
            }

            // Stays 0 when one trimmed URL is a prefix of the other, so "abc" and "abcd" compare
            // equal.
            return res;
        }

    }

	public interface EndpointActionListener {
		/**
		 * position is the child position for endpoint rows and the group position for a header's
		 * info button; the endpoint can be null when it comes from a header.
		 */
		void onInfoClicked(Endpoint endpoint, int position);

		/**
		 * Called after the hide switch has changed the flag and the list has been rebuilt and
		 * notified.
		 */
		void onHideToggled();
	}
}
