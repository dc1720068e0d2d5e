/*
 * View model for the help section. Every action reports through the attached SettingsView, either
 * by starting an activity or by showing a message or dialog. supportAvailable is fixed at
 * construction from the MDM state and whether a home endpoint exists. openSupport either opens an
 * in-app support screen filled from a connector or token-bearing endpoint, or refreshes an auth
 * token for the home endpoint asynchronously and opens a browser login URL that returns to
 * support. sendLogs exports logs on a background task behind a cancellable progress dialog, then
 * shares the resulting file.
 */
package com.fenbeza.android.widgets.expandable3levellist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.AboutActivity;
import com.fenbeza.android.activities.FeedbackActivity;
import com.fenbeza.android.activities.PanoramaSupportActivity;
import com.fenbeza.android.activities.binding.BaseViewModel;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.tasks.RefreshEndpointTaskFactory;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.dialogs.presenter.LoadingPresenter;
import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.FenbezaEndpoint;
import com.fenbeza.android.log.LogHistory;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.connectivity.OnlineStateManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeSet;

/**
 * The error and loading presenters are supplied per instance by the caller; everything else is
 * injected.
 */
@AutoFactory
public class SupportPresenter extends BaseViewModel<SettingsView> {
    private final Context context;
    private final EndpointManager endpointManager;
    private final MdmManager accountInfo;
    private final OnlineStateManager networkState;
    private final RefreshEndpointTaskFactory authTokenLoader;
    private final GlobalApplicationSettings appSettings;
    private final LogHistory logExporter;
    private final IntentHelper shareIntentBuilder;
    private final LoadingPresenter progressDialog;
    private final ErrorMessagePresenter dialogFactory;
    private boolean supportAvailable;

    /**
     * Package-private, so instances come from SupportPresenterFactory or from code in this
     * package.
     */
    SupportPresenter(ErrorMessagePresenter errorDialogFactory,
                            LoadingPresenter progressDialog,
                            @Provided Context context,
                            @Provided EndpointManager endpointManager,
                            @Provided MdmManager accountInfo,
                            @Provided OnlineStateManager networkState,
                            @Provided RefreshEndpointTaskFactory authTokenLoader,
                            @Provided GlobalApplicationSettings appSettings,
                            @Provided LogHistory logExporter,
                            @Provided IntentHelper shareIntentBuilder) {
        super();
        this.context = context;
        this.endpointManager = endpointManager;
        this.accountInfo = accountInfo;
        this.networkState = networkState;
        this.authTokenLoader = authTokenLoader;
        this.appSettings = appSettings;
        this.logExporter = logExporter;
        this.shareIntentBuilder = shareIntentBuilder;
        this.progressDialog = progressDialog;
        this.dialogFactory = errorDialogFactory;
        // Support is offered to unmanaged accounts or Android for Work accounts, and then only
        // when a home endpoint exists. For example, a managed account that is not for work gives
        // false whatever the endpoints are.
        this.supportAvailable = !accountInfo.isManaged() || accountInfo.isAndroidForWork();
        this.supportAvailable = supportAvailable && endpointManager.hasHomeEndpoint();
    }

    public boolean getSupportAvailable() {
        return supportAvailable;
    }

    public void openAbout() {
        getView().startActivity(new Intent(context, AboutActivity.class));
    }

