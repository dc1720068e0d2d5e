/*
 * Starts the application: onCreate starts crash reporting, builds the dependency graph and injects
 * this instance's fields, then sets up services, work scheduling, listeners and broadcast
 * receivers in a fixed order. Injected fields stay null until the inject call, so every step that
 * uses them comes after it. initializeServices loads endpoints before handing them on, and it
 * compares the stored Android ID with the current one before overwriting it, removing all
 * endpoints when they differ. Wipe and logout listeners are attached before checkLicensePrivateKey
 * runs last, so any wipe it starts reaches every one of them.
 */
package com.fenbeza.android;

import app.core.CoreApplication;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.android.vending.licensing.KeyStoreManager;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;
import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.RemoteWipeLogoutListener;
import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.RolSyncManager;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.jobs.CoroutineWorkerFactory;
import com.fenbeza.android.jobs.JobScheduler;
import com.fenbeza.android.jobs.LogoutJobHandler;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.mdm.MdmInitializer;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.connectivity.ConnectivityReceiver;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.preferences.PreferenceStore;
import com.fenbeza.android.provider.DocProviderUtils;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.receivers.UserPresentReceiver;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.ActionsQueueServiceManager;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.utils.ActivityLifecycleTracker;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.utils.WipeMaker;
import com.fenbeza.android.webapi.ContextGuard;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.inject.Inject;

public class FenbezaApplication extends CoreApplication {
    @Inject
    CacheManager deviceRegistry;
    @Inject
    EndpointManager endpointManager;
    @Inject
    PolicyManager policyManager;
    @Inject
    SynchronizationManager synchronizationManager;
    @Inject
    RolSyncManager endpointSettings;
    @Inject
    PushRegistration pushHelper;
    @Inject
    ActionsQueue actionsQueue;
    @Inject
    DocProviderUtils databaseProvider;
    @Inject
    ActionsQueueServiceManager actionsQueueServiceManager;
    @Inject
    ActionsQueueProcessor syncInitializer;
    @Inject
    InsightNotificationManager securityHelper;
    @Inject
    PasscodeLock activityStack;
    @Inject
    OnlineStateManager connectivityHelper;
    @Inject
    AuthenticationManager authenticationManager;
    @Inject
    LogoutMaker logoutMaker;
    @Inject
    AuthPreferences deviceSettings;
    @Inject
    WipeMaker wipeMaker;
    @Inject
    MdmManager sessionMonitor;
    @Inject
    CoroutineWorkerFactory jobFactory;
    @Inject
    JobScheduler jobScheduler;

    /**
     * Compares the key store with the stored "has_private_key" flag. The flag is set when a key
     * is present; if a key was recorded before and is now missing, the flag is cleared and a wipe is started.
     */
    private void checkLicensePrivateKey() {
        // Check private key is not deleted!
        SharedPreferences prefs = PreferenceStore.getPreferences(this, "app_preferences");
        // The flag defaults to false, so a start with no recorded flag can only set it and never
        // wipes.
        boolean hasPrivateKey = prefs.getBoolean("has_private_key", false);

        KeyStoreManager ksm = new KeyStoreManager();
        boolean hasPrivateKeyNow;
        try {
            ksm.loadKeyStore();
            hasPrivateKeyNow = ksm.hasKey();
        } catch (IOException | GeneralSecurityException e) {
            // A key store that fails to load or read counts as having no key, so with a recorded
            // key it takes the missing-key path below.
            hasPrivateKeyNow = false;
        }

        // When both states agree, present or absent, nothing changes.
        if (hasPrivateKeyNow && !hasPrivateKey) {
            prefs.edit().putBoolean("has_private_key", true).apply();
        } else if (!hasPrivateKeyNow && hasPrivateKey) {
            // The flag is cleared before the wipe, so a later start with the key still absent
            // finds both states false and does not wipe again.
            prefs.edit().putBoolean("has_private_key", false).apply();

            wipeMaker.wipe(410);
        }
    }


    /**
     * Gets the application-wide context.
     *
     * @see Context#getApplicationContext()
     * @deprecated Use the dependency injection instead.
     * @return The application context.
     */
    @Deprecated
    public static Context getAppContext() {
        return DaggerInitializer.getLegacyComponent().getContext();
    }


