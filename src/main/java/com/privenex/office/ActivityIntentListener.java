/*
 * Receives either an Intent or an integer command, each paired with a Handler.
 */
package com.privenex.office;

import android.content.Intent;
import android.os.Handler;

public interface ActivityIntentListener
{
	public void handleIntent(Intent intent, Handler handler);
	public void handleCommand(int command, Handler handler);
	
}
