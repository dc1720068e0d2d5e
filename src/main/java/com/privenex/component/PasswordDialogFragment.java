/*
 * Shows the password prompt as an alert dialog whose layout embeds a PasswordFragment, and turns
 * the dialog's buttons and back key into calls on that fragment. createDialog inflates the layout,
 * looks the embedded fragment up by id and registers a listener so the fragment can enable or
 * disable the OK button. onActivityCreated then hands the fragment the activity intent and has it
 * set up its views. The dialog and the fragment both read the key_write_encrypted_doc extra, which
 * decides whether the negative button skips the write password or cancels the prompt.
 */
package com.privenex.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.config.FileUtils;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;

public class PasswordDialogFragment extends BaseDialogFragment 
{

    private PasswordFragment passwordFragment;
    /**
     * Copied from the intent in onCreateDialog; it decides what the negative button does in
     * buttonListener.
     */
    private boolean writeEncrypted = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setIntent must come before initPasswordViews, because initPasswordViews reads the
        // auth-fail and write-encrypted extras from the stored intent; with no intent it treats
        // the document as not write-encrypted.
        passwordFragment.setIntent( getIntent() );
        passwordFragment.initPasswordViews();

        if (FileUtils.FeatureFlags.isCompanyEnabled())
        {
            // Only in this feature mode does back both close the dialog and tell the fragment the
            // user left; the listener consumes the key by returning true.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {


                    if(keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        dialog.dismiss();
                        passwordFragment.exitPasswordInput();
                        return true;
                    }

                    return false;
                }
            });
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        writeEncrypted = getIntent().getBooleanExtra("key_write_encrypted_doc", false);
        positiveButtonRes = StringRes.cm_btn_ok;
        // In write-encrypted mode the negative button gets the read-only label instead of cancel,
        // and buttonListener handles it differently.
        negativeButtonRes = writeEncrypted ? StringRes.bt_write_password_readonly : StringRes.cm_btn_cancel;
        titleRes = StringRes.str_password_title;

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if ( passwordFragment != null ) {
            // The embedded fragment is removed when the dialog view goes away, unless the whole
            // activity is finishing; commitAllowingStateLoss lets the removal run even after the
            // activity state has been saved.
            if ( !getActivity().isFinishing() )
                getFragmentManager().beginTransaction().remove(passwordFragment).commitAllowingStateLoss();
        }
    }

    private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener()
    {
        public void onClick(DialogInterface dialog, int which)
        {
            if (which == AlertDialog.BUTTON_POSITIVE)
            {
                // submitPassword reads this static flag, so it must be set before that call; false
                // means the typed text is sent as the write password.
                PasswordFragment.skipWritePassword = false;
                passwordFragment.submitPassword();

            }
            else
            {
                if (writeEncrypted)
                {
                    // With the flag true, submitPassword sends a null write password while still
                    // sending the cached open password, so this submission carries no write
                    // password.
                    PasswordFragment.skipWritePassword = true;
                    passwordFragment.submitPassword();
                }
                else
                {
                    dismiss();
                    passwordFragment.exitPasswordInput();
                }
            }

        }
    };

    /**
     * The fragment calls this with true while the password field has text and with false when it
     * is empty, so OK is enabled only for non-empty input.
     */
    PasswordFragment.PasswordStateListener fragmentStateListener = new PasswordFragment.PasswordStateListener() {
        public void onStateChanged(boolean bEnabled) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(bEnabled);
        }
    };

    @Override
    protected AlertDialog createDialog()
    {
        LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = layoutInflater.inflate(LayoutRes.password, null);
        passwordFragment = (PasswordFragment)getFragmentManager().findFragmentById(IdRes.password_fragment);
        passwordFragment.setStateListener(fragmentStateListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), BaseDialogFragment.getThemeStyle())
                .setPositiveButton(positiveButtonRes, buttonListener)
                .setNegativeButton(negativeButtonRes, buttonListener)
                .setView(rootView);

        // With this flag the title is a custom inflated view instead of the builder's default
        // title.
        if (FileUtils.FeatureFlags.isZoomEnabled())
        {
            View dialogTitle = layoutInflater.inflate(LayoutRes.dialog_custom_title, null);
            titleView = (TextView) dialogTitle.findViewById(IdRes.myTitle);
            titleView.setText( titleRes );

            builder.setCustomTitle( dialogTitle );
        }

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            public void onShow(DialogInterface dialog)
            {
                // The field is empty when the dialog first appears, so OK starts disabled; the
                // fragment's text watcher re-enables it once something is typed.
                fragmentStateListener.onStateChanged(false);
            }
        });

        return dialog;
    }

    @Override
    public void handleEvent(DialogFactory.DialogType eventType, Object... params) {

    }
}
