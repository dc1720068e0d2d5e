package com.privenex.office.permissions;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.porting.TrackedActivity;

import app.util.DisplayUtil;

/**
 * Shown to every device; phones embed the permission content in the activity layout, other devices
 * show it as a dialog.
 */
public class NotifyPermissionsActivity extends TrackedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.notify_permissions);

        Context cxt = getApplicationContext();
        // Phones get the screen locked to portrait with the fragment in IdRes.permission_fragment;
        // other devices get the same layout as a modal dialog.
        if(DisplayUtil.isPhone(cxt)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            NotifyPermissionsFragment fragment = new NotifyPermissionsFragment();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(IdRes.permission_fragment, fragment);
            transaction.commit();
        } else if (savedInstanceState == null) {
            NotifyPermissionsDialog dialog = new NotifyPermissionsDialog();
            FragmentManager fm = getFragmentManager();
            // The dialog finishes this activity when its view is destroyed, so closing the dialog
            // also closes this screen. After a configuration change the fragment manager restores
            // the dialog itself.
            dialog.show(fm, "permissions");
        }
    }
}
