package com.fenbeza.android.endpoints;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.endpoints.database.EndpointDao;
import com.fenbeza.android.endpoints.database.rows.EndpointFactory;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.webapi.models.SessionBase;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessProvider;
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken;
import com.fenbeza.android.webapi.models.syncp.Policy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import dagger.Lazy;

/**
 * The accounts of the app: the Fenbeza accounts and the connector bookmarks the user signed in to,
 * kept in ENDPOINTS.db, which of them is current, the one being signed in (pending until the login
 * saves it), the connectors the policies name and the policy of each domain. Endpoint ids are
 * the row ids of their tables; a pending endpoint has a negative id until it is saved.
 */
public class EndpointManager {

    public enum EndpointRemoveReasonType {
        OTHER,
        BOOKMARK_LOGOUT,
        REMOTE_WIPE
    }

    /** Told when the list of endpoints or the sign-in state of one changes. */
    public interface EndpointListener {
        void onEndpointListChanged();
    }

    private static final int NO_ENDPOINT = -1;
    private static final int PENDING_ID = -2;
    private static final int GLOBAL_ID = -3;

    private final Context context;
    private final EndpointDao endpointDao;
    private final ObfuscatorFactory obfuscatorFactory;
    private final Lazy<AccessPointManager> accessPointManager;
    private final Lazy<PolicyManager> policyManager;
    private final ConnectorEndpointFactory connectorEndpointFactory;
    private final FenbezaEndpointFactory fenbezaEndpointFactory;
    private final GlobalEndpointFactory globalEndpointFactory;
    private final EndpointDeactivatorFactory endpointDeactivatorFactory;
    private final EndpointFactory rowsFactory;
    private final GlobalApplicationSettings globalApplicationSettings;
    private final AuthPreferences authPreferences;
    private final PasscodePreferences passcodePreferences;
    private final FenbezaAccessProvider fenbezaAccessProvider;

    private final List<Endpoint> endpoints = new CopyOnWriteArrayList<>();
    private final Map<String, EndpointInfo> connectors = new HashMap<>();
    private final Map<String, Policy> policies = new HashMap<>();
    private final List<EndpointListener> listeners = new CopyOnWriteArrayList<>();
    private Endpoint pendingEndpoint;
    private GlobalEndpoint globalEndpoint;
    private int currentEndpointId = NO_ENDPOINT;
    private int selectedEndpointId = NO_ENDPOINT;
    private boolean loaded;
    private boolean terminationPending;

    public EndpointManager(Context context, EndpointDao endpointDao, ObfuscatorFactory obfuscatorFactory,
                           Lazy<AccessPointManager> accessPointManager, Lazy<PolicyManager> policyManager,
                           ConnectorEndpointFactory connectorEndpointFactory,
                           FenbezaEndpointFactory fenbezaEndpointFactory,
                           GlobalEndpointFactory globalEndpointFactory,
                           EndpointDeactivatorFactory endpointDeactivatorFactory,
                           EndpointFactory rowsFactory,
                           GlobalApplicationSettings globalApplicationSettings,
                           AuthPreferences authPreferences,
                           PasscodePreferences passcodePreferences,
                           FenbezaAccessProvider fenbezaAccessProvider) {
        this.context = context;
        this.endpointDao = endpointDao;
        this.obfuscatorFactory = obfuscatorFactory;
        this.accessPointManager = accessPointManager;
        this.policyManager = policyManager;
        this.connectorEndpointFactory = connectorEndpointFactory;
        this.fenbezaEndpointFactory = fenbezaEndpointFactory;
        this.globalEndpointFactory = globalEndpointFactory;
        this.endpointDeactivatorFactory = endpointDeactivatorFactory;
        this.rowsFactory = rowsFactory;
        this.globalApplicationSettings = globalApplicationSettings;
        this.authPreferences = authPreferences;
        this.passcodePreferences = passcodePreferences;
        this.fenbezaAccessProvider = fenbezaAccessProvider;
    }

    // ---------------------------------------------------------------------------------------
    // Loading and saving
    // ---------------------------------------------------------------------------------------

    /**
     * Reads the saved accounts once; later calls keep what is in memory.
     */
    public synchronized void loadEndpoints() {
        if (loaded) {
            return;
        }
        loaded = true;
        endpoints.clear();
        connectors.clear();
        connectors.putAll(rowsFactory.createConnectorReader().select(endpointDao.getReadableDatabase()));
        try (Cursor cursor = endpointDao.queryFenbezaAccount()) {
            while (cursor.moveToNext()) {
                endpoints.add(readFenbezaEndpoint(cursor));
            }
        }
        try (Cursor cursor = endpointDao.queryEndpointsWithConnectors()) {
            while (cursor.moveToNext()) {
                endpoints.add(readConnectorEndpoint(cursor));
            }
        }
        policies.putAll(rowsFactory.createGetPoliciesQuery().select(endpointDao.getReadableDatabase()));
        if (!endpoints.isEmpty() && getEndpointOrNull(currentEndpointId) == null) {
            currentEndpointId = endpoints.get(0).getEndpointId();
        }
        Logger.debug("EndpointManager", "Loaded " + endpoints.size() + " endpoints");
    }

