package com.privenex.polarisoffice6.common;

import android.os.Bundle;

import app.log.BitmapActivity;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class ResizeImageActivity  extends BitmapActivity{
    
    ResizeImageFragment resizeFragment;
    @Override
    protected void onLocaleChanged(int localeID) {
        super.onLocaleChanged(localeID);
        
        // The fragment is looked up once and cached. The layout must declare it, or refreshLabels is
        // called on null.
        if(resizeFragment == null)
            resizeFragment = (ResizeImageFragment)getFragmentManager().findFragmentById(IdRes.resize_image_fragment);
        resizeFragment.refreshLabels();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.resize_image);

    }
    

}
