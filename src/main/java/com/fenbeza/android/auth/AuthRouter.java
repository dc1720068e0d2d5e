/*
 * Decides which screen to open when the app starts or a termination finishes, and starts the
 * session's background work when a session goes ahead. navigateOnStart reads the login state and
 * routes to the termination screen, to the home or terminate screen, or to the login screen;
 * navigateOnTerminate finishes that flow later. Both run checkMdmVersion, which on an unmanaged
 * device with MDM access enabled shows a toast and resets the endpoints. The skipLoginNavigation
 * flag carries over between the calls, so a start from onCreate can suppress the next home launch
 * after termination.
 */
package com.fenbeza.android.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.base.TerminateType;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.login.LoginActivity;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.jobs.JobScheduler;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.provider.DocProviderUtils;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.preferences.VersionPreferences;

@SuppressWarnings("PMD.MoreThanOneLogger")
public class AuthRouter {
    private static final String logTag = "b";
    /**
     * Set from fromOnCreate by navigateOnStart and restartLogin. navigateOnTerminate reads it
     * once: when it is true, the home launch is skipped and the flag is reset to false. It is not
     * read on the path where checkMdmVersion returns true.
     */
    private boolean skipLoginNavigation = false;
    private final Context context;
    private final EndpointManager endpointManager;
    private final PolicyManager mdmPolicy;
    private final JobScheduler jobManager;
    private final MdmManager mdmManager;
    private final ActionsQueueProcessor actionsQueueProcessor;
    private final SynchronizationManager synchronizationManager;
    private final InsightNotificationManager insightNotificationManager;
    private final PushRegistration pushManager;
    private final IntentHelper loginIntentHelper;
    private final FileDeletionScheduler fileDeletionScheduler;
    private final DocProviderUtils docProviderUtils;
    private final AuthSession authSession;

    public AuthRouter (
        Context context,
        PolicyManager mdmPolicy, final JobScheduler jobManager,
        EndpointManager endpointManager,
        MdmManager mdmManager,
        ActionsQueueProcessor actionsQueueProcessor, SynchronizationManager synchronizationManager,
        InsightNotificationManager insightNotificationManager,
        PushRegistration pushManager,
        IntentHelper loginIntentHelper,
        FileDeletionScheduler fileDeletionScheduler,
        DocProviderUtils docProviderUtils,
        AuthSession authSession) {
        this.context = context;
        this.endpointManager = endpointManager;
        this.mdmPolicy = mdmPolicy;
        this.jobManager = jobManager;
        this.mdmManager = mdmManager;
        this.actionsQueueProcessor = actionsQueueProcessor;
        this.synchronizationManager = synchronizationManager;
        this.insightNotificationManager = insightNotificationManager;
        this.pushManager = pushManager;
        this.loginIntentHelper = loginIntentHelper;
        this.fileDeletionScheduler = fileDeletionScheduler;
        this.docProviderUtils = docProviderUtils;
        this.authSession = authSession;
    }

    /**
     * EndpointNotValidException is only logged, so clearSessionState still goes on to refresh the
     * file picker.
     */
    private void launchFileObservation() {
        try {
            fileDeletionScheduler.onReset();
        } catch (EndpointNotValidException exception) {
            Logger.warning(logTag, "Launch observation for all files failed. " + exception.getMessage());
        }
    }

    public void navigateOnStart (
            Application application,
            Activity activity,
            boolean notificationAlreadyPresent,
            Bundle extras,
            TerminateType terminateType,
            boolean fromOnCreate) {
        // Login state is captured before loadEndpoints is called and is not read again afterwards.
        boolean isLoggedIn = endpointManager.isLoggedIn();
        endpointManager.loadEndpoints();
        // A pending termination takes priority over every other route. The terminate screen opens
        // and the MDM check does not run.
        if (isLoggedIn && endpointManager.isTerminationPending()) {
            skipLoginNavigation = fromOnCreate;
            startTerminateActivity(activity, terminateType);
            return;
        }
        // Because of short-circuiting, checkMdmVersion, with its toast and endpoint reset, runs
        // only when the user is logged in. Example: a logged-in user on a managed device gets
        // false from the check, so reSessionRequired is true.
        boolean reSessionRequired = isLoggedIn && !checkMdmVersion();
        boolean isRemembered = authSession.isRemembered();
        // Only a logged-in, unremembered session that passed the MDM check resumes here:
        // background work starts and, unless the call came from onCreate, the home or terminate
        // screen opens. Every other case falls through to the login screen, with isRemembered
        // passed as the token-refresh extra.
        if (reSessionRequired && !authSession.isRemembered()) {
            clearSessionState(application);
            if (!fromOnCreate) {
                startHomeActivity(activity, notificationAlreadyPresent, extras, terminateType);
            }
            return;
        }
        skipLoginNavigation = fromOnCreate;
        startLoginActivity(activity, isRemembered);
    }