    /** The inverse of the FENBEZA row that FenbezaRow writes. */
    private FenbezaEndpoint readFenbezaEndpoint(Cursor c) {
        String machineId = c.getString(c.getColumnIndexOrThrow("MACHINE_ID"));
        String machineToken = c.getString(c.getColumnIndexOrThrow("MACHINE_TOKEN"));
        String url = c.getString(c.getColumnIndexOrThrow("URL"));
        ObfuscatedToken token = machineToken == null ? null : new ObfuscatedToken(machineId, machineToken,
                authPreferences.getMachineTokenExpirationTime(), obfuscatorFactory.getObfuscator(url), true);
        return fenbezaEndpointFactory.create(c.getInt(c.getColumnIndexOrThrow("_id")), url,
                c.getInt(c.getColumnIndexOrThrow("ROL_ID")), c.getString(c.getColumnIndexOrThrow("ROL_NAME")),
                c.getInt(c.getColumnIndexOrThrow("HOME_ROL")) != 0, c.getString(c.getColumnIndexOrThrow("MY_URL")),
                c.getString(c.getColumnIndexOrThrow("OAUTH_URL")), c.getInt(c.getColumnIndexOrThrow("HAS_USER_DATA")) != 0,
                c.getString(c.getColumnIndexOrThrow("EMAIL")), null, token, url, readFenbezaSession(c),
                obfuscatorFactory.getObfuscator(url), this);
    }

    /** The session FenbezaRow writes (TOKEN and the user columns); null when the row has none. */
    private com.fenbeza.android.webapi.models.syncp.FenbezaSession readFenbezaSession(Cursor c) {
        if (c.isNull(c.getColumnIndexOrThrow("TOKEN"))) {
            return null;
        }
        com.fenbeza.android.webapi.models.syncp.UserInfo userInfo = new com.fenbeza.android.webapi.models.syncp.UserInfo(
                c.getString(c.getColumnIndexOrThrow("GUID")), c.getString(c.getColumnIndexOrThrow("FIRST_NAME")),
                c.getString(c.getColumnIndexOrThrow("LAST_NAME")), c.getString(c.getColumnIndexOrThrow("EMAIL")),
                c.getString(c.getColumnIndexOrThrow("COMPANY_ID")), c.getString(c.getColumnIndexOrThrow("COMPANY_NAME")),
                com.fenbeza.android.webapi.models.syncp.UserInfo.AccountType.Companion.fromValue(
                        c.getInt(c.getColumnIndexOrThrow("ACCOUNT_TYPE"))));
        return new com.fenbeza.android.webapi.models.syncp.FenbezaSession(c.getString(c.getColumnIndexOrThrow("TOKEN")),
                c.getInt(c.getColumnIndexOrThrow("TOKEN_DURATION")),
                new java.util.Date(c.getLong(c.getColumnIndexOrThrow("TOKEN_CREATION_TIME"))), userInfo, this);
    }

    /** The inverse of the RAN row that RanRow writes (name in URL, url in NICKNAME). */
    private ConnectorEndpoint readConnectorEndpoint(Cursor c) {
        String guid = c.getString(c.getColumnIndexOrThrow("CONNECTOR_GUID"));
        EndpointInfo connector = connectors.get(guid);
        String name = c.getString(c.getColumnIndexOrThrow("URL"));
        return connectorEndpointFactory.create(c.getInt(c.getColumnIndexOrThrow("_id")), name,
                c.getString(c.getColumnIndexOrThrow("GUID")), connector != null ? connector.getUrl() : null, null,
                c.getString(c.getColumnIndexOrThrow("NICKNAME")), null,
                ManagementType.getType(c.getInt(c.getColumnIndexOrThrow("IS_MANAGED_BY_SYNC"))),
                guid, c.getLong(c.getColumnIndexOrThrow("ACCESS_POINT_ID")),
                AccessPointType.getType(c.getInt(c.getColumnIndexOrThrow("ENDPOINT_TYPE"))),
                c.getInt(c.getColumnIndexOrThrow("IS_HIDDEN_ACCOUNT")) != 0, obfuscatorFactory.getObfuscator(guid), this);
    }

    /**
     * Writes an endpoint: a pending one gets its row and id, a saved one has its row updated.
     */
    public synchronized void saveEndpoint(Endpoint endpoint) {
        if (endpoint.getEndpointId() < 0) {
            long id = endpoint instanceof FenbezaEndpoint
                    ? rowsFactory.createFenbezaRow((FenbezaEndpoint) endpoint).execute(endpointDao.getWritableDatabase())
                    : rowsFactory.createRanRow((ConnectorEndpoint) endpoint).execute(endpointDao.getWritableDatabase());
            endpoint.setEndpointId((int) id);
        } else if (endpoint instanceof FenbezaEndpoint) {
            endpointDao.updateFenbezaAccount(endpoint, endpoint.getEndpointId());
        } else if (endpoint instanceof ConnectorEndpoint) {
            endpointDao.updateRanEndpoint((ConnectorEndpoint) endpoint, endpoint.getEndpointId());
        }
        if (!endpoints.contains(endpoint)) {
            endpoints.add(endpoint);
        }
    }

    public void updateEndpoint(Endpoint endpoint) {
        saveEndpoint(endpoint);
    }

    public synchronized void persistEndpoints() {
        for (Endpoint endpoint : endpoints) {
            saveEndpoint(endpoint);
        }
    }

    /**
     * The login finished: the pending endpoint is saved and becomes the current one.
     */
    public synchronized void saveCurrentEndpoint() {
        if (pendingEndpoint != null) {
            Endpoint endpoint = pendingEndpoint;
            pendingEndpoint = null;
            saveEndpoint(endpoint);
            currentEndpointId = endpoint.getEndpointId();
            notifyEndpointListChanged();
        }
    }

    public void addEndpoint(Endpoint endpoint) {
        saveEndpoint(endpoint);
        notifyEndpointListChanged();
    }

