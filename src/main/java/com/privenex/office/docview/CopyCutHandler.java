package com.privenex.office.docview;

/**
 * Receives the copy and cut events forwarded by DocViewController.onEditCopyCut.
 */
public class CopyCutHandler {

	// always ends with a NullPointerException
	void handleCopyCut(int type, int nAction, int nParam, String text, String extraText, int nFlag) {
		throw null;
	}
}
