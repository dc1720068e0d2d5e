/*
 * Abstract activity base that forwards lifecycle events, key, touch, back and menu input, and UI
 * callbacks to the view model and to a helper created in onCreate. The helper factory and the
 * shared-links utility are injected through BaseActivityBinder, and the factory must be set before
 * onCreate builds the helper from it. Subclasses call setUpBinding to place their layout inside
 * the offline-message container and attach the view model. Input handlers give the helper or view
 * model the first chance and fall back to the framework only when it declines.
 */
package com.fenbeza.android.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.binding.DataBindingActivity;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.dialogs.CancelDownloadDialog;
import com.fenbeza.android.dialogs.presenter.ProgressListener;
import com.fenbeza.android.endpoints.BookmarkListUpdateContext;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.models.FileFolderLocation;

public abstract class BaseActivity<B extends ViewDataBinding, M extends FenbezaViewModel> extends DataBindingActivity<B, M> implements
        BaseActivityCallbacks, ProgressListener, NavigationListener, BackNavigationPolicy, FileOpenListener {

    /**
     * onCreate reads this, so it must be assigned through BaseActivityBinder before the activity
     * is created.
     */
    FenbezaActivityHelperFactory helperFactory;
    /**
     * This is null until onCreate, and the drawer, key, back and menu methods dereference it, so
     * none of them may run earlier.
     */
    protected FenbezaActivityHelper helper;

    SharedLinksUtils sharedLinksUtils;


    @Override
    public void onFileOpenRequested() {
        viewModel.getFileOpenHelper().cancelOpenFile();
    }


    @Override
    public void onFileOpenCancelled() {
    }


    @Override
    public ScreenType getScreenType() {
        return ScreenType.NONE;
    }

    @Override
    public void closeDrawer() {
        helper.closeDrawer();
    }

    @Override
    public void refreshDrawer() {
        helper.refreshDrawer();
    }

    @Override
    public void onEndpointChanged() {
    }

    @Override
    public void onOfflineStateChanged(boolean isOnline) {
        // The offline banner is visible exactly when isOnline is false.
        helper.setOfflineTextVisible(!isOnline);
    }


    protected void setUpBinding(int layoutRes, Bundle savedInstanceState) {
        // The layout is inflated without a parent and then added to the offline_message container,
        // filling the space above offline_text so the banner stays visible below the content. The
        // ABOVE rule takes effect only when that container is a RelativeLayout.
        binding = DataBindingUtil.inflate(getLayoutInflater(), layoutRes, null, false);
        ViewGroup offlineMessage = (ViewGroup) View.inflate(this, R.layout.offline_message, null);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.offline_text);
        offlineMessage.addView(binding.getRoot(), layoutParams);
        super.setContentView(offlineMessage);
        // The view model is bound and attached only after the content view is set.
        binding.setVariable(39, viewModel);
        viewModel.attachView(this, savedInstanceState);
    }

    @Override
    public void showConfirmMessage(String message) {
        helper.showConfirmMessage(message);
    }

    @Override
    public void onItemChosen(VfsItem item) {
    }

    @Override
    public void hideLoading() {
    }


    @Override
    public void onBeforeLogout() {
    }


    @Override
    public void onStartingExternalActivity() {
        // Starting an external activity and launching the editor both mark the view model as not
        // visible.
        viewModel.markNotVisible();
    }

    @Override
    public boolean isBackAllowed() {
        return true;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The helper sees key events first, and a true result skips the framework's dispatch.
        if (helper.handleKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A true result from isTouchAllowed consumes the event here, so it never reaches the
        // views.
        if (viewModel.isTouchAllowed(ev)) {
            return true;
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // failures while dispatching are swallowed and the event counts as consumed
            return true;
        }

    }


    @Override
    public void onProgress(int total) {
        viewModel.onStateChanged(total);
    }


    @Override
    public void onEditorLaunched() {
        viewModel.markNotVisible();
    }


    @Override
    public void hideKeyboard() {
        Utility.hideKeyboard(this, getCurrentFocus());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The view model receives the result after the framework's own handling.
        viewModel.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles clicking on the "+" button
     *
     * @param view
     *         "+" button
     */
    public void onAddButtonClick(View view) {
        viewModel.startLoginActivity();
    }


    @Override
    public void onBackPressed() {
        // helper.handleBack always runs; the default back behaviour runs only when the view model
        // reports that it did not handle the press.
        helper.handleBack();
        boolean isBackHandled = viewModel.handleBackPressed();
        if (!isBackHandled) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created before the close-itself check, so it exists even when the activity
        // finishes at once; in that case helper.onCreate and terminateActivity are skipped.
        helper = helperFactory.createActivityHelper(this, viewModel);
        boolean isActivityToCloseItself = getIntent().getBooleanExtra("EXTRA_IS_ACTIVITY_TO_CLOSE_ITSELF", false);
        if (isActivityToCloseItself) {
            finish();
        } else {
            helper.onCreate();
            viewModel.terminateActivity();
        }
    }


    @Override
    protected void onDestroy() {
        // The view model is notified before the framework tears the activity down.
        viewModel.onActivityStop();
        super.onDestroy();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (helper.handleKeyCode(keyCode)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items go to the view model, then the helper, then the framework; the first one to
        // return true ends the chain.
        if (viewModel.handleMenuItem(item)) {
            return true;
        }

        if (helper.onMenuItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        viewModel.dismissDialogs();
    }


    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onActivityResume();
    }


    /**
     * Handles clicking on the "Show uploads" button
     *
     * @param view
     *         "Show uploads" button
     */
    public void onShowUploadsButtonClick(View view) {
        viewModel.startUploadActivity();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // When onActivityCreate returns false, the helper's onResume is skipped for this start.
        if (!viewModel.onActivityCreate()) {
            return;
        }
        helper.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The helper's onPause runs before the view model's onActivityPause.
        helper.onPause();
        viewModel.onActivityPause();
    }


    @Override
    public void collapseDrawer() {
        helper.collapseDrawer();
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch through this activity, with or without a result, first passes the intent to
        // handlePasscodeIntent.
        viewModel.handlePasscodeIntent(intent);
        super.startActivity(intent);
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        viewModel.handlePasscodeIntent(intent);
        super.startActivityForResult(intent, requestCode);
    }


    /**
     * The insights button (menu_slide_out): shows the cancel download dialog while progress is showing,
     * otherwise opens (or closes) the drawer's insights menu, as BaseActivity2.showCreateDialog does
     */
    protected void checkSessionAndProceed() {
        if (viewModel.isProgressShowing()) {
            CancelDownloadDialog.showCancelDialog(BaseActivity.this);
        } else {
            helper.getDrawerView().openRightMenu(-1);
        }
    }


    @Override
    public void reloadDrawer() {
        helper.reloadDrawer();
    }

    @Override
    public void showLogoutDialog(Endpoint endpoint) {
        helper.showLogoutDialog(endpoint);
    }

    @Override
    public void shareLocation(FileFolderLocation location, VfsItem item) {
        sharedLinksUtils.shareLocation(location, this, item);
    }


    @Override
    public void showError(Throwable t, VfsItem item, String caption) {
        viewModel.handleItemError(t, item, caption);
    }

    @Override
    public void showToast(int resId) {
        // Both showToast overloads use LENGTH_SHORT, while both showLongToast overloads use
        // LENGTH_LONG.
        Toast message = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        message.show();
    }

    @Override
    public void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPolicyUpdated(String endpointUri, BookmarkListUpdateContext context) {
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public boolean isEndpointSwitchAllowed(Endpoint newEndpoint) {
        return true;
    }

    @Override
    public void startIntentIfAllowed(Intent intent) {
        viewModel.handleStartIntent(intent, false);
    }

    @Override
    public void finishActivities(boolean isEditorActivityToClose) {
        helper.finishActivities(isEditorActivityToClose);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLongToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }

}
