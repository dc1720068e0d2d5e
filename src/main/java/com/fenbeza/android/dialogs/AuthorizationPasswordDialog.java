/*
 * Shows a password prompt for a storage endpoint's second authentication layer and reports the
 * outcome to an AuthorizationPasswordListener. newInstance packs the endpoint id, access point id,
 * email, server URL and first-auth flag into arguments. onCreateDialog reads them back, injects
 * endpointManager and webApiHelper, builds the view and, once the dialog is shown, wires the Next
 * button to a PasswordSubmitListener. Both the password submit and the reset link call the
 * endpoint's session asynchronously and toggle the busy state with setLoading. Their replies are
 * handled only while the dialog is still showing.
 */
package com.fenbeza.android.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbeza.android.R;
import com.fenbeza.android.auth.sva.NetworkStorageTokenTTL;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.callback.GetResponseListener;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.utils.MainThreadRunner;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.UserEmail;

import androidx.appcompat.app.AlertDialog;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;

public class AuthorizationPasswordDialog extends BaseDialog {

    public final static String TAG = AuthorizationPasswordDialog.class.getSimpleName();

    private Button submitButton;
    private ProgressBar progressBar;
    private TextView resetPasswordView;
    /**
     * Package-private so PasswordSubmitListener can read the typed password and
     * ResetPasswordFieldTask can clear it; assigned in buildView, so it is null until
     * onCreateDialog has run.
     */
    EditText passwordField;

    private String userEmail;
    /**
     * These three come from the arguments and are package-private because PasswordSubmitListener
     * passes them to the session's authenticate call.
     */
    int endpointId;
    long accessPointId;
    String serverUrl;
    /**
     * Chooses between the first-authentication and re-authentication prompt in buildView, where it
     * is unboxed.
     */
    private Boolean isFirstAuth;
    private AuthorizationPasswordListener listener;

    /**
     * Package-private so AuthorizationPasswordDialogInjector can set them; they are needed from
     * the inject call in onCreateDialog onward.
     */
    EndpointManager endpointManager;
    ApiHelper webApiHelper;

    /**
     * Disables the field so nothing more is typed, then tells the listener before the fragment
     * closes, so onDismiss also fires for the Cancel button and for an invalid endpoint, both of
     * which route through here.
     */
    @Override
    public void dismiss() {
        // Hide keyboard if it's shown.
        if (passwordField.hasFocus()) {
            Utility.hideKeyboard(getActivity(), passwordField);
        }

        // Disable editing.
        passwordField.setEnabled(false);

        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read before buildView because the title, prompt and reset link text use userEmail and
        // isFirstAuth; a missing int, long or boolean key reads as zero or false.
        Bundle args = getArguments();
        endpointId = args.getInt("ARG_ENDPOINT_ID_KEY");
        accessPointId = args.getLong("ARG_ACCESS_POINT_ID_KEY");
        userEmail = args.getString("ARG_USER_EMAIL_KEY");
        serverUrl = args.getString("ARG_SERVER_URL_KEY");
        isFirstAuth = args.getBoolean("ARG_IS_FIRST_AUTH_KEY");

        // Injection must precede any tap on Next or the reset link, since both go through
        // endpointManager.
        DaggerInitializer.buildComponent().inject(this);

        final View view = buildView();

        // Handles the authenticate reply. Replies arriving after the dialog closed are dropped;
        // getOrThrow yields the result or rethrows the connection or HTTP error, and a result that
        // is not a NetworkStorageTokenTTL is ignored without notifying anyone.
        final GetResponseListener callback = response -> {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.isShowing()) {
                setLoading(false);

                try {
                    Object o = response.getOrThrow();
                    if (o instanceof NetworkStorageTokenTTL) {
                        NetworkStorageTokenTTL result = (NetworkStorageTokenTTL)o;
                        if (listener != null) {
                            listener.onAuthorized(result);
                        }
                        // Dismiss keyboard right away.
                        if (passwordField.hasFocus()) {
                            Utility.hideKeyboard(getActivity(), passwordField);
                        }
                    }
                } catch (ConnectException ce) {
                    Logger.debug(TAG, "onGetResponse: ConnectException " + ce.getMessage());
                    String message = webApiHelper.getConnectionErrorMessage(ce, getString(R.string.network_error_message_default));
                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                } catch (HttpResponseException hre) {
                    Logger.debug(TAG, "onGetResponse: HttpResponseException " + hre.getMessage());
                    switch (hre.getStatusCode()) {
                        // A 401 means the password was rejected; once the field is emptied after
                        // the delay, the text watcher also disables Next again.
                        case 401:
                            passwordField.setBackgroundTintList(
                                    getResources().getColorStateList(R.color.edittext_bg_error_color,
                                            null));

                            //Reset the field's text and background tint after a delay
                            MainThreadRunner.postDelayed(
                                    new ResetPasswordFieldTask(this),2000L);
                            Toast.makeText(getActivity(),
                                    R.string.invalid_password_2ndlayer_auth, Toast.LENGTH_LONG)
                                    .show();
                            break;
                        // Any other status is turned into the endpoint-specific message for that
                        // code.
                        default:
                            String message = webApiHelper.getEndpointErrorMessage(endpointId, hre);
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
        };

        AlertDialog.Builder builder = newBuilder();
        builder.setTitle(getString(R.string.enter_password_2ndlayer_auth_title, userEmail));
        builder.setView(view);
        // A null listener here, with the real one attached in the show listener, keeps a tap on
        // Next from closing the dialog automatically, so it stays open for a retry after a 401.
        builder.setPositiveButton(R.string.next, null);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());

        Dialog dialog = builder.create();
        // The positive button can only be fetched once the dialog is shown, so it is disabled
        // until text is typed and wired up here.
        dialog.setOnShowListener(dialogIfc -> {
            AlertDialog ad = (AlertDialog) dialogIfc;
            submitButton = ad.getButton(DialogInterface.BUTTON_POSITIVE);
            // Disable "Next" button
            submitButton.setEnabled(false);
            submitButton.setOnClickListener(new PasswordSubmitListener(this, callback));
        });

        dialog.show();

        return dialog;
    }

    private View buildView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.storage_authorization_password_dialog, null);

