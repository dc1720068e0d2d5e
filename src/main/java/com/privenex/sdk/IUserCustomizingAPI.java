package com.privenex.sdk;

/**
 * Customization values for the user interface.
 * 
 *
 */

public class IUserCustomizingAPI {
	
    public enum ICON_THEME {
		BLACK, WHITE
    }	
	
	public ICON_THEME iconTheme;
	/**
	 * Must be parseable by Color.parseColor, such as "#RRGGBB". ThemeHelper parses it on every
	 * selector it builds.
	 */
	public String     colorHex;
	public String     headerText;
	public String     footerText;		
}