    // ---------------------------------------------------------------------------------------
    // Creating (the pending endpoint of a login)
    // ---------------------------------------------------------------------------------------

    /**
     * A Fenbeza account being signed in to; it is kept as the pending endpoint until the login
     * saves it (saveCurrentEndpoint) or drops it (releaseEndpoint).
     */
    public synchronized FenbezaEndpoint createFenbezaEndpoint(String url, int rolId, String rolName, boolean homeRol,
                                                              String ownerEmail, String ownerName, boolean hasUserData,
                                                              String email, String password, ObfuscatedToken token) {
        releaseEndpoint();
        // The session keeps the password obfuscated (it decrypts it for each request that sends it).
        com.android.vending.licensing.Obfuscator obfuscator = obfuscatorFactory.getObfuscator(url);
        FenbezaEndpoint endpoint = fenbezaEndpointFactory.create(PENDING_ID, url, rolId, rolName, homeRol,
                ownerEmail, ownerName, hasUserData, email, password == null ? null : obfuscator.encrypt(password),
                token, url, null, obfuscator, this);
        pendingEndpoint = endpoint;
        return endpoint;
    }

    public FenbezaEndpoint createEndpoint(String url, int rolId, String rolName, boolean homeRol, String ownerEmail,
                                          String ownerName, boolean hasUserData, String email, String password,
                                          ObfuscatedToken token) {
        return createFenbezaEndpoint(url, rolId, rolName, homeRol, ownerEmail, ownerName, hasUserData, email,
                password, token);
    }

    /**
     * The endpoint without an account that lists the regions (ROLs) before a login.
     */
    public synchronized GlobalEndpoint getGlobalEndpoint() {
        if (globalEndpoint == null) {
            globalEndpoint = globalEndpointFactory.create(GLOBAL_ID, globalApplicationSettings.getApiUrl(),
                    new Handler(Looper.getMainLooper()), this);
        }
        return globalEndpoint;
    }

    /** Drops the pending endpoint of an unfinished login. */
    public synchronized void releaseEndpoint() {
        if (pendingEndpoint != null) {
            pendingEndpoint.close();
            pendingEndpoint = null;
        }
    }

    public void resetPendingLogin() {
        releaseEndpoint();
    }

    /**
     * The account of a login that is refused after it was saved (a policy the device does not meet) is logged
     * out and removed; a login still pending is dropped.
     */
    public void discardCurrentEndpoint() {
        if (pendingEndpoint != null) {
            releaseEndpoint();
        } else {
            removeEndpoint(getCurrentEndpoint(), EndpointRemoveReasonType.BOOKMARK_LOGOUT);
        }
    }

    public void onEndpointClosed() {
        releaseEndpoint();
    }

    /** The endpoint of a login in progress, if any. */
    public List<Endpoint> getPendingEndpoints() {
        return pendingEndpoint == null ? Collections.<Endpoint>emptyList()
                : Collections.singletonList(pendingEndpoint);
    }

    public int indexOfEndpoint(Endpoint endpoint) {
        return endpoint == pendingEndpoint ? PENDING_ID : endpoints.indexOf(endpoint);
    }

    public Endpoint endpointAt(int index) {
        if (index == PENDING_ID) {
            return pendingEndpoint;
        }
        return index >= 0 && index < endpoints.size() ? endpoints.get(index) : null;
    }

    // ---------------------------------------------------------------------------------------
    // Lookup
    // ---------------------------------------------------------------------------------------

    private Endpoint getEndpointOrNull(int endpointId) {
        for (Endpoint endpoint : endpoints) {
            if (endpoint.getEndpointId() == endpointId) {
                return endpoint;
            }
        }
        if (pendingEndpoint != null && pendingEndpoint.getEndpointId() == endpointId) {
            return pendingEndpoint;
        }
        return null;
    }

    public Endpoint getEndpoint(int endpointId) throws EndpointNotValidException {
        Endpoint endpoint = getEndpointOrNull(endpointId);
        if (endpoint == null) {
            throw new EndpointNotValidException(endpointId);
        }
        return endpoint;
    }

    public Endpoint getOrThrow(int endpointId) throws EndpointNotValidException {
        return getEndpoint(endpointId);
    }

    public Endpoint getEndpointById(int endpointId) {
        return getEndpointOrNull(endpointId);
    }

    public boolean hasEndpointId(int endpointId) {
        return getEndpointOrNull(endpointId) != null;
    }

    public boolean isCachedEndpoint(int endpointId) {
        return hasEndpointId(endpointId);
    }

    public Endpoint.EndpointType getEndpointType(int endpointId) {
        Endpoint endpoint = getEndpointOrNull(endpointId);
        return endpoint != null ? endpoint.getEndpointType() : null;
    }

    public com.fenbeza.android.sync.filesystem.VirtualPathHelper.PathType getPathType(int endpointId) {
        Endpoint endpoint = getEndpointOrNull(endpointId);
        return endpoint != null ? endpoint.getPathType()
                : com.fenbeza.android.sync.filesystem.VirtualPathHelper.PathType.Unknown;
    }

    public List<Endpoint> getEndpoints() {
        return Collections.unmodifiableList(new ArrayList<>(endpoints));
    }

    /**
     * With modifiable set, the caller gets its own copy that it may sort or change.
     */
    public List<Endpoint> getEndpoints(boolean modifiable) {
        return modifiable ? new ArrayList<>(endpoints) : getEndpoints();
    }

    public List<Endpoint> getAllEndpoints() {
        return getEndpoints();
    }

