/*
 * Base activity that passes lifecycle, input and UI callbacks to two helpers: a view model
 * injected from outside and a presenter (FenbezaActivityHelper) built in onCreate from the
 * injected factory. BaseActivityInjector fills the viewModel, presenterFactory, sharedLinksUtils
 * and activityHelper fields, and viewModel and presenterFactory must be set before onCreate runs.
 * presenter exists only after onCreate. Key, touch, back and menu events go first to the view
 * model or presenter, and reach the framework only when those helpers do not handle them. Content
 * views are wrapped in an offline-message layout. Intents started through startActivity or
 * startActivityForResult go through the view model's passcode handling first. Several callbacks
 * are empty or return true, so subclasses can override them.
 */
package com.fenbeza.android.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.FileOpenHelper;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.tasks.FolderContentListener;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.CancelDownloadDialog;
import com.fenbeza.android.dialogs.presenter.FragmentDialogController;
import com.fenbeza.android.dialogs.presenter.MessagePresenter;
import com.fenbeza.android.dialogs.presenter.ProgressListener;
import com.fenbeza.android.dialogs.presenter.ProgressPresenter;
import com.fenbeza.android.endpoints.BookmarkListUpdateContext;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.interfaces.Reloadable;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.widgets.drawer.DrawerView;

public abstract class BaseActivity2 extends AppCompatActivity implements BaseActivityCallbacks, Reloadable,
		ProgressListener, NavigationListener, BackNavigationPolicy, FileOpenListener {

	/**
	 * Starts true. It becomes false only in an onStart where viewModel.onActivityCreate returned
	 * true, and true again in the next onStop, so a start the view model rejects leaves it true.
	 */
	protected boolean stopped = true;

	// The viewmodel.
	protected FenbezaViewModel<BaseActivityCallbacks> viewModel;
	

	/**
	 * Reports whether the view model's progress is showing. showCreateDialog uses it to choose
	 * between the cancel-download dialog and the right menu.
	 */
	protected boolean isViewModelActive() {
		return viewModel.isProgressShowing();
	}

	protected boolean isActivityDestroyed() {
		return isDestroyed();
	}

	@Override
	public FragmentActivity getActivity() {
		return this;
	}

	/**
	 * Calls cancelOpenFile on the FileOpenHelper supplied by the view model.
	 */
	@Override
	public void onFileOpenRequested() {
		getFileOpenHelper().cancelOpenFile();
	}

	protected void showCreateDialog() {
		if (isViewModelActive()) {
			CancelDownloadDialog.showCancelDialog(this);
			return;
		}
		getDrawerView().openRightMenu(-1);
	}

	/**
	 * Screen type
	 */
	@Override
	public ScreenType getScreenType() {
		return ScreenType.NONE;
	}

	@Override
	public void closeDrawer() {
		presenter.closeDrawer();
	}

	@Override
	public void refreshDrawer() {
		presenter.refreshDrawer();
	}

	/**
	 * Clears the view model's last user action, whereas onFileOpenCancelled calls
	 * resetLastUserAction instead.
	 */
	@Override
	public void hideLoading() {
		viewModel.clearLastUserAction();
	}

	/**
	 * Reloading here only refreshes the drawer through the presenter.
	 */
	@Override
	public void reload() {
		refreshDrawer();
	}

	@Override
	public void startIntentIfAllowed(Intent intent) {
		viewModel.handleStartIntent(intent, false);
	}

	@Override
	public void finishActivities(boolean isPaused) {
		presenter.finishActivities(isPaused);
	}

	@Override
	public void showConfirmMessage(String syncStatus) {
		presenter.showConfirmMessage(syncStatus);
	}

	@Override
	public void onFileOpenCancelled() {
		viewModel.resetLastUserAction();
	}

	@Override
	public void onStartingExternalActivity() {
		viewModel.markNotVisible();
	}

	/**
	 * The presenter sees every key event first, and super runs only when the presenter returns
	 * false.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (presenter.handleKeyEvent(event)) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * When isTouchAllowed returns true, the event is consumed here and never reaches the views.
	 * Otherwise it is dispatched normally, and the result is true unless super returned false.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (viewModel.isTouchAllowed(ev)) {
			return true;
		}
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception ex) {
			// Exceptions while dispatching are swallowed and the event counts as handled.
		}
		return true;
	}

	/**
	 * Passes the intent to the presenter's notification-intent handling.
	 */
	protected void startSyncActivity(Intent intent) {
		presenter.handleNotificationIntent(intent);
	}

	/**
	 * Handled like any external activity launch: the view model is marked not visible.
	 */
	@Override
	public void onEditorLaunched() {
		onStartingExternalActivity();
	}

	@Override
	public void hideKeyboard() {
		Utility.hideKeyboard(this, this.getCurrentFocus());
	}

	/**
	 * ActionBar click listener
	 */
	public void onActionBarButtonClick(View view) {
		presenter.onActionBarButtonClick(view);
	}

	/**
	 * super runs first, then the view model receives the same request code, result code and
	 * intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		viewModel.handleActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * click listener
	 */
	public void onAddButtonClick(View view) {
		viewModel.startLoginActivity();
	}

	/**
	 * Back pressed action
	 */
	@Override
	public void onBackPressed() {
		presenter.handleBack();
		if (!viewModel.handleBackPressed()) {
			super.onBackPressed();
		}
	}

	// ============= Activity life-cycle ✨ =========
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// viewModel must already be injected, or this call fails. The presenter is built only
		// after init, from presenterFactory, and it receives the same view model.
		viewModel.init(this, savedInstanceState);
		presenter = presenterFactory.createActivityHelper(this, viewModel);

		if (this.getIntent().getBooleanExtra("EXTRA_IS_ACTIVITY_TO_CLOSE_ITSELF", false)) {
			// The caller asked this activity to close itself right away.
			finish();
			return;
		}
		// Reached only when the close-itself extra is absent or false, so a self-closing activity
		// skips both presenter.onCreate and terminateActivity.
		presenter.onCreate();

		viewModel.terminateActivity();
	}

	@Override
	protected void onDestroy() {
		// The view model is notified before super.onDestroy runs.
		viewModel.onActivityStop();
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key codes that the presenter handles are consumed on key up and do not reach super.
		if (presenter.handleKeyCode(keyCode)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handlers run in order: view model, then presenter, then the framework. The first one
		// that returns true stops the chain.
		if (viewModel.handleMenuItem(item))
			return true;

		if (presenter.onMenuItemSelected(item))
			return true;
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Open dialogs are dismissed each time the activity pauses.
		viewModel.dismissDialogs();
	}

	@Override
	protected void onResume() {
		super.onResume();
		viewModel.onActivityResume();
	}

	public void onShowUploadsButtonClick(View view) {
		viewModel.startUploadActivity();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// When the view model rejects the start, stopped stays true and the presenter is not
		// resumed.
		if (viewModel.onActivityCreate() == false) {
			return;
		}
		this.stopped = false;
		presenter.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The presenter pauses before stopped becomes true, and the view model is notified last.
		presenter.onPause();
		this.stopped = true;
		viewModel.onActivityPause();
	}

	protected void showToastText(String message) {
		// The message goes to presenter.setTitle, and no Toast is shown here.
		presenter.setTitle(message);
	}

	@Override
	public void collapseDrawer() {
		presenter.collapseDrawer();
	}

	@Override
	public void setContentView(int layoutResId) {
		// The activity's own layout is inflated separately. It is then added to the inflated
		// offline_message layout at match-parent size, with a rule placing it above the
		// offline_text view, so every subclass's content shares the screen with that text.
		ViewGroup mainLayout = (ViewGroup) View.inflate(this,
				R.layout.offline_message, null);
		View activityLayout = View.inflate(this, layoutResId, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ABOVE, R.id.offline_text);
		mainLayout.addView(activityLayout, lp);
		super.setContentView(mainLayout);
	}

	// ============= Navigation ✨ =========

	@Override
	public void startActivity(Intent intent) {
		// The view model sees each intent before it is launched.
		viewModel.handlePasscodeIntent(intent);
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		viewModel.handlePasscodeIntent(intent);
		super.startActivityForResult(intent, requestCode);
	}

	public FragmentDialogController getTaskDialog() {
		return viewModel.getDownloadDialog();
	}

	// region Helpers
	protected DrawerView getDrawerView() {
		return presenter.getDrawerView();
	}

	protected FileOpenHelper getFileOpenHelper() {
		return viewModel.getFileOpenHelper();
	}
	
	public ProgressPresenter getDialogFactory() {
		return viewModel.getFullscreenProgressDialog();
	}

	protected MessagePresenter getSyncDialog() {
		return viewModel.getProgressDialog();
	}
	@Override
	public void reloadDrawer() {
		presenter.reloadDrawer();
	}

	protected boolean isLoading() {
		return viewModel.isBusy();
	}

	@Override
	public void onOfflineStateChanged(boolean visible) {
		// The flag is inverted: visible true hides the offline text, and false shows it.
		presenter.setOfflineTextVisible(visible == false);
	}

	@Override
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	protected void setActionBar(ActionBarType type, boolean isReset,
								boolean isUserAction) {
		presenter.configureActionBar(type, isReset, isUserAction);
	}

	@Override
	public void showLongToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
	}

	protected void setActionBarButtonListener(ActionBarButtonListener listener) {
		presenter.setButtonListener(listener);
	}

	protected void setFlags(Boolean isUserAction, Boolean enableUpdates) {
		presenter.setupActionBar(isUserAction, enableUpdates);
	}

	protected void bindView(View view) {
		presenter.attachTouchListeners(view);
	}

	protected void bindEditText(EditText back) {
		presenter.showKeyboard(back);
	}

	protected void confirmDelete(VfsItem source, AndroidSynchronizationAction.DeletionType activeDeletion,
			FolderContentListener listener) {
		// A confirmed deletion runs through viewModel.performDelete.
		presenter.showDeleteConfirmation(source, activeDeletion, listener, viewModel::performDelete);
	}

	@Override
	public void shareLocation(FileFolderLocation location, VfsItem item) {
		// Relies on sharedLinksUtils, which is set only through BaseActivityInjector.
		sharedLinksUtils.shareLocation(location, this, item);
	}

	@Override
	public void showLogoutDialog(Endpoint endpoint) {
		presenter.showLogoutDialog(endpoint);
	}
	// endregion
	protected FenbezaActivityHelper presenter;

	protected void inflateMenu(Menu menu) {
		presenter.setupMenu(menu);
	}

	public void hideSoftKeyboard(View v) {
		presenter.hideKeyboard(v);
	}

	@Override
	public void showError(Throwable e, VfsItem source, String errorMessage) {
		viewModel.handleItemError(e,source,errorMessage);
	}

	@Override
	public void showToast(int id) {
		Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showLongToast(String error) {
		Toast.makeText(this, error, Toast.LENGTH_LONG).show();
	}



	/**
	 * Does nothing in this base class; subclasses may override it.
	 */
	@Override
	public void onPolicyUpdated(String bookmarksResponse,BookmarkListUpdateContext callerContext) {

	}

	/**
	 * Called from onEndpointChanged, and does nothing unless a subclass overrides it.
	 */
	public void onDataChanged() {

	}

	/**
	 * The current endpoint changed: the screen's data is reloaded through onDataChanged.
	 */
	@Override
	public void onEndpointChanged() {
		onDataChanged();
	}

	/**
	 * No work is done before logout in this base class.
	 */
	@Override
	public void onBeforeLogout() {

	}

	/**
	 * Every endpoint switch is allowed unless a subclass overrides this.
	 */
	@Override
	public boolean isEndpointSwitchAllowed(Endpoint endpoint) {
		return true;
	}

	// Online state manager
	protected OnlineStateManager activityHelper;

	/**
	 * Used once in onCreate to build presenter, and set through BaseActivityInjector.
	 */
	FenbezaActivityHelperFactory presenterFactory;

	// Shared links
	SharedLinksUtils sharedLinksUtils;

	/**
	 * Reached from onItemChosen; it is empty here.
	 */
	public void onItemSelected(VfsItem createdItem) {

	}

	/**
	 * The item the user chose is ready (after a login or a storage authentication): it is handled
	 * as a selection, which the list screens open.
	 */
	@Override
	public void onItemChosen(VfsItem vfsItem) {
		onItemSelected(vfsItem);
	}

	@Override
	public void onProgress(int state) {
		// Each progress state is forwarded to the view model unchanged.
		viewModel.onStateChanged(state);
	}

	@Override
	public boolean isBackAllowed() {
		// Back navigation is always allowed in this base class unless a subclass overrides it.
		return true;
	}
}
