/*
 * Fragment base that applies the screenshot block to its host window and stays registered with
 * ActivityTracker for its lifetime. It asks for a refresh on resume when a session callback
 * exists. release is an empty hook that ActivityTracker calls when closing fragments.
 */
package com.privenex.porting;

import android.os.Bundle;
import android.os.Process;
import android.view.WindowManager;

public class TrackedFragment extends BaseFragment{
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(!B2BConfig.isScreenshotAllowed())
		{
		  getActivity().getWindow().setFlags( WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE );	
		}
		
		if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.AIRWATCH_OFFICE)
		{
			// Under one company type, recreation from saved state kills the whole process before
			// the fragment is set up.
			if(savedInstanceState != null)
			{
				Process.killProcess(Process.myPid());
			}
		}
		
		super.onCreate(savedInstanceState);
		
		ActivityTracker.getInstance().trackFragment(this);
		
	}

	@Override
	public void onDestroy() {
		ActivityTracker.getInstance().removeFragment(this);
		super.onDestroy();
	}

    @Override
    public void onResume() {
        if (B2BConfig.hasSessionCallback()) {
            B2BConfig.requestRefresh();
        }
        super.onResume();
    }
	
	public void release(){
		
	}
}
