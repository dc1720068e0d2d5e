/*
 * Shows the app's settings screen as a list of SettingItem rows and turns taps on those rows into
 * preference writes, dialogs or launched activities. buildItems rebuilds the row list on every
 * resume from feature flags and B2BConfig, and the enabled state of each row depends on
 * mInternalMode from the launch extras. A tap indexes into that same list and switches on the
 * row's type. Values are kept in AppPreferences under integer keys: toggles flip them directly,
 * choice dialogs write the picked position, and the start folder comes back through
 * onActivityResult. A Handler given to SettingAdapter runs the same toggles, a broadcast receiver
 * closes the screen, and locale or orientation changes relabel dialogs or resize the title bar.
 */
package com.privenex.filemanager.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.dialog.StyledAlertDialog;
import com.privenex.common.dialog.UserNameDialog;
import com.privenex.common.settings.AppPreferences;
import com.privenex.filemanager.recent.RecentFileMgr;
import com.privenex.filemanager.menu.OptionMenuAdapter;
import com.privenex.filemanager.setting.info.OfficeProductInfo;
import com.privenex.filemanager.setting.license.EulaActivity;
import com.privenex.filemanager.setting.license.OpenSourceActivity;
import com.privenex.filemanager.setting.license.PrivacyPolicyActivity;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.TrackedActivity;

import app.config.FileUtils.FeatureFlags;
import com.privenex.common.dialog.BaseDialogFragment;
import app.config.AppPaths;
import app.util.ClassLoaderUtil;
import app.util.DisplayUtil;
import app.util.FileUtil;

import java.util.ArrayList;
import java.util.Locale;

public class SettingActivity extends TrackedActivity {

    private ListView mSetting_ListView;
    private SettingAdapter mAdapter;
    /**
     * Locale code the screen was last labelled with; onConfigurationChanged compares the new
     * configuration's code against it to decide whether applyLocale must run.
     */
    public int mConfigLocaleCode = 0;
    /**
     * Set from the launch extras. Every non-header row built in buildItems is enabled only when
     * this is true, so a launch without the extra leaves every such row ignoring taps.
     */
    private boolean mInternalMode = false;

    /**
     * Dialog references are kept so applyLocale can relabel or rebuild the ones that are open;
     * each field is overwritten every time its dialog is shown again.
     */
    private AlertDialog mDefaultFormatDialog = null;
    private AlertDialog mClearRecentDialog = null;
    private AlertDialog mNetDialog = null;
    private AlertDialog mViewModeDialog = null;
    private AlertDialog mUnitDialog = null;

    private AlertDialog mRecoveryDialog = null;
    /**
     * Created in onCreate before the adapter, which receives it; its message codes reuse row type
     * numbers.
     */
    private Handler mHandler = null;
    private AppPreferences mPreferences = AppPreferences.getInstance();
    /**
     * Backing list for both the adapter and the click lookup; buildItems clears and refills it on
     * every resume.
     */
    private ArrayList<SettingItem> mItems = new ArrayList<SettingItem>();

    private LinearLayout mTitleBar;
    private TextView mTitleText;
    /**
     * Orientation the title bar was last sized for, cached by updateLayoutForOrientation so
     * onConfigurationChanged can tell whether a rotation happened.
     */
    public int orientation;


    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mItems directly, the same list handed to the adapter, so header
            // rows take up positions too.
            SettingItem item = mItems.get(position);
            
            // A disabled row ignores the tap entirely, including the adapter refresh at the end.
            if (item.enabled == false)
                return;

