/*
 * Converts between dp, sp, twips, centimetres and pixels, sorts devices into phone and tablet by
 * smallest screen width, turns locales into comparable numbers, sets window flags, filters name
 * input and clears view trees when a screen closes. Most public methods are aliases that forward
 * to a few core methods (dipToPxFloat, isTablet, getLocaleCode, applyDefaultWindowSettings,
 * unbindDrawables), so changing a core method changes every alias with it. Three static fields
 * hold shared state for the whole process: the last accepted click time, the last accepted back
 * press time, and whether a screen asked for full screen. The fullScreen flag decides whether
 * applyWindowOrientation may clear FLAG_FULLSCREEN again.
 */
package app.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import app.config.FileItem;
import com.privenex.polarisoffice6.StringRes;
import com.privenex.porting.B2BConfig;

import java.io.File;
import java.util.Locale;

/**
 * Screen, locale, window and view helpers of the office screens: unit conversion (dp, sp, twips,
 * cm, inch), device class (phone, tablet), locale codes, window flags, input filters for names and
 * the release of view trees when a screen closes.
 */
public final class DisplayUtil {

	/** Smallest screen width, in dp, from which a device counts as a tablet. */
	private static final int TABLET_MIN_DP = 600;
	/** Time a click keeps further clicks out, in ms. */
	private static final long CLICK_GAP_MS = 500;
	/** Characters a file or sheet name may not hold. */
	private static final String INVALID_NAME_CHARS = "\\/:*?\"<>|";

	/**
	 * Set by lockClick and read by canClick; it starts at 0, so the first click passes once the
	 * device has been up for at least CLICK_GAP_MS.
	 */
	private static long lastClickTime;
	/**
	 * Written only by canHandleBack when it accepts a press; resetBackState puts it back to 0 so
	 * the next back press passes.
	 */
	private static long lastBackTime;
	/**
	 * Static, so one activity calling setFullScreen also changes how applyWindowOrientation treats
	 * every other window until exitFullScreen runs.
	 */
	private static boolean fullScreen;

	private DisplayUtil() {
	}

	// ---- units

	private static DisplayMetrics metrics(Context context) {
		// Uses the given context's resources, so the result follows that context's configuration;
		// pxToDp uses the system resources instead.
		return context.getResources().getDisplayMetrics();
	}

	public static float dipToPxFloat(Context context, float dp) {
		// The core float conversion that every dp method here depends on: px = dp times density,
		// for example 16 dp at density 2.75 gives 44.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
	}

	public static int dipToPixel(Context context, float dp) {
		// Rounds to the nearest pixel, and the int aliases below all share this rounding; at
		// density 1.5, 0.2 dp gives 0.3 and rounds to 0.
		return Math.round(dipToPxFloat(context, dp));
	}

	public static int dipToPx(Context context, float dp) {
		return dipToPixel(context, dp);
	}

	public static int dipToPxInt(Context context, float dp) {
		return dipToPixel(context, dp);
	}