    public List<FenbezaEndpoint> getFenbezaEndpoints() {
        List<FenbezaEndpoint> result = new ArrayList<>();
        for (Endpoint endpoint : endpoints) {
            if (endpoint instanceof FenbezaEndpoint) {
                result.add((FenbezaEndpoint) endpoint);
            }
        }
        return result;
    }

    public FenbezaEndpoint getFenbezaEndpoint() {
        List<FenbezaEndpoint> fenbeza = getFenbezaEndpoints();
        return fenbeza.isEmpty() ? null : fenbeza.get(0);
    }

    /**
     * The account type the server reported for the first Fenbeza account; UNKNOWN while there is
     * none or it is not signed in.
     */
    public com.fenbeza.android.webapi.models.syncp.UserInfo.AccountType getAccountType() {
        FenbezaEndpoint endpoint = getFenbezaEndpoint();
        SessionBase authInfo = endpoint != null && endpoint.getSession() != null ? endpoint.getSession().getAuthInfo() : null;
        if (authInfo instanceof com.fenbeza.android.webapi.models.syncp.FenbezaSession) {
            com.fenbeza.android.webapi.models.syncp.UserInfo userInfo =
                    ((com.fenbeza.android.webapi.models.syncp.FenbezaSession) authInfo).getUserInfo();
            if (userInfo != null) {
                return userInfo.getAccountType();
            }
        }
        return com.fenbeza.android.webapi.models.syncp.UserInfo.AccountType.UNKNOWN;
    }

    /** The Fenbeza account of the user's home region, else the first Fenbeza account. */
    public FenbezaEndpoint getHomeEndpoint() {
        for (FenbezaEndpoint endpoint : getFenbezaEndpoints()) {
            if (endpoint.isRemoteEnabled()) {
                return endpoint;
            }
        }
        return getFenbezaEndpoint();
    }

    public FenbezaEndpoint getPrimaryEndpoint() {
        return getHomeEndpoint();
    }

    public FenbezaEndpoint getDefaultEndpoint() {
        return getHomeEndpoint();
    }

    public FenbezaEndpoint getEndpointByRolId(int rolId) {
        for (FenbezaEndpoint endpoint : getFenbezaEndpoints()) {
            if (endpoint.getStorageId() == rolId) {
                return endpoint;
            }
        }
        return null;
    }

    public Endpoint getEndpointForUrl(String url) {
        for (Endpoint endpoint : endpoints) {
            if (url != null && url.equalsIgnoreCase(endpoint.getUrl())) {
                return endpoint;
            }
        }
        // The global endpoint (the ROL list before a login) is kept apart from the accounts.
        if (url != null && url.equalsIgnoreCase(globalApplicationSettings.getApiUrl())) {
            synchronized (this) {
                if (globalEndpoint != null && !url.equalsIgnoreCase(globalEndpoint.getUrl())) {
                    // the environment changed since it was made
                    globalEndpoint.close();
                    globalEndpoint = null;
                }
            }
            return getGlobalEndpoint();
        }
        return null;
    }

    public List<ConnectorEndpoint> getConnectorEndpoints() {
        List<ConnectorEndpoint> result = new ArrayList<>();
        for (Endpoint endpoint : endpoints) {
            if (endpoint instanceof ConnectorEndpoint) {
                result.add((ConnectorEndpoint) endpoint);
            }
        }
        return result;
    }

    /** The bookmarks signed in through one connector. */
    public List<ConnectorEndpoint> getConnectorEndpoints(String connectorGuid) {
        List<ConnectorEndpoint> result = new ArrayList<>();
        for (ConnectorEndpoint endpoint : getConnectorEndpoints()) {
            if (connectorGuid != null && connectorGuid.equals(endpoint.getConnectorId())) {
                result.add(endpoint);
            }
        }
        return result;
    }

    /**
     * The connector bookmark signed in through the connector at that address, limited to the given
     * access point and management types; else, when the account's policy lists a connector of those
     * types at that address, the account's endpoint (the account is configured for it); null when
     * there is neither.
     */
    public Endpoint findEndpoint(String connectorUrl, EnumSet<AccessPointType> accessPointTypes,
                                 EnumSet<ManagementType> managementTypes) {
        for (ConnectorEndpoint endpoint : getConnectorEndpoints()) {
            EndpointInfo info = endpoint.getEndpointInfo();
            if (info != null && connectorUrl != null && connectorUrl.equalsIgnoreCase(info.getUrl())
                    && accessPointTypes.contains(endpoint.getAccessPointType())
                    && managementTypes.contains(endpoint.getManagementType())) {
                return endpoint;
            }
        }
        synchronized (this) {
            for (EndpointInfo info : connectors.values()) {
                if (connectorUrl != null && connectorUrl.replaceAll("/$", "").equalsIgnoreCase(info.getUrl())
                        && accessPointTypes.contains(info.getAccessPointType()) && managementTypes.contains(info.getManagementType())) {
                    return getFenbezaEndpoint();
                }
            }
        }
        return null;
    }

    /**
     * The connector bookmark of the given connector address and access point address; null when
     * there is none.
     */
    public ConnectorEndpoint findEndpoint(String connectorUrl, String accessPointUrl) {
        for (ConnectorEndpoint endpoint : getConnectorEndpoints()) {
            EndpointInfo info = endpoint.getEndpointInfo();
            if (info != null && connectorUrl != null && connectorUrl.equalsIgnoreCase(info.getUrl())
                    && accessPointUrl != null && accessPointUrl.equalsIgnoreCase(endpoint.getUrl())) {
                return endpoint;
            }
        }
        return null;
    }

