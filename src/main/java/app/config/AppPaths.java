/*
 * Computes the app's storage locations once, as static strings set while the nested Folders class
 * initializes. Each folder name has two variants, chosen by B2BConfig.companyType. Each
 * per-feature directory is either a subfolder of an app data root or, when the SDK session's user
 * config gives customStoragePath, that one custom path. FileUtils copies several of these
 * constants, so changing a source value after Folders has loaded does not change them.
 */
package app.config;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.SdkSession;

import java.io.File;

/**
 * Storage paths and folder names used by the application.
 */
public class AppPaths
{
	/**
	 * Optional override for rootFolder. Only resolveRoot reads it, once, while Folders
	 * initializes. It must therefore be assigned before any Folders field is first touched; later
	 * assignments are ignored.
	 */
	public static String rootPath = null;

    /**
     * Holds one file's URIs, flags and display name. The constructor fills only fileUri, a file
     * URI of the given path, and sets name to empty; contentUri and extraUri stay null and flags
     * stays 0.
     */
    public static class FileEntry
    {
        public Uri contentUri;
        public Uri extraUri;
        public int flags = 0;
        public Uri fileUri;
        public String name;

        public FileEntry( String path )
        {
            fileUri = Uri.fromFile( new PLFile( path ) );
            name = "";
        }
    }

    public static class Folders
    {
        /**
         * Declared first because later initializers concatenate it: appDataBase, webTempDir, and
         * appDataRoot both directly and through resolveAppDataRoot. Static fields initialize in
         * textual order, so moving this lower would make them read null. The default value ends
         * with '/'; a rootPath value is used exactly as given.
         */
        public static final String rootFolder = resolveRoot();

        /**
         * The folder names below are bare names with no slashes; the path fields append them to a
         * root that ends in '/'.
         */
        public static final String bookmarkFolder = (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) ? "jisuBookmark" : "polarisBookmark";
        public static final String tempFolder = (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) ? "jisuTemp" : "polarisTemp";
        public static final String printFolder = (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) ? "jisuPrint" : "polarisPrint";
        public static final String saveFolder = (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) ? "jisuSave" : "polarisSave";
        public static final String shareFolder = (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) ? "jisuShare" : "polarisShare";
        public static final String imageShareFolder = (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) ? "jisuImageShare" : "polarisImageShare";

        /**
         * For one company type this is a hidden folder under rootFolder. Otherwise
         * resolveAppDataRoot decides, and it may place the folder under the SDK's dataRootPath
         * instead of rootFolder.
         */
        public static final String appDataRoot = (B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) ? rootFolder + ".jisuoffice/" : resolveAppDataRoot();

        /**
         * Unlike appDataRoot, this is always under rootFolder. Only shareDirectory is built on it,
         * so shared files stay under the root even when appDataRoot moves to dataRootPath.
         */
        public static final String appDataBase = rootFolder + ((B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU) ? ".jisuoffice/" : "polarisOffice6/");
        // When set, this path replaces every per-feature folder below
        public static final String configPath = SdkSession.getInstance().getConfig().userConfig.customStoragePath;
        /**
         * Example: with configPath null, bookmarkPath is appDataRoot followed directly by
         * bookmarkFolder, with no trailing slash. With configPath set, the bookmark, temp, print,
         * save, share and image-share paths all equal that one string, so every feature writes
         * into the same folder.
         */
        public static final String bookmarkPath = configPath == null ? appDataRoot + bookmarkFolder : configPath;
        public static final String tempDirectory = configPath == null ? appDataRoot + tempFolder : configPath;
        public static final String printDirectory = configPath == null ? appDataRoot + printFolder : configPath;
        public static final String saveDirectory = configPath == null ? appDataRoot + saveFolder : configPath;
        public static final String shareDirectory = configPath == null ? appDataBase + shareFolder : configPath;
        public static final String imageShareDirectory = configPath == null ? appDataRoot + imageShareFolder : configPath;

        public static final String webTempDir = rootFolder + ".temp_web/";

        public static final String polarisFolderName = File.separator + "PolarisOffice";
        public static final String documentsDirName = polarisFolderName + File.separator + "documents";
        /** Full path of the app's documents folder under external storage. */
        public static final String documentsDir = Environment.getExternalStorageDirectory().toString() + documentsDirName;
        /**
         * Devices below API 19 fall back to a Documents folder built by hand directly under
         * external storage.
         */
        public static final String documentsPublicDir = Build.VERSION.SDK_INT >= 19 ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() : Environment.getExternalStorageDirectory() + "/Documents";
        /**
         * Private; other code reaches it only through getClipboardFolder.
         */
        private static final String clipboardDir = Environment.getExternalStorageDirectory().toString() + "/.clipboard";

        /**
         * Called from rootFolder's initializer. Returns rootPath unchanged when it is set,
         * otherwise the external storage directory plus '/'.
         */
        public static String resolveRoot()
        {
            if( rootPath != null )
            {
                return rootPath;
            }
            return Environment.getExternalStorageDirectory().toString()+"/";
        }

        public static String resolveAppDataRoot()
        {
            // Without EJan info the data root sits under rootFolder. With it, the root goes under
            // the SDK session's dataRootPath, with '/' inserted between the two parts.
            if( !B2BConfig.hasEJanInfo() )
            {
                return rootFolder + ".polarisOffice6/";
            }
            return SdkSession.getInstance().getConfig().userConfig.dataRootPath + "/" + ".polarisOffice6/";
        }

        /**
         * Non-SDK clients check two cases in order. First the secure-container case, which returns
         * a bare relative folder name rather than a full path; then a custom clipboard path from
         * the SDK config. SDK clients skip both checks and always get the hidden folder under
         * external storage.
         */
        public static String getClipboardFolder( boolean isSdkClient )
        {
            if( isSdkClient == false )
            {
                if( B2BConfig.isSecureContainer() )
                    return "office_clipboard";

                if( B2BConfig.hasCustomClipboardPath() )
                    return SdkSession.getInstance().getConfig().userConfig.clipboardPath;
            }

            return clipboardDir;
        }
    }
}
