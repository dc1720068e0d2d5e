package com.privenex.polarisoffice6.panel;

/**
 * Insert sources for the gallery panel.
 */
public enum PanelInsertGallery$InsertType {

	GALLERY("GALLERY"),
	IMAGE_CAPTURE("IMAGE_CAPTURE"),
	VIDEO_CAPTURE("VIDEO_CAPTURE");

	String mStr;

	PanelInsertGallery$InsertType(String str){
		mStr = str;
	}

	@Override
	public String toString(){
		return this.mStr;
	}
}
