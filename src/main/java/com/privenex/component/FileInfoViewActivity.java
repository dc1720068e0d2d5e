/*
 * Sets dv_file_info_view as its content view on creation, after the base activity's own onCreate
 * has run.
 */
package com.privenex.component;

import android.os.Bundle;

import app.log.BaseActivity;

import com.privenex.polarisoffice6.LayoutRes;

public class FileInfoViewActivity extends BaseActivity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( LayoutRes.dv_file_info_view );
    }
}
