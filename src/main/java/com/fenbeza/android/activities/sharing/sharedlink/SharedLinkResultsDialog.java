/*
 * Reports the outcome of sharing a link by email, copying it, or resetting its password, using a
 * SharedLinkInfoBundle passed in the fragment arguments. showResults packs the bundle and shows
 * the dialog. onCreateDialog reads the bundle back into a field, picks title and message by
 * sharing mode, and shows the expiry warning, link and password only when the bundle supplies
 * them. The click handlers read that same field, so they rely on onCreateDialog having run first.
 * From here the password can be copied, emailed or texted, and the link opened in a browser.
 */
package com.fenbeza.android.activities.sharing.sharedlink;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.android.ex.chips.RecipientDescription;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.SharedLinkInfoBundle;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.dialogs.BaseDialog;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SharedLinkResultsDialog extends BaseDialog {

    /**
     * Consulted only to decide whether the text-password button shows.
     */
    @Inject
    MdmManager featureChecker;

    @Inject
    SharedLinksUtils sharedLinksUtils;

    @Inject
    IntentHelper intentChooser;

    /**
     * Read from the arguments in onCreateDialog and null until then.
     */
    private SharedLinkInfoBundle bundle;

    public static void showResults(FragmentManager manager, SharedLinkInfoBundle bundle) {
        SharedLinkResultsDialog dialog = new SharedLinkResultsDialog();
        Bundle arguments = new Bundle();
        // The bundle travels as a Serializable argument, so it can be read back if the dialog is
        // recreated.
        arguments.putSerializable("SHARED_LINK_CREATION_BUNDLE", bundle);
        dialog.setArguments(arguments);
        dialog.show(manager, "SharedLinkResultsDialogTag");
    }

    private void onCopyPasswordClicked(View view) {
        sharedLinksUtils.copyToClipboard(bundle.getPassword());
        Toast.makeText(getActivity(), getString(R.string.shared_link_password_was_copied_to_clipboard),
                Toast.LENGTH_SHORT).show();
    }

    private void onEmailPasswordClicked(View view) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        // Each recipient's id becomes one address in EXTRA_EMAIL; for example, two recipients give
        // a two-element array. With no recipients the extra is left out.
        if (bundle.getRecipients() != null && !bundle.getRecipients().isEmpty()) {
            int participants = bundle.getRecipients().size();
            String[] tos = new String[participants];
            for (int index = 0; index < participants; index++) {
                tos[index] = bundle.getRecipients().get(index).getId();
            }
            emailIntent.putExtra(Intent.EXTRA_EMAIL, tos);
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.shared_link_password_email_subject_format, bundle.getFileName()));
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.shared_link_password_email_content_format, bundle.getFileName(),
                        bundle.getPassword()));
        // The message/rfc822 type limits the chooser to apps that send email.
        emailIntent.setType("message/rfc822");
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!getActivity().isFinishing()) {
            intentChooser.launchIntent(getString(R.string.share_password_using),
                    getActivity(),
                    emailIntent);
        }
    }

    private void onRecipientsClicked(View view) {
        if (bundle.getRecipients() != null && !bundle.getRecipients().isEmpty()) {
            // Lists each recipient in a plain list through its toString. The null listener means
            // tapping a row does nothing.
            final AlertDialog recipientsDialog = newBuilderForContext(getActivity())
                    .setTitle(R.string.recipients)
                    .setAdapter(
                            new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R
                                    .id.text1,
                                    bundle.getRecipients()), null)
                    .create();
            recipientsDialog.show();
        }
    }

    private void onLinkClicked(View view) {
        // The link view is hidden when the bundle has no link, so this runs only when a link is
        // present.
        openUrl(bundle.getLink().getLandingPageUrl());
    }

    private void onTextPasswordClicked(View view) {
        // The message goes to the default SMS app when one is set; otherwise any app that accepts
        // plain text is offered. The body is the same text as the email body.
        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity());
        final Intent textIntent = new Intent(android.content.Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.shared_link_password_email_content_format, bundle.getFileName(),
                        bundle.getPassword()));
        if (defaultSmsPackageName != null) {
            textIntent.setPackage(defaultSmsPackageName);
        }
        if (!getActivity().isFinishing()) {
            intentChooser.launchIntent(getString(R.string.share_password_using),
                    getActivity(),
                    textIntent);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection runs before featureChecker is used below and before any click handler can
        // fire.
        DaggerInitializer.buildComponent().inject(this);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.ac_shared_link_result, null);
        AlertDialog.Builder builder = newBuilder();
        // This must run before the switch and the checks below, which all read the bundle.
        bundle = (SharedLinkInfoBundle) getArguments().getSerializable("SHARED_LINK_CREATION_BUNDLE");
        TextView successMessage = (TextView) dialogView.findViewById(R.id.success_message);
        TextView warning = (TextView) dialogView.findViewById(R.id.expiration_warning);
        TextView link = (TextView) dialogView.findViewById(R.id.shared_link);
        // Done closes through closeDialog so the keyboard is hidden before dismissal.
        builder.setPositiveButton(R.string.done, (dialogButtonView, which) -> closeDialog());
        Button emailPassword = dialogView.findViewById(R.id.email_password);
        emailPassword.setOnClickListener(this::onEmailPasswordClicked);
        Button textPassword = dialogView.findViewById(R.id.text_password);
        textPassword.setOnClickListener(this::onTextPasswordClicked);
        Button copyPassword = dialogView.findViewById(R.id.copy_password);
        copyPassword.setOnClickListener(this::onCopyPasswordClicked);
        link.setOnClickListener(this::onLinkClicked);
        successMessage.setOnClickListener(this::onRecipientsClicked);
        LinearLayout pwdSection =
                (LinearLayout) dialogView.findViewById(R.id.shared_link_password_section_on_success_state);
        TextView sharedLinkPwd = (TextView) dialogView.findViewById(R.id.shared_link_password_on_success_state);

        // The text-password button shows only on devices with telephony, and only when
        // featureChecker's check returns false.
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                && !featureChecker.isMobileIron()) {
            textPassword.setVisibility(View.VISIBLE);
        } else {
            textPassword.setVisibility(View.GONE);
        }

        switch (bundle.getMode()) {
            case Email:
                builder.setTitle(R.string.email_shared_link);
                // Display names are joined with commas, so recipients A, B and C give "A, B, C".
                // No recipients give an empty string.
                StringBuilder recipientsString = new StringBuilder();
                List<RecipientDescription> recepients = new ArrayList<>();
                if (bundle.getRecipients() != null) {
                    recepients.addAll(bundle.getRecipients());
                }
                for (int i = 0; i < recepients.size(); i++) {
                    recipientsString.append(recepients.get(i).getDisplayName());
                    if (i < recepients.size() - 1) {
                        recipientsString.append(", ");
                    }
                }
                successMessage.setText(getString(R.string.shared_link_email_success_format, bundle.getFileName(),
                        recipientsString.toString()));
                break;
            case Copy:
                builder.setTitle(R.string.copy_shared_link);
                successMessage.setText(getString(R.string.shared_link_copy_success_format, bundle.getFileName()));
                break;
            case ResetPassword:
                builder.setTitle(R.string.send_password);
                successMessage.setVisibility(View.GONE); // No message for reset password
                break;
        }

        // The expiry warning needs expiration to be required, a day count to be present and a mode
        // other than ResetPassword. The count picks the plural form, so 1 gives the singular text
        // and 7 the plural.
        if ((bundle.isRequireExpiration() && bundle.getExpirationInDays() != null)
                && SharedLinksUtils.SharingMode.ResetPassword != bundle.getMode()) {
            int daysLeft = bundle.getExpirationInDays();
            String format = getResources().getQuantityString(R.plurals.shared_link_expire_in_days_format, daysLeft,
                    daysLeft);
            warning.setText(format);
            warning.setVisibility(View.VISIBLE);
        } else {
            warning.setVisibility(View.GONE);
        }

        if (bundle.getLink() == null) {
            // hide link if link is unknown
            link.setVisibility(View.GONE);
        }

        // The password section shows only when the bundle carries a password.
        if (bundle.getPassword() != null) {
            sharedLinkPwd.setText(bundle.getPassword());
            pwdSection.setVisibility(View.VISIBLE);
        } else {
            pwdSection.setVisibility(View.GONE);
        }

        builder.setView(dialogView);
        return builder.create();
    }

    private void closeDialog() {
        // Hides the keyboard for whichever view has focus, then dismisses.
        Utility.hideKeyboard(getActivity(), getActivity().getCurrentFocus());
        dismiss();
    }

    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // If no app can view the URL, a toast is shown instead of calling startActivity, which
        // would otherwise throw.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), R.string.error_browser_not_available, Toast.LENGTH_LONG).show();
        } else {
            startActivity(intent);
        }
    }
}
