package com.privenex.office;

/**
 * Order fixes ordinal(), so new kinds belong after ETC.
 */
public enum PhBaseDefine$PERMISSION_TYPE{
	CAMERA,
	GALLERY,
	ETC,
};
