/*
 * Shows an "Add" dialog whose buttons report a chosen create or upload action to the host activity
 * and then close it. The dialog type, stored in the fragment arguments, picks one of two button
 * sets in the inflated view and hides the other. MdmManager's isMobileIron flag and the
 * sound-recorder check decide which upload and audio buttons appear. Dependencies are injected in
 * onCreateDialog, and the host must implement FileSelectedListener, which is checked in onAttach.
 */
package com.fenbeza.android.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.SelectFileHelper;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.mdm.MdmManager;

/**
 * Add new content dialog.
 */
@SuppressLint("ValidFragment")
public class AddNewContentDialog extends BaseDialog {
    /**
     * Injected in onCreateDialog; its isMobileIron flag decides which upload buttons show.
     */
    MdmManager userSettings;
    /**
     * Injected with userSettings; it decides whether audio recording buttons are offered.
     */
    IntentHelper capabilityChecker;
    /**
     * Set from the host activity in onAttach; each button checks it for null before reporting,
     * then dismisses either way.
     */
    private FileSelectedListener listener;
    /**
     * Kept after onCreateDialog; it holds both button sets, one of them hidden.
     */
    private View contentView;

    /**
     * The type goes into the arguments bundle rather than a field, so it survives the fragment
     * being recreated from saved state.
     */
    public AddNewContentDialog(AddDialogType dialogType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dialogType", dialogType);
        this.setArguments(bundle);
    }

    /**
     * Used by the fragment manager when it recreates the dialog; the type comes from the restored
     * arguments.
     */
    public AddNewContentDialog() {
    }

    /**
     * Reads the type back from the arguments on each call. A missing entry gives null and throws
     * IllegalArgumentException, and a value of another type is rethrown as a ClassCastException
     * with a clearer message.
     */
    private AddDialogType getDialogType() {
        AddDialogType dialogType;

        try {
            dialogType = (AddDialogType) this.getArguments().getSerializable("dialogType");
        } catch (ClassCastException e) {
            throw new ClassCastException("Parameter dialogType must have type AddDialogType");
        }

        if (dialogType == null) {
            // Dialog type must be set in class constructor
            throw new IllegalArgumentException(getActivity().toString() +
                    " must set dialog type for the " + this.toString());
        }

        return dialogType;
    }

    /**
     * The activity's support fragment manager shows the dialog under the tag "AddNewContent".
     */
    public void showDialog(FragmentActivity fragmentManager) {
        show(fragmentManager.getSupportFragmentManager(),"AddNewContent");
    }

    /**
     * Runs before onCreateDialog, so the listener is set before any button exists; a host that is
     * not a FileSelectedListener fails here with ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // verify that parent activity/fragment implements callback interface
        try {
            listener = (FileSelectedListener) activity;
        } catch (ClassCastException e) {
            // the host didn't implement the interface
            throw new ClassCastException(activity.toString() + " must implement IItemListDialogListener");
        }
    }

    /**
     * Example: FoldersRootLevel with isMobileIron false shows the main set, with the
     * photos-and-videos upload visible and single photo and video uploads hidden; HomeScreenMore
     * uses the Alt set without the folder button.
     */
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run first, because userSettings and capabilityChecker are null until injected and
        // are read below.
        DaggerInitializer.buildComponent().inject(this);
        androidx.appcompat.app.AlertDialog.Builder builder = newBuilder();

        builder.setTitle(R.string.dialog_add);

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        this.contentView = inflater.inflate(R.layout.add_dialog, null);
        builder.setView(contentView);

        // An absent type throws here, so no dialog is built.
        AddDialogType dialogType = getDialogType();
        final boolean isMobileIron = userSettings.isMobileIron();

