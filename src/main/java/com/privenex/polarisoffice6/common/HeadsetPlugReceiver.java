/*
 * Watches headset plug broadcasts and sends the handler from setHandler an empty message with what
 * 0 when an unplug follows a plug it has seen. Other actions, broadcasts without a state extra and
 * other state values are ignored.
 */
package com.privenex.polarisoffice6.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class HeadsetPlugReceiver extends BroadcastReceiver{
	private Handler handler = null;
	private boolean plugged = false; //true가 되면 unplug 이벤트를 줄 수 있다.
	
	public void setHandler( Handler handler ) {
		this.handler = handler;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ( !Intent.ACTION_HEADSET_PLUG.equalsIgnoreCase( action ) ) return;
		
		if ( intent.hasExtra("state") ) {
			switch( intent.getIntExtra("state", 0) ) {
				case 0:	//unplugged
					// A repeated unplug sends nothing.
					if ( plugged ) {
						handler.sendEmptyMessage( 0 );
						plugged = false;
					}
					break;
					
				case 1://plugged
					plugged = true;
					break;
			}
		}
		
		
	}

}
