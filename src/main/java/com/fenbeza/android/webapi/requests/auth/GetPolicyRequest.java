/*
 * Fetches the server's policy settings with a high-priority GET and turns the JSON body into a
 * Policy. Request headers are the session's own request headers plus a JSON Accept header.
 * parseResponse reads each top-level policy id with a default, so a missing key falls back to a
 * PolicyPreferences default or an Unknown id instead of failing. It then builds the nested
 * data-limit, passcode, support and search values, and attaches the connector list from
 * parseConnectors after constructing the Policy. Malformed JSON and rejected policy data both
 * surface as HttpResponseException with status 0.
 */
package com.fenbeza.android.webapi.requests.auth;

import com.fenbeza.android.endpoints.AccessPointType;
import com.fenbeza.android.endpoints.ManagementType;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.preferences.PolicyPreferences;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.connector.ConnectorSupportInfo;
import com.fenbeza.android.webapi.models.connector.ConnectorSupportInfo.SupportIssueType;
import com.fenbeza.android.webapi.models.syncp.AccessPointInfo;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.webapi.models.syncp.Policy.MaxAuthRetryPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.MdmAccessPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.MobileAppAccessPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.MobileOfficeDocumentsPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.MobileSyncLimitsPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.MobileSyncPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.MobileUnencryptedSyncPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.NetworkShareConnectorPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.OpenInPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.PasscodeEnforcementPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.PasscodeFailurePolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.PasscodeFailurePolicy.PasscodeFailurePolicyStatus;
import com.fenbeza.android.webapi.models.syncp.Policy.PasscodeTimeoutPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.PasscodeTimeoutPolicy.PasscodeTimeoutPolicyStatus;
import com.fenbeza.android.webapi.models.syncp.Policy.RemoteWipeSyncpointPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.SearchSettings;
import com.fenbeza.android.webapi.models.syncp.Policy.ShareLinkExpirationPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.ShareLinkGeoLocationPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.ShareLinkPasswordComplexityPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.ShareLinkPasswordProtectedPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.ShareLinkPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.SharePointConnectorPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.SharedFolderPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.SharedFolderResharingPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.UsersVisibilityPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy.WopiPolicy;
import com.fenbeza.android.webapi.requests.ApiPointRequest;
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest;
import com.fenbeza.android.webapi.requests.HttpGetRequest;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.HttpResponseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract GET request whose result type is Policy; it supplies headers, params and parsing but
 * leaves the rest of the request setup to HttpGetRequest and subclasses.
 */
public abstract class GetPolicyRequest extends HttpGetRequest<Policy> implements AuthSessionEnabledRequest, ApiPointRequest
{
    /**
     * Priority is fixed at HIGH so the request is placed ahead of NORMAL requests in the queue.
     */
    protected GetPolicyRequest(Session session, final ApiHelper helper)
    {
        super(session, RequestPriority.HIGH, helper);
    }

    @Override
    protected Map<String, String> getHeaders()
    {
        // The Accept header is added to the map returned by getSessionHeaders, so the request
        // carries every session header plus this one.
        Map<String, String> headers = getSessionHeaders();

        headers.put("Accept", "application/json");

        return headers;
    }

    public Map<String, String> getSessionHeaders() {
        return getSession().getRequestHeaders();
    }