            // Switches on the row type assigned in buildItems; a type with no case here only gets
            // the refresh below.
            switch (item.type) {
            case 0: // default save format
                String[] formatItems = {
                        getString(StringRes.cm_setting_default_format_2003),
                        getString(StringRes.cm_setting_default_format_2007)
                };

                // The dialog's list index goes straight into preference 11: picking the first
                // format stores 0, the second stores 1.
                mDefaultFormatDialog = new AlertDialog.Builder(SettingActivity.this, BaseDialogFragment.getThemeStyle())
                        .setTitle(StringRes.po_dlg_title_default_format)
                        .setItems(formatItems, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mPreferences.setInt(SettingActivity.this, 11, which);
                                // Message 0 only refreshes the adapter, so the row can show the
                                // new choice.
                                mHandler.sendEmptyMessage(0);
							}
						}).create();
                mDefaultFormatDialog.setCanceledOnTouchOutside(false);
                mDefaultFormatDialog.show();

                break;
            case 22:
                openEula();
                break;
            case 23:
                openOpenSource();
                break;
            case 21:
                openProductInfo();
                break;
            case 4:
                showSettingDialog(DIALOG_CLEAR_RECENT_FILE);
                break;
            case 5:
                pickStartFolder();
                break;
            // The backup (1) and extension (2) rows flip their boolean at once; the refresh after
            // the switch redraws the check mark.
            case 1:

                toggleCreateBackup();
                break;
            case 2:
                toggleShowExt();
                break;
            case 11:
                // The network row asks for confirmation only when the option is being turned on.
                confirmNetworkUse();
                break;
            case 25:
                openPrivacyPolicy();
                break;
            case 9:
                showViewModeDialog();
                break;
            case 10:
            	numericUnitToggle();
            	break;
            case 24:
                new UserNameDialog().show(getFragmentManager(), getString(StringRes.string_user_name));
                break;
            case 8:
                // A tap on the recovery row opens the cycle picker, while handler message 8 flips
                // recovery on or off instead.
                showRecoveryDialog();
                break;
            }

            // Runs after every handled tap, including taps that only opened a dialog, so a toggle
            // made above shows immediately.
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Shows a picker for the measurement unit and stores the choice as the boolean preference 136.
     */
    private void numericUnitToggle(){
    	boolean isInchUnitUs = true;
        Locale curLocale =  getApplicationContext().getResources().getConfiguration().locale;
        // The default for preference 136 depends on the device locale: country US defaults to inch
        // (true), any other country defaults to false. Once a value is stored, the locale no
        // longer affects it.
        if(curLocale.getCountry().equals(Locale.US.getCountry()))
        	isInchUnitUs = true;
        else
        	isInchUnitUs = false;

        // 136: numeric unit (inch when true)
        boolean isChecked = AppPreferences.getInstance().getBoolean(this, 136, isInchUnitUs);
        
        
    	//Dialog를 쓸 것이기 때문에 OptionMenuAdapter를 쓰기 위해서 resId를 101로 준다.
        final int POPUP_ID_INCH = 0;
        final int POPUP_ID_UNIT = 101;
        // Popup id 101 makes OptionMenuAdapter build the unit choices, and setInchUnit marks the
        // current one.
        final OptionMenuAdapter menu = new OptionMenuAdapter(this, POPUP_ID_UNIT, 1, 1);
        menu.setCompact(true);
        menu.setInchUnit(isChecked);

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = inflater.inflate(LayoutRes.cm_menu_popup, null);
        ListView listView = (ListView)popUpView.findViewById(IdRes.cm_menu_list);
        listView.setAdapter(menu);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is cm (OptionMenuAdapter lists cm, then inch): it stores false and any other
                // row stores true under preference 136.
                mPreferences.setBoolean(SettingActivity.this, 136, position != POPUP_ID_INCH);
                menu.setInchUnit(position != POPUP_ID_INCH);
                // mUnitDialog is assigned when the dialog is shown below, before any row can be
                // tapped, so the field is set when this runs.
                mUnitDialog.dismiss();
            }
        });

        // List styling applies only when the zoom flag is on; the divider height comes from 0 dp.
        if (FeatureFlags.isZoomEnabled() && listView != null) {
            listView.setDivider(new ColorDrawable(getResources().getColor(ColorRes.custom_dialog_content_bg_color)));
            listView.setDividerHeight((int)DisplayUtil.dpToPxFloat(this, 0f));
            listView.setSelector(DrawableRes.cm_dialog_list_bg_selector);
        }

        final StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(this, StyledAlertDialog.getDialogStyle());
        builder.setTitleRes(StringRes.str_unit);
        // show() both builds and displays the dialog; the returned instance is kept for dismissal
        // here and for applyLocale.
        mUnitDialog = builder.setView(popUpView).show();
        mUnitDialog.setCanceledOnTouchOutside(false);

    }

    
    /**
     * Preference 12 defaults to false, so the first tap on an unset value stores true.
     */
    private void toggleCreateBackup() {
        // 12: create backup
        boolean backup = mPreferences.getBoolean(this, 12, false);
        mPreferences.setBoolean(this, 12, !backup);
    }

    /**
     * Preference 13 defaults to true, so the first tap on an unset value stores false and hides
     * extensions.
     */
    private void toggleShowExt() {
        // 13: show file extensions
        boolean showExt = mPreferences.getBoolean(this, 13, true);
        mPreferences.setBoolean(this, 13, !showExt);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Each part runs only when its value differs from the cached one, so a rotation alone
        // never touches dialogs and a locale switch alone never resizes the title bar.
        int nowLocaleCode = DisplayUtil.localeCodeOf(newConfig.locale);
        if (mConfigLocaleCode != nowLocaleCode)
            applyLocale(nowLocaleCode);

    	if(orientation!=newConfig.orientation) updateLayoutForOrientation();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This display setup runs only when the save-disabled flag is on; when that flag is off,
        // updateLayoutForOrientation applies the window orientation instead.
        if (FeatureFlags.isSaveDisabled()) {
            DisplayUtil.initDisplay(this);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras or a missing key leave mInternalMode false, which disables every
            // non-header row.
            mInternalMode = bundle.getBoolean("key_interanl_mode", false);
        }

        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction("com.privenex.polarisoffice7.CLOSE");
        mCloseReceiver = new CloseReceiver();
        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(mCloseReceiver, itFilter);

        setContentView(LayoutRes.cm_settings);

        mTitleBar = (LinearLayout) findViewById(IdRes.cm_title_bar);
        mTitleText = (TextView) findViewById(IdRes.cm_title_text);
        // The title views must be looked up before updateLayoutForOrientation resizes them, and
        // the locale code is cached before any configuration change can compare against it.
        mConfigLocaleCode = DisplayUtil.localeCodeOf(getResources());
		updateLayoutForOrientation();
        // The handler must exist before SettingAdapter is built, because the adapter receives it.
        // Codes 1, 2, 8 and 11 run the same actions as the matching row types, and 0 only
        // refreshes the list.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                case 0:
                    mAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    toggleCreateBackup();
                    break;
                case 2:
                    toggleShowExt();
                    break;
                case 8:
                    toggleRecovery();
                    break;
                case 11:
                    confirmNetworkUse();
                    break;
                default:
                    break;
                }
            }
        };
        
        mTitleText.setText(StringRes.cm_btn_sign_up);
        mSetting_ListView = (ListView) findViewById(IdRes.cm_setting_list);
        // Items reach the adapter through setItems in buildItems, which onResume calls.
        mAdapter = new SettingAdapter(this, mHandler);
        mSetting_ListView.setAdapter(mAdapter);
        mSetting_ListView.setOnItemClickListener(mItemClickListener);
        mSetting_ListView.setSelector(getResources().getDrawable(DrawableRes.cm_list_item_selector));
    }

    private CloseReceiver mCloseReceiver;
    
    /**
     * Finishes this screen when the close broadcast arrives; an intent without an action is
     * ignored.
     */
    public class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null)
                return;
            if (action.equals("com.privenex.polarisoffice7.CLOSE")) {
                finish();
            }
        }
    }
    
    @Override
    public void onDestroy() {
        unregisterReceiver(mCloseReceiver);
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back reports RESULT_OK with an empty intent before finishing, and the event is still
        // passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
        
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Rows are rebuilt on every resume so enabled states, such as the clear-recent row, match
        // the current data before the refresh draws them.
        buildItems();
        mAdapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Ids used only as switch labels in showSettingDialog.
     */
    static final int DIALOG_CLEAR_RECENT_FILE = 700;       // 최근 문서 지움
    static final int DIALOG_USE_NETWORK = 1100;

    /**
     * Builds and shows one of the two confirmation dialogs; an id not listed here shows nothing.
     */
    private void showSettingDialog(int id) {
        switch (id) {
        case DIALOG_CLEAR_RECENT_FILE: {
            final StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(this, StyledAlertDialog.getDialogStyle());
            builder.setTitleRes(StringRes.cm_setting_clear_recent);
            mClearRecentDialog = builder.setMessage(StringRes.po_msg_clear_history)
                    .setPositiveButton(StringRes.cm_btn_done, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RecentFileMgr.getInstance().clearRecentFiles(SettingActivity.this);
                            // 4: clear recent item
                            SettingItem item = mAdapter.getItemByType(4);
                            if (item != null) {
                                item.enabled = false;
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    }).setNegativeButton(StringRes.cm_btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
            mClearRecentDialog.setCanceledOnTouchOutside(false);
            break;
        }
        case DIALOG_USE_NETWORK: {
            final StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(this, StyledAlertDialog.getDialogStyle());
            builder.setTitleRes(StringRes.cm_setting_network);
            mNetDialog = builder.setMessage(StringRes.po_msg_use_network)
                    .setPositiveButton(StringRes.cm_btn_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the OK button turns network use on; cancel leaves preference 18
                            // false.
                            mPreferences.setBoolean(SettingActivity.this, 18, true);
                            mAdapter.notifyDataSetChanged();
                        }
                    }).setNegativeButton(StringRes.cm_btn_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
            mNetDialog.setCanceledOnTouchOutside(false);
            break;
        }
        }
    }

    /**
     * Refills mItems in display order: a General header, the gated rows, an Application header and
     * four fixed rows, then passes the list to the adapter. A row whose condition fails is left
     * out, which shifts the positions of every later row.
     */
    private void buildItems() {
        mItems.clear();

        /*
         * General
         */
        SettingItem headerItem = new SettingItem();
        headerItem.header = true;
        headerItem.titleResId = StringRes.cm_setting_category_general;
        mItems.add(headerItem);

        // The backup row needs the not-read-only flag and a build outside the Blackberry family.
        if (FeatureFlags.isNotReadOnly() && !B2BConfig.isBlackberryFamily()) {
            SettingItem item = new SettingItem();
            item.type = 1;
            item.titleResId = StringRes.cm_setting_create_backup;
            item.subtitleResId = StringRes.cm_setting_create_backup_summary;
            // Only rows with a check mark set checkVisibility; the others keep the SettingItem
            // default.
            item.checkVisibility = View.VISIBLE;
            item.enabled = mInternalMode;
            mItems.add(item);
        }

        if (FeatureFlags.isSearchEnabled() && !B2BConfig.isBlackberryFamily()) {
            SettingItem item = new SettingItem();
            item.type = 8;
            item.titleResId = StringRes.cm_setting_auto_recovery;
            item.subtitleResId = StringRes.cm_setting_auto_recovery_summary_new;
            item.checkVisibility = View.VISIBLE;
            item.enabled = mInternalMode;
            mItems.add(item);
        }

        if (FeatureFlags.isSearchEnabled()) {
            SettingItem item = new SettingItem();
            item.type = 2;
            item.titleResId = StringRes.cm_setting_show_ext;
            item.subtitleResId = StringRes.cm_setting_show_ext_summary;
            item.checkVisibility = View.VISIBLE;
            item.enabled = mInternalMode;
            mItems.add(item);
        }

        if (FeatureFlags.isNotReadOnly()) {
            SettingItem item = new SettingItem();
            item.type = 9;
            item.titleResId = StringRes.cm_setting_default_viewmode;
            item.subtitleResId = StringRes.cm_setting_default_viewmode_summary;
            item.enabled = mInternalMode;
            mItems.add(item);
        }

        {
        	SettingItem item = new SettingItem();
        	item.type = 10;
        	item.titleResId = StringRes.str_unit;
        	item.subtitleResId = StringRes.str_unit_description;
        	item.enabled = mInternalMode;
        	mItems.add(item);
        }

        if (FeatureFlags.isNotReadOnly()) {
            final SettingItem item = new SettingItem();
            item.type = 24;
            item.titleResId = StringRes.string_user_name;
            item.subtitleResId = StringRes.cm_setting_user_name_summary;
            item.enabled = mInternalMode;
            mItems.add(item);
        }

        if (B2BConfig.isRecentEnabled()) {
            SettingItem item = new SettingItem();
            item.type = 4;
            item.titleResId = StringRes.cm_setting_clear_recent;
            item.subtitleResId = StringRes.cm_setting_clear_recent_summary;
            // Clearing is offered only when the recent list has valid entries. For example, with
            // mInternalMode true but no valid entries, the row is shown disabled.
            item.enabled = !RecentFileMgr.getInstance().hasNoValidEntries(this) && mInternalMode;
            mItems.add(item);
        }
        
        {
            SettingItem item = new SettingItem();
            item.type = 5;
            item.titleResId = StringRes.cm_setting_start_folder;
            item.subtitleResId = StringRes.cm_setting_start_folder_summary;
            item.enabled = mInternalMode;
            mItems.add(item);
        }

        // The network row needs both the network and the copy flags.
        if (FeatureFlags.isNetworkEnabled() && FeatureFlags.isCopyEnabled()) {
            SettingItem item = new SettingItem();
            item.type = 11;
            item.titleResId = StringRes.cm_setting_network;
            item.subtitleResId = StringRes.cm_setting_network_summary;
            item.checkVisibility = View.VISIBLE;
            item.enabled = mInternalMode;
            mItems.add(item);
        }

        /*
         * Application
         */
        headerItem = new SettingItem();
        headerItem.header = true;
        headerItem.titleResId = StringRes.cm_setting_category_application;
        mItems.add(headerItem);

        {
            SettingItem item = new SettingItem();
            item.type = 21;
            item.titleResId = StringRes.cm_information;
            item.enabled = mInternalMode;
            mItems.add(item);
        }
        
        {
            SettingItem item = new SettingItem();
            item.type = 22;
            item.titleResId = StringRes.cm_setting_eula;
            item.subtitleResId = StringRes.cm_setting_eula_summary;
            item.enabled = mInternalMode;
            mItems.add(item);
        }

        {
            SettingItem item = new SettingItem();
            item.type = 23;
            item.titleResId = StringRes.cm_setting_open_source;
            item.subtitleResId = StringRes.cm_setting_open_source_summary;
            item.enabled = mInternalMode;
            mItems.add(item);
        }

        {
            SettingItem item = new SettingItem();
            item.type = 25;
            item.titleResId = StringRes.cm_setting_privacy_policy;
            item.subtitleResId = StringRes.cm_setting_privacy_policy_summary;
            item.enabled = mInternalMode;
            mItems.add(item);
        }

        mAdapter.setItems(mItems);
    }

    private void openProductInfo() {
        startActivity(new Intent(this, OfficeProductInfo.class));
    }

    /**
     * Blackberry-family builds show the EULA in an in-app activity; other builds pass the URL
     * string resource to whatever app handles ACTION_VIEW.
     */
    private void openEula() {
        if (B2BConfig.isBlackberryFamily()) {
            startActivity(new Intent(this, EulaActivity.class));
        } else {
            Intent eulaIntent = new Intent(Intent.ACTION_VIEW);
            eulaIntent.setData(Uri.parse(getString(StringRes.po_url_eula)));
            startActivity(eulaIntent);
        }
    }

    /**
     * Same split as openEula: an in-app activity for Blackberry-family builds, a URL view intent
     * otherwise.
     */
    private void openOpenSource() {
        if (B2BConfig.isBlackberryFamily()) {
            startActivity(new Intent(this, OpenSourceActivity.class));
        } else {
            final Intent opensourceIntent = new Intent(Intent.ACTION_VIEW);
            opensourceIntent.setData(Uri.parse(getString(StringRes.po_url_open_source)));
            startActivity(opensourceIntent);
        }

    }

    /**
     * Same split as openEula, for the privacy policy.
     */
    private void openPrivacyPolicy() {
        if (B2BConfig.isBlackberryFamily()) {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        } else {
            Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW);
            privacyPolicyIntent.setData(Uri.parse(getString(StringRes.po_url_privacy_policy)));
            startActivity(privacyPolicyIntent);
        }
    }

    /**
     * Opens the folder selector at the stored start folder (preference 15). It falls back to a
     * platform default when the preference is unset or when FileUtil rejects the stored path.
     */
    private void pickStartFolder() {
        String defaultFolder;
        if (B2BConfig.isBlackberryFamily()) {
            defaultFolder = AppPaths.Folders.documentsPublicDir;
        } else {
            defaultFolder = Environment.getExternalStorageDirectory().toString();
        }
        // 15: start folder
        String defaultString = AppPreferences.getInstance().getString(this, 15, defaultFolder);

        // A stored folder that no longer validates is replaced by the same default used when
        // nothing is stored.
        if (false == FileUtil.isValidPath(defaultString)) {
            if (B2BConfig.isBlackberryFamily()) {
                defaultString = AppPaths.Folders.documentsPublicDir;
            } else {
                defaultString = Environment.getExternalStorageDirectory().toString();
            }
        }

        // The selector class is resolved by name at run time, so this launch depends on that class
        // name matching the selector activity.
        Class<?> fmFileSelectActivity = ClassLoaderUtil.forName("com.privenex.filemanager.FmFileSelectActivity");
        
        Intent intent = new Intent(this, fmFileSelectActivity);
        intent.putExtra("key_current_folder", defaultString);
        intent.putExtra("key_interanl_mode", 16);
        // Request code 4176 is matched in onActivityResult to read the chosen folder.
        startActivityForResult(intent, 4176);
    }

    /**
     * Turning network use off needs no confirmation and happens here. Turning it on only opens the
     * dialog, whose OK button stores true.
     */
    private void confirmNetworkUse() {
        // 18: network use
        boolean enable = mPreferences.getBoolean(this, 18, false);

        if (enable) {
            mPreferences.setBoolean(this, 18, false);
            return;
        }
        showSettingDialog(DIALOG_USE_NETWORK);
    }

    /**
     * Preference 135 defaults to true (editable). Tapping row 0 stores true and any other row
     * stores false; for example, row 1 makes view mode the default.
     */
    private void showViewModeDialog() {
        // 135: default view mode (editable when true)
        boolean isChecked = AppPreferences.getInstance().getBoolean(this, 135, true);
        
        final int POPUP_ID_EDITABLE = 0;
        final int POPUP_ID_VIEWMODE = 11;
        // Popup id 11 makes OptionMenuAdapter build the view-mode choices.
        final OptionMenuAdapter menu = new OptionMenuAdapter(this, POPUP_ID_VIEWMODE, 1, 1);
        menu.setCompact(true);
        menu.setDefaultChecked(isChecked);

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = inflater.inflate(LayoutRes.cm_menu_popup, null);
        ListView listView = (ListView)popUpView.findViewById(IdRes.cm_menu_list);
        listView.setAdapter(menu);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPreferences.setBoolean(SettingActivity.this, 135, position == POPUP_ID_EDITABLE);
                menu.setDefaultChecked(position == POPUP_ID_EDITABLE);
                mViewModeDialog.dismiss();
            }
        });
        
        if (FeatureFlags.isZoomEnabled() && listView != null) {
            listView.setDivider(new ColorDrawable(getResources().getColor(ColorRes.custom_dialog_content_bg_color)));
            listView.setDividerHeight((int)DisplayUtil.dpToPxFloat(this, 0f));
            listView.setSelector(DrawableRes.cm_dialog_list_bg_selector);            
        }

        final StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(this, StyledAlertDialog.getDialogStyle());
        builder.setTitleRes(StringRes.cm_setting_default_viewmode);
        mViewModeDialog = builder.setView(popUpView).show();
        mViewModeDialog.setCanceledOnTouchOutside(false);
    }
    private void showRecoveryDialog() {
        // Returns early if the picker is already open, so a second tap does not stack dialogs.
        // applyLocale dismisses the picker first, so its reopen passes this check.
        if (mRecoveryDialog != null && mRecoveryDialog.isShowing())
            return;

        // 16: auto recovery support, 17: auto recovery cycle
        mPreferences.setBoolean(this, 16, B2BConfig.isNotBlackberryDoorayFlag());

        // Preference 16 is written from the build flag each time the picker opens, before the
        // cycle is read; the cycle defaults to 2 when unset.
        int nCurrentSaveCycle = mPreferences.getInt(this, 17, 2);

        final int POPUP_ID_AUTO_RECOVERY = 12;
        final OptionMenuAdapter menu = new OptionMenuAdapter(this, POPUP_ID_AUTO_RECOVERY, 1, 1);
        menu.setSelectedCycle(nCurrentSaveCycle);
        menu.setCompact(true);

        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = inflater.inflate(LayoutRes.cm_menu_popup, null);
        ListView listView = (ListView)popUpView.findViewById(IdRes.cm_menu_list);
        listView.setAdapter(menu);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map to cycles starting at 1: row 0 stores 1, and row 2 stores 3.
                mPreferences.setInt(SettingActivity.this, 17, position+1);
                menu.setSelectedCycle(position+1);
                mRecoveryDialog.dismiss();
            }
        });

        if (FeatureFlags.isZoomEnabled() && listView != null) {
            listView.setDivider(new ColorDrawable(getResources().getColor(ColorRes.custom_dialog_content_bg_color)));
            listView.setDividerHeight((int)DisplayUtil.dpToPxFloat(this, 0f));
            listView.setSelector(DrawableRes.cm_dialog_list_bg_selector);
        }

        final StyledAlertDialog.StyledBuilder builder = new StyledAlertDialog.StyledBuilder(this, StyledAlertDialog.getDialogStyle());
        builder.setTitleRes(StringRes.cm_setting_auto_recovery_cycle);
        mRecoveryDialog = builder.setView(popUpView).show();
        mRecoveryDialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Flips preference 16, using the build flag as the default for an unset value; it is reached
     * only through handler message 8.
     */
    private void toggleRecovery() {
        boolean enable = mPreferences.getBoolean(this, 16, B2BConfig.isNotBlackberryDoorayFlag());
        mPreferences.setBoolean(this, 16, !enable);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
        case 4176: {
            // A result without an intent changes nothing.
            if (intent == null)
                return;

            String newPath = intent.getStringExtra("key_new_folder");
            // A returned folder becomes the new start folder; without key_new_folder, the stored
            // start folder stays.
            if (newPath != null) {
                mPreferences.setString(this, 15, newPath);
            }

            // 3: default save folder
            String defaultSavePath = mPreferences.getString(this, 3, null);
            // The default save folder is filled only once. If preference 3 is unset it takes the
            // picked folder; an existing value is kept.
            if (defaultSavePath == null) {
                mPreferences.setString(this, 3, newPath);
            }

            break;
        }
        }

    }
    /**
     * Stores the new code, then brings open dialogs and the title into the new language.
     * Confirmation dialogs get their texts reset in place. The three list pickers are dismissed
     * and rebuilt, because their rows come from adapters built when the dialog is shown.
     */
    private void applyLocale(int newLocaleCode) {
        mConfigLocaleCode = newLocaleCode;

        // The clear-recent dialog is relabelled whenever it has been created, even if it is not
        // showing; the network dialog only while it is showing.
        if (mClearRecentDialog != null) {
            mClearRecentDialog.setTitle(StringRes.cm_setting_clear_recent);
            mClearRecentDialog.setMessage(getString(StringRes.po_msg_clear_history));
            mClearRecentDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(StringRes.cm_btn_ok);
            mClearRecentDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(StringRes.cm_btn_cancel);
        }
        
        if (mRecoveryDialog != null && mRecoveryDialog.isShowing()) {
        	//다시 만들어 주자.
        	mRecoveryDialog.dismiss();
        	showRecoveryDialog();
        }
        if (mViewModeDialog != null && mViewModeDialog.isShowing()) {
            mViewModeDialog.dismiss();
        	showViewModeDialog();
        }        
        if (mUnitDialog != null && mUnitDialog.isShowing()) {
            mUnitDialog.dismiss();
        	numericUnitToggle();
        }
        if (mNetDialog != null && mNetDialog.isShowing()) {
        	mNetDialog.setTitle(StringRes.cm_setting_network);
        	mNetDialog.setMessage(getString(StringRes.po_msg_use_network));
        	mNetDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(StringRes.cm_btn_ok);
        	mNetDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(StringRes.cm_btn_cancel);
        }
        mTitleText.setText(StringRes.cm_btn_sign_up);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Caches the current orientation and sets the title text's left margin to 13 dp. The title bar
     * gets 48 dp in portrait and 40 dp in any other orientation. Window orientation handling runs
     * only when the save-disabled flag is off.
     */
    private void updateLayoutForOrientation() {
    	orientation = getResources().getConfiguration().orientation;

        if (FeatureFlags.isSaveDisabled() == false) {
            DisplayUtil.applyWindowOrientation(getWindow(), orientation);
        }
    	
        LinearLayout.LayoutParams txtParams = (LinearLayout.LayoutParams) mTitleText.getLayoutParams();
        txtParams.leftMargin = (int)DisplayUtil.dpToPxFloat(this, 13);
        mTitleText.setLayoutParams(txtParams);
        

		LinearLayout.LayoutParams titlebarParams = (LinearLayout.LayoutParams) mTitleBar.getLayoutParams();
		
		if ( orientation == Configuration.ORIENTATION_PORTRAIT ) {
			titlebarParams.height = DisplayUtil.dpToPixels(this, 48);				
			mTitleBar.setLayoutParams(titlebarParams);
		} else {
			titlebarParams.height = DisplayUtil.dpToPixels(this, 40);				
			mTitleBar.setLayoutParams(titlebarParams);
		}
	}    
 
}
