/*
 * Holds one template's folder and file name; both start as empty strings.
 */
package com.privenex.filemanager.grid;

public class TemplateItem {
	
	public String folder;
	public String fileName;
	
	public TemplateItem() {
		folder = "";
		fileName = "";
	}

}
