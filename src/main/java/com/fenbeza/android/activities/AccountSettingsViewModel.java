package com.fenbeza.android.activities;

import android.content.Context;
import android.text.TextUtils;

import com.fenbeza.android.MockHelpersDetector;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.base.BaseActivityCallbacks;
import com.fenbeza.android.activities.base.FenbezaViewModel;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.RemoteWipeLogoutListener;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.endpoints.AccessPointType;
import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.QuotaInfoManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.QuotaInfo;
import com.fenbeza.android.webapi.models.syncp.FenbezaSession;

import kotlinx.coroutines.CoroutineScope;

/**
 * Class that Presenter Model for Account Settings screens.
 * Accepts events that comes from Presenter facility (user actions)
 * Intermediates messages from services/ user interface to Presenter facility
 *
 * Extends {@link FenbezaViewModel} allows to use base functionality of application.
 */
public class AccountSettingsViewModel extends FenbezaViewModel<AccountSettingsViewModel.UserDetailsListener>
        implements QuotaInfoManager.QuotaInfoListener {
	private String displayName;
	private String companyName;
	private String email;
	private String availableSpace;
	private Context context;
	private EndpointManager endpointManager;
	private boolean isFenbeza;
	private String endpointName;
	private String accessPointLabel;
	private String endpointUrl;
	private boolean endpointEnabled;
	private Endpoint currentEndpoint;
	private boolean isLogoutRequired;
	private String serverAddress;
	private boolean removable;
	private DataViewHelper dataViewHelper;
	private QuotaInfoManager sizeCalculator;
	private MockHelpersDetector settingsStore;

	public AccountSettingsViewModel(Context context, EndpointManager endpointManager, LogoutManager logoutManager,
	                                LogoutMaker logoutMaker, OnlineStateManager onlineStateManager,
	                                PolicyManager policyManager, AccessPointManager accessPointManager,
	                                FilesFoldersDatabaseManager filesFoldersDatabaseManager,
	                                ActionsQueue actionsQueue, ActionsQueueProcessor actionsQueueProcessor,
	                                SynchronizationActionFactory synchronizationActionFactory,
	                                PasscodeLock passcodeLocker, PasscodeEnforcer passcodeEnforcer,
	                                Clock clock, EndpointSwitcher endpointSwitcher, IntentHelper intentHelper,
	                                ApiHelper apiHelper, DataViewHelper dataViewHelper,
	                                FileOpenHelperFactory fileOpenHelperFactory,
	                                EndpointSessionControllerFactory endpointSessionControllerFactory,
	                                VfsItemRemoverFactory vfsRemover, FragmentDialogControllerFactory fragmentDialogControllerFactory,
	                                ProgressPresenterFactory progressPresenterFactory,
	                                MessagePresenterFactory presenterFactory, QuotaInfoManager sizeCalculator,
	                                MockHelpersDetector settingsStore, UploadController uploadController,
	                                MixPanelManager mixPanelManager, DecryptedFileWatcher decryptedFileObserver,
	                                SvaAuthIntentFactory svaAuthIntentFactory, InsightNotificationManager insightsNotification,
	                                ActivityFinisher activityFinisher, CoroutineScope dispatcher) {
		// The base class receives a new RemoteWipeLogoutListener and a VfsItemActions built from
		// the same managers. dataViewHelper, sizeCalculator and settingsStore are kept only in
		// this class.
		super(context, endpointManager, logoutManager, logoutMaker, onlineStateManager,
				policyManager, accessPointManager, filesFoldersDatabaseManager, actionsQueue,
				actionsQueueProcessor, synchronizationActionFactory, passcodeLocker, passcodeEnforcer,
				clock, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory,
				endpointSessionControllerFactory, vfsRemover, fragmentDialogControllerFactory,
				progressPresenterFactory, presenterFactory, uploadController, mixPanelManager,
				decryptedFileObserver, svaAuthIntentFactory, insightsNotification, activityFinisher,
				new RemoteWipeLogoutListener(), dispatcher,
				new VfsItemActions(filesFoldersDatabaseManager, endpointManager, accessPointManager,
						onlineStateManager, svaAuthIntentFactory));
		this.context = context;
		this.endpointManager = endpointManager;
		this.dataViewHelper = dataViewHelper;
		this.sizeCalculator = sizeCalculator;
		this.settingsStore = settingsStore;
	}

	/**
	 * Errors are ignored, so the "calculating size" text set in onActivityCreate stays on screen
	 * after a failed request.
	 */
	@Override
	public void onQuotaInfoError(final Exception ex) {
	}

	/**
	 * Set available space field and notify user about changes
	 */
	private void setAvailableSpace(String availableSpace) {
		this.availableSpace = availableSpace;
		// Observers are notified after the field is assigned, so they read the new text.
		notifyPropertyChanged(27);
	}

	public void setEndpointName(String endpointName) {
		this.endpointName = endpointName;
	}

	@Override
	public boolean onActivityCreate() {
		// isFenbeza is set by loadEndpoint, so loadEndpoint must run before this. Otherwise
		// the flag is false and no quota request is made.
		if (isFenbeza) {
			String calculatingSizeMessage = context.getString(R.string.settings_cache_calculating_size);
			setAvailableSpace(calculatingSizeMessage);

			// The listener is added before the request so the result is delivered to this
			// instance.
			sizeCalculator.addListener(this);
			sizeCalculator.requestQuotaInfo();
		}

		return super.onActivityCreate();
	}

	/**
	 * Fill fields depends on Endpoint Type
	 * @param id of current endpoint
	 * @return false if the endpoint is not valid
	 * */
	public boolean loadEndpoint(int id) {
		try {
			// Every later step reads currentEndpoint. A failed lookup therefore returns before any
			// other field is changed.
			currentEndpoint = endpointManager.getEndpoint(id);
		} catch (EndpointNotValidException e) {
			Logger.warning("AccountSettingsViewModel", "Launch account settings activity for not valid endpoint. " + e.getMessage());
			return false;
		}

		isFenbeza = currentEndpoint.getEndpointType() == Endpoint.EndpointType.ENDPOINT_FENBEZA;
		// Logout is required only for a Fenbeza endpoint, only while other endpoints exist,
		// and only when mock mode is off.
		isLogoutRequired = isFenbeza && endpointManager.hasMultipleEndpoints() && !settingsStore.isMockMode();

		if (isFenbeza) {
			// This cast assumes a Fenbeza endpoint's auth info is a FenbezaSession.
			// Without user info, no user fields are filled and onUserDetails is not called.
			final FenbezaSession authInfo = (FenbezaSession)currentEndpoint.getSession().getAuthInfo();
			if (authInfo != null && authInfo.getUserInfo() != null) {
				String firstName = authInfo.getUserInfo().getFirstName();
				String lastName = authInfo.getUserInfo().getLastName();
				displayName = String.format(context.getString(R.string.settings_username_format),
								firstName, lastName);

				// An empty company name is stored as null, so getCompanyName never returns an
				// empty string.
				if (TextUtils.isEmpty(authInfo.getUserInfo().getCompanyName())) {
					companyName = null;
				} else {
					companyName = authInfo.getUserInfo().getCompanyName();
				}

				email = authInfo.getUserInfo().getEmail();

				getView().onUserDetails(firstName, lastName, email);
			}
		} else {
			// This branch treats every non-Fenbeza endpoint as a ConnectorEndpoint whose
			// session is a SessionConnector.
			accessPointLabel = ((ConnectorEndpoint)currentEndpoint).getAccessPointType() == AccessPointType.NETWORK_SHARE
					? context.getString(R.string.left_menu_unc_path)
					: context.getString(R.string.left_menu_site_url);

			endpointUrl = currentEndpoint.getUrl();
			endpointName = currentEndpoint.getName();
			endpointEnabled = EndpointManager.isHidden(currentEndpoint);
			serverAddress = ((SessionConnector)currentEndpoint.getSession()).getConnectorUrl();
		}

		// Non-connector endpoints are always removable. Connectors are removable only while their
		// session is logged in.
		removable = !currentEndpoint.isConnector() || currentEndpoint.getSession().isLoggedIn();
		return true;
	}

	/**
	 * When activity on pause stop listen by QuotaInfoListener
	 */
	@Override
	public void onActivityPause() {
		super.onActivityPause();

		// This mirrors onActivityCreate, which adds the listener only for Fenbeza endpoints.
		if (isFenbeza) {
			sizeCalculator.removeListener(this);
		}
	}

	@Override
	public void showEndpointLoginError(Endpoint endpoint) {
		// do nothing
	}

	/**
	 * Execution if Quota request succeed
	 * */
	@Override
	public void onQuotaInfo(QuotaInfo info) {
		long usedQuota = info.getActiveBytes();
		long availableQuota = info.getAvailableBytes();
		// The total is active plus available bytes. For example, 3 GB active and 7 GB available
		// give a 10 GB total. The string is formatted with the available size first, then the
		// total.
		long totalQuota = availableQuota + usedQuota;

		String totalQuotaFormatted = dataViewHelper.formatFileSize(totalQuota, true);
		String availableQuotaFormatted = dataViewHelper.formatFileSize(availableQuota, true);
		String availableSpace = context.getString(R.string.settings_available_space_format_default,
						availableQuotaFormatted,
					totalQuotaFormatted);
		setAvailableSpace(availableSpace);
	}

	/**
	 * @return current company name if it's filled in UserInfo, else return null
	 * */
	public String getCompanyName() {
		return companyName;
	}

	/**
	 * Updates the enabled state of a connector endpoint and saves it
	 * @param isSSO new enabled state
	 * */
	public void updateProgressState(boolean isSSO) {
		// The field changes for every endpoint type, but only a ConnectorEndpoint is updated and
		// saved.
		endpointEnabled = isSSO;
		if (currentEndpoint instanceof ConnectorEndpoint) {
			((ConnectorEndpoint)currentEndpoint).setKeepLocal(isSSO);
			endpointManager.saveEndpoint(currentEndpoint);
		}
	}

	/**
	 * @return server address of the connector session
	 * */
	public String getServerAddress() {
		return serverAddress;
	}

	/**
	 * @return name of Endpoint
	 * */
	public String getBookmarkLoginHelper() {
		return endpointName;
	}

	/**
	 * @return Available size
	 * */
	public String getAvailableSpace() {
		return availableSpace;
	}

	@Override
	public void onLogoutFinished() {
		// Closes this screen once logout completes.
		getView().finish();
	}

	/**
	 * @return Endpoint Url
	 * */
	public String getEndpointUrl() {
		return endpointUrl;
	}

	/**
	 * @return Label of Endpoint
	 * */
	public String getAccessPointLabel() {
		return accessPointLabel;
	}

	/**
	 * @return Email address of Endpoint session user
	 * */
	public String getEmail() {
		return email;
	}

	/**
	 * @return Display name of the session user
	 * */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Provide actual value of field
	 * @return isEndpointEnabled
	 * */
	public boolean isEndpointEnabled() {
		return endpointEnabled;
	}

	/**
	 * @return isLogoutRequired
	 * */
	public boolean isLogoutRequired() {
		return isLogoutRequired;
	}

	/**
	 * @return can be endpoint remove
	 * */
	public boolean isRemovable() {
		return removable;
	}

	/**
	 * @return Identification if Endpoint of Fenbeza type
	 * */
	public boolean isFenbeza() {
		return isFenbeza;
	}

	/**
	 * Shows the logout message when logout is required, otherwise removes the current endpoint
	 * */
	public void reloadEndpoint() {
		// When logout is required, the endpoint is not removed here and the logout message is
		// shown instead.
		if (isLogoutRequired) {
			showLogoutMessage();
		} else {
			logoutEndpoint(currentEndpoint);
		}
	}

	/**
	 * If the endpoint name is empty, the previous name is restored
	 * Else the trimmed name is set and saved when it differs from the current one
	 * */
	public void saveEndpointName() {
		// endpointName must be non-null here. loadEndpoint sets it only for connector endpoints;
		// otherwise setEndpointName must have been called first. A whitespace-only name counts as
		// empty.
		String endpointNameTrimmed = endpointName.trim();
		if (endpointNameTrimmed.length() == 0) {
			getView().showLongToast(R.string.name_required_error_message);
			// The stored name is restored and observers are notified, so the view shows it again.
			endpointName = currentEndpoint.getName();
			notifyPropertyChanged(23);
		} else if (!endpointNameTrimmed.equals(currentEndpoint.getName())){
			currentEndpoint.setName(endpointNameTrimmed);
			if (currentEndpoint instanceof ConnectorEndpoint) {
				((ConnectorEndpoint) currentEndpoint).setSynced(true);
			}
			endpointManager.saveEndpoint(currentEndpoint);
		}
	}

	/**
	 * Receives the user's first name, last name and email once loadEndpoint finds user info.
	 */
	public interface UserDetailsListener extends BaseActivityCallbacks {
		void onUserDetails(String firstName, String lastName, String email);
	}
}