    /** Connector logins are allowed unless the policy disables both connector kinds. */
    public boolean isConnectorLoginAllowed() {
        PolicyManager policies = policyManager.get();
        return policies.getSharePointConnectorPolicy() != Policy.SharePointConnectorPolicy.Disabled
                || policies.getNetworkShareConnectorPolicy() != Policy.NetworkShareConnectorPolicy.Disabled;
    }

    /**
     * The bookmark of the connector with that guid whose access point has the given name (its
     * session names it by the bookmark's guid, see SessionConnector.getAccessPoints); null when
     * there is none.
     */
    public ConnectorEndpoint findConnectorEndpoint(String connectorGuid, String accessPointName) {
        for (ConnectorEndpoint endpoint : getConnectorEndpoints(connectorGuid)) {
            if (accessPointName != null && (accessPointName.equals(endpoint.getName()) || accessPointName.equals(endpoint.getConnectorId()))) {
                return endpoint;
            }
        }
        return null;
    }

    public List<ConnectorEndpoint> getEndpointsForConnector(String connectorGuid) {
        return getConnectorEndpoints(connectorGuid);
    }

    // ---------------------------------------------------------------------------------------
    // Current endpoint
    // ---------------------------------------------------------------------------------------

    public Endpoint getCurrentEndpoint() {
        Endpoint endpoint = getEndpointOrNull(currentEndpointId);
        if (endpoint == null && !endpoints.isEmpty()) {
            endpoint = endpoints.get(0);
        }
        return endpoint;
    }

    public Endpoint getActiveEndpoint() {
        return getCurrentEndpoint();
    }

    public void setCurrentEndpoint(int endpointId) {
        currentEndpointId = endpointId;
    }

    public Endpoint activateEndpoint(Endpoint endpoint) {
        // An endpoint rebuilt around a new session takes the place of the stored one with its id.
        for (int i = 0; i < endpoints.size(); i++) {
            if (endpoints.get(i) != endpoint && endpoints.get(i).getEndpointId() == endpoint.getEndpointId()) {
                endpoints.set(i, endpoint);
                break;
            }
        }
        saveEndpoint(endpoint);
        currentEndpointId = endpoint.getEndpointId();
        notifyEndpointListChanged();
        return endpoint;
    }

    public boolean isCurrentEndpoint(int endpointId) {
        Endpoint current = getCurrentEndpoint();
        return current != null && current.getEndpointId() == endpointId;
    }

    public boolean isActiveEndpoint(int endpointId) {
        return isCurrentEndpoint(endpointId);
    }

    public boolean hasActiveEndpoint() {
        return getCurrentEndpoint() != null;
    }

    public void clearActiveEndpoint() {
        currentEndpointId = NO_ENDPOINT;
    }

    public void setSelectedEndpoint(int endpointId) {
        selectedEndpointId = endpointId;
    }

    public boolean hasSelectedEndpoint() {
        return getEndpointOrNull(selectedEndpointId) != null;
    }

    public void selectEndpoint(Endpoint endpoint, boolean makeCurrent) {
        selectedEndpointId = endpoint.getEndpointId();
        if (makeCurrent) {
            currentEndpointId = selectedEndpointId;
        }
    }

    /** An endpoint switch was abandoned: the selection goes back to the current endpoint. */
    public void cancelSwitch() {
        selectedEndpointId = currentEndpointId;
    }

    // ---------------------------------------------------------------------------------------
    // State
    // ---------------------------------------------------------------------------------------

    public boolean isInitialized() {
        return loaded;
    }

    public boolean isReady() {
        return loaded;
    }

    public boolean hasEndpoints() {
        return !endpoints.isEmpty();
    }

    public boolean hasAnyEndpoint() {
        return hasEndpoints();
    }

    public boolean hasMultipleEndpoints() {
        return endpoints.size() > 1;
    }

    public boolean hasOtherEndpoints() {
        return hasMultipleEndpoints();
    }

    public boolean hasFenbezaEndpoint() {
        return getFenbezaEndpoint() != null;
    }

    public boolean hasFenbezaAccount() {
        return hasFenbezaEndpoint();
    }

    public boolean hasHomeEndpoint() {
        return getHomeEndpoint() != null;
    }

    public boolean hasConnectorEndpoints() {
        return !getConnectorEndpoints().isEmpty();
    }

    public synchronized boolean hasConnectors() {
        return !connectors.isEmpty();
    }

    /** A connector account is hidden when it is kept local (stored as IS_HIDDEN_ACCOUNT). */
    public static boolean isHidden(Endpoint endpoint) {
        return endpoint instanceof ConnectorEndpoint && ((ConnectorEndpoint) endpoint).isKeepLocal();
    }

