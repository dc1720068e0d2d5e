/*
 * Answers what the app may do: which extensions count as extra office formats, which MIME types to
 * use for a few media extensions, and a large set of on/off feature switches. Most switches either
 * return a fixed value or forward to B2BConfig. Many are aliases of one another, so changing a
 * base method such as isImageInsertSupported or isCameraSupported changes every alias built on it.
 * A few checks query the document engine through EvInterface, and checkUsLocale reads and writes
 * an AppPreferences entry.
 */
package app.config;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.privenex.common.settings.AppPreferences;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;

import java.util.Locale;

/**
 * File-type helpers and feature flags.
 */
public abstract class FileUtils
{

    /**
     * Fixed tuning numbers. Recent and Defaults read from here, so changing a value here changes
     * them too.
     */
    public static class Limits
    {
        public static int getRetryCount()
        {
            return 4;
        }

        public static int getTimeoutSeconds()
        {
            return 60;
        }

        /**
         * Also serves as the recent-files cap, through Recent.maxCount.
         */
        public static int getBatchSize()
        {
            return 20;
        }

        /** Theme of the office's plain alert dialogs when the zoomed custom style is off. */
        public static int getDefaultTheme()
        {
            return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        }
    }

    /**
     * Recent-files list: how many entries it keeps.
     */
    public static class Recent
    {
        /**
         * Returns getBatchSize, which is 20; there is no separate recent-files setting.
         */
        public static int maxCount()
        {
            return Limits.getBatchSize();
        }
    }

    /**
     * Copied from AppPaths.Folders when FileUtils loads, which also forces Folders to initialize.
     * AppPaths.rootPath must already be set by then for these paths to follow it.
     */
    public static final String tempDirPath = AppPaths.Folders.tempDirectory;
    public static final String bookmarkDirPath = AppPaths.Folders.bookmarkPath;
    public static final String printDirPath = AppPaths.Folders.printDirectory;
	
    /**
     * Content URI of the MediaStore files table on the external volume, which covers media and
     * non-media files alike.
     */
    public static Uri mediaFilesUri()
    {
        return MediaStore.Files.getContentUri("external");
    }

    /**
     * Does a case-insensitive match against the listed extensions, so 'DOTX' returns true. 'hwp'
     * counts only when the distribution level from getMode is at least 1; at level 0 it returns
     * false. A null argument throws, because equalsIgnoreCase is called on it.
     */
    public static boolean isOfficeExtension( String strExtension )
    {
        String[] exts = {"dot", "dotx", "xlt", "xltx", "pot", "potx", "pps", "ppsx", "csv", "rtf", "asc", "xlsm", "pptm", "docm"};
        boolean result = false;
        for( String ext : exts )
        {
            if( strExtension.equalsIgnoreCase( ext ) )
            {
                return true;
            }
        }
        if( FeatureFlags.getMode() >= 1 && strExtension.equalsIgnoreCase( "hwp" ) )
        {
            result = true;
        }
        return result;
    }

    public static String getMimeTypeForExtension( String strExtension )
    {
        String[] exts = {"mp2", "aac", "mkv", "flv", "snb", "3gp"};
        String[] mimeTypes = {"audio/mpeg", "audio/x-aac", "video/mkv", "video/flv", "application/snb", "video/3gp"};
        // exts and mimeTypes are parallel arrays matched by index; looping to the shorter length
        // keeps both indexes in bounds. Example: 'MKV' matches index 2 and returns video/mkv; any
        // extension not listed returns null.
        int count = Math.min( exts.length, mimeTypes.length );
        for( int i = 0; i < count; i++ )
        {
            if( strExtension.equalsIgnoreCase( exts[i] ) )
            {
                return mimeTypes[i];
            }
        }
        return null;
    }

    // 8 = View.GONE, 0 = View.VISIBLE
    public static int getFeatureVisibility()
    {
        // Returns GONE when B2BConfig reports the feature unavailable, otherwise VISIBLE.
        return !B2BConfig.isFeatureAvailable() ? 8 : 0;
    }

