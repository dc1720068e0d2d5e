package com.privenex.sdk;

/**
 * What the host app allows the office screens to do, and where they keep their files. The host
 * fills it in before it opens a document (SdkConfig.userConfig); B2BConfig and the screens read it.
 * Switches are on unless the host turns them off.
 */
public class IUserConfig {

	/** How a document is zoomed when it opens. */
	public enum ZOOM_TYPE {
		DEFAULT, MIN, LEVEL1, LEVEL2, LEVEL3, MAX
	}

	public ZOOM_TYPE zoomType = ZOOM_TYPE.DEFAULT;

	// ---- what the host shows and allows around saving
	/** The Save button shows. */
	public boolean showSave = true;
	/** The Save As button shows. */
	public boolean showSaveAs = true;
	/** The document may be changed and saved in place. */
	public boolean editable = true;
	/** The document may be closed from its screen. */
	public boolean closeEnabled = true;

	// ---- feature switches
	public boolean aboutEnabled = true;
	public boolean backupEnabled = true;
	public boolean bookmarkEnabled = true;
	public boolean captureEnabled = true;
	public boolean clipboardEnabled = true;
	public boolean cloudEnabled = true;
	public boolean emailEnabled = true;
	public boolean exportEnabled = true;
	public boolean fullScreenEnabled = true;
	public boolean helpEnabled = true;
	public boolean insertImageEnabled = true;
	public boolean journalEnabled = true;
	public boolean linkEnabled = true;
	public boolean memoEnabled = true;
	public boolean networkEnabled = true;
	public boolean newDocumentEnabled = true;
	public boolean offlineEnabled = true;
	public boolean openInEnabled = true;
	public boolean optionEnabled = true;
	public boolean passwordEnabled = true;
	public boolean penEnabled = true;
	public boolean queueEnabled = true;
	public boolean quickAccessEnabled = true;
	public boolean recentEnabled = true;
	public boolean rotationEnabled = true;
	public boolean screenshotAllowed = true;
	public boolean searchEnabled = true;
	public boolean sendEnabled = true;
	public boolean settingsEnabled = true;
	public boolean slideShowEnabled = true;
	public boolean spellCheckEnabled = true;
	public boolean syncEnabled = true;
	public boolean themeEnabled = true;
	public boolean translateEnabled = true;
	public boolean uiCustomEnabled = true;
	public boolean uploadEnabled = true;
	public boolean verifyEnabled = true;
	public boolean viewModeEnabled = true;
	public boolean watermarkEnabled = true;
	public boolean zoomEnabled = true;
	public boolean secureEditing = false;
	public boolean securityMode = false;
	public boolean debugEnabled = false;
	public boolean useDocumentFolder = false;

	/** Partner level, as B2BConfig.getPartnerLevel hands it on. */
	public int level;
	/** Permissions the host asks for. */
	public String[] permissions;

	// ---- names and texts
	public String accountName;
	public String authorName;
	public String customFooter;
	public String customHeader;
	public String displayName;
	public String fileFilter;
	public String hostName;
	public String serviceName;
	public String template;
	public String title;
	public String launchConfig;

	// ---- folders
	/** Folder for all working files (temp, print, bookmarks); null = the office's own folders. */
	public String customStoragePath;
	/** Folder for documents the host decrypted before opening them. */
	public String decryptedTempPath;
	public String clipboardPath;
	public String dataRootPath;
	public String defaultFolder;
	public String defaultPath;
	public String defaultSavePath;
	public String externalPath;
	public String initialSavePath;
	public String saveDirectory;
	public String storagePath;
}
