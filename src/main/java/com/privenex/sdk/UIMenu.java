package com.privenex.sdk;

/**
 * Menu entries a host may hide through SdkConfig.uiMenuFilter.
 */
public enum UIMenu {
	EXPORT,
	SAVE_AS,
	FREE_DRAW
}
