/*
 * Static helpers that turn paths into names and extensions, map document type codes to extensions
 * and default names, pick free file names, test where a path lies and whether it can be written,
 * and make, measure, empty and open up working folders. The only state is sdCardPaths, which init
 * empties. Many public methods are aliases that forward to one implementation (getBaseName,
 * combinePath, isWritable, getWritablePath, resolvePath, deleteContents, deleteTree), so a change
 * there reaches every alias. Folder getters built on getWritablePath hand back absolute paths
 * ending in a slash, ready for combinePath.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.share.DocTypeDetector;
import com.privenex.common.StoragePaths;
import com.privenex.porting.PLFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * File and folder helpers of the office screens: names and extensions, the office's working
 * folders (temp, print, bookmark, thumbnails), free space, and the checks where a document may be
 * saved.
 */
public final class FileUtil {

	/** Document type codes (as DocTypeBase numbers them) and their extensions. */
	private static final String[] EXTENSIONS = { null, "doc", "docx", "xls", "xlsx", "ppt", "pptx", "dot", "dotx",
			"xlt", "xltx", "pot", "potx", "pps", "ppsx", "pdf", "hwp", "csv", "rtf", "txt" };
	/**
	 * Indexed by the viewer's type codes, which number differently from EXTENSIONS; the null slots
	 * (0 and 10 to 13) are codes with no extension, for which getExtension answers null.
	 */
	private static final String[] VIEWER_EXTENSIONS = { null, "doc", "ppt", "xls", "docx", "pptx", "xlsx", "pdf", "txt",
			"hwp", null, null, null, null, "rtf", "csv", "odt", "xlsm", "pptm", "docm" };
	/**
	 * Parallel to EXTENSIONS: the same index gives the base name of a new document, so code 2
	 * yields "Document.docx" in getDefaultFileName.
	 */
	private static final String[] DEFAULT_NAMES = { null, "Document", "Document", "Sheet", "Sheet", "Presentation",
			"Presentation", "Document", "Document", "Sheet", "Sheet", "Presentation", "Presentation", "Presentation",
			"Presentation", "Document", "Document", "Sheet", "Document", "Text" };

	/** Removable storage roots found at start. */
	public static final List<String> sdCardPaths = new ArrayList<String>();

	private FileUtil() {
	}

	/**
	 * Empties the shared sdCardPaths list; this class itself never adds to it.
	 */
	public static void init() {
		sdCardPaths.clear();
	}

	// ---- names

	public static String getFileName(String path) {
		// A null path passes through as null rather than throwing.
		if (path == null)
			return null;
		// Only '/' counts as a separator; with none the whole string is the name, so "a/b/c.docx"
		// gives "c.docx" and "c.docx" stays "c.docx".
		int slash = path.lastIndexOf('/');
		return slash < 0 ? path : path.substring(slash + 1);
	}

	public static String getDisplayName(String path) {
		return getFileName(path);
	}

	public static String getDisplayPath(String path) {
		return path;
	}

	public static String stripExtension(String name) {
		if (name == null)
			return null;
		// A dot counts only after the last slash, so "dir.v2/file" stays whole, "dir/file.tar.gz"
		// loses only ".gz", and ".hidden" gives "".
		int dot = name.lastIndexOf('.');
		int slash = name.lastIndexOf('/');
		return dot > slash ? name.substring(0, dot) : name;
	}

	/** File name without folder and extension. */
	public static String getBaseName(String path) {
		return stripExtension(getFileName(path));
	}

	public static String getTitle(String path) {
		return getBaseName(path);
	}

	public static String getFileTitle(String path) {
		return getBaseName(path);
	}

	public static String getStrippedName(String path) {
		return getBaseName(path);
	}

	/** Lower-case extension without the dot, or "" when there is none. */
	private static String extensionOf(String path) {
		String name = getFileName(path);
		if (name == null)
			return "";
		// The extension is lowered with Locale.ROOT so the result does not depend on the device
		// language: "Report.DOCX" gives "docx", "README" gives "".
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
	}

