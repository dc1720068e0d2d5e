/*
 * Screen for adding participants to a shared folder. Recipients are entered as validated chips,
 * resharing is set with a switch, and the text of an edit field is also passed along. onCreate
 * injects dependencies, binds the layout, sets the resharing switch from the view model, wires the
 * recipient field and asks for contact access if it is missing. The share menu item commits
 * pending chips and hands them to the view model. When the view model calls showTaskDialog, the
 * activity waits for chip commit and validation to finish and then passes everything to
 * validateAndShare.
 */
package com.fenbeza.android.activities.sharing.sharefolder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.ex.chips.RecipientValidationContext;
import com.fenbeza.android.R;
import com.fenbeza.android.FenbezaApplication;
import com.fenbeza.android.activities.base.BaseActivity;
import com.fenbeza.android.activities.fileinfo.RecipientErrorSnackbar;
import com.fenbeza.android.activities.sharing.errortranslation.DefaultParticipantErrorTranslator;
import com.fenbeza.android.companyusers.CompanyUsersRecipientsProvider;
import com.fenbeza.android.companyusers.groups.GroupRecipientProvider;
import com.fenbeza.android.databinding.ShareFolderAddParticipantBinding;
import com.fenbeza.android.dialogs.ShareFolderOptionsDialog;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.dialogs.presenter.FactoryDialogPresenter;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.utils.SPRecipientEditTextViewUtils;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.widgets.SPRecipientEditTextView;

