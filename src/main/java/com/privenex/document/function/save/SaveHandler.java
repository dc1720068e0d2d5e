/*
 * Contract for save helpers: teardown, results from a DocumentSaver, activity messages and editor
 * commands, each with variable arguments.
 */
package com.privenex.document.function.save;

import com.privenex.document.docview.DocumentSaver;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;

public interface SaveHandler {

	public void onDestroy();
	public void onResult(DocumentSaver saver, Object... args);
	public void onActivityMsg(ActivityMsg msg, Object... args);
	public void onCommand(CmdFunction function, Object... args);

}
