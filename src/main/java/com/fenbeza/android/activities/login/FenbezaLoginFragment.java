/*
 * Runs the email login screen, which has two modes chosen by a switch: password login and
 * corporate single sign-on (SSO). A login or forgot-password action first asks a global endpoint
 * for the ROL list of the typed email. onGetResponse then handles each reply as it arrives: a ROL
 * list, a token, a session, then a policy. Each step starts the next request and stores it in the
 * shared `request` field, so replies to any other request are ignored. SSO opens a browser or web
 * view and returns through a deep link, which handleDeepLinkResult turns back into a token
 * request. A hidden panel of environment controls writes its choices to GlobalApplicationSettings,
 * and connectToEndpoint then reads the API URL from there.
 */
package com.fenbeza.android.activities.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.R;
import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.auth.SsoPreferences;
import com.fenbeza.android.dialogs.BaseDialog;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.GlobalEndpoint;
import com.fenbeza.android.endpoints.FenbezaEndpoint;
import com.fenbeza.android.endpoints.WebApiSession;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.utils.EmailValidator;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.WebApiResponse;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.SessionBase;
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.webapi.models.syncp.RolList;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessProvider;
import com.fenbeza.android.webapi.models.syncp.FenbezaSession;
import com.fenbeza.android.webapi.requests.auth.syncp.RegisterMachineRequest;
import com.fenbeza.android.webapi.requests.global.RolListRequest;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.security.auth.login.LoginException;

public class FenbezaLoginFragment extends BaseLoginFragment {
  private ProgressBar progressBar;
  private SwitchCompat corporateSwitch;
  /**
   * Counts FriendlyNameAlreadyExistsException retries; it is set to 0 when a login starts, when a
   * token arrives, and after the last retry fails.
   */
  private int loginAttempts;
  /**
   * Decides what the ROL list reply leads to: Login continues the sign-in, ForgotPassword opens
   * the password-reset page.
   */
  private ActionType actionType;
  /**
   * Copied from authSession.isRemembered() when a token arrives, just before that flag is cleared;
   * it decides whether the session branch looks the endpoint up again and whether finishLogin
   * removes it.
   */
  private boolean preserveSession;

  /**
   * Hidden until onSecretUnlocked makes it visible.
   */
  private View easterEggView;

  /**
   * Environment controls, bound in setupEnvironmentControls; they stay null if that method returns
   * early, which is why setControlsEnabled checks each one for null.
   */
  private Spinner environmentSpinner;
  private RadioGroup environmentGroup;
  private RadioButton prodRadio, stagingRadio, devRadio, customRadio;
  private Spinner serviceSpinner;
  private EditText branchEditText;
  private EditText customUrlEditText;

  @Inject
  MdmManager mdmManager;
  @Inject
  FenbezaAccessProvider accessProvider;
  @Inject
  PolicyManager policyManager;
  @Inject
  AuthenticationManager authenticationManager;
  @Inject
  AuthPreferences authPreferences;
  @Inject
  EndpointManager endpointManager;
  @Inject
  GlobalApplicationSettings globalSettings;
  @Inject
  PushRegistration pushRegistration;
  @Inject
  ApiHelper apiHelper;
  @Inject
  Serializer serializer;
  @Inject
  AuthSession authSession;

  private enum ActionType {
    Login, ForgotPassword
  }

  private enum LoginType {
    Fenbeza, Sso
  }

  private EditText emailEditText;
  /**
   * Focus bit flags built by FieldTextHelper: 1 means the field has focus, 2 means it lost focus,
   * and 3 means both.
   */
  private int emailFocusState;

  private EditText passwordEditText;
  private int passwordFocusState;

  private TextView forgotPasswordView;
  private TextView loginWithBrowserView;
  private Button loginButton;
  /**
   * True once the password field is the one expected to receive input; it chooses which field
   * setupViews focuses and lets validatePasswordField mark an empty password.
   */
  private boolean showPasswordField = false;
  /**
   * Kept in step with the corporate switch by CorporateSwitchListener: checked means Sso,
   * unchecked means Fenbeza.
   */
  private LoginType loginType = LoginType.Fenbeza;

  private enum LoginStatus {LOGIN_STARTED, LOGIN_NOT_STARTED}

  /**
   * Set to LOGIN_STARTED by performLogin and by a successful SSO deep link, and set back when a
   * session object arrives.
   */
  private LoginStatus loginStatus = LoginStatus.LOGIN_NOT_STARTED;

  public FenbezaLoginFragment() {
    super(LoginMode.Fenbeza);
  }

  /**
   * Needs a non-empty email; the ROL list for it is then fetched, and because actionType is
   * ForgotPassword, onGetResponse opens the reset page instead of logging in.
   */
  private void startForgotPassword() {
    // getTextOrNull yields null only when the field or its text is missing.
    String value = FieldTextHelper.getTextOrNull(emailEditText).trim();
    if (TextUtils.isEmpty(value)) {
      showToast(getString(R.string.login_email_error_message));
      return;
    }

    actionType = ActionType.ForgotPassword;
    connectToEndpoint();
    setLoadingState(true);
  }

  private void showLoginModeMenu() {
    modeSelector.show();
  }

  private void openSignUp() {
    // 8884: request code of the sign up screen
    startActivityForResult(new Intent(getActivity(), SignUpActivity.class), 8884);
  }

