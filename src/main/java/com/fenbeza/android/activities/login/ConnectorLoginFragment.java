/*
 * Runs a connector sign-in that can take two rounds. onCreate reads the access point type, the
 * access point address and the connector GUID from the arguments. onCreateView fills the fields
 * and may restart a pending login, and performLogin builds a connector endpoint and asks its
 * session for auth info. onGetResponse matches each answer to the stored request. A SessionBase
 * answer that arrives while the session is not yet logged in starts another refreshAuthInfo; one
 * that arrives with the session logged in saves the endpoint. handleBack clears request and
 * loginStarted, and both it and reportError disconnect the endpoint, while getLoginArguments
 * writes the state back into a Bundle in the form the two create methods read.
 */
package com.fenbeza.android.activities.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.endpoints.AccessPointType;
import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.ManagementType;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.WipeMaker;
import com.fenbeza.android.webapi.WebApiResponse;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.SessionBase;

import java.util.ArrayList;

/**
 * The connector login page of LoginActivity: signs in to an on-premises connector (SharePoint or
 * network share) with its address, a user name and a password. LoginActivity fills the arguments
 * from a fenbeza:// link or a bookmark (connector URL, access point URL and type); otherwise the
 * user types the connector address. A successful login hands the new connector endpoint to the
 * activity through the LoginListener.
 */
public class ConnectorLoginFragment extends BaseLoginFragment {

    /**
     * Keys for the page's own state, written by getLoginArguments; onCreateView reads the same
     * keys from getArguments().
     */
    private static final String CONNECTOR_URL_TEXT_EXTRA = "CONNECTOR_URL_TEXT_EXTRA";
    private static final String CONNECTOR_USER_TEXT_EXTRA = "CONNECTOR_USER_TEXT_EXTRA";
    private static final String CONNECTOR_LOGIN_STARTED_EXTRA = "CONNECTOR_LOGIN_STARTED_EXTRA";

    /**
     * Filled by the Dagger injection in onCreate and null until it runs.
     */
    EndpointManager endpointManager14;
    PolicyManager policyManager;
    PasscodePreferences passcodeManager;
    IntentHelper loginHelper;
    ApiHelper connectorVersionInfo;
    OnlineStateManager networkStatus;
    AccessPointSyncManager syncFolderManager;
    MixPanelManager mixPanel;
    WipeMaker wipeMaker;
    VirtualFileSystemManager virtualFileSystem;
    GlobalApplicationSettings globalSettings;

    private EditText urlEditText;
    private EditText userEditText;
    private EditText passwordEditText;
    private Button loginButton;
    private ProgressBar progressBar;

    /**
     * Used when no arguments name a type. onCreate may replace it, and performLogin,
     * getLoginArguments and findScroller read it.
     */
    private AccessPointType accessPointType = AccessPointType.NETWORK_SHARE;
    private String accessPointUrl;
    private String connectorGuid;
    /**
     * Set when an auth request starts and cleared when its answer arrives or Back cancels it.
     * getLoginArguments saves it, and onCreateView passes it to setAutoLogin.
     */
    private boolean loginStarted;

