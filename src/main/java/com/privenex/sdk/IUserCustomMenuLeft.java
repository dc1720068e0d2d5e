/*
 * Left-side custom menu interface: getItems supplies LeftMenuItem rows holding a title and menu
 * id, and showMenu is called with an activity and a data string.
 */
package com.privenex.sdk;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Interface for implementing a custom left menu.
 * 
 *
 */

public interface IUserCustomMenuLeft {

	public static class LeftMenuItem {

		private String title;
		private int menuId;

		public String getTitle() {
			return title;
		}
		public int getMenuId() {
			return menuId;
		}

	};

	enum DOC_TYPE {
		ALL
	}

	public ArrayList<LeftMenuItem> getItems();

	public void showMenu(Activity activity, String strData);
}
