/*
 * Describes one entry in a file list, folder or file, local or from a service, with the path, name
 * and extension pieces used to rebuild its location. Names are split by setName or setWebName. An
 * optional web extension takes priority over the ordinary extension in getFullFileName and
 * isSupported, while getRealFileName prefers the ordinary one. getAbsolutePath joins the path and
 * full name and is what both equal methods compare. Instances are Serializable, but the two
 * bitmaps are transient.
 */
package com.privenex.base.file;

import android.graphics.Bitmap;
import android.os.Environment;

import app.util.FileUtil;

import com.privenex.porting.B2BConfig;

import java.io.Serializable;

public class FileListItem implements Serializable {

	private static final long serialVersionUID = -4601406543156323623L;

	public int type = 1;
	public int serviceType = 1;
	public boolean isFolder = true;
	public boolean isSelect = false;
	public boolean isSDCard = false;
	public boolean isStorageTitle = false;
	public int storageTitleType = -1;
	public boolean isSyncFolder = false;
	public int syncFolderIconId = 0;
	public String path = "";
	public String name = "";
	public String ext = "";

	public long updateTime = 0;
	public long size = 0;

	public long accessTime = 0;

	public int recentPkey = 0;
	public boolean isFavorite = false;

	public boolean isFormTypeImpossibility = false;

	/**
	 * After deserialization these are null, since transient fields are not written.
	 */
	public transient Bitmap icon = null;
	public transient Bitmap thumbnail = null;

	public String fileId = "";
	public String parentFileId = "";

	public String contentSrc = "";
	public String webExt = "";

	public String accountId = "";

	/**
	 * Shallow copy: strings and both bitmaps are shared with the original, not duplicated.
	 */
	public FileListItem cloneItem() {
		FileListItem f = new FileListItem();
		f.type = this.type;
		f.serviceType = this.serviceType;
		f.isFolder = this.isFolder;
		f.isSelect = this.isSelect;
		f.isSDCard = this.isSDCard;
		f.isStorageTitle = this.isStorageTitle;
		f.storageTitleType = this.storageTitleType;
		f.isSyncFolder = this.isSyncFolder;
		f.syncFolderIconId = this.syncFolderIconId;
		f.path = this.path;
		f.name = this.name;
		f.ext = this.ext;
		f.updateTime = this.updateTime;
		f.size = this.size;
		f.accessTime = this.accessTime;
		f.recentPkey = this.recentPkey;
		f.isFavorite = this.isFavorite;
		f.icon = this.icon;
		f.thumbnail = this.thumbnail;
		f.fileId = this.fileId;
		f.parentFileId = this.parentFileId;
		f.contentSrc = this.contentSrc;
		f.webExt = this.webExt;
		f.accountId = this.accountId;
		f.isFormTypeImpossibility = this.isFormTypeImpossibility;
		return f;
	}

	/**
	 * Compares type, serviceType and absolute path case-sensitively; fileId is compared only when
	 * this item's fileId is non-null, so a null fileId here matches any other.
	 */
	public boolean equal(FileListItem item) {
		if (this.type != item.type) {
			return false;
		}

		if (this.serviceType != item.serviceType) {
			return false;
		}

		if (!this.getAbsolutePath().equals(item.getAbsolutePath())) {
			return false;
		}
		if(this.fileId != null && !this.fileId.equals(item.fileId)) {
			return false;
		}
		return true;
	}

	/**
	 * For SD card items on non-BlackBerry builds whose path is the external storage root or lies
	 * outside it, the name is left out and getPath is returned. Otherwise path / with name a and
	 * ext doc gives /a.doc, and an empty name and ext give just the path, or / when the path is /.
	 */
	public String getAbsolutePath() {
		if(!B2BConfig.isBlackberryFamily() && isSDCard) {
			String sExtDir = Environment.getExternalStorageDirectory().toString();
			if( this.path.equals( sExtDir ) || !this.path.startsWith(sExtDir+"/")) {
				return getPath();
			}
		}

		String temppath = this.path;
		if (temppath.equals("/")) {
			temppath = "";
		}

		String fullname;
		fullname = getFullFileName();

		if (fullname == null || fullname.length() == 0) {
			if (temppath.equals ("")) {
				return "/";
			} else {
				return temppath;
			}
		}

		return temppath +"/"+ fullname;
	}

	public String getFullFileName()
	{
		if (this.webExt != null && this.webExt.length() != 0)
		{
			return name + "." + this.webExt;
		}

		if (this.ext == null || this.ext.length() == 0)
		{
			return name;
		} else
		{
			return name+"."+this.ext;
		}
	}

	public String getPath() {
		String result = this.path.replace("//", "/");
		if (result.equals("/") ) {
			result = "";
		}
		return result;
	}

	public String getRealFileName() {
		if ((this.ext == null || this.ext.length() == 0))
		{
			if (this.webExt != null && this.webExt.length() != 0)
			{
				return name + "." + this.webExt;
			}
			return this.name;
		}

		return this.name +"."+ this.ext;
	}

	/**
	 * Unlike getAbsolutePath, this ignores the SD card branch and always appends a slash, even
	 * when the name is empty.
	 */
	public String getRealPath() {
		String temppath = this.path;
		if (temppath.equals("/")) {
			temppath = "";
		}
		return temppath +"/"+ getRealFileName();
	}

	public boolean isSupported() {
		if (isFolder) {
			return false;
		} else {
			String ext = "";
			if (this.webExt != null && this.webExt.length() != 0) {
				ext = this.webExt;
			} else if (this.ext != null && this.ext.length() != 0) {
				ext = this.ext;
			} else {
				return false;
			}

			if (FileUtil.isSupportedExt (ext)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Splits only when the last dot is not first, not last and within the final five characters:
	 * report.docx gives report and docx, while archive.backup and .profile stay whole and leave
	 * ext as it was.
	 */
	public void setName(String fileName) {
		int pos = fileName.lastIndexOf('.');
		if(pos > 0 && pos > fileName.length() - 6 && pos != fileName.length()-1) {
			this.name = fileName.substring(0,pos);
			this.ext = fileName.substring(pos+1);
		} else {
			this.name = fileName;
		}
	}

	public void setWebName(String fileName, String webEx) {
		if(webEx == null || webEx.length() == 0)
		{
			setName(fileName);
		}
		else
		{
			this.name = fileName;
			this.ext ="";
			this.webExt = webEx;
		}
	}

	/**
	 * Unlike equal(FileListItem), this compares the absolute path ignoring case and checks neither
	 * serviceType nor fileId.
	 */
	public boolean equal(int type, String path) {
		if (this.type != type) {
			return false;
		}

		if (getAbsolutePath().compareToIgnoreCase(path) != 0) {
			return false;
		}
		return true;
	}
}
