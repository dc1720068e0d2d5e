/*
 * Three insert sources as enum constants; toString returns the string each constant was built
 * with, which here equals its own name.
 */
package com.privenex.polarisoffice6.panel;

/**
 * Insert gallery panel definitions.
 */
public class PanelInsertGallery {

	public enum InsertType {

		GALLERY("GALLERY"),
		IMAGE_CAPTURE("IMAGE_CAPTURE"),
		VIDEO_CAPTURE("VIDEO_CAPTURE");

		String mStr;

		InsertType(String str){
			mStr = str;
		}

		@Override
		public String toString(){
			return this.mStr;
		}
	}
}
