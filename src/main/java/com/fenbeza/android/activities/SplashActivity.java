/*
 * The app's entry screen, which decides where a launch goes. onCreate handles signup and connector
 * deep links, then, when the insights service is already running, jumps straight to folder
 * navigation or to a terminate intent; otherwise it shows the splash layout and initializes the
 * application. onResume checks Play services and then calls checkPermissionsAndStart, which may
 * ask for storage permission and finally runs StartupTask. That task starts insights, keeps the
 * splash up for at least one second and hands navigation to AuthRouter before finishing.
 * startupHandled makes the startup path run once per activity instance, even though it can be
 * reached from both onResume and the Play services dialog's cancel.
 */
package com.fenbeza.android.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.fenbeza.android.InitializationManager;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.base.TerminateType;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.auth.AuthRouter;
import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.dialogs.BaseDialog;
import com.fenbeza.android.endpoints.AccessPointType;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.insights.InsightTypes;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.SdkLevel;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import java.util.Date;

import javax.inject.Inject;

public class SplashActivity extends Activity {
    @Inject
    MixPanelManager mixPanelManager;
    @Inject
    AuthenticationManager authenticationManager;
    @Inject
    EndpointManager endpointManager;
    @Inject
    AuthRouter sessionLauncher;
    @Inject
    IntentHelper intentFactory;
    @Inject
    ApiHelper accountUriHelper;
    @Inject
    InsightsService insightsService;
    @Inject
    MdmManager policyManager;
    @Inject
    SdkLevel appSettings;

    /**
     * Request code matched in onRequestPermissionsResult to recognise the storage permission
     * request.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1;
    /**
     * Delay in milliseconds between exiting the process and the alarm that relaunches the app.
     */
    private static final long RESTART_SAVE_TIME_MS = 10L;

    /**
     * -1 means the launch did not come from a notification; any other value is forwarded to the
     * next screen.
     */
    private int notificationId = -1;
    private boolean errorDialogShown = false;
    private boolean startupHandled = false;

    /**
     * Returns a non-success status only when the user can resolve it; any other failure is
     * reported as SUCCESS, so onResume shows no dialog for errors the user cannot fix.
     */
    private int getPlayServicesStatus() {
        final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int status = googleAPI.isGooglePlayServicesAvailable(this);
        if (status != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(status)) {
                return status;
            }
            status = ConnectionResult.SUCCESS;
        }
        return status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DaggerInitializer.buildComponent().inject(this);

        Utility.applyWindowTheme(getWindow(), this);

        final Intent intent = getIntent();

        final Uri data = getIntent().getData();

