/*
 * Tells the user, by email and company name, about a company password reset, and reports it back
 * when Done is pressed. newInstance sets the email, company name and listenerSet directly on
 * fields. onSaveInstanceState and restoreState carry the email and company name across recreation.
 * Done calls ResetPasswordListener.onPasswordReset with the email, if a listener was set through
 * setListener.
 */
package com.fenbeza.android.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.fenbeza.android.R;

import java.util.Objects;

public class ResetCompanyPasswordDialog extends BaseDialog {

    public static final String TAG = ResetCompanyPasswordDialog.class.getSimpleName();

    private String userEmail, companyName;

    private ResetPasswordListener listener = null;
    /**
     * True only for instances built by newInstance; an instance the framework recreates with the
     * no-argument constructor keeps the default false.
     */
    private boolean listenerSet = false;

    public static ResetCompanyPasswordDialog newInstance(String userEmail, String companyName) {
        ResetCompanyPasswordDialog dialog = new ResetCompanyPasswordDialog();
        dialog.userEmail = userEmail;
        dialog.companyName = companyName;
        dialog.listenerSet = true;
        return dialog;
    }

    @Override
    public void onActivityCreated(@SuppressLint("UnknownNullness") Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A recreated instance has listenerSet false, so it is dismissed here as soon as its
        // activity is created.
        if (!listenerSet) {
            dismiss();
        }
    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Null on first creation, when the fields already hold the values newInstance gave them.
        if (savedInstanceState != null)
            restoreState(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) Objects.requireNonNull(getActivity()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.reset_company_password_dialog, null);
        ((TextView) view.findViewById(R.id.message))
                .setText(getString(R.string.reset_company_password_message, userEmail, companyName));

        AlertDialog.Builder builder = newBuilder();
        builder.setTitle(getString(R.string.reset_password_2ndlayer_auth, companyName));
        builder.setView(view);
        builder.setPositiveButton(R.string.password_button_done,
                (dialog, whichButton) -> {
                    // The email sent back is the field value, which after a restore comes from the
                    // saved state.
                    if (listener != null) listener.onPasswordReset(userEmail);
                });
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("userEmail", userEmail);
        outState.putString("companyName", companyName);
        super.onSaveInstanceState(outState);
    }

    private void restoreState(@NonNull Bundle savedInstanceState) {
        userEmail = savedInstanceState.getString("userEmail");
        companyName = savedInstanceState.getString("companyName");
    }

    public void setListener(@NonNull ResetPasswordListener listener) {
        this.listener = listener;
    }

    public interface ResetPasswordListener {

        void onPasswordReset(String userEmail);
    }
}
