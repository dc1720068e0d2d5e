/*
 * Shows a dialog fragment that lists subdirectories so the user can pick a destination folder,
 * create new folders in it, and report the choice to a FolderSelectListener. Fragment arguments
 * give the start path and the save and move flags. onActivityCreated looks up the views, builds a
 * FolderAdapter over the shared items list and lists the start folder. Clicking an item resolves a
 * target path and calls navigateTo, which clears items and calls listFolders to refill them from
 * disk. A '..' entry is put first unless the folder is a storage root. The confirm buttons report
 * the dialog's currentPath, but listFolders reads the adapter's own current path, so both must be
 * set before a folder is relisted.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.sdk.SdkSession;
import com.privenex.sdk.ThemeHelper;

import java.io.File;
import app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectFolderDialog extends DialogFragment implements android.widget.AdapterView.OnItemClickListener,
        DialogInterface.OnClickListener, View.OnClickListener
{
    /**
     * Callbacks to the host. onConfirm receives the folder currently listed, onCancel comes from
     * the footer cancel button, and onDismiss is sent from onDestroy whenever a listener is set.
     */
    public interface FolderSelectListener
    {
        public void onConfirm(String selectedPath);
        public void onCancel();
        public void onDismiss();
    }

    protected TextView storageText;
    protected TextView defaultFolderText;

    protected ListView folderList;
    protected ImageButton newFolderButton;
    protected ImageButton selectButton;

    /**
     * Backing list shared with mAdapter, which holds the same reference. It is cleared and
     * refilled in place, so the adapter sees each relisting without a new adapter being built.
     */
    protected List<FileEntry> items;

    /**
     * Read from the "checkmove" argument. When saveMode is off, it makes the title-bar select
     * button show the move icon.
     */
    protected boolean checkMove = false;

    protected FolderSelectListener mListener;
    protected FolderAdapter mAdapter;
    protected View rootView;
    protected Activity m_Activity;

    /**
     * A single reused Toast, so that a new message replaces the text of the one on screen instead
     * of queueing behind it.
     */
    Toast toast = null;

    private Button cancelButton = null;
    private Button confirmButton = null;

    /**
     * Path of the folder last passed to listFolders. Both confirm buttons report this value, and
     * new folders are created under it.
     */
    private String currentPath = null;

    /**
     * Read from the "save" argument, which newInstance always sets to true. It selects the done
     * icon for the title-bar select button.
     */
    private boolean saveMode = false;

    static {
        new SparseIntArray();
    }

    /**
     * Runs only in full-screen mode, in place of the footer buttons. It needs rootView,
     * newFolderButton and storageText, which onActivityCreated sets up first.
     */
    private void setupTitleBar()
    {
        // The title bar matches the action bar height, or 48dp when there is none (for example
        // 96px at density 2).
        int height = 0;
        if (getActivity().getActionBar() == null) {
            height = DisplayUtil.dipToPixel(getActivity(), 48.0F);
        } else {
            height = getActivity().getActionBar().getHeight();
        }
        LinearLayout.LayoutParams pLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        LinearLayout titleLayout = (LinearLayout) rootView.findViewById(IdRes.title_holder);
        titleLayout.setLayoutParams(pLayout);

        selectButton = (ImageButton) rootView.findViewById(IdRes.select_button);
        selectButton.setOnClickListener(SelectFolderDialog.this);
        // saveMode takes priority, so checkMove affects the icon only when saving is off.
        if(saveMode) {
            selectButton.setBackgroundResource(DrawableRes.actionbar_icon_done_selector);
        } else if(checkMove){
            selectButton.setBackgroundResource(DrawableRes.cm_title_ico_move_selector);
        }

        // Theme colours from the customizing API replace the backgrounds set above.
        // Color.parseColor throws IllegalArgumentException if the helper returns a string it
        // cannot parse.
        if (B2BConfig.hasCustomizingApi() == true) {
            ThemeHelper   helper = ThemeHelper.getInstance();

            newFolderButton.setBackgroundDrawable( helper.createBackgroundSelector(false) );
            selectButton.setBackgroundDrawable( helper.createBackgroundSelector(false) );

            storageText.setTextColor(Color.parseColor( helper.getTitleTextColor() ));
            titleLayout.setBackgroundColor( Color.parseColor( helper.getTitleBackgroundColor() ) );
            if(helper.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE){
                newFolderButton.setImageResource(DrawableRes.actionbar_icon_new_folder_selector_whitetheme);
                selectButton.setImageResource(DrawableRes.cm_title_ico_done_selector_whitetheme);
            }
        }
    }

    /**
     * Used when not full screen. Both buttons route to onClick, which tells them apart by view id.
     */
    private void setupFooterButtons()
    {
        cancelButton = (Button) rootView.findViewById(IdRes.bt_cancel_file_save_select_folder);
        confirmButton = (Button) rootView.findViewById(IdRes.bt_confirm_file_save_select_folder);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public static boolean fileExists(String filePath) {
        return new PLFile(filePath).exists();
    }

    /**
     * Matches only the exact string "/mnt/extSdCard". A trailing slash or a subfolder does not
     * match, and null gives false.
     */
    public static boolean isExtSdCard( String fullPath ) {
        boolean isExtSdCard = false;
        if( fullPath != null )
        {
            if( fullPath.equals( "/mnt/extSdCard" ) )
            {
                isExtSdCard = true;
            }
        }
        return isExtSdCard;
    }

    /**
     * Compares against whatever findUsbStorage finds right now, so this rescans /mnt on every
     * call. A null result from the scan never matches.
     */
    public static boolean isUsbDrive(String path) {
        boolean isUsbDrive = false;
        if( path != null ) {
            if( path.equals(findUsbStorage()) ) {
                isUsbDrive = true;
            }
        }
        return isUsbDrive;
    }

    public static boolean isRootPath(String fullPath)
    {
        if (fullPath == null) {
            return false;
        }
        // Exact string match with UDM.externalStorageDir. A null argument returns false earlier.
        if ( fullPath.equals( UDM.externalStorageDir ) ) {
            return true;
        }
        return false;
    }

    /**
     * A storage root has no '..' entry in listFolders, so the user cannot browse above the
     * internal, extSdCard or USB root.
     */
    public static boolean isStorageRoot(String fullPath) {
        if ( SelectFolderDialog.isRootPath(fullPath) ) {
            return true;
        }
        if ( SelectFolderDialog.isExtSdCard(fullPath) ) {
            return true;
        }
        if ( SelectFolderDialog.isUsbDrive(fullPath) ) {
            return true;
        }
        return false;
    }

    public static boolean isReadable( String filePath )
    {
        return new PLFile( filePath ).canRead();
    }

    /**
     * containsFolder checks the listed entries without regard to case and only shows a message.
     * createFolder then does its own existence check on disk. The folder is relisted afterwards
     * whether or not creation succeeded.
     */
    private void handleNewFolder( String newName )
    {
        if( containsFolder( newName ) )
        {
            showToast( m_Activity.getResources().getString( StringRes.filemanager_file_exist_error_msg ) );
        }
        // createFolder returns 0 only after mkdir succeeds and items has been cleared. The
        // relisting on the next line refills the list.
        if( createFolder(m_Activity, newName) == 0 )
        {
            mAdapter.notifyDataSetChanged();
        }
        listFolders( currentPath );
    }

    /**
     * Sets the start path and save mode. "checkmove" is left unset, so onActivityCreated reads it
     * as false.
     */
    public static SelectFolderDialog newInstance( String path ) {
        SelectFolderDialog fragment = new SelectFolderDialog();
        Bundle args = new Bundle();
        args.putString( "path", path );
        args.putBoolean("save", true);
        fragment.setArguments( args );
        return fragment;
    }

    private void setPathText(String path)
    {
        if( defaultFolderText != null )
        {
            defaultFolderText.setText(path);
            // Paints the path label in a fixed opaque colour on every update.
            defaultFolderText.setTextColor( (Color.argb(0xff, 0x3c, 0x7d, 0xf0)) );
        }
    }

    /**
     * Rebuilds items from the directory at path. It keeps only entries that are directories and
     * whose names do not start with '.', in the order listFiles returns them. If the path does not
     * exist or cannot be listed, items is left empty but currentPath still changes.
     */
    public void listFolders(String path)
    {
        int i, length;
        String name;
        FileEntry item;

        // Creates an adapter over items if none exists yet, so the method can run before
        // onActivityCreated has built one.
        if( mAdapter == null)
            mAdapter = new FolderAdapter(m_Activity, items);

        currentPath = path;
        mAdapter.clearItems();
        PLFile curPath = new PLFile(path);
        if( !curPath.exists() )
            return;
        PLFile[] files = curPath.listFiles();
        if (files == null) {
            return;
        }

        // Starts true so that every non-root folder gets a '..' entry unless the rule below turns
        // it off.
        boolean hasParent = true;
        // .txt 에 한해서만 jisu app 인 경우 최상위 폴더에서 상위 폴더로 이동 막기
        if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU && "txt".equalsIgnoreCase(extension)) {
            // The match ignores case. An empty configured home path never blocks the parent entry.
            String homePath = SdkSession.getInstance().getConfig().userConfig.defaultPath;
            if (!TextUtils.isEmpty(homePath) && homePath.equalsIgnoreCase(mAdapter.getCurrentPath())) {
                hasParent = false;
            }
        }

        // The '..' entry stores the current folder's path, not the parent's. onItemClick strips
        // the last segment when it is clicked.
        if( hasParent && false == isStorageRoot(mAdapter.getCurrentPath()) )
        {
            item = new FileEntry();
            item.path = mAdapter.getCurrentPath();
            item.name = "..";
            item.timestamp = 0L;
            mAdapter.addItem(item);
        }
        for( i = 0, length = files.length; i < length; ++i )
        {
            File file = files[i];
            name = file.getName();
            // Hidden entries whose names start with '.' are skipped. The same rule makes
            // isValidFolderName reject such names for new folders.
            if( name.charAt(0) != '.' )
            {
                if( file.isDirectory())
                {
                    item = new FileEntry();
                    item.path = file.getAbsolutePath();
                    item.timestamp = file.lastModified();
                    item.name = file.getName();
                    mAdapter.addItem(item);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Used after an item click. It shows the path as a toast except for the JISU company type,
     * updates the label, then relists.
     */
    public void navigateTo(String path)
    {
        if( B2BConfig.companyType != B2BConfig.COMPANY_LIST.JISU ) {
            showToast( path );
        }
        setPathText(path);
        items.clear();
        listFolders(path);
    }

    /**
     * Does nothing before the fragment has captured its activity. Otherwise it reuses one Toast,
     * cancelling it while shown so the new text appears at once.
     */
    public void showToast( String text )
    {
        if(m_Activity == null)
        {
            return;
        }

        if( toast == null )
        {
            toast = Toast.makeText(m_Activity, text, Toast.LENGTH_SHORT);
        }
        else
        {
            toast.setText( text );
            if(toast.getView().isShown())
            {
                toast.cancel();
            }
        }
        toast.show();
    }

    /**
     * Set by the host through setExtension and compared with "txt", ignoring case, in listFolders.
     * Without it the parent-entry restriction never applies.
     */
    private String extension;
    public void setExtension(String extension){
        this.extension = extension;
    }
    /**
     * Runs after onCreateView, so rootView exists. The order matters: items and the adapter must
     * exist before listFolders, and folderList must be looked up before adjustDialogLayout sizes
     * it.
     */
    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        items = new ArrayList<FileEntry>();

        // This local shadows the field. The field is assigned inside listFolders.
        String currentPath;
        Bundle args = this.getArguments();
        // Falls back to the external storage directory when no "path" argument was given.
        currentPath = args.getString( "path", UDM.externalStorageDir );
        checkMove = args.getBoolean( "checkmove", false );
        args.getBoolean("containsfolder", false);
        saveMode = args.getBoolean("save", false);

        storageText = (TextView) rootView.findViewById( IdRes.storage_text );
        defaultFolderText = (TextView) rootView.findViewById(IdRes.default_folder_text);
        newFolderButton = (ImageButton) rootView.findViewById(IdRes.new_folder_button);
        if( newFolderButton != null )
            newFolderButton.setFocusable(true);
        if( newFolderButton != null )
            newFolderButton.setOnClickListener(this);

        folderList = (ListView) rootView.findViewById(IdRes.select_folder_listview);
        mAdapter = new FolderAdapter(m_Activity, items);
        if( folderList != null )
        {
            folderList.setAdapter(mAdapter);
            folderList.setOnItemClickListener(this);
        }
        // The adapter path must be set before listFolders, which reads it for the root check and
        // the '..' entry.
        mAdapter.setCurrentPath(currentPath);
        listFolders(currentPath);
        setPathText(mAdapter.getCurrentPath());

        // Full-screen mode shows the title bar with the select button, and other modes show the
        // cancel and confirm footer buttons. Only the chosen set gets click listeners.
        if(DisplayUtil.isFullScreen()){
            setupTitleBar();
        } else {
            setupFooterButtons();
        }
        adjustDialogLayout();
    }
    /**
     * Dispatches on view id. The footer buttons notify and dismiss only when a listener is set,
     * while the title-bar select button always dismisses.
     */
    @Override
    public void onClick(View v)
    {
        if( v.getId() == IdRes.new_folder_button )
        {
            showNewFolderDialog();
        } else if (v.getId() == IdRes.bt_confirm_file_save_select_folder) {
            if (mListener != null) {
                mListener.onConfirm(currentPath);
                getDialog().dismiss();
            }
        } else if (v.getId() == IdRes.bt_cancel_file_save_select_folder) {
            if (mListener != null) {
                mListener.onCancel();
                getDialog().dismiss();
            }
        } else if (v.getId() == IdRes.select_button) {
            if (mListener != null) {
                mListener.onConfirm(currentPath);
            }
            dismiss();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets back or an outside touch dismiss the fragment. adjustDialogLayout also enables
        // outside-touch cancel when popup UI is available.
        setCancelable( true );

        if(DisplayUtil.isFullScreen()){
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        } else {
            setStyle( DialogFragment.STYLE_NO_FRAME, 0 );
        }

        // Captured here so later helpers such as showToast and createFolder can use it without
        // calling getActivity again.
        m_Activity = getActivity();

    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        // Inflates against a throwaway FrameLayout without attaching it, so the layout's root
        // parameters are resolved while the fragment still controls where the view goes.
        rootView = LayoutInflater.from( getActivity() ).inflate(LayoutRes.frame_panel_file_save_select_folder_layout, new FrameLayout( getActivity() ), false);
        return rootView;
    }
    @Override
    public void onDestroy()
    {
        // The host hears of every teardown here, including those after onConfirm or onCancel have
        // already been sent.
        if( mListener != null )
        {
            mListener.onDismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Indexes the dialog's items list, which is the same list the adapter displays, so the
        // position lines up with the clicked row.
        FileEntry entry = items.get(position);
        String path = entry.path;
        String parentPath;
        if( entry.name.equals("..") )
        {
            // For '..' the stored path is the current folder, so cutting at the last '/' yields
            // its parent; for example, "/a/b" becomes "/a".
            parentPath = path.substring(0, path.lastIndexOf("/"));
        } else
        {
            parentPath = path;
        }
        // An unreadable target shows an error and leaves both current paths unchanged.
        if( parentPath != null && !isReadable( parentPath ) )
        {
            showToast( getString( StringRes.string_filemanager_web_upload_fail_invalid_path ) );
            return;
        }

        // Both the adapter path and the dialog path are updated before navigateTo relists, because
        // listFolders reads the adapter's value.
        mAdapter.setCurrentPath(parentPath);
        currentPath = parentPath;
        navigateTo(parentPath);
    }

    /**
     * Scans the entries of /mnt and returns the first readable directory whose name contains
     * "UsbDrive". It returns null only when /mnt cannot be listed, and otherwise falls back to
     * "/mnt/UsbDriveA".
     */
    public static String findUsbStorage()
    {
        PLFile mnt = new PLFile("/mnt");
        PLFile[] dirs = mnt.listFiles();
        if( dirs == null ) {
            return null;
        }
        if( dirs.length > 0 )
        {
            for( File dir : dirs )
            {
                if( dir.isDirectory() && dir.getName().contains("UsbDrive") &&
                    fileExists("/mnt/" + dir.getName()) && isReadable("/mnt/" + dir.getName()) )
                    return "/mnt/" + dir.getName();
            }
        }
        return "/mnt/UsbDriveA";
    }

    public void setListener(FolderSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * Applies only when the fragment is shown as a dialog. With popup UI, the window height is
     * fixed from the display size and the list gets that height less 137dp. Otherwise the list
     * fills its parent.
     */
    public void adjustDialogLayout() {
        if (getShowsDialog()) {
            Dialog dlg = getDialog();

            if(DisplayUtil.isPopupUiAvailable(getActivity())){
                dlg.setCanceledOnTouchOutside( true );


                final WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
                final WindowManager wMgr = (WindowManager)getActivity().getWindowManager();
                Display d = wMgr.getDefaultDisplay();
                int iActionBarHeight = getResources().getDimensionPixelSize( DimenIds.sdk_common_preference_dialog_actionbar_height );

                if( getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
                {
                    // In landscape only the action-bar dimension is subtracted from the display
                    // height.
                    params.height = d.getHeight() - iActionBarHeight;
                }
                else
                {
                    int iDialogHeight = getResources().getDimensionPixelSize( DimenIds.sdk_common_preference_dialog_height_portrait );
                    // In portrait the dialog dimension is subtracted as well. For example, with a
                    // 1920px display, a 150px action bar and a 400px dimension, the height is
                    // 1370px.
                    params.height = d.getHeight() - iActionBarHeight - iDialogHeight;
                }

                // The existing width attribute is kept and only the height computed above changes.
                dlg.getWindow().setLayout( params. width, params.height ); // 먼저 dialog window 사이즈 세팅

                final LinearLayout.LayoutParams pLayout = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                dlg.getWindow().getAttributes();
                pLayout.width = LinearLayout.LayoutParams.MATCH_PARENT;

                // The 137dp is taken from the window height for the rest of the layout. At density
                // 3 that is 411px, so a 1370px window leaves 959px for the list.
                pLayout.height = params.height - DisplayUtil.dipToPixel(getActivity(), 137.0F);

                if( folderList != null )
                    folderList.setLayoutParams(pLayout);

                dlg.getWindow().setGravity(android.view.Gravity.CENTER);

            }else{
                final LinearLayout.LayoutParams pLayout = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );

                dlg.getWindow().getAttributes();
                pLayout.width = LinearLayout.LayoutParams.MATCH_PARENT;
                dlg.getWindow().getAttributes();
                pLayout.height = LinearLayout.LayoutParams.MATCH_PARENT;

                // Unlike the popup branch, this does not check folderList for null.
                folderList.setLayoutParams(pLayout);

                dlg.getWindow().setGravity(android.view.Gravity.CENTER);
            }
        }
    }

    /**
     * The adapter renders rows from the list given to its constructor. addItem and clearItems
     * change the dialog's items field, which is that same list as long as the field is not
     * reassigned.
     */
    public class FolderAdapter extends BaseAdapter
    {
        /**
         * Folder used by listFolders for the storage-root check and as the '..' entry's path. It
         * is updated only through setCurrentPath.
         */
        String currentPath;
        private Context context;
        private List<FileEntry> items;
        public FolderAdapter(Context context, List<FileEntry> objects)
        {
            this.context = context;
            this.items = objects;
        }

        // adds to the dialog's list rather than the adapter's own reference
        public void addItem(FileEntry item)
        {
            SelectFolderDialog.this.items.add(item);
        }
        public String getCurrentPath()
        {
            return currentPath;
        }
        @Override
        public int getCount()
        {
            return items.size();
        }
        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }
        @Override
        public long getItemId(int position)
        {
            // Row ids are just positions, since the list is rebuilt on every relisting.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            FileEntry item = (FileEntry)getItem(position);
            // Reuses recycled rows and inflates only when the ListView has no view to give back.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(LayoutRes.frame_select_folder_lisitem_layout, null);
            }

            ImageView icon = (ImageView) convertView.findViewById(IdRes.folder_icon);
            TextView folder = (TextView) convertView.findViewById(IdRes.folder_name);
            TextView modified = (TextView) convertView.findViewById(IdRes.folder_modified);
            TextView size = (TextView) convertView.findViewById(IdRes.size);
            // The name column shows the last segment of the entry's path. For the '..' entry,
            // whose path is the current folder, that is the current folder's name.
            folder.setText(getFileName(item.getPath()));
            // The '..' entry gets the upper-folder icon and no date. Other folders show their
            // modified date. The size field is always blank.
            if (item.name.compareTo("..") == 0)
            {
                modified.setText("");
                icon.setImageResource(DrawableRes.ico_file_folder_upper);
                size.setText("");
            } else
            {
                modified.setText(item.getDisplayDate(context));
                icon.setImageResource(DrawableRes.ico_file_folder_nosub);
                size.setText("");
            }
            return convertView;
        }
        public void clearItems()
        {
            SelectFolderDialog.this.items.clear();
        }
        public void setCurrentPath(String path)
        {
            currentPath = path;
        }
    }

    /**
     * Kept as a field so the text watcher can enable or disable its positive button. It is
     * assigned by create() before show(), so it is set by the time the user types.
     */
    AlertDialog newFolderDialog;
    private void showNewFolderDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_Activity);
        builder.setTitle(getResources().getString(StringRes.cm_btn_new_folder));
        final ExEditText editText = new ExEditText(m_Activity);

        editText.setFilters(new InputFilter[]
                { new InputFilter()
                  {
                      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
                      {
                          // Returning null accepts the input unchanged. Returning "" drops the
                          // whole inserted chunk as soon as any one character in it is a surrogate
                          // or another symbol.
                          if (source.length() == 0) return source;
                          for (int i = start; i < end; i++)
                          {
                              int nType = Character.getType(source.charAt(i));
                              // reject surrogates and other symbols (emoji)
                              if (nType == Character.SURROGATE || nType == Character.OTHER_SYMBOL)
                              {
                                  return "";
                              }
                          }
                          return null;
                      }
                  }
                });
        editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // The default name is set before the watcher is added, so it is not checked and lastText
        // starts as null.
        editText.setText(generateNewFolderName());
        editText.addTextChangedListener(new TextWatcher()
        {
            String lastText = null;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // setText calls inside this method fire it again. Clearing to "" therefore passes
                // through the empty branch, which disables the done button.
                if (editText.getText().length() < 1)
                {
                    newFolderDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
                else if (editText.getText().toString().equals(" ") || editText.getText().toString().equals("  "))
                {
                    editText.setText("");
                    newFolderDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
                else if (editText.getText().length() > 65)
                {
                    Toast.makeText(m_Activity, m_Activity.getResources().getString(StringRes.filemanager_foldername_limit_msg), Toast.LENGTH_SHORT).show();
                    editText.setText(lastText);
                    editText.setSelection(editText.getText().length());
                }
                else
                {
                    newFolderDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    lastText = editText.getText().toString();
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }
            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        builder.setView(editText);
        builder.setPositiveButton(getResources().getString(StringRes.cm_btn_done), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                String name = editText.getText().toString();
                // Invalid names show an error, and the dialog still closes, since AlertDialog
                // buttons dismiss it after this handler returns.
                if( !isValidFolderName(name) )
                {
                    showToast(m_Activity.getResources().getString(StringRes.string_accountlist_keyboard_error_invalid_char));
                    return;
                }
                handleNewFolder(name);
            }
        });
        builder.setNegativeButton(getResources().getString(StringRes.cm_btn_cancel), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
            }
        });

        newFolderDialog = builder.create();

        newFolderDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
            }
        });

        newFolderDialog.show();
    }

    /**
     * Trims surrounding blanks, then rejects names containing ? \ / " * < > : | or U+20A9, names
     * that are blank, and names starting with '.'. For example, " .x" trims to ".x" and is
     * rejected.
     */
    public static boolean isValidFolderName( String folderName )
    {
        if( folderName.indexOf( " "  ) != -1 )
            folderName = folderName.trim();
        if( folderName.indexOf( "?"  ) != -1 )
            return false;
        if( folderName.indexOf( "\\" ) != -1 )
            return false;
        if( folderName.indexOf( "/"  ) != -1 )
            return false;
        if( folderName.indexOf( "\"" ) != -1 )
            return false;
        if( folderName.indexOf( "*"  ) != -1 )
            return false;
        if( folderName.indexOf( "<"  ) != -1 )
            return false;
        if( folderName.indexOf( ">"  ) != -1 )
            return false;
        if( folderName.indexOf( ":"  ) != -1 )
            return false;
        if( folderName.indexOf( "|"  ) != -1 )
            return false;
        if( folderName.indexOf( "\u20A9"  ) != -1 )
            return false;
        if( folderName.trim().length() == 0 )
            return false;
        if( folderName.indexOf( "."  ) == 0 )
            return false;
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * Starts from the localised new-folder label and appends "(1)" to "(99)" until a name is free
     * on disk. If "New folder" and "New folder(1)" exist, it returns "New folder(2)". If all are
     * taken, it returns the base name.
     */
    private String generateNewFolderName()
    {
        String name = (String) m_Activity.getText(StringRes.cm_btn_new_folder);
        String testPath = currentPath;
        // Avoids a double slash when the current folder is the filesystem root "/".
        if(!testPath.equals("/"))
        {
            testPath = testPath + "/" + name;
        }
        else
        {
            testPath = testPath + name;
        }
        // Both branches probe the disk in the same way. The items list is never consulted for
        // taken names.
        if (items == null)
        {
            if(fileExists(testPath) == false)
            {
                return name;
            }
            else
            {
                for (int idx = 1; idx < 100; idx++)
                {
                    if (fileExists(testPath + "(" + String.valueOf(idx) + ")") == false)
                    {
                        return name + "(" + String.valueOf(idx) + ")";
                    }
                }
                return name;
            }
        }

        if (fileExists(testPath) == false)
            return name;
        else
        {
            for (int idx = 1; idx < 100; idx++)
            {
                if (fileExists(testPath + "(" + String.valueOf(idx) + ")") == false)
                    return name + "(" + String.valueOf(idx) + ")";
            }
        }
        return name;
    }

    /**
     * Returns the text after the last '/': "/a/b" gives "b", "/a/" gives "", a name with no slash
     * comes back unchanged, and null or empty input gives null.
     */
    public static String getFileName(String filepath)
    {
        String filename = null;

        if( filepath == null || filepath.length() == 0 )
            return null;

        int pos = filepath.lastIndexOf('/');

        if( pos == -1 )
            return filepath;

        filename = filepath.substring(pos+1);

        return filename;
    }

    /**
     * Returns 0 on success and 1 on any failure, including a '/' after the first character, an
     * existing path or a failed mkdir. The name is trimmed only when it contains a space.
     */
    public int createFolder(Context context, String name)
    {
        int pos = name.indexOf("/");
        String folderName;
        if (pos > 0)
            return 1;
        if (name.contains(" "))
            folderName = name.trim();
        else folderName = name;
        String folderPath = currentPath+"/"+folderName;
        // An existing file or folder of that name is reported here and nothing is created.
        if (fileExists(folderPath))
        {
            Activity activity = m_Activity;
            String errorMsg = activity.getResources().getString(StringRes.filemanager_file_exist_error_msg);
            showToast(errorMsg);
            return 1;
        }
        if( new PLFile( folderPath ).mkdir())
        {
            return resetItems();
        }
        return 1;
    }

    /**
     * Clears the shared list and always returns 0. createFolder passes this back as its success
     * code, and the caller relists to refill the list.
     */
    public int resetItems()
    {
        items.clear();
        return 0;
    }
    /**
     * Compares names without regard to case, including the '..' entry. The scan stops at the first
     * null entry, so entries after it are not checked.
     */
    public boolean containsFolder(String name)
    {
        FileEntry file;
        int idx = 0;
        for(int length = items.size(); idx < length;idx++)
        {
            file = items.get(idx);
            if(file == null)
                break;
            if(file.name.compareToIgnoreCase(name) == 0)
                return true;
        }
        return false;
    }
}