    @Override
    protected Policy parseResponse(String responseBody, Header[] headers) throws HttpResponseException
    {
        try
        {
            // Throws JSONException when the body is not a JSON object, which the first catch turns
            // into a status-0 HttpResponseException.
            JSONObject json = new JSONObject(responseBody);

            // Each fromId call maps a numeric id to a policy value; an IllegalArgumentException
            // raised by any of these mappings is caught by the second catch as wrong policy data.
            RemoteWipeSyncpointPolicy remoteWipePolicy = RemoteWipeSyncpointPolicy
                    .Companion
                    .fromId(json.optInt("RemoteWipeSyncpointPolicy", RemoteWipeSyncpointPolicy.Unknown.getId()));

            MobileSyncPolicy mobileSyncPolicy = MobileSyncPolicy
                    .Companion
                    .fromId(json.optInt("MobileSyncPolicy", PolicyPreferences.defaultSyncPolicy));

            MobileUnencryptedSyncPolicy unencryptedSyncPolicy = MobileUnencryptedSyncPolicy
                    .Companion
                    .fromId(json.optInt("MobileUnencryptedSyncPolicy", PolicyPreferences.defaultUnencryptedSyncPolicy));

            MobileSyncLimitsPolicy syncLimitsPolicy = MobileSyncLimitsPolicy
                    .Companion
                    .fromId(json.optInt("MobileSyncLimitsPolicy", PolicyPreferences.defaultSyncLimitsPolicy));

            // Default monthly transfer limit is 1 GiB, i.e. 1024 * 1024 * 1024 = 1073741824 bytes,
            // with the billing cycle resetting on day 1.
            long transferLimit = 1024L * 1024L * 1024L;
            int billingCycleResetDay = 1;

            if (json.has("MobileDataSyncLimit")) {
                JSONObject limitInfo = json.getJSONObject("MobileDataSyncLimit");

                // Both keys must be present for either to be used; if only one is sent, both
                // defaults are kept.
                if (limitInfo.has("TransferLimit") && limitInfo.has("BillingCycleResetDay")) {
                    // The server value is in megabytes and is converted to bytes in long
                    // arithmetic, e.g. 500 becomes 500 * 1024 * 1024 = 524288000.
                    transferLimit = limitInfo.getLong("TransferLimit") * 1024 * 1024;
                    billingCycleResetDay = limitInfo.getInt("BillingCycleResetDay");
                }
            }

            SharePointConnectorPolicy sharePointConnectorPolicy = SharePointConnectorPolicy
                    .Companion
                    .fromId(json.optInt(
                            "SharePointConnectorPolicy",
                            SharePointConnectorPolicy.Unknown.getId()));

            NetworkShareConnectorPolicy networkSharePolicy = NetworkShareConnectorPolicy
                    .Companion
                    .fromId(json.optInt(
                            "NetworkShareConnectorPolicy",
                            NetworkShareConnectorPolicy.Unknown.getId()));

            // Connectors are parsed early, so a malformed connector array aborts the whole parse
            // with a JSONException.
            List<AccessPointInfo> connectors = parseConnectors(json);

            ShareLinkPolicy shareLinkPolicy = ShareLinkPolicy
                    .Companion
                    .fromId(json.optInt("ShareLinkPolicy", PolicyPreferences.defaultShareLinkPolicy));

            ShareLinkPasswordProtectedPolicy shareLinkPasswordProtectedPolicy = ShareLinkPasswordProtectedPolicy
                    .Companion
                    .fromId(json.optInt("ShareLinkPasswordProtectedPolicy", PolicyPreferences.defaultShareLinkPasswordProtectedPolicy));

            // The raw complexity id is read first and then mapped to its policy value.
            int shareLinkPasswordComplexity = json.optInt(
                    "ShareLinkPasswordComplexity",
                    PolicyPreferences.defaultShareLinkPasswordComplexityPolicy);

            ShareLinkPasswordComplexityPolicy shareLinkPasswordComplexityPolicy = ShareLinkPasswordComplexityPolicy
                    .Companion
                    .fromId(shareLinkPasswordComplexity);

            // When the key is missing, the password length falls back to the Policy's
            // unknown-length constant rather than a preference default.
            int shareLinkPasswordLength = json.optInt(
                    "ShareLinkPasswordLength",
                    Policy.Companion.getUNKNOWN_MIN_SHARE_LINK_PASSWORD_LENGTH());

            int shareLinkExpirationPolicyValue = json.optInt(
                    "ShareLinkExpirationPolicy",
                    PolicyPreferences.defaultShareLinkExpirationPolicy);

            ShareLinkExpirationPolicy shareLinkExpirationPolicy = ShareLinkExpirationPolicy
                    .Companion
                    .fromId(shareLinkExpirationPolicyValue);

            // When the key is missing, the expiry day count falls back to the Policy's unknown
            // constant.
            int shareLinkExpireInDays = json.optInt(
                    "ShareLinkExpireInDays",
                    Policy.Companion.getUNKNOWN_SHARE_LINK_EXPIRE_IN_DAYS());

            // The geolocation policy is read from the key GeolocationPrivacyPolicy.
            int shareLinkGeoReportPolicyValue = json.optInt(
                    "GeolocationPrivacyPolicy",
                    ShareLinkGeoLocationPolicy.Unknown.getId());

            ShareLinkGeoLocationPolicy shareLinkGeoLocationPolicy = ShareLinkGeoLocationPolicy
                    .Companion
                    .fromId(shareLinkGeoReportPolicyValue);

            SharedFolderPolicy sharedFolderPolicy = SharedFolderPolicy
                    .Companion
                    .fromId(json.optInt("SharedFolderPolicy", PolicyPreferences.defaultSharedFolderPolicy));

            SharedFolderResharingPolicy sharedFolderResharingPolicy = SharedFolderResharingPolicy
                    .Companion
                    .fromId(json.optInt("SharedFolderResharingPolicy", PolicyPreferences.defaultSharedFolderResharingPolicy));

            PasscodeEnforcementPolicy passcodeEnforcementPolicy = PasscodeEnforcementPolicy
                    .Companion
                    .fromId(json.optInt(
                            "PasscodeEnforcementPolicy",
                            PolicyPreferences.defaultPasscodeEnforcementPolicy));

            PasscodeFailurePolicyStatus passcodeFailureStatus = PasscodeFailurePolicyStatus
                    .Companion
                    .fromId(json.optInt(
                            "PasscodeFailurePolicy",
                            PolicyPreferences.defaultPasscodeFailureStatus));

            // Allowed passcode failures default to 10, whether the PasscodeFailures object or its
            // count is missing.
            int allowableFailures = 10;
            if (json.has("PasscodeFailures")) {
                // getJSONObject throws if PasscodeFailures exists but is not an object, which ends
                // the parse with status 0.
                JSONObject jsonPasscodeFailures = json.getJSONObject("PasscodeFailures");
                allowableFailures = jsonPasscodeFailures.optInt("AllowablePasscodeFailures", 10);
                // A zero or negative count is replaced by 10, e.g. 0 or -3 both become 10, so the
                // policy always allows at least one attempt.
                if (allowableFailures <= 0) {
                    allowableFailures = 10;
                }
            }

            PasscodeFailurePolicy passcodeFailurePolicy = new PasscodeFailurePolicy(passcodeFailureStatus,
                    allowableFailures);

            PasscodeTimeoutPolicyStatus passcodeTimeoutPolicyStatus = PasscodeTimeoutPolicyStatus
                    .Companion
                    .fromId(json.optInt(
                            "PasscodeTimeoutPolicy",
                            PolicyPreferences.defaultPasscodeTimeoutStatus));

            // Passcode validity defaults to 30; unlike the failure count, a value sent by the
            // server is used without any range check.
            int passcodeValidityTime = 30;

            if (json.has("PasscodeTimeout"))
            {
                JSONObject jsonValidityTime = json.getJSONObject("PasscodeTimeout");
                passcodeValidityTime = jsonValidityTime.optInt("PasscodeValidityTime", 30);
            }

            PasscodeTimeoutPolicy passcodeTimeoutPolicy = new PasscodeTimeoutPolicy(
                    passcodeTimeoutPolicyStatus,
                    passcodeValidityTime);

            OpenInPolicy openInPolicyValueValue = OpenInPolicy
                    .Companion
                    .fromId(json.optInt("OpenInPolicy", PolicyPreferences.defaultOpenInPolicy));

            WopiPolicy wopiPolicy = WopiPolicy
                    .Companion
                    .fromId(json.optInt("WopiPolicy", WopiPolicy.Disabled.getId()));

            MobileOfficeDocumentsPolicy mobileOfficeDocumentsPolicy = MobileOfficeDocumentsPolicy
                    .Companion
                    .fromId(json.optInt("MobileOfficeDocumentsPolicy", MobileOfficeDocumentsPolicy.Unknown.getId()));

            UsersVisibilityPolicy usersVisibilityPolicy = UsersVisibilityPolicy
                    .Companion
                    .fromId(json.optInt("UsersVisibility", UsersVisibilityPolicy.Allowed.getId()));

            MobileAppAccessPolicy mobileAppAccessPolicy = MobileAppAccessPolicy
                    .Companion
                    .fromId(json.optInt("RestrictMobileAccessPolicy", PolicyPreferences.defaultMobileAppAccessPolicy));

            MdmAccessPolicy mdmAccessPolicy = MdmAccessPolicy
                    .Companion
                    .fromId(json.optInt("MdmOnlyAccessPolicy", PolicyPreferences.defaultMdmAccessPolicy));

            // -1 is passed through when MaxReauthAttempts is missing.
            MaxAuthRetryPolicy maxAuthRetryPolicy = new MaxAuthRetryPolicy(
                    json.optInt("MaxReauthAttempts", -1));

            // Without a Support object, the support info has a null email and an empty issue set.
            ConnectorSupportInfo connectorSupportInfo = new ConnectorSupportInfo(null, new TreeSet<SupportIssueType>());

            if (json.has("Support")) {
                JSONObject jsonConnectorSupport = json.getJSONObject("Support");

                // Email and SupportIssues are required once Support is present; a missing one
                // throws JSONException and fails the whole policy parse.
                String emailTo = jsonConnectorSupport.getString("Email");
                JSONArray issues = jsonConnectorSupport.getJSONArray("SupportIssues");
                // A TreeSet keeps the issue types sorted and collapses repeated ids into one
                // entry.
                Set<SupportIssueType> issueSet = new TreeSet<>();

                for (int i = 0; i < issues.length(); i ++) {
                    JSONObject optionObj = issues.getJSONObject(i);
                    int type = optionObj.getInt("Id");

                    issueSet.add(SupportIssueType.get(type));
                }

                connectorSupportInfo = new ConnectorSupportInfo(emailTo, issueSet);
            }

            // Search UI stays disabled unless SearchSettings is present and its UIEnabled flag is
            // true.
            boolean uiEnabled = false;
            
            if (json.has("SearchSettings")) {
                JSONObject jsonSearchSettings = json.getJSONObject("SearchSettings");

              uiEnabled = jsonSearchSettings.optBoolean("UIEnabled", false);
            }
            
            SearchSettings searchSettings = new Policy.SearchSettings(uiEnabled);
                    
            // Arguments are positional and must follow the Policy constructor's parameter order
            // exactly; swapping two of the same type would compile but assign the wrong values.
            Policy result = new Policy(
                    remoteWipePolicy,
                    mobileSyncPolicy,
                    unencryptedSyncPolicy,
                    syncLimitsPolicy,
                    transferLimit,
                    billingCycleResetDay,
                    shareLinkPolicy,
                    shareLinkPasswordProtectedPolicy,
                    shareLinkPasswordComplexityPolicy,
                    shareLinkPasswordLength,
                    shareLinkExpirationPolicy,
                    shareLinkExpireInDays,
                    shareLinkGeoLocationPolicy,
                    sharedFolderPolicy,
                    sharedFolderResharingPolicy,
                    passcodeEnforcementPolicy,
                    passcodeFailurePolicy,
                    passcodeTimeoutPolicy,
                    openInPolicyValueValue,
                    mobileAppAccessPolicy,
                    mdmAccessPolicy,
                    maxAuthRetryPolicy,
                    sharePointConnectorPolicy,
                    networkSharePolicy,
                    wopiPolicy,
					mobileOfficeDocumentsPolicy,
                    searchSettings,
                    usersVisibilityPolicy);

                    // Support info and connectors are not constructor arguments, so they are
                    // attached with setters before the Policy is returned.
                    result.setConnectorSupportInfo(connectorSupportInfo);
                               result.setSharePointConnectors(connectors);

            return result;
        }
        catch (JSONException e)
        {
            // Status 0 is not a real HTTP status code; it marks a body that arrived but could not
            // be parsed.
            throw new HttpResponseException(0, "Wrong format of server response! " + e.getMessage());
        }
        catch (IllegalArgumentException e)
        {
            // Covers ids or values that the policy types reject, reported with the same status-0
            // convention.
            throw new HttpResponseException(0, "Wrong policy data in response! " + e.getMessage());
        }
    }

