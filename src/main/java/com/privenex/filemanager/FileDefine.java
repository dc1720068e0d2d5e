/*
 * Declares only the NavigationType enum, whose constants carry no values beyond their declared
 * order.
 */
package com.privenex.filemanager;

/**
 * File manager definitions.
 */
public class FileDefine {

	public enum NavigationType {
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
}
