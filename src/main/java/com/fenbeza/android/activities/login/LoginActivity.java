/*
 * Runs the login screen as a pager of one or two login fragments, with the Fenbeza account page at
 * index 0 and the connector page after it, plus a row of radio buttons that mirrors the current
 * page. onCreate reads the intent extras to choose a Mode, may strip unusable SharePoint extras
 * and show a dialog, then builds the fragments and indicators. The fragments report back through
 * ActivityLoginListener, whose onEndpointSelected picks the next step: a forced passcode setup, a
 * tutorial, or navigation away. Screens launched for a result come back to onActivityResult, which
 * chains the next step by request code and usually ends with navigateOnTerminate and finish. A
 * static weak reference lets each new instance finish the one before it.
 */
package com.fenbeza.android.activities.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.PasscodeActivity;
import com.fenbeza.android.activities.TutorialActivity;
import com.fenbeza.android.activities.base.TerminateType;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.auth.AuthRouter;
import com.fenbeza.android.dialogs.BaseDialog;
import com.fenbeza.android.dialogs.BookmarkRevokedDialog;
import com.fenbeza.android.dialogs.DownloadCancelledDialog;
import com.fenbeza.android.endpoints.AccessPointType;
import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.ManagementType;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.AccountUsagePreferences;
import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.preferences.VersionPreferences;
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.widgets.NonSwipeableViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Points to the most recently created instance. It is weak, so this static field does not keep
     * a destroyed activity alive. onCreate reads it and replaces it, and onDestroy clears it.
     */
    private static WeakReference<LoginActivity> activeInstance;

    /**
     * Intent extra keys
     */
    public static final String EXTRA_ACCESS_POINT_TYPE = "EXTRA_ACCESS_POINT_TYPE";
    public static final String EXTRA_CONNECTOR_GUID = "EXTRA_CONNECTOR_GUID";
    public static final String EXTRA_CONNECTOR_URL = "EXTRA_CONNECTOR_URL";
    public static final String EXTRA_CONNECTOR_LOGIN_ONLY = "EXTRA_CONNECTOR_LOGIN_ONLY";
    public static final String EXTRA_SHOW_NS_PAGE = "EXTRA_SHOW_NS_PAGE";
    public static final String EXTRA_ACCESS_POINT_GUID = "EXTRA_ACCESS_POINT_GUID";
    public static final String EXTRA_ACCESS_POINT_IS_LOCAL_NAME = "EXTRA_ACCESS_POINT_IS_LOCAL_NAME";
    public static final String EXTRA_CONNECTOR_ADMIN_EMAIL = "EXTRA_CONNECTOR_ADMIN_EMAIL";
    public static final String EXTRA_FENBEZA_LOGIN_ONLY = "EXTRA_FENBEZA_LOGIN_ONLY";
    /**
     * Only the presence of this extra is checked. In onBackPressed it turns on the re-login
     * handling that picks a logged-in endpoint.
     */
    public static final String EXTRA_RELOGIN_ENDPOINT_ID = "EXTRA_RELOGIN_ENDPOINT_ID";
    /**
     * Holds an endpoint id. When the extra is absent, reads fall back to -1111, which
     * getTerminateType and onEndpointSelected treat as "no saved stack".
     */
    public static final String EXTRA_ACTIVITY_STACK_IS_SAVED_FOR_ENDPOINT_WITH_ID = "EXTRA_ACTIVITY_STACK_IS_SAVED_FOR_ENDPOINT_WITH_ID";
    public static final String EXTRA_ACCESS_POINT_URL = "EXTRA_ACCESS_POINT_URL";
    /**
     * Boolean extra that is copied into the connector fragment's arguments. It is stripped from
     * the intent when a SharePoint link is redirected in onCreate.
     */
    public static final String IS_CUSTOM_URI_DEFINED = "CUSTOM_URI";

    /**
     * Request codes of the activities started for a result.
     */
    public static final int LOGIN_CODE = 1001;
    /**
     * Started only from onActivityResult after a forced passcode setup. Its result is handled by
     * completeLogin.
     */
    public static final int TUTORIALS_FOR_CONNECTOR = 1002;
    /**
     * A cancelled result for this code finishes the login screen. Any other result is ignored.
     */
    public static final int REQUEST_SETUP_PASSCODE = 9001;
    /**
     * Requested from onEndpointSelected when the passcode policy is Enabled and no passcode
     * exists. RESULT_OK continues the login, and anything else finishes the screen.
     */
    public static final int REQUEST_SETUP_PASSCODE_FORCED = 9002;

    @Inject
    MdmManager loginSettings;

    @Inject
    PasscodeLock intentInterceptor;

    @Inject
    PasscodePreferences passcodeManager;

    @Inject
    PasscodeEnforcer navigationHelper;

    @Inject
    SyncOptionsHolder networkReachability;

    @Inject
    EndpointManager endpointManager;

    @Inject
    PolicyManager policyProvider;

    @Inject
    AuthRouter authLauncher;

    @Inject
    IntentHelper activityIntentBuilder;

    @Inject
    ActivityFinisher activityFinisher;

    /**
     * A single listener instance shared by every fragment that createFragments builds, so all
     * pages report into the same handlers.
     */
    private final ActivityLoginListener loginListener = new ActivityLoginListener();

    private class ActivityLoginListener implements BaseLoginFragment.LoginListener {

        @Override
        public void onEndpointSelected(Endpoint endpoint) {
            // The keyboard is hidden before anything else, even when the endpoint turns out to be
            // null.
            final View focusedView = getCurrentFocus();
            if (focusedView != null) {
                Utility.hideKeyboard(LoginActivity.this, focusedView);
            }
            final BaseLoginFragment fragment = getCurrentFragment();
            // When the chosen endpoint is the one whose activity stack was saved, the screen just
            // finishes and the saved stack shows again. With the extra absent, the -1111 default
            // never equals a real id, so this branch is skipped.
            if (endpoint != null && endpoint.getEndpointId() == getIntent().getIntExtra(EXTRA_ACTIVITY_STACK_IS_SAVED_FOR_ENDPOINT_WITH_ID, -1111)) {
                finish();
                return;
            }
            if (endpoint != null) {
                // An unmanaged device under an Enabled MDM access policy cannot use the endpoint.
                // The user sees a toast and the endpoint is discarded, so nothing is kept current.
                if (!loginSettings.isManaged() && Policy.MdmAccessPolicy.Enabled == policyProvider.getMdmAccessPolicy()) {
                    Toast.makeText(LoginActivity.this, R.string.login_mdm_version_required, Toast.LENGTH_LONG).show();
                    endpointManager.discardCurrentEndpoint();
                } else if (fragment.getMode() == BaseLoginFragment.LoginMode.Fenbeza) {
                    // The first use of the sync account goes through a passcode setup or the
                    // tutorial. Later uses skip straight to navigation and finish with RESULT_OK.
                    if (!AccountUsagePreferences.isSyncAccountUsed(getApplicationContext())) {
                        if (Policy.PasscodeEnforcementPolicy.Enabled == policyProvider.getPasscodeEnforcementPolicy() && !passcodeManager.hasPasscode()) {
                            // The forced passcode result returns to onActivityResult under
                            // REQUEST_SETUP_PASSCODE_FORCED, which then starts the tutorial.
                            startActivityForResult(PasscodeActivity.Companion.createIntent(LoginActivity.this, PasscodeActivity.PasscodeActivityLaunchMode.SetPasscodeForced), REQUEST_SETUP_PASSCODE_FORCED);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
                            // Marks the tutorial as being for a Fenbeza account. Its LOGIN_CODE
                            // result ends the login in onActivityResult.
                            intent.putExtra("IS_FENBEZA_ACCOUNT", true);
                            startActivityForResult(intent, LOGIN_CODE);
                        }
                    } else {
                        LoginActivity.this.authLauncher.navigateOnTerminate(getApplication(), LoginActivity.this, getTerminateType(getIntent()));
                        setResult(RESULT_OK);
                        finish();
                    }
                    // Runs for every Fenbeza branch, including after finish() was called
                    // above.
                    VersionPreferences.setSharePointUpdate(getApplicationContext(), false);
                } else if (fragment.getMode() == BaseLoginFragment.LoginMode.NetworkShare && endpoint.getEndpointType() == Endpoint.EndpointType.ENDPOINT_CONNECTOR) {
                    // The cast holds because the branch checks that the endpoint type is
                    // ENDPOINT_CONNECTOR. Any other mode or type combination falls through and
                    // does nothing.
                    ConnectorEndpoint connectorEndpoint = (ConnectorEndpoint) endpoint;

                    // a null intent means no tutorial is shown for this connector
                    Intent intent = TutorialActivity.getConnectorTutorialIntent(LoginActivity.this, connectorEndpoint);
                    if (intent == null) {
                        authLauncher.navigateOnTerminate(getApplication(), LoginActivity.this, getTerminateType(getIntent()));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        startActivityForResult(intent, LOGIN_CODE);
                    }
                }
            }
        }

        @Override
        public void onLoginAborted() {
        }

        @Override
        public void onLoginError(String error) {
            // A null error shows no toast, but swiping is still re-enabled, undoing the lock that
            // onSignInClicked set.
            if (error != null) {
                showToast(error);
            }
            pager.setIsSwipeAllowed(true);
        }
    }

    /**
     * Resolves the fragment through the adapter's list at the pager's current index. Its result is
     * valid only while the list and the pager's pages stay in step.
     */
    private BaseLoginFragment getCurrentFragment() {
        int currentFragmentIndex = pager.getCurrentItem();

        return (BaseLoginFragment)((FragmentPagerAdapter) pager.getAdapter()).getItem(currentFragmentIndex);
    }

    private void completeLogin() {
        final BaseLoginFragment login = getCurrentFragment();
        // Acts only when the fragment reports a missing listener. It then assumes the current page
        // is a ConnectorLoginFragment. In every other case nothing happens and the screen stays
        // open.
        if (login.isListenerMissing()) {

            final AccessPointType sharePointType = ((ConnectorLoginFragment) login).findScroller();
            // -1111 is the same "no saved endpoint" value used by getTerminateType. The network
            // share flag asks the next screen to expand that group.
            Intent intent = activityIntentBuilder.createFallbackIntent(-1111, getTerminateType(getIntent()));
            if (sharePointType == AccessPointType.NETWORK_SHARE) {
                intent.putExtra("IS_NS_GROUP_NEEDS_TO_BE_EXPANDED_BUNDLE_KEY", true);
            }

            startActivity(intent);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Called on every global layout pass of the custom layout, so each fragment's beginLogin can
     * run many times over the activity's life.
     */
    private void notifyFragmentsLayoutChanged() {
        for (BaseLoginFragment fragment : ((LoginPagerAdapter) pager.getAdapter()).getFragments()) {
            fragment.beginLogin();
        }
    }

    /**
     * Extra absent (-1111) gives TYPE_TERMINATE_CALL, and any stored id gives TYPE_CLEAR_STACK.
     * For example, an intent carrying endpoint id 7 yields TYPE_CLEAR_STACK.
     */
    public static TerminateType getTerminateType(Intent intent) {
        final int endpointId = intent.getIntExtra(LoginActivity.EXTRA_ACTIVITY_STACK_IS_SAVED_FOR_ENDPOINT_WITH_ID, -1111);
        return -1111 == endpointId ? TerminateType.TYPE_TERMINATE_CALL : TerminateType.TYPE_CLEAR_STACK;
    }

    /**
     * The null check covers calls made before onCreate has assigned the pager.
     */
    private void refreshCurrentFragment() {
        if (pager != null) {
            final BaseLoginFragment current = getCurrentFragment();
            current.setupViews();
        }
    }

    /**
     * Starts as BOTH, but onCreate sets it before the fragments are built. Every page-selection
     * and visibility method branches on it.
     */
    private Mode mode = Mode.BOTH;

    private NonSwipeableViewPager pager;

    public Mode getMode() {
        return mode;
    }

    @Override
    public void onBackPressed() {
        View focus = getCurrentFocus();
        Utility.hideKeyboard(this, focus);

        final BaseLoginFragment login = getCurrentFragment();
        // handleBack returning true consumes the press. Otherwise any pending login is reset, and
        // in BOTH mode the user goes back to the Fenbeza page instead of leaving.
        if (login instanceof ConnectorLoginFragment) {
            if (!((ConnectorLoginFragment)login).handleBack()) {
                endpointManager.resetPendingLogin();
                if (mode == Mode.BOTH) {
                    selectFenbezaPage();
                    enableSwipe();
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            endpointManager.resetPendingLogin();
            // This branch runs only for a re-login. The current endpoint is kept and saved when
            // its session is logged in. Otherwise the first logged-in endpoint in the list becomes
            // current without being saved. If none is logged in, the current endpoint is
            // discarded.
            if (getIntent().hasExtra(EXTRA_RELOGIN_ENDPOINT_ID)) {
                boolean isAnyAuthenticated = false;
                List<Endpoint> endpointList = endpointManager.getEndpoints();
                Endpoint selectedEndpoint = endpointManager.getCurrentEndpoint();

                if (selectedEndpoint.getSession().isLoggedIn()) {
                    endpointManager.setCurrentEndpoint(selectedEndpoint.getEndpointId());

                    endpointManager.saveCurrentEndpoint();
                    isAnyAuthenticated = true;
                }
                if (!isAnyAuthenticated)
                    for (Endpoint e : endpointList) {
                        if (e.getSession().isLoggedIn()) {
                            endpointManager.setCurrentEndpoint(e.getEndpointId());
                            isAnyAuthenticated = true;
                            break;
                        }
                    }
                if (isAnyAuthenticated) {
                    authLauncher.navigateOnTerminate(getApplication(), this, getTerminateType(getIntent()));
                } else {
                    endpointManager.discardCurrentEndpoint();
                }
            }

            // For a non-connector page the press is always passed on, whether or not the re-login
            // branch ran.
            super.onBackPressed();
        }
    }

    /**
     * Radio-button ids indexed by page. createIndicators gives button i the id i, so each id
     * equals its page index.
     */
    private List<Integer> indicatorIds;
    private RadioGroup switcher;

    private LoginPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean needShowNsPage = false;

        super.onCreate(savedInstanceState);
        Utility.applyWindowTheme(getWindow(), this);

        setContentView(R.layout.login);
        // Injection has to happen before any of the injected managers are read below.
        DaggerInitializer.buildComponent().inject(this);

        // An earlier instance that is still alive is finished. Only that other instance is
        // finished, never this one.
        if (activeInstance != null) {
            LoginActivity activity = activeInstance.get();
            if (activity != null) {
                if (activity != this) {
                    mode = activity.mode;
                    activity.finish();
                }
            }
        }
        activeInstance = new WeakReference<>(this);

        // The default mode when no extras change it below.
        mode = Mode.FENBEZA_ONLY;
        switcher = (RadioGroup) findViewById(R.id.login_switcher);

        Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            // The SharePoint handling applies only when the type is LEGACY_SHAREPOINT or
            // SHAREPOINT, no connector GUID is given, and the connector URL is non-empty.
            if ((AccessPointType.getType(extras.getInt(EXTRA_ACCESS_POINT_TYPE)) == AccessPointType.LEGACY_SHAREPOINT
                    || AccessPointType.getType(extras.getInt(EXTRA_ACCESS_POINT_TYPE)) == AccessPointType.SHAREPOINT)
                    && extras.getString(EXTRA_CONNECTOR_GUID) == null && !TextUtils.isEmpty(extras.getString(EXTRA_CONNECTOR_URL))) {

                final AlertDialog.Builder dialog = BaseDialog.newBuilderForContext(LoginActivity.this);
                boolean needRedirectToGetSharePoint = false;
                final String connectorUrl = extras.getString(EXTRA_CONNECTOR_URL);
                if (!endpointManager.hasFenbezaAccount()) {
                    // if no fenbeza account - remove login only flag
                    intent.removeExtra(EXTRA_CONNECTOR_LOGIN_ONLY);
                    extras.remove(EXTRA_CONNECTOR_LOGIN_ONLY);
                    needRedirectToGetSharePoint = true;

                    dialog.setTitle(getString(R.string.no_fenbeza_account_title));
                    dialog.setMessage(getString(R.string.no_fenbeza_account_message));
                } else {
                    // With an account present, the redirect happens only when no SharePoint
                    // endpoint of any management type matches the URL.
                    Endpoint e = endpointManager.findEndpoint(connectorUrl, AccessPointType.getSharePointTypes(), ManagementType.getAllTypes());

                    if (e == null) {
                        needRedirectToGetSharePoint = true;
                        dialog.setTitle(getString(R.string.fenbeza_account_not_configured_title));
                        dialog.setMessage(getString(R.string.legacy_connector_error));
                    }
                }

                if (needRedirectToGetSharePoint) {
                    // Stripping these extras makes createFragments skip the prefill, because it
                    // needs the connector URL, access point URL and type to all be present.
                    intent.removeExtra(IS_CUSTOM_URI_DEFINED);
                    intent.removeExtra(EXTRA_ACCESS_POINT_TYPE);
                    intent.removeExtra(EXTRA_CONNECTOR_GUID);
                    intent.removeExtra(EXTRA_CONNECTOR_URL);
                    intent.removeExtra(EXTRA_ACCESS_POINT_URL);
                    intent.removeExtra(EXTRA_CONNECTOR_ADMIN_EMAIL);

                    dialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // Returning true consumes every key, including back, so only the OK button
                    // closes the dialog.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            return true;
                        }
                    });
                    dialog.show();
                }
            }
            needShowNsPage = extras.getBoolean(EXTRA_SHOW_NS_PAGE, false);

            // Precedence: disallowed connector login always wins. After that CONNECTOR_ONLY beats
            // FENBEZA_ONLY_ADD. With no extras the mode stays FENBEZA_ONLY.
            if (!endpointManager.isConnectorLoginAllowed()) {
                mode = Mode.FENBEZA_ONLY;
            } else if (extras.getBoolean(EXTRA_CONNECTOR_LOGIN_ONLY, false)) {
                mode = Mode.CONNECTOR_ONLY;
            } else if (extras.getBoolean(EXTRA_FENBEZA_LOGIN_ONLY, false)) {
                mode = Mode.FENBEZA_ONLY_ADD;
            }
        }

        indicatorIds = new ArrayList<>();
        pager = (NonSwipeableViewPager) findViewById(R.id.pager);
        // Fragment order is fixed: the Fenbeza page is index 0 and the connector page follows
        // it. selectInitialPage and selectFenbezaPage rely on this order.
        ArrayList<BaseLoginFragment> fragments = createFragments(mode, savedInstanceState);
        // The adapter keeps this same list, so onSaveInstanceState and the layout listener see the
        // fragments that were actually built.
        pagerAdapter = new LoginPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new LoginPageChangeListener());
        pager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        
        findViewById(R.id.customlayout).getViewTreeObserver().addOnGlobalLayoutListener(
                this::notifyFragmentsLayoutChanged);

        // In BOTH mode this opens the connector page at index 1. In CONNECTOR_ONLY mode it opens
        // index 0. Other modes keep page 0.
        if (needShowNsPage) {
            selectInitialPage();
        }

        refreshCurrentFragment();
        
        // Exactly two indicators are always created. The indicator for page 1 is checked when the
        // network share page was requested, otherwise the one for page 0.
        createIndicators(2, needShowNsPage ? 1 : 0);

        // Lets the finisher close this screen through its terminate-login action.
        activityFinisher.registerActivity(this, ActivityFinisher.FinishActionType.ACTION_TERMINATE_LOGIN);
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points to this instance, because a newer
        // instance may already have replaced it in its own onCreate.
        if (activeInstance != null && activeInstance.get() == this) {
            activeInstance = null;
        }

        BaseLoginFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) currentFragment.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        View focus = getCurrentFocus();
        Utility.hideKeyboard(this, focus);
        // Background time is recorded only while the passcode lock's session is active.
        if (intentInterceptor.isSessionActive()) {
            intentInterceptor.recordBackgroundTime();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // All fragments' login arguments are merged into one bundle, so on a key clash a later
        // page overwrites an earlier one. createFragments hands this bundle back as fragment
        // arguments.
        for (BaseLoginFragment view : pagerAdapter.getFragments()) {
            outState.putAll(view.getLoginArguments());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case LOGIN_CODE:
                // The result code is not checked: returning from the tutorial always navigates on
                // and finishes with RESULT_OK.
                authLauncher.navigateOnTerminate(getApplication(), this, getTerminateType(getIntent()));
                setResult(RESULT_OK);
                finish();
                break;

            case TUTORIALS_FOR_CONNECTOR:
                completeLogin();
                break;

            case REQUEST_SETUP_PASSCODE:
                if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                }
                break;

            case REQUEST_SETUP_PASSCODE_FORCED:
                if (resultCode == Activity.RESULT_OK) {
                    // After a forced passcode setup, a connector page shows its tutorial when one
                    // exists. Otherwise it completes the login directly.
                    if (getCurrentFragment().getMode() == BaseLoginFragment.LoginMode.NetworkShare) {
                        final ConnectorLoginFragment fragmentWithScroller = (ConnectorLoginFragment) getCurrentFragment();
                        Intent i = TutorialActivity.getTutorialIntent(this, fragmentWithScroller.findScroller());
                        if (i != null) {
                            // The result comes back through completeLogin.
                            startActivityForResult(i, TUTORIALS_FOR_CONNECTOR);
                        } else {
                            completeLogin();
                        }
                    } else if (endpointManager.hasFenbezaAccount() && !AccountUsagePreferences.isSyncAccountUsed(getApplicationContext())) {
                        Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
                        intent.putExtra("IS_FENBEZA_ACCOUNT", true);
                        // The tutorial's result ends the login.
                        startActivityForResult(intent, LOGIN_CODE);
                    }
                } else {
                    finish();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false means the search key never launches search from this screen.
        return false;
    }

    /** The login page's logo (its onClick): its taps are the ones the page's tap sequence counts. */
    public void onLogoClicked(View view) {
        getCurrentFragment().tapSequence.onTap();
    }

    public void onSignInClicked(View view) {
        Utility.hideKeyboard(this, pager);

        // When isMetered returns false, a toast about an unreachable network is shown and the
        // fragment is not submitted.
        if(!networkReachability.isMetered()) {
            Toast toast = Toast.makeText(LoginActivity.this, R.string.unable_to_connect_to_the_server_network_is_unreachable, Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        BaseLoginFragment fragment = getCurrentFragment();
        if (fragment instanceof FenbezaLoginFragment) {
            // The SSO method comes from the clicked view's tag. When isWorkspaceOneOrAfw is true
            // the tag is overridden: "webview" only when getRequireCertAuth is exactly false, and
            // "browser" for null or true.
            String method = (String) view.getTag();
            if (loginSettings.isWorkspaceOneOrAfw()) {
                final Boolean requireCert = loginSettings.getRequireCertAuth();
                method =  requireCert != null && !requireCert ? "webview" : "browser";
            }
            ((FenbezaLoginFragment)fragment).setSsoLoginMethod(method);
        }

        fragment.submit();
        // Swiping stays locked during the login until onLoginError re-enables it.
        pager.setIsSwipeAllowed(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The switcher is visible only in BOTH mode with swiping allowed. Every single-page mode
        // hides it.
        if (mode == Mode.BOTH && pager.isSwipeAllowed()) {
            switcher.setVisibility(View.VISIBLE);
        } else {
            switcher.setVisibility(View.GONE);
        }
        refreshCurrentFragment();

        // Show any alert dialogs requested by intent
        BookmarkRevokedDialog.showIfRequested(this, getIntent());
        DownloadCancelledDialog.showIfExtraRequested(this, getIntent());
        // The passcode is enforced on each start in every mode except BOTH.
        if (mode != Mode.BOTH) {
            navigationHelper.enforcePasscode(this);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Each launched intent is handed to the passcode lock first, but only while its session is
        // active. This covers the tutorial and passcode screens started from this activity.
        if (intentInterceptor.isSessionActive()) {
            intentInterceptor.onNewIntent(intent);
        }

        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intentInterceptor.isSessionActive()) {
            intentInterceptor.onNewIntent(intent);
        }

        super.startActivityForResult(intent, requestCode);
    }

    public void hideSwitcherIfSwipeDisabled() {
        // Used after swiping is locked so the indicators disappear. It does nothing before the
        // pager exists.
        if (pager != null && !pager.isSwipeAllowed()) {
            switcher.setVisibility(View.GONE);
        }
    }

    public void selectInitialPage() {
        if (mode == Mode.BOTH) {
            pager.setCurrentItem(1);
        } else if (mode == Mode.CONNECTOR_ONLY) {
            pager.setCurrentItem(0);
        }
    }

    public void enableSwipe() {
        // The switcher check makes this a no-op until onCreate has run.
        if (switcher != null) {
            pager.setIsSwipeAllowed(true);
        }
    }

    public void selectFenbezaPage() {
        // Index 0 is the Fenbeza page in every mode except CONNECTOR_ONLY, where index 0 is the
        // connector page, so that mode is left out.
        if (mode == Mode.BOTH || mode == Mode.FENBEZA_ONLY || mode == Mode.FENBEZA_ONLY_ADD) {
            pager.setCurrentItem(0);
        }
    }

    public enum Mode {
        /** Login screen only allows Fenbeza accounts */
        FENBEZA_ONLY,
        /** Login screen only allows Fenbeza accounts; set by EXTRA_FENBEZA_LOGIN_ONLY */
        FENBEZA_ONLY_ADD,
        /** Login screen only has connector/AP selection screen */
        CONNECTOR_ONLY,
        /** Login screen presents both Fenbeza and connector */
        BOTH
    }

    public class LoginPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int pageIndex, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pageIndex) {
            int buttonId;
            // A page index of -1 or one past the indicator list maps to -1, which leaves the radio
            // group unchanged.
            if ((pageIndex != -1) && (pageIndex < LoginActivity.this.indicatorIds.size())) {
                buttonId = indicatorIds.get(pageIndex);
            } else {
                buttonId = -1;
            }
            // Checking only when the id differs keeps this listener and SwitcherCheckedListener
            // from re-triggering each other.
            if ((buttonId != -1) && (switcher != null) &&
									 (switcher.getCheckedRadioButtonId() != buttonId)) {
                switcher.check(buttonId);
                refreshCurrentFragment();
            }
        }
  
        @Override
        public void onPageScrollStateChanged(int pageIndex) {
        }
    }

    private class SwitcherCheckedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // The checked radio id is used directly as the page index, relying on createIndicators
            // giving button i the id i.
            if ((checkedId != -1) && (LoginActivity.this.pager != null) && (LoginActivity.this.pager.getCurrentItem() != checkedId)) {
                LoginActivity.this.pager.setCurrentItem(checkedId);
            }
        }
    }

    private void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
    }

    private void createIndicators(int numberOfIndicators, int selectedIndicatorIndex) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the bounds are decoded, so the drawable's size is read without allocating a bitmap.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), com.fenbeza.android.R.drawable.login_pager_active, opts);
        // Each indicator is 1.75 times the active drawable's size. For example, a 10×8 px drawable
        // gives 17×14 px buttons, since 17.5 truncates to 17.
        int height = (int)(opts.outHeight * 1.75);
        int width = (int)(opts.outWidth * 1.75);
        for (int i = 0; i < numberOfIndicators; i++) {
            RadioButton button = new RadioButton(this);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, height);
            button.setLayoutParams(p);

            int padding = (int)getResources().getDimension(com.fenbeza.android.R.dimen.tutorial_indicator_padding);
            button.setPadding(padding, 0, padding, 0);
            button.setButtonDrawable(R.drawable.rb_empty_button);

            button.setBackgroundResource(R.drawable.rb_login_background);

            // The id equals the loop index, and the page listeners depend on that mapping.
            button.setId(i);
            button.setGravity(Gravity.CENTER);
            switcher.addView(button);
            indicatorIds.add(button.getId());
        }
        switcher.setOnCheckedChangeListener(new SwitcherCheckedListener());
        // Checking triggers the listener installed on the line above, which moves the pager to the
        // matching page.
        switcher.check(indicatorIds.get(selectedIndicatorIndex));
    }

    /**
     * Builds the pages in a fixed order, Fenbeza then connector. FENBEZA_ONLY and FENBEZA_ONLY_ADD
     * give one Fenbeza page, CONNECTOR_ONLY gives one connector page, and BOTH gives both.
     */
    private ArrayList<BaseLoginFragment> createFragments(Mode mode, Bundle savedInstanceState) {
        boolean hasFenbeza, hasConnector;
        switch (mode) {
            case FENBEZA_ONLY:
            case FENBEZA_ONLY_ADD:
                hasFenbeza = true;
                hasConnector = false;
                break;
            case CONNECTOR_ONLY:
                hasFenbeza = false;
                hasConnector = true;
                break;
            case BOTH:
                hasFenbeza = true;
                hasConnector = true;
                break;
            default:
                hasFenbeza = hasConnector = false;
                break;
        }

        ArrayList<BaseLoginFragment> fragmentList = new ArrayList<>();
        if (hasFenbeza) {
            final FenbezaLoginFragment fragment = new FenbezaLoginFragment();
            // The Fenbeza page is busy only in FENBEZA_ONLY_ADD, where no connector page
            // exists.
            fragment.setBusy(Mode.FENBEZA_ONLY_ADD == mode && !hasConnector);
            fragment.setListener(loginListener);
            // The Fenbeza page receives the saved bundle itself, which is null on a fresh start.
            fragment.setArguments(savedInstanceState);
            fragmentList.add(fragment);
        }
        if (hasConnector) {
            // The connector page gets a copy of the saved state, plus a prefill from the intent
            // when the connector URL, access point URL and type extras are all present.
            final Bundle args = new Bundle();
            if (savedInstanceState != null)
                args.putAll(savedInstanceState);
            final ConnectorLoginFragment connectorLoginFragment = new ConnectorLoginFragment();
            if (getIntent().hasExtra(LoginActivity.EXTRA_CONNECTOR_URL)
                && getIntent().hasExtra(EXTRA_ACCESS_POINT_URL)
                && getIntent().hasExtra(EXTRA_ACCESS_POINT_TYPE)) {
                args.putBoolean(IS_CUSTOM_URI_DEFINED, getIntent().getBooleanExtra(LoginActivity.IS_CUSTOM_URI_DEFINED, false));
                args.putString(LoginActivity.EXTRA_CONNECTOR_URL, getIntent().getStringExtra(LoginActivity.EXTRA_CONNECTOR_URL));
                if (getIntent().hasExtra(LoginActivity.EXTRA_CONNECTOR_GUID)) {
                    args.putString(LoginActivity.EXTRA_CONNECTOR_GUID, getIntent().getStringExtra(LoginActivity.EXTRA_CONNECTOR_GUID));
                }
                args.putString(LoginActivity.EXTRA_ACCESS_POINT_URL, getIntent().getStringExtra(LoginActivity.EXTRA_ACCESS_POINT_URL));
                if (getIntent().hasExtra(EXTRA_ACCESS_POINT_GUID)) {
                    args.putString(EXTRA_ACCESS_POINT_GUID, getIntent().getStringExtra(EXTRA_ACCESS_POINT_GUID));
                }
                if (getIntent().hasExtra(EXTRA_CONNECTOR_ADMIN_EMAIL)) {
                    args.putString(EXTRA_CONNECTOR_ADMIN_EMAIL, getIntent().getStringExtra(EXTRA_CONNECTOR_ADMIN_EMAIL));
                }
                if (getIntent().hasExtra(LoginActivity.EXTRA_ACCESS_POINT_IS_LOCAL_NAME)) {
                    args.putBoolean(LoginActivity.EXTRA_ACCESS_POINT_IS_LOCAL_NAME, getIntent().getBooleanExtra(LoginActivity.EXTRA_ACCESS_POINT_IS_LOCAL_NAME, false));
                }
                // A missing type would fall back to the DEFAULT access point type. In practice the
                // guard above requires the extra to be present.
                args.putInt(LoginActivity.EXTRA_ACCESS_POINT_TYPE, getIntent().getIntExtra(LoginActivity.EXTRA_ACCESS_POINT_TYPE, AccessPointType.DEFAULT.getValue()));
            }
            connectorLoginFragment.setArguments(args);
            // The connector page is busy only when it is the sole page, that is in CONNECTOR_ONLY
            // mode.
            connectorLoginFragment.setBusy(!hasFenbeza);
            connectorLoginFragment.setListener(loginListener);
            fragmentList.add(connectorLoginFragment);
        }
        return fragmentList;
    }

    /**
     * A pager adapter that serves a fixed list of fragment instances and manages their
     * transactions itself instead of relying on the base class's caching.
     */
    private static class LoginPagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<BaseLoginFragment> fragments;
        private final FragmentManager fragmentManager;

        public LoginPagerAdapter(FragmentManager fm, ArrayList<BaseLoginFragment> fragments) {
            super(fm);
            fragmentManager = fm;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public ArrayList<BaseLoginFragment> getFragments() {
            return fragments;
        }

        public String makeFragmentTag(View view, int position) {
            // Builds tags in the form "android:switcher:<container id>:<item id>". For example,
            // container 5 at position 1 gives "android:switcher:5:1".
            return "android:switcher:" + view.getId() + ":" + getItemId(position);
        }

        public Fragment findExistingFragment(View container, int position) {
            return fragmentManager.findFragmentByTag(makeFragmentTag(container, position));
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            final Fragment fragment = getItem(position);
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            // A fragment already registered under the tag, such as one restored after recreation,
            // is replaced by the list's instance. Otherwise the list's instance is added.
            final Fragment existingFragment = findExistingFragment(container, position);
            if (existingFragment == null) {
                transaction.add(container.getId(), fragment, makeFragmentTag(container, position));
            } else {
                transaction.replace(container.getId(), fragment, makeFragmentTag(container, position));
            }
            // Committing while allowing state loss keeps this from throwing if the state has
            // already been saved.
            transaction.commitAllowingStateLoss();

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Out-of-range positions are ignored. Removing an item also drops it from the list, so
            // later pages shift down one index.
            if (position >= 0 && position < fragments.size()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(fragments.get(position));
                transaction.commit();
                fragments.remove(position);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches the fragment whose root view is that page view.
            return ((Fragment)object).getView() == view;
        }
    }

    /**
     * The network share page is the second page, present only in BOTH mode.
     */
    public void selectNetworkSharePage() {
        if (mode == Mode.BOTH) {
            pager.setCurrentItem(1);
        }
    }
}
