package com.fenbeza.android.policy;

import android.content.Context;

import com.fenbeza.android.activities.tasks.SwitchSyncpointStorageTypeTaskFactory;
import com.fenbeza.android.endpoints.BookmarkListUpdateContext;
import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.FenbezaEndpoint;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.preferences.PolicyPreferences;
import com.fenbeza.android.preferences.PreferenceStore;
import com.fenbeza.android.preferences.SynchronizationSettings;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.webapi.WebApiResponse;
import com.fenbeza.android.webapi.WebApiTicket;
import com.fenbeza.android.webapi.t.ResponseCallback;
import com.fenbeza.android.webapi.models.SessionBase;
import com.fenbeza.android.webapi.models.connector.ConnectorSupportInfo;
import com.fenbeza.android.webapi.models.syncp.AccessPointInfo;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessProvider;
import com.fenbeza.android.webapi.models.syncp.FenbezaSession;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

/**
 * Policy Manager
 *
 */
public class PolicyManager implements ResponseCallback {
    /**
     * Most getters read the policy stored for the domain named by fenbezaAccessProvider and fall back
     * to a fixed default when none is stored. The passcode, open-in and office document getters
     * let MDM values take precedence over the server policy.
     */
    private final Context context;
    private final SynchronizationSettings synchronizationSettings;
    private final FenbezaAccessProvider fenbezaAccessProvider;
    private final PolicyResolver policyFinder;
    private final EndpointManager endpointManager;
    private final VfsStorageManager vfsSyncManager;
    private final Set<PolicyChangeListener> listeners;
    private final MdmManager mdmManager;
    private final dagger.Lazy<SwitchSyncpointStorageTypeTaskFactory> switchStorageTasks;
    private final dagger.Lazy<SyncConditionManager> syncService;
    /**
     * Holds tickets from the setFlagAsync calls made in updatePolicy. onGetResponse acts only on
     * responses whose context is in this list, and removes that context afterwards.
     */
    private List<WebApiTicket> pendingResponses = new ArrayList<>();

    /**
     * Creates an instance of the Manager
     */
    public PolicyManager(
            Context context,
            EndpointManager endpointManager,
            VfsStorageManager vfsSyncManager,
            MdmManager mdmManager,
            dagger.Lazy<SwitchSyncpointStorageTypeTaskFactory> switchStorageTasks,
            dagger.Lazy<SyncConditionManager> syncService,
            SynchronizationSettings synchronizationSettings,
            FenbezaAccessProvider fenbezaAccessProvider,
            PolicyResolver policyFinder) {
        this.context = context;
        this.endpointManager = endpointManager;
        this.vfsSyncManager = vfsSyncManager;
        this.mdmManager = mdmManager;
        this.fenbezaAccessProvider = fenbezaAccessProvider;
        this.switchStorageTasks = switchStorageTasks;
        this.syncService = syncService;
        this.synchronizationSettings = synchronizationSettings;
        this.policyFinder = policyFinder;
        // Listeners are held weakly, so a listener with no other strong reference can vanish
        // without removeListener. Callers must keep their own reference. Adding an equal listener
        // twice returns false.
        this.listeners = Collections.newSetFromMap(new WeakHashMap<>());
    }

    /**
     * Adds policy change listener
     *
     * @param listener The change listener
     * @return {@code true} if the listener has been added, {@code false} otherwise
     */
    public boolean addListener(PolicyChangeListener listener) {
        return listeners.add(listener);
    }

    /**
     * Removes policy change listener
     *
     * @param listener The change listener
     * @return {@code true} if the listener has been removed, {@code false} otherwise
     */
    public boolean removeListener(PolicyChangeListener listener) {
        return listeners.remove(listener);
    }

