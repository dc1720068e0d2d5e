/*
 * Runs the home screen: recent documents shown as paged thumbnail grids, buttons that open the
 * file browser, type and favorite lists, and popups for new documents and settings. onResume
 * drives the main path. refreshPages reloads the recent list, HomePagerAdapter turns it into
 * pages, and createGridPage fills each page's grid with the slice of items for that page. The
 * current page, the recent list and the grid capacities are shared fields: click handlers turn a
 * grid position back into a list index through getItemIndex. License checks, crash-recovery
 * prompts and sample-document copies run beside this flow and report back through onActivityResult
 * request codes.
 */
package com.privenex.filemanager.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.privenex.base.file.FileEntry;
import com.privenex.base.file.FileListItem;
import com.privenex.common.settings.AppPreferences;
import com.privenex.filemanager.cache.FavoriteFileCache;
import com.privenex.filemanager.recent.RecentFileMgr;
import com.privenex.filemanager.menu.MenuAdapter;
import com.privenex.filemanager.recovery.OfficeRecoveryActivity;
import com.privenex.office.license.LicenseCheckActivity;
import com.privenex.office.license.LicenseManager;
import com.privenex.polarisoffice6.ColorRes;
import com.privenex.polarisoffice6.DimenIds;
import com.privenex.polarisoffice6.DrawableRes;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.polarisoffice6.StyleRes;
import com.privenex.porting.ActivityTracker;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.FileCopyOutputStream;
import com.privenex.porting.PLFile;

import app.config.FileUtils;
import app.config.AppPaths;
import app.log.AppLog;
import app.log.BaseActivity;
import font.loader.FontLoader;
import app.thumbnail.ThumbnailManager;
import app.util.ActionBarTooltip;
import app.util.ClassLoaderUtil;
import app.util.DisplayUtil;
import app.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The grid-size fields are tuned at runtime by adjustLayoutSizes and then read by the pager
 * adapter, createGridPage and getItemIndex. All three must agree on the same capacity, or clicks
 * resolve to the wrong item.
 */
public class HomeActivity extends BaseActivity {
	// For layout
	private String logTag = "OfficeHomeActivity";
	/**
	 * Each orientation has two column/row pairs. The first pair (the Max names, and landRows) is
	 * used on small screens or device type 3. The second pair is used on other devices.
	 */
	private int portraitColumnsMax = 3;
	private int portraitRowsMax = 3;
	private int portraitColumns = 4;
	private int portraitRows = 4;
	private int landColumnsMax = 5;
	private int landRows = 1;
	private int landColumns = 6;
	private int landRowsCount = 2;
	/**
	 * The capacities are derived once, when the fields are initialised: 3*3=9 and 4*4=16 in
	 * portrait, 5*1=5 and 6*2=12 in landscape. Any change to a column or row count must recompute
	 * its capacity, as adjustLayoutSizes does.
	 */
	private int portraitGridCapacity = portraitColumnsMax * portraitRowsMax;
	private int portraitGridCapacityAlt = portraitColumns * portraitRows;
	private int landGridCapacity = landColumnsMax * landRows;
	private int landGridCapacityAlt = landColumns * landRowsCount;
	/**
	 * Stays 0 unless portrait sizing shrinks the grid. It becomes 1 on the small-screen path and 2
	 * on the other path, and this picks the fixed recent-area height.
	 */
	private int layoutMode = 0;
	private LinearLayout rootLayout;
	private LinearLayout titleBar;
	
	// 에러메시지용 toast - 팝업시 중복 사용
	private boolean menuShown = false; 
	/**
	 * A single Toast is kept and re-texted by toastRunnable, so quick messages replace each other
	 * instead of queuing.
	 */
	private Toast toast = null;
	private String toastMessage = null;
	
	// 선택된 아이템의 Index
	private int selectedIndex = 0;

	// For ViewPager
	private static final int sMaxRecentCount = ((FileUtils.Limits) null).getBatchSize();
	/**
	 * Written by the HomePagerAdapter constructor and read by the navigator methods. A new adapter
	 * must be built before the dots are updated.
	 */
	private int pageCount = 0;

	// For Home
	private LinearLayout recentLayout = null;
	private TextView titleText = null;
	private TextView noRecentText = null;
	private TextView browserButtonText = null;
	private TextView typesText = null;
	private TextView favoritesText = null;
	protected ImageButton newMenuButton = null;
	protected ImageButton moreMenuButton = null;
	/**
	 * Real recent files, possibly followed by sample placeholders. Placeholders are recognised
	 * throughout by a path equal to the empty string.
	 */
	protected ArrayList<FileListItem> recentItems;
	/**
	 * Index of the page whose items grid positions refer to. It is reset to 0 in onResume and
	 * moved by setNavigatorSelection while the user scrolls.
	 */
	private int currentPage = 0;

	// For ViewPager
	private ViewPager viewPager = null;

		
	protected String storagePath;
	/**
	 * Static, so it outlives one instance. The shown code only clears it, in onDestroy.
	 */
	static String sLastPath;
	
	// Adapter
	private HomePagerAdapter pagerAdapter = null;
	
	// Popup
	private PopupWindow popupWindow = null;
	/**
	 * Rebuilt by buildMenuItems each time a popup opens. menuItemClickListener and measureMenuSize
	 * index it by list position.
	 */
	protected ArrayList<FileEntry> menuItems;
	private int newMenuWidth = 0;
	private int moreMenuWidth = 0;

	// Recovery
	private boolean started;
	/**
	 * Set once the recovery activity returns, so later onResume calls do not prompt again.
	 */
	private boolean recoveryChecked;
	/**
	 * Path of the first save-directory file with a stored preference entry. It is opened when
	 * recovery returns RESULT_OK.
	 */
	private String recoveryFilePath;
	
	// For License
	private String licenseKey = null;
	/**
	 * Blocks a second open while one is in progress. It is cleared 500 ms after each click.
	 */
	private boolean itemClickBusy = false;
	
	/**
	 * Created only after a license success while the splash-logo option is on and preference 219
	 * is false.
	 */
	private FontLoader licenseChecker = null;

