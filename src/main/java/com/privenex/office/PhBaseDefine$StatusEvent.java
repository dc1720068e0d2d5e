package com.privenex.office;

/**
 * eOnReflow_on has ordinal 0 and eOnReflow_off has ordinal 1.
 */
public enum PhBaseDefine$StatusEvent
{
	eOnReflow_on,
	eOnReflow_off,
	
};
