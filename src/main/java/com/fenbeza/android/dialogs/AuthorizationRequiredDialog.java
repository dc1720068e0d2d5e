/*
 * Asks for a confirmation code for a storage endpoint and hands a received token, together with
 * the typed code, to an AuthorizationListener. newInstance stores the endpoint id, access point
 * id, email, server URL and a reset flag as arguments. onCreateDialog reads them, injects
 * endpointManager and webApiHelper, builds the view and, once the dialog is shown, gives the Next
 * button to an EndpointSaveClickListener with the token callback. buildView looks up the
 * endpoint's session once and uses it for the resend link and, when the reset flag is set, for an
 * immediate request. Replies are handled only while the dialog is showing.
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
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.callback.GetResponseListener;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.UserEmail;

import androidx.appcompat.app.AlertDialog;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;

public class AuthorizationRequiredDialog extends BaseDialog {

    public final static String TAG = AuthorizationRequiredDialog.class.getSimpleName();

    private Button submitButton;
    private ProgressBar progressBar;
    private String userEmail;
    private AuthorizationListener listener = null;
    /**
     * When true, buildView sends the resend request at once, without a tap.
     */
    private boolean resetPassword = false;

    /**
     * Package-private and assigned in buildView; the token callback reads the typed code from it.
     */
    EditText confirmationCodeField;

    int endpointId;
    long accessPointId;
    String serverUrl;

    /**
     * Package-private so AuthorizationRequiredDialogInjector can set them; they are needed from
     * the inject call in onCreateDialog onward.
     */
    EndpointManager endpointManager;
    ApiHelper webApiHelper;

    /**
     * Disables the code field before closing; unlike the password dialog, no listener is told.
     */
    @Override
    public void dismiss() {
        confirmationCodeField.setEnabled(false);
        super.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read before buildView, which uses userEmail, endpointId and resetPassword; missing keys
        // read as zero, null or false.
        Bundle args = getArguments();
        endpointId = args.getInt("ARG_ENDPOINT_ID_KEY");
        accessPointId = args.getLong("ARG_ACCESS_POINT_ID_KEY");
        userEmail = args.getString("ARG_USER_EMAIL_KEY");
        serverUrl = args.getString("ARG_SERVER_URL_KEY");
        resetPassword = args.getBoolean("ARG_RESET_PW_KEY");

        // Injection must come before buildView, which already asks endpointManager for the
        // session.
        DaggerInitializer.buildComponent().inject(this);

        final View view = buildView();

        // Token reply: replies arriving after the dialog closed are dropped; a
        // NetworkStorageTokenTTL goes to the listener with the code in the field at that moment,
        // and any other result is ignored.
        final GetResponseListener callback = response -> {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.isShowing()){
                setLoading(false);

                try {
                    Object o = response.getOrThrow();
                    if (o instanceof NetworkStorageTokenTTL) {
                        NetworkStorageTokenTTL nstTTL = (NetworkStorageTokenTTL) o;
                        if (listener != null) {
                            listener.onAuthorized(nstTTL,
                                    confirmationCodeField.getEditableText().toString()
                            );
                        }
                    }
                } catch (ConnectException ce) {
                    Logger.debug(TAG, "onGetResponse: ConnectException " + ce.getMessage());
                    String message = webApiHelper.getConnectionErrorMessage(ce, getString(R.string.network_error_message_default));
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                } catch (HttpResponseException hre) {
                    Logger.debug(TAG, "onGetResponse: HttpResponseException " + hre.getMessage());
                    String message;
                    switch (hre.getStatusCode()) {
                        // A 401 reports a wrong confirmation code, while other statuses use the
                        // endpoint's message; all errors here use a short toast.
                        case 401:
                            message = getString(R.string.wrong_confirmation_code);
                            break;
                        default:
                            message = webApiHelper.getEndpointErrorMessage(endpointId, hre);
                            break;
                    }
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        };

        AlertDialog.Builder builder = newBuilder();
        builder.setTitle(getString(R.string.authorization_required_title));
        builder.setView(view);
        // A null listener plus the click handler set on show keeps Next from closing the dialog
        // automatically.
        builder.setPositiveButton(R.string.next, null);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());

        Dialog dialog = builder.create();
        // The button exists only after show; it starts disabled until a code is typed.
        dialog.setOnShowListener(dialogIfc -> {
            AlertDialog ad = (AlertDialog) dialogIfc;
            submitButton = ad.getButton(DialogInterface.BUTTON_POSITIVE);
            // Disable "Next" button
            submitButton.setEnabled(false);
            submitButton.setOnClickListener(new EndpointSaveClickListener(this, callback));
        });

        dialog.show();

        return dialog;
    }

    private View buildView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.storage_authorization_required_dialog, null);

        TextView message = (TextView) view.findViewById(R.id.message);
        confirmationCodeField = (EditText) view.findViewById(R.id.confirmationCode);
        TextView resendConfirmationCode = (TextView) view.findViewById(R.id.resendConfirmationCode);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        message.setText(getString(R.string.authorization_required_message, userEmail));
        addConfirmationCodeWatcher(confirmationCodeField);
        confirmationCodeField.requestFocus();

        // The session is resolved once; if the endpoint is not valid, the dialog is dismissed and
        // the view is returned without the resend link wired and without the reset request.
        Session session;
        try {
            session = endpointManager.getEndpoint(endpointId).getSession();
        } catch (EndpointNotValidException ce) {
            dismiss();
            return(view);
        }

        // Resend reply: a UserEmail result is confirmed with a toast, and errors are shown as
        // toasts too.
        final GetResponseListener callback = response -> {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.isShowing()) {
                setLoading(false);
                try {
                    Object o = response.getOrThrow();
                    if (o instanceof UserEmail) {
                        Toast.makeText(getActivity(), R.string.confirmation_code_resent, Toast.LENGTH_SHORT).show();
                    }
                } catch (ConnectException ce) {
                    Logger.debug(TAG, "onGetResponse: ConnectException " + ce.getMessage());
                    String errorMessage = webApiHelper.getConnectionErrorMessage(ce, getString(R.string.network_error_message_default));
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                } catch (HttpResponseException hre) {
                    Logger.debug(TAG, "onGetResponse: HttpResponseException " + hre.getMessage());
                    Toast.makeText(getActivity(), webApiHelper.getEndpointErrorMessage(endpointId, hre), Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Each tap turns loading on, disabling Next, then requests through the shared session.
        resendConfirmationCode.setOnClickListener(v -> {
            setLoading(true);
            session.getItemAsync(accessPointId, serverUrl, callback);
        });

        // This request runs without setLoading(true), but its reply still ends loading through the
        // same callback.
        if (resetPassword) {
            session.getItemAsync(accessPointId, serverUrl, callback);
        }

        return view;
    }

    /**
     * Only the spinner and Next are touched; ending loading enables Next without checking whether
     * the field holds text.
     */
    final void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (submitButton != null) {
            submitButton.setEnabled(!loading);
        }
    }

    public static AuthorizationRequiredDialog newInstance(int endpointId,
                                                          long accessPointId,
                                                          String userEmail,
                                                          String serverUrl,
                                                          boolean resetPassword) {
        AuthorizationRequiredDialog dialog = new AuthorizationRequiredDialog();
        Bundle args = new Bundle();
        args.putInt("ARG_ENDPOINT_ID_KEY", endpointId);
        args.putLong("ARG_ACCESS_POINT_ID_KEY", accessPointId);
        args.putString("ARG_USER_EMAIL_KEY", userEmail);
        args.putString("ARG_SERVER_URL_KEY", serverUrl);
        args.putBoolean("ARG_RESET_PW_KEY", resetPassword);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(AuthorizationListener listener) {
        this.listener = listener;
    }

    private void addConfirmationCodeWatcher(EditText confirmationCodeField) {
        confirmationCodeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Enabling happens in onTextChanged: non-empty text enables Next and empty text
            // disables it; skipped until the button has been fetched on show.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (submitButton == null)
                    return;

                boolean nextButtonEnabled = (s.length() > 0);
                submitButton.setEnabled(nextButtonEnabled);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Receives the token together with the confirmation code that was in the field when the reply
     * arrived.
     */
    public interface AuthorizationListener {
        void onAuthorized(NetworkStorageTokenTTL authToken, String confirmationCode);
    }
}
