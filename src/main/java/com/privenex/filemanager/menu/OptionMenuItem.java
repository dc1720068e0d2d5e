package com.privenex.filemanager.menu;

/**
 * Data for one option menu row; -1 marks an unused id or icon.
 */
public class OptionMenuItem
{
	public int		menuId;		/* menu ID */
	int				iconRes;	/* icon resource id */
	String			title;		/* title */

	public OptionMenuItem(int menuId, int iconRes, String title)
	{
		this.menuId = menuId;
		this.iconRes = iconRes;
		this.title = title;
	}
}