    private void initializeServices() {
        // Endpoints are loaded first because deviceRegistry.initialize receives getEndpoints() a
        // few steps later.
        endpointManager.loadEndpoints();
        syncInitializer.start();

        securityHelper.init();
        deviceRegistry.initialize(endpointManager.getEndpoints());
        policyManager.migrateLegacyPreferences(this);

        syncInitializer.restoreQueue();
        actionsQueueServiceManager.initialize();

        endpointSettings.addListener(pushHelper);

        // The comparison must come before storeAndroidId overwrites the saved value; on a first
        // run the saved ID is null and nothing is removed.
        if (isAndroidIdChanged(this)) {
            Logger.info("FileHub", "Detected android_id change, removing all endpoints");
            endpointManager.removeAllEndpoints();
        }

        // Stored on every start, so the next start compares against this run's ID.
        storeAndroidId(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Started ahead of dependency setup, so crashes in the rest of onCreate fall under crash
        // reporting.
        AppCenter.start(this, "YOUR_APP_CENTER_SECRET", Crashes.class);

        // The graph must exist before buildComponent().inject(this) fills the @Inject fields;
        // every later step may use them.
        DaggerInitializer.initialize(getApplicationContext());
        ContextGuard.checkContext(this);
        //trigger dependency injection on this instance
        DaggerInitializer.buildComponent().inject(this);

        Utility.verifySignature(this);


        // The identity hash lets log lines from separate application instances be told apart.
        Logger.debug("FileHub", "Application created. Hash:" + System.identityHashCode(this));
        InitializationManager.initialize(this);

        // start and initialize all of the services
        initializeServices();
        // register activity lifecycle callbacks for handling passcode
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(activityStack));
        MdmInitializer.init(this, sessionMonitor);

        databaseProvider.refreshFilePicker();

        // WorkManager is initialized here with the injected worker factory, before
        // scheduleRefreshWork puts work on it; WorkManager.initialize may be called only once per
        // process.
        Configuration.Builder workerFactory = new Configuration.Builder();
        workerFactory.setWorkerFactory(jobFactory);
        WorkManager.initialize(this, workerFactory.build());

        jobScheduler.scheduleRefreshWork();

        // Registered with the policy manager so that passcode policy changes reach the document
        // provider helper.
        DocProviderUtils.PasscodePolicyListener provider_policylistener =
                new DocProviderUtils.PasscodePolicyListener(this, policyManager, databaseProvider);
        policyManager.addListener(provider_policylistener);

        // listen for connectivity changes
        registerReceiver(new ConnectivityReceiver(connectivityHelper),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // One LogoutJobHandler instance listens both for wipes and for logouts from the
        // authentication manager.
        LogoutJobHandler logoutJobHandler = new LogoutJobHandler(jobScheduler, endpointManager);
        RemoteWipeLogoutListener remoteWipeLogoutListener = new RemoteWipeLogoutListener();
        wipeMaker.addListener(logoutJobHandler);
        wipeMaker.addListener(logoutMaker);
        wipeMaker.addListener(remoteWipeLogoutListener);
        authenticationManager.addLogoutListener(logoutJobHandler);

        // listen for the user unlocking the device
        registerReceiver(new UserPresentReceiver(),
                new IntentFilter(Intent.ACTION_USER_PRESENT));

        // Runs last, after the wipe listeners are attached, because it may start a wipe.
        checkLicensePrivateKey();
    }

    private void storeAndroidId(Context context) {
      final String androidId = Settings.Secure.getString(
          context.getContentResolver(), Settings.Secure.ANDROID_ID);
      deviceSettings.setAndroidId(androidId);
    }

    private boolean isAndroidIdChanged(Context context) {
      String androidId = Settings.Secure.getString(
          context.getContentResolver(), Settings.Secure.ANDROID_ID);
      String prevAndroidId = deviceSettings.getAndroidId();
      // A missing saved ID, as on a first run, never counts as a change; a null current ID against
      // a saved one does.
      return prevAndroidId != null && !prevAndroidId.equals(androidId);
    }
}
