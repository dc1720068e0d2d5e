/*
 * Lets the user choose a name and a folder for saving a document as a new file, shown either as
 * its own activity or inside a dialog. initFromIntent reads the request from the activity's intent
 * in activity mode, or from setIntent in dialog mode. It derives the extension label, the starting
 * folder and the base name, then wires the name field, the folder picker and the save button.
 * FileNameWatcher and isValidName keep saving enabled only for a non-blank name whose file does
 * not yet exist. onActivityResult takes the folder picked in the file browser. onActionSelected
 * builds the full path and returns it under "key_new_file" to the activity, a listener or the
 * DocumentFragment.
 */
package com.privenex.document.function.save;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppPaths;
import app.config.Defaults;
import app.log.BitmapActivity;
import app.util.ClassLoaderUtil;
import app.util.DisplayUtil;
import app.util.FileUtil;

import com.privenex.base.file.FileErrorMessage;
import com.privenex.base.file.FileListItem;
import com.privenex.base.file.FileNameInputFilter;
import com.privenex.common.PathIcon;
import com.privenex.common.StoragePaths;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.BaseDialogFragment;
import com.privenex.common.settings.AppPreferences;
import static com.privenex.common.toast.ToastHelper.ToastUtil;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.document.extension.actionbar.CommandActionBar;
import com.privenex.document.word.BaseDocumentActivity;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.SavePathConfirm;
import com.privenex.porting.TrackedFragment;
import com.privenex.sdk.SdkSession;

public class SaveAsViewFragment extends TrackedFragment implements CommandActionBar.ActionListener
{
    /**
     * Defaults to 1, but initFromIntent overwrites it with the intent value (-1 when absent), and
     * a folder picked in the browser replaces it again.
     */
    protected            int                    syncServiceType             = 1;
    protected            String                 syncFilePath;
    protected            String                 syncStorageId;
    protected            String                 syncTargetId;

    protected ImageView locationIcon;

    private int pathMode;
    private int contentFlags;
    private int requestCode;
    private String savePath;
    private EditText fileNameEdit;

    // Action
    private Intent intent = null;
    protected FileNameWatcher textWatcher = null;

    // UI
    protected TextView formatText = null;
    private FileNameInputFilter nameFilter = null;
    private TextView errorText = null;
    private AlertDialog dialog = null;
    private LinearLayout attentionLayout = null;
    private int intCmd = -1;

    protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
    /**
     * Static, so it is shared by every instance. onCreateView detaches it from its old parent
     * before inflating anew, and onDestroy clears it.
     */
    private static View cachedView = null;

    protected FileListItem fileItem;

    /**
     * While true and a custom folder label is configured, the configured defaultFolder replaces
     * fileItem's folder in validation, in the folder text and in the returned path. Picking a
     * folder sets it false.
     */
    private boolean useDefaultFolder = true;
    protected TextView folderText;
    protected BaseDialogFragment.ActivityResultListener listener = null;

    protected ActionBarManager actionBar;