    /**
     * All switches are static methods; INSTANCE only offers an object handle to them.
     */
    public static class FeatureFlags
    {
        /**
         * Mutable switch, false until assigned. isCompanyEnabled returns it for the DEFAULT and
         * DEFAULT_SDK company types.
         */
        public static boolean defaultEnabled;
        /**
         * Mutable switch, read only by isEnabled; false until assigned.
         */
        public static boolean enabledFlag;

        public static boolean isEnabled() { return enabledFlag; }

        public static final FeatureFlags INSTANCE = new FeatureFlags();

        public static boolean isSupported() { return true; }

        /**
         * Always true, through isEditEnabled.
         */
        public static boolean isEditSupported() { return isEditEnabled(); }

        public static boolean isFileWriteSupported() { return !isSaveDisabled(); }

        public static boolean isPrintSupported() { return !isPrintDisabled(); }

        public static boolean isKitKatOrLater() { return isSdkAtLeast19(); }

        public static boolean isNetworkEnabled() { return B2BConfig.isNetworkEnabled(); }

        public static boolean isFullScreenEnabled() { return B2BConfig.isFullScreenAllowed(); }

        public static boolean isHyperlinkSupported() { return B2BConfig.isLinkEnabled(); }

        public static boolean isLinkRunDisabled() { return !B2BConfig.isUrlOpenAllowed(); }

        public static boolean isImageInsertSupported() { return B2BConfig.isInsertImageEnabled(); }

        /**
         * All three gallery checks are aliases of isImageInsertSupported.
         */
        public static boolean isGallerySupported() { return isImageInsertSupported(); }

        public static boolean isGalleryAvailable() { return isImageInsertSupported(); }

        public static boolean isGalleryInsertEnabled() { return isImageInsertSupported(); }

        /**
         * The camera needs both image insertion and capture. Every camera alias and
         * isVideoCaptureAvailable below returns this same value.
         */
        public static boolean isCameraSupported() { return isImageInsertSupported() && B2BConfig.isCaptureEnabled(); }

        public static boolean isCameraAvailable() { return isCameraSupported(); }

        public static boolean isCameraEnabled() { return isCameraSupported(); }

        public static boolean isCameraInsertSupported() { return isCameraSupported(); }

        public static boolean isCameraInsertEnabled() { return isCameraSupported(); }

        /**
         * Video insertion follows image insertion, not the camera check.
         */
        public static boolean isVideoInsertSupported() { return isImageInsertSupported(); }

        public static boolean isVideoCaptureAvailable() { return isCameraSupported(); }

        public static boolean isObjectHandleEnabled() { return true; }

        public static boolean isPartialLoadEnabled() { return false; }

        public static boolean isL2Enabled() { return false; }

        public static boolean isD2Supported() { return false; }

        public static boolean isFeatureA2() { return false; }

        public static boolean shouldLockOrientation() { return false; }

        public static boolean isEditEnabled() { return true; }

        public static boolean isViewEnabled() { return true; }

        public static boolean isPrintDisabled() { return false; }

        public static boolean isSaveDisabled() { return false; }

        public static boolean isShareEnabled() { return true; }

        public static boolean isCopyEnabled() { return true; }

        public static boolean isPasteDisabled() { return false; }

        public static boolean isExportEnabled() { return true; }

        public static boolean isImportEnabled() { return true; }

        public static boolean isRotateDisabled() { return false; }

        public static boolean isZoomEnabled() { return true; }

        public static boolean isSearchEnabled() { return true; }

        public static boolean isFormEnabled() { return true; }

        public static boolean isNoteEnabled() { return true; }

        public static boolean isCommentEnabled() { return true; }

        public static boolean isReviewEnabled() { return true; }

        public static boolean isTrackEnabled() { return true; }