public class ShareFolderAddParticipantActivity
        extends BaseActivity<ShareFolderAddParticipantBinding, ShareFolderAddParticipantViewModel> implements ShareFolderAddParticipantViewModel.ShareFolderView {
    private RecipientErrorSnackbar recipientChipsPresenter;
    private ResharingSwitchController resharingController;

    /**
     * Connects the recipient field to the view model's providers and validators. The folder policy
     * sets the validation flag, which is true only for InternalOnly folders.
     */
    private void setupRecipients(@NonNull Policy.SharedFolderPolicy folderPolicy) {

        CompanyUsersRecipientsProvider provider = viewModel.getCompanyUsersRecipientsProvider();

        GroupRecipientProvider groupRecipientProvider = viewModel.getBookmarkLoginHelper();


        RecipientValidationContext spanListener = viewModel.createRecipientAdapter();
        SPRecipientEditTextView sourceEdit = binding.recipientEditView;
        SPRecipientEditTextView recipientView = binding.recipientEditView;
        initViews();

        DefaultParticipantErrorTranslator errorTranslator = new DefaultParticipantErrorTranslator();
        // The snackbar must exist before the builder, which takes it as the validation listener.
        // showError later reuses it to display view-model messages.
        recipientChipsPresenter = new RecipientErrorSnackbar(recipientView, this, errorTranslator);
        new SPRecipientEditTextView.Builder(binding.recipientEditView)
        .setItemListener(viewModel.getRecipientEntryValidator())
        .setAdapterListener(provider)
        .setSourceListener(groupRecipientProvider)
        .setValidation(viewModel.getCompanyUsersManager(), folderPolicy == Policy.SharedFolderPolicy.InternalOnly)
        .setSpanListener(spanListener)
        .setValidationListener(recipientChipsPresenter)
        .getView();

        new SPRecipientEditTextView.Builder(sourceEdit)
        .setItemListener(viewModel.getRecipientEntryValidator())
        .setAdapterListener(provider)
        .setSourceListener(groupRecipientProvider)
                .setValidation(viewModel.getCompanyUsersManager(), folderPolicy == Policy.SharedFolderPolicy.InternalOnly)
        .setSpanListener(spanListener)
        .setValidationListener(recipientChipsPresenter)
        .getView();
        // Focus starts in the recipient field so typing begins there once the screen opens.
        binding.recipientEditView.requestFocus();
    }

    /**
     * The keyboard's Done key on the recipient field turns the typed text into recipient chips,
     * so the addresses stand as chips before the share action reads them.
     */
    private void initViews() {
        binding.recipientEditView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        binding.recipientEditView.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.recipientEditView.commitPendingRecipients();
                return true;
            }
            return false;
        });
    }

    /**
     * Called back by the view model. It relies on onCreate having already built
     * resharingController, and would fail on a null controller before that point.
     */
    @Override
    public void setAllowAllChecked(boolean isAllAllowed) {
        resharingController.applyAllowShare(isAllAllowed);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DaggerInitializer.buildComponent().inject(this);
        setUpBinding(R.layout.fragment_share_folder_add_participant, savedInstanceState);
        super.onCreate(savedInstanceState);

        viewModel.hasSyncpointAction(getIntent());
        helper.setupActionBar(false, false);
        helper.setTitle(getString(R.string.title_add));

        // With horizontal scrolling off, long text in the edit field wraps onto further lines
        // instead of scrolling sideways.
        binding.editView.getEditText().setHorizontallyScrolling(false);

        resharingController = new ResharingSwitchController(binding.switchView);
        // The switch starts from the view model's all-allowed state. With true, it comes up
        // checked, disabled and without a thumb.
        resharingController.applyAllowShare(viewModel.isAllowAllEnabled());

        setupRecipients(viewModel.getSharedFolderPolicy());

        // When contact access is missing, lockPasscode is called before the system permission
        // prompt is shown. Request code 0 is not checked anywhere, and the result callback ignores
        // the answer.
        if (FenbezaApplication.getAppContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            viewModel.lockPasscode();
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
        }
    }

    @Override
    @SuppressWarnings("EmptyMethod")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // ignore
    }

    @Override
    public void addRecipient(String email) {
        // Adds the given address after any chips already in the field, leaving the existing chips
        // in place.
        SPRecipientEditTextViewUtils.appendRecipients(binding.recipientEditView, email);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_options_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pending text is committed to chips first. Without this, an address typed but not yet
        // turned into a chip would be missing from the list read on the next line.
        if (item.getItemId() == R.id.menu_share) {
            binding.recipientEditView.commitPendingRecipients();
            viewModel.onRecipientsSelected(SPRecipientEditTextViewUtils.getRecipientDescriptions(binding.recipientEditView));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("CheckResult")
    @Override
    public void showTaskDialog(@NonNull FactoryDialogPresenter presenter) {
        // The wait for commit and validation is subscribed on the computation scheduler, with a
        // progress message shown as soon as the subscription starts. The result is handled on the
        // main thread because the handler reads views.
        binding.recipientEditView.getCommitAndValidationFinished().subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) disposable -> presenter.showProgress(getString(R.string.validating), false))
                .subscribe(() -> {
                    // validateAndShare receives the validated chips, the toggle switch state, the
                    // resharing switch state and the edit field text. The keyboard is hidden only
                    // when it returns true.
                    if (viewModel.validateAndShare(
                            presenter,
                            getString(R.string.sharing_folder),
                            SPRecipientEditTextViewUtils.getRecipientDescriptions(binding.recipientEditView),
                            binding.toggleSwitch.isChecked(),
                            resharingController.isAllowShareChecked(),
                            binding.editView.getEditText().getText().toString())) {
                        Utility.hideKeyboard(this, getCurrentFocus());
                    }
                }, (e) -> {
                    // On failure the progress shown at subscription is dismissed, and the error is
                    // only printed.
                    presenter.dismiss(false);
                    e.printStackTrace();
                });
    }

    @Override
    public void showError(String message) {
        recipientChipsPresenter.showMessage(message);
    }

    @Override
    @SuppressLint("LambdaLast")
    public void showShareDialog(ShareFolderOptionsDialog.ShareFolderOptionsListener listener, ErrorMessagePresenter dialogHost, String title, int endpointId, Long syncpointId, Boolean isCurrentUserFolderOwner, Boolean isAllowedShare) {
        // Forwards the view model's arguments to ShareFolderOptionsDialog.newInstance, with its
        // fifth argument fixed to false.
        ShareFolderOptionsDialog.newInstance(this, listener, dialogHost, title, false, endpointId, syncpointId, isCurrentUserFolderOwner, isAllowedShare);
    }
}
