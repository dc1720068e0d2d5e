/*
 * Holds the state of one open document: its paths, a type code detected from the file extension, a
 * category and viewer type mapped from that code, and save and load flags. The constructor first
 * resolves the save, bookmark and print folders, then calls the overridable loadOptions.
 * loadOptions copies the launch options and may swap a copy in the save directory for its recorded
 * original path. Subclasses extend loadOptions and depend on it running inside this constructor.
 * Most other members are plain accessors that other code sets as the document is opened, edited
 * and saved.
 */
package com.privenex.office;

import android.content.Context;

import app.config.AppPaths;
import app.config.FileUtils;
import app.share.DocTypeDetector;
import app.util.FileUtil;
import com.privenex.common.settings.AppPreferences;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;

public class BaseDocInfo
{
	protected Context context;
	/**
	 * Launch values read by loadOptions; kept as a field so subclass overrides can read more of
	 * them.
	 */
	protected options options;
	
	/**
	 * Path the document is opened from; loadOptions may replace it with the original path of a
	 * saved copy. setFilePath does not refresh the type code or category, which refreshInfo does.
	 */
	protected String filePath;
	/**
	 * Starts as the resolved save folder, the same value as saveFolderPath; loadOptions replaces
	 * it with the copy's own path when it remaps filePath.
	 */
	private String savePath;
	protected String displayName;
	
	private String baseName;
	private String extension;
	private String typeName;
	private String bookmarkPath;
	private String printPath;
	private String sharePath;
	private String saveFolderPath;
	
	/**
	 * Assigned from options by SyncDocumentInfo.loadOptions; this class never assigns it, so a
	 * plain BaseDocInfo keeps 0.
	 */
	protected int command;
	private int docTypeCode;
	/**
	 * Derived from docTypeCode by updateCategory; setDocTypeCode does not recompute it.
	 */
	private int category;
	
	private int autoSaveTestMode;
	
	private boolean locked;
	private boolean shared;
	private boolean newDocument;
	private boolean passwordProtected;
	private boolean changed;
	private boolean ole;
	private boolean syncFile;
	private boolean savedAs;
	private String saveAsPath;
	private String tempPath;
	private boolean encrypted;
	private boolean truncated;
	private String password;
	private String memoryContent;
	
	private boolean readOnly;
	private boolean saving;
	private boolean exporting;
	private int saveMode;
	private boolean autoSaveRunning;
	private String originalPath;
	private String lastSavedPath;
	private boolean editSaved;
	private boolean saveRequested;
	private boolean loaded;
	private boolean loadFailed;
	private String clipboardPath;
	private String tempDirectory;
	
	public BaseDocInfo(Context context, options options)
	{
		this.context = context;
		this.options = options;
		
		// initPaths must run before loadOptions, because loadOptions may overwrite savePath with
		// the remapped copy's path, and the reverse order would lose it. Subclass overrides of
		// loadOptions also run here, before their own constructor bodies.
		initPaths();
		loadOptions();
	}

