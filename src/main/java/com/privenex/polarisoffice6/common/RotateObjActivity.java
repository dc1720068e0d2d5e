/*
 * Shows the rotate screen and passes its fragment a style type resolved from the intent.
 */
package com.privenex.polarisoffice6.common;

import android.content.Intent;
import android.os.Bundle;

import app.log.BitmapActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class RotateObjActivity extends BitmapActivity{
    
    RotateObjFragment rotateFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.rotate);
        
        rotateFragment = (RotateObjFragment) getFragmentManager().findFragmentById(IdRes.rotate_fragment);
        
        Intent intent = getIntent();
        // doc_type defaults to 4 when the intent has no such extra.
        GUIStyleInfo.StyleType type = GUIStyleInfo.resolveStyleType(intent.getIntExtra("doc_type", 4));
        
        rotateFragment.setStyleType(type);
    }
}
