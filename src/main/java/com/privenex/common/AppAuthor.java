package com.privenex.common;

import android.content.Context;

import com.privenex.common.settings.AppPreferences;
import com.privenex.polarisoffice6.StringRes;

public class AppAuthor {

	/**
	 * getAuthor and setAuthor share preference key 217; getAuthor falls back to
	 * app_default_author when no value is stored.
	 */
	public static String getAuthor(Context mContext) {
		return AppPreferences.getInstance().getString(mContext, 217, mContext.getString(StringRes.app_default_author));
	}
	
	public static void setAuthor(Context mContext, String strAuthor) {
		AppPreferences.getInstance().setString(mContext, 217, strAuthor);
	}
}
