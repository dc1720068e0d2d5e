/*
 * Static hooks with fixed results: initialize and setValue do nothing, getValue returns 0, getName
 * returns null, and isValid is true for every flag but 5.
 */
package com.privenex.porting;

import android.content.Context;

public class ResourceHelper {
	
	protected static void initialize(int flag, Context context){
	}
	
	protected static int getValue(int key, Context context) {
		return 0;
	}
	
	protected static String getName(int key){
		return null;
	}
	
	protected static boolean isValid(int flag){
		return flag != 5;
	}

	protected static void setValue(int key, Object value) {
	}
}
