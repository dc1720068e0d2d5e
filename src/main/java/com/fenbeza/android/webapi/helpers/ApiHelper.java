/*
 * Stateless helpers for the web API layer: they build SSO and password-reset URLs, tidy server
 * roots, paths and UNC shares, compute MD5 and HMAC-MD5 hex digests, parse deep links and
 * access-point JSON into model objects, and turn HTTP failures into localised user messages. An
 * instance holds only injected collaborators: a context for string resources, an endpoint manager
 * resolved lazily when errors are mapped, an MDM manager for the managed-device flag, and a locale
 * for lowercasing and the SSO language. parseConnectorLink first checks isFenbezaUri, and
 * parseAccessPoint uses parseDasScanResult. getEndpointErrorMessage has the endpoint manager
 * classify the status code, then passes that type to getErrorMessage to pick the text.
 */
package com.fenbeza.android.webapi.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fenbeza.android.R;
import com.fenbeza.android.baseloader.FileLoader;
import com.fenbeza.android.endpoints.AccessPointType;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.webapi.models.AccessPoint;
import com.fenbeza.android.webapi.models.ConnectorHttpResponseException;
import com.fenbeza.android.webapi.models.connector.VersionNumber;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;
import com.fenbeza.android.webapi.models.syncp.DasType;
import com.fenbeza.android.webapi.models.syncp.DlpControlPolicy;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.webapi.models.syncp.ResharingPermission;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPermission;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy;
import com.fenbeza.android.webapi.models.syncp.FenbezaPermissionInfo;

