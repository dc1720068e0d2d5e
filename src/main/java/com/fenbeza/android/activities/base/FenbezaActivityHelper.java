/*
 * Gives an AppCompatActivity its shared screen behaviour: custom action bar, side drawer, offline
 * banner, insight badge, confirmation dialogs, keyboard handling and notification-driven drawer
 * opening. The owning activity gets an instance from the factory, then calls setupActionBar, which
 * stores the up/drawer flags, finds the drawer and title view, and installs the custom bar that
 * configureActionBar and bindActionBarButtons later read. It then calls onCreate, which builds the
 * sync listener and reads a pending notification id. Finally onResume and onPause register and
 * unregister the sync and insights listeners. Insights callbacks can arrive off the UI thread, so
 * each is posted with runOnUiThread before touching views.
 */
package com.fenbeza.android.activities.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.tasks.FolderContentListener;
import com.fenbeza.android.dialogs.AddParticipantsDialog;
import com.fenbeza.android.dialogs.BaseDialog;
import com.fenbeza.android.dialogs.BookmarkRevokedDialog;
import com.fenbeza.android.dialogs.ConfirmationDialog;
import com.fenbeza.android.dialogs.DownloadCancelledDialog;
import com.fenbeza.android.dialogs.SelectMeetingDialog;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.insights.InsightsListener;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.insights.model.MeetingInsight;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.widgets.drawer.DrawerLeftMenu;
import com.fenbeza.android.widgets.drawer.DrawerView;

import androidx.core.view.MenuItemCompat;

import java.util.ArrayList;

/**
 * Helper for setting up Fenbeza look & feel for activity.
 * All theming and functionality related to specific activity will be here. 
 */
@AutoFactory(allowSubclasses = true)
public class FenbezaActivityHelper implements InsightsListener {

    /**
     * Supplied by the factory and used only to attach left-gravity tooltips to action bar and menu
     * views.
     */
    private final Utility utility;
    /**
     * Queried for isRunning and the insight count; this helper registers itself with it as
     * listener in onResume and removes itself in onPause.
     */
    private final InsightsService insightsService;

    /**
     * Action bar object.
     */
    private ActionBar actionBar;

    /**
     * View model.
     */
    private FenbezaViewModel viewModel;

    /**
     * Activity.
     */
    private AppCompatActivity activity;

    /**
     * Drawer.
     */
    private DrawerView drawerView;

    /**
     * Set once by the first successful setupActionBar call. It decides whether the home item
     * finishes the activity and is passed to DrawerView.configure.
     */
    private boolean showUpEnabled;
    /**
     * Also set once by setupActionBar; when true, back presses open the left menu instead of
     * closing an open one, and the default account menu is opened at setup.
     */
    private boolean drawerEnabled;

    /**
     * Title view.
     */
    private TextView titleView;

    /**
     * Offline text view.
     */
    private TextView offlineText;
    /**
     * Move button.
     */
    private ImageButton moveButton;

    /**
     * Copy button.
     */
    private ImageButton copyButton;

    /**
     * Create folder button.
     */
    private ImageButton createFolderButton;

    /**
     * Select files button.
     */
    private ImageButton selectButton;

    /**
     * Upload files button.
     */
    private ImageButton uploadButton;

    /**
     * Listener for these actions.
     */
    private ActionBarButtonListener buttonListener;

    /**
     * Listener for sync actions.
     */
    private ActionsQueueProcessor.Listener syncListener;

    /**
     * Interface for online state manager.
     */
    private final OnlineStateManager actions;

    /**
     * Interface for synchronization actions.
     */
    private final ActionsQueueProcessor syncStateMonitor;

    /**
     * Sync action handler.
     */
    private final SyncActionHandlerFactory listenerFactory;

    /**
     * Notification ID.
     */
    private int notificationId = -1;

    /**
     * Kept so showConfirmMessage can refuse to stack a second dialog while this one is still
     * showing.
     */
    private AlertDialog messageDialog = null;
    /**
     * Same duplicate guard as messageDialog, but for showLogoutDialog.
     */
    private AlertDialog logoutDialog = null;
    /**
     * Stays null until setupMenu runs; updateInsightCount leaves the badge alone while it is null.
     */
    private ImageView insightCountView;


