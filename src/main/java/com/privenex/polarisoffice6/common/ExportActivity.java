/*
 * Shows the export screen: after the base activity's setup it sets the export layout and does
 * nothing else.
 */
package com.privenex.polarisoffice6.common;

import android.os.Bundle;

import app.log.BitmapActivity;
import com.privenex.polarisoffice6.LayoutRes;

public class ExportActivity extends BitmapActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.fm_export);
    }
}
