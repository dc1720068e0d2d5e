package com.privenex.common.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the activity it is registered with when a "com.privenex.polarisoffice7.CLOSE" broadcast
 * carries the INTCMD that activity was started with (-1 on both sides when the extra is absent).
 */
public class CommandReceiver extends BroadcastReceiver {

	private int commandId = -1;

	public void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null || !action.equals("com.privenex.polarisoffice7.CLOSE"))
			return;
		if (intent.getIntExtra("INTCMD", -1) != commandId)
			return;
		if (context instanceof Activity)
			((Activity) context).finish();
	}
}