        TextView message = (TextView) view.findViewById(R.id.message);
        passwordField = (EditText) view.findViewById(R.id.password);

        resetPasswordView = (TextView) view.findViewById(R.id.resetPassword);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        passwordField.requestFocus();

        // Choose the prompt depending on whether this is the first authentication.
        if (isFirstAuth){
            message.setText(getString(R.string.password_gain_access_2ndlayer_auth_message, userEmail));  
        } else {
            message.setText(getString(R.string.password_gain_access_2ndlayer_re_auth_message, userEmail));  
        }

        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Next is enabled exactly when the field holds at least one character; edits made
            // before the dialog is shown find no button and are skipped, and the show listener
            // disables it anyway.
            @Override
            public void afterTextChanged(Editable s) {
                if (submitButton == null)
                    return;

                submitButton.setEnabled(((s != null) && (s.length() > 0)));
            }
        });
        resetPasswordView.setText(getString(R.string.reset_password_2ndlayer_auth, userEmail));

        // Handles the reset-password reply: a UserEmail result passes the server's email together
        // with the email this dialog was opened for to onPasswordReset; errors become toasts as
        // for authentication.
        final GetResponseListener callback = response -> {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.isShowing()) {
                setLoading(false);

                if (response == null)
                    return;

                try {
                    Object o = response.getOrThrow();
                    if (o instanceof UserEmail) {
                        UserEmail result = (UserEmail)o;
                        String email = result.getEmail();
                        if (listener != null) {
                            listener.onPasswordReset(email, userEmail);
                        }
                    }
                } catch (ConnectException ce) {
                    Logger.debug(TAG, "onGetResponse: ConnectException " + ce.getMessage());
                    String errorMessage = webApiHelper.getConnectionErrorMessage(ce, getString(R.string.network_error_message_default));
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                } catch (HttpResponseException hre) {
                    Logger.debug(TAG, "onGetResponse: HttpResponseException " + hre.getMessage());
                    String errorMessage = webApiHelper.getEndpointErrorMessage(endpointId, hre);
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                }
            }
        };

        // Turns loading on, which disables Next and this link until the reply arrives; an invalid
        // endpoint closes the dialog instead, which also fires onDismiss.
        resetPasswordView.setOnClickListener(v -> {
            setLoading(true);
            try {
                endpointManager.getEndpoint(endpointId).getSession().getItemAsync(
                        accessPointId, serverUrl, callback
                );
            } catch (EndpointNotValidException ce) {
                AuthorizationPasswordDialog.this.dismiss();
            }
        });

        return view;
    }

    /**
     * The spinner shows and the reset link is disabled while loading; Next is enabled only when
     * not loading and the field is non-empty, e.g. loading false with "abc" enables it, with ""
     * keeps it off. submitButton is null until the dialog has been shown.
     */
    final void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (submitButton != null) {
            submitButton.setEnabled(!loading && passwordField.length() > 0);
        }
        resetPasswordView.setEnabled(!loading);
    }

    /**
     * isFirstAuth is unboxed into the bundle, so it must not be null.
     */
    public static AuthorizationPasswordDialog newInstance(int endpointId,
                                                          long accessPointId,
                                                          String userEmail,
                                                          String serverUrl,
                                                          Boolean isFirstAuth) {
        AuthorizationPasswordDialog dialog = new AuthorizationPasswordDialog();
        Bundle args = new Bundle();
        args.putInt("ARG_ENDPOINT_ID_KEY", endpointId);
        args.putLong("ARG_ACCESS_POINT_ID_KEY", accessPointId);
        args.putString("ARG_USER_EMAIL_KEY", userEmail);
        args.putString("ARG_SERVER_URL_KEY", serverUrl);
        args.putBoolean("ARG_IS_FIRST_AUTH_KEY", isFirstAuth);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(AuthorizationPasswordListener listener) {
        this.listener = listener;
    }

    /**
     * onDismiss is called from dismiss() before the fragment closes.
     */
    public interface AuthorizationPasswordListener {
        void onAuthorized(NetworkStorageTokenTTL authToken);
        void onPasswordReset(String email, String userEmail);

        void onDismiss();
    }
}
