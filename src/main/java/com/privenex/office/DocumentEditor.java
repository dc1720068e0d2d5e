package com.privenex.office;

public interface DocumentEditor
{
	/** Told of a change of the editor's state; editors without state to update ignore it. */
	default void onStateChanged(int state) {}
	/**
	 * data is varargs, so callers may pass no extra objects.
	 */
	public void onActivityMessage(final PhBaseDefine.ActivityMsg actMsg, final int param1, final int param2, final int param3,final int param4, Object... data);

	public DocInfo2 getDocInfo();
}