    /**
     * No query parameters are supplied for this request.
     */
    @Override
    protected Map<String, String>getParams()
    {
        return null;
    }

    /**
     * Merges both connector kinds into one list, SharePoint entries first and network share
     * entries after them; absent keys simply contribute nothing, so an empty list is returned when
     * neither key is present.
     */
    protected List<AccessPointInfo> parseConnectors(final JSONObject json) throws JSONException
    {
        final List<AccessPointInfo> connectors = new ArrayList<>();

        if (json.has("SharePointConnectors")) {
            final JSONArray connectorsArray = json.getJSONArray("SharePointConnectors");
            // Each connector from this array is tagged LEGACY_SHAREPOINT.
            connectors.addAll(parseConnectorArray(connectorsArray, AccessPointType.LEGACY_SHAREPOINT));
        }

        if (json.has("NetworkShareConnectors")) {
            final JSONArray connectorsArray = json.getJSONArray("NetworkShareConnectors");
            // Each connector from this array is tagged NETWORK_SHARE.
            connectors.addAll(parseConnectorArray(connectorsArray, AccessPointType.NETWORK_SHARE));
        }

        return connectors;
    }

    /**
     * Every connector entry must have Id, Name and Url strings; one missing field throws
     * JSONException and fails the whole policy parse.
     */
    private List<AccessPointInfo> parseConnectorArray(final JSONArray connectorArray, final AccessPointType accessPointType) throws JSONException {
        final List<AccessPointInfo> connectors = new ArrayList<>();

        for (int index = 0; index < connectorArray.length(); index ++) {
            final JSONObject connectorObj = connectorArray.getJSONObject(index);

            // The connector's Url value is stored as its path.
            String connectorId = connectorObj.getString("Id");
            String connectorName = connectorObj.getString("Name");
            String connectorPath = connectorObj.getString("Url");

            // Starts an empty alias list, which is what a connector without Bookmarks keeps.
            final List<AccessPointInfo.Alias> aliases = new ArrayList<>();

            if (connectorObj.has("Bookmarks")) {  // bookmarks are optional
                JSONArray bookmarksArray = connectorObj.getJSONArray("Bookmarks");

                for (int i = 0; i < bookmarksArray.length(); i++) {
                    final JSONObject aliasObj = bookmarksArray.getJSONObject(i);

                    // Each bookmark needs Id, Name and Url, and inherits the access point type of
                    // its connector.
                    final String aliasId = aliasObj.getString("Id");
                    final String aliasName = aliasObj.getString("Name");
                    String aliasPath = aliasObj.getString("Url");

                    // this fixed bookmark id stands for the home directory
                    if (aliasId.equals("11111111-1111-1111-1111-111111111111")) {
                        // The server's URL for this bookmark is discarded and replaced with the
                        // $home_dir placeholder; all other bookmarks keep their server URL.
                        aliasPath = "$home_dir";
                    }

                    aliases.add(new AccessPointInfo.Alias(aliasId, aliasName, aliasPath, accessPointType));
                }
            }

            // Every parsed connector is marked MANAGED_BY_FENBEZA regardless of its type.
            connectors.add(
                    new AccessPointInfo(
                            accessPointType,
                            ManagementType.MANAGED_BY_FENBEZA,
                            connectorId,
                            connectorName,
                            connectorPath,
                            aliases));
        }

        return connectors;
    }
}