	public static float dipToPixelFloat(Context context, float dp) {
		return dipToPxFloat(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dipToPixel(context, dp);
	}

	public static int dpToPxInt(Context context, float dp) {
		return dipToPixel(context, dp);
	}

	public static int dpToPixel(Context context, float dp) {
		return dipToPixel(context, dp);
	}

	public static int dpToPixels(Context context, float dp) {
		return dipToPixel(context, dp);
	}

	public static float dpToPxF(Context context, float dp) {
		return dipToPxFloat(context, dp);
	}

	public static float dpToPxFloat(Context context, float dp) {
		return dipToPxFloat(context, dp);
	}

	/** Rounded up, so a small positive offset never becomes 0. */
	public static int dpToPxOffset(Context context, float dp) {
		// Same input as dipToPixel but with ceil: 0.2 dp at density 1.5 is 0.3, which becomes 1
		// here, while dipToPixel gives 0.
		return (int) Math.ceil(dipToPxFloat(context, dp));
	}

	public static int toPixels(Context context, float dp) {
		return dipToPixel(context, dp);
	}

	public static float toPixelsFloat(Context context, float dp) {
		return dipToPxFloat(context, dp);
	}

	public static float scaleDp(Context context, float dp) {
		return dipToPxFloat(context, dp);
	}

	public static float spToPx(Context context, float sp) {
		// Also scales by the user's font size setting, so the result can differ from dipToPxFloat
		// for the same number.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context));
	}

	public static int pxToDp(int px) {
		// Takes no context and reads the system display density; at density 2.0, 45 px gives 22.5,
		// which rounds to 23.
		return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
	}

	public static float getDensity(Context context) {
		return metrics(context).density;
	}

	public static int getDensityDpi(Context context) {
		return metrics(context).densityDpi;
	}

	public static int getDensityDpi(Resources resources) {
		return resources.getDisplayMetrics().densityDpi;
	}

	public static int getDpi(Resources resources) {
		return resources.getDisplayMetrics().densityDpi;
	}

	public static int getDisplayDpi(Context context) {
		return getDensityDpi(context);
	}

	public static int getDisplayDpi(Fragment fragment) {
		return getDensityDpi(fragment.getResources());
	}

	/** Twips (1/1440 inch) to centimetres. */
	public static float toCm(int twips) {
		// 1440 twips make one inch and 2.54 cm make one inch, so 1440 twips gives 2.54 and 567
		// twips gives about 1.0.
		return twips * 2.54f / 1440f;
	}

	/** Twips to inches. */
	public static float toInch(int twips) {
		return twips / 1440f;
	}

	/** Centimetres (or inches, as the page dialog shows them) back to twips. */
	public static int toTwips(float value) {
		// Inverse of toCm, rounded to a whole twip: 2.54 gives 1440 and 1.0 gives 567.
		return Math.round(value * 1440f / 2.54f);
	}

	/** Millimetres to twips. */
	public static float metricToTwips(float mm) {
		// 25.4 mm make one inch, so 25.4 gives 1440.0; the result stays unrounded, unlike toTwips.
		return mm * 1440f / 25.4f;
	}

	/** Colour as the engine stores it: ARGB to ABGR (red and blue swapped). */
	public static int convertColor(int argb) {
		// Green and alpha stay in place, the low byte moves up to bits 16 to 23, and bits 16 to 23
		// move down; the & 0xFF after the signed shift drops the sign bits that a set alpha would
		// drag in. Example: 0xFF112233 becomes 0xFF332211.
		return (argb & 0xFF00FF00) | ((argb & 0xFF) << 16) | ((argb >> 16) & 0xFF);
	}

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	public static int getStatusBarHeight(Window window) {
		// The height is looked up by name among the platform's dimension resources; an id of 0
		// means the resource is missing, and then 0 is returned.
		Resources res = window.getContext().getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		// When the window is full screen there is no status bar to account for, so 0 is returned
		// no matter what the resource says.
		if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
			return 0;
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public static int getSystemBarHeight(int navBarHeight) {
		// Clamps a negative height to 0 and passes other values through unchanged.
		return Math.max(0, navBarHeight);
	}

	public static int getCellSize(Context context) {
		return dipToPixel(context, 24);
	}

	public static int getRowHeight(Context context) {
		return dipToPixel(context, 20);
	}

	public static int getHeaderSize(Context context) {
		return dipToPixel(context, 14);
	}

	// ---- device class

	private static int smallestWidthDp(Context context) {
		// Smallest width does not change on rotation, so the phone or tablet answer stays the same
		// in both orientations.
		return context.getResources().getConfiguration().smallestScreenWidthDp;
	}

	public static boolean isTablet(Context context) {
		// Example: a 411 dp wide phone is not a tablet, but a 600 dp or 800 dp device is; all the
		// tablet and phone aliases below depend on this one test.
		return smallestWidthDp(context) >= TABLET_MIN_DP;
	}

	public static boolean isTabletDevice(Context context) {
		return isTablet(context);
	}

	public static boolean isTabletLayout(Context context) {
		return isTablet(context);
	}

	public static boolean isTabletMode() {
		// Reads the system resources rather than a context's, so it can be called without a
		// context.
		return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_DP;
	}

	public static boolean isLargeScreen(Context context) {
		return isTablet(context);
	}

	public static boolean isLargeDisplay(Context context) {
		return isTablet(context);
	}

	public static boolean isPhone(Context context) {
		return !isTablet(context);
	}

	public static boolean isPhoneDisplay(Context context) {
		return isPhone(context);
	}

	public static boolean isPhoneLayout(Context context) {
		return isPhone(context);
	}

	public static boolean isPhoneMode(Context context) {
		return isPhone(context);
	}

	/** A phone's screen, every width under a tablet's: the editors' phone forms (the sheet's comment box, the export and page range screens); isLargeScreen is the tablet's. */
	public static boolean isSmallScreen(Context context) {
		return isPhone(context);
	}

	public static boolean isSmallHeight(Context context) {
		// Uses the current height in dp, which changes with rotation; a phone in landscape often
		// falls below 480 here.
		return context.getResources().getConfiguration().screenHeightDp < 480;
	}

	public static boolean isSmallHeight(Fragment fragment) {
		// False while the fragment is detached, so callers get no exception before the fragment
		// has an activity.
		return fragment.getActivity() != null && isSmallHeight(fragment.getActivity());
	}

	public static boolean isWideLayout(Fragment fragment) {
		// Unlike isTablet this uses the current width, so a 411 by 731 dp phone counts as wide in
		// landscape (731 dp) but not in portrait.
		return fragment.getActivity() != null
				&& fragment.getResources().getConfiguration().screenWidthDp >= TABLET_MIN_DP;
	}

	public static boolean useSplitLayout(Fragment fragment) {
		return isWideLayout(fragment);
	}

	public static boolean supportsSplitMode(Context context) {
		return isTablet(context);
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** 0 = phone, 1 = small tablet, 3 = large tablet. */
	public static int getDeviceType(Context context) {
		// Example: 720 dp or more gives 3, 600 to 719 gives 1, and 411 gives 0; no case returns 2.
		int sw = smallestWidthDp(context);
		if (sw >= 720)
			return 3;
		return sw >= TABLET_MIN_DP ? 1 : 0;
	}

	public static int getOrientation(Resources resources) {
		return resources.getConfiguration().orientation;
	}

	/** 1 in portrait, 2 in landscape, as Configuration counts them. */
	public static int getDisplayMode(Resources resources) {
		return resources.getConfiguration().orientation;
	}

	/** 0 = phone, 1 = tablet. */
	public static int getDisplayType(Resources resources) {
		// Same threshold as isTablet, but read from the given resources as 0 or 1.
		return resources.getConfiguration().smallestScreenWidthDp >= TABLET_MIN_DP ? 1 : 0;
	}

	/** Whether a screen such as Save As runs as its own activity: on tablets; phones show it as a dialog. */
	public static boolean isActivityMode(Context context) {
		return isTablet(context);
	}

	/** Whether the page range screen runs as its own activity with an action bar: on small screens, where the slide and PDF editors start it (larger ones show it in a dialog). */
	public static boolean isActionBarMode(Context context) {
		return isSmallScreen(context);
	}

	public static boolean isPopupUiAvailable(Context context) {
		return isTablet(context);
	}

	public static boolean usePopupPanel(Context context) {
		return isTablet(context);
	}

	public static boolean usesContentPanel(Context context) {
		return isTablet(context);
	}

	public static boolean isMemoPopupMode(Context context) {
		return isTablet(context);
	}

	public static boolean isMemoListMode(Context context) {
		return isPhone(context);
	}

	public static boolean usesMemoBubble(Context context) {
		return isTablet(context);
	}

	public static boolean isSpecialLayout(Context context) {
		// True only when both hold; a tablet in portrait or a phone in landscape gives false.
		return isTablet(context) && isLandscape(context);
	}

	public static boolean useSettingsIcon(Context context) {
		return isTablet(context);
	}

	/** Whether the export screen runs as its own activity: on small screens; others show it as a dialog (ExportHandler.export). */
	public static boolean isStandalone(Context context) {
		return isSmallScreen(context);
	}

	/** Whether the bookmark list runs as its own activity: on tablets, whose hyperlink screen is an activity that starts it; phones show it in a dialog (the bookmark tabs). */
	public static boolean isStandaloneScreen(Context context) {
		return isTablet(context);
	}

	public static boolean isHighlighterAvailable(Context context) {
		return isTablet(context);
	}

	public static boolean isAddAnnotMode(Context context) {
		return isTablet(context);
	}

	public static boolean isDecimalInputLimited(Context context) {
		return isPhone(context);
	}

	public static boolean isDarkTheme(Context context) {
		// Only the night bits of uiMode are compared, so other UI mode bits such as the device
		// type do not affect the answer.
		return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
				== Configuration.UI_MODE_NIGHT_YES;
	}

	public static boolean useBlackTheme() {
		return false;
	}

	public static boolean isFullScreen() {
		// Reads the shared static flag, not the current window's flags.
		return fullScreen;
	}

	// ---- platform versions and services

	public static boolean isLollipopOrAbove() {
		// These checks read the running platform's SDK level, so the answer is fixed for the life
		// of the process.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static boolean isLollipopOrLater() {
		return isLollipopOrAbove();
	}

	public static boolean isMarshmallowOrAbove() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static boolean isMarshmallowOrLater() {
		return isMarshmallowOrAbove();
	}

	public static boolean needsRuntimePermission() {
		return isMarshmallowOrAbove();
	}

	public static boolean isPermissionCheckRequired() {
		return isMarshmallowOrAbove();
	}

	public static boolean isMultiWindowAvailable() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}

	public static boolean requiresFileProvider() {
		// From API 24 file URIs may not be handed to other apps, which is why notifyFileChanged
		// shares its file through FileProvider.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}

	public static boolean needsContentUriForCapture() {
		return requiresFileProvider();
	}

	public static boolean useMediaStoreUri() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	public static boolean isTextActionFilterRequired() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static boolean isFileLinkBlocked() {
		// Blocked exactly when the B2B configuration does not allow opening URLs;
		// isLocalFileBlocked just forwards here.
		return !B2BConfig.isUrlOpenAllowed();
	}

	public static boolean isLocalFileBlocked() {
		return isFileLinkBlocked();
	}

	public static boolean isAccessibilityEnabled(Context context) {
		AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		// A missing AccessibilityManager counts as disabled.
		return am != null && am.isEnabled();
	}

	public static boolean isTtsDisabled(Context context) {
		return isAccessibilityEnabled(context);
	}

	public static boolean isTtsRestricted(Context context) {
		return isAccessibilityEnabled(context);
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when the connectivity service is missing or there is no active network;
		// both network checks below treat null as not connected.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return isNetworkConnected(context);
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		// Needs the active network to be both connected and of Wi-Fi type; a connected mobile
		// network gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isPackageAvailable(Context context, String packageName) {
		// A null or empty name returns false before the package manager is asked.
		if (TextUtils.isEmpty(packageName))
			return false;
		try {
			// Only whether the lookup throws matters; the returned info is not used.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isIntentAvailable(String action, Context context) {
		// Asks for activities matching a bare intent with only this action and no data, so it
		// reports whether any app can take the action at all.
		return !context.getPackageManager().queryIntentActivities(new Intent(action), 0).isEmpty();
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Returns "" instead of null both when versionName is unset and when the app's own
			// package cannot be found.
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isRecoveryEnabled(Context context) {
		return !B2BConfig.isEmbeddedSdk();
	}

	// ---- locale

	public static boolean isRtl(Locale locale) {
		// Uses the platform's direction for the locale, for example true for Arabic and Hebrew and
		// false for English.
		return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
	}

	public static boolean isRtlLocale(Locale locale) {
		return isRtl(locale);
	}

	public static boolean isRightToLeft(Locale locale) {
		return isRtl(locale);
	}

	/** A number per locale (language and country), so a change of locale shows as a change of code. */
	public static int getLocaleCode(Locale locale) {
		// Hashes the full toString form, so "en_US" and "en_GB" give different codes; null gives
		// 0. BaseListActivity compares such numbers to detect a change.
		return locale == null ? 0 : locale.toString().hashCode();
	}

	public static int getLocaleCode(Resources resources) {
		return getLocaleCode(resources.getConfiguration().locale);
	}

	public static int getLocaleId(Locale locale) {
		return getLocaleCode(locale);
	}

	public static int getLocaleId(Resources resources) {
		return getLocaleCode(resources);
	}

	public static int getCurrentLocaleId(Resources resources) {
		return getLocaleCode(resources);
	}

	public static int localeCodeOf(Locale locale) {
		return getLocaleCode(locale);
	}

	public static int localeCodeOf(Resources resources) {
		return getLocaleCode(resources);
	}

	public static int getLocaleType(Resources resources) {
		return getLocaleType(resources.getConfiguration().locale);
	}

	public static int getLocaleType(Locale locale) {
		return getLocaleCode(locale);
	}

	public static int getResourcesLocaleType(Resources resources) {
		return getLocaleCode(resources);
	}

	public static int getLocaleLanguage(Locale locale) {
		// Hashes only the language part, so moving from en_US to en_GB gives the same number and
		// BaseListActivity reports no language change.
		return locale == null ? 0 : locale.getLanguage().hashCode();
	}

	public static int getResourceLanguage(Resources resources) {
		return getLocaleLanguage(resources.getConfiguration().locale);
	}

	/** 1 for Korean, 2 for Japanese, 3 for Chinese, 0 for the rest. */
	public static int getLanguageType(Resources resources) {
		// Compares the bare language code, so a country does not matter: zh_TW and zh_CN both give
		// 3.
		String lang = resources.getConfiguration().locale.getLanguage();
		if ("ko".equals(lang))
			return 1;
		if ("ja".equals(lang))
			return 2;
		if ("zh".equals(lang))
			return 3;
		return 0;
	}

	public static void initResources(Resources resources) {
		// Changes the process-wide default Locale, which affects every later formatting call that
		// does not pass a locale.
		Locale.setDefault(resources.getConfiguration().locale);
	}

	public static void applyLocale(Activity activity) {
		initResources(activity.getResources());
	}

	// ---- touch input

	/** Pressure of the first pointer, scaled to 0..255, or def when the event has none. */
	public static int getPenPressure(MotionEvent event, int def) {
		// An event with no pointers, or with a first pointer that is a finger rather than a
		// stylus, gets the caller's default instead of a pressure.
		if (event == null || event.getPointerCount() == 0)
			return def;
		if (event.getToolType(0) != MotionEvent.TOOL_TYPE_STYLUS)
			return def;
		// Only pointer 0 is read; a pressure of 0.5 gives 127.5, which rounds to 128.
		return Math.round(event.getPressure(0) * 255);
	}

	public static int getPressure(MotionEvent event, int def) {
		return getPenPressure(event, def);
	}

	public static int getTouchSource(MotionEvent event, int def) {
		return getPenPressure(event, def);
	}

	public static int getPointerId(MotionEvent event, int def) {
		return getPenPressure(event, def);
	}

	// ---- clicks and back key

	public static boolean canClick() {
		// Only reads the time and records nothing, so callers must call lockClick when they accept
		// a click or the next click also passes.
		return SystemClock.elapsedRealtime() - lastClickTime >= CLICK_GAP_MS;
	}

	public static void lockClick() {
		lastClickTime = SystemClock.elapsedRealtime();
	}

	public static void onViewClicked(View view) {
		lockClick();
	}

	public static boolean canHandleBack() {
		// Checks and records in one step: a press within 500 ms of the last accepted one returns
		// false and does not move the time, so only accepted presses reset the window.
		long now = SystemClock.elapsedRealtime();
		if (now - lastBackTime < CLICK_GAP_MS)
			return false;
		lastBackTime = now;
		return true;
	}

	public static void resetBackState() {
		lastBackTime = 0;
	}

	// ---- window

	public static void setKeepScreenOn(Activity activity, boolean on) {
		if (activity == null)
			return;
		// A null activity is ignored; otherwise the keep-screen-on flag follows the boolean.
		if (on)
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/** While busy the screen stays on and the orientation stays as it is. */
	public static void setBusy(Activity activity, boolean busy) {
		// Keeping the screen on and locking the orientation go together, and both are released
		// when busy is false.
		setKeepScreenOn(activity, busy);
		setOrientationLocked(activity, busy);
	}

	public static void setScreenLocked(Activity activity, boolean locked) {
		setOrientationLocked(activity, locked);
	}

	public static void setPdfExporting(Activity activity, boolean exporting) {
		setBusy(activity, exporting);
	}

	public static void setOrientationLocked(Activity activity, boolean locked) {
		if (activity == null)
			return;
		// Unlocking returns the choice of orientation to the system rather than restoring any
		// earlier request.
		if (locked)
			lockOrientation(activity);
		else
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

	public static void lockOrientation(Activity activity) {
		// The sensor variants still allow a 180 degree flip but keep the current landscape or
		// portrait layout.
		activity.setRequestedOrientation(isLandscape(activity)
				? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	public static void setFullScreen(Activity activity) {
		// The static flag is set first, so later applyWindowOrientation calls in portrait leave
		// this window's full screen flag in place.
		fullScreen = true;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void exitFullScreen() {
		// Only clears the static flag; the window keeps FLAG_FULLSCREEN until
		// applyWindowOrientation runs in portrait or on a tablet.
		fullScreen = false;
	}

	public static void preventScreenCapture(Activity activity) {
		// FLAG_SECURE blocks screenshots and screen recording of the window, and is added only
		// when the configuration does not allow screenshots.
		if (!B2BConfig.isScreenshotAllowed())
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
	}

	public static void applyOrientation(Window window, int orientation) {
		applyWindowOrientation(window, orientation);
	}

	/** In landscape on a phone the status bar is hidden, in portrait it shows. */
	public static void applyWindowOrientation(Window window, int orientation) {
		if (window == null)
			return;
		// On a phone in landscape, full screen is always added; in every other case it is cleared
		// only when no screen asked for full screen through setFullScreen.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE && !isTablet(window.getContext()))
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else if (!fullScreen)
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void applyDefaultWindowSettings(Activity activity) {
		// Applies screenshot blocking and then the orientation rule for the activity's current
		// orientation; the many aliases below all route here.
		preventScreenCapture(activity);
		applyWindowOrientation(activity.getWindow(), activity.getResources().getConfiguration().orientation);
	}

	public static void applyToActivity(Activity activity) {
		// The only entry here that tolerates a null activity; the other aliases pass it on and
		// would fail on getWindow.
		if (activity != null)
			applyDefaultWindowSettings(activity);
	}

	public static void apply(Activity activity) {
		applyDefaultWindowSettings(activity);
	}

	public static void applyDisplayFlags(Activity activity) {
		applyDefaultWindowSettings(activity);
	}

	public static void applyDisplaySettings(Activity activity) {
		applyDefaultWindowSettings(activity);
	}

	public static void adjustForDevice(Activity activity) {
		applyDefaultWindowSettings(activity);
	}

	public static void attach(Activity activity) {
		applyDefaultWindowSettings(activity);
	}

	public static void init(Activity activity) {
		applyDefaultWindowSettings(activity);
	}

	public static void initDisplay(Activity activity) {
		applyDefaultWindowSettings(activity);
	}

	public static void setupWindow(Activity activity) {
		applyDefaultWindowSettings(activity);
	}

	public static void updateDisplay(Activity activity) {
		applyToActivity(activity);
	}

	public static void applyScreenDp(Fragment fragment, int screenDp) {
		// Only the fragment's current orientation is applied, and a detached fragment is skipped.
		if (fragment.getActivity() != null)
			applyWindowOrientation(fragment.getActivity().getWindow(), fragment.getResources().getConfiguration().orientation);
	}

	public static void applyPickerOptions(Activity activity, Intent intent) {
		// The read grant lets the app receiving the intent open the content URIs it carries.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	}

	// ---- views

	public static void hideKeyboard(View view) {
		if (view == null)
			return;
		// Uses the view's window token, so the view must be attached for the keyboard to hide.
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideSoftKeyboard(View view) {
		hideKeyboard(view);
	}

	public static void updateLayout(View view) {
		if (view != null)
			view.requestLayout();
	}

	public static void removeFromParent(View view) {
		// Views whose parent is not a ViewGroup, including views with no parent, are left as they
		// are.
		if (view != null && view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).removeView(view);
	}

	public static void resetView(View view) {
		if (view != null)
			view.scrollTo(0, 0);
	}

	/** Drops drawables and listeners of a view tree, so a closed screen keeps no bitmaps. */
	public static void unbindDrawables(View view) {
		if (view == null)
			return;
		Drawable bg = view.getBackground();
		// Clearing the callback stops the drawable from holding a reference back to the view.
		if (bg != null)
			bg.setCallback(null);
		if (view instanceof ImageView)
			((ImageView) view).setImageDrawable(null);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are cleared before the group is emptied; removing them first would leave
			// them out of reach of the loop.
			for (int i = 0; i < group.getChildCount(); i++)
				unbindDrawables(group.getChildAt(i));
			// AdapterView does not support removeAllViews and throws, so its children are cleared
			// but stay attached.
			if (!(view instanceof AdapterView))
				group.removeAllViews();
		}
	}

	public static void unbindViews(View view) {
		unbindDrawables(view);
	}

	public static void releaseView(View view) {
		unbindDrawables(view);
	}

	public static void releaseViews(View view) {
		unbindDrawables(view);
	}

	public static void releaseViewTree(View view) {
		unbindDrawables(view);
	}

	public static void releaseViewResources(View view) {
		unbindDrawables(view);
	}

	public static void recycleViews(View view) {
		unbindDrawables(view);
	}

	public static void release(View view) {
		unbindDrawables(view);
	}

	public static void detach(View view) {
		unbindDrawables(view);
	}

	public static String[] getStringArray(Context context, TypedArray typedArray) {
		// Every entry becomes a String, with null for entries that hold none.
		String[] out = new String[typedArray.length()];
		for (int i = 0; i < out.length; i++)
			out[i] = typedArray.getString(i);
		// The array is recycled here, so the caller must not use it after this call.
		typedArray.recycle();
		return out;
	}

	// ---- text

	/** True when the range holds no characters (a typed space is text like any other). */
	public static boolean isEmptyRange(CharSequence text, int start, int end) {
		return end <= start;
	}

	/** The part of source between start and end without the characters a name may not hold. */
	public static String filterInvalidChars(CharSequence source, int start, int end) {
		StringBuilder sb = new StringBuilder();
		// start is inclusive and end exclusive, as in InputFilter; example: "re:port?" from 0 to 8
		// gives "report".
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (INVALID_NAME_CHARS.indexOf(c) < 0)
				sb.append(c);
		}
		return sb.toString();
	}

	public static String filterChars(CharSequence source, int start, int end) {
		return filterInvalidChars(source, start, end);
	}

	public static String filterInput(CharSequence source, int start, int end) {
		return filterInvalidChars(source, start, end);
	}

	/** Typed text as it goes to the engine: as typed (before and count tell the edit it came from). */
	public static String normalizeText(CharSequence text, int before, int count) {
		return text.toString();
	}

	public static InputFilter getNameInputFilter() {
		return new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Returning null tells the framework to keep the source unchanged, spans included;
				// a shorter result means something was dropped, so the filtered text replaces it,
				// and typing "a/b" inserts "ab".
				String filtered = filterInvalidChars(source, start, end);
				return filtered.length() == end - start ? null : filtered;
			}
		};
	}

	public static InputFilter getInputFilter() {
		return createInputFilter();
	}

	/** ExEditText's filter: the office's text fields (formula bar, notes, dialogs) keep what is typed; a name field sets the name filter itself. */
	public static InputFilter createInputFilter() {
		return new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Returning null for every edit keeps each change exactly as typed.
				return null;
			}
		};
	}

	/** Preference key of a file: its path, lower-cased. */
	public static String toPreferenceKey(String filePath) {
		// Lower-cased with the ROOT locale, so the key does not depend on the user's language
		// rules; a null path gives "".
		return filePath == null ? "" : filePath.toLowerCase(Locale.ROOT);
	}

	// ---- media files

	/** Hands a file the office's Send wrote (or the opened file) on: the share screen (ACTION_SEND) with it. */
	public static void notifyFileChanged(Context context, String path) {
		if (context == null || path == null)
			return;
		String type = mimeTypeOf(path);
		Intent send = new Intent(Intent.ACTION_SEND).setType(type == null ? "*/*" : type)
				.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)))
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The share intent is wrapped in a chooser, so the user picks the target app each time.
		context.startActivity(Intent.createChooser(send, context.getString(StringRes.cm_btn_send)));
	}

	/** MIME type of a content or file URI: the resolver's answer, else the one of its extension. */
	public static FileItem getFileInfo(Context context, String uriString) {
		FileItem item = new FileItem();
		// A null URI returns an item with no MIME type and state 0.
		if (uriString == null)
			return item;
		Uri uri = Uri.parse(uriString);
		// For content URIs the resolver knows the type; for other URIs it usually returns null,
		// and then the extension decides.
		item.mimeType = context.getContentResolver().getType(uri);
		if (item.mimeType == null)
			item.mimeType = mimeTypeOf(uriString);
		// label and mimeType end up equal, and state is never set here, so it stays 0.
		item.label = item.mimeType;
		return item;
	}

	/** Kind of an embedded file by its name: label is the MIME type of its extension. */
	public static FileItem getMediaInfo(Context context, String fileName) {
		FileItem item = new FileItem();
		// Only the name's extension is used; the context is not read.
		item.label = mimeTypeOf(fileName);
		item.mimeType = item.label;
		return item;
	}

	private static String mimeTypeOf(String name) {
		// getFileExtensionFromUrl returns an empty string for names it cannot parse as a URL, and
		// then the text after the last dot is used.
		String ext = MimeTypeMap.getFileExtensionFromUrl(name);
		if (TextUtils.isEmpty(ext)) {
			int dot = name.lastIndexOf('.');
			// A name without a dot gives an empty extension, which maps to no type, so the method
			// returns null.
			ext = dot < 0 ? "" : name.substring(dot + 1);
		}
		// Lower-cased because MimeTypeMap stores lower-case extensions, so "DOCX" and "docx" give
		// the same type; an unknown extension gives null.
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
	}
}
