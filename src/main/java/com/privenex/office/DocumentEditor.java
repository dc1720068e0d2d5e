package com.privenex.office;

public interface DocumentEditor
{
	/** Told of a change of the editor's state; editors without state to update ignore it. */
	default void onStateChanged(int state) {}
	/**
	 * data is varargs, so callers may pass no extra objects.
	 */
	public void onActivityMessage(final PhBaseDefine.ActivityMsg actMsg, final int param1, final int param2, final int param3,final int param4, Object... data);

	public BaseDocInfo getDocInfo();

	/**
	 * The launcher hands this editor's slot (index) to another document: the editor's document is
	 * closing, so it stops drawing, as on the engine's close.
	 */
	default void loadDocument(int index) {
		onActivityMessage(PhBaseDefine.ActivityMsg.ON_CLOSE_DOC, index, 0, 0, 0);
	}
}
