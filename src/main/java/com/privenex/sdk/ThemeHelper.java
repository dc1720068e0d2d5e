/*
 * Reads the host's theme values from the IUserCustomizingAPI in the current SdkSession config and
 * builds colour state drawables from them. The singleton reads customizingApi only once, when
 * first created, so it must be set in the config before then; SdkConfig leaves it null by default,
 * and every getter here dereferences it.
 */
package com.privenex.sdk;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ThemeHelper {
	
	IUserCustomizingAPI api; 
	private static ThemeHelper instance = null;

	public static synchronized ThemeHelper getInstance() {
		if (instance == null) {
			instance = new ThemeHelper();
		}
		return instance;
	}

	public ThemeHelper() {
		api = SdkSession.getInstance().getConfig().customizingApi;
	}
	
	public String getHeaderText() {
		return api.headerText;
		
	}
	
	public String getFooterText() {
		return api.footerText;		
	}
	
	public IUserCustomizingAPI.ICON_THEME getIconTheme() {
		return api.iconTheme;
	}	
	
	/**
	 * The selected state gets the fixed colour #E6E8EC when selected is true, otherwise the theme
	 * colour; colorHex must be a format Color.parseColor accepts, such as #RRGGBB, or it throws
	 * IllegalArgumentException.
	 */
	public StateListDrawable createBackgroundSelector(boolean selected) {
		Drawable normal = new ColorDrawable(Color.parseColor(api.colorHex));
		Drawable selectedDrawable = null;

		if (selected) {
			selectedDrawable = new ColorDrawable(Color.parseColor("#E6E8EC"));
		} else {
			selectedDrawable = new ColorDrawable(Color.parseColor(api.colorHex));
		}

		return createStateSelector(normal, selectedDrawable);
	}

	public StateListDrawable createStateSelector(Drawable normal, Drawable selected) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		// Pressed maps to the normal drawable and selected to the second; no catch-all state is
		// added, so a view in neither state matches no entry.
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, normal);
		stateListDrawable.addState(new int[] { android.R.attr.state_selected }, selected);
		return stateListDrawable;
	}

	/** Title bar colour: the host's theme colour. */
	public String getTitleBackgroundColor() {
		return api.colorHex;
	}

	/** Title text stays readable on the theme colour: white with the white icon theme, else black. */
	public String getTitleTextColor() {
		return api.iconTheme == IUserCustomizingAPI.ICON_THEME.WHITE ? "#FFFFFF" : "#000000";
	}
}