	/**
	 * Extension of a viewer document type (BaseDocInfo.getDocType: 1 doc, 2 ppt, 3 xls, 4 docx, 5 pptx,
	 * 6 xlsx, 7 pdf, 9 hwp, 14 rtf, 15 csv, 16 odt, 17 xlsm, 18 pptm, 19 docm; the text editor passes 8).
	 */
	public static String getExtension(int docType, boolean withDot) {
		// Codes out of range or with a null slot give null instead of an index exception;
		// getExtension(4, true) gives ".docx", getExtension(4, false) gives "docx".
		if (docType <= 0 || docType >= VIEWER_EXTENSIONS.length || VIEWER_EXTENSIONS[docType] == null)
			return null;
		return withDot ? "." + VIEWER_EXTENSIONS[docType] : VIEWER_EXTENSIONS[docType];
	}

	public static int getContentType(String path) {
		return DocTypeDetector.getInstance().getDocTypeFromExtension(path);
	}

	/** Document type code of a file name or of a bare extension. */
	public static int getFileType(String nameOrExt) {
		if (nameOrExt == null)
			return 0;
		// A bare extension gets a dot prepended so the detector sees a name: "pdf" becomes ".pdf"
		// while "a.pdf" passes unchanged. Null counts as type 0, which isSupportedExt reads as
		// unsupported.
		return getContentType(nameOrExt.indexOf('.') < 0 ? "." + nameOrExt : nameOrExt);
	}

	public static boolean isSupportedExt(String ext) {
		return getFileType(ext) != 0;
	}

