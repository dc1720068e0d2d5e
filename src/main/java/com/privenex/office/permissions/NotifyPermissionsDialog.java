/*
 * Shows the storage, account and camera permission notice as a fixed-size alert dialog, used on
 * non-phone screens. The Allow button completes the step at once when the needed permissions are
 * already held or runtime permissions do not apply. Otherwise it asks Android for them with
 * request code 100 and completes in onRequestPermissionsResult once none is denied. Completing
 * stores preference flag 218, returns RESULT_OK to a caller that passed the open_in extra or else
 * opens the home activity, and dismisses the dialog. onDestroyView ends the host activity whenever
 * the view goes away outside a configuration change.
 */
package com.privenex.office.permissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.settings.AppPreferences;
import com.privenex.filemanager.home.SecOfficeHomeActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;

import app.util.DisplayUtil;

import java.util.ArrayList;

public class NotifyPermissionsDialog extends BaseDialogFragment {
    /**
     * Starts true; false means the Allow handler completes the step without waiting for a
     * permission result.
     */
    private boolean canProceed = true;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            // On Android 6.0 and above the step completes here only if camera and both storage
            // permissions are already granted; otherwise the whole list is requested, whichever
            // entries are missing.
            if (v.getId() == IdRes.allow) {
                if (DisplayUtil.isMarshmallowOrAbove()) {
                    boolean cameraChecked = getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                    boolean externalChecked =
                            (getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                                    && (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

                    if (cameraChecked && externalChecked) {
                        canProceed = false;
                    } else {
                        ArrayList<String> permissionList = new ArrayList<>();
                        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // GET_ACCOUNTS and CAMERA join the request only when sign-in or capture is
                        // enabled, matching the camera row that createDialog hides when capture is
                        // off.
                        if(B2BConfig.isSignInSupported())
                            permissionList.add(Manifest.permission.GET_ACCOUNTS);
                        if(B2BConfig.isCaptureEnabled()) {
                            permissionList.add(Manifest.permission.CAMERA);
                        }
                        String[] array = permissionList.toArray(new String[0]);
                        // The answer comes back in onRequestPermissionsResult under the same code
                        // 100, so the dialog stays up until then.
                        requestPermissions(array, 100);
                    }
                } else {
                    // Below Android 6.0 permissions are granted at install time, so there is
                    // nothing to ask.
                    canProceed = false;
                }

                // Order matters: record and route first, then dismiss, then finish; dismissing
                // also runs onDestroyView, which finishes the activity as well.
                if (!canProceed) {
                    //save permission check flag and proceed to main activity
                    completePermissionStep();
                    dismiss();

                    getActivity().finish();
                }
            } else if (v.getId() == IdRes.go_setting) {
                // Opens this app's system details page so the user can grant permissions by hand;
                // the dialog stays open meanwhile.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(intent);
            }
        }
    };

    /**
     * Shared by the Allow path and the permission callback: sets preference 218 to true, then
     * hands RESULT_OK back to a caller that launched with open_in set, or else starts the home
     * screen.
     */
    private void completePermissionStep () {
        AppPreferences.getInstance().setBoolean(getActivity(), 218, true);
        if(getActivity().getIntent().getBooleanExtra("open_in", false)) {
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            Intent intent = new Intent(getActivity(), SecOfficeHomeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Dialog events are ignored.
     */
    @Override
    public void handleEvent(DialogFactory.DialogType eType, Object... args) {
    }

    @Override
    protected AlertDialog createDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layout = inflater.inflate(LayoutRes.notify_permissions_fragment, null);
        LinearLayout root = (LinearLayout)layout.findViewById(IdRes.permission_root);

        Button btnGoSetting = (Button) layout.findViewById(IdRes.go_setting);
        Button btnAllow = (Button) layout.findViewById(IdRes.allow);

        // The root gets a fixed size of 360 by 617 dp, converted to pixels for this device.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = DisplayUtil.dpToPx(getActivity(), 360);
        lp.height = DisplayUtil.dpToPx(getActivity(), 617);
        root.setLayoutParams(lp);

        btnGoSetting.setOnClickListener(clickListener);
        btnAllow.setOnClickListener(clickListener);
        // Without capture the camera explanation row is hidden, since CAMERA is then not
        // requested.
        if(!B2BConfig.isCaptureEnabled()) {
            View cameraPermission = (View)layout.findViewById(IdRes.camera_permission);
            cameraPermission.setVisibility(View.GONE);
        }

        // The KB viewer build swaps in its own storage wording and shows an extra note.
        if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
            TextView storageMessage = (TextView) layout.findViewById(IdRes.storage_message);
            storageMessage.setText(getResources().getString(StringRes.str_permission_storage_message_for_kb));
            View kbComment = (View) layout.findViewById(IdRes.kb_comment);
            kbComment.setVisibility(View.VISIBLE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(layout);
        AlertDialog alertDialog = builder.create();
        // A tap outside the dialog does not close it.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // isChangingConfigurations is true during a rotation, when the fragment manager rebuilds
        // the dialog, so the activity must survive that case.
        super.onDestroyView();

        // Every teardown of the dialog view outside a configuration change also ends the host
        // activity, so the permission screen never stays open without its dialog.
        if (!getActivity().isChangingConfigurations()) {
            getActivity().finish();
        }
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        // Any denied entry returns and leaves the dialog open so the user can retry or go to
        // settings; with no denied entry, including an empty result array, the step completes.
        if (requestCode == 100) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    return;
                }
            }

            completePermissionStep();
            dismiss();

            getActivity().finish();
        }
    }
}
