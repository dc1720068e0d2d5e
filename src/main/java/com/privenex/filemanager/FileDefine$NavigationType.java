package com.privenex.filemanager;

/**
 * Constant names are exposed through name() and valueOf(), so renaming any of them changes those
 * results.
 */
public enum FileDefine$NavigationType {
		Dropbox,
		Google,
		Boxnet,
		Sugarsync,
		SdCard,
		FromType,
		Favorite,
		Broadcast,
		Skydrive,
		Ucloud,
		Webdav,
	}
