/*
 * Holds the clipboard text shared with open editors, forwards it to the fragments ActivityTracker
 * reports, and relays finish requests to an optional listener. clipboardData and instance are
 * static, so every OfficeView shares them. setClipboardData updates the static value first. It
 * then pushes the text to the main fragment when that is a DocumentFragment, and to the secondary
 * fragment when that is a TextEditFragment. finish, from the Finishable interface, calls onFinish
 * only if a listener was set.
 */
package com.privenex.polarisoffice6.api;

import android.app.Fragment;
import android.widget.RelativeLayout;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.callback.Finishable;
import com.privenex.document.text.fragment.TextEditFragment;
import com.privenex.porting.ActivityTracker;
import com.privenex.porting.B2BConfig;

import app.log.AppLog;
import app.log.BaseFragment;

public class OfficeView extends RelativeLayout implements Finishable
{

	public static OfficeView instance;
	private BaseFragment fragment;
	public static String clipboardData;
	private OnFinishOfficeListener onFinishListener;
	
	protected OfficeView()
	{
		super( null);
	}
	
	public Fragment getFragment()
    {
        return fragment;
    }
	
	/**
	 * Returns the same field as getFragment.
	 */
	public Fragment getMainFragment(){
	    return fragment;
	}
	
	/**
	 * A null value is still stored in clipboardData, but the instanceof checks below are false for
	 * null, so nothing is forwarded to the fragments.
	 */
	public void setClipboardData( String a_data )
	{
	    clipboardData = a_data;
	    AppLog.logMessage(B2BConfig.companyType.toString(), "setClipboardData a_data = "+a_data);
	    AppLog.logMessage(B2BConfig.companyType.toString(), "getCurrentViewer = "+ActivityTracker.getInstance().getMainFragment());
	    
        if( ActivityTracker.getInstance().getMainFragment() != null )
        {
            if( a_data instanceof String )
            {
                if( ActivityTracker.getInstance().getMainFragment() instanceof DocumentFragment )
                {
                    ((DocumentFragment)ActivityTracker.getInstance().getMainFragment()).setClipboardText( (String)a_data );
                }
            }
        }
        
        // The secondary fragment is checked independently of the main one, so both can receive the
        // text in one call.
        if(ActivityTracker.getInstance().getSecondaryFragment() != null)
        {
            if( a_data instanceof String )
            {
                if( ActivityTracker.getInstance().getSecondaryFragment() instanceof TextEditFragment )
                {
                    ((TextEditFragment)ActivityTracker.getInstance().getSecondaryFragment()).setClipboardText( (String)a_data );
                }
            }
        }
	}

    public OnFinishOfficeListener getOnFinishOfficeListener()
    {
        return onFinishListener;
    }


    public void setOnFinishOfficeListener(OnFinishOfficeListener a_OnFinishOfficeListener)
    {
        onFinishListener = a_OnFinishOfficeListener;
    }

    /**
     * Implemented by the host to learn when the view's finish is called.
     */
    public interface OnFinishOfficeListener
    {
        public void onFinish();
    }

	@Override
	public void finish()
	{
	    if( onFinishListener != null )
		{
	        onFinishListener.onFinish();
		}
	}
}
