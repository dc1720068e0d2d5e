/*
 * Callback that receives the new Configuration from ConfigChangeDispatcher.
 */
package com.privenex.common.dialog;

import android.content.res.Configuration;

public interface ConfigurationListener 
{
    void onConfigurationChanged(final Configuration newConfig);
}