	/**
	 * Clearing the field after dismiss lets other code test popupWindow for null to know whether a
	 * popup is up.
	 */
	private void dismissPopup() {
		if(popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	
	/**
	 * Runs from onResume. It acts only when recovery is enabled, after onCreate has set started,
	 * and before any recovery result has come back. It takes the first file in the save directory
	 * that has a stored preference under its absolute path. The recovery activity is started
	 * whether or not such a file was found, and recoveryFilePath keeps its earlier value when none
	 * matches.
	 */
	private void checkRecovery() {
		if(DisplayUtil.isRecoveryEnabled((Context) this)) {
			if(started && !recoveryChecked) {
				File[] recoverList = new PLFile(AppPaths.Folders.saveDirectory).listFiles();
				// listFiles returns null when the directory is missing or unreadable, so an empty
				// array stands in to keep the loop simple.
				for (File file : recoverList != null ? recoverList : new File[0]) {
					if(AppPreferences.getInstance().getString(HomeActivity.this, file.getAbsolutePath(), null) != null) {
						recoveryFilePath = file.getAbsolutePath();
						break;
					}
				}
				Intent intent = new Intent(HomeActivity.this, OfficeRecoveryActivity.class);
				startActivityForResult(intent, 4099);
				return;
			}
		}
	}
	
	/**
	 * Shrinks the grid when the thumbnails would not fit. It reads the title bar's and recent
	 * area's layout params, so it must run after those views are bound in initViews. Any reduction
	 * stays for the life of the activity, because nothing restores the original counts.
	 */
	@SuppressLint("NewApi")
	private void adjustLayoutSizes() 
	{		
		// For Size
		int localWidth;
		int localHight;
		int titleBarHight;
		
		// Use it to match Portrait Size
		int totalHeight;
		int thumbViewHight;
		int adjustHight;
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();		
		// getRealMetrics gives the full display size, including system bars, not just the app
		// window.
		display.getRealMetrics(displayMetrics);
		localWidth = displayMetrics.widthPixels;
		localHight = displayMetrics.heightPixels;
		int type = DisplayUtil.getDeviceType(getApplicationContext());
		
		LayoutParams tblParams = (LayoutParams)titleBar.getLayoutParams();
		titleBarHight = tblParams.height;

		LayoutParams lpRecentLayout = (LayoutParams)recentLayout.getLayoutParams();
		
		if( getOrientation() == Configuration.ORIENTATION_PORTRAIT )
		{
			// Portrait compares the rows' total height with the space under the title bar. For
			// example, with 300 px thumbnails, 4 rows and a 1280 px screen minus a 96 px bar and
			// 200 px slack, 1200 >= 984. The large-screen path then drops to 3 rows and a capacity
			// of 12.
			thumbViewHight				= getResources().getDimensionPixelSize(DimenIds.home_thumbnail_layout);;
			adjustHight 				= DisplayUtil.dpToPx(getApplicationContext(), 100);
			
			// adjustHight is 100 dp of room kept aside for the buttons and navigator around the
			// grid.
			totalHeight 				= localHight - titleBarHight - adjustHight;

			if(DisplayUtil.isSmallScreen(getApplicationContext()) || type == 3){
				// The small-screen branch starts from 3 rows and falls back to 2, giving a
				// capacity of 3*2=6.
				if ((thumbViewHight * portraitRowsMax) >= totalHeight	) {	
					layoutMode = 1;
					portraitRowsMax = 2;

					portraitGridCapacity = portraitColumnsMax * portraitRowsMax;
				}
			} else{
				if ((thumbViewHight * portraitRows) >= totalHeight ) {
					layoutMode = 2;
					portraitRows = 3;
					portraitGridCapacityAlt = portraitColumns * portraitRows;
				}
			}
				
			// The recent area gets a fixed height matching the reduced row count. When layoutMode
			// is 0 the height from the layout file is left alone.
			if (layoutMode == 1) {				
				lpRecentLayout.height = (int)DisplayUtil.dpToPxFloat(this, 290);
				recentLayout.setLayoutParams(lpRecentLayout);	
				
			} else if (layoutMode == 2 ){
				
				lpRecentLayout.height = (int)DisplayUtil.dpToPxFloat(this, 730);
				recentLayout.setLayoutParams(lpRecentLayout);
			}
		} else
		{		
			// Landscape compares total column width with the screen width. For example, 5 columns
			// of 250 px on a 1200 px screen gives 1250 >= 1200, so the small-screen grid drops to
			// 4 columns, with a capacity of 4.
			int thumbViewWidth = getResources().getDimensionPixelSize(DimenIds.home_thumbnail_land_columWidth);

			
			if (DisplayUtil.isSmallScreen(getApplicationContext()) || type == 3){
				if ((thumbViewWidth * landColumnsMax) >= localWidth) {
					landColumnsMax = 4;
					landGridCapacity = landColumnsMax * landRows;
				}
			} else{
				// On other devices, 6 columns fall back to 5, giving a capacity of 5*2=10.
				if ((thumbViewWidth * landColumns) >= localWidth) {
					landColumns = 5;
					landGridCapacityAlt = landColumns * landRowsCount;
				}
			}
			
		}
	}
		
	/**
	 * Called from onCreate and again on each orientation change. setContentView replaces the whole
	 * view tree, so every view field is re-bound and every listener is re-attached here.
	 */
	private void initViews()
	{
		setContentView(LayoutRes.po_home_view);
		
		rootLayout = (LinearLayout)findViewById(IdRes.RootView);
		titleBar = (LinearLayout)findViewById(IdRes.cm_title_bar);
		titleBar.setBackgroundResource(ColorRes.po_home_bg);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)titleBar.getLayoutParams();
		// The title bar is 48 dp tall in portrait and 40 dp in landscape. adjustLayoutSizes reads
		// this height afterwards.
		if( getOrientation() == Configuration.ORIENTATION_PORTRAIT )
			params.height = (int)DisplayUtil.dpToPxFloat(this, 48);
		else
			params.height = (int)DisplayUtil.dpToPxFloat(this, 40);
		titleBar.setLayoutParams(params);
		
		titleText = (TextView)findViewById(IdRes.cm_title_text);		
		titleText.setBackgroundResource(DrawableRes.home_polaris_bi);
		browserButtonText = (TextView)findViewById(IdRes.home_tv_browser);		
		typesText = (TextView)findViewById(IdRes.home_tv_types);
		favoritesText = (TextView)findViewById(IdRes.home_tv_favorites);
	
		viewPager = (ViewPager)findViewById(IdRes.pager);
	
		recentLayout = (LinearLayout)findViewById(IdRes.home_recent);
		
		noRecentText = (TextView)findViewById(IdRes.home_no_recent_text);
		
		newMenuButton = (ImageButton)findViewById(IdRes.title_menu_new);
		newMenuButton.setImageResource(DrawableRes.fm_home_newform);
		newMenuButton.setFocusable(true);

		// Must follow the findViewById calls above, because it reads titleBar and recentLayout.
		adjustLayoutSizes();	
		
		// The new-document button only appears when the read-only feature flag is off.
		if( FileUtils.FeatureFlags.isNotReadOnly() )
			newMenuButton.setVisibility(View.VISIBLE);
		else
			newMenuButton.setVisibility(View.GONE);
		
		// Tooltip for button
		newMenuButton.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				ActionBarTooltip.show(HomeActivity.this, titleBar, newMenuButton, StringRes.cm_default_file_name_doc);
				return true;
			}
		});
		
		moreMenuButton = (ImageButton)findViewById(IdRes.title_menu_more);
		moreMenuButton.setImageResource(DrawableRes.fm_home_menu);
		moreMenuButton.setVisibility(View.VISIBLE);
		
		// Tooltip for button
		moreMenuButton.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View v)
			{
				ActionBarTooltip.show(HomeActivity.this, titleBar, moreMenuButton, StringRes.cm_action_bar_menu);
				return true;
			}
		});
		
		browserButtonText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// canClick and lockClick form a shared debounce, so a double tap cannot start two
				// activities or open two popups.
				if(!DisplayUtil.canClick())
					return;
				DisplayUtil.lockClick();
				
				AppPreferences preferences = AppPreferences.getInstance();
				// The storage path comes from preference 3, falling back to preference 15.
				// onCreate clears preference 3, so the first browse after launch uses the
				// fallback.
				storagePath = preferences.getString(HomeActivity.this, 3, null);
				if(storagePath == null) {
					storagePath = preferences.getString(HomeActivity.this, 15, null);
				}
				Intent intent = createLaunchIntent();
				// key_list_type picks the list the launched screen shows: 1 here, 4 for types and
				// 5 for favorites. Each button uses its own request code.
				intent.putExtra("key_list_type", 1);
				intent.putExtra("key_storage_type", 1);
				intent.putExtra("key_storage_path", storagePath);
				startActivityForResult(intent, 4106);
			}
		});
		
		typesText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!DisplayUtil.canClick())
					return;
				DisplayUtil.lockClick();
				Intent intent = createLaunchIntent();
				intent.putExtra("key_list_type", 4);
				startActivityForResult(intent, 4108);
			}
		});
		
		favoritesText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!DisplayUtil.canClick())
					return;
				DisplayUtil.lockClick();
				Intent intent = createLaunchIntent();
				intent.putExtra("key_list_type", 5);
				startActivityForResult(intent, 4110);
			}			
		});
		
		newMenuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!DisplayUtil.canClick())
					return;
				DisplayUtil.lockClick();
				showNewPopup();
			}
		});

		moreMenuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!DisplayUtil.canClick())
					return;
				DisplayUtil.lockClick();
				showMorePopup();		
			}
		});
		
		// These are starting popup widths only. measureMenuSize widens them when a label needs
		// more room.
		newMenuWidth = DisplayUtil.dpToPx(this, 73);
		moreMenuWidth = DisplayUtil.dpToPx(this, 96);

		setTitleTexts();
	}

	/**
	 * Rebuilds recentItems from RecentFileMgr. Up to three sample placeholders (docx, pptx, xlsx)
	 * are appended when fewer than sMaxRecentCount real files exist. Samples are offered only when
	 * writing is allowed and preference 130 is still false. Once the real list reaches the limit,
	 * preferences 130–132 are set true, so later calls build no samples.
	 */
	private void loadRecentFiles()
	{
		ArrayList<FileListItem> samplecandidates = new ArrayList<FileListItem>();
		AppPreferences preferences = AppPreferences.getInstance();
		boolean bShowSample = preferences.getBoolean(HomeActivity.this, 130, false);
		
		if(FileUtils.FeatureFlags.isNotReadOnly()) {
			FileListItem sample1 = new FileListItem();
			sample1.name = getString(StringRes.fm_sample_name);
			sample1.ext = "docx";
			if (!bShowSample)
				samplecandidates.add(sample1);
			
			FileListItem sample2 = new FileListItem();
			sample2.name = getString(StringRes.fm_sample_name);
			sample2.ext = "pptx";
			if (!bShowSample)
				samplecandidates.add(sample2);
			
			FileListItem sample3 = new FileListItem();
			sample3.name = getString(StringRes.fm_sample_name);
			sample3.ext = "xlsx";
			if (!bShowSample)
				samplecandidates.add(sample3);
		}

		if (recentItems != null)
			recentItems.clear();
		recentItems = RecentFileMgr.getInstance().loadRecentFiles(this);
		// For example, with a limit of 10 and 4 real files, the three samples are added, giving 7
		// items. With 10 real files the preferences are set instead and no samples are shown.
		if(recentItems.size() < sMaxRecentCount){			
			if(samplecandidates.size() >= 1){
				recentItems.add(samplecandidates.get(0));
			}			
			if(samplecandidates.size() >= 2){
				recentItems.add(samplecandidates.get(1));
			}			
			if(samplecandidates.size() >= 3){
				recentItems.add(samplecandidates.get(2));
			}
		}else{
			AppPreferences.getInstance().setBoolean(HomeActivity.this, 132, true);
			AppPreferences.getInstance().setBoolean(HomeActivity.this, 131, true);
			AppPreferences.getInstance().setBoolean(HomeActivity.this, 130, true);
		}		
		
		// The empty message and the pager are shown exclusively.
		if(recentItems == null || recentItems.size() == 0){
			noRecentText.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
		}else{
			noRecentText.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);	
		}

	}
	
	/**
	 * Kept apart from initViews so onLocaleChanged can reload the texts without rebuilding the
	 * layout.
	 */
	private void setTitleTexts() {
		LayoutParams params = (LayoutParams)titleText.getLayoutParams();
		params.height = LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER_VERTICAL;
		titleText.setLayoutParams(params);
		
		noRecentText.setText(StringRes.fm_msg_no_recent);
		browserButtonText.setText(StringRes.po_title_browser);
		typesText.setText(StringRes.po_title_types);
		favoritesText.setText(StringRes.po_title_favorite);
	}
	
	protected void setupHomeDefaults() { throw null; }
	
	protected MenuAdapter createFileAdapter() { throw null; }
	protected Intent createLaunchIntent() { throw null; }

	/**
	 * Order matters here. The list is reloaded first, then the page index is clamped, and then the
	 * new adapter recomputes pageCount. updateNavigator and setNavigatorSelection rely on that
	 * fresh pageCount.
	 */
	private void refreshPages() {
		int type = DisplayUtil.getDeviceType(getApplicationContext());
		
		loadRecentFiles();

		if ((currentPage > 0) && (getOrientation() == Configuration.ORIENTATION_PORTRAIT))
		{//refresh current page in portrait mode when there might be a new item under current page when an item was deleted
			int temp = recentItems.size() - 1;
			// In portrait, this pulls the current page back when a deletion leaves fewer items.
			// The last page index is (size - 1) / capacity. With a capacity of 9, a drop to 9 items
			// gives 8 / 9 = 0, so the view returns to page 0.
			temp /= ( DisplayUtil.isSmallScreen(getApplicationContext()) || type == 3 ) ? portraitGridCapacity : portraitGridCapacityAlt;
			if (temp < currentPage)
				currentPage = temp;
		}
		// A new adapter is needed because its constructor reads recentItems and the capacity
		// fields only once.
		pagerAdapter = new HomePagerAdapter();
		viewPager.setAdapter(pagerAdapter);

		updateNavigator();
		
		setNavigatorSelection(currentPage);
		viewPager.setCurrentItem(currentPage);
		// The listener updates the dots and currentPage while pages scroll, so getItemIndex always
		// uses the page the user is looking at.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				setNavigatorSelection(position);
			}

			@Override
			public void onPageSelected(int position) {
			}});
	}
	
	@Override
	protected void applyOrientation(int orientation) { // Page 개수가 변경될 수 있어서 초기화
		// The popup is dismissed before initViews because its anchor buttons are about to be
		// replaced.
		super.applyOrientation(orientation);
		dismissPopup();
		initViews();
		
		refreshPages();
	}
	
	/**
	 * Turns a grid position on the current page into an index in recentItems, using the capacity
	 * for the current orientation and device. For example, in portrait on a large screen (capacity
	 * 16), page 1 and position 3 give 1*16+3 = 19.
	 */
	protected int getItemIndex(int idx) {
		
		int type = DisplayUtil.getDeviceType(getApplicationContext());
		int index = 0;
		
		if( getOrientation() == Configuration.ORIENTATION_PORTRAIT)
		{
			if(DisplayUtil.isSmallScreen(getApplicationContext()) || type == 3)
				index = currentPage * portraitGridCapacity + idx;
			else
				index = currentPage * portraitGridCapacityAlt + idx;			
		}else{
			if(DisplayUtil.isSmallScreen(getApplicationContext()) || type == 3)
				index = currentPage * landGridCapacity + idx;
			else
				index = currentPage * landGridCapacityAlt + idx;
		}

		return index;
	}
	
	/**
	 * Ignores indices at or past pageCount. currentPage changes only when a dot view exists for
	 * the index. getNavigatorImage has views for 0–4 only, so for page 5 or later currentPage is
	 * left unchanged.
	 */
	public void setNavigatorSelection(int aItemIndex) {
		AppLog.logMessage(logTag, "setNavigator() aItemIndex = " + aItemIndex);

		if(aItemIndex >= pageCount) return;
		
		ImageView ivNavi;
		for(int i=0; i<pageCount; i++) {
			ivNavi = getNavigatorImage(i);
			if(ivNavi != null) {
				if(i == aItemIndex) {
					currentPage = aItemIndex;
					ivNavi.setImageResource(DrawableRes.home_indicator_s);
				} else {
					ivNavi.setImageResource(DrawableRes.home_indicator_n);
				}
			}
		}
	}
	
	
	/**
	 * Always walks the five dot views, showing the first pageCount and hiding the rest. With more
	 * than five pages, all five stay visible.
	 */
	public void updateNavigator() {
		AppLog.logMessage(logTag, "setNavigatorLayout()"); 
		
		ImageView ivNavi;
		for(int i=0; i<5; i++) {
			ivNavi = getNavigatorImage(i);
			ivNavi.setVisibility(i<pageCount ? View.VISIBLE : View.GONE);
		}
	}
	
	private OnItemLongClickListener itemLongClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Grid long presses go through onThumbnailLongClick, which subclasses can override.
			return onThumbnailLongClick(view, position);
		}
	};
	
	@Override
	public void onAction(String aFilePath) {
		closeContextMenu();
	}
	
	private Runnable toastRunnable = new Runnable() {

		@Override
		public void run() {
			// The first call creates the Toast. Later calls reuse it, so only one toast is on
			// screen at a time.
			if( toast == null )
				toast = Toast.makeText(HomeActivity.this, toastMessage, Toast.LENGTH_SHORT);
			else
				toast.setText(toastMessage);
			
			toast.show();
		}
	};
	
	/**
	 * Empty or null messages are dropped. Others are posted through licenseHandler, so the toast
	 * is shown on that handler's thread even when this is called from a callback.
	 */
	private void showToast(String aMessage) {
		toastMessage = aMessage;
		/** License 관련 - 메시지에 내용이 없을 경우 표시하지 않도록 */
		if(toastMessage == null || toastMessage.length() == 0) {
			return;
		}
		licenseHandler.post(toastRunnable);
	}

	/**
	 * Turns recentItems into pages for the ViewPager. columnsPerPage actually holds the device
	 * type and is used only to choose between the two grid size pairs.
	 */
	private class HomePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
		int columnsPerPage = DisplayUtil.getDeviceType(getApplicationContext());
		int itemsPerRow;
		int rowsPerPage;
		int itemCount;

		public HomePagerAdapter() {
			if(getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				if(DisplayUtil.isSmallScreen(getApplicationContext()) || columnsPerPage == 3){
					itemsPerRow = portraitColumnsMax;
					rowsPerPage = portraitRowsMax;
				}else{
					itemsPerRow = portraitColumns;
					rowsPerPage = portraitRows;
				}
			} else {
				if (DisplayUtil.isSmallScreen(getApplicationContext()) || columnsPerPage == 3){
					itemsPerRow = landColumnsMax;
					rowsPerPage = landRows;
				}else{
					itemsPerRow = landColumns;
					rowsPerPage = landRowsCount;
				}
			}
			// When recentItems is null, the shared pageCount is left at its previous value.
			if(recentItems == null) return;
			itemCount = recentItems.size();
			if(itemCount == 0) { pageCount=0; return; }
			// Page count is a ceiling division. For example, 20 items with 3x3 pages gives 20/9 =
			// 2 full pages plus a remainder of 2, so 3 pages.
			int pageItemCount = itemsPerRow * rowsPerPage;
			int pages = itemCount / pageItemCount;
			int hasLastPage = itemCount % pageItemCount;
			pageCount = pages;
			if (hasLastPage != 0) {
				pageCount++;
			}
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page view is built fresh from the list, and isViewFromObject matches it because
			// the view itself is the key.
			View page = createGridPage(position, itemCount, rowsPerPage, itemsPerRow);
			((ViewPager) container).addView(page, 0);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager)container).removeView((View)object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

	}
	
	/**
	 * The flag makes a second tap a no-op while an open is starting. Every tap, including ignored
	 * ones, schedules a reset 500 ms later.
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if( !itemClickBusy ) {
				itemClickBusy = true;
				openRecentFile(getItemIndex(position));
			}
			
			Handler blockHandler = new Handler();
			blockHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					itemClickBusy = false;
				}
			}, 500);
		}
	};
	
	/**
	 * Saves the grid position, not the list index. The send and delete handlers convert it later
	 * with getItemIndex, so currentPage must not change while the popup is open. Samples get no
	 * menu, and the press is always consumed.
	 */
	protected boolean onThumbnailLongClick(View v, int position) {
		int index = getItemIndex(position);
		selectedIndex = position;

		if(!recentItems.get(index).path.equals(""))
			showThumbnailMenu(v);

		return true;
	}
	
	/**
	 * Fallback picture used when ThumbnailManager has no bitmap. Samples get an
	 * orientation-specific sample image chosen by extension. Real files get a background chosen by
	 * FileUtil's type code: 8 uses the text background, 2/5 the slide one, 3/6 the sheet one, and
	 * any other code the word/pdf one. A sample with another extension yields null.
	 */
	private Drawable loadThumbnail(int position) {
		Drawable result = null;
		String ext = recentItems.get(position).ext;

		if(recentItems.get(position).path.equals("")) {
			if(getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
				if(ext.equals("docx")) {
					result = getResources().getDrawable(DrawableRes.home_thumbnail_sampledoc_word_port);
				} else if(ext.equals("pptx")) {
					result = getResources().getDrawable(DrawableRes.home_thumbnail_sampledoc_slide_port);
				} else if(ext.equals("xlsx")) {
					result = getResources().getDrawable(DrawableRes.home_thumbnail_sampledoc_sheet_port);
				}
			} else {
				if(ext.equals("docx")) {
					result = getResources().getDrawable(DrawableRes.home_thumbnail_sampledoc_word_land);
				} else if(ext.equals("pptx")) {
					result = getResources().getDrawable(DrawableRes.home_thumbnail_sampledoc_slide_land);
				} else if(ext.equals("xlsx")) {
					result = getResources().getDrawable(DrawableRes.home_thumbnail_sampledoc_sheet_land);
				}

			}
		} else {
			int type = FileUtil.getFileType(recentItems.get(position).getFullFileName());
			switch (type) {
				case 8:
					result = getResources().getDrawable(DrawableRes.home_thumbnail_dummybg_txt);
					break;
				case 2:
				case 5:
					result = getResources().getDrawable(DrawableRes.home_thumbnail_dummybg_slide);
					break;
				case 3:
				case 6:
					result = getResources().getDrawable(DrawableRes.home_thumbnail_dummybg_sheet);
					break;
				default:
					result = getResources().getDrawable(DrawableRes.home_thumbnail_dummybg_wordpdf);
			}
		}
		if(result != null)
			result.setCallback(null);
		return result;
	}
	
	/**
	 * Hides send for the KB_VIEWER company type and hides delete unless B2BConfig.alwaysEnabled.
	 * If both are hidden, nothing is shown.
	 */
	protected void showThumbnailMenu(View v) {
			
		LayoutInflater inflator = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View recentPopupView = inflator.inflate(LayoutRes.fm_home_thumbnail_context, null);
		
		ImageButton btnPopupSend = (ImageButton)recentPopupView.findViewById(IdRes.home_context_send);
		btnPopupSend.setOnClickListener(sendClickListener);
		if (B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER)
			btnPopupSend.setVisibility(View.GONE);
		
		ImageButton btnPopupDelete = (ImageButton)recentPopupView.findViewById(IdRes.home_context_delete);
		btnPopupDelete.setOnClickListener(deleteClickListener);
		if( !B2BConfig.alwaysEnabled() )
			btnPopupDelete.setVisibility(View.GONE);
				
		if (btnPopupSend.getVisibility() == View.GONE && btnPopupDelete.getVisibility() == View.GONE)
			return;
		
		int index = getItemIndex(selectedIndex);
		FileListItem item = recentItems.get(index);
		
        final Rect rect = new Rect();
        v.getGlobalVisibleRect(rect);
		
		int w = 0;
		int h = 0;

		// w and h are fixed thumbnail-cell sizes per orientation and screen, used only to find the
		// cell's centre.
		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT)
		{
			if(DisplayUtil.isSmallScreen(getApplicationContext())){
				w = DisplayUtil.dpToPx(this, 100);
				h = DisplayUtil.dpToPx(this, 100.67f);
			}else{
				w = DisplayUtil.dpToPx(this, 188);
				h = DisplayUtil.dpToPx(this, 181.67f);
			}
		} else {
			if(DisplayUtil.isSmallScreen(getApplicationContext())){
				w = DisplayUtil.dpToPx(this, 116);
				h = DisplayUtil.dpToPx(this, 114.67f);
			}else{
				w = DisplayUtil.dpToPx(this, 191);
				h = DisplayUtil.dpToPx(this, 189.67f);
			}
		}


		popupWindow = new PopupWindow(recentPopupView, DisplayUtil.dpToPx(this, 82), DisplayUtil.dpToPx(this, 37.67f));
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);						
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setClippingEnabled(false);
		popupWindow.setOnDismissListener(popupDismissListener);
		// Centres the popup on the pressed cell. For example, with rect.left 40, w 300 and popup
		// width 246, x = 40+150-123 = 67.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, rect.left+w/2-popupWindow.getWidth()/2 ,rect.top+h/2-popupWindow.getHeight()/2);
	}
	
	/**
	 * Builds one pager page. It inflates the portrait grid layout for both orientations and fills
	 * a HomeAdapter with the slice [pageIndex*capacity, pageIndex*capacity+capacity), clipped to
	 * the list size. For example, page 2 with capacity 9 covers items 18 to 26.
	 */
	private View createGridPage(int pageIndex, int itemCount, int rowsPerPage, int itemsPerRow) {
		int type = DisplayUtil.getDeviceType(getApplicationContext());
		int width = 0;		
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View page = inflater.inflate(LayoutRes.fm_home_grid_portrait, null);
		GridView grid = (GridView)page.findViewById(IdRes.home_grid);
		
		if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			width = (int)getResources().getDimension(DimenIds.home_thumbnail_port_columWidth);
			grid.setColumnWidth(width);
			// Only portrait adds 10 dp of top padding to the grid.
			grid.setPadding(0, DisplayUtil.dpToPx(this, 10), 0, 0);
		} else {
			width = (int)getResources().getDimension(DimenIds.home_thumbnail_land_columWidth);
			grid.setColumnWidth(width);
		}
		grid.setOnItemClickListener(itemClickListener);		
		grid.setOnItemLongClickListener(itemLongClickListener);
		
		HomeAdapter adapter = new HomeAdapter(this);
		adapter.setOrientation(getOrientation());
		grid.setAdapter(adapter);

		int capacity;
		if(getOrientation() == Configuration.ORIENTATION_PORTRAIT)
		{
			if(DisplayUtil.isSmallScreen(getApplicationContext()) || type == 3)
				capacity = portraitGridCapacity;
			else
				capacity = portraitGridCapacityAlt;		
		}
		else
		{
			if(DisplayUtil.isSmallScreen(getApplicationContext()) || type == 3)
				capacity = landGridCapacity;
			else
				capacity = landGridCapacityAlt;			
		}

		int start = pageIndex * capacity;
		int end = start + capacity;
		for(int i=start; i<end && i<recentItems.size(); i++) {
			FileListItem item = recentItems.get(i);
			// Preference 13 (default true) chooses between the full file name and the bare name as
			// the caption.
			String title = AppPreferences.getInstance().getBoolean(HomeActivity.this, 13, true) ? item.getFullFileName() : item.name;

			FavoriteFileCache favoriteCache = FavoriteFileCache.getInstance(HomeActivity.this);
			
			boolean portrait = false;
			Drawable icon = null;
			Bitmap bitmap = ThumbnailManager.getInstance(getApplicationContext()).getThumbnail(HomeActivity.this, new PLFile(item.getAbsolutePath()));
			boolean isFavorite = favoriteCache.isFavorite(item.getAbsolutePath());
			// The portrait flag comes from whichever image is used. Width <= height counts as
			// portrait, so square images count as portrait.
			if(bitmap == null) {
				icon = loadThumbnail(i);
				portrait = icon.getIntrinsicWidth() <= icon.getIntrinsicHeight() ? true : false;
			} else {
				portrait = bitmap.getWidth() <= bitmap.getHeight() ? true : false;
			}
			
			HomeItem view = new HomeItem();
			view.icon = icon;
			view.bitmap = bitmap;
			view.title = title;
			view.portrait = portrait;
			view.favorite = isFavorite;
			view.typeIconRes = getIconForExtension(item.getFullFileName());
			adapter.addItem(view);
		}
		return page;
	}
	
