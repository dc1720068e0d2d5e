/*
 * Lists the document-view progress kinds, all of them handled by ViewProgressFragment.
 * EditProgressFragment passes these types on to its parent as well.
 */
package com.privenex.common.progress;

import com.privenex.common.progress.ProgressHelper.ProgressTypeInfo;

public enum ProgressViewType implements ProgressTypeInfo
{
	OPEN(ViewProgressFragment.class),
	SAVE(ViewProgressFragment.class),
	SEARCH(ViewProgressFragment.class),
	PDF_EXPORT(ViewProgressFragment.class),
	SHEET(ViewProgressFragment.class),
	PRINT(ViewProgressFragment.class),

	;

	private Class mClass;

	ProgressViewType(Class clazz)
	{
		mClass = clazz;
	}

	@Override
	public Class getProgressClass()
	{
		return mClass;
	}

	@Override
	public String getString()
	{
		return this.toString();
	}
}
