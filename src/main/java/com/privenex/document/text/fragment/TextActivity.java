/*
 * Hosts the text fragment declared in its layout and gives it a controller whose onFinish closes
 * this activity. Each key press goes to the fragment before the default handling.
 */
package com.privenex.document.text.fragment;

import android.os.Bundle;
import android.view.KeyEvent;

import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;
import com.privenex.porting.TrackedActivity;

public class TextActivity extends TrackedActivity {

    TextEditFragment textFragment = null;
    TextFragmentController fragmentController = new TextFragmentController() {

        @Override
        public void onFinish() {
            finish();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.text_activity_layout);

        // The fragment exists once setContentView has inflated the layout that declares it.
        textFragment = (TextEditFragment) getFragmentManager().findFragmentById(IdRes.text_fragment);
        textFragment.setController(fragmentController);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the fragment consumes stop here and never reach the activity's default handling.
        if (textFragment != null) {
            if (textFragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