    public ConnectorLoginFragment() {
        super(LoginMode.NetworkShare);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DaggerInitializer.buildComponent().inject(this);

        Bundle args = getArguments();
        if (args != null) {
            // When the key is absent the default is NETWORK_SHARE's own value, so getType maps it
            // back to NETWORK_SHARE.
            accessPointType = AccessPointType.getType(
                    args.getInt(LoginActivity.EXTRA_ACCESS_POINT_TYPE, AccessPointType.NETWORK_SHARE.getValue()));
            accessPointUrl = args.getString(LoginActivity.EXTRA_ACCESS_POINT_URL);
            connectorGuid = args.getString(LoginActivity.EXTRA_CONNECTOR_GUID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.login_connector, container, false);

        urlEditText = contentView.findViewById(R.id.login_connector_url);
        userEditText = contentView.findViewById(R.id.login_connector_user);
        passwordEditText = contentView.findViewById(R.id.login_connector_password);
        loginButton = contentView.findViewById(R.id.btn_login);
        progressBar = contentView.findViewById(R.id.login_progress);

        loginButton.setOnClickListener(clickedView -> submit());
        contentView.findViewById(R.id.back_button).setOnClickListener(clickedView -> getActivity().onBackPressed());

        // Only the connector page: no tab to switch to the Fenbeza page.
        if (busy) {
            contentView.findViewById(R.id.login_mode_tab_container).setVisibility(View.GONE);
        }

        Bundle args = getArguments();
        if (args != null) {
            // A connector URL given by the launching link wins, and the text saved by
            // getLoginArguments is only the fallback.
            String connectorUrl = args.getString(LoginActivity.EXTRA_CONNECTOR_URL,
                    args.getString(CONNECTOR_URL_TEXT_EXTRA));
            if (connectorUrl != null) {
                urlEditText.setText(connectorUrl);
                // A link names the connector, so the address is not edited.
                urlEditText.setEnabled(!args.getBoolean(LoginActivity.IS_CUSTOM_URI_DEFINED, false));
            }
            if (args.containsKey(CONNECTOR_USER_TEXT_EXTRA)) {
                userEditText.setText(args.getString(CONNECTOR_USER_TEXT_EXTRA));
            }
            // A missing flag reads as false, so auto-login stays off unless a saved state asked
            // for it.
            setAutoLogin(args.getBoolean(CONNECTOR_LOGIN_STARTED_EXTRA, false));
        }

        setupViews();
        return contentView;
    }

    @Override
    protected void setupViews() {
        // Focus goes to the first empty field in the order URL, user, password. With the URL
        // filled from a link and no user yet, the user field gets it; with both filled, the
        // password field does.
        EditText focused = TextUtils.isEmpty(textOf(urlEditText)) ? urlEditText
                : TextUtils.isEmpty(textOf(userEditText)) ? userEditText : passwordEditText;
        if (focused != null) {
            focused.requestFocus();
        }
    }

    @Override
    protected ArrayList<LocalLoginErrors> validateInput() {
        // All three fields are checked and each empty one is listed, so showErrors can mark
        // several fields at once.
        ArrayList<LocalLoginErrors> errors = new ArrayList<>();
        if (!isFilled(textOf(urlEditText))) {
            errors.add(LocalLoginErrors.UrlError);
        }
        if (!isFilled(textOf(userEditText))) {
            errors.add(LocalLoginErrors.NickError);
        }
        if (!isFilled(textOf(passwordEditText))) {
            errors.add(LocalLoginErrors.PasswordError);
        }
        return errors;
    }

    @Override
    protected void showErrors(ArrayList<LocalLoginErrors> errors) {
        for (LocalLoginErrors error : errors) {
            switch (error) {
                case UrlError:
                    urlEditText.setError(getString(R.string.login_connector_url_error_message));
                    break;
                case NickError:
                    userEditText.setError(getString(R.string.login_connector_user_error_message));
                    break;
                case PasswordError:
                    passwordEditText.setError(getString(R.string.login_password_error_message));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Registers the connector, makes a pending connector endpoint for it and opens its session.
     * The answer comes back in onGetResponse.
     */
    @Override
    protected void performLogin() {
        // With no online-state manager the connectivity check is skipped.
        if (networkStatus != null && !networkStatus.isConnected()) {
            reportError(getString(R.string.unable_to_connect_to_the_server));
            return;
        }
        if (!endpointManager14.isConnectorLoginAllowed()) {
            reportError(getString(R.string.login_connector_not_allowed));
            return;
        }

        String connectorUrl = textOf(urlEditText).trim();
        String userName = textOf(userEditText).trim();
        // A stored connector is reused when the arguments give its GUID. Without a GUID, or for an
        // unknown one, a new unmanaged connector is stored first, with the typed URL as both its
        // name and its address, so that it has a GUID for the endpoint.
        EndpointInfo connector = connectorGuid != null ? endpointManager14.getConnectorByGuid(connectorGuid) : null;
        if (connector == null) {
            connector = new EndpointInfo(accessPointType, ManagementType.NOT_MANAGED, connectorUrl, connectorUrl);
            endpointManager14.updateEndpointInfo(connector);
        }

        // The access point's address names the endpoint, as a stored one is read back: its session starts from it.
        String accessPoint = accessPointUrl != null ? accessPointUrl : connectorUrl;
        // With no access point URL in the arguments, the typed connector address serves as the
        // endpoint's name and as its access point address.
        endpoint = endpointManager14.createConnectorEndpoint(accessPoint, connector.getGuid(), userName,
                textOf(passwordEditText), accessPoint, accessPointType);
        Session session = endpoint.getSession();
        // Registered before the request starts so the answer reaches onGetResponse; onGetResponse
        // removes the listener once the login succeeds.
        session.addListener(this);
        // The request is kept so onGetResponse can match its answer and handleBack can cancel it.
        request = session.refreshAuthInfo();
        loginStarted = true;
        setLoadingState(true);
    }

    @Override
    public void onGetResponse(WebApiResponse<?> response) {
        // Only the answer to this fragment's own request is handled.
        if (response == null || !isAdded() || request == null || request != response.getContext()) {
            return;
        }
        // Cleared before any branch runs, so a repeated answer to the same request is ignored and
        // Back no longer tries to cancel it.
        request = null;
        loginStarted = false;
        setLoadingState(false);

        Exception error = response.getException();
        if (error != null) {
            // An error that came with a server response means the server refused the login; an
            // error with no response means the connector could not be reached.
            reportError(response.isResponseReceived()
                    ? getString(R.string.login_serverside_error_message)
                    : getString(R.string.unable_to_connect_to_the_server));
            return;
        }
        Object result;
        try {
            result = response.getOrThrow();
        } catch (java.io.IOException e) {
            // not reached: a response carrying a failure was reported above
            return;
        }
        if (result instanceof SessionBase && !endpoint.getSession().isLoggedIn()) {
            // The first answer holds the connector's tokens; the access point's session is opened with them.
            request = endpoint.getSession().refreshAuthInfo();
            loginStarted = true;
            setLoadingState(true);
        } else if (result instanceof SessionBase) {
            endpoint.getSession().removeListener(this);
            endpointManager14.saveCurrentEndpoint();
            mixPanel.trackAccessPoint(accessPointType, endpoint.getSession().getUserName(), textOf(urlEditText), null);
            resetLogin();
        }
    }

    @Override
    protected void reportError(String message) {
        // Auto-login and the loading state are switched off before the endpoint is disconnected
        // and the base class shows the message. Every failure in performLogin and onGetResponse
        // passes through here.
        setAutoLogin(false);
        setLoadingState(false);
        disconnectEndpoint();
        super.reportError(message);
    }

    @Override
    protected Bundle getLoginArguments() {
        // The typed texts, the login flag and the type are always written. The access point URL
        // and GUID are written only when known, so they read back as null otherwise. The password
        // is not written.
        Bundle args = new Bundle();
        args.putString(CONNECTOR_URL_TEXT_EXTRA, textOf(urlEditText));
        args.putString(CONNECTOR_USER_TEXT_EXTRA, textOf(userEditText));
        args.putBoolean(CONNECTOR_LOGIN_STARTED_EXTRA, loginStarted);
        args.putInt(LoginActivity.EXTRA_ACCESS_POINT_TYPE, accessPointType.getValue());
        if (accessPointUrl != null) {
            args.putString(LoginActivity.EXTRA_ACCESS_POINT_URL, accessPointUrl);
        }
        if (connectorGuid != null) {
            args.putString(LoginActivity.EXTRA_CONNECTOR_GUID, connectorGuid);
        }
        return args;
    }

    @Override
    protected void onSecretUnlocked() {
        // The connector page has no hidden settings.
    }

    /**
     * The kind of access point this page signs in to; LoginActivity opens the matching group of
     * the bookmark list after the login.
     */
    public AccessPointType findScroller() {
        return accessPointType;
    }

    /**
     * Back while a login runs cancels it and stays on the page (true); otherwise the activity
     * handles Back (false).
     */
    public boolean handleBack() {
        if (request != null) {
            // The pending request is cancelled by its key. The same fields are then reset as after
            // an answer, and the endpoint is disconnected.
            webApiClient.cancelRequestForKey(request);
            request = null;
            loginStarted = false;
            setLoadingState(false);
            disconnectEndpoint();
            return true;
        }
        return false;
    }

    /**
     * While loading, the button and the user and password fields are disabled. The URL field keeps
     * the enabled state onCreateView gave it.
     */
    private void setLoadingState(boolean loading) {
        if (progressBar != null) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (loginButton != null) {
            loginButton.setEnabled(!loading);
        }
        if (urlEditText != null) {
            userEditText.setEnabled(!loading);
            passwordEditText.setEnabled(!loading);
        }
    }

    private static String textOf(EditText editText) {
        // A null field or null Editable reads as an empty string, so callers can trim and test the
        // text without null checks.
        return editText == null || editText.getText() == null ? "" : editText.getText().toString();
    }
}