    /**
     * The policy setting for the day of month when the mobile sync limits are reset
     *
     * @return int
     */
    public int getMobileSyncLimitBillingCycleResetDay() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        // Reset day defaults to 1 when no policy is stored. updatePolicy uses the same default
        // when there is no previous policy to compare against.
        return policy == null ? 1 : policy.getMobileSyncLimitBillingCycleResetDay();
    }

    /**
     * The policy setting for mobile sync limits policy
     * <p/>
     * See {@link Policy.MobileSyncLimitsPolicy} for possible values
     *
     * @return {@link Policy.MobileSyncLimitsPolicy}
     */
    public Policy.MobileSyncLimitsPolicy getMobileSyncLimitsPolicy() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        return policy == null ? Policy.MobileSyncLimitsPolicy.None : policy.getMobileSyncLimitsPolicy();
    }

    /**
     * The policy setting for mobile sync policy
     * <p/>
     * See {@link Policy.MobileSyncPolicy} for possible values
     *
     * @return {@link Policy.MobileSyncPolicy}
     */
    public Policy.MobileSyncPolicy getMobileSyncPolicy() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        // Only a business user of a Fenbeza session gets the server's mobile sync policy. No
        // policy, no active endpoint, a non-Fenbeza session or missing user info all yield
        // Always.
        if (policy != null) {
            Endpoint endpoint = endpointManager.getActiveEndpoint();
            if (endpoint != null) {
                SessionBase session = endpoint.getSession().getAuthInfo();
                if (session instanceof FenbezaSession) {
                    FenbezaSession syncpSession = (FenbezaSession) session;
                    if (syncpSession.getUserInfo() != null) {
                        return syncpSession.getUserInfo().isBusinessUser() ? policy.getMobileSyncPolicy() : Policy.MobileSyncPolicy.Always;
                    }
                }
            }
        }

        return Policy.MobileSyncPolicy.Always;
    }

    /**
     * The policy setting for mobile sync limit amount (in bytes)
     *
     * @return long
     */
    public long getMobileSyncLimitAmount() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        // The default limit is 1073741824 bytes = 1024 x 1024 x 1024, i.e. 1 GiB; updatePolicy
        // uses the same default.
        return policy == null ? 1073741824L : policy.getMobileSyncLimitAmount();
    }

    /**
     * The policy setting for mobile unencrypted sync policy
     * <p/>
     * See {@link Policy.MobileUnencryptedSyncPolicy} for possible values
     *
     * @return {@link Policy.MobileUnencryptedSyncPolicy}
     */
    public Policy.MobileUnencryptedSyncPolicy getMobileUnencryptedSyncPolicy() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        return policy == null ? Policy.MobileUnencryptedSyncPolicy.Enabled : policy.getMobileUnencryptedSyncPolicy();
    }

    /**
     * The policy setting for network share connector
     * <p/>
     * See {@link Policy.NetworkShareConnectorPolicy} for possible values
     *
     * @return {@link Policy.NetworkShareConnectorPolicy}
     */
    public Policy.NetworkShareConnectorPolicy getNetworkShareConnectorPolicy() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        return policy == null ? Policy.NetworkShareConnectorPolicy.Unknown : policy.getNetworkShareConnectorPolicy();
    }

    /**
     * The policy setting for password enforcement on app start
     * <p/>
     * See {@link Policy.PasscodeEnforcementPolicy} for possible values
     *
     * @return {@link Policy.PasscodeEnforcementPolicy}
     */
    public Policy.PasscodeEnforcementPolicy getPasscodeEnforcementPolicy() {
        // Precedence: isAirWatch() true always disables, then an explicit MDM flag, then the
        // server policy, then Disabled.
        if (mdmManager.isAirWatch()) {
            return Policy.PasscodeEnforcementPolicy.Disabled;
        }
        if (mdmManager.getPasscodeEnforcementPolicy() != null) {
            return mdmManager.getPasscodeEnforcementPolicy() ? Policy.PasscodeEnforcementPolicy.Enabled : Policy.PasscodeEnforcementPolicy.Disabled;
        }
        // Unlike most getters here, this resolves over the whole policy map through policyFinder
        // instead of reading only the fenbezaAccessProvider domain.
        Policy.PasscodeEnforcementPolicy policy = this.policyFinder.resolve(endpointManager.getPolicyMap(), Policy::getPasscodeEnforcementPolicy);
        return policy == null ? Policy.PasscodeEnforcementPolicy.Disabled : policy;
    }

    /**
     * The policy setting for password enforcement after failed unlock attempts
     * <p/>
     * See {@link Policy.PasscodeFailurePolicy} for the status and the failures limit
     *
     * @return {@link Policy.PasscodeFailurePolicy}
     */
    public Policy.PasscodeFailurePolicy getPasscodeFailurePolicy() {
        Policy.PasscodeFailurePolicy policy = this.policyFinder.resolve(endpointManager.getPolicyMap(), Policy::getPasscodeFailurePolicy);
        if (policy == null) {
            // With no resolved policy, failure handling defaults to Enabled with a limit of 10
            // attempts.
            policy = new Policy.PasscodeFailurePolicy(Policy.PasscodeFailurePolicy.PasscodeFailurePolicyStatus.Enabled, 10);
        }
        Boolean codeValue = mdmManager.getPasscodeFailurePolicy();
        Integer failuresValue = mdmManager.getPasscodeAllowedAttempts();

        // Status and limit are overridden independently, so the result may mix an MDM status with
        // the server limit, or the reverse.
        Policy.PasscodeFailurePolicy.PasscodeFailurePolicyStatus status = codeValue == null ? policy.getPolicyStatus() :
                codeValue ? Policy.PasscodeFailurePolicy.PasscodeFailurePolicyStatus.Enabled : Policy.PasscodeFailurePolicy.PasscodeFailurePolicyStatus.Disabled;
        // An MDM limit counts only when positive: an MDM value of 0 or -1 with a policy limit of
        // 10 gives 10.
        int failures = failuresValue == null || failuresValue <= 0 ? policy.getFailuresLimit() : failuresValue;

        return new Policy.PasscodeFailurePolicy(status, failures);
    }

    /**
     * The policy setting for the password timeouts
     * <p/>
     * See {@link Policy.PasscodeTimeoutPolicy} for the status and the validity time
     *
     * @return {@link Policy.PasscodeTimeoutPolicy}
     */
    public Policy.PasscodeTimeoutPolicy getPasscodeTimeoutPolicy() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        // With no policy, the base is Unknown with a validity time of 0, which the MDM values
        // below can still override.
        Policy.PasscodeTimeoutPolicy policyStatus = policy == null
                ? new Policy.PasscodeTimeoutPolicy(Policy.PasscodeTimeoutPolicy.PasscodeTimeoutPolicyStatus.Unknown, 0)
                : policy.getPasscodeTimeoutPolicy();

        Boolean codeValue = mdmManager.getPasscodeTimeoutPolicy();
        Integer timeoutValue = mdmManager.getPasscodeTimeoutMinutes();

        Policy.PasscodeTimeoutPolicy.PasscodeTimeoutPolicyStatus status = codeValue == null ? policyStatus.getPolicyStatus() :
                codeValue ? Policy.PasscodeTimeoutPolicy.PasscodeTimeoutPolicyStatus.Enabled : Policy.PasscodeTimeoutPolicy.PasscodeTimeoutPolicyStatus.Disabled;
        // As with the failure limit, a null or non-positive MDM timeout keeps the policy's
        // validity time.
        int timeout = timeoutValue == null || timeoutValue <= 0 ? policyStatus.getValidityTime() : timeoutValue;

        return new Policy.PasscodeTimeoutPolicy(status, timeout);
    }

    /**
     * The policy setting for the share link expiration
     * <p/>
     * See {@link Policy.ShareLinkExpirationPolicy} for possible values
     *
     * @return {@link Policy.ShareLinkExpirationPolicy}
     */
    public Policy.ShareLinkExpirationPolicy getShareLinkExpirationPolicy() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        return policy == null ? Policy.ShareLinkExpirationPolicy.Unknown : policy.getShareLinkExpirationPolicy();
    }

    /**
     * The policy setting for when share link expires in days
     *
     * @return int
     */
    public int getShareLinkExpireInDays() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        return policy == null ? PolicyPreferences.defaultShareLinkExpireInDays : policy.getShareLinkExpireInDays();
    }

    /**
     * The policy setting for geo location sharing
     * <p/>
     * See {@link Policy.ShareLinkGeoLocationPolicy} for possible values
     *
     * @return {@link Policy.ShareLinkGeoLocationPolicy}
     */
    public Policy.ShareLinkGeoLocationPolicy getShareLinkGeoLocationPolicy() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        return policy == null ? Policy.ShareLinkGeoLocationPolicy.Unknown : policy.getSharedLinkGeoLocationPolicy();
    }

    /**
     * The policy setting for minimal share link password length
     *
     * @return int
     */
    public int getShareLinkMinPasswordLength() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        return policy == null ? PolicyPreferences.defaultMinShareLinkPasswordLength : policy.getShareLinkMinPasswordLength();
    }

    /**
     * Callback for tickets completion
     *
     * @param webApiResponse Ticket being completed
     */
    @Override
    public void onGetResponse(WebApiResponse<?> webApiResponse) {
        // Only responses to tickets issued by updatePolicy are handled. Account responses
        // requested below also arrive here and are ignored unless their context is still pending.
        if (webApiResponse != null && webApiResponse.getContext() != null && pendingResponses.contains(webApiResponse.getContext())) {
            try {
                // getOrThrow rethrows a failed request, so notifications are refreshed and limits
                // disabled only on success. Exceptions other than the two caught propagate, though
                // the finally block still runs.
                webApiResponse.getOrThrow();
                InsightNotificationManager.getInstance().refreshInsights();

                syncService.get().setLimitsEnabled(false);
            } catch (ConnectException | HttpResponseException e) {
                Logger.error("PolicyManager", "Unable to connect Fenbeza server to turn off notifications.");
            } finally {
                // The ticket is dropped whether or not the request succeeded, and every endpoint's
                // account is refreshed either way.
                pendingResponses.remove(webApiResponse.getContext());
                for (Endpoint endpoint : endpointManager.getEndpoints()) {
                    endpoint.getSession().refreshAuthInfo();
                }
            }
        }
    }

    /**
     * The policy setting for minimal share link password complexity
     * <p/>
     * See {@link Policy.ShareLinkPasswordComplexityPolicy} for possible values
     *
     * @return {@link Policy.ShareLinkPasswordComplexityPolicy}
     */
    public Policy.ShareLinkPasswordComplexityPolicy getShareLinkPasswordComplexityPolicy() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        return policy == null ? Policy.ShareLinkPasswordComplexityPolicy.Unknown : policy.getShareLinkPasswordComplexityPolicy();
    }

    /**
     * The policy setting for password protection of share links
     * <p/>
     * See {@link Policy.ShareLinkPasswordProtectedPolicy}
     *
     * @return {@link Policy.ShareLinkPasswordProtectedPolicy}
     */
    public Policy.ShareLinkPasswordProtectedPolicy getShareLinkPasswordProtectedPolicy() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        return policy == null ? Policy.ShareLinkPasswordProtectedPolicy.Unknown : policy.getShareLinkPasswordProtectedPolicy();
    }

    /**
     * The policy setting for share links
     * <p/>
     * See {@link Policy.ShareLinkPolicy} for possible values
     *
     * @return {@link Policy.ShareLinkPolicy}
     */
    public Policy.ShareLinkPolicy getShareLinkPolicy() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        return policy == null ? Policy.ShareLinkPolicy.Unknown : policy.getShareLinkPolicy();
    }

    /**
     * The policy setting for SharePoint connectors
     * <p/>
     * See {@link Policy.SharePointConnectorPolicy} for possible values
     *
     * @return {@link Policy.SharePointConnectorPolicy}
     */
    public Policy.SharePointConnectorPolicy getSharePointConnectorPolicy() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        return policy == null ? Policy.SharePointConnectorPolicy.Unknown : policy.getSharePointConnectorPolicy();
    }

    /**
     * The policy setting for shared folders
     * <p/>
     * See {@link Policy.SharedFolderPolicy} for possible values
     *
     * @return {@link Policy.SharedFolderPolicy}
     */
    public Policy.SharedFolderPolicy getSharedFolderPolicy() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        return policy == null ? Policy.SharedFolderPolicy.Unknown : policy.getSharedFolderPolicy();
    }

    /**
     * Gets the users visibility policy status
     * <p/>
     * see {@link Policy.UsersVisibilityPolicy} for possible values
     *
     * @return {@link Policy.UsersVisibilityPolicy}
     */
    public Policy.UsersVisibilityPolicy getUsersVisibilityPolicy() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        return policy == null ? Policy.UsersVisibilityPolicy.Allowed : policy.getUsersVisibilityPolicy();
    }

    /**
     * Gets the flag indicating whether MDM access is enabled by corporate
     *
     * @return {@code bool}
     */
    public boolean isMdmAccessEnabled() {
        // Goes through getMdmAccessPolicy, so a missing policy reads as Disabled and this returns
        // false.
        return Policy.MdmAccessPolicy.Enabled == this.getMdmAccessPolicy();
    }

    /**
     * Flag indicating whether synchronization engine is active
     *
     * @return {@code bool}
     */
    @SuppressWarnings("unused")
    public boolean isSyncActive() {
        return endpointManager.hasLoggedInFenbezaEndpoint();
    }

    /**
     * Gets the flag indicating whether search is enabled by the server
     * @return {@code bool}
     */
    public boolean isSearchEnabled() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        // Returns false when either the policy or its search settings are missing.
        return policy != null && policy.getSearchSettings() != null && policy.getSearchSettings().getUiEnabled();
    }

    /**
     * Updates the policy source with a latest policy snapshot
     *
     * @param syncpDomain   Syncpoint domain
     * @param update        The new value for the policy
     */
    public synchronized void updatePolicy(String syncpDomain, Policy update) {
        // A null update changes nothing: nothing is stored, endpoint info is not updated and no
        // listener is called.
        if(update == null) {
            return;
        }
        // This must be read before setPolicy below overwrites it.
        Policy current = endpointManager.getPolicy(syncpDomain);

        // A missing previous policy always counts as a change, since equals(null) is false.
        boolean isChanged = !update.equals(current);

        // The context is built even for an unchanged policy, but listeners receive it only when
        // the policy changed. The flag is true when the domain matches the fenbezaAccessProvider name,
        // ignoring case.
        BookmarkListUpdateContext updateContext = endpointManager.buildUpdateContext(update.getSharePointConnectors(), fenbezaAccessProvider.getName().equalsIgnoreCase(syncpDomain));

        // Extract connector support information
        EndpointInfo endpoint = endpointManager.getEndpointInfo(syncpDomain);
        // Runs on every non-null update, changed or not, and needs getConnectorSupportInfo() to be
        // non-null. migrateLegacyPreferences sets one with a null name and an empty issue set
        // before calling here.
        if (endpoint != null) {
            endpoint.setToken(update.getConnectorSupportInfo().getConnectorName());
            endpoint.addSupportIssues(update.getConnectorSupportInfo().getIssueTypes());
            endpointManager.updateEndpointInfo(endpoint);
        }

        if (isChanged) {
            // Stored first because the getters below read the policy of the fenbezaAccessProvider
            // domain. They see this update only when syncpDomain is that domain; for any other
            // domain they compare the old values of syncpDomain against the active domain's stored
            // policy.
            endpointManager.setPolicy(syncpDomain, update);

            // Compare against the policy that was stored before this update
            Policy.MobileSyncPolicy mobileSyncPolicy;
            Policy.MobileUnencryptedSyncPolicy unencryptedSyncPolicy;
            Policy.MobileSyncLimitsPolicy syncLimitsPolicy;
            // These defaults match the getters' fallbacks. With no previous policy, the enums
            // below stay null, so any non-null new value differs from them.
            long syncTransferLimit = 1073741824L;
            int limitResetDay = 1;

            if (current != null) {
                mobileSyncPolicy = current.getMobileSyncPolicy();
                syncLimitsPolicy = current.getMobileSyncLimitsPolicy();
                syncTransferLimit = current.getMobileSyncLimitAmount();
                limitResetDay = current.getMobileSyncLimitBillingCycleResetDay();
                unencryptedSyncPolicy = current.getMobileUnencryptedSyncPolicy();
            } else {
                mobileSyncPolicy = null;
                syncLimitsPolicy = null;
                unencryptedSyncPolicy = null;
            }

            // Limits are pushed only when one of the three values changed and the new policy is
            // Enforce. Moving away from Enforce makes no call here.
            if (getMobileSyncLimitsPolicy() != syncLimitsPolicy ||
                    getMobileSyncLimitAmount() != syncTransferLimit ||
                    getMobileSyncLimitBillingCycleResetDay() != limitResetDay) {

                if (getMobileSyncLimitsPolicy() == Policy.MobileSyncLimitsPolicy.Enforce) {
                    syncService.get().setSyncLimits(
                            getMobileSyncLimitAmount(),
                            getMobileSyncLimitBillingCycleResetDay(),
                            true);
                }
            }

            // With no previous policy, this runs whenever the new value is non-null.
            if (getMobileSyncPolicy() != mobileSyncPolicy) {
                if (getMobileSyncPolicy() == Policy.MobileSyncPolicy.Disabled) {
                    syncService.get().setMobileSyncAllowed(false);
                    // Every endpoint must be a FenbezaEndpoint here, because the cast throws
                    // otherwise. Only shared endpoints get setFlagAsync(false), and each ticket is
                    // recorded so onGetResponse can match the response.
                    for (Endpoint activeEndpoint : endpointManager.getEndpoints()) {
                        if (!((FenbezaEndpoint) activeEndpoint).isShared()) {
                            continue;
                        }
                        Session session = activeEndpoint.getSession();
                        this.pendingResponses.add(session.setFlagAsync(false, session));
                        session.addListener(this);
                    }
                } else if (getMobileSyncPolicy() == Policy.MobileSyncPolicy.Always || getMobileSyncPolicy() == Policy.MobileSyncPolicy.ExceptRoaming) {
                    // Do nothing
                } else {
                    // Set the synchronization condition of all syncpoints to WifiOnly
                    try {
                        for (Endpoint activeEndpoint : endpointManager.getEndpoints()) {
                            vfsSyncManager.countByCondition(activeEndpoint.getEndpointId(), VfsItemSynchronizationSettings.SynchronizationCondition.WifiOnly);
                        }
                    } catch (EndpointNotValidException e) {
                        // One invalid endpoint ends the loop for the remaining endpoints, but the
                        // default condition below is still set.
                        Logger.errorException("PolicyManager", "Update synchronization condition failed. " + e.getMessage(), e);
                    }

                    synchronizationSettings.setDefaultCondition(VfsItemSynchronizationSettings.SynchronizationCondition.WifiOnly);
                }
            }
            if (getMobileUnencryptedSyncPolicy() != unencryptedSyncPolicy) {
                // Only a change to Disabled acts: each NotEncrypted access point of every endpoint
                // gets a task switching it to Encrypted. A failure for one access point is logged,
                // and the others still get their tasks.
                if (getMobileUnencryptedSyncPolicy() == Policy.MobileUnencryptedSyncPolicy.Disabled) {

                    for (Endpoint activeEndpoint : endpointManager.getEndpoints()) {
                        for (VfsAccessPoint syncPoint : activeEndpoint.getFileSystem().getAccessPointsForSession(activeEndpoint.getSession())) {
                            if (syncPoint.getStorageType() != VfsAccessPoint.StorageType.NotEncrypted) {
                                continue;
                            }

                            try {
                                switchStorageTasks.get()
                                        .create(
                                                context,
                                                activeEndpoint,
                                                syncPoint.getAccessPointId(),
                                                VfsAccessPoint.StorageType.NotEncrypted,
                                                VfsAccessPoint.StorageType.Encrypted,
                                                null)
                                        .switchStorageType();
                            } catch (EndpointNotValidException e) {
                                Logger.errorException("PolicyManager", "Switch syncpoint storage task failed. " + e.getMessage(), e);
                            }
                        }
                    }
                }
            }

            // Listeners hear only of real changes, and only after the stored policy and the side
            // effects above are in place.
            notifyListeners(syncpDomain, updateContext);
        }
    }

    /**
     * Gets the open in data policy (Open By, Save As, etc)
     *
     * @param syncpDomain Syncpoint domain associated with the policy
     * @return {@link Policy.OpenInPolicy}
     */
    public Policy.OpenInPolicy getOpenInPolicy(String syncpDomain) {

        // Precedence: isAirWatch() true, then an explicit MDM false, then the policy of the given
        // domain. An MDM true does not force Enabled; it falls through to the policy.
        if (mdmManager.isAirWatch()) {
            return Policy.OpenInPolicy.Disabled;
        }

        if (mdmManager.getFenbezaOpenInPolicy() != null && !mdmManager.getFenbezaOpenInPolicy()) {
            return Policy.OpenInPolicy.Disabled;
        }
        Policy policy = endpointManager.getPolicy(syncpDomain);
        return policy == null ? Policy.OpenInPolicy.Disabled : policy.getOpenInPolicy();
    }


    /**
     * Gets the user policy on mobile office documents
     *
     * @return {@link Policy.MobileOfficeDocumentsPolicy }
     */
    public Policy.MobileOfficeDocumentsPolicy getMobileOfficeDocumentsPolicy() {
        Policy.MobileOfficeDocumentsPolicy officeDocumentsPolicy = mdmManager.getMobileOfficeDocumentsPolicy();
        // An MDM value other than Unknown wins over the server policy.
        if (officeDocumentsPolicy != Policy.MobileOfficeDocumentsPolicy.Unknown) {
            return officeDocumentsPolicy;
        }
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        if (policy == null) {
            return Policy.MobileOfficeDocumentsPolicy.SelectedByUser;
        }

        // With WOPI enabled and no usable office setting, the user chooses. Otherwise the server
        // value is returned as is, Unknown or null included.
        if(policy.getWopiPolicy() == Policy.WopiPolicy.Enabled &&
                (policy.getMobileOfficeDocumentsPolicy() == null ||
                policy.getMobileOfficeDocumentsPolicy() == Policy.MobileOfficeDocumentsPolicy.Unknown)) {
            return Policy.MobileOfficeDocumentsPolicy.SelectedByUser;
        }

        return policy.getMobileOfficeDocumentsPolicy();
    }

    /**
     * Method to migrate policies stored in preferences to a Policy
     *
     * @param context Current context
     */
    @SuppressWarnings("deprecation")
    public void migrateLegacyPreferences(Context context) {
        // Nothing to migrate
        if (PreferenceStore.getPreferences(context, "policy_preferences")
                .getInt("synchronization_policy", -2) == -2) {
            return;
        }

        // Reached only when synchronization_policy holds a value other than the -2 default. Each
        // legacy endpoint becomes an access point whose aliases are its connector endpoints.
        List<EndpointInfo> legacyEndpointList = endpointManager.getEndpointInfos();
        List<AccessPointInfo> migratedAccessPoints = new ArrayList<>();
        for(EndpointInfo endpointInfo : legacyEndpointList) {
            List<ConnectorEndpoint> connectors = endpointManager.getConnectorEndpoints(endpointInfo.getName());
            List<AccessPointInfo.Alias> aliases = new ArrayList<>();
            for(ConnectorEndpoint connector : connectors) {
                AccessPointInfo.Alias alias = new AccessPointInfo.Alias(
                  connector.getConnectorId(),
                  connector.getUrl(),
                  connector.getName(),
                  connector.getAccessPointType());
                aliases.add(alias);
            }
             AccessPointInfo point = new AccessPointInfo(
                     endpointInfo.getAccessPointType(),
                     endpointInfo.getManagementType(),
                     endpointInfo.getName(),
                     endpointInfo.getDisplayName(),
                     endpointInfo.getUrl(),
                     aliases);

             migratedAccessPoints.add(point);
        }

        // Arguments are positional and follow the Policy constructor. Settings with no legacy
        // preference get fixed values: timeout Unknown with 0, max auth retries -1, WOPI Disabled,
        // office documents OpenInFenbeza, users Allowed.
        Policy migratedPolicy = new Policy(PolicyPreferences.PolicyReader.getRemoteWipePolicy(context),
                PolicyPreferences.PolicyReader.getMobileSyncPolicy(context),
                PolicyPreferences.PolicyReader.getUnencryptedSyncPolicy(context),
                PolicyPreferences.PolicyReader.getMobileSyncLimitsPolicy(context),
                PolicyPreferences.PolicyReader.getMobileSyncTransferLimit(context),
                PolicyPreferences.PolicyReader.getMobileSyncLimitResetDay(context),
                PolicyPreferences.PolicyReader.getShareLinkPolicy(context),
                PolicyPreferences.PolicyReader.getShareLinkPasswordProtectedPolicy(context),
                PolicyPreferences.PolicyReader.getShareLinkPasswordComplexityPolicy(context),
                PolicyPreferences.PolicyReader.getMinShareLinkPasswordLength(context),
                PolicyPreferences.PolicyReader.getShareLinkExpirationPolicy(context),
                PolicyPreferences.PolicyReader.getShareLinkExpireInDays(context),
                Policy.ShareLinkGeoLocationPolicy.Unknown,
                PolicyPreferences.PolicyReader.getSharedFolderPolicy(context),
                PolicyPreferences.PolicyReader.getSharedFolderResharingPolicy(context),
                PolicyPreferences.PolicyReader.getPasscodeEnforcementPolicy(context),
                PolicyPreferences.PolicyReader.getPasscodeFailurePolicy(context),
                new Policy.PasscodeTimeoutPolicy(Policy.PasscodeTimeoutPolicy.PasscodeTimeoutPolicyStatus.Unknown, 0),
                PolicyPreferences.PolicyReader.getOpenInPolicy(context),
                PolicyPreferences.PolicyReader.getMobileAppAccessPolicy(context),
                PolicyPreferences.PolicyReader.getMdmAccessPolicy(context),
                new Policy.MaxAuthRetryPolicy(-1),
                Policy.SharePointConnectorPolicy.Unknown,
                Policy.NetworkShareConnectorPolicy.Unknown,
                Policy.WopiPolicy.Disabled,
                Policy.MobileOfficeDocumentsPolicy.OpenInFenbeza,
                new Policy.SearchSettings(),
                Policy.UsersVisibilityPolicy.Allowed
        );

        migratedPolicy.setConnectorSupportInfo(new ConnectorSupportInfo(null, new TreeSet<>()));
        migratedPolicy.setSharePointConnectors(migratedAccessPoints);

        // Goes through updatePolicy so the usual side effects and listener calls happen.
        // Preferences are cleared only afterwards, so if updatePolicy throws they remain and
        // migration runs again on the next call. apply() writes them asynchronously.
        this.updatePolicy(fenbezaAccessProvider.getName(), migratedPolicy);

        PreferenceStore
                .getPreferences(context, "policy_preferences")
                .edit()
                .clear()
                .apply();
    }

    /**
     * Gets MDM Policy property
     *
     * @return MdmAccessPolicy value
     */
    public Policy.MdmAccessPolicy getMdmAccessPolicy() {
        Policy policy = endpointManager.getPolicy(fenbezaAccessProvider.getName());
        return policy == null ? Policy.MdmAccessPolicy.Disabled : policy.getMdmAccessPolicy();
    }

    /**
     * Gets maximum consequent authentication requests an endpoint (WebApi connector) should allow
     *
     * @param syncpDomain Syncpoint domain with connector that we are retrieving number of retries for
     * @return MaxAuthRetryPolicy value
     */
    public Policy.MaxAuthRetryPolicy getMaxAuthRetries(String syncpDomain) {
        Policy policy = endpointManager.getPolicy(syncpDomain);
        // Returns -1 when the domain has no policy, the same value a migrated policy carries.
        return policy == null ? new Policy.MaxAuthRetryPolicy(-1) : policy.getMaxAuthRetries();
    }

    /**
     * Called only from updatePolicy, so it runs while that method holds the lock. A listener must
     * not add or remove listeners from within onPolicyUpdated, since the weak set is being
     * iterated.
     */
    private void notifyListeners(String syncpDomain, BookmarkListUpdateContext context) {

        // Allow listeners to update states and data based on the new policy
        for(PolicyChangeListener listener : listeners) {
            if(listener != null) {
                listener.onPolicyUpdated(syncpDomain, context);
            }
        }
    }
}