  /**
   * Attached to the branch and custom-URL fields, so every edit saves the environment again and
   * the settings always match the text.
   */
  private final TextWatcher environmentTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      saveEnvironmentSettings();
    }
  };

  /**
   * Save environment selected settings
   */
  private void saveEnvironmentSettings() {
    // Spinner positions 0, 1 and 2 map to Prod, Staging and Dev; position 3 (the override item),
    // or no selection at all, gives None and lets the radio group decide.
    GlobalApplicationSettings.Environment selectedEnvironment;
    int serviceBranchType;
    switch (environmentSpinner.getSelectedItemPosition()) {
      case 0:
        selectedEnvironment = GlobalApplicationSettings.Environment.Prod;
        break;
      case 1:
        selectedEnvironment = GlobalApplicationSettings.Environment.Staging;
        break;
      case 2:
        selectedEnvironment = GlobalApplicationSettings.Environment.Dev;
        break;
      default:
        selectedEnvironment = GlobalApplicationSettings.Environment.None;
        break;
    }

    // Position 1 gives branch type 1; any other position, including no selection, gives 0.
    switch (serviceSpinner.getSelectedItemPosition()) {
      case 1:
        serviceBranchType = 1;
        break;
      default:
        serviceBranchType = 0;
    }

    // Apply env settings if manually changed
    GlobalApplicationSettings.Environment overrideEnvironment = GlobalApplicationSettings.Environment.None;
    // The radio group is read only when the spinner is on the override item; for example, spinner
    // at position 3 with the staging radio checked gives selected None and override Staging.
    if (selectedEnvironment == GlobalApplicationSettings.Environment.None) {

      int checkedId = environmentGroup.getCheckedRadioButtonId();

      if (checkedId == R.id.env_production_radio) {
        overrideEnvironment = GlobalApplicationSettings.Environment.Prod;
      } else if (checkedId == R.id.env_staging_radio) {
        overrideEnvironment = GlobalApplicationSettings.Environment.Staging;
      } else if (checkedId == R.id.env_dev_radio) {
        overrideEnvironment = GlobalApplicationSettings.Environment.Dev;
      } else if (checkedId == R.id.env_custom_radio) {
        overrideEnvironment = GlobalApplicationSettings.Environment.Custom;
      } else {
        // With no radio checked, the override falls back to Prod and the case is logged.
        overrideEnvironment = GlobalApplicationSettings.Environment.Prod;
        Logger.error("FenbezaLoginFragment", "Trying to connect when no env selected. Env forced to be PROD.");
      }
    }

    // Both the selected and the override environment are passed, together with the raw branch and
    // custom-URL text, and the settings object resolves them.
    globalSettings.applyEnvironment(
        selectedEnvironment,
        overrideEnvironment,
        branchEditText.getText().toString(),
        serviceBranchType,
        customUrlEditText.getText().toString()
    );
  }

  /**
   * Expects the environment to be saved first, because the endpoint is looked up from
   * globalSettings.getApiUrl(); the email is trimmed and lower-cased with Locale.US before it is
   * sent.
   */
  private void connectToEndpoint() {
    String email = FieldTextHelper.getTextOrNull(emailEditText).toLowerCase(Locale.US).trim();

    endpoint = endpointManager.getEndpointForUrl(globalSettings.getApiUrl());
    // The endpoint for the API URL is cast to GlobalEndpoint, and its session is cast to
    // WebApiSession.
    WebApiSession session = (WebApiSession) ((GlobalEndpoint) endpoint).getSession();
    // Stored in `request` so that onGetResponse accepts only the reply to this exact call.
    request = session.fetchRolListAsync(email, null, session);
    session.addListener(this);
  }

  private void updateSsoButtonVisibility() {
    // The browser SSO link shows only in corporate mode, and only when
    // mdmManager.isWorkspaceOneOrAfw() returns false.
    loginWithBrowserView.setVisibility(corporateSwitch.isChecked()
        && !mdmManager.isWorkspaceOneOrAfw() ? View.VISIBLE : View.GONE);
  }

  private boolean isEmailWhitelisted(String email) {
    String domain = email.substring(email.indexOf("@") + 1);

    String pinLoginDomains = mdmManager.getPinLoginDomains();
    List<String> wlDomains = TextUtils.isEmpty(pinLoginDomains) ? Collections.emptyList() :
        Arrays.asList(TextUtils.split(pinLoginDomains.trim(), "\\s*,\\s*")
        );
    return (TextUtils.isEmpty(pinLoginDomains) || wlDomains.contains(domain));
  }

  @Override
  protected void resetLogin() {
    setAutoLogin(false);
    endpoint.getSession().refreshAuthInfo();
    super.resetLogin();
  }

  @Override
  protected void setupViews() {
    // Focuses the password field once it is expected, otherwise the email field; a field that is
    // still null is skipped.
    EditText mFocusedField = null;
    if (showPasswordField) {
      if (passwordEditText != null) {
        mFocusedField = passwordEditText;
      }
    } else {
      if (emailEditText != null) {
        mFocusedField = emailEditText;
      }
    }
    if (mFocusedField != null) {
      mFocusedField.requestFocus();
    }
  }

  @Override
  protected void onSecretUnlocked() {
    easterEggView.setVisibility(View.VISIBLE);
  }

  @Override
  protected void reportError(String error) {
    setAutoLogin(false);
    setLoadingState(false);
    disconnectEndpoint();
    super.reportError(error);
  }

  // chooses how SSO login is shown; the value comes from the tag of the clicked view
  public void setSsoLoginMethod(String loginMethod) {
    // Acts only in Sso mode, where any tag other than "webview" or "browser" throws; in Fenbeza
    // mode the argument is ignored, even if it is not one of those two.
    if (loginType == LoginType.Sso) {
      if ("webview".equals(loginMethod)) {
        authPreferences.setWebviewForLogin(true);
      } else {
        if (!"browser".equals(loginMethod)) {
          throw new IllegalArgumentException("Login type: " + loginMethod
              + " is wrong. Check tag passed to view. It must be either 'webview' or 'browser'");
        }
        authPreferences.setWebviewForLogin(false);
      }
    }
  }

  @Override
  protected void performLogin() {
    if (!validateEmailField()) {
      return;
    }

    // Must run before connectToEndpoint, which reads the API URL from the settings saved here.
    saveEnvironmentSettings();
    loginAttempts = 0;
    loginStatus = LoginStatus.LOGIN_STARTED;
    actionType = ActionType.Login;
    connectToEndpoint();
    setAutoLogin(true);
    setLoadingState(true);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // On RESULT_OK with data, the email and password returned by sign-up are filled in and the
    // login button is clicked; any other request code goes to the base class.
    if (requestCode == 8884) {
      if (resultCode == Activity.RESULT_OK && intent != null) {
        fillCredentialsAndLogin(
            intent.getStringExtra("KEY_EMAIL"),
            intent.getStringExtra("KEY_PASSWORD"));
      }
    } else {
      super.onActivityResult(requestCode, resultCode, intent);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection happens here, before onCreateView, because view setup already uses mdmManager,
    // globalSettings and authPreferences.
    DaggerInitializer.buildComponent().inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View contentView = inflater.inflate(R.layout.login_fenbeza, container, false);

    emailEditText = contentView
        .findViewById(R.id.login_fenbeza_email);
    emailEditText.setPadding(10, 0, 10, 0);

    passwordEditText = contentView
        .findViewById(R.id.login_fenbeza_password);
    passwordEditText.setPadding(10, 0, 10, 0);

    forgotPasswordView = contentView.findViewById(R.id.btn_forgot_password);
    loginWithBrowserView = contentView.findViewById(R.id.btnLoginWithBrowser);
    loginButton = contentView.findViewById(R.id.btn_login);
    TextView signUpView = contentView.findViewById(R.id.btn_sign_up);
    progressBar = contentView.findViewById(R.id.login_progress);
    corporateSwitch = contentView.findViewById(R.id.switchLoginFenbezaCorporate);
    ImageButton backButton = contentView.findViewById(R.id.back_button);

    forgotPasswordView.setOnClickListener(clickedView -> startForgotPassword());
    signUpView.setOnClickListener(clickedView -> openSignUp());
    backButton.setOnClickListener(clickedView -> getActivity().onBackPressed());

    // Any text change in the email field turns corporate mode on; see CorporateToggleWatcher.
    emailEditText.addTextChangedListener(new CorporateToggleWatcher());
    passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
    passwordEditText.addTextChangedListener(new LoginTextWatcher());
    corporateSwitch.setOnCheckedChangeListener(new CorporateSwitchListener());

    // Starts with every control enabled; updateLoginButtonState then disables the button until the
    // input is valid.
    setControlsEnabled(true);

    prefillEmailFromIntent();
    updateLoginButtonState();
    // In FENBEZA_ONLY_ADD mode the form starts in password mode; in every other mode it starts
    // in corporate (SSO) mode.
    if (((LoginActivity) getActivity()).getMode() == LoginActivity.Mode.FENBEZA_ONLY_ADD) {
      corporateSwitch.setChecked(false);
    } else {
      corporateSwitch.setChecked(true);
    }

    // Runs after the default switch position is set, so a returning SSO deep link can set
    // corporate mode or password mode itself.
    handleDeepLinkResult();

    setupEmailListeners();
    setupPasswordListeners();
    setupViews();

    setupEnvironmentControls(contentView);

    ImageView loginToggle = contentView.findViewById(R.id.login_mode_tab);
    modeSelector = createModeSelector(loginToggle);
    loginToggle.setOnClickListener(clickedView -> showLoginModeMenu());

    // reloginEndpointId comes from the base class, where -1 means no re-login; otherwise the
    // password field takes focus.
    if (reloginEndpointId != -1) {
      passwordEditText.requestFocus();
    }

    LoginScrollContentView loginScrollContentView = contentView.findViewById(R.id.login_content);
    // Scrolling the content callback starts a login and redraws the fragment's view.
    loginScrollContentView.setOnLoginScrollContentView(position -> {
      beginLogin();
      FenbezaLoginFragment.this.getView().invalidate();
    });

    if (getActivity() != null) {
      // The keyboard opens after a 200 ms delay on whichever field setupViews focused.
      if (showPasswordField) {
        passwordEditText.postDelayed(() -> showKeyboard(passwordEditText), 200L);
      } else {
        emailEditText.postDelayed(() -> showKeyboard(emailEditText), 200L);
      }
    } else if (progressBar.getVisibility() == View.VISIBLE) {
      emailEditText.clearFocus();
      emailEditText.postDelayed(this::hideKeyboard, 200L);
    }
    // While the base class is busy, the mode tab is hidden and the app bar is shown instead.
    if (busy) {
      contentView.findViewById(R.id.login_mode_tab_container).setVisibility(View.GONE);
      contentView.findViewById(R.id.login_appbar).setVisibility(View.VISIBLE);
    }

    Bundle args = getArguments();
    // Restores the state saved by getLoginArguments, and only when all four keys are present; a
    // login that was running when the state was saved (spinner visible) is started again.
    if (args != null
        && args.containsKey("IS_CORPORATE_ACCOUNT_EXTRA")
        && args.containsKey("FENBEZA_LOGIN_TEXT_EXTRA")
        && args.containsKey("FENBEZA_PASSWORD_TEXT_EXTRA")
        && args.containsKey("FENBEZA_LOGIN_STARTED_EXTRA")) {
      boolean isCorporate = args.getBoolean("IS_CORPORATE_ACCOUNT_EXTRA", true);
      String email = args.getString("FENBEZA_LOGIN_TEXT_EXTRA", "");
      String password = args.getString("FENBEZA_PASSWORD_TEXT_EXTRA", "");
      boolean isStarted = args.getBoolean("FENBEZA_LOGIN_STARTED_EXTRA", false);

      corporateSwitch.setChecked(isCorporate);
      emailEditText.setText(email);
      passwordEditText.setText(password);
      if (isStarted) {
        performLogin();
      }
    }

    // An MDM-provided email fills an empty field, and the login button is clicked 200 ms later.
    if (TextUtils.isEmpty(FieldTextHelper.getTextOrNull(emailEditText))
        && !TextUtils.isEmpty(mdmManager.getUserEmailAddress())
    ) {
      emailEditText.setText(mdmManager.getUserEmailAddress());
      emailEditText.postDelayed(loginButton::performClick, 200);
    }
    // For a machine-token refresh, the email comes from the current endpoint's FenbezaSession and
    // cannot be edited.
    boolean isLoginStartForResult = getActivity().getIntent()
        .getBooleanExtra("EXTRA_MACHINE_TOKEN_REFRESH", false);

    if (isLoginStartForResult) {
      FenbezaSession session = (FenbezaSession) endpointManager.getCurrentEndpoint()
          .getSession().getAuthInfo();

      emailEditText.setText(session.getUserInfo().getEmail());
      emailEditText.setEnabled(false);
    }

    return contentView;
  }

  @Override
  public void onGetResponse(WebApiResponse<?> response) {
    if (response == null || !isAdded()
        || request == null || request != response.getContext()) {
      return; // unknown request
    }
    try {
      // The global endpoint that answers the ROL list has no account to refresh (its request
      // factory builds only the ROL list request).
      if (!(endpoint instanceof GlobalEndpoint)) {
        endpoint.getSession().refreshAuthInfo();
      }
      // Cleared before the result is unpacked, so that only a request started by one of the
      // branches below is matched next.
      request = null;
      // Throws the failures that the catch blocks below turn into messages.
      Object result = response.getOrThrow();

      if (result instanceof RolList) {
        // Picks the entry that fits the current environment; no match throws LoginException, which
        // reports an email error.
        RolList.RolEntry location = RolListRequest.findActiveRol((RolList) result, globalSettings);
        if (location == null) {
          throw new LoginException();
        }

        // save last used server path
        String rolUrl = location.getRoleCode();
        authPreferences.setHomeRolXmlUrl(rolUrl);

        if (actionType == ActionType.Login) {
          String email = FieldTextHelper.getTextOrNull(emailEditText).toLowerCase(Locale.US).trim();
          if (loginType == LoginType.Fenbeza) {
            String password = FieldTextHelper.getTextOrNull(passwordEditText);

            // Builds a Fenbeza endpoint from the ROL entry and the typed credentials, still
            // without a token.
            endpoint = endpointManager.createFenbezaEndpoint(
                location.getRoleCode(),
                location.getRolId(),
                location.getRoleName(),
                true,
                location.getRoleDescription(),
                location.getRoleUrl(),
                true,
                email,
                password,
                null
            );

            Session session = endpoint.getSession();
            // A remembered session requests by email and password; otherwise getLinksAsync is
            // called with a null machine name.
            if (authSession.isRemembered()) {
              request = session.getByPathAndNameAsync(email, password, session);
            } else {
              request = session.getLinksAsync((String) null, session);
            }
            session.addListener(this);
            abortLogin();
          } else if (loginType == LoginType.Sso) {
            // The SSO URL is built from the entry's description and the email; the email and the
            // serialized entry are stored so handleDeepLinkResult can restore them when the
            // browser returns.
            String solUrl = apiHelper.buildSsoLoginUrl(location.getRoleDescription(), email);

            SsoPreferences ssoPreferences = new SsoPreferences();
            ssoPreferences.saveLoginInfo(getActivity(), email, serializer.serialize(location));

            // The web view or the external browser is chosen by the preference that
            // setSsoLoginMethod and the email IME action set.
            if (authPreferences.isWebviewLoginUsed()) {
              startActivity(LoginWebViewActivity.Companion.createIntentWithOptions(
                  getActivity(), solUrl, false, true
              ));
            } else {
              Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(solUrl));
              // With no app that can open the URL, only a toast is shown.
              if (launchBrowserIntent.resolveActivity(getActivity().getPackageManager()) == null) {
                Toast.makeText(
                    getActivity(),
                    R.string.error_browser_not_available,
                    Toast.LENGTH_LONG
                ).show();
              } else {
                startActivity(launchBrowserIntent);
              }
            }

            // Login goes on outside the app, so the spinner stops and the form is enabled again.
            setAutoLogin(false);
            setLoadingState(false);
          }
        } else if (actionType == ActionType.ForgotPassword) {
          setLoadingState(false);

          // The reset URL is built from the ROL entry's description and opened in a browser, or a
          // toast is shown if no browser is available.
          String resetPasswordUrl = apiHelper.buildResetPasswordUrl(location.getRoleDescription());
          Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(resetPasswordUrl));
          if (launchBrowserIntent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(
                getActivity(),
                R.string.error_browser_not_available,
                Toast.LENGTH_LONG
            ).show();
          } else {
            startActivity(launchBrowserIntent);
          }
        }
      } else if (result instanceof ObfuscatedToken) {
        ObfuscatedToken token = (ObfuscatedToken) result;
        loginAttempts = 0; // login session established => reset attempts counter
        // Read before setRemembered(false) below clears the flag.
        preserveSession = authSession.isRemembered();

        // The four token fields are written under the session lock; release sits in finally so the
        // lock is given back even if a setter throws.
        authSession.acquireLock();
        try {
          authSession.setAuthToken(token.getId());
          authSession.setEncryptedToken(token.getDecryptedToken());
          authSession.setExpiresAt(token.getExpirationTime());
          authSession.setRemembered(false);
        } finally {
          authSession.releaseLock();
        }

        String email = FieldTextHelper.getTextOrNull(emailEditText).toLowerCase(Locale.US).trim();
        // Assumes the endpoint is the FenbezaEndpoint created in the ROL list branch; it is
        // rebuilt with the same identity fields plus the token.
        FenbezaEndpoint fenbezaEndpoint = (FenbezaEndpoint) endpoint;
        endpoint = endpointManager.createFenbezaEndpoint(
            fenbezaEndpoint.getName(),
            fenbezaEndpoint.getStorageId(),
            fenbezaEndpoint.getRootPath(),
            true,
            fenbezaEndpoint.getOwnerEmail(),
            fenbezaEndpoint.getOwnerName(),
            true,
            email,
            FieldTextHelper.getTextOrNull(passwordEditText),
            token
        );

        Session session = endpoint.getSession();
        session.addListener(this);
        // The refresh call's return value becomes the next request that is matched.
        request = session.refreshAuthInfo();

      } else if (result instanceof SessionBase) {
        // Every SessionBase reply is cast to FenbezaSession.
        FenbezaSession user = (FenbezaSession) result;
        int endpointId;
        // Without a preserved session, the endpoint is read again by its index before the
        // endpoints are reset; that index then goes to finishLogin, which removes it.
        if (!preserveSession) {
          // look up the endpoint again and reset the endpoints
          endpointId = endpointManager.indexOfEndpoint(endpoint);
          endpoint = endpointManager.endpointAt(endpointId);
          endpointManager.resetEndpoints();
        } else {
          endpointId = endpoint.getEndpointId();
        }

        // Business users go on to fetch the policy; personal users get push enabled and finish
        // right away.
        if (user.getUserInfo().isBusinessUser()) {
          // enterprise
          Session session = (endpoint.getSession());
          session.addListener(this);
          request = session.getPolicyAsync(session);
        } else {
          // personal
          pushRegistration.enable();
          finishLogin(endpointId);
        }

        if (loginStatus == LoginStatus.LOGIN_STARTED) {
          loginStatus = LoginStatus.LOGIN_NOT_STARTED;
        }

      } else if (result instanceof Policy) {
        // getOrThrow is called again and returns the same policy; it is stored under the access
        // provider's name, and push is enabled unless mobile sync is Disabled.
        endpoint.getSession().refreshAuthInfo();
        // login succeeded => saving account settings
        Policy policy = (Policy) response.getOrThrow();
        if (policy != null) {
          policyManager.updatePolicy(accessProvider.getName(), policy);
          if (policy.getMobileSyncPolicy() != Policy.MobileSyncPolicy.Disabled) {
            pushRegistration.enable();
          }
        }
        finishLogin(endpoint.getEndpointId());
      }
    } catch (RegisterMachineRequest.FriendlyNameAlreadyExistsException ex) {
      // friendly name for registered machine already exists => trying to retry login up to 5 times
      if (++loginAttempts < 5) {
        int suffix = Long.valueOf(System.currentTimeMillis()).hashCode() & Integer.MAX_VALUE;
        startSessionLogin(String.format(Locale.ENGLISH, "%s-%d", Build.MODEL, suffix));
      } else {
        loginAttempts = 0;
        reportError(getString(R.string.login_serverside_error_message));
        endpointManager.resetEndpoints();
        returnToModeSelection();
      }
    } catch (HttpResponseException ex) {
      // An HTTP failure marks both fields red and shows the endpoint-specific message; every catch
      // below also resets the endpoints and re-enables mode swiping.
      markFieldsInvalid();
      reportError(apiHelper.getEndpointErrorMessage(endpoint.getEndpointId(), ex));
      endpointManager.resetEndpoints();
      returnToModeSelection();
    } catch (ConnectException e) {
      // The connection message comes from apiHelper, with the generic internet error as its
      // fallback text.
      reportError(apiHelper.getConnectionErrorMessage(
          e,
          getString(R.string.internet_connection_error)));
      endpointManager.resetEndpoints();
      returnToModeSelection();
    } catch (LoginException e) {
      // Raised when the ROL list has no usable entry for the email.
      markFieldsInvalid();
      reportError(getString(R.string.login_email_error_message));
      endpointManager.resetEndpoints();
      returnToModeSelection();
    } catch (EndpointNotValidException e) {
      e.printStackTrace();
      reportError(getString(R.string.login_serverside_error_message));
      endpointManager.resetEndpoints();
      returnToModeSelection();
    }

  }

  @Override
  protected Bundle getLoginArguments() {
    Bundle args = new Bundle();

    if (progressBar != null) {
      args.putBoolean("FENBEZA_LOGIN_STARTED_EXTRA", progressBar.getVisibility() == View.VISIBLE);
    }
    if (corporateSwitch != null) {
      args.putBoolean("IS_CORPORATE_ACCOUNT_EXTRA", corporateSwitch.isChecked());
    }
    if (emailEditText != null) {
      args.putString("FENBEZA_LOGIN_TEXT_EXTRA", emailEditText.getText().toString());
    }
    if (passwordEditText != null) {
      args.putString("FENBEZA_PASSWORD_TEXT_EXTRA", passwordEditText.getText().toString());
    }
    return args;
  }

  /**
   * Loading disables the inputs and takes their focus away; leaving it restores touch focus and
   * recomputes the login button, which setControlsEnabled(true) had enabled without checking the
   * input.
   */
  private void setLoadingState(boolean loading) {
    progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    if (loading) {
      setControlsEnabled(false);
      emailEditText.setFocusable(false);
      passwordEditText.setFocusable(false);
    } else {
      setControlsEnabled(true);
      updateLoginButtonState();
      emailEditText.setFocusableInTouchMode(true);
      passwordEditText.setFocusableInTouchMode(true);
    }
    hideKeyboard();
  }

  /**
   * Every control is null-checked, since this runs from onCreateView before the environment
   * controls are bound.
   */
  protected void setControlsEnabled(boolean enabled) {
    if (corporateSwitch != null) {
      corporateSwitch.setEnabled(enabled);
    }
    if (emailEditText != null) {
      emailEditText.setEnabled(enabled);
    }
    if (passwordEditText != null) {
      passwordEditText.setEnabled(enabled);
    }
    if (loginButton != null) {
      loginButton.setEnabled(enabled);
    }
    if (forgotPasswordView != null) {
      forgotPasswordView.setEnabled(enabled);
    }
    if (prodRadio != null) {
      prodRadio.setEnabled(enabled);
    }
    if (stagingRadio != null) {
      stagingRadio.setEnabled(enabled);
    }
    if (devRadio != null) {
      devRadio.setEnabled(enabled);
    }
    if (customRadio != null) {
      customRadio.setEnabled(enabled);
    }
    if (serviceSpinner != null) {
      serviceSpinner.setEnabled(enabled);
    }
    if (branchEditText != null) {
      branchEditText.setEnabled(enabled);
    }
    if (customUrlEditText != null) {
      customUrlEditText.setEnabled(enabled);
    }
  }

  /**
   * Removes the login endpoint by index unless the session was preserved, then resets the login
   * state and the endpoint list.
   */
  private void finishLogin(int endpointId) {
    if (!preserveSession) {
      endpointManager.removeEndpointAt(endpointId);
    }
    resetLogin();
    endpointManager.resetEndpoints();
  }

  @Override
  protected ArrayList<LocalLoginErrors> validateInput() {
    ArrayList<LocalLoginErrors> result = new ArrayList<>();
    if (!EmailValidator.isValid(FieldTextHelper.getTextOrNull(emailEditText))) {
      result.add(LocalLoginErrors.EmailError);
    }
    // A password is required only in password mode: switch off or missing, and the login type is
    // Fenbeza.
    if (corporateSwitch == null || !corporateSwitch.isChecked()) {
      if (!isFilled(FieldTextHelper.getTextOrNull(passwordEditText)) && loginType == LoginType.Fenbeza) {
        result.add(LocalLoginErrors.PasswordError);
      }
    }
    return result;
  }

  @Override
  protected void showErrors(ArrayList<LocalLoginErrors> errors) {
    if (isAdded()) {
      if (errors.contains(LocalLoginErrors.EmailError)) {
        if (emailEditText != null) {
          setFieldValid(emailEditText, false);
        }
        showToast(getString(R.string.login_email_error_message));
      }
      if (errors.contains(LocalLoginErrors.PasswordError)) {
        if (passwordEditText != null) {
          setFieldValid(passwordEditText, false);
        }
        showToast(getString(R.string.login_password_error_message));
      }
    }
  }

  /**
   * Recomputes the login button's state on each password edit.
   */
  private class LoginTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      // unimplemented
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      updateLoginButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {
      // unimplemented
    }
  }

  /**
   * Reacts to programmatic setText too, which is why fillCredentialsAndLogin turns the switch off
   * only after setting the email.
   */
  private class CorporateToggleWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // as soon as data is being typed in the email field, turn on corporate login
      if (!corporateSwitch.isChecked()) {
        corporateSwitch.toggle();
      }
      updateLoginButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
  }

  private void setupEnvironmentControls(View view) {
    // Without an activity or a view, the environment controls stay null.
    Activity activity = getActivity();
    if (activity == null || view == null) {
      return;
    }
    easterEggView = (View) view.findViewById(R.id.easter_egg);

    environmentSpinner = (Spinner) view.findViewById(R.id.gol_spinner);
    environmentGroup = (RadioGroup) view.findViewById(R.id.env_selector);
    prodRadio = (RadioButton) view.findViewById(R.id.env_production_radio);
    stagingRadio = (RadioButton) view.findViewById(R.id.env_staging_radio);
    devRadio = (RadioButton) view.findViewById(R.id.env_dev_radio);
    customRadio = (RadioButton) view.findViewById(R.id.env_custom_radio);
    serviceSpinner = (Spinner) view.findViewById(R.id.service_spinner);
    branchEditText = (EditText) view.findViewById(R.id.service_branch_edit_text);
    customUrlEditText = (EditText) view.findViewById(R.id.custom_url_edit_text);

    //Setup pulldown items here
    Resources res = activity.getResources();
    // Four items; the last one is the override item, which onItemSelected detects as count - 1
    // (index 3).
    String items[] = {
        res.getString(R.string.env_production), res.getString(R.string.env_staging),
        res.getString(R.string.env_dev), res.getString(R.string.env_override_rol)
    };
    ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
        android.R.layout.simple_spinner_item, items);

    // Default drop-down style
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    environmentSpinner.setAdapter(adapter);

    // Set default Spinner item
    GlobalApplicationSettings.Environment def = globalSettings.getCurrentEnvironment();
    // Sets the starting item from the current environment; None selects the override item and
    // shows the radio group. A Custom value changes neither.
    switch (def) {
      case Dev:
        environmentSpinner.setSelection(2);
        environmentGroup.setVisibility(View.GONE);
        break;
      case Staging:
        environmentSpinner.setSelection(1);
        environmentGroup.setVisibility(View.GONE);
        break;
      case Prod:
        environmentSpinner.setSelection(0);
        environmentGroup.setVisibility(View.GONE);
        break;
      case None:
        environmentSpinner.setSelection(3);
        environmentGroup.setVisibility(View.VISIBLE);
        break;
    }

    //Item click listeners
    environmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        saveEnvironmentSettings();

        // Show in-line edit for advanced environment settings
        if (pos == parent.getAdapter().getCount() - 1) {
          environmentGroup.setVisibility(View.VISIBLE);
        } else {
          environmentGroup.setVisibility(View.GONE);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    // The saved environment checks one radio, and None falls back to Prod; Custom also fills the
    // URL field with the saved value or a default host text.
    GlobalApplicationSettings.Environment currEnv = globalSettings.getSavedEnvironment();

    switch (currEnv) {
      case Dev:
        devRadio.setChecked(true);
        break;

      case Staging:
        stagingRadio.setChecked(true);
        break;

      case Prod:
        prodRadio.setChecked(true);
        break;
      case None:
        prodRadio.setChecked(true);
        break;
      case Custom:
        customRadio.setChecked(true);
        String customUrl = authPreferences.getCustomUrl();
        if (TextUtils.isEmpty(customUrl)) {
          customUrlEditText.setText("dev.files.example");
        } else {
          customUrlEditText.setText(customUrl);
        }
        customUrlEditText.setEnabled(true);
        break;
    }

    String serviceNames[] = {
        res.getString(R.string.service_prefix), res.getString(R.string.service_suffix)
    };
    adapter = new ArrayAdapter<>(activity,
        android.R.layout.simple_spinner_item, serviceNames);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    serviceSpinner.setAdapter(adapter);

    // Only branch types 0 and 1 select an item; any other value keeps the spinner's default.
    switch (authPreferences.getServiceBranchType()) {
      case 1:
        serviceSpinner.setSelection(1);
        break;

      case 0:
        serviceSpinner.setSelection(0);
        break;
    }

    serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        saveEnvironmentSettings();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    branchEditText.setText(authPreferences.getServiceSuffix());

    // A radio change saves the settings and turns the custom-URL field on only for the custom
    // radio, refilling it from preferences; that setText also fires environmentTextWatcher.
    environmentGroup.setOnCheckedChangeListener((radioGroup, i) -> {

      saveEnvironmentSettings();
      if (environmentGroup.getCheckedRadioButtonId() == R.id.env_custom_radio) {
        customUrlEditText.setEnabled(true);
        // Restore or set custom url
        String customUrl = authPreferences.getCustomUrl();
        if (TextUtils.isEmpty(customUrl)) {
          customUrlEditText.setText("dev.files.example");
        } else {
          customUrlEditText.setText(customUrl);
        }
        customUrlEditText.requestFocus();
      } else {
        customUrlEditText.setEnabled(false);
      }

    });

    branchEditText.addTextChangedListener(environmentTextWatcher);
    customUrlEditText.addTextChangedListener(environmentTextWatcher);

    // Saves first so the dialog shows the current fields: the API URL, then the XML URL and the My
    // URL, or "None" when there is no XML URL.
    view.findViewById(R.id.showUrlBtn)
        .setOnClickListener(clickedView -> {
          saveEnvironmentSettings();

          StringBuilder sb = new StringBuilder();
          sb.append("GOL: ").append(globalSettings.getApiUrl())
              .append("\n\n")
              .append("ROL: ").append(globalSettings.getXmlUrl() == null ? "None" : (globalSettings.getXmlUrl()
                  + "\n\nMy: " + globalSettings.getMyUrl()));
          BaseDialog.newBuilderForContext(getActivity())
              .setMessage(sb.toString())
              .show();
        });

  }

  // updates enabled state of login button depending on contents of controls
  private void updateLoginButtonState() {
    // Waits until every view it reads is bound.
    if (emailEditText == null || passwordEditText == null || loginButton == null
        || corporateSwitch == null) {
      return;
    }

    String email = FieldTextHelper.getTextOrNull(emailEditText);
    String password = FieldTextHelper.getTextOrNull(passwordEditText);

    if (TextUtils.isEmpty(email) || !EmailValidator.isValid(String.valueOf(email))
        || (!corporateSwitch.isChecked() && TextUtils.isEmpty(password))) {
      loginButton.setEnabled(false);
    } else {
      loginButton.setEnabled(true);
    }
  }

  private void setLoginType(LoginType loginType) {
    // Only the two known types are stored; any other value throws.
    switch (loginType) {
      case Sso:
      case Fenbeza:
        this.loginType = loginType;
        break;
      default:
        throw new IllegalArgumentException("Unsupported login type!");
    }
  }

  private void validatePasswordField() {
    // The password field is marked invalid only if it is empty, the login type is Fenbeza and
    // the field is being shown.
    if (!isFilled(FieldTextHelper.getTextOrNull(passwordEditText)) && loginType == LoginType.Fenbeza
        && showPasswordField) {
      setFieldValid(passwordEditText, false);
    } else {
      setFieldValid(passwordEditText, true);
    }
  }

  /**
   * An empty email returns false without a toast or a red field; a malformed one shows a toast; a
   * domain that is not allowed shows a dialog. Every non-empty case updates the field's colour.
   */
  private boolean validateEmailField() {
    String email = FieldTextHelper.getTextOrNull(emailEditText);
    if (TextUtils.isEmpty(email)) {
      return false;
    }

    boolean result = false;
    if (!EmailValidator.isValid(email)) {
      result = false;
      showToast(getString(R.string.login_email_error_message));

    } else if (!isEmailWhitelisted(email)) {
      result = false;
      BaseDialog.newBuilderForContext(getActivity())
          .setTitle(R.string.login_incorrect_email_address)
          .setMessage(R.string.login_email_not_white_listed)
          .setPositiveButton(R.string.ok, null).show();
    } else {
      result = true;
    }

    if (result) {
      setFieldValid(emailEditText, true);
    } else {
      setFieldValid(emailEditText, false);
    }
    return result;
  }

  /**
   * Only for password mode: marks the password field as expected and valid, then rechecks the
   * email.
   */
  private void showPasswordAndValidate() {
    // only applies to non-corporate login
    if ((corporateSwitch != null) && corporateSwitch.isChecked()) {
      return;
    }

    showPasswordField = true;
    setFieldValid(passwordEditText, true);
    validateEmailField();
  }

  /**
   * Touching the email clears its error mark and rechecks the password.
   */
  private void onEmailTouched() {
    setFieldValid(emailEditText, true);
    validatePasswordField();
  }

  private void hideKeyboard() {
    Utility.hideKeyboard(getActivity(), emailEditText);
    Utility.hideKeyboard(getActivity(), passwordEditText);
  }

  private void markFieldsInvalid() {
    setFieldValid(emailEditText, false);
    setFieldValid(passwordEditText, false);
  }

  @SuppressLint("ClickableViewAccessibility")
  private void setupPasswordListeners() {
    // Records the focus bits for the password field; losing focus uses the previous state through
    // buildFocusFlagsWithPrevious.
    passwordEditText.setOnFocusChangeListener((view, hasFocus) -> {
      // track focus change
      if (hasFocus) {
        passwordFocusState = FieldTextHelper.buildFocusFlags(true, false);
      } else {
        passwordFocusState = FieldTextHelper.buildFocusFlagsWithPrevious(false, passwordFocusState);
      }
    });
    // Acts only when the password field did not just gain focus and the email field did not just
    // lose it; the email state is then set to 2, so a touch on the email right after is also
    // filtered.
    passwordEditText.setOnTouchListener((view, event) -> {
      // ignore generated touch events
      if (!FieldTextHelper.hasFocusGainedFlag(passwordFocusState)
          && !FieldTextHelper.hasFocusLostFlag(emailFocusState)) {
        showPasswordAndValidate();
        passwordFocusState = FieldTextHelper.buildFocusFlagsWithPrevious(view.hasFocus(),
            passwordFocusState);
        emailFocusState = FieldTextHelper.buildFocusFlags(false, true);
      }
      return false;
    });
    // NEXT and DONE both validate the password, and DONE also submits.
    passwordEditText.setOnEditorActionListener((view, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_NEXT) {
        validatePasswordField();
      } else if (actionId == EditorInfo.IME_ACTION_DONE) {
        validatePasswordField();
        submit();
      }
      return false;
    });
  }

  @SuppressLint("ClickableViewAccessibility")
  private void setupEmailListeners() {
    emailEditText.setOnFocusChangeListener((view, hasFocus) -> {
      // track focus change
      if (hasFocus) {
        emailFocusState = FieldTextHelper.buildFocusFlags(true, false);
      } else {
        emailFocusState = FieldTextHelper.buildFocusFlagsWithPrevious(false, emailFocusState);
      }
    });
    emailEditText.setOnTouchListener((view, event) -> {
      // ignore generated touch events
      if (!FieldTextHelper.hasFocusGainedFlag(emailFocusState)
          && !FieldTextHelper.hasFocusLostFlag(passwordFocusState)) {
        onEmailTouched();
        emailFocusState = FieldTextHelper.buildFocusFlagsWithPrevious(view.hasFocus(),
            emailFocusState);
        passwordFocusState = FieldTextHelper.buildFocusFlags(false, true);
      }

      return false;
    });
    // NEXT validates the email; DONE submits only in corporate mode, forcing web-view SSO first,
    // since password mode sets the IME action to NEXT.
    emailEditText.setOnEditorActionListener((view, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_NEXT) {
        validateEmailField();
      } else if (actionId == EditorInfo.IME_ACTION_DONE) {
        if (corporateSwitch.isChecked()) {
          authPreferences.setWebviewForLogin(true);
          submit();
        }
      }
      return false;
    });
  }

  private static class FieldTextHelper {
    /**
     * Bit 1 means the field has focus and bit 2 means it lost focus, so flags run from 0 to 3.
     */
    private static int buildFocusFlags(boolean hasFocus, boolean lostFocus) {
      int flags = 0;
      if (hasFocus) {
        flags |= 1;
      }
      if (lostFocus) {
        flags |= 2;
      }
      return flags;
    }

    private static int buildFocusFlagsWithPrevious(boolean hasFocus, int prevFlags) {
      // (prev | 2) == 2 holds only when the previous state had no focus bit; for example, prev 1
      // gives 3, so lost is false and the result is 0, while prev 0 gives 2 and the result is 2.
      return buildFocusFlags(hasFocus, (prevFlags | 2) == 2);
    }

    public static String getTextOrNull(EditText textView) {
      return (textView == null || textView.getText() == null) ? null : textView.getText().toString();
    }

    public static void setTextIfNotNull(EditText textView, String text) {
      if (textView != null) {
        textView.setText(text);
      }
    }

    private static boolean hasFocusLostFlag(int state) {
      // True when bit 2 is set and no other higher bit is present.
      return state == 2 || state == 3;
    }

    private static boolean hasFocusGainedFlag(int state) {
      return state == 1 || state == 3;
    }
  }

  private void setFieldValid(EditText view, boolean valid) {
    // Only the background tint changes, and the 10-pixel side padding is set again afterwards.
    if (valid) {
      view.setBackgroundTintList(getResources().getColorStateList(R.color.edittext_bg_color, null));
    } else {
      view.setBackgroundTintList(getResources().getColorStateList(R.color.edittext_bg_error_color, null));
    }
    view.setPadding(10, 0, 10, 0);
  }

  private void fillCredentialsAndLogin(String email, String password) {
    // The switch is turned off after the email is set, so password mode and the Fenbeza type hold
    // before the click.
    emailEditText.setText(email);
    // after the email: typing it turns corporate login on (CorporateToggleWatcher)
    corporateSwitch.setChecked(false);
    passwordEditText.setText(password);

    loginButton.performClick();
  }

  private void returnToModeSelection() {
    // Swiping is re-enabled only when the activity shows both login pages.
    if (getActivity() != null
        && ((LoginActivity) getActivity()).getMode() == LoginActivity.Mode.BOTH) {
      ((LoginActivity) getActivity()).enableSwipe();
    }
  }

  private void prefillEmailFromIntent() {
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }

    Intent intent = activity.getIntent();
    if (intent == null) {
      return;
    }

    // Fills the email from the launching intent when that extra is non-empty.
    String login = intent.getStringExtra("EXTRA_PRE_DEFINED_USER_LOGIN");
    if (!TextUtils.isEmpty(login)) {
      emailEditText.setText(login);
    }
  }

  private void startSessionLogin(String friendlyMachineName) {
    // Sso reads the Token query parameter from the activity's intent data, while Fenbeza asks for
    // links under the given machine name; both register this fragment and store the new request.
    switch (loginType) {
      case Sso:
        Uri data = getActivity().getIntent().getData();

        String token = data.getQueryParameter("Token");

        Session session = endpoint.getSession();

        session.addListener(this);
        request = session.getLinkAsync(token, friendlyMachineName, session);
        break;
      case Fenbeza:
        session = endpoint.getSession();
        session.addListener(this);
        request = session.getLinksAsync(friendlyMachineName, session);
    }
  }

  /**
   * Handles a return from browser SSO; only the "fenbeza" and "syncplicitygd" schemes with a host
   * are treated as one.
   */
  private void handleDeepLinkResult() {
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }

    Uri data = activity.getIntent().getData();
    if (data == null) {
      return; //not an SsoLogin
    }

    String scheme = data.getScheme();
    if ("fenbeza".equals(scheme) || "syncplicitygd".equals(scheme)) {
      String checkPart = data.getHost();
      if (checkPart == null) {
        return;
      }

      SsoPreferences sp = new SsoPreferences();

      // Restores the email and the ROL entry saved before the browser opened; the entry is cleared
      // right away, so it is read only once.
      String lastEmail = sp.getLastKnownEmail(getActivity());
      FieldTextHelper.setTextIfNotNull(emailEditText, lastEmail);

      String serializedRoleEntry = sp.getHomeRole(getActivity());
      RolList.RolEntry role = (RolList.RolEntry) serializer.fromJson(serializedRoleEntry, RolList.RolEntry.class);
      sp.clearHomeRole(getActivity());
      if (role == null) {
        return;
      }

      //Incorporate user authentication from web browser
      //switch user to SSO mode
      corporateSwitch.setChecked(true);

      // Success rebuilds the endpoint from the saved entry with no password, then requests a
      // token: getByPathAsync when the session is remembered, otherwise getLinkAsync.
      if (checkPart.equals("SsoLoginSuccess.aspx")) {
        setAutoLogin(true);
        setLoadingState(true);

        abortLogin();
        String passedToken = data.getQueryParameter("Token");

        this.endpoint = endpointManager.createFenbezaEndpoint(
            role.getRoleCode(),
            role.getRolId(),
            role.getRoleName(),
            true,
            role.getRoleDescription(),
            role.getRoleUrl(),
            true,
            FieldTextHelper.getTextOrNull(emailEditText),
            null,
            null
        );
        Session session = endpoint.getSession();

        loginStatus = LoginStatus.LOGIN_STARTED;
        if (authSession.isRemembered()) {
          this.request = session.getByPathAsync(passedToken, session);
        } else {
          this.request = session.getLinkAsync(passedToken, null, session);
        }
        session.addListener(this);


      } else if (checkPart.equals("SsoLoginFailure.aspx")) {
        // A policy restriction ("Access Restricted By Policy", in any case) is shown as an error;
        // any other failure switches to password mode.
        String ssoErrorMessage = data.getQueryParameter("Error");

        if ("Access Restricted By Policy".equalsIgnoreCase(ssoErrorMessage)) {
          markFieldsInvalid();
          reportError(getString(R.string.network_error_message_user_403_access_restricted));
          endpointManager.resetEndpoints();
          returnToModeSelection();
        } else {
          corporateSwitch.setChecked(false);
          showPasswordField = true;
        }
      }
    }
  }

  private class CorporateSwitchListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      // The email field's input type is set to TYPE_NULL and restored to an email type after the
      // IME action has been changed.
      emailEditText.setInputType(InputType.TYPE_NULL);

      // Corporate mode hides the password and forgot-password views and uses DONE on the email
      // field; password mode shows them and uses NEXT.
      if (isChecked) {
        showPasswordField = false;
        forgotPasswordView.setVisibility(View.GONE);
        emailEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        setLoginType(LoginType.Sso);
      } else {
        forgotPasswordView.setVisibility(View.VISIBLE);
        emailEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        setLoginType(LoginType.Fenbeza);
      }
      passwordEditText.setVisibility(isChecked ? View.GONE : View.VISIBLE);

      emailEditText.setInputType(InputType.TYPE_CLASS_TEXT
          | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
      updateLoginButtonState();
      updateSsoButtonVisibility();
    }
  }

  /**
   * Menu of the login pages: this Fenbeza page, and the network share page, which the login
   * activity opens when it shows both.
   */
  private android.widget.PopupMenu modeSelector;

  private android.widget.PopupMenu createModeSelector(View anchor) {
    // Item 0 is this page and does nothing when picked; item 1 asks the activity for the network
    // share page.
    android.widget.PopupMenu menu = new android.widget.PopupMenu(getActivity(), anchor);
    menu.getMenu().add(0, 0, 0, R.string.app_name);
    menu.getMenu().add(0, 1, 1, R.string.menu_networkshare);
    menu.setOnMenuItemClickListener(item -> {
      if (item.getItemId() == 1) {
        ((LoginActivity) getActivity()).selectNetworkSharePage();
      }
      return true;
    });
    return menu;
  }
}
