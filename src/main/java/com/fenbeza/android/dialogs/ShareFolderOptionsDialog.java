package com.fenbeza.android.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.tasks.UpdateResharingPermissionTaskFactory;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.webapi.models.syncp.ResharingPermission;

/**
 * Dialog with reshare folder options:
 *   - Allow my collaborators to share folder with other users
 *   - Notify me when someone joins or shares this folder
 *
 */
public class ShareFolderOptionsDialog extends BaseDialog {
	/**
	 * Allow all to share. If checked, the folder is updated with ResharingPermission.AllowAll,
	 * otherwise with ResharingPermission.AllowIntended
	 */
	SwitchCompat allowAllToShareSwitch;
	/**
	 * Should notify when someone joins or shares the folder
	 */
	SwitchCompat notifyOnShareSwitch;
	/**
	 * Old value "Allow all to share with intended users"
	 */
	private boolean allowAllToShare;
	/**
	 * Old value "Notify when someone joins the share"
	 */
	private boolean notifyOnShare;
	/*
	 * If it is false then listener must receive updates to apply.
	 * Otherwise, it is applied automatically on positive button click.
     */
	boolean shouldSendUpdateRequest;
	/**
	 * Endpoint Id to access API
	 */
	private int endpointId;
	/**
	 * Syncpoint id to access API
	 */
	private Long syncpointId;
	/**
	 * Listener to receive updates on folder options when user clicks positive button
	 */
	ShareFolderOptionsListener listener;
	/**
	 * Result handler to handle errors while sending request or applying updates
     */
	private ErrorMessagePresenter resultHandler;
	/**
	 * Update request to send if shouldSendUpdateRequest is true when positive button is clicked
	 */
	UpdateResharingPermissionTaskFactory updateRequestTask;

	/**
	 * Set by the inject call at the start of onCreateDialog.
	 */
	EndpointManager endpointManager;

	@SuppressWarnings("ConstantConditions")
	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Injection comes first because sendUpdateRequest later uses endpointManager and
		// updateRequestTask.
		DaggerInitializer.buildComponent().inject(this);

		// Arguments must exist; newInstance always sets them.
		shouldSendUpdateRequest = getArguments().getBoolean("KEY_SHOULD_SEND_UPDATE_REQUEST", false);
		// If no endpoint id was stored, getInt returns 0.
		endpointId = getArguments().getInt("KEY_ENDPOINT_ID");
		// With no syncpoint id this is null, and sendUpdateRequest then sends nothing.
		syncpointId = getArguments().containsKey("KEY_SYNCPOINT_ID") ? getArguments().getLong("KEY_SYNCPOINT_ID") : null;
		@SuppressLint("InflateParams") View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share_folder_options, null);
		AlertDialog.Builder builder = newBuilder();
		// When newInstance got null, the defaults apply: allow-all is true and notify is false.
		allowAllToShare = getArguments().getBoolean("KEY_ALLOW_ALL_TO_SHARE", true);
		allowAllToShareSwitch = view.findViewById(R.id.switchAllowAllToShare);
		allowAllToShareSwitch.setChecked(allowAllToShare);

		notifyOnShare = getArguments().getBoolean("KEY_NOTIFY_ON_SHARE", false);
		notifyOnShareSwitch = view.findViewById(R.id.switchNotifyOnShare);
		notifyOnShareSwitch.setChecked(notifyOnShare);

		TextView folderName = view.findViewById(R.id.textViewFolderName);
		folderName.setText(getArguments().getString("KEY_FOLDER_NAME"));
		builder.setView(view);
		builder.setPositiveButton(R.string.ok, null);
		builder.setNegativeButton(R.string.cancel, (DialogInterface dialog, int which) -> dismiss());
		AlertDialog dialog = builder.create();

		// OnShow listener sets onClickListener to positive button
		// onClickListener is set only in onShow method
		// it allows to dismiss dialog manually (just call @see #dismiss() to remove the dialog from screen)
		// onShow is triggered when show() is called
		dialog.setOnShowListener((DialogInterface dialogInterface) -> {
			Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			positiveButton.setOnClickListener(new ShareFolderOptionsClickListener(ShareFolderOptionsDialog.this));
		});
		return dialog;
	}

	/**
	 * Builds the dialog and shows it at once. The listener and resultHandler live only in fields,
	 * not in the arguments bundle, so a dialog recreated by the system has neither.
	 */
	public static void newInstance(FragmentActivity activity, ShareFolderOptionsListener listener, ErrorMessagePresenter resultHandler,
	                               String folderName, boolean shouldSendUpdateRequest, int endpointId, Long syncpointId,
	                               Boolean allowToShare, Boolean notifyOnShare) {

		ShareFolderOptionsDialog dialog = new ShareFolderOptionsDialog();
		dialog.setResultHandler(resultHandler);
		dialog.setListener(listener);
		Bundle args = new Bundle();
		args.putString("KEY_FOLDER_NAME", folderName);
		// Null Booleans are left out so that onCreateDialog's defaults apply.
		if (allowToShare != null) {
			args.putBoolean("KEY_ALLOW_ALL_TO_SHARE", allowToShare);
		}
		if (notifyOnShare != null) {
			args.putBoolean("KEY_NOTIFY_ON_SHARE", notifyOnShare);
		}
		args.putBoolean("KEY_SHOULD_SEND_UPDATE_REQUEST", shouldSendUpdateRequest);
		args.putInt("KEY_ENDPOINT_ID", endpointId);
		if (syncpointId != null) {
			args.putLong("KEY_SYNCPOINT_ID", syncpointId);
		}

		dialog.setArguments(args);
		dialog.show(activity.getSupportFragmentManager(), ShareFolderOptionsDialog.class.getSimpleName());
	}

	/**
	 * Indicates if changes were made in the dialog
	 */
	final boolean hasChanges() {
		// Compares against the values the dialog opened with, so toggling a switch back counts as
		// no change.
		return allowAllToShare != allowAllToShareSwitch.isChecked()  ||
			   notifyOnShare != notifyOnShareSwitch.isChecked();
	}

	/**
	 * Sends update request
	 */
	final void sendUpdateRequest() {
		// A null syncpoint id is logged and the dialog stays open.
		if (syncpointId == null) {
			Logger.error(ShareFolderOptionsDialog.class.getSimpleName(), "sendUpdateRequest, syncpointId is null, request is not sent");
			return;
		}

		try {
			 // An invalid endpoint is logged in the catch below, and the dialog stays open.
			 Endpoint endpoint = endpointManager.getEndpoint(endpointId);
			 updateRequestTask.create(getActivity(), resultHandler, endpoint,
					 syncpointId, notifyOnShareSwitch.isChecked(),
					 allowAllToShareSwitch.isChecked() ? ResharingPermission.AllowAll : ResharingPermission.AllowIntended, (allowToShare, notifyOnShare) -> {
						 // The listener receives the values passed to this callback, and then the
						 // dialog closes.
						 if (listener != null) {
							 listener.onChanged(allowToShare, notifyOnShare);
						 }
						 dismiss();
					 }).execute();
		} catch (EndpointNotValidException e) {
			Logger.errorException(ShareFolderOptionsDialog.class.getSimpleName(), "Endpoint not valid", e);
		}
	}

	private void setResultHandler(ErrorMessagePresenter resultHandler) {
		this.resultHandler = resultHandler;
	}

	private void setListener(ShareFolderOptionsListener listener) {
		this.listener = listener;
	}

	public interface ShareFolderOptionsListener {
		void onChanged(boolean allowToShare, boolean notifyOnShare);
	}
}
