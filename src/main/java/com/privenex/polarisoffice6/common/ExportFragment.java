/*
 * Lets the user choose a file name, output format and destination folder for exporting the open
 * document, then returns the chosen target path in an Intent under "key_new_file". initialize
 * reads the launch Intent (the host activity's own when standalone, otherwise the one given to
 * setLaunchIntent), fills the shared fileItem with folder, base name and extension, and binds a
 * format popup chosen by fileType. Every name, format or folder change runs validateName and
 * isValidFileName, and setSaveEnabled turns the save control on or off: the action bar button when
 * standalone, or the positive button of the AlertDialog given to setDialog when embedded. In
 * embedded mode, setLaunchIntent and setDialog must be called before initialize. onActionSelected,
 * or the export-range listener for image formats, delivers the result as an activity result or
 * through a DocumentFragment's onActivityResult with request code 29.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.AppPaths;
import app.config.Defaults;
import app.config.FileUtils;
import filename.input.FileNameInputFilter;
import app.log.BitmapActivity;
import app.util.ClassLoaderUtil;
import app.util.DisplayUtil;
import app.util.FileUtil;
import com.privenex.base.file.FileErrorMessage;
import com.privenex.base.file.FileListItem;
import com.privenex.common.PathIcon;
import com.privenex.common.StoragePaths;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogFactory;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.ExportRangeDialog;
import com.privenex.common.toast.ToastHelper;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarMenuCallback;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.pdf.PdfImageSelector;
import com.privenex.document.sheet.popup.ExtraActionBarPopup;
import com.privenex.document.word.BaseDocumentActivity;
import com.privenex.document.word.popup.ExtensionList;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.InputMethodUtil;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.saveas.SaveAsPopup;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.SavePathConfirm;
import com.privenex.porting.TrackedFragment;
import com.privenex.sdk.SdkSession;

/**
 * Implements the action bar event listener so that the export action bar's command reaches
 * onActionSelected.
 */
public class ExportFragment extends TrackedFragment implements ActionBarMenuCallback.ActionBarEventListener {

    /**
     * Captured in onActivityCreated so that the delayed embedded-mode runnable and the range
     * listener use the same activity they were created for.
     */
    private Activity hostActivity = null;

    protected ActionBarManager actionBar;

    /**
     * Read by initialize only when the host is not standalone; null makes initialize return
     * without setting anything up.
     */
    private Intent launchIntent = null;
    /**
     * Set when the launch Intent carries PDFSaveToEmail, and copied into each result Intent built
     * by onActionSelected.
     */
    private boolean saveToEmail = false;

    /**
     * Numeric document type taken from the "key_filename" extra; it selects the format setup in
     * initialize and enables the per-page image check in isValidFileName.
     */
    private int fileType;
    /**
     * Passed to the folder picker as "key_current_file"; whether it holds getAbsolutePath or
     * getPath depends on the page value packed into "key_content_mode".
     */
    private String currentFilePath;
    /**
     * Target of the export: path is the destination folder, name the base name, ext the format. A
     * null or empty ext keeps saving disabled until a format is picked.
     */
    private FileListItem fileItem;
    /**
     * Kept so it can be detached before a result is sent and replaced when initialize runs again.
     */
    private FileNameWatcher nameWatcher = null;

    private Button extensionButton = null;
    private TextView fileNameLabel = null;
    private TextView errorText = null;

    private LinearLayout attentionLayout = null;
    private EditText nameEdit = null;
    private TextView folderView;
    private CheckBox pendrawCheckBox = null;
    private ImageView locationIcon;

    /**
     * Forwarded unchanged to the folder picker as the "INTCMD" extra.
     */
    protected int internalCommand = 0;

    private SaveAsPopup formatPicker;
    /**
     * Applied to extensionButton once at the end of initialize; true only for the popup-based
     * setups and the email branch.
     */
    private boolean formatClickable = false;
    /**
     * In embedded mode, its positive button is the save control that setSaveEnabled toggles.
     */
    private AlertDialog saveDialog = null;

    protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

    /**
     * While true, and a custom folder label is configured, the folder text shows the configured
     * default folder instead of the real path; a folder pick that returns storage type -1 clears
     * it.
     */
    private boolean useDefaultFolder = true;

    /**
     * Per-format folders, used only for the company type checked in onActivityResult: a pick made
     * while the ext is "txt" goes to txtFolderPath, any other ext to pdfFolderPath, and
     * initDocumentFormats restores them on a format switch.
     */
    private String pdfFolderPath = null;
    private String txtFolderPath = null;

