/*
 * Dialog for viewing and changing one folder participant. It shows the contact, the parent-folder
 * origin if there is one, a read-only toggle and a resharing switch, and offers remove, apply,
 * email and open-parent-folder actions. newInstance packs the inputs into the fragment arguments,
 * onCreate reads them back after injection, and onCreateView builds the views and hides controls
 * the current user may not use. One onClick resolves the endpoint and dispatches by the clicked
 * view. Removal and updates run through task factories whose callbacks land in onDeleted or
 * onComplete; these toast, dismiss and then forward to the listeners given in showWithListeners.
 */
package com.fenbeza.android.activities.sharing.sharefolder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.ToggleSwitch;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.tasks.DeleteItemTask;
import com.fenbeza.android.activities.tasks.DeleteItemTaskFactory;
import com.fenbeza.android.activities.tasks.UpdateParticipantTask;
import com.fenbeza.android.activities.tasks.UpdateParticipantTaskFactory;
import com.fenbeza.android.dialogs.ConfirmationDialog;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.webapi.models.syncp.ParticipantOriginalPermission;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.webapi.models.syncp.ResharingPermission;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPermission;
import com.fenbeza.android.widgets.ContactView;

import javax.inject.Inject;

public class UpdateParticipantDialog extends DialogFragment implements View.OnClickListener,
                                                                               UpdateParticipantTask.CompletionListener,DeleteItemTask.DeleteCallback {
    /**
     * Decides in confirmRemove whether removal may delete the whole shared item or only drop this
     * participant.
     */
    private Mode dialogMode;
    @Inject
    EndpointManager endpointManager;
    @Inject
    ParentFolderFinder parentFolderFinder;
    @Inject
    ShareFolderHelper shareFolderHelper;
    @Inject
    DeleteItemTaskFactory deleteItemTaskFactory;
    @Inject
    UpdateParticipantTaskFactory updateParticipantTaskFactory;
    @Inject
    IntentHelper intentHelper;
    @Inject
    AccessPointManager accessPointManager;

    private View composeEmailButton;
    private int endpointId;
    private ErrorMessagePresenter dialogHost;
    private long syncpointId;
    private boolean isCurrentUserOwner;
    private ParticipantModel participant;
    private ParticipantModel owner;
    private TextView parentFolderPathText;
    private FenbezaAccessPointPermission myPermission;
    private ToggleSwitch permissionsSwitch;
    private View removeButton;
    private View changePermissionButton;
    private ResharingSwitchController resharingController;
    /**
     * Starts as None and is set back to None in onCreate when the arguments carry no value.
     */
    private ResharingPermission resharingPermission = ResharingPermission.None;
    /**
     * Optional outside listeners set only by showWithListeners. When the dialog is shown any other
     * way they stay null, and the callbacks then just toast and dismiss.
     */
    private DeleteItemTask.DeleteCallback participantListener;
    private UpdateParticipantTask.CompletionListener taskListener;

    /**
     * Every input except the dialog host travels in the arguments bundle. onCreate reads each one
     * back under the same key string, so renaming a key here means renaming it there too.
     */
    public static UpdateParticipantDialog newInstance(ErrorMessagePresenter dialogHost, ParticipantModel participant, ParticipantModel owner, FenbezaAccessPointPermission myPermission, Mode mode, int endpointId, long syncpointId, ResharingPermission resharingPermission, boolean isCurrentUserOwner) {
        UpdateParticipantDialog dialog = new UpdateParticipantDialog();
        dialog.setDialogHost(dialogHost);
        Bundle arguments = new Bundle();
        arguments.putSerializable("participant", participant);
        arguments.putSerializable("owner", owner);
        arguments.putSerializable("my_permission", myPermission);
        arguments.putSerializable("mode", mode);
        arguments.putInt("endpoint_id", endpointId);
        arguments.putLong("syncpoint_id", syncpointId);
        arguments.putSerializable("KEY_RESHARING_PERMISSION", resharingPermission);
        arguments.putBoolean("KEY_IS_CURRENT_USER_OWNER", isCurrentUserOwner);
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Reached only from the parent-path text, whose click listener is set only when the
     * participant has an original permission. That guarantees getParticipantOriginalPermission is
     * non-null here.
     */
    private void openParentFolder() {
        VfsFenbezaFolder folder = parentFolderFinder.findParentFolder(participant.getParticipantOriginalPermission().getParentFolderPath(), endpointId, syncpointId);

        // If no parent folder is found, the miss is only logged and the dialog and activity stay
        // as they are.
        if (folder == null) {
            Logger.error("UpdateParticipantDialog", "Cannot start sharing folder. It was not found");
            return;
        }

        // The host activity is finished, and the parent folder is then passed to the share helper
        // with that same activity.
        getActivity().finish();
        shareFolderHelper.shareFolder(getActivity(), folder);
    }

    private void confirmRemove(final Endpoint endpoint) {
        ConfirmationDialog dialog = ConfirmationDialog.create(ConfirmationDialog.Dialogs.DELETE_ITEM, new ConfirmationDialog.ConfirmationCallback() {
            @Override
            public void onConfirm() {
                // Traced cases: in OnlyParticipantEditing with no access point for this endpoint
                // and syncpoint, the delete task removes the whole item. If an access point does
                // exist, the case falls through to OneOfParticipantsEditing, where an update task
                // created without a permission removes just this participant.
                switch (dialogMode) {
                    case OnlyParticipantEditing:
                        if (accessPointManager.getAccessPoint(endpointId, syncpointId) == null) {
                            // unshare accessPoint
                            deleteItemTaskFactory.create(getActivity(), dialogHost, endpoint, syncpointId, UpdateParticipantDialog.this).deleteItem();
                            break;
                        }
                    case OneOfParticipantsEditing:
                        // remove accessPoint
                        updateParticipantTaskFactory.createWithoutPermission(getActivity(), dialogHost, endpoint, participant, syncpointId, UpdateParticipantDialog.this).execute();
                        break;
                }
            }
        });
        // The confirmation names the participant by first name, or by email when the first name is
        // null or empty.
        String participantName = participant.getFirstName();
        if (TextUtils.isEmpty(participantName)) {
            participantName = participant.getEmail();
        }

        dialog.setTitleAndMessage(getString(R.string.remove_user), getString(R.string.confirmation_format, participantName));
        dialog.show(getFragmentManager(), "dialog_remove_confirmation");
    }

    private void applyChanges(Endpoint endpoint) {
        // An update is sent only when hasPermissionChanges finds a difference. A checked toggle
        // maps to ReadOnly and an unchecked one to ReadWrite, and both the resharing switch and
        // the owner flag go along. With no change, the dialog simply closes.
        if (hasPermissionChanges()) {
            updateParticipantTaskFactory.create(getActivity(), dialogHost, endpoint, participant, syncpointId,
                                   permissionsSwitch.isChecked() ? FenbezaAccessPointPermission.ReadOnly : FenbezaAccessPointPermission.ReadWrite, resharingController.isAllowShareChecked(), isCurrentUserOwner, this).execute();
        } else {
            getDialog().dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        Endpoint endpoint;
        // The endpoint is resolved before any branch. An invalid endpoint is logged and makes
        // every click do nothing, including the email and parent-folder clicks that never use it.
        try {
            endpoint = endpointManager.getEndpoint(endpointId);
        } catch (EndpointNotValidException e) {
            Logger.errorException("UpdateParticipantDialog", "Endpoint invalid", e);
            return;
        }

        if (view == removeButton) {
            confirmRemove(endpoint);
        } else if (view == changePermissionButton) {
            applyChanges(endpoint);
        } else if (view == composeEmailButton) {
            Intent intent = intentHelper.createMailtoIntent(new String[] {participant.getEmail()}, null, null);

            intentHelper.launchIntent(getString(R.string.complete_action_using), getActivity(), intent);
        } else if (view == parentFolderPathText) {
            openParentFolder();
        } else {
            Logger.error("UpdateParticipantDialog", "Unknown click action sender: " + view);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        DaggerInitializer.buildComponent().inject(this);
        // The same key strings that newInstance wrote are read back here.
        endpointId = getArguments().getInt("endpoint_id");
        syncpointId = getArguments().getLong("syncpoint_id");
        participant = (ParticipantModel)getArguments().getSerializable("participant");
        owner = (ParticipantModel)getArguments().getSerializable("owner");
        myPermission = (FenbezaAccessPointPermission) getArguments().getSerializable("my_permission");
        dialogMode = (Mode) getArguments().getSerializable("mode");
        resharingPermission = (ResharingPermission) getArguments().getSerializable("KEY_RESHARING_PERMISSION");
        if (resharingPermission == null) {
            resharingPermission = ResharingPermission.None;
        }
        isCurrentUserOwner = getArguments().getBoolean("KEY_IS_CURRENT_USER_OWNER", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_update_participant, container, false);
        ContactView nameView = root.findViewById(R.id.contact_view);

        permissionsSwitch = root.findViewById(R.id.permissions_switch);
        composeEmailButton = root.findViewById(R.id.compose_email_button);
        removeButton = root.findViewById(R.id.navigation_button_1);
        changePermissionButton = root.findViewById(R.id.navigation_button_2);
        parentFolderPathText = root.findViewById(R.id.parent_folder_path_text);
        TextView parentFolderNameText = root.findViewById(R.id.parent_folder_name_text);
        // Traced: AllowAll forces the switch on; otherwise it starts from the participant's own
        // flag. It is hidden when the participant's policy denies resharing. Otherwise it is shown
        // only when isEndpointEmail returns true for the owner's email. For example, AllowAll with
        // a ReadOnly participant under ExternalEditorOnly gives a checked but hidden switch.
        resharingController = new ResharingSwitchController(root.findViewById(R.id.switchAllowShare));
        resharingController.applyState(resharingPermission == ResharingPermission.AllowAll, participant.isResharingAllowed(), participant.isResharingPolicyAllowsResharing(), shareFolderHelper.isEndpointEmail(endpointId, owner.getEmail()));

        // The parent-path text gets its click listener separately, and only in the branch below.
        composeEmailButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        changePermissionButton.setOnClickListener(this);

        // Parent-folder texts and their click handling exist only for participants with an
        // original-permission record, which carries the parent folder path. The path text doubles
        // as the open-parent button.
        if (participant.hasOriginalPermission()) {
            ParticipantOriginalPermission participantOriginalPermission = participant.getParticipantOriginalPermission();
            String parentFolderPath = participantOriginalPermission.getParentFolderPath();

            parentFolderNameText.setText(getString(R.string.share_folder_parent_folder_name, shareFolderHelper.getParentFolderName(parentFolderPath)));
            parentFolderPathText.setText(getString(R.string.share_folder_parent_folder_path, parentFolderPath));
            parentFolderPathText.setOnClickListener(this);
        } else {
            parentFolderPathText.setVisibility(View.GONE);
            parentFolderNameText.setVisibility(View.GONE);
        }

        nameView.bindParticipant(participant, resharingPermission, false, isCurrentUserOwner, false);

        // Checked when the participant is not an editor.
        permissionsSwitch.setChecked(!participant.getPermission().equals(FenbezaAccessPointPermission.ReadWrite));
        // The listener is attached after the initial setChecked, so that call does not trigger it.
        // Later toggles under ExternalEditorOnly reset the resharing switch and make it visible
        // again, even if applyState had hidden it.
        permissionsSwitch.setOnCheckedChangeListener(new ResharingCheckedListener(participant, resharingController));

        // If the endpoint is invalid, currentEmail stays empty, so no comparison below matches a
        // real address. In that case both controls end up hidden.
        String currentEmail = "";
        try {
            currentEmail = endpointManager.getEndpoint(endpointId).getSession().getUserEmail();
        } catch (EndpointNotValidException ignore) {
        }
        // This is the same test as ParticipantModel.isOwner, and the inviter is dereferenced only
        // when one exists.
        boolean onlyParticipantEditing = participant.getInviter() == null;
        boolean isParentOwner = false;
        boolean ownerIsCurrentUser = currentEmail.equalsIgnoreCase(owner.getEmail());
        if (!onlyParticipantEditing) {
            isParentOwner = participant.getInviter().getEmail().equalsIgnoreCase(currentEmail);
        }

        // Traced visibility: for the owner's own row, remove and toggle are hidden. If the current
        // user owns the folder, both are shown. If the current user invited this participant,
        // remove is shown and the toggle is shown unless their own permission is ReadOnly. For
        // anyone else, both are hidden. Original-permission participants then lose both in every
        // case.
        if (onlyParticipantEditing) {
            removeButton.setVisibility(View.GONE);
            permissionsSwitch.setVisibility(View.GONE);
        } else if (!ownerIsCurrentUser) {
            // Current user is not the owner
            if (!isParentOwner) {
                removeButton.setVisibility(View.GONE);
                permissionsSwitch.setVisibility(View.GONE);
            } else if (myPermission == FenbezaAccessPointPermission.ReadOnly) {
                permissionsSwitch.setVisibility(View.GONE);
            }
        }
        if (participant.hasOriginalPermission()) {
            permissionsSwitch.setVisibility(View.GONE);
            removeButton.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onDeleted() {
        // Delete-task callback. It toasts and closes the dialog before notifying the outside
        // listener, if one was given.
        Toast.makeText(getActivity(), getString(R.string.participant_removed_format, participant.getVisibleName()), Toast.LENGTH_SHORT).show();

        getDialog().dismiss();

        if (participantListener != null) {
            participantListener.onDeleted();
        }
    }

    private void setDialogHost(ErrorMessagePresenter dialogHost) {
        this.dialogHost = dialogHost;
    }

    /**
     * Listeners are stored before show so they are already in place when task callbacks arrive.
     * Calling plain show instead leaves them null.
     */
    public void showWithListeners(FragmentManager manager, String tag, UpdateParticipantTask.CompletionListener taskListener, DeleteItemTask.DeleteCallback participantListener) {
        this.taskListener = taskListener;
        this.participantListener = participantListener;

        super.show(manager, tag);
    }

    @Override
    public void onComplete(UpdateParticipantTask.Action action) {
        switch (action) {
            case Remove:
                Toast.makeText(getActivity(), getString(R.string.participant_removed_format, participant.getVisibleName()), Toast.LENGTH_SHORT).show();
                break;

            case Update:
                Toast.makeText(getActivity(), getString(R.string.participant_permission_changed_format, participant.getVisibleName()), Toast.LENGTH_SHORT).show();
                break;
        }
        getDialog().dismiss();

        if (taskListener != null) {
            taskListener.onComplete(action);
        }
    }

    /**
     * Compares the controls with their starting state. The toggle is checked against isReader, and
     * the resharing switch against what applyState first showed: checked under AllowAll or when
     * the participant's flag is set. Example: a ReadOnly participant without AllowAll whose switch
     * is turned on makes the second test differ, so the result is true.
     */
    private boolean hasPermissionChanges() {
        return permissionsSwitch.isChecked() != participant.isReader()
                || resharingController.isAllowShareChecked() != (resharingPermission == ResharingPermission.AllowAll || participant.isResharingAllowed());
    }

    /**
     * Chosen by the caller. Only OnlyParticipantEditing can lead to deleting the whole item
     * instead of just the participant.
     */
    public enum Mode {
        OnlyParticipantEditing,
        OneOfParticipantsEditing
    }

    public static class ResharingCheckedListener implements CompoundButton.OnCheckedChangeListener {
        private ParticipantModel participant;
        private ResharingSwitchController resharingController;

        public ResharingCheckedListener(ParticipantModel participant, ResharingSwitchController resharingController) {
            this.participant = participant;
            this.resharingController = resharingController;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only ExternalEditorOnly ties resharing to editor status, so only then does the
            // toggle drive the resharing switch. Traced: marking read-only leaves the switch
            // unchecked and enabled; marking as editor makes it checked, disabled and labelled
            // all-can-share.
            if (participant.getParticipantResharingPolicy() == Policy.SharedFolderResharingPolicy.ExternalEditorOnly) {
                resharingController.applyAllowShare(!isChecked);
            }
        }
    }
}