	public static String getMimeType(String ext) {
		// Null becomes "" and the extension is lowered first; the platform map answers null for an
		// extension it does not know.
		return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase(Locale.ROOT));
	}

	public static String getDefaultFileName(int docType, boolean withExtension) {
		// Bounds are checked against EXTENSIONS, whose length DEFAULT_NAMES shares, so 0 and any
		// code out of range give null.
		if (docType <= 0 || docType >= EXTENSIONS.length)
			return null;
		return withExtension ? DEFAULT_NAMES[docType] + "." + EXTENSIONS[docType] : DEFAULT_NAMES[docType];
	}

	/** First "name.ext", "name (1).ext", ... not yet in the folder. */
	public static String makeNewFileName(Context context, String defaultName, String folderPath) {
		// ext keeps its dot, e.g. "Doc.docx" splits into "Doc" and ".docx"; a name with no
		// extension gives an empty ext.
		String base = stripExtension(defaultName);
		String ext = defaultName.substring(base.length());
		File folder = new File(folderPath);
		String name = defaultName;
		// Counts up from 1 until the folder has no such file: with "Doc.docx" and "Doc (1).docx"
		// present the result is the folder plus "/Doc (2).docx". The name is only tested, not
		// created.
		for (int i = 1; new File(folder, name).exists(); i++)
			name = base + " (" + i + ")" + ext;
		return combinePath(folderPath, name);
	}

	/** A free path beside original with the given extension. */
	public static String getUniqueFileName(Context context, String ext, String originalPath) {
		// Accepts "pdf" and ".pdf" alike; the new name keeps the original's folder and base, so
		// "/d/r.docx" with "pdf" gives "/d/r.pdf", or "/d/r (1).pdf" when that exists.
		String dot = ext.startsWith(".") ? ext : "." + ext;
		String folder = getDirectoryOf(originalPath);
		return makeNewFileName(context, getBaseName(originalPath) + dot, folder);
	}

	public static String createNewFilePath(Context context, String ext, String originalPath) {
		return getUniqueFileName(context, ext, originalPath);
	}

	private static String getDirectoryOf(String path) {
		int slash = path.lastIndexOf('/');
		// "/a/b.txt" gives "/a"; a path whose only slash is at the front, or that has no slash at
		// all, maps to the root "/".
		return slash <= 0 ? "/" : path.substring(0, slash);
	}

	public static String combinePath(String folder, String file) {
		// Only the last part of file is kept, so any folder in it is dropped: combinePath("/x/",
		// "y/z.txt") gives "/x/z.txt". The slash test keeps exactly one separator between the
		// parts.
		String name = getFileName(file);
		if (folder.endsWith("/"))
			return folder + name;
		return folder + "/" + name;
	}

	public static String joinFileName(String folder, String file) {
		return combinePath(folder, file);
	}

	public static String resolveSavePath(String folder, String file) {
		return combinePath(folder, file);
	}

	public static String resolveFilePath(String folder, String file) {
		return combinePath(folder, file);
	}

	/** The path without (false) or with (true) a trailing slash. */
	public static String buildPathVariant(String path, boolean withSlash) {
		// Removes at most one trailing slash, then adds one back when asked: "/a/" with false
		// gives "/a", "/a" with true gives "/a/".
		String bare = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		return withSlash ? bare + "/" : bare;
	}

	public static String normalizePath(String path) {
		if (path == null)
			return null;
		// A relative path resolves against the process's working directory; ".." parts and
		// symbolic links stay as written.
		return new File(path).getAbsolutePath();
	}

	public static String formatSize(long size) {
		// Units step by 1024; float division keeps one decimal and the US locale fixes a dot as
		// separator, so 1023 gives "1023 B" and 1536 gives "1.5 KB".
		if (size < 1024)
			return size + " B";
		if (size < 1024 * 1024)
			return String.format(Locale.US, "%.1f KB", size / 1024f);
		if (size < 1024L * 1024 * 1024)
			return String.format(Locale.US, "%.1f MB", size / (1024f * 1024));
		return String.format(Locale.US, "%.1f GB", size / (1024f * 1024 * 1024));
	}

	// ---- checks

	public static boolean isValidPath(String path) {
		// Null or empty is refused before the disk is touched; unlike isValidFile, a folder counts
		// here.
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	public static boolean isValidFile(String path) {
		return !TextUtils.isEmpty(path) && new File(path).isFile();
	}

	public static boolean isExistingFile(String path) {
		return isValidFile(path);
	}

	public static boolean isDirectory(String path) {
		return !TextUtils.isEmpty(path) && new File(path).isDirectory();
	}

	public static boolean isDirectoryPath(String path) {
		return isDirectory(path);
	}

	public static boolean isWritable(String path) {
		if (TextUtils.isEmpty(path))
			return false;
		File f = new File(path);
		// A path not yet there is writable when its parent folder is, so a new file's target
		// passes; a bare name has no parent in the path and fails.
		return f.exists() ? f.canWrite() : f.getParentFile() != null && f.getParentFile().canWrite();
	}

	public static boolean isWritablePath(String path) {
		return isWritable(path);
	}

	public static boolean isSavablePath(String path) {
		return isWritable(path);
	}

	public static boolean isLocalPath(String path) {
		// Only a leading slash is tested; nothing is looked up on disk.
		return path != null && path.startsWith("/");
	}

	public static boolean isStoredFile(String path) {
		return isValidFile(path);
	}

	/** A file under the app's own data folder (not on shared storage). */
	public static boolean isInternalPath(String path) {
		// Tests only the prefix Environment.getDataDirectory(), so any path under that folder
		// counts, compared as raw strings.
		return path != null && path.startsWith(Environment.getDataDirectory().getPath());
	}

	public static boolean isExternalPath(Context context, String path) {
		// Anything not under the parent of the app's files folder counts as external, relative
		// names and content URIs included.
		return path != null && !path.startsWith(context.getFilesDir().getParent());
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * A file in the app's own protected storage, where the client keeps the decrypted copies it
	 * hands to the office: a file on shared storage (external storage, SD card, USB drive) is not.
	 */
	public static boolean isProtectedFile(String path) {
		// Requires an existing regular file, then rules out the primary external storage prefix
		// and the SD card and USB roots that StoragePaths recognises.
		return isValidFile(path) && !path.startsWith(Environment.getExternalStorageDirectory().getPath())
				&& !StoragePaths.isSdCardPath(path) && !StoragePaths.isUsbDrivePath(path);
	}

	/** A file handed in by another app through its content folder (no local path of its own). */
	public static boolean isPortalFile(String path) {
		return path != null && !isLocalPath(path);
	}

	// ---- sizes

	public static long getFileSize(String path) {
		// File.length gives 0 for a missing file, so a missing file and an empty one read the
		// same.
		return path == null ? 0 : new File(path).length();
	}

	public static long getAvailableSize(String path) {
		try {
			// StatFs throws IllegalArgumentException for a path it cannot stat; that and any other
			// runtime exception give 0, so callers see no room instead of a crash.
			StatFs fs = new StatFs(path);
			return fs.getAvailableBytes();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public static long getAvailableSpace(String path) {
		return getAvailableSize(path);
	}

	public static long getFreeSpace(String path) {
		// Null is answered directly with 0 rather than being passed to StatFs.
		return path == null ? 0 : getAvailableSize(path);
	}

	// ---- folders

	public static boolean makeDirectory(String path) {
		File dir = new File(path);
		// An existing folder counts as success; mkdirs also makes missing parents and gives false
		// when a plain file stands at the path.
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean makeDirectories(String path) {
		return makeDirectory(path);
	}

	public static boolean ensureDirectory(String path, boolean clear) {
		// With clear, the folder's contents go first but the folder itself stays (self is false),
		// then it is made if missing.
		if (clear)
			deleteContents(path, false);
		return makeDirectory(path);
	}

	/**
	 * A writable folder: path itself when absolute, else a folder of that name in the app's files.
	 * Made when missing; null when it cannot be written.
	 */
	public static String getWritablePath(String path, boolean absolute, Context context) {
		if (TextUtils.isEmpty(path))
			return null;
		File dir = absolute ? new File(path) : new File(context.getFilesDir(), path);
		// mkdirs is tried only when the folder is missing; if it cannot be made the answer is
		// null.
		if (!dir.isDirectory() && !dir.mkdirs())
			return null;
		// The result ends with a slash, e.g. the relative name "print" gives the app's files
		// folder followed by "print/".
		return dir.canWrite() ? buildPathVariant(dir.getAbsolutePath(), true) : null;
	}

	public static String resolvePath(String path, boolean absolute, Context context) {
		return getWritablePath(path, absolute, context);
	}

	public static String getDirectoryPath(String path, boolean absolute, Context context) {
		return getWritablePath(path, absolute, context);
	}

	public static String getAppDirectory(String path, boolean absolute, Context context) {
		return getWritablePath(path, absolute, context);
	}

	public static String getAppFolderPath(String path, boolean absolute, Context context) {
		return getWritablePath(path, absolute, context);
	}

	public static String getStorageDirectory(String path, boolean absolute, Context context) {
		return getWritablePath(path, absolute, context);
	}

	public static String getStoragePath(String path, boolean absolute, Context context) {
		return getWritablePath(path, absolute, context);
	}

	/**
	 * The first writable of: the configured folder, the default folder, a folder of the given name
	 * in the app's files.
	 */
	public static String resolvePath(String configured, String folderName, String defaultDir, Context context) {
		// Configured and defaultDir are taken as absolute, folderName relative to the app's files;
		// a null or empty candidate makes getWritablePath return null and the next one is tried.
		String path = getWritablePath(configured, true, context);
		if (path == null)
			path = getWritablePath(defaultDir, true, context);
		if (path == null)
			path = getWritablePath(folderName, false, context);
		return path;
	}

	public static String buildPath(String configured, String folderName, String defaultDir, Context context) {
		return resolvePath(configured, folderName, defaultDir, context);
	}

	public static String createCustomPath(String configured, String folderName, String defaultDir, Context context) {
		return resolvePath(configured, folderName, defaultDir, context);
	}

	public static String ensureFolder(String configured, String folderName, String defaultDir, Context context) {
		return resolvePath(configured, folderName, defaultDir, context);
	}

	/** Folder for the page thumbnails of one open document (by its engine handle). */
	public static String getThumbnailPath(Context context, long handle) {
		// Each engine handle gets its own subfolder, e.g. handle 42 gives the app's files folder
		// plus "thumbnail/42/".
		return getWritablePath("thumbnail/" + handle, false, context);
	}

	public static String createThumbnailDir(Context context, long handle) {
		return getThumbnailPath(context, handle);
	}

	public static String getThumbnailDir(Context context, String key) {
		// The key is reduced to the hex form of its String hashCode, so any text yields a short
		// folder name; a null key becomes the string "null" first.
		return getWritablePath("thumbnail/" + Integer.toHexString(String.valueOf(key).hashCode()), false, context);
	}

	public static String getCacheThumbnailDir(Context context, String key) {
		// Same naming as getThumbnailDir but under the cache folder, which the system may clear;
		// no write check is made here.
		File dir = new File(context.getCacheDir(), "thumbnail/" + Integer.toHexString(String.valueOf(key).hashCode()));
		return dir.isDirectory() || dir.mkdirs() ? buildPathVariant(dir.getAbsolutePath(), true) : null;
	}

	// ---- deleting

	public static boolean deleteContents(String path, boolean self) {
		if (path == null)
			return false;
		return deleteTree(new File(path), self);
	}

	private static boolean deleteTree(File file, boolean self) {
		boolean ok = true;
		// Depth first: children go before the folder holding them, since File.delete fails on a
		// non-empty folder. A plain file lists as null, so only the self step applies to it.
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				ok &= deleteTree(child, true);
		if (self)
			ok &= !file.exists() || file.delete();
		return ok;
	}

	public static boolean deletePath(String path) {
		return deleteContents(path, true);
	}

	public static boolean deletePath(String path, boolean self) {
		return deleteContents(path, self);
	}

	public static boolean deleteDirectory(String path) {
		return deletePath(path);
	}

	public static boolean clearDirectory(String path) {
		return deleteContents(path, false);
	}

	public static boolean clearDirectory(PLFile dir, boolean self) {
		// The PLFile goes straight to deleteTree, which takes a File.
		return deleteTree(dir, self);
	}

	public static boolean cleanDirectory(String path, boolean self) {
		return deleteContents(path, self);
	}

	public static boolean cleanDirectory(String path, boolean self, Context context) {
		return deleteContents(path, self);
	}

	public static boolean cleanDirectory(File dir, boolean self) {
		return deleteTree(dir, self);
	}

	// ---- permissions

	public static void setPermissions(String path, boolean read, boolean write, boolean exec, boolean ownerOnly) {
		if (path != null)
			setFileAccess(new File(path), read, write, exec, ownerOnly);
	}

	public static void setFileAccess(File file, boolean read, boolean write, boolean exec, boolean ownerOnly) {
		// ownerOnly true changes the bit for the owner alone; false changes it for everyone.
		file.setReadable(read, ownerOnly);
		file.setWritable(write, ownerOnly);
		file.setExecutable(exec, ownerOnly);
	}

	/** Opens (or closes) a working folder to other apps, e.g. the print service. */
	public static void setAccessAllowed(String path, boolean allowed) {
		if (path != null) {
			File file = new File(path);
			// First clears read, write and execute for everyone, then grants all three to the
			// owner alone.
			setFileAccess(file, false, false, false, false);
			setFileAccess(file, true, true, true, true);
			// When allowed, everyone also gets read and execute, which on a folder lets another
			// process list and enter it, never write.
			if (allowed) {
				file.setReadable(true, false);
				file.setExecutable(true, false);
			}
		}
	}
}
