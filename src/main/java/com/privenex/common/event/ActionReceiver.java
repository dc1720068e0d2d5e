/*
 * Broadcast receiver that passes each received intent's action to the one listener set on it, and
 * drops broadcasts while no listener is set.
 */
package com.privenex.common.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver {

	private ActionListener listener;

	public void setListener(ActionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The listener can be set, replaced or cleared at any time, so it is checked on every
		// delivery.
		if (listener != null) {
			listener.onAction(intent.getAction());
		}
	}
}