    /**
     * Looks up all the views the other methods use. A standalone host initializes at once; an
     * embedded host must call initialize itself after setLaunchIntent.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        hostActivity = getActivity();

        errorText = (TextView) getView().findViewById(IdRes.save_error);
        attentionLayout = (LinearLayout) getView().findViewById(IdRes.save_attention_layout);
        extensionButton = (Button) getView().findViewById(IdRes.saveas_editformat);
        pendrawCheckBox = (CheckBox) getView().findViewById(IdRes.save_pendraw_checkbox);
        fileNameLabel = (TextView) getView().findViewById(IdRes.saveas_filename);
        nameEdit = (EditText) getView().findViewById(IdRes.saveas_editname);
        folderView = (TextView) getView().findViewById(IdRes.saveas_folder);
        locationIcon = (ImageView) getView().findViewById(IdRes.save_location_icon);

        if (DisplayUtil.isStandalone(getActivity()))
            initialize();
    }

    /**
     * Closes a showing format popup on any configuration change; the user can reopen it from the
     * extension button.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (formatPicker != null && formatPicker.isPopupShowing()) {
            formatPicker.dismiss();
        }
    }

    /**
     * Receives the folder chosen in the picker started by the folder row's click handler in
     * initialize.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks leave the current folder untouched.
        if (resultCode != Activity.RESULT_OK)
            return;

        // Request code 50 is the one used by that click handler's startActivityForResult.
        if (requestCode == 50) {
            // A missing "key_storage_type" extra reads as -1, the same value that turns off the
            // default-folder label below.
            int returnValue = data.getIntExtra("key_storage_type", -1);
            // Only the folder changes; the typed name and the selected extension stay as they are.
            fileItem.path = data.getStringExtra("key_current_folder");


            if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) {
                if ("txt".equalsIgnoreCase(fileItem.ext)) {
                    txtFolderPath = fileItem.path;
                } else {
                    pdfFolderPath = fileItem.path;
                }
            }

            // With useDefaultFolder cleared, updateFolderText shows the picked path instead of the
            // configured default folder label.
            if (returnValue == -1) {
                useDefaultFolder = false;

                updateFolderText();
                locationIcon.setImageResource(PathIcon.getPathIcon(fileItem.path));
            }

            updateFolderText();
            locationIcon.setImageResource(PathIcon.getPathIcon(fileItem.path));

            // Re-validates, because a name that was free in the old folder may already exist in
            // the new one.
            updateSaveState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; the container only supplies layout parameters.
        return inflater.inflate(LayoutRes.fm_export_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        // errorText is null when onActivityCreated never ran, in which case there is no view tree
        // to release.
        if (errorText != null)
            DisplayUtil.releaseView(errorText.getRootView());

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the existence check on every resume, so the save control matches the files on
        // disk at that moment.
        updateSaveState();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Validates the name as it is typed. onTextChanged may enable or disable saving;
     * afterTextChanged runs next and can only disable it and show the warning row.
     */
    private class FileNameWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String fileName = s.toString();
            String trimFileName = fileName.trim();
            // Measured on the trimmed text, so a name of only spaces counts as empty: "   " gives
            // length 0, which disables saving without a warning.
            int length = trimFileName.length();