    public boolean hasHiddenAccounts() {
        for (Endpoint endpoint : endpoints) {
            if (isHidden(endpoint)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isLoggedIn(Endpoint endpoint) {
        return endpoint.getSession() != null && endpoint.getSession().isLoggedIn();
    }

    /**
     * Signed in when a saved account has a session with credentials; before loadEndpoints only the
     * machine token of the last sign-in can tell.
     */
    public boolean isLoggedIn() {
        if (!loaded) {
            return authPreferences.getMachineToken() != null;
        }
        return hasLoggedInEndpoint();
    }

    public boolean isSignedIn() {
        return isLoggedIn();
    }

    public boolean hasLoggedInEndpoint() {
        for (Endpoint endpoint : endpoints) {
            if (isLoggedIn(endpoint)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasActiveEndpoints() {
        return hasLoggedInEndpoint();
    }

    public boolean hasLoggedInFenbezaEndpoint() {
        for (FenbezaEndpoint endpoint : getFenbezaEndpoints()) {
            if (isLoggedIn(endpoint)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasValidSession() {
        Endpoint current = getCurrentEndpoint();
        return current != null && isLoggedIn(current);
    }

    public boolean isFenbezaActive() {
        Endpoint current = getCurrentEndpoint();
        return current != null && current.isFenbeza();
    }

    public boolean isFenbezaEnabled() {
        return isFenbezaActive();
    }

    public boolean isTerminationPending() {
        return terminationPending;
    }

    public void setTerminationPending(boolean terminationPending) {
        this.terminationPending = terminationPending;
    }

    /** The current endpoint as a list: empty when there is none. */
    public List<Endpoint> getCurrentEndpoints() {
        Endpoint current = getCurrentEndpoint();
        return current == null ? Collections.<Endpoint>emptyList() : Collections.singletonList(current);
    }

    /** The endpoints whose session is signed in. */
    public List<Endpoint> getEnabledEndpoints() {
        List<Endpoint> result = new ArrayList<>();
        for (Endpoint endpoint : endpoints) {
            if (isLoggedIn(endpoint)) {
                result.add(endpoint);
            }
        }
        return result;
    }

    /** Some endpoint is signed in, so its content, notifications and sync can be used. */
    public boolean isEndpointsEnabled() {
        return hasLoggedInEndpoint();
    }

    public boolean isEndpointEnabled() {
        return isEndpointsEnabled();
    }

    /** The home region's Fenbeza account exists and is signed in. */
    public boolean isHomeEndpointAvailable() {
        FenbezaEndpoint home = getHomeEndpoint();
        return home != null && isLoggedIn(home);
    }

    /** The regions (ROLs) of the Fenbeza account are kept in step while it is signed in. */
    public boolean isRolSyncEnabled() {
        return hasLoggedInFenbezaEndpoint();
    }

    public boolean isEndpointsSyncEnabled() {
        return isRolSyncEnabled();
    }

    /** Synchronization runs while some endpoint is signed in. */
    public boolean isSyncEnabled() {
        return hasLoggedInEndpoint();
    }

    /** A Fenbeza account, whose access points synchronize, exists. */
    public boolean hasSyncAccessPoint() {
        return hasFenbezaEndpoint();
    }

    /** The current endpoint is a Fenbeza account. */
    public boolean isFenbezaEndpoint() {
        return isFenbezaActive();
    }

    /** The user can switch between accounts once there is one to switch from. */
    public boolean isAccountSwitchingEnabled() {
        return isDrawerEnabled();
    }

    /**
     * Locations of the current endpoint are plain folder locations, except on a SharePoint
     * connector, whose locations carry their site.
     */
    public boolean isStandardLocation() {
        Endpoint current = getCurrentEndpoint();
        return !(current instanceof ConnectorEndpoint && ((ConnectorEndpoint) current).isSharePoint());
    }

    /** The Fenbeza account belongs to a company (business, enterprise or department edition). */
    public boolean isCompanyAccount() {
        com.fenbeza.android.webapi.models.syncp.UserInfo.AccountType type = getAccountType();
        return type == com.fenbeza.android.webapi.models.syncp.UserInfo.AccountType.BUSINESS_EDITION
                || type == com.fenbeza.android.webapi.models.syncp.UserInfo.AccountType.ENTERPRISE_EDITION
                || type == com.fenbeza.android.webapi.models.syncp.UserInfo.AccountType.DEPARTMENT_EDITION;
    }

    /**
     * True while a Fenbeza account is signed in, as EndpointListAdapter reads it: the drawer's first
     * group is then that account's, whose rows are the navigation menu, and every connector endpoint
     * is listed beside it.
     */
    public boolean isUserNotByFenbeza() {
        return hasFenbezaEndpoint();
    }

    public boolean isConnectorsEnabled() {
        return isConnectorLoginAllowed();
    }

    /** A network share can be added unless the policy disables network share connectors. */
    public boolean canAddNetworkShare() {
        return policyManager.get().getNetworkShareConnectorPolicy() != Policy.NetworkShareConnectorPolicy.Disabled;
    }

    /** The account drawer is usable once there is an account to show. */
    public boolean isDrawerEnabled() {
        return hasEndpoints();
    }

    /** Insights are made from the Fenbeza account's events, so one must be signed in. */
    public boolean isInsightsEnabled() {
        return hasLoggedInFenbezaEndpoint();
    }

    /** False when the current endpoint is a connector whose address is unknown. */
    public boolean hasValidConnectorUrl() {
        Endpoint current = getCurrentEndpoint();
        if (!(current instanceof ConnectorEndpoint)) {
            return true;
        }
        EndpointInfo info = ((ConnectorEndpoint) current).getEndpointInfo();
        return info != null && info.getUrl() != null && !info.getUrl().isEmpty();
    }

    /** The listeners are told again, so the lists shown are rebuilt from the endpoints held. */
    public void refreshEndpoints() {
        notifyEndpointListChanged();
    }

    /**
     * Signs an endpoint out when logout is true: its credentials are cleared and its row saved;
     * the account itself stays.
     */
    public void logoutEndpoint(Endpoint endpoint, boolean logout) {
        if (endpoint == null || !logout) {
            return;
        }
        endpoint.disconnect();
        onEndpointAuthChanged(endpoint);
    }

    /** Home opens when the current account is signed in; otherwise the terminate screen shows. */
    public boolean shouldOpenHome() {
        return hasValidSession();
    }

    // ---------------------------------------------------------------------------------------
    // Removing
    // ---------------------------------------------------------------------------------------

    public synchronized void removeEndpoint(Endpoint endpoint, EndpointRemoveReasonType reason) {
        if (endpoint == null) {
            return;
        }
        Logger.info("EndpointManager", "Removing endpoint " + endpoint.getEndpointId() + ", reason " + reason);
        // An account removed by a logout signs its own machine out on the server first.
        if (reason == EndpointRemoveReasonType.BOOKMARK_LOGOUT && endpoint instanceof FenbezaEndpoint
                && endpoints.contains(endpoint) && isLoggedIn(endpoint)) {
            endpoint.getSession().deleteSessionAsync(null);
        }
        endpoint.close();
        if (endpoint.getEndpointId() >= 0) {
            if (endpoint instanceof FenbezaEndpoint) {
                rowsFactory.createFenbezaRowDelete(endpoint.getEndpointId()).execute(endpointDao.getWritableDatabase());
            } else {
                rowsFactory.createRanRowDelete(endpoint.getEndpointId()).execute(endpointDao.getWritableDatabase());
            }
        }
        endpoints.remove(endpoint);
        if (currentEndpointId == endpoint.getEndpointId()) {
            currentEndpointId = endpoints.isEmpty() ? NO_ENDPOINT : endpoints.get(0).getEndpointId();
        }
        notifyEndpointListChanged();
    }

    public void removeEndpoint(Endpoint endpoint, boolean notify) {
        removeEndpoint(endpoint, EndpointRemoveReasonType.OTHER);
    }

    public void removeEndpointAt(int index) {
        removeEndpoint(endpointAt(index), EndpointRemoveReasonType.OTHER);
    }

    public void removeEndpointsByReason(EndpointRemoveReasonType reason) {
        for (Endpoint endpoint : getEndpoints()) {
            removeEndpoint(endpoint, reason);
        }
    }

    public void removeAllEndpoints() {
        for (Endpoint endpoint : getEndpoints()) {
            removeEndpoint(endpoint, EndpointRemoveReasonType.OTHER);
        }
    }

    public void clearEndpoints() {
        removeAllEndpoints();
    }

    /**
     * Ends the login in progress: its endpoint is saved and made current once its session is
     * signed in, and dropped otherwise; the saved accounts stay.
     */
    public synchronized void resetEndpoints() {
        if (pendingEndpoint != null && isLoggedIn(pendingEndpoint)) {
            saveCurrentEndpoint();
        } else {
            releaseEndpoint();
        }
        terminationPending = false;
    }

    public void reset() {
        resetEndpoints();
    }

    // ---------------------------------------------------------------------------------------
    // Connectors and policies
    // ---------------------------------------------------------------------------------------

    public synchronized List<EndpointInfo> getEndpointInfos() {
        return new ArrayList<>(connectors.values());
    }

    public List<EndpointInfo> getConnectors() {
        return getEndpointInfos();
    }

    /** The connectors a management system (not the user) set up. */
    public synchronized List<EndpointInfo> getManagedConnectors() {
        List<EndpointInfo> result = new ArrayList<>();
        for (EndpointInfo info : connectors.values()) {
            if (!info.isNotManaged()) {
                result.add(info);
            }
        }
        return result;
    }

    public synchronized EndpointInfo getEndpointInfo(String name) {
        for (EndpointInfo info : connectors.values()) {
            if (name != null && (name.equalsIgnoreCase(info.getEndpointName()) || name.equals(info.getName()))) {
                return info;
            }
        }
        return null;
    }

    public synchronized EndpointInfo getConnectorByGuid(String guid) {
        return connectors.get(guid);
    }

    public EndpointInfo findBookmark(String guid) {
        return getConnectorByGuid(guid);
    }

    /**
     * The other connector on the same server (same url), or null.
     */
    public synchronized EndpointInfo findLinkedConnector(EndpointInfo info) {
        for (EndpointInfo other : connectors.values()) {
            if (!other.getName().equals(info.getName()) && other.getUrl() != null
                    && other.getUrl().equals(info.getUrl())) {
                return other;
            }
        }
        return null;
    }

    public synchronized void updateEndpointInfo(EndpointInfo info) {
        connectors.put(info.getName(), info);
        rowsFactory.createConnectorRowWriter(info).execute(endpointDao.getWritableDatabase());
    }

    public synchronized void removeConnector(EndpointInfo info) {
        connectors.remove(info.getName());
        rowsFactory.createConnectorRowDelete(info.getName()).execute(endpointDao.getWritableDatabase());
    }

    public Policy getPolicy(String domain) {
        return policies.get(domain);
    }

    public synchronized void setPolicy(String domain, Policy policy) {
        policies.put(domain, policy);
        rowsFactory.createPolicyInsert(domain, policy).execute(endpointDao.getWritableDatabase());
    }

    public Map<String, Policy> getPolicyMap() {
        return Collections.unmodifiableMap(new HashMap<>(policies));
    }

    // ---------------------------------------------------------------------------------------
    // Listeners and callbacks of the endpoints
    // ---------------------------------------------------------------------------------------

    public void addListener(EndpointListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EndpointListener listener) {
        listeners.remove(listener);
    }

    public void notifyEndpointListChanged() {
        for (EndpointListener listener : listeners) {
            listener.onEndpointListChanged();
        }
    }

    /** An endpoint's session signed in or out: its row keeps the new credentials. */
    void onEndpointAuthChanged(Endpoint endpoint) {
        if (endpoint.getEndpointId() >= 0 && endpoints.contains(endpoint)) {
            saveEndpoint(endpoint);
        }
        notifyEndpointListChanged();
    }

    void onRemoteEndpointAuthChanged() {
        notifyEndpointListChanged();
    }

    synchronized void onConnectorAuthChanged(EndpointInfo info) {
        if (info != null && connectors.containsKey(info.getName())) {
            updateEndpointInfo(info);
        }
    }

    /**
     * A connector access point being signed in to; like createFenbezaEndpoint it is kept as the
     * pending endpoint until the login saves it (saveCurrentEndpoint) or drops it (releaseEndpoint).
     */
    public synchronized ConnectorEndpoint createConnectorEndpoint(String name, String connectorGuid, String userName,
                                                                  String password, String accessPointUrl,
                                                                  AccessPointType accessPointType) {
        releaseEndpoint();
        // ConnectorEndpoint hands its fourth and fifth values to the session as the user name and
        // the encrypted credentials that the connector's OpenSession request sends as basic auth.
        com.android.vending.licensing.Obfuscator obfuscator = obfuscatorFactory.getObfuscator(connectorGuid);
        ConnectorEndpoint endpoint = connectorEndpointFactory.create(PENDING_ID, name, connectorGuid, userName,
                obfuscator.encrypt(password), accessPointUrl, null, ManagementType.NOT_MANAGED, connectorGuid, 0L,
                accessPointType, false, obfuscator, this);
        pendingEndpoint = endpoint;
        return endpoint;
    }

    // ---------------------------------------------------------------------------------------
    // Stored connector tokens (see SessionConnector.applyAuthInfo: accountName holds the secure
    // (access) token, displayName the refresh token and ownerId the access point's token)
    // ---------------------------------------------------------------------------------------

    public boolean hasRefreshToken(EndpointInfo info) {
        return info != null && !android.text.TextUtils.isEmpty(info.getDisplayName());
    }

    /**
     * The stored refresh token can still be read with the connector's key; one written under
     * another key (a reinstalled app or a changed device id) cannot be sent any more.
     */
    public boolean isRefreshTokenValid(EndpointInfo info) {
        if (!hasRefreshToken(info)) {
            return false;
        }
        try {
            return obfuscatorFactory.getObfuscator(info.getName()).decrypt(info.getDisplayName()) != null;
        } catch (com.android.vending.licensing.ValidationException e) {
            Logger.warning("EndpointManager", "The stored refresh token of a connector cannot be read");
            return false;
        }
    }

    public boolean hasAccessToken(EndpointInfo info) {
        return info != null && !android.text.TextUtils.isEmpty(info.getAccountName());
    }

    /**
     * A connector endpoint rebuilt around new session auth info (EndpointSessionController): it
     * keeps the name, access point url, connector, endpoint id and stored state (management type,
     * access point id, keep-local flag) of the endpoint with that id. No sign-in data is taken
     * (authData, token): a rebuilt connector session starts from the connector's stored tokens, and
     * the session key already travels in authInfo. activateEndpoint puts it in the old one's place.
     */
    public synchronized ConnectorEndpoint createConnectorEndpoint(String name, String accessPointUrl, String userName,
                                                                  String authData, ObfuscatedToken token,
                                                                  String sessionKey, String connectorGuid,
                                                                  String connectorUrl, AccessPointType accessPointType,
                                                                  int endpointId, SessionBase authInfo) {
        Endpoint previous = getEndpointOrNull(endpointId);
        ConnectorEndpoint old = previous instanceof ConnectorEndpoint ? (ConnectorEndpoint) previous : null;
        ConnectorEndpoint endpoint = connectorEndpointFactory.create(endpointId, name, connectorGuid, connectorUrl,
                userName, accessPointUrl, authInfo,
                old != null ? old.getManagementType() : ManagementType.NOT_MANAGED, connectorGuid,
                old != null ? old.getSyncToken() : 0L, accessPointType, old != null && old.isKeepLocal(),
                obfuscatorFactory.getObfuscator(connectorGuid), this);
        return endpoint;
    }

    /**
     * Takes the connectors a domain's policy manages (its white list). For the signed-in account's
     * own domain, listed connectors not stored yet are stored, and the endpoints of stored
     * Fenbeza-managed connectors the list no longer names are handed back to be revoked. For
     * other domains nothing changes and nothing is revoked.
     */
    public synchronized BookmarkListUpdateContext buildUpdateContext(
            List<com.fenbeza.android.webapi.models.syncp.AccessPointInfo> managedConnectors, boolean ownDomain) {
        List<Endpoint> revoked = new ArrayList<>();
        if (ownDomain && managedConnectors != null) {
            java.util.Set<String> listed = new java.util.HashSet<>();
            for (com.fenbeza.android.webapi.models.syncp.AccessPointInfo connector : managedConnectors) {
                listed.add(connector.getName());
                if (!connectors.containsKey(connector.getName())) {
                    EndpointInfo info = new EndpointInfo(connector.getAccessPointType(), connector.getManagementType(),
                            connector.getName(), connector.getNormalizedUrl(), connector.getDisplayName());
                    updateEndpointInfo(info);
                }
            }
            for (EndpointInfo info : getManagedConnectors()) {
                if (info.isManagedByFenbeza() && !listed.contains(info.getName())) {
                    revoked.addAll(getConnectorEndpoints(info.getName()));
                }
            }
        }
        return new BookmarkListUpdateContext(revoked, BookmarkListUpdateContext.RevokingType.REVOKE_BOOKMARK_FROM_WHITE_LIST, null);
    }
}