    public int getRequestCode() {
        return requestCode;
    }
    /**
     * Re-checks the name on every edit and drives the save button and the attention layout through
     * setSaveEnabled.
     */
    private class FileNameWatcher implements TextWatcher
    {
        public FileNameWatcher(Button saveBtn)
        {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // A leading dot is checked after trimming, so " .abc" is rejected. That branch returns
            // before touching attentionLayout, so the layout keeps whatever state it had.
            String title = s.toString().trim();
            int nameLen = title.trim().length();

            fileNameEdit.setTextColor(Color.BLACK);
            if (nameLen == 0)
            {
                attentionLayout.setVisibility( View.GONE );
                setSaveEnabled( false );
            }
            else
            {
                if ( title.charAt(0) == '.' )
                {
                    ToastUtil.showResource( getActivity(), StringRes.base_err_invalid_file_name );
                    setSaveEnabled( false );
                    return;
                }
                attentionLayout.setVisibility( View.GONE );
                if( !isValidName( title ) )
                {
                    attentionLayout.setVisibility( View.VISIBLE );
                    setSaveEnabled( false );
                }
                else
                {
                    setSaveEnabled( true );
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after){}

        /**
         * This runs after onTextChanged and can only disable saving. For a name of only spaces,
         * onTextChanged sees length 0 and hides the attention layout; here the raw length is
         * non-zero, isValidName fails on the blank trim, and the layout is shown again.
         */
        public void afterTextChanged(Editable s)
        {
            if (s.length() == 0)
            {
                attentionLayout.setVisibility( View.GONE );
                setSaveEnabled( false );
            }
            else
            {
                String strName = s.toString().trim();
                if( !isValidName( strName ) )
                {
                    attentionLayout.setVisibility( View.VISIBLE );
                    setSaveEnabled( false );
                }
            }
        }
    }

    /**
     * Only activity mode initializes here. In dialog mode initFromIntent is called by the host,
     * after setIntent, because without an intent it returns early.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        formatText = (TextView) getView().findViewById( IdRes.saveas_editformat );
        locationIcon = (ImageView) getView().findViewById( IdRes.save_location_icon );
        errorText = (TextView) getView().findViewById( IdRes.save_error );
        attentionLayout = (LinearLayout) getView().findViewById( IdRes.save_attention_layout );
        fileNameEdit = (EditText) getView().findViewById( IdRes.saveas_editname );
        folderText = (TextView) getView().findViewById(IdRes.saveas_folder);

        if ( DisplayUtil.isActivityMode(getActivity()) ) {
            initFromIntent();
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if ( resultCode != Activity.RESULT_OK )
            return;

        // Request 50 is the folder browser started from the folder row's click handler.
        if ( requestCode == 50 )
        {
            if ( data == null )
                return;
            fileItem.path = data.getExtras().getString( "key_current_folder" );
            syncServiceType = data.getExtras().getInt( "key_storage_type" );
            // From now on the picked folder wins over the configured defaultFolder in validation,
            // display and the result.
            useDefaultFolder = false;

            updateFolderText();

            locationIcon.setImageResource(PathIcon.getPathIcon( fileItem.path ));

            // The same name may already exist in the new folder, so validity is recomputed here.
            String fileName = fileNameEdit.getText().toString();
            if(isValidName( fileName ))
            {
                setSaveEnabled( true );
                attentionLayout.setVisibility( View.GONE );
            }
            else
            {
                setSaveEnabled(false);

                // A blank name disables saving without showing the attention layout.
                if(fileName != null && fileName.trim().length() > 0)
                {
                    attentionLayout.setVisibility( View.VISIBLE );
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if ( cachedView != null ) {
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            if ( parent != null ) {
                parent.removeView( cachedView );
            }
        }

        // If inflation throws InflateException, the previous cached view, now detached, is
        // returned, or null when there was none.
        try {
            cachedView = inflater.inflate( LayoutRes.fm_saveas_dialog, container, false );
        } catch (InflateException e) {

        }

        return cachedView;
    }

    /**
     * Clearing the static cache lets the next instance inflate fresh instead of reusing this view.
     */
    @Override
    public void onDestroy() {
        cachedView = null;
        if ( errorText != null ) {
            DisplayUtil.releaseView( errorText.getRootView() );
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shown as the folder text when the path relative to the storage root is empty.
     */
    private String getRootPath()
    {
        return "/";
    }

    /**
     * Null or blank names fail. Otherwise the name is valid only when folder + "/" + name + "." +
     * fileItem.ext does not exist. For example, folder "/sdcard/Docs", name "report" and ext
     * "docx" check "/sdcard/Docs/report.docx".
     */
    private boolean isValidName(String name)
    {
        if ( name == null || name.equals( "" ) || name.trim().length() == 0 ) {
            return false;
        }

        boolean rtn = true;
        PLFile file;
        // The configured defaultFolder is used only while a custom folder label exists and no
        // folder has been picked.
        if ( B2BConfig.getCustomFolderLabel() != null && useDefaultFolder ) {
            file = new PLFile( SdkSession.getInstance().getConfig().userConfig.defaultFolder + "/" + name + "." + fileItem.ext );
        } else {
            file = new PLFile( fileItem.getPath() + "/" + name + "." + fileItem.ext );
        }

        if ( file.exists() ) {
            rtn = false;
        }

        return rtn;
    }

    public void setDialog( AlertDialog dialog ) {
        this.dialog = dialog;
    }

    public void setListener( BaseDialogFragment.ActivityResultListener listener ) {
        this.listener = listener;
    }

    public void setRequestCode( int requestCode ) {
        this.requestCode = requestCode;
    }

    public void setIntent( Intent intent )
    {
        this.intent = intent;
    }

    /**
     * Works only when a view has focus; getActivity() must be non-null, so this is called while
     * the fragment is attached.
     */
    private void hideKeyboard()
    {
        if ( getActivity().getWindow().getCurrentFocus() != null )
        {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService( Context.INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow( getActivity().getWindow().getCurrentFocus().getWindowToken(), 0 );
        }
    }

    /**
     * Shows the folder relative to its storage root. On Blackberry the root is documentsPublicDir.
     * Elsewhere it is external storage, or else the first SD card path that prefixes
     * fileItem.path. For example, root "/storage/emulated/0" and path
     * "/storage/emulated/0/Documents" show "/Documents". A path equal to the root shows "/", and a
     * path shorter than the root is shown unchanged.
     */
    private void updateFolderText() {
        String path;
        String rootPath;
        if ( B2BConfig.isBlackberryFamily() ) {
            rootPath = AppPaths.Folders.documentsPublicDir;
        } else {
            rootPath = Environment.getExternalStorageDirectory().toString();
            if ( !fileItem.path.startsWith( rootPath ) ) {
                rootPath = "";
                // If no SD card path is a prefix either, rootPath stays "" and the full path is
                // shown.
                for ( int i=0; i<StoragePaths.getCount(); ++i ) {
                    String sdPath = StoragePaths.getSdCardPath(i);
                    if ( fileItem.path.startsWith( sdPath ) ) {
                        rootPath = sdPath;
                        break;
                    }
                }
            }
        }

        final int rootPathLen = rootPath.length();
        path = fileItem.path.length() < rootPathLen ? fileItem.path : fileItem.path.substring( rootPathLen );
        if(path.isEmpty())
            path = getRootPath();

        // With a custom folder label and the default folder in use, the configured defaultFolder
        // is shown as given, not relative to a root.
        if ( B2BConfig.getCustomFolderLabel() != null && useDefaultFolder ) {
            folderText.setText( SdkSession.getInstance().getConfig().userConfig.defaultFolder );
        } else {
            folderText.setText( path );
        }
    }

    /**
     * In activity mode the action bar carries the save button, so actionBar must already exist;
     * initFromIntent creates it before any call to this method. In dialog mode the null checks
     * skip the change when no dialog is set or it has no positive button.
     */
    private void setSaveEnabled( boolean bEnable ) {
        if ( bEnable ) {
            if ( DisplayUtil.isActivityMode(getActivity()) ) {
                actionBar.sendCommand( ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE );
            }
            else
            {
                if(this.dialog != null && this.dialog.getButton( AlertDialog.BUTTON_POSITIVE ) != null)
                    this.dialog.getButton( AlertDialog.BUTTON_POSITIVE ).setEnabled( true );
            }
        } else {
            if ( DisplayUtil.isActivityMode(getActivity()) ) {
                actionBar.sendCommand( ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE );
            }
            else
            {
                if(this.dialog != null && this.dialog.getButton( AlertDialog.BUTTON_POSITIVE ) != null)
                    this.dialog.getButton( AlertDialog.BUTTON_POSITIVE ).setEnabled( false );
            }
        }
    }

    public void initFromIntent()
    {
        ActionBarDefine.ActionBarType type = ActionBarDefine.ActionBarType.SAVE;

        // Activity mode reads the launching intent; dialog mode uses the one given through
        // setIntent.
        Intent detailIntent = null;
        if ( DisplayUtil.isActivityMode(getActivity()) ) {
            detailIntent = getActivity().getIntent();
        }
        else
        {
            detailIntent = this.intent;
        }

        if ( detailIntent == null )
            return;

        // Save-menu values 0 and 1, and an absent extra, give a SAVE_AS action bar; any other
        // value keeps SAVE.
        int saveType = detailIntent.getIntExtra( "key_save_menu", 0 );
        if (saveType == 0 || saveType == 1) {
            type = ActionBarDefine.ActionBarType.SAVE_AS;
        }

        syncServiceType = detailIntent.getIntExtra("key_sync_service_type", -1);
        syncFilePath = detailIntent.getStringExtra("key_sync_file_path");
        syncStorageId = detailIntent.getStringExtra("key_sync_storage_id");
        syncTargetId = detailIntent.getStringExtra("key_sync_target_id");

        this.intCmd = detailIntent.getIntExtra( "INTCMD", -1 );

        // This int selects both the style type and the extension label below.
        int ext = detailIntent.getIntExtra( "key_filename", 0 );

        if ( DisplayUtil.isActivityMode(getActivity()) ) {
            styleType = GUIStyleInfo.resolveStyleType( ext );

            actionBar = new ActionBarManager( getActivity(), this, type, styleType );
            actionBar.show();
        }

        fileItem = new FileListItem();
        fileItem.type = 1;
        attentionLayout.setVisibility( View.GONE );

        // Each format has a code; several formats have two codes, for example 2 and 8 both show
        // ".docx". A code not listed here, such as 0 or 20 to 28, leaves the label as inflated.
        switch (ext)
        {
            case 1:
            case 7:
            {
                formatText.setText( ".doc" );
            }break;

            case 2:
            case 8:
            {
                formatText.setText( ".docx" );
            }break;

            case 3:
            case 9:
            {
                formatText.setText( ".xls" );
            }break;

            case 4:
            case 10:
            {
                formatText.setText( ".xlsx" );
            }break;

            case 5:
            case 11:
            {
                formatText.setText( ".ppt" );
            }break;

            case 6:
            case 12:
            {
                formatText.setText( ".pptx" );
            }break;

            case 13:
            {
                formatText.setText( ".pps" );
            }break;

            case 14:
            {
                formatText.setText( ".ppsx" );
            }break;

            case 15:
            {
                formatText.setText( ".pdf" );
            }break;

            case 16:
            {
                formatText.setText( ".hwp" );
            }break;

            case 17:
            {
                formatText.setText( ".csv" );
            }break;

            case 18:
            {
                formatText.setText( ".rtf" );
            }break;

            case 19:
            {
                formatText.setText( ".txt" );
            }break;
            case 29:
            {
                formatText.setText( ".odt" );
            }break;
            case 30:
            {
                formatText.setText( ".xlsm" );
            }break;
            case 31:
            {
                formatText.setText( ".pptm" );
            }break;
            case 32:
            {
                formatText.setText( ".docm" );
            }break;
        }

        int mode = detailIntent.getIntExtra( "key_content_mode", 0 );
        // The mode packs two values: the quotient by 0x10000 and the remainder. For example,
        // 0x10005 gives pathMode 1 and contentFlags 5.
        pathMode = mode / 0x10000;
        contentFlags = mode % 0x10000;

        // set path & filename info txt
        String currentFile = detailIntent.getStringExtra( "key_current_file" );

        // When a current file is given, its folder becomes the start folder and its last segment
        // becomes the name.
        if ( currentFile != null )
        {
            // 파일
            int lastPathIndex = currentFile.lastIndexOf( '/' );
            if ( lastPathIndex >= 0 )
            {
                fileItem.path = currentFile.substring( 0, lastPathIndex );
                currentFile = currentFile.substring( lastPathIndex + 1 );

                {
                    // The cut applies to the name with its extension, before the extension is
                    // removed further down.
                    int limitlen = currentFile.length();
                    if(limitlen > 0)
                    {
                        if(limitlen > Defaults.defaultTimeout)
                        {
                            currentFile = currentFile.substring(0, Defaults.defaultTimeout);
                        }
                    }
                }

                // Paths under app data folders are replaced by documentsPublicDir or the external
                // storage root. The checks that follow run in order and later ones win: first the
                // hasInitialSavePath path, then documentsPublicDir on Blackberry, or stored preference 15 for
                // JISU.
                if ( fileItem.path.contains("data/com.") || fileItem.path.contains( AppPaths.Folders.appDataRoot ) ) {
                    if ( B2BConfig.isBlackberryFamily() ) {
                        fileItem.path = AppPaths.Folders.documentsPublicDir;
                    } else {
                        fileItem.path = Environment.getExternalStorageDirectory().toString();
                    }
                }

                if ( B2BConfig.hasInitialSavePath() ) {
                    fileItem.path = SdkSession.getInstance().getConfig().userConfig.initialSavePath;
                }

                // Blackberry 처리
                if ( B2BConfig.isBlackberryFamily() && !fileItem.path.startsWith( AppPaths.Folders.documentsPublicDir ) ) {
                    fileItem.path = AppPaths.Folders.documentsPublicDir;
                }
                else if ( B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU && !SdkSession.getInstance().getConfig().userConfig.useDocumentFolder ) {
                    // Preference 15 falls back to the external storage root when it has not been
                    // stored.
                    fileItem.path = AppPreferences.getInstance().getString( getActivity(), 15, Environment.getExternalStorageDirectory().toString() );
                }
            }
            else
            {
                // With no '/', the whole string stays as the name and the folder falls back to the
                // platform default.
                if ( B2BConfig.isBlackberryFamily() ) {
                    fileItem.path = AppPaths.Folders.documentsPublicDir;
                } else {
                    fileItem.path = Environment.getExternalStorageDirectory().toString();
                }
            }
        }
        else
        {
            if ( B2BConfig.isBlackberryFamily() ) {
                fileItem.path = AppPaths.Folders.documentsPublicDir;
            } else {
                fileItem.path = Environment.getExternalStorageDirectory().toString();
            }
        }

        // Only the last dot is removed, so "report.v2.docx" becomes "report.v2". With no current
        // file the name stays null.
        if ( currentFile != null )
        {
            int lastExtIndex = currentFile.lastIndexOf( '.' );
            if ( lastExtIndex >= 0 )
            {
                // 확장자 없애야 할 때
                fileItem.name = currentFile.substring( 0, lastExtIndex );	// .을 포함하지 않습니다.
            }
            else
            {
                // 확장자 없이 파일명만 있습니다.
                fileItem.name = currentFile;
            }
        }
        else
        {
            fileItem.name = currentFile;
        }

        // The saved extension comes from contentFlags, not from the label set above. A null
        // extension ends the screen as cancelled.
        fileItem.ext =  FileUtil.getExtension( contentFlags, false );

        if( fileItem.ext == null )
        {
            getActivity().setResult(Activity.RESULT_CANCELED);
            if ( DisplayUtil.isActivityMode(getActivity()) ) {
                getActivity().setResult( Activity.RESULT_CANCELED );
                getActivity().finish();
                return;
            }
            else
            {
                // In dialog mode the cancel is reported directly to the DocumentFragment at
                // IdRes.fragment, under this fragment's request code.
                DocumentFragment fragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
                if ( fragment != null ) {
                    fragment.onActivityResult(getRequestCode(), Activity.RESULT_CANCELED, null);
                }
                return;
            }
        }

        // Pathmode 1 passes fileItem's absolute path to the browser, 0 passes its folder, and any
        // other value cancels the same way as a missing extension.
        if ( pathMode == 1 )
        {
            savePath = fileItem.getAbsolutePath();
        }
        else if( pathMode == 0 )
        {
            savePath = fileItem.getPath();
        }
        else
        {
            if ( DisplayUtil.isActivityMode(getActivity()) ) {
                getActivity().setResult( Activity.RESULT_CANCELED );
                getActivity().finish();
                return;
            }
            else
            {
                DocumentFragment fragment = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
                if (fragment != null) {
                    fragment.onActivityResult(getRequestCode(), Activity.RESULT_CANCELED, null);
                }
                return;
            }
        }

        // Filters are cleared first because TextView.setText runs input filters, which could alter
        // the initial name. The name filter is installed after the text is set.
        fileNameEdit.setFilters( new InputFilter[0] );
        fileNameEdit.setText( fileItem.name );
        fileNameEdit.setHighlightColor( getResources().getColor(ColorRes.cm_edit_text_highlight) );
        fileNameEdit.setNextFocusUpId( IdRes.common_actionbar_image_button );
        // The whole name is selected, so typing replaces it.
        fileNameEdit.setSelection(0, fileNameEdit.getText().length());
        fileNameEdit.requestFocus();

        nameFilter = new FileNameInputFilter( getActivity() );
        fileNameEdit.setFilters( nameFilter.getFilters() );
        // The full path is shown briefly; updateFolderText at the end replaces it with the
        // root-relative form.
        folderText.setText(fileItem.path);
        locationIcon.setImageResource( PathIcon.getPathIcon( fileItem.path ) );

        LinearLayout pathSelect = (LinearLayout) getView().findViewById( IdRes.saveas_btn );
        // Opens the file browser for a folder; its reply comes back with request code 50 to
        // onActivityResult.
        pathSelect.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Class<?> targetActivity = null;
                if(B2BConfig.useDefaultFlag)
                    targetActivity = ClassLoaderUtil.forName("com.privenex.filemanager.FileListActivity");
                else
                    targetActivity = ClassLoaderUtil.forName("com.privenex.filemanager.FmFileSelectActivity");

                Intent browserEW = new Intent(getActivity(), targetActivity);
                browserEW.putExtra( "key_current_file", savePath );
                browserEW.putExtra( "key_service_type", syncServiceType );

                browserEW.putExtra( "key_interanl_mode", 13 );

                if (syncServiceType == -1) {
                    browserEW.putExtra( "key_storage_type", 1 );
                    browserEW.putExtra( "key_current_folder", fileItem.path );
                }
                // Storage type 1 and fileItem's folder are sent for every service type. With a
                // custom label and the default folder in use, the folder extra is then overwritten
                // with defaultFolder.
                browserEW.putExtra( "key_storage_type", 1 );
                browserEW.putExtra( "key_current_folder", fileItem.path );
                if ( B2BConfig.getCustomFolderLabel() != null && useDefaultFolder ) {
                    browserEW.putExtra( "key_current_folder", SdkSession.getInstance().getConfig().userConfig.defaultFolder );
                }
                browserEW.putExtra( "INTCMD", intCmd );

                startActivityForResult( browserEW, 50 );
            }
        });

        // Without local storage the folder row and its location block are hidden, so the start
        // folder cannot be changed.
        if ( !B2BConfig.isLocalStorageAllowed() ) {
            pathSelect.setVisibility(View.GONE);
            getView().findViewById( IdRes.saveas_location ).setVisibility(View.GONE);
        }

        Button saveBtn = (Button) getView().findViewById( IdRes.common_actionbar_text_button );
        textWatcher = new FileNameWatcher( saveBtn );
        // The watcher is added after the initial setText, so it does not fire for the starting
        // name; the explicit check below covers that case.
        fileNameEdit.addTextChangedListener( textWatcher );

        // A starting name that already exists in the folder shows the attention layout and
        // disables saving at once.
        if(isValidName( fileNameEdit.getText().toString() ))
        {
            setSaveEnabled(true);
        }
        else
        {
            attentionLayout.setVisibility(View.VISIBLE);
            setSaveEnabled(false);
        }

        // Re-running initialization returns to the default folder even after an earlier pick.
        useDefaultFolder = true;
        updateFolderText();

        applyStyle();
    }

    /**
     * The position argument is not read. The path is folder + "/" + trimmed name + label, so
     * folder "/sdcard/Docs", name " memo " and label ".docx" give "/sdcard/Docs/memo.docx".
     */
    @Override
    public void onActionSelected(int position)
    {
        EditText rename = (EditText)getView().findViewById( IdRes.saveas_editname );
        String name = rename.getText().toString().trim();
        String targetFolder = ( B2BConfig.getCustomFolderLabel() != null && useDefaultFolder ) ? SdkSession.getInstance().getConfig().userConfig.defaultFolder : fileItem.getPath();
        String newFileName = targetFolder + "/" + name + formatText.getText();

        // When the host's stringFilter accepts the path, the result is delivered only
        // from the prompt's callback. The return skips the existence check below.
        if( B2BConfig.hasStringFilter() && (SdkSession.getInstance().getConfig().stringFilter.accept( newFileName )) )
        {
            // the result is delivered from the prompt's callback
            SavePathConfirm.show(getActivity(), newFileName, new Runnable() {
                @Override
                public void run() {
                    // The watcher is detached before the result is delivered, so later text
                    // changes do not toggle the save button.
                    final EditText rename = (EditText)getView().findViewById( IdRes.saveas_editname );
                    rename.removeTextChangedListener(textWatcher);
                    // main에 저장에 선택한 파일 정보를 넘김
                    Intent result = new Intent();
                    result.putExtra( "key_new_file", newFileName );

                    if ( DisplayUtil.isActivityMode(getActivity()) ) {
                        getActivity().setResult( Activity.RESULT_OK, result );
                        getActivity().finish();
                    }
                    else
                    {
                        if (fileItem != null && fileItem.ext.equalsIgnoreCase("txt")){
                            if (listener != null) {
                                listener.onResult( getRequestCode(), Activity.RESULT_OK, result );
                            } else {
                                ((BitmapActivity)getActivity()).onDialogResult(getRequestCode(), Activity.RESULT_OK, result);
                            }
                        } else {
                            // The document fragment comes from a BaseDocumentActivity when the
                            // host is one, otherwise from the fragment tagged "office".
                            DocumentFragment fragment;
                            if(getActivity() instanceof BaseDocumentActivity)
                                fragment = ((BaseDocumentActivity)getActivity()).getDocumentFragment();
                            else
                                fragment=(DocumentFragment) getActivity().getFragmentManager().findFragmentByTag("office");
                            if (fragment != null) {
                                fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, result);
                            } else {
                                ((BitmapActivity)getActivity()).onDialogResult(getRequestCode(), Activity.RESULT_OK, result);
                            }
                        }
                    }
                }
            });
            return;
        }

        // The trimmed name is checked again, because the file may have been created since the last
        // edit.
        if ( isValidName( name ) )
        {
            final EditText editor = (EditText)getView().findViewById( IdRes.saveas_editname );
            editor.removeTextChangedListener(textWatcher);
            // main에 저장에 선택한 파일 정보를 넘김
            Intent result = new Intent();
            result.putExtra( "key_new_file", newFileName );



            if ( DisplayUtil.isActivityMode(getActivity()) ) {
                getActivity().setResult( Activity.RESULT_OK, result );
                getActivity().finish();
            }
            else
            {
                // In dialog mode, txt files go to the listener and others go to the
                // DocumentFragment. Both fall back to BitmapActivity.onDialogResult, so the
                // host activity must be that type or the cast throws ClassCastException.
                if (fileItem != null && fileItem.ext.equalsIgnoreCase("txt")){
                    if (listener != null) {
                        listener.onResult( getRequestCode(), Activity.RESULT_OK, result );
                    } else {
                        ((BitmapActivity)getActivity()).onDialogResult(getRequestCode(), Activity.RESULT_OK, result);
                    }

                } else {
                    DocumentFragment fragment;
                    if(getActivity() instanceof BaseDocumentActivity)
                        fragment = ((BaseDocumentActivity)getActivity()).getDocumentFragment();
                    else
                        fragment=(DocumentFragment) getActivity().getFragmentManager().findFragmentByTag("office");

                    if (fragment != null) {
                        fragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, result);
                    } else {
                        ((BitmapActivity)getActivity()).onDialogResult(getRequestCode(), Activity.RESULT_OK, result);
                    }
                }
            }
        }
        else
        {
            // A blank name or an existing file shows the FileErrorMessage text for code -3 instead
            // of saving.
            ToastUtil.showAt( getActivity(), FileErrorMessage.getErrorMessage(getActivity(), -3), 0, 16, 0, 0 );
        }
    }

    /**
     * Applies the style chosen in initFromIntent to the name field and the folder row. The name
     * field gets the same padding on the left and right and none on top or bottom.
     */
    protected void applyStyle() {

        int TextFieldStyle = GUIStyleInfo.getTextFieldSelector(styleType);
        fileNameEdit.setBackgroundResource( TextFieldStyle);
        fileNameEdit.setPadding(getResources().getDimensionPixelSize( DimenIds.common_text_left_padding),0,getResources().getDimensionPixelSize( DimenIds.common_text_left_padding),0);


        LinearLayout lineraliyt = (LinearLayout) getView().findViewById(IdRes.saveas_btn);
        lineraliyt.setBackgroundResource(GUIStyleInfo.getMoreButtonSelector(styleType));

    }
}
