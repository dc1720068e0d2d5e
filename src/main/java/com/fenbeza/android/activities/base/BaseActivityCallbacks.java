/*
 * Operations an activity screen must offer: drawer control, toasts and confirm messages, endpoint,
 * policy and offline notifications, logout and sharing, and starting or finishing activities.
 * Through BindingView and FileOpenHelper.FileOpenHost an implementer fills those roles too;
 * BaseActivity is one implementer.
 */
package com.fenbeza.android.activities.base;

import android.content.Intent;

import com.fenbeza.android.activities.binding.BindingView;
import com.fenbeza.android.activities.helpers.FileOpenHelper;
import com.fenbeza.android.endpoints.BookmarkListUpdateContext;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.webapi.models.FileFolderLocation;

public interface BaseActivityCallbacks extends BindingView, FileOpenHelper.FileOpenHost {

    ScreenType getScreenType();

    void closeDrawer();
    void refreshDrawer();

    void onEndpointChanged();

    void startIntentIfAllowed(Intent intent);

    void showLogoutDialog(Endpoint endpoint);
    void shareLocation(FileFolderLocation location, VfsItem vfsItem);

    void showLongToast(String text);

    void onPolicyUpdated(String endpointUri, BookmarkListUpdateContext context);

    void onOfflineStateChanged(boolean isOnline);

    void finishActivities(boolean isEditorActivityToClose);

    void showToast(String text);

    void showLongToast(int resId);

    void showToast(int resId);

    boolean isEndpointSwitchAllowed(Endpoint newEndpoint);

    void showConfirmMessage(String prompt);

    /**
     * finish, getIntent, startActivity and startActivityForResult match Activity's own signatures,
     * so an Activity subclass satisfies them with its inherited methods.
     */
    void finish();

    Intent getIntent();

    void onBeforeLogout();

    void hideKeyboard();

    void collapseDrawer();

    void reloadDrawer();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    void onItemChosen(VfsItem vfsItem);
}