    public void openSupport() {
        try {
            // The fallback path runs when there is no home endpoint or it is unavailable.
            // Otherwise control goes straight to the home-endpoint flow below.
            if (!endpointManager.hasHomeEndpoint() || !endpointManager.isHomeEndpointAvailable()) {
                EndpointInfo endpointInfo = null;
                // The first connector endpoint wins. Only if there is none is the first
                // EndpointInfo with a non-empty token used.
                for (Endpoint endpoint : endpointManager.getEndpoints()) {
                    if (endpoint.isConnector()) {
                        endpointInfo = ((ConnectorEndpoint) endpoint).getEndpointInfo();
                        break;
                    }
                }

                if (endpointInfo == null) {
                    for (EndpointInfo entry : endpointManager.getEndpointInfos()) {
                        if (entry != null && !TextUtils.isEmpty(entry.getToken())) {
                            endpointInfo = entry;
                            break;
                        }
                    }
                }

                // load support info from available endpoints, as long as available online endpoint
                // is not explicitly specified. E.g. in offline case
                if (null != endpointInfo) {
                    // The description is sent as the user email extra and the token as the admin
                    // email extra. The version extra is added only when present.
                    String userEmail = endpointInfo.getDescription();
                    if (!TextUtils.isEmpty(endpointInfo.getToken())) {
                        final Intent supportIntent = new Intent(context, PanoramaSupportActivity.class);
                        supportIntent.putExtra("EXTRA_ADMIN_EMAIL", endpointInfo.getToken());
                        if (userEmail != null) {
                            supportIntent.putExtra("EXTRA_USER_EMAIL", userEmail);
                        }

                        if (endpointInfo.getVersionName() != null) {
                            supportIntent.putExtra("EXTRA_CONNECTOR_VERSION", endpointInfo.getVersionName());
                        }

                        // The raw TreeSet cast gives putExtra a Serializable. If getSupportIssues
                        // returns another type, the cast throws and the outer catch shows the
                        // error dialog.
                        supportIntent.putExtra("EXTRA_SUPPORT_ISSUE_TYPES", (TreeSet) endpointInfo.getSupportIssues());
                        getView().startActivity(supportIntent);
                    } else {
                        getView().showErrorDialog(0, R.string.account_managed_by_it_department_dialog_message, 0);
                    }
                    // Finding a fallback endpoint always ends the method here. If none was found,
                    // execution continues to the home endpoint even if it is missing or
                    // unavailable, and the check below decides.
                    return;
                }
            }

            // The cast expects the home endpoint to be a FenbezaEndpoint. A missing home endpoint,
            // an invalid token or a logged-out session throws, and the catch below shows the
            // support error dialog.
            FenbezaEndpoint syncEndpoint = (FenbezaEndpoint)endpointManager.getHomeEndpoint();
            if (syncEndpoint == null || !syncEndpoint.getSession().isTokenValid() || !syncEndpoint.getSession().isLoggedIn()) {
                throw new IllegalStateException("There is no valid and logged in Fenbeza home endpoint");
            }

            // Starts the token refresh task; the lambda receives the endpoint and the new token
            // and builds the browser intent.
            authTokenLoader.create(context, syncEndpoint, dialogFactory, (ep, authToken) -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The base URL comes from the app setting, or else from the endpoint's
                // getOwnerEmail value.
                String urlStr = appSettings.getMyUrl();
                if (null == urlStr) {
                    urlStr = ep.getOwnerEmail();
                }
                String ru = null;

                try {
                    Uri uri = Uri.parse(urlStr);
                    // Only the URL path is encoded as ReturnUrl. For example, a base URL whose
                    // path is /app/ encodes to %2Fapp%2F, and appending Support%2F gives
                    // %2Fapp%2FSupport%2F. Every Java platform supports UTF-8, so the handler
                    // exists only to satisfy the checked exception.
                    ru = URLEncoder.encode(uri.getPath(), "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    return;
                }

                // urlStr is used directly as the prefix, so it must end with a slash for
                // Login.aspx to form its own path segment.
                intent.setData(Uri.parse(urlStr + "Login.aspx?AuthToken=" + authToken + "&ReturnUrl=" + ru + "Support%2F&lang=en-US"));
                startIntentOrShowError(intent);
            }).execute();
        } catch (Exception ex) {
            // Catches failures in the synchronous part of openSupport, including the
            // IllegalStateException thrown above.
            getView().showErrorDialog(R.string.settings_support_error_dialog_title,
                    R.string.settings_support_error_dialog_title, android.R.drawable.ic_dialog_alert);
        }
    }

    public void openFeedback() {
        Intent feedbackIntent = new Intent(context, FeedbackActivity.class);
        getView().startActivity(feedbackIntent);
    }

    public void openPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(context.getString(R.string.privacy_policy_url)));
        startIntentOrShowError(intent);
    }

    public void rateApp() {
        // Rating needs a network connection; offline, only a message is shown.
        if (networkState.isOnline()) {
            getView().showRateDialog();
        } else {
            getView().showMessage(R.string.could_not_rate_this_app_in_offline_mode);
        }
    }

    public void sendLogs() {
        AsyncTask<Void, Void, File> task = new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... params) {
                return logExporter.exportLogs(endpointManager, accountInfo);
            }

            @Override
            protected void onPostExecute(File result) {
                // The dialog is hidden first. A null export result is treated as a failure and
                // shows the error dialog instead of the share chooser.
                progressDialog.hide();
                if (result != null) {
                    String subject = context.getResources().getString(R.string.settings_send_log_subject);
                    Intent sendIntent = shareIntentBuilder.createShareChooserIntent(context.getString(R.string.settings_send_log_email), subject, "", context.getResources().getString(R.string.settings_send_log_action_chooser_title), result);
                    getView().startActivity(sendIntent);
                } else {
                    getView().showErrorDialog(R.string.settings_send_log_error_dialog_title,
                            R.string.settings_send_log_error_dialog_message, android.R.drawable.ic_dialog_alert);
                }
            }
        };

        // The cancel listener interrupts the task only while it is RUNNING. A cancelled AsyncTask
        // skips onPostExecute, so neither the share nor the error dialog follows.
        progressDialog.showWithCancel(context.getResources().getString(R.string.settings_send_log_progress_dialog_message), true, (d) -> {
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        });

        // The dialog is shown before the task starts, so onPostExecute always has a visible dialog
        // to hide.
        task.execute();
    }

    private void startIntentOrShowError(Intent intent) {
        // A null result from resolveActivity means no installed app can handle the intent.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            getView().showErrorMessage(R.string.error_browser_not_available);
        } else {
            getView().startActivity(intent);
        }
    }
}
