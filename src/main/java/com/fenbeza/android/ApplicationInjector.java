/*
 * Wires FenbezaApplication's dependencies from outside the class. Each public static setter takes
 * the application instance first and stores one typed object in a package-visible field of that
 * instance. The receiving field often has a name unrelated to the injected type, so the
 * type-to-field pairing below is the only map between them. When tracing where a dependency is
 * used, follow the field written by its setter, not the type name. The class holds no state of its
 * own.
 */
package com.fenbeza.android;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.RolSyncManager;
import com.fenbeza.android.jobs.CoroutineWorkerFactory;
import com.fenbeza.android.jobs.JobScheduler;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.provider.DocProviderUtils;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.ActionsQueueServiceManager;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.utils.WipeMaker;

/**
 * Static setters that fill FenbezaApplication's dependency fields, one field each. Each only
 * assigns the given object, with no null check. Calling one again replaces the earlier value. The
 * fields must stay visible to this class, so they cannot be private, and renaming one means
 * changing its setter here. Nothing here orders the calls, so no setter may rely on another field
 * already being set. Until the matching setter has run, a field keeps whatever value the
 * application gave it.
 */
public final class ApplicationInjector {

    /**
     * Writes to connectivityHelper, not to a field named after OnlineStateManager, so code reading
     * connectivityHelper gets exactly the object passed here.
     */
    public static void injectOnlineStateManager(final FenbezaApplication instance, final OnlineStateManager onlineStateManager) {
        instance.connectivityHelper = onlineStateManager;
    }

    /**
     * The PasscodeLock lands in activityStack; the field name does not follow the type, so search
     * for activityStack when tracing lock use.
     */
    public static void injectPasscodeLock(final FenbezaApplication instance, final PasscodeLock passcodeLock) {
        instance.activityStack = passcodeLock;
    }

    public static void injectJobScheduler(final FenbezaApplication instance, final JobScheduler jobScheduler) {
        instance.jobScheduler = jobScheduler;
    }

    public static void injectPolicyManager(final FenbezaApplication instance, final PolicyManager policyManager) {
        instance.policyManager = policyManager;
    }

    /**
     * DocProviderUtils is stored in databaseProvider.
     */
    public static void injectDocProviderUtils(final FenbezaApplication instance, final DocProviderUtils docProviderUtils) {
        instance.databaseProvider = docProviderUtils;
    }

    public static void injectAuthenticationManager(final FenbezaApplication instance, final AuthenticationManager authenticationManager) {
        instance.authenticationManager = authenticationManager;
    }

    public static void injectEndpointManager(final FenbezaApplication instance, final EndpointManager endpointManager) {
        instance.endpointManager = endpointManager;
    }

    public static void injectWipeMaker(final FenbezaApplication instance, final WipeMaker wipeMaker) {
        instance.wipeMaker = wipeMaker;
    }

    /**
     * The ActionsQueueProcessor goes into syncInitializer, a field separate from actionsQueue and
     * actionsQueueServiceManager, which are filled by their own setters below.
     */
    public static void injectActionsQueueProcessor(final FenbezaApplication instance, final ActionsQueueProcessor actionsQueueProcessor) {
        instance.syncInitializer = actionsQueueProcessor;
    }

    public static void injectActionsQueueServiceManager(final FenbezaApplication instance, final ActionsQueueServiceManager actionsQueueServiceManager) {
        instance.actionsQueueServiceManager = actionsQueueServiceManager;
    }

    public static void injectSynchronizationManager(final FenbezaApplication instance, final SynchronizationManager synchronizationManager) {
        instance.synchronizationManager = synchronizationManager;
    }

    /**
     * InsightNotificationManager is stored in securityHelper.
     */
    public static void injectInsightNotificationManager(final FenbezaApplication instance, final InsightNotificationManager insightNotificationManager) {
        instance.securityHelper = insightNotificationManager;
    }

    /**
     * CacheManager is stored in deviceRegistry.
     */
    public static void injectCacheManager(final FenbezaApplication instance, final CacheManager cacheManager) {
        instance.deviceRegistry = cacheManager;
    }

    /**
     * AuthPreferences is stored in deviceSettings.
     */
    public static void injectAuthPreferences(final FenbezaApplication instance, final AuthPreferences authPreferences) {
        instance.deviceSettings = authPreferences;
    }

    /**
     * RolSyncManager is stored in endpointSettings, not in endpointManager, which
     * injectEndpointManager fills with a different object.
     */
    public static void injectRolSyncManager(final FenbezaApplication instance, final RolSyncManager rolSyncManager) {
        instance.endpointSettings = rolSyncManager;
    }

    public static void injectActionsQueue(final FenbezaApplication instance, final ActionsQueue actionsQueue) {
        instance.actionsQueue = actionsQueue;
    }

    /**
     * PushRegistration is stored in pushHelper.
     */
    public static void injectPushRegistration(final FenbezaApplication instance, final PushRegistration pushRegistration) {
        instance.pushHelper = pushRegistration;
    }

    public static void injectLogoutMaker(final FenbezaApplication instance, final LogoutMaker logoutMaker) {
        instance.logoutMaker = logoutMaker;
    }

    /**
     * MdmManager is stored in sessionMonitor.
     */
    public static void injectMdmManager(final FenbezaApplication instance, final MdmManager mdmManager) {
        instance.sessionMonitor = mdmManager;
    }

    /**
     * CoroutineWorkerFactory is stored in jobFactory, a field separate from jobScheduler.
     */
    public static void injectCoroutineWorkerFactory(final FenbezaApplication instance, final CoroutineWorkerFactory coroutineWorkerFactory) {
        instance.jobFactory = coroutineWorkerFactory;
    }
}