    /**
     * Initializes class instance.
     * All parameters are auto injected
     *
     * @param activity        Activity.
     * @param viewModel       View model.
     * @param actions         Online state manager.
     * @param insightsService Insights service.
     */
    public FenbezaActivityHelper(
            final AppCompatActivity activity,
            final FenbezaViewModel viewModel,
            @Provided final OnlineStateManager actions,
            @Provided final ActionsQueueProcessor syncStateMonitor,
            @Provided final InsightsService insightsService,
            @Provided final SyncActionHandlerFactory listenerFactory,
            @Provided final Utility utility) {
        // Only stores references; no views are looked up here, so setupActionBar and onCreate must
        // still be called before the other methods work.
        this.activity = activity;
        this.viewModel = viewModel;
        this.actions = actions;
        this.syncStateMonitor = syncStateMonitor;
        this.insightsService = insightsService;
        this.listenerFactory = listenerFactory;
        this.utility = utility;
    }

    /**
     * Find action bar buttons to work with them further.
     */
    private void bindActionBarButtons() {
        // Initializes action bar buttons.
        final View actionBarView = this.actionBar.getCustomView();
        // Reads from the custom view installed by setupActionBar, so actionBar must already be
        // set. The lookups run on every configureActionBar call, which keeps the button fields
        // current if the custom view changes.
        this.moveButton = (ImageButton) actionBarView.findViewById(R.id.fenbeza_actionbar_move);
        this.copyButton = (ImageButton) actionBarView.findViewById(R.id.fenbeza_actionbar_copy);
        this.createFolderButton = (ImageButton) actionBarView.findViewById(R.id.fenbeza_actionbar_create_folder);
        this.selectButton = (ImageButton) actionBarView.findViewById(R.id.fenbeza_actionbar_select);

        // If the custom layout lacks one of these ids, the field becomes null, and
        // configureActionBar and the tooltip calls below would then fail on it.
        this.uploadButton = (ImageButton) actionBarView.findViewById(R.id.fenbeza_actionbar_upload);

        // Apply tooltips
        this.utility.attachTooltip(this.moveButton, this.activity, Utility.ToolTipGravity.GRAVITY_LEFT);
        // attachTooltip runs again for all five buttons on each configureActionBar call, not only
        // once.
        this.utility.attachTooltip(this.copyButton, this.activity, Utility.ToolTipGravity.GRAVITY_LEFT);
        this.utility.attachTooltip(this.createFolderButton, this.activity, Utility.ToolTipGravity.GRAVITY_LEFT);
        this.utility.attachTooltip(this.uploadButton, this.activity, Utility.ToolTipGravity.GRAVITY_LEFT);
        this.utility.attachTooltip(this.selectButton, this.activity, Utility.ToolTipGravity.GRAVITY_LEFT);
    }

    /**
     * Set up drawer.
     */
    private void setUpDrawer() {
        // This lookup replaces any view passed to setUpDrawer(View). It yields null when the
        // layout has no R.id.drawer, and every drawer-related method then quietly does nothing
        // because of its null checks.
        this.drawerView = (DrawerView) this.activity.findViewById(R.id.drawer);
        if (this.drawerView != null) {
            // Relies on showUpEnabled and drawerEnabled having been stored by setupActionBar just
            // before this call.
            this.drawerView.configure(this.activity, this.viewModel, this.showUpEnabled, this.drawerEnabled);
            if (this.drawerEnabled) {
                // With the drawer enabled, the default account-type menu is opened as soon as the
                // drawer is configured.
                this.drawerView.openMenuOfType(DrawerLeftMenu.ExpandableAccountType.Default);
            }
        }
    }

    /**
     * Set up drawer with the drawer view the activity found in its layout; setupActionBar then
     * configures it.
     */
    public void setUpDrawer(final View drawer) {
        // Stores the given view as the drawer. The private setUpDrawer, run from setupActionBar,
        // later reassigns drawerView from the R.id.drawer lookup, so this value lasts only until
        // then.
        this.drawerView = (DrawerView) drawer;
    }