	private void initPaths()
	{
		// With a configured storage path, that path is the base for all four folders. Otherwise
		// the save folders use the save directory as base, and bookmark and print use their own
		// FileUtils paths. savePath and saveFolderPath get identical arguments, so they start
		// equal.
		if( SdkSession.getInstance().getConfig().userConfig.storagePath != null )
		{
			String storagePath = SdkSession.getInstance().getConfig().userConfig.storagePath;
			savePath = FileUtil.resolvePath( storagePath, 
										AppPaths.Folders.saveFolder, 
										AppPaths.Folders.saveDirectory, 
										context );
			saveFolderPath = FileUtil.resolvePath( storagePath, 
										AppPaths.Folders.saveFolder, 
										AppPaths.Folders.saveDirectory, 
										context );
			bookmarkPath = FileUtil.resolvePath( storagePath, 
									AppPaths.Folders.bookmarkFolder, 
									AppPaths.Folders.bookmarkPath,
									context );
			printPath = FileUtil.resolvePath( storagePath, 
									AppPaths.Folders.printFolder, 
									AppPaths.Folders.printDirectory,
									context );
		}
		else
		{
			savePath = FileUtil.resolvePath( AppPaths.Folders.saveDirectory, 
											AppPaths.Folders.saveFolder, 
											AppPaths.Folders.saveDirectory, 
											context );
			saveFolderPath = FileUtil.resolvePath( AppPaths.Folders.saveDirectory, 
											AppPaths.Folders.saveFolder, 
											AppPaths.Folders.saveDirectory, 
											context );
			bookmarkPath = FileUtil.resolvePath( FileUtils.bookmarkDirPath, 
										AppPaths.Folders.bookmarkFolder, 
										AppPaths.Folders.bookmarkPath,
										context );
			printPath = FileUtil.resolvePath( FileUtils.printDirPath, 
										AppPaths.Folders.printFolder, 
										AppPaths.Folders.printDirectory,
										context );
		}
	}
	
	public void setDocTypeCode(int docTypeCode)
	{
		this.docTypeCode = docTypeCode;
	}
	