    /**
     * Always shows the login screen without the remembered flag, and records fromOnCreate for the
     * next navigateOnTerminate.
     */
    public void restartLogin (Activity activity, boolean fromOnCreate) {
        skipLoginNavigation = fromOnCreate;
        startLoginScreen(activity);
    }

    public void navigateOnTerminate (Application application, Activity activity, TerminateType terminateType) {
        // A true result means the endpoints were just reset, so login opens and no background work
        // starts.
        if (checkMdmVersion()) {
            startLoginScreen(activity);
            return;
        }
        clearSessionState(application);
        if (skipLoginNavigation) {
            skipLoginNavigation = false;
        } else {
            startHomeActivity(activity, false, null, terminateType);
        }
    }

    /**
     * Starts the session's background work in this order: push sessions, the actions queue, sync
     * and notification listeners, refresh jobs, file observation, and the file picker refresh.
     */
    private void clearSessionState (Application application) {
        pushManager.registerSessions();
        actionsQueueProcessor.start();
        synchronizationManager.registerListeners();
        insightNotificationManager.registerListeners();
        jobManager.scheduleRefreshWork();
        launchFileObservation();
        docProviderUtils.refreshFilePicker();
    }

    private void startTerminateActivity (Activity activity, TerminateType terminateType) {
        // setFlags replaces any flags the helper put on the intent, leaving REORDER_TO_FRONT
        // alone.
        activity.startActivity(loginIntentHelper.createFallbackIntent(-1111, terminateType).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
    }

    /**
     * Returns false with no side effects when the device is managed or the policy disables MDM
     * access. Otherwise it shows a long toast, resets the endpoints and returns true.
     */
    private boolean checkMdmVersion () {
        if (mdmManager.isManaged() || !mdmPolicy.isMdmAccessEnabled()) {
            return false;
        }

        Toast.makeText(context, R.string.login_mdm_version_required, Toast.LENGTH_LONG).show();
        endpointManager.resetEndpoints();
        return true;
    }

    public static void startLoginScreen (Context context) {
        startLoginActivity(context, false);
    }

    /**
     * NEW_TASK is added on top of REORDER_TO_FRONT because Android requires it when an activity is
     * started from a non-Activity context, such as the application.
     */
    public static void startLoginActivity (Context context, boolean isRemembered) {
        Intent loginActivityIntent = new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        loginActivityIntent.putExtra("EXTRA_MACHINE_TOKEN_REFRESH", isRemembered);
        loginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(loginActivityIntent);
    }

    /**
     * The home intent is used only when shouldOpenHome is true; otherwise a terminate intent is
     * built. When notificationAlreadyPresent is true, extras must be non-null, and a missing
     * NOTIFICATION_ID is copied as 0, the Bundle default.
     */
    private void startHomeActivity (Activity activity, boolean notificationAlreadyPresent, Bundle extras, TerminateType terminateType) {
        Intent mainActivityIntent;
        if (endpointManager.shouldOpenHome()) {
            mainActivityIntent = loginIntentHelper.createHomeIntent();
        } else {
            mainActivityIntent = loginIntentHelper.createTerminateIntent(terminateType,  false);
        }

        if (VersionPreferences.isSharePointUpdate(activity)) {
            mainActivityIntent.putExtra("IS_NEED_TO_SHOW_TUTORIAL", true);
        }

        if (notificationAlreadyPresent) {
            mainActivityIntent.putExtra("NOTIFICATION_ID", extras.getInt("NOTIFICATION_ID"));
        }
        activity.startActivity(mainActivityIntent);
    }
}
