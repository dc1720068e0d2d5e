/*
 * Contract with two no-argument calls for refreshing or resetting state.
 */
package com.privenex.polarisoffice6.panel;

public interface PanelStateCallback
{
    void refreshState();
    void resetState();
}
