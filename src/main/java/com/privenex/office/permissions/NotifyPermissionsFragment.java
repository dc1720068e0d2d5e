/*
 * Shows the same permission notice as a fragment embedded in the activity layout, used on phones
 * in portrait. Allow requests only the storage permissions not yet granted, plus GET_ACCOUNTS when
 * sign-in is supported, under request code 100. When nothing needs asking, or the device is below
 * Android 6.0, it completes at once. Completion stores preference flag 218, returns RESULT_OK to
 * an open_in caller or opens the home activity, then finishes the host activity. Buttons are wired
 * in onActivityCreated, after onCreateView has inflated the layout.
 */
package com.privenex.office.permissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.common.settings.AppPreferences;
import com.privenex.filemanager.home.SecOfficeHomeActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.TrackedFragment;

import app.util.DisplayUtil;

import java.util.ArrayList;

public class NotifyPermissionsFragment extends TrackedFragment {
    /**
     * Starts true; false means the Allow handler completes the step without waiting for a
     * permission result.
     */
    private boolean canProceed = true;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            if (v.getId() == IdRes.allow) {
                if (DisplayUtil.isMarshmallowOrAbove()) {
                    boolean readChecked = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    boolean writeChecked = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

                    // Unlike the dialog, only missing storage permissions are listed and CAMERA is
                    // never asked for. Example: read granted, write not, sign-in off gives just
                    // WRITE_EXTERNAL_STORAGE; both granted with sign-in off gives an empty list
                    // and immediate completion.
                    ArrayList<String> permissionList = new ArrayList<String>();
                    if (!readChecked) {
                        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (!writeChecked) {
                        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    // GET_ACCOUNTS is added whenever sign-in is supported, even if it is already
                    // granted, so the list is then never empty.
                    if(B2BConfig.isSignInSupported()) {
                        permissionList.add(Manifest.permission.GET_ACCOUNTS);
                    }
                    if(permissionList.size() > 0){
                        String[] array = permissionList.toArray(new String[0]);
                        // Answered in onRequestPermissionsResult under the same code.
                        requestPermissions(array, 100);
                    }
                    else{
                        canProceed = false;
                    }
                } else {
                    canProceed = false;
                }

                // There is no dialog to dismiss here; finishing the activity takes the fragment
                // with it.
                if (!canProceed) {
                    //save permission check flag and proceed to main activity
                    completePermissionStep();
                    getActivity().finish();
                }
            } else if (v.getId() == IdRes.go_setting) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                startActivity(intent);
            }
        }
    };

    /**
     * Same routing as the dialog: sets preference 218, then returns RESULT_OK for open_in callers
     * or starts the home screen.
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, which works because the fragment's inflated
        // layout is part of the activity's view hierarchy by this point.
        Button btnGoSetting = (Button) getActivity().findViewById(IdRes.go_setting);
        Button btnAllow = (Button) getActivity().findViewById(IdRes.allow);

        btnGoSetting.setOnClickListener(clickListener);
        btnAllow.setOnClickListener(clickListener);

        if(!B2BConfig.isCaptureEnabled()) {
            View cameraPermission = (View) getActivity().findViewById(IdRes.camera_permission);
            cameraPermission.setVisibility(View.GONE);
        }

        if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER) {
            TextView storageMessage = (TextView) getActivity().findViewById(IdRes.storage_message);
            // The resource-id overload of setText resolves the string itself.
            storageMessage.setText(StringRes.str_permission_storage_message_for_kb);
            View kbComment = (View) getActivity().findViewById(IdRes.kb_comment);
            kbComment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager places it into the container the
        // activity named.
        return inflater.inflate(LayoutRes.notify_permissions_fragment, container, false);
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        if (requestCode == 100) {
            for (int result : grantResults) {
                // One denial returns and leaves the screen as it is; with no denial, including an
                // empty result array, the step completes.
                if (result == PackageManager.PERMISSION_DENIED) {
                    return;
                }
            }

            completePermissionStep();
            getActivity().finish();
        }
    }
}