            attentionLayout.setVisibility(View.GONE);
            if (length == 0) {
                setSaveEnabled(false);
            } else if (fileName.charAt(0) == '.') {
                ToastHelper.ToastUtil.show(ExportFragment.this.getActivity(), StringRes.base_err_invalid_file_name);
                setSaveEnabled(false);
            } else {
                // Passes the untrimmed text, so the existence check uses the name exactly as
                // typed.
                validateName(fileName);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field or a missing extension hides the warning; with no ext chosen yet, the
            // name is not judged at all.
            if (s.length() == 0 || TextUtils.isEmpty(fileItem.ext)) {
                attentionLayout.setVisibility(View.GONE);
                setSaveEnabled(false);
            } else {
                String fileName = s.toString().trim();
                if (!isValidFileName(fileName)) {
                    attentionLayout.setVisibility(View.VISIBLE);
                    setSaveEnabled(false);
                }
            }
        }
    }

    /**
     * Reads the name from the view rather than from fileItem, so it reflects the current text
     * after a folder or format change.
     */
    private void updateSaveState() {
        String fileName = ((EditText) (getView().findViewById(IdRes.saveas_editname))).getText().toString().trim();

        if (TextUtils.isEmpty(fileName)) {
            setSaveEnabled(false);
            attentionLayout.setVisibility(View.GONE);
        } else {
            validateName(fileName);
        }
    }

    /**
     * Saving is enabled only when the name passes isValidFileName and web mode allows the
     * extension.
     */
    private void validateName(String fileName) {
        boolean bValidName = isValidFileName(fileName);

        if (bValidName && isSaveAllowedInWebMode()) {
            setSaveEnabled(true);
            attentionLayout.setVisibility(View.GONE);
        } else {
            setSaveEnabled(false);
            // The warning row appears only for a non-empty name that does not start with '.', has
            // an ext set, and fails isValidFileName. A valid pdf name blocked only by web mode is
            // disabled without the warning.
            if (fileItem.ext != null && !bValidName && fileName.length() > 0 && fileName.charAt(0) != '.') {
                attentionLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isSaveAllowedInWebMode() {
        // Case-sensitive comparison: only "pdf" and "PDF" are blocked when the engine reports web
        // mode 1; a value such as "Pdf" passes.
        if (EvInterface.getInterface().IsWebMode() == 1 && (TextUtils.equals(fileItem.ext, "pdf") || TextUtils.equals(fileItem.ext, "PDF"))) {
            return false;
        }

        return true;
    }

    /**
     * Shows the destination folder relative to its storage root. For example,
     * "/storage/emulated/0/Docs" with external storage at "/storage/emulated/0" displays "/Docs";
     * a path equal to the root displays "/".
     */
    private void updateFolderText() {
        int beginIdx = 0;
        String homePath = "";
        // In documents-only mode the documents folder's length is cut off without a startsWith
        // check, so fileItem.path must lie under that folder.
        if (B2BConfig.isDocumentsFolderOnly()) {
            homePath = AppPaths.Folders.documentsDir;
        } else {
            homePath = Environment.getExternalStorageDirectory().toString();
            // For a path outside primary storage, the first SD-card root it starts with is used.
            // If none matches, homePath stays "" and the full path is shown.
            if (!fileItem.path.startsWith(homePath)) {
                homePath = "";
                for(int i = 0; i < StoragePaths.getCount(); i++) {
                    String sdPath = StoragePaths.getSdCardPath(i);
                    if (fileItem.path.startsWith(sdPath)) {
                        homePath = sdPath;
                        break;
                    }
                }
            }
        }

        beginIdx = homePath.length();

        String folderPath = null;
        // A path no longer than the root prefix leaves folderPath null, which falls back to the
        // root text.
        if (fileItem.path.length() > beginIdx) {
            folderPath = fileItem.path.substring(beginIdx);
        }

        if (folderPath == null || folderPath.isEmpty()) {
            folderPath = getRootFolderText();
        }

        // The configured default folder label overrides the computed text until a folder pick
        // clears useDefaultFolder.
        if (B2BConfig.getCustomFolderLabel() != null && useDefaultFolder) {
            folderView.setText(SdkSession.getInstance().getConfig().userConfig.defaultFolder);
        } else {
            folderView.setText(folderPath);
        }
    }

    /**
     * PDF only, with the format button left unclickable.
     */
    private void initFixedPdfFormat() {
        fileItem.ext = getDefaultExtension();

        extensionButton.setText(".pdf");
        formatClickable = false;
    }

    private void initPdfImageFormats() {
        // Cleared so saving stays disabled until the user picks an image format from the popup.
        fileItem.ext = null;
        SaveAsPopup.OnSaveAsItemListener formatListener = new SaveAsPopup.OnSaveAsItemListener() {
            @Override
            public void onItemSelected(String ext) {
                fileItem.ext = ext;
                extensionButton.setText("." + ext);

                // Here the web-mode toast appears for any chosen ext, not only pdf; whether saving
                // is allowed is still decided by validateName.
                if (EvInterface.getInterface().IsWebMode() == 1) {
                    ToastHelper.ToastUtil.show(getActivity(), StringRes.pdf_can_not_save_in_reflowtext);
                }

                updateSaveState();
            }
        };


        formatClickable = true;
        // The popup is anchored to the extension button, and the listener above receives the
        // chosen ext.
        formatPicker = new PdfImageSelector(getActivity());
        formatPicker.bindAnchor(extensionButton, formatListener, fileNameLabel);
    }

    /**
     * Same result as initFixedPdfFormat: ext set to "pdf" and the format button left unclickable.
     */
    private void initPdfFormat() {
        fileItem.ext = getDefaultExtension();
        extensionButton.setText(".pdf");
        formatClickable = false;
    }

    /**
     * Binds a presentation format popup whose variant depends on the incoming extension. The
     * pen-drawing checkbox is styled here and shown only while "pdf" is the chosen format.
     */
    private void initPresentationFormats() {
        GUIStyleInfo.setCheckboxDrawableByDocType(pendrawCheckBox, 3);

        SaveAsPopup.OnSaveAsItemListener formatListener = new SaveAsPopup.OnSaveAsItemListener() {
            @Override
            public void onItemSelected(String ext) {
                fileItem.ext = ext;
                extensionButton.setText("." + ext);

                if (EvInterface.getInterface().IsWebMode() == 1) {
                    ToastHelper.ToastUtil.show(getActivity(), StringRes.pdf_can_not_save_in_reflowtext);
                }

                // The checkbox value is sent as "key_save_include_pendraw" with every result, even
                // while the checkbox is hidden.
                if (ext.equals("pdf")) {
                    pendrawCheckBox.setVisibility(View.VISIBLE);
                }else {
                    pendrawCheckBox.setVisibility(View.GONE);
                }

                updateSaveState();
            }
        };
        formatClickable = true;

        // Lowercased, so "PPT" and "ppt" both pick popup variant 1 and every other extension picks
        // variant 2. ext is non-null here because initialize returns early on a null ext.
        if(TextUtils.equals(fileItem.ext.toLowerCase(), "ppt")){
            // Cleared in both branches, so the user must pick a format before saving is enabled.
            fileItem.ext = null;
            formatPicker = new ExtraActionBarPopup(getActivity(), 1);
            formatPicker.bindAnchor(extensionButton, formatListener, fileNameLabel);
        }else{
            fileItem.ext = null;
            formatPicker = new ExtraActionBarPopup(getActivity(), 2);
            formatPicker.bindAnchor(extensionButton, formatListener, fileNameLabel);
        }
    }

    /**
     * Binds the document format popup. For the one company type checked here, choosing a format
     * also switches the destination folder between the remembered pdf and txt folders.
     */
    private void initDocumentFormats() {

        fileItem.ext = null;
        SaveAsPopup.OnSaveAsItemListener formatListener = new SaveAsPopup.OnSaveAsItemListener() {
            @Override
            public void onItemSelected(String ext) {
                fileItem.ext = ext;
                extensionButton.setText("." + ext);

                // Unlike the other two listeners, this one shows the toast only when web mode
                // actually blocks the chosen ext.
                if (!isSaveAllowedInWebMode()) {
                    ToastHelper.ToastUtil.show(getActivity(), StringRes.pdf_can_not_save_in_reflowtext);
                }

                if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) {
                    // The configured default path is created if missing, and is the txt fallback
                    // when no txt folder has been picked yet.
                    String dirPath = SdkSession.getInstance().getConfig().userConfig.defaultPath;
                    if (dirPath != null) {
                        PLFile dir = new PLFile(dirPath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        // For "pdf", the folder changes only if a pdf folder was remembered;
                        // otherwise the current folder is kept.
                        if (ext.equals("pdf")) {
                            if (pdfFolderPath != null) {
                                fileItem.path = pdfFolderPath;
                                folderView.setText(fileItem.path);
                            }
                        } else {
                            if (txtFolderPath != null) {
                                fileItem.path = txtFolderPath;
                            } else {
                                fileItem.path = dirPath;
                            }

                            folderView.setText(fileItem.path);
                        }

                        // Overwrites the raw path just written to folderView with the
                        // root-relative form, or with the default folder label while
                        // useDefaultFolder is set.
                        updateFolderText();
                    }
                }

                // Re-validates, because the name may exist under the new extension or in the new
                // folder.
                updateSaveState();
            }
        };

        formatClickable = true;
        formatPicker = new ExtensionList(getActivity());
        formatPicker.bindAnchor(extensionButton, formatListener, fileNameLabel);
    }

    private String getDefaultExtension() {
        // 기본 export는 PDF
        return "pdf";
    }

    /**
     * Text shown when the destination is a storage root itself.
     */
    private String getRootFolderText() {
        return "/";
    }

    /**
     * Uses styleType, which stays eCOMMON in embedded mode because only the standalone path
     * resolves it from fileType.
     */
    protected void applyStyle() {
        // 네임 에딧 백그라운드 처리
        int textFieldId = GUIStyleInfo.getTextFieldSelector(styleType);
        nameEdit.setBackgroundResource(textFieldId);
        nameEdit.setPadding(getResources().getDimensionPixelSize(DimenIds.common_text_left_padding), 0, getResources().getDimensionPixelSize(DimenIds.common_text_left_padding), 0);

        // 폴더 백그라운드 처리
        LinearLayout saveButton = (LinearLayout) getView().findViewById(IdRes.saveas_btn);
        int moreButtonrId = GUIStyleInfo.getMoreButtonSelector(styleType);
        saveButton.setBackgroundResource(moreButtonrId);

        // 포멧 버튼 백그라운드 처리
        int editButtonId = GUIStyleInfo.getDefaultButtonSelector(styleType);
        extensionButton.setBackgroundResource(editButtonId);
    }

    public void initialize() {
        Intent i;
        // A standalone host uses its own launch Intent; an embedded host uses the one passed to
        // setLaunchIntent.
        if(DisplayUtil.isStandalone(getActivity()))
            i = getActivity().getIntent();
        else
            i = launchIntent;

        if(i == null)
            return;

        fileType = i.getIntExtra("key_filename", 0);

        // The action bar exists only in standalone mode, and setSaveEnabled relies on it there.
        if (DisplayUtil.isStandalone(getActivity())) {
            styleType = GUIStyleInfo.resolveStyleType(fileType);
            actionBar = new DocumentActionBarManager(getActivity(), this, ActionBarDefine.ActionBarType.EXPORT, styleType);
            actionBar.show();
        }

        // file item
        fileItem = new FileListItem();
        fileItem.type = 1;

        int param = i.getIntExtra("key_content_mode", 0);

        // "key_content_mode" packs two values: the quotient by 65536 is the page mode and the
        // remainder is the format index. For example, 65539 gives nCurrentPage 1 and nIndex 3.
        int nCurrentPage = param / 65536;
        int nIndex = param % 65536;         // lower word -> export format index

        // "key_current_file" must be present. The last '/' splits it into folder and file name:
        // "/sdcard/Docs/report.docx" gives folder "/sdcard/Docs" and name "report.docx".
        String path = i.getStringExtra("key_current_file");
        int separator = path.lastIndexOf('/');
        if (separator>=0) {
            fileItem.path = path.substring(0, separator);
            path = path.substring(separator + 1);

            // The file name, extension included, is cut to Defaults.defaultTimeout characters
            // before the extension is split off, so a long name can lose its extension here.
            if (path.length() > Defaults.defaultTimeout) {
                path = path.substring(0, Defaults.defaultTimeout);
            }
            // A source inside an app data folder is replaced by a user-visible root: the documents
            // folder in documents-only mode, otherwise external storage.
            if (fileItem.path.contains("data/com.") || fileItem.path.contains(AppPaths.Folders.appDataRoot)) {
                if (B2BConfig.isDocumentsFolderOnly()) {
                    fileItem.path = AppPaths.Folders.documentsDir;
                } else {
                    fileItem.path = Environment.getExternalStorageDirectory().toString();
                }
            }

            // In documents-only mode, any folder outside the documents folder is forced back to
            // it.
            if (B2BConfig.isDocumentsFolderOnly()) {
                if (!fileItem.path.startsWith(AppPaths.Folders.documentsDir)) {
                    fileItem.path = AppPaths.Folders.documentsDir;
                }
            }
        }
        else {
            if (B2BConfig.isDocumentsFolderOnly()) {
                fileItem.path = AppPaths.Folders.documentsDir;
            } else {
                fileItem.path = Environment.getExternalStorageDirectory().toString();
            }
        }

        // Only the last extension is removed: "report.v2.docx" becomes "report.v2", and a name
        // without a dot is kept whole.
        int dot = path.lastIndexOf('.');
        if (dot >= 0)
            fileItem.name = path.substring(0, dot);
        else
            fileItem.name = path;

        fileItem.ext = FileUtil.getExtension(nIndex, false);

        // An unknown format index cancels the export. A standalone host finishes; an embedded one
        // just returns, leaving the views without listeners.
        if (null == fileItem.ext) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            if(DisplayUtil.isStandalone(getActivity()))
                getActivity().finish();

            return;
        }

        // The email path shows ".pdf" on the button but keeps the ext from the format index and
        // binds no format popup.
        if (i.getBooleanExtra("PDFSaveToEmail", false)) {
            saveToEmail = true;

            extensionButton.setText(".pdf");
            formatClickable = true;
        } else {
            // A fileType not listed here keeps the ext from the format index, the button's
            // existing text and an unclickable button.
            switch (fileType) {
            case 15:
                initPdfImageFormats();
                break;

            case 5:
            case 6:
            case 11:
            case 12:
                initPresentationFormats();
                break;

            case 1:
            case 2:
            case 7:
            case 8:
            case 16:
                initDocumentFormats();
                break;

            case 3:
            case 4:
            case 9:
            case 10:
            case 17:
                initPdfFormat();
                break;

            case 29:
                initFixedPdfFormat();
                break;
            }
        }

        extensionButton.setClickable(formatClickable);

        // Page mode 0 uses getAbsolutePath and 1 uses getPath. Any other value cancels: a
        // standalone host finishes, and an embedded one reports request code 29 with
        // RESULT_CANCELED to the DocumentFragment, if there is one.
        if (nCurrentPage == 0) {
            currentFilePath = fileItem.getAbsolutePath();
        } else if (nCurrentPage == 1){
            currentFilePath = fileItem.getPath();
        } else {
            if (DisplayUtil.isStandalone(getActivity())) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
            else {
                FragmentManager fm = getActivity().getFragmentManager();
                DocumentFragment fragment = (DocumentFragment) fm.findFragmentById(IdRes.fragment);
                if(fragment != null)
                    fragment.onActivityResult(29, Activity.RESULT_CANCELED, i);
            }
            return;
        }

        // 파일명
        nameEdit.setFilters(new InputFilter[]{});
        nameEdit.setHighlightColor(getResources().getColor(ColorRes.cm_edit_text_highlight));
        nameEdit.setText(fileItem.name);
        // The whole name is selected, so typing replaces it.
        nameEdit.setSelection(0, nameEdit.getText().length());
        nameEdit.requestFocus();

        nameEdit.setOnClickListener(nameClickListener);

        FileNameInputFilter filenameFilter = new FileNameInputFilter(getActivity());
        nameEdit.setFilters(filenameFilter.getFilters());

        // 이름 변경 처리용 Text Change Listener
        if (nameWatcher != null)
            nameEdit.removeTextChangedListener(nameWatcher);
        nameWatcher = new FileNameWatcher();
        nameEdit.addTextChangedListener(nameWatcher);

        // 저장 폴더 Text View
        folderView.setText(fileItem.path);

        if (B2BConfig.getCustomFolderLabel() != null) {
            folderView.setText(SdkSession.getInstance().getConfig().userConfig.defaultFolder);
        }

        locationIcon.setImageResource(PathIcon.getPathIcon(fileItem.path));

        if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) {
            // The source folder is the initial remembered pdf folder for that company type.
            pdfFolderPath = fileItem.path;
        }


        LinearLayout saveButton = (LinearLayout) getView().findViewById(IdRes.saveas_btn);
        // Opens one of two file manager activities, chosen by a B2BConfig flag, with request code
        // 50; onActivityResult handles the picked folder.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent explorerFile = null;

                if (B2BConfig.useDefaultFlag) {
                    explorerFile = new Intent(getActivity(), ClassLoaderUtil.forName("com.privenex.filemanager.FileListActivity"));
                } else {
                    explorerFile = new Intent(getActivity(), ClassLoaderUtil.forName("com.privenex.filemanager.FmFileSelectActivity"));
                }

                explorerFile.putExtra("key_current_file", currentFilePath);
                explorerFile.putExtra("key_current_folder", fileItem.getPath());

                // While the default folder label is active, the picker starts at the configured
                // default folder instead of fileItem's folder.
                if (B2BConfig.getCustomFolderLabel() != null && useDefaultFolder) {
                    explorerFile.putExtra("key_current_folder", SdkSession.getInstance().getConfig().userConfig.defaultFolder);
                }

                if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) {
                    explorerFile.putExtra("key_file_ext", fileItem.ext);
                }
                explorerFile.putExtra("key_interanl_mode", 13);
                explorerFile.putExtra("INTCMD", internalCommand);

                startActivityForResult(explorerFile, 50);
            }
        });
        // When local storage is not allowed, the whole destination row is hidden and the folder
        // cannot be changed.
        if (!B2BConfig.isLocalStorageAllowed()) {
            saveButton.setVisibility(View.GONE);
            getView().findViewById(IdRes.saveas_location).setVisibility(View.GONE);
        }

        validateName(nameEdit.getText().toString());
        // Reset on every initialize, so the default folder label is shown again until the user
        // picks a folder.
        useDefaultFolder = true;
        updateFolderText();
        applyStyle();

        // Posted to the view's queue so the keyboard request runs after the current layout pass.
        nameEdit.post(new Runnable() {
            @Override
            public void run() {
                InputMethodUtil.showKeyboard(nameEdit);
            }
        });
    }

    /**
     * A name is valid only when it is non-blank, does not start with '.' (checked untrimmed), has
     * an ext set, and no file already exists at folder/name.ext.
     */
    private boolean isValidFileName(String name) {
        if (name == null || name.equals(""))
            return false;

        if (name.trim().length() == 0)
            return false;

        if (name.charAt(0) == '.')
            return false;

        if (fileItem.ext == null || fileItem.ext.length() == 0)
            return false;

        String path = fileItem.getPath() + "/" + name + "." + fileItem.ext;

        // Page-image exports write one file per page, so each page's name is checked instead.
        // Pages 1, 12 and 100 map to "name_0001.png", "name_0012.png" and "name_0100.png". The
        // comparison is case-sensitive, so only lowercase "png" and "jpg" take this path.
        if (fileType == 15 && (TextUtils.equals(fileItem.ext, "png") || TextUtils.equals(fileItem.ext, "jpg"))) {
            int nTotalPages = EvInterface.getInterface().IGetConfig().nTotalPages;
            String subname = null;

            for (int i=0; i<nTotalPages; i++) {
                if (i < 9) {
                    subname = "_000" + String.valueOf(i + 1);
                } else if (i < 99) {
                    subname = "_00" + String.valueOf(i + 1);
                } else if (i < 999) {
                    subname = "_0" + String.valueOf(i + 1);
                }

                String ppsxPath = fileItem.getPath() + "/" + name + subname + "." + fileItem.ext;
                if (new PLFile(ppsxPath).exists()) {
                    return false;
                }
            }

            // With no page file present the name is valid; the plain name.ext file is not checked
            // on this path.
            return true;
        }

        // Valid exactly when nothing exists at the target path.
        return (new PLFile(path).exists()) ? false : true;
    }

    /*
     * Resets the name text color to black when the field is clicked
     */
    View.OnClickListener nameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            EditText nameEdit = (EditText) v;
            nameEdit.setTextColor(Color.BLACK);
        }
    };

    /**
     * Called by an embedded host so setSaveEnabled can reach the dialog's positive button.
     */
    public void setDialog(AlertDialog dialog) {
        saveDialog = dialog;
    }

    /**
     * Must be called before initialize in embedded mode; otherwise initialize returns at once.
     */
    public void setLaunchIntent(Intent i) {
        launchIntent = i;
    }

    /**
     * In standalone mode the action bar's save button is toggled. Otherwise the dialog's positive
     * button is toggled; getButton returns null until the dialog is shown, in which case nothing
     * changes.
     */
    private void setSaveEnabled(boolean bEnable) {
        if (bEnable) {
            if (DisplayUtil.isStandalone(getActivity()))
                actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
            else if (saveDialog != null) {
                if(saveDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
                    saveDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }
        } else {
            if (DisplayUtil.isStandalone(getActivity()))
                actionBar.dispatchCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
            else if (saveDialog != null) {
                if(saveDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
                    saveDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }
    }

    /**
     * Runs for the action bar command and sends the export target back to the caller.
     */
    @Override
    public void onActionSelected(int nCmd) {


        // The button text supplies the dot and the extension: folder "/sdcard/Docs", name "report"
        // and ".pdf" give "/sdcard/Docs/report.pdf". The name is used untrimmed.
        String filePath = fileItem.getPath() + "/" + nameEdit.getText().toString() + extensionButton.getText();
        if( extensionButton.getText().toString().contains("ppsx") ) {
            filePath = fileItem.getPath() + "/" + nameEdit.getText().toString() + extensionButton.getText();
        } else if( extensionButton.getText().toString().contains("pps") ) {
            filePath = fileItem.getPath() + "/" + nameEdit.getText().toString() + extensionButton.getText();
        }

        // Image formats on a document with more than one page ask for a range first; a single page
        // goes straight to range type 1.
        if( extensionButton.getText().toString().contains("jpg") || extensionButton.getText().toString().contains("png") ){
            if(isValidFileName(nameEdit.getText().toString())) {
                int pageCount = EvInterface.getInterface().IGetConfig().nTotalPages;

                if( pageCount > 1 ) {
                    DialogFactory.create(DialogViewType.EXPORT_RANGE, fileType, exportResultListener)
                            .show(getFragmentManager(), DialogViewType.EXPORT_RANGE.getString());
                } else {
                    exportResultListener.onRangeSelected(1);
                }
            } else {
                // 저장 불가 메시지
                ToastHelper.ToastUtil.showAt(getActivity(), FileErrorMessage.getErrorMessage(getActivity(), -3), Toast.LENGTH_SHORT, Gravity.CENTER_VERTICAL, 0, 0);
            }
        } else {
            // When a string filter is configured and accepts the path, the result is sent only
            // after the user confirms in SavePathConfirm.
            if( B2BConfig.hasStringFilter() && SdkSession.getInstance().getConfig().stringFilter.accept(filePath)) {
                SavePathConfirm.show(getActivity(), filePath, new Runnable() {

                    @Override
                    public void run() {
                        // Detached so that later text changes no longer toggle the save control
                        // after the result is sent.
                        nameEdit.removeTextChangedListener(nameWatcher);
                        // Rebuilt from the current view text at confirmation time instead of
                        // reusing the path computed before the dialog.
                        String filePath = fileItem.getPath() + "/" + nameEdit.getText().toString() + extensionButton.getText();
                        Intent intent = new Intent();
                        intent.putExtra("key_new_file", filePath);
                        intent.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
                        if (saveToEmail) intent.putExtra("PDFSaveToEmail", true);

                        if (DisplayUtil.isStandalone(getActivity()))
                            getActivity().setResult(Activity.RESULT_OK, intent);
                        else {
                            FragmentManager fm = getActivity().getFragmentManager();
                            DocumentFragment fragment = (DocumentFragment) fm.findFragmentById(IdRes.fragment);
                            // Without a DocumentFragment under IdRes.fragment, the host is cast to
                            // BitmapActivity and receives the result through onDialogResult.
                            if(fragment != null)
                                fragment.onActivityResult(29, Activity.RESULT_OK, intent);
                            else ((BitmapActivity)getActivity()).onDialogResult(29, Activity.RESULT_OK, intent);
                        }

                        InputMethodUtil.hideKeyboard(getActivity(), nameEdit.getWindowToken());
                        if(DisplayUtil.isStandalone(getActivity()))
                            getActivity().finish();
                    }
                });
            } else {
                if(isValidFileName(nameEdit.getText().toString())) {
                    nameEdit.removeTextChangedListener(nameWatcher);

                    Intent intent = new Intent();
                    intent.putExtra("key_new_file", filePath);
                    intent.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
                    if (saveToEmail) intent.putExtra("PDFSaveToEmail", true);

                    if (DisplayUtil.isStandalone(getActivity()))
                        getActivity().setResult(Activity.RESULT_OK, intent);
                    else {
                        // In embedded mode the result is delivered 100 ms later, rebuilt from the
                        // view text at that time and sent through hostActivity.
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                Intent intent = new Intent();
                                intent.putExtra("key_new_file", fileItem.getPath() + "/" + nameEdit.getText().toString() + extensionButton.getText());
                                intent.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
                                if (saveToEmail) intent.putExtra("PDFSaveToEmail", true);
                                DocumentFragment fragment = null;
                                // Depending on the feature flag, the target fragment is found
                                // either by id or through
                                // BaseDocumentActivity.getDocumentFragment.
                                if(FileUtils.FeatureFlags.isCompanyEnabled())
                                    fragment = (DocumentFragment) hostActivity.getFragmentManager().findFragmentById(IdRes.fragment);
                                else
                                    fragment = ((BaseDocumentActivity)hostActivity).getDocumentFragment();

                                if(fragment != null)
                                    fragment.onActivityResult(29, Activity.RESULT_OK, intent);
                                else ((BitmapActivity)getActivity()).onDialogResult(29, Activity.RESULT_OK, intent);
                            }
                        }, 100);
                    }

                    // Runs right away in both modes, before the delayed delivery in embedded mode.
                    InputMethodUtil.hideKeyboard(getActivity(), nameEdit.getWindowToken());
                    if(DisplayUtil.isStandalone(getActivity()))
                        getActivity().finish();
                } else {
                    ToastHelper.ToastUtil.showAt(getActivity(), FileErrorMessage.getErrorMessage(getActivity(), -3), Toast.LENGTH_SHORT, Gravity.CENTER_VERTICAL, 0, 0);
                }
            }
        }
    }

    /**
     * Receives the range from the export-range dialog, or type 1 directly for single-page
     * documents, and sends the image export result.
     */
    ExportRangeDialog.OnExportRangeListener exportResultListener = new ExportRangeDialog.OnExportRangeListener() {

        @Override
        public void onRangeSelected(int selectedRangeType) {
            String filePath = fileItem.getPath() + "/" + nameEdit.getText().toString() + extensionButton.getText();

            Intent intent = new Intent();

            // Type 1 sends only the pen-drawing flag, and type 2 also sets
            // "key_export_current_page"; any other value sends neither extra, only the file path.
            switch(selectedRangeType){
            case 1:
                intent.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
                break;
            case 2:
                intent.putExtra("key_save_include_pendraw", pendrawCheckBox.isChecked());
                intent.putExtra("key_export_current_page", true);
                break;
            }

            nameEdit.removeTextChangedListener(nameWatcher);
            intent.putExtra("key_new_file", filePath);


            // Uses hostActivity instead of getActivity, the activity captured in
            // onActivityCreated, because this listener may run from the range dialog's callback.
            if (DisplayUtil.isStandalone(hostActivity)) {
                hostActivity.setResult(Activity.RESULT_OK, intent);
            } else {

                FragmentManager fm = hostActivity.getFragmentManager();
                DocumentFragment fragment = (DocumentFragment) fm.findFragmentById(IdRes.fragment);
                if(fragment != null)
                    fragment.onActivityResult(29, Activity.RESULT_OK, intent);
                else ((BitmapActivity)hostActivity).onDialogResult(29, Activity.RESULT_OK, intent);
            }
            InputMethodUtil.hideKeyboard(hostActivity, nameEdit.getWindowToken());
            if(DisplayUtil.isStandalone(hostActivity))
                hostActivity.finish();
        }
    };
}
