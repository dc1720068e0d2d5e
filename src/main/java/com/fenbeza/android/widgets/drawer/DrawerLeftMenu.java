/*
 * A side drawer panel that lists endpoints in an expandable list, with buttons for settings,
 * uploads and adding a share. The constructor requests field injection. initialize must then be
 * called on the inflated panel: it looks up the child views, builds the EndpointListAdapter and
 * installs the list listeners. At most one group stays expanded. Child clicks are forwarded to the
 * activityListener inherited from DrawerMenuBase. updateExpandedGroup picks which group to expand
 * from the manager's first endpoint, and the public refresh methods except notifyAdapterChanged do
 * nothing until initialize has finished.
 */
package com.fenbeza.android.widgets.drawer;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.SettingsActivity;
import com.fenbeza.android.activities.adapters.EndpointListAdapter;
import com.fenbeza.android.activities.base.ScreenType;
import com.fenbeza.android.activities.ScreenEntry;
import com.fenbeza.android.endpoints.AccessPointType;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.preferences.HiddenAccountsPreferences;
import com.fenbeza.android.utils.Utility;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class DrawerLeftMenu extends DrawerMenuBase {

    /**
     * Passed to DrawerView.openMenuOfType to choose a step before the drawer opens: Default
     * re-derives the group from the endpoints, while Sharepoint and NetworkShare expand a fixed
     * group index.
     */
    public enum ExpandableAccountType {
        Default,
        Sharepoint,
        NetworkShare,
    }

    private final Context context;

    private ExpandableListView endpointListView;
    private EndpointListAdapter endpointAdapter;

    /**
     * Set only as the last step of initialize; until then the expand, reset and reload methods
     * return without touching the list view or adapter, which are still unassigned.
     */
    private boolean initialized;

    /**
     * Package-private so DrawerLeftMenuInjector can assign it; initialize calls
     * isConnectorLoginAllowed on it, so it must be set before then.
     */
    EndpointManager endpointManager;

    Utility utility;

    public DrawerLeftMenu(Context context) {
        this(context, null);
    }

    public DrawerLeftMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLeftMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Injection is requested inside the constructor, before any caller can reach initialize,
        // which dereferences endpointManager and utility.
        DaggerInitializer.buildComponent().inject(this);
    }

    /**
     * Every view here is found by id, so this must run after the panel's children exist; a missing
     * id yields null and fails at its first use.
     */
    public void initialize() {
        // Setting a click listener, even a null one, makes the panel clickable, so taps on its
        // empty areas stop at the panel instead of reaching views beneath it.
        setOnClickListener(null);

        ImageButton addShareButton = (ImageButton) findViewById(R.id.btn_add_share);
        addShareButton.setImageDrawable(
                VectorDrawableCompat.create(context.getResources(),
                        R.drawable.ic_add_network_share, null));

        endpointListView = (ExpandableListView) findViewById(R.id.list_endpoints);
        View hideLayout = findViewById(R.id.hide_button_layout);
        ImageButton settingsButton = (ImageButton) findViewById(R.id.btn_settings);
        ImageButton uploadsButton = (ImageButton) findViewById(R.id.btn_show_uploads);

        // When connector login is not allowed, the add-share button and its spacer are removed
        // from layout; the tooltip below is still attached to the hidden button.
        if (!endpointManager.isConnectorLoginAllowed()) {
            addShareButton.setVisibility(View.GONE);
            final View buttonSpacer = (View) findViewById(R.id.btn_add_share_spacer);
            buttonSpacer.setVisibility(View.GONE);
        }

        utility.attachTooltip(addShareButton, context, Utility.ToolTipGravity.GRAVITY_RIGHT);
        utility.attachTooltip(settingsButton, context, Utility.ToolTipGravity.GRAVITY_LEFT);
        utility.attachTooltip(uploadsButton, context, Utility.ToolTipGravity.GRAVITY_CENTER);

        settingsButton.setOnClickListener(v -> {
            // goto settings
            final Intent intent = new Intent(context, SettingsActivity.class);
            context.startActivity(intent);
        });

        final RelativeLayout addShareLayout = (RelativeLayout) findViewById(R.id.add_share_layout);
        final View divider = findViewById(R.id.list_buttons_divider);

        // The adapter gets the manager, an action callback, the hide, add-share and divider views,
        // and a fresh HiddenAccountsPreferences to decide what it shows.
        endpointAdapter = new EndpointListAdapter(context, endpointManager,
                new EndpointListAdapter.EndpointActionListener() {
                    @Override
                    public void onInfoClicked(Endpoint endpoint, int position) {
                        // Info clicks are ignored until setOpenMenuListener has been called; a
                        // primary endpoint goes to the expanded-settings callback and any other
                        // endpoint to the collapsed one.
                        if (openMenuListener != null) {
                            if (endpoint.isPrimary()) {
                                openMenuListener.onExpandedEndpointSettings(endpoint);
                            } else {
                                openMenuListener.onCollapsedEndpointSettings(endpoint);
                            }
                        }
                    }

                    @Override
                    public void onHideToggled() {
                        // Passing false refreshes the list after a hide toggle while leaving the
                        // expanded group as it is.
                        reloadEndpoints(false);
                    }
                },
                hideLayout,
                addShareLayout,
                divider,
                new HiddenAccountsPreferences());

        endpointListView.setAdapter(endpointAdapter);

        // The adapter is asked for a header view with no view to reuse, and the header is
        // recolored only when that view is a RelativeLayout.
        endpointListView.setOnGroupExpandListener(groupPosition -> {
            // change background of header
            View groupView = endpointAdapter.getGroupView(groupPosition, true,
                    null,
                    endpointListView);
            if (groupView instanceof RelativeLayout) {
                RelativeLayout rl = (RelativeLayout) groupView.findViewById(R.id.endpoint_item);
                rl.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.endpoint_expanded_color));
                // Collapsing every other index keeps at most one group open; for example,
                // expanding group 2 of 3 collapses groups 0 and 1. This only happens inside the
                // RelativeLayout branch.
                int count = endpointAdapter.getGroupCount();
                for (int j = 0; j < count; j ++) {
                    if (j != groupPosition) {
                        endpointListView.collapseGroup(j);
                    }
                }
            }
        });

        // Mirrors the expand listener: it restores the non-expanded color and changes no other
        // group.
        endpointListView.setOnGroupCollapseListener(groupPosition -> {
            // change background of header
            View groupView = endpointAdapter.getGroupView(groupPosition, true,
                    null,
                    endpointListView);
            if (groupView instanceof RelativeLayout) {
                RelativeLayout rl = (RelativeLayout) groupView.findViewById(R.id.endpoint_item);
                rl.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.endpoint_not_expanded_color));
            }
        });

        endpointListView.setOnChildClickListener((parent, v, groupPosition,
                                                  childPosition, id) -> {
            // With no activity listener the click is reported as unhandled, so the list applies
            // its default handling.
            if (activityListener == null) {
                return false;
            }

            // The manager's first endpoint decides the routing: if it is primary, a ScreenEntry
            // child opens its screen without naming an endpoint.
            Endpoint upload = null;
            if (endpointManager.hasEndpoints()) {
                upload = (Endpoint) endpointManager.getEndpoints().get(0);
            }

            Object item = endpointAdapter.getChild(groupPosition, childPosition);
            if (item instanceof ScreenEntry) {
                ScreenEntry screenEntry = ((ScreenEntry)item);
                if (upload != null && upload.isPrimary()) {
                    activityListener.onScreenRequested(screenEntry.getScreenType(), false);
                    return true;
                } else {
                    // request the screen for the endpoint of the clicked group
                    final Endpoint networkGroupEndpoint =
                            (Endpoint) endpointAdapter.getGroup(groupPosition).get(0);
                    activityListener.onEndpointScreenRequested(
                            networkGroupEndpoint,
                            screenEntry.getScreenType(),
                            false);
                }
            } else if (item instanceof Endpoint) {
                // someone clicked on the sub element
                final Endpoint network = ((Endpoint) item);
                // An Endpoint child asks for its FILES screen, and the listener's boolean becomes
                // the click result.
                if (activityListener.onEndpointScreenRequested(network,
                        ScreenType.FILES, false)) {
                    return true;
                }
            }
            return false;
        });

        // Always returns true, so the list's own expand handling is skipped and this code decides.
        // A collapsed group expands with animation. An expanded group collapses unless it is the
        // only group, so with one group, tapping its header leaves it open.
        endpointListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            if (endpointListView.isGroupExpanded(groupPosition)) {
                if (endpointAdapter.getGroupCount() != 1) {
                    endpointListView.collapseGroup(groupPosition);

                }
            } else  {
                endpointListView.expandGroup(groupPosition, true);
            }
            return true;
        });

        initialized = true;
    }

    /**
     * Behaves the same as refreshExpandedGroup: both re-apply updateExpandedGroup once
     * initialized.
     */
    public void resetExpandedGroup() {
        if (!initialized) {
            return;
        }
        updateExpandedGroup();
    }

    public void refreshExpandedGroup() {
        if (!initialized) {
            return;
        }
        updateExpandedGroup();
    }

    /**
     * Refreshes the adapter's data before notifying the list; reset also re-applies the expansion
     * choice afterwards.
     */
    public void reloadEndpoints(boolean reset) {
        if (!initialized) {
            return;
        }

        if (endpointAdapter != null) {
            endpointAdapter.refresh();
            endpointAdapter.notifyDataSetChanged();

            if (reset) {
                updateExpandedGroup();
            }
        }
    }

    /**
     * Has no initialized check, only a null check on the adapter, so it is a no-op before
     * initialize has run.
     */
    public void notifyAdapterChanged() {
        if (endpointAdapter != null) {
            endpointAdapter.notifyDataSetChanged();
        }
    }

    private void collapseAllGroups() {
        if (initialized) {
            int count = endpointAdapter.getGroupCount();
            for (int j = 0; j < count; j++) {
                endpointListView.collapseGroup(j);
            }
        }
    }

    /**
     * The first endpoint decides the expansion. If it is primary, group 0 is expanded. If it is a
     * network share, the network-share group is expanded. Any other access point type expands the
     * SharePoint group. With no endpoints, the network-share group is expanded.
     */
    private void updateExpandedGroup() {
        Endpoint upload = null;
        if (endpointManager.hasEndpoints()) {
            upload = (Endpoint) endpointManager.getEndpoints().get(0);
        }

        if (upload != null) {
            if (upload.isPrimary()) {
                // Only group 0 is expanded here; the other groups are collapsed by the expand
                // listener.
                endpointListView.expandGroup(0);
            } else {
                collapseAllGroups();
                // decide which is the group to expand
                Endpoint chosenEndpoint = upload;
                // A non-primary first endpoint is cast to ConnectorEndpoint; any other type throws
                // ClassCastException here.
                AccessPointType accessPointType = ((ConnectorEndpoint) chosenEndpoint).getAccessPointType();

                if (accessPointType == AccessPointType.NETWORK_SHARE) {
                    expandNetworkShareGroup();
                } else {
                    expandSharepointGroup();
                }
            }
        } else {
            // no endpoint available, expand network share list
            expandNetworkShareGroup();
        }
    }

    /**
     * The target index is clamped to the last group: with 3 groups it expands index 1, and with 1
     * group it expands index 0. With no groups, or before initialize, it does nothing.
     */
    public void expandNetworkShareGroup() {
        if (initialized && endpointAdapter.getGroupCount() > 0) {
            endpointListView.expandGroup(
                    Math.min(endpointAdapter.getGroupCount() - 1, 1));
        }
    }

    /**
     * Targets index 2, clamped to the last group: with 5 groups it expands 2, and with 2 groups it
     * expands 1.
     */
    public void expandSharepointGroup() {
        if (initialized && endpointAdapter.getGroupCount() > 0) {
            endpointListView.expandGroup(
                    Math.min(endpointAdapter.getGroupCount() - 1, 2));
        }
    }
}
