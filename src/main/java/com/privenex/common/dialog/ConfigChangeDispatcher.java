/*
 * Passes a configuration change on to registered listeners in the order they were added.
 */
package com.privenex.common.dialog;

import android.content.res.Configuration;

import java.util.ArrayList;

public class ConfigChangeDispatcher {
	
    public ArrayList<ConfigurationListener> listeners = new ArrayList<>();
    
    public void addListener(final ConfigurationListener listener) {
    	// Null is ignored; adding the same listener twice makes it run twice per change.
    	if(listener != null)
    		listeners.add(listener);
    }

    public void removeListener(final ConfigurationListener listener) {
        if(listener != null)
        	listeners.remove(listener);
    }

    public void notifyConfigurationChanged(final Configuration newConfig) {
        
    	// The size is reread on each pass, so listeners added during dispatch are called too.
    	for(int i=0; i<listeners.size(); i++) 
        {
    		ConfigurationListener l = listeners.get(i);
            if(l != null) 
            	l.onConfigurationChanged(newConfig);
        }
    }
}