	public String getBookmarkPath()
	{
		return bookmarkPath;
	}
	
	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}
	
	public int getDocTypeCode()
	{
		return docTypeCode;
	}
	
	public int getCategory()
	{
		return category;
	}
	
	public String getFilePath()
	{
		return filePath;
	}
	
	public int getCommand()
	{
		return command;
	}

	public String getBaseName()
	{
		return baseName;
	}

	public String getPrintPath()
	{
		return printPath;
	}
	
	public String getDisplayName()
	{
		return displayName;
	}

	public String getExtension()
	{
		return extension;
	}
	
	// Converts the document type code into the viewer document type.
	public int getDocType()
	{
		// Codes not listed return 0, and so do 17 or 18 when their B2BConfig check fails. Example:
		// codes 5 and 11 both give 2, while 6 and 12 give 5.
		int ret = 0;
		
		switch( docTypeCode )
		{
		case 1:
		case 7:
			ret = 1;
			break;
		case 3:
		case 9:
			ret = 3;
			break;
		case 5:
		case 11:
			ret = 2;
			break;

		case 2:
		case 8:
			ret = 4;
			break;
		case 4:
		case 10:
			ret = 6;
			break;
		case 6:
		case 12:
			ret = 5;
			break;
			
		case 18:
			if ( B2BConfig.isManagedStorage() )
				ret = 14;
			break;
		case 17:
			if ( B2BConfig.isAirwatchCompany() )
				ret = 15;
			break;
		case 30:
			ret = 17;
			break;
		case 31:
			ret = 18;
			break;
		case 29:
			ret = 16;
			break;
		case 32:
			ret = 19;			
			break;
		case 15:
			ret = 7;
			break;
		case 16:
			ret = 9;
			break;
		}
		
		return ret;
	}
	
	public String getSharePath()
	{
		return sharePath;
	}
	
	public String getSaveFolderPath()
	{
		return saveFolderPath;
	}

	public String getSavePath()
	{
		return savePath;
	}
	
	public boolean isAutoSaveTestMode()
	{
		// Only the value 4 counts; any other value gives false.
		return ( autoSaveTestMode == 4 ) ? true : false;
	}
	
	public boolean isNormalDocType()
	{
		// Accepts the odd codes 1 to 7, and isProtectedDocType accepts the even codes 2 to 8.
		// Neither includes 9 to 12, though getDocType and updateCategory group those with 3 to 6.
		return ( docTypeCode == 1 || docTypeCode == 3
				|| docTypeCode == 5 || docTypeCode == 7 );
	}
	
	public boolean isProtectedDocType()
	{
		return  ( docTypeCode == 2 || docTypeCode == 4
				|| docTypeCode == 6 || docTypeCode == 8 );
	}
	
	public boolean isSyncFile()
	{
		return syncFile;
	}
	
	public boolean isOle()
	{
		return ole;
	}
	
	public boolean isLocked()
	{
		return locked;
	}
	
	public boolean isShared()
	{
		return shared;
	}
	
	public boolean isNewDocument()
	{
		return newDocument;
	}
	
	public boolean isPasswordProtected()
	{
		return passwordProtected;
	}
	
	protected void loadOptions()
	{
		// fileName must be non-null when isOle is false, since contains is called on it.
		filePath = options.fileName;
		autoSaveTestMode = options.autoSaveTestMode;
		
		ole = options.isOle;
		// A non-OLE path that contains the save directory is looked up in preferences, with the
		// path itself as the key. A stored value is taken as the original path: the copy becomes
		// savePath and the original becomes filePath, so the name and type below come from the
		// original.
		if( !ole && filePath.contains( AppPaths.Folders.saveDirectory ) )
		{
			String origPath = AppPreferences.getInstance().getString( context, filePath, null );
			if( origPath != null )
			{
				savePath = filePath;
				filePath = origPath;
				originalPath = origPath;
			}
		}
		
		// Derived after any remap, so the shown name is the original file's.
		displayName = FileUtil.getFileName( filePath );
		
		DocTypeDetector detector = DocTypeDetector.getInstance();
		docTypeCode = detector.getDocTypeFromExtension( filePath );
		updateCategory();
	}

	private void updateCategory()
	{
		// Codes 1 to 12 fall into three groups, each holding both normal and protected codes; for
		// example 3, 4, 9 and 10 give 2, and so do 17 and 30. Unlisted codes give 0.
		switch( docTypeCode )
		{
			case 1:
			case 2:
			case 7:
			case 8:
				category = 1;
			break;

			case 3:
			case 4:
			case 9:
			case 10:
				category = 2;
			break;

			case 5:
			case 6:
			case 11:
			case 12:
				category = 3;
			break;

			case 15:
				category = 5;
			break;
			case 16:
				category = 6;
			break;
			case 17:
				category = 2;
			break;
			case 18:
				category = 7;
			break;

			case 29:
			case 32:
				category = 1;
			break;
			case 30:
				category = 2;
			break;
			case 31:
				category = 3;
			break;

			default:
				category = 0;
			break;
		}
	}

	/**
	 * Reads the type code and category again from the current file path, for example after a
	 * save-as gave the document another extension.
	 */
	public void refreshInfo()
	{
		// Leaves displayName, extension and originalPath as they were.
		docTypeCode = DocTypeDetector.getInstance().getDocTypeFromExtension( filePath );
		updateCategory();
	}

	public void setTypeName(String typeName)
	{
		this.typeName = typeName;
	}

	public void setSyncFile(boolean syncFile)
	{
		this.syncFile = syncFile;
	}

	public String getTypeName()
	{
		return typeName;
	}

	public void setPrintPath(String printPath)
	{
		this.printPath = printPath;
	}

	public void setExtension(String extension)
	{
		this.extension = extension;
	}

	public void setSharePath(String sharePath)
	{
		this.sharePath = sharePath;
	}

	public void setSavePath(String savePath)
	{
		this.savePath = savePath;
	}

	public void setChanged(boolean changed)
	{
		this.changed = changed;
	}
	
	public boolean isChanged()
	{
		return this.changed;
	}

	public void setBaseName(String baseName)
	{
		this.baseName = baseName;
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	public void setShared(boolean shared)
	{
		this.shared = shared;
	}

	public void setNewDocument(boolean newDocument)
	{
		this.newDocument = newDocument;
	}

	public void setPasswordProtected(boolean passwordProtected)
	{
		this.passwordProtected = passwordProtected;
	}

	public void reserved(boolean readOnly) {
	}

	public boolean isSavedAs() {
		return savedAs;
	}

	public void setSavedAs(boolean savedAs) {
		this.savedAs = savedAs;
	}

	public String getSaveAsPath() {
		return saveAsPath;
	}

	public void setSaveAsPath(String saveAsPath) {
		this.saveAsPath = saveAsPath;
	}

	public String getTempPath() {
		return tempPath;
	}

	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public boolean isTruncated() {
		return truncated;
	}

	public void setTruncated(boolean truncated) {
		this.truncated = truncated;
	}

	/** Read password handed to IOpen; null when the document opens without one. */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** Content of a memory-mode document handed to IOpen; null for a file on storage. */
	public String getMemoryContent() {
		return memoryContent;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/** True while the engine saves the document (save, save-as, export). */
	public boolean isSaving() {
		return saving;
	}

	public void setSaving(boolean saving) {
		this.saving = saving;
	}

	public boolean isExporting() {
		return exporting;
	}

	public void setExporting(boolean exporting) {
		this.exporting = exporting;
	}

	/** 0 saves in place; 1 and 2 go through the save-as screen. */
	public int getSaveMode() {
		return saveMode;
	}

	public void setSaveMode(int saveMode) {
		this.saveMode = saveMode;
	}

	public boolean isAutoSaveRunning() {
		return autoSaveRunning;
	}

	public void setAutoSaveRunning(boolean autoSaveRunning) {
		this.autoSaveRunning = autoSaveRunning;
	}

	/** The original path stored for a restored copy in the save directory; null for other files. */
	public String getOriginalPath() {
		return originalPath;
	}

	public boolean hasOriginalPath() {
		return originalPath != null;
	}

	public String getLastSavedPath() {
		return lastSavedPath;
	}

	public void setLastSavedPath(String lastSavedPath) {
		this.lastSavedPath = lastSavedPath;
	}

	public boolean isEditSaved() {
		return editSaved;
	}

	public void setEditSaved(boolean editSaved) {
		this.editSaved = editSaved;
	}

	public boolean isSaveRequested() {
		return saveRequested;
	}

	public void setSaveRequested(boolean saveRequested) {
		this.saveRequested = saveRequested;
	}

	public void markLoaded() {
		// Clears loadFailed so that a load succeeding after a failed one no longer reports
		// failure; setLoadFailed(true) does not clear loaded in turn.
		loaded = true;
		loadFailed = false;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoadFailed(boolean loadFailed) {
		this.loadFailed = loadFailed;
	}

	public boolean isLoadFailed() {
		return loadFailed;
	}

	public String getClipboardPath() {
		return clipboardPath;
	}

	public void setClipboardPath(String clipboardPath) {
		this.clipboardPath = clipboardPath;
	}

	public String getTempDirectory() {
		return tempDirectory;
	}

	public void setTempDirectory(String tempDirectory) {
		this.tempDirectory = tempDirectory;
	}

	/** Folder that holds the document file; null when there is no path. */
	public String getDocFolder() {
		if( filePath == null )
			return null;
		// Example: "/docs/a.docx" gives "/docs", "/a.docx" gives "/", and "a.docx" with no slash
		// gives null.
		int slash = filePath.lastIndexOf( '/' );
		return slash > 0 ? filePath.substring( 0, slash ) : ( slash == 0 ? "/" : null );
	}

	/** The engine saves these formats as they are (doc, docx, xls, xlsx, ppt, pptx, dot, dotx). */
	public boolean isNativeFormat() {
		// True only for codes 1 to 8, so codes 9 to 12 count as non-native here.
		return isNormalDocType() || isProtectedDocType();
	}

	/** A new document, or one in a format the engine does not write back, is saved through save-as. */
	public boolean needsSaveAs() {
		// Example: an existing file with code 9 needs save-as, while one with code 3 needs it only
		// when it is marked new.
		return newDocument || !isNativeFormat();
	}
}
