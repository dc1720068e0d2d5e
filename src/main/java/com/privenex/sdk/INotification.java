/*
 * Notification callback: onNotify receives a NOTI_TYPE, the view-mode flag and an object, and
 * onNotifyValue receives only the flag and object; clipboard content kinds and timings are
 * enumerated alongside.
 */
package com.privenex.sdk;

/**
 * Interface for implementing notifications.
 * 
 *
 */

public interface INotification {
	enum NOTI_TYPE {
		VIEWMODE_CHANGE, EDIT_CHECK, CLIPBOARD, BACKKEY, PRINT, ETC
	}

	enum CLIP_TYPE {
		TEXT, IMGPATH
	}

	enum CLIP_TIME {
		BEFORE, AFTER
	}

	public boolean onNotify(NOTI_TYPE notiType, boolean bViewMode, Object object);

	public boolean onNotifyValue(boolean bViewMode, Object object);
}