import cz.msebera.android.httpclient.client.HttpResponseException;
import cz.msebera.android.httpclient.conn.HttpHostConnectException;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiHelper {
    /**
     * Resolved through get() only when an error message is built, so constructing the helper does
     * not create the endpoint manager.
     */
    private final dagger.Lazy<EndpointManager> endpointManagerProvider;
    /**
     * Read on every SSO URL build to decide whether the managed-device flag is appended.
     */
    private final MdmManager mdmManager;
    /**
     * Used for every lowercase conversion here and for the language code in the SSO URL, so
     * results follow the injected locale rather than the device default.
     */
    private final Locale locale;
    /**
     * Used only to resolve string resources for user-facing messages.
     */
    private final Context context;

    /**
     * dagger.Lazy has a single abstract method, so lint's lambda-last check would flag it for not
     * being the final parameter; the annotation suppresses that.
     */
    @SuppressLint("LambdaLast")
    public ApiHelper(Context context, dagger.Lazy<EndpointManager> endpointManagerProvider, MdmManager mdmManager,
                     Locale locale) {
        this.context = context;
        this.endpointManagerProvider = endpointManagerProvider;
        this.mdmManager = mdmManager;
        this.locale = locale;
    }

    /**
     * Immutable result of parseConnectorLink: the decoded connector URL, the decoded share path or
     * site URL (null when the link lacks the parameter for its host), and the decoded support
     * email or null.
     */
    public static class ConnectorLink {
        private final String connectorUrl;
        private final String sharePath;
        private final String supportEmail;

        public ConnectorLink(String connectorUrl,
                             String sharePath,
                             String supportEmail) {
            this.connectorUrl = connectorUrl;
            this.sharePath = sharePath;
            this.supportEmail = supportEmail;
        }

        public String getSharePath() {
            return sharePath;
        }

        public String getSupportEmail() {
            return supportEmail;
        }

        public String getConnectorUrl() {
            return connectorUrl;
        }
    }

    /**
     * Connector API version, exposed as a shared constant.
     */
    public static final VersionNumber CONNECTOR_API_VERSION = new VersionNumber("1.1");

    /**
     * Joins two segments with exactly one slash at the seam: "a/" + "/b" drops one slash to give
     * "a/b", "a" + "b" inserts one to give "a/b", and when only one side has a slash the two are
     * concatenated unchanged. Slashes beyond the seam, as in "a//" + "b", are kept. Null arguments
     * throw.
     */
    public String joinPaths(String path1, String path2) {
        if (path1.endsWith("/") && path2.startsWith("/")) {
            return path1 + path2.substring(1);
        } else if (!path1.endsWith("/") && !path2.startsWith("/")) {
            return path1 + "/" + path2;
        }

        return path1 + path2;
    }

    /**
     * True only when the scheme is exactly "fenbeza" and the host is "sharepoint" or
     * "networkshare". Both comparisons are case-sensitive, so an upper-case host is rejected.
     */
    public boolean isFenbezaUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // A relative Uri has no scheme; this check keeps the equals call below from running on
        // null.
        if (scheme == null) {
            return false;
        }
        return scheme.equals("fenbeza") && host != null &&
                (host.equals("sharepoint") || host.equals("networkshare"));
    }

    public String buildSsoLoginUrl(String ssoApiUrl, String userEmailAddress) {
        // ssoApiUrl must end with "/" and is inserted as given. The email is percent-encoded except
        // for "@", so a "+" or "&" in it reaches the server as typed. For example, language "en"
        // on a managed device ends the URL with "&esl=en&type=managed".
        return String.format("%1$sAuth/InitiateSsoLogin.aspx?EmailAddress=%2$s&esl=%3$s%4$s", ssoApiUrl, Uri.encode(userEmailAddress, "@"), locale.getLanguage(), (mdmManager.isManaged() ? "&type=managed" : ""));
    }

    public String md5Hash(String email) {
        String encoded = "";
        try {
            MessageDigest digest;
            digest = MessageDigest.getInstance("MD5");
            // getBytes() with no charset uses the platform default, so non-ASCII addresses are
            // hashed as that charset encodes them.
            digest.update(email.toLowerCase(locale).getBytes());
            byte[] messageDigest = digest.digest();
            encoded = new String(org.apache.commons.codec.binary.Hex.encodeHex(messageDigest));
        } catch (NoSuchAlgorithmException e) {
            Logger.errorException("ApiRequestHelper", "Error during calculating MD5", e);
        }
        return encoded;
    }

    /**
     * Looks up the MIME type from the path's extension. For example "docs/Report.PDF" yields
     * extension "PDF", which is lowercased to "pdf" and maps to "application/pdf". The result is
     * null when the type map has no entry for the extracted extension.
     */
    public String getMimeType(String fileLocalPath) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileLocalPath);
        String contentType = null;
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            contentType = mime.getMimeTypeFromExtension(extension.toLowerCase(locale));
        }
        return contentType;
    }

    public String getServerRoot(String serverUrl) {
        if (serverUrl == null || serverUrl.isEmpty()) {
            return "";
        }

        int start = serverUrl.indexOf("//") + 2;
        int end = serverUrl.indexOf('/', start);
        return end != -1 ? serverUrl.substring(0, end) : serverUrl;
    }

    /**
     * Idempotent: "C:\share" becomes "C:\share\" and a value already ending in a backslash is
     * returned as is. Null input throws.
     */
    public String appendBackslash(String append) {
        // append a trailing backslash if it's missing
        if (!append.endsWith("\\")) {
            return append + "\\";
        }

        return append;
    }

    /**
     * Converts forward slashes to backslashes and guarantees one trailing backslash, so
     * "//server/share/dir" becomes "\\server\share\dir\". Existing backslashes are left as they
     * are.
     */
    public String toUncPath(String path) {
        String uncPath = path.replace("/", "\\");
        // ensure trailing backslash
        if (!uncPath.endsWith("\\")) {
            uncPath += "\\";
        }

        return uncPath;
    }

    /**
     * Deserialises the DasScanResults array with a plain Gson instance and returns the first entry
     * whose type is DLP. It returns null when the key is absent or no entry matches, and ignores
     * any later DLP entries.
     */
    private DasScanResult parseDasScanResult(JSONObject jObject) throws JSONException {

        if (jObject.has("DasScanResults")) {
            JSONArray dasScanResults = jObject.getJSONArray("DasScanResults");
            DasScanResult[] scanResultsArray = new Gson().fromJson(dasScanResults.toString(), DasScanResult[].class);

            for (DasScanResult dasScanResult : scanResultsArray) {
                if (dasScanResult.getDasTypeId() == DasType.Dlp)
                    return dasScanResult;
            }
        }
        return null;
    }


    /**
     * Plain concatenation, so ssoApiUrl must already end with "/", as in buildSsoLoginUrl.
     */
    public String buildResetPasswordUrl(String ssoApiUrl) {
        return ssoApiUrl + "Signup/ResetPassword.aspx";
    }


    /**
     * Replaces the given message with localised text in two cases. An SSL exception as the cause
     * gives the insecure-certificate text. An unknown-host or host-connect cause, or a message
     * exactly equal to "Offline", gives the no-internet text. The SSL test runs first, so it wins
     * when both could apply. In every other case responseErrorMsg is returned unchanged, even if
     * null.
     */
    public String getConnectionErrorMessage(ConnectException exception, String responseErrorMsg) {

        String errorMsg = responseErrorMsg;

        if (exception.getCause() instanceof SSLException) {
            errorMsg = context.getString(R.string.connector_error_message_user_insecure_certificate);
        }
        else if ((exception.getCause() instanceof UnknownHostException) || (exception.getCause() instanceof HttpHostConnectException) || "Offline".equals(exception.getMessage())) {
            errorMsg = context.getString(R.string.generic_internet_connection_not_available);
        }

        return errorMsg;
    }

    /**
     * Matches only the exact, case-sensitive signup scheme checked below; host and path are
     * ignored, and a null or scheme-less URI gives false.
     */
    public boolean isSignupUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return false;
        }
        return scheme.equals("syncplicitysignup");
    }

    /**
     * Returns the lowercase hex HMAC-MD5 of value, keyed by key. The key is taken as UTF-8 bytes
     * and the value as US-ASCII bytes, so characters outside ASCII in value are replaced before
     * hashing. A crypto failure is logged and yields null rather than an exception.
     */
    public String hmacMd5(String value, String key) {
        // SecretKeySpec rejects an empty key array with an IllegalArgumentException, which the
        // catch below does not cover, so this early return turns that case into null.
        if (key.isEmpty()) {
            return null;
        }

        byte[] result;
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacMD5");
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(signingKey);
            result = mac.doFinal(value.getBytes(StandardCharsets.US_ASCII));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            Logger.errorException("ApiRequestHelper", "Error creating hash", e);
            return null;
        }


        return new String(org.apache.commons.codec.binary.Hex.encodeHex(result));
    }

    /**
     * The endpoint manager uses statusCode only to classify which kind of endpoint failed. The
     * switch in getErrorMessage then reads the status code stored in the exception itself.
     */
    public String getEndpointErrorMessage(int statusCode, HttpResponseException e) {
        return getErrorMessage(endpointManagerProvider.get().getEndpointType(statusCode), e);
    }

    /**
     * Fenbeza endpoints are matched by status code and then by the server's reason phrase, each
     * code with its own fallback. Connector endpoints are matched by status code alone. Any other
     * type gets the default message. For example, a Fenbeza 401 with reason "email or password
     * invalid" gives the invalid-credentials text, while a 401 with any other reason gives the
     * unauthorized-access text.
     */
    public String getErrorMessage(Endpoint.EndpointType type, HttpResponseException e) {
        // This is the fallback for unmatched Fenbeza codes and for unknown endpoint types. It
        // is replaced when the endpoint manager reports no valid connector URL.
        String errorMessage = context.getString(R.string.network_error_message_default);
        if (!endpointManagerProvider.get().hasValidConnectorUrl()) {
            errorMessage = context.getString(R.string.network_error_message_user_404_ran_invalid_url);
        }
        // the server's reason alone (getMessage adds "status code: N, reason phrase: ")
        String errorMessageFromResponse = e.getReasonPhrase();
        if (type == Endpoint.EndpointType.ENDPOINT_FENBEZA || type == Endpoint.EndpointType.ENDPOINT_FENBEZA_GLOBAL) {
            switch (e.getStatusCode()) {
                // A zero status is passed through with the raw reason phrase as the whole message.
                case 0:
                    return errorMessageFromResponse;
                case 400:
                    // Exact reasons are compared ignoring case. The last four checks use
                    // startsWith and are case-sensitive, so a reason such as "Invalid Folder Name:
                    // x" still matches its prefix.
                    if (errorMessageFromResponse.equalsIgnoreCase("Email Address In Use")) {
                        return context.getString(R.string.network_error_message_user_400_email_address_in_use);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("EmailAddress Must Be Set And Valid")) {
                        return context.getString(R.string.network_error_message_user_400_email_address_must_be_set_and_valid);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("FirstName Must Be Set")) {
                        return context.getString(R.string.network_error_message_user_400_first_name_must_be_set);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Invalid Basic Auth Credentials")) {
                        return context.getString(R.string.network_error_message_user_400_invalid_basic_auth_credentials);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Invalid Company Argument")) {
                        return context.getString(R.string.network_error_message_user_400_invalid_company_argument);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Invalid Machine Credentials")) {
                        return context.getString(R.string.network_error_message_user_400_invalid_machine_credentials);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Invalid MachineId")) {
                        return context.getString(R.string.network_error_message_user_400_invalid_machine_id);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Invalid User Argument")) {
                        return context.getString(R.string.network_error_message_user_400_invalid_user_argument);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("LastName Must Be Set")) {
                        return context.getString(R.string.network_error_message_user_400_last_name_must_be_set);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Only One Company At A Time")) {
                        return context.getString(R.string.network_error_message_user_400_only_one_company_at_a_time);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Only One User At A Time")) {
                        return context.getString(R.string.network_error_message_user_400_only_one_user_at_a_time);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Password Must Be Set")) {
                        return context.getString(R.string.network_error_message_user_400_password_must_be_set);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Unknown Login Error")) {
                        return context.getString(R.string.network_error_message_user_400_unknown_login_error);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("File Already Deleted")) {
                        return context.getString(R.string.network_error_message_user_400_file_already_deleted);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Purging Active File Not Allowed")) {
                        return context.getString(R.string.network_error_message_user_400_cannot_purge_active_file);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Folder Already Deleted")) {
                        return context.getString(R.string.network_error_message_user_400_folder_already_deleted);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Purging Active Folder Not Allowed")) {
                        return context.getString(R.string.network_error_message_user_400_cannot_purge_active_folder);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Unable To Revert")) {
                        return context.getString(R.string.network_error_message_user_400_unable_to_revert);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Directory Not Deleted")) {
                        return context.getString(R.string.network_error_message_user_400_directory_not_deleted);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Invalid File (Version) ID")) {
                        return context.getString(R.string.network_error_message_user_400_invalid_file_version_id);
                    } else if (errorMessageFromResponse.startsWith("Invalid Folder Name")) {
                        return context.getString(R.string.network_error_message_user_400_invalid_folder_name);
                    } else if (errorMessageFromResponse.startsWith("Password must be a minimum of 8 characters and contain uppercase, lowercase, and a number or symbol.")) {
                        return context.getString(R.string.network_error_message_user_400_password_has_wrong_symbols);
                    } else if (errorMessageFromResponse.startsWith("Virtual Folder Does Not Exist")) {
                        return context.getString(R.string.network_error_message_user_400_virtual_folder_does_not_exist);
                    } else if (errorMessageFromResponse.startsWith("INVALID_QUERY")) {
                        return context.getString(R.string.search_unsupported_syntax);
                    } else {
                        // Unmatched 400 reasons fall back to the default or invalid-URL message
                        // chosen above.
                        return errorMessage;
                    }
                case 401:
                    if (errorMessageFromResponse.equalsIgnoreCase("Basic Auth or Machine Required")) {
                        return context.getString(R.string.network_error_message_user_401_basic_auth_or_machine_required);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Email or Password Invalid")) {
                        return context.getString(R.string.network_error_message_user_401_email_or_password_invalid);
                    } else {
                        return context.getString(R.string.network_error_message_user_401_unauthorized_access);
                    }
                case 402:
                    if (errorMessageFromResponse.equalsIgnoreCase("Company Payment Required")) {
                        return context.getString(R.string.network_error_message_user_402_company_payment_required);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Individual Payment Required")) {
                        return context.getString(R.string.network_error_message_user_402_individual_payment_required);
                    } else {
                        return context.getString(R.string.network_error_message_user_402_payment_required);
                    }
                case 403:
                    if (errorMessageFromResponse.equalsIgnoreCase("Access is denied for Resellers")) {
                        return context.getString(R.string.network_error_message_user_403_access_is_denied_for_resellers);
                    }
                    else if (errorMessageFromResponse.equalsIgnoreCase("Account Disabled")) {
                        return context.getString(R.string.network_error_message_user_403_account_disabled);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("User Does Not Own Machine")) {
                        return context.getString(R.string.network_error_message_user_403_user_does_not_own_machine);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Access Restricted")) {
                        return context.getString(R.string.network_error_message_user_403_access_restricted);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("SSO Authentication Required")) {
                        return context.getString(R.string.network_error_message_user_403_sso_authentication_required);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Unverified Email")) {
                        return context.getString(R.string.network_error_message_user_403_unverified_email);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Forbidden")) {
                        // A bare "Forbidden" reason maps to an empty string, not null.
                        return "";
                    } else if (errorMessageFromResponse.equalsIgnoreCase("File is locked and cannot be reverted to another version")) {
                        return context.getString(R.string.network_error_message_user_403_file_is_locked_and_cannot_be_reverted);
                    } else {
                        // Other 403 reasons are shown as the wipe-summary text immediately
                        // followed by the raw reason phrase, with no separator added.
                        return context.getString(R.string.network_error_message_wipe_summary) + errorMessageFromResponse;
                    }
                case 404:
                    if (errorMessageFromResponse.equalsIgnoreCase("SyncPoint Does Not Exist")) {
                        return context.getString(R.string.network_error_message_user_404_syncpoint_does_not_exist);
                    } else {
                        // Unknown 404 reasons are returned raw, not localised.
                        return errorMessageFromResponse;
                    }
                case 406:
                    if (errorMessageFromResponse.equalsIgnoreCase("Policy Prohibits Sharing")) {
                        return context.getString(R.string.network_error_message_user_406_links_sharing_prohibited_by_policy);
                    }
                    // Unmatched reasons for 406, and likewise for 409, 418 and 419 below, return
                    // the default or invalid-URL message.
                    return errorMessage;
                case 409:
                    if (errorMessageFromResponse.equalsIgnoreCase("Friendly Name Already Exists")) {
                        return context.getString(R.string.network_error_message_user_409_friendly_name_already_exists);
                    }
                    return errorMessage;
                case 418:
                    if (errorMessageFromResponse.equalsIgnoreCase("Too Many Password Failures")) {
                        return context.getString(R.string.network_error_message_user_418_too_many_password_failures);
                    }
                    return errorMessage;
                case 419:
                    if (errorMessageFromResponse.equalsIgnoreCase("Client Version Too Old")) {
                        return context.getString(R.string.network_error_message_user_419_client_version_too_old);
                    }
                    return errorMessage;
                case 420:
                    if (errorMessageFromResponse.equalsIgnoreCase("Invalid Machine ID")) {
                        return context.getString(R.string.network_error_message_user_420_invalid_machine_id);
                    } else if (errorMessageFromResponse.equalsIgnoreCase("Forbidden")) {
                        return "";
                    } else {
                        return context.getString(R.string.network_error_message_wipe_summary) + errorMessageFromResponse;
                    }
                case 500:
                    if (errorMessageFromResponse.equalsIgnoreCase("Error Processing Account")) {
                        return context.getString(R.string.network_error_message_user_500_error_processing_account);
                    } else {
                        return context.getString(R.string.network_error_message_user_500_internal_server_error);
                    }
                // 503 has no return or break, so it continues into default, where the >= 500 test
                // assigns the same service-unavailable text.
                case 503:
                    errorMessage = context.getString(R.string.network_error_message_user_503_service_unavailable);
                default:
                    // Other 5xx codes no case names, such as 504, map to service unavailable.
                    // Unnamed codes below 500, such as 405, keep the default or invalid-URL
                    // message.
                    if (e.getStatusCode() >= 500) {
                        errorMessage = context.getString(R.string.network_error_message_user_503_service_unavailable);
                    }
                    return errorMessage;
            }
        } else if (type == Endpoint.EndpointType.ENDPOINT_CONNECTOR) {
            switch (e.getStatusCode()) {
                case 400:
                    // A connector 400 gets the invalid-characters text only when the exception
                    // carries the additional code INVALID_CHARACTERS_FOUND; the instanceof test
                    // guards the cast.
                    if ((e instanceof ConnectorHttpResponseException) && ((ConnectorHttpResponseException) e).getAdditionalErrorCode().equals("INVALID_CHARACTERS_FOUND"))
                        return context.getString(R.string.ran_network_error_message_user_400_invalid_characters_found);
                    return context.getString(R.string.ran_network_error_message_user_400);
                case 401:
                    return context.getString(R.string.network_error_message_user_401_unauthorized_access);
                case 403:
                    return context.getString(R.string.connector_error_message_user_403_forbidden);
                case 404:
                    return context.getString(R.string.ran_network_error_message_user_404_not_found);
                case 502:
                    return context.getString(R.string.network_error_message_user_502_bad_gateway);
                // Connector codes other than 400, 401, 403, 404 and 502, including 500 and 503,
                // give the generic unexpected-error text.
                default:
                    return context.getString(R.string.ran_network_error_message_user_unexpected);
            }
        } else {
            // Endpoint types that are neither Fenbeza nor connector get the default or invalid-URL
            // message.
            return errorMessage;
        }
    }

    public String getLowerHost(String url) {
        try {
            URL u = new URL(url);
            url = u.getHost();
        } catch (Exception e) {
        }

        return url.toLowerCase(locale);
    }

    /**
     * Takes the status and reason phrase from the exception and applies the refresh-token test in
     * isRefreshTokenRejected.
     */
    public boolean isRefreshTokenFailure(HttpResponseException exception) {
        return isRefreshTokenRejected(exception.getStatusCode(), exception.getReasonPhrase());
    }


    /**
     * Turns a fenbeza deep link into a ConnectorLink. The connectorurl parameter is required and
     * is Base64-decoded. A networkshare link reads its path from a Base64 sharepath parameter and
     * a sharepoint link from a Base64 siteurl parameter; when that parameter is missing the link
     * is still accepted with a null share path. The support email stays null when absent or when
     * decoding fails.
     */
    public ConnectorLink parseConnectorLink(Uri uri) {
        if (!isFenbezaUri(uri)) {
            return null;
        }
        if (uri.getQueryParameter("connectorurl") == null) {
            // without a connector url it's not a valid link
            return null;
        }


        String supportEmail = null;

        // get the supportemail
        if (uri.getQueryParameter("supportemail") != null) {
            try {
                // Uri.getQueryParameter has already percent-decoded the value, so this is a second
                // round of decoding; URLDecoder also turns "+" into a space.
                supportEmail = URLDecoder.decode(uri.getQueryParameter("supportemail"), "UTF-8");
            } catch (UnsupportedEncodingException e) {

            }
        }

        // it's networkshare
        if (uri.getHost().equalsIgnoreCase("networkshare") && uri.getQueryParameter("sharepath") != null) {
            // This host comparison ignores case, though isFenbezaUri has already required an exact
            // lowercase match. decodeBase64 skips characters outside the Base64 alphabet rather
            // than failing, and new String without a charset uses the platform default.
            return new ConnectorLink(new String(org.apache.commons.codec.binary.Base64.decodeBase64(uri.getQueryParameter("connectorurl").getBytes())), new String(org.apache.commons.codec.binary.Base64.decodeBase64(uri.getQueryParameter("sharepath").getBytes())), supportEmail);
        }
        // it's sharepoint
        else if (uri.getHost().equalsIgnoreCase("sharepoint") && uri.getQueryParameter("siteurl") != null) {
            return new ConnectorLink(new String(org.apache.commons.codec.binary.Base64.decodeBase64(uri.getQueryParameter("connectorurl").getBytes())), new String(org.apache.commons.codec.binary.Base64.decodeBase64(uri.getQueryParameter("siteurl").getBytes())), supportEmail);
        }
        // Reached for a networkshare link without sharepath or a sharepoint link without siteurl.
        return new ConnectorLink(new String(org.apache.commons.codec.binary.Base64.decodeBase64(uri.getQueryParameter("connectorurl").getBytes())), null, supportEmail);
    }


    /**
     * Builds a FenbezaAccessPoint from one access-point JSON object. Id and Name are required, and
     * JSONException is thrown when either is missing. Other fields default as follows:
     * RootFolderId 0, Shared and NotifyAboutResharing false, ResharingPermission 0, Permission
     * None, StorageEndpointId and owner fields null, and a policy with every setting Unknown. The
     * fifth constructor argument is always false.
     */
    public AccessPoint parseAccessPoint(JSONObject jObject) throws JSONException {
        long id = jObject.getLong("Id");
        String name = jObject.getString("Name");
        // The int 0 is widened and boxed through the conditional, so a missing RootFolderId
        // becomes 0L, never null.
        Long rootFolderId = jObject.has("RootFolderId") ? jObject.getLong("RootFolderId") : 0;
        boolean isShared = jObject.optBoolean("Shared", false);
        boolean notifyAboutResharing = jObject.optBoolean("NotifyAboutResharing", false);
        // optInt returns 0 when the key is missing or not numeric, and ResharingPermission.get
        // then maps that 0.
        int fenbezaResharingPermissionInt = jObject.optInt("ResharingPermission");
        FenbezaAccessPointPermission fenbezaAccessPointPermission = jObject.has("Permission") ? FenbezaAccessPointPermission.get(jObject.getInt("Permission")) : FenbezaAccessPointPermission.None;
        String storageEndpointId = jObject.has("StorageEndpointId") ? jObject.getString("StorageEndpointId") : null;
        String ownerEmailAddress = null;
        String ownerFirstName = null;
        String ownerLastName = null;

        if (jObject.has("Owner")) {
            final JSONObject owner = jObject.getJSONObject("Owner");
            ownerEmailAddress = owner.optString("EmailAddress", null);
            ownerFirstName = owner.optString("FirstName", null);
            ownerLastName = owner.optString("LastName", null);
        }

        FenbezaPermissionInfo permissionInfo = new FenbezaPermissionInfo(ownerEmailAddress, ownerFirstName, ownerLastName, fenbezaAccessPointPermission.asAccessPermission());

        // Baseline policy with every setting Unknown. The unknown minimum-length constant also
        // fills the two later int slots, and the password options use the Unknown option id.
        FenbezaAccessPointPolicy defPolicy = new FenbezaAccessPointPolicy(Policy.RemoteWipeSyncpointPolicy.Unknown, Policy.ShareLinkPolicy.Unknown, Policy.ShareLinkPasswordProtectedPolicy.Unknown, Policy.ShareLinkPasswordComplexityPolicy.Unknown, Policy.Companion.getUNKNOWN_MIN_SHARE_LINK_PASSWORD_LENGTH(), Policy.ShareLinkExpirationPolicy.Unknown,
                Policy.Companion.getUNKNOWN_SHARE_LINK_EXPIRE_IN_DAYS(), Policy.SharedFolderResharingPolicy.Unknown, Policy.StoragePasswordPolicy.Unknown, Policy.StoragePasswordComplexityPolicy.Unknown,
                Policy.PasswordComplexityOptions.Unknown.getId(), Policy.Companion.getUNKNOWN_MIN_SHARE_LINK_PASSWORD_LENGTH(), Policy.Companion.getUNKNOWN_MIN_SHARE_LINK_PASSWORD_LENGTH(), new DlpControlPolicy(), Policy.WopiPolicy.Unknown);

        FenbezaAccessPointPolicy fenbezaAccessPointPolicy = defPolicy;

        if (jObject.has("Policy")) {
            JSONObject policyObj = jObject.getJSONObject("Policy");
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Used only for StoragePasswordComplexity inside the policy. A missing Options becomes
            // 0, a missing MinimumLength becomes the unknown-length constant, and a missing
            // MaximumLength copies the minimum, so {"MinimumLength": 8} yields options 0, min 8,
            // max 8. Inside the lambda, context is Gson's deserialization context, which hides the
            // Android context field.
            gsonBuilder.registerTypeAdapter(FenbezaAccessPointPolicy.StoragePasswordComplexity.class, (JsonDeserializer<FenbezaAccessPointPolicy.StoragePasswordComplexity>) (json, typeOfT, context) -> {
                JsonObject jsonObject = json.getAsJsonObject();
                JsonElement options = jsonObject.get("Options");
                int iOptions = options == null ? 0 : options.getAsInt();

                JsonElement minLength = jsonObject.get("MinimumLength");
                int iMinLength = minLength == null ? Policy.Companion.getUNKNOWN_MIN_SHARE_LINK_PASSWORD_LENGTH() : minLength.getAsInt();

                JsonElement maxLength = jsonObject.get("MaximumLength");
                int iMaxLength = maxLength == null ? iMinLength : maxLength.getAsInt();

                return new FenbezaAccessPointPolicy.StoragePasswordComplexity(iOptions, iMinLength, iMaxLength);
            });
            Gson localGson = gsonBuilder.create();
            // Gson leaves fields that the JSON omits at their default values; copyToEmptyFields is
            // then called with the all-Unknown baseline.
            fenbezaAccessPointPolicy = localGson.fromJson(policyObj.toString(), FenbezaAccessPointPolicy.class);
            fenbezaAccessPointPolicy.copyToEmptyFields(defPolicy);
        }

        // Yields the first DLP scan result, or null when there is no scan-result array or no DLP
        // entry in it.
        DasScanResult dasScanResult = jObject.has("DasScanResults") ? parseDasScanResult(jObject) : null;

        return new FenbezaAccessPoint(id, name, rootFolderId, isShared, false, storageEndpointId, permissionInfo, fenbezaAccessPointPolicy, notifyAboutResharing, ResharingPermission.get(fenbezaResharingPermissionInt), dasScanResult);
    }

    /**
     * Gets a domain from an email address.
     *
     * @param email The email address.
     * @return The domain of the email address.
     */
    public String getEmailDomain(final String email) {
        String[] parts = email.split("@");
        return parts.length == 2 ? parts[1].toLowerCase(locale) : null;
    }


    public String normalizeUrl(String root, AccessPointType accessPointType) {

        if (root == null) {
            return null;
        }

        String result = root.trim();

        if (!result.isEmpty() && !result.equals("$home_dir")) {
            if (result.startsWith("http://") || result.startsWith("https://")) {
                if (!result.endsWith("/")) {
                    result += "/";
                }
            } else {
                if (accessPointType == AccessPointType.NETWORK_SHARE)
                    result = toUncPath(result);
            }
        }

        return result;
    }

    /**
     * True only for status 401 with one of the two storage access-token reasons, compared ignoring
     * case; a null reason phrase gives false.
     */
    public boolean isStorageAccessTokenError(HttpResponseException e) {
        return e.getStatusCode() == 401 && ("Expired Storage Access Token".equalsIgnoreCase(e.getReasonPhrase()) ||
                "Invalid Storage Access Token".equalsIgnoreCase(e.getReasonPhrase())
        );
    }

    /**
     * The refresh-token counterpart of the access-token test: the same reasons with any other
     * status, such as 403, give false.
     */
    public boolean isRefreshTokenRejected(int statusCode, String message) {
        return statusCode == 401 && ("Expired Storage Refresh Token".equalsIgnoreCase(message)
                || "Invalid Storage Refresh Token".equalsIgnoreCase(message));
    }

    /**
     * Only a loading failure whose direct cause is an HttpResponseException is examined; causes of
     * other types, or nested deeper, give false.
     */
    public boolean isFileLoadRefreshFailure(FileLoader.FileLoadingException e) {
        if (e.getCause() instanceof HttpResponseException) {
            HttpResponseException responseException = (HttpResponseException) e.getCause();
            return isRefreshTokenFailure(responseException);
        } else {
            return false;
        }
    }
}
