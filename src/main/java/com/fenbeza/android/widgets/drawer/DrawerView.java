/*
 * A DrawerLayout that coordinates three side panels: the left account menu (DrawerLeftMenu), the
 * insight panel and the recipient-selection panel. configure must be called after inflation. It
 * finds the panels by id, wires their listeners, initializes or removes the left menu, and
 * installs an ActionBarDrawerToggle through setDrawerListener. Opening one side locks the opposite
 * edge closed until that panel closes, and menuOpened tracks whether any panel is open for the
 * touch listener. onMeasure sizes content children to the full layout and drawer children from
 * their layout params.
 */
package com.fenbeza.android.widgets.drawer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.AccountSettingsActivity;
import com.fenbeza.android.activities.FolderNavigationActivity;
import com.fenbeza.android.activities.base.ScreenType;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.insights.model.UsageInsightFolderInfo;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink;

import androidx.core.view.ViewCompat;

public class DrawerView extends DrawerLayout {
    /**
     * The constructing context. setDrawerListener casts it to Activity, and the settings callbacks
     * start activities from it.
     */
    private final Context context;

    private DrawerLeftMenu drawerLeftMenu;

    /**
     * The three injected dependencies are package-private so DrawerViewInjector can assign them.
     */
    EndpointManager endpointManager;

    InsightsService insightsService;

    MixPanelManager mixPanelManager;

    private DrawerSelectRecipientView selectRecipientView;
    private DrawerMenuInsight drawerMenuInsight;
    private DrawerMenuOpenListener drawerMenuOpenListener;
    /**
     * Set true when a panel opens and recomputed when one closes; the touch listener reads it to
     * decide whether a touch closes a panel.
     */
    private boolean menuOpened = false;
    /**
     * When true, closing a panel leaves the opposite edge locked. It is set for
     * FolderNavigationActivity and whenever the drawer is disabled.
     */
    private boolean inFolderNavigation;
    /**
     * Decides whether left-menu paths run at all and whether the left panel is preferred in
     * getCurrentMenu.
     */
    private boolean hasLeftMenu = false;
    private boolean fullWidthLeftMenu = false;

    private CheckBox selectAllCheckBox;

    public DrawerView(Context context) {
        this(context, null);
    }

