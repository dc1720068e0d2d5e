/*
 * Collects a new password for an access point, checks it live against that access point's policy
 * and sends it through the endpoint's session. newInstance stores the ids, email, server URL and
 * confirmation code as arguments. onCreateDialog reads them back, injects endpointManager and
 * helper, and builds the view from the policy. Each edit updates a strength bar, and the create
 * button is enabled only when the checker returns 4. That button runs CreatePasswordClickListener,
 * whose response callback hides the progress and then either passes a NetworkStorageTokenTTL to
 * the PasswordCreatedListener or shows an error toast.
 */
package com.fenbeza.android.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.PasswordStrengthChecker;
import com.fenbeza.android.auth.sva.NetworkStorageTokenTTL;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.callback.GetResponseListener;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.utils.MainThreadRunner;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.AccessPoint;
import com.fenbeza.android.webapi.models.syncp.Policy.PasswordComplexityOptions;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.List;
import java.util.Objects;

public class CreatePasswordDialog extends BaseDialog {

    /**
     * Null until the show listener in onCreateDialog fetches the positive button, which is why the
     * text watcher and showProgress check it for null.
     */
    private Button confirmButton;
    private ProgressBar strengthBar;
    private TextView passwordStrengthText;
    /**
     * Package-private so CreatePasswordClickListener can read the typed password.
     */
    EditText passwordEdit;
    private EditText confirmEdit;
    private ProgressBar progressBar;

    /**
     * These four are filled from the arguments in onCreateDialog and read by
     * CreatePasswordClickListener when it calls changePassword.
     */
    int endpointId;
    String confirmationCode;
    long accessPointId;
    String serverUrl;

    private String userEmail;
    /**
     * Filled by buildView only when the access point resolves to a FenbezaAccessPoint; the text
     * watcher reads its minimum length on every edit.
     */
    private FenbezaAccessPointPolicy policy;

    /**
     * Assigned by CreatePasswordDialogInjector. buildView and the click listener use
     * endpointManager; the response callback uses helper for its error text.
     */
    EndpointManager endpointManager;
    ApiHelper helper;

    /**
     * A plain field set through setListener; a successful response is dropped while it is null.
     */
    private PasswordCreatedListener listener;

    /**
     * Needs a FenbezaAccessPoint with a policy. The code below dereferences policy without a
     * null check.
     */
    private View buildView() {
        // Stays null when the endpoint id is invalid, since that exception is ignored.
        VfsAccessPoint accessPoint = null;
        try {
            accessPoint = DaggerInitializer.getLegacyComponent().getAccessPointManager()
                    .getAccessPoint(endpointManager.getEndpoint(endpointId).getEndpointId(), accessPointId);
        } catch (EndpointNotValidException ignored) {
        }
        if (accessPoint != null) {
            AccessPoint ap = accessPoint.getAccessPoint();
            if (ap instanceof FenbezaAccessPoint) {
                policy = ((FenbezaAccessPoint) ap).getFenbezaAccessPointPolicy();
            }
        }

        // The option list is kept for the info text below and for the strength check in the text
        // watcher.
        List<PasswordComplexityOptions> passwordComplexityOptionsList = policy.getPasswordComplexityOptionsList();

        LayoutInflater inflater = (LayoutInflater) Objects.requireNonNull(getActivity())
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.storage_create_password_dialog, null);

        TextView message = ((TextView) view.findViewById(R.id.create_password_message));
        passwordStrengthText = view.findViewById(R.id.password_strength_text_view);