/**
 * Returns 0 when the extension is not in the table, which the grid item takes as no type icon.
 */
private int getIconForExtension(String filename)
{
	int dot = filename.lastIndexOf('.');
	// Uses the text after the last dot, lowercased. For example, "Report.Final.DOCX" gives "docx",
	// and a name without a dot gives the empty extension.
	String extension = ((dot < 0) ? "" : filename.substring(dot + 1)).toLowerCase();
	
	if(extension.toLowerCase().equals("doc") || extension.toLowerCase().equals("dot")/*Legacy template*/) {
		return DrawableRes.home_ico_file_doc;
	}
	if(extension.toLowerCase().equals("docx") || extension.toLowerCase().equals("dotx")/*Template*/) {
		return DrawableRes.home_ico_file_docx;
	}
	if(extension.toLowerCase().equals("odt")) {
		return DrawableRes.home_ico_file_odt;
	}
	if(extension.toLowerCase().equals("docm")) {
		return DrawableRes.home_ico_file_docm;
	}
	/* ppt */
	if(extension.toLowerCase().equals("ppt")) {
		return DrawableRes.home_ico_file_ppt;
	}
	if(extension.toLowerCase().equals("pptx")) {
		return DrawableRes.home_ico_file_pptx;
	}
	/* ppsx icon */
	if(extension.toLowerCase().equals("pps") || extension.toLowerCase().equals("ppsx")) {
		return DrawableRes.home_ico_file_pps;
	}
	if(extension.toLowerCase().equals("pptm")) {
		return DrawableRes.home_ico_file_pptm;
	}
	/*xls*/
	if(extension.toLowerCase().equals("xls") || extension.toLowerCase().equals("xlt")/*Legacy template*/) {
		return DrawableRes.home_ico_file_xls;
	}
	if(extension.toLowerCase().equals("xlsx") || extension.toLowerCase().equals("xltx"/*Template*/)) {
		return DrawableRes.home_ico_file_xlsx;
	}
	if(extension.toLowerCase().equals("xlsm")) {
		return DrawableRes.home_ico_file_xlsm;
	}
	/* PDF */
	if(extension.toLowerCase().equals("pdf")) {
		return DrawableRes.home_ico_file_pdf;
	}
	/* txt */
	if(extension.toLowerCase().equals("txt") || extension.toLowerCase().equals("asc")) { //txt or ASCII
		return DrawableRes.home_ico_file_txt;
	}
	if(extension.toLowerCase().equals("hwp")) {
		return DrawableRes.home_ico_file_hwp;
	}
	if(extension.toLowerCase().equals("rtf")) {
		return DrawableRes.home_ico_file_rtf;
	}
	if(extension.toLowerCase().equals("csv")) {
		return DrawableRes.home_ico_file_csv;	
	}
	if(extension.toLowerCase().equals("ico") || extension.toLowerCase().equals("img") || extension.toLowerCase().equals("tga") ||
		   extension.toLowerCase().equals("jpeg") || extension.toLowerCase().equals("jpg") ||
		   extension.toLowerCase().equals("png") || extension.toLowerCase().equals("gif") ||
		   extension.toLowerCase().equals("tif") || extension.toLowerCase().equals("tiff") ||
		   extension.toLowerCase().equals("bmp") || extension.toLowerCase().equals("dib") ||
		   extension.toLowerCase().equals("wmf") || extension.toLowerCase().equals("emf") ||
		   extension.toLowerCase().equals("pcx") || extension.toLowerCase().equals("wbmp")) {
		return DrawableRes.home_ico_file_image;
	}
	return 0;

}
	/**
	 * Opens the settings-only menu below the more button. The list is wired to
	 * menuItemClickListener, so menuItems must be rebuilt first.
	 */
	private void showMorePopup() {		
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		buildMenuItems(99);
		MenuAdapter adapter = createFileAdapter();
		View popupContentView = inflater.inflate(LayoutRes.fm_actionbar_popup, null);
		ListView listView = (ListView)popupContentView.findViewById(IdRes.fm_more_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(menuItemClickListener);		
		int w = moreMenuWidth;
		int h = DisplayUtil.dpToPx(this, 144);
		listView.setDivider(null);
		listView.setFooterDividersEnabled(false);
		
		
		Drawable popupDrawable = getResources().getDrawable(DrawableRes.popover_bg);
		Rect bgPadding = new Rect();
		popupDrawable.getPadding(bgPadding);
		
		// measure(0, 0) uses UNSPECIFIED specs. The formula below treats the result as one row's
		// height. For example, a 48 px row, no divider, 1 item and 8+8 px of background padding
		// gives 64 px.
		listView.measure(0, 0);
		int listHeight = menuItems.size() != 0 ? ( ((listView.getMeasuredHeight()+listView.getDividerHeight())*menuItems.size())-listView.getDividerHeight()  + bgPadding.top+bgPadding.bottom ) : 0;
		{
			final Rect rc = new Rect();
			moreMenuButton.getGlobalVisibleRect(rc);
			final View decorView = getWindow().getDecorView();

			// The height is clamped to the room between the button's bottom and the window's
			// bottom.
			if (decorView.getBottom() - rc.bottom <= listHeight)
				listHeight = decorView.getBottom() - rc.bottom;
		}
		
		// The arguments arrive as (144 dp, 96 dp). The popup width therefore becomes 144 dp,
		// widened if a label is longer, and xOff becomes 96 dp grown by the same amount.
		int[] measuredSize = measureMenuSize(h, w);
		w = measuredSize[0];
		int xOff = measuredSize[1];
		
		popupWindow = new PopupWindow(popupContentView, w, listHeight);			
		popupWindow.setBackgroundDrawable(popupDrawable);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);			
		popupWindow.setOutsideTouchable(true);		
		popupWindow.setClippingEnabled(false);
		
		popupWindow.setAnimationStyle(StyleRes.CustomPopupAnimation);
		// 메뉴 버튼을 key 처리된 시점에서 팝업이 떠있지 않아 menuShown가 false일 경우 
		// menuShown flag는 key up으로 처리하게 한다.
		if( menuShown == true )
		{
			popupWindow.getContentView().setFocusableInTouchMode(true);
			popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {				
					if( event.getAction() == KeyEvent.ACTION_UP )
					{
						if( keyCode == KeyEvent.KEYCODE_MENU )
						{
							dismissPopup();							
							menuShown = false;
						}
					}			
					
					return true;
				}
			});
		}		
				
		popupWindow.setOnDismissListener(popupDismissListener);
		// The negative x offset shifts the drop-down left of the button's left edge.
		popupWindow.showAsDropDown(moreMenuButton, -xOff, 0);
		popupWindow.update();
	
		// Keeps the button highlighted until popupDismissListener clears it.
		moreMenuButton.setSelected(true);
	}
	
	/**
	 * Type 0 builds the new-document entries (21, 23, 25, optionally 29, then 26) and type 99
	 * builds settings (8). Any other type leaves the list empty. The entry types are what
	 * menuItemClickListener switches on and what measureMenuSize uses to reserve icon space.
	 */
	private void buildMenuItems(int type){
		menuItems = new ArrayList<FileEntry>();
		switch (type) {
		case 0:
			menuItems.add(new FileEntry(21, DrawableRes.ico_file_docx, getString(StringRes.po_menu_item_new_doc)));
			menuItems.add(new FileEntry(23, DrawableRes.ico_file_xlsx, getString(StringRes.po_menu_item_new_xls)));
			menuItems.add(new FileEntry(25, DrawableRes.ico_file_pptx, getString(StringRes.po_menu_item_new_ppt)));
			if (FileUtils.FeatureFlags.getMode() == 2)
				menuItems.add(new FileEntry(29, DrawableRes.ico_file_hwp, getString(StringRes.po_menu_item_new_hwp)));
			menuItems.add(new FileEntry(26, DrawableRes.ico_file_txt, getString(StringRes.po_menu_item_new_txt)));
			break;
		case 99:
			menuItems.add(new FileEntry(8, 0, getString(StringRes.cm_btn_setting)));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns {w, h}, widened so the longest label fits. Each label's width is measured at 17.33
	 * sp, plus one pixel per character. Types 20–26 get room for an icon, and 4 dp of padding is
	 * added on each side. For example, w=200 with a widest item of 250 gives h grown by 50 and
	 * w=250.
	 */
	public int[] measureMenuSize(int w, int h) {
		TextView text = new TextView(this);
		text.setWidth(w);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.33f);

		int mPaddingText = DisplayUtil.dpToPx(this, 1.0f);		
		int mIconWidth = 0;
		int mPadding = DisplayUtil.dpToPx(this, 4);
		int mIconSize = DisplayUtil.dpToPx(this, 42.67f);
		int mListItemSize = menuItems.size();

		int hh = 0;
		
		for (int i = 0; i < mListItemSize; i++) {
			FileEntry menuItem = menuItems.get(i);	
			mIconWidth = 0;
			if(menuItem.type >= 20 && menuItem.type <= 26) {
				mIconWidth = mIconSize + mPaddingText;
			}
			int textwidth = (int) text.getPaint().measureText(menuItem.label) + menuItem.label.length();
			int temp = textwidth + mIconWidth + (mPadding * 2);
			if (hh < temp)
				hh = temp;
		}		
		if (w < hh) {
			h += hh - w;
			w = hh;
		}
		
		return new int[]{w, h};
	}
	
	/**
	 * Opens the new-document menu just below the new button, with its right edge aligned to the
	 * button's right edge.
	 */
	private void showNewPopup() {
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		buildMenuItems(0);
		MenuAdapter adapter = createFileAdapter();
		View popupContentView = inflater.inflate(LayoutRes.fm_actionbar_popup, null);
		ListView listView = (ListView)popupContentView.findViewById(IdRes.fm_more_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(menuItemClickListener);		
		int w = newMenuWidth;
		int h = DisplayUtil.dpToPx(this, 169);
		listView.setDivider(null);
		Drawable popupDrawable = getResources().getDrawable(DrawableRes.popover_bg);
		Rect bgPadding = new Rect();
		popupDrawable.getPadding(bgPadding);
		
		listView.measure(0, 0);
		int listHeight = menuItems.size() != 0 ? ( ((listView.getMeasuredHeight()+listView.getDividerHeight())*menuItems.size())-listView.getDividerHeight() + bgPadding.top + bgPadding.bottom ) : 0;
		// Here w becomes at least 169 dp. The second value from measureMenuSize is not used for
		// placement.
		int[] measuredSize = measureMenuSize(h, w);

		w = measuredSize[0];
		int xOff = measuredSize[1]	 ;
		
		int[] menuLocation = new int[2];
		newMenuButton.getLocationInWindow(menuLocation);
		final Rect rc = new Rect();
		newMenuButton.getGlobalVisibleRect(rc);
		final int richeight = rc.bottom - rc.top;
		
		final Rect parentRect = new Rect();
		rootLayout.getGlobalVisibleRect(parentRect);
		final int parentViewRect = parentRect.bottom - parentRect.top - richeight;
		
		// The height is capped at the root view's visible height minus the button height.
		listHeight = listHeight > parentViewRect ? parentViewRect : listHeight;

		// For example, with the button at x=900, width 120 and a popup width of 300, the popup
		// starts at x=720.
		int point = menuLocation[0] + newMenuButton.getWidth() - w;
		
		popupWindow = new PopupWindow(popupContentView, w, listHeight);			
		popupWindow.setBackgroundDrawable(popupDrawable);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);			
		popupWindow.setOutsideTouchable(true);		
		popupWindow.setClippingEnabled(false);
		popupWindow.setOnDismissListener(popupDismissListener);
		popupWindow.setAnimationStyle(StyleRes.CustomPopupAnimation);
		popupWindow.showAtLocation(newMenuButton, Gravity.NO_GRAVITY, point, menuLocation[1] + richeight);
		popupWindow.update();
	
		newMenuButton.setSelected(true);
	}
	
	/**
	 * Also runs when dismissPopup calls dismiss, so both buttons lose their highlight however the
	 * popup closes.
	 */
	private OnDismissListener popupDismissListener = new OnDismissListener() {
		@Override
		public void onDismiss() {
			popupWindow = null;
			newMenuButton.setSelected(false);
			moreMenuButton.setSelected(false);
		}
	};
	
	/**
	 * Dismisses the popup first, then resolves the target folder. Preference 15 is used if it
	 * names a valid path, otherwise the public documents folder in a secure container, otherwise
	 * external storage.
	 */
	private OnItemClickListener menuItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			dismissPopup();
			FileEntry menuItem = menuItems.get(position);
			String defaultCreatePath = AppPreferences.getInstance().getString(HomeActivity.this, 15, null);
			
			if(defaultCreatePath == null || !FileUtil.isValidPath(defaultCreatePath)){
				if (B2BConfig.isSecureContainer()){
					defaultCreatePath = new PLFile(AppPaths.Folders.documentsPublicDir).getAbsolutePath();	
				}	else{
					defaultCreatePath = Environment.getExternalStorageDirectory().toString();
				}
			}
			
			// Maps the menu entry type to the form type the launched screen expects. For example,
			// entry 23 sends form type 6 with list type 6.
			switch (menuItem.type) {
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25:
				case 26:
				case 29:
					int formType = 0;
					switch (menuItem.type) {
					case 20:	formType = 1; break;
					case 21:	formType = 4; break;
					case 22:	formType = 3; break;
					case 23:	formType = 6; break;
					case 24:	formType = 2; break;
					case 25:	formType = 5; break;
					case 26:	formType = 8; break;
					case 29:	formType = 9; break;
					}
					Intent intent = createLaunchIntent();
					intent.putExtra("key_list_type", 6);
					intent.putExtra("key_content_type", formType);
					intent.putExtra("key_current_file", defaultCreatePath);
					startActivityForResult(intent, 4156);			
					break;
				case 8:
					openSettings();
					break;
			}
		}
	};
	
	/**
	 * The settings activity is looked up by class name at runtime, so renaming it breaks this call
	 * without a compile error.
	 */
	public void openSettings() {
		Class<?> classActivity = ClassLoaderUtil.forName("com.privenex.filemanager.setting.SettingActivity");
		
		Intent intent = new Intent(HomeActivity.this, classActivity);
		intent.putExtra("key_interanl_mode", true);
		startActivityForResult(intent, 4117);
	}
	
	/**
	 * Removes the selected file from the recent list and the thumbnail cache, then reloads the
	 * pages. The index is read before refreshPages, because that call replaces recentItems and may
	 * clamp currentPage.
	 */
	private OnClickListener deleteClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int index = getItemIndex(selectedIndex);
			FileListItem item = recentItems.get(index);

			RecentFileMgr.getInstance().removeRecentFile(HomeActivity.this.getApplicationContext(), item.getAbsolutePath());
			
			ThumbnailManager.getInstance(HomeActivity.this.getApplicationContext()).deleteThumbnail(item.getAbsolutePath());
			refreshPages(); 
			dismissPopup();
		}
	};
	
	/**
	 * Shares the selected item. Samples are first copied out of the assets into a temp file. Any
	 * IOException during the copy ends the handler silently. In a secure container the path goes
	 * to B2BConfig, which needs at least one share target. Otherwise a SEND_MULTIPLE intent
	 * carries a FileProvider URI.
	 */
	private OnClickListener sendClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (B2BConfig.isSecureContainer() && B2BConfig.getShareTargetCount(HomeActivity.this.getApplicationContext()) < 1)
			{
				showToast(getString(StringRes.str_no_supported_gd_app));
				return;
			}

			int index = getItemIndex(selectedIndex);
			FileListItem item = recentItems.get(index);
			FileListItem tempItem = item;
			
			Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
			
			List<String> paths = new ArrayList<String>();
			
			String path = null;
			
			if (tempItem.path.equals("")){
				AssetManager assetManager = getResources().getAssets();
				
				String assetFileName = null;
				InputStream assetFile;
				try {					
					// The asset name depends on locale. A Korean locale uses "sample/" plus the
					// full name. Chinese and all other locales insert a suffix before the
					// extension, so a full name "Sample.docx" becomes "sample/Sample_eng.docx" in
					// English.
					if (Locale.getDefault().toString().startsWith(Locale.KOREAN.toString())){	// korean sample doc				
						assetFileName = "sample/"+tempItem.getFullFileName();						
						assetFile = assetManager.open(assetFileName);
					}else if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) { // chinese sample doc
						String fullFileName  = tempItem.getFullFileName(); 
						int lastDotPotion = fullFileName.lastIndexOf("."); 						
						String baseFileName = fullFileName.substring(0, lastDotPotion);
						String extensionFileName = fullFileName.substring(lastDotPotion);						
						assetFileName = "sample/"+baseFileName+"_chn"+extensionFileName;
						assetFile = assetManager.open(assetFileName);
					}else{
						String fullFileName  = tempItem.getFullFileName(); 
						int lastDotPotion = fullFileName.lastIndexOf("."); 						
						String baseFileName = fullFileName.substring(0, lastDotPotion);
						String extensionFileName = fullFileName.substring(lastDotPotion);						
						assetFileName = "sample/"+baseFileName+"_eng"+extensionFileName;
						assetFile = assetManager.open(assetFileName);
					}
					
					// make cache
					File cacheDir = new PLFile(AppPaths.Folders.tempDirectory);
					if(!cacheDir.exists()) {
						cacheDir.mkdir();
					}
					// createTempFile gives each copy a unique name ending in the item's extension,
					// so repeated shares do not overwrite one another.
					PLFile tempFile = new PLFile(File.createTempFile("sample", "."+tempItem.ext, cacheDir).getAbsolutePath());
					FileOutputStream out = null;
					try {
						out = new FileCopyOutputStream(tempFile);
						byte[] buffer = new byte[1024];
						int count;
						while((count = assetFile.read(buffer)) > 0) {
							out.write(buffer, 0, count);
						}
					} finally {
						assetFile.close();
						if(out != null)
							out.close();
					}
					
					path = tempFile.getAbsolutePath();
				} catch (IOException e) {
					return;
				}
			
			}else{
				path = tempItem.getAbsolutePath();
			}
		
			
			if (B2BConfig.isSecureContainer()){
				B2BConfig.setStringPair(path,B2BConfig.getSecondaryText());
				B2BConfig.registerContext(HomeActivity.this);
			} else{
				paths.add(path);

				ArrayList<Uri> uris = new ArrayList<Uri>();
				for (String temppath: paths){
					PLFile shared = new PLFile(temppath);
					// The authority is the package name plus ".fileprovider". It must match the
					// provider declared for this package, or getUriForFile throws.
					Uri temp = FileProvider.getUriForFile(HomeActivity.this.getApplicationContext(), HomeActivity.this.getApplicationContext().getPackageName() +".fileprovider", shared);
					uris.add(temp);
				}
				intent.setType("message/rfc822");

				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				try {
					startActivity(intent);
				} catch(Exception e) {
					showToast(getString(StringRes.fm_err_unknown));
				}
			}
		}
	};

	/** LicenseChecker */
	private Handler licenseHandler = new Handler(){
		// Handles only message 2002, and chooses the dialog text from arg1. Codes 0, 3, 4 and 4101
		// mean an invalid license and 1 means expired. The server codes (3000–7002) show
		// LicenseManager's own message only when it is non-empty, and 10002 is an internal error.
		// Other codes are ignored. The same handler also runs toastRunnable.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 2002) {
				switch(msg.arg1) {
				case 0:
				case 3:
				case 4:
					showLicenseDialog(getResources().getString(StringRes.str_license_error_invalid_license));
					break;
				case 1:
					showLicenseDialog(getResources().getString(StringRes.str_license_error_license_expired));
					break;
				case 3000:
				case 3101:
				case 4000:
				case 4002:
				case 7000:
				case 7001:
				case 7002:
				{
					/** 서버와 결과값에 대한 메시지를 출력하도록 한다. 
					 */
					String message = LicenseManager.peekInstance().getResultMessage();
					if (!TextUtils.isEmpty(message))
						showLicenseDialog(message);
					break;
				}
				case 4101:
					showLicenseDialog(getResources().getString(StringRes.str_license_error_invalid_license));
					break;			
				case 10002:
					showLicenseDialog(getResources().getString(StringRes.str_license_error_internal_error));
					break;
				}
			}
		}	
	};
	
	/**
	 * Error 3 triggers an online check through LicenseManager, which reports back to
	 * licenseHandler. Without a network it shows a network-error dialog instead. Every other code
	 * opens LicenseCheckActivity with request 4101, optionally passing the key taken from the
	 * launch intent.
	 */
	private void startLicenseCheck(int gerError) {
			if(gerError == 3) {
				LicenseManager licenseManager = LicenseManager.getInstance(this);
				if(licenseManager.getNetworkType() == 0) {
					showLicenseDialog(getResources().getString(StringRes.license_network_error));
					return;
				} else {
					licenseManager.saveAutoCid(licenseManager.getAutoCid());
					licenseManager.setHandler(licenseHandler);
					licenseManager.startLicenseCheck(); 
				}
			} else {
				Intent intent = new Intent(this, LicenseCheckActivity.class);
				if(B2BConfig.useIntentLicenseKey())
					intent.putExtra("MI_LICENSEKEY", licenseKey);
				startActivityForResult(intent, 4101);
			}
	}

	/**
	 * The OK button always restarts the check through LicenseCheckActivity (code 0). Outside
	 * touches do not close the dialog, so the user must choose.
	 */
	private void showLicenseDialog(String arg) {
		final String messageStr = arg;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringRes.license_checking)
			.setMessage(messageStr)
			.setPositiveButton(StringRes.cm_btn_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startLicenseCheck(0);
				}
			});
		AlertDialog dialog = builder.create();
		dialog.setOwnerActivity(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
		
		/**
		 * Opens a recent item in the office launcher. A sample is copied from the assets into a
		 * temp file and opened as a template, with key_new_file naming where the new document
		 * goes. A real file is opened directly and recorded again with RecentFileMgr. Failures
		 * while reading or copying the asset end the call silently.
		 */
		private void openRecentFile(int idx) {
			if(idx < 0) return;
			if(recentItems == null) return;
			if(recentItems.get(idx) == null) return;
			FileListItem fileItem = recentItems.get(idx);
			
			if(recentItems.get(idx).path.equals("")) {
				AssetManager assetManager = getResources().getAssets();
					
				String assetFileName = null;
				InputStream assetFile;
				try {
					if(fileItem.ext.compareToIgnoreCase("docx") == 0) {
						assetFileName = getResources().getString(StringRes.fm_sample_doc);
					} else if(fileItem.ext.compareToIgnoreCase("pptx") == 0) {
						assetFileName = getResources().getString(StringRes.fm_sample_ppt);
					} else if(fileItem.ext.compareToIgnoreCase("xlsx") == 0) {
						assetFileName = getResources().getString(StringRes.fm_sample_xls);
					}
					// The resource string is used as a format pattern with "eng" as its argument,
					// whatever the current locale.
					assetFileName = String.format(assetFileName, "eng");
					
					assetFile = assetManager.open(assetFileName);
					
					// make cache
					File cacheDir = new PLFile(this.getCacheDir().getAbsolutePath());
					// A secure container keeps the temp copy under the app's office folder in a
					// cache subfolder, not in the system cache directory.
					if(B2BConfig.isSecureContainer()){		
						String path = FileUtil.getAppFolderPath("office", true,this);
						if(!path.endsWith("/")) path += "/";
						String cachePath = path+"cache";
						cacheDir = new PLFile(cachePath);
					}
					if(!cacheDir.exists()) {
						cacheDir.mkdir();
					}
					PLFile tempFile = new PLFile(File.createTempFile("sample", "."+fileItem.ext, cacheDir).getAbsolutePath());
					FileOutputStream out = null;
					try {
						out = new FileCopyOutputStream(tempFile);
						byte[] buffer = new byte[1024];
						int count;
						while((count = assetFile.read(buffer)) > 0) {
							out.write(buffer, 0, count);
						}
					} finally {
						assetFile.close();
						if(out != null)
							out.close();
					}
					
					String strTemplatePath = tempFile.getAbsolutePath();
					PLFile newFile = null;
					if(B2BConfig.isSecureContainer())
						newFile = new PLFile(AppPaths.Folders.documentsPublicDir, fileItem.getFullFileName());
					else
						newFile = new PLFile(Environment.getExternalStorageDirectory().toString(), fileItem.getFullFileName());
								
					Class<?> docActivity = ClassLoaderUtil.forName("com.privenex.polarisoffice6.OfficeLauncherActivity");

					Intent OpenIntent = new Intent(HomeActivity.this, docActivity);
					OpenIntent.putExtra("INTCMD", 0);
					OpenIntent.putExtra("key_new_file", newFile.getAbsolutePath());

					// An absolute path of a created file is never empty, so INTCMD always ends as
					// 3 on this branch.
					if( strTemplatePath != null && strTemplatePath.length() != 0 )
					{
						OpenIntent.putExtra("INTCMD", 3);
						OpenIntent.putExtra("key_template_file", strTemplatePath);
					}

					OpenIntent.putExtra("key_open_start_time", AppLog.currentTimeOf("OPEN"));
					startActivity(OpenIntent); 

						
				} catch (IOException ex) {
						return;
				}
				
			}else{
				Class<?> docActivity = ClassLoaderUtil.forName("com.privenex.polarisoffice6.OfficeLauncherActivity");
				Intent OpenIntent = new Intent(HomeActivity.this, docActivity);
				OpenIntent.putExtra("INTCMD", 0);
				OpenIntent.putExtra("key_filename", fileItem.getAbsolutePath());
				OpenIntent.putExtra("key_home_recent_file", true);
				startActivity( OpenIntent );		
				
				RecentFileMgr.getInstance().addRecentFile(this, fileItem.getAbsolutePath());
			}
		}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item id 8 is the same code the settings popup entry uses.
		if(item.getItemId()==8)
			openSettings();
		else
			return super.onOptionsItemSelected(item);
		return true;
	}
	
	
	/**
	 * Request 4101 is the license screen: any result but OK closes the home screen. Request 4099
	 * is recovery: recoveryChecked is set so the prompt is not shown again, and OK opens the
	 * recovered file. Request 4116 turns its result codes into error toasts.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 4101:
			if(resultCode != Activity.RESULT_OK) {
				finish();
			} else if(B2BConfig.isSplashLogoEnabled() && !AppPreferences.getInstance().getBoolean(HomeActivity.this, 219, false)) {
				licenseChecker = new FontLoader();
				licenseChecker.load(this);
			}
			break;
		case 4099:
			recoveryChecked = true;
			if(resultCode == RESULT_OK) {
				Class<?> docActivity = ClassLoaderUtil.forName("com.privenex.polarisoffice6.OfficeLauncherActivity");
				Intent OpenIntent = new Intent(HomeActivity.this, docActivity);
				OpenIntent.putExtra("INTCMD", 0);
				OpenIntent.putExtra("key_filename", recoveryFilePath);
				startActivity( OpenIntent );
			}
			break;
		case 4116:
			switch (resultCode) {
			case 4100:
				showToast(getString(StringRes.fm_err_src_removed));				
				break;
			case 4099:
				showToast(getString(StringRes.fm_err_canceled_by_user));
			default:
				break;
			}
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Ctrl+Up moves focus to the more button. The key still goes on to the default handling.
		boolean ctrlPressed = (event.getMetaState() & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
		if(keyCode == KeyEvent.KEYCODE_DPAD_UP && ctrlPressed) {
			moreMenuButton.requestFocus();
		}

		return super.onKeyDown(keyCode, event);
	}
	 
	/**
	 * The menu key toggles the more menu using menuShown. The first release shows the popup and
	 * keeps the flag set. If the popup is not showing afterwards, the flag resets so the next
	 * press can try again.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		 switch (keyCode) {
		case KeyEvent.KEYCODE_ALT_LEFT:
		case KeyEvent.KEYCODE_ALT_RIGHT:
			moreMenuButton.requestFocus();
			break;
		case KeyEvent.KEYCODE_MENU:
			if(!menuShown) {
				menuShown = true;
				showMorePopup();
			}
			if(popupWindow == null || (popupWindow != null && !popupWindow.isShowing()))
				menuShown = false;
			// Returning false here skips the superclass handling of the menu key.
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * initViews must run first so later steps find bound views. Favorites are loaded before
	 * onResume renders the pages. Setting started allows checkRecovery to act. The license check
	 * runs unless it is disabled or the stored license returns code 2.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		if(B2BConfig.useIntentLicenseKey()){
			Intent Init_intent = getIntent();
			if(Init_intent != null && Init_intent.getExtras() != null) {
				licenseKey = (String) Init_intent.getExtras().get("MI_LICENSEKEY");
			}
		}

		FavoriteFileCache fileCache = FavoriteFileCache.getInstance(this);
		fileCache.loadFavorites();
		
		// Clears preference 3 and sets preference 95 to 0, so the browse button falls back to
		// preference 15 until preference 3 is written again.
		AppPreferences.getInstance().setString(HomeActivity.this, 3, null);
		AppPreferences.getInstance().setInt(HomeActivity.this, 95, 0);
		
		setupHomeDefaults();

		started = true;
		int errorCode = LicenseManager.getInstance(this).checkStoredLicense();
		if(B2BConfig.isLicenseCheckEnabled() && errorCode != 2) {
				startLicenseCheck(errorCode);
		} else if(B2BConfig.isSplashLogoEnabled() && !AppPreferences.getInstance().getBoolean(HomeActivity.this, 219, false)) {
			licenseChecker = new FontLoader();
			licenseChecker.load(this);
		}
		ActivityTracker.getInstance().setMainActivity(this);
	}
	
	/**
	 * The menu is cleared each time, so no system options menu appears. The menu key is handled in
	 * onKeyUp instead.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {		
		super.onPrepareOptionsMenu(menu);
		menu.clear();
		return true;
	}

	/**
	 * Unbinding drawables from the root view lets their bitmaps be released before the activity is
	 * gone. Clearing the main-activity registration stops others from reaching a destroyed
	 * instance.
	 */
	@Override
	public void onDestroy() {

		sLastPath = null;

		DisplayUtil.unbindDrawables(findViewById(IdRes.RootView));
		if(B2BConfig.isSecureContainer()) {
			B2BConfig.resetConfig();
		}
		ActivityTracker.getInstance().setMainActivity(null);
		System.gc();
		super.onDestroy();
	}
	
	/**
	 * Media mount broadcasts carry file: data. A filter with no data scheme would not match them.
	 */
	@Override
	protected IntentFilter createMediaReceiverFilter() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		iFilter.addDataScheme("file");
		
		return iFilter;
	}

	/**
	 * Each resume returns to page 0 and rebuilds the pages, so files opened or deleted elsewhere
	 * show up. Stale .apk temp files are removed first, except in a secure container.
	 */
	@Override
	public void onResume() {

		if(B2BConfig.isSecureContainer() == false)
			cleanApkCache();

		currentPage = 0;
		refreshPages();
		checkRecovery();
		super.onResume();
	}
	
	/**
	 * Popups are dismissed so none stays attached to a window that is going to the background.
	 */
	@Override
	public void onPause() {
		dismissPopup();			
		super.onPause();
	}
	
	@Override
	protected void onLocaleChanged(int nLocale) {
		super.onLocaleChanged(nLocale);
		setTitleTexts();
		setupHomeDefaults();
	}
	
	/**
	 * Deletes only regular files in the temp folder whose names end in ".apk", ignoring case,
	 * without entering subfolders. If listFiles returns null, the resulting exception is caught
	 * and logged.
	 */
	public void cleanApkCache() {
		String cacheDir = FileUtil.createCustomPath(FileUtils.tempDirPath, AppPaths.Folders.tempFolder, AppPaths.Folders.tempDirectory, this);
		if(cacheDir != null) {
			try {
				PLFile f = new PLFile(cacheDir);
				if(f.isDirectory()){
					for(File file : f.listFiles())
						if(file.isFile() && file.getName().toLowerCase().endsWith(".apk"))
							file.delete();
				}
			} catch(NullPointerException e) {
				AppLog.logStackTrace(e.getStackTrace());
			}
		} else {
			AppLog.logError(logTag, "Custome path could not be created!");
		}
	}
	
	/**
	 * Indices 0–4 map to the five dot views. Any other index returns null, which callers must
	 * check.
	 */
	public ImageView getNavigatorImage(int index) {
		ImageView temp = null;
		switch( index )
		{
			case 0:
				temp = (ImageView)findViewById(IdRes.navi_01);
				break;
			case 1:
				temp = (ImageView)findViewById(IdRes.navi_02);
				break;
			case 2:
				temp = (ImageView)findViewById(IdRes.navi_03);
				break;
			case 3:
				temp = (ImageView)findViewById(IdRes.navi_04);
				break;
			case 4:
				temp = (ImageView)findViewById(IdRes.navi_05);
				break;
		}
		return temp;
	}
}