    public DrawerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Injection is requested in the constructor, so the three package-private dependencies are
        // used only after construction.
        DaggerInitializer.buildComponent().inject(this);
    }

    /**
     * Gives LEFT or RIGHT when all of that constant's bits are set; otherwise it returns the raw
     * value in hex.
     */
    private static String describeGravity(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }
        return Integer.toHexString(gravity);
    }

    /**
     * Resolves relative start and end gravity against the child's layout direction into left or
     * right. This, like the other helpers, requires DrawerLayout.LayoutParams on the child.
     */
    private int getViewGravity(View child) {
        return Gravity.getAbsoluteGravity(((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity,
                ViewCompat.getLayoutDirection(child));
    }

    /**
     * A child with no layout_gravity at all counts as content.
     */
    private boolean isContentView(View child) {
        return ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity == Gravity.NO_GRAVITY;
    }

    private boolean isDrawerView(View child) {
        final int gravity = Gravity.getAbsoluteGravity(
                ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity,
                ViewCompat.getLayoutDirection(child));
        // A child is treated as a drawer when any of the low three bits of its resolved absolute
        // gravity is set.
        return (gravity & 7) != 0;
    }

    /**
     * Every visible child must be content or a drawer. Gone children are skipped, and any other
     * child throws IllegalStateException.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both dimensions must be exact, because content children are given the layout's own size.
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalArgumentException(
                    "DrawerLayout must be measured with MeasureSpec.EXACTLY.");
        }

        // The layout always takes the full size it was given.
        setMeasuredDimension(widthSize, heightSize);

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            final DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) child.getLayoutParams();

            // Content is forced to the layout size minus margins; for example, a width of 1080
            // with 16 on each side measures the child exactly 1048 wide.
            if (isContentView(child)) {
                // Content views get measured at exactly the layout's size.
                final int contentWidthSpec = MeasureSpec.makeMeasureSpec(
                        widthSize - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
                final int contentHeightSpec = MeasureSpec.makeMeasureSpec(
                        heightSize - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
                child.measure(contentWidthSpec, contentHeightSpec);
            } else if (isDrawerView(child)) {
                final int gravity = getViewGravity(child);
                final int childGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                if ((0 & childGravity) != 0) {
                    throw new IllegalStateException("Child drawer has absolute gravity " +
                            describeGravity(childGravity) + " but this already has a " +
                            "drawer view along that edge");
                }
                // Drawers are measured from their own layout width and height, less their margins,
                // within the parent spec.
                final int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                        lp.leftMargin + lp.rightMargin,
                        lp.width);
                final int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                        lp.topMargin + lp.bottomMargin,
                        lp.height);
                child.measure(childWidthSpec, childHeightSpec);
            } else {
                throw new IllegalStateException("Child " + child + " at index " + i +
                        " does not have a valid layout_gravity - must be Gravity.LEFT, " +
                        "Gravity.RIGHT or Gravity.NO_GRAVITY");
            }
        }
    }

    /**
     * Despite the name, this closes whichever panel is open. The left menu is handled only when it
     * is in use and open; otherwise an open right-hand panel is handled.
     */
    public void openMenuDelayed() {
        if (hasLeftMenu && getCurrentLeftMenu() != null) {
            openLeftMenuDelayed();
        } else if (getCurrentRightMenu() != null) {
            openInsightMenuDelayed();
        }
    }

    /**
     * Acts as a toggle. Any open right panel is closed first. Then an open left menu is closed;
     * otherwise the requested group is expanded and the left drawer opens. Nothing opens when
     * there is no left menu.
     */
    public void openMenuOfType(DrawerLeftMenu.ExpandableAccountType selectAccountType) {
        if (getCurrentRightMenu() != null) {
            openInsightMenuDelayed();
        }

        if (getCurrentLeftMenu() != null) {
            closeCurrentMenu();
        } else {
            if (drawerLeftMenu == null) {
                return;
            }

            // Default re-derives the group from the endpoints, while the other two expand a fixed
            // index.
            switch(selectAccountType) {
                case Default:
                    drawerLeftMenu.resetExpandedGroup();
                    break;
                case Sharepoint:
                    drawerLeftMenu.expandSharepointGroup();
                    break;
                case NetworkShare:
                    drawerLeftMenu.expandNetworkShareGroup();
                    break;
            }
            openDrawer(drawerLeftMenu);
        }
    }

    /**
     * Runs only with a left menu in use. When the insights service is running it is told the
     * account list changed, and then the endpoints are reloaded.
     */
    public void refreshLeftMenuState(boolean reset) {
        if (drawerLeftMenu == null) {
            return;
        }
        if (hasLeftMenu) {

            // The event is dispatched with no payload.
            if (insightsService.isRunning()) {
                insightsService.dispatchAppEvent(
                        InsightsService.InsightAppEvent.INSIGHTS_APP_EVENT_ACCOUNT_LIST_UPDATE,
                        null
                );
            }

            drawerLeftMenu.reloadEndpoints(reset);
        }
    }

    /**
     * The argument is ignored: a new toggle bound to this layout is always installed, with 0 for
     * both description strings.
     */
    @Override
    public void setDrawerListener(DrawerLayout.DrawerListener listener) {
        // The context must be an Activity here, or the cast throws ClassCastException.
        ActionBarDrawerToggle t =
                new ActionBarDrawerToggle((Activity) context, this, 0, 0) {

                    /** Called when a drawer has settled in a completely open state. */
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        // The toggle's own callbacks run only for the left menu, so the home
                        // indicator follows only the left panel.
                        if (drawerView instanceof DrawerLeftMenu) {
                            super.onDrawerOpened(drawerView);
                        }

                        // Opening one side locks the opposite edge closed, so only one side can be
                        // swiped open at a time. The recipient panel matches neither branch and
                        // only sets menuOpened.
                        if (drawerView instanceof DrawerMenuInsight) {
                            DrawerView.this.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                                    Gravity.LEFT);

                            if (drawerMenuOpenListener != null) {
                                drawerMenuOpenListener.onInsightMenuVisibilityChanged(true);
                            }

                        } else if (drawerView instanceof DrawerLeftMenu) {
                            DrawerView.this.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                                    Gravity.RIGHT);

                            if (drawerMenuOpenListener != null) {
                                drawerMenuOpenListener.onLeftMenuVisibilityChanged(true);
                            }
                        }

                        // Insights are refreshed each time the insight panel finishes opening.
                        if (drawerView instanceof DrawerMenuInsight) {
                            drawerMenuInsight.refreshInsights();
                        }
                        menuOpened = true;
                    }

                    /**
                     * Called when a drawer has settled in a completely closed state.
                     */
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        // The opposite edge is unlocked only outside folder navigation, so a
                        // disabled drawer stays locked.
                        if (drawerView instanceof DrawerMenuInsight) {
                            if (!inFolderNavigation) {
                                DrawerView.this.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
                            }

                            if (drawerMenuOpenListener != null) {
                                drawerMenuOpenListener.onInsightMenuVisibilityChanged(false);
                            }
                        } else if (drawerView instanceof DrawerLeftMenu) {
                            if (!inFolderNavigation) {
                                DrawerView.this.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
                            }

                            super.onDrawerClosed(drawerView);

                            if (drawerMenuOpenListener != null) {
                                drawerMenuOpenListener.onLeftMenuVisibilityChanged(false);
                            }
                        }

                        // Recomputed rather than cleared, because another panel may still be open.
                        menuOpened = isAnyMenuOpen();
                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        // Slide progress reaches the toggle only from the left menu.
                        if (drawerView instanceof DrawerLeftMenu) {
                            super.onDrawerSlide(drawerView, slideOffset);
                        }
                    }
                };

        // Synchronizing and enabling the indicator only happens when a left menu is in use.
        if (hasLeftMenu) {
            t.syncState();
            t.setDrawerIndicatorEnabled(true);
        }
        super.setDrawerListener(t);
    }

    public void setDrawerMenuOpenListener(DrawerMenuOpenListener drawerMenuOpenListener) {
        this.drawerMenuOpenListener = drawerMenuOpenListener;
    }

    /**
     * sets up all custom listeners and right status
     *
     * @param hasLeftMenu controls if left menu should be displayed
     */
    @SuppressLint("ClickableViewAccessibility")
    public void configure(
            Context context,
            ActivityListener activityListener,
            boolean hasLeftMenu,
            boolean fullWidthLeftMenu) {

        // Must run once, after inflation, since the panels are found by id. A non-null left menu
        // also requires hasLeftMenu to be false or its initialize to succeed.
        inFolderNavigation = context instanceof FolderNavigationActivity;

        // With the drawer disabled, both edges are locked, and setting inFolderNavigation keeps
        // the close callbacks from unlocking them.
        if (!endpointManager.isDrawerEnabled()) {
            setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED);
            inFolderNavigation = true;
        }

        this.hasLeftMenu = hasLeftMenu;
        this.fullWidthLeftMenu = fullWidthLeftMenu;

        // Both settings callbacks open the same account settings screen with the endpoint id as an
        // int extra. A chosen shareable link is handed to the recipient panel, which is then
        // opened.
        final DrawerView.AccountMenuListener accountMenuListener = new AccountMenuListener() {
            @Override
            public void onExpandedEndpointSettings(Endpoint endpoint) {
                // navigate to endpoint settings screen
                final Intent intent = new Intent(DrawerView.this.context, AccountSettingsActivity.class);
                intent.putExtra("ENDPOINT_ID_INT_EXTRA",
                        endpoint.getEndpointId());
                DrawerView.this.context.startActivity(intent);
            }

            @Override
            public void onCollapsedEndpointSettings(Endpoint endpoint) {
                // navigate to endpoint settings screen
                final Intent intent = new Intent(DrawerView.this.context, AccountSettingsActivity.class);
                intent.putExtra("ENDPOINT_ID_INT_EXTRA",
                        endpoint.getEndpointId());
                DrawerView.this.context.startActivity(intent);
            }

            @Override
            public void onShareableLinkSelected(DetailedShareableLink link) {
                selectRecipientView.setSharedLink(link);
                openDrawer(selectRecipientView);
            }
        };

        // Lets the recipient panel close whichever panel is currently open.
        final DrawerView.CloseMenuListener closeMenuListener = this::closeCurrentMenu;

        // Fetched even when unused, so that it can be removed below.
        drawerLeftMenu = (DrawerLeftMenu) this.findViewById(R.id.drawer_view);
        if (this.hasLeftMenu) {
            // A full-width left menu spans the whole layout width.
            if (this.fullWidthLeftMenu) {
                DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) drawerLeftMenu.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                drawerLeftMenu.setLayoutParams(layoutParams);
            }
            // Both listeners are set before initialize builds the adapter callbacks that read
            // them.
            drawerLeftMenu.setActivityListener(activityListener);
            drawerLeftMenu.setOpenMenuListener(accountMenuListener);
            drawerLeftMenu.initialize();
        } else if (drawerLeftMenu != null) {
            // this will remove entire drawer menu, it is not needed anyway
            this.removeView(drawerLeftMenu);
        }

        selectRecipientView = (DrawerSelectRecipientView) this.findViewById(R.id.select_recipient);
        drawerMenuInsight = (DrawerMenuInsight) this.findViewById(R.id.drawer_insights);
        selectAllCheckBox = (CheckBox) this.findViewById(R.id.selectAll);

        // The insight panel gets the same activity and account listeners as the left menu.
        drawerMenuInsight.setActivityListener(activityListener);
        drawerMenuInsight.setOpenMenuListener(accountMenuListener);
        drawerMenuInsight.setUpViews();

        selectRecipientView.setCloseMenuListener(closeMenuListener);

        /* allow closing menu only when currently open */
        this.setOnTouchListener((v, event) -> {
            // if a menu is open, just close it and return true
            if (menuOpened) {
                // When a panel is open, a touch only closes it and is consumed.
                closeCurrentMenu();
                return true;
            } else {
                // With no panel open, the left menu re-applies its expansion choice and the touch
                // passes through.
                if (drawerLeftMenu != null) {
                    drawerLeftMenu.refreshExpandedGroup();
                }
            }

            return false;
        });

        // Triggers the override above, which installs the drawer toggle.
        setDrawerListener(null);
    }

    /**
     * Implemented by the host screen. onEndpointScreenRequested returns whether the request was
     * handled, and that result is used as the click result.
     */
    public interface ActivityListener {
        void onScreenRequested(ScreenType type, boolean forceRefresh);
        boolean onEndpointScreenRequested(Endpoint upload,
                                          ScreenType type,
                                          boolean forceRefresh);
        void onInsightFolderSelected(UsageInsightFolderInfo folder);
    }

    /**
     * Callback for all listeners
     */
    public interface AccountMenuListener {
        void onExpandedEndpointSettings(Endpoint endpoint);
        void onShareableLinkSelected(DetailedShareableLink link);
        void onCollapsedEndpointSettings(Endpoint endpoint);
    }

    /**
     * Sent by a panel that wants the current panel closed.
     */
    public interface CloseMenuListener {
        void onCloseRequested();
    }

    /**
     * Reports when the left or insight panel finishes opening or closing.
     */
    public interface DrawerMenuOpenListener {
        void onLeftMenuVisibilityChanged(boolean visible);
        void onInsightMenuVisibilityChanged(boolean visible);
    }

    /**
     * Considers the left menu only when one is in use.
     */
    public boolean isAnyMenuOpen() {
        return getCurrentMenu() != null;
    }

    public boolean isLeftMenuShowing() {
        return getCurrentLeftMenu() == drawerLeftMenu;
    }

    /**
     * The home item opens the left menu and the slide-out item toggles the insight panel; any
     * other id is left for the caller.
     */
    public boolean onMenuItemSelected(int itemId) {
        if (itemId == android.R.id.home) {
            // left
            openLeftMenu();
            return true;
        }
        if (itemId == R.id.menu_slide_out) {
            // right
            openRightMenu(-1);
            return true;
        }

        return false;
    }

    /**
     * Only redraws the current data; it does not refresh it first.
     */
    public void refreshLeftMenu() {
        if (hasLeftMenu) {
            drawerLeftMenu.notifyAdapterChanged();
        }
    }

    public void refreshInsightMenu() {
        drawerMenuInsight.refreshInsights();
    }

    /**
     * With a left menu in use, an open left menu takes precedence over the right panels; without
     * one, only right panels count.
     */
    private View getCurrentMenu() {
        return hasLeftMenu ? getCurrentActualMenu() : getCurrentRightMenu();
    }

    private View getCurrentActualMenu() {
        View currentLeftMenu = getCurrentLeftMenu();
        return currentLeftMenu == null ? getCurrentRightMenu() : currentLeftMenu;
    }

    private View getCurrentLeftMenu() {
        if (drawerLeftMenu != null && isDrawerOpen(drawerLeftMenu)) {
            return drawerLeftMenu;
        }
        return null;
    }

    /**
     * The recipient panel is checked before the insight panel.
     */
    private View getCurrentRightMenu() {
        if (isDrawerOpen(selectRecipientView)) {
            return selectRecipientView;
        } else if (isDrawerOpen(drawerMenuInsight)) {
            return drawerMenuInsight;
        }
        return null;
    }

    /**
     * Closing a panel also unchecks the select-all box; with nothing open, the box is left as it
     * is.
     */
    public void closeCurrentMenu() {
        View currentMenu = getCurrentMenu();
        if (currentMenu != null) {
            closeDrawer(currentMenu);
            selectAllCheckBox.setChecked(false);
        }
    }

    /**
     * An index of -1 toggles: it closes an open right panel, while any other index leaves it open.
     * When the left menu is open it is closed before the insight panel opens.
     */
    public void openRightMenu(int insightIndex) {
        if (getCurrentRightMenu() != null) {
            // it is open here, just close
            if (insightIndex == -1) {
                closeCurrentMenu();
            }
        } else {
            if (hasLeftMenu && getCurrentLeftMenu() != null) {
                openLeftMenuDelayed();
                openDrawer(drawerMenuInsight);
            } else {
                openDrawer(drawerMenuInsight);
                menuOpened = true;

                // Usage is tracked only on this path, where no left menu was open.
                mixPanelManager.trackFilesAction(MixPanelManager.ActionType.INSIGHTS);
            }
        }
    }

    /**
     * A full-width left menu that is already showing is not toggled closed; otherwise the Default
     * toggle applies.
     */
    public void openLeftMenu() {
        if (!fullWidthLeftMenu || !isLeftMenuShowing()) {
            openMenuOfType(DrawerLeftMenu.ExpandableAccountType.Default);
        }
    }

    /**
     * Closes the current panel at once, then after 600 ms closes the left menu if it is still
     * open. The Handler uses the calling thread's looper, so this must be called on a looper
     * thread.
     */
    private void openLeftMenuDelayed() {
        closeCurrentMenu();

        // close the left menu after a delay if it is still open
        new Handler().postDelayed(() -> {
            if (drawerLeftMenu != null && isDrawerOpen(drawerLeftMenu)) {
                closeDrawer(drawerLeftMenu);
            }
        }, 600);
    }

    /**
     * Same pattern as the left version, applied to the insight panel.
     */
    private void openInsightMenuDelayed() {
        closeCurrentMenu();

        // close the insight menu after a delay if it is still open
        new Handler().postDelayed(() -> {
            if (drawerMenuInsight != null && isDrawerOpen(drawerMenuInsight)) {
                closeDrawer(drawerMenuInsight);
            }
        }, 600);
    }
}
