/*
 * Custom menu interface: getItems supplies the rows as CustomMenuItem values, each carrying a
 * title, menu id, ADD_TYPE and sort order, and showMenu is called with an activity and a data
 * string.
 */
package com.privenex.sdk;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Interface for implementing a custom menu.
 * 
 *
 */

public interface IUserCustomMenu {

	public static class CustomMenuItem {

		private String title;
		private int menuId;
		private ADD_TYPE addType;
		private int sortOrder;

		public ADD_TYPE getAddType() {
			return addType;
		}
		public int getSortOrder() {
			return sortOrder;			
		}
		public String getTitle() {
			return title;
		}
		public int getMenuId() {
			return menuId;
		}
	};

	enum ADD_TYPE {
		ALL, VIEW, EDIT
	}

	public ArrayList<CustomMenuItem> getItems();

	public void showMenu(Activity activity, String strData);
}
