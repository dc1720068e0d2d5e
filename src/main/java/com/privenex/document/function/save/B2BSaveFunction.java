/*
 * Passes save-related activity messages and commands on to the synchronous save handler. A plain
 * save becomes a save-and-back message when both the container build and flag 56 are on. Save-as
 * opens SaveAsEditActivity, and other messages are dropped.
 */
package com.privenex.document.function.save;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.docview.DocumentSaver;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.CmdFunction;
import com.privenex.porting.B2BConfig;

/**
 * save function class
 *
 */
public class B2BSaveFunction extends SyncSaveHandler
{
	public B2BSaveFunction(DocumentFragment fragment)
	{
		super(fragment);
	}

	@Override
	public void onActivityMsg(ActivityMsg msg, Object... data)
	{
		switch(msg)
		{
		case ON_SAVE:
			// Both conditions must hold to turn ON_SAVE into ON_SAVE_BACK; otherwise ON_SAVE
			// passes on unchanged.
			if(B2BConfig.isContainerBuild() && B2BConfig.isFlag56Enabled())
				msg = ActivityMsg.ON_SAVE_BACK;
			// Only the message goes to the superclass; any extra data arguments are not passed on.
			super.onActivityMsg(msg);
			break;

		case ON_SAVEAS:
			super.onActivityMsg(msg);
			break;

		case ON_SAVE_ENCRYPTION:
			super.onActivityMsg(msg);
			break;

		// Other messages are ignored here and never reach the superclass.
		default:
			break;
		}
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
			// DOC_SAVEAS requires an Intent as the first data element; commands other than the two
			// handled cases do nothing.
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