        // FoldersOptions, FoldersRootLevel and SPSubSite use the main button set; HomeScreenMore
        // and EmptyFolderMore fall to the Alt set.
        if (AddDialogType.FoldersOptions == dialogType
                || AddDialogType.FoldersRootLevel == dialogType
                || AddDialogType.SPSubSite == dialogType) {

            // The layout holds both sets, so hiding the Alt container leaves only the main
            // buttons.
            contentView.findViewById(R.id.addContentLayoutAlt).setVisibility(View.GONE);

            Button btnCreate = contentView.findViewById(R.id.btnCreate);
            Button btnCreateFolder = contentView.findViewById(R.id.btnCreateFolder);
            Button btnCreatePhoto = contentView.findViewById(R.id.btnCreatePhoto);
            Button btnCreateVideo = contentView.findViewById(R.id.btnCreateVideo);
            Button btnCreateAudio = contentView.findViewById(R.id.btnCreateAudio);
            Button btnCreateDocument = contentView.findViewById(R.id.btnCreateDocument);
            Button btnUploadPhotosVideos = contentView.findViewById(R.id.btnUploadPhotosVideos);
            Button btnUploadPhoto = contentView.findViewById(R.id.btnUploadPhoto);
            Button btnUploadVideo = contentView.findViewById(R.id.btnUploadVideo);
            Button btnUploadFile = contentView.findViewById(R.id.btnUploadFile);

            // isMobileIron swaps the combined photos-and-videos picker for a video-only upload;
            // the single photo upload stays hidden either way.
            btnUploadPhotosVideos.setVisibility(isMobileIron ? View.GONE : View.VISIBLE);
            btnUploadPhoto.setVisibility(View.GONE);
            btnUploadVideo.setVisibility(isMobileIron ? View.VISIBLE : View.GONE);

            // btnCreate reports no action itself; its click listener is given this dialog, the
            // type and the create buttons.
            btnCreate.setOnClickListener(new AddNewContentClickListener(this,
                                                                        btnCreate,
                                                                        dialogType,
                                                                        btnCreateFolder,
                                                                        btnCreateDocument,
                                                                        btnCreatePhoto,
                                                                        btnCreateVideo,
                                                                        btnCreateAudio));

            // Every action button follows this pattern: report its action if a listener is set,
            // then dismiss whether or not one was.
            btnCreateFolder.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onFileAction(SelectFileHelper.SelectFileAction.CreateFolder);
                }
                dismiss();
            });

            btnCreateDocument.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onFileAction(SelectFileHelper.SelectFileAction.CreateDocument);
                }
                dismiss();
            });

            btnCreatePhoto.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onFileAction(SelectFileHelper.SelectFileAction.CreatePhoto);
                }
                dismiss();
            });

            btnCreateVideo.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onFileAction(SelectFileHelper.SelectFileAction.CreateVideo);
                }
                dismiss();
            });
            btnCreateAudio.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onFileAction(SelectFileHelper.SelectFileAction.CreateAudio);
                }
                dismiss();
            });

            btnUploadPhotosVideos.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onFileAction(SelectFileHelper.SelectFileAction.SelectPhotosVideos);
                }
                dismiss();
            });
            btnUploadPhoto.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onFileAction(SelectFileHelper.SelectFileAction.SelectPhoto);
                }
                dismiss();
            });
            btnUploadVideo.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onFileAction(SelectFileHelper.SelectFileAction.SelectVideo);
                }
                dismiss();
            });
            btnUploadFile.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onFileAction(SelectFileHelper.SelectFileAction.SelectFile);
                }
                dismiss();
            });
        } else {
            contentView.findViewById(R.id.addContentLayout).setVisibility(View.GONE);

            // Variable names differ from the ids here: btnCreatePhoto and btnCreateVideo are the
            // photo and video upload buttons, and btnCreateVideoLive is the record-video button.
            Button btnCreateFolder = contentView.findViewById(R.id.btnCreateFolderAlt);
            Button btnCreateDocument = contentView.findViewById(R.id.btnCreateDocumentAlt);
            Button btnCreatePhoto = contentView.findViewById(R.id.btnUploadPhotoAlt);
            Button btnCreateVideo = contentView.findViewById(R.id.btnUploadVideoAlt);
            Button btnUploadFile = contentView.findViewById(R.id.btnUploadFileAlt);
            Button btnCreateVideoLive = contentView.findViewById(R.id.btnCreateVideoAlt);
            Button btnCreateAudio = contentView.findViewById(R.id.btnCreateAudioAlt);

            // When isMobileIron is true, video upload shows and the general file upload hides;
            // otherwise the reverse. Photo upload is hidden in this set either way.
            btnCreatePhoto.setVisibility(View.GONE);
            btnCreateVideo.setVisibility(isMobileIron ? View.VISIBLE : View.GONE);
            btnUploadFile.setVisibility(isMobileIron ? View.GONE : View.VISIBLE);
            btnCreateVideoLive.setVisibility(View.VISIBLE);

            // Hidden buttons still get listeners, so showing one later needs no extra wiring.
            btnCreatePhoto.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onFileAction(SelectFileHelper.SelectFileAction.SelectPhoto);
                }
                dismiss();
            });
            btnCreateVideo.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onFileAction(SelectFileHelper.SelectFileAction.SelectVideo);
                }
                dismiss();
            });
            btnUploadFile.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onFileAction(SelectFileHelper.SelectFileAction.SelectFile);
                }
                dismiss();
            });
            btnCreateDocument.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onFileAction(SelectFileHelper.SelectFileAction.CreateDocument);
                }
                dismiss();
            });
            // HomeScreenMore hides the folder button and gives it no listener; EmptyFolderMore
            // keeps both.
            if (AddDialogType.HomeScreenMore == dialogType) {
                btnCreateFolder.setVisibility(View.GONE);
            } else {
                btnCreateFolder.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onFileAction(SelectFileHelper.SelectFileAction.CreateFolder);
                    }
                    dismiss();
                });
            }
            btnCreateVideoLive.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFileAction(SelectFileHelper.SelectFileAction.CreateVideo);
                }
                dismiss();
            });
            btnCreateAudio.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFileAction(SelectFileHelper.SelectFileAction.CreateAudio);
                }
                dismiss();
            });
            // Only this set checks the recorder while building; the main set's audio button is
            // shown through updateButtonVisibility.
            if (!capabilityChecker.isSoundRecorderAvailable()) {
                btnCreateAudio.setVisibility(View.GONE);
            }
        }

        return builder.create();
    }

    /**
     * Hides btnCreate and reveals the create buttons behind it. Audio is shown only when a sound
     * recorder is available and is never hidden here.
     */
    public void updateButtonVisibility(Button btnCreate,
                                       AddDialogType dialogType,
                                       Button btnCreateFolder,
                                       Button btnCreateDocument,
                                       Button btnCreatePhoto,
                                       Button btnCreateVideo,
                                       Button btnCreateAudio,
                                       View contentView) {

        btnCreate.setVisibility(View.GONE);

        // Only the folder line is governed by this if; document, photo and video are shown for
        // every type, so SPSubSite keeps its folder button's layout visibility.
        if (dialogType == AddDialogType.FoldersOptions || dialogType == AddDialogType.FoldersRootLevel)
        btnCreateFolder.setVisibility(View.VISIBLE);
        btnCreateDocument.setVisibility(View.VISIBLE);
        btnCreatePhoto.setVisibility(View.VISIBLE);
        btnCreateVideo.setVisibility(View.VISIBLE);

        if (capabilityChecker.isSoundRecorderAvailable()) {
            btnCreateAudio.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the button set in onCreateDialog and is stored in the arguments as a Serializable.
     */
    public enum AddDialogType {
        HomeScreenMore,
        EmptyFolderMore,
        FoldersRootLevel,
        FoldersOptions,
        SPSubSite
    }
}