    /**
     * Updates insight count, which is placed in right menu near activity title.
     */
    private void updateInsightCount() {
        // When the service is stopped, the badge keeps whatever visibility it had.
        if (!insightsService.isRunning()) return;
        int insightCount = insightsService.getInsightCount();

        if (this.insightCountView != null) {
            // INVISIBLE instead of GONE keeps the badge's space in the menu layout. For example, a
            // count of 3 shows it and 0 hides it without shifting the icon.
            if (insightCount > 0) this.insightCountView.setVisibility(View.VISIBLE);
            else this.insightCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Changes offline banner visibility if needed.
     *
     * @param isVisible Whether banner should be visible.
     */
    public void setOfflineTextVisible(final boolean isVisible) {
        // The banner view is looked up lazily and cached; the lookup is retried on later calls for
        // as long as it stays null.
        if (this.offlineText == null) {
            this.offlineText = (TextView) this.activity.findViewById(R.id.offline_text);
        }

        if (this.offlineText == null) return;
        // An animation is chosen only when the requested state differs from the current
        // visibility, so repeated calls with the same value do nothing.
        final boolean isTextVisible = this.offlineText.getVisibility() == View.VISIBLE;

        Animation animation = null;
        // The in-animation makes the view VISIBLE at its start, or the sliding content would not
        // be seen.
        if (isVisible && !isTextVisible) {
            animation = AnimationUtils.loadAnimation(this.activity, R.anim.in_offline_message);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation anim) {
                    FenbezaActivityHelper.this.offlineText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(final Animation anim) {
                }

                @Override
                public void onAnimationEnd(final Animation anim) {
                }
            });
        } else if (!isVisible && isTextVisible) {
            // The out-animation sets GONE only at its end, so the banner stays visible while it
            // animates away.
            animation = AnimationUtils.loadAnimation(this.activity, R.anim.out_offline_message);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation anim) {
                }

                @Override
                public void onAnimationRepeat(final Animation anim) {
                }

                @Override
                public void onAnimationEnd(final Animation anim) {
                    FenbezaActivityHelper.this.offlineText.setVisibility(View.GONE);
                }
            });
        }

        if (animation != null) {
            // Clearing first cancels an animation still running, for example when connectivity
            // flips twice in quick succession.
            this.offlineText.clearAnimation();
            this.offlineText.startAnimation(animation);
        }
    }

    /**
     * Closes drawer menu if it is opened.
     */
    public void closeDrawer() {
        // Does nothing when no drawer was found.
        if (this.getDrawerView() != null) {
            this.getDrawerView().closeCurrentMenu();
        }
    }

    /**
     * Gets title view.
     *
     * @return Title TextView object.
     */
    public TextView getTitleView() {
        return this.titleView;
    }

    /**
     * Gets current drawer view.
     *
     * @return Drawer accessor.
     */
    public DrawerView getDrawerView() {
        return this.drawerView;
    }

    /**
     * Reloads left drawer.
     */
    public void reloadDrawer() {
        // Posted to the UI thread so callers on background threads can use it; the drawer is read
        // inside the runnable, at run time.
        this.activity.runOnUiThread(() -> {
            if (this.getDrawerView() != null) {
                this.getDrawerView().refreshLeftMenu();
            }
        });
    }

    /**
     * Handles back button click.
     */
    public void handleBack() {
        // Same rule as the back branch of handleKeyCode and handleKeyEvent, but without reporting
        // whether anything was handled.
        if (this.getDrawerView() == null) {
            return;
        }
        if (this.drawerEnabled) {
            this.getDrawerView().openLeftMenu();
        } else if (this.getDrawerView().isAnyMenuOpen()) {
            this.closeDrawer();
        }
    }

    /**
     * Invoked on activity's OnCreate method to perform some common actions.
     * Note that onCreate method should be invoked manually after
     * FenbezaActivityHelper is created in code of target activity.
     */
    public void onCreate() {
        // The sync listener is bound to the activity only when it implements LoadContentListener;
        // otherwise null is passed to the factory. This must run before onResume, which registers
        // syncListener.
        this.syncListener = this.listenerFactory.create((this.activity instanceof SyncActionHandler.LoadContentListener) ? (SyncActionHandler.LoadContentListener) this.activity : null);

        final Intent intent = this.activity.getIntent();
        // The extra is removed once read so the same intent does not yield it again. The stored id
        // is acted on later by onResume, which opens the drawer's right menu.
        if (intent.hasExtra("NOTIFICATION_ID")) {
            this.notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
            intent.removeExtra("NOTIFICATION_ID");
        }
    }

    /**
     * Invoked on activity's OnResume method to perform some common actions.
     * Note that onResume method should be invoked manually after
     * FenbezaActivityHelper is created in code of target activity.
     */
    public void onResume() {
        // The left menu state is reset each time the activity comes back to the foreground.
        this.collapseDrawer();

        // Registration happens only while the service runs, but onPause removes this listener
        // unconditionally.
        if (insightsService.isRunning()) {
            insightsService.addListener(this);
        }

        this.updateInsightCount();

        // When offline, the banner decision waits 100 ms and checks the connection again, so a
        // link that comes back within that window never shows the banner. When online, the banner
        // is hidden at once. Handler() binds to the calling thread's looper, which is the main
        // thread here.
        final boolean isDisconnected = !this.actions.isConnectedOrConnecting();
        if (isDisconnected) {
            new Handler().postDelayed(() -> {
                FenbezaActivityHelper.this.setOfflineTextVisible(!FenbezaActivityHelper.this.actions.isConnectedOrConnecting());
            }, 100);
        } else {
            this.setOfflineTextVisible(isDisconnected);
        }

        if (this.getDrawerView() != null) {
            // -1 means no pending notification; the id is reset after use so later resumes do not
            // reopen the right menu.
            if (this.notificationId != -1) {
                this.getDrawerView().openRightMenu(this.notificationId);
                this.notificationId = -1;
            }
        }

        // Paired with removeListener in onPause, so sync events reach this activity only while it
        // is in the foreground.
        this.syncStateMonitor.addListener(this.syncListener);

        // Both dialogs decide from extras on the activity's current intent whether to appear.
        BookmarkRevokedDialog.showIfRequested(this.activity, this.activity.getIntent());
        DownloadCancelledDialog.showIfExtraRequested(this.activity, this.activity.getIntent());

        final Intent intent = this.activity.getIntent();

        // The network-share flag is checked before the SharePoint flag, so when both are true
        // network share wins, and when neither is set it is chosen too. The trigger extra is
        // removed even when there is no drawer, so the request is handled at most once.
        if (intent.hasExtra("SHOW_MENU_FOR_ACCOUNT_SWITCHING")) {
            if (this.getDrawerView() != null) {
                if (intent.getBooleanExtra("IS_NS_GROUP_NEEDS_TO_BE_EXPANDED_BUNDLE_KEY", false)) {
                    this.getDrawerView().openMenuOfType(DrawerLeftMenu.ExpandableAccountType.NetworkShare);
                } else if (intent.getBooleanExtra("IS_SP_GROUP_NEEDS_TO_BE_EXPANDED_BUNDLE_KEY", false)) {
                    this.getDrawerView().openMenuOfType(DrawerLeftMenu.ExpandableAccountType.Sharepoint);
                } else {
                    // Default case is for Network share sites and such
                    this.getDrawerView().openMenuOfType(DrawerLeftMenu.ExpandableAccountType.NetworkShare);
                }
            }
            intent.removeExtra("SHOW_MENU_FOR_ACCOUNT_SWITCHING");
        }

        // If service is started we have to dispatch app launch event
        if (insightsService.isRunning()) {
            // Sent on every onResume while the service runs, not only on the first launch.
            insightsService.dispatchAppEvent(InsightsService.InsightAppEvent.INSIGHTS_APP_EVENT_APP_LAUNCH, null);
        }
    }

    /**
     * Invoked on activity's action bar button click.
     *
     * @param view Action bar button view.
     */
    public void onActionBarButtonClick(final View view) {
        // Buttons are matched by identity against the fields filled in by configureActionBar.
        // Clicks arrive with no listener set, or on a view that is none of the five buttons, are
        // ignored.
        if (this.buttonListener != null) {
            ActionBarButtonType buttonType = null;

            if (this.copyButton == view) {
                buttonType = ActionBarButtonType.ACTION_BAR_BTN_COPY;
            } else if (this.createFolderButton == view) {
                buttonType = ActionBarButtonType.ACTION_BAR_BTN_CREATE;
            } else if (this.moveButton == view) {
                buttonType = ActionBarButtonType.ACTION_BAR_BTN_MOVE;
            } else if (this.selectButton == view) {
                buttonType = ActionBarButtonType.ACTION_BAR_BTN_SELECT;
            } else if (this.uploadButton == view) {
                buttonType = ActionBarButtonType.ACTION_BAR_BTN_UPLOAD;
            }

            if (buttonType != null) {
                this.buttonListener.onActionBarButtonClicked(buttonType);
            }
        }
    }

    /**
     * Invoked on activity's OnPause method to perform some common actions.
     * Note that onPause method should be invoked manually after
     * FenbezaActivityHelper is created in code of target activity.
     */
    public void onPause() {
        // Undoes the registrations made in onResume.
        this.syncStateMonitor.removeListener(this.syncListener);
        this.insightsService.removeListener(this);
    }

    /**
     * Collapse current drawer menu.
     */
    public void collapseDrawer() {
        // Runs on the UI thread so it can be called from anywhere; refreshLeftMenuState is passed
        // true each time.
        this.activity.runOnUiThread(() -> {
            if (FenbezaActivityHelper.this.getDrawerView() != null) {
                FenbezaActivityHelper.this.getDrawerView().refreshLeftMenuState(true);
            }
        });
    }

    /**
     * Invoked on activity's ToggleFullscreen method to perform some common actions.
     * Note that ToggleFullscreen method should be invoked manually after
     * FenbezaActivityHelper is created in code of target activity.
     */
    public void toggleFullscreen() {
        // Needs actionBar, which only setupActionBar sets. The second isShowing check reads the
        // new state: hidden bar means low-profile system UI, shown bar means flags cleared to 0.
        if (this.actionBar.isShowing()) {
            this.actionBar.hide();
        } else {
            this.actionBar.show();
        }

        if (this.actionBar.isShowing()) {
            this.activity.getWindow().getDecorView().setSystemUiVisibility(0);
        } else {
            this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    /**
     * Setting up options menu.
     *
     * @param menu Menu to set up.
     */
    public void setupMenu(final Menu menu) {
        // Requires the menu to contain R.id.menu_slide_out with an action view holding
        // countInsight and insightIcon. Both click listeners call the activity's
        // onOptionsItemSelected with the slide-out item, so a tap is handled like selecting that
        // menu entry.
        final MenuItem slideOutMenuItem = menu.findItem(R.id.menu_slide_out);
        View rightSlideMenuView = MenuItemCompat.getActionView(slideOutMenuItem);

        this.insightCountView = (ImageView) rightSlideMenuView.findViewById(R.id.countInsight);

        final ImageButton insightIconButton = (ImageButton) rightSlideMenuView.findViewById(R.id.insightIcon);
        // Runs right after the badge view is found, so the badge reflects the current count as
        // soon as the menu appears.
        this.updateInsightCount();

        rightSlideMenuView.setOnClickListener(v -> FenbezaActivityHelper.this.activity.onOptionsItemSelected(slideOutMenuItem));
        insightIconButton.setOnClickListener(insightIconView -> FenbezaActivityHelper.this.activity.onOptionsItemSelected(slideOutMenuItem));

        // Apply tooltips.
        this.utility.attachTooltip(rightSlideMenuView, this.activity, Utility.ToolTipGravity.GRAVITY_LEFT);
        this.utility.attachTooltip(insightIconButton, this.activity, Utility.ToolTipGravity.GRAVITY_LEFT);
    }

    /**
     * Shows confirmation dialog with the given message.
     *
     * @param message Message to display.
     */
    public void showConfirmMessage(final String message) {
        // A call made while an earlier message is still showing is dropped; the new message does
        // not replace the old one.
        if ((this.messageDialog != null) && this.messageDialog.isShowing()) {
            return;
        }

        final AlertDialog.Builder dialogBuilder = BaseDialog.newBuilderForContext(this.activity);

        dialogBuilder.setMessage(message);

        // Whatever the message says, OK asks the view model to log out when idle; Cancel only
        // dismisses.
        dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> FenbezaActivityHelper.this.viewModel.logoutWhenIdle());
        dialogBuilder.setNegativeButton(R.string.cancel, null);

        // The shown dialog is kept for the duplicate guard above.
        this.messageDialog = dialogBuilder.show();
    }

    /**
     * Does nothing, including leaving the badge, while no drawer has been found. The refresh and
     * badge update run on the UI thread because the callback thread is not assumed.
     */
    @Override
    public void onInsightTypeChanged(final InsightTypes insightType) {
        if (this.drawerView != null) {
            this.activity.runOnUiThread(() -> {
                FenbezaActivityHelper.this.drawerView.refreshInsightMenu();
                FenbezaActivityHelper.this.updateInsightCount();
            });
        }
    }

    /**
     * Set up tool bar title.
     *
     * @param title Title to display.
     */
    public void setTitle(String title) {
        // Posted to the UI thread; before setupActionBar has found titleView the title is dropped.
        // Long titles are cut with an ellipsis at the end.
        this.activity.runOnUiThread(() -> {
            if (FenbezaActivityHelper.this.titleView != null) {
                FenbezaActivityHelper.this.titleView.setText(title);

                FenbezaActivityHelper.this.titleView.setVisibility(View.VISIBLE);
                FenbezaActivityHelper.this.titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
        });
    }

    /**
     * Refresh left drawer menu.
     */
    protected void refreshDrawer() {
        // Asks the drawer to open its menu with a delay, on the UI thread and only when a drawer
        // exists.
        this.activity.runOnUiThread(() -> {
            if (FenbezaActivityHelper.this.getDrawerView() != null) {
                FenbezaActivityHelper.this.getDrawerView().openMenuDelayed();
            }
        });
    }

    /**
     * Ignores null insights and insights with no events. The events are copied before posting, so
     * the dialog works from a snapshot taken now. Exactly one event opens the add-participants
     * dialog with the insight's location; two or more open the meeting picker with the whole
     * insight.
     */
    @Override
    public void onMeetingInsight(final MeetingInsight insight) {
        if (insight == null) return;
        if (insight.getEvents().size() == 0) return;

        final ArrayList insightEvents = new ArrayList<>(insight.getEvents());

        this.activity.runOnUiThread(() -> {
            if (insightEvents.size() == 1) {
                AddParticipantsDialog addParticipantsDialog = new AddParticipantsDialog();
                addParticipantsDialog.setEventsAndLocation(insightEvents, insight.getLocation());
                addParticipantsDialog.showDialog(FenbezaActivityHelper.this.activity);
            } else {
                SelectMeetingDialog smd = new SelectMeetingDialog();
                smd.setInsight(insight);
                smd.showDialog(FenbezaActivityHelper.this.activity);
            }
        });
    }

    /**
     * Attaches touch listeners to view hierarchy.
     *
     * @param v View.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void attachTouchListeners(final View v) {
        // Children are handled before the view itself, recursing through every nested ViewGroup.
        // EditText views get no listener, so touching a text field does not hide the keyboard; the
        // listener returns false, so every other view still receives the touch.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                this.attachTouchListeners(((ViewGroup) v).getChildAt(i));
            }
        }

        if (!(v instanceof EditText)) {
            v.setOnTouchListener((touchedView, event) -> {
                FenbezaActivityHelper.this.hideKeyboard(touchedView);
                return false;
            });
        }
    }

    /**
     * Same behaviour as onInsightTypeChanged: skipped without a drawer, otherwise the drawer's
     * insight menu and the badge are refreshed on the UI thread.
     */
    @Override
    public void onInsightsChanged() {
        if (this.drawerView != null) {
            this.activity.runOnUiThread(() -> {
                FenbezaActivityHelper.this.drawerView.refreshInsightMenu();
                FenbezaActivityHelper.this.updateInsightCount();
            });
        }
    }

    /**
     * Sets up action bar.
     */
    public void setupActionBar(final Boolean showUpEnabled, final Boolean drawerEnabled) {
        // The window theme is applied on every call, but the rest runs only while actionBar is
        // null, so later calls ignore new flag values.
        Utility.applyWindowTheme(this.activity.getWindow(), this.activity);

        if (this.actionBar == null) {
            this.actionBar = this.activity.getSupportActionBar();
            if (this.actionBar == null) {
                // Without an action bar the activity is finished; the flags, drawer and title stay
                // unset.
                Logger.error("FenbezaActivityHelper", "Action Bar not found on activity: " + this.toString());
                this.activity.finish();
                return;
            }

            // Stored before setUpDrawer because it reads both flags.
            this.showUpEnabled = showUpEnabled;
            this.drawerEnabled = drawerEnabled;

            this.setUpDrawer();

            // With up enabled, home acts as an up button. Otherwise the title is hidden and the
            // home icon is shown but not clickable.
            if (showUpEnabled) {
                this.actionBar.setDisplayShowHomeEnabled(true);
                this.actionBar.setHomeButtonEnabled(true);
                this.actionBar.setDisplayHomeAsUpEnabled(true);
            } else {
                this.actionBar.setDisplayShowTitleEnabled(false);
                this.actionBar.setDisplayShowHomeEnabled(true);
                this.actionBar.setHomeButtonEnabled(false);
            }

            // The custom layout supplies the title view read here and the buttons that
            // bindActionBarButtons finds later.
            this.actionBar.setCustomView(R.layout.fenbeza_actionbar_custom_layout);

            final View actionBarView = this.actionBar.getCustomView();

            this.titleView = (TextView) actionBarView.findViewById(R.id.fenbeza_actionbar_title);
            this.actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    /**
     * Invoked when key pressed.
     *
     * @param keyCode Key code.
     * @return true if key was handled.
     */
    public boolean handleKeyCode(final int keyCode) {
        // MENU always reports handled, even without a drawer. BACK is handled only when a drawer
        // exists and either the drawer is enabled or a menu is open; otherwise it falls through to
        // default and returns false, leaving the key to the system.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                if (this.getDrawerView() != null) {
                    this.getDrawerView().openLeftMenu();
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (this.getDrawerView() != null) {
                    if (this.drawerEnabled) {
                        this.getDrawerView().openLeftMenu();
                        return true;
                    } else if (this.getDrawerView().isAnyMenuOpen()) {
                        this.closeDrawer();
                        return true;
                    }
                }
            default:
                return false;
        }
    }

    /**
     * Invoked when key pressed.
     *
     * @param event Key event.
     * @return true if key was handled.
     */
    public boolean handleKeyEvent(final KeyEvent event) {
        // Same back-key rule as handleKeyCode, applied to a full KeyEvent; any other key returns
        // false.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (this.getDrawerView() != null)) {
            if (this.drawerEnabled) {
                this.getDrawerView().openLeftMenu();
                return true;
            } else if (this.getDrawerView().isAnyMenuOpen()) {
                this.closeDrawer();
                return true;
            }
        }

        return false;
    }

    /**
     * Invoked when menu option chose.
     *
     * @param menuItem Menu item selected.
     * @return true if menu item was handled.
     */
    public boolean onMenuItemSelected(final MenuItem menuItem) {
        // Home finishes the activity only when up is disabled. With up enabled it falls through to
        // default, where the drawer decides, and false is returned if there is no drawer.
        final int itemId = menuItem.getItemId();
        switch (itemId) {
            case android.R.id.home:
                if (!this.showUpEnabled) {
                    this.activity.finish();
                    return true;
                }
            default:
                return (this.getDrawerView() != null) && this.getDrawerView().onMenuItemSelected(itemId);
        }
    }

    /**
     * Configures action bar buttons.
     *
     * @param buttonType         Buttons to show on the action bar.
     * @param isVisible          Whether buttons should be visible.
     * @param isRootBreadCrumbOn Whether the create folder button should be shown.
     */
    public void configureActionBar(final ActionBarType buttonType, final boolean isVisible, final boolean isRootBreadCrumbOn) {
        // Hidden buttons use GONE, so they take no space in the bar.
        final int visibility = isVisible ? View.VISIBLE : View.GONE;

        // Buttons are re-read from the custom view on every call, so setupActionBar must have
        // succeeded first.
        this.bindActionBarButtons();

        switch (buttonType) {
            // The create folder button is forced visible here, whatever isVisible says.
            case ACTION_BAR_SELECT_MOVE_COPY_FOLDER: {
                // Move and copy follow isVisible in this case.
                this.moveButton.setVisibility(visibility);
                this.copyButton.setVisibility(visibility);
                this.createFolderButton.setVisibility(View.VISIBLE);
            }
            break;
            case ACTION_BAR_GALLERY: {
                // The gallery case touches only the select button.
                this.selectButton.setVisibility(visibility);
            }
            break;
            case ACTION_BAR_SELECT_UPLOAD_FOLDER_ROOT_LEVEL: {
                // Root level ignores both flags: create folder is always shown and select always
                // hidden.
                this.createFolderButton.setVisibility(View.VISIBLE);
                this.selectButton.setVisibility(View.GONE);
            }
            break;
            case ACTION_BAR_SELECT_UPLOAD_FOLDER: {
                // Create folder follows isRootBreadCrumbOn and select follows isVisible. For
                // example, isVisible false with root true shows create folder and hides select.
                if (isRootBreadCrumbOn) {
                    this.createFolderButton.setVisibility(View.VISIBLE);
                } else {
                    this.createFolderButton.setVisibility(View.GONE);
                }
                this.selectButton.setVisibility(visibility);
            }
            break;
            // Only the upload button is changed here.
            case ACTION_BAR_UPLOAD: {
                this.uploadButton.setVisibility(visibility);
            }
            break;
            // Buttons a case does not touch keep the visibility left by earlier calls.
            default:
                break;
        }
    }

    /**
     * Sets listener for action bar buttons events.
     *
     * @param buttonListener Listener to set up.
     */
    public void setButtonListener(final ActionBarButtonListener buttonListener) {
        // Checked on every click; passing null makes onActionBarButtonClick ignore clicks.
        this.buttonListener = buttonListener;
    }

    /**
     * Handle notification intent.
     *
     * @param intent Intent.
     */
    public void handleNotificationIntent(final Intent intent) {
        // Combines the notification handling of onCreate and onResume for a given intent. It opens
        // the right menu at once when a drawer exists; otherwise the id stays pending for the next
        // onResume.
        if (intent.hasExtra("NOTIFICATION_ID")) {
            this.notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
            intent.removeExtra("NOTIFICATION_ID");

        }
        if (this.getDrawerView() != null) {
            if (this.notificationId != -1) {
                this.getDrawerView().openRightMenu(this.notificationId);
                this.notificationId = -1;
            }
        }
    }

    /**
     * Hides keyboard
     *
     * @param v View which loses focus
     */
    public void hideKeyboard(final View v) {
        // A null view is ignored. The keyboard is hidden using the currently focused view's window
        // token, not v's, and v loses focus only when the input method service is available.
        if (v == null) return;

        InputMethodManager inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputMethodManager != null) {

            if (this.activity.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            v.clearFocus();
        }

    }

    /**
     * Shows keyboard
     */
    public void showKeyboard(final EditText txtUsername) {
        // Show keyboard
        txtUsername.requestFocus();
        // Focus is requested first because the soft keyboard is shown for the view that has focus.
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtUsername, 0);
    }

    /**
     * Show logout confirmation dialog.
     *
     * @param endpoint Endpoint.
     */
    public void showLogoutDialog(final Endpoint endpoint) {
        // Duplicate guard: a request made while the logout dialog is showing is dropped.
        if ((this.logoutDialog != null) && this.logoutDialog.isShowing()) {
            return;
        }

        final AlertDialog.Builder dialogBuilder = BaseDialog.newBuilderForContext(this.activity);

        dialogBuilder.setMessage(R.string.settings_logout_message);

        // The endpoint is captured, and only OK logs it out.
        dialogBuilder.setPositiveButton(R.string.ok, (dialog, which) -> FenbezaActivityHelper.this.viewModel.logoutEndpoint(endpoint));
        dialogBuilder.setNegativeButton(R.string.cancel, null);

        this.logoutDialog = dialogBuilder.show();
    }

    /**
     * Shows delete item confirmation dialog.
     *
     * @param item                  Item to delete.
     * @param deleteType            Delete type.
     * @param folderContentListener Folder content listener.
     * @param deleteRequestListener Delete request listener.
     */
    public void showDeleteConfirmation(
            final VfsItem item,
            final AndroidSynchronizationAction.DeletionType deleteType,
            final FolderContentListener folderContentListener,
            final FenbezaViewModel.DeleteRequestListener deleteRequestListener) {
        // The title comes from resources; the view model builds the message for this item and
        // deletion type.
        final String dialogTitle = this.activity.getString(R.string.delete_title);
        final String dialogMessage = this.viewModel.getDeleteConfirmationMessage(item, deleteType);

        // Nothing is deleted here: the listener receives the item, type and folder listener only
        // after the user confirms.
        final ConfirmationDialog confirmationDialog = ConfirmationDialog.create(ConfirmationDialog.Dialogs.DELETE_ITEM, () -> deleteRequestListener.onDeleteRequested(item, deleteType, folderContentListener));
        confirmationDialog.setTitleAndMessage(dialogTitle, dialogMessage);
        confirmationDialog.showDialog(this.activity);
    }

    /**
     * Finish activities.
     *
     * @param isFinishFolder Whether additional activities should be finished too.
     */
    public void finishActivities(final boolean isFinishFolder) {
        // finishActivity closes any activity this one started for a result with that request code.
        // 1002 is always closed; 667 and 666 only when isFinishFolder is true.
        this.activity.finishActivity(1002);

        if (isFinishFolder) {
            this.activity.finishActivity(667);
            this.activity.finishActivity(666);
        }
    }
}
