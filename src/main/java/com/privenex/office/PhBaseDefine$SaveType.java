package com.privenex.office;

/**
 * Order fixes ordinal(): SAVE is 0, SAVE_AS 1, SAVE_TEMP 2.
 */
public enum PhBaseDefine$SaveType
{
	SAVE,
	SAVE_AS,
	SAVE_TEMP,
};
