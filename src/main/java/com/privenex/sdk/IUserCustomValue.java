package com.privenex.sdk;

/**
 * Interfaces for implementing custom values.
 * 
 *
 */

public interface IUserCustomValue {
	enum VALUE_TYPE {
		TEXTEDIT_INPUTTYPE, ETC
	}
	/**
	 * Returns the value for eValue as a plain Object, and callers cast it.
	 */
	public Object getCustomValue(VALUE_TYPE eValue);
}
