package com.privenex.common.progress;

import com.privenex.common.progress.ProgressHelper.ProgressTypeInfo;

/**
 * Maps the editor's progress kinds to EditProgressFragment, which ProgressHelper creates by
 * reflection. getString returns the constant's name.
 */
public enum ProgressEditType implements ProgressTypeInfo
{
	AUTO_SAVE(EditProgressFragment.class),
	PAGE_LAYOUT(EditProgressFragment.class),

	;


	private Class mClass;

	ProgressEditType(Class clazz)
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
