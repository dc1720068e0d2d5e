/*
 * Save-as handler that opens SaveAsEditActivity for save-as and otherwise relies on
 * SaveAsFunction, handling only the save and save-as commands.
 */
package com.privenex.document.function.save;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.docview.DocumentSaver;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;

public class SaveAsEditFunction extends SaveAsFunction
{

	public SaveAsEditFunction(DocumentFragment fragment)
	{
		super(fragment);
	}

	@Override
	public void onActivityMsg(ActivityMsg msg, Object... data)
	{
		// Every message goes to the superclass, but without its extra data arguments.
		super.onActivityMsg(msg);
	}

	@Override
	protected Intent createCustomIntent()
	{
		return new Intent(fragment.getActivity(), SaveAsEditActivity.class);
	}

	@Override
	public void onCommand(CmdFunction cmdFunc, Object... data)
	{
		switch(cmdFunc)
		{
		case DOC_SAVE:
			super.onCommand(cmdFunc);
			break;
		case DOC_SAVEAS:
			// DOC_SAVEAS needs an Intent as data[0]; other commands are ignored.
			Intent intent = (Intent)data[0];
			super.onCommand(cmdFunc, intent);
			break;
		}
	}

	@Override
	public void onResult(DocumentSaver saver, Object... data)
	{
		super.onResult(saver, data);
	}
}