        public static boolean isProofEnabled() { return true; }

        /**
         * Asks the engine for a status bit field and reports protection when bit 0x04 or bit 0x20
         * is set. For example, 0x24 or 0x20 returns true and 0x01 returns false. Every call
         * queries the engine again.
         */
        public static boolean isProtected()
        {
            int status = EvInterface.getInterface().IGetBWPProtectStatusInfo();
            return (status & 0x04) == 0x04 || (status & 0x20) == 0x20;
        }

        public static boolean isUnrestricted() { return !B2BConfig.isOptionEnabled(); }

        public static boolean isNotReadOnly() { return !B2BConfig.isViewerType(); }

        /**
         * Distribution level from B2BConfig; isOfficeExtension accepts hwp only at level 1 or
         * above.
         */
        public static int getMode()
        {
            return B2BConfig.getDistributionLevel();
        }

        public static int getCountSetting() { return B2BConfig.getPartnerLevel(); }

        public static boolean isOptionAvailable() { return B2BConfig.isOptionAvailable(); }

        /**
         * Because isSearchEnabled always returns true, this equals B2BConfig.isBackupEnabled.
         */
        public static boolean isAutoSaveEnabled() { return isSearchEnabled() && B2BConfig.isBackupEnabled(); }

        /**
         * Two company types always return true, the two default types return defaultEnabled, and
         * any other company type returns false.
         */
        public static boolean isCompanyEnabled()
        {
            switch( B2BConfig.companyType )
            {
                case AIRWATCH_OFFICE:
                case DELL:
                    return true;
                case DEFAULT:
                case DEFAULT_SDK:
                    return defaultEnabled;
            }
            return false;
        }

        public static boolean isSdkAtLeast19()
        {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        }

        public static boolean isSdkOptionSupported() { return B2BConfig.alwaysDisabled2(); }

        public static boolean isExtendedOptionSupported() { return B2BConfig.alwaysDisabled2(); }

        /**
         * True only when B2BConfig.alwaysEnabled returns true and the device runs API 19 or newer.
         */
        public static boolean isKitkatOptionEnabled()
        {
            return B2BConfig.alwaysEnabled() && isSdkAtLeast19();
        }

        /**
         * Starts from whether the device locale's country equals the US country code. If a launch
         * config exists and the company type is not the one excluded in the condition, the launch
         * config string is first written under preference key 136. The stored boolean under key
         * 136 is then returned, with the locale result passed as the default.
         */
        public static boolean checkUsLocale( Context _context ) {
            Locale locale = _context.getResources().getConfiguration().locale;
            String country = locale.getCountry();
            String usCountry = Locale.US.getCountry();
            boolean isUSLocale = country.equals( usCountry );

            boolean useLaunchConfig = B2BConfig.hasLaunchConfig();
            if (useLaunchConfig && (B2BConfig.companyType != B2BConfig.COMPANY_LIST.JISU)) {
                AppPreferences.getInstance().setString(_context, 136, SdkSession.getInstance().getConfig().userConfig.launchConfig);
            }

            return AppPreferences.getInstance().getBoolean(_context, 136, isUSLocale);
        }

        /**
         * Exact, case-sensitive match on a bare extension with no dot: 'doc' is legacy, but 'DOC'
         * and '.doc' are not. A null argument gives false through TextUtils.equals.
         */
        public static boolean isLegacyOffice( String ext )
        {
            return TextUtils.equals( ext, "doc" ) || TextUtils.equals( ext, "xls" ) || TextUtils.equals( ext, "ppt" );
        }

        /**
         * All three conditions must hold: the extension is not legacy, no engine protection bit is
         * set, and B2BConfig enables passwords. Because the legacy check comes first, the engine
         * is queried only for other extensions.
         */
        public static boolean isSupportedFileType( String ext )
        {
            return !isLegacyOffice( ext ) && !isProtected() && (B2BConfig.isPasswordEnabled());
        }
    }
}
