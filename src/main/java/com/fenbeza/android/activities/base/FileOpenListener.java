package com.fenbeza.android.activities.base;

/**
 *Interface for activity which may open a file 
 */
public interface FileOpenListener {
	
	/**
	 * BaseActivity2 cancels any pending file open through its FileOpenHelper.
	 */
	void onFileOpenRequested();
}
