/*
 * Creates a progress fragment for a type by reflection and starts it with the caller's params. The
 * fragment is returned unshown, so the caller must still call show on it.
 */
package com.privenex.common.progress;

import android.app.DialogFragment;

public class ProgressHelper
{
	public static BaseProgressFragment showProgress( ProgressTypeInfo progressType, Object... params)
	{
		BaseProgressFragment progress = (BaseProgressFragment) createFragment(progressType);
		progress.startProgress(progressType, params);
		return progress;
	}

	private static DialogFragment createFragment(ProgressTypeInfo progressType)
	{
		try
		{
			// Needs a no-argument constructor the caller can access. On any failure, the exception
			// is printed to standard error and null is returned.
			return (DialogFragment) progressType.getProgressClass().getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			System.err.println( e.toString() );
		}
		return null;
	}

	public interface ProgressTypeInfo
	{
		Class getProgressClass();
		public String getString();
	}

}