        // A signup link only adds a thank-you toast; startup then continues normally.
        if (accountUriHelper.isSignupUri(data)) {
            Toast.makeText(this, R.string.thank_you_for_verifying_account, Toast.LENGTH_LONG).show();
        }
        // A connector link needs a valid session and a connector URL; either missing shows a toast
        // and finishes. Otherwise the connector login screen is started and this activity
        // finishes.
        if (accountUriHelper.isFenbezaUri(data)) {
            if (!endpointManager.hasValidSession()) {
                Toast.makeText(this, R.string.custom_uri_is_not_valid, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            final ApiHelper.ConnectorLink connectorLink = accountUriHelper.parseConnectorLink(data);

            if (connectorLink == null || connectorLink.getConnectorUrl() == null) {
                Toast.makeText(this, R.string.custom_uri_is_not_valid, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            String url = connectorLink.getConnectorUrl();
            String accessPoint = connectorLink.getSharePath();

            // The connector URL is made to end with the connector path separator, so the separator
            // is not doubled when already present.
            if (!url.endsWith(VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.ConnectorPath))) {
                url += VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.ConnectorPath);
            }

            final String uriHost = data.getHost();

            // The host "networkshare" selects a network share; any other host is treated as a
            // legacy SharePoint access point.
            AccessPointType accessPointType = uriHost.equals("networkshare") ? AccessPointType.NETWORK_SHARE
                    : AccessPointType.LEGACY_SHAREPOINT;
            final int typeToSave = accessPointType.getValue();

            // Only network share paths get a backslash appended.
            if (accessPoint != null && typeToSave == AccessPointType.NETWORK_SHARE.getValue()) {
                accessPoint = accountUriHelper.appendBackslash(accessPoint);
            }
            startActivity(intentFactory.createConnectorLoginIntent(url, accessPoint, typeToSave, connectorLink.getSupportEmail()));

            finish();
            return;
        }

        if (intent.hasExtra("NOTIFICATION_ID")) {
            notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
        }

        // When the insights service is already running, the splash screen is skipped: a selected
        // endpoint goes directly to folder navigation, and a first endpoint that is logged in and
        // ready goes to the terminate intent. In all other cases setup continues below.
        if (insightsService.isRunning()) {
            if (endpointManager.hasSelectedEndpoint()) {
                Intent homeIntent = new Intent(this, FolderNavigationActivity.class);
                homeIntent.putExtra("EXTRA_LAUNCH_HOME_ON_BACK_PRESSED", true);
                homeIntent.setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (notificationId != -1) {
                    homeIntent.putExtra("NOTIFICATION_ID", notificationId);
                }
                startActivity(homeIntent);
                finish();
                return;
            }

            if (endpointManager.hasEndpoints()) {
                final Endpoint defaultEndpoint = endpointManager.getEndpoints().get(0);

                if (defaultEndpoint.getSession().isLoggedIn() && defaultEndpoint.getSession().isReady()) {
                    // A notification launch clears the stack and brings the notification id along;
                    // a plain launch uses a terminate call reordered to the front.
                    final TerminateType terminateType = (notificationId == -1) ?
                            TerminateType.TYPE_TERMINATE_CALL :
                            TerminateType.TYPE_CLEAR_STACK;

                    final Intent terminateIntent = intentFactory.createTerminateIntent(terminateType, false);
                    if (notificationId != -1) {
                        terminateIntent.putExtra("NOTIFICATION_ID", notificationId);
                        terminateIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    } else {
                        terminateIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }

                    startActivity(terminateIntent);
                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.ac_splash);

        // A second launcher start of the app inside an existing task finishes at once instead of
        // initializing again.
        if (!isTaskRoot()) {
            final Intent mainIntent = getIntent();

            final String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        InitializationManager.initialize(getApplication());
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Granting the storage permission schedules the launch intent with the alarm manager after
        // RESTART_SAVE_TIME_MS and exits the process, so the app starts fresh with the permission.
        // A denial or any other request code just finishes the activity.
        if (requestCode == PERMISSIONS_REQUEST_CODE && grantResults.length != 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Schedules a relaunch of the app and exits the current process
            final PendingIntent intent = PendingIntent.getActivity(
                    this,
                    0,
                    getPackageManager().getLaunchIntentForPackage(getPackageName()),
                    0);
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            manager.set(AlarmManager.RTC, System.currentTimeMillis() + RESTART_SAVE_TIME_MS, intent);
            System.exit(0);
            return;
        }

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The Play services dialog is shown at most once; cancelling it continues startup, and
        // later resumes skip the check.
        if (!errorDialogShown) {
            final int playServicesStatus = getPlayServicesStatus();
            if (playServicesStatus != ConnectionResult.SUCCESS) {
                errorDialogShown = true;
                final Dialog playServicesErrorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, playServicesStatus, 0, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        checkPermissionsAndStart();
                    }
                });
                playServicesErrorDialog.show();
                return;
            }
        }

        checkPermissionsAndStart();
    }

    private void initializeInsights() {
        insightsService.start();
        insightsService.notifyTypeUpdated((InsightTypes) null);
    }

    @SuppressLint("NewApi")
    private void checkPermissionsAndStart() {
        if (startupHandled) {
            return;
        }

        startupHandled = true;

        if (policyManager.isMobileIron()
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            final AlertDialog.Builder alertDialogBuilder = BaseDialog.newBuilderForContext(this);
            alertDialogBuilder.setMessage(R.string.mi_requires_write_permission);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSIONS_REQUEST_CODE);
                }
            });
            alertDialogBuilder.show();
            return;
        }

        new StartupTask().execute();
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @SuppressLint("StaticFieldLeak")
    private class StartupTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Insights startup is timed so the splash stays at least one second: if it takes 300
            // ms, the thread sleeps another 700 ms.
            final Date startTime = new Date();

            initializeInsights();

            final Date endTime = new Date();
            final long diff = endTime.getTime() - startTime.getTime();
            if (diff < 1000) {
                try {
                    Thread.sleep(1000 - diff);
                } catch (InterruptedException e) {
                    finish();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A notification launch passes its id in the bundle and clears the stack; a plain
            // launch passes an empty bundle with a terminate call.
            final Bundle navigationData = new Bundle();

            if (notificationId != -1) {
                navigationData.putInt("NOTIFICATION_ID", notificationId);
                sessionLauncher.navigateOnStart(getApplication(), SplashActivity.this, true, navigationData, TerminateType.TYPE_CLEAR_STACK, false);
            } else {
                sessionLauncher.navigateOnStart(getApplication(), SplashActivity.this, false, navigationData, TerminateType.TYPE_TERMINATE_CALL, false);
            }

            mixPanelManager.identifyTestUser();
            finish();
        }
    }
}
