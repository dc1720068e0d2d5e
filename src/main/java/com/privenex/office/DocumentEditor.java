package com.privenex.office;

public interface DocumentEditor
{
	public void setMode(int mode);
	/**
	 * data is varargs, so callers may pass no extra objects.
	 */
	public void onActivityMessage(final PhBaseDefine.ActivityMsg actMsg, final int param1, final int param2, final int param3,final int param4, Object... data);

	public DocInfo2 getDocInfo();
}
