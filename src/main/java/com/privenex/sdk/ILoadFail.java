/*
 * Callback told why a document load failed, as one LOADFAIL_TYPE value.
 */
package com.privenex.sdk;

public interface ILoadFail {

	enum LOADFAIL_TYPE
	{
		NONE, OPEN_FAIL, UNSUPPORTED_FILE, PASSWORD_DIFF, ALREADY_OPEN, ETC
	}
	
	public void onLoadFail(LOADFAIL_TYPE nType);
}
