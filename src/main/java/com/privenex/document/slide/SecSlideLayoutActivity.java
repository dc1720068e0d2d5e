/*
 * Handles a tap on one of eleven slide layout templates, passes the chosen template number on and
 * then finishes. The number follows the view id, 1 through 11, and stays 0 for any other id.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.view.View;

import app.config.FileUtils.FeatureFlags;
import com.privenex.polarisoffice6.IdRes;

public class SecSlideLayoutActivity extends SlideLayoutActivity{
    @Override
    public void onClick(View v) {
    	// An activity that is already finishing, or a view that is already selected, returns at
    	// once, so a repeated tap on the same view does nothing.
    	if(this.isFinishing()) return;
    	if(v.isSelected()) return;

        v.setSelected(true);

        int template = 0;
	    int res = v.getId();
	    if(res == IdRes.slide_layout_template01) template = 1;
	    if(res == IdRes.slide_layout_template02) template = 2;
	    if(res == IdRes.slide_layout_template03) template = 3;
	    if(res == IdRes.slide_layout_template04) template = 4;
	    if(res == IdRes.slide_layout_template05) template = 5;
	    if(res == IdRes.slide_layout_template06) template = 6;
	    if(res == IdRes.slide_layout_template07) template = 7;
	    if(res == IdRes.slide_layout_template08) template = 8;
        if(res == IdRes.slide_layout_template09) template = 9;
        if(res == IdRes.slide_layout_template10) template = 10;
        if(res == IdRes.slide_layout_template11) template = 11;

	    // In PPT start mode without the company feature, PPTActivity opens with the template,
	    // without animation, and with any activities above an existing instance cleared. Otherwise
	    // the template returns to the caller as TEMPLATE_TYPE with RESULT_OK. In both cases this
	    // activity finishes.
	    if(startPptMode == true && !FeatureFlags.isCompanyEnabled()) {
            Intent i = new Intent(this, PPTActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("INTCMD", 1);
            i.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
            i.putExtra("key_ppt_template", template);
            this.startActivity(i);
            this.overridePendingTransition(0, 0);
        } else {
            // The caller's own intent is reused as the result, so all of its extras come back
            // along with the template.
            Intent intent = getIntent();
            intent.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
            intent.putExtra("TEMPLATE_TYPE", template);
            setResult(RESULT_OK, intent);
        }

        this.finish();
    }

}
