/*
 * Overrides the three intent hooks of OfficeHomeSwitch with bodies that load the same class names,
 * so routing behaves as in the base class. Each hook returns null when ClassLoaderUtil.forName
 * yields no class.
 */
package com.privenex.filemanager.home;

import android.content.Intent;

import app.util.ClassLoaderUtil;

public class SecOfficeHomeSwitch extends OfficeHomeSwitch {
	@Override
	protected Intent createFavoriteIntent() {
		Class<?> launcherClass = ClassLoaderUtil.forName("com.privenex.filemanager.FmFavoriteFileListActivity");
		Intent intent = null;
		if (launcherClass != null) {
			intent = new Intent(this, launcherClass);
		}
		return intent;
	}

	@Override
	protected Intent createFileTreeIntent() {
		Class<?> launcherClass = ClassLoaderUtil.forName("com.privenex.filemanager.FmFileTreeListActivity");
		Intent intent = null;
		if (launcherClass != null) {
			intent = new Intent(this, launcherClass);
		}
		return intent;
	}

	@Override
	protected Intent createDocumentTypeIntent() {
		Class<?> launcherClass = ClassLoaderUtil.forName("com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity");
		Intent intent = null;
		if (launcherClass != null) {
			intent = new Intent(this, launcherClass);
		}
		return intent;
	}
}