        Button passwordInfoButton = view.findViewById(R.id.password_info_button);
        strengthBar = view.findViewById(R.id.password_strength);
        passwordEdit = (EditText) view.findViewById(R.id.password_edit_view);
        confirmEdit = (EditText) view.findViewById(R.id.password_confirm_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        message.setText(getString(R.string.create_password_to_access_folder_format_string, userEmail));
        passwordStrengthText.setText(String.format(getString(R.string.password_strength_title),
                getString(R.string.password_strength_too_short)));

        // Example: min 8 and max 8 gives the single-length text with 8, while min 8 and max 16
        // gives the range text. One string is then appended per required option, always in the
        // order upper, lower, number, special.
        final StringBuilder customInfoBuilder = new StringBuilder();
        if (policy.getStoragePasswordMinLength() == policy.getStoragePasswordMaxLength()) {
            customInfoBuilder.append(getString(R.string.create_password_to_access_folder_single_param_base_info_string, policy.getStoragePasswordMinLength()));
        } else {
            customInfoBuilder.append(getString(R.string.create_password_to_access_folder_base_info_string, policy.getStoragePasswordMinLength(),
                    policy.getStoragePasswordMaxLength()));
        }

        if (passwordComplexityOptionsList.contains(PasswordComplexityOptions.Upper)) {
            customInfoBuilder.append(getString(R.string.uppercase));
        }
        if (passwordComplexityOptionsList.contains(PasswordComplexityOptions.Lower)) {
            customInfoBuilder.append(getString(R.string.lowercase));
        }
        if (passwordComplexityOptionsList.contains(PasswordComplexityOptions.Number)) {
            customInfoBuilder.append(getString(R.string.number));
        }
        if (passwordComplexityOptionsList.contains(PasswordComplexityOptions.SpecialCharacter)) {
            customInfoBuilder.append(getString(R.string.special_character));
        }

        // The text is built once here, so the toast always shows the policy as it stood when the
        // view was built.
        passwordInfoButton.setOnClickListener(v -> {
            Toast.makeText(getActivity(), customInfoBuilder.toString(), Toast.LENGTH_LONG).show();
        });

        // Starts empty to match the too-short label set above.
        strengthBar.setProgress(0);
        passwordEdit.addTextChangedListener(new TextWatcher() {

            private final PasswordStrengthChecker strengthChecker = new PasswordStrengthChecker();

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                //sanitize input from controlling characters
                boolean illegalChars = strengthChecker.stripControlCharacters(s, passwordEdit);
                // When the checker reports illegal characters, the earlier snapshot is discarded
                // and the field's current text is checked instead.
                if (illegalChars) {
                    Toast.makeText(getActivity(), R.string.password_illegal_symbol_message, Toast.LENGTH_SHORT).show();
                    text = passwordEdit.getText().toString();
                }
                // Only result 4 sets this, so results 0 to 3 and any unexpected value keep the
                // create button disabled.
                boolean enableConfirmButton = false;
                // setProgressDrawable swaps in a new drawable; the old bounds are captured here
                // and put back on it at the end so the bar keeps its drawn size.
                Rect bounds = strengthBar.getProgressDrawable().getBounds();

                int passwordStrength = strengthChecker.checkPolicyCompliance(text, policy.getStoragePasswordMinLength(), passwordComplexityOptionsList);
                // Example: result 3 gives the light green bar at 75 and the good label. Results 1
                // and 0 both show too short; 0 also empties the bar and leaves its drawable
                // unchanged.
                switch (passwordStrength) {
                    case 4:
                        strengthBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_password_strength_green));
                        strengthBar.setProgress(100);
                        passwordStrengthText.setText(String.format(getString(R.string.password_strength_title),
                                getString(R.string.password_strength_strong)));
                        enableConfirmButton = true;
                        break;
                    case 3:
                        strengthBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_password_strength_light_green));
                        strengthBar.setProgress(75);
                        passwordStrengthText.setText(String.format(getString(R.string.password_strength_title),
                                getString(R.string.password_strength_good)));
                        break;
                    case 2:
                        strengthBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_password_strength_yellow));
                        strengthBar.setProgress(50);
                        passwordStrengthText.setText(String.format(getString(R.string.password_strength_title),
                                getString(R.string.password_strength_weak)));
                        break;
                    case 1:
                        strengthBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_password_strength_red));
                        strengthBar.setProgress(25);
                        passwordStrengthText.setText(String.format(getString(R.string.password_strength_title),
                                getString(R.string.password_strength_too_short)));
                        break;
                    case 0:
                        strengthBar.setProgress(0);
                        passwordStrengthText.setText(getString(R.string.password_strength_title,
                                getString(R.string.password_strength_too_short)));
                        break;
                    default:
                        break;
                }
                // Before the dialog is shown the button does not exist yet; once fetched it starts
                // disabled anyway.
                if (confirmButton != null) {
                    confirmButton.setEnabled(enableConfirmButton);
                }

                //restore the original bounds
                strengthBar.getProgressDrawable().setBounds(bounds);
            }
        });
        return view;
    }

    @Override
    public void dismiss() {
        // Prevent the user from being able to make further changes during
        // shutdown.
        passwordEdit.setEnabled(false);
        confirmEdit.setEnabled(false);
        super.dismiss();
    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The arguments must come from newInstance; each field below reads one of its keys.
        Bundle args = getArguments();
        endpointId = args.getInt(ARG_ENDPOINT_ID_KEY);
        userEmail = args.getString(ARG_USER_EMAIL_KEY);
        serverUrl = args.getString(ARG_SERVER_URL_KEY);
        accessPointId = args.getLong(ARG_ACCESS_POINT_KEY);
        confirmationCode = args.getString(ARG_CONFIRMATION_CODE_KEY);

        // Injection has to happen before buildView, which resolves the access point through
        // endpointManager.
        DaggerInitializer.buildComponent().inject(this);
        View view = buildView();

        // Runs when changePassword answers; it is handed to CreatePasswordClickListener rather
        // than stored on the dialog.
        GetResponseListener responseCallback = data -> {
            Dialog dialog = getDialog();
            if (dialog == null || !dialog.isShowing()) {
                // Prevent acting upon callbacks occurring at a time when the
                // dialog's window has already been shut down.
                return;
            }
            // Hiding the spinner also re-enables the create button, whatever the outcome.
            showProgress(false);
            try {
                Object returnedObject = data.getOrThrow();
                // Any other success value is ignored and the dialog stays open.
                if (returnedObject instanceof NetworkStorageTokenTTL) {
                    NetworkStorageTokenTTL networkStorageTokenTTL = (NetworkStorageTokenTTL) returnedObject;
                    if (listener != null) {
                        listener.onPasswordCreated(networkStorageTokenTTL);
                    }
                }
            } catch (ConnectException cex) {
                // Connection failures use the helper's message, with the default network text as
                // fallback; HTTP failures use the endpoint-specific message for endpointId.
                Logger.debug(LOG_TAG, "onGetResponse: ConnectException " + cex.getMessage());
                String errorMessage = helper.getConnectionErrorMessage(cex, getString(R.string.network_error_message_default));
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            } catch (HttpResponseException rex) {
                Logger.debug(LOG_TAG, "onGetResponse: ConnectException " + rex.getMessage());
                String errorMessage = helper.getEndpointErrorMessage(endpointId, rex);
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }
        };

        AlertDialog.Builder builder = newBuilder();
        builder.setTitle(getString(R.string.password_create_password_title));
        builder.setView(view);
        // The null listener here is replaced by a direct OnClickListener on the button in the show
        // listener. This keeps AlertDialog from dismissing itself on tap, so a failed attempt
        // leaves the dialog open.
        builder.setPositiveButton(R.string.password_button_create, null);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialog1 -> {
            AlertDialog alert = (AlertDialog) dialog1;
            confirmButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            // The button starts disabled and is enabled by the text watcher only at full strength.
            confirmButton.setEnabled(false);
            confirmButton.setOnClickListener(new CreatePasswordClickListener(this, responseCallback));
        });
        dialog.show();
        return dialog;
    }

    /**
     * Example: "abc" and "abc" returns true; "abc" and "abd" toasts the mismatch; "abc" with an
     * empty confirmation toasts the empty field. Every false result flashes both fields with the
     * error tint.
     */
    final boolean validatePasswords() {
        // Make sure that the two passwords are actually equal and that they
        // are not empty.
        if (passwordEdit.getText().toString().compareTo(confirmEdit.getText().toString()) == 0 &&
                !passwordEdit.getText().toString().isEmpty()) {
            return true;
        }

        if (!passwordEdit.getText().toString().isEmpty() && !confirmEdit.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), R.string.passwords_do_not_match, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), R.string.password_empty_field, Toast.LENGTH_LONG).show();
        }
        setEditTextTint(R.color.edittext_bg_error_color);
        // The normal tint is restored after 2000 ms through the main thread runner.
        MainThreadRunner.postDelayed(() -> setEditTextTint(R.color.edittext_bg_color), 2_000L);
        return false;
    }

    /**
     * true shows the spinner and disables the create button so it cannot be pressed again during a
     * request; false reverses both.
     */
    final void showProgress(boolean showProgress) {
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        if (confirmButton != null) {
            confirmButton.setEnabled(!showProgress);
        }
    }

    /**
     * Bundle keys shared by newInstance and onCreateDialog; both sides must use the same constant.
     */
    private static final String LOG_TAG = "SvaPasswordCreationDialogFragment";
    private static final String ARG_ENDPOINT_ID_KEY = "ARG_ENDPOINT_ID_KEY";
    private static final String ARG_USER_EMAIL_KEY = "ARG_USER_EMAIL_KEY";
    private static final String ARG_SERVER_URL_KEY = "ARG_SERVER_URL_KEY";
    private static final String ARG_ACCESS_POINT_KEY = "ARG_ACCESS_POINT_KEY";
    private static final String ARG_CONFIRMATION_CODE_KEY = "ARG_CONFIRMATION_CODE_KEY";

    /**
     * Stores every value under its key so onCreateDialog can read them back, including after the
     * fragment is recreated from its arguments.
     */
    public static CreatePasswordDialog newInstance(int endpointId, String userEmail,
                                                   String serverUrl, long accessPointId,
                                                   String confirmationCode) {
        CreatePasswordDialog dialogFragment = new CreatePasswordDialog();

        Bundle results = new Bundle();
        results.putInt(ARG_ENDPOINT_ID_KEY, endpointId);
        results.putString(ARG_USER_EMAIL_KEY, userEmail);
        results.putString(ARG_SERVER_URL_KEY, serverUrl);
        results.putLong(ARG_ACCESS_POINT_KEY, accessPointId);
        results.putString(ARG_CONFIRMATION_CODE_KEY, confirmationCode);
        dialogFragment.setArguments(results);

        return dialogFragment;
    }

    /**
     * Applies the same color to the background tint of both fields, resolved with no theme.
     */
    private void setEditTextTint(int color) {
        ColorStateList csl = getResources().getColorStateList(color, null);
        passwordEdit.setBackgroundTintList(csl);
        confirmEdit.setBackgroundTintList(csl);
    }

    /**
     * Receives the token data from a successful password change.
     */
    public interface PasswordCreatedListener {
        void onPasswordCreated(NetworkStorageTokenTTL networkStorageTokenTTL);
    }

    public void setListener(PasswordCreatedListener listener) {
        this.listener = listener;
    }
}
